/*
 * Finds what a touch hits on a dial chart. It looks up the chart's dial plot object and passes the
 * dial series' shapes to the shared shape search, returning null when the object or its series is
 * missing.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.DialPlotObject;

/** Finds the dial value under a touch. */
public class DialHighlighter extends ShapeListHighlighter {

    public DialHighlighter(ZChart chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        DialPlotObject plotObject = (DialPlotObject) mChart.getPlotObjects().get(ZChart.ChartType.DIAL);
        return plotObject == null || plotObject.getDialSeries() == null ? null : highlightIn(plotObject.getDialSeries().getShapeList(), x, y);
    }
}
