/*
 * Top-level extension helpers with no shared state. They wrap android.util.Log, send text and
 * binary frames over a WebSocket, split and URL-encode strings, and reach system services for
 * vibration, display size and the soft keyboard. They also save a Bitmap as a JPEG file, check
 * license feature lists and format byte counts; splitToLines relies on the private List trim
 * below.
 */
package com.zoho.asissttechnician.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.neovisionaries.ws.client.WebSocket
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.assist.model.LicenseDetails
import com.zoho.assist.model.LicensePermissions
import java.io.File
import java.io.FileOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Unlike the nullable variants below, log needs a non-null receiver, while a null receiver
 * elsewhere logs the text "null".
 */
fun Any.log(logTag: String = "Log"){
    Log.d(logTag, this.toString())
}

fun Any?.logDebug(logTag: String){
    Log.d(logTag,this.toString())
}

fun Any?.logWarn(logTag: String){
    Log.w(logTag,this.toString())
}

fun Any?.logError(logTag: String){
    Log.e(logTag,this.toString())
}

fun Any?.logInfo(logTag: String){
    Log.i(logTag,this.toString())
}


/**
 * Joins messages with " ::" and no trailing separator, so ("a", 1, null) logs "a ::1 ::null".
 */
fun logAll(tag: String, vararg messages: Any?) {
    val builder = StringBuilder()
    for ((index, message) in messages.withIndex()) {
        builder.append(message.toString())
        if (index != messages.size - 1) builder.append(" ::")
    }

    Log.d(tag,builder.toString())
}

fun WebSocket?.sendMessage(message: String) {
    // Only the length is logged: messages carry typed keys and tokens.
    "${message.length} chars".logInfo("Sending Message to socket")
    // Each text frame gets a trailing newline; with a null socket nothing is sent, yet the length
    // is still logged.
    this?.sendText(message + "\n")
}

fun WebSocket?.sendBytes(message: ByteArray) {
    "\n${message.size} :: \n${message.contentToString()}\n".logInfo("Sending byte Message to socket")
    this?.sendBinary(message)
}

/**
 * A null receiver gives an empty list, but an empty string gives [""]. With trimming, "a \n b\r"
 * becomes ["a", "b"].
 */
fun String?.splitToLines(shouldTrim:Boolean = true):List<String>{
    if(this == null){
        return arrayListOf()
    }
    return if(shouldTrim) this.split("\n").trim() else this.split("\n")
}

fun String?.splitToWords():List<String>{
    if(this == null){
        return arrayListOf()
    }
    // Splits on single spaces only, so "a  b" yields ["a", "", "b"].
    return this.split(" ")
}

fun Context.vibrate(millis: Long) {
    val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // VibrationEffect needs API 26 or later.
    v.vibrate(VibrationEffect.createOneShot(millis,VibrationEffect.DEFAULT_AMPLITUDE))
}

fun Context.getDeviceResolution(): Point {
    // The values follow the current orientation, so width and height swap on rotation.
    val metrics = this.resources.displayMetrics
    val width = metrics.widthPixels
    val height = metrics.heightPixels
    return Point(width,height)
}

fun Context.toggleKeyboard(){
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Toggling hides the keyboard if it is shown and shows it otherwise.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun Activity.hideKeyboard() {
    val imm =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    try {
        // A NullPointerException here is printed and ignored, so the call never throws it.
        imm.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
    } catch (error: NullPointerException) {
        error.printStackTrace()
    }

}

// The keyboard is hidden from the window of view (a dialog's field), else from the activity's.
fun Context.hideKeyboardExplicit(view: View? = null){
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val token = view?.windowToken ?: (this as? Activity)?.window?.decorView?.windowToken
    if (token != null) imm.hideSoftInputFromWindow(token, 0)
}

// Invokes completion only when both values of the pair are non-null.
fun <A, B> Pair<A?, B?>.biLet(completion: (A, B) -> Unit) {
    val (a, b) = this
    if (a != null && b != null) completion(a, b)
}

fun Bitmap.writeToFile(fileDirectory: String,fileName: String): File? {
    val file = File(fileDirectory, fileName)
    try {
        // use closes the stream even when compress throws, and any exception makes the method
        // return null.
        FileOutputStream(file).use { out ->
            this.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
    return file
}

@Throws(UnsupportedEncodingException::class)
fun String.decode(): String {
    // Unlike urlDecode below, this throws on failure instead of falling back.
    return URLDecoder.decode(this, ProtocolConstants.UTF_8_ENCODING)
}

// Runs the action once, after the next global layout pass of this view.
fun android.view.View.runOnViewTreeObserver(action:()->Unit) {
    this.run {
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before running the action, so a layout triggered by
                // the action does not run it again.
                this@runOnViewTreeObserver.viewTreeObserver.removeOnGlobalLayoutListener(this)
                action.invoke()
            }
        })
    }
}

/**
 * Returns a new list with each element trimmed, leaving the receiver unchanged.
 */
private fun List<String>.trim():List<String>{
    val list = ArrayList<String>()
    for (trim in this){
        list.add(trim.trim())
    }
    return  list
}
fun String.urlEncode(): String {
    return try {
        // Spaces become "+"; on any exception the input is returned unchanged.
        URLEncoder.encode(this, "UTF-8")
    } catch (e: Exception) {
        this
    }
}

fun String.urlDecode():String{
    return try {
        // A malformed sequence such as "%zz" throws, and the original string comes back.
        URLDecoder.decode(this, "UTF-8")
    }catch (exception:Exception){
        this
    }
}

fun LicenseDetails.hasFeature(featureString:String): Boolean {
    // A null features value counts as not having the feature.
    return this.features?.contains(featureString)?:false
}

fun LicensePermissions.hasFeature(featureString:String): Boolean {
    return this.features?.contains(featureString)?:false
}

fun Long.getFileSize(): String {
    val fileSize = this
    // Uses 1024-based units and picks the largest unit reaching 1, so 1536 gives "1.50 KB" and 500
    // gives "0.49 KB". format uses the default locale, so the decimal separator can differ.
    val fileSizeInKB = fileSize / 1024.0
    val fileSizeInMB = fileSize / (1024.0 * 1024)
    val fileSizeInGB = fileSize / (1024.0 * 1024 * 1024)

    return when {
        fileSizeInGB >= 1 -> "${"%.2f".format(fileSizeInGB)} GB"
        fileSizeInMB >= 1 -> "${"%.2f".format(fileSizeInMB)} MB"
        else -> "${"%.2f".format(fileSizeInKB)} KB"
    }
}
