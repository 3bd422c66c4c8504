/*
 * Implementations supply two fetches, the preferences that keep the last configs, and a session
 * cache that AppticsRemoteConfig reads before it fetches.
 */
package com.zoho.apptics.remoteconfig

import android.content.SharedPreferences

import org.json.JSONObject

/**
 * Remote config's access to Apptics: the configs from the server and where they are kept.
 */
interface RemoteConfigModule {
    /**
     * AppticsRemoteConfig keeps the last raw configs here under lastConfigs.
     */
    fun getRCPref(): SharedPreferences

    /**
     * Fetches the configs from the server now; null when none could be fetched.
     */
    suspend fun coldFetchConfigs(): JSONObject?

    /**
     * The configs of this app session's module update.
     */
    suspend fun hotFetchConfigs(): JSONObject?

    fun getSessionCache(): Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>?

    fun setSessionCache(sessionCache: Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>?)
}
