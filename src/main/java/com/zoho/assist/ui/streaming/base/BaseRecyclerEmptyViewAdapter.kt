/*
 * Gives recycler adapters a shared empty-state and footer setup. It picks which EmptyView the
 * empty layout shows from a response state, then hands the list to updateListItems. Empty and
 * loading rows are built by EmptyHolder and FooterHolder with the application, and diffing uses
 * BaseDiffCallback over the old and new lists.
 */
package com.zoho.assist.ui.streaming.base

import android.app.Application
import androidx.databinding.ViewDataBinding
import com.zoho.assist.extensions.isNetAvailable
import com.zoho.assist.model.base.EmptyView
import com.zoho.assist.model.base.FooterView
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.LayoutEmptyViewBinding
import com.zoho.assist.ui.streaming.databinding.LayoutFooterViewBinding
import com.zoho.base.BaseDiffCallback
import com.zoho.base.BaseModel
import com.zoho.base.BaseRecyclerAdapter

abstract class BaseRecyclerEmptyViewAdapter<T : BaseRecyclerAdapter.BaseViewHolder, B : ViewDataBinding, M : BaseModel>(
    val application: Application
) :
    BaseRecyclerAdapter<BaseRecyclerAdapter.BaseViewHolder, B, M, EmptyView, LayoutEmptyViewBinding, FooterView, LayoutFooterViewBinding>() {
    /**
     * Starts as the generic error view. setResponseState replaces it with one of the
     * state-specific views, and getEmptyData returns whichever is current.
     */
    override var emptyViewData: EmptyView = EmptyView(
        "error.json",
        application.resources.getString(R.string.remote_support_common_error_somethingWentWrong)
    )
        get() = field
        set(value) {
            field = value
        }
    override var loadingEmptyView: EmptyView =
        EmptyView(
            "loader.json",
            "",
            width = 75f,
            height = 75f
        )
        get() = field
        set(value) {
            field = value
        }
    override var successEmptyView: EmptyView = EmptyView(
        "no_network.json",
        application.resources
            .getString(R.string.remote_support_common_error_noNetworkConnection)
    )
        get() = field
        set(value) {
            field = value
        }
    /**
     * Copies the initial emptyViewData at construction, so it keeps the generic error view after
     * emptyViewData is reassigned. It must stay declared below emptyViewData for this initializer
     * to read it.
     */
    override var errorEmptyView: EmptyView = emptyViewData
        get() = field
        set(value) {
            field = value
        }
    override var footerViewData: FooterView = FooterView("single_wave_loader.json", "")
    override var showEmptyView: Boolean = true
    override val emptyLayoutResId: Int = R.layout.layout_empty_view
    override val footerLayoutResId: Int = R.layout.layout_footer_view
    override fun getEmptyData(): EmptyView {
        return emptyViewData
    }

    override fun getFooterData(): FooterView {
        return footerViewData
    }

    override fun getEmptyHolderInstance(binding: LayoutEmptyViewBinding): BaseViewHolder {
        return EmptyHolder(binding, application)
    }

    /**
     * The loading holder is built on the footer binding, so a loading row reuses the footer
     * layout.
     */
    override fun getLoadingHolderInstance(binding: LayoutFooterViewBinding): BaseViewHolder {
        return FooterHolder(binding, application)
    }

    override fun setResponseState(
        state: Int,
        list: ArrayList<M>
    ): Boolean {
        // Any value other than STATE_LOADING, STATE_SUCCESS and STATE_ERROR keeps the current empty
        // view, but the list is still updated.
        when (state) {
            Constants.STATE_SUCCESS -> {
                emptyViewData = successEmptyView
            }
            Constants.STATE_LOADING -> {
                emptyViewData = loadingEmptyView
            }
            Constants.STATE_ERROR -> {
                // On error, the device's connectivity decides the view: with no network a new
                // no-network view is built each time, otherwise errorEmptyView is shown.
                emptyViewData = if(!application.isNetAvailable()) {
                    EmptyView("no_network.json",application.resources.getString(R.string.remote_support_common_error_noNetworkConnection))
                }else errorEmptyView
            }
        }
        // The list is updated for every state, and the method always reports true.
        updateListItems(list)
        return true
    }

    override fun getDiffCallBack(oldList: ArrayList<M>, newList: ArrayList<M>): BaseDiffCallback<M> {
        return BaseDiffCallback(oldList,newList)
    }
}
