/*
 * Both flags are off by default: lines are not stacked and areas start from the axis minimum.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the line plot: stacked lines, and areas filled from zero instead of the axis minimum.
 */
public class LinePlotOption extends AxisChartPlotOption {

    public boolean isStack = false;
    public boolean startAreaFromZero = false;
}
