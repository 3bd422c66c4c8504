/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.listener;

/** Holds the kinds of touch gesture a chart reports. */
public abstract class ChartTouchListener {
    /**
     * Lacks the library's zoom and rotate gestures.
     */
    public enum ChartGesture {
        NONE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, DRAG, FLING
    }
}
