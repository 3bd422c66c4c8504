/*
 * Keeps the look of a data set, while entry storage, ranges and lookups come from subclasses
 * through IDataSet. contains walks the entries through getEntryCount and getEntryForIndex. Lists
 * and points passed in through setters or copy are stored by reference, so settings can be shared
 * between sets. Getters fill in defaults: one light color, a lazily made formatter and black value
 * text.
 */
package com.zoho.charts.model.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.formatter.DefaultValueFormatter;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The styling part of a data set: its label, colors, value labels, axis and visibility.
 */
public abstract class BaseDataSet implements IDataSet<Entry> {

    /**
     * The constructor adds one color, and both getColor methods need at least one to be present.
     */
    protected List<Integer> mColors;

    private String mLabel = "DataSet";

    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    protected boolean mHighlightEnabled = true;

    protected ValueFormatter mValueFormatter;

    /**
     * When this list is empty, getValueTextColor falls back to black.
     */
    protected List<Integer> mValueColors = new ArrayList<>();

    protected Typeface mValueTypeface;

    protected float mValueTextSize = 17f;

    protected boolean mDrawValues = true;

    protected boolean mDrawIcons = true;

    protected MPPointF mIconsOffset = new MPPointF();

    protected MPPointF mValueOffset = new MPPointF();

    protected boolean mVisible = true;

    private boolean needLegend = true;

    public BaseDataSet(String label) {
        mColors = new ArrayList<>();
        mColors.add(Color.rgb(140, 234, 255));
        this.mLabel = label;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    /**
     * Colors cycle: with 3 colors, index 4 gives the color at index 1. The index must not be
     * negative.
     */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setColors(List<Integer> colors) {
        this.mColors = colors;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public ValueFormatter getValueFormatter() {
        // Made on first use and then kept, so after setValueFormatter(null) the next call makes a
        // new default.
        if (mValueFormatter == null) {
            mValueFormatter = new DefaultValueFormatter(1);
        }
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public int getValueTextColor() {
        return mValueColors.isEmpty() ? Color.BLACK : mValueColors.get(0);
    }

    public void setValueTextColor(int color) {
        // Clears the list in place, so a list shared through setValueTextColors or copy changes
        // for its other holders too.
        mValueColors.clear();
        mValueColors.add(color);
    }

    public void setValueTextColors(List<Integer> colors) {
        mValueColors = colors;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public void setValueTypeface(Typeface tf) {
        mValueTypeface = tf;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * Sets the value text size in dp.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = Utils.convertDpToPixel(size);
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        this.mDrawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public void setIconsOffset(MPPointF offsetDp) {
        // Copies the coordinates into this set's own point, so later changes to the argument have
        // no effect.
        mIconsOffset.x = offsetDp.x;
        mIconsOffset.y = offsetDp.y;
    }

    /**
     * Offset of the value labels from their anchor, in dp.
     */
    public MPPointF getValueOffset() {
        return mValueOffset;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isNeedLegend() {
        return needLegend;
    }

    public boolean contains(Entry e) {
        for (int i = 0; i < getEntryCount(); i++) {
            // A linear scan using Entry's equals, costing one comparison per entry.
            if (getEntryForIndex(i).equals(e)) {
                return true;
            }
        }
        return false;
    }

    protected void copy(BaseDataSet baseDataSet) {
        // Copies the settings but not the label or the entries. The lists, the formatter and both
        // offset points are shared, so setIconsOffset on one set also moves the icons of the
        // other.
        baseDataSet.mAxisDependency = mAxisDependency;
        baseDataSet.mColors = mColors;
        baseDataSet.mDrawIcons = mDrawIcons;
        baseDataSet.mDrawValues = mDrawValues;
        baseDataSet.mIconsOffset = mIconsOffset;
        baseDataSet.mValueOffset = mValueOffset;
        baseDataSet.mHighlightEnabled = mHighlightEnabled;
        baseDataSet.mValueFormatter = mValueFormatter;
        baseDataSet.mValueColors = mValueColors;
        baseDataSet.mValueTextSize = mValueTextSize;
        baseDataSet.mValueTypeface = mValueTypeface;
        baseDataSet.mVisible = mVisible;
        baseDataSet.needLegend = needLegend;
    }
}
