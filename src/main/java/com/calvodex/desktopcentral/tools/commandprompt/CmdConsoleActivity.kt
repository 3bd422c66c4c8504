/*
 * Runs an interactive remote command console over a WebSocket. Keystrokes go into dummyEditText,
 * and a text watcher mirrors each change onto the end of cmdConsole. Enter sends the trimmed line
 * as a JSON request built by CmdCommandRequestData, and replies from the string callback are
 * appended to the console. When the end-user prompt setting is on, an approval dialog with an
 * optional countdown blocks the session until the first reply arrives. exitDialogFlag is shared by
 * the back button, the socket close callback and the error dialogs, so that only one exit path
 * shows a dialog. The reconnect path fetches new connection details and calls connect again.
 */
package com.calvodex.desktopcentral.tools.commandprompt

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.koushikdutta.async.callback.CompletedCallback
import com.koushikdutta.async.callback.DataCallback
import com.koushikdutta.async.http.WebSocket
import com.calvodex.desktopcentral.Common.AlertDialogView
import com.calvodex.desktopcentral.Common.CustomViews.CommandPromptEditText
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdCommandRequestData
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdPromptConnectData
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.CmdSuggestionData
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.RequestCode
import com.calvodex.desktopcentral.tools.commandprompt.view.ArrowFragment
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.CmdWebSocketClient
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.KeyContainer
import com.calvodex.desktopcentral.tools.commandprompt.view.SuggestionRecyclerAdapter
import com.calvodex.desktopcentral.tools.remotecontrol.data.ToolsLoggedOnUsersData
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import kotlinx.android.synthetic.main.command_prompt_layout.*
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

class CmdConsoleActivity : AppCompatActivity() {
    private val arrowFragment = ArrowFragment()
    private var webSocket: WebSocket? = null
    private lateinit var resId: String
    private var exitConfirmationDialogBox: AlertDialog? = null
    /**
     * Last known content of dummyEditText. The watcher compares its length with the new text to
     * decide how many characters to append to or delete from the end of cmdConsole.
     */
    private var currentText: String = ""
    /**
     * Command history. sendCommand skips a command that equals the previous entry, ignoring case
     * and surrounding spaces.
     */
    private val commandList = ArrayList<String>()
    /**
     * History cursor. A value equal to commandList.size means "past the newest entry" (a blank
     * line). It starts at 0 because the list is empty when this field is initialised.
     */
    private var commandNumber: Int = commandList.size
    private val adapter = SuggestionRecyclerAdapter()
    /**
     * Pinch zoom multiplier, clamped to the range 1.0 to 2.0 and applied to defaultTextSize in
     * pixels.
     */
    private var textScaleFactor = 1.0F
    private var defaultTextSize = 0.0F
    /**
     * True while an error or exit dialog is up or the session is closing. While it is set, back
     * presses are ignored and the close callback raises no second error dialog.
     */
    private var exitDialogFlag = false
    private var timer: CountDownTimer? = null
    /**
     * Set by a double tap so that the scale detector skips the rest of that gesture. It is cleared
     * on ACTION_UP.
     */
    private var doubleTapFlag = false
    /**
     * Cleared during a pinch so that lifting the fingers does not also toggle the keyboard. It is
     * reset on ACTION_UP.
     */
    private var keyboardTogglingFlag = true
    /**
     * "-" when the extra is missing. checkIfUserConfirmationSettingsIsEnabled treats every value
     * except "-" and "0" as enabled.
     */
    private lateinit var userPromptSetting: String
    private var userConfirmationAlertDialogView: AlertDialog? = null
    /**
     * Countdown length in seconds, kept as text. A non-numeric value becomes 0 and then no timer
     * runs.
     */
    private lateinit var userPromptTimeout:String
    /**
     * Maps each user name to whether the end user has already approved the session for that user.
     * A name with false, or with no entry, triggers the approval dialog when the user switches to
     * it.
     */
    private val userPromptResultState: MutableMap<String, Boolean> = hashMapOf()
    /**
     * Set to false by a 305 or 306 reply that carries text. The next normal output then does not
     * mark the selected user as approved, and it restores this flag to true.
     */
    private var isUserPromptAccepted = true

