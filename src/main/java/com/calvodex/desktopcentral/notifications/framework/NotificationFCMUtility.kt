/*
 * Keeps one FirebaseApp per product and hosting variant in private nullable fields, creates them
 * from a product code, and uses them to fetch or invalidate that product's FCM device token. Setup
 * for a product code always fills both the on-premise and the Cloud instance of that product
 * family. Token fetching picks only the instance that matches the exact code, while unregistering
 * covers both instances of the family. initializeFirebaseApp must run before the other calls for
 * the same family: until then the fields are null, each ?.let skips its call, and no callback
 * fires. Every public method catches exceptions, logs them and reports a failure event to
 * TrackingService instead of rethrowing.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseApp
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants.NotificationFCMEnums.*
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.NotificationAccessor
import com.calvodex.notificationlibrary.NotificationDeviceTokenReceiver
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

/**
 * Notification Manager initializes FCM overall and maintains the app instances of all the products.
 * Also gets the FCM device token based on the logged-in product's senderID.
 */
object NotificationFCMUtility {

    /**
     * Each pair holds the on-premise and Cloud instances of one product family; a field stays null
     * until initializeFirebaseApp runs with a code from that family.
     */
    private var ecFirebaseApp: FirebaseApp? = null
    private var ecCloudFirebaseApp: FirebaseApp? = null
    private var ecMSPFirebaseApp: FirebaseApp? = null
    private var ecMSPCloudFirebaseApp: FirebaseApp? = null
    private var pmpFirebaseApp: FirebaseApp? = null
    private var pmpCloudFirebaseApp: FirebaseApp? = null
    private var rapFirebaseApp: FirebaseApp? = null
    private var rapCloudFirebaseApp: FirebaseApp? = null

