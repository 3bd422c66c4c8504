/*
 * Binds an EmptyView item into the empty-state layout by wrapping it in an EmptyViewModel set on
 * the binding's emptyViewModel variable.
 */
package com.zoho.assist.ui.streaming.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.databinding.LayoutEmptyViewBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel
import com.zoho.base.BaseRecyclerAdapter

class EmptyHolder(binding: LayoutEmptyViewBinding,val context:Application) : BaseRecyclerAdapter.EmptyViewHolder<EmptyView>(binding) {
    override fun getBindingVariable(): Int {
        return BR.emptyViewModel
    }

    /**
     * Builds a new view model from the item on each call, passing the adapter's application along.
     */
    override fun getViewModelInstance(item: EmptyView): AndroidViewModel {
        return EmptyViewModel(item,context)
    }
}
