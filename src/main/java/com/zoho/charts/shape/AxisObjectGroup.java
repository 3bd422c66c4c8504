/*
 * Holds the chart's AxisObject list and forwards both drawing passes to each axis in list order.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's axes, drawn together: grid lines beneath the plot, the rest over it.
 */
public class AxisObjectGroup {

    private List<AxisObject> axesList = new ArrayList<>();

    public List<AxisObject> getAxesList() {
        return axesList;
    }

    public void setAxesList(ArrayList<AxisObject> axesList) {
        // The given list itself is stored, so later changes to it show up in drawing.
        this.axesList = axesList;
    }

    public void draw(Canvas canvas, Paint paint) {
        for (AxisObject axisObject : axesList) {
            axisObject.draw(canvas, paint);
        }
    }

    public void drawGridLines(Canvas canvas, Paint paint) {
        for (AxisObject axisObject : axesList) {
            axisObject.drawGridLines(canvas, paint);
        }
    }
}
