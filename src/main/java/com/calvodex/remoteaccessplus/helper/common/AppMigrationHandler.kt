/*
 * Reads the unencrypted shared preferences left by the older app and moves server, port, domain,
 * device token and notification id into the new app state. The Conceal-encrypted auth token is
 * decrypted on request. checkIfOldDBExists must run first because it assigns the shared
 * preferences that the other methods read. Its pair says whether data exists to migrate and
 * whether that data came from a cloud login. The caller then uses the cloud or on-premise sync
 * path and may blank the old keys afterwards.
 */
package com.calvodex.remoteaccessplus.helper.common

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.CryptoConfig
import com.facebook.crypto.Entity
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.Charset

object AppMigrationHandler {

    val oldDBName = "com.calvodex.desktopcentral.shared_preference_name"
    /**
     * Assigned only in checkIfOldDBExists. Reading it through any other method before that call
     * throws an uninitialized-property exception.
     */
    lateinit var sharedPreferences : SharedPreferences

    //check old db. In old app SharedPreferences are not encrypted
    fun checkIfOldDBExists(context: Context): Pair<Boolean,Boolean>{
        sharedPreferences = context.getSharedPreferences(oldDBName, Context.MODE_PRIVATE)
        // A demo-server setup is never migrated, even when a server name is stored.
        return if(sharedPreferences.getBoolean(MigrationKeySet.IS_DEMO_SERVER,false)){
            Pair(first = false, second =  false)
        } else if(sharedPreferences.contains(MigrationKeySet.SERVER_NAME)){
            // Example: a stored server name plus is_cloud_login true gives (true, true). With no
            // cloud flag stored it gives (true, false).
            Pair(first = true, second = sharedPreferences.getBoolean(MigrationKeySet.IS_CLOUD_LOGIN,false))
        }else{
            Pair(first = false, second = false)
        }
    }

    fun clearOldDB(){
        // Overwrites the keys with empty strings rather than removing them, and does so
        // asynchronously through apply.
        sharedPreferences.edit().apply {
            putString(MigrationKeySet.SERVER_NAME,"")
            putString(MigrationKeySet.PORT_NUMBER,"")
            putString(MigrationKeySet.AUTH_TOKEN,"")
            putString("Domain","")
            apply()
        }
    }

    fun isSyncServerDataForCloudSuccess(): Boolean{
        // If the key is absent the default host is returned, so the let block still runs, stores
        // that URL and reports success.
        sharedPreferences.getString(MigrationKeySet.SERVER_NAME, "cloud-server.example")?.let {
            AppStateHandler.setServerURL(it)
            checkAndStoreInsId(sharedPreferences)    //store INSID for old app notification
            return true
        }
        return false
    }

    //check if previous version has INSID.
    private fun checkAndStoreInsId(sharedPreferences: SharedPreferences) {
        if(sharedPreferences.contains(MigrationKeySet.INS_ID)){
            val insId = sharedPreferences.getString(MigrationKeySet.INS_ID,"")
            AppStateHandler.saveNotificationINSIDFromOldApp(insId ?: "")
        }

    }

    /**
     * The pair's second value is the stored auth token, returned only when server, port and domain
     * were all synced.
     */
    fun isSyncServerDataForOPSuccess(): Pair<Boolean, String?>{
        //Nothing to migrate when the old auth token is empty
        val oldAuthToken = sharedPreferences.getString(MigrationKeySet.AUTH_TOKEN, "")
        // A missing or empty token yields an empty string here and stops the migration. A stored
        // null token would not be caught by this check.
        if(oldAuthToken != null && oldAuthToken.isEmpty()){
            return Pair(first = false, second = null)
        }
        val oldServerName = sharedPreferences.getString(MigrationKeySet.SERVER_NAME, "")
        val oldPortNumber = sharedPreferences.getString(MigrationKeySet.PORT_NUMBER, "")
        val oldTechnicianDomain = sharedPreferences.getString("Domain", "")
        val devToken = sharedPreferences.getString("device_token", "")

        // Server, port and domain are all required. The device token is passed on even when it is
        // empty.
        if(oldServerName.isNullOrEmpty() || oldPortNumber.isNullOrEmpty() || oldTechnicianDomain.isNullOrEmpty()){
            return Pair(first = false, second = null)
        }

        AppStateHandler.syncOldAppDataToNew(oldServerName, oldPortNumber, oldTechnicianDomain, devToken)
        return Pair(first = true, second = oldAuthToken)
    }

    /**
     * DOMAIN and DEVICE_TOKEN repeat the literal keys that the methods above read directly.
     */
    object MigrationKeySet{
        const val SERVER_NAME = "com.calvodex.desktopcentral.username"
        const val PORT_NUMBER = "com.calvodex.desktopcentral.portnumber"
        const val AUTH_TOKEN = "com.calvodex.desktopcentral.auth_token"
        const val DOMAIN = "Domain"
        const val IS_DEMO_SERVER = "com.calvodex.desktopcentral.demoServerSetup"
        const val IS_CLOUD_LOGIN = "com.calvodex.desktopcentral.is_cloud_login"
        const val DEVICE_TOKEN = "device_token"
        const val INS_ID = "notification_device_token_registered_cloud_ins_id"
    }

    /**
     * Reports through the delegate instead of throwing. The delegate gets (true, token) on
     * success, (false, "Empty token") when decryption yields nothing, and (false, exception
     * message) on any failure.
     */
    fun decryptAuthToken(context: Context, encryptedToken: String?, tokenDecryptionDelegate: (Pair<Boolean, String?>) -> Unit){
        try {
            val decryptedToken = decrypt(context, encryptedToken)
            if(decryptedToken.isNotEmpty()){
                tokenDecryptionDelegate(Pair(true, decryptedToken))
            }else{
                tokenDecryptionDelegate(Pair(false, "Empty token"))
            }
        }catch (e: Exception){
            RAPLogger.error("javaClass", "DecryptionExceptionInMigrationHandler ${e.message}")
            tokenDecryptionDelegate(Pair(false, e.message))
        }
    }

    private fun decrypt(context: Context, value: String?): String {
        // The key comes from a keychain stored in shared preferences with the 256-bit
        // configuration. The entity name must match the one used to encrypt the token.
        val keyChain = SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256)
        val crypto = AndroidConceal.get().createDefaultCrypto(keyChain)
        val cipherInputStream: InputStream =
            ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT))
        val inputStream = crypto.getCipherInputStream(cipherInputStream, Entity.create("DCauthToken"))
        val byteArrayOutputStream = ByteArrayOutputStream()
        var nRead: Int
        val data = ByteArray(1024)
        // Each read may return fewer than 1024 bytes, so only nRead bytes are copied. For 2500
        // bytes that is 1024, 1024, 452, then -1 ends the loop.
        while (inputStream.read(data).also { nRead = it } != -1) {
            byteArrayOutputStream.write(data, 0, nRead)
        }
        inputStream.close()
        val bytes = byteArrayOutputStream.toByteArray()
        val decryptedString = String(bytes, Charset.forName("UTF-8"))
        cipherInputStream.close()
        byteArrayOutputStream.close()
        return decryptedString
    }
}
