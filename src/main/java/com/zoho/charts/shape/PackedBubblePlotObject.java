/*
 * Wraps the packed bubble chart's single shape series so the chart can draw it and find the bubble
 * drawn for a data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The packed bubble shapes of the chart.
 */
public class PackedBubblePlotObject implements IPlotObject {

    /**
     * Starts as an empty series so draw and lookup work before a series is set; a null set later
     * is skipped by both.
     */
    private PlotSeries packedBubbleSeries = new PlotSeries();

    public PlotSeries getPackedBubbleSeries() {
        return packedBubbleSeries;
    }

    public void setPackedBubbleSeries(PlotSeries packedBubbleSeries) {
        this.packedBubbleSeries = packedBubbleSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (packedBubbleSeries != null) {
            packedBubbleSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (packedBubbleSeries != null && packedBubbleSeries.getShapeList() != null) {
            for (IShape shape : packedBubbleSeries.getShapeList()) {
                // Compares data by reference and returns the first match; each listed shape must
                // be an AbstractShape for this cast, and no match returns null.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
