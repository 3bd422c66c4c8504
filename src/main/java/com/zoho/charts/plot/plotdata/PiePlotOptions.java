/*
 * Pie settings with public fields and setters side by side. setCenterText replaces null with an
 * empty string, but a direct write to mCenterText skips that guard. The ring and center circle
 * colors are private and have getters only. The two angle arrays start empty and hold one entry
 * per slot once worked out.
 */
package com.zoho.charts.plot.plotdata;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;

/**
 * Options of the pie chart: the hole, the center text, the rings, the slice labels and the angles
 * of the slices (worked out from the data before the shapes are made).
 */
public class PiePlotOptions extends PolarPlotBase {

    /**
     * Where a slice's label (x) or value (y) is drawn.
     */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    public boolean mDrawHole = true;

    /**
     * Radius of the hole as a fraction of the pie's radius.
     */
    public float mHoleRadiusPercent = 0.5f;

    public boolean mDrawCenterText = true;

    public CharSequence mCenterText = "";

    public int centerTextColor = Color.BLACK;

    /**
     * Whole dp; a fractional size cannot be stored here.
     */
    public int centerTextSizeInDp = 12;

    public Typeface centerTextFont = Typeface.DEFAULT;

    /**
     * Width of a spanned center text as a fraction of the radius, on each side of the center.
     */
    public float centerSpanTextBoundPercent = 0.5f;

    public Layout.Alignment centerSpanTextAlignment = Layout.Alignment.ALIGN_CENTER;

    public boolean isOuterRingEnabled = true;

    public boolean isInnerRingEnabled = true;

    public boolean isCenterCircleEnabled = true;

    private int ringColor = Color.LTGRAY;

    private int centerCircleColor = Color.WHITE;

    private boolean drawEntryLabel = false;

    public ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;

    public ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    /**
     * Gap in pixels between neighbouring slices; 0 means slices touch.
     */
    public float sliceSpaceInPx = 0f;

    /**
     * Sweep of each slot of the pie data set, in degrees.
     */
    public float[] mDrawAngles = new float[0];

    /**
     * End angle of each slot, measured from the rotation angle, in degrees.
     */
    public float[] mAbsoluteAngles = new float[0];

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        // A null text becomes an empty one, so the getter returns an empty string instead of null
        // after this call.
        mCenterText = text == null ? "" : text;
    }

    public float getmHoleRadiusPercent() {
        return mHoleRadiusPercent;
    }

    public boolean ismDrawHole() {
        return mDrawHole;
    }

    public void setmDrawHole(boolean drawHole) {
        mDrawHole = drawHole;
    }

    public void setOuterRingEnabled(boolean enabled) {
        isOuterRingEnabled = enabled;
    }

    public void setInnerRingEnabled(boolean enabled) {
        isInnerRingEnabled = enabled;
    }

    public void setCenterCircleEnabled(boolean enabled) {
        isCenterCircleEnabled = enabled;
    }

    public int getRingColor() {
        return ringColor;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    public boolean isDrawEntryLabel() {
        return drawEntryLabel;
    }

    public void setDrawEntryLabel(boolean drawEntryLabel) {
        this.drawEntryLabel = drawEntryLabel;
    }

    public void setmXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    public void setmYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }
}
