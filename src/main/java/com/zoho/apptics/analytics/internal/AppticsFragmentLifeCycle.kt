package com.zoho.apptics.analytics.internal

import androidx.fragment.app.Fragment
import com.zoho.apptics.analytics.internal.screen.ScreenTracker
import com.zoho.apptics.core.lifecycle.FragmentLifeCycleEvents
import com.zoho.apptics.core.lifecycle.FragmentLifeCycleListener

internal class AppticsFragmentLifeCycle(private val screenTracker: ScreenTracker) : FragmentLifeCycleListener {

    /**
     * One entry per started Fragment instance, keyed by canonical class name and identity hash.
     * A later ON_START of the same instance overwrites it.
     */
    private val fragmentStartTimeStampMap = HashMap<String, Long>()

    override fun onLifeCycleEvent(event: FragmentLifeCycleEvents, fragment: Fragment) {
        when (event) {
            FragmentLifeCycleEvents.ON_START -> {
                // Local and anonymous Fragment classes have no canonical name and are not tracked.
                fragment.javaClass.canonicalName?.let { key ->
                    fragmentStartTimeStampMap[instanceKey(key, fragment)] = screenTracker.processInScreen(key)
                }
            }

            FragmentLifeCycleEvents.ON_STOP -> {
                // A stop with no recorded start is skipped. Entries are removed from the map on stop.
                fragment.javaClass.canonicalName?.let { key ->
                    fragmentStartTimeStampMap.remove(instanceKey(key, fragment))?.let { value ->
                        screenTracker.processOutScreen(value)
                    }
                }
            }

            else -> {}
        }
    }

    private fun instanceKey(key: String, fragment: Fragment): String =
        key + "@" + System.identityHashCode(fragment)
}
