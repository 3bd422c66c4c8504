/*
 * Builds Api descriptors for the server's SOM endpoints, each pairing a fixed relative path with a
 * request method and, for versioned endpoints, Accept and Content-Type headers that name vendor
 * media types. Install, uninstall and remove each have a legacy variant and a DC variant that
 * differ in path, method or headers. The builders keep no state, so they can be called in any
 * order.
 */
package com.calvodex.uem.framework.som.apimodel

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api

internal object SOMApiModel {

    private const val INSTALL_AGENT_LEGACY_API = "som/computers/installagent"

    private const val UNINSTALL_AGENT_LEGACY_API = "som/computers/uninstallagent"

    private const val REMOVE_AGENT_LEGACY_API = "som/computers/removecomputer"

    /**
     * Differs from the legacy install path only by the capital A, so the two constants must not be
     * merged or case-normalised.
     */
    private const val INSTALL_AGENT_DC_API = "som/computers/installAgent"

    /**
     * The DC uninstall route sits under actionRequest, not directly under som/computers like the
     * legacy one.
     */
    private const val UNINSTALL_AGENT_DC_API = "som/computers/actionRequest/unInstallAgent"

    private const val SOM_COMPUTERS = "som/computers"

    private const val COMPUTERSINFO = "som/computersInfo"

    private const val SOM_APPROVAL_APPROVE = "som/approval/approve"

    private const val SOM_APPROVAL_DECLINE = "som/approval/decline"

    private const val ACTIONS = "actions"

    private const val ACTIONS_PREFIX = "som/computers/"

    private const val SOM_SECURITY_SETTINGS_API = "som/agents/security-settings"

    private const val AGENT_UNINSTALL_OTP = "som/agents/totp"

    private const val APPROVAL_SETTINGS = "som/approval/approval-settings"

    private const val APPROVAL_COMPUTERS_INFO = "som/approval/computers-info"

    fun installAgentLegacyAPIModel(): Api {
        return Api(INSTALL_AGENT_LEGACY_API, Enums.RequestMethod.POST)
    }

    fun uninstallAgentLegacyAPIModel(): Api {
        return Api(UNINSTALL_AGENT_LEGACY_API, Enums.RequestMethod.POST)
    }

    fun removeAgentLegacyAPIModel(): Api {
        return Api(REMOVE_AGENT_LEGACY_API, Enums.RequestMethod.POST)
    }

    fun installAgentDCAPIModel(): Api {
        return Api(INSTALL_AGENT_DC_API, Enums.RequestMethod.POST, hashMapOf("Accept" to "application/somComputerInstallStatus.v1+json", "Content-Type" to "application/computerIdsToInstallAgent.v1+json"))
    }

    fun unInstallAgentDCAPIModel(): Api {
        return Api(UNINSTALL_AGENT_DC_API, Enums.RequestMethod.POST, hashMapOf("Accept" to "application/somComputerUnInstallStatus.v1+json", "Content-Type" to "application/computerIdsToUnInstallAgent.v1+json"))
    }

    fun removeAgentDCAPIModel(): Api {
        // Removal here is a DELETE on the same som/computers path that
        // getComputersListLegacyAPIModel reads with GET, so only the method and headers tell the
        // two requests apart.
        return Api(SOM_COMPUTERS, Enums.RequestMethod.DELETE,hashMapOf("Accept" to "application/somComputerDeletedStatus.v1+json", "Content-Type" to "application/computerIdsToDelete.v1+json"))
    }

    fun getSOMSecuritySettings(): Api {
        return Api(SOM_SECURITY_SETTINGS_API, Enums.RequestMethod.GET)
    }

    fun getAgentUninstallOTP(): Api {
        return Api(AGENT_UNINSTALL_OTP, Enums.RequestMethod.GET)
    }

    fun getDeviceActionsListAPIModel(resourceID: String): Api {
        // With resourceID "42" the path becomes som/computers/42/actions; no method is passed, so
        // Api's default applies, and an empty ID gives som/computers//actions.
        return Api("$ACTIONS_PREFIX$resourceID/$ACTIONS", headers = hashMapOf("Accept" to "application/resourceActions.v1+json"))
    }

    fun getComputersListLegacyAPIModel(): Api {
        return Api(SOM_COMPUTERS, Enums.RequestMethod.GET)
    }

    fun getComputersListDCApiModel(): Api {
        return Api(COMPUTERSINFO, headers = hashMapOf("Accept" to "application/somComputersInfo.v1+json"))
    }

    fun getApprovalSettingsApiModel(): Api {
        // Passes only the path, so method and headers both come from Api's defaults, unlike the
        // approve and decline builders below.
        return Api(APPROVAL_SETTINGS)
    }

    fun getApprovalComputersApiModel(): Api {
        return Api(APPROVAL_COMPUTERS_INFO)
    }

    fun approveDeviceApiModel(): Api {
        return Api(SOM_APPROVAL_APPROVE, Enums.RequestMethod.POST,hashMapOf("Accept" to "application/computerApproveStatus.v1+json", "Content-type" to "application/computerIdsToApprove.v1+json"))
    }

    fun declineDeviceApiModel(): Api {
        return Api(SOM_APPROVAL_DECLINE, Enums.RequestMethod.POST,hashMapOf("Accept" to "application/computerDeclineStatus.v1+json", "Content-type" to "application/computerIdsToDecline.v1+json"))
    }

}
