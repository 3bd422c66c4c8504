/*
 * Lists the actions that apply to one managed computer, checks each chosen action against demo
 * mode and per-action settings syncs, and reports how it ended. On creation the argument Bundle
 * built by newInstance is read into fields, RAPActionListAdapter is built around an
 * ActionStatusListener, and ActionsViewModel is asked for the applicable actions. The observed
 * result goes either into the list or into an empty/error layout. The adapter reports back through
 * onActionInitiated, onActionSuccess and onActionFailed: success dismisses the dialog and then
 * opens a console screen or shows a snackbar. getFragmentArgs must run before the adapter and the
 * view-model request are built, because both read the lateinit fields it fills.
 */
package com.calvodex.remoteaccessplus.ui.actionsheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.TabletNavigationDirections
import com.calvodex.remoteaccessplus.databinding.FragmentActionBottomSheetBinding
import com.calvodex.remoteaccessplus.helper.actions.SupportedActions
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.helper.rating.RatingActions
import com.calvodex.remoteaccessplus.helper.rating.RatingUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.computerdetail.ComputerDetailFragmentDirections
import com.calvodex.remoteaccessplus.ui.computers.ComputersFragment
import com.calvodex.remoteaccessplus.ui.computers.ComputersFragmentDirections
import com.calvodex.remoteaccessplus.ui.onboarding.landingpage.signup.SignupFragment
import com.calvodex.remoteaccessplus.ui.session.SessionFragment
import com.calvodex.remoteaccessplus.ui.session.SessionFragmentDirections
import com.calvodex.remoteaccessplus.ui.tools.rds.SettingsCacheUtil
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.SysMgrUtil
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.view.CmdPromptConsoleViewModel
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.module.rap.datatypes.RAPUtils
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.base.AlertDialogFragment
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * Shown as a rounded dialog on tablets and as a bottom sheet with a drag indicator on phones. All
 * its input comes through the arguments Bundle, so instances come from newInstance.
 */
class ActionBottomSheetFragment : AlertDialogFragment() {

    /**
     * Assigned in onCreateView. Every helper below that touches binding relies on that having
     * happened.
     */
    private lateinit var binding: FragmentActionBottomSheetBinding
    /**
     * viewModels() scopes the actions state to this dialog, so it is dropped with it.
     * activityViewModels() on the next line shares the console view model with the console screen
     * that openWebSocketConsole navigates to.
     */
    private val actionViewModel: ActionsViewModel by viewModels()
    private val cmdConsoleViewModel: CmdPromptConsoleViewModel by activityViewModels()
    private lateinit var actionsListAdapter: RAPActionListAdapter
    /**
     * Like the other lateinit strings, this is filled by getFragmentArgs, where a missing argument
     * becomes "" and never null.
     */
    private lateinit var resourceId: String
    /**
     * -1 stands for a status whose argument was missing.
     */
    private var meetingStatusId: Int = -1
    private var liveStatusId: Int = -1
    private lateinit var resourceName: String
    private lateinit var resourcePlatform: String
    private lateinit var sourceFragmentName: String
    private lateinit var loggedInUserId: String
    /**
     * Nullable so that a flag that was never supplied stays distinct from false. It is sent to the
     * view model as false when null.
     */
    private var isViewerAlive: Boolean? = null
    private lateinit var loggedInUserName: String
    /**
     * Defaults to 0 when the argument is missing, while the neighbouring ids default to -1.
     */
    private var computerViewID: Int = 0
    private var somActionGeneratorID: Int = -1
    /**
     * Last adapter position reported by onItemClickAction.
     */
    private var actionPosition: Int = -1
    private var toShowWFAAction: Boolean = false
    /**
     * Paired with toShowWFAAction in the view-model request. newInstance defaults it to the
     * YET_TO_APPROVE status id.
     */
    private var computerApprovalStatusID: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The container is passed for layout params only, with attachToRoot false, because the
        // dialog attaches the returned root itself. The title uses the first Context available.
        binding = FragmentActionBottomSheetBinding.inflate(layoutInflater, container, false)
        binding.actionsTitleTv.text = (context ?: activity ?: requireActivity()).getString(R.string.common_actions)

