/*
 * Supplies the settings screen's navigation directions. Each companion function wraps one fixed
 * navigation action id in an ActionOnlyNavDirections, which carries no arguments, for a
 * NavController to follow. The private constructor means no instance is ever made, so the
 * companion functions are the only entry points.
 */
package com.calvodex.remoteaccessplus.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.R

class SettingsFragmentDirections private constructor() {
    companion object {
        /**
         * Each call returns a new object built from a resource id, so that action must exist in
         * the caller's navigation graph or the NavController's navigate call throws.
         */
        fun actionNavigationSettingsToPrivacyAndSecurityFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_privacyAndSecurityFragment)

        fun actionNavigationSettingsToAboutUsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_aboutUsFragment)

        fun actionNavigationSettingsToContactSupport(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_contactSupport)

        fun actionNavigationSettingsToRemoteControlSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_remoteControlSettingsFragment)

        fun actionNavigationSettingsToDemoRegisterForm(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_demoRegisterForm)

        fun actionNavigationSettingsToServerSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_serverSettingsFragment)

        fun actionNavigationSettingsToAgentUninstallOTPDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_agentUninstallOTPDialogFragment)
    }
}
