package com.zoho.charts.plot.plotdata;

public class ScatterPlotOption {
}
