/*
 * Shows an animated progress screen while it polls a server endpoint until the server answers or a
 * 59-second countdown runs out. The endpoint depends on the product. A CountDownTimer refreshes
 * the status text and progress bar every ten seconds through updateUIComponents. A java.util.Timer
 * sends a request every five seconds, starting after three. The first successful reply goes to
 * proceedNextAsSGSSyncIsSuccess, which saves the configured flag and opens the logged-in view. If
 * the countdown ends first, the stored session is cleared and an error dialog is shown.
 * isAPISuccess and isSyncFailed are checked so that only one of these outcomes is acted on.
 */
package com.calvodex.desktopcentral.logIn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class SGSConfigureActivity : AppCompatActivity() {

    private lateinit var progressPercent : TextView
    private lateinit var progressBar : LinearProgressIndicator
    private lateinit var sgsConfigureText : TextView
    private lateinit var primaryGear : ImageView
    private lateinit var secondaryGear : ImageView
    private lateinit var tertiaryGear: ImageView
    private lateinit var animation: Animation
    private lateinit var animationReverse: Animation
    private lateinit var animationTertiary: Animation
    /**
     * Index into sgsConfigTexts for the next status line. updateUIComponents advances it, success
     * sets it to 5, and timeout sets it to 6.
     */
    private var counter = 0
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Cancelled when the countdown finishes, on success and in onDestroy. Calling cancel more than
     * once on a java.util.Timer does nothing further.
     */
    private val networkTimer = Timer()
    /**
     * Set only in proceedNextAsSGSSyncIsSuccess. onFinish reads it to decide whether the sync has
     * failed.
     */
    var isAPISuccess = false
    /**
     * Set when the countdown expires without a success, so that a poll reply arriving later is
     * ignored.
     */
    private var isSyncFailed = false
    private lateinit var networkConnection: NetworkConnection

    /**
     * Indices 0 to 4 are progress steps shown on ticks, index 5 is the success text and index 6 is
     * the failure text.
     */
    private val sgsConfigTexts = arrayOf("Fetching server details",
        "Checking Secure Gateway Server status",
        "Contacting Secure Gateway Server...",
        "Processing the request. Please wait...",
        "Almost done. This might take few seconds...",
        "Connection established successfully",
        "Connection failed."
    )
    /**
     * Default only; onCreate replaces it with the endpoint for the installed product.
     */
    private var url = "som/summary"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sgsconfigure)

        sgsConfigureText = findViewById(R.id.sgs_configure_TV)
        progressBar = findViewById(R.id.sgs_progress_bar)
        progressPercent = findViewById(R.id.current_percent_TV)
        primaryGear = findViewById(R.id.primary_gear)
        secondaryGear = findViewById(R.id.secondary_gear)
        tertiaryGear = findViewById(R.id.tertiary_gear)
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        animationReverse = AnimationUtils.loadAnimation(this, R.anim.rotate_reverse)
        animationTertiary = AnimationUtils.loadAnimation(this, R.anim.rotate_tertiary)
        networkConnection = NetworkConnection.getInstance(this@SGSConfigureActivity)
        TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_In_Progress)

        // endpoint used to probe the server depends on the installed product
        url = if (BuildConfigConstants.isDCMSP(this@SGSConfigureActivity)) {
            "customers"
        } else if (BuildConfigConstants.isRAP(this@SGSConfigureActivity)) {
            "remoteshutdown/computers"
        } else {
            "som/summary"
        }

        startAnimation()
        // onTick receives the milliseconds remaining. For example, 50000 ms becomes 50, and since
        // 50 % 10 == 0 the UI shows the next message with progress 10 of 60.
        countDownTimer = object : CountDownTimer(59000, 1000) {
            override fun onTick(p0: Long) {
                val currentTimeInSeconds = (p0 / 1000).toInt()
                if (currentTimeInSeconds % 10 == 0) {
                    updateUIComponents(currentTimeInSeconds)
                }
            }

            // Counter 5 selects the success text. It is raised to 6 only when no reply has
            // succeeded, and updateUIComponents(60) then fills the bar and stops the animations.
            override fun onFinish() {
                counter = 5
                clearAnimation()
                networkTimer.cancel()
                if (!isAPISuccess) {
                    isSyncFailed = true
                    counter = 6
                    TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed)
                    // The session is cleared before the dialog appears, so it is gone whichever
                    // button the user picks.
                    logoutOPUser(this@SGSConfigureActivity)
                    showAlertDialog(this@SGSConfigureActivity)
                }
                updateUIComponents(60)
            }
        }
        countDownTimer.start()
        // poll the server after 3 seconds, then every 5 seconds until it answers
        networkTimer.schedule(object : TimerTask() {
            override fun run() {
                val networkConnection = NetworkConnection.getInstance(this@SGSConfigureActivity)
                if (BuildConfigConstants.isDCMSP(this@SGSConfigureActivity)) {
                    // DCMSP builds use sendEmberRequest with empty parameters and two flags. Other
                    // products use sendRequest with just the URL.
                    networkConnection.sendEmberRequest(object: API {
                        override fun success(json: JSONObject?) {
                            proceedNextAsSGSSyncIsSuccess()
                        }

                        override fun error(errorObject: ErrorObject) {
                            TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed, hashMapOf("Error" to errorObject.toString()))
                        }

                    }, url, HashMap(), false, true)
                } else {
                    networkConnection.sendRequest(object: API {
                        override fun success(json: JSONObject) {
                            proceedNextAsSGSSyncIsSuccess()
                        }

                        override fun error(errorObject: ErrorObject) {
                            TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed, hashMapOf("Error" to errorObject.toString()))
                        }

                    }, url)
                }

            }
        }, 3000, 5000)
    }

    /**
     * The early return stops repeated poll replies, or a reply after the timeout, from running the
     * success steps and navigation again.
     */
    fun proceedNextAsSGSSyncIsSuccess() {
        if (isAPISuccess || isSyncFailed) {
            return
        }
        isAPISuccess = true
        // Counter 5 shows "Connection established successfully". Passing 60 also cancels the
        // countdown and stops the gears.
        counter = 5
        updateUIComponents(60)
        networkTimer.cancel()
        SharedPrefHelper.putBoolean(this@SGSConfigureActivity, R.string.is_sgs_config_done, true)
        TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Success)
        // The two-second delay keeps the success message visible before the logged-in view opens
        // and this screen finishes.
        Handler().postDelayed({
            LoginActionHandler.trackAndOpenLoggedInView(this@SGSConfigureActivity)
            finish()
        },2000)
    }

    private fun startAnimation() {
        primaryGear.startAnimation(animation)
        secondaryGear.startAnimation(animationReverse)
        tertiaryGear.startAnimation(animationTertiary)
    }

    private fun clearAnimation() {
        primaryGear.clearAnimation()
        secondaryGear.clearAnimation()
        tertiaryGear.clearAnimation()
    }

    /**
     * Shows the message at counter, then advances counter unless it already points at the last
     * entry. For example, counter 5 shows the success text and becomes 6. A currentTime of 60
     * marks completion: the bar is filled, 100% is shown and the countdown stops. Any other value
     * sets progress to 60 minus the seconds left, so 30 gives 30 and "50%".
     */
    private fun updateUIComponents(currentTime: Int) {
            sgsConfigureText.text = if (counter < sgsConfigTexts.size) sgsConfigTexts[counter] else { sgsConfigTexts[sgsConfigTexts.size - 1]}
            if (counter != sgsConfigTexts.size - 1) {
                counter++
            }
            if(currentTime == 60) {
                progressBar.setProgress(60, true)
                progressPercent.text = convertCurrentTimeToPercentage(0)+"%"
                clearAnimation()
                countDownTimer.cancel()
            } else {
                progressBar.setProgress(60-currentTime, true)
                progressPercent.text = convertCurrentTimeToPercentage(currentTime)+"%"
            }

    }

    /**
     * Elapsed share of 60 seconds, rounded to a whole number in the default locale. A value of 40
     * gives 33, and 0 gives 100.
     */
    private fun convertCurrentTimeToPercentage(currentTime: Int): String {
        return String.format("%.0f", (((60.0 - currentTime) / 60.0) * 100))
    }

    /**
     * Removes the on-premise token, the SGS configuration and the stored server data, so the next
     * login starts from the beginning.
     */
    private fun logoutOPUser(context: Context) {
        LoginActionHandler.invalidateOnPremiseAuthToken(context)
        LoginActionHandler.invalidateSGSConfiguration(context)
        ServerData.removeServerData(context)
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Contact support opens the contact
     * screen. Dismiss returns to LoginActivity with CLEAR_TOP and no transition animation. Both
     * choices finish this activity.
     */
    private fun showAlertDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.dc_sgs_config_error_title)
        builder.setMessage(R.string.dc_sgs_config_error_msg)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.dc_mobileapp_common_contact_support) { _, _ ->
            startActivity(Intent(this, ContactUsWithoutDrawer::class.java))
            finish()
        }
        builder.setNegativeButton(R.string.dismiss) { _, _ ->
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
            startActivity(intent)
            finish()
        }
        val dialog = builder.create()
        dialog.show()

        // getButton returns the buttons only once the dialog has been shown, so the styling has to
        // come after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor( ResourcesCompat.getColor(
            context.resources,
            com.zoho.assist.R.color.colorPrimary,
            null
        ))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor( ResourcesCompat.getColor(
            context.resources,
            R.color.black,
            null
        ))
    }

    /**
     * Stops polling and ticks, so no request or UI update runs after the activity is destroyed.
     */
    override fun onDestroy() {
        networkTimer.cancel()
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so polling and the countdown keep
     * running while stopped and are released in onDestroy.
     */
    override fun onStop() {
        super.onStop()
    }
}
