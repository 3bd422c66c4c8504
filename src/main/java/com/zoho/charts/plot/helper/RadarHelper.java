/*
 * Builds the Android animator sets that morph a radar chart between states: whole data sets hidden
 * or shown in stacked and non-stacked modes, single entries removed or added, and the first
 * grow-from-centre draw. The usual flow captures the old shape list and the chart's final x/y
 * values, changes visibility, calls notifyDataSetChanged to regenerate shapes, then animates each
 * DataPathShape's listOfPath from old to new with MyDataPathShapeEvaluator. In stacked mode, start
 * and end paths often differ in point count, so x/y arrays are first padded through unionTwoArray
 * and paths regenerated with RadarPlotShapeGenerator. The static scratch map behind unionTwoArray
 * is the one piece of shared state.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.ShapeGenerator.RadarPlotShapeGenerator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.RadarPlotOptions;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.MyDataPathShapeEvaluator;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.RadarPlotObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every member is static and callers use the class only through its static methods; the one field,
 * xCountMap, is scratch space for unionTwoArray.
 */
public class RadarHelper {

    /**
     * Scales the radius that PieHelper computes for the chart by the radar options'
     * innerRadiusPercent, used as a plain multiplier: a radius of 200 with 0.25 gives 50. The cast
     * assumes the options stored under ChartType.RADAR are RadarPlotOptions.
     */
    public static float getInnerRadius(ZChart chart) {

        float radius = PieHelper.getRadius(chart);
        RadarPlotOptions radarPlotOptions = (RadarPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.RADAR);
        float innerRadius = radius * radarPlotOptions.innerRadiusPercent;

        return innerRadius;
    }

    /**
     * Marks every set in removedSetsList hidden before delegating, so both branches regenerate the
     * chart without those sets; the stacked branch also relies on this flag to skip removed sets
     * when it searches for the nearest visible neighbour of each one.
     */
    public static void removeDataSets(ZChart zChart, List<DataSet> removedSetsList,long duration){

        for (DataSet set : removedSetsList) {
            set.setVisible(false);
        }

        // isStack picks the branch. In stacked mode each layer's fill is built against the layer
        // before it, so hiding one moves its neighbours and needs the merge animations; the
        // non-stacked branch simply fades the removed shapes.
        if(zChart.isStack(ZChart.ChartType.RADAR)){
            hideDataSetAndAlignPlotForStack(zChart,removedSetsList,duration);
        } else {
            hideDataSetAndAlignPlotForNonStack(zChart,removedSetsList,duration);
        }
    }

    /**
     * Unlike removeDataSets, no visibility is changed here; each branch sets the flags itself, and
     * the stacked branch toggles them several times to capture chart values both with and without
     * the added sets.
     */
    public static void addDataSets(ZChart zChart, List<DataSet> addedSetsList, long mAnimDuration){
        if(zChart.isStack(ZChart.ChartType.RADAR)){
            addDataSetForStack(zChart,addedSetsList,mAnimDuration);
        } else {
            addDataSetsForNonStack(zChart,addedSetsList,mAnimDuration);
        }
    }

