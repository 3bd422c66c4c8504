package com.zoho.charts.plot.plotdata;

import android.graphics.Color;

/**
 * Bar options plus the connector lines, cascade labels and zero line of a waterfall chart.
 */
public class WaterFallPlotOptions extends BarPlotOptions {

    /**
     * To draw horizontal line connect bars
     */
    public boolean isConnectorLineEnabled = true;

    /**
     * Specify the line width of connector line.
     */
    public int connectorLineStrokeWidth = 2;
    /**
     * Specify the color of the connector line. default set to Black.
     */
    public int connectorLineColor = Color.BLACK;

    /**
     * Dataindex of cascade labels data
     */
    public int cascadeCategoriesDataIndex = -1;

    /**
     * To draw zero line in waterfall chart.
     */
    public boolean isZeroLineEnabled = false;
}
