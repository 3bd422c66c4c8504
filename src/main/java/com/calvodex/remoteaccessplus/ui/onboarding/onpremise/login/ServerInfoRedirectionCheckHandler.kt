/*
 * Handles the outcome of the redirection check made after an on-premise login returns server info;
 * the pair means the same as for product meta, a redirect flag and the target bundle. Unlike that
 * path, it always opens the computers screen directly. When redirecting, it logs out silently
 * rather than clearing all stored data.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.redirection.RedirectionWorkflow
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.ProductBundleEnum
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel

internal class ServerInfoRedirectionCheckHandler(
    private val serverInfo: ServerInfoModel,
    private val fragment: OnPremiseLoginFragment
) : (Pair<Boolean, ProductBundleEnum?>) -> Unit {
    override fun invoke(pair: Pair<Boolean, ProductBundleEnum?>) {
        // When pair.first is false, server details are stored and the computers screen opens. When
        // it is true, the session is logged out silently and a redirection sheet is shown.
        if (!pair.first) {
            // The success event is tracked only for cloud connections.
            if (Util.isCloudConnection()) TrackingService.addEvent("Login_Tracking", "Cloud_Login_Success")
            AppStateHandler.storeServerDetails(serverInfo)
            // Server details are stored before this screen opens.
            fragment.openComputersActivity()
        } else {
            AppStateHandler.silentLogout(fragment.requireActivity())
            // A null bundle falls back to DC.
            RedirectionWorkflow.buildBottomSheetForRedirection(fragment.requireActivity(), fragment.parentFragmentManager, pair.second ?: ProductBundleEnum.DC)
        }
    }
}
