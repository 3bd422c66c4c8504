/*
 * Builds Material snack bars on a view. The public functions resolve the message text. All of them
 * then go through one private build, which maps SnackBarTimePeriod to a Snackbar duration and
 * applies the type's background and text colours. After that, the caller adds an action or shows
 * the bar.
 */
package com.calvodex.remoteaccessplus.helper.snackbar

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the app's messages as snack bars on a view, coloured by SnackBarType.
 */
object SnackBarBuilder {

    /** The entry's customMessage, if set, is shown instead of its message resource. */
    fun buildSnackBarWithViewExtension(view: View, snackBarData: SnackBarData) {
        build(view, snackBarData).show()
    }

    fun buildSnackBarWithViewExtensionForCustomMsg(
        view: View,
        message: String,
        type: SnackBarType,
        timePeriod: SnackBarTimePeriod = SnackBarTimePeriod.SHORT
    ) {
        build(view, message, type, timePeriod).show()
    }

    fun buildSnackBarWithAction(view: View, snackBarData: SnackBarData, actionData: SnackBarActionDelegate) {
        val snackBar = build(view, snackBarData)
        // A tap runs the delegate, and Snackbar dismisses itself after an action click.
        snackBar.setAction(actionData.createAction) { actionData.delegatedAction() }
        // The action text takes the same colour as the message text of that type.
        snackBar.setActionTextColor(ContextCompat.getColor(view.context, snackBarData.snackBarType.textColor))
        snackBar.show()
    }

    private fun build(view: View, snackBarData: SnackBarData): Snackbar {
        // customMessage wins even when a message resource is set; the resource is read only when
        // customMessage is null.
        val message = snackBarData.customMessage ?: view.context.getString(snackBarData.snackBarMessage)
        return build(view, message, snackBarData.snackBarType, snackBarData.snackBarTimePeriod)
    }

    private fun build(view: View, message: String, type: SnackBarType, timePeriod: SnackBarTimePeriod): Snackbar {
        val duration = when (timePeriod) {
            SnackBarTimePeriod.SHORT -> Snackbar.LENGTH_SHORT
            SnackBarTimePeriod.LONG -> Snackbar.LENGTH_LONG
            SnackBarTimePeriod.INDEFINITE -> Snackbar.LENGTH_INDEFINITE
        }
        val snackBar = Snackbar.make(view, message, duration)
        snackBar.view.setBackgroundColor(ContextCompat.getColor(view.context, type.bgColor))
        // The message view is found by Material's own id. If it is not found, the text keeps its
        // default colour.
        snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setTextColor(ContextCompat.getColor(view.context, type.textColor))
        return snackBar
    }
}
