/*
 * Turns local touch gestures into points on the shared screen's bitmap and forwards them to a
 * MotionEventListener. Each handler first checks AssistSocket.isHardwareMouseDetected; when it is
 * set, the handler clears it and drops that gesture. Otherwise the handler moves the local pointer
 * image with setPointerLocation, maps view coordinates through
 * rendererView.transformCoordTouchToBitmap and passes the result on. setRendererView and
 * setMotionEventListener must run before the first gesture, because both backing properties are
 * lateinit. Two-finger scrolls sort movement by angle and set
 * AssistSocket.isTwoFingerScrollDetected, which blocks single-finger scroll while it stays true.
 */
package com.zoho.asissttechnician.touchlisteners

import android.graphics.PointF
import android.view.MotionEvent
import android.widget.ImageView
import com.zoho.asissttechnician.GestureEvents
import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.vibrate

class TouchScreenListener : GestureEvents {

    /**
     * Being lateinit, reading it in any handler before setRendererView throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var rendererView: ScreenShareRenderer
    /**
     * May stay null; it is handed as is to every setPointerLocation call.
     */
    internal var localPointer: ImageView? = null
    internal var isHardwareMouseEvent: Boolean = false
    /**
     * Lateinit like rendererView, so every forwarding handler needs setMotionEventListener to have
     * run first.
     */
    internal lateinit var touchScreenMotionListener: MotionEventListener

    override fun setRendererView(renderView: ScreenShareRenderer) {
        rendererView = renderView
    }

    override fun setPointerView(localPointer: ImageView?) {
        this.localPointer = localPointer
    }

    override fun setMotionEventListener(motionListener: MotionEventListener) {
        touchScreenMotionListener = motionListener
    }

