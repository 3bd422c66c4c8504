/*
 * Fetches a remote config value for a parameter and hands the optional callback either the fetched
 * string or the caller's fallback when the fetch yields null.
 */
package com.calvodex.remoteaccessplus.helper.apptics

import com.zoho.apptics.remoteconfig.AppticsRemoteConfig

object AppticsRemoteConfigWrapper {
    fun fetchValue(
        param: String,
        onValueFetched: ((String?) -> Unit)?,
        fallBackValue: String?,
        coldFetch: Boolean = false,
        fallBackWithOfflineValue: Boolean = true
    ) {
        AppticsRemoteConfig.fetchValue(param, {
            // With a null callback the else branch runs, and its safe call makes it do nothing.
            if (it != null && onValueFetched != null) {
                onValueFetched(it)
            } else {
                onValueFetched?.invoke(fallBackValue)
            }
        }, coldFetch, fallBackWithOfflineValue)
    }
}
