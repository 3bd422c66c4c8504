/*
 * Handles touches on axis shapes. On ACTION_DOWN it hit-tests every axis and remembers the first
 * one whose shape lies under the finger and whose data is an AxisBase. If nothing was hit it
 * returns false for the whole gesture, leaving the events to other listeners. On a hit, every
 * event goes into the gesture detector, a single tap calls the axis tap handler, and up or cancel
 * calls endAction.
 */
package com.zoho.charts.plot.listener;

import android.view.MotionEvent;
import android.view.View;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.shape.AxisObject;
import com.zoho.charts.shape.IShape;

/**
 * Handles touches outside the plot: a tap on an axis' label, title or limit line label runs the
 * axis' tap handler.
 */
public class AxisTouchListener extends TouchListenerBase {

    /**
     * Set only on a down event and kept for the rest of the gesture, so onSingleTapUp sees what
     * was hit at touch down.
     */
    private AxisObject touchedAxis;
    private IShape touchedShape;

    public AxisTouchListener(ZChart chart) {
        super(chart);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared first so that a miss does not leave the axis of the previous gesture in
            // place.
            touchedAxis = null;
            touchedShape = null;
            for (AxisObject axisObject : mChart.axisObjectGroup.getAxesList()) {
                IShape shape = axisObject.getShapeForTouchPoint(event);
                // The data must be an AxisBase because onSingleTapUp casts it without a check.
                if (shape != null && axisObject.getData() instanceof AxisBase) {
                    touchedAxis = axisObject;
                    touchedShape = shape;
                    // When shapes overlap, the first axis in list order wins.
                    break;
                }
            }
        }
        if (touchedAxis == null) {
            return false;
        }
        // The detector receives every event of the gesture, including the down, which it needs in
        // order to recognize a tap.
        mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            endAction(event);
        }
        // Returning true claims the rest of the gesture for this listener.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        AxisBase axis = (AxisBase) touchedAxis.getData();
        // The handler runs only if the listener is enabled and has a handler; otherwise the tap is
        // reported as not handled.
        if (axis.tapEventListener.isEnable() && axis.tapEventListener.handler != null) {
            axis.tapEventListener.handler.execute(event, touchedShape, mChart, null);
            return true;
        }
        return false;
    }
}
