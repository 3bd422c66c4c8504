/*
 * A predicate over UnattendedGroups that accepts every value, returning true without reading it.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedGroups

object GetUnattendedGroupsCheck : (UnattendedGroups) -> Boolean {
    override fun invoke(success: UnattendedGroups) = true
}
