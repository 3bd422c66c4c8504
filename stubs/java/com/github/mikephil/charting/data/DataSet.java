/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Values with a label and the colours they are drawn in (cycled when fewer than the values). */
public abstract class DataSet<T extends Entry> {
    final List<T> yVals;
    final String label;
    private List<Integer> colors = new ArrayList<>();
    boolean drawValues = true;
    boolean highlightEnabled = true;

    DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<>() : yVals;
        this.label = label;
        colors.add(Color.rgb(100, 149, 237));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    int colorAt(int i) {
        return colors == null || colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size());
    }

    float sum() {
        float s = 0;
        for (T e : yVals) s += Math.abs(e.getVal());
        return s;
    }

    /**
     * Starts at 0, so a set of only negative values gives 0 here, whereas the library's maximum is
     * the largest actual value.
     */
    float max() {
        float m = 0;
        for (T e : yVals) m = Math.max(m, e.getVal());
        return m;
    }
}
