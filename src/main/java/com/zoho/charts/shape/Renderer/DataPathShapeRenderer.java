/*
 * Turns a DataPathShape's ordered path pieces into one Path and draws it with the shape's paint
 * settings, an optional path effect and an optional gradient, then draws the sub shapes over it. A
 * disabled shape draws nothing, sub shapes included.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;

class DataPathShapeRenderer implements IShapeRenderer {

    /**
     * One Path kept for every render and reset before each rebuild, so a renderer instance must
     * not draw two shapes at once.
     */
    private final Path path = new Path();

    @Override
    public void render(IShape shape, Canvas canvas, Paint paint) {
        DataPathShape pathShape = (DataPathShape) shape;
        if (!pathShape.isEnabled()) {
            return;
        }
        // Reset first so settings left by the previous shape do not carry into this one.
        paint.reset();
        RendererUtils.preparePaint(pathShape, paint);
        paint.setPathEffect(pathShape.getPathEffect());
        path.reset();
        // Pieces are applied in list order, which becomes the order of the outline.
        for (DataPathShape.PathObject pathObject : pathShape.listOfPath) {
            pathObject.apply(path);
        }
        // The gradient is built over the shape's bound with its color; an empty path gets none.
        if (pathShape.getGradient() != null && !pathShape.listOfPath.isEmpty()) {
            paint.setShader(pathShape.getGradient().applyGradient(pathShape.getBound(), pathShape.getColor()));
        }
        canvas.drawPath(path, paint);
        // Shader and effect are cleared so the shared paint is plain again for sub shapes and
        // later shapes.
        paint.setShader(null);
        paint.setPathEffect(null);
        if (pathShape.getSubShapes() != null) {
            for (IShape subShape : pathShape.getSubShapes()) {
                subShape.draw(canvas, paint);
            }
        }
    }
}
