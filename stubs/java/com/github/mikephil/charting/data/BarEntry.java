/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.data;

/** One bar's value. */
public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
