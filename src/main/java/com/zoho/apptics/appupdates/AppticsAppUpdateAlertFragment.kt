/*
 * Shows an in-app update prompt as a dialog. The dialog is built from the parcelable
 * AppticsAppUpdateAlertData stored in the fragment arguments under "updateData". It has update,
 * ignore and remind-later buttons. Cancelling the dialog and each button report a stat through
 * AppticsInAppUpdates and, apart from the update button when option is "3", call the completion
 * callback. The ignore and cancel paths also mark the update ignored, and remind-later records its
 * status. The three buttons pop the "appUpdateAlert" back-stack entry inclusively; cancelling does
 * not.
 */
package com.zoho.apptics.appupdates

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.apptics.appupdates.AppticsInAppUpdates.AppticsInAppUpdateStats.IGNORE_CLICKED
import com.zoho.apptics.appupdates.AppticsInAppUpdates.AppticsInAppUpdateStats.REMIND_LATER_CLICKED
import com.zoho.apptics.appupdates.AppticsInAppUpdates.AppticsInAppUpdateStats.UPDATE_CLICKED
import com.zoho.apptics.core.AppticsModule

class AppticsAppUpdateAlertFragment : DialogFragment() {
    /**
     * Read lazily on first use, which happens in onCreateDialog. It fails with an exception if the
     * arguments or the "updateData" entry are missing.
     */
    private val updateData by lazy {
        requireArguments().getParcelable<AppticsAppUpdateAlertData>("updateData")!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A popupThemeRes of 0 selects the library's default popup theme. The same style feeds
        // both the builder and the inflater below.
        val style =
            AppticsModule.popupThemeRes.takeIf { it != 0 } ?: R.style.AppticsInAppUpdatePopupTheme
        // Material components may be absent from the host app; fall back to the AppCompat builder.
        val alert = try {
            MaterialAlertDialogBuilder(requireContext(), style)
        } catch (e: NoClassDefFoundError) {
            // The AppCompat builder takes the same style, so the popup theme still applies on this
            // path.
            e.printStackTrace()
            AlertDialog.Builder(requireContext(), style)
        }

        // The layout is inflated through a theme wrapper, so its attributes resolve against the
        // popup style rather than the activity theme.
        val themeWrappedInflater = LayoutInflater.from(ContextThemeWrapper(requireContext(), style))
        val dialogView = setupDialogView(themeWrappedInflater)

        alert.setView(dialogView)
        val dialog = alert.create()
        // The title feature is dropped, so only the title view inside the inflated layout shows a
        // title.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        if (dialog?.window != null) {
            // Dialog takes 90% of the screen width.
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A cancel, such as a back press, counts the same as the ignore button: the update is marked
     * ignored and IGNORE_CLICKED is sent. Unlike the buttons, this path does not pop the back
     * stack.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        AppticsInAppUpdates.markUpdateIgnored()
        AppticsInAppUpdates.sendStats(updateId = updateData.updateId,
            action = IGNORE_CLICKED)
        AppticsInAppUpdates.callCompletionCallback()
    }

    private fun setupDialogView(themeWrappedInflater: LayoutInflater): View {
        val dialogView = themeWrappedInflater.inflate(R.layout.version_alert, null, false)

        val updateNowView = dialogView.findViewById<TextView>(R.id.update)
        updateNowView.text = updateData.updateNowText

        val neverAgainView = dialogView.findViewById<TextView>(R.id.ignore)
        neverAgainView.text = updateData.neverAgainText

        val remindLaterView = dialogView.findViewById<TextView>(R.id.remind_later)
        remindLaterView.text = updateData.remindMeLaterText

        val title = dialogView.findViewById<TextView>(R.id.version_alert_title)
        title.text = updateData.featureTitle

        val message = dialogView.findViewById<TextView>(R.id.version_alert_desc)
        message.text = updateData.features

        // Option "2" leaves the update and remind-later buttons. Option "3" leaves only the update
        // button. Any other value shows all three.
        if (updateData.option == "2") {
            neverAgainView.visibility = View.GONE
        } else if (updateData.option == "3") {
            neverAgainView.visibility = View.GONE
            remindLaterView.visibility = View.GONE
        }

        updateNowView.setOnClickListener {
            AppticsInAppUpdates.sendStats(updateId = updateData.updateId,
                action = UPDATE_CLICKED)
            // PLAY_CORE alerts start the immediate update flow. Any other alert type opens the
            // store using the alert data.
            if (updateData.alertType == AlertType.PLAY_CORE.value) {
                AppticsInAppUpdates.launchImmediateUpdateFlow(requireActivity())
            } else {
                AppticsInAppUpdates.openStore(requireActivity(), updateData)
            }
            // With option "3" the dialog stays up and no completion callback runs. The update
            // button is the only button left in that case.
            if (updateData.option != "3") {
                dismiss()
                requireActivity().supportFragmentManager.popBackStack("appUpdateAlert",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
                AppticsInAppUpdates.callCompletionCallback()
            }
        }
        // The dialog is dismissed and the back stack popped before the update is marked ignored,
        // the stat is sent and the callback runs.
        neverAgainView.setOnClickListener {
            dismiss()
            requireActivity().supportFragmentManager.popBackStack("appUpdateAlert",
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
            AppticsInAppUpdates.markUpdateIgnored()
            AppticsInAppUpdates.sendStats(updateId = updateData.updateId,
                action = IGNORE_CLICKED)
            AppticsInAppUpdates.callCompletionCallback()
        }
        // Same order as ignore, but the remind-later status is recorded instead of the ignore
        // mark.
        remindLaterView.setOnClickListener {
            dismiss()
            requireActivity().supportFragmentManager.popBackStack("appUpdateAlert",
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
            AppticsInAppUpdates.updateRemindLaterStatus()
            AppticsInAppUpdates.sendStats(updateId = updateData.updateId,
                action = REMIND_LATER_CLICKED)
            AppticsInAppUpdates.callCompletionCallback()
        }

        return dialogView
    }
}
