/*
 * Maps the on-premise product metadata result to an Event on
 * viewModel.productMetaResponseWithDCApiEndpoint carrying (success, (error, model)). Exactly one
 * of error and model is non-null. A success that returns a ProductMetaModel fills the model, and
 * every other outcome fills the error.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel
import com.calvodex.uem.framework.network.APIModel
import kotlin.Pair

class DCProductMetaResponse(private val viewModel: OPLoginViewModel) : ApiModelResponse {
    override fun onSuccess(requestedModel: APIModel) {
        // A successful call that returns any other APIModel is still reported as a failure, using
        // a fixed error message.
        if (requestedModel is ProductMetaModel) {
            viewModel.productMetaResponseWithDCApiEndpoint.postValue(Event(Pair(true, Pair(null, requestedModel))))
        } else {
            viewModel.productMetaResponseWithDCApiEndpoint.postValue(Event(Pair(false, Pair(ErrorHandler(actualError = "Error in fetching server details"), null))))
        }
    }

    override fun onFailure(errorHandler: ErrorHandler) {
        viewModel.productMetaResponseWithDCApiEndpoint.postValue(Event(Pair(false, Pair(errorHandler, null))))
    }
}
