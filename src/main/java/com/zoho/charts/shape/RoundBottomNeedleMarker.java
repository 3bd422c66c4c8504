/*
 * Draws a needle marker: a small circle around the shape's point, opened toward the tip and joined
 * to a point 0.8 bound widths along the positive x axis. The whole path is rotated about the point
 * by the shape's rotation angle.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.utils.FSize;

public class RoundBottomNeedleMarker implements IMarkerShapeRenderer {

    private static final Path NEEDLE_PATH = new Path();

    @Override
    public void drawMarker(MarkerShape shape, Canvas canvas, Paint paint) {

        NEEDLE_PATH.reset();

        RectF arcRect = new RectF();
        FSize shapeSize = shape.getBoundSize();
        // The circle's radius is 7.5% of the bound width, so a 40 px wide bound gives r = 3 and
        // puts the tip 32 px from the centre.
        float r = shapeSize.width * 0.075f;
        float x = shape.getX();
        float y = shape.getY();
        arcRect.set(x - r, y - r, x + r, y + r);
        NEEDLE_PATH.moveTo(x, y);
        // The 300-degree sweep starting at 30 degrees leaves a 60-degree gap facing the tip;
        // lineTo and close join both ends of the gap to the tip.
        NEEDLE_PATH.addArc(arcRect, 30, 300);
        NEEDLE_PATH.lineTo(x + (shapeSize.width * 0.8f), y);
        NEEDLE_PATH.close();
        // save and restore keep the rotation from affecting later drawing on the canvas.
        canvas.save();
        canvas.rotate(shape.getRotationAngle(), x, y);
        int fillColor = paint.getColor();
        Paint.Style style = paint.getStyle();
        if (style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(NEEDLE_PATH, paint);
        }
        // The stroke pass leaves the passed paint in STROKE style, with the shape's stroke colour,
        // alpha and width set.
        if (style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(shape.getStrokeWidth());
            paint.setColor(shape.getStrokeColor());
            paint.setAlpha(shape.getStrokeAlpha());
            canvas.drawPath(NEEDLE_PATH, paint);
        }
        canvas.restore();

    }
}
