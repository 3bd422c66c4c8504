/*
 * Lists device live states, each with an integer ID and a display name. The annotation makes
 * kotlinx.serialization encode them as that integer through LiveStatusSerializer.
 */
package com.calvodex.uem.framework.filters

import kotlinx.serialization.Serializable

@Serializable(with = LiveStatusSerializer::class)
enum class LiveStatus(val statusID: Int, val statusName: String) {
    LIVE(statusID = 1, statusName = "Live"), DOWN(statusID = 2, statusName = "Down"), UNKNOWN(
        statusID = 3,
        statusName = "Unknown"
    );
    companion object {
        val filterConstantLegacyAPI = "livestatusfilter"
        val filterConstantDCAPI = "liveStatus"
        /**
         * Matches the literal strings "1" to "3" instead of reading statusID, so the two must be
         * kept in step. Any other input gives null.
         */
        fun setLiveStatusByID(statusID: String): LiveStatus?{
            return when(statusID){
                "1" -> LIVE
                "2" -> DOWN
                "3" -> UNKNOWN
                else -> null
            }
        }

        /**
         * This comparison is case-sensitive, so "live" returns null.
         */
        fun setLiveStatusByName(statusName: String): LiveStatus?{
            return when(statusName){
                LIVE.statusName -> LIVE
                DOWN.statusName -> DOWN
                UNKNOWN.statusName -> UNKNOWN
                else -> null
            }
        }
    }
}
