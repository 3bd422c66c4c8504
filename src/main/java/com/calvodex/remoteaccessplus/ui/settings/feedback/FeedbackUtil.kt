/*
 * Gathers stateless helpers for the contact screen: opening the dialer or an email app, checking
 * email and dial-code input, showing or hiding error views, enabling or disabling a view tree and
 * reading the installed version name. The launchers check for, or catch, the case where no app can
 * handle the intent, so they return quietly or show a snackbar instead of crashing.
 */
package com.calvodex.remoteaccessplus.ui.settings.feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType

object FeedbackUtil {

	fun goToDialPad(context: Context, phone: String) {
		val intentDial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
		// If no activity resolves the dial intent, nothing happens and the user gets no message;
		// ACTION_DIAL only prefills the number.
		if (isExplicitAppIntentSupported(context, intentDial)) {
			context.startActivity(intentDial)
		}
	}

	private fun isExplicitAppIntentSupported(context: Context, intent: Intent): Boolean {
		val packageManager = context.packageManager
		val appsList = packageManager.queryIntentActivities(intent, 0)
		return appsList.isNotEmpty()
	}

	fun goToMail(context: Context, mail: String, view: View) {
		val i = Intent(android.content.Intent.ACTION_SEND)
		i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail.trim()))
		// The mailto selector narrows the chooser to email apps, while the send intent keeps the
		// recipient extra.
		i.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
		try {
			context.startActivity(Intent.createChooser(i, "send mail"))
		} catch (ex: ActivityNotFoundException) {
			SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
					view,
					context.getString(R.string.settings_contact_us_no_email_client),
					SnackBarType.ERROR)
		}
	}

	fun validateMail(mail: String): Boolean {
		// Matches the platform email pattern against the whole string, so leading or trailing
		// spaces fail.
		return Patterns.EMAIL_ADDRESS.matcher(mail).matches()
	}

	fun isValidDialCode(code: String): Boolean {
		// The whole string must consist of plus signs, digits or hyphens: "+44" and "1-800" pass,
		// while "" and "+1 2" fail.
		return code.matches(("[+\\d-]+").toRegex())
	}

	fun showErrorMessage(view: View) {
		view.visibility = View.VISIBLE
	}

	fun hideErrorMessage(view: View) {
		view.visibility = View.GONE
	}

	/**
	 * Recurses through ViewGroups so every descendant gets the same clickable and enabled state; a
	 * null view returns at once.
	 */
	fun setEditable(view: View?, editable: Boolean) {
		if (view == null) return
		view.isClickable = editable
		view.isEnabled = editable
		if (view is ViewGroup) {
			val viewGroup = view
			val count = viewGroup.childCount
			for (i in 0..count) {
				val child = viewGroup.getChildAt(i)
				setEditable(child, editable)
			}
		}
	}

	/**
	 * Logs the error and returns an empty string if the package lookup throws.
	 */
	fun getAppVersion(context: Context): String {
		var version = ""
		try {
			val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
			version += packageInfo.versionName
		} catch (e: Exception) {
			RAPLogger.error("AppVersionError", e.toString())
		}
		return version
	}
}
