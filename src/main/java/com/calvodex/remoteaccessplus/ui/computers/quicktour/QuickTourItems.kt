/*
 * Holds the fixed list of three quick tour pages in display order. Each ViewPagerModel takes a
 * drawable, a content string and a title string, in that order. The adapter reads these as image,
 * description and title.
 */
package com.calvodex.remoteaccessplus.ui.computers.quicktour

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.viewpager.model.ViewPagerModel

object QuickTourItems {
    val pagerList = arrayListOf(
        ViewPagerModel(
            R.drawable.quick_tour_action_grouping,
            R.string.quick_tour_action_grouping_content,
            R.string.quick_tour_action_grouping_title
        ),
        ViewPagerModel(
            R.drawable.quick_tour_history,
            R.string.quick_tour_history_content,
            R.string.quick_tour_history_title
        ),
        ViewPagerModel(
            R.drawable.quick_tour_rc_settings,
            R.string.quick_tour_rc_settings_content,
            R.string.quick_tour_rc_settings_title
        )
    )
}
