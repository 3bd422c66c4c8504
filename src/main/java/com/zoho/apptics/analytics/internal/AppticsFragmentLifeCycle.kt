package com.zoho.apptics.analytics.internal

import androidx.fragment.app.Fragment
import com.zoho.apptics.analytics.internal.screen.ScreenTracker
import com.zoho.apptics.core.lifecycle.FragmentLifeCycleEvents
import com.zoho.apptics.core.lifecycle.FragmentLifeCycleListener

internal class AppticsFragmentLifeCycle(private val screenTracker: ScreenTracker) : FragmentLifeCycleListener {

    /**
     * One entry per canonical class name. A later ON_START of the same Fragment class overwrites
     * it.
     */
    private val fragmentStartTimeStampMap = HashMap<String, Long>()

    override fun onLifeCycleEvent(event: FragmentLifeCycleEvents, fragment: Fragment) {
        when (event) {
            FragmentLifeCycleEvents.ON_START -> {
                // Local and anonymous Fragment classes have no canonical name and are not tracked.
                fragment.javaClass.canonicalName?.let { key ->
                    fragmentStartTimeStampMap[key] = screenTracker.processInScreen(key)
                }
            }

            FragmentLifeCycleEvents.ON_STOP -> {
                // A stop with no recorded start is skipped. Entries stay in the map after a stop.
                fragment.javaClass.canonicalName?.let { key ->
                    fragmentStartTimeStampMap[key]?.let { value ->
                        screenTracker.processOutScreen(value)
                    }
                }
            }

            else -> {}
        }
    }
}
