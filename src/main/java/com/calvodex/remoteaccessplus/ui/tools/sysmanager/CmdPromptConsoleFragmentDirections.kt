/*
 * Lets the console screen reach the app's shared tablet destinations. Every function forwards to
 * the TabletNavigationDirections function of the same name, passing the same arguments in the same
 * order. The result is a NavDirections value for a NavController to navigate with. The private
 * constructor means the class is used only through its companion functions, and any change to a
 * shared destination's arguments must be matched here.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import androidx.navigation.NavDirections

import com.calvodex.remoteaccessplus.TabletNavigationDirections

class CmdPromptConsoleFragmentDirections private constructor() {
    companion object {
        fun openEmptyFragment(descriptionFragment: Int): NavDirections =
                TabletNavigationDirections.openEmptyFragment(
                    descriptionFragment
                )

        /**
         * sessionData and somComputerData may be null and are passed through unchanged; the three
         * other strings are required.
         */
        fun openComputerDetailFragment(resourceId: String, resourceName: String, userId: String,
                                       sessionData: String?, somComputerData: String?): NavDirections =
                TabletNavigationDirections.openComputerDetailFragment(
                    resourceId,
                    resourceName,
                    userId, sessionData, somComputerData)

        fun openHistoryDetailFragment(DeviceHistoryData: String): NavDirections =
                TabletNavigationDirections.openHistoryDetailFragment(
                    DeviceHistoryData
                )

        fun openPrivacyAndSecurityFragment(): NavDirections = TabletNavigationDirections.openPrivacyAndSecurityFragment()

        fun openAboutUsFragment(): NavDirections = TabletNavigationDirections.openAboutUsFragment()

        fun openContactUsFragment(): NavDirections = TabletNavigationDirections.openContactUsFragment()

        fun openRemoteControlSettingsFragment(): NavDirections = TabletNavigationDirections.openRemoteControlSettingsFragment()

        fun openDemoRegisterForm(): NavDirections = TabletNavigationDirections.openDemoRegisterForm()

        fun openServerSettingsFragment(): NavDirections = TabletNavigationDirections.openServerSettingsFragment()

        /**
         * This takes the same three strings that CmdPromptConsoleFragmentArgs requires, so the
         * target console gets arguments that fromBundle accepts.
         */
        fun openCmdPromptConsoleFragment(
            webSocketUrl: String,
            resID: String,
            resPlatform: String
        ): NavDirections = TabletNavigationDirections.openCmdPromptConsoleFragment(
            webSocketUrl,
            resID,
            resPlatform
        )

        fun openAgentUninstallOTP(): NavDirections = TabletNavigationDirections.openAgentUninstallOTP()
    }
}
