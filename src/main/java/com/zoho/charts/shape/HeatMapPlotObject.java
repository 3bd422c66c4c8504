/*
 * Wraps the heat map's single shape series so the chart can draw it and find the shape behind a
 * data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The heat map shapes of the chart.
 */
public class HeatMapPlotObject implements IPlotObject {

    /**
     * Starts as an empty series; a null set later makes draw do nothing and lookup return null.
     */
    private PlotSeries heatMapSeries = new PlotSeries();

    public PlotSeries getHeatMapSeries() {
        return heatMapSeries;
    }

    public void setHeatMapSeries(PlotSeries heatMapSeries) {
        this.heatMapSeries = heatMapSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (heatMapSeries != null) {
            heatMapSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (heatMapSeries != null && heatMapSeries.getShapeList() != null) {
            for (IShape shape : heatMapSeries.getShapeList()) {
                // Compares data by reference and stops at the first hit; every listed shape must
                // be an AbstractShape for this cast.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
