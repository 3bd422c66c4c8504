/*
 * A predicate over ScheduleSessionStringResponse that accepts each response, returning true
 * without looking at it.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.ScheduleSessionStringResponse

object ScheduleSessionDMCheck : (ScheduleSessionStringResponse) -> Boolean {
    override fun invoke(response: ScheduleSessionStringResponse) = true
}
