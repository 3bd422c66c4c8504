/*
 * Function object over a SessionInfoResponse whose invoke returns true regardless of the response.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.network.model.SessionInfoResponse

class RemoteAssistDataSourceGetSessionInfo2 : (SessionInfoResponse) -> Boolean {
    override fun invoke(it: SessionInfoResponse): Boolean {
        return true
    }
}
