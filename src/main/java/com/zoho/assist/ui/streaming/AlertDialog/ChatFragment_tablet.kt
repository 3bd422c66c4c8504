/*
 * A tablet chat panel for a streaming session, shown as a dialog. It lists messages from the
 * shared `StreamScreenViewModel.chatLiveData` in a RecyclerView and sends typed text through the
 * activity-scoped view model. In landscape the window is half the screen width and sits at the end
 * side; otherwise it fills the screen. This sizing is applied on resume and again on each
 * configuration change. The special-keys flag is set to hidden in onViewCreated and cleared in
 * onDismiss, so it matches whether the panel is open.
 */
package com.zoho.assist.ui.streaming.AlertDialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.asissttechnician.util.hideKeyboardExplicit
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentChatBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.streaming.options.chat.ChatAdapter
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseLifeCycleDialogFragment

class ChatFragment_tablet : BaseLifeCycleDialogFragment<FragmentChatBinding, StreamScreenViewModel>() {

    override val bindingVariable: Int
        get() = BR.streamScreenViewModel

    override val layoutId: Int
        get() = R.layout.fragment_chat

    override val viewModelClass: Class<StreamScreenViewModel>
        get() = StreamScreenViewModel::class.java

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the full-screen chat style with no title bar. Touching outside dismisses the
        // dialog, which can only happen when the window is narrower than the screen, as in
        // landscape.
        val dialog = Dialog(requireContext(), R.style.FullScreenChatDialogStyle)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Built on first access, in setUpAdapter, and reused for the life of this fragment instance;
     * it needs an attached activity at that point.
     */
    val chatAdapter: ChatAdapter by lazy {
        ChatAdapter(requireActivity().application)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val dialog = dialog
        // Example: on a 2000 px wide landscape display, the window becomes 1000 px wide and full
        // height.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setGravity(Gravity.END or Gravity.CENTER_HORIZONTAL)
            dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.5).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Repeats the sizing from onConfigurationChanged because that callback runs only on a change
     * while the dialog is showing, not when it first appears.
     */
    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setGravity(Gravity.END or Gravity.CENTER_HORIZONTAL)
            dialog?.window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.5).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.chatCloseButton.background =
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_close_black)

        setUpAdapter()
        loadChat()
        setUpClickListeners()
        // Hides the special keys while the chat is open; onDismiss turns them back on.
        getViewModel().setSpecialKeysToBeHidden(true)
        // While a finger is down, the parent is kept from stealing touches so the edit text can
        // scroll its own content. ACTION_UP releases the parent, and returning false lets the edit
        // text still handle the event.
        viewDataBinding.chatEdittext.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Posted so focus is requested after the view is attached and laid out.
        viewDataBinding.chatEdittext.post { viewDataBinding.chatEdittext.requestFocus() }
        // Example: the keyboard opening shrinks the list from 1200 to 700 px, so the heights
        // differ and the list scrolls to the last item. If there is no adapter, itemCount defaults
        // to 1, giving position 0.
        viewDataBinding.chatRecyclerview.addOnLayoutChangeListener {
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            ->
            if (v.height != oldBottom - oldTop) {
                // Keep the last message in view when the list height changes, e.g. when the keyboard opens
                requireView().findViewById<RecyclerView>(R.id.chat_recyclerview)
                    .smoothScrollToPosition((requireView().findViewById<RecyclerView>(R.id.chat_recyclerview).adapter?.itemCount ?: 1) - 1)
            }
        }
    }

    private fun setUpAdapter() {
        viewDataBinding.chatRecyclerview.adapter = chatAdapter
        viewDataBinding.chatRecyclerview.layoutManager = LinearLayoutManager(activity)
    }

    private fun loadChat() {
        // Observed with the view's lifecycle as owner, so updates arrive only while this
        // dialog's view exists.
        viewLifecycleOwner.let { owner ->
            StreamScreenViewModel.chatLiveData?.observe(owner) { chatLiveData ->
                chatLiveData?.let { it ->
                    chatAdapter.setResponseState(Constants.STATE_SUCCESS, it)
                    // Posted so the scroll runs after the adapter's new data is laid out. An empty
                    // list is skipped, since it would give position -1.
                    viewDataBinding.chatRecyclerview.post {
                        if (it.size > 0) {
                            viewDataBinding.chatRecyclerview.smoothScrollToPosition(it.size - 1)
                        }
                    }
                }
            }
        }
    }

    fun setUpClickListeners() {
        viewDataBinding.chatSendButton.setOnClickListener {
            // Trimmed, so a message of only spaces is not sent, but the field is still cleared
            // below.
            val message: String = viewDataBinding.chatEdittext.text.toString().trim()
            if (message != "") {
                getViewModel().addNewChat(
                    ChatModel(
                        StreamScreenViewModel.selfParticipantDetails,
                        message, System.currentTimeMillis(), ChatType.SENT
                    )
                )
                activity?.hideKeyboardExplicit()
            }
            viewDataBinding.chatEdittext.setText("")
        }
        // Fires on the Enter key or the IME Done action and sends the same way as the send button.
        // Returning false leaves the event to default handling.
        viewDataBinding.chatEdittext.setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                val message: String = viewDataBinding.chatEdittext.text.toString().trim()
                if (message != "") {
                    getViewModel().addNewChat(
                        ChatModel(
                            StreamScreenViewModel.selfParticipantDetails,
                            message, System.currentTimeMillis(), ChatType.SENT
                        )
                    )
                    activity?.hideKeyboardExplicit()
                }
                viewDataBinding.chatEdittext.setText("")
            }
            false
        }

        viewDataBinding.chatCloseButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Restores the special keys that were hidden in onViewCreated.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        getViewModel().setSpecialKeysToBeHidden(false)
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the view model and the companion LiveData.
         */
        fun newInstance(): ChatFragment_tablet {
            return ChatFragment_tablet()
        }
    }

    /**
     * Taken from the activity's ViewModelProvider, so this dialog shares its instance with the
     * streaming screen. The base class's view model is used only if no activity is attached when
     * this is first read.
     */
    private val lazyViewModel: StreamScreenViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(viewModelClass) } ?: super.getViewModel()
    }

    /**
     * Every getViewModel call in this class resolves to the lazily shared instance.
     */
    override fun getViewModel(): StreamScreenViewModel {
        return lazyViewModel
    }
}
