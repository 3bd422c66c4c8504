/*
 * Suspends until the shared engagement manager has finished flushing.
 */
package com.zoho.apptics.analytics

/**
 * Stores the engagements still held in memory.
 */
internal suspend fun flushAnalytics() {
    AppticsAnalytics.engagementManager.flush()
}
