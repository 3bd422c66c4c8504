/*
 * Heat map cell settings. fBarSize 1 fills the whole category slot and 0.5 fills half. The minimum
 * sizes of 0 set no floor, and a sizeIndex of -1 means no entry value sizes the cells.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the heat map: cell size (fraction of a category slot), minimum cell size in pixels,
 * and the entry value that sizes the cells (-1 for none).
 */
public class HeatMapPlotOption extends AxisChartPlotOption {

    public float fBarSize = 1f;
    public float minWidPx = 0;
    public float minHeightPx = 0;
    public int sizeIndex = -1;
    public boolean truncateLongDataLabels = true;
}
