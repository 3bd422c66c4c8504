/*
 * Collects stateless helpers that the app's screens and services call directly, with no shared
 * in-memory state. The only persisted state is the cloud-connection flag and the server name and
 * port in LocalPersistenceService, which setCloudConnection and isCloudConnection read and write.
 * checkIfErrorObjectIsAvailable turns a JSON error body into display text by picking keys with
 * getCorrectErrorValueToParse, mapping codes through SnackBarData and filtering descriptions with
 * isValidErrorDescription. showSecurityEnhancementAlert can chain into
 * showSecurityDisclaimerAlert, and both dialogs can open the app-lock settings. The rest are
 * guards against duplicate navigation or fragments, formatters, and thin wrappers over Android
 * system services.
 */
package com.calvodex.remoteaccessplus.helper.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.security.applock.AppLocker
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.NewServerDiscoverModel
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

object Util {

    fun isCloudConnection(): Boolean {
        return LocalPersistenceService.getInstance()
            .getBoolean("CLOUD_CONNECTION", false)
    }

    /**
     * Reads the old flag before overwriting it so that the server name and port are blanked only
     * on a true-to-false switch. Setting false when it was already false, or setting true, leaves
     * them as they are.
     */
    fun setCloudConnection(value: Boolean) {
        val isEarlierCloudConnection = LocalPersistenceService.getInstance()
            .getBoolean("CLOUD_CONNECTION", false)
        LocalPersistenceService.getInstance()
            .putBoolean("CLOUD_CONNECTION", value)
        if (isEarlierCloudConnection && !value) {
            LocalPersistenceService.getInstance()
                .putString("SERVER_NAME", "")
            LocalPersistenceService.getInstance()
                .putString("SERVER_PORT", "")
        }
    }

    /**
     * Builds 13 comma-separated scopes: three each for Common, Tools and RemoteControl, and four
     * for SOM, which adds delete. For example, isCloud = false gives a list that starts
     * "RemoteAccessPlus.Common.create,RemoteAccessPlus.Common.read".
     */
    fun getRequiredScopes(isCloud: Boolean = true): String {
        val baseScope = if (isCloud) "RemoteAccessPlusCloud" else "RemoteAccessPlus"

        return "$baseScope.Common.create,$baseScope.Common.read,$baseScope.Common.update," +
                "$baseScope.SOM.create,$baseScope.SOM.read,$baseScope.SOM.update,$baseScope.SOM.delete," +
                "$baseScope.Tools.create,$baseScope.Tools.read,$baseScope.Tools.update," +
                "$baseScope.RemoteControl.create,$baseScope.RemoteControl.read,$baseScope.RemoteControl.update"
    }


    /**
     * The threshold is inclusive, so a diagonal of exactly 6.5 inches counts as a tablet.
     */
    val Context.isTabletDevice: Boolean
        get() {
            val screenSizeTablet =
                6.5 // 6.5" or higher screen size is considered as Tablet device
            val screenSize = screenSizeInInches()
            return screenSize >= screenSizeTablet
        }

    /**
     * The threshold is inclusive at 5 inches, so every device that counts as a tablet also passes
     * this check.
     */
    val Context.isMobileDeviceWithBigScreen: Boolean
        get() {
            val screenSizeTablet = 5 // 5" or higher screen size is possible
            val screenSize = screenSizeInInches()
            return screenSize >= screenSizeTablet
        }

    /**
     * Takes the pixel diagonal and divides it by the generalized densityDpi rather than the
     * physical x/y dpi, so the result is an estimate. Example: 1080x2400 at 420 dpi gives
     * sqrt(1166400 + 5760000) ≈ 2631.8 px, and 2631.8 / 420 ≈ 6.27 inches, which is a big-screen
     * phone but not a tablet.
     */
    private fun Context.screenSizeInInches(): Double {
        val displayMetrics = resources.displayMetrics
        val screenWidthPx = displayMetrics.widthPixels
        val screenHeightPx = displayMetrics.heightPixels

        return sqrt(
            (screenWidthPx.toDouble().pow(2.0) + screenHeightPx.toDouble().pow(2.0))
        ) / displayMetrics.densityDpi
    }

    /**
     * Values of 1000 ms or less, including 0 and negatives, return "-" instead of a date near the
     * epoch. The default pattern prints the day, the abbreviated month, the year, the word "at",
     * then a 12-hour time with an AM/PM marker in the device locale.
     */
    fun convertLongToTimeStamp(timeInMs: Long, outputTimeFormat: String? = null): String {

        val date = Date(timeInMs)

        if (timeInMs > 1000L) {
            val pattern = "dd-MMM-yyyy 'at' hh:mm a"
            val locale = Locale.getDefault()
            return if (outputTimeFormat == null) {
                SimpleDateFormat(pattern, locale).format(date)
            } else {
                // An invalid custom pattern makes the SimpleDateFormat constructor throw, and the
                // catch then falls back to the default pattern instead of failing.
                try {
                    SimpleDateFormat(outputTimeFormat, locale).format(date)
                } catch (e: Exception) {
                    SimpleDateFormat(pattern, locale).format(date)
                }
            }
        } else {
            return "-"
        }
    }