        // On tablets the dialog gets rounded corners. On phones the bottomSheetController strip
        // gets the grey indicator background and is made visible.
        if (TabletUtils.isTablet(resources)) {
            AlertDialogUtils.roundedCorner(this)
        } else {
            binding.bottomSheetController.apply {
                setBackgroundResource(com.calvodex.uem.uisdk.R.drawable.grey_bg_indicator)
                visibility = View.VISIBLE
            }
        }
        // Must come before the adapter and the view-model call below, since both read lateinit
        // fields set here. Reading them earlier would throw UninitializedPropertyAccessException.
        getFragmentArgs()
        // proceedForAction is the adapter's continuation for a tapped action. This listener
        // decides whether and when it is called with true or false.
        val onActionTriggerAction = object : ActionStatusListener {
            override fun onActionInitiated(
                action: SupportedActions,
                itemPosition: Int,
                proceedForAction: (Boolean) -> Unit
            ) {
                // In demo mode no action runs and proceedForAction is never called. If the
                // prompt's callback gets true, the dialog is dismissed and sign-up opens, as a
                // dialog on tablets and through the main NavHostFragment's controller on phones.
                if (DemoUtil.isDemoConfigured) {
                    DemoUtil.showActionNotApplicableInDemo(
                        context ?: activity ?: requireActivity()
                    ) {
                        if (it) {
                            dismiss()
                            DemoUtil.isSignUpWithinDemo = true
                            if (TabletUtils.isTablet(resources)) {
                                SignupFragment().also {
                                    it.show(parentFragmentManager, "SignupFragmentDialog")
                                }
                            } else {
                                ((activity as FragmentActivity).supportFragmentManager.findFragmentById(
                                    R.id.nav_host_fragment_activity_main
                                ) as NavHostFragment).navController.navigate(R.id.signupFragment)
                            }
                        }
                    }
                } else {
                    // The tracking event is recorded before the prerequisite check. An action
                    // matched by neither when-block records nothing and never gets a
                    // proceedForAction call.
                    handleInitEvents(action)
                    checkIfAnyPrerequisiteNeeded(action, proceedForAction, itemPosition)
                }
            }

            override fun onActionSuccess(action: SupportedActions, response: String) {
                // Every successful action dismisses the dialog first. For COMMAND_PROMPT and
                // TERMINAL the response string is the URL passed to openWebSocketConsole; other
                // actions get a success snackbar.
                dismiss()
                if (action == SupportedActions.COMMAND_PROMPT || action == SupportedActions.TERMINAL) {
                    openWebSocketConsole(response)
                } else {
                    handleSuccessResponse(action)
                }
                // Only RESTART and SHUTDOWN feed the in-app rating check, each mapped to its own
                // RatingActions value.
                if (action == SupportedActions.RESTART || action == SupportedActions.SHUTDOWN) {
                    RatingUtil.checkAndShowInAppRating(
                        requireActivity(),
                        if (action == SupportedActions.RESTART) RatingActions.RESTART else RatingActions.SHUTDOWN
                    )
                }
            }

            override fun onActionFailed(action: SupportedActions, errorHandler: ErrorHandler) {
                // Only actualError is passed on. When it is null, handleFailureResponse falls back
                // to the action's generic failure message.
                handleFailureResponse(action, errorHandler.actualError)
            }
        }
        val onItemClickAction = object : OnClickAction {
            override fun onClicked(position: Int) {
                actionPosition = position
            }
        }

        actionsListAdapter = RAPActionListAdapter(
            requireActivity(),
            resourceId,
            parentFragmentManager,
            resourceName,
            resourcePlatform,
            onActionTriggerAction,
            onItemClickAction,
            lifecycleScope
        )

        binding.recyclerView.adapter = actionsListAdapter

        // The arguments are grouped in pairs: the user id with the viewer-alive flag (false when
        // null), the computer view id with the SOM action id, and the WFA flag with the approval
        // status id.
        actionViewModel.getApplicableActionsForResource(
            Pair(loggedInUserId, isViewerAlive ?: false),
            meetingStatusId,
            liveStatusId,
            resourcePlatform,
            Pair(computerViewID, somActionGeneratorID),
            Pair(toShowWFAAction, computerApprovalStatusID)
        )

