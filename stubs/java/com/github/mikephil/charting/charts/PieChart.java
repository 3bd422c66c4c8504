/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/** A pie (a ring when it has a hole) with one slice per entry, sized by its share of the total. */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private String centerText;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface = Typeface.DEFAULT;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Whether a drag turns the pie: this stand-in never turns it, so the switch changes nothing. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    @Override
    void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        float shift = data.dataSet().getSelectionShift() * density;
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2 - shift);
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = data.sum();
        float angle = 270f;
        for (int i = 0; i < data.entryCount(); i++) {
            float sweep = sum > 0 ? Math.abs(data.entry(i).getVal()) / sum * 360f * phaseY : 0;
            paint.setColor(data.color(i));
            paint.setStyle(Paint.Style.FILL);
            RectF r = circle;
            if (i == selected) {
                double mid = Math.toRadians(angle + sweep / 2);
                r = new RectF(circle);
                r.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            canvas.drawArc(r, angle, sweep, true, paint);
            if (data.drawsValues() && sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float tr = radius * (holeRadius > 0 ? (1 + holeRadius / 100f) / 2 : 0.6f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(data.valueTextColor());
                textPaint.setTextSize(data.valueTextSize() * density);
                canvas.drawText(data.valueText(i, usePercentValues), cx + (float) Math.cos(mid) * tr,
                        cy + (float) Math.sin(mid) * tr, textPaint);
            }
            angle += sweep;
        }
        // Fills only the hole; MPAndroidChart also draws, by default, a half-transparent ring
        // around the hole out to 55 percent of the radius, which this stub leaves out.
        if (holeRadius > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(centerTextColor);
            p.setTextSize(centerTextSize * density);
            p.setTypeface(centerTextTypeface);
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText, cx, cy - (p.ascent() + p.descent()) / 2, p);
        }
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
    }

    @Override
    int entryAt(float x, float y) {
        if (!hasData()) return -1;
        float cx = circle.centerX(), cy = circle.centerY(), radius = circle.width() / 2;
        double dist = Math.hypot(x - cx, y - cy);
        if (dist > radius || dist < radius * holeRadius / 100f) return -1;
        double a = (Math.toDegrees(Math.atan2(y - cy, x - cx)) - 270 + 720) % 360;
        float sum = data.sum(), start = 0;
        for (int i = 0; i < data.entryCount(); i++) {
            float sweep = sum > 0 ? Math.abs(data.entry(i).getVal()) / sum * 360f : 0;
            if (a >= start && a < start + sweep) return i;
            start += sweep;
        }
        return -1;
    }
}
