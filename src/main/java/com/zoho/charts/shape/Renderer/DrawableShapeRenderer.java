/*
 * Renderer for shapes whose visible form is just their bound rectangle.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;

/**
 * Fills the shape's bounds with its paint, then draws its sub shapes.
 */
class DrawableShapeRenderer implements IShapeRenderer {

    @Override
    public void render(IShape shape, Canvas canvas, Paint paint) {
        if (!shape.isEnabled()) {
            return;
        }
        paint.reset();
        // The shape must be an AbstractShape for this cast.
        RendererUtils.preparePaint((AbstractShape) shape, paint);
        RectF bound = shape.getBound();
        // A null bound skips the rectangle, but the sub shapes are still drawn.
        if (bound != null) {
            canvas.drawRect(bound, paint);
        }
        if (shape.getSubShapes() != null) {
            for (IShape subShape : shape.getSubShapes()) {
                subShape.draw(canvas, paint);
            }
        }
    }
}
