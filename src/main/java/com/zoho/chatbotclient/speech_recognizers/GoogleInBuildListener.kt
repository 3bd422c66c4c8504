package com.zoho.chatbotclient.speech_recognizers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

class GoogleInBuildListener(private val context:Context) : SpeechListener, RecognitionListener {

    private val recognizer:SpeechRecognizer
    override var speechEventListener:SpeechListener.Listener? = null
    /**
     * Fixed at 13; onRmsChanged is empty, so this value never tracks the microphone level.
     */
    override var currentVolume = 13

    init {
        // The recognizer is created once and reused until destroy(); every start and stop goes
        // through this instance, and this object receives its callbacks.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        recognizer.setRecognitionListener(this)
    }

    private var silenceCounter = 0
    private val maxSilenceTimeout = 2

    override fun onReadyForSpeech(params: Bundle?) {
        speechEventListener?.onReadyForSpeech()
    }

    override fun onPartialResults(partialResults: Bundle?) {
        // Only the first, top-ranked hypothesis is forwarded; a missing bundle or list yields
        // null, while an empty list would throw on get(0).
        speechEventListener?.onPartialResult(
            partialResults?.
            getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.get(0))
    }

    override fun onBeginningOfSpeech() {
        speechEventListener?.onBeginningOfSpeech()
    }

    override fun onEndOfSpeech() {
        speechEventListener?.onEndOfSpeech()
    }

    /**
     * Up to two no-match errors in a row restart listening silently; the third is passed on and
     * the counter resets, so the next session again gets two retries.
     */
    override fun onError(error: Int) {
        // Restart a limited number of times when nothing was recognised
        if(SpeechRecognizer.ERROR_NO_MATCH == error && silenceCounter<maxSilenceTimeout){
            startListening()
            // Incremented after the restart call, so a synchronous error callback from
            // startListening would still see the old count.
            silenceCounter++
            return
        }
        silenceCounter = 0
        speechEventListener?.onError(error)
    }

    override fun onResults(results: Bundle?) {
        speechEventListener?.onResults(
            results?.
            getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.get(0))
    }

    override fun stopListening() {
        recognizer.stopListening()
    }

    override fun startListening() {
        val intent = Intent()
        // Partial results are requested so onPartialResults fires while the user is still
        // speaking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS,true)
        recognizer.startListening(intent)
    }

    /**
     * Releases the recognizer and its service connection; the owner calls it when it is destroyed.
     */
    fun destroy() {
        recognizer.destroy()
    }

    /* no implementation part **/

    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }
}
