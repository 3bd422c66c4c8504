/*
 * Turns the repository's user-metadata reply into a flag plus an error-or-model pair and posts it
 * to the view model's userMetaResponse. A failure or a user with no read permission is posted as
 * false with an error; otherwise true with the parsed model.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.ui.onboarding.util.LoginUtil
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse

class SendUserMetaRequestResponse(
    private val viewModel: OPLoginViewModel
) : ApiResponse {
    override fun onFailure(errorHandler: ErrorHandler) {
        // The repository's error passes through unchanged and the model slot stays null.
        viewModel.userMetaResponse.postValue(
            Pair(false, Pair(errorHandler, null))
        )
    }

    override fun onSuccess(apiResponse: SuccessResponse) {

        // The model is parsed from the raw message text of the reply.
        val model =
            LoginUtil.parseUserMetaResponseAsLoginModelResponse(
                apiResponse.actualMessage
            )

        // A user without any read permission is reported as a failed fetch
        val isValid = model.userPermissions.read.isNotEmpty()

        if (isValid) {
            viewModel.userMetaResponse.postValue(
                Pair(
                    true,
                    Pair(null, model)
                )
            )
        } else {
            // No repository error exists here, so a new ErrorHandler with a fixed message fills
            // the error slot.
            viewModel.userMetaResponse.postValue(
                Pair(
                    false,
                    Pair(ErrorHandler(actualError = "Error in fetching user information."), null)
                )
            )
        }

    }
}
