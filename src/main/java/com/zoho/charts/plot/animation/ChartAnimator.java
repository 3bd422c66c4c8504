/*
 * Holds the chart's y animation phase, which starts at 1, fully shown.
 */
package com.zoho.charts.plot.animation;

/**
 * The chart's animation phase along y, from 0 (start) to 1 (fully shown).
 */
public class ChartAnimator {

    protected float mPhaseY = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }
}
