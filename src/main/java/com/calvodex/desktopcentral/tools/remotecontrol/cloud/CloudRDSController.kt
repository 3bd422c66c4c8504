/*
 * Opens a cloud remote-access streaming screen for a session, then keeps POSTing a status check
 * for the target agent and records analytics events along the way. startRemoteControlSession reads
 * the user name and email from shared preferences. It launches StreamScreenArgs only when the
 * session key is non-empty, then starts the check. The private checkAgentStatusAndLogHistory calls
 * itself from its own success callback until a response reports the service as "true" or
 * reqTimeOut as "true", or until a request fails. Results go only to TrackingService; nothing is
 * returned to the caller.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud

import android.content.Context
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRDSAgentStatusModel
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRdsSessionModel
import com.calvodex.remoteaccessplus.R
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import com.zoho.zanalytics.ZAEvents
import org.json.JSONObject

class CloudRDSController { companion object {
        /**
         * Starts a cloud remote control streaming session and then checks the agent status
         * @param context from which the function is called
         * @param data the object that is to be pass to Streaming feature
         * */
        @JvmStatic
        fun startRemoteControlSession(context: Context, data: CloudRdsSessionModel) {
            // Any exception thrown while reading preferences, launching the stream or starting the
            // check is logged and swallowed, so the caller gets no sign of failure.
            try {
                val sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                // A missing user name or email falls back to an empty string.
                val userName = sharedPreferences.getString(context.getString(R.string.user_name), "")
                val email = sharedPreferences.getString(context.getString(R.string.email), "")
                // With an empty session key, no stream is launched and no status check runs.
                if (data.sessionKey.isNotEmpty()) {
                    StreamScreenArgs(userName,email, data.sessionKey, ConnectionMode.REMOTE_ACCESS, src = "RAP_Android_Tech").launch(context)
                    // The status check starts right after launch; it does not wait for the stream
                    // to connect.
                    checkAgentStatusAndLogHistory(context, data)
                }
            } catch (e: Exception) {
                Log.d("RDS_CONNECT_CLOUD", e.toString())
            }
        }

        private fun checkAgentStatusAndLogHistory(context: Context, data: CloudRdsSessionModel) {
            val requestUrl = "remotecontrol/computers/checkStatus"

            val headerParams = HashMap<String, String>()
            // The resource id and the session key go in the parameter map passed to
            // sendActionRequest, under the names resource_id and session_id.
            headerParams["resource_id"] = data.resId
            headerParams["session_id"] = data.sessionKey

            TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_Called)
            NetworkConnection.getInstance(context).sendActionRequest(
                Enums.RequestMethod.POST,
                object : API {
                    override fun success(json: JSONObject) {
                        val cloudStatusData = CloudRDSAgentStatusModel.parseJSON(json)
                        val cloudAgentParamMap = HashMap<String, String>()
                        cloudAgentParamMap["service"] = cloudStatusData.service
                        cloudAgentParamMap["reqTimeOut"] = cloudStatusData.reqTimeout
                        cloudAgentParamMap["resId"] = cloudStatusData.resId

                        TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_Success, cloudAgentParamMap)

                        // Poll again until the service is up or the request has timed out
                        if (cloudStatusData.service != "true" && cloudStatusData.reqTimeout != "true") {
                            // There is no delay and no retry cap. For example, service "false"
                            // with reqTimeOut "false" sends a new request; service "false" with
                            // reqTimeOut "true" logs a timeout and stops.
                            checkAgentStatusAndLogHistory(context, data)
                            // The ReCalled event is logged after the next request has been issued,
                            // and it carries this response's values.
                            TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_ReCalled, cloudAgentParamMap)
                        }
                        else if (cloudStatusData.service != "true" && cloudStatusData.reqTimeout == "true"){
                            TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_Timeout, cloudAgentParamMap)
                        }
                        // This check is separate from the branches above. A response with service
                        // "true" logs only the success event and this event, whatever reqTimeOut
                        // says, and it sends no new request.
                        if (cloudStatusData.service == "true") {
                            TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_Service_True)
                        }
                    }

                    // A failed request ends the polling, because error never calls
                    // checkAgentStatusAndLogHistory again.
                    override fun error(errorObject: ErrorObject) {
                        val cloudAgentParamMap = HashMap<String, String>()
                        cloudAgentParamMap["error"] = errorObject.toString()
                        cloudAgentParamMap["actual_error"] = errorObject.actualError

                        TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_Failed, cloudAgentParamMap)
                    }
                },
                requestUrl,
                headerParams,
                false,
                true
            )
        }
    }
}
