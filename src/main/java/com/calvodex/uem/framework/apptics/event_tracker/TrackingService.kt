/*
 * Builds a property JSON for each usage event and hands it with the event name and group to
 * AppticsEvents. addEvent and addEventWithMap both funnel into the addEventWithJSON extension.
 * Their isDemo default reads the shared demo flag at call time, so setDemo must run before the
 * events that should carry the demo property.
 */
package com.calvodex.uem.framework.apptics.event_tracker

import com.zoho.apptics.analytics.AppticsEvents
import org.json.JSONObject

/**
 * Sends usage events to Apptics. While the app is signed in to the demo server, events carry the
 * property "Demo" = true unless the caller says otherwise.
 */
object TrackingService {
    /**
     * Process-wide and starts false; only setDemo changes it.
     */
    private var demo = false

    fun setDemo(isDemo: Boolean) {
        demo = isDemo
    }

    fun isDemo(): Boolean = demo

    fun addEvent(eventGroup: String, eventName: String, isDemo: Boolean = isDemo()) {
        addEventWithJSON(eventGroup, eventName, null, isDemo, null)
    }

    fun addEventWithMap(
        eventGroup: String,
        eventName: String,
        customProp: HashMap<String, out Any>?,
        isDemo: Boolean = isDemo()
    ) {
        addEventWithJSON(eventGroup, eventName, null, isDemo, customProp)
    }
}

/**
 * Adds an event with properties given as JSON and/or as a map (the map's values win on a shared key).
 */
fun TrackingService.addEventWithJSON(
    eventGroup: String,
    eventName: String,
    customProp: JSONObject?,
    isDemo: Boolean,
    customPropMap: Map<String, Any>?
) {
    // Copying through toString gives a new object, so the puts below never change the caller's
    // JSONObject; a null one starts empty.
    val properties = JSONObject(customProp?.toString() ?: "{}")
    customPropMap?.forEach { properties.put(it.key, it.value) }
    if (isDemo) properties.put("Demo", true)
    AppticsEvents.addEvent(eventName, eventGroup, properties)
}
