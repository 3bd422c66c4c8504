/*
 * Wraps one PlotSeries of bar shapes, both for drawing and for looking up the shape drawn for a
 * data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The bar shapes of the chart.
 */
public class BarPlotObject implements IPlotObject {

    private PlotSeries barSeries = new PlotSeries();

    public PlotSeries getBarSeries() {
        return barSeries;
    }

    public void setBarSeries(PlotSeries barSeries) {
        this.barSeries = barSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (barSeries != null) {
            barSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (barSeries != null && barSeries.getShapeList() != null) {
            for (IShape shape : barSeries.getShapeList()) {
                // Matches by identity, not equals, and returns the first shape found. Every shape
                // in the list must be an AbstractShape for the cast to succeed.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
