package com.calvodex.remoteaccessplus.helper.tracking

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.apptics.event_tracker.addEventWithJSON
import org.json.JSONObject
import java.util.Locale

/*
* This object is responsible for tracking user behavior in the application.
* */
object TrackingUtil {
    /*
    * FirstTimeAppOpen and FirstTimeAppLogin methods is responsible for tracking
    * the events related to first time app opening and login.
    * */
    fun trackFirstTimeAppOpen() {
        //if flag is not set then set it to true and add first time app open event in ZA
        if (!isFirstTimeAppOpen()) {
            // The event is added before the flag is stored. Once the flag is true, later calls add
            // nothing.
            TrackingService.addEvent(ZAGroup.FIRST_TIME, "First_time_app_open")
            LocalPersistenceService.getInstance().putBoolean("FirstTimeAppOpen", true)
        }
    }

    /**
     * Provides whether the app is opened for the first time
     *
     * @return Whether the app is opened for the first time or not.
     * */
    fun isFirstTimeAppOpen(): Boolean {
        // Despite the name, this returns true once trackFirstTimeAppOpen has recorded the first
        // open, and false on a fresh install.
        return LocalPersistenceService.getInstance().getBoolean("FirstTimeAppOpen", false)
    }

    /** Tracks the first time app login. */
    fun trackFirstTimeAppLogin() {
        //if the user logged in and flagToCheckFirstTimeAppLogin is true then flag it as false and add events that are only for the first time app login.
        if (isFirstTimeAppOpen() && LocalPersistenceService.getInstance()
                .getBoolean("FirstTimeAppLogin", true)
        ) {
            // Runs only after the first open was recorded, and only until "FirstTimeAppLogin"
            // (default true) is cleared below. So the login events fire once per install.
            TrackingService.addEvent(ZAGroup.FIRST_TIME, "First_time_app_login")
            // Exactly one of the cloud or OP variants is added alongside the generic login event.
            if (Util.isCloudConnection()) {
                TrackingService.addEvent(ZAGroup.FIRST_TIME, "Cloud_First_time_app_login")
            } else {
                TrackingService.addEvent(ZAGroup.FIRST_TIME, "OP_First_time_app_login")
            }
            LocalPersistenceService.getInstance().putBoolean("FirstTimeAppLogin", false)
        }
    }

    /** Tracks the user license*/
    fun trackUserLicense() {
        // "LicenseTracking" defaults to true and this method never clears it, so every call emits
        // exactly one license event.
        if (LocalPersistenceService.getInstance()
                .getBoolean("LicenseTracking", true)
        ) {
            val licenseType: String = LocalPersistenceService.getInstance()
                .getString("ServerLicenseType", "")
            // Matching ignores case, but the stored value is what gets reported. For example, "t"
            // takes the trial branch and is sent as "t". An empty or unknown type reaches
            // UNKNOWN_LICENSE.
            when (licenseType.uppercase(Locale.ROOT)) {
                "T" -> {
                    TrackingService.addEventWithMap(
                        ZAGroup.USER_LICENSE_TRACKING,
                        UserLicenseTrackingEvents.TRIAL_LICENSE_USER,
                        hashMapOf("License Type" to licenseType)
                    )
                }

                "F" -> {
                    TrackingService.addEventWithMap(
                        ZAGroup.USER_LICENSE_TRACKING,
                        UserLicenseTrackingEvents.FREE_LICENSE_USER,
                        hashMapOf("License Type" to licenseType)
                    )
                }

                "R" -> {
                    // Only an "R" license is split by edition. The edition is compared in
                    // lowercase, so "Tools_Standard" gives STANDARD_LICENSE_USER, and the
                    // unnormalised edition is what gets reported.
                    val edition: String = LocalPersistenceService.getInstance()
                        .getString("ServerEdition", "")
                    val normalizedEdition = edition.lowercase(Locale.ROOT)
                    if (normalizedEdition == "tools_professional") {
                        TrackingService.addEventWithMap(
                            ZAGroup.USER_LICENSE_TRACKING,
                            UserLicenseTrackingEvents.PROFESSIONAL_LICENSE_USER,
                            hashMapOf(
                                "License Type" to licenseType,
                                "Edition" to edition
                            )
                        )
                    } else if (normalizedEdition == "tools_standard") {
                        TrackingService.addEventWithMap(
                            ZAGroup.USER_LICENSE_TRACKING,
                            UserLicenseTrackingEvents.STANDARD_LICENSE_USER,
                            hashMapOf(
                                "License Type" to licenseType,
                                "Edition" to edition
                            )
                        )
                    } else {
                        // Any other edition, including an empty one, is reported as
                        // UNKNOWN_LICENSE together with its edition.
                        TrackingService.addEventWithMap(
                            ZAGroup.USER_LICENSE_TRACKING,
                            UserLicenseTrackingEvents.UNKNOWN_LICENSE,
                            hashMapOf(
                                "License Type" to licenseType,
                                "Edition" to edition
                            )
                        )
                    }
                }

                else -> {
                    TrackingService.addEventWithMap(
                        ZAGroup.USER_LICENSE_TRACKING,
                        UserLicenseTrackingEvents.UNKNOWN_LICENSE,
                        hashMapOf("License Type" to licenseType)
                    )
                }
            }
        }
    }

    /**
     * Extension function of TrackingService class for adding events and errors along with it
     * @param eventName Name of the event
     * @param eventGroup Group to which the event belongs
     * @param isDemo Whether the action was performed in demo server or not
     * @param customProp Event custom properties
     * */
    fun TrackingService.addEventWithError(
        eventName: String,
        eventGroup: String,
        customProp: JSONObject?,
        isDemo: Boolean = isDemo()
    ) {
        // The passed JSONObject is changed in place, and a null customProp sends no properties at
        // all. org.json's put removes the key when the server details are null.
        customProp?.put("server-info", AppStateHandler.serverDetailsForDebugging)
        addEventWithJSON(eventGroup, eventName, customProp, isDemo, null)
    }


    /**
     * Extension function of TrackingService class for adding events and errors along with it
     * @param eventName Name of the event
     * @param eventGroup Group to which the event belongs
     * @param isDemo Whether the action was performed in demo server or not
     * @param customProp Event custom properties
     * */
    fun TrackingService.addEventWithError(
        eventName: String,
        eventGroup: String,
        customProp: HashMap<String, Any>?,
        isDemo: Boolean = isDemo()
    ) {
        // The map is changed in place. Null server details become "No Details" because the map
        // holds non-null values.
        customProp?.put("server-info", AppStateHandler.serverDetailsForDebugging ?: "No Details")
        addEventWithMap(eventGroup, eventName, customProp, isDemo)
    }

    /**
     * Extension function of TrackingService class for adding custom error events
     * @param eventName Name of the event
     * @param eventGroup Group to which the event belongs
     * @param errorMsg Error message
     * */
    fun TrackingService.addErrorEvent(eventGroup: String,eventName: String, errorMsg: String?) {
        // A null message is sent as "Unknown error", so the "Error" property is always present.
        addEventWithMap(eventGroup,eventName, hashMapOf("Error" to (errorMsg ?: "Unknown error")))
    }
}
