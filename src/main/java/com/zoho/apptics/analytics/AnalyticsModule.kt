/*
 * Contract through which analytics code reaches Apptics core; AnalyticsModuleImpl implements it,
 * forwarding engagements to the core EngagementManager and reading the shared popup theme and
 * preferences.
 */
package com.zoho.apptics.analytics

import android.content.Context
import android.content.SharedPreferences
import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.EngagementManager

/**
 * What analytics needs from Apptics: where engagements go, its preferences, context and popup theme.
 */
interface AnalyticsModule {
    val popupTheme: Int
    val engagementPreference: SharedPreferences
    val engagementContext: Context

    fun engagementManager(): EngagementManager

    fun addEngagementData(engagement: AppticsEngagement)
}
