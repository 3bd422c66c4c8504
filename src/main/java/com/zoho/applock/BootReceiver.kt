/*
 * Marks DEVICE_REBOOTED true in the PasscodeSettings preferences whenever any broadcast arrives
 * while the app is not in the foreground.
 */
package com.zoho.applock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(mContext: Context?, intent: Intent?) {
        if (!AppLifeCycleObserver.isInForeground && mContext != null) {
            mContext.applicationContext?.getSharedPreferences(
                "PasscodeSettings",
                Context.MODE_PRIVATE
            )?.edit()?.apply { this?.putBoolean("DEVICE_REBOOTED", true)?.apply() }
        }
    }
}
