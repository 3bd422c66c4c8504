/*
 * Lets the user pick the live or recent session list in a dialog and posts the choice to the
 * activity-scoped SessionViewModel. A caller gets the fragment through newInstance, which puts the
 * current view id in the arguments. onCreateView reads that id back, highlights the matching
 * option and wires both options. Each option posts an Event holding the SessionView id, then
 * dismisses the dialog.
 */
package com.calvodex.remoteaccessplus.ui.session.switcher

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvodex.remoteaccessplus.databinding.FragmentSessionViewSwitcherBinding
import com.calvodex.remoteaccessplus.helper.common.livedata.Event
import com.calvodex.remoteaccessplus.ui.session.SessionViewModel
import com.calvodex.remoteaccessplus.ui.session.switcher.SessionView.LIVE_SESSION
import com.calvodex.remoteaccessplus.ui.session.switcher.SessionView.RECENT_SESSION
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.base.AlertDialogFragment
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils

class SessionViewSwitcherFragment : AlertDialogFragment()
{
    //Fragment for switching between live and recent session list
    private var _binding: FragmentSessionViewSwitcherBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!
    private var selectedSessionView = LIVE_SESSION
    /**
     * Scoped to the host activity, so the posted choice reaches observers there.
     */
    private val viewModel: SessionViewModel by activityViewModels()
    companion object
    {
        // The fragment on show is shared while it shows (each newInstance call replaces its arguments);
        // once dismissed a new one is made, since a kept one would post the choice to the view model of
        // the activity it was first shown in.
        private var instance: SessionViewSwitcherFragment? = null
        private const val KEY = "Key"
        @JvmStatic
        fun newInstance(sessionViewId: Int) : SessionViewSwitcherFragment
        {
            // isAdded is false before the first show and after dismissal, so a fresh fragment is
            // made. While the dialog shows, newInstance(1) only swaps the arguments, and the open
            // view keeps its current highlight.
            if (instance?.isAdded != true)
            {
                instance = SessionViewSwitcherFragment()
                val bundle = Bundle()
                bundle.putInt(KEY, sessionViewId)
                instance?.arguments = bundle
            }
            else
            {
                instance?.let {
                    val bundle = Bundle()
                    bundle.putInt(KEY, sessionViewId)
                    it.arguments = bundle
                }
            }
            return instance?: SessionViewSwitcherFragment()
        }
    }

    /**
     * A bottom sheet on phones; the base AlertDialogFragment dialog on tablets.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //sets up dialog by type
        return if (!TabletUtils.isTablet(resources)) BottomSheetDialog(requireContext())
        else super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        _binding = FragmentSessionViewSwitcherBinding.inflate(inflater, container, false)
        if (!TabletUtils.isTablet(resources))
        {
            binding.bottomSheetController.setBackgroundResource(R.drawable.grey_bg_indicator)
            binding.bottomSheetController.visibility = View.VISIBLE
        }
        else
        {
            // setPadding takes raw pixels, so the spacing varies with screen density.
            binding.sessionSelectionTitleTV.setPadding(170, 30, 170, 50)
            binding.liveSessionSelectionTV.setPadding(60, 30, 0, 40)
            binding.recentSessionSelectionTV.setPadding(60, 30, 0, 40)
            AlertDialogUtils.roundedCorner(this)
        }
        // Check the current select one and show indicator based on that
        selectedSessionView = SessionView.getSessionViewById(arguments?.getInt(KEY) ?: 0)
        // With no arguments or no KEY, the id read is 0, so LIVE_SESSION is highlighted.
        when(selectedSessionView)
        {
            LIVE_SESSION ->
            {
                binding.liveSessionSelectedIndicator.visibility = View.VISIBLE
                binding.liveSessionSelectionTV.setTextColor(resources.getColor(R.color.color_primary, null))
            }

            RECENT_SESSION ->
            {
                binding.recentSessionSelectedIndicator.visibility = View.VISIBLE
                binding.recentSessionSelectionTV.setTextColor(resources.getColor(R.color.color_primary, null))
            }
        }

        binding.liveSessionSelectionContainer.setOnClickListener {
            // postValue queues the value for the main thread, so observers get it after this
            // handler returns.
            viewModel.sessionSelectionType.postValue(Event(LIVE_SESSION.id))
            dismiss()
        }

        binding.recentSessionSelectionContainer.setOnClickListener {
            // Posts even when RECENT_SESSION was already chosen.
            viewModel.sessionSelectionType.postValue(Event(RECENT_SESSION.id))
            dismiss()
        }

        return binding.root
    }
}
