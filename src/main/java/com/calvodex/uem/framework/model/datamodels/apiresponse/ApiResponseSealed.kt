/*
 * Result value that is either Success or Error; because the class is sealed, a `when` over it
 * needs no else branch.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

sealed class ApiResponseSealed {
    data class Success(val data: SuccessResponse) : ApiResponseSealed()
    data class Error(val error: ErrorModel) : ApiResponseSealed()
}
