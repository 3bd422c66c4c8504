/*
 * Shows one list that switches between live sessions and recent sessions, using one shared
 * RecyclerView and two paging adapters. The activity-scoped SessionViewModel holds the selected
 * view. A switcher dialog changes it through the sessionSelectionType event, and the LiveData
 * observers then attach the matching adapter with a retry footer and submit its paging data. Each
 * adapter's load-state listener acts only while its view is selected. It switches between the
 * progress, error and list views, shows or hides the tablet detail pane, and records tracking
 * events. Tapping a row decodes its JSON into a DeviceDataWrapper and opens the computer detail
 * screen, while swiping a row, when permitted, opens an action bottom sheet.
 */
package com.calvodex.remoteaccessplus.ui.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.TabletNavigationDirections
import com.calvodex.remoteaccessplus.databinding.FragmentComputersBinding
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.Util.makeTextBold
import com.calvodex.remoteaccessplus.helper.common.Util.navigateSafely
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.actionsheet.ActionBottomSheetFragment
import com.calvodex.remoteaccessplus.ui.computers.ComputerListUtil
import com.calvodex.remoteaccessplus.ui.computers.ListLoadStateAdapter
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerView
import com.calvodex.remoteaccessplus.ui.session.adapter.SessionListAdapter
import com.calvodex.remoteaccessplus.ui.session.switcher.SessionView
import com.calvodex.remoteaccessplus.ui.session.switcher.SessionViewSwitcherFragment
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.DeviceDataWrapper
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.swipehelper.OnSwipeListener
import com.calvodex.uem.uisdk.swipehelper.RecyclerSwipeViewHelper
import com.calvodex.uem.uisdk.tablet.TabletUtils

class SessionFragment : Fragment() {

    private var _binding: FragmentComputersBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding, which is why both load-state listeners
     * first check _binding != null.
     */
    private val binding get() = _binding!!
    /**
     * Stays null unless initializeSwipeView runs, so deInitializeSwipeView then does nothing.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Both listeners are assigned in onViewCreated before being registered on the adapters at its
     * end, so they are initialised before first use.
     */
    private lateinit var liveSessionListListener: (CombinedLoadStates) -> Unit
    private lateinit var recentSessionListListener: (CombinedLoadStates) -> Unit

    /**
     * Both adapters are created anew in every onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveSessionAdapter: SessionListAdapter
    lateinit var recentSessionAdapter: SessionListAdapter
    /**
     * Scoped to the activity, so the switcher dialog and this fragment share one instance, and
     * currentSelectedView outlives this fragment's view.
     */
    private val sessionViewModel: SessionViewModel by activityViewModels()
    /**
     * Lazy because getString needs an attached context; it is first read in onCreateView.
     */
    private val sessionTitle by lazy { makeTextBold(getString(R.string.title_session)) }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container; the returned root is attached by the
        // fragment manager.
        _binding = FragmentComputersBinding.inflate(layoutInflater)
        (context as RAPRootActivity).setMasterToolBarText(sessionTitle)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click callback receives the row's JSON string. Tablets show the detail in the
        // secondary pane; phones decode it here and navigate, passing empty strings when
        // resourceID or computerName is missing.
        liveSessionAdapter = SessionListAdapter {
            if (TabletUtils.isTablet(resources)) {
                openDetailFragment(it)
            } else {
                // A null decode result skips navigation entirely, so an unreadable row does
                // nothing on tap.
                val deviceDataWrapper = CustomSerializer.decodeJsonString<DeviceDataWrapper>(it)
                deviceDataWrapper?.let { deviceData ->
                    this.findNavController().navigateSafely(SessionFragmentDirections.actionNavigationSessionToComputerDetailFragment(
                        deviceData.computerData?.resourceID ?: "",
                        deviceData.computerData?.computerName ?: "",
                        "",
                        it,
                        null
                    ))
                }
            }
        }
        // Same click handling as the live adapter, kept separate because each adapter owns its own
        // callback.
        recentSessionAdapter = SessionListAdapter {
            if (TabletUtils.isTablet(resources)) {
                openDetailFragment(it)
            } else {
                val deviceDataWrapper = CustomSerializer.decodeJsonString<DeviceDataWrapper>(it)
                deviceDataWrapper?.let { deviceData ->
                    this.findNavController().navigateSafely(SessionFragmentDirections.actionNavigationSessionToComputerDetailFragment(
                        deviceData.computerData?.resourceID ?: "",
                        deviceData.computerData?.computerName ?: "",
                        "",
                        it,
                        null
                    ))
                }
            }
        }
        // Initial label assumes the live view; the data observers overwrite it with the label of
        // whichever view emits.
        binding.devicesSwitcherTextView.text = getString(R.string.session_list_live_session)
        binding.devicesSwitcher.isVisible = true
        binding.devicesSwitcher.setOnClickListener {
            // Passes the current view id so the dialog knows the current choice; the dialog's
            // choice comes back through sessionSelectionType.
            SessionViewSwitcherFragment.newInstance(
                sessionViewModel.currentSelectedView.id
            ).show(parentFragmentManager, this::class.simpleName)
        }

