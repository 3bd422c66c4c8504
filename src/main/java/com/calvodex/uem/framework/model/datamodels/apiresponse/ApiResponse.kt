/*
 * Callback pair that delivers a SuccessResponse, or an ErrorHandler on failure.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

interface ApiResponse {
    fun onSuccess(apiResponse: SuccessResponse)

    fun onFailure(errorHandler: ErrorHandler)
}
