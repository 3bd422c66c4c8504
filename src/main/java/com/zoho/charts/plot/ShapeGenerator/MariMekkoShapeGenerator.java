/*
 * Fills the marimekko plot object with the series the bar shape generator builds for the marimekko
 * type, so marimekko shapes reuse the bar layout.
 */
package com.zoho.charts.plot.ShapeGenerator;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.MariMekkoPlotObject;

/**
 * Makes the marimekko chart's shapes: stacked bars whose widths come from the column sizes.
 */
public class MariMekkoShapeGenerator {

    public static void generatePlotShapes(ZChart chart) {
        MariMekkoPlotObject plotObject = (MariMekkoPlotObject) chart.getPlotObjects().get(ZChart.ChartType.MARIMEKKO);
        // A marimekko plot object must already be registered in the chart's plot objects.
        plotObject.setMariMekkoSeries(BarShapeGenerator.generatePlotSeries(chart, ZChart.ChartType.MARIMEKKO));
    }
}
