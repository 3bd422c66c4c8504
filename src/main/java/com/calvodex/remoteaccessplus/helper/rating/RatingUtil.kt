/*
 * Decides whether to ask for a Play in-app review after a user action, and if so starts the review
 * flow two seconds later on the main thread. An action qualifies while its own flag is still true
 * and at least two whole days have passed since the stored date. When that date check passes, it
 * also writes the current time. If launching the review reports success, the action is tracked and
 * its flag is set to false, so it never qualifies again.
 */
package com.calvodex.remoteaccessplus.helper.rating

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.review.ReviewManagerFactory
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import java.util.Date

/**To Preform In App Rating
 * [checkAndShowInAppRating] will check the need for In App Rating for the given action which is passed as params
 */

object RatingUtil {

    /**
     * Key for the last prompt time, stored as epoch milliseconds in string form; a missing value
     * reads as "0".
     */
    private const val RATING_SHOWN_DATE = "RatingShownDate"

    /**
     * The action flag is checked first, so the date is only read and possibly rewritten for
     * actions that still qualify.
     */
    fun checkAndShowInAppRating(context: Activity, action: RatingActions) {
        if (LocalPersistenceService.getInstance()
                .getBoolean(action.persistenceString, true) && checkDateToShowInAppRating()
        )
            // Posting to the main looper makes the review request start on the UI thread, whatever
            // thread called this.
            Handler(Looper.getMainLooper()).postDelayed(
                { showInAppReviewDialog(context, action) },
                2000
            )
    }

    /**
     * Provide condition to show in app rating is open
     */
    private fun checkDateToShowInAppRating(): Boolean {
        return try {
            val todayDate: Date = Date(System.currentTimeMillis())
            var todayDateInLong: Long = todayDate.time
            val ratingShownDate =
                LocalPersistenceService.getInstance().getString(RATING_SHOWN_DATE, "0").toLong()
            when {
                // First call ever: records the current time and allows the prompt right away.
                ratingShownDate == 0L -> {
                    LocalPersistenceService.getInstance()
                        .putString(RATING_SHOWN_DATE, todayDateInLong.toString())
                    true
                }
                // Example: stored at noon on day 10 and now noon on day 12 gives 2, so it passes
                // and now becomes the new start; noon on day 11 gives 1 and fails.
                compareDates(Date(ratingShownDate), todayDate) >= 2L -> {
                    LocalPersistenceService.getInstance()
                        .putString(RATING_SHOWN_DATE, todayDateInLong.toString())
                    true
                }
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Provide the number of whole days between the two dates, never negative
     * @param alreadySetDate Already set date show when it showing for the first time
     * @param todayDate Current Date
     */
    private fun compareDates(alreadySetDate: Date, todayDate: Date): Long {
        // Integer division by 86,400,000 ms drops the partial day, so 47 hours counts as 1.
        val dayDiff = (todayDate.time - alreadySetDate.time) / (1000 * 60 * 60 * 24)
        // A stored time later than now is clamped to 0, which keeps the prompt from showing.
        return if (dayDiff < 0) 0 else dayDiff
    }
    /**
     * [showInAppReviewDialog] mange the task of see status of in app rating and do the rest
     */
    private fun showInAppReviewDialog(
        activity: Activity,
        ratingActions: RatingActions
    ) {
        // requestReviewFlow has to succeed first, because launchReviewFlow needs the ReviewInfo
        // from its result.
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().apply {
            addOnCompleteListener { task ->
                when {
                    task.isSuccessful -> {
                        manager.launchReviewFlow(activity, task.result).apply {
                            addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    val map = HashMap<String, Any>()
                                    map["Review Status"] = task.toString()
                                    trackInAppRating(ratingActions, map)
                                    LocalPersistenceService.getInstance().putBoolean(ratingActions.persistenceString, false)
                                }

                                RAPLogger.debug("javaClass", task.toString())
                                RAPLogger.debug("javaClass","Rating success ${task.isSuccessful}")
                            }
                        }
                    }
                    else -> {
                        RAPLogger.debug("javaClass","task failure")
                    }
                }
            }
        }
    }

    /**
     * Each action sends its own event with the review task's text attached; a new RatingActions
     * constant needs its own branch here.
     */
    private fun trackInAppRating(action: RatingActions, data : HashMap<String, Any>)
    {
        when(action)
        {
            RatingActions.CMD_PROMPT -> TrackingService.addEventWithMap("In_App_Rating",   "In_App_Rating_Cmd_Prompt_Shown", data)
            RatingActions.REMOTE_CONTROL -> TrackingService.addEventWithMap("In_App_Rating_Remote_control_Shown",   "In_App_Rating", data)
            RatingActions.SHUTDOWN -> TrackingService.addEventWithMap("In_App_Rating_Remote_Shutdown_Shown",   "In_App_Rating", data)
            RatingActions.RESTART -> TrackingService.addEventWithMap("In_App_Rating_Restart_Shown",   "In_App_Rating", data)
        }
    }
}
