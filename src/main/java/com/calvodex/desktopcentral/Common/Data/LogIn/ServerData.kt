/*
 * Holds the server description from a discovery reply and mirrors it into shared preferences. The
 * constructor reads each field with optString or optBoolean, so missing keys become empty strings
 * or false. saveServerData writes the fields, sending productType through EditionType, and
 * removeServerData resets the same keys to null or false. The companion can also read the stored
 * MSP flag and clear the saved server name, port and connection mode.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import android.content.Context

import com.calvodex.desktopcentral.Common.Framework.EditionType
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

import org.json.JSONObject

class ServerData(json: JSONObject) : Serializable {
    var productType: String
    var licenseType: String
    var baseLanguage:String
    var isMsp : Boolean
    var buildNo : String
    var jAnalyticsTracking: Boolean
    var isSGSConfigured : Boolean

    init {
        productType = json.optString("product_type")
        licenseType = json.optString("license_type")
        baseLanguage = json.optString("base_language")
        isMsp = json.optBoolean("is_msp")
        buildNo = json.optString("build_no")
        // Defaults to true, so only a jatracking_enabled key can turn it off. A value there that
        // is not a boolean falls back to true as well.
        jAnalyticsTracking = true
        isSGSConfigured = json.optBoolean("sgs_configured",false)
        if (json.has("jatracking_enabled"))
        {
            jAnalyticsTracking = json.optBoolean("jatracking_enabled", true)
        }
    }

    /**
     * jAnalyticsTracking is not written to preferences here.
     */
    fun saveServerData(context: Context) {
        SharedPrefHelper.putString(context, R.string.build_number, buildNo)
        SharedPrefHelper.putString(context, R.string.server_license_type, licenseType)
        EditionType.persistProductType(context, productType)
        SharedPrefHelper.putString(context, R.string.server_base_language, baseLanguage)
        SharedPrefHelper.putBoolean(context, R.string.is_msp, isMsp)
        SharedPrefHelper.putBoolean(context, R.string.is_sgs_configured,isSGSConfigured)
    }

    companion object {
        @JvmStatic
        fun removeServerUrl(context: Context) {
            // Opens the same file SharedPrefHelper uses, found by the shared_preference_name
            // resource. All three keys are removed in one apply.
            val editor = context.getSharedPreferences(
                context.getString(R.string.shared_preference_name),
                Context.MODE_PRIVATE
            )?.edit()
            editor?.remove(context.getString(R.string.server_name))
            editor?.remove(context.getString(R.string.port_number))
            editor?.remove(context.getString(R.string.connection_mode))
            editor?.apply()
        }

        @JvmStatic
        fun getIsMsp(context: Context): Boolean {
            // Returns false when the flag was never saved.
            return SharedPrefHelper.getInstance(context)
                .getBoolean(context.getString(R.string.is_msp), false)
        }

        @JvmStatic
        fun removeServerData(context: Context){
            // SharedPreferences treats putString with null as removing the key, so these string
            // entries are deleted rather than set to empty.
            SharedPrefHelper.putString(context, R.string.build_number, null)
            SharedPrefHelper.putString(context, R.string.server_license_type, null)
            EditionType.removeProductType(context)
            SharedPrefHelper.putString(context, R.string.server_base_language, null)
            SharedPrefHelper.putBoolean(context, R.string.is_msp,false)
            SharedPrefHelper.putBoolean(context, R.string.is_sgs_configured,false)
        }

    }
}
