/*
 * Shows a dialog where the user picks filters for a computer list, and hands the chosen filters
 * back to the screen that opened it. onViewCreated reads the current ComputerFilters and a view id
 * from the navigation arguments. It chooses a FilterProvider, and that provider's filterOptions
 * decide which dropdowns are shown and filled. The enum-backed dropdowns are filled at once.
 * Custom groups, domains and remote offices arrive later from the view model through
 * filterDetails. Apply builds a new ComputerFilters, posts it as a fragment result under
 * REQUEST_KEY, and navigates up. The binding is usable only between onCreateView and
 * onDestroyView.
 */
package com.calvodex.remoteaccessplus.ui.computers.filters

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentFilterBinding
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.permission.UserPermission
import com.calvodex.remoteaccessplus.helper.permission.UserPermission.Module
import com.calvodex.remoteaccessplus.helper.permission.UserPermission.Permission
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerView
import com.calvodex.uem.framework.filters.AgentContactStatus
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.rap.datamodels.common.CustomGroupData
import com.calvodex.uem.module.rap.datamodels.common.DomainInfo
import com.calvodex.uem.module.rap.datamodels.common.RemoteOfficeData
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils

class FilterFragment : DialogFragment() {

    /**
     * Backing field for the view binding. It is null before onCreateView and after onDestroyView.
     */
    private var _binding: FragmentFilterBinding? = null
    /**
     * The non-null assertion throws if a listener or observer touches the binding while no view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Supplies computerFilter, the filters in force when the dialog opens, and computerView, the
     * raw id used to look up the ComputerView.
     */
    private val filterFragmentArgs: FilterFragmentArgs by navArgs()
    /**
     * Scoped to this fragment. It runs the fetch for groups, domains and offices and exposes the
     * result as filterDetails.
     */
    private val viewModel: FilterFragmentViewModel by viewModels()

    private lateinit var liveStatusList: ArrayList<String>
    private lateinit var platformList: ArrayList<String>
    private lateinit var platformAdapter: ArrayAdapter<String>
    private lateinit var liveStatusListAdapter: ArrayAdapter<String>

    /**
     * Assigned only when the fetched group list is non-empty, at the same moment its adapter is
     * set. Reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var customGroupList: ArrayList<CustomGroupData>
    private lateinit var customGroupListAdapter: ArrayAdapter<String>

    private lateinit var domainListAdapter: ArrayAdapter<String>

    /**
     * Like customGroupList, this is set only from a non-empty fetched list. The office item-click
     * listener depends on it.
     */
    private lateinit var branchOfficeList: ArrayList<RemoteOfficeData>
    private lateinit var branchOfficeListAdapter: ArrayAdapter<String>

    /**
     * Set only from a non-empty fetched domain list. The domain item-click listener matches tapped
     * names against it.
     */
    private lateinit var domainList: ArrayList<DomainInfo>

    private lateinit var agentInstallationStatus: ArrayList<String>
    private lateinit var agentInstallationAdapter: ArrayAdapter<String>

    private lateinit var agentContactStatus: ArrayList<String>
    private lateinit var agentContactAdapter: ArrayAdapter<String>

    private lateinit var computerApprovalList: ArrayList<String>
    private lateinit var computerApprovalAdapter: ArrayAdapter<String>

    private lateinit var filterProvider: FilterProvider

