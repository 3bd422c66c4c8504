/*
 * A two-point line shape whose drawing is handed to a shared line renderer, which reads the end
 * points and the optional path effect back through the getters. Its bound is the axis-aligned box
 * spanned by the two points.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.Renderer.RendererUtils;

/**
 * A straight line from (startX, startY) to (endX, endY): axis lines, limit lines, medians.
 */
public class LineShape extends AbstractShape {

    /**
     * Shared renderer instance taken from RendererUtils; subclasses that call super.draw also draw
     * their line through it.
     */
    private IShapeRenderer renderer = RendererUtils.LINE_SHAPE_RENDERER;

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Null means a solid line; an effect set here is applied only while this line is drawn, since
     * the renderer clears it afterwards.
     */
    private PathEffect pathEffect = null;

    public LineShape() {
        // A line has no area to fill, so new lines start in stroke style.
        style = Paint.Style.STROKE;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        renderer.render(this, canvas, paint);
    }

    @Override
    public RectF getBound() {
        // Min and max order the corners whatever the drawing direction: start (30,10) and end
        // (10,40) give RectF(10,10,30,40); a horizontal line gives zero height. A new RectF is
        // made on each call.
        return new RectF(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY));
    }
}
