/*
 * Sets up app-wide services when the process starts and repeats login-related work when activities
 * resume. onCreate starts analytics, sign-in (skipped for DC MSP), Firebase notifications, the app
 * locker and a root check, then registers itself for activity callbacks. The checkIfTrackingDone
 * flag links onActivityResumed to onTrimMemory: the first resume after start or after a memory
 * trim runs a server-info call, usage and licence tracking and notification registration, then
 * clears the flag. The class is also the notification receiver and app-lock listener.
 */
package com.calvodex.desktopcentral;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.RootCheck;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.applocker.DCAppLockListener;
import com.calvodex.desktopcentral.applocker.DCAppLocker;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.notifications.framework.NotificationAPIHandler;
import com.calvodex.desktopcentral.notifications.framework.NotificationFCMUtility;
import com.calvodex.desktopcentral.notifications.framework.NotificationReceiver;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.calvodex.notificationlibrary.NotificationAccessor;
import com.calvodex.notificationlibrary.NotificationServiceReceiver;
import com.calvodex.uem.framework.notifications.RemoteMessageWrapper;
import com.zoho.accounts.zohoaccounts.IAMConfig;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.assist.ui.streaming.StreamApplication;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.ZAnalytics;
import com.zoho.zanalytics.ZRateUs;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

public class DCApplication<T> extends StreamApplication implements Application.ActivityLifecycleCallbacks, NotificationServiceReceiver, DCAppLockListener {

    public ArrayList<T> dataHolder = new ArrayList<>();
    /**
     * Starts true so the first resume runs the tracking block; that block clears it, and only
     * onTrimMemory sets it again.
     */
    boolean checkIfTrackingDone = true;
    /**
     * Static and only ever set to true, so once a root check succeeds it stays true for the life
     * of the process.
     */
    private static boolean isAppRooted;

    @Override
    public void onCreate() {
        super.onCreate();
        initZAnalytics();
        TrackingService.INSTANCE.setDontShowAlert();
        // Static field inherited from the streaming base class, pointed at this application.
        DCApplication.assistApplicationContext = this;
        // DC MSP builds skip the accounts SDK entirely, and PMP builds also mark the accounts
        // config as migrated from v2.
        if (!BuildConfigConstants.isDCMSP(this)) {
            IAMOAuth2SDK.getInstance(this).init(Utilities.getApiScope(this));
            if(BuildConfigConstants.isPMP(this)) {
                IAMConfig.Builder.getBuilder().isMigratedFromV2(true);
            }
        }
        NotificationFCMUtility.initializeFirebaseApp(this, NotificationsUtility.getProductCodeForNotification(this));
        DCAppLocker.initiateAppLocker(this);
        // The locker calls back into onMaxAttemptsOrForgotPin through this listener.
        DCAppLocker.dcAppLockListener = this;
        checkAndSetAppRootedTrue();
        // Registered last, so onActivityResumed runs only after the setup above is complete.
        registerActivityLifecycleCallbacks(this);
    }

    private void initZAnalytics() {
        try {
            // Analytics failures are logged and swallowed so they cannot stop start-up.
            ZAnalytics.init(this);
        } catch (Exception e) {
            Log.d("ZAnalytics-init", "Error:" + e.toString());
        }
    }

    /**
     * Initialize the ZAnalytics In App Rating with PlayCore API
     */
    private void initZAnalyticsInAppRating() {
        ZRateUs.initWithPlayCoreAPI();
        ZRateUs.setDaysBeforeShowingPopupAgain(1);
        ZRateUs.setMaxTrigger(2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (checkIfTrackingDone) {
            if (LoginActionHandler.isAppLoggedIn(this)) {
                // The error callback reports only for cloud connections and returns Unit.INSTANCE,
                // as a Kotlin function type requires.
                ServerDiscoverDataKt.doServerInfoApiCall(this, null, error -> {
                    if (Utilities.isCloudConnection(this)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("error", error.toString());
                        hashMap.put("actual error", error.actualError);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.server_info_api_failed_for_scope_change, hashMap);
                    }
                    return Unit.INSTANCE;
                });
                trackLoggedInUser();
                onTokenUpdated();
                // Licence tracking is skipped when the demo server is set up.
                if (!DemoServerHelper.checkIfDemoServerSetup(this)) {
                    Utilities.trackUserLicense(this);
                }
            }
            // Runs on every tracked resume whether logged in or not, so a device rooted after
            // start-up is still caught.
            checkAndSetAppRootedTrue();
            checkIfTrackingDone = false;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Re-arms the resume tracking, so the next resumed activity repeats it.
        checkIfTrackingDone = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    private void trackLoggedInUser() {
        if (LoginActionHandler.isAppLoggedIn(this)) {
            TrackingService.INSTANCE.loggedInEntry(this);
        }
    }

    @Override
    public void onTokenUpdated() {
        // Registers at most once: only when notifications are enabled, the user is logged in and
        // no token is recorded as registered yet.
        if(NotificationsUtility.checkForNotificationsFeature(this) && LoginActionHandler.isAppLoggedIn(this)) {
            if (!NotificationAccessor.isNotificationTokenRegistered(this)) {
                NotificationAPIHandler.registerNotification(this, null);
            }
        }
    }

    @Override
    public boolean onMessageReceived(RemoteMessageWrapper message) {
        // Every message is handed to a new NotificationReceiver for display and reported as
        // handled.
        new NotificationReceiver(this).showNotification(message);
        return true;
    }

    @Override
    public void onMaxAttemptsOrForgotPin() {
        // Logs out only when a session exists, so lock failures after logout do nothing.
        if(LoginActionHandler.isAppLoggedIn(this)){
            LoginActionHandler.logout(this);
        }
    }

    /**
     * Only the resume callback does work; the other lifecycle callbacks are empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
    public static boolean getIsAppRooted() {
        return isAppRooted;
    }

    private void checkAndSetAppRootedTrue() {
        if (RootCheck.getInstance().isDeviceRooted()) {
            isAppRooted = true;
            TrackingService.INSTANCE.addEvent(ZAEvents.Root_Detection.Rooted_Device_Detected);
        }
    }
}
