package com.zoho.asissttechnician

import android.graphics.PointF
import android.view.MotionEvent
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener

/**
 * This interface defines a contract for implementing classes to handle various types of touch
 * motion events. It includes methods for handling taps, two-finger taps, double taps, long presses,
 * single-finger scrolls, horizontal two-finger scrolls, and vertical two-finger scrolls.
 *
 */
interface MotionEventListener {

    /**
     * Method gets mouse hover call for single tap and returns the latest coordinates and count value of the pointers
     *
     * @param coordinates PointF object containing the latest user's tap coordinates
     * @param pointerCount pointer count value
     */
    fun onTap(coordinates: PointF, pointerCount: Int)

    /**
     * Method gets 2-finger tap event (which imitates right click action) and returns the latest coordinates
     *
     * @param coordinates PointF object containing the latest user's tap coordinates
     */
    fun onTwoFingerTap(coordinates: PointF)
    /**
     * Method gets double tap event and returns the latest coordinates
     *
     * @param coordinates PointF object containing the latest user's tap coordinates
     */
    fun onDoubleTap(coordinates: PointF)

    /**
     * Method gets long press event and returns the latest coordinates along with other instances
     *
     * @param coord       PointF object containing the latest user's long press coordinates
     * @param state           state of the longPress event
     */
    fun onLongPress(coord: PointF,state:CustomOnGestureListener.LongPressState)

    /**
     * Method gets single finger scroll event and returns the latest coordinates
     *
     * @param coordinates PointF object containing latest scroll coordinates
     */
    fun onSingleFingerScroll(coordinates: PointF)

    /**
     * Method returns Y axis coordinates of 2-finger vertical scroll action
     *
     * @param scrollValue Y axis coordinates
     */
    fun onTwoFingerVerticalScroll(scrollValue :Float)

    /**
     * Method called during 2-finger horizontal scroll action and returns X coordinates
     *
     * @param scrollValue X axis coordinates
     */
    fun onTwoFingerHorizontalScroll(scrollValue :Float)

    /**
     * Method gets 3-finger tap event (which imitates Ctrl+V action) and returns the latest coordinates
     *
     * @param event MotionEvent object containing the latest user's tap coordinates
     */
    fun onThreeFingerTap(event: MotionEvent)

}
