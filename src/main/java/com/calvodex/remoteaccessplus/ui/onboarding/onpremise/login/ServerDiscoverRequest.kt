/*
 * Fetches server discovery data through RAPRepository and reports the result in one of two ways,
 * chosen by proceedForLogin. When it is true, every outcome goes to viewModel.serverDetails as
 * Event(Pair(ok, Pair(error, model))), and success also requires a success status in apiMetaData.
 * When it is false, the outcome goes only to the optional loginDataResponse callback as
 * Event(Pair(model, error)), a different shape with the model first. Failure messages are fixed
 * strings chosen by which check failed.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.NewServerDiscoverModel
import com.calvodex.uem.framework.network.APIModel

/**
 * loginDataResponse is read only when proceedForLogin is false. If it is left at its null default
 * on that path, the result is dropped and nothing is posted.
 */
internal suspend fun requestServerDiscoverData(
    context: Context,
    proceedForLogin: Boolean,
    viewModel: OPLoginViewModel,
    loginDataResponse: ((Event<Pair<NewServerDiscoverModel?, ErrorHandler?>>) -> Unit)? = null
) {
    RAPRepository.getInstance(context)
        .getServerDiscoverData(object : ApiModelResponse {
            override fun onFailure(errorHandler: ErrorHandler) {
                // The repository's ErrorHandler is passed through unchanged on both paths.
                if (proceedForLogin) {
                    viewModel.serverDetails.postValue(Event(Pair(false, Pair(errorHandler, null))))
                } else {
                    // The error goes in the second slot and the model slot stays null, matching
                    // the Pair(model, error) order used on success.
                    loginDataResponse?.let { it(Event(Pair(null, errorHandler))) }
                }
            }

            override fun onSuccess(requestedModel: APIModel) {
                if (proceedForLogin) {
                    if (requestedModel is NewServerDiscoverModel) {
                        // A NewServerDiscoverModel with a non-success status still counts as a
                        // failure here, and only its error_code decides which message is used.
                        if (requestedModel.apiMetaData.status == Enums.StatusType.success) {
                            viewModel.serverDetails.postValue(
                                Event(
                                    Pair(
                                        true,
                                        Pair(null, requestedModel)
                                    )
                                )
                            )
                        } else {
                            // error_code is trimmed first, so a code padded with spaces, such as "
                            // X " against "X", still matches and yields "Version not supported.".
                            // Any other code gets the generic message.
                            if (requestedModel.apiMetaData.error_code.trim() == SnackBarData.API_ERROR_VERSION_ABOVE_SUPPORTED.snackBarCode) {
                                val errorHandler = ErrorHandler(
                                    actualError = "Version not supported."
                                )
                                viewModel.serverDetails.postValue(
                                    Event(
                                        Pair(
                                            false,
                                            Pair(errorHandler, null)
                                        )
                                    )
                                )
                            } else {
                                val errorHandler = ErrorHandler(
                                    actualError = "Error in fetching server details."
                                )
                                viewModel.serverDetails.postValue(
                                    Event(
                                        Pair(
                                            false,
                                            Pair(errorHandler, null)
                                        )
                                    )
                                )
                            }
                        }

                    } else {
                        // A response of another model type on this path gets the generic message
                        // with no additional detail, unlike the callback path, which attaches the
                        // response's toString.
                        val errorHandler = ErrorHandler(
                            actualError = "Error in fetching server details."
                        )
                        viewModel.serverDetails.postValue(Event(Pair(false, Pair(errorHandler, null))))
                    }

                } else {
                    // Exactly one side of the pair is non-null: the model when the type matches,
                    // otherwise an error whose additionalErrorMessage holds the response's toString. The status
                    // field is not checked on this path.
                    loginDataResponse?.let {
                        it(
                            Event(
                                Pair(
                                    if (requestedModel is NewServerDiscoverModel) {
                                        requestedModel
                                    } else {
                                        null
                                    },
                                    if (requestedModel is NewServerDiscoverModel) {
                                        null
                                    } else {
                                        ErrorHandler(actualError = "Error in fetching server details.", additionalErrorMessage = requestedModel.toString())
                                    }
                                )
                            )
                        )
                    }
                }
            }
        })
}
