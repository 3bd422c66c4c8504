/*
 * Picks the dialog by device class: tablets get DialogFragment's default dialog, while phones get
 * a Material bottom sheet. onStart repeats the same tablet check, so only the bottom sheet gets
 * expanded.
 */
package com.calvodex.uem.uisdk.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvodex.uem.uisdk.tablet.TabletUtils

open class AlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return if (TabletUtils.isTablet(resources)) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(requireContext())
        }
    }

    override fun onStart() {
        super.onStart()
        // On phones the dialog is a bottom sheet, shown fully expanded
        if (!TabletUtils.isTablet(resources)) {
            // requireView throws when the fragment has no view, and from() throws unless this
            // parent carries a BottomSheetBehavior.
            val bottomSheet = (requireView().parent) as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
