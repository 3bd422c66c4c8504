/*
 * Holds one limit line's settings: the axis value it marks, its label, and how the line, label
 * text and an optional marker are drawn. Only the limit and the label are set at construction. The
 * others keep their defaults: a 2-pixel line, filled and stroked text, a null dash effect, null
 * marker properties and the value text off.
 */
package com.zoho.charts.plot.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.zoho.charts.model.datasetoption.MarkerProperties;

/**
 * A line across the plot at one axis value, with an optional label and marker.
 */
public class LimitLine extends ComponentBase {

    /**
     * The axis value the line sits at, kept as a float even though axis values elsewhere are
     * doubles.
     */
    private float mLimit = 0f;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private Paint.Style mTextStyle = Paint.Style.FILL_AND_STROKE;
    private String mLabel = "";
    private DashPathEffect mDashPathEffect = null;
    private MarkerProperties markerProperties = null;
    private boolean drawLimitValueEnabled = false;

    public LimitLine(float limit, String label) {
        // Both values are stored as given, and the label may be null.
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    /**
     * Line width in pixels.
     */
    public float getLineWidth() {
        return mLineWidth;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }

    public Paint.Style getTextStyle() {
        return mTextStyle;
    }

    public String getLabel() {
        return mLabel;
    }

    public MarkerProperties getMarkerProperties() {
        return markerProperties;
    }

    public boolean isDrawLimitValueEnabled() {
        return drawLimitValueEnabled;
    }
}
