/*
 * Holds an ordered list of shapes plus an optional list of extra sub-shapes, and draws the main
 * shapes first with the sub-shapes on top while the series is enabled. drawSubShapes gates the
 * series-level list at draw time, while setDrawSubShapes also flips the enabled flag of each
 * shape's own sub-shapes.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class PlotSeries {
    private List<IShape> shapeList = new ArrayList<>();
    private boolean enabled = true;
    private boolean drawSubShapes = true;
    private List<IShape> subShapes = null;

    public List<IShape> getShapeList() {
        return shapeList;
    }

    public void setShapeList(List<IShape> shapeList) {
        this.shapeList = shapeList;
    }

    public List<IShape> getSubShapes() {
        return subShapes;
    }

    public void setSubShapes(List<IShape> subShapes) {
        this.subShapes = subShapes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (enabled) {
            // A null shape list draws nothing, and a null subShapes list ends drawing after the
            // main shapes.
            if (getShapeList() == null) return;
            for (IShape shape: getShapeList()) {
                shape.draw(canvas, paint);
            }

            if (subShapes == null) return;
            if(drawSubShapes){
                for (IShape shape : subShapes) {
                    shape.draw(canvas, paint);
                }
            }
        }
    }

    public void setDrawSubShapes(boolean status) {
        drawSubShapes = status;
        if(shapeList != null){
            for (IShape shape: shapeList) {
                if(shape.getSubShapes() != null)
                for (IShape subShape: shape.getSubShapes()) {
                    subShape.setEnabled(status);
                }
            }
        }
    }

    public boolean getDrawSubShapes(){
        return drawSubShapes;
    }

    public PlotSeries copy(){
        return copy(new PlotSeries());
    }

    /**
     * Copies the two flags and makes a new list holding the same shape objects, so adding or
     * removing shapes in the copy leaves this list alone, while changes to a shared shape show in
     * both.
     */
    public PlotSeries copy(PlotSeries obj){
        obj.enabled = enabled;
        obj.drawSubShapes = drawSubShapes;
        obj.shapeList = new ArrayList<IShape>(shapeList);
        return obj;
    }
}
