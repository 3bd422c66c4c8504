/*
 * Callback contract for parsed API results; `in T` lets a handler for a broader model type serve
 * narrower ones.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.network.APIModelParser

interface APIResponseParser<in T : APIModelParser> {
    fun onSuccess(response: T)
    fun onFailure(errorModel: ErrorModel)
}
