/*
 * Connects a technician to a remote support session and relays the session's events. startSession
 * validates the session through RemoteSupportLogic. When the server returns a configuration, it
 * opens the shared AssistSocket with the gateway and client details and passes this object in as
 * the AssistInternalCallbacks receiver. The socket's events come back through the override
 * methods, which mostly loop over the matching listener list, draw frames into a
 * ScreenShareRenderer, or pass file work to FileTransferUtil. Outgoing actions are thin forwards
 * to AssistSocket. State is shared through the companion's context and representation,
 * AssistSocket's flags, and FileTransferUtil's lists and stream map.
 */
package com.zoho.asissttechnician

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocketException
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.drawing.ScreenShareRendererThread
import com.zoho.asissttechnician.keylisteners.KeyEventWatcher
import com.zoho.asissttechnician.model.AgentSettings
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.model.GeneralSettings
import com.zoho.asissttechnician.model.ImageBitmapData
import com.zoho.asissttechnician.model.ImageData
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.MoveRectData
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import com.zoho.asissttechnician.socket.AssistInternalCallbacks
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.touchlisteners.CustomGestureDetector
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.touchlisteners.MouseControlEventHelper
import com.zoho.asissttechnician.util.FileTransferUtil
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logError
import com.zoho.assist.model.License
import com.zoho.assist.network.domain.RemoteSupportLogic
import com.zoho.assist.network.model.ConfigError
import com.zoho.assist.network.model.Representation
import com.zoho.assist.network.model.SessionConfigResponse
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.StreamApplication
import java.io.File
import java.io.FileOutputStream
import java.net.SocketTimeoutException
import java.util.LinkedList
import java.util.Queue

/**
 * sessionKey is a var because a successful config response can replace it with the key the server
 * returns. sessionToken, clientName, src and isAuth are passed unchanged into the validation call
 * in startSession.
 */
