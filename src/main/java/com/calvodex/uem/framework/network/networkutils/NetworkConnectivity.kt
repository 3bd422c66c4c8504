/*
 * Reports whether the active network is connected, and answers true when no app context or
 * connectivity service can be had.
 */
package com.calvodex.uem.framework.network.networkutils

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.uem.framework.helper.Utilities

/**
 * True when the device has a connected network. Without an app context to ask, the request is let
 * through and fails on its own if the network is down.
 */
@Suppress("DEPRECATION")
fun isDeviceConnectedToNetwork(): Boolean {
    val context = Utilities.appContext ?: return true
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
    // With no active network the left side is null, which is not equal to true, so the result is
    // false.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
