/*
 * Sets up a named FirebaseApp and manages its FCM device token. Token fetch, token deletion and
 * instance deletion each run on a new single-thread executor and report back on that worker
 * thread. A fetched token is compared with the one saved in the library's shared preferences. Only
 * a changed token resets the registration flag and notifies the application. Callers set that flag
 * again once the token has been registered.
 */
package com.calvodex.notificationlibrary

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.calvodex.notification_library.R
import java.util.concurrent.Executors

object NotificationAccessor {

    /**
     * Builds options from the three identifiers and registers the app under uniqueFirebaseAppName;
     * Firebase throws IllegalStateException if that name is already registered in the process.
     */
    @JvmStatic
    fun initFirebaseApp(context: Context,
                        projectId: String,
                        appId: String,
                        apikey: String,
                        uniqueFirebaseAppName: String): FirebaseApp {

        val firebaseOptions = FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApiKey(apikey)
            .setApplicationId(appId)
            .build()

        return FirebaseApp.initializeApp(context, firebaseOptions, uniqueFirebaseAppName)

    }

    /**
     * getToken blocks, so it runs off the calling thread, and both callbacks are invoked on that
     * worker thread.
     */
    @JvmStatic
    fun fetchFCMDeviceTokenAsync(context: Context, firebaseApp: FirebaseApp, senderId: String, scope: String, notificationDeviceTokenReceiver: NotificationDeviceTokenReceiver) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                val token = FirebaseInstanceId.getInstance(firebaseApp).getToken(senderId, scope)
                // Both a null and an empty token are reported as a failure and leave the stored
                // token unchanged.
                if (!token.isNullOrEmpty()) {
                    // The token is persisted (a new one resetting the registration flag) before the
                    // caller is told, so a registration marked in this callback is kept.
                    setDeviceToken(context, token)
                    notificationDeviceTokenReceiver.onTokenFetchSuccess(token)
                } else {
                    notificationDeviceTokenReceiver.onTokenFetchFailure(Exception("FCM device token is null or empty"))
                }
            } catch (ex: Exception) {
                Log.d("Ex-FCM getDevTokenAsync", ex.toString())
                notificationDeviceTokenReceiver.onTokenFetchFailure(ex)
            }
        }
    }

    /**
     * Deletes the token only when at least one FirebaseApp is initialized; otherwise neither
     * handler runs. The stored token and the registration flag are left as they are.
     */
    @JvmStatic
    fun invalidateFCMDeviceToken(context: Context, firebaseApp: FirebaseApp, senderId: String, scope: String, successHandler: (() -> Unit)? = null, errorHandler: ((ex: Exception) -> Unit)? = null) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                if (FirebaseApp.getApps(context).size > 0) {
                    FirebaseInstanceId.getInstance(firebaseApp).deleteToken(senderId, scope)
                    successHandler?.invoke()
                }
            } catch (ex: Exception) {
                Log.d("Ex-FCM unregister token", ex.toString())
                errorHandler?.invoke(ex)
            }
        }
    }

    /**
     * An empty stored string is treated the same as no stored token.
     */
    private fun getDeviceToken(context: Context): String? {
        return NotificationSharedPrefHelper.getInstance(context).getString(context.getString(R.string.com_calvodex_notification_lib_device_token), null)?.takeIf { it.isNotEmpty() }
    }

    /**
     * Example: stored "A", new "A" does nothing; new "B" clears the flag, stores "B" and calls
     * onTokenUpdated. The first token always differs from the stored null.
     */
    private fun setDeviceToken(context: Context, newToken: String) {
        if (getDeviceToken(context) != newToken) {
            setNotificationTokenRegistrationStatus(context, false)
            NotificationSharedPrefHelper.putString(context, R.string.com_calvodex_notification_lib_device_token, newToken)
            (context.applicationContext as? NotificationServiceReceiver)?.onTokenUpdated()
        }
    }

    /**
     * Returns false when the flag has never been written.
     */
    @JvmStatic
    fun isNotificationTokenRegistered(context: Context): Boolean {
        return NotificationSharedPrefHelper
            .getInstance(context)
            .getBoolean(context.getString(R.string.notificationTokenRegistrationStatus), false)
    }

    @JvmStatic
    fun setNotificationTokenRegistrationStatus(context: Context, value: Boolean) {
        NotificationSharedPrefHelper.putBoolean(context, R.string.notificationTokenRegistrationStatus, value)
    }

    fun deleteFirebaseInstance(context: Context, firebaseApp: FirebaseApp) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                if (FirebaseApp.getApps(context).size > 0) {
                    FirebaseInstanceId.getInstance(firebaseApp).deleteInstanceId()
                }
            } catch (ex: Exception) {
                Log.d("Ex-FCM unregister token", ex.toString())
            }
        }
    }
}
