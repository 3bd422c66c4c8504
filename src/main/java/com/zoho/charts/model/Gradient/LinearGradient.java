/*
 * Builds a new android LinearGradient on every call, so one instance fits shapes of any size and
 * position.
 */
package com.zoho.charts.model.Gradient;

import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A gradient along the line from (x0, y0) to (x1, y1), given in percent of the shape's bounds.
 * Without colors it fades the shape's color from opaque to transparent.
 */
public class LinearGradient extends Gradient {

    private final float x0;
    private final float y0;
    private final float x1;
    private final float y1;

    public LinearGradient(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    @Override
    public Shader applyGradient(RectF bound, int color) {
        // Masking off the alpha byte keeps the same RGB but fully transparent: 0xFF3366CC becomes
        // 0x003366CC.
        int[] shaderColors = colors != null ? colors : new int[]{color, color & 0x00FFFFFF};
        // Stops are used only when there is exactly one per color. Otherwise null is passed, which
        // spaces the colors evenly.
        float[] positions = stopPoints != null && stopPoints.length == shaderColors.length ? stopPoints : null;
        // Example: with x0 = 0 and x1 = 100, bounds starting at left 10 with width 200 run the
        // line from 10 to 210. CLAMP extends the end colors beyond the line.
        return new android.graphics.LinearGradient(
                bound.left + bound.width() * x0 / 100f, bound.top + bound.height() * y0 / 100f,
                bound.left + bound.width() * x1 / 100f, bound.top + bound.height() * y1 / 100f,
                shaderColors, positions, Shader.TileMode.CLAMP);
    }
}
