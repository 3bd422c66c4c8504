/*
 * Encrypts and decrypts strings with AES in GCM mode, under a keystore key named by the secret's
 * alias and created the first time that alias is used. encrypt returns the ciphertext and the IV
 * as Base64 without line breaks. decryptSecret needs both of them back, under the same alias.
 */
package com.zoho.accounts.zohoaccounts

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES/GCM encryption with a key kept in the Android keystore under the secret's alias.
 */
object KeyStoreHelper {
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"

    fun encrypt(secret: EncryptionSecret): DecryptionSecret {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher picks a new random one. It is read back from cipher.iv
        // and must be kept with the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(secret.alias))
        val data = cipher.doFinal(secret.data.toByteArray(Charsets.UTF_8))
        return DecryptionSecret(
            secret.alias,
            Base64.encodeToString(data, Base64.NO_WRAP),
            Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        )
    }

    fun decryptSecret(secret: DecryptionSecret): EncryptionSecret {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            getOrCreateKey(secret.alias),
            GCMParameterSpec(128, Base64.decode(secret.iv, Base64.NO_WRAP))
        )
        val data = cipher.doFinal(Base64.decode(secret.data, Base64.NO_WRAP))
        return EncryptionSecret(secret.alias, String(data, Charsets.UTF_8))
    }

    private fun getOrCreateKey(alias: String): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        (keyStore.getKey(alias, null) as? SecretKey)?.let { return it }
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        keyGenerator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return keyGenerator.generateKey()
    }
}
