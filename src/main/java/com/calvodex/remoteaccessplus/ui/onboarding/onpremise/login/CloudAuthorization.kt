/*
 * Sends a cloud authorization request with empty params and headers through RAPRepository, and
 * routes its result to a CloudAuthorizationResponse bound to viewModel.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context
import com.calvodex.remoteaccessplus.repository.RAPRepository

suspend fun cloudAuthorization(context: Context, viewModel: OPLoginViewModel) {
    RAPRepository.getInstance(context = context)
        .sendCloudAuthorization(params = mapOf(), headers = mapOf(), apiResponse = CloudAuthorizationResponse(viewModel = viewModel))
}
