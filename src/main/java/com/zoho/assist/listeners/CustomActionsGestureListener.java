/*
 * Callbacks a touch handler uses to report gestures: taps by finger count, double tap and hold,
 * one- and two-finger scrolls, finger up, and long presses.
 */
package com.zoho.assist.listeners;

import android.view.MotionEvent;

public interface CustomActionsGestureListener {
    void onSingleTap(MotionEvent e);

    void onDoubleTap(MotionEvent e);

    void onTwoFingerTap(MotionEvent e);

    void onThreeFingerTap(MotionEvent e);

    void onFingerUpEvent(MotionEvent e);

    void onDoubleTapAndHold(MotionEvent e);

    void onTwoFingerScroll(float distanceX, float distanceY, MotionEvent e1, MotionEvent e2);

    void onSingleFingerScroll(MotionEvent e1, MotionEvent e2);

    void onLongPress(MotionEvent e, LongPressState state);

    /**
     * The phase of a long press that is passed to onLongPress.
     */
    enum LongPressState {
        DOWN, MOVE, UP
    }

}
