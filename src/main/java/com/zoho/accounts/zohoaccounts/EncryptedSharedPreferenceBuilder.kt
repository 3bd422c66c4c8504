/*
 * Lazily creates one EncryptedSharedPreferences store and caches it for the builder's lifetime,
 * with AES256-SIV for keys, AES256-GCM for values and an AES256-GCM master key. Every getter and
 * setter goes through build(), so the first access creates the store. If creation throws, the
 * exception is logged, the backing XML file is deleted and creation is tried once more. In that
 * case stored values are lost rather than left unreadable.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File

class EncryptedSharedPreferenceBuilder(private val context: Context) {
    private var encryptedSharedPreferences: SharedPreferences? = null

    private val preferenceName: String
        get() = context.getString(R.string.Encrypted_shared_preference)

    fun build(): SharedPreferences {
        if (encryptedSharedPreferences == null) {
            encryptedSharedPreferences = createSharedPreferences()
        }

        // The value is non-null here because the branch above, or an earlier call, assigned it.
        return encryptedSharedPreferences!!
    }


    private fun createSharedPreferences(): SharedPreferences {
        var preferences: SharedPreferences
        try {
            preferences = createPreference()
        } catch (exception: Exception) {
            LogUtil.sendLogs(exception, context)
            deleteSharedPreferences()
            // This retry is not wrapped, so a second failure reaches whoever called build().
            preferences = createPreference()
        }
        return preferences
    }

    private fun createPreference(): SharedPreferences {
        val masterKey = getMasterKey()
        val preferences = EncryptedSharedPreferences.create(
            context,
            preferenceName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        return preferences
    }

    private fun getMasterKey(): MasterKey {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        return masterKey
    }

    private fun clearSharedPreferences() {
        build().edit().clear().apply()
    }

    fun setIntoEncryptedStoredPref(key: String, value: String) {
        build().edit().putString(key, value).apply()
    }

    fun getFromEncryptedStoredPref(key: String, defaultValue: String?): String? {
        return build().getString(key, defaultValue)
    }

    fun getFromEncryptedStoredPref(key: String, defaultValue: Boolean): Boolean {
        return build().getBoolean(key, defaultValue)
    }

    fun setIntoEncryptedStoredPref(key: String, value: Boolean) {
        build().edit().putBoolean(key, value).apply()
    }

    fun removeFromEncryptedStoredPref(key: String) {
        build().edit().remove(key).apply()
    }

    /**
     * Deletes the preferences file directly from the shared_prefs directory
     */
    private fun deleteSharedPreferences() {
        try {
            // The shared_prefs directory sits beside filesDir under the app data directory, so its
            // path is built from filesDir's parent.
            val preferencesFile = File(context.filesDir.parent + "/shared_prefs")
            val file = File(preferencesFile, "$preferenceName.xml")
            // The boolean result is ignored, so a missing file does not stop the retry in
            // createSharedPreferences.
            file.delete()
        } catch (e: Exception) {
            LogUtil.sendLogs(e, context)
            throw RuntimeException("Failed to delete SharedPreferences: ${e.message}", e)
        }
    }
}
