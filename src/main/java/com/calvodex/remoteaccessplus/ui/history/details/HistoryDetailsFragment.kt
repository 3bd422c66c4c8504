/*
 * Shows one remote control session as a key-value list. The session arrives as JSON in the
 * navigation argument and is decoded here; HistoryDetailsViewModel turns it into rows, and the
 * title comes from the computer name. Nothing is fetched, so the progress view is hidden at once.
 * An empty row list shows the fetch-error template instead of rows.
 */
package com.calvodex.remoteaccessplus.ui.history.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.FragmentHistoryDetailsBinding
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate
import com.calvodex.uem.module.rap.datamodels.history.RcHistoryModel
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import kotlinx.serialization.json.Json

/**
 * One remote control session of the history: computer, user, viewer, times and duration.
 */
class HistoryDetailsFragment : Fragment() {

    private var _binding: FragmentHistoryDetailsBinding? = null
    private val binding get() = _binding!!
    private val historyDetailsViewModel: HistoryDetailsViewModel by viewModels()
    private val args: HistoryDetailsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keyValueListAdapter = KeyValueListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = keyValueListAdapter

        val historyData = try {
            // Unknown keys are ignored, so extra fields in the JSON do not fail decoding. Any
            // decoding failure leaves historyData null.
            Json { ignoreUnknownKeys = true }.decodeFromString<RcHistoryModel>(args.DeviceHistoryData)
        } catch (e: Exception) {
            null
        }
        // A null or empty computer name shows the placeholder title.
        binding.historyDetailsTitle.text =
            historyData?.computer_name?.ifEmpty { null } ?: getString(R.string.history_detail_title_placeholder)
        // historyData may be null here; the list the view model returns decides between rows and
        // the error view.
        val details = historyDetailsViewModel.parseHistoryDataAsKeyValueList(historyData)
        keyValueListAdapter.setKeyValueList(details)
        binding.emptyViewHistoryDetail.progressLayout.isVisible = false
        // Exactly one of the rows and the empty view is visible.
        binding.recyclerView.isVisible = details.isNotEmpty()
        binding.emptyViewHistoryDetail.clEmptyLayout.isVisible = details.isEmpty()
        if (details.isEmpty()) {
            binding.emptyViewHistoryDetail.imgEmpty.setImageResource(ErrorTemplate.HISTORY_FETCH_ERROR.image)
            binding.emptyViewHistoryDetail.txtTopic.text = getString(ErrorTemplate.HISTORY_FETCH_ERROR.errorContent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view while it stays on the
        // back stack.
        _binding = null
    }
}
