/*
 * Holds app lock settings in static fields shared across the process: listener, icon, screen
 * capture, whether the user may disable the lock, activities to ignore, back-press behavior and
 * maximum attempts. AppLock's public methods forward here, and package classes read the values
 * through the static getters. The ZUID and default PIN are not kept in fields but written through
 * AppLockUtil. Field values last only for the process and return to their defaults on restart.
 */
package com.zoho.applock;

import java.util.List;

class ActionListener {
    /**
     * Package-visible so other classes can read it directly; it is null until setListener runs.
     */
    static AppLockListener listener;
    private static boolean screenCapture = false;
    private static boolean canUserDisableAppLock=true;
    /**
     * Starts at -1 until setAppIconResource is called.
     */
    static int appIconResource=-1;
    private static List<Class> ignoreActivitiesList;
    private static boolean shouldFinishActivityOnBackPress = true;
    /**
     * Defaults to 6; setMaxAttempts accepts any int without a range check.
     */
    private static int maxAttempts=6;


    static int getMaxAttempts() {
        return maxAttempts;
    }

    static void setMaxAttempts(int maxAttempts) {
        ActionListener.maxAttempts = maxAttempts;

    }


    static void setShouldFinishActivityOnBackPress(boolean shouldFinishActivityOnBackPress) {
        ActionListener.shouldFinishActivityOnBackPress = shouldFinishActivityOnBackPress;
    }

    static boolean getShouldFinishActivityOnBackPress() {
        return shouldFinishActivityOnBackPress;
    }

    static List<Class> getIgnoreActivitiesList() {
        return ignoreActivitiesList;
    }

    static void setAppIconResource(int resource) {
        appIconResource = resource;
    }

    static int getAppIconResource() {
        return appIconResource;
    }

    static boolean getCanUserDisableAppLock() {
        return canUserDisableAppLock;
    }

    /**
     * Stored through AppLockUtil.putZUIDInPrefs under the CURRENT_USER_ZUID key, not in a field.
     */
    static void setCurrentUserZUID(String userZUID) {
        AppLockUtil.putZUIDInPrefs("CURRENT_USER_ZUID", userZUID);
    }

    static void setCanUserDisableAppLock(boolean canUserDisableAppLock) {
        ActionListener.canUserDisableAppLock = canUserDisableAppLock;
    }

    static void setListener(AppLockListener listener)
    {
        ActionListener.listener = listener;
    }

    /**
     * Writes the PIN, sets PASSCODE_STATUS and INITIAL_SET to 1, resets the unlocked flag in
     * RegisteredActvityCallback, then sets WHICH_LOCK_STATUS to 0.
     */
    static void setDefaultPin(String pin) {
        AppLockUtil.put("PIN", pin);
        AppLockUtil.put("PASSCODE_STATUS", 1);
        AppLockUtil.put("INITIAL_SET", 1);
        RegisteredActvityCallback.resetAppUnlockedFlag();

        AppLockUtil.put("WHICH_LOCK_STATUS", 0);
    }

    static boolean getIsScreenCaptureAllowed() {
        return screenCapture;
    }

    static void setScreenCapture(boolean isScreenCaptureAllowed) {
        screenCapture = isScreenCaptureAllowed;
    }

    static void setIgnoreActivitiesList(List<Class> ignoreActivitiesListValue) {
         // Keeps the caller's list reference as is, so later changes to that list show up in
         // getIgnoreActivitiesList.
         ignoreActivitiesList = ignoreActivitiesListValue;
    }



}
