package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context
import com.calvodex.remoteaccessplus.repository.RAPRepository

/**
 * The result is not returned; it arrives on viewModel.productMetaResponse through
 * ProductMetaRequestResponse.
 */
suspend fun productMetaRequest(context: Context, viewModel: OPLoginViewModel) {
    RAPRepository.getInstance(context = context)
        .getProductMetaForCloud(apiResponse = ProductMetaRequestResponse(viewModel))
}
