/*
 * Presents a bottom sheet for choosing the stream's view quality and, for some agents, for
 * toggling the remote cursor. Quality options are built from the agent's OS and handed to
 * ViewRecyclerAdapter. A selection flows back through the adapter's itemSelectedCallback, where it
 * is saved and applied to the shared StreamScreenViewModel. Observers on qualityLiveData redraw
 * the ticks, and observers on remoteCursorToggle keep the switch in step.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.assist.extensions.saveToPreference
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentViewListDialogBinding
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class ViewListDialogFragment :
    BottomSheetDialogBaseFragment<FragmentViewListDialogBinding, StreamScreenViewModel>() {

    override fun getBindingVariable(): Int {
        return BR.viewViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_view_list_dialog
    }


    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    // Shares the hosting activity's view model when available
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(viewModelClass)
        }?: super.viewModel
    }

    override var shouldMatchParentHeight = false

    companion object {
        fun newInstance()= ViewListDialogFragment()
    }

    var adapter: ViewRecyclerAdapter?=null

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupClickListeners()
        setUpObserver()
        // The cursor row appears only inside StreamActivity and only when the agent OS is neither
        // ANDROID nor IPAD. A null agent or a null OS matches neither value, so the row is shown
        // in that case.
        viewDataBinding.remoteCursorToggleLayout.visibility = if (activity is StreamActivity && ((viewModel.agentParticipantDetails?.os!=ParticipantDetails.ParticipantOS.ANDROID) && (viewModel.agentParticipantDetails?.os!=ParticipantDetails.ParticipantOS.IPAD))) View.VISIBLE else View.GONE
    }



    private fun setupClickListeners(){
        viewDataBinding.showHideRemoteCursorToggle.setOnCheckedChangeListener { _, isChecked ->
            viewModel.showRemoteCursor(isChecked)
        }
    }
    private fun setupAdapter(){
        // activity!! throws if the fragment is detached here. The adapter uses the application for
        // its strings and colours.
        adapter=ViewRecyclerAdapter(generateAdapterList(),activity!!.application)
        viewDataBinding.list.layoutManager=LinearLayoutManager(context)
        viewDataBinding.list.adapter=adapter
        adapter?.apply {
            // The choice is saved under preferred_view_quality, the same key the adapter reads on
            // every bind, so the next bind ticks it.
            this.itemSelectedCallback= {
                context.saveToPreference("preferred_view_quality",it.stringValue)
                if(activity is StreamActivity)
                    viewModel.setCurrentQuality(it)
                else{
                    // Outside StreamActivity the global current quality is set directly and then
                    // posted. The qualityLiveData observer below reacts by refreshing the list.
                    Quality.currentQuality = it
                    viewModel.qualityLiveData.postValue(Quality.currentQuality)
                }
            }
        }

    }

    private fun setUpObserver(){
        viewModel.qualityLiveData.observe(this) {
            adapter?.notifyDataSetChanged()
        }
        viewModel.remoteCursorToggle.observe(this) {
            // A null value unchecks the switch.
            viewDataBinding.showHideRemoteCursorToggle.isChecked = it ?: false
        }
    }

    private fun generateAdapterList():ArrayList<Quality>{
        val list=ArrayList<Quality>()
        list.add(Quality.PERCENT_100)
        list.add(Quality.PERCENT_75)
        list.add(Quality.PERCENT_50)
        list.add(Quality.PERCENT_25)
        // The four percentage levels are always offered. AUTOMATIC is appended only for a WINDOWS
        // agent, and a null agent or OS adds nothing.
        viewModel.agentParticipantDetails?.os?.let {
            when(it) {
                ParticipantDetails.ParticipantOS.WINDOWS-> {
                    list.add(Quality.AUTOMATIC)
                }
                else-> return@let
            }
        }

        return list
    }
}
