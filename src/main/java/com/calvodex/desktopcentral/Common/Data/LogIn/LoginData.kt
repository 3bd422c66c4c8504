/*
 * Parses the login part of a server discovery reply and can write it to shared preferences. The
 * constructor reads the flags and the default domain with opt defaults, which are false and an
 * empty string. It then builds domainList from a fixed first entry followed by the strings in
 * domain_list. saveLoginData stores that list as a set, so its order is not kept.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import android.app.Application

import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.remoteaccessplus.R

import java.io.Serializable
import java.util.ArrayList
import java.util.HashSet

import org.json.JSONArray
import org.json.JSONObject

class LoginData(json: JSONObject) : Serializable {
    var isLocalAuthenticationOnly: Boolean = false
    var domainList: ArrayList<String>
    var defaultDomain: String
    var domainListJSON: JSONArray? = null
    var isLoginWebViewSupported: Boolean = false

    init {
        isLocalAuthenticationOnly = json.optBoolean("is_local_authentication_only")
        domainList = ArrayList()
        defaultDomain = json.optString("default_domain")
        isLoginWebViewSupported = json.optBoolean("isLoginWebViewSupported")

        // This entry is always first, even when domain_list is missing or empty.
        domainList.add("Local Authentication")

        // A non-String element makes the cast throw, and the catch keeps the entries already
        // added. For ["a", 5, "b"] the list is Local Authentication, a.
        try {
            if (json.has("domain_list")) {
                domainListJSON = json.getJSONArray("domain_list")
                val domainListJSONLength = if (domainListJSON == null) 0 else domainListJSON!!.length()
                if (domainListJSONLength > 0) {
                    var i = 0
                    // The loop only runs after the length check, so at least one element exists on
                    // the first pass.
                    while (true) {
                        domainList.add(domainListJSON?.opt(i++) as String)
                        if (!(i < domainListJSONLength)) {
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }


    fun saveLoginData(context: Application){
        // HashSet drops both order and duplicates: ["Local Authentication", "b", "a", "a"] is
        // stored as three entries in no set order.
        var domainList_set: MutableSet<String> = HashSet()
        domainList_set.addAll(domainList)

        SharedPrefHelper.putStringSet(context, R.string.domain_list, domainList_set)
        SharedPrefHelper.putString(context, R.string.default_domain, defaultDomain)
        SharedPrefHelper.putBoolean(
                context,
                R.string.is_local_authentication_only,
                isLocalAuthenticationOnly
        )
        SharedPrefHelper.putBoolean(
                context,
                R.string.dc_mobileapp_is_loginWebView_Supported,
                isLoginWebViewSupported
        )
    }
}
