/*
 * A gesture state machine layered on SimplePanHandler: execute runs for each BEGIN, UPDATE and END
 * state of a scroll recognizer, and the fields carry one gesture across these calls. A gesture
 * whose BEGIN comes with no shape goes to the superclass for all of its events. Otherwise BEGIN
 * resets the state, and the first UPDATE picks drilling or panning from the dominant direction.
 * Later UPDATEs change BarShape geometry in place and redraw, and END either commits a removal,
 * sort or scroll, or animates the geometry back. The restore and re-sort animations turn chart
 * touch off until they finish.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.BarHelper;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles pan gestures on a bar or column chart.
 * Dragging a bar along its value axis drills it down; releasing it past the threshold removes the entry,
 * or the whole data set when there are several data sets.
 * Panning across the bars scrolls the chart; at the scroll start with a single visible data set it
 * cycles the bars through two sorted orders and then back to the original order.
 * @ignore
 */

public class SingleMultiBarPanHandler extends SimplePanHandler {

    /**
     * Chosen once per gesture, on the first UPDATE; NONE means still undecided.
     */
    protected enum Action{
        DRILL, PAN, NONE
    }

    private Action action = Action.NONE;

    /**
     * Signed threshold of the drag, set on each drill to 30% of the selected bar's length:
     * negative when unrotated, positive when rotated.
     */
    private float  drillDist           = -300;
    /**
     * Absolute start-to-current offsets used for the direction choice; yDist is later reused for
     * each update's value-axis distance.
     */
    private float  xDist, yDist;
    /**
     * Touch position at BEGIN, compared against the first UPDATE.
     */
    private float  previousX, previousY;
    /**
     * Value-axis length, start and half cross width of the selected bar, captured when drilling
     * starts; animateTop and the width scaling return to these.
     */
    private float  origHeight;
    private float  origHalfWid;
    private float  origTop;
    /**
     * Accumulated value-axis drag of the selected bar, clamped at drillDist. Its sign tells
     * shrinking, which leads toward removal, from stretching, which narrows the other bars.
     */
    private float  totDist      = 0;
    private BarShape selectedShape;
    /**
     * Cleared once a pan reaches the scroll start with sorting allowed, so the rest of the gesture
     * slides bars instead of scrolling; END uses it to tell that a sort pan happened.
     */
    private boolean  allowScroll  = true;
    private boolean    allowSort;
    /**
     * Passed to BarHelper.sortChartData and flipped after each sort, so consecutive sorts
     * alternate.
     */
    private boolean sortOrder    = true;
    /**
     * Lets the single partial step that lands exactly on drillDist be applied; stays false while
     * the drag remains beyond the threshold.
     */
    private boolean allowBarPan  = true;
    /**
     * Total category-axis slide of the bars during a sort pan, reset at END.
     */
    private float distMoved = 0;
    /**
     * Values 0 and 1 sort, value 2 restores the entryArray order.
     */
    private int sortCycle = 0;
    /**
     * True for a negative-height unrotated bar or a positive-width rotated bar. Then only the
     * length changes during a drill; otherwise the origin moves too, so the opposite edge stays
     * fixed.
     */
    private boolean filterTypeOnlyHeight = false;
    /**
     * Snapshot of the first data set's entries, taken only on the first handled BEGIN, so it keeps
     * the order from before any sort.
     */
    private Entry[] entryArray = null;
    private boolean isBeginHandled = false;
    private ZChart barChart;

