/*
 * Runs an Android speech recognizer inside a bound service that starts listening as soon as the
 * service is created, and passes recognizer callbacks on to one registered
 * SpeechListener.Listener. Clients bind, get the service through LocalBinder.getService, and then
 * set the listener. Events that arrive before then are only logged. SpeechRecognitionListener
 * forwards each callback when a listener is set, restarts on most errors and passes on only the
 * first string of partial and final results. The music stream volume is set to the stored
 * currentVolume each time the recognizer is ready, and again on destroy.
 */
package com.zoho.chatbotclient.speech_recognizers;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

public class VoiceCommandService extends Service implements SpeechListener
{

    static final int MSG_RECOGNIZER_START_LISTENING = 1;

    static final int MSG_RECOGNIZER_CANCEL = 2;

    protected AudioManager mAudioManager;

    protected SpeechRecognizer mSpeechRecognizer;

    /**
     * Hands bound clients this service instance, typed as SpeechListener.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Stays null until a client sets it; every forwarding callback checks for null first.
     */
    private SpeechListener.Listener speechListener = null;
    private static String TAG = "SPEECH RECOGNIZER";
    /**
     * Applied to STREAM_MUSIC in onReadyForSpeech and onDestroy; onCreate sets it to 13 before the
     * first listen.
     */
    int currentVolume = 13;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The recognizer must be created and given its callback object before startListening
        // below, which uses mSpeechRecognizer.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());

        setCurrentVolume(13);

        // Listening begins at creation, before any client can bind, so the first callbacks usually
        // find speechListener null.
        startListening();
    }

    @Override
    public void startListening()
    {
        // The intent carries no action; only the partial-results extra is set, so onPartialResults
        // receives interim text as well as the final result.
        final Intent intent = new Intent();
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        mSpeechRecognizer.startListening(intent);
    }

    @Override
    public void stopListening()
    {
        // cancel, unlike SpeechRecognizer.stopListening, drops the current utterance instead of
        // finishing recognition and delivering a result.
        mSpeechRecognizer.cancel();
    }

    @Override
    public SpeechListener.Listener getSpeechEventListener()
    {
        return speechListener;
    }

    @Override
    public void setSpeechEventListener(SpeechListener.Listener speechEventListener)
    {
        this.speechListener = speechEventListener;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (mSpeechRecognizer != null)
        {
            mSpeechRecognizer.destroy();
        }

        // After the recognizer is released, the music stream is set once more to the stored
        // volume.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getCurrentVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * Reads the outer speechListener field on every callback, so a listener set or replaced later
     * takes effect at the next event.
     */
    protected class SpeechRecognitionListener implements RecognitionListener
    {

        @Override
        public void onBeginningOfSpeech()
        {
            if (speechListener != null)
            {
                speechListener.onBeginningOfSpeech();
            }
            Log.d(TAG, "onBeginingOfSpeech");
        }

        @Override
        public void onBufferReceived(byte[] buffer)
        {
            Log.d(TAG, "onBufferReceived");
            if (speechListener != null)
                speechListener.onBufferReceived(buffer);
        }

        @Override
        public void onEndOfSpeech()
        {
            if (speechListener != null)
            {
                speechListener.onEndOfSpeech();
            }
            Log.d(TAG, "onEndOfSpeech");
        }

        @Override
        public void onError(int error)
        {
            if (speechListener != null)
            {
                speechListener.onError(error);
            }

            Log.d(TAG, "onError " + error);
            // Errors restart listening, except missing permission or a busy recognizer, which would
            // fail again at once. A successful onResults does not restart, so after a result the
            // caller must call startListening again.
            if (error != SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS && error != SpeechRecognizer.ERROR_RECOGNIZER_BUSY)
            {
                startListening();
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params)
        {
        }

        @Override
        public void onPartialResults(Bundle partialResults)
        {
            Log.d(TAG, "onPartialResults");
            try
            {
                if (speechListener != null)
                {
                    // Only the first recognition candidate is passed on. A missing or empty list
                    // throws, and the catch prints the stack trace and drops the event.
                    speechListener.onPartialResult(partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params)
        {
            // Runs on every ready event, so each automatic restart after an error sets the volume
            // again.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getCurrentVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            Log.d(TAG, "onReadyForSpeech");

            if (speechListener != null)
            {
                speechListener.onReadyForSpeech();
            }
        }

        @Override
        public void onResults(Bundle results)
        {
            Log.d(TAG, "onResults");
            try
            {
                if (speechListener != null)
                {
                    // Same single-candidate handling as onPartialResults; since no restart
                    // follows, the client decides when to listen again.
                    speechListener.onResults(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB)
        {
        }

    }

    @Override
    public int getCurrentVolume()
    {
        return currentVolume;
    }

    @Override
    public void setCurrentVolume(int currentVolume)
    {
        this.currentVolume = currentVolume;
    }

    /**
     * Returned by onBind, so bound clients reach the service directly through getService.
     */
    public class LocalBinder extends Binder
    {
        public SpeechListener getService()
        {
            return VoiceCommandService.this;
        }
    }

}
