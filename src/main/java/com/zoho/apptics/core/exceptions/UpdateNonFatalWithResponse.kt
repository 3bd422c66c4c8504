/*
 * Mirrors the crash handler for non-fatal exceptions: the caller hands over the upload response
 * and the processed row ids, and only a successful response deletes those rows through
 * nonFatalDao.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.network.AppticsResponse

internal suspend fun AppticsDB.updateNonFatalWithResponse(
    response: AppticsResponse, processedRows: ArrayList<Int>
) {
    if (response.isSuccess()) {
        nonFatalDao.deleteNonFatals(processedRows)
        DebugLogger.debug("AppticsCrashTracker - Sent Non fatal have been cleared.")
    } else {
        // Failed responses keep the rows and only pass their ids to the DAO's failure-counter
        // update, with the ids logged for tracing.
        nonFatalDao.updateSyncFailedCounter(processedRows)
        DebugLogger.debug("AppticsCrashTracker - Sync failed counter called. Non fatal process rows: $processedRows")
    }
}
