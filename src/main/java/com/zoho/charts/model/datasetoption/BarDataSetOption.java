/*
 * Adds bar settings to the inherited marker: three level colors by default, from light grey to
 * dark grey, and a second marker for targets. Both are edited in place through their getters.
 */
package com.zoho.charts.model.datasetoption;

import android.graphics.Color;

/**
 * Options of a bar data set: the colors of its level markers and the marker of its targets.
 */
public class BarDataSetOption extends AxisChartDataSetOption {

    private int[] levelMarkerColors = new int[]{Color.LTGRAY, Color.GRAY, Color.DKGRAY};

    private MarkerProperties targetMarkerProperties = new MarkerProperties();

    public int[] getLevelMarkerColors() {
        return levelMarkerColors;
    }

    public MarkerProperties getTargetMarkerProperties() {
        return targetMarkerProperties;
    }
}
