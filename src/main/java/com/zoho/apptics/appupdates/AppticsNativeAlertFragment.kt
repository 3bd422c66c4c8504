/*
 * Shows the update alert as a standard AlertDialog whose buttons depend on the option string:
 * options such as "1" show all three, "2" drops never-again, and "3" leaves only update. Every
 * button and every cancel reports the choice to AppticsInAppUpdates and then calls the completion
 * callback, except update under option "3".
 */
package com.zoho.apptics.appupdates

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The update alert as a plain system-styled dialog, with the panel's texts and the same three
 * choices as [AppticsAppUpdateAlertFragment].
 */
class AppticsNativeAlertFragment : DialogFragment() {

    private val updateData by lazy {
        // Requires an "updateData" parcelable in the arguments; without one, the !! throws when
        // the dialog is built.
        requireArguments().getParcelable<AppticsAppUpdateAlertData>("updateData")!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(updateData.featureTitle)
            .setMessage(updateData.features)
            .setPositiveButton(updateData.updateNowText) { _, _ ->
                AppticsInAppUpdates.onClickUpdate(requireActivity())
                // Under option "3" the completion callback is not called after update.
                if (updateData.option != "3") AppticsInAppUpdates.callCompletionCallback()
            }
        // Option "2" hides never-again; option "3" also hides remind-later and cannot be dismissed.
        if (updateData.option != "2" && updateData.option != "3") {
            builder.setNegativeButton(updateData.neverAgainText) { _, _ ->
                AppticsInAppUpdates.onClickIgnore()
                AppticsInAppUpdates.callCompletionCallback()
            }
        }
        if (updateData.option != "3") {
            builder.setNeutralButton(updateData.remindMeLaterText) { _, _ ->
                AppticsInAppUpdates.onClickReminder()
                AppticsInAppUpdates.callCompletionCallback()
            }
        } else {
            isCancelable = false
        }
        return builder.create()
    }

    /**
     * Pressing back or touching outside counts as ignoring the update; option "3" blocks this by
     * making the dialog non-cancelable.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        AppticsInAppUpdates.onClickIgnore()
        AppticsInAppUpdates.callCompletionCallback()
    }
}
