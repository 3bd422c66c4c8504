/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

/** Vertical bars, one per entry, scaled to the largest value, with their x labels. */
public class BarChart extends Chart<BarData> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private float barLeft, barWidth;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /* This stand-in never zooms or scrolls, so the zoom and drag switches change nothing. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Draws no value labels for either y axis, takes the minimum only from the left axis, and
     * always splits the grid into four equal bands; MPAndroidChart draws labels on each enabled y
     * axis and spaces its grid lines at those labels.
     */
    @Override
    void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        float line = textPaint.getTextSize() * 1.5f;
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= line; else top += line;
        }
        top += line; // room for the values over the bars
        float min = axisLeft.isEnabled() ? axisLeft.minValue() : 0f;
        float max = Math.max(data.max(), min + 1);
        int n = data.entryCount();
        float slot = (right - left) / Math.max(1, n);
        barWidth = slot * (1 - data.barSpacePercent() / 100f);
        barLeft = left;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        if (axisLeft.drawsGridLines() || axisRight.drawsGridLines()) {
            for (int g = 0; g <= 4; g++) {
                float y = bottom - (bottom - top) * g / 4f;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (axisLeft.drawsZeroLine() || axisRight.drawsZeroLine()) {
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            float v = data.entry(i).getVal();
            float h = (Math.max(v, min) - min) / (max - min) * (bottom - top) * phaseY;
            float x0 = left + slot * i + (slot - barWidth) / 2;
            paint.setColor(data.color(i));
            if (i == selected) paint.setAlpha(160);
            canvas.drawRect(x0, bottom - h, x0 + barWidth, bottom, paint);
            paint.setAlpha(255);
            if (data.drawsValues()) {
                textPaint.setColor(data.valueTextColor());
                canvas.drawText(data.valueText(i, false), x0 + barWidth / 2, bottom - h - textPaint.descent() * 2, textPaint);
                textPaint.setColor(Color.DKGRAY);
            }
            int xi = data.entry(i).getXIndex();
            if (xAxis.isEnabled() && i % (xAxis.getLabelsToSkip() + 1) == 0 && xi >= 0 && xi < data.xLabels().size()) {
                float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + line - textPaint.descent()
                        : top - line - textPaint.descent();
                float cx = x0 + barWidth / 2;
                String label = data.xLabels().get(xi);
                if (xAxis.avoidsFirstLastClipping()) {
                    float half = textPaint.measureText(label) / 2;
                    cx = Math.max(left + half, Math.min(right - half, cx));
                }
                canvas.drawText(label, cx, y, textPaint);
            }
        }
    }

    @Override
    int entryAt(float x, float y) {
        if (!hasData()) return -1;
        float slot = getWidth() > 0 ? (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) data.entryCount() : 0;
        if (slot <= 0) return -1;
        int i = (int) ((x - barLeft) / slot);
        return i >= 0 && i < data.entryCount() ? i : -1;
    }
}
