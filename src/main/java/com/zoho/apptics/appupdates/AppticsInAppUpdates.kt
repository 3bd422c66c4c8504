package com.zoho.apptics.appupdates

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.zoho.apptics.DebugLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

object AppticsInAppUpdates {
    enum class AppticsInAppUpdateStats (val value : String) {
        IMPRESSION("impression"),
        UPDATE_CLICKED("download"),
        IGNORE_CLICKED("ignore"),
        REMIND_LATER_CLICKED("later"),
        /**
         * Shares the string "ignore" with IGNORE_CLICKED, so both are recorded under the same
         * stats value.
         */
        NON_SUPPORTED_UPDATED_ALERT_IGNORED("ignore")
    }

    /**
     * When true, prompts are skipped for apps not installed from the Play Store unless a custom
     * store URL is set.
     */
    var disableIfNotInstalledFromPlayStore = false
    /**
     * Every Play Core, preference and stats call goes through this module, so replacing it changes
     * all of them.
     */
    var appUpdateModule : AppUpdateModule = AppUpdateModuleImpl
    private var onCompleteListener: OnCompleteListener? = null
    internal var callbackDispatcher:CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    var onStoreRedirectionFailure : () -> Unit = {}

    /**
     * Invoked when a flexible update has been downloaded and is ready to be installed.
     */
    @JvmStatic
    var onFlexibleUpdateDownloaded : () ->Unit = {}
        private set

    @JvmStatic
    fun setOnFlexibleUpdateDownloaded(listener: () -> Unit) {
        onFlexibleUpdateDownloaded = listener
    }

    val flexibleUpdateInstallListener = InstallStateUpdatedListener{
        when(it.installStatus()){
            // If the update was manually ignored by the user
            InstallStatus.CANCELED -> {
                // Stats and the ignore flag are recorded only while alert data is cached. Without
                // it, the event is dropped.
                appUpdateModule.updateDataCached?.let {
                    markUpdateIgnored()
                    sendStats(it.updateId,AppticsInAppUpdateStats.IGNORE_CLICKED)
                }
            }
            // If the update was already downloaded by the user.
            InstallStatus.DOWNLOADED -> onFlexibleUpdateDownloaded()
            // If the update download is in progress.
            InstallStatus.DOWNLOADING -> {
                appUpdateModule.updateDataCached?.let{ sendStats(it.updateId, AppticsInAppUpdateStats.UPDATE_CLICKED) }
            }
        }
    }

    /**
     * Triggers the actual installation of a downloaded flexible update
     */
    fun installFlexibleUpdate() {
        // Play Core installs the downloaded update and restarts the app. This applies only after
        // DOWNLOADED is reported.
        appUpdateModule.updateManager.completeUpdate()
    }

    interface OnCompleteListener {
        /**
         * Initiates the callback when the flow is terminated.
         */
         fun onComplete()
    }

    /**
     * Manual check for later use, It only checks for the availability of the update.
     * and the following conditions will be considered
     *
     * 1. If quick status is enabled and no updates available for this app version, this method returns null.
     * 2. If the "Do Nothing" option is enabled in the panel, this method returns null.
     * 4. If the app is not running on a Google Services-supported device, and Google services-based alert options have been set up in the panel, this method returns null.
     * 5. This method will only return data if an update is available for the app version and if all the above conditions are met.
     *
     * This method also helps to create your own custom prompt.
     * @return the [AppticsAppUpdateAlertData] to prompt the custom alert if all conditions have been satisfied
     */
    fun checkForUpdate() = runBlocking{ appUpdateModule.getAppUpdateModuleConfigData() }

   /**
    * Blocks the calling thread until the check finishes. A result of any other type becomes null.
    */
   fun coldCheckForUpdate() = runBlocking { coldCheckForUpdateJVM()  as? AppticsAppUpdateAlertData}


