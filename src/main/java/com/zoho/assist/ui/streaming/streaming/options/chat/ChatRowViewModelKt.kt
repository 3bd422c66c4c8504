/*
 * Holds the data-binding adapters used by chat rows. One applies a drawable resource id as a
 * TextView's background. The other switches the view between parent-start and parent-end alignment
 * inside a RelativeLayout, based on a "true" or "false" string.
 */
@file:JvmName("ChatRowViewModelKt")

package com.zoho.assist.ui.streaming.streaming.options.chat

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

@BindingAdapter("android:background")
fun setBackgroundResource(textView: TextView, resource: Int) {
    // A resource id of 0 leaves the existing background unchanged.
    if(resource!=0) {
        textView.setBackgroundResource(resource)
    }
}

@BindingAdapter("android:layout_alignToEnd")
fun setAlignEnd(textView: TextView, toAlignEnd: String) {
    // The TextView must sit in a RelativeLayout; otherwise this cast throws.
    val params:RelativeLayout.LayoutParams= textView.layoutParams as  RelativeLayout.LayoutParams
    // Any value other than exactly "true" aligns the view to the start.
    if(toAlignEnd=="true") {
        // The opposite rule is removed first so the two alignments are never applied together, and
        // reassigning layoutParams makes the change take effect.
        params.removeRule(RelativeLayout.ALIGN_PARENT_START)
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        textView.layoutParams=params
    }
    else {
        params.removeRule(RelativeLayout.ALIGN_PARENT_END)
        params.addRule(RelativeLayout.ALIGN_PARENT_START)
        textView.layoutParams=params
    }
}
