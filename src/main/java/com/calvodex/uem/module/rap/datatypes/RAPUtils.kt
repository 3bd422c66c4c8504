/*
 * Defines meeting status codes as an enum keyed by integer ID, serialized as a plain integer.
 * There are two ways to look up a status from an ID, and both fall back to DEFAULT when no ID
 * matches.
 */
package com.calvodex.uem.module.rap.datatypes

import com.calvodex.uem.framework.helper.serialize.EnumAsIntSerializer
import kotlinx.serialization.Serializable

class RAPUtils {

    @Serializable(with = MeetingStatusSerializer::class)
    enum class MeetingStatus(val statusID: Int) {
        YET_TO_START(0),
        STARTED(1),
        FAILED(2),
        USER_DENIED_ACCESS(3),
        PROMPT_TIMED_OUT(4),
        YET_TO_STOP(5),
        STOPPED(6),
        NOT_YET_INITIATED(7),
        RDP_RUNNING(8),
        RDS_PORT_NOT_REACHABLE_FROM_AGENT(9),
        /**
         * The serializer writes this ID, so a DEFAULT status is sent as 10.
         */
        DEFAULT(10);

        companion object {
            /**
             * For example, 8 gives RDP_RUNNING. Both 10 and any ID outside 0–9 reach the else
             * branch and give DEFAULT, since DEFAULT has no case of its own.
             */
            fun setMeetingStatusByID(statusID: Int): MeetingStatus {
                return when (statusID) {
                    YET_TO_START.statusID -> YET_TO_START
                    STARTED.statusID -> STARTED
                    FAILED.statusID -> FAILED
                    USER_DENIED_ACCESS.statusID -> USER_DENIED_ACCESS
                    PROMPT_TIMED_OUT.statusID -> PROMPT_TIMED_OUT
                    YET_TO_STOP.statusID -> YET_TO_STOP
                    STOPPED.statusID -> STOPPED
                    NOT_YET_INITIATED.statusID -> NOT_YET_INITIATED
                    RDP_RUNNING.statusID -> RDP_RUNNING
                    RDS_PORT_NOT_REACHABLE_FROM_AGENT.statusID -> RDS_PORT_NOT_REACHABLE_FROM_AGENT
                    else -> DEFAULT
                }
            }
        }
    }

    // Unknown status IDs decode to DEFAULT
    private class MeetingStatusSerializer: EnumAsIntSerializer<MeetingStatus>(
        "MeetingStatus",
        { it.statusID },
        {
            try {
                // first throws when no entry matches, for example 42, and the catch turns that
                // into DEFAULT; here 10 matches DEFAULT directly.
                MeetingStatus.entries.first { entry -> entry.statusID == it }
            } catch (e: Exception) {
                MeetingStatus.DEFAULT
            }
        }
    )
}