    /**
     * Check the available updates for the app and prompts the user by showing the configured panel alerts.
     * @param activity current activity to show the alert.
     * @param onCompleteListener invoked when the update flow is terminated.
     */
    @JvmOverloads
    fun checkAndShowVersionAlert(activity: AppCompatActivity, onCompleteListener: OnCompleteListener? = null) {
        AppticsInAppUpdates.onCompleteListener = onCompleteListener
        val installerPackageName = appUpdateModule.getInstallerPackageName()

        val obs = object : Observer<JSONObject?> {
            override fun onChanged(data : JSONObject?) {
                // The observer is removed on the first emission, so each call of this method runs
                // the flow at most once.
                appUpdateModule.appUpdateDataFromAppticsModule.removeObserver(this)
                var isCachedLocally = false
                // A fresh response is persisted for later runs. A null emission falls back to the
                // last stored response, and isCachedLocally then limits that data to option "3" in
                // checkConditionsBasedOnOptionsAndAlertType.
                val appUpdatePanelJsonData = data?.also { storeUpdatedResponse(it) } ?: run{
                    isCachedLocally = true
                    DebugLogger.debug("AppticsAppUpdate - App update data is fetched from the local cache.")
                    getAppUpdateResponseFromCache()?.let { JSONObject(it) }
                }
                if (appUpdatePanelJsonData == null) {
                    callCompletionCallback()
                    DebugLogger.debug("AppticsAppUpdate - The app update alert data is currently unavailable.")
                    return
                }
                if (appUpdatePanelJsonData.getUpdateAlertData().option == "0") {
                    DebugLogger.debug("AppticsAppUpdate - \"Do Nothing\" option is configured.")
                    callCompletionCallback()
                    return
                }
                if (appUpdatePanelJsonData.optBoolean("hasupdate")) {
                     val updateData = appUpdatePanelJsonData.getUpdateAlertData()
                    // Cached before any filtering so the click handlers, the install listener and
                    // doOnActivityResult can read updateId later.
                    appUpdateModule.updateDataCached = updateData
                    /**
                     * If disabled if not installed from the Play Store option is enabled in the panel,
                     * and the app was installed from another source, this method will not show a prompt.
                     */
                    if (notInstalledFromPlayStore(installerPackageName,updateData))
                        return DebugLogger.debug("AppticsAppUpdate - The app was not installed from the Play Store.")
                    /**
                     * If Google services are not available on the device or in the emulator, this method will not proceed with an event if the user has configured Play Core-based alerts.
                     */
                    if (!checkConditionsBasedOnOptionsAndAlertType(updateData,activity,isCachedLocally))
                        return DebugLogger.debug("AppticsAppUpdate - Verify conditions based on options and alert type.")
                    // Must run before isUpdateIgnored and checkReminder. A changed app version
                    // clears the ignore flag and reminder date before they are read.
                    resetIfAppUpdated(activity) // If the app version has been updated, reset preferences accordingly.
                    /**
                     * Verify whether the update was manually ignored earlier by the user via manual or auto ignore options.
                     */
                    if (isUpdateIgnored(updateData))
                        return DebugLogger.debug("AppticsAppUpdate - Previously, the app update was ignored.")
                    // Written only after the ignore check, because isUpdateIgnored compares this
                    // stored value with updateData.currentVersion. Writing it first would make a
                    // stale ignore flag always match.
                    updateCurrentVersionInPref(updateData)
                    /**
                     * Verify whether the update reminder is completed if "Remind Me Later" option is configured in the panel.
                     */
                    DebugLogger.debug("AppticsAppUpdate - Updated the preference in the current version of the app.")
                    // checkReminder may rewrite updateData.option to "3", so it has to run before
                    // the when below picks a branch.
                    if (checkReminder(updateData))
                        return       DebugLogger.debug("AppticsAppUpdate - Reminder for ${updateData.reminderDays} days has not been completed yet.")
                    // If the device is running the pre-Lollipop versions, change the alert type from Play Core to Apptics Custom.
                    updateAlertTypeIfPlayCoreUpdateIsNotPossible(updateData)
                    when {
                        /**
                         * If the user opts for Apptics custom alerts, we will display the Apptics AppUpdate alert.
                         */
                        updateData.alertType == AlertType.APPTICS_CUSTOM.value || updateData.alertType == AlertType.PLAY_CORE.value && updateData.option == "3" -> {
                            try {
                                /**
                                 * If an update is available for the app version and Play Core-based force update is configured, we need to check whether the current device supports Play Core-based in-app updates.
                                 */
                                if (updateData.alertType == AlertType.PLAY_CORE.value && updateData.option == "3") {
                                    // For a Play Core force update, the custom fragment is shown
                                    // only if Play reports an available update that allows
                                    // IMMEDIATE. Otherwise the flow ends with the completion
                                    // callback.
                                    appUpdateModule.updateManager.appUpdateInfo.addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            val result = task.result ?: return@addOnCompleteListener
                                            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                                                        presentVersionAlertFragment(activity, updateData)
                                                else callCompletionCallback()
                                        }else callCompletionCallback()
                                    }
                                } else presentVersionAlertFragment(activity, updateData)
                            }
                            catch (e: Exception) {
                                DebugLogger.error("AppticsAppUpdate: \n ${e.stackTraceToString()}")
                                callCompletionCallback()
                            }
                        }
                        /**
                         * If the user opts for Apptics custom flexible alerts, we will display Play Core-based flexible updates.
                         */
                        updateData.alertType == AlertType.PLAY_CORE.value && updateData.option == "1" -> launchFlexibleUpdateFlow(activity)
                        /**
                         * If the user opts for Apptics custom Immediate alerts, we will display PlayCore custom based Immediate updates.
                         */
                        updateData.alertType == AlertType.PLAY_CORE.value && updateData.option == "2" -> launchImmediateUpdateFlow(activity)
                        /**
                         * If none of the above-configured scenarios apply, present the alert natively.
                         */
                        else -> {  presentVersionAlertDialog(activity,updateData)}
                    }
                }
                else{
                    val json = appUpdatePanelJsonData.getUpdateAlertData()
                    // With no update, only options "4" and "5" continue to the non-supported
                    // dialog. They are cached so onClickNonSupportAlert can find the updateId.
                    if (json.option == "4" || json.option == "5") appUpdateModule.updateDataCached = json
                    else return DebugLogger.debug("AppticsAppUpdate - An update is not available for this app version.").also { callCompletionCallback() }
                    checkForNonSupportedAlert(activity,json)
                }
            }
        }
        // Bound to the activity lifecycle, so emissions are delivered only while the activity is
        // started.
        appUpdateModule.appUpdateDataFromAppticsModule.observe(activity,obs)
    }
    /**
     * Returns the update alert data as a map if all conditions are satisfied, otherwise null.
     * @param activity current activity to show the alert.
     */
    @JvmStatic
    suspend fun  getUpdateDataIfAllConditionsSatisfied(activity: Activity):Map<String,Any>?{
        // A null return means no prompt should be shown. A missing or malformed response also
        // yields null.
        val appUpdatePanelJsonData = appUpdateModule.getAppUpdateModuleConfigJSON() ?: return null
        val updateData = appUpdatePanelJsonData.getUpdateAlertData()
        if (updateData.option == "0")
             return null // do nothing

        // If an update is available for the app version.
        if (appUpdatePanelJsonData.optBoolean("hasupdate")) {
            appUpdateModule.updateDataCached = updateData
            /**
             * If disabled if not installed from the Play Store option is enabled in the panel,
             * and the app was installed from another source, this method will not show a prompt.
             */
            if (notInstalledFromPlayStore(appUpdateModule.getInstallerPackageName(),updateData))
                return null
            /**
             * If Google services are not available on the device or in the emulator, this method will not proceed with an event if the user has configured Play Core-based alerts.
             */
            if (!checkConditionsBasedOnOptionsAndAlertType(updateData,activity)) {
                DebugLogger.debug("AppticsAppUpdate - Verify conditions based on options and alert type.")
                return null
            }
            resetIfAppUpdated(activity) // If the app version has been updated, reset preferences accordingly.
            // Verify whether the update was manually ignored earlier by the user via manual or auto ignore options.
            if (isUpdateIgnored(updateData)) {
                DebugLogger.debug("AppticsAppUpdate - Previously, the app update was ignored.")
                return null
            }
            updateCurrentVersionInPref(updateData)
            /**
             * Verify whether the update reminder is completed if "Remind Me Later" option is configured in the panel.
             */
            DebugLogger.debug("AppticsAppUpdate - Updated the preference in the current version of the app.")
            if (checkReminder(updateData)) {
                DebugLogger.debug("AppticsAppUpdate - Reminder for ${updateData.reminderDays} days has not been completed yet.")
                return null
            }
            // If the device is running the pre-Lollipop versions, change the alert type from Play Core to Apptics Custom.
            updateAlertTypeIfPlayCoreUpdateIsNotPossible(updateData)
            when {
                /**
                 * If the user opts for Apptics custom or native alerts, the alert data is returned.
                 */
                updateData.alertType == AlertType.APPTICS_CUSTOM.value || updateData.alertType == 0 -> return convertUpdateDataToJson(updateData)
                updateData.alertType == AlertType.PLAY_CORE.value  && updateData.option == "3" -> {
                    // Suspends until Play answers. The data is returned only if an immediate
                    // update is available.
                    return if(checkForForceUpdateAvailability() != null)convertUpdateDataToJson(updateData) else null
                }
                /**
                 * If the user opts for Apptics custom flexible alerts, we will display Play Core-based flexible updates.
                 */
                updateData.alertType == AlertType.PLAY_CORE.value && updateData.option == "1" -> launchFlexibleUpdateFlow(activity)
                /**
                 * If the user opts for Apptics custom Immediate alerts, we will display PlayCore custom based Immediate updates.
                 */
                updateData.alertType == AlertType.PLAY_CORE.value && updateData.option == "2" -> launchImmediateUpdateFlow(activity)
            }
        }
        else{
            if (updateData.option ==  "4" || updateData.option == "5" || updateData.option == "0") {
                appUpdateModule.updateDataCached = updateData
                return convertNonSupportAlertData(updateData)
            }
        }
        return null
    }
    /**
     * Resumes exactly once on every path. The AppUpdateInfo is returned only when an update is
     * available and IMMEDIATE is allowed. A failed task or any thrown exception gives null.
     */
    internal suspend fun checkForForceUpdateAvailability() = suspendCancellableCoroutine<AppUpdateInfo?> { completion ->
           try {
            appUpdateModule.updateManager.appUpdateInfo.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    if (result != null && result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                            completion.resume(task.result)
                    else completion.resume(null)
                    }else completion.resume(null)
            }
        }
        catch (e: Exception) { completion.resume(null) }
    }

    internal fun convertNonSupportAlertData(updateData: AppticsAppUpdateAlertData):Map<String,Any> {
        DebugLogger.debug("AppticsAppUpdate - Convert non-supported alert data for Flutter.")
        DebugLogger.debug("AppticsAppUpdate - AppticsAppUpdateAlertData: $updateData")
        val data = mapOf(
            "title" to updateData.featureTitle,
            "description" to updateData.features,
            "continueBtTxt" to updateData.updateNowText,
            "alertType" to if(updateData.option == "4")  2 else if(updateData.option == "5") 1 else 0,
            "updateId" to updateData.updateId,
            "category" to 2
        )
        return data
    }
    internal fun convertUpdateDataToJson(updateData: AppticsAppUpdateAlertData):Map<String,Any> {
        DebugLogger.debug("AppticsAppUpdate - AppticsAppUpdateAlertData: $updateData")
        val data = mapOf(
            "updateid" to updateData.updateId,
            "currentversion" to updateData.currentVersion,
            "featureTitle" to updateData.featureTitle,
            "features" to updateData.features,
            "remindMeLaterText" to updateData.remindMeLaterText,
            "updateNowText" to updateData.updateNowText,
            "neverAgainText" to updateData.neverAgainText,
            "option" to updateData.option,
            "reminderDays" to updateData.reminderDays,
            "forceInDays" to updateData.forceInDays,
            "alertType" to updateData.alertType,
            "customStoreUrl" to updateData.customStoreUrl,
            "category" to 1
        )
        return data
    }

    /**
     * True only when the flag is set, the installer is not the Play Store package (a null
     * installer counts as not), and no custom store URL is configured. With a custom URL,
     * openStore can still redirect, so the prompt is kept.
     */
    internal fun notInstalledFromPlayStore(installerPackage:String?,updateData: AppticsAppUpdateAlertData) : Boolean =
        if (disableIfNotInstalledFromPlayStore && installerPackage != "com.android.vending" && updateData.customStoreUrl.isEmpty())
            /**
             * Fires the completion callback and then yields true.
             */
            callCompletionCallback().let { true }
    else false

    private fun checkForNonSupportedAlert(activity: AppCompatActivity, appUpdateAlertData: AppticsAppUpdateAlertData):Boolean {
        // Returns true only when the "Do Nothing" option ended the flow.
        return  if(appUpdateAlertData.option != "0"){
            presentNonSupportedUpdateDialog(activity,appUpdateAlertData)
            false
        }
        else  {
            DebugLogger.debug("AppticsAppUpdate - \"Do Nothing\" option is configured.")
            callCompletionCallback()
            true
        }
    }

    // access the cached API response from memory.
    internal fun getAppUpdateResponseFromCache() : String? = appUpdateModule.sharedPreferences.getString("lastNetworkResponse",null)

    // Storing the updated API JSON response to restore it in the future.
    internal fun storeUpdatedResponse(response:JSONObject) {
        // apply() writes asynchronously. A later read in the same process still sees the new
        // value.
        appUpdateModule.sharedPreferences.edit().putString("lastNetworkResponse",response.toString()).apply()
    }

    // Verify whether the "Remind me Later" period has been completed.
    private fun checkReminder(updateData: AppticsAppUpdateAlertData):Boolean {
        // An empty string means no reminder is recorded. resetIfAppUpdated writes "" to clear it.
        val reminderData = appUpdateModule.sharedPreferences.getString("updateLastShownDate","")
        try {
            if (reminderData?.isNotEmpty() == true) {
                val dateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val currentDate = dateFormatter.format(Date())
                val dateCurrent = dateFormatter.parse(currentDate)
                val dateOld = dateFormatter.parse(reminderData)
                if (dateCurrent != null && dateOld != null) {
                    val diff = dateCurrent.time - dateOld.time
                    // Both dates are parsed from day-only strings, so diff is a whole number of
                    // days in milliseconds. For example, 172,800,000 ms / 86,400,000 = 2 days.
                    val days = (diff / (60 * 60 * 24 * 1000)).toInt()
                    // Returning true suppresses the prompt. Option "3" is never suppressed by the
                    // reminder. A reminderDays that is not numeric throws here, is caught below,
                    // and falls through to the threshold check.
                    if (days < updateData.reminderDays.toInt() && updateData.option != "3") {
                        callCompletionCallback()
                        return true
                    }
                }
            }
        }
        catch (e:Throwable)  { DebugLogger.error("AppticsAppUpdate:\n${e.stackTraceToString()}") }
        /**
         * If there is an option to switch to a force update if the threshold is reached, we need to switch to a force update.
         */
        val lastRemindMeClicksCount = appUpdateModule.sharedPreferences.getInt("remindMeLaterClicks",0)
        // Remind-later clicks turn option "2" into "3" once they reach forceInDays. For example,
        // with forceInDays = 3 the third click forces the update. A forceInDays of 0 turns this
        // off. The change is made on updateData in place, so later checks see "3".
        if (updateData.option == "2" && updateData.forceInDays != 0 && lastRemindMeClicksCount >= updateData.forceInDays) {
            DebugLogger.debug("AppticsAppUpdate - Switch to a force update once the \"remind me\" clicks threshold is reached.")
            updateData.option = "3"
        }
        return false
    }

    // If the device is running the pre-Lollipop versions, change the alert type from Play Core to Apptics Custom.
    internal fun updateAlertTypeIfPlayCoreUpdateIsNotPossible(updateData: AppticsAppUpdateAlertData){
        // Play Core alerts are turned into Apptics custom alerts when currentVersion() is below
        // API 21.
        if (updateData.alertType == AlertType.PLAY_CORE.value && appUpdateModule.currentVersion()  < Build.VERSION_CODES.LOLLIPOP) {
            updateData.alertType = AlertType.APPTICS_CUSTOM.value
            DebugLogger.debug("AppticsAppUpdate - Modified the alert type to Apptics custom if the app is running on a pre-Lollipop device.")
        }
    }

    // Verify whether the user has previously ignored the update with "Ignore" or "Silent Update Auto-Ignore" options.
    private fun isUpdateIgnored(updateData: AppticsAppUpdateAlertData):Boolean {
        if (isUpdateIgnored()) {
            val ignoredVersion = appUpdateModule.sharedPreferences.getString("versionToUpdate", "")
            // Options "2" and "3" ignore a stored ignore flag. An ignore applies only to the same
            // currentVersion that was stored when it was set.
            if (ignoredVersion != null && ignoredVersion == updateData.currentVersion && updateData.option != "3" && updateData.option != "2") {
                callCompletionCallback()
                return true
            }
        }
        return false
    }
    // Updated preference in the current version of the app before entering into the flow
    private fun updateCurrentVersionInPref(updateData: AppticsAppUpdateAlertData) {
        appUpdateModule.sharedPreferences.edit().putString("versionToUpdate",updateData.currentVersion).apply()
    }

    // If the app version has been updated, reset preferences accordingly.
    internal fun resetIfAppUpdated(activity: Activity) {
        if (isAppVersionUpdated(activity)) {
            // Also records the current app version, so this reset happens once per version change.
            // The remindMeLaterClicks count is not touched here.
            appUpdateModule.sharedPreferences.edit().putBoolean("isUpdateIgnored",false)
                                         .putString("updateLastShownDate","")
                                         .putString("updateCheckedVersion",appUpdateModule.appVersionName).apply()
            DebugLogger.debug("AppticsAppUpdate - If the app version has been updated, reset preferences accordingly.")
        }
    }
    // If Google services are not available on the device and the user has configured Play Core-based Apptics custom alerts, this method will not proceed with Initialization
    internal fun checkConditionsBasedOnOptionsAndAlertType(updateData: AppticsAppUpdateAlertData, activity: Activity,cachedLocally:Boolean = false): Boolean {
        // && binds tighter than ||, so there are three independent rejections. Option "4" is
        // always rejected. Data read from the local cache only proceeds for option "3". Play Core
        // alerts are rejected when Google services are missing. Every rejection fires the
        // completion callback.
        if (updateData.option.equals("4", ignoreCase = true) || cachedLocally && updateData.option != "3"
            || updateData.alertType == AlertType.PLAY_CORE.value && !appUpdateModule.isGoogleServicesAvailable(activity))
        {
            callCompletionCallback()
            return false
        }
        return true
    }
    /**
     * When calling the startUpdateFlowForResult() function, Android requires passing a call to the native onActivityResult() function to catch the current result.
     * If no manual callbacks are implemented, the Apptics App update with the startUpdateFlowForResult() method outside of onActivityResult() may not work as expected.
     */
    fun doOnActivityResult(requestCode: Int, resultCode: Int) {
        DebugLogger.debug("AppticsAppUpdate - Do on ActivityResult:-> requestCode: $requestCode  and resultCode: $resultCode")
        // The request codes must match those passed to startUpdateFlowForResult: 500 for immediate
        // and 501 for flexible.
        when(requestCode){
            // Handles the callback for an immediate PlayCore update
            500 -> {
                appUpdateModule.updateDataCached?.let { alertData ->
                    if(resultCode == Activity.RESULT_CANCELED && alertData.option == "2") {
                        updateRemindLaterStatus() // if the user cancels the immediate update flow when "Remind me later" configured, We need to consider it "Remind me later" action
                        sendStats(alertData.updateId,AppticsInAppUpdateStats.REMIND_LATER_CLICKED)
                        callCompletionCallback()
                    }
                }
            }
            /** Handles the callback for a flexible PlayCore update*/
            501 -> {
                when (resultCode) {
                    // The user explicitly cancelled or deferred the flexible update. We treat this as a "Remind Me Later" action.
                    Activity.RESULT_CANCELED -> {
                        DebugLogger.debug("AppticsAppUpdate - Activity.RESULT_CANCELED is equal to request code.")
                        appUpdateModule.updateDataCached?.let { alertData ->
                            updateRemindLaterStatus()
                            sendStats(alertData.updateId,AppticsInAppUpdateStats.REMIND_LATER_CLICKED)
                            callCompletionCallback()
                        }
                    }
                    // The user accepted the flexible update.
                    Activity.RESULT_OK -> {
                        DebugLogger.debug("AppticsAppUpdate - Activity.RESULT_OK is equal to request code.")
                        callCompletionCallback()
                    }
                }
            }
        }
    }

    /**
     * Cleanup any registered listeners to prevent memory leaks when the parent component (e.g., Activity or Fragment)
     * is paused or stopped.
     */
    fun removeCallbacksOnStop() {
        // Pairs with the registerListener call made when the flexible flow starts.
        appUpdateModule.updateManager.unregisterListener(flexibleUpdateInstallListener)
    }

    /**
     * sendStats is a helper function used to send statistics related to app updates.
     *
     * @param updateId A unique identifier for the app update.
     * @param action The type of user interaction (e.g., impression, updated clicked, ignored, or remind Later clicked) that should be logged.
     */
    fun sendStats(updateId:String,action:AppticsInAppUpdateStats) {
        appUpdateModule.sendStats(updateId,action)
        DebugLogger.debug("AppticsAppUpdate - Send statistics: ${action.value}")
    }

    internal fun callCompletionCallback() {
        // The listener stays set after it is called. The next checkAndShowVersionAlert replaces
        // it.
        onCompleteListener?.onComplete()
        onCompleteListener?.let {
            DebugLogger.debug("AppticsAppUpdate - The completion callback has been invoked.")
        }
    }

    /**
     * Starts the Play Core flexible update flow; the completion callback is triggered when the flow cannot be started.
     */
    private fun launchFlexibleUpdateFlow(activity: Activity) {
        val appUpdateInfoTask = appUpdateModule.updateManager.appUpdateInfo
        DebugLogger.debug("AppticsAppUpdate - Enter into Flexible update flow.")
        appUpdateInfoTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val appUpdateInfo = task.result ?: return@addOnCompleteListener
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // The task completes asynchronously, so the activity may already be gone.
                    // Starting the flow then would use a dead activity.
                    if(activity.isFinishing || activity.isDestroyed) {
                        DebugLogger.debug("AppticsAppUpdate - The activity has been finished or destroyed.")
                        return@addOnCompleteListener callCompletionCallback()
                    }
                    try {
                        // Registered before the flow starts so that CANCELED, DOWNLOADING and
                        // DOWNLOADED states reach the listener. removeCallbacksOnStop unregisters
                        // it.
                        appUpdateModule.updateManager.registerListener(flexibleUpdateInstallListener)
                        appUpdateModule.updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 501)
                        appUpdateModule.updateDataCached?.let { sendStats(it.updateId,AppticsInAppUpdateStats.IMPRESSION) }
                    }
                    catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                        callCompletionCallback()
                        DebugLogger.error("AppticsAppUpdate: \n ${e.stackTraceToString()}")
                    }
                }
                // Handles the recovery scenario when the flexible update has been downloaded but the app session was terminated (e.g., app was swiped away or killed) before the completeUpdate() call could be made.
                else if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateModule.updateManager.completeUpdate()
                    DebugLogger.debug("AppticsAppUpdate - The installation status is set to \"downloaded\".")
                }
                else {
                    DebugLogger.debug("AppticsAppUpdate - There are currently no updates available in the store.")
                    callCompletionCallback()
                }
            }
            else {
                DebugLogger.debug("AppticsAppUpdate - The update information task has failed.")
                callCompletionCallback()
            }
        }
    }
    /**
     * onCompletion Callback event will be triggered when a user opts out of an immediate update for PlayCore updates.
     */
    internal fun launchImmediateUpdateFlow(activity: Activity) {
        val appUpdateInfoTask = appUpdateModule.updateManager.appUpdateInfo
        DebugLogger.debug("AppticsAppUpdate - Enter into Immediate update flow.")
        appUpdateInfoTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val appUpdateInfo = task.result ?: return@addOnCompleteListener
                // Proceeds when an update is available or a developer-triggered immediate update
                // is already in progress, and IMMEDIATE is allowed. An in-progress update resumes
                // the interrupted flow.
                if(appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE  && !(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                    || !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    DebugLogger.debug("AppticsAppUpdate - There are currently no updates available in the store.")
                    callCompletionCallback()
                }
                else {

                    if(activity.isFinishing || activity.isDestroyed) {
                        callCompletionCallback()
                        return@addOnCompleteListener DebugLogger.debug("AppticsAppUpdate - The activity has been finished or destroyed.")
                    }
                    try {
                        appUpdateModule.updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 500)
                        // No impression is sent here for option "3".
                        appUpdateModule.updateDataCached?.let {if(it.option!="3") sendStats(it.updateId, AppticsInAppUpdateStats.IMPRESSION) }
                    }
                    catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                        DebugLogger.error("AppticsAppUpdate: \n ${e.stackTraceToString()}")
                    }
                }
            }
            else {
                DebugLogger.debug("AppticsAppUpdate - The update information task has failed.")
                callCompletionCallback()
            }
        }
    }

    private fun presentNonSupportedUpdateDialog(activity: Activity, appUpdateAlertData: AppticsAppUpdateAlertData) {
        // Once the non-supported alert has been dismissed, it is never shown again. The flag is
        // never cleared in this class.
        if (appUpdateModule.sharedPreferences.getBoolean("nonSupportedUpdateAlertCancelled",false)){
            DebugLogger.debug("AppticsAppUpdate - Non supported alert were ignored.")
            return callCompletionCallback()
        }
        // Falls back to the plain AppCompat builder when the Material library is absent at
        // runtime. The setters below apply to whichever builder is returned.
        val builder = try {
            MaterialAlertDialogBuilder(activity)
        }
        catch (e:NoClassDefFoundError) { AlertDialog.Builder(activity) }
            .setTitle(appUpdateAlertData.featureTitle)
            .setMessage(appUpdateAlertData.features)
        // Only option "5" gets a button. Any other option is made non-cancelable with no button,
        // so the user cannot close the dialog.
        if (appUpdateAlertData.option == "5") {
            builder.setPositiveButton(appUpdateAlertData.updateNowText) { _, _ ->
                markNonSupportedAlertIgnored()
                sendStats(appUpdateAlertData.updateId,AppticsInAppUpdateStats.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
                callCompletionCallback()
            }
        }else builder.setCancelable(false)
        builder.create().apply {
            // Fires on back press or an outside touch, which only a cancelable dialog (option "5")
            // allows. It records the same ignore as the button.
            setOnCancelListener {
                markNonSupportedAlertIgnored()
                sendStats(appUpdateAlertData.updateId,AppticsInAppUpdateStats.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
                callCompletionCallback()
            }
            show()
            DebugLogger.debug("AppticsAppUpdate - Displays a non-supported \"install later\" or \"freeze\" alert.")

        }
    }

    /**
     * Shows the natively configured alert by the user.
     */
    internal fun presentVersionAlertDialog(activity: AppCompatActivity, updateData: AppticsAppUpdateAlertData) {
         // The tag check stops a second native alert from stacking on top of an existing one.
         if (activity.supportFragmentManager.findFragmentByTag("appupdatealertnative") != null)
             return  DebugLogger.debug("AppticsAppUpdate - The SupportFragmentManager is null.")
        val fragment = AppticsNativeAlertFragment()
        val bundle =  Bundle()
        bundle.putParcelable("updateData",updateData)
        fragment.arguments = bundle
        fragment.show(activity.supportFragmentManager , "appupdatealertnative")
        sendStats(updateData.updateId,AppticsInAppUpdateStats.IMPRESSION)
    }
    /**
     * This method presents the configured panel alert fragment.
     */
    internal fun presentVersionAlertFragment(activity: AppCompatActivity, updateData: AppticsAppUpdateAlertData) {
        //  Verify whether the dialog or alert is displayed before showing a new one.
        if (activity.supportFragmentManager.findFragmentByTag("appupdatealert") != null)
            return DebugLogger.debug("AppticsAppUpdate - The SupportFragmentManager is null.")
        val fragment = AppticsAppUpdateAlertFragment()
        // Options "2" and "3" make the fragment non-dismissible by back press or an outside touch.
        if (updateData.option == "3" || updateData.option == "2")
            fragment.isCancelable = false
        val bundle =  Bundle()
        bundle.putParcelable("updateData",updateData)
        fragment.arguments = bundle
        // State loss is allowed because this can run from an async Play Core callback after
        // onSaveInstanceState. Adding to the back stack lets back press pop it when it is
        // cancelable.
        activity.supportFragmentManager.beginTransaction().addToBackStack("appUpdateAlert").add(fragment,"appupdatealert").commitAllowingStateLoss()
        sendStats(updateData.updateId,AppticsInAppUpdateStats.IMPRESSION)
    }

    // Check for app version updates
    private fun isAppVersionUpdated(context: Context):Boolean{
        val alreadyUpdatedVersion = appUpdateModule.sharedPreferences.getString("updateCheckedVersion","")
        val versionName = appUpdateModule.appVersionName
        // A missing or different stored version counts as updated. This includes the first run,
        // where the default "" never equals a version name.
        return !(alreadyUpdatedVersion != null && alreadyUpdatedVersion == versionName)
    }
    // Flag indicating whether the update was manually ignored earlier by the user via manual or auto ignore options.
    private fun isUpdateIgnored():Boolean {
        return appUpdateModule.sharedPreferences.getBoolean("isUpdateIgnored",false)
    }

    // This method is responsible for marking a non-supported alert as ignored.
    internal fun markNonSupportedAlertIgnored() = appUpdateModule.sharedPreferences.edit().putBoolean("nonSupportedUpdateAlertCancelled",true).apply()

    // This method is responsible for marking the update as ignored
    internal fun markUpdateIgnored() {
        DebugLogger.debug("AppticsAppUpdate - The update marked is being ignored.")
        appUpdateModule.sharedPreferences.edit().putBoolean("isUpdateIgnored",true).apply()
    }
    // This method responsible for storing the "remind later" count and date once the user opts for it.
    internal fun updateRemindLaterStatus() {
        // The format must match the one checkReminder parses. Locale.US keeps the digits ASCII on
        // every device locale.
        val currentDate = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date())
        val lastRemindMeLaterClicksCount  = appUpdateModule.sharedPreferences.getInt("remindMeLaterClicks",0)
        appUpdateModule.sharedPreferences.edit().putString("updateLastShownDate",currentDate)
            .putInt("remindMeLaterClicks",lastRemindMeLaterClicksCount  + 1).apply()
    }

    /**
     * This method  Redirect the user to the authorized stores or custom store URLs based on the configuration.
     *
     * @param activity to start the store activity
     */
    internal fun openStore(activity: Activity, updateData: AppticsAppUpdateAlertData) {
        try {
            val marketUri: String
            // A custom store URL always takes priority over the installer-based store.
            if (updateData.customStoreUrl.isNotEmpty()) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateData.customStoreUrl)))
                return DebugLogger.debug("AppticsAppUpdate - Open using a custom store URL. ${updateData.customStoreUrl}")
            }
            marketUri = when (appUpdateModule.getInstallerPackageName()) {
                "com.amazon.venezia" -> "amzn://apps/android?p=${activity.packageName}"
                "com.sec.android.app.samsungapps", "com.sec.knox.containeragent" -> "samsungapps://ProductDetail/${activity.packageName}"
                "com.android.vending" -> "https://play.google.com/store/apps/details?id=${activity.packageName}"
                else -> "market://details?id=${activity.packageName}"
            }
            DebugLogger.debug("AppticsAppUpdate - Market URI: $marketUri")
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(marketUri))
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                )
            }
            catch (anfe: ActivityNotFoundException) {
                // Use a market URI if the native store is not available.
                DebugLogger.error("AppticsAppUpdate: \n ${anfe.stackTraceToString()}")
                // If this fallback also finds no activity, the outer catch reports it through
                // onStoreRedirectionFailure.
                activity.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=${activity.packageName}")))
                DebugLogger.debug("AppticsAppUpdate - Backup Intent started.")
            }
        }
        catch (e: Exception) {
            DebugLogger.error("AppticsAppUpdate: \n ${e.stackTraceToString()}")
            onStoreRedirectionFailure()
            DebugLogger.debug("The callback invoked on store redirection has failed.")
        }
    }

    /**
     * Trigger for update button in native and Custom alerts.
     */
    fun onClickUpdate(activity: Activity) {
         appUpdateModule.updateDataCached?.let { cachedData->
             openStore(activity,cachedData)
             sendStats(cachedData.updateId,AppticsInAppUpdateStats.UPDATE_CLICKED)
         }
    }
    /**
     * Trigger for "Remind Later" button in native and Custom alerts.
     */
    fun onClickReminder() {
         appUpdateModule.updateDataCached?.let { cachedData->
             updateRemindLaterStatus()
             sendStats(cachedData.updateId,AppticsInAppUpdateStats.REMIND_LATER_CLICKED)
         }
    }
    /**
     * Trigger for "Ignore" button in native and Custom alerts.
     */
    fun onClickIgnore() {
         appUpdateModule.updateDataCached?.let { cachedData->
             markUpdateIgnored()
             sendStats(cachedData.updateId,AppticsInAppUpdateStats.IGNORE_CLICKED)
         }
    }

    /**
     * Trigger for "cancel" button in unsupported alerts type.
     */
    fun onClickNonSupportAlert() {
        appUpdateModule.updateDataCached?.let { cachedData->
            markNonSupportedAlertIgnored()
            sendStats(cachedData.updateId,AppticsInAppUpdateStats.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
        }
    }
    fun onSendImpressionStatus(updateId: String) {
        sendStats(updateId,AppticsInAppUpdateStats.IMPRESSION)
    }
    // Builds the alert data from the app update JSON response.
    internal fun JSONObject.getUpdateAlertData(): AppticsAppUpdateAlertData {
        // Missing popupinfo, updatedetails, updateid, latestversion or option throws
        // JSONException. org.json's optString returns "" for an absent key rather than null.
        val data = getJSONObject("popupinfo")
        val updateDetails = getJSONObject("updatedetails")
        val updateId = getString("updateid")
        val latestVersion = getString("latestversion")
        val title = data.optString("title") ?:  ""
        val description = data.optString("description") ?: ""
        val remindMeLater = data.optString("remindmelater") ?: ""
        // "updatenow" is preferred, then "installlater", then "".
        val updateNowText: String = if (data.optString("updatenow").isNullOrBlank()) {
            if (data.optString("installlater").isNullOrBlank()) {
                ""
            } else {
                data.optString("installlater")
            }
        } else {
            data.optString("updatenow")
        }
        val never = data.optString("ignore") ?: ""
        val option = getString("option")
        val reminder = updateDetails.optString("reminder") ?: "0"
        val force = updateDetails.optInt("toforce")
        // popuptype is read only for options "1" to "3". Every other option gets -1.
        val androidUI = if (option == "1" || option == "2" || option == "3") {
            updateDetails.optInt("popuptype")
        } else {
            -1
        }
        val customUrl = updateDetails.optString("storeurl") ?: ""
        return AppticsAppUpdateAlertData(updateId, latestVersion, title, description, remindMeLater, updateNowText, never, option, reminder, force, androidUI, customUrl)
    }
}
