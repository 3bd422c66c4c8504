/*
 * Sets up app-wide services when the process starts and acts as the listener the app lock calls
 * back into. onCreate runs the steps in a fixed order: the shared-preference store, the IAM OAuth2
 * SDK, Apptics and UEM logging, the streaming-session hook, the app lock (with this object as its
 * listener), and the theme. After that it logs the user out if the device is reported as rooted.
 * The same logout call also runs when the app lock reports too many PIN attempts or a forgotten
 * PIN.
 */
package com.calvodex.remoteaccessplus

import android.app.Application
import android.content.Context
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.logout.LogoutListener
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.security.applock.AppLocker
import com.calvodex.remoteaccessplus.helper.security.applock.RAPAppLockListener
import com.calvodex.remoteaccessplus.ui.settings.theme.ThemeManager
import com.calvodex.remoteaccessplus.ui.tools.rds.RCHelper
import com.calvodex.uem.framework.helper.ProductBundleEnum
import com.calvodex.uem.framework.log.UEMLogger
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.apptics.common.Apptics
import com.zoho.assist.ui.streaming.StreamApplication

class RAPApplication : StreamApplication(), RAPAppLockListener {
    private val TAG = "RAPApplication"

    override fun onCreate() {
        super.onCreate()
        initLocalPersistenceService(this)
        initIAMCloudSdk(applicationContext)
        initApptics(this)
        initAssist(this)
        // The application is passed twice, once as the context and once as the RAPAppLockListener
        // whose onMaxAttemptsOrForgotPin receives lock failures.
        AppLocker.initiateAppLocker(this@RAPApplication, this@RAPApplication)
        ThemeManager.setAppTheme()
        // The root check runs only after every service above is set up. The logout gets a null
        // listener, so its result is neither reported nor logged here.
        if (PrivacySecurityUtil.checkIfMobileDeviceIsRooted()) {
            RAPLogger.info(TAG, "RootedDeviceDetected")
            AppStateHandler.logout(applicationContext, null)
        }

    }

    private fun initLocalPersistenceService(application: Application) {
        val sharedPreferenceName = "RAPSharedPreference"
        LocalPersistenceService.initialiseSharedPreference(application, sharedPreferenceName)
    }


    private fun initAssist(appContext: Application) {
        // Stores the context in the property inherited from StreamApplication, then registers a
        // callback that runs when a streaming session ends.
        assistApplicationContext = appContext
        onSessionEnd { endedByRemote: Boolean ->
            if (endedByRemote) {
                RCHelper.closeViewerForCloudRemoteControl(this@RAPApplication)
            }
        }
    }

    private fun initIAMCloudSdk(appContext: Context) {
        val productName = ProductBundleEnum.RAP.productName
        // For example, a product name "X" gives the app name "X Admin App".
        val appName = "$productName Admin App"
        IAMOAuth2SDK.getInstance(appContext).init(Util.getRequiredScopes(), appName)
    }

    private fun initApptics(application: Application) {
        Apptics.init(application)
        UEMLogger.enableLogger()
    }
    override fun onMaxAttemptsOrForgotPin() {
        AppStateHandler.logout(this, object : LogoutListener {
            override fun onLogoutSuccess() {
                RAPLogger.info(TAG, "ApplockMaxAttemptsOrForgetPinLogoutSuccess")
            }

            override fun onLogoutFailed(errorMsg: String?) {
                // errorMsg is appended with no separator, so a null message logs as
                // "ApplockMaxAttemptsOrForgetPinLogoutFailednull".
                RAPLogger.info(TAG, "ApplockMaxAttemptsOrForgetPinLogoutFailed$errorMsg")
            }
        })
    }
}
