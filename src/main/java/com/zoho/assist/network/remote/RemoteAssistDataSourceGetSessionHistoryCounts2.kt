/*
 * Function object over a SessionHistoryCountResponse that returns true for every response, without
 * reading any count.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionHistoryCountResponse

class RemoteAssistDataSourceGetSessionHistoryCounts2 : (SessionHistoryCountResponse) -> Boolean {
    override fun invoke(it: SessionHistoryCountResponse): Boolean {
        return true
    }
}
