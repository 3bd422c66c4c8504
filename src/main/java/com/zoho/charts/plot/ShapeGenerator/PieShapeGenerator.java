/*
 * Builds the drawable shapes for a pie chart from its PIE data set and PiePlotOptions: one arc per
 * shown slice, optional outer and inner rings, a center circle and center text, and label and
 * value text with leader lines. generatePlotShapes drives the work, calling generatePlotSeries
 * first, which also sets the shared LABEL_PAINT text size, and then generateLabelValue, which
 * measures with that paint. generateLabelValue sorts entries into four angular quadrants and, when
 * labels on one half clash, trims and restacks them into evenly spaced rows. Slice angles come
 * from the mAbsoluteAngles and mDrawAngles arrays in the options, looked up by a counter that the
 * passes advance the same way. The public per-arc helpers build the same kinds of shapes from an
 * existing ArcShape. LABEL_PAINT, CENTER_TEXT_PAINT and LABEL_BOUND are static and rewritten by
 * each call, so results depend on call order.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PiePlotObject;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static builders; the three static fields below are scratch state shared by every
 * call, whatever chart it serves.
 */
public class PieShapeGenerator extends TextShapeGenerator {


    /**
     * Measuring paint: generatePlotSeries sets its size to the value text size, generateLabelValue
     * reads its line height and font metrics, and the center text step then overwrites its size
     * and typeface.
     */
    public static final Paint LABEL_PAINT = new Paint();
    /**
     * Used only to lay out non-String center text in a StaticLayout; its size and typeface are
     * reset before each use.
     */
    public static final TextPaint CENTER_TEXT_PAINT=new TextPaint();
    /**
     * Scratch rectangle filled by getTextBounds in the per-arc helpers; each measurement
     * overwrites the one before it.
     */
    public static final Rect LABEL_BOUND = new Rect();

    /**
     * Fills the chart's PIE plot object. Returns with nothing built when there is no PIE data set
     * or the first one is empty. Any exception is logged, and whatever was set on the object
     * before it stays set.
     */
    public static void generatePlotShapes(ZChart chart) {
        PiePlotObject object = (PiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PIE);
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
        List<DataSet> lineDataSet = chart.getData().getDataSetByType(ZChart.ChartType.PIE);
        if (lineDataSet == null || lineDataSet.size() == 0 || lineDataSet.get(0).isEmpty()) {
            return;
        }
        try {
            // Must run before generateLabelValue, because it sets LABEL_PAINT's text size, which
            // the label pass uses for its line height and font metrics.
            PlotSeries seriesLine = generatePlotSeries(chart);
            object.setPieSeries(seriesLine);
            generateLabelValue(chart, seriesLine);

            RectF contentRect = chart.getViewPortHandler().getContentRect();
            // Radius of the largest circle that fits the content rect. Slices use 95% of it, so
            // the outer ring below fills the band between the slices' edge and this radius.
            float radius = Math.min(
                    contentRect.height() / 2f,
                    contentRect.width() / 2f);

            if (options.isOuterRingEnabled) {
                // The band is 5% of the radius wide, from radius down to 0.95 × radius; for
                // example 200 to 190 px.
                ArcShape ring = generateArcShape(new PointF(contentRect.centerX(),
                        contentRect.centerY()), options.mMaxAngle, options.mMaxAngle, radius, radius * 0.95f);
                ring.setInnerArcEnabled(true);
                ring.setStartAngle(options.mRotationAngle);
                ring.setClockWise(options.isClockWiseDirection);
                ring.setColor(options.getRingColor());
                ring.setAlpha(80);
                object.setOuterRing(ring);
            }

            if (options.isInnerRingEnabled) {
                // Band just inside the hole edge: with radius 200 and hole percent 0.5 it runs
                // from 100 down to 90 px.
                ArcShape ring = generateArcShape(new PointF(contentRect.centerX(),
                        contentRect.centerY()), options.mMaxAngle, options.mMaxAngle, radius * options.getmHoleRadiusPercent(), radius * (options.getmHoleRadiusPercent() - 0.05f));
                ring.setInnerArcEnabled(true);
                ring.setStartAngle(options.mRotationAngle);
                ring.setClockWise(options.isClockWiseDirection);
                ring.setColor(options.getRingColor());
                ring.setAlpha(80);
                object.setInnerRing(ring);
            }

            if (options.mDrawCenterText) {
                TextShape text = null;
                // LABEL_PAINT switches to the center text font here, after generateLabelValue has
                // already measured with its value-text size.
                LABEL_PAINT.setTextSize(Utils.convertDpToPixel(options.centerTextSizeInDp));
                LABEL_PAINT.setTypeface(options.centerTextFont);
                // A String center text is one line. The offset moves its anchor down by half its
                // measured height, so a 40 px tall text gets its baseline 20 px below the center.
                if (options.mCenterText instanceof String) {
                    int h = Utils.calcTextHeight(LABEL_PAINT, (String) options.mCenterText);
                    text = generateCenterText(null, new MPPointF(contentRect.centerX(), contentRect.centerY()), new MPPointF(0, h / 2f));
                    text.setAlign(Paint.Align.CENTER);
                    text.setText((String) options.mCenterText);
                } else {
                    // Any other CharSequence wraps to centerSpanTextBoundPercent of the diameter;
                    // for radius 200 and 0.5 that is 200 px. The StaticLayout width is held to at
                    // least 1 px, so a tiny or zero bound still gives a layout.
                    float textBounds = radius * options.centerSpanTextBoundPercent *2f;
                    CENTER_TEXT_PAINT.setTextSize(Utils.convertDpToPixel(options.centerTextSizeInDp));
                    CENTER_TEXT_PAINT.setTypeface(options.centerTextFont);
                    StaticLayout sl = new StaticLayout(options.mCenterText, 0, options.mCenterText.length(), CENTER_TEXT_PAINT, (int) Math.max(textBounds, 1f), Layout.Alignment.ALIGN_NORMAL,
                            1f, 0f, false);
                    // The anchor moves up by half the laid-out height; for a 60 px block it sits
                    // 30 px above the center.
                    final float y = -sl.getHeight() / 2f;
                    text = generateCenterText(null, new MPPointF(contentRect.centerX(), contentRect.centerY()), new MPPointF(0, y));
                    text.setSpannableText(options.mCenterText);
                    text.setAlign(Paint.Align.CENTER);
                    text.setMaxWidth(textBounds);
                    text.setSpanTextAlign(options.centerSpanTextAlignment);
                }
                text.setTypeface(options.centerTextFont);
                text.setColor(options.centerTextColor);
                text.setTextSize(Utils.convertDpToPixel(options.centerTextSizeInDp));
                object.setCenterText(text);
            }

            // Filled disc with inner radius 0, sized to the inner edge of the inner ring, radius ×
            // (hole percent − 0.05).
            if (options.isCenterCircleEnabled) {
                ArcShape centerCircle = generateArcShape(new PointF(contentRect.centerX(),
                        contentRect.centerY()), options.mMaxAngle, options.mMaxAngle, radius * (options.getmHoleRadiusPercent() - 0.05f), 0);
                centerCircle.setColor(options.getCenterCircleColor());
                centerCircle.setStartAngle(options.mRotationAngle);
                centerCircle.setClockWise(options.isClockWiseDirection);
                object.setCenterCircle(centerCircle);
            }
        }catch (Exception e){
            Log.e("generating pie series",String.valueOf(e.getMessage()));
        }
    }

