/*
 * Shows a dialog listing in-session actions for a remote streaming session and sends each tapped
 * action to the shared StreamScreenViewModel, the hosting StreamActivity or another dialog.
 * onViewCreated fills a SessionAdapter with options from the view model and then sets a click
 * listener that dismisses the dialog and branches on the tapped item's title text. Those titles
 * are compared with localized strings that the companion object reads once from the application
 * context. Most control actions are passed as blocks to the activity's
 * requestControlBasedOnViewOnlyModeStatus, while screenshot requests go to a listener stored
 * statically by newInstance.
 */
package com.zoho.assist.ui.streaming.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.assist.extensions.showDialog
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogBinding
import com.zoho.assist.ui.streaming.streaming.options.session.SessionAdapter
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class SessionDialogTablet : DialogFragment() {
    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSessionListDialogBinding
    var adapter: SessionAdapter? = null
    var shouldMatchParentHeight = false
    val viewModelClass = StreamScreenViewModel::class.java

    /**
     * Resolved against the activity, so it is the same instance StreamActivity uses; lazy caches
     * the first result, so a null from a missing activity stays null for this fragment.
     */
    val viewModel: StreamScreenViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        }
    }

    companion object {
        /**
         * The listener is kept in the companion rather than in fragment arguments, so every
         * instance, including one recreated by the framework, invokes whichever listener was
         * passed last.
         */
        fun newInstance(listener: (String) -> Unit): SessionDialogTablet {
            this.screenShotListener = listener
            return SessionDialogTablet()
        }
        var screenShotListener:((String)->Unit)? = null

        /**
         * Read when the companion is first touched, in the locale active then; the click handler
         * matches item titles against these exact strings.
         */
        val INVITE_TECHNICIAN = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_invite_inviteTechnicianTitle)
        val TAKE_SCREENSHOT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_take_screenshot)
        val DISABLE_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_disableInput)
        val ENABLE_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_enableInput)
        val BLANK_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_blankScreen)
        val UNBLANK_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_unblankScreen)
        val SHARE_MY_SCREEN = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_shareScreen)
        val RUN_AS_SERVICE = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_runAsService)
        val SEND_ALT_TAB = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendAltTab)
        val SEND_CMND_TAB = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCmdTab)
        val SEND_CTRL_ALT_DELETE = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCtrlAltDel)

        /**
         * Fixed command keys for sendSessionKeyboardOptions, kept apart from the localized labels
         * above.
         */
        val ALT_TAB = "ALT_TAB"
        val CTRL_ALT_DEL = "CTRL_ALT_DEL"

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature is requested here, while the dialog is being built and before any
        // content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart(){
        super.onStart()
        // Dialog spans three quarters of the screen width
        val size = context?.getDeviceResolution()?.x ?: 1200
        // The integer arithmetic multiplies before dividing, so a 1366 px width gives 4098 / 4 =
        // 1024; with no context or resolution the 1200 fallback gives 900.
        dialog?.window?.setLayout(size * 3/4, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog attaches the returned root itself.
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_session_list_dialog, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupClickListeners, which assigns the listener through adapter?. and
        // would set nothing if the adapter were still null.
        setupAdapter()
        setupClickListeners()
    }

    fun setupAdapter() {
        binding.sessionlist.layoutManager = LinearLayoutManager(context)
        adapter = SessionAdapter(requireActivity().application)
        // Falls back to an empty list when there is no view model, leaving the dialog without
        // rows.
        adapter?.listItems = viewModel?.generateSessionOptions() ?: arrayListOf()
        binding.sessionlist.adapter = adapter
    }

    fun setupClickListeners(){
        // The dialog is dismissed before acting; the casts below require the host to be
        // StreamActivity, or they throw ClassCastException.
        adapter?.clickListener = {
            this.dismiss()
            when(it.imageTitle){
                // Asks for confirmation first; only OK sends the role change request, and Cancel
                // does nothing.
                SHARE_MY_SCREEN -> {
                    requireActivity().showDialog(R.string.remote_support_dialog_switch_screen_dialog_title,
                        R.string.remote_support_dialog_switch_screen_dialog_msg,true,{
                        viewModel?.sendRoleChangeRequest()
                    },{},getString(R.string.remote_support_common_ok),getString(R.string.remote_support_common_cancel))
                }
                INVITE_TECHNICIAN -> {
                    // Chooses the tablet or phone invite dialog from the isTablet resource,
                    // passing the session key and the "STREAM" source tag to either one.
                    fragmentManager?.let { it1 ->
                        val inviteDialogTablet: DialogFragment =  if (resources.getBoolean(R.bool.isTablet)){
                            InviteDialogTablet.newInstance(viewModel?.sessionKey,null , "STREAM")
                        }else{
                            InviteDialogFragment.newInstance(viewModel?.sessionKey,null , "STREAM")
                        }
                        inviteDialogTablet.show(it1, "View")
                    }
                }
                // Forwards the TAKE_SCREENSHOT label to the static listener; nothing happens if
                // newInstance never set one.
                TAKE_SCREENSHOT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        (screenShotListener?.invoke(TAKE_SCREENSHOT))
                    }
                }
                // Disabling passes 1 and enabling passes 0; the blanking branches below use the
                // same convention.
                DISABLE_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleRemoteInput(1)
                    }
                }
                ENABLE_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleRemoteInput(0)
                    }
                }
                BLANK_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleScreenBlanking(1)
                    }
                }
                UNBLANK_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleScreenBlanking(0)
                    }
                }
                RUN_AS_SERVICE -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        // Run-as-service takes no argument and is still routed through the
                        // activity's control check.
                        viewModel?.enableServiceMode()
                    }
                }
                // Both the Alt+Tab and Cmd+Tab labels send the same ALT_TAB key.
                SEND_ALT_TAB,SEND_CMND_TAB -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.sendSessionKeyboardOptions(ALT_TAB)
                    }
                }
                SEND_CTRL_ALT_DELETE -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        // The && short-circuits, so isRunAsServiceEnabled is read only when the
                        // view model exists and the session is REMOTE_SUPPORT; in that case OK on
                        // the dialog enables service mode instead of sending the key.
                        if(viewModel?.sessionType == ConnectionMode.REMOTE_SUPPORT && viewModel?.isRunAsServiceEnabled!!){
                            activity?.showDialog(getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                getString(R.string.remote_support_dialog_runs_as_service_dialog_msg,
                                getString(R.string.remote_support_session_ctrlAltDel)),true,{
                                viewModel!!.enableServiceMode()
                            },{},
                                getString(R.string.remote_support_common_ok),getString(R.string.remote_support_common_cancel))
                        }else{
                            // Every other case, including a null view model, ends here, and the
                            // call becomes a no-op when the view model is null.
                            viewModel?.sendSessionKeyboardOptions(CTRL_ALT_DEL)
                        }
                    }
                }
                // A request-control item calls the view model directly, without the activity's
                // view-only check.
                SessionDialogFragment.REQUEST_CONTROL -> {
                    viewModel?.requestControl()
                }
            }
        }
    }


}
