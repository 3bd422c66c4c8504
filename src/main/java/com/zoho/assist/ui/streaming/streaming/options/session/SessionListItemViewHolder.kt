/*
 * Binds each session option row by making a SessionListDialogItemViewModel for the item and
 * handing it to the layout. Row clicks pass from the view model through this holder's listener,
 * which the adapter set when it made the holder.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogItemBinding
import com.zoho.base.BaseRecyclerAdapter

class SessionListItemViewHolder(
    val application: Application,
    val clickListener: ((SessionDialogFragment.SessionOptionItem) -> Unit)?,
    itemBinding: FragmentSessionListDialogItemBinding
) :
    BaseRecyclerAdapter.ItemViewHolder<SessionDialogFragment.SessionOptionItem>(itemBinding) {

    /**
     * This must match the variable declared in the row layout, or the view model never reaches the
     * views.
     */
    override fun getBindingVariable(): Int {
        return BR.sessionListDialogItemViewModel
    }

    override fun getViewModelInstance(item: SessionDialogFragment.SessionOptionItem): AndroidViewModel {
        return SessionListDialogItemViewModel(application, item).apply {
            // Forwards clicks to the holder's listener, looked up when the click happens
            this.clickListener = { this@SessionListItemViewHolder.clickListener?.invoke(it) }
        }
    }
}
