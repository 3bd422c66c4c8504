package com.zoho.apptics.analytics

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph

object AppticsScreenTracker {

    /**
     * @param screenName [String] Method to Start Screen Duration.
     *
     * @return screenStartTimeStamp [Long]
     * */
    fun inScreen(screenName : String) : Long{
        DebugLogger.debug("$screenName screen attached.")
        // Keep the returned value and pass it to outScreen. It is what ties the start and end of
        // one screen visit together.
        return ZAnalyticsGraph.screenTracker.processInScreen(screenName)
    }

    /**
     * @param screenStartTimeStamp [Long] Method to stop screen duration time.
     *
     * */
    fun outScreen(screenStartTimeStamp: Long) {
        ZAnalyticsGraph.screenTracker.processOutScreen(screenStartTimeStamp)
        DebugLogger.debug("$screenStartTimeStamp screen detached")
    }
}
