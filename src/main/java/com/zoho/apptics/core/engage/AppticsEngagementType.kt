package com.zoho.apptics.core.engage

enum class AppticsEngagementType {
    APP_UPDATES_POPUP
}
