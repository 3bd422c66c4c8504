/*
 * Function object over UnattendedComputers that returns true for each input, so the outcome is
 * fixed regardless of content.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

class RemoteAssistDataSourceGetFilterUnattendedComputersWithGroups2 : (UnattendedComputers) -> Boolean {
    override fun invoke(it: UnattendedComputers): Boolean {
        return true
    }
}
