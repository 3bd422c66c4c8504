package com.zoho.apptics.core

/**
 * Current time in milliseconds since the epoch, read as a property.
 */
val currentTime: Long
    get() = getCurrentTime()
