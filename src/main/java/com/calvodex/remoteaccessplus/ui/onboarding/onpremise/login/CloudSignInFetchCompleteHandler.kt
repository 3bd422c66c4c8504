/*
 * Runs after a cloud sign-in token fetch succeeds. It shows the cloud loader, logs the event, and
 * adjusts the stored server URL for a data-centre change using the fragment's context. Only then
 * does it ask the fragment's login view model to send cloud authorization.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.log.RAPLogger

internal class CloudSignInFetchCompleteHandler(private val fragment: OnPremiseLoginFragment) : (Context) -> Unit {
    override fun invoke(attachedContext: Context) {
        fragment.showCloudLoader()
        RAPLogger.info("javaClass", "IAMTokenFlowFetchSuccess")
        AppStateHandler.transformServerUrlForDataCentreChange(fragment.requireContext())
        fragment.loginViewModel.sendCloudAuthorization()
    }
}
