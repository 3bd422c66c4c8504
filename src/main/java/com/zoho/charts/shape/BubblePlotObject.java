/*
 * Wraps one PlotSeries of bubble shapes, drawing it and finding the shape whose data is a given
 * object. A null series draws nothing and finds nothing.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The bubble shapes of the chart.
 */
public class BubblePlotObject implements IPlotObject {

    private PlotSeries bubbleSeries = new PlotSeries();

    public PlotSeries getBubbleSeries() {
        return bubbleSeries;
    }

    public void setBubbleSeries(PlotSeries bubbleSeries) {
        this.bubbleSeries = bubbleSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (bubbleSeries != null) {
            bubbleSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (bubbleSeries != null && bubbleSeries.getShapeList() != null) {
            for (IShape shape : bubbleSeries.getShapeList()) {
                // Matches the data by identity: the first hit wins, and null means no shape holds
                // that object.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
