/*
 * Builds the pages of a device detail pager. One page is a summary that receives the device model,
 * and the other is a command history page that receives the device id; each gets its value through
 * a fragment arguments bundle. When isError is set, the pager shrinks to a single no-data page.
 * The state pager base class keeps fragment state, and any failure while restoring that state is
 * logged instead of thrown.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments.CommandHistoryFragment
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments.DeviceSummaryFragment
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R

class DeviceDetailSwipeViewAdapter(
    context: Context,
    fragmentManager: FragmentManager,
    private var deviceId: String,
    private var deviceData: MDMDeviceModel,
    private val isError: Boolean
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order matches the getItem positions: index 0 is the summary title and index 1 is the
     * history title.
     */
    private val tabTitles: Array<String> = arrayOf(
        context.getString(R.string.dc_mobileapp_mdm_device_summary_title),
        context.getString(R.string.dc_mobileapp_mdm_device_action_history_title)
    )

    override fun getCount(): Int = if (isError) 1 else tabTitles.size

    override fun getItem(position: Int): Fragment {
        // With isError, getCount returns 1, so only position 0 is requested and it gets the
        // no-data view. getPageTitle still returns the summary title for that page.
        return if (isError) {
            NoDataDetailView()
        } else {
            when (position) {
                0 -> DeviceSummaryFragment().apply {
                    // These bundle keys must match the keys the fragments read;
                    // CommandHistoryFragment reads DEVICE_ID from its arguments.
                    arguments = Bundle().apply { putSerializable("DEVICE_DATA", deviceData) }
                }
                1 -> CommandHistoryFragment().apply {
                    arguments = Bundle().apply { putSerializable("DEVICE_ID", deviceId) }
                }
                else -> NoDataDetailView()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            // Any exception from the base restore is caught and logged at debug level instead of
            // propagating.
            super.restoreState(state, loader)
        } catch (e: Exception) {
            Log.d("Ex-MDMDeviceDetAdap", e.toString())
        }
    }
}
