/*
 * Builds the Android property animations for a bubble-pie chart, where each bubble is a group of
 * ArcShape slices that share an x, a y and an axis. The initial animations grow every slice's
 * start and sweep angles from zero. The four update paths (sets removed or added, entries removed
 * or added) follow one pattern: keep the current shape list, change visibility on the data,
 * rebuild with notifyDataSetChanged, pair new shapes with old ones through the chart, and animate
 * each pair from the old geometry to the new. Slices left without a partner are folded, grown,
 * faded or slid in, often borrowing geometry from a neighbouring slice found by comparing the
 * BubblePieParam groups that groupBubblePieLayout builds before and after the change. Each update
 * path turns touch back on and reports to the chart's action listener when its AnimatorSet ends,
 * or at once when there is no series.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.animation.MyPieCenterEvaluator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.BubblePiePlotOption;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.BubblePiePlotObject;
import com.zoho.charts.shape.IShape;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static methods and one nested type; the state they work on lives in the chart, its
 * plot object and the shapes that the animators change.
 */
public class BubblePieHelper {

    /**
     * Do initial Animation which is animates the pie slices only.
     */
    public static void performInitialAnimation(ZChart chart, Animator.AnimatorListener animatorListener, long duration) {
        // Setup waits for the next draw, so the shapes already exist with their laid-out angles,
        // and those final angles become the animation targets.
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so it runs only once, even when a later step
                // returns early.
                chart.getViewTreeObserver().removeOnPreDrawListener(this);
                final BubblePiePlotObject plotObject = (BubblePiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
                if (plotObject == null || plotObject.getBubblePieSeries() == null || plotObject.getBubblePieSeries().getShapeList() == null) {
                    chart.invalidate();
                    // Returning false cancels this draw pass, and the invalidate asks for another
                    // pass.
                    return false;
                }
                final List<IShape> shapeList = plotObject.getBubblePieSeries().getShapeList();
                int shapeListSize = shapeList.size();
                ObjectAnimator[] objectAnimators = new ObjectAnimator[shapeListSize];
                // Each slice animates both its start angle and its sweep from zero to the laid-out
                // value; for example, a slice starting at 90 and spanning 45 rotates its start
                // from 0 to 90 while its sweep opens from 0 to 45.
                for (int i = 0; i < shapeList.size(); i++) {
                    ArcShape arcShape = (ArcShape) shapeList.get(i);
                    PropertyValuesHolder sliceHolder = PropertyValuesHolder.ofFloat("sliceAngle", 0f, arcShape.getSliceAngle());
                    PropertyValuesHolder absoluteHolder = PropertyValuesHolder.ofFloat("absoluteAngle", 0f, arcShape.getAbsoluteAngle());
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(arcShape, absoluteHolder, sliceHolder);
                    objectAnimators[i] = objectAnimator;
                }
                // An empty shape list falls through to return false, which skips this draw without
                // asking for another.
                if (shapeListSize > 0) {
                    // One update listener on the last animator is enough to redraw on each frame,
                    // because all the animators run together under one duration.
                    objectAnimators[shapeListSize - 1].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            chart.invalidate();
                        }
                    });
                    // Touch and sub-shape drawing are off for the span of the first animator,
                    // which matches the whole set because the children play together with a shared
                    // duration.
                    objectAnimators[0].addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            chart.setTouchEnabled(false);
                            plotObject.getBubblePieSeries().setDrawSubShapes(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            chart.setTouchEnabled(true);
                            plotObject.getBubblePieSeries().setDrawSubShapes(true);
                        }
                    });
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The caller's listener, if one is given, goes on the set so that it hears the
                    // end of the whole animation rather than of a single slice.
                    if (animatorListener != null) {
                        animatorSet.addListener(animatorListener);
                    }
                    animatorSet.playTogether(objectAnimators);
                    animatorSet.setDuration(duration);
                    animatorSet.start();
                } else {
                    return false;
                }
                // True lets the current draw go ahead with the animation already started.
                return true;
            }
        });
    }

    /**
     * Builds the same slice growth as performInitialAnimation but returns the set unstarted, for
     * the caller to combine or start. A missing plot object, series or shape list gives an empty
     * set, and this variant never changes touch state.
     */
    public static AnimatorSet getInitialAnimation(ZChart chart, BubblePiePlotObject plotObjects, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (plotObjects == null || plotObjects.getBubblePieSeries() == null || plotObjects.getBubblePieSeries().getShapeList() == null) {
            return animatorSet;
        }
        final BubblePiePlotObject plotObject = plotObjects;
        final List<IShape> shapeList = plotObject.getBubblePieSeries().getShapeList();
        int shapeListSize = shapeList.size();
        ObjectAnimator[] objectAnimators = new ObjectAnimator[shapeListSize];
        for (int i = 0; i < shapeList.size(); i++) {
            ArcShape arcShape = (ArcShape) shapeList.get(i);
            PropertyValuesHolder sliceHolder = PropertyValuesHolder.ofFloat("sliceAngle", 0f, arcShape.getSliceAngle());
            PropertyValuesHolder absoluteHolder = PropertyValuesHolder.ofFloat("absoluteAngle", 0f, arcShape.getAbsoluteAngle());
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(arcShape, absoluteHolder, sliceHolder);
            objectAnimators[i] = objectAnimator;
        }
        if (shapeListSize > 0) {
            // Here the sub-shape toggle hangs on the set itself rather than on the first animator.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    plotObject.getBubblePieSeries().setDrawSubShapes(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    plotObject.getBubblePieSeries().setDrawSubShapes(true);
                }
            });
            animatorSet.playTogether(objectAnimators);
            // A second playTogether call adds the invalidate animator as one more independent
            // child, so it starts alongside the slice animators.
            animatorSet.playTogether(CommonHelper.getInvalidateAnimator(chart));
            // Setting the duration on the set applies it to every child, the invalidate animator
            // included.
            animatorSet.setDuration(duration);
        }
        return animatorSet;
    }

    /**
     * Do animation for BubblePie SeriesRemoved events.
     */
    public static void doBubblePieSeriesRemoveSetAnimation(final ZChart chart, final List<DataSet> removedSets, long animationDuration) {
        AnimatorSet animatorSet = new AnimatorSet();
        final List<Animator> animatorList = new ArrayList<>();
        BubblePiePlotObject plotObj = (BubblePiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
        // With no series to animate, the removal is reported as finished at once, and the sets are
        // not hidden in this case.
        if (plotObj.getBubblePieSeries() == null || plotObj.getBubblePieSeries().getShapeList() == null) {
            chart.setTouchEnabled(true);
            if (chart.getChartActionListener() != null) {
                chart.getChartActionListener().onEntryDeleted(chart, null, removedSets, true);
            }
            return;
        }
        // oldSeries keeps the list reference taken before any rebuild; the later read through
        // plotObj gives the rebuilt list.
        final List<IShape> oldSeries = plotObj.getBubblePieSeries().getShapeList();
        BubblePiePlotOption plotOption = (BubblePiePlotOption) chart.getPlotOptions().get(ZChart.ChartType.BUBBLE_PIE);
        ArrayList<DataSet> bubblePieSet = chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE_PIE);
        // The groups are computed while the removed sets are still visible, so they describe the
        // bubbles currently on screen.
        ArrayList<BubblePieParam> oldParams = groupBubblePieLayout(bubblePieSet, plotOption.sizeIndex, plotOption.pieValIndex);
        // The sets are hidden rather than deleted; groupBubblePieLayout then skips them when it
        // runs over the same bubblePieSet list.
        for (DataSet removedSet : removedSets) {
            removedSet.setVisible(false);
        }
        // When no visible set remains, the chart is not rebuilt first: every current slice folds
        // its sweep to zero and takes itself out of oldSeries when its own animator ends.
        if (chart.getData().getVisibleDataSetCount() == 0) {
            for (final IShape oldShape : oldSeries) {
                final ArcShape oldArc = (ArcShape) oldShape;
                ObjectAnimator oldOa = ObjectAnimator.ofPropertyValuesHolder(oldArc,
                        PropertyValuesHolder.ofFloat("sliceAngle", oldArc.getSliceAngle(), 0f));
                oldOa.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        oldSeries.remove(oldArc);
                    }
                });
                animatorList.add(oldOa);
            }
            animatorList.add(CommonHelper.getInvalidateAnimator(chart));
            animatorSet.playTogether(animatorList);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // The rebuild waits until the fold-out has run so the old shapes stay drawable
                    // during it.
                    chart.notifyDataSetChanged(false);
                    chart.setTouchEnabled(true);
                    if (chart.getChartActionListener() != null) {
                        chart.getChartActionListener().onEntryDeleted(chart, null, removedSets, true);
                    }
                }
            });
            animatorSet.setDuration(animationDuration);
            animatorSet.start();
            return;
        }
        // Rebuilds the layout from the remaining sets; newParams then groups only the entries that
        // are still visible.
        chart.notifyDataSetChanged(false);
        ArrayList<BubblePieParam> newParams = groupBubblePieLayout(bubblePieSet, plotOption.sizeIndex, plotOption.pieValIndex);
        final List<IShape> newSeries = plotObj.getBubblePieSeries().getShapeList();
        List<ArcShape> removedShapes = new ArrayList<>(0);
        // Each old slice that has a counterpart in the new layout is paired with it, and the new
        // shape is animated from the old slice's angles, radii and center to its own, so it
        // changes shape in place.
        for (final IShape oldShape : oldSeries) {
            final ArcShape oldArc = (ArcShape) oldShape;
            ArcShape equivalentArc = (ArcShape) chart.getEquivalentOldShape(newSeries, oldArc);
            if (equivalentArc != null) {
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(equivalentArc,
                        PropertyValuesHolder.ofFloat("absoluteAngle", oldArc.getAbsoluteAngle(), equivalentArc.getAbsoluteAngle()),
                        PropertyValuesHolder.ofFloat("sliceAngle", oldArc.getSliceAngle(), equivalentArc.getSliceAngle()),
                        PropertyValuesHolder.ofFloat("radius", oldArc.getRadius(), equivalentArc.getRadius()),
                        PropertyValuesHolder.ofFloat("innerArcRadius", oldArc.getInnerArcRadius(), equivalentArc.getInnerArcRadius()),
                        PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), oldArc.getCenter(), equivalentArc.getCenter()));
                animatorList.add(oa);
            } else {
                // Slices without a counterpart belonged to the removed sets and get an exit
                // animation below.
                removedShapes.add(oldArc);
            }
        }

        // For each vanished slice, this finds the old bubble that held it and that bubble's match
        // in the new layout, then builds one exit animator; the breaks end the search after it. A
        // slice found in no old bubble gets no animator.
        for (final ArcShape removedArc : removedShapes) {
            Entry removedArcEntry = (Entry) removedArc.getData();
            for (BubblePieParam param : oldParams) {
                if (param.containsPieEntry(removedArcEntry)) {
                    BubblePieParam coorespondingParam = null;
                    for (BubblePieParam bubblePieParam : newParams) {
                        // equals compares position, size and axis but not the slices. Size comes
                        // from the entry that first formed the group, so a bubble whose first
                        // slice was removed matches only when the next slice carries the same size
                        // value.
                        if (bubblePieParam.equals(param)) {
                            coorespondingParam = bubblePieParam;
                            break;
                        }
                    }
                    // The whole bubble is gone, so the slice folds both angles to zero where it
                    // stands; it is added to newSeries while its animation runs so that the
                    // rebuilt series still draws it.
                    if (coorespondingParam == null) {
                        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(removedArc,
                                PropertyValuesHolder.ofFloat("absoluteAngle", removedArc.getAbsoluteAngle(), 0f),
                                PropertyValuesHolder.ofFloat("sliceAngle", removedArc.getSliceAngle(), 0f));
                        oa.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation, boolean isReverse) {
                                newSeries.add(removedArc);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation, boolean isReverse) {
                                newSeries.remove(removedArc);
                            }
                        });
                        animatorList.add(oa);
                        break;
                    }
                    // previousEntry: last remaining slice before the removed one; nextEntry: first remaining slice from it on
                    Entry previousEntry = null;
                    Entry nextEntry = null;
                    boolean foundremovedEntry = false;
                    // Walks the old bubble's slices in insertion order. Example: old slices A, B,
                    // C, with B removed and A and C kept, give previousEntry A and nextEntry C;
                    // with A removed instead, previousEntry stays null and nextEntry is B.
                    for (Entry dataEntry : param.pieValues.keySet()) {
                        if (dataEntry == removedArcEntry) {
                            foundremovedEntry = true;
                        }
                        if (foundremovedEntry && coorespondingParam.containsPieEntry(dataEntry)) {
                            nextEntry = dataEntry;
                            break;
                        }
                        if (coorespondingParam.containsPieEntry(dataEntry)) {
                            previousEntry = dataEntry;
                        }
                    }
                    // The neighbour's shape is looked up in the chart's rebuilt layout. The
                    // removed slice shrinks toward the spot its previous neighbour now holds: it
                    // takes that neighbour's start angle, radii and center while its sweep goes to
                    // zero.
                    ArcShape previousEquivalentArc = (ArcShape) chart.getShapeForObject(previousEntry, ZChart.ChartType.BUBBLE_PIE);
                    if (previousEquivalentArc != null) {
                        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(removedArc,
                                PropertyValuesHolder.ofFloat("absoluteAngle", removedArc.getAbsoluteAngle(), previousEquivalentArc.getAbsoluteAngle()),
                                PropertyValuesHolder.ofFloat("sliceAngle", removedArc.getSliceAngle(), 0f),
                                PropertyValuesHolder.ofFloat("radius", removedArc.getRadius(), previousEquivalentArc.getRadius()),
                                PropertyValuesHolder.ofFloat("innerArcRadius", removedArc.getInnerArcRadius(), previousEquivalentArc.getInnerArcRadius()),
                                PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), removedArc.getCenter(), previousEquivalentArc.getCenter()));
                        oa.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation, boolean isReverse) {
                                newSeries.add(removedArc);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation, boolean isReverse) {
                                newSeries.remove(removedArc);
                            }
                        });
                        animatorList.add(oa);
                        break;
                    }
                    // Without a usable previous neighbour, the slice rotates and folds to zero.
                    // Its radii and center follow the next neighbour when that neighbour has a
                    // shape; otherwise they stay where they are.
                    PropertyValuesHolder rad = PropertyValuesHolder.ofFloat("absoluteAngle", removedArc.getAbsoluteAngle(), 0f);
                    PropertyValuesHolder sliceHolder = PropertyValuesHolder.ofFloat("sliceAngle", removedArc.getSliceAngle(), 0f);
                    ArcShape equivalentNewShape = (ArcShape) chart.getShapeForObject(nextEntry, ZChart.ChartType.BUBBLE_PIE);
                    ObjectAnimator fnlOA;
                    if (equivalentNewShape != null) {
                        PropertyValuesHolder radiusHolder = PropertyValuesHolder.ofFloat("radius", removedArc.getRadius(), equivalentNewShape.getRadius());
                        PropertyValuesHolder inRadiusHolder = PropertyValuesHolder.ofFloat("innerArcRadius", removedArc.getInnerArcRadius(), equivalentNewShape.getInnerArcRadius());
                        PropertyValuesHolder centerHolder = PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), removedArc.getCenter(), equivalentNewShape.getCenter());
                        fnlOA = ObjectAnimator.ofPropertyValuesHolder(removedArc, rad, sliceHolder, radiusHolder, inRadiusHolder, centerHolder);
                    } else {
                        fnlOA = ObjectAnimator.ofPropertyValuesHolder(removedArc, rad, sliceHolder);
                    }
                    // As in the other exit cases, the slice sits in newSeries only while its own
                    // exit runs.
                    fnlOA.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation, boolean isReverse) {
                            newSeries.add(removedArc);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            newSeries.remove(removedArc);
                        }
                    });
                    animatorList.add(fnlOA);
                    break;
                }
            }

        }

        animatorList.add(CommonHelper.getInvalidateAnimator(chart));
        // All the exit and morph animators share one duration, and touch returns and the deletion
        // is reported only after every child has ended.
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryDeleted(chart, null, removedSets, true);
                }
            }
        });
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
    }

    /**
     * Do animation for BubblePie SeriesAdded events.
     */
    public static void doBubblePieSeriesAddSetAnimation(final ZChart chart, final List<DataSet> addedSets, long animationDuration) {
        AnimatorSet animatorSet = new AnimatorSet();
        final List<Animator> animatorList = new ArrayList<>();
        BubblePiePlotObject plotObj = (BubblePiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
        // As in removal, a missing series is reported at once, in this case without making the
        // sets visible.
        if (plotObj.getBubblePieSeries() == null || plotObj.getBubblePieSeries().getShapeList() == null) {
            chart.setTouchEnabled(true);
            if (chart.getChartActionListener() != null) {
                chart.getChartActionListener().onEntryAdded(chart, null, addedSets, true);
            }
            return;
        }
        final List<IShape> oldSeries = plotObj.getBubblePieSeries().getShapeList();
        BubblePiePlotOption plotOption = (BubblePiePlotOption) chart.getPlotOptions().get(ZChart.ChartType.BUBBLE_PIE);
        ArrayList<DataSet> bubblePieSet = chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE_PIE);
        // oldParams is grouped before the added sets become visible, so it lacks their entries.
        ArrayList<BubblePieParam> oldParams = groupBubblePieLayout(bubblePieSet, plotOption.sizeIndex, plotOption.pieValIndex);
        for (DataSet addedSet : addedSets) {
            addedSet.setVisible(true);
        }
        chart.notifyDataSetChanged(false);
        ArrayList<BubblePieParam> newParams = groupBubblePieLayout(bubblePieSet, plotOption.sizeIndex, plotOption.pieValIndex);
        // The rebuild can still leave no series, so this is checked again before any shape is
        // paired.
        if (plotObj.getBubblePieSeries() == null || plotObj.getBubblePieSeries().getShapeList() == null) {
            chart.setTouchEnabled(true);
            if (chart.getChartActionListener() != null) {
                chart.getChartActionListener().onEntryAdded(chart, null, addedSets, true);
            }
            return;
        }
        final List<IShape> newSeries = plotObj.getBubblePieSeries().getShapeList();
        List<ArcShape> addedShapes = new ArrayList<>(0);

        // Pairing runs the other way from removal: each new slice looks for its old counterpart,
        // and matched slices change from the old geometry to the new.
        for (final IShape newShape : newSeries) {
            final ArcShape newArc = (ArcShape) newShape;
            ArcShape equivalentArc = (ArcShape) chart.getEquivalentOldShape(oldSeries, newArc);
            if (equivalentArc != null) {
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(newArc,
                        PropertyValuesHolder.ofFloat("absoluteAngle", equivalentArc.getAbsoluteAngle(), newArc.getAbsoluteAngle()),
                        PropertyValuesHolder.ofFloat("sliceAngle", equivalentArc.getSliceAngle(), newArc.getSliceAngle()),
                        PropertyValuesHolder.ofFloat("radius", equivalentArc.getRadius(), newArc.getRadius()),
                        PropertyValuesHolder.ofFloat("innerArcRadius", equivalentArc.getInnerArcRadius(), newArc.getInnerArcRadius()),
                        PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), equivalentArc.getCenter(), newArc.getCenter()));
                animatorList.add(oa);
            } else {
                // Unmatched new slices come from the added sets. They are already in newSeries, so
                // their entry animations need no add or remove listeners.
                addedShapes.add(newArc);
            }

        }

        for (final ArcShape addedShape : addedShapes) {
            Entry addedArcEntry = (Entry) addedShape.getData();
            for (BubblePieParam param : newParams) {
                if (param.containsPieEntry(addedArcEntry)) {
                    BubblePieParam coorespondingParam = null;
                    for (BubblePieParam bubblePieParam : oldParams) {
                        if (bubblePieParam.equals(param)) {
                            coorespondingParam = bubblePieParam;
                            break;
                        }
                    }
                    // A bubble with no old match is new as a whole, so the slice grows its angles
                    // from zero at its final place.
                    if (coorespondingParam == null) {
                        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(addedShape,
                                PropertyValuesHolder.ofFloat("absoluteAngle", 0f, addedShape.getAbsoluteAngle()),
                                PropertyValuesHolder.ofFloat("sliceAngle", 0f, addedShape.getSliceAngle()));
                        animatorList.add(oa);
                        break;
                    }
                    // previousEntry: last old slice before the added one; nextEntry: first old slice from it on
                    Entry previousEntry = null;
                    Entry nextEntry = null;
                    boolean foundAddedEntry = false;
                    // Same scan as in removal, run over the new bubble. Example: new slices A, X,
                    // B, with only X added, give previousEntry A and nextEntry B; when X comes
                    // first, previousEntry stays null and nextEntry is A.
                    for (Entry dataEntry : param.pieValues.keySet()) {
                        if (dataEntry == addedArcEntry) {
                            foundAddedEntry = true;
                        }
                        if (foundAddedEntry && coorespondingParam.containsPieEntry(dataEntry)) {
                            nextEntry = dataEntry;
                            break;
                        }
                        if (coorespondingParam.containsPieEntry(dataEntry)) {
                            previousEntry = dataEntry;
                        }
                    }
                    // Neighbours are looked up in oldSeries through getOldShapeForEntry rather
                    // than through the chart, so their geometry is the one from before the
                    // rebuild. The added slice opens out of the previous neighbour's old start
                    // angle, radii and center.
                    ArcShape previousEquivalentArc = (ArcShape) getOldShapeForEntry(oldSeries, previousEntry);
                    if (previousEquivalentArc != null) {
                        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(addedShape,
                                PropertyValuesHolder.ofFloat("absoluteAngle", previousEquivalentArc.getAbsoluteAngle(), addedShape.getAbsoluteAngle()),
                                PropertyValuesHolder.ofFloat("sliceAngle", 0f, addedShape.getSliceAngle()),
                                PropertyValuesHolder.ofFloat("radius", previousEquivalentArc.getRadius(), addedShape.getRadius()),
                                PropertyValuesHolder.ofFloat("innerArcRadius", previousEquivalentArc.getInnerArcRadius(), addedShape.getInnerArcRadius()),
                                PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), previousEquivalentArc.getCenter(), addedShape.getCenter()));
                        animatorList.add(oa);
                        break;
                    }
                    // Otherwise the angles grow from zero, and the radii and center start from the
                    // next neighbour's old shape when one exists.
                    PropertyValuesHolder rad = PropertyValuesHolder.ofFloat("absoluteAngle", 0f, addedShape.getAbsoluteAngle());
                    PropertyValuesHolder sliceHolder = PropertyValuesHolder.ofFloat("sliceAngle", 0f, addedShape.getSliceAngle());
                    ArcShape equivalentOldShape = (ArcShape) getOldShapeForEntry(oldSeries, nextEntry);
                    ObjectAnimator fnlOA;
                    if (equivalentOldShape != null) {
                        PropertyValuesHolder radiusHolder = PropertyValuesHolder.ofFloat("radius", equivalentOldShape.getRadius(), addedShape.getRadius());
                        PropertyValuesHolder inRadiusHolder = PropertyValuesHolder.ofFloat("innerArcRadius", equivalentOldShape.getInnerArcRadius(), addedShape.getInnerArcRadius());
                        PropertyValuesHolder centerHolder = PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), equivalentOldShape.getCenter(), addedShape.getCenter());
                        fnlOA = ObjectAnimator.ofPropertyValuesHolder(addedShape, rad, sliceHolder, radiusHolder, inRadiusHolder, centerHolder);
                    } else {
                        fnlOA = ObjectAnimator.ofPropertyValuesHolder(addedShape, rad, sliceHolder);
                    }
                    animatorList.add(fnlOA);
                    break;
                }
            }

        }

        animatorList.add(CommonHelper.getInvalidateAnimator(chart));
        animatorSet.playTogether(animatorList);
        // Touch returns and the addition is reported only after the whole set has ended.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryAdded(chart, null, addedSets, true);
                }
            }
        });
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
    }

    /**
     * Do animation for BubblePie EntriesRemoved events.
     */
    public static void doBubblePieSeriesRemoveEntriesAnimation(final ZChart chart, final List<Entry> entries, long animationDuration) {
        AnimatorSet animatorSet = new AnimatorSet();
        final List<Animator> animatorList = new ArrayList<>();

        BubblePiePlotObject plotObj = (BubblePiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
        // With no series, the removal is reported at once and the entries are not hidden.
        if (plotObj.getBubblePieSeries() == null || plotObj.getBubblePieSeries().getShapeList() == null) {
            chart.setTouchEnabled(true);
            if (chart.getChartActionListener() != null) {
                chart.getChartActionListener().onEntryDeleted(chart, entries, null, false);
            }
            return;
        }
        final List<IShape> oldSeries = plotObj.getBubblePieSeries().getShapeList();
        // Entries are hidden one by one and the layout is rebuilt before the empty check, unlike
        // the set-removal path.
        for (Entry entry : entries) {
            entry.isVisible = false;
        }
        chart.notifyDataSetChanged(false);
        // With nothing left to show, all the old slices fade out together. They are copied into a
        // List<AbstractShape> for the alpha helper and dropped from oldSeries when the fade ends.
        if (chart.getData().getVisibleEntryCount() == 0) {

            List<AbstractShape> series = new ArrayList<>(oldSeries.size());
            for (IShape s : oldSeries) {
                series.add((AbstractShape) s);
            }

            ValueAnimator interpolateAlphaAnimation = CommonHelper.getInterpolateAlphaAnimation(series, chart, 1, 0);
            interpolateAlphaAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationStart(animation);
                    oldSeries.removeAll(series);
                }
            });
            animatorList.add(interpolateAlphaAnimation);
            animatorList.add(CommonHelper.getInvalidateAnimator(chart));
            animatorSet.playTogether(animatorList);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    chart.notifyDataSetChanged(false);
                    chart.setTouchEnabled(true);
                    if (chart.getChartActionListener() != null) {
                        chart.getChartActionListener().onEntryDeleted(chart, entries, null, false);
                    }
                }
            });
            animatorSet.setDuration(animationDuration);
            animatorSet.start();
            return;
        }
        // newSeries is read after the rebuild above, while oldSeries still holds the earlier
        // reference.
        final List<IShape> newSeries = plotObj.getBubblePieSeries().getShapeList();
        final List<AbstractShape> removedEntriesShape = new ArrayList<>(0);

        // Surviving slices change from their old geometry as in the set paths, and the rest are
        // collected for one shared fade.
        for (final IShape oldShape : oldSeries) {
            final ArcShape oldArc = (ArcShape) oldShape;
            ArcShape equivalentArc = (ArcShape) chart.getEquivalentOldShape(newSeries, oldArc);
            if (equivalentArc != null) {
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(equivalentArc,
                        PropertyValuesHolder.ofFloat("absoluteAngle", oldArc.getAbsoluteAngle(), equivalentArc.getAbsoluteAngle()),
                        PropertyValuesHolder.ofFloat("sliceAngle", oldArc.getSliceAngle(), equivalentArc.getSliceAngle()),
                        PropertyValuesHolder.ofFloat("radius", oldArc.getRadius(), equivalentArc.getRadius()),
                        PropertyValuesHolder.ofFloat("innerArcRadius", oldArc.getInnerArcRadius(), equivalentArc.getInnerArcRadius()),
                        PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), oldArc.getCenter(), equivalentArc.getCenter()));
                animatorList.add(oa);
            } else {
                removedEntriesShape.add(oldArc);
            }
        }

        // All vanished slices share one alpha animation from 1 to 0. They join newSeries when it
        // starts so they are drawn while fading, and leave it when it ends. An empty list still
        // gets an animator.
        ValueAnimator interpolateAlphaAnimation = CommonHelper.getInterpolateAlphaAnimation(removedEntriesShape, chart, 1, 0);
        interpolateAlphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                newSeries.addAll(removedEntriesShape);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                newSeries.removeAll(removedEntriesShape);
            }
        });
        animatorList.add(interpolateAlphaAnimation);

        animatorList.add(CommonHelper.getInvalidateAnimator(chart));
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryDeleted(chart, entries, null, false);
                }
            }
        });
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
    }

    /**
     * Do animation for BubblePie EntriesAdded events.
     */
    public static void doBubblePieSeriesAddEntriesAnimation(final ZChart chart, final List<Entry> entries, long animationDuration) {
        AnimatorSet animatorSet = new AnimatorSet();
        final List<Animator> animatorList = new ArrayList<>();

        BubblePiePlotObject plotObj = (BubblePiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
        if (plotObj.getBubblePieSeries() == null || plotObj.getBubblePieSeries().getShapeList() == null) {
            chart.setTouchEnabled(true);
            if (chart.getChartActionListener() != null) {
                chart.getChartActionListener().onEntryAdded(chart, entries, null, false);
            }
            return;
        }
        final List<IShape> oldSeries = plotObj.getBubblePieSeries().getShapeList();

        // Entries become visible before the rebuild, while oldSeries still points at the list from
        // before it.
        for (Entry entry : entries) {
            entry.isVisible = true;
        }
        chart.notifyDataSetChanged(false);
        final List<IShape> newSeries = plotObj.getBubblePieSeries().getShapeList();
        final List<ArcShape> newEntriesShape = new ArrayList<>(0);
        // Matched slices change from the old geometry to the new. Slices with no old match are the
        // new entries; they slide in from the bottom of the content area instead and keep their
        // angles.
        for (IShape newShape : newSeries) {
            final ArcShape newArc = (ArcShape) newShape;
            ArcShape equivalentArc = (ArcShape) chart.getEquivalentOldShape(oldSeries, newArc);
            if (equivalentArc != null) {
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(newArc,
                        PropertyValuesHolder.ofFloat("absoluteAngle", equivalentArc.getAbsoluteAngle(), newArc.getAbsoluteAngle()),
                        PropertyValuesHolder.ofFloat("sliceAngle", equivalentArc.getSliceAngle(), newArc.getSliceAngle()),
                        PropertyValuesHolder.ofFloat("radius", equivalentArc.getRadius(), newArc.getRadius()),
                        PropertyValuesHolder.ofFloat("innerArcRadius", equivalentArc.getInnerArcRadius(), newArc.getInnerArcRadius()),
                        PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), equivalentArc.getCenter(), newArc.getCenter()));
                animatorList.add(oa);
            } else {
                newEntriesShape.add(newArc);
            }
        }
        animatorList.addAll(getIncludeShapeByHeightAnimation(chart, newEntriesShape));
        animatorList.add(CommonHelper.getInvalidateAnimator(chart));
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryAdded(chart, entries, null, false);
                }
            }
        });
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
    }

    /**
     * Returns the animation list that moves the given shapes up from the bottom of the content area.
     */
    private static List<Animator> getIncludeShapeByHeightAnimation(ZChart chart, List<ArcShape> shapes) {
        // Scrolling is stopped first, even when no shapes are passed in.
        chart.stopScroll();
        List<Animator> animatorList = new ArrayList<>(shapes.size());
        if (shapes == null) {
            return animatorList;
        }
        if (shapes.size() == 0) {
            return animatorList;
        }
        MyPieCenterEvaluator evaluator = new MyPieCenterEvaluator();
        // Each start point keeps the shape's x and takes its y from the content bottom. For
        // example, a center at (120, 80) with contentBottom 400 moves from (120, 400) to (120,
        // 80). One evaluator instance serves all the animators.
        for (ArcShape shape : shapes) {
            float y = chart.getViewPortHandler().contentBottom();
            PointF startCenter = new PointF((shape.getCenter().x), y);
            // The end value is the shape's own current center, read before any animator starts.
            PointF endCenter = shape.getCenter();
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(shape, PropertyValuesHolder.ofObject("center", evaluator, startCenter, endCenter));
            animatorList.add(oa);
        }
        return animatorList;
    }

    /**
     * Linear search that compares each shape's data object with the entry by reference, returning
     * the first shape that holds it or null if none does. A null entry matches the first shape
     * whose data is null, and every element must be an AbstractShape.
     */
    private static IShape getOldShapeForEntry(List<IShape> shapes, Entry entry) {
        for (IShape shape : shapes) {
            AbstractShape arcShape = (AbstractShape) shape;
            if (arcShape.getData() == entry)
                return arcShape;
        }
        return null;
    }

    /**
     * One bubble: the x, y, size and axis it sits at, plus its slices keyed by entry with their
     * pie values. The map keeps insertion order, which is the order the neighbour scans above
     * walk.
     */
    public static class BubblePieParam {
        public String xString;
        public double x;
        public String yString;
        public double y;
        public double size;
        public int yAxisIndex = 0;
        public LinkedHashMap<Entry, Double> pieValues = new LinkedHashMap<>();

        /**
         * Matches on numeric x, y and axis only. On a match it records the entry and its pie value
         * as a side effect, which is how groupBubblePieLayout adds a slice; calling it again with
         * the same entry only overwrites the value.
         */
        public boolean isSame(Entry entry, int axisIndex, int pieIndex) {
            if ((x == entry.getX()) && (y == entry.getY()) && yAxisIndex == axisIndex) {
                pieValues.put(entry, (Double) entry.objectData.get(pieIndex));
                return true;
            }
            return false;
        }

        public boolean containsPieEntry(Entry entry) {
            return pieValues.containsKey(entry);
        }

        /**
         * x is compared as a string when this param's xString is set, and otherwise as a number
         * with Double.compare, so 0.0 and -0.0 differ; y is treated the same way. Size and axis
         * must match too, while pieValues is ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BubblePieParam that = (BubblePieParam) o;
            return ((this.xString != null) ? this.xString.equals(that.xString) : Double.compare(that.x, this.x) == 0) &&
                    ((this.yString != null) ? this.yString.equals(that.yString) : Double.compare(that.y, this.y) == 0) &&
                    Double.compare(that.size, size) == 0 &&
                    yAxisIndex == that.yAxisIndex;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, xString, y, yString, size, yAxisIndex);
        }
    }

    /**
     * Groups the entries of the given sets into bubbles in first-seen order. Hidden or empty sets
     * are skipped even though the list may contain them, as are hidden entries and entries with a
     * NaN x, y or pie value. Entries from different sets that share x, y and axis land in one
     * bubble. Example: entries at (1,2), (1,2) and (3,2) on axis 0 give two params, the first
     * holding two slices.
     */
    public static ArrayList<BubblePieParam> groupBubblePieLayout(List<DataSet> visibleDataSets, int sizeIndex, int pieIndex) {
        ArrayList<BubblePieParam> paramsList = new ArrayList<>();
        for (DataSet visibleDataSet : visibleDataSets) {
            if (!visibleDataSet.isVisible() || visibleDataSet.isEmpty()) {
                continue;
            }
            for (Entry entry : visibleDataSet.getValues()) {
                if (!entry.isVisible || (Double.isNaN(entry.getX())
                        || Double.isNaN(entry.getY())) || Double.isNaN((Double) entry.objectData.get(pieIndex))) {
                    continue;
                }
                boolean isNotSame = true;
                for (BubblePieParam param : paramsList) {
                    // isSame also stores the entry in the matching param, so the loop stops at the
                    // first match.
                    if (param.isSame(entry, visibleDataSet.getAxisIndex(), pieIndex)) {
                        isNotSame = false;
                        break;
                    }
                }
                if (isNotSame) {
                    BubblePieParam newBubblePieParam = new BubblePieParam();
                    newBubblePieParam.x = entry.getX();
                    newBubblePieParam.xString = entry.getxString();
                    newBubblePieParam.y = entry.getY();
                    newBubblePieParam.yString = entry.getyString();
                    // The bubble's size comes from this first entry alone; later entries that join
                    // it never change it.
                    newBubblePieParam.size = (Double) entry.objectData.get(sizeIndex);
                    newBubblePieParam.yAxisIndex = visibleDataSet.getAxisIndex();
                    newBubblePieParam.pieValues.put(entry, (Double) entry.objectData.get(pieIndex));
                    paramsList.add(newBubblePieParam);

                }
            }
        }
        return paramsList;
    }
}
