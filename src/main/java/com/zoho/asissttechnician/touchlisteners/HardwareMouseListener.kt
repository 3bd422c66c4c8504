/*
 * Turns hardware mouse button, drag, wheel and zoom input over the shared screen view into
 * remote-control callbacks. A button press places the local pointer and arms a delayed long-press
 * runnable. A release then either ends the long press or reports a tap or double tap, based on the
 * time since the previous release. Drags pan the view, cancel the pending long press once the
 * pointer strays more than 15 pixels from the press point, and report moves. View coordinates are
 * converted to bitmap coordinates through rendererView before they reach
 * hardwareMouseMotionListener, and most handlers do nothing until setRendererView has been called.
 */
package com.zoho.asissttechnician.touchlisteners

import android.graphics.PointF
import android.os.Handler
import android.view.MotionEvent
import android.widget.ImageView

import com.zoho.asissttechnician.GestureEvents
import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.TouchImageView
import com.zoho.asissttechnician.util.vibrate
import kotlin.math.abs

class HardwareMouseListener : GestureEvents {

    internal lateinit var rendererView: ScreenShareRenderer

    /**
     * Created with the no-argument constructor, so the long-press runnable runs on the looper of
     * the thread that built this listener.
     */
    var longPressHandler = Handler()
    /**
     * Set only by LongPressRunnable when the timeout elapses before release; while true, drags
     * report MOVE and the release reports UP instead of a click, and every release resets it.
     */
    var longPressed = false

    internal var hardwareMouseMotionListener: MotionEventListener? = null

    var longPressRunnable: LongPressRunnable? = null

    /**
     * Captures the press position, so the DOWN event is reported where the button went down rather
     * than where the pointer is when the timeout fires.
     */
    inner class LongPressRunnable(val x: Float, val y: Float) : Runnable {
        override fun run() {
            longPressed = true
            onLongPress(PointF(x, y), CustomOnGestureListener.LongPressState.DOWN)
        }
    }

    var pointerXDown = 0.0F
    var pointerYDown = 0.0F

    var prevX = 0.0F
    var prevY = 0.0F

    /**
     * Holds the time of the previous button release, written at the end of onButtonRelease, and is
     * used to detect a double click.
     */
    var downTimestamp = 0L
    var doubleClicked = false

    override fun setMotionEventListener(motionListener: MotionEventListener) {
        this.hardwareMouseMotionListener = motionListener
    }

    override fun onTap(event: MotionEvent) {

    }

    /**
     * Records the press point that onSingleFingerScroll measures drag distance against, and starts
     * the long-press countdown.
     */
    fun onButtonPress(ev: MotionEvent) {
        if (this::rendererView.isInitialized) {
            setPointerLocation(localPointer, rendererView, ev.x, ev.y)

            val runnable = LongPressRunnable(ev.x, ev.y)
            longPressRunnable = runnable
            longPressHandler.postDelayed(runnable, CustomOnGestureListener.LONG_PRESS_TIMEOUT)

            pointerXDown = ev.x
            pointerYDown = ev.y
        }
    }

    fun onButtonRelease(ev: MotionEvent) {
        if (this::rendererView.isInitialized) {
            if (longPressed) {
                onLongPress(PointF(ev.x, ev.y), CustomOnGestureListener.LongPressState.UP)
            } else {
                var coord = rendererView.transformCoordTouchToBitmap(ev.x, ev.y, false)
                // A release outside the bitmap sends no click, but the long-press state and
                // timestamp below are still reset.
                if (coord != null) {
                    // Counts as a double click only when the previous release was more than 250 ms
                    // and at most 500 ms ago: with a release at 1000 ms and the next at 1400 ms,
                    // the gap is 400 ms and a double tap is sent; at 1200 ms the gap is 200 ms and
                    // at 1600 ms it is 600 ms, and both send a single tap with pointer count 1.
                    if ((System.currentTimeMillis() - downTimestamp) <= 500L && (System.currentTimeMillis() - downTimestamp) > 250) {
                        hardwareMouseMotionListener?.onDoubleTap(coord)
                        doubleClicked = true
                    } else {
                        doubleClicked = false
                        hardwareMouseMotionListener?.onTap(coord, 1)
                    }
                }
            }
            longPressed = false
            // Removing the pending runnable on every release stops a long press from starting
            // after the button is already up.
            longPressRunnable?.let { longPressHandler.removeCallbacks(it) }

            // Stamped after the click decision, so the next release measures its gap from this
            // one.
            downTimestamp = System.currentTimeMillis()
        }
    }

