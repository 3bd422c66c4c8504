/*
 * Gathers the navigation actions reachable from the history details screen. Each method passes its
 * arguments unchanged to the TabletNavigationDirections factory of the same name and returns that
 * NavDirections, so destination IDs and argument packing are defined there. No checks or defaults
 * are added here, and nullability follows each parameter's declared type.
 */
package com.calvodex.remoteaccessplus.ui.history.details

import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.TabletNavigationDirections

/**
 * The private constructor leaves the companion methods as the only way to use this class.
 */
class HistoryDetailsFragmentDirections private constructor() {
    companion object {
        /**
         * The Int is forwarded as-is and is not checked here.
         */
        fun openEmptyFragment(descriptionFragment: Int): NavDirections = TabletNavigationDirections.openEmptyFragment(descriptionFragment)

        /**
         * resourceId, resourceName and userId must be non-null; sessionData and somComputerData
         * may be null and are passed on as null.
         */
        fun openComputerDetailFragment(
            resourceId: String,
            resourceName: String,
            userId: String,
            sessionData: String?,
            somComputerData: String?
        ): NavDirections = TabletNavigationDirections.openComputerDetailFragment(
            resourceId,
            resourceName,
            userId,
            sessionData,
            somComputerData
        )

        /**
         * Lets this screen open another history detail; the string shares its name with the
         * argument HistoryDetailsFragmentArgs reads.
         */
        fun openHistoryDetailFragment(DeviceHistoryData: String): NavDirections =
            TabletNavigationDirections.openHistoryDetailFragment(
                DeviceHistoryData
            )

        fun openPrivacyAndSecurityFragment(): NavDirections =
            TabletNavigationDirections.openPrivacyAndSecurityFragment()

        fun openAboutUsFragment(): NavDirections = TabletNavigationDirections.openAboutUsFragment()

        fun openContactUsFragment(): NavDirections = TabletNavigationDirections.openContactUsFragment()

        fun openRemoteControlSettingsFragment(): NavDirections =
            TabletNavigationDirections.openRemoteControlSettingsFragment()

        fun openDemoRegisterForm(): NavDirections = TabletNavigationDirections.openDemoRegisterForm()

        fun openServerSettingsFragment(): NavDirections = TabletNavigationDirections.openServerSettingsFragment()

        /**
         * All three strings are forwarded without validation, so a malformed webSocketUrl only
         * shows up at the destination.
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

        /**
         * Takes no arguments, like the other settings and info actions above.
         */
        fun openAgentUninstallOTP(): NavDirections = TabletNavigationDirections.openAgentUninstallOTP()
    }
}