    /**
     * Non-stacked hide: shapes that stay morph from their old paths to the regenerated ones, while
     * each removed set's line shape and its fill fade their alpha to zero. The removed sets must
     * already be hidden, which removeDataSets does, so the regenerate call leaves their shapes
     * out.
     */
    public static void hideDataSetAndAlignPlotForNonStack(final ZChart zChart, final List<DataSet> removedSetsList,long mAnimDuration){
        // Read before notifyDataSetChanged so the old paths and alphas are still at hand as
        // animation start values.
        List<IShape> oldShapeList = ((RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR)).getRadarSeries().getShapeList();
        zChart.notifyDataSetChanged(false);
        // Read again after the regenerate call; this is the list the chart draws from now, so the
        // old shapes put into it below stay on screen while they fade.
        final List<IShape> newShapeList = ((RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR)).getRadarSeries().getShapeList();

        // Starts from LineAreaHelper's morph of shapes present in both lists; the fade animators
        // are then played into the same set.
        AnimatorSet animatorSet  = LineAreaHelper.getHeightAnimationForExistingShape(oldShapeList, newShapeList);

        for(IShape s : oldShapeList){
            final  AbstractShape shape = (AbstractShape) s;
            // Matches a shape to a removed set through the DataSet its data refers to, so only the
            // old shapes of removed sets fade.
            if(removedSetsList.contains(shape.getData())){
                // Puts the old shape back into the drawn list so it stays visible while fading;
                // the listener below takes it out again once its alpha animation ends.
                newShapeList.add(shape);
                ValueAnimator existingAnim= CommonHelper.getInterpolateAlphaAnimation(shape, zChart, shape.getAlpha(), 0);
                // Sub-shapes other than the fill are disabled for the fade; the fill gets its own
                // alpha animator just below.
                LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(),false);
                animatorSet.play(existingAnim);

                existingAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        newShapeList.remove(shape);
                    }
                });
                // The fill is a separate shape attached to the line shape, so it needs its own
                // alpha animator; a line shape without a fill is skipped here.
                AbstractShape fillShape = LineAreaHelper.getFillShapeFromDataPathShape((DataPathShape) shape);
                if(null != fillShape){
                    ValueAnimator shapeAnim= CommonHelper.getInterpolateAlphaAnimation(fillShape, zChart, fillShape.getAlpha(), 0);
                    animatorSet.play(shapeAnim);
                }
            }
        }
        animatorSet.play(FunnelHelper.getDummyAnimator(zChart));
        // One duration set on the whole AnimatorSet, so the existing-shape morph, both fades and
        // the dummy animator all run for mAnimDuration.
        animatorSet.setDuration(mAnimDuration);
        CommonHelper.addAnimationNotificationListener(zChart,animatorSet,removedSetsList,true);

        animatorSet.start();
    }

    /**
     * Stacked hide: each removed layer flattens onto the nearest earlier visible layer, and the
     * first visible layer after it stretches to close the gap. The chart's final values are needed
     * both before and after the change, so they are copied before notifyDataSetChanged, and the
     * current shapes are rewritten in place first so their point counts match the targets. Touch
     * is off while the set runs.
     */
    public static void hideDataSetAndAlignPlotForStack(final ZChart zChart, final List<DataSet> removedSetsList,long mAnimDuration){
        RadarPlotObject radarPlotObject = (RadarPlotObject)zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
        // Does nothing when the radar plot object, its series or its shape list is missing.
        if(radarPlotObject != null && radarPlotObject.getRadarSeries() != null && radarPlotObject.getRadarSeries().getShapeList() != null) {
            List<IShape> oldShapeList = radarPlotObject.getRadarSeries().getShapeList();

            // Keys are the first visible set after each removed set, values the removed set. For
            // sets A, B, C, D with B and C removed, both find D and the later put wins, giving {D:
            // C}.
            LinkedHashMap<DataSet, DataSet> nextDataSetMap=getNextDatSetMap(zChart.getData().getDataSets(),removedSetsList);// next of removed set in the old dataset
            // Maps each removed set to the set of the shape just before it in the old shape list,
            // or null when it is first; unlike the visibility searches used later, this neighbour
            // may itself be one of the removed sets.
            LinkedHashMap<DataSet,DataSet> removedSetAndPreviousMapOld=getRemovedOldPreviousDataSetMapDatSetMap(oldShapeList,removedSetsList); // map contain removed data set and its previous of old data set

            // nextSetKeySet holds the later neighbours, which the merge animation moves, so the
            // generic existing-shape morph excludes them; nextDataSets holds the removed sets
            // themselves, and is what the two next-set helpers iterate.
            final List<DataSet> nextSetKeySet = new ArrayList<>(nextDataSetMap.keySet());
            final List<DataSet> nextDataSets=new ArrayList<>(nextDataSetMap.values());
            List<IShape> removedShapeList=new ArrayList<>();
            // A shallow copy: the HashMap copy constructor copies only the axis-level map, and the
            // per-set inner maps are the same objects the chart holds.
            HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldChartDataValues=new HashMap<>(zChart.getFinalYDataValues());

            // Must run before notifyDataSetChanged: it looks up the removed sets' current shapes
            // through radarPlotObject and rewrites their paths so they have as many points as the
            // end paths built later.
            updateRemovedOldShape(zChart,removedSetAndPreviousMapOld,radarPlotObject,oldChartDataValues); // updating the removed old shape to draw intermediate shape
            // Same treatment for the later neighbours: their current paths are rebuilt from padded
            // x values so they can morph point by point to the regenerated shapes.
            updateNextOldShape(zChart,nextDataSets,radarPlotObject,oldChartDataValues); // updating the next old shape to draw intermediate shape

            // Collected before the regenerate call, while radarPlotObject still maps the removed
            // sets to their current shapes; a set without a shape is skipped.
            for(DataSet set:removedSetsList){
                IShape oldShape=radarPlotObject.getShapeForObject(set);
                if(oldShape != null) {
                    removedShapeList.add(oldShape);
                }
            }

            // Rebuilds the chart without the hidden sets; every value and shape read after this
            // describes the new layout.
            zChart.notifyDataSetChanged(false);

            // Taken without a copy, since it is only read to build end paths.
            HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartDataValues=zChart.getFinalYDataValues();// getting new data values for further animation

            // The series is checked again because it is read anew after the regenerate call.
            if(radarPlotObject.getRadarSeries() != null && radarPlotObject.getRadarSeries().getShapeList() != null) {
                List<IShape> newShapeList = radarPlotObject.getRadarSeries().getShapeList();

                // This file's three-argument version, which skips the later neighbours so they are
                // animated only by mergeStackAnimForNextOfRemovedSet.
                AnimatorSet animatorMerge = getHeightAnimationForExistingShape(oldShapeList, newShapeList, nextSetKeySet);

                animatorMerge.play(mergeStackAnimForRemovedSet(zChart, removedSetAndPreviousMapOld, oldShapeList, oldChartDataValues, newChartDataValues));

                animatorMerge.play(mergeStackAnimForNextOfRemovedSet(zChart, nextDataSets, oldShapeList, oldChartDataValues, newChartDataValues));

                animatorMerge.play(CommonHelper.getInvalidateAnimator(zChart));

                // Adds the removed shapes to the drawn list so they remain visible while they
                // flatten; onAnimationEnd calls notifyDataSetChanged again, the same call that
                // produced the new list above.
                newShapeList.addAll(removedShapeList);
                animatorMerge.setDuration(mAnimDuration);
                // Touch is off from the start of the set, and the chart action listener hears of
                // the deletion only after the closing notifyDataSetChanged.
                animatorMerge.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Regenerates once more when the morph ends, and only then turns touch
                        // back on.
                        zChart.notifyDataSetChanged(false);
                        zChart.setTouchEnabled(true);
                        if (zChart.getChartActionListener() != null) {
                            zChart.getChartActionListener().onEntryDeleted(zChart, null, removedSetsList, true);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        zChart.setTouchEnabled(false);
                    }
                });

                animatorMerge.start();
            }
        }
    }

    /**
     * For each removed set, morphs its line and fill from the current, already padded path to an
     * end path lying on the nearest earlier visible set's new outline, so the layer flattens into
     * the one before it; with no earlier visible set every point collapses to the chart centre.
     * Any exception is logged and the animators added before it are still returned.
     */
    public static AnimatorSet mergeStackAnimForRemovedSet(ZChart zChart,LinkedHashMap<DataSet,DataSet> removedSetKeyValue,List<IShape> oldShapeList,HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldChartDataValues,HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartDataValues){
        AnimatorSet animatorSet = new AnimatorSet();
        try {
            List<DataSet> removedSets = new ArrayList<>(removedSetKeyValue.keySet());
            RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
            if (radarPlotObject != null && radarPlotObject.getRadarSeries() != null && radarPlotObject.getRadarSeries().getShapeList() != null) {

                for (DataSet removedSet : removedSets) {
                    // Looks the shape up in oldShapeList by DataSet identity; this method is
                    // called after the chart has been regenerated without the set.
                    DataPathShape shape = (DataPathShape) getShapeForObject(oldShapeList, removedSet);
                    DataPathShape shapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);
                    // Index in the chart data, used both as the inner key of the value maps and as
                    // the start of the backward search for a visible set.
                    final int removedDataSetIndex = zChart.getData().getIndexOfDataSet(removedSet);

                    DataSet previousOfRemovedDataSet = null;
                    int removedPrevIndex = 0;

                    // Walks back to the nearest visible set; removed sets are hidden by now, so
                    // other removed sets are skipped. removedPrevIndex stays 0 when none is found,
                    // and is then not read.
                    for (int i = removedDataSetIndex - 1; i >= 0; i--) {
                        DataSet set = zChart.getData().getDataSetByIndex(i);
                        if (set.isVisible()) {
                            previousOfRemovedDataSet = set;
                            removedPrevIndex = i;
                            break;
                        }
                    }

                    if (shape != null) {
                        if (previousOfRemovedDataSet != null) {
                            DataPathShape fillEndShape = new DataPathShape();
                            // Old values of the removed set and new values of its visible
                            // predecessor; element 0 of each double[] is read as x and element 1
                            // as y.
                            LinkedHashMap<Integer, double[]> oldRemovedSetValue = oldChartDataValues.get(removedSet.getAxisIndex()).get(removedDataSetIndex);
                            LinkedHashMap<Integer, double[]> newPreviousSetValue = newChartDataValues.get(previousOfRemovedDataSet.getAxisIndex()).get(removedPrevIndex);

                            double[] removedEntryXValue = Utils.collectionToDoubleArray(oldRemovedSetValue.values(), 0);
                            double[] prevEntryXValue = Utils.collectionToDoubleArray(newPreviousSetValue.values(), 0);
                            List<Double> unionEntryXValue = new ArrayList<>();
                            double[] prevEntryYValue = Utils.collectionToDoubleArray(newPreviousSetValue.values(), 1);
                            List<Double> unionEntryYValue = new ArrayList<>();

                            // Shape-list neighbour from before the change, which may be another
                            // removed set; comparing it with the visible predecessor picks
                            // one-step or two-step padding.
                            DataSet previousRemovedSetOld = removedSetKeyValue.get(removedSet);
                            DataPathShape endShape;

                            // The shape-list neighbour is still the visible predecessor, so one
                            // padding step is enough.
                            if (previousOfRemovedDataSet.equals(previousRemovedSetOld)) {// the visible previous set is the same as before the removal

                                // Pads the predecessor's new x/y to the removed set's x counts,
                                // giving an end path with as many points as the removed shape's
                                // rewritten path, placed on the predecessor's new outline.
                                unionTwoArray(removedEntryXValue, prevEntryXValue, prevEntryYValue, unionEntryXValue, unionEntryYValue);
                                double[] finalXValues = new double[unionEntryXValue.size()];
                                double[] finalYValues = new double[unionEntryXValue.size()];

                                for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                    finalXValues[xValCount] = unionEntryXValue.get(xValCount);
                                    finalYValues[xValCount] = unionEntryYValue.get(xValCount);
                                }

                                // Generated for the predecessor so the end line sits exactly on
                                // its outline; only the path list is kept.
                                DataPathShape newDataPathShape = RadarPlotShapeGenerator.generate(zChart, previousOfRemovedDataSet, finalXValues, finalYValues);
                                endShape = new DataPathShape();
                                endShape.listOfPath = newDataPathShape.listOfPath;

                                if (shapeFill != null) {
                                    // The same arrays serve as both edges, so the end fill has no
                                    // area and the removed fill shrinks onto the predecessor's
                                    // line.
                                    DataPathShape newDataPathShapeFill = RadarPlotShapeGenerator.generateStackFill(finalXValues, finalXValues, finalYValues, finalYValues, zChart, previousOfRemovedDataSet, ((LineRadarDataSetOption) previousOfRemovedDataSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                                    fillEndShape.listOfPath = newDataPathShapeFill.listOfPath;
                                }
                            } else {// the old previous set was removed as well
                                // The shape-list neighbour was removed as well, so padding goes in
                                // two steps: that neighbour's old values padded to the removed
                                // set's x counts, then the visible predecessor's new values padded
                                // to the result. Its old values are still found in
                                // oldChartDataValues under its own index.
                                int previousRemovedIndexOld = zChart.getData().getIndexOfDataSet(previousRemovedSetOld);
                                LinkedHashMap<Integer, double[]> previousSecondRemovedSetValue = oldChartDataValues.get(previousRemovedSetOld.getAxisIndex()).get(previousRemovedIndexOld);

                                double[] prevSecondRemovedEntryXValue = Utils.collectionToDoubleArray(previousSecondRemovedSetValue.values(), 0);
                                double[] prevSecondRemovedEntryYValue = Utils.collectionToDoubleArray(previousSecondRemovedSetValue.values(), 1);

                                unionTwoArray(removedEntryXValue, prevSecondRemovedEntryXValue, prevSecondRemovedEntryYValue, unionEntryXValue, unionEntryYValue);

                                double[] finalXValues = new double[unionEntryXValue.size()];
                                double[] finalYValues = new double[unionEntryXValue.size()];

                                for (int nextOfNextXvalCount = 0; nextOfNextXvalCount < unionEntryXValue.size(); nextOfNextXvalCount++) {
                                    finalXValues[nextOfNextXvalCount] = unionEntryXValue.get(nextOfNextXvalCount);
                                    finalYValues[nextOfNextXvalCount] = unionEntryYValue.get(nextOfNextXvalCount);
                                }

                                unionTwoArray(finalXValues, prevEntryXValue, prevEntryYValue, unionEntryXValue, unionEntryYValue);
                                double[] finalXValues1 = new double[unionEntryXValue.size()];
                                double[] finalYValues1 = new double[unionEntryXValue.size()];

                                for (int xValFinalCount = 0; xValFinalCount < unionEntryXValue.size(); xValFinalCount++) {
                                    finalXValues1[xValFinalCount] = unionEntryXValue.get(xValFinalCount);
                                    finalYValues1[xValFinalCount] = unionEntryYValue.get(xValFinalCount);
                                }

                                DataPathShape newDataPathShape = RadarPlotShapeGenerator.generate(zChart, previousOfRemovedDataSet, finalXValues1, finalYValues1);
                                endShape = new DataPathShape();
                                endShape.listOfPath = newDataPathShape.listOfPath;
                                if (shapeFill != null) {
                                    DataPathShape newDataPathShapeFill = RadarPlotShapeGenerator.generateStackFill(finalXValues1, finalXValues1, finalYValues1, finalYValues1, zChart, previousOfRemovedDataSet, ((LineRadarDataSetOption) previousOfRemovedDataSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                                    fillEndShape.listOfPath = newDataPathShapeFill.listOfPath;
                                }
                            }

                            DataPathShape lineEndShape = new DataPathShape();
                            lineEndShape.listOfPath = LineAreaHelper.copy(endShape.listOfPath);
                            ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(shape, "listOfPath", new MyDataPathShapeEvaluator(), shape.listOfPath, lineEndShape.listOfPath);
                            animatorSet.play(lineIngoingAnim);
                            // Sub-shapes other than the fill stay disabled while the removed shape
                            // flattens.
                            LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), false);

                            if (shapeFill != null) {
                                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(shapeFill, "listOfPath", new MyDataPathShapeEvaluator(), shapeFill.listOfPath, fillEndShape.listOfPath);
                                animatorSet.play(lineIngoingFillAnim);
                            }
                        } else {
                            // No visible set precedes the removed one, so every point and every
                            // control point of the line is moved to the chart centre.
                            MPPointF center = zChart.getCenterOffsets();
                            DataPathShape fillEndShape = new DataPathShape();
                            fillEndShape.listOfPath = LineAreaHelper.copy(shape.listOfPath);
                            for (int pathCount = 0; pathCount < fillEndShape.listOfPath.size(); pathCount++) {
                                DataPathShape.PathObject fillValues = fillEndShape.listOfPath.get(pathCount);
                                if (fillValues instanceof DataPathShape.CubicPathObject) {
                                    DataPathShape.CubicPathObject fillCubicValues = (DataPathShape.CubicPathObject) fillValues;
                                    fillCubicValues.controlX1 = center.x;
                                    fillCubicValues.controlY1 = center.y;
                                    fillCubicValues.controlX2 = center.x;
                                    fillCubicValues.controlY2 = center.y;
                                    fillCubicValues.x = center.x;
                                    fillCubicValues.y = center.y;
                                } else {
                                    fillValues.x = center.x;
                                    fillValues.y = center.y;
                                }
                                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(shape, "listOfPath", new MyDataPathShapeEvaluator(), shape.listOfPath, fillEndShape.listOfPath);
                                animatorSet.play(lineIngoingFillAnim);
                                LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), false);
                            }

                            // The removed shape's fill collapses to the centre in the same way,
                            // point by point.
                            DataPathShape endShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);
                            if (endShapeFill != null) {
                                DataPathShape fillEndShapeFill = new DataPathShape();
                                fillEndShapeFill.listOfPath = LineAreaHelper.copy(endShapeFill.listOfPath);
                                for (int p = 0; p < fillEndShapeFill.listOfPath.size(); p++) {
                                    DataPathShape.PathObject fillValues = fillEndShapeFill.listOfPath.get(p);
                                    if (fillValues instanceof DataPathShape.CubicPathObject) {
                                        DataPathShape.CubicPathObject fillCubicValues = (DataPathShape.CubicPathObject) fillValues;
                                        fillCubicValues.controlX1 = center.x;
                                        fillCubicValues.controlY1 = center.y;
                                        fillCubicValues.controlX2 = center.x;
                                        fillCubicValues.controlY2 = center.y;
                                        fillCubicValues.x = center.x;
                                        fillCubicValues.y = center.y;
                                    } else {
                                        fillValues.x = center.x;
                                        fillValues.y = center.y;
                                    }
                                    ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(endShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), endShapeFill.listOfPath, fillEndShapeFill.listOfPath);
                                    animatorSet.play(lineIngoingFillAnim);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            // Errors are logged, and whatever animators were added before the failure are still
            // returned and played.
            Log.e("merge anim","error in creating merge anim");
        }

        return animatorSet;
    }

    /**
     * For each added set, morphs from the start shape made by generateStartingShapeForAddedSets to
     * the added set's regenerated shape. Before that, the regenerated line and fill paths are
     * replaced with paths rebuilt from padded x/y arrays so their point counts match the start
     * shape. previousOfAddedSetMap maps each added set to the nearest visible predecessor found
     * while the added sets were hidden, or null.
     */
    public static AnimatorSet mergeStackAnimForAddedSet(ZChart zChart, LinkedHashMap<DataSet,DataSet> previousOfAddedSetMap, HashMap<DataSet,DataPathShape> startShapeMap, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartDataValues){
        AnimatorSet animatorSet = new AnimatorSet();

        try {

            List<DataSet> addedSetKeyValue = new ArrayList<>(previousOfAddedSetMap.keySet());
            RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
            if (radarPlotObject != null && radarPlotObject.getRadarSeries() != null && radarPlotObject.getRadarSeries().getShapeList() != null) {

                for (DataSet addSet : addedSetKeyValue) {
                    // Start shape built before the final regenerate call; a set without one gets
                    // no animator.
                    DataPathShape shape = startShapeMap.get(addSet);
                    DataSet addPreviousSet = previousOfAddedSetMap.get(addSet);
                    // Also evaluated for a null predecessor; the index is only read when a
                    // predecessor exists.
                    final int addedDataSetIndex = zChart.getData().getIndexOfDataSet(addSet);
                    final int addedPrevIndex = zChart.getData().getIndexOfDataSet(addPreviousSet);

                    if (shape != null) {
                        if (addPreviousSet != null) {
                            DataSet previousVisibleSet = null;
                            int previousVisibleIndex = 0;

                            // This search runs with the added sets visible again, so the nearest
                            // visible predecessor can be another added set; comparing it with
                            // addPreviousSet picks one-step or two-step padding.
                            for (int i = addedDataSetIndex - 1; i >= 0; i--) {
                                DataSet set = zChart.getData().getDataSetByIndex(i);
                                if (set.isVisible()) {
                                    previousVisibleSet = set;
                                    previousVisibleIndex = i;
                                    break;
                                }
                            }

                            // Shape of the added set in the regenerated chart; its paths are
                            // overwritten below and become the end values.
                            DataPathShape addedShape = (DataPathShape) radarPlotObject.getShapeForObject(addSet);
                            LinkedHashMap<Integer, double[]> newAddedSetValue = newChartDataValues.get(addSet.getAxisIndex()).get(addedDataSetIndex);
                            LinkedHashMap<Integer, double[]> newAddedPreviousSetValue = newChartDataValues.get(addPreviousSet.getAxisIndex()).get(addedPrevIndex);

                            double[] addedEntryXValue = Utils.collectionToDoubleArray(newAddedSetValue.values(), 0);
                            double[] addedEntryYValue = Utils.collectionToDoubleArray(newAddedSetValue.values(), 1);
                            double[] prevEntryXValue = Utils.collectionToDoubleArray(newAddedPreviousSetValue.values(), 0);
                            List<Double> unionEntryXValue = new ArrayList<>();
                            List<Double> unionEntryYValue = new ArrayList<>();
                            double[] prevEntryYValue = Utils.collectionToDoubleArray(newAddedPreviousSetValue.values(), 1);

                            if (addPreviousSet.equals(previousVisibleSet)) {

                                // The added set's values padded to the predecessor's x counts,
                                // then regenerated as the added set's line.
                                unionTwoArray(prevEntryXValue, addedEntryXValue, addedEntryYValue, unionEntryXValue, unionEntryYValue);
                                double[] lineXValue = new double[unionEntryXValue.size()];
                                double[] lineYValue = new double[unionEntryXValue.size()];

                                for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                    lineXValue[xValCount] = unionEntryXValue.get(xValCount);
                                    lineYValue[xValCount] = unionEntryYValue.get(xValCount);
                                }

                                addedShape.listOfPath = RadarPlotShapeGenerator.generate(zChart, addSet, lineXValue, lineYValue).listOfPath;

                                DataPathShape newAddShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(addedShape);
                                if (newAddShapeFill != null) {
                                    // For the fill, the predecessor's values are padded to the
                                    // added set's x counts and passed to generateStackFill
                                    // together with the line arrays.
                                    unionTwoArray(addedEntryXValue, prevEntryXValue, prevEntryYValue, unionEntryXValue, unionEntryYValue);

                                    double[] fillXValue = new double[unionEntryXValue.size()];
                                    double[] fillYValue = new double[unionEntryXValue.size()];

                                    for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                        fillXValue[xValCount] = unionEntryXValue.get(xValCount);
                                        fillYValue[xValCount] = unionEntryYValue.get(xValCount);
                                    }

                                    newAddShapeFill.listOfPath = RadarPlotShapeGenerator.generateStackFill(lineXValue, fillXValue, lineYValue, fillYValue, zChart, addSet, ((LineRadarDataSetOption) addSet.getDataSetOption()).mode, zChart.getCenterOffsets()).listOfPath;
                                }
                            } else {

                                // An added set, visible again now, lies between this set and its
                                // hide-time predecessor, so padding first goes through that set's
                                // values before the added set's own.
                                LinkedHashMap<Integer, double[]> prevVisibleSetValue = newChartDataValues.get(previousVisibleSet.getAxisIndex()).get(previousVisibleIndex);

                                double[] prevVisibleXValue = Utils.collectionToDoubleArray(prevVisibleSetValue.values(), 0);
                                double[] prevVisibleYValue = Utils.collectionToDoubleArray(prevVisibleSetValue.values(), 1);
                                unionTwoArray(prevEntryXValue, prevVisibleXValue, prevVisibleYValue, unionEntryXValue, unionEntryYValue);

                                double[] finalEntryXValue = new double[unionEntryXValue.size()];
                                double[] finalEntryYValue = new double[unionEntryXValue.size()];

                                for (int nextOfNextXvalCount = 0; nextOfNextXvalCount < unionEntryXValue.size(); nextOfNextXvalCount++) {
                                    finalEntryXValue[nextOfNextXvalCount] = unionEntryXValue.get(nextOfNextXvalCount);
                                    finalEntryYValue[nextOfNextXvalCount] = unionEntryYValue.get(nextOfNextXvalCount);
                                }

                                unionTwoArray(finalEntryXValue, addedEntryXValue, addedEntryYValue, unionEntryXValue, unionEntryYValue);
                                double[] finalEntryXChartValue = new double[unionEntryXValue.size()];
                                double[] finalEntryYChartValue = new double[unionEntryXValue.size()];

                                for (int xValFinalCount = 0; xValFinalCount < unionEntryXValue.size(); xValFinalCount++) {
                                    finalEntryXChartValue[xValFinalCount] = unionEntryXValue.get(xValFinalCount);
                                    finalEntryYChartValue[xValFinalCount] = unionEntryYValue.get(xValFinalCount);
                                }

                                addedShape.listOfPath = RadarPlotShapeGenerator.generate(zChart, addSet, finalEntryXChartValue, finalEntryYChartValue).listOfPath;

                                DataPathShape newAddShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(addedShape);
                                if (newAddShapeFill != null) {
                                    unionTwoArray(prevEntryXValue, addedEntryXValue, addedEntryYValue, unionEntryXValue, unionEntryYValue);

                                    double[] prevEntryChartEntryXValue1 = new double[unionEntryXValue.size()];
                                    double[] prevEntryChartEntryYValue1 = new double[unionEntryXValue.size()];

                                    for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                        prevEntryChartEntryXValue1[xValCount] = unionEntryXValue.get(xValCount);
                                        prevEntryChartEntryYValue1[xValCount] = unionEntryYValue.get(xValCount);
                                    }

                                    unionTwoArray(prevEntryChartEntryXValue1, prevVisibleXValue, prevVisibleYValue, unionEntryXValue, unionEntryYValue);
                                    double[] finalEntryChartXValue = new double[unionEntryXValue.size()];
                                    double[] finalEntryChartYValue = new double[unionEntryXValue.size()];

                                    for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                        finalEntryChartXValue[xValCount] = unionEntryXValue.get(xValCount);
                                        finalEntryChartYValue[xValCount] = unionEntryYValue.get(xValCount);
                                    }

                                    newAddShapeFill.listOfPath = RadarPlotShapeGenerator.generateStackFill(finalEntryXChartValue, finalEntryChartXValue, finalEntryYChartValue, finalEntryChartYValue, zChart, addSet, ((LineRadarDataSetOption) addSet.getDataSetOption()).mode, zChart.getCenterOffsets()).listOfPath;
                                }
                            }

                            // Runs from the start shape's path to the rebuilt path; the start
                            // shape only carries paths and is not put into the chart's shape list
                            // here.
                            ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(addedShape, "listOfPath", new MyDataPathShapeEvaluator(), shape.listOfPath, addedShape.listOfPath);
                            animatorSet.play(lineIngoingAnim);
                            LineAreaHelper.setEnableForSubShapeExceptFill(addedShape.getSubShapes(),false);

                            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);
                            DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(addedShape);
                            if (oldShapeFill != null && newShapeFill != null) {
                                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                                animatorSet.play(lineIngoingFillAnim);
                            }
                        } else {
                            // No predecessor existed while the added sets were hidden, so the
                            // regenerated path is used unchanged as the end value.
                            DataPathShape addedShape = (DataPathShape) radarPlotObject.getShapeForObject(addSet);
                            ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(addedShape, "listOfPath", new MyDataPathShapeEvaluator(), shape.listOfPath, addedShape.listOfPath);
                            animatorSet.play(lineIngoingAnim);
                            LineAreaHelper.setEnableForSubShapeExceptFill(addedShape.getSubShapes(),false);

                            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);
                            DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(addedShape);
                            if (oldShapeFill != null && newShapeFill != null) {
                                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                                animatorSet.play(lineIngoingFillAnim);
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            Log.e("merge anim","error in creating merge anim for added set");
        }
        return animatorSet;
    }

    /**
     * For each set in nextDatSets, morphs the first visible set after it from its old path,
     * rewritten earlier by updateNextOldShape, to its regenerated path, padded to matching point
     * counts. From hideDataSetAndAlignPlotForStack the list holds the removed sets, so the
     * animated shape is the later neighbour that moves into the gap.
     */
    public static AnimatorSet mergeStackAnimForNextOfRemovedSet(ZChart zChart, List<DataSet> nextDatSets,List<IShape> shapes, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldChartDataValues, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartDataValues){
        AnimatorSet animatorSet = new AnimatorSet();
        try {

            RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
            if (radarPlotObject != null && radarPlotObject.getRadarSeries() != null && radarPlotObject.getRadarSeries().getShapeList() != null) {
                for (DataSet nextSet : nextDatSets) {

                    // first visible data set before the next set
                    final int nextDataSetIndex = zChart.getData().getIndexOfDataSet(nextSet);

                    DataSet previousOfNextSet = null;
                    int previousIndex = 0;

                    for (int i = nextDataSetIndex - 1; i >= 0; i--) {
                        DataSet set = zChart.getData().getDataSetByIndex(i);
                        if (set.isVisible()) {
                            previousOfNextSet = set;
                            previousIndex = i;
                            break;
                        }
                    }

                    // first visible data set after the next set
                    DataSet nextOfNextSet = null;
                    // nextNextIndex starts at the set's own index and keeps it when no later
                    // visible set exists; nextOfNextSet then stays null.
                    int nextNextIndex = nextDataSetIndex;

                    for (int i = nextDataSetIndex + 1; i < zChart.getData().getDataSetCount(); i++) {
                        DataSet set = zChart.getData().getDataSetByIndex(i);
                        if (set.isVisible()) {
                            nextOfNextSet = set;
                            nextNextIndex = i;
                            break;
                        }
                    }
                    // Old shape of the later neighbour, found by identity; null when there is no
                    // later visible set, and then nothing is animated for this set.
                    DataPathShape nextOfNextOldShape = (DataPathShape) getShapeForObject(shapes, nextOfNextSet);

                    if (nextOfNextOldShape != null) {
                        if (previousOfNextSet != null) {
                            DataPathShape nextOfNextNewShape = (DataPathShape) radarPlotObject.getShapeForObject(nextOfNextSet);
                            DataPathShape nextOfNextNewShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextNewShape);

                            // Old values of the removed set and new values of the two visible
                            // neighbours.
                            LinkedHashMap<Integer, double[]> nextOldSetValue = oldChartDataValues.get(nextSet.getAxisIndex()).get(nextDataSetIndex);
                            LinkedHashMap<Integer, double[]> prevNewSetValue = newChartDataValues.get(previousOfNextSet.getAxisIndex()).get(previousIndex);
                            LinkedHashMap<Integer, double[]> nextOfNextNewSetValue = newChartDataValues.get(nextOfNextSet.getAxisIndex()).get(nextNextIndex);

                            double[] nextOldXValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 0);
                            double[] nextOfNextXValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 0);
                            double[] prevXValue = Utils.collectionToDoubleArray(prevNewSetValue.values(), 0);
                            double[] nextOldYValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 1);
                            double[] nextOfNextYValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 1);
                            double[] prevYValue = Utils.collectionToDoubleArray(prevNewSetValue.values(), 1);
                            List<Double> unionEntryXValue = new ArrayList<>();
                            List<Double> unionEntryYValue = new ArrayList<>();

                            // Two padding steps: the removed set's old values padded to the
                            // predecessor's x counts, then the later neighbour's new values padded
                            // to that result, so the line's points line up with the path
                            // updateNextOldShape wrote.
                            unionTwoArray(prevXValue, nextOldXValue, nextOldYValue, unionEntryXValue, unionEntryYValue);
                            double[] prevChartXValue = new double[unionEntryXValue.size()];
                            double[] prevChartYValue = new double[unionEntryXValue.size()];
                            for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                prevChartXValue[xValCount] = unionEntryXValue.get(xValCount);
                                prevChartYValue[xValCount] = unionEntryYValue.get(xValCount);
                            }
                            unionTwoArray(prevChartXValue, nextOfNextXValue, nextOfNextYValue, unionEntryXValue, unionEntryYValue);

                            double[] lineXValue = new double[unionEntryXValue.size()];
                            double[] lineYValue = new double[unionEntryXValue.size()];

                            for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                lineXValue[xValCount] = unionEntryXValue.get(xValCount);
                                lineYValue[xValCount] = unionEntryYValue.get(xValCount);
                            }

                            nextOfNextNewShape.listOfPath = RadarPlotShapeGenerator.generate(zChart, nextOfNextSet, lineXValue, lineYValue).listOfPath;

                            if (nextOfNextNewShapeFill != null) {
                                // The later neighbour's values are padded to the removed set's old
                                // x counts, whose x values only feed the next step; the
                                // predecessor's new values padded to those counts become the
                                // second edge passed to generateStackFill.
                                unionTwoArray(nextOldXValue, nextOfNextXValue, nextOfNextYValue, unionEntryXValue, unionEntryYValue);

                                double[] fillXValue1 = new double[unionEntryXValue.size()];
                                double[] fillYValue1 = new double[unionEntryXValue.size()];

                                for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                    fillXValue1[xValCount] = unionEntryXValue.get(xValCount);
                                    fillYValue1[xValCount] = unionEntryYValue.get(xValCount);
                                }

                                unionTwoArray(fillXValue1, prevXValue, prevYValue, unionEntryXValue, unionEntryYValue);
                                double[] fillXValue2 = new double[unionEntryXValue.size()];
                                double[] fillYValue2 = new double[unionEntryXValue.size()];

                                for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                    fillXValue2[xValCount] = unionEntryXValue.get(xValCount);
                                    fillYValue2[xValCount] = unionEntryYValue.get(xValCount);
                                }

                                nextOfNextNewShapeFill.listOfPath = RadarPlotShapeGenerator.generateStackFill(lineXValue, fillXValue2, lineYValue, fillYValue2, zChart, nextOfNextSet, ((LineRadarDataSetOption) nextOfNextSet.getDataSetOption()).mode, zChart.getCenterOffsets()).listOfPath;
                            }

                            ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(nextOfNextNewShape, "listOfPath", new MyDataPathShapeEvaluator(), nextOfNextOldShape.listOfPath, nextOfNextNewShape.listOfPath);
                            animatorSet.play(lineIngoingAnim);
                            LineAreaHelper.setEnableForSubShapeExceptFill(nextOfNextNewShape.getSubShapes(),false);

                            DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextNewShape);
                            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextOldShape);
                            if (newShapeFill != null && oldShapeFill != null) {
                                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                                animatorSet.play(lineIngoingFillAnim);
                            }
                            // Returns here, so once a set with a visible predecessor is handled,
                            // later sets in nextDatSets get no animator from this call.
                            return animatorSet;
                        }

                        // No visible predecessor: the later neighbour becomes the first layer, so
                        // its line morphs straight to the regenerated path.
                        DataPathShape nextOfNextNewShape = (DataPathShape) radarPlotObject.getShapeForObject(nextOfNextSet);

                        LinkedHashMap<Integer, double[]> removedSetValue = oldChartDataValues.get(nextSet.getAxisIndex()).get(nextDataSetIndex);
                        LinkedHashMap<Integer, double[]> nextOfNextNewSetValue = newChartDataValues.get(nextOfNextSet.getAxisIndex()).get(nextNextIndex);

                        double[] removedSetXValue = Utils.collectionToDoubleArray(removedSetValue.values(), 0);
                        double[] nextOfNextXValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 0);
                        DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextNewShape);

                        // The fill is rebuilt only when the removed set had more values than the
                        // later neighbour; otherwise the regenerated fill path is used as is.
                        if (newShapeFill != null && removedSetXValue.length > nextOfNextXValue.length) {
                            double[] removedSetYValue = Utils.collectionToDoubleArray(removedSetValue.values(), 1);
                            double[] nextOfNextYValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 1);
                            // Every y of the removed set is set to 0, so the fill's second edge
                            // sits at y = 0 at the removed set's x values.
                            for (int zeroYValue = 0; zeroYValue < removedSetXValue.length; zeroYValue++) {
                                removedSetYValue[zeroYValue] = 0;
                            }

                            newShapeFill.listOfPath = RadarPlotShapeGenerator.generateStackFill(nextOfNextXValue, removedSetXValue, nextOfNextYValue, removedSetYValue, zChart, nextOfNextSet, ((LineRadarDataSetOption) nextOfNextSet.getDataSetOption()).mode, zChart.getCenterOffsets()).listOfPath;
                        }

                        ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(nextOfNextNewShape, "listOfPath", new MyDataPathShapeEvaluator(), nextOfNextOldShape.listOfPath, nextOfNextNewShape.listOfPath);
                        animatorSet.play(lineIngoingAnim);
                        LineAreaHelper.setEnableForSubShapeExceptFill(nextOfNextNewShape.getSubShapes(),false);

                        DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextOldShape);
                        if (newShapeFill != null && oldShapeFill != null) {
                            ObjectAnimator lineIngoringFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                            animatorSet.play(lineIngoringFillAnim);
                        }
                    }
                }
            }
        } catch (Exception e){
            Log.e("merge anim","error in creating merge anim for next dataSet in deletion");
        }

        return animatorSet;
    }

    /**
     * Addition counterpart: for each set in nextDatSets (from addDataSetForStack, the added sets)
     * it morphs the first visible set after it from the path updateNextOldShapeForAddition wrote
     * to its regenerated path, padded to matching point counts. The predecessor comes from
     * previousOfAddSetMap, fixed while the added sets were hidden, rather than from a new search.
     */
    public static AnimatorSet mergeStackAnimForNextOfAddedSet(ZChart zChart, List<DataSet> nextDatSets, List<IShape> removeShapes, HashMap<DataSet,DataSet> previousOfAddSetMap, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartDataValues){
        AnimatorSet animatorSet = new AnimatorSet();
        try {
            RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
            if (radarPlotObject != null && radarPlotObject.getRadarSeries() != null && radarPlotObject.getRadarSeries().getShapeList() != null) {
                for (DataSet nextSet : nextDatSets) {
                    final int nextDataSetIndex = zChart.getData().getIndexOfDataSet(nextSet);

                    DataSet previousOfNextSet = previousOfAddSetMap.get(nextSet);
                    final int previousIndex = zChart.getData().getIndexOfDataSet(previousOfNextSet);

                    // first visible data set after the next set
                    DataSet nextOfNextSet = null;
                    int nextNextIndex = nextDataSetIndex;

                    // This search runs with the added sets visible, so the later neighbour may
                    // itself be an added set.
                    for (int i = nextDataSetIndex + 1; i < zChart.getData().getDataSetCount(); i++) {
                        DataSet set = zChart.getData().getDataSetByIndex(i);
                        if (set.isVisible()) {
                            nextOfNextSet = set;
                            nextNextIndex = i;
                            break;
                        }
                    }
                    // removeShapes is the shape list from before the added sets reappeared; a
                    // later neighbour without an old shape there gets no animator.
                    DataPathShape nextOfNextOldShape = (DataPathShape) getShapeForObject(removeShapes, nextOfNextSet);

                    if (nextOfNextOldShape != null) {
                        if (previousOfNextSet != null) {
                            DataPathShape nextOfNextNewShape = (DataPathShape) radarPlotObject.getShapeForObject(nextOfNextSet);

                            LinkedHashMap<Integer, double[]> nextNewSetValue = newChartDataValues.get(nextSet.getAxisIndex()).get(nextDataSetIndex);
                            LinkedHashMap<Integer, double[]> previousNewSetValue = newChartDataValues.get(previousOfNextSet.getAxisIndex()).get(previousIndex);
                            LinkedHashMap<Integer, double[]> nextOfNextNewSetValue = newChartDataValues.get(nextOfNextSet.getAxisIndex()).get(nextNextIndex);

                            double[] nextNewXValue = Utils.collectionToDoubleArray(nextNewSetValue.values(), 0);
                            double[] nextOfNextXValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 0);
                            double[] previousXValue = Utils.collectionToDoubleArray(previousNewSetValue.values(), 0);
                            double[] nextNewYValue = Utils.collectionToDoubleArray(nextNewSetValue.values(), 1);
                            double[] nextOfNextYValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 1);
                            List<Double> unionEntryXValue = new ArrayList<>();
                            List<Double> unionEntryYValue = new ArrayList<>();

                            // Only the x of the first padding is kept: the added set padded to the
                            // predecessor's x counts; the later neighbour's new values padded to
                            // that become the line.
                            unionTwoArray(previousXValue, nextNewXValue, nextNewYValue, unionEntryXValue, unionEntryYValue);
                            double[] prevNextChartXValue = new double[unionEntryXValue.size()];

                            for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                prevNextChartXValue[xValCount] = unionEntryXValue.get(xValCount);
                            }
                            unionTwoArray(prevNextChartXValue, nextOfNextXValue, nextOfNextYValue, unionEntryXValue, unionEntryYValue);
                            double[] lineXValue = new double[unionEntryXValue.size()];
                            double[] lineYValue = new double[unionEntryXValue.size()];

                            for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                lineXValue[xValCount] = unionEntryXValue.get(xValCount);
                                lineYValue[xValCount] = unionEntryYValue.get(xValCount);
                            }

                            nextOfNextNewShape.listOfPath = RadarPlotShapeGenerator.generate(zChart, nextOfNextSet, lineXValue, lineYValue).listOfPath;
                            DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextNewShape);
                            if (newShapeFill != null) {
                                // Fill: x counts from padding the later neighbour against the
                                // predecessor, then the added set's new values padded to those
                                // counts as the second edge.
                                unionTwoArray(previousXValue, nextOfNextXValue, nextOfNextYValue, unionEntryXValue, unionEntryYValue);
                                double[] fillXValue1 = new double[unionEntryXValue.size()];

                                for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                    fillXValue1[xValCount] = unionEntryXValue.get(xValCount);
                                }

                                unionTwoArray(fillXValue1, nextNewXValue, nextNewYValue, unionEntryXValue, unionEntryYValue);
                                double[] fillXValue2 = new double[unionEntryXValue.size()];
                                double[] fillYValue2 = new double[unionEntryXValue.size()];

                                for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                    fillXValue2[xValCount] = unionEntryXValue.get(xValCount);
                                    fillYValue2[xValCount] = unionEntryYValue.get(xValCount);
                                }

                                newShapeFill.listOfPath = RadarPlotShapeGenerator.generateStackFill(lineXValue, fillXValue2, lineYValue, fillYValue2, zChart, nextOfNextSet, ((LineRadarDataSetOption) nextOfNextSet.getDataSetOption()).mode, zChart.getCenterOffsets()).listOfPath;
                            }

                            ObjectAnimator lineIngoringAnim = ObjectAnimator.ofObject(nextOfNextNewShape, "listOfPath", new MyDataPathShapeEvaluator(), nextOfNextOldShape.listOfPath, nextOfNextNewShape.listOfPath);
                            animatorSet.play(lineIngoringAnim);
                            LineAreaHelper.setEnableForSubShapeExceptFill(nextOfNextNewShape.getSubShapes(), false);

                            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextOldShape);
                            if (newShapeFill != null && oldShapeFill != null) {
                                ObjectAnimator lineIngoringFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                                animatorSet.play(lineIngoringFillAnim);
                            }
                            // Returns here, so later sets in nextDatSets get no animator once a
                            // set with a predecessor is handled.
                            return animatorSet;
                        }

                        // No predecessor: the later neighbour's line morphs straight to its
                        // regenerated path, and its fill's second edge becomes the added set's new
                        // values padded to the neighbour's x counts.
                        DataPathShape nextOfNextNewShape = (DataPathShape) radarPlotObject.getShapeForObject(nextOfNextSet);
                        LinkedHashMap<Integer, double[]> nextNewSetValue = newChartDataValues.get(nextSet.getAxisIndex()).get(nextDataSetIndex);
                        LinkedHashMap<Integer, double[]> nextOfNextNewSetValue = newChartDataValues.get(nextOfNextSet.getAxisIndex()).get(nextNextIndex);

                        double[] nextNewXValue = Utils.collectionToDoubleArray(nextNewSetValue.values(), 0);
                        double[] nextOfNextXValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 0);
                        DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextNewShape);
                        if (newShapeFill != null) {
                            List<Double> unionEntryXValue = new ArrayList<>();
                            List<Double> unionEntryYValue = new ArrayList<>();
                            double[] nextNewYValue = Utils.collectionToDoubleArray(nextNewSetValue.values(), 1);
                            double[] nextOfNextYValue = Utils.collectionToDoubleArray(nextOfNextNewSetValue.values(), 1);

                            unionTwoArray(nextOfNextXValue, nextNewXValue, nextNewYValue, unionEntryXValue, unionEntryYValue);
                            double[] nextNewXValue1 = new double[unionEntryXValue.size()];
                            double[] nextNewYValue1 = new double[unionEntryYValue.size()];

                            for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                                nextNewXValue1[xValCount] = unionEntryXValue.get(xValCount);
                                nextNewYValue1[xValCount] = unionEntryYValue.get(xValCount);
                            }

                            newShapeFill.listOfPath = RadarPlotShapeGenerator.generateStackFill(nextOfNextXValue, nextNewXValue1, nextOfNextYValue, nextNewYValue1, zChart, nextOfNextSet, ((LineRadarDataSetOption) nextOfNextSet.getDataSetOption()).mode, zChart.getCenterOffsets()).listOfPath;
                        }

                        ObjectAnimator lineIngoringAnim = ObjectAnimator.ofObject(nextOfNextNewShape, "listOfPath", new MyDataPathShapeEvaluator(), nextOfNextOldShape.listOfPath, nextOfNextNewShape.listOfPath);
                        animatorSet.play(lineIngoringAnim);
                        LineAreaHelper.setEnableForSubShapeExceptFill(nextOfNextNewShape.getSubShapes(),false);

                        DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(nextOfNextOldShape);
                        if (newShapeFill != null && oldShapeFill != null) {
                            ObjectAnimator lineIngoringFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                            animatorSet.play(lineIngoringFillAnim);
                        }
                    }
                }
            }
        } catch (Exception e){
            Log.e("merge anim","error in creating merge anim for next dataSet in addition");
        }

        return animatorSet;
    }

    /**
     * Runs before the regenerate call and rewrites, in place, the current line and fill paths of
     * each removed set that has a visible predecessor. The values drawn stay the same, but the x/y
     * arrays are padded to the predecessor's counts, so the old path has as many points as the end
     * path mergeStackAnimForRemovedSet builds. Values come from oldChartDataValues; any error is
     * logged and ends the whole pass.
     */
    private static void updateRemovedOldShape(ZChart zChart, LinkedHashMap<DataSet, DataSet> removedSetKeyValue, RadarPlotObject radarPlotObject, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldChartDataValues){
        try {
            List<DataSet> removedSets = new ArrayList<>(removedSetKeyValue.keySet());
            for (DataSet removeSet : removedSets) {
                int removedDataSetIndex = zChart.getData().getIndexOfDataSet(removeSet);
                DataSet previousOfRemovedDataSet = null;
                int removedPrevIndex = 0;
                for (int i = removedDataSetIndex - 1; i >= 0; i--) {
                    DataSet set = zChart.getData().getDataSetByIndex(i);
                    if (set.isVisible()) {
                        previousOfRemovedDataSet = set;
                        removedPrevIndex = i;
                        break;
                    }
                }
                if(previousOfRemovedDataSet != null) {
                    DataSet previousRemoveSet = removedSetKeyValue.get(removeSet);
                    List<Double> unionEntryXValue=new ArrayList<>();
                    List<Double> unionEntryYValue=new ArrayList<>();

                    LinkedHashMap<Integer,double[]> removedSetValue=oldChartDataValues.get(removeSet.getAxisIndex()).get(removedDataSetIndex);
                    LinkedHashMap<Integer,double[]> previousSetValue=oldChartDataValues.get(previousOfRemovedDataSet.getAxisIndex()).get(removedPrevIndex);
                    double[] removedEntryXValue = Utils.collectionToDoubleArray(removedSetValue.values(),0);
                    double[] previousEntryXValue = Utils.collectionToDoubleArray(previousSetValue.values(),0);
                    double[] removedEntryYValue = Utils.collectionToDoubleArray(removedSetValue.values(),1);
                    double[] previousEntryYValue = Utils.collectionToDoubleArray(previousSetValue.values(),1);

                    if (previousOfRemovedDataSet.equals(previousRemoveSet)) {

                        // Removed set padded to the predecessor's x counts for the line; for the
                        // fill the predecessor is then padded to that result to give the second
                        // edge.
                        unionTwoArray(previousEntryXValue,removedEntryXValue,removedEntryYValue,unionEntryXValue,unionEntryYValue);
                        double[] previousEntryChartXValue=new double[unionEntryXValue.size()];
                        double[] previousEntryChartYValue=new double[unionEntryXValue.size()];
                        for(int xValCount=0;xValCount<unionEntryXValue.size();xValCount++){
                            previousEntryChartXValue[xValCount]=unionEntryXValue.get(xValCount);
                            previousEntryChartYValue[xValCount]=unionEntryYValue.get(xValCount);
                        }

                        DataPathShape oldShape = (DataPathShape) radarPlotObject.getShapeForObject(removeSet);
                        DataPathShape newShape = RadarPlotShapeGenerator.generate(zChart, removeSet, previousEntryChartXValue,previousEntryChartYValue);
                        oldShape.listOfPath = newShape.listOfPath;
                        DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
                        if (oldShapeFill != null) {
                            unionTwoArray(previousEntryChartXValue,previousEntryXValue,previousEntryYValue,unionEntryXValue,unionEntryYValue);
                            double[] onePreviousEntryChartXValue=new double[unionEntryXValue.size()];
                            double[] onePreviousEntryChartYValue=new double[unionEntryXValue.size()];
                            for(int xValCount=0;xValCount<unionEntryXValue.size();xValCount++){
                                onePreviousEntryChartXValue[xValCount]=unionEntryXValue.get(xValCount);
                                onePreviousEntryChartYValue[xValCount]=unionEntryYValue.get(xValCount);
                            }
                            DataPathShape newShapeFill = RadarPlotShapeGenerator.generateStackFill(previousEntryChartXValue, onePreviousEntryChartXValue, previousEntryChartYValue, onePreviousEntryChartYValue, zChart, removeSet, ((LineRadarDataSetOption) removeSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                            oldShapeFill.listOfPath = newShapeFill.listOfPath;
                        }
                    } else {
                        // The shape-list neighbour was removed as well: the visible predecessor's
                        // x, padded against that neighbour's old values, sets the counts the
                        // removed set is padded to for its line.
                        int previousRemoveIndex = zChart.getData().getIndexOfDataSet(previousRemoveSet);
                        LinkedHashMap<Integer,double[]> prevRemovedSetValue=oldChartDataValues.get(previousRemoveSet.getAxisIndex()).get(previousRemoveIndex);

                        double[] prevRemovedEntryXValue = Utils.collectionToDoubleArray(prevRemovedSetValue.values(),0);
                        double[] prevRemovedEntryYValue = Utils.collectionToDoubleArray(prevRemovedSetValue.values(),1);

                        unionTwoArray(previousEntryXValue,prevRemovedEntryXValue,prevRemovedEntryYValue,unionEntryXValue,unionEntryYValue);

                        double[] prevRemoveChartXValue=new double[unionEntryXValue.size()];

                        for(int prevRemoveXValCount=0;prevRemoveXValCount<unionEntryXValue.size();prevRemoveXValCount++){
                            prevRemoveChartXValue[prevRemoveXValCount]=unionEntryXValue.get(prevRemoveXValCount);
                        }

                        unionTwoArray(prevRemoveChartXValue,removedEntryXValue,removedEntryYValue,unionEntryXValue,unionEntryYValue);
                        double[] prevRemoveChartEntryXValue=new double[unionEntryXValue.size()];
                        double[] prevRemoveChartEntryYValue=new double[unionEntryXValue.size()];

                        for(int xValCount=0;xValCount<unionEntryXValue.size();xValCount++){
                            prevRemoveChartEntryXValue[xValCount]=unionEntryXValue.get(xValCount);
                            prevRemoveChartEntryYValue[xValCount]=unionEntryYValue.get(xValCount);
                        }
                        DataPathShape oldShape = (DataPathShape) radarPlotObject.getShapeForObject(removeSet);
                        DataPathShape newShape = RadarPlotShapeGenerator.generate(zChart, removeSet, prevRemoveChartEntryXValue, prevRemoveChartEntryYValue);
                        oldShape.listOfPath = newShape.listOfPath;
                        DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
                        if (oldShapeFill != null) {
                            // Fill: predecessor x padded to the removed set's counts, then the
                            // removed neighbour's old values padded to that as the second edge.
                            unionTwoArray(removedEntryXValue,previousEntryXValue,previousEntryYValue,unionEntryXValue,unionEntryYValue);
                            double[] prevRemoveChartEntryXValue1=new double[unionEntryXValue.size()];

                            for(int xValCount=0;xValCount<unionEntryXValue.size();xValCount++){
                                prevRemoveChartEntryXValue1[xValCount]=unionEntryXValue.get(xValCount);
                            }

                            unionTwoArray(prevRemoveChartEntryXValue1,prevRemovedEntryXValue,prevRemovedEntryYValue,unionEntryXValue,unionEntryYValue);
                            double[] prevRemoveChartEntryXValue2=new double[unionEntryXValue.size()];
                            double[] prevRemoveChartEntryYValue2=new double[unionEntryXValue.size()];

                            for(int xValCount=0;xValCount<unionEntryXValue.size();xValCount++){
                                prevRemoveChartEntryXValue2[xValCount]=unionEntryXValue.get(xValCount);
                                prevRemoveChartEntryYValue2[xValCount]=unionEntryYValue.get(xValCount);
                            }

                            DataPathShape newShapeFill = RadarPlotShapeGenerator.generateStackFill(prevRemoveChartEntryXValue, prevRemoveChartEntryXValue2, prevRemoveChartEntryYValue, prevRemoveChartEntryYValue2, zChart, removeSet, ((LineRadarDataSetOption) removeSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                            oldShapeFill.listOfPath = newShapeFill.listOfPath;
                        }
                    }
                }
            }
        } catch (Exception e){
            Log.e("merge anim","error in update removed shape");
        }
    }

    /**
     * Runs before the regenerate call; for each set in the list (from the stacked hide, the
     * removed sets) it rewrites in place the current paths of the first visible set after it, so
     * they carry the same point counts as the end paths built in
     * mergeStackAnimForNextOfRemovedSet. All three value sets are read from oldNewValues.
     */
    private static void updateNextOldShape(ZChart zChart, List<DataSet> nextOfRemoveDatSets, RadarPlotObject radarPlotObject, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldNewValues){
        try {
            for (DataSet nextSet : nextOfRemoveDatSets) {
                int removedDataSetIndex = zChart.getData().getIndexOfDataSet(nextSet);

                DataSet previousOfRemovedDataSet = null;
                int removedPrevIndex = 0;
                int i;

                for (i = removedDataSetIndex - 1; i >= 0; i--) {
                    DataSet set = zChart.getData().getDataSetByIndex(i);
                    if (set.isVisible()) {
                        previousOfRemovedDataSet = set;
                        removedPrevIndex = i;
                        break;
                    }
                }

                DataSet nextOfNextRemoveDataSet = null;
                int removedNextNextIndex = 0;
                for (i = removedDataSetIndex + 1; i < zChart.getData().getDataSetCount(); i++) {
                    DataSet set = zChart.getData().getDataSetByIndex(i);
                    if (set.isVisible()) {
                        nextOfNextRemoveDataSet = set;
                        removedNextNextIndex = i;
                        break;
                    }
                }

                // Both neighbours visible: the line is the later neighbour padded through the
                // predecessor and the removed set; the fill's second edge is the removed set's old
                // values padded through the other two.
                if (previousOfRemovedDataSet != null && nextOfNextRemoveDataSet != null) {
                    LinkedHashMap<Integer, double[]> nextOldSetValue = oldNewValues.get(nextSet.getAxisIndex()).get(removedDataSetIndex);
                    LinkedHashMap<Integer, double[]> prevNextNewSetValue = oldNewValues.get(previousOfRemovedDataSet.getAxisIndex()).get(removedPrevIndex);
                    LinkedHashMap<Integer, double[]> newSetValue = oldNewValues.get(nextOfNextRemoveDataSet.getAxisIndex()).get(removedNextNextIndex);

                    double[] nextOldXValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 0);
                    double[] nextOldYValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 1);
                    double[] prevNextXValue = Utils.collectionToDoubleArray(prevNextNewSetValue.values(), 0);
                    double[] prevNextYValue = Utils.collectionToDoubleArray(prevNextNewSetValue.values(), 1);
                    double[] nextOfNextXValue = Utils.collectionToDoubleArray(newSetValue.values(), 0);
                    double[] nextOfNextYvalue = Utils.collectionToDoubleArray(newSetValue.values(), 1);

                    List<Double> unionEntryXValue = new ArrayList<>();
                    List<Double> unionEntryYValue = new ArrayList<>();

                    unionTwoArray(prevNextXValue, nextOldXValue, nextOldYValue, unionEntryXValue, unionEntryYValue);
                    double[] prevNextChartXValue = new double[unionEntryXValue.size()];
                    for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                        prevNextChartXValue[xCount] = unionEntryXValue.get(xCount);
                    }
                    unionTwoArray(prevNextChartXValue, nextOfNextXValue, nextOfNextYvalue, unionEntryXValue, unionEntryYValue);
                    double[] prevNextChartEntryXValue = new double[unionEntryXValue.size()];
                    double[] prevNextChartEntryYValue = new double[unionEntryXValue.size()];

                    for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                        prevNextChartEntryXValue[xCount] = unionEntryXValue.get(xCount);
                        prevNextChartEntryYValue[xCount] = unionEntryYValue.get(xCount);
                    }

                    DataPathShape oldShape = (DataPathShape) radarPlotObject.getShapeForObject(nextOfNextRemoveDataSet);
                    DataPathShape newShape = RadarPlotShapeGenerator.generate(zChart, nextOfNextRemoveDataSet, prevNextChartEntryXValue, prevNextChartEntryYValue);
                    oldShape.listOfPath = newShape.listOfPath;
                    DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
                    if (oldShapeFill != null) {
                        unionTwoArray(nextOfNextXValue, prevNextXValue, prevNextYValue, unionEntryXValue, unionEntryYValue);
                        double[] prevNextChartEntryXValue1 = new double[unionEntryXValue.size()];
                        for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                            prevNextChartEntryXValue1[xCount] = unionEntryXValue.get(xCount);
                        }
                        unionTwoArray(prevNextChartEntryXValue1, nextOldXValue, nextOldYValue, unionEntryXValue, unionEntryYValue);
                        double[] prevNextChartEntryXValue2 = new double[unionEntryXValue.size()];
                        double[] prevNextChartEntryYValue2 = new double[unionEntryXValue.size()];

                        for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                            prevNextChartEntryXValue2[xCount] = unionEntryXValue.get(xCount);
                            prevNextChartEntryYValue2[xCount] = unionEntryYValue.get(xCount);
                        }

                        DataPathShape newShapeFill = RadarPlotShapeGenerator.generateStackFill(prevNextChartEntryXValue, prevNextChartEntryXValue2, prevNextChartEntryYValue, prevNextChartEntryYValue2, zChart, nextOfNextRemoveDataSet, ((LineRadarDataSetOption) nextOfNextRemoveDataSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                        oldShapeFill.listOfPath = newShapeFill.listOfPath;
                    }
                } else if (nextOfNextRemoveDataSet != null) {
                    // No visible predecessor but a later neighbour: only the fill is rebuilt, with
                    // the removed set's values padded to the neighbour's counts as the second
                    // edge, and only when the neighbour has more values than the removed set.
                    LinkedHashMap<Integer, double[]> nextOldSetValue = oldNewValues.get(nextSet.getAxisIndex()).get(removedDataSetIndex);
                    LinkedHashMap<Integer, double[]> nextOfNextSetValue = oldNewValues.get(nextOfNextRemoveDataSet.getAxisIndex()).get(removedNextNextIndex);

                    double[] nextOldXValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 0);
                    double[] nextOldYValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 1);
                    double[] nextOfNextXValue = Utils.collectionToDoubleArray(nextOfNextSetValue.values(), 0);
                    double[] nextOfNextYValue = Utils.collectionToDoubleArray(nextOfNextSetValue.values(), 1);
                    DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape((DataPathShape) radarPlotObject.getShapeForObject(nextOfNextRemoveDataSet));

                    if (oldShapeFill != null && nextOfNextXValue.length > nextOldXValue.length) {
                        List<Double> unionEntryXValue=new ArrayList<>();
                        List<Double> unionEntryYValue=new ArrayList<>();
                        unionTwoArray(nextOfNextXValue,nextOldXValue,nextOldYValue,unionEntryXValue,unionEntryYValue);
                        double[] prevNextChartEntryXValue = new double[unionEntryXValue.size()];
                        double[] prevNextChartEntryYValue = new double[unionEntryXValue.size()];

                        for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                            prevNextChartEntryXValue[xValCount] = unionEntryXValue.get(xValCount);
                            prevNextChartEntryYValue[xValCount] = unionEntryYValue.get(xValCount);
                        }
                        DataPathShape newShapeFill = RadarPlotShapeGenerator.generateStackFill(nextOfNextXValue, prevNextChartEntryXValue, nextOfNextYValue, prevNextChartEntryYValue, zChart, nextOfNextRemoveDataSet, ((LineRadarDataSetOption) nextOfNextRemoveDataSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                        oldShapeFill.listOfPath = newShapeFill.listOfPath;
                    }
                }
            }
        } catch (Exception e){
            Log.e("merge anim","error in updating old next anim");
        }
    }

    /**
     * Runs while the added sets are hidden and the chart shows only the old sets: for each added
     * set it rewrites the current paths of the first visible set after it, so they start with the
     * point counts of the paths mergeStackAnimForNextOfAddedSet animates to. newChartValue holds
     * values taken with the added sets visible; oldChartValue, those from before.
     */
    private static void updateNextOldShapeForAddition(ZChart zChart, List<DataSet> nextOfRemoveDatSets, RadarPlotObject radarPlotObject, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldChartValue, HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartValue){
        try {
            for (DataSet nextSet : nextOfRemoveDatSets) {
                int removedDataSetIndex = zChart.getData().getIndexOfDataSet(nextSet);

                DataSet previousOfRemovedDataSet = null;
                int removedPrevIndex = 0;
                int i;

                for (i = removedDataSetIndex - 1; i >= 0; i--) {
                    DataSet set = zChart.getData().getDataSetByIndex(i);
                    if (set.isVisible()) {
                        previousOfRemovedDataSet = set;
                        removedPrevIndex = i;
                        break;
                    }
                }

                DataSet nextOfNextRemoveDataSet = null;
                int removedNextNextIndex = 0;
                for (i = removedDataSetIndex + 1; i < zChart.getData().getDataSetCount(); i++) {
                    DataSet set = zChart.getData().getDataSetByIndex(i);
                    if (set.isVisible()) {
                        nextOfNextRemoveDataSet = set;
                        removedNextNextIndex = i;
                        break;
                    }
                }

                if (previousOfRemovedDataSet != null && nextOfNextRemoveDataSet != null) {
                    // The added set's values come from newChartValue; the predecessor's and later
                    // neighbour's come from oldChartValue.
                    LinkedHashMap<Integer, double[]> nextNewSetValue = newChartValue.get(nextSet.getAxisIndex()).get(removedDataSetIndex);
                    LinkedHashMap<Integer, double[]> nextOldSetValue = oldChartValue.get(previousOfRemovedDataSet.getAxisIndex()).get(removedPrevIndex);
                    LinkedHashMap<Integer, double[]> nextOfNextOldSetValue = oldChartValue.get(nextOfNextRemoveDataSet.getAxisIndex()).get(removedNextNextIndex);

                    double[] nextNewXValue = Utils.collectionToDoubleArray(nextNewSetValue.values(), 0);
                    double[] nextOldXValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 0);
                    double[] nextOldYValue = Utils.collectionToDoubleArray(nextOldSetValue.values(), 1);
                    double[] nextOfNextXValue = Utils.collectionToDoubleArray(nextOfNextOldSetValue.values(), 0);
                    double[] nextOfNextYvalue = Utils.collectionToDoubleArray(nextOfNextOldSetValue.values(), 1);

                    List<Double> unionEntryXValue = new ArrayList<>();
                    List<Double> unionEntryYValue = new ArrayList<>();

                    // Predecessor's old values padded to the added set's x counts, then the later
                    // neighbour's old values padded to that, giving the line.
                    unionTwoArray(nextNewXValue, nextOldXValue, nextOldYValue, unionEntryXValue, unionEntryYValue);
                    double[] prevNextChartXValue = new double[unionEntryXValue.size()];
                    for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                        prevNextChartXValue[xCount] = unionEntryXValue.get(xCount);
                    }
                    unionTwoArray(prevNextChartXValue, nextOfNextXValue, nextOfNextYvalue, unionEntryXValue, unionEntryYValue);
                    double[] prevNextChartEntryXValue = new double[unionEntryXValue.size()];
                    double[] prevNextChartEntryYValue = new double[unionEntryXValue.size()];

                    for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                        prevNextChartEntryXValue[xCount] = unionEntryXValue.get(xCount);
                        prevNextChartEntryYValue[xCount] = unionEntryYValue.get(xCount);
                    }

                    DataPathShape oldShape = (DataPathShape) radarPlotObject.getShapeForObject(nextOfNextRemoveDataSet);
                    DataPathShape newShape = RadarPlotShapeGenerator.generate(zChart, nextOfNextRemoveDataSet, prevNextChartEntryXValue, prevNextChartEntryYValue);
                    oldShape.listOfPath = newShape.listOfPath;
                    DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
                    if (oldShapeFill != null) {
                        // Fill: x of the later neighbour padded to the added set's counts, then
                        // the predecessor's old values padded to that as the second edge.
                        unionTwoArray(nextNewXValue, nextOfNextXValue, nextOfNextYvalue, unionEntryXValue, unionEntryYValue);
                        double[] prevNextChartEntryXValue1 = new double[unionEntryXValue.size()];
                        for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                            prevNextChartEntryXValue1[xCount] = unionEntryXValue.get(xCount);
                        }
                        unionTwoArray(prevNextChartEntryXValue1, nextOldXValue, nextOldYValue, unionEntryXValue, unionEntryYValue);
                        double[] prevNextChartEntryXValue2 = new double[unionEntryXValue.size()];
                        double[] prevNextChartEntryYValue2 = new double[unionEntryXValue.size()];

                        for (int xCount = 0; xCount < unionEntryXValue.size(); xCount++) {
                            prevNextChartEntryXValue2[xCount] = unionEntryXValue.get(xCount);
                            prevNextChartEntryYValue2[xCount] = unionEntryYValue.get(xCount);
                        }

                        DataPathShape newShapeFill = RadarPlotShapeGenerator.generateStackFill(prevNextChartEntryXValue, prevNextChartEntryXValue2, prevNextChartEntryYValue, prevNextChartEntryYValue2, zChart, nextOfNextRemoveDataSet, ((LineRadarDataSetOption) nextOfNextRemoveDataSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                        oldShapeFill.listOfPath = newShapeFill.listOfPath;
                    }
                } else if (nextOfNextRemoveDataSet != null) {
                    // No visible predecessor: only the fill changes, getting a second edge with y
                    // = 0 at the padded x values.
                    LinkedHashMap<Integer, double[]> nextNewSetValue = newChartValue.get(nextSet.getAxisIndex()).get(removedDataSetIndex);
                    LinkedHashMap<Integer, double[]> nextOfNextOldSetValue = oldChartValue.get(nextOfNextRemoveDataSet.getAxisIndex()).get(removedNextNextIndex);

                    double[] nextNewXValue = Utils.collectionToDoubleArray(nextNewSetValue.values(), 0);
                    double[] nextOfNextXValue = Utils.collectionToDoubleArray(nextOfNextOldSetValue.values(), 0);
                    DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape((DataPathShape) radarPlotObject.getShapeForObject(nextOfNextRemoveDataSet));

                    if (oldShapeFill != null) {
                        double[] nextOfNextYValue = Utils.collectionToDoubleArray(nextOfNextOldSetValue.values(),1);
                        List<Double> unionEntryXValue=new ArrayList<>();

                        // The y list here is a throwaway; only the padded x values are kept.
                        // nextNewXValue is replaced by a new array only when it is shorter than
                        // the padded list.
                        unionTwoArray(nextNewXValue,nextOfNextXValue,nextOfNextYValue,unionEntryXValue,new ArrayList<Double>());
                        double[] zeroYValue = new double[unionEntryXValue.size()];
                        if (nextNewXValue.length < unionEntryXValue.size()) {
                            nextNewXValue = new double[unionEntryXValue.size()];
                        }
                        for (int xValCount = 0; xValCount < unionEntryXValue.size(); xValCount++) {
                            nextNewXValue[xValCount] = unionEntryXValue.get(xValCount);
                            zeroYValue[xValCount] = 0;
                        }
                        DataPathShape newShapeFill = RadarPlotShapeGenerator.generateStackFill(nextOfNextXValue, nextNewXValue, nextOfNextYValue, zeroYValue, zChart, nextOfNextRemoveDataSet, ((LineRadarDataSetOption) nextOfNextRemoveDataSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                        oldShapeFill.listOfPath = newShapeFill.listOfPath;
                    }
                }
            }
        } catch (Exception e){
            Log.e("merge anim","error in updating next anim for addition");
        }
    }

    /**
     * Stacked show. The chart is regenerated three times before animating: with the added sets
     * shown to capture their values, hidden again so the current shapes describe the old layout,
     * and shown for good; a fourth call runs when the set ends. Between those steps the later
     * neighbours' old paths are rewritten and start shapes for the added sets are built, so every
     * animator runs between paths with matching point counts. Touch stays off until the set ends.
     */
    public static void addDataSetForStack(final ZChart zChart, final List<DataSet> addedSetsList, long mAnimDuration){
        zChart.setTouchEnabled(false);
        zChart.updateLastSelectedDataSet(null);

        // Added sets are hidden first so both maps below are built as if they were absent: every
        // neighbour found is a set that was already visible.
        for (DataSet set : addedSetsList) {
            set.setVisible(false);
        }

        // Keys are the first visible set after each added set, values the added set; when two
        // added sets share that neighbour, the later one in the list is kept.
        LinkedHashMap<DataSet, DataSet> nextDataSetMap = getNextDatSetMap(zChart.getData().getDataSets(), addedSetsList); // next of added set in the old dataset
        LinkedHashMap<DataSet,DataSet> addAndPreviousDataSetMap = getAddAndOldPreviousDatSetMap(zChart.getData().getDataSets(), addedSetsList);

        // addedSetKeySet holds the later neighbours and nextDataSets the added sets; the
        // neighbours are left out of the generic height morph because
        // mergeStackAnimForNextOfAddedSet animates them.
        final List<DataSet> addedSetKeySet = new ArrayList<>(nextDataSetMap.keySet());
        final List<DataSet> nextDataSets = new ArrayList<>(nextDataSetMap.values());

        // Shallow copy of the values taken without the added sets.
        HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldChartDataValues=new HashMap<>(zChart.getFinalYDataValues());

        for (DataSet set:addedSetsList){
            set.setVisible(true);
        }
        zChart.notifyDataSetChanged(false);

        // Values with the added sets included, used to build the start shapes and to rewrite the
        // neighbours' old paths.
        HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> intermediateValue=new HashMap<>(zChart.getFinalYDataValues());

        for (DataSet set:addedSetsList){
            set.setVisible(false);
        }

        // Regenerates without the added sets so radarPlotObject's shape list is the old layout
        // again; that list is the start of every morph.
        zChart.notifyDataSetChanged(false);
        RadarPlotObject radarPlotObject = (RadarPlotObject)zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
        List<IShape> oldShapeList =radarPlotObject.getRadarSeries().getShapeList();

        // Must run while the added sets are hidden, so the predecessor and later-neighbour
        // searches inside skip them.
        updateNextOldShapeForAddition(zChart,nextDataSets,radarPlotObject,oldChartDataValues,intermediateValue);

        // Shown again before the start shapes are built; generateStartingShapeForAddedSets
        // compares the hide-time predecessor with the current one to detect an added set lying
        // between.
        for (DataSet set:addedSetsList){
            set.setVisible(true);
        }
        final HashMap<DataSet, DataPathShape> newDatasetPathMap = generateStartingShapeForAddedSets(zChart,addAndPreviousDataSetMap,oldChartDataValues,intermediateValue);

        // Final regenerate with the added sets shown; the values and shapes read after it are the
        // animation targets.
        zChart.notifyDataSetChanged(false);

        HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartDataValues=zChart.getFinalYDataValues();

        List<IShape> newShapeList = ((RadarPlotObject)zChart.getPlotObjects().get(ZChart.ChartType.RADAR)).getRadarSeries().getShapeList();

        // The added sets' morphs are built first; the other animators are played into the same set
        // and all share mAnimDuration.
        AnimatorSet animatorSet = mergeStackAnimForAddedSet(zChart,addAndPreviousDataSetMap,newDatasetPathMap,newChartDataValues);

        animatorSet.play(getHeightAnimationForExistingShape(oldShapeList, newShapeList, addedSetKeySet));

        animatorSet.play(mergeStackAnimForNextOfAddedSet(zChart,nextDataSets,oldShapeList,addAndPreviousDataSetMap,newChartDataValues));

        animatorSet.play(CommonHelper.getInvalidateAnimator(zChart));

        animatorSet.setDuration(mAnimDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                zChart.setTouchEnabled(false);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Regenerates once more, then turns touch back on and reports the added sets to
                // the chart action listener.
                zChart.notifyDataSetChanged(false);
                zChart.setTouchEnabled(true);
                if(zChart.getChartActionListener() != null){
                    zChart.getChartActionListener().onEntryAdded(zChart,null,addedSetsList,true);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Builds, for each added set, a DataPathShape holding a line path and a sub-shape labelled
     * "fill" that describe where the set appears from: flat on its predecessor's old outline when
     * one was visible while the added sets were hidden, otherwise at y = 0. Arrays are padded to
     * the added set's x counts from newChartDataValues so each start path can morph point by point
     * to the final one. The shapes are only returned in the map, not added to the chart here.
     */
    private static HashMap<DataSet,DataPathShape> generateStartingShapeForAddedSets(ZChart zChart,LinkedHashMap<DataSet,DataSet> previousAndAddedDataSet,HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> oldChartDataValues,HashMap<Integer,HashMap<Integer,LinkedHashMap<Integer,double[]>>> newChartDataValues){
        HashMap<DataSet,DataPathShape> newDatasetPathMap=new HashMap<>();
        try {

            List<DataSet> addedDatasets = new ArrayList<>(previousAndAddedDataSet.keySet());
            for (DataSet addedSet : addedDatasets) {
                // Predecessor found while the added sets were hidden; null when none was visible.
                DataSet previousOfAddedDataSet = previousAndAddedDataSet.get(addedSet);
                int addedDataSetIndex = zChart.getData().getIndexOfDataSet(addedSet);
                // The added set's values taken while it was visible; element 0 is read as x,
                // element 1 as y.
                LinkedHashMap<Integer,double[]> intermediateDataMap=newChartDataValues.get(addedSet.getAxisIndex()).get(addedDataSetIndex);
                double[] intermediateXValue=Utils.collectionToDoubleArray(intermediateDataMap.values(),0);
                double[] intermediateYValue=Utils.collectionToDoubleArray(intermediateDataMap.values(),1);

                DataSet previousVisibleOfAdded = null;
                int previousVisibleIndex = 0;

                // Searched with the added sets visible, so this may be another added set rather
                // than previousOfAddedDataSet.
                for (int i = addedDataSetIndex - 1; i >= 0; i--) {
                    DataSet set = zChart.getData().getDataSetByIndex(i);
                    if (set.isVisible()) {
                        previousVisibleOfAdded = set;
                        previousVisibleIndex = i;
                        break;
                    }
                }
                if (previousOfAddedDataSet != null) {

                    int previousOfAddedDataSetIndex = zChart.getData().getIndexOfDataSet(previousOfAddedDataSet);
                    List<Double> unionXValue=new ArrayList<>();
                    List<Double> unionYValue=new ArrayList<>();

                    LinkedHashMap<Integer,double[]> oldPreviousOfAddedDataSet=oldChartDataValues.get(previousOfAddedDataSet.getAxisIndex()).get(previousOfAddedDataSetIndex);
                    double[] oldPreviousOfAddedDataSetXValue=Utils.collectionToDoubleArray(oldPreviousOfAddedDataSet.values(),0);
                    double[] oldPreviousOfAddedDataSetYValue=Utils.collectionToDoubleArray(oldPreviousOfAddedDataSet.values(),1);

                    if (previousOfAddedDataSet.equals(previousVisibleOfAdded)) {
                        // Predecessor's old values padded to the added set's x counts; drawing the
                        // added set at those values puts it on the predecessor's outline.
                        unionTwoArray(intermediateXValue,oldPreviousOfAddedDataSetXValue,oldPreviousOfAddedDataSetYValue,unionXValue,unionYValue);

                        // When the union is longer than the old arrays, they are replaced by
                        // zero-filled arrays of the union's length before being filled.
                        if(oldPreviousOfAddedDataSetXValue.length<unionXValue.size()){
                            oldPreviousOfAddedDataSetXValue=new double[unionXValue.size()];
                            oldPreviousOfAddedDataSetYValue=new double[unionXValue.size()];
                        }
                        for(int i=0;i<unionXValue.size();i++){
                            oldPreviousOfAddedDataSetXValue[i]=unionXValue.get(i);
                            oldPreviousOfAddedDataSetYValue[i]=unionYValue.get(i);
                        }
                        DataPathShape startShape=new DataPathShape();
                        DataPathShape fillShape=new DataPathShape();
                        fillShape.setLabel("fill");
                        startShape.addSubShape(fillShape);

                        DataPathShape newShapeLine1=RadarPlotShapeGenerator.generate(zChart,addedSet,oldPreviousOfAddedDataSetXValue,oldPreviousOfAddedDataSetYValue);
                        startShape.listOfPath=newShapeLine1.listOfPath;
                        // The same arrays serve as both edges, so the start fill has no area.
                        DataPathShape newShapeLineFill1=RadarPlotShapeGenerator.generateStackFill(oldPreviousOfAddedDataSetXValue,oldPreviousOfAddedDataSetXValue,oldPreviousOfAddedDataSetYValue,oldPreviousOfAddedDataSetYValue,zChart,addedSet,((LineRadarDataSetOption)addedSet.getDataSetOption()).mode,zChart.getCenterOffsets());
                        fillShape.listOfPath=newShapeLineFill1.listOfPath;

                        newDatasetPathMap.put(addedSet,startShape);
                    } else {
                        // Another added set now lies between: x counts come from padding that
                        // set's values to the added set first, then the hide-time predecessor's
                        // old values are padded to the result.
                        LinkedHashMap<Integer,double[]> prevVisibleValue = newChartDataValues.get(previousVisibleOfAdded.getAxisIndex()).get(previousVisibleIndex);

                        unionTwoArray(intermediateXValue,Utils.collectionToDoubleArray(prevVisibleValue.values(),0),Utils.collectionToDoubleArray(prevVisibleValue.values(),1),unionXValue,unionYValue);

                        double[] prevPrevUnionXValue=new double[unionXValue.size()];
                        for(int i=0;i<unionXValue.size();i++){
                            prevPrevUnionXValue[i]=unionXValue.get(i);
                        }

                        unionTwoArray(prevPrevUnionXValue,oldPreviousOfAddedDataSetXValue,oldPreviousOfAddedDataSetYValue,unionXValue,unionYValue);
                        double[] prevPrevXValue=new double[unionXValue.size()];
                        double[] prevPrevYValue=new double[unionXValue.size()];

                        for (int i=0;i<unionXValue.size();i++){
                            prevPrevXValue[i]=unionXValue.get(i);
                            prevPrevYValue[i]=unionYValue.get(i);
                        }

                        DataPathShape startShape=new DataPathShape();
                        startShape.listOfPath=RadarPlotShapeGenerator.generate(zChart,addedSet,prevPrevXValue,prevPrevYValue).listOfPath;
                        DataPathShape newShapeLineFill=RadarPlotShapeGenerator.generateStackFill(prevPrevXValue,prevPrevXValue,prevPrevYValue,prevPrevYValue,zChart,addedSet,((LineRadarDataSetOption)addedSet.getDataSetOption()).mode,zChart.getCenterOffsets());
                        DataPathShape fillShape=new DataPathShape();
                        fillShape.setLabel("fill");
                        fillShape.listOfPath=newShapeLineFill.listOfPath;
                        startShape.addSubShape(fillShape);
                        newDatasetPathMap.put(addedSet,startShape);
                    }
                } else if(previousVisibleOfAdded == null) {
                    // No predecessor at all: every y is set to 0 in place, so the line and its
                    // zero-area fill both start at y = 0.
                    for (int xValueCount=0; xValueCount<intermediateXValue.length; xValueCount++){
                        intermediateYValue[xValueCount]=0;
                    }
                    DataPathShape startShape =new DataPathShape();
                    startShape.listOfPath = RadarPlotShapeGenerator.generate(zChart, addedSet, intermediateXValue, intermediateYValue).listOfPath;
                    DataPathShape fillShape = RadarPlotShapeGenerator.generateStackFill(intermediateXValue,intermediateXValue,intermediateYValue,intermediateYValue,zChart,addedSet,((LineRadarDataSetOption)addedSet.getDataSetOption()).mode,zChart.getCenterOffsets());
                    DataPathShape startShapeFill=new DataPathShape();
                    startShapeFill.setLabel("fill");
                    startShapeFill.listOfPath=fillShape.listOfPath;
                    startShape.addSubShape(startShapeFill);

                    newDatasetPathMap.put(addedSet,startShape);
                } else {
                    // No predecessor while hidden, but another added set now precedes it: the line
                    // and the fill start with every y at 0, and the preceding set's x values serve
                    // as the fill's second x array.
                    List<Double> unionXValue=new ArrayList<>();
                    ArrayList<Double> unionYValue=new ArrayList<>();

                    LinkedHashMap<Integer,double[]> prevVisibleValue=newChartDataValues.get(previousVisibleOfAdded.getAxisIndex()).get(previousVisibleIndex);
                    double[] prevVisibleXValue=Utils.collectionToDoubleArray(prevVisibleValue.values(),0);
                    double[] prevVisibleYValue=Utils.collectionToDoubleArray(prevVisibleValue.values(),1);

                    unionTwoArray(intermediateXValue,prevVisibleXValue,prevVisibleYValue,unionXValue,unionYValue);
                    double[] unionXValueArray=new double[unionXValue.size()];
                    double[] zeroYValue=new double[unionXValue.size()];

                    for(int i=0;i<unionXValue.size();i++){
                        unionXValueArray[i]=unionXValue.get(i);
                        zeroYValue[i]=0;
                    }

                    // Zeroes both y arrays in place, so both edges of the start fill and the start
                    // line lie at y = 0.
                    Arrays.fill(intermediateYValue, 0);
                    Arrays.fill(prevVisibleYValue, 0);

                    DataPathShape startShape=new DataPathShape();
                    startShape.listOfPath=RadarPlotShapeGenerator.generate(zChart, addedSet, intermediateXValue, intermediateYValue).listOfPath;
                    DataPathShape fillShape=RadarPlotShapeGenerator.generateStackFill(intermediateXValue, prevVisibleXValue, intermediateYValue, prevVisibleYValue, zChart, addedSet, ((LineRadarDataSetOption) addedSet.getDataSetOption()).mode, zChart.getCenterOffsets());
                    DataPathShape startShapeFill =new DataPathShape();
                    startShapeFill.setLabel("fill");
                    startShapeFill.listOfPath = fillShape.listOfPath;

                    startShape.addSubShape(startShapeFill);
                    newDatasetPathMap.put(addedSet,startShape);
                }
            }
        } catch (Exception e){
            Log.e("merge anim","error in update removed shape");
        }

        return newDatasetPathMap;
    }

    /**
     * Linear search by reference equality on each shape's data; null for a null set or when
     * nothing matches. Every element must be an AbstractShape for the cast.
     */
    private static IShape getShapeForObject(List<IShape> shapeList,DataSet set){
        if(set == null){
            return null;
        }
        for(IShape shape : shapeList){
            AbstractShape abstractShape = (AbstractShape) shape;
            if(((DataSet)abstractShape.getData()) == set){
                return abstractShape;
            }
        }
        return null;
    }

    /**
     * Pairs each new shape, except those whose data is in excludeSets, with the old shape whose
     * data is equal, and morphs line and fill from old path to new. The two paths are brought to
     * equal length by LineAreaHelper.addPathObjectForLinear first. No duration is set here;
     * callers set it on the enclosing set.
     */
    public static AnimatorSet getHeightAnimationForExistingShape(List<IShape> oldShapeList, List<IShape> newShapeList, List<DataSet> excludeSets) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<Animator>(newShapeList.size());
        for (IShape s : newShapeList) {
            final DataPathShape shape = (DataPathShape) s;
            // Excluded sets are animated elsewhere, and their shapes are left untouched here.
            if (excludeSets.contains(((AbstractShape) shape).getData())) {
                continue;
            }
            for (IShape s1 : oldShapeList) {
                DataPathShape oldShape = (DataPathShape) s1;
                final DataSet dataSet = (DataSet)shape.getData();
                final LineRadarDataSetOption option = (LineRadarDataSetOption) dataSet.getDataSetOption();
                // Matches by equals on the data, unlike getShapeForObject's reference check.
                if (shape.getData().equals(oldShape.getData())) {

                   // Copy taken before the length matching below and put back on the shape when
                   // the animator ends, so the padded path does not outlive the animation.
                   final ArrayList<DataPathShape.PathObject> originalPath = LineAreaHelper.copy(shape.listOfPath);
                    if (shape.listOfPath.size() < oldShape.listOfPath.size()){
                        // The stepped flag follows the data set's mode.
                        LineAreaHelper.addPathObjectForLinear(shape,oldShape,option.mode == LineRadarDataSetOption.Mode.STEPPED);
                    }else if (oldShape.listOfPath.size() < shape.listOfPath.size()) {
                        LineAreaHelper.addPathObjectForLinear(oldShape,shape,option.mode == LineRadarDataSetOption.Mode.STEPPED);
                    }
                    ObjectAnimator lineIngoringAnim = ObjectAnimator.ofObject(shape, "listOfPath", new MyDataPathShapeEvaluator(), oldShape.listOfPath, shape.listOfPath);
                    animatorList.add(lineIngoringAnim);
                    lineIngoringAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);

                            LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), true);
                            shape.listOfPath = originalPath;
                        }
                    });

                    // Sub-shapes other than the fill are disabled during the morph and re-enabled
                    // by the listener above.
                    LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), false);

                    DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
                    final DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);

                    if (newShapeFill != null && oldShapeFill != null) {
                        // Same copy-and-restore for the fill path; setTopOfFillToLine is given the
                        // line that belongs to whichever fill was padded.
                        final ArrayList<DataPathShape.PathObject> originalFillPath = LineAreaHelper.copy(newShapeFill.listOfPath);
                        if (newShapeFill.listOfPath.size() < oldShapeFill.listOfPath.size()) {
                            LineAreaHelper.addPathObjectForLinear(newShapeFill,oldShapeFill,option.mode == LineRadarDataSetOption.Mode.STEPPED);
                            LineAreaHelper.setTopOfFillToLine(shape.listOfPath, newShapeFill.listOfPath, oldShapeFill.listOfPath);
                        }else if (oldShapeFill.listOfPath.size() < newShapeFill.listOfPath.size()) {
                            LineAreaHelper.addPathObjectForLinear(oldShapeFill,newShapeFill,option.mode == LineRadarDataSetOption.Mode.STEPPED);
                            LineAreaHelper.setTopOfFillToLine(oldShape.listOfPath, oldShapeFill.listOfPath, newShapeFill.listOfPath);
                        }
                        ObjectAnimator lineIngoringFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                        lineIngoringFillAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                newShapeFill.listOfPath = originalFillPath;
                            }
                        });
                        animatorList.add(lineIngoringFillAnim);
                    }
                }
            }
        }
        // All morphs run together; the set is empty when no shapes pair up.
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Non-stacked show: marks the sets visible, regenerates, and plays LineAreaHelper's morph for
     * existing shapes together with a grow-from-centre animation for each added set.
     */
    public static void addDataSetsForNonStack(final ZChart zChart, final List<DataSet> addedSetsList, long mAnimDuration){
        zChart.setTouchEnabled(false);
        zChart.updateLastSelectedDataSet(null);

        for (DataSet set : addedSetsList) {
            set.setVisible(true);
        }

        RadarPlotObject radarPlotObject = (RadarPlotObject)zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
        // Read before the regenerate call as the start paths.
        List<IShape> shapeList = radarPlotObject.getRadarSeries().getShapeList();
        zChart.notifyDataSetChanged(false);
        // Fetched again after the regenerate call so the new shape list supplies the end values.
        radarPlotObject = (RadarPlotObject)zChart.getPlotObjects().get(ZChart.ChartType.RADAR);

        AnimatorSet animatorSet = addAnimByHeightMultiple(zChart, addedSetsList,shapeList,radarPlotObject.getRadarSeries().getShapeList(),mAnimDuration);
        CommonHelper.addAnimationNotificationListener(zChart, animatorSet, addedSetsList, false);
        animatorSet.start();
    }

    /**
     * The existing-shape morph, one grow animation per added set and the dummy animator all play
     * together for animDuration, set once on the whole set.
     */
    private static AnimatorSet addAnimByHeightMultiple(ZChart zChart, List<DataSet> addedSetsList, List<IShape> oldShapeList,List<IShape> newShapeList, long animDuration){
        List<Animator> animatorList= new ArrayList<>(2);
        animatorList.add(LineAreaHelper.getHeightAnimationForExistingShape(oldShapeList,newShapeList));
        List<Animator> animatorsForAddedSet = getIncludeAnimationsByHeight(zChart, addedSetsList);
        if(!animatorsForAddedSet.isEmpty()){
            animatorList.addAll(animatorsForAddedSet);
        }
        animatorList.add(FunnelHelper.getDummyAnimator(zChart));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);

        animatorSet.setDuration(animDuration);
        return animatorSet;
    }

    /**
     * zChart.getShapeForObject may give null for a set; getHeightAnimForIncludedShape then returns
     * an empty set, so each added set still contributes one entry.
     */
    private static List<Animator> getIncludeAnimationsByHeight(ZChart zChart, List<DataSet> addedSetsList) {
        List<Animator> includeAnimations= new ArrayList<>();
        for(DataSet set : addedSetsList){
            final DataPathShape addedShape = (DataPathShape)zChart.getShapeForObject(set);
            AnimatorSet newAnim = getHeightAnimForIncludedShape(addedShape,zChart);
            includeAnimations.add(newAnim);
        }
        return includeAnimations;
    }

    /**
     * Builds start paths with the same command sequence as the shape's line and fill but every
     * point at the chart centre, then animates both from there to their current paths. Path
     * objects of any other type add nothing to the start path. Sub-shapes other than the fill stay
     * off until the set ends; a null shape gives an empty set.
     */
    public static AnimatorSet getHeightAnimForIncludedShape(final DataPathShape addedShape, ZChart zChart) {
        if(addedShape != null) {
            ArrayList<Animator> animatorList = new ArrayList<Animator>(2);
            MPPointF center = zChart.getCenterOffsets();
            DataPathShape fromShape = new DataPathShape();
            DataPathShape toShape;

            for (int pathCount = 0; pathCount < addedShape.listOfPath.size(); pathCount++) {
                if (addedShape.listOfPath.get(pathCount) instanceof DataPathShape.LinePathObject) {
                    fromShape.lineTo(center.x, center.y);
                } else if (addedShape.listOfPath.get(pathCount) instanceof DataPathShape.CubicPathObject) {
                    fromShape.cubicTo(center.x, center.y, center.x, center.y, center.x, center.y);
                } else if (addedShape.listOfPath.get(pathCount) instanceof DataPathShape.MovePathObject) {
                    fromShape.moveTo(center.x, center.y);
                } else if (addedShape.listOfPath.get(pathCount) instanceof DataPathShape.ClosePathObject) {
                    fromShape.close();
                }
            }
            // The end value is the shape's current path list, so the shape finishes exactly on its
            // generated path.
            animatorList.add(ObjectAnimator.ofObject(addedShape, "listOfPath", new MyDataPathShapeEvaluator(), fromShape.listOfPath, addedShape.listOfPath));

            LineAreaHelper.setEnableForSubShapeExceptFill(addedShape.getSubShapes(),false);
            DataPathShape fillShape = LineAreaHelper.getFillShapeFromDataPathShape(addedShape);
            if (fillShape != null) {
                toShape = new DataPathShape();

                for (int fillPathCount = 0; fillPathCount < fillShape.listOfPath.size(); fillPathCount++) {
                    if (fillShape.listOfPath.get(fillPathCount) instanceof DataPathShape.LinePathObject) {
                        toShape.lineTo(center.x, center.y);
                    } else if (fillShape.listOfPath.get(fillPathCount) instanceof DataPathShape.CubicPathObject) {
                        toShape.cubicTo(center.x, center.y, center.x, center.y, center.x, center.y);
                    } else if (fillShape.listOfPath.get(fillPathCount) instanceof DataPathShape.MovePathObject) {
                        toShape.moveTo(center.x, center.y);
                    } else if (fillShape.listOfPath.get(fillPathCount) instanceof DataPathShape.ClosePathObject) {
                        toShape.close();
                    }
                }
                // The fill grows from the centre alongside the line, using the same centred
                // command sequence.
                animatorList.add(ObjectAnimator.ofObject(fillShape, "listOfPath", new MyDataPathShapeEvaluator(), toShape.listOfPath, fillShape.listOfPath));
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LineAreaHelper.setEnableForSubShapeExceptFill(addedShape.getSubShapes(), true);
                }
            });
            animatorSet.playTogether(animatorList);
            return animatorSet;
        }
        return new AnimatorSet();
    }

    /**
     * Maps each removed set to the data of the shape just before it in oldShapeList, or null when
     * it is first or absent (indexOf gives -1). Order follows removedSetsList; a set listed twice
     * keeps one entry.
     */
    private static LinkedHashMap<DataSet,DataSet> getRemovedOldPreviousDataSetMapDatSetMap(List<IShape> oldShapeList, List<DataSet> removedSetsList){

        List<DataSet> oldDataSets = new ArrayList<>();
        for(IShape shape:oldShapeList){
            DataSet set = (DataSet) ((AbstractShape)shape).getData();
            oldDataSets.add(set);
        }

        LinkedHashMap<DataSet,DataSet> nextAndRemovedMap = new LinkedHashMap<>();

        for(DataSet set : removedSetsList){
            int index = oldDataSets.indexOf(set);
            if(index >= 1){
                DataSet previous = oldDataSets.get(index -1);
                nextAndRemovedMap.put(set,previous);
            } else {
                nextAndRemovedMap.put(set,null);
            }
        }
        return nextAndRemovedMap;

    }

    /**
     * Maps each set to the nearest earlier set in allSet that is visible, or null. A set missing
     * from allSet gets index -1, so the loop does not run and it maps to null.
     */
    private static LinkedHashMap<DataSet,DataSet> getAddAndOldPreviousDatSetMap(List<DataSet> allSet, List<DataSet> addedSetsList){

        LinkedHashMap<DataSet,DataSet> prevAndAddedSetMap = new LinkedHashMap<>();

        for(DataSet set : addedSetsList){
            int index = allSet.indexOf(set);
            boolean previousFound = false;
            for(int i = index - 1; i >= 0 ; i --){
                DataSet next = allSet.get(i);
                if(next.isVisible()){
                    previousFound = true;
                    prevAndAddedSetMap.put(set,next);
                    break;
                }
            }
            if(!previousFound){
                prevAndAddedSetMap.put(set,null);
            }
        }
        return prevAndAddedSetMap;
    }

    /**
     * For each given set, finds the nearest later visible set and maps that set to the given one;
     * sets with no later visible set are left out. With sets A, B, C, D and B, C hidden, both find
     * D and the later put wins: {D: C}. A set missing from allSet has index -1, so the search
     * starts at index 0.
     */
    private static LinkedHashMap<DataSet,DataSet> getNextDatSetMap(List<DataSet> allSet, List<DataSet> removedSetsList){

        LinkedHashMap<DataSet,DataSet> previousAndAddedMap = new LinkedHashMap<>();

        for(DataSet set : removedSetsList){
            int index = allSet.indexOf(set);
            for(int i = index + 1; i < allSet.size() ; i ++){
                DataSet next = allSet.get(i);
                if(next.isVisible()){
                    previousAndAddedMap.put(next,set);
                    break;
                }
            }
        }

        return previousAndAddedMap;
    }

    /**
     * Scratch map for unionTwoArray, shared by all calls and cleared at the start of each; it
     * counts how many more times each x value occurs in mainArray than in Array1.
     */
    private static final HashMap<Double,Integer> xCountMap=new HashMap<>();

    /**
     * Copies Array1 and Array2 (x and y) into the two output lists, then, for every x value that
     * mainArray holds more times than Array1, inserts the extra copies next to its first
     * occurrence in Array1, each with that occurrence's y. Values of mainArray that never occur in
     * Array1 are not added. Example: mainArray [1,2,2,3], Array1 [1,2,3], Array2 [10,20,30] leave
     * 2 with one extra copy, giving [1,2,2,3] and [10,20,20,30]. Array2 must be at least as long
     * as Array1.
     */
    public static void unionTwoArray(double[] mainArray, double[] Array1, double[] Array2, List<Double> unionArray1, List<Double> unionArray2){

        unionArray1.clear();

        for (double val : Array1) {
            unionArray1.add(val);
        }

        unionArray2.clear();

        for (double val : Array2) {
            unionArray2.add(val);
        }

        xCountMap.clear();

        // Keys are boxed Doubles, so values match only when exactly equal.
        for (double val:mainArray){
            if (!xCountMap.containsKey(val)){
                xCountMap.put(val,0);
            }
            xCountMap.put(val,xCountMap.get(val)+1);
        }

        // Subtracts Array1's counts; a value whose count reaches zero is removed, so further
        // copies of it in Array1 leave the map alone.
        for (double val:Array1){
            if (xCountMap.containsKey(val)){
                xCountMap.put(val,xCountMap.get(val)-1);
                if(xCountMap.get(val)==0){
                    xCountMap.remove(val);
                }
            }
        }

        // addedPosIndex shifts each insert position by the copies already inserted, keeping new
        // copies beside their source element.
        int addedPosIndex = 0;
        for (int xValCount = 0; xValCount < Array1.length ; xValCount++){
            double xCheck = Array1[xValCount];
            double yCheck = Array2[xValCount];

            if (xCountMap.containsKey(xCheck)){
                int xCount = xCountMap.get(xCheck);
                for (int i = 0; i< xCount ; i++){
                    unionArray1.add(xValCount + addedPosIndex, xCheck);
                    unionArray2.add(xValCount + addedPosIndex,yCheck);
                }
                addedPosIndex+=xCount;
                // Removed after use so only the first occurrence of a value in Array1 gets the
                // extra copies.
                xCountMap.remove(xCheck);
            }
        }
    }

    /**
     * Removes single entries with a morph: each removed entry is moved onto its nearest visible
     * neighbour, shapes are regenerated, and the old shapes morph into these. When the set ends or
     * is cancelled, the entries get back their original x and y but stay hidden, and shapes are
     * rebuilt without them. Returns a list holding one AnimatorSet, or an empty list for empty
     * input or a missing radar series.
     */
    public static List<Animator> getLineEntriesRemovalAnimatorList(final ZChart zChart, final List<Entry> removedEntriesList){
        List<Animator> removeAnims = new ArrayList<>();

        if (removedEntriesList == null || removedEntriesList.isEmpty()) {
            return removeAnims;
        }

        final RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
        if (radarPlotObject == null || radarPlotObject.getRadarSeries() == null || radarPlotObject.getRadarSeries().getShapeList() == null) {
            return removeAnims;
        }

        final List<IShape> oldShapeList = radarPlotObject.getRadarSeries().getShapeList();

        final HashMap<Entry,AnimSupportClass> entryAnimSupportHashMap = new HashMap<>();

        // All removed entries are hidden first so the neighbour search below skips them and finds
        // only entries that remain.
        for(Entry entry : removedEntriesList) {
            entry.isVisible = false;
        }

        for(Entry entry : removedEntriesList){
            DataSet parentSet = zChart.getData().getDataSetForEntry(entry);
            // Nearest visible entries with higher and lower x in the same set, stored with the
            // original position for the restore in the listeners.
            Entry nextEntry = zChart.getNextVisibleHighestXEntry(parentSet,entry.getX());
            Entry prevEntry = zChart.getNextVisibleLowestXEntry(parentSet,entry.getX());
            entryAnimSupportHashMap.put(entry,new AnimSupportClass(prevEntry,nextEntry,entry.getX(),entry.getY()));
        }

        for(Entry entry : removedEntriesList){
            // Made visible again so the regenerated shape still has a point for it, now sitting on
            // a neighbour; point counts then stay close between old and new paths.
            entry.isVisible = true;
            Entry nextEntry = entryAnimSupportHashMap.get(entry).nextEntry;
            Entry prevEntry = entryAnimSupportHashMap.get(entry).prevEntry;

            if(nextEntry != null && prevEntry != null && !Double.isNaN(nextEntry.getY()) && !Double.isNaN(prevEntry.getY())){
                // Takes the neighbour whose y is closer; ties go to the lower-x entry. With y 5,
                // next y 7 and prev y 2, |7-5| = 2 < |2-5| = 3, so the entry moves to the next
                // entry's x and y. A neighbour with NaN y is ignored; with none usable the entry
                // stays where it is.
                if(Math.abs(nextEntry.getY() - entry.getY()) < Math.abs(prevEntry.getY() - entry.getY())){
                    entry.setY(nextEntry.getY());
                    entry.setX(nextEntry.getX());
                } else {
                    entry.setY(prevEntry.getY());
                    entry.setX(prevEntry.getX());
                }
            } else if (nextEntry != null && !Double.isNaN(nextEntry.getY())){
                entry.setY(nextEntry.getY());
                entry.setX(nextEntry.getX());
            } else if (prevEntry != null && !Double.isNaN(prevEntry.getY())){
                entry.setY(prevEntry.getY());
                entry.setX(prevEntry.getX());
            }
        }

        // Recomputes final values and shapes from the moved entries; the series is then read again
        // from the same radarPlotObject as the end paths.
        zChart.prepareFinalYValuesForChartData();

        RadarPlotShapeGenerator.generatePlotShapes(zChart);

        List<IShape> newShapeList = radarPlotObject.getRadarSeries().getShapeList();

        List<Animator> animatorList = new ArrayList<>(newShapeList.size());

        for(IShape s : newShapeList){
            final DataPathShape shape = (DataPathShape) s;

            DataPathShape oldShape = (DataPathShape) zChart.getEquivalentOldShape(oldShapeList,shape);
            LineRadarDataSetOption option = (LineRadarDataSetOption) ((DataSet)shape.getData()).getDataSetOption();


            // Lengths are matched only outside stepped mode; stepped paths keep their counts as
            // they are.
            if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (shape.listOfPath.size() < oldShape.listOfPath.size()){
                    LineAreaHelper.addPathObjectForLinear(shape,oldShape,false);
                }else if (oldShape.listOfPath.size() < shape.listOfPath.size()) {
                    LineAreaHelper.addPathObjectForLinear(oldShape,shape,false);
                }
            }

            ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(shape, "listOfPath", new MyDataPathShapeEvaluator(), oldShape.listOfPath, shape.listOfPath);
            animatorList.add(lineIngoingAnim);
            lineIngoingAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), true);
                }
            });

            // Disabled now and re-enabled by the line animator's end listener.
            LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), false);

            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
            final DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);

            if (newShapeFill != null && oldShapeFill != null) {
                if (newShapeFill.listOfPath.size() < oldShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(newShapeFill, oldShapeFill, false);
                    }
                    // setTopOfFillToLine runs in both modes whenever the fill lengths differ.
                    LineAreaHelper.setTopOfFillToLine(shape.listOfPath, newShapeFill.listOfPath, oldShapeFill.listOfPath);
                } else if (oldShapeFill.listOfPath.size() < newShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(oldShapeFill, newShapeFill, false);
                    }
                    LineAreaHelper.setTopOfFillToLine(oldShape.listOfPath, oldShapeFill.listOfPath, newShapeFill.listOfPath);
                }
                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                lineIngoingFillAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        LineAreaHelper.setEnableForSubShapeExceptFill(newShapeFill.getSubShapes(), true);
                    }
                });
                animatorList.add(lineIngoingFillAnim);

            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);

        animatorSet.addListener(new AnimatorListenerAdapter(){

            // Cancel and end do the same: restore the original x and y, hide the entries,
            // recompute values and axes, and regenerate, so the chart settles in the removed state
            // either way.
            @Override
            public void onAnimationCancel(Animator animation) {

                for(Entry entry : removedEntriesList) {
                    entry.setY(entryAnimSupportHashMap.get(entry).origY);
                    entry.setX(entryAnimSupportHashMap.get(entry).origX);
                    entry.isVisible = false;
                }

                dataCalculationForAddAnimHelper(zChart);
                RadarPlotShapeGenerator.generatePlotShapes(zChart);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                for(Entry entry : removedEntriesList) {
                    entry.setY(entryAnimSupportHashMap.get(entry).origY);
                    entry.setX(entryAnimSupportHashMap.get(entry).origX);
                    entry.isVisible = false;
                }

                dataCalculationForAddAnimHelper(zChart);
                RadarPlotShapeGenerator.generatePlotShapes(zChart);
            }
        });

        removeAnims.add(animatorSet);

        return removeAnims;
    }

    /**
     * Morphs each current radar shape from its equivalent in the caller's oldShapeList and changes
     * no entry data; entryToAddList only decides whether there is anything to do. No duration is
     * set on the returned set.
     */
    public static List<Animator> getLineSeriesAlignAnimatorListForEntry(final ZChart zChart,final List<Entry> entryToAddList,List<IShape> oldShapeList, long removeAnimDuration){
        List<Animator> alignAnims = new ArrayList<>();

        if (entryToAddList == null || entryToAddList.isEmpty()) {
            return alignAnims;
        }

        RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
        if (radarPlotObject == null || radarPlotObject.getRadarSeries() == null || radarPlotObject.getRadarSeries().getShapeList() == null) {
            return alignAnims;
        }

        List<IShape> newShapeList = radarPlotObject.getRadarSeries().getShapeList();

        List<Animator> animatorList = new ArrayList<>(newShapeList.size());

        for(IShape s : newShapeList){
            final DataPathShape shape = (DataPathShape) s;

            DataPathShape oldShape = (DataPathShape) zChart.getEquivalentOldShape(oldShapeList,shape);
            LineRadarDataSetOption option = (LineRadarDataSetOption) ((DataSet)shape.getData()).getDataSetOption();


            if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (shape.listOfPath.size() < oldShape.listOfPath.size()){
                    LineAreaHelper.addPathObjectForLinear(shape,oldShape,false);
                }else if (oldShape.listOfPath.size() < shape.listOfPath.size()) {
                    LineAreaHelper.addPathObjectForLinear(oldShape,shape,false);
                }
            }

            ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(shape, "listOfPath", new MyDataPathShapeEvaluator(), oldShape.listOfPath, shape.listOfPath);
            animatorList.add(lineIngoingAnim);

            lineIngoingAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), true);
                }
            });
            LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), false);

            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
            final DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);

            if (newShapeFill != null && oldShapeFill != null) {
                if (newShapeFill.listOfPath.size() < oldShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(newShapeFill, oldShapeFill, false);
                    }
                    LineAreaHelper.setTopOfFillToLine(shape.listOfPath, newShapeFill.listOfPath, oldShapeFill.listOfPath);
                } else if (oldShapeFill.listOfPath.size() < newShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(oldShapeFill, newShapeFill, false);
                    }
                    LineAreaHelper.setTopOfFillToLine(oldShape.listOfPath, oldShapeFill.listOfPath, newShapeFill.listOfPath);
                }
                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                lineIngoingFillAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        LineAreaHelper.setEnableForSubShapeExceptFill(newShapeFill.getSubShapes(), true);
                    }
                });

                animatorList.add(lineIngoingFillAnim);
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);

        alignAnims.add(animatorSet);

        return alignAnims;
    }

    /**
     * First phase of adding entries: the new entries are hidden, values recomputed and shapes
     * regenerated, and the caller's old shapes morph to this layout without them. When the set
     * ends or is cancelled, the entries become visible, the radar sets' x/y values are prepared
     * again and shapes regenerated, so they appear at once. Touch is re-enabled in both listeners.
     */
    public static List<Animator> getLineEntriesAdditionAnimatorList(final ZChart zChart,final List<Entry> entryToAddList,final List<IShape> oldShapeList, long removeAnimDuration){
        List<Animator> alignAnims = new ArrayList<>();

        if (entryToAddList == null || entryToAddList.isEmpty()) {
            return alignAnims;
        }

        RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
        if (radarPlotObject == null || radarPlotObject.getRadarSeries() == null || radarPlotObject.getRadarSeries().getShapeList() == null) {
            return alignAnims;
        }

        // Captured up front for the listeners, which pass it to
        // dataCalculationForRemoveAnimHelper.
        final List<DataSet> lineSets = zChart.getData().getDataSetByType(ZChart.ChartType.RADAR);

        for(Entry entry : entryToAddList) {
            entry.isVisible = false;
        }

        dataCalculationForAddAnimHelper(zChart);

        RadarPlotShapeGenerator.generatePlotShapes(zChart);

        List<IShape> newShapeList = ((RadarPlotObject)zChart.getPlotObjects().get(ZChart.ChartType.RADAR)).getRadarSeries().getShapeList();

        List<Animator> animatorList = new ArrayList<>(newShapeList.size());

        for(IShape s : newShapeList){
            final DataPathShape shape = (DataPathShape) s;

            DataPathShape oldShape = (DataPathShape) zChart.getEquivalentOldShape(oldShapeList,shape);
            LineRadarDataSetOption option = (LineRadarDataSetOption) ((DataSet)shape.getData()).getDataSetOption();

            if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (shape.listOfPath.size() < oldShape.listOfPath.size()) {
                    LineAreaHelper.addPathObjectForLinear(shape, oldShape, false);
                } else if (oldShape.listOfPath.size() < shape.listOfPath.size()) {
                    LineAreaHelper.addPathObjectForLinear(oldShape, shape, false);
                }
            }

            ObjectAnimator lineIngoingAnim = ObjectAnimator.ofObject(shape, "listOfPath", new MyDataPathShapeEvaluator(), oldShape.listOfPath, shape.listOfPath);
            animatorList.add(lineIngoingAnim);

            LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), false);

            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
            DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);

            if (newShapeFill != null && oldShapeFill != null) {
                if (newShapeFill.listOfPath.size() < oldShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(newShapeFill, oldShapeFill, false);
                    }
                    LineAreaHelper.setTopOfFillToLine(shape.listOfPath, newShapeFill.listOfPath, oldShapeFill.listOfPath);
                } else if (oldShapeFill.listOfPath.size() < newShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(oldShapeFill, newShapeFill, false);
                    }
                    LineAreaHelper.setTopOfFillToLine(oldShape.listOfPath, oldShapeFill.listOfPath, newShapeFill.listOfPath);
                }
                ObjectAnimator lineIngoingFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                animatorList.add(lineIngoingFillAnim);

            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Added to the list before playTogether so it runs alongside the morphs.
        animatorList.add(CommonHelper.getInvalidateAnimator(zChart));
        animatorSet.playTogether(animatorList);

        // Cancel and end both make the entries visible and rebuild, so the chart reaches the added
        // state either way.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                for (Entry entry : entryToAddList) {
                    entry.isVisible = true;
                }
                dataCalculationForRemoveAnimHelper(zChart, lineSets);
                RadarPlotShapeGenerator.generatePlotShapes(zChart);
                zChart.invalidate();
                zChart.setTouchEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (Entry entry : entryToAddList) {
                    entry.isVisible = true;
                }
                dataCalculationForRemoveAnimHelper(zChart, lineSets);
                RadarPlotShapeGenerator.generatePlotShapes(zChart);
                zChart.invalidate();
                zChart.setTouchEnabled(true);
            }
        });

        alignAnims.add(animatorSet);

        return alignAnims;
    }

    /**
     * Adds entries with a morph that mirrors the removal: each new entry is placed on its nearest
     * visible neighbour, a series is generated from that for the start paths, and the radar plot
     * object's current series supplies the end paths. On end or cancel the entries get back their
     * real x and y, the radar sets' values are prepared again and shapes regenerated. Touch is off
     * while the set runs.
     */
    public static List<Animator> getLineEntriesAdditionAnimatorList(final ZChart zChart, final List<Entry> addedEntriesList){

        List<Animator> addAnims = new ArrayList<>();

        if (addedEntriesList == null || addedEntriesList.isEmpty()) {
            return addAnims;
        }

        RadarPlotObject radarPlotObject = (RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR);
        if (radarPlotObject == null || radarPlotObject.getRadarSeries() == null || radarPlotObject.getRadarSeries().getShapeList() == null) {
            return addAnims;
        }

        final HashMap<Entry,AnimSupportClass> entryAnimSupportHashMap = new HashMap<>();
        final List<DataSet> lineSets = zChart.getData().getDataSetByType(ZChart.ChartType.RADAR);

        for(Entry entry : addedEntriesList) {
            entry.isVisible = false;
        }

        for(Entry entry : addedEntriesList){
            DataSet parentSet = zChart.getData().getDataSetForEntry(entry);
            Entry nextEntry = zChart.getNextVisibleHighestXEntry(parentSet,entry.getX());
            Entry prevEntry = zChart.getNextVisibleLowestXEntry(parentSet,entry.getX());
            entryAnimSupportHashMap.put(entry,new AnimSupportClass(prevEntry,nextEntry,entry.getX(),entry.getY()));
        }

        for(Entry entry : addedEntriesList){
            entry.isVisible = true;
            Entry nextEntry = entryAnimSupportHashMap.get(entry).nextEntry;
            Entry prevEntry = entryAnimSupportHashMap.get(entry).prevEntry;

            // Same nearest-neighbour rule as removal: the closer y wins, ties go to the lower-x
            // entry, and NaN neighbours are ignored.
            if(nextEntry != null && prevEntry != null && !Double.isNaN(nextEntry.getY()) && !Double.isNaN(prevEntry.getY())){
                if(Math.abs(nextEntry.getY() - entry.getY()) < Math.abs(prevEntry.getY() - entry.getY())){
                    entry.setY(nextEntry.getY());
                    entry.setX(nextEntry.getX());
                } else {
                    entry.setY(prevEntry.getY());
                    entry.setX(prevEntry.getX());
                }
            } else if (nextEntry != null && !Double.isNaN(nextEntry.getY())){
                entry.setY(nextEntry.getY());
                entry.setX(nextEntry.getX());
            } else if (prevEntry != null && !Double.isNaN(prevEntry.getY())){
                entry.setY(prevEntry.getY());
                entry.setX(prevEntry.getX());
            }
        }

        dataCalculationForAddAnimHelper(zChart);

        // generatePlotSeries returns a series built from the entries at their neighbour positions;
        // its shapes serve only as start values, while the end values are the series the plot
        // object already holds.
        List<IShape> oldShapeList = RadarPlotShapeGenerator.generatePlotSeries(zChart).getShapeList();

        List<IShape> newShapeList = ((RadarPlotObject)zChart.getPlotObjects().get(ZChart.ChartType.RADAR)).getRadarSeries().getShapeList();

        List<Animator> animatorList = new ArrayList<>(newShapeList.size());

        for(IShape s : newShapeList){
            final DataPathShape shape = (DataPathShape) s;

            DataPathShape oldShape = (DataPathShape) zChart.getEquivalentOldShape(oldShapeList,shape);
            LineRadarDataSetOption option = (LineRadarDataSetOption) ((DataSet)shape.getData()).getDataSetOption();

            if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (shape.listOfPath.size() < oldShape.listOfPath.size()) {
                    LineAreaHelper.addPathObjectForLinear(shape, oldShape, false);
                } else if (oldShape.listOfPath.size() < shape.listOfPath.size()) {
                    LineAreaHelper.addPathObjectForLinear(oldShape, shape, false);
                }
            }

            ObjectAnimator lineIngoringAnim = ObjectAnimator.ofObject(shape, "listOfPath", new MyDataPathShapeEvaluator(), oldShape.listOfPath, shape.listOfPath);
            animatorList.add(lineIngoringAnim);
            lineIngoringAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), true);
                }
            });

            LineAreaHelper.setEnableForSubShapeExceptFill(shape.getSubShapes(), false);

            DataPathShape oldShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(oldShape);
            final DataPathShape newShapeFill = LineAreaHelper.getFillShapeFromDataPathShape(shape);

            if (newShapeFill != null && oldShapeFill != null) {
                if (newShapeFill.listOfPath.size() < oldShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(newShapeFill, oldShapeFill, false);
                    }
                    LineAreaHelper.setTopOfFillToLine(shape.listOfPath, newShapeFill.listOfPath, oldShapeFill.listOfPath);
                } else if (oldShapeFill.listOfPath.size() < newShapeFill.listOfPath.size()) {
                    if (option.mode != LineRadarDataSetOption.Mode.STEPPED) {
                        LineAreaHelper.addPathObjectForLinear(oldShapeFill, newShapeFill, false);
                    }
                    LineAreaHelper.setTopOfFillToLine(oldShape.listOfPath, oldShapeFill.listOfPath, newShapeFill.listOfPath);
                }
                ObjectAnimator lineIngoringFillAnim = ObjectAnimator.ofObject(newShapeFill, "listOfPath", new MyDataPathShapeEvaluator(), oldShapeFill.listOfPath, newShapeFill.listOfPath);
                lineIngoringFillAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        LineAreaHelper.setEnableForSubShapeExceptFill(newShapeFill.getSubShapes(), true);
                    }
                });

                animatorList.add(lineIngoringFillAnim);
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                zChart.setTouchEnabled(false);
            }

            // Restore in both cancel and end: real x and y, visible, values prepared for the radar
            // sets, shapes regenerated and the chart redrawn.
            @Override
            public void onAnimationCancel(Animator animation) {

                for(Entry entry : addedEntriesList) {
                    entry.setY(entryAnimSupportHashMap.get(entry).origY);
                    entry.setX(entryAnimSupportHashMap.get(entry).origX);
                    entry.isVisible = true;
                }

                dataCalculationForRemoveAnimHelper(zChart,lineSets);
                RadarPlotShapeGenerator.generatePlotShapes(zChart);
                zChart.invalidate();
                zChart.setTouchEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                for(Entry entry : addedEntriesList) {
                    entry.setY(entryAnimSupportHashMap.get(entry).origY);
                    entry.setX(entryAnimSupportHashMap.get(entry).origX);
                    entry.isVisible = true;
                }

                dataCalculationForRemoveAnimHelper(zChart,lineSets);
                RadarPlotShapeGenerator.generatePlotShapes(zChart);
                zChart.invalidate();
                zChart.setTouchEnabled(true);
            }
        });

        addAnims.add(animatorSet);

        return addAnims;
    }

    /**
     * Recomputes the chart's final y values and then runs axis correction, after entry visibility
     * or positions change.
     */
    private static void dataCalculationForAddAnimHelper(ZChart zChart){
        zChart.prepareFinalYValuesForChartData();
        zChart.axisCorrection();
    }

    /**
     * Like the helper above, but first has the chart data prepare x/y values for the given sets.
     */
    private static void dataCalculationForRemoveAnimHelper(ZChart zChart, List<DataSet> addedSetList){
        zChart.getData().prepareXYValues(addedSetList);
        zChart.prepareFinalYValuesForChartData();
        zChart.axisCorrection();
    }

    /**
     * Builds, without starting, the first-draw animation: each radar shape and its fill grow from
     * the chart centre for animDuration, alongside an invalidate animator of the same length. When
     * it ends, the series is told to draw its sub-shapes. A missing plot object, series or shape
     * list gives an empty set.
     */
    public static AnimatorSet getInitialAnimation(ZChart zChart, RadarPlotObject radarPlotObject, final long animDuration) {
        AnimatorSet animatorSet = new AnimatorSet();

        if (radarPlotObject == null || radarPlotObject.getRadarSeries() == null || radarPlotObject.getRadarSeries().getShapeList() == null) {
            return animatorSet;
        }
        final PlotSeries radarSeries = radarPlotObject.getRadarSeries();

        ArrayList<Animator> animatorsList = new ArrayList<>();

        List<IShape> shapeList = radarSeries.getShapeList();

        for (IShape shape : shapeList) {
            DataPathShape dataPathShape = (DataPathShape) shape;
            // The duration is set on each child, and on the invalidate animator below, because the
            // outer set gets none.
            AnimatorSet newAnim = RadarHelper.getHeightAnimForIncludedShape(dataPathShape, zChart);
            newAnim.setDuration(animDuration);
            animatorsList.add(newAnim);
        }
        Animator dummyAnimator = CommonHelper.getInvalidateAnimator(zChart);
        dummyAnimator.setDuration(animDuration);
        animatorsList.add(dummyAnimator);

        animatorSet.playTogether(animatorsList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Sub-shapes are drawn only once the grow animation has finished.
                radarSeries.setDrawSubShapes(true);
            }
        });
        return animatorSet;
    }

    /**
     * Waits for the next pre-draw pass, removes its own listener so it fires once, then builds and
     * starts the initial animation with touch disabled until it ends or is cancelled. Returning
     * true lets that draw go ahead. The caller's listener, if any, is added after the internal
     * one.
     */
    @Deprecated
    public static void performInitialAnimation(final ZChart zChart, final Animator.AnimatorListener animatorListener, final long animDuration) {
        zChart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so a later pre-draw does not start the animation again.
                zChart.getViewTreeObserver().removeOnPreDrawListener(this);
                AnimatorSet animatorSet = getInitialAnimation(zChart,(RadarPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.RADAR), animDuration);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        zChart.setTouchEnabled(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        zChart.setTouchEnabled(true);
                        zChart.invalidate();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        zChart.setTouchEnabled(true);
                        zChart.invalidate();
                    }
                });

                if (animatorListener != null) {
                    animatorSet.addListener(animatorListener);
                }

                animatorSet.start();
                return true;
            }
        });
    }

    /**
     * Per-entry record kept during entry add or remove: the neighbours found while the entry was
     * hidden and the x and y to restore when the animation ends or is cancelled.
     */
    private static class AnimSupportClass{

        public Entry prevEntry;
        public Entry nextEntry;
        public double origX;
        public double origY;

        public AnimSupportClass(Entry prevEntry, Entry nextEntry, double xValue, double yValue){
            this.prevEntry = prevEntry;
            this.nextEntry = nextEntry;
            origX = xValue;
            origY = yValue;
        }

    }
}
