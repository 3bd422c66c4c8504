/*
 * Data-binding adapters let layout XML set an ImageView's drawable and tint.
 */
package com.zoho.assist.ui.streaming

import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter

@BindingAdapter("imageRes")
fun ImageView.setImageResource(resource: Int) {
    // A zero resource id is skipped, so the current drawable stays.
    if (resource != 0) {
        setImageResource(resource)
    }
}

@BindingAdapter("colorFilter")
fun ImageView.setColorFilter(@ColorInt colorRes: Int = Color.BLACK) {
    setColorFilter(colorRes)
}
