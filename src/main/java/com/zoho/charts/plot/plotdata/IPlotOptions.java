package com.zoho.charts.plot.plotdata;

public abstract class IPlotOptions {
}
