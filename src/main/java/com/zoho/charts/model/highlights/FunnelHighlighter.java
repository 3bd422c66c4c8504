/*
 * Finds what a touch hits on a funnel chart. It fetches the registered funnel plot object and
 * passes its series' shape list to the shared search; a missing object or series gives null.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.FunnelPlotObject;

/** Finds the funnel slice under a touch. */
public class FunnelHighlighter extends ShapeListHighlighter {

    public FunnelHighlighter(ZChart chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        FunnelPlotObject plotObject = (FunnelPlotObject) mChart.getPlotObjects().get(ZChart.ChartType.FUNNEL);
        return plotObject == null || plotObject.getFunnelSeries() == null ? null : highlightIn(plotObject.getFunnelSeries().getShapeList(), x, y);
    }
}
