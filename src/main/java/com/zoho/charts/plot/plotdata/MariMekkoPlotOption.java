/*
 * Builds on the bar options; sizeIndex 0 takes each column's width from the first entry value.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the marimekko chart: the entry value that gives each column's width.
 */
public class MariMekkoPlotOption extends BarPlotOptions {

    public int sizeIndex = 0;
}
