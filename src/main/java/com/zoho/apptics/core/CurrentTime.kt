package com.zoho.apptics.core

/**
 * Current time in milliseconds since the epoch.
 */
fun getCurrentTime(): Long = System.currentTimeMillis()
