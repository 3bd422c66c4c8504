/*
 * Encrypts and decrypts strings with AES/GCM under a caller-given key, reading and writing Base64
 * text without line breaks. Text from encryptDataWithDynamicIV can only be read by
 * decryptDataWithDynamicIV, which expects the IV in the first 12 decoded bytes.
 * decryptDataWithStaticIV reads text that carries no IV at all.
 */
package com.calvodex.remoteaccessplus.helper.security.crypt

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES/GCM encryption of stored values. The dynamic-IV scheme stores a fresh IV in front of each
 * cipher text (Base64 of IV + cipher text); the static-IV scheme of earlier versions used one fixed
 * IV and is only read, for the migration to the dynamic one.
 */
object EncryptionDecryptionHandler {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    /**
     * GCM appends a 128-bit authentication tag to the cipher text. If the text was changed or the
     * key is wrong, doFinal throws instead of returning data.
     */
    private const val TAG_LENGTH_BITS = 128
    private val STATIC_IV = ByteArray(IV_LENGTH)

    /** The encrypted auth token held in memory; read in place of the stored one when set. */
    var cachedEncryptedAuthKey: String? = null

    fun encryptDataWithDynamicIV(value: String, secretKey: SecretKey): String {
        // A new random IV on each call means the same value encrypted twice gives different
        // outputs.
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(TAG_LENGTH_BITS, iv))
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        // Worked example: a 5-byte value gives 12 IV bytes, plus 5 bytes of cipher text, plus a
        // 16-byte tag, which is 33 bytes or 44 Base64 characters.
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    fun decryptDataWithDynamicIV(value: String, secretKey: SecretKey): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The spec takes the IV from bytes 0 to 11, and only the bytes after them (cipher text and
        // tag) are decrypted.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(TAG_LENGTH_BITS, bytes, 0, IV_LENGTH))
        return String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    }

    fun decryptDataWithStaticIV(value: String, secretKey: SecretKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(TAG_LENGTH_BITS, STATIC_IV))
        return String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}
