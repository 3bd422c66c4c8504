/*
 * Builds and runs the connect dialog for one computer. It shows a spinner holding the computer and
 * any logged-on users, plus a reason field and a ticket field, each shown only if the settings
 * enable it. When Connect is tapped, it checks the reason, runs an authentication prompt and then
 * posts a connect request. The fields sdpID, reason and shadowUser are written by the dialog's
 * widgets and read by sendRdsRequest, so that method depends on showDialog having set up the views
 * and on a Connect click. A static method sends a separate view-only desktop request that does not
 * use the dialog.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.AuthResponse;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.CloudRDSController;
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.CloudRemoteControl;
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRdsConnectData;
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRdsSessionModel;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsComputerData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.data.ToolsLoggedOnUsersData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RdsDialogBox {

    Dialog dialog;
    private EditText sdpText, reasonsEditText;
    private Spinner spinner;
    /**
     * shadowUser starts as "", which means the computer itself. sdpID and reason stay null until
     * Connect is clicked, and sendRdsRequest calls isEmpty on them.
     */
    private String sdpID, reason, shadowUser = "";
    /**
     * The caller's callback. It is used only to report RDS_SAME_SHARED_USER back to the caller.
     */
    private API api ;
    private Button dialogButton ;
    private ProgressBar progressBarButton,  progressBar ;


    public void showDialog(Context context, RdsComputerData rdsComputerData, API api, RdsSettingsData settingsData) {
        this.api = api ;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog. Only the cross icon, a failed
        // user fetch or a connect outcome closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.settings_dialog_box);

        spinner = (Spinner) dialog.findViewById(R.id.users_list);
        progressBarButton = (ProgressBar) dialog.findViewById(R.id.progress_bar_button);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        TextView sdpTicket = (TextView) dialog.findViewById(R.id.sdp_ticket);
        sdpText = (EditText) dialog.findViewById(R.id.sdptext);
        reasonsEditText = (EditText) dialog.findViewById(R.id.reasontoconnect);
        TextView reasons = (TextView) dialog.findViewById(R.id.reasons);
        dialogButton = (Button) dialog.findViewById(R.id.connect_button);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);

        progressBarButton.setVisibility(View.INVISIBLE);
        // This spinner covers the user fetch, and every path in getLoggedOnUsers hides it again.
        progressBar.setVisibility(View.VISIBLE);

        // The spinner gets the computer entry at once, before the dialog is shown. Any users
        // fetched later replace the spinner's list.
        getLoggedOnUsers(context, rdsComputerData);

        reasons.setText(getReasonTitleText(context));

        // Null settings hide both optional sections, the same as when both flags are false.
        if (settingsData == null || !settingsData.isReasonBoxEnabled) {
            reasonsEditText.setVisibility(View.GONE);
            reasons.setVisibility(View.GONE);
        }
        if (settingsData == null || !settingsData.isSdpRdsEnabled) {
            sdpText.setVisibility(View.GONE);
            sdpTicket.setVisibility(View.GONE);
        }

        dialog.show();

        dialogButton.setOnClickListener(v -> {

            sdpID = sdpText.getText().toString();
            reason = reasonsEditText.getText().toString();

            // A reason is mandatory when the reason box is enabled
            if (settingsData != null && settingsData.isReasonBoxEnabled && (reason.equals(""))) {
                // No request is sent here. Only an exact empty string is rejected, so a reason of
                // spaces passes the check.
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                reasonsEditText.startAnimation(shake);
                dialogButton.startAnimation(shake);
            } else {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Remote_Control_Connect_Btn_Clicked);
                // Authentication must succeed before the request is sent. On failure, the error is
                // tracked and this same callback is handed to handleUserCancelError.
                AuthUtil.authenticationPrompt(context, new AuthResponse() {
                    @Override
                    public void success() {
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Remote_Control_Additional_Authentication_Success);
                        // This passes the dialog field, so sendRdsRequest can close the dialog
                        // when the request finishes.
                        RdsDialogBox.this.sendRdsRequest(context, rdsComputerData.resourceId, dialog);
                    }

                    @Override
                    public void error(String error) {
                        HashMap<String, String> errMap = new HashMap<>();
                        errMap.put("actual_error", error);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Remote_Control_Additional_Authentication_Failed, errMap);
                        AuthUtil.handleUserCancelError(error, context, this);
                    }
                });
            }

        });

        // Closes the dialog without sending any request.
        cross.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Appends " *" to the localized title and colors only those two characters red. For example, a
     * 17-character title gets a span over [17, 19).
     */
    private Spannable getReasonTitleText(Context context) {
        String finalText = context.getString(R.string.dc_mobileapp_rc_reason_to_connect);
        Spannable span = new SpannableString(finalText + " *");
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)),
                finalText.length(),
                (finalText + " *").length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Position 0 always holds the computer's resource name with the computer icon. For non-cloud
     * connections to Windows machines, logged-on users are then fetched and the spinner is rebuilt
     * from the parsed response.
     */
    private void getLoggedOnUsers(Context context, RdsComputerData rdsComputerData) {
        TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.Remote_Control_User_Select_Dialog_Initiated);
        ToolsLoggedOnUsersData loggedOnUsersData = new ToolsLoggedOnUsersData();
        loggedOnUsersData.userList.add(rdsComputerData.resourceName);
        loggedOnUsersData.userImage.add(R.drawable.computer);
        display(context, loggedOnUsersData);

        // Any osPlatform value that contains the character "1" qualifies, whatever the platform
        // name.
        if (!Utilities.isCloudConnection(context) && (rdsComputerData.osPlatformName.contains("Windows") || rdsComputerData.osPlatform.contains("1"))) {
            HashMap<String, String> params = new HashMap<>();
            params.put("resource_id", rdsComputerData.resourceId);
            NetworkConnection.getInstance(context).sendRequest(new API() {
                @Override
                public void success(JSONObject response) {
                    RdsDialogBox.this.display(context, loggedOnUsersData.parseJSON(response));
                    // On success the bar is made INVISIBLE, which keeps its space. The error path
                    // and the skip path use GONE instead.
                    progressBar.setVisibility(View.INVISIBLE);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.LoggedOn_Users_List_Fetch_Success);
                }

                @Override
                public void error(ErrorObject errorObject) {
                    HashMap<String, String> errMap = new HashMap<>();
                    errMap.put("actualError", errorObject.actualError);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.LoggedOn_Users_List_Fetch_Failure, errMap);
                    progressBar.setVisibility(View.GONE);
                    // API_ERROR_TOOLS_USERS leaves the dialog open with only the computer entry.
                    // Any other error closes the dialog, and an IllegalArgumentException from
                    // cancel is ignored.
                    if (errorObject != ErrorObject.API_ERROR_TOOLS_USERS) {
                        try {
                            if (RdsDialogBox.this.dialog != null && RdsDialogBox.this.dialog.isShowing()) {
                                RdsDialogBox.this.dialog.cancel();
                            }
                        } catch (IllegalArgumentException ie) {
                        }
                    }
                }
            }, "tools/computer/loggedonusers", params, "", "");
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each call installs a new adapter and a listener that captures this data. Later selections
     * therefore index the latest list.
     */
    private void display(Context context, ToolsLoggedOnUsersData data) {
        RdsSpinnerListAdapter rdsSpinnerListAdapter = new RdsSpinnerListAdapter(context, data.userImage, data.userList);
        spinner.setAdapter(rdsSpinnerListAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is the computer itself, not a user to shadow
                if (position == 0) {
                    // Choosing the computer clears shadowUser, so shadow_user is left out of the
                    // request. With [PC, alice], position 1 sets "alice".
                    shadowUser = "";
                } else {
                    shadowUser = data.userList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * The button is disabled and shows a spinner so it cannot be tapped again. The request sends
     * resource_id plus only the optional fields that are non-empty. On success a session is
     * launched, and on success or failure the dialog is cancelled.
     */
    final void sendRdsRequest(Context context, String resourceId, Dialog dialog) {

        progressBarButton.setVisibility(View.VISIBLE);
        dialogButton.setText("");
        dialogButton.setEnabled(false);

        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Initiated);

        JSONObject jsonObject = new JSONObject();
        try{
            
            jsonObject.put("resource_id",resourceId);
            // Example: reason "", sdpID "42" and shadowUser "" give {"resource_id": id,
            // "sdp_ticket_id": "42"}.
            if(!reason.isEmpty()){
                jsonObject.put("reason",reason);
            }
            if(!sdpID.isEmpty()){
                jsonObject.put("sdp_ticket_id",sdpID);
            }
            if(!shadowUser.isEmpty()){
                jsonObject.put("shadow_user",shadowUser);
            }

        }catch (JSONException ignored){

        }
        
        NetworkConnection.getInstance(context).sendRdsRequest("remotecontrol/computers/connect", jsonObject, new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_Success);

                // Cloud connections that are not MSP builds start a cloud session from the parsed
                // response. All other cases open MainActivity with the connection URI.
                if (Utilities.isCloudConnection(context) && !BuildConfigConstants.isDCMSP(context)) {
                    CloudRDSController.startRemoteControlSession(context, CloudRdsSessionModel.parseJSON(response));
                } else {
                    try {
                        Intent rdsLaunchIntent = new Intent(context, MainActivity.class);
                        // If "computers" is missing, getJSONObject throws. The exception is
                        // swallowed, so nothing launches, but the dialog is still cancelled below.
                        rdsLaunchIntent.putExtra("rdsSettings", response.getJSONObject("computers").optString("connection_uri"));
                        context.startActivity(rdsLaunchIntent);
                    } catch (JSONException ignored) {

                    }
                }
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                } catch (IllegalArgumentException e) {
                }

            }

            @Override
            public void error(ErrorObject errorObject) {
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("actualError", errorObject.actualError);
                if (errorObject == ErrorObject.UNABLE_TO_REACH) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server, errorMap);

                } else if (errorObject == ErrorObject.RDS_CANT_ESTABLISH_CONN) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established, errorMap);
                } else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connect_Failed, errorMap);
                }
                // The button is restored before the dialog is cancelled, so its state is correct
                // if the dialog stays open.
                progressBarButton.setVisibility(View.INVISIBLE);
                dialogButton.setText(context.getString(R.string.dc_mobileapp_common_connect));
                dialogButton.setEnabled(true);

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                } catch (IllegalArgumentException e) {
                }
                // Only this error is passed to the caller's callback. All other failures are only
                // tracked.
                if (errorObject == ErrorObject.RDS_SAME_SHARED_USER) {
                    api.error(errorObject);
                }
            }
        });
    }

    /**
     * Static and separate from any dialog instance. The view v is enabled again whether the
     * request succeeds or fails.
     */
    public static void sendRDSViewDesktopRequest(Context context, String resourceId, View v) {

        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop);

        HashMap<String, String> params = new HashMap<>();
        params.put("resource_id", resourceId);

        NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.POST, new API() {
            @Override
            public void success(JSONObject response) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop_connect_success);
                if (Utilities.isCloudConnection(context) && !BuildConfigConstants.isDCMSP(context)) {
                    CloudRdsConnectData data = CloudRdsConnectData.parseJSON(response);
                    CloudRemoteControl.startRemoteSupport(context, data);
                } else {
                    try {
                        Intent rdsLaunchIntent = new Intent(context, MainActivity.class);
                        // Force the session into view-only mode
                        String connectionUri = response.getJSONObject("computers").optString("connection_uri").replace("viewOnlyMode=0", "viewOnlyMode=1");
                        rdsLaunchIntent.putExtra("rdsSettings", connectionUri);
                        context.startActivity(rdsLaunchIntent);
                    } catch (Exception ignored) {

                    }
                }
                v.setEnabled(true);
            }

            @Override
            public void error(ErrorObject errorObject) {
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("actualError", errorObject.actualError);
                if (errorObject == ErrorObject.UNABLE_TO_REACH) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Unable_To_Reach_The_Server, errorMap);

                } else if (errorObject == ErrorObject.RDS_CANT_ESTABLISH_CONN) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.Connection_could_not_be_established, errorMap);
                } else {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.viewdesktop_connect_failed, errorMap);
                }

                v.setEnabled(true);
                // Error code "1010" on a demo-server setup shows the demo-specific unauthorized
                // message. Every other error shows its own message.
                if (errorObject.errorCode.equals("1010") && DemoServerHelper.checkIfDemoServerSetup(context)) {
                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                } else {
                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(errorObject);
                }
            }
        }, "remotecontrol/computers/view", params, false, true);
    }
}
