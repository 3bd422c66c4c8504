/*
 * A predicate over ScheduleSessionStringResponse that returns true for every response without
 * reading it.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.ScheduleSessionStringResponse

object UpdateSessionCheck : (ScheduleSessionStringResponse) -> Boolean {
    override fun invoke(updateSessionModel: ScheduleSessionStringResponse) = true
}
