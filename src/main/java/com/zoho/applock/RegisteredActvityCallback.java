/*
 * Application-wide lifecycle callback that decides on each activity resume whether to open the
 * passcode screen, unlock automatically or do nothing. It tracks the foreground activity by local
 * class name; when that activity stops, appGoneBackground marks the app as backgrounded and stamps
 * TIME_STATS. On the next resume, checkPasscodeConditions reads WHICH_LOCK_STATUS and uses
 * AppLockUtil.checkTimeDifference to either call ActionListener's onAutoUnlocked or start
 * PasscodeLockActivity. Its state lives in static flags that other classes change through the
 * package-level setters. When hiding from recents is enabled, it also toggles FLAG_SECURE and
 * registers a GestureReceiver.
 */
package com.zoho.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

public class RegisteredActvityCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Set when the app is judged to have left the foreground. checkBackgroundFlagStatus clears it
     * when read, so a later resume with no new background trip finds it false.
     */
    private static boolean backgroundFlag;
    /**
     * True while an exempt screen, such as the lock screen, is in front; appGoneBackground then
     * records nothing.
     */
    private static boolean isCurrentActivityExculded;
    /**
     * Cleared when the lock screen is started and set again by setAppUnlockedStatus or
     * resetAppUnlockedFlag; while it is false, the background-flag check is skipped.
     */
    private static boolean appUnlockedFlag;
    private static String lastResumedActivity;
    /**
     * The last resumed non-exempt activity, or the first one resumed; only its onActivityStopped
     * counts as the app leaving.
     */
    private static String currentActivity;
    /**
     * While true, appGoneBackground records no background trip. resetToDefault sets it;
     * setResumeFlag or a resume of a different non-exempt activity clears it.
     */
    private static boolean resetFlag;
    private GestureReceiver gestureReceiver;
    private IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    /**
     * Marks the app as backgrounded from this moment, so the next resume measures the delay from
     * this call. It also re-enables background recording and turns an INITIAL_SET of 1 into 0.
     */
    static void setResumeFlag() {
        resetFlag = false;
        backgroundFlag = true;
        lastResumedActivity = null;
        AppLockUtil.put(AppLockUtil.AppLockConstants.TIME_STATS, SystemClock.elapsedRealtime());

        if (AppLockUtil.getInt(AppLockUtil.AppLockConstants.INITIAL_SET, AppLockUtil.AppLockConstants.STATUS_NEGATIVE) == AppLockUtil.AppLockConstants.CASE_INITIAL_APPLOCK_SET)
            AppLockUtil.put(AppLockUtil.AppLockConstants.INITIAL_SET, AppLockUtil.AppLockConstants.OTHER_CASE);
    }

    /**
     * Records a completed unlock and drops any pending background trip. Clearing toShowAppLock
     * makes checkPasscodeConditions return early until that flag is set again.
     */
    static void setAppUnlockedStatus() {
        appUnlockedFlag = true;
        backgroundFlag = false;
        AppLifeCycleObserver.toShowAppLock=false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (!AppLockUtil.disableHideFromRecents) {
            if (isPassCodeEnabled() && isExemptedScreens(activity)) {
                AppLockUtil.getBoolean(AppLockUtil.AppLockConstants.HIDE_FROM_RECENTS,true);
            }
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {


    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Exempt screens never replace the tracked activity, so opening and closing the lock
        // screen is not taken as leaving the app.
        if (currentActivity == null)
            currentActivity = activity.getLocalClassName();
            //Here comparision happen because if an activity finishes before it called for onPause() after that the activity comes to front fires up onResume() event.
        else if (!currentActivity.equals(activity.getLocalClassName()) && !isExemptedScreens(activity)) {
            resetFlag = false;
            currentActivity = activity.getLocalClassName();
        }
        checkPasscodeConditions(activity);
    }

    // for finding app goes in background.
    @Override
    public void onActivityStopped(Activity activity) {
        // When going from A to B, B resumes before A stops, so currentActivity is already B and
        // A's stop is ignored.
        if (activity.getLocalClassName().equals(currentActivity))
            appGoneBackground();
    }


    private static void appGoneBackground() {
        if (!resetFlag && !isCurrentActivityExculded) {
            backgroundFlag = true;
            lastResumedActivity = null;
            long currentTime = SystemClock.elapsedRealtime();

            // TIME_STATS is written only while it is -1, and in this class it returns to -1 only
            // on the auto-unlock path, so repeated trips do not move the first stamp;
            // setResumeFlag overwrites it directly.
            if (AppLockUtil.getLong(AppLockUtil.AppLockConstants.TIME_STATS, AppLockUtil.AppLockConstants.STATUS_NEGATIVE) == -1)
                AppLockUtil.put(AppLockUtil.AppLockConstants.TIME_STATS, currentTime);

        }
        if (AppLockUtil.getInt(AppLockUtil.AppLockConstants.INITIAL_SET, AppLockUtil.AppLockConstants.STATUS_NEGATIVE) == AppLockUtil.AppLockConstants.CASE_INITIAL_APPLOCK_SET)
            AppLockUtil.put(AppLockUtil.AppLockConstants.INITIAL_SET, AppLockUtil.AppLockConstants.OTHER_CASE);
    }


    @Override
    public void onActivityPaused(Activity activity) {

        // Setting FLAG_SECURE on pause blanks a protected screen's recents thumbnail; exempt
        // screens, or a disabled passcode, clear it instead.
        if (!AppLockUtil.disableHideFromRecents) {
            if (!isPassCodeEnabled() || isExemptedScreens(activity)) {
                // clear flag hide from recent
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                boolean flag=AppLockUtil.getBoolean(AppLockUtil.AppLockConstants.HIDE_FROM_RECENTS,true);
                if (flag) {
                    // set flag hide from recents
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    //clear secure flag
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }

        //Unregister call back
        if (gestureReceiver != null) {
            try {
                activity.unregisterReceiver(gestureReceiver);
            } catch (Exception e) {

            }
        }
    }


    private Boolean isPassCodeEnabled() {
        return AppLockUtil.getInt(AppLockUtil.AppLockConstants.PASSCODE_STATUS, AppLockUtil.AppLockConstants.STATUS_NEGATIVE) == AppLockUtil.AppLockConstants.STATUS_TRUE;
    }

    private void startPassCodeScreenActivity(Activity activity) {
        appUnlockedFlag = false;
        lastResumedActivity = activity.getLocalClassName();
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing lock screen forward instead of
        // stacking another copy.
        Intent intent = new Intent(activity.getApplicationContext(), PasscodeLockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(AppLockUtil.AppLockConstants.INTENT_STARTED_FROM, AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE);
        activity.startActivityForResult(intent, AppLockUtil.ActivityRequestCode.LOCK_SCREEN_REQUEST_CODE);
    }

    private Boolean checkAppUnlockedStatus() {
        return !appUnlockedFlag;
    }

    private Boolean checkBackgroundFlagStatus() {
        if (backgroundFlag) {
            backgroundFlag = false;
            return true;
        }
        return false;
    }

    /**
     * Matched by the activity's exact class; a null ignore list leaves only PasscodeLockActivity
     * exempt.
     */
    private Boolean isExemptedScreens(Activity activity) {
        //Add any other screen in side this if condition.
        return activity instanceof PasscodeLockActivity || (ActionListener.getIgnoreActivitiesList() != null && ActionListener.getIgnoreActivitiesList().contains(activity.getClass()));
    }

    private void checkPasscodeConditions(Activity activity) {

        if (isPassCodeEnabled()) {

            if (isExemptedScreens(activity))
                isCurrentActivityExculded = true;
            else {
                isCurrentActivityExculded = false;

                //for taking screen shots and navigating to recent page of current Activity
                if (!AppLockUtil.disableHideFromRecents) {
                    // While a protected screen is in front, the flag is cleared so the screen
                    // behaves normally; FLAG_SECURE is applied only on pause, and the receiver is
                    // registered meanwhile.
                    if (AppLockUtil.getBoolean(AppLockUtil.AppLockConstants.HIDE_FROM_RECENTS, true)) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        gestureReceiver = new GestureReceiver(activity);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
                        {
                            activity.registerReceiver(gestureReceiver, mFilter,Context.RECEIVER_EXPORTED);
                        }
                        else
                        {
                            activity.registerReceiver(gestureReceiver, mFilter);
                        }


                    } else
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

                }
                // Leave the app when the lock screen was closed with back press
                if (AppLockUtil.getInt(AppLockUtil.AppLockConstants.BACK_PRESSED, AppLockUtil.AppLockConstants.STATUS_NEGATIVE) == AppLockUtil.AppLockConstants.STATUS_TRUE) {

                    // ActionListener chooses between finishing every activity of this task
                    // affinity and sending the user to the home screen.
                    if (ActionListener.getShouldFinishActivityOnBackPress()) {
                        ActivityCompat.finishAffinity(activity);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                } else if (AppLockUtil.getInt(AppLockUtil.AppLockConstants.INITIAL_SET, AppLockUtil.AppLockConstants.STATUS_NEGATIVE) != AppLockUtil.AppLockConstants.CASE_INITIAL_APPLOCK_SET) {
                    int durationStatus = AppLockUtil.getInt(AppLockUtil.AppLockConstants.WHICH_LOCK_STATUS, AppLockUtil.AppLockConstants.STATUS_NEGATIVE);
                    Long timeStats;

                    // A duration of 0 bypasses the timer and goes straight to the lock checks
                    // below; any other value, including an unset -1, can take the auto-unlock
                    // path.
                    if (durationStatus != AppLockUtil.AppLockConstants.PIN_UNFILL) {
                        timeStats = AppLockUtil.getLong(AppLockUtil.AppLockConstants.TIME_STATS, AppLockUtil.AppLockConstants.STATUS_NEGATIVE);

                        // Unlock automatically unless the chosen lock duration has elapsed
                        if ((durationStatus != 1 && durationStatus != 2 && durationStatus != 3) || timeStats == -1 || !AppLockUtil.checkTimeDifference(durationStatus, timeStats)) {
                            // Setting -1 lets the next background trip write a fresh stamp. For
                            // example, with duration 1, leaving at 500,000 and returning at
                            // 530,000 takes this path; returning at 600,000 skips it and heads for
                            // the lock screen.
                            AppLockUtil.put(AppLockUtil.AppLockConstants.TIME_STATS, (long) -1);

                            // An app marked unlocked goes on only if a background trip is pending,
                            // and this consumes its flag; an app that is still locked goes on
                            // regardless.
                            if (!checkAppUnlockedStatus()) {
                                if (!checkBackgroundFlagStatus()) {
                                    return;
                                }
                            }

                            if (!AppLifeCycleObserver.toShowAppLock)
                                return;

                            setAppUnlockedStatus();
                            ActionListener.listener.onAutoUnlocked();
                            return;
                        }
                    }

                    if (!checkAppUnlockedStatus()) {
                        if (!checkBackgroundFlagStatus()) {
                            return;
                        }
                    }

                    if (!AppLifeCycleObserver.toShowAppLock)
                        return;


                    // While the app is marked unlocked, a recorded launching activity stops
                    // another lock screen from being started.
                    if (lastResumedActivity != null && !checkAppUnlockedStatus())
                        return;

                    startPassCodeScreenActivity(activity);
                }
            }

        } else {

            if (!AppLockUtil.disableHideFromRecents) {

                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }



    }

    static void resetAppUnlockedFlag() {
        appUnlockedFlag = true;
    }

    /**
     * Called from AppLockUtil.checkTimeDifference when the delay has not yet passed, so the
     * pending trip is dropped.
     */
    static void resetBackgroundFlagChange() {
        backgroundFlag = false;
    }

    /**
     * Stops of the tracked activity go unrecorded until setResumeFlag, or a resume of another
     * non-exempt activity, clears this flag.
     */
    static void resetToDefault() {
        resetFlag = true;
    }

    /**
     * Lets the next resume of an unlocked app pass the background check, as after a real trip,
     * without stamping TIME_STATS.
     */
    static void setLockScreenExcludedStatus() {
        backgroundFlag = true;
        lastResumedActivity = null;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
