/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.components;

/** A value axis of a bar chart. */
public class YAxis extends AxisBase {
    boolean drawZeroLine;
    Float axisMinValue;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean drawsZeroLine() {
        return drawZeroLine;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The lowest value shown: the one set, else 0. */
    public float minValue() {
        return axisMinValue == null ? 0f : axisMinValue;
    }
}
