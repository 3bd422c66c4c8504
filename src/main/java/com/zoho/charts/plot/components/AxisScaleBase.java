/*
 * Base for axis scales: fills an axis with tick values for a range and measures its labels' space.
 */
package com.zoho.charts.plot.components;

import com.zoho.charts.plot.charts.ZChart;

/**
 * The scale of an axis: it works out the axis' tick values from its range, and the size its labels
 * take.
 */
public abstract class AxisScaleBase {

    public abstract void computeAxisValues(double min, double max, AxisBase axis);

    public abstract void computeSize(ZChart chart, AxisBase axis, float availableWidth, float availableHeight);
}
