package com.zoho.apptics.analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.core.LocaleContextWrapper
import com.zoho.apptics.core.R as CoreR
import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.EngagementManager
import com.zoho.apptics.ui.AppticsAnalyticsSettingsActivity
import kotlinx.coroutines.runBlocking

/**
 * A utility class that provides analytics-related functionality.
 */
object AppticsAnalytics {
    var automaticSessionsTrackingStatus: Boolean = true
    var automaticActivityTrackingStatus = true
    var automaticFragmentTrackingStatus = true

    var analyticsModule: AnalyticsModule = AnalyticsModuleImpl

    fun flush() {
        // Blocks the calling thread until flushAnalytics returns.
        runBlocking {
            flushAnalytics()
        }
    }

    /**
     * Opens the analytics settings activity.
     *
     * @param activity The current activity context.
     * @sample
     * ```
     * AppticsAnalytics.openSettings(this)
     * ```
     */
    fun openSettings(activity: Activity) {
        val intent = Intent(activity, AppticsAnalyticsSettingsActivity::class.java)
        activity.startActivity(intent)
    }


    /**
     * This method is to reset the don't show again preference of showReviewTrackingSettingsPopup method.
     * After reseting the preference showReviewTrackingSettingsPopup can be shown again
     */
    fun resetConsentPref() {
        val pref = analyticsPref
        // Clears the flag that both consent popups check when showOnlyOnce is true, so either of
        // them can be shown again.
        pref.edit().putBoolean("dontShowConsentAgain", false).apply()
    }

