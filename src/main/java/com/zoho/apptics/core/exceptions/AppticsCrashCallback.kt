/*
 * Its one method is suspending, so it must be invoked from a coroutine.
 */
package com.zoho.apptics.core.exceptions

/**
 * Told of an uncaught exception by AppticsUncaughtExceptionHandler, before the previous handler
 * takes over.
 */
interface AppticsCrashCallback {
    suspend fun onAppCrash(thread: Thread, error: Throwable)
}
