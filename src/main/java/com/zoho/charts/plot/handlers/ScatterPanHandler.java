package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.charts.ZChart.ChartType;
import com.zoho.charts.plot.helper.ScatterBubbleHelper;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pan handler for scatter and bubble charts: a vertical drag on a marker (horizontal on a rotated
 * chart) moves the selected markers along the value axis and, on release, either removes them
 * (filter) or animates them back (drill); other drags fall through to SimplePanHandler.
 */
public class ScatterPanHandler extends SimplePanHandler
{
    float sizeOfHighlight = Utils.convertDpToPixel(2f);
    ZChart chartBase;
    private MarkerShape selectedShape;
    private float startX, startY, xDist, yDist;
    private float distMoved = 0f;
    private final HashMap<Entry, Float> intialScatterValue = new HashMap<>();
    ArrayList<MarkerShape> selectedShapes = new ArrayList<>();
    ArrayList<Entry> selectedEntries = new ArrayList<>();
    private PanType panType = PanType.NONE;
    private OperationType operationType = OperationType.NONE;
    private ScrollEventRecognizer scrollEventRecognizer;
    private ChartType type;
    private PlotSeries series;

    private boolean isBeginHandled = false;

    @Override
    public void execute(MotionEvent motion, IShape shape, ZChart chart, EventRecognizer gestureRecognizer) {
        scrollEventRecognizer = (ScrollEventRecognizer) gestureRecognizer;

        // A gesture that starts off any shape is handed to the base pan for its whole life; once
        // BEGIN has run here, later events keep coming here even when the finger leaves every
        // shape.
        if (shape == null && !isBeginHandled) {
            super.execute(motion, shape, chart, gestureRecognizer);
            return;
        }

        switch (scrollEventRecognizer.state) {
            case BEGIN:
                isBeginHandled = true;

                panType = PanType.NONE;
                operationType = OperationType.NONE;
                selectedEntries.clear();
                selectedShapes.clear();
                // Rebinds to whichever chart sent this gesture, so one handler can serve a chart
                // that is swapped.
                if(chartBase == null || chartBase != chart){
                    chartBase = chart;
                }

                if (shape instanceof MarkerShape) {
                    selectedShape = (MarkerShape) shape;
                }
                // Any chart without SCATTER plot options is treated as BUBBLE.
                type = chart.getPlotOptions().containsKey(ChartType.SCATTER)?ChartType.SCATTER:ChartType.BUBBLE;
                //check entry is selected are not
                if (chartBase.getLastSelectedEntries() != null) {

                    // An existing selection decides the operation up front; entry 0 gives the
                    // shape that was touched.
                    selectedEntries.addAll(chartBase.getLastSelectedEntries());
                    // set operation type
                    operationType = getOperationType(chartBase, selectedEntries);
                    // get selected shape
                    selectedShape = (MarkerShape) chartBase.getShapeForObject(selectedEntries.get(0));
                }

                startX = motion.getX();
                startY = motion.getY();
                intialScatterValue.clear();

                break;
            case UPDATE:
                if (!isBeginHandled) {
                    super.execute(motion, shape, chart, gestureRecognizer);
                    break;
                }

                // The value-axis step: vertical, or on a rotated chart horizontal with its sign
                // flipped, so positive is always toward the baseline (filter) as downward is.
                float valueDist = chartBase.isRotated() ? -scrollEventRecognizer.distanceX : scrollEventRecognizer.distanceY;
                // Direction is fixed once, on the first UPDATE, and kept until END.
                if (panType == PanType.NONE) {
                    xDist = Math.abs(startX - motion.getX());
                    yDist = Math.abs(startY - motion.getY());
                    panType = getPanType(xDist, yDist);
                    if (panType == PanType.Y_AXIS) {
                        // With no prior selection, an upward drag (negative valueDist) takes only
                        // the touched entry, and any other drag takes every visible entry sharing
                        // its x value.
                        if(selectedEntries.size()==0){
                            if (shape != null) selectedShape = (MarkerShape) shape;
                            Entry entry = (Entry) selectedShape.getData();
                            if(valueDist<0){
                                selectedEntries.add(entry);
                            }
                            else{
                                selectedEntries = getEntriesForSelectedXValue(chartBase, (Entry) selectedShape.getData(), motion, type);
                            }
                            operationType = getOperationType(chartBase, selectedEntries);
                        }else {
                            // With a prior selection, all shapes of the series are recoloured to
                            // undo the selection look before the drag.
                            series = ScatterBubbleHelper.getPlotSeriesForType(chart.getPlotObjects(),type);
                            if(series != null) {
                                ScatterBubbleHelper.colorAllShapes(chartBase, series);
                            }
                        }
                        for (Entry e : selectedEntries) {
                            selectedShapes.add((MarkerShape) chartBase.getShapeForObject(e));
                        }
                        // Start value-axis positions are stored before any move so drill or an
                        // under-threshold filter can animate back to them.
                        prepareInitialValues(selectedShapes);
                        // Selection and highlights are cleared so the shapes being dragged are
                        // drawn without highlight.
                        chart.selectEntry(null);
                        chart.highlightShapes.clear();
                    }
                }
                if (panType == PanType.X_AXIS) {
                    if (chart.getLastSelectedEntries() != null && shape != null) {
                        chart.highlightShapes.clear();
                        chartBase.selectEntry(null);
                        series = ScatterBubbleHelper.getPlotSeriesForType(chart.getPlotObjects(),type);
                        if(series != null) {
                            ScatterBubbleHelper.colorAllShapes(chartBase, series);
                        }
                    }
                    // When something is selected, or the chart is not zoomed (scale 1 on both
                    // axes), there is nothing to pan, so only a redraw is done.
                    if (chart.getLastSelectedEntries() != null || (chart.getViewPortHandler().getScaleX() == 1 && chart.getViewPortHandler().getScaleY() == 1)) {
                        chartBase.invalidate();
                    }else{
                        super.execute(motion, shape, chart, gestureRecognizer);
                    }


                }
                if (panType == PanType.Y_AXIS) {

                    distMoved += valueDist;

                    // A move is applied only in a direction the operation allows: up (negative
                    // total; right on a rotated chart) for DRILL or BOTH, down (positive total;
                    // left) for FILTER or BOTH.
                    if(((operationType == OperationType.BOTH ||operationType == OperationType.DRILL) && distMoved < 0 )||((operationType == OperationType.BOTH || operationType == OperationType.FILTER) && distMoved > 0 ))
                        moveShapes(selectedShapes, valueDist);
                    else {
                        // In a disallowed direction the offset built before this event is undone,
                        // putting shapes back at their start, and the total resets. For example, a
                        // total of -12 after a valueDist of +5 gives -17, so shapes move +17 and
                        // the total becomes 0.
                        double distMovedYAbs = distMoved - valueDist;
                        if (distMovedYAbs != 0)
                            moveShapes(selectedShapes, (float) -distMovedYAbs);
                        distMoved = 0;
                    }
                    chartBase.invalidate();

                }
                break;
            case END:
                if (!isBeginHandled) {
                    super.execute(motion, shape, chart, gestureRecognizer);
                    break;
                }
                // Release decides by the sign of the total: downward filters, anything else
                // (including zero) drills back.
                if (panType == PanType.Y_AXIS && selectedEntries.size() != 0 && selectedShapes.size() != 0) {
                    if (distMoved > 0)
                        filterShapes();
                    else
                        drillShapes();
                } else
                    super.execute(motion, shape, chart, gestureRecognizer);
                // Cleared here because distMoved carries over between gestures and BEGIN does not
                // reset it.
                distMoved = 0;
                selectedShape = null;
                isBeginHandled = false;
                break;
        }
    }

