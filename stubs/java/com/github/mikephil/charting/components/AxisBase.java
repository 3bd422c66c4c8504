/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.components;

/** An axis of a bar chart. */
public abstract class AxisBase extends ComponentBase {
    boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean drawsGridLines() {
        return drawGridLines;
    }
}
