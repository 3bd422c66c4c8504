/*
 * Callback hook that lets the host see each event's name and group.
 */
package com.zoho.apptics.analytics

/**
 * Told of every event [AppticsEvents] records, before it is tracked.
 */
interface AppticsEventListener {
    fun onAddEvent(event: String, group: String)
}
