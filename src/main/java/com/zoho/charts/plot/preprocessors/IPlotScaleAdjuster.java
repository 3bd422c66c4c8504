/*
 * Holds one pass of scale and padding results. A subclass computes them in
 * prepareViewportAdjustmentProperties and stores them with the setters, and the caller reads them
 * back with the getters. Y padding is kept per axis index in two maps, and an index with no entry
 * reads as 0. Subclasses should call resetValues at the start of each pass, or entries from an
 * earlier pass remain for axes not written this time.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.plot.charts.ZChart;

import java.util.HashMap;

/**
 * A step that works out, before the shapes are made, how far the plot must be zoomed (scale) and
 * padded (pad values, in axis units) so that its shapes fit: the x axis and each y axis by index.
 */
public abstract class IPlotScaleAdjuster {

    /**
     * 1 means no zoom on that axis.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private double xMinPadVal = 0d;
    private double xMaxPadVal = 0d;
    /**
     * Keyed by y axis index; each axis has its own entry.
     */
    private final HashMap<Integer, Double> yMinPadVal = new HashMap<>();
    private final HashMap<Integer, Double> yMaxPadVal = new HashMap<>();

    /**
     * Called once per pass with the chart and its total x scale; the results go into the setters
     * rather than a return value.
     */
    public abstract void prepareViewportAdjustmentProperties(ZChart chart, float totalScaleX);

    /**
     * Clears what the previous pass worked out.
     */
    public void resetValues() {
        scaleX = 1f;
        scaleY = 1f;
        xMinPadVal = 0d;
        xMaxPadVal = 0d;
        // The maps are cleared rather than replaced, because the fields are final.
        yMinPadVal.clear();
        yMaxPadVal.clear();
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public double getxMinPadVal() {
        return xMinPadVal;
    }

    public void setxMinPadVal(double xMinPadVal) {
        this.xMinPadVal = xMinPadVal;
    }

    public double getxMaxPadVal() {
        return xMaxPadVal;
    }

    public void setxMaxPadVal(double xMaxPadVal) {
        this.xMaxPadVal = xMaxPadVal;
    }

    public double getYMinPadVal(int axisIndex) {
        Double value = yMinPadVal.get(axisIndex);
        // An index never set gives 0 instead of unboxing null, which would throw.
        return value == null ? 0d : value;
    }

    public void setYMinPadVal(int axisIndex, double value) {
        // Writing an index again overwrites its earlier value.
        yMinPadVal.put(axisIndex, value);
    }

    public double getYMaxPadVal(int axisIndex) {
        Double value = yMaxPadVal.get(axisIndex);
        return value == null ? 0d : value;
    }

    public void setYMaxPadVal(int axisIndex, double value) {
        yMaxPadVal.put(axisIndex, value);
    }
}
