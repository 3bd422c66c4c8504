/*
 * Stores and reads the tracking state as an int under one preference key.
 */
package com.zoho.apptics.core.device

import android.content.SharedPreferences

import com.zoho.apptics.common.AppticsTrackingState

/**
 * The user's tracking choice, kept as the [AppticsTrackingState] value in the Apptics preferences.
 */
class AppticsDeviceTrackingState(private val preferences: SharedPreferences) {

    fun setCurrentTrackingState(state: Int) {
        // apply writes asynchronously, so the new value can be read from memory at once but may
        // reach disk later.
        preferences.edit().putInt(TRACKING_STATE, state).apply()
    }

    fun getCurrentTrackingState(): Int = preferences.getInt(TRACKING_STATE, AppticsTrackingState.UNKNOWN.value)

    /**
     * Only the three usage states count; for example, a stored 3 (crash only), a 4 or nothing
     * stored (-1) gives false.
     */
    fun isUsageTrackingEnabled(): Boolean = getCurrentTrackingState() == AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII.value ||
            getCurrentTrackingState() == AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII.value ||
            getCurrentTrackingState() == AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII.value

    private companion object {
        const val TRACKING_STATE = "trackingState"
    }
}