    override fun onTap(event: MotionEvent) {
        // The hardware mouse flag works as a one-shot block: the first gesture that sees it clears
        // it and sends nothing.
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            setPointerLocation(localPointer, rendererView, event)
            // The pointer is placed with raw view coordinates, while the listener gets the
            // bitmap-space point, and the !! makes a null transform throw instead of sending.
            val transformedCoords = rendererView.transformCoordTouchToBitmap(event.x, event.y, true)
            touchScreenMotionListener.onTap(transformedCoords!!, 1)
        }
    }

    override fun onDoubleTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            setPointerLocation(localPointer, rendererView, event)
            val transformedCoords = rendererView.transformCoordTouchToBitmap(event.x, event.y, true)
            touchScreenMotionListener.onDoubleTap(transformedCoords!!)
        }

    }

    override fun onSingleFingerScroll(downEvent: MotionEvent, moveEvent: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else if (!AssistSocket.isTwoFingerScrollDetected && rendererView.currentZoom < 1.05f) {
            setPointerLocation(localPointer, rendererView, moveEvent)
            val transformedCoords = rendererView.transformCoordTouchToBitmap(moveEvent.x, moveEvent.y, true)
            touchScreenMotionListener.onSingleFingerScroll(transformedCoords!!)
        }
    }

    /**
     * Flings are ignored and, unlike the other handlers, leave the hardware mouse flag untouched.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) {
        //No impl
    }

    override fun onTwoFingerTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            // Index 0 comes from event.x and event.y and index 1 from getX(1) and getY(1), so the
            // event must carry at least two pointers.
            val primaryTransformedCoords = rendererView.transformCoordTouchToBitmap(event.x, event.y, true)!!
            val secondaryTransformedCoords = rendererView.transformCoordTouchToBitmap(event.getX(1), event.getY(1), true)!!

            // The bitmap-space center averages the two transformed points, so (100,200) and
            // (300,400) give (200,300).
            val centerXScaledZoom = (primaryTransformedCoords.x + secondaryTransformedCoords.x) / 2.0f
            val centerYScaledZoom = (primaryTransformedCoords.y + secondaryTransformedCoords.y) / 2.0f

            // The local pointer is placed at the view-space midpoint, not the bitmap one.
            val centerXTransformed = (event.x + event.getX(1)) / 2.0f
            val centerYTransformed = (event.y + event.getY(1)) / 2.0f
            setPointerLocation(localPointer, rendererView, centerXTransformed, centerYTransformed)

            val centerPointTransformed = PointF(centerXScaledZoom, centerYScaledZoom)
            touchScreenMotionListener.onTwoFingerTap(centerPointTransformed)
        }
    }

    override fun onTwoFingerVerticalScroll(primaryTouchEventY: Float, secondaryTouchEventY: Float, primaryTouchEventX: Float, secondaryTouchEventX: Float, e1: MotionEvent, e2: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            // Set before the angle test so single-finger scroll stays blocked during the gesture;
            // it is cleared again below when the motion is not near vertical.
            AssistSocket.isTwoFingerScrollDetected = true
            var distanceY = 0f
            // Each delta is start minus current, so a positive Y delta means the finger moved up,
            // since screen Y grows downward.
            val primaryScrollY = primaryTouchEventY - e2.getY(0)
            val secondaryScrollY = secondaryTouchEventY - e2.getY(1)
            val primaryScrollX = primaryTouchEventX - e2.getX(0)
            val secondaryScrollX = secondaryTouchEventX - e2.getX(1)
            // With both atan2 arguments absolute, the angle lies in 0..90 degrees, so the 70..110
            // test passes 70..90; a move of dy 10 and dx 2 gives about 78.7 degrees.
            val primaryAngle = (((Math.atan2(
                Math.abs(primaryScrollY).toDouble(),
                Math.abs(primaryScrollX).toDouble()
            ))
                .toFloat() * 180) / 3.141592653589793)
            val secondaryAngle = (((Math.atan2(
                Math.abs(secondaryScrollY).toDouble(),
                Math.abs(secondaryScrollX).toDouble()
            ))
                .toFloat() * 180) / 3.141592653589793)

            /**
             * If primaryScrollY is greater than 0f then scroll direction is considered negative.
             * Else, then scroll direction is considered positive
             */

            if (((70 <= primaryAngle) && (primaryAngle <= 110)) && (((70 <= secondaryAngle) && (secondaryAngle <= 110)))) { // +- X degrees from vertical

                // Both fingers moved down
                if (primaryScrollY < 0f && (secondaryScrollY < 0f)) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    // Both fingers down gives +multiplier and both up gives the negative; if the
                    // fingers disagree, distanceY stays 0.
                    distanceY = 1 * AssistSocket.scrollSpeedMultiplier
                }
                // Both fingers moved up
                if (primaryScrollY > 0f && (secondaryScrollY > 0f)) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    distanceY = -1 * AssistSocket.scrollSpeedMultiplier
                }

            } else {
                AssistSocket.isTwoFingerScrollDetected = false
            }
            // Called on every pass, so a non-vertical or split move still sends a distance of 0.
            touchScreenMotionListener.onTwoFingerVerticalScroll(distanceY)
        }
    }

    override fun onTwoFingerHorizontalScroll(primaryTouchEventY: Float, secondaryTouchEventY: Float, primaryTouchEventX: Float, secondaryTouchEventX: Float, e1: MotionEvent, e2: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            // Same blocking of single-finger scroll as the vertical handler, undone below when the
            // move is not near horizontal.
            AssistSocket.isTwoFingerScrollDetected = true
            var distanceX = 0f
            val primaryScrollY = primaryTouchEventY - e2.getY(0)
            val secondaryScrollY = secondaryTouchEventY - e2.getY(1)
            val primaryScrollX = primaryTouchEventX - e2.getX(0)
            val secondaryScrollX = secondaryTouchEventX - e2.getX(1)

            // Only angles of 0..20 degrees count as horizontal, so a move of dx 10 and dy 3 gives
            // about 16.7 degrees and passes.
            val primaryAngle = (((Math.atan2(
                Math.abs(primaryScrollY).toDouble(),
                Math.abs(primaryScrollX).toDouble()
            ))
                .toFloat() * 180) / 3.141592653589793)
            val secondaryAngle = (((Math.atan2(
                Math.abs(secondaryScrollY).toDouble(),
                Math.abs(secondaryScrollX).toDouble()
            ))
                .toFloat() * 180) / 3.141592653589793)
            /**
             * If primaryScrollX is greater than 0f then scroll direction is considered negative.
             * Else, then scroll direction is considered positive
             */
            if (((0 <= primaryAngle) && (primaryAngle <= 20)) && (((0 <= secondaryAngle) && (secondaryAngle <= 20)))) { // +- X degrees from horizontal

                // Both fingers moved right
                if (primaryScrollX < 0f && (secondaryScrollX < 0f)) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    // Both fingers right gives +multiplier and both left gives the negative; mixed
                    // directions leave distanceX at 0.
                    distanceX = 1 * AssistSocket.scrollSpeedMultiplier
                }
                // Both fingers moved left
                if (primaryScrollX > 0f && (secondaryScrollX > 0f)) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    distanceX = -1 * AssistSocket.scrollSpeedMultiplier
                }
            } else {
                AssistSocket.isTwoFingerScrollDetected = false
            }
            // Like the vertical case, 0 is sent when the move was rejected.
            touchScreenMotionListener.onTwoFingerHorizontalScroll(distanceX)
        }
    }

    override fun onThreeFingerTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            // The raw MotionEvent goes on untransformed and the local pointer is not moved.
            touchScreenMotionListener.onThreeFingerTap(event)
        }
    }

    override fun onLongPress(coords: PointF, state: CustomOnGestureListener.LongPressState) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            // Vibration fires only for the DOWN state, so later states of the same press do not
            // buzz again.
            if (state == CustomOnGestureListener.LongPressState.DOWN) {
                rendererView.context.vibrate(100L)
            }
            // coords is already in view space, so the same point both moves the pointer and is
            // transformed for the listener.
            setPointerLocation(localPointer, rendererView, coords.x, coords.y)
            val transformedLocation = rendererView.transformCoordTouchToBitmap(coords.x, coords.y, true)
            touchScreenMotionListener.onLongPress(transformedLocation!!, state)
        }
    }

    override fun onPinchGesture(e1: MotionEvent, e2: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
            return
        } else {
            // A pinch only recenters the local pointer on the view, e.g. 1080x1920 gives
            // (540,960); nothing reaches the listener.
            val CENTER_X = (rendererView.width / 2.0f)
            val CENTER_Y = (rendererView.height / 2.0f)
            setPointerLocation(localPointer, rendererView, CENTER_X, CENTER_Y)
        }
    }

    override fun setIsHardwareMouseEventFlag(isHardwareMouseEvent: Boolean) {
        this.isHardwareMouseEvent = isHardwareMouseEvent
    }

}
