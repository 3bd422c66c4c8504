/*
 * Draws a caller-built Path directly, without a renderer, picking stroke or fill colors by style,
 * and reports the path's bounds. The Path is held by reference, so changes made to it after
 * setPath show on the next draw.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

/**
 * A ready-made path drawn with the shape's paint: grid lines, axis lines, highlight outlines.
 */
public class SimplePathShape extends AbstractShape {

    private Path path = new Path();
    private PathEffect pathEffect = null;
    /**
     * Reused by getBound, so every call returns this same object, overwritten each time; copy it
     * to keep a value.
     */
    private final RectF bound = new RectF();

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isEnabled()) {
            return;
        }
        // Reset first so nothing from the previously drawn shape carries over.
        paint.reset();
        paint.setAntiAlias(isAntiAlias);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        // Only STROKE uses the stroke color; FILL and FILL_AND_STROKE both take the fill color and
        // alpha.
        if (style == Paint.Style.STROKE) {
            paint.setColor(strokeColor);
            // Alpha is set after the color because setColor also replaces the paint's alpha with
            // the color's own.
            paint.setAlpha(strokeAlpha);
        } else {
            paint.setColor(color);
            paint.setAlpha(alpha);
        }
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);
        // Cleared so the effect does not reach the sub shapes or later shapes.
        paint.setPathEffect(null);
        if (subShapes != null) {
            for (IShape subShape : subShapes) {
                subShape.draw(canvas, paint);
            }
        }
    }

    @Override
    public RectF getBound() {
        path.computeBounds(bound, true);
        return bound;
    }
}
