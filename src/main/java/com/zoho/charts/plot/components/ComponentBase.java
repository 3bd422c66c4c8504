/*
 * Base state for chart components such as axes and limit lines: visibility, label typeface, text
 * size, text color and a mutable label offset. The defaults are enabled, a null typeface, black
 * text and 10 dp text, with all offsets at 0.
 */
package com.zoho.charts.plot.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.zoho.charts.plot.utils.Utils;

/**
 * What every chart component (an axis) shares: whether it is shown, its label font, size and color,
 * and the offsets around its labels.
 */
public abstract class ComponentBase {

    /**
     * Space on each side of a text, in pixels.
     */
    public static class TextOffset {
        public float left;
        public float top;
        public float right;
        public float bottom;

        /**
         * Sets all four sides at once. The offset object is handed out live by getLabelOffset, so
         * callers edit it in place.
         */
        public void set(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    protected boolean mEnabled = true;

    protected Typeface mTypeface = null;

    /**
     * Computed once at construction with Utils.convertDpToPixel, the same conversion
     * SingleChart.init calls after Utils.init.
     */
    protected float mTextSize = Utils.convertDpToPixel(10f);

    protected int mTextColor = Color.BLACK;

    /**
     * Final and returned live, so changes made through getLabelOffset apply to this component.
     */
    protected final TextOffset labelOffset = new TextOffset();

    public ComponentBase() {
    }

    public TextOffset getLabelOffset() {
        return labelOffset;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
