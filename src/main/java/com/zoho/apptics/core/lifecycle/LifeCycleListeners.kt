/*
 * Three listener interfaces, one per level (app, activity and fragment), each told of start and
 * stop through its own two-value enum. The activity and fragment listeners also receive the object
 * concerned.
 */
package com.zoho.apptics.core.lifecycle

import android.app.Activity

import androidx.fragment.app.Fragment

enum class AppLifeCycleEvents { ON_START, ON_STOP }

enum class ActivityLifeCycleEvents { ON_START, ON_STOP }

enum class FragmentLifeCycleEvents { ON_START, ON_STOP }

/**
 * Told when the app comes to the foreground or goes to the background.
 */
interface AppLifeCycleListener {
    fun onLifeCycleEvent(event: AppLifeCycleEvents)
}

interface ActivityLifeCycleListener {
    fun onLifeCycleEvent(event: ActivityLifeCycleEvents, activity: Activity)
}

interface FragmentLifeCycleListener {
    fun onLifeCycleEvent(event: FragmentLifeCycleEvents, fragment: Fragment)
}
