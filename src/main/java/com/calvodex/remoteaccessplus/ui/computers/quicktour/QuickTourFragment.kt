/*
 * Shows a paged quick tour in a dialog fragment and, when it closes, offers a security alert if no
 * device lock is set up. onCreateView inflates the binding and styles the sheet for phone or
 * tablet. It then fills a ViewPager2 from QuickTourItems, links it to the tab indicator and locks
 * phones to portrait. Cancel and dismiss both lead to a one-time check guarded by
 * isSecurityAlertShown, and the lifecycle callbacks give orientation control back to the activity.
 */
package com.calvodex.remoteaccessplus.ui.computers.quicktour

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.remoteaccessplus.databinding.FragmentQuickTourBinding
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.uem.framework.security.deviceauthentication.DeviceLockAuthenticator
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.base.AlertDialogFragment
import com.calvodex.uem.uisdk.base.AlertDialogUtils
import com.calvodex.uem.uisdk.tablet.TabletUtils

class QuickTourFragment : AlertDialogFragment() {
    private lateinit var quickTourRecyclerAdapter: QuickTourRecyclerAdapter
    private var _binding: FragmentQuickTourBinding? = null
    private var isSecurityAlertShown = false
    /**
     * Throws if it is read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuickTourBinding.inflate(inflater, container, false)
        // Reads binding, so it must come after the inflate call.
        showAlertIfTablet()
        quickTourRecyclerAdapter = QuickTourRecyclerAdapter(requireContext(), QuickTourItems.pagerList)
        //Set pager indicator
        setPagerController(quickTourRecyclerAdapter.itemCount)
        with(binding.viewPager) {
            adapter = quickTourRecyclerAdapter
            // With the limit equal to the page count, all tour pages are built up front rather
            // than on swipe.
            offscreenPageLimit = quickTourRecyclerAdapter.itemCount
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child, and turning
            // off that view's overscroll removes the edge glow.
            val recyclerView = getChildAt(0) as RecyclerView
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        TabLayoutMediator(binding.pagerController, binding.viewPager) { _, _ -> }.attach()
        // Phones stay in portrait while the tour is open, and onStop releases the lock.
        if (!TabletUtils.isTablet(resources)){//non-tablet
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        return binding.root
    }

    /**
     * Sets Pager Indicator View
     */
    private fun setPagerController(size: Int) {
        for (i in 0..size) binding.pagerController.addTab(binding.pagerController.newTab())
    }

    /**
     * Shows the bottom sheet indicator on phones, rounds the corners on tablets
     */
    private fun showAlertIfTablet() {
        if (!TabletUtils.isTablet(resources)) binding.bottomSheetController.let {
            it.setBackgroundResource(R.drawable.grey_bg_indicator)
            it.visibility = View.VISIBLE
        }
        else AlertDialogUtils.roundedCorner(this)//just round cornered
    }

    private fun checkAndShowSecurityEnhancement(activity: Activity) {
        // Cancelling runs onCancel and then onDismiss, so this flag limits the check to once per
        // fragment instance.
        if (!isSecurityAlertShown) {
            isSecurityAlertShown = true
            // The alert shows only when no device authentication is present and demo mode is not
            // configured.
            if (!DeviceLockAuthenticator.checkIfAuthenticationIsPresent(
                    activity.applicationContext, LocalPersistenceService.getInstance()) && !DemoUtil.isDemoConfigured) {
                Util.showSecurityEnhancementAlert(activity)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        checkAndShowSecurityEnhancement(requireActivity())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        checkAndShowSecurityEnhancement(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        // Gives orientation control back to the activity, undoing the portrait lock set in
        // onCreateView.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDetach() {
        super.onDetach()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
