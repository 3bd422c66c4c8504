/*
 * Stores the app's light, dark or system-following theme choice under the NightMode key and
 * applies it through AppCompatDelegate. The stored integer is also the index into the chooser's
 * three labels: 0 is light, 1 is dark and 2 follows the system, and 2 is used when nothing is
 * stored. setAppTheme reapplies the saved value, showThemeChooser lets the user change it and
 * applies it at once, and isNightMode reports whether the dark look is in effect.
 */
package com.calvodex.remoteaccessplus.ui.settings.theme

import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService

object ThemeManager {
    fun showThemeChooser(
        context: Context
    ) {
        val nightModeText = arrayOf(
            context.getString(R.string.settings_theme_light),
            context.getString(R.string.settings_theme_dark),
            context.getString(R.string.settings_theme_system_default)
        )
        // Preselects the saved entry, which works only because the label order matches the stored
        // codes.
        val currentNightMode = LocalPersistenceService.getInstance().getInt("NightMode", 2)

        val alertDialog = MaterialAlertDialogBuilder(context, R.style.UEMMaterialAlertDialogStyle)
            .setTitle(context.getString(R.string.settings_theme))
            .setPositiveButton(context.getString(R.string.common_actions_cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .setSingleChoiceItems(
                nightModeText, currentNightMode
            ) { dialog, which ->
                LocalPersistenceService.getInstance().putInt("NightMode", which)
                // The choice is saved before it is applied, so a later setAppTheme call restores
                // it.
                when (which) {
                    0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }

                dialog.cancel()
            }
            .setCancelable(true)
            .create()

            alertDialog.run {
                show()
                // The button is fetched only after show, because the dialog creates its buttons
                // when it is shown. Turning off all caps keeps the Cancel label in its resource
                // casing.
                getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            }

    }

    fun isNightMode(context: Context): Boolean {
        // If the configuration already reports night, the result is true whatever is saved.
        // Otherwise a saved 0 gives false and a saved 1 gives true, while 2 or any other value
        // falls through to the configuration's false.
        val isNight = (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==  android.content.res.Configuration.UI_MODE_NIGHT_YES

        if(!isNight) {
            when(LocalPersistenceService.getInstance().getInt("NightMode", 2)) {
                0 -> return false
                1 -> return true
            }
        }

        return isNight
    }

    fun setAppTheme() {
        val currentNightMode = LocalPersistenceService.getInstance().getInt(
            "NightMode", 2
        )
        // A stored value outside 0 to 2 matches no branch and leaves the current default night
        // mode as it was.
        when (currentNightMode) {
            0 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )

            1 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )

            2 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )
        }
    }
}