    /**
     * Builds leader lines and text for slice labels and stores them as the series' sub shapes. The
     * first pass finds each label's spot on the slice edge, sorts entries into quadrants and flags
     * a crowded half. Crowded halves are then trimmed to the rows that fit. The second pass places
     * text and lines, restacking the labels of a flagged half into rows of equal height.
     */
    private static void generateLabelValue(ZChart chart, PlotSeries plotSeries) {
        ArrayList<IShape> subShapes = new ArrayList<>();
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);

        RectF contentRect = chart.getViewPortHandler().getContentRect();
        // Same 95% radius as the slice arcs, so the clash test uses points on the slice edge.
        float radius = Math.min(
                contentRect.width() / 2f,
                contentRect.height() / 2f) * 0.95f;

        // When several data sets are PIE, the last one in the list is used.
        DataSet pie = null;
        for (DataSet set : chart.getData().getDataSets()) {
            if (set.chartType == ZChart.ChartType.PIE) pie = set;
        }

        boolean isEntryLabels = options.isDrawEntryLabel();
        boolean isDrawValues = chart.getData().getDataSetByIndex(0).isDrawValuesEnabled();

        // Height of one text line in px, from LABEL_PAINT at the value text size. It is doubled
        // when each outside label shows both name and value, because those take two lines.
        float lineEntry = Utils.getLineHeight(LABEL_PAINT) - LABEL_PAINT.descent();

        boolean isOutX = options.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;
        boolean isOutY = options.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;

        if (isEntryLabels && isDrawValues && isOutX && isOutY)
            lineEntry *= 2;

        // Vertical space for stacked labels, divided by the line height into middleSlot rows. For
        // example, 600 px / 30 px gives 20 rows, and middleLabels is 10 per quadrant.
        float trackerHeight = (chart.getViewPortHandler().contentHeight() - chart.getViewPortHandler().contentTop());
        int middleSlot = (int) (trackerHeight / lineEntry);

        // q4top and q2bottom mark that labels on the right or left half clash. leftTop and
        // rightTop hold the y and x of the last label kept as the comparison point; 0 in leftTop
        // means none has been placed yet.
        boolean q4top = false;
        boolean q2bottom = false;
        float leftTop = 0;
        float rightTop = 0;
        int middleLabels = middleSlot / 2;

        // Quadrants are in screen angles, where y grows downward: q4 is 270-360 (upper right), q1
        // is 0-90 (lower right), q2 is 90-180 (lower left) and q3 is 180-270 (upper left).
        ArrayList<Entry> q4 = new ArrayList<>();
        ArrayList<Entry> q1 = new ArrayList<>();
        ArrayList<Entry> q2 = new ArrayList<>();
        ArrayList<Entry> q3 = new ArrayList<>();
        ArrayList<Entry> listLabels = new ArrayList<>();

        int index = 0;
        for (int i = 0; i < pie.getEntryCount(); i++) {
            Entry e = pie.getEntryForIndex(i);
            // Entries without a label or with a NaN value still advance index, while hidden
            // entries do not. This matches how generatePlotSeries indexes the same angle arrays.
            if (e.getxString() == null || Double.isNaN(e.getY())) {
                index++;
                continue;
            }
            if (!e.isVisible) continue;

            float angle = getEntryMiddleAngle(index, options);

            // 0.017453292 is pi/180, which converts degrees to radians. The point lies on the
            // slice edge at the slice's middle angle.
            float labelX = (float) (contentRect.centerX() + (radius) * Math.cos(angle * 0.017453292f));
            float labelY = (float) (contentRect.centerY() + (radius) * Math.sin(angle * 0.017453292f));

            // detect whether this label would collide with the previously placed one
            if (leftTop != 0) {
                boolean isOverlap;
                // Going clockwise, right-half labels move down and left-half labels move up. A
                // clash is therefore a new label less than one line below the previous one on the
                // right, or above it on the left; counter-clockwise flips both tests.
                if(options.isClockWiseDirection){
                    if(angle <=90 || angle >= 270) isOverlap= leftTop+lineEntry>labelY;
                    else isOverlap = leftTop-lineEntry<labelY;
                }else {
                    if(angle <=90 || angle >= 270) isOverlap = leftTop-lineEntry<labelY;
                    else isOverlap = leftTop+lineEntry>labelY;
                }
                // A clash only counts when the previous label is on the same half. A clashing
                // label is not stored, so the next label is compared with the last one that fit.
                if (angle <=90 || angle >= 270) {
                    if (isOverlap && rightTop > contentRect.centerX())
                        q4top = true;
                    else {
                        leftTop = labelY;
                        rightTop = labelX;
                    }
                } else {
                    if (isOverlap && rightTop < contentRect.centerX())
                        q2bottom = true;
                    else {
                        leftTop = labelY;
                        rightTop = labelX;
                    }
                }
            } else {
                leftTop = labelY;
                rightTop = labelX;
            }

            // Bounds are open below and closed above, so exactly 90 goes to q1 and exactly 270
            // goes to q3.
            if (angle > 270 && angle <= 360) {
                q4.add(e);
            }
            if (angle > 0 && angle <= 90) {
                q1.add(e);
            }
            if (angle > 90 && angle <= 180) {
                q2.add(e);
            }
            if (angle > 180 && angle <= 270) {
                q3.add(e);
            }

            index++;
        }

