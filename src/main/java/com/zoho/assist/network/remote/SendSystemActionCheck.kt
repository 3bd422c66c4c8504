/*
 * Accepts any UnattendedComputers value: invoke returns true without inspecting it.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.UnattendedComputers

object SendSystemActionCheck : (UnattendedComputers) -> Boolean {
    override fun invoke(success: UnattendedComputers): Boolean  = true
}
