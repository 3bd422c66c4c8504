/*
 * Shows the Google Play in-app review prompt for an action when two gates pass: the action's
 * stored flag is still true, and two whole days have passed since a shared stored timestamp. The
 * timestamp is rewritten during the check itself, before any dialog appears. The action's flag is
 * cleared only after the review flow succeeds, and the caller learns of that through the
 * didReviewHappen callback.
 */
package com.calvodex.uem.framework.rating

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.review.ReviewManagerFactory
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.storage.PersistenceHelper
import java.util.Date

object RatingsManager {
    fun checkAndShowInAppRating(
        context: Activity,
        action: RatingAction,
        persistenceHelper: PersistenceHelper,
        didReviewHappen: (result: Pair<Boolean, String>) -> Unit
    ) {
        // The date check runs only when the flag is true, so a cleared action never updates the
        // stored timestamp.
        if (persistenceHelper.getBoolean(
                action.actionToPersist,
                true
            ) && checkDateToShowInAppRating(persistenceHelper)
        ) {
            // Posts to the main looper from any calling thread and waits 2000 ms before requesting
            // the review flow.
            Handler(Looper.getMainLooper()).postDelayed({
                showInAppReviewDialog(
                    context,
                    persistenceHelper,
                    action,
                    didReviewHappen
                )
            }, 2000)
        }
    }

    private const val RATING_SHOWN_DATE = "RatingShownDate"
    private fun showInAppReviewDialog(
        activity: Activity,
        persistenceHelper: PersistenceHelper,
        ratingActions: RatingAction,
        didReviewHappen: (result: Pair<Boolean, String>) -> Unit
    ) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val flow = manager.launchReviewFlow(activity, task.result)
                flow.addOnCompleteListener { flowTask ->
                    if (flowTask.isSuccessful) {
                        // The callback fires only on a successful flow, before the flag is
                        // cleared; failures give no callback.
                        didReviewHappen.invoke(Pair(true, flowTask.toString()))
                        persistenceHelper.putBoolean(
                            ratingActions.actionToPersist, false
                        )
                    }
                    LogMaster.debug("javaClass", flowTask.toString())
                    LogMaster.debug("javaClass", "Rating success ${flowTask.isSuccessful}")
                }
            } else {
                LogMaster.debug("javaClass", "task failure")
            }
        }
    }

    // Allows the rating prompt on first use and then at most once every two days
    private fun checkDateToShowInAppRating(persistenceHelper: PersistenceHelper): Boolean {
        try {
            val currentDate = Date(System.currentTimeMillis())
            val currentDateMilli = currentDate.time
            // A missing value reads as "0"; a non-numeric one throws NumberFormatException, which
            // is caught below and returns false.
            val alreadySetDateMilli =
                persistenceHelper.getString(RATING_SHOWN_DATE, "0").toLong()
            val alreadySetDate = Date(alreadySetDateMilli)
            when (alreadySetDateMilli) {
                0L -> {
                    persistenceHelper.putString(RATING_SHOWN_DATE, currentDateMilli.toString())
                }
                else -> {
                    // Example: a timestamp stored 47 hours ago gives 1 day, so this returns false;
                    // 72 hours gives 3, so the timestamp is renewed and this returns true.
                    if (compareDates(alreadySetDate, currentDate) >= 2) {
                        persistenceHelper.putString(RATING_SHOWN_DATE, currentDateMilli.toString())
                    } else {
                        return false
                    }
                }
            }
            return true
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    private fun compareDates(alreadySetDate: Date, currentDate: Date): Long {
        val diff: Long = currentDate.time - alreadySetDate.time
        val seconds = diff / 1000
        val minute = seconds / 60
        val hours = minute / 60
        val days = hours / 24
        // Division truncates toward zero, and a stored time in the future clamps to 0, which
        // blocks the prompt.
        return if (days < 0) 0 else days
    }
}
