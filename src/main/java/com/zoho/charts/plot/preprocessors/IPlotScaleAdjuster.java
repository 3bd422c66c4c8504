package com.zoho.charts.plot.preprocessors;

public abstract class IPlotScaleAdjuster {
}
