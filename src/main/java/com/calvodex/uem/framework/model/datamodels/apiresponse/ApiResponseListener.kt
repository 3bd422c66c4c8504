/*
 * Callback pair that delivers a SuccessResponse, or an ErrorModel when the call fails.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

interface ApiResponseListener {
    fun onSuccess(successResponse: SuccessResponse)

    fun onFailure(errorModel: ErrorModel)
}
