/*
 * Wraps the scatter chart's single shape series so the chart can draw it and find the shape drawn
 * for a data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The scatter shapes of the chart.
 */
public class ScatterPlotObject implements IPlotObject {

    /**
     * Starts as an empty series; a null set later makes draw do nothing and lookup return null.
     */
    private PlotSeries scatterSeries = new PlotSeries();

    public PlotSeries getScatterSeries() {
        return scatterSeries;
    }

    public void setScatterSeries(PlotSeries scatterSeries) {
        this.scatterSeries = scatterSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (scatterSeries != null) {
            scatterSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (scatterSeries != null && scatterSeries.getShapeList() != null) {
            for (IShape shape : scatterSeries.getShapeList()) {
                // Reference match, first hit wins; each listed shape must be an AbstractShape or
                // the cast throws.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
