/*
 * Function object over UnattendedGroups that returns true for every input; the non-null parameter
 * type keeps null out from Kotlin callers.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedGroups

class RemoteAssistDataSourceDeleteUnattendedGroup2 : (UnattendedGroups) -> Boolean {
    override fun invoke(it: UnattendedGroups): Boolean {
        return true
    }
}
