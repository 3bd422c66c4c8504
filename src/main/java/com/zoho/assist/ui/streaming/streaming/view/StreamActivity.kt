/*
 * Runs one remote session screen. The launching intent is turned into StreamScreenArgs, its keys
 * are saved to preferences, a connecting fragment is shown and the view model is asked to start
 * the session. Observers on the view model's live data then swap the single container to the
 * invite fragment or the stream fragment, or close the activity with a toast on validation and
 * leave errors. A later intent can restart or reconnect the session, and hardware mouse and
 * keyboard input is turned into view-model or socket calls. Companion flags hold foreground,
 * pending-confirmation and connected state beyond any single instance.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.asissttechnician.assistutils.GenerateProtocols
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.keylisteners.KeycodeUtil
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logError
import com.zoho.assist.extensions.getFromPreference
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.PreferencesUtil
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.ActivityStreamBinding
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.model.session.RemoteSessionResponse
import com.zoho.assist.ui.streaming.service.KillNotificationsService
import com.zoho.assist.ui.streaming.streaming.connecting.StreamConnectingFragment
import com.zoho.assist.ui.streaming.streaming.invite.StreamingInviteFragment
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import com.zoho.assist.ui.streaming.streaming.utils.HomeWatcher
import com.zoho.assist.ui.streaming.streaming.utils.OnHomePressedListener
import com.zoho.assist.ui.streaming.streaming.viewmodel.IAssistCallback
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseLifeCycleActivity
import java.net.SocketTimeoutException

/**
 * The base class supplies viewModel and the binding from getLayoutId, getBindingVariable and
 * getViewModelClass. All fragments are placed in R.id.stream_screen_container, and each load
 * replaces whatever fragment was there before.
 */
class StreamActivity : BaseLifeCycleActivity<ActivityStreamBinding, StreamScreenViewModel>() {

    /**
     * These flags live in the companion, so they are shared by every instance and survive a new
     * activity. isAppForeground is written in onResume, onPause and onStop. sessionConnected is
     * set to true by loadStreamFragment and loadInviteFragment, and nothing in this class resets
     * it. isUserSharingConfirmationPending is set in onNewIntent and in the sharing-request
     * observer.
     */
    companion object {

        /**
         * This flag is used to denote whether the application 'StreamActivity' is running on the foreground
         */
        var isAppForeground = false

        /**
         * This flag will take care of if the user sharing confirmation is pending or not
         */
        var isUserSharingConfirmationPending: Boolean = false

        /**
         * Useful to find whether is there any ongoing session or not
         */
        var sessionConnected: Boolean = false
    }

    /**
     * Stays null until the first value of rendererViewLiveData arrives. dispatchGenericMotionEvent
     * ignores mouse input while it is null.
     */
    var rendererView: ScreenShareRenderer? = null
    /**
     * Stays null until loadStreamFragment runs. While it is null, leaving a session calls
     * viewModel.leaveSession directly instead of going through the fragment.
     */
    var streamFragment: StreamFragment? = null
    /**
     * Each call to loadConnectingFragment assigns a fresh instance here, so this field only ever
     * points at the newest one.
     */
    lateinit var streamConnectingFragment: StreamConnectingFragment
    /**
     * Built from the current args in loadInviteFragment. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inviteFragment: StreamingInviteFragment
    /**
     * Assigned in onCreate before anything reads it, and replaced in onNewIntent. startSession's
     * callback also writes the key returned by the server back into sessionKey.
     */
    lateinit var args: StreamScreenArgs

    /**
     * getViewModelClass returns this cached class reference, so every call hands back the same
     * object.
     */
    private val viewModelClass = StreamScreenViewModel::class.java

    /**
     * Guards against replacing the stream fragment twice. Both the renderer observer and the
     * sharing-request observer try to load it, and only the first one to run does. Nothing in this
     * class sets it back to false.
     */
    var isStreamFragmentLoaded = false
    var sysId: Long = -1
    /**
     * One mask that combines the immersive-sticky, fullscreen and hide-navigation system UI bits
     * with bitwise or.
     */
    val fullScreenAndNotchFlags =
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    /**
     * Started in onCreate and stopped in onDestroy. Both of its home-press callbacks do nothing
     * here.
     */
    lateinit var mHomeWatcher: HomeWatcher

    /**
     * Gives the generated id of the streamScreenViewModel binding variable, which is the name the
     * view model is bound under in activity_stream.
     */
    override fun getBindingVariable(): Int {
        return BR.streamScreenViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_stream
    }

