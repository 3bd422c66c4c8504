/*
 * Turns the QR authentication result into an Event on viewModel.qrData holding (authToken, error).
 * A parsed success sets the token and leaves the error null, and every failure path sets only the
 * error.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import kotlin.Pair

class QRLoginResponse(private val viewModel: OPLoginViewModel) : ApiResponse {

    override fun onSuccess(apiResponse: SuccessResponse) {
        // viewModel.qrAuthData parses the raw response text. A null result is reported as a
        // failure with a fixed message instead of a token.
        val data = viewModel.qrAuthData.parseJSON(apiResponse.actualMessage)
        if (data != null) {
            viewModel.qrData.postValue(Event(Pair(data.authToken, null)))
        } else {
            viewModel.qrData.postValue(Event(Pair(null, ErrorHandler(actualError = "QR Login Failed"))))
        }
    }

    override fun onFailure(errorHandler: ErrorHandler) {
        viewModel.qrData.postValue(Event(Pair(null, errorHandler)))

    }
}
