/*
 * Function object over UnattendedComputersLive that returns true for every value, so its result
 * never depends on the data passed.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputersLive

class RemoteAssistDataSourceGetFilterUnattendedComputersLive2 : (UnattendedComputersLive) -> Boolean {
    override fun invoke(it: UnattendedComputersLive): Boolean {
        return true
    }
}