        // A null event, or one whose content is already handled, is ignored; choosing the view
        // already shown does nothing, so the screen is not reset needlessly.
        sessionViewModel.sessionSelectionType.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { id ->
                val selectedOption = SessionView.getSessionViewById(id)
                if (sessionViewModel.currentSelectedView != selectedOption) {
                    sessionViewModel.currentSelectedView = selectedOption
                    changeBaseView()
                }
            }
        }

        // Both adapters stay registered, so this guard keeps the hidden adapter's load states from
        // changing the shared views.
        liveSessionListListener = liveListener@{ loadState ->
            if (sessionViewModel.currentSelectedView == SessionView.LIVE_SESSION && _binding != null) {
                // Only the source's refresh state is examined; append and prepend loads are left
                // to the ListLoadStateAdapter footer.
                when (loadState.source.refresh) {
                    is LoadState.Loading -> {
                        binding.recyclerView.isClickable = false
                        toShowProgressIndicator(true, requireContext().getString(R.string.common_loading))
                        showEmptyDetailView()
                    }
                    is LoadState.NotLoading -> {
                        toShowProgressIndicator(false)
                        // Empty is reported only when appending has ended with zero items; a
                        // NotLoading state with items, or with more pages pending, falls through
                        // to the success path.
                        if (loadState.append.endOfPaginationReached) {
                            if (liveSessionAdapter.itemCount < 1) {
                                TrackingService.addEvent("Session", "Live_Session_List_Empty")
                                handleError(ErrorTemplate.LIVE_SESSION_EMPTY)
                                hideDetailView()
                                // Returning here keeps the success branch from re-showing the list
                                // and detail pane over the empty template.
                                return@liveListener
                            }
                        }
                        TrackingService.addEvent("Session", "Live_Session_List_Load_Success")
                        toShowRecyclerView(true)
                        toShowProgressIndicator(false)
                        toShowErrorView(false)
                        binding.recyclerView.isClickable = true
                        showDetailView()
                    }
                    is LoadState.Error -> {
                        toShowProgressIndicator(false)
                        hideDetailView()
                        // An error whose message contains the text noLiveSessionList is shown as
                        // the empty state rather than as a fetch failure; a null message becomes
                        // the text null and so maps to FETCH_ERROR.
                        if ((loadState.source.refresh as LoadState.Error).error.message.toString()
                                .contains("noLiveSessionList")
                        ) {
                            handleError(ErrorTemplate.LIVE_SESSION_EMPTY)
                        }else{
                            handleError(ErrorTemplate.FETCH_ERROR)
                        }
                        // with(TrackingUtil) brings its members into scope for the
                        // addEventWithError call; the error message is sent as the Error
                        // attribute.
                        with(TrackingUtil) { TrackingService.addEventWithError("Live_Session_List_Load_Failed", "Session", hashMapOf("Error" to (loadState.source.refresh as LoadState.Error).error.message.toString())) }
                    }
                }
            }
        }
        // Mirrors the live listener but is gated on RECENT_SESSION and uses the recent error
        // marker, template and event names.
        recentSessionListListener = recentListener@{ loadState ->
            if (sessionViewModel.currentSelectedView == SessionView.RECENT_SESSION && _binding != null) {
                when (loadState.source.refresh) {
                    is LoadState.Loading -> {
                        binding.recyclerView.isClickable = false
                        toShowProgressIndicator(
                            true,
                            requireContext().getString(R.string.common_loading)
                        )
                        showEmptyDetailView()
                    }
                    is LoadState.NotLoading -> {
                        toShowProgressIndicator(false)
                        if (loadState.append.endOfPaginationReached) {
                            // For example, a first page returning no rows with no next key gives
                            // itemCount 0 and endOfPaginationReached true, so RECENT_SESSION_EMPTY
                            // is shown.
                            if (recentSessionAdapter.itemCount < 1) {
                                TrackingService.addEvent("Session", "Recent_Session_List_Empty")
                                handleError(ErrorTemplate.RECENT_SESSION_EMPTY)
                                hideDetailView()
                                return@recentListener
                            }
                        }
                        TrackingService.addEvent("Session", "Recent_Session_List_Load_Success")
                        toShowRecyclerView(true)
                        toShowProgressIndicator(false)
                        toShowErrorView(false)
                        binding.recyclerView.isClickable = true
                        showDetailView()
                    }
                    is LoadState.Error -> {
                        toShowProgressIndicator(false)
                        hideDetailView()
                        if ((loadState.source.refresh as LoadState.Error).error.message.toString()
                                .contains("noRecentSessionList")
                        ) {
                            handleError(ErrorTemplate.RECENT_SESSION_EMPTY)
                        }else{
                            handleError(ErrorTemplate.FETCH_ERROR)
                        }
                        with(TrackingUtil) { TrackingService.addEventWithError("Recent_Session_List_Load_Failed", "Session", hashMapOf("Error" to (loadState.source.refresh as LoadState.Error).error.message.toString())) }
                    }
                }
            }
        }
        // Permission is checked once per view creation; a change afterwards takes effect only when
        // the view is recreated.
        if (ComputerListUtil.checkIfUserHasActionPermission()){
            initializeSwipeView()
        }else{
            deInitializeSwipeView()
        }
        // Each emission ends the pull-to-refresh spinner and replaces the RecyclerView adapter
        // with a new footer-wrapped live adapter; emissions while the recent view is selected are
        // ignored.
        sessionViewModel.liveSessionData.observe(viewLifecycleOwner) {
            if (sessionViewModel.currentSelectedView == SessionView.LIVE_SESSION) {

                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.adapter = liveSessionAdapter.withLoadStateFooter(
                    ListLoadStateAdapter {
                        liveSessionAdapter.retry()
                    })
                // submitData with the view lifecycle stops collecting the paging data when the
                // view is destroyed.
                liveSessionAdapter.submitData(viewLifecycleOwner.lifecycle, it)
                changeViewSwitcherText(getString(R.string.session_list_live_session))
            }
        }

        sessionViewModel.recentSessionData.observe(viewLifecycleOwner) {
            if (sessionViewModel.currentSelectedView == SessionView.RECENT_SESSION) {

                binding.refreshLayout.isRefreshing = false
                // Same as the live observer, so whichever view is selected owns the RecyclerView
                // after its data arrives.
                binding.recyclerView.adapter = recentSessionAdapter.withLoadStateFooter(
                    ListLoadStateAdapter {
                        recentSessionAdapter.retry()
                    })
                recentSessionAdapter.submitData(viewLifecycleOwner.lifecycle, it)
                changeViewSwitcherText(getString(R.string.session_list_recent_session))
            }
        }


        // Hides the list and error view before refreshing. The refresh then drives the listener
        // through Loading, which shows progress, to NotLoading or Error.
        binding.refreshLayout.setOnRefreshListener {
            toShowErrorView(false)
            toShowRecyclerView(false)
            when (sessionViewModel.currentSelectedView) {
                SessionView.LIVE_SESSION -> {
                    // Clears the highlighted row, since its position may not match the refreshed
                    // list.
                    liveSessionAdapter.clearSelectedPosition()
                    liveSessionAdapter.refresh()
                }
                SessionView.RECENT_SESSION -> {
                    recentSessionAdapter.clearSelectedPosition()
                    recentSessionAdapter.refresh()
                }
            }
        }
        // Registered last so both lambdas are assigned. Every state change of both adapters
        // reaches its listener, which filters by the selected view.
        liveSessionAdapter.addLoadStateListener(liveSessionListListener)
        recentSessionAdapter.addLoadStateListener(recentSessionListListener)
    }

    /**
     * Runs when the selection changes: hides the list, shows a progress view with no message,
     * blanks the detail pane and clears the search query.
     */
    private fun changeBaseView() {
        toShowRecyclerView(false)
        toShowProgressIndicator(true)
        showEmptyDetailView()
        sessionViewModel.clearSearchQuery()
    }

    /**
     * Tablet path: decodes the row JSON and navigates the activity's secondary host. A null decode
     * result or a null secondaryNavController skips navigation.
     */
    private fun openDetailFragment(data: String) {
        CustomSerializer.decodeJsonString<DeviceDataWrapper>(data)?.let{
            (activity as RAPRootActivity).secondaryNavController?.navigateSafely(TabletNavigationDirections.openComputerDetailFragment(
                it.computerData?.resourceID ?: "",
                it.computerData?.computerName ?: "",
                "",
                data,
                null
            ))
        }
    }

    /**
     * Detaching with null removes the swipe handling from whatever RecyclerView it was attached
     * to.
     */
    private fun deInitializeSwipeView() {
        itemTouchHelper?.attachToRecyclerView(null)
    }

    /**
     * Swiping a row reveals an actions label and icon on the swipe background; the swipe itself
     * opens the action sheet for that row.
     */
    private fun initializeSwipeView() {
        val recyclerSwipeViewHelper = RecyclerSwipeViewHelper(
            context = requireContext(), swipeDirectionContent = getString(R.string.common_actions),
            textColor = ResourcesCompat.getColor(
                resources, R.color.white, null
            ), swipeDirectionIcon = R.drawable.actions,
            backgroundColor = ResourcesCompat.getColor(
                resources, R.color.swipe_view_color, null
            ), onSwipeListener = object : OnSwipeListener {
                override fun onSwiped(position: Int) {
                    // Picks the adapter by the selected view, since only that adapter is attached
                    // to the RecyclerView.
                    val adapter =
                        if (sessionViewModel.currentSelectedView == SessionView.LIVE_SESSION) liveSessionAdapter else recentSessionAdapter
                    // A null item at the swiped position, a failed decode or null computerData
                    // means no sheet is opened.
                    adapter.getListItemAtPosition(position)?.also { item: ListItemDetails ->
                        CustomSerializer.decodeJsonString<DeviceDataWrapper>(item.extrasBundle?.getString(SESSION_DATA) ?: "")
                        ?.let {
                            it.computerData?.run {
                                // The sheet gets an empty user id paired with isViewerAlive, an
                                // empty user name, and a status derived from the row's icon
                                // background paired with the FAVOURITE view id.
                                ActionBottomSheetFragment.newInstance(
                                    resourceId = resourceID,
                                    meetingStatus = meetingStatus,
                                    liveStatus = liveStatus,
                                    resourceName = computerName,
                                    resourcePlatform = osPlatform?.platformName,
                                    userId = Pair("", isViewerAlive),
                                    userName = "",
                                    sourceFragmentName = tag, somAction = Pair(ComputerView.FAVOURITE.id,
                                        ComputerListUtil.getLiveStatusFromImage(item.iconBg).statusID)
                                ).show(
                                    parentFragmentManager, SESSION_ACTIONS_TAG
                                )
                            }
                        }
                    }
                }

            })
        // Attaches the helper to the current RecyclerView; a later onViewCreated builds a new
        // helper for the new view.
        itemTouchHelper = ItemTouchHelper(recyclerSwipeViewHelper)
        itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Controls only the empty/error layout; handleError sets its image and text.
     */
    private fun toShowErrorView(toShow: Boolean = false) {
        binding.emptyViewDevice.clEmptyLayout.isVisible = toShow

    }

    private fun toShowRecyclerView(toShow: Boolean) {
        binding.recyclerView.isVisible = toShow
    }

    /**
     * With no message the text view is hidden; the view-change reset and the success paths call it
     * that way.
     */
    private fun toShowProgressIndicator(toShow: Boolean, progressMsg: String? = null) {
        binding.emptyViewDevice.progressLayout.isVisible = toShow
        progressMsg?.let {
            binding.emptyViewDevice.progressText.isVisible = true
            binding.emptyViewDevice.progressText.text = progressMsg
        } ?: run {
            binding.emptyViewDevice.progressText.isVisible = false
        }
    }

    private fun changeViewSwitcherText(text: String) {
        binding.devicesSwitcherTextView.text = text
    }

    /**
     * With hideRecyclerView true the error layout is shown and the list hidden; false does the
     * reverse. With no network, the NO_NETWORK template and a snackbar replace whatever template
     * was passed.
     */
    private fun handleError(error : ErrorTemplate, hideRecyclerView: Boolean = true) {
        val errorLayout = binding.emptyViewDevice
        toShowErrorView(hideRecyclerView)
        // The padding values are raw pixels, not dp, so the visual inset varies with screen
        // density.
        errorLayout.imgEmpty.setPadding(60, 60, 60, 60)
        if(!Util.isNetworkAvailable(requireContext())){
            errorLayout.imgEmpty.setImageResource(ErrorTemplate.NO_NETWORK.image)
            errorLayout.txtTopic.text = getString(ErrorTemplate.NO_NETWORK.errorContent)
            SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.NO_INTERNET_CONNECTION)
        }else{
            errorLayout.imgEmpty.setImageResource(error.image)
            errorLayout.txtTopic.text = getString(error.errorContent)
        }
        toShowRecyclerView(!hideRecyclerView)
    }

    /**
     * Hides the tablet secondary pane when the list is empty or failed, leaving no stale detail
     * beside the error.
     */
    private fun hideDetailView() {
        (activity as RAPRootActivity).setSecondaryHostFragmentVisible(false)
    }

    /**
     * Called only on successful loads, so the pane reappears only when the list has rows.
     */
    private fun showDetailView() {
        (activity as RAPRootActivity).setSecondaryHostFragmentVisible(true)
    }

    /**
     * Shows the activity's placeholder in the detail pane while a list is loading or after the
     * view changes.
     */
    private fun showEmptyDetailView() {
        (activity as RAPRootActivity).showEmptyDetailView(R.string.rap_tablet_computer_empty_text)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the activity's capture setting is reapplied each time the
        // fragment returns to the foreground.
        PrivacySecurityUtil.checkAndDisableScreenCapture(requireActivity())
    }

    companion object {
        private const val SESSION_ACTIONS_TAG = "Session_Action"
        /**
         * Public key under which each list item's extrasBundle holds the session JSON read by the
         * swipe handler.
         */
        const val SESSION_DATA = "SessionData"
    }
}
