/*
 * Shows the recent remote control sessions in a swipe-to-refresh list and opens one session's
 * details on tap. The view model's progress and list LiveData drive the screen: a load turns
 * progress on, and the list observer turns it off, then chooses between rows, the error template
 * and the empty template. The binding exists only between onCreateView and onDestroyView, and the
 * history is fetched again each time the view is created.
 */
package com.calvodex.remoteaccessplus.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.TabletNavigationDirections
import com.calvodex.remoteaccessplus.databinding.FragmentHistoryBinding
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.Util.navigateSafely
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants
import com.calvodex.uem.module.rap.datamodels.history.RcHistoryModel
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The history tab: the recent remote control sessions. A tap opens the session's details (in the
 * second pane on tablets), handed over as the session's JSON.
 */
class HistoryFragment : Fragment() {

    private var _binding: FragmentHistoryBinding? = null
    /**
     * Valid only while the view exists; reading it after onDestroyView throws.
     */
    private val binding get() = _binding!!
    private val historyViewModel: HistoryViewModel by viewModels()
    private lateinit var historyListAdapter: HistoryListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        (requireActivity() as RAPRootActivity).setMasterToolBarText(Util.makeTextBold(getString(R.string.title_history)))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter learns once whether the device is a tablet, and each tapped row comes back
        // through openHistoryDetails.
        historyListAdapter = HistoryListAdapter(TabletUtils.isTablet(resources), ::openHistoryDetails)
        binding.historySubheading.text = getString(R.string.history_recent_remote_sub_heading)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = historyListAdapter
        binding.refreshLayout.setOnRefreshListener { historyViewModel.getRemoteControlHistory() }

        historyViewModel.progress.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = it
            // The full-screen progress shows only while the adapter has no rows. A refresh over
            // existing rows shows only the swipe spinner.
            binding.emptyHistory.progressLayout.isVisible = it && historyListAdapter.itemCount == 0
        }
        // Each emission pairs an optional error with the list. Setting progress to false here also
        // fires the progress observer above.
        historyViewModel.list.observe(viewLifecycleOwner) { (error, historyList) ->
            historyViewModel.progress.value = false
            // The error wins: an error shows the fetch-error template even when a list came with
            // it. A null or empty list without an error shows the empty template.
            val template = when {
                error != null -> ErrorTemplate.HISTORY_FETCH_ERROR
                historyList.isNullOrEmpty() -> ErrorTemplate.EMPTY_HISTORY_RESPONSE
                else -> null
            }
            binding.emptyHistory.clEmptyLayout.isVisible = template != null
            binding.recyclerView.isVisible = template == null
            template?.let {
                binding.emptyHistory.imgEmpty.setImageResource(it.image)
                // With an error, its message is resolved through Util. In the empty case there is
                // no error, so the template's own text is shown.
                binding.emptyHistory.txtTopic.text = error?.let { e ->
                    with(Util) { e.actualError.checkIfErrorObjectIsAvailable(requireContext()) }
                } ?: getString(it.errorContent)
            }
            // On an error or an empty result the adapter gets an empty list, so the previous rows
            // are dropped.
            historyListAdapter.historyList = historyList.orEmpty()
        }
        historyViewModel.getRemoteControlHistory()
    }

    private fun openHistoryDetails(rcHistoryModel: RcHistoryModel) {
        // The whole session is passed on as JSON text, which the details screen decodes instead of
        // fetching.
        val historyData = Json.encodeToString(rcHistoryModel)
        if (TabletUtils.isTablet(resources)) {
            val rootActivity = requireActivity() as RAPRootActivity
            // When there is no secondary nav controller, nothing is navigated, but the second pane
            // is still made visible.
            rootActivity.secondaryNavController?.navigateSafely(
                TabletNavigationDirections.openHistoryDetailFragment(historyData)
            )
            rootActivity.setSecondaryFragmentVisible(true)
        } else {
            // Phones navigate in the main graph and put the JSON under DEVICE_HISTORY_DATA.
            findNavController().navigate(
                R.id.historyDetailsFragment,
                bundleOf(RAPConstants.Key.DEVICE_HISTORY_DATA to historyData)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
