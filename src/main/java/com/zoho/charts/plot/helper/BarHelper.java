/*
 * Static helpers that animate and manage the bars of bar-type plots on a ZChart. They cover the
 * first-draw grow-in, hiding and showing of entries or data sets, stack collapse, highlighting and
 * hit testing. Many flows follow the same order. They read the current shape list, record the axis
 * y min and max, and call notifyDataSetChanged to rebuild. They then write the old min and max
 * back and call plotAffected, so the new shapes are laid out against the old scale. Old and new
 * shapes are paired with getEquivalentOldShape and animated, and an end listener turns touch back
 * on and either redraws or animates the axis to the new range. The getX/getY/getWidth/getHeight
 * family maps a logical category/value frame onto screen coordinates, so the same code serves
 * rotated charts.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.utils.EntryYComparator;
import com.zoho.charts.plot.utils.PlotUtils;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.BoxPlotObject;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MariMekkoPlotObject;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.BarRangePlotObject;
import com.zoho.charts.shape.WaterFallPlotObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static; the state it changes lives on the chart, its data sets, its plot objects
 * and the BarShape instances passed in or read from the chart's bar series.
 */
public class BarHelper {

    /**
     * Wraps the single data set in a one-element list and hands it to CommonHelper.removeDataSets
     * with the same duration; no stack-specific step happens here.
     */
    public static void removeDataSetOnStack(ZChart chart, DataSet set, long animDuration){
        ArrayList<DataSet> sets = new ArrayList<DataSet>();
        sets.add(set);
        CommonHelper.removeDataSets(chart, sets, animDuration);
    }


    /**
     * Moves each shape linearly between its recorded old and target value-axis position and extent
     * for a progress in 0..1, then redraws once. Shapes whose entry has no target keep their
     * current geometry. Every entry present in newYValues must also be in the other three maps,
     * otherwise unboxing a null lookup throws.
     */
    public static void interpolateYHeightValues(ZChart chart, List<BarShape> shapeList, HashMap<Entry,Float> oldYValues, HashMap<Entry,Float> oldHeightValues, HashMap<Entry,Float> newYValues, HashMap<Entry,Float> newHeightValues, float progress){

        for(BarShape shape : shapeList){
            Entry data = (Entry) shape.getData();
            if(!newYValues.containsKey(data)) // Shape removed
                continue;

            float oldYPx =oldYValues.get(data);
            float oldHeightPx =oldHeightValues.get(data);
            float newYPx =newYValues.get(data);
            float newHeightPx =newHeightValues.get(data);
            // Linear blend: with old y 100, new y 60 and progress 0.25 the shape gets 100*0.75 +
            // 60*0.25 = 90; at progress 1 it lands exactly on the target.
            float progressLeft = 1 - progress;
            // setY and setHeight go through the rotation mapping, so the maps hold value-axis
            // coordinates whether or not the chart is rotated.
            setY(chart.isRotated(),shape,oldYPx*progressLeft+newYPx*progress);
            setHeight(chart.isRotated(),shape,progressLeft*oldHeightPx+newHeightPx*progress);
        }
        // A single invalidate after the loop redraws every moved shape in one frame.
        chart.invalidate();

    }

    /**
     * Collects, in shape-list order, the shapes of the given chart type whose entry's xString
     * equals xString. It returns null rather than an empty list, both when the series has no shape
     * list and when nothing matches, so callers test for null before use.
     */
    public static ArrayList<BarShape> findXBarShapes(ZChart chart, String xString,ZChart.ChartType chartType){
        PlotSeries plotSeries = getPlotSeries(chart.getPlotObjects(),chartType);
        if(plotSeries.getShapeList()==null)
            return null;

        ArrayList<BarShape> shapeList = null;
        for (IShape shapeList1 : plotSeries.getShapeList()) {
            BarShape shape = (BarShape) shapeList1;
            Entry entry = (Entry) shape.getData();


            if (entry.getxString().equals(xString)) {
                if(shapeList == null)
                    shapeList = new ArrayList<>();
                shapeList.add(shape);
            }

        }
        return shapeList;
    }

    /**
     * Groups the shapes at one category by the axis index of the data set, looked up in sets, that
     * owns each entry. A null shape list yields a map holding only key -1 with an empty list,
     * which callers skip. The result is never null.
     */
    public static HashMap<Integer,ArrayList<BarShape>> findXBarShapes(ChartData data,List<DataSet> sets,List<IShape> shapes, String xString){
        HashMap<Integer,ArrayList<BarShape>> barShapesForEachAxis = new HashMap<>();

        if(shapes == null) {
            barShapesForEachAxis.put(-1,new ArrayList<BarShape>());
            return barShapesForEachAxis;
        }

        for (IShape shapeList1 : shapes) {
            BarShape shape = (BarShape) shapeList1;
            Entry entry = (Entry) shape.getData();

            if (entry.getxString().equals(xString)) {
                // The owning set is resolved within the given list only; its axis index is the
                // grouping key, and the bucket is created on first use.
                DataSet set = data.getDataSetForEntry(sets,entry);
                if(!barShapesForEachAxis.containsKey(set.getAxisIndex()))
                    barShapesForEachAxis.put(set.getAxisIndex(), new ArrayList<BarShape>());
                barShapesForEachAxis.get(set.getAxisIndex()).add(shape);
            }

        }
        return barShapesForEachAxis;
    }



    /**
     * Builds a parallel animation that carries each new shape from the geometry of its matched old
     * shape to its own freshly laid-out geometry, on all of x, y, width and height. New shapes
     * without a match are left out here; getEnterExitAnimForExistingData slides those. Scrolling
     * is stopped first so the content rect does not move while positions are compared. A null list
     * on either side yields an empty set.
     */
    public static AnimatorSet getAlignPreExistingShapeAnimByX(final ZChart chart, List<IShape> oldSeries, List<IShape> newSeries){
        chart.stopScroll();
        LinkedList<Animator> animatorList = new LinkedList<Animator>();
        AnimatorSet shapeAlignByXAnim = new AnimatorSet();
        // An empty AnimatorSet is returned rather than null, so callers can set a duration and
        // chain it without checks.
        if (oldSeries == null || newSeries == null)
            return shapeAlignByXAnim;

        boolean isRotated = chart.isRotated();

        for(int i = 0; i < newSeries.size(); i++ ){
            if(i >= newSeries.size()) continue;

            BarShape newShape = (BarShape)newSeries.get(i);
            // Pairing is done by the chart; a null result means the shape is new and is skipped.
            BarShape oldShape = (BarShape) chart.getEquivalentOldShape(oldSeries, newShape);
            if(oldShape == null)
                continue;
            ObjectAnimator objectAnimator = null;

            // The new shape's current values are its end state and are read before the animator
            // overwrites them. ObjectAnimator drives setX, setWidth, setY and setHeight by name,
            // so raw screen properties are used and no rotation mapping is needed.
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(newShape,
                        PropertyValuesHolder.ofFloat("x", oldShape.getX(), newShape.getX()),
                    PropertyValuesHolder.ofFloat("width", oldShape.getWidth(), newShape.getWidth()),
                    PropertyValuesHolder.ofFloat("y",oldShape.getY(),newShape.getY()),
                    PropertyValuesHolder.ofFloat("height",oldShape.getHeight(),newShape.getHeight()));

            animatorList.add(objectAnimator);
        }

        // Only the first child gets the redraw listener: all children run together with the same
        // timing, so one invalidate per frame redraws every shape.
        if(!animatorList.isEmpty()) {
            ((ObjectAnimator) animatorList.get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });

            shapeAlignByXAnim.playTogether(animatorList);
        }

