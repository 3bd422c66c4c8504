/*
 * Passes each value, as a double, to whatever transformer the call supplies, so one instance can
 * serve any axis.
 */
package com.zoho.charts.plot.utils;

/**
 * Maps values to pixels through a given transformer, for shapes placed in the viewport.
 */
public class CommonTransformer {

    private final ViewPortHandler viewPortHandler;

    public CommonTransformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public float getPixelForValue(double value, Transformer transformer) {
        return transformer.getPixelForValue(value);
    }
}
