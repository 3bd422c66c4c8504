package com.zoho.charts.plot.plotdata;

import android.graphics.Color;

/**
 * Range bar options plus the styling of a median line.
 */
public class BoxPlotOptions extends BarRangePlotOption {

    /**
     * show median value.
     */
    public boolean isMedianEnabled = true;

    /**
     * set the median value show on chart
     */
    public boolean drawMedianValueEnabled = true;

    /**
     * set the median line color. Default is black.
     */
    public int medianColor = Color.BLACK;

    /**
     * set the median line stroke width. Default is 1px.
     */
    public int medianStrokeWidth = 1;

}
