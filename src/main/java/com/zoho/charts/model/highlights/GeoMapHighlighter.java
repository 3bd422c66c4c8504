/*
 * Finds what a touch hits on a map. It reads the plot object stored under the GEO_HEATMAP chart
 * type and searches its series' shapes with the shared routine, returning null when either the
 * object or its series is absent.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.GeoMapPlotObject;

/** Finds the map region under a touch. */
public class GeoMapHighlighter extends ShapeListHighlighter {

    public GeoMapHighlighter(ZChart chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        GeoMapPlotObject plotObject = (GeoMapPlotObject) mChart.getPlotObjects().get(ZChart.ChartType.GEO_HEATMAP);
        return plotObject == null || plotObject.getGeoMapPlotSeries() == null ? null : highlightIn(plotObject.getGeoMapPlotSeries().getShapeList(), x, y);
    }
}
