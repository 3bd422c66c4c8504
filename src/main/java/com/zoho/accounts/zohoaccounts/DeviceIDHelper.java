/*
 * Both methods go through PreferenceHelper under the one key "device_id", so getDeviceId returns
 * whatever setDeviceId stored last.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;

/**
 * The id the accounts server gave this device (with a token), kept in the SDK's preferences.
 */
class DeviceIDHelper {
    private static final String DEVICE_ID = "device_id";

    static String getDeviceId(Context context) {
        return PreferenceHelper.getFromStoredPref(context, DEVICE_ID);
    }

    static void setDeviceId(Context context, String deviceId) {
        PreferenceHelper.setIntoStoredPref(context, DEVICE_ID, deviceId);
    }
}
