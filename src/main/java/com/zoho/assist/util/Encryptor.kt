/*
 * Encrypts and decrypts strings with AES-GCM under a key derived from a password. openEncryption
 * must succeed first: it runs the password, a per-install salt and 100000 iterations through a
 * Bouncy Castle PBE key factory to get a 256-bit key. That key goes into one companion field that
 * both encrypt and decrypt read. encrypt returns Base64 of the IV followed by the ciphertext and
 * tag, and decrypt splits that same layout apart. Most crypto failures are printed and turned into
 * a null result.
 */
package com.zoho.assist.util

import android.content.Context
import android.util.Base64
import com.zoho.assist.MyApplication
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

enum class Encryptor {

    INSTANCE;

    private val iteration_count: Int = 100000
    private val key_length: Int = 256
    private val pbe_algorithm = "PBEWithSHA256And256BitAES-CBC-BC"
    private val provider = "BC"
    private val encryption_algorithm = "AES/GCM/NoPadding"
    // Made at random on the first open and kept in the app's preferences, so each install derives its own key.
    private val salt: ByteArray by lazy {
        val prefs = MyApplication.getContext().getSharedPreferences("Encryptor", Context.MODE_PRIVATE)
        // The 16 salt bytes are generated only when no salt is stored yet. commit writes
        // synchronously, so the next line reads back the value just saved.
        if (!prefs.contains("salt")) prefs.edit().putString("salt", Base64.encodeToString(SecureRandom().generateSeed(16), Base64.NO_WRAP)).commit()
        Base64.decode(prefs.getString("salt", null), Base64.NO_WRAP)
    }

    companion object {
        /**
         * Null until openEncryption succeeds. Every caller of INSTANCE shares it, and a later
         * successful open replaces it for all of them.
         */
        private var secretKey: SecretKey? = null
    }

    /**
     * The key check comes before the null check, so a null message still throws if the Encryptor
     * was never opened.
     */
    fun encrypt(message: String?): String? {
        if (secretKey == null) {
            throw IllegalArgumentException("Trying to access the Encryptor without open the encryption.Please open the Encryptor first.");
        }

        if (message == null) {
            return null
        }
        var cipher: Cipher? = null
        try {

            cipher = Cipher.getInstance(encryption_algorithm)
            // No IV is passed here, so the provider generates a fresh one on each call.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val plainTextBytes = message.toByteArray(charset("UTF-8"))
            // The random IV that GCM picks goes before the ciphertext, for decrypt to read back.
            val buf = cipher.iv + cipher.doFinal(plainTextBytes)
            // DEFAULT may insert line breaks into the output. decrypt also decodes with DEFAULT,
            // so it accepts them.
            return Base64.encodeToString(buf, Base64.DEFAULT)

        } catch (e1: NoSuchAlgorithmException) {
            e1.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }

        return null
    }

    fun decrypt(message: String): String? {
        try {
            if (secretKey == null) {
                // IllegalArgumentException is not among the caught types below, so it reaches the
                // caller instead of becoming null.
                throw IllegalArgumentException("Trying to access the Encryptor without open the encryption.Please open the Encryptor first.");
            }
            val cipher: Cipher
            cipher = Cipher.getInstance(encryption_algorithm)
            val plainTextBytes = base64Decryption(message.toByteArray(charset("UTF-8")))
            // The first 12 bytes are taken as the IV and the tag as 128 bits. For a 5-byte
            // plaintext the decoded buffer is 12 + 5 + 16 = 33 bytes, so doFinal gets offset 12
            // and length 21.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, plainTextBytes, 0, 12))
            val buf = cipher.doFinal(plainTextBytes, 12, plainTextBytes.size - 12)

            return String(buf, charset("UTF-8"))
        } catch (e1: NoSuchAlgorithmException) {
            e1.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            // A GCM tag mismatch from a wrong key or altered text is a BadPaddingException
            // subtype, so it lands here and yields null.
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        }

        return null

    }

    private fun base64Decryption(value: ByteArray): ByteArray {
        val bytes = Base64.decode(value, Base64.DEFAULT)
        return bytes
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, InvalidKeySpecException::class)
    private fun getSecretKey(password: String): SecretKey {
        // Generate a 256-bit key
        val output_key_length = key_length
        val keySpec = PBEKeySpec(password.toCharArray(), salt, iteration_count, output_key_length)
        val keyFactory = SecretKeyFactory.getInstance(pbe_algorithm, provider)
        val key = keyFactory.generateSecret(keySpec).encoded

        return SecretKeySpec(key, pbe_algorithm)
    }

    /**
     * Returns false for a null password or a failed derivation. In both cases any key set earlier
     * stays in use.
     */
    fun openEncryption(password: String?): Boolean {
        if (password == null) {
            return false
        }
        try {
            secretKey = getSecretKey(password)
            return true
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        }

        return false
    }

}
