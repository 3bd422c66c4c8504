/*
 * Feeds the detail pager. With isError it has a single no-data page; otherwise getItem builds the
 * three fragments fresh, each with the whole ConfigDetailModel and its own page's extras. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailExecStatusFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailSummaryFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSummaryGraphModel
import com.calvodex.remoteaccessplus.R

/**
 * Pages of a configuration's detail: summary (with the status graph when it loaded), details and
 * execution status, in that order; a failed load shows one no-data page.
 */
class ConfigDetailSwipeViewAdaptor(
    private val activity: Activity, fragmentManager: FragmentManager, private val configDetailData: ConfigDetailModel,
    private val configSummaryGraph: ConfigSummaryGraphModel, private val showSummaryGraph: Boolean,
    private val isError: Boolean, private val navDrawerSubItemId: Int
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabTitles = arrayOf(
        activity.getString(R.string.dc_common_SUMMARY),
        activity.getString(R.string.dc_mobileapp_config_configDetails),
        activity.getString(R.string.dc_mobileapp_config_execStatus_title)
    )

    override fun getCount(): Int = if (isError) 1 else 3

    override fun getItem(position: Int): Fragment {
        if (isError) {
            // The no-data page gets the activity as its parent and no arguments.
            return NoDataDetailView().apply { parent = activity }
        }
        // A new bundle is made on each call, so the extras added for one page never reach another.
        val arguments = Bundle().apply { putSerializable("CONFIG_DETAILS", configDetailData) }
        // Any position past 1 gets the execution status page, which also receives the drawer
        // sub-item id.
        val fragment = when (position) {
            0 -> ConfigDetailSummaryFragment().also {
                // The graph data goes in whether or not showSummaryGraph is set; both values are
                // passed as given.
                arguments.putSerializable("CONFIG_SUMMARY_GRAPH_DATA", configSummaryGraph)
                arguments.putBoolean("SHOW_CONFIG_SUMMARY_GRAPH", showSummaryGraph)
            }
            1 -> ConfigDetailFragment()
            else -> ConfigDetailExecStatusFragment().also { arguments.putInt("NAV_DRAWER_SUB_ITEM_ID", navDrawerSubItemId) }
        }
        fragment.arguments = arguments
        return fragment
    }

    /**
     * In the error case the one page is position 0, so it carries the summary title.
     */
    override fun getPageTitle(position: Int): CharSequence = tabTitles[position]
}
