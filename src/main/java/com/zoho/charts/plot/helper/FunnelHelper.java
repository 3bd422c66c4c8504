/*
 * Animates the funnel slices of a ZChart in two cases: when entries are shown or hidden, and when
 * the slices are first revealed one after another. addEntries and removeEntries toggle
 * Entry.isVisible around notifyDataSetChanged calls to capture the shape lists of the layouts with
 * and without the entries, then hand both lists to doFilterAnimation. That method plays all morphs
 * together: each changed slice collapses to, or grows from, a flat line placed between its nearest
 * visible neighbours, while the remaining slices interpolate between their old and new geometry.
 * Neighbour geometry is read from the FunnelPlotOption funnel data map through getPrevValidIndex
 * and getNextValidIndex. Every animator writes coordinates in place into DataPathShape path
 * objects, addTempPoints pads 4-point paths to 6 so paired paths line up by index, and touch stays
 * disabled until the set ends and the chart is rebuilt.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.FunnelPlotOption;
import com.zoho.charts.plot.utils.FunnelSlicePoint;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.FunnelPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Helper class to handle funnel chart operations such as adding/removing entries,
 * performing animations, and managing chart state related to funnel plots.
 */
public class FunnelHelper {

    /**
     * Adds new entries to a funnel chart and animates their addition using a smooth morphing animation.
     *
     * @param entries   List of entries to add.
     * @param chart     The chart to modify.
     * @param duration  Duration of the animation.
     */
    public static void addEntries(List<Entry> entries, final ZChart chart, long duration) {
        // Collects the shapes of the entries being added, captured in the layout that includes
        // them, so they can be animated in from a collapsed line.
        List<DataPathShape> dataPathShapeList = new ArrayList<>();
        // Each entry is made visible first so the first rebuild lays out slices for them.
        for (Entry entry : entries) {
            entry.isVisible = true;
        }
        chart.notifyDataSetChanged(false);
        // fromSeries is the shape list of the layout with the new entries present; after the loop
        // below removes their shapes, it pairs by position with the layout without them.
        final List<IShape> fromSeries = getFunnelSeries(chart).getShapeList();
        for (Entry entry : entries) {
            // The cast assumes the chart produced a DataPathShape for each entry in the visible
            // layout; the lookup must happen before the entry is hidden again.
            final DataPathShape shape = (DataPathShape) chart.getShapeForObject(entry);
            // Hiding the entry again makes the second rebuild produce the layout without it, which
            // serves as the starting geometry of the add animation.
            entry.isVisible = false;
            dataPathShapeList.add(shape);
        }
        chart.notifyDataSetChanged(false);
        // Removing the added shapes leaves fromSeries with one shape per remaining slice, so index
        // i in fromSeries and toSeries refers to the same entry, which doFilterAnimation relies
        // on.
        for (DataPathShape dataPathShape : dataPathShapeList) {
            fromSeries.remove(dataPathShape);
        }
        final List<IShape> toSeries = getFunnelSeries(chart).getShapeList();
        // Passing true reverses the per-slice direction, so remaining slices move from toSeries
        // geometry to fromSeries geometry and the new slices expand.
        doFilterAnimation(dataPathShapeList, entries, chart, duration, fromSeries, toSeries, true);
    }

    /**
     * Removes entries from a funnel chart with animation.
     *
     * @param entries   List of entries to remove.
     * @param chart     The chart to modify.
     * @param duration  Duration of the animation.
     */
    public static void removeEntries(List<Entry> entries, final ZChart chart, long duration) {
        List<DataPathShape> dataPathShapeList = new ArrayList<>();
        // fromSeries holds the shapes of the current layout, before any entry is hidden.
        final List<IShape> fromSeries = getFunnelSeries(chart).getShapeList();
        for (Entry entry : entries) {
            final IShape shapeForObject = chart.getShapeForObject(entry);
            // An entry with no shape is skipped. The other entries are still hidden, rebuilt and
            // animated.
            if (shapeForObject == null) {
                continue;
            }
            // The cast assumes a funnel shape list made only of DataPathShape objects.
            DataPathShape shape = (DataPathShape) shapeForObject;
            dataPathShapeList.add(shape);
            // Dropping the shape keeps fromSeries aligned by index with the layout rebuilt after
            // the loop, where the entry no longer has a slice.
            fromSeries.remove(shape);
            // Hiding the entry makes the rebuild omit its slice and makes neighbour searches skip
            // it.
            entry.isVisible = false;
        }
        chart.notifyDataSetChanged(false);
        final List<IShape> toSeries = getFunnelSeries(chart).getShapeList();
        // Entries skipped for having no shape still reach the listener in the final callback,
        // since the whole list is passed on.
        doFilterAnimation(dataPathShapeList, entries, chart, duration, fromSeries, toSeries, false);
    }

    /**
     * Gets a list of text shape animators between two sets of shapes.
     *
     * @param fromSeries Source shape list.
     * @param toSeries   Target shape list.
     * @param add        True if animating add operation.
     * @return List of animators.
     */
    private static List<Animator> getTextShapeAnimatorList(List<IShape> fromSeries, List<IShape> toSeries, boolean add) {
        // Pairs the shapes of the two lists by index and, where both have sub-shapes, builds an
        // ObjectAnimator that moves one label's x and y between the positions of the two labels;
        // add selects which position is the start.
        List<Animator> animatorList = new ArrayList<>();
        // The loop runs over toSeries, so fromSeries must hold at least as many shapes.
        for (int i = 0; i < toSeries.size(); i++) {
            DataPathShape toShape = (DataPathShape) toSeries.get(i);
            DataPathShape fromShape = (DataPathShape) fromSeries.get(i);
            List<IShape> toSubShapes = toShape.getSubShapes();
            List<IShape> fromSubshapes = fromShape.getSubShapes();
            Entry entry = (Entry) toShape.getData();
            // A pair is skipped when either shape has no sub-shapes, so the returned list can be
            // shorter than toSeries.
            if (toSubShapes != null && !toSubShapes.isEmpty() && fromSubshapes != null && !fromSubshapes.isEmpty()) {
                // The first sub-shape is taken as the slice label and cast to TextShape.
                TextShape fromText = (TextShape) toSubShapes.get(0);
                TextShape toText = (TextShape) fromSubshapes.get(0);
                float fromCX = add ? fromText.getX() : toText.getX();
                float toCX = add ? toText.getX() : fromText.getX();
                float fromCY = add ? fromText.getY() : toText.getY();
                float toCY = add ? toText.getY() : fromText.getY();
                // The property names x and y are resolved by ObjectAnimator to setX and setY on
                // the animated label.
                PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("x", fromCX, toCX);
                PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("y", fromCY, toCY);
                // The animated object is the label taken from toShape's sub-shapes; the other
                // label only supplies coordinates.
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(fromText, holderX, holderY);
                animatorList.add(objectAnimator);
            }
        }
        return animatorList;
    }

