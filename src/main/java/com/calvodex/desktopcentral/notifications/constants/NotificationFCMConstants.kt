/*
 * Holds the Firebase settings for each product edition, one enum entry per edition, along with a
 * scope label "FCM". Every entry pairs a display code with a distinct Firebase app name, project
 * id, app id, sender id, and an API key given as a string resource id rather than the key text.
 */
package com.calvodex.desktopcentral.notifications.constants

import com.calvodex.remoteaccessplus.R

class NotificationFCMConstants {
    companion object {
        /**
         * Compile-time constant, reachable from Java as NotificationFCMConstants.scope.
         */
        const val scope = "FCM"
    }

    // Firebase configuration of each product, used to register its Firebase instance.
    enum class NotificationFCMEnums(
        val code: String,
        val uniqueFirebaseAppName: String,
        val projectId: String,
        val appId: String,
        val apikey: Int,
        val senderId: String,
    ) {
        /**
         * The apikey field holds an R.string id, so it must be resolved through a Context before
         * it can be used as a key.
         */
        EC(
            "EC",
            "EndpointCentral",
            "YOUR_EC_FIREBASE_PROJECT_ID",
            "YOUR_EC_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_ec_apiKey,
            "YOUR_EC_FIREBASE_SENDER_ID"
        ),
        /**
         * Codes may contain spaces, as in "EC Cloud", so any lookup by code has to compare the
         * full text.
         */
        ECCloud(
            "EC Cloud",
            "EndpointCentral Cloud",
            "YOUR_EC_CLOUD_FIREBASE_PROJECT_ID",
            "YOUR_EC_CLOUD_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_eccloud_apiKey,
            "YOUR_EC_CLOUD_FIREBASE_SENDER_ID"
        ),
        /**
         * uniqueFirebaseAppName must differ between entries, since Firebase keeps named app
         * instances apart by this name.
         */
        ECMSP(
            "EC MSP",
            "EndpointCentral MSP",
            "YOUR_EC_MSP_FIREBASE_PROJECT_ID",
            "YOUR_EC_MSP_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_ecmsp_apiKey,
            "YOUR_EC_MSP_FIREBASE_SENDER_ID"
        ),
        ECMSPCloud(
            "EC MSP Cloud",
            "EndpointCentral MSP Cloud",
            "YOUR_EC_MSP_CLOUD_FIREBASE_PROJECT_ID",
            "YOUR_EC_MSP_CLOUD_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_ecmspcloud_apiKey,
            "YOUR_EC_MSP_CLOUD_FIREBASE_SENDER_ID"
        ),
        PMP(
            "PMP",
            "PatchManagerPlus",
            "YOUR_PMP_FIREBASE_PROJECT_ID",
            "YOUR_PMP_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_pmp_apiKey,
            "YOUR_PMP_FIREBASE_SENDER_ID"
        ),
        PMPCloud(
            "PMP Cloud",
            "PatchManagerPlus Cloud",
            "YOUR_PMP_CLOUD_FIREBASE_PROJECT_ID",
            "YOUR_PMP_CLOUD_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_pmpcloud_apiKey,
            "YOUR_PMP_CLOUD_FIREBASE_SENDER_ID"
        ),
        RAP(
            "RAP",
            "RemoteAccessPlus",
            "YOUR_RAP_FIREBASE_PROJECT_ID",
            "YOUR_RAP_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_rap_apiKey,
            "YOUR_RAP_FIREBASE_SENDER_ID"
        ),
        RAPCloud(
            "RAP Cloud",
            "RemoteAccessPlus Cloud",
            "YOUR_RAP_CLOUD_FIREBASE_PROJECT_ID",
            "YOUR_RAP_CLOUD_FIREBASE_APP_ID",
            R.string.dc_mobileapp_fcm_rapcloud_apiKey,
            "YOUR_RAP_CLOUD_FIREBASE_SENDER_ID"
        )
    }
}
