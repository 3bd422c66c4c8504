/*
 * Holds one shared renderer instance per shape kind, for shapes to point at. It also has the
 * common step that copies a shape's colour, width, alpha, style and anti-alias flag onto a paint.
 */
package com.zoho.charts.shape.Renderer;

import android.graphics.Paint;

import com.zoho.charts.shape.AbstractShape;

public class RendererUtils {

    public static final IShapeRenderer BAR_SHAPE_RENDERER = new BarShapeRenderer();
    public static final IShapeRenderer ARC_SHAPE_RENDERER = new ArcShapeRenderer();
    public static final IShapeRenderer DATA_PATH_SHAPE_RENDERER = new DataPathShapeRenderer();
    public static final IShapeRenderer DRAWABLE_SHAPE_RENDERER = new DrawableShapeRenderer();
    public static final IShapeRenderer LINE_SHAPE_RENDERER = new LineShapeRenderer();
    public static final IShapeRenderer TEXT_SHAPE_RENDERER = new TextShapeRenderer();

    static void preparePaint(AbstractShape shape, Paint paint) {
        paint.setAntiAlias(shape.isAntiAlias());
        paint.setColor(shape.getColor());
        paint.setStrokeWidth(shape.getStrokeWidth());
        // Set after the colour, because setColor also replaces the alpha.
        paint.setAlpha(shape.getAlpha());
        paint.setStyle(shape.getStyle());
    }
}
