/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the one data set a chart shows, with how its values are written. */
public abstract class ChartData<S extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final S dataSet;
    int valueTextColor = Color.BLACK;
    float valueTextSize = 10f;
    Boolean drawValues;
    ValueFormatter valueFormatter;

    ChartData(List<String> xVals, S dataSet) {
        this.xVals = xVals == null ? new ArrayList<>() : xVals;
        this.dataSet = dataSet;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Called after the entries were changed; nothing is cached, so the next draw reads them anew. */
    public void notifyDataChanged() {
    }

    // accessors for the charts
    public List<String> xLabels() { return xVals; }
    public S dataSet() { return dataSet; }
    public int entryCount() { return dataSet == null ? 0 : dataSet.yVals.size(); }
    public Entry entry(int i) { return dataSet.yVals.get(i); }
    public int color(int i) { return dataSet.colorAt(i); }
    public float sum() { return dataSet == null ? 0 : dataSet.sum(); }
    public float max() { return dataSet == null ? 0 : dataSet.max(); }
    public boolean highlightEnabled() { return dataSet != null && dataSet.highlightEnabled; }
    public int valueTextColor() { return valueTextColor; }
    public float valueTextSize() { return valueTextSize; }
    public boolean drawsValues() { return dataSet != null && dataSet.drawValues && (drawValues == null || drawValues); }

    /** The text written for entry i: the formatter's, else the value (a percentage when asked). */
    public String valueText(int i, boolean percent) {
        Entry e = entry(i);
        float v = percent && sum() > 0 ? e.getVal() / sum() * 100f : e.getVal();
        if (valueFormatter != null) return valueFormatter.getFormattedValue(v, e, 0, null);
        String s = (v == (int) v) ? String.valueOf((int) v) : String.format("%.1f", v);
        return percent ? s + " %" : s;
    }
}
