/*
 * String constants for remote control: overall connection success or failure, websocket connection
 * results, and cloud agent status check API results with timeout and re-call values. A view
 * desktop connect success value is also included.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object RemoteControlEvents {

    const val CONNECTION_SUCCESS = "Connection_Success"
    const val CONNECT_FAILED = "Connect_Failed"

    //sockets
    const val WEBSOCKET_CONNECTION_SUCCESS = "websocket_connection_success"
    const val WEBSOCKET_CONNECTION_FAIL = "websocket_connetion_fail"

    //agent status
    const val CLOUD_AGENT_CHECK_STATUS_API_SUCCESS = "Cloud_Agent_Check_Status_API_Success"
    const val CLOUD_AGENT_CHECK_STATUS_API_FAILED = "Cloud_Agent_Check_Status_API_Failed"
    const val CLOUD_AGENT_CHECK_STATUS_TIMEOUT = "Cloud_Agent_Check_Status_Timeout"
    const val CLOUD_AGENT_CHECK_STATUS_API_RE_CALLED = "Cloud_Agent_Check_Status_API_ReCalled"

    const val VIEW_DESKTOP_CONNECT_SUCCESS = "viewdesktop_connect_success"
}
