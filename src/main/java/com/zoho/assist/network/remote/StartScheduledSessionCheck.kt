/*
 * Accepts each StartScheduledSessionModel, returning true without inspecting any of its fields.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.remotesupport.StartScheduledSessionModel

object StartScheduledSessionCheck : (StartScheduledSessionModel) -> Boolean {
    override fun invoke(response: StartScheduledSessionModel) = true
}
