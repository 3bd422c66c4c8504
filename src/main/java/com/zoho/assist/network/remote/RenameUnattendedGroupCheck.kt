/*
 * A predicate over UnattendedGroups that returns true for every value without inspecting it.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedGroups

object RenameUnattendedGroupCheck : (UnattendedGroups) -> Boolean {
    override fun invoke(success: UnattendedGroups)  = true
}
