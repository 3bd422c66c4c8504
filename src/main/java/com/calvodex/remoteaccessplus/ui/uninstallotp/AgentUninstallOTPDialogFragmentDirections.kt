/*
 * Exposes, under this dialog's own class name, a set of navigation entry points. Each one passes
 * its arguments unchanged to the same-named function of TabletNavigationDirections and returns
 * whatever that call returns. Nothing is computed or stored here, so any change to a destination's
 * parameters must be mirrored in these signatures.
 */
package com.calvodex.remoteaccessplus.ui.uninstallotp

import com.calvodex.remoteaccessplus.TabletNavigationDirections

/**
 * The private constructor prevents instances, so callers can only reach these functions through
 * the companion object.
 */
class AgentUninstallOTPDialogFragmentDirections private constructor() {
    companion object {
        fun openEmptyFragment(descriptionFragment: Int) = TabletNavigationDirections.openEmptyFragment(descriptionFragment)

        /**
         * sessionData and somComputerData accept null and are forwarded as they are, while the
         * three other strings are required.
         */
        fun openComputerDetailFragment(resourceId: String, resourceName: String, userId: String, sessionData: String?, somComputerData: String?) = TabletNavigationDirections.openComputerDetailFragment(resourceId, resourceName, userId, sessionData, somComputerData)

        fun openHistoryDetailFragment(DeviceHistoryData: String) = TabletNavigationDirections.openHistoryDetailFragment(DeviceHistoryData)

        fun openPrivacyAndSecurityFragment() = TabletNavigationDirections.openPrivacyAndSecurityFragment()

        fun openAboutUsFragment() = TabletNavigationDirections.openAboutUsFragment()

        fun openContactUsFragment() = TabletNavigationDirections.openContactUsFragment()

        fun openRemoteControlSettingsFragment() = TabletNavigationDirections.openRemoteControlSettingsFragment()

        fun openDemoRegisterForm() = TabletNavigationDirections.openDemoRegisterForm()

        fun openServerSettingsFragment() = TabletNavigationDirections.openServerSettingsFragment()

        fun openCmdPromptConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String) = TabletNavigationDirections.openCmdPromptConsoleFragment(webSocketUrl, resID, resPlatform)

        fun openAgentUninstallOTP() = TabletNavigationDirections.openAgentUninstallOTP()
    }
}
