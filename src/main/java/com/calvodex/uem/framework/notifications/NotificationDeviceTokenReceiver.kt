package com.calvodex.uem.framework.notifications

/**
 * Callbacks from fetchFCMDeviceToken: one non-empty token, or one exception.
 */
interface NotificationDeviceTokenReceiver {
    fun onTokenFetchSuccess(token: String)
    fun onTokenFetchFailure(exception: Exception)
}
