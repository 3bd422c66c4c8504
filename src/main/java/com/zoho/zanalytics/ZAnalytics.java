/*
 * Keeps all its state in one private SharedPreferences file: the enabled flag, the user's email
 * and the user's anonymous flag. The file is opened by init or by the first enable or disable
 * call. Until then isEnabled answers false, currentUser answers null and User's methods do
 * nothing. ZAnalyticsEvents reads both package-private accessors before it writes any log line.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Entry point of the analytics library: the on/off switch (kept across launches) and the tracked
 * user. Events are recorded through ZAnalyticsEvents while tracking is on.
 */
public class ZAnalytics {

    private static final String PREFS = "zanalytics";
    /**
     * Shared by every static method and by User, and null until init or prefs(Context) assigns it.
     */
    private static SharedPreferences prefs;
    private static boolean showModeAlert = true;

    public static void init(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void enable(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void disable(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }

    /** Stops the alert that tells a developer the app runs in a test mode of the library. */
    public static void dontShowModeAlert() {
        showModeAlert = false;
    }

    public static User getUserInstance() {
        return new User();
    }

    static boolean isEnabled() {
        // A missing key counts as enabled, so tracking is on from the moment the file opens until
        // disable stores false.
        return prefs != null && prefs.getBoolean("enabled", true);
    }

    /** The current user, or null before one is set. */
    static UInfo currentUser() {
        // The email key alone marks a user as set. A missing anonymous flag reads as "true", so
        // such a user counts as anonymous.
        if (prefs == null || !prefs.contains("user_email")) return null;
        return new UInfo(prefs.getString("user_email", ""), prefs.getString("user_anonymous", "true"));
    }

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context, so the static field never holds on to an Activity
        // that was passed in.
        if (prefs == null) prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Builds the tracked user: set the email id, then register the user with
     * setUserWithNoConsent; removeUser forgets the user.
     */
    public static class User {
        /**
         * Starts empty, so registering a user without calling setEmailId stores an empty email
         * that still counts as a set user.
         */
        private String emailId = "";

        public enum DefaultType {
            ANONYMOUS
        }

        public User setEmailId(String emailId) {
            this.emailId = emailId;
            return this;
        }

        public void setUserWithNoConsent(DefaultType type) {
            if (prefs == null) return;
            // Stores String.valueOf of the comparison, so ANONYMOUS gives "true" and null gives
            // "false". Both keys are written in the same apply.
            prefs.edit().putString("user_email", emailId)
                    .putString("user_anonymous", String.valueOf(type == DefaultType.ANONYMOUS)).apply();
        }

        public void removeUser() {
            if (prefs == null) return;
            prefs.edit().remove("user_email").remove("user_anonymous").apply();
        }
    }
}
