/*
 * Writes network messages at debug level under one fixed tag, so they can be filtered out of
 * logcat.
 */
package com.zoho.accounts.zohoaccounts;

/**
 * The SDK's log of its network traffic (requests, headers, responses), at debug level.
 */
public class Log {
    private static final String TAG = "IAMNetwork";

    public static void networkLog(String message) {
        android.util.Log.d(TAG, message);
    }
}
