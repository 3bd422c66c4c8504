/*
 * Logs caught exceptions at error level with their stack trace under one tag. The overload that
 * takes a Context ignores it and forwards the exception.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;

/**
 * Reports exceptions caught inside the SDK to the log.
 */
public class LogUtil {
    private static final String TAG = "IAMOAuth2SDK";

    public static void sendLogs(Exception exception, Context context) {
        sendLogs(exception);
    }

    public static void sendLogs(Exception exception) {
        android.util.Log.e(TAG, exception.toString(), exception);
    }
}
