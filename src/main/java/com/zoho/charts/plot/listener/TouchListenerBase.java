/*
 * Base for chart touch listeners. Each subclass gets the chart and a GestureDetector wired back to
 * itself, so its onTouch passes events to mGestureDetector and receives the
 * SimpleOnGestureListener callbacks it overrides. mLastGesture and isDownActionConsumed are state
 * kept across the events of one gesture. endAction resets both and must run when a gesture ends,
 * or the next gesture starts with stale values.
 */
package com.zoho.charts.plot.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.charts.plot.charts.ZChart;

/**
 * Base of the chart's touch listeners: holds the chart, its gesture detector and the last gesture.
 */
public abstract class TouchListenerBase extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        /**
         * The kind of gesture last recognized; NONE between gestures.
         */
        NONE, SCROLL, FLING, PINCH, LONG_PRESS
    }

    protected ChartGesture mLastGesture = ChartGesture.NONE;

    /**
     * True from the down action a listener takes until the gesture ends.
     */
    protected boolean isDownActionConsumed = false;

    protected ZChart mChart;

    protected GestureDetector mGestureDetector;

    public TouchListenerBase(ZChart chart) {
        this.mChart = chart;
        // The detector uses this object as its listener, so the subclass overrides receive its
        // callbacks. It is built from the chart's context, so the chart must be passed in, not
        // null.
        mGestureDetector = new GestureDetector(chart.getContext(), this);
    }

    public boolean isDownActionConsumed() {
        return isDownActionConsumed;
    }

    /**
     * Called when a gesture ends: the listener is free for the next down action.
     */
    public void endAction(MotionEvent event) {
        // Both flags return to their starting values, ready for the next down event.
        isDownActionConsumed = false;
        mLastGesture = ChartGesture.NONE;
    }
}
