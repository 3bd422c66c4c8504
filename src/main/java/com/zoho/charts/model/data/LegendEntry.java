/*
 * A plain holder whose fields callers set directly. The no-argument constructor leaves label,
 * colors and data null, while the other constructor wraps its single color in an array.
 * isAvailable starts as true.
 */
package com.zoho.charts.model.data;

import com.zoho.charts.plot.components.ColorAxis;

/**
 * One item of the legend: its label, its colors, the object it stands for (an entry, a data set, a
 * category, a range or the gradient stops) and whether that object is shown.
 */
public class LegendEntry {

    public ColorAxis.Type type;
    public String label;
    public int[] colors;
    public Object data;
    public boolean isAvailable = true;

    public LegendEntry() {
    }

    public LegendEntry(String label, int color) {
        this.label = label;
        this.colors = new int[]{color};
    }
}
