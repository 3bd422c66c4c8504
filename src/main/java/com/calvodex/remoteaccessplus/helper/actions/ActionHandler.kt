/*
 * Builds confirmation dialogs for remote actions on a device, sends the chosen action to the
 * server, and reports the outcome. Control starts in getDialogForAction, which picks a builder by
 * action. The positive button first runs AuthManager, then shows a loading status, then sends
 * through CommandCenter. Its callbacks update the dialog, log a tracking event through
 * handleEvents and notify the ActionStatusListener. Command prompt and terminal go through
 * initiateCmdPrompt and then getTimeoutProp, which syncs timeout settings before handing back a
 * WebSocket URL; remote control and remote view open a session through RCHelper.
 */
package com.calvodex.remoteaccessplus.helper.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.actionsheet.ActionStatusListener
import com.calvodex.remoteaccessplus.ui.tools.rds.RCHelper
import com.calvodex.remoteaccessplus.ui.tools.rds.SettingsCacheUtil
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.SysMgrUtil
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the Activity used for strings, drawables, layout inflation and network calls, and the
 * CoroutineScope that is passed to the timeout sync and the agent status check.
 */
class ActionHandler(internal val context : Activity, private val scope: CoroutineScope) {

    companion object {

        /**
         * Cleared by destroyActionInstance, which runs when a delayed dialog dismissal fires.
         */
        private var _instance : ActionHandler? = null

        /**
         * Returns the stored instance if one is set. Otherwise it constructs a new handler from
         * the given context and scope.
         */
        fun getInstance(context : Activity, scope: CoroutineScope) : ActionHandler {
            return _instance ?: ActionHandler(context, scope)
        }
    }

    /**
     * The returned dialog is not shown here; the caller decides when to display it. The resource
     * name fills the message text, and the platform decides which user list remote control offers.
     */
    fun getDialogForAction(action: SupportedActions, resId : String, resourceName: String, resourcePlatform: String,
                           actionStatusListener : ActionStatusListener): CustomDialog {
        // Because this when is used as the return value, it must cover every SupportedActions
        // constant, so a new constant will not compile until it gets a branch here.
        return when (action) {
            SupportedActions.SHUTDOWN, SupportedActions.RESTART, SupportedActions.LOG_OFF_CURRENT_USER, SupportedActions.LOG_OFF_ALL_USERS,
            SupportedActions.STAND_BY, SupportedActions.LOCK, SupportedActions.HIBERNATE, SupportedActions.WAKE_ON_LAN,
            SupportedActions.INSTALL_AGENT, SupportedActions.REMOVE_AGENT, SupportedActions.UNINSTALL_AGENT, SupportedActions.DEVICE_DECLINE,
                SupportedActions.DEVICE_APPROVE
            -> buildConfirmationDialog(action, resId, resourceName, actionStatusListener)

            // Only remote control receives the coroutine scope, which it later needs for the agent
            // connectivity check on cloud connections.
            SupportedActions.REMOTE_CONTROL -> buildConfirmationDialogForRemoteControl(action, resId, resourceName, resourcePlatform, actionStatusListener, scope)

            SupportedActions.REMOTE_VIEW, SupportedActions.DISCONNECT_REMOTE_VIEW -> buildConfirmationDialog(action, resId, resourceName, actionStatusListener)

            SupportedActions.COMMAND_PROMPT -> buildConfirmationDialog(action, resId, resourceName, actionStatusListener)

            // Terminal uses the remote control layout with the reason and ticket fields hidden,
            // and it does not take resourceName.
            SupportedActions.TERMINAL -> buildConfirmationDialogForTerminal(action, resId, resourcePlatform, actionStatusListener)
        }
    }

