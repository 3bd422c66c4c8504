/*
 * Wraps one plot series for an area-range chart. It draws the series when one is set and finds the
 * shape bound to a given data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class AreaRangePlotObject implements IPlotObject {

    PlotSeries areaRangePlotSeries = new PlotSeries();

    public PlotSeries getAreaRangeSeries() {
        return areaRangePlotSeries;
    }

    public void setAreaRangeSeries(PlotSeries plotSeries) {
        this.areaRangePlotSeries = plotSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(areaRangePlotSeries != null) {
            areaRangePlotSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object data) {
        if (areaRangePlotSeries != null) {
            if(getAreaRangeSeries().getShapeList() != null) {
                // Every shape in the list must be an AbstractShape, or the cast throws. Data is
                // matched by reference, so an equal but distinct object yields null, and the first
                // match wins.
                for (IShape linePlotShape : this.areaRangePlotSeries.getShapeList()) {
                    AbstractShape abstractShape = (AbstractShape) linePlotShape;
                    if (abstractShape.getData() == data) {
                        return abstractShape;
                    }
                }
            }
        }
        return null;
    }
}
