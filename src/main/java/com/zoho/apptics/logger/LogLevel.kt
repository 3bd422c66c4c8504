/*
 * Priorities rise from VERBOSE 2 to ERROR 6, so comparing value orders severity.
 */
package com.zoho.apptics.logger

/**
 * Level of a log; value is what is stored (the android.util.Log priorities).
 */
enum class LogLevel(val value: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARNING(5),
    ERROR(6)
}
