/*
 * Asks the system keyguard for its confirm-device-credential screen, showing the given title and
 * description, and launches it from the caller's activity. The result goes back to that activity's
 * onActivityResult under the REQUEST_PWD_PROMPT request code.
 */
package com.calvodex.uem.framework.security.deviceauthentication.devicecredential

import android.app.Activity
import android.app.KeyguardManager
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.REQUEST_PWD_PROMPT
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthPromptDetails

class DeviceLock : Activity() {

    fun promptDevicePasscode(activity: Activity, authPromptDetails: AuthPromptDetails) {
        LogMaster.debug("UEMMOBILEFW", "InDeviceLock::DeviceLockInitiated")
        // The service is taken from the passed activity, not from this DeviceLock, so the method
        // does not depend on this instance being started.
        val mKeyguardManager = activity.getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        val intent = mKeyguardManager.createConfirmDeviceCredentialIntent(
            authPromptDetails.title,
            authPromptDetails.description
        )
        activity.startActivityForResult(intent, REQUEST_PWD_PROMPT)
    }
}
