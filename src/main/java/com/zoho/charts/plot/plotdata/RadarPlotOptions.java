/*
 * Adds a stacking flag to the polar settings; it is off by default.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the radar plot.
 */
public class RadarPlotOptions extends PolarPlotBase {

    public boolean isStack = false;
}