    internal var localPointer: ImageView? = null

    override fun setPointerView(localPointer: ImageView?) {
        this.localPointer = localPointer
    }

    override fun onSingleFingerScroll(downEvent: MotionEvent, moveEvent: MotionEvent) {

        if (!this::rendererView.isInitialized) return
        rendererView.panScreenOnHardwareMouseMove(moveEvent)

        var coord = rendererView.transformCoordTouchToBitmap(moveEvent.x, moveEvent.y, false)
        if (coord != null) {
            // Displacement from the press point; for example, a press at (100,100) and a move to
            // (110,120) give yUp = -20, whose magnitude of 20 exceeds 15 and cancels the long
            // press, while a move to (110,110) keeps it armed.
            var xUp = pointerXDown - moveEvent.x
            var yUp = pointerYDown - moveEvent.y

            if (!longPressed) {
                if (abs(xUp) > 15 || abs(yUp) > 15) {
                    longPressRunnable?.let { longPressHandler.removeCallbacks(it) }
                }
            } else {
                // Once the long press has fired, every drag step is also reported as a MOVE so the
                // remote side can drag.
                onLongPress(PointF(moveEvent.x, moveEvent.y), CustomOnGestureListener.LongPressState.MOVE)
            }

            // The move is sent whether or not a long press is active, but only when the pointer
            // maps inside the bitmap.
            hardwareMouseMotionListener?.onSingleFingerScroll(coord)
        }
    }

    //Scroll event which executes with Two finger swipe
    override fun onTwoFingerVerticalScroll(primaryTouchEventY: Float, secondaryTouchEventY: Float, primaryTouchEventX: Float, secondaryTouchEventX: Float, e1: MotionEvent, e2: MotionEvent) {

    }

    /**
     * Wheel values are passed through unchanged to the two-finger scroll callbacks.
     */
    fun onVerticalScroll(scrollValue: Float) {
        hardwareMouseMotionListener?.onTwoFingerVerticalScroll(scrollValue)
    }

    fun onHorizontalScroll(scrollValue: Float) {
        hardwareMouseMotionListener?.onTwoFingerHorizontalScroll(scrollValue)
    }

    /**
     * Snaps the scale back into range after a zoom ends: a scale above maxScale animates to
     * maxScale, one below minScale animates to minScale, centred on the view, and a scale within
     * range leaves the view untouched.
     */
    fun onZoomRelease() {
        if (this::rendererView.isInitialized) {
            var zoomLevel: Float = rendererView.normalizedScale
            var forceReset = false
            if (rendererView.normalizedScale > rendererView.maxScale) {
                zoomLevel = rendererView.maxScale
                forceReset = true
            } else if (rendererView.normalizedScale < rendererView.minScale) {
                zoomLevel = rendererView.minScale
                forceReset = true
            }

            if (forceReset) {
                val runnable = (rendererView as TouchImageView).DoubleTapZoom(zoomLevel, rendererView.viewWidth / 2f, rendererView.viewHeight / 2f, true)
                rendererView.compatPostOnAnimation(runnable)
            }
        }
    }

    fun onZoom(event: MotionEvent, scrollValue: Int) {
        if (this::rendererView.isInitialized && !AssistSocket.isTwoFingerScrollDetected) {
            // The scale factor is 1 + 0.1 × scrollValue around the pointer, so scrollValue 2 zooms
            // by 1.2 and -1 by 0.9; nothing happens while AssistSocket reports a two-finger
            // scroll.
            rendererView.scaleImage(1.0 + (scrollValue * 0.1), event.x, event.y, true)
        }
    }

