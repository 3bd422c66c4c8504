/*
 * Fetches system manager prerequisites and command prompt timeout settings from the repository,
 * caches them in process-wide fields and builds the console WebSocket URL from them.
 * checkAndSyncSysManagerSettings fills sysManagerPrerequisites, which the port check and
 * getWebSocketData both read, so a successful check must come before getWebSocketData returns
 * anything but null. syncTimeoutProperties fills timeoutProperties on its own path. Repository
 * results come back through ApiModelResponse callbacks launched in the caller's scope, and are
 * passed on as a shared success response or an ErrorHandler.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import android.content.Context

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.WebSocketUrlDataModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.CommandPromptModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerComplianceModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object SysMgrUtil {
    /**
     * Sent as actualError when the selected port's status is not GW_PORT_FINE.
     */
    const val PORT_BUSY_ERROR = "Command Prompt port is occupied. Kindly try again later."
    /**
     * Shared cache of the last prerequisite model; null means it was never fetched, was cleared by
     * a hard reload or was set to null through the setter.
     */
    internal var sysManagerPrerequisites: SystemManagerComplianceModel? = null
    /**
     * Cleared at the start of each syncTimeoutProperties call, so it reads null until that fetch
     * succeeds and stays null if the fetch fails.
     */
    private var timeoutProperties: CommandPromptModel? = null

    /**
     * Reports through response whether the command prompt port can be used, fetching prerequisites
     * unless a cached model already shows a fine port.
     */
    fun checkAndSyncSysManagerSettings(
        context: Context,
        scope: CoroutineScope,
        response: ApiResponse,
        hardReload: Boolean
    ) {
        // A hard reload drops the cache, so the shortcut below misses and a fresh fetch always
        // runs.
        if (hardReload) {
            sysManagerPrerequisites = null
        }
        // A cached result whose port was fine answers success at once; a cached busy port is
        // fetched and checked again.
        if (sysManagerPrerequisites?.let { checkIfPortIsAvailableToInitiateCmdPrompt(it) } == true) {
            response.onSuccess(tempSuccessResponse)
        } else {
            // response is answered later from the repository callback, not from within this call.
            scope.launch {
                RAPRepository.getInstance(context)
                    .getSystemManagerPrerequisite(object :
                        ApiModelResponse {
                        override fun onFailure(errorHandler: ErrorHandler) {
                            response.onFailure(errorHandler)
                        }

                        override fun onSuccess(requestedModel: APIModel) {
                            if (requestedModel is SystemManagerComplianceModel) {
                                // Cached before the port check, so the action sheet still reads
                                // the prerequisites while the port is busy.
                                sysManagerPrerequisites = requestedModel
                                // The outcome is whether the status of the port the console
                                // uses (gwSecurePortStatus with useSsl, else gwNonSecurePortStatus)
                                // equals "GW_PORT_FINE".
                                if (checkIfPortIsAvailableToInitiateCmdPrompt(requestedModel)) {
                                    response.onSuccess(tempSuccessResponse)
                                } else {
                                    response.onFailure(
                                        ErrorHandler(
                                            actualError = PORT_BUSY_ERROR
                                        )
                                    )
                                }
                            } else {
                                // Any other model type fails and leaves the cache unchanged.
                                response.onFailure(ErrorHandler(actualError = "Error in fetching prerequisites"))
                            }
                        }
                    })
            }
        }
    }

    /**
     * The SSL choice comes from the cached sysManagerPrerequisites, while the statuses come from
     * the argument; both callers pass the cached model itself. When the cache is null or useSsl is
     * not true, the non-secure status decides. For example, useSsl true with gwSecurePortStatus
     * "GW_PORT_FINE" gives true.
     */
    private fun checkIfPortIsAvailableToInitiateCmdPrompt(systemManagerComplianceModel: SystemManagerComplianceModel): Boolean {
        sysManagerPrerequisites?.run {
            if (portDetails?.useSsl == true) {
                return systemManagerComplianceModel.portDetails.gwSecurePortStatus == "GW_PORT_FINE"
            }
        }

        return systemManagerComplianceModel.portDetails.gwNonSecurePortStatus == "GW_PORT_FINE"
    }

    /**
     * On a CommandPromptModel the result is cached and passed on; any other type is reported as a
     * failure and the cache stays null.
     */
    fun syncTimeoutProperties(context: Context, scope: CoroutineScope, response: ApiModelResponse) {
        timeoutProperties = null
        scope.launch {
            RAPRepository.getInstance(context)
                .getTimeoutProp(object :
                    ApiModelResponse {
                    override fun onFailure(errorHandler: ErrorHandler) {
                        response.onFailure(errorHandler)
                    }

                    override fun onSuccess(requestedModel: APIModel) {
                        if (requestedModel is CommandPromptModel) {
                            timeoutProperties = requestedModel
                            response.onSuccess(requestedModel)
                        } else {
                            response.onFailure(ErrorHandler(actualError = "Error in fetching prerequisites"))
                        }
                    }
                })
        }
    }

    /**
     * Returns null until prerequisites are cached; otherwise the client, session and ticket come
     * from the initiate model.
     */
    fun getWebSocketData(systemManagerInitiateModel: SystemManagerInitiateModel): WebSocketUrlDataModel? {
        sysManagerPrerequisites?.run {
            val wsProtocol = if (!portDetails.useSsl) "ws" else "wss"

            return WebSocketUrlDataModel(
                wsProtocol = wsProtocol,
                port = if (wsProtocol == "wss") portDetails.gwSecurePort else portDetails.gwNonSecurePort,
                clientId = systemManagerInitiateModel.userDetails.webClientMemberId,
                sessionId = systemManagerInitiateModel.sessionDetails.sessionId,
                ticket = systemManagerInitiateModel.ticket
            )

        }
        return null
    }

    fun getWebSocketUrl(webSocketUrlDataModel: WebSocketUrlDataModel): String {
        var webSocketUrl =
            webSocketUrlDataModel.wsProtocol + "://" + AppStateHandler.getServerUrlWithoutPort() +
                    ":${webSocketUrlDataModel.port}/dcWebSocket/RCP_WEBCLIENT?clientName=127.0.0.1" +
                    "&clientId=${webSocketUrlDataModel.clientId}&sessionId=${webSocketUrlDataModel.sessionId}"

        // The ticket parameter is added only when the ticket is not empty.
        if (webSocketUrlDataModel.ticket.isNotEmpty()) {
            webSocketUrl += "&ticket=${webSocketUrlDataModel.ticket}"
        }
        return webSocketUrl
    }

    fun getSysManagerPrerequisites(): SystemManagerComplianceModel? {
        return sysManagerPrerequisites
    }

    /**
     * Replaces the shared cache directly; passing null makes the next check fetch again.
     */
    fun setSysManagerPrerequisites(systemManagerComplianceModel: SystemManagerComplianceModel?) {
        sysManagerPrerequisites = systemManagerComplianceModel
    }

    fun getTimeoutProperties(): CommandPromptModel? {
        return timeoutProperties
    }

    fun setTimeoutProperties(commandPromptModel: CommandPromptModel?) {
        timeoutProperties = commandPromptModel
    }

    /**
     * A single lazily built SuccessResponse is reused by every successful check.
     */
    private val tempSuccessResponse by lazy { SuccessResponse(actualMessage = "Response updated") }
}