        // Counts taken before any trimming; they shrink the row count when a half needs fewer rows
        // than fit.
        int fullQ4Slot = q4.size() + q1.size();
        int fullQ2Slot = q2.size() + q3.size();

        // By default each half is split into middleSlot rows over 180 degrees; with 20 rows each
        // gets 9 degrees and trackerHeight / 20 px.
        float q4Labels = Float.valueOf(middleSlot);
        float q2Labels = Float.valueOf(middleSlot);
        float q4LabelHeight = trackerHeight / q4Labels;
        float q2LabelHeight = trackerHeight / q4Labels;
        float q4Gap = 180f / q4Labels;
        float q2Gap = 180f / q2Labels;

        // rebalance the right half so that it fits into the available slots
        if (q4top) {
            // Each quadrant may keep middleLabels entries. When q4 overflows and q1 has room, the
            // last entries of q4 in entry order move to the front of q1. For example, with
            // middleLabels 5, q4 of 8 and q1 of 2, three move and both end at 5. Any excess left
            // over is trimmed by finalQuadEntries.
            if (q4.size() > middleLabels && q1.size() < middleLabels) {
                float needQ1 = middleLabels - q1.size();
                q1.addAll(0, q4.subList(q4.size() - ((int) needQ1), q4.size()));
                q4.subList(q4.size() - ((int) needQ1), q4.size()).clear();
                if (q4.size() > middleLabels) q4 = finalQuadEntries(q4, middleLabels);
            } else if (q1.size() > middleLabels && q4.size() < middleLabels) {
                float needQ4 = middleLabels - q4.size();
                q4.addAll(q1.subList(0, (int) needQ4));
                q1.subList(0, (int) needQ4).clear();
                if (q1.size() > middleLabels) q1 = finalQuadEntries(q1, middleLabels);
            } else if (q4.size() >= middleLabels && q1.size() >= middleLabels) {
                q4 = finalQuadEntries(q4, middleLabels);
                q1 = finalQuadEntries(q1, middleLabels);
            }
            // When the whole right half fits, rows are sized for its actual count; for example, 6
            // labels over 600 px give 100 px rows and 30-degree gaps.
            if (fullQ4Slot <= middleSlot) {
                q4Labels = Float.valueOf(fullQ4Slot);
                q4Gap = 180f / q4Labels;
                q4LabelHeight = trackerHeight / q4Labels;
            }
        }
        // rebalance the left half so that it fits into the available slots
        if (q2bottom) {
            // Left-half mirror of the steps above: the first entries of q3 join the end of q2, or
            // the last entries of q2 go to the front of q3, and any excess is then trimmed.
            if (q3.size() > middleLabels && q2.size() < middleLabels) {
                float needQ2 = middleLabels - q2.size();
                q2.addAll(q2.size(), q3.subList(0, (int) needQ2));
                q3.subList(0, (int) needQ2).clear();
                if (q3.size() > middleLabels) q3 = finalQuadEntries(q3, middleLabels);
            } else if (q2.size() > middleLabels && q3.size() < middleLabels) {
                float needQ3 = middleLabels - q3.size();
                q3.addAll(0, q2.subList(q2.size() - ((int) needQ3), q2.size()));
                q2.subList(q2.size() - ((int) needQ3), q2.size()).clear();
                if (q2.size() > middleLabels) q2 = finalQuadEntries(q2, middleLabels);
            } else if (q3.size() >= middleLabels && q2.size() >= middleLabels) {
                q3 = finalQuadEntries(q3, middleLabels);
                q2 = finalQuadEntries(q2, middleLabels);
            }

            // As on the right, fewer labels than rows gives larger, evenly spread rows.
            if (fullQ2Slot <= middleSlot) {
                q2Labels = Float.valueOf(fullQ2Slot);
                q2LabelHeight = trackerHeight / q2Labels;
                q2Gap = 180f / q2Labels;
            }
        }

        // Entries that survived trimming, in right-then-left quadrant order; the second pass
        // places labels only for these.
        listLabels.addAll(q4);
        listLabels.addAll(q1);
        listLabels.addAll(q2);
        listLabels.addAll(q3);

        float entryLabelRadius;
        // radius at which the label line starts
        if (options.mDrawHole) {
            // Leader lines start 70% of the way from the inner to the outer radius; for example,
            // inner 60 and outer 190 give 60 + 130 × 0.7 = 151.
            entryLabelRadius = (radius - PieHelper.getInnerRadius(chart)) * 0.7f + PieHelper.getInnerRadius(chart);
        } else {
            entryLabelRadius = radius * 0.7f;
        }

        Paint.FontMetrics fm = LABEL_PAINT.getFontMetrics();
        // Row counters per half. Each advances for every label placed on its half, whether or not
        // that half was flagged.
        int q4Travel = 0;
        int q2Travel = 0;
        index = 0;

