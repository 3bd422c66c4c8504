package com.zoho.charts.plot.preprocessors;

public class PiePlotScaleAdjuster {
}
