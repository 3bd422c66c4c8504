package com.zoho.charts.shape;

public class ScatterPlotObject {
}
