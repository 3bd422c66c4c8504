/*
 * Opens the app's Room database and, when local data encryption is switched on, first converts an
 * existing database file into an encrypted copy. getInstance holds a mutex, reuses the cached
 * instance if one exists, and otherwise runs the conversion and then builds Room with migrations 1
 * through 6. The built database is stored in the companion field so every later call returns it.
 */
package com.zoho.apptics.core

import android.content.Context
import androidx.room.Room
import com.zoho.apptics.core.di.AppticsCoreGraph
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

internal class AppticsDBWrapperImpl(private val dbKey: DBKey, private val context: Context) :
    AppticsDBWrapper {
    companion object {
        /**
         * Shared by every wrapper object; it is written only inside getInstance while the mutex is
         * held.
         */
        internal var INSTANCE: AppticsDB? = null
    }

    /**
     * Makes sure conversion and building run once, even when several coroutines ask for the
     * database at the same time.
     */
    private val encryptionMutex = Mutex()

    /**
     * If the file exists, exports it with sqlcipher_export into a temp file keyed with dbKey.key,
     * then swaps that file in for the original. On any exception the stack trace is printed and
     * the temp file is removed, leaving the original in place.
     */
    private suspend fun encryptDbIfNecessary() {
        withContext(Dispatchers.IO) {
            if (!AppticsModule.localDataEncryption) {
                return@withContext
            }
            SQLiteDatabase.loadLibs(context)
            var tempDb: File? = null
            try {
                val originalDb = context.getDatabasePath("apptics-core.db")
                if (!originalDb.exists()) return@withContext
                val opendb = SQLiteDatabase.openDatabase(
                    originalDb.absolutePath,
                    "",
                    null,
                    SQLiteDatabase.OPEN_READWRITE
                )
                tempDb = File.createTempFile("temp", ".db", context.cacheDir)
                val encryptionKey = dbKey.key
                opendb.rawExecSQL("ATTACH DATABASE '${tempDb.path}' AS encrypted KEY '$encryptionKey';")
                opendb.rawExecSQL("SELECT sqlcipher_export('encrypted');")
                opendb.rawExecSQL("DETACH DATABASE encrypted;")
                val encryptedDb = SQLiteDatabase.openDatabase(
                    tempDb.path,
                    encryptionKey,
                    null,
                    SQLiteDatabase.OPEN_READWRITE
                )
                // Copies the schema version so that Room picks the right migrations after the
                // swap.
                encryptedDb.version = opendb.version
                encryptedDb.close()
                opendb.close()
                // Both handles are closed before the files are replaced.
                originalDb.delete()
                tempDb.renameTo(originalDb)
            } catch (e: Exception) {
                e.printStackTrace()
                tempDb?.delete()
            }
        }
    }

    override suspend fun getInstance(): AppticsDB = withContext(Dispatchers.IO) {
        encryptionMutex.withLock {
            AppticsDBWrapperImpl.INSTANCE ?: run {
                encryptDbIfNecessary()
                val builder =
                    Room.databaseBuilder(
                        AppticsCoreGraph.appContext,
                        AppticsDB::class.java,
                        "apptics-core.db"
                    ).addMigrations(
                        MIGRATION_1_2
                    )
                        .addMigrations(
                            MIGRATION_2_3
                        ).addMigrations(
                            MIGRATION_3_4
                        ).addMigrations(
                            MIGRATION_4_5
                        ).addMigrations(
                            MIGRATION_5_6
                        )
                // This key comes from AppticsCoreGraph.dbKey, while the conversion used the
                // constructor's dbKey, so the two must match for the converted file to open.
                if (AppticsModule.localDataEncryption) {
                    builder.openHelperFactory(
                        SupportFactory(
                            SQLiteDatabase.getBytes(
                                AppticsCoreGraph.dbKey.key.toCharArray()
                            )
                        )
                    )
                }

                val instance = builder.build()

                AppticsDBWrapperImpl.INSTANCE = instance

                instance
            }
        }
    }
}
