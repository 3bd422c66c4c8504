/*
 * Function object over a DummyResponse that returns true on each call, never reading the argument.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DummyResponse

class RemoteAssistDataSourceFavouriteUnattendedComputer2 : (DummyResponse) -> Boolean {
    override fun invoke(it: DummyResponse): Boolean {
        return true
    }
}
