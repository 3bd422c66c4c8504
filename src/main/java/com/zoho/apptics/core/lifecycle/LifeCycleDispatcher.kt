/*
 * Tracks whether the app is in the foreground or background from activity callbacks, and fans app,
 * activity and fragment lifecycle events out to listener lists held in AppticsModule. init
 * registers the callbacks. A resume runs onLaunch, which on a background-to-foreground switch
 * starts module-update fetching and sync on the worker dispatcher, records the session start time
 * and battery level, and dispatches app ON_START. A pause sets a flag and, 500 ms later on the
 * main dispatcher, dispatches app ON_STOP only if no resume has cleared the flag in between.
 */
package com.zoho.apptics.core.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.engage.EngagementManager
import com.zoho.apptics.core.getBatteryLevel
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.moduleupdates.AppticsModuleUpdates
import com.zoho.apptics.core.sync.SyncManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LifeCycleDispatcher constructor(
    private val context: Context,
    internal val appticsEngagementManager: EngagementManager,
    private val appticsModuleUpdates: AppticsModuleUpdates,
    private val syncManager: SyncManager,
    var workerDispatcher: CoroutineDispatcher = Dispatchers.IO,
    var mainDispatcher: CoroutineDispatcher = Dispatchers.Main

) {

    /**
     * True between app ON_START and app ON_STOP; onLaunch treats its change from false to true as
     * entering the foreground.
     */
    private var isInForeground: Boolean = false
    var currentActivity: WeakReference<Activity>? = null
    /**
     * Set when app ON_START goes out from onLaunch and never reset to false here, so the delayed
     * pause check emits ON_START itself only if a pause comes before any launch.
     */
    private var isOnStartDispatched: Boolean = false
    /**
     * Starts true, and resumes clear it; the delayed check in onActivityPaused reads it to learn
     * whether any activity resumed within the delay.
     */
    private var isInPausedState: Boolean = true

    private fun onLaunch(activity: Activity) {
        currentActivity = WeakReference(activity)
        isInPausedState = false
        // For example, activity A pauses and activity B resumes 200 ms later: isInForeground is
        // still true, so no new app ON_START fires, only the activity ON_START for B.
        val isBtwStateChange = !isInForeground
        isInForeground = true
        if (isBtwStateChange) {
            // A new scope is created per foreground switch, so this update and sync work is not
            // tied to any activity's lifetime.
            CoroutineScope(workerDispatcher).launch {
                appticsModuleUpdates.fetchAndDispatchUpdates()
                syncManager.doSync()
            }
            AppticsModule.sessionStartTime = getCurrentTime()
            AppticsModule.batteryLevelIn = getBatteryLevel(activity)
            isOnStartDispatched = true
            dispatchAppLifeCycleEvent(AppLifeCycleEvents.ON_START)
        }
        dispatchActivityLifeCycleEvent(ActivityLifeCycleEvents.ON_START, activity)
    }


    /**
     * The context must be an Application, or the cast throws. A non-null activity is run through
     * onLaunch before any callback is registered.
     */
    fun init(activity: Activity? = null) {
        if (activity != null) onLaunch(activity)
        val applicationContext = context as Application
        applicationContext.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                registerFragmentCallBack(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                onLaunch(activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
                isInPausedState = true
                // If still paused after 500ms, the app is treated as gone to the background
                CoroutineScope(mainDispatcher).launch {
                    delay(500)
                    if (isInPausedState) {
                        // This covers a pause with no earlier launch: app ON_START is emitted
                        // first, so listeners see a START before the STOP below.
                        if (!isOnStartDispatched) {
                            dispatchAppLifeCycleEvent(AppLifeCycleEvents.ON_START)
                            isInForeground = true
                        }
                        if (isInForeground) {
                            isInForeground = false
                            dispatchAppLifeCycleEvent(AppLifeCycleEvents.ON_STOP)
                            appticsEngagementManager.processInMemEngagements()
                            AppticsModule.scheduleWork()
                        }
                    }
                }
                dispatchActivityLifeCycleEvent(ActivityLifeCycleEvents.ON_STOP, activity)
                // The reference is cleared at once, even though the background decision waits 500
                // ms.
                currentActivity = null
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    private fun registerFragmentCallBack(activity: Activity) {
        // Activities that are not AppCompatActivity fail the cast. The exception is caught and
        // printed, so those activities send no fragment events. The true argument also delivers
        // callbacks for nested child fragments.
        try {
            (activity as AppCompatActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                        super.onFragmentResumed(fm, fragment)
                        dispatchFragmentLifeCycleEvent(FragmentLifeCycleEvents.ON_START, fragment)

                    }

                    override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
                        super.onFragmentPaused(fm, fragment)
                        dispatchFragmentLifeCycleEvent(FragmentLifeCycleEvents.ON_STOP, fragment)
                    }
                }, true
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Listeners run in list order on the calling thread, which is the main thread for the activity
     * callbacks and for the delayed check.
     */
    internal fun dispatchAppLifeCycleEvent(appLifeCycleEvents: AppLifeCycleEvents) {
        AppticsModule.appLifecycleListeners.forEach { callback ->
            callback.onLifeCycleEvent(appLifeCycleEvents)
        }
    }

    internal fun dispatchActivityLifeCycleEvent(
        activityLifeCycleEvents: ActivityLifeCycleEvents,
        activity: Activity
    ) {
        AppticsModule.activityLifecycleListeners.forEach {
            it.onLifeCycleEvent(activityLifeCycleEvents, activity)
        }
    }

    internal fun dispatchFragmentLifeCycleEvent(
        fragmentLifeCycleEvents: FragmentLifeCycleEvents,
        fragment: Fragment
    ) {
        AppticsModule.fragmentLifeCycleListener.forEach {
            it.onLifeCycleEvent(fragmentLifeCycleEvents, fragment)
        }
    }
}
