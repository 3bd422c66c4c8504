/*
 * Hosts the remote control screen: a tab strip over a ViewPager whose SwipeViewAdapter is built
 * from remote control settings fetched from the server. onCreate chooses the settings endpoint by
 * the user's RDS permission level and server API version. It skips the request entirely for a demo
 * setup or a user with neither permission level. getRdsSettings parses the reply, decides whether
 * remote access is allowed and sets the adapter. On failure it shows upgrade or error messages and
 * still sets the adapter, passing the error. The lifecycle overrides forward their calls to an
 * optional AppUpdateAlert that exists only when isRAP holds.
 */
package com.calvodex.desktopcentral.tools.remotecontrol;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.UserPermissions;
import com.calvodex.desktopcentral.supportandsettings.ContactUs;
import com.calvodex.desktopcentral.tools.remotecontrol.data.RdsSettingsData;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.inappupdates.AppUpdateAlert;
import com.zoho.zanalytics.inappupdates.AppUpdateAlertEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteDesktopActivity extends BaseDrawerActivity {

    private ProgressBar progressBar;
    private ViewPager viewpager;
    private TabLayout tabLayout;

    /**
     * Inflates into the base activity's frameLayout, so it must run after super.onCreate and
     * before the progress bar, pager or tabs are used.
     */
    private void initViews() {
        this.getLayoutInflater().inflate(R.layout.computer_detail_layout, this.frameLayout);

        progressBar = findViewById(R.id.progress_bar);
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        ButterKnife.bind(this);
    }

    private AppUpdateAlert appUpdateAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolsCurrentPosition = 0;
        titleText.setText(getString(R.string.dc_mobileapp_rc_title));
        // Sends the shared connection's error snackbars to this screen; onResume does the same
        // again after other screens take it over.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(RemoteDesktopActivity.this);
        initViews();
        Utilities.trackActiveDevices(this);
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        this.viewpager.setOffscreenPageLimit(2);
        this.tabLayout.setupWithViewPager(this.viewpager);
        // Tabs stay hidden until an adapter is set, either in the fallback branch below or in a
        // request callback.
        this.tabLayout.setVisibility(View.INVISIBLE);

        // The admin check comes first, so an admin always uses "remotecontrol/settings". A user
        // with only write permission uses "remotecontrol/fetchSettings" when the API version in
        // use is "api/1.3", and "remotecontrol/settings" otherwise.
        if (!DemoServerHelper.checkIfDemoServerSetup(RemoteDesktopActivity.this) && checkRdsAdminPermission()) {
            getRdsSettings("remotecontrol/settings");
        } else if (!DemoServerHelper.checkIfDemoServerSetup(RemoteDesktopActivity.this) && checkRdsWritePermission()) {
            if (Utilities.getApiVersionToBeUsed(this).equals("api/1.3")) {
                getRdsSettings("remotecontrol/fetchSettings");
            } else {
                getRdsSettings("remotecontrol/settings");
            }
        } else {
            // For a demo setup or a user without either permission no request is sent. The adapter
            // is built at once with no settings and no error, and remote access is allowed only on
            // API level 19 or later with write permission.
            progressBar.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            this.viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this, null, getSupportedAndroidVersion() && checkRdsWritePermission(), null, true));
        }
        // The app-lock warning, security alert, update alert and HTTP mode alert run only when
        // isRAP holds; otherwise appUpdateAlert stays null, which the lifecycle overrides check.
        if (BuildConfigConstants.isRAP(this)) {
            AuthUtil.showInitialAppLockMandateWarning(this, true);
            Utilities.showSecurityEnhancementAlert(this);
            appUpdateAlert = new AppUpdateAlert(this, savedInstanceState);
            appUpdateAlert.checkAndShowVersionAlert();
            // Each update alert event is recorded as a tracking event whose "status" property is
            // the event's string form.
            appUpdateAlert.registerCallbacks((AppUpdateAlertEvents event) -> {
                HashMap<String, String> eventProperties = new HashMap<>();
                eventProperties.put("status", event.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Update, eventProperties);
            });
            Utilities.checkAndShowInHttpModeAlert(this, "RemoteDesktopActivity");
        }
        // Runs on every path, after the settings branch has been chosen.
        Utilities.logoutUserForRootedDevice(this);
    }

    /**
     * True on API level 19 (Android 4.4) and later; when false, both request callbacks show the
     * RDS_MIN_ANDROID_VERSION_19 snackbar.
     */
    private boolean getSupportedAndroidVersion() {
        if (Build.VERSION.SDK_INT >= 19) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new UserPermissions each call and asks for write permission on the RDS tool module.
     */
    private boolean checkRdsWritePermission() {
        UserPermissions userPermission = new UserPermissions(this);
        return userPermission.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOL_RDS);
    }

    /**
     * Same as the write check but for the admin level; onCreate tests this one first.
     */
    private boolean checkRdsAdminPermission() {
        UserPermissions userPermission = new UserPermissions(this);
        return userPermission.checkPermissions(UserPermissions.Permission.ADMIN, UserPermissions.Module.TOOL_RDS);
    }

    /**
     * A title-only dialog with one OK button that just dismisses it; used for the server upgrade
     * prompt.
     */
    private void showAlertDialog(String title) {
        new AlertDialogView.DcAlertDialog(this)
                .setTitle(title)
                .setPositiveButton(getString(com.zoho.assist.R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * One RdsSettingsData is shared by both callbacks, so the error path passes it along unparsed.
     * The progress bar stays visible until a callback hides it.
     */
    private void getRdsSettings(String serverSettingsUrl) {
        RdsSettingsData rdsSettingsData = new RdsSettingsData();
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        networkConnection.sendRequest(new API() {
            @Override
            public void success(final JSONObject apiResponse) {

                progressBar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // The endpoint string picks the parser variant; any other string leaves the data
                // unparsed.
                if (serverSettingsUrl.equals("remotecontrol/settings")) {
                    rdsSettingsData.parseJSON(apiResponse);
                } else if (serverSettingsUrl.equals("remotecontrol/fetchSettings")) {
                    rdsSettingsData.parseJSON(apiResponse, "fetchsettings");
                }
                // isWsGatewayEnabled is checked for null before it is unboxed; if it is null,
                // remote access stays disallowed and no upgrade dialog is shown.
                boolean userRdsPermission = false;
                if (rdsSettingsData.isWsGatewayEnabled != null) {
                    // Only for a non-cloud connection: the upgrade dialog appears when the gateway
                    // is disabled or the server build is below the RDS_API_NOT_AVAILABLE
                    // threshold.
                    if (!Utilities.isCloudConnection(RemoteDesktopActivity.this) &&
                            (!rdsSettingsData.isWsGatewayEnabled || !Utilities.isBuildGreaterThanOrEqualTo(RemoteDesktopActivity.this, BuildCheckNo.RDS_API_NOT_AVAILABLE))
                    ) {
                        showAlertDialog(getString(R.string.dc_mobileapp_errors_upgrade_desktop_central_server_to_latest));
                    }
                    // Remote access needs all three: gateway enabled, API level 19 or later, and
                    // write permission.
                    if (rdsSettingsData.isWsGatewayEnabled && getSupportedAndroidVersion() && checkRdsWritePermission()) {
                        userRdsPermission = true;
                    }
                }
                if (!getSupportedAndroidVersion()) {
                    networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_MIN_ANDROID_VERSION_19);
                }
                // An IllegalStateException from setting the adapter is caught and logged, so a
                // reply arriving at a bad point in the activity's life does not crash it.
                try {
                    RemoteDesktopActivity.this.viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this, null, userRdsPermission, rdsSettingsData, false));
                } catch (IllegalStateException e) {
                    Log.e("RdsActivity-viewpager", e.toString());
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.INVISIBLE);
                // A fresh error builder bound to this activity shows this request's error
                // snackbars; the shared builder is used only for the Android version snackbar.
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarActivity(RemoteDesktopActivity.this);
                if (!Utilities.isCloudConnection(RemoteDesktopActivity.this) && !Utilities.isBuildGreaterThanOrEqualTo(RemoteDesktopActivity.this, BuildCheckNo.RDS_API_NOT_AVAILABLE)) {
                    showAlertDialog(getString(R.string.dc_mobileapp_errors_upgrade_desktop_central_server_to_latest));
                }
                if (!getSupportedAndroidVersion()) {
                    networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_MIN_ANDROID_VERSION_19);
                }
                // Error code "10022" gets special handling only for a non-cloud connection that
                // called "remotecontrol/fetchSettings"; every other error shows the general
                // snackbar.
                if (!Utilities.isCloudConnection(RemoteDesktopActivity.this) && errorObject.errorCode.equals("10022") &&
                        serverSettingsUrl.equals("remotecontrol/fetchSettings")) {
                    handleRDSWriteUserError(errorMessageBuilder);
                } else {
                    // Showing general error snack bar
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                // The adapter is still set so the pages can show the error. Here the access flag
                // depends only on the Android version check, not on write permission.
                try {
                    RemoteDesktopActivity.this.viewpager.setAdapter
                            (new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this,
                                    errorObject, getSupportedAndroidVersion(), rdsSettingsData, false));
                } catch (IllegalStateException e) {
                    Log.e("RdsActivity-viewpager", e.toString());
                }
            }
        }, serverSettingsUrl, false);
    }

    /**
     * Records a tracking event, then picks the message by server build. Inside the build range it
     * shows a snackbar with a contact-support action that opens ContactUs. Outside it, it shows
     * the plain API_NOT_AVAILABLE snackbar.
     */
    private void handleRDSWriteUserError(ErrorMessageBuilder errorMessageBuilder) {
        TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.remote_control_write_user_issue);
        if (Utilities.isBuildInRange(this,BuildCheckNo.RDS_FETCH_SETTINGS_API_NOT_AVAILABLE_START_INC,BuildCheckNo.RDS_FETCH_SETTINGS_API_NOT_AVAILABLE_END_EXC)) {
            TSnackbar snackbar = errorMessageBuilder.snackBarBuilder(ErrorObject.API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468);
            snackbar.setAction(getString(R.string.dc_mobileapp_common_contact_support), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteDesktopActivity.this.startActivity(new Intent(RemoteDesktopActivity.this, ContactUs.class));
                }
            });
            // The action is restyled through the library's own view ids (15sp message, 11sp button
            // in the link color); the cast requires the action view to be a Button.
            Button snackBarButton = (Button) snackbar.getView().findViewById(com.zoho.assist.R.id.snackbar_action);
            TextView textView = snackbar.getView().findViewById(com.zoho.assist.R.id.snackbar_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            snackBarButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            snackBarButton.setTextColor(ContextCompat.getColor(RemoteDesktopActivity.this, R.color.text_link_color));
        } else {
            errorMessageBuilder.snackBarBuilder(ErrorObject.API_NOT_AVAILABLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(4);
        setItemSelectedInNavDrawer(401, false);
        // Points the shared error snackbars back at this screen, since another screen may have
        // taken them while this one was in the background.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(RemoteDesktopActivity.this);
        if (BuildConfigConstants.isRAP(this)) {
            if (appUpdateAlert != null) {
                appUpdateAlert.doOnActivityResume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BuildConfigConstants.isRAP(this)) {
            if (appUpdateAlert != null) {
                appUpdateAlert.doOnActivityDestroy();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update alert does not get the result of the password prompt or a cancelled result;
        // AuthUtil below gets every result.
        if (!(requestCode == DeviceLockActivity.REQUEST_PWD_PROMPT || resultCode == RESULT_CANCELED)) {
            if (BuildConfigConstants.isRAP(this)) {
                if (appUpdateAlert != null) {
                    appUpdateAlert.doOnActivityResult(requestCode, resultCode, data);
                }
            }
        }
        AuthUtil.handleDeviceAuthenticationResponse(requestCode, resultCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the update alert's state into the bundle that its constructor in onCreate receives
        // when the activity is recreated.
        if (BuildConfigConstants.isRAP(this)) {
            if (appUpdateAlert != null) {
                appUpdateAlert.doOnActivitySavedInstanceState(outState);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }
}
