/*
 * Builds Interpolator instances as anonymous classes that capture their endpoints, so each one is
 * fixed once made. The number versions map linearly in both directions, and the color version
 * blends channels in one direction only.
 */
package com.zoho.charts.plot.utils;

import android.graphics.Color;

/**
 * Makes linear interpolators over number ranges and a color interpolator over ARGB colors.
 */
public class InterpolatorInstanciator {

    public static Interpolator<Double> getInterpolator(final double from, final double to) {
        return new Interpolator<Double>() {
            @Override
            public Double interpolate(double percentage) {
                // The fraction is not clamped: from 10 to 20, 0.25 gives 12.5 and 1.5 gives 25.
                return from + (to - from) * percentage;
            }

            @Override
            public double getPercentage(double value) {
                // Inverts interpolate, and equal endpoints return 0 instead of dividing by zero.
                // From 10 to 20, value 15 gives 0.5.
                return to == from ? 0d : (value - from) / (to - from);
            }
        };
    }

    public static Interpolator<Float> getInterpolator(final float from, final float to) {
        return new Interpolator<Float>() {
            @Override
            public Float interpolate(double percentage) {
                // The value is computed in double and then narrowed to float.
                return (float) (from + (to - from) * percentage);
            }

            @Override
            public double getPercentage(double value) {
                return to == from ? 0d : (value - from) / (to - from);
            }
        };
    }

    /**
     * Blends each ARGB channel from one color to the other.
     */
    public static Interpolator<Integer> getColorInterpolator(final int colorFrom, final int colorTo) {
        return new Interpolator<Integer>() {
            @Override
            public Integer interpolate(double percentage) {
                // Each channel is rounded on its own: red going from 0 to 255 at 0.5 gives 127.5,
                // which rounds to 128.
                float p = (float) percentage;
                return Color.argb(
                        Math.round(Color.alpha(colorFrom) + (Color.alpha(colorTo) - Color.alpha(colorFrom)) * p),
                        Math.round(Color.red(colorFrom) + (Color.red(colorTo) - Color.red(colorFrom)) * p),
                        Math.round(Color.green(colorFrom) + (Color.green(colorTo) - Color.green(colorFrom)) * p),
                        Math.round(Color.blue(colorFrom) + (Color.blue(colorTo) - Color.blue(colorFrom)) * p));
            }

            @Override
            public double getPercentage(double value) {
                return 0d;
            }
        };
    }
}
