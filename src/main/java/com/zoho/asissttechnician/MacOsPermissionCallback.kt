package com.zoho.asissttechnician

/**
 *
 * <p>MacOSPermissionCallback interface represents the callback function for receiving the response of app trusted and captured status on macOS.
 * This specifically defines the method to be implemented by the caller to receive and handle the trusted and captured status during the macOS permission process.
 */
interface MacOsPermissionCallback : AssistEvents {

    /**
     * <p>Method invoked after receiving the response for app trusted and captured status request
     *
     * @param appTrusted          boolean value to denote whether the app is trusted or not.
     * @param appCaptured         boolean value to denote whether the app is captured or not.
     */
    fun onAppTrustedAndCapturedStatusResponse(appTrusted : Boolean, appCaptured : Boolean)
}
