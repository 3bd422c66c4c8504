/*
 * Enum order differs from the stored values; UNKNOWN's -1 is what AppticsDeviceTrackingState reads
 * when nothing has been stored.
 */
package com.zoho.apptics.common

/**
 * What data the user allows Apptics to collect; value is what is stored.
 */
enum class AppticsTrackingState(val value: Int) {
    USAGE_AND_CRASH_TRACKING_WITH_PII(5),
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII(1),
    ONLY_USAGE_TRACKING_WITHOUT_PII(2),
    ONLY_CRASH_TRACKING_WITHOUT_PII(3),
    NO_TRACKING(4),
    UNKNOWN(-1)
}
