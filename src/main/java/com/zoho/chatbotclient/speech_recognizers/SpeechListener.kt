/*
 * Abstracts a speech recognizer that callers start and stop; recognition events and the recognized
 * text, possibly null, come back through the Listener callbacks.
 */
package com.zoho.chatbotclient.speech_recognizers

interface SpeechListener {

    var speechEventListener:Listener?
    var currentVolume:Int

    fun startListening()
    fun stopListening()

    interface Listener{
        fun onReadyForSpeech()
        fun onBeginningOfSpeech()
        fun onEndOfSpeech()
        fun onError(error:Int)
        fun onResults(results:String?)
        fun onPartialResult(results:String?)
        fun onBufferReceived(buffer:ByteArray?)
    }
}
