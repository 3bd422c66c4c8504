/*
 * Draws a LineShape's single segment with its paint settings and path effect, then its sub shapes.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;

class LineShapeRenderer implements IShapeRenderer {

    @Override
    public void render(IShape shape, Canvas canvas, Paint paint) {
        // The cast needs a LineShape; WhiskerShape qualifies because it extends LineShape.
        LineShape lineShape = (LineShape) shape;
        if (!lineShape.isEnabled()) {
            return;
        }
        paint.reset();
        RendererUtils.preparePaint(lineShape, paint);
        paint.setPathEffect(lineShape.getPathEffect());
        canvas.drawLine(lineShape.getStartX(), lineShape.getStartY(), lineShape.getEndX(), lineShape.getEndY(), paint);
        // Cleared so the effect does not carry over to sub shapes or to the next shape drawn with
        // this paint.
        paint.setPathEffect(null);
        if (lineShape.getSubShapes() != null) {
            for (IShape subShape : lineShape.getSubShapes()) {
                subShape.draw(canvas, paint);
            }
        }
    }
}
