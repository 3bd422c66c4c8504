/*
 * Draws a custom needle marker: a four-point outline that runs from the center out to one bound
 * width along the x axis. The outline is turned about the center by the rotation angle, then
 * filled, stroked or both, according to the marker's style.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.utils.FSize;

public class NeedleMarker implements IMarkerShapeRenderer {

    private static final Path NEEDLE_PATH = new Path();

    @Override
    public void drawMarker(MarkerShape markerShape, Canvas canvas, Paint paint) {
        NEEDLE_PATH.reset();

        FSize markerSize = markerShape.getBoundSize();
        float quarterWidth = markerSize.width * 0.1f;

        float centerX = markerShape.getX();
        float centerY = markerShape.getY();

        // For center (0, 0), width 20 and height 10 the points are (0, 0), (2, -5), (20, 0) and
        // (2, 5).
        NEEDLE_PATH.moveTo(centerX, centerY);
        NEEDLE_PATH.lineTo(centerX + quarterWidth, centerY - (markerSize.height / 2));
        NEEDLE_PATH.lineTo(centerX + markerSize.width, centerY);
        NEEDLE_PATH.lineTo(centerX + quarterWidth, centerY + (markerSize.height / 2));
        NEEDLE_PATH.close();

        canvas.save();
        canvas.rotate(markerShape.getRotationAngle(), centerX, centerY);

        Paint.Style style = markerShape.getStyle();
        if (style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(NEEDLE_PATH, paint);
        }

        // The stroke pass takes its width, color and alpha from the marker's stroke settings,
        // while the fill pass uses the paint as it was passed in.
        if (style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(markerShape.getStrokeWidth());
            paint.setColor(markerShape.getStrokeColor());
            paint.setAlpha(markerShape.getStrokeAlpha());

            canvas.drawPath(NEEDLE_PATH, paint);
        }

        canvas.restore();
    }
}
