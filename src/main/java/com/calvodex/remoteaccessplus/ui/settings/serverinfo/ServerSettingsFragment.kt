/*
 * Shows server information as a key-value list. The fragment-scoped ServerSettingsViewModel loads
 * the data and exposes it as serverInfoList, and each emitted list replaces the adapter's
 * contents. The toolbar title is set on the host RAPRootActivity when the view is created.
 */
package com.calvodex.remoteaccessplus.ui.settings.serverinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentServerSettingsBinding
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter

class ServerSettingsFragment : Fragment() {

    private var _binding: FragmentServerSettingsBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, such as before onCreateView
     * runs.
     */
    private val binding get() = _binding!!

    private val settingsViewModel: ServerSettingsViewModel by viewModels()
    private lateinit var settingsListAdapter: KeyValueListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentServerSettingsBinding.inflate(inflater)
        (context as RAPRootActivity).setDetailToolBarText(Util.makeTextBold(getString(R.string.settings_server_settings)))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingsViewModel.getServerInfo()
        settingsListAdapter = KeyValueListAdapter()
        binding.settingsRecyclerView.adapter = settingsListAdapter
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even if the
        // fragment itself remains.
        settingsViewModel.serverInfoList.observe(viewLifecycleOwner){ serverInfoList ->
            settingsListAdapter.setKeyValueList(serverInfoList)
        }
    }

}
