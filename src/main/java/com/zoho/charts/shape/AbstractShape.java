/*
 * Holds the paint attributes that chart shapes share: fill color and alpha, stroke width, color
 * and alpha, anti-aliasing, paint style and an optional gradient. Before a subclass draws, it
 * pushes part of these onto a Paint. Setting a fill or stroke color also resets the matching alpha
 * from that color's alpha byte. A caller that wants a separate alpha must therefore set it after
 * the color, and copy keeps that order.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.zoho.charts.model.Gradient.Gradient;

public abstract class AbstractShape extends DataAbstractShape {

    protected int  color = Color.GREEN;
    protected Gradient gradient = null;
    protected float strokeWidth = 1f;
    protected int strokeColor = Color.BLACK;
    protected int strokeAlpha = 255;
    protected int alpha = 255;
    protected boolean isAntiAlias = true;
    protected Style style = Style.FILL;

    public void setGradient(Gradient gradient) {
        this.gradient = gradient;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Overwrites any alpha set earlier. For example, setColor(0x80FF0000) leaves alpha at 128.
        setAlpha(Color.alpha(color));
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setStrokeAlpha(Color.alpha(strokeColor));
    }
    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public void setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public boolean isAntiAlias() {
        return isAntiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        isAntiAlias = antiAlias;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Only anti-aliasing, color, stroke width, alpha and style reach the paint here. Stroke
        // color, stroke alpha and gradient are not applied by this method.
        paint.setAntiAlias(isAntiAlias);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // Must follow paint.setColor, because Paint.setColor also replaces the paint's alpha with
        // the color's own. This line then restores the separately stored alpha.
        paint.setAlpha(alpha);
        paint.setStyle(style);
    }

    /**
     * Copies every attribute except the gradient onto the given shape. Alpha is copied after
     * color, and stroke alpha after stroke color, so the color setters' alpha reset does not
     * clobber the copied values.
     */
    protected void copy(AbstractShape abstractShape) {
        abstractShape.setColor(this.getColor());
        abstractShape.setStyle(this.getStyle());
        abstractShape.setAlpha(this.getAlpha());
        abstractShape.setStrokeWidth(this.getStrokeWidth());
        abstractShape.setStrokeColor(this.getStrokeColor());
        abstractShape.setStrokeAlpha(this.getStrokeAlpha());
        abstractShape.setAntiAlias(this.isAntiAlias());
    }

}
