/*
 * Gives SignupFragment-scoped names to the tablet navigation graph's actions. Each function passes
 * its arguments unchanged to the matching TabletNavigationDirections factory and returns the
 * NavDirections it builds. The private constructor means callers only use the companion functions.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.signup

import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.TabletNavigationDirections

class SignupFragmentDirections private constructor() {
    companion object {
        fun openEmptyFragment(descriptionFragment: Int): NavDirections = TabletNavigationDirections.openEmptyFragment(descriptionFragment)

        /**
         * sessionData and somComputerData may be null and are forwarded as is; resourceId,
         * resourceName and userId must be non-null.
         */
        fun openComputerDetailFragment(resourceId: String, resourceName: String, userId: String, sessionData: String?, somComputerData: String?): NavDirections = TabletNavigationDirections.openComputerDetailFragment(resourceId, resourceName, userId, sessionData, somComputerData)

        fun openHistoryDetailFragment(DeviceHistoryData: String): NavDirections = TabletNavigationDirections.openHistoryDetailFragment(DeviceHistoryData)

        fun openPrivacyAndSecurityFragment(): NavDirections = TabletNavigationDirections.openPrivacyAndSecurityFragment()

        fun openAboutUsFragment(): NavDirections = TabletNavigationDirections.openAboutUsFragment()

        fun openContactUsFragment(): NavDirections = TabletNavigationDirections.openContactUsFragment()

        fun openRemoteControlSettingsFragment(): NavDirections = TabletNavigationDirections.openRemoteControlSettingsFragment()

        fun openDemoRegisterForm(): NavDirections = TabletNavigationDirections.openDemoRegisterForm()

        fun openServerSettingsFragment(): NavDirections = TabletNavigationDirections.openServerSettingsFragment()

        /**
         * webSocketUrl, resID and resPlatform are forwarded in this order, so the three strings
         * must be given in the same order as the target factory expects.
         */
        fun openCmdPromptConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String): NavDirections = TabletNavigationDirections.openCmdPromptConsoleFragment(webSocketUrl, resID, resPlatform)

        fun openAgentUninstallOTP(): NavDirections = TabletNavigationDirections.openAgentUninstallOTP()

    }
}
