/*
 * Abstract contract for a two-way mapping between a fraction and a value of some range.
 */
package com.zoho.charts.plot.utils;

/**
 * Maps a fraction (0 to 1) to a value of a range, and a value back to its fraction.
 */
public abstract class Interpolator<T> {

    public abstract T interpolate(double percentage);

    public abstract double getPercentage(double value);
}
