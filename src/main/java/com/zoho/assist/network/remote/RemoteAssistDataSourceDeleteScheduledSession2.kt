/*
 * Function object over a DeleteScheduleSessionResponse whose invoke returns true without
 * inspecting the response it receives.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.DeleteScheduleSessionResponse

class RemoteAssistDataSourceDeleteScheduledSession2 : (DeleteScheduleSessionResponse) -> Boolean {
    override fun invoke(it: DeleteScheduleSessionResponse): Boolean {
        return true
    }
}
