/*
 * Wraps one plot series for a bubble-pie chart. It draws the series when one is set and returns
 * the shape whose data is the very object asked for.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class BubblePiePlotObject implements IPlotObject {

    PlotSeries bubblePieSeries = new PlotSeries();

    public PlotSeries getBubblePieSeries() {
        return bubblePieSeries;
    }

    public void setBubblePieSeries(PlotSeries bubblePieSeries) {
        this.bubblePieSeries = bubblePieSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(bubblePieSeries != null) {
            bubblePieSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object data) {
        if (bubblePieSeries != null) {
            if(bubblePieSeries.getShapeList() != null) {
                // Each listed shape must be an AbstractShape for the cast to succeed. The first
                // reference match is returned, and null comes back when the series or its list is
                // null or nothing matches.
                for (IShape abstractLinePlotShape : this.bubblePieSeries.getShapeList()) {
                    AbstractShape abstractShape = (AbstractShape) abstractLinePlotShape;
                    if (abstractShape.getData() == data) {
                        return abstractShape;
                    }
                }
            }
        }
        return null;
    }
}
