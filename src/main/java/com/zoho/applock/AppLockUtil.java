/*
 * Stores app-lock state in SharedPreferences through one static application Context, and holds the
 * request codes, preference keys and status codes the lock classes share. Each get and put
 * overload and remove resolves its file through getSharedPref. That method picks a per-user file
 * named by the stored CURRENT_USER_ZUID, or falls back to the shared PasscodeSettings file, so
 * putZUIDInPrefs can change which data later calls see. setAppContext must run before any
 * preference call. checkTimeDifference compares SystemClock.elapsedRealtime with the stored
 * background time to decide whether the lock is due.
 */
package com.zoho.applock;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class AppLockUtil {

    /**
     * Codes for startActivityForResult; RegisteredActvityCallback passes LOCK_SCREEN_REQUEST_CODE
     * both as the request code and as the INTENT_STARTED_FROM extra when it opens
     * PasscodeLockActivity.
     */
    public interface ActivityRequestCode {
        int TURN_PASSCODE_ON_REQUEST_CODE = 101;
        int TURN_PASSCODE_OFF_REQUEST_CODE = 102;
        int CHANGE_PASSCODE_REQUEST_CODE = 401;
        int TURN_PASSCODE_ON_RESULT_CODE = 201;
        int TURN_PASSCODE_OFF_RESULT_CODE = 202;
        int ONBOARD_REQUEST_CODE = 155;
        int SECURITY_SETTINGS_REQUEST_CODE = 301;
        int SETTINGS_DEFAULT_REQUEST_CODE = 108;
        int LOCK_SCREEN_REQUEST_CODE = 149;
    }

    public interface AppLockConstants {
        String SHARED_PREFS_NAME = "PasscodeSettings";

        String INTENT_STARTED_FROM = "INTENT_STARTED_FROM";
        String HAS_DEVICE_REBOOTED = "DEVICE_REBOOTED";

        String PIN = "PIN";
        // SharedPreferences Keys
        String PASSCODE_STATUS = "PASSCODE_STATUS";
        String WHICH_LOCK_STATUS = "WHICH_LOCK_STATUS";
        String TIME_STATS = "TIME_STATS";
        String FORGOTPASSCODE_STATUS_MESSAGE = "FORGOTPASSCODE_STATUS_MESSAGE";
        String ATTEMPTS = "ATTEMPTS";
        String ATTEMPTS_LIMIT_REACHED = "ATTEMPTS_LIMIT_REACHED";
        String FINGERPRINT_STATUS = "FINGERPRINT_STATUS";
        String FINGERPRINT_ENABLED = "FINGERPRINT_ENABLED";
        String INITIAL_SET = "INITIAL_SET";
        String HIDE_FROM_RECENTS = "HIDE_FROM_RECENTS";
        String SCREEN_CAPTURE = "SCREEN_CAPTURE";
        String BACK_PRESSED = "BACK_PRESSED";
        String ZUID_INIZIALIZED = "ZUID_INIZIALIZED";
        String CURRENT_USER_ZUID = "CURRENT_USER_ZUID";

        String IS_RESTART_TRIGGERED_BY_APPLOCK = "IS_RESTART_TRIGGERED_BY_APPLOCK";

        String ENCRYPTED_WITH_DEF_KEY = "ENCRYPTED_WITH_DEF_KEY";

        int FILL = 1;
        int UNFILL = 0;

        int CASE_INITIAL_APPLOCK_SET = 1;
        int OTHER_CASE = 0;

        int TYPE_BOOLEAN = 1;
        int TYPE_INT = 2;
        int TYPE_STRING = 3;
        int TYPE_LONG = 4;

        /**
         * PIN_UNFILL is compared with WHICH_LOCK_STATUS in RegisteredActvityCallback, where a
         * duration of 0 skips the elapsed-time check. ERROR_CODE_FILL equals STATUS_TRUE, so
         * writing it to PASSCODE_STATUS marks the passcode as enabled.
         */
        int PIN_UNFILL = 0;
        int ERROR_CODE_FILL = 1;

        int STATUS_NEGATIVE = -1;
        int STATUS_FALSE = 0;
        int STATUS_TRUE = 1;
        String FINGERPRINT_CONSENT = "FINGERPRINT_CONSENT";
        String UNLOCK_STATUS = "UNLOCK_STATUS";
    }

    public interface StatusCode {
        int LOCK_STATUS = 1;
        int DURATION_STATUS = 2;
        int MAX_ATTEMPTS_STATUS = 3;
    }
    public static final int FINGER_PRINTS_NOT_ENROLLED=1;
    public static final int FINGER_PRINT_NOT_SUPPORTED=0;
    public static final int FINGER_PRINT_AVAILABLE=2;
    /**
     * Set by setAppContext and dereferenced by every preference method, so a preference call made
     * before that throws NullPointerException.
     */
    public static Context context;
    /**
     * While true, RegisteredActvityCallback never touches FLAG_SECURE or registers its receiver;
     * HIDE_FROM_RECENTS matters only once this is false.
     */
    public static boolean disableHideFromRecents=true;
    public static final String PASSCCODE_LOCK_SCREEN ="com.zoho.applock.PasscodeLockActivity";
    public static final String ZERO_INSIDE_PARENTHESIS="{0}";
    public static final String RESOURCEFILE_NAME="_resourcefile.txt";
    public static final String ZOHO_CRM_ACTIVITY_SCREEN="ZohoCRMActivity";
    /**
     * Lock delays in milliseconds for duration codes 1, 2 and 3: 60,000, 300,000 and 600,000.
     */
    private static final int TIME_INTERVAL_ONE = 1000 * 60; // 1 minute
    private static final int TIME_INTERVAL_TWO = 1000 * 60 * 5; // 5 minute
    private static final int TIME_INTERVAL_THREE = 1000 * 60 * 10; // 10 minutes

    /**
     * Returns true when the lock is due. elapsedRealtime restarts from zero at boot, so if the
     * stored reboot flag is set or the clock reads below timeStats, the flag is cleared and the
     * lock is forced. Otherwise the gap is checked against the interval for the code. For example,
     * code 2 with timeStats 1,000,000 and a clock of 1,200,000 gives 200,000, which is below
     * 300,000, so the method returns false and clears the background flag; a clock of 1,400,000
     * returns true. A zero gap, or a code outside 1 to 3, returns false and leaves the flag
     * untouched.
     */
    public static Boolean checkTimeDifference(int durationStatus, Long timeStats){

        Boolean isLockedDown = false;
        Long currentTime = SystemClock.elapsedRealtime();
        boolean isRebooted = getBoolean(AppLockConstants.HAS_DEVICE_REBOOTED, false);

        if (!isRebooted && currentTime >= timeStats) {
            Long diff = currentTime - timeStats;
            if (diff > 0) {
                switch (durationStatus) {
                    case 1:
                        if (diff >= TIME_INTERVAL_ONE)
                            isLockedDown = true;
                        else
                            RegisteredActvityCallback.resetBackgroundFlagChange();
                        break;
                    case 2:
                        if (diff >= TIME_INTERVAL_TWO)
                            isLockedDown = true;
                        else
                            RegisteredActvityCallback.resetBackgroundFlagChange();
                        break;
                    case 3:
                        if (diff >= TIME_INTERVAL_THREE)
                            isLockedDown = true;
                        else
                            RegisteredActvityCallback.resetBackgroundFlagChange();
                        break;
                }
            }
        } else {
            put(AppLockConstants.HAS_DEVICE_REBOOTED, false);
            isLockedDown = true;
        }
        return isLockedDown ;
    }
    /**
     * True when the system reports lock task (screen pinning) mode in any state other than none; a
     * missing ActivityManager gives false.
     */
    static boolean isLockTaskModeRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    /**
     * Resets the status, duration, forgot-passcode, attempt and fingerprint values in the current
     * file, turns hide-from-recents back on and deletes the PIN. clearAppLockData writes the same
     * values but keeps the PIN.
     */
    public static void clearAllAppLockSettings() {
        // clear passlockstatus
        put(AppLockConstants.PASSCODE_STATUS, 0);
        put(AppLockConstants.WHICH_LOCK_STATUS, 0);
        put(AppLockConstants.FORGOTPASSCODE_STATUS_MESSAGE, 0);
        put(AppLockConstants.ATTEMPTS, 0);
        put(AppLockConstants.ATTEMPTS_LIMIT_REACHED, false);
        put(AppLockConstants.FINGERPRINT_ENABLED, 0);
        put(AppLockConstants.HIDE_FROM_RECENTS, true);
        remove(AppLockConstants.PIN);
    }

    public static void clearAppLockData(){
        put(AppLockConstants.PASSCODE_STATUS, 0);
        put(AppLockConstants.WHICH_LOCK_STATUS, 0);
        put(AppLockConstants.FORGOTPASSCODE_STATUS_MESSAGE, 0);
        put(AppLockConstants.ATTEMPTS, 0);
        put(AppLockConstants.ATTEMPTS_LIMIT_REACHED, false);
        put(AppLockConstants.FINGERPRINT_ENABLED, 0);
        put(AppLockConstants.HIDE_FROM_RECENTS, true);
    }

    /**
     * Lock and duration status come from preferences, with -1 when unset; the attempt limit comes
     * from ActionListener.
     */
    public static int getStatus(int code) {
        switch (code) {
            case StatusCode.LOCK_STATUS:
                return getInt(AppLockConstants.PASSCODE_STATUS, AppLockConstants.STATUS_NEGATIVE);
            case StatusCode.DURATION_STATUS:
                return getInt(AppLockConstants.WHICH_LOCK_STATUS, AppLockConstants.STATUS_NEGATIVE);
            case StatusCode.MAX_ATTEMPTS_STATUS:
                return ActionListener.getMaxAttempts();
            default:
                throw new IllegalArgumentException("Illegal Argument Passed");
        }
    }

    /**
     * Commits synchronously, so the value is on disk when the method returns. The cast must match
     * type or a ClassCastException is thrown; an unknown type commits an empty edit.
     */
    private static void put(String key, Object value, int type) {
        SharedPreferences.Editor editor = getSharedPref().edit();
        switch (type) {
            case AppLockConstants.TYPE_BOOLEAN:
                editor.putBoolean(key, (boolean) value);
                break;
            case AppLockConstants.TYPE_INT:
                editor.putInt(key, (int) value);
                break;
            case AppLockConstants.TYPE_STRING:
                editor.putString(key, (String) value);
                break;
            case AppLockConstants.TYPE_LONG:
                editor.putLong(key, (Long) value);
                break;
            default:
                break;
        }
        editor.commit();
    }

    public static void put(String key, long value) {
        put(key, value, AppLockConstants.TYPE_LONG);
    }

    public static void put(String key, boolean value) {
        put(key, value, AppLockConstants.TYPE_BOOLEAN);
    }

    public static void put(String key, String value) {
        put(key, value, AppLockConstants.TYPE_STRING);
    }

    public static void remove(String key) {
        getSharedPref().edit().remove(key).commit();
    }
    /**
     * Stores zuid under key in PasscodeSettings, then opens the file named zuid. If that file was
     * initialized before and still holds a PIN, PASSCODE_STATUS is set to 1 so the passcode counts
     * as enabled again; otherwise the file is only marked initialized. When key is
     * CURRENT_USER_ZUID, getSharedPref then routes later reads and writes to this file.
     */
    public static void putZUIDInPrefs(String key,String zuid) {

            SharedPreferences.Editor editor = context.getSharedPreferences(AppLockConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, zuid);
            editor.commit();

            SharedPreferences sharedPreferences= context.getSharedPreferences(zuid, Context.MODE_PRIVATE);
            SharedPreferences.Editor custom_editor = context.getSharedPreferences(zuid, Context.MODE_PRIVATE).edit();


            if (sharedPreferences.contains(AppLockConstants.ZUID_INIZIALIZED) && sharedPreferences.contains(AppLockConstants.PIN)) {
                custom_editor.putInt(AppLockConstants.PASSCODE_STATUS, AppLockConstants.ERROR_CODE_FILL);
            } else {
                custom_editor.putBoolean(AppLockConstants.ZUID_INIZIALIZED, true);
            }
            custom_editor.commit();

    }


    public static void put(String key, int value) {
        put(key, value, AppLockConstants.TYPE_INT);
    }

    /**
     * The CURRENT_USER_ZUID pointer is always read from PasscodeSettings; when none is stored,
     * that shared file holds the lock data itself.
     */
    public static SharedPreferences getSharedPref() {
        String currentUser = context.getSharedPreferences(AppLockConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(AppLockConstants.CURRENT_USER_ZUID, null);
        if (currentUser != null ) {
                return context.getSharedPreferences(currentUser, Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences(AppLockConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        }
    }


    public static String getString(String key, String def) {
        return getSharedPref().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getSharedPref().getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return getSharedPref().getLong(key, def);
    }

    public static int getInt(String key) {
        return getSharedPref().getInt(key, AppLockConstants.STATUS_NEGATIVE);
    }

    public static int getInt(String key, int def) {
        return getSharedPref().getInt(key, def);
    }
    /**
     * Scales by screen density and truncates toward zero, so 7 dp at density 1.5 gives 10.5 px and
     * returns 10.
     */
    public static int dpToPx(DisplayMetrics displayMetrics, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static void setAppContext(Application application){
        context=application;
    }

}
