/*
 * Runs the second login step, where the user types a one-time code and the app checks it with the
 * server. onCreate reads the two-factor data and user name from the launching intent and picks a
 * tablet or phone layout. initViews then wires the code field and remember-me label, and
 * setViewType fills a ViewStub with either a short description or setup steps, chosen from the
 * server message. A full code disables the screen and calls the validation API. On success the
 * auth and device tokens are saved, then the MSP redirection check and login run, first fetching
 * server info if no build number is stored; errors end in onError's snackbar.
 */
package com.calvodex.desktopcentral.logIn.twofactorauth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData
import com.calvodex.desktopcentral.Common.Data.LogIn.TwoFactorDataModel
import com.calvodex.desktopcentral.Common.Data.LogIn.doServerInfoApiCall
import com.calvodex.desktopcentral.Common.Data.LogIn.isBuildNumberAvailable
import com.calvodex.desktopcentral.Common.Framework.EditTextOTP
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.logIn.LoginActionHandler
import com.calvodex.desktopcentral.logIn.LoginWorkflowListener
import com.calvodex.desktopcentral.msp.MSPRedirectionWorkflow
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * Expects a TwoFactorDataModel under TWO_FACTOR_DATA_INTENT_KEY and the user name under
 * USER_NAME_INTENT_KEY. A missing or wrongly typed extra leaves the matching field null instead of
 * throwing, because of the safe cast.
 */
class TwoFactorActivity : AppCompatActivity() {