    /**
     * Returns null if either timestamp is 0. Example: a gap of 3,725,000 ms is 3725 s, which gives
     * hours 1, minutes 2 and seconds 5. The short form reports only the largest non-zero unit, "1
     * Hr". The full form gives "1:2:5", with no zero padding.
     */
    fun calcTimeDifference(startTime: Long, endTime: Long, fullFormatOfTimeNeeded: Boolean = false): String? {
        if (startTime != 0L && endTime != 0L) {
            val timeDiffer = (endTime - startTime) / 1000
            val seconds: Long = timeDiffer % 60
            val minutes: Long = timeDiffer % 3600 / 60
            val hours: Long = timeDiffer / 3600
            if (!fullFormatOfTimeNeeded) {
                if (hours > 0) {
                    return if (hours == 1L) "$hours Hr" else "$hours Hrs"
                } else if (minutes > 0) {
                    return if (minutes == 1L) "$minutes Min" else "$minutes Mins"
                } else if (seconds > 0) {
                    return "$seconds Secs"
                }
            }
            // Also reached in short mode when every unit is zero, for example a gap under one
            // second, which gives "0:0:0".
            return "$hours:$minutes:$seconds"
        } else {
            return null
        }
    }


    /**
     * Navigates only if the current destination defines the action and its target can be found
     * from the current graph. Otherwise it returns silently, which avoids the exception
     * NavController.navigate throws for an action unknown at the current destination, such as a
     * repeated tap after navigation has already happened.
     */
    fun NavController.navigateSafely(
        direction: NavDirections
    ) {

        val currentDestination = this.currentDestination ?: return
        val action = currentDestination.getAction(direction.actionId) ?: return
        // A destination id of 0 is treated as no destination, and the navigate call is skipped.
        val destination = action.destinationId.orEmpty()
        // A NavGraph destination searches itself, and a plain destination searches its parent
        // graph.
        val currentNode = if (currentDestination is NavGraph)
            currentDestination
        else
            currentDestination.parent
        if (destination != 0) {
            if (currentNode?.findNode(destination) != null) navigate(direction)
        }
    }

    private fun Int?.orEmpty(empty: Int = 0): Int {
        return this ?: empty
    }

