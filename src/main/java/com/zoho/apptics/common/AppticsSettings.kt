package com.zoho.apptics.common

import androidx.annotation.StyleRes

import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.di.AppticsCoreGraph

import java.util.Locale

object AppticsSettings {

    /**
     * Set the tracking state of app data collection.
     */
    fun setTrackingStatus(trackingState: AppticsTrackingState) {
        // Only the state's value is stored; getTrackingStatus maps it back to the enum.
        AppticsCoreGraph.appticsDeviceTrackingState.setCurrentTrackingState(trackingState.value)
    }

    /**
     * Get the current tracking state, or UNKNOWN if the stored value matches none.
     */
    fun getTrackingStatus(): AppticsTrackingState {
        val currentTrackingState = AppticsCoreGraph.appticsDeviceTrackingState.getCurrentTrackingState()
        return AppticsTrackingState.values().firstOrNull { it.value == currentTrackingState }
            ?: AppticsTrackingState.UNKNOWN
    }

    /**
     * Set custom theme resource to get used in modules for their UI surfaces to fit the app theme.
     */
    fun setThemeRes(@StyleRes themeRes: Int) {
        // Stored globally, so it applies to module UI created after this call.
        AppticsModule.themeRes = themeRes
    }

    /**
     * Apptics will try to use dynamic theme colors for its views.
     * Implement MaterialComponents for this to work as expected.
     *
     * Example :
     * 1. Use Theme.MaterialComponents.DayNight.DarkActionBar instead of Theme.AppCompat.DayNight.DarkActionBar as base parent
     * 2. Set app:materialThemeOverlay="@style/CustomThemeName" attr in your views.
     * 3. Finally, set primary color to ?attr/colorPrimary or ?attr/colorSurface color in your views.
     *
     */
    fun enableDynamicTheming() {
        AppticsModule.dynamicTheming = true
    }

    /**
     * Set custom theme resource to get used in modules for their popups to fit the app theme.
     */
    fun setPopupThemeRes(@StyleRes popupThemeRes: Int) {
        // A value of 0 makes popups fall back to the library's default popup theme.
        AppticsModule.popupThemeRes = popupThemeRes
    }

    /**
     * Set Locale to be used by Apptics.
     */
    fun setLocale(locale: Locale) {
        // Stored globally for Apptics modules to read.
        AppticsModule.locale = locale
    }
}
