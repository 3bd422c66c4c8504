/*
 * Gathers Android extension and top-level helpers: shared-preference storage, email and phone
 * checks, epoch-millisecond formatting, circular bitmap cropping, snackbars, dialogs, clipboard
 * copying, file opening and small view animations. Many helpers take a nullable receiver and do
 * nothing, or return a default, when it is null. The three preference helpers share one private
 * file named after the package, so saveToPreference, getFromPreference and clearPreferences act on
 * the same store. The resource-ID showDialog and showErrorDialog both end in the String
 * showDialog, which builds, styles and shows the AlertDialog.
 */
package com.zoho.assist.extensions

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Accepts 1 to 256 local-part characters, an '@', a domain label starting with a letter or digit,
 * then one or more dot-separated labels of at least two characters.
 */
val EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")

/**
 * apply() commits to memory at once and writes to disk in the background, so a following
 * getFromPreference already sees the value.
 */
fun Context?.saveToPreference(key: String, value: String) {

    if (this != null) {
        val sharedPreference = this.getSharedPreferences(this.packageName, Context.MODE_PRIVATE).edit()
        sharedPreference.putString(key, value)
        sharedPreference.apply()
    }
}

fun Context?.getFromPreference(key: String, defValue: String? = null): String? {
    // A missing key and a null receiver both give defValue.
    return if (this != null) this.getSharedPreferences(this.packageName, Context.MODE_PRIVATE).getString(key, defValue) ?: defValue else defValue
}

fun Context?.clearPreferences() {
    if (this != null)
        this.getSharedPreferences(this.packageName, Context.MODE_PRIVATE).edit().clear().apply()
}

/**
 * Needs at least six characters or substring throws; "123456789" becomes "123-456-789", and a null
 * receiver returns the text "null".
 */
fun String?.splitWithDash(): String {
    this?.let {
        return this.substring(0, 3) + "-" + this.substring(3, 6) + "-" + this.substring(6, this.length)
    }
    return "null"
}

fun String.isValidEmail(): Boolean {
    // matches() requires the whole string to fit the pattern, not just a part of it.
    return this.isNotEmpty() && EMAIL_ADDRESS_PATTERN.matcher(this).matches()
}

fun String.isValidMobileNumber(): Boolean {
    // Length must be 7 to 13 inclusive, and only all-letter strings are rejected, so a mixed value
    // such as "12345ab" passes.
    return this.length in 7..13 && !Pattern.matches("[a-zA-Z]+", this)
}

fun getStorageLocation(): String {
    return "${Environment.getExternalStorageDirectory()}${File.separator}ZohoAssist${File.separator}Screenshots"
}

fun Bitmap?.getCircularBitmap(): Bitmap? {
    if (this == null)
        return null

    // The shorter side sets a square size; a 400x300 bitmap becomes a 300x300 centre crop through
    // extractThumbnail.
    val width = width.coerceAtMost(height)

    val resizedBitmap = ThumbnailUtils.extractThumbnail(this, width, width)

    // Create a new ARGB_8888 bitmap with the same dimensions
    val outputBitmap = Bitmap.createBitmap(resizedBitmap.width, resizedBitmap.height,
        Bitmap.Config.ARGB_8888)

    // Create a canvas using the output bitmap
    val canvas = Canvas(outputBitmap)
    // Create a Paint object for drawing with anti-aliasing
    val paint = Paint()
    val rect = Rect(0, 0, resizedBitmap.width, resizedBitmap.height)
    // Convert the rect to a RectF
    val rectF = RectF(rect)
    // Set anti-aliasing flag
    paint.isAntiAlias = true
    paint.isDither = true
    paint.isFilterBitmap = true
    // Fill the canvas with transparent color
    canvas.drawARGB(0, 0, 0, 0)
    // Set the color for the circle
    paint.color = Color.RED
    // Draw an oval using the RectF and the Paint object
    canvas.drawOval(rectF, paint)
    paint.color = Color.BLUE
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = 4.0f

    // Set the Xfermode to SRC_IN to keep only the portion of the bitmap that matches the circle
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    // Draw the resized bitmap onto the canvas
    canvas.drawBitmap(resizedBitmap, rect, rect, paint)

    return outputBitmap
}

fun Context.getUserAgentString(appName: String): String {
    val appVersion = this.getAppVersionName()
    val androidVersion = getAndroidVersion()
    val deviceName = getDeviceName()
    // Produces a string such as "Name/2.0 (Android 14; Maker Model)".
    return "$appName/$appVersion (Android $androidVersion; $deviceName)"
}


