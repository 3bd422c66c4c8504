/*
 * Configures the chart's x-axis: it stores where labels sit, derives the axis range from the data
 * bounds, and measures how much room tick labels need. calculate() turns the data min and max into
 * mAxisMinimum, mAxisMaximum and mAxisRange, applying custom bounds, spacing and padding.
 * computeRequiredOffset() then uses that range to pick a tick interval, which depends on the scale
 * type. It records the largest tick size and hands it to the scale object's computeSize().
 * getCurrentAxisMin() and getCurrentAxisMax() map the visible content edges back to axis values
 * through the transformer. For category axes, setCurrentAxisCategory() measures the largest label
 * size instead.
 */
package com.zoho.charts.plot.components;

import android.graphics.Paint;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;

import java.util.List;

/**
 * Class representing the x-axis labels settings.
 */
public class XAxis extends AxisBase {

    /**
     * longest label of the ordinal data, currently always empty
     */
    private final String longestLabelForOrdinal;

    /**
     * represents the XAxis labels
     */
    public enum XAxisPosition {
        TOP, BOTTOM, TOP_INSIDE, BOTTOM_INSIDE
    }

    /**
     * Only stored and returned here; the label-size code in this class never reads it.
     */
    private boolean mAvoidFirstLastClipping = false;

    /**
     * the position of the xaxis labels in the chart
     */
    private XAxisPosition mPosition = XAxisPosition.TOP;

    /**
     * The label offset gets 4 dp in all four slots, while the title offset gets 4 dp only in its
     * first and last slots. The default asks for 15 labels, which the linear and datetime interval
     * code divides by.
     */
    public XAxis(ZChart chart, ViewPortHandler viewPortHandler, Transformer transformer) {
        super(chart, viewPortHandler, transformer);

        longestLabelForOrdinal = getLongestLabelOfAllDataForOrdinal();
        labelOffset.set(Utils.convertDpToPixel(4), Utils.convertDpToPixel(4), Utils.convertDpToPixel(4), Utils.convertDpToPixel(4));
        axisTitleOffset.set(Utils.convertDpToPixel(4),0,0,Utils.convertDpToPixel(4));
        setLabelCount(15);
    }

    /**
     * returns the position of the x-labels
     */
    public XAxisPosition getPosition() {
        return mPosition;
    }

    /**
     * sets the position of the x-labels
     *
     * @param pos
     */
    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    /**
     * sets the first and the last label entry to be not shown and be avoid from clipping
     *
     * @param enabled
     */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    @Override
    public void calculate(double dataMin, double dataMax) {
        // The fields keep the raw bounds before any widening below, so they stay equal for
        // constant data. computeRequiredOffset() relies on this to detect the single-value case.
        this.dataMin = dataMin;
        this.dataMax = dataMax;

        // in case all values are equal, widen the range by the order of magnitude of the data
        if (Math.abs(dataMax - dataMin) == 0) {
            // For example, with both bounds at 50, log10 gives 1.699 and the ceiling is 2, so the
            // range becomes -50 to 150. For 0 the log input is replaced by 1, giving magnitude 0
            // and a range of -1 to 1.
            double magnitude = (int) Math.ceil(Math.log10(dataMin == 0 ? 1 : dataMin));
            dataMax += Math.pow(10, magnitude);
            dataMin -= Math.pow(10, magnitude);
        }

        // calc actual maximum in chart (with offsets)
        double min = this.mCustomAxisMin ? customAxisMin : dataMin - this.mSpaceMin;
        double max = this.mCustomAxisMax ? customAxisMax : dataMax + this.mSpaceMax;

        this.mAxisMinimum = min - this.minPadVal;
        this.mAxisMaximum = max + this.maxPadVal;

        // actual range
        this.mAxisRange = Math.abs(this.mAxisMaximum - this.mAxisMinimum);
    }

