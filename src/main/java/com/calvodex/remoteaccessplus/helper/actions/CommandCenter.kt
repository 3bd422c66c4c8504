/*
 * Sends a requested device action to the backend call that performs it and reports the outcome
 * through a callback object supplied by the caller. sendActionCommand switches on the action.
 * Power, session, shell and remote-view actions go to RAPRepository.postAction, using a base path
 * picked by getAPIVersionForAction. Agent install, remove and uninstall, and device approve and
 * decline, go to SOMRepository with a parser that turns success into a fixed message and failure
 * into ErrorParser.toErrorHandler output. Every request runs in a coroutine launched on the main
 * dispatcher, so results come back only through the callback, after the calling method has
 * returned.
 */
package com.calvodex.remoteaccessplus.helper.actions

import android.content.Context
import com.calvodex.uem.framework.model.actionmodel.common.dcapiactions.ActionDcAPIModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.som.actionutil.SOMActionsHelper
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputersApprovalModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.remoteaccessplus.repository.RAPRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A stateless singleton with no fields, so calls from different screens share nothing but the
 * repositories they reach.
 */
object CommandCenter {

    /**
     * The method returns as soon as the coroutine is launched. resId is used only by the agent and
     * approval branches, while jsonBodyString and context are used only by the branch that goes to
     * initAction.
     */
    fun sendActionCommand(
        resId: String,
        action: SupportedActions,
        params: Map<String, String>,
        apiResponse: ApiResponse,
        jsonBodyString: String,
        context: Context
    ) {
        // Any action not listed below falls to the empty else branch, so no request is sent and
        // apiResponse is never called back.
        when (action) {
            SupportedActions.WAKE_ON_LAN,
            SupportedActions.SHUTDOWN,
            SupportedActions.RESTART,
            SupportedActions.LOG_OFF_ALL_USERS,
            SupportedActions.LOG_OFF_CURRENT_USER,
            SupportedActions.STAND_BY,
            SupportedActions.HIBERNATE,
            SupportedActions.LOCK,
            SupportedActions.COMMAND_PROMPT,
            SupportedActions.TERMINAL,
            SupportedActions.DISCONNECT_REMOTE_VIEW,
            SupportedActions.REMOTE_VIEW,
            SupportedActions.REMOTE_CONTROL -> {
                // The action is passed along unchanged, and initAction derives the API base path
                // from it.
                initAction(action, params, apiResponse, jsonBodyString,context)
            }

            // Agent and approval branches wrap resId in a one-element list because the
            // SOMRepository calls take a list of resources.
            SupportedActions.INSTALL_AGENT -> {
                initiateInstallAgent(resId, params, apiResponse)
            }

            SupportedActions.REMOVE_AGENT -> {
                initiateRemoveAgent(resId, params, apiResponse)
            }

            SupportedActions.UNINSTALL_AGENT -> {
                initiateUnInstallAgent(resId, params, apiResponse)
            }

            // Approve and decline send no params. The resource id travels only inside the JSON
            // body built in approveDevice and declineDevice.
            SupportedActions.DEVICE_APPROVE -> {
                approveDevice(resId, apiResponse)
            }

            SupportedActions.DEVICE_DECLINE -> {
                declineDevice(resId, apiResponse)
            }

            else -> {}
        }
    }

    /**
     * Hands the request and callback to RAPRepository. Reporting success or failure to apiResponse
     * is left to postAction.
     */
    private fun initAction(
        actions: SupportedActions,
        paramMap: Map<String, String>,
        apiResponse: ApiResponse,
        jsonBodyString: String,
        context: Context
    ) {
        // A new scope is created on each call and is not cancelled here, so the request keeps
        // running even if the caller's screen goes away.
        CoroutineScope(Dispatchers.Main).launch {
            RAPRepository.getInstance(context).postAction(
                apiVersion = getAPIVersionForAction(actions),
                params = paramMap,
                action = actions,
                apiResponse = apiResponse,
                jsonObjectString = jsonBodyString
            )
        }
    }

