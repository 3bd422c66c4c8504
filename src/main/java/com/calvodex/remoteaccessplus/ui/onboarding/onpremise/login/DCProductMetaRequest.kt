/*
 * Requests on-premise product metadata through RAPRepository, passing 60000L, and uses a
 * DCProductMetaResponse that reports back into viewModel.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context
import com.calvodex.remoteaccessplus.repository.RAPRepository

suspend fun dcProductMetaRequest(context: Context, viewModel: OPLoginViewModel) {
    RAPRepository.getInstance(context)
        .getProductMetaForOP(DCProductMetaResponse(viewModel), 60000L)
}
