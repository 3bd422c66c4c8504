/*
 * Each style also carries an integer value next to its name.
 */
package com.zoho.apptics.appupdates

/**
 * How an update alert is shown: Apptics' own dialog, or Play's in-app update flow.
 */
enum class AlertType(val value: Int) {
    APPTICS_CUSTOM(1),
    PLAY_CORE(2)
}
