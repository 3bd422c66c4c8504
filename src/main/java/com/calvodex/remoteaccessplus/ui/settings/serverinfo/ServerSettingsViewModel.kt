/*
 * Builds the rows for the server information screen and publishes them through LiveData. Each
 * getServerInfo call assembles a fresh list from the persisted server settings and the current
 * UserData values, then posts it. An observer sees new rows only after that call.
 */
package com.calvodex.remoteaccessplus.ui.settings.serverinfo

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.UserData
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

class ServerSettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Observers get the list asynchronously because postValue hands it to the main thread. Several
     * quick calls may collapse into the last posted value.
     */
    var serverInfoList = MutableLiveData<List<KeyValueListItem>>()

    fun getServerInfo() {
        serverInfoList.postValue(buildServerInfoList())
    }

    /**
     * The rows come in a fixed order: server name, port, domain, build number, user name. A
     * persisted entry falls back to its given default when its key was never stored.
     */
    private fun buildServerInfoList(): List<KeyValueListItem> {
        val context = getApplication<Application>().applicationContext

        return mutableListOf<KeyValueListItem>().apply {
            add(
                KeyValueListItem(
                context.getString(R.string.server_settings_server_name),
                LocalPersistenceService.getInstance().getString(
                    "SERVER_NAME",
                    "cloud-server.example"
                ),
                null)
            )
            // The port is read as a string, so it is shown exactly as saved, with no numeric
            // check.
            add(KeyValueListItem(
                context.getString(R.string.server_settings_server_port),
                LocalPersistenceService.getInstance().getString("SERVER_PORT", "8383"),
                null
            ))
            add(KeyValueListItem(
                context.getString(R.string.server_settings_server_domain),
                UserData.userDomain,
                null))
            add(KeyValueListItem(
                context.getString(R.string.server_settings_build_number),
                LocalPersistenceService.getInstance().getString("BuildNumber", ""),
                null))
            add(KeyValueListItem(
                context.getString(R.string.server_settings_user_name),
                UserData.userName,
                null))
        }
    }


}
