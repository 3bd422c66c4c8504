/*
 * Its single call is suspending, so it needs a coroutine to run.
 */
package com.zoho.apptics.core.sync

/**
 * Sends the stored Apptics data to the server when the app comes to the foreground.
 */
interface SyncManager {
    suspend fun doSync()
}
