/*
 * Wraps the radar chart's single shape series so the chart can draw it and find the shape drawn
 * for a data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The radar shapes of the chart.
 */
public class RadarPlotObject implements IPlotObject {

    /**
     * Starts as an empty series; a null set later is skipped by draw and makes lookup return null.
     */
    private PlotSeries radarSeries = new PlotSeries();

    public PlotSeries getRadarSeries() {
        return radarSeries;
    }

    public void setRadarPlotSeries(PlotSeries radarSeries) {
        this.radarSeries = radarSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (radarSeries != null) {
            radarSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (radarSeries != null && radarSeries.getShapeList() != null) {
            for (IShape shape : radarSeries.getShapeList()) {
                // Reference comparison, first match returned; every listed shape must be an
                // AbstractShape for this cast.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
