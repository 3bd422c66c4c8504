/*
 * Wraps the funnel's single shape series so the chart can draw it and find the shape drawn for a
 * given data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The funnel shapes of the chart.
 */
public class FunnelPlotObject implements IPlotObject {

    /**
     * Starts empty so draw and lookup work at once; a null set later is skipped by both.
     */
    private PlotSeries funnelSeries = new PlotSeries();

    public PlotSeries getFunnelSeries() {
        return funnelSeries;
    }

    public void setFunnelSeries(PlotSeries funnelSeries) {
        this.funnelSeries = funnelSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (funnelSeries != null) {
            funnelSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (funnelSeries != null && funnelSeries.getShapeList() != null) {
            for (IShape shape : funnelSeries.getShapeList()) {
                // Reference match on each shape's data, first hit wins; a shape that is not an
                // AbstractShape makes the cast throw, and no match gives null.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