    override fun onLongPress(coords: PointF, state: CustomOnGestureListener.LongPressState) {
        if (this::rendererView.isInitialized) {
            if (state == CustomOnGestureListener.LongPressState.DOWN) {
                // Haptic feedback of 100 ms is given only when the long press begins, not on MOVE
                // or UP.
                rendererView.context.vibrate(100L)
            }

            setPointerLocation(localPointer, rendererView, coords.x, coords.y)
            val transformedCoords = rendererView.transformCoordTouchToBitmap(coords.x, coords.y, false)
            hardwareMouseMotionListener?.onLongPress(transformedCoords!!, state)
        }
    }

    override fun onTwoFingerTap(event: MotionEvent) {
        if (this::rendererView.isInitialized) {
            // A two-finger tap outside the bitmap is dropped without moving the local pointer.
            var coord = rendererView.transformCoordTouchToBitmap(event.x, event.y, false)
            if (coord != null) {
                setPointerLocation(localPointer, rendererView, event.x, event.y)
                hardwareMouseMotionListener?.onTwoFingerTap(coord)
            }
        }
    }

    override fun onThreeFingerTap(event: MotionEvent) {

    }

    override fun onDoubleTap(event: MotionEvent) {

    }

    override fun onTwoFingerHorizontalScroll(primaryTouchEventY: Float, secondaryTouchEventY: Float, primaryTouchEventX: Float, secondaryTouchEventX: Float, e1: MotionEvent, e2: MotionEvent) {

    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) {
    }

    override fun onPinchGesture(e1: MotionEvent, e2: MotionEvent) {
    }

    override fun setRendererView(renderView: ScreenShareRenderer) {
        this.rendererView = renderView
    }

    override fun setIsHardwareMouseEventFlag(isHardwareMouseEvent: Boolean) {
        // Not used by this listener
    }

    private fun allowScroll(ptrX: Float, ptrY: Float) {
        val centerWidth = (rendererView.width / 2f)
        val centerHeight = (rendererView.height / 2f)

        if (!rendererView.canScrollHorizontally(1)) {
            if (ptrX > centerWidth && rendererView.currentZoom != 1f) {
                rendererView.setAllowHorizontalScroll(false)
            } else {
                rendererView.setAllowHorizontalScroll(true)
            }
        }

        if (!rendererView.canScrollHorizontally(-1)) {
            if (ptrX < centerWidth && rendererView.currentZoom != 1f) {
                rendererView.setAllowHorizontalScroll(false)
            } else {
                rendererView.setAllowHorizontalScroll(true)
            }
        }

        if (!rendererView.canScrollVertically(1)) {
            if (ptrY > centerHeight && rendererView.currentZoom != 1f) {
                rendererView.setAllowVerticalScroll(false)
            } else {
                rendererView.setAllowVerticalScroll(true)
            }
        }
        if (!rendererView.canScrollVertically(-1)) {
            if (ptrY < centerHeight && rendererView.currentZoom != 1f) {
                rendererView.setAllowVerticalScroll(false)
            } else {
                rendererView.setAllowVerticalScroll(true)
            }
        }

        if (rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1)) {
            rendererView.setAllowVerticalScroll(true)
        }
        if (rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1)) {
            rendererView.setAllowHorizontalScroll(true)
        }
    }

    private fun calculateMove(): Pair<Int, Int> {
        var horizontal: Int = 1
        var vertical: Int = 0
        if (rendererView.currentZoom == 1F) {
            vertical = 1
        } else {
            if (!rendererView.canScrollHorizontally(-1)) {
            } else if (!rendererView.canScrollHorizontally(1)) {
            }

            if (!rendererView.canScrollVertically(-1)) {
                vertical = 1
            } else if (!rendererView.canScrollVertically(1)) {
                vertical = 1
            }

            if (rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1)) {
                vertical = 0
            }
            if (rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1)) {
                horizontal = 0
            }
        }


        return Pair(horizontal, vertical)
    }
}