    @Override
    public void execute(MotionEvent e, IShape shape, ZChart chart, EventRecognizer recognizer) {
        // Cached because the private helpers and the animator callbacks read the field rather than
        // the parameter.
        if (barChart == null || barChart != chart) {
            barChart = chart;
        }
        ScrollEventRecognizer zRecognizer = (ScrollEventRecognizer) recognizer;
        // A gesture starting off a bar leaves isBeginHandled false, so this check and the ones in
        // UPDATE and END send all of its events to the superclass.
        if(shape == null && !isBeginHandled){
            super.execute(e, shape, chart, recognizer);
            return;
        }
        switch (zRecognizer.state) {
            case BEGIN:
                isBeginHandled = true;
                allowScroll = true;
                allowSort = barChart.getData().getVisibleDataSetCount()==1;
                selectedShape = null;
                action         = Action.NONE;
                // Taken once for the life of the handler, not once per gesture.
                if(entryArray == null){
                    entryArray = new Entry[barChart.getData().getDataSetByIndex(0).getValues().size()];
                    barChart.getData().getDataSetByIndex(0).getValues().toArray(entryArray);
                }
                previousX      = e.getX();
                previousY      = e.getY();
                totDist = 0;
                break;
            case UPDATE:
                if(!isBeginHandled){
                    super.execute(e, shape, chart, recognizer);
                    break;
                }
                // Example: unrotated, a first move of 10 px across and 4 px down gives PAN. Equal
                // distances give DRILL unrotated and PAN rotated.
                if (action == Action.NONE) {
                    xDist = Math.abs(previousX - e.getX());
                    yDist = Math.abs(previousY - e.getY());
                    action = getRequiredActionType(xDist, yDist);
                    if (action == Action.DRILL) {
                        selectedShape = (BarShape) shape;
                        filterTypeOnlyHeight = (!barChart.isRotated() && selectedShape.getHeight() < 0) || (barChart.isRotated() && selectedShape.getWidth() > 0);

                        // Example: an unrotated bar 200 px tall gives drillDist -60.
                        drillDist = (barChart.isRotated() ? Math.abs(selectedShape.getWidth()) : -Math.abs(selectedShape.getHeight())) * 0.3f;

                        origTop = getOrigStartValue(selectedShape);
                        origHeight = BarHelper.getHeight(barChart.isRotated(),selectedShape);
                        origHalfWid = getOrigBarWidthHalf(selectedShape);
                    }
                }

                if (action == Action.DRILL && selectedShape != null) {
                    yDist = barChart.isRotated() ? zRecognizer.distanceX : zRecognizer.distanceY;
                    totDist += yDist;
                    // Unrotated, steps apply while totDist stays above the negative drillDist;
                    // rotated, while it stays below the positive one.
                    if (barChart.isRotated() ? totDist < drillDist : totDist > drillDist) {
                        drillBar(selectedShape, yDist);
                        allowBarPan = true;
                    } else {
                        // Example: unrotated, drillDist -60 and totDist -50 before a step of -20
                        // gives -70. The step is cut to -10 so the bar stops exactly at the
                        // threshold, and totDist is clamped to -60.
                        yDist = -(drillDist - totDist);
                        totDist = drillDist;
                        if (allowBarPan) {
                            drillBar(selectedShape, yDist);
                        }
                        allowBarPan = false;
                    }

                    // Keeps the bar's length from crossing zero, then resyncs totDist from the
                    // geometry if the bar is stretched past its original extent.
                    checkBarDrillBound(selectedShape);
                    isBarReseted(selectedShape);

                    // Only while stretching: totDist -30 with drillDist -60 gives scale 0.5, so
                    // the other bars get half the selected bar's original half width; at the
                    // threshold they reach zero.
                    if(canChangeBarWidth(totDist)){
                        float scaleX = 1 - (totDist / drillDist);
                        changeBarWidth(selectedShape, origHalfWid * scaleX);
                    }
                    barChart.invalidate();
                } else if (action == Action.PAN) {
                    if (allowScroll) {
                        barChart.scrollPlot(e, (ScrollEventRecognizer) recognizer);
                        barChart.plotAffected();
                        barChart.invalidate();
                    }
                    //at the scroll start with a single visible data set, pan the bars for sorting
                    if (!barChart.canScrollHorizontally(-1) && allowSort) {
                        // Stays false until END, so scrolling stops for the rest of this gesture.
                        allowScroll = false;
                        // Bars move at half the recognizer's distance along the category axis;
                        // distMoved keeps the total for the END decision.
                        distMoved += barChart.isRotated() ? (zRecognizer.distanceY / 2) : (zRecognizer.distanceX / 2);
                        panBars(((BarPlotObject)barChart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList(), barChart.isRotated() ? (zRecognizer.distanceY / 2) : (zRecognizer.distanceX / 2));
                        barChart.invalidate();
                    }else{
                        barChart.plotAffected();
                        barChart.invalidate();
                    }
                }
                break;
            case END:
                if(!isBeginHandled){
                    super.execute(e, shape, chart, recognizer);
                    break;
                }
                // A sort pan happened in this gesture.
                if(!allowScroll){
                    // Example: content width 1000 and distMoved 250 give 0.25, enough to advance
                    // the cycle. Only a single data set qualifies, and the slide must be positive.
                    if((distMoved / barChart.getContentRect().width()) > 0.2f && barChart.getData().getDataSetCount()==1){
                        barChart.selectEntry(null);
                        sortCycle %= 3; //cycle pattern is two sorts then original order
                        //if cycles are reached 2, at 3rd animate to unsorted, its like original order
                        if(sortCycle == 2) {
                            //restore original list order, to get the appearance of original order
                            ArrayList<Entry> entries = new ArrayList<>(entryArray.length);
                            // Entries removed since the snapshot are skipped, so restoring never
                            // brings them back.
                            for(Entry entry : entryArray) {
                                if(barChart.getData().getDataSetByIndex(0).contains(entry)) {
                                    entries.add(entry);
                                }
                            }
                            barChart.getData().getDataSetByIndex(0).setValues(entries);
                            // Runs before animateAllNewBars, which reads the current bar shape
                            // list.
                            barChart.notifyDataSetChanged(false);
                            animateAllNewBars();
                        }else {
                            //other 2 sorts, animate to sorted ones by alternating ascending and descending
                            BarHelper.sortChartData(barChart.getData(),sortOrder);
                            barChart.notifyDataSetChanged(false);
                            animateAllNewBars();
                            // Two flips per cycle bring sortOrder back to its starting value, so
                            // every cycle sorts in the same two orders.
                            sortOrder = !sortOrder;
                        }
                        sortCycle++;

                    }else{
                        // Slide too short, or more than one data set: the data is left unchanged
                        // and the plot is refreshed and redrawn.
                        barChart.plotAffected();
                        barChart.invalidate();
                    }
                    distMoved = 0;
                    allowScroll = true;
                }else if(selectedShape != null){
                    // Removal needs the drag to reach the threshold. With one data set, at least
                    // two entries must be visible, so the last visible bar stays.
                    if((barChart.getData().getDataSetCount() == 1
                            && barChart.getData().getVisibleEntryCount() > 1
                            && canFilter(totDist, drillDist))
                            || (barChart.getData().getVisibleDataSetCount() > 1 && canFilter(totDist,drillDist))){
                        DataSet dataSet = barChart.getData().getDataSetForEntry((Entry) selectedShape.getData());
                        // With several data sets the whole set of the dragged bar goes; otherwise
                        // only its entry goes.
                        if(barChart.getData().getDataSetCount() > 1){
                            barChart.selectDataSet(null);
                            removeShapes(dataSet);
                        }else{
                            barChart.selectEntry(null);
                            removeShapes((Entry) selectedShape.getData());
                        }
                    }else if(action == Action.DRILL){
                        if(barChart.getData().getDataSetCount() > 1){
                            barChart.selectDataSet(null);
                        }else{
                            barChart.selectEntry(null);
                        }
                        animateTop();
                    }
                }else{
                    // No bar was dragged, so the END event goes to scrollPlot like the pan
                    // updates.
                    barChart.scrollPlot(e, (ScrollEventRecognizer) recognizer);
                    barChart.plotAffected();
                    barChart.invalidate();
                }
                totDist = 0;
                // Reset so the next gesture is routed again by the shape at its BEGIN.
                isBeginHandled = false;
                break;
        }

    }

    /**
     * Animates the selected bar's length and start back to origHeight and origTop over 300 ms.
     * When the other bars were narrowed, it also animates totDist to 0 through the same scale
     * formula. isWidened and animator2's start value read totDist here, before execute sets it to
     * zero. Touch is re-enabled on the first animator's final frame.
     */
    private void animateTop() {
        if (selectedShape != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            barChart.setTouchEnabled(false);
            boolean rotated = barChart.isRotated();
            final float toValue = origHeight;
            float startPoint = origTop;
            float currentPoint = BarHelper.getY(rotated,selectedShape);
            float currentValue = BarHelper.getHeight(rotated,selectedShape);

            int compToIntialValue = 0;
            if(rotated) {
                if(currentValue < 0) compToIntialValue = -1;
                else if(currentValue == 0) compToIntialValue = 0;
                else compToIntialValue = 1;
            } else {
                if(currentValue > 0) compToIntialValue = 1;
                else if(currentValue == 0) compToIntialValue = 0;
                else compToIntialValue = -1;
            }
            PropertyValuesHolder heightHolder = PropertyValuesHolder.ofFloat("height", currentValue, toValue);
            PropertyValuesHolder pointHolder = PropertyValuesHolder.ofFloat("point", currentPoint, startPoint);
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(heightHolder, pointHolder);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BarHelper.setHeight(rotated,selectedShape,(float)animation.getAnimatedValue("height"));
                    BarHelper.setY(rotated,selectedShape,(float)animation.getAnimatedValue("point"));
                    barChart.invalidate();
                    if(animation.getAnimatedFraction() == 1)
                        barChart.setTouchEnabled(true);
                }
            });
            final boolean isWidened = canChangeBarWidth(totDist);


