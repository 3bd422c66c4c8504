/*
 * Shows the remote machine's monitors as a two-column grid in a title-less dialog, backed by the
 * activity's StreamScreenViewModel. When the view is created, setupView installs the click handler
 * and the grid, and setupObservers then feeds monitor lists into the adapter and mirrors the
 * current index through MonitorIndexObserver. A tap asks the view model to switch monitors,
 * records the index on MultiMonitorItemViewModel and closes the dialog.
 */
package com.zoho.assist.ui.streaming.streaming

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorAdapter
import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class Multimonitor_tablet : DialogFragment() {

    val viewModelClass : Class<StreamScreenViewModel> = StreamScreenViewModel::class.java
    var shouldMatchParentHeight = false

    companion object {
        fun newInstance() = Multimonitor_tablet()
    }

    val adapter: MultiMonitorAdapter by lazy {
        MultiMonitorAdapter(
            requireActivity().application
        )
    }

    /**
     * Scoped to the activity so the dialog acts on the same view model as the stream screen; it is
     * null while detached, and every viewModel call is then skipped.
     */
    val viewModel by lazy { activity?.let { ViewModelProviders.of(it).get(viewModelClass) } }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, which happens after onCreateDialog returns.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val displaySize = context?.getDeviceResolution()
        // Three quarters of the screen width: a 1600 px wide display gives 1200 px, and an unknown
        // resolution falls back to 1200, giving 900.
        val dialogWidth = ((displaySize?.x ?: 1200) * 3) / 4
        dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_multi_monitor, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObservers()

    }

    fun setupView() {

        // Switches first, then stores the index for the item highlight, then dismisses.
        adapter.setClickListener {
            viewModel?.switchMonitor(it.index)
            MultiMonitorItemViewModel.setCurrentMonitor(it.index)
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.monitors_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.monitors_list).layoutManager = GridLayoutManager(requireContext(),2)
    }

    fun setupObservers(){
        viewModel?.multiMonitorLiveData?.observe(this, Observer {
            val monitors = it?.monitors
            adapter.setListItems(monitors as ArrayList<Monitor>)
        })
        // Observed with the fragment as owner, so index updates stop reaching MonitorIndexObserver
        // once this dialog is destroyed.
        viewModel?.currentMonitorIndexLiveData?.observe(this,MonitorIndexObserver)
    }

}
