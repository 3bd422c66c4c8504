/*
 * Keeps the app's sign-in state in one private SharedPreferences file and sends the user to the
 * right screen when they sign in or out. Cloud sign-in goes through onCloudAuthSuccess, which
 * parses the auth response and, on DC builds, merges in MDM permissions from "mdm/usermeta" before
 * calling login. login saves the user and permission sets, then either opens the signed-in view at
 * once or first waits on notification registration for SGS setup. openLoggedInView and login read
 * the same is_sgs_configured and is_sgs_config_done flags, so they make the same SGS choice.
 * logout does the reverse: it picks a sign-in screen, starts it on a fresh task and clears the
 * stored token, the SGS-done flag and the cloud flag.
 */
package com.calvodex.desktopcentral.logIn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.CloudAuthorizationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.Encryption;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.LogoutAlertDialogListener;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.applocker.DCAppLocker;
import com.calvodex.desktopcentral.dashboard.DashBoardActivity;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.introduction.IntroductionActivity;
import com.calvodex.desktopcentral.mdm.common.MDMPermissionResponse;
import com.calvodex.desktopcentral.msp.AllCustomersActivity;
import com.calvodex.desktopcentral.notifications.framework.NotificationAPIHandler;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer;
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity;
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity;
import com.calvodex.remoteaccessplus.R;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stateless holder of static helpers; every read and write goes through the preference file named
 * by R.string.shared_preference_name.
 */
public class LoginActionHandler {

    public static void setCloudOrOnPremiseLogin(Context context, boolean isCloudLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(context.getString(R.string.is_cloud_login), isCloudLogin);
        // Runs only when switching to cloud; choosing on-premise leaves the stored server URL as
        // it was.
        if (isCloudLogin) ServerData.removeServerUrl(context);
        editor.apply();
    }

    public static void setOnPremiseAuthToken(Context context, String authKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit();
        // The token is stored only in encrypted form, so readers of auth_token get ciphertext.
        String authToken = Encryption.encryptAuthToken(context, authKey);
        editor.putString(context.getString(R.string.auth_token), authToken);
        editor.apply();
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit();
        editor.putString(context.getString(R.string.device_token), deviceToken);
        editor.apply();
    }

    public static void invalidateDeviceToken(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit();
        // Stores an empty string rather than removing the key, so reads with an empty default see
        // the same value either way.
        editor.putString(context.getString(R.string.device_token), "");
        editor.apply();
    }

    public static void invalidateOnPremiseAuthToken(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit();
        // isAppLoggedIn treats this empty value as "no on-premise session" and falls back to the
        // IAM SDK check.
        editor.putString(context.getString(R.string.auth_token), "");
        editor.apply();
    }

    public static void login(Context context, String userName, String emailID, ArrayList<String> read_permission, ArrayList<String> write_permission, ArrayList<String> admin_permission, String userId) {
        // Delegates with a null listener; both callback paths in the full overload check for null
        // before calling it.
        login(context, userName, emailID, read_permission, write_permission, admin_permission, userId, null);
    }

    public static void login(final Context context, String userName, String emailID, ArrayList<String> read_permission, ArrayList<String> write_permission, ArrayList<String> admin_permission, String userId, final LoginWorkflowListener loginWorkflowListener) {
        final SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);

        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(context.getString(R.string.user_name), userName);
        preferencesEditor.putString(context.getString(R.string.email), emailID);

        // Converting to a set drops duplicate names and their order. Duplicates can arise when
        // updateMDMUserPermission appends MDM permissions to the cloud lists.
        Set<String> read_permission_set = new HashSet<>(read_permission);
        preferencesEditor.putStringSet(context.getString(R.string.read_permission), read_permission_set);

        Set<String> write_permission_set = new HashSet<>(write_permission);
        preferencesEditor.putStringSet(context.getString(R.string.write_permission), write_permission_set);

        Set<String> admin_permission_set = new HashSet<>(admin_permission);
        preferencesEditor.putStringSet(context.getString(R.string.admin_permission), admin_permission_set);

        preferencesEditor.putString(context.getString(R.string.user_id), userId);

        // apply() writes to disk in the background, but the same preferences object reads these
        // values right away from memory.
        preferencesEditor.apply();

        boolean isSGSConfigured = preferences.getBoolean(context.getString(R.string.is_sgs_configured), false);
        boolean isSGSConfigDone = preferences.getBoolean(context.getString(R.string.is_sgs_config_done), false);

