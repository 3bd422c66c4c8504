/*
 * Turns raw touch events and GestureDetector callbacks into remote-control gestures and forwards
 * them to an ActionsGestureListenerImpl built in the constructor. These gestures are one-, two-
 * and three-finger taps, double tap, tap-and-hold, and one- or two-finger scroll. onTouchEvent
 * counts the fingers that are down and records where the second finger started. On each
 * second-finger down it schedules a TAP or DOUBLE_TAP message on GestureHandler, which later
 * confirms the gesture using mCurrentDownEvent. onDown records the first finger's start point, and
 * onScroll uses both start points and the touch slop to tell scroll from pinch, cancelling a
 * pending TAP. The static pinch and scroll flags keep the last onScroll result for onFling and for
 * other classes.
 */
package com.zoho.assist.listenerImplementations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.listeners.CustomActionsGestureListener;
import com.zoho.assist.views.CustomSurfaceView;

import java.util.Calendar;

public class CustomGestureListener extends GestureDetector.SimpleOnGestureListener implements GestureDetector.OnDoubleTapListener{
    public static final long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    public static final long LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Upper bound on the press time, from ACTION_DOWN to ACTION_UP, for a one-finger touch to be
     * reported as a single tap.
     */
    private static final int MAX_CLICK_DURATION = ViewConfiguration.getTapTimeout();

    /**
     * what codes handled by GestureHandler: TAP confirms a tap and DOUBLE_TAP confirms a double
     * tap.
     */
    public static final int TAP = 0;
    public static final int DOUBLE_TAP = 1;

    GestureHandler mHandler;

    Context context;
    View mGestureName;

    CustomActionsGestureListener mListener;

    /**
     * Time of the latest second-finger down, starting at construction time. It is used to ignore a
     * second-finger down that follows the previous one within 50 ms.
     */
    long downTimestamp = System.currentTimeMillis();

    /**
     * Own copy of the latest down or second-finger-down event. The confirmation paths read its
     * pointer count, so onDown or a pointer-down must have set it before any tap is confirmed.
     */
    private MotionEvent mCurrentDownEvent;

    /**
     * Set to 1 on down and 0 on cancel, goes up on every pointer-down and down on every up and
     * pointer-up. onScroll,
     * onFling and onDoubleTapConfirmed use it to tell whether one or two fingers are still on
     * screen.
     */
    private int mPtrCount = 0;

    /**
     * First-finger start position, set in onDown. isScrollGesture and isPinchGesture measure
     * movement from here.
     */
    private float mPrimStartTouchEventX = 0, mPrimStartTouchEventY = 0;
    /**
     * Second-finger start position, taken from pointer index 1 on ACTION_POINTER_DOWN.
     */
    private float mSecStartTouchEventX = 0, mSecStartTouchEventY = 0;
    private float mPrimSecStartTouchDistance = 0 ;
    /**
     * Static, so each new instance overwrites the slop for all instances with its own context's
     * value.
     */
    public static float mViewScaledTouchSlop;

    private long startClickTime;
    private float pointerYDown;
    /**
     * Duration of the last one-finger press, which onSingleTapConfirmed compares with
     * MAX_CLICK_DURATION.
     */
    private long clickDuration = 0;
    /**
     * Set to 2 by any two-pointer move, so the first one-pointer move after lifting a finger can
     * re-anchor e1.
     */
    private int lastPointer = 0;
    /**
     * Written by onScroll on every scroll callback and public so other classes can read the last
     * classification.
     */
    public   static boolean pinch;
    public  static boolean scroll;
    TwoFingerTapRunnable twoFinger;
    /**
     * Anchor event for one-finger scrolls sent from onTouchEvent, copied on each ACTION_DOWN.
     */
    MotionEvent e1 = null;
    Handler msgHandler;

    @SuppressLint("HandlerLeak")
    public CustomGestureListener(Context context,View view) {
            this.context = context;
            mGestureName = view;
            mHandler = new GestureHandler();
            msgHandler = new Handler();
            // The scaled touch slop in pixels is the threshold that every scroll and pinch test
            // below compares against.
            mViewScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mListener = new ActionsGestureListenerImpl(context);
    }