    /**
     * Builds a plain confirm/cancel dialog whose text and icon come from the action's resource
     * ids. The message is formatted with resourceName, so for a device named "PC1" the
     * dialogContent string receives "PC1" as its argument.
     */
    private fun buildConfirmationDialog(action: SupportedActions, resId: String, resourceName: String,
                                        actionStatusListener : ActionStatusListener): CustomDialog {
        val builder = CustomDialog.Builder()
            .setTitle(context.getString(action.actionDisplayName))
            .setMessage(context.getString(action.dialogContent, resourceName))
            .setIcon(ResourcesCompat.getDrawable(context.resources, action.actionIcon, null))
            .setNegativeButton(context.getString(action.dialogNegativeBtn), null)

        // This first build gives the captured var a value before the positive-button lambda refers
        // to it. The lambda captures the variable, not its current value, so when the button is
        // pressed it acts on the dialog from the rebuild below.
        var dialog = builder.build()

        // to set the positive button
        builder.setPositiveButton(context.getString(action.dialogPositiveBtn)) {
            // Everything after this runs only once authentication passes; whether extra
            // authentication is asked for depends on action.isAdditionalAuthRequired.
            AuthManager.authenticateUser(dialog.getRootView(), context, action.isAdditionalAuthRequired) {
                dialog.showStatus(ActionStatus.LOADING)
                // This branch is reached because getDialogForAction routes COMMAND_PROMPT here. It
                // skips sendActionCommand and starts a command-prompt session instead.
                if (action == SupportedActions.COMMAND_PROMPT) {
                    commandPromptResponseHandler(dialog, resId, action, actionStatusListener)
                } else {
                    // Only the remote view actions carry resource_id as a request parameter. Every
                    // other action sends an empty map, and its id goes in the JSON body built by
                    // constructJSONBodyForAction.
                    val requestParams = if(action == SupportedActions.DISCONNECT_REMOTE_VIEW || action == SupportedActions.REMOTE_VIEW){
                        hashMapOf("resource_id" to resId)
                    }else{
                        mapOf()
                    }
                    // The body is an empty string for agent, approval and remote view actions,
                    // because constructJSONBodyForAction builds content only for power options and
                    // Wake on LAN.
                    CommandCenter.sendActionCommand(
                        resId, action,
                        params = requestParams,
                        apiResponse = object : ApiResponse {
                            // On failure the dialog stays open with the failure message, so the
                            // user can read it and then cancel.
                            override fun onFailure(errorHandler: ErrorHandler) {
                                handleEvents(action, ActionStatus.FAILED)
                                actionStatusListener.onActionFailed(action, errorHandler)
                                dialog.showStatus(
                                    ActionStatus.FAILED,
                                    context.getString(action.actionInitFailureMsg, action.actionName)
                                )
                            }

                            override fun onSuccess(apiResponse: SuccessResponse) {
                                handleEvents(action, ActionStatus.SUCCESS)
                                // Remote view counts as a success in tracking before its session
                                // details are checked. If RCHelper cannot parse them, the listener
                                // is told of a failure and the dialog is not updated.
                                if(action == SupportedActions.REMOTE_VIEW){
                                    val sessionDetails = RCHelper.getSessionDetails(apiResponse.actualMessage, resId)
                                    if(sessionDetails != null){
                                        dialog.showStatus(
                                            ActionStatus.SUCCESS,
                                            context.getString(action.actionInitSuccessMsg, action.actionName)
                                        )
                                        // The dismissal is queued with the default two-second
                                        // delay, so the success status stays visible while the
                                        // listener runs and the remote session loads.
                                        delayAndCloseDialog(dialog)
                                        actionStatusListener.onActionSuccess(action, apiResponse.actualMessage)
                                        RCHelper.loadRemoteSession(context, sessionDetails, true)
                                    }else{
                                        // This error text is built here and not taken from the
                                        // server response.
                                        actionStatusListener.onActionFailed(action,ErrorHandler(actualError = "Error in retrieving session details."))
                                    }
                                }else {
                                    dialog.showStatus(
                                        ActionStatus.SUCCESS,
                                        context.getString(action.actionInitSuccessMsg, action.actionName)
                                    )
                                    delayAndCloseDialog(dialog)
                                    actionStatusListener.onActionSuccess(
                                        action,
                                        apiResponse.actualMessage
                                    )
                                }
                            }
                        },
                        constructJSONBodyForAction(action, resId),
                        context
                    )
                }
            }
        }
        // This rebuild includes the positive button added above, and it is the dialog returned and
        // also the one the button callback works on.
        dialog = builder.build()
        return dialog
    }

