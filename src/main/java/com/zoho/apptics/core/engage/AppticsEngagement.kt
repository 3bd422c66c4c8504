/*
 * Each engagement reports its kind, its JSON form or null, and a size.
 */
package com.zoho.apptics.core.engage

import org.json.JSONObject

/**
 * One engagement record (screen, event, popup action...) to be sent to Apptics.
 */
interface AppticsEngagement {
    fun type(): AppticsEngagementType

    fun asJSON(): JSONObject?

    fun size(): Int
}
