/*
 * Exposes the demo form's navigation actions as companion functions only, because the constructor
 * is private. Each function passes its arguments straight through and returns the target's result
 * without adding or checking anything.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo

import androidx.navigation.NavDirections

import com.calvodex.remoteaccessplus.TabletNavigationDirections

/**
 * Navigation directions reachable from the demo register form, delegated to [TabletNavigationDirections].
 */
class DemoRegisterFormDirections private constructor() {

    companion object {
        fun openEmptyFragment(
            descriptionFragment : Int,
        ): NavDirections = TabletNavigationDirections.openEmptyFragment(descriptionFragment)

        /**
         * All five arguments are passed by name, so reordering the parameters here cannot swap
         * them. Null sessionData or somComputerData is forwarded as null.
         */
        fun openComputerDetailFragment(
            resourceId : String,
            resourceName : String,
            userId : String,
            sessionData : String?,
            somComputerData : String?,
        ): NavDirections = TabletNavigationDirections.openComputerDetailFragment(resourceId = resourceId, resourceName = resourceName, userId = userId, sessionData = sessionData, somComputerData = somComputerData)

        /**
         * The single argument is passed by position, so only its position has to match the target,
         * not its capitalised name.
         */
        fun openHistoryDetailFragment(
            DeviceHistoryData: String,
        ): NavDirections = TabletNavigationDirections.openHistoryDetailFragment(DeviceHistoryData)

        /**
         * The actions from here on take no destination arguments, except the console action. Each
         * returns whatever the tablet graph builds.
         */
        fun openPrivacyAndSecurityFragment(
        ): NavDirections = TabletNavigationDirections.openPrivacyAndSecurityFragment()

        fun openAboutUsFragment(
        ): NavDirections = TabletNavigationDirections.openAboutUsFragment()

        fun openContactUsFragment(
        ): NavDirections = TabletNavigationDirections.openContactUsFragment()

        fun openRemoteControlSettingsFragment(): NavDirections = TabletNavigationDirections.openRemoteControlSettingsFragment()

        fun openDemoRegisterForm(
        ): NavDirections = TabletNavigationDirections.openDemoRegisterForm()

        fun openServerSettingsFragment(
        ): NavDirections = TabletNavigationDirections.openServerSettingsFragment()

        /**
         * The socket URL, resource ID and platform are forwarded by name with no validation or
         * encoding at this level.
         */
        fun openCmdPromptConsoleFragment(
            webSocketUrl: String,
            resID: String,
            resPlatform: String,
        ): NavDirections = TabletNavigationDirections.openCmdPromptConsoleFragment(webSocketUrl = webSocketUrl, resID = resID, resPlatform = resPlatform)

        fun openAgentUninstallOTP(): NavDirections = TabletNavigationDirections.openAgentUninstallOTP()
    }
}