    /**
     * On a rotated chart the axes swap, so a mostly horizontal drag counts as the value-axis
     * (Y_AXIS) pan.
     */
    private PanType getPanType(float xDist, float yDist) {
        if (chartBase.isRotated()){
            return xDist > yDist ? ScatterPanHandler.PanType.Y_AXIS : ScatterPanHandler.PanType.X_AXIS;
        }else{
            return xDist > yDist ? ScatterPanHandler.PanType.X_AXIS : ScatterPanHandler.PanType.Y_AXIS;
        }
    }

    /**
     * Several entries always filter. A single entry may go both ways when only one data set is
     * visible or it alone sits at its x; otherwise it can only drill.
     */
    private OperationType getOperationType(ZChart chartBase, List<Entry> entries) {
        if (entries.size() > 1)
            return OperationType.FILTER;
        else if (chartBase.getData().getVisibleDataSetCount() == 1 || chartBase.getEntriesForX(entries.get(0).getX()).size() == 1)
            return OperationType.BOTH;
        else
            return OperationType.DRILL;
    }

    /**
     * prepares intial scatter value so that we can revert it back when touch up happens
     */
    private void prepareInitialValues(List<MarkerShape> selectedShapes) {
        intialScatterValue.clear();
        for (MarkerShape shape : selectedShapes) {
            Entry entry = (Entry) shape.getData();
            // Keyed by entry, so filterShapes and drillShapes look up each shape's start position
            // through shape.getData().
            intialScatterValue.put(entry, chartBase.isRotated() ? shape.getX() : shape.getY());
        }
    }

    /**
     * checks for entries in same xValue
     */
    private ArrayList<Entry> getEntriesForSelectedXValue(ZChart base, Entry selectedEntry, MotionEvent motion, ChartType type) {
        ArrayList<Entry> selectedEntries = new ArrayList<>();
        for (DataSet set : base.getData().getDataSetByType(type)) {
            if (set.isVisible()) {
                // Hidden data sets are skipped so entries that cannot be seen are not dragged.
                selectedEntries.addAll(set.getVisibleEntriesForXValue(selectedEntry.getX()));
            }
        }
        return selectedEntries;
    }

