/*
 * Each pass resets the inherited values, so the funnel keeps scale 1 and zero padding whatever
 * chart and totalScaleX are passed in.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.plot.charts.ZChart;

/**
 * The funnel plot has no axes to pad or zoom: it keeps scale 1 and no padding.
 */
public class FunnelPlotScaleAdjuster extends IPlotScaleAdjuster {

    @Override
    public void prepareViewportAdjustmentProperties(ZChart chart, float totalScaleX) {
        resetValues();
    }
}