    @Override
    public void computeRequiredOffset() {
        // Scale types other than LINEAR and DATETIME fall through the switch. They keep whatever
        // tick sizes setCurrentAxisCategory() last stored, and those still reach computeSize()
        // below.
        switch (scaleType){
            case LINEAR:
                currentTickMaxWidth = 0;
                currentTickMaxHeight = 0;

                // With constant data no interval is computed, and only the single label at dataMax
                // is measured. If a custom provider returns null, both sizes stay 0.
                if (dataMax == dataMin){
                    FSize size = null;
                    if(tickType == TickType.DEFAULT) {
                        String label = getValueFormatter().getAxisLabel(dataMax, this);
                        size = Utils.calcTextSize(getAxisLabelPaint(), label);
                    }
                    else {
                        size = tickProvider.getTickSizeForData(this, dataMax);
                    }
                    if(size != null){
                        if (size.width > currentTickMaxWidth) {
                            currentTickMaxWidth = size.width;
                        }

                        if (size.height > currentTickMaxHeight) {
                            currentTickMaxHeight = size.height;
                        }
                    }

                }else {
                    LinearScale linearScale = (LinearScale) scaleObject;
                    // This uses mAxisRange from calculate(), so calculate() must run before this
                    // method for the interval to match the data.
                    this.interval = linearScale.getInterval(this, this.mAxisRange, getLabelCount());
                    computeAxisValues();
                    if (tickType == TickType.DEFAULT) {
                        calcMaxDefaultTickSize();
                    } else {
                        calcMaxCustomTickSize();
                    }
                }
                break;
            case DATETIME:
                currentTickMaxWidth = 0;
                currentTickMaxHeight = 0;
                TimeScale timeScaleObj = (TimeScale) scaleObject;
                // This uses the visible range rather than the full axis range, so zooming changes
                // the tick spacing.
                double currentAxisRange = Math.abs(getCurrentAxisMax() - getCurrentAxisMin());
                double maxValue = timeScaleObj.convertToNormalDate(currentAxisRange);
                // The division value is clamped at 1, so the interval never drops below one unit
                // of the interval type. For example, a converted range of 30 with 15 labels gives
                // 2, so ticks fall every two units.
                double divisionValue = Math.max(1.0, maxValue / getLabelCount());
                double intervalVal = TimeScale.getValue(timeScaleObj.intervalType);
                this.interval = intervalVal * divisionValue;
                computeAxisValues();
                if (tickType == TickType.DEFAULT){
                    calcMaxDefaultTickSize();
                }else{
                    calcMaxCustomTickSize();
                }
                break;
        }
        // Both measured branches reset the sizes to 0 first, so stale sizes from an earlier call
        // never inflate the result.
        scaleObject.computeSize(chart,this, currentTickMaxWidth, currentTickMaxHeight);
    }

    @Override
    public float getRequiredLabelWidthOffset() {
        // Inside positions draw labels over the content, so they reserve no space.
        if (getPosition() == XAxisPosition.TOP_INSIDE || getPosition() == XAxisPosition.BOTTOM_INSIDE) return 0;
        float offset = 0f;
        // Ordinal and custom ticks use the rotated label width plus the tick mark, ignoring
        // truncation and the forced maximum.
        if (scaleType == ScaleType.ORDINAL || tickType == TickType.CUSTOM) {
            return mLabelRotatedWidth + (isDrawTickMark() ? getTickMarkSize() : offset);
        }
        if(isForceMaxTickWidth() && maxTickWidth != Float.NaN){
            return maxTickWidth;
        }else{
            // Truncation caps the label part at maxTickWidth before the tick mark is added. For
            // example, a rotated width of 80, a maxTickWidth of 50 and a tick mark of 5 give 55.
            return (isTruncateTick() ? Math.min(mLabelRotatedWidth, maxTickWidth) : mLabelRotatedWidth) + (isDrawTickMark() ? getTickMarkSize() : offset);
        }
    }

    @Override
    public float getRequiredLabelHeightOffset() {
        // This mirrors the width calculation, but the forced and truncated cases still compare
        // against maxTickWidth.
        if (getPosition() == XAxisPosition.TOP_INSIDE || getPosition() == XAxisPosition.BOTTOM_INSIDE) return 0;
        float offset = 0f;
        if (scaleType == ScaleType.ORDINAL || tickType == TickType.CUSTOM) {
            return mLabelRotatedHeight + (isDrawTickMark() ? getTickMarkSize() : offset);
        }
        if(isForceMaxTickWidth() && maxTickWidth != Float.NaN){
            return maxTickWidth;
        }else{
            return (isTruncateTick() ? Math.min(mLabelRotatedHeight, maxTickWidth) : mLabelRotatedHeight) + (isDrawTickMark() ? getTickMarkSize() : offset);
        }
    }

    public float getDescriptionOffset() {
        // Paint.getFontMetrics returns the font's recommended line spacing, so the offset is one
        // text line at the title size. A fresh Paint is used, so only the size, not the label
        // paint's typeface, affects it.
        if(!getAxisTitle().equals("")) {
            Paint.FontMetrics metrics = new Paint.FontMetrics();
            Paint titlePaint = new Paint();
            titlePaint.setTextSize(getAxisTitleSize());
            return titlePaint.getFontMetrics(metrics);
        }
        else{
            return 0;
        }
    }

    @Override
    public double getCurrentAxisMin() {
        double currentMinimum = 0;
        float start,end;
        // On a rotated chart the x values run along the vertical content edges.
        if(chart.isRotated()) {
            // The chart view is rotated horizontally So X axis values represent with Screen view height.
            start = mViewPortHandler.contentTop();
            end = mViewPortHandler.contentBottom();
        }
        else{
            start = mViewPortHandler.contentLeft();
            end = mViewPortHandler.contentRight();
        }
        // When the content is narrower than 10 px or fully zoomed out, the computed axis minimum
        // is returned. Otherwise the pixel at the visible edge is converted back to a value.
        if (mViewPortHandler.contentWidth() > 10 && !mViewPortHandler.isFullyZoomedOutX()) {
            // An inverted axis places its smallest value at the end edge, so the edges swap.
            if (this.isInverted()) {
                currentMinimum = transformer.getValueForPixel(end);
            } else {
                currentMinimum = transformer.getValueForPixel(start);
            }
        } else {
           currentMinimum = this.mAxisMinimum;
        }
        return currentMinimum;
    }

