/*
 * Turns vertical drags on stacked bars (horizontal drags on rotated charts) into drill and filter
 * gestures, and passes other drags to plot scrolling in SimplePanHandler. execute runs a
 * BEGIN/UPDATE/END cycle. BEGIN clears the per-gesture target maps. The first UPDATE picks PAN or
 * DRILL from the drag direction and snapshots every bar's position and length. Later UPDATEs add
 * up the drag and interpolate the bars between that snapshot and target maps that are built when
 * first needed. END either commits the change on the chart or animates the bars back. When a data
 * set is selected on the chart, the drag filters in (keeps only that data set) or filters out
 * (removes it); otherwise it drills in or out on the stack under the finger. The helpers share the
 * snapshot maps, the target maps and the running drag total, so they only make sense within one
 * gesture.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.RectF;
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
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MariMekkoPlotObject;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Handles the user interactions for panning the bar shapes into or out together (drill In / drill out).</p>
 *
 * @see SimplePanHandler
 * @see com.zoho.charts.plot.recognizer.ScrollEventRecognizer
 * */
public class StackPanHandler extends SimplePanHandler {

    /**
     * Chart the handler last worked on. execute replaces it whenever events arrive from another
     * chart, and every helper reads it.
     */
    private ZChart barChart;

    /**
     * Data set the chart reported as last selected at BEGIN. When it is non-null, a
     * drill-direction drag filters by this data set instead of drilling into a stack. BEGIN only
     * overwrites it when the chart has a selection; it is cleared when a filter commits or when an
     * animate-back finishes.
     */
    private DataSet selectedDataSet;

    /**
     * Bar under the finger when the gesture was classified as DRILL. UPDATE does no drill work
     * while it is null.
     */
    private BarShape selectedShape;

    /**
     * Absolute offsets from the BEGIN point, used once to classify the drag. yDist is later reused
     * for the drag step of each event.
     */
    private float xDist, yDist;

    /**
     * Decided on the first UPDATE of a gesture and kept until END resets it to NONE.
     */
    private Constants.Action panOrientation = Constants.Action.NONE;

    /**
     * Signed running sum of drag steps. Negative means filter in or drill in; positive means
     * filter out or drill out. UPDATE clamps it to plus or minus the active threshold, so ratios
     * derived from it stay within 0..1.
     */
    private float totYDist = 0;

    /**
     * Drag length for a full filter. It starts at 500 and is set to 0.6 of the content extent only
     * when a stack drill begins, so a filter gesture uses whatever value is current.
     */
    private float distToFilter = 500;

    /**
     * Drag length for a full drill, set together with distToFilter. For example, an extent of 1000
     * px gives 600 px.
     */
    private float distToDrill = 700;

    /**
     * Half of the touched bar's thickness at drill start. changeBarWidth scales it down as the
     * drill-in ratio grows, and its sign tells which way a bar's width runs.
     */
    private float origHalfWid = 0;

    /**
     * True while the drag is below the threshold. Once the clamped total reaches the threshold,
     * the ratio-1 layout is applied a single time, and this flag blocks repeats until the drag
     * returns below it.
     */
    private boolean allowBarPan = true;

    /**
     * -1 on rotated charts, 1 otherwise. It multiplies each drag step so both orientations share
     * the sign rules of totYDist.
     */
    private int invertYDist = 1;

    /**
     * Bars of the touched stack, found by exact x equality. It can be null when none match, which
     * END checks.
     */
    private ArrayList<BarShape> sameXBarShapes = new ArrayList<>();

    private Entry[] entryArray = null;

    /**
     * Snapshot of each bar's start along the value axis (BarHelper.getY with the chart's
     * rotation), keyed by Entry and taken when a drill starts. Every interpolation and
     * animate-back starts from it.
     */
    private final HashMap<Entry, Float> intialYPx = new HashMap<>();

    /**
     * Snapshot of each bar's signed length along the value axis, paired with intialYPx.
     */
    private final HashMap<Entry, Float> intialHeight = new HashMap<>();

    /**
     * Data sets of chartType, re-read at BEGIN. They are used for the visible-count checks, the
     * colour lookup and the list of data sets to disable.
     */
    private ArrayList<DataSet> dataSetForBar = new ArrayList<>();

    /**
     * Set at BEGIN when a shape was hit. It lets UPDATE and END continue here even when later
     * events carry no shape, and it blocks them when BEGIN went to the superclass.
     */
    private boolean isBeginHandled = false;

    /**
     * Selects which plot series getPlotSeries returns and which data sets are read. BAR and
     * MARIMEKKO are the types that resolve to a real series.
     */
    protected ZChart.ChartType chartType = ZChart.ChartType.BAR;

    /**
     * Touch point recorded at BEGIN as the origin for direction classification.
     */
    private float previousX,  previousY;

