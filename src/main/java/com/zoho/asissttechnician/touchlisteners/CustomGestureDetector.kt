/*
 * Runs each touch event through two stages: first the listener's own multi-finger and long-press
 * handling, then the platform detector's callbacks on the same listener.
 */
package com.zoho.asissttechnician.touchlisteners

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * GestureDetector whose listener sees each event first; an event the listener handles is not
 * passed on to the detector.
 */
class CustomGestureDetector(context: Context?, private val listener: CustomOnGestureListener) :
    GestureDetector(context, listener) {

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (listener.onTouchEvent(ev)) return true
        return super.onTouchEvent(ev)
    }
}
