/*
 * Describes a successful reply: status defaults to 200, message required, extra code optional.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

data class SuccessResponse(
    val statusCode : Int = 200,
    val actualMessage : String,
    var additionalStatusCode : Int = 0,
)
