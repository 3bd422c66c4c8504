/*
 * Bubble pie settings. The pixel bounds are worked out by convertDpToPixel from 10 and 50 when the
 * option object is created. sizeIndex 0 and pieValIndex 1 point to the first and second entry
 * values.
 */
package com.zoho.charts.plot.plotdata;

import com.zoho.charts.plot.utils.Utils;

/**
 * Options of the bubble pie: which entry values give each bubble's size and slice value, and the
 * pixel range the sizes map to.
 */
public class BubblePiePlotOption extends PolarPlotBase {

    public int sizeIndex = 0;
    public int pieValIndex = 1;
    public float minimumShapeSizeInPixel = Utils.convertDpToPixel(10f);
    public float maximumShapeSizeInPixel = Utils.convertDpToPixel(50f);
}
