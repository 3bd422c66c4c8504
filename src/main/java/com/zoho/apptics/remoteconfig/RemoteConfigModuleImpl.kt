/*
 * Remote config module for the Apptics core. It names its preference store, fetches configs on the
 * IO dispatcher and keeps parameters and conditions in memory for the session. A cold fetch
 * delegates to getColdUpdatesForModule. A hot fetch turns a LiveData result into a suspending
 * call: it observes on the main thread and resumes on the first value delivered.
 */
package com.zoho.apptics.remoteconfig

import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.zoho.apptics.core.AppticsModule

import kotlin.Pair
import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

internal object RemoteConfigModuleImpl : AppticsModule(),RemoteConfigModule {

    /**
     * Holds the parameter map and the condition map. It stays null until setSessionCache stores a
     * pair.
     */
    private var sessionCache: Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>? = null

    override fun getRCPref(): SharedPreferences {
        return getPreference("rc_settings")
    }

    override fun onInit() {

    }

    override val moduleName: Modules
        get() = Modules.REMOTE_CONFIG

    /**
     * Typed Nothing?, so this and the next two lifecycle values can only be null.
     */
    override val moduleActivityLifeCycle: Nothing? = null

    override val moduleFragmentLifeCycle: Nothing? = null

    override val moduleAppLifeCycle: Nothing? = null

    /**
     * Passes this module's name to getColdUpdatesForModule and runs the call on the IO dispatcher.
     */
    override suspend fun coldFetchConfigs() = withContext(Dispatchers.IO) {  getColdUpdatesForModule(moduleName) }

    override suspend fun hotFetchConfigs(): JSONObject? = withContext(Dispatchers.IO){
            await(getRCModuleConfiguration())
    }

    // Suspends on the main thread until the LiveData delivers a value.
    private suspend fun await(data: LiveData<JSONObject>): JSONObject? = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine {
            val observer = object : Observer<JSONObject> {
                override fun onChanged(value: JSONObject) {
                    // The observer removes itself before resuming, so it fires only once. A second
                    // resume on the same continuation would throw.
                    data.removeObserver(this)
                    it.resume(value)
                }
            }
            // observeForever must run on the main thread. If the LiveData already holds a value,
            // it is delivered at once.
            data.observeForever(observer)
            // If the coroutine is cancelled before any value arrives, the observer is detached.
            it.invokeOnCancellation { data.removeObserver(observer) }
        }
    }

    override fun getSessionCache(): Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>? = sessionCache

    override fun setSessionCache(sessionCache: Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>?) {
        this.sessionCache = sessionCache
    }

}
