/*
 * Sets up Firebase with explicit project options, fetches the FCM device token, keeps the stored
 * copy in NotificationSharedPrefHelper current, and deletes the token on request. initFirebaseApp
 * has to run first, because the other calls go through FirebaseMessaging.getInstance(), which
 * needs the default FirebaseApp. A fetched token goes first to the caller's
 * NotificationDeviceTokenReceiver and then to setDeviceToken. That step resets the registered flag
 * and notifies the application when the token changes.
 */
package com.calvodex.uem.framework.notifications

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.notifications.sharedpreference.NotificationSharedPrefHelper
import java.util.concurrent.Executors

object NotificationAccessor {

    @Throws(Exception::class)
    fun initFirebaseApp(
        context: Context,
        projectId: String,
        appId: String,
        apikey: String
    ) {
        val firebaseOptions: FirebaseOptions = FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApiKey(apikey)
            .setApplicationId(appId)
            .build()
        // This creates the default app, so calling it a second time throws.
        // checkFirebaseAppAlreadyInitialized can be used as a guard.
        FirebaseApp.initializeApp(context, firebaseOptions)
    }

    fun fetchFCMDeviceToken(
        context: Context,
        receiver: NotificationDeviceTokenReceiver
    ) {
        // The executor thread only starts the token Task. Listeners added without an executor run
        // on the main thread, but the catch path below reports failure on this background thread.
        Executors.newSingleThreadExecutor().execute {
            try {
                val firebaseMessaging = FirebaseMessaging.getInstance()
                firebaseMessaging.token.apply {
                    addOnSuccessListener {
                        // Here result is the Task's result, reached through apply.
                        if (result.isNullOrEmpty()) {
                            receiver.onTokenFetchFailure(
                                Exception("FCM device token is null or empty")
                            )
                        } else {
                            result?.let {
                                // The receiver hears of the token before it is persisted, so it
                                // cannot yet read the new value from NotificationSharedPrefHelper.
                                receiver.onTokenFetchSuccess(it)
                                setDeviceToken(context, it)
                            }
                        }
                    }
                    // An asynchronous fetch failure is logged and passed to onTokenFetchFailure,
                    // as are an empty token and a thrown exception.
                    addOnFailureListener { ex ->
                        LogMaster.debug("UEMMOBILEFW", "FCM Token fetch failed $ex")
                        receiver.onTokenFetchFailure(ex)
                    }
                }

            } catch (e: Exception) {
                LogMaster.debug("UEMMOBILEFW", "Ex-FCM getDevTokenAsync $e")
                receiver.onTokenFetchFailure(e)
            }
        }
    }

    fun invalidateFCMDeviceToken(
        context: Context,
        successHandler: (() -> Unit)? = null,
        errorHandler: ((Exception) -> Unit)? = null
    ) {
        try {
            if (checkFirebaseAppAlreadyInitialized(context)) {
                // deleteToken returns a Task that is not awaited. successHandler runs once the
                // request is issued, not when deletion finishes. If no FirebaseApp exists, neither
                // handler is called.
                FirebaseMessaging.getInstance().deleteToken()
                successHandler?.invoke()
            }
        } catch (e: Exception) {
            LogMaster.debug("UEMMOBILEFW", "Ex-FCM unregister token $e")
            errorHandler?.invoke(e)
        }
    }

    private fun setDeviceToken(context: Context, token: String) {
        // An unchanged token is a no-op. A new one is marked unregistered so later code
        // re-registers it with the server.
        if (NotificationSharedPrefHelper.deviceToken != token) {
            NotificationSharedPrefHelper.setDeviceTokenRegistered(false)
            NotificationSharedPrefHelper.deviceToken = token
            (context.applicationContext as? NotificationServiceReceiver)?.onTokenUpdated()
        }
    }

    /**
     * This counts any FirebaseApp for the context, not only the default one.
     */
    fun checkFirebaseAppAlreadyInitialized(context: Context) =
        FirebaseApp.getApps(context).size > 0

}
