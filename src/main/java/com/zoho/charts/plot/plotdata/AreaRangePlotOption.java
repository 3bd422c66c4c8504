package com.zoho.charts.plot.plotdata;

/**
 * Options of the area range plot.
 */
public class AreaRangePlotOption extends AxisChartPlotOption {
}
