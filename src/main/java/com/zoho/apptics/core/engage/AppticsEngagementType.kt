/*
 * A kind's lower-case name keys its JSON array in the stored batches.
 */
package com.zoho.apptics.core.engage

enum class AppticsEngagementType {
    SESSION,
    SCREEN,
    EVENT,
    API,
    APP_UPDATES_POPUP
}
