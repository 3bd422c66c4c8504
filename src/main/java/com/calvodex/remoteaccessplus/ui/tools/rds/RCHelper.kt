package com.calvodex.remoteaccessplus.ui.tools.rds

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.rating.RatingActions
import com.calvodex.remoteaccessplus.helper.rating.RatingUtil
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.remoteaccessplus.ui.tools.rds.datamodel.SessionDetails
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.tools.CloudAgentCheckStatusModel
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.activities.MainActivity
import com.zoho.assist.listeners.ActionNotifier
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.ByteArrayOutputStream

object RCHelper {

    private const val TAG = "RCHelper"
    /**
     * This is set by getSessionDetails and read by closeViewerForCloudRemoteControl, so the close
     * request targets the last session that was parsed.
     */
    private var sessionDetails: SessionDetails? = null


    /**
     * Starts the remote session based on the provided [sessionDetails].
     *
     * This method initializes a remote session using the platform-specific implementation
     * (Cloud or On-Premises).
     *
     * @param context The activity context.
     * @param sessionDetails model containing all the details needed for establishing connection
     * @param isActionRemoteView Specifies whether the session should open in view-only mode.
     * */
    fun loadRemoteSession(context: Activity, sessionDetails: SessionDetails, isActionRemoteView: Boolean = false) {

        RAPLogger.info(TAG, "Starting remote session")

        if (Util.isCloudConnection()) {
            loadCloudRemoteControl(
                context,
                sessionDetails,
                isActionRemoteView
            )
        } else {
            // On-premises launches use only the connection URI; a null URI is passed on as "".
            loadOnPremisesRemoteControl(
                context,
                sessionDetails.connectionURI ?: "",
                isActionRemoteView
            )
        }
    }

    /**
     * Initializes remote control for the On-Premises platform.
     *
     * @param context Activity context.
     * @param connectionURI The connection URI string used to launch the remote session.
     * @param isActionRemoteView Whether to start the session in view mode.
     */
    private fun loadOnPremisesRemoteControl(
        context: Activity,
        connectionURI: String,
        isActionRemoteView: Boolean
    ) {

        if(isActionRemoteView) {
            // The success event is recorded before the session activity starts, so it says nothing
            // about whether the connection later succeeds.
            TrackingService.addEventWithMap("Remote_Control", "viewdesktop_connect_success", hashMapOf("Type" to "OP"))
        } else {
            TrackingService.addEventWithMap("Remote_Control", "websocket_connection_success", hashMapOf("Type" to "OP"))
        }

        val intent = Intent(context, MainActivity::class.java)
        //Setting up the action notifier to get the callbacks from the remote control session.
        MainActivity.actionNotifier = object : ActionNotifier {
            override fun exitOnPurpose() {
                RAPLogger.info(
                    "javaClass",
                    "RemoteControlUserExitOnPurpose"
                )
                RatingUtil.checkAndShowInAppRating(context, RatingActions.REMOTE_CONTROL)
            }

            override fun onWebSocketConnectionFailed(errorReason: String) {
                RAPLogger.error(
                    "javaClass",
                    "RemoteControlWSConnFailed"
                )
                TrackingService.addEvent("Remote_Control", "websocket_connetion_fail")
            }

            override fun onWebSocketConnectionSuccess() {
                RAPLogger.info(
                    "javaClass",
                    "RemoteControlWSConnSuccess"
                )
                TrackingService.addEvent("Remote_Control", "websocket_connection_success")
            }
        }

        // View-only mode works by rewriting the query text. It only takes effect when the URI
        // literally contains "viewOnlyMode=0"; otherwise the URI goes through unchanged.
        intent.putExtra("rdsSettings",  if(isActionRemoteView) connectionURI.replace("viewOnlyMode=0", "viewOnlyMode=1") else connectionURI ) //Connection URI
        intent.putExtra("buildNumber", getBuildNumberAsInt()) //Build number of the app
        //Floating bar customization

        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.round_rap_logo)

        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect. The bytes are passed as an
        // extra so the other activity can draw its floating bar icon.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()