    @Override
    public double getCurrentAxisMax() {
        double currentMaximum = 0;
        float start,end;
        if(chart.isRotated()) {
            // The chart view is rotated horizontally So X axis values represent with Screen view height.
            start = mViewPortHandler.contentTop();
            end = mViewPortHandler.contentBottom();
        }
        else{
            start = mViewPortHandler.contentLeft();
            end = mViewPortHandler.contentRight();
        }
        // Same rule as getCurrentAxisMin, with the edges reversed: the end edge holds the maximum
        // unless the axis is inverted.
        if (mViewPortHandler.contentWidth() > 10 && !mViewPortHandler.isFullyZoomedOutX()) {
            if (!this.isInverted()) {
                currentMaximum = transformer.getValueForPixel(end);
            } else {
                currentMaximum = transformer.getValueForPixel(start);
            }
        } else {
            currentMaximum = this.mAxisMaximum;
        }
        return currentMaximum;
    }

    @Override
    public void setCurrentAxisCategory(List<String> currentAxisCategory, boolean recalculateAxisSize) {
        // The parent stores the categories first. Sizes are remeasured only when asked, otherwise
        // the previous maximums stay.
        super.setCurrentAxisCategory(currentAxisCategory, recalculateAxisSize);
        if(recalculateAxisSize)
        {
            this.currentTickMaxWidth = 0;
            this.currentTickMaxHeight = 0;
            // only labels at least as long as the longest one so far are measured; empty labels are skipped
            int longestLabelLength = 1;
            Paint mAxisLablePaint = getAxisLabelPaint();
            ValueFormatter formatter = getValueFormatter();

            // A non-empty custom category order takes precedence, and the data entries are not
            // scanned at all.
            if(customCategoryOrder != null && customCategoryOrder.size() > 0){
                for ( String category : customCategoryOrder) {
                    if(tickType == TickType.DEFAULT) {
                        String stringVal = formatter.getAxisLabel(category, this);
                        // For example, with labels "abc", "de" and "wxyz", "de" is never measured,
                        // because its length 2 is below the 3 already seen.
                        if (stringVal.length() >= longestLabelLength) {
                            longestLabelLength = stringVal.length();
                            FSize labelSize = Utils.calcTextSize(  mAxisLablePaint,   stringVal);
                            if (labelSize.width > this.currentTickMaxWidth) {
                                this.currentTickMaxWidth = labelSize.width;
                            }

                            if (labelSize.height > this.currentTickMaxHeight) {
                                this.currentTickMaxHeight = labelSize.height;
                            }
                        }
                    }else{
                        // Custom ticks are measured for every category regardless of text length,
                        // and null sizes are ignored.
                        FSize size = tickProvider.getTickSizeForData(this, category);
                        if(size != null){
                            if (size.width > this.currentTickMaxWidth) {
                                this.currentTickMaxWidth = size.width;
                            }

                            if (size.height > this.currentTickMaxHeight) {
                                this.currentTickMaxHeight = size.height;
                            }
                        }
                    }
                }
            }else {
                // Only visible data sets count, and entries without an x string are skipped. A
                // category repeated across entries is measured again but cannot raise the maximum.
                for (DataSet dataSet : chart.getData().getDataSets()) {
                    if (dataSet.isVisible()) {
                        for (Entry entry : dataSet.getValues()) {
                            String stringVal = entry.getxString();
                            if (stringVal != null) {
                                if (tickType == TickType.DEFAULT) {
                                    stringVal = formatter.getAxisLabel(stringVal, this);
                                    if (stringVal.length() >= longestLabelLength) {
                                        longestLabelLength = stringVal.length();
                                        FSize labelSize = Utils.calcTextSize(mAxisLablePaint, stringVal);
                                        if (labelSize.width > this.currentTickMaxWidth) {
                                            this.currentTickMaxWidth = labelSize.width;
                                        }

                                        if (labelSize.height > this.currentTickMaxHeight) {
                                            this.currentTickMaxHeight = labelSize.height;
                                        }
                                    }
                                } else {
                                    FSize size = tickProvider.getTickSizeForData(this, stringVal);
                                    if (size != null) {
                                        if (size.width > this.currentTickMaxWidth) {
                                            this.currentTickMaxWidth = size.width;
                                        }

                                        if (size.height > this.currentTickMaxHeight) {
                                            this.currentTickMaxHeight = size.height;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private String getLongestLabelOfAllDataForOrdinal() {
        String longestLabel = "";
        return longestLabel;
    }

}
