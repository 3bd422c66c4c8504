/*
 * Supplies the colors, typeface and style the app lock library draws its passcode and settings
 * screens with. It picks a dark or light palette from the flag passed in. The flag is fixed at
 * construction, so a change of night mode only shows once a new instance is built, and AppLocker
 * builds one when the lock is initialised.
 */
package com.calvodex.remoteaccessplus.helper.security.applock

import android.graphics.Color
import android.graphics.Typeface
import com.calvodex.remoteaccessplus.R

class AppLockThemeManager(private val isDarkModeEnabled: Boolean): com.zoho.applock.AppLockThemeManager() {

    /**
     * The primary, accent and three background getters share one pair: #262626 in dark mode and
     * #FAFBFC in light mode.
     */
    override fun getPrimaryColor(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#262626")
        else
            Color.parseColor("#FAFBFC")
    }

    override fun getAccentColor(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#262626")
        else
            Color.parseColor("#FAFBFC")
    }

    override fun getThemeId(): Int {
        return R.style.AppLockerStyle
    }

    /**
     * The label, action bar title, text and theme accent getters use #FFFFFFFF in dark mode and
     * #000000 in light mode, the opposite end from the backgrounds.
     */
    override fun getDefaultLabelColor(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#FFFFFFFF")
        else
            Color.parseColor("#000000")
    }

    /**
     * Error labels and alert dialog buttons keep the same color in both modes.
     */
    override fun getErrorLabelColor(): Int {
        return Color.parseColor("#990000")
    }

    override fun getTextTypeface(): Typeface {
        return Typeface.DEFAULT
    }

    /**
     * Defers to the library's own hint color.
     */
    override fun getHintTextColor(): Int {
        return super.getHintTextColor()
    }

    override fun getAlertDialogButtonColor(): Int {
        return Color.parseColor("#1273D7")
    }

    override fun getSettingsActionBarTitleColor(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#FFFFFFFF")
        else
            Color.parseColor("#000000")
    }

    override fun getTextColor(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#FFFFFFFF")
        else
            Color.parseColor("#000000")
    }

    override fun getSettingsBackground(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#262626")
        else
            Color.parseColor("#FAFBFC")
    }

    override fun getSettingsCellBackground(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#262626")
        else
            Color.parseColor("#FAFBFC")
    }

    override fun getPasscodeLockBackground(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#262626")
        else
            Color.parseColor("#FAFBFC")
    }

    override fun getThemeAccentColor(): Int {
        return if(isDarkModeEnabled)
            Color.parseColor("#FFFFFFFF")
        else
            Color.parseColor("#000000")
    }
}
