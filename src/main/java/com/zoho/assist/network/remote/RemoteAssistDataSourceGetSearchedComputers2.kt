/*
 * Function object over UnattendedComputers that returns true for every argument, reading none of
 * its fields.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

class RemoteAssistDataSourceGetSearchedComputers2 : (UnattendedComputers) -> Boolean {
    override fun invoke(it: UnattendedComputers): Boolean {
        return true
    }
}
