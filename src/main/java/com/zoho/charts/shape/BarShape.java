/*
 * Describes a rectangular bar by an anchor point (x, y) and a signed width and height, so a bar
 * can extend left or upward from its anchor. Drawing goes to a replaceable renderer. getBound
 * normalizes the signed extents into a RectF with left ≤ right and top ≤ bottom, and contains uses
 * that rectangle for hit testing.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.Renderer.RendererUtils;

import java.util.List;

public class BarShape extends AbstractShape {

    private IShapeRenderer renderer = RendererUtils.BAR_SHAPE_RENDERER;
    /**
     * Only stored and returned here; nothing in this class draws or reads it.
     */
    private List<BarShape> levelMarkerShapes;
    float x;
    float y;
    float height;
    float width;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float centerX() {
        // The midpoint of x and x + width, so a negative width still yields the true center. For
        // example, x 10 with width -20 gives 0.
        return (this.x + (this.x + this.width)) / 2.0f;
    }

    public float centerY() {
        return (this.y + (this.y + this.height)) / 2.0f;
    }

    @Override
    public boolean contains(float x, float y) {
        // RectF.contains is half-open and returns false for an empty rectangle, so a bar of zero
        // width or height never reports a hit.
        return getBound().contains(x, y);
    }

    public void setLevelMarkerShapes(List<BarShape> levelMarkerShapes) {
        this.levelMarkerShapes = levelMarkerShapes;
    }

    public List<BarShape> getLevelMarkerShapes() {
        return levelMarkerShapes;
    }

    public IShapeRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(IShapeRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        renderer.render(this, canvas, paint);
    }

    @Override
    public RectF getBound() {
        RectF rect = null;
        // Example: x 10, y 50, width 20 and height -30 take the height-only branch below and yield
        // left 10, top 20, right 30, bottom 50.
        if (this.height < 0.0f && this.width < 0.0f) {
            float left = this.x + this.width;
            float top = this.y + this.height;
            rect = new RectF(left, top, this.x, this.y);
        } else if (this.height >= 0.0f && this.width >= 0.0f) {
            float right = this.x + this.width;
            float bottom = this.y + this.height;
            rect = new RectF(this.x, this.y, right, bottom);
        } else if (this.width < 0.0f) {
            float left = this.x + this.width;
            float bottom = this.y + this.height;
            rect = new RectF(left, this.y, this.x, bottom);
        } else if (this.height < 0.0f) {
            float top = this.y + this.height;
            float right = this.x + this.width;
            rect = new RectF(this.x, top, right, this.y);
        } else {
            // Reached only when width or height is NaN, since the branches above cover every other
            // sign combination. It produces an empty rectangle at (x, y).
            rect = new RectF(this.x, this.y, this.x, this.y);
        }

        return rect;
    }
}
