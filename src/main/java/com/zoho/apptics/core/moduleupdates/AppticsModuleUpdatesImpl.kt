/*
 * One fetch feeds every module: fetchAndDispatchUpdates posts the whole response into
 * sessionUpdates, and each module's LiveData is a map over it that picks out that module's object.
 * fetchUpdatesForModule fetches again and returns one slice without posting it, so it leaves what
 * the LiveData show unchanged.
 */
package com.zoho.apptics.core.moduleupdates

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsModule
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Brings the modules' configurations from the Apptics server named by the app's "apptics_server_url"
 * string: GET {url}/updates answers one JSON object with each module's configuration under its
 * lower-case module name ("remote_config", "in_app_update", ...). The session's update is dispatched
 * to the modules' LiveData; a module may also fetch its own configuration now.
 */
internal class AppticsModuleUpdatesImpl(private val context: Context) : AppticsModuleUpdates {

    /**
     * Set with postValue, so it may be set from the IO thread; observers receive the value on the
     * main thread.
     */
    private val sessionUpdates = MutableLiveData<JSONObject?>()

    override val remoteConfigResponse: LiveData<JSONObject?> = moduleUpdates(AppticsModule.Modules.REMOTE_CONFIG)
    override val rateUsResponse: LiveData<JSONObject?> = moduleUpdates(AppticsModule.Modules.IN_APP_RATING)
    override val appUpdatesResponse: LiveData<JSONObject?> = moduleUpdates(AppticsModule.Modules.IN_APP_UPDATE)
    override val crossPromoResponse: LiveData<JSONObject?> = moduleUpdates(AppticsModule.Modules.CROSS_PROMOTION)

    /**
     * Null when the response is null or lacks the module's key.
     */
    private fun moduleUpdates(module: AppticsModule.Modules) = sessionUpdates.map { it?.optJSONObject(module.name.lowercase()) }

    override suspend fun fetchAndDispatchUpdates() {
        // A failed fetch posts null too, so every module's LiveData turns null.
        sessionUpdates.postValue(fetchUpdates())
    }

    override suspend fun fetchUpdatesForModule(module: AppticsModule.Modules): JSONObject? =
        fetchUpdates()?.optJSONObject(module.name.lowercase())

    /** Null when there is no server setting or the server can't be reached. */
    private suspend fun fetchUpdates(): JSONObject? = withContext(Dispatchers.IO) {
        val id = context.resources.getIdentifier("apptics_server_url", "string", context.packageName)
        // getIdentifier gives 0 when the app defines no such string.
        if (id == 0) return@withContext null
        runCatching {
            val connection = URL(context.getString(id) + "/updates").openConnection() as HttpURLConnection
            try {
                // An error status makes getInputStream throw, and bad JSON throws JSONException;
                // runCatching turns both into null.
                JSONObject(connection.inputStream.bufferedReader().readText())
            } finally {
                connection.disconnect()
            }
        }.onFailure { DebugLogger.error("AppticsModuleUpdates: $it") }.getOrNull()
    }
}
