/*
 * Holds the y-axis settings (side, label position, zero line, top and bottom space percentages)
 * and turns data extremes into the drawn axis range. calculate derives mAxisMinimum, mAxisMaximum
 * and mAxisRange from the data extremes, the enabled limit lines, the space percentages and the
 * pad values. computeRequiredOffset then reads mAxisRange to pick a tick interval and measure the
 * largest tick, so it must run after calculate. The label width and height offset getters read
 * those measured sizes to reserve room. For ordinal categories, setCurrentAxisCategory keeps the
 * largest tick size across list changes in the previous* fields, and getCurrentAxisMin/Max map the
 * visible content edges back to values while zoomed.
 */
package com.zoho.charts.plot.components;

import android.graphics.Color;
import android.graphics.Paint;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing the y-axis labels settings and its range settings
 */
public class YAxis extends AxisBase {

    /** the side this axis object represents */
    private AxisDependency mAxisDependency;

    private boolean mDrawBottomYLabelEntry = true;
    private boolean mDrawTopYLabelEntry = true;
    protected boolean mDrawZeroLine = false;
    private boolean mUseAutoScaleRestrictionMin = false;
    private boolean mUseAutoScaleRestrictionMax = false;
    protected int mZeroLineColor = Color.GRAY;
    protected float mZeroLineWidth = 1f;
    /**
     * Percentages of the padded range that calculate adds below and above the data. With the
     * default 10 on data from 0 to 50, the range is 50, so the axis runs from -5 to 55 before
     * minPadVal and maxPadVal are applied.
     */
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    /**
     * These four fields record which category produced the current maximum tick size, so that
     * setCurrentAxisCategory can tell whether that size still holds after the category list
     * changes. An empty string means no category is recorded, and these fields are reset to it
     * whenever the recorded category drops out of the list.
     */
    private String previousLongestLabelForOrdinal = "";
    private String previousLongestLabelForOrdinalUnFormatted = "";
    private String previousMaxWidthLabelForOrdinalUnFormatted = "";
    private String previousMaxHeightLabelForOrdinalUnFormatted = "";

    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * enum for the position of the y-labels relative to the chart
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    /**
     * Defaults to the LEFT side with a linear scale, and sets the first two title offset
     * components to 5dp converted to pixels.
     */
    public YAxis(ZChart chart, ViewPortHandler viewPortHandler, Transformer transformer) {
        super(chart, viewPortHandler, transformer);
        this.mAxisDependency = AxisDependency.LEFT;
        axisTitleOffset.set(Utils.convertDpToPixel(5f), Utils.convertDpToPixel(5f),0,0);
        scaleObject = new LinearScale();
        scaleType = ScaleType.LINEAR;
    }

