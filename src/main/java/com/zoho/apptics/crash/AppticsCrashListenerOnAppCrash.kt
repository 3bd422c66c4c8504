/*
 * Records an uncaught throwable as a crash report and then schedules a data sync. If the React
 * Native JavascriptException class is on the classpath, throwables of that class are skipped. Any
 * exception while building or recording the report ends the call before the sync is scheduled, and
 * failures while scheduling the sync are swallowed.
 */
package com.zoho.apptics.crash

internal suspend fun recordAppCrash(throwable: Throwable) {
    try {

        try {
            val jsExceptionClass =
                Class.forName("com.facebook.react.common.JavascriptException") // No i18n

            if (jsExceptionClass.isInstance(throwable)) {
                // It means it would be react native crash
                return
            }
        } catch (ignored: ClassNotFoundException) {}
        var jsonObject = StackTrace.buildException(throwable)
        AppticsCrashTracker.exceptionController.recordCrash(
            jsonObject,
            false,
            AppticsCrashTracker.attemptInstantSync,
            isLaunching = AppticsCrashGraph.isLaunching
        )
    } catch (ignored: Exception) {
        return
    }
    try {
        AppticsCrashTracker.scheduleDataSyncJob()
    } catch (ignored: Exception) {}
}
