/*
 * Function object over a SessionList that returns true for any list passed.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionList

class RemoteAssistDataSourceGetSessions2 : (SessionList) -> Boolean {
    override fun invoke(it: SessionList): Boolean {
        return true
    }
}
