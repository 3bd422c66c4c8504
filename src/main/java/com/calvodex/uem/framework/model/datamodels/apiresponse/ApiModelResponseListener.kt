/*
 * Same success callback as ApiModelResponse, but failures arrive as an ErrorModel.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.network.APIModel

interface ApiModelResponseListener {
    fun onSuccess(requestedModel: APIModel)

    fun onFailure(errorModel: ErrorModel)
}
