/*
 * Places a pointer image on the screen-share view from coordinates or a touch event, clamped to
 * the view; a null image is ignored.
 */
package com.zoho.asissttechnician.touchlisteners

import android.view.MotionEvent
import android.widget.ImageView
import com.zoho.asissttechnician.drawing.ScreenShareRenderer

/**
 * Moves the local pointer image to (x, y) of the screen view, keeping it inside the view.
 */
fun setPointerLocation(localPointer: ImageView?, rendererView: ScreenShareRenderer, x: Float, y: Float) {
    localPointer?.let {
        // On a 1080-wide view, x = −20 becomes 0 and x = 1500 becomes 1080.
        it.x = x.coerceIn(0f, rendererView.width.toFloat())
        it.y = y.coerceIn(0f, rendererView.height.toFloat())
    }
}

fun setPointerLocation(localPointer: ImageView?, rendererView: ScreenShareRenderer, event: MotionEvent) =
    setPointerLocation(localPointer, rendererView, event.x, event.y)