    /**
     * Reuses the remote control layout as a user picker for terminal sessions. The user list comes
     * straight from the cache, so the loader is hidden at once, and the reason and ticket fields
     * are always hidden.
     */
    private fun buildConfirmationDialogForTerminal(action: SupportedActions, resId: String, resourcePlatform: String, actionStatusListener: ActionStatusListener): CustomDialog{
        val contentView = LayoutInflater.from(context).inflate(R.layout.action_remote_control_layout, null)
        val loaderContainer = contentView.findViewById<ConstraintLayout>(R.id.loaderContainer)
        val remoteControlContainer = contentView.findViewById<ConstraintLayout>(R.id.remoteControlContainer)
        // Only the hint changes, to the terminal wording; the field and its auto-complete are the
        // same ones remote control uses.
        val selectUserTextView = remoteControlContainer.findViewById<TextInputLayout>(R.id.selectUser)
        selectUserTextView.setHint(R.string.action_terminal_select_user)
        val reasonView = remoteControlContainer.findViewById<View>(R.id.reasonView)
        // These two fields are set to GONE with no check of cached settings, unlike the remote
        // control dialog.
        reasonView.visibility = View.GONE
        val sdpTicketView = remoteControlContainer.findViewById<View>(R.id.sdpTicket)
        sdpTicketView.visibility = View.GONE
        val loaderText = loaderContainer.findViewById<TextView>(R.id.loaderText)
        loaderText.text = context.getString(R.string.action_remote_control_loading_users)

        val builder = CustomDialog.Builder()
            .setTitle(context.getString(action.actionDisplayName))
            .setIcon(ResourcesCompat.getDrawable(context.resources, action.actionIcon, null))
        builder.additionalLayoutView = contentView
        builder.setNegativeButton(context.getString(R.string.common_actions_cancel), null)
        // Whatever list SettingsCacheUtil holds when the dialog is built feeds the adapter.
        // Changes made to the cache after the build are not picked up by this dialog.
        val loggedOnUserList = SettingsCacheUtil.loggedOnUserList
        loaderContainer.visibility = View.GONE
        remoteControlContainer.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete)
            .setAdapter(
                ArrayAdapter(
                    context,
                    androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                    loggedOnUserList
                )
            )
        remoteControlContainer.visibility = View.VISIBLE
        // This first build follows the same pattern as buildConfirmationDialog: the
        // positive-button lambda captures the var, and the var is reassigned to the rebuilt dialog
        // below.
        var dialog = builder.build()

