/*
 * Plain holder of range slider settings, read through getters. isVertical is also a public field,
 * so the slider can write it directly and isVertical() returns whatever was last written. Sizes
 * are in dp, and the tracker length is a fraction. The label formatter always has a default, while
 * the thumb renderer and the action listener start as null.
 */
package com.zoho.charts.plot.legend;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Settings of the range slider legend: label style, thumb and tracker sizes, orientation, and the
 * listener and formatter it calls.
 */
public class RangeSliderConfig {

    /**
     * Set by the slider from its shape unless the orientation is forced.
     */
    public boolean isVertical = false;
    /**
     * Per the isVertical doc, when this is true the slider leaves isVertical as it was set instead
     * of deriving it from its shape.
     */
    private boolean verticalForced = false;

    private int labelColor = Color.BLACK;
    private Typeface labelFont = Typeface.DEFAULT;
    private float labelSizeInDP = 10f;
    private boolean showMinMaxLabels = true;

    private float thumbWidthDP = 20f;
    private float thumbHeightDP = 20f;
    private float trackerHeightDP = 6f;
    /**
     * Stored as a fraction, not a percent: 0.8 rather than 80.
     */
    private float trackerLengthPercent = 0.8f;

    /**
     * Starts null, so readers of this and of the action listener must check for null.
     */
    private RangeSlider.IThumbRenderer customThumbRenderer = null;
    private RangeSlider.RangeSliderActionListener rangeSliderActionListener = null;
    /**
     * The default ignores valueSet and the slider and returns String.valueOf(obj): 5.0 gives
     * "5.0", and a null value gives "null".
     */
    private RangeSlider.RangeSliderLabelFormatter rangeSliderLabelFormatter = new RangeSlider.RangeSliderLabelFormatter() {
        @Override
        public String format(Object obj, int valueSet, RangeSlider rangeSlider) {
            return String.valueOf(obj);
        }
    };

    public boolean isVertical() {
        return isVertical;
    }

    public boolean isVerticalForced() {
        return verticalForced;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public Typeface getLabelFont() {
        return labelFont;
    }

    public float getLabelSizeInDP() {
        return labelSizeInDP;
    }

    public boolean isShowMinMaxLabels() {
        return showMinMaxLabels;
    }

    public float getThumbWidthDP() {
        return thumbWidthDP;
    }

    public float getThumbHeightDP() {
        return thumbHeightDP;
    }

    public float getTrackerHeightDP() {
        return trackerHeightDP;
    }

    public float getTrackerLengthPercent() {
        return trackerLengthPercent;
    }

    public RangeSlider.IThumbRenderer getCustomThumbRenderer() {
        return customThumbRenderer;
    }

    public RangeSlider.RangeSliderActionListener getRangeSliderActionListener() {
        return rangeSliderActionListener;
    }

    public RangeSlider.RangeSliderLabelFormatter getRangeSliderLabelFormatter() {
        return rangeSliderLabelFormatter;
    }
}
