/*
 * Tablet form of the monitor picker: a plain DialogFragment that inflates the
 * fragment_multi_monitor layout itself. It wires the same adapter, click handling and observers as
 * MultiMonitorFragment. The dialog has no title and, in onStart, is sized to three quarters of the
 * device width with a height that fits its content. Its view model is nullable, so when no
 * activity is attached every switch and observe call is skipped.
 */
package com.zoho.assist.ui.streaming.streaming.options.multimonitor

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentMultiMonitorBinding
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

/**
 * Dialog for switching between the remote monitors.
 */
class Multimonitor_tablet : DialogFragment() {

    companion object {
        fun newInstance() = Multimonitor_tablet()
    }

    /**
     * This is assigned in onCreateView and read by setupView, which is why setupView runs from
     * onViewCreated.
     */
    lateinit var binding: FragmentMultiMonitorBinding
    var shouldMatchParentHeight = false
    val viewModelClass = StreamScreenViewModel::class.java

    val adapter: MultiMonitorAdapter by lazy {
        MultiMonitorAdapter(requireActivity().application)
    }

    val viewModel: StreamScreenViewModel? by lazy {
        activity?.let { ViewModelProviders.of(it).get(viewModelClass) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Window features must be requested before content is added, so this is done while the
            // dialog is being built.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // The multiply happens before the integer divide. A 1600 px wide device gives 1200, and
        // with no resolution the 1200 fallback gives 900.
        val width = (context?.getDeviceResolution()?.x ?: 1200) * 3 / 4
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_multi_monitor, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObservers()
    }

    fun setupView() {
        // Same order as the bottom sheet: switch monitors, store the index for rows bound later,
        // then close.
        adapter.clickListener = {
            viewModel?.switchMonitor(it.index)
            MultiMonitorItemViewModel.currentMonitor = it.index
            dismiss()
        }
        binding.monitorsList.adapter = adapter
        binding.monitorsList.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    fun setupObservers() {
        viewModel?.multiMonitorLiveData?.observe(this) {
            adapter.listItems = it?.monitors as ArrayList<Monitor>
        }
        // This updates only the shared index; rows already bound keep their drawable until they
        // are bound again.
        viewModel?.currentMonitorIndexLiveData?.observe(this) {
            if (it != null)
                MultiMonitorItemViewModel.currentMonitor = it
        }
    }
}
