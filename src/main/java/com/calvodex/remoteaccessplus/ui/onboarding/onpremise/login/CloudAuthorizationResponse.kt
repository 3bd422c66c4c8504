/*
 * Callback that forwards cloud authorization results to viewModel.cloudAuthorizationListener as
 * Pair(ok, Pair(error, model)), with exactly one of error and model non-null. These values are not
 * wrapped in Event. Success depends only on the response being a CloudLoginUserModel, not on any
 * status field.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.CloudLoginUserModel
import com.calvodex.uem.framework.network.APIModel

class CloudAuthorizationResponse(
    private val viewModel: OPLoginViewModel
) : ApiModelResponse {
    override fun onFailure(errorHandler: ErrorHandler) {
        viewModel.cloudAuthorizationListener.postValue(
            Pair(
                false,
                Pair(
                    errorHandler,
                    null
                )
            )
        )
    }

    override fun onSuccess(requestedModel: APIModel) {
        // Any other model type is reported as a failure with a fixed message.
        if (requestedModel is CloudLoginUserModel) {
            viewModel.cloudAuthorizationListener.postValue(Pair(true, Pair(null, requestedModel)))
        } else {
            viewModel.cloudAuthorizationListener.postValue(
                Pair(
                    false,
                    Pair(
                        ErrorHandler(actualError = "Error in Authorization, try again later."),
                        null
                    )
                )
            )
        }
    }
}
