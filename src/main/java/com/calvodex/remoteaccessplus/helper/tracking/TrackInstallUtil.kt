package com.calvodex.remoteaccessplus.helper.tracking

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService

/**
 * Object with utils to track install and other related events
 */
object TrackInstallUtil {

    /**
     * Flag to check if the fetching install referrer is sent.
     * To avoid multiple event logging
     */
    private var installTracked: Boolean
        get() {
            // Stored under "InstallTracker" in LocalPersistenceService, so it survives restarts.
            // It reads false until something writes it.
            return LocalPersistenceService.getInstance()
                .getBoolean("InstallTracker", false)
        }
        set(value) {
            LocalPersistenceService.getInstance().putBoolean("InstallTracker", value)
        }

    /**
     * Flag to check if the referrer is corresponding to OP
     */
    private var opLoginTrackerAvailable: Boolean
        get() {
            // Persisted under "OPInstall" and only ever set to true in this object. Once a
            // referrer points to OP it stays set and gates trackOPLogin.
            return LocalPersistenceService.getInstance()
                .getBoolean("OPInstall", false)
        }
        set(value) {
            LocalPersistenceService.getInstance()
                .putBoolean("OPInstall", value)
        }

    /**
     * Flag to check if the referrer is corresponding to cloud
     */
    private var cloudLoginTrackerAvailable: Boolean
        get() {
            // Persisted under "CloudInstall" and only ever set to true in this object. It gates
            // trackCloudLogin.
            return LocalPersistenceService.getInstance()
                .getBoolean("CloudInstall", false)
        }
        set(value) {
            LocalPersistenceService.getInstance()
                .putBoolean("CloudInstall", value)
        }

    /** Get install referrer sources while the install is not yet tracked */
    fun getInstallReferrerSource(context: Context?, classNameForLogging: String) {
        // Once installTracked is true, the referrer lookup is skipped entirely. A null context is
        // logged instead of thrown.
        if (!installTracked) {
            if (context != null) {
                val referrerClient = InstallReferrerClient.newBuilder(context).build()
                // startConnection returns at once and the result arrives later on this listener.
                // The caller gets nothing back and nothing here waits for it.
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                try {
                                    // Reading or parsing the referrer can throw. The catch only
                                    // logs the error, so no flag changes for that attempt.
                                    val response = referrerClient.installReferrer
                                    val referrerUrl = response.installReferrer
                                    trackReferrer(referrerUrl)
                                } catch (error: Exception) {
                                    RAPLogger.error(
                                        classNameForLogging,
                                        "Error in fetching referrer ${error.message ?: error.toString()}"
                                    )
                                } finally {
                                    // Closes the client after the single read, whether or not
                                    // parsing succeeded.
                                    referrerClient.endConnection()
                                }
                            }
                            // Non-OK codes are only logged. Nothing is retried and no flag is set,
                            // so a later call tries again while installTracked is false.
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                                RAPLogger.warn(classNameForLogging, "Service Disconnected")
                            }
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                // API not available on the current Play Store app.
                                RAPLogger.warn(classNameForLogging, "Feature Not Supported")
                            }
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                // Connection couldn't be established.
                                RAPLogger.warn(classNameForLogging, "Service Unavailable")
                            }
                            InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                                // Invalid arguments provided to the API.
                                RAPLogger.error(classNameForLogging, "Developer error")
                            }
                            InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR -> {
                                RAPLogger.error(classNameForLogging, "Permission error")
                            }
                        }
                    }

                    // Called if the service drops after setup. It is only logged.
                    override fun onInstallReferrerServiceDisconnected() {
                        RAPLogger.warn(classNameForLogging, "Service Disconnected")
                    }
                })
            } else {
                RAPLogger.error(classNameForLogging, "Error in fetching referrer as context is null")
            }

        }
    }

    /** Method to track the fetched referrer and set corresponding flags */
    internal fun trackReferrer(referrer: String) {
        // Source and campaign are checked independently. A referrer carrying both keys can set
        // both the OP and the cloud flags.
        val referrerParams = with(Util) { referrer.extractQueryParams() }

        if (referrerParams.containsKey("utm_source")) {
            // let skips a key that is mapped to null.
            referrerParams["utm_source"]?.let {
                trackReferrerSource(it, referrer)
            }
        }
        if (referrerParams.containsKey("utm_campaign")) {
            referrerParams["utm_campaign"]?.let {
                trackReferrerCampaignToken(it, referrer)
            }
        }

    }

    /** Method to check the source of traffic */
    private fun trackReferrerSource(source: String, referrer: String) {
        if (source == TrackInstallConstants.CLOUD_REFERRER_SOURCE) {
            trackCloudInstall(referrer)
        } else if (source == TrackInstallConstants.OP_REFERRER_SOURCE) {
            trackOPInstall(referrer)
        }
    }

    /** Method to check on the campaign token. */
    private fun trackReferrerCampaignToken(campaignToken: String, referrer: String) {
        // Campaign tokens are matched exactly. Any token not listed here has no effect.
        when (campaignToken) {
            TrackInstallConstants.OP_WEB_CONSOLE -> {
                trackOPInstall(referrer)
            }
            TrackInstallConstants.MOB_APP_QR, TrackInstallConstants.MENU_BAR_QR, TrackInstallConstants.MENU_BAR_ICON, TrackInstallConstants.MOB_APP_ICON -> {
                trackWebConsoleCampaign("", "", "", referrer)
            }
            TrackInstallConstants.CLOUD_WEB_CONSOLE -> {
                trackCloudInstall(referrer)
            }
            TrackInstallConstants.FEATURE_STORE_QR -> {
                // No event is tracked for feature store campaigns
            }
            TrackInstallConstants.FEATURE_STORE_ICON -> {
                // No event is tracked for feature store campaigns
            }
        }
    }

    /** Method to check the login tracker flags for web console campaigns */
    private fun trackWebConsoleCampaign(webTabSource: String, srcProductName: String, navigation: String, referrer: String) {
        if (!opLoginTrackerAvailable && !cloudLoginTrackerAvailable) {
            // Neither OP nor cloud install is tracked
        }
    }

    /** Method to track the OP Install */
    private fun trackOPInstall(referrer: String) {
        opLoginTrackerAvailable = true
    }

    /** Method to track the Cloud Install */
    private fun trackCloudInstall(referrer: String) {
        cloudLoginTrackerAvailable = true
    }

    private fun trackProductInstall(referrer: String) {
    }

    private fun trackProductLogin() {
    }

    /** Method to track OP login */
    fun trackOPLogin() {
        // Fires at most once per install, and only if an OP referrer was recorded. "OPLogin"
        // defaults to true and is cleared before trackProductLogin runs.
        if (opLoginTrackerAvailable && LocalPersistenceService.getInstance()
                .getBoolean("OPLogin", true)
        ) {
            LocalPersistenceService.getInstance()
                .putBoolean("OPLogin", false)
            trackProductLogin()
        }
    }

    /** Method to track cloud login */
    fun trackCloudLogin() {
        // Same once-only rule as trackOPLogin, using the "CloudLogin" key and the cloud referrer
        // flag.
        if (cloudLoginTrackerAvailable && LocalPersistenceService.getInstance()
                .getBoolean("CloudLogin", true)
        ) {
            LocalPersistenceService.getInstance()
                .putBoolean("CloudLogin", false)
            trackProductLogin()

        }
    }

}
