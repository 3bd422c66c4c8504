/*
 * Works in two layers over one shared gesture state. onTouchEvent resets the state on the first
 * finger and records the peak finger count and the starting positions. It handles long-press
 * drags, two-finger moves and multi-finger taps itself, consuming those events. Everything else
 * goes to the GestureDetector, whose callbacks act only when a single finger was used. The
 * detector's onLongPress sets the flag that routes later events to onTouchEvent.
 */
package com.zoho.asissttechnician.touchlisteners

import android.content.Context
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.zoho.asissttechnician.GestureEvents
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Turns the touches on the screen view into gestures for a GestureEvents listener: one-finger tap,
 * double tap, long press (down, move, up) and scroll; two-finger tap, scrolls and pinch; and
 * three-finger tap. onTouchEvent sees each event before the GestureDetector does.
 */
class CustomOnGestureListener(context: Context?, private val gestureEvents: GestureEvents) :
    GestureDetector.SimpleOnGestureListener() {

    enum class LongPressState { DOWN, MOVE, UP }

    companion object {
        val LONG_PRESS_TIMEOUT: Long = ViewConfiguration.getLongPressTimeout().toLong()
        /**
         * The double-tap timeout, used as the limit from first finger down to last finger up for a
         * multi-finger tap.
         */
        private val TAP_TIMEOUT: Long = ViewConfiguration.getDoubleTapTimeout().toLong()
    }

    /**
     * In pixels; 8 when there is no context.
     */
    private val touchSlop = context?.let { ViewConfiguration.get(it).scaledTouchSlop } ?: 8

    /** Most fingers on the screen during the current gesture. */
    private var maxPointers = 0
    private var isLongPressed = false
    private var isMultiFingerMoved = false
    private var downTime = 0L
    /**
     * A copy of the event where the most fingers came down, recycled before each replacement.
     */
    private var multiFingerEvent: MotionEvent? = null
    /**
     * A copy taken when the second finger lands, used as the start point for pinch and two-finger
     * scrolls.
     */
    private var multiFingerStartEvent: MotionEvent? = null
    private var primaryStartX = 0f
    private var primaryStartY = 0f
    private var secondaryStartX = 0f
    private var secondaryStartY = 0f
    private var startDistance = 0f

    fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts here, clearing what the last one left.
                maxPointers = 1
                isLongPressed = false
                isMultiFingerMoved = false
                downTime = ev.eventTime
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (ev.pointerCount > maxPointers) {
                    maxPointers = ev.pointerCount
                    multiFingerEvent?.recycle()
                    multiFingerEvent = MotionEvent.obtain(ev)
                }
                if (ev.pointerCount == 2) {
                    primaryStartX = ev.getX(0)
                    primaryStartY = ev.getY(0)
                    secondaryStartX = ev.getX(1)
                    secondaryStartY = ev.getY(1)
                    startDistance = distance(ev)
                    multiFingerStartEvent?.recycle()
                    multiFingerStartEvent = MotionEvent.obtain(ev)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a long press has fired, every move is a drag reported here and kept from
                // the detector.
                if (isLongPressed) {
                    gestureEvents.onLongPress(PointF(ev.x, ev.y), LongPressState.MOVE)
                    return true
                }
                val start = multiFingerStartEvent
                // Applies only while exactly two fingers are down and no third ever was; after a
                // third finger, moves fall through to the detector.
                if (ev.pointerCount == 2 && maxPointers == 2 && start != null) {
                    val dx = abs(ev.getX(0) - primaryStartX)
                    val dy = abs(ev.getY(0) - primaryStartY)
                    val pinch = abs(distance(ev) - startDistance)
                    // For example, with touchSlop 8, fingers 200 apart that spread to 240 give
                    // pinch 40, which is above 16 and beats each finger's own shift, so this is a
                    // pinch. Two fingers moving up 30 together keep their distance, so dy 30 > 8
                    // gives a vertical scroll. Ties between dy and dx go vertical.
                    if (pinch > touchSlop * 2 && pinch > dx && pinch > dy) {
                        isMultiFingerMoved = true
                        gestureEvents.onPinchGesture(start, ev)
                    } else if (dy > touchSlop && dy >= dx) {
                        isMultiFingerMoved = true
                        gestureEvents.onTwoFingerVerticalScroll(primaryStartY, secondaryStartY, primaryStartX, secondaryStartX, start, ev)
                    } else if (dx > touchSlop) {
                        isMultiFingerMoved = true
                        gestureEvents.onTwoFingerHorizontalScroll(primaryStartY, secondaryStartY, primaryStartX, secondaryStartX, start, ev)
                    }
                    // Consumed even below the slop, so two-finger moves never reach the detector's
                    // onScroll.
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isLongPressed) {
                    isLongPressed = false
                    gestureEvents.onLongPress(PointF(ev.x, ev.y), LongPressState.UP)
                    return true
                }
                val multi = multiFingerEvent
                // For example, with a 300 ms timeout, two fingers down and up in 150 ms without
                // moving make a two-finger tap. Four fingers match neither branch, but the lift is
                // still consumed.
                if (maxPointers > 1 && multi != null && !isMultiFingerMoved && ev.eventTime - downTime < TAP_TIMEOUT) {
                    if (maxPointers == 2) gestureEvents.onTwoFingerTap(multi)
                    else if (maxPointers == 3) gestureEvents.onThreeFingerTap(multi)
                    return true
                }
            }
        }
        return false
    }

    private fun distance(ev: MotionEvent): Float =
        if (ev.pointerCount > 1) hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1)) else 0f

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (maxPointers == 1) gestureEvents.onTap(e)
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (maxPointers == 1) gestureEvents.onDoubleTap(e)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        if (maxPointers == 1) {
            isLongPressed = true
            gestureEvents.onLongPress(PointF(e.x, e.y), LongPressState.DOWN)
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (maxPointers == 1 && !isLongPressed && e1 != null) {
            gestureEvents.onSingleFingerScroll(e1, e2)
        }
        return true
    }

    /**
     * The up after a long press is consumed in onTouchEvent, so no fling follows one.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (maxPointers == 1 && e1 != null) gestureEvents.onFling(e1, e2, velocityX, velocityY)
        return true
    }
}
