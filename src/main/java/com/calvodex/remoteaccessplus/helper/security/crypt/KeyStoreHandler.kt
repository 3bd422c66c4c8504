/*
 * Returns the AES key stored under an alias in the Android key store. On the first request for an
 * alias it generates a 256-bit GCM key there, so every later call with the same alias gets that
 * same key back.
 */
package com.calvodex.remoteaccessplus.helper.security.crypt

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * AES keys kept in the Android key store, created on first use under their alias.
 */
object KeyStoreHandler {

    private const val ANDROID_KEY_STORE = "AndroidKeyStore"

    fun getKeyFromKeyStore(alias: String): SecretKey {
        // The Android key store must be loaded before use and takes a null parameter, with no
        // stream or password.
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.let {
            return it.secretKey
        }
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        keyGenerator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                // The static-IV scheme of earlier versions needs a caller-given IV.
                .setRandomizedEncryptionRequired(false)
                .setKeySize(256)
                .build()
        )
        return keyGenerator.generateKey()
    }
}