    /**
     * Post-incremented for every JSON request, so each request gets a distinct id that increases
     * by one each time.
     */
    private var requestId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.command_prompt_layout)

        userPromptSetting = intent.getStringExtra("userPromptSetting")?: "-"
        userPromptTimeout = intent.getStringExtra("userPromptTimeout")?: "-"
        resId = intent.getStringExtra(RES_ID) ?: ""
        // Loads the user list before connect runs, so approval states exist for the users the
        // fragment already holds.
        getUsers()

        findViewById<RecyclerView>(R.id.suggestionRecycler).adapter = adapter
        findViewById<RecyclerView>(R.id.suggestionRecycler).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        adapter.swapData(CmdSuggestionData.listOfCmdsForWindows)

        // The input is cleared before the new text is set. The watcher only compares lengths, so
        // it first deletes the old text from the console and then appends the whole suggestion.
        // Setting the text directly would append only the characters past the old length.
        adapter.onSuggestionClicked = {
            dummyEditText.setText("")
            dummyEditText.setText("$it ")
            dummyEditText.requestFocus()
            dummyEditText.setSelection(dummyEditText.text?.length ?: 0)
            showKeyboard(this@CmdConsoleActivity)
        }

        val connectURL = (intent?.getStringExtra(URL_KEY)?: "")

        connect(connectURL)

        // Handles the soft keyboard's Done action. An empty line is not consumed, so Done on an
        // empty line does nothing here.
        dummyEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && currentText.isNotEmpty()) {
                sendCommand(currentText)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Enter is consumed on both key down and key up, so it never inserts a newline. Only the
        // down event sends the line, which prevents a double send.
        dummyEditText.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    if (currentText.isNotEmpty()) {
                        sendCommand(currentText)
                    }
                }
                return@setOnKeyListener true
            }

            return@setOnKeyListener false
        }

        dummyEditText.addTextChangedListener(object : TextWatcher {

            // Treats every edit as happening at the end of the text. Example: currentText "dir"
            // and new text "di" gives diff 1, and one character is deleted from the console end.
            // New text "dirx" appends the substring from index 3, "x". If the lengths are equal,
            // the range is empty and nothing is appended.
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    if (currentText.length > p0.length) {
                        val diff = currentText.length - p0.length
                        if (cmdConsole.text.length >= diff) {
                            cmdConsole.editableText.delete(cmdConsole.text.length - diff, cmdConsole.text.length)
                        }
                    } else {
                        val newString = p0.substring(currentText.length..p0.lastIndex)
                        cmdConsole.append(newString)
                    }
                }
                // Must run after the mirroring step, because that step needs the old length.
                currentText = p0?.toString() ?: ""
                scrollViewToEnd()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Each change re-filters the suggestion bar. An empty input hides the bar.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null || p0.isEmpty()) {
                    findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
                } else {
                    showSuggestion(p0.toString())
                }
            }
        })


        // While the progress bar shows, the console is still connecting and the arrows are
        // ignored. Each press steps one entry back in history and stops at index 0. Focus and the
        // keyboard are still requested at index 0.
        arrowFragment.onUpArrowClicked = {
            if (findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown.not()) {
                if (commandNumber > 0) {
                    dummyEditText.setText("")
                    commandNumber -= 1
                    dummyEditText.setText(commandList[commandNumber].trim())
                }
                dummyEditText.requestFocus()
                dummyEditText.setSelection(dummyEditText.text?.length ?: 0)
                showKeyboard(this)
            }
        }

        // Example with 3 entries. Cursor 1 moves to 2 and shows entry 2. The next press finds
        // cursor 2 equal to size-1, clears the input and moves to 3, and the second check then
        // fails. At 3 neither branch runs. With an empty list, size-1 is -1 and nothing changes.
        arrowFragment.onDownArrowClicked = {
            if (findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown.not()) {
                if (commandNumber == commandList.size - 1) {
                    dummyEditText.setText("")
                    commandNumber += 1
                }
                if (commandNumber < commandList.size - 1) {
                    dummyEditText.setText("")
                    commandNumber += 1
                    dummyEditText.setText(commandList[commandNumber].trim())
                }
                dummyEditText.requestFocus()
                dummyEditText.setSelection(dummyEditText.text?.length ?: 0)
                showKeyboard(this)
            }
        }

        // Sends a break request, but only once connected.
        arrowFragment.onCtrlClicked = {
            if (findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown.not()) {
                sendBreakCommand()
            }
        }

        // Receives the chosen user name from ArrowFragment and requests a switch of the remote
        // console to that user.
        arrowFragment.onUserTogged = {
            if(findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown.not()){
                sendUserToggleCommand(it)
            }
        }

        // The key bar is a ViewPager2 with a single page that holds arrowFragment.
        keyContainer.adapter = KeyContainer(supportFragmentManager, lifecycle, arrayOf<Fragment>(arrowFragment))

        keyContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            // Scrolling on page 0 returns focus to the hidden input, so typing keeps reaching the
            // console.
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                if (p0 == 0) {
                    dummyEditText.requestFocus()
                }
            }

            override fun onPageSelected(p0: Int) {
            }
        })

        val listener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                cmdConsoleContainer.removeCallbacks(null)
                doubleTapFlag = true
                return super.onDoubleTap(e)
            }
        }
        val detector = GestureDetector(this@CmdConsoleActivity, listener)

        // Captured in pixels before any scaling. Every pinch sets the size from this base, so zoom
        // steps do not compound on a scaled size.
        defaultTextSize = cmdConsole.textSize

        // Scale Listener for Pinch Gesture
        val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Example: a factor of 1.5 and a gesture factor of 1.6 give 2.4. The clamp reduces
                // this to 2.0, so the text is drawn at twice the default size.
                textScaleFactor *= detector.scaleFactor

                // Don't let the object get too small or too large.
                textScaleFactor = max(1.0F, min(textScaleFactor, 2.0F))
                Log.d("Pinch event:", textScaleFactor.toString())

                cmdConsole.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * textScaleFactor)
                keyboardTogglingFlag = false

                return true
            }
        }

        val scaleDetector = ScaleGestureDetector(this, scaleListener)

        // Returns false so the TextView still handles selection and scrolling. On ACTION_UP the
        // keyboard toggles only when the console is connected, no pinch happened and no text is
        // selected. Both gesture flags are then reset for the next gesture.
        cmdConsole.setOnTouchListener { _, event ->
            Log.d("Motion Event", event?.action.toString())
            detector.onTouchEvent(event)
            if (!doubleTapFlag) {
                scaleDetector.onTouchEvent(event)
            }
            if (event?.action == MotionEvent.ACTION_UP) {
                if (!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown && keyboardTogglingFlag && !cmdConsole.hasSelection()) {
                    toggleKeyboard(this)
                }
                keyboardTogglingFlag = true
                doubleTapFlag = false
            }
            return@setOnTouchListener false
        }

        // Hardware keys pressed while the console view has focus are forwarded to dummyEditText,
        // so they go through the same mirroring and Enter handling.
        cmdConsole.setOnKeyListener { _, _, keyEvent ->
            dummyEditText.requestFocus()
            dummyEditText.dispatchKeyEvent(keyEvent)
            return@setOnKeyListener false
        }

        cmdConsole.setTextIsSelectable(true)

        // Shared by the selection and insertion menus. It removes Cut, because the console is
        // read-only output. It adds a "paste" item when the clipboard holds text.
        val actionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                Log.d("Custom Action Mode", "onActionItemClicked item=%s/%d".format(item.toString(), item?.itemId))
                // An item added with menu.add(title) gets the id Menu.NONE, so the custom item is
                // matched by its title. The system paste item is matched by its id. Pasted text is
                // appended to the input, and the watcher then echoes it onto the console.
                if (item?.itemId == android.R.id.paste || item?.title == "paste") {
                    val text = getTextFromClipboard() ?: ""
                    dummyEditText.requestFocus()
                    dummyEditText.append(text)
                    return true
                }
                return false
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                Log.d("Custom Action Mode", "onCreateActionMode")
                menu?.removeItem(android.R.id.cut)
                val text = getTextFromClipboard() ?: ""
                if (text.isNotEmpty()) {
                    menu?.add("paste")
                }
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                Log.d("Custom Action Mode", "onPrepareActionMode")
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                Log.d("Custom Action Mode", "onDestroyActionMode")

            }
        }

        cmdConsole.customSelectionActionModeCallback = actionModeCallback

        // Insertion action mode callbacks exist only from API 23 (Android M) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cmdConsole.customInsertionActionModeCallback = actionModeCallback
        }

        val rootLayout = findViewById<ConstraintLayout>(R.id.root)

        // Detects the soft keyboard from layout changes. Example: a root height of 2000 px and a
        // visible frame of 1200 px give 800. That is more than 100, so the key bar is shown.
        // Otherwise the key bar and the suggestions are hidden.
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()

            rootLayout.getWindowVisibleDisplayFrame(r)
            val screenHeight = findViewById<ScrollView>(R.id.cmdConsoleContainer).rootView.height
            //r.bottom is the position above soft keypad or device button.
            //if keypad is shown, the r.bottom is smaller than that before.
            val keypadHeight = screenHeight - (r.bottom - r.top)
            if (keypadHeight > 100) {
                keyContainer.visibility = View.VISIBLE
            } else {
                keyContainer.visibility = View.GONE
                findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
            }
        }
    }

    /**
     * Starts from the default list "Select" plus "SYSTEM". parseJSON adds the logged-on users from
     * the response. The list replaces the fragment's users only when it has more than one entry. A
     * failed request is ignored, so the fragment keeps its current list.
     */
    private fun getUsers() {
        val popUpdata = ToolsLoggedOnUsersData()
        popUpdata.userList.add("SYSTEM")
        popUpdata.userList.add(0, "Select")

        if (checkIfUserConfirmationSettingsIsEnabled()){
            // Marks the fragment's current users as unapproved before the request. The response
            // handler marks the new list again.
            setUserConfirmationResultState(arrowFragment.users)
        }

        val params = hashMapOf<String, String>()
        params["resource_id"] = intent.getStringExtra(RES_ID) ?: ""
        NetworkConnection.getInstance(this)
            .sendRequest(object : API {
                override fun success(response: JSONObject) {
                    popUpdata.parseJSON(response)
                    if (popUpdata.userList.size > 1) {
                        arrowFragment.users = popUpdata.userList
                        if (checkIfUserConfirmationSettingsIsEnabled()){
                            setUserConfirmationResultState(arrowFragment.users)
                        }
                    }
                }

                override fun error(error: ErrorObject) {

                }
            }, "tools/computer/loggedonusers", params, "", "")
    }

    /**
     * Sets every listed name except the "Select" placeholder to false. This overwrites any earlier
     * approval for those names, so a refreshed list requires approval again.
     */
    internal fun setUserConfirmationResultState(loggedOnUsersList:ArrayList<String>){
        loggedOnUsersList.forEach {
            if(it != "Select"){
                userPromptResultState[it] = false
            }
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "cmdConsole".
     */
    private fun copyTextToClipboard(text: String) {
        val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("cmdConsole", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Returns the text of the first clipboard item, or null when there is no clip or the item has
     * no text.
     */
    private fun getTextFromClipboard(): String? {
        val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.getItemAt(0)?.text?.toString()
    }

    /**
     * Filters by a case-insensitive substring of each command. For example, "DI" matches every
     * command whose text contains "di".
     */
    private fun showSuggestion(query: String?) {
        if (!query.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.VISIBLE
            val newData = CmdSuggestionData.listOfCmdsForWindows.filter {
                it.cmd.contains(query, true)
            }
            adapter.swapData(newData)
        } else {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }

    /**
     * Resets the history cursor to the end, so the next Up shows the newest command. The send is
     * skipped while webSocket is null.
     */
    private fun sendThroughWebSocket(data: String) {
        commandNumber = commandList.size
        webSocket?.send(data)
    }

    /**
     * History is updated before the cls and exit checks, so those commands are recorded too. With
     * an empty list, lastOrNull gives null, the comparison is false and the command is added.
     * "dir" followed by " DIR " stores only one entry.
     */
    private fun sendCommand(command: String) {
        val formattedCmd = command.trim()

        commandList.lastOrNull()?.trim().let {
            if (!it.equals(formattedCmd, ignoreCase = true)) {
                commandList.add(formattedCmd)
            }
        }

        // cls clears the local console at once, and the command is still sent to the remote side.
        if ("cls".equals(formattedCmd, ignoreCase = true)) {
            cmdConsole.setText("")
        }

        // exit is not sent as typed. It opens the exit confirmation instead, and closeWebSocket
        // sends the exit request only if the user confirms.
        if ("exit".equals(formattedCmd, ignoreCase = true)) {
            onBackPressed()
            return
        }

        val data = CmdCommandRequestData(requestId++, RequestCode.CMD, hashMapOf("command" to formattedCmd)).json.toString()
        sendThroughWebSocket(data)
    }

    private fun sendBreakCommand() {
        // currentText is reset before the input is cleared, so the watcher sees no drop in length
        // and the partly typed line stays visible above the two newlines.
        onTextReceived("\n\n")
        currentText = ""
        dummyEditText.text?.clear()
        val data = CmdCommandRequestData(requestId++, RequestCode.BREAK, hashMapOf("command" to "break")).json.toString()
        sendThroughWebSocket(data)
    }

    /**
     * Sends the switch request first. The approval dialog follows only when the feature is on and
     * this user has no recorded approval.
     */
    private fun sendUserToggleCommand(userName:String){
        onTextReceived("\n\n")
        val data = CmdCommandRequestData(requestId++, RequestCode.USR_PROMPT, hashMapOf("userName" to userName)).json.toString()
        sendThroughWebSocket(data)
        if (checkIfUserConfirmationSettingsIsEnabled() && userPromptResultState[userName] != true){
            showUserConfirmationDialogBox()
        }
    }

    /**
     * True for any value other than "-" (extra missing) and "0".
     */
    internal fun checkIfUserConfirmationSettingsIsEnabled(): Boolean{
        return userPromptSetting != "-" && userPromptSetting != "0"
    }

    /**
     * The dialog cannot be cancelled. It goes away only through its Quit button, a server reply
     * (dismissUserConfirmationDialogBox) or an error dialog.
     */
    private fun showUserConfirmationDialogBox(){
        val userConfirmationAlertDialogMessage = getString(R.string.dc_mobileapp_cmd_user_approval)
        userConfirmationAlertDialogView = AlertDialogView.DcAlertDialog(this)
            .setTitle(getString(R.string.dc_mobileapp_cmd_wait_approval))
            .setMessage(userConfirmationAlertDialogMessage)
            .setPositiveButton(getString(R.string.dc_mobileapp_cmd_quit)){ dialogInterface: DialogInterface, i: Int ->
                onForceExitUserConfirmationBox(dialogInterface)
            }
            .setCancelable(false)
            .show().also {
                it?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this, R.color.red))
            }

        userConfirmationAlertDialogView?.getButton(DialogInterface.BUTTON_POSITIVE)?.textSize = 13.0f
        userConfirmationAlertDialogView?.getButton(DialogInterface.BUTTON_POSITIVE)?.isAllCaps = false

        // Example: "30" gives a 30000 ms timer that ticks each second and shows about 30, 29, down
        // to 1 remaining seconds. "-" or "0" shows the dialog without a countdown. onFinish does
        // nothing, so the dialog waits for the server's 306 reply.
        val timeout = userPromptTimeout.toIntOrNull() ?: 0

        if(timeout > 0){
            timer = object : CountDownTimer(timeout * 1000L, 1000L){
                override fun onTick(millisUntilFinished: Long) {
                    val remainingTime = millisUntilFinished / 1000
                    userConfirmationAlertDialogView?.setMessage(userConfirmationAlertDialogMessage + getString(R.string.dc_mobileapp_cmd_user_confirm_timer, remainingTime.toInt()))
                }

                override fun onFinish() {

                }
            }.start()
        }
    }

    /**
     * The tracking event is chosen from SYSTEM's approval state. Then the timer is stopped, and
     * closeWebSocket sends exit and finishes the activity.
     */
    private fun onForceExitUserConfirmationBox(it: DialogInterface){
        it.dismiss()
        if(userPromptResultState["SYSTEM"] != true){
            TrackingService.addEvent(ZAEvents.CommandPrompt.User_Confirmation_Force_Exit_System)
        }else{
            TrackingService.addEvent(ZAEvents.CommandPrompt.User_Confirmation_Force_Exit_Other_Users)
        }
        timer?.cancel()
        closeWebSocket()
    }

    /**
     * Does nothing when the activity is finishing or the feature is off. Otherwise it dismisses
     * the dialog, drops the reference and stops the countdown.
     */
    private fun dismissUserConfirmationDialogBox(){
        if(!isFinishing && checkIfUserConfirmationSettingsIsEnabled()){
            userConfirmationAlertDialogView?.let { alertDialog->
                if(alertDialog.isShowing){
                    alertDialog.dismiss()
                }
            }
            userConfirmationAlertDialogView = null
            timer?.cancel()
        }
    }

    private fun connect(webSocketURL: String) {
        // With approval required, the waiting dialog appears before the socket even opens.
        if (checkIfUserConfirmationSettingsIsEnabled()){
            showUserConfirmationDialogBox()
        }

        // On failure the callback reports and returns before any socket callbacks are set, so
        // webSocket keeps its previous value.
        CmdWebSocketClient
            .getInstance()
            .websocket(webSocketURL, null as String?) { ex, ws ->
                if (ex != null) {
                    Log.e("CmdSocketError", ex.toString())
                    val params = hashMapOf<String, String>()
                    params["cmd socket connection error"] = ex.toString()
                    TrackingService.addEvent(
                        ZAEvents.Command_Prompt.Command_Prompt_Socket_Connection_Failed,
                        params
                    )
                    // The failure is tracked and an error dialog offers exit or reconnect.
                    exitWithError(this.getString(R.string.dc_mobileapp_cmd_socket_failed), this.getString(R.string.dc_mobileapp_common_exit), isReconnectable = true)
                    return@websocket
                }

                // The first message of any kind hides the connecting progress bar. That is the
                // point where the arrow keys and touch toggling become active.
                ws.setStringCallback { message ->
                    Log.d("String Message", message)

                    if (cmdPromptProgress.isShown) {
                        runOnUiThread {
                            cmdPromptProgress.visibility = View.GONE
                            if(isUserPromptAccepted.not()) {
                                showKeyboard(this)
                            }
                            TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Socket_Connection_Success)
                        }
                    }

                    // Every reply is a JSON object. commandOutput carries the console text and
                    // responseCode carries the approval outcome.
                    val receivedData = JSONObject(message)
                    var data = receivedData.optString("commandOutput")
                    val responseCode = receivedData.optInt("responseCode")

                    // A reply without output counts as fatal. Its statusMessage is shown with the
                    // default OK button and no reconnect.
                    if (data.isEmpty()) {
                        val statusMessage = receivedData.optString("statusMessage")
                        exitWithError (statusMessage)
                        return@setStringCallback
                    }

                    // Any reply that has output ends the approval wait, so the dialog and the
                    // countdown are removed before the reply is handled.
                    dismissUserConfirmationDialogBox()
                    // 305: end user declined, 306: end user approval timed out
                    when{
                        // "NULL" output carries no text. With 305 or 306 it becomes a
                        // reconnectable error, and with any other code nothing is shown.
                        data == "NULL" -> {
                            when(responseCode){
                                305 ->{
                                    val errorDialogMessage = this.getString(R.string.dc_mobileapp_cmd_end_user_declined)
                                    val exitBtnText = this.getString(R.string.dc_mobileapp_common_exit)
                                    exitWithError(errorDialogMessage, exitBtnText, isReconnectable = true)
                                }
                                306 ->{
                                    val errorDialogMessage = this.getString(R.string.dc_mobileapp_cmd_user_confirm_timeout)
                                    val exitBtnText = this.getString(R.string.dc_mobileapp_common_exit)
                                    exitWithError(errorDialogMessage, exitBtnText, isReconnectable = true)
                                }
                            }
                        }
                        // Declined or timed-out approval that carries text: the $user_name$
                        // placeholder is replaced with the selected user, and the message is shown
                        // in red. The fragment goes back to the previously selected user, and a
                        // bare space is sent raw, not as JSON.
                        305 == responseCode || 306 == responseCode ->{
                            runOnUiThread {
                                isUserPromptAccepted = false
                                data = data.replace("\$user_name\$", arrowFragment.getSelectedUser(), false)
                                val textToSpan = SpannableString(data)
                                textToSpan.setSpan(
                                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
                                    0, data.length, 0
                                )
                                onTextReceived(textToSpan)
                                arrowFragment.setPreviousSelectedUser()
                                sendThroughWebSocket(" ")
                            }
                        }
                        else ->{
                            // Normal output. Clearing the input first makes the watcher delete the
                            // locally echoed command from the console end, and the server output
                            // is appended after that.
                            runOnUiThread {
                                data = data.replace("cls\n", "", true)
                                dummyEditText.setText("")
                                if (data.isNotEmpty()) {
                                    onTextReceived(data)
                                }
                                // Records approval for the selected user only when no 305 or 306
                                // arrived since the last normal output.
                                if(checkIfUserConfirmationSettingsIsEnabled()){
                                    if(isUserPromptAccepted) {
                                        userPromptResultState[arrowFragment.getSelectedUser()] = true
                                    }
                                    isUserPromptAccepted = true
                                }
                            }
                        }
                    }
                }

                // Binary frames are not used. Their buffers are recycled and dropped.
                ws.dataCallback = DataCallback { _, bb ->
                    bb.recycle()
                }

                // Skipped while exitDialogFlag is set, so closing on purpose or from an error
                // dialog does not raise this dialog. Message, stack and command count are tracked
                // only for an exception with a message and a stack, and only after at least one
                // command.
                ws.closedCallback = CompletedCallback { ex ->
                    if (exitDialogFlag.not()) {
                        val params = hashMapOf<String, String>()
                        if (ex != null) {
                            val message = ex.message
                            if(message != null && message.isNotEmpty()){
                                val stackTrace = ex.stackTrace
                                if(stackTrace != null && stackTrace.isNotEmpty()){
                                    if(commandList.isNotEmpty()) {
                                        params["message"] = ex.message.toString()
                                        params["stacktrace"] = ex.stackTrace.joinToString (",\n")
                                        params["command count"] = commandList.size.toString()
                                    }
                                }
                            }
                        }

                        TrackingService.addEvent(
                            ZAEvents.Command_Prompt.Command_Prompt_Socket_Connection_Failed,
                            params
                        )
                        val errorDialogMessage = this.getString(R.string.dc_mobileapp_cmd_socket_failed)
                        val exitBtnText = this.getString(R.string.dc_mobileapp_common_exit)
                        exitWithError(errorDialogMessage, exitBtnText, isReconnectable = true)
                    }
                }

                // Stored only after every callback is set, so the send and close calls made
                // through this field reach a fully set-up socket.
                webSocket = ws
                // Left (closeWebSocket) while connecting: the socket that connects now is closed.
                if (isFinishing) ws.close()
            }
    }

    /**
     * Needs at least one character, because the last character is read with subSequence. Example:
     * "C:\>" is appended as "C:\> ".
     */
    private fun onTextReceived(charSequence: CharSequence){
        // Keep a space after the prompt character
        val textToAppend = if(charSequence.subSequence(charSequence.length - 1, charSequence.length).toString() == ">"){
            "$charSequence "
        } else{
            charSequence
        }
        cmdConsole.append(textToAppend)
        scrollViewToEnd()
    }

    private fun scrollViewToEnd(){
        // Posted so the scroll runs after the appended text is laid out and cmdConsole.bottom
        // reflects it.
        cmdConsoleContainer.post {
            cmdConsoleContainer.smoothScrollTo(0, cmdConsole.bottom)
        }
    }

    /**
     * By default shows OK and offers no reconnect. Setting exitDialogFlag first stops back presses
     * and the close callback from opening more dialogs. A visible exit confirmation, if any, is
     * dismissed.
     */
    private fun exitWithError(message: String, exitBtnText: String = this.getString(R.string.dc_mobileapp_ok), isReconnectable: Boolean = false) {
        runOnUiThread {
            exitDialogFlag = true
            dismissUserConfirmationDialogBox()
            // The condition is true when the box is null or showing. The safe call makes the
            // dismiss a no-op when it is null.
            if(!isFinishing && exitConfirmationDialogBox?.isShowing != false) {
                exitConfirmationDialogBox?.dismiss()
            }

            val builder = AlertDialogView.DcAlertDialog(this)
                .setMessage(message)
                .setNegativeButton(exitBtnText) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    exitDialogFlag = true
                    closeWebSocket()
                }
                .setCancelable(false)
                        
            // Reconnect is offered only when the session's resource id is known, because reconnect
            // needs it to request new connection details.
            if(isReconnectable && resId.isNotEmpty()){
                // The close callback is removed before close, so closing the old socket does not
                // open another error dialog. The flag is then cleared, the screen reset and the
                // progress bar shown until the first reply.
                builder.setPositiveButton(this.getString(R.string.dc_mobileapp_cmd_reconnect)){ dialogInterface, _ ->
                    webSocket?.closedCallback = null
                    webSocket?.close()
                    exitDialogFlag = false
                    dialogInterface.dismiss()
                    cmdConsole.setText("")
                    dummyEditText.setText("")
                    cmdPromptProgress.visibility = View.VISIBLE
                    reconnect(resId)
                }
            }

            builder.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
        // displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * super is never called, so back never finishes the activity directly. It asks for
     * confirmation unless an exit or error dialog is already active.
     */
    override fun onBackPressed() {
        runOnUiThread {
            if (exitDialogFlag.not()) {
                exit()
            }
        }
    }

    private fun exit(){
        // Yes tracks the command count, may offer an in-app rating after at least 3 history
        // entries, and closes the session. No and cancel clear exitDialogFlag so later back
        // presses work again.
        exitConfirmationDialogBox = AlertDialogView.DcAlertDialog(this)
            .setMessage(this.getString(R.string.dc_mobileapp_cmd_exit_dialog_msg))
            .setPositiveButton(this.getString(R.string.dc_mobileapp_common_yes)) { dialog, _ ->
                dialog.dismiss()

                val params = hashMapOf<String, String>()
                params["command count"] = commandList.size.toString()
                TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Exited_On_Purpose, params)

                if(commandList.size >= 3) {
                    Utilities.checkAndShowInAppRating(this, Enums.InAppRatingActions.CmdPrompt)
                }

                closeWebSocket()
            }.setNegativeButton(this.getString(R.string.dc_mobileapp_common_no)) { _, _ ->
                exitDialogFlag = false
            }.setOnCancelListener {
                exitDialogFlag = false
            }.show()
    }

    /**
     * The flag is set before close, so the close callback stays silent. The exit request is sent
     * before the socket closes so that it can still go out.
     */
    private fun closeWebSocket() {
        exitDialogFlag = true
        val data =
            CmdCommandRequestData(requestId++, RequestCode.CMD, hashMapOf("command" to "exit")).json.toString()
        sendThroughWebSocket(data)
        webSocket?.close()
        hideKeyboard(this)
        finishAfterTransition()
    }

    /**
     * Asks the server for new connection details for resId. The WebSocket URL is built from the
     * protocol, server, port, client id and session id, and the ticket is added only when one is
     * present. Every failure here uses the non-reconnectable default dialog.
     */
    private fun reconnect(resID: String) {
        NetworkConnection.getInstance(this@CmdConsoleActivity)
            .sendActionRequest(
                Enums.RequestMethod.POST,
                object : API {
                    override fun success(response: JSONObject) {
                        val result = CmdPromptConnectData(response)

                        if (result.portStatus == CmdPromptConnectData.Fine) {

                            var connectURL = "${result.wsProtocol}://${result.server}:${result.port}/dcWebSocket/RCP_WEBCLIENT?clientName=127.0.0.1&clientId=${result.clientId}&sessionId=${result.sessionId}"

                            if (result.ticket.isNullOrEmpty().not()) {
                                connectURL = "$connectURL&ticket=${result.ticket}"
                            }

                            // Without a session id, no socket is opened, and the failure is shown
                            // and tracked.
                            if (result.sessionId.isNullOrEmpty().not()) {
                                connect(connectURL)
                            } else {
                                cmdPromptProgress.visibility = View.GONE
                                val errorMessage = ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.message
                                exitWithError(errorMessage)

                                val map = hashMapOf<String, String>()
                                map["error"] = "cmd session id is null or empty"
                                TrackingService.addEvent(
                                    ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed,
                                    map
                                )
                            }
                        } else {
                            cmdPromptProgress.visibility = View.GONE
                            // Blocked and InUse map to their own errors. Every other status is
                            // reported as an unknown command prompt error.
                            val errorObject = when (result.portStatus) {
                                CmdPromptConnectData.Blocked -> ErrorObject.PORT_BLOCKED
                                CmdPromptConnectData.InUse -> ErrorObject.PORT_IN_USE
                                else -> ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR
                            }

                            val errorMessage = errorObject.message
                            exitWithError(errorMessage)

                            TrackingService.addEvent(
                                ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed,
                                hashMapOf("error" to errorObject.errorCode)
                            )
                        }
                    }

                    // The error may be null. Tracking then records "Unknown", and the dialog shows
                    // the unknown command prompt error.
                    override fun error(error: ErrorObject?) {
                        cmdPromptProgress.visibility = View.GONE
                        val errorCode = error?.errorCode ?: "Unknown"
                        val actualError = error?.actualError ?: "Unknown"

                        val map = hashMapOf<String, String>()
                        map["error"] = errorCode
                        map["actual error"] = actualError
                        TrackingService.addEvent(
                            ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed,
                            map
                        )

                        if (error != null) {
                            exitWithError(error.message)
                        } else {
                            val errorMessage = ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.message
                            exitWithError(errorMessage)
                        }
                    }
                }, "sysmanager/rcp/connect", hashMapOf("resource_id" to resID), false, true
            )
    }

    /**
     * Makes the input visible and focused so that typed keys reach it. The scroll waits 200 ms,
     * giving the layout time to shrink around the keyboard before it scrolls to the end.
     */
    private fun toggleKeyboard(c: Context) {
        dummyEditText.visibility = View.VISIBLE
        val inputMethodManager = c.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED with toggleSoftInput hides the keyboard if it is showing and shows it
        // otherwise.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        dummyEditText.requestFocus()
        cmdConsoleContainer.postDelayed({
            scrollViewToEnd()
        }, 200)

        if (dummyEditText.text?.isEmpty() == true) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }

    /**
     * Same steps as toggleKeyboard, but it only requests the keyboard with SHOW_IMPLICIT and never
     * hides it.
     */
    private fun showKeyboard(c: Context) {
        dummyEditText.visibility = View.VISIBLE
        val inputMethodManager = c.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(dummyEditText, InputMethodManager.SHOW_IMPLICIT)
        dummyEditText.requestFocus()
        cmdConsoleContainer.postDelayed({
            scrollViewToEnd()
        }, 200)

        if (dummyEditText.text?.isEmpty() == true) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }

    /**
     * The input becomes INVISIBLE rather than GONE, so it keeps its place in the layout. A
     * NullPointerException from the window token is caught and printed.
     */
    private fun hideKeyboard(c: Context) {
        dummyEditText.visibility = View.INVISIBLE
        val inputMethodManager = c.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        try {
            inputMethodManager.hideSoftInputFromWindow((c as Activity).window.decorView.windowToken, 0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
    }

    /**
     * Intent extra keys for the resource id used by getUsers and reconnect, and for the initial
     * WebSocket URL.
     */
    companion object {
        const val RES_ID = "RES_ID"
        const val URL_KEY = "URL"
    }
}
