/*
 * Sends a product demo request to the product's creator URL and adapts the network callback to the
 * caller's listener. Successes pass straight through; failures are turned into an ErrorModel
 * combining the parsed raw error with the HTTP code and description, recorded as an error event,
 * and only then handed to the listener.
 */
package com.calvodex.uem.framework.repository.demo

import com.calvodex.uem.framework.demo.DemoProductDetails
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.APIServiceWrapper

object DemoRepository {
    suspend fun sendProductDemo(
        productDetails: DemoProductDetails,
        data: Map<String, String>,
        apiResponse: ApiResponseListener
    ) {
        // The two trailing empty maps fill the wrapper's last two map parameters with nothing.
        APIServiceWrapper.sendDemoRequest(
            productDetails.creatorUrl,
            data,
            object : ApiResponse {
                override fun onSuccess(successResponse: SuccessResponse) {
                    apiResponse.onSuccess(successResponse)
                }

                override fun onFailure(errorHandler: ErrorHandler) {
                    val model = ErrorModel(
                        ErrorParser.parseError(errorHandler.actualError),
                        HttpError(errorHandler.errorCode, errorHandler.errorDescription)
                    )
                    // Logging happens before onFailure, so the event is stored even if the
                    // listener throws.
                    APIServiceModelHandler.addErrorEvent(model,"sendDemoRequest")
                    apiResponse.onFailure(model)
                }
            },
            mapOf(),
            mapOf()
        )

    }
}
