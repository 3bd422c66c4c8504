/*
 * Fetches the Play install referrer, reports its utm_source to an optional ReferrerListener, and
 * logs analytics events chosen by its utm_campaign. trackInstallReferrer either replays the result
 * cached in SharedPrefHelper or starts an InstallReferrerClient connection on a background
 * executor. On success, trackReferrer parses the referrer query string, stores utm_source and
 * utm_campaign, and hands the campaign to the mapper for the current build flavor. The four
 * track*Event helpers then split one campaign into a cloud, op or generic event by utm_source. The
 * stored tracked flag is what makes later calls skip the client query.
 */
package com.calvodex.desktopcentral.Common.tracking

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import java.util.concurrent.Executors

object TrackInstallReferrer {
    /**
     * Sentinel default for the stored server type; reading it back means nothing was stored, and
     * that is reported as a fetch failure.
     */
    private const val DEFAULT_TRACK_VALUE = "DefaultValue"

    /**
     * Returns at once; with a cached result the listener is called synchronously, otherwise later
     * from the referrer client's callback.
     */
    fun trackInstallReferrer(context: Context,referrerListener: ReferrerListener?) {
        // The flag is set true only after a successful read and reset to false on disconnect, so
        // true means a referrer was already processed.
        if (SharedPrefHelper.getInstance(context)
                .getBoolean(context.getString(R.string.track_install_referrer_tracked), false)
        ){
            if (referrerListener != null) {
                val trackedReferrerServerType = SharedPrefHelper.getInstance(context)
                    .getString(context.getString(R.string.track_referrer_server_type), DEFAULT_TRACK_VALUE)
                if (trackedReferrerServerType != null) {
                    // A stored empty utm_source is not the sentinel, so it is replayed as
                    // onReferrerReceived("") rather than as a failure.
                    if (trackedReferrerServerType != DEFAULT_TRACK_VALUE)
                        referrerListener.onReferrerReceived(trackedReferrerServerType)
                    else referrerListener.onReferrerFetchFailed()
                }else referrerListener.onReferrerFetchFailed()
            }
        }
        else{
            // Not cached yet: a fresh client is built on each call and the connection is started
            // from a new single-thread executor instead of the caller's thread.
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            val executor = Executors.newSingleThreadExecutor()
            executor.execute(Runnable { getInstallReferrerFromClient(context,referrerClient,referrerListener) })
        }
    }

