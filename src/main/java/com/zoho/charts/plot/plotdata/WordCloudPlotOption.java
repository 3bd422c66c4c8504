/*
 * Word sizes range from 10 to 100 percent, paddings are in dp, and a rotation of 0 leaves words
 * unrotated.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the word cloud layout: word sizes (percent), paddings (dp) and word rotation.
 */
public class WordCloudPlotOption extends IPlotOptions {

    public float minSizePercentage = 10f;
    public float maxSizePercentage = 100f;
    public float interPaddingInDp = 2f;
    public float outerPaddingInDp = 0f;
    public float rotation = 0f;
}
