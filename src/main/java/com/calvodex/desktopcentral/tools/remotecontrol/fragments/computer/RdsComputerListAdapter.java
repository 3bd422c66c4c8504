/*
 * Backs the paged list of remote-control computers, drawing one row per record with a live-status
 * dot, a connection icon and a subtitle of logged-on users and domain. Tapping a row hands the
 * whole list to RdsComputerDetailWrapper, which opens the detail screen. Tapping the icon runs the
 * same connect, disconnect and view-desktop flows as the detail adapter, but updates only the
 * record's statusId before redrawing. Rows near the end of the loaded data trigger the
 * superclass's pagination. An empty list shows one placeholder that tells a fetch error apart from
 * no data.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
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

public class RdsComputerListAdapter extends ListViewAdapter<RdsComputerData> {
    Context context;
    ArrayList<RdsComputerData> rdsComputerData;
    /**
     * Chooses the empty-list placeholder: an error message when true, the no-data icon when false.
     */
    private final boolean isError;
    private boolean canConnectRds;
    private RdsSettingsData settingsData;

    /**
     * PrimaryList, Page and murl are superclass fields; PrimaryList is set to the same list object
     * as rdsComputerData, so a change made through either is seen by both.
     */
    public RdsComputerListAdapter(Context context, ArrayList<RdsComputerData> rdsComputerData, String murl, boolean isError, PageInfo mPageInfo, boolean canConnectRds, RdsSettingsData settingsData) {
        this.settingsData = settingsData;
        this.rdsComputerData = rdsComputerData;
        this.isError = isError;
        this.canConnectRds = canConnectRds;
        this.context = context;
        PrimaryList = rdsComputerData;
        Page = mPageInfo;
        this.murl = murl;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no records a placeholder row is returned before anything indexes into the list,
        // whatever the position.
        if (PrimaryList.size() == 0) {
            convertView = layoutInflater.inflate(R.layout.no_data_list_view, parent, false);
            if (isError) {
                ((TextView) convertView.findViewById(R.id.no_data_text)).setText(context.getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ((ImageView) convertView.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nodata_available_icon));
            }
            return convertView;
        }

        convertView = layoutInflater.inflate(R.layout.remotecontrol_list_view, parent, false);
        TextView user = convertView.findViewById(R.id.user);
        TextView count = convertView.findViewById(R.id.count);
        View statusView = convertView.findViewById(R.id.status);

        ImageView secondaryImage = convertView.findViewById(R.id.side_image);

        // mutate() gives this row's background its own drawable state, so setting the colour does
        // not recolour other rows that share the same drawable resource.
        GradientDrawable gradientDrawable = (GradientDrawable) statusView.getBackground().mutate();
        // getColor turns the status's colour value into a colour resource id, which ContextCompat
        // then resolves.
        gradientDrawable.setColor(ContextCompat.getColor(context, getColor(rdsComputerData.get(position).computerLiveStatus.colour)));

        // The icon is chosen from the record's status and login id, the same inputs the detail
        // screen uses.
        Enums.RdsImage image = Enums.setRdsImage(context, rdsComputerData.get(position).statusId, rdsComputerData.get(position).loginId);
        secondaryImage.setImageDrawable(ContextCompat.getDrawable(context, image.imageValue));

        if (!canConnectRds) {
            // GONE, unlike the detail cell's INVISIBLE, removes the icon from the layout entirely.
            secondaryImage.setVisibility(View.GONE);
        }

        // The image is captured at bind time; notifyDataSetChanged rebinds the rows so the
        // listener sees the updated state.
        secondaryImage.setOnClickListener(view -> onClickRdsImage(image, position, view));

        user.setText(rdsComputerData.get(position).resourceName);
        // An empty value or "--" both show as NA, so "--" with domain CORP gives "NA | CORP".
        String str = (rdsComputerData.get(position).agentLoggedOnUsers.isEmpty())? "NA" : (rdsComputerData.get(position).agentLoggedOnUsers.equals("--"))? "NA" : rdsComputerData.get(position).agentLoggedOnUsers;
        count.setText(str + " | " + rdsComputerData.get(position).domainNetbiosName);

        convertView.setOnClickListener(view -> {

            // Opens the detail screen only when records exist, passing the whole list and this
            // row's index.
            if (rdsComputerData.size() > 0) {
                new RdsComputerDetailWrapper(context, rdsComputerData, position, canConnectRds, settingsData);
            }
        });

        // Prefetch trigger: fires when the row 25 from the end of the loaded data is bound,
        // provided the position is below Page.total. With 50 loaded and a total of 120, binding
        // row 25 calls doPagination. With fewer than 25 loaded, size-25 is negative and no row can
        // trigger it.
        if (position < Page.total) {
            if (position == PrimaryList.size() - 25) {
                doPagination();
            }
        }
        return convertView;
    }

    /**
     * Same three flows as the detail adapter, but keyed by list position, with rcResourceId used
     * for disconnect and view desktop.
     */
    private void onClickRdsImage(Enums.RdsImage image, int position, View view) {
        switch (image) {
            case CONNECT:
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Remote_Control_Btn_Clicked);
                new RdsDialogBox().showDialog(context, rdsComputerData.get(position),
                        new API() {
                            @Override
                            public void success(JSONObject response) {
                            }

                            @Override
                            public void error(ErrorObject errorMessage) {
                                // Only the error callback changes state: it marks this record
                                // STARTED, and the redraw recomputes its icon.
                                rdsComputerData.get(position).statusId = Enums.RdsConnectionStatus.STARTED;
                                notifyDataSetChanged();
                            }
                        }, settingsData);
                break;
            case DISCONNECT:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.dc_mobileapp_rc_shared_user_title));
                builder.setMessage(context.getString(R.string.dc_mobileapp_rc_shared_user_msg));
                builder.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel), (dialog, id) -> dialog.cancel());

                HashMap<String, String> parameters = new HashMap<>();
                // The resource id sent is the tapped record's rcResourceId.
                parameters.put("resource_id", rdsComputerData.get(position).rcResourceId);
                // The POST runs only when OK is pressed; cancel dismisses without sending a
                // request.
                builder.setPositiveButton(context.getString(R.string.dc_mobileapp_ok), (dialog, id) -> NetworkConnection.getInstance(context)
                        .sendActionRequest(Enums.RequestMethod.POST,
                                new API() {
                                    @Override
                                    public void success(JSONObject response) {
                                        NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_SUCCESS);
                                        // On success the record returns to YETTOSTART and the list
                                        // redraws.
                                        rdsComputerData.get(position).statusId = Enums.RdsConnectionStatus.YETTOSTART;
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
                // AlertDialog buttons exist only after show(), so the colours are applied
                // afterwards.
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
                break;
            case VIEWDESKTOP:
                AuthUtil.authenticationPrompt(context, new AuthResponse() {
                    @Override
                    public void success() {
                        // Disabling the tapped icon stops further clicks on it while the
                        // view-desktop request is sent.
                        view.setEnabled(false);
                        RdsDialogBox.sendRDSViewDesktopRequest(context, rdsComputerData.get(position).rcResourceId, view);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Success);
                    }

                    @Override
                    public void error(String message) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("actual_error", message);
                        // The failure is tracked with the raw message before being handed to
                        // AuthUtil.handleUserCancelError along with this callback.
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.View_Desktop_Additional_Authentication_Failed, map);
                        AuthUtil.handleUserCancelError(message, context, this);
                    }
                });
                break;
        }
    }
}
