/*
 * Bubble plot settings. The field initializers run convertDpToPixel on 5 and 40 when the object is
 * made, and long data labels are off by default.
 */
package com.zoho.charts.plot.plotdata;

import com.zoho.charts.plot.utils.Utils;

/**
 * Options of the bubble plot: the pixel range the bubble sizes map to.
 */
public class BubblePlotOptions extends AxisChartPlotOption {

    public float minimumShapeSizeInPixel = Utils.convertDpToPixel(5f);
    public float maximumShapeSizeInPixel = Utils.convertDpToPixel(40f);
    public boolean showLongDataLabels = false;

    /**
     * Index of the entry value that gives the bubble size.
     */
    public int sizeIndex = 0;
}