    /**
     * Returns the root of the window's decor view. onCreate asks this view for focus as its last
     * step.
     */
    private fun getRootView(): View {
        return window.decorView.rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is assigned before super.onCreate, so it already holds when the base class does
        // its own creation work.
        fullScreenActivity = true
        super.onCreate(savedInstanceState)
        Log.i("STREAM", "ACTIVITY")

        // The service is started again every time the activity is created.
        startService(Intent(this, KillNotificationsService::class.java))

        // When the preference is missing, the default "true" is used, so the screen stays on. Only
        // a stored value other than "true", such as "false", clears FLAG_KEEP_SCREEN_ON.
        if (applicationContext.getFromPreference("shouldStayAwake", "true") == "true") {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        mHomeWatcher = HomeWatcher(this)
        mHomeWatcher.setOnHomePressedListener(object : OnHomePressedListener {
            override fun onHomePressed() {
                // No action needed
            }

            override fun onHomeLongPressed() {
                // No action needed
            }
        })
        mHomeWatcher.startWatch()

        // Every read goes through the safe-call operator, so a missing extras bundle turns each
        // value into null. With a null meetingID, args then come from deserializeFrom.
        val intentExtras = intent.extras
        val meetingID = intentExtras?.getString(Constants.IntentExtras.MEETING_ID)
        val userName = intentExtras?.getString(Constants.IntentExtras.USER_NAME)
        val userMail = intentExtras?.getString(Constants.IntentExtras.USER_MAIL)
        val authKey = intentExtras?.getString(Constants.IntentExtras.AUTH_KEY)
        val authType = intentExtras?.getString(Constants.IntentExtras.AUTH_TYPE)
        // This is false both when the bundle is missing and when the key is absent.
        val isFromNotification =
            intentExtras?.getBoolean(Constants.IntentExtras.IS_FROM_NOTIFICATION) ?: false
        val sessionToken = intentExtras?.getString(Constants.IntentExtras.SESSION_TOKEN)
        val clientName = intentExtras?.getString(Constants.IntentExtras.CLIENT_NAME)
        val baseUrl = intentExtras?.getString(Constants.IntentExtras.BASE_URL)
        // Bundle.getInt returns 0 for a key that is absent, so this is null only when the whole
        // bundle is null.
        val sessionState = intentExtras?.getInt(Constants.IntentExtras.SESSION_STATE)
        val src = intentExtras?.getString(Constants.IntentExtras.SRC)

        // When a meeting ID extra is present, args are built from the separate extras with
        // REMOTE_SUPPORT mode and the positional flag true. Otherwise the whole intent is handed
        // to StreamScreenArgs.deserializeFrom.
        this.args =
            if (isFromNotification && meetingID != null) {
                StreamScreenArgs(
                    userName,
                    userMail,
                    meetingID,
                    ConnectionMode.REMOTE_SUPPORT,
                    true,
                    sessionState,
                    authKey = authKey,
                    authType = authType,
                    sessionToken = sessionToken,
                    clientName = clientName, src = src, baseURL = baseUrl
                )
            } else if (meetingID != null) {
                StreamScreenArgs(
                    userName,
                    userMail,
                    meetingID,
                    ConnectionMode.REMOTE_SUPPORT,
                    true,
                    sessionState,
                    authKey = authKey,
                    authType = authType,
                    sessionToken = sessionToken,
                    clientName = clientName, src = src, baseURL = baseUrl
                )
            } else {
                StreamScreenArgs.deserializeFrom(intent)
            }

        // The user name and email go into the shared selfParticipantDetails before the session
        // starts. That object lives in the view model's companion, so each new session overwrites
        // the previous details.
        setUserDetails(args)

        // Each value is saved only when it is not null. A missing key leaves the value already
        // stored in preferences as it was.
        args.sessionKey?.let {
            PreferencesUtil.setSessionKey(this, it)
        }

        args.authKey?.let {
            PreferencesUtil.setAuthKey(this, it)
        }

        args.authType?.let {
            PreferencesUtil.setAuthType(this, it)
        }

        args.ursComputerDetails?.let {
            viewModel.ursAgentComputerDetails = it
        }

        // The connecting fragment fills the container first. The observers added below replace it
        // once the view model reports progress.
        loadConnectingFragment()

        // Only SocketTimeoutException leads to a toast and finish(). Any other exception is caught
        // and dropped, and onCreate goes on to add the observers.
        try {
            startSession(args)
        } catch (e: Exception) {
            when (e) {
                is SocketTimeoutException -> {
                    Toast.makeText(
                        this,
                        getString(R.string.remote_support_common_error_somethingWentWrong),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finish()
                }
            }
        }
        // The observers are added after startSession has been called. LiveData hands an observer
        // the latest value once the activity's lifecycle is active, so a value posted during
        // startSession still reaches these observers.
        addObservers()

        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
        Log.d("Check", viewModel.toString())
        // The decor view takes focus as the last step of creation, so key input goes to this
        // window.
        getRootView().requestFocus()

    }

    /**
     * Runs when the activity already exists and receives a new intent. It either reloads chat,
     * which is the notification path, or restarts or reconnects the session, depending on the
     * meeting ID and on whether a session is connected.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("sessionKeyResumed", "onNewIntent Called")
        StreamFragment.stopFloatingWidgetService()

        // After this, getIntent returns the new intent. StreamScreenArgs.deserializeFrom below
        // also reads this new intent.
        this.setIntent(intent)

        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)

        val intentExtras = intent?.extras
        val isFromNotification =
            intentExtras?.getBoolean(Constants.IntentExtras.IS_FROM_NOTIFICATION, false) ?: false
        val chatModel = intentExtras?.getParcelable<ChatModel>(Constants.IntentExtras.CHAT_MODEL)
        val meetingID = intentExtras?.getString(Constants.IntentExtras.MEETING_ID)
        val authKey = intentExtras?.getString(Constants.IntentExtras.AUTH_KEY)
        val authType = intentExtras?.getString(Constants.IntentExtras.AUTH_TYPE)
        val userName = intentExtras?.getString(Constants.IntentExtras.USER_NAME)
        val userMail = intentExtras?.getString(Constants.IntentExtras.USER_MAIL)
        val sessionToken = intentExtras?.getString(Constants.IntentExtras.SESSION_TOKEN)
        val clientName = intentExtras?.getString(Constants.IntentExtras.CLIENT_NAME)
        val baseUrl = intentExtras?.getString(Constants.IntentExtras.BASE_URL)
        val sessionState = intentExtras?.getInt(Constants.IntentExtras.SESSION_STATE)
        // Unlike in onCreate, src falls back to "" here. startSession therefore always takes its
        // start branch for args built from extras, and never the finish path it uses when src is
        // null.
        val src = intentExtras?.getString(Constants.IntentExtras.SRC) ?: ""

        // On the notification path, recent chat is reloaded only when a ChatModel parcel is
        // present. args and the running session are left untouched.
        if (isFromNotification) {
            chatModel?.let {
                viewModel.loadRecentChat(null)
            }
        } else {
            // This is set before any branch below runs, so it also stays true when the user later
            // cancels the leave dialog.
            isUserSharingConfirmationPending = true
            // When extras are null, the whole restart logic is skipped. Inside run, this refers to
            // the Bundle, which is why the activity is named as this@StreamActivity.
            intentExtras?.run {
                // args is replaced here before the dialog below is shown. It already holds the new
                // request even if the user then cancels.
                args = if (meetingID != null) {
                    StreamScreenArgs(
                        userName,
                        userMail,
                        meetingID,
                        ConnectionMode.REMOTE_SUPPORT,
                        true,
                        sessionState,
                        null,
                        authKey,
                        authType,
                        clientName = clientName, src = src
                    )
                } else {
                    StreamScreenArgs.deserializeFrom(intent)
                }

                // ignoreCase is false, so "ABC" and "abc" count as different sessions. If both the
                // stored key and meetingID are null, equals gives true and the reconnect branch
                // runs.
                if (!viewModel.sessionKey.equals(meetingID, false)) {
                    // A different key while a session is connected needs the user's confirmation.
                    // Cancel does nothing, and OK leaves the current session and then runs the
                    // same start sequence that onCreate uses.
                    if (sessionConnected) {
                        showDialog(
                            R.string.remote_support_common_leave_session,
                            R.string.remote_support_common_leave_and_start_new_session_confirmation,
                            true,
                            {
                                CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                                // When no stream fragment is loaded yet, for example while the
                                // invite fragment is showing, the session is left through the view
                                // model directly.
                                if (streamFragment == null) {
                                    viewModel.leaveSession()
                                } else {
                                    streamFragment?.leaveSession()
                                }

                                setUserDetails(this@StreamActivity.args)

                                args.sessionKey?.let {
                                    PreferencesUtil.setSessionKey(this@StreamActivity, it)
                                }
                                args.authKey?.let {
                                    PreferencesUtil.setAuthKey(this@StreamActivity, it)
                                }
                                args.authType?.let {
                                    PreferencesUtil.setAuthType(this@StreamActivity, it)
                                }

                                loadConnectingFragment()

                                try {
                                    startSession(args)
                                } catch (e: Exception) {
                                    when (e) {
                                        is SocketTimeoutException -> {
                                            Toast.makeText(
                                                this@StreamActivity,
                                                getString(R.string.remote_support_common_error_somethingWentWrong),
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                            finish()
                                        }
                                    }
                                }
                                CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                            },
                            {

                            },
                            getString(R.string.remote_support_common_ok),
                            getString(R.string.remote_support_common_cancel)
                        )
                    } else {
                        // No session is connected, so the new session starts right away without
                        // asking.
                        setUserDetails(this@StreamActivity.args)

                        args.sessionKey?.let {
                            PreferencesUtil.setSessionKey(this@StreamActivity, it)
                        }
                        args.authKey?.let {
                            PreferencesUtil.setAuthKey(this@StreamActivity, it)
                        }
                        args.authType?.let {
                            PreferencesUtil.setAuthType(this@StreamActivity, it)
                        }

                        loadConnectingFragment()

                        try {
                            startSession(args)
                        } catch (e: Exception) {
                            when (e) {
                                is SocketTimeoutException -> {
                                    Toast.makeText(
                                        this@StreamActivity,
                                        getString(R.string.remote_support_common_error_somethingWentWrong),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    finish()
                                }
                            }
                        }
                        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)

                    }

                } else {
                    // Same key with a session connected. A SHARING_REQUESTED response is posted
                    // with the waiting message, and the remoteSessionLiveData observer reacts to
                    // it by flagging a pending confirmation and loading the stream fragment if
                    // needed. postValue delivers on a later main-thread pass, so reconnectSession
                    // is called before that observer runs.
                    if (sessionConnected) {
                        viewModel.remoteSessionLiveData.postValue(
                            RemoteSessionResponse(
                                ProtocolConstants.SHARING_REQUESTED,
                                getString(R.string.remote_support_session_waitingForJoin),
                                true
                            )
                        )
                        viewModel.reconnectSession()
                    } else {
                        // Same key with no session connected, so the session is started again from
                        // the connecting screen.
                        loadConnectingFragment()
                        try {
                            startSession(args)
                        } catch (e: Exception) {
                            when (e) {
                                is SocketTimeoutException -> {
                                    Toast.makeText(
                                        this@StreamActivity,
                                        getString(R.string.remote_support_common_error_somethingWentWrong),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    finish()
                                }
                            }
                        }
                    }
                    CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                }
            }
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle and is removed when it is destroyed.
     * onCreate calls this method once. Calling it again would register a second copy of each
     * observer and repeat every reaction.
     */
    fun addObservers() {

        // The check reads rendererView before it is assigned, so only the first renderer loads the
        // stream fragment. Later renderers just replace the stored reference.
        viewModel.rendererViewLiveData.observe(this, {
            if (rendererView == null && !isStreamFragmentLoaded) {
                loadStreamFragment()
            }
            rendererView = it
        })

        // A SHARING_REQUESTED response marks a confirmation as pending, except in REMOTE_ACCESS
        // sessions, and loads the stream fragment if it is not loaded yet. Any other protocol
        // value is ignored here.
        viewModel.remoteSessionLiveData.observe(this, { streamingResponse ->
            streamingResponse?.let {
                if (it.protocol == ProtocolConstants.SHARING_REQUESTED) {
                    if (viewModel.sessionType != ConnectionMode.REMOTE_ACCESS) {
                        isUserSharingConfirmationPending = true
                    }
                    if (!isStreamFragmentLoaded) {
                        loadStreamFragment()
                    }
                }
            }
        })

        // loadInviteFragment sets sessionConnected, so only the first connection event while no
        // session is connected shows the invite screen. Later events are ignored.
        viewModel.onConnectedLiveData.observe(this, {
            if (!sessionConnected) {
                loadInviteFragment()
            }
        })

        // Both validation failures show a toast and close the activity. Any other callback value
        // is ignored.
        viewModel.assistValidationApiCallbackLiveData.observe(this, { vCb ->
            when (vCb) {
                AssistTechnician.ValidationAPICallback.VALIDATION_API_ERROR -> {
                    println("API Error ==>> VALIDATION_API_ERROR")
                    Toast.makeText(
                        this,
                        this.getString(R.string.remote_support_common_error_somethingWentWrong),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finish()
                }
                AssistTechnician.ValidationAPICallback.VALIDATION_NETWORK_ERROR -> {
                    println(" API Error Triggered")
                    Toast.makeText(
                        this,
                        this.getString(R.string.remote_support_common_error_noNetworkConnection),
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
                else -> {

                }
            }

        })

        // Client authentication failures only show a toast. The activity stays open.
        viewModel.assistClientAuthenticationApiCallbackLiveData.observe(this, {
            when (it) {
                AssistTechnician.ClientAuthenticationAPICallback.C_AUTH_API_ERROR -> {
                    Toast.makeText(
                        this,
                        this.getString(R.string.remote_support_common_error_somethingWentWrong),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                AssistTechnician.ClientAuthenticationAPICallback.C_AUTH_NETWORK_ERROR -> {
                    Toast.makeText(
                        this,
                        this.getString(R.string.remote_support_common_error_noNetworkConnection),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                else -> {
                }
            }
        })


        // Leave codes are handled only while no session is connected, which means before the
        // invite or stream fragment has loaded. After that this observer does nothing. Every code
        // it handles, listed or not, ends in finish(). Code 1 closes without a message. Codes 5,
        // 6, 7, 18 and 19 show their own messages, and the rest show the generic error.
        viewModel.leaveSessionLiveData.observe(this, {

            if (!sessionConnected) {
                when (it) {
                    1 -> {
                        finish()
                    }
                    5 -> {
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_session_error_invalidKey),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }
                    6 -> {
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_session_error_sessionExpired),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }
                    7 -> {
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_session_error_licenseError),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }

                    -1 -> {
                        println("Activity LeaveSession===>>> SESSION_CONFIG_ERROR")
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }

                    8 -> {
                        println("Activity LeaveSession===>>> SESSION_VALIDATION_ERROR")
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }

                    16 -> {
                        println("Activity LeaveSession===>>> SESSION_VALIDATION_ERROR_MESSAGE")
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }
                    12 -> {
                        println("Activity LeaveSession===>>> SESSION_AUTH_CLIENT_NOT_VALID_SESSION_KEY")
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }

                    // Code 15 shows a literal string, not a string resource.
                    15 -> {
                        Toast.makeText(this, "PARAM_MORE_THAN_MAX_OCCURANCE", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }

                    // finish() only marks the activity to close, so the toast created after it is
                    // still shown.
                    17 -> {
                        println("Activity LeaveSession===>>> INVALID_OAUTHTOKEN_ERROR")
                        finish()
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                    18 -> {

                        Toast.makeText(
                            this,
                            getString(R.string.app_session_noPermission_ForThis_Session),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }

                    19 -> {
                        Toast.makeText(
                            this, getString(R.string.app_session_key_expired), Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }

                    else -> {
                        Toast.makeText(
                            this,
                            getString(R.string.remote_support_common_error_somethingWentWrong),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        finish()
                    }
                }
            }
        })

    }

    /**
     * Mouse input is handled only when the stream fragment is loaded and a renderer is present.
     * Otherwise the event goes straight to super. Every handled event hides the local pointer and
     * marks a hardware mouse as detected. If any command or control flag is set, a zoom release is
     * sent before the action is handled.
     */
    override fun dispatchGenericMotionEvent(ev: MotionEvent?): Boolean {
        if (isStreamFragmentLoaded && rendererView != null) {
            viewModel.hardwareMouseInitialisationLiveData.postValue(true)
            viewModel.localMousePointervisibility.value = false
            AssistSocket.isHardwareMouseDetected = true
            if (KeyboardVariables.isCommandKey || KeyboardVariables.isControlKey || KeyboardVariables.isKeyboardCommandKey || KeyboardVariables.isKeyboardControlKey) {
                viewModel.hardwareMouseListener.onZoomRelease()
            }
            if (ev != null) {
                when (ev.action) {
                    // A right-button press is sent
                    // as a two-finger tap and marks isRightClicked until the next button release.
                    MotionEvent.ACTION_BUTTON_PRESS -> if (ev.buttonState == MotionEvent.BUTTON_SECONDARY) {
                        viewModel.hardwareMouseListener.onTwoFingerTap(ev)
                        viewModel.isRightClicked = true
                    } else {
                        // Any press other than the secondary button is forwarded as a button
                        // press, and the pointer location is moved to the event's x and y.
                        viewModel.hardwareMouseListener.onButtonPress(ev)
                        viewModel.mousePointerLocation.value = PointF(ev.x, ev.y)
                    }
                    // Release clears the right-click mark and the detection flag. The next generic
                    // event sets the flag to true again at the top of this method.
                    MotionEvent.ACTION_BUTTON_RELEASE -> {
                        viewModel.isRightClicked = false
                        viewModel.hardwareMouseListener.onButtonRelease(ev)
                        AssistSocket.isHardwareMouseDetected = false
                    }
                    // A negative axis value produces a positive step scaled by
                    // scrollSpeedMultiplier. With a multiplier of 2 and a vertical value of -1,
                    // onVerticalScroll gets 2.0. While the command key is locked, vertical scroll
                    // zooms instead: a negative value gives onZoom(ev, 1). The horizontal axis is
                    // checked separately, so a diagonal scroll sends both. A value of exactly 0
                    // sends nothing.
                    MotionEvent.ACTION_SCROLL -> {
                        if (KeyboardVariables.isCommandKeyLocked) {
                            if (ev.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                                viewModel.hardwareMouseListener.onZoom(ev, 1)
                                "zoom in".logDebug("genericMotion")
                            } else if (ev.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0.0f) {
                                viewModel.hardwareMouseListener.onZoom(ev, -1)
                                "zoom out".logDebug("genericMotion")
                            }
                        } else {
                            if (ev.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                                viewModel.hardwareMouseListener.onVerticalScroll(1.0f * AssistSocket.scrollSpeedMultiplier)
                                "vertical scroll up".logDebug("genericMotion")
                            } else if (ev.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0.0f) {
                                viewModel.hardwareMouseListener.onVerticalScroll(-1.0f * AssistSocket.scrollSpeedMultiplier)
                                "vertical scroll down".logDebug("genericMotion")
                            }
                        }
                        if (ev.getAxisValue(MotionEvent.AXIS_HSCROLL) < 0.0f) {
                            viewModel.hardwareMouseListener.onHorizontalScroll(1.0f * AssistSocket.scrollSpeedMultiplier)
                            "horizontal scroll right".logDebug("genericMotion")
                        } else if (ev.getAxisValue(MotionEvent.AXIS_HSCROLL) > 0.0f) {
                            viewModel.hardwareMouseListener.onHorizontalScroll(-1.0f * AssistSocket.scrollSpeedMultiplier)
                            "horizontal scroll left".logDebug("genericMotion")
                        }
                        // Scroll events are consumed here. Only scroll skips the super call at the
                        // end.
                        return true
                    }
                    // If the secondary button state shows during hover, a two-finger tap is sent
                    // on every such move. Each move then updates the pointer location and is
                    // forwarded as a single-finger scroll, with the same event passed as both
                    // arguments.
                    MotionEvent.ACTION_HOVER_MOVE -> {
                        if (ev.buttonState == MotionEvent.BUTTON_SECONDARY) //rightClick
                        {
                            "RightClick".logError("rightclick")
                            viewModel.hardwareMouseListener.onTwoFingerTap(ev)
                            viewModel.isRightClicked = true
                        }
                        viewModel.mousePointerLocation.value = PointF(ev.x, ev.y)
                        viewModel.hardwareMouseListener.onSingleFingerScroll(ev, ev)
                    }
                    else -> {}
                }
            }
        }
        return super.dispatchGenericMotionEvent(ev)
    }

    /**
     * The base class calls this and its pair when connectivity changes. The state is posted to the
     * view model as true or false.
     */
    override fun onNetworkConnected() {
        viewModel.networkChangeLiveData.postValue(true)
    }

    override fun onNetworkDisconnected() {
        viewModel.networkChangeLiveData.postValue(false)
    }

    private fun setUserDetails(streamScreenArgs: StreamScreenArgs) {
        StreamScreenViewModel.selfParticipantDetails.apply {
            participantName = streamScreenArgs.userName
            email = streamScreenArgs.userEmail
        }
    }

    /**
     * A session starts only when args.src is not null. Otherwise the activity logs and finishes.
     * The log shows only whether the key is set, never its value.
     */
    private fun startSession(args: StreamScreenArgs) {
        Log.i("Activity", "Start Session")
        Log.i("Activity", "Start Session SessionKey:: " + if (args.sessionKey != null) "<set>" else "null")
        args.src?.let {
            viewModel.startAssistSession(
                this,
                args.sessionKey,
                args.sessionType,
                args.authKey,
                args.authType,
                args.sessionToken,
                args.clientName,
                it,
                args.baseURL,
                true,
                object : IAssistCallback {
                    // A key returned during startup is copied into both args and
                    // viewModel.sessionKey, but only when it is not null. onNewIntent later
                    // compares that stored key with an incoming meeting ID.
                    override fun setSessionKey(key: String?) {
                        key?.run {
                            args.sessionKey = this
                            viewModel.sessionKey = this
                        }
                    }
                })
        } ?: run {
            Log.i("Activity", "SRC Null")
            finish()
        }
    }

    /**
     * Keys listed here are sent to the remote side and consumed by returning true, so super never
     * passes them on to onKeyDown or onKeyUp. Modifier and caps-lock keys pass true as the second
     * argument, and all other named keys pass false. Keys not listed fall through to the caps-lock
     * update and to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                // Enter sends ENTER_KEY_HEX with code 0. Space sends an empty string with code 32.
                // Both are sent through the key-protocol path, not the special-key path.
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    viewModel.sendKeyDownEventProtocol(
                        KeycodeUtil.ENTER_KEY_HEX,
                        0,
                        KeyboardVariables,
                        "dispatchKeyEvent:"
                    )
                    return true
                }

                KeyEvent.KEYCODE_SPACE -> {
                    viewModel.sendKeyDownEventProtocol(
                        "",
                        32,
                        KeyboardVariables,
                        "dispatchKeyEvent:"
                    )
                    return true
                }
                KeyEvent.KEYCODE_TAB -> {
                    // When getModifierKey() returns 4, Tab sends the ALT_TAB keyboard option
                    // instead of a key down. The up handler below skips the Tab key-up in that
                    // same case, so the pair stays matched.
                    if (GenerateProtocols.getModifierKey() == 4) {
                        viewModel.sendSessionKeyboardOptions(SessionDialogFragment.ALT_TAB)
                    } else {
                        viewModel.sendSpecialKeyDownEvent("TAB", false)
                    }
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    viewModel.sendSpecialKeyDownEvent("ESC", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    viewModel.sendSpecialKeyDownEvent("LEFT", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    viewModel.sendSpecialKeyDownEvent("UP", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    viewModel.sendSpecialKeyDownEvent("RIGHT", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    viewModel.sendSpecialKeyDownEvent("DOWN", false)
                    return true
                }
                KeyEvent.KEYCODE_F1 -> {
                    viewModel.sendSpecialKeyDownEvent("F1", false)
                    return true
                }
                KeyEvent.KEYCODE_F2 -> {
                    viewModel.sendSpecialKeyDownEvent("F2", false)
                    return true
                }
                KeyEvent.KEYCODE_F3 -> {
                    viewModel.sendSpecialKeyDownEvent("F3", false)
                    return true
                }
                KeyEvent.KEYCODE_F4 -> {
                    viewModel.sendSpecialKeyDownEvent("F4", false)
                    return true
                }
                KeyEvent.KEYCODE_F5 -> {
                    viewModel.sendSpecialKeyDownEvent("F5", false)
                    return true
                }
                KeyEvent.KEYCODE_F6 -> {
                    viewModel.sendSpecialKeyDownEvent("F6", false)
                    return true
                }
                KeyEvent.KEYCODE_F7 -> {
                    viewModel.sendSpecialKeyDownEvent("F7", false)
                    return true
                }
                KeyEvent.KEYCODE_F8 -> {
                    viewModel.sendSpecialKeyDownEvent("F8", false)
                    return true
                }
                KeyEvent.KEYCODE_F9 -> {
                    viewModel.sendSpecialKeyDownEvent("F9", false)
                    return true
                }
                KeyEvent.KEYCODE_F10 -> {
                    viewModel.sendSpecialKeyDownEvent("F10", false)
                    return true
                }
                KeyEvent.KEYCODE_F11 -> {
                    viewModel.sendSpecialKeyDownEvent("F11", false)
                    return true
                }
                KeyEvent.KEYCODE_F12 -> {
                    viewModel.sendSpecialKeyDownEvent("F12", false)
                    return true
                }
                KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_RIGHT -> {
                    viewModel.sendSpecialKeyDownEvent("CONTROL", true)
                    Log.d("TypedCharacter", "Control Key pressed down")
                    return true
                }
                KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_RIGHT -> {
                    viewModel.sendSpecialKeyDownEvent("ALT", true)
                    Log.d("TypedCharacter", "Alt Key pressed down")
                    return true
                }
                KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_RIGHT -> {
                    viewModel.sendSpecialKeyDownEvent("SHIFT", true)
                    Log.d("TypedCharacter", "Shift Key pressed down")
                    return true
                }
                KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_META_RIGHT -> {
                    viewModel.sendSpecialKeyDownEvent("COMMAND", true)
                    Log.d("TypedCharacter", "Command Key pressed down")
                    return true
                }
                KeyEvent.KEYCODE_MOVE_HOME -> {
                    viewModel.sendSpecialKeyDownEvent("HOME", false)
                    return true
                }
                KeyEvent.KEYCODE_INSERT -> {
                    viewModel.sendSpecialKeyDownEvent("INSERT", false)
                    return true
                }
                KeyEvent.KEYCODE_FORWARD_DEL -> {
                    // When getModifierKey() returns 6, forward-delete sends the CTRL_ALT_DEL
                    // keyboard option. In REMOTE_SUPPORT without run-as-service, the user is first
                    // asked to enable service mode, and nothing is sent. The up handler skips the
                    // DELETE key-up in that same case.
                    if (GenerateProtocols.getModifierKey() == 6) {
                        if (viewModel.sessionType == ConnectionMode.REMOTE_SUPPORT && !viewModel.isRunAsServiceEnabled) {
                            showDialog(
                                getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                getString(
                                    R.string.remote_support_dialog_runs_as_service_dialog_msg,
                                    getString(R.string.remote_support_session_ctrlAltDel)
                                ),
                                true,
                                {
                                    viewModel.enableServiceMode()
                                },
                                {

                                },
                                getString(R.string.remote_support_common_ok),
                                getString(R.string.remote_support_common_cancel)
                            )
                        } else {
                            viewModel.sendSessionKeyboardOptions(SessionDialogFragment.CTRL_ALT_DEL)
                        }
                    } else {
                        viewModel.sendSpecialKeyDownEvent("DELETE", false)
                    }
                    return true
                }
                KeyEvent.KEYCODE_CAPS_LOCK -> {
                    viewModel.sendSpecialKeyDownEvent("CAPSLOCK", true)
                    Log.d("TypedCharacter", "CapsLock Key pressed down")
                    return true
                }
                KeyEvent.KEYCODE_MOVE_END -> {
                    viewModel.sendSpecialKeyDownEvent("END", false)
                    return true
                }
                KeyEvent.KEYCODE_PAGE_UP -> {
                    viewModel.sendSpecialKeyDownEvent("PAGEUP", false)
                    return true
                }
                KeyEvent.KEYCODE_PAGE_DOWN -> {
                    viewModel.sendSpecialKeyDownEvent("PAGEDOWN", false)
                    return true
                }

            }
        }

        // Mirrors the down handling for the same set of keys, so each consumed press sends its
        // matching release.
        if (event?.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    viewModel.sendKeyUpEventProtocol(
                        KeycodeUtil.ENTER_KEY_HEX, 0, KeyboardVariables, "dispatchKeyEvent:"
                    )
                    return true
                }

                KeyEvent.KEYCODE_SPACE -> {
                    viewModel.sendKeyUpEventProtocol(
                        "", 32, KeyboardVariables, "dispatchKeyEvent:"
                    )
                    return true
                }

                KeyEvent.KEYCODE_TAB -> {
                    if (GenerateProtocols.getModifierKey() != 4) {
                        viewModel.sendSpecialKeyUpEvent("TAB", false)
                    }
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    viewModel.sendSpecialKeyUpEvent("ESC", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    viewModel.sendSpecialKeyUpEvent("LEFT", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    viewModel.sendSpecialKeyUpEvent("UP", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    viewModel.sendSpecialKeyUpEvent("RIGHT", false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    viewModel.sendSpecialKeyUpEvent("DOWN", false)
                    return true
                }
                KeyEvent.KEYCODE_F1 -> {
                    viewModel.sendSpecialKeyUpEvent("F1", false)
                    return true
                }
                KeyEvent.KEYCODE_F2 -> {
                    viewModel.sendSpecialKeyUpEvent("F2", false)
                    return true
                }
                KeyEvent.KEYCODE_F3 -> {
                    viewModel.sendSpecialKeyUpEvent("F3", false)
                    return true
                }
                KeyEvent.KEYCODE_F4 -> {
                    viewModel.sendSpecialKeyUpEvent("F4", false)
                    return true
                }
                KeyEvent.KEYCODE_F5 -> {
                    viewModel.sendSpecialKeyUpEvent("F5", false)
                    return true
                }
                KeyEvent.KEYCODE_F6 -> {
                    viewModel.sendSpecialKeyUpEvent("F6", false)
                    return true
                }
                KeyEvent.KEYCODE_F7 -> {
                    viewModel.sendSpecialKeyUpEvent("F7", false)
                    return true
                }
                KeyEvent.KEYCODE_F8 -> {
                    viewModel.sendSpecialKeyUpEvent("F8", false)
                    return true
                }
                KeyEvent.KEYCODE_F9 -> {
                    viewModel.sendSpecialKeyUpEvent("F9", false)
                    return true
                }
                KeyEvent.KEYCODE_F10 -> {
                    viewModel.sendSpecialKeyUpEvent("F10", false)
                    return true
                }
                KeyEvent.KEYCODE_F11 -> {
                    viewModel.sendSpecialKeyUpEvent("F11", false)
                    return true
                }
                KeyEvent.KEYCODE_F12 -> {
                    viewModel.sendSpecialKeyUpEvent("F12", false)
                    return true
                }
                KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_RIGHT -> {
                    viewModel.sendSpecialKeyUpEvent("CONTROL", true)
                    Log.d("TypedCharacter", "Control Key pressed up")
                    return true
                }
                KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_RIGHT -> {
                    viewModel.sendSpecialKeyUpEvent("ALT", true)
                    Log.d("TypedCharacter", "Alt Key pressed up")
                    return true
                }
                KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_RIGHT -> {
                    viewModel.sendSpecialKeyUpEvent("SHIFT", true)
                    Log.d("TypedCharacter", "Shift Key pressed up")
                    return true
                }
                KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_META_RIGHT -> {
                    viewModel.sendSpecialKeyUpEvent("COMMAND", true)
                    Log.d("TypedCharacter", "Command Key pressed up")
                    return true
                }
                KeyEvent.KEYCODE_MOVE_HOME -> {
                    viewModel.sendSpecialKeyUpEvent("HOME", false)
                    return true
                }
                KeyEvent.KEYCODE_INSERT -> {
                    viewModel.sendSpecialKeyUpEvent("INSERT", false)
                    return true
                }
                KeyEvent.KEYCODE_FORWARD_DEL -> {
                    if (GenerateProtocols.getModifierKey() != 6) {
                        viewModel.sendSpecialKeyUpEvent("DELETE", false)
                    }
                    return true
                }
                KeyEvent.KEYCODE_CAPS_LOCK -> {
                    viewModel.sendSpecialKeyUpEvent("CAPSLOCK", true)
                    Log.d("TypedCharacter", "CapsLock Key pressed up")
                    return true
                }
                KeyEvent.KEYCODE_MOVE_END -> {
                    viewModel.sendSpecialKeyUpEvent("END", false)
                    return true
                }
                KeyEvent.KEYCODE_PAGE_UP -> {
                    viewModel.sendSpecialKeyUpEvent("PAGEUP", false)
                    return true
                }
                KeyEvent.KEYCODE_PAGE_DOWN -> {
                    viewModel.sendSpecialKeyUpEvent("PAGEDOWN", false)
                    return true
                }

            }
        }
        // Only keys that were not consumed above reach this line. Pressing Caps Lock itself
        // returns early, while a following letter key updates isCapsLockOn from that event's meta
        // state.
        KeyboardVariables.isCapsLockOn = event?.isCapsLockOn ?: false
        Log.d("KeyPressed", "CapsLock: ${event?.isCapsLockOn}")
        return super.dispatchKeyEvent(event)
    }

    /**
     * Reached only for keys that dispatchKeyEvent did not consume, through super.dispatchKeyEvent.
     * Backspace, which is KEYCODE_DEL, sends DELETE_KEY_HEX. Any other key sends its unicode
     * character, for example 97 for 'a'. A non-printing key yields 0, and 32 is used only when the
     * event is null.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_DEL) {
            viewModel.sendKeyDownEventProtocol(
                KeycodeUtil.DELETE_KEY_HEX, 0, KeyboardVariables, "Activity: onKeyDown"
            )
        } else {
            val keyCodee = event?.unicodeChar ?: 32
            viewModel.sendKeyDownEventProtocol(
                "", keyCodee, KeyboardVariables, "Activity: onKeyDown else:"
            )
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Non-backspace key-ups are sent through AssistSocket.sendKeyUpEventProtocol directly, not
     * through the view model. Backspace goes through the view model, as it does in onKeyDown.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_DEL) {
            viewModel.sendKeyUpEventProtocol(
                KeycodeUtil.DELETE_KEY_HEX, 0, KeyboardVariables, "Activity: onKeyUp"
            )
        } else {
            val keyCodee = event?.unicodeChar ?: 32
            AssistSocket.sendKeyUpEventProtocol(
                "", keyCodee, KeyboardVariables, "Activity: onKeyup Else: "
            )
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * If the session is view-only, control has not been accepted yet and remote control is
     * supported, the user is offered a control request, and action is not run at all. In every
     * other case action runs at once. For example, viewOnlyAccess true, not accepted and supported
     * shows only the dialog.
     */
    fun requestControlBasedOnViewOnlyModeStatus(action: () -> Unit) {
        if ((viewModel.clientProperties?.viewOnlyAccess == true || AssistSocket.isViewOnlyMode) && !viewModel.isRequestControlAccepted && AssistSocket.isRemoteControlSupported) {
            showDialog(
                getString(R.string.remote_support_session_requestControl),
                getString(R.string.remote_support_dialog_request_control_dialog_msg),
                showNegativeButton = true,
                positiveClick = {
                    viewModel.requestControl()
                },
                negativeClick = {

                },
                getString(R.string.remote_support_common_yes),
                getString(R.string.remote_support_common_no),
                cancellable = true
            )
        } else {
            action()
        }
    }

    /**
     * onResume sets the foreground flag, and both onPause and onStop clear it. The flag is true
     * only between resume and the next pause.
     */
    override fun onResume() {
        super.onResume()
        isAppForeground = true
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)


    }

    override fun onStop() {
        super.onStop()
        isAppForeground = false
    }

    override fun onPause() {
        super.onPause()
        isAppForeground = false
    }

    /**
     * The home watcher that onCreate started is stopped here, after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHomeWatcher.stopWatch()
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
    }

    /**
     * Both flags are set before the transaction is committed. commit() applies later, so the flags
     * already hold before the fragment is attached. replace removes the connecting or invite
     * fragment from the container.
     */
    private fun loadStreamFragment() {
        isStreamFragmentLoaded = true
        sessionConnected = true
        supportFragmentManager.beginTransaction().also {
            streamFragment = StreamFragment.newInstance()
            streamFragment?.run {
                it.replace(R.id.stream_screen_container, this)
                it.commit()
            }
        }
    }

    /**
     * Marks the session as connected without setting isStreamFragmentLoaded, so the stream
     * fragment can still replace the invite screen later.
     */
    private fun loadInviteFragment() {
        sessionConnected = true
        supportFragmentManager.beginTransaction().also {
            inviteFragment = StreamingInviteFragment.newInstance(args)
            it.replace(R.id.stream_screen_container, inviteFragment)
            it.commit()
        }
    }

    /**
     * Does not reset sessionConnected or isStreamFragmentLoaded. After a restart, those flags keep
     * the values they had for the previous session.
     */
    private fun loadConnectingFragment() {
        supportFragmentManager.beginTransaction().also {
            streamConnectingFragment = StreamConnectingFragment.newInstance()
            it.replace(R.id.stream_screen_container, streamConnectingFragment)
            it.commit()
        }
    }

    /**
     * The leave dialog appears only when no right click is marked and a session is connected. In
     * every other case the press does nothing, because super.onBackPressed is called only from the
     * dialog's OK action, after the session is left.
     */
    override fun onBackPressed() {
        if (!viewModel.isRightClicked && sessionConnected) {
            showDialog(
                R.string.remote_support_common_leave_session,
                R.string.remote_support_common_leave_session_confirmation,
                showNegativeButton = true,
                positiveClick = {
                    CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
                    if (streamFragment == null) {
                        viewModel.leaveSession()
                    } else
                        streamFragment?.leaveSession()
                    super@StreamActivity.onBackPressed()
                },
                negativeClick = {

                },
                getString(R.string.remote_support_common_ok),
                getString(R.string.remote_support_common_cancel))
        }
    }

    /**
     * Returns the cached viewModelClass, so the base class gets the same Class object on every
     * call.
     */
    override fun getViewModelClass(): Class<StreamScreenViewModel> {
        return viewModelClass
    }
}