        return shapeAlignByXAnim;
    }

    /**
     * Grows the given shapes out of their baseline. Each animates its value-axis extent from 0 to
     * its laid-out value while its value position moves from a per-category baseline to its
     * laid-out position. The baseline at each category is derived from every bar there, not only
     * from the given ones. Each shape passed must belong to the bar series at a category from
     * getXUniqueStrings, otherwise its baseline lookup is null and unboxing throws. A null list
     * gives an empty set.
     */
    public static AnimatorSet getIncludeShapeByHeightAnimation(final ZChart chart, final ArrayList<BarShape> shapes, long animationTime){
        chart.stopScroll();
        final boolean isRotated = chart.isRotated();
        AnimatorSet includeByHeightAnim = new AnimatorSet();
        if(shapes == null)
            return includeByHeightAnim;

        ValueAnimator[] includeByHeightAnimationList = new ValueAnimator[shapes.size()];

        //disabling added shapes during animation
        for(final BarShape shape : shapes){
            // Shapes are disabled before the empty check and stay so until the returned set
            // starts, when its start listener enables them again.
            shape.setEnabled(false);
        }

        // With no shapes the set has no children and is returned as is.
        if(shapes.size() == 0) return includeByHeightAnim; //nothing to animate


        //Collect entry y,height in px
        HashMap<Entry,Float> initialYPx = new HashMap<>();
        HashMap<Entry,Float> initialBarHeightPx = new HashMap<>();
        final HashMap<Entry,Float> secondResetAnimInitialYPx =  new HashMap<>();

        // Baselines are computed one category at a time; positiveEntryList is reused per pass and
        // holds every entry at that category, whatever its sign.
        Collection<String> xStringList = chart.getData().getXUniqueStrings().values();
        ArrayList<Entry> positiveEntryList = new ArrayList<>();
        for(String xString :  xStringList){
            ArrayList<BarShape> xShapes =findXBarShapes(chart,xString,ZChart.ChartType.BAR);
            if(xShapes == null)
                continue;

            positiveEntryList.clear();

            for(BarShape newShape :  xShapes){
                Entry entry = (Entry) newShape.getData();
                positiveEntryList.add(entry);

                // Laid-out position and extent are recorded through the rotation mapping before
                // any animation touches the shapes.
                initialYPx.put(entry, getY(chart.isRotated(),newShape));
                initialBarHeightPx.put(entry,getHeight(chart.isRotated(),newShape));

            }

            // posMinY starts at the largest float so the first candidate replaces it, and negMaxY
            // starts at the most negative float for the same reason.
            float posMinY = Float.MAX_VALUE;
            float negMaxY = -Float.MAX_VALUE;

            // if axis inverted (based is Y+BarHeight)
            boolean isAxisInverted = false;
            // Inversion is read from the axis of the first entry's data set and applied to every
            // bar at this category.
            if (positiveEntryList.size() > 0) {
                DataSet dataSet = chart.getData().getDataSetForEntry(positiveEntryList.get(0));
                // Both clauses reduce to the axis being inverted; rotation does not change the
                // result.
                if( chart.getYAxis(dataSet.getAxisIndex()).isInverted() && !chart.isRotated() ||
                        chart.getYAxis(dataSet.getAxisIndex()).isInverted() && chart.isRotated())
                    isAxisInverted = true;
            }

            // On a normal axis, bars with y > 0 feed their far pixel edge y+height into negMaxY,
            // kept as a maximum, and the rest feed their y into posMinY, kept as a minimum; an
            // inverted axis swaps which sign goes where. Example, unrotated and not inverted:
            // positive bars at y=50,h=50 and y=80,h=20 both give 100, so negMaxY = 100.
            for(Entry entry: positiveEntryList){
                if(isAxisInverted) {
                    if (entry.getY() < 0) {
                        float temp = initialYPx.get(entry)+initialBarHeightPx.get(entry);
                        if (temp > negMaxY)
                            negMaxY = temp;
                    }
                    else {
                        float temp = initialYPx.get(entry);
                        if (temp < posMinY)
                            posMinY = temp;
                    }
                }
                else {
                    if (entry.getY() > 0) {
                        float temp = initialYPx.get(entry)+initialBarHeightPx.get(entry);
                        if (temp > negMaxY)
                            negMaxY = temp;
                    }
                    else {
                        float temp = initialYPx.get(entry);
                        if (temp < posMinY)
                            posMinY = temp;
                    }
                }
            }

            // Each entry starts at the baseline of its side. In the example above both bars start
            // at y=100 with zero height and grow to y=50,h=50 and y=80,h=20.
            for(Entry entry: positiveEntryList) {
                if(isAxisInverted){
                    if (entry.getY() < 0) {
                        secondResetAnimInitialYPx.put(entry, negMaxY);
                    }
                    else {
                        secondResetAnimInitialYPx.put(entry, posMinY);
                    }
                }else {
                    if (entry.getY() > 0)
                        secondResetAnimInitialYPx.put(entry, negMaxY);
                    else
                        secondResetAnimInitialYPx.put(entry, posMinY);

                }
            }

        }



        int index = 0;

        //animation part of shapes
        for(final BarShape shape: shapes){

            final float endHeight = getHeight(isRotated,shape);
            final float endY = getY(isRotated,shape);

            Entry entry = (Entry) shape.getData();
            // The axis is resolved per shape from its own data set, while the baseline pass used
            // the first entry's axis for the whole category.
            AxisBase yAxis = chart.getYAxis(chart.getData().getDataSetForEntry(entry).getAxisIndex());

            String heightName;
            String yPositionName;
            if(isRotated)
                heightName = "width";
            else
                heightName = "height";

            if(isRotated)
                yPositionName = "x";
            else
                yPositionName = "y";
            // When rotated the value axis is horizontal, so the bar's extent is the shape's width
            // property and its value position is x.
            PropertyValuesHolder heightPvh = PropertyValuesHolder.ofFloat(heightName,0,endHeight);
            ObjectAnimator animator;

            if((!isRotated && (!yAxis.isInverted() && entry.getY()>0 || yAxis.isInverted() && entry.getY()<0)) ||
                    (isRotated && (!yAxis.isInverted() && entry.getY()>0 || yAxis.isInverted() && entry.getY()<0))){
                // Position runs from the category baseline to the recorded laid-out position while
                // the extent runs up from 0, so the bar appears to rise from its base.
                animator = ObjectAnimator.ofPropertyValuesHolder(shape,heightPvh, PropertyValuesHolder.ofFloat(yPositionName,
                        secondResetAnimInitialYPx.get(entry),initialYPx.get(entry)));
            }else
            {
                animator = ObjectAnimator.ofPropertyValuesHolder(shape,heightPvh, PropertyValuesHolder.ofFloat(yPositionName,
                        secondResetAnimInitialYPx.get(entry),initialYPx.get(entry)));
            }
            includeByHeightAnimationList[index] = animator;
            index++;

        }

        //Bar height animation invalidator
        if(index!=0) {
            // The last animator redraws the chart each frame; they all run together, so one
            // listener is enough.
            includeByHeightAnimationList[index - 1].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });
        }

        // The set's duration overrides the children's; callers that pass 0 set the real duration
        // on the returned set later.
        includeByHeightAnim.playTogether(includeByHeightAnimationList);
        includeByHeightAnim.setDuration(animationTime);

        // Shapes disabled above are enabled again as soon as the set starts, not when it ends.
        includeByHeightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                //enabling shapes when the animation starts
                for(final BarShape shape : shapes){
                    shape.setEnabled(true);
                }
            }
        });
        return includeByHeightAnim;
    }

    /**
     * Collapses each given shape to zero value-axis extent while moving its value position,
     * redrawing on every frame. Null or empty input returns an empty set.
     */
    public static AnimatorSet getRemoveShapeByHeightAnimation(final ZChart chart, ArrayList<BarShape> shapes, long animationTime){
        chart.stopScroll();
        final boolean isRotated = chart.isRotated();
        AnimatorSet removeByHeightAnim = new AnimatorSet();
        if(shapes == null || shapes.size() == 0)
            return removeByHeightAnim;


        ValueAnimator[] removeByHeightAnimationList = new ValueAnimator[shapes.size()];

        removeByHeightAnim = new AnimatorSet();

        int index = 0;
        for(final BarShape shape : shapes){
            final float endHeight = getHeight(isRotated,shape);
            final float endY = getY(isRotated,shape);

            // Unrotated, a positive extent moves the position to y+height, so the bar shrinks onto
            // that edge; rotated, the same happens when the extent is negative. Example: y=40,
            // height=60 unrotated ends at y=100 with height 0; in the other cases the position
            // stays where it is.
            boolean yExceedMean;
            if(isRotated)
                yExceedMean = endHeight<0;
            else
                yExceedMean = endHeight>0;

            // 'height' and 'point' are only keys read back in the update listener; they are
            // applied through setHeight and setY, which follow rotation.
            PropertyValuesHolder heightPvh = PropertyValuesHolder.ofFloat("height",endHeight,0);

            PropertyValuesHolder yPvh = PropertyValuesHolder.ofFloat("point", endY, yExceedMean? endY+endHeight :endY);

            // A plain ValueAnimator is used because the targets are the rotation-mapped setters,
            // not properties reachable by name.
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(heightPvh,yPvh);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight(isRotated, shape, (float) animation.getAnimatedValue("height"));
                    setY(isRotated, shape, (float) animation.getAnimatedValue("point"));
                    chart.invalidate();
                }
            });
            removeByHeightAnimationList[index] = animator;
            index++;
        }
        removeByHeightAnim.playTogether(removeByHeightAnimationList);
        removeByHeightAnim.setDuration(animationTime);
        return removeByHeightAnim;


    }

    /**
     * Starts at once an animation that collapses every shape of dataSet, taken from the series of
     * the set's own chart type, to a zero-width line at its category-axis center. Touch is off
     * while it runs. A null set does nothing.
     */
    public static void runShrinkDataSetWidthAnimation(final ZChart chart, DataSet dataSet, long duration){
        chart.stopScroll();
        if( dataSet == null)
            return;
        final AnimatorSet animatorSet = new AnimatorSet();
        final LinkedList<Animator> shapeAnimatorList = new LinkedList<Animator>();
        final boolean isChartRotated = chart.isRotated();

        List<IShape> eachShapeList = getPlotSeries(chart.getPlotObjects(),dataSet.chartType).getShapeList();

        for(IShape shape : eachShapeList) {
            final BarShape eachShape = (BarShape) shape;

            if(!dataSet.contains((Entry) eachShape.getData()))
                continue;

            final ValueAnimator valueAnimator;

            // The category start moves to the center while the width goes to 0. Example: x=100,
            // width=20 gives center 110, so the bar ends at x=110 with width 0, centered where it
            // was.
            valueAnimator = ValueAnimator.ofPropertyValuesHolder(   PropertyValuesHolder.ofFloat("xStartPx",getX(isChartRotated,eachShape),getWidthCenter(isChartRotated,eachShape)),
                                                                    PropertyValuesHolder.ofFloat("width",getWidth(isChartRotated,eachShape),0));

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setX(isChartRotated,eachShape,(float)animation.getAnimatedValue("xStartPx"));
                    setWidth(isChartRotated,eachShape,(float)animation.getAnimatedValue("width"));
                }
            });

            shapeAnimatorList.add(valueAnimator);
        }

        // The last animator carries the only redraw listener, since all children share their
        // timing.
        if(!shapeAnimatorList.isEmpty()){

            // invalidation part
            ((ValueAnimator)shapeAnimatorList.get(shapeAnimatorList.size() - 1)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });
            animatorSet.playTogether(shapeAnimatorList);
            // Touch is disabled for the animation's lifetime and restored when it ends.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    chart.setTouchEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    chart.setTouchEnabled(true);
                }
            });
            animatorSet.setDuration(duration);
            animatorSet.start();

        }

    }


    //************ Custom X and Y co-ordinates operation (for rotation of chart)*************
    public static float getLeft(boolean isRotated, RectF rectF){ // ShapeX
        // The rotation helpers map a logical frame, with the category axis running left to right
        // and the value axis running vertically, onto screen coordinates. When rotated the
        // category axis is vertical, so a rect's logical left is its top.
        if(isRotated)
            return rectF.top;
        else
            return rectF.left;
    }

    /**
     * Logical category position: the shape's y when rotated, its x otherwise.
     */
    public static float getX(boolean isRotated, BarShape shape){ // ShapeX
        if(isRotated)
            return shape.getY();
        else
            return shape.getX();
    }

    /**
     * Writes the logical left edge, which is the rect's top when rotated.
     */
    public static void setLeft(boolean isRotated, RectF rectF ,float left){
        if(isRotated)
            rectF.top = left;
        else
            rectF.left = left;
    }

    /**
     * Writes the logical category position into y when rotated and into x otherwise.
     */
    public static void setX(boolean isRotated,BarShape shape,float x){ // ShapeX
        if(isRotated)
            shape.setY(x);
        else
            shape.setX(x);
    }

    /**
     * Logical right edge: the rect's bottom when rotated.
     */
    public static float getRight(boolean isRotated, RectF rectF){
        if(isRotated)
            return rectF.bottom;
        else
            return rectF.right;
    }

    /**
     * Writes the logical right edge, which is the rect's bottom when rotated.
     */
    public static void setRight(boolean isRotated, RectF rectF ,float right){
        if(isRotated)
            rectF.bottom = right;
        else
            rectF.right = right;
    }

    /**
     * Category-axis extent, stored in the shape's height property when rotated.
     */
    public static void setWidth(boolean isRotated,BarShape shape,float width){
        if(isRotated)
            shape.setHeight(width);
        else
            shape.setWidth(width);

    }

    /**
     * Logical top on the value axis: the rect's right edge when rotated.
     */
    public static float getTop(boolean isRotated, RectF rectF){ // ShapeY
        if(isRotated)
            return rectF.right;
        else
            return rectF.top;
    }

    /**
     * Logical value position: the shape's x when rotated, its y otherwise.
     */
    public static float getY(boolean isRotated,BarShape shape){ // ShapeY
        if(isRotated)
            return shape.getX();
        else
            return shape.getY();
    }

    /**
     * Writes the logical top, which is the rect's right edge when rotated.
     */
    public static void setTop(boolean isRotated, RectF rectF ,float top) {
        if (isRotated)
            rectF.right = top;
        else
            rectF.top = top;
    }

    /**
     * Writes the logical value position into x when rotated.
     */
    public static void setY(boolean isRotated,BarShape shape,float y){ // ShapeY
        if(isRotated)
            shape.setX(y);
        else
            shape.setY(y);
    }

    /**
     * Logical bottom on the value axis: the rect's left edge when rotated.
     */
    public static float getBottom(boolean isRotated, RectF rectF){
        if(isRotated)
            return rectF.left;
        else
            return rectF.bottom;
    }

    /**
     * Writes the logical bottom, which is the rect's left edge when rotated.
     */
    public static void setBottom(boolean isRotated, RectF rectF ,float bottom){
        if(isRotated)
            rectF.left = bottom;
        else
            rectF.bottom = bottom;
    }

    /**
     * Value-axis extent of a rect: its width when rotated.
     */
    public static float getHeight(boolean isRotated,RectF rectF){ // ShapeHeight
        if(isRotated)
            return rectF.width();
        else
            return rectF.height();
    }

    /**
     * Value-axis extent of a shape: its width property when rotated. The value may be negative,
     * which the shrink code tests for.
     */
    public static float getHeight(boolean isRotated, BarShape shape){ // ShapeHeight
        if(isRotated)
            return shape.getWidth();
        else
            return shape.getHeight();
    }

    /**
     * Category-axis extent of a rect: its height when rotated.
     */
    public static float getWidth(boolean isRotated,RectF rectF){
        if(isRotated)
            return rectF.height();
        else
            return rectF.width();
    }

    /**
     * Category-axis extent of a shape: its height property when rotated.
     */
    public static float getWidth(boolean isRotated, BarShape shape){
        if(isRotated)
            return shape.getHeight();
        else
            return shape.getWidth();
    }

    /**
     * Center along the value axis: the rect's horizontal center when rotated.
     */
    public static float getHeigtCenter(boolean isRotated, RectF rectF){
        if(isRotated)
            return rectF.centerX();
        else
            return rectF.centerY();
    }

    /**
     * Center along the category axis: the shape's vertical center when rotated. It is the collapse
     * point when bars shrink in width.
     */
    public static float getWidthCenter(boolean isRotated, BarShape barShape){
        if(isRotated)
            return barShape.centerY();
        else
            return barShape.centerX();
    }

    /**
     * Writes the value-axis extent into the width property when rotated.
     */
    public static void setHeight(boolean isRotated, BarShape shape, float height){ // ShapeHeight
        if(isRotated)
            shape.setWidth(height);
        else
            shape.setHeight(height);
    }


    // check rect contains Y,X of point for rectF based on rotation
    public static boolean barContains(RectF rectF,boolean isRotated,float y,float x){
        // Unrotated, the y argument is tested as the horizontal coordinate and x as the vertical
        // one; rotated, x is horizontal and y vertical.
        if(isRotated)
            return rectF.contains(x,y);
        else
            return rectF.contains(y,x);
    }

    /**
     * Recolors every shape of the given chart type. With a null list every shape gets its data set
     * color back; otherwise shapes whose entry is in the list keep their data set color and all
     * others turn gray.
     */
    private static void highlightShapes(List<Entry> entry, ZChart chart,ZChart.ChartType chartType){
        int index = 0;
        for(IShape shape : getPlotSeries(chart.getPlotObjects(),chartType).getShapeList()){
            BarShape barShape = (BarShape) shape;
            // Membership uses the list's contains, so it follows Entry equality.
            if(entry != null && !entry.contains(barShape.getData())){
                barShape.setColor(Color.GRAY);
            }
            else{
                DataSet dataSet = chart.getData().getDataSetForEntry((Entry) barShape.getData());
                // Colors are per entry: the entry's index in its own set selects the color, so a
                // restored bar gets the same color the set assigns to that entry.
                index = dataSet.getEntryIndex((Entry) barShape.getData());
                barShape.setColor(dataSet.getColor(index));
            }
        }
    }

    /**
     * Returns animator set for expansion/shinking of bars
     * @param chart             the chart instance
     * @param exiingEntries     entries whose new shapes are not slid in
     * @param oldSeries         the old shape list
     * @param newSeries         the current shape list
     * @return                  animator set which performs the expansion/shrinking of bars
     */
    public static AnimatorSet getEnterExitAnimForExistingData(final ZChart chart, List<Entry> exiingEntries, final List<IShape> oldSeries, final List<IShape> newSeries){
        // Scrolling is stopped so the content rect used for the slide distances stays fixed.
        chart.stopScroll();
        AnimatorSet enterExitAnim = new AnimatorSet();
        if (oldSeries == null || oldSeries.isEmpty())
            return enterExitAnim;

        // avoid null below
        if (exiingEntries == null)
            exiingEntries = new ArrayList<Entry>();

        // Without a target list there is nowhere to add or keep exiting shapes, so an empty set is
        // returned.
        if (newSeries == null) {
            return enterExitAnim;
        }

        LinkedList<Animator> animatorList = new LinkedList<Animator>();
        ObjectAnimator objectAnimator = null;
        final LinkedList<IShape> toBeDeletedShapes = new LinkedList<IShape>();
        boolean isRotated = chart.isRotated();
        // Slides run along the category axis, which is the shape's y property when rotated.
        String shapeName;
        if(isRotated)
            shapeName = "y";
        else
            shapeName = "x";



        for(int i = 0; i < newSeries.size(); i++ ) {
            if (i >= newSeries.size()) continue;

            BarShape shape = (BarShape) newSeries.get(i);
            // New shapes that pair with an old one are handled by getAlignPreExistingShapeAnimByX;
            // only unpaired ones slide in here.
            BarShape oldShapeForNewShape = (BarShape) chart.getEquivalentOldShape(oldSeries, shape);

            if (oldShapeForNewShape != null) {
                //do nothing since equivalent shape is found
            }
            else {
                // Entries listed in exiingEntries are skipped because their shapes are animated
                // another way, such as by growing in height.
                if(exiingEntries.contains(shape.getData())) continue;

                // expandOldBar becomes the off-screen start rect; expandNewBar is a copy this
                // branch leaves unchanged.
                RectF expandOldBar = new RectF(shape.getBound());
                RectF expandNewBar = new RectF(shape.getBound());

                // The bar enters from the nearer side of the content rect: from the left when its
                // gap to the content's left edge is smaller than its gap to the right edge.
                if (getLeft(isRotated,expandOldBar) - getLeft(isRotated,chart.getViewPortHandler().getContentRect())
                        < getRight(isRotated,chart.getViewPortHandler().getContentRect()) - getRight(isRotated,expandOldBar)) {
                    float diffBtwLeftAndLeft = getRight(isRotated,chart.getViewPortHandler().getContentRect()) - getLeft(isRotated,expandOldBar);
                    float diffBtwLeftAndRight = getRight(isRotated,chart.getViewPortHandler().getContentRect()) - getRight(isRotated,expandOldBar);

                    // The bar is placed left of the content, offset by its distance to the right
                    // edge and keeping its width. Example: content 0..300, bar 40..60 gives left =
                    // 0-(300-40) = -260 and right = 0-(300-60) = -240.
                    setLeft(isRotated,expandOldBar, getLeft(isRotated,chart.getViewPortHandler().getContentRect()) - diffBtwLeftAndLeft);
                    setRight(isRotated,expandOldBar, getLeft(isRotated,chart.getViewPortHandler().getContentRect()) - diffBtwLeftAndRight);
                } else {
                    float diffBtwLeftAndLeft = getLeft(isRotated,expandOldBar) - getLeft(isRotated,chart.getViewPortHandler().getContentRect());
                    float diffBtwLeftAndRight = getRight(isRotated,expandOldBar) - getLeft(isRotated,chart.getViewPortHandler().getContentRect());


                    // Otherwise the bar is placed right of the content at its offset from the
                    // content's left. Example: content 0..300 and bar 250..270 give a start rect
                    // of 550..570.
                    setLeft(isRotated,expandOldBar, getRight(isRotated,chart.getViewPortHandler().getContentRect()) + diffBtwLeftAndLeft);
                    setRight(isRotated,expandOldBar, getRight(isRotated,chart.getViewPortHandler().getContentRect()) + diffBtwLeftAndRight);
                }

                // Only the category position is animated; the width and the value geometry are
                // already final.
                objectAnimator = ObjectAnimator.ofFloat(shape,shapeName,new float[]{getLeft(isRotated,expandOldBar),getX(isRotated,shape)});

                animatorList.add(objectAnimator);

            }
        }


        // Old shapes with no counterpart in the new list slide out; pairing uses the same chart
        // method with the lists swapped.
        for(int i = 0; i < oldSeries.size(); i++ ){
            BarShape oldShape = (BarShape) oldSeries.get(i);
            BarShape equivalentNewShape = (BarShape) chart.getEquivalentOldShape(newSeries, oldShape);
            if(equivalentNewShape == null){
                // The exiting shape is appended to the live new list, so it keeps being drawn
                // during the slide, and is recorded for removal afterwards.
                newSeries.add(oldShape);
                toBeDeletedShapes.add(oldShape);

                RectF expandOldBar = new RectF(oldShape.getBound());

                RectF expandNewBar = new RectF(oldShape.getBound());
                //find direction of animation
                if (getLeft(isRotated,expandOldBar) - getLeft(isRotated,chart.getViewPortHandler().getContentRect())
                        < getRight(isRotated,chart.getViewPortHandler().getContentRect()) - getRight(isRotated,expandOldBar)) {
                    // Exit to the left: left = contentLeft - barLeft - width and right =
                    // contentLeft - barRight. Example: content from 0 and a bar at 40..60 (width
                    // 20) give a target start of -60.
                    setLeft(isRotated,expandNewBar, getLeft(isRotated,chart.getViewPortHandler().getContentRect()) - getLeft(isRotated,expandOldBar)-oldShape.getWidth());
                    setRight(isRotated,expandNewBar, getLeft(isRotated,chart.getViewPortHandler().getContentRect()) - getRight(isRotated,expandOldBar));
                } else {
                    // Exit to the right: both edges are shifted by contentRight, so a bar at
                    // 250..270 in content 0..300 ends with its start at 550.
                    setLeft(isRotated,expandNewBar, getRight(isRotated,chart.getViewPortHandler().getContentRect()) + getLeft(isRotated,expandOldBar));
                    setRight(isRotated,expandNewBar, getRight(isRotated,chart.getViewPortHandler().getContentRect()) + getRight(isRotated,expandOldBar));
                }

                // Animates from the current category position to the computed off-screen left.
                objectAnimator = ObjectAnimator.ofFloat(oldShape, shapeName,new float[]{getX(isRotated, oldShape), getLeft(isRotated,expandNewBar)});

                animatorList.add(objectAnimator);
            }
        }

        // Only the first child redraws; the set-level end listener then drops the exiting shapes
        // from the new list.
        if(!animatorList.isEmpty()) {
            ((ObjectAnimator) animatorList.get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });
            enterExitAnim.playTogether(animatorList);
            // Removal waits for the end, so exiting shapes are drawn until they have left. It also
            // runs when the set is cancelled, since Android calls onAnimationEnd after a cancel.
            enterExitAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    newSeries.removeAll(toBeDeletedShapes);
                }
            });
        }


        return enterExitAnim;
    }

    /**
     * Builds one legend item for each bar data set that has a label; unlabeled sets get none.
     * Hidden sets still get an item, marked unavailable.
     */
    public static ArrayList<LegendEntry> getLegendEntries(SingleChart chart){
        ArrayList<LegendEntry> legendEntries = new ArrayList<LegendEntry>();

        List<DataSet> dataSets = chart.getData().getDataSetByType(ZChart.ChartType.BAR);


        for (int j = 0; j < dataSets.size(); j++) {

            LegendEntry legendEntry = null;
            DataSet dataSet = dataSets.get(j);
            if (dataSet.getLabel() != null) {

                // The color is picked using the set's position j in the bar-set list as the index.
                legendEntry = new LegendEntry(dataSet.getLabel(),dataSet.getColor(j));
                legendEntry.data = dataSet;
                legendEntries.add(legendEntry);

            }
            // A hidden labeled set keeps its legend item but is flagged as not available.
            if(dataSet.isVisible() == false && legendEntry != null)
                legendEntry.isAvailable =  false;
        }

        return legendEntries;
    }

    /**
     * Highlights and selects the given entries. If the first entry's x lies strictly inside the
     * visible x range the shapes are recolored at once; otherwise the view scrolls to it first. A
     * null list clears highlighting and selection, and an empty list does nothing.
     */
    public static void highlightEntries(final ZChart chart, final List<Entry> entries,ZChart.ChartType chartType){
        if(entries != null && entries.size() > 0) {
            final Entry entry = entries.get(0);
            // Only the first entry decides whether a scroll is needed. The bounds are exclusive,
            // so an entry lying exactly on the visible edge also triggers a scroll.
            if(entry.getX() < chart.getXAxis().getCurrentAxisMax() && entry.getX() > chart.getXAxis().getCurrentAxisMin() ) {
                highlightShapes(entries,chart,chartType);
            }
            else{
                // Touch is off during the 300 ms animated move and is turned back on, along with
                // the recoloring, 350 ms later, when the move has had time to finish.
                chart.setTouchEnabled(false);
                int index = chart.getData().getDataSetForEntry(entry).getAxisIndex();
                chart.moveViewToAnimated(entry.getX(), 0, chart.getYAxisList().get(index).getAxisIndex(),null, 300);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, normally the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chart.setTouchEnabled(true);
                        highlightShapes(entries,chart,chartType);
                    }
                },350);
            }

            // Selection and redraw happen at once in both branches; only the recoloring is delayed
            // in the scroll case.
            chart.selectEntry(entries);
            chart.invalidate();
        }
        else if(entries == null) {
            // null restores every shape's data set color.
            highlightShapes(null,chart,chartType);
            chart.selectEntry(null);
            chart.invalidate();
        }

    }

    /**
     * Highlights the bars of one data set, or clears highlighting when dataSet is null, and
     * records it as the chart's selected set.
     */
    public static void highlightDataSet(ZChart chart, DataSet dataSet,ZChart.ChartType chartType){
        highlightShapes( (dataSet!=null? dataSet.getValues():null), chart,chartType);
        chart.selectDataSet(dataSet);
        chart.invalidate();
    }


    /**
     * Animates the bar plot into its new layout after entries or data sets have been hidden. The y
     * range is recorded, the chart rebuilt, and the old range written back so the new shapes are
     * laid out against the old scale. Shapes then align and slide for 70% of duration, and the
     * axis animates to the new range over the last 30% if it changed. Touch stays off until the
     * shape animation ends, when the action listener is told of the deletion.
     */
    public static void alignPlot(final ZChart chart, final List<Entry> entries,final List<DataSet> dataSets, long duration, final int axisIndex){
        BarPlotObject plotObject = ((BarPlotObject)chart.getPlotObjects().get(ZChart.ChartType.BAR));
        if (plotObject==null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        // This is the shape list from before the rebuild; the rebuilt list is read again after
        // plotAffected.
        final List<IShape> oldSeries = ((BarPlotObject)chart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList();
        chart.setTouchEnabled(false);
        final double startYmin = chart.getData().getYMin(axisIndex);
        final double startYmax = chart.getData().getYMax(axisIndex);
        // The rebuild computes the y min and max the axis will finally show.
        chart.notifyDataSetChanged(false);
        double endYmin = chart.getData().getYMin(axisIndex);
        double endYmax = chart.getData().getYMax(axisIndex);

        // Writing back the start range and recalculating the axis, offsets and plot keeps the
        // value scale fixed while the shapes move; only category positions and the set of bars
        // change.
        chart.getData().getMinYValues().put(axisIndex, startYmin);
        chart.getData().getMaxYValues().put(axisIndex, startYmax);
        chart.getYAxis(axisIndex).calculate(startYmin, startYmax);
        chart.axisCorrection();
        chart.calculateOffsets();
        chart.plotAffected();

        if (plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        List<IShape> newSeries = ((BarPlotObject)chart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList();
        // Surviving shapes move from their old to their new geometry.
        AnimatorSet preExistingShapeAnim = getAlignPreExistingShapeAnimByX(chart, oldSeries, newSeries);
        preExistingShapeAnim.setDuration((long)(duration * 0.7));

        // No entries are excluded, so every unpaired new shape slides in and every unpaired old
        // shape slides out.
        AnimatorSet enterExitAnim = getEnterExitAnimForExistingData(chart, null, oldSeries, newSeries);
        enterExitAnim.setDuration((long)(duration * 0.7));

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(preExistingShapeAnim).with(enterExitAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                // The deletion is reported as data-set based when a non-empty set list was given.
                boolean isFromDataSet = dataSets!=null && dataSets.size() > 0;
                if (chart.getChartActionListener() != null)
                    chart.getChartActionListener().onEntryDeleted(chart, entries, dataSets, isFromDataSet);

                // If the range did not change a plain rebuild finishes the job; otherwise
                // animateAxis moves from the start range to the end range over 30% of duration.
                if (startYmin == endYmin && startYmax == endYmax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else {
                    chart.animateAxis(chart.getYAxis(axisIndex), startYmin, startYmax, endYmin, endYmax, (long) (duration * 0.3));
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Shows one entry again. The entry is marked visible and the plot rebuilt on the old scale.
     * Surviving bars then align and others slide for 40% of duration, the entry's bar grows for
     * 30%, and finally the axis animates for 30% if its range changed.
     */
    public static void alignPlotForEntryInclusion(final ZChart chart, final Entry addedEntry, long duration){
        chart.stopScroll();
        BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if (plotObject == null || plotObject.getBarSeries()==null || plotObject.getBarSeries().getShapeList() == null )
            return;
        List<IShape> oldshapes = plotObject.getBarSeries().getShapeList();
        DataSet set = chart.getData().getDataSetForEntry(addedEntry);
        final int axisIndex = set.getAxisIndex();
        final double startYmin = chart.getData().getYMin(axisIndex);
        final double startYmax = chart.getData().getYMax(axisIndex);
        // Visibility must be set before the rebuild, so the entry gets a shape.
        addedEntry.isVisible = true;
        chart.notifyDataSetChanged(false);
        double endYmin = chart.getData().getYMin(axisIndex);
        double endYmax = chart.getData().getYMax(axisIndex);

        chart.getData().getMinYValues().put(axisIndex, startYmin);
        chart.getData().getMaxYValues().put(axisIndex, startYmax);
        chart.getYAxis(axisIndex).calculate(startYmin, startYmax);
        chart.axisCorrection();
        chart.calculateOffsets();
        chart.plotAffected();
        if(plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;


        List<IShape> newSeries = plotObject.getBarSeries().getShapeList();

        AnimatorSet alignPlot = getAlignPreExistingShapeAnimByX(chart, oldshapes, newSeries);
        alignPlot.setDuration((long) (duration * .4f));

        // The first shape whose entry is equalTo the added entry is the one to grow; the search
        // stops there.
        ArrayList<BarShape> includeShapes = new ArrayList<>();
        for (int i = 0; i < newSeries.size(); i++) {
            if (i >= newSeries.size())
                continue;
            final BarShape comparisonShape = (BarShape) newSeries.get(i);
            Entry data = (Entry) comparisonShape.getData();
            if(data.equalTo(addedEntry)) {
                includeShapes.add(comparisonShape);
                break;
            }
        }

        // The include animation keeps that shape disabled until it starts growing.
        AnimatorSet includeAnim = getIncludeShapeByHeightAnimation(chart,includeShapes,(long)(duration*.3f));
        List<Entry> includeList = new ArrayList<>();
        includeList.add(addedEntry);
        // The added entry is passed as excluded, so its shape is not slid in while it waits to
        // grow.
        Animator enterExitAnim = getEnterExitAnimForExistingData(chart, includeList, oldshapes, newSeries);
        enterExitAnim.setDuration((long) (duration * 0.4f));

        AnimatorSet animatorSet = new AnimatorSet();

        // Align and slide run together; growth starts only after both finish.
        animatorSet.play(alignPlot).with(enterExitAnim).before(includeAnim);
        final double finalEndYmin = endYmin;
        final double finalEndYmax = endYmax;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    ArrayList<Entry> entries = new ArrayList<>(1);
                    entries.add(addedEntry);
                    chart.getChartActionListener().onEntryAdded(chart, entries, null, false);
                }
                if (startYmin == finalEndYmin && startYmax == finalEndYmax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else {
                    chart.animateAxis(chart.getYAxis(axisIndex), startYmin, startYmax, finalEndYmin, finalEndYmax, (long) (duration * 0.3f));
                }
            }
        });
        animatorSet.start();

    }

    /**
     * Shows several entries again, using its own pairing rather than the shared builders. Paired
     * shapes move from old to new geometry, old shapes left without a pair slide off to the right,
     * and unpaired new shapes grow from a common base. entriesAdded must hold at least one entry,
     * because the axis comes from the first entry's data set. A null list does nothing.
     */
    public static void alignPlotForEntriesInclusion(final ZChart chart, final List<Entry> entriesAdded, long duration){
        if (entriesAdded == null)
            return;

        // Every entry is marked visible before the rebuild so each gets a shape.
        for (Entry entry : entriesAdded)
            entry.isVisible = true;

        final List<BarShape> newIncludeShapes = new ArrayList<>();
        final List<IShape> toBeRemovedShapes = new ArrayList<>();
        DataSet set = chart.getData().getDataSetForEntry(entriesAdded.get(0));
        final int axisIndex = set.getAxisIndex();
        BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if (plotObject==null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;

        // oldSeries is the live list from before the rebuild. Paired shapes are removed from it
        // below, so what remains are the shapes with no new counterpart.
        List<IShape> oldSeries = plotObject.getBarSeries().getShapeList();
        final double startYmin = chart.getData().getYMin(set.getAxisIndex());
        final double startYmax = chart.getData().getYMax(set.getAxisIndex());
        chart.notifyDataSetChanged(false);
        final double endYmin = chart.getData().getYMin(set.getAxisIndex());
        final double endYmax = chart.getData().getYMax(set.getAxisIndex());
        chart.getData().getMinYValues().put(axisIndex, startYmin);
        chart.getData().getMaxYValues().put(axisIndex, startYmax);
        chart.getYAxis(axisIndex).calculate(startYmin, startYmax);
        chart.axisCorrection();
        chart.calculateOffsets();
        chart.plotAffected();
        if (plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;

        final List<IShape> newSeries = plotObject.getBarSeries().getShapeList();

        final boolean isRotated = chart.isRotated();
        final AnimatorSet objectAnimatorAnimatorSet = new AnimatorSet();
        final LinkedList<Animator> shapeAnimatorList = new LinkedList<Animator>();

        AnimatorSet preExistingShapeAnim = new AnimatorSet();
        // Each new shape either takes a paired old shape's geometry as its start, consuming that
        // old shape, or is queued to grow and disabled until its growth starts.
        for(int i = 0; i < newSeries.size(); i++ ){
            if(i >= newSeries.size()) continue;

            BarShape newShape = (BarShape)newSeries.get(i);
            BarShape oldShape = (BarShape) chart.getEquivalentOldShape(oldSeries, newShape);
            if(oldShape != null) {
                shapeAnimatorList.add(ObjectAnimator.ofPropertyValuesHolder(newShape,
                        PropertyValuesHolder.ofFloat("x", oldShape.getX(), newShape.getX()),
                        PropertyValuesHolder.ofFloat("y", oldShape.getY(), newShape.getY()),
                        PropertyValuesHolder.ofFloat("width", oldShape.getWidth(), newShape.getWidth()),
                        PropertyValuesHolder.ofFloat("height", oldShape.getHeight(), newShape.getHeight())));
                // Removing the paired old shape stops it from being paired again or slid out.
                oldSeries.remove(oldShape);
            }else {
                newIncludeShapes.add(newShape);      //add it to the included list
                newShape.setEnabled(false);
            }
        }

        // Slides run along the category axis, which is the y property when rotated.
        String newShapeMainAxisPropertyName = "x";
        if (isRotated)
            newShapeMainAxisPropertyName = "y";

        // Every leftover old shape slides right by the content's right edge. Example: with
        // contentRight 300, a bar starting at 40 moves to start at 340. The right edge also gets
        // the first leftover's width added.
        if(oldSeries.size()!= 0) {//slide the old shapes without an equivalent out of the content area
            // initialPosition is the category width of the first leftover and is used for every
            // leftover.
            float initialPosition = getWidth(isRotated,(BarShape) oldSeries.get(0));
            for (int i = 0; i < oldSeries.size(); i++){
                BarShape addedShape = (BarShape) oldSeries.get(i);
                newSeries.add(addedShape);
                toBeRemovedShapes.add(addedShape);        //added into the list to be removed after inclusion animation
                RectF holderRectF1 = new RectF(addedShape.getBound());
                setLeft(isRotated,holderRectF1,getLeft(isRotated,holderRectF1) + getRight(isRotated,chart.getViewPortHandler().getContentRect()));
                setRight(isRotated,holderRectF1,getRight(isRotated,holderRectF1) + getRight(isRotated,chart.getViewPortHandler().getContentRect()) + initialPosition);
                shapeAnimatorList.add(ObjectAnimator.ofFloat(addedShape, newShapeMainAxisPropertyName,new float[]{getX(isRotated,addedShape),getLeft(isRotated,holderRectF1)}));
            }
        }
        if(!shapeAnimatorList.isEmpty()) {
            ((ObjectAnimator) shapeAnimatorList.get(shapeAnimatorList.size() - 1)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });

            // The end listener on the last child drops the slid-out shapes from the new list once
            // the slide ends.
            shapeAnimatorList.get(shapeAnimatorList.size() - 1).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    newSeries.removeAll(toBeRemovedShapes); //remove the slid out shapes from the new series
                }
            });

            preExistingShapeAnim.playTogether(shapeAnimatorList);
        }
        AnimatorSet includeAnim = null;

        // find the base and grow all the include shapes from it
        ValueAnimator[] newIncludeShapeAnim = new ValueAnimator[newIncludeShapes.size()];

        // The included bars grow together from a single base shared across all categories.
        if (newIncludeShapes.size() > 0) {
            final boolean HIGHER_OF_PX = chart.isRotated()? true : false;

            // Rotated, the base is the smallest logical bottom (rect left) and starts at the
            // largest float. Unrotated, it is the largest rect bottom and starts at
            // Float.MIN_VALUE, the smallest positive float.
            float initialYHeight = HIGHER_OF_PX ? Float.MAX_VALUE : Float.MIN_VALUE;
            boolean inverted = chart.isRotated();
            // Example, unrotated: included bars with bottoms 400 and 380 give a base of 400, so
            // each starts at y=400 with zero height.
            for (BarShape i : newIncludeShapes) //find the base for bars
            {
                if (chart.isRotated()) {
                    if (getBottom(isRotated,i.getBound()) < initialYHeight)
                        initialYHeight = getBottom(isRotated,i.getBound());
                } else {
                    if (getBottom(isRotated,i.getBound()) > initialYHeight)
                        initialYHeight = getBottom(isRotated,i.getBound());
                }
            }
            AnimatorSet shapeHeight = new AnimatorSet();
            int count = 0;
            for (final BarShape shape : newIncludeShapes) {
                ValueAnimator animator;
                // The keys 'y' and 'height' are read back and applied through setY and setHeight,
                // so they mean logical value position and extent.
                animator = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("y",initialYHeight,getY(isRotated,shape)),
                        PropertyValuesHolder.ofFloat("height",0,getHeight(isRotated,shape)));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setY(isRotated,shape,(float)animation.getAnimatedValue("y"));
                        setHeight(isRotated,shape,(float)animation.getAnimatedValue("height"));
                        chart.invalidate();
                    }
                });
                newIncludeShapeAnim[count++] = animator;
            }
            shapeHeight.playTogether(newIncludeShapeAnim);
            shapeHeight.setDuration((long) (duration * .3f));
            // Included shapes are enabled when growth starts.
            shapeHeight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //enabling shapes when the animation starts
                    for (final BarShape shape : newIncludeShapes) {
                        shape.setEnabled(true);
                    }
                }
            });
            includeAnim = shapeHeight;
        }

        // Shared finish. At start touch goes off. At end touch comes back on, the listener is told
        // of the added entries, and the axis is either rebuilt or animated from the start to the
        // end range over 30% of duration.
        AnimatorListenerAdapter inclusionListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null)
                    chart.getChartActionListener().onEntryAdded(chart, entriesAdded, null, false);

                if (startYmin == endYmin && startYmax == endYmax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else
                    chart.animateAxis(chart.getYAxis(axisIndex), startYmin, startYmax, endYmin, endYmax, (long) (duration * 0.3f));
            }
        };

        // With shapes to grow, the slide takes 40% of duration and growth follows for 30%. The
        // shared listener sits on the growth, so touch only goes off once growth starts.
        if (includeAnim != null) {
            includeAnim.addListener(inclusionListener);
            preExistingShapeAnim.setDuration((long) (duration * .4f));
            objectAnimatorAnimatorSet.play(preExistingShapeAnim).before(includeAnim);
            objectAnimatorAnimatorSet.start();
            return;
        }

        // Without shapes to grow, the slide alone takes 70% of duration and carries the shared
        // listener.
        preExistingShapeAnim.setDuration((long) (duration * .7f));
        preExistingShapeAnim.addListener(inclusionListener);
        objectAnimatorAnimatorSet.play(preExistingShapeAnim);
        objectAnimatorAnimatorSet.start();

    }

    /**
     * Shows a whole data set again. After the usual rebuild on the old scale, surviving bars
     * align, other bars slide in or out, and the set's bars grow. Stacked bars do all three at
     * once over 70% of duration; unstacked bars align and slide for 40%, then grow for 30%. The
     * axis then animates over 30% if its range changed. A null set does nothing.
     */
    public static void alignPlotForDataSetInclusion(final ZChart chart, final DataSet addedDataSet, long duration){
        chart.stopScroll();



        if(addedDataSet == null ) return;

        final int axisIndex = addedDataSet.getAxisIndex();
        BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if (plotObject==null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        List<IShape> oldShapes = plotObject.getBarSeries().getShapeList();
        double startYmin = chart.getData().getYMin(axisIndex);
        double startYmax = chart.getData().getYMax(axisIndex);
        chart.notifyDataSetChanged(false);
        double endYmin = chart.getData().getYMin(axisIndex);
        double endYmax = chart.getData().getYMax(axisIndex);
        chart.getData().getMinYValues().put(axisIndex, startYmin);
        chart.getData().getMaxYValues().put(axisIndex, startYmax);
        chart.getYAxis(axisIndex).calculate(startYmin, startYmax);
        chart.axisCorrection();
        chart.calculateOffsets();
        chart.plotAffected();
        if(plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        List<IShape> newShapes = ((BarPlotObject)chart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList();

        AnimatorSet preExistingShapesAnim = getAlignPreExistingShapeAnimByX(chart, oldShapes, newShapes);

        ArrayList<BarShape> includeShapes = new ArrayList<BarShape>();//store include bars

        for(int i = 0; i < newShapes.size(); i++) {
            BarShape bar = (BarShape) newShapes.get(i);
            // Every new shape whose entry belongs to the added set grows instead of sliding in.
            if(addedDataSet.contains((Entry)bar.getData())) {
                includeShapes.add(bar);
            }
        }

        // Created with zero duration; the real duration is set below according to stacking.
        AnimatorSet includeAnim = getIncludeShapeByHeightAnimation(chart,includeShapes, 0);
        // The set's own entries are excluded from sliding in because they grow.
        AnimatorSet enterExitAnim = getEnterExitAnimForExistingData(chart, addedDataSet.getValues(), oldShapes, newShapes);

        AnimatorSet animatorSet = new AnimatorSet();


        // Bar plot options must exist for this cast; isStack selects the timing.
        if(((BarPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.BAR)).isStack)
        {
            preExistingShapesAnim.setDuration((long)(duration * .7f));
            enterExitAnim.setDuration((long)(duration * .7f));
            includeAnim.setDuration((long)(duration * .7f));
            animatorSet.play(preExistingShapesAnim).with(enterExitAnim).with(includeAnim);
        }
        else
        {
            preExistingShapesAnim.setDuration((long)(duration * .4f));
            enterExitAnim.setDuration((long)(duration * .4f));
            includeAnim.setDuration((long)(duration * .3f));
            animatorSet.play(preExistingShapesAnim).with(enterExitAnim).before(includeAnim);
        }

        final double finalStartYmin = startYmin;
        final double finalStartYmax = startYmax;
        final double finalEndYmin = endYmin;
        final double finalEndYmax = endYmax;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    ArrayList<DataSet> dataSets = new ArrayList<>();
                    dataSets.add(addedDataSet);
                    chart.getChartActionListener().onEntryAdded(chart, null, dataSets, true);
                }

                if (finalStartYmin == finalEndYmin && finalStartYmax == finalEndYmax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else
                    chart.animateAxis(chart.getYAxis(axisIndex),  finalStartYmin,  finalStartYmax,  finalEndYmin,  finalEndYmax, (long)(0.3f * duration));
            }
        });

        animatorSet.start();

    }

    /**
     * Schedules the first-draw grow-in of all bars. A pre-draw listener waits until the chart is
     * about to draw, when the shapes are laid out, and then each bar grows from zero extent to its
     * laid-out size. The listener removes itself first so it runs only once.
     */
    public static void performInitialAnimation(final ZChart chart, final Animator.AnimatorListener listener, final long duration){

                chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        chart.getViewTreeObserver().removeOnPreDrawListener(this);
                        final BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
                        // Without bar shapes there is nothing to animate. Returning false cancels
                        // this draw pass, and invalidate schedules another.
                        if (plotObject == null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null) {
                            chart.invalidate();
                            return false;
                        }

                        boolean isRotated = chart.isRotated();
                        String heightName = "";
                        String yPositionName = "";
                        if(isRotated)
                            heightName = "width";
                        else
                            heightName = "height";

                        if(isRotated)
                            yPositionName = "x";
                        else
                            yPositionName = "y";

                        List<Animator> animators = new ArrayList<>(plotObject.getBarSeries().getShapeList().size());
                        for (IShape shape : plotObject.getBarSeries().getShapeList()) {
                            BarShape barShape = (BarShape) shape;
                            Entry data = (Entry) barShape.getData();
                            DataSet set = chart.getData().getDataSetForEntry(data);
                            // This reduces to the axis being inverted, whatever the rotation.
                            boolean inverted = chart.getYAxis(set.getAxisIndex()).isInverted() && !isRotated || chart.getYAxis(set.getAxisIndex()).isInverted() && isRotated;
                            float endY =  getY(isRotated,barShape);
                            float height = getHeight(isRotated,barShape);

                            // Every bar animates its value extent up from 0; the bars whose base
                            // lies at their far edge also move their position.
                            PropertyValuesHolder heightPvh = PropertyValuesHolder.ofFloat(heightName,0,height);
                            ObjectAnimator animator ;
                            // On an inverted axis, negative bars start at y+height and move back
                            // to y while growing; positive bars only grow. A normal axis swaps the
                            // roles, so positive bars start at y+height. Example, unrotated: y=50,
                            // height=50 starts at y=100 with height 0.
                            if(inverted){
                                if(data.getY() < 0)
                                    animator = ObjectAnimator.ofPropertyValuesHolder(barShape, PropertyValuesHolder.ofFloat(yPositionName,endY+height,endY),heightPvh);
                                else
                                    animator = ObjectAnimator.ofPropertyValuesHolder(barShape, heightPvh);
                            }else {
                                if(data.getY() > 0)
                                    animator = ObjectAnimator.ofPropertyValuesHolder(barShape,PropertyValuesHolder.ofFloat(yPositionName,endY+height,endY),heightPvh);
                                else
                                    animator = ObjectAnimator.ofPropertyValuesHolder(barShape,heightPvh);
                            }
                            animators.add(animator);
                        }

                        // One redraw listener on the last animator serves them all, since they run
                        // together.
                        if(animators.size()>0){
                            ((ValueAnimator)animators.get(animators.size()-1)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    chart.invalidate();
                                }
                            });
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(animators);
                            // Sub-shapes of the bar series are not drawn while the bars grow, and
                            // touch is off.
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    chart.setTouchEnabled(false);
                                    plotObject.getBarSeries().setDrawSubShapes(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    plotObject.getBarSeries().setDrawSubShapes(true);
                                    chart.setTouchEnabled(true);
                                }
                            });
                            if (listener != null)
                                animatorSet.addListener(listener);
                            animatorSet.setDuration(duration);
                            animatorSet.start();
                            // Returning true lets the current draw proceed with the animation
                            // running.
                            return true;
                        }
                        chart.invalidate();
                        return false;
                    }
                });

    }

    /**
     * First-draw grow-in for stacked bars. For each category and axis, one base is found across
     * all segments there with getBase. Every segment starts at that base with zero extent and
     * grows to its laid-out place, so a stack rises as one column. Like performInitialAnimation,
     * it waits for a pre-draw pass and removes its listener first.
     */
    public static void performInitialAnimationForStack(final ZChart chart, final Animator.AnimatorListener listener, final long duration){
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                chart.getViewTreeObserver().removeOnPreDrawListener(this);
                final BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
                if (plotObject == null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null) {
                    chart.invalidate();
                    return false;
                }

                // Works on a copy, so removing handled shapes leaves the live series untouched.
                List<IShape> oldSeries = new ArrayList<>(plotObject.getBarSeries().getShapeList());

                boolean isRotated = chart.isRotated();
                ChartData data = chart.getData();
                ArrayList<DataSet> sets = new ArrayList<DataSet>(data.getDataSetByType(ZChart.ChartType.BAR));

                String yPositionName = "y";
                String heightName = "height";

                if(isRotated) {
                    yPositionName = "x";
                    heightName = "width";
                }

                List<Animator> animators = new ArrayList<>(plotObject.getBarSeries().getShapeList().size());
                // NaN means no base yet; getBase accepts any candidate when the previous base is
                // NaN.
                float baseForRestSets = Float.NaN;

                HashMap<Integer,ArrayList<BarShape>> xShapes = null;
                HashMap<Integer,List<BarShape>> shapeGroupForeachAxis = new HashMap<>();
                HashMap<Integer, Float> setsBaseForeachAxis = new HashMap<>();

                Collection<String> xStrings = chart.getData().getXUniqueStrings().values();

                // Each category is handled on its own, with the per-axis maps cleared for it.
                for(String xString :  xStrings){
                    xShapes = findXBarShapes(data,sets,oldSeries, xString);

                    shapeGroupForeachAxis.clear();
                    setsBaseForeachAxis.clear();

                    // Key -1 only appears when the shape list is null, so it carries no shapes.
                    for (Integer axisIndex : xShapes.keySet()) {
                        if(axisIndex == -1)
                            continue;
                        AxisBase axis = chart.getYAxis(axisIndex);
                        oldSeries.removeAll(xShapes.get(axisIndex));

                        if(!shapeGroupForeachAxis.containsKey(axisIndex)){
                            shapeGroupForeachAxis.put(axisIndex, new ArrayList<BarShape>());
                        }

                        baseForRestSets = Float.NaN;

                        for (BarShape shape : xShapes.get(axisIndex)) {

                            shapeGroupForeachAxis.get(axisIndex).add(shape);

                            // getBase folds each segment in, keeping the most extreme base for
                            // this axis at this category.
                            float newBase = getBase(shape,baseForRestSets,axis.isInverted(),isRotated);

                            // The base map is updated only when the base changed. Example,
                            // unrotated on a normal axis: segments y=200,h=100 and y=100,h=100
                            // give candidates 300 and 200, so 300 is kept.
                            if(baseForRestSets != newBase) {
                                setsBaseForeachAxis.put(axisIndex,newBase);
                                baseForRestSets = newBase;
                            }

                        }

                    }

                    for (Integer axisIndex : xShapes.keySet()) {
                        if(axisIndex == -1)
                            continue;
                        for(IShape shape: xShapes.get(axisIndex)){
                            BarShape barShape = (BarShape) shape;
                            float endY = getY(isRotated,barShape);
                            PropertyValuesHolder heightPvh = PropertyValuesHolder.ofFloat(heightName,0,getHeight(isRotated,barShape));

                            // With that example both segments start at y=300 with zero extent and
                            // grow to y=200,h=100 and y=100,h=100.
                            animators.add(ObjectAnimator.ofPropertyValuesHolder(barShape, PropertyValuesHolder.ofFloat(yPositionName,setsBaseForeachAxis.get(axisIndex),endY),heightPvh));

                        }
                    }

                }

                // A separate animator from CommonHelper redraws the chart for the duration, so the
                // shape animators need no listener of their own.
                animators.add(CommonHelper.getInvalidateAnimator(chart));

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        chart.setTouchEnabled(false);
                        plotObject.getBarSeries().setDrawSubShapes(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        plotObject.getBarSeries().setDrawSubShapes(true);
                        chart.setTouchEnabled(true);
                    }
                });
                if (listener != null)
                    animatorSet.addListener(listener);
                animatorSet.playTogether(animators);
                animatorSet.setDuration(duration);
                animatorSet.start();
                return true;
            }

        });

    }

    /**
     * Builds, without starting, the same stacked grow-in as performInitialAnimationForStack for
     * the given plot object, leaving touch state alone. An empty set is returned when there are no
     * shapes.
     */
    public static AnimatorSet getInitialAnimation(final ZChart chart, final BarPlotObject plotObject, final long duration){

        AnimatorSet initialAnimSet = new AnimatorSet();
        if(plotObject == null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return initialAnimSet;

        final BarPlotOptions options = (BarPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BAR);
        List<IShape> oldSeries = new ArrayList<>(plotObject.getBarSeries().getShapeList());
        List<Animator> animators = new ArrayList<>(oldSeries.size());

        ChartData data = chart.getData();
        ArrayList<DataSet> sets = new ArrayList<DataSet>(data.getDataSetByType(ZChart.ChartType.BAR));
        boolean isRotated = chart.isRotated();

        String yPositionName = "y";
        String heightName = "height";

        if(isRotated) {
            yPositionName = "x";
            heightName = "width";
        }


        float baseForRestSets = Float.NaN;

        HashMap<Integer,ArrayList<BarShape>> xShapes = null;
        HashMap<Integer,List<BarShape>> shapeGroupForeachAxis = new HashMap<>();
        HashMap<Integer, Float> setsBaseForeachAxis = new HashMap<>();


        Collection<String> xStrings = chart.getData().getXUniqueStrings().values();
        // Same per-category, per-axis base search as in performInitialAnimationForStack.
        for(String xString :  xStrings){

            xShapes = findXBarShapes(data,sets,oldSeries, xString);
            shapeGroupForeachAxis.clear();
            setsBaseForeachAxis.clear();

            for (Integer axisIndex : xShapes.keySet()) {
                if(axisIndex == -1)
                    continue;
                AxisBase axis = chart.getYAxis(axisIndex);
                oldSeries.removeAll(xShapes.get(axisIndex));

                if(!shapeGroupForeachAxis.containsKey(axisIndex)){
                    shapeGroupForeachAxis.put(axisIndex, new ArrayList<BarShape>());
                }

                baseForRestSets = Float.NaN;

                for (BarShape shape : xShapes.get(axisIndex)) {

                    shapeGroupForeachAxis.get(axisIndex).add(shape);

                    float newBase = getBase(shape,baseForRestSets,axis.isInverted(),isRotated);

                    if(baseForRestSets != newBase) {
                        setsBaseForeachAxis.put(axisIndex,newBase);
                        baseForRestSets = newBase;
                    }

                }

            }

            for (Integer axisIndex : xShapes.keySet()) {
                if(axisIndex == -1)
                    continue;
                for(IShape shape: xShapes.get(axisIndex)){
                    BarShape barShape = (BarShape) shape;
                    float endY = getY(isRotated,barShape);
                    PropertyValuesHolder heightPvh = PropertyValuesHolder.ofFloat(heightName,0,getHeight(isRotated,barShape));

                    animators.add(ObjectAnimator.ofPropertyValuesHolder(barShape, PropertyValuesHolder.ofFloat(yPositionName,setsBaseForeachAxis.get(axisIndex),endY),heightPvh));
                }

            }



        }

        // The CommonHelper animator redraws the chart while the set runs.
        animators.add(CommonHelper.getInvalidateAnimator(chart));

        // Sub-shapes are hidden during the grow-in and shown again at the end.
        initialAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                plotObject.getBarSeries().setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                plotObject.getBarSeries().setDrawSubShapes(true);
            }
        });
        initialAnimSet.playTogether(animators);
        initialAnimSet.setDuration(duration);
        return initialAnimSet;
    }

    /**
     * Returns the smallest logical value-axis pixel the shapes reach when getMinYPx is true,
     * otherwise the largest, taking negative extents into account. Null or empty input returns
     * Float.MAX_VALUE or -Float.MAX_VALUE respectively.
     */
    private static float getMinYPxOrMaxYPxForBarShapes(ZChart chart,ArrayList<BarShape> barShapes, boolean getMinYPx){
        float minYPx = Float.MAX_VALUE;
        float maxYPx = -Float.MAX_VALUE;

        if (barShapes == null || barShapes.size() == 0)
            return getMinYPx ? minYPx : maxYPx;

        for(BarShape shape : barShapes){
            float yPx =  getY(chart.isRotated(),shape);
            float height = getHeight(chart.isRotated(), shape);

            // In min mode, a shape with a negative extent reaches y+height. Example: y=50,
            // height=-20 gives 30.
            if(getMinYPx){
                if(height < 0) {
                    yPx += height;
                }

                if (yPx < minYPx)
                    minYPx = yPx;
            }else{
                // In max mode, a non-negative extent reaches y+height; a negative one reaches only
                // y.
                if(!(height < 0)) {
                    yPx += height;
                }
                if (yPx > maxYPx)
                    maxYPx = yPx;
            }
        }

        if(getMinYPx)
            return minYPx;
        return maxYPx;

    }

    /*
    * return base value of the bar shape based on bar shape position and inverted property
    *
    * */
    protected static float getBase(BarShape shape,float previousBase, boolean isInverted, boolean isRotated){

        // A null shape leaves the running base unchanged.
        if(shape == null)
            return previousBase;

        Entry entry = (Entry) shape.getData();
        // A NaN y counts as 0, so such a bar is handled as positive.
        double entryY = Double.isNaN(entry.getY()) ? 0:entry.getY();
        // Unrotated: positive bars on a normal axis and negative bars on an inverted axis take
        // y+height as their base, keeping the largest; all others take y, keeping the smallest.
        if(!isRotated) {
            if ((isInverted && entryY < 0) || (!isInverted && entryY >= 0)) {
                float newBase = shape.getY() + shape.getHeight();
                if (Float.isNaN(previousBase) || newBase > previousBase)
                    return newBase;
            } else {
                float newBase = shape.getY();
                if (Float.isNaN(previousBase) || newBase < previousBase)
                    return newBase;
            }
        }else{
            // Rotated: negative bars on a normal axis and positive bars on an inverted axis take x
            // as their base, keeping the smallest; all others take x+width, keeping the largest.
            if ((isInverted && entryY >= 0) || (!isInverted && entryY < 0)) {
                float newBase = shape.getX();
                if (Float.isNaN(previousBase) || newBase < previousBase)
                    return newBase;
            } else {
                float newBase = shape.getX()+shape.getWidth();
                if (Float.isNaN(previousBase) || newBase > previousBase)
                    return newBase;
            }
        }
        // When the candidate is not more extreme the previous base is kept; a NaN previous base
        // always accepts the first candidate.
        return previousBase;
    }

    /**
     * Hides data sets at once, without an exit animation, and then aligns the rest with alignPlot.
     * It refuses when that would hide every visible set, or while touch is disabled, as it is
     * during this class's animations.
     */
    public static void disableDataSets(final ZChart chart, final List<DataSet> dataSets, final long duration){

        if(chart.getData().getVisibleDataSetCount() <= dataSets.size() || !chart.isTouchEnabled()) //cannot disable all Datasets
            return;

        chart.stopScroll();
        List<IShape> toBeRemovedShapes = new ArrayList<>();

        for (DataSet set : dataSets) {
            set.setVisible(false);
            // The listener is called once per data set, each time with the full list.
            if (chart.getChartActionListener() != null)
                chart.getChartActionListener().onEntryDeleted(chart, null, dataSets, true);

            ArrayList list = new ArrayList();
            list.add(set);
            // Each set is pushed as its own one-element list at the front of chart.deletedList.
            chart.deletedList.add(0, list);
        }

        // collect the shapes of the disabled data sets
        final BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if(plotObject==null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        PlotSeries barPlotSeries = plotObject.getBarSeries();
        // The break means a shape is collected once even when several sets contain its entry.
        for (IShape shape : barPlotSeries.getShapeList()) {
            BarShape bar = (BarShape) shape;

            for (DataSet dataSet : dataSets) {
                if (dataSet.contains((Entry) bar.getData())) {
                    toBeRemovedShapes.add(bar);
                    break;
                }
            }

        }

        // Shapes are dropped from the live list before alignPlot reads it, so they count as gone
        // and neither slide nor grow.
        barPlotSeries.getShapeList().removeAll(toBeRemovedShapes);
        chart.selectDataSet(null);

        // The first set's axis drives the y-range animation.
        alignPlot(chart, null,dataSets, duration, dataSets.get(0).getAxisIndex());
    }

    /**
     * Hides data sets with animation. Stacked bars collapse within their stacks; unstacked bars
     * shrink to zero width for 70% of duration and, after a short pause, the plot aligns over 30%.
     * Example: duration 1000 shrinks for 700 ms, starts aligning at 800 ms and aligns for 300 ms.
     * It refuses when no visible set would remain or touch is off.
     */
    public static void removeDataSets(final ZChart chart, final List<DataSet> dataSets, final long duration){
        if(chart.getData().getVisibleDataSetCount() - dataSets.size() <= 0 || !chart.isTouchEnabled()) //cannot disable all Datasets
            return;

        chart.stopScroll();
        chart.updateLastSelectedDataSet(null);

        if(((BarPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.BAR)).isStack){
            removeDataSetsOnStack(chart,dataSets, duration);
            return;
        }
        chart.setTouchEnabled(false);
        // The shrink runs first; the later disable-and-align step removes the collapsed shapes.
        runShrinkDataSetsWidthAnimation(chart, dataSets, (long)(0.7*duration));


        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                chart.setTouchEnabled(true);
                disableDataSetsAndAlign(chart, dataSets, (long)(0.3*duration));
            }
        };
        // The delay of 80% of duration outlasts the 70% shrink, so alignment starts after the bars
        // have vanished.
        handler.postDelayed(r, (long)(0.8*duration)); // wait for some duration after the animation is over, then align

    }

    /**
     * Starts a width-collapse animation for every bar belonging to any of the given data sets,
     * with touch off while it runs; nothing happens when there are no such bars.
     */
    public static void runShrinkDataSetsWidthAnimation(final ZChart chart, final List<DataSet> dataSets, final long duration){
        chart.stopScroll();

        final BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if(dataSets == null || plotObject == null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;

        final AnimatorSet animatorSet = new AnimatorSet();
        // One collapse animator per matching shape, none with a redraw listener.
        final List<Animator> shapeAnimatorList = getBarWidthShrinkAnimatorList(chart, dataSets);

        if(!shapeAnimatorList.isEmpty()){

            // invalidation part
            ((ValueAnimator)shapeAnimatorList.get(shapeAnimatorList.size() - 1)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });

            animatorSet.playTogether(shapeAnimatorList);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    chart.setTouchEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    chart.setTouchEnabled(true);
                }
            });

            animatorSet.setDuration(duration);
            animatorSet.start();

        }

    }



    /**
     * Hides the given sets, drops their shapes from the live series and calls alignPlot. Shapes
     * are collected before the sets are hidden, and all sets are pushed together as one list onto
     * chart.deletedList.
     */
    private static void disableDataSetsAndAlign(final ZChart chart, final List<DataSet> dataSets, final long duration){

        final BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);

        if(dataSets == null || plotObject == null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        PlotSeries barPlotSeries = plotObject.getBarSeries();

        List<IShape> toBeRemovedShapes = new ArrayList<>();

        chart.stopScroll();

        // A shape is added once per set containing its entry; removeAll drops it either way.
        for (IShape shape : barPlotSeries.getShapeList()) {
            BarShape bar = (BarShape) shape;

            for (DataSet dataSet : dataSets) {
                if (dataSet.contains((Entry) bar.getData())) {
                    toBeRemovedShapes.add(bar);
                }
            }
        }

        for (DataSet dataSet : dataSets) {
            dataSet.setVisible(false);
        }

        ArrayList list = new ArrayList();
        list.addAll(dataSets);
        chart.deletedList.add(0, list);

        barPlotSeries.getShapeList().removeAll(toBeRemovedShapes);

        alignPlot(chart, null, dataSets, duration, dataSets.get(0).getAxisIndex());

    }

    /**
     * Stacked removal. First the removed segments collapse and the remaining ones close the gaps
     * over half of duration; then the sets are hidden and the plot aligns over the other half. It
     * refuses when no visible set would remain.
     */
    public static void removeDataSetsOnStack(final ZChart chart, final List<DataSet> dataSets, final float duration) {
        if(chart.getData().getVisibleDataSetCount() <= dataSets.size()) //cannot disable all Datasets
            return;

        chart.stopScroll();

        final BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if(plotObject==null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        final PlotSeries barPlotSeries = plotObject.getBarSeries();

        // Current geometry and the collapsed targets are captured now, before the series changes.
        ValueAnimator animator = getStackSetsRemoveAnimator(chart, dataSets,  ZChart.ChartType.BAR);
        if (animator == null)
            return;

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                chart.setTouchEnabled(true);
                // At the end the sets are hidden and aligned over the remaining half, and
                // sub-shape drawing is turned back on.
                disableDataSetsAndAlign(chart , dataSets , (long) (0.5 * duration));
                barPlotSeries.setDrawSubShapes(true);
            }
        });

        animator.setDuration((long) (0.5 * duration));
        animator.start();

    }

    /**
     * Builds a 0-to-1 animator that interpolates every shape in the series from its current value
     * geometry to the stack-collapsed target computed by prepareStackSetRemoveInterpolateValues.
     * Sub-shapes are hidden while it runs.
     */
    private static ValueAnimator getStackSetsRemoveAnimator(final ZChart chart, final List<DataSet> dataSets,final ZChart.ChartType chartType){


        HashMap<Entry,Float> initialYMap = new HashMap<>();
        HashMap<Entry,Float> initialHeightMap = new HashMap<>();

        HashMap<Entry,Float> newInitialYMap = new HashMap<>();
        HashMap<Entry,Float> newInitialHeightMap = new HashMap<>();

        boolean isRotated = chart.isRotated();

        PlotSeries plotSeries = getPlotSeries(chart.getPlotObjects(),chartType);

        // Current logical position and extent of every shape, keyed by entry.
        for (IShape iShape : plotSeries.getShapeList()) {
            BarShape barShape = (BarShape) iShape;
            Entry entry = (Entry) barShape.getData();

            initialYMap.put(entry, getY(isRotated,barShape));
            initialHeightMap.put(entry,getHeight(isRotated,barShape));
        }

        prepareStackSetRemoveInterpolateValues(chart, dataSets, initialHeightMap, chartType, newInitialYMap, newInitialHeightMap);

        // A snapshot of the shapes is interpolated, so later changes to the series list do not
        // change which shapes move.
        ArrayList<BarShape> barShapes = new ArrayList<>(plotSeries.getShapeList().size());
        for (IShape iShape : plotSeries.getShapeList()) {
            barShapes.add((BarShape) iShape);
        }

        // The animated fraction is the progress passed to interpolateYHeightValues, which also
        // redraws.
        ValueAnimator absoluteRemoveAnimator = ValueAnimator.ofFloat(0,1);
        absoluteRemoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cp = (float)animation.getAnimatedValue();
                interpolateYHeightValues(chart,barShapes,initialYMap,initialHeightMap,newInitialYMap,newInitialHeightMap,cp);
            }
        });
        absoluteRemoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(true);
            }
        });


        return absoluteRemoveAnimator;

    }

    /**
     * Computes, per entry, the target value position and extent of a stacked bar after the given
     * data sets are removed. Removed segments collapse to zero extent; kept segments keep their
     * extent and shift by the total extent of removed same-sign segments of their stack group on
     * the base side of them. Entries whose y is NaN get no target and later stay where they are.
     * dataSets must be non-empty.
     */
    public static void prepareStackSetRemoveInterpolateValues(final ZChart chart, final List<DataSet> dataSets
            , final HashMap<Entry,Float> initialHeightMap ,ZChart.ChartType chartType, HashMap<Entry,Float> removeSetInitialYPxPoint
            , HashMap<Entry,Float> removeSetInitialHeightPoint){

        boolean isRotated = chart.isRotated();

        ArrayList<BarShape> xBarShapes;

        Collection<String> xStringList = chart.getData().getXUniqueStrings().values();

        ChartData chartData = chart.getData();
        ArrayList<DataSet> allChartTypeDataSetList = chartData.getDataSetByType(chartType);
        List<DataSet> validDataSetList = PlotUtils.getValidDataSets(allChartTypeDataSetList);

        HashMap<DataSet,Integer> dataSetStackIndexMap = new HashMap<>();

        // Each valid set is mapped, by its position in the valid list, to its stack group number;
        // the total helpers only sum segments of the same group.
        for (int i = 0; i < validDataSetList.size(); i++) {
            dataSetStackIndexMap.put(validDataSetList.get(i), chartData.getGroupNoOfBarSetInStack(i));
        }

        // Targets are built one category at a time over the shapes of this chart type at that
        // category.
        for (String xString : xStringList) {

            xBarShapes = findXBarShapes(chart, xString, chartType);
            if(xBarShapes == null)
                continue;


            // holds the summed height of the other stacked bars in its top
            RectF removeShapeNewBase = new RectF();

            boolean isAxisInverted = chart.getYAxis(dataSets.get(0).getAxisIndex()).isInverted();

            for (final BarShape barShape : xBarShapes) {
                Entry entry = (Entry) barShape.getData();
                // Membership of the entry in any removed set decides whether the segment
                // collapses. removeShapeNewBase only carries a number through setTop and getTop,
                // which read and write the same edge.
                if(ScatterBubbleHelper.isEntryAvailableInDataSets(entry, dataSets)){//if entry to be removed

                    // A removed positive segment gets extent 0 at y+height plus the shift when
                    // unrotated, or at y plus the shift when rotated. Example, unrotated with base
                    // 300: A y=250,h=50 kept, B y=200,h=50 removed, C y=150,h=50 kept. Nothing
                    // removed lies below B, so it collapses at 250.
                    if (entry.getY() >= 0) {
                        setTop(isRotated, removeShapeNewBase, getTotalHeightInOtherPositiveFilteredEntries(barShape, xBarShapes, dataSets, allChartTypeDataSetList, isRotated, dataSetStackIndexMap));

                        if(isRotated)
                            removeSetInitialYPxPoint.put(entry, getY(isRotated, barShape) + getTop(isRotated, removeShapeNewBase));
                        else
                            removeSetInitialYPxPoint.put(entry, getY(isRotated, barShape) + getHeight(isRotated, barShape) + getTop(isRotated, removeShapeNewBase));
                    } else {
                        // A removed negative segment collapses at y plus the shift when unrotated,
                        // where the shift is negative, or at y+height plus the shift when rotated.
                        setTop(isRotated, removeShapeNewBase, getTotalHeightInOtherNegativeFilteredEntries(barShape, xBarShapes, dataSets, allChartTypeDataSetList, isRotated, dataSetStackIndexMap));

                        if(isRotated)
                            removeSetInitialYPxPoint.put(entry, getY(isRotated, barShape) + getHeight(isRotated, barShape) + getTop(isRotated, removeShapeNewBase));
                        else
                            removeSetInitialYPxPoint.put(entry, getY(isRotated, barShape) + getTop(isRotated, removeShapeNewBase));
                    }
                    // A removed segment always ends with zero extent.
                    removeSetInitialHeightPoint.put(entry, 0F);


                }else if (entry.getY() >= 0) {
                    // A kept positive segment moves by the removed extent below it. In the
                    // example, C gets 150+50 = 200 and keeps height 50, closing the gap, while A
                    // stays at 250.
                    setTop(isRotated,removeShapeNewBase,getTotalHeightInOtherPositiveFilteredEntries(barShape,xBarShapes,dataSets,allChartTypeDataSetList,isRotated,dataSetStackIndexMap));
                    removeSetInitialYPxPoint.put(entry, getTop(isRotated, removeShapeNewBase) + getY(isRotated, barShape));
                    removeSetInitialHeightPoint.put(entry, initialHeightMap.get(entry));
                } else if (entry.getY() < 0) {
                    // A kept negative segment shifts by the signed total from the negative helper.
                    setTop(isRotated, removeShapeNewBase, getTotalHeightInOtherNegativeFilteredEntries(barShape, xBarShapes, dataSets, allChartTypeDataSetList, isRotated, dataSetStackIndexMap));
                    removeSetInitialYPxPoint.put(entry, getTop(isRotated, removeShapeNewBase) + getY(isRotated, barShape));
                    removeSetInitialHeightPoint.put(entry, initialHeightMap.get(entry));
                }

            }
        }
    }


    // total height of the removed positive bars in the same stack group
    static float getTotalHeightInOtherPositiveFilteredEntries(BarShape barShape, ArrayList<BarShape> barShapes, List<DataSet> filteredOutEntries, List<DataSet> chartTypeDataSets, boolean isRotated, HashMap<DataSet,Integer> dataSetStackIndexMap){

        // Sums the extent of removed positive segments in the same stack group that have a greater
        // pixel y than barShape when unrotated, or a smaller one when rotated.
        float positiveBarShapeHeightTotal = 0;

        DataSet barDataSet = getSetForEntry(chartTypeDataSets, (Entry) barShape.getData());
        if(barDataSet==null)
            return positiveBarShapeHeightTotal;

        // The map value is unboxed, so every set involved must be one of the valid sets put into
        // dataSetStackIndexMap.
        int barShapeStackIndex = dataSetStackIndexMap.get(barDataSet);

        for (BarShape shape : barShapes) {
            Entry entry = (Entry) shape.getData();

            // Only segments of removed sets count toward the total.
            if(!ScatterBubbleHelper.isEntryAvailableInDataSets(entry,filteredOutEntries))
                continue;

            int eachShapeStackIndex = dataSetStackIndexMap.get(getSetForEntry(chartTypeDataSets,entry));


            if( entry.getY()>=0 && barDataSet != null && eachShapeStackIndex == barShapeStackIndex &&    ((!isRotated && (getY(isRotated,barShape) < getY(isRotated,shape))) || (isRotated && (getY(isRotated,barShape) > getY(isRotated,shape)))))
                positiveBarShapeHeightTotal += getHeight(isRotated, shape);
        }
        // The total is positive when unrotated and negated when rotated; callers add it to
        // positions unchanged.
        return !isRotated?positiveBarShapeHeightTotal:-positiveBarShapeHeightTotal;

    }

    // total height of the removed negative bars in the same stack group
    static float getTotalHeightInOtherNegativeFilteredEntries(BarShape barShape, ArrayList<BarShape> barShapes, List<DataSet> filteredOutEntries, List<DataSet> chartTypeDataSets, boolean isRotated, HashMap<DataSet,Integer> dataSetStackIndexMap){

        // Mirror of the positive helper for negative segments: sums removed negative segments in
        // the same group with a smaller pixel y than barShape when unrotated, or a larger one when
        // rotated.
        float positiveBarShapeHeightTotal = 0;

        DataSet removeDataSet = getSetForEntry(chartTypeDataSets, (Entry) barShape.getData());
        if(removeDataSet==null)
            return positiveBarShapeHeightTotal;
        int removeStackIndex = dataSetStackIndexMap.get(removeDataSet);

        for (BarShape shape : barShapes) {
            Entry entry = (Entry) shape.getData();

            if(!ScatterBubbleHelper.isEntryAvailableInDataSets(entry,filteredOutEntries))
                continue;

            int eachShapeStackIndex = dataSetStackIndexMap.get(getSetForEntry(chartTypeDataSets,entry));

            if( entry.getY()<0 && removeDataSet != null && removeStackIndex == eachShapeStackIndex && ((!isRotated && (getY(isRotated,barShape) > getY(isRotated,shape))) || (isRotated && (getY(isRotated,barShape) < getY(isRotated,shape)))))
                positiveBarShapeHeightTotal += getHeight(isRotated, shape);

        }
        // Negated when unrotated and positive when rotated, the opposite sign convention to the
        // positive helper.
        return !isRotated?-positiveBarShapeHeightTotal:positiveBarShapeHeightTotal;

    }


    /**
     * Linear scan returning the first set that contains the entry, or null.
     */
    private static DataSet getSetForEntry(List<DataSet> totalDataSets , Entry entry){
        for (DataSet dataSet : totalDataSets) {
            if(dataSet.contains(entry))
                return dataSet;
        }
        return null;
    }


    /**
     * Clears the chart's last selected set, makes the sets visible and animates them in.
     */
    public static void addDataSets(final ZChart chart, final List<DataSet> dataSets, final long duration){

        chart.stopScroll();
        chart.updateLastSelectedDataSet(null);

        for (DataSet set : dataSets) {
            set.setVisible( true );
        }

        alignPlotForDataSetsInclusion(chart, dataSets, duration);
    }


    /**
     * Multi-set version of alignPlotForDataSetInclusion. It rebuilds on the old scale, aligns
     * surviving bars, runs one slide animation per added set, grows the added sets' bars, and ends
     * with the axis animation and an onEntryAdded call. Stacked timing runs everything at once
     * over 70%; unstacked timing runs align and slide for 40%, then growth for 30%. An empty list
     * does nothing.
     */
    private static void alignPlotForDataSetsInclusion(final ZChart chart, final List<DataSet> addedDataSets, long duration){
        if(addedDataSets.isEmpty())
            return;

        // The first set's axis drives the range capture and the final axis animation.
        final int axisIndex = addedDataSets.get(0).getAxisIndex();
        BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if (plotObject==null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        List<IShape> oldShapes = plotObject.getBarSeries().getShapeList();
        double startYmin = chart.getData().getYMin(addedDataSets.get(0).getAxisIndex());
        double startYmax = chart.getData().getYMax(addedDataSets.get(0).getAxisIndex());
        chart.notifyDataSetChanged(false);
        double endYmin = chart.getData().getYMin(addedDataSets.get(0).getAxisIndex());
        double endYmax = chart.getData().getYMax(addedDataSets.get(0).getAxisIndex());
        chart.getData().getMinYValues().put(axisIndex, startYmin);
        chart.getData().getMaxYValues().put(axisIndex, startYmax);
        chart.getYAxis(axisIndex).calculate(startYmin, startYmax);
        chart.axisCorrection();
        chart.calculateOffsets();
        chart.plotAffected();
        if(plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;
        List<IShape> newShapes = ((BarPlotObject)chart.getPlotObjects().get(ZChart.ChartType.BAR)).getBarSeries().getShapeList();

        AnimatorSet preExistingShapesAnim = getAlignPreExistingShapeAnimByX(chart, oldShapes, newShapes);

        ArrayList<BarShape> includeShapes = new ArrayList<BarShape>();//store include bars

        for(int i = 0; i < newShapes.size(); i++) {
            BarShape bar = (BarShape) newShapes.get(i);
            // Every new shape whose entry is in any added set grows instead of sliding.
            if(ScatterBubbleHelper.isEntryAvailableInDataSets((Entry) bar.getData(), addedDataSets)) {
                includeShapes.add(bar);
            }
        }



        // Zero duration here; the stacking branch below sets the real one.
        AnimatorSet includeAnim = getIncludeShapeByHeightAnimation(chart,includeShapes,0L);

        AnimatorSet enterExitAnim = new AnimatorSet();
        List<Animator> enterExitAnimatorList = new ArrayList<Animator>();

        // Each call excludes only that set's entries from sliding in, and the slide animations are
        // combined into one parallel set.
        for(DataSet set : addedDataSets){
            enterExitAnimatorList.add(getEnterExitAnimForExistingData(chart, set.getValues(), oldShapes, newShapes));
        }
        enterExitAnim.playTogether(enterExitAnimatorList);

        AnimatorSet animatorSet = new AnimatorSet();

        final double finalStartYmin = startYmin;
        final double finalStartYmax = startYmax;
        final double finalEndYmin = endYmin;
        final double finalEndYmax = endYmax;


        // isStack selects the timing as in alignPlotForDataSetInclusion.
        if(((BarPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.BAR)).isStack)
        {
            preExistingShapesAnim.setDuration((long)(duration * .7f));
            enterExitAnim.setDuration((long)(duration * .7f));
            includeAnim.setDuration((long)(duration * .7f));
            animatorSet.play(preExistingShapesAnim).with(enterExitAnim).with(includeAnim);
        }
        else
        {
            preExistingShapesAnim.setDuration((long)(duration * .4f));
            enterExitAnim.setDuration((long)(duration * .4f));
            includeAnim.setDuration((long)(duration * .3f));
            animatorSet.play(preExistingShapesAnim).with(enterExitAnim).before(includeAnim);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null)
                    chart.getChartActionListener().onEntryAdded(chart,null,addedDataSets,true);

                if (finalStartYmin == finalEndYmin && finalStartYmax == finalEndYmax) {
                    chart.notifyDataSetChanged(false);
                    chart.invalidate();
                } else
                    chart.animateAxis(chart.getYAxis(axisIndex),  finalStartYmin,  finalStartYmax,  finalEndYmin,  finalEndYmax, (long)(0.3f * duration));
            }
        });

        animatorSet.start();


    }

    /**
     * Returns a single alpha fade from 1 to 0 over the bars of the given entries, hiding
     * sub-shapes while it runs; the shapes stay in the series. Empty input gives an empty list.
     */
    public static List<Animator> getBarEntriesRemoveAnimatorList(final ZChart chart, final List<Entry> entries, final ZChart.ChartType chartType){
        List<Animator> animators = new ArrayList<>();
        if(entries == null || entries.isEmpty())
            return animators;

        List<IShape> shapeList = getPlotSeries(chart.getPlotObjects(),chartType).getShapeList();
        ArrayList removeShapesList = new ArrayList();
        for (IShape iShape : shapeList) {
            BarShape barShape = (BarShape) iShape;
            if(entries.contains((Entry) barShape.getData()))
                removeShapesList.add(barShape);
        }

        ValueAnimator alphaAnim = CommonHelper.getInterpolateAlphaAnimation(removeShapesList, chart, 1f, 0f);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(true);
            }
        });
        animators.add(alphaAnim);
        return animators;
    }

    /**
     * Returns one set that aligns surviving bars from the given old shapes to the current series
     * and slides the others, both over the given duration, with the given entries kept from
     * sliding in. Sub-shapes are hidden while it runs.
     */
    public static List<Animator> getBarSeriesAlignAnimatorListForEntry(final ZChart chart, final List<Entry> entries,
                                                                       final List<IShape> shapes, final ZChart.ChartType chartType, long duration, boolean absoluteShrink){
        List<Animator> animators = new ArrayList<>();
        List<IShape> plotSeriesList = getPlotSeries(chart.getPlotObjects(), chartType).getShapeList();

        AnimatorSet preExistingShapeAnim = getAlignPreExistingShapeAnimByX(chart, shapes, plotSeriesList);
        preExistingShapeAnim.setDuration(duration);

        AnimatorSet enterExitAnim = getEnterExitAnimForExistingData(chart, entries, shapes, plotSeriesList);
        enterExitAnim.setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(true);
            }
        });
        animatorSet.play(preExistingShapeAnim).with(enterExitAnim);
        animators.add(animatorSet);
        return animators;
    }

    /**
     * Removes entries with a fade. They are marked invisible at once and their bars fade out over
     * 70% of duration with touch off. Then the bars leave the live list and alignPlot rebuilds and
     * aligns the rest over 1000 ms, whatever duration was passed.
     */
    public static void removeEntries(final ZChart chart, final List<Entry> entries, long duration){
        if(entries == null || entries.isEmpty())
            return;

        BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        if(plotObject == null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return;

        // Matching uses the list's contains on each shape's entry.
        final List<IShape> oldSeries = plotObject.getBarSeries().getShapeList();
        final ArrayList deletedShapes = new ArrayList();
        for (IShape shape : oldSeries) {
            BarShape bar = (BarShape) shape;
            if(entries.contains((Entry) bar.getData()))
                deletedShapes.add(bar);
        }

        // The axis of the first entry's set drives the final range animation, so all entries are
        // taken to share one axis.
        final int axisIndex = chart.getData().getDataSetForEntry(entries.get(0)).getAxisIndex();
        for (Entry entry : entries)
            entry.isVisible = false;

        ValueAnimator alphaAnim = CommonHelper.getInterpolateAlphaAnimation(deletedShapes, chart, 1f, 0f);
        alphaAnim.setDuration((long) (duration * 0.7));
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                oldSeries.removeAll(deletedShapes);
                // Removing the faded shapes before alignPlot reads the list keeps them from being
                // slid out again.
                alignPlot(chart, entries, null, 1000L, axisIndex);
            }
        });
        alphaAnim.start();
    }

    /**
     * Shows entries again, first scrolling the chart when the first entry's bar would be off
     * screen. Nothing happens for null or empty input or when bar plot options are missing.
     */
    public static void addEntries(final ZChart chart, final List<Entry> entries, long duration){

        if(entries == null || entries.isEmpty())
            return;

        DataSet dataSet = chart.getData().getDataSetForEntry(entries.get(0));
        // The x the first entry will take once enabled, as computed by CommonHelper.
        double includeEntryTargetX = CommonHelper.getEntryXAfterEnabling(chart, entries.get(0));

        BarPlotOptions barPlotOptions = (BarPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BAR);
        if(barPlotOptions == null){
            return;
        }

        // fBarWidth is in x-value units and is halved to get the bar's reach on each side of its
        // x. Example: target x 5 and fBarWidth 0.8 test the pixels for 4.6 and 5.4.
        float shapeWidth = barPlotOptions.fBarWidth ;
        shapeWidth = shapeWidth / 2;



        Transformer t = chart.getXTransformer();
        float startPx = t.getPixelForValue(includeEntryTargetX-shapeWidth); // start include Px
        float endPx = t.getPixelForValue(includeEntryTargetX+shapeWidth);//  end include Px


        // If either edge is on screen, the inclusion animates at once.
        if(chart.isInBound(startPx) || chart.isInBound(endPx)) {
            alignPlotForEntriesInclusion(chart, entries, duration);
        }else {

            // Otherwise the view centers on the target over 200 ms with touch off, and inclusion
            // starts after 300 ms.
            CommonHelper.centerViewToAnimated(chart, includeEntryTargetX, 0 , dataSet.getAxisIndex(),null, 200);

            Handler handler = new Handler();
            chart.setTouchEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chart.setTouchEnabled(true);
                    alignPlotForEntriesInclusion(chart, entries, duration);
                }
            }, 300);
        }
    }

    /**
     * Hit test: returns the first bar, in series order, whose bounds contain the screen point, or
     * null.
     */
    public static BarShape getBarShapeInPoint(ZChart chart,float x, float y){

        final BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);

        if(plotObject == null || plotObject.getBarSeries() == null || plotObject.getBarSeries().getShapeList() == null)
            return null;

        for (IShape shape : plotObject.getBarSeries().getShapeList()) {
            BarShape bar = (BarShape) shape;
            if(bar.getBound().contains(x,y)){
                return bar;
            }
        }
        return null;
    }

    /**
     * For bars of the given chart type that belong to any of the sets: removes them from the
     * series when remove is true, otherwise only disables them. A null list does nothing.
     */
    static void removeOrDisableBarShapesForDataSet(final ZChart chart, final List<DataSet> dataSets, boolean remove, final ZChart.ChartType chartType){

        if(dataSets == null)
            return;
        PlotSeries plotSeries = getPlotSeries(chart.getPlotObjects(),chartType);
        ArrayList removeShapesList = new ArrayList();
        for (IShape iShape : plotSeries.getShapeList()) {
            BarShape barShape = (BarShape) iShape;
            for (DataSet dataSet : dataSets) {
                if(dataSet.contains((Entry) barShape.getData())){
                    if(remove)
                        removeShapesList.add(barShape);
                    else
                        barShape.setEnabled(false);
                }
            }
        }
        // Removal happens after the loop, since changing the list while iterating over it would
        // throw.
        plotSeries.getShapeList().removeAll(removeShapesList);
    }

    /**
     * Entry-list version of removeOrDisableBarShapesForDataSet, matching each shape's entry with
     * contains.
     */
    static void removeOrDisableBarShapesForEntry(final ZChart chart,final List<Entry> entry,final ZChart.ChartType chartType,
                                                 final boolean remove){

        if(entry == null)
            return;
        PlotSeries plotSeries = getPlotSeries(chart.getPlotObjects(),chartType);
        ArrayList removeShapesList = new ArrayList();
        for (IShape iShape : plotSeries.getShapeList()) {
            BarShape barShape = (BarShape) iShape;
            if(entry.contains((Entry) barShape.getData())){
                if(remove)
                    removeShapesList.add(barShape);
                else
                    barShape.setEnabled(false);
            }
        }
        plotSeries.getShapeList().removeAll(removeShapesList);
    }

    /**
     * Picks the removal animation by stacking: a stack-collapse interpolator for stacked bars,
     * per-bar height shrinks otherwise. Options for chartType must exist, since isStack is read
     * directly.
     */
    public static List<Animator> getBarSeriesRemovalAnimatorList(final ZChart chart,final List<DataSet> dataSets,final ZChart.ChartType
                                                                  chartType){
        List<Animator> removeAnims;
        if(getPlotOption(chart.getPlotOptions(),chartType).isStack){
            removeAnims = new ArrayList<>();
            ValueAnimator valueAnimator = getStackSetsRemoveAnimator(chart,dataSets,chartType);
            if(valueAnimator != null)
                removeAnims.add(valueAnimator);
            return removeAnims;
        }
        removeAnims = getBarHeightAnimatorList(chart,dataSets,chartType);
        return removeAnims;
    }

    /**
     * Returns one width-collapse animator per bar whose entry is in any of the given sets. There
     * are none when the list holds no bar sets or there are no bar shapes. No animator redraws;
     * callers add that.
     */
    private static List<Animator> getBarWidthShrinkAnimatorList(final ZChart chart, final List<DataSet> dataSets){
        List<Animator> animators = new ArrayList<>();

        // The filtered bar-set list only decides whether to continue; shape matching uses the full
        // list.
        ArrayList<DataSet> arrayList = ChartData.getDataSetByType(dataSets,ZChart.ChartType.BAR);

        BarPlotObject plotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);

        if(arrayList == null || arrayList.isEmpty() || plotObject == null || plotObject.getBarSeries().getShapeList() == null)
            return animators;

        final boolean isChartRotated = chart.isRotated();
        for(IShape shape : plotObject.getBarSeries().getShapeList()) {
            final BarShape eachShape = (BarShape) shape;

            if(!ScatterBubbleHelper.isEntryAvailableInDataSets((Entry) eachShape.getData(),dataSets))
                continue;

            final ValueAnimator valueAnimator;

            // The category start moves to the center and the width to 0, as in
            // runShrinkDataSetWidthAnimation.
            valueAnimator = ValueAnimator.ofPropertyValuesHolder(   PropertyValuesHolder.ofFloat("xStartPx",getX(isChartRotated,eachShape),getWidthCenter(isChartRotated,eachShape)),
                                                                    PropertyValuesHolder.ofFloat("width",getWidth(isChartRotated,eachShape),0));

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setX(isChartRotated,eachShape,(float)animation.getAnimatedValue("xStartPx"));
                    setWidth(isChartRotated,eachShape,(float)animation.getAnimatedValue("width"));
                }
            });

            animators.add(valueAnimator);
        }
        return animators;
    }

    /**
     * Per-bar height shrinks for the given sets, plus a trailing animator that only hides
     * sub-shapes at start and shows them at end. The per-bar animators do not redraw.
     */
    private static List<Animator> getBarHeightAnimatorList(final ZChart chart, final List<DataSet> dataSets, final ZChart.ChartType chartType){
        List<Animator> animators = new ArrayList<>();

        if(ChartData.getDataSetByType(dataSets,chartType) == null)
            return animators;

        final boolean isChartRotated = chart.isRotated();
        for(IShape shape : getPlotSeries(chart.getPlotObjects(),chartType).getShapeList()) {
            final BarShape eachShape = (BarShape) shape;

            if(!ScatterBubbleHelper.isEntryAvailableInDataSets((Entry) eachShape.getData(),dataSets))
                continue;

            float endHeight = getHeight(isChartRotated, eachShape);
            float endY = getY(isChartRotated, eachShape);

            // Same edge rule as getRemoveShapeByHeightAnimation: an unrotated positive extent, or
            // a rotated negative one, collapses onto y+height.
            boolean yExceedMean;
            if (isChartRotated)
                yExceedMean = endHeight < 0;
            else
                yExceedMean = endHeight > 0;

            PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("height",endHeight, 0);
            PropertyValuesHolder ypvh = PropertyValuesHolder.ofFloat("point",endY, yExceedMean?endY+endHeight:endY);
            final ValueAnimator valueAnimator;
            valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvh, ypvh);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeight(isChartRotated,eachShape,(float)animation.getAnimatedValue("height"));
                    setY(isChartRotated,eachShape,(float)animation.getAnimatedValue("point"));
                }
            });

            animators.add(valueAnimator);
        }

        // A 0-to-1 animator used only for its start and end callbacks.
        ValueAnimator invalidateAnim = ValueAnimator.ofFloat(0,1);
        invalidateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(true);
            }
        });
        animators.add(invalidateAnim);

        return animators;
    }

    /**
     * Returns the realign animation for a change of data sets. Stacked bars that are not shrinking
     * absolutely get retainOldShapeValuesAnim, added only when it has children. Otherwise align
     * and slide run together for duration. Sub-shapes are hidden while either runs.
     */
    public static List<Animator> getBarSeriesAlignAnimatorListForSet(final ZChart chart, final List<DataSet> dataSets,
                                                                     final List<IShape> shapes,final ZChart.ChartType chartType,long duration, boolean absoluteShrink){

        List<Animator> animators = new ArrayList<>();
        final List<IShape> plotSeriesList = getPlotSeries(chart.getPlotObjects(), chartType).getShapeList();

        //Separate anim when stacked enabled and is not absolute shrinking
        if(((BarPlotOptions)chart.getPlotOptions().get(chartType)).isStack && absoluteShrink==false)
        {
            // Shapes keep their old value geometry here and move only along the category axis.
            AnimatorSet stackAlignAnimatorSet = retainOldShapeValuesAnim(chart,shapes,plotSeriesList);
            if(!stackAlignAnimatorSet.getChildAnimations().isEmpty())
                animators.add(stackAlignAnimatorSet);

            stackAlignAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    getPlotSeries(chart.getPlotObjects(), chartType).setDrawSubShapes(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getPlotSeries(chart.getPlotObjects(), chartType).setDrawSubShapes(true);
                }
            });


            return animators;
        }

        // Align and slide get the same duration and are combined to play together.
        AnimatorSet preExistingShapeAnim = getAlignPreExistingShapeAnimByX(chart, shapes,plotSeriesList);
        preExistingShapeAnim.setDuration(duration);
        // drop the invalidation listener of the first child
        if(!preExistingShapeAnim.getChildAnimations().isEmpty())
            preExistingShapeAnim.getChildAnimations().get(0).removeAllListeners();


        // No entries are excluded, so every unpaired new shape slides in.
        AnimatorSet enterExitAnim = getEnterExitAnimForExistingData(chart, null, shapes, plotSeriesList);
        enterExitAnim.setDuration(duration);
        // drop the invalidation listener of the first child
        if(!enterExitAnim.getChildAnimations().isEmpty())
            enterExitAnim.getChildAnimations().get(0).removeAllListeners();


        AnimatorSet blueprintedAnimatorSet = new AnimatorSet();

        blueprintedAnimatorSet.play(preExistingShapeAnim).with(enterExitAnim);

        blueprintedAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(true);
            }
        });
        animators.add(blueprintedAnimatorSet);

        return animators;

    }

    /**
     * Stacked include: all entries of the added sets are kept from sliding in, since they grow
     * instead, while surviving bars align; both run for the given duration.
     */
    private static List<Animator> getStackedBarSeriesIncludeAnimatorListForSet(final ZChart chart, final List<DataSet> dataSets,
                                                                               List<IShape> shapes,final ZChart.ChartType chartType, long duration){
        List<Animator> animators = new ArrayList<>();

        List<IShape> plotSeriesList = getPlotSeries(chart.getPlotObjects(),chartType).getShapeList();

        BarPlotOptions plotOption = (BarPlotOptions)chart.getPlotOptions().get(chartType);

        List<Entry> entries = new ArrayList<>();
        for (DataSet dataSet : dataSets) {
            entries.addAll(dataSet.getValues());
        }

        AnimatorSet preExistingShapeAnim = getAlignPreExistingShapeAnimByX(chart, shapes, plotSeriesList);
        preExistingShapeAnim.setDuration(duration);
        // drop the invalidation listener of the first child
        if(!preExistingShapeAnim.getChildAnimations().isEmpty())
            preExistingShapeAnim.getChildAnimations().get(0).removeAllListeners();

        AnimatorSet enterExitAnim = getEnterExitAnimForExistingData(chart, entries, shapes, plotSeriesList);
        enterExitAnim.setDuration(duration);
        // drop the invalidation listener of the first child
        if(!enterExitAnim.getChildAnimations().isEmpty())
            enterExitAnim.getChildAnimations().get(0).removeAllListeners();


        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(preExistingShapeAnim).with(enterExitAnim);
        animators.add(animatorSet);

        return animators;

    }


    /**
     * Moves the shapes of {@code newSeries} that have an equivalent in {@code oldSeries} from the old values along the
     * category axis only, and slides the old shapes without an equivalent out of the content area.
     * @param chart                         Chart instance.
     * @param oldSeries                     shapes before the change.
     * @param newSeries                     shapes after the change.
     * @return AnimatorSet for the alignment.
     */
    static AnimatorSet retainOldShapeValuesAnim(final ZChart chart, List<IShape> oldSeries, List<IShape> newSeries) {
        // Scrolling is stopped so the content rect used for slide directions stays fixed.
        chart.stopScroll();

        LinkedList<Animator> animatorList = new LinkedList<Animator>();
        final LinkedList<IShape> toBeRemovedShapes = new LinkedList<>();
        AnimatorSet alignByXAnim = new AnimatorSet();
        if (oldSeries == null || newSeries == null)
            return alignByXAnim;

        boolean isRotated = chart.isRotated();
        ArrayList<Animator> oldAnimatorList = new ArrayList<>();

        for (int i = 0; i < newSeries.size(); i++) {
            if (i >= newSeries.size()) continue;

            BarShape newShape = (BarShape) newSeries.get(i);
            BarShape oldShape = (BarShape) chart.getEquivalentOldShape(oldSeries, newShape);

            // Value-axis properties animate from old to old, holding the new shape at its old
            // value geometry; only the category-axis pair, chosen by rotation, goes from old to
            // new.
            if(oldShape != null) {
                PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("x", oldShape.getX(), oldShape.getX());
                PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("y", oldShape.getY(), oldShape.getY());
                PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("width", oldShape.getWidth(), oldShape.getWidth());
                PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("height", oldShape.getHeight(), oldShape.getHeight());
                // Rotated, the category axis is vertical, so y and height move to the new values.
                if (isRotated) {
                    pvh4 = PropertyValuesHolder.ofFloat("height", oldShape.getHeight(), newShape.getHeight());
                    pvh2 = PropertyValuesHolder.ofFloat("y", oldShape.getY(), newShape.getY());
                    // The old shape also takes the new category position and extent, so it no
                    // longer differs from the new shape along that axis.
                    oldShape.setY(newShape.getY());
                    oldShape.setHeight(newShape.getHeight());
                } else {
                    // Unrotated, x and width move to the new values.
                    pvh1 = PropertyValuesHolder.ofFloat("x", oldShape.getX(), newShape.getX());
                    pvh3 = PropertyValuesHolder.ofFloat("width", oldShape.getWidth(), newShape.getWidth());
                    oldShape.setX(newShape.getX());
                    oldShape.setWidth(newShape.getWidth());
                }

                // At the end the new shape has the new category geometry and the old value
                // geometry.
                ObjectAnimator preAnim = ObjectAnimator.ofPropertyValuesHolder(newShape,
                        pvh1, pvh3, pvh2, pvh4);
                oldAnimatorList.add(preAnim);
            }
        }

        //add inclusion ValueAnim
        LinkedList<Animator> newShapeAnimatorList = new LinkedList<>();

        String shapeName = "x";
        if(isRotated)
            shapeName = "y";
        // Old shapes with no counterpart are appended to the new list and slide out along the
        // category axis.
        for(int i = 0; i < oldSeries.size(); i++ ){
            BarShape oldShape = (BarShape) oldSeries.get(i);
            BarShape equivalentNewShape = (BarShape) chart.getEquivalentOldShape(newSeries, oldShape);

            if (equivalentNewShape == null){
                newSeries.add(oldShape);
                toBeRemovedShapes.add(oldShape);      //this holds the included list of bars, needed to be removed after include animations.

                RectF expandNewBar = new RectF(oldShape.getBound());

                RectF expandOldBar = new RectF(oldShape.getBound());

                Entry entry = (Entry) oldShape.getData();
                //find direction of animation
                float xPxOfEntry = chart.getXTransformer().getPixelForValue(entry.getX());
                // Direction comes from the entry's x pixel: at or past the content's right edge
                // the bar leaves to the right, shifted by contentRight; otherwise it leaves to the
                // left.
                if (xPxOfEntry >= getRight(isRotated,chart.getViewPortHandler().getContentRect())) {
                    setLeft(isRotated,expandOldBar, getRight(isRotated,chart.getViewPortHandler().getContentRect()) + getLeft(isRotated,expandNewBar));
                    setRight(isRotated,expandOldBar, getRight(isRotated,chart.getViewPortHandler().getContentRect()) + getRight(isRotated,expandNewBar));
                } else {
                    // Left exit: start = contentLeft - barLeft - width. Example: content from 0
                    // and a bar at 40 with width 20 slides to -60.
                    setLeft(isRotated,expandOldBar, getLeft(isRotated,chart.getViewPortHandler().getContentRect()) - getLeft(isRotated,expandNewBar) - oldShape.getWidth());
                    setRight(isRotated,expandOldBar, getLeft(isRotated,chart.getViewPortHandler().getContentRect()) - getRight(isRotated,expandNewBar));
                }

                ObjectAnimator postAnim = ObjectAnimator.ofFloat(oldShape, shapeName,new float[]{getX(isRotated,oldShape), getLeft(isRotated,expandOldBar)});

                newShapeAnimatorList.add(postAnim);
            }
        }

        if(!newShapeAnimatorList.isEmpty()){
            // Invalidate
            ((ObjectAnimator) newShapeAnimatorList.get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });
            // At the end the slid-out shapes leave both lists; this listener is only added when
            // there are slides.
            alignByXAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    newSeries.removeAll(toBeRemovedShapes);
                    oldSeries.removeAll(toBeRemovedShapes);
                }
            });
            animatorList.addAll(newShapeAnimatorList);
        }

        // Slides and alignments play together as one set.
        if(!oldAnimatorList.isEmpty()){
            animatorList.addAll(oldAnimatorList);
        }



        if (!animatorList.isEmpty()) {
            alignByXAnim.playTogether(animatorList);

        }

        return alignByXAnim;
    }

    /**
     * Returns the animations for adding data sets of chartType. Stacked bars first get a realign
     * of the surviving bars. Then every shape in shapes grows against the current list shapeList,
     * with zero duration so the caller's duration applies. Sub-shapes are hidden while the growth
     * runs, and options for chartType must exist.
     */
    public static List<Animator> getBarSeriesAddAnimatorListDataSet(final ZChart chart, final List<DataSet> dataSets,
                                                                     List<IShape> shapes, final List<IShape> shapeList, final ZChart.ChartType chartType, final long duration){
        final List<IShape> allChartTypeIncludeShapes = shapes;

        List<Animator> includeAnims = new ArrayList<>();

        BarPlotOptions barPlotOptions = (BarPlotOptions) chart.getPlotOptions().get(chartType);

        if(barPlotOptions.isStack){
            //add animation stacked
            includeAnims.addAll(getStackedBarSeriesIncludeAnimatorListForSet(chart,dataSets,shapeList,chartType,duration));

        }

        ArrayList<BarShape> barShapes = new ArrayList<>();
        for (IShape shape :allChartTypeIncludeShapes) {
            barShapes.add((BarShape) shape);
        }

        AnimatorSet inclusiveHeightAnim = getNewIncludeShapeByHeightAnimation(chart,barShapes,shapeList,chartType,0L);
        inclusiveHeightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(true);
            }
        });
        includeAnims.add(inclusiveHeightAnim);

        return includeAnims;
    }

    /**
     * Returns the growth animation for the added entries' shapes against newSeries, with
     * sub-shapes hidden while it runs.
     */
    public static List<Animator> getBarSeriesAddAnimatorListEntry(final ZChart chart, final List<Entry> entries,
                                                                  List<IShape> shapes,final List<IShape> newSeries, final ZChart.ChartType chartType,final long duration){

        List<Animator> animators = new ArrayList<>();
        BarPlotOptions barPlotOptions = (BarPlotOptions) chart.getPlotOptions().get(chartType);

        ArrayList<BarShape> barShapes = new ArrayList<>();
        for (IShape shape : shapes) {
            barShapes.add((BarShape) shape);
        }

        AnimatorSet heightAnim = getNewIncludeShapeByHeightAnimation(chart,barShapes,newSeries,chartType,0);

        animators.add(heightAnim);

        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(chart.getPlotObjects(),chartType).setDrawSubShapes(true);
            }
        });



        return animators;
    }

    /**
     * Grows the given shapes into place, each starting at the edge of a neighbouring segment at
     * its x. The first choice is the nearest earlier visible set's same-sign segment, then a
     * segment of the other sign, then a later set's same-sign segment, then the category's edge
     * value. The neighbours come from an index of newSeries by data set index and x value. Shapes
     * are disabled until the set starts, and null gives an empty set.
     */
    public static AnimatorSet getNewIncludeShapeByHeightAnimation(final ZChart chart, final ArrayList<BarShape> shapes,
                                                                  final List<IShape> newSeries, final ZChart.ChartType
                                                                          chartType,final long animationTime){

        chart.stopScroll();
        final boolean isRotated = chart.isRotated();
        AnimatorSet includeByHeightAnim = new AnimatorSet();
        if(shapes == null)
            return includeByHeightAnim;

        ValueAnimator[] includeByHeightAnimationList = new ValueAnimator[shapes.size()];

        //disabling added shapes during animation
        for(final BarShape shape : shapes){
            shape.setEnabled(false);
        }


        // shapes grouped by data set index and x value
        Map<Integer, Map<Double, List<BarShape>>> xPxGroupByDatasetMap = new HashMap<>();

        Map<Double, List<BarShape>> entryListMap;
        List<BarShape> valueList;
        // Index of all new shapes by data set index, then entry x, then the shapes there; the
        // neighbour lookups below search it.
        for(IShape iShape : newSeries) {
            BarShape shape = (BarShape)iShape;
            Entry entry = (Entry) shape.getData();
            DataSet dataSet=chart.getData().getDataSetForEntry(entry);
            int index=chart.getData().getIndexOfDataSet(dataSet);
            entryListMap = xPxGroupByDatasetMap.get(index);
            if(entryListMap == null){
                entryListMap = new HashMap<>();
                xPxGroupByDatasetMap.put(index,entryListMap);
            }
            valueList = entryListMap.get(entry.getX());
            if(valueList == null){
                valueList = new ArrayList<BarShape>();
                entryListMap.put(entry.getX(),valueList);

            }
            valueList.add(shape);

        }


        // The index is built even when shapes is empty, but nothing is animated then.
        if(shapes.size() == 0) return includeByHeightAnim; //nothing to animate


        //Collect entry y,height in px
        HashMap<Entry,Float> initialYPx = new HashMap<>();
        HashMap<Entry,Float> initialBarHeightPx = new HashMap<>();
        final HashMap<Entry,Float> secondResetAnimInitialYPx =  new HashMap<>();

        Collection<String> xStringList = chart.getData().getXUniqueStrings().values();
        ArrayList<Entry> positiveEntryList = new ArrayList<>();
        Map<DataSet, List<Entry>> dataSetEntryListMap = new HashMap<>();
        Map<String,Float> includeTotalZeroLinePxMap = new HashMap<>();
        for(String xString :  xStringList){
            ArrayList<BarShape> xShapes =findXBarShapes(chart,xString,chartType);
            if(xShapes == null)
                continue;

            // The edge value for each category starts as NaN, so the first included shape sets it.
            includeTotalZeroLinePxMap.put(xString, Float.NaN);
            // Only included shapes at this category take part in the baseline work below.
            xShapes.retainAll(shapes);
            positiveEntryList.clear();
            dataSetEntryListMap.clear();


            for(BarShape newShape :  xShapes){
                Entry entry = (Entry) newShape.getData();
                DataSet dataSet = chart.getData().getDataSetForEntry(entry);
                if(dataSetEntryListMap.get(dataSet) == null)
                    dataSetEntryListMap.put(dataSet, new ArrayList<Entry>());
                dataSetEntryListMap.get(dataSet).add(entry);
                positiveEntryList.add(entry);

                float y = getY(chart.isRotated(),newShape);
                float height = getHeight(chart.isRotated(),newShape);
                initialYPx.put(entry, y);
                initialBarHeightPx.put(entry, height);

                // outer edge of the included bars for this x
                float zeroLinePx = includeTotalZeroLinePxMap.get(xString);
                // A positive entry raises the edge value to its y+height when larger; a negative
                // entry lowers it to its y when smaller.
                if(entry.getY() >= 0 && (Float.isNaN(zeroLinePx) || y + height > zeroLinePx))
                    includeTotalZeroLinePxMap.put(xString, y + height);
                else if(entry.getY() < 0 && (Float.isNaN(zeroLinePx) || y < zeroLinePx))
                    includeTotalZeroLinePxMap.put(xString, y);
            }

            // Baselines are computed per data set among the included shapes at this category.
            for(DataSet dataSet : dataSetEntryListMap.keySet()) {
                float posMinY = Float.MAX_VALUE;
                float negMaxY = -Float.MAX_VALUE;

                boolean isAxisInverted = false;
                // Again, both clauses reduce to the axis being inverted.
                if( chart.getYAxis(dataSet.getAxisIndex()).isInverted() && !chart.isRotated() ||
                        chart.getYAxis(dataSet.getAxisIndex()).isInverted() && chart.isRotated())
                    isAxisInverted = true;

                // On a normal axis, positive entries keep the largest y in negMaxY and negative
                // ones the smallest y in posMinY; an inverted axis swaps the signs. These feed the
                // default start, used only when neither neighbour branch applies.
                for(Entry entry: dataSetEntryListMap.get(dataSet)){
                    if(isAxisInverted) {
                        if (entry.getY() < 0) {
                            float temp = initialYPx.get(entry);
                            if (temp > negMaxY)
                                negMaxY = temp;
                        }
                        else {
                            float temp = initialYPx.get(entry);
                            if (temp < posMinY)
                                posMinY = temp;
                        }
                    }
                    else {
                        if (entry.getY() >= 0) {
                            float temp = initialYPx.get(entry);
                            if (temp > negMaxY)
                                negMaxY = temp;
                        }
                        else {
                            float temp = initialYPx.get(entry);
                            if (temp < posMinY)
                                posMinY = temp;
                        }
                    }
                }

                for(Entry entry: dataSetEntryListMap.get(dataSet)) {
                    if(isAxisInverted){
                        if (entry.getY() < 0)
                            secondResetAnimInitialYPx.put(entry, negMaxY);
                        else
                            secondResetAnimInitialYPx.put(entry, posMinY);
                    }else {
                        if (entry.getY() >= 0)
                            secondResetAnimInitialYPx.put(entry, negMaxY);
                        else
                            secondResetAnimInitialYPx.put(entry, posMinY);
                    }
                }
            }

        }

        int index=0;


        //animation part of shapes
        for(final BarShape shape: shapes){

            final float endHeight = getHeight(isRotated,shape);

            Entry entry = (Entry) shape.getData();

            String heightName;
            String yPositionName;
            if(isRotated)
                heightName = "width";
            else
                heightName = "height";

            if(isRotated)
                yPositionName = "x";
            else
                yPositionName = "y";
            PropertyValuesHolder heightPvh = PropertyValuesHolder.ofFloat(heightName,0,endHeight);
            final float endY = getY(isRotated, shape);
            // Every included shape must have a baseline here, that is, belong to the chartType
            // series at a category from getXUniqueStrings; otherwise unboxing null throws.
            float resetY = secondResetAnimInitialYPx.get(entry);
            PropertyValuesHolder yPvh = PropertyValuesHolder.ofFloat(yPositionName, resetY, endY);
            // Nearest same-sign segment at this x in an earlier visible data set.
            BarShape previousShape = getPreviousBarShape(chart, shape, xPxGroupByDatasetMap, entry.getY() >= 0);
            // The default starts at the baseline. It stays in use only when the entry's y is NaN,
            // since every other value falls into one of the two branches below.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(shape, heightPvh, yPvh);

            // Positive rotated bars and negative unrotated bars start at the previous segment's
            // far edge, y+height. Example, unrotated negative: a previous segment at y=300 with
            // height 50 gives a start of 350 for a bar ending at y=350.
            if(entry.getY() >= 0 && isRotated || entry.getY() < 0 && !isRotated){
                // Without an earlier same-sign segment, the first data set with an opposite-sign
                // segment at this x is tried.
                if(previousShape == null)
                    previousShape = getPreviousOtherBarShape(chart, shape, xPxGroupByDatasetMap, !(entry.getY() >= 0));
                PropertyValuesHolder startPvh;
                if(previousShape != null) {
                    float previousHeight = getHeight(isRotated, previousShape);
                    startPvh = PropertyValuesHolder.ofFloat(yPositionName, getY(isRotated, previousShape) + previousHeight, endY);
                } else {
                    // Failing that, a later set's same-sign segment supplies its position, and
                    // after that the category's edge value from includeTotalZeroLinePxMap.
                    BarShape nextShape = getNextBarShape(chart, shape, xPxGroupByDatasetMap, entry.getY() >= 0);
                    startPvh = nextShape != null
                            ? PropertyValuesHolder.ofFloat(yPositionName, getY(isRotated, nextShape), endY)
                            : PropertyValuesHolder.ofFloat(yPositionName, includeTotalZeroLinePxMap.get(entry.getxString()).floatValue(), endY);
                }
                animator = ObjectAnimator.ofPropertyValuesHolder(shape, heightPvh, startPvh);
            }else if(entry.getY() >= 0 && !isRotated || entry.getY() < 0 && isRotated)
            {
                // Positive unrotated bars and negative rotated bars start at the previous
                // segment's position. Example, unrotated: a previous segment y=200,h=100 and a bar
                // ending at y=100,h=100 give a start at y=200 with height 0, so the bar rises from
                // the top of the previous segment.
                PropertyValuesHolder.ofFloat(yPositionName, resetY + endHeight, endY);
                if(previousShape == null)
                    previousShape = getPreviousOtherBarShape(chart, shape, xPxGroupByDatasetMap, !(entry.getY() >= 0));
                PropertyValuesHolder startPvh;
                if(previousShape != null) {
                    startPvh = PropertyValuesHolder.ofFloat(yPositionName, getY(isRotated, previousShape), endY);
                } else {
                    // Fallback: a later set's segment supplies its far edge y+height, or else the
                    // category's edge value.
                    BarShape nextShape = getNextBarShape(chart, shape, xPxGroupByDatasetMap, entry.getY() >= 0);
                    startPvh = nextShape != null
                            ? PropertyValuesHolder.ofFloat(yPositionName, getY(isRotated, nextShape) + getHeight(isRotated, nextShape), endY)
                            : PropertyValuesHolder.ofFloat(yPositionName, includeTotalZeroLinePxMap.get(entry.getxString()).floatValue(), endY);
                }
                animator = ObjectAnimator.ofPropertyValuesHolder(shape, heightPvh, startPvh);
            }
            // The array is filled in shapes order, and the last element gets the redraw listener.
            includeByHeightAnimationList[index] = animator;
            index++;

        }

        //Bar height animation invalidator
        if(index!=0) {
            includeByHeightAnimationList[index - 1].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chart.invalidate();
                }
            });
        }

        includeByHeightAnim.playTogether(includeByHeightAnimationList);
        includeByHeightAnim.setDuration(animationTime);

        includeByHeightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                //enabling shapes when the animation starts
                for(final BarShape shape : shapes){
                    shape.setEnabled(true);
                }
            }
        });

        return includeByHeightAnim;
    }



    /**
     * Walks back over visible data sets from the current shape's set. From the first set with
     * same-sign segments at this x it returns one pick: positive takes the smallest pixel y
     * unrotated or the largest rotated, and negative the reverse. Returns null when no earlier
     * visible set remains; each step moves to a lower index, so the loop ends.
     */
    protected static BarShape getPreviousBarShape(ZChart chart,BarShape currentShape,Map<Integer, Map<Double, List<BarShape>>> seriesMap,boolean isPositive){
        BarShape previousShape = null;
        Entry entry = (Entry) currentShape.getData();
        DataSet set = chart.getData().getDataSetForEntry(entry);
        List<BarShape> shapeList = new ArrayList();
       boolean rotated = chart.isRotated();
        while (true) {
            int index = getPreviousVisibleDataSetIndex(chart, set);
            if (index == -1)
                return null;

            Map<Double, List<BarShape>> shapeMap = seriesMap.get(index);
            // Sets with no shapes, or none at this x, are skipped by stepping back from them.
            if (shapeMap == null || shapeMap.isEmpty()) {
                set = chart.getData().getDataSetByIndex(index);
                continue;
            }

            List<BarShape> shapes = shapeMap.get(entry.getX());
            if (shapes == null || shapes.isEmpty()) {
                set = chart.getData().getDataSetByIndex(index);
                continue;
            }
            shapeList.clear();
            for (BarShape s : shapes) {
                Entry e = (Entry) s.getData();
                if (isPositive) {
                    if (e.getY() >= 0)
                        shapeList.add(s);
                }else if (e.getY() < 0)
                    shapeList.add(s);
            }

            for (BarShape s : shapeList) {
                if (previousShape == null)
                    previousShape = s;
                else if (isPositive) {
                    if ((rotated && getY(rotated, previousShape) < getY(rotated, s)) || (!rotated && getY(rotated, previousShape) > getY(rotated, s)))
                        previousShape = s;
                } else {
                    if ((rotated && getY(rotated, previousShape) > getY(rotated, s)) || (!rotated && getY(rotated, previousShape) < getY(rotated, s)))
                        previousShape = s;
                }
            }
            if(previousShape!= null)
                return previousShape;
            set = chart.getData().getDataSetByIndex(index);

        }
    }

    /**
     * Walks forward over later data set indices, skipping those without matching shapes at this x.
     * For positive it returns the same-sign segment with the largest pixel y unrotated or the
     * smallest rotated, and the reverse for negative. Visibility is not checked; only sets present
     * in the index can match. Returns null past the last index.
     */
    protected static BarShape getNextBarShape(ZChart chart,BarShape currentShape,Map<Integer, Map<Double, List<BarShape>>> oldSeriesMap,boolean isPositive){
        BarShape nextShape = null;
        List<BarShape> shapeList = new ArrayList();
        Entry entry = (Entry) currentShape.getData();
        DataSet set = chart.getData().getDataSetForEntry(entry);
        boolean rotated = chart.isRotated();
        int index = chart.getData().getIndexOfDataSet(set);
        while (true) {
            index++;
            if (index >= chart.getData().getDataSetCount())
                return null;
            Map<Double, List<BarShape>> shapeMap = oldSeriesMap.get(index);
            if (shapeMap == null || shapeMap.isEmpty())
                continue;

            List<BarShape> shapes = shapeMap.get(entry.getX());
            if (shapes == null || shapes.isEmpty())
                continue;
            shapeList.clear();
            for (BarShape s : shapes) {
                Entry e = (Entry) s.getData();
                if (isPositive) {
                    if (e.getY() >= 0)
                        shapeList.add(s);
                }else if (e.getY() < 0)
                    shapeList.add(s);
            }
            for (BarShape s : shapeList) {
                if (nextShape == null)
                    nextShape = s;
                else if (isPositive) {
                    if ((rotated && getY(rotated, nextShape) > getY(rotated, s)) || (!rotated && getY(rotated, nextShape) < getY(rotated, s)))
                        nextShape = s;
                } else {
                    if ((rotated && getY(rotated, nextShape) < getY(rotated, s)) || (!rotated && getY(rotated, nextShape) > getY(rotated, s)))
                        nextShape = s;
                }
            }
            if(nextShape != null)
                return nextShape;
        }
    }

    /**
     * Scans data sets from index 0 and returns one pick from the first set with segments of the
     * requested sign at this x. Positive takes the largest pixel y unrotated or the smallest
     * rotated, and negative the reverse; null if no set has one.
     */
    protected static BarShape getPreviousOtherBarShape(ZChart chart,BarShape currentShape,Map<Integer, Map<Double, List<BarShape>>> seriesMap,boolean isPositive){
        BarShape previousShape = null;
        Entry entry = (Entry) currentShape.getData();
        List<BarShape> shapeList = new ArrayList();
        boolean rotated = chart.isRotated();
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            Map<Double, List<BarShape>> shapeMap = seriesMap.get(i);
            if (shapeMap == null || shapeMap.isEmpty())
                continue;

            List<BarShape> shapes = shapeMap.get(entry.getX());
            if (shapes == null || shapes.isEmpty())
                continue;
            shapeList.clear();
            for (BarShape s : shapes) {
                Entry e = (Entry) s.getData();
                if (isPositive) {
                    if (e.getY() >= 0)
                        shapeList.add(s);
                }else if (e.getY() < 0)
                    shapeList.add(s);
            }

            for (BarShape s : shapeList) {
                    if (previousShape == null)
                        previousShape = s;
                    else if (isPositive) {
                        if ((rotated && getY(rotated, previousShape) > getY(rotated, s)) || (!rotated && getY(rotated, previousShape) < getY(rotated, s)))
                            previousShape = s;
                    } else {
                        if ((rotated && getY(rotated, previousShape) < getY(rotated, s)) || (!rotated && getY(rotated, previousShape) > getY(rotated, s)))
                            previousShape = s;
                    }
                }
            if(previousShape != null)
                return previousShape;
        }
        return previousShape;
    }

    /**
     * Index of the nearest earlier visible data set, or -1 when the set is first or no earlier set
     * is visible.
     */
    private static int getPreviousVisibleDataSetIndex(ZChart chart,DataSet set){
        int i=chart.getData().getIndexOfDataSet(set);
        if(i==0)
            return -1;
        i--;
        do{
            DataSet dataset = chart.getData().getDataSetByIndex(i);
            if(dataset.isVisible())
                return i;
            i--;

        }while (i>=0);
        return -1;
    }

    /**
     * Sorts each non-empty bar data set's entries by y with EntryYComparator, ascending or
     * descending. Nothing changes when the data has a custom x category order.
     */
    public static void sortChartData(ChartData data,boolean descendingMode){
        EntryYComparator comparator = new EntryYComparator(descendingMode);
        if(data.isCustomXCategoryOrder())
            return;
        for(DataSet set: data.getDataSets()){
            if(set.isEmpty() || set.chartType!= ZChart.ChartType.BAR)
                continue;
            List<Entry> values = set.getValues();
            // The list is sorted in place and then set back on the data set.
            Collections.sort(values,comparator);
            set.setValues(values);
        }
    }


    /**
     * Returns the bar options for chartType, or null when none are registered.
     */
    protected static BarPlotOptions getPlotOption(HashMap<ZChart.ChartType,IPlotOptions> plotOptions,ZChart.ChartType
            chartType){

        if(plotOptions.containsKey(chartType)){
            return (BarPlotOptions)plotOptions.get(chartType);
        }
        return null;
    }

    /**
     * Returns the shape series of the plot object for a bar-like chart type when the object and
     * its shape list exist. Every other case, other chart types included, yields a fresh
     * PlotSeries, so callers can use the result without a null check.
     */
    protected static PlotSeries getPlotSeries(HashMap<ZChart.ChartType,IPlotObject> plotObjects,ZChart.ChartType
            chartType){

        switch (chartType){
            case BAR:
                BarPlotObject plotObject = (BarPlotObject)plotObjects.get(chartType);
                if(plotObject != null && plotObject.getBarSeries() != null && plotObject.getBarSeries().getShapeList()!= null){
                    return plotObject.getBarSeries();
                }
                return new PlotSeries();
            case WATERFALL:
                WaterFallPlotObject waterPlotObject = (WaterFallPlotObject)plotObjects.get(chartType);
                if(waterPlotObject != null && waterPlotObject.getWaterFallSeries() != null && waterPlotObject.getWaterFallSeries().getShapeList()!= null){
                    return waterPlotObject.getWaterFallSeries();
                }
                return new PlotSeries();
            case BOXPLOT:
                BoxPlotObject boxPlotObject = (BoxPlotObject)plotObjects.get(chartType);
                if(boxPlotObject != null && boxPlotObject.getBoxPlotSeries() != null && boxPlotObject.getBoxPlotSeries().getShapeList()!= null){
                    return boxPlotObject.getBoxPlotSeries();
                }
                return new PlotSeries();
            case BAR_RANGE:
                BarRangePlotObject barRangePlotObject = (BarRangePlotObject)plotObjects.get(chartType);
                if(barRangePlotObject != null && barRangePlotObject.getBarRangePlotSeries() != null && barRangePlotObject.getBarRangePlotSeries().getShapeList()!= null){
                    return barRangePlotObject.getBarRangePlotSeries();
                }
                return new PlotSeries();
            case MARIMEKKO:
                MariMekkoPlotObject mariMekkoPlotObject = (MariMekkoPlotObject) plotObjects.get(chartType);
                if(mariMekkoPlotObject != null && mariMekkoPlotObject.getMariMekkoSeries() != null && mariMekkoPlotObject.getMariMekkoSeries().getShapeList()!= null){
                    return mariMekkoPlotObject.getMariMekkoSeries();
                }
                return new PlotSeries();

        }

        return new PlotSeries();
    }


}
