package com.zoho.charts.plot.plotdata;

import android.graphics.Color;

/**
 * Bar options for range bars, with whisker and median values read from the entry at the given data
 * indices; -1 marks an index as not set.
 */
public class BarRangePlotOption extends BarPlotOptions {

    /**
     * Specify the index to access minimum whisker value.
     */
    public int minWhiskersDataIndex = -1;

    /**
     * Specify the index to access maximum whisker value.
     */
    public int maxWhiskersDataIndex = -1;

    /**
     * Show the whiskers.
     */
    public boolean isWhiskersEnabled = true;

    /**
     * Show the whiskers value on chart.
     */
    public boolean drawWhiskersValueEnabled = true;

    /**
     * Specify the whiskers bandwidth. default value is 0.5.
     */
    public float whiskersBandWidth = 0.5f;

    /**
     * Set the border whiskers color.
     */
    public int whiskersColor = Color.BLACK;

    /**
     * Set the border whiskers stroke width. By default, width of whiskers border set to 1.
     */
    public int whiskersStrokeWidth = 1;

    /**
     * Specify the median value index.
     */
    public int medianDataIndex = -1;

    /**
     * Show the difference between minimum and maximum whisker values on chart.
     */
    public boolean isDrawRangeDifferenceValue = false;

    /**
     * define the where the whiskers show in bar
     */
    public ShowType whiskerShowOn = ShowType.EDGES;

    /**
     * Where whiskers are drawn relative to the bar.
     */
    public enum ShowType {
        EDGES,
        OVERLAY
    }
}
