/*
 * Paints the slider's track on every draw. It reads the colors, the orientation and the linear
 * flag from the owning slider each time, so changes there show after the next invalidate. A linear
 * slider with two or more colors gets one gradient over the whole length. Otherwise the length is
 * split into equal solid bands, one per color. With no colors nothing is drawn.
 */
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * The track of the range slider: the slider's colors as a gradient (linear legend) or as equal
 * bands (ranges), along its length.
 */
class TrackerView extends View {

    private final RangeSlider rangeSlider;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TrackerView(RangeSlider rangeSlider, Context context) {
        super(context);
        this.rangeSlider = rangeSlider;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] colors = rangeSlider.getColors();
        if (colors == null || colors.length == 0) {
            return;
        }
        boolean vertical = rangeSlider.getRangeSliderConfig().isVertical();
        // The length runs along the slider's axis: the height when vertical, otherwise the width.
        float length = vertical ? getHeight() : getWidth();
        // Reset clears any shader or color left from the previous draw.
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        // A single color cannot form a LinearGradient, which needs at least two colors, so it
        // falls through to the band loop and fills the whole length.
        if (rangeSlider.isLinear() && colors.length > 1) {
            // Null positions spread the colors evenly from top to bottom or left to right, and
            // CLAMP holds the end colors past the ends.
            paint.setShader(new LinearGradient(0, 0, vertical ? 0 : length, vertical ? length : 0, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            // The shader is cleared so the shared paint does not keep it for the next draw.
            paint.setShader(null);
            return;
        }
        // For example, 300 px and 3 colors give 100 px bands at 0-100, 100-200 and 200-300.
        float band = length / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            if (vertical) {
                canvas.drawRect(0, i * band, getWidth(), (i + 1) * band, paint);
            } else {
                canvas.drawRect(i * band, 0, (i + 1) * band, getHeight(), paint);
            }
        }
    }
}
