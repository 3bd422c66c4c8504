/*
 * Every lookup runs on the IO dispatcher and reports on the main thread. A lookup reuses the
 * session cache when there is one. Otherwise it fetches through remoteConfigModule, saves the raw
 * JSON under lastConfigs, parses it into params and conditions keyed by ID, and keeps that pair as
 * the session cache. Conditions are checked against this device's app version, OS release,
 * language and country.
 */
package com.zoho.apptics.remoteconfig

import android.os.Build

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.di.AppticsCoreGraph

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Values of remote config parameters set in the Apptics panel. A parameter's value is that of the
 * first of its conditions this device meets, else its default value.
 *
 * Configs JSON: {"params":[{"paramid","paramname","defaultvalue","conditions":[{"conditionid","value"}]}],
 * "conditions":[{"conditionid","conditionname","criteria":{"appversion"|"osversion"|"language"|"country":[values]}}]}
 */
object AppticsRemoteConfig {

    private const val LAST_CONFIGS = "lastConfigs"

    /**
     * Internal and reassignable, so the source of configs can be swapped.
     */
    internal var remoteConfigModule: RemoteConfigModule = RemoteConfigModuleImpl

    /**
     * Gives the value of the parameter named [key] to [callback] on the main thread, or null when
     * the parameter is unknown. [coldFetch] asks the server now instead of using this session's
     * configs; [fallbackWithOfflineValue] uses the last configs stored when none can be fetched.
     */
    @JvmStatic
    @JvmOverloads
    fun fetchValue(key: String, callback: (String?) -> Unit, coldFetch: Boolean = false, fallbackWithOfflineValue: Boolean = true) {
        // Each call makes a new Main scope, so the callback always runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val value = withContext(Dispatchers.IO) { getValue(key, coldFetch, fallbackWithOfflineValue) }
            callback(value)
        }
    }

    private suspend fun getValue(key: String, coldFetch: Boolean, fallbackWithOfflineValue: Boolean): String? {
        // The session cache is skipped only on a cold fetch, and a cold fetch that succeeds then
        // replaces it.
        val cache = remoteConfigModule.getSessionCache().takeIf { !coldFetch } ?: run {
            // Exceptions from either fetch are logged and treated as no response, and so is a
            // response without "params".
            val fetched = runCatching {
                if (coldFetch) remoteConfigModule.coldFetchConfigs() else remoteConfigModule.hotFetchConfigs()
            }.onFailure { DebugLogger.error("AppticsRemoteConfig:\n${it.stackTraceToString()}") }.getOrNull()
                ?.takeIf { it.has("params") }
            // A fetched config is saved and used. Failing that, the stored one is used, but only
            // when offline fallback is on. Failing both, the lookup gives null.
            val configs = fetched?.also { remoteConfigModule.getRCPref().edit().putString(LAST_CONFIGS, it.toString()).apply() }
                ?: remoteConfigModule.getRCPref().getString(LAST_CONFIGS, null)?.takeIf { fallbackWithOfflineValue }?.let { JSONObject(it) }
                ?: return null
            // The stored offline copy is parsed again on every call, because it never becomes the
            // session cache.
            parse(configs).also { if (fetched != null) remoteConfigModule.setSessionCache(it) }
        }
        // Params are keyed by ID, so finding one by name scans them all.
        val param = cache.first.values.firstOrNull { it.paramName == key } ?: return null
        // A condition ID missing from the conditions map counts as not met. When none is met the
        // default applies, which is "" if defaultvalue was absent, as optString gives.
        return param.conditionsAndValues.entries.firstOrNull { (conditionId, _) ->
            cache.second[conditionId]?.let { isMet(it) } == true
        }?.value ?: param.defaultValue
    }

    /**
     * Missing arrays give empty maps, and a later entry with the same ID replaces an earlier one.
     */
    private fun parse(configs: JSONObject): Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>> {
        val params = HashMap<String, RemoteConfigParam>()
        val paramsJson = configs.optJSONArray("params")
        for (i in 0 until (paramsJson?.length() ?: 0)) {
            val json = paramsJson!!.getJSONObject(i)
            val param = RemoteConfigParam(json.optString("paramid"), json.optString("paramname"), json.optString("defaultvalue"))
            val conditions = json.optJSONArray("conditions")
            for (j in 0 until (conditions?.length() ?: 0)) {
                val condition = conditions!!.getJSONObject(j)
                param.conditionsAndValues[condition.optString("conditionid")] = condition.optString("value")
            }
            params[param.paramID] = param
        }
        val conditions = HashMap<String, RemoteConfigCondition>()
        val conditionsJson = configs.optJSONArray("conditions")
        for (i in 0 until (conditionsJson?.length() ?: 0)) {
            val json = conditionsJson!!.getJSONObject(i)
            val condition = RemoteConfigCondition(json.optString("conditionid"), json.optString("conditionname"))
            json.optJSONObject("criteria")?.let { criteria ->
                criteria.keys().forEach { name ->
                    val values = criteria.getJSONArray(name)
                    condition.criterion[name] = (0 until values.length()).map { values.getString(it) }
                }
            }
            conditions[condition.conditionID] = condition
        }
        return Pair(params, conditions)
    }

    private fun isMet(condition: RemoteConfigCondition): Boolean {
        val context = AppticsCoreGraph.appContext
        // Every criterion must hold, and each one matches any of its listed values. A condition
        // with no criteria is always met, and an unknown criterion name never is. For example,
        // {"language":["en","fr"],"country":["US"]} holds on en_US but not on en_GB.
        return condition.criterion.all { (name, values) ->
            val deviceValue = when (name) {
                "appversion" -> context.packageManager.getPackageInfo(context.packageName, 0).versionName
                "osversion" -> Build.VERSION.RELEASE
                "language" -> Locale.getDefault().language
                "country" -> Locale.getDefault().country
                else -> null
            }
            deviceValue != null && values.contains(deviceValue)
        }
    }
}
