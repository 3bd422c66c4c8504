/*
 * Turns a list of ChatModel items into chat_row_layout rows, each bound through the chatViewModel
 * variable to its own ChatRowViewModel. The base adapter receives the data through
 * setResponseState, which ChatFragment calls. When the list is empty, it can show an EmptyView
 * built from an asset name and a localized prompt.
 */
package com.zoho.assist.ui.streaming.streaming.options.chat

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.ChatRowLayoutBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.base.BaseRecyclerAdapter

internal class ChatAdapter(val app:Application) :
    BaseRecyclerEmptyViewAdapter<BaseRecyclerAdapter.BaseViewHolder, ChatRowLayoutBinding, ChatModel>(app) {

    /**
     * The prompt is read from the application's resources when the adapter is constructed, so it
     * reflects the locale in effect at that moment.
     */
    override var successEmptyView: EmptyView =
        EmptyView(
            "no_chat.json",
            app.resources.getString(R.string.remote_support_session_startConversation)
        )

    /**
     * Starts out referring to the same EmptyView object as successEmptyView.
     */
    override var emptyViewData: EmptyView =successEmptyView

    override fun getHolderInstance(binding: ChatRowLayoutBinding): BaseRecyclerAdapter.BaseViewHolder {
        return ChatViewHolder(
            app,
            binding
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.chat_row_layout
    }

    class ChatViewHolder(val application: Application,itemBinding: ChatRowLayoutBinding) :
        BaseRecyclerAdapter.ItemViewHolder<ChatModel>(itemBinding) {
        override fun getBindingVariable(): Int {
            return BR.chatViewModel
        }

        /**
         * Builds a fresh ChatRowViewModel for each bound item instead of going through a
         * ViewModelProvider, so each row's model holds only that item and the Application.
         */
        override fun getViewModelInstance(item: ChatModel): AndroidViewModel {
            val viewModel=ChatRowViewModel(item,application)
            return viewModel
        }
    }
}
