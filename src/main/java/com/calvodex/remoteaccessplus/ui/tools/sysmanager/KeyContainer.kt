package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Feeds a ViewPager2 from a fixed array of fragments. The page count is the array length.
 */
class KeyContainer(fm: FragmentManager, lifecycle: Lifecycle, private val fragments: Array<Fragment>): FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // createFragment returns the existing instance at that index instead of a new one, and an
        // index outside the array throws.
        return fragments[position]
    }

}
