/*
 * Callback pair that receives either the requested APIModel or an ErrorHandler describing the
 * failure.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.network.APIModel

interface ApiModelResponse {
    fun onSuccess(requestedModel: APIModel)

    fun onFailure(errorHandler: ErrorHandler)
}
