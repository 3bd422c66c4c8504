package com.zoho.apptics.analytics

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph
import org.json.JSONObject

object AppticsEvents {

    /**
     * Listeners are called in the order they were added. A listener added twice is called twice.
     */
    internal var listeners: ArrayList<AppticsEventListener> = arrayListOf()

    /**
     * Use this method to attach your listener. This listener will be notified whenever there is an event.
     */
    fun addListener(listener: AppticsEventListener) {
        synchronized(this) { listeners.add(listener) }
    }

    /**
     * Use this method to detach your listener.
     */
    fun removeListener(listener: AppticsEventListener) {
        synchronized(this) { listeners.remove(listener) }
        DebugLogger.debug("Removed event Listener.")
    }

    private fun notifyListeners(event: String, eventGroup: String) {
        val snapshot = synchronized(this) { ArrayList(listeners) }
        snapshot.forEach { onEventTrack ->
            onEventTrack.onAddEvent(event, eventGroup)
        }
    }

    /**
     * Tracks events by providing the event and group as separate strings.
     * @param eventName         The name of the event being tracked.
     *                          e.g., "click", "purchase". group property of the event.
     *                          Groups will be created in Apptics. Each group will have several events under it.
     * @param eventGroup        Denotes the group this event belongs to.
     *                          e.g., "navigation", "cart".
     * @param customPropertiesMap Additional properties associated with the event, represented
     *                          as a HashMap<String, Any?>. The keys are of type String representing
     *                          property names, and the corresponding values can be of any type.
     */
    fun addEvent(eventName: String, eventGroup: String, customPropertiesMap: HashMap<String, Any?>) {
        // Android's JSONObject.put drops the key when the value is null, so properties with null
        // values are not sent.
        val customPropertyJson = JSONObject().apply {
            customPropertiesMap.forEach {
                put(it.key, it.value)
            }
        }
        addEvent(eventName, eventGroup, customPropertyJson)
    }

    /**
     * Tracks events based on a combination of the event and group as a string.
     * @param eventAndGroupNames The combination of the event and group, separated by a hyphen.
     *                          e.g., "event-group", "item-selection"
     * @param customPropertiesMap Additional properties associated with the event, represented
     *                          as a HashMap<String, Any?>. The keys are of type String representing
     *                          property names, and the corresponding values can be of any type.
     */
    fun addEvent(eventAndGroupNames: String, customPropertiesMap: HashMap<String, Any?>) {
        val customPropertyJson = JSONObject().apply {
            customPropertiesMap.forEach {
                put(it.key, it.value)
            }
        }
        addEvent(eventAndGroupNames, customPropertyJson)
    }

    /**
     * Tracks events based on a combination of the event and group as a string.
     * @param eventAndGroupNames The combination of the event and group, separated by a hyphen.
     *                          e.g., "event-group", "item-selection"
     * @param customProperties  Optional Additional properties associated with the event represented as a JSONObject.
     */
    @JvmOverloads
    fun addEvent(eventAndGroupNames: String, customProperties: JSONObject? = null) {
        // Needs exactly one hyphen. "click-navigation" gives event "click" and group "navigation",
        // while "a-b-c" splits into three parts and is rejected. Because hyphens never pass the
        // name regex, neither part could contain one anyway.
        if(eventAndGroupNames.contains("-")) {
            val names = eventAndGroupNames.split("-")
            if(names.size == 2)
                addEvent(names[0], names[1], customProperties)
            else
                DebugLogger.error("The combination of the event and group string is invalid, resulting in a size that is not equal to 2.")
        }else {
            DebugLogger.error("The combination of the event and group string is invalid.")
        }
    }

    /**
     * Tracks events by providing the event and group as separate strings.
     * @param eventName         The name of the event being tracked.
     *                          e.g., "click", "purchase". group property of the event.
     *                          Groups will be created in Apptics. Each group will have several events under it.
     * @param eventGroup        Denotes the group this event belongs to.
     *                          e.g., "navigation", "cart".
     * @param customProperties  Optional Additional properties associated with the event represented as a JSONObject.
     */
    @JvmOverloads
    fun addEvent(eventName: String, eventGroup: String, customProperties: JSONObject? = null) {
        // The prefix check ignores case, so "AP_open" is rejected too.
        if(checkForAppticsEventOrGroup(eventName, eventGroup)){
            DebugLogger.error("Event and group names are reserved in Apptics; they cannot be used as custom events.")
            return
        }
        val validRegex = checkEventRegex(eventName, eventGroup)
        if(!validRegex){
            DebugLogger.error("Invalid event or group name. Please provide a valid one.")
            return
        }
        // A null or empty properties object is sent as null, not as an empty JSON object.
        val finalCustomPropertyJson = if (customProperties != null && customProperties.length() != 0) {
            AppticsAnalytics.engagementManager.segregateCustomEventProperty(customProperties) .also {
                DebugLogger.debug("Event Custom Property JSON: $it")
            }
        } else null
        registerEvent(eventName, eventGroup, finalCustomPropertyJson)
    }

    /**
     * @param event  [DefinedEventOperator] Event object interface to register Events.
     */
    fun addEvent(event: DefinedEventOperator) {
        // This path skips the reserved-prefix and name-format checks and never carries custom
        // properties.
        registerEvent(event.getEvent(), event.getGroup())
    }

    private fun checkEventRegex(event: String, eventGroup: String): Boolean {
        // The name must start with a letter, followed by up to 99 letters, digits or underscores,
        // so it is 1 to 100 characters long. An empty name always fails.
        val regex = Regex("^[a-zA-Z][a-zA-Z0-9_]{0,99}$")
        return regex.matches(event) && regex.matches(eventGroup)
    }

    private fun checkForAppticsEventOrGroup(event: String, eventGroup: String): Boolean{
        return event.startsWith("ap_", true) ||
                eventGroup.startsWith("ap_", true)
    }

    private fun registerEvent(event: String,eventGroup: String, customProperty: JSONObject? = null) {
        // Listeners are notified before the tracker records the event. On the string-based paths
        // they only hear about events that passed validation.
        notifyListeners(event, eventGroup)
        ZAnalyticsGraph.eventTracker.registerEvent(
            event,
            eventGroup,
            customProperty
        )
    }
}
