/*
 * Function object over SessionDetails whose invoke returns true whatever details it receives.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.SessionDetails

class RemoteAssistDataSourceGetSessionDetails2 : (SessionDetails) -> Boolean {
    override fun invoke(it: SessionDetails): Boolean {
        return true
    }
}
