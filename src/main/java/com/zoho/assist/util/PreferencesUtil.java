/*
 * Stores and reads the app's user and session values in one private SharedPreferences file named
 * by PREFS_FILE_NAME, through static getter and setter pairs keyed by the constants below. Each
 * method that takes a Context falls back to MyApplication.getContext() when given null, then opens
 * that same file, so a value written by one method is seen by every reader of the same key. Writes
 * go through apply(), which updates the in-memory copy at once and saves to disk in the
 * background. savePreferences stores the sign-in values together, getAuthToken reverses its Base64
 * step, and deletePreferenceFile wipes them.
 */
package com.zoho.assist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.MyApplication;

import java.io.UnsupportedEncodingException;

/**
 * All members are static and the class holds no state of its own, only key names and the shared
 * file name.
 */
public class PreferencesUtil {
    /**
     * Every method here reads and writes this one file, so keys from different features share one
     * namespace and a new key must not reuse an existing string.
     */
    public static final String PREFS_FILE_NAME = "UserDetails";
    public static final String PREFS_AUTHTOKEN = "authtoken";
    public static final String PREFS_ZUID = "zuid";
    public static final String PREFS_INVITEE = "invitee";
    /**
     * Kept private, so these two keys are reached only through setDclBd/getDclBd and
     * setIsPfx/isPrefixNeeded.
     */
    private static final String PREFS_DCL_BD = "dcl_bd";
    private static final String PREFS_IS_PFX = "is_pfx";
    public static final String PREFS_IS_CHINA = "is_china";
    public static final String PREFS_IS_DCL_REGISTER = "is_dcl_registered";
    public static final String PREFS_IS_EU_HANDLED = "is_eu_handled";
    public static final String PREFS_IS_ASSIST_API_SCOPE_HANDLED = "assistapiscope_handled";
    public static final String PREFS_CLIENT_ID = "clientId";
    public static final String PREFS_DCL_PFX = "dcl_pfx";
    public static final String PREFS_APP_VERSION_CODE = "version_code";
    public static final String PREFS_APP_VERSION_NAME = "version_name";
    public static final String PREFS_SESSION_START_TIME = "session_start_time";
    public static final String PREFS_FIRST_TIME = "is_first_time";
    public static final String PREFS_FIRST_TIME_GESTURE_DIALOG = "is_first_time_gesture_dialog";
    public static final String PREFS_DISP_NAME = "dispName";
    public static final String PREFS_SESSION_CONNECTED = "session_connected";
    public static final String PREFS_IS_FROM_START = "isFromStartScreen";
    public static final String PREFS_PRIMARY_EMAIL = "primaryEmailId";
    public static final String PREFS_SHOULD_SEND_OS_EVENT ="shouldSendOSEvent";
    public static final String PREFS_SHOULD_SEND_LOG_EVENTS ="shouldSendLogEvent";
    public static final String PREFS_TOTAL_RECONNECTS ="totalReconnects";
    /**
     * Charset name used for both encoding and decoding the token, so the byte round trip matches.
     */
    public static final String UTF_8_ENCODING = "UTF-8";
    /**
     * This is a key name despite lacking the PREFS_ prefix; setGuestEmailId and getGuestEmailId
     * use it.
     */
    public static final String GUEST_EMAIL_ID = "guest_email_id";
    public static final String PREFS_PERMISSION_ASKED = "permission_asked";

