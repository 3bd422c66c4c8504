package com.zoho.asissttechnician

import android.graphics.PointF
import android.view.MotionEvent
import android.widget.ImageView
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener

/**
 *
 * <p>GestureEvents interface defines a collection of callback methods to handle various
 * gesture events such as taps, long presses, scrolls, flings, etc., during
 * a remote support session in the Assist SDK. This interface specifically focuses on
 * handling different user interactions with the customer's device.
 *
 */
interface GestureEvents {

    /**
     * <p>Method to set the {ScreenShareRenderer}. It's the to be implemented by
     * the caller that will be responsible to provide the customer's device
     * screen view to the technician.
     *
     * @param renderView it is an instance of the {ScreenShareRenderer} to be set for displaying the customer's device screen view
     */
    fun setRendererView(renderView: ScreenShareRenderer)

    /**
     * <p>Method returns the current touch coordinates from the provided motion event event.
     *
     * @param event MotionEvent object containing the coordinates
     */
    fun onTap(event: MotionEvent)

    /**
     * <p>Method provides current double tap touch coordinates from the provided motion event event.
     *
     * @param event MotionEvent object containing the coordinates
     */
    fun onDoubleTap(event: MotionEvent)

    /**
     * <p>Method returns the current long press touch coordinates and its state from the provided motion event event.
     *
     * @param coords PointF object containing coordinates where event occurred
     * @param state It denote type of event and state
     */
    fun onLongPress(coords: PointF,state:CustomOnGestureListener.LongPressState)

    /**
     * <p>Method returns the current single finger scroll touch coordinates from the provided motion event event.
     *
     * @param downEvent MotionEvent object containing the user's initial scrolling coordinates
     * @param moveEvent MotionEvent object containing the user's current scrolling coordinates
     */
    fun onSingleFingerScroll(downEvent: MotionEvent,moveEvent: MotionEvent)

    /**
     * <p>Method returns the current fling gesture coordinates from the provided motion event event.
     *
     * @param e1 MotionEvent object containing the user's initial fling coordinates
     * @param e2 MotionEvent object containing the user's current fling coordinates
     * @param velocityX velocity value of fling gesture in direction X
     * @param velocityY velocity value of fling gesture in direction Y
     */
    fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX:Float, velocityY:Float)

    /**
     * <p>Method returns current touch event coordinates from two finger tap of the provided motion event event.
     *
     * @param event MotionEvent object containing the user's initial tap coordinates
     */
    fun onTwoFingerTap(event: MotionEvent)

    /**
     * <p>Method returns the current three finger tap coordinates from the provided motion event event.
     *
     * @param event MotionEvent object containing the user's three-finger press coordinates
     */
    fun onThreeFingerTap(event: MotionEvent)

    /**
     * <p>Method returns the current pinch gesture coordinates from the provided motion event event.
     *
     * @param e1 MotionEvent object containing the user's initial Pinch coordinates
     * @param e2 MotionEvent object containing the user's current Pinch coordinates
     */
    fun onPinchGesture(e1: MotionEvent, e2: MotionEvent)


    /**
     * <p>Method returns the current two finger horizontal scroll coordinates from the provided motion event event.
     *
     * @param primaryTouchEventY  primary touch y coordinates
     * @param secondaryTouchEventY  secondary touch y coordinates
     * @param primaryTouchEventX  primary touch x coordinates
     * @param secondaryTouchEventX  secondary touch x coordinates
     * @param e1 MotionEvent object containing the user's initial scrolling coordinates
     * @param e2 MotionEvent object containing the user's current scrolling coordinates
     */
    fun onTwoFingerHorizontalScroll(
        primaryTouchEventY: Float, secondaryTouchEventY: Float,
        primaryTouchEventX: Float, secondaryTouchEventX: Float,
        e1: MotionEvent, e2: MotionEvent,
    );

    /**
     * <p>Method returns the current two finger vertical scroll coordinates from the provided motion event event.
     *
     * @param primaryTouchEventY  primary touch y coordinates
     * @param secondaryTouchEventY  secondary touch y coordinates
     * @param primaryTouchEventX  primary touch x coordinates
     * @param secondaryTouchEventX  secondary touch x coordinates
     * @param e1 MotionEvent object containing the user's initial scrolling coordinates
     * @param e2 MotionEvent object containing the user's current scrolling coordinates
     */
    fun onTwoFingerVerticalScroll(
        primaryTouchEventY: Float, secondaryTouchEventY: Float,
        primaryTouchEventX: Float, secondaryTouchEventX: Float,
        e1: MotionEvent, e2: MotionEvent
    );

    /**
     * <p>Method to set the {ImageView}. It is the to be implemented by
     * the caller that will be responsible to provide the customer's device
     * pointer drawable & overlay WindowManager view to the technician.
     *
     * @param localPointer it is an instance of the {ImageView} to be set for displaying the customer's device pointer overlay drawable.
     */
    fun setPointerView(localPointer: ImageView?)

    /**
     * <p>Method to set the {MotionEventListener}.
     * It is the to be implemented by the caller as mentioned in the gesture codes.
     *
     * @param motionListener MotionEventListener reference
     */
    fun setMotionEventListener(motionListener: MotionEventListener)

    /**
     * <p>Method to set the true or false depending on the type of event.
     * It is the to be implemented by the caller as mentioned in the gesture codes.
     *
     * @param isHardwareMouseEvent true as Hardware mouse event, false as remote
     */
    fun setIsHardwareMouseEventFlag(isHardwareMouseEvent: Boolean)
}
