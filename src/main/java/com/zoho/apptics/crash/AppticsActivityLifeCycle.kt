/*
 * Copies activity visibility into AppticsCrashGraph.isLaunching: each activity start sets the flag
 * true and each stop sets it false, and recordAppCrash sends it with each crash.
 */
package com.zoho.apptics.crash

import android.app.Activity

import com.zoho.apptics.core.lifecycle.ActivityLifeCycleEvents
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener

class AppticsActivityLifeCycle : ActivityLifeCycleListener {
    override fun onLifeCycleEvent(event: ActivityLifeCycleEvents, activity: Activity) {
        when (event) {
            ActivityLifeCycleEvents.ON_START -> AppticsCrashGraph.isLaunching = true
            ActivityLifeCycleEvents.ON_STOP -> AppticsCrashGraph.isLaunching = false
            else -> {}
        }
    }
}
