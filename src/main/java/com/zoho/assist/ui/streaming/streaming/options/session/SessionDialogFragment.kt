/*
 * Shows a bottom-sheet list of session actions and hands each tapped item to the
 * StreamScreenViewModel it shares with its activity, or to the hosting StreamActivity.
 * setupAdapter fills a SessionAdapter from viewModel.generateSessionOptions(). setupClickListeners
 * then attaches a handler that dismisses the sheet and switches on the item's imageTitle against
 * localized strings held in the companion. Eight of the eleven branches run inside
 * requestControlBasedOnViewOnlyModeStatus, and input disabling and screen blanking also pass
 * through askGDPRConfirmation. The screenshot callback is a static companion field that
 * newInstance sets.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogBinding
import com.zoho.assist.ui.streaming.dialog.InviteDialogTablet
import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseModel
import com.zoho.base.BottomSheetDialogBaseFragment

class SessionDialogFragment : BottomSheetDialogBaseFragment<FragmentSessionListDialogBinding, StreamScreenViewModel
        >() {

    // Null until setupAdapter runs; setupClickListeners reaches it through a safe call, so
    // attaching listeners before the adapter exists silently does nothing.
    var adapter: SessionAdapter? = null

    override var shouldMatchParentHeight: Boolean = false

    // The click handler matches items only by imageTitle, so a title must equal one of the
    // companion strings exactly for its action to run.
    data class SessionOptionItem(
        val imageRes: Int,
        val imageTitle: String,
    ) : BaseModel

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.fragment_session_list_dialog
    }

    override fun getBindingVariable(): Int {
        return BR.sessionViewModel
    }

    // Shared with the hosting activity; falls back to the base implementation when there is none
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(viewModelClass) } ?: super.viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order is required: the adapter must exist before setupClickListeners assigns its
        // clickListener.
        setupAdapter()
        setupClickListeners()
    }

    fun setupAdapter() {
        viewDataBinding.sessionlist.layoutManager = LinearLayoutManager(context)
        adapter = SessionAdapter(requireActivity().application)
        // The options are read once, when the view is created; nothing here rebuilds the list if
        // the session state changes while the sheet is open.
        adapter?.listItems = viewModel.generateSessionOptions()
        viewDataBinding.sessionlist.adapter = adapter
    }

    fun setupClickListeners() {
        // The sheet is dismissed before any branch runs. The when has no else branch, so a title
        // that matches no constant only closes the sheet.
        adapter?.clickListener = { item ->
            dismiss()
            when(item.imageTitle) {

                SHARE_MY_SCREEN_OPTION -> {
                        // OK sends the role change request; the cancel callback is empty, so
                        // cancelling has no further effect.
                        requireActivity().showDialog(
                            R.string.remote_support_dialog_switch_screen_dialog_title,
                            R.string.remote_support_dialog_switch_screen_dialog_msg,
                            true,
                            {
                                viewModel.sendRoleChangeRequest()
                            },
                            {

                            },
                            getString(R.string.remote_support_common_ok), getString(R.string.remote_support_common_cancel)
                        )
                }

                INVITE_TECHNICIAN -> {
                    // If this fragment has no fragment manager, for example because it is no
                    // longer attached, no invite dialog is shown.
                    val fragmentManager = this@SessionDialogFragment.fragmentManager
                    if (fragmentManager != null) {
                        // The tablet resource flag chooses the dialog class; both receive the same
                        // arguments: session key, null and "STREAM".
                        val showNewDialog = if(resources.getBoolean(R.bool.isTablet)) {
                            InviteDialogTablet.newInstance(viewModel.sessionKey, null, "STREAM")
                        } else {
                            InviteDialogFragment.newInstance(viewModel.sessionKey, null, "STREAM")
                        }
                        showNewDialog.show(fragmentManager, "View")
                    }
                }

                TAKE_SCREENSHOT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus{
                        // This is a static callback, so it holds whatever the latest newInstance
                        // call set; if it is null, nothing happens.
                        screenShotListener?.invoke(TAKE_SCREENSHOT)
                    }
                }

                DISABLE_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        // Confirmation is requested only when the setting equals 1. If
                        // agentSettings is null the comparison is false, so toggleRemoteInput(1)
                        // runs directly.
                        askGDPRConfirmation(Feature.DISABLE_REMOTE_INPUT, viewModel.agentSettings?.confirmationNeededForDisableRemoteIp == 1) {
                            // The argument sets the state: DISABLE_REMOTE_INPUT passes 1 and
                            // ENABLE_REMOTE_INPUT passes 0. Screen blanking uses the same 1/0
                            // convention.
                            viewModel.toggleRemoteInput(1)
                        }
                    }
                }

                ENABLE_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleRemoteInput(0)
                    }
                }

                BLANK_REMOTE_SCREEN -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        askGDPRConfirmation(Feature.BLACKEN_MONITOR, viewModel.agentSettings?.confirmationNeededForBlackenMonitor == 1)
                        {
                            viewModel.toggleScreenBlanking(1)
                        }
                    }
                }

                UNBLANK_REMOTE_SCREEN -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleScreenBlanking(0)
                    }
                }

                RUN_AS_SERVICE_OPTION -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.enableServiceMode()
                    }
                }

                // Both titles send the same ALT_TAB command name.
                SEND_ALT_TAB, SEND_CMND_TAB -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.sendSessionKeyboardOptions(ALT_TAB)
                    }
                }

                SEND_CTRL_ALT_DELETE -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        // In a remote-support session where run-as-service is off, the key
                        // combination is not sent; the user is instead asked to enable service
                        // mode. OK only calls enableServiceMode. All other cases send CTRL_ALT_DEL
                        // directly.
                        if (viewModel?.sessionType == ConnectionMode.REMOTE_SUPPORT &&
                            !viewModel.isRunAsServiceEnabled) {
                            activity?.showDialog(
                                getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                getString(
                                    R.string.remote_support_dialog_runs_as_service_dialog_msg,
                                    getString(R.string.remote_support_session_ctrlAltDel)
                                ),
                                true,
                                {
                                    viewModel.enableServiceMode()
                                },
                                {

                                },
                                getString(R.string.remote_support_common_ok), getString(R.string.remote_support_common_cancel)
                            )
                        } else {
                            viewModel?.sendSessionKeyboardOptions(CTRL_ALT_DEL)
                        }

                    }
                }

                // Unlike most branches, this call is not wrapped in the view-only-mode check.
                REQUEST_CONTROL -> {
                    viewModel?.requestControl()
                }
            }
        }
    }

    // When the agent OS is not LINUX and confirmation is needed, shows a toast and sends a GDPR
    // request instead of running action, which is not called here. Example: a Windows agent with
    // confirmationNeededForBlackenMonitor == 1 sends the request and leaves the screen unblanked;
    // a Linux agent, or a flag of 0, runs toggleScreenBlanking(1) at once. A null
    // agentParticipantDetails counts as not Linux.
    fun askGDPRConfirmation(feature: Feature, shouldAskConfirmation: Boolean, action: () -> Unit) {
        if (viewModel.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.LINUX && shouldAskConfirmation) {
            Toast.makeText(
                StreamApplication.assistApplicationContext,
                getString(R.string.remote_support_file_fileTransferConcern),
                Toast.LENGTH_SHORT
            ).show()
            viewModel.sendGDPRRequest(feature)
        } else {
            action()
        }
    }

    companion object {
        /**
         * Static, so it outlives individual fragment instances and is replaced by each newInstance
         * call.
         */
        var screenShotListener: ((String) -> Unit)? = null
        /**
         * These titles are resolved once, from the application context, when the companion is
         * first loaded. Later item titles must still match these exact strings for their branches
         * to fire.
         */
        val INVITE_TECHNICIAN =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_invite_inviteTechnicianTitle)
        val TAKE_SCREENSHOT =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_take_screenshot)
        val DISABLE_REMOTE_INPUT =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_disableInput)
        val ENABLE_REMOTE_INPUT =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_enableInput)
        val BLANK_REMOTE_SCREEN =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_blankScreen)
        val UNBLANK_REMOTE_SCREEN =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_unblankScreen)
        val REQUEST_CONTROL =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_requestControl)
        val SHARE_MY_SCREEN_OPTION =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_shareScreen)
        val RUN_AS_SERVICE_OPTION =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_runAsService)
        val SEND_ALT_TAB =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendAltTab)
        val SEND_CMND_TAB =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCmdTab)
        val SEND_CTRL_ALT_DELETE =  StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCtrlAltDel)
        /**
         * Unlocalized command names passed to sendSessionKeyboardOptions, unlike the display
         * titles above.
         */
        val ALT_TAB = "ALT_TAB"
        val CTRL_ALT_DEL = "CTRL_ALT_DEL"
        /**
         * Stores the listener in the static field before creating the fragment. A fragment created
         * any other way keeps whatever listener was set last.
         */
        fun newInstance(listener: (String) -> Unit): SessionDialogFragment
        {
            screenShotListener = listener
            return SessionDialogFragment()
        }
    }
}
