package com.zoho.charts.plot.plotdata;

import android.graphics.Color;
import android.graphics.Typeface;

import com.zoho.charts.plot.formatter.DefaultValueFormatter;
import com.zoho.charts.plot.formatter.ValueFormatter;

/**
 * Holds bar sizing in two forms: pixel limits set by the caller and 0-to-1 fractions of one x
 * unit, which BarPlotScaleAdjuster overwrites from the pixel limits when either barMinWidPx or
 * barMaxWidPx is non-zero.
 */
public class BarPlotOptions extends AxisChartPlotOption {

    /**
     * Set the minimum width of each column, in pixels.
     */
    public float barMinWidPx = 0;

    /**
     * Set the maximum width of each column, in pixels.
     */
    public float barMaxWidPx = 0;

    /**
     * Set the space between two bars in same group, in pixels.
     */
    public float barSpacePx =  0;

    /**
     * Set the space between two groups of bars, in pixels.
     */
    public float groupSpacePx = 0;

    /**
     * 0f -----------barMinWidPx------------------barMaxWidPx------------- 1f
     */
    public float fBarWidth = 0.8f;

    /**
     * 0f --------barMinWidPx----------- barSpacePx -----------barMaxWidPx----------- 1f
     */
    public float fBarSpace = 0.2f;

    /**
     * 0f --------barMinWidPx----------- groupSpacePx -----------barMaxWidPx----------- 1f
     */
    public float fGroupSpace;

    /**
     * Width of the level marker, in pixels.
     */
    public float levelMarkerWidthPixel = 0f;

    /**
     * Width of the level marker. Which is measured between 0 and 1 (0 - minimum width set, 1 - maximum width set).
     */
    public float levelMarkerWidth = 0f;

    /**
     *  Index of the entry value that is used to draw a horizontal line whose width is equal to fBarWidth.
     */
    public int levelMarkerDataIndex = -1;
    /**
     * Index of data for creating target marker for bar chart
     */
    public int targetMarkerDataIndex = -1;

    /**
     * Set the space between two segments of consultive bar in stack, in pixels.
     */
    public float segmentSpacePx = 3f;

    /**
     * Set the space between two Consecutive Elements in stack, in pixels.
     */
    public float stackSpacePx = 0f;

    /**
     * When true, the x padding passed in is kept as is instead of being raised to half a group.
     */
    private boolean restrictViewPortToLevelMarkerWidth = false;

    /**
     * Enabling this field will stack the bar values with another bar.
     */
    public boolean isStack = false;

    /**
     * Set this field to true to display values in percentage in stacked bar charts.
     */
    public boolean isPercentStack = false;

    /**
     * Set whether to show the sum of all the stacked values.
     */
    public boolean showStackSumValue = false;

    /**
     * Set the typeface for the stack sum value.
     */
    public Typeface stackSumValueTypeFace = null;

    /**
     * Set the text color to use for the stack sum value label.
     */
    public int stackSumValueTextColor = Color.BLACK;

    /**
     * Set the text size of the stack sum value, in pixels.
     */
    public int stackSumValueTextSizeInPx = 35;

    /**
     * custom value formatter for Stacked sum label value.
     */
    public ValueFormatter stackSumValueFormatter = new DefaultValueFormatter(1);

    /**
     * When true, highlighting covers the whole bar rather than a single segment.
     */
    private boolean mHighlightFullBarEnabled = false;

    /**
     * if true, value text is drawn above bars instead of centered (inside) (DEFAULT: true)
     */
    private boolean mDrawValueAboveBar = true;

    /**
     * if true, a shadow is drawn behind each bar that indicates the maximum value (DEFAULT: false)
     */
    private boolean mDrawBarShadow = false;

    /**
     * When true, bars are fitted fully within the chart.
     */
    private boolean mFitBars = false;

    public BarPlotOptions() {
    }

    /**
     * Returns true if full bar highlighting is enabled, false if not.
     */
    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    /**
     * Sets whether the full bar is highlighted.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    /**
     * Returns true if drawing values above bar charts is enabled, false if not.
     */
    public boolean isDrawValueAboveBar() {
        return mDrawValueAboveBar;
    }

    /**
     * If set to true, all values are drawn above their bars, instead of below their top.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * Returns true if drawing shadow (maxvalue) for each bar is enabled, false if not.
     */
    public boolean isDrawBarShadow() {
        return mDrawBarShadow;
    }

    /**
     * If set to true, a shadow is drawn behind each bar that indicates the maximum value
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Returns true the BarChart fits bars fully
     */
    public boolean isFitBars() {
        return mFitBars;
    }

    /**
     * Bar chart fit bars fully
     */
    public void setFitBars(boolean enabled) {
        this.mFitBars = enabled;
    }

    /**
     * Read by BarPlotScaleAdjuster: when false, an x padding under 0.5 is raised to 0.5 divided by
     * the number of groups, so edge bars are not clipped; when true the padding is left as given.
     */
    public void setRestrictViewPortToLevelMarkerWidth(boolean restrictViewPortToLevelMarkerWidth) {
        this.restrictViewPortToLevelMarkerWidth = restrictViewPortToLevelMarkerWidth;
    }

    public boolean isRestrictViewPortToLevelMarkerWidth() {
        return restrictViewPortToLevelMarkerWidth;
    }
}
