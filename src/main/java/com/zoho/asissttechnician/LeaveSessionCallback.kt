package com.zoho.asissttechnician

/**
 *<p>LeaveSessionCallback interface represents the callback function for handling the leave
 * session result during a remote support session.
 *This interface specifically defines the methods to be implemented by the
 * caller to handle the leave session action and its result.
 */
interface LeaveSessionCallback : AssistEvents {

    /**
     * <p>Method gets notified to the caller as soon as the particular user has been disconnected from remote support session.
     */
    fun onDisconnected()

    /**
     * <p>Method is invoked when the remote support session has expired.
     */
    fun onSessionExpired()

    /**
     * <p>Method is invoked when session connect has been timed out due to slow network.
     * You need to run the request again once the network is up or after some time.
     */
    fun onSessionTimeOut()

    /**
     * <p>Method is invoked when no one is connected to the socket server.
     */
    fun onReconnectLaterReceived()

    /**
     * <p>This function is invoked when any other unexpected exception has occurred while connecting to Assist-Server.
     *
     * @param exception error message from Assist-Server
     */
    fun onConnectError(exception:String)
}
