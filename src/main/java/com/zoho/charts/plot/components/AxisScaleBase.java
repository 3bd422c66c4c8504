package com.zoho.charts.plot.components;

public abstract class AxisScaleBase {
}
