/*
 * Exposes the navigation actions of the remote control settings screen. Each call is forwarded to
 * the matching factory on TabletNavigationDirections with its arguments in the same order, so this
 * screen reuses the shared tablet graph's actions instead of defining its own. The private
 * constructor leaves the companion object as the only entry point.
 */
package com.calvodex.remoteaccessplus.ui.settings.tools.remotecontrol

import com.calvodex.remoteaccessplus.TabletNavigationDirections

class RemoteControlSettingsFragmentDirections private constructor() {
    companion object {
        fun openEmptyFragment(descriptionFragment: Int) =
            TabletNavigationDirections.openEmptyFragment(descriptionFragment)

        /**
         * The last two values are nullable and are passed on as given, so callers may supply null
         * when they have no session or computer data.
         */
        fun openComputerDetailFragment(
           resourceId: String,
           resourceName: String,
           userId: String,
           sessionData: String?,
           somComputerData: String?
        ) = TabletNavigationDirections.openComputerDetailFragment(
            resourceId,
            resourceName,
            userId,
            sessionData,
            somComputerData
        )

        fun openHistoryDetailFragment(DeviceHistoryData: String) =
            TabletNavigationDirections.openHistoryDetailFragment(DeviceHistoryData)

        fun openPrivacyAndSecurityFragment() =
            TabletNavigationDirections.openPrivacyAndSecurityFragment()

        fun openAboutUsFragment() = TabletNavigationDirections.openAboutUsFragment()

        fun openContactUsFragment() = TabletNavigationDirections.openContactUsFragment()

        fun openRemoteControlSettingsFragment() =
            TabletNavigationDirections.openRemoteControlSettingsFragment()

        fun openDemoRegisterForm() =
            TabletNavigationDirections.openDemoRegisterForm()

        fun openServerSettingsFragment() =
            TabletNavigationDirections.openServerSettingsFragment()

        /**
         * The socket URL, resource ID and platform are forwarded by position. Swapping two of
         * these String arguments would still compile but would fill the wrong destination
         * argument.
         */
        fun openCmdPromptConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String) =
            TabletNavigationDirections.openCmdPromptConsoleFragment(webSocketUrl,resID,resPlatform)

        fun openAgentUninstallOTP() =
            TabletNavigationDirections.openAgentUninstallOTP()
    }
}
