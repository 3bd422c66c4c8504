/*
 * Wraps a single AppLock instance in static state so that any screen can open the lock settings or
 * read the lock state once initiateAppLocker has run with the Application. The same object is the
 * library's listener. Turning the passcode on or off is sent to tracking, and both max attempts
 * and a forgotten PIN are forwarded to dcAppLockListener. The other callbacks do nothing.
 */
package com.calvodex.desktopcentral.applocker;

import android.app.Activity;
import android.app.Application;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.zanalytics.ZAEvents;

/**
 * The DC app's hold on the AppLock library: sets it up for the application, opens its settings
 * screen, reports its lock status and duration as the settings list shows them, and passes a
 * given-up lock (max attempts, forgotten PIN) to dcAppLockListener.
 */
public class DCAppLocker implements AppLockListener {

    /**
     * Set by app code. It must be in place before the lock can give up, because both give-up
     * callbacks call it directly.
     */
    public static DCAppLockListener dcAppLockListener;

    /**
     * Both stay null until initiateAppLocker runs; the getters and clearAppLockerData check
     * appLock for that case.
     */
    private static AppLock appLock;
    private static Application application;

    public static void initiateAppLocker(Application app) {
        application = app;
        // The Application is kept for the string lookups in getLockDuration.
        appLock = AppLock.getInstance(app, new DCAppLocker(), R.drawable.dc_applock_icon);
        appLock.setIsScreenCaptureAllowed(false);
    }

    public static void startSettingsActivity(Activity activity) {
        // Needs initiateAppLocker to have run first; unlike the getters, it does no null check.
        appLock.startSettingsActivity(activity);
    }

    /**
     * "ON" when a passcode is set (library status 1), else "OFF".
     */
    public static String getAppLockStatus() {
        if (appLock == null) {
            // Returning null rather than "OFF" tells the caller the lock was never set up.
            return null;
        }
        return appLock.getStatus() == 1 ? "ON" : "OFF";
    }

    /**
     * The time the app may stay in the background before the passcode is asked again: library
     * duration status 0 immediately, 1 one minute, 2 five minutes, 3 ten minutes; empty when unset.
     */
    public static String getLockDuration() {
        if (appLock == null) {
            return "";
        }
        switch (appLock.getLockDuration()) {
            case 0:
                return application.getString(R.string.dc_mobileapp_applock_duration_immediately);
            case 1:
                return application.getString(R.string.dc_mobileapp_applock_duration_one_minute);
            case 2:
                return application.getString(R.string.dc_mobileapp_applock_duration_five_minutes);
            case 3:
                return application.getString(R.string.dc_mobileapp_applock_duration_ten_minutes);
            // Any other value also shows as empty.
            default:
                return "";
        }
    }

    public static void clearAppLockerData() {
        // Does nothing before initiateAppLocker has run.
        if (appLock != null) {
            appLock.clearAllAppLockData();
        }
    }

    @Override
    public void passcodeOn() {
        TrackingService.INSTANCE.addEvent(ZAEvents.AppLock.ON);
    }

    @Override
    public void passcodeOnboardOn() {
    }

    @Override
    public void passcodeOff() {
        TrackingService.INSTANCE.addEvent(ZAEvents.AppLock.OFF);
    }

    @Override
    public void passcodeChange() {
    }

    @Override
    public void fingerprintOn() {
    }

    @Override
    public void fingerprintOff() {
    }

    @Override
    public void successAttempt(int mode) {
    }

    @Override
    public void onAutoUnlocked() {
    }

    @Override
    public void maxAttemptsReached(int mode) {
        dcAppLockListener.onMaxAttemptsOrForgotPin();
    }

    @Override
    public void forgotPin(int mode) {
        dcAppLockListener.onMaxAttemptsOrForgotPin();
    }

    @Override
    public void durationStatus(int info) {
    }
}
