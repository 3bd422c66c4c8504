/*
 * Draws a box plot as a bar-range plot, exposing the parent's series under box-plot accessor
 * names. Median lines are painted after the series, so they sit over the boxes.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.shape.Renderer.BarRangePlotObject;

import java.util.ArrayList;
import java.util.List;

public class BoxPlotObject extends BarRangePlotObject {

    List<LineShape> medianShapes = new ArrayList<>();

    public PlotSeries getBoxPlotSeries() {
        return getBarRangePlotSeries();
    }

    public void setBoxPlotSeries(PlotSeries barRangePlotSeries) {
        setBarRangePlotSeries(barRangePlotSeries);
    }

    public List<LineShape> getMedianShapes() {
        return medianShapes;
    }

    public void setMedianShapes(List<LineShape> medianShapes) {
        // Null is replaced by an empty list, so the draw loop can iterate without a null check.
        if(medianShapes == null) {
            this.medianShapes = new ArrayList<LineShape>();
        } else {
            this.medianShapes = medianShapes;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        for(IShape lineShape : medianShapes) {
            lineShape.draw(canvas, paint);
        }
    }
}