    private var twoFactorData: TwoFactorDataModel? = null
    private var userName: String? = null
    /**
     * Root whose children are made unclickable while a validation request is running, and
     * clickable again in either API callback.
     */
    private var baseLayout: RelativeLayout? = null
    /**
     * Anchor for every snackbar and for the MSP redirection check. It is set to the tablet or
     * phone view in onCreate, and doMspCheck asserts it non-null.
     */
    private var snackBarLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        twoFactorData = intent.getSerializableExtra(TWO_FACTOR_DATA_INTENT_KEY) as? TwoFactorDataModel
        userName = intent.getStringExtra(USER_NAME_INTENT_KEY)
        if (Utilities.isTablet(resources)) {
            setContentView(R.layout.two_factor_auth_page_wrapper_for_tablet)
            // The margins are 10% of the screen size, converted from dp to pixels. On an
            // 800dp-wide screen the side margins are 80dp each.
            val density = resources.displayMetrics.density
            val widthInPixel = (resources.configuration.screenWidthDp * 0.1 * density).toInt()
            val heightInPixel = (resources.configuration.screenHeightDp * 0.10 * density).toInt()
            snackBarLayout = findViewById(R.id.snackbar_view_for_tablet)
            val sizeReducerLayout: RelativeLayout = findViewById(R.id.size_reducer_layout)
            val params: RelativeLayout.LayoutParams = sizeReducerLayout.layoutParams as RelativeLayout.LayoutParams
            // Only the left, right and bottom margins are set; the top margin stays zero, so the
            // reduced layout sits against the top edge.
            params.setMargins(widthInPixel, 0, widthInPixel, heightInPixel)
            sizeReducerLayout.layoutParams = params
        } else {
            setContentView(R.layout.two_factor_auth_page_wrapper)
            snackBarLayout = findViewById(R.id.snackbar_view)
        }
        baseLayout = findViewById(R.id.two_factor_base_layout)
        initViews()
        // Must run after setContentView, because it inflates the description stub and then looks
        // up views such as descText and step1 that exist only after inflation.
        setViewType()
    }

    private fun initViews() {
        // Once the OTP field reports a complete pin, validation starts. The safe call skips wiring
        // when findViewById finds no pinView.
        findViewById<EditTextOTP>(R.id.pinView)?.setOnPinEnteredListener(EditTextOTP.OnPinEnteredListener { pin: String -> this.onPinEntered(pin) })
        findViewById<TextView>(R.id.backButton).setOnClickListener {
            finish()
        }
        // A remember period of "0" or an empty string hides the remember-me row. INVISIBLE keeps
        // the row's space, so the layout does not shift.
        if (twoFactorData?.rememberTokenDaysField == "0" || twoFactorData?.rememberTokenDaysField?.isEmpty() == true) {
            findViewById<LinearLayout>(R.id.rememberMeContainer).visibility = View.INVISIBLE
        } else {
            var remember = getString(R.string.dc_mobileapp_2fa_device_remember) + ' ' + twoFactorData?.rememberTokenDaysField
            // Only exactly "1" takes the singular unit. For example, "30" gives the remember
            // label, then " 30 ", then the plural days string.
            findViewById<TextView>(R.id.rememberMeText).text = if (twoFactorData?.rememberTokenDaysField == "1") {
                "$remember ${getString(R.string.dc_mobileapp_common_day)}"
            } else {
                "$remember ${getString(R.string.dc_mobileapp_days)}"
            }
        }

    }

    private fun setViewType() {
        // Both flags are plain substring checks on the server message, so that message must
        // contain the companion phrases exactly, case included. A null message makes isMailOtp
        // false.
        val isMailOtp: Boolean = twoFactorData?.messageField?.contains(MAIL_SENT_MESSAGE) ?: false
        // A null message counts as an already created authenticator key, so the short description
        // layout is shown rather than the setup steps.
        val isGoogleAuthCreated: Boolean = twoFactorData?.messageField?.contains(KEY_ALREADY_SENT_MESSAGE) ?: true

        val viewStub = findViewById<ViewStub>(R.id.descriptionContainer)

        // Mail OTP and an existing authenticator key share the description layout. Any other
        // message gets the setup-steps layout, which has its own view ids.
        if (isMailOtp || isGoogleAuthCreated) {
            viewStub?.layoutResource = R.layout.two_factor_auth_description
        } else {
            viewStub?.layoutResource = R.layout.two_factor_google_auth_steps
        }

        // A ViewStub can be inflated only once, after which it leaves the hierarchy. A repeat call
        // would find no stub, and the safe calls would then do nothing.
        viewStub?.inflate()

        if (isMailOtp || isGoogleAuthCreated) {
            if (isMailOtp) {
                val mailAfterSplit = twoFactorData?.messageField?.split(" ")
                // The mail address is taken as the last space-separated word of the message. For
                // "...sent to the mail address X", mailId is "X"; it falls back to an empty string
                // only when the message is null.
                val mailId = mailAfterSplit?.last() ?: ""
                findViewById<TextView>(R.id.descText).text = StringHelper.fromHtml(getString(R.string.dc_mobileapp_2fa_mail_otp_desc, mailId))
                // Mail OTP needs no authenticator app, so the open-app link is hidden but keeps
                // its space.
                findViewById<TextView>(R.id.openGoogleAuthApp).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.openGoogleAuthApp).setOnClickListener {
                    // The key already exists in the authenticator, so this only launches the app
                    // without adding an account.
                    onOpenAuthenticatorWithoutSecretKey()
                }
            }
        } else {
            findViewById<TextView>(R.id.step1).text = StringHelper.fromHtml(getString(R.string.dc_mobileapp_2fa_google_auth_step1))
            // Step one sends the user to the store page; step two then hands the secret key to the
            // authenticator.
            findViewById<TextView>(R.id.step1).setOnClickListener{
                onDownloadAuthenticator()
            }
            findViewById<TextView>(R.id.openGoogleAuthenticator).text = StringHelper.fromHtml(getString(R.string.dc_mobileapp_2fa_google_auth_step2))
            findViewById<TextView>(R.id.openGoogleAuthenticator).setOnClickListener {
                onOpenAuthenticatorWithSecretKey()
            }
        }
    }

    /**
     * On success the progress bar stays visible until the login workflow completes, or until a
     * failure path hides it. Both callbacks restore clickability first.
     */
    private fun onPinEntered(oneTimePassword: String) {
        Utilities.hideKeyboard(this)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        Utilities.setClickableForAllChildViews(baseLayout, false)
        // Falls back to an empty string when no server name is stored; the value is used only in
        // tracking events.
        val serverName: String = getSharedPreferences(getString(R.string.shared_preference_name),
                Context.MODE_PRIVATE).getString(getString(R.string.server_name),"") ?: ""
        TrackingService.addEvent(
                ZAEvents.Login_tracking.Two_Factor_Auth_Initiated,
                hashMapOf("server name" to serverName)
        )
        NetworkConnection.getInstance(this).send2FAValidation(twoFactorData?.uniqueUserId, oneTimePassword,
                findViewById<Switch>(R.id.rememberMeSwitch).isChecked, object : API {
            override fun success(response: JSONObject?) {
                Utilities.setClickableForAllChildViews(baseLayout, true)
                val authenticationResponse = AuthenticationResponse()
                authenticationResponse.parseJSON(response)
                // Tokens are stored before the MSP check so that onServerInfoApiFailure can
                // invalidate them if a later step fails.
                LoginActionHandler.setOnPremiseAuthToken(applicationContext, authenticationResponse.authData.authToken)
                LoginActionHandler.setDeviceToken(applicationContext, authenticationResponse.twoFactorData.deviceTokenField)
                // With a build number already stored, the MSP flag is read from saved ServerData.
                // Otherwise server info is fetched first, and its isMsp value is used.
                if (isBuildNumberAvailable(this@TwoFactorActivity)) {
                    doMspCheck(authenticationResponse, ServerData.getIsMsp(this@TwoFactorActivity))
                    TrackingService.addEvent(
                            ZAEvents.Login_tracking.Two_Factor_Auth_Success   ,
                            hashMapOf("server-name" to serverName)
                    )
                } else {
                    doServerInfoApiCall(application, {
                        doMspCheck(authenticationResponse, it.isMsp)
                        TrackingService.addEvent(
                                ZAEvents.Login_tracking.Two_Factor_Auth_Success,
                                hashMapOf("server-name" to serverName)
                        )
                    }, {
                        // Clears server data and both tokens before showing the error, so a failed
                        // server-info fetch leaves no half-complete login behind.
                        onServerInfoApiFailure()
                        onError(it)
                        TrackingService.addEvent(
                                ZAEvents.Login_tracking.Two_Factor_Auth_Failure  ,
                            hashMapOf(
                                    "server-name" to serverName,
                                    "error-msg" to it.message,
                                    "actual error" to it.actualError
                            )
                        )
                    })
                }
            }

            // No tokens were stored on this path. A null errorObject logs empty strings in place
            // of the message fields.
            override fun error(errorObject: ErrorObject?) {
                Utilities.setClickableForAllChildViews(baseLayout, true)
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                onError(errorObject)
                TrackingService.addEvent(
                        ZAEvents.Login_tracking.Two_Factor_Auth_Failure  ,
                        hashMapOf(
                                "server-name" to serverName,
                                "error-msg" to (errorObject?.message ?: ""),
                                "actual error" to (errorObject?.actualError ?: "")
                        )
                )
            }
        })
    }

    internal fun doMspCheck(authenticationResponse: AuthenticationResponse, isMSP: Boolean) {
        // The first callback continues to proceedWithLogin and the second runs the failure
        // cleanup. The !! depends on onCreate having set snackBarLayout.
        MSPRedirectionWorkflow.checkMspRedirection(this, isMSP, snackBarLayout!!, { proceedWithLogin(authenticationResponse)}, { onServerInfoApiFailure() })
    }

    private fun proceedWithLogin(authenticationResponse: AuthenticationResponse) {
        // Passes the intent's user name together with the email, permission flags and user id from
        // the response. The activity finishes only when the workflow reports completion.
        LoginActionHandler.login(this,userName, authenticationResponse.userData.email,
                authenticationResponse.Read, authenticationResponse.Write, authenticationResponse.Admin,
                authenticationResponse.userData.userId ,object : LoginWorkflowListener {
            override fun onLoginFlowCompleted() {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                finish()
            }
        })
    }
  
    /**
     * Removes saved server data and both tokens but keeps this screen open, so the user can try
     * again.
     */
    internal fun onServerInfoApiFailure() {
        ServerData.removeServerData(this)
        invalidateCredentials()
    }

    private fun invalidateCredentials() {
        LoginActionHandler.invalidateOnPremiseAuthToken(this)
        LoginActionHandler.invalidateDeviceToken(this)
        // GONE here, unlike the INVISIBLE used elsewhere, so the bar also gives up its layout
        // space.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun onOpenAuthenticatorWithoutSecretKey() {
        // Launches the installed authenticator, or opens its store page when it is not installed.
        if (Utilities.isAppInstalled(this, GOOGLE_AUTHENTICATOR_PACKAGE_NAME)) {
            startActivity(packageManager.getLaunchIntentForPackage(GOOGLE_AUTHENTICATOR_PACKAGE_NAME))
        } else {
            onDownloadAuthenticator()
        }
    }

    private fun onOpenAuthenticatorWithSecretKey() {

        val appName: String = getString(R.string.app_name)
        val root = appName + ":" + (userName ?: getString(R.string.dc_mobileapp_common_default))
        val secretKey = twoFactorData?.googleAuthenticatorKey.toString()

        val urlAccount = "otpauth://totp/$root"
        val urlSecret = "?secret=$secretKey"
        val urlIssuer = "&issuer=$appName"

        val authCode = urlAccount + urlSecret + urlIssuer

        if (Utilities.isAppInstalled(this, GOOGLE_AUTHENTICATOR_PACKAGE_NAME)) {
            intent = Intent("android.intent.action.VIEW")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The otpauth URI with the VIEW action lets the authenticator app handle the scheme
            // and add the account.
            intent.data = Uri.parse(authCode)
            startActivity(intent)
        } else {
            onDownloadAuthenticator()
        }
    }

    private fun onDownloadAuthenticator() {
        try {
            // Tries the store app's market scheme first. If no activity handles it,
            // ActivityNotFoundException falls back to the web URL of the same package page.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$GOOGLE_AUTHENTICATOR_PACKAGE_NAME")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$GOOGLE_AUTHENTICATOR_PACKAGE_NAME")))
        }
    }

    internal fun onError(errorObject: ErrorObject?) {
        val errorMessageBuilder = ErrorMessageBuilder()
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        // Matched by identity against the shared ErrorObject instances. These two connectivity
        // cases show fixed localized text instead of errorObject.message.
        if (errorObject === ErrorObject.UNABLE_TO_REACH || errorObject === ErrorObject.NO_INTERNET_CONNECTION) {
            val errorString = if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
                getString(R.string.dc_mobileapp_common_no_internet_error)
            } else {
                getString(R.string.dc_mobileapp_common_unable_to_reach_server)
            }
            errorMessageBuilder.buildSnackBar(
                    errorString,
                    ContextCompat.getColor(this, R.color.red),
                    Snackbar.LENGTH_SHORT, Snackbar.LENGTH_SHORT, snackBarLayout)
        } else {
            if (errorObject === ErrorObject.ACCOUNT_LOCK_OR_DISABLE) {
                // For a locked or disabled account, the raw error is parsed as JSON and its
                // error_description replaces the message. optString gives an empty string if the
                // key is missing, and a parse failure keeps the existing message.
                if (!errorObject.actualError.isNullOrEmpty()) {
                    try {
                        val json = JSONObject(errorObject.actualError)
                        errorObject.message = json.optString("error_description")
                    } catch (err: Exception) {
                        // do nothing
                    }
                }
            }
            // A null errorObject shows the generic unknown-error text.
            val errorString = errorObject?.message ?: getString(R.string.dc_mobileapp_common_unknown_error)
            // A lock or disable message stays up longer, because the screen closes right after it.
            val duration = if (errorObject === ErrorObject.ACCOUNT_LOCK_OR_DISABLE) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT
            errorMessageBuilder.buildSnackBar(
                    errorString, ContextCompat.getColor(this, R.color.red), Snackbar.LENGTH_SHORT,
                    duration, snackBarLayout)

            if (errorObject === ErrorObject.ACCOUNT_LOCK_OR_DISABLE) {
                // Closes the screen 2000 ms after the lock message appears, so the user can read
                // it before returning to the previous screen.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        finish()
                    }
                }, 2000)
            }
        }
    }

    companion object {

        /**
         * Public keys for the launcher to use when filling the intent extras read in onCreate.
         */
        const val TWO_FACTOR_DATA_INTENT_KEY = "TWO_FACTOR_DATA_INTENT_KEY"
        const val USER_NAME_INTENT_KEY = "USER_NAME_INTENT_KEY"
        private const val GOOGLE_AUTHENTICATOR_PACKAGE_NAME = "com.google.android.apps.authenticator2"
        /**
         * Substrings searched for in the server message to pick the view type in setViewType.
         */
        private const val MAIL_SENT_MESSAGE = "Mail has been sent to the mail address"
        private const val KEY_ALREADY_SENT_MESSAGE = "Google authentication already created for this user. Validate OTP"
    }
}
