/*
 * Both bounds default to 0, so no size range is set until a caller gives one.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the scatter plot: marker size range in pixels.
 */
public class ScatterPlotOption extends AxisChartPlotOption {

    public float minimumShapeSizeInPixel = 0;
    public float maximumShapeSizeInPixel = 0;
}
