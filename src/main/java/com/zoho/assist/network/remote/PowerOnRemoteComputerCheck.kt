/*
 * Treats every PowerOn value as acceptable: invoke returns true without inspecting it.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.PowerOn

object PowerOnRemoteComputerCheck : (PowerOn) -> Boolean {
    override fun invoke(success: PowerOn): Boolean = true
}
