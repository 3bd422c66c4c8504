/*
 * Turns scroll gestures on a waterfall chart either into plot scrolling or into a "drill" gesture
 * that reshapes bars while the finger moves. The first movement after BEGIN picks the mode:
 * movement along the category axis scrolls the plot, and movement along the value axis on a
 * touched bar drills. When the chart has a selected data set, the drill filters: one direction
 * grows that set's bars to fill each stack, and the other moves them toward removal targets
 * prepared by BarHelper. With no selection, one direction stretches and shifts the bars that share
 * the touched x and narrows every other bar, and the other collapses the same-x bars onto one
 * edge. BEGIN, UPDATE and END share state through fields: bar geometry captured once per drill,
 * target maps filled lazily, and the running drag totYDist. END either commits, by removing data
 * sets or entries, or animates the bars back to the captured geometry.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.BarHelper;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.Constants;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.WaterFallPlotObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handler for pan stack charts over the plot.
 */
public class StackWaterFallPanHandler extends SimplePanHandler {

    /**
     * Chosen on the first UPDATE of a gesture and reset to NONE at BEGIN and END. DRILL and PAN
     * decide which branch the later events take.
     */
    private Constants.Action panOrientation = Constants.Action.NONE;
    /**
     * Touch position at BEGIN. The first UPDATE compares against it to choose between panning and
     * drilling.
     */
    private float previousX;
    private float previousY;
    /**
     * First holds the first-move distance. During a drill it is reused as the per-event delta from
     * the recognizer.
     */
    private float xDist;
    private float yDist;
    /**
     * Signed drag along the value axis, summed from recognizer deltas and clamped to plus or minus
     * the active limit. Its ratio to the limit is the 0..1 progress fed to interpolation, and END
     * resets it to 0.
     */
    private float totYDist = 0;
    /**
     * Defaults only. Each drill start overwrites both with 0.6 of the content rect's extent on the
     * value axis, so a 1000 px plot gives 600.
     */
    private float distToFilter = 500;
    private float distToDrill = 700;
    /**
     * Half the touched bar's width at drill start. Drill-in scales it by one minus the progress to
     * narrow the other bars.
     */
    private float origHalfWid = 0;
    /**
     * Stays true below the limit. The first event at or past the limit applies the full target
     * once and sets it false, so later movement past the limit does not reinterpolate on every
     * event.
     */
    private boolean allowBarPan = true;
    /**
     * Taken from the chart's last selected set at BEGIN. When it is non-null the drill filters;
     * when null it drills the same-x bars. It is cleared when a filter commits or a reverse
     * animation ends.
     */
    private DataSet selectedDataSet;
    /**
     * Sign applied to the recognizer delta: -1 on rotated charts, 1 otherwise.
     */
    private int invertYDist = 1;
    /**
     * Bars whose entry x equals the touched bar's x. findXBarShapes can return null here when none
     * match.
     */
    private ArrayList<BarShape> sameXBarShapes = new ArrayList<>();
    /**
     * Filled only on the first BEGIN, from the first waterfall data set's values, and kept across
     * gestures.
     */
    private Entry[] entryArray = null;
    /**
     * Value-axis pixel start and height per entry, captured by prepareInitialValues at drill
     * start. Every interpolation starts from these, and the reverse animations return to them.
     */
    private final HashMap<Entry, Float> intialYPx = new HashMap<>();
    private final HashMap<Entry, Float> intialHeight = new HashMap<>();
    /**
     * Waterfall data sets, re-read at every BEGIN.
     */
    private ArrayList<DataSet> dataSetForBar = new ArrayList<>();
    /**
     * The touched bar. It is non-null only once a drill has started on a shape, and it gates the
     * drill branch of UPDATE.
     */
    private BarShape selectedShape;
    /**
     * Set at BEGIN and cleared at END. Without it, UPDATE and END return early. With it, events
     * that carry no shape are still handled here instead of by the parent.
     */
    private boolean isBeginHandled = false;
    /**
     * Chart from the latest event, read by every helper below.
     */
    private ZChart chart;

