/*
 * Shows a dialog with a one-time code for uninstalling an agent and keeps that code current.
 * initDialog builds and shows the dialog and starts the fetch. A successful response fills in the
 * code and starts a countdown to its expiry, and if the countdown ends while the dialog is open,
 * the code is fetched again. A failed fetch dismisses the dialog, and dismissing it cancels the
 * countdown. The dialog, indicator and timer fields are shared by these steps, so showOTPDialog
 * has no visible effect unless initDialog has created the dialog.
 */
package com.calvodex.desktopcentral.som

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import java.util.Locale

import org.json.JSONObject

class SomAgentUninstallOTPDialog() {

    private var dialog : Dialog? = null
    private var countDownTimer : TextView? = null
    private var contentContainer : RelativeLayout? = null
    private var indicator: View? = null
    /**
     * Counts down to the current code's expiry. It is reassigned on each successful fetch and
     * cancelled when the dialog is dismissed.
     */
    private var otpTimer: CountDownTimer? = null

    fun initDialog(context: Context) {
        dialog = Dialog(context)
        dialog?.setContentView(R.layout.agent_uninstall_restrict_dialog)
        contentContainer = dialog?.findViewById<RelativeLayout>(R.id.content_container)
        indicator = dialog?.findViewById<View>(R.id.indicatorAnimation)
        // The request starts before show(), and its callbacks use the container and indicator
        // views found just above.
        getAgentUninstallOTP(context)
        dialog?.setCancelable(true)
        dialog?.setOnDismissListener { otpTimer?.cancel() }
        dialog?.show()
    }

    private fun getAgentUninstallOTP(context: Context) {
        TrackingService.addEvent(ZAEvents.som_computers.agent_uninstall_otp_fetch_init)
        val additionalReq: HashMap<String, String> = HashMap()
        additionalReq["mobileReq"] = "true"
        NetworkConnection.getInstance(context)
            .sendEmberRequest(object : API {
                override fun success(json: JSONObject) {
                    showOTPDialog(json, context)
                    indicator?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.som_computers.agent_uninstall_otp_fetch_success)
                }
                override fun error(errorObject: ErrorObject) {
                    indicator?.visibility = View.INVISIBLE
                    // On failure no code is shown, so an open dialog is closed. The dismiss
                    // listener then also cancels any running countdown.
                    if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                    TrackingService.addEvent(ZAEvents.som_computers.agent_uninstall_otp_fetch_failure)
                }
            }, "som/agents/totp",additionalReq, false, true)
    }

    fun showOTPDialog(jsonObject: JSONObject, context: Context) {
        val otp = dialog?.findViewById<TextView>(R.id.agent_uninstall_otp)
        val otpValidText = dialog?.findViewById<TextView>(R.id.otp_valid_text)
        otpValidText?.visibility = View.VISIBLE
        // Spread the OTP characters apart with spaces
        otp?.text = jsonObject.optString("otp").replace(Regex(""), " ").trim { it <= ' ' }
        val closeBtn = dialog?.findViewById<TextView>(R.id.close_btn)
        closeBtn?.setOnClickListener {
            dialog?.dismiss()
        }
        countDownTimer = dialog?.findViewById<TextView>(R.id.otp_countDownTimer)
        countDownTimer?.visibility = View.VISIBLE
        // validUntil is read as epoch milliseconds because it is compared with
        // System.currentTimeMillis(). A value 90000 ms ahead gives a 90-second countdown that
        // ticks once per second.
        val expiryTime = jsonObject.optString("validUntil").toLong()
        val currentTime = System.currentTimeMillis()
        val remainingTime = expiryTime - currentTime

        otpTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateCountDown(millisUntilFinished)
            }

            /**
             * On expiry, while the dialog shows, a new OTP is fetched. Its success callback calls
             * showOTPDialog again, which starts a fresh timer, so the refresh repeats while requests
             * succeed; closing the dialog cancels the timer.
             */
            override fun onFinish() {
                if (dialog?.isShowing == true) updateAgentUninstallOTP(context)
            }
        }.start()

    }

    private fun updateCountDown(millisUntilFinished: Long) {
        // Example: 3725000 ms left gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown
        // as 01:02:05.
        val seconds = (millisUntilFinished / 1000).toInt()
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val remainingSeconds = seconds % 60
        val countDownText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds)
        countDownTimer?.text = " $countDownText"
    }

    private fun updateAgentUninstallOTP(context: Context) {
        val otp = dialog?.findViewById<TextView>(R.id.agent_uninstall_otp)
        // Replaces the expired code with a loading text and shows the indicator until the new
        // fetch's callback hides it again.
        otp?.text = context.getString(R.string.dcmobileapp_som_agent_uninstallation_otp_loading)
        indicator?.visibility = View.VISIBLE
        getAgentUninstallOTP(context)
    }

}
