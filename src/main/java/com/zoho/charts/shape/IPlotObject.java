/*
 * Common contract letting the chart draw any plot type and find the shape behind a data object the
 * same way.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The shapes of one plot type, drawn together; finds the shape drawn for a data object.
 */
public interface IPlotObject {

    void draw(Canvas canvas, Paint paint);

    IShape getShapeForObject(Object object);
}