    // drill in stategies
    private final HashMap<Entry, Float> drillInYPxValues = new HashMap<>();
    /**
     * Targets at progress 1 for drill-in, built on first use in a gesture. They are cleared at
     * BEGIN and at the end of a reverse animation.
     */
    private final HashMap<Entry, Float> drillInHeightValues = new HashMap<>();

    // drill out strategies
    private final HashMap<Entry, Float> drillOutYPxValues = new HashMap<>();
    /**
     * Drill-out targets, all zero heights on one shared edge.
     */
    private final HashMap<Entry, Float> drillOutHeightValues = new HashMap<>();

    // filter in strategies
    private final HashMap<Entry, Float> filterInYPxValues = new HashMap<>();
    /**
     * Filter-in targets: the selected set's bar spans the whole stack, and other bars collapse.
     */
    private final HashMap<Entry, Float> filterInHeightValues = new HashMap<>();

    // filter out strategies
    private final HashMap<Entry, Float> filterOutYPxValues = new HashMap<>();
    /**
     * Filter-out targets, prepared by BarHelper for removing the selected set.
     */
    private final HashMap<Entry, Float> filterOutHeightValues = new HashMap<>();


    /**
     * Events without a shape and with no gesture in progress go to the parent pan handler.
     * Otherwise the recognizer state drives the BEGIN, UPDATE and END steps below.
     */
    @Override
    public void execute(MotionEvent e, IShape selShape, ZChart referenceChart, EventRecognizer eventRecognizer) {
        if(chart == null || chart != referenceChart) chart = referenceChart;
        if(selShape == null && !isBeginHandled) {
            super.execute(e, selShape, referenceChart, eventRecognizer);
            return;
        }
        // These casts require a ScrollEventRecognizer and a waterfall plot object on the chart.
        ScrollEventRecognizer panGestureRecognizer = (ScrollEventRecognizer) eventRecognizer;
        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        PlotSeries series = plotObject.getWaterFallSeries();
        switch (panGestureRecognizer.state) {
            case BEGIN:
                selectedShape = null;
                panOrientation = Constants.Action.NONE;
                dataSetForBar = chart.getData().getDataSetByType(ZChart.ChartType.WATERFALL);
                if(entryArray == null) {
                    entryArray = new Entry[dataSetForBar.get(0).getValues().size()];
                    dataSetForBar.get(0).getValues().toArray(entryArray);
                }
                
                if (chart.getLastSelectedDataSet() != null) {
                    selectedDataSet = chart.getLastSelectedDataSet();
                }

                previousX = e.getX();
                previousY = e.getY();

                // Emptying every target map makes each builder recompute against the bar positions
                // of this gesture.
                filterInYPxValues.clear();
                filterInHeightValues.clear();
                filterOutYPxValues.clear();
                filterOutHeightValues.clear();

                drillInYPxValues.clear();
                drillInHeightValues.clear();
                drillOutYPxValues.clear();
                drillOutHeightValues.clear();

                invertYDist = chart.isRotated() ? -1 : 1;
                isBeginHandled = true;
                break;
            case UPDATE:
                if(!isBeginHandled) return;
                // The orientation is decided once per gesture from the displacement since BEGIN.
                // getRequiredActionType sends ties to DRILL on unrotated charts.
                if (panOrientation == Constants.Action.NONE) {
                    xDist = Math.abs(previousX - e.getX());
                    yDist = Math.abs(previousY - e.getY());

                    panOrientation = getRequiredActionType(xDist, yDist);
                    // A drill needs a shape. Without one, selectedShape stays null and the drill
                    // branch below is skipped.
                    if (panOrientation == Constants.Action.DRILL && selShape != null) {
                        // Sub-shapes stay hidden during the drill. The reverse animations turn
                        // them back on at their final frame.
                        series.setDrawSubShapes(false);
                        // Geometry must be captured before anything moves, because every target
                        // and animation is relative to it.
                        prepareInitialValues();
                        selectedShape = (BarShape) selShape;
                        sameXBarShapes = findXBarShapes(((Entry) selectedShape.getData()).getX());
                        distToDrill = BarHelper.getHeight(chart.isRotated(), chart.getViewPortHandler().getContentRect())*0.6F;
                        distToFilter = BarHelper.getHeight(chart.isRotated(), chart.getViewPortHandler().getContentRect())*0.6F;
                        origHalfWid = getOrigBarWidthHalf(selectedShape);
                    }
                }

                if (panOrientation == Constants.Action.DRILL && selectedShape != null) {

                    // Rotated charts lay the value axis out horizontally, so the horizontal delta
                    // is used there.
                    yDist = (chart.isRotated() ? panGestureRecognizer.distanceX : panGestureRecognizer.distanceY) * invertYDist;
                    totYDist += yDist;

                    // pan action - vertical
                    if (selectedDataSet != null) {
                        // Negative drag filters in. For example, with a limit of 600 and totYDist
                        // of -150 the progress is 0.25.
                        if (totYDist < 0) {
                            // filterIn actions
                            if (Math.abs(totYDist) < distToFilter) {
                                filterInDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));
                                allowBarPan = true;
                            } else if (Math.abs(totYDist) >= distToFilter) {
                                // Clamping at the limit means that reversing direction after
                                // overshooting starts back from the limit, not from the overshoot.
                                totYDist = -distToFilter;
                                /** Avoid invoking again**/
                                if (allowBarPan) {
                                    filterInDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));
                                }
                                allowBarPan = false;
                            }
                        } else if (totYDist > 0) {
                            // filterOut actions
                            if (totYDist < distToFilter) {
                                filterOutDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));
                                allowBarPan = true;
                            } else if (totYDist >= distToFilter) {
                                totYDist = distToFilter;
                                // Avoid invoking again
                                if (allowBarPan) {
                                    filterOutDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));
                                }
                                allowBarPan = false;
                            }
                        }
                    } else {
                        // No selected set, so the drag drills the same-x bars: negative drags in,
                        // positive drags out.
                        if (totYDist < 0) {
                            // drillIn actions
                            if (Math.abs(totYDist) < distToDrill) {
                                drillInXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                                allowBarPan = true;
                            } else if (Math.abs(totYDist) >= distToDrill) {
                                yDist = distToDrill - Math.abs(totYDist);
                                totYDist = -distToDrill;
                                if (allowBarPan) {
                                    drillInXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                                }
                                allowBarPan = false;
                            }

                            // change barWidth
                            float barWidth = 1 - Math.abs(totYDist / distToDrill);
                            changeBarWidth(sameXBarShapes, origHalfWid*barWidth);

                        } else if (totYDist > 0) {
                            // drillOut actions
                            if (totYDist < distToDrill) {
                                drillOutXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                                allowBarPan = true;
                            } else if (totYDist >= distToDrill) {
                                totYDist = distToDrill;
                                if (allowBarPan) {
                                    drillOutXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));
                                }
                                allowBarPan = false;
                            }
                        }
                    }
                    // Redraw after every drill step. Returning here keeps the drill from falling
                    // through to the pan branch.
                    chart.invalidate();
                    return;
                }

                if (panOrientation == Constants.Action.PAN) {
                    chart.scrollPlot(e, panGestureRecognizer);
                    chart.plotAffected();
                    chart.invalidate();
                    return;
                }
                break;
            case END:
                if(!isBeginHandled) return;
                // On END a drill either commits or animates back from its current progress to 0.
                if (panOrientation == Constants.Action.DRILL) {
                    if (selectedDataSet != null) {
                        if (totYDist < 0) {
                            // Filter-in commits once the drag is within 100 px of the limit, for
                            // example past 500 with a limit of 600, and only if more than one
                            // waterfall set is visible.
                            if (Math.abs(totYDist) - distToFilter > -100 && chart.getData().getVisibleDataSetCount(dataSetForBar) > 1) {
                                filterInDataSet(selectedDataSet);
                                selectedDataSet = null;
                                chart.selectDataSet(null);
                            } else {
                                chart.selectDataSet(null);
                                animateDataSetBack(selectedDataSet, filterInYPxValues, filterInHeightValues, Math.abs(totYDist / distToFilter), 0);
                            }
                        } else if (totYDist > 0) {
                            // Filter-out commits only at the clamped limit, and also needs more
                            // than one visible set. It removes the set over 600 ms.
                            if (totYDist >= distToFilter && chart.getData().getVisibleDataSetCount(dataSetForBar) > 1) {
                                // filter actions
                                chart.removeDataSet(selectedDataSet, 600);
                                selectedDataSet = null;
                                chart.selectDataSet(null);
                            } else {
                                // restore bars
                                chart.selectDataSet(null);
                                animateDataSetBack(selectedDataSet, filterOutYPxValues, filterOutHeightValues, Math.abs(totYDist / distToFilter), 0);
                            }
                        }
                    } else {
                        if (sameXBarShapes != null) {
                            if (totYDist < 0) {
                                // drill In actions
                                if (Math.abs(totYDist) >= distToDrill) {
                                    // drillInEntries is an overridable hook. The base version only
                                    // logs and animates the bars back.
                                    drillInEntries(sameXBarShapes);
                                } else {
                                    animateEntriesBack(sameXBarShapes, drillInYPxValues, drillInHeightValues, Math.abs(totYDist / distToDrill), 0, true);
                                }
                            } else if (totYDist > 0) {
                                // drillOut actions
                                if (totYDist >= distToDrill) {
                                    drillOutEntries(sameXBarShapes);
                                    chart.selectDataSet(null);
                                } else {
                                    animateEntriesBack(sameXBarShapes, drillOutYPxValues, drillOutHeightValues, Math.abs(totYDist / distToDrill), 0, false);
                                }
                            }
                        }
                    }
                } else {
                    // Non-drill gestures finish with one last scroll step.
                    chart.scrollPlot(e, panGestureRecognizer);
                    chart.plotAffected();
                    chart.invalidate();
                }
                // Reset the per-gesture state so the next BEGIN starts fresh.
                totYDist = 0;
                panOrientation = Constants.Action.NONE;
                isBeginHandled = false;
        }
    }

    /**
     * Undoes a partial filter. Bars outside the chosen set get their set's chart colour back,
     * touch is disabled, and progress runs from start to end over 400 ms, interpolating every
     * waterfall bar between the captured geometry and the given targets. The final frame clears
     * the selection and the targets, then turns touch and sub-shapes back on.
     */
    private void animateDataSetBack(final DataSet dataSetSelected, final HashMap<Entry, Float> yPxValues, final HashMap<Entry, Float> heightValues, float start, float end) {
        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        final PlotSeries series = plotObject.getWaterFallSeries();
        chart.selectDataSet(null);
        chart.setTouchEnabled(false);
        for(IShape  it : series.getShapeList()) {
            BarShape bar = (BarShape) it;
            Entry entry = (Entry) bar.getData();
            if(!dataSetSelected.contains(entry)) {
                DataSet set = chart.getData().getDataSetForEntry(dataSetForBar, entry);
                bar.setColor(chart.getColor(set, entry));
            }
        }
        // Snapshot of all bars, taken once so every animation frame interpolates the same list.
        final ArrayList<BarShape> barShapes = new ArrayList<>(series.getShapeList().size());
        for(IShape shape : series.getShapeList()) {
            barShapes.add((BarShape) shape);
        }

        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                BarHelper.interpolateYHeightValues(chart, barShapes, intialYPx, intialHeight,
                        yPxValues, heightValues, (float) valueAnimator.getAnimatedValue());
                // The cleanup runs on the frame whose fraction reaches 1, which is the animation's
                // last update.
                if(valueAnimator.getAnimatedFraction() == 1) {
                    selectedDataSet = null;
                    yPxValues.clear();
                    heightValues.clear();
                    chart.setTouchEnabled(true);
                    series.setDrawSubShapes(true);
                }
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Reverses a partial drill for the given bars over 400 ms, going from start progress to end
     * progress. When changeWid is set, the other bars' half width follows origHalfWid times one
     * minus progress, so at progress 0.5 with origHalfWid 20 it is 10, and at 0 it is back to 20.
     */
    private void animateEntriesBack(ArrayList<BarShape> sameXBarShapes, final HashMap<Entry, Float> yPxValues, final HashMap<Entry, Float> heightValues, float start, float end, final boolean changeWid) {
        chart.setTouchEnabled(false);
        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        final PlotSeries series = plotObject.getWaterFallSeries();
        final ArrayList<BarShape> barShapes = sameXBarShapes;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float now = (float) valueAnimator.getAnimatedValue();
                BarHelper.interpolateYHeightValues(chart, barShapes, intialYPx, intialHeight, yPxValues,
                        heightValues, (float) valueAnimator.getAnimatedValue());
                if(changeWid) changeBarWidth(barShapes, origHalfWid*(1-now));
                if(valueAnimator.getAnimatedFraction() == 1) {
                    yPxValues.clear();
                    heightValues.clear();
                    chart.setTouchEnabled(true);
                    series.setDrawSubShapes(true);
                }
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Commits a filter-in. Every x group that has no bar from the set is faded from alpha 1 to 0
     * over 400 ms. After the fade, every other visible waterfall set is removed over 600 ms. If
     * every group contains a bar of the set, the sets are removed at once over 800 ms.
     */
    private void filterInDataSet(final DataSet dataSet) {
        ArrayList<BarShape> shapes = new ArrayList<>();
        for(String xString : chart.getData().getXUniqueStrings().values()) {
            final ArrayList<BarShape> shapeList = BarHelper.findXBarShapes(chart, xString, ZChart.ChartType.WATERFALL);
            boolean found = false;
            // BarHelper returns null for an x with no bars, and that group is skipped.
            if(shapeList == null) continue;
            for(BarShape shape : shapeList) {
                if(dataSet.contains((Entry) shape.getData())) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                shapes.addAll(shapeList);
            }
        }
        if(!shapes.isEmpty()) {
            ValueAnimator animator = CommonHelper.getInterpolateAlphaAnimation(shapes, chart, 1, 0);
            animator.setDuration(400);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    List<DataSet> removeSets = new ArrayList<>();
                    for(DataSet set : dataSetForBar) {
                        if(set != dataSet && set.isVisible()) removeSets.add(set);
                    }
                    chart.selectDataSet(null);
                    CommonHelper.removeDataSets(chart, removeSets, 600);
                }
            });
            animator.start();
        }
        else {
            List<DataSet> removeSets = new ArrayList<>();
            for(DataSet set : dataSetForBar) {
                if(set != dataSet && set.isVisible()) removeSets.add(set);
            }
            chart.selectDataSet(null);
            CommonHelper.removeDataSets(chart, removeSets, 800);
        }
    }

    /**
     * Extension point for a real drill-in. The base version logs and then animates the same-x bars
     * held in the field back from the current progress, as if the drill had been cancelled.
     */
    protected void drillInEntries(ArrayList<BarShape> shapes) {
        Log.d("drill cancelled", "extend drillInEntries method in stackPanHandler to write your own drill logic");
        animateEntriesBack(sameXBarShapes, drillInYPxValues, drillInHeightValues,
                Math.abs(totYDist / distToDrill), 0, true);
    }

    /**
     * Commits a drill-out. It takes the entries of the same-x bars, adds every entry at the first
     * entry's x string from hidden waterfall sets, and removes them all over 800 ms.
     */
    private void drillOutEntries(ArrayList<BarShape> sameXbarShapes) {
        ArrayList<Entry> entries = new ArrayList<>();
        for(BarShape shape : sameXbarShapes) {
            entries.add((Entry) shape.getData());
        }
        if(entries.size() > 0) {
            String xString = entries.get(0).getxString();
            List<DataSet> dataSets = chart.getData().getDataSetByType(ZChart.ChartType.WATERFALL);
            for(DataSet set : dataSets) {
                if(!set.isVisible()) entries.addAll(set.getAllEntriesForXString(xString));
            }
        }

        CommonHelper.removeEntries(chart, entries, 800);
    }

    /**
     * The targets are built once per gesture. For each x group holding a bar of the set, it takes
     * the stack's pixel extent from the captured geometry and gives the set's bar that full
     * extent. Every other bar collapses to zero height at the minimum edge if it lies before the
     * set's bar, or at the maximum edge otherwise. Then all waterfall bars are interpolated at the
     * given progress.
     */
    private void filterInDataSetBars(DataSet dataSet, float progressValue) {
        if(filterInYPxValues.isEmpty() && filterInHeightValues.isEmpty()) {
            float currMin;
            float currMax;
            for(String s : chart.getData().getXUniqueStrings().values()) {
                final ArrayList<BarShape> shapeList = BarHelper.findXBarShapes(chart, s, ZChart.ChartType.WATERFALL);
                if(shapeList == null) continue;
                // For example, a stack covering 100..400 px makes the set's bar yPx 100 with
                // height 300, and a bar starting at 50 collapses to 100 with height 0.
                currMin = getMinYPxOrMaxYPxForBarShapes(shapeList, true);
                currMax = getMinYPxOrMaxYPxForBarShapes(shapeList, false);

                BarShape nextDataset = null;
                for(BarShape barShape : shapeList) {
                    if(dataSet.contains((Entry) barShape.getData())) {
                        nextDataset = barShape;
                        break;
                    }
                }
                // Groups without a bar of the set get no target entries.
                if(nextDataset == null) continue;
                for(BarShape barShape : shapeList) {
                    Entry barEntry = (Entry) barShape.getData();
                    if(barEntry == nextDataset.getData()) {
                        // A bar with a negative captured height is drawn back from its start, so
                        // its target starts at the maximum edge with height currMin minus currMax,
                        // which is -300 in the example above.
                        if(intialHeight.get(barEntry) < 0) {
                            filterInYPxValues.put(barEntry, currMax);
                            filterInHeightValues.put(barEntry, currMin - currMax);
                        } else {
                            filterInYPxValues.put(barEntry, currMin);
                            filterInHeightValues.put(barEntry, currMax - currMin);
                        }
                    } else {
                        if(BarHelper.getY(chart.isRotated(), barShape) < BarHelper.getY(chart.isRotated(), nextDataset)) {
                            filterInYPxValues.put(barEntry, currMin);
                            filterInHeightValues.put(barEntry, 0f);
                        } else {
                            filterInYPxValues.put(barEntry, currMax);
                            filterInHeightValues.put(barEntry, 0f);
                        }
                    }
                }
            }
        }

        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        final PlotSeries series = plotObject.getWaterFallSeries();
        final ArrayList<BarShape> barShapes = new ArrayList<>(series.getShapeList().size());
        for(IShape shape : series.getShapeList()) {
            barShapes.add((BarShape) shape);
        }
        BarHelper.interpolateYHeightValues(chart, barShapes, intialYPx, intialHeight,
                filterInYPxValues, filterInHeightValues, progressValue);

    }

    /**
     * Targets are prepared once per gesture by BarHelper for removing this single set. Then every
     * waterfall bar is interpolated toward them.
     */
    private void filterOutDataSetBars(DataSet dataSet, float progressValue) {
        if(filterOutYPxValues.isEmpty() && filterOutHeightValues.isEmpty()) {
            List<DataSet> sets = new ArrayList<>();
            sets.add(dataSet);
            BarHelper.prepareStackSetRemoveInterpolateValues(chart, sets, intialHeight, ZChart.ChartType.WATERFALL,
                    filterOutYPxValues, filterOutHeightValues);
        }

        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        final PlotSeries series = plotObject.getWaterFallSeries();
        final ArrayList<BarShape> barShapes = new ArrayList<>(series.getShapeList().size());
        for(IShape shape : series.getShapeList()) {
            barShapes.add((BarShape) shape);
        }
        BarHelper.interpolateYHeightValues(chart, barShapes, intialYPx, intialHeight,
                filterOutYPxValues, filterOutHeightValues, progressValue);

    }


    /**
     * Returns the group's lowest or highest pixel edge from the captured geometry. Every shape's
     * entry must be present in both capture maps. A bar with yPx 200 and height -50 covers
     * 150..200, so its low edge is 150. A positive-height bar's high edge is yPx plus height. An
     * empty list returns the starting sentinel.
     */
    private float getMinYPxOrMaxYPxForBarShapes(ArrayList<BarShape> shapeList, boolean min) {
        float prev = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for(BarShape shape : shapeList) {
            Object entry = shape.getData();
            float yPx = intialYPx.get(entry);
            float height = intialHeight.get(entry);
            if(min) {
                if(height < 0) yPx = yPx+height;
                if(yPx < prev) prev = yPx;
            }
            else {
                if(!(height < 0)) yPx = yPx+height;

                if(yPx > prev) prev = yPx;
            }
        }
        return prev;
    }

    /**
     * Finds the outermost bar from the live shapes: the largest bottom edge unrotated, or the
     * smallest x rotated. That bar is stretched by distToDrill with its far edge kept in place,
     * and the other bars are shifted by distToDrill with unchanged heights. Unrotated, a bar at
     * yPx 300 with height 100 and distToDrill 600 targets yPx -300 with height 700, so its edge at
     * 400 stays put.
     */
    private void drillInXBars(ArrayList<BarShape> shapeList, float progressValue) {
        if(drillInYPxValues.isEmpty() && drillInHeightValues.isEmpty()) {
            BarShape leastBar = null;
            float yPy = chart.isRotated() ? Float.MAX_VALUE : -Float.MAX_VALUE;
            for(BarShape shape : shapeList) {
                // Starting with the first shape keeps leastBar non-null for any non-empty list.
                if(leastBar == null) leastBar = shape;
                float y;
                if (chart.isRotated()) y = shape.getX();
                else y = shape.getY() + shape.getHeight();

                if((chart.isRotated() && y < yPy) || !chart.isRotated() && y > yPy) {
                    yPy = y;
                    leastBar = shape;
                }
            }
            // Rotated charts mirror the same rule, with positive shifts and width playing the role
            // of height.
            if(chart.isRotated()) {
                for(BarShape shape : shapeList) {
                    if(shape.getData() == leastBar.getData()) {
                        Entry entry = (Entry) shape.getData();
                        if(shape.getWidth() > 0) {
                            drillInYPxValues.put(entry, intialYPx.get(entry));
                            drillInHeightValues.put(entry, intialHeight.get(entry) + distToDrill);
                        }
                        else {
                            drillInYPxValues.put(entry, intialYPx.get(entry) + distToDrill);
                            drillInHeightValues.put(entry, intialHeight.get(entry) - distToDrill);
                        }
                    } else {
                        Entry entry = (Entry) shape.getData();
                        drillInYPxValues.put(entry, intialYPx.get(entry) + distToDrill);
                        drillInHeightValues.put(entry, intialHeight.get(entry));
                    }
                }
            } else {
                for(BarShape shape : shapeList) {
                    if(shape.getData() == leastBar.getData()) {
                        Entry entry = (Entry) shape.getData();
                        if(shape.getHeight() < 0) {
                            drillInYPxValues.put(entry, intialYPx.get(entry));
                            drillInHeightValues.put(entry, intialHeight.get(entry) - distToDrill);
                        }
                        else {
                            drillInYPxValues.put(entry, intialYPx.get(entry) - distToDrill);
                            drillInHeightValues.put(entry, intialHeight.get(entry) + distToDrill);
                        }
                    } else {
                        Entry entry = (Entry) shape.getData();
                        drillInYPxValues.put(entry, intialYPx.get(entry) - distToDrill);
                        drillInHeightValues.put(entry, intialHeight.get(entry));
                    }
                }
            }
        }
        BarHelper.interpolateYHeightValues(chart, sameXBarShapes, intialYPx, intialHeight, drillInYPxValues,
                drillInHeightValues, progressValue);

    }

    /**
     * Every same-x bar targets zero height on the outermost edge taken from the captured geometry.
     * Unrotated, bars ending at 350 and 420 both collapse to 420; rotated, the smallest start is
     * used.
     */
    private void drillOutXBars(ArrayList<BarShape> shapeList, float progressValue) {
        float yPy = chart.isRotated() ? Float.MAX_VALUE : -Float.MAX_VALUE;
        if(drillOutYPxValues.isEmpty() && drillOutHeightValues.isEmpty()) {
            /* find the outermost bar edge */
            for(BarShape shape : shapeList) {
                float y;
                if(chart.isRotated()) y = intialYPx.get(shape.getData());
                else y = intialYPx.get(shape.getData()) + intialHeight.get(shape.getData());

                if((chart.isRotated() && y < yPy) || !chart.isRotated() && y > yPy) yPy = y;
            }
            /* collapse every bar onto that edge */
            for(BarShape shape : shapeList) {
                Entry entry = (Entry) shape.getData();
                drillOutYPxValues.put(entry, yPy);
                drillOutHeightValues.put(entry, 0f);
            }
        }

        BarHelper.interpolateYHeightValues(chart, shapeList, intialYPx, intialHeight, drillOutYPxValues,
                drillOutHeightValues, progressValue);
    }

    /**
     * Gives every waterfall bar not in dontChange a category-axis size of twice change, centred on
     * its current centre. For example, centre 100 and change 10 give x 90 with width 20. When
     * change has the opposite sign to origHalfWid, the start would cross the centre, so the bar is
     * pinned to the centre with size 0.
     */
    private void changeBarWidth(ArrayList<BarShape> dontChange, float change) {
        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        final PlotSeries series = plotObject.getWaterFallSeries();
        final ArrayList<BarShape> shapeList = new ArrayList<>(series.getShapeList().size());
        for(IShape shape : series.getShapeList()) {
            shapeList.add((BarShape) shape);
        }

        for (BarShape shape : shapeList) {
            if (dontChange.contains(shape)) continue;
            if (chart.isRotated()) {
                float mid = shape.centerY();
                shape.setY(mid - change);
                shape.setHeight(change * 2);
                if (origHalfWid < 0) {
                    if (shape.getY() < mid) {
                        shape.setY(mid);
                        shape.setHeight(0);
                    }
                } else {
                    if (shape.getY() > mid) {
                        shape.setY(mid);
                        shape.setHeight(0);
                    }
                }
            }
            else {
                float mid = shape.centerX();
                shape.setX(mid - change);
                shape.setWidth(change * 2);
                if (origHalfWid < 0) {
                    if (shape.getX() < mid) {
                        shape.setX(mid);
                        shape.setWidth(0);
                    }
                } else {
                    if (shape.getX() > mid) {
                        shape.setX(mid);
                        shape.setWidth(0);
                    }
                }
            }
        }

    }

    /**
     * Collects the bars whose entry x exactly equals xVal. It returns null rather than an empty
     * list when none match.
     */
    private ArrayList<BarShape> findXBarShapes(double xVal) {
        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        ArrayList<BarShape> shapes = null;
        final PlotSeries series = plotObject.getWaterFallSeries();
        for (IShape shape : series.getShapeList()) {
            BarShape barShape = (BarShape) shape;
            if (((Entry) barShape.getData()).getX() == xVal) {
                if (shapes == null) shapes = new ArrayList<>();
                shapes.add(barShape);
            }
        }
        return shapes;
    }

    /**
     * Records each waterfall bar's value-axis start and height, keyed by its entry, as the
     * baseline for every interpolation and reverse animation.
     */
    private void prepareInitialValues() {
        intialYPx.clear();
        intialHeight.clear();
        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        PlotSeries series = plotObject.getWaterFallSeries();
        for (IShape shape : series.getShapeList()) {
            BarShape barShape = (BarShape) shape;
            Entry entry = (Entry) barShape.getData();
            intialYPx.put(entry, BarHelper.getY(chart.isRotated(), barShape));
            intialHeight.put(entry, BarHelper.getHeight(chart.isRotated(), barShape));
        }
    }

    /**
     * Chooses DRILL when movement runs mainly along the value axis, which is vertical unrotated
     * and horizontal rotated. For example, xDist 12 and yDist 3 unrotated give PAN.
     */
    private Constants.Action getRequiredActionType(float xDist, float yDist) {
        if (chart.isRotated())
            return xDist > yDist ? Constants.Action.DRILL : Constants.Action.PAN;
        return xDist > yDist ? Constants.Action.PAN : Constants.Action.DRILL;
    }

    /**
     * Half the bar's extent along the category axis, which BarHelper picks for the orientation.
     */
    private float getOrigBarWidthHalf(BarShape shape) {
        return BarHelper.getWidth(chart.isRotated(), shape) / 2;
    }
}
