package com.zoho.charts.model.datasetoption;

/**
 * Options of a bubble data set: how its bubbles look (their size comes from the data).
 */
public class BubbleDataSetOption extends AxisChartDataSetOption {
}
