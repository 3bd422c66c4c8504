/*
 * Base of the axis plot options. With the Float.MAX_VALUE default there is no zoom width limit
 * until a plot sets one.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the plots drawn against x and y axes: the widest, in pixels, that zooming may make a
 * shape's slot.
 */
public abstract class AxisChartPlotOption extends IPlotOptions {

    public float maxWidthZoomRestrictionPixel = Float.MAX_VALUE;
}