        for (int i = 0; i < pie.getEntryCount(); i++) {
            Entry e = pie.getEntryForIndex(i);
            if (e.getxString() == null || Double.isNaN(e.getY())) {
                // This advances index once, as the first pass does, so both passes see the
                // same entries.
                index++;
                continue;
            }
            if (!e.isVisible) {
                continue;
            }
            // Trimmed entries get no label but still advance index, so later entries keep their
            // own angles.
            if (!listLabels.contains(e)) {
                index++;
                continue;
            }
            // Like the first pass, this uses index, so hidden or skipped entries are counted
            // the same way when looking up angles.
            float angle = getEntryMiddleAngle(index++, options);
            // Start point of the leader line, at entryLabelRadius along the middle angle.
            float x = (float) (contentRect.centerX() + entryLabelRadius * Math.cos(angle * 0.017453292f));
            float y = (float) (contentRect.centerY() + entryLabelRadius * Math.sin(angle * 0.017453292f));

            float line2BoundX;
            float line2BoundY;
            float line3X;
            float labelX;
            // Length of the horizontal tail: 30% of the radius scaled by |sin|. Labels near the
            // top or bottom get longer tails than those at the sides; at 90 degrees with radius
            // 190 the tail is 57 px.
            float lineOffset = radius * 0.3f * (float) Math.abs(Math.sin(angle * 0.017453292f));
            Paint.Align align;

            line2BoundX = (float) (contentRect.centerX() + radius * Math.cos(angle * 0.017453292f));
            line2BoundY = (float) (contentRect.centerY() + radius * Math.sin(angle * 0.017453292f));


            // Right half, from 270 through 0 to 90: the text is left aligned 10 px past the tail's
            // end.
            if (angle > 270 || angle < 90) {
                if (q4top) {
                    // Restacking: slot n takes the angle 270 + n × gap. The elbow's x sits at the
                    // middle of that angular slot and its y at the middle of row n. Rows count
                    // down from contentTop when clockwise and up from contentBottom − contentTop
                    // otherwise. For example, with 30 px rows, slot 2 clockwise gives y = top + 60
                    // + 15.
                    float slot = q4Travel;
                    float gap = slot * q4Gap;
                    float fourStartAngle = 270 + gap;
                    lineOffset = radius * 0.3f * (float) Math.abs(Math.sin(fourStartAngle * 0.017453292f));
                    line2BoundX = (float) (contentRect.centerX() + radius * Math.cos((fourStartAngle + q4Gap / 2) * 0.017453292f));
                    line2BoundY = !options.isClockWiseDirection
                            ? chart.getViewPortHandler().contentBottom() - chart.getViewPortHandler().contentTop() - (slot * q4LabelHeight) - (q4LabelHeight / 2)
                            : chart.getViewPortHandler().contentTop() + (slot * q4LabelHeight) + (q4LabelHeight / 2);

                }
                line3X = line2BoundX + lineOffset;
                labelX = line3X + 10;
                align = Paint.Align.LEFT;
                q4Travel++;
            } else {
                if (q2bottom) {
                    // The left half uses 270 − n × gap, and its rows count in the opposite
                    // vertical direction from the right half for the same turning direction.
                    float slot = q2Travel;
                    float gap = slot * q2Gap;
                    float twoStartAngle = 270 - gap;
                    lineOffset = radius * 0.3f * (float) Math.abs(Math.sin(twoStartAngle * 0.017453292f));
                    line2BoundX = (float) (contentRect.centerX() + radius * Math.cos((twoStartAngle - q2Gap / 2) * 0.017453292f));
                    line2BoundY = !options.isClockWiseDirection
                            ? chart.getViewPortHandler().contentTop() + (slot * q2LabelHeight) + (q2LabelHeight / 2)
                            : chart.getViewPortHandler().contentBottom() - chart.getViewPortHandler().contentTop() - (slot * q2LabelHeight) - (q2LabelHeight / 2);
                }
                // The tail extends left, and the text is right aligned 10 px before its end.
                line3X = line2BoundX - lineOffset;
                labelX = line3X - 10;
                align = Paint.Align.RIGHT;
                q2Travel++;
            }

            // Outer text is tried when either label or value is set to outside;
            // createOuterLabelValue rechecks the enable flags.
            if (isOutX || isOutY)
                createOuterLabelValue(e, x, y, line2BoundX, line2BoundY, line3X, line2BoundY, labelX, align, fm, chart, subShapes);

            // Inside text is placed when at least one of the two is inside. With a hole it sits
            // midway between the inner and outer radius (outer 190 and inner 60 give 125);
            // otherwise it sits at 60% of the radius.
            if (!isOutX || !isOutY) {
                float slotRadius;
                if(options.ismDrawHole()) slotRadius = (radius+PieHelper.getInnerRadius(chart))/2f;
                else slotRadius = radius*0.6f;
                float valueLineX1 = (float) (contentRect.centerX() + slotRadius * Math.cos(angle * 0.017453292f));
                float valueLineY1 = (float) (contentRect.centerY() + slotRadius * Math.sin(angle * 0.017453292f));
                createInnerLabelValue(e, valueLineX1, valueLineY1, fm, chart, subShapes);
            }

            // Sets the same list on every iteration, so the series ends with all shapes built.
            // When no entry reaches this point, it is never called.
            plotSeries.setSubShapes(subShapes);
        }
    }

    /**
     * Middle angle of slice i in degrees, from the rotation, the absolute angle stored for the
     * slice and its sweep. Clockwise it is rotation + absolute − sweep/2; counter-clockwise it is
     * rotation − absolute + sweep/2. For example, rotation 270, absolute 90 and sweep 90 give 315
     * clockwise and 225 counter-clockwise.
     */
    private static float getEntryMiddleAngle(int i, PiePlotOptions options){
        float absoluteAngles = options.mAbsoluteAngles[i];
        float drawAngle = options.mDrawAngles[i];

        float align = options.mRotationAngle + absoluteAngles;
        if(!options.isClockWiseDirection)
            align = options.mRotationAngle - absoluteAngles;

        float diff = align - drawAngle;
        float angle = (align + (!options.isClockWiseDirection ? align + drawAngle : diff)) / 2f;

        // Wraps by one turn only, so the result lies in 0-360 only when the raw angle lies between
        // −360 and 720.
        if (angle > 360) angle -= 360;
        else if (angle < 0) angle += 360;
        return angle;
    }

    /**
     * Draws one leader line and the outside text for an entry. The path runs from (valueX, valueY)
     * to (line1BoundX, line1BoundY) and then horizontally to line2BoundX; the text is anchored at
     * labelX near labelY.
     */
    private static void createOuterLabelValue(Entry e, float valueX, float valueY, float line1BoundX, float line1BoundY, float line2BoundX, float labelY, float labelX, Paint.Align align, Paint.FontMetrics fm, ZChart chart, ArrayList<IShape> subShapes) {
        DataSet pie = null;
        for (DataSet set : chart.getData().getDataSets()) {
            if (set.chartType == ZChart.ChartType.PIE) pie = set;
        }
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);

        boolean isEntryLabels = options.isDrawEntryLabel();
        boolean isDrawValues = pie.isDrawValuesEnabled();

        // Unlike the caller's flags, these also require labels or values to be enabled. A disabled
        // part draws no text, and when both are off no line is drawn.
        boolean isOutX = isEntryLabels && options.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;
        boolean isOutY = isDrawValues && options.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;

        // Full font height, since ascent is negative: ascent −30 and descent 8 give 38, which
        // becomes 76 when two lines are shown.
        float lineEntry = fm.descent - fm.ascent;
        float lineDecent = fm.descent;

        if (isEntryLabels && isDrawValues && isOutX && isOutY)
            lineEntry *= 2;
        if (isOutX || isOutY) {
            DataPathShape valueLine = new DataPathShape(valueX, valueY);
            valueLine.lineTo(line1BoundX, line1BoundY);
            valueLine.lineTo(line2BoundX, line1BoundY);
            valueLine.setStyle(Paint.Style.STROKE);
            valueLine.setColor(pie.getValueTextColor());
            valueLine.setStrokeWidth(2f);
            subShapes.add(valueLine);
        }

        if (isOutX && isOutY) {
            TextShape text = new TextShape();
            text.setAlign(align);
            text.setText(e.getxString());
            text.setTextSize(pie.getValueTextSize());
            text.setTypeface(pie.getValueTypeface());
            text.setColor(pie.getValueTextColor());

            text.setX(labelX);
            // The name's baseline sits descent above labelY, so its descenders end on the tail.
            // The value goes one line lower (lineEntry / 2 after doubling); with the numbers
            // above, the baselines are at labelY − 8 and labelY + 30.
            float line3Y1 = labelY - lineDecent;

            text.setY(line3Y1);
            subShapes.add(text);

            TextShape text1 = new TextShape();
            text1.setAlign(align);
            text1.setText(pie.getValueFormatter().getFormattedValue(e, e.getY()));
            text1.setTextSize(pie.getValueTextSize());
            text1.setTypeface(pie.getValueTypeface());
            text1.setColor(pie.getValueTextColor());

            text1.setX(labelX);
            float line1Y1 = line3Y1 + lineEntry / 2;

            text1.setY(line1Y1);
            subShapes.add(text1);

        } else if (isOutX) {
            TextShape text = new TextShape();
            text.setAlign(align);
            text.setText(e.getxString());
            text.setTextSize(pie.getValueTextSize());
            text.setTypeface(pie.getValueTypeface());
            text.setColor(pie.getValueTextColor());

            text.setX(labelX);
            float line3Y1 = labelY - lineDecent;
            // A single line is moved down by half a line height, for example labelY − 8 + 19 =
            // labelY + 11.
            float line1Y1 = line3Y1 + lineEntry / 2;

            text.setY(line1Y1);
            subShapes.add(text);
        } else if (isOutY) {
            TextShape text1 = new TextShape();
            text1.setAlign(align);
            text1.setText(pie.getValueFormatter().getFormattedValue(e, e.getY()));
            text1.setTextSize(pie.getValueTextSize());
            text1.setTypeface(pie.getValueTypeface());
            text1.setColor(pie.getValueTextColor());

            text1.setX(labelX);

            float line3Y1 = labelY - lineDecent;
            float line1Y1 = line3Y1 + lineEntry / 2;

            text1.setY(line1Y1);
            subShapes.add(text1);

        }
    }

    /**
     * Places inside text at the given point. With both name and value, the name's baseline is at y
     * − descent and the value's at y − ascent, so the name sits above the point and the value
     * below it. A single text gets its baseline at the point itself.
     */
    private static void createInnerLabelValue(Entry e, float valueLineX1, float valueLineY1, Paint.FontMetrics fm, ZChart chart, ArrayList<IShape> subShapes) {
        DataSet pie = null;
        for (DataSet set : chart.getData().getDataSets()) {
            if (set.chartType == ZChart.ChartType.PIE) pie = set;
        }
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);

        boolean isEntryLabels = options.isDrawEntryLabel();
        boolean isDrawValues = pie.isDrawValuesEnabled();

        boolean isInX = isEntryLabels && options.mXValuePosition == PiePlotOptions.ValuePosition.INSIDE_SLICE;
        boolean isInY = isDrawValues && options.mYValuePosition == PiePlotOptions.ValuePosition.INSIDE_SLICE;

        if (isInX && isInY) {
            TextShape text = new TextShape();
            text.setAlign(Paint.Align.CENTER);
            text.setText(e.getxString());
            text.setTextSize(pie.getValueTextSize());
            text.setTypeface(pie.getValueTypeface());
            text.setColor(pie.getValueTextColor());
            text.setX(valueLineX1);
            text.setY(valueLineY1 - fm.descent);
            subShapes.add(text);

            TextShape text1 = new TextShape();
            text1.setAlign(Paint.Align.CENTER);
            text1.setText(pie.getValueFormatter().getFormattedValue(e, e.getY()));
            text1.setTextSize(pie.getValueTextSize());
            text1.setTypeface(pie.getValueTypeface());
            text1.setColor(pie.getValueTextColor());
            text1.setX(valueLineX1);
            text1.setY(valueLineY1 - fm.ascent);
            subShapes.add(text1);
        } else {
            if (isInX) {
                TextShape text = new TextShape();
                text.setAlign(Paint.Align.CENTER);
                text.setText(e.getxString());
                text.setTextSize(pie.getValueTextSize());
                text.setTypeface(pie.getValueTypeface());
                text.setColor(pie.getValueTextColor());
                text.setX(valueLineX1);
                text.setY(valueLineY1);
                subShapes.add(text);
            }
            if (isInY) {
                TextShape text1 = new TextShape();
                text1.setAlign(Paint.Align.CENTER);
                text1.setText(pie.getValueFormatter().getFormattedValue(e, e.getY()));
                text1.setTextSize(pie.getValueTextSize());
                text1.setTypeface(pie.getValueTypeface());
                text1.setColor(pie.getValueTextColor());
                text1.setX(valueLineX1);
                text1.setY(valueLineY1);
                subShapes.add(text1);
            }
        }
    }

    /**
     * Keeps ceil(max/2) entries from the start and floor(max/2) from the end, dropping the middle;
     * for example, 8 entries with max 5 keep indices 0, 1, 2, 6 and 7. Callers pass lists at least
     * maxEntries long; a shorter list would repeat entries or read past its end.
     */
    private static ArrayList<Entry> finalQuadEntries(ArrayList<Entry> quad, int maxEntries) {
        ArrayList<Entry> reduceQuad = new ArrayList<>();
        int startItems = (int) Math.ceil(maxEntries / 2f);
        int endItems = (int) Math.floor(maxEntries / 2f);
        for (int i = 0; i < startItems; i++)
            reduceQuad.add(quad.get(i));
        for (int i = quad.size() - endItems; i < quad.size(); i++)
            reduceQuad.add(quad.get(i));
        return reduceQuad;
    }

    /**
     * Builds one ArcShape for each visible, labelled, non-NaN entry of the last PIE data set.
     * Every arc gets the rotation as its start angle and carries its own absolute angle and sweep
     * from the options arrays. Returns an empty series when there is no PIE data set.
     */
    public static PlotSeries generatePlotSeries(ZChart chart) {
        PlotSeries plotSeries = new PlotSeries();
        ArrayList<IShape> arcShapes = new ArrayList<>();
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
        RectF contentRect = chart.getViewPortHandler().getContentRect();
        chart.getData().getVisibleEntryCount();
        float[] drawAngles = options.mDrawAngles;
        float[] absoluteAngles = options.mAbsoluteAngles;
        float radius = Math.min(
                    contentRect.width() / 2f,
                    contentRect.height() / 2f);
        float currentAngle = options.mRotationAngle;
        DataSet set = null;
        for (DataSet dataSet : chart.getData().getDataSets()) {
            if (dataSet.chartType == ZChart.ChartType.PIE) set = dataSet;
        }
        if (set == null) return new PlotSeries();
        IShapeRenderer renderer = null;
        if (set.getDataSetOption() != null)
            renderer = set.getDataSetOption().shapeRenderer;

        // Sets the measuring size that generateLabelValue uses later.
        LABEL_PAINT.setTextSize(set.getValueTextSize());
        int index = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // Same index rule as the label passes: invalid entries use up an angle slot, hidden
            // ones do not.
            if (e.getxString() == null || Double.isNaN(e.getY())) {
                index++;
                continue;
            }
            if (!e.isVisible) continue;
            ArcShape arcShape = generateArcShape(new PointF(contentRect.centerX(),
                    contentRect.centerY()), absoluteAngles[index], drawAngles[index], radius * 0.95f, PieHelper.getInnerRadius(chart));
            arcShape.setColor(chart.getColor(set, e));
            arcShape.setGradient(options.gradient);
            arcShape.setLabel(e.getxString());
            arcShape.setValue(e.getY());
            arcShape.setStartAngle(currentAngle);
            arcShape.setClockWise(options.isClockWiseDirection);
            arcShape.setData(e);
            arcShape.setInnerArcEnabled(options.ismDrawHole());
            arcShape.setSliceSpace(options.sliceSpaceInPx);
            if(renderer!=null) arcShape.setRenderer(renderer);
            arcShapes.add(arcShape);
            index++;
        }

        plotSeries.setShapeList(arcShapes);
        return plotSeries;
    }

    /**
     * Plain factory that stores the given angles, center and radii, with no checks and no color.
     */
    public static ArcShape generateArcShape(PointF center, float absoluteAngle, float sliceAngle, float radius, float innerArcRadius) {
        ArcShape arcShape = new ArcShape();
        arcShape.setAbsoluteAngle(absoluteAngle);
        arcShape.setSliceAngle(sliceAngle);
        arcShape.setCenter(center);
        arcShape.setRadius(radius);
        arcShape.setInnerArcRadius(innerArcRadius);
        return arcShape;
    }

    /**
     * Rebuilds an existing arc's label shapes and replaces its sub shapes. Does nothing when both
     * the values of data set 0 and the entry labels are off. The outside and inside helpers run
     * according to position, and each rechecks the enable flags.
     */
    public static void generateValueLabels(ArcShape arcShape, float fontSize, int color, ZChart chart) {
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
        if (chart.getData().getDataSetByIndex(0).isDrawValuesEnabled()||options.isDrawEntryLabel()) {
            ArrayList<IShape> valueLabels = new ArrayList<>();
            boolean isOutX = options.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;
            boolean isOutY = options.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;
            if (isOutX || isOutY)
                createOuterValuesForArc(arcShape, fontSize, color, chart, valueLabels);
            if (!isOutX || !isOutY)
                createInnerValuesForArc(arcShape, fontSize, color, chart, valueLabels);
            arcShape.setSubShapes(valueLabels);
        }
    }

    /**
     * Inside name and value for an arc, at its generateText point. With both, the value goes
     * LABEL_BOUND height + 10 px below the name, measured with LABEL_PAINT's current size. Arcs
     * without a label get nothing.
     */
    private static void createInnerValuesForArc(ArcShape arcShape, float fontSize, int color, ZChart chart, ArrayList<IShape> valueLabels) {
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
        if(arcShape.getLabel()==null) return;

        DataSet pie = null;
        for (DataSet set : chart.getData().getDataSets()) {
            if (set.chartType == ZChart.ChartType.PIE) pie = set;
        }

        Entry e = (Entry) arcShape.getData();
        String value= pie.getValueFormatter().getFormattedValue(e, arcShape.getValue());

        boolean isEntryLabels = options.isDrawEntryLabel();
        boolean isDrawValues = chart.getData().getDataSetByIndex(0).isDrawValuesEnabled();

        boolean isInX = isEntryLabels && options.mXValuePosition == PiePlotOptions.ValuePosition.INSIDE_SLICE;
        boolean isInY = isDrawValues && options.mYValuePosition == PiePlotOptions.ValuePosition.INSIDE_SLICE;

        if (isInX && isInY) {
            TextShape labelShape = generateText(arcShape, null);
            LABEL_PAINT.getTextBounds(arcShape.getLabel(), 0, arcShape.getLabel().length(), LABEL_BOUND);
            labelShape.setText(arcShape.getLabel());
            labelShape.setAlign(Paint.Align.CENTER);
            labelShape.setTextSize(fontSize);
            labelShape.setColor(color);

            float y1 = labelShape.getY() + LABEL_BOUND.height() + 10;
            TextShape valueShape = generateTextShapeOnPoint(null, labelShape.getX(), y1);
            valueShape.setText(value);
            valueShape.setAlign(Paint.Align.CENTER);
            valueShape.setTextSize(fontSize);
            valueShape.setColor(color);

            valueLabels.add(labelShape);
            valueLabels.add(valueShape);
        } else {
            if (isInY) {
                TextShape text = generateText(arcShape, null);
                LABEL_PAINT.getTextBounds(value, 0, value.length(), LABEL_BOUND);
                text.setAlign(Paint.Align.CENTER);
                text.setText(value);
                text.setTextSize(fontSize);
                text.setColor(color);
                valueLabels.add(text);
            }
            if (isInX) {
                TextShape text1 = generateText(arcShape, null);
                LABEL_PAINT.getTextBounds(arcShape.getLabel(), 0, arcShape.getLabel().length(), LABEL_BOUND);
                text1.setText(arcShape.getLabel());
                text1.setAlign(Paint.Align.CENTER);
                text1.setTextSize(fontSize);
                text1.setColor(color);

                valueLabels.add(text1);
            }

        }
    }

    /**
     * Outer leader line plus name and value for an arc. Text anchors at the path element at index
     * 2 and moves 10 px outward. It is left aligned on the right half (mid-angle up to 90 or from
     * 270) and right aligned on the left. Arcs without a label get nothing.
     */
    private static void createOuterValuesForArc(ArcShape arcShape, float fontSize, int color, ZChart chart, ArrayList valueLabels) {
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);

        if(arcShape.getLabel()==null) return;
        DataSet pie = null;
        for (DataSet set : chart.getData().getDataSets()) {
            if (set.chartType == ZChart.ChartType.PIE) pie = set;
        }

        Entry e = (Entry) arcShape.getData();
        String value= pie.getValueFormatter().getFormattedValue(e, arcShape.getValue());

        boolean isEntryLabels = options.isDrawEntryLabel();
        boolean isDrawValues = chart.getData().getDataSetByIndex(0).isDrawValuesEnabled();

        boolean isOutX = isEntryLabels && options.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;
        boolean isOutY = isDrawValues && options.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE;

        // The same mid-angle that generateValueLine uses, so the text side matches the direction
        // of the tail.
        float line2Angle = PieHelper.getMidAngle(arcShape);

        DataPathShape dataPath = null;
        if (isOutX || isOutY) {
            dataPath = generateValueLine(arcShape, chart);
            dataPath.setColor(color);
            valueLabels.add(dataPath);
        }

        TextShape xShape = null;
        TextShape yShape = null;
        if (isOutX && isOutY) {
            LABEL_PAINT.getTextBounds(arcShape.getLabel(), 0, arcShape.getLabel().length(), LABEL_BOUND);
            // Both parts: the name goes at the anchor and the value one measured name height
            // lower.
            DataPathShape.LinePathObject lineObj = (DataPathShape.LinePathObject) dataPath.listOfPath.get(2);
            xShape = generateTextShapeOnPoint(null, lineObj.x, lineObj.y);
            xShape.setText(arcShape.getLabel());
            xShape.setTextSize(fontSize);
            xShape.setColor(color);
            float y1 = xShape.getY() + LABEL_BOUND.height();
            yShape = generateTextShapeOnPoint(null, xShape.getX(), y1);
            yShape.setText(value);
            yShape.setColor(color);
            yShape.setTextSize(fontSize);
            if (line2Angle <= 90 || line2Angle >= 270) {
                xShape.setAlign(Paint.Align.LEFT);
                xShape.setX(xShape.getX() + 10);
                yShape.setAlign(Paint.Align.LEFT);
                yShape.setX(yShape.getX() + 10);
            } else {
                xShape.setAlign(Paint.Align.RIGHT);
                xShape.setX(xShape.getX() - 10);
                yShape.setAlign(Paint.Align.RIGHT);
                yShape.setX(yShape.getX() - 10);
            }
        } else {
            if (isOutX) {
                if (!isEntryLabels) return;
                LABEL_PAINT.getTextBounds(arcShape.getLabel(), 0, arcShape.getLabel().length(), LABEL_BOUND);
                DataPathShape.LinePathObject lineObj = (DataPathShape.LinePathObject) dataPath.listOfPath.get(2);
                // A single text is lowered by half its measured height so it sits centered on the
                // anchor.
                xShape = generateTextShapeOnPoint(null, lineObj.x, lineObj.y + (LABEL_BOUND.height() / 2));
                xShape.setText(arcShape.getLabel());
                xShape.setTextSize(fontSize);
                xShape.setColor(color);
                if (line2Angle <= 90 || line2Angle >= 270) {
                    xShape.setAlign(Paint.Align.LEFT);
                    xShape.setX(xShape.getX() + 10);
                } else {
                    xShape.setAlign(Paint.Align.RIGHT);
                    xShape.setX(xShape.getX() - 10);
                }
            } else if (isOutY) {
                if(!chart.getData().getDataSetByIndex(0).isDrawValuesEnabled()) return;

                LABEL_PAINT.getTextBounds(value, 0, value.length(), LABEL_BOUND);
                DataPathShape.LinePathObject lineObj = (DataPathShape.LinePathObject) dataPath.listOfPath.get(2);
                yShape = generateTextShapeOnPoint(null, lineObj.x, lineObj.y + (LABEL_BOUND.height() / 2));
                yShape.setText(value);
                yShape.setTextSize(fontSize);
                yShape.setColor(color);
                if (line2Angle <= 90 || line2Angle >= 270) {
                    yShape.setAlign(Paint.Align.LEFT);
                    yShape.setX(yShape.getX() + 10);
                } else {
                    yShape.setAlign(Paint.Align.RIGHT);
                    yShape.setX(yShape.getX() - 10);
                }
            }
        }
        if (xShape != null) valueLabels.add(xShape);
        if (yShape != null) valueLabels.add(yShape);
    }

    /**
     * Point at the arc's middle angle. Without a hole it lies at 60% of the radius; with a hole it
     * lies at radius − 0.6 × inner radius, so 100 and 50 give 70.
     */
    public static TextShape generateText(ArcShape arcShape, TextShape textShape) {
        float radius;
        if (arcShape.isInnerArcEnabled())
            radius = arcShape.getRadius() - arcShape.getInnerArcRadius() * 0.6f;
        else radius = arcShape.getRadius() * 0.6f;
        float currentAngle = PieHelper.getMidAngle(arcShape);

        float xPos = (float) (arcShape.getCenter().x + (radius) * Math.cos(currentAngle * 0.017453292f));
        float yPos = (float) (arcShape.getCenter().y + (radius) * Math.sin(currentAngle * 0.017453292f));

        textShape = generateTextShapeOnPoint(textShape, xPos, yPos);
        return textShape;
    }

    /**
     * A null offset counts as (0, 0).
     */
    public static TextShape generateCenterText(TextShape textShape, MPPointF center, MPPointF offset) {
        textShape = generateTextShapeOnPoint(textShape, center.x + (offset != null ? offset.x : 0), center.y + (offset != null ? offset.y : 0));
        return textShape;
    }

    /**
     * Reuses the given shape when it is non-null and creates one otherwise; only the position is
     * set.
     */
    public static TextShape generateTextShapeOnPoint(TextShape textShape, float centerX, float centerY) {
        if (textShape == null) {
            textShape = new TextShape();
        }
        textShape.setX(centerX);
        textShape.setY(centerY);
        return textShape;
    }


    /**
     * Full 360-degree gray band at alpha 80 between innerArcRadius and radius, starting at 0.
     */
    public static ArcShape generateRing(MPPointF center, float radius, float innerArcRadius) {
        ArcShape ring = new ArcShape();
        ring.setStartAngle(0);
        ring.setAbsoluteAngle(1f);
        ring.setCenter(new PointF(center.x, center.y));
        ring.setInnerArcEnabled(true);
        ring.setInnerArcRadius(innerArcRadius);
        ring.setRadius(radius);
        ring.setSliceAngle(360);
        ring.setColor(Color.GRAY);
        ring.setAlpha(80);
        return ring;
    }

    /**
     * Three-point leader path for an arc. It runs from 70% of the way between the inner and outer
     * radius (70% of the radius without a hole) out to the edge at the mid-angle, then
     * horizontally outward by 30% of the radius × |sin|. For example, radius 100 and inner 40
     * start at 82 and reach the edge at 100; at 90 degrees the tail is 30 px, and at 0 or 180 it
     * has zero length.
     */
    public static DataPathShape generateValueLine(ArcShape arcShape, ZChart chart) {
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
        arcShape.getAbsoluteAngle();
        arcShape.getStartAngle();
        arcShape.getSliceAngle();

        float line2Angle = PieHelper.getMidAngle(arcShape);

        float startX, startY, endX, endY, line3X, line3Y;
        float cos = (float) Math.cos(line2Angle * 0.017453292f);
        float sin = (float) Math.sin(line2Angle * 0.017453292f);

        float radius = arcShape.getRadius();
        float lineRadius;
        if (arcShape.isInnerArcEnabled())
            lineRadius = (radius - arcShape.getInnerArcRadius()) * 0.7f + arcShape.getInnerArcRadius();
        else lineRadius = radius * 0.7f;

        startX = lineRadius * cos + arcShape.getCenter().x;
        startY = lineRadius * sin + arcShape.getCenter().y;
        endX = radius * cos + arcShape.getCenter().x;
        endY = radius * sin + arcShape.getCenter().y;

        float lineOffset = radius * 0.3f * (float) Math.abs(Math.sin(line2Angle * 0.017453292f));
        // The right half extends the tail to the right and the left half to the left, matching the
        // text alignment chosen in createOuterValuesForArc.
        if (line2Angle <= 90 || line2Angle >= 270) {
            line3X = endX + lineOffset;
            line3Y = endY;
        } else {
            line3X = endX - lineOffset;
            line3Y = endY;
        }

        DataPathShape linePath = new DataPathShape(startX, startY);
        linePath.lineTo(endX, endY);
        linePath.lineTo(line3X, line3Y);
        linePath.setStyle(Paint.Style.STROKE);
        linePath.setStrokeWidth(2f);
        return linePath;
    }

    /**
     * Full 360-degree white disc at alpha 80 with no inner hole.
     */
    public static ArcShape generateCenterCircle(MPPointF centerCircleBox, float radius) {
        ArcShape ring = new ArcShape();
        ring.setStartAngle(0);
        ring.setAbsoluteAngle(1f);
        ring.setCenter(new PointF(centerCircleBox.x, centerCircleBox.y));
        ring.setInnerArcEnabled(false);
        ring.setRadius(radius);
        ring.setSliceAngle(360);
        ring.setColor(Color.WHITE);
        ring.setAlpha(80);
        return ring;
    }
}
