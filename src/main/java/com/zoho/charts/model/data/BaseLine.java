/*
 * Holds public, mutable settings for one line at value: color, width, visibility and path effect.
 */
package com.zoho.charts.model.data;

import android.graphics.Color;
import android.graphics.PathEffect;

public class BaseLine {

    public double value = 0.0;
    public int lineColor = Color.BLACK;
    public int lineWidth = 10;
    public boolean showLine = true;
    public PathEffect pathEffect = null;
}
