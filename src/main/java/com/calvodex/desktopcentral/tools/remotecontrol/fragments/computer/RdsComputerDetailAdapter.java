/*
 * Renders the detail rows for one remote-control computer and handles taps on its connection icon.
 * The item list follows the order RdsComputerDetailWrapper builds. Index 1 holds the connection
 * status, and the last two entries hold the login id and resource id, which are kept out of the
 * visible count but read by getView and the click handler. Row 1 gets a custom cell whose icon,
 * picked from the status and login id, starts a connect, disconnect or view-desktop flow. Those
 * callbacks write the new status into both row 1 and the shared computer record, then redraw.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.AuthResponse;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RdsComputerDetailAdapter extends DetailViewAdapter {

    /**
     * Same list the superclass renders; this class also overwrites entry 1 in place and reads the
     * two trailing entries, so its order must match what the wrapper builds.
     */
    ArrayList<DetailViewListItem> detailViewListItems;
    /**
     * Index into rdsComputerData of the computer this screen shows; the status callbacks update
     * that record's statusId.
     */
    int currentPosition;
    ArrayList<RdsComputerData> rdsComputerData;
    /**
     * When false, the connection icon is hidden and the status text is repositioned to take its
     * place.
     */
    private boolean canConnectRds;
    private RdsSettingsData settingsData;
    private Context context;

    public RdsComputerDetailAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems, int currentPosition, boolean canConnectRds, ArrayList<RdsComputerData> rdsComputerData, RdsSettingsData settingsData) {
        super(context, detailViewListItems);
        this.detailViewListItems = detailViewListItems;
        this.context = context;
        this.currentPosition = currentPosition;
        this.canConnectRds = canConnectRds;
        this.rdsComputerData = rdsComputerData;
        this.settingsData = settingsData;
    }

    @Override
    public int getCount() {
        // Leaves out the last two items (login id and resource id) so they are never drawn; the 22
        // items the wrapper builds give 20 visible rows. Fewer than two items would make the count
        // negative.
        return detailViewListItems.size() - 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Only the connection-status row needs the icon cell; every other position uses the
        // superclass layout.
        if (position == 1) {
            // Matches the stored status text against each enum value; if none matches, YETTOSTART
            // is kept.
            Enums.RdsConnectionStatus status = Enums.RdsConnectionStatus.YETTOSTART;
            for (Enums.RdsConnectionStatus rds : Enums.RdsConnectionStatus.values()) {
                if (rds.value.equals(this.detailViewListItems.get(1).value)) {
                    status = rds;
                }
            }
            // The icon depends on both the status and the login id held in the second-to-last
            // item.
            Enums.RdsImage image = Enums.setRdsImage(context, status, detailViewListItems.get(detailViewListItems.size() - 2).value);

            convertView = inflater.inflate(R.layout.rds_detailview_cell, null);
            TextView keyText = (TextView) convertView.findViewById(R.id.Key);
            TextView valueText = (TextView) convertView.findViewById(R.id.Value);
            ImageView imageButton = (ImageView) convertView.findViewById(R.id.rds_conn_image);

            keyText.setText(detailViewListItems.get(1).key);
            valueText.setText(status.value);
            imageButton.setImageDrawable(ContextCompat.getDrawable(context, image.imageValue));
            // The image enum is captured when the row is bound, so the click acts on the state
            // shown then; notifyDataSetChanged rebinds the row with a freshly chosen image.
            imageButton.setOnClickListener(view -> onClickRdsImage(image, context, view));

            if (!canConnectRds) {
                // INVISIBLE, unlike GONE, keeps the icon's space in the RelativeLayout, which is
                // why the text is moved by margins instead.
                imageButton.setVisibility(View.INVISIBLE);

                // Converts dp to pixels for this screen's density, so at density 2.0 the values
                // become -60 px and 14 px. setMargins takes (left, top, right, bottom), so the -30
                // dp value lands in the right margin and 7 dp in the top margin.
                final int newLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -30, context.getResources().getDisplayMetrics());
                final int newTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueText.getLayoutParams();
                params.setMargins(0, newTopMargin, newLeftMargin, 0);
                valueText.setLayoutParams(params);
            }
            return convertView;
        } else {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Dispatches on the icon that was shown. CONNECT opens the connect dialog, DISCONNECT asks for
     * confirmation before a POST, and VIEWDESKTOP requires extra authentication first. Any other
     * image value does nothing.
     */
    private void onClickRdsImage(Enums.RdsImage image, Context context, View view) {
        switch (image) {
            case CONNECT:
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Remote_Control_Btn_Clicked);
                new RdsDialogBox().showDialog(context, rdsComputerData.get(currentPosition),
                        new API() {
                            @Override
                            public void success(JSONObject response) {
                            }

                            @Override
                            public void error(ErrorObject errorMessage) {
                                // Only the error callback changes state: it marks both the visible
                                // row and the shared record as STARTED, then redraws so getView
                                // recomputes the icon.
                                detailViewListItems.get(1).value = Enums.RdsConnectionStatus.STARTED.value;
                                rdsComputerData.get(currentPosition).statusId = Enums.RdsConnectionStatus.STARTED;
                                notifyDataSetChanged();
                            }
                        }, settingsData);
                break;
            case DISCONNECT:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.dc_mobileapp_rc_shared_user_title));
                builder.setMessage(context.getString(R.string.dc_mobileapp_rc_shared_user_msg));
                builder.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel), (dialog, id) -> dialog.cancel());

                // The resource id comes from the last, hidden item.
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("resource_id", detailViewListItems.get(detailViewListItems.size() - 1).value);
                // The request is sent only when OK is pressed; the cancel button just dismisses
                // the dialog.
                builder.setPositiveButton(context.getString(R.string.dc_mobileapp_ok), (dialog, id) -> NetworkConnection.getInstance(context)
                        .sendActionRequest(Enums.RequestMethod.POST,
                                new API() {
                                    @Override
                                    public void success(JSONObject response) {
                                        NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_SUCCESS);
                                        // A successful disconnect resets both the row text and the
                                        // record to YETTOSTART before redrawing.
                                        detailViewListItems.get(1).value = Enums.RdsConnectionStatus.YETTOSTART.value;
                                        rdsComputerData.get(currentPosition).statusId = Enums.RdsConnectionStatus.YETTOSTART;
                                        notifyDataSetChanged();
                                        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.disconnect);
                                    }

                                    @Override
                                    public void error(ErrorObject errorMessage) {
                                        NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_FAILED);
                                    }
                                },
                                "remotecontrol/computers/disconnect", parameters, false, true));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // AlertDialog returns its buttons only after show(), so the colouring has to
                // follow it.
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
                break;
            case VIEWDESKTOP:
                AuthUtil.authenticationPrompt(context, new AuthResponse() {
                    @Override
                    public void success() {
                        // A disabled view receives no clicks, so further taps are ignored while
                        // the view-desktop request, which is given the view, is made.
                        view.setEnabled(false);
                        RdsDialogBox.sendRDSViewDesktopRequest(context, detailViewListItems.get(detailViewListItems.size() - 1).value, view);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Success);
                    }

                    @Override
                    public void error(String message) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("actual_error", message);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Failed, map);
                        AuthUtil.handleUserCancelError(message, context, this);
                    }
                });
                break;
        }
    }
}
