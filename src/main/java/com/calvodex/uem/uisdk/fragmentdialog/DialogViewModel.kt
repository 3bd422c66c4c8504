/*
 * Holds a dialog's callbacks, icon and custom view in a ViewModel, which survives configuration
 * changes.
 */
package com.calvodex.uem.uisdk.fragmentdialog

import android.graphics.drawable.Drawable
import android.view.View

import androidx.lifecycle.ViewModel

class DialogViewModel: ViewModel() {
    var positiveButtonListener : (() -> Unit)? = null
    var negativeButtonListener : (() -> Unit)? = null
    var dialogIcon : Drawable? = null
    var customLayoutView : View ? = null

}
