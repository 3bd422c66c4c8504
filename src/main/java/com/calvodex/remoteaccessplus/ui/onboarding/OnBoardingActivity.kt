/*
 * Sets up the onboarding screen. On creation it records install and first-open tracking, inflates
 * the view binding, locks the screen to portrait and asks the in-app update library to check for a
 * newer version. It then prepares the network layer for later calls. When a flexible update
 * finishes downloading, a snackbar offers an install action. Activity results are passed on to the
 * update library so its update flow sees the outcome.
 */
package com.calvodex.remoteaccessplus.ui.onboarding

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.databinding.ActivityOnboardingBinding
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarActionDelegate
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.tracking.TrackInstallUtil
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.network.PostMaster
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.zoho.apptics.appupdates.AppticsInAppUpdates

class OnBoardingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOnboardingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackInstallUtil.getInstallReferrerSource(this, "javaClass")
        // The binding is assigned before the update listener is registered, because that listener
        // reads binding.root when it fires later.
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        TrackingUtil.trackFirstTimeAppOpen()
        setContentView(binding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        AppticsInAppUpdates.checkAndShowVersionAlert(this)
        // Runs after the download completes, not now; the snackbar action is what starts the
        // install.
        AppticsInAppUpdates.setOnFlexibleUpdateDownloaded {
            SnackBarBuilder.buildSnackBarWithAction(
                binding.root,
                SnackBarData.APP_UPDATE_SUCCESS,
                SnackBarActionDelegate(
                    createAction = getString(R.string.common_app_update_install),
                    delegatedAction = {
                        AppticsInAppUpdates.installFlexibleUpdate()
                    }
                )
            )
        }

        // Initialization with the application context comes before getInstance, and the instance
        // it returns is handed to AppDataRetriever.
        PostMaster.initialize(applicationContext)
        AppDataRetriever.setAppData(PostMaster.getInstance())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are passed on; the Intent data is not.
        AppticsInAppUpdates.doOnActivityResult(requestCode, resultCode)
    }
}
