/*
 * Function object over a DeleteSessionResponse that returns true for every response, reading none
 * of its fields.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.DeleteSessionResponse

class RemoteAssistDataSourceDeleteSession2 : (DeleteSessionResponse) -> Boolean {
    override fun invoke(it: DeleteSessionResponse): Boolean {
        return true
    }
}
