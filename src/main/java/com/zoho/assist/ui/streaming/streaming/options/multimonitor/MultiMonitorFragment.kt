/*
 * Bottom sheet that lists the remote monitors in a two-column grid and switches the stream to the
 * one tapped. It shares the activity's StreamScreenViewModel. That view model's
 * multiMonitorLiveData fills the adapter, and its currentMonitorIndexLiveData sets the shared
 * highlight index read by every row.
 */
package com.zoho.assist.ui.streaming.streaming.options.multimonitor

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentMultiMonitorBinding
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class MultiMonitorFragment :
    BottomSheetDialogBaseFragment<FragmentMultiMonitorBinding, StreamScreenViewModel>() {

    companion object {
        fun newInstance() = MultiMonitorFragment()
    }

    override val viewModelClass = StreamScreenViewModel::class.java
    override var shouldMatchParentHeight = false

    override fun getBindingVariable() = BR.multiMonitorViewModel

    override fun getLayoutId() = R.layout.fragment_multi_monitor

    val adapter: MultiMonitorAdapter by lazy {
        MultiMonitorAdapter(requireActivity().application)
    }

    // Shares the activity's view model, falling back to the base one when detached
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        } ?: super.viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObservers()
    }

    fun setupView() {
        // A tap asks the view model to switch monitors, stores the index so rows bound later
        // highlight it, then closes the sheet.
        adapter.clickListener = {
            viewModel.switchMonitor(it.index)
            MultiMonitorItemViewModel.currentMonitor = it.index
            dismiss()
        }
        viewDataBinding.monitorsList.adapter = adapter
        viewDataBinding.monitorsList.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    fun setupObservers() {
        viewModel.multiMonitorLiveData.observe(this) {
            // Each emission hands the full monitor list to the adapter, replacing the previous
            // items.
            adapter.listItems = it?.monitors as ArrayList<Monitor>
        }

        viewModel.currentMonitorIndexLiveData.observe(this) {
            if (it != null)
                // Only the shared index changes here; rows show the new highlight the next time
                // they are bound.
                MultiMonitorItemViewModel.currentMonitor = it
        }
    }
}
