package com.zoho.charts.plot.plotdata;

/**
 * Options of the plots drawn against x and y axes.
 */
public abstract class AxisChartPlotOption extends IPlotOptions {
}
