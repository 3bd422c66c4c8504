/*
 * Holds the line settings as public fields with defaults: linear joins, a 1.5 dp line, no path
 * effect and no fill.
 */
package com.zoho.charts.model.datasetoption;

import android.graphics.PathEffect;

import com.zoho.charts.plot.utils.Utils;

/**
 * Options of a line, area or radar data set: the line, the fill under it and its markers.
 */
public class LineRadarDataSetOption extends AxisChartDataSetOption {

    /**
     * How consecutive points are joined: straight lines, steps, or a monotone cubic curve.
     */
    public enum Mode {
        LINEAR,
        STEPPED,
        MONOTONE
    }

    public Mode mode = Mode.LINEAR;

    /**
     * Converted from dp when the option is made, so the stored width is in pixels.
     */
    public float lineWidth = Utils.convertDpToPixel(1.5f);

    public PathEffect pathEffect = null;

    public boolean drawFilled = false;

    /**
     * An alpha out of 255, so 85 is one third opaque.
     */
    public int areaFllAlpha = 85;

    private boolean drawShapeEnabled = true;

    public boolean isDrawShapeEnabled() {
        return drawShapeEnabled;
    }
}