fun Context.getAppVersionName(): String {
    // Stays "NA" when the package lookup throws NameNotFoundException.
    var versionName = "NA"
    try {
        val pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        versionName = pInfo.versionName!!
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return versionName
}

fun getAndroidVersion(): String {
    return Build.VERSION.RELEASE
}

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // startsWith is case-sensitive; manufacturer "Acme" with model "Acme X1" gives "Acme X1",
    // while model "X1" gives "Acme X1" too.
    return if (model.startsWith(manufacturer)) model else "$manufacturer $model"
}

fun Context.isNetAvailable(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    // False when there is no active network or it is not connected.
    return (activeNetwork != null && activeNetwork.isConnected)
}

fun Long.getDateAndTimeString(format: String = "MMM dd, yyyy 'at' hh:mm aa"): String {
    // Uses the default locale and time zone; the quoted 'at' is printed as literal text.
    return SimpleDateFormat(format).format(Date(this))
}

fun Long.getDateString(format: String = "MMM dd, yyyy"): String {
    return SimpleDateFormat(format).format(Date(this))
}

fun Long.getTimeString(format: String = "hh:mm aa"): String {
    return SimpleDateFormat(format).format(Date(this))
}

fun Long.getMinutes(): String {
    // Integer division truncates, so 119999 ms gives "1".
    return (this / 1000 / 60).toString()
}

fun View.showSnackBar(message: Int, length: Int = BaseTransientBottomBar.LENGTH_SHORT) {
    val snackBar = Snackbar.make(this, message, length)
    // The snackbar's own text view is looked up by its material ID so the message is drawn white.
    snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).setTextColor(Color.WHITE)
    snackBar.show()
}

fun View.showSnackBar(message: String, length: Int = BaseTransientBottomBar.LENGTH_SHORT) {
    val snackBar = Snackbar.make(this, message, length)
    snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).setTextColor(Color.WHITE)
    snackBar.show()
}

fun View.showNoNetworkSnackBar(message: Int, action: String, length: Int = BaseTransientBottomBar.LENGTH_SHORT) {
    val snackBar = Snackbar.make(this, message, length)
    // The action only dismisses the snackbar and does nothing else.
    snackBar.setAction(action) { snackBar.dismiss() }
    val textView = snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
    textView.setTextColor(Color.WHITE)
    snackBar.show()
}

fun Fragment.loadFragment(res: Int, context: AppCompatActivity) {
    // replace removes whatever fragment sits in container res, and commit runs the transaction
    // asynchronously.
    context.supportFragmentManager.beginTransaction().let { transaction ->
        transaction.replace(res, this)
        transaction.commit()
    }
}

fun Context?.showDialog(title: Int, message: Int, showNegativeButton: Boolean, positiveClick: () -> Unit = {}, negativeClick: () -> Unit = {}, positiveActionText: String, negativeActionText: String, cancellable: Boolean = true) {
    // Resolves both resource IDs first; with a null receiver the title is null and the message
    // empty, and the String overload then shows nothing.
    this.showDialog(this?.getString(title), this?.getString(message) ?: "", showNegativeButton, positiveClick, negativeClick, positiveActionText, negativeActionText, cancellable)
}

fun Context?.showDialog(title: String?, message: String, showNegativeButton: Boolean, positiveClick: () -> Unit = {}, negativeClick: () -> Unit = {}, positiveActionText: String, negativeActionText: String, cancellable: Boolean = true) {
    if (this != null) {
        val builder = AlertDialog.Builder(this)
        title?.let { builder.setTitle(title) }
        builder.setMessage(message)
        builder.setPositiveButton(positiveActionText) { _, _ ->
            positiveClick()
        }
        builder.setCancelable(cancellable)
        if (showNegativeButton) {
            builder.setNegativeButton(negativeActionText) { _, _ ->
                negativeClick()
            }
        }
        val alertDialog = builder.create()
        // Button colours are set in the show listener, once the dialog's buttons exist.
        alertDialog.setOnShowListener {
            val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(
                ContextCompat.getColor(
                    this.applicationContext,
                    com.zoho.assist.ui.streaming.R.color.colorPrimaryDark
                )
            )
            val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(Color.BLACK)
        }
        // The receiver must be an Activity or this cast throws; a finishing activity skips
        // showing.
        if (!(this as Activity).isFinishing)
            alertDialog.show()
    }
}

fun Context?.showErrorDialog(title: String, message: String, positiveActionText: String) {
    // No negative button is added, so the empty negative text is never used; the dialog stays
    // cancellable by default.
    this.showDialog(title, message, false, {}, {}, positiveActionText, "")
}

fun String.copyToClipBoard(context: Context?, label: String) = (context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, this))

/**
 * Same as the overload above but always labels the clip "Assist".
 */
fun String.copyToClipBoard(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Assist", this)
    clipboard.setPrimaryClip(clip)
}

