/*
 * Reports the result of the TFA call as an Event on viewModel.tfaLoginUserModelResponse holding
 * (success, (error, LoginUserModel)). Success requires the returned model to be a LoginUserModel.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.network.APIModel
import kotlin.Pair

class TFAResponse(private val viewModel: OPLoginViewModel): ApiModelResponse {
    override fun onSuccess(requestedModel: APIModel) {
        if (requestedModel is LoginUserModel) {
            viewModel.tfaLoginUserModelResponse.postValue(Event(Pair(true, Pair(null, requestedModel))))
        } else {
            // Any other model type is posted to tfaLoginUserModelResponse as a failure
            // without an error handler.
            viewModel.tfaLoginUserModelResponse.postValue(Event(Pair(false, Pair(null, null))))
        }
    }

    /**
     * Unlike the unexpected-model case, a reported failure carries its ErrorHandler, so observers
     * can tell the two apart by whether the error is null.
     */
    override fun onFailure(errorHandler: ErrorHandler) {
        viewModel.tfaLoginUserModelResponse.postValue(Event(Pair(false, Pair(errorHandler, null))))
    }
}