    /**
     * Same setup as the three-argument constructor, but the side comes from the caller.
     */
    public YAxis(ZChart chart, ViewPortHandler viewPortHandler, Transformer transformer, AxisDependency axisDependency) {
        super(chart, viewPortHandler, transformer);
        this.mAxisDependency = axisDependency;
        axisTitleOffset.set(Utils.convertDpToPixel(5f), Utils.convertDpToPixel(5f),0,0);
        scaleObject = new LinearScale();
        scaleType = ScaleType.LINEAR;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(AxisDependency axisDependency) {
        this.mAxisDependency = axisDependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /**
     * Sets the position of the y-labels
     */
    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    /**
     * Returns true if drawing the top y-axis label entry is enabled.
     */
    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    /**
     * Returns true if drawing the bottom y-axis label entry is enabled.
     */
    public boolean isDrawBottomYLabelEntryEnabled() {
        return mDrawBottomYLabelEntry;
    }

    /**
     * Set this to true to enable drawing the top y-label entry. Default: true
     */
    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }


    /**
     * Set this to true to enable drawing the bottom y-label entry. Default: true
     */
    public void setDrawBottomYLabelEntry(boolean enabled) {
        mDrawBottomYLabelEntry = enabled;
    }

    /**
     * Sets the percentage of the axis range added as space at the top.
     */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    /**
     * Returns the percentage of the axis range added as space at the top.
     */
    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    /**
     * Returns the percentage of the axis range added as space at the bottom.
     */
    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    /**
     * Set this to true to draw the zero-line.
     */
    public void setDrawZeroLine(boolean mDrawZeroLine) {
        this.mDrawZeroLine = mDrawZeroLine;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    public void setZeroLineColor(int color) {
        mZeroLineColor = color;
    }

    public float getZeroLineWidth() {
        return mZeroLineWidth;
    }

    public void setZeroLineWidth(float width) {
        // The argument is taken in dp and stored in pixels, so getZeroLineWidth returns pixels
        // rather than the value passed in.
        mZeroLineWidth = Utils.convertDpToPixel(width);
    }

    /**
     * Returns true if autoscale restriction is enabled.
     */
    @Deprecated
    public boolean isUseAutoScaleMinRestriction() {
        return mUseAutoScaleRestrictionMin;
    }

    /**
     * Sets whether the min autoscale restriction is used.
     */
    @Deprecated
    public void setUseAutoScaleMinRestriction(boolean enabled) {
        mUseAutoScaleRestrictionMin = enabled;
    }

    /**
     * Returns true if autoscale restriction is enabled.
     */
    @Deprecated
    public boolean isUseAutoScaleMaxRestriction() {
        return mUseAutoScaleRestrictionMax;
    }

    /**
     * Sets whether the max autoscale restriction is used.
     */
    @Deprecated
    public void setUseAutoScaleMaxRestriction(boolean enabled) {
        mUseAutoScaleRestrictionMax = enabled;
    }

    /**
     * Returns true if this axis needs horizontal offset, false if no offset is needed.
     */
    public boolean needsOffset() {
        // A disabled axis never needs room. An enabled axis needs room when its labels are drawn
        // outside the chart, or when its limit-line list is non-null, even if that list is empty.
        if (!isEnabled()) {
            return false;
        }
        if (isDrawLabelsEnabled() && getLabelPosition() == YAxisLabelPosition.OUTSIDE_CHART) {
            return true;
        }
        if (getLimitLines()!= null) {
            return true;
        }
        return false;
    }

    @Override
    public void calculate(double dataMin, double dataMax) {

        // The caller signals that no minimum or maximum was found by passing Double.MAX_VALUE or
        // -Double.MAX_VALUE respectively. The raw values are kept so that dataMin and dataMax can
        // be restored at the end.
        double row_min = dataMin;
        double row_max = dataMax;
        double _yMin;
        double _yMax;

        // If we have no data, we need to set sensible defaults
        if (row_min == Double.MAX_VALUE && row_max == -Double.MAX_VALUE){
            _yMin = -1.0;
            _yMax = 1.0;
        } else if (row_min == Double.MAX_VALUE){
            _yMin = row_max - 1.f;
            _yMax = row_max;
        } else if (row_max == -Double.MAX_VALUE){
            _yMin = row_min;
            _yMax = row_min + 1.f;
        } else{
            _yMin = row_min;
            _yMax = row_max;
        }

        double min, max;
        // Only enabled limit lines stretch the range. If none is enabled, limitMin stays
        // Float.MAX_VALUE and limitMax stays -Float.MAX_VALUE, so the min and max calls keep the
        // data bounds.
        if (mLimitLines!= null) {
            float limitMin = Float.MAX_VALUE;
            float limitMax = -Float.MAX_VALUE;

            // increase the axis range by the limit-lines
            for (LimitLine l : mLimitLines) {
                if (l.isEnabled()) {
                    if (l.getLimit() > limitMax)
                        limitMax = l.getLimit();
                    if (l.getLimit() < limitMin)
                        limitMin = l.getLimit();
                }
            }

            min = Math.min(limitMin, _yMin);
            max = Math.max(limitMax, _yMax);
        } else {
            min = _yMin;
            max = _yMax;
        }

        // make sure max is greater than min
        // and increase the axis range by the configured space
        if (Math.abs(max - min) == 0) {
            // A flat range is widened on both sides by the power of ten at or above the raw
            // dataMin. For dataMin 250, log10 gives 2.398, which ceils to 3, so the axis widens by
            // 1000 each way. A dataMin of 0 uses 1.0, which gives exponent 0 and a widening of 1.
            // A negative dataMin makes log10 NaN, which casts to exponent 0, so it also widens by
            // 1.
            double baseValue = (dataMin != 0.0) ? dataMin : 1.0;
            int exponent = (int) Math.ceil(Math.log10(baseValue));
            max += Math.pow(10, exponent);
            min -= Math.pow(10, exponent);
        }

        double rangeMax, rangeMin;
        double range = Math.abs(max - min);
        // A custom minimum replaces the bottom space percentage, but minPadVal is still
        // subtracted. Without a custom minimum, data from 0 to 100 with 10 percent bottom space
        // gives -10 minus minPadVal.
        if (mCustomAxisMin) {
            rangeMin = customAxisMin - minPadVal;
        } else {
            rangeMin = min - (range / 100f * getSpaceBottom()) - minPadVal;
        }

        this.dataMin = rangeMin;
        // mAxisMinimum and mAxisMaximum keep the padded bounds used for drawing, while dataMin and
        // dataMax end up holding the raw inputs.
        mAxisMinimum=rangeMin;

        if (mCustomAxisMax) {
            rangeMax = customAxisMax + maxPadVal;
        } else {
            rangeMax = max + (range / 100f * getSpaceTop()) + maxPadVal;
        }

        this.dataMax = rangeMax;
        mAxisMaximum=rangeMax;

        //make the min and max of data without minpad/maxpad
        this.dataMin = row_min;
        this.dataMax = row_max;

        // This span between the padded bounds is what computeRequiredOffset divides into tick
        // intervals.
        mAxisRange = Math.abs(mAxisMinimum-mAxisMaximum);
    }

    @Override
    public void computeRequiredOffset() {
        // Only LINEAR, POLAR_LINEAR and DATETIME recompute the interval and tick sizes here. For
        // any other scale type, computeSize receives the currentTickMaxWidth and
        // currentTickMaxHeight left by earlier work, such as setCurrentAxisCategory for ordinal
        // categories.
        switch (scaleType) {
            case LINEAR:
            case POLAR_LINEAR:
                // Both sizes are cleared first so that sizes from an earlier pass do not carry
                // into this one.
                currentTickMaxWidth = 0;
                currentTickMaxHeight = 0;
                interval = ((LinearScale) scaleObject).getInterval(this, mAxisRange, getLabelCount());
                computeAxisValues();
                if(tickType == TickType.DEFAULT) {
                    calcMaxDefaultTickSize();
                } else {
                    calcMaxCustomTickSize();
                }
                break;
            case DATETIME:
                currentTickMaxWidth = 0;
                currentTickMaxHeight = 0;
                TimeScale customTimeScale = ((TimeScale) scaleObject);
                int minInterval= 1;
                // The range is converted into a count of intervalType units, split across the
                // label count, rounded up with a floor of 1, and converted back. For example, 30
                // units over 6 labels gives an interval of 5 units, while 3 units over 6 labels
                // gives 0.5, which is raised to 1.
                double innerValueDiff = customTimeScale.convertToNormalDate(mAxisRange);
                innerValueDiff = innerValueDiff / getLabelCount();
                interval = Math.ceil(Math.max(minInterval, innerValueDiff))*TimeScale.getValue(customTimeScale.intervalType);
                computeAxisValues();
                if(tickType == TickType.DEFAULT) {
                    calcMaxDefaultTickSize();
                } else {
                    calcMaxCustomTickSize();
                }
                break;
        }
        // The scale object receives the largest measured tick in both directions to size the axis.
        scaleObject.computeSize(chart, this, currentTickMaxWidth, currentTickMaxHeight);
    }

    /**
     * Returns the width that is needed for this axis.
     */
    @Override
    public float getRequiredLabelWidthOffset() {

        // Room for the major and minor tick marks, each measured as mark size plus offset. The
        // larger of the two is added to the label width. For example, major 4+2 and minor 3+1 with
        // a 30px label gives 36. With truncation and a maxTickWidth of 20, the result is 26.
        float max = isDrawTickMark() ? getTickMarkSize() + getTickMarkOffsetInPx() : 0;

        // A minor tick count of 0 reserves no minor space, even when minor tick marks are enabled.
        float minor = isDrawMinorTickMark() && getMinorTickMarkCount() > 0 ? getMinorTickMarkSize() + getMinorTickMarkOffsetInPx():0;

        if (getLabelPosition() == YAxisLabelPosition.INSIDE_CHART) {
            return 0;
        } else {

            // Ordinal and custom ticks reserve the rotated label width plus the major mark size
            // only. Mark offsets and minor marks are not counted in that case.
            if ((scaleType == ScaleType.ORDINAL || tickType == TickType.CUSTOM)) {
                float min = mLabelRotatedWidth + (isDrawTickMark() ? getTickMarkSize():0); //for ordinal type min give left padding for x-axis title
                return min;
            } else {
                // A forced maxTickWidth is returned by itself, without any tick-mark space, unless
                // it is NaN.
                if (isForceMaxTickWidth() && !Float.isNaN(maxTickWidth)) {
                    return maxTickWidth;
                }

                float width = isTruncateTick() ? Math.min(mLabelRotatedWidth, maxTickWidth) : mLabelRotatedWidth;
                return Math.max(max, minor) + width;
            }
        }
    }

    /**
     * Returns the height that is needed for this axis.
     */
    @Override
    public float getRequiredLabelHeightOffset() {

        if (getLabelPosition() == YAxisLabelPosition.INSIDE_CHART) {
            return 0;
        } else {
            // Mirrors the width calculation but uses the rotated label height. Here too,
            // maxTickWidth serves as the forced value and the truncation cap, and only the major
            // mark size is added, not its offset.
            if ((scaleType == ScaleType.ORDINAL || tickType == TickType.CUSTOM)) {
                float min = mLabelRotatedHeight + (isDrawTickMark() ? getTickMarkSize() : 0); //for ordinal type min give left padding for x-axis title
                return min;
            } else {
                if (isForceMaxTickWidth() && !Float.isNaN(maxTickWidth)) {
                    return maxTickWidth;
                }
                return (isTruncateTick() ? Math.min(mLabelRotatedHeight ,maxTickWidth) : mLabelRotatedHeight) + (isDrawTickMark() ? getTickMarkSize() : 0);
            }
        }
    }

    /**
     * Returns the height that is needed for the axis description
     */
    public float getDescriptionOffset() {
        // For a non-empty title, the result is the line spacing that Paint.getFontMetrics reports
        // for the title text size. An empty title gives 0.
        if (!getAxisTitle().equals("")) {
            Paint.FontMetrics fm = new Paint.FontMetrics();
            Paint labelPaint = new Paint();
            labelPaint.setTextSize(getAxisTitleSize());
            return labelPaint.getFontMetrics(fm);
        }
        return 0.0f;
    }

    /**
     * Returns the minimum axis values in view space
     * @return CurrentAxisMin
     */
    @Override
    public double getCurrentAxisMin() {
        // View-space values are read from the transformer only when a viewport exists, the content
        // is wider than 10px, and the chart is zoomed on Y. Otherwise the full padded minimum is
        // returned.
        if(mViewPortHandler != null && mViewPortHandler.contentWidth() > 10 && !mViewPortHandler.isFullyZoomedOutY()) {
            final float start;
            final float end;
            // On a rotated chart the value axis runs horizontally, so the right edge plays the
            // role of the bottom edge. The minimum sits at the bottom (or right) edge unless the
            // axis is inverted.
            if (chart.isRotated()) {
                start = mViewPortHandler.contentRight();
                end = mViewPortHandler.contentLeft();
            } else {
                start = mViewPortHandler.contentBottom();
                end = mViewPortHandler.contentTop();
            }
            if (!isInverted()) {
                return transformer.getValueForPixel(start);
            } else {
                return transformer.getValueForPixel(end);
            }
        } else {
            return mAxisMinimum;
        }
    }

    /**
     * Returns the maximum axis values in view space
     * @return CurrentAxisMax
     */
    @Override
    public double getCurrentAxisMax() {
        // Mirror of getCurrentAxisMin: the maximum sits at the top (or left) edge unless the axis
        // is inverted, and the method falls back to mAxisMaximum under the same conditions.
        if(mViewPortHandler != null && mViewPortHandler.contentWidth() > 10 && !mViewPortHandler.isFullyZoomedOutY()) {
            final float start;
            final float end;
            if (chart.isRotated()) {
                start = mViewPortHandler.contentRight();
                end = mViewPortHandler.contentLeft();
            } else {
                start = mViewPortHandler.contentBottom();
                end = mViewPortHandler.contentTop();
            }
            if (!isInverted()) {
                return transformer.getValueForPixel(end);
            } else {
                return transformer.getValueForPixel(start);
            }
        } else {
            return mAxisMaximum;
        }
    }

    private String getLongestLabelOfAllDataForOrdinal()
    {
        return previousLongestLabelForOrdinal;
    }

    @Override
    public void setCurrentAxisCategory(List<String> categoryList, boolean innerSorted){
        // Cached tick sizes are updated only for inner-sorted lists. Otherwise the list goes
        // straight to the superclass and the sizes are left as they are.
        if (innerSorted) {
            if(tickType == TickType.DEFAULT) {
                // Formatted labels shorter in characters than the current longest are skipped
                // without being measured, which avoids text measurement for most labels. For
                // example, with "1,000" as the longest, "999" (3 characters) is never measured.
                int labelLength = previousLongestLabelForOrdinal.length();
                List<String> oldData = getCurrentAxisCategory();
                Paint paint = getAxisLabelPaint();
                ValueFormatter format = getValueFormatter();
                // Both size cases follow the same rule. If the previous widest raw label is
                // missing from the new list, the cache is reset and every category is measured.
                // Otherwise the previous categories are removed and only the added ones are
                // measured against the kept maximum.
                if (oldData.size() > categoryList.size()) {
                    List<String> tempList = new ArrayList<>(categoryList);
                    if (!categoryList.contains(previousLongestLabelForOrdinalUnFormatted)) {
                        previousLongestLabelForOrdinal = "";
                        previousLongestLabelForOrdinalUnFormatted = "";
                        currentTickMaxWidth = 0;
                        currentTickMaxHeight = 0;
                        labelLength = 0;
                    } else {
                        tempList.removeAll(oldData);
                    }

                    for (String labelData : tempList) {
                        String data = format.getAxisLabel(labelData, this);
                        // A label passing the length check replaces the maximum only if its
                        // measured width is strictly greater. On equal widths, the first label
                        // measured stays recorded.
                        if (data != null && labelLength <= data.length()) {

                            FSize mTextSize = Utils.calcTextSize(paint, data);
                            if (currentTickMaxWidth < mTextSize.width) {
                                currentTickMaxWidth = mTextSize.width;
                                currentTickMaxHeight = mTextSize.height;
                                labelLength = data.length();
                                previousLongestLabelForOrdinal = data;
                                previousLongestLabelForOrdinalUnFormatted = labelData;
                            }
                        }
                    }
                } else {
                    List<String> tempList = new ArrayList<>(categoryList);
                    // When the widest label survives, only categories not in the previous list
                    // are measured in this branch.
                    if (!categoryList.contains(previousLongestLabelForOrdinalUnFormatted)) {
                        previousLongestLabelForOrdinal = "";
                        previousLongestLabelForOrdinalUnFormatted = "";
                        currentTickMaxWidth = 0;
                        currentTickMaxHeight = 0;
                        labelLength = 0;
                    } else {
                        tempList.removeAll(oldData);
                    }
                    for (String labelData : tempList) {
                        String data = format.getAxisLabel(labelData, this);
                        if (data != null && labelLength <= data.length()) {

                            FSize mTextSize = Utils.calcTextSize(paint, data);
                            if (currentTickMaxWidth < mTextSize.width) {
                                currentTickMaxWidth = mTextSize.width;
                                currentTickMaxHeight = mTextSize.height;
                                labelLength = data.length();
                                previousLongestLabelForOrdinal = data;
                                previousLongestLabelForOrdinalUnFormatted = labelData;
                            }
                        }
                    }
                }

            } else {
                // Custom ticks are measured by tickProvider on the raw category. Width and height
                // are tracked separately, each with its own source category.
                List<String> oldData = getCurrentAxisCategory();
                if (oldData.size() > categoryList.size()) {
                    List<String> tempList = new ArrayList<>(categoryList);
                    // The kept maxima stay valid only if both source categories are still present.
                    // If either is gone, both are reset and the whole list is measured again.
                    if (categoryList.contains(previousMaxWidthLabelForOrdinalUnFormatted) && categoryList.contains(previousMaxHeightLabelForOrdinalUnFormatted)) {
                        tempList.removeAll(oldData);
                    } else {
                        previousMaxWidthLabelForOrdinalUnFormatted = "";
                        previousMaxHeightLabelForOrdinalUnFormatted = "";
                        currentTickMaxHeight = 0;
                        currentTickMaxWidth = 0;
                    }
                    for (String data : tempList) {
                        FSize tickSize = tickProvider.getTickSizeForData(this, data);
                        // Categories for which the provider returns no size are ignored.
                        if (tickSize != null) {
                            if (tickSize.width > currentTickMaxWidth) {
                                currentTickMaxWidth = tickSize.width;
                                previousMaxWidthLabelForOrdinalUnFormatted = data;
                            }
                            if (tickSize.height > currentTickMaxHeight) {
                                currentTickMaxHeight = tickSize.height;
                                previousMaxHeightLabelForOrdinalUnFormatted = data;
                            }
                        }
                    }
                } else {
                    List<String> tempList = new ArrayList<>(categoryList);
                    if (categoryList.contains(previousMaxWidthLabelForOrdinalUnFormatted) && categoryList.contains(previousMaxHeightLabelForOrdinalUnFormatted)) {
                        tempList.removeAll(oldData);
                    } else {
                        previousMaxWidthLabelForOrdinalUnFormatted="";
                        previousMaxHeightLabelForOrdinalUnFormatted="";
                        currentTickMaxHeight=0;
                        currentTickMaxWidth=0;
                    }
                    for (String data : tempList) {
                        FSize tickSize = tickProvider.getTickSizeForData(this, data);
                        if (tickSize != null) {
                            if (tickSize.width > currentTickMaxWidth) {
                                currentTickMaxWidth = tickSize.width;
                                previousMaxWidthLabelForOrdinalUnFormatted=data;
                            }
                            if (tickSize.height > currentTickMaxHeight) {
                                currentTickMaxHeight = tickSize.height;
                                previousMaxHeightLabelForOrdinalUnFormatted=data;
                            }
                        }
                    }
                }
            }
        }
        // The superclass is called last because getCurrentAxisCategory above must still return the
        // previous list. Calling it first would make removeAll empty tempList, so added categories
        // would never be measured.
        super.setCurrentAxisCategory(categoryList, innerSorted);
    }
}
