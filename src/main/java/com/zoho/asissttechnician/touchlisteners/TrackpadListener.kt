/*
 * Turns trackpad-style touch gestures into movements of an on-screen pointer image and forwards
 * the results to a MotionEventListener. Nearly every handler first checks the shared
 * AssistSocket.isHardwareMouseDetected flag; if it is set, the handler clears it and drops that
 * gesture. Otherwise the pointer's view position is read from localPointer (0 when there is no
 * pointer), converted with rendererView.transformCoordTouchToBitmap and passed on. Single-finger
 * drags and long-press drags move the pointer by relative deltas, scaled per axis by calculateMove
 * after allowScroll updates the renderer's scroll permissions. Both setRendererView and
 * setMotionEventListener must run before any gesture arrives, because both targets are lateinit.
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
import kotlin.math.atan2

class TrackpadListener : GestureEvents {

    /**
     * oldDownX and oldDownY hold the down point of the drag seen last, so onSingleFingerScroll can
     * tell a continuing drag from a new one.
     */
    var oldDownX = 0f
    var oldDownY = 0f
    /**
     * The last move position of the current drag; each continuing move is measured from here
     * rather than from the down point.
     */
    var oldMoveX = 0f
    var oldMoveY = 0f
    internal var isHardwareMouseEvent = false
    internal lateinit var rendererView: ScreenShareRenderer
    internal lateinit var trackPadMotionListener: MotionEventListener
    internal var localPointer: ImageView? = null
    /**
     * The last coordinates reported during a long press; each later long-press state moves the
     * pointer by the change from these.
     */
    var prevX = 0f
    var prevY = 0f
    override fun setRendererView(renderView: ScreenShareRenderer) {
        rendererView = renderView
    }

    override fun setMotionEventListener(motionListener: MotionEventListener) {
        trackPadMotionListener = motionListener
    }

    /**
     * Clicks at the pointer's position, not at the finger's position. The !! throws if the
     * transform returns null.
     */
    override fun onTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val convert = rendererView.transformCoordTouchToBitmap(
                localPointer?.x ?: 0f,
                localPointer?.y ?: 0F, true
            )
            trackPadMotionListener.onTap(convert!!, 1)
        }
    }

    override fun onDoubleTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val convert = rendererView.transformCoordTouchToBitmap(
                localPointer?.x ?: 0f,
                localPointer?.y ?: 0F, true
            )
            trackPadMotionListener.onDoubleTap(convert!!)
        }
    }

    /**
     * Skipped while isTwoFingerScrollDetected is set. Within this class, that flag is cleared only
     * when a two-finger move falls outside its angle window.
     */
    override fun onSingleFingerScroll(downEvent: MotionEvent, moveEvent: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            if (!AssistSocket.isTwoFingerScrollDetected) {
                val factor = calculateMove()
                val xFactor = factor.first
                val yFactor = factor.second
                val downX = downEvent.x
                val downY = downEvent.y

                val moveX = moveEvent.x
                val moveY = moveEvent.y
                var moveToX: Float
                var moveToY: Float
                val x = localPointer?.x ?: 0f
                val y = localPointer?.y ?: 0f

                allowScroll(x, y)

                // Same down point means the same drag, so the delta is taken from the previous
                // move and scaled by trackPadSpeedFactor. For example, with oldMoveX 100, moveX
                // 110, speed factor 2, xFactor 1 and pointer x 50, diffX is 20 and moveToX is 70.
                if (oldDownX == downX && oldDownY == downY) {
                    val diffX = (moveX - oldMoveX) * AssistSocket.trackPadSpeedFactor
                    val diffY = (moveY - oldMoveY) * AssistSocket.trackPadSpeedFactor
                    oldMoveX = moveX
                    oldMoveY = moveY
                    moveToX = diffX * xFactor
                    moveToY = diffY * yFactor

                    moveToX += x
                    moveToY += y

                } else {
                    // A new down point starts a new drag, so the stored down and move points are
                    // reset first. The first step is then measured from the down point without the
                    // speed factor: downX 100 and moveX 104 move the pointer 4 pixels.
                    oldDownX = downX
                    oldDownY = downY
                    oldMoveX = moveX
                    oldMoveY = moveY

                    // When a factor is 0 (zoomed, and the view can scroll both ways on that axis),
                    // the pointer keeps its position on that axis.
                    val diffX = (moveX - oldDownX) * xFactor
                    val diffY = (moveY - oldDownY) * yFactor

                    moveToX = (x + diffX)
                    moveToY = (y + diffY)
                }
                // The pointer image is moved first. The same target point, converted to bitmap
                // coordinates, is then sent to the listener.
                setPointerLocation(localPointer, rendererView, moveToX, moveToY)
                val convert = rendererView.transformCoordTouchToBitmap(
                    moveToX, moveToY,
                    true
                )
                trackPadMotionListener.onSingleFingerScroll(convert!!)
            }
        }
    }

    /**
     * Unlike the other gestures, this handler does not consult the hardware-mouse flag.
     */
    override fun onLongPress(coords: PointF, state: CustomOnGestureListener.LongPressState) {
        val x: Float
        val y: Float
        when (state) {
            // DOWN gives haptic feedback and records the finger position as the anchor for later
            // deltas. It reports the pointer's current position unchanged.
            CustomOnGestureListener.LongPressState.DOWN -> {
                val context = rendererView.context
                context.vibrate(100)
                prevX = coords.x
                prevY = coords.y
                x = localPointer?.x ?: 0f
                y = localPointer?.y ?: 0f

                val convert = rendererView.transformCoordTouchToBitmap(x, y, true)
                trackPadMotionListener.onLongPress(convert!!, state)

            }
            else -> {

                val factor = calculateMove()
                val xFactor = factor.first
                val yFactor = factor.second


                x = localPointer?.x ?: 0f
                y = localPointer?.y ?: 0f

                allowScroll(x, y)

                // Later states move the pointer by the finger's change since the last report,
                // scaled by calculateMove but not by trackPadSpeedFactor.
                val moveToX = x + (coords.x.minus(prevX)) * xFactor
                val moveToY = y + (coords.y.minus(prevY)) * yFactor


                // The anchor advances on every report, so each step adds only the new movement.
                prevX = coords.x
                prevY = coords.y

                setPointerLocation(localPointer, rendererView, moveToX, moveToY)

                val convert = rendererView.transformCoordTouchToBitmap(
                    moveToX, moveToY,
                    true
                )
                trackPadMotionListener.onLongPress(convert!!, state)
            }
        }
    }

    override fun onTwoFingerTap(event: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            val convert = rendererView.transformCoordTouchToBitmap(
                localPointer?.x ?: 0f,
                localPointer?.y ?: 0F, true
            )
            // A fresh PointF is built from the converted point's x and y before it is passed on.
            trackPadMotionListener.onTwoFingerTap(PointF(convert!!.x, convert.y))
        }
    }

    override fun onTwoFingerVerticalScroll(
        primaryTouchEventY: Float,
        secondaryTouchEventY: Float,
        primaryTouchEventX: Float,
        secondaryTouchEventX: Float,
        e1: MotionEvent,
        e2: MotionEvent
    ) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            var speedMultiplier: Float
            speedMultiplier = 0f

            // The flag is set before the direction is classified, so onSingleFingerScroll stays
            // blocked for this move even if no scroll is sent.
            AssistSocket.isTwoFingerScrollDetected = true

            // Deltas are start minus current, so fingers moving down the screen give negative
            // values.
            val firstTouchMoveY = primaryTouchEventY - e2.getY(0)
            val secondTouchMoveY = secondaryTouchEventY - e2.getY(1)
            val firstTouchMoveX = primaryTouchEventX - e2.getX(0)
            val secondTouchMoveX = secondaryTouchEventX - e2.getX(1)

            // atan2 of the absolute deltas gives the movement's angle from the horizontal in
            // degrees, always between 0 and 90. For example, dx 2 and dy -20 give about 84.3
            // degrees.
            val firstTouchMoveAngle = (atan2(
                kotlin.math.abs(firstTouchMoveY),
                kotlin.math.abs(firstTouchMoveX)
            ) * 180 / (Math.PI)).toDouble()
            val secondTouchMoveAngle = (atan2(
                kotlin.math.abs(secondTouchMoveY),
                kotlin.math.abs(secondTouchMoveX)
            ) * 180 / (Math.PI)).toDouble()

            // Both fingers must move mostly vertically. Because the angle never exceeds 90, the
            // window in effect spans 70 to 90.
            if ((firstTouchMoveAngle in 70.0..110.0) && secondTouchMoveAngle in 70.0..110.0) {
                // Both fingers moving down gives +scrollSpeedMultiplier, and both moving up gives
                // its negative. If the fingers disagree in direction, speedMultiplier stays 0 and
                // the flag stays set.
                if (firstTouchMoveY < 0 && secondTouchMoveY < 0) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    speedMultiplier = 1f
                    speedMultiplier *= AssistSocket.scrollSpeedMultiplier
                }
                if (firstTouchMoveY > 0 && secondTouchMoveY > 0) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    speedMultiplier = -1f
                    speedMultiplier *= AssistSocket.scrollSpeedMultiplier
                }
            } else {
                AssistSocket.isTwoFingerScrollDetected = false
            }


            // A value of 0 is still sent when the motion is not a clean vertical scroll.
            trackPadMotionListener.onTwoFingerVerticalScroll(speedMultiplier.toFloat())
        }
    }

    override fun onTwoFingerHorizontalScroll(
        primaryTouchEventY: Float,
        secondaryTouchEventY: Float,
        primaryTouchEventX: Float,
        secondaryTouchEventX: Float,
        e1: MotionEvent,
        e2: MotionEvent
    ) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            var speedMultiplier: Float
            speedMultiplier = 0f
            AssistSocket.isTwoFingerScrollDetected = true

            val firstTouchMoveX = primaryTouchEventX - e2.getX(0)
            val secondTouchMoveX = secondaryTouchEventX - e2.getX(1)
            val firstTouchMoveY = primaryTouchEventY - e2.getY(0)
            val secondTouchMoveY = secondaryTouchEventY - e2.getY(1)

            val firstTouchMoveAngle = (atan2(
                kotlin.math.abs(firstTouchMoveY),
                kotlin.math.abs(firstTouchMoveX)
            ) * 180 / (Math.PI)).toDouble()
            val secondTouchMoveAngle = (atan2(
                kotlin.math.abs(secondTouchMoveY),
                kotlin.math.abs(secondTouchMoveX)
            ) * 180 / (Math.PI)).toDouble()

            // Both fingers must move within 20 degrees of horizontal. For example, dx -30 and dy 5
            // give about 9.5 degrees; both fingers moving right then yield +scrollSpeedMultiplier.
            if ((firstTouchMoveAngle in 0.0..20.0) && secondTouchMoveAngle in 0.0..20.0) {
                if (firstTouchMoveX < 0 && secondTouchMoveX < 0) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    speedMultiplier = 1f
                    speedMultiplier *= AssistSocket.scrollSpeedMultiplier

                }
                if (firstTouchMoveX > 0 && secondTouchMoveX > 0) {
                    AssistSocket.isTwoFingerScrollDetected = true
                    speedMultiplier = -1f
                    speedMultiplier *= AssistSocket.scrollSpeedMultiplier
                }
            } else {
                AssistSocket.isTwoFingerScrollDetected = false
            }
            trackPadMotionListener.onTwoFingerHorizontalScroll(speedMultiplier.toFloat())
        }
    }

    override fun onThreeFingerTap(event: MotionEvent) {
        // The raw event is forwarded with no coordinate conversion.
        if (AssistSocket.isHardwareMouseDetected) AssistSocket.isHardwareMouseDetected = false
        else trackPadMotionListener.onThreeFingerTap(event)
    }

    override fun onPinchGesture(e1: MotionEvent, e2: MotionEvent) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            // A pinch re-centres the pointer in the renderer view. Nothing is sent to the
            // listener.
            val moveToX: Float = (rendererView.width / 2.0).toFloat()
            val moveToY: Float = (rendererView.height / 2.0).toFloat()

            setPointerLocation(localPointer, rendererView, moveToX, moveToY)
        }
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {
            // The pointer is re-centred only when no two-finger scroll is active, the view is
            // zoomed, and it can still scroll in all four directions.
            if (!AssistSocket.isTwoFingerScrollDetected &&
                rendererView.currentZoom != 1.0f &&
                rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1) &&
                rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1)
            ) {
                val moveToX: Float = (rendererView.width / 2.0).toFloat()
                val moveToY: Float = (rendererView.height / 2.0).toFloat()


                setPointerLocation(localPointer, rendererView, moveToX, moveToY)
            }
        }
    }



    /**
     * Sets the renderer's allowHorizontalScroll and allowVerticalScroll from the pointer position
     * and the renderer's scroll limits, before the pointer moves.
     */
    private fun allowScroll(ptrX: Float, ptrY: Float) {
        if (AssistSocket.isHardwareMouseDetected) {
            AssistSocket.isHardwareMouseDetected = false
        } else {

            val centerX = (rendererView.width / 2.0).toFloat()
            val centerY = (rendererView.height / 2.0).toFloat()

            // At an edge the view cannot scroll past, scrolling on that axis is blocked only when
            // the view is zoomed and the pointer sits in the half toward that edge. Otherwise it
            // is allowed.
            if (!rendererView.canScrollHorizontally(1)) // right
                if (ptrX > centerX && rendererView.currentZoom != 1f) {
                    rendererView.allowHorizontalScroll = false
                } else {
                    rendererView.allowHorizontalScroll = true
                }

            // This check runs after the right-edge check and overwrites its result. If the view
            // can scroll neither left nor right, a pointer right of centre ends up allowed.
            if (!rendererView.canScrollHorizontally(-1)) // left
                if (ptrX < centerX && rendererView.currentZoom != 1f) {
                    rendererView.allowHorizontalScroll = false
                } else {
                    rendererView.allowHorizontalScroll = true
                }

            if (!rendererView.canScrollVertically(1)) //down
                if (ptrY > centerY && rendererView.currentZoom != 1f) {
                    rendererView.allowVerticalScroll = false
                } else {
                    rendererView.allowVerticalScroll = true
                }

            if (!rendererView.canScrollVertically(-1)) // upward
                if (ptrY < centerY && rendererView.currentZoom != 1f) {
                    rendererView.allowVerticalScroll = false
                } else {
                    rendererView.allowVerticalScroll = true
                }


            // An axis that can scroll both ways is always allowed, overriding the edge checks
            // above.
            if (rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1))
                rendererView.allowVerticalScroll = true

            if (rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1))
                rendererView.allowHorizontalScroll = true
        }
    }

    /**
     * Returns per-axis multipliers of 1 or 0. At zoom 1 both are 1. When zoomed, an axis gets 0
     * only if the view can scroll in both directions on it; for example, a view that can scroll up
     * and down but not left yields (1, 0).
     */
    private fun calculateMove(): Pair<Int, Int> {
        var xFactor = 1
        var yFactor = 1

        if (rendererView.currentZoom == 1f) {
            xFactor = 1
            yFactor = 1
        } else {

            if (rendererView.canScrollHorizontally(-1)) rendererView.canScrollHorizontally(1)
            if (rendererView.canScrollVertically(-1)) rendererView.canScrollVertically(1)
            yFactor =
                if (rendererView.canScrollVertically(1) && rendererView.canScrollVertically(-1))
                    0
                else
                    1

            xFactor =
                if (rendererView.canScrollHorizontally(1) && rendererView.canScrollHorizontally(-1))
                    0
                else
                    1

        }
        return Pair(xFactor, yFactor)
    }

    override fun setIsHardwareMouseEventFlag(isHardwareMouseEvent: Boolean) {
        this.isHardwareMouseEvent = isHardwareMouseEvent
    }

    /**
     * With a null pointer, every handler reads the pointer position as (0, 0).
     */
    override fun setPointerView(localPointer: ImageView?) {
        this.localPointer = localPointer
    }
}
