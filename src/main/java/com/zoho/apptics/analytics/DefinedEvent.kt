/*
 * Maps an analytics event name and group name onto a fixed catalogue of predefined events. Five
 * enums each hold one group's events, and every constant keeps its enum's default group string, so
 * one group value covers a whole enum. The companion lookup first picks the enum whose group
 * matches the given group name, then scans only that enum for the event name, both compared
 * without regard to case, and returns the matching constant or null.
 */
package com.zoho.apptics.analytics

import java.util.Locale

/**
 * Holds no state of its own; it only namespaces the enums and the lookup in its companion.
 */
internal class DefinedEvent {
    /**
     * groupName has a default and no constant overrides it, so all fourteen constants here report
     * "ap_app_life_cycle" from getGroup.
     */
    enum class AP_APP_LIFE_CYCLE(private val groupName: String = "ap_app_life_cycle", private val eventName: String) : DefinedEventOperator {
        AP_APP_INSTALL(eventName = "ap_app_install"),
        AP_APP_UNINSTALL(eventName = "ap_app_uninstall"),
        AP_APP_UPDATE(eventName = "ap_app_update"),
        AP_APP_CRACKED(eventName = "ap_app_cracked"),
        AP_APP_OPEN(eventName = "ap_app_open"),
        AP_APP_CLEAR_DATA(eventName = "ap_app_clear_data"),
        AP_APP_FOREGROUND(eventName = "ap_app_foreground"),
        AP_APP_BACKGROUND(eventName = "ap_app_background"),
        AP_APP_TERMINATE(eventName = "ap_app_terminate"),
        AP_APP_OUT_OF_MEMORY(eventName = "ap_app_out_of_memory"),
        AP_APP_FIRST_OPEN(eventName = "ap_app_first_open"),
        AP_APP_LAUNCHING(eventName = "ap_app_launching"),
        AP_APP_RESIGN_ACTIVE(eventName = "ap_app_resign_active"),
        AP_APP_WILL_CONNECT(eventName = "ap_app_will_connect");

        override fun getEvent(): String {
            return this.eventName

        }

        override fun getGroup(): String {
            return this.groupName
        }
    }

    enum class AP_USER_LIFE_CYCLE(private val groupName: String = "ap_user_life_cycle", private val eventName: String) : DefinedEventOperator {
        AP_USER_SIGNUP(eventName = "ap_user_signup"),
        AP_USER_LOGIN(eventName = "ap_user_login"),
        AP_USER_LOGOUT(eventName = "ap_user_logout");

        override fun getEvent(): String {
            return this.eventName

        }

        override fun getGroup(): String {
            return this.groupName
        }
    }

    enum class AP_APPLICATION(private val groupName: String = "ap_application", private val eventName: String) : DefinedEventOperator {
        AP_DEEP_LINK_OPEN(eventName = "ap_deep_link_open"),
        AP_DEEP_LINK_UPDATE(eventName = "ap_deep_link_update"),
        AP_DEEP_LINK_FIRST_OPEN(eventName = "ap_deep_link_first_open"),
        AP_IN_APP_PURCHASE(eventName = "ap_in_app_purchase"),
        AP_NOTIFICATION_RECEIVE(eventName = "ap_notification_receive"),
        AP_NOTIFICATION_OPEN(eventName = "ap_notification_open"),
        AP_NOTIFICATION_DISMISS(eventName = "ap_notification_dismiss"),
        AP_NOTIFICATION_FOREGROUND(eventName = "ap_notification_foreground"),
        AP_SEARCH(eventName = "ap_search"),
        AP_SHARE(eventName = "ap_share"),
        AP_BATTERY_LOW(eventName = "ap_battery_low"),
        AP_BATTERY_FULL(eventName = "ap_battery_full"),
        AP_LOW_POWER_MODE_ON(eventName = "ap_low_power_mode_on"),
        AP_LOW_POWER_MODE_OFF(eventName = "ap_low_power_mode_off");

        override fun getEvent(): String {
            return this.eventName

        }

        override fun getGroup(): String {
            return this.groupName
        }
    }

