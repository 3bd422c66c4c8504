/*
 * Forwards each remote-control gesture callback to the matching AssistSocket send call and keeps
 * no state of its own. Taps become left clicks, and a double tap becomes a click with count 2. A
 * single-finger scroll becomes a mouse move, and a two-finger tap a right click. Long-press states
 * become hold-and-drag messages.
 */
package com.zoho.asissttechnician.touchlisteners

import android.graphics.PointF
import android.view.MotionEvent

import com.zoho.asissttechnician.MotionEventListener
import com.zoho.asissttechnician.socket.AssistSocket

class MouseControlEventHelper : MotionEventListener {

    override fun onTap(coordinates: PointF, pointerCount: Int) {//tap and LeftClick are same operations, so we ignore the pointer count
        AssistSocket.sendMouseClickEvent(coordinates)
    }

    override fun onDoubleTap(coordinates: PointF) {
        AssistSocket.sendMouseClickEvent(coordinates, 2)
    }

    override fun onSingleFingerScroll(coordinates: PointF) {
        AssistSocket.sendMouseMove(coordinates)
    }

    override fun onTwoFingerVerticalScroll(scrollValue: Float) {
        AssistSocket.sendVerticalScrollProtocol(scrollValue)
    }

    override fun onTwoFingerHorizontalScroll(scrollValue: Float) {
        AssistSocket.sendHorizontalScrollProtocol(scrollValue)
    }

    override fun onTwoFingerTap(coordinates: PointF) {
        AssistSocket.sendMouseRightClickEvent(coordinates)
    }

    /**
     * DOWN, MOVE and UP are passed through as given, so the remote side sees press, drag and
     * release in the order the listener reports them.
     */
    override fun onLongPress(coord: PointF, state: CustomOnGestureListener.LongPressState) {
        AssistSocket.sendMouseHoldDragProtocol(coord, state)
    }

    override fun onThreeFingerTap(event: MotionEvent) {
        AssistSocket.sendThreeFingerTap(event)
    }

}
