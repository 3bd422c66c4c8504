/*
 * Pairs an event name with its group so both travel as one value.
 */
package com.zoho.apptics.analytics

/**
 * A predefined event: its event name and the group it belongs to.
 */
interface DefinedEventOperator {
    fun getEvent(): String

    fun getGroup(): String
}
