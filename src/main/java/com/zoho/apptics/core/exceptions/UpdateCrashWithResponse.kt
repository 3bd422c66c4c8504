/*
 * Settles stored crash rows after an upload attempt, given the server response and the row ids
 * that were sent: success passes those ids to the crash DAO's delete call, anything else to its
 * sync-failure counter update.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.network.AppticsResponse

internal suspend fun AppticsDB.updateCrashWithResponse(
    response: AppticsResponse, processedRows: ArrayList<Int>
) {
    if (response.isSuccess()) {
        crashDao.deleteCrashes(processedRows)
        DebugLogger.debug("AppticsCrashTracker - Sent crashes have been cleared.")
    } else {
        // Every non-success response takes this branch, and no row is deleted here.
        crashDao.updateSyncFailedCounter(processedRows)
        DebugLogger.debug("AppticsCrashTracker - Sync failed counter called. Crash process rows: $processedRows")
    }
}
