/*
 * Shows the privacy and security settings: an app-lock row showing ON or OFF, plus three switches
 * that read and write the crash tracking, usage tracking and screen capture flags held by
 * PrivacySecurityUtil. onCreateView inflates the view and fills in the lock label, and
 * onViewCreated attaches listeners and loads the switch states. onResume refreshes the label and
 * reapplies the screen capture setting to the host activity.
 */
package com.calvodex.remoteaccessplus.ui.settings.privacyandsecurity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentPrivacyAndSecurityBinding
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.security.applock.AppLocker

class PrivacyAndSecurityFragment : Fragment() {

    private lateinit var binding : FragmentPrivacyAndSecurityBinding

    /**
     * The app-lock click handler acts only while this is true, and onResume sets it false for the
     * length of the label refresh.
     */
    private var checkedChangeNotifier = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = FragmentPrivacyAndSecurityBinding.inflate(inflater, container, false)
        updateAppLockStatus()
        (requireContext() as RAPRootActivity).setDetailToolBarText(Util.makeTextBold(getString(R.string.settings_privacy_security)))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()

        // Listeners are attached before these assignments, so a switch whose stored value differs
        // from its layout default fires its listener and writes that same value back.
        binding.crashStatsSwitch.isChecked = PrivacySecurityUtil.crashTrackingStatus
        binding.usageStatsSwitch.isChecked = PrivacySecurityUtil.usageTrackingStatus
        binding.screenCaptureSwitch.isChecked = PrivacySecurityUtil.enableScreenCaptureStatus
    }

    override fun onResume() {
        super.onResume()
        checkedChangeNotifier = false
        // Refreshing here picks up a change made in the app lock settings activity that the click
        // handler starts.
        updateAppLockStatus()
        checkedChangeNotifier = true
        PrivacySecurityUtil.checkAndDisableScreenCapture(requireActivity())

    }

    private fun setListeners(){
        binding.applockOption.setOnClickListener {
            if(checkedChangeNotifier) {
                AppLocker.startAppLockSettingsActivity(activity as Activity)
                updateAppLockStatus()
            }
        }
        binding.crashStatsSwitch.setOnCheckedChangeListener { _, isChecked -> PrivacySecurityUtil.crashTrackingStatus = isChecked }
        binding.usageStatsSwitch.setOnCheckedChangeListener { _, isChecked -> PrivacySecurityUtil.usageTrackingStatus = isChecked }
        binding.screenCaptureSwitch.setOnCheckedChangeListener  { _, isChecked -> PrivacySecurityUtil.enableScreenCaptureStatus = isChecked }

    }

    private fun updateAppLockStatus(){
        val isEnabled = PrivacySecurityUtil.getApplockStatus()
        if(isEnabled){
            binding.appLockStatus.text = context?.getString(R.string.common_ON)
        }
        else{
            binding.appLockStatus.text = context?.getString(R.string.common_OFF)
        }
    }
}
