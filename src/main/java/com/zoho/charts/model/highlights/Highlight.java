/*
 * Records one hit value. The data set index and entry index are fixed at construction and are what
 * a highlighter uses to find the entry again. The values and pixel positions describe where it was
 * hit, and the lower y fields can be set afterwards.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.plot.components.YAxis;

/**
 * What a touch hit: the entry's values, where it is drawn (pixels), its data set and its index,
 * and the axis its data set is plotted against.
 */
public class Highlight {

    /**
     * NaN until set; the text constructor leaves it NaN and keeps the label in mXString instead.
     */
    private double mX = Double.NaN;
    private String mXString;
    private double mY = Double.NaN;
    private double mY0 = Double.NaN;
    private float mXPx;
    private float mYPx;
    private float mY0Px;
    /**
     * Final, so a highlight keeps pointing at the same position in the chart data for its whole
     * life.
     */
    private final int mDataSetIndex;
    private final int mDataIndex;
    private final YAxis.AxisDependency axis;

    public Highlight(double x, double y, float xPx, float yPx, int dataSetIndex, int dataIndex, YAxis.AxisDependency axis) {
        this.mX = x;
        this.mY = y;
        this.mXPx = xPx;
        this.mYPx = yPx;
        this.mDataSetIndex = dataSetIndex;
        this.mDataIndex = dataIndex;
        this.axis = axis;
    }

    /**
     * Used when the x value is text: the numeric x stays NaN and the text is stored separately.
     */
    public Highlight(String xString, double y, float xPx, float yPx, int dataSetIndex, int dataIndex, YAxis.AxisDependency axis) {
        this(Double.NaN, y, xPx, yPx, dataSetIndex, dataIndex, axis);
        this.mXString = xString;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public void setY0(double y0) {
        this.mY0 = y0;
    }

    public float getXPx() {
        return mXPx;
    }

    public float getYPx() {
        return mYPx;
    }

    public float getY0Px() {
        return mY0Px;
    }

    /**
     * Stays 0 unless set after construction, since no constructor assigns it.
     */
    public void setY0Px(float y0Px) {
        this.mY0Px = y0Px;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public YAxis.AxisDependency getAxis() {
        return axis;
    }
}
