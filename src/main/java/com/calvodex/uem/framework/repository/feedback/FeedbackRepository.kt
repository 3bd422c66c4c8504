/*
 * Sends a feedback feed for the given product through the API wrapper and bridges its callback to
 * the caller's listener. On success the response is forwarded unchanged; on failure the raw error
 * is parsed and paired with the HTTP code and description in an ErrorModel, which is recorded as
 * an error event before the listener's onFailure receives it.
 */
package com.calvodex.uem.framework.repository.feedback

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.feedback.FeedbackFeed
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.APIServiceWrapper

object FeedbackRepository {
    suspend fun sendFeedback(
        productName: Enums.ProductName,
        feed: FeedbackFeed,
        apiResponse: ApiResponseListener
    ) {
        APIServiceWrapper.sendFeedbackRequest(
            productName,
            feed,
            object : ApiResponse {
                override fun onSuccess(successResponse: SuccessResponse) {
                    apiResponse.onSuccess(successResponse)
                }

                override fun onFailure(errorHandler: ErrorHandler) {
                    // The listener gets this combined model rather than the raw ErrorHandler, so
                    // callers see the parsed error and the HTTP details together.
                    val model = ErrorModel(
                        ErrorParser.parseError(errorHandler.actualError),
                        HttpError(errorHandler.errorCode, errorHandler.errorDescription)
                    )
                    APIServiceModelHandler.addErrorEvent(model,"sendDemoRequest")
                    apiResponse.onFailure(model)
                }
            },
            mapOf(),
            mapOf()
        )

    }
}
