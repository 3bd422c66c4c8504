/*
 * Shows confirmation and message dialogs, posts patch or system actions to the server, and records
 * an analytics event chosen by the action the URL names. buildConfirmationDialog waits for the
 * user to press OK, logs that click, and only then calls sendMessage. sendMessage builds a JSON
 * body of the selected ids and sends it through the shared NetworkConnection. Results reach the
 * caller through a PostActionHandler before the tracking event is added. The overloads without a
 * handler pass one whose methods do nothing, so callers may ignore the outcome.
 */
package com.calvodex.desktopcentral.Patch;

import android.content.Context;

import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.PostActionHandler;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * PostActionBuilder includes the methods for doing actions
 */

public class PostActionBuilder {

    /**
     * Shows a cancelable dialog with a single OK button that only closes it; dismissing it
     * triggers nothing else.
     */
    public static void openAlert(Context context, String title, String textToDisplay) {
        AlertDialogView.DcAlertDialog alertDialog = new AlertDialogView.DcAlertDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(textToDisplay);
        alertDialog.setNegativeButton(context.getString(R.string.dc_mobileapp_ok), (dialog, which) -> dialog.cancel());
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * @param selectedIds   ids of selected patch or systems based on the action
     * @param url           url to do action
     * @param title         title to display
     * @param message       passed on to sendMessage, not shown in the dialog
     * @param objectToParam key for json object
     */
    public static void buildConfirmationDialog(final Context context, final HashSet<String> selectedIds, final String url, String title, final String message,
                                               final String objectToParam) {

        // Delegates with a no-op handler, so the action still runs and is tracked, but the caller
        // is never told the result.
        buildConfirmationDialog(context, selectedIds, url, title, message, objectToParam, new PostActionHandler() {
            @Override
            public void onSuccess(JSONObject object) {}
            @Override
            public void onError(ErrorObject error) {}
        });
    }
    /**
     * @param selectedIds   ids of selected patch or systems based on the action
     * @param url           url to do action
     * @param title         title to display
     * @param message       passed on to sendMessage, not shown in the dialog
     * @param objectToParam key for json object
     */
    public static void buildConfirmationDialog(final Context context, final HashSet<String> selectedIds, final String url, String title, final String message,
                                               final String objectToParam, final PostActionHandler postActionHandler) {
        AlertDialogView.DcAlertDialog alertDialog = new AlertDialogView.DcAlertDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel), (dialog, which) -> dialog.cancel());
        // The request is sent only from this OK handler; pressing cancel or dismissing the dialog
        // sends nothing. The confirmation click is tracked before the request starts.
        alertDialog.setPositiveButton(context.getString(R.string.dc_mobileapp_ok), (dialog, which) -> {
            TrackingService.INSTANCE.addEvent(ZAEvents.Funnel_Tools.Tools_Action_Confirmation_Alert_Ok_Clicked);
            sendMessage(url, selectedIds, context, message, objectToParam, postActionHandler);
        });
        alertDialog.show();
    }

    public static void sendMessage(final String url, final HashSet<String> selectedIds, final Context context, String message, final String objectToParam) {

        // Uses the same no-op handler pattern as the dialog overload; the request and its tracking
        // still happen.
        sendMessage(url, selectedIds, context, message, objectToParam, new PostActionHandler() {
            @Override
            public void onSuccess(JSONObject object) {}
            @Override
            public void onError(ErrorObject error) {}
        });
    }

    /**
     * @param url           url to do action
     * @param selectedIds   ids of selected patchs or systems based on the action
     * @param message       not used by the request
     * @param objectToParam key for json object
     */
    public static void sendMessage(final String url, final HashSet<String> selectedIds, final Context context, String message, final String objectToParam,
                                   final PostActionHandler postActionHandler) {

        NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        JSONObject jsonObject = new JSONObject();
        // URLs containing "scanall" post an empty JSON object, so selectedIds is ignored for them.
        // Every other URL posts the ids under objectToParam. For example, ids {"101","205"} with
        // key "ids" give {"ids":["101","205"]}, in the HashSet's iteration order.
        if (!url.contains("scanall")) {
            JSONArray jsonArray = new JSONArray();
            for (String selectedId : selectedIds) {
                jsonArray.put(selectedId);
            }

            try {
                // If put fails, the error is only printed and the request is still sent, without
                // the ids.
                jsonObject.put(objectToParam, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        networkConnection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject resultObject) {
                // The caller's handler runs before tracking, and a null handler is skipped.
                if(postActionHandler != null) {
                    postActionHandler.onSuccess(resultObject);
                }
                // Order matters here. "unapprove" is tested before "approve" because it contains
                // it, so a URL with "unapprove" logs only the unapproved event. Likewise a
                // "scanall" URL reaches the last branch because it contains "scan". A URL that
                // matches none of these logs nothing.
                if (url.contains("unapprove")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_unapproved_success);
                } else if (url.contains("approve")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_approve_success);
                } else if (url.contains("download")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_download_success);
                } else if (url.contains("decline")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_declined_success);
                } else if(url.contains("scan")){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_success);
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                // The properties attached to the failure event carry both the user-facing message
                // and the underlying error text.
                HashMap<String,String> errorProps = new HashMap<>();
                errorProps.put("error message",errorObject.message);
                errorProps.put("actual error",errorObject.actualError);
                if(postActionHandler != null) {
                    postActionHandler.onError(errorObject);
                }
                // Uses the same first-match order as success, so a failing URL logs at most one
                // failure event.
                if (url.contains("unapprove")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_unapproved_failure, errorProps);
                } else if (url.contains("approve")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_approve_failure,errorProps);
                } else if (url.contains("download")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_download_failure,errorProps);
                } else if (url.contains("decline")) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.patch_approval.patch_declined_failure,errorProps);
                } else if(url.contains("scan")){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan_failure,errorProps);
                }
            }


        }, url, jsonObject);

    }

    /**
     * Maps exact URL paths of power and wake-on-LAN actions to the matching success or failure
     * event for the additional authentication step. Any other string logs nothing, including one
     * with a leading slash or a query.
     */
    private static void checkAndUpdateAuthTracking(String url, boolean isSuccess, String errorMessage){
        HashMap<String,String> errorProperty = new HashMap<>();
        // The property map is sent only with failure events, and it holds errorMessage under
        // "actual_error".
        if(!isSuccess) {
            errorProperty.put("actual_error", errorMessage);
        }
        switch (url) {

            case "remoteshutdown/computers/shutdown":
                if(isSuccess) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Shutdown_Additional_Authentication_Success);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Shutdown_Additional_Authentication_Failed,errorProperty);
                }
                break;
            case "remoteshutdown/computers/restart":
                if(isSuccess) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Restart_Additional_Authentication_Success);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Restart_Additional_Authentication_Failed,errorProperty);
                }
                break;
            case "remoteshutdown/computers/hibernate":
                if(isSuccess) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Hibernate_Additional_Authentication_Success);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Hibernate_Additional_Authentication_Failed,errorProperty);
                }
                break;
            case "remoteshutdown/computers/standby":
                if(isSuccess) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Standby_Additional_Authentication_Success);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Standby_Additional_Authentication_Failed,errorProperty);
                }
                break;
            case "remoteshutdown/computers/lock":
                if(isSuccess) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Lock_Additional_Authentication_Success);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Lock_Additional_Authentication_Failed,errorProperty);
                }
                break;
            case "wakeonlan/computers/wake":
                if(isSuccess) {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.WOL_Additional_Authentication_Success);
                }else{
                    TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.WOL_Additional_Authentication_Failed,errorProperty);
                }
                break;
        }
    }
}
