/*
 * Holds error details, and every field has a default, so ErrorHandler() gives code 0 and
 * actualError "Unknown Error"; the var fields can be changed after construction.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

data class ErrorHandler(
    val errorCode: Int = 0,
    val errorDescription: String = "",
    var actualError: String = "Unknown Error",
    var additionalStatusCode: Int = 0,
    var additionalStatusCodeString: String = "",
    val additionalErrorMessage: String = ""
)