    /**
     * Handles drill / filter gestures on the bar shapes; falls back to plot scrolling otherwise.
     * @param event
     * @param shape
     * @param barChart
     * @param gestureRecognizer
     */
    @Override
    public void execute(MotionEvent event, IShape shape, ZChart barChart, EventRecognizer gestureRecognizer) {

        // Rebinds to the calling chart so every helper works on the chart that raised this event.
        if (this.barChart == null || this.barChart != barChart) {

            this.barChart = barChart;
        }

        // Touches that begin off a bar go to the plain scroll handling of the superclass.
        if (shape == null && !isBeginHandled) {

            super.execute(event, shape, barChart, gestureRecognizer);

            return;
        }

        // The cast requires a ScrollEventRecognizer; its state and per-event distances drive the
        // switch below.
        ScrollEventRecognizer recognizer = (ScrollEventRecognizer) gestureRecognizer;

        // Resolved on every event. An empty PlotSeries comes back when the chart has no series of
        // chartType.
        PlotSeries series = getPlotSeries(this.barChart.getPlotObjects().get(chartType), chartType);

        switch (recognizer.state) {

            case BEGIN:
                // Resets gesture state so the first UPDATE classifies the drag afresh.
                selectedShape = null;

                panOrientation = Constants.Action.NONE;

                dataSetForBar = this.barChart.getData().getDataSetByType(chartType);

                if(entryArray == null){

                    entryArray = new Entry[dataSetForBar.get(0).getValues().size()];

                    dataSetForBar.get(0).getValues().toArray(entryArray);
                }

                // Only overwrites the stored selection when the chart has one; a null from the
                // chart keeps the previous value.
                if(this.barChart.getLastSelectedDataSet() != null){

                    selectedDataSet = this.barChart.getLastSelectedDataSet();

                }

                previousX = event.getX();

                previousY = event.getY();

                // The target maps are filled on the first call of each filter or drill helper and
                // then reused. They must be emptied here, or the previous gesture's targets would
                // be applied again.
                filterInYPxValues.clear();

                filterInHeightValues.clear();

                filterOutYPxValues.clear();

                filterOutHeightValues.clear();

                drillInYPxValues.clear();

                drillInHeightValues.clear();

                drillOutYPxValues.clear();

                drillOutHeightValues.clear();

                invertYDist = this.barChart.isRotated() ? -1 : 1;

                isBeginHandled = true;

                break;
            case UPDATE:

                if(!isBeginHandled){
                    return;
                }

                // Classification happens once: the first UPDATE compares the total x and y travel
                // since BEGIN.
                if (panOrientation == Constants.Action.NONE) {

                    xDist = Math.abs(previousX - event.getX()); // computing the difference between first and last tracked point for finding the panning direction
                    yDist = Math.abs(previousY - event.getY());
                    panOrientation = getRequiredActionType(xDist, yDist); // obtain the panning direction

                    // Sub-shapes are hidden for the drill; animate-back completion turns them on
                    // again.
                    if(panOrientation == Constants.Action.DRILL && shape != null){

                        series.setDrawSubShapes(false);

                        // Must run before any helper, because all target and interpolation math
                        // reads intialYPx and intialHeight.
                        prepareInitialValues();

                    selectedShape = (BarShape)shape;

                    // Stack state and thresholds are only prepared for a stack drill; a filter
                    // keeps the thresholds as they are.
                    if(selectedDataSet == null) {

                        sameXBarShapes = findXBarShapes(((Entry) selectedShape.getData()).getX());

                        // Both thresholds become 0.6 of the content rect's extent along the bar
                        // length, as BarHelper.getHeight returns it for the current rotation.
                        distToDrill = BarHelper.getHeight(this.barChart.isRotated(),this.barChart.getViewPortHandler().getContentRect())*0.6f;

                        distToFilter = BarHelper.getHeight(this.barChart.isRotated(),this.barChart.getViewPortHandler().getContentRect())*0.6f;

                        origHalfWid = getOrigBarWidthHalf(selectedShape);
                        }
                    }
                }
                // From here on, the drag drives a ratio of |totYDist| / threshold. For example, a
                // total of -250 with distToFilter 500 filters in at ratio 0.5.
                if (panOrientation == Constants.Action.DRILL && selectedShape != null) {

                    // Rotated charts have horizontal bars, so the recognizer's x step is used
                    // instead of its y step.
                    this.yDist = (barChart.isRotated() ? recognizer.distanceX : recognizer.distanceY) * invertYDist;

                    totYDist += this.yDist;

                    if (selectedDataSet != null) {

                        if (totYDist < 0 && Math.abs(totYDist) < distToFilter) {

                            //Filter In
                            filterInDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));

                            allowBarPan = true;

                        } else if (Math.abs(totYDist) >= (distToFilter) && totYDist < 0) {

                            // Clamping keeps the ratio at exactly 1. Dragging back then starts
                            // reducing at once instead of first unwinding the overshoot.
                            totYDist = -(distToFilter);

                            // Applies the full filter once on crossing the threshold; further
                            // overshoot events skip the work.
                            if(allowBarPan) {

                                filterInDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));

                            }

                            allowBarPan = false;
                        } else if (totYDist > 0 && totYDist < (distToFilter)) {

                            filterOutDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));

                            allowBarPan = true;

                        } else if (totYDist >= (distToFilter) && totYDist > 0) {

                            totYDist = (distToFilter);

                            if(allowBarPan) {

                                filterOutDataSetBars(selectedDataSet, Math.abs(totYDist / distToFilter));

                            }

                            allowBarPan = false;
                        }
                    } else {

                        if (totYDist < 0) {

                            if (Math.abs(totYDist) < distToDrill) {

                                // Drill In
                                drillInXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));

                                allowBarPan = true;

                            } else {

                                yDist = distToDrill - Math.abs(totYDist);

                                totYDist = -distToDrill;

                                if(allowBarPan) {

                                    drillInXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));

                                }

                                allowBarPan = false;
                            }

                            // Runs for every negative total, clamped or not. Bars outside the
                            // touched stack shrink in thickness as the drill-in ratio rises:
                            // origHalfWid 20 at ratio 0.5 gives a half width of 10, and ratio 1
                            // collapses them to zero.
                            changeBarWidth(sameXBarShapes, origHalfWid * (1.0f - Math.abs(totYDist / distToDrill)));

                        } else if (totYDist > 0 && totYDist < distToDrill) {

                            // Drill Out
                            drillOutXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));

                            allowBarPan = true;

                        } else if (totYDist >= distToDrill && totYDist > 0) {

                            totYDist = distToDrill;

                            if(allowBarPan) {

                            drillOutXBars(sameXBarShapes, Math.abs(totYDist / distToDrill));

                              }

                            allowBarPan = false;
                        }
                    }

                    // Redraws once per update, after the shapes were changed in place.
                    barChart.invalidate();

                } else if (panOrientation == Constants.Action.PAN) {

                    // PAN scrolls the plot and notifies the chart that the visible region changed.
                    barChart.scrollPlot(event,recognizer);

                    barChart.plotAffected();

                    barChart.invalidate();
                }
                break;
            case END:

                if(!isBeginHandled){

                    return;
                }

                // END commits when the drag reached its threshold; otherwise it animates the bars
                // back from the current ratio to 0.
                if (panOrientation == Constants.Action.DRILL) {

                    if (selectedDataSet != null) {

                        if (totYDist < 0) {

                            // Filter-in commits up to 100 px short of the threshold: with
                            // distToFilter 500, a total of -420 gives -80, which passes. It also
                            // needs more than one visible data set.
                            if (Math.abs(totYDist) - distToFilter > -100 && barChart.getData().getVisibleDataSetCount(dataSetForBar) > 1) {

                                filterInDataSet(selectedDataSet);

                                selectedDataSet = null;

                                barChart.selectDataSet(null);

                            } else {

                                barChart.selectDataSet(null);

                                animateDataSetBack(selectedDataSet, filterInYPxValues, filterInHeightValues, Math.abs(totYDist / (distToFilter)), 0);
                            }
                        } else if (totYDist > 0) {

                            // Filter-out, unlike filter-in, requires the full threshold. It also
                            // needs more than one visible data set, so this branch does not remove
                            // the last visible one.
                            if (totYDist >= (distToFilter) && barChart.getData().getVisibleDataSetCount(dataSetForBar) > 1) {

                            // Removes the selected data set, passing 600 (300*2) as the time
                            // argument.
                            barChart.removeDataSet(selectedDataSet,300*2);

                                selectedDataSet = null;

                                barChart.selectDataSet(null);

                            } else {

                                barChart.selectDataSet(null);

                                animateDataSetBack(selectedDataSet, filterOutYPxValues, filterOutHeightValues, Math.abs(totYDist / (distToFilter)), 0);
                            }
                        }
                    } else if (sameXBarShapes != null) {

                        // Stack drill: at the full threshold it commits through drillInEntries or
                        // drillOutEntries, otherwise it restores the bars. Only the drill-in
                        // restore also grows the other bars' width back.
                        if (totYDist < 0) {

                            if (Math.abs(totYDist) >= distToDrill) {

                                // Delegates to the overridable hook; the default implementation
                                // only animates back.
                                drillInEntries(sameXBarShapes);

                            } else {

                                animateEntriesBack(sameXBarShapes, drillInYPxValues, drillInHeightValues, Math.abs(totYDist / distToDrill), 0, true);
                            }
                        } else if (totYDist > 0) {
                            // Drill Out

                            if (totYDist >= distToDrill) {

                                drillOutEntries(sameXBarShapes);

                                barChart.selectDataSet(null);

                            } else {

                                animateEntriesBack(sameXBarShapes, drillOutYPxValues, drillOutHeightValues, Math.abs(totYDist / distToDrill), 0, false);
                            }
                        }
                    }

                } else {

                    // Non-drill gestures finish the scroll with this last event.
                    barChart.scrollPlot(event,recognizer);

                    barChart.plotAffected();

                    barChart.invalidate();
                }

                // Resetting here ends the gesture, so the next BEGIN starts from zero.
                totYDist = 0;

                panOrientation = Constants.Action.NONE;

                isBeginHandled = false;

                break;

            default:
                break;
        }
    }

    /**
     * Animates every bar from the given ratio back to endTo after a rejected filter. It uses the
     * same interpolation the drag used, between the snapshot and the given target maps.
     */
    private void animateDataSetBack(DataSet selectedDataSet, HashMap<Entry, Float> yPxValues, HashMap<Entry, Float> heightValues, float startFrom, float endTo) {

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        // Clears the chart selection first, then gives each bar outside the selected data set its
        // data set colour again, looked up by entry index.
        barChart.selectDataSet(null);

        // Touch stays off for the 400 ms animation so no new gesture starts mid-restore; it is
        // re-enabled in the last update.
        barChart.setTouchEnabled(false);

        for (IShape shape : series.getShapeList()) {

            BarShape barShape = (BarShape)(shape);

            if(!(selectedDataSet.contains((Entry)barShape.getData()))) {

                DataSet currentDataSet = barChart.getData().getDataSetForEntry(dataSetForBar, (Entry) barShape.getData());

                barShape.setColor(currentDataSet.getColor(currentDataSet.getEntryIndex((Entry)barShape.getData())));
            }
        }

        final ArrayList<BarShape> barShapes = new ArrayList<>(series.getShapeList().size());

        for (IShape barShape : series.getShapeList()) {

            barShapes.add((BarShape) barShape);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startFrom, endTo);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, yPxValues, heightValues, (Float) animation.getAnimatedValue());

                // Completion is detected on the update whose animated fraction is 1, not by an end
                // listener. At that point the filter state and target maps are cleared and
                // sub-shapes are drawn again.
                if (animation.getAnimatedFraction() == 1) {

                    StackPanHandler.this.selectedDataSet = null;

                    yPxValues.clear();

                    heightValues.clear();

                    barChart.setTouchEnabled(true);

                    series.setDrawSubShapes(true);
                }
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }

    /**
     * Works like animateDataSetBack but for a stack drill. It interpolates only the given bars
     * and, when changeWid is true, regrows the other bars' thickness with the same ratio, reaching
     * origHalfWid at ratio 0.
     */
    private void animateEntriesBack(final ArrayList<BarShape> barShapes, final HashMap<Entry, Float> yPxValues, final HashMap<Entry, Float> heightValues, float startFrom, float endTo, final boolean changeWid) {

        barChart.setTouchEnabled(false);

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        ValueAnimator animator = ValueAnimator.ofFloat(startFrom, endTo);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float drillRatio = (Float) animation.getAnimatedValue();

                BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, yPxValues, heightValues, (Float) animation.getAnimatedValue());

                if(changeWid){

                    changeBarWidth(barShapes, origHalfWid * (1.0f - drillRatio));
                }

                if (animation.getAnimatedFraction() == 1) {

                    yPxValues.clear();

                    heightValues.clear();

                    barChart.setTouchEnabled(true);

                    series.setDrawSubShapes(true);
                }
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    private void animateAllNewBars() {

        barChart.setTouchEnabled(false);

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        AnimatorSet animatorSet = new AnimatorSet(); //Playing all Shapes' animation together

        ArrayList<Animator> animatorArrayList = new ArrayList<>();

        for (IShape shape : series.getShapeList()) {

            final BarShape barShape = (BarShape) shape;

            final boolean rotated = barChart.isRotated();

            float height = BarHelper.getHeight(rotated,barShape);
            float y = BarHelper.getY(rotated,barShape);

            PropertyValuesHolder heightHolder = PropertyValuesHolder.ofFloat("height",0,height);
            PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y",y + height,y);

            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(yHolder,heightHolder);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    BarHelper.setY(rotated, barShape, (float)animation.getAnimatedValue("y"));
                    BarHelper.setHeight(rotated, barShape, (float)animation.getAnimatedValue("height"));

                    barChart.invalidate();

                    if (animation.getAnimatedFraction() == 1) {

                        barChart.setTouchEnabled(true);

                        series.setDrawSubShapes(true);
                    }
                }
            });

            animatorArrayList.add(animator);
        }
        animatorSet.playTogether(animatorArrayList);

        animatorSet.setDuration(700);

        animatorSet.start();
    }

    /**
     * Commits a filter-in. Stacks that hold no bar of the selected data set fade out first; then
     * every other visible data set of chartType is disabled, leaving the selected one.
     */
    private void filterInDataSet(final DataSet selectedDataSet) {

        ArrayList<BarShape> barShapes = new ArrayList<>();

        boolean ignore;

        // A stack is faded only when none of its bars belong to the selected data set; a single
        // match skips that whole x.
        for (String xString : barChart.getData().getXUniqueStrings().values()) {

            ignore = false;

            ArrayList<BarShape> xBarShapes = BarHelper.findXBarShapes(barChart,xString,chartType);

            if(xBarShapes != null) {

                for (BarShape xBarShape : xBarShapes) {

                    if (selectedDataSet.contains((Entry) xBarShape.getData())) {

                        ignore = true;

                        break;
                    }
                }
                if(!ignore) {

                    barShapes.addAll(xBarShapes);
                }
            }
        }
        if(!barShapes.isEmpty()) {

            // Fades alpha from 255 to 0 over 400 ms. Disabling waits for onAnimationEnd so the
            // fade is visible before the layout changes.
            ValueAnimator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(barShapes, barChart, 255, 0);

            valueAnimator.setDuration(400);

            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    final List<DataSet> totalDataSets = new ArrayList<>();

                    for (DataSet dataSet : dataSetForBar) {

                        if (dataSet != selectedDataSet && dataSet.isVisible()) {

                            totalDataSets.add(dataSet);
                        }
                    }
                    barChart.selectDataSet(null);
                    BarHelper.disableDataSets(barChart, totalDataSets,600);
                }
            });
            valueAnimator.start();
        }else {

            // With nothing to fade, the data sets are disabled at once, passing 800 instead of 600
            // as the time argument.
            final List<DataSet> totalDataSets = new ArrayList<>();

            for (DataSet dataSet : dataSetForBar) {

                if (dataSet != selectedDataSet && dataSet.isVisible()) {

                    totalDataSets.add(dataSet);
                }
            }
            barChart.selectDataSet(null);
            BarHelper.disableDataSets(barChart, totalDataSets,800);
        }
    }

    /**
     * <p>Called when a drill-in gesture is completed. The default implementation only logs and
     * animates the bars back to their initial positions.</p>
     *
     * <br><p>Override this function to define custom drill-In operations.</p>
     *
     * @param sameXBarShapes the BarShapes to be drilled in.
     * */
    protected void drillInEntries(ArrayList<BarShape> sameXBarShapes) {

        // The log message names the extension point. The call below animates the handler's own
        // sameXBarShapes field, which is the list the call site in execute passes.
        Log.d("drill cancelled","extend drillInEntries method in stackPanHandler to write your own drill logic");

        animateEntriesBack(this.sameXBarShapes, drillInYPxValues, drillInHeightValues, Math.abs(totYDist / distToDrill), 0, true);
    }

    /**
     * <p>Removes all the entries of the given BarShapes, together with the entries of hidden data sets
     * sharing the same x string (x axis label).</p>
     *
     * @param sameXBarShapes the BarShapes to be drilled out.
     * */
    private void drillOutEntries(ArrayList<BarShape> sameXBarShapes) {

        // Collects the stack's entries. The x string of the first one then pulls in the matching
        // entries of hidden data sets, so those are removed as well.
        final ArrayList<Entry> entriesToBeRemoved = new ArrayList<>();

        for (BarShape barShape: sameXBarShapes) {

            entriesToBeRemoved.add((Entry)barShape.getData());
        }
        if(entriesToBeRemoved.size() > 0){

            String xString = entriesToBeRemoved.get(0).getxString();

            ArrayList<DataSet> dataSets = barChart.getData().getDataSetByType(chartType);

            for(DataSet dataSet: dataSets) {

                if(!(dataSet.isVisible())){

                    entriesToBeRemoved.addAll(dataSet.getAllEntriesForXString(xString));
                }
            }
        }

        // Passes 800 (400*2) as the time argument.
        barChart.removeEntries(entriesToBeRemoved, 400*2);
    }

    /**
     * Scans the current series for bars whose entry x equals x exactly. It returns null, not an
     * empty list, when nothing matches.
     */
    private ArrayList<BarShape> findXBarShapes(final double x) {//for entire stack

        ArrayList<BarShape> allBarShapes = null;

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        for (IShape shape : series.getShapeList()) {

            BarShape barShape = (BarShape) shape;

            if (((Entry) barShape.getData()).getX() == x) {

                if (allBarShapes == null) {

                    allBarShapes = new ArrayList<>();
                }
                allBarShapes.add(barShape);
            }
        }
        return allBarShapes;
    }

    /**
     * Sets the thickness of every bar not in barShapes to 2 × halfWidth around the bar's own
     * centre: x and width on upright charts, y and height on rotated ones.
     */
    private void changeBarWidth(ArrayList<BarShape> barShapes,float halfWidth){

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        for (IShape shape : series.getShapeList()) {

            BarShape barShape = (BarShape) shape;

            if (!(barShapes.contains(barShape))) {

                if(barChart.isRotated()){

                    float centerY = barShape.centerY();

                    barShape.setY(centerY - halfWidth);
                    barShape.setHeight(halfWidth * 2);

                    // If the new half width has the opposite sign to origHalfWid, the start edge
                    // would cross the centre. The bar then collapses to zero thickness at its
                    // centre instead of flipping.
                    if(origHalfWid < 0){
                        if(barShape.getY() < centerY){
                            barShape.setY(centerY);
                            barShape.setHeight(0);
                        }
                    }else{
                        if(barShape.getY() > centerY){
                            barShape.setY(centerY);
                            barShape.setHeight(0);
                        }
                    }
                }else {

                    float centerX = barShape.centerX();

                    barShape.setX(centerX - halfWidth);
                    barShape.setWidth(halfWidth * 2);

                    // Same sign guard as in the rotated branch.
                    if(origHalfWid < 0){
                        if(barShape.getX() < centerX){
                            barShape.setX(centerX);
                            barShape.setWidth(0);
                        }
                    }else{
                        if(barShape.getX() > centerX){
                            barShape.setX(centerX);
                            barShape.setWidth(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Targets for a drill in, keyed by Entry and filled on the first drillInXBars call of a
     * gesture.
     */
    private final HashMap<Entry, Float> drillInYPxValues = new HashMap<>();

    private final HashMap<Entry, Float> drillInHeightValues = new HashMap<>();

    /**
     * Drill-in stretches the touched stack by distToDrill. The bar at the base end grows by that
     * length, and the other bars shift by it while keeping their length.
     */
    private void drillInXBars(ArrayList<BarShape> xBarShapes, float drillRatio) {

        float extremeX;

        // Targets already exist for this gesture, so only the ratio changes.
        if(!this.drillInYPxValues.isEmpty() || !this.drillInHeightValues.isEmpty()){

            BarHelper.interpolateYHeightValues(barChart, sameXBarShapes, intialYPx, intialHeight, drillInYPxValues, drillInHeightValues, drillRatio);

            return;
        }

        if(barChart.isRotated()){

            extremeX = Float.MAX_VALUE;
        } else{

            extremeX = -Float.MAX_VALUE;
        }

        BarShape extremeBarShape = null;

        // The base-end bar is the one with the largest bottom pixel (y + height) on upright
        // charts, or the smallest x on rotated ones, read from the current shapes.
        for (BarShape barShape: xBarShapes){

            if(extremeBarShape == null){

                extremeBarShape = barShape;
            }

            float xPx;

            if(barChart.isRotated()) {

                xPx = barShape.getX();
            } else {

                xPx = barShape.getY() + barShape.getHeight();
            }
            if(!barChart.isRotated() && xPx > extremeX || barChart.isRotated() && xPx < extremeX){

                extremeX = xPx;

                extremeBarShape = barShape;
            }
        }
        if(barChart.isRotated()) {

            for (BarShape barShape: xBarShapes){

                if(barShape.getData() == extremeBarShape.getData()){

                    Entry entry = (Entry) barShape.getData();

                    // Rotated case: a positive-width base bar keeps its start and grows by
                    // distToDrill. Otherwise its start moves by distToDrill and its signed length
                    // drops by the same amount.
                    if(barShape.getWidth() > 0) {

                        this.drillInYPxValues.put(entry, intialYPx.get(entry));

                        this.drillInHeightValues.put(entry, intialHeight.get(entry) + distToDrill);
                    } else {

                        this.drillInYPxValues.put(entry, intialYPx.get(entry) + distToDrill);

                        this.drillInHeightValues.put(entry, intialHeight.get(entry) - distToDrill);
                    }
                }else {

                    Entry entry = (Entry) barShape.getData();

                    // Non-base bars keep their length and move distToDrill along the bar axis:
                    // positive on rotated charts, negative (upward) on upright ones.
                    this.drillInYPxValues.put(entry, intialYPx.get(entry) + distToDrill);

                    this.drillInHeightValues.put(entry, intialHeight.get(entry));
                }
            }
        } else {

            for (BarShape barShape: xBarShapes){

                if(barShape.getData() == extremeBarShape.getData()){

                    Entry entry = (Entry) barShape.getData();

                    // Upright case: a positive-height bar keeps its bottom and extends upward,
                    // with y - d and height + d. With d 600, y 300 and height 100 become y -300
                    // and height 700. A negative-height bar keeps y and extends further negative.
                    if(barShape.getHeight() < 0) {

                        this.drillInYPxValues.put(entry, intialYPx.get(entry));

                        this.drillInHeightValues.put(entry, intialHeight.get(entry) - distToDrill);
                    } else {

                        this.drillInYPxValues.put(entry, intialYPx.get(entry) - distToDrill);

                        this.drillInHeightValues.put(entry, intialHeight.get(entry) + distToDrill);
                    }
                }else {

                    Entry entry = (Entry) barShape.getData();

                    this.drillInYPxValues.put(entry, intialYPx.get(entry) - distToDrill);

                    this.drillInHeightValues.put(entry, intialHeight.get(entry));
                }
            }
        }

        // Applies this event's ratio to the stack held in sameXBarShapes.
        BarHelper.interpolateYHeightValues(barChart, sameXBarShapes, intialYPx, intialHeight, drillInYPxValues, drillInHeightValues,drillRatio);

    }

    /**
     * Targets for a drill out, built once per gesture.
     */
    private final HashMap<Entry, Float> drillOutYPxValues = new HashMap<>();

    private final HashMap<Entry, Float> drillOutHeightValues = new HashMap<>();

    /**
     * Drill-out collapses the whole stack onto one edge: every bar gets zero length at extremeX.
     */
    private void drillOutXBars(ArrayList<BarShape> xBarShapes, float drillRatio) {

        float extremeX;

        if(barChart.isRotated()){

            extremeX = Float.MAX_VALUE;
        }else {

            extremeX = -Float.MAX_VALUE;
        }
        if(!this.drillOutYPxValues.isEmpty() || !this.drillOutHeightValues.isEmpty()) {

            BarHelper.interpolateYHeightValues(barChart, xBarShapes, intialYPx, intialHeight, drillOutYPxValues, drillOutHeightValues, drillRatio);

            return;
        }

        // extremeX comes from the snapshot: the largest y + height on upright charts, the smallest
        // start on rotated ones. For example, bars spanning 100 to 400 px all move to 400 with
        // height 0.
        for (BarShape barShape: xBarShapes){

            float originalPx;

            if(barChart.isRotated()) {

               originalPx = intialYPx.get(barShape.getData());

            } else {

                originalPx = intialYPx.get(barShape.getData()) + intialHeight.get(barShape.getData());
            }

            if(!barChart.isRotated() && originalPx > extremeX || barChart.isRotated() && originalPx < extremeX){

                extremeX = originalPx;
            }
        }
        for (BarShape barShape: xBarShapes){

            Entry entry = (Entry) barShape.getData();

            this.drillOutYPxValues.put(entry, extremeX);

            this.drillOutHeightValues.put(entry, 0f);
        }

        BarHelper.interpolateYHeightValues(barChart, xBarShapes, intialYPx, intialHeight, drillOutYPxValues, drillOutHeightValues, drillRatio);
    }

    /**
     * Targets for a filter in, covering each stack that holds a bar of the selected data set.
     */
    private final HashMap<Entry, Float> filterInYPxValues = new HashMap<>();

    private final HashMap<Entry, Float> filterInHeightValues = new HashMap<>();

    /**
     * In a filter-in, the selected data set's bar takes over its stack's whole span, while the
     * other bars in that stack shrink to zero at the nearer end.
     */
    private void filterInDataSetBars(final DataSet selectedDataSet, float filterRatio) {

        // Later calls within the gesture reuse the targets and only rebuild the full bar list for
        // the new ratio.
        if(!this.filterInYPxValues.isEmpty() || !this.filterInHeightValues.isEmpty()){
            PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

            final ArrayList<BarShape> barShapes = new ArrayList<>(series.getShapeList().size());

            for (IShape barShape : series.getShapeList()) {

                barShapes.add((BarShape) barShape);
            }
            BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, filterInYPxValues, filterInHeightValues, filterRatio);

            return;
        }
        Collection<String> uniqueXStrings = barChart.getData().getXUniqueStrings().values();

        for (String xString: uniqueXStrings){

            ArrayList<BarShape> xBarShapes = BarHelper.findXBarShapes(barChart,xString,chartType);

            if(xBarShapes == null){

                continue;
            }
            BarShape selectedDataSetEntryBarShape = null;

            // Span of the stack taken from the snapshot, whatever the bar direction; see
            // getMinYPxOrMaxYPxForBarShapes.
            float minPx = getMinYPxOrMaxYPxForBarShapes(xBarShapes,true);

            float maxPx = getMinYPxOrMaxYPxForBarShapes(xBarShapes,false);

            for (BarShape barShape: xBarShapes){

                if (selectedDataSet.contains((Entry) barShape.getData())) {

                    selectedDataSetEntryBarShape = barShape;

                    break;
                }
            }
            // Stacks without a bar of the selected data set get no targets here.
            if(selectedDataSetEntryBarShape != null) {

                for (BarShape barShape: xBarShapes){

                    Entry entry = (Entry)barShape.getData();

                    if(entry == selectedDataSetEntryBarShape.getData()){

                        // Example: in a stack from 100 to 400 px with the selected bar at 250–300,
                        // that bar gets y 100 and height 300. A negative bar gets y 400 and height
                        // -300, so its direction is kept.
                        if(intialHeight.get(entry) < 0){

                            filterInYPxValues.put(entry, maxPx);

                            filterInHeightValues.put(entry, minPx - maxPx);

                        }else {

                            filterInYPxValues.put(entry, minPx);

                            filterInHeightValues.put(entry, maxPx - minPx);
                        }
                    }else {

                        // Bars with a smaller start than the selected one collapse at minPx; the
                        // rest collapse at maxPx.
                        if (BarHelper.getY(barChart.isRotated(),barShape) < BarHelper.getY(barChart.isRotated(),selectedDataSetEntryBarShape)) {

                            filterInYPxValues.put(entry, minPx);

                            filterInHeightValues.put(entry, 0f);

                        } else {

                            filterInYPxValues.put(entry, maxPx);

                            filterInHeightValues.put(entry, 0f);
                        }
                    }
                }
            }
        }

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        final ArrayList<BarShape> barShapes = new ArrayList<>(series.getShapeList().size());

        for (IShape shape : series.getShapeList()) {

            barShapes.add((BarShape) shape);
        }
        BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, filterInYPxValues, filterInHeightValues, filterRatio);
    }

    /**
     * Targets for a filter out.
     */
    private final HashMap<Entry, Float> filterOutYPxValues = new HashMap<>();

    private final HashMap<Entry, Float> filterOutHeightValues = new HashMap<>();

    /**
     * Filter-out restacks every other bar as if the selected data set's values were absent, and
     * collapses the selected bars to zero length.
     */
    private void filterOutDataSetBars(final DataSet selectedDataSet, final float filterRatio) {

        if(!this.filterOutYPxValues.isEmpty() || !this.filterOutHeightValues.isEmpty()){

            PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

            ArrayList<BarShape>barShapes = new ArrayList<>(series.getShapeList().size());

            for (IShape barShape : series.getShapeList()) {

                barShapes.add((BarShape) barShape);
            }

            BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, filterOutYPxValues, filterOutHeightValues, filterRatio);

            return;
        }

        boolean isInverted;

        // Both operands test the same axis inversion, once per rotation, so isInverted equals
        // isInverted() of the selected data set's y axis.
        if(barChart.getYAxis(selectedDataSet.getAxisIndex()).isInverted() && barChart.isRotated() == false
                || barChart.getYAxis(selectedDataSet.getAxisIndex()).isInverted() && barChart.isRotated()){

            isInverted = true;

        }else {

            isInverted = false;
        }
        Collection<String> uniqueXStrings = barChart.getData().getXUniqueStrings().values();

        ArrayList<Entry> remainingDataSetEntries = new ArrayList<>();

        for (String xString : uniqueXStrings) {

            ArrayList<BarShape> xBarShapes = BarHelper.findXBarShapes(barChart, xString,chartType);

            if (xBarShapes == null) {

                continue;
            }

            final RectF totalPlotRect = new RectF();

            remainingDataSetEntries.clear();

            // Running sums, in data units, of the non-selected positive and negative values met so
            // far in this stack. Both start at 0, the baseline.
            double prevBarShapePosValue = 0;

            double prevBarShapeNegValue = 0;

            for (BarShape barShape : xBarShapes) {

                Entry entry = (Entry) barShape.getData();

                if (selectedDataSet.contains(entry)) {

                    remainingDataSetEntries.add(entry);

                } else {

                    // Each moved bar keeps its snapshot length; only its start is recomputed. On a
                    // normal axis, a positive bar starts at the pixel of prevBarShapePosValue plus
                    // its value. If bars of 10, 5 (selected) and 20 come in that order, the 20 bar
                    // starts at the pixel of 30 rather than 35. Zero values get no target.
                    if (entry.getY() > 0) {

                        if(isInverted) {

                            float y = barChart.getYTransformer(selectedDataSet.getAxisIndex()).getPixelForValue(prevBarShapePosValue);

                            filterOutYPxValues.put(entry, y);

                            filterOutHeightValues.put(entry, intialHeight.get(entry));
                        }else {

                            float y = barChart.getYTransformer(selectedDataSet.getAxisIndex()).getPixelForValue(prevBarShapePosValue + entry.getY());

                            filterOutYPxValues.put(entry, y);

                            filterOutHeightValues.put(entry, intialHeight.get(entry));
                        }
                        prevBarShapePosValue += entry.getY();

                    } else if (entry.getY() < 0) {

                        // Inverted axes swap which end is the start: positive bars use the sum
                        // before adding, negative bars the sum after adding.
                        if(isInverted) {

                            float y = barChart.getYTransformer(selectedDataSet.getAxisIndex()).getPixelForValue(prevBarShapeNegValue + entry.getY());

                            filterOutYPxValues.put(entry, y);

                            filterOutHeightValues.put(entry, intialHeight.get(entry));
                        }else {

                            float y = barChart.getYTransformer(selectedDataSet.getAxisIndex()).getPixelForValue(prevBarShapeNegValue);

                            filterOutYPxValues.put(entry, y);

                            filterOutHeightValues.put(entry, intialHeight.get(entry));
                        }
                        prevBarShapeNegValue += entry.getY();
                    }
                }
            }


            // Pixel bounds of the selected data set's bars at this x, taken from the snapshot.
            // maxPx is the largest y + height among positive bars (negative bars on inverted
            // axes); minPx is the smallest y among the rest.
            float maxPx = -Float.MAX_VALUE;
            float minPx = Float.MAX_VALUE;

            for (Entry curentDataSetEntry : remainingDataSetEntries) {

                float curMinBarPx = 0;

                float curMaxBarPx = 0;

                if(isInverted){

                    if(curentDataSetEntry.getY() < 0){

                        curMaxBarPx = intialYPx.get(curentDataSetEntry) + intialHeight.get(curentDataSetEntry);

                        if(curMaxBarPx > maxPx){

                            maxPx = curMaxBarPx;
                        }
                    }else {

                        curMinBarPx = intialYPx.get(curentDataSetEntry);

                        if(curMinBarPx <  minPx){

                            minPx = curMinBarPx;
                        }
                    }
                }else{

                    if(curentDataSetEntry.getY() > 0){

                        curMaxBarPx = intialYPx.get(curentDataSetEntry) + intialHeight.get(curentDataSetEntry);

                        if(curMaxBarPx > maxPx){

                            maxPx = curMaxBarPx;
                        }
                    }else {

                        curMinBarPx = intialYPx.get(curentDataSetEntry);

                        if(curMinBarPx <  minPx){

                            minPx = curMinBarPx;
                        }
                    }
                }
            }
            // Each selected bar collapses to zero length at maxPx or minPx according to its sign,
            // using the same choice as above.
            for (Entry nonSelectedDataSetEntry : remainingDataSetEntries) {

                if(isInverted){

                    if(nonSelectedDataSetEntry.getY() < 0){

                        filterOutYPxValues.put(nonSelectedDataSetEntry, maxPx);
                    }else {

                        filterOutYPxValues.put(nonSelectedDataSetEntry, minPx);
                    }
                } else {

                    if(nonSelectedDataSetEntry.getY() > 0){

                        filterOutYPxValues.put(nonSelectedDataSetEntry, maxPx);
                    }else {

                        filterOutYPxValues.put(nonSelectedDataSetEntry,minPx);
                    }
                }

                filterOutHeightValues.put(nonSelectedDataSetEntry, 0f);
            }
        }

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        ArrayList<BarShape>barShapes = new ArrayList<>(series.getShapeList().size());

        for (IShape barShape : series.getShapeList()) {

            barShapes.add((BarShape) barShape);
        }

        BarHelper.interpolateYHeightValues(barChart, barShapes, intialYPx, intialHeight, filterOutYPxValues, filterOutHeightValues, filterRatio);
    }

    /**
     * Returns the outermost pixel of the bars in the snapshot. With getMin it is the smallest
     * start, with negative heights normalised first (y 200, height -50 counts as 150). Otherwise
     * it is the largest end: y + height for positive heights, y for negative ones. An empty list
     * returns Float.MAX_VALUE or -Float.MAX_VALUE.
     */
    private float getMinYPxOrMaxYPxForBarShapes(ArrayList<BarShape> barShapes,boolean getMin){

        float extremeY;

        if(getMin){

            extremeY = Float.MAX_VALUE;
        } else {

            extremeY = -Float.MAX_VALUE;
        }
        for (BarShape barShape: barShapes){

            Entry curentDataSetEntry = (Entry) barShape.getData();

            float yPx = intialYPx.get(curentDataSetEntry);

            float height = intialHeight.get(curentDataSetEntry);

            if(getMin){

                if(height < 0){

                    yPx = yPx + height;
                }
                if(yPx < extremeY){

                    extremeY = yPx;
                }
            }else {

                if(height < 0){

                }else{

                    yPx = yPx + height;
                }
                if(yPx > extremeY){

                    extremeY = yPx;
                }
            }
        }return extremeY;
    }

    /**
     * Captures each bar's position and length along the value axis before any drill or filter
     * moves them, so every interpolation starts from the same layout. The maps are keyed by Entry,
     * so bars sharing an Entry keep one value.
     */
    private void prepareInitialValues(){

        this.intialYPx.clear();

        this.intialHeight.clear();

        PlotSeries series = getPlotSeries(barChart.getPlotObjects().get(chartType), chartType);

        for (IShape shape : series.getShapeList()){

            BarShape barShape = (BarShape) shape;

            Entry entry = (Entry) barShape.getData();

            this.intialYPx.put(entry, BarHelper.getY(barChart.isRotated(),barShape));

            this.intialHeight.put(entry, BarHelper.getHeight(barChart.isRotated(), barShape));
        }
    }

    /**
     * Upright charts drill when vertical travel is at least horizontal travel and pan otherwise;
     * rotated charts swap the roles. Ties go to DRILL on upright charts and PAN on rotated ones,
     * so a first UPDATE without movement on an upright chart starts a drill.
     */
    private Constants.Action getRequiredActionType(float direction1,float direction2) {

        if(barChart.isRotated()){

            return (direction1 > direction2) ? Constants.Action.DRILL : Constants.Action.PAN;
        }
        return (direction1 > direction2) ? Constants.Action.PAN : Constants.Action.DRILL;

    }

    /**
     * Half of the bar's thickness across the value axis; it keeps its sign when the width is
     * negative.
     */
    private float getOrigBarWidthHalf(BarShape selectedShape) {

        return BarHelper.getWidth(barChart.isRotated(), selectedShape)/2;
    }

    /**
     * Returns the chart's series only when the plot object, its series and its shape list all
     * exist; otherwise it returns a fresh empty PlotSeries, so callers can loop without null
     * checks. A non-null plot object of a different class from the one chartType expects causes a
     * ClassCastException.
     */
    protected static PlotSeries getPlotSeries(IPlotObject plotObject, ZChart.ChartType chartType) {

        PlotSeries series;

        switch (chartType) {
            case BAR:

                BarPlotObject barPlotObject = (BarPlotObject) plotObject;

                if(barPlotObject != null && barPlotObject.getBarSeries() != null && barPlotObject.getBarSeries().getShapeList() != null) {

                    series = barPlotObject.getBarSeries();

                }else {

                    series = new PlotSeries();
                }

                break;
            case MARIMEKKO:

                MariMekkoPlotObject mariMekkoPlotObject = (MariMekkoPlotObject)plotObject;

                if(mariMekkoPlotObject != null && mariMekkoPlotObject.getMariMekkoSeries() != null && mariMekkoPlotObject.getMariMekkoSeries().getShapeList() != null){

                    series =  mariMekkoPlotObject.getMariMekkoSeries();
                }else {

                    series = new PlotSeries();
                }

                break;
            default:

                series = new PlotSeries();
        }
        return series;
    }
}
