/*
 * Launch activity that shows a splash screen, opens either the root activity or onboarding, and
 * then finishes itself. Below API 31 with app lock off, it inflates its own layout and waits one
 * second on the main looper before routing. In every other case it holds the system splash on
 * screen and routes at once. Routing in init starts one of the two activities and always calls
 * finish.
 */
package com.calvodex.remoteaccessplus.helper.splashscreen

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.ActivitySplashScreenBinding
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.onboarding.OnBoardingActivity

class SplashScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash library requires installSplashScreen before super.onCreate. The
        // handle is kept for the keep-on-screen condition in the else branch.
        val splashscreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // below sdk 31: check if app lock is disabled before initializing
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !PrivacySecurityUtil.getApplockStatus()) {
            val binding = ActivitySplashScreenBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // Using handler for 1 second to show the splash screen for some time
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main thread after 1000 ms, with this activity as both the intent
                // context and the caller of startActivity.
                init(this)
            }, 1000)
        } else {
            // sdk >= 31 or app lock enabled: keep the splash screen visible
            // and initialize immediately
            splashscreen.setKeepOnScreenCondition { true }
            init(this)
        }
    }

    private fun init(context: Activity) {
        // The root activity opens only when both checks return true. Any other combination falls
        // through to onboarding.
        if (TrackingUtil.isFirstTimeAppOpen()) {
            if (AppStateHandler.isUserLoggedIn(context)) {
                val intent = Intent(context, RAPRootActivity::class.java)
                context.startActivity(intent)
                finish()
                // Returning here skips the onboarding launch, so exactly one activity is started.
                return
            }
        }
        val intent = Intent(context, OnBoardingActivity::class.java)
        context.startActivity(intent)
        finish()
    }

}
