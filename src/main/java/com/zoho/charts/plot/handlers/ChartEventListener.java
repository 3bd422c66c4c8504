/*
 * A gesture slot is a public handler plus an enabled flag that starts true. Both nested interfaces
 * only rename ChartEventHandler, so any of them fits the handler field.
 */
package com.zoho.charts.plot.handlers;

/**
 * One gesture slot of the chart (tap, scroll, pinch or long press): the handler it runs, and
 * whether it is enabled.
 */
public class ChartEventListener {

    /**
     * Handler forms callers write as lambdas.
     */
    public interface Handler extends ChartEventHandler {
    }

    public interface ICustomChartEventHandler extends ChartEventHandler {
    }

    /**
     * Null until a handler is assigned.
     */
    public ChartEventHandler handler;
    private boolean enable = true;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
