/*
 * Launches a remote-access streaming session for a cloud connection. It reads the stored user name
 * and email from private shared preferences and passes them, with the session key, to
 * StreamScreenArgs, which starts the screen.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud

import android.content.Context
import android.util.Log
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRdsConnectData
import com.calvodex.remoteaccessplus.R
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs

class CloudRemoteControl {
    companion object {
        @JvmStatic
        fun startRemoteSupport(context: Context, data: CloudRdsConnectData) {
            try {
                val sharedPreference = context.getSharedPreferences(context.getString(R.string.shared_preference_name),Context.MODE_PRIVATE)
                val userName = sharedPreference.getString(context.getString(R.string.user_name), "")
                val userEmail = sharedPreference.getString(context.getString(R.string.email), "")
                // Without a session key nothing is launched, and the call returns silently.
                if (data.sessionKey.isNotEmpty()) {
                    StreamScreenArgs(userName, userEmail, data.sessionKey,ConnectionMode.REMOTE_ACCESS, src = "RAP_Android_Tech").launch(context)
                }
            } catch (e: Exception) {
                // Any failure, including one raised while launching, is only logged.
                Log.d("RDS_CONNECT_CLOUD", e.toString())
            }
        }


    }
}
