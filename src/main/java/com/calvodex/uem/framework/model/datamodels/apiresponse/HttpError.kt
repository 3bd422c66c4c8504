/*
 * Holds a status code and response message, defaulting to 0 and empty.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

data class HttpError(
    var statusCode: Int = 0,
    var responseErrorMessage: String = "",
)
