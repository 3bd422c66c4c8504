/*
 * Runs device-management actions on one device from the app. sendMDMActionRequest picks the path
 * for each action and platform: post at once, show a standard yes/no AlertDialog, or show a
 * layout-based Dialog that gathers extra fields. Every path ends in a POST to
 * mdm/devices/<id>/actions/<endpoint> through NetworkConnection, either with no body or with a
 * JSON body. Several actions go through AuthUtil.authenticationPrompt between confirmation and
 * posting. trackResponse records each stage as an analytics event, and parseMDMResponseJSON turns
 * a server reply into an ErrorObject carrying a user-facing message.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.action

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.AlertDialogView
import com.calvodex.desktopcentral.Common.Data.Error
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Security.AuthResponse
import com.calvodex.desktopcentral.Common.Security.AuthUtil
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import org.json.JSONObject

/**
 * Holds no instance state. All behaviour lives in the companion object and the two nested enums,
 * so callers use MDMActionClass.sendMDMActionRequest without creating an instance.
 */
class MDMActionClass {
    companion object {
        /**
         * Entry point for an action picked on one device. It builds the relative URL, records
         * INITIATED for every action, and then routes by action. SCAN and LOCATE_DEVICE post
         * immediately. The yes/no group goes to buildConfirmationDialog. Actions that need input
         * go to buildCustomConfirmationDialog. REMOTE_LOCK and COMPLETE_WIPE split by platform in
         * opposite directions. ADDITIONAL_LOST_MODE_DATA is the only constant that falls into the
         * empty else branch, so for it only the INITIATED event is recorded. When
         * onActionConfirmationListener is not null, it is invoked on the confirmed path just
         * before the request is sent.
         */
        fun sendMDMActionRequest(
            context: Context,
            mdmAction: MDMActions,
            mdmActionListener: MDMActionListener,
            deviceData: MDMDeviceModel,
            onActionConfirmationListener: (() -> Unit)?
        ) {
            // For a deviceId of 42 and SCAN, the result is mdm/devices/42/actions/scan. For
            // RESUME_KIOSK the last segment is re_apply_kiosk. The second lost-mode step later
            // reuses this URL, built from ENABLE_LOST_MODE's endpoint, unchanged.
            val url =
                "mdm/devices/${deviceData.deviceId}/actions/${mdmAction.endpoint}"
            // Recorded before any dialog appears, so an action the user then cancels still counts
            // as initiated, with no matching CONFIRMED event.
            trackResponse(mdmAction, MDMTrackingResponse.INITIATED)
            when (mdmAction) {
                // These two have no confirmation step. The listener and the CONFIRMED event fire
                // immediately, and the request goes out with no body.
                MDMActions.SCAN,
                MDMActions.LOCATE_DEVICE -> {
                    // The listener runs before tracking and posting, keeping the same order as the
                    // dialog paths, where the listener also precedes the post.
                    onActionConfirmationListener?.invoke()
                    trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                    sendMDMActionReqPost(context, mdmAction, mdmActionListener, url, deviceData.deviceName)
                }
                // Plain yes/no confirmation. buildConfirmationDialog decides which of these also
                // need additional authentication before the post.
                MDMActions.CLEAR_PASSCODE,
                MDMActions.REMOTE_ALARM,
                MDMActions.RESTART,
                MDMActions.CORPORATE_WIPE,
                MDMActions.SHUTDOWN,
                MDMActions.REMOTE_CONTROL,
                MDMActions.REMOTE_VIEW -> {
                    buildConfirmationDialog(
                        context,
                        mdmAction,
                        mdmActionListener,
                        url,
                        deviceData.deviceName,
                        deviceData.platformType,
                        deviceData.isActivationLockEnabled,
                        onActionConfirmationListener
                    )
                }

                MDMActions.REMOTE_LOCK -> {
                    // On iOS the lock dialog collects an optional lock message and contact number
                    // and sends them as JSON. Other platforms get the plain yes/no dialog and send
                    // no body.
                    if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                        buildCustomConfirmationDialog(
                            context,
                            mdmAction,
                            mdmActionListener,
                            url,
                            deviceData.deviceName,
                            deviceData.userEmail,
                            onActionConfirmationListener
                        )
                    } else {
                        buildConfirmationDialog(
                            context,
                            mdmAction,
                            mdmActionListener,
                            url,
                            deviceData.deviceName,
                            deviceData.platformType,
                            deviceData.isActivationLockEnabled,
                            onActionConfirmationListener
                        )
                    }
                }

                MDMActions.COMPLETE_WIPE -> {
                    // This is the opposite split to REMOTE_LOCK. iOS gets the plain dialog, whose
                    // wording depends on activation lock. Other platforms get the custom dialog
                    // with the SD card wipe choice and a JSON body.
                    if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                        buildConfirmationDialog(
                            context,
                            mdmAction,
                            mdmActionListener,
                            url,
                            deviceData.deviceName,
                            deviceData.platformType,
                            deviceData.isActivationLockEnabled,
                            onActionConfirmationListener
                        )
                    } else {
                        buildCustomConfirmationDialog(
                            context,
                            mdmAction,
                            mdmActionListener,
                            url,
                            deviceData.deviceName,
                            deviceData.userEmail,
                            onActionConfirmationListener
                        )
                    }
                }
                // These always need input fields, so they use the custom dialog on every platform.
                // userEmail is only read by the second lost-mode step, where it is shown in the
                // checkbox label.
                MDMActions.RESET_PASSCODE,
                MDMActions.ENABLE_LOST_MODE,
                MDMActions.DISABLE_LOST_MODE,
                MDMActions.PAUSE_KIOSK,
                MDMActions.RESUME_KIOSK -> {
                    buildCustomConfirmationDialog(
                        context,
                        mdmAction,
                        mdmActionListener,
                        url,
                        deviceData.deviceName,
                        deviceData.userEmail,
                        onActionConfirmationListener
                    )
                }
                else -> {

                }
            }
        }

        /**
         * Shows the standard dialog for yes/no actions. Title, message and button texts come from
         * the action's enum resources, except in two iOS cases chosen here. The positive button
         * records CONFIRMED. It then posts directly or, for the five sensitive actions, only after
         * AuthUtil reports success. The negative button only cancels. Every request from this
         * dialog goes out with no body through sendMDMActionReqPost.
         */
        private fun buildConfirmationDialog(
            context: Context,
            mdmAction: MDMActions,
            mdmActionListener: MDMActionListener,
            url: String,
            deviceName: String,
            devicePlatform: MDMEnumTypes.DevicePlatformType,
            isActivationLockEnabled: Boolean,
            onActionConfirmationListener: (() -> Unit)?
        ) {

            // Texts and buttons are configured first. Nothing is displayed until show() is called
            // near the end of this method.
            val dialog = AlertDialogView.DcAlertDialog(context)
            // Each of positiveText and negativeText is assigned exactly once in every branch
            // below, so both can be val without an initial value.
            val positiveText: String
            val negativeText: String
            // Only iOS complete wipe overrides the enum texts. Its wording then depends on whether
            // activation lock is enabled on the device.
            if (mdmAction == MDMActions.COMPLETE_WIPE && devicePlatform == MDMEnumTypes.DevicePlatformType.IOS) {
                // With activation lock on, the title does not name the device, and the buttons
                // read wipe/cancel instead of yes/no.
                if (isActivationLockEnabled) {
                    dialog.setTitle(context.getString(R.string.dc_mobileapp_mdm_activation_lock_enabled))
                    dialog.setMessage(
                        context.getString(
                            R.string.dc_mobileapp_mdm_complete_wipe_ios_activation_lock_content
                        )
                    )
                    positiveText = context.getString(R.string.dc_mobileapp_mdm_wipe_device)
                    negativeText = context.getString(R.string.dc_mobileapp_common_cancel)
                } else {
                    // The title is the wipe title, a space, then the device name, for example
                    // "<wipe title> Lab-01".
                    dialog.setTitle(context.getString(R.string.dc_mobileapp_mdm_complete_wipe_title) + " " + deviceName)
                    dialog.setMessage(
                        context.getString(
                            R.string.dc_mobileapp_mdm_complete_wipe_ios_content
                        )
                    )
                    positiveText = context.getString(R.string.dc_mobileapp_common_yes)
                    negativeText = context.getString(R.string.dc_mobileapp_common_no)
                }
            } else {
                // All other actions, including non-iOS complete wipe when it reaches here, use the
                // enum's title, content and button resources.
                dialog.setTitle(context.getString(mdmAction.titleMsg))
                // Only iOS remote view replaces the enum content with an iOS-specific message.
                // REMOTE_CONTROL keeps its enum content even on iOS.
                if (mdmAction == MDMActions.REMOTE_VIEW && devicePlatform == MDMEnumTypes.DevicePlatformType.IOS) {
                    dialog.setMessage(context.getString(R.string.dc_mdm_rc_ios_content))
                } else {
                    dialog.setMessage(context.getString(mdmAction.contentMsg))
                }
                positiveText = context.getString(mdmAction.positiveBtnTxt)
                negativeText = context.getString(mdmAction.negativeBtnTxt)
            }

            // Cancelling records no tracking event and never calls the confirmation listener or
            // the network.
            dialog.setNegativeButton(negativeText) { di, _ ->
                di.cancel()
            }
            // The dialog is closed first, before the CONFIRMED event and before any authentication
            // prompt appears.
            dialog.setPositiveButton(positiveText) { di, _ ->
                di?.cancel()
                // CONFIRMED is recorded on the button press itself. It is recorded even when the
                // authentication that follows fails, so the counts of confirmed and auth-success
                // events can differ.
                trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                // Sensitive actions need an additional authentication before the request is sent
                if (mdmAction == MDMActions.CLEAR_PASSCODE || mdmAction == MDMActions.CORPORATE_WIPE
                    || mdmAction == MDMActions.COMPLETE_WIPE || mdmAction == MDMActions.REMOTE_CONTROL
                    || mdmAction == MDMActions.REMOTE_VIEW
                ) {
                    // Among the actions routed to this dialog, REMOTE_ALARM, RESTART, SHUTDOWN and
                    // non-iOS REMOTE_LOCK skip this prompt. All others reach the network only from
                    // success() below.
                    AuthUtil.authenticationPrompt(
                        context,
                        object : AuthResponse {
                            // Records the auth success event, then runs the same sequence as the
                            // unauthenticated branch: listener first, then the body-less post.
                            override fun success() {
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS
                                )
                                onActionConfirmationListener?.invoke()
                                sendMDMActionReqPost(
                                    context,
                                    mdmAction,
                                    mdmActionListener,
                                    url,
                                    deviceName,
                                )

                            }
                            // A null error is tracked as "Unknown error" under the actual_error
                            // key. The error and this same callback object are then passed to
                            // AuthUtil.handleUserCancelError. Nothing is posted from this method.
                            override fun error(error: String?) {
                                val props: HashMap<String, String> = hashMapOf()
                                props["actual_error"] = error ?: "Unknown error"
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
                                    customProps = props
                                )
                                AuthUtil.handleUserCancelError(error, context, this)
                            }
                        }
                    )
                } else {
                    // Actions that need no extra authentication post right after the listener
                    // runs.
                    onActionConfirmationListener?.invoke()
                    sendMDMActionReqPost(context, mdmAction, mdmActionListener, url, deviceName)
                }
            }

            // show() returns the displayed dialog, and the buttons are looked up from it. Each
            // getButton result is null-checked before its text colour is set, positive from
            // alert_dialog_btn_blue_color and negative from alert_dialog_btn_black_color.
            val alert = dialog.show()
            if (alert.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                alert.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.alert_dialog_btn_blue_color
                        )
                    )
            if (alert.getButton(AlertDialog.BUTTON_NEGATIVE) != null)
                alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.alert_dialog_btn_black_color
                        )
                    )
        }

        /**
         * Shows the layout-based dialog for actions that need input. Title, content and buttons
         * come from the action, and showFieldsBasedOnAction reveals that action's fields. The
         * positive handler validates, builds a JSON body, dismisses, and posts after additional
         * authentication, except for REMOTE_LOCK, which posts directly, and ENABLE_LOST_MODE,
         * which only moves on. ENABLE_LOST_MODE and ADDITIONAL_LOST_MODE_DATA call this method
         * again to move between the two lost-mode steps, carrying lostModeMsgTxt and contactNo
         * across. The empty defaults start a fresh first step.
         */
        private fun buildCustomConfirmationDialog(
            context: Context,
            mdmAction: MDMActions,
            mdmActionListener: MDMActionListener,
            url: String,
            deviceName: String,
            userEmail: String,
            onActionConfirmationListener: (() -> Unit)?,
            lostModeMsgTxt: String = "",
            contactNo: String = ""
        ) {
            // Mutable copies captured by the click listeners. Step one writes them from its
            // fields, and both steps pass them into the other step's new dialog.
            var lostModeMsg: String = lostModeMsgTxt
            var contactNumber: String = contactNo
            // Each call inflates a new Dialog and layout. Every step therefore starts from the
            // layout's defaults plus whatever showFieldsBasedOnAction sets.
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.mdm_action_dialog)
            val titleView = dialog.findViewById<TextView>(R.id.titleMsg)
            val contentView = dialog.findViewById<TextView>(R.id.contentMsg)
            // The button ids are resolved from a different package's R class than the other views.
            // findViewById returns null if the inflated layout lacks them, and the later text
            // assignment would then fail.
            val positiveButton = dialog.findViewById<TextView>(com.zoho.assist.R.id.positive_button)
            val negativeButton = dialog.findViewById<TextView>(com.zoho.assist.R.id.negative_button)
            // Only complete wipe appends the device name to the title, for example "<title>
            // Lab-01".
            if (mdmAction == MDMActions.COMPLETE_WIPE) {
                titleView.text = context.getString(mdmAction.titleMsg) + " " + deviceName
            } else {
                titleView.text = context.getString(mdmAction.titleMsg)
            }
            contentView.text = context.getString(mdmAction.contentMsg)
            // Replaces the enum content with an HTML-rendered lock message. This dialog is reached
            // for REMOTE_LOCK only on iOS.
            if (mdmAction == MDMActions.REMOTE_LOCK) {
                val remoteLockStrFromResource = context.getString(
                    R.string.dc_mobileapp_mdm_remote_lock_ios
                )
                contentView.text = StringHelper.fromHtml(remoteLockStrFromResource)
            }
            positiveButton.text = context.getString(mdmAction.positiveBtnTxt)
            negativeButton.text = context.getString(mdmAction.negativeBtnTxt)
            // Declared once and shared by the branches and their auth callbacks. Every branch that
            // reads it first assigns a new JSONObject, so a press that fails validation and is
            // repeated starts from an empty body.
            lateinit var jsonObject: JSONObject
            // Fields are shown and prefilled before show(), using the carried values, so going
            // back from step two restores what step one held.
            showFieldsBasedOnAction(
                context,
                dialog,
                mdmAction,
                userEmail,
                lostModeMsg,
                contactNumber
            )
            // Each branch validates its own fields. When a required value is empty, it sets an
            // error on that field and returns from the listener, leaving the dialog open.
            positiveButton.setOnClickListener {
                when (mdmAction) {
                    // No additional authentication here. After dismissing, the listener runs and
                    // the JSON post goes out immediately.
                    MDMActions.REMOTE_LOCK -> {
                        trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                        jsonObject = JSONObject()
                        val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                        val passcodeEdtTxtView =
                            dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
                        // Keys are added only for non-empty fields, and an all-empty form posts
                        // {}. showFieldsBasedOnAction prefills the message field with default
                        // text, so that text is sent as lock_message unless the user clears it.
                        if (msgEdtTxt.text.isNotEmpty()) {
                            jsonObject.put("lock_message", msgEdtTxt.text.toString())
                        }
                        // For this action, showFieldsBasedOnAction relabels the passcode field as
                        // a numeric contact number, which is why its text goes under phone_number.
                        if (passcodeEdtTxtView.text.isNotEmpty()) {
                            jsonObject.put("phone_number", passcodeEdtTxtView.text.toString())
                        }
                        dialog.dismiss()
                        onActionConfirmationListener?.invoke()
                        sendMDMActionReqPostJSON(
                            context,
                            mdmAction,
                            mdmActionListener,
                            url,
                            jsonObject,
                            deviceName
                        )
                    }

                    // Reached only for non-iOS devices, since iOS complete wipe uses the plain
                    // dialog.
                    MDMActions.COMPLETE_WIPE -> {
                        trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                        jsonObject = JSONObject()
                        val mdmRadioGroup = dialog.findViewById<RadioGroup>(R.id.mdmRadioGroup)
                        // radioBtn1 sends wipe_sd_card false and radioBtn2 sends true. With
                        // neither checked, the key is left out and the body is {}.
                        when (mdmRadioGroup.checkedRadioButtonId) {
                            R.id.radioBtn1 -> {
                                jsonObject.put("wipe_sd_card", false)
                            }

                            R.id.radioBtn2 -> {
                                jsonObject.put("wipe_sd_card", true)
                            }
                        }
                        // Dismissed before the prompt. The confirmation listener and the post run
                        // only inside success().
                        dialog.dismiss()
                        AuthUtil.authenticationPrompt(context, object : AuthResponse {
                            override fun success() {
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS
                                )
                                onActionConfirmationListener?.invoke()
                                sendMDMActionReqPostJSON(
                                    context,
                                    mdmAction,
                                    mdmActionListener,
                                    url,
                                    jsonObject,
                                    deviceName
                                )
                            }

                            override fun error(error: String?) {
                                val props: HashMap<String, String> = hashMapOf()
                                props["actual_error"] = error ?: "Unknown error"
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
                                    customProps = props
                                )
                                AuthUtil.handleUserCancelError(error, context, this)
                            }
                        })
                    }

                    MDMActions.RESET_PASSCODE -> {
                        // CONFIRMED is recorded before validation. Each press rejected for an
                        // empty passcode therefore records another CONFIRMED event, and the same
                        // holds for DISABLE_LOST_MODE, PAUSE_KIOSK and ADDITIONAL_LOST_MODE_DATA.
                        trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                        jsonObject = JSONObject()
                        val passcodeEdtTxtView =
                            dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
                        val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
                        // The new passcode is required. The error appears on the field and the
                        // dialog stays open.
                        if (passcodeEdtTxtView.text.isEmpty()) {
                            passcodeEdtTxtView.error =
                                context.getString(R.string.dc_mobileapp_common_fill_this_field)
                            return@setOnClickListener
                        }
                        // showFieldsBasedOnAction starts this checkbox checked, so
                        // email_sent_to_user is true unless the user unticks it.
                        jsonObject.put("email_sent_to_user", passcodeCheckBox.isChecked)
                        jsonObject.put("passcode", passcodeEdtTxtView.text.toString())
                        dialog.dismiss()
                        AuthUtil.authenticationPrompt(context, object : AuthResponse {
                            override fun success() {
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS
                                )
                                onActionConfirmationListener?.invoke()
                                sendMDMActionReqPostJSON(
                                    context,
                                    mdmAction,
                                    mdmActionListener,
                                    url,
                                    jsonObject,
                                    deviceName
                                )
                            }

                            override fun error(error: String?) {
                                val props: HashMap<String, String> = hashMapOf()
                                props["actual_error"] = error ?: "Unknown error"
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
                                    customProps = props
                                )
                                AuthUtil.handleUserCancelError(error, context, this)
                            }
                        })
                    }

                    // First lost-mode step. It records no CONFIRMED event, builds no body and asks
                    // for no authentication. It only validates and hands the message and contact
                    // number to step two.
                    MDMActions.ENABLE_LOST_MODE -> {
                        val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                        val passcodeEdtTxtView =
                            dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
                        // The message field starts prefilled with default text, so this error
                        // appears only if the user cleared it.
                        if (msgEdtTxt.text.isEmpty()) {
                            msgEdtTxt.error =
                                context.getString(R.string.dc_mobileapp_mdm_reason_for_lostMode)
                            return@setOnClickListener
                        }
                        // Saved into the captured vars before step two is built. The contact
                        // number may be empty, and step two then leaves phone_number out.
                        lostModeMsg = msgEdtTxt.text.toString()
                        contactNumber = passcodeEdtTxtView.text.toString()
                        dialog.dismiss()
                        // Step two receives the same url, built from ENABLE_LOST_MODE's endpoint,
                        // along with the same listener and userEmail, plus the values just read.
                        buildCustomConfirmationDialog(
                            context, MDMActions.ADDITIONAL_LOST_MODE_DATA,
                            mdmActionListener, url,
                            deviceName, userEmail, onActionConfirmationListener,
                            lostModeMsg, contactNumber
                        )
                    }

                    MDMActions.DISABLE_LOST_MODE -> {
                        // Sends only audit_message, which is required.
                        trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                        jsonObject = JSONObject()
                        val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                        if (msgEdtTxt.text.isEmpty()) {
                            msgEdtTxt.error =
                                context.getString(R.string.dc_mobileapp_common_fill_this_field)
                            return@setOnClickListener
                        }
                        jsonObject.put("audit_message", msgEdtTxt.text.toString())
                        dialog.dismiss()
                        AuthUtil.authenticationPrompt(context, object : AuthResponse {
                            override fun success() {
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS
                                )
                                onActionConfirmationListener?.invoke()
                                sendMDMActionReqPostJSON(
                                    context,
                                    mdmAction,
                                    mdmActionListener,
                                    url,
                                    jsonObject,
                                    deviceName
                                )
                            }

                            override fun error(error: String?) {
                                val props: HashMap<String, String> = hashMapOf()
                                props["actual_error"] = error ?: "Unknown error"
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
                                    customProps = props
                                )
                                AuthUtil.handleUserCancelError(error, context, this)
                            }
                        })
                    }

                    MDMActions.PAUSE_KIOSK -> {
                        // remarks is required. re_enter_time is always present, as either -1 or a
                        // millisecond count.
                        trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                        jsonObject = JSONObject()
                        val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                        if (msgEdtTxt.text.isEmpty()) {
                            msgEdtTxt.error =
                                context.getString(R.string.dc_mobileapp_common_fill_this_field)
                            return@setOnClickListener
                        }
                        jsonObject.put("remarks", msgEdtTxt.text.toString())
                        val reEnterTime = dialog.findViewById<EditText>(R.id.timeText)
                        // -1 keeps kiosk paused until resumed; otherwise the delay in milliseconds (default 2 minutes)
                        var mins = -1
                        // The time box is used whenever pauseRadioBtn1 is not checked, including
                        // when neither option is checked. A blank box gives 2 × 60 × 1000 =
                        // 120000, and "5" gives 5 × 60 × 1000 = 300000.
                        if (!dialog.findViewById<RadioButton>(R.id.pauseRadioBtn1).isChecked) {
                            val reTimeTxt = reEnterTime.text.toString()
                            mins = (if (reTimeTxt.isBlank()) 2 else reTimeTxt.toInt()) * 60 * 1000
                        }
                        jsonObject.put("re_enter_time", mins)
                        dialog.dismiss()
                        AuthUtil.authenticationPrompt(context, object : AuthResponse {
                            override fun success() {
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS
                                )
                                onActionConfirmationListener?.invoke()
                                sendMDMActionReqPostJSON(
                                    context,
                                    mdmAction,
                                    mdmActionListener,
                                    url,
                                    jsonObject,
                                    deviceName
                                )
                            }

                            override fun error(error: String?) {
                                val props: HashMap<String, String> = hashMapOf()
                                props["actual_error"] = error ?: "Unknown error"
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
                                    customProps = props
                                )
                                AuthUtil.handleUserCancelError(error, context, this)
                            }
                        })
                    }

                    MDMActions.RESUME_KIOSK -> {
                        // Takes no input. After authentication it posts an empty JSON object.
                        trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                        jsonObject = JSONObject()
                        dialog.dismiss()
                        AuthUtil.authenticationPrompt(context, object : AuthResponse {
                            override fun success() {
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS
                                )
                                onActionConfirmationListener?.invoke()
                                sendMDMActionReqPostJSON(
                                    context,
                                    mdmAction,
                                    mdmActionListener,
                                    url,
                                    jsonObject,
                                    deviceName
                                )
                            }

                            override fun error(error: String?) {
                                val props: HashMap<String, String> = hashMapOf()
                                props["actual_error"] = error ?: "Unknown error"
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
                                    customProps = props
                                )
                                AuthUtil.handleUserCancelError(error, context, this)
                            }
                        })
                    }

                    MDMActions.ADDITIONAL_LOST_MODE_DATA -> {
                        // Second lost-mode step. The message typed here becomes audit_message,
                        // while lock_message and phone_number come from step one through the
                        // captured vars.
                        trackResponse(mdmAction, MDMTrackingResponse.CONFIRMED)
                        jsonObject = JSONObject()
                        val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                        val passcodeEdtTxtView =
                            dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
                        val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
                        val ticketIdEdtTxt = dialog.findViewById<EditText>(R.id.ticketIdEditTxt)
                        // The audit message is required. Step one's message is not carried into
                        // this field.
                        if (msgEdtTxt.text.isEmpty()) {
                            msgEdtTxt.error =
                                context.getString(R.string.dc_mobileapp_common_fill_this_field)
                            return@setOnClickListener
                        }
                        // The field from ticketIdEditTxt is optional. When filled, it must pass
                        // Utilities.checkIfStringIsAlphanumeric, or the press is rejected with an
                        // error on that field.
                        if (ticketIdEdtTxt.text.isNotEmpty() && !Utilities.checkIfStringIsAlphanumeric(
                                ticketIdEdtTxt.text.toString()
                            )
                        ) {
                            ticketIdEdtTxt.error =
                                context.getString(R.string.dc_mobileapp_mdm_lost_mode_passcode_allowed_char)
                            return@setOnClickListener
                        }
                        // Only audit_message and send_email_to_user are always present.
                        // lock_message, passcode, ticket_id and phone_number appear only when
                        // their values are non-empty.
                        jsonObject.put("audit_message", msgEdtTxt.text.toString())
                        if (lostModeMsg.isNotEmpty()) {
                            jsonObject.put("lock_message", lostModeMsg)
                        }
                        if (passcodeEdtTxtView.text.isNotEmpty()) {
                            jsonObject.put("passcode", passcodeEdtTxtView.text.toString())
                        }
                        if (ticketIdEdtTxt.text.isNotEmpty()) {
                            jsonObject.put("ticket_id", ticketIdEdtTxt.text.toString())
                        }
                        if (contactNumber.isNotEmpty()) {
                            jsonObject.put("phone_number", contactNumber)
                        }
                        // The checkbox starts checked in showFieldsBasedOnAction, so
                        // send_email_to_user defaults to true.
                        jsonObject.put("send_email_to_user", passcodeCheckBox.isChecked)
                        dialog.dismiss()
                        AuthUtil.authenticationPrompt(context, object : AuthResponse {
                            override fun success() {
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS
                                )
                                onActionConfirmationListener?.invoke()
                                sendMDMActionReqPostJSON(
                                    context,
                                    mdmAction,
                                    mdmActionListener,
                                    url,
                                    jsonObject,
                                    deviceName
                                )
                            }

                            override fun error(error: String?) {
                                val props: HashMap<String, String> = hashMapOf()
                                props["actual_error"] = error ?: "Unknown error"
                                trackResponse(
                                    mdmAction,
                                    MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
                                    customProps = props
                                )
                                AuthUtil.handleUserCancelError(error, context, this)
                            }
                        })
                    }

                    else -> {}
                }
            }
            // On the first screen of any custom action, the negative button only dismisses.
            // Nothing is tracked, nothing is posted and the listener is not called.
            negativeButton.setOnClickListener {
                when (mdmAction) {
                    MDMActions.REMOTE_LOCK,
                    MDMActions.COMPLETE_WIPE,
                    MDMActions.RESET_PASSCODE,
                    MDMActions.ENABLE_LOST_MODE,
                    MDMActions.DISABLE_LOST_MODE,
                    MDMActions.PAUSE_KIOSK,
                    MDMActions.RESUME_KIOSK
                    -> {
                        dialog.dismiss()
                    }

                    MDMActions.ADDITIONAL_LOST_MODE_DATA -> {
                        // Go back to the first lost mode step with the values entered so far
                        buildCustomConfirmationDialog(
                            context, MDMActions.ENABLE_LOST_MODE,
                            mdmActionListener, url,
                            deviceName, userEmail, onActionConfirmationListener,
                            lostModeMsg, contactNumber
                        )
                        // Dismissed after the step-one dialog has been built and shown, so step
                        // one appears as this one closes.
                        dialog.dismiss()
                    }

                    else -> {}
                }
            }
            // None of the listeners above can fire before this call.
            dialog.show()
        }

        /**
         * Reveals and configures the layout's optional containers for one action. Containers not
         * named in a branch keep whatever state the layout gives them. The empty defaults for
         * lostModeMsg and contactNo give a fresh dialog the standard prefill, while carried values
         * restore what step one held.
         */
        private fun showFieldsBasedOnAction(
            context: Context, dialog: Dialog, mdmAction: MDMActions,
            email: String,
            lostModeMsg: String = "", contactNo: String = ""
        ) {
            when (mdmAction) {
                // REMOTE_LOCK and step one of lost mode share one form: a contact number in the
                // passcode slot and a message field.
                MDMActions.REMOTE_LOCK, MDMActions.ENABLE_LOST_MODE -> {
                    val passcodeContainer = dialog.findViewById<View>(R.id.passcodeContainer)
                    val passcodeTxtView = dialog.findViewById<TextView>(R.id.passcodeTxtView)
                    val passcodeEdtTxtView =
                        dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
                    val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
                    val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
                    val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
                    val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                    // The checkbox is hidden because the passcode slot holds a phone number for
                    // these two actions.
                    passcodeCheckBox.visibility = View.GONE
                    passcodeTxtView.text = context.getString(R.string.dc_mobileapp_common_contact_number)
                    // Numeric input because this slot takes the contact number.
                    passcodeEdtTxtView.inputType = InputType.TYPE_CLASS_NUMBER
                    // A carried contact number, present when returning from step two, is restored.
                    // Otherwise the field keeps the layout's content.
                    if (contactNo.isNotEmpty()) {
                        passcodeEdtTxtView.setText(contactNo, TextView.BufferType.EDITABLE)
                    }
                    passcodeEdtTxtView.hint = "+91-9876543210"
                    val msgFieldStrFromResource = context.getString(
                        R.string.dc_mobileapp_mdm_message_field
                    )
                    // The HTML message label is set first and then overwritten with a plain lock
                    // label for REMOTE_LOCK, so only ENABLE_LOST_MODE shows the HTML version.
                    msgTxtView.text = StringHelper.fromHtml(msgFieldStrFromResource)
                    if (mdmAction == MDMActions.REMOTE_LOCK) {
                        msgTxtView.text = context.getString(R.string.dc_mobileapp_mdm_lock_message)
                    }
                    // A carried message from step two takes priority. Otherwise the field is
                    // filled with a default text as real content, not as a hint, so the non-empty
                    // checks pass unless the user clears it.
                    if (lostModeMsg.isNotEmpty()) {
                        msgEdtTxt.setText(lostModeMsg, TextView.BufferType.EDITABLE)
                    } else {
                        msgEdtTxt.setText(
                            context.getString(R.string.dc_mobileapp_mdm_lost_mode_hint),
                            TextView.BufferType.EDITABLE
                        )
                    }
                    passcodeContainer.visibility = View.VISIBLE
                    msgContainer.visibility = View.VISIBLE
                }

                // Only reveals the radio group. The positive handler reads the selected button.
                MDMActions.COMPLETE_WIPE -> {
                    val completeWipeContainer =
                        dialog.findViewById<View>(R.id.completeWipeContainer)
                    completeWipeContainer.visibility = View.VISIBLE
                }

                // Shows the passcode slot with its checkbox checked and labelled for sending the
                // new passcode. The field's input type is left as the layout defines it.
                MDMActions.RESET_PASSCODE -> {
                    val passcodeContainer = dialog.findViewById<View>(R.id.passcodeContainer)
                    val passcodeTxtView = dialog.findViewById<TextView>(R.id.passcodeTxtView)
                    val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
                    val newPasswordTxt = context.getString(R.string.dc_mobileapp_mdm_enter_new_password)
                    passcodeTxtView.text = StringHelper.fromHtml(newPasswordTxt)
                    passcodeCheckBox.text =
                        context.getString(R.string.dc_mobileapp_mdm_send_new_passcode)
                    passcodeCheckBox.isChecked = true
                    passcodeContainer.visibility = View.VISIBLE
                }

                // The message label is hidden, so the hint set on the field is the only prompt for
                // the audit message.
                MDMActions.DISABLE_LOST_MODE -> {
                    val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
                    val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
                    val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                    msgContainer.visibility = View.VISIBLE
                    msgTxtView.visibility = View.GONE
                    msgEdtTxt.hint = context.getString(R.string.dc_mobileapp_mdm_lost_mode_msg_hint)
                }

                // Shows the remarks field with an HTML label and the pause-duration options.
                MDMActions.PAUSE_KIOSK -> {
                    val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
                    val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
                    msgContainer.visibility = View.VISIBLE
                    val pasueKioskRemarksTxt = context.getString(R.string.dc_mobileapp_mdm_pause_kiosk_remarks)
                    msgTxtView.text = StringHelper.fromHtml(pasueKioskRemarksTxt)
                    msgTxtView.visibility = View.VISIBLE

                    val pauseKioskContainer = dialog.findViewById<View>(R.id.pauseKioskContainer)
                    pauseKioskContainer.visibility = View.VISIBLE
                    val resumeKioskTitle = dialog.findViewById<TextView>(R.id.resumeKioskTitle)
                    // Appends " :" to the layout's title text. This does not pile up across calls,
                    // because every call inflates a new layout.
                    resumeKioskTitle.text = resumeKioskTitle.text.toString() + " :"

                    // These click listeners keep the two pause options mutually exclusive. The
                    // positive handler reads only pauseRadioBtn1.
                    val radioBtn = dialog.findViewById<RadioButton>(R.id.pauseRadioBtn1)
                    val radioBtn1 = dialog.findViewById<RadioButton>(R.id.pauseRadioBtn2)
                    radioBtn.setOnClickListener {
                        radioBtn1.isChecked = false
                        radioBtn.isChecked = true
                    }
                    radioBtn1.setOnClickListener {
                        radioBtn.isChecked = false
                        radioBtn1.isChecked = true
                    }
                }

                // Step two shows all three containers. Its message field gets only a hint here,
                // not prefilled text, so the audit message must be typed.
                MDMActions.ADDITIONAL_LOST_MODE_DATA -> {
                    val passcodeContainer = dialog.findViewById<View>(R.id.passcodeContainer)
                    val passcodeTxtView = dialog.findViewById<TextView>(R.id.passcodeTxtView)
                    val passcodeEdtTxtView =
                        dialog.findViewById<EditText>(R.id.passcodeEdtTxtView)
                    val passcodeCheckBox = dialog.findViewById<CheckBox>(R.id.passcodeCheckBox)
                    val msgContainer = dialog.findViewById<View>(R.id.msgContainer)
                    val msgTxtView = dialog.findViewById<TextView>(R.id.msgTxtView)
                    val msgEdtTxt = dialog.findViewById<EditText>(R.id.msgEdtTxt)
                    val lostModeContainer = dialog.findViewById<View>(R.id.lostModeContainer)
                    val lostModeTxtView = dialog.findViewById<TextView>(R.id.lostModeAdditionalInfoTxtView)
                    val ticketIdEdtTxt = dialog.findViewById<EditText>(R.id.ticketIdEditTxt)
                    passcodeTxtView.text =
                        context.getString(R.string.dc_mobileapp_new_passcode)
                    // Checked by default, which is why send_email_to_user defaults to true.
                    passcodeCheckBox.isChecked = true
                    // userEmail from the device data is inserted into the HTML label as passed,
                    // then rendered through StringHelper.fromHtml.
                    passcodeCheckBox.text = StringHelper.fromHtml(
                        "Send the new passcode to <font color='#1273D7'>$email</font>"
                    )
                    lostModeTxtView.text =
                        context.getString(R.string.dc_mobileapp_mdm_lost_mode_audit)
                    ticketIdEdtTxt.hint =
                        context.getString(R.string.dc_mobileapp_mdm_lost_mode_passcode_hint)
                    val msgFieldStrFromResource = context.getString(
                        R.string.dc_mobileapp_mdm_message_field
                    )
                    msgTxtView.text = StringHelper.fromHtml(msgFieldStrFromResource)
                    msgEdtTxt.hint =
                        context.getString(R.string.dc_mobileapp_mdm_lost_mode_msg_hint)
                    passcodeContainer.visibility = View.VISIBLE
                    lostModeContainer.visibility = View.VISIBLE
                    msgContainer.visibility = View.VISIBLE
                }

                else -> {}
            }
        }

        /**
         * Posts with no body. The reply goes to an MDMActionReqPostCallback built from the
         * listener and the action.
         */
        private fun sendMDMActionReqPost(
            context: Context,
            mdmAction: MDMActions,
            mdmActionListener: MDMActionListener,
            url: String,
            deviceName: String
        ) {
            NetworkConnection.getInstance(context).sendEmberRequestPost(
                1,
                MDMActionReqPostCallback(mdmActionListener, mdmAction),
                url,
                "",
                "",
                HashMap(),
                false
            )
        }

        /**
         * Works like sendMDMActionReqPost, but sends jsonObject with an application/json content
         * type through sendEmberRequestPostJSON and MDMActionReqPostJSONCallback.
         */
        private fun sendMDMActionReqPostJSON(
            context: Context,
            mdmAction: MDMActions,
            mdmActionListener: MDMActionListener,
            url: String,
            jsonObject: JSONObject,
            deviceName: String
        ) {
            NetworkConnection.getInstance(context).sendEmberRequestPostJSON(
                1,
                MDMActionReqPostJSONCallback(mdmActionListener, mdmAction),
                url,
                "application/json",
                "",
                jsonObject,
                false
            )
        }

        /**
         * Maps a response wrapper to an ErrorObject. Success needs is_success true and a
         * status_code of 200 or 202. Missing keys default to false and 404, so an empty object
         * counts as failure. On success, the action picks a dedicated constant and a message
         * naming the device. On failure, the nested "response" string is parsed for either the
         * error_code/error_description or the errorCode/errorMsg format.
         */
        fun parseMDMResponseJSON(
            json: JSONObject,
            action: MDMActions,
            deviceName: String
        ): ErrorObject {
            var errorResponse: ErrorObject
            val statusCode = json.optInt("status_code", 404)
            val isSuccess = json.optBoolean("is_success", false)
            // For example, is_success true with status_code 201 fails this test and goes to the
            // error branch, as does status_code 200 with is_success false.
            if (isSuccess && (statusCode == 202 || statusCode == 200)) {
                when (action) {
                    MDMActions.SCAN -> {
                        errorResponse = ErrorObject.MDM_SCAN_SUCCESS
                        // The message is written onto the chosen ErrorObject before it is
                        // returned, for example "Scan initiated on Lab-01 successfully".
                        errorResponse.message = "Scan initiated on $deviceName successfully"
                    }

                    MDMActions.LOCATE_DEVICE -> {
                        errorResponse = ErrorObject.MDM_FETCH_LOCATION_SUCCESS
                        errorResponse.message = "Fetch Location initiated on $deviceName successfully"
                    }

                    MDMActions.CLEAR_PASSCODE -> {
                        errorResponse = ErrorObject.MDM_CLEAR_PASSCODE_SUCCESS
                        errorResponse.message = "Clear passcode initiated on $deviceName successfully"
                    }

                    MDMActions.REMOTE_ALARM -> {
                        errorResponse = ErrorObject.MDM_ALARM_SUCCESS
                        errorResponse.message = "Remote alarm initiated on $deviceName successfully"
                    }
                    MDMActions.RESTART -> {
                        errorResponse = ErrorObject.MDM_RESTART_SUCCESS
                        errorResponse.message = "Restart initiated on $deviceName successfully"
                    }

                    MDMActions.CORPORATE_WIPE -> {
                        errorResponse = ErrorObject.MDM_CORPORATE_WIPE_SUCCESS
                        errorResponse.message = "Corporate wipe initiated on $deviceName successfully"
                    }

                    MDMActions.SHUTDOWN -> {
                        errorResponse = ErrorObject.MDM_SHUTDOWN_SUCCESS
                        errorResponse.message = "Remote shutdown initiated on $deviceName successfully"
                    }

                    MDMActions.REMOTE_CONTROL -> {
                        errorResponse = ErrorObject.MDM_REMOTE_CONTROL_SUCCESS
                        errorResponse.message = "Remote control initiated on $deviceName successfully"
                    }

                    MDMActions.REMOTE_VIEW -> {
                        errorResponse = ErrorObject.MDM_REMOTE_VIEW_SUCCESS
                        errorResponse.message = "Remote view initiated on $deviceName successfully"

                    }

                    MDMActions.REMOTE_LOCK -> {
                        errorResponse = ErrorObject.MDM_LOCK_SUCCESS
                        errorResponse.message = "Remote lock initiated on $deviceName successfully"
                    }

                    MDMActions.COMPLETE_WIPE -> {
                        errorResponse = ErrorObject.MDM_COMPLETE_WIPE_SUCCESS
                        errorResponse.message = "Complete wipe initiated on $deviceName successfully"
                    }

                    MDMActions.RESET_PASSCODE -> {
                        errorResponse = ErrorObject.MDM_RESET_PASSCODE_SUCCESS
                        errorResponse.message = "Reset passcode initiated on $deviceName successfully"
                    }

                    MDMActions.ENABLE_LOST_MODE -> {
                        errorResponse = ErrorObject.MDM_ENABLE_LOST_MODE_SUCCESS
                        errorResponse.message = "Enable lost mode initiated on $deviceName successfully"
                    }

                    MDMActions.DISABLE_LOST_MODE -> {
                        errorResponse = ErrorObject.MDM_DISABLE_LOST_MODE_SUCCESS
                        errorResponse.message = "Stop lost mode initiated on $deviceName successfully"
                    }

                    MDMActions.PAUSE_KIOSK -> {
                        errorResponse = ErrorObject.MDM_PAUSE_KIOSK_VIEW_SUCCESS
                        errorResponse.message = "Pause kiosk action initiated on $deviceName successfully"
                    }

                    MDMActions.RESUME_KIOSK -> {
                        errorResponse = ErrorObject.MDM_RESUME_KIOSK_VIEW_SUCCESS
                        errorResponse.message =
                            "Resume kiosk action initiated on $deviceName successfully"
                    }

                    else -> {
                        // ADDITIONAL_LOST_MODE_DATA lands here and gets the generic success object
                        // and message, not the enable-lost-mode ones.
                        errorResponse = ErrorObject.MDM_ACTION_SUCCESS
                        errorResponse.message = "Action initiated on $deviceName successfully"
                    }
                }
            } else {
                try {
                    // When "response" is missing or is not JSON object text, the JSONObject
                    // constructor throws and the catch below returns MDM_SERVER_ERROR.
                    val res = json.optString("response")
                    val resObj = JSONObject(res)
                    // The snake_case fields are checked first. If only error_description is
                    // present, the code falls back to MDM_SERVER_ERROR's errorCode. Error receives
                    // the raw response text together with the code.
                    if (resObj.has("error_code") || resObj.has("error_description")) {
                        val errorCode = resObj.optString(
                            "error_code",
                            ErrorObject.MDM_SERVER_ERROR.errorCode
                        )
                        errorResponse = Error(errorCode, res).errorObject
                    } else if (resObj.has("errorCode") || resObj.has(
                            "errorMsg"
                        )
                    ) {
                        // Uses the same fallback as above for the camelCase format when only
                        // errorMsg is present.
                        val errorCode = resObj.optString(
                            "errorCode",
                            ErrorObject.MDM_SERVER_ERROR.errorCode
                        )
                        errorResponse = Error(errorCode, res).errorObject
                    } else {
                        // The response parsed as JSON but matched neither error format.
                        errorResponse = ErrorObject.MDM_SERVER_ERROR
                    }
                } catch (e: Exception) {
                    errorResponse = ErrorObject.MDM_SERVER_ERROR
                    // The exception is only logged at debug level. The caller just sees
                    // MDM_SERVER_ERROR.
                    Log.d("Err-MDMActionResp", e.toString())
                }
            }
            return errorResponse
        }

        /**
         * Maps a stage and an action to one analytics event through TrackingService.addEvent.
         * errorObject is used only for FAILURE, which adds its toString and actualError.
         * customProps is used only for ADDITIONAL_AUTH_FAILURE. ADDITIONAL_LOST_MODE_DATA reuses
         * the enable-lost-mode events at every stage, so both lost-mode steps report under one
         * name. No call in this file passes SUCCESS or FAILURE.
         */
        fun trackResponse(
            mdmAction: MDMActions,
            responseState: MDMTrackingResponse,
            errorObject: ErrorObject = ErrorObject.MDM_SERVER_ERROR,
            customProps: HashMap<String, String> = HashMap()
        ) {
            when (responseState) {
                // Each action has its own initiated event. DISABLE_LOST_MODE reports under the
                // stop_lost_mode name.
                MDMTrackingResponse.INITIATED -> {
                    when (mdmAction) {
                        MDMActions.SCAN -> {
                            TrackingService.addEvent(ZAEvents.MDM.scan_action_initiated)
                        }

                        MDMActions.LOCATE_DEVICE -> {
                            TrackingService.addEvent(ZAEvents.MDM.locate_device_action_initiated)
                        }

                        MDMActions.CLEAR_PASSCODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.clear_passcode_action_initiated)
                        }

                        MDMActions.REMOTE_ALARM -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_alarm_action_initiated)
                        }

                        MDMActions.RESTART -> {
                            TrackingService.addEvent(ZAEvents.MDM.restart_device_action_initiated)
                        }

                        MDMActions.CORPORATE_WIPE -> {
                            TrackingService.addEvent(ZAEvents.MDM.corporate_wipe_action_initiated)
                        }

                        MDMActions.SHUTDOWN -> {
                            TrackingService.addEvent(ZAEvents.MDM.shutdown_action_initiated)
                        }

                        MDMActions.REMOTE_CONTROL -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_control_action_initiated)
                        }

                        MDMActions.REMOTE_VIEW -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_view_action_initiated)
                        }

                        MDMActions.REMOTE_LOCK -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_lock_action_initiated)
                        }

                        MDMActions.COMPLETE_WIPE -> {
                            TrackingService.addEvent(ZAEvents.MDM.complete_wipe_action_initiated)
                        }

                        MDMActions.RESET_PASSCODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.reset_passcode_action_initiated)
                        }

                        MDMActions.ENABLE_LOST_MODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_initiated)
                        }

                        MDMActions.DISABLE_LOST_MODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.stop_lost_mode_action_initiated)
                        }

                        MDMActions.PAUSE_KIOSK -> {
                            TrackingService.addEvent(ZAEvents.MDM.pause_kiosk_action_initiated)
                        }
                        MDMActions.RESUME_KIOSK -> {
                            TrackingService.addEvent(ZAEvents.MDM.resume_kiosk_action_initiated)
                        }
                        // In this file the second lost-mode step gets INITIATED only through
                        // sendMDMActionRequest, where it then does nothing further.
                        MDMActions.ADDITIONAL_LOST_MODE_DATA -> {
                            TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_initiated)
                        }

                        else -> {

                        }
                    }
                }

                // For lost mode this event comes only from step two, because step one's button
                // records nothing.
                MDMTrackingResponse.CONFIRMED -> {
                    when (mdmAction) {
                        MDMActions.SCAN -> {
                            TrackingService.addEvent(ZAEvents.MDM.scan_action_confirmed)
                        }

                        MDMActions.LOCATE_DEVICE -> {
                            TrackingService.addEvent(ZAEvents.MDM.locate_device_action_confirmed)
                        }

                        MDMActions.CLEAR_PASSCODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.clear_passcode_action_confirmed)
                        }

                        MDMActions.REMOTE_ALARM -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_alarm_action_confirmed)
                        }

                        MDMActions.RESTART -> {
                            TrackingService.addEvent(ZAEvents.MDM.restart_device_action_confirmed)
                        }

                        MDMActions.CORPORATE_WIPE -> {
                            TrackingService.addEvent(ZAEvents.MDM.corporate_wipe_action_confirmed)
                        }

                        MDMActions.SHUTDOWN -> {
                            TrackingService.addEvent(ZAEvents.MDM.shutdown_action_confirmed)
                        }

                        MDMActions.REMOTE_CONTROL -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_control_action_confirmed)
                        }

                        MDMActions.REMOTE_VIEW -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_view_action_confirmed)
                        }

                        MDMActions.REMOTE_LOCK -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_lock_action_confirmed)
                        }

                        MDMActions.COMPLETE_WIPE -> {
                            TrackingService.addEvent(ZAEvents.MDM.complete_wipe_action_confirmed)
                        }

                        MDMActions.RESET_PASSCODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.reset_passcode_action_confirmed)
                        }

                        MDMActions.ENABLE_LOST_MODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_confirmed)
                        }

                        MDMActions.DISABLE_LOST_MODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.stop_lost_mode_action_confirmed)
                        }

                        MDMActions.PAUSE_KIOSK -> {
                            TrackingService.addEvent(ZAEvents.MDM.pause_kiosk_action_confirmed)
                        }

                        MDMActions.RESUME_KIOSK -> {
                            TrackingService.addEvent(ZAEvents.MDM.resume_kiosk_action_confirmed)
                        }

                        // Step two confirms under the enable-lost-mode event, so one completed
                        // lost-mode flow records a single enable confirmation.
                        MDMActions.ADDITIONAL_LOST_MODE_DATA -> {
                            TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_confirmed)
                        }

                        else -> {

                        }
                    }
                }

                // One success event per action, following the same naming as the other stages.
                MDMTrackingResponse.SUCCESS -> {
                    when (mdmAction) {
                        MDMActions.SCAN -> {
                            TrackingService.addEvent(ZAEvents.MDM.scan_action_success)
                        }

                        MDMActions.LOCATE_DEVICE -> {
                            TrackingService.addEvent(ZAEvents.MDM.locate_device_action_success)
                        }

                        MDMActions.CLEAR_PASSCODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.clear_passcode_action_success)
                        }

                        MDMActions.REMOTE_ALARM -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_alarm_action_success)
                        }

                        MDMActions.RESTART -> {
                            TrackingService.addEvent(ZAEvents.MDM.restart_device_action_success)
                        }

                        MDMActions.CORPORATE_WIPE -> {
                            TrackingService.addEvent(ZAEvents.MDM.corporate_wipe_action_success)
                        }

                        MDMActions.SHUTDOWN -> {
                            TrackingService.addEvent(ZAEvents.MDM.shutdown_action_success)
                        }

                        MDMActions.REMOTE_CONTROL -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_control_action_success)
                        }

                        MDMActions.REMOTE_VIEW -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_view_action_success)
                        }

                        MDMActions.REMOTE_LOCK -> {
                            TrackingService.addEvent(ZAEvents.MDM.remote_lock_action_success)
                        }

                        MDMActions.COMPLETE_WIPE -> {
                            TrackingService.addEvent(ZAEvents.MDM.complete_wipe_action_success)
                        }

                        MDMActions.RESET_PASSCODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.reset_passcode_action_success)
                        }

                        MDMActions.ENABLE_LOST_MODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_success)
                        }

                        MDMActions.DISABLE_LOST_MODE -> {
                            TrackingService.addEvent(ZAEvents.MDM.stop_lost_mode_action_success)
                        }

                        MDMActions.PAUSE_KIOSK -> {
                            TrackingService.addEvent(ZAEvents.MDM.pause_kiosk_action_success)
                        }

                        MDMActions.RESUME_KIOSK -> {
                            TrackingService.addEvent(ZAEvents.MDM.resume_kiosk_action_success)
                        }

                        MDMActions.ADDITIONAL_LOST_MODE_DATA -> {
                            TrackingService.addEvent(ZAEvents.MDM.enable_lost_mode_action_success)
                        }

                        else -> {

                        }
                    }
                }

                // Every failure event carries the error's string form and its actualError. With
                // the default errorObject, both describe MDM_SERVER_ERROR.
                MDMTrackingResponse.FAILURE -> {
                    when (mdmAction) {
                        MDMActions.SCAN -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.scan_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.LOCATE_DEVICE -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.locate_device_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.CLEAR_PASSCODE -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.clear_passcode_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.REMOTE_ALARM -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.remote_alarm_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.RESTART -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.restart_device_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.CORPORATE_WIPE -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.corporate_wipe_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.SHUTDOWN -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.shutdown_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.REMOTE_CONTROL -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.remote_control_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.REMOTE_VIEW -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.remote_view_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.REMOTE_LOCK -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.remote_lock_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.COMPLETE_WIPE -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.complete_wipe_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.RESET_PASSCODE -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.reset_passcode_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.ENABLE_LOST_MODE -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.enable_lost_mode_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.DISABLE_LOST_MODE -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.stop_lost_mode_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        // The kiosk actions use the *_failed event names, while the other actions
                        // use *_failure.
                        MDMActions.PAUSE_KIOSK -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.pause_kiosk_action_failed,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.RESUME_KIOSK -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.resume_kiosk_action_failed,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        MDMActions.ADDITIONAL_LOST_MODE_DATA -> {
                            TrackingService.addEvent(
                                ZAEvents.MDM.enable_lost_mode_action_failure,
                                hashMapOf(
                                    "Error" to errorObject.toString(),
                                    "Actual Error" to errorObject.actualError
                                )
                            )
                        }

                        else -> {

                        }
                    }
                }

                // Events exist for eleven actions. SCAN, LOCATE_DEVICE, REMOTE_LOCK, REMOTE_ALARM,
                // RESTART and SHUTDOWN produce nothing at this stage.
                MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS -> {
                    when (mdmAction) {
                        MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Clear_Passcode_AddAuth_Success
                        )
                        MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Remote_Control_AddAuth_Success
                        )
                        MDMActions.REMOTE_VIEW -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Remote_View_AddAuth_Success
                        )
                        MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Complete_Wipe_AddAuth_Success
                        )
                        MDMActions.RESET_PASSCODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Reset_Passcode_AddAuth_Success
                        )
                        MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Corporate_Wipe_AddAuth_Success
                        )
                        MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Success
                        )
                        MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Disable_Lost_Mode_AddAuth_Success
                        )
                        MDMActions.PAUSE_KIOSK -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Pause_Kiosk_AddAuth_Success
                        )
                        MDMActions.RESUME_KIOSK -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Resume_Kiosk_AddAuth_Success
                        )
                        MDMActions.ADDITIONAL_LOST_MODE_DATA -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Success
                        )
                        else -> {}
                    }
                }

                // customProps, which the auth error callbacks fill with actual_error, is attached
                // to every event in this stage.
                MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE -> {
                    when (mdmAction) {
                        MDMActions.CLEAR_PASSCODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Clear_Passcode_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.REMOTE_CONTROL -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Remote_Control_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.REMOTE_VIEW -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Remote_View_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.COMPLETE_WIPE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Complete_Wipe_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.RESET_PASSCODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Reset_Passcode_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.CORPORATE_WIPE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Corporate_Wipe_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.ENABLE_LOST_MODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.DISABLE_LOST_MODE -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Disable_Lost_Mode_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.PAUSE_KIOSK -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Pause_Kiosk_AddAuth_Failure,
                            customProps
                        )
                        MDMActions.RESUME_KIOSK -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Resume_Kiosk_AddAuth_Failed,
                            customProps
                        )
                        MDMActions.ADDITIONAL_LOST_MODE_DATA -> TrackingService.addEvent(
                            ZAEvents.Additional_Authentication.MDM_Device_Enable_Lost_Mode_AddAuth_Failure,
                            customProps
                        )
                        else -> {}
                    }
                }
            }

        }

    }

    /**
     * Per-action configuration: menu id, menu label, endpoint path segment, dialog title and
     * content, and button labels as string resource ids. Both dialog builders read these ids, and
     * buildConfirmationDialog overrides them only for iOS complete wipe and iOS remote view. Every
     * property except menuId is var on a single enum instance, so a change to one constant is seen
     * by every later use in the process. isEnabled starts false for all seventeen constants.
     */
    enum class MDMActions(
        val menuId: Int,
        var menuTitle: Int,
        var endpoint: String,
        var titleMsg: Int,
        var contentMsg: Int,
        var positiveBtnTxt: Int,
        var negativeBtnTxt: Int,
        var isEnabled: Boolean = false
    ) {
        /**
         * Never shown in a dialog, so its content and button slots hold
         * R.string.dc_mobileapp_empty.
         */
        SCAN(
            501,
            R.string.dc_mobileapp_mdm_actions_scan,
            "scan",
            R.string.dc_mobileapp_mdm_actions_scan,
            R.string.dc_mobileapp_empty,
            R.string.dc_mobileapp_empty,
            R.string.dc_mobileapp_empty
        ),
        /**
         * The content and Yes/No buttons serve the non-iOS plain dialog. The iOS custom dialog
         * keeps the buttons but replaces the content.
         */
        REMOTE_LOCK(
            502,
            R.string.dc_mobileapp_mdm_actions_remote_lock,
            "lock",
            R.string.dc_mobileapp_mdm_actions_remote_lock,
            R.string.dc_mobileapp_mdm_lock_action_content,
            R.string.dc_mobileapp_common_yes,
            R.string.dc_mobileapp_common_no
        ),
        REMOTE_ALARM(
            503,
            R.string.dc_mobileapp_mdm_actions_remote_alarm,
            "remote_alarm",
            R.string.dc_mobileapp_mdm_actions_remote_alarm,
            R.string.dc_mobileapp_mdm_alarm_action_content,
            R.string.dc_mobileapp_common_yes,
            R.string.dc_mobileapp_common_no
        ),
        /**
         * Confirmed with Yes/No, then gated by additional authentication in
         * buildConfirmationDialog.
         */
        CLEAR_PASSCODE(
            504,
            R.string.dc_mobileapp_mdm_actions_clear_passcode,
            "clear_passcode",
            R.string.dc_mobileapp_mdm_actions_clear_passcode,
            R.string.dc_mobileapp_mdm_action_clear_passcode_content,
            R.string.dc_mobileapp_common_yes,
            R.string.dc_mobileapp_common_no
        ),
        /**
         * Save/Cancel labels for the custom dialog that takes the new passcode.
         */
        RESET_PASSCODE(
            505,
            R.string.dc_mobileapp_mdm_actions_reset_passcode,
            "reset_passcode",
            R.string.dc_mobileapp_mdm_actions_reset_passcode,
            R.string.dc_mobileapp_mdm_action_reset_passcode_content,
            R.string.dc_mobileapp_common_save,
            R.string.dc_mobileapp_common_cancel
        ),
        /**
         * Yes/No confirmation followed by additional authentication.
         */
        CORPORATE_WIPE(
            506,
            R.string.dc_mobileapp_mdm_actions_corporate_wipe,
            "corporate_wipe",
            R.string.dc_mobileapp_mdm_actions_corporate_wipe,
            R.string.dc_mobileapp_mdm_corporate_wipe_action_content,
            R.string.dc_mobileapp_common_yes,
            R.string.dc_mobileapp_common_no
        ),
        /**
         * The custom dialog appends the device name to this title. The iOS plain dialog uses
         * strings chosen in buildConfirmationDialog, not this content or these buttons.
         */
        COMPLETE_WIPE(
            507,
            R.string.dc_mobileapp_mdm_actions_complete_wipe,
            "complete_wipe",
            R.string.dc_mobileapp_mdm_complete_wipe_title,
            R.string.dc_mobileapp_mdm_complete_wipe_action_content,
            R.string.dc_mobileapp_common_apply,
            R.string.dc_mobileapp_common_cancel
        ),
        /**
         * Plain confirmation with no additional authentication. Its positive label comes from
         * dc_mobileapp_mdm_restart_now.
         */
        RESTART(
            508,
            R.string.dc_mobileapp_mdm_actions_restart,
            "restart",
            R.string.dc_mobileapp_mdm_restart_title,
            R.string.dc_mobileapp_mdm_restart_action_content,
            R.string.dc_mobileapp_mdm_restart_now,
            R.string.dc_mobileapp_common_cancel
        ),
        /**
         * The positive label reads Next because the press opens ADDITIONAL_LOST_MODE_DATA instead
         * of posting.
         */
        ENABLE_LOST_MODE(
            509,
            R.string.dc_mobileapp_mdm_actions_enable_lost_mode,
            "enable_lost_mode",
            R.string.dc_mobileapp_mdm_actions_enable_lost_mode,
            R.string.dc_mobileapp_mdm_enable_lost_mode_action_content,
            R.string.dc_mobileapp_common_next,
            R.string.dc_mobileapp_common_cancel
        ),
        /**
         * The positive button reuses the action's own name as its label.
         */
        DISABLE_LOST_MODE(
            510,
            R.string.dc_mobileapp_mdm_actions_disable_lost_mode,
            "disable_lost_mode",
            R.string.dc_mobileapp_mdm_actions_disable_lost_mode,
            R.string.dc_mobileapp_mdm_stop_lost_action_content,
            R.string.dc_mobileapp_mdm_actions_disable_lost_mode,
            R.string.dc_mobileapp_common_cancel
        ),
        /**
         * Plain Yes/No confirmation with no additional authentication.
         */
        SHUTDOWN(
            511,
            R.string.dc_mobileapp_mdm_actions_shutdown,
            "shutdown",
            R.string.dc_mobileapp_mdm_actions_shutdown,
            R.string.dc_mobileapp_mdm_shutdown_action_content,
            R.string.dc_mobileapp_common_yes,
            R.string.dc_mobileapp_common_no
        ),
        /**
         * Confirmation is followed by additional authentication. The request body is empty.
         */
        REMOTE_CONTROL(
            512,
            R.string.dc_mobileapp_mdm_actions_remote_control,
            "remote_control",
            R.string.dc_mobileapp_mdm_actions_remote_control,
            R.string.dc_mobileapp_mdm_remote_view_content,
            R.string.dc_mobileapp_mdm_remote_positive_btn_text,
            R.string.dc_mobileapp_mdm_negative_btn_not_now
        ),
        /**
         * Shares its title and content resources with REMOTE_CONTROL. On iOS the content is
         * replaced in buildConfirmationDialog.
         */
        REMOTE_VIEW(
            513,
            R.string.dc_mobileapp_mdm_actions_remote_view,
            "remote_view",
            R.string.dc_mobileapp_mdm_actions_remote_control,
            R.string.dc_mobileapp_mdm_remote_view_content,
            R.string.dc_mobileapp_mdm_remote_positive_btn_text,
            R.string.dc_mobileapp_mdm_negative_btn_not_now
        ),
        /**
         * Never shown in a dialog. Its endpoint segment is fetch_location.
         */
        LOCATE_DEVICE(
            514,
            R.string.dc_mobileapp_mdm_actions_fetch_location,
            "fetch_location",
            R.string.dc_mobileapp_mdm_actions_fetch_location,
            R.string.dc_mobileapp_empty,
            R.string.dc_mobileapp_empty,
            R.string.dc_mobileapp_empty
        ),
        /**
         * The positive button reuses the action's name. The custom dialog adds the remarks field
         * and the duration options.
         */
        PAUSE_KIOSK(
            515,
            R.string.dc_mobileapp_mdm_actions_pause_kiosk,
            "pause_kiosk",
            R.string.dc_mobileapp_mdm_actions_pause_kiosk,
            R.string.dc_mobileapp_mdm_pause_kiosk_content,
            R.string.dc_mobileapp_mdm_actions_pause_kiosk,
            R.string.dc_mobileapp_common_cancel
        ),
        /**
         * The endpoint segment re_apply_kiosk differs from the constant's name. This is the value
         * used in the URL.
         */
        RESUME_KIOSK(
            516,
            R.string.dc_mobileapp_mdm_actions_resume_kiosk,
            "re_apply_kiosk",
            R.string.dc_mobileapp_mdm_actions_resume_kiosk,
            R.string.dc_mobileapp_mdm_resume_kiosk_content,
            R.string.dc_mobileapp_mdm_actions_resume_kiosk,
            R.string.dc_mobileapp_common_cancel
        ),
        /**
         * Second lost-mode screen, created only inside buildCustomConfirmationDialog. It shares
         * ENABLE_LOST_MODE's endpoint and menu title, and its Back button returns to step one with
         * the values carried.
         */
        ADDITIONAL_LOST_MODE_DATA(
            -203,
            R.string.dc_mobileapp_mdm_actions_enable_lost_mode,
            "enable_lost_mode",
            R.string.dc_mobileapp_mdm_lost_mode_title,
            R.string.dc_mobileapp_mdm_additional_lostMode_action_content,
            R.string.dc_mobileapp_mdm_enable,
            R.string.dc_mobileapp_common_back
        )
    }

    /**
     * Stages in the order this file records them: INITIATED on entry, CONFIRMED on the confirming
     * press, then an authentication outcome where one is prompted. SUCCESS and FAILURE are
     * declared for results, and trackResponse maps them to events.
     */
    enum class MDMTrackingResponse {
        /**
         * Recorded once per sendMDMActionRequest call, before any dialog appears.
         */
        INITIATED,
        /**
         * Recorded on the positive press, or immediately for SCAN and LOCATE_DEVICE.
         */
        CONFIRMED,
        ADDITIONAL_AUTH_SUCCESS,
        /**
         * Always tracked together with the actual_error custom property.
         */
        ADDITIONAL_AUTH_FAILURE,
        SUCCESS,
        /**
         * The only stage that reads trackResponse's errorObject argument.
         */
        FAILURE,
    }

}
