/*
 * Callbacks for fetchFCMDeviceTokenAsync, both invoked on its worker thread.
 */
package com.calvodex.notificationlibrary

import org.json.JSONException

interface NotificationDeviceTokenReceiver {

    @Throws(JSONException::class)
    fun onTokenFetchSuccess(token: String)
    fun onTokenFetchFailure(exception: Exception)

}
