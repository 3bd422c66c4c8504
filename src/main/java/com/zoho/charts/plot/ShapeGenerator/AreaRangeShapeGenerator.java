/*
 * Builds area range shapes by reusing the line generator's series for the AREA_RANGE type and
 * storing it on the plot object. The area range plot object must already be registered on the
 * chart.
 */
package com.zoho.charts.plot.ShapeGenerator;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.AreaRangePlotObject;

/**
 * Makes the area range plot's shapes: the line generator draws the band between each entry's two
 * y values.
 */
public class AreaRangeShapeGenerator {

    public static void generatePlotShapes(ZChart chart) {
        AreaRangePlotObject plotObject = (AreaRangePlotObject) chart.getPlotObjects().get(ZChart.ChartType.AREA_RANGE);
        plotObject.setAreaRangeSeries(LineShapeGenerator.generatePlotSeries(chart, ZChart.ChartType.AREA_RANGE));
    }
}
