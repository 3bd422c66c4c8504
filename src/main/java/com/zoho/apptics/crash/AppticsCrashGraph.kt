/*
 * Holds the shared isLaunching flag and lazily creates one crash listener and one activity
 * lifecycle listener.
 */
package com.zoho.apptics.crash

object AppticsCrashGraph {

    var isLaunching = false

    val crashTracker: AppticsCrashListener by lazy {
        AppticsCrashListener()
    }

    val activityLifeCycle: AppticsActivityLifeCycle by lazy {
        AppticsActivityLifeCycle()
    }
}
