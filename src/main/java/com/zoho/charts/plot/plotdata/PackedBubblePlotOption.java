/*
 * A single setting, the pack mode, with FLAT as the default.
 */
package com.zoho.charts.plot.plotdata;

/**
 * Options of the packed bubble plot: bubbles packed flat, or nested in their parents.
 */
public class PackedBubblePlotOption extends IPlotOptions {

    public enum PackMode {
        FLAT,
        NESTED
    }

    public PackMode packMode = PackMode.FLAT;
}
