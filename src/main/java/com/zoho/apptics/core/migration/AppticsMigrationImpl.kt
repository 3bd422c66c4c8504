/*
 * Migrates data from an older local store: it reads the latest identifiers and the user's tracking
 * preferences from a legacy SQLite file, "crazy_db", and can delete that file afterwards.
 * Separately, when local data encryption is enabled, it rewrites "apptics-core.db" as a
 * SQLCipher-encrypted copy keyed by DBKey. All database and file work runs on Dispatchers.IO. The
 * read methods and delete share one lazily opened, read-only handle to the legacy file. If that
 * file cannot be opened, both readers return null and delete does nothing.
 */
package com.zoho.apptics.core.migration

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.DBKey
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteDatabase as SQLCipherDatabase

internal class AppticsMigrationImpl(private val context: Context, private val dbKey: DBKey) : AppticsMigration {

    /**
     * Opened read-only once and cached. A failed open is cached as null, so later calls never
     * retry.
     */
    private val db by lazy {
        try {
            SQLiteDatabase.openDatabase(context.getDatabasePath("crazy_db").absolutePath, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: Exception) {
            null
        }
    }

    // Exports the plain database into an encrypted copy and replaces the original with it.
    override suspend fun encryptDbIfNecessary() {
        withContext(Dispatchers.IO) {
            val useEncryption = AppticsModule.localDataEncryption
            // When encryption is off, the plain database is left untouched.
            if (!useEncryption) return@withContext
            SQLCipherDatabase.loadLibs(context)
            var tempFile: File? = null
            try {
                val oldDb = context.getDatabasePath("apptics-core.db")
                // A missing database has nothing to migrate, so this returns without creating a
                // temp file.
                if (!oldDb.exists()) return@withContext
                val oldSqLiteDb = SQLCipherDatabase.openDatabase(oldDb.absolutePath, "", null, SQLCipherDatabase.OPEN_READWRITE)
                tempFile = File.createTempFile("temp", ".db", context.cacheDir)
                val encryptionKey = dbKey.getKey()
                // The attached empty temp file is created encrypted under the DBKey key, and
                // sqlcipher_export then copies every table of the open database into it.
                oldSqLiteDb.rawExecSQL("ATTACH DATABASE '${tempFile?.path}' AS encrypted KEY '$encryptionKey';")
                oldSqLiteDb.rawExecSQL("SELECT sqlcipher_export('encrypted');")
                oldSqLiteDb.rawExecSQL("DETACH DATABASE encrypted;")
                val exportedDb = SQLCipherDatabase.openDatabase(tempFile?.path, encryptionKey, null, SQLCipherDatabase.OPEN_READWRITE)
                // The export does not carry over the schema version number, so it is copied
                // explicitly.
                exportedDb.version = oldSqLiteDb.version
                exportedDb.close()
                oldSqLiteDb.close()
                oldDb.delete()
                // The original is closed and deleted before the encrypted copy takes its path and
                // name.
                tempFile?.renameTo(oldDb)
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the partial temp file is removed. The original stays in place unless
                // the failure came after it was deleted.
                tempFile?.delete()
            }
        }
    }

    override suspend fun delete() {
        // Reading db here triggers the lazy open on the caller's dispatcher. There is nothing to
        // delete if the open failed.
        db ?: return
        withContext(Dispatchers.IO) {
            context.deleteDatabase("crazy_db")
        }
    }

    override suspend fun getCurrentUuidVsDeviceIdPair(): Pair<String, String>? = withContext(Dispatchers.IO) {
        var dCursor: Cursor? = null
        return@withContext try {
            if (db == null) return@withContext null
            // Takes only the newest dinfo row, by highest _id.
            dCursor = db?.rawQuery("select * from dinfo order by _id desc limit 1", null)
                ?: return@withContext null
            if (!dCursor.moveToFirst()) {
                dCursor.close()
                return@withContext null
            }
            val oldUdid = dCursor.getString(dCursor.getColumnIndexOrThrow("udid"))
            val oldJPId = dCursor.getString(dCursor.getColumnIndexOrThrow("jp_id"))
            // A pair is returned only when both values are non-empty.
            if (oldUdid.isNullOrEmpty() || oldJPId.isNullOrEmpty()) {
                dCursor.close()
                return@withContext null
            }
            dCursor.close()
            Pair(oldUdid, oldJPId)
        } catch (e: Exception) {
            dCursor?.close()
            null
        } catch (e: Throwable) {
            dCursor?.close()
            throw e
        }
    }

    override suspend fun getUserIdAndTrackingState(): Triple<String?, String?, Int>? = withContext(Dispatchers.IO) {
        if (db == null) return@withContext null
        db?.rawQuery("select * from uinfo where iscurrent = 1 limit 1", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val emailId = cursor.getString(cursor.getColumnIndexOrThrow("emailid"))
                val phoneId = cursor.getString(cursor.getColumnIndexOrThrow("jp_id"))
                // A current user row with an empty id yields null, not the preferences fallback
                // below.
                if (phoneId.isNullOrEmpty() || emailId.isNullOrEmpty()) return@withContext null
                // toBoolean is true only for "true" in any case. Null or other text gives false.
                val isAnonymous = cursor.getString(cursor.getColumnIndexOrThrow("anonymous")).toBoolean()
                val dontTrackUsage = cursor.getString(cursor.getColumnIndexOrThrow("donttrack")).toBoolean()
                val shouldSendCrash = cursor.getString(cursor.getColumnIndexOrThrow("should_send_crash")).toBoolean()
                return@withContext Triple(emailId, phoneId, computeTrackingState(dontTrackUsage, shouldSendCrash, isAnonymous))
            }
        }

        // Fall back to SharedPreferences
        val prefs = context.getSharedPreferences("JProxyHandsetId", Context.MODE_PRIVATE)
        val isEnabled = prefs.getBoolean("is_enabled", true)
        val defaultSendCrashAlone = prefs.getBoolean("default_send_crash_alone", true)
        val state = computeTrackingState(
            dontTrackUsage = !isEnabled,
            shouldSendCrash = defaultSendCrashAlone,
            isAnonymous = true
        )
        return@withContext Triple(null, null, state)
    }

    /**
     * Maps three flags to a code. If usage is not tracked and no crash may be sent, the code is -1
     * regardless of anonymity. Otherwise anonymous users get the non-anonymous code plus 3. For
     * example, tracked with crashes but not anonymous gives 1, and anonymous gives 4.
     */
    private fun computeTrackingState(dontTrackUsage: Boolean, shouldSendCrash: Boolean, isAnonymous: Boolean): Int = when {
        dontTrackUsage && !shouldSendCrash -> -1
        dontTrackUsage -> if (isAnonymous) 6 else 3
        !shouldSendCrash -> if (isAnonymous) 5 else 2
        else -> if (isAnonymous) 4 else 1
    }

}
