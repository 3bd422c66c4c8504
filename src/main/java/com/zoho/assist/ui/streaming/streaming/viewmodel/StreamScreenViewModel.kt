/*
 * Connects a streaming screen to a shared AssistTechnician. startAssistSession builds the
 * technician, hooks up its validation and authentication phases, registers this object for
 * session, file, tool, role, clipboard and gesture events, and starts the session. Incoming
 * callbacks mostly become postValue calls on LiveData fields that the screen observes. User
 * actions flow back through methods that forward to the technician. Much state is shared beyond
 * one instance: the technician, the chat list and the own participant record live in the companion
 * object, while modifier-key flags and view-only flags live in KeyboardVariables and AssistSocket
 * globals.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.zoho.asissttechnician.AssistCallbacks
import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.AssistTechnician.ClientAuthenticationAPICallback
import com.zoho.asissttechnician.AssistTechnician.ValidationAPICallback
import com.zoho.asissttechnician.ClipboardCallback
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.FileTransferCallback
import com.zoho.asissttechnician.LeaveSessionCallback
import com.zoho.asissttechnician.MacOsPermissionCallback
import com.zoho.asissttechnician.MobileActionMode
import com.zoho.asissttechnician.MobileAgentCallback
import com.zoho.asissttechnician.MobileAgentProtocol
import com.zoho.asissttechnician.MobileAgentStatus
import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.RemoteSessionCallback
import com.zoho.asissttechnician.RoleChangeCallback
import com.zoho.asissttechnician.SessionCallback
import com.zoho.asissttechnician.ToolsCallback
import com.zoho.asissttechnician.User
import com.zoho.asissttechnician.UserConcernCallback
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.model.AgentSettings
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.GeneralSettings
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.ParticipantState
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import com.zoho.asissttechnician.socket.AssistInternalCallbacks
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.touchlisteners.HardwareMouseListener
import com.zoho.asissttechnician.touchlisteners.TouchScreenListener
import com.zoho.asissttechnician.touchlisteners.TrackpadListener
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logError
import com.zoho.asissttechnician.util.logInfo
import com.zoho.assist.extensions.sendBroadcastToHandleEventInPiPMode
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.model.ClientProperties
import com.zoho.assist.model.License
import com.zoho.assist.model.LicenseDetails
import com.zoho.assist.model.LicensePermissions
import com.zoho.assist.model.unattendedcomputers.Computer
import com.zoho.assist.network.AssistDataSource
import com.zoho.assist.network.Providers
import com.zoho.assist.network.model.ConfigError
import com.zoho.assist.network.model.SessionInfoResponse
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.model.MonitorDetails
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.chat.ChatType
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.model.session.MacOsPermissionsResponse
import com.zoho.assist.ui.streaming.model.session.RemoteSessionResponse
import com.zoho.assist.ui.streaming.model.session.UserConcernResponse
import com.zoho.assist.ui.streaming.service.KillNotificationsService
import com.zoho.assist.ui.streaming.streaming.options.keyboard.SpecialKeyState
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.base.BaseViewModel
import com.zoho.base.ResponseState

import java.util.concurrent.Executors

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Implements the SDK callback interfaces itself, so one instance receives every event it registers
 * for in startAssistSession. Output to the UI goes through LiveData.postValue, which may be called
 * from any thread. If several posts to one field happen before the main thread runs them, only the
 * latest value is delivered. That matters most for remoteSessionLiveData, which many unrelated
 * events share.
 */
