/*
 * Function object over an EndSessionResponse whose invoke returns true regardless of the response
 * content.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.EndSessionResponse

class RemoteAssistDataSourceEndSession2 : (EndSessionResponse) -> Boolean {
    override fun invoke(it: EndSessionResponse): Boolean {
        return true
    }
}
