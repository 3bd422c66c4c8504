/*
 * Holds one PersistenceHelper, created by initialiseSharedPreference. That call must come before
 * any other, since getInstance throws while the helper is unset. On top of it, strings can be
 * stored encrypted with the keystore key "EncryptionKey" and a per-value IV. They can be read back
 * with either dynamic-IV or static-IV decryption. Sets of strings are stored as one ";"-joined
 * string.
 */
package com.calvodex.remoteaccessplus.helper.persistence

import android.app.Application
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.security.crypt.EncryptionDecryptionHandler
import com.calvodex.remoteaccessplus.helper.security.crypt.KeyStoreHandler
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.storage.PersistenceHelper

class LocalPersistenceService {

    companion object {

        private var _instance: PersistenceHelper? = null

        fun getInstance(): PersistenceHelper {
                return checkNotNull(_instance)
            }

        /**
         * Later calls are ignored once a helper exists, even when a different dbName is passed.
         */
        fun initialiseSharedPreference(application: Application, dbName: String) {
            if (_instance == null) {
                _instance = PersistenceHelper(application, dbName)
            }
        }

        fun storeEncryptedString(key: String, value: String) {
            getInstance().putString(
                key,
                EncryptionDecryptionHandler.encryptDataWithDynamicIV(
                    value,
                    KeyStoreHandler.getKeyFromKeyStore("EncryptionKey")
                )
            )

            // Records in app state that the auth token is now stored in the dynamic-IV form.
            if (key == "AUTHTOKEN") {
                AppStateHandler.dynamicIVAuthFlowEnabled = true
            }
        }

        fun getEncryptedString(key: String, defaultValue: String = "", decryptWithDynamicIV: Boolean = true): String {
            try {
                // For AUTHTOKEN, a non-null ciphertext cached in EncryptionDecryptionHandler is
                // decrypted instead of the stored value.
                val cacheValue = if (key == "AUTHTOKEN") {
                    EncryptionDecryptionHandler.cachedEncryptedAuthKey
                } else null
                val secretKey = KeyStoreHandler.getKeyFromKeyStore("EncryptionKey")
                if (decryptWithDynamicIV) {
                    return EncryptionDecryptionHandler.decryptDataWithDynamicIV(cacheValue ?: getInstance().getString(key, defaultValue), secretKey)
                } else {
                    val value = EncryptionDecryptionHandler.decryptDataWithStaticIV(cacheValue ?: getInstance().getString(key, defaultValue), secretKey)

                    // migrating from Static IV to Dynamic IV
                    if (key == "AUTHTOKEN" && value.isNotEmpty()) {
                        LocalPersistenceService.storeEncryptedString(key, value)
                        TrackingService.addEvent("Key_migration", "Encrypt_Value_Changed_From_Static_IV_To_Dynamic_IV")
                    }
                    return value
                }
            } catch (_: Exception) {

            }
            // Reached only when an exception was swallowed. A failure in key lookup, reading or
            // decryption yields defaultValue.
            return defaultValue
        }

        fun putSetAsString(key: String, value: Set<String>) {
            // Joining an empty set gives an empty string, which getSetAsString reads back as the
            // default. Elements must not contain ";", or they are split apart when read.
            val strValue = value.joinToString(";")
            getInstance().putString(key, strValue)
        }

        fun getSetAsString(key: String, default: Set<String>): Set<String> {
            // A stored empty string means no set, so default is returned. Otherwise splitting on
            // ";" rebuilds the set, and "A;B;A" gives {A, B}.
            return if (getInstance().getString(key, "").isNotEmpty()) {
                getInstance().getString(key, "").split(";").toSet()
            } else {
                default
            }
        }
    }
}
