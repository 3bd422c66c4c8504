/*
 * Becomes the default uncaught-exception handler as soon as it is constructed. On a crash it runs
 * every registered callback, then passes the error to the handler it was given or kills the
 * process. The mutex makes concurrent crashes run these steps one at a time.
 */
package com.zoho.apptics.core.exceptions

import android.os.Process
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AppticsUncaughtExceptionHandler(private val systemExceptionHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    init {
        // Replacement happens in init, so delegation can only reach the handler passed to the
        // constructor.
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private val crashCallbacks: MutableList<AppticsCrashCallback> = mutableListOf()
    private val mutex = Mutex(false)

    fun addCrashListener(listener: AppticsCrashCallback) {
        crashCallbacks.add(listener)
    }

    fun removeCrashListener(listener: AppticsCrashCallback) {
        crashCallbacks.remove(listener)
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        // runBlocking lets the suspending mutex be used from this non-suspending callback on the
        // crashing thread.
        runBlocking {
            mutex.withLock {
                // Callbacks run in the order they were added, and a callback that throws ends the
                // method before delegation.
                crashCallbacks.forEach { it.onAppCrash(thread, error) }
                // Hand over to the previous handler, or end the process when there is none to delegate to.
                if (systemExceptionHandler != null && systemExceptionHandler !is AppticsUncaughtExceptionHandler) {
                    systemExceptionHandler.uncaughtException(thread, error)
                } else {
                    Process.killProcess(Process.myPid())
                }
            }
        }
    }
}
