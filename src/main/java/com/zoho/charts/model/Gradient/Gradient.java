/*
 * Subclasses read colors and stopPoints when they build a shader. Both arrays are kept as given,
 * not copied, and stay null until set.
 */
package com.zoho.charts.model.Gradient;

import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A fill that varies over a shape: it gives the shader for the shape's bounds and base color.
 */
public abstract class Gradient {

    protected int[] colors;
    protected float[] stopPoints;

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setStopPoints(float[] stopPoints) {
        this.stopPoints = stopPoints;
    }

    public abstract Shader applyGradient(RectF bound, int color);
}
