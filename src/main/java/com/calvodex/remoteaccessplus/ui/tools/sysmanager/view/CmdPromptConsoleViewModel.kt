/*
 * Starts a command-prompt session in two steps and reports the outcome through sessionDetails.
 * initCmdPrompt asks CommandCenter to initiate the session. Only a SystemManagerInitiateModel
 * reply leads on to syncing the timeout properties, and only a successful sync leads to building a
 * WebSocket URL from that first reply. Each outcome is posted as an Event of (success, (error,
 * url)): a success has a null error and the URL, and a failure has an error and a null URL.
 * postValue is used, so the callbacks may run off the main thread.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager.view

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.remoteaccessplus.helper.actions.CommandCenter
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.SysMgrUtil
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel

class CmdPromptConsoleViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Observers read first as "session ready", second.first as the error and second.second as the
     * URL.
     */
    val sessionDetails: MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, String?>>>> by lazy {
        MutableLiveData<Event<Pair<Boolean, Pair<ErrorHandler?, String?>>>>()
    }

    fun initCmdPrompt(resId: String) {
        val appContext = getApplication<Application>().applicationContext
        // These string parameters go with the initiation request.
        val params = hashMapOf(
            "initiatedTool" to "RCP",
            "isFirstInit" to "true",
            "toolId" to "1"
        )
        val apiModelResponse = object : ApiModelResponse {
            override fun onFailure(errorHandler: ErrorHandler) {
                // An initiation failure is forwarded with the error unchanged.
                sessionDetails.postValue(Event(Pair(false, Pair(errorHandler, null))))
            }

            override fun onSuccess(requestedModel: APIModel) {
                if (requestedModel is SystemManagerInitiateModel) {
                    getTimeoutProp(appContext, requestedModel)
                } else {
                    sessionDetails.postValue(
                        Event(
                            Pair(
                                false,
                                Pair(
                                    (ErrorHandler(
                                        actualError = "Error in fetching session details. Kindly Try later."
                                    )), null
                                )
                            )
                        )
                    )
                }
            }
        }
        CommandCenter.initiateCmdPrompt(resId, params, apiModelResponse, "", appContext, viewModelScope)
    }
    /**
     * Runs the second step. initiateModel is kept in the closure, so the URL comes from the
     * initiation reply, and the model returned by the timeout sync is ignored.
     */
    private fun getTimeoutProp(
        appContext: Context,
        initiateModel: SystemManagerInitiateModel
    ) {
        SysMgrUtil.syncTimeoutProperties(
            appContext,
            viewModelScope,
            object : ApiModelResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    // Failures carrying error code 200 are not reported
                    if (errorHandler.errorCode != 200) {
                        sessionDetails.postValue(Event(Pair(false, Pair(errorHandler, null))))
                    }
                }

                override fun onSuccess(requestedModel: APIModel) {
                    val webSocketUrlData = SysMgrUtil.getWebSocketData(initiateModel)
                    // getWebSocketData can return null. In that case the same generic failure as
                    // for an unexpected reply type is posted.
                    if (webSocketUrlData != null) {
                        sessionDetails.postValue(
                            Event(
                                Pair(
                                    true,
                                    Pair(null, SysMgrUtil.getWebSocketUrl(webSocketUrlData))
                                )
                            )
                        )
                    } else {
                        sessionDetails.postValue(
                            Event(
                                Pair(
                                    false,
                                    Pair(
                                        (ErrorHandler(
                                            actualError = "Error in fetching session details. Kindly Try later."
                                        )), null
                                    )
                                )
                            )
                        )
                    }
                }
            }
        )
    }
}