        // SGS setup is skipped when it was never configured, is already done, or the connection is
        // cloud. For example, configured=true with done=false on-premise goes to the else branch.
        if(!isSGSConfigured || isSGSConfigDone || Utilities.isCloudConnection(context)) {

            if (NotificationsUtility.checkForNotificationsFeature(context))
                NotificationAPIHandler.registerNotification(context, null);

            if (loginWorkflowListener != null) {
                loginWorkflowListener.onLoginFlowCompleted();
            }

            trackAndOpenLoggedInView(context);

        } else {
            if (NotificationsUtility.checkForNotificationsFeature(context)) {
                NotificationAPIHandler.registerNotification(context, new SGSCallListener() {

                    @Override
                    public void onSGSInitialiseSuccess() {

                        TrackingService.INSTANCE.addEvent(ZAEvents.SGSSync.SGS_Sync_Success_In_Register_Notification);

                        // Marking SGS done makes openLoggedInView route past SGSConfigureActivity
                        // to the normal landing screen.
                        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_sgs_config_done, true);

                        if (loginWorkflowListener != null) {
                            loginWorkflowListener.onLoginFlowCompleted();
                        }

                        trackAndOpenLoggedInView(context);
                    }

                    @Override
                    public void onSGSInitialiseFailed(ErrorObject error) {

                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        // Keys the tracked details by the error code, plus a second "Error" entry
                        // holding the whole error object as text.
                        stringStringHashMap.put(error.errorCode, error.actualError);
                        stringStringHashMap.put("Error", error.toString());

                        TrackingService.INSTANCE.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed_In_Register_Notification, stringStringHashMap);

                        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_sgs_config_done, false);

                        if (loginWorkflowListener != null) {
                            loginWorkflowListener.onLoginFlowCompleted();
                        }
                        // Opens the SGS setup screen directly instead of the usual landing screen,
                        // so the user can finish setup by hand.
                        checkIfSGSIsSyncedToCentralServer(context);
                    }
                });
            } else {
                if (loginWorkflowListener != null) {
                    loginWorkflowListener.onLoginFlowCompleted();
                }

                // The SGS flags still say configured and not done here, so openLoggedInView will
                // pick SGSConfigureActivity.
                trackAndOpenLoggedInView(context);
            }
        }

    }

    public static void trackAndOpenLoggedInView(Context context) {

        // Demo-server sessions are not added to user, license or login counts.
        if (!DemoServerHelper.checkIfDemoServerSetup(context)) {
            TrackingService.INSTANCE.addUser(context);
            Utilities.trackUserLicense(context);
            Utilities.trackFirstTimeAppLogin(context);
            Utilities.trackTotalLogin(context);
        }
        openLoggedInView(context,true);
    }

    private static void checkIfSGSIsSyncedToCentralServer(Context context) {
        Intent intent = new Intent(context, SGSConfigureActivity.class);
        context.startActivity(intent);
    }

    /**
     * Picks exactly one target. A pending on-premise SGS setup comes first, then MSP, then RAP
     * builds, then the dashboard. isStartNewTask clears the back stack only for the non-SGS
     * targets.
     */
    public static void openLoggedInView(Context context, boolean isStartNewTask) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);

        Intent intent = null;

        boolean isSGSConfigured = preferences.getBoolean(context.getString(R.string.is_sgs_configured), false);
        boolean isSGSConfigDone = preferences.getBoolean(context.getString(R.string.is_sgs_config_done), false);

        // Same test as in login, negated, so both methods agree on when SGS setup is still
        // pending.
        if(isSGSConfigured && !isSGSConfigDone && !Utilities.isCloudConnection(context)) {

            intent = new Intent(context, SGSConfigureActivity.class);

        } else {

            if (Utilities.isMSPCompatible(context)) {

                intent = new Intent(context, AllCustomersActivity.class);

            } else if (BuildConfigConstants.isRAP(context)) {

                UserPermissions userPermissions = new UserPermissions(context);

                // In RAP builds, read access to the remote-desktop tool decides between the
                // remote-desktop and remote-shutdown screens.
                boolean hasRDPPermission = userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS);

                if (hasRDPPermission) {
                    intent = new Intent(context, RemoteDesktopActivity.class);
                } else {
                    intent = new Intent(context, RemoteShutdownActivity.class);
                }
            } else {
                intent = new Intent(context, DashBoardActivity.class);
            }

            // The three flags start the screen on a new, emptied task, so Back cannot return to
            // sign-in screens.
            if(isStartNewTask)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        context.startActivity(intent);
    }

    public static boolean isAppLoggedIn(Context context) {
        // An on-premise session counts as signed in whenever the stored token is non-empty,
        // without checking it with the server.
        String authTokenStored = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.auth_token), "");

        if (!authTokenStored.equals("")) {

            return true;

        } else
            return IAMOAuth2SDK.getInstance(context).isUserSignedIn();
    }

    public static void showAlertDialogForLogout(Context context, final LogoutAlertDialogListener alertDialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.dc_mobileapp_sign_out_msg));
        builder.setNegativeButton(context.getString(R.string.dc_mobileapp_common_no), (dialog, which) -> alertDialogListener.onCancel(dialog, which));
        builder.setPositiveButton(context.getString(R.string.dc_mobileapp_common_yes), (dialog, which) -> alertDialogListener.onOk(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show() because AlertDialog buttons exist only once the
        // dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
    }

    public static void logout(Context context) {
        // Normal sign-out, without the HTTP-mode re-login path.
        logout(context, false);
    }

    public static void logout(Context context, boolean isHTTPModeToReLogin) {
        try {
            // Failures while cancelling or unregistering notifications are only logged, so
            // sign-out still goes on.
            if (NotificationsUtility.checkForNotificationsFeature(context)) {
                NotificationsUtility.cancelNotifications(context);
                NotificationAPIHandler.unRegisterNotification(context);
            }
        } catch (Exception ex) {
            Log.d("Ex-UnregFCM onlogout", ex.toString());
        }

        Intent intent = null;

        if (Utilities.isCloudConnection(context)) {
            // Both callbacks are empty, so the result of the cloud sign-out is ignored and the
            // code continues at once.
            IAMOAuth2SDK.getInstance(context).logoutAndRemove(IAMOAuth2SDK.getInstance(context).getCurrentUser(), new IAMOAuth2SDK.OnLogoutListener() {
                @Override
                public void onLogoutSuccess() {

                }

                @Override
                public void onLogoutFailed() {

                }
            });

            // Cloud sign-out resets the on-premise server check and, on DC builds, brings back the
            // cloud/on-premise choice at startup.
            Utilities.setCheckForValidOnPremiseServer(context, false);

            if(BuildConfigConstants.isDC(context))
                Utilities.showCloudOrOnPremisePageOnStartup(context);

            intent = new Intent(context, CloudOrOnPremiseSelector.class);

        }  else if(DemoServerHelper.checkIfDemoServerSetup(context)) {
            DemoServerHelper.removeDemoServerData(context);
            intent = new Intent(context, IntroductionActivity.class);
        } else if (isHTTPModeToReLogin) {
            intent = new Intent(context, ServerSettingsActivity.class);
            // Tells ServerSettingsActivity that this is an HTTP-mode re-login; the port and
            // connection mode are blanked below for the same case.
            intent.putExtra("Http_mode_relogin_case", true);
        } else if (SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(R.string.dc_mobileapp_is_loginWebView_Supported), false)) {
            intent = new Intent(context, ServerSettingsActivity.class);
        } else
            intent = new Intent(context, LoginActivity.class);

        // App-locker data is cleared on every sign-out path.
        DCAppLocker.clearAppLockerData();
        if (isHTTPModeToReLogin) {
            SharedPrefHelper.INSTANCE.putString(context, R.string.port_number, "");
            SharedPrefHelper.INSTANCE.putString(context, R.string.connection_mode, "");
        }

        // Clears the back stack so no signed-in screen stays reachable after sign-out.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);

        // This editor writes only is_cloud_login; the two invalidate calls below apply their own
        // edits.
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        invalidateOnPremiseAuthToken(context);
        // Resets only the done flag and keeps is_sgs_configured, so the next on-premise login runs
        // the SGS flow again.
        invalidateSGSConfiguration(context);

        preferencesEditor.putBoolean(context.getString(R.string.is_cloud_login), false);

        preferencesEditor.apply();

        TrackingService.INSTANCE.removeUser(context);
    }

    public static void onCloudAuthSuccess(Application application, JSONObject auth_response) {

        // Starts the server-info request with null arguments; login goes on without waiting for
        // its result.
        ServerDiscoverDataKt.doServerInfoApiCall(application, null, null);

        CloudAuthorizationResponse cloudAuthorizationResponse = new CloudAuthorizationResponse();
        cloudAuthorizationResponse.parseJSON(auth_response);

        // DC builds fetch MDM permissions first and call login from that request's callbacks.
        // Other builds log in at once with the cloud permissions alone.
        if(BuildConfigConstants.isDC(application.getApplicationContext()))
            updateMDMUserPermission(application.getApplicationContext(), cloudAuthorizationResponse);
        else
            login(application.getApplicationContext(), cloudAuthorizationResponse.userData.userName, cloudAuthorizationResponse.userData.email, cloudAuthorizationResponse.Read,
                cloudAuthorizationResponse.Write, cloudAuthorizationResponse.Admin, cloudAuthorizationResponse.userData.userId);

    }

    public static void onCloudAuthError(Activity context) {
        // Defaults to the generic cloud-API error message and signs the IAM user out.
        onCloudAuthError(context, false);
    }

    public static void onCloudAuthError (Activity context, boolean isCloudLoginFailed) {

        // Switches the stored mode back to on-premise whatever the cause of the error.
        setCloudOrOnPremiseLogin(context, false);

        String body = context.getString(R.string.dc_mobileapp_cloudAuth_API_Error);

        // When isCloudLoginFailed is true, the token-fetch message replaces the generic one.
        if(isCloudLoginFailed)
            body = context.getString(R.string.dc_mobileapp_cloud_token_fetch_failed);

        AlertDialogView.DcAlertDialog dialog = new AlertDialogView.DcAlertDialog(context);

        dialog
                .setMessage(body)
                .setNegativeButton(context.getString(R.string.dc_mobileapp_ok), (d,which)->{
                    d.dismiss();
                })
                .setPositiveButton(context.getString(R.string.dc_mobileapp_common_contact_support), (d, which) -> {
                    Intent intent = new Intent(context, ContactUsWithoutDrawer.class);
                    context.startActivity(intent);
                })
                .show();

        // The IAM user is signed out only for API errors; when the token fetch itself failed, no
        // sign-out is attempted.
        if (!isCloudLoginFailed) {
            IAMOAuth2SDK.getInstance(context).logoutAndRemove(IAMOAuth2SDK.getInstance(context).getCurrentUser(), new IAMOAuth2SDK.OnLogoutListener() {
                @Override
                public void onLogoutSuccess() {

                }

                @Override
                public void onLogoutFailed() {

                }
            });
        }

    }

    public static void updateMDMUserPermission(Context context, CloudAuthorizationResponse cloudAuthorizationResponse) {

        // Runs before the request so the MDM call goes to the data centre NetworkConnection picks
        // for MDM.
        NetworkConnection.getInstance(context).checkAndChangeDataCentreForMDM();

        // GET "mdm/usermeta" with no parameters; both outcomes end in login, so a failed MDM call
        // never blocks sign-in.
        NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.GET, new API() {

            @Override
            public void success(JSONObject responseObj) {

                MDMPermissionResponse mdmPermissionResponse = new MDMPermissionResponse();
                mdmPermissionResponse.parseJSON(responseObj);

                // Appends MDM permissions to the cloud lists; any repeats collapse when login
                // turns them into sets.
                cloudAuthorizationResponse.Read.addAll(mdmPermissionResponse.read);
                cloudAuthorizationResponse.Write.addAll(mdmPermissionResponse.write);
                cloudAuthorizationResponse.Admin.addAll(mdmPermissionResponse.admin);

                login(context, cloudAuthorizationResponse.userData.userName, cloudAuthorizationResponse.userData.email, cloudAuthorizationResponse.Read, cloudAuthorizationResponse.Write, cloudAuthorizationResponse.Admin, cloudAuthorizationResponse.userData.userId);
            }

            @Override
            public void error(ErrorObject error) {
                // On error the user signs in with only the cloud-level permissions from the auth
                // response.
                login(context, cloudAuthorizationResponse.userData.userName, cloudAuthorizationResponse.userData.email, cloudAuthorizationResponse.Read,
                        cloudAuthorizationResponse.Write, cloudAuthorizationResponse.Admin, cloudAuthorizationResponse.userData.userId);
            }
        }, "mdm/usermeta", (new HashMap<String, String>()), false, false);
    }

    /**
     * Clears only is_sgs_config_done; is_sgs_configured is left as it was.
     */
    public static void invalidateSGSConfiguration(Context context) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_sgs_config_done, false);
    }

}
