/*
 * Registers and unregisters this device's push token with the server. Each public entry point
 * first fetches the FCM token asynchronously, then posts device details as JSON to an emsapi
 * endpoint. If that request errors, the same token is retried once against an older action
 * endpoint that takes form properties. Outcomes are recorded through NotificationAccessor's
 * registration flag. The insid returned by registration is kept in shared preferences so that
 * unregistration can send it back. An optional SGSCallListener is told of registration success,
 * and of a 404 failure on a configured non-cloud setup.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.android.volley.Request
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.logIn.SGSCallListener
import com.calvodex.desktopcentral.notifications.framework.NotificationFCMUtility.getFCMDeviceTokenAsync
import com.calvodex.desktopcentral.notifications.framework.NotificationFCMUtility.unregisterFCM
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.NotificationAccessor
import com.calvodex.notificationlibrary.NotificationDeviceTokenReceiver
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object
NotificationAPIHandler {
    // Field names shared by the request bodies; ANDROID_PLATFORM_VALUE is what gets sent under
    // platform.
    private const val MODEL_KEY = "model"
    private const val DEVICE_TOKEN_KEY = "device_token"
    private const val PLATFORM_KEY = "platform"
    private const val OSINFO_KEY = "os_info"
    private const val DEVICE_NAME_KEY = "device_name"
    private const val INSID_KEY = "insid"
    private const val ANDROID_PLATFORM_VALUE = 0
    // Returns at once and continues in callbacks once the token arrives. An empty token is dropped
    // with no event and no listener call. A fetch failure only records a tracking event, so the
    // listener is not called in either case.
    @JvmStatic
    fun registerNotification(context: Context, sgsCallListener: SGSCallListener?) {
        getFCMDeviceTokenAsync(context, NotificationsUtility.getProductCodeForNotification(context), object :
            NotificationDeviceTokenReceiver {
            override fun onTokenFetchSuccess(deviceToken: String) {
                if(deviceToken.isNotEmpty()) {
                    registerNotificationDeviceTokenWithNewAPI(context, deviceToken, sgsCallListener)
                }
            }

            override fun onTokenFetchFailure(exception: Exception) {
                TrackingService.addEvent(ZAEvents.Notification.FCM_DeviceToken_Fetch_Failure,
                    hashMapOf(Pair("Failed while register device token", exception.toString())))
            }
        })
    }
    @JvmStatic
    private fun registerNotificationDeviceTokenWithNewAPI(context: Context, deviceToken: String, sgsCallListener: SGSCallListener?) {
        val requestObject = JSONObject()
        requestObject.put(MODEL_KEY, Build.MANUFACTURER + " " + Build.MODEL)
        requestObject.put(DEVICE_TOKEN_KEY, deviceToken)
        requestObject.put(PLATFORM_KEY, ANDROID_PLATFORM_VALUE)
        requestObject.put(OSINFO_KEY, "Android version " + Build.VERSION.RELEASE + " SDK" + Build.VERSION.SDK_INT)
        var bluetoothDeviceName = Settings.Secure.getString(context.contentResolver,"bluetooth_name")
        if(bluetoothDeviceName == null) bluetoothDeviceName = ""
        requestObject.put(DEVICE_NAME_KEY, bluetoothDeviceName)

        NetworkConnection.getInstance(context).sendEmberRequestPostJSON(Request.Method.POST, object : API {
            override fun success(response: JSONObject?) {
                // Any success response notifies the listener and marks the token registered, even
                // when status is not "Success". Only storing insid depends on status.
                sgsCallListener?.onSGSInitialiseSuccess()
               val status = response?.optString("status", "")
                NotificationAccessor.setNotificationTokenRegistrationStatus(context, true);
                // status is null when response is null, and Kotlin's nullable equals then returns
                // false, so nothing is stored.
                if(status.equals("Success", ignoreCase = true)) {
                    response?.let {
                        // The has and isNull checks skip a missing key or a JSON null. The stored
                        // value is read back by unregisterNotificationDeviceTokenWithNewAPI.
                        if(it.has(INSID_KEY) && !it.isNull(INSID_KEY)) {
                            val insId = response.optString(INSID_KEY)
                            SharedPrefHelper.putString(context, R.string.dc_mobileapp_notification_token_registered_cloud_ins_id, insId)
                        }
                    }
                }
            }

            override fun error(error: ErrorObject?) {
                // Every error, 404 included, first retries through the old endpoint with the same
                // token, then records the failure.
                registerNotificationDeviceTokenWithOldAPI(context, deviceToken)
                val taskMap: HashMap<String, String> = HashMap()
                // The tracking map has one entry keyed by the error code text. A null error gives
                // the key "null" and the value "Unknown Error".
                taskMap[error?.errorCode.toString()] = error?.actualError?: "Unknown Error"

                val prefHandler = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
                val isSGSConfigured = prefHandler.getBoolean(context.getString(R.string.is_sgs_configured), false)
                // The listener hears of failure only when SGS is configured, the status code is
                // 404 and the connection is not cloud. On any other error it gets no callback at
                // all.
                if(isSGSConfigured && (error != null && error.statusCode == 404) && !Utilities.isCloudConnection(context)) {
                    TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_404_Error_For_Api)
                    sgsCallListener?.onSGSInitialiseFailed(error)
                }

                TrackingService.addEvent(ZAEvents.Notification.Notification_Device_Token_Register_Error, taskMap)
            }
        }, "emsapi/notification/register", "", "application/registrationResponse.v1+json", requestObject, false)
    }
    @Deprecated("API is changed in server (build no > 10.1.2232.01). Use the new device token register method - registerDeviceForNewNotification()")
    @JvmStatic
    private fun registerNotificationDeviceTokenWithOldAPI(context: Context, deviceToken: String) {
        val requestProperties: HashMap<String, String> = HashMap()
        requestProperties[MODEL_KEY] = Build.MANUFACTURER + " " + Build.MODEL
        requestProperties[DEVICE_TOKEN_KEY] = deviceToken
        var bluetoothDeviceName = Settings.Secure.getString(context.contentResolver,"bluetooth_name")
        if(bluetoothDeviceName == null) bluetoothDeviceName = ""
        requestProperties[DEVICE_NAME_KEY] = bluetoothDeviceName

        NetworkConnection.getInstance(context)
            .sendActionRequest(Enums.RequestMethod.POST, object : API {
                override fun success(response: JSONObject?) {
                    NotificationAccessor.setNotificationTokenRegistrationStatus(context, true);
                }

                override fun error(error: ErrorObject?) {
                    val taskMap: HashMap<String, String> = HashMap()
                    taskMap[error?.errorCode.toString()] = error?.actualError?: "Unknown Error"
                    TrackingService.addEvent(ZAEvents.Notification.Notification_Device_Token_Register_Error, taskMap)
                }
            }, "notification/register/android", requestProperties, false, false)
    }
    @JvmStatic
    fun unRegisterNotification(context: Context) {
        getFCMDeviceTokenAsync(context, NotificationsUtility.getProductCodeForNotification(context), object :
            NotificationDeviceTokenReceiver {
            override fun onTokenFetchSuccess(deviceToken: String) {
                if(deviceToken.isNotEmpty()) {
                    unregisterNotificationDeviceTokenWithNewAPI(context, deviceToken)
                    unregisterFCM(context,
                        NotificationsUtility.getProductCodeForNotification(context)) {
                            TrackingService.addEvent(ZAEvents.Notification.FCM_Unregister_DeviceToken_Failure,
                                hashMapOf(Pair("EX - unregisterFCMDeviceToken", it.toString())))
                        }
                }
            }

            override fun onTokenFetchFailure(exception: Exception) {
                TrackingService.addEvent(ZAEvents.Notification.FCM_DeviceToken_Fetch_Failure,
                    hashMapOf(Pair("Failed while unregister device token", exception.toString())))
            }
        })
    }
    @JvmStatic
    private fun unregisterNotificationDeviceTokenWithNewAPI(context: Context, deviceToken: String) {
        val requestObject = JSONObject()
        requestObject.put(MODEL_KEY, Build.MANUFACTURER + " " + Build.MODEL)
        requestObject.put(DEVICE_TOKEN_KEY, deviceToken)
        requestObject.put(PLATFORM_KEY, ANDROID_PLATFORM_VALUE)
        requestObject.put(OSINFO_KEY, "Android version " + Build.VERSION.RELEASE + " SDK" + Build.VERSION.SDK_INT)
        val insId = SharedPrefHelper.getInstance(context).getString(context.getString(R.string.dc_mobileapp_notification_token_registered_cloud_ins_id), "")
        if(!insId.isNullOrEmpty()) {
            requestObject.put(INSID_KEY, insId)
        }

        NetworkConnection.getInstance(context).sendEmberRequestPostJSON(Request.Method.POST, object : API {
            override fun success(response: JSONObject?) {
                val status = response?.optString("status", "")
                // Success clears the registration flag whatever status says.
                NotificationAccessor.setNotificationTokenRegistrationStatus(context, false);
            }

            override fun error(error: ErrorObject?) {
                // Errors fall back to the old notification/unregister endpoint, which receives
                // only the token.
                unregisterNotificationDeviceTokenWithOldAPI(context, deviceToken)
                val taskMap: HashMap<String, String> = HashMap()
                taskMap[error?.errorCode.toString()] = error?.actualError?: "Unknown Error"
                TrackingService.addEvent(ZAEvents.Notification.Notification_Device_Token_Unregister_Error, taskMap)
            }
        }, "emsapi/notification/unregister", "", "application/unRegistrationResponse.v1+json", requestObject, false)
    }
    @Deprecated("API is changed in server (build no > 10.1.2232.01). Use the new device token unregister method - unregisterDeviceForNewNotification()")
    @JvmStatic
    private fun unregisterNotificationDeviceTokenWithOldAPI(context: Context, deviceToken: String) {
        // Only the token is sent. Success clears the registration flag, and errors are tracked
        // with no further fallback.
        val requestProperties: HashMap<String, String> = HashMap()
        requestProperties[DEVICE_TOKEN_KEY] = deviceToken
        NetworkConnection.getInstance(context)
            .sendActionRequest(Enums.RequestMethod.POST, object : API {
                override fun success(response: JSONObject?) {
                    NotificationAccessor.setNotificationTokenRegistrationStatus(context, false);
                }

                override fun error(error: ErrorObject?) {
                    val taskMap: HashMap<String, String> = HashMap()
                    taskMap[error?.errorCode.toString()] = error?.actualError?: "Unknown Error"
                    TrackingService.addEvent(ZAEvents.Notification.Notification_Device_Token_Unregister_Error, taskMap)
                }
            }, "notification/unregister", requestProperties, false, false)
    }

    // Builds the same body as the new register request using literal keys, and accepts a null
    // token. JSONObject.put with a null value removes the key, so device_token is then absent. A
    // JSONException is printed and the partly filled body is returned.
    fun getJSONBodyForRegisteringNotification(context: Context, deviceToken: String?): JSONObject {
        val body = JSONObject()
        try{
            body.put("model", Build.MANUFACTURER+" "+Build.MODEL)
            body.put("device_token", deviceToken)
            body.put("platform", ANDROID_PLATFORM_VALUE)
            body.put("os_info", "Android version "+ Build.VERSION.RELEASE+" SDK"+Build.VERSION.SDK_INT)
            body.put("device_name", if(Settings.Secure.getString(context.contentResolver,"bluetooth_name")!=null) Settings.Secure.getString(context.contentResolver, "bluetooth_name") else "")
        }
        catch (e: JSONException) {e.printStackTrace()
        }
        return body
    }
}