    /**
     * Writes the signed-in user's values in one batch. authToken must be non-null, since getBytes
     * is called on it; zuid, dispname and email may be null, and putString with null removes that
     * key. The client id is reset to "-1" on every call.
     */
    public static void savePreferences(Context context, String authToken,String zuid,String dispname,String email) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        String encode = null;
        // Base64.DEFAULT wraps lines and ends with a newline: token "ab" gives bytes 0x61 0x62 and
        // is stored as "YWI=\n"; getAuthToken decodes with the same flag, which ignores the
        // newline.
        try {
            /*
            RDS Core Encode
             */
            encode = Base64.encodeToString(authToken.getBytes(UTF_8_ENCODING), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e){
            // If this branch is taken, encode stays null and the putString below removes any
            // stored token.
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
        editor.putString(PREFS_AUTHTOKEN, encode);
        editor.putString(PREFS_ZUID,zuid);
        editor.putString(PREFS_DISP_NAME,dispname);
        editor.putString(PREFS_PRIMARY_EMAIL,email);
        editor.putString(PREFS_CLIENT_ID, "-1");
        // A single apply() updates all five values together in memory, so a reader does not see
        // the new token beside the old zuid.
        editor.apply();
    }

    /**
     * Returns null when no zuid has been saved or after deletePreferenceFile.
     */
    public static String getZuid(Context context){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefsFile.getString(PREFS_ZUID, null);
    }

    /**
     * Reverses the Base64 step of savePreferences. Returns null when no context is available, when
     * no token is stored, or when the charset lookup fails.
     */
    public static String getAuthToken(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        // Unlike the other Context-taking methods, this one tolerates a missing fallback context
        // and returns null.
        if(context==null) return null;
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        String authenticationToken = prefsFile.getString(PREFS_AUTHTOKEN, null);
        if (authenticationToken != null) {
            try {
                // A stored "YWI=\n" decodes to bytes 0x61 0x62, which become "ab" below.
                byte[] data = Base64.decode(authenticationToken, Base64.DEFAULT);
                authenticationToken = new String(data, UTF_8_ENCODING);
            } catch (UnsupportedEncodingException e){
                Log.e(getLocalClassName(), "RDS Core Exception", e);
                authenticationToken = null;
            }
        }
        return authenticationToken;
    }


    /**
     * Empties both the main file and the "OtherLogin" file; only their entries are removed, the
     * files stay. The context must be non-null after the fallback.
     */
    public static void deletePreferenceFile(Context context){
        if (context == null) {
            context = MyApplication.getContext();
        }
        context.getSharedPreferences(PREFS_FILE_NAME,Context.MODE_PRIVATE).edit().clear().apply();
        try {
            // A failure clearing the second file is logged and swallowed; the main file was
            // already cleared the line before, so it stays cleared either way.
            context.getSharedPreferences("OtherLogin", Context.MODE_PRIVATE).edit().clear().apply();
        }catch (Exception e){
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }


    /**
     * Generic String write to the shared file; passing a null value removes the key.
     */
    public static void saveValueToPreferences(Context context, String key, String value) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key is absent; the key must hold a String, as SharedPreferences throws
     * ClassCastException when getString meets another type.
     */
    public static String getFromPreferences(Context context, String key){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefsFile.getString(key, null);
    }

    /**
     * Same lookup, but returns defaultValue when the key is absent.
     */
    public static String getFromPreferences(Context context, String key,String defaultValue){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefsFile.getString(key, defaultValue);
    }

    /**
     * Removes the key only when it currently holds a non-null String; the key must be absent or
     * hold a String, because the check reads it with getString.
     */
    public static void deleteFromPreferenecs(Context context, String key){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        // When the key is absent nothing is written and no apply() runs.
        if(prefsFile.getString(key,null)!=null){
            editor.remove(key).apply();
        }
    }

    /**
     * Stored as a long, so it must be read back with getSessionStartTime and not through the
     * String getters.
     */
    public static void setSessionStartTime(Context context, long currentTimeMillis) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putLong(PREFS_SESSION_START_TIME, currentTimeMillis);
        editor.apply();
    }

    public static long getSessionStartTime(Context context){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // -1 means no start time is stored, e.g. on a fresh install or after deletePreferenceFile.
        return prefsFile.getLong(PREFS_SESSION_START_TIME, -1);
    }

    /**
     * The guestName argument is saved under GUEST_EMAIL_ID and read back by getGuestEmailId.
     */
    public static void setGuestEmailId(Context context, String guestName) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putString(GUEST_EMAIL_ID, guestName);
        editor.apply();
    }

    public static String getGuestEmailId(Context context){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Falls back to the literal "Guest" when nothing is stored.
        return prefsFile.getString(GUEST_EMAIL_ID, "Guest");
    }

    public static void setPrefsFirstTime(Context context, boolean value){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putBoolean(PREFS_FIRST_TIME, value);
        editor.apply();
    }

    /**
     * Returns true until setPrefsFirstTime stores a value, then returns that stored value.
     */
    public static boolean isFirstLoad(Context context){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        if (prefsFile.contains(PREFS_FIRST_TIME)) return prefsFile.getBoolean(PREFS_FIRST_TIME, true);
        return true;
    }

    public static void setFirstGestureDialogShow(Context context, boolean value){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putBoolean(PREFS_FIRST_TIME_GESTURE_DIALOG, value);
        editor.apply();
    }

