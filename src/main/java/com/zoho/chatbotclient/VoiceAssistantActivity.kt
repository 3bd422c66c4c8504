/*
 * Runs a chat screen where the user speaks or types a query and the assistant answers with text,
 * lists, tables, pie charts, numbers or choice buttons, all appended to the chatArea LinearLayout
 * inside a ScrollView. Speech comes through a SpeechListener: first the built-in
 * GoogleInBuildListener, then the VoiceCommandService binder once it connects. A finished query is
 * cleaned of misheard words and handed to the subclass through sendServerInfo. The subclass
 * reports the server reply through onSuccess or onError, which render it after a short delay and
 * read the description aloud with TextToSpeech. initViews is not called in onCreate, so a subclass
 * has to call it before any button responds.
 */
package com.zoho.chatbotclient

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.wang.avi.AVLoadingIndicatorView
import com.zoho.chatbotclient.speech_recognizers.GoogleInBuildListener
import com.zoho.chatbotclient.speech_recognizers.SpeechListener
import com.zoho.chatbotclient.speech_recognizers.VoiceCommandService
import com.zoho.chatbotclient.util.MessageType
import com.zoho.chatbotclient.util.VoiceAssistantUtilities
import com.zoho.chatbotclient.view.adapter.ChatbotGraphLegendListViewAdapter
import com.zoho.chatbotclient.view.adapter.GraphViewAdapter
import com.zoho.chatbotclient.view.custom_view.CustomEditText

import de.hdodenhof.circleimageview.CircleImageView

import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Abstract base activity that receives recognizer callbacks and the TextToSpeech init callback.
 * Subclasses supply networking, tracking, remote-control handling and the menu actions through the
 * abstract members.
 */
