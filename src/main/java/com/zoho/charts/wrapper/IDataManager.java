/*
 * A chart's data manager: the chart it works on and the page or script URLs it needs loaded.
 */
package com.zoho.charts.wrapper;

import com.zoho.charts.plot.charts.ZChart;

import java.util.ArrayList;

/**
 * Prepares the data of a chart laid out by a web page, and names the page and scripts it needs.
 */
public interface IDataManager {

    ZChart getChart();

    ArrayList<String> getJsFilesToBeLoaded();
}
