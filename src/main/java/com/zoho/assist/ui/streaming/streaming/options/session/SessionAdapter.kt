/*
 * Supplies session option rows to a list through an empty-view base adapter, naming the row layout
 * and building each holder with the current click listener.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.app.Application
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogItemBinding
import com.zoho.base.BaseRecyclerAdapter

class SessionAdapter(application: Application) :
    BaseRecyclerEmptyViewAdapter<SessionListItemViewHolder, FragmentSessionListDialogItemBinding, SessionDialogFragment.SessionOptionItem>(
        application
    ) {

    var clickListener: ((SessionDialogFragment.SessionOptionItem) -> Unit)? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_session_list_dialog_item
    }

    override fun getHolderInstance(binding: FragmentSessionListDialogItemBinding): BaseRecyclerAdapter.BaseViewHolder {
        // The listener is read here, when the holder is made, so setting clickListener later
        // reaches only holders created afterwards.
        return SessionListItemViewHolder(application, clickListener, binding)
    }
}
