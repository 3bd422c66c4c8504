/*
 * Turns a vertical drag on a bubble-pie chart into a drag of whole groups of arcs, and hands taps
 * off any shape, and horizontal pans on a zoomed chart with no selection, to the simple pan
 * handler. BEGIN records the touch point and the chart's current selection. The first UPDATE fixes
 * the pan axis from the larger displacement and, for a vertical pan, snapshots the arcs to move
 * and their starting center y. Later UPDATEs shift those arcs by the scroll distance, which is
 * summed in distMoved. END either animates them off the bottom and removes their entries, or
 * animates them back.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.animation.MyPieCenterEvaluator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.BubblePiePlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BubblePiePanEventHandler extends SimplePanHandler {

    /**
     * Sum of this gesture's vertical scroll steps; positive means the arcs moved down (screen y
     * grows). filterShapes reads it, so it is reset only after END has used it.
     */
    private float distMoved = 0;
    /**
     * Touch point at BEGIN, used only to choose the pan axis on the first UPDATE.
     */
    private float startX, startY;

    /**
     * Center y of each dragged arc when the vertical pan started, keyed by its entry; filterShapes
     * and drillShapes animate back to these values.
     */
    private final HashMap<Entry,Float> initialScatterValue=new HashMap<>();

    private enum PanType {
        Y_AXIS,
        X_AXIS,
        NONE
    }
    private enum OperationType {
        DRILL,
        FILTER,
        BOTH,
        NONE
    }

    private PanType panOrientation = PanType.NONE;
    private OperationType operationType = OperationType.NONE;
    /**
     * True from a BEGIN handled here until its END; while false, UPDATE and END go to the
     * superclass.
     */
    private boolean isBeginHandled = false;
    private IShape beginShape;
    ZChart chartBase;
    /**
     * Arcs being dragged and their entries; cleared at BEGIN and filled once, on the first
     * vertical UPDATE.
     */
    ArrayList<ArcShape> selectedShapes = new ArrayList<>();
    ArrayList<Entry> selectedEntries = new ArrayList<>();

    @Override
    public void execute(MotionEvent motionEvent, IShape shape, ZChart plot, EventRecognizer eventRecognizer) {

        ScrollEventRecognizer scroll = (ScrollEventRecognizer) eventRecognizer;
        // A gesture that starts off any shape is a plain pan, unless this handler already owns the
        // gesture.
        if(shape == null && !isBeginHandled){
            super.execute(motionEvent, shape, plot, eventRecognizer);
            return;
        }

        switch (scroll.state) {

            case BEGIN:
                isBeginHandled=true;
                beginShape = shape;
                panOrientation=PanType.NONE;
                operationType = OperationType.NONE;
                selectedEntries.clear();
                selectedShapes.clear();
                // Later callbacks and animations use chartBase, so it must point at the chart of
                // the current gesture.
                if(chartBase == null || chartBase != plot) {
                    chartBase = plot;
                }

                // An existing selection becomes the set to drag, so a vertical pan moves the
                // selected arcs rather than the touched group.
                if(chartBase.getLastSelectedEntries() != null) {
                    selectedEntries.addAll(chartBase.getLastSelectedEntries());
                    operationType = getOperationType(chartBase, selectedEntries);
                }

                startX = motionEvent.getX();
                startY=motionEvent.getY();
                initialScatterValue.clear();

                break;

            case UPDATE:
                if(!isBeginHandled) {
                    super.execute(motionEvent, shape, plot, eventRecognizer);
                    break;
                }

                // The axis is chosen on the first UPDATE and kept for the rest of the gesture.
                if(panOrientation == PanType.NONE) {
                    panOrientation = getPanType(Math.abs(startX - motionEvent.getX()), Math.abs(startY - motionEvent.getY()));

                    if(panOrientation == PanType.Y_AXIS) {
                        // With nothing selected, drag every visible bubble-pie entry sharing the
                        // touched entry's x value; beginShape stands in when the finger is no
                        // longer over a shape.
                        if(selectedEntries.size() == 0) {
                            Entry entry = (Entry) ((ArcShape) (shape != null ? shape : beginShape)).getData();
                            if(scroll.distanceY<0) {
                                selectedEntries = getEntriesForSelectedXValue(chartBase, entry);
                            }
                            else selectedEntries = getEntriesForSelectedXValue(chartBase,entry);
                            operationType = getOperationType(chartBase, selectedEntries);

                        }
                        else {
                            // With a prior selection, every arc gets its chart color back before
                            // the drag.
                            BubblePiePlotObject bubblePiePlotObject = (BubblePiePlotObject) plot.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
                            PlotSeries bubblePieSeries = bubblePiePlotObject != null ? bubblePiePlotObject.getBubblePieSeries() : null;
                            if(bubblePieSeries != null) {
                                colorAllShapes(chartBase, bubblePieSeries);
                            }
                        }

                        for (Entry e : selectedEntries) {
                            selectedShapes.add((ArcShape) chartBase.getShapeForObject(e));
                        }

                        // Starting positions must be recorded before any move, since the END
                        // animations return to them.
                        prepareInitialValues(selectedShapes);
                        // Selection and highlights are cleared only after the arcs to drag have
                        // been collected from them.
                        plot.selectEntry(null);
                        plot.highlightShapes.clear();
                    }
                    else {
                        // A horizontal pan also restores every arc's chart color.
                        BubblePiePlotObject bubblePiePlotObject = (BubblePiePlotObject) plot.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
                        PlotSeries bubblePieSeries = bubblePiePlotObject != null ? bubblePiePlotObject.getBubblePieSeries() : null;
                        if(bubblePieSeries != null) {
                            colorAllShapes(chartBase, bubblePieSeries);
                        }
                    }
                }

                if(panOrientation == PanType.X_AXIS) {

                    // A horizontal pan over a shape drops the current selection and highlight.
                    if(plot.getLastSelectedEntries() != null && shape != null) {
                        plot.highlightShapes.clear();
                        chartBase.selectEntry(null);
                    }

                    // Without a selection and with the viewport zoomed on either axis, the pan
                    // scrolls the chart; otherwise it only redraws.
                    if(plot.getLastSelectedEntries() == null && (plot.getViewPortHandler().getScaleX() != 1 || plot.getViewPortHandler().getScaleY() != 1)){
                        super.execute(motionEvent, shape, plot, eventRecognizer);
                    }
                    else {
                        chartBase.invalidate();
                    }
                    return;
                }

                distMoved+=scroll.distanceY;

                // Follow the finger only in the allowed direction; otherwise undo the accumulated offset
                if((operationType == OperationType.BOTH || operationType == OperationType.DRILL) && distMoved<0) {
                    moveShapes(selectedShapes,scroll.distanceY);
                }
                else if((operationType == OperationType.BOTH || operationType == OperationType.FILTER) && distMoved>0) {
                    moveShapes(selectedShapes,scroll.distanceY);
                }
                else {

                    // distMoved minus this step is the offset built up before it; moving by its
                    // negative puts the arcs back where the drag started. Steps of -30 then +30
                    // leave distMoved at 0 and diff at -30, so the arcs move down 30 to their
                    // start.
                    float diff = distMoved-scroll.distanceY;
                    if(diff != 0) {
                        moveShapes(selectedShapes, -diff);
                    }
                    distMoved=0f;
                }
                chartBase.invalidate();
                break;

            case END:
                if(!isBeginHandled) {
                    super.execute(motionEvent, shape, plot, eventRecognizer);
                    break;
                }
                // Only a vertical pan with arcs to move ends in filter or drill; a downward total
                // means filter.
                if(panOrientation == PanType.Y_AXIS && selectedEntries.size() != 0 && selectedShapes.size() != 0) {
                    if(distMoved>0) {
                        filterShapes();
                    }
                    else {
                        drillShapes();
                    }
                }
                else {
                    super.execute(motionEvent,shape,plot,eventRecognizer);
                }
                // Reset after filterShapes has read distMoved for its threshold.
                distMoved=0;
                isBeginHandled=false;
                break;
        }
    }

    /**
     * On a rotated chart the axes swap, so a mostly horizontal drag counts as a Y pan; equal
     * displacements give Y, or X when rotated.
     */
    private PanType getPanType(float horizontal, float vertical) {
        if(chartBase.isRotated()) {
            return horizontal > vertical ? PanType.Y_AXIS : PanType.X_AXIS;
        }
        return horizontal > vertical ? PanType.X_AXIS : PanType.Y_AXIS;
    }

    /**
     * Returns BOTH for every input, so drags in either direction are followed.
     */
    private OperationType getOperationType(ZChart plot, List<Entry> entries) {
        return OperationType.BOTH;
    }

    private void prepareInitialValues(List<ArcShape> shapes) {
        initialScatterValue.clear();
        for(ArcShape shape:shapes){
            Entry entry=(Entry) shape.getData();
            initialScatterValue.put(entry,shape.getCenter().y);
        }
    }

    /**
     * Collects, from each visible bubble-pie data set, its visible entries whose x equals the
     * selected entry's x; hidden data sets add nothing.
     */
    private ArrayList<Entry> getEntriesForSelectedXValue(ZChart plot, Entry selectedEntry) {
        ArrayList<Entry> entries = new ArrayList<>();
        for(DataSet dataSet: plot.getData().getDataSetByType(ZChart.ChartType.BUBBLE_PIE)) {
            if(dataSet.isVisible()) {
                entries.addAll(dataSet.getVisibleEntriesForXValue(selectedEntry.getX()));
            }
        }
        return entries;
    }

    /**
     * Adds the offset to each center y in place; a positive offset moves the arc down on screen.
     */
    private void moveShapes(List<ArcShape> arcShapes, float distMoved) {
        for(ArcShape shape:arcShapes){
            shape.getCenter().y = shape.getCenter().y + distMoved;
        }
    }

    /**
     * Removes the dragged entries when the arcs were pulled down at least 30% of the content
     * height, e.g. 240 px for an 800 px content area; shorter drags animate back. The first child
     * animator drives redraws, so at least one selected arc is needed, which END's check ensures.
     */
    protected void filterShapes() {
        if(distMoved >= chartBase.getContentRect().height()*0.3f) {
            // Touch stays off until the removal animation ends.
            chartBase.setTouchEnabled(false);
            AnimatorSet set = new AnimatorSet();
            for(ArcShape shape:selectedShapes){
                // Shifts the center down by the content rect's bottom coordinate, past the bottom
                // edge whenever its y is positive.
                PointF resultPoint = new PointF(shape.getCenter().x,shape.getCenter().y + chartBase.getContentRect().bottom);
                set.play(ObjectAnimator.ofObject(shape,"center",new MyPieCenterEvaluator(),shape.getCenter(),resultPoint));
            }

            set.setDuration(500);
            ((ValueAnimator)set.getChildAnimations().get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    chartBase.invalidate();
                }
            });

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    chartBase.setTouchEnabled(true);
                    // Several entries go through removeEntries, a single one through removeEntry.
                    if(selectedEntries.size() > 1) {
                        chartBase.removeEntries(selectedEntries, 1000);
                    }
                    else {
                        chartBase.removeEntry(selectedEntries.get(0), 1000);
                    }
                }
            });
            set.start();
        }
        else {
            AnimatorSet set = new AnimatorSet();
            for(ArcShape shape:selectedShapes){
                // Returns each arc to the y recorded when the vertical pan began.
                PointF resultPoint = new PointF(shape.getCenter().x,initialScatterValue.get(shape.getData()));
                set.play(ObjectAnimator.ofObject(shape,"center",new MyPieCenterEvaluator(),shape.getCenter(),resultPoint));
            }

            set.setDuration(500);
            ((ValueAnimator)set.getChildAnimations().get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    chartBase.invalidate();
                    // Touch is re-enabled on the final frame.
                    if(valueAnimator.getAnimatedFraction() == 1f){
                        chartBase.setTouchEnabled(true);
                    }
                }
            });
            set.start();
        }
    }

    /**
     * Animates the dragged arcs back to their starting y over 500 ms, redrawing on each frame;
     * like filterShapes it needs at least one selected arc.
     */
    protected void drillShapes() {
        AnimatorSet set = new AnimatorSet();
        for(ArcShape shape:selectedShapes){
            PointF resultPoint = new PointF(shape.getCenter().x,initialScatterValue.get(shape.getData()));
            set.play(ObjectAnimator.ofObject(shape,"center",new MyPieCenterEvaluator(),shape.getCenter(),resultPoint));
        }
        set.setDuration(500);
        ((ValueAnimator)set.getChildAnimations().get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                chartBase.invalidate();
                if(valueAnimator.getAnimatedFraction() == 1f){
                    chartBase.setTouchEnabled(true);
                }
            }
        });
        set.start();
    }

    /**
     * Sets every arc in the series to the chart's color for its entry and data set; does nothing
     * when the series has no shape list.
     */
    public static void colorAllShapes(ZChart mchart, PlotSeries pieSeries){
        List<IShape> shapes = pieSeries.getShapeList();

        if(shapes == null) return;

        for (int i = 0; i < shapes.size(); i++) {
            ArcShape arcShape = (ArcShape) shapes.get(i);
            Entry entry = (Entry) arcShape.getData();
            DataSet dataSet = mchart.getData().getDataSetForEntry(entry);
            int color = mchart.getColor(dataSet,entry);
            arcShape.setColor(color);
        }
    }
}
