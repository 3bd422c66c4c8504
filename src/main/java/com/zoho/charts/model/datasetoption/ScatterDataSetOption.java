package com.zoho.charts.model.datasetoption;

/**
 * Options of a scatter data set: how its markers look.
 */
public class ScatterDataSetOption extends AxisChartDataSetOption {
}
