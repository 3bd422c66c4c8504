/*
 * Sends the on-premise login request through RAPRepository and reports the outcome on
 * viewModel.authResponse as Event(Pair(ok, Pair(error, model))), where exactly one of error and
 * model is non-null. Two recognized failure errors also start a new attempt through
 * viewModel.sendAuthRequest with the same credentials. The request body is the serialized
 * JSONObject, or an empty string when isOldADAuthFlow is set.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.content.Context

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.LoginUserModel
import com.calvodex.uem.framework.network.APIModel

import org.json.JSONObject

/**
 * Returns Unit. Callers observe viewModel.authResponse for the result, because both callbacks
 * report only through postValue.
 */
internal suspend fun performAuthRequest(
    context: Context,
    useApiLatestVersion: Boolean,
    params: Map<String, String>,
    isOldADAuthFlow: Boolean,
    jsonObject: JSONObject,
    viewModel: OPLoginViewModel,
    userName: String,
    encodedPassword: String,
    domainName: String,
    toSendMobDetailsForLogin: Boolean,
    isLocalAuth: Boolean
) {
    RAPRepository.getInstance(context).sendAuthentication(
        useApiLatestVersion, params, mapOf(),
        object : ApiModelResponse {
            override fun onFailure(errorHandler: ErrorHandler) {
                // with(viewModel) puts the view model in scope as receiver, which
                // apiV14NotSupported and expiredDeviceToken need because they are called on the
                // error string inside it. When both checks would match, the first one wins.
                if (with(viewModel) { errorHandler.actualError.apiV14NotSupported() }) {
                    // Retries with the caller's isLocalAuth and a fixed false flag in the slot where
                    // the token retry below passes useApiLatestVersion.
                    viewModel.sendAuthRequest(
                        userName,
                        encodedPassword,
                        isLocalAuth,
                        domainName,
                        false,
                        toSendMobDetailsForLogin
                    )
                } else if (with(viewModel) { errorHandler.actualError.expiredDeviceToken() }) {
                    // Records the expired-token case, then invalidates the device token through
                    // AppStateHandler before the retry call. The retry keeps the caller's
                    // useApiLatestVersion.
                    TrackingService.addEvent(
                        "Login_Tracking",
                        "Expired_2FA_Device_Token_Error"
                    )
                    AppStateHandler.invalidateDeviceToken()
                    viewModel.sendAuthRequest(
                        userName,
                        encodedPassword,
                        isLocalAuth,
                        domainName,
                        useApiLatestVersion,
                        toSendMobDetailsForLogin
                    )
                }
                // This line sits outside the if/else, so the failure event is posted on every
                // failure, including ones where a retry was just started. postValue hands the
                // value to the main thread, and if several posts land before it runs, observers
                // get only the last one.
                viewModel.authResponse.postValue(Event(Pair(false, Pair(errorHandler, null))))
            }

            override fun onSuccess(requestedModel: APIModel) {
                if (requestedModel is LoginUserModel) {

                    // A LoginUserModel counts as success only when its apiMetaData status is
                    // success. Any other status ends in the same generic error message as a
                    // response that is not a LoginUserModel.
                    if (requestedModel.apiMetaData.status == Enums.StatusType.success) {

                        TrackingService.addEvent(
                            "Login_Tracking",
                            "OP_Auth_Api_Success"
                        )
                        viewModel.authResponse.postValue(
                            Event(
                                Pair(
                                    true,
                                    Pair(
                                        null,
                                        requestedModel
                                    )
                                )
                            )
                        )
                    } else {
                        val errorHandler = ErrorHandler(
                            actualError = "Error in fetching user details."
                        )
                        viewModel.authResponse.postValue(Event(Pair(false, Pair(errorHandler, null))))
                    }
                } else {
                    val errorHandler = ErrorHandler(
                        actualError = "Error in fetching user details."
                    )
                    viewModel.authResponse.postValue(Event(Pair(false, Pair(errorHandler, null))))
                }
            }
        }, if (isOldADAuthFlow) "" else jsonObject.toString()
    )
}