    companion object {
        /**
         * The caller must listen for a fragment result with this key. The payload bundle holds the
         * new filters under the key "Filters".
         */
        val REQUEST_KEY = "FilterFragment_REQUEST_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater with no parent container. The passed-in
        // inflater and container are not used.
        _binding = FragmentFilterBinding.inflate(layoutInflater)
        // On a tablet the fragment appears as a rounded dialog that shows its own title. On a
        // phone the host activity's toolbar shows the title instead. The cast throws
        // ClassCastException if the host is not RAPRootActivity.
        if (TabletUtils.isTablet(resources)) {
            AlertDialogUtils.roundedCorner(this)
            binding.title.visibility = View.VISIBLE
        } else {
            (context as RAPRootActivity).setMasterToolBarText(
                SpannableStringBuilder(getString(R.string.common_filter))
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Declared var because the Apply handler replaces it with the newly built filters before
        // sending them.
        var filters: ComputerFilters = filterFragmentArgs.computerFilter
        // The raw id goes through Utilities.toCheckedInt before lookup. The ComputerView found
        // here supplies the default filter provider.
        val deviceView =
            ComputerView.getDeviceViewById(Utilities.toCheckedInt(filterFragmentArgs.computerView))
        filterProvider = deviceView.filterProvider
        // For all systems, the filter set follows the tools the user may read
        if (deviceView == ComputerView.ALL_SYSTEMS) {
            // The checks run in priority order. A user with READ on TOOL_RDS gets RC_COMPUTERS
            // even if they also have READ on TOOLS. READ on TOOLS alone gives SHUTDOWN_COMPUTERS,
            // and neither permission gives SOM_COMPUTERS.
            filterProvider =
                if (UserPermission.checkUserPermission(
                        Permission.READ,
                        Module.TOOL_RDS
                    )
                ) FilterProvider.RC_COMPUTERS else if (UserPermission.checkUserPermission(
                        Permission.READ,
                        Module.TOOLS
                    )
                ) FilterProvider.SHUTDOWN_COMPUTERS else FilterProvider.SOM_COMPUTERS
        }

        // Each incoming filter value is written into its field whether or not that field is shown
        // later. Apply reads the field text, so a prefilled value is sent back unless the user
        // clears it.
        filters.platform?.run {
            binding.platformAutoComplete.setText(this.platformName)
        }

        filters.liveStatus?.run {
            binding.liveStatusAutoComplete.setText(this.statusName)
        }

        filters.customGroup?.run {
            binding.customGroupAutoComplete.setText(this.groupName)
        }

        filters.domain?.run {
            binding.domainAutoComplete.setText(this.domainName)
        }

        filters.remoteOffice?.run {
            binding.branchOfficeAutoComplete.setText(this.remoteOfficeName)
        }

        filters.agentInstallationStatus?.run {
            binding.agentInstallationStatusAutoComplete.setText(this.displayName)
        }

        filters.agentContactStatus?.run {
            binding.agentContactStatusAutoComplete.setText(this.contactDaysForDisplayValue)
        }

        filters.computerApprovalStatus?.run {
            binding.approvalStatusAutoComplete.setText(this.statusName)
        }

        // A single option, DOMAIN, controls the network fetch and also shows all three
        // server-backed fields: custom group, domain and branch office.
        if (filterProvider.filterOptions.contains(FilterProvider.FilterOptions.DOMAIN)) {
            viewModel.getFilters()
            binding.selectCustomGroup.visibility = View.VISIBLE
            binding.selectDomain.visibility = View.VISIBLE
            binding.selectBranchOffice.visibility = View.VISIBLE
        }

        if (filterProvider.filterOptions.contains(FilterProvider.FilterOptions.PLATFORM)) {
            platformList = ArrayList()
            // The dropdown shows each platform's platformName. Apply turns the chosen text back
            // into a type with OSPlatformType.setOSPlatformTypeByName.
            OSPlatformType.entries.forEach { platformList.add(it.platformName) }
            platformAdapter = ArrayAdapter(
                requireContext(),
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                platformList
            )
            binding.platformAutoComplete.setAdapter(platformAdapter)
            binding.selectPlatform.visibility = View.VISIBLE
        }

        if (filterProvider.filterOptions.contains(FilterProvider.FilterOptions.LIVE_STATUS)) {
            initializeLiveStatusData()
        }

        if (filterProvider.filterOptions.contains(FilterProvider.FilterOptions.AGENT_INSTALLATION_STATUS)) {
            initializeAgentInstallation()
        }

        if (filterProvider.filterOptions.contains(FilterProvider.FilterOptions.AGENT_CONTACT_STATUS)) {
            initializeAgentContactStatus()
        }

        if (filterProvider.filterOptions.contains(FilterProvider.FilterOptions.DEVICE_APPROVAL_STATUS)) {
            initializeApprovalStatusFilters()
        }

        // The payload is read through getContentIfNotHandled, and a null result does nothing. In
        // the pair, first is the success flag and second.second holds the three lists.
        viewModel.filterDetails.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.run {
                // If the fetch failed, all three server-backed fields show an error. Their
                // dropdowns stay without adapters, so they offer no choices.
                if (first) {
                    // If the fetch succeeded but second.second is null, none of the three fields
                    // is changed.
                    second.second?.run {
                        if (customGroupList.size > 0) {
                            // Inside run, customGroupList refers to the received object's list.
                            // The this@FilterFragment qualifier is needed to assign the fragment's
                            // own field.
                            this@FilterFragment.customGroupList = customGroupList
                            customGroupListAdapter = ArrayAdapter(
                                requireContext(),
                                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                                customGroupList.map { it.groupName })
                            binding.customGroupAutoComplete.setAdapter(customGroupListAdapter)
                        } else {
                            // An empty list counts as truly empty only while the network is
                            // available. The field is then disabled and shows an explanatory hint.
                            // Without a network, the empty list counts as a failed fetch and the
                            // field shows an error.
                            if (Util.isNetworkAvailable(requireContext())) {
                                // The outer layout hint is cleared so that it does not compete
                                // with the explanatory hint set on the inner text field.
                                binding.selectCustomGroup.hint = null
                                binding.customGroupAutoComplete.hint =
                                    getString(R.string.filters_empty_groups)
                                binding.selectCustomGroup.isEnabled = false
                                binding.customGroupAutoComplete.isEnabled = false
                            } else {
                                binding.customGroupAutoComplete.error =
                                    getString(R.string.filters_error_fetching_groups)
                            }
                        }

                        if (domainList.size > 0) {
                            this@FilterFragment.domainList = domainList
                            domainListAdapter = ArrayAdapter(
                                requireContext(),
                                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                                domainList.map { it.domainName })
                            binding.domainAutoComplete.setAdapter(domainListAdapter)
                        } else {
                            if (Util.isNetworkAvailable(requireContext())) {
                                binding.selectDomain.hint = null
                                binding.domainAutoComplete.hint =
                                    getString(R.string.filters_empty_domain)
                                binding.selectDomain.isEnabled = false
                                binding.domainAutoComplete.isEnabled = false
                            } else {
                                binding.domainAutoComplete.error =
                                    getString(R.string.filters_error_fetching_domains)
                            }
                        }

                        if (remoteOfficeList.size > 0) {
                            branchOfficeList = remoteOfficeList
                            branchOfficeListAdapter = ArrayAdapter(
                                requireContext(),
                                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                                remoteOfficeList.map { it.remoteOfficeName })
                            binding.branchOfficeAutoComplete.setAdapter(branchOfficeListAdapter)
                        } else {
                            if (Util.isNetworkAvailable(requireContext())) {
                                binding.selectBranchOffice.hint = null
                                binding.branchOfficeAutoComplete.hint =
                                    getString(R.string.filters_empty_domain)
                                binding.selectBranchOffice.isEnabled = false
                                binding.branchOfficeAutoComplete.isEnabled = false
                            } else {
                                binding.branchOfficeAutoComplete.error =
                                    getString(R.string.filters_error_fetching_remote_office)
                            }
                        }
                    }
                } else {
                    binding.customGroupAutoComplete.error =
                        getString(R.string.filters_error_fetching_groups)
                    binding.domainAutoComplete.error =
                        getString(R.string.filters_error_fetching_domains)
                    binding.branchOfficeAutoComplete.error =
                        getString(R.string.filters_error_fetching_remote_office)
                }
            }
        }

        // Holds the chosen group object, not the typed text. Apply sends this variable, and the
        // click and focus listeners below capture it.
        var selectedCustomGroup: CustomGroupData? = null
        filters.customGroup?.let {
            selectedCustomGroup = it
            binding.customGroupAutoComplete.setText(it.groupName)
        }
        // The tapped name is read from the (possibly filtered) adapter and matched back to
        // customGroupList. The listener only fires once an adapter is set, and that happens
        // together with the list assignment.
        binding.customGroupAutoComplete.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                val name = parent.getItemAtPosition(position)
                // Matching is by name, so with two groups both named "Lab" the first one in
                // customGroupList is taken. If no entry matches, first throws
                // NoSuchElementException.
                selectedCustomGroup = customGroupList.first { it.groupName == name }
            }
        // When focus leaves the field, the text is reset to the last chosen group's name. Typed
        // text that was never picked from the list is dropped, and the field becomes empty if
        // nothing was chosen.
        binding.customGroupAutoComplete.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.customGroupAutoComplete.setText(selectedCustomGroup?.groupName)
                Util.hideKeyboardOnActivity(requireActivity())
            }
        }

        // Holds the chosen domain object for Apply, following the same pattern as the custom group
        // selection above.
        var selectedDomain: DomainInfo? = null
        filters.domain?.let {
            selectedDomain = it
            binding.domainAutoComplete.setText(it.domainName)
        }
        binding.domainAutoComplete.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                val name = parent.getItemAtPosition(position)
                // Uses the same name lookup as for groups. A duplicate domainName resolves to the
                // first entry, and a missing one throws.
                selectedDomain = domainList.first { it.domainName == name }
            }
        // Leaving the field restores the text of the last chosen domain, or clears the field when
        // no domain is selected.
        binding.domainAutoComplete.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.domainAutoComplete.setText(selectedDomain?.domainName)
                Util.hideKeyboardOnActivity(requireActivity())
            }
        }

        // Holds the chosen remote office object, and Apply reads this variable rather than the
        // field text.
        var selectedBranchOffice: RemoteOfficeData? = null
        filters.remoteOffice?.let {
            selectedBranchOffice = it
            binding.branchOfficeAutoComplete.setText(it.remoteOfficeName)
        }
        binding.branchOfficeAutoComplete.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                val name = parent.getItemAtPosition(position)
                // Matches by remoteOfficeName against branchOfficeList, which exists only after a
                // non-empty office list has arrived.
                selectedBranchOffice = branchOfficeList.first { it.remoteOfficeName == name }
            }
        binding.branchOfficeAutoComplete.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.branchOfficeAutoComplete.setText(selectedBranchOffice?.remoteOfficeName)
                Util.hideKeyboardOnActivity(requireActivity())
            }
        }

        binding.apply.setOnClickListener {
            // An empty string means no filter for that field. Any other text is converted back to
            // an enum value by that enum's own name lookup.
            val osPlatformName = binding.selectPlatform.editText?.text.toString()
            val selectedLiveStatus = binding.selectLiveStatus.editText?.text.toString()
            val selectedAgentInstallationStatus =
                binding.selectAgentInstallationStatus.editText?.text.toString()
            val selectedAgentContactStatus =
                binding.selectAgentContactStatus.editText?.text.toString()
            val approvalStatus = binding.selectApprovalStatus.editText?.text.toString()
            // The arguments are positional, in this order: platform, live status, domain, custom
            // group, branch office, approval, installation and contact status. Domain comes before
            // custom group, so swapping two of these would pass a value to the wrong slot.
            filters = ComputerFilters(
                if (osPlatformName.isEmpty()) null else OSPlatformType.setOSPlatformTypeByName(
                    osPlatformName
                ),
                if (selectedLiveStatus.isEmpty()) null else LiveStatus.setLiveStatusByName(
                    selectedLiveStatus
                ),
                selectedDomain,
                selectedCustomGroup,
                selectedBranchOffice,
                if (approvalStatus.isEmpty()) null else ComputerApprovalStatus.setApprovalStatusByStatus(
                    approvalStatus
                ),
                if (selectedAgentInstallationStatus.isEmpty()) null else AgentInstallStatus.setInstallationStatus(
                    selectedAgentInstallationStatus
                ),
                if (selectedAgentContactStatus.isEmpty()) null else AgentContactStatus.setAgentContactStatus(
                    selectedAgentContactStatus
                )
            )
            // bundleOf accepts only types that a Bundle can hold, so ComputerFilters must be one
            // of them or this call throws at runtime.
            setFragmentResult(REQUEST_KEY, bundleOf("Filters" to filters))
            // The result is posted before navigating up, so it has already been set when the
            // dialog closes.
            findNavController().navigateUp()
        }

        binding.clearAll.setOnClickListener {
            // Clear All empties the fields but does not close the dialog or send anything. The
            // user still has to press Apply. Disabled fields and error messages stay as they are.
            binding.platformAutoComplete.setText(null)
            binding.liveStatusAutoComplete.setText(null)

            binding.customGroupAutoComplete.setText(null)
            binding.domainAutoComplete.setText(null)
            binding.branchOfficeAutoComplete.setText(null)
            binding.agentInstallationStatusAutoComplete.setText(null)
            binding.agentContactStatusAutoComplete.setText(null)
            binding.approvalStatusAutoComplete.setText(null)
            // The selections are reset as well as the text, because Apply reads these variables
            // and not the field text for group, domain and office.
            selectedCustomGroup = null
            selectedDomain = null
            selectedBranchOffice = null
        }
    }

    /**
     * Fills the installation dropdown with every AgentInstallStatus displayName and shows the
     * field. Apply maps the chosen text back through setInstallationStatus.
     */
    private fun initializeAgentInstallation() {
        agentInstallationStatus = ArrayList()
        AgentInstallStatus.entries.forEach {
            agentInstallationStatus.add(it.displayName)
        }
        agentInstallationAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            agentInstallationStatus
        )
        binding.agentInstallationStatusAutoComplete.setAdapter(agentInstallationAdapter)
        binding.selectAgentInstallationStatus.visibility = View.VISIBLE

    }

    /**
     * Shows the agent contact field with one entry for each AgentContactStatus value.
     */
    private fun initializeAgentContactStatus() {
        agentContactStatus = ArrayList()
        AgentContactStatus.entries.forEach {
            // The option text is the contact-days display value, and Apply parses this same text
            // back through AgentContactStatus.setAgentContactStatus.
            agentContactStatus.add(it.contactDaysForDisplayValue)
        }
        agentContactAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            agentContactStatus
        )
        binding.agentContactStatusAutoComplete.setAdapter(agentContactAdapter)
        binding.selectAgentContactStatus.visibility = View.VISIBLE
    }

    /**
     * Offers every approval status except APPROVED. An incoming APPROVED filter can still appear
     * as prefilled text and would be sent back by Apply.
     */
    private fun initializeApprovalStatusFilters() {
        computerApprovalList = ArrayList()
        ComputerApprovalStatus.entries.forEach {
            if (it != ComputerApprovalStatus.APPROVED) {
                computerApprovalList.add(it.statusName)
            }
        }
        computerApprovalAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            computerApprovalList
        )
        binding.approvalStatusAutoComplete.setAdapter(computerApprovalAdapter)
        binding.selectApprovalStatus.visibility = View.VISIBLE
    }

    /**
     * Reads filterProvider, so this must run after the provider is resolved in onViewCreated.
     */
    private fun initializeLiveStatusData() {
        liveStatusList = ArrayList()
        LiveStatus.entries.forEach {
            // UNKNOWN is left out only when the provider is SHUTDOWN_COMPUTERS. Every other status
            // is always offered.
            if (it == LiveStatus.UNKNOWN) {
                if (filterProvider != FilterProvider.SHUTDOWN_COMPUTERS) {
                    liveStatusList.add(it.statusName)
                }
            } else {
                liveStatusList.add(it.statusName)
            }
        }
        liveStatusListAdapter = ArrayAdapter(
            requireContext(),
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            liveStatusList
        )
        binding.liveStatusAutoComplete.setAdapter(liveStatusListAdapter)
        binding.selectLiveStatus.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the fragment holds no references to the destroyed views. Any
        // later binding access throws.
        _binding = null
    }
}
