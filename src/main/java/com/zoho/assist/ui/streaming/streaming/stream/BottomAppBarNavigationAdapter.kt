/*
 * Binds each BottomBarItem to a row layout in the navigation sheet and routes row taps back to one
 * listener. Every holder wraps its item in a BottomAppBarNavigationViewModel that is bound to the
 * row. That view model calls the holder's listener, which is the adapter's listener at the moment
 * the holder was built.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.BottomAppMenuItemBinding
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.base.BaseRecyclerAdapter

class BottomAppBarNavigationAdapter(val app: Application) :
    BaseRecyclerEmptyViewAdapter<BaseRecyclerAdapter.BaseViewHolder, BottomAppMenuItemBinding, BottomBarItem>(app) {

    var clickListener: ((BottomBarItem) -> Unit)? = null

    override fun getLayoutResId(): Int = R.layout.bottom_app_menu_item

    override var showEmptyView: Boolean = false

    /**
     * Passes the adapter's current listener by value, so a listener assigned after a holder exists
     * never reaches that holder.
     */
    override fun getHolderInstance(binding: BottomAppMenuItemBinding): BottomAppBarViewHolder {
        return BottomAppBarViewHolder(app, binding, clickListener)
    }

    class BottomAppBarViewHolder(val application : Application, itemBinding : BottomAppMenuItemBinding,
        val clickListener : ((BottomBarItem) -> Unit)?) : BaseRecyclerAdapter.ItemViewHolder<BottomBarItem>(itemBinding) {
        override fun getBindingVariable(): Int = BR.bottomItemViewModel

        /**
         * A new view model is built each time an item is bound, and its listener forwards to this
         * holder's copy.
         */
        override fun getViewModelInstance(item: BottomBarItem): AndroidViewModel {
            return BottomAppBarNavigationViewModel(application, item).apply {
                clickListener = { this@BottomAppBarViewHolder.clickListener?.invoke(it) }
            }
        }
    }
}
