package com.zoho.apptics.core.feedback

import android.content.Context
import androidx.work.ListenableWorker
import org.json.JSONArray

/**
 * There are two ways to send feedback. sendFeedbackInstantlyWithoutRetry sends directly and
 * reports a FeedbackSyncStatus. addFeedback stores the feedback and returns its rowId. That rowId
 * is the value passed to sendFeedbackViaServiceManager, sendFeedbackViaWorkManager and
 * clearFeedback. clearFeedback is the only member that is not suspending, so it can be called
 * outside a coroutine. In addFeedback every argument except feedInfo is optional, and an omitted
 * attachment list defaults to an empty ArrayList.
 */
interface FeedbackManager {

    /**
     * Initialize the components for Feedback collection.
     *
     * @param context   Accepts Context
     */
    fun appticsCoreInitializer(context: Context)

    /**
     * Method to send the feedback to the Apptics servers using kotlin coroutines.
     *
     * @param feedInfo Accepts String in JSON format.
     * @param userId Accepts String value for the user private key.
     * @param guestMam Accepts String value for the user mail id.
     * @param logs Accepts String value for the user log.
     * @param diagnostics Accepts String value for the Diagnostics/Screen Shot.
     * @param attachments Accept the list of attachment file names.
     *
     * @return FeedbackSyncStatus Returns a status enum for the overall feedback sync.
     */
    suspend fun sendFeedbackInstantlyWithoutRetry(
        feedInfo: String,
        userId: String?,
        guestMam: String?,
        logs: StringBuilder?,
        diagnostics: StringBuilder?,
        attachments: ArrayList<String>
    ): FeedbackSyncStatus

    /**
     * Method to store feedback in the Apptics database.
     *
     * @param feedInfo Accepts String in JSON format.
     * @param userId Accepts String value for the user private key.
     * @param guestMam Accepts String value for the user mail id.
     * @param logs Accepts String value for the user log.
     * @param diagnostics Accepts String value for the Diagnostics/Screen Shot.
     * @param attachments Accept the list of attachment file names.
     *
     * @return Int Feedback unique rowId assigned by Apptics DB.
     */
    suspend fun addFeedback(
        feedInfo: String,
        userId: String? = null,
        guestMam: String? = null,
        logs: StringBuilder? = null,
        diagnostics: StringBuilder? = null,
        attachments: ArrayList<String> = ArrayList()
    ): Int

    /**
     * Method returns feedback data from DB.
     *
     * @return Array of feedbacks
     */
    suspend fun getPendingFeedbacks(): JSONArray

    /**
     * Method to sync a feedback from the database to the Apptics server.
     *
     * @param feedbackRowId Accepts int feedback id.
     *
     * @return status of the sync request.
     */
    suspend fun sendFeedbackViaServiceManager(feedbackRowId: Int): FeedbackServiceStatus

    /**
     * Method to clear feedback rows when it has been successfully sent.
     *
     * @param feedbackRowId Accepts int feedback id.
     */
    fun clearFeedback(feedbackRowId: Int)

    /**
     * Method to sync a feedback from the database to the Apptics server through WorkManager.
     *
     * @param feedbackRowId Accepts int feedback id.
     *
     * @return the worker result
     */
    suspend fun sendFeedbackViaWorkManager(feedbackRowId: Int): ListenableWorker.Result
}
