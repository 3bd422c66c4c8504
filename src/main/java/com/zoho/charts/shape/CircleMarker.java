/*
 * Draws a marker shape as an ellipse using a static scratch RectF, so all calls share that
 * rectangle. Style, stroke width, color, alpha and any dash effect are set on the caller's paint
 * and stay on it after the call.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleMarker {

    private static final RectF OVAL = new RectF();

    /**
     * Draws an ellipse filling the marker's bounds, centred on its point: filled, outlined with
     * the stroke color, or both, as the shape's style says.
     */
    public static void drawMarker(MarkerShape shape, Canvas canvas, Paint paint) {
        float halfWidth = shape.getBoundSize().width / 2.0f;
        float halfHeight = shape.getBoundSize().height / 2.0f;
        // A point at (50, 40) with bounds 20 by 10 gives the oval from (40, 35) to (60, 45).
        OVAL.set(shape.getX() - halfWidth, shape.getY() - halfHeight, shape.getX() + halfWidth, shape.getY() + halfHeight);

        Paint.Style style = shape.getStyle();
        if ((shape.getLineDashIntervals() != null)
                && (shape.getLineDashIntervals().length > 0)) {
            paint.setPathEffect(new DashPathEffect(
                    shape.getLineDashIntervals(), shape.getLineDashPhase()));
        }
        if (style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.FILL);
            // The fill uses whatever color the paint already has; only the stroke sets its own
            // color.
            canvas.drawOval(OVAL, paint);
        }
        if (style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(shape.getStrokeWidth());
            paint.setColor(shape.getStrokeColor());
            paint.setAlpha(shape.getStrokeAlpha());
            canvas.drawOval(OVAL, paint);
        }
    }
}
