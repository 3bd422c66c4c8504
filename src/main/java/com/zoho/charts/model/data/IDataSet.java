/*
 * Describes the calls through which chart code reaches a data set's entries and styling.
 * BaseDataSet implements the styling calls and leaves entry storage, ranges and lookups to its
 * subclasses. Although T is bounded by Entry, every method takes and returns plain Entry, so
 * callers may need a cast to reach a subclass.
 */
package com.zoho.charts.model.data;

import android.graphics.Typeface;

import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.formatter.ValueFormatter;

import java.util.List;

/**
 * A data set: its entries, their ranges, and lookups by index and x value.
 */
public interface IDataSet<T extends Entry> {

    void calcMinMax();

    double getYMin();

    double getYMax();

    double getXMin();

    double getXMax();

    int getEntryCount();

    void addEntryOrdered(Entry e);

    void clear();

    boolean addEntry(Entry e);

    boolean removeEntry(Entry e);

    int getEntryIndex(Entry e);

    Entry getEntryForXValue(double xVal, double yRef, DataSet.Rounding rounding);

    Entry getEntryForXValue(double xVal, double yRef);

    Entry getEntryForIndex(int index);

    int getEntryIndex(double xVal, double yRef, DataSet.Rounding rounding);

    List<Entry> getVisibleEntriesForXValue(double xVal);

    void setValueFormatter(ValueFormatter f);

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    void setDrawValues(boolean enabled);

    void setValueTextColor(int color);

    void setValueTextColors(List<Integer> colors);

    void setValueTextSize(float size);

    void setValueTypeface(Typeface tf);
}
