/*
 * Shows a tablet dialog that lists session options and passes the one tapped to the activity's
 * shared `StreamScreenViewModel` or to another dialog. `onCreateDialog` removes the title bar,
 * `onStart` sizes the window, and `onViewCreated` fills the list from `generateSessionOptions()`
 * before attaching the click listener. Taps are told apart by comparing each item's `imageTitle`
 * with localized strings held in the companion object. The screenshot callback lives in a
 * companion field that `newInstance` sets, so it is shared by every instance.
 */
package com.zoho.assist.ui.streaming.AlertDialog

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.streaming.options.session.SessionAdapter
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.asissttechnician.ConnectionMode

class SessionDialog_tablet : DialogFragment() {

    /**
     * Stays null until `setupAdapter` runs, so `setupClickListeners` only has an effect when
     * called after it.
     */
    var adapter: SessionAdapter? = null

    val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /**
     * Scoped to the hosting activity, so it holds the same state the activity sees. If there is no
     * activity on first access, the cached value stays null for good and every `viewModel?.` call
     * below does nothing.
     */
    val viewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(viewModelClass) }
    }

    var shouldMatchParentHeight:Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, which is why it happens here and not in
        // `onCreateView`.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Width falls back to 1200 when there is no context. A 2560-pixel-wide device gives a
        // 1920-pixel dialog, and the fallback gives 900.
        var p: Point? = null
        context?.let {
            p = it.getDeviceResolution()
        }
        val maxWidth = p?.x ?: 1200
        dialog?.window?.setLayout((maxWidth * 3 / 4), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout params are ignored and the size comes only
        // from `setLayout` in `onStart`.
        return inflater.inflate(R.layout.fragment_session_list_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter has to exist before listeners are attached to it.
        setupAdapter()
        setupClickListeners()
    }

    fun setupAdapter(){
        view!!.findViewById<RecyclerView>(R.id.sessionlist).layoutManager = LinearLayoutManager(context)
        adapter = SessionAdapter(this@SessionDialog_tablet.requireActivity().application)
        // With no view model the list is empty, so there is nothing to click.
        adapter?.listItems = viewModel?.generateSessionOptions() ?: ArrayList()
        view!!.findViewById<RecyclerView>(R.id.sessionlist).adapter = adapter
    }

    fun setupClickListeners(){
        adapter?.setClickListener {
            // The dialog closes before the action runs, so any follow-up dialog opens on its own.
            dismiss()
            // Matching uses localized text, so option titles from `generateSessionOptions` must
            // equal these companion strings in the same locale.
            if (it.imageTitle == SHARE_MY_SCREEN) {
                requireActivity().showDialog(
                    R.string.remote_support_dialog_switch_screen_dialog_title,
                    R.string.remote_support_dialog_switch_screen_dialog_msg,
                    true,
                    { viewModel?.sendRoleChangeRequest() },
                    {/* Cancel button action listener */ },
                    getString(R.string.remote_support_common_ok),
                    getString(R.string.remote_support_common_cancel)
                )
            } else if (it.imageTitle == INVITE_TECHNICIAN) {
                // If this fragment has no manager, for example when it is detached, no invite
                // dialog is shown.
                val manager = fragmentManager
                if (manager != null) {
                    // The `isTablet` resource decides which invite dialog class is used. Both get
                    // the session key and the source `"STREAM"`.
                    if (resources.getBoolean(R.bool.isTablet)) {
                        InviteDialog_tablet.newInstance(viewModel?.getSessionKey(), null, "STREAM")
                            .show(manager, "View")
                    } else {
                        val fragment =
                            InviteDialogFragment.newInstance(viewModel?.getSessionKey(), null, "STREAM")
                        fragment.show(manager, "View")
                    }
                }
            } else if (it.imageTitle == TAKE_SCREENSHOT) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    // Runs through the activity's view-only-mode check and calls the static
                    // listener from the last `newInstance` call with the `TAKE_SCREENSHOT` string.
                    screenShotListener?.invoke(TAKE_SCREENSHOT)

                }

            } else if (it.imageTitle == DISABLE_REMOTE_INPUT) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    // An argument of 1 turns remote input off. The enable branch below passes 0.
                    viewModel?.toggleRemoteInput(1)                }
            } else if (it.imageTitle == ENABLE_REMOTE_INPUT) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    viewModel?.toggleRemoteInput(0)
                }
            } else if (it.imageTitle == BLANK_REMOTE_INPUT) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    // Blanking follows the same convention: 1 blanks the screen and 0 unblanks it.
                    viewModel?.toggleScreenBlanking(1)
                }
            } else if (it.imageTitle == UNBLANK_REMOTE_INPUT) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    viewModel?.toggleScreenBlanking(0)
                }
            } else if (it.imageTitle == RUN_AS_SERVICE) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    viewModel?.enableServiceMode()
                }
            } else if (it.imageTitle == SEND_ALT_TAB ||
                it.imageTitle == SEND_CMND_TAB
            ) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    // Both the Alt+Tab and Cmd+Tab entries send the same `ALT_TAB` command.
                    viewModel?.sendSessionKeyboardOptions(ALT_TAB)

                }
            } else if (it.imageTitle == SEND_CTRL_ALT_DELETE) {
                (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                    // When `viewModel` is null, the session-type check is false and `&&`
                    // short-circuits, so the `!!` is never reached.
                    if (viewModel?.getSessionType() == ConnectionMode.REMOTE_SUPPORT && viewModel?.isRunAsServiceEnabled()!!) {
                        activity?.let { activity ->

                            activity.showDialog(
                                getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                getString(R.string.remote_support_dialog_runs_as_service_dialog_msg,getString(R.string.remote_support_session_ctrlAltDel)),
                                true,
                                {
                                    // This branch needs a non-null view model to enter, so `!!`
                                    // holds here. Confirming switches on service mode instead of
                                    // sending the keys.
                                    viewModel!!.enableServiceMode()
                                },
                                {/* Cancel button action listener */ },
                                getString(R.string.remote_support_common_ok),
                                getString(R.string.remote_support_common_cancel)
                            )

                        }
                    } else{
                        // This also covers remote-support sessions that are not run as a service
                        // and all other connection modes.
                        viewModel?.sendSessionKeyboardOptions(CTRL_ALT_DEL)
                    }
                }
            } else if(it.imageTitle == SessionDialogFragment.REQUEST_CONTROL){
                // Unlike the other actions, this one skips the view-only-mode wrapper.
                viewModel?.requestControl()
            }
        }
    }

    companion object {

        /**
         * Stores the listener in shared static state, so the latest call replaces it for all
         * instances. A dialog built with the constructor would reuse whatever listener was set
         * before.
         */
        fun newInstance(listener: ((String) -> Unit)): SessionDialog_tablet {
            screenShotListener = listener
            return SessionDialog_tablet()
        }
        var screenShotListener: ((String) -> Unit)? = null

        /**
         * Read once when the companion is first used, through the application context. Later
         * locale changes do not update these values or the matching above.
         */
        val INVITE_TECHNICIAN =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_invite_inviteTechnicianTitle)
        val TAKE_SCREENSHOT =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_take_screenshot)
        val DISABLE_REMOTE_INPUT =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_disableInput)
        val ENABLE_REMOTE_INPUT =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_enableInput)
        val BLANK_REMOTE_INPUT =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_blankScreen)
        val UNBLANK_REMOTE_INPUT =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_unblankScreen)
        val SHARE_MY_SCREEN =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_shareScreen)
        val RUN_AS_SERVICE =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_runAsService)
        val SEND_ALT_TAB =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendAltTab)
        val SEND_CMND_TAB =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCmdTab)
        val SEND_CTRL_ALT_DELETE =
            StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCtrlAltDel)

        /**
         * Only the companion itself can change this, and it is the value sent for both Alt+Tab and
         * Cmd+Tab.
         */
        var ALT_TAB = "ALT_TAB"
            private set
        var CTRL_ALT_DEL = "CTRL_ALT_DEL"
            private set
    }
}
