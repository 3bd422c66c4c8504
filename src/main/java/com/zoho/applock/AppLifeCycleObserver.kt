/*
 * Keeps two companion flags that other classes read: each lifecycle start sets isInForeground and
 * toShowAppLock, each stop clears only isInForeground, and a start also resets a stored
 * BACK_PRESSED of 1 to 0.
 */
package com.zoho.applock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifeCycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        toShowAppLock = true
        isInForeground = true

        if (AppLockUtil.getInt("BACK_PRESSED", -1) == 1) {
            AppLockUtil.put("BACK_PRESSED", 0)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        isInForeground = false
    }

    companion object {
        var isInForeground = false

        @JvmField
        var toShowAppLock = false
    }
}