    /**
     * Returns true only when it consumes the event: a second-finger down, or a one-finger move
     * after a down. Every other case returns false.
     */
    public boolean onTouchEvent(MotionEvent ev){
        final int action = ev.getAction();
        switch(action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // Copied with obtain because the framework may reuse the event object passed in.
                e1 = MotionEvent.obtain(ev);
                mPtrCount = 1;
                startClickTime = Calendar.getInstance().getTimeInMillis();
                pointerYDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //Only single finger gestures need to be considered
                clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                --mPtrCount;
                mListener.onFingerUpEvent(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //Two finger gestures will be considered
                ++mPtrCount;

                // Record where the second finger landed and how far apart the two fingers are.
                // isPinchGesture compares later spacing with this value.
                if (ev.getPointerCount() > 1) {
                    mSecStartTouchEventX = ev.getX(1);
                    mSecStartTouchEventY = ev.getY(1);
                    mPrimSecStartTouchDistance = distance(ev, 0, 1);
                    // Keep track of the initial second pointer down event
                    if (mCurrentDownEvent != null) {
                        mCurrentDownEvent.recycle();
                    }
                    mCurrentDownEvent = MotionEvent.obtain(ev);

                    // Check to see whether the user double-tapped on the gesture view.
                    if ((System.currentTimeMillis() - downTimestamp) > 50) {
                        // Not within the delta time of a double tap.
                        if (!mHandler.hasMessages(TAP)) {
                            // Initial first pointer down
                            mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                        }
                        else {
                            // The second finger down similates the single tap.
                            mHandler.removeMessages(TAP);
                            mHandler.sendEmptyMessageDelayed(DOUBLE_TAP, DOUBLE_TAP_TIMEOUT);
                        }
                    }
                    // Updated even when the 50 ms guard skipped scheduling, so a burst of quick
                    // pointer-downs keeps pushing the window forward.
                    downTimestamp = System.currentTimeMillis();
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //Two finger gestures will be considered
                --mPtrCount;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture leaves no fingers counted, so later checks on mPtrCount
                // start clean.
                mPtrCount = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 2) {
                    lastPointer = ev.getPointerCount();
                }


                if (e1 != null && ev.getPointerCount() == 1) {
                    // The first one-finger move after a two-finger phase moves the anchor to the
                    // current position, so the scroll does not jump back to the original down
                    // point.
                    if (lastPointer == 2){
                        lastPointer = 1;
                        e1 = MotionEvent.obtain(ev);
                        return true;
                    }
                    mListener.onSingleFingerScroll(e1, ev);
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Reports a long press in the DOWN state for the event it holds.
     */
    class   LongPressRunnable implements Runnable{
        MotionEvent event;
        public   LongPressRunnable (MotionEvent event){
            this.event=event;
        }

        @Override
        public void run() {
            mListener.onLongPress(event,CustomActionsGestureListener.LongPressState.DOWN);
        }
    }
    /**
     * Only a one-finger down event schedules DOUBLE_TAP here. Two-finger taps are timed in
     * onTouchEvent instead.
     */
    public boolean onDoubleTap(MotionEvent e) {
        if (mCurrentDownEvent.getPointerCount() == 1) {
            mHandler.sendEmptyMessageDelayed(DOUBLE_TAP, DOUBLE_TAP_TIMEOUT);
        }
        return true;
    }

    /**
     * Called by GestureHandler with mCurrentDownEvent. The answer depends on mPtrCount at the
     * moment the delayed message fires.
     */
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        prepend("onDoubleTapConfirmed() ptrs:" + e.getPointerCount());

        //If one finger was still down and has failed to move,
        //then this is Tap and a half...NOT double tap!
        if (mPtrCount == 1) {
            pinch = false;
            mListener.onDoubleTapAndHold(e);
            prepend("onDoubleTapConfirmed(): tap and a half");
            return true;
        }

        // A single pointer event is reported as a double tap
        if (e.getPointerCount() == 1) {
            mListener.onDoubleTap(e);
        } else if (e.getPointerCount() == 2) {
            // Two quick two-finger taps: the second one removed the pending TAP, so the two-finger
            // tap is settled here instead.
            onSingleTapConfirmed(e);
        }

        return true;
    }

    /**
     * Replaces the stored down event, recycling the old copy first, and records the first finger's
     * start point for the scroll and pinch tests.
     */
    public boolean onDown(MotionEvent e) {
        if (mCurrentDownEvent != null) {
            mCurrentDownEvent.recycle();
        }
        mCurrentDownEvent = MotionEvent.obtain(e);
        mPrimStartTouchEventX = e.getX();
        mPrimStartTouchEventY = e.getY();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e){
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e){
        return true;
    }

    /**
     * When GestureHandler runs this for TAP, that message has already left the queue, so
     * hasMessages is false. A call made while another TAP is still pending does nothing here.
     */
    public boolean onSingleTapConfirmed(MotionEvent e){
        if (!mHandler.hasMessages(TAP)) {
            // Is single tap
            if (mCurrentDownEvent.getPointerCount() == e.getPointerCount()) {

                prepend("onSingleTapConfirmed() ptrs:" + e.getPointerCount());
                // Example: a one-finger press lasting 50 ms with a tap timeout of 100 ms gives a
                // single tap. A longer press gives nothing.
                if (e.getPointerCount() == 1 && clickDuration < MAX_CLICK_DURATION) {
                    mListener.onSingleTap(e);
                }
                else if(e.getPointerCount() == 3){
                    mListener.onThreeFingerTap(e);
                }
                else if(e.getPointerCount() == 2){
                    // A two-finger tap is sent 100 ms later through msgHandler. If a two-finger
                    // scroll starts in that time, onScroll removes the runnable and the tap is
                    // never sent.
                    twoFinger = new  TwoFingerTapRunnable(e);
                    msgHandler.postDelayed(twoFinger,100);
                    prepend("TwoFingerTap sending the data");
                }
            }
        }

        //One finger still down while a two finger event was recorded
        if (mPtrCount == 1 && mCurrentDownEvent.getPointerCount() == 2) {
            prepend("onSingleTapConfirmed(): One finger down, one finger tap");
        }
        return false;
    }


    public boolean onDoubleTapEvent(MotionEvent e){
        return true;
    }

    /**
     * Relies on the scroll flag from the latest onScroll. It sends a one-finger scroll only when
     * one finger is down, the scale is at most 1.02 and the keyboard is closed.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(scroll) {
            if (mPtrCount == 1 && CustomSurfaceView.normalizedScale <=1.02f && !MainActivity.keyboardOpen) {
                mListener.onSingleFingerScroll(e1, e2);
            }
        }
        prepend("Keyboard Velocity: "+velocityY);
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY){

        if (e1 != null && e2 != null) {
            prepend("onScroll() ptrs:e1:" + e1.getPointerCount()
                    + " e2:" + e2.getPointerCount() + " ptrCnt: " + mPtrCount);
        }

        // Both flags are recomputed from the current event on every callback, so they reflect only
        // the latest movement.
        scroll = isScrollGesture(e2);
        pinch = isPinchGesture(e2);
        prepend("onScroll() scroll = " + scroll + " pinch = " + pinch + " scaleFactor = " + CustomSurfaceView.normalizedScale);
        if (scroll) {
            if (mPtrCount == 1 && CustomSurfaceView.normalizedScale <=1.02f && !MainActivity.keyboardOpen) {
                prepend("Gesture one finger scroll");
                mListener.onSingleFingerScroll(e1, e2);
            }
            else if (mPtrCount == 2 && CustomSurfaceView.normalizedScale <=1.02f ) {
                mListener.onTwoFingerScroll(mPrimStartTouchEventY, mSecStartTouchEventY, e1, e2);
                prepend("Gesture two finger scroll");
                if(twoFinger != null) {
                    msgHandler.removeCallbacks(twoFinger);
                    prepend("TwoFingerTap removing callback");
                }
                return true;
            }
            else if(mPtrCount == 1 && CustomSurfaceView.normalizedScale > 1.2f){
                prepend("Gesture panning");
            }
        }
        if (scroll || pinch) {
            // Cleanup all pending gestures when it's pinch or scroll
            cancelAll();
        }
        return false;
    }

    /**
     * Drops a pending TAP but leaves any pending DOUBLE_TAP in the queue.
     */
    private void cancelAll() {

        if (mHandler.hasMessages(TAP)) {
            mHandler.removeMessages(TAP);
        }

    }

    /**
     * Example with slop 8: the fingers start 200 px apart and are now 220 apart, a change of 20,
     * which is more than 8. One finger moved +10 in Y and the other -10, so the product is -100,
     * which is at most 8, and the gesture is a pinch.
     */
    private boolean isPinchGesture(MotionEvent e) {
        if (e.getPointerCount() == 2) {
            float curPrimToSecTouchDistance = distance(e, 0, 1);

            float primeXDelta = mPrimStartTouchEventX - e.getX(0);
            float primeYDelta = mPrimStartTouchEventY - e.getY(0);
            float secXDelta = mSecStartTouchEventX - e.getX(1);
            float secYDelta = mSecStartTouchEventY - e.getY(1);

            // if the distance between two fingers has changed beyond the touch slop before either finger has
            // changed beyond it, then this is a pinch gesture. Otherwise, it's a scroll
            if (Math.abs(curPrimToSecTouchDistance - mPrimSecStartTouchDistance) > mViewScaledTouchSlop) {
                if (primeYDelta * secYDelta <= mViewScaledTouchSlop && primeXDelta * secXDelta <= mViewScaledTouchSlop) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Euclidean distance between two pointer indices. For points (0,0) and (30,40) it gives 50.
     * With fewer than two pointers it returns 0.
     */
    public float distance(MotionEvent event, int f1, int f2){
        if (event.getPointerCount() >=2){
            float x = event.getX(f1) - event.getX(f2);
            float y = event.getY(f1) - event.getY(f2);
            return (float)Math.sqrt(x  * x + y * y);
        }
        return 0F;
    }

    /**
     * Only vertical movement counts. For two fingers, both must move the same way and each beyond
     * the slop: both moving up 20 with slop 8 gives 20*20 > 0, so it is a scroll.
     */
    private boolean isScrollGesture(MotionEvent e) {

        if (e.getPointerCount() == 2) {
            // checks for directional similarity with one finger (upward/downward) in either direction
            // also verifies that each direction is greater than touch slop to reduce accidental trigger
            if ((mPrimStartTouchEventY - e.getY(0)) * (mSecStartTouchEventY - e.getY(1)) > 0
                    && Math.abs(mPrimStartTouchEventY - e.getY(0)) > mViewScaledTouchSlop
                    && Math.abs(mSecStartTouchEventY - e.getY(1)) > mViewScaledTouchSlop) {
                return true;
            }
        }
        else if (e.getPointerCount() == 1 && Math.abs(mPrimStartTouchEventY - e.getY(0)) > mViewScaledTouchSlop){
            return true;
        }
        return false;
    }

    private void prepend(String text){
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the listener.
     */
    private class GestureHandler extends Handler {
        GestureHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAP:
                    // Both cases confirm with the latest stored down event, not with an event
                    // carried by the message.
                    onSingleTapConfirmed(mCurrentDownEvent);
                    break;
                case DOUBLE_TAP:
                    onDoubleTapConfirmed(mCurrentDownEvent);
                    break;
                default:
                    // Only TAP and DOUBLE_TAP are ever sent to this handler.
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }
    /**
     * Posted by onSingleTapConfirmed and removed by onScroll, and it reports a two-finger tap for
     * the event it holds.
     */
    class TwoFingerTapRunnable implements  Runnable{
        MotionEvent event;
        public TwoFingerTapRunnable (MotionEvent event){
            this.event = event;
        }
        @Override
        public void run() {
            mListener.onTwoFingerTap(event);
        }
    }
}
