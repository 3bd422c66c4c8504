/*
 * Exposes the same set of navigation actions for the contact support screen, each delegating to
 * TabletNavigationDirections and returning its NavDirections. Since every call forwards its
 * arguments directly, destinations and argument rules are defined by that shared class, and
 * changes there apply here too.
 */
package com.calvodex.remoteaccessplus.ui.settings.feedback

import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.TabletNavigationDirections

/**
 * Never instantiated; callers use the companion functions only.
 */
class ContactSupportDirections private constructor() {
  companion object {
    fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        TabletNavigationDirections.openEmptyFragment(descriptionFragment)

    /**
     * Nullable session and computer data are handed on as-is, and non-null IDs and names are
     * required by the type.
     */
    fun openComputerDetailFragment(
      resourceId: String,
      resourceName: String,
      userId: String,
      sessionData: String?,
      somComputerData: String?,
    ): NavDirections = TabletNavigationDirections.openComputerDetailFragment(resourceId,
        resourceName, userId, sessionData, somComputerData)

    fun openHistoryDetailFragment(DeviceHistoryData: String): NavDirections =
        TabletNavigationDirections.openHistoryDetailFragment(DeviceHistoryData)

    fun openPrivacyAndSecurityFragment(): NavDirections =
        TabletNavigationDirections.openPrivacyAndSecurityFragment()

    fun openAboutUsFragment(): NavDirections = TabletNavigationDirections.openAboutUsFragment()

    fun openContactUsFragment(): NavDirections = TabletNavigationDirections.openContactUsFragment()

    fun openRemoteControlSettingsFragment(): NavDirections =
        TabletNavigationDirections.openRemoteControlSettingsFragment()

    fun openDemoRegisterForm(): NavDirections = TabletNavigationDirections.openDemoRegisterForm()

    fun openServerSettingsFragment(): NavDirections =
        TabletNavigationDirections.openServerSettingsFragment()

    /**
     * Arguments are forwarded positionally in the order socket URL, resID, resPlatform.
     */
    fun openCmdPromptConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
    ): NavDirections = TabletNavigationDirections.openCmdPromptConsoleFragment(webSocketUrl, resID, resPlatform)

    fun openAgentUninstallOTP(): NavDirections = TabletNavigationDirections.openAgentUninstallOTP()
  }
}
