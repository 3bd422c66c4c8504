package com.zoho.charts.plot.handlers;

import android.view.MotionEvent;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.IShape;

/**
 * Scrolls the plot with the finger (and flings it on release).
 */
public class SimplePanHandler implements ChartEventHandler {

    @Override
    public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer) {
        chart.scrollPlot(event, (ScrollEventRecognizer) recognizer);
        chart.plotAffected();
        chart.invalidate();
    }
}
