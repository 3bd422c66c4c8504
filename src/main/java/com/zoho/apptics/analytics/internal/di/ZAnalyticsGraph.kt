/*
 * Lazily built, process-wide analytics trackers; each is created on first access and then reused.
 */
package com.zoho.apptics.analytics.internal.di

import com.zoho.apptics.analytics.internal.api.ApiTracker
import com.zoho.apptics.analytics.internal.event.EventTracker
import com.zoho.apptics.analytics.internal.screen.ScreenTracker
import com.zoho.apptics.analytics.internal.session.SessionTracker
import com.zoho.apptics.core.di.AppticsCoreGraph
import android.content.Context

/**
 * The analytics module's trackers, created on first use.
 */
internal object ZAnalyticsGraph {

    val screenTracker by lazy { ScreenTracker() }

    /**
     * Gets the same ScreenTracker instance, so events are tagged with the screen that tracker last
     * recorded.
     */
    val eventTracker by lazy { EventTracker(screenTracker) }

    val apiTracker by lazy { ApiTracker() }

    val sessionTracker by lazy {
        // Needs AppticsCoreGraph.appContext to exist when the session tracker is first used.
        SessionTracker(AppticsCoreGraph.appContext.getSharedPreferences("apptics_analytics", Context.MODE_PRIVATE))
    }
}
