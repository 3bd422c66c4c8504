/*
 * Callback contract for chart gestures: execute is called once per gesture event with the event,
 * the hit shape, the chart and the recognizer.
 */
package com.zoho.charts.plot.handlers;

import android.view.MotionEvent;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.shape.IShape;

/**
 * Runs a gesture on the chart: the touch event, the shape under it (or null), the chart, and the
 * recognizer holding the gesture's state (null for a tap).
 */
public interface ChartEventHandler {
    void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer);
}
