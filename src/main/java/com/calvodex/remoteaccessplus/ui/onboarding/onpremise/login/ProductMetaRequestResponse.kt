/*
 * Maps the cloud product metadata result to an Event on viewModel.productMetaResponse holding
 * (success, (error, model)). It reports success only for a ServerInfoModel whose apiMetaData
 * status is success. Other statuses and failures fill only the error.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.ServerInfoModel
import com.calvodex.uem.framework.network.APIModel
import kotlin.Pair

class ProductMetaRequestResponse(private val viewModel: OPLoginViewModel) : ApiModelResponse {
    override fun onFailure(errorHandler: ErrorHandler) {
        viewModel.productMetaResponse.postValue(Event(Pair(false, Pair(errorHandler, null))))
    }

    override fun onSuccess(requestedModel: APIModel) {
        // A success with any other model type posts nothing, so observers receive no event for
        // that call.
        if (requestedModel is ServerInfoModel) {
            // The error text is the prefix joined directly to error_description; for example, a
            // description "x" gives "CloudProdMetaFailedx".
            if (requestedModel.apiMetaData.status == Enums.StatusType.success)
                viewModel.productMetaResponse.postValue(Event(Pair(true, Pair(null, requestedModel))))
            else
                viewModel.productMetaResponse.postValue(Event(Pair(false, Pair(ErrorHandler(actualError = "CloudProdMetaFailed"+requestedModel.apiMetaData.error_description), null))))
        }
    }

}
