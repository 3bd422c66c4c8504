/*
 * Hosts three paging adapters, one per list, all fed from the activity-scoped ComputersViewModel,
 * and shows one at a time in a single RecyclerView. The view model's currentSelectedView decides
 * which adapter currentAdapter returns. When a selection event arrives, showSelectedView swaps
 * that adapter in and replays its load state. Every adapter's load-state listener goes through
 * onLoadStateChanged, which ignores all but the list on show and switches between the progress,
 * error, empty and list views. Row taps lead to the details screen, and left swipes lead to the
 * action sheet.
 */
package com.calvodex.remoteaccessplus.ui.computers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.TabletNavigationDirections
import com.calvodex.remoteaccessplus.databinding.FragmentComputersBinding
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.Util.navigateSafely
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.ui.actionsheet.ActionBottomSheetFragment
import com.calvodex.remoteaccessplus.ui.computers.adapter.ComputersListPagingAdapter
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import com.calvodex.remoteaccessplus.ui.computers.filters.FilterFragment
import com.calvodex.remoteaccessplus.ui.computers.quicktour.QuickTourFragment
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerView
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerViewSwitcherFragment
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.module.rap.datatypes.RAPUtils
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils

/**
 * The computers tab: all computers (paged, searchable, filtered), the favourites or the computers
 * waiting for approval, one list at a time as picked in the view switcher. A tap opens the
 * computer's details (in the second pane on tablets).
 */
class ComputersFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, which is why onLoadStateChanged checks _binding directly.
     */
    private var _binding: FragmentComputersBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the chosen view, filters and paged data outlive this fragment's
     * view.
     */
    internal val computersViewModel: ComputersViewModel by activityViewModels()
    /**
     * All three adapters are created anew in onViewCreated. Reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var computersAdapter: ComputersListPagingAdapter
    lateinit var favComputersAdapter: ComputersListPagingAdapter
    lateinit var wfaComputersAdapter: ComputersListPagingAdapter
    var searchView: SearchView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentComputersBinding.inflate(inflater, container, false)
        (requireActivity() as RAPRootActivity).setMasterToolBarText(Util.makeTextBold(getString(R.string.title_computers)))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isTablet = TabletUtils.isTablet(resources)
        // All three adapters send row taps to openComputerDetails.
        computersAdapter = ComputersListPagingAdapter(isTablet).also { it.callback = ::openComputerDetails }
        favComputersAdapter = ComputersListPagingAdapter(isTablet).also { it.callback = ::openComputerDetails }
        wfaComputersAdapter = ComputersListPagingAdapter(isTablet).also { it.callback = ::openComputerDetails }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The menu is shown only while the view is at least RESUMED, and it is removed when the
        // view lifecycle ends.
        requireActivity().addMenuProvider(
            ComputersMenuProvider(false, this), viewLifecycleOwner, Lifecycle.State.RESUMED
        )

        binding.devicesSwitcher.isVisible = true
        binding.devicesSwitcher.setOnClickListener {
            // The dialog gets the current view's id and whether the approval list is enabled.
            // Comparing with == true treats a null flag as false.
            ComputerViewSwitcherFragment.newInstance(
                computersViewModel.currentSelectedView.id,
                computersViewModel.toShowWaitingForApprovalDevices.value == true
            ).show(parentFragmentManager, this::class.simpleName)
        }
        binding.refreshLayout.setOnRefreshListener {
            // Only the list on show is refreshed. The spinner is stopped by the next load-state
            // change in onLoadStateChanged.
            currentAdapter().refresh()
        }

        computersViewModel.computers.observe(viewLifecycleOwner) {
            // submitData is tied to the view lifecycle, so collecting the paged data stops when
            // the view is destroyed.
            computersAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
        computersViewModel.favouriteComputers.observe(viewLifecycleOwner) {
            favComputersAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
        computersViewModel.approvalWaitingComputers.observe(viewLifecycleOwner) {
            wfaComputersAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
        computersViewModel.computerSelectionType.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { id ->
                computersViewModel.currentSelectedView = ComputerView.getDeviceViewById(id)
                showSelectedView()
            }
        }
        // The filter screen hands its choice back here; the list on show reloads with it.
        parentFragmentManager.setFragmentResultListener(FilterFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            computersViewModel.setFilters(BundleCompat.getParcelable(result, "Filters", ComputerFilters::class.java))
        }
        // A row swiped to the left opens its actions, for users who may run any.
        if (ComputerListUtil.checkIfUserHasActionPermission()) {
            ItemTouchHelper(RecyclerSwipeViewHelper(
                requireContext(), getString(R.string.common_actions), ResourcesCompat.getColor(resources, R.color.white, null),
                R.drawable.actions, ResourcesCompat.getColor(resources, R.color.swipe_view_color, null),
                object : OnSwipeListener {
                    override fun onSwiped(position: Int) {
                        // A position with no item opens nothing.
                        currentAdapter().getListItemAtPosition(position)?.let(::openActions)
                    }
                })).attachToRecyclerView(binding.recyclerView)
        }
        // Each listener carries its own adapter, so onLoadStateChanged can tell which list a state
        // came from.
        listOf(computersAdapter, favComputersAdapter, wfaComputersAdapter).forEach { adapter ->
            adapter.addLoadStateListener { loadState -> onLoadStateChanged(adapter, loadState) }
        }
        // Shows the view kept in the view model, for example favourites again after the view is
        // recreated.
        showSelectedView()

        // These calls run on every view creation, including after rotation or on return from
        // another screen.
        computersViewModel.checkAndUpdateUserMeta()
        computersViewModel.getApprovalSettings()
        showQuickTourOnce()
    }

    /**
     * The when has no else branch, so every ComputerView value must have a branch here and in
     * showSelectedView.
     */
    private fun currentAdapter(): ComputersListPagingAdapter = when (computersViewModel.currentSelectedView) {
        ComputerView.ALL_SYSTEMS -> computersAdapter
        ComputerView.FAVOURITE -> favComputersAdapter
        ComputerView.APPROVAL_SYSTEMS -> wfaComputersAdapter
    }

    private fun showSelectedView() {
        binding.devicesSwitcherTextView.text = getString(
            when (computersViewModel.currentSelectedView) {
                ComputerView.ALL_SYSTEMS -> R.string.device_list_all_systems
                ComputerView.FAVOURITE -> R.string.device_list_favourite_systems
                ComputerView.APPROVAL_SYSTEMS -> R.string.device_list_waiting_for_approval_systems
            }
        )
        binding.recyclerView.adapter = currentAdapter()
        // A newly added listener hears the list's current load state at once; show it for the list now on show.
        val adapter = currentAdapter()
        // The listener is removed straight after its first call, so only the permanent listeners
        // added in onViewCreated keep updating the screen.
        val listener: (CombinedLoadStates) -> Unit = { loadState -> onLoadStateChanged(adapter, loadState) }
        adapter.addLoadStateListener(listener)
        adapter.removeLoadStateListener(listener)
    }

    /** Only the list on show changes the screen; the others load quietly. */
    private fun onLoadStateChanged(adapter: ComputersListPagingAdapter, loadState: CombinedLoadStates) {
        // Drops callbacks that arrive after the view is gone and callbacks from hidden lists. For
        // example, favourites finishing a load while all systems is shown changes nothing.
        if (_binding == null || adapter != currentAdapter()) return
        val refresh = loadState.refresh
        // Any state change ends the pull-to-refresh spinner, including a new Loading state.
        binding.refreshLayout.isRefreshing = false
        with(binding.emptyViewDevice) {
            // The centred progress shows only while loading an empty list. A refresh over rows
            // already shown keeps the rows visible.
            progressLayout.isVisible = refresh is LoadState.Loading && adapter.itemCount == 0
            when {
                refresh is LoadState.Error -> {
                    clEmptyLayout.isVisible = true
                    imgEmpty.setImageResource(ErrorTemplate.FETCH_ERROR.image)
                    // A null error message falls back to the generic fetch-error text.
                    txtTopic.text = refresh.error.message?.let { error ->
                        with(Util) { error.checkIfErrorObjectIsAvailable(requireContext()) }
                    } ?: getString(ErrorTemplate.FETCH_ERROR.errorContent)
                }
                refresh is LoadState.NotLoading && adapter.itemCount == 0 -> {
                    // An empty list after a finished load shows the favourites template for
                    // favourites and the generic empty template for the other two lists.
                    val template = if (computersViewModel.currentSelectedView == ComputerView.FAVOURITE)
                        ErrorTemplate.FAVOURITE_DEVICES_EMPTY else ErrorTemplate.EMPTY_RESPONSE
                    clEmptyLayout.isVisible = true
                    imgEmpty.setImageResource(template.image)
                    txtTopic.text = getString(template.errorContent)
                }
                else -> clEmptyLayout.isVisible = false
            }
        }
        // The list and the empty layout are never visible together.
        binding.recyclerView.isVisible = !binding.emptyViewDevice.clEmptyLayout.isVisible
    }

    /**
     * On tablets the details open in the secondary pane through the activity's second nav
     * controller, and that pane is then made visible. On phones this fragment navigates itself. A
     * null id or name becomes an empty string, and the fourth argument is always null here.
     */
    private fun openComputerDetails(id: String?, computerName: String?, customerId: String, extraData: String?) {
        if (TabletUtils.isTablet(resources)) {
            val rootActivity = requireActivity() as RAPRootActivity
            rootActivity.secondaryNavController?.navigateSafely(
                TabletNavigationDirections.openComputerDetailFragment(
                    id.orEmpty(), computerName.orEmpty(), customerId, null, extraData
                )
            )
            rootActivity.setSecondaryFragmentVisible(true)
        } else {
            findNavController().navigateSafely(
                ComputersFragmentDirections.actionNavigationComputersToComputerDetailFragment(
                    id.orEmpty(), computerName.orEmpty(), customerId, null, extraData
                )
            )
        }
    }

    /** The action sheet for a row, from what its list keeps in the row's extras. */
    private fun openActions(item: ListItemDetails) {
        // If the row has no extras at all, meeting status id 0, an empty user id and
        // YET_TO_APPROVE are used. If extras exist but lack a key, the Bundle returns 0 for getInt
        // and getLong, or the default given.
        val extras = item.extrasBundle
        val view = computersViewModel.currentSelectedView
        // Live status and platform are read back from the row's icon resources through
        // ComputerListUtil.
        ActionBottomSheetFragment.newInstance(
            item.listItemDetailId.orEmpty(),
            RAPUtils.MeetingStatus.setMeetingStatusByID(extras?.getInt("MeetingStatus") ?: 0),
            ComputerListUtil.getLiveStatusFromImage(item.iconBg),
            item.primaryText,
            ComputerListUtil.getPlatformFromIcon(item.icon)?.platformName,
            Pair(extras?.getLong("Userid")?.toString().orEmpty(), null),
            extras?.getString("Username"),
            tag,
            Pair(view.id, ComputerListUtil.getLiveStatusFromImage(item.iconBg).statusID),
            Pair(view == ComputerView.APPROVAL_SYSTEMS,
                extras?.getInt("ComputerApprovalStatus", ComputerApprovalStatus.YET_TO_APPROVE.statusId)
                    ?: ComputerApprovalStatus.YET_TO_APPROVE.statusId)
        ).show(parentFragmentManager, ACTIONS_TAG)
    }

    /** The quick tour shows once, on the first visit after install. */
    private fun showQuickTourOnce() {
        val key = RAPConstants.QuickTour.IS_QUICK_TOUR_COMPLETED
        // The flag is written before the tour is shown, so the tour does not come back even if the
        // user leaves it midway.
        if (!LocalPersistenceService.getInstance().getBoolean(key, false)) {
            LocalPersistenceService.getInstance().putBoolean(key, true)
            with(Util) { QuickTourFragment().verifiedShow(parentFragmentManager, QuickTourFragment::class.simpleName.orEmpty()) }
        }
    }

    companion object {
        /** The tag under which a row's action sheet is added. */
        const val ACTIONS_TAG = "COMPUTERS_ACTIONS_TAG"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both view references are dropped, so a fragment kept on the back stack does not hold on
        // to the destroyed view.
        searchView = null
        _binding = null
    }
}
