/*
 * Draws a twelve-vertex star centred on the shape's point, whose vertices alternate between half
 * the bound width and a quarter of it. This gives six long points and six short ones. The path is
 * then filled, stroked or both, according to the shape's style.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class StarMarker {

    private static final Path STAR_PATH = new Path();


    public static void drawMarker(MarkerShape shape, Canvas canvas, Paint paint) {
        STAR_PATH.reset();
        final int NUM_PEAKS = 12;
        // 2π / 12 puts consecutive vertices 30 degrees apart, starting at 30 degrees with a long
        // point.
        float deltaAngle = (float) (Math.PI * 2 / NUM_PEAKS);
        float outerRadius = shape.getBoundSize().width / 2.0f;

        STAR_PATH.moveTo((float) ((outerRadius) * Math.cos(1 * deltaAngle) + shape.getX()),
                (float) ((outerRadius) * Math.sin(1 * deltaAngle) + shape.getY()));
        STAR_PATH.lineTo((float) ((outerRadius) * Math.cos(1 * deltaAngle) + shape.getX()),
                (float) ((outerRadius) * Math.sin(1 * deltaAngle) + shape.getY()));

        // alternate between the full radius and half of it
        for (int i = 2; i <= 12; i++) {
            // An odd i gives (1 + 1) × (w / 2) / 2 = w / 2 and an even i gives w / 4; for a 20 px
            // width the long points reach 10 px and the short ones 5 px, and the last vertex (i =
            // 12, at 0 degrees) is short.
            outerRadius = (((i % 2) + 1) * (shape.getBoundSize().width / 2.0f)) / 2.0f;
            STAR_PATH.lineTo((float) (outerRadius * Math.cos(i * deltaAngle) + shape.getX()),
                    (float) (outerRadius * Math.sin(i * deltaAngle) + shape.getY()));
        }

        STAR_PATH.close();

        Paint.Style style = shape.getStyle();
        // A non-empty dash array installs a dash effect on the passed paint, which stays set after
        // this call.
        if ((shape.getLineDashIntervals() != null)
                && (shape.getLineDashIntervals().length > 0)){
            paint.setPathEffect(new DashPathEffect(
                    shape.getLineDashIntervals(), shape.getLineDashPhase()));
        }
        if (style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(STAR_PATH, paint);
        }
        if (style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE) {
            float strokeWidth = (shape.getBoundSize().width);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(shape.getStrokeWidth());
            paint.setColor(shape.getStrokeColor());
            paint.setAlpha(shape.getStrokeAlpha());
            canvas.drawPath(STAR_PATH, paint);
        }
    }
}
