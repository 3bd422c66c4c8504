/*
 * Builds the list of actions an action sheet offers for one computer and publishes that list
 * through LiveData. getApplicableActionsForResource is the entry point. It either lists approval
 * actions for an approval status, or it weighs the user's write permissions, the computer's live
 * status, its platform and its meeting state to assemble tool actions in a fixed order. Small
 * builders turn SupportedActions values into ActionsListItemDetails rows, and every permission
 * question goes to UserPermission. The progress flag is posted false just before each list, so
 * observers see loading end together with the result.
 */
package com.calvodex.remoteaccessplus.ui.actionsheet

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calvodex.remoteaccessplus.helper.actions.SupportedActions
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.permission.UserPermission
import com.calvodex.remoteaccessplus.helper.permission.UserPermission.Module
import com.calvodex.remoteaccessplus.helper.permission.UserPermission.Permission
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerView
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.SysMgrUtil
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerComplianceModel
import com.calvodex.uem.module.rap.datatypes.RAPUtils.MeetingStatus
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails

class ActionsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Observers receive an error and the rows as one pair; each post in this class sends a null
     * error.
     */
    val actionsList = MutableLiveData<Pair<ErrorHandler?, List<ActionsListItemDetails>>>()

    /**
     * Starts true so a loading state shows until the first list arrives; both branches of
     * getApplicableActionsForResource post false.
     */
    var progress = MutableLiveData(true)

    // wfaAction: (show approval actions instead of tool actions, approval status id)
    fun getApplicableActionsForResource(
        userId: Pair<String, Boolean>,
        meetingStatus: Int,
        liveStatusId: Int,
        resourcePlatform: String,
        somAction: Pair<Int, Int>,
        wfaAction: Pair<Boolean, Int> = Pair(
            false, ComputerApprovalStatus.YET_TO_APPROVE.statusId
        )
    ) {
        // The first component picks the branch; the status id is only read when that component is
        // true.
        val (getComputerDetail, computerApprovalStatusId) = wfaAction
        if (getComputerDetail) {
            // postValue lets this method run off the main thread; values are delivered on the main
            // thread later, and a second quick post can replace one not yet delivered.
            progress.postValue(false)
            // When setApprovalStatus yields null for the id, YET_TO_APPROVE is used, which offers
            // both approve and decline.
            actionsList.postValue(
                Pair(
                    null, getApprovalActions(
                        computerApprovalStatus = ComputerApprovalStatus.setApprovalStatus(
                            computerApprovalStatusId
                        ) ?: ComputerApprovalStatus.YET_TO_APPROVE
                    )
                )
            )
        } else {
            progress.postValue(false)
            // somAction, userId and the platform are passed through untouched;
            // getToolsActionFromResponse interprets them.
            actionsList.postValue(
                Pair(
                    null, getToolsActionFromResponse(
                        meetingStatus,
                        liveStatusId,
                        userId,
                        resourcePlatform,
                        somAction
                    )
                )
            )
        }
    }

    /**
     * Offers the opposite of the current state: a declined device can only be approved, an
     * approved one only declined, and a pending one gets both, with approve first and therefore
     * default. Any other status yields an empty list.
     */
    private fun getApprovalActions(computerApprovalStatus: ComputerApprovalStatus): List<ActionsListItemDetails> {
        return when (computerApprovalStatus) {
            ComputerApprovalStatus.DECLINED -> getActionModelToListModel(
                mutableListOf(SupportedActions.DEVICE_APPROVE)
            )

            ComputerApprovalStatus.YET_TO_APPROVE -> getActionModelToListModel(
                mutableListOf(
                    SupportedActions.DEVICE_APPROVE, SupportedActions.DEVICE_DECLINE
                )
            )

            ComputerApprovalStatus.APPROVED -> getActionModelToListModel(
                mutableListOf(
                    SupportedActions.DEVICE_DECLINE
                )
            )

            else -> {
                mutableListOf()
            }
        }
    }

    /**
     * Turns actions into rows in input order, taking the name and icon from each action and
     * marking only the first row as default. Example: [DEVICE_APPROVE, DEVICE_DECLINE] gives two
     * rows, approve default and decline not. An empty input gives an empty list.
     */
    private fun getActionModelToListModel(items: List<SupportedActions>): MutableList<ActionsListItemDetails> {
        return mutableListOf<ActionsListItemDetails>().apply {
            items.forEachIndexed { index, text ->
                add(
                    ActionsListItemDetails(
                        actionItemId = text.actionItemId,
                        listItemDetails = ListItemDetails(text.actionName, null,
                            text.actionListIcon),
                        isDefaultAction = index == 0
                    )
                )
            }
        }

    }

    /**
     * Assembles rows in this order: remote view or control, then command prompt or terminal, then
     * the power group or Wake-on-LAN, then agent actions. Each builder marks its own first row as
     * default, so the combined list can hold several default rows.
     */
    private fun getToolsActionFromResponse(
        meetingStatus: Int,
        liveStatusId: Int,
        userId: Pair<String, Boolean>,
        platform: String,
        somAction: Pair<Int, Int>
    ): MutableList<ActionsListItemDetails> {
        val actions = mutableListOf<ActionsListItemDetails>()
        // Write permissions are read once up front; TOOLS and TOOL_RDS decide the tool rows, and
        // SOM decides the agent rows.
        val hasTOOLSPermission = UserPermission.checkUserPermission(
            Permission.WRITE, Module.TOOLS
        )
        val hasTOOL_RDSPermission = UserPermission.checkUserPermission(
            Permission.WRITE, Module.TOOL_RDS
        )
        val hasSOMPermission = UserPermission.checkUserPermission(
            Permission.WRITE, Module.SOM
        )
        // A user with SOM write access but neither TOOLS nor TOOL_RDS write access gets agent
        // actions alone, with no live-status parsing and no tool rows.
        if (!hasTOOLSPermission && !hasTOOL_RDSPermission && hasSOMPermission) {
            return getSOMActionBasedOnLiveStatus(somAction.second)
        }
        // The live status arrives as an Int and is parsed from its string form; any result other
        // than LIVE takes the not-live paths below, such as Wake-on-LAN.
        val liveStatus = LiveStatus.setLiveStatusByID(liveStatusId.toString())

        // Remote view or control is offered only when the computer is live.
        if (hasTOOL_RDSPermission) {
            if (liveStatus == LiveStatus.LIVE) {
                actions.addAll(getToolsActions(meetingStatus, userId))
            }
        }

        // Full TOOLS write access covers both the command-line tool and the power actions; without
        // it, TERMINAL and TOOLS_COMMON write access grant each part separately.
        if (hasTOOLSPermission) {
            if (liveStatus == LiveStatus.LIVE) {
                if (checkIfCmdPromptActionIsSupported(
                        SysMgrUtil.sysManagerPrerequisites, platform
                    )
                ) {
                    // Platform strings containing "linux" in any case get TERMINAL; every other
                    // platform that passed the support check, which means Windows, gets
                    // COMMAND_PROMPT.
                    actions.addAll(
                        getSysMgrAction(
                            if (platform.contains(
                                    "linux",
                                    true
                                )
                            ) SupportedActions.TERMINAL else SupportedActions.COMMAND_PROMPT
                        )
                    )
                }
                // A live computer gets the whole shutdown group, while a computer that isn't live
                // gets only Wake-on-LAN.
                actions.addAll(getShutdownActions())
            } else {
                actions.addAll(getWOLAction())
            }
        } else {

            // Same command-line condition as in the TOOLS branch, but gated on TERMINAL write
            // access, with the live check evaluated last.
            if (UserPermission.checkUserPermission(
                    Permission.WRITE, Module.TERMINAL
                ) && checkIfCmdPromptActionIsSupported(
                    SysMgrUtil.sysManagerPrerequisites, platform
                ) && liveStatus == LiveStatus.LIVE
            ) {
                actions.addAll(
                    getSysMgrAction(
                        if (platform.contains(
                                "linux",
                                true
                            )
                        ) SupportedActions.TERMINAL else SupportedActions.COMMAND_PROMPT
                    )
                )
            }

            // TOOLS_COMMON write access alone grants the same power or Wake-on-LAN choice as full
            // TOOLS access.
            if (UserPermission.checkUserPermission(Permission.WRITE, Module.TOOLS_COMMON)) {
                if (liveStatus == LiveStatus.LIVE) {
                    actions.addAll(getShutdownActions())
                } else {
                    actions.addAll(getWOLAction())
                }
            }
        }

        // Agent rows come last and depend only on SOM write access and somAction.second, not on
        // the live status parsed above.
        if (hasSOMPermission) {
            actions.addAll(getSOMActionBasedOnLiveStatus(somAction.second))
        }
        return actions
    }

    private fun getSOMActions(
        somAction: Pair<Int, Int>
    ): MutableList<ActionsListItemDetails> {
        val (view, somStatus) = somAction
        val deviceView = ComputerView.getDeviceViewById(view)
        return if (deviceView == ComputerView.ALL_SYSTEMS) {
            val hasReadPermission = UserPermission.checkUserPermission(
                Permission.READ, Module.TOOL_RDS
            )

            val hasReadToolsPermission = UserPermission.checkUserPermission(
                Permission.READ, Module.TOOLS
            )

            val hasWritePermission = UserPermission.checkUserPermission(
                Permission.WRITE, Module.SOM
            )

            if (hasReadPermission && hasWritePermission) {
                getActionBasedOnInstallationStatus(somStatus)
            } else if (hasReadToolsPermission && hasWritePermission) {
                getSOMActionBasedOnLiveStatus(somStatus)
            } else if (hasWritePermission) {
                getActionBasedOnInstallationStatus(somStatus)
            } else mutableListOf()
        } else if (UserPermission.checkUserPermission(
                Permission.WRITE,
                Module.SOM
            )
        ) {
            getSOMActionBasedOnLiveStatus(somStatus)
        } else {
            mutableListOf()
        }
    }

    private fun getActionBasedOnInstallationStatus(installationStatusId: Int): MutableList<ActionsListItemDetails> {
        return when (AgentInstallStatus.setInstallationStatusByID(
            installationStatusId.toString(), AgentInstallStatus.INSTALLED
        )) {
            AgentInstallStatus.INSTALLED, AgentInstallStatus.UNINSTALLATION_FAILURE -> getActionModelToListModel(
                mutableListOf(
                    SupportedActions.UNINSTALL_AGENT, SupportedActions.REMOVE_AGENT
                )
            )

            AgentInstallStatus.INSTALLATION_FAILURE, AgentInstallStatus.YET_TO_INSTALL, AgentInstallStatus.UNINSTALLED -> getActionModelToListModel(
                mutableListOf(
                    SupportedActions.INSTALL_AGENT, SupportedActions.REMOVE_AGENT
                )
            )

            else -> {
                getActionModelToListModel(mutableListOf(SupportedActions.REMOVE_AGENT))
            }
        }
    }

    /**
     * Reads the id as a live status: UNKNOWN offers install and remove, and anything else offers
     * uninstall and remove, with the first row default in both cases. Example: an id mapping to
     * UNKNOWN yields [INSTALL_AGENT (default), REMOVE_AGENT].
     */
    private fun getSOMActionBasedOnLiveStatus(liveStatusId: Int): MutableList<ActionsListItemDetails> {

        return if (LiveStatus.setLiveStatusByID(liveStatusId.toString()) == LiveStatus.UNKNOWN) {
            getActionModelToListModel(
                mutableListOf(
                    SupportedActions.INSTALL_AGENT, SupportedActions.REMOVE_AGENT
                )
            )
        } else {
            getActionModelToListModel(
                mutableListOf(
                    SupportedActions.UNINSTALL_AGENT, SupportedActions.REMOVE_AGENT
                )
            )
        }
    }

    /**
     * Wraps the one remote-session action chosen by checkWhichRDSActionToShow in a default row;
     * userId.first goes in as meetingUserId and userId.second as isViewerAlive.
     */
    private fun getToolsActions(
        meetingStatus: Int,
        userId: Pair<String, Boolean>
    ): MutableList<ActionsListItemDetails> {
        return mutableListOf(
            checkWhichRDSActionToShow(
                meetingStatus,
                userId.first,
                userId.second
            ).let { action ->
                ActionsListItemDetails(
                    actionItemId = action.actionItemId,
                    listItemDetails = ListItemDetails(
                        name = action.actionName,
                        secondaryData = null,
                        leftIcon = action.actionListIcon
                    ),
                    rightActionIcon = null,
                    toggleIcon = null,
                    toggleChecked = null,
                    isDefaultAction = true
                )
            }
        )
    }

    /**
     * Builds one default row for TERMINAL or COMMAND_PROMPT; its label is fixed text chosen here
     * rather than actionName, while the id and icon come from the action.
     */
    private fun getSysMgrAction(action: SupportedActions): MutableList<ActionsListItemDetails> {
        return mutableListOf(
            action.let { modelAction ->
                ActionsListItemDetails(
                    actionItemId = modelAction.actionItemId,
                    listItemDetails = ListItemDetails(
                        if (modelAction == SupportedActions.TERMINAL) "Terminal" else "Command Prompt",
                        null,
                        action.actionListIcon
                    ),
                    rightActionIcon = null,
                    toggleIcon = null,
                    toggleChecked = null,
                    isDefaultAction = true
                )

            })
    }

    /**
     * Builds a single default Wake-on-LAN row, used when the computer is not live.
     */
    private fun getWOLAction(): MutableList<ActionsListItemDetails> {
        return mutableListOf(
            SupportedActions.WAKE_ON_LAN.let { action ->
                ActionsListItemDetails(
                    actionItemId = action.actionItemId,
                    listItemDetails = ListItemDetails(
                        action.actionName,
                        null,
                        action.actionListIcon
                    ),
                    rightActionIcon = null,
                    toggleIcon = null,
                    toggleChecked = null,
                    isDefaultAction = true
                )

            })
    }

    /**
     * Returns seven rows in a fixed order: shutdown, restart, log off current user, log off all
     * users, hibernate, stand by, lock. Only the shutdown row sets isDefaultAction to true
     * explicitly.
     */
    private fun getShutdownActions(): MutableList<ActionsListItemDetails> {
        return mutableListOf<ActionsListItemDetails>().apply {
            add(
                SupportedActions.SHUTDOWN.let { action ->
                    ActionsListItemDetails(
                        actionItemId = action.actionItemId,
                        listItemDetails = ListItemDetails(
                            action.actionName,
                            null,
                            action.actionListIcon
                        ),
                        rightActionIcon = null,
                        toggleIcon = null,
                        toggleChecked = null,
                        isDefaultAction = true
                    )

                }
            )
            // Restart and every row after it pass only the id and the list details, so their other
            // fields take ActionsListItemDetails' constructor defaults.
            add(
                SupportedActions.RESTART.let { action ->
                    ActionsListItemDetails(
                        actionItemId = action.actionItemId,
                        listItemDetails = ListItemDetails(
                            action.actionName,
                            null,
                            action.actionListIcon
                        ),
                    )

                }
            )
            add(
                SupportedActions.LOG_OFF_CURRENT_USER.let { action ->
                    ActionsListItemDetails(
                        actionItemId = action.actionItemId,
                        listItemDetails = ListItemDetails(
                            action.actionName,
                            null,
                            action.actionListIcon
                        )
                    )

                }
            )

            add(
                SupportedActions.LOG_OFF_ALL_USERS.let { action ->
                    ActionsListItemDetails(
                        actionItemId = action.actionItemId,
                        listItemDetails = ListItemDetails(
                            action.actionName,
                            null,
                            action.actionListIcon
                        )
                    )

                }
            )
                add(
                    SupportedActions.HIBERNATE.let { action ->
                        ActionsListItemDetails(
                            actionItemId = action.actionItemId,
                            listItemDetails = ListItemDetails(
                                action.actionName,
                                null,
                                action.actionListIcon
                            )
                        )

                    }
                )

                add(
                    SupportedActions.STAND_BY.let { action ->
                        ActionsListItemDetails(
                            actionItemId = action.actionItemId,
                            listItemDetails = ListItemDetails(
                                action.actionName,
                                null,
                                action.actionListIcon
                            )
                        )

                    }
                )

                add(
                    SupportedActions.LOCK.let { action ->
                        ActionsListItemDetails(
                            actionItemId = action.actionItemId,
                            listItemDetails = ListItemDetails(
                                action.actionName,
                                null,
                                action.actionListIcon
                            )
                        )

                    }
                )
        }
    }

    private fun checkIfUserHasPermissionToPerformAction(action: SupportedActions): Boolean {
        when (action) {
            SupportedActions.REMOTE_CONTROL -> {
                return UserPermission.checkUserPermission(Permission.WRITE, Module.TOOL_RDS)
            }

            SupportedActions.COMMAND_PROMPT, SupportedActions.TERMINAL -> {
                return UserPermission.checkUserPermission(Permission.WRITE, Module.TOOLS) || UserPermission.checkUserPermission(
                    Permission.WRITE, Module.TERMINAL
                )
            }

            else -> {
                return UserPermission.checkUserPermission(Permission.WRITE, Module.TOOLS) || UserPermission.checkUserPermission(
                    Permission.WRITE, Module.TOOLS_COMMON
                )
            }
        }
    }

    /**
     * Returns true only when all four conditions hold: the connection is not cloud, the platform
     * names Windows or Linux in any case, a compliance model is present, and its disabledTools
     * list lacks the platform's keyword. Example: a Windows host with disabledTools ["RCP"] yields
     * false, and the same host with an empty list yields true.
     */
    private fun checkIfCmdPromptActionIsSupported(
        systemManagerComplianceModel: SystemManagerComplianceModel?,
        resourcePlatform: String
    ): Boolean {
        // A cloud connection never gets command-line tools, whatever the compliance data says.
        if (!Util.isCloudConnection() && (resourcePlatform.contains(
                "windows",
                true
            ) || resourcePlatform.contains("linux", true))
        ) {
            try {
                // A null model makes the let block yield null, and the elvis turns that into
                // false; a found keyword is negated into false.
                return systemManagerComplianceModel?.let {
                    checkIfListContainsCmdPromptKeyWords(
                        systemManagerComplianceModel.disabledTools, resourcePlatform
                    )
                }?.not() ?: false
            } catch (e: Exception) {
                // On any exception the error is logged and control falls through to the final
                // false.
                RAPLogger.error("ActionsViewModel", "CmdPromptActionNotFoundException")
            }

        }
        return false
    }

    /**
     * Matches exact, case-sensitive list entries. An empty list reports no match, which callers
     * read as the tool being enabled.
     */
    private fun checkIfListContainsCmdPromptKeyWords(
        list: List<String>,
        platform: String
    ): Boolean {
        if (list.isEmpty()) return false
        return if (platform.contains("linux", true)) {
            // Linux looks only for "Terminal", so a Linux list holding just "commandPrompt" still
            // counts as enabled; other platforms look for "commandPrompt" or "RCP".
            list.contains("Terminal")
        } else if (list.contains("commandPrompt") || list.contains("RCP")) true
        else false
    }

    // While a meeting is running, offer to disconnect when the viewer (or the current user) owns it
    private fun checkWhichRDSActionToShow(
        meetingStatus: Int, meetingUserId: String, isViewerAlive: Boolean?
    ): SupportedActions {
        // Only a STARTED meeting chooses between view and disconnect; any other status offers
        // REMOTE_CONTROL.
        return if (MeetingStatus.setMeetingStatusByID(meetingStatus) == MeetingStatus.STARTED) {

            (if (isViewerAlive != null) {
                if (isViewerAlive) {
                    SupportedActions.DISCONNECT_REMOTE_VIEW
                } else SupportedActions.REMOTE_VIEW
            } else null) ?: if (UserData.currentUserMatchWithId(meetingUserId)) {
                SupportedActions.DISCONNECT_REMOTE_VIEW
            } else SupportedActions.REMOTE_VIEW
        } else SupportedActions.REMOTE_CONTROL
    }


}