class AssistTechnician(
    val baseDomain : String,
    val sessionToken: String? = null,
    var sessionKey: String?,
    val clientName: String? = null,
    val src: String,
    val connectionMode: ConnectionMode = ConnectionMode.REMOTE_SUPPORT,
    val authKey: String?,
    val authType: String?,
    val isAuth: Boolean = false
) : AssistInternalCallbacks {

    private val TAG = "AssistSDK"
    var debugMode: Boolean = true
    var debugLevel: Int = 2
    var user: User = User("Guest", "Guest")
    /**
     * Used only on devices below Android Q. Received file names are appended directly to this
     * string, so it should end with a separator; isInsideStoragePath treats a value without a
     * trailing separator as naming a file inside its parent folder.
     */
    var fileStoragePath: String = android.os.Environment.getExternalStorageDirectory().absolutePath + "/MDM/Received Files/"
    /**
     * Each event method walks its matching list in insertion order. The add methods do not check
     * for duplicates, so a listener added twice is called twice for every event.
     */
    private val sessionCallbacks = arrayListOf<SessionCallback>()
    private val userConcernCallbacks = arrayListOf<UserConcernCallback>()
    private val macOsPermissionCallbacks = arrayListOf<MacOsPermissionCallback>()
    private val fileTransferCallbacks = arrayListOf<FileTransferCallback>()
    private val remoteSessionCallbacks = arrayListOf<RemoteSessionCallback>()
    private val ImageTransferCallbacks = arrayListOf<ImageTransferCallback>()
    private val mobileAgentCallbacks = arrayListOf<MobileAgentCallback>()
    private val roleChangeCallbacks = arrayListOf<RoleChangeCallback>()
    private val clipboardCallbacks = arrayListOf<ClipboardCallback>()
    private val toolsCallbacks = arrayListOf<ToolsCallback>()
    /**
     * Nullable. While it is unset, every validation event from startSession is dropped without
     * notice.
     */
    private var callbacks: AssistCallbacks? = null
    /**
     * Stays null until onSuccessResponse sets it. The free-session timer tests for != true, so a
     * null value is handled like false.
     */
    var isChromebook: Boolean? = null
    var writeLogsToFile = false
    var screenShareRenderer: ScreenShareRenderer? = null
    /**
     * Read only at the moment initializeTouchListeners runs. Changing it later does not reach the
     * motion listener configured there.
     */
    var isHardwareMouseEvent = false
    /**
     * Must be set through setLeaveSessionCallback before any timeout, leave, expiry,
     * reconnect-later or connect-error event arrives, because reading an unset lateinit property
     * throws.
     */
    private lateinit var leaveSessionCallback: LeaveSessionCallback
    /**
     * Assigned only in onSuccessResponse. isFreeUser reads it, so calling isFreeUser before the
     * socket's success response throws.
     */
    lateinit var license: License
    var remotePointer: ImageView? = null
    var localPointer: ImageView? = null
    /**
     * Must be set through addMotionEventListener before a three-finger tap is reported, because
     * onThreeFingerTap reads it directly.
     */
    private lateinit var motionEventListener: MotionEventListener

    init {
        // Runs once for each new instance, before startSession can open a socket.
        AssistSocket.resetSocket()
    }

    /**
     * This handheld status event and the three after it keep no state here and forward straight to
     * every SessionCallback.
     */
    override fun onHandheldsPausedContent() {
       for(callback in sessionCallbacks){
           callback.onHandheldsPausedContent()
       }
    }

    override fun onHandheldsUnenrolledContent() {
        for(callback in sessionCallbacks){
            callback.onHandheldsUnenrolledContent()
        }
    }

    override fun onHandheldsWaitingForScreenShareNotification() {
        for(callback in sessionCallbacks){
            callback.onHandheldsWaitingForScreenShareNotification()
        }
    }

    override fun onHandheldsScreenShareRejected() {
        for(callback in sessionCallbacks){
            callback.onHandheldsScreenShareRejected()
        }
    }

    override fun getTechSessionToken() : String?
    {
        // A null, empty or whitespace-only token all become null, so callers only need to test for
        // one "no token" value. For example, " " returns null.
        return if(sessionToken.isNullOrBlank())
            null
        else
            sessionToken

    }

    override fun getTechClientToken() : String?
    {
        // Gated on the session token, not on the client token itself. The client token comes from
        // the representation cached by onCheckSessionApiSuccess, so this returns null before a
        // config has arrived.
        return if(sessionToken.isNullOrBlank())
            null
        else
            sessionConfigRepresentation?.clientDetails?.clientToken
    }

    override fun onImgAccessDeniedError() {
        for(callback in remoteSessionCallbacks){
            callback.onImgAccessDeniedError()
        }
    }

    override fun onClipboardFailure(reason: String) {
        for(callback in remoteSessionCallbacks){
            callback.onClipboardFailure(reason)
        }
    }

    override fun onURSUserConfirmationAccept() {
        for(callback in sessionCallbacks){
            callback.onURSUserConfirmationAccept()
        }
    }

    override fun onFreeSessionTimeOut() {
        // Called by the timer that onScreenResolution arms for free users. It reports to the
        // leave-session callback, not to the SessionCallback list.
        leaveSessionCallback.onSessionTimeOut()
    }

    override fun onRoleChangeResponse(success: Boolean) {
        for(callback in roleChangeCallbacks){
            callback.onRoleChangeResponse(success)
        }
    }

    override fun onRoleChangeRequest(success: Boolean) {
        for(callback in roleChangeCallbacks){
            callback.onRoleChangeRequest(success)
        }
    }

    override fun onClipboardCopy(copiedText: String) {
        for(callback in clipboardCallbacks){
            callback.onClipboardCopy(copiedText)
        }
    }

    override fun onCustomerClosedSession() {
        for(callback in sessionCallbacks){
            callback.onCustomerClosedSession()
        }
    }

    override fun onUserConcernResponse(
        userConcernObject: UserConcern,
        response: Boolean
    ) {
        // Every UserConcernCallback receives the same concern object, through onAllow when
        // response is true and through onDeny otherwise.
        for(callback in userConcernCallbacks){
            if(response){
                callback.onAllow(userConcernObject)
            } else {
                callback.onDeny(userConcernObject)
            }
        }
    }

    override fun onStartScreenSharing() {
        for(callback in sessionCallbacks){
            callback.onStartScreenSharing()
        }
    }

    override fun onStoppedScreenSharing() {
        for(callback in sessionCallbacks){
            callback.onStopScreenSharing()
        }
    }

    override fun onURSUserConfirmationDenial(reason: String) {
        for(callback in sessionCallbacks){
            callback.onURSUserConfirmationDenial(reason)
        }
    }

    override fun onSharingStatusResponse(responseCode: String, customerName: String) {
        for(callback in sessionCallbacks){
            // The response code chooses the event: "0" reports a request with the customer name,
            // "1" an acceptance and "2" a rejection. Any other code is ignored by every callback.
            when (responseCode) {
                "0" -> callback.onSharingRequested(customerName)
                "1" -> callback.onSharingAccepted()
                "2" -> callback.onSharingRejected()
            }
        }
    }

    override fun onMacOSPermissionResponse(appTrustPermission: String, appCapturePermission: String) {
        for(callback in macOsPermissionCallbacks){
            // Only the two exact negative strings count as denied. Any other value, including an
            // empty string, is reported as true.
            callback.onAppTrustedAndCapturedStatusResponse(
                appTrustPermission != "APP_NOT_TRUSTED",
                appCapturePermission != "APP_NOT_CAPTURED"
            )
        }
    }

    override fun onDisableRemoteInput(responseCode: Int, response: String) {
        for(callback in remoteSessionCallbacks){
            callback.onDisableRemoteInput(responseCode, response)
        }
    }

    override fun onEnableRemoteInput(responseCode: Int, response: String) {
        for(callback in remoteSessionCallbacks){
            callback.onEnableRemoteInput(responseCode, response)
        }
    }

    override fun onBlankScreen(responseCode: Int, response: String) {
        for(callback in remoteSessionCallbacks){
            callback.onBlankScreen(responseCode, response)
        }
    }

    override fun onUnBlankScreen(responseCode: Int, response: String) {
        for(callback in remoteSessionCallbacks){
            callback.onUnBlankScreen(responseCode, response)
        }
    }

    override fun onInviteResponse(responseCode: Int, response: String) {
        for(callback in remoteSessionCallbacks){
            callback.onInviteResponse(responseCode, response)
        }
    }

    /**
     * The add methods return List.add's result, which an ArrayList gives as true on every call,
     * even for a duplicate listener.
     */
    fun addUserConcernCallback(userConcernCallback: UserConcernCallback) = userConcernCallbacks.add(userConcernCallback)

    fun addMacOsPermissionCallback(macOsPermissionCallback: MacOsPermissionCallback) = macOsPermissionCallbacks.add(macOsPermissionCallback)

    fun addSessionCallback(sessionCallback: SessionCallback) = sessionCallbacks.add(sessionCallback)

    fun addClipBoardCallback(clipboardCallback: ClipboardCallback) = clipboardCallbacks.add(clipboardCallback)

    fun removeSessionCallback(sessionCallback: SessionCallback) = sessionCallbacks.remove(sessionCallback)

    /**
     * Calling removeAll with the list itself removes every element, which leaves the list empty.
     */
    fun removeSessionCallbacks() = sessionCallbacks.removeAll(sessionCallbacks)

    fun addFileTransferCallback(fileTransferCallback: FileTransferCallback) : Boolean {
        val fileCallbacksList = fileTransferCallbacks.add(fileTransferCallback)
        // FileTransferUtil.fileTransferCallbacks is assigned again after every add so it sees the
        // updated list. The remove methods below do not assign it.
        FileTransferUtil.fileTransferCallbacks = fileTransferCallbacks
        return fileCallbacksList
    }

    fun removeFileTransferCallback(fileTransferCallback: FileTransferCallback) = fileTransferCallbacks.remove(fileTransferCallback)

    fun removeFileTransferCallbacks() = fileTransferCallbacks.removeAll(fileTransferCallbacks)

    fun addRemoteSessionCallback(remoteSessionCallback: RemoteSessionCallback) = remoteSessionCallbacks.add(remoteSessionCallback)

    fun removeRemoteSessionCallback(remoteSessionCallback: RemoteSessionCallback) = remoteSessionCallbacks.remove(remoteSessionCallback)

    fun removeRemoteSessionCallbacks() = remoteSessionCallbacks.removeAll(remoteSessionCallbacks)

    fun addMobileAgentCallback(mobileAgent: MobileAgentCallback) = mobileAgentCallbacks.add(mobileAgent)

    fun removeMobileAgentCallback(mobileAgentCallback: MobileAgentCallback) = mobileAgentCallbacks.remove(mobileAgentCallback)

    fun removeMobileAgentCallbacks() = mobileAgentCallbacks.removeAll(mobileAgentCallbacks)

    fun addRoleChangeCallback(roleChangeCallback: RoleChangeCallback) = roleChangeCallbacks.add(roleChangeCallback)

    fun addToolsCallback(toolsCallback: ToolsCallback) = toolsCallbacks.add(toolsCallback)

    fun removeToolsCallback(toolsCallback: ToolsCallback) = toolsCallbacks.remove(toolsCallback)

    fun removeToolsCallbacks() = this.toolsCallbacks.removeAll(toolsCallbacks)

    /**
     * Stores the context in the companion, where later file-transfer, keyboard and renderer code
     * reads it. It then starts validation, and the listener reports START/END/ERROR through
     * callbacks and opens the socket on success.
     */
    fun startSession(context: Context) {

        if (callbacks != null) {
            // onApiCallBegin fires only when callbacks was set beforehand through setCallbacks.
            callbacks?.onApiCallBegin()
        }
        AssistTechnician.context = context
        val version = GeneralUtils.getAppVersionName(context.applicationContext)
        Log.i("Session Key", sessionKey ?: "")
        Log.i("Client Name", clientName ?: "")
        Log.i("SRC", src)
        // The token value itself is never logged. Only "****" or an empty string is written.
        Log.i("Session Token", if (sessionToken.isNullOrEmpty()) "" else "****")
        Log.i("version", version)

        RemoteSupportLogic.checkForKey(
            context,
            sessionKey,
            sessionToken,
            clientName,
            src,
            version,
            ApiUtil.API_BASE_URL,
            isAuth,
            object : RemoteSupportLogic.SessionConfigListener {

                // Reports a generic API error followed by the END event, and both happen only when
                // callbacks is set.
                override fun onCheckSessionApiUnknownError() {
                    if (callbacks != null) {
                        callbacks?.onValidationCallback(
                            ValidationAPICallback.VALIDATION_API_ERROR,
                            null,
                            "Something went wrong, Please try again later."
                        )
                        onCheckSessionApiCallStop()
                    }
                }

                // The END event is sent outside the null check, and onCheckSessionApiCallStop
                // checks callbacks on its own. An exception thrown while reporting the error is
                // caught, so END still follows.
                override fun handleCheckSessionApiNetworkError(throwable: Throwable) {
                    if (callbacks != null) {
                        try {
                            callbacks?.onValidationCallback(
                                ValidationAPICallback.VALIDATION_NETWORK_ERROR,
                                null,
                                throwable!!.message
                            )
                        } catch (e: Exception) {
                        }
                    }
                    onCheckSessionApiCallStop()
                }

                // Both error overloads pass the error object through to onValidationCallback, then
                // send END.
                override fun handleCheckSessionApiError(error: kotlin.Error, msg: String) {

                    try {
                        Log.d(TAG, "onFailure :")
                    } catch (e: Exception) {
                    }
                    if (callbacks != null) {
                        callbacks?.onValidationCallback(
                            ValidationAPICallback.VALIDATION_API_ERROR,
                            error,
                            "Something went wrong, Please try again later."
                        );
                    }
                    onCheckSessionApiCallStop()
                }

                override fun handleCheckSessionApiError(error: ConfigError) {
                    try {
                        Log.d(TAG, "onFailure Config:")
                    } catch (e: Exception) {
                    }
                    if (callbacks != null) {
                        callbacks?.onValidationCallback(
                            ValidationAPICallback.VALIDATION_API_ERROR,
                            error,
                            "Something went wrong, Please try again later."
                        );
                    }
                    onCheckSessionApiCallStop()
                }

                // Every failure path funnels into this method, so VALIDATION_API_END is the single
                // signal that the validation call is over.
                override fun onCheckSessionApiCallStop() {
                    if (callbacks != null) {
                        callbacks?.onValidationCallback(
                            ValidationAPICallback.VALIDATION_API_END,
                            null,
                            "API CALL END"
                        )
                    }
                }

                override fun onCheckSessionApiStart() {
                    if (callbacks != null) {
                        callbacks?.onValidationCallback(
                            ValidationAPICallback.VALIDATION_API_START,
                            null,
                            "API CALL START"
                        )
                    }
                }

                // This handler sends END before NETWORK_ERROR, the reverse of the order used by
                // the other error handlers.
                override fun onNoNetwork() {
                    onCheckSessionApiCallStop()
                    if (callbacks != null) {
                        callbacks?.onValidationCallback(
                            ValidationAPICallback.VALIDATION_NETWORK_ERROR,
                            null,
                            "Something went wrong, Please try again later."
                        );
                    }
                }

                // This overload only closes the validation bracket. It opens no socket.
                override fun onCheckSessionApiSuccess(
                    sessionKey: String,
                    sessionGroup: String,
                    authKey: String,
                    authType: String,
                    result: Any?
                ) {
                    Log.i("API SUCCESS", "onCheckSessionApiSuccess==>>>> ")
                    onCheckSessionApiCallStop()
                }

                // Caches the representation in the companion for getTechClientToken. The session
                // key is replaced only when callbacks is set, but the socket is opened either way
                // with the representation's own key. If representation is null, nothing further
                // runs.
                override fun onCheckSessionApiSuccess(sessionConfig: SessionConfigResponse) {
                    Log.i("API SUCCESS", "onCheckSessionApiSuccess==>>>> $sessionConfig")
                    sessionConfig.representation?.let { representation ->
                        sessionConfigRepresentation = representation
                        val sessionKey = representation.sessionDetails?.sessionKey
                        if (sessionKey != null) {
                            Log.i("Success", " Set Session : $sessionKey")
                            //Set Session Key
                            callbacks?.let {
                                it.setSessionKey(sessionKey)
                                this@AssistTechnician.sessionKey = sessionKey
                            }
                        }

                        run {
                            // Passes this instance as the last argument, which is why later socket
                            // events arrive at the override methods of this class.
                            AssistSocket.startSocket(
                                representation.gatewayDetails?.gatewayServers,
                                representation.sessionDetails?.sessionKey,
                                user,
                                GeneralUtils.getAppVersionName(context),
                                GeneralUtils.getAppVersionCode(context),
                                GeneralUtils.getIpv4OrIpv6Address(),
                                representation.gatewayDetails?.group,
                                representation.clientDetails?.clientToken,
                                representation.clientDetails?.clientRole,
                                representation.clientDetails?.clientId,
                                representation.gatewayDetails?.webSocketPath,
                                this@AssistTechnician
                            )
                        }
                    }
                }
            })
    }

    override fun onFileSendCanceled(ftId: String) {
        // Nothing happens when no context has been stored by startSession.
        context?.let {
            FileTransferUtil.onFileSendCancelled(it, ftId)
        }
    }

    override fun onFileSendStopped(ftId: String, ftTransferMode : String) {
        // toInt throws NumberFormatException for a non-numeric id. A mode of "0" looks the id up
        // in the receive list, and any other mode uses the send list. For example, ("7", "1")
        // checks fileSendList[7]. An id missing from the list is ignored.
        val id = ftId.toInt()

        if(ftTransferMode != "0")
        {
            val file = FileTransferUtil.fileSendList[id]
            if (file != null) {
                AssistSocket.stopFileTransfer(id, FileTransferMode.SEND)
                FileTransferUtil.updateFileTransferStopped(file)
            }
        }
        else
        {
            val file = FileTransferUtil.fileReceiveList[id]
            if (file != null) {
                AssistSocket.stopFileTransfer(id , FileTransferMode.RECEIVE)
                FileTransferUtil.updateFileTransferStopped(file)
            }
        }
    }

    override fun onFileReceiveRequestRejected() {
        // Guarded on the stored context even though the call does not take it.
        if (context != null) {
            FileTransferUtil.onFileReceiveRequestRejected()
        }
    }

    /**
     * The pointer views are stored in every case, but the renderer wiring only happens if
     * onScreenResolution has already created screenShareRenderer. Called earlier, this sets up no
     * touch handling.
     */
    fun initializeTouchListeners(localPointerImage: ImageView, remotePointerImage: ImageView?, motionListener: GestureEvents)
    {
        localPointer = localPointerImage
        remotePointer = remotePointerImage
        screenShareRenderer?.let { renderer ->
            renderer.rendererCallbacks = (
                object : ScreenShareRenderer.RendererCallback {
                    // Places both pointers at the renderer's centre once it is laid out. For
                    // example, a 1080×1920 renderer puts them at (540, 960).
                    override fun onRendererPlaced() {
                        val centerX = renderer.width / 2f
                        val centerY = renderer.height / 2f
                        localPointer?.x = centerX
                        localPointer?.y = centerY
                        remotePointer?.x = centerX
                        remotePointer?.y = centerY

                        "Placed".logError("Renderer")
                        screenShareRenderer?.invalidate()
                    }
                }
            )
            motionListener.setRendererView(renderer)
            motionListener.setPointerView(localPointer)
            motionListener.setIsHardwareMouseEventFlag(isHardwareMouseEvent)
            motionListener.setMotionEventListener(MouseControlEventHelper())

            val customOnGestureListener = CustomOnGestureListener(context, motionListener)
            val  customGestureDetector : CustomGestureDetector = CustomGestureDetector(context, customOnGestureListener)
            customGestureDetector.setOnDoubleTapListener(customOnGestureListener)
            renderer.setOnTouchListener { view, motionEvent ->
                if(motionEvent != null) {
                    // The local pointer is shown when remote control is supported and either the
                    // session is not view-only or a control request was accepted in view-only
                    // mode. In every other case it is hidden.
                    if (AssistSocket.isRemoteControlSupported && (!AssistSocket.isViewOnlyMode || (AssistSocket.isViewOnlyMode && AssistSocket.isRequestControlAccepted))) {
                        if ((localPointer?.visibility != View.VISIBLE))
                            localPointer?.visibility = View.VISIBLE
                    } else {
                        if (localPointer?.visibility == View.VISIBLE)
                            localPointer?.visibility = View.GONE
                    }
                    // The detector's result is returned as the touch handler's result. A null
                    // event returns false.
                    customGestureDetector.onTouchEvent(motionEvent)
                } else {
                    return@setOnTouchListener false
                }

            }
        }
    }

    fun initializeKeyboard(dummyEditText: EditText?,
                           textWatcher: TextWatcher? = null,
                           keyEventLiveData: MutableLiveData<Boolean>){
        // Focus is requested so typed input reaches this hidden field. Calling this again adds
        // another watcher, so each key would then be handled twice.
        dummyEditText?.requestFocus()
        if(textWatcher == null) {
            dummyEditText?.addTextChangedListener(
                KeyEventWatcher(
                    context,
                    keyEventLiveData,
                    dummyEditText,
                    "Tech"
                )
            )
        } else {
            dummyEditText?.addTextChangedListener(textWatcher)
        }
    }
    fun sendKeyEventProtocol(hexValue: String = "",
                             asciiValue : Int = 0,
                             keyboardVariables: KeyboardVariables?,
                             from : String) {
        // The three key methods append " : tech :" to from before forwarding. For example, "ui"
        // becomes "ui : tech :".
        AssistSocket.sendKeyEventProtocol(hexValue, asciiValue, keyboardVariables, from = "$from : tech :")
    }

    fun sendKeyDownEventProtocol(hexValue: String = "",
                             asciiValue : Int = 0,
                             keyboardVariables: KeyboardVariables?,
                             from : String) {
        AssistSocket.sendKeyDownEventProtocol(hexValue, asciiValue, keyboardVariables, "$from : tech :")
    }

    fun sendKeyUpEventProtocol(hexValue: String = "",
                             asciiValue : Int = 0,
                             keyboardVariables: KeyboardVariables?,
                             from: String) {
        AssistSocket.sendKeyUpEventProtocol(hexValue, asciiValue, keyboardVariables, "$from : tech :")
    }

    fun sendGDPRRequest(feature: String) {
        AssistSocket.sendGDPRRequest(feature)
    }

    fun sendChatMessage(message : String) {
        AssistSocket.sendChatMessage(message)
    }

    fun changeTransferQuality(qualityString : String) {
        AssistSocket.changeTransferQuality(qualityString)
    }

    fun switchMonitorWithIndex(index: Int) {
        AssistSocket.switchMonitor(index)
    }

    fun getAgentId() : String? {
        return AssistSocket.getAgentId()
    }

    override fun onScreenResolution(width: Int, height: Int) {
        Log.d("slownessissue RES --->", "onScreenResolution   $width  $height")
        // The work is posted to the main Looper because it creates and attaches views, while this
        // callback may arrive on the socket's thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post{
            context?.let {
                // The renderer view is created once and then reused. Each new resolution only gets
                // a new ScreenShareRendererThread.
                if (screenShareRenderer == null) {
                    screenShareRenderer = ScreenShareRenderer(it)
                }
            }
            val rendererThread = ScreenShareRendererThread(
                width,
                height
            ) { frame ->
                if (frame is ImageBitmapData) {
                    // The acknowledgement carries the time since the frame was written. For
                    // example, now = 1000500 and writeTimeStamp = 1000000 sends 500. Move-rect
                    // frames send nothing.
                    val size =
                        System.currentTimeMillis() - frame.writeTimeStamp.toLong()
                    AssistSocket.sendImageAck(
                        frame.imageId,
                        size
                    )
                    Log.d(
                        "slownessissue IN RES ->",
                        "sendImageAck   " + frame.imageId + "  " + size
                    )
                } else if (frame is MoveRectData) {
                    // Move-rect frames are not acknowledged
                }
            }
            screenShareRenderer?.init(rendererThread)
            for (callback in sessionCallbacks) {
                if (screenShareRenderer != null) {
                    // The free-session timer is armed at most once, because imageLoaded is set
                    // before scheduling. It is armed only inside this loop, so with no
                    // SessionCallback registered no timer starts.
                    if (!AssistSocket.imageLoaded) {
                        try {
                            // If license has not been set yet, isFreeUser throws. The catch below
                            // prints the error and skips the timer.
                            if (isFreeUser() && isChromebook != true) {
                                AssistSocket.imageLoaded = true
                                // After 300000 ms, the socket is closed and the free-session
                                // timeout is reported to the leave-session callback.
                                handler.postDelayed({
                                    AssistSocket.closeSocket()
                                    onFreeSessionTimeOut()
                                    Log.e("Free session","Terminate after 5 mins")
                                }, 300000)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    callback.onScreenShareView(renderView = screenShareRenderer!!)
                }
            }
        }
    }

    fun isFreeUser() : Boolean {
        // A user counts as free only when permissions lacks both viewer features. Null permissions
        // count as not free.
        return if (license.permissions != null) {
            !license.permissions!!.hasFeature("MOBILE_APPS_IOS_ANDROID_VIEWER") && !license.permissions!!.hasFeature("URS_MOBILE_APPS_IOS_ANDROID_VIEWER")
        } else {
            false
        }
    }

    override fun onCustomerJoinsSession(customerName: String) {
        for (callback in sessionCallbacks) {
            callback.onCustomerJoinedSession(customerName)
        }
    }

    override fun onSuccessResponse(successParams: SuccessParams) {
        // features is parsed as JSON into a new License object each time, which replaces any
        // earlier one.
        license = Gson().fromJson(successParams.features, License::class.java)
        // Only the second space-separated word is kept. For example, "Trial Standard" sets
        // "Standard". A value of a single word leaves the parsed licenseType unchanged.
        successParams.licenseType?.split(" ")?.let {
            if(it.size > 1) {
                license.licenseType = it[1]
            }
        }
        this.logDebug("onSuccessResponse====>>> ")
        isChromebook = successParams.isChromebook
        for (callback in sessionCallbacks) {
            callback.onSuccessResponse(successParams)
        }
    }

    override fun onAgentSettings(agentSettings: String) {

        // The settings arrive as a raw JSON string and are parsed on every call, before being
        // fanned out.
        val settings = Gson().fromJson(agentSettings, AgentSettings::class.java)
        for(callback in sessionCallbacks) {
            callback.onAgentSettingsCallback(settings)
        }
    }

    override fun onViewOnlyMode(isEnabled: Boolean) {
        for (callback in sessionCallbacks) {
            callback.onViewOnlyModeCallback(isEnabled)
        }
    }

    override fun onGeneralSettings(generalSettings: String) {

        val settings = Gson().fromJson(generalSettings, GeneralSettings::class.java)
        for(callback in sessionCallbacks) {
            callback.onGeneralSettingsCallback(settings)
        }
    }

    override fun onImagesReady(imageQueue : Queue<ImageData>) {
        (screenShareRenderer?.rendererThread as ScreenShareRendererThread).imageQueue.offer(
            LinkedList(imageQueue)
        )
    }

    override fun onChatMessageReceived(participantDetails: ParticipantDetails, message: String) {
        for (callback in sessionCallbacks) {
            // The timestamp is the time on this device when the message was received, not a time
            // sent by the remote side.
            callback.onChatMessageReceived(participantDetails, message, System.currentTimeMillis())
        }
    }

    override fun onImageQualityChanged(imageQuality: String) {
        for (callback in sessionCallbacks) {
            callback.onImageQualityChanged(imageQuality)
        }
    }

    override fun onParticipantStateChanged(
        participantState: ParticipantState,
        participant: ParticipantDetails,
        participantsList: HashMap<String, ParticipantDetails>
    ) {
        for (callback in sessionCallbacks) {
            callback.onParticipantStateChanged(participantState, participant, participantsList)
        }
    }

    override fun onCursorPosition(posX: Int, posY: Int, cursorType: Int) {
        for (callback in sessionCallbacks) {
            callback.onCursorPositionChanged(posX, posY, cursorType)
        }
    }

    override fun onMonitorDetails(monitorDetails: String) {
        for (callback in sessionCallbacks) {
            callback.onMonitorDetails(monitorDetails)
        }
    }

    override fun onCurrentMonitorIndex(currentMonitorIndex: Int) {
        for (callback in sessionCallbacks) {
            callback.onCurrentMonitorIndex(currentMonitorIndex)
        }
    }

    override fun onLeaveSession() {
        // leaveSession closes the socket 5000 ms later, and this second 5000 ms timer reports the
        // disconnect at about the same moment.
        leaveSession()
        // The delayed notification is posted to the main Looper, so any calling thread works.
        Handler(Looper.getMainLooper()).postDelayed({
            leaveSessionCallback.onDisconnected()
        }, 5000)
    }

    override fun onLeftSession() {
        // Unlike onLeaveSession, the socket is closed at once and the disconnect is reported
        // without delay.
        closeSocket()
        leaveSessionCallback.onDisconnected()
    }

    override fun onSessionExpired() {
        Log.d("sessionKeyResumed", "onSessionExpired")
        closeSocket()
        leaveSessionCallback.onSessionExpired()
    }

    override fun onReconnectLaterReceived() {
        Log.d("sessionKeyResumed", "onSessionExpired")
        closeSocket()
        leaveSessionCallback.onReconnectLaterReceived()
    }

    override fun onConnectError(exception: WebSocketException?) {
        // A timeout is reported as "Socket Timeout". Every other exception is reported as
        // "Exception".
        if((exception as Any) is SocketTimeoutException) {
            leaveSessionCallback.onConnectError("Socket Timeout")
        } else {
            leaveSessionCallback.onConnectError("Exception")
        }
    }

    override fun onToolsOptionsResponse(responseCode: Int, response: String) {
       // The response code is dropped, and only the response text reaches each ToolsCallback.
       for (callback in toolsCallbacks) {
           callback.onResponse(response)
       }
    }

    fun getClientId() : String? {
        return AssistSocket.getClientId()
    }

    fun toggleRemoteCursor(shouldShowRemoteCursor : Boolean) {
        Log.d("toggleRemoteCursor","toggleRemoteCursor  $shouldShowRemoteCursor" )
        AssistSocket.toggleRemoteCursor(shouldShowRemoteCursor)
    }

    override fun onFileSendAccepted(ftId: String, fileName: String) {
        // The file-transfer handlers below act only when a context has been stored by
        // startSession.
        if(context != null){
            FileTransferUtil.onFileSendAccepted(context!!, ftId, fileName)
        }
    }

    override fun onFilePartSentAck(ftId: String, partNumber: String, receivedBytesCount: String) {

        if(context != null) {
            println("onFilePartSentAck: Received ")
            FileTransferUtil.onFilePartAckReceived(context!!, ftId, partNumber, receivedBytesCount)
        } else {
            println("onFilePartSentAck: Failed ")
        }
    }

    override fun onFileReceiveRequestReceived(filesList: ArrayList<AssistFile>) {
        for (callback in fileTransferCallbacks) {
            callback.onFileReceiveRequestReceived(filesList)
        }
    }

    override fun onFilePartReceived(assistFilePart: AssistFilePart) {
        assistFilePart.logDebug("File Part Received--->>> ")
        Log.d("FileReceive--->", "onFilePartReceived   ==>")
        if (context != null) {
            FileTransferUtil.receivedFilePart(context!!, assistFilePart)
        }
    }

    override fun onRunAsServiceStatus(runAsServiceStatus: Boolean) {
        for (callback in sessionCallbacks) {
            callback.runAsServiceStatus(runAsServiceStatus)
        }
    }

    override fun onCtrlRequestResponse(isAccepted: Boolean?) {
        for (callback in sessionCallbacks) {
            callback.onCtrlRequestResponse(isAccepted)
        }
    }

    override fun onFileTransferStartReceived(
        viewerClientId: String,
        ftId: String,
        sessionToken: String?,
        clientToken: String?
    ) {
        for (callback in fileTransferCallbacks) {
            callback.onFileTransferStartReceived(viewerClientId, ftId, sessionToken, clientToken)
        }
    }

    override fun onMobileAgentProtocol(
        mobileAgentProtocol: MobileAgentProtocol,
        isEnabled: Boolean,
        deviceManufacturer: String?
    ) {
        for (callback in mobileAgentCallbacks) {
            callback.onMobileAgentProtocol(MobileAgentStatus(mobileAgentProtocol, isEnabled, deviceManufacturer))
        }
    }

    fun sendRoleChangeRequest()  {
        AssistSocket.sendRoleChangeRequest()
    }

    /**
     * Creates a destination and an output stream keyed by ftId for each file, then acknowledges
     * the whole list, including any files skipped below.
     */
    fun acknowledgeFileReceive(filesList: ArrayList<AssistFile>, clientId: String) {

        for(file in filesList) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android Q and later, files that were not accepted get no MediaStore entry and
                // no stream.
                if (!file.isAccepted) continue
                val contentValues = ContentValues()

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                file.name?.let {
                    // The MIME type comes from the text after the last dot. For example,
                    // "report.pdf" gives "pdf", then "application/pdf". With no dot, lastIndexOf
                    // returns -1 and the whole name is used as the extension.
                    MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(it.substring(it.lastIndexOf(".") + 1, it.length))
                }.also {
                    contentValues.put(
                        MediaStore.MediaColumns.MIME_TYPE,
                        it
                    )
                }
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS
                )
                val contentResolver: ContentResolver? = context?.contentResolver
                val dataUri = (if (context != null && contentResolver != null) contentResolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    contentValues
                ) else null)
                file.dataUri = dataUri
                file.uri = dataUri
                file.uri?.let {
                    // The stream is stored only if the MediaStore insert returned a Uri. With a
                    // null Uri, the file gets no stream.
                    FileTransferUtil.outputStreamsMap.put(file.ftId, context?.contentResolver?.openOutputStream(it))
                }
            } else {
                val fileStorage = File(fileStoragePath + file.name)
                // Names that resolve outside the receive folder, such as "../x", are skipped. They
                // get no Uri and no stream but stay in the acknowledged list.
                if (!isInsideStoragePath(fileStorage)) {
                    "Rejected file name outside receive folder".logError("FileReceive")
                    continue
                }
                if (context != null) {
                    // The FileProvider authority is the application's package name plus
                    // ".fileprovider".
                    file.dataUri = FileProvider.getUriForFile(
                        context!!,
                        StreamApplication.assistApplicationContext.packageName + ".fileprovider",
                        fileStorage
                    )
                    file.uri = Uri.fromFile(fileStorage)

                    // An existing file is deleted and then recreated empty, so the incoming data
                    // never appends to old content. Unlike the Android Q path, this step also runs
                    // for files that were not accepted.
                    if (!fileStorage.parentFile.exists()) fileStorage.parentFile.mkdirs()
                    try {
                        if (fileStorage.exists()) {
                            "=====>FileExists".logDebug("isFileExists")
                            fileStorage.delete()
                        }
                    } catch (e: Exception) {
                    } finally {
                        // Recreate the file as an empty one for the incoming data
                        if (!fileStorage.exists()) {
                            ("=====>File Not Exists.......$fileStoragePath" + fileStorage.name).logDebug("isFileExists")
                            fileStorage.createNewFile()
                        }
                    }
                }

                if(file.isAccepted && file.uri != null) {
                    // Only accepted files with a Uri get a stream. A Uri is set here only when a
                    // context existed.
                    FileTransferUtil.outputStreamsMap[file.ftId] = FileOutputStream(fileStorage)
                }
            }
        }

        FileTransferUtil.acknowledgeFileReceive(filesList, clientId)
    }

    /**
     * Compares canonical paths, so "..", "." and, where the file system resolves them, symbolic
     * links are resolved before the check. For example, base "/s/Received Files/" with name "../x"
     * resolves to "/s/x", which fails the prefix test.
     */
    private fun isInsideStoragePath(target: File): Boolean {
        // A path ending in a separator names the folder itself. Otherwise the name is appended
        // directly, so "/data/recv" plus "a.txt" lands in "/data", the parent folder. An empty
        // path falls back to File(""), which resolves to the working directory.
        val baseDir = if (fileStoragePath.isEmpty() || fileStoragePath.endsWith(File.separator)) {
            File(fileStoragePath)
        } else {
            File(fileStoragePath).parentFile ?: File("")
        }
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Adding the separator to the prefix stops a sibling folder from matching. For example,
        // "/s/Received Files2/a" does not match "/s/Received Files/".
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath.startsWith(prefix)
    }

    fun sendFiles(filesList : ArrayList<AssistFile>) {
        FileTransferUtil.sendFiles(filesList)
    }

    fun receiveFiles(selfClientId: String) {
        FileTransferUtil.receiveFiles(selfClientId)
    }

    fun executeToolsAction(group: Int, option: String, os: ParticipantDetails.ParticipantOS) {
        AssistSocket.executeToolsAction(group, option, os)
    }

    fun inviteTechnician(mailId: String) {
        AssistSocket.inviteTechnician(mailId)
    }

    fun inviteCustomer(mailId: String) {
        AssistSocket.inviteCustomer(mailId)
    }

    fun sendSpecialKeyEvent(option: String, windows : Boolean = true) {
        AssistSocket.sendSpecialKeyEvent(option, windows)
    }

    fun sendSpecialKeyDownEvent(option: String, windows : Boolean = true) {
        AssistSocket.sendSpecialKeyDownEvent(option, windows)
    }

    fun sendSpecialKeyUpEvent(option: String, windows : Boolean = true) {
        AssistSocket.sendSpecialKeyUpEvent(option, windows)
    }


    fun leaveSession() {
        // The leave request goes out first, and the socket stays open for 5000 ms before the close
        // that is posted to the main Looper.
        AssistSocket.leaveSession()
        Handler(Looper.getMainLooper()).postDelayed({
            AssistSocket.closeSocket()
        }, 5000)
    }

    fun sendRefresh() {
        AssistSocket.sendRefresh()
    }

    fun closeSocket() {
       AssistSocket.closeSocket()
    }

    fun toggleRemoteInput(enable : Int) {
        AssistSocket.toggleRemoteInput(enable)
    }

    fun toggleScreenBlanking(enable : Int) {
        AssistSocket.toggleScreenBlanking(enable)
    }

    fun sendSessionKeyboardOptions(option : String) {
        AssistSocket.sendSessionKeyboardOptions(option)
    }

    fun sendClipboardKeystrokes(clipboardData : String) {
        // Sends one key event per UTF-16 code unit, using its code as the ASCII value and no
        // modifiers. For example, "Hi" sends 72 and then 105, and a character outside the BMP is
        // sent as two units.
        for(index in clipboardData.indices) {
           AssistSocket.sendKeyEventProtocol(
               asciiValue = clipboardData[index].code,
               keyboardVariables = null,
               withoutModifiers = true,
               from = "sendClipboardKeystrokes"
           )
        }
    }

    fun runAsService() {
        AssistSocket.runAsService()
    }

    fun requestControl() {
        AssistSocket.requestControl()
    }

    fun onMobileActionButtonClicked(mobileActionMode : MobileActionMode) {
        AssistSocket.onMobileActionButtonClicked(mobileActionMode)
    }

    fun stopFileTransfer(assistFile: AssistFile) {
        FileTransferUtil.stopFileTransfer(assistFile)
    }

    fun addMotionEventListener(motionListener : MotionEventListener) {
        motionEventListener = motionListener
    }

    override fun onThreeFingerTap(event: MotionEvent) {
        motionEventListener.onThreeFingerTap(event)
    }

    fun getCallbacks(): AssistCallbacks? {
        return callbacks
    }

    /**
     * Returns this so the call can be chained, for example with startSession right after it.
     */
    fun setCallbacks(callbacks: AssistCallbacks?) : AssistTechnician {
        this.callbacks = callbacks
        return this
    }

    fun setLeaveSessionCallback(callback : LeaveSessionCallback) {
        leaveSessionCallback = callback
    }

    companion object {
        /**
         * Shared by every instance. The representation and context both belong to the most recent
         * startSession, and context stays referenced statically until it is replaced.
         */
        internal var sessionConfigRepresentation: Representation? = null
        @SuppressLint("StaticFieldLeak")
        var context: Context? = null
    }

    /**
     * Values passed to onValidationCallback. START and END bracket each validation call, and the
     * error values are reported between them.
     */
    enum class ValidationAPICallback {
        VALIDATION_API_SUCCESS, VALIDATION_API_ERROR, VALIDATION_API_START, VALIDATION_API_END, VALIDATION_NETWORK_ERROR
    }

    enum class ClientAuthenticationAPICallback {
        C_AUTH_API_SUCCESS, C_AUTH_API_ERROR, C_AUTH_API_START, C_AUTH_API_END, C_AUTH_NETWORK_ERROR
    }
}
