/*
 * Shows the session chat in a bottom sheet. Incoming lists come from the companion-level
 * StreamScreenViewModel.chatLiveData and go into ChatAdapter. Typed text goes out as SENT
 * ChatModels through the shared view model's addNewChat. onViewCreated sets up the adapter first,
 * then starts observing, then wires the listeners. The sheet focuses the text field once layout is
 * done and scrolls the list to its last item whenever new data arrives or the list's height
 * changes.
 */
package com.zoho.assist.ui.streaming.streaming.options.chat

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.zoho.asissttechnician.util.hideKeyboardExplicit
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentChatBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

internal class ChatFragment :
    BottomSheetDialogBaseFragment<FragmentChatBinding, StreamScreenViewModel>() {
    override val viewModelClass: Class<StreamScreenViewModel>
        get() = StreamScreenViewModel::class.java

    /**
     * Created on first access from the activity's Application; requireActivity throws if the
     * fragment is not attached at that time.
     */
    val chatAdapter by lazy {
        ChatAdapter(requireActivity().application)
    }

    /**
     * Overrides of the base class's flags; keyboardAlwaysVisible is set to true again in
     * onViewCreated.
     */
    override var shouldMatchParentHeight: Boolean=false
    override var keyboardAlwaysVisible: Boolean=true

    // Shares the activity's view model when attached, otherwise falls back to the base one
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        } ?: super.viewModel
    }


    /**
     * The fragment-level StreamScreenViewModel is bound under the name chatViewModel, the same
     * name ChatViewHolder uses for row models in its own layout.
     */
    override fun getBindingVariable(): Int {
        return BR.chatViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.chatCloseButton.background=AppCompatResources.getDrawable(requireContext(),R.drawable.ic_close_black)
        keyboardAlwaysVisible=true
        setUpAdapter()
        loadChat()
        setUpClickListeners()
        // Keep the parent from stealing touch events while the text field is being touched
        viewDataBinding.chatEdittext.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer-index bits from the action, and on ACTION_UP the
            // parent is allowed to intercept touches again.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the EditText still handles the touch
            // itself.
            false
        }
        // Posted so that focus is requested after the current layout pass, once the field is
        // attached to the sheet.
        viewDataBinding.chatEdittext.post { viewDataBinding.chatEdittext.requestFocus() }

        // Scroll to the latest message when the list height changes, e.g. when the keyboard opens
        viewDataBinding.chatRecyclerview.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val keyBoardHeightChangedHeight = (v.getHeight() != (oldBottom - oldTop))
            if (keyBoardHeightChangedHeight) {
                // With no adapter, the ?: 1 fallback makes the target position 0.
                viewDataBinding.chatRecyclerview.smoothScrollToPosition(
                    (viewDataBinding.chatRecyclerview.adapter?.itemCount ?: 1) - 1
                )
            }
        }
    }
    private fun setUpAdapter()
    {
        viewDataBinding.chatRecyclerview.adapter = chatAdapter
        viewDataBinding.chatRecyclerview.layoutManager = LinearLayoutManager(activity)
    }
    private fun loadChat()
    {
        // Nothing is observed when the fragment is not attached to an activity.
        activity?.let {
            // chatLiveData is shared on the companion and observed with the sheet's view lifecycle
            // as owner, so this observer is removed when the sheet's view is destroyed.
            StreamScreenViewModel.chatLiveData.observe(viewLifecycleOwner, Observer {
                // Null emissions are ignored; a non-null list replaces the adapter's contents in
                // the success state.
                if(it!=null) {
                    chatAdapter.setResponseState(Constants.STATE_SUCCESS, it)
                    // Posted so the scroll runs after the adapter has taken the new list. For
                    // example, 5 messages scroll to index 4, and an empty list does not scroll.
                    viewDataBinding.chatRecyclerview.post {
                        if (it.isNotEmpty()) {
                            viewDataBinding.chatRecyclerview.smoothScrollToPosition(it.size - 1)
                        }
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat
    }
    fun setUpClickListeners()
    {
        // The text is trimmed and sent only if something remains; the field is cleared either way,
        // so input made only of whitespace is dropped.
        viewDataBinding.chatSendButton.setOnClickListener {
            var chatTest = viewDataBinding.chatEdittext.text.toString().trim()
            if (chatTest != "") {
                // The sender is the companion-held selfParticipantDetails, and the time is the
                // device clock in epoch milliseconds at the moment of sending.
                val chatModel = ChatModel(
                    StreamScreenViewModel.selfParticipantDetails,
                    chatTest,
                    System.currentTimeMillis(),
                    ChatType.SENT
                )
                // This fragment's list changes only when chatLiveData emits, not directly from
                // this call.
                viewModel.addNewChat(chatModel)
                activity?.hideKeyboardExplicit(viewDataBinding.chatEdittext)
            }
            viewDataBinding.chatEdittext.setText("")
        }
        // Fires on any key event carrying KEYCODE_ENTER, whether down or up, or on the IME Done
        // action, and repeats the send-and-clear steps of the send button.
        viewDataBinding.chatEdittext.setOnEditorActionListener { v, actionId, event ->
            if ((event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                var chatTest = viewDataBinding.chatEdittext.text.toString().trim()
                if (chatTest != "") {
                    val chatModel = ChatModel(
                        StreamScreenViewModel.selfParticipantDetails,
                        chatTest,
                        System.currentTimeMillis(),
                        ChatType.SENT
                    )
                    viewModel.addNewChat(chatModel)
                    activity?.hideKeyboardExplicit(viewDataBinding.chatEdittext)
                }
                viewDataBinding.chatEdittext.setText("")
            }
            // Returning false reports the action as unhandled, so the editor's default handling
            // still runs.
            false
        }
        viewDataBinding.chatCloseButton.setOnClickListener {
            dismiss()
        }
    }
}
