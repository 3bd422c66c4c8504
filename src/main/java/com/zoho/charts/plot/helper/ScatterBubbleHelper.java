/*
 * Static helpers that animate and decorate the scatter, bubble and packed-bubble plots of a
 * ZChart. They run when entries or data sets are added, removed or shown again, and they also
 * build highlight shapes, legend entries, grey and colour toggles, a spacing width and a staggered
 * grow-in animation. The align methods share one sequence: read the old shapes and axis ranges,
 * call notifyDataSetChanged to get the new ranges, push the old y range back and re-plot so shapes
 * change only along the new x range, then animate from old to new positions, slide shapes in or
 * out at the edges and bring in the new shapes. When the set ends they re-enable touch, report to
 * the chart's action listener and then either refresh the chart or animate the y axis to its new
 * range. Touch is off while an align animation runs, and removeDataSets and addDataSets start only
 * when touch is enabled.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.model.datasetoption.AxisChartDataSetOption;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.plotdata.AxisChartPlotOption;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MyFSizeEvaluator;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.BubblePlotObject;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PackedBubblePlotObject;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.ScatterPlotObject;
import com.zoho.charts.shape.SimplePathShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ScatterBubbleHelper {

    /**
     * Extra pixels added to a selected marker's width for its highlight copy in
     * getHighLightedShapes. The value is 2 dp converted to pixels once, when the class loads, and
     * every chart shares it.
     */
    public static float sizeOfHighlight = Utils.convertDpToPixel(2);

    /**
     * This method is used to make the removed plot shapes to be aligned in the new range
     *
     * @param chart             the instance of the ZChart
     * @param removedEntryList  the removed entry list used to finalize the plot
     * @param removedSets       the removed data set list used to finalize the plot
     * @param duration          the duration of the animation
     * @param axisIndex         the axis index of the data set
     * @param chartType         the specific chart type to align the plot
     */
    public static void alignPlot(final ZChart chart, final List<Entry> removedEntryList, final List<DataSet> removedSets, long duration, final int axisIndex, final ZChart.ChartType chartType) {
        // Null when the chart holds no plot object for this type. With no shapes there is nothing
        // to align, so the method returns without touching the chart or calling the listener.
        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType);
        if (plotSeries == null || plotSeries.getShapeList() == null) {
            return ;
        }

        // Touch stays off until the end listener below, or the no-animation branch, turns it back
        // on.
        chart.setTouchEnabled(false);

        // Shape list taken before the re-plot; its shapes keep their old pixel positions and are
        // matched against the shapes that plotAffected builds.
        List<IShape> oldPlotSeries = plotSeries.getShapeList();
        // Start ranges are read before notifyDataSetChanged recomputes them, and end ranges are
        // read after it.
        final double startYMin = chart.getData().getYMin(axisIndex);
        final double startYMax = chart.getData().getYMax(axisIndex);
        double startXMin = chart.getXAxis().getCurrentAxisMin();
        double startXMax = chart.getXAxis().getCurrentAxisMax();
        chart.notifyDataSetChanged(false);
        double endXMin = chart.getXAxis().getCurrentAxisMin();
        double endXMax = chart.getXAxis().getCurrentAxisMax();
        final double endYMin = chart.getData().getYMin(axisIndex);
        final double endYMax = chart.getData().getYMax(axisIndex);
        // The old y range is written back into the data and used to recalculate the y axis.
        // plotAffected then lays the shapes out on the new x range but the old y scale, and the y
        // change is animated separately once the x animation ends.
        chart.getData().getMinYValues().put(axisIndex, startYMin);
        chart.getData().getMaxYValues().put(axisIndex, startYMax);
        chart.getYAxis(axisIndex).calculate(startYMin, startYMax);
        chart.calculateOffsets();
        chart.plotAffected();
        List<IShape> newPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType).getShapeList();
        // Positions are animated only when the visible x range moved. Ordinal axes take this path
        // whatever their min and max.
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Alignment moves shapes that exist both before and after the change, and the
            // enter/exit animation slides shapes in or out at the edges; both play together.
            // Passing null means no entry is kept from sliding in.
            AnimatorSet alignAnim = getAlignPreExistingShapeAnim(chart,oldPlotSeries,newPlotSeries,chartType);
            AnimatorSet enterExitAnim = getEnterExitAnimForExistingData(chart,null, oldPlotSeries, newPlotSeries, startXMin, startXMax);
            animatorSet.play(alignAnim).with(enterExitAnim);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    chart.setTouchEnabled(true);
                    // True only when at least one data set was removed, which tells the listener
                    // whether whole data sets went away.
                    boolean containsDataSet = removedSets != null && removedSets.size() > 0;
                    if (chart.getChartActionListener() != null) {
                        chart.getChartActionListener().onEntryDeleted(chart, removedEntryList, removedSets, containsDataSet);
                    }

                    // When the y range is unchanged, a re-notify and redraw is enough. Otherwise
                    // the y axis is animated from the start range to the end range over 30 % of
                    // the duration.
                    if (startYMin == endYMin && startYMax == endYMax) {
                        chart.notifyDataSetChanged(false);
                        chart.invalidate();
                    } else {
                        chart.animateAxis(chart.getYAxis(axisIndex), startYMin, startYMax, endYMin, endYMax, (long) (duration * .3));
                    }
                }
            });
            // The x animation takes 70 % of the duration and the y-axis animation the remaining 30
            // %; for 1000 ms that is 700 ms, then 300 ms.
            animatorSet.setDuration((long) (duration*.7f));
            animatorSet.start();
        } else {
            chart.setTouchEnabled(true);
            boolean containsDataSet = removedSets != null && removedSets.size() > 0;
            if (chart.getChartActionListener() != null) {
                chart.getChartActionListener().onEntryDeleted(chart, removedEntryList, removedSets, containsDataSet);
            }
            if (startYMin == endYMin && startYMax == endYMax) {
                chart.notifyDataSetChanged(false);
                chart.invalidate();
            } else {
                chart.animateAxis(chart.getYAxis(axisIndex), startYMin, startYMax, endYMin, endYMax, (long) (duration * .3));
            }
        }
    }

    /**
     * This method is used to make the includes plot shapes to be aligned in the new range
     *
     * @param chart      the instance of the ZChart
     * @param entry      the new entry that has to be added to the plot
     * @param duration   the duration of the animation
     * @param chartType  the specific chart type to align the plot
     */
    public static void alignPlotForEntryInclusion(final ZChart chart, final Entry entry, long duration,ZChart.ChartType chartType) {
        // Stops any running scroll before the ranges are read.
        chart.stopScroll();
        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType);
        if (plotSeries == null || plotSeries.getShapeList() == null) {
            return;
        }

        chart.setTouchEnabled(false);
        // The entry must already be in the chart data, because its data set gives the y axis to
        // animate.
        final int axisIndex = chart.getData().getDataSetForEntry(entry).getAxisIndex();
        List<IShape> oldPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType).getShapeList();

        final double startYMin = chart.getData().getYMin(axisIndex);
        final double startYMax = chart.getData().getYMax(axisIndex);
        double startXMin = chart.getXAxis().getCurrentAxisMin();
        double startXMax = chart.getXAxis().getCurrentAxisMax();
        chart.notifyDataSetChanged(false);
        double endXMin = chart.getXAxis().getCurrentAxisMin();
        double endXMax = chart.getXAxis().getCurrentAxisMax();
        final double endYMin = chart.getData().getYMin(axisIndex);
        final double endYMax = chart.getData().getYMax(axisIndex);
        // Same old-y-range write-back as in alignPlot, so the re-plot keeps the old y scale.
        chart.getData().getMinYValues().put(axisIndex, startYMin);
        chart.getData().getMaxYValues().put(axisIndex, startYMax);
        chart.getYAxis(axisIndex).calculate(startYMin, startYMax);
        chart.calculateOffsets();
        chart.plotAffected();
        List<IShape> newPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType).getShapeList();
        // An empty set stands in when x did not move, so the play() call below always has a node.
        AnimatorSet alignPreExistingSeriesAnim = new AnimatorSet();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            alignPreExistingSeriesAnim = getAlignPreExistingShapeAnim(chart,oldPlotSeries,newPlotSeries,chartType);
            alignPreExistingSeriesAnim.setDuration((long) (duration*.4f));
        }

        // Finds the shape built for the new entry using equalTo and stops at the first match, so
        // at most one shape is grown.
        ArrayList<MarkerShape> newlyAddedBarShapes = new ArrayList<MarkerShape>();
        for (int i = 0; i < newPlotSeries.size(); i++) {
            MarkerShape shape = (MarkerShape) newPlotSeries.get(i);
            Entry data = (Entry) shape.getData();
            if (data.equalTo(entry)) {
                newlyAddedBarShapes.add(shape);
                break ;
            }
        }

        // The new shape rises from the content bottom to its y over 30 % of the duration.
        AnimatorSet includeBarAnimator = getIncludeShapeByHeightAnimation(chart, newlyAddedBarShapes, (long) (duration*.3f));

        ArrayList<Entry> addedEntries = new ArrayList<Entry>(1);
        addedEntries.add(entry);
        // The new entry is passed as excluded, so the enter/exit step does not slide it in from an
        // edge; it is grown instead.
        AnimatorSet enterExitAnim = new AnimatorSet();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            enterExitAnim = getEnterExitAnimForExistingData(chart, addedEntries, oldPlotSeries, newPlotSeries, startXMin, startXMax);
            enterExitAnim.setDuration((long) (duration*.4f));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Plays the growth alone when x did not move. Otherwise alignment and enter/exit run
        // together (40 % each), followed by the growth (30 %); for 1000 ms that is 400 ms, then
        // 300 ms, with the y-axis animation adding 300 ms after the end.
        if (startXMin == endXMin && startXMax == endXMax && chart.getXAxis().getScaleType() != AxisBase.ScaleType.ORDINAL) {
            animatorSet.play(includeBarAnimator);
        } else {
            animatorSet.play(alignPreExistingSeriesAnim).with(enterExitAnim).before(includeBarAnimator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    ArrayList<Entry> entries = new ArrayList<Entry>(1);
                    entries.add(entry);
                    // Reported as a one-entry list with no data sets and the data-set flag set to
                    // false.
                    chart.getChartActionListener().onEntryAdded(chart, entries, null, false);
                }

                if (startYMin == endYMin && startYMax == endYMax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else {
                    chart.animateAxis(chart.getYAxis(axisIndex), startYMin, startYMax, endYMin, endYMax, (long) (duration *.3f));
                }
            }
        });
        animatorSet.start();
    }

    /**
     * This method is used to make the includes plot shapes to be aligned in the new range
     *
     * @param chart           the instance of the ZChart
     * @param addedEntryList  the new entry that is added to the plot
     * @param duration        the duration of the animation
     * @param type            the specific chart type to align the plot
     */
    public static void alignPlotForEntriesInclusion(final ZChart chart, final List<Entry> addedEntryList, long duration, ZChart.ChartType type) {
        // Stops any running scroll before the ranges are read.
        chart.stopScroll();
        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),type);
        if (plotSeries == null || plotSeries.getShapeList() == null) {
            return;
        }

        chart.setTouchEnabled(false);
        // addedEntryList must be non-empty. The first entry's data set gives the y axis whose
        // range is animated for the whole list.
        final int axisIndex = chart.getData().getDataSetForEntry(addedEntryList.get(0)).getAxisIndex();
        List<IShape> oldPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),type).getShapeList();

        final double startYMin = chart.getData().getYMin(axisIndex);
        final double startYMax = chart.getData().getYMax(axisIndex);
        double startXMin = chart.getXAxis().getCurrentAxisMin();
        double startXMax = chart.getXAxis().getCurrentAxisMax();
        chart.notifyDataSetChanged(false);
        double endXMin = chart.getXAxis().getCurrentAxisMin();
        double endXMax = chart.getXAxis().getCurrentAxisMax();
        final double endYMin = chart.getData().getYMin(axisIndex);
        final double endYMax = chart.getData().getYMax(axisIndex);
        // Same old-y-range write-back as in alignPlot, so the re-plot keeps the old y scale.
        chart.getData().getMinYValues().put(axisIndex, startYMin);
        chart.getData().getMaxYValues().put(axisIndex, startYMax);
        chart.getYAxis(axisIndex).calculate(startYMin, startYMax);
        chart.calculateOffsets();
        chart.plotAffected();
        List<IShape> newPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),type).getShapeList();

        AnimatorSet alignPreExistingSeriesAnim = new AnimatorSet();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            alignPreExistingSeriesAnim = getAlignPreExistingShapeAnim(chart,oldPlotSeries,newPlotSeries,type);
            alignPreExistingSeriesAnim.setDuration((long) (duration*.4f));
        }

        // Collects the shapes of the added entries using the list's contains, which relies on
        // equals. The loop stops once it has found as many shapes as there are entries.
        ArrayList<MarkerShape> newlyAddedBarShapes = new ArrayList<MarkerShape>();
        for (int i = 0; i < newPlotSeries.size(); i++) {
            MarkerShape shape = (MarkerShape) newPlotSeries.get(i);
            Entry data = (Entry) shape.getData();
            if (addedEntryList.contains(data)) {
                newlyAddedBarShapes.add(shape);
                if(addedEntryList.size() == newlyAddedBarShapes.size()){
                    break ;
                }
            }
        }

        // All collected shapes rise together from the content bottom over 30 % of the duration.
        AnimatorSet includeBarAnimator = getIncludeShapeByHeightAnimation(chart, newlyAddedBarShapes, (long) (duration*.3f));

        AnimatorSet enterExitAnim = new AnimatorSet();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            // The added entries are kept from sliding in at the edges, because they grow from the
            // bottom instead.
            enterExitAnim = getEnterExitAnimForExistingData(chart, addedEntryList, oldPlotSeries, newPlotSeries, startXMin, startXMax);
            enterExitAnim.setDuration((long) (duration*.4f));
        }
        AnimatorSet animatorSet = new AnimatorSet();

        // Same ordering as for one entry: the growth alone when x did not move, otherwise
        // alignment and enter/exit (40 %) followed by the growth (30 %).
        if (startXMin == endXMin && startXMax == endXMax && chart.getXAxis().getScaleType() != AxisBase.ScaleType.ORDINAL) {
            animatorSet.play(includeBarAnimator);
        } else {
            animatorSet.play(alignPreExistingSeriesAnim).with(enterExitAnim).before(includeBarAnimator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    // Reported with the original entry list, no data sets and the data-set flag
                    // set to false.
                    chart.getChartActionListener().onEntryAdded(chart, addedEntryList, null, false);
                }

                if (startYMin == endYMin && startYMax == endYMax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else {
                    chart.animateAxis(chart.getYAxis(axisIndex), startYMin, startYMax, endYMin, endYMax, (long) (duration*.3f));
                }
            }
        });
        animatorSet.start();
    }

    /**
     * This method is used to make the includes plot shapes to be aligned in the new range
     *
     * @param chart    the instance of the ZChart
     * @param addedSet the added data set
     * @param duration the duration of the animation
     * @param type     the specific chart type to align the plot
     */
    public static void alignPlotForDataSetInclusion(final ZChart chart, final DataSet addedSet, long duration, ZChart.ChartType type) {
        // Stops any running scroll before the ranges are read.
        chart.stopScroll();
        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),type);
        if (plotSeries == null || plotSeries.getShapeList() == null) {
            return;
        }

        chart.setTouchEnabled(false);
        // The added set's own axis index picks the y axis.
        final int axisIndex = addedSet.getAxisIndex();
        List<IShape> oldPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),type).getShapeList();

        final double startYMin = chart.getData().getYMin(axisIndex);
        final double startYMax = chart.getData().getYMax(axisIndex);
        double startXMin = chart.getXAxis().getCurrentAxisMin();
        double startXMax = chart.getXAxis().getCurrentAxisMax();
        chart.notifyDataSetChanged(false);
        double endXMin = chart.getXAxis().getCurrentAxisMin();
        double endXMax = chart.getXAxis().getCurrentAxisMax();
        final double endYMin = chart.getData().getYMin(axisIndex);
        final double endYMax = chart.getData().getYMax(axisIndex);
        // Here only the y axis is recalculated with the start range; the stored min and max y
        // values are not written back as they are in the entry methods.
        chart.getYAxis(axisIndex).calculate(startYMin, startYMax);
        chart.calculateOffsets();
        chart.plotAffected();
        List<IShape> newPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),type).getShapeList();

        AnimatorSet alignPreExistingSeriesAnim = new AnimatorSet();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            alignPreExistingSeriesAnim = getAlignPreExistingShapeAnim(chart, oldPlotSeries, newPlotSeries, type);
            alignPreExistingSeriesAnim.setDuration((long) (duration * .5f));
        }

        // Every shape whose entry belongs to the added set is collected for the fade-in.
        ArrayList<IShape> newlyAddedBarShapes = new ArrayList<IShape>();
        for (int i = 0; i < newPlotSeries.size(); i++) {
            MarkerShape shape = (MarkerShape) newPlotSeries.get(i);
            Entry data = (Entry) shape.getData();
            if (addedSet.contains(data)) {
                newlyAddedBarShapes.add(shape);
            }
        }

        List<DataSet> addedDataSetList = new ArrayList<>();
        addedDataSetList.add(addedSet);
        // Shapes of the added set fade from alpha 0 to 1 and stay disabled until the fade starts.
        AnimatorSet animatorSet = getScatterBubbleAddAnimatorListForDataSet(chart, addedDataSetList,newlyAddedBarShapes,type);
        animatorSet.setDuration((long) (duration*.5f));
        AnimatorSet enterExitAnim = new AnimatorSet();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            // The set's own values are kept from sliding in at the edges, because they fade in
            // instead.
            enterExitAnim = getEnterExitAnimForExistingData(chart, addedSet.getValues(), oldPlotSeries, newPlotSeries, startXMin, startXMax);
            enterExitAnim.setDuration((long) (duration*.5f));
        }
        AnimatorSet finalAnim = new AnimatorSet();
        // With no x movement, the fade gets the whole duration. Otherwise alignment and enter/exit
        // share the first half and the fade takes the second half.
        if (startXMin == endXMin && startXMax == endXMax && chart.getXAxis().getScaleType() != AxisBase.ScaleType.ORDINAL) {
            animatorSet.setDuration(duration);
            finalAnim.play(animatorSet);
        } else {
            finalAnim.play(alignPreExistingSeriesAnim).with(enterExitAnim).before(animatorSet);
        }
        finalAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                ArrayList<DataSet> dataSets = new ArrayList<>();
                dataSets.add(addedSet);
                if (chart.getChartActionListener() != null) {
                    // Reported with no entries, a one-set list and the data-set flag set to true.
                    chart.getChartActionListener().onEntryAdded(chart, null, dataSets, true);
                }

                if (startYMin == endYMin && startYMax == endYMax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else {
                    chart.animateAxis(chart.getYAxis(axisIndex), startYMin, startYMax, endYMin, endYMax, (long) (duration*.3f));
                }
            }
        });
        finalAnim.start();
    }

    /**
     * This method is used to animate the previous existing shapes to the new one
     *
     * @param chart            the instance of the ZChart
     * @param oldSeries        the old series list
     * @param newSeries        the new series list
     * @param chartType        the specific chart type to align the plot
     * @return AnimatorSet.    the animation for align exist shapes
     */
    public static AnimatorSet getAlignPreExistingShapeAnim(final ZChart chart, List<IShape> oldSeries, List<IShape> newSeries, ZChart.ChartType chartType) {
        // Builds one animator per new shape that has an old counterpart, moving that new shape
        // from the old shape's pixel position to its own. New shapes with no counterpart get no
        // animator here, and null lists give an empty set.
        chart.stopScroll();
        AnimatorSet animatorSet = new AnimatorSet();
        if (oldSeries == null || newSeries == null) {
            return animatorSet;
        }
        LinkedList<Animator> animatorList = new LinkedList<Animator>();
        //By interpolation, align the shape to the new range
        for (int i = 0; i < newSeries.size(); i++) {
            if (i < newSeries.size()) {
                MarkerShape newShape = (MarkerShape) newSeries.get(i);
                // getEquivalentOldShape finds the counterpart in the old list; null means the
                // shape is new to the plot.
                MarkerShape oldShape = (MarkerShape) chart.getEquivalentOldShape(oldSeries, newShape);
                if (oldShape != null) {
                    // The shape is animated through its "x" and "y" properties by name, so
                    // MarkerShape must expose matching float setters.
                    PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat("x", oldShape.getX(), newShape.getX());
                    PropertyValuesHolder propertyY = PropertyValuesHolder.ofFloat("y", oldShape.getY(), newShape.getY());
                    ObjectAnimator objectAnimator;
                    // For packed bubbles the bound size is also animated, from the old FSize to a
                    // separate FSize holding the new width and height, using a MyFSizeEvaluator
                    // built on the new shape's size.
                    if (chartType == ZChart.ChartType.PACKED_BUBBLE) {
                        PropertyValuesHolder boundSizeClip = PropertyValuesHolder.ofObject("boundSize", new MyFSizeEvaluator(newShape.getBoundSize()), oldShape.getBoundSize(), new FSize(newShape.getBoundSize().width, newShape.getBoundSize().height));
                        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(newShape, boundSizeClip, propertyX, propertyY);
                    } else {
                        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(newShape, propertyX, propertyY);
                    }
                    animatorList.add(objectAnimator);
                }
            }
        }
        // All animators run together, so one update listener on the last one is enough to redraw
        // the chart on every frame.
        if (!animatorList.isEmpty()) {
            ObjectAnimator objectAnimator = (ObjectAnimator) animatorList.get(animatorList.size() - 1);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });
            animatorSet.playTogether(animatorList);
        }
        return animatorSet;
    }

    /**
     * This method returns the animation for the axis shift for the old shapes.
     *
     * @param chart            the instance of the ZChart
     * @param addedEntries     the newly added entries, which are not animated here
     * @param oldSeries        the old series list
     * @param newSeries        the new series list
     * @param oldAxisMin       the old axis minimum
     * @param oldAxisMax       the old axis maximum
     * @return AnimatorSet.    the animation for align exist shapes
     */
    public static AnimatorSet getEnterExitAnimForExistingData(final ZChart chart, List<Entry> addedEntries, List<IShape> oldSeries, final List<IShape> newSeries, double oldAxisMin, double oldAxisMax) {

        // Slides the shapes that have no counterpart. Leaving old shapes move to the pixel of
        // their entry's x on the new scale, and entering new shapes move in from one content width
        // beyond an edge. Entries in addedEntries are never slid in.
        AnimatorSet animatorSet = new AnimatorSet();
        // Null is treated as an empty list, so contains() can be called below.
        addedEntries = addedEntries == null ? new ArrayList<Entry>() : addedEntries;
        chart.stopScroll();

        LinkedList<Animator> animatorList = new LinkedList<Animator>();
        final LinkedList<MarkerShape> removedAfterAnimEnd = new LinkedList<MarkerShape>();
        //Animate the previous existing or new shapes based on whether it enters or exits
        if (oldSeries != null) {
            for (int i = 0; i < oldSeries.size(); i++) {
                MarkerShape oldShape = (MarkerShape) oldSeries.get(i);
                // The lookup runs in reverse here: an old shape with no match in the new list is
                // leaving the plot.
                MarkerShape newShape = (MarkerShape) chart.getEquivalentOldShape(newSeries, oldShape);
                if (newShape == null) {
                    // The leaving shape is appended to the new list so it keeps being drawn during
                    // the slide, and it is remembered for removal when the set ends.
                    newSeries.add(oldShape);
                    removedAfterAnimEnd.add(oldShape);
                    Entry data = (Entry) oldShape.getData();
                    // A leaving shape without an entry has no x to move to, so it is taken
                    // straight back out and not animated.
                    if (data == null) {//when the shape has no entry
                        newSeries.remove(oldShape);
                        removedAfterAnimEnd.remove(oldShape);
                    } else {
                        // Moves from its old pixel to the pixel of its entry's x under the new x
                        // transformer.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(oldShape, "x", oldShape.getX(), chart.getXTransformer().getPixelForValue(data.getX()));
                        animatorList.add(animator);
                    }
                }

            }
        }

        for (int i = 0, size = newSeries.size(); i < size; i++) {
            if (i < newSeries.size()) {
                MarkerShape newShape = (MarkerShape) newSeries.get(i);
                Entry data = (Entry) newShape.getData();
                MarkerShape oldShape = null;
                if(data != null) {
                     oldShape =  oldSeries != null ? (MarkerShape) chart.getEquivalentOldShape(oldSeries, newShape) : null;
                     // A shape that has an entry, has no counterpart in the old list and is not in
                     // addedEntries is entering because the x range moved.
                     if(oldShape == null && !addedEntries.contains(newShape.getData())){
                        float finalX = newShape.getX();
                        // Entries at or below the old axis minimum on a non-inverted axis start
                        // one content width to the left; all others start one content width to the
                        // right. With content from 50 to 450 and finalX 100, the left start is 50
                        // + (100 - 450) = -300 and the right start is 450 + (100 - 50) = 500.
                        float initialX = data.getX() <= oldAxisMin && !chart.getXAxis().isInverted() ? chart.getViewPortHandler().contentLeft() + (finalX - chart.getViewPortHandler().contentRight()): chart.getViewPortHandler().contentRight() + (finalX - chart.getViewPortHandler().contentLeft());
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(newShape, "x", initialX, finalX);
                        animatorList.add(objectAnimator);
                     }
                }
            }
        }

        if (!animatorList.isEmpty()) {
            // One update listener on the first animator redraws the chart for all of them, since
            // they play together.
            ObjectAnimator objectAnimator = (ObjectAnimator) animatorList.get(0);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });
            animatorSet.playTogether(animatorList);
            // This listener is added only when animators exist. Every leaving shape kept for
            // removal got an animator, so none is left behind in the new list.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Leaving shapes are dropped from the new list once their slide ends.
                    newSeries.removeAll(removedAfterAnimEnd);
                }
            });
        }
        return animatorSet;
    }

    /**
     * This method animates the y position of the shapes up from the content bottom
     *
     * @param chart          the instance of the ZChat
     * @param includeShapes  the include shape list
     * @param duration       the duration of the animation
     * @return the custom animator of shape height
     */
    public static AnimatorSet getIncludeShapeByHeightAnimation(final ZChart chart, final ArrayList<MarkerShape> includeShapes, long duration) {
        // Disables every given shape, then builds one animator per shape that moves its y from the
        // content bottom to its current y and redraws on every frame; the shapes are enabled when
        // the set starts. A null list gives an empty set, and an empty list gives a set with no
        // children.
        chart.stopScroll();
        AnimatorSet animatorSet = new AnimatorSet();
        if (includeShapes == null) {
            return animatorSet;
        }
        for (MarkerShape shape : includeShapes) {
            shape.setEnabled(false);
        }
        ValueAnimator[] animatorList = new ValueAnimator[includeShapes.size()];
        if (includeShapes.size() != 0) {
            int index = 0;
            for (final MarkerShape shape : includeShapes) {
                final int finalIndex = index;
                // The target y is read now, when the animator is built; from then on the shape's y
                // is overwritten frame by frame.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(chart.getViewPortHandler().contentBottom(), shape.getY());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        shape.setY((float) animation.getAnimatedValue());
                        chart.invalidate();
                    }
                });
                animatorList[finalIndex] = valueAnimator;
                index++;
            }
            animatorSet.playTogether(animatorList);
            // All shapes rise together over the given duration.
            animatorSet.setDuration(duration);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Shapes are re-enabled only at the start, so none is drawn at its final
                    // position while the set is waiting to begin.
                    for (MarkerShape shape : includeShapes) {
                        shape.setEnabled(true);
                    }
                }
            });
        }
        return animatorSet;
    }

    /**
     * This method highlights the marker shapes of the selected entries
     *
     * @param chart           the instance of the Zchart
     * @param selectedEntries the selected entry list
     * @param chartType       the chart type
     */
    public static void highlightEntries(final ZChart chart, final List<Entry> selectedEntries, final ZChart.ChartType chartType) {
        // Only the first selected entry decides whether the view must move. An empty or null list
        // clears the selection.
        if (selectedEntries != null && selectedEntries.size() > 0) {
            final Entry entry = selectedEntries.get(0);
            // The comparison is strict, so an entry exactly on the current min or max takes the
            // move path.
            if(entry.getX()<chart.getXAxis().getCurrentAxisMax() && entry.getX()>chart.getXAxis().getCurrentAxisMin()){
                SimplePathShape highLightedShapes = getHighLightedShapes(selectedEntries, chart, chartType);
                chart.highlightShapes.add(highLightedShapes);
                chart.selectEntry(selectedEntries);
                chart.invalidate();
            }else{
                // Touch is off during the move and is turned back on in the delayed task.
                chart.setTouchEnabled(false);
                final int axisIndex = chart.getData().getDataSetForEntry(entry).getAxisIndex();
                // The view moves to the entry's x over 300 ms. The highlight is built 350 ms after
                // this call, 50 ms after the move's set duration.
                chart.moveViewToAnimated(entry.getX(), 0, axisIndex, null, 300);
                // new Handler() binds to the calling thread's Looper, so this method must run on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chart.setTouchEnabled(true);
                        SimplePathShape highLightedShapes = getHighLightedShapes(selectedEntries, chart, chartType);
                        chart.highlightShapes.add(highLightedShapes);
                        chart.selectEntry(selectedEntries);
                        chart.invalidate();
                    }
                }, 350);
            }
            // Runs in both branches, so the selection is set at once even while the delayed
            // highlight is pending.
            chart.selectEntry(selectedEntries);
            chart.invalidate();
        } else {
            chart.selectEntry(null);
            chart.invalidate();
        }
    }

    /**
     * This method is used to create highlighting shapes.
     *
     * @param selectedEntries the selected entry lists
     * @param chart           the instance of ZChart
     * @param chartType       the chart type
     * @return return the highlightshapes
     *
     * */
    public static SimplePathShape getHighLightedShapes(List<Entry> selectedEntries, ZChart chart, ZChart.ChartType chartType) {
        // The shape for the first entry must exist, because it anchors the crosshair line.
        MarkerShape selectedShape = (MarkerShape) chart.getShapeForObject(selectedEntries.get(0));
        Path path = new Path();
        // A rotated chart gets a horizontal line across the content at the shape's y; otherwise a
        // vertical line runs from content top to bottom at its x.
        if (chart.isRotated()) {
            path.moveTo(chart.getViewPortHandler().contentLeft(), selectedShape.getY());
            path.lineTo(chart.getViewPortHandler().contentRight(), selectedShape.getY());
        } else {
            path.moveTo(selectedShape.getX(), chart.getViewPortHandler().contentTop());
            path.lineTo(selectedShape.getX(), chart.getViewPortHandler().contentBottom());
        }

        SimplePathShape highlightShape = new SimplePathShape();
        highlightShape.setPath(path);
        highlightShape.setLabel("highlight");
        highlightShape.setStrokeColor(Color.BLACK);
        highlightShape.setStyle(Paint.Style.STROKE);
        highlightShape.setStrokeWidth(3);
        // The sub-shapes are enlarged copies of the selected markers, each using its data set's
        // marker style.
        ArrayList<IShape> subshapes = new ArrayList<>(selectedEntries.size());
        ArrayList<Object> entries = new ArrayList<>(selectedEntries.size());
        for (Object object : selectedEntries) {
            entries.add(object);
        }
        // getShapesForObject takes a List<Object>, which is why the entries are copied into one.
        List<IShape> shapes = chart.getShapesForObject(entries, chartType);
        for (IShape shape : shapes) {
            MarkerShape markerShape = (MarkerShape) shape;
            Entry entry = (Entry) markerShape.getData();
            DataSet dataSet = chart.getData().getDataSetForEntry(entry);
            MarkerProperties markerProperties = ((AxisChartDataSetOption) dataSet.getDataSetOption()).getShapeProperties();
            MarkerShape circleShape = new MarkerShape();
            circleShape.setX(markerShape.getX());
            circleShape.setY(markerShape.getY());
            // The copy is square, with both sides taken from the marker width plus
            // sizeOfHighlight; a 10 px marker with a 4 px highlight gives 14 by 14.
            float size = markerShape.getBoundSize().width + sizeOfHighlight;
            circleShape.setBoundSize(FSize.getInstance(size, size));
            circleShape.setType(markerProperties.getType());
            circleShape.setStyle(Paint.Style.FILL_AND_STROKE);
            circleShape.setColor(markerProperties.getFillColor());
            circleShape.setStrokeColor(markerProperties.getStrokeColor());
            circleShape.setAlpha(markerProperties.getFillAlpha());
            circleShape.setStrokeAlpha(markerProperties.getStrokeAlpha());
            // The copy's stroke is 2 px wider than the marker's own.
            circleShape.setStrokeWidth(markerShape.getStrokeWidth() + 2);
            subshapes.add(circleShape);
        }
        highlightShape.setSubShapes(subshapes);
        return highlightShape;
    }

    /**
     * To change the shapes to grey
     *
     * @param chart      the instance of the ZChart
     * @param plotSeries the plot series reference to alter
     */
    public static void greyAllShapes(ZChart chart, PlotSeries plotSeries) {
        // Recolours every marker in place to grey with fill alpha 100 and stroke alpha 200, which
        // colorAllShapes undoes. Does nothing on a null shape list.
        if (plotSeries.getShapeList() == null) {
            return;
        }
        List<IShape> shapes = plotSeries.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            MarkerShape shape = (MarkerShape) shapes.get(i);
            shape.setColor(Color.GRAY);
            shape.setStrokeColor(Color.GRAY);
            shape.setAlpha(100);
            shape.setStrokeAlpha(200);
        }
    }

    /**
     * To change the shape to specific properties
     *
     * @param chart      the instance of the ZChart
     * @param plotSeries the plot series reference to alter
     */
    public static void colorAllShapes(ZChart chart, PlotSeries plotSeries) {
        // Restores each marker's fill, stroke and alphas from its data set's MarkerProperties.
        // Each shape's entry must belong to a data set whose option is an AxisChartDataSetOption.
        if (plotSeries.getShapeList() == null) {
            return;
        }
        List<IShape> shapes = plotSeries.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            MarkerShape shape = (MarkerShape) shapes.get(i);
            Entry entry = (Entry) shape.getData();
            DataSet dataSet = chart.getData().getDataSetForEntry(entry);
            MarkerProperties markerProperties = ((AxisChartDataSetOption) dataSet.getDataSetOption()).getShapeProperties();
            shape.setColor(markerProperties.getFillColor());
            shape.setAlpha(markerProperties.getFillAlpha());
            shape.setStrokeColor(markerProperties.getStrokeColor());
            shape.setStrokeAlpha(markerProperties.getStrokeAlpha());
        }
    }

    /**
     * This method finds the px width to use between the values given in
     * the x axis across all the visible data.
     *
     * @param chart    the instance of the ZChart
     * @param type     the type of the plot
     */
    public static float getMaxWidthBetweenEntriesAcrossAllVisibleData(ZChart chart, ZChart.ChartType type) {
        // Only data sets of the given type are measured.
        List<DataSet> dataSetList = chart.getData().getDataSetByType(type);
        // Pixel threshold from the plot options: wider gaps count as "above" and the rest as
        // "below".
        float itemSpace = ((AxisChartPlotOption) chart.getPlotOptions().get(type)).maxWidthZoomRestrictionPixel;

        Transformer transformer = chart.getXTransformer();

        // Holds the pixel positions of data sets whose first visible entry is their last one. The
        // TreeSet sorts and de-duplicates them.
        TreeSet<Float> xPixelSet = new TreeSet<Float>();
        //Finds the gap between every two values across all the visible data set
        double maxX = -Double.MAX_VALUE;
        double maxXHit = 0;
        float maxXPixel = 0;

        // Smallest "below" gap; stays at Float.MAX_VALUE when none is found.
        float min = Float.MAX_VALUE;
        int countAbove = 0, countBelow = 0;
        for (int i = 0; i < dataSetList.size(); i++) {
            DataSet dataSet = dataSetList.get(i);
            if (!dataSet.isVisible()) {
                continue;
            }
            // maxCount is the last index, or -1 for an empty data set, which then measures
            // nothing.
            int maxCount = dataSet.getEntryCount() - 1;
            Entry previousEntry = null;
            int previousValidIndex = 0;

            //To get the first valid index
            while (previousValidIndex <= maxCount) {
                // Skips hidden entries to find the first visible one. If none is visible,
                // previousValidIndex ends at maxCount + 1 and the pair loop below does not run.
                Entry e = dataSet.getEntryForIndex(previousValidIndex);
                if (e.isVisible) {
                    previousEntry = e;
                    break;
                } else {
                    previousValidIndex++;
                }
            }

            // When the first visible entry is the last one, this set has no pair, so its pixel
            // joins the cross-set comparison instead.
            if (previousValidIndex == maxCount && previousEntry != null && !Double.isNaN(previousEntry.getX())) {
                xPixelSet.add(transformer.getPixelForValue(previousEntry.getX()));
                continue;
            }

            // The loop stops before maxCount, so the last pair of entries in each data set is
            // compared.
            for (int m = previousValidIndex; m < maxCount; m++) {
                Entry entry;
                // Only a visible predecessor with a numeric x is compared; otherwise the next
                // entry simply becomes the predecessor.
                if (previousEntry.isVisible && previousEntry != null && !Double.isNaN(previousEntry.getX())) {
                    entry = dataSet.getEntryForIndex(m + 1);
                    // Hidden entries, NaN entries and entries with the predecessor's x are skipped
                    // without moving the predecessor, so the following entry is compared with the
                    // same one.
                    if (!entry.isVisible || Double.isNaN(entry.getX()) || entry.getX() == previousEntry.getX()) {
                        continue;
                    }
                    // The x difference is signed, while the pixel gap uses the absolute value.
                    double difference = entry.getX() - previousEntry.getX();
                    float xPixelValue1 = transformer.getPixelForValue(previousEntry.getX());
                    float xPixelValue2 = transformer.getPixelForValue(entry.getX());
                    float pixelDiff = Math.abs(xPixelValue2 - xPixelValue1);
                    // With itemSpace 20, a 30 px gap counts above, and a 12 px gap counts below
                    // and may become the minimum.
                    if (pixelDiff > itemSpace) {
                        countAbove++;
                    } else {
                        countBelow++;
                        if (pixelDiff < min) {
                            min = pixelDiff;
                        }
                    }
                    // The pixel gap recorded is the one of the largest x difference, which is not
                    // necessarily the largest pixel gap.
                    if (difference > maxX) {
                        maxX = difference;
                        maxXHit = difference;
                        maxXPixel = pixelDiff;
                    }
                    previousEntry = entry;
                } else {
                    previousEntry = dataSet.getEntryForIndex(m + 1);
                }
            }
        }
        // Lone pixels from different data sets are compared as neighbours in ascending order.
        if (xPixelSet.size() > 1) {
            Iterator<Float> iterator = xPixelSet.iterator();
            float previousXPixel = iterator.next();
            while (iterator.hasNext()) {
                float currentXPixel = iterator.next();
                float pixelDiff = Math.abs(previousXPixel - currentXPixel);
                if (pixelDiff > itemSpace) {
                    countAbove++;
                    if (pixelDiff > maxXPixel) {
                        maxXPixel = pixelDiff;
                        // The value 1000 only marks that a gap was found, making maxXHit non-zero
                        // for the check at the end.
                        maxXHit = 1000;
                    }
                } else {
                    countBelow++;
                    if (pixelDiff < min) {
                        min = pixelDiff;
                    }
                }
                //Set the current x as the previous X for further check
                previousXPixel = currentXPixel;
            }
        }

        //If most gaps are within the given item space then return the minimum pixel width between two values
        if (countAbove < countBelow) {
            // Example with itemSpace 20 and gaps of 10, 15 and 40 px: two are below and one is
            // above, so 10 is returned.
            if (min != Float.MAX_VALUE) {
                return min;
            } else {
                return 0;
            }
        }
        //Otherwise return the pixel width of the biggest gap found, or the item space when none was found
        if (maxXHit != -Double.MAX_VALUE && maxXHit != 0d) {
            return maxXPixel;
        } else {
            return itemSpace;
        }
    }

    /**
     * This method returns the legend entries for the plot.
     *
     * @param chart     The instance of singlechart.
     * @param chartType The specific chart type.
     * @return the legend entries for scatter plot
     */
    public static ArrayList<LegendEntry> getLegendEntries(SingleChart chart, ZChart.ChartType chartType) {
        // One legend entry per labelled data set of this type; unlabelled sets get none.
        ArrayList<LegendEntry> legendEntries = new ArrayList<LegendEntry>();
        List<DataSet> dataSets = chart.getData().getDataSetByType(chartType);
        for (int i = 0; i < dataSets.size(); i++) {
            DataSet dataSet = dataSets.get(i);
            LegendEntry legendEntry = null;
            if (dataSet.getLabel() != null) {
                // The colour comes from getColor, called with the set's position in the filtered
                // list.
                legendEntry = new LegendEntry(dataSet.getLabel(), dataSet.getColor(i));
                legendEntry.data = dataSet;
                legendEntries.add(legendEntry);
            }
            // Hidden data sets stay in the legend but are marked unavailable.
            if (!dataSet.isVisible()) {
                if (legendEntry != null) {
                    legendEntry.isAvailable = false;
                }
            }
        }
        return legendEntries;
    }

    /**
     * To get the plot series for the type
     *
     * @param plotObjects   the plot objects of the chart
     * @param plotType      the type
     * @return              the plot series
     */
    public static PlotSeries getPlotSeriesForType(HashMap<ZChart.ChartType, IPlotObject> plotObjects, ZChart.ChartType plotType) {
        // Null when the map has no object for the type. The series is looked up on each call,
        // which is why the align methods call this again after plotAffected.
        if (!plotObjects.containsKey(plotType)) {
            return null;
        }
        if (plotType == ZChart.ChartType.SCATTER) {
            return ((ScatterPlotObject) plotObjects.get(ZChart.ChartType.SCATTER)).getScatterSeries();
        } else if (plotType == ZChart.ChartType.BUBBLE) {
            return ((BubblePlotObject) plotObjects.get(ZChart.ChartType.BUBBLE)).getBubbleSeries();
        } else {
            return ((PackedBubblePlotObject) plotObjects.get(ZChart.ChartType.PACKED_BUBBLE)).getPackedBubbleSeries();
        }
    }


    /**
     * This method will perform initial animation for the plot.
     * This method will group the shapes based of the X Value and this animation will be performed.
     * All group animations end together at the given duration.
     *
     * Ex : Given duration is 1000ms and there are 5 groups, each group starts 200ms after the previous one.
     * The first group is animated first, after 200ms the 2nd group of points starts animating.
     *
     * @param chart   The instance of the chart
     * @param animatorListener Callback listener for the Animator
     * @param duration The duration of the animation
     * @param chartType The type of the chart.
     *
     **/

    public static void performInitialAnimation(final ZChart chart, final Animator.AnimatorListener animatorListener, final long duration, final ZChart.ChartType chartType) {
        // Defers the animation to the next pre-draw pass, so it starts just before the chart's
        // next draw.
        ViewTreeObserver viewTreeObserver = chart.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so this body runs on one pre-draw only.
                chart.getViewTreeObserver().removeOnPreDrawListener(this);

                final PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType);
                // Returning false cancels this draw pass, and invalidate asks for a new one.
                if( plotSeries == null || plotSeries.getShapeList() == null) {
                    chart.invalidate();
                    return false;
                }

                // Map to store the Shape and Shape FSize
                final Map<MarkerShape, FSize> markerShapeFSizeMap = new HashMap<MarkerShape, FSize>();

                // Shapes are grouped by their entry's x value, and each group grows as one. Double
                // keys compare with Double.equals, so NaN x values share one group, which
                // Collections.sort places last.
                Map<Double, List<MarkerShape>> groupedShapeMapByX = new HashMap<>();
                for(IShape iShape : plotSeries.getShapeList()) {
                    MarkerShape shape = (MarkerShape) iShape;
                    Entry entry = (Entry) shape.getData();
                    double xValue = entry.getX();
                    List<MarkerShape> shapeListForX = groupedShapeMapByX.get(xValue);
                    if(shapeListForX == null) {
                        shapeListForX = new ArrayList<>();
                        groupedShapeMapByX.put(xValue, shapeListForX);
                    }
                    shapeListForX.add(shape);
                    // The original bound sizes are kept so each frame can scale from them, because
                    // the shapes' own FSize fields are overwritten during the animation.
                    markerShapeFSizeMap.put(shape, FSize.getInstance(shape.getBoundSize().width, shape.getBoundSize().height));
                }

                List<Double> groups = new ArrayList<Double>(groupedShapeMapByX.keySet());
                Collections.sort(groups);

                int groupCount = groups.size();
                // At least 1, so the division below never divides by zero.
                groupCount = Math.max(1,groupCount);
                // Each group starts groupDuration after the previous one, and all groups end at
                // duration. For 1000 ms and four groups, the delays are 0, 250, 500 and 750 ms and
                // the lengths 1000, 750, 500 and 250 ms.
                long groupDuration = duration / groupCount;
                for (int index = 0; index < groups.size(); index++) {
                    double groupKey = groups.get(index);
                    final List<MarkerShape> shapeListForX = groupedShapeMapByX.get(groupKey);
                    if (shapeListForX == null || shapeListForX.isEmpty()) {
                        continue;
                    }
                    long startDelay = index * groupDuration;
                    long animatorDuration = duration - startDelay;

                    for(final MarkerShape markerShape : shapeListForX) {
                        // Shapes stay disabled until their group's animator starts, after its
                        // delay.
                        markerShape.setEnabled(false);
                    }

                    ValueAnimator objectAnimator = ValueAnimator.ofFloat(0f, 1f);
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Width and height scale from 0 up to the stored size with the
                            // animated fraction.
                            float scale = animation.getAnimatedFraction();
                            for(final MarkerShape markerShape : shapeListForX) {
                                FSize fSize = markerShapeFSizeMap.get(markerShape);
                                markerShape.getBoundSize().width = fSize.width * scale;
                                markerShape.getBoundSize().height = fSize.height * scale;
                            }
                        }
                    });
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            for(final MarkerShape markerShape : shapeListForX) {
                                markerShape.setEnabled(true);
                            }
                        }
                    });
                    objectAnimator.setDuration(animatorDuration);
                    objectAnimator.setStartDelay(startDelay);
                    // Each group's animator is started here on its own; the dummy animator below
                    // only spans the whole duration.
                    objectAnimator.start();
                }

                // Runs for the full duration, turns touch and sub-shape drawing off at its start
                // and back on at its end, and carries the caller's listener.
                Animator valueAnimator = FunnelHelper.getDummyAnimator(chart);
                valueAnimator.setDuration(duration);

                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        chart.setTouchEnabled(true);
                        plotSeries.setDrawSubShapes(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        chart.setTouchEnabled(false);
                        plotSeries.setDrawSubShapes(false);
                    }
                });

                if (animatorListener != null) {
                    valueAnimator.addListener(animatorListener);
                }
                valueAnimator.start();
                // Returning true lets this draw pass proceed.
                return true;
            }
        });
    }

    /**
     * This method returns the initial animation
     *
     * @param chart the instance of ZChart
     * @param plotObject the specific plot object
     * @param duration the duration of the animation
     * @param chartType specific charttype
     * @return the animatorset of the whole animation
     */
    public  static AnimatorSet getInitialAnimation(final ZChart chart, IPlotObject plotObject, final long duration, final ZChart.ChartType chartType){
        // Uses the same grouping and timing as performInitialAnimation, but returns the animators
        // in one set for the caller to start and leaves touch unchanged.
        AnimatorSet animatorSet = new AnimatorSet();
        if(plotObject == null){
            return animatorSet;
        }
        PlotSeries plotSeries;
        // Non-scatter types are read as a BubblePlotObject.
        if(chartType == ZChart.ChartType.SCATTER) {
            plotSeries = ((ScatterPlotObject) plotObject).getScatterSeries();
        } else {
            plotSeries = ((BubblePlotObject) plotObject).getBubbleSeries();
        }
        if (plotSeries == null || plotSeries.getShapeList() == null) {
            return animatorSet;
        }

        Map<Double, List<MarkerShape>> groupedShapeMapByX = new HashMap<>();
        List<Animator> animatorList = new ArrayList<>();
        final Map<MarkerShape, FSize> markerShapeFSizeMap = new HashMap<MarkerShape, FSize>();

        for(IShape iShape : plotSeries.getShapeList()) {
            MarkerShape shape = (MarkerShape) iShape;
            Entry entry = (Entry) shape.getData();
            double xValue = entry.getX();
            List<MarkerShape> shapeListForX = groupedShapeMapByX.get(xValue);
            if(shapeListForX == null) {
                shapeListForX = new ArrayList<>();
                groupedShapeMapByX.put(xValue, shapeListForX);
            }
            shapeListForX.add(shape);
            markerShapeFSizeMap.put(shape, FSize.getInstance(shape.getBoundSize().width, shape.getBoundSize().height));
        }

        List<Double> groups = new ArrayList<Double>(groupedShapeMapByX.keySet());
        Collections.sort(groups);

        int groupCount = groups.size();
        groupCount = Math.max(1,groupCount);
        long groupDuration = duration / groupCount;
        long startDelay = 0;
        for (int index = 0; index < groups.size(); index++) {
            double groupKey = groups.get(index);
            final List<MarkerShape> shapeListForX = groupedShapeMapByX.get(groupKey);
            if (shapeListForX == null || shapeListForX.isEmpty()) {
                continue;
            }
            // After the loop, startDelay keeps the last processed group's delay.
            startDelay = index * groupDuration;
            long animatorDuration = duration - startDelay;

            for(final MarkerShape markerShape : shapeListForX) {
                markerShape.setEnabled(false);
            }

            ValueAnimator objectAnimator = ValueAnimator.ofFloat(0f, 1f);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = animation.getAnimatedFraction();
                    for(final MarkerShape markerShape : shapeListForX) {
                        FSize fSize = markerShapeFSizeMap.get(markerShape);
                        markerShape.getBoundSize().width = fSize.width * scale;
                        markerShape.getBoundSize().height = fSize.height * scale;
                    }
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    for(final MarkerShape markerShape : shapeListForX) {
                        markerShape.setEnabled(true);
                    }
                }
            });
            objectAnimator.setDuration(animatorDuration);
            objectAnimator.setStartDelay(startDelay);
            animatorList.add(objectAnimator);

        }
        Animator valueAnimator = CommonHelper.getInvalidateAnimator(chart);
        // The redraw animator runs for duration plus the last group's delay; for 1000 ms and four
        // groups that is 1000 + 750 = 1750 ms.
        valueAnimator.setDuration(duration + startDelay);
        animatorList.add(valueAnimator);
        animatorSet.playTogether(animatorList);

        final PlotSeries finalPlotSeries = plotSeries;
        // Sub-shapes are hidden for the whole set and drawn again when it ends.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finalPlotSeries.setDrawSubShapes(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                finalPlotSeries.setDrawSubShapes(false);
            }
        });
        return animatorSet;
    }

    /**
     * This method will remove the data sets
     *
     * @param chart the instance of ZChart
     * @param removedSets the removed data set list to animate the shapes
     * @param duration the duration of the animation
     */
    public static void removeDataSets(final ZChart chart, final List<DataSet> removedSets, final long duration) {
        // Runs only when at least one visible data set would remain and touch is enabled. The
        // first removed set's chart type is used for all of them.
        if (chart.getData().getVisibleDataSetCount() - removedSets.size() > 0 && chart.isTouchEnabled()) {
            chart.stopScroll();
            chart.setTouchEnabled(false);
            // Clears the last selected data set before the removal.
            chart.updateLastSelectedDataSet(null);
            PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),removedSets.get(0).chartType);

            if (plotSeries != null && plotSeries.getShapeList() != null) {
                List<Animator> valueAnimatorList = getScatterBubbleRemovalAnimatorList(chart, removedSets, removedSets.get(0).chartType);
                // If no shape matches, the method returns without animating.
                if(valueAnimatorList.isEmpty()){
                    return ;
                }
                // The list holds a single fade from alpha 1 to 0, which takes 70 % of the
                // duration; the shapes are then removed and the plot re-aligned over the remaining
                // 30 %.
                ValueAnimator valueAnimator = (ValueAnimator) valueAnimatorList.get(0);
                valueAnimator.setDuration((long) (duration * .7));

                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        disableDataSetsAndAlign(chart, removedSets, (long) (duration * .3));
                    }
                });
                valueAnimator.start();
            }
        }
    }

    /**
     * To disable the data sets
     *
     * @param chart         the instance of ZChart
     * @param removedSetList the removed sets list
     * @param duration      the duration of the animation
     */
    public static void disableDataSetsAndAlign(final ZChart chart, final List<DataSet> removedSetList, long duration) {
        // Collects every shape whose entry is in one of the removed sets, hides the sets, records
        // them, removes the shapes and re-aligns the plot with alignPlot.
        final ArrayList<IShape> removedShapes = new ArrayList<>();
        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),removedSetList.get(0).chartType);
        if (plotSeries == null || plotSeries.getShapeList() == null) {
            return;
        }
        List<IShape> allShapes = getPlotSeriesForType(chart.getPlotObjects(),removedSetList.get(0).chartType).getShapeList();
        for (IShape s : allShapes) {
            AbstractShape shape = (AbstractShape) s;
            for (DataSet set : removedSetList) {
                // A shape matched by several sets is collected more than once, but removeAll drops
                // it either way.
                if (set.contains((Entry) shape.getData())) {
                    removedShapes.add(shape);
                }
            }
        }

        // The sets are hidden before alignPlot re-notifies the chart.
        for (DataSet set : removedSetList) {
            set.setVisible(false);
        }
        ArrayList<Object> deletedDataSets = new ArrayList<Object>();
        deletedDataSets.addAll(removedSetList);
        // The removed sets are added as one group at the front of chart.deletedList, so the newest
        // group comes first.
        chart.deletedList.add(0,deletedDataSets);

        getPlotSeriesForType(chart.getPlotObjects(),removedSetList.get(0).chartType).getShapeList().removeAll(removedShapes);
        // The first set's axis index and chart type drive the re-alignment.
        alignPlot(chart, null, removedSetList, duration,removedSetList.get(0).getAxisIndex(), removedSetList.get(0).chartType);
    }

    /**
     * This method is used to make the includes plot shapes to be aligned in the new range for the list of data sets
     *
     * @param chart         the instance of the ZChart
     * @param addedSetList  the list of data sets to be added
     * @param duration      the duration of the animation
     * @param chartType     the specific chart type to align the plot
     */
    public static void alignPlotForDataSetsInclusion(final ZChart chart, final List<DataSet> addedSetList, long duration, ZChart.ChartType chartType) {
        // Touch is switched off before the plot-series check.
        chart.stopScroll();
        chart.setTouchEnabled(false);
        // addedSetList must be non-empty; its first set's axis index picks the y axis to animate.
        final int axisIndex = addedSetList.get(0).getAxisIndex();
        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType);
        if (plotSeries == null || plotSeries.getShapeList() == null) {
            return;
        }

        List<IShape> oldPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType).getShapeList();

        final double startYMin = chart.getData().getYMin(axisIndex);
        final double startYMax = chart.getData().getYMax(axisIndex);
        double startXMin = chart.getXAxis().getCurrentAxisMin();
        double startXMax = chart.getXAxis().getCurrentAxisMax();
        chart.notifyDataSetChanged(false);
        double endXMin = chart.getXAxis().getCurrentAxisMin();
        double endXMax = chart.getXAxis().getCurrentAxisMax();
        final double endYMin = chart.getData().getYMin(axisIndex);
        final double endYMax = chart.getData().getYMax(axisIndex);

        // As in alignPlotForDataSetInclusion, only the y axis is recalculated with the start
        // range.
        chart.getYAxis(axisIndex).calculate(startYMin, startYMax);
        chart.calculateOffsets();
        chart.plotAffected();
        List<IShape> newPlotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType).getShapeList();

        AnimatorSet alignPreExistingSeriesAnim = new AnimatorSet();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            alignPreExistingSeriesAnim = getAlignPreExistingShapeAnim(chart,oldPlotSeries,newPlotSeries,chartType);
            alignPreExistingSeriesAnim.setDuration((long) (duration*.5f));
        }
        // Shapes belonging to any added set fade in together.
        ArrayList<IShape> newlyAddedBarShapes = new ArrayList<IShape>();
        for (int i = 0; i < newPlotSeries.size(); i++) {
            MarkerShape shape = (MarkerShape) newPlotSeries.get(i);
            Entry data = (Entry) shape.getData();
            if(isEntryAvailableInDataSets(data, addedSetList)) {
                newlyAddedBarShapes.add(shape);
            }
        }
        AnimatorSet objectAnimator = getScatterBubbleAddAnimatorListForDataSet(chart, addedSetList, newlyAddedBarShapes, chartType);
        objectAnimator.setDuration((long) (duration*.5f));

        AnimatorSet enterExitAnim = new AnimatorSet();
        List<Animator> valueAnimators = new ArrayList<>();
        if (startXMin != endXMin || startXMax != endXMax || chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL) {
            // Builds one enter/exit animation per added set, each excluding only that set's own
            // values, and plays them together.
            for (DataSet dataSet : addedSetList) {
                valueAnimators.add(getEnterExitAnimForExistingData(chart, dataSet.getValues(), oldPlotSeries, newPlotSeries, startXMin, startXMax));
            }
        }

        // With no x movement the list is empty, and this set has no children.
        enterExitAnim.playTogether(valueAnimators);
        enterExitAnim.setDuration((long) (duration*.5f));

        AnimatorSet animatorSet = new AnimatorSet();
        // Without x movement the fade takes the whole duration; otherwise alignment and enter/exit
        // take the first half and the fade the second.
        if (startXMin == endXMin && startXMax == endXMax && chart.getXAxis().getScaleType() != AxisBase.ScaleType.ORDINAL) {
            objectAnimator.setDuration(duration);
            animatorSet.play(objectAnimator);
        } else {
            animatorSet.play(alignPreExistingSeriesAnim).with(enterExitAnim).before(objectAnimator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    // Reported with no entries, the added set list and the data-set flag set to
                    // true.
                    chart.getChartActionListener().onEntryAdded(chart, null, addedSetList, true);
                }

                if (startYMin == endYMin && startYMax == endYMax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else {
                    chart.animateAxis(chart.getYAxis(axisIndex), startYMin, startYMax, endYMin, endYMax, (long) (duration*.3f));
                }
            }
        });
        animatorSet.start();
    }

    /**
     * True when any set in the list contains the entry, and false for an empty list.
     */
    public static boolean isEntryAvailableInDataSets(Entry chartEntry, List<DataSet> addedSetList) {
        for(DataSet dataSet : addedSetList) {
            if (dataSet.contains(chartEntry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is used to include the new data sets to the corresponding axis
     *
     * @param chart        the instance of the ZChart
     * @param addedSetList the new data set to be added
     * @param duration     the duration of the animation
     */
    public static void addDataSets(final ZChart chart, final List<DataSet> addedSetList, final long duration) {
        // Does nothing while touch is off, which is the case during an align animation.
        if (chart.isTouchEnabled()) {
            chart.stopScroll();
            chart.setTouchEnabled(false);
            chart.updateLastSelectedDataSet(null);
            // The sets are made visible before the re-plot in alignPlotForDataSetsInclusion. The
            // first set's chart type is used for all of them.
            for (DataSet set : addedSetList) {
                set.setVisible(true);
            }
            alignPlotForDataSetsInclusion(chart, addedSetList, duration, addedSetList.get(0).chartType);
        }
    }


    /**
     * Fades out the shapes of the removed entries, then drops them and re-aligns the plot. The
     * first entry's data set gives the axis and chart type for all entries.
     */
    public static void removeEntries(final ZChart chart, final List<Entry> removedEntryList, long duration) {
        final DataSet set = chart.getData().getDataSetForEntry(removedEntryList.get(0));
        final int axisIndex = set.getAxisIndex();
        final List<IShape> oldSeries = getPlotSeriesForType(chart.getPlotObjects(), set.chartType).getShapeList();
        final ArrayList<AbstractShape> removedShapes = new ArrayList<>();
        for (IShape s : oldSeries) {
            MarkerShape shape = (MarkerShape) s;
            if (removedEntryList.contains((Entry) shape.getData())) {
                removedShapes.add(shape);
            }
        }

        // The entries are marked hidden at once, before the fade, so alignPlot's re-notify runs
        // with them hidden.
        for (Entry entry : removedEntryList) {
            entry.isVisible = false;
        }

        // Alpha goes from 1 to 0 over 70 % of the duration.
        ValueAnimator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(removedShapes, chart, 1.0F, 0.0F);
        valueAnimator.setDuration((long) (duration * .7));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                oldSeries.removeAll(removedShapes);
                // The re-alignment uses a fixed 1000 ms instead of the passed duration, and it
                // reports the entries as deleted with no data sets.
                alignPlot(chart, removedEntryList, null, 1000, axisIndex, set.chartType);
            }
        });
        valueAnimator.start();
    }

    /**
     * Returns a list holding one fade-out animator for the given entries' shapes, or an empty list
     * for null or empty input or a missing series. Visibility and the shape list are left
     * unchanged.
     */
    public static List<Animator> getScatterBubbleEntriesRemoveAnimatorList(final ZChart chart, List<Entry> removedEntryList, final ZChart.ChartType chartType) {

        List<Animator> valueAnimatorList = new ArrayList<>();

        if(removedEntryList == null || removedEntryList.isEmpty()){
            return valueAnimatorList;
        }

        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(),chartType);
        if(plotSeries == null){
            return valueAnimatorList;
        }
        final List<IShape> oldSeries = plotSeries.getShapeList();
        final ArrayList<MarkerShape> removedShapes = new ArrayList<>();
        for (IShape s : oldSeries) {
            MarkerShape shape = (MarkerShape) s;
            if (removedEntryList.contains((Entry) shape.getData())) {
                removedShapes.add(shape);
            }
        }

        Animator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(removedShapes, chart, 1.0F, 0.0F);
        valueAnimatorList.add(valueAnimator);
        return valueAnimatorList;
    }

    /**
     * Brings the view to the first added entry when it is out of view, then marks all added
     * entries visible and runs alignPlotForEntriesInclusion.
     */
    public static void addEntries(final ZChart chart, final List<Entry> addedEntryList, final long duration) {
        final DataSet dataSet = chart.getData().getDataSetForEntry(addedEntryList.get(0));
        // On an ordinal axis the x value comes from CommonHelper.getEntryXAfterEnabling; otherwise
        // the entry's own x is used.
        double startXValue = chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL ? CommonHelper.getEntryXAfterEnabling(chart, addedEntryList.get(0)) : addedEntryList.get(0).getX();
        float startPixel = chart.getXTransformer().getPixelForValue(startXValue);
        // Both pixels come from the same x value, so the two bound checks test one position.
        float endPixel = chart.getXTransformer().getPixelForValue(startXValue);

        // Centres the view only when the chart can zoom out further in x and isInBound is false
        // for the pixel. The centring takes 200 ms, and the inclusion starts 300 ms after the
        // call.
        if (chart.getViewPortHandler().canZoomOutMoreX() && !chart.isInBound(startPixel) && !chart.isInBound(endPixel)) {
            CommonHelper.centerViewToAnimated(chart, startXValue, 0,dataSet.getAxisIndex(), null, 200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Entry entry : addedEntryList) {
                        entry.isVisible = true;
                    }

                    alignPlotForEntriesInclusion(chart, addedEntryList, duration, dataSet.chartType);
                }
            }, 300);

        } else {
            // In-view case: the entries are shown and aligned at once.
            for (Entry entry : addedEntryList) {
                entry.isVisible = true;
            }
            alignPlotForEntriesInclusion(chart, addedEntryList, duration, dataSet.chartType);
        }
    }

    /**
     * Only sets of the given chart type are used. A packed-bubble shape matches through
     * containsChildEntry, and the other types through contains.
     */
    public static List<Animator> getScatterBubbleRemovalAnimatorList(final ZChart chart, List<DataSet> removedSetList, final ZChart.ChartType chartType) {
        List<Animator> valueAnimatorList = new ArrayList<>();
        final ArrayList<DataSet> removedSet = ChartData.getDataSetByType(removedSetList, chartType);
        final PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(), chartType);

        // Returns an empty list when nothing of this type is removed or the series has no shapes.
        if (removedSet == null || removedSet.isEmpty() || plotSeries == null || plotSeries.getShapeList() == null || plotSeries.getShapeList().isEmpty()) {
            return valueAnimatorList;
        }

        final List<IShape> oldSeries = plotSeries.getShapeList();
        final ArrayList<AbstractShape> removedShapes = new ArrayList<>();
        for (IShape s : oldSeries) {
            MarkerShape shape = (MarkerShape) s;
            for (DataSet set : removedSet) {
                if ((chartType!=ZChart.ChartType.PACKED_BUBBLE && set.contains((Entry) shape.getData())) || (chartType == ZChart.ChartType.PACKED_BUBBLE && set.containsChildEntry((Entry) shape.getData()))) {
                    removedShapes.add(shape);
                }
            }
        }

        // One alpha fade from 1 to 0 covers all matched shapes. Sub-shapes are hidden while it
        // runs and drawn again at its end, and the shapes themselves are not removed here.
        Animator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(removedShapes, chart, 1.0F, 0.0F);
        valueAnimatorList.add(valueAnimator);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                plotSeries.setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                plotSeries.setDrawSubShapes(true);
            }
        });

        return valueAnimatorList;
    }

    /**
     * Builds the alignment and enter/exit animations for the shapes already re-plotted in the
     * current series, measured against oldPlotSeries. They play together in one set that hides
     * sub-shapes while it runs.
     */
    public static List<Animator> getScatterBubbleSeriesAlignAnimatorList(final ZChart chart, List<IShape> oldPlotSeries, long duration, ZChart.ChartType chartType, double startXMin, double startXMax) {
        List<Animator> valueAnimatorList = new ArrayList<>();

        final PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(), chartType);
        if (plotSeries == null || plotSeries.getShapeList() == null || plotSeries.getShapeList().isEmpty()) {
            return valueAnimatorList;
        }
        List<IShape> newPlotSeries = plotSeries.getShapeList();
        AnimatorSet alignAnim = getAlignPreExistingShapeAnim(chart, oldPlotSeries, newPlotSeries, chartType);

        // removeAllListeners clears only the start and end listeners of the first child; update
        // listeners are kept in a separate list.
        if (!alignAnim.getChildAnimations().isEmpty()) {
            alignAnim.getChildAnimations().get(0).removeAllListeners();
        }

        // Null means no entry is kept from sliding in at the edges.
        AnimatorSet enterExitAnim = getEnterExitAnimForExistingData(chart, null, oldPlotSeries, newPlotSeries, startXMin, startXMax);

        if (!enterExitAnim.getChildAnimations().isEmpty()) {
            enterExitAnim.getChildAnimations().get(0).removeAllListeners();
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alignAnim).with(enterExitAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                plotSeries.setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                plotSeries.setDrawSubShapes(true);
            }
        });

        valueAnimatorList.add(animatorSet);
        return valueAnimatorList;
    }

    /**
     * Checks every shape of the series against the sets, matching child entries for packed
     * bubbles. A matching shape is removed from the series, or disabled in place when isRemove is
     * false.
     */
    static void removeOrDisablePointShapesForDataSet(ZChart chart, List<DataSet> dataSetList, ZChart.ChartType chartType, boolean isRemove) {

        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(), chartType);

        if (dataSetList == null || dataSetList.isEmpty() || plotSeries == null || plotSeries.getShapeList() == null || plotSeries.getShapeList().isEmpty()) {
            return;
        }

        final ArrayList<IShape> removedShapes = new ArrayList<>();
        for (IShape shape : plotSeries.getShapeList()) {
            AbstractShape abstractShape = (AbstractShape) shape;
            for (DataSet set : dataSetList) {
                if ((chartType != ZChart.ChartType.PACKED_BUBBLE && set.contains((Entry) abstractShape.getData())) || (chartType == ZChart.ChartType.PACKED_BUBBLE && set.containsChildEntry((Entry) abstractShape.getData()))) {
                    if (isRemove) {
                        removedShapes.add(abstractShape);
                    } else {
                        abstractShape.setEnabled(false);
                    }
                }
            }
        }
        // When isRemove is false this list is empty, so the series is left unchanged.
        plotSeries.getShapeList().removeAll(removedShapes);
    }

    /**
     * Works like the data-set version but matches shapes whose entry is in entryList by equals; an
     * empty list matches nothing.
     */
    static void removeOrDisablePointShapesForEntry(ZChart chart, List<Entry> entryList, ZChart.ChartType chartType, boolean isRemove) {

        PlotSeries plotSeries = getPlotSeriesForType(chart.getPlotObjects(), chartType);

        if (entryList == null || plotSeries == null || plotSeries.getShapeList() == null || plotSeries.getShapeList().isEmpty()) {
            return;
        }

        final ArrayList<IShape> removedShapes = new ArrayList<>();
        for (IShape shape : plotSeries.getShapeList()) {
            AbstractShape abstractShape = (AbstractShape) shape;
            if (entryList.contains((Entry) abstractShape.getData())) {
                if (isRemove) {
                    removedShapes.add(abstractShape);
                } else {
                    abstractShape.setEnabled(false);
                }
            }
        }
        plotSeries.getShapeList().removeAll(removedShapes);
    }

    /**
     * The chart-type filter serves only as a guard: with no matching set, or no shapes, an empty
     * set is returned. Otherwise every given shape is disabled and faded from alpha 0 to 1, and
     * all are enabled when the set starts.
     */
    public static AnimatorSet getScatterBubbleAddAnimatorListForDataSet(final ZChart chart, List<DataSet> addedSetList, List<IShape> newBarShapeList, ZChart.ChartType chartType) {
        AnimatorSet objectAnimator = new AnimatorSet();
        final ArrayList<DataSet> newSet = ChartData.getDataSetByType(addedSetList, chartType);
        if (newSet == null || newSet.isEmpty() || newBarShapeList == null || newBarShapeList.isEmpty()) {
            return objectAnimator;
        }

        final ArrayList<AbstractShape> newSeries = new ArrayList<>();
        for (IShape s : newBarShapeList) {
            AbstractShape shape = (AbstractShape) s;
            shape.setEnabled(false);
            newSeries.add(shape);
        }

        Animator animator = CommonHelper.getInterpolateAlphaAnimation(newSeries, chart, 0.0F, 1.0F);
        objectAnimator.play(animator);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                for (AbstractShape abstractShape : newSeries) {
                    abstractShape.setEnabled(true);
                }
            }
        });
        return objectAnimator;
    }

    /**
     * Non-packed shapes rise from the content bottom, and packed-bubble shapes fade in from alpha
     * 0. Null or empty input gives an empty list.
     */
    public static List<Animator> getScatterBubbleAddAnimatorListForEntry(final ZChart chart, List<IShape> newShapes, ZChart.ChartType chartType) {
        List<Animator> valueAnimatorList = new ArrayList<>();
        if (newShapes == null || newShapes.isEmpty())
            return valueAnimatorList;

        if (chartType != ZChart.ChartType.PACKED_BUBBLE) {
            final ArrayList<MarkerShape> newSeries = new ArrayList<>();
            for (IShape s : newShapes) {
                newSeries.add((MarkerShape) s);
            }
            // Built with duration 0, so a caller that wants a visible rise must set a duration on
            // it or on an enclosing set.
            valueAnimatorList.add(getIncludeShapeByHeightAnimation(chart, newSeries, 0));
        } else {
            final ArrayList<AbstractShape> newSeries = new ArrayList<>();
            for (IShape s : newShapes) {
                AbstractShape shape = (AbstractShape) s;
                shape.setEnabled(false);
                newSeries.add(shape);
            }
            // The shapes stay disabled until the fade starts.
            Animator animator = CommonHelper.getInterpolateAlphaAnimation(newSeries, chart, 0.0F, 1.0F);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    for (AbstractShape abstractShape : newSeries) {
                        abstractShape.setEnabled(true);
                    }
                }
            });
            valueAnimatorList.add(animator);
        }
        return valueAnimatorList;
    }
}