        // to set the positive button
        builder.setPositiveButton(context.getString(R.string.action_terminal_display_name)) {
            // If the required fields are not filled, the press does nothing here: no
            // authentication and no request. Any feedback shown to the user comes from
            // ActionHelper.
            if (ActionHelper.checkIfMandateFieldsAreFilledForTerminal(contentView)) {
                AuthManager.authenticateUser(
                    dialog.getRootView(),
                    context,
                    action.isAdditionalAuthRequired
                ) {
                    dialog.showStatus(ActionStatus.LOADING)
                    // The action passed is TERMINAL, so failure text uses terminal strings. Once a
                    // session starts, though, getTimeoutProp reports it to the listener as
                    // COMMAND_PROMPT.
                    commandPromptResponseHandler(
                        dialog,
                        resId,
                        action,
                        actionStatusListener
                    )
                    // The chosen user is cached after the session request has been started, not
                    // before. Code that reads currentLoggedOnUserForTerminal is therefore relying
                    // on the request callbacks arriving after this assignment.
                    SettingsCacheUtil.currentLoggedOnUserForTerminal =
                        ActionHelper.getUserFieldsAsJSONForTerminal(
                            contentView,
                            resourcePlatform
                        )
                }
            }
        }
        // The returned dialog is the one that carries the Terminal positive button.
        dialog = builder.build()
        return dialog
    }

    /**
     * Starts a command-prompt style session for the resource, and it is shared by COMMAND_PROMPT
     * and TERMINAL. A failure or an unexpected model type marks the dialog failed. A
     * SystemManagerInitiateModel moves on to the timeout sync.
     */
    internal fun commandPromptResponseHandler(
        dialog: CustomDialog,
        resId: String,
        action: SupportedActions,
        actionStatusListener: ActionStatusListener,
    ) {
        // The tool parameters are fixed string values and the body is empty, so both actions that
        // use this method send identical requests apart from resId.
        CommandCenter.initiateCmdPrompt(
            resId, hashMapOf("initiatedTool" to "RCP", "isFirstInit" to "true", "toolId" to "1"),
            apiResponse = object : ApiModelResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    actionStatusListener.onActionFailed(action, errorHandler)
                    dialog.showStatus(
                        ActionStatus.FAILED,
                        context.getString(action.actionInitFailureMsg, action.actionName)
                    )
                }

                override fun onSuccess(requestedModel: APIModel) {
                    // Any other model type is treated as a failure, with the action's own failure
                    // string as the error text.
                    if (requestedModel is SystemManagerInitiateModel) {
                        getTimeoutProp(requestedModel, actionStatusListener, dialog)
                    } else {
                        val error = context.getString(action.actionInitFailureMsg, action.actionName)
                        actionStatusListener.onActionFailed(action, ErrorHandler(actualError = error))
                        dialog.showStatus(
                            ActionStatus.FAILED,
                            context.getString(action.actionInitFailureMsg, action.actionName)
                        )
                    }
                }
            }, jsonBodyString = "", context = context,
        )
    }

    /**
     * Builds the remote control connect dialog with a user picker, plus optional reason and ticket
     * fields. On success it opens the remote session, and on cloud connections it also starts an
     * agent connectivity check.
     */
    private fun buildConfirmationDialogForRemoteControl(action: SupportedActions, resId: String, resourceName: String,
                                                        resourcePlatform: String, actionStatusListener : ActionStatusListener, scope: CoroutineScope): CustomDialog {
        // remote control specific
        val contentView = LayoutInflater.from(context).inflate(R.layout.action_remote_control_layout, null)
        val loaderContainer = contentView.findViewById<ConstraintLayout>(R.id.loaderContainer)
        val remoteControlContainer = contentView.findViewById<ConstraintLayout>(R.id.remoteControlContainer)
        // The reason and ticket fields start out visible in the layout. They are hidden only when
        // cached settings exist and turn them off, so with no cached settings both stay shown.
        SettingsCacheUtil.rdsSettingsDataCached?.let {
            if (!it.toShowReasonBox){
                remoteControlContainer.findViewById<View>(R.id.reasonView).visibility = View.GONE
            }
        }
        SettingsCacheUtil.rdsSettingsDataCached?.let {
            if (!it.toShowSDPTicketField){
                remoteControlContainer.findViewById<View>(R.id.sdpTicket).visibility = View.GONE
            }
        }
        val loaderText = loaderContainer.findViewById<TextView>(R.id.loaderText)
        loaderText.text = context.getString(R.string.action_remote_control_loading_users)

        val builder = CustomDialog.Builder()
            .setTitle(context.getString(action.actionDisplayName))
            .setIcon(ResourcesCompat.getDrawable(context.resources, action.actionIcon, null))
        builder.additionalLayoutView = contentView
        builder.setNegativeButton(context.getString(R.string.common_actions_cancel), null)
        // The platform match ignores case, so "Windows" and "WINDOWS" both take this branch and
        // offer the cached logged-on users.
        if(resourcePlatform.equals("windows", ignoreCase = true)) {
            val loggedOnUserList = SettingsCacheUtil.loggedOnUserList
            loaderContainer.visibility = View.GONE
            remoteControlContainer.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).setAdapter(ArrayAdapter(context,androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,loggedOnUserList))
            remoteControlContainer.visibility = View.VISIBLE
        }else{
            loaderContainer.visibility = View.GONE
            // On other platforms the picker offers one entry, the resource name itself.
            remoteControlContainer.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete).setAdapter(ArrayAdapter(context,androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,arrayListOf(resourceName)))
            remoteControlContainer.visibility = View.VISIBLE
        }
        // This first build follows the same capture-then-rebuild pattern: the button callback acts
        // on the dialog returned at the end.
        var dialog = builder.build()

        // to set the positive button
        builder.setPositiveButton(context.getString(R.string.action_connect_positive_btn)) {
            // The required-field check runs before authentication, so an incomplete form never
            // reaches AuthManager or the network.
            if(ActionHelper.checkIfMandateFieldsAreFilledForRemoteControl(contentView)) {
                AuthManager.authenticateUser(dialog.getRootView(), context, action.isAdditionalAuthRequired) {
                    dialog.showStatus(ActionStatus.LOADING)
                    // The action constant is passed explicitly and the params map is empty. The
                    // user choices travel only in the JSON body built from contentView.
                    CommandCenter.sendActionCommand(
                        resId, SupportedActions.REMOTE_CONTROL,
                        params = mapOf(),
                        apiResponse = object : ApiResponse {
                            override fun onFailure(errorHandler: ErrorHandler) {
                                handleEvents(action, ActionStatus.FAILED)
                                // A zero delay still posts the dismissal to the main looper
                                // instead of running it inline, and the same runnable clears the
                                // singleton.
                                delayAndCloseDialog(dialog, 0)
                                dialog.showStatus(
                                    ActionStatus.FAILED,
                                    context.getString(action.actionInitFailureMsg, action.actionName)
                                )
                                actionStatusListener.onActionFailed(action, errorHandler)
                            }

                            override fun onSuccess(apiResponse: SuccessResponse) {
                                handleEvents(action, ActionStatus.SUCCESS)
                                // Session details are parsed from the raw success message together
                                // with resId. A null result is handled below as a failure, even
                                // though success has already been tracked.
                                val sessionDetails = RCHelper.getSessionDetails(apiResponse.actualMessage, resId)
                                if(sessionDetails != null){
                                    // The dismissal is queued before the status is set, and with a
                                    // two-second delay the success status is still shown in the
                                    // meantime.
                                    delayAndCloseDialog(dialog)
                                    dialog.showStatus(
                                        ActionStatus.SUCCESS,
                                        context.getString(action.actionInitSuccessMsg, action.actionName)
                                    )
                                    // Both branches notify the listener and load the session. Only
                                    // the cloud branch adds the RDS connectivity check, which runs
                                    // in the scope passed into this builder.
                                    if(Util.isCloudConnection()) {
                                        actionStatusListener.onActionSuccess(
                                            action,
                                            apiResponse.actualMessage
                                        )
                                        RCHelper.loadRemoteSession(context, sessionDetails)
                                        RCHelper.checkAgentStatusForRDSConnectivity(context, scope, sessionDetails)
                                    }else{
                                        actionStatusListener.onActionSuccess(
                                            action,
                                            apiResponse.actualMessage
                                        )
                                        RCHelper.loadRemoteSession(context, sessionDetails)
                                    }
                                }else{
                                    // When the session details cannot be read, the dialog is
                                    // queued for dismissal at once and is not given a failed
                                    // status.
                                    delayAndCloseDialog(dialog,0)
                                    actionStatusListener.onActionFailed(action,ErrorHandler(actualError = "Error in retrieving session details."))
                                }
                            }
                        },
                        ActionHelper.getUserFilledFieldsAsJSONForRemoteControl(contentView, resId, resourcePlatform).toString(),
                        context
                    )
                }
            }
        }
        dialog = builder.build()
        return dialog
    }

    /**
     * Returns the request body for sendActionCommand. The seven power actions share one builder,
     * and Wake on LAN has its own. Every other action gets an empty string, which
     * buildConfirmationDialog still passes through.
     */
    internal fun constructJSONBodyForAction(action: SupportedActions, resId: String): String {
        return when (action) {
            SupportedActions.SHUTDOWN, SupportedActions.RESTART, SupportedActions.LOG_OFF_CURRENT_USER,
            SupportedActions.LOG_OFF_ALL_USERS, SupportedActions.STAND_BY, SupportedActions.LOCK,
            SupportedActions.HIBERNATE -> constructJSONBodyForPowerOptions(action, resId)

            SupportedActions.WAKE_ON_LAN -> constructJSONBodyForWOL(resId)

            else -> {String()}
        }
    }

    /**
     * Every field except operation is a fixed value. For example, resId "42" with RESTART gives
     * computers ["42"] and operation set to RESTART's operationType, and the other keys are the
     * same as for every power action.
     */
    private fun constructJSONBodyForPowerOptions(action: SupportedActions, resId: String): String {
        val json = JSONObject()
        // The resource id is wrapped in a one-element array, because the body takes a list of
        // computers even though a single id is sent.
        json.put("computers", getResourceIdArray(resId))
        json.put("operation", action.operationType)
        json.put("mode", "postponeEnabled")
        // The timeout, mode, texts and flags are string or boolean literals here. Changing any of
        // them changes what every power action sends.
        json.put("shutdownTimeout", "30")
        json.put("shutdownMessageTitle", "Shutdown/Restart Notification")
        json.put("shutdownMessage", "Your computer will be Shutdown/Restart by the Administrator from mobile. Postpone/Skip the operation if necessary.")
        json.put("shutdownMode", "1")
        json.put("skipEnabled", false)
        json.put("postPoneEnabled", true)
        json.put("taskPlatformID", "1")
        json.put("operationStr", "Shutdown")
        return json.toString()
    }

    /**
     * For resId "42" this produces {"resourceIDs":["42"]}.
     */
    private fun constructJSONBodyForWOL(resId: String): String {
        val json = JSONObject()
        json.put("resourceIDs", getResourceIdArray(resId))
        return json.toString()
    }

    /**
     * Always produces a one-element array. An empty resId still yields one empty-string element,
     * not an empty array.
     */
    private fun getResourceIdArray(resId: String): JSONArray {
        val resArray = JSONArray()
        resArray.put(resId)
        return resArray
    }

    /**
     * Syncs timeout properties before a command-prompt session is handed over. On success it
     * builds the WebSocket URL from the initiate model. All tracking and listener calls use
     * COMMAND_PROMPT, whichever action started the session.
     */
    internal fun getTimeoutProp(
        systemManagerInitiateModel: SystemManagerInitiateModel,
        actionStatusListener: ActionStatusListener,
        dialog: CustomDialog
    ) {
        // The sync runs in the handler's scope, so if that scope is cancelled the callback may
        // never fire and the dialog would stay in its loading state.
        SysMgrUtil.syncTimeoutProperties(context, scope, object : ApiModelResponse {
            override fun onFailure(errorHandler: ErrorHandler) {
                // A failure that reports error code 200 is neither tracked nor forwarded, and the
                // dialog keeps its current status in that case.
                if(errorHandler.errorCode != 200) {
                    handleEvents(SupportedActions.COMMAND_PROMPT, ActionStatus.FAILED)
                    actionStatusListener.onActionFailed(SupportedActions.COMMAND_PROMPT, errorHandler)
                }
            }

            override fun onSuccess(requestedModel: APIModel) {
                handleEvents(SupportedActions.COMMAND_PROMPT, ActionStatus.SUCCESS)
                // The dialog is closed only when WebSocket data can be taken from the model. The
                // listener then receives the URL built from that data in place of a server
                // message.
                SysMgrUtil.getWebSocketData(systemManagerInitiateModel)?.let {
                    closeDialog(dialog)
                    actionStatusListener.onActionSuccess(
                        SupportedActions.COMMAND_PROMPT,
                        SysMgrUtil.getWebSocketUrl(it)
                    )
                } ?: run {
                    // In this branch the dialog is not closed or updated, and the error is put in
                    // errorDescription rather than actualError.
                    actionStatusListener.onActionFailed(
                        SupportedActions.COMMAND_PROMPT,
                        errorHandler = ErrorHandler(errorDescription = "Error in fetching timeout details")
                    )
                }
            }
        }
        )
    }

    /**
     * Defaults to a 2000 ms delay, so success messages stay readable. Callers pass 0 to close as
     * soon as the main looper runs the posted task.
     */
    internal fun delayAndCloseDialog(dialog: CustomDialog, delay: Long = 2000) {
        val handler = Handler(Looper.getMainLooper())
        // The Handler is bound to the main looper, so dismissal always runs on the UI thread, even
        // if the API callback arrived on another thread.
        handler.postDelayed({
            dialog.clearStatus()
            dialog.dismiss()
            // Clearing the singleton happens only on this delayed path; closeDialog below
            // dismisses the dialog without touching it.
            destroyActionInstance()
        }, delay)
    }

    /**
     * Dismisses the dialog at once, without a delay and without clearing the stored instance; used
     * after the command-prompt timeout sync.
     */
    private fun closeDialog(dialog: CustomDialog) {
        dialog.clearStatus()
        dialog.dismiss()
    }

    /**
     * Maps each action and outcome to a fixed tracking category and event name. Remote control
     * logs two events for each outcome, and any status other than SUCCESS or FAILED logs nothing.
     */
    private fun handleEvents(action : SupportedActions, actionStatus : ActionStatus, error: ErrorHandler? = null) {
        if(actionStatus == ActionStatus.SUCCESS) {
            when (action) {
                SupportedActions.SHUTDOWN -> TrackingService.addEvent("Tools", "Shutdown_Success")
                SupportedActions.RESTART -> TrackingService.addEvent("Tools", "Restart_Success")
                SupportedActions.LOG_OFF_CURRENT_USER -> TrackingService.addEvent("Tools", "Log_Off_Current_User_Success")
                SupportedActions.LOG_OFF_ALL_USERS -> TrackingService.addEvent("Tools", "Log_Off_All_User_Success")
                SupportedActions.STAND_BY -> TrackingService.addEvent("Tools", "StandBy_Success")
                SupportedActions.LOCK -> TrackingService.addEvent("Tools", "Lock_Success")
                SupportedActions.HIBERNATE -> TrackingService.addEvent("Tools", "Hibernate_Success")
                SupportedActions.WAKE_ON_LAN -> TrackingService.addEvent("Tools", "WakeOnLan_Success")
                SupportedActions.INSTALL_AGENT -> TrackingService.addEvent("SOM_Action", "Install_Agent_Success")
                SupportedActions.REMOVE_AGENT -> TrackingService.addEvent("SOM_Action", "Remove_Agent_Success")
                SupportedActions.UNINSTALL_AGENT -> TrackingService.addEvent("SOM_Action", "Uninstall_Agent_Success")
                SupportedActions.DEVICE_DECLINE -> TrackingService.addEvent("SOM_Action", "Decline_Agent_Success")
                SupportedActions.DEVICE_APPROVE -> TrackingService.addEvent("SOM_Action", "Approve_Agent_Success")
                SupportedActions.REMOTE_CONTROL -> {
                    TrackingService.addEvent("RAP_New", "Remote_Control_API_Success")
                    TrackingService.addEvent("Remote_Control", "Connection_Success")
                }
                SupportedActions.REMOTE_VIEW -> TrackingService.addEvent("RAP_New", "Remote_View_API_Success")
                SupportedActions.DISCONNECT_REMOTE_VIEW -> TrackingService.addEvent("RAP_New", "Disconnect_API_Success")
                SupportedActions.COMMAND_PROMPT -> TrackingService.addEvent("RAP_New", "Command_Prompt_API_Success")
                SupportedActions.TERMINAL -> TrackingService.addEvent("RAP_New", "Terminal_API_Success")
            }
        }
        else if(actionStatus == ActionStatus.FAILED) {
            // Callers in this class pass no error, so the recorded error text comes from this
            // fallback ErrorHandler.
            val mapError: ErrorHandler = error ?: ErrorHandler(actualError = "Action failed")
            when (action) {
                // with(TrackingUtil) makes TrackingUtil the receiver, so addEventWithError can be
                // called on TrackingService here. Note that the event name comes before the
                // category in this call, the reverse of addEvent.
                SupportedActions.SHUTDOWN -> with(TrackingUtil) { TrackingService.addEventWithError("Shutdown_Failure", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.RESTART -> with(TrackingUtil) { TrackingService.addEventWithError("Restart_Failure", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.LOG_OFF_CURRENT_USER -> with(TrackingUtil) { TrackingService.addEventWithError("Log_Off_Current_User_Failed", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.LOG_OFF_ALL_USERS -> with(TrackingUtil) { TrackingService.addEventWithError("Log_Off_All_User_Failed", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.STAND_BY -> with(TrackingUtil) { TrackingService.addEventWithError("StandBy_Failure", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.LOCK -> with(TrackingUtil) { TrackingService.addEventWithError("Lock_Failure", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.HIBERNATE -> with(TrackingUtil) { TrackingService.addEventWithError("Hibernate_Failure", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.WAKE_ON_LAN -> with(TrackingUtil) { TrackingService.addEventWithError("WakeOnLan_Failure", "Tools", hashMapOf("error" to mapError.toString())) }
                SupportedActions.INSTALL_AGENT -> with(TrackingUtil) { TrackingService.addEventWithError("Install_Agent_Failed", "SOM_Action", hashMapOf("error" to mapError.toString())) }
                SupportedActions.REMOVE_AGENT -> with(TrackingUtil) { TrackingService.addEventWithError("Remove_Agent_Failed", "SOM_Action", hashMapOf("error" to mapError.toString())) }
                SupportedActions.UNINSTALL_AGENT -> with(TrackingUtil) { TrackingService.addEventWithError("Uninstall_Agent_Failed", "SOM_Action", hashMapOf("error" to mapError.toString())) }
                SupportedActions.DEVICE_DECLINE -> with(TrackingUtil) { TrackingService.addEventWithError("Decline_Agent_Failed", "SOM_Action", hashMapOf("error" to mapError.toString())) }
                SupportedActions.DEVICE_APPROVE -> with(TrackingUtil) { TrackingService.addEventWithError("Approve_Agent_Failed", "SOM_Action", hashMapOf("error" to mapError.toString())) }
                SupportedActions.REMOTE_CONTROL -> {
                    with(TrackingUtil) { TrackingService.addEventWithError("Remote_Control_API_Failed", "RAP_New", hashMapOf("error" to mapError.toString())) }
                    with(TrackingUtil) { TrackingService.addEventWithError("Connect_Failed", "Remote_Control",hashMapOf("error" to mapError.toString())) }
                }
                SupportedActions.REMOTE_VIEW -> with(TrackingUtil) { TrackingService.addEventWithError("Remote_View_API_Failed", "RAP_New", hashMapOf("error" to mapError.toString())) }
                SupportedActions.DISCONNECT_REMOTE_VIEW -> with(TrackingUtil) { TrackingService.addEventWithError("Disconnect_API_Failed", "RAP_New", hashMapOf("error" to mapError.toString())) }
                SupportedActions.COMMAND_PROMPT -> with(TrackingUtil) { TrackingService.addEventWithError("Command_Prompt_API_Failed", "RAP_New", hashMapOf("error" to mapError.toString())) }
                SupportedActions.TERMINAL -> with(TrackingUtil) { TrackingService.addEventWithError("Terminal_API_Failed", "RAP_New", hashMapOf("error" to mapError.toString())) }
            }
        }
    }

    /**
     * Resets the stored instance so that getInstance builds a new handler on its next call. It is
     * called automatically once a delayed dialog dismissal fires.
     */
    fun destroyActionInstance() {
        _instance = null
    }
}
