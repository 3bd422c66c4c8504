/*
 * Groups the shapes of a bar range plot: the series of range bars, the whisker shapes and the
 * component label shapes. They are drawn in that order, so the labels end up on top. Lookup by
 * data object searches only the series shapes.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.custom.WhiskerShape;

import java.util.ArrayList;
import java.util.List;

public class BarRangePlotObject implements IPlotObject {

    PlotSeries barRangePlotSeries = new PlotSeries();
    List<WhiskerShape> whiskersShapes = new ArrayList<>();
    List<IShape> componentLabelShapes = new ArrayList<>();
    /**
     * Toggled through drawComponentLabelShapes, and only affects drawing; the label list is kept.
     */
    private boolean drawComponentLabels = true;

    public PlotSeries getBarRangePlotSeries() {
        return barRangePlotSeries;
    }

    public void setBarRangePlotSeries(PlotSeries barRangePlotSeries) {
        this.barRangePlotSeries = barRangePlotSeries;
    }

    public List<WhiskerShape> getWhiskersShapes() {
        return whiskersShapes;
    }

    public void setWhiskersShapes(List<WhiskerShape> whiskersShapes) {
        // A null list becomes an empty one, so the whisker loop in draw never meets null.
        if(whiskersShapes == null)
            this.whiskersShapes = new ArrayList<>();
        else
            this.whiskersShapes =whiskersShapes;
    }

    public List<IShape> getComponentLabelShapes() {
        return componentLabelShapes;
    }

    public void setComponentLabelShapes(List<IShape> componentLabelShapes) {
        this.componentLabelShapes = componentLabelShapes;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(barRangePlotSeries !=null)
            barRangePlotSeries.draw(canvas, paint);

        // Whiskers are drawn after the bars, so they sit over them.
        for (IShape whiskerShape : whiskersShapes) {
            whiskerShape.draw(canvas, paint);
        }

        if(drawComponentLabels) {
            for (IShape componentShape : componentLabelShapes) {
                componentShape.draw(canvas, paint);
            }
        }
    }

    @Override
    public IShape getShapeForObject(Object obj) {
        if(barRangePlotSeries !=null && barRangePlotSeries.getShapeList() !=null) {
            for (IShape shape : barRangePlotSeries.getShapeList()) {
                if (((AbstractShape) shape).getData() == obj) {
                    return (AbstractShape) shape;
                }
            }
        }
        return null;
    }

    public void drawComponentLabelShapes(boolean drawComponentLabels){
        this.drawComponentLabels = drawComponentLabels;
    }
}