    /**
     * Shows the dialog only if no fragment with this tag is already in this FragmentManager, so
     * repeated calls do not stack copies.
     */
    @Deprecated("Use UI Framework function once ready", ReplaceWith("verifiedShow()"))
    fun DialogFragment.verifiedShow(fragmentManager: FragmentManager, tag: String) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            this.show(fragmentManager, tag)
        }
    }

    /**
     * Adds and commits the fragment into layoutID only when the tag is unused in this manager. The
     * commit is asynchronous, so two calls in quick succession could both see no fragment before
     * either is added.
     */
    fun Fragment.verifiedCommit(fragmentManager: FragmentManager, layoutID: Int, tag: String) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.beginTransaction().add(layoutID, this, tag).commit()
        }
    }

    /**
     * Returns true if the active network offers any of four transports: Wi-Fi, cellular, Ethernet
     * or Bluetooth. It does not check the internet or validated capabilities. It returns false
     * when there is no active network or its capabilities are unavailable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false

        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false

        return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }

    fun hideKeyboardOnActivity(activity: Activity) {
        hideKeyboard(activity)
    }

    /**
     * Hides the soft keyboard through the window insets controller of the activity's own window.
     */
    private fun hideKeyboard(activity: Activity) {
        val windowInsetsController =
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.ime())
    }

    @JvmStatic
    fun fromHtml(html: String): Spanned {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * The span covers the whole text. Because it is EXCLUSIVE_EXCLUSIVE, characters inserted later
     * at either edge are not bold.
     */
    fun makeTextBold(text: String): SpannableStringBuilder {
        val boldText = SpannableStringBuilder(text)
        boldText.setSpan(
            StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return boldText
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. "Later" leads on to the
     * disclaimer dialog, and the positive button opens the app-lock settings. Strings come from
     * the application context, while the dialog is themed and attached to the activity.
     */
    fun showSecurityEnhancementAlert(activity: Activity) {
        val applicationContext = activity.applicationContext
        val alertDialog: AlertDialog.Builder =
            MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
                .setCancelable(false)
                .setTitle(applicationContext.getString(R.string.auth_app_open_dialog_title))
                .setMessage(applicationContext.getString(R.string.auth_app_open_dialog_content))
                .setNeutralButton(
                    applicationContext.getString(R.string.common_later)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    showSecurityDisclaimerAlert(activity)
                }
                .setPositiveButton(
                    applicationContext.getString(R.string.auth_app_open_dialog_positive_btn)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    AppLocker.startAppLockSettingsActivity(activity)
                }
        val dialog = alertDialog.create()
        dialog.show()
    }

    /**
     * The second step of the flow. It is also not cancelable: the neutral button just closes it,
     * and the positive button opens the same app-lock settings.
     */
    private fun showSecurityDisclaimerAlert(activity: Activity) {
        val applicationContext = activity.applicationContext
        val alertDialog: AlertDialog.Builder =
            MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
                .setCancelable(false)
                .setTitle(applicationContext.getString(R.string.auth_app_open_disclaimer_dialog_title))
                .setMessage(applicationContext.getString(R.string.auth_app_open_disclaimer_dialog_content))
                .setNeutralButton(
                    applicationContext.getString(R.string.common_ok_understood)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                .setPositiveButton(
                    applicationContext.getString(R.string.auth_app_open_dialog_disclaimer_positive_btn)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    AppLocker.startAppLockSettingsActivity(activity)
                }
        val dialog = alertDialog.create()
        dialog.show()
    }

    /**
     * Only NameNotFoundException is caught, which maps to false. A null packageName throws at the
     * !! rather than returning false, so callers must pass a non-null name.
     */
    fun isAppInstalled(activity: Activity, packageName: String?): Boolean {
        val pm = activity.packageManager
        try {
            pm.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            return true
        } catch (_: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /**
     * Encodes the UTF-8 bytes with the URL-safe alphabet ('-' and '_' in place of '+' and '/') on
     * a single line. Padding is kept, since NO_PADDING is not set.
     */
    fun String.encodeStringForPassword(): String {
        val data = toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_WRAP)
    }

    /**
     * Decodes with the default flags and reads the bytes back as UTF-8. Malformed input makes
     * Base64.decode throw, and the exception is not caught here.
     */
    fun String.decodeBase64(): String {
        return String(Base64.decode(this, Base64.DEFAULT))
    }


    /**
     * Returns the decimal form, for example -42L gives "-42".
     */
    fun Long.toNotNullString(): String {
        var result = ""
        try {
            result = this.toString()
        } catch (_: Exception) {
        }
        return result
    }

    /**
     * The positive button opens this app's system details screen through a "package:" URI, where
     * the user can change permissions. The dialog is shown with a null tag, so nothing here stops
     * duplicates.
     */
    fun buildPromptForRequestingSettings(
        context: Context,
        fragmentManager: FragmentManager,
        title: Int = R.string.common_access_needed,
        message: Int,
        icon: Drawable? = null
    ) {
        val builder = CustomDialog
            .Builder()
            .setTitle(context.getString(title))
            .setMessage(context.getString(message))
            .setIcon(icon)
            .setPositiveButton(context.getString(R.string.common_open_settings)) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
        builder.build().show(fragmentManager, null)
    }

    /**
     * Exceptions from starting the activity, such as no activity handling security settings, are
     * logged and swallowed.
     */
    fun openDeviceSettings(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
            activity.startActivity(intent)
        }catch (e: Exception) {
            RAPLogger.info("NoActivityFoundSettings", e.toString())
        }
    }

    /**
     * Splits on '&', then on '='. Only pairs with exactly one '=' are kept, values are not
     * URL-decoded, and a repeated key keeps its last value. Example: "a=1&b=2=3&c" gives {a=1}.
     */
    fun String.extractQueryParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        this.split("&").forEach { param ->
            val keyValue = param.split("=")
            if (keyValue.size == 2) {
                params[keyValue[0]] = keyValue[1]
            }
        }
        return params
    }

    /**
     * With a recognised code, a valid description wins over the code's message, an invalid
     * description gives null, and a missing description key gives the code's message. An
     * unrecognised code gives the unknown-error text. With no code key, only a valid description
     * is returned, otherwise null. Any parse or lookup exception returns null. Example:
     * {"errorCode":"X","errorMsg":"Device offline"} with X recognised returns "Device offline".
     */
    fun String.checkIfErrorObjectIsAvailable(context: Context): String? {
        try {
            val errorResponseObject = JSONObject(this)
            var errorSnackBarCodeMessage: String? = null
            val errorCodeText =
                getCorrectErrorValueToParse(TypeValueToCheck.CODE, errorResponseObject)
            errorCodeText?.let {
                // The "Unknown Error" fallback is used only if the value under the key is JSON
                // null, because the key is known to exist.
                val errorCode = errorResponseObject.optString(it, "Unknown Error")
                val snackBarDataErrorCode = SnackBarData.checkIfErrorExistsInSnackBarData(errorCode)
                errorSnackBarCodeMessage = context.getString(snackBarDataErrorCode.snackBarMessage )
                if (snackBarDataErrorCode.snackBarMessage == SnackBarData.UNKNOWN_ERROR.snackBarMessage){
                    RAPLogger.error("NewErrorToBeAddedInSnackBarData", errorResponseObject.toString())
                }
            }
            // Compares resolved strings rather than resource ids. When no code key exists, the
            // message is null, so this branch is taken.
            if (errorSnackBarCodeMessage != context.getString(SnackBarData.UNKNOWN_ERROR.snackBarMessage)) {
                val errorDescriptionKey = getCorrectErrorValueToParse(
                    TypeValueToCheck.DESCRIPTION,
                    errorResponseObject
                )
                errorDescriptionKey?.let {
                    val errorDescription = errorResponseObject.getString(it)
                    return if (isValidErrorDescription(errorDescription)) {
                        errorResponseObject.getString(it)
                    } else {
                        null
                    }
                }
            } else {
                return errorSnackBarCodeMessage
            }
            return errorSnackBarCodeMessage
        } catch (_: Exception) {
            return null
        }
    }

    /**
     * Selects which family of candidate keys getCorrectErrorValueToParse probes.
     */
    enum class TypeValueToCheck {
        CODE, DESCRIPTION
    }

    /**
     * Returns the first key present, in the listed order. For example, an object holding both
     * "error_code" and "errorCode" yields "error_code". It returns null if no candidate is
     * present.
     */
    fun getCorrectErrorValueToParse(
        typeValueToCheck: TypeValueToCheck,
        jsonObject: JSONObject,
    ): String? {
        return when (typeValueToCheck) {
            TypeValueToCheck.CODE -> {
                when {
                    jsonObject.has("error_code") -> "error_code"
                    jsonObject.has("errorcode") -> "errorcode"
                    jsonObject.has("errorCode") -> "errorCode"
                    else -> null
                }
            }

            TypeValueToCheck.DESCRIPTION -> {
                when {
                    jsonObject.has("error_description") -> "error_description"
                    jsonObject.has("errordescription") -> "errordescription"
                    jsonObject.has("errorDescription") -> "errorDescription"
                    jsonObject.has("errorMsg") -> "errorMsg"
                    else -> null
                }
            }
        }
    }

    /**
     * Accepts 1 to 100 characters drawn only from letters, digits, parentheses, underscore, dot,
     * comma, space, hyphen and '!'. For example, "Invalid token." passes, but "Can't connect"
     * fails on the apostrophe, as does any 101-character text.
     */
    private fun isValidErrorDescription(errorDescription: String): Boolean {
        val pattern = Regex("^[a-zA-Z0-9()_., \\-!]{1,100}$")
        return pattern.matches(errorDescription)
    }

    /**
     * Granted only when the result is PERMISSION_GRANTED, so a denied or unknown permission
     * returns false.
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        return ActivityCompat.checkSelfPermission(
            context, permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Any exception is logged and yields an empty JSONObject instead of propagating. If ANDROID_ID
     * is null, org.json's put removes the mapping, so "deviceID" is absent.
     */
    fun getMobDetailsJSONForLogin(context: Context): JSONObject {
        return try {
            @SuppressLint("HardwareIds") val deviceId = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
            // The four build fields are joined with single spaces.
            val deviceModel =
                Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT
            val jsonObject = JSONObject()
            jsonObject.put("osType", "Android")
            jsonObject.put("deviceID", deviceId)
            jsonObject.put("deviceModel", deviceModel)
            jsonObject
        } catch (e: Exception) {
            Log.e("Err - Mob Details JSON", e.toString())
            JSONObject()
        }
    }

    /**
     * Each of the three nullable flags adds one "SGS" event, named Enabled or Disabled for its
     * value. A null flag adds nothing, so between zero and three events are recorded.
     */
    fun trackSGSMobileAppCommStatus(serverDiscoverData: NewServerDiscoverModel) {
        serverDiscoverData.isSGSMobAppCommEnabled?.let {
            val eventName = if(it) "Mobile_App_Enabled" else "Mobile_App_Disabled"
            TrackingService.addEvent("SGS", eventName)
        }
        serverDiscoverData.isSGSExtAPIAccessEnabled?.let {
            val eventName = if(it) "External_API_Enabled" else "External_API_Disabled"
            TrackingService.addEvent("SGS", eventName)
        }
        serverDiscoverData.isSGSWebConsoleAccessEnabled?.let {
            val eventName = if(it) "Web_Console_Enabled" else "Web_Console_Disabled"
            TrackingService.addEvent("SGS", eventName)
        }
    }

}
