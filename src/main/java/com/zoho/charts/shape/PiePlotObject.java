/*
 * Holds the shapes of a pie plot and draws them in a fixed order: slices, then the rings, the
 * center circle and finally the center text. Every piece except the series is optional and is
 * skipped while null. Lookup of the shape behind a data object searches only the slices, so rings,
 * circle and text are never returned.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The pie's shapes: the slices, the outer and inner rings, the center circle and the center text.
 */
public class PiePlotObject implements IPlotObject {

    /**
     * Starts as an empty series so draw and lookup work before a series is set.
     */
    private PlotSeries pieSeries = new PlotSeries();
    private ArcShape outerRing;
    private ArcShape innerRing;
    private ArcShape centerCircle;
    private TextShape centerText;

    public PlotSeries getPieSeries() {
        return pieSeries;
    }

    public void setPieSeries(PlotSeries pieSeries) {
        this.pieSeries = pieSeries;
    }

    public void setOuterRing(ArcShape outerRing) {
        this.outerRing = outerRing;
    }

    public void setInnerRing(ArcShape innerRing) {
        this.innerRing = innerRing;
    }

    public void setCenterCircle(ArcShape centerCircle) {
        this.centerCircle = centerCircle;
    }

    public void setCenterText(TextShape centerText) {
        this.centerText = centerText;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Slices go first, so rings and the center circle are painted over them.
        if (pieSeries != null) {
            pieSeries.draw(canvas, paint);
        }
        if (outerRing != null) {
            outerRing.draw(canvas, paint);
        }
        if (innerRing != null) {
            innerRing.draw(canvas, paint);
        }
        // The center circle comes after the slices and rings and covers what lies beneath it.
        if (centerCircle != null) {
            centerCircle.draw(canvas, paint);
        }
        // Text is drawn after the center circle so it is not hidden by it.
        if (centerText != null) {
            centerText.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (pieSeries != null && pieSeries.getShapeList() != null) {
            for (IShape shape : pieSeries.getShapeList()) {
                // Reference match on each slice's data, first hit wins; each listed shape must be
                // an AbstractShape or the cast throws.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
