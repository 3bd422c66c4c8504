/*
 * Maps each contact-day bucket to a display label and an API reference string, and turns a display
 * label back into its bucket through a case-insensitive lookup in the companion.
 * agentContactStatusLegacyAPIFilter keeps the filter key string next to these values.
 */
package com.calvodex.uem.framework.filters

/**
 * Each entry passes its arguments by name, so their order there differs from this declaration.
 */
enum class AgentContactStatus(var contactDaysForAPIReference: String, val contactDaysForDisplayValue: String) {
    EQUAL_TO_3_DAYS(contactDaysForDisplayValue = "= 3 days", contactDaysForAPIReference = "equal_3_day"),
    FOUR_TO_SEVEN_DAYS(contactDaysForDisplayValue = "4 - 7 days", contactDaysForAPIReference = "4_day_to_7_day"),
    EIGHT_TO_FIFTEEN_DAYS(contactDaysForDisplayValue = "8 - 15 days", contactDaysForAPIReference = "8_day_to_15_day"),
    SIXTEEN_TO_THIRTY_DAYS(contactDaysForDisplayValue = "16 - 30 days", contactDaysForAPIReference = "16_day_to_30_day"),
    GREATER_THAN_30_DAYS(contactDaysForDisplayValue = "> 30 days", contactDaysForAPIReference = "greater_30_day");
    companion object {
        val agentContactStatusLegacyAPIFilter = "agentcontactfilter"

        /**
         * Both sides are lowercased, so "4 - 7 Days" returns FOUR_TO_SEVEN_DAYS. Spacing must
         * match exactly, so "4-7 days" or a label with extra spaces returns null.
         */
        fun setAgentContactStatus(contactDaysForDisplayValue: String): AgentContactStatus? {
            val input = contactDaysForDisplayValue.lowercase()
            return when(input) {
                EQUAL_TO_3_DAYS.contactDaysForDisplayValue.lowercase() -> EQUAL_TO_3_DAYS
                FOUR_TO_SEVEN_DAYS.contactDaysForDisplayValue.lowercase() -> FOUR_TO_SEVEN_DAYS
                EIGHT_TO_FIFTEEN_DAYS.contactDaysForDisplayValue.lowercase() -> EIGHT_TO_FIFTEEN_DAYS
                SIXTEEN_TO_THIRTY_DAYS.contactDaysForDisplayValue.lowercase() -> SIXTEEN_TO_THIRTY_DAYS
                GREATER_THAN_30_DAYS.contactDaysForDisplayValue.lowercase() -> GREATER_THAN_30_DAYS
                else -> null
            }
        }
    }

}
