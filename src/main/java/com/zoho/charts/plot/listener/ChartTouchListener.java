/*
 * Turns raw touch events on a chart into gesture callbacks that carry the touched shape and
 * recognizer state. onTouch routes each event: while a second finger is down, considerZoom first
 * decides whether the fingers pinch or only drag, and only then is the scale detector fed.
 * Otherwise the base class's gesture detector drives the tap, long-press, scroll and fling
 * callbacks below. Flags such as allowZoom, allowScroll, scrollBeginHandled and mLastGesture carry
 * a gesture across events and are cleared on up or cancel, so scroll, long-press and pinch
 * handlers receive BEGIN, UPDATE and END states in turn.
 */
package com.zoho.charts.plot.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.LongPressEventRecognizer;
import com.zoho.charts.plot.recognizer.PinchEventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.IShape;

import java.lang.reflect.Field;

/**
 * TouchListener that dispatches tap, long press, scroll, fling and pinch gestures
 * to the chart's event listeners.
 */
public class ChartTouchListener extends TouchListenerBase implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Built as a field initializer, which runs after super(chart) and before the constructor body,
     * so adjustMinZoomSpan finds it already created.
     */
    ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(mChart.getContext(), this);

    /**
     * the last time of the fling variable
     */
    private long mDecelerationLastTime = 0;

    /**
     * the current point of the fling
     */
    private final MPPointF mDecelerationCurrentPoint = MPPointF.getInstance(0f, 0f);

    /**
     * the velocity of the fling
     */
    private final MPPointF mDecelerationVelocity = MPPointF.getInstance(0f, 0f);

    /**
     * Last long-press touch position; seeded by onLongPress, used to turn each later move into a
     * delta, and zeroed on up.
     */
    private float preTouchX = 0f, preTouchY = 0f;
    private TouchListenerBase.ChartGesture mTouchMode;
    /**
     * Single recognizer instances reused and mutated across events, whereas scroll events get a
     * fresh ScrollEventRecognizer each time; the pinch one is filled by the scale callbacks and
     * read by the handler in performZoom.
     */
    private final LongPressEventRecognizer longPressEventRecognizer = new LongPressEventRecognizer();
    private final PinchEventRecognizer pinchEventRecognizer = new PinchEventRecognizer();
    /**
     * Latest scroll step, negated from the detector's distances so that positive values mean the
     * finger moved right or down.
     */
    private float xDist = 0f, yDist = 0f;
    /**
     * Makes the scroll handler get BEGIN once per gesture and UPDATE afterwards; cleared on up,
     * cancel and fling.
     */
    private boolean scrollBeginHandled = false;

    /**
     * the distance that needs to be reached to trigger a zoom
     */
    private final float mMinScalePointerDistance;

    /**
     * the distance that needs to be reached to trigger a drag
     */
    private final float mDragTriggerDist;

    /**
     * Running product of scale factors for the current pinch, e.g. 1.1 then 1.2 gives 1.32; reset
     * to 1 on up.
     */
    private float mScaleFactor = 1f;
    /**
     * Set once onScale has run in the current pinch; while it is set, onScroll does nothing.
     */
    private boolean isZoomed = false;
    /**
     * Minimum change in finger distance that counts as a pinch in considerZoom; it stays 0, so any
     * change passes, if the reflection fails before it is set.
     */
    private float minScaleVal = 0f;


    /**
     * constructor
     * @param chart the chart
     * @param mDragTriggerDist the distance in dp that needs to be reached to trigger a drag
     */
    public ChartTouchListener(ZChart chart, float mDragTriggerDist) {
        super(chart);
        // Needs the scale detector, which the field initializer has already created.
        adjustMinZoomSpan();
        this.mDragTriggerDist = Utils.convertDpToPixel(mDragTriggerDist);
        mMinScalePointerDistance = Utils.convertDpToPixel(3.5f);
    }

    /**
     * allowZoom stays false until considerZoom sees a real pinch; allowScroll is dropped while a
     * second finger is being judged.
     */
    private boolean allowZoom = false, allowScroll = true;
    /**
     * Pointer positions and distance from the previous two-finger event, used by considerZoom to
     * tell a pinch from a two-finger drag.
     */
    float x0 = 0f, x1 = 0f, y0 = 0f, y1 = 0f, curDist = 0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        // Only a down arms the listener; events arriving before one, or after the state was reset
        // on up, are left unconsumed and return false.
        if(!isDownActionConsumed && event.getAction() == MotionEvent.ACTION_DOWN){
            isDownActionConsumed = true;
        }

        if(isDownActionConsumed) {
            // Each multi-touch event before a pinch is confirmed suspends scrolling and lets
            // considerZoom judge the movement; once allowZoom is set this check stops.
            if (event.getPointerCount() > 1 && !allowZoom){
                allowScroll = false;
                considerZoom(event);
            }
            if(allowZoom) {
                // Fed only after the pinch is confirmed, so the scale callbacks run only for a
                // confirmed pinch.
                scaleGestureDetector.onTouchEvent(event);
            }
            // During a pinch the gesture detector is skipped so no scroll or fling is mixed in. If
            // the detector handled the event, the switch below is skipped, so an up taken this way
            // resets the per-gesture flags here instead.
            if ( (mLastGesture != ChartGesture.PINCH) && mGestureDetector.onTouchEvent(event)) {
                if(event.getActionMasked() == MotionEvent.ACTION_UP){
                    isZoomed = false;
                    xDist = 0f;
                    yDist = 0f;
                    mScaleFactor = 1f;
                    isDownActionConsumed = false;
                    isZoomed = false;
                    allowScroll = true;
                }
                return true;
            }

            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP:
                {
                    if(event.getPointerCount() == 1) {
                        allowScroll = true;
                    }
                }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Long-press drag: each move reports the change since the previous move, e.g.
                    // from (50,80) to (56,78) gives (6,-2), along with the shape under the finger
                    // and state UPDATE.
                    if(mLastGesture == ChartGesture.LONG_PRESS){
                        mChart.stopScroll();
                        float touchX = event.getX(), touchY = event.getY();
                        IShape shape = mChart.getShapeByTouchPoint(touchX, touchY);
                        longPressEventRecognizer.distanceX = touchX - preTouchX;
                        longPressEventRecognizer.distanceY = touchY - preTouchY;
                        longPressEventRecognizer.state = GestureState.UPDATE;
                        preTouchX = touchX;
                        preTouchY = touchY;
                        mChart.longPressEventListener.handler.execute(event, shape, mChart, longPressEventRecognizer);
                    } else if(mLastGesture == ChartGesture.PINCH) {
                        // Forwards the pinch recognizer as last updated by onScale, and only while
                        // two pointers are down.
                        if (event.getPointerCount() > 1) {
                            performZoom(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel clears everything, including preDist, so the next two-finger touch
                    // measures a new baseline.
                    mTouchMode = ChartGesture.NONE;
                    mLastGesture = ChartGesture.NONE;
                    endAction(event);
                    allowScroll = true;
                    allowZoom = false;
                    scrollBeginHandled = false;
                    preDist = 0f;
                    break;
                case MotionEvent.ACTION_UP:
                    // A scroll that ends without a fling gets an END with zero distance here; a
                    // fling makes onTouch return early above and sends its own END.
                    if(mLastGesture == ChartGesture.SCROLL){
                        mChart.stopScrollToPerformNextScroll();
                        IShape shape = mChart.getShapeByTouchPoint(event.getX(), event.getY());
                        ScrollEventRecognizer recognizer = new ScrollEventRecognizer();
                        recognizer.distanceX = 0f;
                        recognizer.distanceY = 0f;
                        recognizer.state = GestureState.END;
                        mChart.scrollEventListener.handler.execute(event, shape, mChart, recognizer);
                    }
                    if(mLastGesture == ChartGesture.LONG_PRESS) {
                        mChart.stopScroll();
                        float touchX = event.getX(), touchY = event.getY();
                        IShape shape = mChart.getShapeByTouchPoint(touchX, touchY);
                        longPressEventRecognizer.distanceX = 0;
                        longPressEventRecognizer.distanceY = 0;
                        longPressEventRecognizer.state = GestureState.END;
                        preTouchX = 0f;
                        preTouchY = 0f;
                        mChart.longPressEventListener.handler.execute(event, shape, mChart, longPressEventRecognizer);
                    } else if(mLastGesture == ChartGesture.PINCH) {
                        // The scale detector already saw this up earlier in the method, so the
                        // recognizer holds whatever its callbacks last set, END once onScaleEnd
                        // has run.
                        performZoom(event);
                        allowZoom = false;
                    }
                    // Per-gesture state is reset so the next down starts clean.
                    isZoomed = false;
                    xDist = 0f;
                    yDist = 0f;
                    mScaleFactor = 1f;
                    isDownActionConsumed = false;
                    isZoomed = false;
                    allowScroll = true;
                    scrollBeginHandled = false;
                    mLastGesture = ChartGesture.NONE;
                    preDist = 0f;
                    endAction(event);
                    break;
            }
            consumed = true;
        }
        return consumed;
    }

    private void performZoom(MotionEvent event) {
        // Skipped when there is no event or handler, or when pinching is disabled; the pinch
        // handler is given no shape.
        if (event != null && mChart.pinchEventListener.handler != null && mChart.pinchEventListener.isEnable()) {
            mChart.stopScroll();
            mChart.pinchEventListener.handler.execute(event, null, mChart, pinchEventRecognizer);
        }
    }

    /**
     * Calculates the center point between the 2 given MotionEvents.
     *
     * @param point the result
     * @param e     the MotionEvents
     */
    private static void midPoint(MPPointF point, MotionEvent e) {
        float x = e.getX(0) + e.getX(1);
        float y = e.getY(0) + e.getY(1);

        point.x = x / 2f;
        point.y = y / 2f;
    }

    /**
     * returns the distance between two points
     *
     * @param event mEvent
     * @return distance
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float getXDist(MotionEvent event) {
        return Math.abs(event.getX(0) - event.getX(1));
    }

    private static float getYDist(MotionEvent event) {
        return Math.abs(event.getY(0) - event.getY(1));
    }

    /**
     * translates the given point by the view port's left and top offsets.
     *
     * @return the translated point
     */
    @SuppressWarnings("unused")
    public MPPointF getTrans(float x, float y) {
        // For example, with offsetLeft 20 and offsetTop 10, the point (100,50) becomes (80,40).
        ViewPortHandler vph = mChart.getViewPortHandler();
        return MPPointF.getInstance(x - vph.offsetLeft(), y - vph.offsetTop());
    }

    // **** GESTURES **** //

    @Override
    public void onLongPress(MotionEvent event) {

        // Seeded before the enable check; later moves use it only when the block below has marked
        // the gesture LONG_PRESS.
        preTouchX = event.getX();
        preTouchY = event.getY();

        if(mChart.longPressEventListener.isEnable() && mChart.longPressEventListener.handler != null) {
            mChart.stopScroll();
            float touchX = event.getX(), touchY = event.getY();
            IShape shape = mChart.getShapeByTouchPoint(touchX, touchY);
            // Marking LONG_PRESS routes the later moves and the up in onTouch to the long-press
            // handler.
            mLastGesture = ChartGesture.LONG_PRESS;
            longPressEventRecognizer.state = GestureState.BEGIN;
            longPressEventRecognizer.distanceX = 0;
            longPressEventRecognizer.distanceY = 0;
            mChart.longPressEventListener.handler.execute(event, shape, mChart, longPressEventRecognizer);
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning false keeps the down from counting as handled, so onTouch goes on past its
        // early return for that event.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // When handled, returning true sends onTouch down its early-return path, which resets
        // state on the up.
        if(mChart.tapEventListener.isEnable() && mChart.tapEventListener.handler != null) {
            mChart.stopScroll();
            float touchX = event.getX(), touchY = event.getY();
            IShape shape = mChart.getShapeByTouchPoint(touchX, touchY);
            mChart.tapEventListener.handler.execute(event, shape, mChart, null);
            return true;
        }
        return false;
    }

    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent evt, MotionEvent event, float velocityX, float velocityY) {
        if(mChart.scrollEventListener.isEnable() && mChart.scrollEventListener.handler != null) {
            // Returning true makes onTouch return early on the up, so this END, carrying velocity
            // but no distance, replaces the zero-distance END of the up branch. The deceleration
            // fields record the fling's start time, point and velocity.
            mChart.stopScrollToPerformNextScroll();
            mLastGesture = ChartGesture.FLING;
            mTouchMode = ChartGesture.NONE;
            scrollBeginHandled = false;

            mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
            mDecelerationCurrentPoint.x = event.getX();
            mDecelerationCurrentPoint.y = event.getY();
            mDecelerationVelocity.x = velocityX;
            mDecelerationVelocity.y = velocityY;
            ScrollEventRecognizer recognizer = new ScrollEventRecognizer();
            recognizer.velocityX = velocityX;
            recognizer.velocityY = velocityY;
            recognizer.state = GestureState.END;
            mChart.scrollEventListener.handler.execute(event, null, mChart, recognizer);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning false when pinching is disabled makes the scale detector ignore the rest of
        // this gesture.
        if(mChart.pinchEventListener.isEnable() && mChart.pinchEventListener.handler != null) {
            mChart.stopScroll();
            mLastGesture = ChartGesture.PINCH;
            pinchEventRecognizer.state = GestureState.BEGIN;
            pinchEventRecognizer.scale = scaleGestureDetector.getScaleFactor();
            pinchEventRecognizer.spanX = scaleGestureDetector.getCurrentSpanX();
            pinchEventRecognizer.spanY = scaleGestureDetector.getCurrentSpanY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // The first call after onScaleBegin only marks isZoomed and leaves the recognizer at its
        // BEGIN values; later calls switch it to UPDATE. Returning true makes each scale factor
        // relative to the previous event.
        mScaleFactor *= scaleGestureDetector.getScaleFactor();
        if(!isZoomed){
            isZoomed = true;
            return true;
        } else {
            pinchEventRecognizer.state = GestureState.UPDATE;
            pinchEventRecognizer.scale = scaleGestureDetector.getScaleFactor();
            pinchEventRecognizer.spanX = scaleGestureDetector.getCurrentSpanX();
            pinchEventRecognizer.spanY = scaleGestureDetector.getCurrentSpanY();
            return true;
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // Clearing isZoomed lets onScroll respond again.
        isZoomed = false;
        pinchEventRecognizer.state = GestureState.END;
        pinchEventRecognizer.scale = scaleGestureDetector.getScaleFactor();
        pinchEventRecognizer.spanX = scaleGestureDetector.getCurrentSpanX();
        pinchEventRecognizer.spanY = scaleGestureDetector.getCurrentSpanY();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Ignored during a pinch or while considerZoom has suspended scrolling; returning false
        // then lets the switch in onTouch handle the move.
        if(!isZoomed && allowScroll) {
            // The detector reports the previous position minus the current one, so negating gives
            // the finger's movement: moving right 10 px gives distanceX -10 and xDist 10.
            xDist = distanceX * -1;
            yDist = distanceY * -1;
            if (mChart.scrollEventListener.isEnable() && mChart.scrollEventListener.handler != null && !scrollBeginHandled) {
                mChart.stopScrollToPerformNextScroll();
                mLastGesture = ChartGesture.SCROLL;
                // BEGIN reports the shape under the first touch point; UPDATE reports the one
                // under the current point.
                IShape shape = mChart.getShapeByTouchPoint(e1.getX(), e1.getY());
                scrollBeginHandled = true;
                ScrollEventRecognizer recognizer = new ScrollEventRecognizer();
                recognizer.distanceX = xDist;
                recognizer.distanceY = yDist;
                recognizer.state = GestureState.BEGIN;
                mChart.scrollEventListener.handler.execute(e1, shape, mChart, recognizer);
                return true;
            } else if (scrollBeginHandled) {
                mChart.stopScrollToPerformNextScroll();
                IShape shape = mChart.getShapeByTouchPoint(e2.getX(), e2.getY());
                ScrollEventRecognizer recognizer = new ScrollEventRecognizer();
                recognizer.distanceX = xDist;
                recognizer.distanceY = yDist;
                recognizer.state = GestureState.UPDATE;
                mChart.scrollEventListener.handler.execute(e2, shape, mChart, recognizer);
            }
            // Returns true even when the scroll listener is disabled, so onTouch still returns
            // early for the move.
            return true;
        }
        return false;
    }

    private void performHighlightDrag(MotionEvent motionEvent) {
    }

    public void stopDeceleration() {
        // Only the stored fling velocity is cleared.
        mDecelerationVelocity.x = 0;
        mDecelerationVelocity.y = 0;
    }

    /**
     * Lowers the minimum span and span slop of the scale gesture detector via reflection
     */
    public void adjustMinZoomSpan(){
        try{
            // Reads private fields of the platform ScaleGestureDetector by name; if either is
            // missing, a warning is logged and the detector keeps its own values.
            Field mMinSpan = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
            mMinSpan.setAccessible(true);
            Field mSpanSlop = ScaleGestureDetector.class.getDeclaredField("mSpanSlop");
            mSpanSlop.setAccessible(true);
            // The cast truncates the pixel value, e.g. 2.75 becomes 2.
            int span = (int) Utils.convertDpToPixel(1f);
            mMinSpan.set(scaleGestureDetector, span);
            int slope = (int) Utils.convertDpToPixel(1f);
            // Set only after mMinSpan has been written, so it stays 0 if the lookup or the first
            // write fails.
            minScaleVal = slope;
            mSpanSlop.set(scaleGestureDetector, slope);
        }catch (NoSuchFieldException e){
            Log.w("adjust minZoom Span", "" + e.getMessage());
        }catch(IllegalAccessException e){
            Log.w("adjust minZoom Span", "" + e.getMessage());
        }
    }

    /**
     * Finger distance at the last confirmed measurement; 0 means there is no two-finger baseline
     * yet, and up and cancel reset it.
     */
    private float preDist = 0f;

    private void considerZoom1(MotionEvent event) {
        if (preDist == 0f) {
            allowZoom = false;
            allowScroll = false;
            float currX0 = event.getX(0);
            float currX1 = event.getX(1);
            float currY0 = event.getY(0);
            float currY1 = event.getY(1);
            preDist = (float) Math.sqrt(Math.pow(currX1 - currX0, 2) + Math.pow(currY1 - currY0, 2));
        } else if (!allowZoom) {
            float currX0 = event.getX(0);
            float currX1 = event.getX(1);
            float currY0 = event.getY(0);
            float currY1 = event.getY(1);
            float curDist = (float) Math.sqrt(Math.pow(currX1 - currX0, 2) + Math.pow(currY1 - currY0, 2));
            if (Math.abs(curDist - preDist) > 200) {
                allowZoom = true;
                preDist = curDist;
            } else {
                allowScroll = true;
            }
        }
    }

    private void considerZoom(MotionEvent event) {
        // First two-finger event: the positions and distance are stored as the baseline without
        // deciding anything.
        if (preDist == 0f) {
            allowZoom = false;
            x0 = event.getX(0);
            x1 = event.getX(1);
            y0 = event.getY(0);
            y1 = event.getY(1);
            preDist = (float) Math.sqrt(Math.pow(x1 - x0, 2) + Math.pow(y1 - y0, 2));
        } else if (!allowZoom) {
            // Movement of each pointer since the previous event; a product of opposite signs, or a
            // still finger, means the pointers move apart or together on that axis.
            float dX0 = x0 - event.getX(0);
            float dX1 = x1 - event.getX(1);
            float dY0 = y0 - event.getY(0);
            float dY1 = y1 - event.getY(1);
            x0 = event.getX(0);
            x1 = event.getX(1);
            y0 = event.getY(0);
            y1 = event.getY(1);
            curDist = (float) Math.sqrt(Math.pow(x1 - x0, 2) + Math.pow(y1 - y0, 2));
            // zoom only when the distance changed enough and the two pointers move apart or together
            if (Math.abs(curDist - preDist) > minScaleVal && dX0 * dX1 <= 0f && dY0 * dY1 <= 0f) {
                // E.g. with no vertical movement, pointer 0 moves left 5 px (dX0 = 5) and pointer
                // 1 right 5 px (dX1 = -5): the product is -25 and the distance grew by 10, so zoom
                // starts. Both moving right gives 25 and stays a scroll. preDist advances only
                // here, so until then the distance is compared with the first baseline.
                allowZoom = true;
                allowScroll = false;
                preDist = curDist;
            } else {
                allowZoom = false;
                allowScroll = true;
            }
        }
    }
}
