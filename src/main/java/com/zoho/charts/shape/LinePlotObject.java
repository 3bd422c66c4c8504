/*
 * Wraps the line chart's single shape series so the chart can draw it and find the shape behind a
 * data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The line shapes of the chart.
 */
public class LinePlotObject implements IPlotObject {

    /**
     * Starts as an empty series; a null set later is skipped by draw and makes lookup return null.
     */
    private PlotSeries lineSeries = new PlotSeries();

    public PlotSeries getLineSeries() {
        return lineSeries;
    }

    public void setLineSeries(PlotSeries lineSeries) {
        this.lineSeries = lineSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (lineSeries != null) {
            lineSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (lineSeries != null && lineSeries.getShapeList() != null) {
            for (IShape shape : lineSeries.getShapeList()) {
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