class StreamScreenViewModel constructor( app: Application) : BaseViewModel(app),
    SessionCallback, FileTransferCallback, ToolsCallback, LeaveSessionCallback,
    RemoteSessionCallback, MobileAgentCallback, UserConcernCallback, MacOsPermissionCallback,
    ClipboardCallback, RoleChangeCallback, MotionEventListener {


    /**
     * Wall-clock milliseconds recorded as the last step of startAssistSession; it stays 0 until a
     * session has been started.
     */
    var sessionStartTime: Long = 0
    /**
     * A single listener kept for the life of the view model. initializeHardwareMouseListener hands
     * this same object to the technician on every call, whereas the trackpad and touch-screen
     * initializers build a new listener each time.
     */
    var hardwareMouseListener = HardwareMouseListener()

    /**
     * Set by initializeHardwareMouseListener even when the technician is not initialized yet, so
     * true does not prove the listener reached the technician.
     */
    var isHardwareMouseInitialised = false
    /**
     * Updated by the trackpad and touch-screen initializers before their initialization check, so
     * it holds the last requested mode even when no listener was attached.
     */
    var currentMouseGestureType: MenuType = MenuType.TRACK_PAD_GESTURE
    var isRightClicked = false
    /**
     * Repository used only by the download, invitation and session-info methods near the end of
     * the class; each of those returns the repository's LiveData directly.
     */
    var gatewayApiDataSource: AssistDataSource = Providers.provideAssistRepository()
    /**
     * Local copy written by onCtrlRequestResponse, with a null answer stored as false.
     * generateSessionOptions reads this field, whereas getLocalMousePointerVisibility reads
     * AssistSocket.isRequestControlAccepted instead.
     */
    var isRequestControlAccepted = false
    /**
     * Receives the raw MotionEvent of a three-finger tap, posted alongside the THREE_FINGER_TAP
     * mouse action.
     */
    var keyboardListenerLiveData = MutableLiveData<MotionEvent>()
    /**
     * Posted true after every key send, even when the technician is not initialized and nothing
     * was actually sent.
     */
    var keyEventLiveData = MutableLiveData<Boolean>()
    /**
     * Carries one integer code per ending or failure event. 0 is session timeout, 1 disconnected,
     * 2 expired, and 3 or 4 a connect error. 5, 6 and 7 come from validation Error codes, 8 from a
     * validation exception and 9 from reconnect-later. 16, 17, 19 and 20 come from configuration
     * errors, and -1 covers any other validation error.
     */
    var leaveSessionLiveData = MutableLiveData<Int>()
    /**
     * Mirrors each validation phase. SUCCESS is posted only when a response object came with it;
     * ERROR is always posted, before any leave code.
     */
    var assistValidationApiCallbackLiveData = MutableLiveData<AssistTechnician.ValidationAPICallback>()
    var assistClientAuthenticationApiCallbackLiveData = MutableLiveData<AssistTechnician.ClientAuthenticationAPICallback>()
    /**
     * Shared channel for many session events. Observers tell the events apart by the
     * ProtocolConstants value in each RemoteSessionResponse. The boolean is responseCode == 1 for
     * responses that carry a code, and true for most plain notifications.
     */
    var remoteSessionLiveData = MutableLiveData<RemoteSessionResponse>()
    /**
     * Only CONTROL_STATUS mobile-agent updates land here, so they never compete with the other
     * events on remoteSessionLiveData for the latest posted value.
     */
    var controlStatusLiveData = MutableLiveData<RemoteSessionResponse>()
    /**
     * Posted by onAllow and onDeny with the concern object and the verdict.
     */
    var userConcernLiveData = MutableLiveData<UserConcernResponse>()
    var macOsPermissionLiveData = MutableLiveData<MacOsPermissionsResponse>()
    var clipBoardLiveData = MutableLiveData<String>()
    var messageNotificationLiveData = MutableLiveData<MessageNotification>()
    var roleChangeLiveData = MutableLiveData<Boolean>()
    var preferencesChangeLiveData = MutableLiveData<Boolean>()
    var roleChangeRequestLiveData = MutableLiveData<Boolean>()
    /**
     * Overwritten at the start of startAssistSession. It chooses the license block in
     * getLicenseDetails and gates the share-my-screen option.
     */
    var sessionType: ConnectionMode = ConnectionMode.REMOTE_SUPPORT
    /**
     * Copied from the license in onSuccessResponse. onViewOnlyModeCallback then updates its
     * viewOnlyAccess, which generateSessionOptions reads to decide on the request-control option.
     */
    var clientProperties: ClientProperties? = null
    /**
     * Starts true. Cleared by onStopScreenSharing or a denied USER_CONF, and set again on start or
     * an allowed USER_CONF. While false, generateSessionOptions can offer only the share-my-screen
     * option.
     */
    var isSharingEnabled = true
    /**
     * Null until onSuccessResponse copies it from the technician, so the license getters return
     * null before the session connects.
     */
    var license: License? = null
    /**
     * Updated by runAsServiceStatus. Once true, the run-as-service option is left out of the
     * Windows options.
     */
    var isRunAsServiceEnabled = false
    var mousePointerLocation = MutableLiveData<PointF>()
    var localMousePointervisibility = MutableLiveData<Boolean>()
    var hardwareMouseInitialisationLiveData = MutableLiveData<Boolean>()
    var mouseActionListenerLiveData = MutableLiveData<MouseAction>()
    var isSDKSession = false
    var isFileTransferConsentAlreadyApproved = false
    var toolsLiveData = MutableLiveData<String>()
    /**
     * Supplies the nickname formatted into the handheld paused and unenrolled messages. When it is
     * null, those messages receive a null format argument.
     */
    var ursAgentComputerDetails: Computer? = null
    /**
     * Dash-formatted view of sessionKey for data binding, refreshed by the sessionKey setter.
     */
    var sessionKeyDashes = ObservableField<String>()
    /**
     * Every assignment, null included, stores the value and recomputes sessionKeyDashes through
     * splitWithDash. onSuccessResponse reassigns a non-null key to itself just to run this setter
     * again.
     */
    var sessionKey: String? = null
        set(value) {
            field = value
            sessionKeyDashes.set(value.splitWithDash())
        }
    /**
     * Replaced by reference with the map given to onParticipantStateChanged, so it shows whatever
     * that map later holds.
     */
    var participantList = HashMap<String, ParticipantDetails>()
    /**
     * Last AGENT participant seen. Its os has three uses. Special-key events treat a null os as
     * Windows, and tool actions send a null os as LINUX. generateSessionOptions uses the os to
     * choose which options to build.
     */
    var agentParticipantDetails: ParticipantDetails? = null
    /**
     * Created on first access; loadRecentChat may post null into it.
     */
    val loadRecentChatLiveData: MutableLiveData<ChatModel> by lazy { MutableLiveData<ChatModel>() }
    var rendererViewLiveData = MutableLiveData<ScreenShareRenderer>()
    var onConnectedLiveData = MutableLiveData<Boolean>()
    var networkChangeLiveData = MutableLiveData<Boolean>()
    var qualityLiveData = MutableLiveData<Quality>()
    var remoteCursorToggle = MutableLiveData<Boolean>()
    /**
     * Holds x, y and cursor type from the most recent onCursorPositionChanged.
     */
    var remoteCursorPosition = MutableLiveData<Triple<Int, Int, Int>>()
    var multiMonitorLiveData = MutableLiveData<MonitorDetails>()
    /**
     * Holds the remote monitor index plus one, matching the 1-based index that onMonitorDetails
     * writes into each monitor.
     */
    var currentMonitorIndexLiveData = MutableLiveData<Int>()
    /**
     * Incoming file offers waiting for a decision, posted exactly as received.
     */
    val fileReceiveRequestLiveData = MutableLiveData<ArrayList<AssistFile>>()
    val fileTransferLiveData by lazy { MutableLiveData<ArrayList<AssistFile>>() }
    val fileTransferProgressLiveData by lazy { MutableLiveData<AssistFile>() }
    val fileTransferCompletedLiveData by lazy { MutableLiveData<AssistFile>() }
    val fileTransferCancelledLiveData by lazy { MutableLiveData<String>() }
    val agentParticipantStateChangedLiveData by lazy { MutableLiveData<ParticipantState>() }
    val requestControlResponseLiveData by lazy { MutableLiveData<Boolean?>() }
    /**
     * Files keyed by ftId, covering both uploads and accepted downloads. A repeated ftId replaces
     * the older entry.
     */
    val filesMap = LinkedHashMap<Int, AssistFile>()
    /**
     * Running list of every file offered for upload or accepted for download. Unlike filesMap, it
     * holds a file twice if that file is added twice. Only cancelled uploads are ever removed from
     * it here.
     */
    var totalFilesList: ArrayList<AssistFile> = arrayListOf()
    /**
     * onFileSentCancelled resets this to false just before posting the cancelled file name.
     */
    var isFileCancelledMessageShown = false
    var generalSettings: GeneralSettings? = null
    /**
     * Replaced whole by onAgentSettingsCallback and null until then. The input and blank-screen
     * responses edit its lockKeyboardStatus and isScreenBlanked, and those two fields pick the
     * toggle options in generateSessionOptions.
     */
    var agentSettings: AgentSettings? = null
    /**
     * Last monitor layout, stored by setMonitorDetails.
     */
    var monitor: MonitorDetails? = null
    var specialKeysToBeHidden: Boolean = false


    /**
     * State here is shared by every instance and outlives any one view model: the chat history,
     * the technician and the own participant record.
     */
    companion object {
        /**
         * Static chat history. addNewChat appends to it and reposts this same list instance, so
         * observers receive one growing shared list rather than copies.
         */
        val chatList = arrayListOf<ChatModel>()
        val chatLiveData by lazy { MutableLiveData<ArrayList<ChatModel>>() }
        /**
         * Assigned only by startAssistSession. Any method that reads it without checking
         * isTechnicianInitialized throws if it is called before that.
         */
        lateinit var technician: AssistTechnician
        /**
         * Own participant record. startAssistSession reads its name and email, and
         * onSuccessResponse writes the client id that startFileReceive later sends. The
         * empty-string defaults are not null, so the guest fallbacks in startAssistSession apply
         * only if these fields are later set to null.
         */
        var selfParticipantDetails = ParticipantDetails(
            participantId = "",
            email = "",
            participantName = "",
            version = null,
            alive = true,
            type = ParticipantDetails.ParticipantType.VIEWER,
            technology = ParticipantDetails.ParticipantTechnology.JAVA
        )

        /**
         * Checks the lateinit backing field without reading it, so this check itself never throws.
         */
        fun isTechnicianInitialized(): Boolean {
            return this::technician.isInitialized
        }
    }


    /**
     * The gesture callbacks below drop coordinates, pointer counts and scroll amounts, and post
     * only which MouseAction happened.
     */
    override fun onTap(coordinates: PointF, pointerCount: Int) {
        mouseActionListenerLiveData.postValue(MouseAction.TAP)
    }

    override fun onDoubleTap(coordinates: PointF) {
        mouseActionListenerLiveData.postValue(MouseAction.DOUBLE_TAP)
    }

    override fun onSingleFingerScroll(coordinates: PointF) {
        mouseActionListenerLiveData.postValue(MouseAction.SINGLE_FINGER_SCROLL)
    }

    override fun onTwoFingerTap(coordinates: PointF) {
        mouseActionListenerLiveData.postValue(MouseAction.TWO_FINGER_TAP)
    }

    override fun onTwoFingerVerticalScroll(scrollValue: Float) {
        mouseActionListenerLiveData.postValue(MouseAction.TWO_FINGER_VERTICAL_SCROLL)
    }

    override fun onTwoFingerHorizontalScroll(scrollValue: Float) {
        mouseActionListenerLiveData.postValue(MouseAction.TWO_FINGER_HORIZONTAL_SCROLL)
    }


    override fun onLongPress(coord: PointF, state: CustomOnGestureListener.LongPressState) {
        mouseActionListenerLiveData.postValue(MouseAction.LONG_PRESS)
    }

    /**
     * The only gesture that also forwards its MotionEvent, through keyboardListenerLiveData.
     */
    override fun onThreeFingerTap(event: MotionEvent) {
        mouseActionListenerLiveData.postValue(MouseAction.THREE_FINGER_TAP)
        keyboardListenerLiveData.postValue(event)
    }

    //when current participant get role change response
    override fun onRoleChangeResponse(success: Boolean) {
        roleChangeLiveData.postValue(success)
    }

    //when current participant receive role change request
    override fun onRoleChangeRequest(success: Boolean) {
        roleChangeRequestLiveData.postValue(success)
    }


    override fun onClipboardCopy(copiedText: String) {
        clipBoardLiveData.postValue(copiedText)
    }

    /**
     * Both verdicts post the same concern object, with the boolean separating allow (true) from
     * deny (false).
     */
    override fun onDeny(userConcernObject: UserConcern) {
        userConcernLiveData.postValue(UserConcernResponse(userConcernObject, false))
    }

    override fun onAllow(userConcernObject: UserConcern) {
        userConcernLiveData.postValue(UserConcernResponse(userConcernObject, true))
    }


    /**
     * Only a responseCode of 1 changes agentSettings. Any other code leaves lockKeyboardStatus
     * alone and posts the response with success false. Example: code 1 sets the status to 1, so
     * generateSessionOptions next offers ENABLE_REMOTE_INPUT.
     */
    override fun onDisableRemoteInput(responseCode: Int, response: String) {
        if (responseCode == 1) {
            agentSettings?.lockKeyboardStatus = 1
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.DISABLE_INPUT,
                response,
                responseCode == 1
            )
        )
    }

    /**
     * Mirror of onDisableRemoteInput: code 1 sets lockKeyboardStatus to 0, which makes
     * DISABLE_REMOTE_INPUT the offered option again.
     */
    override fun onEnableRemoteInput(responseCode: Int, response: String) {
        if (responseCode == 1) {
            agentSettings?.lockKeyboardStatus = 0
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.ENABLE_INPUT,
                response,
                responseCode == 1
            )
        )
    }


    /**
     * Code 1 records the blanked state as 1, which makes generateSessionOptions offer
     * UNBLANK_REMOTE_SCREEN. Other codes keep the state and post success false.
     */
    override fun onBlankScreen(responseCode: Int, response: String) {
        if (responseCode == 1) {
            agentSettings?.isScreenBlanked = 1
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.BLANK_SCREEN,
                response,
                responseCode == 1
            )
        )
    }

    /**
     * Code 1 sets isScreenBlanked to 0, so BLANK_REMOTE_SCREEN is offered next.
     */
    override fun onUnBlankScreen(responseCode: Int, response: String) {
        if (responseCode == 1) {
            agentSettings?.isScreenBlanked = 0
        }
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.UNBLANK_SCREEN,
                response,
                responseCode == 1
            )
        )
    }

    /**
     * Invite results change no local state; success is responseCode == 1.
     */
    override fun onInviteResponse(responseCode: Int, response: String) {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.INVITE,
                response,
                responseCode == 1
            )
        )
    }

    /**
     * This and the clipboard failure are posted with success true, so observers must rely on the
     * ProtocolConstants tag to recognise them.
     */
    override fun onImgAccessDeniedError() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.IMG_ACCESS_DENIED,
                "UAC Image Access Denied",
                true
            )
        )
    }

    /**
     * The reason text is embedded in the posted message.
     */
    override fun onClipboardFailure(reason: String) {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.CLIPBOARD_FAILED,
                "Clipboard Failure. Reason: $reason",
                true
            )
        )
    }


    /**
     * The session-ending events below only log and post a leave code; the observer decides what
     * follows.
     */
    override fun onDisconnected() {
        Log.d("sessionKeyResumed", "onDisconnected in StreamScreenViewModel called")
        leaveSessionLiveData.postValue(1)
    }

    override fun onSessionExpired() {
        Log.d("sessionKeyResumed", "onSessionExpired in StreamScreenViewModel called")
        leaveSessionLiveData.postValue(2)
    }

    override fun onReconnectLaterReceived() {
        Log.d("sessionKeyResumed", "onReconnectLaterReceived in StreamScreenViewModel called")
        leaveSessionLiveData.postValue(9)
    }

    /**
     * Only the exact text "Socket Timeout" yields 3. Every other message, including the same words
     * with different casing, yields 4.
     */
    override fun onConnectError(exception: String) {
        if (exception == "Socket Timeout") {
            leaveSessionLiveData.postValue(3)
        } else {
            leaveSessionLiveData.postValue(4)
        }
    }

    override fun onSessionTimeOut() {
        Log.d("sessionKeyResumed", "onSessionTimeout")
        leaveSessionLiveData.postValue(0)
    }


    /**
     * Throws if called before the technician is initialized.
     */
    fun getClientId(): String? {
        return technician.getClientId()
    }

    /**
     * Tool results arrive as a string parameter named error and are posted unchanged.
     */
    override fun onResponse(error: String) {
        toolsLiveData.postValue(error)
    }


    /**
     * REMOTE_SUPPORT picks remoteSupportLicense, and every other ConnectionMode picks
     * remoteAccessLicense. A null license yields null.
     */
    fun getLicenseDetails(): LicenseDetails? {
        return if (sessionType == ConnectionMode.REMOTE_SUPPORT) {
            license?.remoteSupportLicense
        } else {
            license?.remoteAccessLicense
        }
    }

    fun getLicensePermissions(): LicensePermissions? {
        return license?.permissions
    }


    fun getInviteText(): String {
        return if (sessionKey != null) {
            getApp().resources.getString(
                R.string.remote_support_invite_inviteCustomerDescription,
                ApiUtil.getApiBaseURL().replace("https://assist", "join").replace("/", "")
            )
        } else {
            getApp().resources.getString(R.string.remote_support_invite_invite_your_customer_deployment)
        }
    }


    /**
     * Visible only when remote control is supported and either view-only mode is off or control
     * was granted. Example: supported and view-only but not granted gives GONE; the same after
     * acceptance gives VISIBLE. All three inputs are AssistSocket globals.
     */
    fun getLocalMousePointerVisibility(): Int {
        return if (AssistSocket.isRemoteControlSupported && (!AssistSocket.isViewOnlyMode || (AssistSocket.isViewOnlyMode && AssistSocket.isRequestControlAccepted))) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    /**
     * Every chat, sent or received, goes into the shared list and is reposted. Only SENT chats go
     * to the technician, with a null message sent as an empty string, and that path needs an
     * initialized technician.
     */
    fun addNewChat(chatModel: ChatModel) {
        chatList.add(chatModel)
        chatLiveData.postValue(chatList)
        if (chatModel.chatType == ChatType.SENT) {
            technician.sendChatMessage(chatModel.message ?: "")
        }
    }

    /**
     * Tagged RECEIVED so addNewChat stores it without sending it back out, then a chat
     * notification is raised for it.
     */
    override fun onChatMessageReceived(
        participantDetails: ParticipantDetails,
        message: String,
        timestamp: Long
    ) {
        val model = ChatModel(participantDetails, message, timestamp, ChatType.RECEIVED)
        addNewChat(model)
        CommonUtils.getNewChatNotification(getApp(), model)
    }

    fun loadRecentChat(chatModel: ChatModel?) {
        loadRecentChatLiveData.postValue(chatModel)
    }

    /**
     * Uses postValue, so the renderer may arrive on any thread.
     */
    fun setRendererView(renderView: ScreenShareRenderer) {
        rendererViewLiveData.postValue(renderView)
    }

    /**
     * Starts a session. It must run before any method that uses technician without the
     * initialization check. Calling it again builds a new shared technician in place of the old
     * one, and nothing here closes the previous instance.
     */
    fun startAssistSession(
        context: Context,
        sessionKey: String?,
        sessionType: ConnectionMode,
        authKey: String?,
        authType: String?,
        sessionToken: String?,
        clientName: String? = null,
        src: String,
        baseURL: String?,
        isAuth: Boolean = false,
        callback: IAssistCallback
    ) {
        // Stored first so later license and option lookups see this session's mode.
        this.sessionType = sessionType
        // A blank baseURL uses API_BASE_URL and leaves ApiUtil.getApiBaseURL() unchanged. A non-blank
        // one always overwrites the global apiBaseURL: with itself if URLUtil accepts it,
        // otherwise with DEFAULT_URL. getInviteText reads that global.
        val baseUrl: String = if (baseURL.isNullOrBlank()) {
            "URL ".logInfo("URL EMPTY  set default URL : " + ApiUtil.API_BASE_URL)
            ApiUtil.API_BASE_URL
        }else{
            if (URLUtil.isValidUrl(baseURL)) {
                ApiUtil.setApiBaseURL(baseURL)
                "URL".logInfo("Valid : $baseURL")
            } else {
                "URL".logInfo("INValid  : $baseURL set")
                ApiUtil.setApiBaseURL(ApiUtil.DEFAULT_URL)
            }
            ApiUtil.getApiBaseURL()
        }
        // A null or blank token is passed on as null, so the technician never receives an empty or
        // whitespace token from here.
        val accessToken = if (sessionToken.isNullOrBlank()) {
            null
        } else {
            sessionToken
        }

        // Writes the companion property, so every instance of this view model now sees this
        // technician.
        technician = AssistTechnician(
            baseUrl, accessToken, sessionKey,
            clientName, src, sessionType,
            authKey, authType, isAuth
        )



        // Registered before startSession is called. The anonymous object turns each validation and
        // authentication phase into a LiveData post, and hands reported session keys to the
        // caller's IAssistCallback.
        technician.setCallbacks(object : AssistCallbacks {
            override fun onValidationCallback(
                callback: ValidationAPICallback?,
                response: Any?,
                message: String?
            ) {
                // A null or unlisted phase falls into else and posts nothing.
                when (callback) {
                    ValidationAPICallback.VALIDATION_API_START -> {
                        assistValidationApiCallbackLiveData.postValue(ValidationAPICallback.VALIDATION_API_START);
                    }

                    ValidationAPICallback.VALIDATION_API_SUCCESS -> {
                        // A success without a response object is not posted.
                        if (response != null)
                            assistValidationApiCallbackLiveData.postValue(ValidationAPICallback.VALIDATION_API_SUCCESS);
                    }

                    // ERROR is always posted first; the leave code that follows depends on the
                    // response type. A null response, or one that is neither Error nor
                    // ConfigError, produces no leave code at all.
                    ValidationAPICallback.VALIDATION_API_ERROR -> {
                        assistValidationApiCallbackLiveData.postValue(ValidationAPICallback.VALIDATION_API_ERROR);
                        if (response != null) {
                            // Error codes map as 4005 to 6, 4004 to 5 and 4049 to 7, each
                            // returning at once. Any other code logs the message and posts -1.
                            if (response is com.zoho.assist.network.model.Error) {
                                when (response.code) {
                                    "4005" -> {
                                        leaveSessionLiveData.postValue(6)
                                        return

                                    }

                                    "4004" -> {
                                        leaveSessionLiveData.postValue(5)
                                        return

                                    }

                                    "4049" -> {
                                        leaveSessionLiveData.postValue(7)
                                        return
                                    }
                                }
                                Log.i("API error Handling ", message ?: "")
                                leaveSessionLiveData.postValue(-1)
                            } else if (response is ConfigError) {
                                // Prefixing an empty string turns the code into text whatever its
                                // type, so it can match the string literals. 1026 maps to 16, 1048
                                // to 19, 1056 to 20, and 2000 to 17 or 16. Anything else falls
                                // through to -1 below.
                                when ("" + response.code) {
                                    "1026" -> {
                                        leaveSessionLiveData.postValue(16)
                                        Log.i("API error Handling ", "message?:${response.message}")
                                        return
                                    }

                                    "1048" -> {
                                        leaveSessionLiveData.postValue(19)
                                        return
                                    }

                                    "1056" -> {
                                        leaveSessionLiveData.postValue(20)
                                        return
                                    }

                                    "2000" -> {
                                        // Within code 2000, only the exact message
                                        // INVALID_OAUTHTOKEN gives 17. Any other message gives 16,
                                        // the same code as 1026.
                                        if ("INVALID_OAUTHTOKEN" == response.message) {
                                            Log.i(
                                                "API error Handling ",
                                                "INValid Token : $leaveSessionLiveData "
                                            )
                                            leaveSessionLiveData.postValue(17)
                                        } else {
                                            Log.i(
                                                "API error Handling ",
                                                " validation error :  $leaveSessionLiveData "
                                            )
                                            leaveSessionLiveData.postValue(16)
                                        }
                                        when (response.message) {
                                            "UNABLE_TO_DECRYPT" -> {}
                                            "LESS_THAN_MIN_OCCURANCE" -> {}
                                            "MORE_THAN_MAX_OCCURANCE" -> {}
                                        }
                                        val param = response.parameterName
                                        val code = response.code
                                        val errorMessage = response.message
                                        Log.i(
                                            "API error Handling ",
                                            "PARAM : $param : Code : $code :message?:$errorMessage"
                                        )
                                        return
                                    }
                                }
                                // Reached only by ConfigError codes not matched above.
                                leaveSessionLiveData.postValue(-1)
                                Log.i(
                                    "API error Handling ",
                                    "PARAM : ${response.parameterName} : message?:${response.message}"
                                )
                            }
                        }

                    }

                    ValidationAPICallback.VALIDATION_NETWORK_ERROR -> {
                        assistValidationApiCallbackLiveData.postValue(ValidationAPICallback.VALIDATION_NETWORK_ERROR);
                    }

                    ValidationAPICallback.VALIDATION_API_END -> {
                        assistValidationApiCallbackLiveData.postValue(ValidationAPICallback.VALIDATION_API_END);
                    }

                    else -> {}
                }

            }

            // Authentication phases map one to one onto their LiveData. As with validation,
            // SUCCESS is dropped when the response is null, and errors post no leave code.
            override fun onClientAuthenticationCallback(
                callback: ClientAuthenticationAPICallback?,
                response: Any?,
                message: String?
            ) {
                when (callback) {
                    ClientAuthenticationAPICallback.C_AUTH_API_START -> {
                        assistClientAuthenticationApiCallbackLiveData.postValue(
                            ClientAuthenticationAPICallback.C_AUTH_API_START
                        )
                    }

                    ClientAuthenticationAPICallback.C_AUTH_API_SUCCESS -> {
                        if (response != null)
                            assistClientAuthenticationApiCallbackLiveData.postValue(
                                ClientAuthenticationAPICallback.C_AUTH_API_SUCCESS
                            )
                    }

                    ClientAuthenticationAPICallback.C_AUTH_API_ERROR -> {
                        assistClientAuthenticationApiCallbackLiveData.postValue(
                            ClientAuthenticationAPICallback.C_AUTH_API_ERROR
                        )
                    }

                    ClientAuthenticationAPICallback.C_AUTH_NETWORK_ERROR -> {
                        assistClientAuthenticationApiCallbackLiveData.postValue(
                            ClientAuthenticationAPICallback.C_AUTH_NETWORK_ERROR
                        )
                    }

                    ClientAuthenticationAPICallback.C_AUTH_API_END -> {
                        assistClientAuthenticationApiCallbackLiveData.postValue(
                            ClientAuthenticationAPICallback.C_AUTH_API_END
                        )
                    }

                    else -> {}
                }
            }

            // Passes the reported key to the caller-supplied IAssistCallback; this object's
            // sessionKey property is not touched here.
            override fun setSessionKey(key: String?) {
                callback.setSessionKey(key)
            }

            override fun onApiCallBegin() {
            }

        })

        // Name and email fall back to the guest label only when they are null. The companion
        // defaults are empty strings, so those are passed as they are.
        val participantName =
            selfParticipantDetails.participantName ?: getApp().resources
                .getString(R.string.remote_support_common_guest)
        val email = selfParticipantDetails.email
            ?: getApp().resources.getString(R.string.remote_support_common_guest)
        technician.user = User(participantName, email)
        // Session, file transfer, tools and leave callbacks are registered before startSession,
        // and the remaining ones after it returns.
        technician.addSessionCallback(this)
        technician.addFileTransferCallback(this)
        technician.addToolsCallback(this)
        technician.setLeaveSessionCallback(this)
        technician.startSession(context)
        technician.addRemoteSessionCallback(this)
        technician.addMobileAgentCallback(this)
        technician.addUserConcernCallback(this)
        technician.addMacOsPermissionCallback(this)
        technician.addClipBoardCallback(this)
        technician.addRoleChangeCallback(this)
        technician.addMotionEventListener(this)
        // Recorded only after startSession returns.
        sessionStartTime = System.currentTimeMillis()
    }

    /**
     * Builds a fresh TrackpadListener on each call. Without a technician, only the mode field
     * changes.
     */
    fun initializeTrackPadListeners(localPointer: ImageView, remotePtr: ImageView?) {
        currentMouseGestureType = MenuType.TRACK_PAD_GESTURE;
        if (isTechnicianInitialized()) {
            technician.initializeTouchListeners(localPointer, remotePtr, TrackpadListener())
        }
    }

    /**
     * Same as the trackpad path, with a fresh TouchScreenListener.
     */
    fun initializeTouchScreenListeners(localPointer: ImageView, remotePtr: ImageView?) {
        currentMouseGestureType = MenuType.TOUCH_SCREEN_GESTURE;
        if (isTechnicianInitialized()) {
            technician.initializeTouchListeners(localPointer, remotePtr, TouchScreenListener())
        }
    }


    /**
     * Reuses the single hardwareMouseListener. The initialised flag is set whether or not the
     * technician received the listener.
     */
    fun initializeHardwareMouseListener(localPointer: ImageView, remotePtr: ImageView?) {
        if (isTechnicianInitialized()) {
            technician.initializeTouchListeners(localPointer, remotePtr, hardwareMouseListener)
        }
        isHardwareMouseInitialised = true
    }


    /**
     * The from label is wrapped into a tag for the technician; from = "keyboard" becomes "
     * keyboard ViewModel: ". keyEventLiveData is posted even if nothing was sent.
     */
    fun sendKeyEventProtocol(
        hexValue: String = "",
        asciiValue: Int = 0,
        keyboardVariables: KeyboardVariables?,
        from: String
    ) {
        if (isTechnicianInitialized()) {
            technician.sendKeyEventProtocol(
                hexValue,
                asciiValue,
                keyboardVariables,
                " $from ViewModel: "
            )
        }
        keyEventLiveData.postValue(true)

    }

    /**
     * Press half of a key, handled like sendKeyEventProtocol, except that its tag has no leading
     * space.
     */
    fun sendKeyDownEventProtocol(
        hexValue: String = "",
        asciiValue: Int = 0,
        keyboardVariables: KeyboardVariables?,
        from: String
    ) {
        if (isTechnicianInitialized()) {
            technician.sendKeyDownEventProtocol(
                hexValue,
                asciiValue,
                keyboardVariables,
                "$from ViewModel: "
            )
        }
        keyEventLiveData.postValue(true)
    }

    /**
     * Release half of a key, handled like sendKeyDownEventProtocol.
     */
    fun sendKeyUpEventProtocol(
        hexValue: String = "",
        asciiValue: Int = 0,
        keyboardVariables: KeyboardVariables?,
        from: String
    ) {
        if (isTechnicianInitialized()) {
            technician.sendKeyUpEventProtocol(
                hexValue,
                asciiValue,
                keyboardVariables,
                " $from ViewModel: "
            )
        }
        keyEventLiveData.postValue(true)
    }


    override fun onSessionValidationFailure(validationResult: Any) {
        super.onSessionValidationFailure(validationResult)
    }

    /**
     * Validation exceptions post leave code 8 after the superclass handling.
     */
    override fun onSessionValidationError(error: Throwable?) {
        super.onSessionValidationError(error)
        leaveSessionLiveData.postValue(8)
    }

    /**
     * Stopping clears isSharingEnabled, which reduces generateSessionOptions to the share option.
     * It also broadcasts SHARE_STOP for picture-in-picture handling; onStartScreenSharing sends no
     * such broadcast.
     */
    override fun onStopScreenSharing() {
        isSharingEnabled = false
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.SHARE_STOP,
                getApp().resources.getString(R.string.remote_support_session_toast_shareStop),
                true
            )
        )
        (getApp()).sendBroadcastToHandleEventInPiPMode(ProtocolConstants.SHARE_STOP)
    }

    override fun onStartScreenSharing() {
        isSharingEnabled = true
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.SHARE_START,
                getApp().resources.getString(R.string.remote_support_session_share_start_message),
                true
            )
        )
    }

    /**
     * Posts the agent-down text and also broadcasts the event for picture-in-picture handling.
     */
    override fun onCustomerClosedSession() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.CUSTOMER_CLOSED_SESSION,
                getApp().resources.getString(R.string.remote_support_session_toast_agentDown),
                true
            )
        )
        (getApp()).sendBroadcastToHandleEventInPiPMode(ProtocolConstants.CUSTOMER_CLOSED_SESSION)
    }

    /**
     * The denial reason is sent as the message, still with success true.
     */
    override fun onURSUserConfirmationDenial(reason: String) {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.USER_CONFIRMATION,
                reason,
                true
            )
        )
    }

    override fun onURSUserConfirmationAccept() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.USER_CONFIRMATION_ACCEPTED,
                "URS Confirmation accepted",
                true
            )
        )
    }

    /**
     * The handheld messages format the stored computer nickname into their text.
     */
    override fun onHandheldsPausedContent() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_PAUSED_CONTENT,
                getApp().resources.getString(
                    R.string.remote_support_session_ursHandheldsPausedContent,
                    ursAgentComputerDetails?.nickName
                ),
                true
            )
        )
    }

    override fun onHandheldsUnenrolledContent() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_UNENROLLED_CONTENT,
                getApp().resources.getString(
                    R.string.remote_support_session_ursHandheldsUnenrolledContent,
                    ursAgentComputerDetails?.nickName
                ),
                true
            )
        )
    }

    override fun onHandheldsWaitingForScreenShareNotification() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION,
                getApp().resources.getString(R.string.remote_support_session_ursHandheldsWaitingForScreenShareNotification),
                true
            )
        )
    }

    override fun onHandheldsScreenShareRejected() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.HANDHELDS_SCREEN_SHARE_REJECTED,
                getApp().resources.getString(R.string.remote_support_session_ursHandheldsScreenShareRejected),
                true
            )
        )
    }


    /**
     * Sends the chosen quality's string value to the remote side. The local Quality.currentQuality
     * changes only when onImageQualityChanged reports back through changeImageQuality.
     */
    fun setCurrentQuality(currentQuality: Quality) {
        technician.changeTransferQuality(currentQuality.stringValue)
    }

    /**
     * Resolves the string through Quality.findQualityForString, makes the result the global
     * current quality, and posts it.
     */
    fun changeImageQuality(imageQuality: String) {
        Quality.currentQuality = Quality.findQualityForString(imageQuality)
        qualityLiveData.postValue(Quality.currentQuality)
    }

    /**
     * Posts the toggle before telling the technician. Requires an initialized technician.
     */
    fun showRemoteCursor(checked: Boolean) {
        remoteCursorToggle.postValue(checked)
        technician.toggleRemoteCursor(checked)
    }

    fun setRemoteCursorPosition(x: Int, y: Int, cursorType: Int) {
        val triplet = Triple(x, y, cursorType)
        remoteCursorPosition.postValue(triplet)
    }

    /**
     * Keeps the last layout in monitor and posts it.
     */
    fun setMonitorDetails(monitorDetails: MonitorDetails) {
        monitor=monitorDetails
        multiMonitorLiveData.postValue(monitorDetails)
    }

    /**
     * Shifts the 0-based remote index to 1-based: index 0 posts 1.
     */
    fun updateCurrentMonitorIndex(currentMonitorIndex: Int) {
        currentMonitorIndexLiveData.postValue(currentMonitorIndex + 1)
    }

    /**
     * Unlike updateCurrentMonitorIndex, no offset is applied to the index here.
     */
    fun switchMonitor(index: Int) {
        technician.switchMonitorWithIndex(index)
    }


    fun getAgentId(): String? {
        return technician.getAgentId()
    }


    /**
     * Runs once the session is established. It records the own client id, then copies the license
     * and client properties from the technician. It reassigns a non-null sessionKey to itself so
     * the setter recomputes sessionKeyDashes, then signals connected.
     */
    override fun onSuccessResponse(successParams: SuccessParams) {
        selfParticipantDetails.participantId = successParams.clientId
        license = technician.license
        clientProperties = license?.clientProperties
        license.logDebug("License")
        sessionKey?.let { sessionKey = it }
        onConnectedLiveData.postValue(true)
    }

    /**
     * Writes both the client properties read by generateSessionOptions and the global flag read by
     * getLocalMousePointerVisibility.
     */
    override fun onViewOnlyModeCallback(isEnabled: Boolean) {
        super.onViewOnlyModeCallback(isEnabled)
        clientProperties?.viewOnlyAccess = isEnabled
        AssistSocket.isViewOnlyMode = isEnabled
    }

    /**
     * These SDK callbacks only delegate to the public setters above, so both paths post in the
     * same way.
     */
    override fun onScreenShareView(renderView: ScreenShareRenderer) {
        setRendererView(renderView)
    }

    override fun onImageQualityChanged(imageQuality: String) {
        changeImageQuality(imageQuality)
    }


    /**
     * The whole participant map is replaced on every change. Only AGENT participants are tracked.
     * LOST and DOWN post the state and broadcast CONNECTION_LOST or CONNECTION_DOWN; any other
     * state only refreshes agentParticipantDetails.
     */
    override fun onParticipantStateChanged(
        participantState: ParticipantState,
        participant: ParticipantDetails,
        participantsList: HashMap<String, ParticipantDetails>
    ) {
        participantList = participantsList
        if (participant.type == ParticipantDetails.ParticipantType.AGENT) {
            agentParticipantDetails = participant
            if (participantState == ParticipantState.LOST) {
                agentParticipantStateChangedLiveData.postValue(participantState)
                (getApp()).sendBroadcastToHandleEventInPiPMode("CONNECTION_LOST")
                Log.d("Participant State--->", participantState.toString())
            }
            if (participantState == ParticipantState.DOWN) {
                agentParticipantStateChangedLiveData.postValue(participantState)
                (getApp()).sendBroadcastToHandleEventInPiPMode("CONNECTION_DOWN")
                Log.d("Participant State--->", participantState.toString())
            }
        }
    }

    override fun onCursorPositionChanged(posX: Int, posY: Int, cursorType: Int) {
        setRemoteCursorPosition(posX, posY, cursorType)
    }

    /**
     * Parses the JSON with Gson and numbers the monitors from 1, so a three-monitor list gets
     * indices 1, 2 and 3. A missing monitors list is treated as empty.
     */
    override fun onMonitorDetails(monitorDetails: String) {
        val monitorDetailsObj = Gson().fromJson(monitorDetails, MonitorDetails::class.java)
        for ((index, item) in (monitorDetailsObj.monitors ?: emptyList()).withIndex()) {
            item.index = index + 1
        }
        setMonitorDetails(monitorDetailsObj)
    }
    override fun onCurrentMonitorIndex(currentMonitorIndex: Int) {
        updateCurrentMonitorIndex(currentMonitorIndex)
    }

    /**
     * A null answer is stored locally as false but still posted as null, so observers see null
     * rather than false.
     */
    override fun onCtrlRequestResponse(isAccepted: Boolean?) {
        isRequestControlAccepted = isAccepted ?: false
        requestControlResponseLiveData.postValue(isAccepted)
    }

    /**
     * Starts a download only when both the session key and AssistSocket.gatewayUrl are set;
     * otherwise nothing happens. The file name is sent empty, and the returned LiveData is not
     * observed here.
     */
    override fun onFileTransferStartReceived(
        viewerClientId: String,
        ftId: String,
        sessionToken: String?,
        clientToken: String?
    ) {
        sessionKey?.let { key ->
            AssistSocket.gatewayUrl?.let { url ->
                initiateFileDownload(
                    url,
                    key,
                    viewerClientId,
                    "", ftId, sessionToken, clientToken
                )
            }
        }
    }

    /**
     * The technician send comes first, so if it throws, filesMap and totalFilesList stay
     * untouched. Exceptions are printed and swallowed. The value posted is the shared
     * totalFilesList instance.
     */
    fun setFilesToUpload(filesList: ArrayList<AssistFile>) {
        try {
            technician.sendFiles(filesList)
            for (it in filesList) {
                filesMap[it.ftId] = it
            }
            totalFilesList.addAll(filesList)
            "setResponseState".logError("LiveData---->")
            fileTransferLiveData.postValue(totalFilesList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopFileTransfer(assistFile: AssistFile) {
        technician.stopFileTransfer(assistFile)
    }

    /**
     * Falls back to the id "-1" when no client id has been recorded yet. Exceptions are printed
     * and swallowed.
     */
    fun startFileReceive() {
        try {
            technician.receiveFiles(selfParticipantDetails.participantId ?: "-1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFileReceiveRequestReceived(filesList: ArrayList<AssistFile>) {
        fileReceiveRequestLiveData.postValue(filesList)
    }

    /**
     * Marks each offered file as accepted and records it like an upload, but posts nothing.
     */
    fun addFilesInReceiveRequest(filesList: ArrayList<AssistFile>) {
        for (it in filesList) {
            it.isAccepted = true
            filesMap[it.ftId] = it
        }
        totalFilesList.addAll(filesList)
    }


    /**
     * Sent, received and stopped transfers all post to the same completed LiveData.
     */
    override fun onFileSent(assistFile: AssistFile) {
        (assistFile.name.toString()).logError("File sent--->")
        fileTransferCompletedLiveData.postValue(assistFile)
    }

    override fun onFileReceived(assistFile: AssistFile) {
        (assistFile.name.toString()).logError("File received--->")
        fileTransferCompletedLiveData.postValue(assistFile)
    }

    /**
     * Incoming chunks and acknowledgements of outgoing chunks both report progress on one
     * LiveData.
     */
    override fun onFilePartReceived(assistFile: AssistFile) {
        fileTransferProgressLiveData.postValue(assistFile)
    }

    override fun onFilePartAckReceived(assistFile: AssistFile) {
        fileTransferProgressLiveData.postValue(assistFile)
    }

    override fun onFileTransferStopped(assistFile: AssistFile) {
        fileTransferCompletedLiveData.postValue(assistFile)
    }

    /**
     * Does nothing for a null list or when the technician has no client id.
     */
    fun acknowledgeFileReceiveRequest(filesList: ArrayList<AssistFile>?) {
        if (filesList != null) {
            val clientId = getClientId()
            if (clientId != null)
                technician.acknowledgeFileReceive(filesList, clientId)
        }
    }

    /**
     * An unknown agent OS is sent as LINUX here, while the special-key methods treat an unknown OS
     * as Windows.
     */
    fun executeToolsAction(group: Int, option: String) {
        technician.executeToolsAction(
            group,
            option,
            agentParticipantDetails?.os ?: ParticipantDetails.ParticipantOS.LINUX
        )
    }


    /**
     * Invitations here go through the technician, whereas sendMailInvitationToCustomer below uses
     * the gateway repository.
     */
    fun inviteTechnician(mailId: String) {
        technician.inviteTechnician(mailId)
    }

    fun inviteCustomer(mailId: String) {
        technician.inviteCustomer(mailId)
    }

    fun toggleRemoteInput(enable: Int) {
        technician.toggleRemoteInput(enable)
    }

    fun toggleScreenBlanking(enable: Int) {
        technician.toggleScreenBlanking(enable)
    }

    fun sendSessionKeyboardOptions(option: String) {
        technician.sendSessionKeyboardOptions(option)
    }

    fun sendRoleChangeRequest() {
        technician.sendRoleChangeRequest()
    }

    /**
     * With comboKey, the modifier's held and locked flags follow the state: UP clears both, LOCK
     * sets both, and any other state holds the key without locking it. A matching up or down event
     * is then sent. Without comboKey, one special-key event is sent and the flags stay unchanged.
     * Option names outside the six listed still reach the technician.
     */
    fun sendSpecialKeyEvent(option: String, comboKey: kotlin.Boolean, state: SpecialKeyState) {
        if (comboKey) {
            when (option) {
                "OPTION" -> {
                    KeyboardVariables.isOptionKey = state != SpecialKeyState.UP
                    KeyboardVariables.isOptionKeyLocked = state == SpecialKeyState.LOCK
                }

                "ALT" -> {
                    KeyboardVariables.isAltKey = state != SpecialKeyState.UP
                    KeyboardVariables.isAltKeyLocked = state == SpecialKeyState.LOCK
                }

                "SHIFT" -> {
                    KeyboardVariables.isShiftKey = state != SpecialKeyState.UP
                    KeyboardVariables.isShiftKeyLocked = state == SpecialKeyState.LOCK
                }

                "COMMAND" -> {
                    KeyboardVariables.isCommandKey = state != SpecialKeyState.UP
                    KeyboardVariables.isCommandKeyLocked = state == SpecialKeyState.LOCK
                }

                "CONTROL" -> {
                    KeyboardVariables.isControlKey = state != SpecialKeyState.UP
                    KeyboardVariables.isControlKeyLocked = state == SpecialKeyState.LOCK
                }

                "WINDOWS" -> {
                    KeyboardVariables.isWindowsKey = state != SpecialKeyState.UP
                    KeyboardVariables.isWindowsKeyLocked = state == SpecialKeyState.LOCK
                }
            }
            // An unknown agent OS counts as Windows.
            val isWindows = agentParticipantDetails?.os == null ||
                    agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            if (state == SpecialKeyState.UP) {
                technician.sendSpecialKeyUpEvent(option, isWindows)
            } else {
                technician.sendSpecialKeyDownEvent(option, isWindows)
            }
        } else {
            val isWindows = agentParticipantDetails?.os == null ||
                    agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            technician.sendSpecialKeyEvent(option, isWindows)
            keyEventLiveData.postValue(true)
        }
    }

    /**
     * Press from the on-screen keyboard. It sets both the shared held flag and the isKeyboard
     * flag, and the isKeyboard flag stops releaseNonLockedSpecialKeys from releasing the key.
     * comboKey is not read.
     */
    fun sendSpecialKeyDownEvent(option: String, comboKey: kotlin.Boolean) {
        //Handled for onScreen keyboard Special Key
        when (option) {
            "OPTION" -> {
                KeyboardVariables.isOptionKey = true
                KeyboardVariables.isKeyboardOptionKey = true
            }

            "ALT" -> {
                KeyboardVariables.isAltKey = true
                KeyboardVariables.isKeyboardAltKey = true
            }

            "SHIFT" -> {
                KeyboardVariables.isShiftKey = true
                KeyboardVariables.isKeyboardShiftKey = true
            }

            "COMMAND" -> {
                KeyboardVariables.isCommandKey = true
                KeyboardVariables.isKeyboardCommandKey = true
            }

            "CONTROL" -> {
                KeyboardVariables.isControlKey = true
                KeyboardVariables.isKeyboardControlKey = true
            }

            "WINDOWS" -> {
                KeyboardVariables.isWindowsKey = true
                KeyboardVariables.isKeyboardWindowsKey = true
            }
        }
        val isWindows = agentParticipantDetails?.os == null ||
                agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
        technician.sendSpecialKeyDownEvent(option, isWindows)
        keyEventLiveData.postValue(true)
    }

    /**
     * Clears both flags set by sendSpecialKeyDownEvent and sends the release; comboKey is again
     * not read.
     */
    fun sendSpecialKeyUpEvent(option: String, comboKey: kotlin.Boolean) {
        //Handled for onScreen keyboard Special Key
        when (option) {
            "OPTION" -> {
                KeyboardVariables.isOptionKey = false
                KeyboardVariables.isKeyboardOptionKey = false
            }

            "ALT" -> {
                KeyboardVariables.isAltKey = false
                KeyboardVariables.isKeyboardAltKey = false
            }

            "SHIFT" -> {
                KeyboardVariables.isShiftKey = false
                KeyboardVariables.isKeyboardShiftKey = false
            }

            "COMMAND" -> {
                KeyboardVariables.isCommandKey = false
                KeyboardVariables.isKeyboardCommandKey = false
            }

            "CONTROL" -> {
                KeyboardVariables.isControlKey = false
                KeyboardVariables.isKeyboardControlKey = false
            }

            "WINDOWS" -> {
                KeyboardVariables.isWindowsKey = false
                KeyboardVariables.isKeyboardWindowsKey = false
            }
        }
        val isWindows = agentParticipantDetails?.os == null ||
                agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
        technician.sendSpecialKeyUpEvent(option, isWindows)
        keyEventLiveData.postValue(true)
    }

    /**
     * Releases each modifier that is held, not locked, and not pressed through the on-screen
     * keyboard, sending an up event for each. Example: Shift held by a combo tap with no lock is
     * released, while a locked Shift, or one pressed on the on-screen keyboard, stays down. Checks
     * run in the fixed order Shift, Control, Option, Alt, Command, Windows.
     */
    fun releaseNonLockedSpecialKeys() {
        if (!KeyboardVariables.isShiftKeyLocked && KeyboardVariables.isShiftKey && !KeyboardVariables.isKeyboardShiftKey) {
            KeyboardVariables.isShiftKey = false
            technician.sendSpecialKeyUpEvent(
                "SHIFT",
                agentParticipantDetails?.os == null || agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            )
        }
        if (!KeyboardVariables.isControlKeyLocked && KeyboardVariables.isControlKey && !KeyboardVariables.isKeyboardControlKey) {
            KeyboardVariables.isControlKey = false
            technician.sendSpecialKeyUpEvent(
                "CONTROL",
                agentParticipantDetails?.os == null || agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            )
        }
        if (!KeyboardVariables.isOptionKeyLocked && KeyboardVariables.isOptionKey && !KeyboardVariables.isKeyboardOptionKey) {
            KeyboardVariables.isOptionKey = false
            technician.sendSpecialKeyUpEvent(
                "OPTION",
                agentParticipantDetails?.os == null || agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            )
        }
        if (!KeyboardVariables.isAltKeyLocked && KeyboardVariables.isAltKey && !KeyboardVariables.isKeyboardAltKey) {
            KeyboardVariables.isAltKey = false
            technician.sendSpecialKeyUpEvent(
                "ALT",
                agentParticipantDetails?.os == null || agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            )
        }
        if (!KeyboardVariables.isCommandKeyLocked && KeyboardVariables.isCommandKey && !KeyboardVariables.isKeyboardCommandKey) {
            KeyboardVariables.isCommandKey = false
            technician.sendSpecialKeyUpEvent(
                "COMMAND",
                agentParticipantDetails?.os == null || agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            )
        }
        if (!KeyboardVariables.isWindowsKeyLocked && KeyboardVariables.isWindowsKey && !KeyboardVariables.isKeyboardWindowsKey) {
            KeyboardVariables.isWindowsKey = false
            technician.sendSpecialKeyUpEvent(
                "WINDOWS",
                agentParticipantDetails?.os == null || agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS
            )
        }
    }


    /**
     * SOFT_KEYS_NEEDED reuses its constant as the message, with isEnabled as the flag. USER_CONF
     * updates isSharingEnabled and posts only on denial. CONTROL_STATUS always carries the denial
     * text, even when enabled, so observers must check the flag. Any other protocol is ignored.
     */
    override fun onMobileAgentProtocol(mobileAgentStatus: MobileAgentStatus) {
        when (mobileAgentStatus.mobileAgentProtocol) {
            MobileAgentProtocol.SOFT_KEYS_NEEDED -> {
                remoteSessionLiveData.postValue(
                    RemoteSessionResponse(
                        ProtocolConstants.SOFT_KEYS_NEEDED,
                        ProtocolConstants.SOFT_KEYS_NEEDED,
                        mobileAgentStatus.isEnabled
                    )
                )
            }

            MobileAgentProtocol.USER_CONF -> {
                if (!mobileAgentStatus.isEnabled) {
                    isSharingEnabled = false
                    remoteSessionLiveData.postValue(
                        RemoteSessionResponse(
                            ProtocolConstants.USER_CONF,
                            getApp().getString(R.string.remote_support_session_error_customer_denied_screensharing),
                            false
                        )
                    )
                } else {
                    isSharingEnabled = true
                }
            }

            MobileAgentProtocol.CONTROL_STATUS -> {
                controlStatusLiveData.postValue(
                    RemoteSessionResponse(
                        ProtocolConstants.CONTROL_STATUS,
                        getApp().getString(R.string.remote_support_session_error_customer_denied_control),
                        mobileAgentStatus.isEnabled
                    )
                )
            }

            else -> {

            }
        }
    }

    /**
     * The customer name is formatted into the joined toast.
     */
    override fun onCustomerJoinedSession(customerName: String) {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.CUSTOMER_JOINS_SESSION,
                getApp().getString(
                    R.string.remote_support_session_toast_participantJoined,
                    customerName
                ),
                true
            )
        )
    }

    /**
     * The customer name is formatted into the waiting-for-confirmation toast.
     */
    override fun onSharingRequested(customerName: String) {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.SHARING_REQUESTED,
                getApp().getString(
                    R.string.remote_support_session_toast_waitingForAgentConfirmation,
                    customerName
                ),
                true
            )
        )
    }

    /**
     * Marks the activity disconnected and leaves through the technician. It then clears
     * notifications and stops the notification service with a STOPFOREGROUND_ACTION intent.
     * Finally it invokes the application's close callback with true, if one is set. Needs an
     * initialized technician.
     */
    fun leaveSession() {
        StreamActivity.sessionConnected = false
        technician.leaveSession()
        // Clear Notifications and stop service
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
        val mainIntent = Intent(getApp(), KillNotificationsService::class.java)
        mainIntent.action = "STOPFOREGROUND_ACTION";
        getApp().stopService(mainIntent);

        (getApp() as StreamApplication).sessionCloseCallback.let { it?.invoke(true) }
    }

    fun enableServiceMode() {
        technician.runAsService()
    }

    fun requestControl() {
        technician.requestControl()
    }

    /**
     * Sends the feature's string identifier.
     */
    fun sendGDPRRequest(feature: Feature) {
        technician.sendGDPRRequest(feature.feature)
    }

    /**
     * Keeps the existing technician object and its construction parameters. Only the socket is
     * closed and the session restarted, with the application as context.
     */
    fun reconnectSession() {
        technician.closeSocket()
        technician.startSession(getApp())
    }

    /**
     * Does nothing before the technician exists.
     */
    fun refreshScreen() {
        if (isTechnicianInitialized())
            technician.sendRefresh()
    }

    /**
     * Removes the file from filesMap by ftId and from the list by equality. It reposts the shared
     * list, resets the shown flag, then posts the cancelled file's name.
     */
    override fun onFileSentCancelled(assistFile: AssistFile) {
        filesMap.remove(assistFile.ftId)
        totalFilesList.remove(assistFile)
        fileTransferLiveData.postValue(totalFilesList)
        isFileCancelledMessageShown = false
        fileTransferCancelledLiveData.postValue(assistFile.name)
    }

    override fun onFileReceiveRequestRejected() {
        messageNotificationLiveData.postValue(MessageNotification.FILE_RECEIVE_REQUEST_REJECTED)
    }


    fun onMobileActionButtonClicked(mobileActionMode: MobileActionMode) {
        technician.onMobileActionButtonClicked(mobileActionMode)
    }

    /**
     * Posts from a new single-thread executor instead of the calling thread.
     */
    override fun onSharingAccepted() {
        Executors.newSingleThreadExecutor().submit {
            remoteSessionLiveData.postValue(
                RemoteSessionResponse(
                    ProtocolConstants.SHARING_ACCEPTED,
                    "Sharing Accepted",
                    true
                )
            )
        }
    }

    /**
     * Posted directly on the calling thread, unlike onSharingAccepted.
     */
    override fun onSharingRejected() {
        remoteSessionLiveData.postValue(
            RemoteSessionResponse(
                ProtocolConstants.SHARING_REJECTED,
                "Sharing Rejected",
                true
            )
        )
    }


    /**
     * Returns the global callbacks held by AssistSocket.
     */
    override fun getAssistInternalCallbacks(): AssistInternalCallbacks? {
        return AssistSocket.assistInternalCallbacks
    }

    /**
     * Builds the session menu from license permissions, sharing state, agent settings and agent
     * OS. With no permissions the list is empty, and with sharing off only share-my-screen can
     * appear. Example: remote support, all features, sharing on, not view-only, Windows agent,
     * lock status 0, blank state 1 and service off give SHARE_MY_SCREEN, DISABLE_REMOTE_INPUT,
     * UNBLANK_REMOTE_SCREEN, RUN_AS_SERVICE_OPTION, SEND_CTRL_ALT_DELETE and SEND_ALT_TAB, in that
     * order.
     */
    fun generateSessionOptions(): ArrayList<SessionDialogFragment.SessionOptionItem> {
        val options = arrayListOf<SessionDialogFragment.SessionOptionItem>()
        val licensePermissions = getLicensePermissions()
        val isScreenShareAccepted = isSharingEnabled;
        val agentSettings = agentSettings;
        if (licensePermissions != null) {
            val showInviteOption =
                licensePermissions.hasFeature("SESSION_TRANSFER_OR_INVITE_TECHNICIAN")
            if (sessionType == ConnectionMode.REMOTE_SUPPORT && licensePermissions.hasFeature("SHARE_MY_SCREEN")) {
                options.add(
                    SessionDialogFragment.SessionOptionItem(
                        R.drawable.ic_share_my_screen,
                        SessionDialogFragment.SHARE_MY_SCREEN_OPTION
                    )
                )
            }
            if (isScreenShareAccepted) {
                // Request control appears only when the client is view-only and control has not
                // been granted locally.
                if (clientProperties?.viewOnlyAccess == true && !isRequestControlAccepted) {
                    options.add(
                        SessionDialogFragment.SessionOptionItem(
                            R.drawable.ic_request_control,
                            SessionDialogFragment.REQUEST_CONTROL
                        )
                    )
                }
                if (agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS && licensePermissions.hasFeature(
                        "DISABLE_INPUT"
                    )
                ) {
                    // A missing settings object maps to -1, and then neither input toggle is
                    // added.
                    when (agentSettings?.lockKeyboardStatus ?: -1) {
                        0 -> {
                            options.add(
                                SessionDialogFragment.SessionOptionItem(
                                    R.drawable.ic_disable_input_devices,
                                    SessionDialogFragment.DISABLE_REMOTE_INPUT
                                )
                            )
                        }

                        1 -> {
                            options.add(
                                SessionDialogFragment.SessionOptionItem(
                                    R.drawable.ic_enable_remote,
                                    SessionDialogFragment.ENABLE_REMOTE_INPUT
                                )
                            )
                        }

                        -1 -> {
                            if (options.contains(
                                    SessionDialogFragment.SessionOptionItem(
                                        R.drawable.ic_disable_input_devices,
                                        SessionDialogFragment.DISABLE_REMOTE_INPUT
                                    )
                                )
                            ) {
                                options.remove(
                                    SessionDialogFragment.SessionOptionItem(
                                        R.drawable.ic_disable_input_devices,
                                        SessionDialogFragment.DISABLE_REMOTE_INPUT
                                    )
                                )
                            } else if (options.contains(
                                    SessionDialogFragment.SessionOptionItem(
                                        R.drawable.ic_enable_remote,
                                        SessionDialogFragment.ENABLE_REMOTE_INPUT
                                    )
                                )
                            ) {
                                options.remove(
                                    SessionDialogFragment.SessionOptionItem(
                                        R.drawable.ic_enable_remote,
                                        SessionDialogFragment.ENABLE_REMOTE_INPUT
                                    )
                                )
                            }
                        }
                    }
                }
                if (agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS || agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.MAC) {
                    if (licensePermissions.hasFeature("BLACKEN_SCREEN")) {
                        // The blank options follow isScreenBlanked the same way: 0 offers blank, 1
                        // offers unblank, and missing settings offer neither.
                        when (agentSettings?.isScreenBlanked ?: -1) {
                            0 -> {
                                options.add(
                                    SessionDialogFragment.SessionOptionItem(
                                        R.drawable.session_options_menu,
                                        SessionDialogFragment.BLANK_REMOTE_SCREEN
                                    )
                                )
                            }

                            1 -> {
                                options.add(
                                    SessionDialogFragment.SessionOptionItem(
                                        R.drawable.session_options_menu,
                                        SessionDialogFragment.UNBLANK_REMOTE_SCREEN
                                    )
                                )
                            }

                            -1 -> {
                                if (options.contains(
                                        SessionDialogFragment.SessionOptionItem(
                                            R.drawable.session_options_menu,
                                            SessionDialogFragment.BLANK_REMOTE_SCREEN
                                        )
                                    )
                                ) {
                                    options.remove(
                                        SessionDialogFragment.SessionOptionItem(
                                            R.drawable.session_options_menu,
                                            SessionDialogFragment.BLANK_REMOTE_SCREEN
                                        )
                                    )
                                } else if (options.contains(
                                        SessionDialogFragment.SessionOptionItem(
                                            R.drawable.session_options_menu,
                                            SessionDialogFragment.UNBLANK_REMOTE_SCREEN
                                        )
                                    )
                                ) {
                                    options.remove(
                                        SessionDialogFragment.SessionOptionItem(
                                            R.drawable.session_options_menu,
                                            SessionDialogFragment.UNBLANK_REMOTE_SCREEN
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // OS-specific shortcuts. Windows may add run-as-service and Ctrl+Alt+Del, and
                // always adds Alt+Tab. Linux adds Alt+Tab. Mac adds Cmd+Tab with the Alt+Tab icon.
                // An unknown OS adds none.
                when (agentParticipantDetails?.os) {
                    ParticipantDetails.ParticipantOS.WINDOWS -> {
                        if (agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.MAC && !isRunAsServiceEnabled && licensePermissions.hasFeature(
                                "SERVICE_MODE"
                            )
                        ) {
                            options.add(
                                SessionDialogFragment.SessionOptionItem(
                                    R.drawable.ic_run_as_service,
                                    SessionDialogFragment.RUN_AS_SERVICE_OPTION
                                )
                            )
                        }
                        if (licensePermissions.hasFeature("SEND_CTRL_ALT_DEL")) {
                            options.add(
                                SessionDialogFragment.SessionOptionItem(
                                    R.drawable.ic_send_ctrl_alt_delete,
                                    SessionDialogFragment.SEND_CTRL_ALT_DELETE
                                )
                            )
                        }
                        options.add(
                            SessionDialogFragment.SessionOptionItem(
                                R.drawable.ic_send_alt_tab,
                                SessionDialogFragment.SEND_ALT_TAB
                            )
                        )
                    }

                    ParticipantDetails.ParticipantOS.LINUX -> {
                        options.add(
                            SessionDialogFragment.SessionOptionItem(
                                R.drawable.ic_send_alt_tab,
                                SessionDialogFragment.SEND_ALT_TAB
                            )
                        )
                    }

                    ParticipantDetails.ParticipantOS.MAC -> {
                        options.add(
                            SessionDialogFragment.SessionOptionItem(
                                R.drawable.ic_send_alt_tab,
                                SessionDialogFragment.SEND_CMND_TAB
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
        return options
    }


    /**
     * Posts the two macOS permission states together as one response.
     */
    override fun onAppTrustedAndCapturedStatusResponse(appTrusted: Boolean, appCaptured: Boolean) {
        macOsPermissionLiveData.postValue(
            MacOsPermissionsResponse(
                appTrusted,
                appCaptured
            )
        )
    }

    /**
     * Delegates to the repository and returns its LiveData; the caller must observe it for the
     * result.
     */
    fun initiateFileDownload(
        gatewayurl: String,
        key: String,
        cId: String?,
        fileName: String?,
        fileId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<ResponseBody>> {
        return gatewayApiDataSource.initiateFileDownload(
            gatewayurl, key, cId, fileName, fileId,
            sessionToken, clientToken
        )
    }

    /**
     * departmentId defaults to null; the repository's LiveData is returned as is.
     */
    fun sendMailInvitationToCustomer(
        emailId: String,
        sessionId: String,
        departmentId: String? = null,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<ResponseBody>> {
        return gatewayApiDataSource.sendMailInvitationToCustomer(
            emailId,
            sessionId,
            departmentId,
            sessionToken,
            clientToken
        )
    }

    /**
     * The result wraps the raw Retrofit Response inside ResponseState.
     */
    fun sendSMSInvitationToCustomer(
        sessionId: String,
        areaCode: String,
        phone: String
    ): MutableLiveData<ResponseState<Response<Unit>>> {
        return gatewayApiDataSource.sendSMSInvitationToCustomer(
            sessionId,
            areaCode,
            phone
        )
    }


    fun getSessionInfo(
        sessionKey: String,
        connectedClient: String
    ): MutableLiveData<ResponseState<SessionInfoResponse>> {
        return gatewayApiDataSource.getSessionInfo(sessionKey, connectedClient)
    }


    /**
     * Shows the key row only while a session key is known.
     */
    fun getSessionKeyVisibility() = if (sessionKey != null) View.VISIBLE else View.GONE

    /**
     * Replaces the whole settings object; the remote input and blank-screen callbacks then edit
     * its fields.
     */
    override fun onAgentSettingsCallback(agentSettings: AgentSettings) {
        this.agentSettings = agentSettings;
    }

    override fun onGeneralSettingsCallback(generalSettings: GeneralSettings) {
        this.generalSettings = generalSettings;
    }

    /**
     * Reported by the session; true hides the run-as-service option.
     */
    override fun runAsServiceStatus(isEnabled: Boolean) {
        isRunAsServiceEnabled = isEnabled
    }

    /**
     * Each gesture callback above posts exactly one of these values.
     */
    enum class MouseAction {
        TAP, DOUBLE_TAP, SINGLE_FINGER_SCROLL,
        TWO_FINGER_TAP, TWO_FINGER_VERTICAL_SCROLL,
        TWO_FINGER_HORIZONTAL_SCROLL, LONG_PRESS, THREE_FINGER_TAP
    }

    /**
     * Its one value is posted by onFileReceiveRequestRejected.
     */
    enum class MessageNotification {
        FILE_RECEIVE_REQUEST_REJECTED
    }

}
