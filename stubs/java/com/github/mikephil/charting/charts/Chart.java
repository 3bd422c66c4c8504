/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * What pie and bar charts share: the data, the texts drawn when there is none, the legend, the
 * grow-in animation, and taps that select an entry and are reported to the listeners.
 */
public abstract class Chart<D extends ChartData<?>> extends ViewGroup {
    D data;
    /**
     * Starts as null, so no description is drawn until one is set; MPAndroidChart v2 starts with
     * the text "Description" and draws it unless it is set to an empty string.
     */
    private String description;
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectedListener;
    private OnChartGestureListener gestureListener;
    boolean highlightPerTap = true;
    /** Index of the selected entry, or -1. */
    int selected = -1;
    /** Grows from 0 to 1 while animateY runs. */
    float phaseY = 1f;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float density;
    private final GestureDetector detector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) gestureListener.onChartSingleTapped(e);
                select(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) gestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (gestureListener != null) gestureListener.onChartFling(e1, e2, vx, vy);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (gestureListener != null) gestureListener.onChartTranslate(e2, -dx, -dy);
                return true;
            }
        });
    }

    public void setData(D data) {
        this.data = data;
        selected = -1;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Re-reads the data on the next draw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Lets the values grow in from zero over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    /** The entry under a point, or -1. */
    abstract int entryAt(float x, float y);

    /** Draws the data in the given area. */
    abstract void drawData(Canvas canvas, float left, float top, float right, float bottom);

    private void select(float x, float y) {
        if (data == null || !highlightPerTap || !data.highlightEnabled()) return;
        int i = entryAt(x, y);
        selected = (i == selected) ? -1 : i;
        invalidate();
        if (selectedListener == null) return;
        if (selected < 0) selectedListener.onNothingSelected();
        else selectedListener.onValueSelected(data.entry(selected), 0, new Highlight(data.entry(selected).getXIndex(), 0));
    }

    boolean hasData() {
        return data != null && data.entryCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN)
            gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
        boolean handled = detector.onTouchEvent(event);
        // Every gesture end is reported as SINGLE_TAP, whatever the gesture was, whereas
        // MPAndroidChart passes the gesture that actually ran, such as a drag.
        if (gestureListener != null && event.getActionMasked() == MotionEvent.ACTION_UP)
            gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (!hasData()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, w / 2, h / 2, textPaint);
            }
            return;
        }
        float line = textPaint.getTextSize() * 1.5f;
        float bottom = h - getPaddingBottom();
        if (description != null && !description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, w - getPaddingRight(), bottom - textPaint.descent(), textPaint);
            bottom -= line;
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, bottom - textPaint.descent());
            bottom -= line;
        }
        drawData(canvas, getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), bottom);
    }

    private void drawLegend(Canvas canvas, float baseline) {
        float x = getPaddingLeft();
        float box = textPaint.getTextSize() * 0.8f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < data.entryCount(); i++) {
            int xi = data.entry(i).getXIndex();
            String label = xi >= 0 && xi < data.xLabels().size() ? data.xLabels().get(xi) : "";
            paint.setColor(data.color(i));
            canvas.drawRect(x, baseline - box, x + box, baseline, paint);
            x += box * 1.5f;
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + box * 2;
        }
    }
}
