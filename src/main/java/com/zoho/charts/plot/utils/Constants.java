/*
 * Holds only the nested Action enum; NONE is the state before a drag decides what it does.
 */
package com.zoho.charts.plot.utils;

/**
 * Constants shared by the gesture handlers.
 */
public class Constants {

    /**
     * What a drag on the chart does: nothing yet, pan the plot, or drill into a shape.
     */
    public enum Action {
        NONE,
        PAN,
        DRILL
    }
}
