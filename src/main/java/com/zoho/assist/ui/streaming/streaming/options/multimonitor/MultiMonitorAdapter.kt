/*
 * Shows the remote monitors as bound rows. Each row gets its own MultiMonitorItemViewModel, which
 * reads the shared current index to choose its background. Hosts set clickListener and fill
 * listItems, and a tap on a row goes through the item view model to that listener.
 */
package com.zoho.assist.ui.streaming.streaming.options.multimonitor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.base.BaseRecyclerEmptyViewAdapter
import com.zoho.assist.ui.streaming.databinding.MultiMonitorItemBinding
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.base.BaseRecyclerAdapter

class MultiMonitorAdapter(val app: Application) : BaseRecyclerEmptyViewAdapter<BaseRecyclerAdapter.BaseViewHolder, MultiMonitorItemBinding, Monitor>(app) {
    override fun getLayoutResId() = R.layout.multi_monitor_item

    override fun getHolderInstance(binding: MultiMonitorItemBinding): BaseViewHolder {
        return MultiMonitorViewHolder(app, binding)
    }

    /**
     * Rows read the index from the shared companion field, so every row is redrawn to move the
     * highlight to the new monitor.
     */
    fun setCurrentMonitorIndex(currentMonitorIndex: Int) {
        MultiMonitorItemViewModel.currentMonitor = currentMonitorIndex
        notifyDataSetChanged()
    }

    var clickListener: ((Monitor) -> Unit)? = null

    inner class MultiMonitorViewHolder(
        val application: Application,
        binding: MultiMonitorItemBinding
    ) :
        ItemViewHolder<Monitor>(binding) {
        override fun getBindingVariable() = BR.monitorItemViewModel

        override fun getViewModelInstance(item: Monitor): AndroidViewModel {
            return MultiMonitorItemViewModel(item, application).apply {
                // The adapter's listener is looked up at click time, so a listener set after the
                // rows are bound still receives the clicks.
                clickListener = { this@MultiMonitorAdapter.clickListener?.invoke(it) }
            }
        }
    }
}