    /**
     * Performs filter based transition animation between two sets of shapes.
     *
     * @param dataPathShape    The shape to be added/removed.
     * @param funnelChart      The chart being modified.
     * @param duration         Animation duration.
     * @param fromSeries       Source shapes.
     * @param toSeries         Target shapes.
     * @param entryAdded       Whether entry is added or removed.
     */
    public static void doFilterAnimation(final DataPathShape dataPathShape, final ZChart funnelChart, long duration, final List<IShape> fromSeries, final List<IShape> toSeries, final boolean entryAdded) {
        // Single-shape variant of the multi-entry animation below; the final listener callback
        // reports only this shape's entry.
        final Entry entry = (Entry) dataPathShape.getData();
        List<Animator> animatorList = new LinkedList<>();
        // Animates the added or removed slice itself between its full geometry and a collapsed
        // line, fading its label.
        ValueAnimator shapeAnimator = getAnimatorForShape(dataPathShape, entry, funnelChart, entryAdded);
        animatorList.add(shapeAnimator);
        // Pairs shapes by position, so fromSeries and toSeries must describe the same remaining
        // slices in the same order.
        for (int index = 0; index < toSeries.size(); index++) {
            final DataPathShape fromShape = (DataPathShape) fromSeries.get(index);
            final DataPathShape toShape = (DataPathShape) toSeries.get(index);
            // Runs before the points are read so both paths have equal point counts and index i
            // means the same corner in both.
            addTempPoints(fromShape, toShape);
            // Point lists are snapshots taken now; the listener below keeps reading them while it
            // rewrites toShape's path objects, so the end points stay fixed.
            final List<MPPointF> fromPathPoints = entryAdded ? getPointsFromPathObject(toShape) : getPointsFromPathObject(fromShape);
            final List<MPPointF> toPathPoints = entryAdded ? getPointsFromPathObject(fromShape) : getPointsFromPathObject(toShape);
            ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    ArrayList<DataPathShape.PathObject> toList = toShape.getListOfPath();
                    ArrayList<DataPathShape.PathObject> fromList = fromShape.getListOfPath();
                    // The last path object is not rewritten, matching getActualSize, which does
                    // not count it.
                    for (int i = 0; i < toList.size() - 1; i++) {
                        DataPathShape.PathObject toObj = toList.get(i);
                        DataPathShape.PathObject fromObj = fromList.get(i);
                        if (toObj instanceof DataPathShape.MovePathObject) {
                            // Linear blend: with fraction 0.25, a from x of 100 and a to x of 200
                            // give 0.75*100 + 0.25*200 = 125.
                            toObj.x = (1 - fraction) * fromPathPoints.get(i).getX() + fraction * toPathPoints.get(i).getX();
                            toObj.y = (1 - fraction) * fromPathPoints.get(i).getY() + fraction * toPathPoints.get(i).getY();
                        } else if (toObj instanceof DataPathShape.LinePathObject) {
                            toObj.x = (1 - fraction) * fromPathPoints.get(i).getX() + fraction * toPathPoints.get(i).getX();
                            toObj.y = (1 - fraction) * fromPathPoints.get(i).getY() + fraction * toPathPoints.get(i).getY();
                        }
                    }
                }
            });
            animatorList.add(pathAnimator);
        }
        // The changed shape is no longer in the rebuilt series, so it is put back at the front for
        // the morph to be drawn.
        getFunnelSeries(funnelChart).getShapeList().add(0, dataPathShape);
        // The path animators only mutate geometry; this animator invalidates the chart on each
        // frame so the changes are drawn.
        Animator dummyAnimator = getDummyAnimator(funnelChart);
        animatorList.add(dummyAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        // Every animator runs together and takes the set's duration, so the changed slice and its
        // neighbours finish on the same frame.
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Sub-shapes such as labels of the target shapes are disabled while their slices
                // are in motion.
                for (IShape shape : toSeries) {
                    AbstractShape dataPathShape = (AbstractShape) shape;
                    if (dataPathShape.getSubShapes() != null) {
                        for (IShape subShape : dataPathShape.getSubShapes()) {
                            ((AbstractShape) subShape).setEnabled(false);
                        }
                    }
                }
                // Touch is blocked so a tap cannot select a slice whose geometry is mid-animation.
                funnelChart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (IShape shape : toSeries) {
                    AbstractShape dataPathShape = (AbstractShape) shape;
                    if (dataPathShape.getSubShapes() != null) {
                        for (IShape subShape : dataPathShape.getSubShapes()) {
                            ((AbstractShape) subShape).setEnabled(true);
                        }
                    }
                }
                funnelChart.setTouchEnabled(true);
                // The chart is rebuilt from its data once the morph ends, then redrawn.
                funnelChart.notifyDataSetChanged(false);
                funnelChart.invalidate();
                List<Entry> entryList = new ArrayList<>();
                entryList.add(entry);
                // Clears the stored selection, since the slice it pointed to may have moved or
                // been removed.
                funnelChart.updateLastSelectedEntry(null);
                if (funnelChart.getChartActionListener() != null) {
                    // entryAdded picks which listener callback fires; the entry is wrapped in a
                    // one-item list.
                    if (entryAdded) {
                        funnelChart.getChartActionListener().onEntryAdded(funnelChart, entryList, null, false);
                    } else {
                        funnelChart.getChartActionListener().onEntryDeleted(funnelChart, entryList, null, false);
                    }
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Returns the animation for transforming a single funnel shape when an entry is added or removed.
     *
     * @param dataPathShape The shape to be animated.
     * @param entry         The entry associated with the shape.
     * @param chart         The funnel chart.
     * @param add           Whether animating addition (true) or removal (false).
     * @return ValueAnimator for geometry interpolation.
     */
    private static ValueAnimator getAnimatorForShape(DataPathShape dataPathShape, final Entry entry, ZChart chart, final boolean add) {
        // Builds the collapsed geometry for one slice. The 4-point target is a flat line through
        // the midpoints of its sides: for corners (0,0), (100,0), (80,50), (20,50) it gives x0 =
        // 10, x1 = 90 and y = yTop = 25.
        final List<MPPointF> fromPathPoints = getPointsFromPathObject(dataPathShape);
        // Only the first funnel data set is used to find the entry's position.
        ArrayList<DataSet> dataSetByLabel = chart.getData().getDataSetByType(ZChart.ChartType.FUNNEL);
        int entryIndex = dataSetByLabel.get(0).getEntryIndex(entry);
        List<MPPointF> points = new ArrayList<>();
        float x1 = (fromPathPoints.get(1).x + fromPathPoints.get(2).x) / 2;
        float yTop = (fromPathPoints.get(1).y + fromPathPoints.get(2).y) / 2;
        float x0 = (fromPathPoints.get(0).x + fromPathPoints.get(3).x) / 2;
        float y = (fromPathPoints.get(0).y + fromPathPoints.get(3).y) / 2;
        // A return of 0 means no visible neighbour was found, and the slice's own mid-height is
        // kept.
        float newY = getNewYValue(chart, entryIndex);
        if (newY != 0) {
            yTop = newY;
            y = newY;
        }
        points.add(MPPointF.getInstance(x0, y));
        points.add(MPPointF.getInstance(x1, yTop));
        points.add(MPPointF.getInstance(x1, yTop));
        points.add(MPPointF.getInstance(x0, y));
        // In the Height funnel type the line's horizontal ends are also taken from the neighbours,
        // so the slice collapses to the neighbours' width.
        if (((FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL)).getFunnelType() == FunnelPlotOption.FunnelType.Height) {
            float[] newXEnds = getNewXEnds(chart, entryIndex);
            // Both ends must be non-zero; getNewXEnds returns {0, 0} when no consistent neighbour
            // pair exists, and the midpoint line is then kept.
            if (newXEnds[0] != 0 && newXEnds[1] != 0) {
                points.clear();
                // The target has as many points as the slice's own path, since the listener
                // indexes both lists with the same index; a 6-point slice repeats the right end
                // twice and the left end twice.
                if (fromPathPoints.size() == 6) {
                    points.add(MPPointF.getInstance(newXEnds[0], y));
                    points.add(MPPointF.getInstance(newXEnds[1], yTop));
                    points.add(MPPointF.getInstance(newXEnds[1], yTop));
                    points.add(MPPointF.getInstance(newXEnds[1], yTop));
                    points.add(MPPointF.getInstance(newXEnds[0], y));
                    points.add(MPPointF.getInstance(newXEnds[0], y));
                } else if (fromPathPoints.size() == 4) {
                    points.add(MPPointF.getInstance(newXEnds[0], y));
                    points.add(MPPointF.getInstance(newXEnds[1], yTop));
                    points.add(MPPointF.getInstance(newXEnds[1], yTop));
                    points.add(MPPointF.getInstance(newXEnds[0], y));
                }
            }
        }
        final List<MPPointF> toPathPoints = points;

        // The label is the first sub-shape when sub-shapes exist; without any, only the geometry
        // animates.
        final TextShape textShape = dataPathShape.getSubShapes() != null ? (TextShape) dataPathShape.getSubShapes().get(0) : null;
        // The interpolator is built from a start and end alpha: an added slice's label fades from
        // 0 to 255, a removed one fades from its current alpha to 0.
        Interpolator interpolator = InterpolatorInstanciator.getInterpolator(textShape == null || add ? 0 : textShape.getAlpha(), add ? 255 : 0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (textShape != null) {
                    // The interpolated value is rounded to an int alpha for the label.
                    textShape.setAlpha(Math.round(((float) interpolator.interpolate(Double.valueOf(fraction)))));
                }
                ArrayList<DataPathShape.PathObject> shapeList = dataPathShape.getListOfPath();
                List<MPPointF> fromPoints = fromPathPoints;
                List<MPPointF> toPoints = toPathPoints;
                // Adding reverses the direction, so the slice grows from the collapsed line to its
                // full shape; removing shrinks it onto the line.
                if (add) {
                    fromPoints = toPathPoints;
                    toPoints = fromPathPoints;
                }
                // The last path object is skipped, matching getActualSize.
                for (int index = 0; index < shapeList.size() - 1; index++) {
                    DataPathShape.PathObject pathObject = shapeList.get(index);
                    if (pathObject instanceof DataPathShape.MovePathObject) {
                        pathObject.x = (1 - fraction) * fromPoints.get(index).getX() + fraction * toPoints.get(index).getX();
                        pathObject.y = (1 - fraction) * fromPoints.get(index).getY() + fraction * toPoints.get(index).getY();
                    } else if (pathObject instanceof DataPathShape.LinePathObject) {
                        pathObject.x = (1 - fraction) * fromPoints.get(index).getX() + fraction * toPoints.get(index).getX();
                        pathObject.y = (1 - fraction) * fromPoints.get(index).getY() + fraction * toPoints.get(index).getY();
                    }
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Performs filter animation involving multiple shapes when entries are added/removed.
     *
     * @param dataPathShapeList List of shapes to animate.
     * @param entries           Entries being added/removed.
     * @param funnelChart       The chart.
     * @param duration          Animation duration.
     * @param fromSeries        Original shape list.
     * @param toSeries          Updated shape list.
     * @param entryAdded        Whether entries are added.
     */
    private static void doFilterAnimation(List<DataPathShape> dataPathShapeList, final List<Entry> entries, final ZChart funnelChart, long duration, final List<IShape> fromSeries, final List<IShape> toSeries, final boolean entryAdded) {
        // Multi-entry form used by addEntries and removeEntries; every changed shape gets its
        // collapse or expand animator and every remaining slice gets a morph, all in one
        // AnimatorSet.
        List<Animator> animatorList = new LinkedList<>();
        // Built before the added entries are made visible again, so the neighbour searches inside
        // skip every entry being added and each new slice starts in the gap between already
        // visible slices.
        List<ValueAnimator> shapeAnimatorList = getAnimatorForShape(dataPathShapeList, funnelChart, entryAdded);
        animatorList.addAll(shapeAnimatorList);
        // Added entries become visible again here, so the rebuild in onAnimationEnd includes their
        // slices.
        if (entryAdded) {
            for (Entry entry : entries) {
                entry.isVisible = true;
            }
        }
        for (int index = 0; index < toSeries.size(); index++) {
            final DataPathShape fromShape = (DataPathShape) fromSeries.get(index);
            final DataPathShape toShape = (DataPathShape) toSeries.get(index);
            // Pads the shorter path so the two shapes at this index have equal point counts before
            // their points are read.
            addTempPoints(fromShape, toShape);
            // Snapshots of both geometries; when adding, the remaining slice starts at the layout
            // without the new entries and ends at the layout with them.
            final List<MPPointF> fromPathPoints = entryAdded ? getPointsFromPathObject(toShape) : getPointsFromPathObject(fromShape);
            final List<MPPointF> toPathPoints = entryAdded ? getPointsFromPathObject(fromShape) : getPointsFromPathObject(toShape);
            ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    ArrayList<DataPathShape.PathObject> toList = toShape.getListOfPath();
                    ArrayList<DataPathShape.PathObject> fromList = fromShape.getListOfPath();
                    // Only toShape's path objects are written, and the last path object is left as
                    // is.
                    for (int i = 0; i < toList.size() - 1; i++) {
                        DataPathShape.PathObject toObj = toList.get(i);
                        DataPathShape.PathObject fromObj = fromList.get(i);
                        if (toObj instanceof DataPathShape.MovePathObject) {
                            toObj.x = (1 - fraction) * fromPathPoints.get(i).getX() + fraction * toPathPoints.get(i).getX();
                            toObj.y = (1 - fraction) * fromPathPoints.get(i).getY() + fraction * toPathPoints.get(i).getY();
                        } else if (toObj instanceof DataPathShape.LinePathObject) {
                            toObj.x = (1 - fraction) * fromPathPoints.get(i).getX() + fraction * toPathPoints.get(i).getX();
                            toObj.y = (1 - fraction) * fromPathPoints.get(i).getY() + fraction * toPathPoints.get(i).getY();
                        }
                    }
                }
            });
            animatorList.add(pathAnimator);
        }
        // Each changed shape is put back at the front of the series so it is drawn during the
        // morph; the last shape in the list ends up first.
        for (DataPathShape dataPathShape : dataPathShapeList) {
            getFunnelSeries(funnelChart).getShapeList().add(0, dataPathShape);
        }
        Animator dummyAnimator = getDummyAnimator(funnelChart);
        animatorList.add(dummyAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Labels of the target shapes are disabled for the animation and re-enabled in
                // onAnimationEnd.
                for (IShape shape : toSeries) {
                    AbstractShape dataPathShape = (AbstractShape) shape;
                    if (dataPathShape.getSubShapes() != null) {
                        for (IShape subShape : dataPathShape.getSubShapes()) {
                            ((AbstractShape) subShape).setEnabled(false);
                        }
                    }
                }
                funnelChart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (IShape shape : toSeries) {
                    AbstractShape dataPathShape = (AbstractShape) shape;
                    if (dataPathShape.getSubShapes() != null) {
                        for (IShape subShape : dataPathShape.getSubShapes()) {
                            ((AbstractShape) subShape).setEnabled(true);
                        }
                    }
                }
                funnelChart.setTouchEnabled(true);
                // Rebuilds the chart from its data after the morph, then redraws it.
                funnelChart.notifyDataSetChanged(false);
                funnelChart.invalidate();
                funnelChart.updateLastSelectedEntry(null);
                if (funnelChart.getChartActionListener() != null) {
                    if (entryAdded) {
                        // The full entries list is reported, including entries that removeEntries
                        // skipped for having no shape.
                        funnelChart.getChartActionListener().onEntryAdded(funnelChart, entries, null, false);
                    } else {
                        funnelChart.getChartActionListener().onEntryDeleted(funnelChart, entries, null, false);
                    }
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Creates animators for multiple shapes during add/remove operation.
     *
     * @param dataPathShapeList List of shapes.
     * @param funnelChart       Chart instance.
     * @param add               True if adding, false if removing.
     * @return List of ValueAnimators.
     */
    private static List<ValueAnimator> getAnimatorForShape(List<DataPathShape> dataPathShapeList, ZChart funnelChart, final boolean add) {
        // Same collapse-or-expand logic as the single-shape getAnimatorForShape, run for each
        // shape, with one animator returned per shape in list order.
        List<ValueAnimator> valueAnimatorList = new ArrayList<>();
        for (DataPathShape dataPathShape : dataPathShapeList) {
            final List<MPPointF> fromPathPoints = getPointsFromPathObject(dataPathShape);
            final Entry entry = (Entry) dataPathShape.getData();
            ChartData data = funnelChart.getData();
            // The entry index is read from the data set at position 0, where the single-shape form
            // looks up the first funnel data set by type.
            int entryIndex = data.getDataSetByIndex(0).getEntryIndex(entry);
            List<MPPointF> points = new ArrayList<>();
            // Midpoints of the slice sides: points 1 and 2 give the right end, points 0 and 3 the
            // left end, both at mid-height.
            float x1 = (fromPathPoints.get(1).x + fromPathPoints.get(2).x) / 2;
            float yTop = (fromPathPoints.get(1).y + fromPathPoints.get(2).y) / 2;
            float x0 = (fromPathPoints.get(0).x + fromPathPoints.get(3).x) / 2;
            float y = (fromPathPoints.get(0).y + fromPathPoints.get(3).y) / 2;
            // A non-zero result moves the whole line to the height between the visible neighbours.
            float newY = getNewYValue(funnelChart, entryIndex);
            if (newY != 0) {
                yTop = newY;
                y = newY;
            }
            points.add(MPPointF.getInstance(x0, y));
            points.add(MPPointF.getInstance(x1, yTop));
            points.add(MPPointF.getInstance(x1, yTop));
            points.add(MPPointF.getInstance(x0, y));
            // Height funnels also replace the x ends, with the point count matched to the slice's
            // path.
            if (((FunnelPlotOption) funnelChart.getPlotOptions().get(ZChart.ChartType.FUNNEL)).getFunnelType() == FunnelPlotOption.FunnelType.Height) {
                float[] newXEnds = getNewXEnds(funnelChart, entryIndex);
                if (newXEnds[0] != 0 && newXEnds[1] != 0) {
                    points.clear();
                    if (fromPathPoints.size() == 6) {
                        points.add(MPPointF.getInstance(newXEnds[0], y));
                        points.add(MPPointF.getInstance(newXEnds[1], yTop));
                        points.add(MPPointF.getInstance(newXEnds[1], yTop));
                        points.add(MPPointF.getInstance(newXEnds[1], yTop));
                        points.add(MPPointF.getInstance(newXEnds[0], y));
                        points.add(MPPointF.getInstance(newXEnds[0], y));
                    } else if (fromPathPoints.size() == 4) {
                        points.add(MPPointF.getInstance(newXEnds[0], y));
                        points.add(MPPointF.getInstance(newXEnds[1], yTop));
                        points.add(MPPointF.getInstance(newXEnds[1], yTop));
                        points.add(MPPointF.getInstance(newXEnds[0], y));
                    }
                }
            }
            final List<MPPointF> toPathPoints = points;

            final TextShape textShape = dataPathShape.getSubShapes() != null ? (TextShape) dataPathShape.getSubShapes().get(0) : null;
            // Alpha runs from 0 to 255 when adding and from the label's current alpha to 0 when
            // removing.
            Interpolator interpolator = InterpolatorInstanciator.getInterpolator(textShape == null || add ? 0 : textShape.getAlpha(), add ? 255 : 0);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    if (textShape != null) {
                        textShape.setAlpha(Math.round((float) interpolator.interpolate(Double.valueOf(fraction))));
                    }
                    ArrayList<DataPathShape.PathObject> shapeList = dataPathShape.getListOfPath();
                    List<MPPointF> fromPoints = fromPathPoints;
                    List<MPPointF> toPoints = toPathPoints;
                    // Adding swaps the ends so the slice expands from the line to its full
                    // geometry.
                    if (add) {
                        fromPoints = toPathPoints;
                        toPoints = fromPathPoints;
                    }
                    for (int index = 0; index < shapeList.size() - 1; index++) {
                        DataPathShape.PathObject pathObject = shapeList.get(index);
                        if (pathObject instanceof DataPathShape.MovePathObject) {
                            pathObject.x = (1 - fraction) * fromPoints.get(index).getX() + fraction * toPoints.get(index).getX();
                            pathObject.y = (1 - fraction) * fromPoints.get(index).getY() + fraction * toPoints.get(index).getY();
                        } else if (pathObject instanceof DataPathShape.LinePathObject) {
                            pathObject.x = (1 - fraction) * fromPoints.get(index).getX() + fraction * toPoints.get(index).getX();
                            pathObject.y = (1 - fraction) * fromPoints.get(index).getY() + fraction * toPoints.get(index).getY();
                        }
                    }
                }
            });
            valueAnimatorList.add(valueAnimator);
        }
        return valueAnimatorList;
    }

    /**
     * Returns a dummy animator that triggers a redraw of the funnel chart.
     *
     * @param funnelChart The chart.
     * @return Animator.
     */
    public static Animator getDummyAnimator(final ZChart funnelChart) {
        // Carries no geometry; it only invalidates the chart on each frame, and its duration comes
        // from the caller or from the AnimatorSet it joins.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                funnelChart.invalidate();
            }
        });
        return valueAnimator;
    }

    /**
     * Returns the new Y value for an entry index to maintain smooth transition.
     *
     * @param chart  Chart instance.
     * @param index  Entry index.
     * @return Calculated Y value.
     */
    private static float getNewYValue(ZChart chart, int index) {
        // Picks the y at which a changed slice collapses. It takes point 0 of the previous visible
        // slice and point 3 of the next visible slice and averages their y values when both exist:
        // 100 and 200 give 150.
        DataSet dataSet = chart.getData().getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
        // The funnel data map is keyed by data set, and its value maps each entry to its slice
        // points.
        Map<?, ?> funnelDataMap = ((FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL)).getFunnelDataMap();
        Map<Entry, FunnelSlicePoint> funnelSliceMap = (Map<Entry, FunnelSlicePoint>) funnelDataMap.get(dataSet);
        float y = 0;
        // The origin marks a missing neighbour for isZeroValue, so a real point at (0,0) is
        // treated as absent as well.
        MPPointF prevTopPoint = MPPointF.getInstance(0, 0);
        MPPointF nextTopPoint = MPPointF.getInstance(0, 0);
        int prevPointIndex = getPrevValidIndex(chart, index);
        if (prevPointIndex != -1) {
            // Assumes the slice map holds points for every visible neighbour entry.
            prevTopPoint = funnelSliceMap.get(dataSet.getEntryForIndex(prevPointIndex)).getPoints().get(0);
        }
        int nextPointIndex = getNextValidIndex(chart, index);
        if (nextPointIndex != -1) {
            nextTopPoint = funnelSliceMap.get(dataSet.getEntryForIndex(nextPointIndex)).getPoints().get(3);
        }
        // With one neighbour only, its y is used; with neither, y stays 0, which callers read as
        // not found.
        if (!isZeroValue(prevTopPoint) && !isZeroValue(nextTopPoint)) {
            y = (nextTopPoint.getY() + prevTopPoint.getY()) / 2;
        } else if (!isZeroValue(prevTopPoint) && isZeroValue(nextTopPoint)) {
            y = prevTopPoint.getY();
        } else if (isZeroValue(prevTopPoint) && !isZeroValue(nextTopPoint)) {
            y = nextTopPoint.getY();
        }
        return y;
    }

    /**
     * Gives the left and right x of a collapsed slice in Height funnels, averaged from points 0
     * and 1 of the previous visible slice and the matching bottom corners of the next one.
     */
    private static float[] getNewXEnds(ZChart chart, int index) {
        float[] xEnds = {0, 0};
        DataSet dataSet = chart.getData().getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
        Map<Entry, FunnelSlicePoint> funnelSliceMap = ((FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL)).getFunnelDataMap().get(dataSet);
        MPPointF prePoint0 = MPPointF.getInstance(0, 0);
        MPPointF prePoint1 = MPPointF.getInstance(0, 0);
        MPPointF nextPoint0 = MPPointF.getInstance(0, 0);
        MPPointF nextPoint1 = MPPointF.getInstance(0, 0);
        int prevPointIndex = getPrevValidIndex(chart, index);
        if (prevPointIndex != -1) {
            FunnelSlicePoint funnelSlicePoint = funnelSliceMap.get(dataSet.getEntryForIndex(prevPointIndex));
            prePoint0 = funnelSlicePoint.getPoints().get(0);
            prePoint1 = funnelSlicePoint.getPoints().get(1);
        }
        int nextPointIndex = getNextValidIndex(chart, index);
        if (nextPointIndex != -1) {
            FunnelSlicePoint funnelSlicePoint = funnelSliceMap.get(dataSet.getEntryForIndex(nextPointIndex));
            // In a 4-point slice the bottom corners are points 3 and 2.
            nextPoint0 = funnelSlicePoint.getPoints().get(3);
            nextPoint1 = funnelSlicePoint.getPoints().get(2);
            // A 6-point slice has its bottom corners at 4 and 3, since its side midpoints occupy 2
            // and 5.
            if (funnelSlicePoint.getPoints().size() == 6) {
                nextPoint0 = funnelSlicePoint.getPoints().get(4);
                nextPoint1 = funnelSlicePoint.getPoints().get(3);
            }
        }
        // Both neighbours present: each end is averaged, so a previous x of 20 and a next x of 40
        // give 30.
        if (!isZeroValue(prePoint0) && !isZeroValue(prePoint1) && !isZeroValue(nextPoint0) && !isZeroValue(nextPoint1)) {
            xEnds[0] = (prePoint0.getX() + nextPoint0.getX()) / 2;
            xEnds[1] = (prePoint1.getX() + nextPoint1.getX()) / 2;
        } else if (isZeroValue(prePoint0) && isZeroValue(prePoint1) && !isZeroValue(nextPoint0) && !isZeroValue(nextPoint1)) {
            xEnds[0] = nextPoint0.getX();
            xEnds[1] = nextPoint1.getX();
        } else if (!isZeroValue(prePoint0) && !isZeroValue(prePoint1) && isZeroValue(nextPoint0) && isZeroValue(nextPoint1)) {
            xEnds[0] = prePoint0.getX();
            xEnds[1] = prePoint1.getX();
        }
        return xEnds;
    }

    /**
     * Checks whether the given point is zero value.
     *
     * @param pointF Point to check.
     * @return True if zero.
     */
    private static boolean isZeroValue(MPPointF pointF) {
        // Only the exact origin counts as zero; a point with a single zero coordinate does not.
        return pointF.getX() == 0 && pointF.getY() == 0;
    }

    /**
     * Finds the previous valid index in the chart before the specified entry index.
     *
     * @param chart     Chart instance.
     * @param ogIndex   Original index.
     * @return Valid index or -1.
     */
    private static int getPrevValidIndex(ZChart chart, int ogIndex) {
        // Walks back from the entry before ogIndex, skipping entries that are hidden or have a
        // null x string, and stops when getEntryForIndex yields null, which returns -1.
        DataSet dataSet = chart.getData().getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
        int index = ogIndex - 1;
        Entry entry = dataSet.getEntryForIndex(index);
        // With entry 2 hidden and ogIndex 3, index 2 is skipped and 1 is returned if that entry is
        // visible with an x string.
        while (entry != null && (entry.getxString() == null || !entry.isVisible)) {
            index--;
            entry = dataSet.getEntryForIndex(index);
        }
        return entry == null ? -1 : index;
    }

    /**
     * Finds the next valid index in the chart after the specified entry index.
     *
     * @param chart     Chart instance.
     * @param ogIndex   Original index.
     * @return Valid index or -1.
     */
    private static int getNextValidIndex(ZChart chart, int ogIndex) {
        // Mirror of getPrevValidIndex, walking forward from the entry after ogIndex with the same
        // skipping rules.
        DataSet dataSet = chart.getData().getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
        int index = ogIndex + 1;
        Entry entry = dataSet.getEntryForIndex(index);
        while (entry != null && (entry.getxString() == null || !entry.isVisible)) {
            index++;
            entry = dataSet.getEntryForIndex(index);
        }
        return entry == null ? -1 : index;
    }

    /**
     * Adds temporary line points when transitioning between different point configurations.
     *
     * @param pathShape1 First shape.
     * @param pathShape2 Second shape.
     */
    private static void addTempPoints(DataPathShape pathShape1, DataPathShape pathShape2) {
        // When one path has 6 points and the other 4, pads the 4-point path so the paired paths
        // can be interpolated index by index; equal counts are left unchanged.
        ArrayList<DataPathShape.PathObject> shapePathList1 = pathShape1.getListOfPath();
        ArrayList<DataPathShape.PathObject> shapePathList2 = pathShape2.getListOfPath();
        List<MPPointF> pathPoints1 = getPointsFromPathObject(pathShape1);
        List<MPPointF> pathPoints2 = getPointsFromPathObject(pathShape2);
        // The check mutates only the shorter shape's path, and it runs again for every pair each
        // time an animation is built.
        if (getActualSize(shapePathList2) == 6 && getActualSize(shapePathList1) == 4) {
            addTempPoints(pathShape1, pathPoints1);
        } else if (getActualSize(shapePathList2) == 4 && getActualSize(shapePathList1) == 6) {
            addTempPoints(pathShape2, pathPoints2);
        }
    }

    /**
     * Inserts the midpoints of the right and left sides into a 4-point path. For path objects [P0,
     * P1, P2, P3, last], the insert at 2 gives [P0, P1, R, P2, P3, last] and the insert at 5 gives
     * [P0, P1, R, P2, P3, L, last], the 6-point order with side midpoints at 2 and 5.
     */
    private static void addTempPoints(DataPathShape pathShape, List<MPPointF> pathPoints) {
        // pathPoints is read before the inserts, so the midpoints use the original four corners.
        float startX1 = (pathPoints.get(1).x + pathPoints.get(2).x) / 2;
        float startY1 = (pathPoints.get(1).y + pathPoints.get(2).y) / 2;
        float startX2 = (pathPoints.get(0).x + pathPoints.get(3).x) / 2;
        float startY2 = (pathPoints.get(0).y + pathPoints.get(3).y) / 2;
        pathShape.getListOfPath().add(2, pathShape.new LinePathObject(startX1, startY1));
        pathShape.getListOfPath().add(5, pathShape.new LinePathObject(startX2, startY2));
    }

    /**
     * Counts point path objects, excluding the final path object that the animation loops also
     * leave untouched.
     */
    private static int getActualSize(ArrayList<DataPathShape.PathObject> shapePathList2) {
        return shapePathList2.size() - 1;
    }

    /**
     * The funnel plot object is looked up by chart type and cast, so the chart must hold funnel
     * plot objects.
     */
    public static PlotSeries getFunnelSeries(ZChart funnelChart) {
        FunnelPlotObject funnelPlotObject = (FunnelPlotObject) funnelChart.getPlotObjects().get(ZChart.ChartType.FUNNEL);
        return funnelPlotObject.getFunnelSeries();
    }

    /**
     * Extracts the move and line points from a funnel shape path.
     *
     * @param shape Funnel shape.
     * @return List of points.
     */
    public static List<MPPointF> getPointsFromPathObject(DataPathShape shape) {
        // Copies coordinates of move and line objects in path order; other path object kinds are
        // skipped, and the copies stay fixed while animators later rewrite the path objects.
        List<MPPointF> fromPathPoints = new ArrayList<>();
        for (DataPathShape.PathObject pathObject : shape.getListOfPath()) {
            if (pathObject instanceof DataPathShape.MovePathObject) {
                DataPathShape.MovePathObject movePathObject = (DataPathShape.MovePathObject) pathObject;
                fromPathPoints.add(MPPointF.getInstance(movePathObject.x, movePathObject.y));
            } else if (pathObject instanceof DataPathShape.LinePathObject) {
                DataPathShape.LinePathObject linePathObject = (DataPathShape.LinePathObject) pathObject;
                fromPathPoints.add(MPPointF.getInstance(linePathObject.x, linePathObject.y));
            }
        }
        return fromPathPoints;
    }

    /**
     * Same visibility rule that getPrevValidIndex, getNextValidIndex and getLegendEntries apply to
     * entries.
     */
    public static boolean isEntryAllowed(Entry entry) {
        return entry != null && entry.isVisible && entry.getxString() != null;
    }

    /**
     * Performs animation for drawing funnel slices progressively, one after another.
     *
     * @param funnelChart       The chart instance.
     * @param listener          Optional animation listener.
     * @param animationDuration Total animation duration.
     */
    public static void performAnimation(final ZChart funnelChart, final Animator.AnimatorListener listener, final long animationDuration) {
        // Waits for the next pre-draw pass, so shapes and slice points have been laid out before
        // the first animation frame.
        funnelChart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the reveal runs once per call.
                funnelChart.getViewTreeObserver().removeOnPreDrawListener(this);
                PlotSeries funnelSeries = getFunnelSeries(funnelChart);
                if (funnelSeries == null || funnelSeries.getShapeList() == null || funnelSeries.getShapeList().isEmpty()) {
                    // With nothing to animate, the chart is invalidated and false cancels the
                    // current draw pass.
                    funnelChart.invalidate();
                    return false;
                }
                final Map<Entry, FunnelSlicePoint> entryFunnelSlicePointMap = getFunnelSlicePointMap(funnelChart);
                // Slices are ordered from the last data-set entry to the first, which sets the
                // order in which they appear.
                List<IShape> orderedShapeList = getOrderedShapeList(funnelChart, getFunnelSeries(funnelChart).getShapeList());
                if (orderedShapeList == null || orderedShapeList.isEmpty()) {
                    funnelChart.invalidate();
                    return false;
                }
                // Staggers the starts: a duration of 1000 with 4 slices gives 250, so slice i
                // starts at 250*i and runs 1000 - 250*i, and every slice ends at 1000.
                long faster = animationDuration / orderedShapeList.size();
                for (int i = 0; i < orderedShapeList.size(); i++) {
                    final IShape shapeObject = orderedShapeList.get(i);
                    Entry entry = (Entry) ((DataPathShape) shapeObject).getData();
                    // Assumes the slice map has points for every entry in the ordered list.
                    final List<MPPointF> allPoints = entryFunnelSlicePointMap.get(entry).getPoints();
                    // Puts each slice into its collapsed state before the first frame, so slices
                    // waiting on their start delay are not drawn at full size.
                    updateShapeObject(funnelChart, shapeObject, 0, allPoints);
                    long startDelay = faster * i;
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float fraction = animation.getAnimatedFraction();
                            updateShapeObject(funnelChart, shapeObject, fraction, allPoints);
                        }
                    });
                    valueAnimator.setDuration(animationDuration - startDelay);
                    valueAnimator.setStartDelay(startDelay);
                    valueAnimator.start();
                }
                // Spans the whole duration, redrawing each frame and marking the start and end of
                // the reveal for touch and sub-shape drawing.
                Animator dummyAnimator = getDummyAnimator(funnelChart);
                dummyAnimator.setDuration(animationDuration);
                dummyAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        funnelChart.setTouchEnabled(false);
                        // Labels and other sub-shapes are not drawn until every slice has finished
                        // growing.
                        getFunnelSeries(funnelChart).setDrawSubShapes(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        funnelChart.setTouchEnabled(true);
                        getFunnelSeries(funnelChart).setDrawSubShapes(true);
                    }
                });
                if (listener != null) {
                    // A caller's listener is attached to this animator, so it sees the start and
                    // end of the whole reveal rather than any single slice.
                    dummyAnimator.addListener(listener);
                }
                dummyAnimator.start();
                return true;
            }
        });
    }

    /**
     * Updates a shape's geometry for transitional animation.
     *
     * @param funnelChart       Chart instance.
     * @param shapeObject       Shape to update.
     * @param fraction          Animation fraction.
     * @param allPoints         All points for funnel slice.
     */
    private static void updateShapeObject(final ZChart funnelChart, final IShape shapeObject, float fraction, final List<MPPointF> allPoints) {
        // Places a slice at a reveal fraction: the edge through points 0 and 1 stays fixed while
        // the opposite corners slide out from it. For points (20,50), (80,50), (100,0), (0,0) at
        // fraction 0.5 it gives y = 25, x0 = 10 and x1 = 90; at 1 it reaches (0,0) and (100,0).
        DataPathShape dataPathShape = (DataPathShape) shapeObject;
        Entry entry = (Entry) dataPathShape.getData();
        final List<MPPointF> points = new ArrayList<>();
        // Moves from point 0's y toward point 3's y as fraction goes from 0 to 1.
        float y = allPoints.get(0).getY() - fraction * (allPoints.get(0).getY() - allPoints.get(3).getY());
        float width = Math.abs(allPoints.get(0).getX() - allPoints.get(3).getX());
        // x0 and x1 move outward from points 0 and 1 by the widths measured against the far
        // corners.
        float x0 = allPoints.get(0).getX() - width * fraction;
        float width1 = Math.abs(allPoints.get(2).getX() - allPoints.get(1).getX());
        float x1 = allPoints.get(1).getX() + width1 * fraction;
        points.add(allPoints.get(0));
        points.add(allPoints.get(1));
        points.add(MPPointF.getInstance(x1, y));
        points.add(MPPointF.getInstance(x0, y));
        // For 6-point slices the side midpoints at 2 and 5 keep their final x and rise toward
        // point 2's y, while the bottom corners 3 and 4 spread from points 1 and 0.
        if (allPoints.size() == 6) {
            float width2 = Math.abs(allPoints.get(0).getX() - allPoints.get(4).getX());
            x0 = allPoints.get(0).getX() - width2 * fraction;
            float width3 = Math.abs(allPoints.get(3).getX() - allPoints.get(1).getX());
            x1 = allPoints.get(1).getX() + width3 * fraction;
            float y0 = allPoints.get(0).getY() - fraction * (allPoints.get(0).getY() - allPoints.get(2).getY());
            points.clear();
            points.add(allPoints.get(0));
            points.add(allPoints.get(1));
            points.add(MPPointF.getInstance(allPoints.get(2).getX(), y0));
            points.add(MPPointF.getInstance(x1, y));
            points.add(MPPointF.getInstance(x0, y));
            points.add(MPPointF.getInstance(allPoints.get(5).getX(), y0));
        }
        final List<MPPointF> toPathPoints = points;
        ArrayList<DataPathShape.PathObject> shapeList = dataPathShape.getListOfPath();
        // Writes the computed points into the path objects by index, leaving the last path object
        // untouched.
        for (int index = 0; index < shapeList.size() - 1; index++) {
            DataPathShape.PathObject pathObject = shapeList.get(index);
            if (pathObject instanceof DataPathShape.MovePathObject) {
                pathObject.x = toPathPoints.get(index).getX();
                pathObject.y = toPathPoints.get(index).getY();
            } else if (pathObject instanceof DataPathShape.LinePathObject) {
                pathObject.x = toPathPoints.get(index).getX();
                pathObject.y = toPathPoints.get(index).getY();
            }
        }
    }

    /**
     * Gets the mapping of entry to funnel slice points.
     *
     * @param funnelChart Chart instance.
     * @return Map of Entry to FunnelSlicePoint.
     */
    private static Map<Entry, FunnelSlicePoint> getFunnelSlicePointMap(ZChart funnelChart) {
        // Returns the entry-to-slice-points map for the first funnel data set, the same source
        // that getNewYValue reads.
        DataSet dataSet = funnelChart.getData().getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
        Map<?, ?> funnelDataMap = ((FunnelPlotOption) funnelChart.getPlotOptions().get(ZChart.ChartType.FUNNEL)).getFunnelDataMap();
        return (Map<Entry, FunnelSlicePoint>) funnelDataMap.get(dataSet);
    }

    /**
     * Maps each shape's entry to its shape, then walks the data set from its last index down to 0,
     * keeping entries that are visible with an x string and a y that is neither 0 nor NaN.
     */
    private static List<IShape> getOrderedShapeList(ZChart funnelChart, List<IShape> shapeList) {
        List<IShape> orderedShapeList = new ArrayList<>();
        Map<Entry, DataPathShape> shapeMap = new HashMap<>();
        for (IShape shape : shapeList) {
            DataPathShape dataPathShape = (DataPathShape) shape;
            shapeMap.put((Entry) dataPathShape.getData(), dataPathShape);
        }
        DataSet dataSet = funnelChart.getData().getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
        for (int i = dataSet.getEntryCount() - 1; i >= 0; i--) {
            Entry entry = dataSet.getEntryForIndex(i);
            if (!entry.isVisible || entry.getxString() == null || entry.getY() == 0 || Double.isNaN(entry.getY())) {
                continue;
            }
            // An entry that passes the filter but has no shape adds null to the list.
            orderedShapeList.add(shapeMap.get(entry));
        }
        return orderedShapeList;
    }

    /**
     * Generates legend entries for funnel chart based on visible entries.
     *
     * @param funnelChart Chart instance.
     * @return List of LegendEntry.
     */
    public static ArrayList<LegendEntry> getLegendEntries(ZChart funnelChart) {
        // Builds one legend item per visible entry with an x string, in data-set order.
        ArrayList<LegendEntry> legendEntryArrayList = new ArrayList<>();
        ChartData data = funnelChart.getData();
        DataSet dataSet = data.getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
        int entryCount = dataSet.getEntryCount();
        Entry entry;
        for (int i = 0; i < entryCount; i++) {
            entry = dataSet.getEntryForIndex(i);
            if (entry.isVisible && entry.getxString() != null) {
                // The color is read by the entry's index in the data set, so it stays tied to that
                // position when other entries are hidden.
                LegendEntry legendEntry = new LegendEntry(entry.getxString(), dataSet.getColor(i));
                legendEntry.data = entry;
                legendEntryArrayList.add(legendEntry);
            }
        }
        return legendEntryArrayList;
    }
}
