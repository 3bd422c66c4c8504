/*
 * Lets an axis use custom ticks: for a numeric or a category value it gives the shape placed at a
 * point and the size that tick takes.
 */
package com.zoho.charts.plot.components;

import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.shape.IShape;

/**
 * Gives custom tick labels of an axis: the shape drawn for a value at a position, and its size.
 */
public interface ITickProvider {

    IShape getTickShapeForData(AxisBase axis, double value, float x, float y);

    IShape getTickShapeForData(AxisBase axis, String value, float x, float y);

    FSize getTickSizeForData(AxisBase axis, double value);

    FSize getTickSizeForData(AxisBase axis, String value);
}
