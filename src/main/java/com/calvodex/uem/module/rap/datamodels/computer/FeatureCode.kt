package com.calvodex.uem.module.rap.datamodels.computer

import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.RemarksData

/**
 * Enum class representing different computer remoting features
 * with their unique identifiers.
 */
enum class FeatureCode(val id: Int) {
    RDS(1),
    CHAT(2),
    SYSTEM_MANAGER(3),
    SHUTDOWN(4),
    /**
     * A new constant needs its own branch in getFeatureBasedOnId, or its id resolves to RDS;
     * getRemarksAsPlainString won't compile until it is handled.
     */
    WAKE_ON_LAN(5);

    companion object {
        /**
         * Returns the FeatureCode corresponding to the given ID.
         * Defaults to RDS if no match is found.
         */
        fun getFeatureBasedOnId(id: Int) = when (id) {
            // Any unmatched id, such as 0 or 6, returns RDS rather than failing.
            RDS.id -> RDS
            CHAT.id -> CHAT
            SYSTEM_MANAGER.id -> SYSTEM_MANAGER
            SHUTDOWN.id -> SHUTDOWN
            WAKE_ON_LAN.id -> WAKE_ON_LAN
            else -> RDS
        }

        /**
         * Returns the remarks for a specific feature from the remarks data.
         */
        fun getRemarksAsPlainString(featureCode: FeatureCode, remarksData: RemarksData) =
            when (featureCode) {
                RDS -> remarksData.rdsRemarks
                CHAT -> remarksData.chatRemarks
                SYSTEM_MANAGER -> remarksData.smRemarks
                SHUTDOWN -> remarksData.rsRemarks
                WAKE_ON_LAN -> remarksData.wolRemarks
            }
    }
}
