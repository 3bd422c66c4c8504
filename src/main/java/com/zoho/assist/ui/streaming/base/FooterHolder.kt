/*
 * Binds a FooterView item into the footer layout by wrapping it in a FooterViewModel set on the
 * binding's footerViewModel variable.
 */
package com.zoho.assist.ui.streaming.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.model.base.FooterView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.databinding.LayoutFooterViewBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel
import com.zoho.base.BaseRecyclerAdapter

class FooterHolder(binding: LayoutFooterViewBinding,val context:Application) : BaseRecyclerAdapter.FooterViewHolder<FooterView>(binding) {
    override fun getBindingVariable(): Int {
        return BR.footerViewModel
    }

    /**
     * Builds a new view model from the item on each call, passing the adapter's application along.
     */
    override fun getViewModelInstance(item: FooterView): AndroidViewModel {
        return FooterViewModel(item,context)
    }
}
