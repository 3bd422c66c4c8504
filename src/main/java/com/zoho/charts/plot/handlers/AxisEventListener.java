/*
 * An axis tap slot: a public handler that is null until set, and a flag that starts enabled.
 */
package com.zoho.charts.plot.handlers;

/**
 * The tap slot of an axis: the handler run when a label, title or limit line label of the axis is
 * tapped, and whether it is enabled.
 */
public class AxisEventListener {

    public ChartEventHandler handler;
    private boolean enable = true;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
