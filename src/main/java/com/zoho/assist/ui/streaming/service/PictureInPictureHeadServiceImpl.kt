/*
 * Gives the floating picture-in-picture window the stream renderer view and its current frame, and
 * sends the user back to StreamActivity when the session ends. A receiver registered in onCreate
 * and removed in onDestroy listens for "com.zoho.assist.PIP" broadcasts. Any of four
 * session-ending "event" values opens StreamActivity with the stored session key and auth details,
 * then stops this service.
 */
package com.zoho.assist.ui.streaming.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.util.Log
import android.view.View

import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.assist.pictureinpicture.service.PictureInPictureHeadService
import com.zoho.assist.ui.streaming.Constants
import com.zoho.assist.ui.streaming.PreferencesUtil
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity

class PictureInPictureHeadServiceImpl : PictureInPictureHeadService() {
    /**
     * Asks pipView for a fresh bitmap on every read and returns null when there is no view. The
     * cast throws if the view is not a ScreenShareRenderer.
     */
    override val rendererBitmap: Bitmap?
        get() {
            pipView?.let {
                return (it as ScreenShareRenderer).getBitmap()
            }
            return null
        }

    /**
     * Read once, when the service instance is constructed.
     */
    override var pipView: View? = StreamFragment.getRenderer()


    var pipListener : BroadcastReceiver = object :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val eventType = intent.getStringExtra("event")
            eventType?.let {
                Log.d("eventtt", it)
            }
            // Any other value, or a missing extra, is ignored.
            when (eventType){
                "NETWORK_LOST","CUST_CLOSED","CONNECTION_LOST","SHARE STOP"-> openStreamActivityAndClosePiPWindow()
            }
        }
    }


    override fun openStreamActivityAndClosePiPWindow() {
        val sessionId = PreferencesUtil.getSessionKey(StreamApplication.assistApplicationContext)
        val authKey = PreferencesUtil.getAuthKey(StreamApplication.assistApplicationContext)
        val authType = PreferencesUtil.getAuthType(StreamApplication.assistApplicationContext)
        val intent= Intent(this, StreamActivity::class.java).apply {
            // A new task is needed because the activity is started from a Service context rather
            // than an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action="com.zoho.assist.main"
            putExtra(Constants.IntentExtras.MEETING_ID ,sessionId)
            putExtra(Constants.IntentExtras.AUTH_KEY, authKey)
            putExtra(Constants.IntentExtras.AUTH_TYPE, authType)
            putExtra(Constants.IntentExtras.IS_FROM_NOTIFICATION, true)
        }
        startActivity(intent)
        // Stopping leads to onDestroy, which unregisters pipListener.
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(pipListener, IntentFilter("com.zoho.assist.PIP"), RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(pipListener)
    }
}