fun ScrollView.isScrollNeededAtContentHeightOf(contentHeight: Int): Boolean {
    // Height 800 with content 760 and padding 24 plus 24 gives 808, so scrolling is needed.
    return height < contentHeight + paddingTop + paddingBottom
}

fun View.onKeyboardListener(callback: (Boolean) -> Unit) {
    var keyBoardOpen = false
    // Runs on every layout pass, so callback fires repeatedly with the same value, not only on
    // changes.
    viewTreeObserver.addOnGlobalLayoutListener {
        val rect = Rect()
        getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.height
        val keypadHeight = rootView.height - rect.bottom
        // Root height 2000 with visible bottom 1200 gives 800 hidden pixels, above the 300-pixel
        // threshold, so it reports open.
        keyBoardOpen = keypadHeight > screenHeight * 0.15
        callback(keyBoardOpen)
    }
}

fun Context.openFile(uri: Uri?, url: String) {
    try {
        uri?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Substring checks run in order and the first match wins: "a.pptx" matches ".ppt",
            // "a.xlsx" matches ".xls", and only JPG and PNG have upper-case variants.
            when {
                url.contains(".pdf") -> intent.setDataAndType(it, "application/pdf")
                url.contains(".ppt") || url.contains(".pptx") -> intent.setDataAndType(it, "application/vnd.ms-powerpoint")
                url.contains(".rtf") -> intent.setDataAndType(it, "application/rtf")
                url.contains(".xls") -> intent.setDataAndType(it, "application/vnd.ms-excel")
                url.contains(".wav") || url.contains(".mp3") -> intent.setDataAndType(it, "audio/*")
                url.contains(".gif") -> intent.setDataAndType(it, "image/gif")
                url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".JPG") || url.contains(".PNG") -> intent.setDataAndType(it, "image/jpeg")
                url.contains(".txt") -> intent.setDataAndType(it, "text/plain")
                url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi") -> intent.setDataAndType(it, "video/*")
                else -> // Unknown extension: let any installed app handle it
                    intent.setDataAndType(it, "*/*")
            }
            // Nothing happens when uri is null.
            startActivity(intent)
        }
    } catch (e: Exception) {
        // Any failure, such as no activity able to handle the intent, is logged and swallowed.
        e.message?.let { Log.e("Exceptions---->", it) }

    }
}

fun Float.convertDpToPixel(context: Context?): Float {
    val resources: Resources? = context?.resources
    val metrics: DisplayMetrics? = resources?.displayMetrics
    // At density 2.0, 16f becomes 32f.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)
}

fun TextInputLayout.markRequired() {
    // Appends to the current hint, so calling it twice adds two asterisks.
    hint = "$hint *"
}

fun TextView.setOnLongClickToCopyToClipboard(successMessage: String) {
    setOnLongClickListener {
        // Dashes are stripped, so "123-456-789" is copied as "123456789", reversing splitWithDash.
        this.text.toString().replace("-", "").copyToClipBoard(this.context, "SessionKey")
        Toast.makeText(this.context, successMessage, Toast.LENGTH_SHORT).show()
        // Returning true consumes the long click so no normal click follows.
        true
    }
}

fun animateAlphaTransition(view: View, fromAlpha: Float, toAlpha: Float, duration: Long) {
    // The "alpha" property name is resolved to the view's setAlpha.
    val animator = ObjectAnimator.ofFloat(
        view, "alpha", fromAlpha, toAlpha
    )
    animator.duration = duration
    animator.start()
}


fun animateShadowGradientBasedOnScrollReachedEnd(scrollView: ScrollView, shadowGradient: View) {
    var isScrolledToBottom = false
    scrollView.viewTreeObserver.addOnScrollChangedListener {
        // At the bottom when the child's bottom equals visible height plus scroll offset, e.g.
        // 1500 = 1000 + 500; the shadow then fades out.
        if (scrollView.getChildAt(0).bottom == (scrollView.height + scrollView.scrollY)) {
            isScrolledToBottom = true
            animateAlphaTransition(shadowGradient, shadowGradient.alpha, 0f, 200L)
        } else if (isScrolledToBottom) {
            animateAlphaTransition(shadowGradient, shadowGradient.alpha, 1f, 200L)
            isScrolledToBottom = false
        }
    }
}

fun Context?.sendBroadcastToHandleEventInPiPMode(event: String) {
    // Receivers registered for this action read the "event" extra; a null receiver sends nothing.
    val intent = Intent("com.zoho.assist.PIP")
    intent.putExtra("event", event)
    this?.sendBroadcast(intent)
}

fun View?.preventMultipleClicks() {
    this?.run {
        isEnabled = false
        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the main one; the view is re-enabled after 1000 ms.
        Handler().postDelayed({ isEnabled = true }, 1000)
    }
}