    /**
     * Reports success with a fixed message and converts failures through ErrorParser before
     * passing them to the caller's callback.
     */
    private fun initiateInstallAgent(
        resourceId: String,
        paramMap: Map<String, String>,
        apiResponse: ApiResponse
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            SOMRepository.installAgent(listOf(resourceId),
                paramMap,
                apiResponseParser = object : APIResponseParser<ActionDcAPIModel> {
                    override fun onSuccess(response: ActionDcAPIModel) {
                        // The success text is carried in the actualMessage field of
                        // SuccessResponse. The ActionDcAPIModel payload itself is not passed on to
                        // the caller.
                        apiResponse.onSuccess(
                            SuccessResponse(
                                actualMessage = "Action Initiated Successfully"
                            )
                        )
                    }

                    // The raw ErrorModel is converted by ErrorParser.toErrorHandler, so the caller
                    // receives that converted form and not the model itself.
                    override fun onFailure(errorModel: ErrorModel) {
                        apiResponse.onFailure(
                            ErrorParser.toErrorHandler(
                                errorModel
                            )
                        )
                    }
                })
        }
    }

    /**
     * Follows the same shape as initiateInstallAgent and calls removeAgent. The ActionDcAPIModel
     * payload is dropped in favour of the fixed message.
     */
    private fun initiateRemoveAgent(
        resourceId: String,
        paramMap: Map<String, String>,
        apiResponse: ApiResponse
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            SOMRepository.removeAgent(listOf(resourceId),
                paramMap,
                apiResponseParser = object : APIResponseParser<ActionDcAPIModel> {
                    override fun onSuccess(response: ActionDcAPIModel) {
                        apiResponse.onSuccess(
                            SuccessResponse(
                                actualMessage = "Action Initiated Successfully"
                            )
                        )
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        apiResponse.onFailure(
                            ErrorParser.toErrorHandler(
                                errorModel
                            )
                        )
                    }
                })
        }
    }

    /**
     * Builds the request body from a single-id list through SOMActionsHelper and discards the
     * returned ComputersApprovalModel, reporting only the fixed success text.
     */
    private fun approveDevice(
        resourceId: String,
        apiResponse: ApiResponse
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            SOMRepository.approveComputers(
                apiResponseParser = object : APIResponseParser<ComputersApprovalModel> {
                    override fun onSuccess(response: ComputersApprovalModel) {
                        apiResponse.onSuccess(
                            SuccessResponse(
                                actualMessage = "Action Initiated Successfully"
                            )
                        )
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        apiResponse.onFailure(
                            ErrorParser.toErrorHandler(
                                errorModel
                            )
                        )
                    }
                },
                jsonObjectAsString = SOMActionsHelper.constructDCApiComputersListAsJsonBody(listOf(resourceId))
            )
        }
    }

    /**
     * Mirrors approveDevice but calls declineComputers, with the same single-id body and the same
     * mapping of success and failure.
     */
    private fun declineDevice(
        resourceId: String,
        apiResponse: ApiResponse
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            SOMRepository.declineComputers(
                apiResponseParser = object : APIResponseParser<ComputersApprovalModel> {
                    override fun onSuccess(response: ComputersApprovalModel) {
                        apiResponse.onSuccess(
                            SuccessResponse(
                                actualMessage = "Action Initiated Successfully"
                            )
                        )
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        apiResponse.onFailure(
                            ErrorParser.toErrorHandler(
                                errorModel
                            )
                        )
                    }
                },
                jsonObjectAsString = SOMActionsHelper.constructDCApiComputersListAsJsonBody(listOf(resourceId))
            )
        }
    }

    /**
     * Follows the same shape as initiateInstallAgent and initiateRemoveAgent, calling
     * uninstallAgent with the one-element resource list.
     */
    private fun initiateUnInstallAgent(
        resourceId: String,
        paramMap: Map<String, String>,
        apiResponse: ApiResponse
    ){
        CoroutineScope(Dispatchers.Main).launch {
            SOMRepository.uninstallAgent(listOf(resourceId),
                paramMap,
                apiResponseParser = object : APIResponseParser<ActionDcAPIModel> {
                    override fun onSuccess(response: ActionDcAPIModel) {
                        apiResponse.onSuccess(
                            SuccessResponse(
                                actualMessage = "Action Initiated Successfully"
                            )
                        )
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        apiResponse.onFailure(
                            ErrorParser.toErrorHandler(
                                errorModel
                            )
                        )
                    }
                })
        }
    }

    /**
     * Separate entry point that reports through ApiModelResponse, not ApiResponse.
     * sendActionCommand does not call it, since COMMAND_PROMPT there goes through postAction
     * instead.
     */
    fun initiateCmdPrompt(
        resId: String,
        params: Map<String, String>,
        apiResponse: ApiModelResponse,
        jsonBodyString: String,
        context: Context,
        scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    ) {
        // Uses the given scope, so a caller that passes its own scope can cancel the request. The
        // default is a new main-dispatcher scope, as in the other methods.
        scope.launch {
            RAPRepository.getInstance(context).postActionForCommandPrompt(
                jsonObjectString = jsonBodyString,
                resourceId = resId,
                params = params,
                apiModelResponse = apiResponse,
            )
        }
    }

    // Base path of the API that serves the given action
    private fun getAPIVersionForAction(actions: SupportedActions): String{
        // This when is used as an expression with no else, so it must cover every SupportedActions
        // value. Any new value needs a path here before the code compiles. For example, SHUTDOWN
        // yields "/dcapi/" and REMOTE_CONTROL yields "/api/1.3/".
        return when(actions){
            SupportedActions.SHUTDOWN,
            SupportedActions.RESTART,
            SupportedActions.LOG_OFF_ALL_USERS,
            SupportedActions.LOG_OFF_CURRENT_USER,
            SupportedActions.STAND_BY,
            SupportedActions.HIBERNATE,
            SupportedActions.LOCK,
            SupportedActions.COMMAND_PROMPT,
            SupportedActions.WAKE_ON_LAN,
            SupportedActions.TERMINAL -> {
                "/dcapi/"
            }

            // These actions never reach initAction because sendActionCommand sends them to
            // SOMRepository, so this empty path is not used by the code shown.
            SupportedActions.INSTALL_AGENT,
            SupportedActions.REMOVE_AGENT,
            SupportedActions.UNINSTALL_AGENT,
            SupportedActions.DEVICE_APPROVE,
            SupportedActions.DEVICE_DECLINE -> {
                ""
            }

            // The remote-view group, DISCONNECT_REMOTE_VIEW included, uses the versioned API path
            // instead of "/dcapi/".
            SupportedActions.DISCONNECT_REMOTE_VIEW,
            SupportedActions.REMOTE_VIEW,
            SupportedActions.REMOTE_CONTROL-> {
                "/api/1.3/"
            }
        }
    }
}