            if(isWidened) {
                ValueAnimator animator2 = ValueAnimator.ofFloat( totDist,0);
                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scaleX = 1 - ((float)animation.getAnimatedValue()/drillDist);
                        changeBarWidth(selectedShape, origHalfWid * scaleX);
                    }
                });
                animatorSet.play(animator).with(animator2);
            } else {
                animatorSet.play(animator);
            }

            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    /**
     * Grows every bar of the rebuilt series with BarHelper's include-by-height animation, with
     * duration set to 700 ms; touch stays disabled until it ends.
     */
    private void animateAllNewBars(){
        barChart.setTouchEnabled(false);
        ArrayList<BarShape> newShapes = new ArrayList<>();
        for(IShape iShape : ((BarPlotObject)barChart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList()){
            newShapes.add((BarShape) iShape);
        }
        AnimatorSet showAnim = BarHelper.getIncludeShapeByHeightAnimation(barChart,newShapes,500);
        showAnim.setDuration(700);
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                barChart.setTouchEnabled(true);
            }
        });
        showAnim.start();
    }

    /**
     * Plays the shrink animation on every bar whose entry is in dataSet, and only after it ends
     * asks the chart to remove the data set, passing 800.
     */
    private void removeShapes(DataSet dataSet){
        ArrayList<BarShape> removalShapes = new ArrayList<>();
        for(IShape iShape : ((BarPlotObject)barChart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList()){
            BarShape shape = (BarShape) iShape;
            if(dataSet.contains((Entry) shape.getData())) {
                removalShapes.add(shape);
            }
        }
        AnimatorSet set = BarHelper.getRemoveShapeByHeightAnimation(barChart, removalShapes, 300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                barChart.removeDataSet(dataSet,800);
            }
        });
        set.start();
    }

    /**
     * Same sequence for one entry: shrink its bar first, then remove the entry from the chart once
     * the animation ends.
     */
    private void removeShapes(Entry entry) {
        ArrayList<BarShape> removalShapes = new ArrayList<>();
        removalShapes.add((BarShape) barChart.getShapeForObject(entry));
        AnimatorSet set =  BarHelper.getRemoveShapeByHeightAnimation(barChart,removalShapes,300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                List<Entry> list = new ArrayList<>();
                list.add(entry);
                barChart.removeEntries(list,800);
            }
        });
        set.start();
    }

    /**
     * Resizes every bar except the selected one around its center to the given half width.
     * @param selectedShape the bar left unchanged
     * @param yDist the new half width
     */
    private void changeBarWidth(BarShape selectedShape, float yDist) {
        for(IShape iShape : ((BarPlotObject)barChart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList()){
            BarShape barShape = (BarShape) iShape;
            if(barShape != selectedShape) {
                if(barChart.isRotated()) {
                    // Each other bar takes the selected bar's scaled half width, centred on its
                    // own center.
                    float y = barShape.centerY();
                    barShape.setY(y-yDist);
                    barShape.setHeight(2*yDist);
                    // A half width whose sign is opposite to origHalfWid would turn the bar inside
                    // out, so the bar is collapsed to zero width at its center instead.
                    if(origHalfWid < 0) {
                        if(barShape.getY() < y) {
                            barShape.setY(y);
                            barShape.setHeight(0);
                        }
                    } else {
                        if(barShape.getY() > y) {
                            barShape.setY(y);
                            barShape.setHeight(0);
                        }
                    }
                } else {
                    float x = barShape.centerX();
                    barShape.setX(x-yDist);
                    barShape.setWidth(2*yDist);
                    if(origHalfWid < 0) {
                        if(barShape.getX() < x) {
                            barShape.setX(x);
                            barShape.setWidth(0);
                        }
                    } else {
                        if(barShape.getX() > x) {
                            barShape.setX(x);
                            barShape.setWidth(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the horizontal distance first; movement mostly along the bars' value direction means
     * DRILL.
     */
    private Action getRequiredActionType(float dist, float dist2) {
        if(barChart.isRotated()) {
            return dist > dist2 ? Action.DRILL : Action.PAN;
        }
        return dist > dist2 ? Action.PAN : Action.DRILL;
    }

    private float getOrigStartValue(BarShape shape) {
        return BarHelper.getY(barChart.isRotated(),shape);
    }

    /**
     * Keeps the sign that BarHelper.getWidth returns, which changeBarWidth checks.
     */
    private float getOrigBarWidthHalf(BarShape shape) {
        return BarHelper.getWidth(barChart.isRotated(),shape)/2f;
    }


    /**
     * Threshold reached in the shrinking direction, opposite to drillDist's sign: unrotated,
     * drillDist -60 needs totDist of at least 60.
     */
    private boolean canFilter(float totDist, float distRequiredDrillDown) {
        if(barChart.isRotated()) {
            return totDist <= -distRequiredDrillDown;
        }
        return totDist >= -distRequiredDrillDown;
    }

    /**
     * True while totDist has drillDist's sign, meaning the bar is stretched beyond its original
     * extent.
     */
    private boolean canChangeBarWidth(float totDist) {
        if(barChart.isRotated()) {
            return totDist > 0;
        }
        return totDist < 0;
    }

    /**
     * Moves one edge along the value axis by yDist. Example, unrotated without
     * filterTypeOnlyHeight: y 100, height 200 and yDist 20 give y 120 and height 180, with the
     * bottom still at 300.
     */
    private void drillBar(BarShape barShape, float yDist) {
        if(barChart.isRotated()) {
            if(filterTypeOnlyHeight) {
                barShape.setWidth(barShape.getWidth()+yDist);
            } else {
                barShape.setX(barShape.getX()+yDist);
                barShape.setWidth(barShape.getWidth()-yDist);
            }
        } else {
            if(filterTypeOnlyHeight) {
                barShape.setHeight(barShape.getHeight()+yDist);
            } else {
                barShape.setY(barShape.getY()+yDist);
                barShape.setHeight(barShape.getHeight()-yDist);
            }
        }
    }

    private void setBarValue(BarShape barShape, float y) {
        if(barChart.isRotated()) {
            barShape.setX(y);
        } else {
            barShape.setY(y);
        }
    }

    /**
     * Clamps the length at zero on the side where it would change sign, so a bar dragged past its
     * other edge stays flat instead of flipping.
     */
    private void checkBarDrillBound(BarShape barShape) {
        if(barChart.isRotated()) {
            if(filterTypeOnlyHeight) {
                if(barShape.getWidth() < 0) {
                    barShape.setWidth(0);
                }
            } else {
                if(barShape.getWidth() > 0) {
                    barShape.setWidth(0);
                }
            }
        } else {
            if(filterTypeOnlyHeight) {
                if(barShape.getHeight() > 0) {
                    barShape.setHeight(0);
                }
            } else {
                if(barShape.getHeight() < 0) {
                    barShape.setHeight(0);
                }
            }
        }
    }

    /**
     * When the bar is longer than at drill start, sets totDist to the overshoot so the clamp and
     * width scaling follow the real geometry. Example: unrotated, origTop 100 and y 90 give
     * totDist -10.
     */
    private void isBarReseted(BarShape selectedShape) {
        if(barChart.isRotated()) {
            if(filterTypeOnlyHeight) {
                if(this.selectedShape.getWidth() > origHeight) {
                    totDist = this.selectedShape.getWidth()-origHeight;
                }
            } else {
                if(this.selectedShape.getX() > origTop) {
                    totDist = selectedShape.getX()-origTop;
                }
            }
        } else {
            if(filterTypeOnlyHeight) {
                if(this.selectedShape.getHeight() < origHeight) {
                    totDist = Math.abs(origHeight)-Math.abs(selectedShape.getHeight());
                }
            } else {
                if(this.selectedShape.getY() < origTop) {
                    totDist = selectedShape.getY()-origTop;
                }
            }
        }
    }

    /**
     * Shifts every bar by distMoved along the category axis, y when rotated and x otherwise; the
     * data stays untouched until END.
     */
    private void panBars(List<IShape> shapes, float distMoved) {
        if(barChart.isRotated()) {
            for(IShape iShape : shapes) {
                BarShape barShape = (BarShape) iShape;
                barShape.setY(barShape.getY()+distMoved);
            }
        } else {
            for(IShape iShape : shapes) {
                BarShape barShape = (BarShape) iShape;
                barShape.setX(barShape.getX()+distMoved);
            }
        }
    }
}
