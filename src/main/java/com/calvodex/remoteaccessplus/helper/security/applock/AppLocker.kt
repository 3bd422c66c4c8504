/*
 * Connects the app to the app lock library. The companion builds and holds the AppLock instance
 * and passes it a new AppLocker as the listener for lock events. Turning the passcode on or off is
 * tracked as an event and mirrored in the stored "AppLock" flag. A forgotten PIN or too many
 * failed attempts go to the RAPAppLockListener given at setup. initiateAppLocker must run before
 * the other companion calls except isAppLockConfigured, since the rest dereference the instance
 * with !!.
 */
package com.calvodex.remoteaccessplus.helper.security.applock

import android.app.Activity
import android.app.Application
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.ui.settings.theme.ThemeManager
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.zoho.applock.AppLock
import com.zoho.applock.AppLockListener
import com.zoho.applock.SettingsViewType

class AppLocker(val application: Application? = null): AppLockListener {

    override fun passcodeOn() {
        TrackingService.addEvent(eventGroup = "App_Lock", eventName = "ON")
        LocalPersistenceService.getInstance().putBoolean("AppLock", true)
    }

    override fun passcodeOnboardOn() {
        RAPLogger.info("RAPAppLock", "PasscodeOnBoardOn")
    }

    override fun passcodeOff() {
        TrackingService.addEvent(eventGroup = "App_Lock", eventName = "OFF")
        LocalPersistenceService.getInstance().putBoolean("AppLock", false)
    }

    override fun passcodeChange() {
        RAPLogger.info("RAPAppLock", "PasscodeChange")
    }

    override fun fingerprintOn() {
        RAPLogger.info("RAPAppLock", "FingerPrintON")
    }

    override fun fingerprintOff() {
        RAPLogger.info("RAPAppLock", "FingerPrintOFF")
    }

    override fun successAttempt(attemptCount: Int) {
        RAPLogger.info("RAPAppLock", "SuccessAttempt")
    }

    /**
     * Called with the remaining retry duration when the PIN attempts are exceeded.
     *
     * @param duration remaining time duration
     */
    override fun durationStatus(duration: Int) {
        RAPLogger.info("RAPAppLock", "Duration Status")
    }

    /**
     * Called when the app lock gets unlocked automatically; only logged here.
     */
    override fun onAutoUnlocked() {
        RAPLogger.info("RAPAppLock", "Auto Unlocked")
    }

    override fun forgotPin(attemptCount: Int) {
        // forgotPin and maxAttemptsReached end in the same callback, and the attempt count is not
        // passed on.
        appLockListener.onMaxAttemptsOrForgotPin()
    }

    override fun maxAttemptsReached(attemptCount: Int) {
        appLockListener.onMaxAttemptsOrForgotPin()
    }

    companion object{

        /**
         * Null until initiateAppLocker runs.
         */
        private var appLocker: AppLock? = null

        /**
         * Only initiateAppLocker sets it; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appLockListener: RAPAppLockListener
            private set

        fun getInstance(): AppLock{
            return appLocker!!
        }

        fun initiateAppLocker(application: Application, appLockListener: RAPAppLockListener){
            // The theme's dark flag is read once here, from the current night mode.
            appLocker = AppLock.getInstance(application, AppLocker(application), AppLockThemeManager(ThemeManager.isNightMode(application.applicationContext)), R.drawable.logo_rap)
            appLocker!!.setIsScreenCaptureAllowed(false)
            appLocker!!.disableHideFromRecents(true)
            appLocker!!.setViewType(SettingsViewType.RoundedCard)
            // Calling initiateAppLocker again replaces the stored listener.
            this.appLockListener = appLockListener
        }

        fun startAppLockSettingsActivity(activity: Activity){
            appLocker!!.startSettingsActivity(activity)
        }

        fun isAppLockConfigured(): Boolean{
            // The ?. makes this return false instead of throwing before initialisation; any status
            // other than 1 also counts as not configured.
            return appLocker?.status == 1
        }

        fun clearAppLockData(){
            appLocker!!.clearAllAppLockData()
        }

    }


}
