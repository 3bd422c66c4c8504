/*
 * Runs every configuration action through one path. A send method builds the confirmation title
 * and the JSON body, then confirm shows the dialog and, on OK, runs onConfirmed and posts the body
 * to the endpoint the caller passes. Actions on listed configurations send their ids in
 * collectionIds, while suspend, resume, save as template and empty trash send an empty object.
 * showSuccessAlert is separate and sends nothing.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.remoteaccessplus.R;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The actions on configurations: each asks for confirmation, then runs onConfirmed (the caller shows
 * its progress) and posts the action to the server; the answer goes to the listener.
 */
public class ConfigActionClass {

    /**
     * The path of each action after "configuration/" (suspend, resume and save as template follow the
     * collection id).
     */
    public enum ConfigAction {
        DEPLOY("deploy"),
        SUSPEND("suspend"),
        RESUME("resume"),
        MOVE_TO_TRASH("moveToTrash"),
        SAVE_AS_TEMPLATE("saveAsTemplate"),
        RESTORE("trash/restore"),
        DELETE("trash/delete"),
        EMPTY_TRASH("trash/empty");

        private final String endpoint;

        ConfigAction(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }

    public static void sendDeployRequest(Context context, ConfigActionListener listener, String endpoint, String collectionId, String collectionName, Runnable onConfirmed) {
        // Deploy takes one id, wrapped as a one-element set so it can share the collectionIds body
        // with the bulk actions.
        confirm(context, "Deploy '" + collectionName + "'?", listener, endpoint, idsBody(single(collectionId)), onConfirmed);
    }

    public static void sendSuspendRequest(Context context, ConfigActionListener listener, String endpoint, String collectionName, Runnable onConfirmed) {
        // The body is empty; which configuration is meant is carried by endpoint alone.
        confirm(context, "Suspend '" + collectionName + "'?", listener, endpoint, new JSONObject(), onConfirmed);
    }

    public static void sendResumeRequest(Context context, ConfigActionListener listener, String endpoint, String collectionName, Runnable onConfirmed) {
        confirm(context, "Resume '" + collectionName + "'?", listener, endpoint, new JSONObject(), onConfirmed);
    }

    public static void sendSaveAsTemplateRequest(Context context, ConfigActionListener listener, String endpoint, String collectionName, Runnable onConfirmed) {
        confirm(context, "Save '" + collectionName + "' as template?", listener, endpoint, new JSONObject(), onConfirmed);
    }

    public static void sendRestoreRequest(Context context, ConfigActionListener listener, String endpoint, String collectionId, String collectionName, Runnable onConfirmed) {
        confirm(context, "Restore '" + collectionName + "'?", listener, endpoint, idsBody(single(collectionId)), onConfirmed);
    }

    public static void sendMoveToTrashRequest(Context context, ConfigActionListener listener, String endpoint, HashSet<String> collectionIds, String collectionName, boolean isMultiple, Runnable onConfirmed) {
        // With isMultiple the title counts the ids, so three ids give "Move 3 configuration(s) to
        // trash?". Otherwise the title quotes collectionName and ignores the size of the set.
        confirm(context, "Move " + named(collectionIds, collectionName, isMultiple) + " to trash?", listener, endpoint, idsBody(collectionIds), onConfirmed);
    }

    public static void sendDeleteRequest(Context context, ConfigActionListener listener, String endpoint, HashSet<String> collectionIds, String collectionName, boolean isMultiple, Runnable onConfirmed) {
        confirm(context, "Delete " + named(collectionIds, collectionName, isMultiple) + " permanently?", listener, endpoint, idsBody(collectionIds), onConfirmed);
    }

    public static void sendEmptyTrashRequest(Context context, ConfigActionListener listener, String endpoint, Runnable onConfirmed) {
        confirm(context, "Empty the trash?", listener, endpoint, new JSONObject(), onConfirmed);
    }

    /**
     * The alert after an action that changed where the configuration is; each button runs its
     * action, if any, after closing the alert.
     */
    public static void showSuccessAlert(Context context, CharSequence message, String positiveText, Runnable positiveAction,
                                        String negativeText, Runnable negativeAction, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    // A null action makes the button only close the alert.
                    if (positiveAction != null) positiveAction.run();
                });
        // With no negative text the alert has a single button, and with cancelable false that
        // button is then the only way to leave it.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (negativeAction != null) negativeAction.run();
            });
        }
        builder.show();
    }

    private static String named(HashSet<String> collectionIds, String collectionName, boolean isMultiple) {
        return isMultiple ? collectionIds.size() + " configuration(s)" : "'" + collectionName + "'";
    }

    private static HashSet<String> single(String collectionId) {
        HashSet<String> ids = new HashSet<>();
        ids.add(collectionId);
        return ids;
    }

    private static JSONObject idsBody(HashSet<String> collectionIds) {
        JSONObject body = new JSONObject();
        try {
            // A HashSet has no order, so the ids go out in no fixed order, and a repeated id can
            // appear only once.
            body.put("collectionIds", new JSONArray(collectionIds));
        } catch (JSONException e) {
            // A failure is only logged, and the body is then sent without collectionIds.
            android.util.Log.d("Err-ConfigAction", e.toString());
        }
        return body;
    }

    /**
     * Cancel only closes the dialog: nothing is sent and onConfirmed does not run.
     */
    private static void confirm(Context context, String title, ConfigActionListener listener, String endpoint, JSONObject body, Runnable onConfirmed) {
        new AlertDialogView.DcAlertDialog(context)
                .setTitle(title)
                .setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel), (dialog, which) -> dialog.cancel())
                .setPositiveButton(context.getString(R.string.dc_mobileapp_ok), (dialog, which) -> {
                    // onConfirmed runs before the request is queued, so the caller's progress is
                    // already showing before either listener callback can arrive.
                    onConfirmed.run();
                    NetworkConnection.getInstance(context).sendEmberRequestPostJSON(Request.Method.POST, new API() {
                        @Override
                        public void success(JSONObject json) {
                            // The reply JSON goes to the listener as is; this class never reads
                            // it.
                            listener.onConfigActionSuccess(json);
                        }

                        @Override
                        public void error(ErrorObject errorObject) {
                            // Errors are passed on as well, and showing them is left to the
                            // listener.
                            listener.onConfigActionFailure(errorObject);
                        }
                    }, endpoint, "application/json", "", body);
                })
                .setCancelable(true)
                .show();
    }
}
