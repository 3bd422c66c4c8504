/*
 * Connects analytics to the Apptics core lifecycle hooks. Each listener getter checks its
 * AppticsAnalytics switch at the moment it is read and builds a fresh listener, returning null
 * when the switch is off. App start opens a session, and app stop closes it and then processes the
 * engagements still held in memory. Engagements from all trackers reach the core EngagementManager
 * through addEngagementData.
 */
package com.zoho.apptics.analytics

import android.content.SharedPreferences
import com.zoho.apptics.analytics.internal.AppticsActivityLifeCycle
import com.zoho.apptics.analytics.internal.AppticsFragmentLifeCycle
import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.EngagementManager
import com.zoho.apptics.core.lifecycle.AppLifeCycleEvents
import com.zoho.apptics.core.lifecycle.AppLifeCycleListener

/**
 * The analytics module, registered by name from Apptics.init: sessions on app start/stop and
 * screens on activity/fragment start/stop, as AppticsAnalytics' automatic tracking switches say.
 */
internal object AnalyticsModuleImpl : AppticsModule(), AnalyticsModule {

    override val moduleName: Modules
        get() = Modules.ANALYTICS

    override val moduleAppLifeCycle: AppLifeCycleListener?
        get() = if (!AppticsAnalytics.automaticSessionsTrackingStatus) null else object : AppLifeCycleListener {
            override fun onLifeCycleEvent(event: AppLifeCycleEvents) {
                // Events other than ON_START and ON_STOP are ignored.
                when (event) {
                    AppLifeCycleEvents.ON_START -> ZAnalyticsGraph.sessionTracker.startSession()
                    AppLifeCycleEvents.ON_STOP -> {
                        ZAnalyticsGraph.sessionTracker.endSession()
                        // Runs after endSession, so in-memory engagements are processed each time
                        // the app goes to the background.
                        engagementManager().processInMemEngagements()
                    }
                }
            }
        }

    override val moduleActivityLifeCycle: AppticsActivityLifeCycle?
        get() = if (AppticsAnalytics.automaticActivityTrackingStatus) AppticsActivityLifeCycle(ZAnalyticsGraph.screenTracker) else null

    override val moduleFragmentLifeCycle: AppticsFragmentLifeCycle?
        get() = if (AppticsAnalytics.automaticFragmentTrackingStatus) AppticsFragmentLifeCycle(ZAnalyticsGraph.screenTracker) else null

    override fun onInit() {}

    override val popupTheme: Int
        get() = popupThemeRes

    /**
     * Read from the private "apptics_engagement" preferences file through
     * AppticsModule.getPreference, which opens it again on each access.
     */
    override val engagementPreference: SharedPreferences
        get() = getPreference("apptics_engagement")

    override val engagementContext
        get() = AppticsCoreGraph.appContext

    override fun engagementManager(): EngagementManager = AppticsCoreGraph.engagementManager

    override fun addEngagementData(engagement: AppticsEngagement) {
        engagementManager().processEngagement(engagement)
    }
}
