/*
 * Holds every shape of a dial plot and draws them in a fixed back-to-front order through one
 * shared Canvas and Paint. The chart fills it through the setters, and any piece left null, or a
 * null list, is skipped when drawing. Looking up the shape behind a data object searches only the
 * dial series, so level markers, labels, the target marker, the needle and the center text are
 * never returned.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * The dial's shapes: the dial arc, the level markers, the min and max labels, the needle, the
 * target marker and the center text.
 */
public class DialPlotObject implements IPlotObject {

    /**
     * Starts as an empty series so draw and lookup work before a series is set; a null set later
     * is also tolerated by both.
     */
    private PlotSeries dialSeries = new PlotSeries();
    /**
     * Drawn first, so the dial series and every shape after it paint over these arcs.
     */
    private ArrayList<ArcShape> levelMarker = new ArrayList<>();
    private ArrayList<TextShape> minMaxLabels = new ArrayList<>();
    private MarkerShape needle;
    private MarkerShape targetMarker;
    private TextShape centerText;

    public PlotSeries getDialSeries() {
        return dialSeries;
    }

    public void setDialSeries(PlotSeries dialSeries) {
        this.dialSeries = dialSeries;
    }

    public ArrayList<ArcShape> getLevelMarker() {
        return levelMarker;
    }

    public void setLevelMarker(ArrayList<ArcShape> levelMarker) {
        this.levelMarker = levelMarker;
    }

    public void setMinMaxLabels(ArrayList<TextShape> minMaxLabels) {
        this.minMaxLabels = minMaxLabels;
    }

    public MarkerShape getNeedle() {
        return needle;
    }

    public void setNeedle(MarkerShape needle) {
        this.needle = needle;
    }

    public void setTargetMarker(MarkerShape targetMarker) {
        this.targetMarker = targetMarker;
    }

    public void setCenterText(TextShape centerText) {
        this.centerText = centerText;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (levelMarker != null) {
            for (ArcShape arcShape : levelMarker) {
                arcShape.draw(canvas, paint);
            }
        }
        // The series comes right after the level markers and before the labels, so labels stay
        // readable over the dial arc.
        if (dialSeries != null) {
            dialSeries.draw(canvas, paint);
        }
        if (minMaxLabels != null) {
            for (TextShape label : minMaxLabels) {
                label.draw(canvas, paint);
            }
        }
        // The target marker is drawn before the needle, so where the two overlap the needle stays
        // on top.
        if (targetMarker != null) {
            targetMarker.draw(canvas, paint);
        }
        if (needle != null) {
            needle.draw(canvas, paint);
        }
        // Center text is drawn last and sits above all other dial shapes.
        if (centerText != null) {
            centerText.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object object) {
        if (dialSeries != null && dialSeries.getShapeList() != null) {
            for (IShape shape : dialSeries.getShapeList()) {
                // Matches by reference, not equals, and returns the first hit; every shape in the
                // series list must be an AbstractShape or this cast throws, and no match returns
                // null.
                if (((AbstractShape) shape).getData() == object) {
                    return shape;
                }
            }
        }
        return null;
    }
}
