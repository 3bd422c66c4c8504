/*
 * Holds the corner points of one slice as a list that starts empty. The getter returns the stored
 * list itself, so changes made through it affect this object. The setter keeps the given reference
 * without copying it.
 */
package com.zoho.charts.plot.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The corner points of one funnel slice.
 */
public class FunnelSlicePoint {

    private List<MPPointF> points = new ArrayList<>();

    public List<MPPointF> getPoints() {
        return points;
    }

    public void setPoints(List<MPPointF> points) {
        this.points = points;
    }
}
