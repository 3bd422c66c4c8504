/*
 * Finds what a touch hits on a sankey chart. It takes the registered sankey plot object and runs
 * the shared shape search over its series' shape list, returning null when the plot object or its
 * series is missing.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.SankeyPlotObject;

/** Finds the sankey link under a touch. */
public class SankeyHighlighter extends ShapeListHighlighter {

    public SankeyHighlighter(ZChart chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        SankeyPlotObject plotObject = (SankeyPlotObject) mChart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        return plotObject == null || plotObject.getSankeyPlotSeries() == null ? null : highlightIn(plotObject.getSankeyPlotSeries().getShapeList(), x, y);
    }
}
