/*
 * Holds a helper that puts the rounded background drawable on a DialogFragment's window.
 */
package com.calvodex.uem.uisdk.base

import androidx.fragment.app.DialogFragment
import com.calvodex.uem.uisdk.R

object AlertDialogUtils {
    /**
     * Gives the fragment's dialog window the rounded background; does nothing before the dialog
     * exists.
     */
    fun roundedCorner(dialogFragment: DialogFragment) {
        // The safe calls also skip a dialog whose window is null.
        dialogFragment.dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corner)
    }
}
