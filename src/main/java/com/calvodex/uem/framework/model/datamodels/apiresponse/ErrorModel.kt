/*
 * Error result that pairs an Enums.Error category, defaulting to UNKNOWN_ERROR, with HttpError
 * details.
 */
package com.calvodex.uem.framework.model.datamodels.apiresponse

import com.calvodex.uem.framework.helper.Enums

data class ErrorModel(
    var serverError: Enums.Error = Enums.Error.UNKNOWN_ERROR,
    var httpError: HttpError = HttpError()
)
