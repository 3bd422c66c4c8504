/*
 * Draws a bar shape as an axis-aligned rectangle. Any level marker shapes are drawn first, then
 * the bar is filled and/or stroked, then its sub shapes are drawn on top. An optional gradient is
 * set as the shader, sized to the bar's bound.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.model.Gradient.Gradient;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;

import java.util.List;

class BarShapeRenderer implements IShapeRenderer {

    @Override
    public void render(IShape shape, Canvas canvas, Paint paint) {

        final BarShape barShape = (BarShape) shape;
        final Gradient gradient = barShape.getGradient();

        // A disabled bar also hides its level markers and sub shapes.
        if(!barShape.isEnabled())
            return;

        List<BarShape> barShapes = barShape.getLevelMarkerShapes();

        if(barShapes != null && !barShapes.isEmpty()) {
            // Markers are drawn before the paint is reset, so anything they leave on the paint is
            // cleared before the bar is drawn.
            for(BarShape levelMarkerShape : barShapes)
                levelMarkerShape.draw(canvas, paint);
        }

        paint.reset();

        if(gradient != null) {
            // The shader is set before preparePaint, which sets colour, width, alpha and style but
            // not the shader, so the gradient survives.
            paint.setShader(gradient.applyGradient(barShape.getBound(), barShape.getColor()));
        }

        RendererUtils.preparePaint(barShape,paint);

        if (barShape.getStyle() == Paint.Style.FILL || barShape.getStyle() == Paint.Style.FILL_AND_STROKE) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(barShape.getX(), barShape.getY(), barShape.getX() + barShape.getWidth(), barShape.getY() + barShape.getHeight(), paint);
        }
        if (barShape.getStyle() == Paint.Style.FILL_AND_STROKE || barShape.getStyle() == Paint.Style.STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            // The shader is not cleared here, so with a gradient the outline is drawn through it.
            paint.setColor(barShape.getStrokeColor());
            paint.setAlpha(barShape.getStrokeAlpha());
            canvas.drawRect(barShape.getX(), barShape.getY(), barShape.getX() + barShape.getWidth(), barShape.getY() + barShape.getHeight(), paint);
        }

        if(barShape.getSubShapes() != null) {
            for (IShape subShape : barShape.getSubShapes()) {
                subShape.draw(canvas, paint);
            }
        }
    }
}
