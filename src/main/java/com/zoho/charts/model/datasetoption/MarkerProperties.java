/*
 * Holds a marker's look, defaulting to a grey, fully opaque, filled 8 dp circle with a stroke
 * width of 1. Getters return the stored objects, so changing the FSize from getSize alters this
 * marker. setSize keeps the caller's FSize, which several markers may then share.
 */
package com.zoho.charts.model.datasetoption;

import android.graphics.Color;
import android.graphics.Paint;

import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.MarkerShape;

/**
 * How markers (points of a line or scatter, legend forms) look: type, size, fill and stroke.
 */
public class MarkerProperties {

    private MarkerShape.MarkerType type = MarkerShape.MarkerType.CIRCLE;
    /**
     * Both sides are converted from dp when the object is made, so the stored size is in pixels.
     */
    private FSize size = new FSize(Utils.convertDpToPixel(8f), Utils.convertDpToPixel(8f));
    private int fillColor = Color.GRAY;
    /**
     * Alphas run from 0, transparent, to 255, opaque, as for Paint.
     */
    private int fillAlpha = 255;
    private int strokeColor = Color.GRAY;
    private int strokeAlpha = 255;
    /**
     * Stored as a whole number, so fractional widths cannot be set.
     */
    private int strokeWidth = 1;
    /**
     * FILL paints only the inside, STROKE only the outline, and FILL_AND_STROKE both.
     */
    private Paint.Style style = Paint.Style.FILL;
    private float[] lineDashIntervals = null;
    private float lineDashPhase = 0f;
    private IMarkerShapeRenderer customMarkerRenderer = null;

    public MarkerShape.MarkerType getType() {
        return type;
    }

    public void setType(MarkerShape.MarkerType type) {
        this.type = type;
    }

    public FSize getSize() {
        return size;
    }

    public void setSize(FSize size) {
        this.size = size;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public void setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public Paint.Style getStyle() {
        return style;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public float[] getLineDashIntervals() {
        return lineDashIntervals;
    }

    public float getLineDashPhase() {
        return lineDashPhase;
    }

    public IMarkerShapeRenderer getCustomMarkerRenderer() {
        return customMarkerRenderer;
    }

    public void setCustomMarkerRenderer(IMarkerShapeRenderer customMarkerRenderer) {
        this.customMarkerRenderer = customMarkerRenderer;
    }
}
