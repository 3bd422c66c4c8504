/*
 * Shared settings of the plots drawn around a center. The defaults start at 12 o'clock, sweep the
 * full circle clockwise and leave no inner hole. Subclasses change them in their constructors, as
 * the dial does.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the plots drawn around a center (pie, dial, radar): where the circle starts, how
 * much of it is used, the direction, and the inner radius as a fraction of the radius.
 */
public abstract class PolarPlotBase extends IPlotOptions {

    /**
     * Start angle in degrees (0 is at 3 o'clock, 270 at 12).
     */
    public float mRotationAngle = 270f;

    /**
     * Sweep of the whole plot in degrees.
     */
    public float mMaxAngle = 360f;

    public boolean isClockWiseDirection = true;

    /**
     * Fraction of the radius; 0 leaves no hole in the middle.
     */
    public float innerRadiusPercent = 0f;
}
