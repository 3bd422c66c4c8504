/*
 * Exposes one SQLite table of deeplink session records through a ContentProvider at the deeplink
 * path. onCreate opens a writable database once and keeps it in db, which every later query,
 * insert, update and delete uses. Writes notify observers of the affected URI, and query registers
 * its cursor on the requested URI so that those notifications reach it. Only the deeplink path is
 * matched, and delete and update throw for any other URI.
 */
package com.zoho.assist.ui.streaming.streaming.db

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.util.Log

import com.zoho.assist.ui.streaming.StreamApplication

class DeeplinkProvider : ContentProvider() {

	/**
	 * Null until onCreate runs; the other methods assert it with !!, so they depend on the
	 * platform calling onCreate first.
	 */
	private var db: SQLiteDatabase? = null

	companion object {

		internal val PROVIDER_NAME: String = "com.zoho.assist.ui.streaming.streaming.db.DeeplinkProvider"
		internal val PROVIDER_URL: String = "content://" + PROVIDER_NAME
		val URL: String = "$PROVIDER_URL/deeplink"
		val CONTENT_URI: Uri = Uri.parse(URL)
		val PROVIDER_URI: Uri = Uri.parse(PROVIDER_URL)
		val DEEPLINK_PROVIDER_AGENT_APP: String = "content://com.zoho.assist.agent.db.DeeplinkProvider/deeplink"
		internal val DATABASE_NAME: String = "assist"

		internal val TABLE_NAME: String = "deeplink"
		internal val DATABASE_VERSION: Int = 1

		val ID: String = "_id"
		val SESSION_KEY: String = "sessionkey"
		val AGENT_ID: String = "agentid"
		val REFERRER: String = "referrer"
		val TIMEDOUT: String = "timedout"
		val TIMESTAMP: String = "timestamp"
		val VIEWER_ID: String = "viewerid"
		val VIEWER_NAME: String = "viewername"


		/**
		 * Every column except _id is NOT NULL TEXT, so an insert whose values lack any of the
		 * seven fields violates a constraint, and insert then throws SQLException.
		 */
		internal val CREATE_DB_TABLE: String =
				" CREATE TABLE " + TABLE_NAME + " (" +
				ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				SESSION_KEY + " TEXT NOT NULL, " +
				AGENT_ID + " TEXT NOT NULL, " +
				REFERRER + " TEXT NOT NULL, " +
				TIMEDOUT + " TEXT NOT NULL, " +
				TIMESTAMP + " TEXT NOT NULL, " +
				VIEWER_ID + " TEXT NOT NULL, " +
				VIEWER_NAME + " TEXT NOT NULL);"

		internal val DEEPLINK_DATA: Int = 1

		internal val URI_MATCHER: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

		init {
			// Maps the deeplink path under PROVIDER_NAME to code 1; every other URI yields
			// NO_MATCH.
			URI_MATCHER.addURI(PROVIDER_NAME, "deeplink", DEEPLINK_DATA)
		}

	}


	override fun onCreate(): Boolean {
		// Falls back to the application context held by StreamApplication when the provider's own
		// context is null.
		val context = context ?: StreamApplication.assistApplicationContext

		db = DatabaseHelper(context).writableDatabase
		// writableDatabase throws rather than returning null when the open fails, so this returns
		// true whenever it is reached.
		return db != null
	}

	private class DatabaseHelper internal constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

		override fun onCreate(db: SQLiteDatabase) {
			db.execSQL(CREATE_DB_TABLE)
		}

		override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
			// Any rise in DATABASE_VERSION drops the table and recreates it empty, which discards
			// every stored row.
			db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
			onCreate(db)
		}
	}


	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {

		var count = 0

		when (URI_MATCHER.match(uri)) {
			DEEPLINK_DATA -> count = db!!.delete(TABLE_NAME, selection, selectionArgs)
			else -> throw IllegalArgumentException("Unknown URI " + uri)
		}

		// Notifies on the given URI even when count is 0.
		context!!.contentResolver.notifyChange(uri, null)
		return count
	}

	override fun getType(uri: Uri): String? {
		when (URI_MATCHER.match(uri)) {
			// A directory MIME type, marking the matched URI as a set of rows rather than a single
			// row.
			DEEPLINK_DATA -> return "vnd.android.cursor.dir/vnd.zoho.assist"
			else -> return null
		}
	}


	override fun insert(uri: Uri, values: ContentValues?): Uri {

		Log.d("insert", " Called content provider insert")
		// SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so rowID
		// > 0 separates success from failure. No URI match is done here, so the row goes to the
		// deeplink table whatever uri is passed.
		val rowID = db!!.insert(TABLE_NAME, "", values)

		if (rowID > 0) {
			Log.d("insert", " Called content provider rowid:: $rowID")
			// For row 5 this gives CONTENT_URI/5, which is notified and then returned to the
			// caller.
			val _uri = ContentUris.withAppendedId(CONTENT_URI, rowID)
			context!!.contentResolver.notifyChange(_uri, null)
			return _uri
		}

		throw SQLException("Failed to add a record into $uri")
	}

	override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {

		val queryBuilder = SQLiteQueryBuilder()
		queryBuilder.tables = TABLE_NAME

		// No URI match is done here; projection, selection, args and sortOrder pass straight to
		// the builder, with no grouping or having clause.
		val c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder)
		// Registering the cursor on uri lets the notifyChange calls made by the write methods
		// reach it.
		c.setNotificationUri(context!!.contentResolver, uri)
		return c
	}

	override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
		var count = 0

		when (URI_MATCHER.match(uri)) {
			// count is the number of rows the selection matched; a null selection updates every
			// row.
			DEEPLINK_DATA -> count = db!!.update(TABLE_NAME, values, selection, selectionArgs)
			else -> throw IllegalArgumentException("Unknown URI " + uri)
		}
		context!!.contentResolver.notifyChange(uri, null)
		return count
	}

}