        // Each emission is a pair whose second value is the action list or null and whose first
        // value carries the error. A non-empty list fills the adapter, an empty list shows
        // EMPTY_ACTIONS_RESPONSE, and null shows FETCH_ACTIONS_ERROR and tracks the failure. The
        // loader is hidden on every emission.
        actionViewModel.actionsList.observe(viewLifecycleOwner) {
            showLoader(false)
            it.second?.let {
                if (it.isNotEmpty()) {
                    TrackingService.addEvent(
                        "RAP_New",
                        "Actions_List_Fetch_Success"
                    )
                    actionsListAdapter.setList(it)
                } else {
                    TrackingService.addEvent(
                        "RAP_New",
                        "Actions_List_Empty"
                    )
                    handleError(ErrorTemplate.EMPTY_ACTIONS_RESPONSE)
                }
            } ?: run {
                handleError(ErrorTemplate.FETCH_ACTIONS_ERROR)
                with(TrackingUtil) { TrackingService.addEventWithError(eventName = "Actions_List_Fetch_Failed",
                    eventGroup = "RAP_New",
                    customProp = hashMapOf("Error" to it.first.toString())) }
                // A 401 also records user-role/API-scope tracking, using the same error string as
                // the failure event.
                if (it.first?.errorCode == 401) {
                    AppStateHandler.trackUserRoleForAPIScopeErr(
                        hashMapOf("Error" to it.first.toString()),
                        isFromActionsList = true
                    )
                }
            }
        }
        return binding.root
    }

    /**
     * The fifteen actions in the first branch proceed at once with true. REMOTE_CONTROL and
     * COMMAND_PROMPT/TERMINAL first run an asynchronous settings sync and call proceedForAction
     * from its callbacks. Any other action reaches the empty else, so its proceedForAction is
     * never called.
     */
    private fun checkIfAnyPrerequisiteNeeded(
        action: SupportedActions, proceedForAction: (Boolean) -> Unit, itemPosition: Int
    ) {
        when (action) {
            SupportedActions.INSTALL_AGENT, SupportedActions.UNINSTALL_AGENT, SupportedActions.REMOVE_AGENT, SupportedActions.SHUTDOWN, SupportedActions.RESTART, SupportedActions.LOG_OFF_CURRENT_USER, SupportedActions.LOG_OFF_ALL_USERS, SupportedActions.STAND_BY, SupportedActions.LOCK, SupportedActions.HIBERNATE, SupportedActions.REMOTE_VIEW, SupportedActions.DISCONNECT_REMOTE_VIEW, SupportedActions.DEVICE_DECLINE, SupportedActions.DEVICE_APPROVE, SupportedActions.WAKE_ON_LAN -> proceedForAction(
                true
            )

            SupportedActions.REMOTE_CONTROL -> checkAndSyncRDSSettings(
                proceedForAction, itemPosition
            )

            SupportedActions.COMMAND_PROMPT, SupportedActions.TERMINAL -> checkAndSyncSysManagerSettings(
                proceedForAction, itemPosition
            )

            else -> {}
        }
    }

    /**
     * Records one tracking event per action under the SOM_Action, Tools or RAP_New group. The
     * cases match the actions handled in checkIfAnyPrerequisiteNeeded, and any other action
     * records nothing.
     */
    private fun handleInitEvents(actions: SupportedActions) {
        when (actions) {
            SupportedActions.INSTALL_AGENT -> TrackingService.addEvent(
                "SOM_Action",
                "Install_Agent_Initiated"
            )

            SupportedActions.UNINSTALL_AGENT -> TrackingService.addEvent(
                "SOM_Action",
                "Uninstall_Agent_Initiated"
            )

            SupportedActions.REMOVE_AGENT -> TrackingService.addEvent(
                "SOM_Action",
                "Remove_Agent_Initiated"
            )

            SupportedActions.SHUTDOWN -> TrackingService.addEvent(
                "Tools",
                "Shutdown_Initiated"
            )

            SupportedActions.RESTART -> TrackingService.addEvent(
                "Tools",
                "Restart_Initiated"
            )

            SupportedActions.LOG_OFF_CURRENT_USER -> TrackingService.addEvent(
                "Tools",
                "Log_Off_Current_User_Initiated"
            )

            SupportedActions.LOG_OFF_ALL_USERS -> TrackingService.addEvent(
                "Tools",
                "Log_Off_All_User_Initiated"
            )

            SupportedActions.STAND_BY -> TrackingService.addEvent(
                "Tools",
                "StandBy_Initiated"
            )

            SupportedActions.LOCK -> TrackingService.addEvent(
                "Tools",
                "Lock_Initiated"
            )

            SupportedActions.HIBERNATE -> TrackingService.addEvent(
                "Tools",
                "Hibernate_Initiated"
            )

            SupportedActions.REMOTE_VIEW -> TrackingService.addEvent(
                "RAP_New",
                "Remote_View_Initiated"
            )

            SupportedActions.DISCONNECT_REMOTE_VIEW -> TrackingService.addEvent(
                "RAP_New",
                "Disconnect_Initiated"
            )

            SupportedActions.DEVICE_DECLINE -> TrackingService.addEvent(
                "SOM_Action",
                "Decline_Agent_Initiated"
            )

            SupportedActions.DEVICE_APPROVE -> TrackingService.addEvent(
                "SOM_Action",
                "Approve_Agent_Initiated"
            )

            SupportedActions.WAKE_ON_LAN -> TrackingService.addEvent(
                "Tools",
                "WakeOnLan_Initiated"
            )

            SupportedActions.REMOTE_CONTROL -> TrackingService.addEvent(
                "RAP_New",
                "Remote_Control_Initiated"
            )

            SupportedActions.COMMAND_PROMPT -> TrackingService.addEvent(
                "RAP_New",
                "Command_Prompt_Initiated"
            )

            SupportedActions.TERMINAL -> TrackingService.addEvent(
                "RAP_New",
                "Terminal_Initiated"
            )

            else -> {}
        }
    }

    /**
     * With the default hideRecyclerView = true, the empty layout is shown and the list and loader
     * are hidden. With false, the empty layout is hidden and the list and loader are shown. When
     * the network is down, the NO_NETWORK template and a no-internet snackbar replace the given
     * template.
     */
    private fun handleError(errorTemplate: ErrorTemplate, hideRecyclerView: Boolean = true) {
        binding.emptyViewActions.clEmptyLayout.visibility =
            if (hideRecyclerView) View.VISIBLE else View.GONE

        // setPadding takes raw pixels, so 60 here is not scaled by screen density.
        binding.emptyViewActions.imgEmpty.setPadding(60, 0, 60, 0)

        if (!Util.isNetworkAvailable(context ?: activity ?: requireActivity())) {
            binding.emptyViewActions.imgEmpty.setImageResource(ErrorTemplate.NO_NETWORK.image)
            // context?.getString leaves the text null if the fragment has no context at that
            // moment.
            binding.emptyViewActions.txtTopic.text =
                context?.getString(ErrorTemplate.NO_NETWORK.errorContent)
            SnackBarBuilder.buildSnackBarWithViewExtension(
                binding.root, SnackBarData.NO_INTERNET_CONNECTION
            )
        } else {
            binding.emptyViewActions.imgEmpty.setImageResource(errorTemplate.image)
            binding.emptyViewActions.txtTopic.text =
                context?.getString(errorTemplate.errorContent)
        }
        toShowRecyclerView(!hideRecyclerView)
        showLoader(!hideRecyclerView)
    }

    private fun toShowRecyclerView(toShow: Boolean = true) {
        binding.recyclerView.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private fun showLoader(toShow: Boolean = true, loaderMsg: String? = null) {
        binding.emptyViewActions.progressLayout.visibility =
            if (toShow) View.VISIBLE else View.GONE
        // The text is overwritten on every call, so a call without loaderMsg clears any earlier
        // message.
        binding.emptyViewActions.progressText.text = loaderMsg
    }

    /**
     * Marks the tapped row as in progress, then chains a forced RDS settings sync (hardReload =
     * true) with a fetch of the logged-on users. If the sync fails, an error snackbar is shown and
     * the action gets false. After a successful sync the action gets true whether the user fetch
     * succeeds or fails.
     */
    private fun checkAndSyncRDSSettings(
        proceedForAction: (Boolean) -> Unit, itemPosition: Int
    ) {
        actionsListAdapter.startProgress(itemPosition)
        SettingsCacheUtil.checkAndSyncRDSSettings(
            context ?: activity ?: requireActivity(), lifecycleScope, object : ApiResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    showMessage(errorHandler.actualError, SnackBarType.ERROR)
                    actionsListAdapter.stopProgress(itemPosition)
                    proceedForAction(false)
                }

                override fun onSuccess(apiResponse: SuccessResponse) {
                    SettingsCacheUtil.getLoggedOnUsersForRemoteControl(
                        resourceId,
                        context ?: activity ?: requireActivity(),
                        lifecycleScope,
                        object : ApiResponse {
                            override fun onFailure(errorHandler: ErrorHandler) {
                                actionsListAdapter.stopProgress(itemPosition)
                                proceedForAction(true)
                            }

                            override fun onSuccess(apiResponse: SuccessResponse) {
                                actionsListAdapter.stopProgress(itemPosition)
                                proceedForAction(true)
                            }
                        },
                        resourcePlatform = resourcePlatform
                    )
                }
            }, hardReload = true
        )
    }

    /**
     * Forces a SysManager settings sync. On failure an error snackbar is shown and the action gets
     * false. On success, a platform containing "linux" in any case (e.g. "Ubuntu Linux") must also
     * fetch logged-on users and gets false if that fails. Any other platform proceeds at once.
     */
    private fun checkAndSyncSysManagerSettings(
        proceedForAction: (Boolean) -> Unit, itemPosition: Int
    ) {
        SysMgrUtil.checkAndSyncSysManagerSettings(
            context ?: activity ?: requireActivity(), lifecycleScope, object : ApiResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    showMessage(errorHandler.actualError, SnackBarType.ERROR)
                    actionsListAdapter.stopProgress(itemPosition)
                    proceedForAction(false)
                }

                override fun onSuccess(apiResponse: SuccessResponse) {
                    actionsListAdapter.stopProgress(itemPosition)
                    if (resourcePlatform.contains(
                            "linux", ignoreCase = true
                        )
                    ) {
                        SettingsCacheUtil.getLoggedOnUsersForRemoteControl(
                            resourceId,
                            context ?: activity ?: requireActivity(),
                            lifecycleScope,
                            object : ApiResponse {
                                override fun onFailure(errorHandler: ErrorHandler) {
                                    actionsListAdapter.stopProgress(itemPosition)
                                    proceedForAction(false)
                                }

                                override fun onSuccess(apiResponse: SuccessResponse) {
                                    actionsListAdapter.stopProgress(itemPosition)
                                    proceedForAction(true)
                                }
                            },
                            resourcePlatform = resourcePlatform
                        )
                    } else {
                        proceedForAction(true)
                    }
                }
            }, hardReload = true
        )
    }

    /**
     * Chooses the navigation target in three steps, each able to override the one before. First
     * comes the tablet or phone direction; then, if the fragment tagged sourceFragmentName is a
     * SessionFragment, the session direction; then, if it is a ComputersFragment, the computers
     * direction. Every direction carries url, resourceId and resourcePlatform.
     */
    private fun openWebSocketConsole(url: String) {
        val fragNavDirections = if (TabletUtils.isTablet(resources)) {
            TabletNavigationDirections.openCmdPromptConsoleFragment(
                url, resourceId, resourcePlatform
            )
        } else {
            ComputerDetailFragmentDirections.actionComputerDetailFragmentToCmdPromptConsoleFragment(
                url, resourceId, resourcePlatform
            )
        }
        val newFragNavDirection =
            if (parentFragmentManager.findFragmentByTag(sourceFragmentName) is SessionFragment) {
                SessionFragmentDirections.actionNavigationSessionToCmdPromptConsoleFragment(
                    url, resourceId, resourcePlatform
                )
            } else fragNavDirections
        val newestFragNavDirection =
            if (parentFragmentManager.findFragmentByTag(sourceFragmentName) is ComputersFragment) {
                ComputersFragmentDirections.actionNavigationComputersToCmdPromptConsoleFragment(
                    url, resourceId, resourcePlatform
                )
            } else newFragNavDirection
        // On tablets the root activity's primary controller is used, on phones the parent
        // fragment's. If it is null, no navigation happens and navigateSafely is not called.
        val navController = if (TabletUtils.isTablet(resources)) {
            (activity as? RAPRootActivity)?.getPrimaryNavController()
        } else {
            parentFragment?.findNavController()
        }
        navController?.let { with(Util) { it.navigateSafely(newestFragNavDirection) } }

        // Posted whether or not navigation happened. The console view model is activity-scoped, so
        // it receives (true, (null, url)) wrapped in an Event, delivered on the main thread after
        // postValue.
        cmdConsoleViewModel.sessionDetails.postValue(
            Event(
                Pair(
                    true, Pair(
                        null, url
                    )
                )
            )
        )
    }

    private fun handleSuccessResponse(actions: SupportedActions) {
        // actionInitSuccessMsg is a format string that receives actionName as its argument.
        val message = getString(actions.actionInitSuccessMsg, actions.actionName)
        showMessage(message, SnackBarType.SUCCESS)
    }

    private fun handleFailureResponse(actions: SupportedActions, errorMsg: String?) {
        // Runs only while attached, because getString and the Context need a host. A failure that
        // arrives after detach shows nothing.
        checkIfFragmentAttached {
            // A non-null error is passed through Util.checkIfErrorObjectIsAvailable. A null error
            // uses the action's generic failure format with its name.
            val message = errorMsg?.let {
                with(Util) { errorMsg.checkIfErrorObjectIsAvailable(context ?: activity ?: requireActivity()) }
            } ?: run {
                getString(actions.actionInitFailureMsg, actions.actionName)
            }
            showMessage(message, SnackBarType.ERROR)
        }
    }

    private fun showMessage(message: String, type: SnackBarType) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            binding.root, message, type
        )
    }

    private fun checkIfFragmentAttached(operation: (Context) -> Unit) {
        // Both isAdded and a non-null context are required before the operation runs.
        if (isAdded && context != null) {
            operation.invoke(context ?: activity ?: requireActivity())
        }
    }

    /**
     * Reads the keys that newInstance writes. MeetingStatus and LiveStatus default to -1, strings
     * default to "", CurrentComputerView defaults to 0, and ShowWFAAction defaults to false.
     */
    private fun getFragmentArgs() {
        resourceId = arguments?.getString("ResourceId", "") ?: ""
        meetingStatusId = arguments?.getInt("MeetingStatus", -1) ?: -1
        liveStatusId = arguments?.getInt("LiveStatus", -1) ?: -1
        resourceName = arguments?.getString("ResourceName", "") ?: ""
        resourcePlatform = arguments?.getString("ResourcePlatform", "") ?: ""
        sourceFragmentName = arguments?.getString("SOURCE", "") ?: ""
        loggedInUserId = arguments?.getString("Userid", "") ?: ""
        loggedInUserName = arguments?.getString("Username", "") ?: ""
        computerViewID = arguments?.getInt("CurrentComputerView", 0) ?: 0
        somActionGeneratorID = arguments?.getInt("SOMActionsId") ?: -1
        toShowWFAAction = arguments?.getBoolean("ShowWFAAction", false) ?: false
        computerApprovalStatusID = arguments?.getInt("CompApprovalStatusID")
            ?: ComputerApprovalStatus.YET_TO_APPROVE.statusId
        // This can be null only when the arguments Bundle itself is absent.
        isViewerAlive = arguments?.getBoolean("IsViewerAlive")
    }

    /**
     * Some argument keys are constants here and others are literals in both newInstance and
     * getFragmentArgs. The writer and the reader must use identical strings.
     */
    companion object {
        private const val COMP_APPROVAL_STATUS_ID = "CompApprovalStatusID"
        private const val IS_VIEWER_ALIVE = "IsViewerAlive"
        private const val CURR_COMPUTER_VIEW = "CurrentComputerView"
        private const val ID_TO_SHOW_SOM_ACTIONS = "SOMActionsId"
        private const val TO_SHOW_WFA_ACTION = "ShowWFAAction"

        /**
         * userId pairs the user id with an optional viewer-alive flag, which is stored only when
         * it is non-null. somAction pairs the computer view id with the SOM action id. wfaAction
         * defaults to (false, YET_TO_APPROVE). Nullable strings are stored as given, and
         * getFragmentArgs turns a stored null into "".
         */
        fun newInstance(
            resourceId: String, meetingStatus: RAPUtils.MeetingStatus, liveStatus: LiveStatus,
            resourceName: String, resourcePlatform: String?, userId: Pair<String, Boolean?>,
            userName: String?, sourceFragmentName: String?, somAction: Pair<Int, Int>,
            wfaAction: Pair<Boolean, Int> = Pair(
                first = false, second = ComputerApprovalStatus.YET_TO_APPROVE.statusId
            )
        ): ActionBottomSheetFragment {
            // arguments read back in getFragmentArgs
            val args = Bundle().apply {
                putString("ResourceId", resourceId)
                // Stores the enum's statusID as a plain int, which getFragmentArgs reads back with
                // a default of -1.
                putInt("MeetingStatus", meetingStatus.statusID)
                putInt("LiveStatus", liveStatus.statusID)
                putString("ResourceName", resourceName)
                putString("SOURCE", sourceFragmentName)
                putString("Userid", userId.first)
                userId.second?.let { putBoolean(IS_VIEWER_ALIVE, it) }
                putString("Username", userName)
                putString("ResourcePlatform", resourcePlatform)
                putInt(CURR_COMPUTER_VIEW, somAction.first)
                putInt(ID_TO_SHOW_SOM_ACTIONS, somAction.second)
                putBoolean(TO_SHOW_WFA_ACTION, wfaAction.first)
                putInt(COMP_APPROVAL_STATUS_ID, wfaAction.second)
            }
            return ActionBottomSheetFragment().apply { arguments = args }
        }
    }
}
