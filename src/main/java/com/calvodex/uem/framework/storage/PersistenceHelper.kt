/*
 * Routes key-value reads, writes and clears through extension functions on the Application,
 * passing the same dbName each time so every call addresses one named store. Reads swallow any
 * exception and return the caller's default, while writes and clears let exceptions propagate. One
 * retaining clear snapshots the listed booleans and rewrites them itself; the other hands the keys
 * to a single call as a set.
 */
package com.calvodex.uem.framework.storage

import android.app.Application

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.sharedmodule.clearAllLocalData
import com.calvodex.uem.framework.sharedmodule.clearAllLocalDataRetainingFlags
import com.calvodex.uem.framework.sharedmodule.clearKeyValue
import com.calvodex.uem.framework.sharedmodule.getBoolean
import com.calvodex.uem.framework.sharedmodule.getInt
import com.calvodex.uem.framework.sharedmodule.getString
import com.calvodex.uem.framework.sharedmodule.putBoolean
import com.calvodex.uem.framework.sharedmodule.putInt
import com.calvodex.uem.framework.sharedmodule.putString

class PersistenceHelper(val context: Application, val dbName: String = "") {

    fun getString(key: String, default: String): String {
        return try {
            // A null result from the underlying read also falls back to the default.
            context.getString(key, default, dbName) ?: default
        } catch (e: Exception) {
            return default
        }
    }

    fun putString(key: String, value: String) {
        context.putString(key, value, dbName)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return try {
            context.getInt(key, defaultValue, dbName)
        } catch (e: Exception) {
            return defaultValue
        }
    }

    fun putInt(key: String, value: Int) {
        context.putInt(key, value, dbName)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return try {
            context.getBoolean(key, defaultValue, dbName)
        } catch (e: Exception) {
            return defaultValue
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        context.putBoolean(key, value, dbName)
    }

    fun clearLocalData(){
        context.clearAllLocalData(dbName)
    }

    fun clearKeyValue(key: String){
        context.clearKeyValue(key, dbName)
    }

    /**
     * A key whose read throws is logged and dropped, so it is not restored. A listed key with no
     * stored value reads as false and is written back as false after the clear.
     */
    fun clearDataRetainingImpFlagsForBoolean(keys: ArrayList<String>){
        val values = HashMap<String, Boolean>()
        for (key in keys){
            try {
                val value = context.getBoolean(key, false, dbName)
                values[key] = value
            } catch (e: Exception){
                LogMaster.error("ValueRetrieveException", e.toString())
            }
        }

        // This must run only after every snapshot read.
        context.clearAllLocalData(dbName)

        for (key in values.keys){
            values[key]?.let { context.putBoolean(key, it, dbName) }
        }
    }

    fun clearDataRetainingImpFlags(keys: ArrayList<String>) {
        context.clearAllLocalDataRetainingFlags(dbName, keys.toSet())
    }

}
