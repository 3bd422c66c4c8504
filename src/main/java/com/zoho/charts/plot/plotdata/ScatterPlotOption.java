package com.zoho.charts.plot.plotdata;

/**
 * Options of the scatter plot: marker size range in pixels and the widest a zoom may make them.
 */
public class ScatterPlotOption extends AxisChartPlotOption {

    public float minimumShapeSizeInPixel = 0;
    public float maximumShapeSizeInPixel = 0;
    public float maxWidthZoomRestrictionPixel = Float.NaN;
}
