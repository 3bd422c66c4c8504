/*
 * Shows the streaming screen's chat as a dialog that fills the screen in portrait and takes the
 * right half in landscape. It shares the activity-scoped StreamScreenViewModel with its host. It
 * lists messages by observing StreamScreenViewModel.chatLiveData into a ChatAdapter. It sends
 * typed text through addNewChat. While it is open, specialKeysToBeHidden is true, and onDismiss
 * clears it.
 */
package com.zoho.assist.ui.streaming.dialog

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
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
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

class ChatFragmentTablet : BaseLifeCycleDialogFragment<FragmentChatBinding, StreamScreenViewModel>() {
    override fun getBindingVariable(): Int = BR.streamScreenViewModel
    override fun getLayoutId(): Int = R.layout.fragment_chat
    override fun getViewModelClass(): Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    /**
     * Created on first use, which is setUpAdapter during onViewCreated. requireActivity throws if
     * the fragment has no activity at that point.
     */
    internal val chatAdapter by lazy {
        ChatAdapter(requireActivity().application)
    }

    companion object {
        fun newInstance(): ChatFragmentTablet {
            return ChatFragmentTablet()
        }
    }
    /**
     * Because of setCanceledOnTouchOutside, a tap outside the window cancels the dialog, which
     * also ends in onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.FullScreenChatDialogStyle)
            .apply {
                window?.requestFeature(Window.FEATURE_NO_TITLE)
                window?.attributes?.windowAnimations = R.style.DialogAnimation
                setCanceledOnTouchOutside(true)
            }
    }

    /**
     * Taken from the activity's ViewModelProviders so the chat shares one instance with the host
     * screen. Without an activity it falls back to the base class's view model.
     */
    private val viewModelInstance: StreamScreenViewModel? by lazy {
        this.activity?.let {
            ViewModelProviders.of(it).get(getViewModelClass()) ?: super.viewModel
        } ?: super.viewModel
    }

    /**
     * Reading this initializes the lazy value; the !! throws if it resolved to null.
     */
    override val viewModel: StreamScreenViewModel
        get() = viewModelInstance!!

    /**
     * In landscape on a 2560 px wide screen, the window becomes 1280 px wide and full height,
     * pinned to the end edge. In portrait it fills the screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val dialog = dialog
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setGravity(Gravity.END)
            dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.5).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * The same sizing runs here so the window gets the right size each time the fragment resumes,
     * not only on rotation.
     */
    override fun onResume() {
        super.onResume()
        val dialog = dialog
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setGravity(Gravity.END)
            dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.5).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.chatCloseButton.background = AppCompatResources.getDrawable(requireContext(),R.drawable.ic_close_black)
        // The RecyclerView gets its adapter and layout manager before loadChat starts delivering
        // lists into it.
        setUpAdapter()
        loadChat()
        setUpClickListeners()
        // Stays true while the dialog is showing; onDismiss sets it back to false.
        viewModel?.specialKeysToBeHidden = true
        // Keep the parent from stealing touches while the text field is being scrolled
        viewDataBinding.chatEdittext.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK removes the pointer-index bits, so lifting the finger always releases
            // the hold on the parent.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the touch to the EditText's own handling.
            false
        }
        // Posting waits until the view is attached before it asks for focus.
        viewDataBinding.chatEdittext.post {
            viewDataBinding.chatEdittext.requestFocus()
        }
        // When the list's height changes, for example shrinking from 1200 px to 700 px as the
        // keyboard opens, it scrolls to the last item so the newest message stays visible.
        viewDataBinding.chatRecyclerview.addOnLayoutChangeListener { v, _, _, _, _, _, oldTop, _, oldBottom ->
            if(v.height != oldBottom - oldTop){
                viewDataBinding.chatRecyclerview.smoothScrollToPosition((viewDataBinding.chatRecyclerview.adapter?.itemCount ?: 1) - 1)
            }
        }
    }

    private fun setUpAdapter() {
        viewDataBinding.apply {
            chatRecyclerview.adapter = chatAdapter
            chatRecyclerview.layoutManager = LinearLayoutManager(activity)
        }
    }

    /**
     * Does nothing if the fragment has no activity. Each emitted list replaces the adapter's
     * content in the success state.
     */
    private fun loadChat() {
        activity?.let {
            // The dialog's view is the lifecycle owner, so updates stop when this view is destroyed.
            StreamScreenViewModel.chatLiveData.observe(viewLifecycleOwner) { chatList ->
                chatList?.let {list->
                    chatAdapter.setResponseState(Constants.STATE_SUCCESS, list)
                    // Posted so the scroll runs after the new items are laid out; an empty list
                    // skips scrolling.
                    viewDataBinding.chatRecyclerview.post {
                        if (list.size > 0) {
                            viewDataBinding.chatRecyclerview.smoothScrollToPosition(list.size - 1)
                        }
                    }
                }

            }
        }
    }

    /**
     * Text is trimmed, so a whitespace-only entry is not sent. The field is cleared in either
     * case. A sent message carries the self participant, the current time in milliseconds and
     * ChatType.SENT.
     */
    fun setUpClickListeners() {
        viewDataBinding.chatSendButton.setOnClickListener {
            val message = viewDataBinding.chatEdittext.text.toString().trim()
            if(message!=""){
                viewModel?.addNewChat(
                    ChatModel(
                        StreamScreenViewModel.selfParticipantDetails,
                        message,
                        System.currentTimeMillis(),
                        ChatType.SENT
                    )
                )
                activity?.apply {
                    this.hideKeyboardExplicit(viewDataBinding.chatEdittext)
                }
            }
            viewDataBinding.chatEdittext.setText("")
        }

        // IME actions such as Done arrive with a null keyEvent, so both the hardware Enter key and
        // Done send the message. Sending works the same as the send button.
        viewDataBinding.chatEdittext.setOnEditorActionListener { _, actionID, keyEvent ->
            if (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER || actionID == EditorInfo.IME_ACTION_DONE) {
                val message = viewDataBinding.chatEdittext.text.toString().trim()
                if(message!="") {
                    viewModel?.addNewChat(
                        ChatModel(
                            StreamScreenViewModel.selfParticipantDetails,
                            message,
                            System.currentTimeMillis(),
                            ChatType.SENT
                        )
                    )
                    activity?.apply {
                        this.hideKeyboardExplicit(viewDataBinding.chatEdittext)
                    }
                }
                viewDataBinding.chatEdittext.setText("")
            }
            // Reports the action as unhandled, so the default editor handling still runs.
            false
        }

        viewDataBinding.chatCloseButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Clears the flag set in onViewCreated whenever the dialog closes, whether by the close button
     * or a tap outside.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel?.specialKeysToBeHidden = false
    }
}