    /**
     * Returns true until setFirstGestureDialogShow stores a value, then returns that stored value.
     */
    public static boolean shouldShowGestureDialog(Context context){
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        if (prefsFile.contains(PREFS_FIRST_TIME_GESTURE_DIALOG)) return prefsFile.getBoolean(PREFS_FIRST_TIME_GESTURE_DIALOG, true);
        else return true;
    }

    public static void setDclPfx(Context context, String dclPfx) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putString(PREFS_DCL_PFX, dclPfx);
        editor.apply();
    }

    public static String getDclPfx(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when no prefix is stored, so concatenating it
        // adds nothing.
        return prefsFile.getString(PREFS_DCL_PFX, "");
    }

    public static void setIsPfx(Context context, boolean isPfx) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putBoolean(PREFS_IS_PFX, isPfx);
        editor.apply();
    }

    public static boolean isPrefixNeeded(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Returns false when setIsPfx has never run.
        return prefsFile.getBoolean(PREFS_IS_PFX, false);
    }

    public static void setIsChina(Context context, boolean isChina) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putBoolean(PREFS_IS_CHINA, isChina);
        editor.apply();
    }

    public static boolean isChinaDomain(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Returns false when setIsChina has never run.
        return prefsFile.getBoolean(PREFS_IS_CHINA, false);
    }

    /**
     * Set Dcl bd of the user
     * zoho.com for example
     * @param context application context
     * @param dclbd Dcl bd
     */
    public static void setDclBd(Context context, String dclbd) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsFile.edit();
        editor.putString(PREFS_DCL_BD, dclbd);
        editor.apply();
    }

    /**
     * Get Dcl bd of the user
     * @param context application context
     * @return Dcl bd
     */
    public static String getDclBd(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // The default domain is returned when setDclBd has not run or the file has been cleared.
        return prefsFile.getString(PREFS_DCL_BD, "zoho.com");
    }

    /**
     * Reads the same file through the activity instead of the Context fallback; a null activity
     * yields false without trying MyApplication.
     */
    public static boolean isPermissionAsked(AppCompatActivity appCompatActivity) {
        if (appCompatActivity != null) {
            SharedPreferences prefsFile = appCompatActivity.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            return prefsFile.getBoolean(PREFS_PERMISSION_ASKED, false);
        }
        return false;
    }

    /**
     * With a null activity the flag is not written.
     */
    public static void setPermissionAsked(AppCompatActivity appCompatActivity, boolean value) {
        if (appCompatActivity != null) {
            SharedPreferences prefsFile = appCompatActivity.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsFile.edit();
            editor.putBoolean(PREFS_PERMISSION_ASKED, value);
            editor.apply();
        }
    }

    /**
     * The version code is read as a String, with "-1" when unset, so it must be stored as text,
     * for example through saveValueToPreferences.
     */
    public static String getAppVersionCode(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefsFile.getString(PREFS_APP_VERSION_CODE, "-1");
    }

    /**
     * Returns the flag as text, defaulting to "false"; the key must hold a String, so it can be
     * written with saveValueToPreferences but not with a boolean put.
     */
    public static String isEUChangeHandled(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefsFile.getString(PREFS_IS_EU_HANDLED, "false");
    }

    /**
     * Same String-valued flag pattern as isEUChangeHandled, for the scope key.
     */
    public static String isAssistScopeHandled(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefsFile.getString(PREFS_IS_ASSIST_API_SCOPE_HANDLED, "false");
    }

    /**
     * Reads the boolean written by setRegisterUser and returns false when it was never set.
     */
    public static boolean hasRegisteredDcl(Context context) {
        SharedPreferences prefsFile;
        if (context == null) {
            context = MyApplication.getContext();
        }
        prefsFile = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefsFile.getBoolean(PREFS_IS_DCL_REGISTER, false);
    }

    /**
     * Writes the key that hasRegisteredDcl reads, but needs an activity; a null activity skips the
     * write.
     */
    public static void setRegisterUser(AppCompatActivity appCompatActivity, boolean value) {
        if (appCompatActivity != null) {
            SharedPreferences prefsFile = appCompatActivity.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsFile.edit();
            editor.putBoolean(PREFS_IS_DCL_REGISTER, value);
            editor.apply();
        }
    }

    /**
     * Fixed tag for the Log.e calls in this class.
     */
    private static String getLocalClassName() {
        return "PreferenceUtil";
    }
}
