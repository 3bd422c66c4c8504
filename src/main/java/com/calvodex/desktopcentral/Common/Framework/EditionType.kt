/*
 * Stores the server product type in shared preferences and checks it against two edition names.
 * persistProductType writes the value and removeProductType writes null under the same key. The
 * check methods read the value back and compare it exactly, with case mattering.
 */
package com.calvodex.desktopcentral.Common.Framework

import android.content.Context
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.remoteaccessplus.R

object EditionType {
    private const val PROFESSIONAL = "Professional"
    private const val TOOLSADDON = "TOOLSADDON"

    fun persistProductType(context: Context,productType : String){
        SharedPrefHelper.putString(context, R.string.server_product_type, productType)
    }

    fun removeProductType(context: Context){
        SharedPrefHelper.putString(context, R.string.server_product_type, null)
    }

    /**
     * Returns null when no value is stored under the key.
     */
    fun getProductType(context: Context): String? {
        return SharedPrefHelper.getInstance(context)
            .getString(context.getString(R.string.server_product_type), null)
    }

    fun isProfessional(context: Context): Boolean {
        val productType : String? = getProductType(context)
        // A missing type yields false, and only the exact string "Professional" matches.
        return productType != null && productType == PROFESSIONAL
    }

    fun isToolsAddOn(context: Context): Boolean {
        val productType : String? = getProductType(context)
        // Matches only the upper-case "TOOLSADDON".
        return productType != null && productType == TOOLSADDON
    }
}
