/*
 * Reports activity screen time to a ScreenTracker: ON_START passes the class's canonical name to
 * processInScreen and keeps the Long it returns, and ON_STOP hands that stored Long to
 * processOutScreen.
 */
package com.zoho.apptics.analytics.internal

import android.app.Activity
import com.zoho.apptics.analytics.internal.screen.ScreenTracker
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleEvents
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener

internal class AppticsActivityLifeCycle(private val screenTracker: ScreenTracker) : ActivityLifeCycleListener {

    /**
     * Keyed by canonical class name, so instances of one class share an entry; entries are never
     * removed, and each start overwrites the value.
     */
    private val screenTimeStampMap = HashMap<String, Long>()

    override fun onLifeCycleEvent(event: ActivityLifeCycleEvents, activity: Activity) {
        when (event) {
            ActivityLifeCycleEvents.ON_START -> {
                // Anonymous or local classes have a null canonical name and are not tracked.
                activity.javaClass.canonicalName?.let { key ->
                    screenTimeStampMap[key] = screenTracker.processInScreen(key)
                }
            }

            ActivityLifeCycleEvents.ON_STOP -> {
                activity.javaClass.canonicalName?.let { key ->
                    screenTimeStampMap[key]?.let { value ->
                        screenTracker.processOutScreen(value)
                    }
                }
            }

            else -> {}
        }
    }
}