abstract class VoiceAssistantActivity : AppCompatActivity(),
    SpeechListener.Listener, TextToSpeech.OnInitListener {

    /**
     * Holds the heading and cards added by addTutorialPreview. removePreviewViews removes that
     * many children from the top of chatArea, so it relies on these views being the first children
     * there.
     */
    private val previewViewsToBeHidden = arrayListOf<View>()
    /**
     * The user bubble for the query in progress. It is set in onReadyForSpeech and cleared at the
     * end of onQueryAsked, on a no-match error, or when the keyboard opens. Because
     * onReadyForSpeech creates a bubble only while this is null, repeated ready callbacks reuse
     * the same bubble.
     */
    private var currentView: View? = null
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val requestAudioPermission = 1
    /**
     * Milliseconds that onSuccess and onError wait before swapping the loading bubble for the
     * reply.
     */
    private val loadingDelayConstant: Long = 250
    /**
     * Created in onCreate and shut down in onDestroy. It is null only before onCreate runs.
     */
    private var tts: TextToSpeech? = null
    /**
     * The single loading bubble currently shown, or null. addAssistantLoading removes any existing
     * one first, so there is never more than one.
     */
    private var loadingBubble: View? = null

    /**
     * Once true, reaching the bottom of the scroll view no longer offers the tutorial prompt. A
     * mic tap, a typed query, a tutorial tap or the prompt itself sets it.
     */
    protected var isTutorialShown: Boolean = false

    /**
     * Starts as the built-in recognizer and is replaced by the bound service in
     * onServiceConnected. Several branches test "is GoogleInBuildListener" to choose behaviour, so
     * they change meaning after the swap.
     */
    var mService: SpeechListener = GoogleInBuildListener(this)
    /**
     * Passed as the bindService flags. At 0, without BIND_AUTO_CREATE, the connection is made only
     * while the service is running for some other reason.
     */
    private var mBindFlag: Int = 0

    /**
     * Creates the speech engine and routes the built-in recognizer's events to this activity.
     * Views are not wired here; see initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_voice_assistant)

        // Passing this as the init listener means onInit is called once the engine is ready.
        // setLanguage is called right away, before that callback.
        tts = TextToSpeech(this, this)
        tts?.setLanguage(Locale.US)

        // The built-in listener needs its event listener assigned here. The service listener gets
        // its own in onServiceConnected.
        if (mService is GoogleInBuildListener) {
            (mService as GoogleInBuildListener).speechEventListener = this
        }
    }

    /**
     * The init status is ignored. utterWords calls the engine whatever the status was.
     */
    override fun onInit(status: Int) {

    }

    /**
     * Swaps mService for the bound VoiceCommandService once the binding connects.
     */
    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder)
        {
            // Replaces the recognizer with the service's instance and points its callbacks at this
            // activity, so the same onResults and onError handlers serve both sources.
            mService = (service as VoiceCommandService.LocalBinder).getService()
            mService.speechEventListener = this@VoiceAssistantActivity
        }

        override fun onServiceDisconnected(name: ComponentName)
        {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
        }
    }

    /**
     * Binds on every start. unbindService in onStop undoes it, so the two calls stay paired across
     * visibility changes.
     */
    override fun onStart() {
        super.onStart()
        val mIntent = Intent(this, VoiceCommandService::class.java)
        bindService(mIntent, mServiceConnection, mBindFlag)
    }

    /**
     * Hides the soft keyboard and returns to the button bar before the activity leaves the screen,
     * then stops the voice command service.
     */
    override fun onPause()
    {
        clearFocusOnExit()
        super.onPause()

        val mIntent = Intent(this, VoiceCommandService::class.java)
        stopService(mIntent)
    }

    /**
     * Undoes the bindService made in onStart. Both use the same connection object.
     */
    override fun onStop() {
        super.onStop()
        unbindService(mServiceConnection)

    }

    /**
     * Releases the speech engine. Only a built-in listener is destroyed here; a service-backed
     * mService is left to the service.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (tts != null) {
            tts!!.shutdown()
        }
        (mService as? GoogleInBuildListener)?.destroy()
    }


    /**
     * Recognizer lifecycle hooks required by SpeechListener.Listener. This screen reacts only to
     * ready, partial, final and error events.
     */
    override fun onBeginningOfSpeech() {

    }

    override fun onBufferReceived(buffer: ByteArray?) {

    }

    override fun onEndOfSpeech() {

    }


    /**
     * Inflates the menu whose feedback, tutorial and privacy items are handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.voice_activity_menu, menu)
        return true
    }

    /**
     * Sends the three known items to the abstract handlers. It returns true for every item,
     * including unknown ids, so the selection is always consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.feedback -> {
                onFeedbackIconClicked()
            }
            R.id.tutorial -> {
                onTutorialClicked()
            }
            R.id.privacy -> {
                onPrivacyPolicyClicked()
            }
        }
        return true
    }

    /**
     * Handles the RECORD_AUDIO request made from onError. Other request codes fall through after
     * the super call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            requestAudioPermission -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: listening restarts at once, so the user doesn't have to tap the mic
                    // again.
                    startListening()
                } else {
                    // Denied or cancelled: the explanation appears as an assistant bubble instead
                    // of a dialog.
                    val message = getString(R.string.chatbot_audio_permission_msg)
                    addAssistantReply(message)
                }
                return
            }
        }
    }

    /**
     * Runs startListening on the UI thread. When the caller is already on that thread, as in the
     * permission callback, it runs immediately.
     */
    private fun startListening() {
        runOnUiThread { mService.startListening() }
    }

    /**
     * Menu action hooks that the subclass implements.
     */
    abstract fun onFeedbackIconClicked()

    abstract fun onTutorialClicked()

    abstract fun onPrivacyPolicyClicked()

    /**
     * Wires the buttons and the text field. btnSpeak gets a click handler only while the built-in
     * listener is active; with the service, the speak button does nothing from here.
     */
    protected open fun initViews() {
        if (mService is GoogleInBuildListener) {
            findViewById<ImageView>(R.id.btnSpeak).setOnClickListener {
                onMicClicked()
            }
        }

        // Tapping the listening animation stops recognition and puts the speak button back.
        findViewById<AVLoadingIndicatorView>(R.id.micLoading).setOnClickListener {
            mService.stopListening()
            hideSpeakingIndicator()
        }

        // Switches to typing: it shows the text container, hides the button bar, focuses the field
        // and opens the keyboard. Any "Listening..." bubble still open is hidden and dropped so it
        // isn't left empty.
        findViewById<ImageView>(R.id.btnKeyboard).setOnClickListener {
            trackOnKeyboardClicked()
            findViewById<RelativeLayout>(R.id.textInputContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.buttonContainer).visibility = View.GONE
            findViewById<CustomEditText>(R.id.textInput).requestFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findViewById(R.id.textInput), InputMethodManager.SHOW_IMPLICIT)
            if (currentView != null) {
                currentView?.visibility = View.GONE
                currentView = null
            }
        }

        // The mic on the keyboard row clears focus first. The focus listener then hides the text
        // container, and the keyboard is closed before listening starts.
        findViewById<CircleImageView>(R.id.btnSpeakOnKeyboard).setOnClickListener {
            findViewById<CustomEditText>(R.id.textInput).clearFocus()
            val view = this.getCurrentFocus()
            if (view != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            onMicClicked()
        }

        // Losing focus is what switches back to the button bar. Each clearFocus call in this class
        // relies on it.
        findViewById<CustomEditText>(R.id.textInput).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<RelativeLayout>(R.id.textInputContainer).visibility = View.GONE
                findViewById<LinearLayout>(R.id.buttonContainer).visibility = View.VISIBLE
            }
        }

        // Any editor action submits, not only the Done key. Empty text is ignored, and true is
        // returned either way so the field keeps the event. The field is cleared after the query
        // is sent.
        findViewById<CustomEditText>(R.id.textInput).setOnEditorActionListener { _, _, _ ->
            if (findViewById<CustomEditText>(R.id.textInput).text.toString().isNotEmpty()) {
                if (!isTutorialShown) {
                    isTutorialShown = true
                }
                trackQuerySource(isKeyboardQuery = true)
                askQuestion(findViewById<CustomEditText>(R.id.textInput).text.toString())
                findViewById<CustomEditText>(R.id.textInput).setText("")
            }
            true
        }

        // Starts unfocused so the button bar, not the text field, is shown first.
        findViewById<CustomEditText>(R.id.textInput).clearFocus()

        // Every scroll event checks whether the bottom was reached, until the tutorial has been
        // offered once.
        findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.addOnScrollChangedListener {
            if (!isTutorialShown) {
                showTutorial()
            }
        }
    }

    /**
     * Shows the tutorial prompt once the bottom of the last child is in view. diff =
     * lastChild.bottom - (height + scrollY); for example, a bottom of 2000, a height of 1200 and
     * scrollY of 800 give 0, which shows the prompt. With no child, bottom counts as 0. The flag
     * is set first so later scroll events don't add the prompt again.
     */
    private fun showTutorial() {
        val view = findViewById<ScrollView>(R.id.scrollView).getChildAt(findViewById<ScrollView>(R.id.scrollView).childCount - 1)
        val diff: Int = ((view?.bottom ?: 0) - (findViewById<ScrollView>(R.id.scrollView).height + findViewById<ScrollView>(R.id.scrollView).scrollY))
        if (diff <= 0) {
            isTutorialShown = true
            // "Sure" is the first option and so runs the accept lambda; "No thanks!" runs the
            // decline lambda. Both hide the options widget they receive.
            addAssistantOptions("Why don't you ask me something",
                    arrayListOf("Sure", "No thanks!"),
                    {
                        onMicClicked()
                        it.visibility = View.GONE
                        val speech = "You can try by asking \"Show all missing patches\""
                        addAssistantReply(speech)
                    },
                    {
                        it.visibility = View.GONE
                        addAssistantReply("Sure, you can talk to me later.")
                    })
        }
    }

    /**
     * Speaks the reply only on API 21 and above, and only when mService reports a volume above 0.
     * At zero volume it calls onFinished right away. Below API 21 it neither speaks nor calls
     * onFinished. QUEUE_ADD places this utterance after any speech already queued.
     */
    private fun utterWords(reply: String, utterenceId: String, onFinished: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mService.currentVolume > 0) {
                tts?.speak(reply, TextToSpeech.QUEUE_ADD, null, utterenceId)

                // The listener is replaced on every call, so onDone runs the onFinished given most
                // recently. It is called on the engine's thread, not the UI thread.
                tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onDone(utteranceId: String?) {
                        onFinished()
                    }

                    override fun onError(utteranceId: String?) {

                    }

                    override fun onStart(utteranceId: String?) {

                    }
                })
            } else {
                onFinished()
            }
        }
    }

    /**
     * Cuts off current speech when the mic is tapped, so the previous reply isn't read over the
     * new query.
     */
    private fun stopWords() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (tts != null && tts!!.isSpeaking) {
                tts!!.stop()
            }
        }
    }

    /**
     * Swaps the speak button for the listening animation; hideSpeakingIndicator reverses it.
     */
    private fun showSpeakingIndicator() {
        findViewById<ImageView>(R.id.btnSpeak).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.micLoading).visibility = View.VISIBLE
    }

    private fun hideSpeakingIndicator() {
        findViewById<ImageView>(R.id.btnSpeak).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.micLoading).visibility = View.GONE
    }

    /**
     * Cancels any pending server request and removes its loading bubble before listening again, so
     * the new query doesn't sit under an old loading indicator. Speech output is stopped after
     * listening starts.
     */
    private fun onMicClicked() {
        trackOnMicClicked()
        cancelRequest()
        removeLoading()
        if (!isTutorialShown) {
            isTutorialShown = true
        }
        mService.startListening()
        stopWords()
    }

    /**
     * Creates the user bubble with "Listening..." text. askQuestion also calls this to create the
     * bubble for typed and tutorial queries; in that case the speaking indicator shown here is
     * hidden again by onQueryAsked.
     */
    override fun onReadyForSpeech() {
        if (currentView == null) {
            currentView = layoutInflater.inflate(R.layout.voice_chat_usr_bubble,
                    findViewById<LinearLayout>(R.id.chatArea), false)
            findViewById<LinearLayout>(R.id.chatArea).addView(currentView, findViewById<LinearLayout>(R.id.chatArea).childCount)

            currentView?.findViewById<TextView>(R.id.speechInput)?.text = "Listening..."
            showSpeakingIndicator()

            fullScroll()
        }
    }

    /**
     * An empty partial result restores "Listening...". A null result falls into the else branch
     * and clears the text.
     */
    override fun onPartialResult(results: String?) {
        if (results != null && results.isEmpty()) {
            currentView?.findViewById<TextView>(R.id.speechInput)?.text = "Listening..."
        } else {
            currentView?.findViewById<TextView>(R.id.speechInput)?.text = results
        }
    }

    /**
     * Final voice result: the query is tracked as voice and then goes down the same path as typed
     * queries.
     */
    override fun onResults(results: String?) {
        trackQuerySource(isVoiceQuery = true)
        onQueryAsked(results)
    }

    /**
     * Shared end of every query. It fills the user bubble, adds the loading bubble, corrects the
     * text and sends it. A null result shows the apology text and sends nothing.
     */
    private fun onQueryAsked(results: String?) {

        currentView?.findViewById<TextView>(R.id.speechInput)?.text = if (results != null) results else "Sorry didn't get that"

        addAssistantLoading()
        fullScroll()

        if (results != null) {
            // Correct words the speech recognizer commonly mishears
            var responseString = results
            // Each pattern needs a space on both sides, which the replacement removes. For
            // example, "windows hyphen 10" becomes "windows-10". A spoken word at the very start
            // or end of the text is not matched.
            responseString = responseString.replace(" hyphen ".toRegex(), "-")
            responseString = responseString.replace(" Hyphen ".toRegex(), "-")
            responseString = responseString.replace(" hai fun ".toRegex(), "-")
            responseString = responseString.replace(" Hai fun ".toRegex(), "-")
            // Each VoiceAssistantUtilities.textConversion call takes the previous result, so the
            // pairs run in the order listed.
            responseString = VoiceAssistantUtilities.textConversion(responseString, "batch", "patch")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "Batch", "patch")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "Batches", "patches")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "batches", "patches")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "50", "patches")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "pet scan", "patch scan")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "path", "patch")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "purchase", "patch")
            responseString = VoiceAssistantUtilities.textConversion(responseString, "scam", "scan")

            // Shows the corrected text in the user's bubble, so it matches what is sent to the
            // server.
            currentView?.findViewById<TextView>(R.id.speechInput)?.text = responseString

            // The server request carries only the corrected text, under the "input" key.
            val query = HashMap<String, String>()
            query["input"] = responseString
            sendServerInfo(query)
            mService.stopListening()
        }

        // Runs for null results too. Clearing currentView makes the next onReadyForSpeech create a
        // new bubble.
        hideSpeakingIndicator()
        currentView = null
    }

    /**
     * Handles speech recognizer error codes. A missing RECORD_AUDIO permission is requested only
     * when it isn't granted and no rationale is called for. If a rationale is due, nothing is
     * requested and nothing is shown.
     */
    override fun onError(error: Int) {
        hideSpeakingIndicator()
        if (SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS == error) {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.RECORD_AUDIO)) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            requestAudioPermission)
                }
            }
        }
        // A no-match or timeout with the built-in listener removes the empty "Listening..."
        // bubble. With the service, the bubble and currentView stay, so the next ready event
        // reuses that bubble.
        if ((error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)) {
            if (mService is GoogleInBuildListener) {
                currentView?.visibility = View.GONE
                currentView = null
            }
        }
    }

    /**
     * Called from onMicClicked before listening restarts.
     */
    abstract fun cancelRequest()

    /**
     * Returns true when the subclass has handled the reply itself. onSuccess then returns before
     * rendering or speaking anything.
     */
    abstract fun checkAndProceedForRemoteControl(response: JSONObject, module: String, action: String): Boolean

    /**
     * Renders a server reply after loadingDelayConstant on a Handler bound to the calling thread's
     * Looper. The reply is read from "query", or from "confirmaction" when "query" is absent; it
     * needs a "view" object. "view_model" picks the widget, and "description" is both the bubble
     * text and the spoken text. A reply missing either object goes to the unsupported-query flow.
     */
    protected open fun onSuccess(query: String?, json: JSONObject,
                                 onViewMoreClicked: (String, String) -> ((JSONObject?) -> Unit)
    ) {
        Handler().postDelayed({
            removeLoading()

            var queryJSON: JSONObject? = json.optJSONObject("query")
            if (queryJSON == null) {
                queryJSON = json.optJSONObject("confirmaction")
                if (queryJSON == null) {
                    unSupportedQueryWorkflow(query)
                    return@postDelayed
                }
            }
            val reply: JSONObject? = queryJSON?.optJSONObject("view")
            if (reply != null) {
                ziaCouldRecognize()
                // optString never returns null, so the null check always passes. An unknown
                // view_model renders nothing, but the description is still spoken.
                val viewModel = queryJSON!!.optString("view_model")
                var speech = reply.optString("description")
                val module = queryJSON!!.optString("module")
                val action = queryJSON!!.optString("action")
                trackSuccessQueryDetails(module, action)
                if (checkAndProceedForRemoteControl(queryJSON!!, module, action)) {
                    return@postDelayed
                }
                if (viewModel != null) {
                    when (viewModel) {
                        "list" -> {
                            // getJSONArray requires a "list" key; if it is missing, it throws
                            // inside the posted runnable. Reassigning speech changes only what is
                            // spoken, since the widget call has already run.
                            val chart = reply.getJSONArray("list")
                            if (chart != null) {
                                addAssistantList(speech, chart, onViewMoreClicked(module,
                                        action))

                                if (chart.length() == 0) {
                                    speech = "There are no entries here"
                                }
                            }
                        }
                        "list_with_column" -> {
                            // A table whose "list" items are key/value objects and whose "title"
                            // array holds the two column headings. When graph.view.chart has at
                            // least one entry, a bar graph goes above the table; otherwise the
                            // table is shown alone.
                            val chart = reply.getJSONArray("list")
                            val columnTitles = reply.getJSONArray("title")
                            val graph = reply.optJSONObject("graph")
                            var graphChart: JSONArray? = null
                            if (graph != null) {
                                val graphview = graph?.optJSONObject("view")
                                if (graphview != null)
                                    graphChart = graphview.optJSONArray("chart")
                            }
                            val graphValue = ArrayList<Int>()
                            val graphTitle = ArrayList<String>()
                            // Every chart entry needs "title" and "value". The two lists are
                            // filled in step, so index i of each refers to the same entry.
                            if (graphChart != null && graphChart.length() > 0) {
                                for (i in 0 until graphChart!!.length()) {
                                    graphTitle.add(graphChart!!.getJSONObject(i).getString("title"))
                                    graphValue.add(graphChart!!.getJSONObject(i).getInt("value"))
                                }
                                addAssistantListWithColumnGraph(speech, chart, columnTitles, graphTitle,
                                        graphValue, onViewMoreClicked(module, action))

                                if (chart != null && chart.length() != 0) {
                                } else {
                                    speech = "There are no entries here"
                                }
                            } else if (chart != null) {
                                addAssistantListWithColumn(speech, chart, columnTitles,
                                        onViewMoreClicked(module, action))
                                if (chart.length() == 0) {
                                    speech = "There are no entries here"
                                }
                            }
                        }
                        "graph" -> {
                            // A pie chart from chart[i].title and chart[i].value. When "chart" is
                            // absent, nothing is drawn, but the description is still spoken.
                            val chart = reply.optJSONArray("chart")
                            val graphValue = ArrayList<Int>()
                            val graphName = ArrayList<String>()
                            if (chart != null) {
                                for (i in 0 until chart.length()) {
                                    graphName.add(chart.getJSONObject(i).getString("title"))
                                    graphValue.add(chart.getJSONObject(i).getInt("value"))
                                }
                                addAssistantChart(speech, graphValue, graphName)
                            }
                        }
                        "count" -> {
                            // optLong yields 0 when "count" is missing, so the widget then shows
                            // 0.
                            val data = reply.optLong("count")
                            addAssistantNumber(speech, data)
                        }
                        "message" -> {
                            // message_type selects the success or failure icon; any other type
                            // leaves the bubble plain.
                            val type = MessageType.getMessageType(reply.optString("message_type")
                                    ?: "")
                            addAssistantReply(speech, type = type)
                        }
                        "confirmation" -> {
                            // The action_json object is sent back unchanged if the user presses Ok
                            // in showConfirmation.
                            val action = reply.optJSONObject("action_json")
                            showConfirmation(speech, action)
                        }
                    }
                }
                // The description is used as both the text and the utterance id. The empty lambda
                // means nothing follows the end of speech.
                utterWords(speech, speech, {})
            } else {
                unSupportedQueryWorkflow(query)
            }
        }, loadingDelayConstant)
    }

    /**
     * Server failure path. It has the same delay as onSuccess, so a reply and an error posted in
     * that order are also shown in that order. This overload takes a String; the Int onError
     * handles recognizer errors.
     */
    protected fun onError(response: String) {
        Handler().postDelayed({
            removeLoading()
            addAssistantReply(response)
        }, loadingDelayConstant)
    }

    /**
     * With tracking on, the question is logged automatically. Otherwise a bubble asks the user,
     * and the question is logged only if they tap it.
     */
    private fun unSupportedQueryWorkflow(question: String?) {
        ziaCouldNotRecognize()
        if (isTrackingEnabled()) {
            val message = "That is beyond my abilities at the moment. I'll try to improve."

            addAssistantReply(message)
            trackQuery(question)
        } else {
            addShareQuestion(question)
        }
    }

    /**
     * Null questions, such as a failed recognition, are never reported.
     */
    private fun trackQuery(question: String?) {
        if (question != null) {
            trackUnsupportedQuery(question)
        }
    }

    abstract fun isTrackingEnabled(): Boolean

    abstract fun trackSuccessQueryDetails(module: String, action: String)

    abstract fun trackUnsupportedQuery(query: String)

    abstract fun trackOnMicClicked()

    abstract fun trackOnKeyboardClicked()

    /**
     * Callers set exactly one of the three flags, naming the source the query came from.
     */
    abstract fun trackQuerySource(isTutorialQuery: Boolean = false, isVoiceQuery: Boolean = false, isKeyboardQuery: Boolean = false)

    abstract fun ziaCouldNotRecognize()

    abstract fun ziaCouldRecognize()

    /**
     * Receives the query map built in onQueryAsked, with the corrected text under "input".
     */
    abstract fun sendServerInfo(params: HashMap<String, String>)

    /**
     * Receives the map built in showConfirmation: the action JSON string under "action" and "true"
     * under "didAccept".
     */
    abstract fun sendConfirmation(params: HashMap<String, String>)

    /**
     * Appends a loading bubble at the end of chatArea and remembers it, so removeLoading can take
     * it out when the reply arrives.
     */
    internal fun addAssistantLoading() {
        removeLoading()

        val asstLoading = layoutInflater.inflate(R.layout.voice_asst_loading,
                findViewById(R.id.chatArea), false)
        findViewById<LinearLayout>(R.id.chatArea).addView(asstLoading, findViewById<LinearLayout>(R.id.chatArea).childCount)

        fullScroll()

        loadingBubble = asstLoading
    }

    /**
     * Does nothing when no loading bubble is shown, so calling it twice is harmless.
     */
    private fun removeLoading() {
        if (loadingBubble != null) {
            findViewById<LinearLayout>(R.id.chatArea).removeView(loadingBubble)
            loadingBubble = null
        }
    }

    /**
     * Appends a text bubble and returns it, so callers such as addTutorialPreview can keep track
     * of it. Widget builders pass shouldScroll = false and scroll once after adding the widget.
     * Only SUCCESS and FAILURE show the icon, raised with translationZ so it sits above the
     * bubble.
     */
    fun addAssistantReply(reply: String, shouldScroll: Boolean = true, type: MessageType =
            MessageType.NEUTRAL): View {
        val asstReplyBubble = layoutInflater.inflate(R.layout.voice_chat_asst_bubble,
                findViewById(R.id.chatArea), false)
        val asstReply = asstReplyBubble.findViewById<TextView>(R.id.assistantSpeech)
        val imageView = asstReplyBubble.findViewById<ImageView>(R.id.messageTypeIndicator)
        asstReply.text = reply
        findViewById<LinearLayout>(R.id.chatArea).addView(asstReplyBubble, findViewById<LinearLayout>(R.id.chatArea).childCount)
        if (shouldScroll) {
            fullScroll()
        }
        when (type) {
            MessageType.SUCCESS -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.chatbot_message_type_success)
                ViewCompat.setTranslationZ(imageView, 20f)
            }
            MessageType.FAILURE -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.chatbot_message_type_failure)
                ViewCompat.setTranslationZ(imageView, 20f)
            }
            else -> {
            }
        }
        return asstReplyBubble
    }

    /**
     * Adds the description bubble, then the number widget below it, and scrolls once after both
     * are in place.
     */
    private fun addAssistantNumber(speech: String, data: Long) {
        val asstChartWidget = layoutInflater.inflate(R.layout.voice_asst_number_widget,
                findViewById(R.id.chatArea), false)
        val chartView = asstChartWidget.findViewById<TextView>(R.id.dashNumber)
        addAssistantReply(speech, shouldScroll = false)
        chartView.text = data.toString()
        findViewById<LinearLayout>(R.id.chatArea).addView(asstChartWidget, findViewById<LinearLayout>(R.id.chatArea).childCount)

        fullScroll()
    }

    /**
     * Builds a pie chart from parallel value and title lists. Each Entry pairs a value with its
     * index. Slice values are not drawn; the sum goes in the centre hole. A ListView legend uses
     * the same theme colours as the slices, so legend rows match the slices by index.
     */
    private fun addAssistantChart(speech: String, chart: ArrayList<Int>, graphLegend: ArrayList<String>) {
        val asstChartWidget = layoutInflater.inflate(R.layout.voice_asst_chart_widget,
                findViewById(R.id.chatArea), false)
        val chartView = asstChartWidget.findViewById<PieChart>(R.id.voiceWidgetChart)
        val centerText = asstChartWidget.findViewById<TextView>(R.id.center_text)
        val listview = asstChartWidget.findViewById<ListView>(R.id.legendList)
        addAssistantReply(speech, shouldScroll = false)
        val totalSum: Int = chart.sum()
        var entries = ArrayList<Entry>()
        for (index in chart.indices) {
            entries.add(Entry(chart[index].toFloat(), index))
        }
        val dataset = PieDataSet(entries, "")
        dataset.setDrawValues(false)
        dataset.colors = VoiceAssistantUtilities.getThemeColors()
        dataset.selectionShift = 0f

        // Slices below 3% get no label
        val label: ArrayList<String> = ArrayList()
        for (i in chart.indices) {
            if (VoiceAssistantUtilities.percentageCalculator(chart[i].toFloat(), totalSum.toFloat()) < 3) {
                label.add("")
            } else {
                label.add(chart[i].toString())
            }
        }

        val data = PieData(label, dataset)
        data.setValueTextColor(Color.parseColor("#FFFFFF"))
        data.setValueTextSize(12f)
        chartView.data = data
        centerText.text = "Total Values"

        chartView.setDescription(null)
        chartView.holeRadius = 70f
        chartView.setCenterText(totalSum.toString())
        chartView.setCenterTextSize(20f)
        chartView.setCenterTextColor(Color.parseColor("#000000"))

        // The chart's own legend is turned off; the legend ListView below replaces it.
        val legend = chartView.legend
        legend.setEnabled(false)
        chartView.setDescription(null)
        findViewById<LinearLayout>(R.id.chatArea).addView(asstChartWidget, findViewById<LinearLayout>(R.id.chatArea).childCount)
        val legendListViewAdapter = ChatbotGraphLegendListViewAdapter(this, entries,
                VoiceAssistantUtilities.getThemeColors(), graphLegend, {

        })

        listview!!.adapter = legendListViewAdapter
        // The ListView sits inside the ScrollView, so its height is set from its rows instead of
        // leaving the list to scroll inside the page.
        VoiceAssistantUtilities.setListViewHeightBasedOnChildren(listview)

        fullScroll()
    }

    /**
     * Shows a one-column list, or "There are no entries here" when the list is null or empty. At
     * most 25 rows are drawn. "View more" appears when the list has 25 or more items, so 30 items
     * give 25 rows plus the link, and exactly 25 give all rows plus the link. The link calls
     * onViewMoreClicked with an empty JSONObject.
     */
    private fun addAssistantList(widgetTitleText: String, list: JSONArray?,
                                 onViewMoreClicked: (JSONObject?) -> Unit
    ) {
        if (list != null && list.length() != 0) {

            val asstListWidget = layoutInflater.inflate(R.layout.voice_asst_list_widget,
                    findViewById(R.id.chatArea), false)
            val widgetBubble = asstListWidget.findViewById<LinearLayout>(R.id.widgetList)

            addAssistantReply(widgetTitleText)

            findViewById<LinearLayout>(R.id.chatArea).addView(asstListWidget,
                    findViewById<LinearLayout>(R.id.chatArea).childCount)

            var listSize = list.length()
            if (listSize > 25) listSize = 25
            if (listSize > 0) {

                (0 until listSize).forEach { i ->
                    val asstListWidgetCell = layoutInflater.inflate(R.layout.voice_asst_list_widget_cell,
                            asstListWidget as ViewGroup, false)
                    val cellText = asstListWidgetCell.findViewById<TextView>(R.id.cellText)

                    cellText.text = list.optString(i)
                    // Rows 0, 2, 4 and so on get a white background, giving alternating stripes
                    // that start with the first row.
                    if ( i % 2 == 0) {
                        cellText.setBackgroundResource(R.color.white)

                    }
                    widgetBubble.addView(asstListWidgetCell)
                }
            }

            // optString never returns null, so items ends up the same length as the list.
            val items = ArrayList<String>()
            for (i in 0 until list.length()) {
                val item = list.optString(i)
                if (item != null) {
                    items.add(item)
                }
            }
            if (items.size >= 25) {
                    asstListWidget.findViewById<LinearLayout>(R.id.viewMoreWidget).setVisibility(View.VISIBLE)
                    asstListWidget.findViewById<ImageView>(R.id.arrow).setRotation(270f)
                    asstListWidget.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                        onViewMoreClicked(JSONObject())
                    }
            }
            fullScroll()
        } else {
            addAssistantReply("There are no entries here")
        }
    }

    /**
     * Shows a two-column table: a header row from titleArray[0] and [1] in the primary colour,
     * then up to 25 rows read from each item's "key" and "value". Every drawn item must be a JSON
     * object, because a null from optJSONObject is used without a check. "View more" follows the
     * same 25-item rule as addAssistantList.
     */
    private fun addAssistantListWithColumn(widgetTitleText: String, list: JSONArray?,
                                           titleArray: JSONArray,
                                           onViewMoreClicked: (JSONObject?) -> Unit
    ) {
        if (list != null && list.length() != 0) {

            val asstListWidget = layoutInflater.inflate(R.layout.voice_asst_list_widget,
                    findViewById(R.id.chatArea), false)
            val widgetBubble = asstListWidget.findViewById<LinearLayout>(R.id.widgetList)

            addAssistantReply(widgetTitleText)

            findViewById<LinearLayout>(R.id.chatArea).addView(asstListWidget
                    , findViewById<LinearLayout>(R.id.chatArea).childCount)

            val TitleCell = layoutInflater.inflate(R.layout.voice_asst_column_cell,
                    asstListWidget as ViewGroup, false)
            val cellText = TitleCell.findViewById<TextView>(R.id.cellText)
            val cellKey = TitleCell.findViewById<TextView>(R.id.cellKey)

            cellKey.setBackgroundResource(R.color.view_more_bg)
            cellText.setBackgroundResource(R.color.view_more_bg)

            cellKey.setTextColor(ContextCompat.getColor(this, R.color.primary))
            cellText.setTextColor(ContextCompat.getColor(this, R.color.primary))

            cellKey.text = titleArray.optString(0)
            cellText.text = titleArray.optString(1)
            widgetBubble.addView(TitleCell)

            var listSize = list.length()
            if (listSize > 25) listSize = 25
            if (listSize > 0) {
                for (i in 0 until listSize) {

                    val asstListWidgetCell = layoutInflater.inflate(R.layout.voice_asst_column_cell,
                            asstListWidget, false)
                    val cellText = asstListWidgetCell.findViewById<TextView>(R.id.cellText)
                    val cellKey = asstListWidgetCell.findViewById<TextView>(R.id.cellKey)
                    val cell = list.optJSONObject(i)

                    cellKey.text = cell.optString("key")
                    cellText.text = cell.optString("value")

                    if (i % 2 == 0) {
                        cellText.setBackgroundResource(R.color.white)
                        cellKey.setBackgroundResource(R.color.white)
                    }
                    widgetBubble.addView(asstListWidgetCell)
                }
            }
            val items = ArrayList<String>()
            for (i in 0 until list.length()) {
                val item = list.optString(i)
                if (item != null) {
                    items.add(item)
                }
            }

            if (items.size >= 25) {
                    asstListWidget.findViewById<LinearLayout>(R.id.viewMoreWidget).setVisibility(View.VISIBLE)
                    asstListWidget.findViewById<ImageView>(R.id.arrow).setRotation(270f)
                    asstListWidget.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                        onViewMoreClicked(JSONObject())
                    }
            }
            fullScroll()

        } else {
            addAssistantReply("There are no entries here")
        }
    }

    /**
     * Same as addAssistantListWithColumn, with a horizontal bar graph added above the header row.
     * The graph is a one-row GridLayoutManager scrolling sideways. Its adapter gets the entry
     * count, titles, values, theme colours and the total of the values. The bubble is added
     * without scrolling, and one fullScroll runs once the widget is complete.
     */
    private fun addAssistantListWithColumnGraph(widgetTitleText: String, listArray: JSONArray?,
                                                titleArray: JSONArray,
                                                graphTitles: ArrayList<String>,
                                                graphValue: ArrayList<Int>, onViewMoreClicked: (JSONObject?) -> Unit
    ) {
        if (listArray != null && listArray.length() != 0) {

            val asstListWidget = layoutInflater.inflate(R.layout.voice_asst_list_widget,
                    findViewById(R.id.chatArea), false)
            val widgetBubble = asstListWidget.findViewById<LinearLayout>(R.id.widgetList)

            addAssistantReply(widgetTitleText, shouldScroll = false)

            findViewById<LinearLayout>(R.id.chatArea).addView(asstListWidget,
                    findViewById<LinearLayout>(R.id.chatArea).childCount)

            val chart_layout = layoutInflater.inflate(R.layout.chart_layout, asstListWidget as ViewGroup,
                    false)

            chart_layout.findViewById<RecyclerView>(R.id.chartList).layoutManager =
                    GridLayoutManager(this, 1,
                            RecyclerView.HORIZONTAL, false)

            chart_layout.findViewById<RecyclerView>(R.id.chartList).adapter =
                    GraphViewAdapter(graphTitles.size, graphTitles,
                            graphValue, VoiceAssistantUtilities.getThemeColors(), graphValue.sum())

            val TitleCell = layoutInflater.inflate(R.layout.voice_asst_column_cell,
                    asstListWidget, false)
            val cellText = TitleCell.findViewById<TextView>(R.id.cellText)
            val cellKey = TitleCell.findViewById<TextView>(R.id.cellKey)

            cellKey.setBackgroundResource(R.color.view_more_bg)
            cellText.setBackgroundResource(R.color.view_more_bg)

            cellKey.setTextColor(ContextCompat.getColor(this, R.color.primary))
            cellText.setTextColor(ContextCompat.getColor(this, R.color.primary))

            cellKey.text = titleArray.optString(0)
            cellText.text = titleArray.optString(1)

            widgetBubble.addView(chart_layout)
            widgetBubble.addView(TitleCell)


            var listSize = listArray.length()
            if (listSize > 25) listSize = 25
            if (listSize > 0) {
                for (i in 0 until listSize) {

                    val asstListWidgetCell = layoutInflater.inflate(R.layout.voice_asst_column_cell,
                            asstListWidget, false)
                    val text = asstListWidgetCell.findViewById<TextView>(R.id.cellText)
                    val key = asstListWidgetCell.findViewById<TextView>(R.id.cellKey)
                    val cell = listArray.optJSONObject(i)

                    key.text = cell.optString("key")
                    text.text = cell.optString("value")

                    if (i % 2 == 0) {
                        text.setBackgroundResource(R.color.white)
                        key.setBackgroundResource(R.color.white)
                    }
                    widgetBubble.addView(asstListWidgetCell)
                }
            }
            val items = ArrayList<String>()
            for (i in 0 until listArray.length()) {
                val item = listArray.optString(i)
                if (item != null) {
                    items.add(item)
                }
            }

            if (items.size >= 25) {
                    asstListWidget.findViewById<LinearLayout>(R.id.viewMoreWidget).setVisibility(View.VISIBLE)
                    asstListWidget.findViewById<ImageView>(R.id.arrow).setRotation(270f)
                    asstListWidget.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                        onViewMoreClicked(JSONObject())
                    }
            }
            fullScroll()

        } else {
            addAssistantReply("There are no entries here")
        }
    }

    /**
     * Offers Ok and Cancel for a server action and hides the container view until one is chosen.
     * Both choices show the container again and hide the options widget. Only Ok contacts the
     * server: it shows loading, stops listening and sends the action JSON with didAccept "true".
     */
    private fun showConfirmation(description: String, action: JSONObject) {
        findViewById<RelativeLayout>(R.id.container).visibility = View.INVISIBLE

        addAssistantOptions(description,
                arrayListOf("Ok", "Cancel"),
                {
                    addAssistantLoading()
                    mService.stopListening()
                    val query = HashMap<String, String>()
                    query["action"] = action.toString()
                    query["didAccept"] = "true"
                    sendConfirmation(query)
                    findViewById<RelativeLayout>(R.id.container).visibility = View.VISIBLE
                    it.visibility = View.GONE
                },
                {
                    addAssistantReply("The action is not continued")
                    findViewById<RelativeLayout>(R.id.container).visibility = View.VISIBLE
                    it.visibility = View.GONE
                })
    }

    /**
     * Appends a titled group of option buttons with each button's border tinted in the primary
     * colour. Tapping the first option calls onAccept; tapping any other calls onDecline. Both
     * callbacks get the whole widget, not the tapped cell, so they can hide every option at once.
     */
    private fun addAssistantOptions(widgetTitleText: String, list: ArrayList<String>,
                                    onAccept: (View) -> Unit, onDecline: (View) -> Unit
    ) {

        val asstListWidget = layoutInflater.inflate(R.layout.voice_asst_options,
                findViewById(R.id.chatArea), false)
        val widgetBubble = asstListWidget.findViewById<LinearLayout>(R.id.widgetList)
        val widgetTitle = asstListWidget.findViewById<TextView>(R.id.widgetTitle)

        widgetTitle.setText(widgetTitleText)

        findViewById<LinearLayout>(R.id.chatArea).addView(asstListWidget,
                findViewById<LinearLayout>(R.id.chatArea).childCount)

        val items = ArrayList<String>()
        for (i in list.indices) {
            val item = list[i]
            if (item != null)
                items.add(item)
        }

        var listSize = items.size

        if (listSize > 0) {
            for (i in 0 until listSize) {

                val asstListWidgetCell = layoutInflater.inflate(R.layout.voice_asst_options_widget_cell,
                        asstListWidget as ViewGroup, false)
                val view = asstListWidgetCell.findViewById<View>(R.id.optionsBorder)
                // The optionsBorder background must be a layer-list or absent. The nullable cast
                // yields null only when no background is set, and the tint is then skipped.
                val border = view.background as LayerDrawable?
                val bg = border?.findDrawableByLayerId(R.id.bg) as GradientDrawable?
                bg?.setColor(ContextCompat.getColor(this, R.color.primary))
                asstListWidgetCell.findViewById<TextView>(R.id.cellText).setText(items[i])
                widgetBubble.addView(asstListWidgetCell)

                // The first option accepts, every other option declines
                if (i == 0) {
                    asstListWidgetCell.setOnClickListener {
                        onAccept(asstListWidget)
                    }
                } else {
                    asstListWidgetCell.setOnClickListener {
                        onDecline(asstListWidget)
                    }
                }
            }
        }
        fullScroll()
    }

    /**
     * Tells the user the query is unsupported and offers a link to send it. Tapping the link
     * reports the question, adds a thank-you bubble and hides the link so it can't be sent twice.
     */
    private fun addShareQuestion(question: String?) {
        val asstPreviewBubble = layoutInflater.inflate(R.layout.voice_asst_send_feedback,
                findViewById(R.id.chatArea), false)
        val asstPreviewTitle = asstPreviewBubble.findViewById<TextView>(R.id.assistantSpeech)
        val viewMoreIcon = asstPreviewBubble.findViewById<TextView>(R.id.viewMore)
        val arrow = asstPreviewBubble.findViewById<ImageView>(R.id.arrow)
        val shareQuestion = asstPreviewBubble.findViewById<View>(R.id.shareQuestion)

        asstPreviewTitle.text = "That is beyond my abilities at the moment. I'll try to improve."
        viewMoreIcon.text = "Help Zia learn this"
        arrow.setImageResource(R.drawable.open_link)
        arrow.setPadding(0, 0, 0, 0)

        viewMoreIcon.setOnClickListener {
            trackQuery(question)
            addAssistantReply("Thanks, I've made note of this!")
            shareQuestion.visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.chatArea).addView(asstPreviewBubble, findViewById<LinearLayout>(R.id.chatArea).childCount)
        fullScroll()
    }

    /**
     * Adds a heading bubble and one card per TutorialData, recording each in
     * previewViewsToBeHidden. Each card lists at most three example queries, plus a View More
     * toggle when there are more. Scrolling is off by default.
     */
    fun addTutorialPreview(data: Array<TutorialData>, shouldScroll: Boolean = false) {

        previewViewsToBeHidden.add(addAssistantReply("You can ask for the following things", false))

        for (tutorial in data) {

            val asstPreviewBubble = layoutInflater.inflate(R.layout.voice_asst_guide,
                    findViewById(R.id.chatArea), false)

            val arrow = asstPreviewBubble.findViewById<ImageView>(R.id.arrow)


            previewViewsToBeHidden.add(asstPreviewBubble)
            findViewById<LinearLayout>(R.id.chatArea).addView(asstPreviewBubble, findViewById<LinearLayout>(R.id.chatArea).childCount)

            asstPreviewBubble.findViewById<TextView>(R.id.title).text = tutorial.title
            asstPreviewBubble.findViewById<CardView>(R.id.titleContainer).bringToFront()
            asstPreviewBubble.findViewById<TextView>(R.id.title).setBackgroundColor(tutorial.color)

            var infoIndex: Int
            // The first three entries, or fewer, are shown collapsed. A card with 5 entries shows
            // 3 and the toggle.
            val length = if (tutorial.info.size > 3) {
                3
            } else {
                tutorial.info.size
            }
            infoIndex = 0
            while (infoIndex < length) {
                addTutorialText(asstPreviewBubble, tutorial, infoIndex)
                infoIndex++
            }

            asstPreviewBubble.findViewById<TextView>(R.id.viewMore).visibility = if (tutorial.info.size > 3) View.VISIBLE else View.GONE
            asstPreviewBubble.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                // The toggle reads its state from its own text, so the "View Less" and "View More"
                // strings double as the expanded and collapsed flags.
                val isExpanded = (asstPreviewBubble.findViewById<TextView>(R.id.viewMore).text == "View Less")
                if (isExpanded) {
                    // Collapsing keeps the first three rows in guideList and removes the rest.
                    // With 5 rows, removeViews(3, 2) removes two.
                    asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).removeViews(3, asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).childCount - 3)
                    asstPreviewBubble.findViewById<TextView>(R.id.viewMore).text = "View More"
                    arrow.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.down))
                } else {
                    // Expanding adds entries 3 through size-1. With 5 entries, rows 3 and 4 are
                    // added, and the loop breaks once infoIndex reaches 4. infoIndex is shared
                    // with the first loop and reset to 3 here.
                    infoIndex = 3
                    val size = tutorial.info.size
                    if (3 < size) {
                        while (true) {
                            addTutorialText(asstPreviewBubble, tutorial, infoIndex)
                            asstPreviewBubble.findViewById<TextView>(R.id.viewMore).text = "View Less"
                            val icon = BitmapFactory.decodeResource(resources, R.drawable.down)
                            arrow.setImageBitmap(with(VoiceAssistantUtilities) { icon.rotate(180f) })
                            if (infoIndex == size - 1) {
                                break
                            }
                            infoIndex++
                        }
                    }
                }
            }
        }
        if (shouldScroll) {
            fullScroll()
        }
    }

    /**
     * Appends one example query to a card. Tapping it asks that query as if typed, and it is
     * tracked as a tutorial query.
     */
    private fun addTutorialText(asstPreviewBubble: View, tutorial: TutorialData, infoIndex: Int) {
        val asstPreviewLabel = layoutInflater.inflate(R.layout.voice_asst_guide_widget,
                asstPreviewBubble.findViewById(R.id.guideList), false)
        asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).addView(asstPreviewLabel, asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).childCount)
        asstPreviewLabel.findViewById<TextView>(R.id.tutorialText).text = tutorial.info.get(infoIndex)
        asstPreviewLabel.findViewById<TextView>(R.id.tutorialText).setOnClickListener {
            if (!isTutorialShown) {
                isTutorialShown = true
            }
            trackQuerySource(isTutorialQuery = true)
            askQuestion(tutorial.info.get(infoIndex))
        }
        // The touch handler only shows press feedback by changing the text colour. Returning false
        // lets the click listener still fire.
        asstPreviewLabel.findViewById<TextView>(R.id.tutorialText).setOnTouchListener(View.OnTouchListener { view, event ->
            when (event?.getAction()) {
                MotionEvent.ACTION_DOWN -> asstPreviewLabel.findViewById<TextView>(R.id.tutorialText).setTextColor(ContextCompat.getColor(this, R.color.primary))
                MotionEvent.ACTION_CANCEL -> asstPreviewLabel.findViewById<TextView>(R.id.tutorialText).setTextColor(ContextCompat.getColor(this, R.color.black))
                MotionEvent.ACTION_UP -> asstPreviewLabel.findViewById<TextView>(R.id.tutorialText).setTextColor(ContextCompat.getColor(this, R.color.black))
            }
            false
        })
    }

    /**
     * Makes a user bubble, as voice input would, then runs the shared query path. If a bubble is
     * already open from listening, the text goes into that one.
     */
    private fun askQuestion(text: String) {
        onReadyForSpeech()
        onQueryAsked(text)
    }

    /**
     * Waits 500 ms, then posts to the scroll view so views just added are laid out before it
     * scrolls. The text field's focus is read before fullScroll, because scrolling can move focus.
     * If it had focus, the keyboard button is clicked again to restore typing mode. That click
     * also tracks a keyboard click and hides any open listening bubble.
     */
    private fun fullScroll() {
        Handler().postDelayed({
            findViewById<ScrollView>(R.id.scrollView).post {
                val hasFocus = findViewById<CustomEditText>(R.id.textInput).hasFocus()
                findViewById<ScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
                if (hasFocus) {
                    findViewById<ImageView>(R.id.btnKeyboard)!!.callOnClick()
                }
            }
        }, 500)
    }

    /**
     * Clears focus, closes the keyboard if a view holds focus, and shows the button bar directly
     * in case no focus change fired.
     */
    private fun clearFocusOnExit() {
        findViewById<CustomEditText>(R.id.textInput).clearFocus()
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
        findViewById<RelativeLayout>(R.id.textInputContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.buttonContainer).visibility = View.VISIBLE
    }


    /**
     * Removes as many children from the top of chatArea as there are tracked preview views, then
     * forgets them.
     */
    private fun removePreviewViews() {
        if (previewViewsToBeHidden.size > 0) {
            findViewById<LinearLayout>(R.id.chatArea).removeViews(0, previewViewsToBeHidden.size)
            previewViewsToBeHidden.clear()
        }
    }

    /**
     * One tutorial card: title is the header text, color is the header background, and each info
     * entry is a tappable example query.
     */
    class TutorialData(val title: String, val info: ArrayList<String>, val color: Int)
}