    /**
     * moves shape along the value axis (x on a rotated chart, where the sign is flipped back)
     *
     * @param shapes shapes list
     * @param yValue value-axis amount added to each shape
     */
    private void moveShapes(List<MarkerShape> shapes, float yValue) {
        for (MarkerShape shape : shapes) {
            if (chartBase.isRotated()) shape.setX(shape.getX() - yValue);
            else shape.setY(shape.getY() + yValue);
        }
    }

    /**
     * Filter shapes when pan happens at or beyond 30% of the content height (width on a rotated chart)
     */
    protected void filterShapes() {
        // check for total distance we covered
        if (distMoved >= ((chartBase.isRotated() ? chartBase.getContentRect().width() : chartBase.getContentRect().height()) * 0.3f)) {
            //disable touch while we animating.
            chartBase.setTouchEnabled(false);
            //create set animation to handle all animation at same time.
            AnimatorSet animatorSet = new AnimatorSet();
            // Each shape is pushed down by the content bottom (left by the content right on a
            // rotated chart), which moves it past the plot area.
            for (MarkerShape shape : selectedShapes) {
                // prepare value animator for shapes
                ObjectAnimator animator = chartBase.isRotated() ? ObjectAnimator.ofFloat(shape, "x", shape.getX(), (shape.getX() - chartBase.getContentRect().right)) : ObjectAnimator.ofFloat(shape, "y", shape.getY(), (shape.getY() + chartBase.getContentRect().bottom));
                // add those animator to interactable one
                animatorSet.play(animator);
            }
            //kept animation time as constant over here.
            animatorSet.setDuration(500);
            ((ValueAnimator) animatorSet.getChildAnimations().get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // invalidation for every animation step. Will in turn lead to onDraw again.
                    chartBase.invalidate();

                }
            });
            // add close animation lister to executed code once its done.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    //enable touch once animation is done.
                    chartBase.setTouchEnabled(true);
                    // Removal waits for the fall-off animation, and touch is enabled again first.
                    if (selectedEntries.size() > 1) chartBase.removeEntries(selectedEntries, 1000);
                    else
                        chartBase.removeEntry(selectedEntries.get(0), 1000);
                }
            });
            // start animating the y value
            animatorSet.start();
        } else {
            //if target distance didn't reached set it  back to previous stage.
            //create animation instance
            AnimatorSet animatorSet = new AnimatorSet();
            for (MarkerShape shape : selectedShapes) {
                // prepare intial value for animation
                ObjectAnimator animator = chartBase.isRotated() ? ObjectAnimator.ofFloat(shape, "x", shape.getX(), intialScatterValue.get(shape.getData())) : ObjectAnimator.ofFloat(shape, "y", shape.getY(), intialScatterValue.get(shape.getData()));
                animatorSet.play(animator);
            }
            //set constant animation duration.
            animatorSet.setDuration(500);
            //after every frame refresh the value. invalidate until animation ends
            ((ValueAnimator) animatorSet.getChildAnimations().get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    chartBase.invalidate();
                    // Touch is enabled again on the last frame; when the drag stays under 30% of
                    // the content height, this branch runs instead of removal.
                    if (animation.getAnimatedFraction() == 1) {
                        // set touch gesture to true completion of all animations
                        chartBase.setTouchEnabled(true);
                    }

                }
            });
            // play animation
            animatorSet.start();
        }
    }



    /**
     * animates the selected shapes back to their initial positions
     */
    protected void drillShapes() {
        //create new animation instance
        AnimatorSet animatorSet = new AnimatorSet();
        for (MarkerShape shape : selectedShapes) {
            //prepare initial value for animation
            ObjectAnimator animator = chartBase.isRotated() ? ObjectAnimator.ofFloat(shape, "x", shape.getX(), intialScatterValue.get(shape.getData())) : ObjectAnimator.ofFloat(shape, "y", shape.getY(), intialScatterValue.get(shape.getData()));
            animatorSet.play(animator);
        }
        //add animation time
        animatorSet.setDuration(500);
        //after every animation step  invalidate() untill animation is done
        ((ValueAnimator) animatorSet.getChildAnimations().get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                chartBase.invalidate();
                if (animation.getAnimatedFraction() == 1) {
                    //enable touch down when whole chart  animation is done
                    chartBase.setTouchEnabled(true);
                }
            }
        });
        //begin animation
        animatorSet.start();
    }

    private enum PanType {
        Y_AXIS, X_AXIS, NONE
    }

    private enum OperationType {
        DRILL, FILTER, BOTH, NONE
    }

}
