/*
 * Highlights selected cells of a heat map and plays its two first-draw animations.
 * highlightEntries checks whether the first selected entry lies inside the visible X range. If it
 * does not, it scrolls there, waits for the scroll, then calls highlightShapes, which dims every
 * cell except the selected ones. Both animations wait for the next pre-draw and hide every cell.
 * They then reveal the cells over the given duration, either column by column in X order or one by
 * one in random order. A dummy animator spanning the full duration keeps touch and sub-shape
 * drawing off until the reveal ends.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.HeatMapPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeatMapHelper {

    /**
     * A null list clears the highlighting and the tooltip; an empty list changes nothing. Only the
     * first entry decides whether to scroll. The tooltip selection is made right away, even when
     * the highlight is delayed.
     */
    public static void highlightEntries(final ZChart chart, final List<Entry> selectedEntries) {
        if (selectedEntries != null && selectedEntries.size() > 0) {
            Entry entry = selectedEntries.get(0);
            double xCoord = entry.getX();
            // The bounds are exclusive, so an entry exactly at the visible minimum or maximum
            // takes the scrolling branch.
            if ((xCoord < chart.getXAxis().getCurrentAxisMax()) && (xCoord > chart.getXAxis().getCurrentAxisMin())) {
                highlightShapes(selectedEntries, chart);
            } else {
                // Touch stays off during the 300 ms scroll and is turned back on in the delayed
                // runnable.
                chart.setTouchEnabled(false);
                // The entry's data set gives an axis index, which picks the Y axis whose own index
                // is passed to the scroll.
                int dataSetIndex = chart.getData().getDataSetForEntry(entry).getAxisIndex();
                xCoord = entry.getX();
                chart.moveViewToAnimated(xCoord, 0, chart.getYAxisList().get(dataSetIndex).getAxisIndex(), null, 300);
                Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        chart.setTouchEnabled(true);
                        highlightShapes(selectedEntries, chart);
                    }
                };
                // The extra 50 ms lets the 300 ms scroll finish before touch comes back and the
                // cells are highlighted.
                handler.postDelayed(runnable, 300 + 50);
            }

            // For showing tooltip
            chart.selectEntry(selectedEntries);
            chart.invalidate();
        } else if (selectedEntries == null) {
            highlightShapes(null, chart);

            // For not showing  any tooltip
            chart.selectEntry(null);

            chart.invalidate();
        }
    }

    /**
     * Cells whose entry is in the list, or every cell when the list is null, get their entry's
     * color back at full alpha 255; the others drop to alpha 50. Matching uses List.contains, so
     * it follows Entry.equals.
     */
    public static void highlightShapes(List<Entry> entries, ZChart chart) {
        // Iterate through shapes in series of dataSet
        HeatMapPlotObject plotObject = (HeatMapPlotObject) chart.getPlotObjects().get(ZChart.ChartType.HEAT_MAP);
        if (plotObject != null && plotObject.getHeatMapSeries() != null && plotObject.getHeatMapSeries().getShapeList() != null) {
            for (IShape iShape : plotObject.getHeatMapSeries().getShapeList()) {
                BarShape bar = (BarShape) iShape;
                if (entries == null || entries.contains(bar.getData())) {
                    bar.setColor(chart.getColor((Entry) bar.getData()));
                    bar.setAlpha(255);
                } else {
                    bar.setAlpha(50);
                }
            }
        }
    }

    public static void performInitialAnimation(final ZChart chart, final Animator.AnimatorListener animatorListener, final long duration) {
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this a one-shot run on the next frame.
                chart.getViewTreeObserver().removeOnPreDrawListener(this);
                // Iterate through shapes in series of dataSet
                HeatMapPlotObject plotObject = (HeatMapPlotObject) chart.getPlotObjects().get(ZChart.ChartType.HEAT_MAP);
                // Without a heat map series there is nothing to animate; returning false cancels
                // this draw pass after a redraw has been requested.
                if (plotObject == null || plotObject.getHeatMapSeries() == null || plotObject.getHeatMapSeries().getShapeList() == null) {
                    chart.invalidate();
                    return false;
                }


                final PlotSeries heatMapSeries = plotObject.getHeatMapSeries();
                // Groups cells into columns keyed by their entry's X value, so each column fades
                // in as one.
                Map<Double, List<BarShape>> barShapeMap = new HashMap<>();

                for (IShape iShape : heatMapSeries.getShapeList()) {
                    BarShape barShape = (BarShape) iShape;
                    double value = ((Entry) barShape.getData()).getX();
                    List<BarShape> barShapes = barShapeMap.get(value);
                    if (barShapes == null) {
                        barShapes = new ArrayList<>();
                        barShapeMap.put(value, barShapes);
                    }

                    barShapes.add(barShape);
                }

                List<Double> keys = new ArrayList<>(barShapeMap.keySet());
                // Sorting the X keys makes the columns appear from the smallest X upward.
                Collections.sort(keys);

                // Math.max with 1 avoids dividing by zero when there are no columns.
                long sequenceDuration = duration / Math.max(1, keys.size());

                for (int i = 0; i < keys.size(); i++) {
                    final List<BarShape> barShapes = barShapeMap.get(keys.get(i));

                    if (barShapes != null && !barShapes.isEmpty()) {
                        // Each column starts one step later and runs until the common end. With
                        // duration 1000 and 4 columns the step is 250, so column 2 starts at 500
                        // and runs for 500, and every column finishes at 1000.
                        long startDelay = i * sequenceDuration;
                        long animationDuration = duration - startDelay;

                        for (final BarShape barShape : barShapes) {
                            // Cells stay disabled until their column's animator starts, so later
                            // columns are not drawn before their turn.
                            barShape.setEnabled(false);
                        }

                        // Fades alpha from 0 to 1 across the column's cells, using the animator
                        // that CommonHelper builds.
                        ValueAnimator alphaAnimator = CommonHelper.getInterpolateAlphaAnimation(barShapes, chart, 0, 1);

                        alphaAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                for (final BarShape barShape : barShapes) {
                                    barShape.setEnabled(true);
                                }
                            }
                        });

                        alphaAnimator.setDuration(animationDuration);
                        alphaAnimator.setStartDelay(startDelay);
                        alphaAnimator.start();
                    }
                }

                // This animator spans the whole duration and carries only the start and end hooks
                // and the caller's listener. The caller's listener therefore fires once, when the
                // reveal is complete.
                Animator dummyAnimator = FunnelHelper.getDummyAnimator(chart);
                dummyAnimator.setDuration(duration);
                dummyAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        chart.setTouchEnabled(true);
                        heatMapSeries.setDrawSubShapes(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        chart.setTouchEnabled(false);
                        heatMapSeries.setDrawSubShapes(false);
                    }
                });
                if(animatorListener != null) {
                    dummyAnimator.addListener(animatorListener);
                }
                dummyAnimator.start();

                return true;
            }
        });
    }

    /**
     * Framed the same way as performInitialAnimation, but cells appear one at a time in shuffled
     * order and each one simply turns visible, with no fade.
     */
    public static void performRandomInitialAnimation(final ZChart chart, final Animator.AnimatorListener animatorListener, final long duration) {
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                chart.getViewTreeObserver().removeOnPreDrawListener(this);
                // Iterate through shapes in series of dataSet
                HeatMapPlotObject plotObject = (HeatMapPlotObject) chart.getPlotObjects().get(ZChart.ChartType.HEAT_MAP);
                if (plotObject == null || plotObject.getHeatMapSeries() == null || plotObject.getHeatMapSeries().getShapeList() == null) {
                    chart.invalidate();
                    return false;
                }

                final PlotSeries heatMapSeries = plotObject.getHeatMapSeries();
                List<IShape> heatMapShapes = heatMapSeries.getShapeList();
                List<BarShape> barShapeList = new ArrayList<>();

                for (IShape iShape : heatMapShapes) {
                    BarShape barShape = (BarShape) iShape;
                    barShapeList.add(barShape);
                    // Every cell is hidden before any animator runs.
                    barShape.setEnabled(false);
                }

                // Shuffle the BarShapes list
                Collections.shuffle(barShapeList);

                // With duration 1000 and 8 cells the step is 125, so the last cell appears at 875.
                long sequenceDuration = duration / Math.max(1, barShapeList.size());

                for (int i = 0; i < barShapeList.size(); i++) {
                    final BarShape barShape = barShapeList.get(i);
                    long startDelay = i * sequenceDuration;
                    // Every animator ends at the full duration, whatever its start delay.
                    long animationDuration = duration - startDelay;

                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The animated value is ignored; updates after the start delay only
                            // re-enable this cell, so each cell shows up at its own delay.
                            barShape.setEnabled(true);
                        }
                    });
                    alphaAnimator.setDuration(animationDuration);
                    alphaAnimator.setStartDelay(startDelay);
                    alphaAnimator.start();
                }

                // As in the ordered reveal, this animator keeps touch and sub-shape drawing off
                // for the whole duration and reports to the caller's listener.
                Animator dummyAnimator = FunnelHelper.getDummyAnimator(chart);
                dummyAnimator.setDuration(duration);
                dummyAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        chart.setTouchEnabled(true);
                        heatMapSeries.setDrawSubShapes(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        chart.setTouchEnabled(false);
                        heatMapSeries.setDrawSubShapes(false);
                    }
                });
                if(animatorListener != null) {
                    dummyAnimator.addListener(animatorListener);
                }
                dummyAnimator.start();

                return true;
            }
        });
    }
}
