/*
 * Encrypts and decrypts strings with AES-GCM and a 128-bit tag, either under a key held in
 * AndroidKeyStore or under a key derived from a caller's string through PBE. Both paths read their
 * 12-byte IV from one Base64 value in encryption_preference, created on first use and reused
 * afterwards. decrypt picks the path from its flag, and on the derived-key path it first runs a
 * one-time conversion of older plain-AES text. Failures surface as KeyStoreKeyCorruptedException
 * or KeyMismatchOrTextNotEncrypted.
 */
package com.zoho.applock

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.annotation.RequiresApi

import java.io.IOException
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object EncryptionManager {

    // Encryption Properties
    private const val AES_MODE_M = "AES/GCM/NoPadding"
    private const val AndroidKeyStore: String = "AndroidKeyStore"
    private const val KEY_ALIAS = "authToken_key"
    private const val PUBLIC_IV = "PUBLIC_IV"
    private const val ITERATION_COUNT = 1000
    private const val KEY_LENGTH = 256
    private const val PROVIDER = "BC"
    /**
     * Constant salt, so the same key string derives the same key on every call.
     */
    private val salt = "REPLACE_WITH_SALT".toByteArray()
    private const val OLD_ENCRYPTION_ALGORITHM = "AES"
    private const val PBE_ALGORITHM = "PBEWithSHA256And256BitAES-CBC-BC"
    /**
     * Only the presence of this key is checked (through contains), never its value.
     */
    private const val MIGRATED_TO_GCM_NO_PADDING = "migrated_to_gcm_no_padding"
    private const val SHARED_PREFERENCE_NAME = "encryption_preference"



    /**
     * Deletes the keystore key but leaves the stored IV. The next keystore call generates a new
     * key, so text encrypted earlier no longer decrypts and ends in an exception.
     */
    @JvmStatic
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun clearEncryptionKeysFromKeyStore() {
        val keyStore: KeyStore = getKeyStoreInstance()

        if (checkKeyStoreForKey()) {
            keyStore.deleteEntry(KEY_ALIAS)
        }
    }

    /**
     * Creates the key and IV if needed, then returns Base64 text. Worked size: the PIN "1234" is 4
     * bytes, and adding the 16 tag bytes gives 20 bytes, which is 28 Base64 characters plus a
     * newline.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @JvmStatic
    @Throws(DefaultKeyIsNullException::class, KeyStoreKeyCorruptedException::class)
    fun encrypt(context: Context, defaultKey: String?, input: String): String {
        try {
            initializeKeyStoreProperties(context.applicationContext)
            val cipher = Cipher.getInstance(AES_MODE_M)
            cipher.init(
                Cipher.ENCRYPT_MODE, getAesKeyFromKS(), GCMParameterSpec(
                    128,
                    Base64.decode(
                        context.applicationContext.getSharedPreferences(
                            SHARED_PREFERENCE_NAME,
                            Context.MODE_PRIVATE
                        ).getString(PUBLIC_IV, null),
                        Base64.DEFAULT
                    )
                )
            )
            return Base64.encodeToString(cipher.doFinal(input.toByteArray(charset("UTF-8"))), Base64.DEFAULT)
        } catch (Ex: DefaultKeyIsNullException) {
            throw DefaultKeyIsNullException(Ex.message)
        } catch (e: Exception) {
            // Any failure in key creation, IV decoding or the cipher ends up here, with the cause
            // attached.
            throw KeyStoreKeyCorruptedException(
                " user has changed device lock , need to logout the user",
                e
            )
        }
    }

    /**
     * The flag must match how encryptedText was produced, since each path uses a different key and
     * the GCM tag check fails otherwise.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @JvmStatic
    @Throws(DefaultKeyIsNullException::class, KeyStoreKeyCorruptedException::class, KeyMismatchOrTextNotEncrypted::class)
    fun decrypt(context: Context, defaultKey: String?, encryptedText: String, wasEncryptedUsingDefaultKey: Boolean): String {
        try {
            if (wasEncryptedUsingDefaultKey) {
                defaultKey ?: throw DefaultKeyIsNullException(" passed key is null ")
                // A non-null result is the freshly converted GCM text, which is decrypted in place
                // of the old-format input.
                val res = checkAndDoMigration(context, wasEncryptedUsingDefaultKey, defaultKey, encryptedText)
                return if (!res.isNullOrEmpty()) {
                    decryptWithoutKeyStore(
                        defaultKey,
                        res,
                        context
                    )
                } else decryptWithoutKeyStore(
                    defaultKey,
                    encryptedText,
                    context
                )

            } else {
                initializeKeyStoreProperties(context.applicationContext)
                val iv = context.applicationContext.getSharedPreferences(
                    SHARED_PREFERENCE_NAME,
                    Context.MODE_PRIVATE
                ).getString(PUBLIC_IV, null)

                val cipher = Cipher.getInstance(AES_MODE_M)
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    getAesKeyFromKS(),
                    GCMParameterSpec(
                        128,
                        Base64.decode(
                            iv,
                            Base64.DEFAULT
                        )
                    )
                )
                // String(bytes) decodes with the platform default charset, UTF-8 on Android, which
                // matches the encoding used in encrypt.
                return String(
                    cipher.doFinal(
                        Base64.decode(
                            encryptedText.toByteArray(charset("UTF-8")),
                            Base64.DEFAULT
                        )
                    )
                )
            }
        } catch (ise: IllegalStateException) {
            // This catch must come before the generic one, or it would never be reached.
            throw KeyStoreKeyCorruptedException(
                " user has changed device lock , need to logout the user",
                ise
            )
        } catch (e: Exception) {
            // Covers a failed tag check from a wrong key or IV, and input that is not valid
            // Base64.
            throw KeyMismatchOrTextNotEncrypted(
                " not an encrypted text, or key not same as encryption",
                e
            )
        }
    }

    /**
     * Does work only while the migration flag is absent. It decrypts with the old cipher,
     * re-encrypts with GCM, stores the result as PIN, sets the flag and returns the new text. It
     * returns null when no conversion is needed. If the old decryption throws, nothing is stored
     * and the flag stays unset.
     */
    private fun checkAndDoMigration(context: Context, usedKey: Boolean, key: String, encryptedText: String): String? {
        val pref = context.applicationContext.getSharedPreferences(
            SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
        return if (usedKey && !pref.contains(MIGRATED_TO_GCM_NO_PADDING)) { // From Old Versions
            // Bare "AES" takes the provider's default mode and padding for reading the older text.
            val cipher = Cipher.getInstance(OLD_ENCRYPTION_ALGORITHM)
            cipher.init(
                Cipher.DECRYPT_MODE, getSecretKeyWithoutKeystore(key)
            )
            val res = String(
                cipher.doFinal(
                    base64Decryption(
                        encryptedText.toByteArray(Charset.forName("UTF-8"))
                    )
                ),
            )
            val resultEncryption = encryptWithoutKeyStore(key, res, context)
            AppLockUtil.put("PIN", resultEncryption)
            setAESMigrationTrue(context)
            resultEncryption
        } else null
    }

    @JvmStatic
    fun setAESMigrationTrue(context:Context) {
        context.applicationContext.getSharedPreferences(
            SHARED_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        ).edit().putBoolean(MIGRATED_TO_GCM_NO_PADDING, true).apply()
    }

    /*KeyStore*/
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun getKeyStoreInstance(): KeyStore {
        val keyStore: KeyStore = KeyStore.getInstance(AndroidKeyStore)
        // An AndroidKeyStore instance must be loaded, with null, before it can be queried.
        keyStore.load(null)
        return keyStore
    }

    /*KeyStore*/
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initializeKeyStoreProperties(context: Context) {
        generateEncryptKey()
        generateRandomIV(context.applicationContext)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun generateEncryptKey() {
        if (!checkKeyStoreForKey()) {
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                AndroidKeyStore
            )
            // Randomized encryption is off so that AndroidKeyStore accepts the IV this class
            // supplies in encrypt mode.
            keyGenerator.init(
                KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build()
            )
            keyGenerator.generateKey()
        }
    }

    @JvmStatic
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun checkKeyStoreForKey(): Boolean {
        return getKeyStoreInstance().containsAlias(KEY_ALIAS)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun generateRandomIV(context: Context) {
        val pref = context.applicationContext.getSharedPreferences(
            SHARED_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )
        // apply() updates the in-memory preferences at once, so callers that read PUBLIC_IV right
        // after this already see the new value.
        if (pref.getString(PUBLIC_IV, null) == null) {
            val sr = SecureRandom()
            val randomIV = sr.generateSeed(12)//96 bit = 12 Bytes
            val editor = pref.edit()
            // 12 bytes encode to 16 Base64 characters; DEFAULT adds a trailing newline, which
            // decode ignores.
            editor.putString(PUBLIC_IV, Base64.encodeToString(randomIV, Base64.DEFAULT))
            editor.apply()
        } //Once generated never re-generate
    }

    private fun getAesKeyFromKS(): Key {
        // If the alias is absent, getKey returns null and the cast throws, which is why callers
        // create the key first.
        return getKeyStoreInstance().getKey(KEY_ALIAS, null) as SecretKey
    }

    /*KeyStore*/

    private fun base64Decryption(base64ByteArray: ByteArray): ByteArray {
        return Base64.decode(base64ByteArray, Base64.DEFAULT)
    }

    private fun getSecretKeyWithoutKeystore(key : String) : SecretKey {
        // 1000 iterations and a 256-bit (32-byte) output, using the BC provider.
        val pbKeySpec= PBEKeySpec(key.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH)
        val secretKeyFactory= SecretKeyFactory.getInstance(PBE_ALGORITHM, PROVIDER)
        val keyTmp = secretKeyFactory.generateSecret(pbKeySpec)
        return SecretKeySpec(keyTmp.encoded, PBE_ALGORITHM)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun encryptWithoutKeyStore(key : String, plainText : String, context: Context) : String {
        val cipher = Cipher.getInstance(AES_MODE_M)
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKeyWithoutKeystore(key), getGCMParameterSpec(context))
        return Base64.encodeToString(cipher.doFinal(plainText.toByteArray(charset("UTF-8"))), Base64.DEFAULT)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun decryptWithoutKeyStore(key: String, encryptedText: String, context: Context): String {
        val cipher = Cipher.getInstance(AES_MODE_M)
        cipher.init(Cipher.DECRYPT_MODE, getSecretKeyWithoutKeystore(key), getGCMParameterSpec(context))
        // encryptedText here receives the Base64 ciphertext.
        return String(cipher.doFinal(base64Decryption(encryptedText.toByteArray(Charset.forName("UTF-8")))))
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun getGCMParameterSpec (context : Context) : GCMParameterSpec {
        // Ensures an IV exists even if the keystore path has never run.
        generateRandomIV(context.applicationContext)
        val iv = context.applicationContext.getSharedPreferences(
            SHARED_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        ).getString(PUBLIC_IV, null)

        return GCMParameterSpec(
            128,
                Base64.decode(
                    iv,
                    Base64.DEFAULT
                )
        )
    }
}