    /**
     * Shows a popup to consent for services like analytics, crash monitoring etc. based on resource keys.
     *
     * @param activity The current activity context.
     * @param showOnlyOnce Basically if it is true then the dialog will not appear more than once event if app is recreated.
     * @param onComplete lambda to take some action after dismissing.
     */
    @JvmOverloads
    fun showDefaultDeviceTrackingConsent(activity: Activity, showOnlyOnce: Boolean = false, onComplete: (() -> Unit)? = null) {
        val pref = analyticsPref
        // Nothing is shown, but onComplete still runs so the caller's flow carries on as if the
        // user had answered.
        if (showOnlyOnce && pref.getBoolean("dontShowConsentAgain", false)) {
            onComplete?.invoke()
            return
        }
        // Strings are read through the locale-aware wrapper, while the builder below gets the
        // activity itself so the dialog window belongs to that activity.
        val context = LocaleContextWrapper.wrap(activity)

        // Falls back to the AppCompat builder when the Material components classes are not
        // available at runtime.
        val builder = try {
            MaterialAlertDialogBuilder(activity, analyticsModule.popupTheme)
        } catch (e: NoClassDefFoundError) {
            AlertDialog.Builder(activity, analyticsModule.popupTheme)
        }
        builder.setTitle(context.resources.getString(CoreR.string.apptics_user_permission_title))
        builder.setMessage(context.resources.getString(CoreR.string.apptics_user_permission_desc))
        builder.setPositiveButton(context.resources.getString(CoreR.string.apptics_user_permission_opt1)) { _, _ ->
            AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII)
            onComplete?.invoke()
        }
        builder.setNegativeButton(context.resources.getString(CoreR.string.apptics_user_permission_opt2)) { _, _ ->
            AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII)
            onComplete?.invoke()
        }
        builder.setNeutralButton(context.resources.getString(CoreR.string.apptics_user_permission_opt3)) { _, _ ->
            AppticsSettings.setTrackingStatus(AppticsTrackingState.NO_TRACKING)
            onComplete?.invoke()
        }
        // Not cancelable, so the dialog only closes through one of the three buttons, and each of
        // them sets a tracking state and calls onComplete.
        builder.setCancelable(false)
            .create()
            .show()
        // The flag is saved once the dialog is shown, not when a button is pressed, so a showing
        // that ends without an answer still counts.
        if (showOnlyOnce) {
            pref.edit().putBoolean("dontShowConsentAgain", true).apply()
        }
    }

    /**
     * Shows Privacy popup enabling users to modify tracking preferences.
     * This popup directs users to the app settings for adjusting tracking options.
     *
     * @param activity The Activity in which the popup will be displayed.
     * @param callBackForCustomReviewAction Optional callback for custom review handling after action (default is null).
     * @param logoIconRes Resource ID for the optional logo icon (default is -1, indicating no icon).
     * @param showOnlyOnce Flag to control whether to show the popup only once during the app's lifetime.
     *                     If true, the popup won't be shown again for the duration of the user's app usage.
     *                     Defaults to false.
     */
    @JvmStatic
    @JvmOverloads
    fun showReviewTrackingSettingsPopup(
        activity: Activity,
        callBackForCustomReviewAction : (() -> Unit)? = null,
        logoIconRes: Int = -1,
        showOnlyOnce: Boolean = false
    ) {
        val sharedPreference = analyticsPref
        // Uses the same "dontShowConsentAgain" key as showDefaultDeviceTrackingConsent, so showing
        // either popup once suppresses both. Unlike that popup, there is no callback when it is
        // skipped.
        if (showOnlyOnce && sharedPreference.getBoolean("dontShowConsentAgain", false)) return

        val context: Context = activity
        val localeAwareContext = LocaleContextWrapper.wrap(context)
        // A popupTheme of 0 means none was set, so the library's consent theme is used. The same
        // theme is used both to inflate the view and to build the dialog.
        val themeToApply = if (analyticsModule.popupTheme == 0) R.style.AppticsConsentPopupTheme else analyticsModule.popupTheme
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, themeToApply))

        // Inflated without a parent; the dialog supplies the container through setView.
        val dialogView = inflater.inflate(R.layout.apptics_review_consent_layout, null)

        dialogView.findViewById<TextView>(R.id.title).apply {
            this.text = localeAwareContext.resources.getString(CoreR.string.apptics_privacy_onboarding_label)
        }

        dialogView.findViewById<TextView>(R.id.desc).apply {
            this.text = localeAwareContext.resources.getString(CoreR.string.apptics_privacy_onboarding_description)
        }

        dialogView.findViewById<TextView>(R.id.customizeButton).apply {
            this.text = localeAwareContext.resources.getString(CoreR.string.apptics_privacy_onboarding_button_title_reviewprivacy)
        }

        // -1 is the "no logo" default, which leaves the layout's image untouched.
        if (logoIconRes != -1)
            dialogView.findViewById<ImageView>(R.id.logo_image).apply {
                setImageResource(logoIconRes)
            }

        val builder = try {
            MaterialAlertDialogBuilder(activity, themeToApply)
        } catch (e: NoClassDefFoundError) {
            AlertDialog.Builder(context, themeToApply)
        }

        builder.apply {
            setView(dialogView)
        }

        val alertDialog = builder
            .setCancelable(false)
            .create()

        // The listener is attached after create() because it has to dismiss this dialog instance.
        // The custom callback replaces opening the settings screen rather than running alongside
        // it.
        dialogView.findViewById<TextView>(R.id.customizeButton).setOnClickListener{
            if (callBackForCustomReviewAction != null)
                callBackForCustomReviewAction.invoke()
            else
                openSettings(activity)
            alertDialog.dismiss()
        }
        alertDialog.show()


        if (showOnlyOnce) {
            sharedPreference.edit().putBoolean("dontShowConsentAgain", true).apply()
        }
    }


    /**
     * Backed by the engagement preferences, so the consent flag lives alongside engagement data.
     */
    internal val analyticsPref: SharedPreferences
        get() = analyticsModule.engagementPreference

    internal fun addEngagementData(engagement: AppticsEngagement) {
        analyticsModule.addEngagementData(engagement)
    }

    internal val engagementManager: EngagementManager
        get() = analyticsModule.engagementManager()

    val context: Context
        get() = analyticsModule.engagementContext

}