    /**
     * The lookup selects this enum through AP_SWITCH_THEME_DARK's group; any constant would serve,
     * since all six share "ap_others".
     */
    enum class AP_OTHERS(private val groupName: String = "ap_others", private val eventName: String) : DefinedEventOperator {
        AP_NETWORK_REACHABILITY_CHANGE(eventName = "ap_network_reachability_change"),
        AP_SWITCH_THEME_LIGHT(eventName = "ap_switch_theme_light"),
        AP_SWITCH_THEME_DARK(eventName = "ap_switch_theme_dark"),
        AP_SWITCH_THEME_CUSTOM(eventName = "ap_switch_theme_custom"),
        AP_SWITCH_ORIENTATION_LANDSCAPE(eventName = "ap_switch_orientation_landscape"),
        AP_SWITCH_ORIENTATION_PORTRAIT(eventName = "ap_switch_orientation_portrait");

        override fun getEvent(): String {
            return this.eventName

        }

        override fun getGroup(): String {
            return this.groupName
        }
    }

    enum class AP_OS(private val groupName: String = "ap_os", private val eventName: String) : DefinedEventOperator {
        AP_OS_UPDATE(eventName = "ap_os_update"),
        AP_OS_UNSUPPORTED(eventName = "ap_os_unsupported");

        override fun getEvent(): String {
            return this.eventName

        }

        override fun getGroup(): String {
            return this.groupName
        }

    }

    companion object {
        /**
         * Used to retrieve a particular defined event for the event name and group name.
         *
         * @param eventName Event Name
         * @param groupName Group Name
         * @return [DefinedEventOperator]
         */
        fun getDefinedEventOperator(eventName: String, groupName: String): DefinedEventOperator? {
            // Any exception thrown while matching is swallowed and control falls through to the
            // final return, so callers only ever get a constant or null.
            try {
                when (groupName.lowercase(Locale.ROOT)) {
                    // Each branch key is the enum's group read from one of its constants, so the
                    // branches follow the enum defaults instead of repeating the strings.
                    AP_APP_LIFE_CYCLE.AP_APP_INSTALL.getGroup().lowercase(Locale.ROOT) -> {
                        // Only the chosen enum is scanned: ("AP_OS_UPDATE", "ap_app_life_cycle")
                        // enters this branch, finds no match, and ends at return null, because
                        // when takes just one branch.
                        AP_APP_LIFE_CYCLE.values().forEach { definedEvent ->
                            if (definedEvent.getEvent().equals(eventName, true)) return definedEvent
                        }
                    }

                    AP_USER_LIFE_CYCLE.AP_USER_SIGNUP.getGroup().lowercase(Locale.ROOT) -> {
                        AP_USER_LIFE_CYCLE.values().forEach { definedEvent ->
                            if (definedEvent.getEvent().equals(eventName, true)) return definedEvent
                        }
                    }

                    AP_APPLICATION.AP_DEEP_LINK_OPEN.getGroup().lowercase(Locale.ROOT) -> {
                        AP_APPLICATION.values().forEach { definedEvent ->
                            if (definedEvent.getEvent().equals(eventName, true)) return definedEvent
                        }
                    }

                    AP_OTHERS.AP_SWITCH_THEME_DARK.getGroup().lowercase(Locale.ROOT) -> {
                        AP_OTHERS.values().forEach { definedEvent ->
                            if (definedEvent.getEvent().equals(eventName, true)) return definedEvent
                        }
                    }

                    // For ("Ap_Os_Update", "AP_OS") the group lowers to "ap_os" and lands here;
                    // equals with ignoreCase then matches AP_OS_UPDATE, which is returned at once
                    // from inside forEach.
                    AP_OS.AP_OS_UPDATE.getGroup().lowercase(Locale.ROOT) -> {
                        AP_OS.values().forEach { definedEvent ->
                            if (definedEvent.getEvent().equals(eventName, true)) return definedEvent
                        }
                    }
                }
            } catch (ignored: Exception) {
            }

            // Reached for an unknown group, for an event name absent from the chosen group, or
            // after a swallowed exception.
            return null
        }
    }
}
