/*
 * Declares the callback that paints a custom-form marker shape onto a canvas with a given paint.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.shape.MarkerShape;

/**
 * Draws a marker of a custom form.
 */
public interface IMarkerShapeRenderer {
    void drawMarker(MarkerShape shape, Canvas canvas, Paint paint);
}
