/*
 * Shows the stream quality choices and a remote cursor toggle in a title-less dialog three
 * quarters as wide as the screen. It uses the StreamScreenViewModel scoped to the host activity,
 * so picks made here reach the streaming screen directly. A picked quality is saved to preferences
 * and passed to the view model, and observers on qualityLiveData and remoteCursorToggle update the
 * list and the switch.
 */
package com.zoho.assist.ui.streaming.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.extensions.saveToPreference
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentViewListDialogBinding
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.streaming.options.view.ViewRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class ViewListDialogTablet: DialogFragment() {

    lateinit var binding: FragmentViewListDialogBinding
    var adapter: ViewRecyclerAdapter? = null
    var shouldMatchParentHeight = false

    val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java
    /**
     * Scoped to the activity, so this is the host's own instance; it is null while the fragment
     * has no activity, and every use below then does nothing.
     */
    val viewModel: StreamScreenViewModel? by lazy {
        activity?.let { ViewModelProviders.of(it).get(viewModelClass) }
    }

    companion object {
        fun newInstance(): ViewListDialogTablet {
            return ViewListDialogTablet()
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The no-title feature has to be requested before content is added to the window,
            // which is why it is set here and not after the view is created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        val display = context?.let { it.getDeviceResolution() }
        val width = display?.x ?: 1200
        // Example: a 1600-pixel-wide display gives a 1200-pixel dialog; without a context the 1200
        // fallback gives 900. Height wraps the content.
        dialog?.window?.setLayout((width * 3 / 4), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_view_list_dialog, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupClickListeners()
        setUpObserver()
        // The remote cursor toggle is not offered for Android and iPad agents
        var showRemoteCursorToggle = false
        if (activity is StreamActivity) {
            // If the agent details or OS are null, both comparisons are true and the toggle is
            // shown; hosts other than StreamActivity never show it.
            showRemoteCursorToggle = viewModel?.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.ANDROID
                    && viewModel?.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.IPAD
        }
        binding.remoteCursorToggleLayout.visibility = if (showRemoteCursorToggle) View.VISIBLE else View.GONE
    }

    private fun setupClickListeners() {
        binding.showHideRemoteCursorToggle.setOnCheckedChangeListener { _, isChecked ->
            viewModel?.showRemoteCursor(isChecked)
        }
    }

    private fun setupAdapter() {
        // Stays null without an activity or application, which leaves the list empty.
        adapter = activity?.application?.let { ViewRecyclerAdapter(generateAdapterList(), it) }
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        // StreamActivity hosts go through setCurrentQuality; other hosts set the shared
        // Quality.currentQuality and post it, which reaches the observer in setUpObserver.
        adapter?.itemSelectedCallback = { selectedQuality ->
            context.saveToPreference("preferred_view_quality", selectedQuality.stringValue)
            if (activity is StreamActivity) {
                viewModel?.setCurrentQuality(selectedQuality)
            } else {
                Quality.currentQuality = selectedQuality
                viewModel?.qualityLiveData?.postValue(Quality.currentQuality)
            }
        }
    }

    private fun setUpObserver() {
        // Any quality change redraws every row so the selected mark moves.
        viewModel?.qualityLiveData?.observe(this, Observer {
            adapter?.notifyDataSetChanged()
        })
        viewModel?.remoteCursorToggle?.observe(this, Observer { showRemoteCursor ->
            binding.showHideRemoteCursorToggle.isChecked = showRemoteCursor ?: false
        })
    }

    /**
     * Lists the four fixed percentages from highest to lowest; AUTOMATIC is added last only for
     * Windows agents, so a missing view model leaves four entries.
     */
    private fun generateAdapterList(): ArrayList<Quality> {
        val list = ArrayList<Quality>()
        list.add(Quality.PERCENT_100)
        list.add(Quality.PERCENT_75)
        list.add(Quality.PERCENT_50)
        list.add(Quality.PERCENT_25)
        // Automatic quality is only available for Windows agents
        if (viewModel?.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS) {
            list.add(Quality.AUTOMATIC)
        }
        return list
    }
}
