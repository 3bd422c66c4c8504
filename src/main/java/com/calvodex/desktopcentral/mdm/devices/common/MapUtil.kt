/*
 * Fetches a device's location from the MDM server and opens a map screen for it.
 * openMapViewActivity asks getDeviceLocation for the location, which answers through
 * MDMLocationResponse with the first entry of the reply or an ErrorObject. On success, Play
 * Services checks choose the Google map activity, a dialog offering to enable Play Services, or
 * the OpenStreetMap activity. Results are recorded through trackResponse.
 */
package com.calvodex.desktopcentral.mdm.devices.common

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.common.GoogleApiAvailability
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.devices.mapview.GoogleMapViewActivity
import com.calvodex.desktopcentral.mdm.devices.mapview.OSMMapViewActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.trackResponse
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMTrackingResponse.FAILURE
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMTrackingResponse.SUCCESS
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

object MapUtil {

    /**
     * showError only decides whether a failed fetch shows a snackbar; the failure is tracked
     * either way.
     */
    fun openMapViewActivity(context: Context, deviceData: MDMDeviceModel, showError: Boolean) {
        getDeviceLocation(context, deviceData.deviceId, object: MDMLocationResponse{
            override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                // Success is recorded as soon as a location arrives, before any map or dialog is
                // shown.
                trackResponse(MDMActions.LOCATE_DEVICE, SUCCESS)
                // Installed and enabled opens the Google map; installed but disabled shows the
                // dialog below; not installed records an event and falls back to the OpenStreetMap
                // view.
                if (MDMUtility.checkGooglePlayServiceIsPresent(context)) {
                    if(MDMUtility.checkGooglePlayServicesEnabled(context)){
                        openGmapsActivity(context, deviceData, locationJSON)
                    }
                    else {
                        val message = StringHelper.fromHtml(context.getString(R.string.enable_play_services_dialog_msg))
                        val enableGmapsDialog: AlertDialog = AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.enable_play_services))
                            .setMessage(message)
                            .setNegativeButton(context.getString(R.string.dc_mobileapp_common_continue)) { dialog, which ->
                                dialog.cancel()
                                // Continue shows the same location in the OpenStreetMap view
                                // without enabling Play Services.
                                openOSMMapsActivity(context, deviceData, locationJSON)
                            }
                            .setPositiveButton(context.getString(R.string.dc_mobileapp_mdm_enable)) { dialog, which ->
                                dialog.cancel()
                                // Enable opens the system app details page for the Play Services
                                // package and opens no map; a failure to start that page is only
                                // logged.
                                try {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri: Uri = Uri.fromParts("package", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, null)
                                    intent.data = uri
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    Log.d("Settings-MapView", e.message.toString())
                                }
                            }
                            .create()
                        enableGmapsDialog.show()

                        // Colours are set after show() because the buttons are looked up on the
                        // shown dialog; the null checks skip a missing button.
                        if (enableGmapsDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                            enableGmapsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color))

                        if (enableGmapsDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
                            enableGmapsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.black))
                    }
                }
                else{
                    TrackingService.addEvent(ZAEvents.Play_Services.Google_Play_Services_Not_Available)
                    openOSMMapsActivity(context, deviceData, locationJSON)
                }
            }

            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                if (showError)
                    NetworkConnection
                        .getInstance(context)
                        .errorMessageBuilder
                        .snackBarBuilder(errorObject)

                trackResponse(MDMActions.LOCATE_DEVICE, FAILURE, errorObject)
            }
        })
    }

    /**
     * Differs from openOSMMapsActivity only in the target activity; both send the same extra keys,
     * with the location passed as a JSON string.
     */
    fun openGmapsActivity(context: Context, deviceData: MDMDeviceModel, locationJSON: JSONObject){
        val intent = Intent(context, GoogleMapViewActivity::class.java)
        intent.putExtra("deviceName", deviceData.deviceName)
        intent.putExtra("devicePlatform", deviceData.platformType.platformId)
        intent.putExtra("deviceId", deviceData.deviceId)
        intent.putExtra("deviceData", deviceData)
        intent.putExtra("locationData", locationJSON.toString())
        context.startActivity(intent)
    }

    fun openOSMMapsActivity(context: Context, deviceData: MDMDeviceModel, locationJSON: JSONObject){
        val intent = Intent(context, OSMMapViewActivity::class.java)
        intent.putExtra("deviceName", deviceData.deviceName)
        intent.putExtra("devicePlatform", deviceData.platformType.platformId)
        intent.putExtra("deviceId", deviceData.deviceId)
        intent.putExtra("deviceData", deviceData)
        intent.putExtra("locationData", locationJSON.toString())
        context.startActivity(intent)
    }

    /**
     * Asks for the device's locations with last_known set to "true". Every outcome, whether the
     * first entry, an empty list, a parse exception or a request error, goes to the given
     * listener.
     */
    fun getDeviceLocation(context: Context, deviceID: String, mdmLocationResponse: MDMLocationResponse) {

        val route = "mdm/devices/$deviceID/locations"
        val params = hashMapOf("last_known" to "true")

        NetworkConnection
            .getInstance(context)
            .sendEmberRequest(object : API {
                override fun success(json: JSONObject) {
                    try {
                        // A missing or non-array "locations" key throws and is reported as
                        // UNKNOWN_ERROR by the catch below.
                        val locationsArray = json.getJSONArray("locations")
                        if (locationsArray.length() != 0) {
                            // Only the first entry is passed on. If it is not a JSON object, the
                            // null from optJSONObject fails this non-null declaration, and the
                            // catch reports UNKNOWN_ERROR.
                            val locationsJsonObject: JSONObject = locationsArray.optJSONObject(0)
                            // The callback runs inside the try, so an exception it throws is also
                            // reported as a failure to the same listener.
                            mdmLocationResponse.onLocationFetchSuccess(locationsJsonObject)
                        } else {
                            // An empty list is reported as a failure but is not tracked here,
                            // unlike the exception and error paths.
                            mdmLocationResponse.onLocationFetchFailure(ErrorObject.MDM_LOCATION_FETCH_ERROR)
                        }
                    } catch (e: Exception) {
                        val errorObject = ErrorObject.UNKNOWN_ERROR
                        errorObject.actualError = e.toString()
                        mdmLocationResponse.onLocationFetchFailure(errorObject)
                        trackResponse(MDMActions.LOCATE_DEVICE, FAILURE, errorObject)
                    }
                }

                override fun error(errorObject: ErrorObject) {
                    // Request errors are forwarded unchanged and tracked as a failed locate.
                    mdmLocationResponse.onLocationFetchFailure(errorObject)
                    trackResponse(MDMActions.LOCATE_DEVICE, FAILURE, errorObject)
                }
            }, route, params, false, false)
    }
}
