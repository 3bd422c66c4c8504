/*
 * Receives the outcome of the redirection check made after an on-premise login returns product
 * meta. pair.first says whether to redirect, and pair.second says to which product bundle. The
 * handler acts on the login fragment: it either finishes the login or clears the stored data and
 * shows the redirection sheet.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.redirection.RedirectionWorkflow
import com.calvodex.uem.framework.helper.ProductBundleEnum
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel

internal class ProductMetaRedirectionCheckHandler(private val productMeta: ProductMetaModel, private val fragment: OnPremiseLoginFragment) : (Pair<Boolean, ProductBundleEnum?>) -> Unit {
    override fun invoke(pair: Pair<Boolean, ProductBundleEnum?>) {
        // When pair.first is false, the product meta is stored and login continues. When it is
        // true, redirection is offered.
        if (!pair.first) {
            AppStateHandler.storeServerDetails(productMeta)
            // For QR login the user meta request follows and the progress bar stays visible.
            // Otherwise the bar is hidden here.
            if (fragment.isQRAuth) fragment.loginViewModel.sendUserMetaRequest()
            else {
                fragment.showUserSettingsProgressBar(false)
                // Without QR login, the login ends here and the computers screen opens.
                fragment.openComputersActivity()
            }
        } else {
            // This branch clears all stored data, not a silent logout.
            AppStateHandler.removeAllData()
            // The progress is hidden before the sheet appears, since the login does not go on.
            fragment.showUserSettingsProgressBar(false)
            // A null bundle falls back to DC.
            RedirectionWorkflow.buildBottomSheetForRedirection(fragment.requireActivity(), fragment.parentFragmentManager, pair.second ?: ProductBundleEnum.DC)
        }
    }
}
