/*
 * Gives one session option row its icon, title and a fixed grey tint, and reports a row click with
 * that option.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.app.Application
import android.graphics.Color
import android.view.View
import com.zoho.base.BaseViewModel

class SessionListDialogItemViewModel(
    application: Application,
    val item: SessionDialogFragment.SessionOptionItem
) : BaseViewModel(application) {

    var clickListener: ((SessionDialogFragment.SessionOptionItem) -> Unit)? = null

    fun getItemIcon(): Int {
        return item.imageRes
    }

    fun getItemTitle(): String {
        return item.imageTitle
    }

    fun getColorFilter(): Int {
        return Color.parseColor("#4A4A4A")
    }

    /**
     * Passes this row's item, not the view, to the listener; with no listener set, the click is
     * dropped.
     */
    fun onItemClicked(view: View) {
        clickListener?.invoke(item)
    }

}
