/*
 * Function object over a SessionList returning true for every list, ignoring its contents.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionList

class RemoteAssistDataSourceGetSessions4 : (SessionList) -> Boolean {
    override fun invoke(it: SessionList): Boolean {
        return true
    }
}
