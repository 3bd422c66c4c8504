/*
 * Supplies the Android side of shared code: a process-wide Ktor client on OkHttp, root and SSL
 * checks handed to security helpers, the device's 24-hour clock setting, key-value storage in
 * private SharedPreferences, and image byte conversion. Every storage helper opens the preference
 * file by name on each call, so a read sees a write only when both pass the same dbName. Writes go
 * through apply, which commits asynchronously.
 */
package com.calvodex.uem.framework.sharedmodule

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.format.DateFormat
import com.calvodex.uem.framework.security.RootCheck
import com.calvodex.uem.framework.ssl.SSLHandlerUtil
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.io.File
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException

/**
 * Timeouts are in milliseconds: 30000 bounds a whole request, and 60000 bounds the gap between
 * socket reads or writes.
 */
val defaultRequestTimeout = 30000L
val defaultSocketTimeout = 60000L

/**
 * Declared var so SharedModuleUtil.resetNetworkClient can swap in a fresh client, while code that
 * captured the old reference keeps using it. Redirects are followed, OkHttp retries failed
 * connections, and JSON fields that the target class lacks are skipped.
 */
var httpClient = HttpClient(OkHttp) {
    engine {
        config {
            followRedirects(true)
            retryOnConnectionFailure(true)
        }
    }
    install(HttpCache)
    install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
    install(HttpTimeout) {
        socketTimeoutMillis = defaultSocketTimeout
        requestTimeoutMillis = defaultRequestTimeout
    }
}
/**
 * Read from the lazy client once, when this file's top-level properties initialize, and
 * resetNetworkClient never replaces it.
 */
val thirdPartyHttpClient = SharedModuleUtil.thirdPartyNetworkClient
var userAgent = "DCMobileAppAndroid"

fun isDeviceRooted(): Boolean {
    return RootCheck.isDeviceRooted()
}

/**
 * Checks only the exception's own type, not its cause chain, so an IOException wrapping an
 * SSLHandshakeException yields false.
 */
fun checkIfSSLError(exception: Exception): Boolean {
    return exception is SSLHandshakeException || exception is CertPathValidatorException
}

fun sslHandling(urlString: String, sslConnectionDelegate: (Pair<Boolean, String>) -> Unit) {
    SSLHandlerUtil.customSSLValidation(urlString, sslConnectionDelegate)
}

val platformName = "Android"

/**
 * A null Application gives false rather than an error, so callers fall back to the 12-hour clock.
 */
fun is24HourFormat(multiplatformContext: Application?): Boolean {
    return multiplatformContext?.let {
        DateFormat.is24HourFormat(it.applicationContext)
    } ?: false
}

/**
 * Calls that omit dbName all share one default preference file, so a value stored by putInt
 * without dbName is read back only by getInt without dbName.
 */
fun Application.getInt(key: String, defaultValue: Int, dbName: String = ""): Int {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    return sharedPref.getInt(key, defaultValue)
}

fun Application.putInt(key: String, value: Int, dbName: String = "") {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putInt(key, value)
    editor.apply()
}

/**
 * The default is returned only when the key is absent.
 */
fun Application.getString(key: String, default: String, dbName: String = ""): String? {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    return sharedPref.getString(key, default)
}

fun Application.putString(key: String, value: String, dbName: String = "") {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putString(key, value)
    editor.apply()
}

fun Application.getBoolean(key: String, defaultValue: Boolean, dbName: String = ""): Boolean {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    return sharedPref.getBoolean(key, defaultValue)
}

fun Application.putBoolean(key: String, value: Boolean, dbName: String = "") {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.putBoolean(key, value)
    editor.apply()
}

fun Application.clearKeyValue(key: String, dbName: String) {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.remove(key)
    editor.apply()
}

fun Application.clearAllLocalData(dbName: String) {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    editor.clear()
    editor.apply()
}

/**
 * Walks a snapshot of every stored entry and removes each key missing from keySet in a single
 * edit. For example, stored keys a, b and c with keySet {b} leave only b. Keys in keySet that are
 * not stored are ignored.
 */
fun Application.clearAllLocalDataRetainingFlags(dbName: String, keySet: Set<String>) {
    val sharedPref = getSharedPreferences(dbName, Context.MODE_PRIVATE)
    val editor = sharedPref.edit()
    for (item in sharedPref.all) {
        if (item.key !in keySet) {
            editor.remove(item.key)
        }
    }
    editor.apply()
    editor.apply()
}

/**
 * Reads the whole stream into memory and closes it through use. A null stream from openInputStream
 * becomes an IllegalStateException naming the uri.
 */
fun ImageUri.toByteArray(): ByteArray {
    return contentResolver.openInputStream(uri)
        ?.use { inputStream ->
            inputStream.readBytes()
        } ?: throw IllegalStateException("Couldn't open inputStream $uri")
}

/**
 * Takes the last segment of the uri path, so /images/cat.jpg gives cat.jpg, and returns null when
 * the uri has no path.
 */
fun ImageUri.getFileName(): String? {
    return uri.path?.let(::File)?.name
}

/**
 * Decodes the full array from offset 0 with BitmapFactory's default options.
 */
fun convertByteArrayToImage(byteArray: ByteArray): Bitmap {
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}
