/*
 * Holds a Sankey chart's series and its node bars, drawing the series first so the node bars paint
 * over it.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class SankeyPlotObject implements IPlotObject {
    PlotSeries sankeyPlotSeries = new PlotSeries();
    List<BarShape> nodeShapes = new ArrayList<>();

    public PlotSeries getSankeyPlotSeries() {
        return sankeyPlotSeries;
    }

    public void setSankeyPlotSeries(PlotSeries sankeyPlotSeries) {
        this.sankeyPlotSeries = sankeyPlotSeries;
    }

    public List<BarShape> getNodeShapes() {
        return nodeShapes;
    }

    public void setNodeShapes(List<BarShape> nodeShapes) {
        // A null list becomes an empty one, so draw can loop over the node shapes without a null
        // check.
        if (nodeShapes == null) {
            this.nodeShapes = new ArrayList<>();
        } else {
            this.nodeShapes = nodeShapes;
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        return null;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (sankeyPlotSeries != null) {
            sankeyPlotSeries.draw(canvas, paint);
        }
        for (BarShape rectangleShape : nodeShapes) {
            rectangleShape.draw(canvas, paint);
        }
    }

}
