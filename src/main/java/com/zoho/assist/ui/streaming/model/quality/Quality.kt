/*
 * Maps image-quality levels to their string codes and back, and keeps one shared, mutable current
 * setting.
 */
package com.zoho.assist.ui.streaming.model.quality

enum class Quality(val stringValue:String) {
    PERCENT_100("100_PERCENT"),
    PERCENT_75("75_PERCENT"),
    PERCENT_50("50_PERCENT"),
    PERCENT_25("25_PERCENT"),
    AUTOMATIC("AUTOMATIC");

    companion object {
        /**
         * Shared by every caller and starts at 50 percent.
         */
        var currentQuality = PERCENT_50
        fun findQualityForString(imageQuality: String): Quality {
            // Any unknown code, such as "80_PERCENT", falls back to PERCENT_50.
            return when(imageQuality){
                PERCENT_100.stringValue -> PERCENT_100
                PERCENT_75.stringValue -> PERCENT_75
                PERCENT_50.stringValue -> PERCENT_50
                PERCENT_25.stringValue -> PERCENT_25
                AUTOMATIC.stringValue -> AUTOMATIC
                else -> PERCENT_50
            }
        }
    }
}