    // Initialise NotificationFCM
    @JvmStatic
    fun initializeFirebaseApp(context: Context, productCode: String) {
        // An exception here, including a missing string resource in context.getString, is caught
        // below; if the first instance of a pair is built and the second throws, the first field
        // keeps its new value and the second keeps its old one.
        try{
            // Either code of a family builds both instances, so initializing with ECCloud.code
            // also sets ecFirebaseApp; a code matching no branch changes nothing and logs nothing.
            if (productCode == NotificationFCMConstants.NotificationFCMEnums.EC.code || productCode == NotificationFCMConstants.NotificationFCMEnums.ECCloud.code) {
                // The API key is a string resource id resolved through the context, and the unique
                // app name keeps each product's FirebaseApp distinct, so several can live in one
                // process.
                ecFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    EC.projectId,
                    EC.appId,
                    context.getString(EC.apikey),
                    EC.uniqueFirebaseAppName
                )
                ecCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    ECCloud.projectId,
                    ECCloud.appId,
                    context.getString(ECCloud.apikey),
                    ECCloud.uniqueFirebaseAppName
                )
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.code) {
                ecMSPFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    ECMSP.projectId,
                    ECMSP.appId,
                    context.getString(ECMSP.apikey),
                    ECMSP.uniqueFirebaseAppName
                )
                ecMSPCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    ECMSPCloud.projectId,
                    ECMSPCloud.appId,
                    context.getString(ECMSPCloud.apikey),
                    ECMSPCloud.uniqueFirebaseAppName
                )
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.PMPCloud.code) {
                pmpFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    PMP.projectId,
                    PMP.appId,
                    context.getString(PMP.apikey),
                    PMP.uniqueFirebaseAppName
                )
                pmpCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    PMPCloud.projectId,
                    PMPCloud.appId,
                    context.getString(PMPCloud.apikey),
                    PMPCloud.uniqueFirebaseAppName
                )
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.RAPCloud.code) {
                rapFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    RAP.projectId,
                    RAP.appId,
                    context.getString(RAP.apikey),
                    RAP.uniqueFirebaseAppName
                )
                rapCloudFirebaseApp = NotificationAccessor.initFirebaseApp(
                    context,
                    RAPCloud.projectId,
                    RAPCloud.appId,
                    context.getString(RAPCloud.apikey),
                    RAPCloud.uniqueFirebaseAppName
                )
            }
        } catch (e: Exception) {
            // The failure is logged and tracked but not rethrown, so the caller cannot see it and
            // later token calls for this family find null fields and do nothing.
            Log.d("Err - FCM initializeApp", e.toString())
            val data: HashMap<String, String> = HashMap()
            data.put("EX - initializeFirebaseApp", e.toString())
            TrackingService.addEvent(ZAEvents.Notification.Firebase_InitializeApp_Failure, data)
        }
    }

    /**
     * Gets the token for exactly one instance, unlike the other methods, which handle both
     * instances of a family; the result arrives only through receiver. For example, after
     * initializeFirebaseApp with PMP.code, a call with PMPCloud.code still works because
     * pmpCloudFirebaseApp was set too, but a call before any initialization reaches no branch body
     * and the receiver is never called.
     */
    @JvmStatic
    fun getFCMDeviceTokenAsync(
        context: Context,
        productCode: String,
        receiver: NotificationDeviceTokenReceiver
    ) {
        try {
            if (productCode == NotificationFCMConstants.NotificationFCMEnums.EC.code) {
                ecFirebaseApp?.let {
                    // The instance and the sender ID come from the same enum entry, and each
                    // branch below keeps that pairing.
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        EC.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECCloud.code) {
                ecCloudFirebaseApp?.let {
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        ECCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSP.code) {
                ecMSPFirebaseApp?.let {
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        ECMSP.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.code) {
                ecMSPCloudFirebaseApp?.let {
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        ECMSPCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMP.code) {
                pmpFirebaseApp?.let {
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        PMP.senderId, "FCM", receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMPCloud.code) {
                pmpCloudFirebaseApp?.let {
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        PMPCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAP.code) {
                rapFirebaseApp?.let {
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        RAP.senderId,
                        "FCM",
                        receiver
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAPCloud.code) {
                rapCloudFirebaseApp?.let {
                    NotificationAccessor.fetchFCMDeviceTokenAsync(
                        context,
                        it,
                        RAPCloud.senderId,
                        "FCM",
                        receiver
                    )
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while starting the fetch land here;
            // receiver.onTokenFetchFailure is not called from this block, so the receiver hears
            // nothing about them.
            Log.d("Ex-FCM getDevTokenAsync", e.toString())
            val data: HashMap<String, String> = HashMap()
            data.put("EX - getFCMDeviceTokenAsync", e.toString())
            TrackingService.addEvent(ZAEvents.Notification.FCM_DeviceToken_Fetch_Failure, data)
        }
    }

    /**
     * Invalidates the tokens of both instances of the family that productCode belongs to. The same
     * successHandler and errorHandler are handed to each call, so a caller may be notified once
     * per initialized instance. Both handlers default to null.
     */
    @JvmStatic
    fun unregisterFCM(
        context: Context, productCode: String, successHandler: (() -> Unit)? = null,
        errorHandler: ((Exception) -> Unit)? = null
    ) {
        // An exception thrown by the first invalidation skips the second instance of the pair.
        try {
            if (productCode == NotificationFCMConstants.NotificationFCMEnums.EC.code || productCode == NotificationFCMConstants.NotificationFCMEnums.ECCloud.code) {
                ecFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        EC.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
                ecCloudFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        ECCloud.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.code) {
                ecMSPFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        ECMSP.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
                ecMSPCloudFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        ECMSPCloud.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.PMP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.PMPCloud.code) {
                pmpFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        PMP.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
                pmpCloudFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        PMPCloud.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
            } else if (productCode == NotificationFCMConstants.NotificationFCMEnums.RAP.code || productCode == NotificationFCMConstants.NotificationFCMEnums.RAPCloud.code) {
                rapFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        RAP.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
                rapCloudFirebaseApp?.let {
                    NotificationAccessor.invalidateFCMDeviceToken(
                        context,
                        it,
                        RAPCloud.senderId,
                        "FCM",
                        successHandler,
                        errorHandler
                    )
                }
            }
        }catch (e:Exception){
            // The catch block does not call errorHandler; a failure that is thrown rather than
            // passed to the handlers reaches only the log and the tracking event.
            Log.d("Ex-FCM invalidate token", e.toString())
            val data: HashMap<String, String> = HashMap()
            data.put("EX - unregisterFCMDeviceToken", e.toString())
            TrackingService.addEvent(ZAEvents.Notification.FCM_Unregister_DeviceToken_Failure, data)
        }
    }

    /**
     * Fetches the token for the product code that NotificationsUtility gives for this activity and
     * shows it in a dialog. If the token fetch fails, or the matching FirebaseApp was never
     * initialized, no dialog appears.
     */
    @JvmStatic
    fun showNotificationDeviceTokenInAlertDialog(activity: Activity) {
        getFCMDeviceTokenAsync(
            activity,
            NotificationsUtility.getProductCodeForNotification(activity),
            object : NotificationDeviceTokenReceiver {
                override fun onTokenFetchSuccess(token: String) {
                    // The dialog is built inside runOnUiThread because the receiver may be called
                    // on a thread other than the main one, and views must be touched on the UI
                    // thread.
                    activity.runOnUiThread {
                        val alertDialog: android.app.AlertDialog =
                            android.app.AlertDialog.Builder(activity)
                                .setMessage(token)
                                .setTitle("Notification Device token")
                                .setPositiveButton("OK", null)
                                .setCancelable(true).create()

                        // show() must come before getButton, because an AlertDialog builds its
                        // buttons only when it is shown; before that getButton returns null.
                        alertDialog.show()
                        //set the positive button color
                        if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.alert_dialog_btn_blue_color
                                )
                            );
                        }
                        try { // making the message selectable is best effort; failures are ignored
                            // The window!! or the lookup of android.R.id.message can fail on an
                            // unusual dialog layout, and the empty catch below keeps such a
                            // failure from breaking the dialog.
                            val messageTextView =
                                alertDialog.window!!.decorView.findViewById<TextView>(android.R.id.message)
                            // A selectable message lets the user copy the token text out of the
                            // dialog.
                            messageTextView.setTextIsSelectable(true)
                        } catch (ignore: Exception) {
                        }
                    }
                }

                // Failures are ignored here, so the user sees no dialog and no error.
                override fun onTokenFetchFailure(exception: Exception) {
                }

            })
    }
}
