package com.calvodex.desktopcentral.Common.Security.DeviceAuthentication;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;

import com.calvodex.remoteaccessplus.R;

/**
 * A device credential prompt helper that is used through another activity; the result arrives in
 * that activity's onActivityResult with REQUEST_PWD_PROMPT.
 */
public class DeviceLockActivity extends  Activity
{
    public static final int REQUEST_PWD_PROMPT=101;

    public void promptForDevicePassword(Activity activity)
    {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(KEYGUARD_SERVICE);
        // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set up,
        // so the prompt is only started when an intent is available.
        Intent promptDevicePwdIntent = keyguardManager.createConfirmDeviceCredentialIntent(activity.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_title), activity.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_desc));
        if (promptDevicePwdIntent != null) {
            activity.startActivityForResult(promptDevicePwdIntent, REQUEST_PWD_PROMPT);
        }

    }
}
