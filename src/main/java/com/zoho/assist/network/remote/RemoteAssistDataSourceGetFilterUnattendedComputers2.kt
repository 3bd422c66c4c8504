/*
 * Function object over UnattendedComputers that returns true for every argument; nothing in the
 * argument is read.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

class RemoteAssistDataSourceGetFilterUnattendedComputers2 : (UnattendedComputers) -> Boolean {
    override fun invoke(it: UnattendedComputers): Boolean {
        return true
    }
}