        intent.putExtra("floatingBarIcon", byteArray)
        context.startActivity(intent)
    }

    //Get the build number as an int value from the persistent storage
    private fun getBuildNumberAsInt(): Int {
        return try {
            // The build number is stored as a string. If it is absent the default "1" is used, and
            // a non-numeric value also falls back to 1.
            LocalPersistenceService.getInstance().getString("BuildNumber", "1").toInt()
        } catch (e: Exception){
            1
        }
    }


    /**
     * Initializes remote control for the Cloud platform.
     *
     * @param context Application context.
     * @param sessionDetails model containing all the details needed for establishing connection
     * @param isActionRemoteView Whether to start the session in view mode.
     */
    private fun loadCloudRemoteControl(
        context: Context,
        sessionDetails: SessionDetails,
        isActionRemoteView: Boolean
    ) {

        // The signed-in email is null when no user is signed in.
        val email = IAMOAuth2SDK.getInstance(context).currentUser?.email

        val streamScreenArgs = StreamScreenArgs(
            userName = IAMOAuth2SDK.getInstance(context).currentUser?.displayName,
            userEmail = email,
            sessionKey = sessionDetails.sessionKeyOrToken,
            sessionType = ConnectionMode.REMOTE_ACCESS,
            src = REMOTE_CONTROL_CLIENT_SRC,
            baseURL = sessionDetails.serverUrl
        )

        if(isActionRemoteView) {
            TrackingService.addEventWithMap("Remote_Control", "viewdesktop_connect_success", hashMapOf("Type" to "Cloud"))
        } else {
            TrackingService.addEventWithMap("Remote_Control", "websocket_connection_success", hashMapOf("Type" to "Cloud"))
        }

        streamScreenArgs.launch(
            activity = context
        )
    }

    /**
     * Checks the connectivity status of a remote resource, retrying if necessary.
     *
     * @param context The context for making network requests.
     * @param scope The coroutine scope passed along to retries.
     * @param sessionDetails contains resourceId
     */
    fun checkAgentStatusForRDSConnectivity(context: Context, scope: CoroutineScope, sessionDetails: SessionDetails) {

        // resource_id is always sent, as an empty string when absent. session_id is added only
        // when it is non-empty.
        val requestHeaders = hashMapOf("resource_id" to (sessionDetails.resourceId?:""))

        sessionDetails.sessionId?.takeIf {
            it.isNotEmpty()
        }?.let {
            requestHeaders["session_id"] = it
        }

        // The request runs in its own IO scope. The scope parameter is only handed on to the retry
        // call.
        CoroutineScope(Dispatchers.IO).launch {
            RAPRepository.getInstance(context).checkAgentStatusForConnectivity(requestHeaders, object : ApiModelResponse {

                override fun onFailure(errorHandler: ErrorHandler) {

                    with(TrackingUtil) { TrackingService.addEventWithError("Cloud_Agent_Check_Status_API_Failed",
                        "Remote_Control",
                        hashMapOf("Error" to "$errorHandler"),
                        false) }
                    RAPLogger.error("javaClass", "CheckAgentStatusFailed::Error-${errorHandler.actualError}" )

                }

                override fun onSuccess(requestedModel: APIModel) {
                    // A response of any other model type is only logged. No retry happens in that
                    // case.
                    if (requestedModel is CloudAgentCheckStatusModel) {

                        val agentsStatusModel = requestedModel

                        val eventProperties = hashMapOf(
                            "service" to agentsStatusModel.service.toString(),
                            "reqTimeOut" to "${agentsStatusModel.requestTimeOut}",
                            "resId" to agentsStatusModel.resId
                        )

                        // The order matters: a true service flag wins even if requestTimeOut is
                        // also set. Only when both are false does the check call itself again, and
                        // it keeps doing so until one of them is reported.
                        when {
                            agentsStatusModel.service -> {
                                Log.d("javaClass", "CheckAgentStatusRecalled")
                                RAPLogger.info("javaClass", "CheckAgentStatusSuccess")
                                TrackingService.addEvent("Remote_Control", "Cloud_Agent_Check_Status_API_Success")
                            }

                            agentsStatusModel.requestTimeOut -> {
                                Log.d("javaClass", "CheckAgentStatusRecalled")
                                RAPLogger.error("javaClass", "CheckAgentStatusRequestTimedOut")
                                TrackingService.addEventWithMap("Remote_Control", "Cloud_Agent_Check_Status_Timeout", eventProperties)
                            }

                            else -> {
                                Log.e("javaClass", "CheckAgentStatusRecalled")
                                RAPLogger.error("javaClass", "CheckAgentStatusRecalled")
                                TrackingService.addEventWithMap("Remote_Control", "Cloud_Agent_Check_Status_API_ReCalled", eventProperties)
                                //Retry the status check.
                                checkAgentStatusForRDSConnectivity(context, scope, sessionDetails)
                            }
                        }
                    } else {
                        RAPLogger.error("javaClass", "CheckAgentStatusModelParsingFailed" )
                    }
                }

            })
        }

    }

    /**
     * Fetches session details from the API response based on connection type.
     *
     * @param apiResponse The response received from the server.
     * @param resId Resource ID associated with the remote session.
     * @return [SessionDetails] or null if parsing fails.
     */
    fun getSessionDetails(apiResponse: String, resId: String): SessionDetails? =
         if (Util.isCloudConnection()) {
             getSessionDetailsForCloud(apiResponse, resId)
        } else {
             getSessionDetailsForOP(apiResponse, resId)
        }.also {
             // The cached details are overwritten on every call, including with null. A failed
             // parse therefore stops closeViewerForCloudRemoteControl from sending anything.
             sessionDetails = it
         }


    /**
     * Extracts session details for a cloud connection.
     *
     * @param jsonResult JSON string from the API.
     * @param resId Resource ID associated with the session.
     * @return [SessionDetails] if successful, otherwise null.
     */
    private fun getSessionDetailsForCloud(jsonResult: String, resId: String): SessionDetails? {

        return try {

                val jsonObject = JSONObject(jsonResult)
                val messageResponse = jsonObject.optJSONObject("message_response")
                if (messageResponse != null) {

                    messageResponse.optJSONObject("computers")?.let {

                        // optString yields "" for a missing key, so none of these three values is
                        // ever null.
                        val sessionToken = it.optString("session_token")
                        val connectionUri = it.optString("connection_uri")
                        val sessionId = it.optString("sessionID")

                        val uri = Uri.parse(connectionUri)
                        val scheme = uri.scheme
                        val host = uri.host
                        val baseUrl = "$scheme://$host"


                        // This return exits getSessionDetailsForCloud itself, so the run block
                        // below is reached only when "computers" is absent.
                        return SessionDetails(connectionUri, sessionToken, resId, sessionId, baseUrl)
                    } ?: run {
                        RAPLogger.error(TAG, "Session data could not be obtained from response $jsonResult")
                        null
                    }
                } else {
                    RAPLogger.error(TAG, "Message response data could not be obtained from response $jsonResult")
                    null
                }
            }catch (e: Exception){
                RAPLogger.error(TAG, "Exception in fetching session key for cloud $jsonResult")
                null
            }

    }


    /**
     * Extracts session details for on-premises remote connection.
     *
     * @param jsonResult JSON string from the API.
     * @param resId Resource ID associated with the session.
     * @return [SessionDetails] if successful, otherwise null.
     */
    private fun getSessionDetailsForOP(jsonResult: String, resId: String): SessionDetails? {
        return try {
            // A missing "message_response" or "computers" object, or unparsable JSON, all end in
            // null.
            JSONObject(jsonResult).optJSONObject("message_response")?.let {

                it.optJSONObject("computers")?.let {
                    // On-premises sessions need only a non-empty connection_uri. The token,
                    // sessionId and base URL stay unset.
                    it.optString("connection_uri", "").takeIf { it.isNotEmpty() }?.let { uri ->
                        SessionDetails(uri, null, resId)
                    }
                } ?: run {
                    null
                }
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Sends a request to close the cloud remote control viewer session.
     *
     * @param context Application context used to initiate the network request.
     */
    fun closeViewerForCloudRemoteControl(context: Context) {

        // Nothing is sent unless getSessionDetails has cached details beforehand.
        sessionDetails?.let {

            // session_id carries sessionKeyOrToken, the cloud session token, not sessionId. Either
            // missing value is sent as an empty string.
            val requestHeaders = hashMapOf("resource_id" to (it.resourceId?:""), "session_id" to (it.sessionKeyOrToken?:""))
            CoroutineScope(Dispatchers.IO).launch {

                RAPRepository.getInstance(context).sendCloseViewerRequest(requestHeaders, object : ApiResponse {
                    override fun onFailure(errorHandler: ErrorHandler) {
                        RAPLogger.error("RCHelper", "ErrorInCloseViewer${errorHandler.actualError}")
                    }

                    override fun onSuccess(apiResponse: SuccessResponse) {
                        RAPLogger.info("RCHelper", "CloudRDSViewerClosedSuccessfully")
                    }
                })

            }
        }

    }

    private const val REMOTE_CONTROL_CLIENT_SRC = "RAP_Android_Tech"

}