    private fun getInstallReferrerFromClient(context: Context,referrerClient: InstallReferrerClient ,referrerListener: ReferrerListener?) {
        referrerClient.startConnection(object : InstallReferrerStateListener {

            // Only these three response codes are handled; any other code calls no listener method
            // and logs no event.
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        try {
                            // Reads the referrer string, e.g.
                            // "utm_source=cloud&utm_campaign=menubar_qr", which trackReferrer
                            // parses as a query string.
                            val response: ReferrerDetails = referrerClient.installReferrer

                            val referrerUrl: String = response.installReferrer
                            trackReferrer(context,referrerUrl,referrerListener)
                            // Written after trackReferrer returns, so if parsing or storing
                            // throws, the flag stays false and the next call queries the client
                            // again.
                            SharedPrefHelper.putBoolean(context,R.string.track_install_referrer_tracked,true)

                        } catch (e: Exception) {
                            Log.d("ExcInGettingReferrer",e.toString())
                            referrerListener?.onReferrerFetchFailed()

                            TrackingService.addEvent(ZAEvents.Install_Referrer.Error_In_Referrer,hashMapOf("Exception" to e.toString()))
                        }
                        finally {
                            // Runs after both success and failure in the OK branch, releasing the
                            // connection once the referrer has been read.
                            referrerClient.endConnection()
                        }
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        referrerListener?.onReferrerFetchFailed()
                        // API not available on the current Play Store app.
                        TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Not_Supported)
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        referrerListener?.onReferrerFetchFailed()
                        // Connection couldn't be established.
                        TrackingService.addEvent(ZAEvents.Install_Referrer.Service_Not_Available)
                    }
                }
            }

            // Resets the tracked flag so that the next trackInstallReferrer call reconnects
            // instead of replaying the cache.
            override fun onInstallReferrerServiceDisconnected() {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Service_Disconnected)
                referrerListener?.onReferrerFetchFailed()
                SharedPrefHelper.putBoolean(context,R.string.track_install_referrer_tracked,false)
            }


        })
    }



    /**
     * Splits on '&' and then on '=' with no URL decoding; only pieces with exactly one '=' are
     * kept, so "a" and "a=b=c" are dropped. An empty input yields an empty map, and a repeated key
     * keeps its last value.
     */
    private fun extractQueryParams(queryParams: String): Map<String, String> {
        val paramMap = mutableMapOf<String, String>()

        // Split the query string by '&'
        val params = queryParams.split("&")

        for (param in params) {
            // Split each parameter at '='
            val keyValue = param.split("=")

            // If the key-value pair is correctly formed, add to map
            if (keyValue.size == 2) {
                val key = keyValue[0]
                val value = keyValue[1]

                // Put into the map
                paramMap[key] = value
            }
        }

        return paramMap
    }

    /**
     * Example: "utm_source=op&utm_campaign=pro_mobapp_qr" in a DC build reports "op" to the
     * listener, stores both values and, via trackDCReferrer and trackMobilAppQREvent, logs
     * OP_Mobileapp_QR.
     */
    internal fun trackReferrer(context: Context,referrerUrl: String,referrerListener: ReferrerListener?) {
        val utmParamsMap = extractQueryParams(referrerUrl)
        // A missing utm_source becomes the empty string, which is reported and stored as is.
        val trackReferrerServerType = utmParamsMap["utm_source"]?:""
        // The listener is notified before anything is stored or tracked.
        referrerListener?.onReferrerReceived(trackReferrerServerType)
        SharedPrefHelper.putString(context,R.string.track_referrer_server_type,trackReferrerServerType)
        // Without utm_campaign, no source is stored and no campaign event is logged.
        if (utmParamsMap.containsKey("utm_campaign")) {
            val referrer = utmParamsMap["utm_campaign"]
            referrer?.let {
                SharedPrefHelper.putString(context,R.string.track_referrer_source,it)
                // isDC is checked first, so the DC mapping wins if both checks are true; builds
                // matching neither check use the PMP and RAP table.
                if (BuildConfigConstants.isDC(context)){
                    trackDCReferrer(it,trackReferrerServerType)
                }else if(BuildConfigConstants.isDCMSP(context)){
                    trackDCMSPReferrer(it,trackReferrerServerType)
                }else {
                    trackPMPAndRAPReferrer(it,trackReferrerServerType)
                }
            }
        }
    }

    /**
     * Maps DC campaign values; the mobile app and menubar QR and icon entries are split further by
     * source, while the rest log fixed events.
     */
    private fun trackDCReferrer(referrer: String,referrerSource: String) {
        when (referrer) {
            TrackInstallConstants.DC_MOBAPP_QR ->{
                trackMobilAppQREvent(referrer,referrerSource)
            }
            TrackInstallConstants.DC_FEATURE_STORE_QR -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_QR)
            }
            TrackInstallConstants.DC_MENUBAR_QR -> {
                trackMenuBarQREvent(referrer,referrerSource)
            }
            TrackInstallConstants.DC_FEATURE_STORE_ICON -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_Icon)
            }
            TrackInstallConstants.DC_MOBAPP_ICON -> {
                trackMobilAppIconEvent(referrer,referrerSource)
            }
            TrackInstallConstants.DC_MENUBAR_ICON -> {
                trackMenuBarIconEvent(referrer,referrerSource)
            }
            TrackInstallConstants.DC_DLOAD_ICON -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Dload_StoreIcon)
            }
            TrackInstallConstants.DC_TRIALOP_ICON -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.TrialOP_StoreIcon)
            }
            TrackInstallConstants.DC_APPPAGE_REF -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.AppPage_TextRef)
            }
            else -> {
                // Unlike the other two mappers, the DC fallback also records the utm_source as
                // Referral Place.
                TrackingService.addEvent(ZAEvents.Install_Referrer.Other_Source, hashMapOf("Source" to referrer, "Referral Place" to referrerSource))
            }
        }
    }

    /**
     * DCMSP mapping; besides its own three values it matches DC_MOBAPP_QR, DC_MENUBAR_ICON and
     * DC_MENUBAR_QR from the DC group.
     */
    private fun trackDCMSPReferrer(referrer: String,referrerSource: String){
        when (referrer) {
            TrackInstallConstants.DC_MSP_MOBAPP_ICON -> {
                trackMobilAppIconEvent(referrer,referrerSource)
            }
            TrackInstallConstants.DC_MSP_FEATURE_STORE_ICON -> {
               TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_Icon)
            }
            TrackInstallConstants.DC_MSP_FEATURE_STORE_QR -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_QR)
            }
            TrackInstallConstants.DC_MOBAPP_QR -> {
                trackMobilAppQREvent(referrer,referrerSource)
            }
            TrackInstallConstants.DC_MENUBAR_ICON -> {
                trackMenuBarIconEvent(referrer,referrerSource)
            }
            TrackInstallConstants.DC_MENUBAR_QR -> {
                trackMenuBarQREvent(referrer,referrerSource)
            }
            else -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Other_Source, hashMapOf("Source" to referrer))
            }
        }
    }
    /**
     * PMP and RAP mapping, using the unprefixed constants; unknown campaigns log Other_Source with
     * only the campaign value.
     */
    private fun trackPMPAndRAPReferrer(referrer: String,referrerSource: String){
        when (referrer) {
            TrackInstallConstants.MOBAPP_QR -> {
                trackMobilAppQREvent(referrer,referrerSource)
            }
            TrackInstallConstants.FEATURE_STORE_QR -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_QR)
            }
            TrackInstallConstants.MENUBAR_QR -> {
                trackMenuBarQREvent(referrer,referrerSource)
            }
            TrackInstallConstants.FEATURE_STORE_ICON -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Feature_Store_Icon)
            }
            TrackInstallConstants.MENUBAR_ICON -> {
                trackMenuBarIconEvent(referrer,referrerSource)
            }
            TrackInstallConstants.MOBAPP_ICON -> {
                trackMobilAppIconEvent(referrer,referrerSource)
            }
            else -> {
                TrackingService.addEvent(ZAEvents.Install_Referrer.Other_Source, hashMapOf("Source" to referrer))
            }
        }
    }

    /**
     * Same three-way split as the other helpers: "cloud" and "op" sources get dedicated events
     * without attributes, and any other source, including empty, gets the generic event carrying
     * both values.
     */
    private fun trackMenuBarIconEvent(referrer: String, referrerSource: String) {
        if (referrerSource == TrackInstallConstants.CLOUD_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Menubar_Icon)
        else if (referrerSource == TrackInstallConstants.OP_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Menubar_Icon)
        else TrackingService.addEvent(ZAEvents.Install_Referrer.Menubar_Icon, hashMapOf("Source" to referrer, "Referral Place" to referrerSource))
    }

    /**
     * QR counterpart of trackMenuBarIconEvent, choosing among the Cloud_, OP_ and generic
     * Menubar_QR events.
     */
    private fun trackMenuBarQREvent(referrer: String,referrerSource: String) {
        if (referrerSource == TrackInstallConstants.CLOUD_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Menubar_QR)
        else if (referrerSource == TrackInstallConstants.OP_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Menubar_QR)
        else TrackingService.addEvent(ZAEvents.Install_Referrer.Menubar_QR, hashMapOf("Source" to referrer, "Referral Place" to referrerSource))
    }

    /**
     * Mobile app icon variant of the same cloud, op or generic split.
     */
    private fun trackMobilAppIconEvent(referrer: String,referrerSource: String) {
        if (referrerSource == TrackInstallConstants.CLOUD_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Mobileapp_Icon)
        else if (referrerSource == TrackInstallConstants.OP_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Mobileapp_Icon)
        else TrackingService.addEvent(ZAEvents.Install_Referrer.Mobileapp_Icon, hashMapOf("Source" to referrer, "Referral Place" to referrerSource))
    }

    /**
     * Mobile app QR variant of the same cloud, op or generic split.
     */
    private fun trackMobilAppQREvent(referrer: String,referrerSource: String) {
        if (referrerSource == TrackInstallConstants.CLOUD_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.Cloud_Mobileapp_QR)
        else if (referrerSource == TrackInstallConstants.OP_REFERRER_SOURCE)
            TrackingService.addEvent(ZAEvents.Install_Referrer.OP_Mobileapp_QR)
        else TrackingService.addEvent(ZAEvents.Install_Referrer.Mobileapp_QR, hashMapOf("Source" to referrer, "Referral Place" to referrerSource))
    }
}
