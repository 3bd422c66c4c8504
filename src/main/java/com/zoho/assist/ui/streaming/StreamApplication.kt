/*
 * Tracks the front activity and whether the app as a whole is in the foreground, using its own
 * activity lifecycle callbacks registered in onCreate. A resume records the activity and its
 * window manager in companion state and moves the app to the foreground. A pause schedules a
 * delayed check that moves the app to the background only if a stop has cleared the recorded
 * activity by then. onSessionEnd acts on that recorded activity.
 */
package com.zoho.assist.ui.streaming

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.multidex.MultiDexApplication
import com.zoho.assist.network.iam.IamUtils
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class StreamApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    internal var sessionCloseCallback: ((Boolean) -> Unit)? = null
    /**
     * Starts true so that the first resume after launch calls onEnterForeground.
     */
    private val applicationBackgrounded: AtomicBoolean = AtomicBoolean(true)
    private val INTERVAL_BACKGROUND_STATE_CHANGE = 750L
    lateinit var mainHandler: Handler

    companion object {
        var context: Context? = null
        /**
         * Held weakly so a finished activity can still be collected. It is set on each resume and
         * cleared on stop only when the stopped activity is the one recorded.
         */
        internal var currentActivityReference: WeakReference<Activity>? = null
        internal var windowManager:WeakReference<WindowManager>? = null
        internal var isAppBackground: Boolean = true
        internal fun onEnterForeground() {
            isAppBackground = false
        }

        internal fun onEnterBackground() {
            isAppBackground = true
        }

        lateinit var assistApplicationContext: Application
    }

    override fun onCreate() {
        super.onCreate()
        assistApplicationContext = this
        IamUtils.applicationContext = this
        registerActivityLifecycleCallbacks(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The callback is stored first. When the front activity is a StreamActivity, only a back press
     * is sent to it and the callback is not invoked here; otherwise the callback gets false at
     * once.
     */
    fun onSessionEnd(callback: (Boolean) -> Unit) {
        sessionCloseCallback = callback
        if (currentActivityReference?.get() is StreamActivity){
            currentActivityReference?.get()?.onBackPressed()
        }else{
            sessionCloseCallback?.invoke(false)
            Log.i("Application"," Not able to close session")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            currentActivityReference = WeakReference(activity)
            currentActivityReference?.get()?.let {
                windowManager = WeakReference(it.windowManager)
            }
            determineForegroundStatus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            determineBackgroundStatus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            currentActivityReference?.let {
                // Comparing with the stopped activity keeps a newer activity's reference: when
                // switching from A to B, B resumes before A stops, so the reference stays B and
                // the delayed check keeps the app foregrounded.
                if (it.get() == activity) {
                    currentActivityReference = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun determineForegroundStatus() {
        if (true == applicationBackgrounded.get()) {
            onEnterForeground()
            applicationBackgrounded.set(false)
        }
    }

    // Treats the app as backgrounded only if no activity has resumed once the interval has passed
    private fun determineBackgroundStatus() {
        // Handler() binds to the calling thread's looper. Example: pressing Home pauses A, then A
        // stops and clears the reference within 750 ms, so the check marks the app as
        // backgrounded.
        Handler().postDelayed({
            if (!(applicationBackgrounded.get()) && currentActivityReference == null) {
                applicationBackgrounded.set(true)
                onEnterBackground()
            }
        }, INTERVAL_BACKGROUND_STATE_CHANGE)
    }

    /**
     * Each run calls minusOneSecond and reposts itself one second later, so once posted it repeats
     * until removed; mainHandler must be assigned before then.
     */
    private val updateTextTask: Runnable = object : Runnable {
        override fun run() {
            minusOneSecond()
            mainHandler.postDelayed(this, 1000)
        }
    }

    fun minusOneSecond() {
    }

    open fun handleAPIError(throwable: Throwable, activity: Activity?,handleCommonError:() -> Unit) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
