/*
 * Builds Android property animators for box-plot and bar-range charts and edits their shape lists:
 * initial grow-in, highlight colouring, collapse on removal, growth of newly added boxes, fade-out
 * of removed entries, and realignment with enter/exit motion after a data change. Boxes are
 * BarShape objects in the PlotSeries returned by getPlotSeries. Whiskers (WhiskerShape) and
 * medians (LineShape) are tied to a box only by holding the very same Entry object as data,
 * compared with ==. Rotation decides which property names are animated: x and width on a rotated
 * chart, y and height otherwise. The chart-level add, remove and align builders wrap their
 * animators in a listener that turns sub-shape drawing off on start and back on at end, and the
 * align builders read shape lists before and after zChart.notifyDataSetChanged(false).
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.os.Handler;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.BoxPlotObject;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.BarRangePlotObject;
import com.zoho.charts.shape.custom.WhiskerShape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BoxPlotHelper {

    /**
     * Label values compared with WhiskerShape.getLabel() when pairing whiskers with a box; in this
     * class any whisker whose label is not MAX_WHISKER_LINE is taken as the minimum whisker.
     */
    public static final String MAX_WHISKER_LINE = "max_whisker_horizontal_line";
    public static final String MIN_WHISKER_LINE = "min_whisker_line";

    /**
     * Returns an AnimatorSet whose children all play together: every box grows from zero size at
     * its base, whiskers and medians fade alpha from 0 to 1, and an invalidate animator runs
     * alongside. A null plot object, series or shape list gives an empty set. Component labels and
     * sub-shapes are switched off when the set starts and back on when it ends, so they stay
     * hidden for the length of the set.
     */
    public static AnimatorSet getInitialAnimation(ZChart zChart, final  BoxPlotObject boxPlotObject, long duration) {
        AnimatorSet set = new AnimatorSet();
        if (boxPlotObject == null || boxPlotObject.getBoxPlotSeries() == null || boxPlotObject.getBoxPlotSeries().getShapeList() == null) {
            return set;
        }
        List<IShape> shapeList = new ArrayList<>(boxPlotObject.getBoxPlotSeries().getShapeList());

        ArrayList<Animator> animList = new ArrayList<>(shapeList.size());

        animList.addAll(getInitialSingleGroupAnim(zChart, shapeList));

        // Each fade is a single animator over the whole whisker or median list, so it is added
        // only when that list exists; a null list adds no animator at all.
        if (boxPlotObject.getWhiskersShapes() != null) {
            animList.add(CommonHelper.getInterpolateAlphaAnimation(boxPlotObject.getWhiskersShapes(), zChart, 0, 1f));
        }

        if (boxPlotObject.getMedianShapes() != null) {
            animList.add(CommonHelper.getInterpolateAlphaAnimation(boxPlotObject.getMedianShapes(), zChart, 0, 1f));
        }

        animList.add(CommonHelper.getInvalidateAnimator(zChart));

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                boxPlotObject.drawComponentLabelShapes(false);
                boxPlotObject.getBoxPlotSeries().setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                boxPlotObject.drawComponentLabelShapes(true);
                boxPlotObject.getBoxPlotSeries().setDrawSubShapes(true);
            }
        });

        set.playTogether(animList);

        // AnimatorSet.setDuration applies the duration to every child, so the box, fade and
        // invalidate animators all last exactly duration whatever their own defaults were.
        set.setDuration(duration);

        return set;
    }

    /**
     * For each box builds one ObjectAnimator that animates the size property from 0 to the shape's
     * current height and the position property from the base given by BarHelper.getBase to the
     * shape's current position. End values are read now, at build time, from the shapes' present
     * geometry, and the animator writes through the shape setters named by the property strings.
     * The dataset found for each entry supplies the Y axis whose inversion flag feeds the base.
     */
    private static ArrayList<Animator> getInitialSingleGroupAnim(final ZChart zChart, List<IShape> shapeList) {

        ArrayList<Animator> animList = new ArrayList<>(shapeList.size());

        ChartData data = zChart.getData();

        // Only BOXPLOT datasets are searched when resolving each shape's entry to its dataset.
        ArrayList<DataSet> dataSetList = new ArrayList<>(data.getDataSetByType(ZChart.ChartType.BOXPLOT));

        final boolean isChartRotated = zChart.isRotated();

        // alphaFloat names the position property and sweepFloat the size property; on a rotated
        // chart the box's value extent lies along x, so "x" and "width" are animated instead of
        // "y" and "height".
        String alphaFloat = (isChartRotated) ? "x" : "y";
        String sweepFloat = (isChartRotated) ? "width" : "height";


        for (IShape iShape : shapeList) {
            final BarShape shape = (BarShape) iShape;
            DataSet dataSet = data.getDataSetForEntry(dataSetList, (Entry)shape.getData());
            float y = BarHelper.getY(isChartRotated, shape);

            PropertyValuesHolder sizeVH;

            sizeVH = PropertyValuesHolder.ofFloat(sweepFloat, 0, BarHelper.getHeight(isChartRotated, shape));


            // The start position comes from BarHelper.getBase with NaN as the second argument and
            // the inversion flag of the Y axis this dataset is plotted on, looked up through its
            // getAxisIndex.
            PropertyValuesHolder heightVH = PropertyValuesHolder.ofFloat(alphaFloat, BarHelper.getBase(shape, Float.NaN, zChart.getYAxis(dataSet.getAxisIndex()).isInverted(), isChartRotated), y);

            // Both holders go into one ObjectAnimator per shape, so size and position change in
            // step on the same frames.
            ObjectAnimator initialAnim = ObjectAnimator.ofPropertyValuesHolder(shape, heightVH, sizeVH);
            animList.add(initialAnim);
        }

        return animList;
    }


    /**
     * Highlights the given entries and marks them selected. Only the first entry's x decides
     * whether the view must scroll: if it lies strictly inside the current x-axis range, shapes
     * are recoloured at once; otherwise touch is disabled, the view scrolls to that x, and
     * recolouring plus re-enabling touch happen in a delayed task. selectEntry and invalidate run
     * immediately in both cases. A null list clears the highlight, while an empty non-null list
     * does nothing at all.
     */
    public static void highlightEntries (final ZChart zChart, final List<Entry> selectedEntries, ZChart.ChartType type) {

        if (selectedEntries != null && selectedEntries.size() > 0) {

            Entry entry = selectedEntries.get(0);

            // Both bounds are strict, so an entry exactly at the current axis minimum or maximum
            // also takes the scroll path; for example with a visible range 0 to 10, x = 10 scrolls
            // rather than highlighting directly.
            if (entry.getX() < zChart.getXAxis().getCurrentAxisMax() && entry.getX() > zChart.getXAxis().getCurrentAxisMin()) {
                highlightShapes(selectedEntries, zChart, type);
            } else {
                // Touch stays disabled from here until the delayed task below re-enables it 350 ms
                // later.
                zChart.setTouchEnabled(false);
                // The dataset's axis index picks which Y axis from getYAxisList is handed to the
                // scroll, so the move uses the axis the entry's dataset is plotted on.
                int mIndex = zChart.getData().getDataSetForEntry(entry).getAxisIndex();
                zChart.moveViewToAnimated(entry.getX(), 0, zChart.getYAxisList().get(mIndex).getAxisIndex(), null, 300);
                // new Handler() binds to the calling thread's Looper, so the calling thread must
                // have one. The 350 ms delay is longer than the 300 passed to moveViewToAnimated
                // above, and selectedEntries is read only when the task runs, so changes made to
                // that list in the meantime affect the highlight.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zChart.setTouchEnabled(true);
                        highlightShapes(selectedEntries, zChart, type);
                    }
                }, 350);
            }

            // Selection is recorded before any delayed highlight, so for an off-screen entry the
            // chart is selected and redrawn first and recoloured only after the delay.
            zChart.selectEntry(selectedEntries);
            zChart.invalidate();

        } else if (selectedEntries == null) {
            highlightShapes(null, zChart, type);
            zChart.selectEntry(null);
            zChart.invalidate();
        }
    }

    /**
     * method used to highlight a dataset in the chart
     *   @param zChart reference to the chart
     * @param highlightingDataSet dataset to be highlighted
     */
    public static void highlightDataSet (ZChart zChart, DataSet highlightingDataSet, ZChart.ChartType type) {
        // A null dataset passes null entries, which restores every box to its normal colour, and
        // selectDataSet(null) is then called.
        List<Entry> entries = highlightingDataSet != null ? highlightingDataSet.getValues() : null;
        highlightShapes(entries, zChart, type);
        zChart.selectDataSet(highlightingDataSet);
        zChart.invalidate();
    }

    /**
     * Recolours every box in the series for type: a box whose Entry is not in entries turns grey,
     * any other box gets zChart.getColor for its dataset and entry. With null entries all boxes
     * get their normal colour; with an empty list all turn grey. Whiskers and medians are not
     * touched here, and List.contains compares entries with equals.
     */
    private static void highlightShapes(List<Entry> entries, ZChart zChart, ZChart.ChartType type) {

        int settingSelectColor = android.graphics.Color.GRAY;

        for (IShape iShape : getPlotSeries(zChart.getPlotObjects(), type).getShapeList()) {
            BarShape barShape = (BarShape) iShape;
            if (entries != null && !entries.contains((Entry) barShape.getData())) {
                barShape.setColor(settingSelectColor);
            } else {
                // The colour is resolved from the box's own entry and its dataset each time, so
                // restoring a box undoes the grey whichever earlier call applied it.
                barShape.setColor(zChart.getColor(zChart.getData().getDataSetForEntry((Entry) barShape.getData()), (Entry) barShape.getData()));
            }
        }

    }

    /**
     * @param zChart reference to the chart
     * @param removeList list of DataSets that needs to be removed
     * @param zChartType type of the chart (BOXPLOT/BAR_RANGE)
     * @return list of animators to be attached to AnimatorSet
     */
    public static List<Animator> getBarSeriesRemovalAnimatorList(ZChart zChart, List<DataSet> removeList, ZChart.ChartType zChartType) {
        // Collapses every box whose entry belongs to a dataset in removeList, together with its
        // whiskers and median; the geometry is built in getBarHeightAnimatorList.
        return getBarHeightAnimatorList(zChart, removeList, zChartType);
    }

    /**
     * Returns one ValueAnimator per affected box, one ObjectAnimator per matched whisker and
     * median, and a final 0 to 1 ValueAnimator that only carries the sub-shape listener. No
     * durations are set here and nothing is started. If no dataset of zChartType is in removeList,
     * or the chart has no plot object of that type, the list comes back empty.
     */
    private static List<Animator> getBarHeightAnimatorList(ZChart zChart, List<DataSet> removeList, ZChart.ChartType zChartType) {
        List<Animator> barSeriesRemovalAnimatorList = new ArrayList<>();
        ArrayList<DataSet> dataSetList = ChartData.getDataSetByType(removeList, zChartType);
        final BarRangePlotObject barRangePlotObject = (BarRangePlotObject) zChart.getPlotObjects().get(zChartType);

        if (dataSetList == null || barRangePlotObject == null) {
            return barSeriesRemovalAnimatorList;
        }

        final boolean isChartRotated = zChart.isRotated();

        // On a rotated chart the box's value extent lies along x, so the whiskers' and median's x
        // coordinates are moved; otherwise their y coordinates.
        String startX_startY = (isChartRotated) ? "startX" : "startY";
        String endX_endY = (isChartRotated) ? "endX" : "endY";
        String connectTo_X_Y = (isChartRotated) ? "connectToX" : "connectToY";

        PlotSeries series = getPlotSeries(zChart.getPlotObjects(), zChartType);

        WhiskerShape maxShape = null, minShape = null;

        // Working copy of the plot object's whiskers; removals from it after each box never alter
        // the plot object's own list.
        List<WhiskerShape> remainingWhiskers = new ArrayList<>(barRangePlotObject.getWhiskersShapes());

        for (IShape iShape : series.getShapeList()) {

            final BarShape boxShape = (BarShape) iShape;

            // Boxes whose entry is in none of the removed datasets keep their geometry and get no
            // animator.
            if (!ScatterBubbleHelper.isEntryAvailableInDataSets((Entry) boxShape.getData(), removeList)) {
                continue;
            }

            // height and point are the box's size and position along the value direction, read
            // through BarHelper for the current rotation.
            float height = BarHelper.getHeight(isChartRotated, boxShape);
            float point = BarHelper.getY(isChartRotated, boxShape);
            // isNegativeDim picks the edge the box shrinks toward: when true the position moves to
            // point + height, otherwise it stays at point. For an unrotated box with point 100 and
            // height 40 the flag is true, so height runs 40 to 0 while point runs 100 to 140,
            // closing onto the edge at 140; on a rotated chart the flag needs a negative height
            // instead.
            final boolean isNegativeDim =  isChartRotated ? height < 0 : height > 0;

            // A plain ValueAnimator with named holders is used instead of an ObjectAnimator, so
            // the update listener can route each frame through BarHelper.setHeight and setY, which
            // take the rotation flag.
            final ValueAnimator barAnimator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofFloat("height" , height, 0f),
                    PropertyValuesHolder.ofFloat("point", point, isNegativeDim ? point + height : point));

            barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    float animatedHeight = (float) valueAnimator.getAnimatedValue("height");
                    float animatedPoint = (float) valueAnimator.getAnimatedValue("point");

                    BarHelper.setHeight(isChartRotated, boxShape, animatedHeight);
                    BarHelper.setY(isChartRotated, boxShape, animatedPoint);
                }
            });

            barSeriesRemovalAnimatorList.add(barAnimator);

            // point is moved to the same final edge the box closes onto, so whiskers and median
            // collapse to where the box ends up; with the numbers above they all converge on 140.
            if(isNegativeDim) {
                point = point + height;
            }

            // Whiskers are matched to the box by identity of their Entry. Each match gets an
            // animator driving its start, end and connect coordinates along the value direction to
            // point, and is recorded as the max whisker if labelled MAX_WHISKER_LINE, otherwise as
            // the min. When both have been found during one scan, both references are cleared and
            // the scan stops early.
            for (WhiskerShape whiskerShape : remainingWhiskers) {
                if (whiskerShape.getData() == boxShape.getData() ) {

                    if (whiskerShape.getLabel().equals(BoxPlotHelper.MAX_WHISKER_LINE)){
                        maxShape = whiskerShape;
                    }else{
                        minShape = whiskerShape;
                    }

                    // Start values are the whisker's current coordinates read now, so a whisker
                    // moved after this call jumps back to these values on the first frame.
                    Animator whiskerXAnim = ObjectAnimator.ofPropertyValuesHolder(whiskerShape,
                            PropertyValuesHolder.ofFloat(startX_startY, isChartRotated ? whiskerShape.getStartX(): whiskerShape.getStartY(), point),
                            PropertyValuesHolder.ofFloat(endX_endY, isChartRotated ? whiskerShape.getEndX() : whiskerShape.getEndY(), point),
                            PropertyValuesHolder.ofFloat(connectTo_X_Y, isChartRotated ? whiskerShape.getConnectToX() : whiskerShape.getConnectToY(), point));

                    barSeriesRemovalAnimatorList.add(whiskerXAnim);

                    if (minShape != null && maxShape != null) {

                        minShape = null;
                        maxShape = null;
                        break;
                    }
                }
            }

            // Medians exist only on a BoxPlotObject; the first median holding the same Entry is
            // collapsed to point along with the box, so at most one median per box is animated.
            if (barRangePlotObject instanceof BoxPlotObject && ((BoxPlotObject)barRangePlotObject).getMedianShapes() != null) {
                for (LineShape lineShape : ((BoxPlotObject)zChart.getPlotObjects().get(zChartType)).getMedianShapes()) {
                    if (lineShape.getData() == boxShape.getData() ) {

                        Animator medianXAnim = ObjectAnimator.ofPropertyValuesHolder(lineShape,
                                PropertyValuesHolder.ofFloat(startX_startY, isChartRotated ? lineShape.getStartX(): lineShape.getStartY(), point),
                                PropertyValuesHolder.ofFloat(endX_endY, isChartRotated ? lineShape.getEndX() : lineShape.getEndY(), point));

                        barSeriesRemovalAnimatorList.add(medianXAnim);
                        break;
                    }
                }
            }

            remainingWhiskers.remove(minShape);
            remainingWhiskers.remove(maxShape);
        }

        // Animates no shape property; its listener hides the series' sub-shapes while it runs and
        // restores them when it ends. The series is looked up again at start and at end, so
        // whichever series is current at that moment is toggled.
        ValueAnimator animateSubShapes = ValueAnimator.ofFloat(0, 1);

        animateSubShapes.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(true);
            }
        });
        barSeriesRemovalAnimatorList.add(animateSubShapes);

        return barSeriesRemovalAnimatorList;
    }

    /**
     *
     * @param boxShape shape to be animated
     * @param maxShape max shape of whisker
     * @param minShape min shape of whisker
     * @param medianShape median shape of box plot
     * @param isChartRotated chart rotate status
     * @return List of animators
     */
    public static List<Animator> getRemoveAnimatorForBoxEntryShapes(final BarShape boxShape, WhiskerShape maxShape, WhiskerShape minShape, LineShape medianShape, final boolean isChartRotated) {
        // Builds the collapse for one box and whichever of its max whisker, min whisker and median
        // are non-null, with the same geometry as getBarHeightAnimatorList: the box's height
        // animates to 0 while its position moves to point + height when shouldAddPointY is true,
        // and the line shapes are driven to that same end position. Nothing is looked up from the
        // chart, so the shapes passed must be the ones that belong to boxShape.
        List<Animator> remove = new ArrayList<>();
        String startX_startY = (isChartRotated) ? "startX" :"startY";
        String endX_endY = (isChartRotated) ? "endX" : "endY";
        String connectTo_X_Y = (isChartRotated) ? "connectToX" : "connectToY";

        float height = BarHelper.getHeight(isChartRotated, boxShape);
        float point = BarHelper.getY(isChartRotated, boxShape);
        boolean shouldAddPointY = isChartRotated ? height < 0 : height > 0;

        ValueAnimator heightAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("height" , height, 0f),
                PropertyValuesHolder.ofFloat("point", point, shouldAddPointY ? point + height : point));

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float animatedHeight = (float) valueAnimator.getAnimatedValue("height");
                float animatedPoint = (float) valueAnimator.getAnimatedValue("point");

                BarHelper.setHeight(isChartRotated, boxShape, animatedHeight);
                BarHelper.setY(isChartRotated, boxShape, animatedPoint);
            }
        });

        remove.add(heightAnimator);

        // Example: unrotated, point 60 and height 25 make shouldAddPointY true, so the box runs 60
        // to 85 while shrinking and every line shape ends at 85; with a negative height the end
        // point stays 60.
        if(shouldAddPointY) {
            point = point + height;
        }

        if (maxShape != null) {
            Animator maxShapeXAnim = ObjectAnimator.ofPropertyValuesHolder(maxShape,
                    PropertyValuesHolder.ofFloat(startX_startY, isChartRotated ? maxShape.getStartX(): maxShape.getStartY(), point),
                    PropertyValuesHolder.ofFloat(endX_endY, isChartRotated ? maxShape.getEndX() : maxShape.getEndY(), point),
                    PropertyValuesHolder.ofFloat(connectTo_X_Y, isChartRotated ? maxShape.getConnectToX() : maxShape.getConnectToY(), point));
            remove.add(maxShapeXAnim);
        }

        if (minShape != null) {
            Animator minShapeXAnim = ObjectAnimator.ofPropertyValuesHolder(minShape,
                    PropertyValuesHolder.ofFloat(startX_startY, isChartRotated ? minShape.getStartX(): minShape.getStartY(), point),
                    PropertyValuesHolder.ofFloat(endX_endY, isChartRotated ? minShape.getEndX() : minShape.getEndY(), point),
                    PropertyValuesHolder.ofFloat(connectTo_X_Y, isChartRotated ? minShape.getConnectToX() : minShape.getConnectToY(), point));
            remove.add(minShapeXAnim);
        }

        // The median has no connect coordinate, so only its start and end move.
        if (medianShape != null) {
            Animator medianShapeXAnim = ObjectAnimator.ofPropertyValuesHolder(medianShape,
                    PropertyValuesHolder.ofFloat(startX_startY, isChartRotated ? medianShape.getStartX(): medianShape.getStartY(), point),
                    PropertyValuesHolder.ofFloat(endX_endY, isChartRotated ? medianShape.getEndX() : medianShape.getEndY(), point));
            remove.add(medianShapeXAnim);
        }

        return remove;
    }

    /**
     * @param zChart reference to the Chart
     * @param addedShapes shapes that needs to be animated
     * @param shapeList current shapes of the chart
     * @param zChartType type of the Chart (BOXPLOT/BAR_RANGE)
     * @param duration duration of animations
     * @return AnimatorSet with animations of added shapes
     */
    public static AnimatorSet getNewIncludeShapeByHeightAnimation (final ZChart zChart, final ArrayList<BarShape> addedShapes, List<IShape> shapeList, ZChart.ChartType zChartType, long duration) {

        // Grows newly added boxes into place and opens their whiskers and median out from the same
        // base coordinate. shapeList, the chart's current boxes, is indexed by dataset and x and
        // passed to BarHelper's previous and next box lookups, which decide where each new box
        // starts. Added boxes are disabled immediately and re-enabled by the set's start listener,
        // together with their whiskers and medians. Returns an empty set when addedShapes is null
        // or empty, or when there is no plot object of zChartType; otherwise all children play
        // together for duration.
        final boolean isChartRotated = zChart.isRotated();

        AnimatorSet animatorSet = new AnimatorSet();


        final BarRangePlotObject barRangePlotObject = (BarRangePlotObject) zChart.getPlotObjects().get(zChartType);
        // Fetched separately by the BOXPLOT key; it is dereferenced only after checking that
        // barRangePlotObject is a BoxPlotObject, or in the start listener when finalShape is one.
        final BoxPlotObject boxPlotObject = (BoxPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.BOXPLOT);

        if (addedShapes == null || barRangePlotObject == null) {
            return animatorSet;
        }

        List<WhiskerShape> remainingWhiskers = new ArrayList<>(barRangePlotObject.getWhiskersShapes());

        final List<WhiskerShape> addedWhiskers = new ArrayList<>();
        final List<LineShape> addedMedians = new ArrayList<>();
        ArrayList<Animator> animList = new ArrayList<>();

        // Added boxes stay disabled until the start listener below enables them, so they remain
        // disabled if the returned set is never started.
        for (BarShape addedShape : addedShapes) {
            addedShape.setEnabled(false);
        }

        // mapShape groups current boxes by dataset index, then by entry x; two boxes of dataset 1
        // at x 3.0 end up together in mapShape.get(1).get(3.0), and boxes with duplicate x in one
        // dataset share that list.
        Map<Integer, Map<Double, List<BarShape>>> mapShape = new HashMap<>();

        for (IShape iShape : shapeList) {
            BarShape shape = (BarShape) iShape;
            Entry entry = (Entry) shape.getData();
            DataSet set = zChart.getData().getDataSetForEntry(entry);
            int stackIndex = zChart.getData().getIndexOfDataSet(set);
            Map<Double, List<BarShape>> mapForSameStacks = mapShape.get(stackIndex);
            if (mapForSameStacks == null){
                mapForSameStacks = new HashMap<>();
                mapShape.put(stackIndex, mapForSameStacks);
            }

            List<BarShape> list = mapForSameStacks.get(entry.getX());
            if (list == null){
                list = new ArrayList<>();
                mapForSameStacks.put(entry.getX(), list);
            }
            list.add(shape);
        }

        if (addedShapes.size() == 0) {
            return animatorSet;
        }

        HashMap<Entry, Float> yForEntryMap = new HashMap<>();
        HashMap<Entry, Float> heightForEntryMap = new HashMap<>();
        HashMap<Entry, Float> baseForEntryMap = new HashMap<>();
        // The passes below run per unique x string and fill yForEntryMap and heightForEntryMap
        // with each added box's current geometry, xAxisBaseMapper with a fallback base for that x,
        // and baseForEntryMap with a per-dataset base. addedEntries and entryListMapper are
        // cleared and reused for each x.
        Collection<String> uniqueXList = zChart.getData().getXUniqueStrings().values();
        ArrayList<Entry> addedEntries = new ArrayList<>();
        Map<DataSet, List<Entry>> entryListMapper = new HashMap<>();
        Map<String, Float> xAxisBaseMapper = new HashMap<>();

        for (String stringX : uniqueXList) {
            ArrayList<BarShape> xShapes = BarHelper.findXBarShapes(zChart, stringX, zChartType);
            if (xShapes == null) {
                continue;
            }

            // NaN marks that no added box has yet set the base for this x; an x with no added
            // boxes keeps NaN.
            xAxisBaseMapper.put(stringX, Float.NaN);

            // Only added boxes at this x take part; pre-existing boxes at the same x are dropped
            // from xShapes.
            xShapes.retainAll(addedShapes);

            addedEntries.clear();
            entryListMapper.clear();

            for (BarShape shape : xShapes) {
                Entry addedEntry = (Entry) shape.getData();
                DataSet set = zChart.getData().getDataSetForEntry(addedEntry);
                if (entryListMapper.get(set) == null) {
                    entryListMapper.put(set, new ArrayList<Entry>());
                }
                entryListMapper.get(set).add(addedEntry);
                addedEntries.add(addedEntry);
                float y = BarHelper.getY(zChart.isRotated(), shape);
                float height = BarHelper.getHeight(zChart.isRotated(), shape);
                yForEntryMap.put(addedEntry, y);
                heightForEntryMap.put(addedEntry, height);

                float xAxisBase = xAxisBaseMapper.get(stringX);

                // For a non-negative entry the base grows to the largest far edge y + height; for
                // a negative entry it falls to the smallest y. Example: added non-negative boxes
                // at one x with y 50, height 30 and y 120, height 20 set the base to 80, then to
                // 140 since 140 > 80. Entries of both signs share this one slot.
                if ((addedEntry.getY() >= 0 && (Float.isNaN(xAxisBase) || y + height > xAxisBase))) {
                    xAxisBaseMapper.put(stringX, y + height);
                } else if ((addedEntry.getY() < 0 && (Float.isNaN(xAxisBase) || y < xAxisBase))) {
                    xAxisBaseMapper.put(stringX, y);
                }
            }

            for (DataSet set : entryListMapper.keySet()) {
                float maxPos = -Float.MAX_VALUE;
                float maxNeg = Float.MAX_VALUE;

                boolean shouldCheckForPosYSet;
                // Both halves test the axis' inversion, one with rotation and one without, so the
                // condition reduces to whether this dataset's Y axis is inverted; rotation has no
                // effect on it.
                if (zChart.getYAxis(set.getAxisIndex()).isInverted() && !zChart.isRotated() || zChart.getYAxis(set.getAxisIndex()).isInverted() && zChart.isRotated()) {
                    shouldCheckForPosYSet = true;
                } else {
                    shouldCheckForPosYSet = false;
                }

                // maxPos collects the largest position among entries on one side and maxNeg the
                // smallest among the other; on a normal axis non-negative entries feed maxPos, on
                // an inverted one negative entries do. Example on a normal axis: non-negative
                // entries at positions 200 and 150 give maxPos 200, and both receive 200 as their
                // base below.
                for (Entry re : entryListMapper.get(set)) {
                    if (shouldCheckForPosYSet) {
                        if (re.getY() < 0) {
                            float y = yForEntryMap.get(re);
                            if (y > maxPos) {
                                maxPos = y;
                            }
                        } else {
                            float y = yForEntryMap.get(re);
                            if (y < maxNeg) {
                                maxNeg = y;
                            }
                        }
                    } else {
                        if (re.getY() >= 0) {
                            float y = yForEntryMap.get(re);
                            if (y > maxPos) {
                                maxPos = y;
                            }
                        } else {
                            float y = yForEntryMap.get(re);
                            if (y < maxNeg) {
                                maxNeg = y;
                            }
                        }
                    }
                }

                // Each entry receives the extreme of its own side, so the -Float.MAX_VALUE and
                // Float.MAX_VALUE starting values are never stored: any side that has an entry has
                // at least that entry's position recorded.
                for (Entry re : entryListMapper.get(set)) {
                    if (shouldCheckForPosYSet) {
                        if (re.getY() < 0) {
                            baseForEntryMap.put(re, maxPos);
                        } else {
                            baseForEntryMap.put(re, maxNeg);
                        }
                    } else {
                        if (re.getY() >= 0) {
                            baseForEntryMap.put(re, maxPos);
                        } else {
                            baseForEntryMap.put(re, maxNeg);
                        }
                    }
                }
            }
        }

        // For each added box, pairs its whiskers and median, then builds the box animator whose
        // size runs 0 to its height and whose position starts at a base picked from its
        // neighbours.
        for (BarShape addedShape : addedShapes) {
            float height = BarHelper.getHeight(isChartRotated, addedShape);
            Entry addedEntry = (Entry) addedShape.getData();

            WhiskerShape maxShape = null, minShape = null;
            // Whiskers are paired by identity of the Entry, the max one by label and any other as
            // the min, stopping once both are found. Matched whiskers are removed from
            // remainingWhiskers so a later box cannot claim them.
            for (WhiskerShape whiskerShape : remainingWhiskers) {
                if (whiskerShape.getData() == addedEntry ) {
                    if (whiskerShape.getLabel().equals(BoxPlotHelper.MAX_WHISKER_LINE)){
                        maxShape = whiskerShape;
                    }else{
                        minShape = whiskerShape;
                    }

                    if (maxShape != null && minShape != null) {
                        break;
                    }
                }
            }

            LineShape lineShape = null;

            if (barRangePlotObject instanceof BoxPlotObject) {
                // Iterates a copy of the median list and keeps the last median holding this entry,
                // since the loop has no break.
                for (LineShape currentLineShape : new ArrayList<>(boxPlotObject.getMedianShapes())) {
                    if (currentLineShape.getData() == addedEntry) {
                        lineShape = currentLineShape;
                    }
                }
            }

            // The paired whiskers and median go into addedWhiskers and addedMedians so the start
            // listener can enable them.
            remainingWhiskers.remove(maxShape);
            remainingWhiskers.remove(minShape);

            addedWhiskers.add(maxShape);
            addedWhiskers.add(minShape);
            addedMedians.add(lineShape);

            String height_or_width = zChart.isRotated() ? "width" :"height";
            String y_or_x = zChart.isRotated() ? "x" :"y";

            String startX_startY = (zChart.isRotated()) ? "startX" :"startY";
            String endX_endY = (zChart.isRotated()) ? "endX" : "endY";
            String connectTo_X_Y = (zChart.isRotated()) ? "connectToX" : "connectToY";

            PropertyValuesHolder sizeVH = PropertyValuesHolder.ofFloat(height_or_width, 0, height);

            // the size grows from 0 while the position moves from the base to its target
            float base = baseForEntryMap.get(addedEntry);
            PropertyValuesHolder heightVH = PropertyValuesHolder.ofFloat(y_or_x, base,BarHelper.getY(isChartRotated, addedShape));

            // The sign of the entry's y picks which side's previous box is looked up in mapShape.
            BarShape prevShape = BarHelper.getPreviousBarShape(zChart, addedShape, mapShape, addedEntry.getY() >= 0);
            Animator animator = ObjectAnimator.ofPropertyValuesHolder(addedShape, sizeVH, heightVH);

            // This branch covers a non-negative entry on a rotated chart and a negative entry on
            // an unrotated one. The start position is, in order of preference, the far edge y +
            // height of the previous box on this side, then of the previous box on the other side,
            // then the position y of the next box, and finally the x-axis base gathered for this
            // entry's x string. Example: a previous box at y 40 with height 30 starts the new box
            // at 70.
            if ((addedEntry.getY() >= 0 && isChartRotated) || (addedEntry.getY() < 0 && !isChartRotated)) {
                if (prevShape == null) {
                    prevShape = BarHelper.getPreviousOtherBarShape(zChart, addedShape, mapShape, !(addedEntry.getY() >= 0));
                }
                if (prevShape != null) {
                    base = BarHelper.getY(isChartRotated, prevShape) + BarHelper.getHeight(isChartRotated, prevShape);
                    heightVH = PropertyValuesHolder.ofFloat(y_or_x, base, BarHelper.getY(isChartRotated, addedShape));
                    animator = ObjectAnimator.ofPropertyValuesHolder(addedShape, sizeVH, heightVH);
                } else {
                    BarShape nextShape = BarHelper.getNextBarShape(zChart, addedShape, mapShape, addedEntry.getY() >= 0);
                    if (nextShape != null) {
                        base = BarHelper.getY(isChartRotated, nextShape);
                        heightVH = PropertyValuesHolder.ofFloat(y_or_x, base, BarHelper.getY(isChartRotated, addedShape));
                        animator = ObjectAnimator.ofPropertyValuesHolder(addedShape, sizeVH, heightVH);
                    } else {
                        base = xAxisBaseMapper.get(addedEntry.getxString());
                        heightVH = PropertyValuesHolder.ofFloat(y_or_x, base, BarHelper.getY(isChartRotated, addedShape));
                        animator = ObjectAnimator.ofPropertyValuesHolder(addedShape, sizeVH, heightVH);
                    }
                }
            } else if ((addedEntry.getY() >= 0 && !isChartRotated) || (addedEntry.getY() < 0 && isChartRotated)) {
                // The other two cases, a non-negative entry unrotated or a negative one rotated,
                // mirror the preference: the previous box's position y, then the far edge y +
                // height of the next box, then the x-axis base. Example: a previous box at y 40
                // starts the new box at 40, while with only a next box at y 90 and height 20 it
                // starts at 110.
                heightVH = PropertyValuesHolder.ofFloat(y_or_x, base + height, BarHelper.getY(isChartRotated, addedShape));
                if (prevShape == null) {
                    prevShape = BarHelper.getPreviousOtherBarShape(zChart, addedShape, mapShape, !(addedEntry.getY() >= 0));
                }
                if (prevShape != null) {
                    base = BarHelper.getY(isChartRotated, prevShape);
                    heightVH = PropertyValuesHolder.ofFloat(y_or_x, base, BarHelper.getY(isChartRotated, addedShape));
                    animator = ObjectAnimator.ofPropertyValuesHolder(addedShape, sizeVH, heightVH);
                } else {
                    BarShape nextShape = BarHelper.getNextBarShape(zChart, addedShape, mapShape, addedEntry.getY() >= 0);
                    if (nextShape != null) {
                        base =  BarHelper.getY(isChartRotated, nextShape) + BarHelper.getHeight(isChartRotated, nextShape);
                        heightVH = PropertyValuesHolder.ofFloat(y_or_x, base, BarHelper.getY(isChartRotated, addedShape));
                        animator = ObjectAnimator.ofPropertyValuesHolder(addedShape, sizeVH, heightVH);
                    } else {
                        base = xAxisBaseMapper.get(addedEntry.getxString());
                        heightVH = PropertyValuesHolder.ofFloat(y_or_x, base, BarHelper.getY(isChartRotated, addedShape));
                        animator = ObjectAnimator.ofPropertyValuesHolder(addedShape, sizeVH, heightVH);
                    }
                }
            }

            // Whiskers and median use the final base chosen above: each moves its start, end and
            // connect coordinates from that single value to its own current coordinates, so they
            // open out from the point the box grows from.
            if (minShape != null) {
                Animator minShapeXAnim = ObjectAnimator.ofPropertyValuesHolder(minShape,
                        PropertyValuesHolder.ofFloat(startX_startY, base, isChartRotated ? minShape.getStartX(): minShape.getStartY()),
                        PropertyValuesHolder.ofFloat(endX_endY, base, isChartRotated ? minShape.getEndX() : minShape.getEndY()),
                        PropertyValuesHolder.ofFloat(connectTo_X_Y, base, isChartRotated ? minShape.getConnectToX() : minShape.getConnectToY()));

                animList.add(minShapeXAnim);
            }

            if (maxShape != null) {
                Animator maxShapeXAnim = ObjectAnimator.ofPropertyValuesHolder(maxShape,
                        PropertyValuesHolder.ofFloat(startX_startY, base, isChartRotated ? maxShape.getStartX(): maxShape.getStartY()),
                        PropertyValuesHolder.ofFloat(endX_endY, base, isChartRotated ? maxShape.getEndX() : maxShape.getEndY()),
                        PropertyValuesHolder.ofFloat(connectTo_X_Y, base, isChartRotated ? maxShape.getConnectToX() : maxShape.getConnectToY()));
                animList.add(maxShapeXAnim);
            }

            if (lineShape != null) {
                Animator medianShapeXAnim = ObjectAnimator.ofPropertyValuesHolder(lineShape,
                        PropertyValuesHolder.ofFloat(startX_startY, base, isChartRotated ? lineShape.getStartX(): lineShape.getStartY()),
                        PropertyValuesHolder.ofFloat(endX_endY, base, isChartRotated ? lineShape.getEndX() : lineShape.getEndY()));
                animList.add(medianShapeXAnim);
            }

            // The box animator is added after its whiskers and median, so the list's last element
            // is always an ObjectAnimator for the last added box; that is why the cast to
            // ValueAnimator below holds, and the list cannot be empty because addedShapes was
            // checked. Its update listener invalidates the chart on every frame, and since all
            // children share one duration that redraw covers the whole set.
            animList.add(animator);
        }

        ((ValueAnimator)animList.get(animList.size() - 1)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zChart.invalidate();
            }
        });

        // One setDuration call sets every child to duration; the add-animator builders in this
        // class pass 0.
        animatorSet.playTogether(animList);
        animatorSet.setDuration(duration);

        final BarRangePlotObject finalShape = barRangePlotObject;
        final List<WhiskerShape> finalAddedWhiskers = addedWhiskers;
        final BoxPlotObject finalBoxPlotObject = boxPlotObject;
        final List<LineShape> finalAddedMedians = addedMedians;
        // On start, added boxes are enabled; the added whiskers and medians are enabled only when
        // the plot object's whisker list, or for a BoxPlotObject its median list, is non-empty.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (BarShape addedShape : addedShapes) {
                    addedShape.setEnabled(true);
                }

                if (finalShape.getWhiskersShapes().size() != 0) {
                    for (WhiskerShape whiskersShape : finalAddedWhiskers) {
                        whiskersShape.setEnabled(true);
                    }
                }
                if (finalShape instanceof BoxPlotObject && finalBoxPlotObject.getMedianShapes().size() != 0) {
                    for (LineShape lineShape : finalAddedMedians) {
                        lineShape.setEnabled(true);
                    }
                }
            }
        });

        return animatorSet;
    }

    /**
     * Removes or disables every box whose entry belongs to any dataset in dataSets; a box matching
     * several datasets is handled once because of the break. With isRemove false the boxes stay in
     * the series but are disabled, and the removeAll below has nothing to remove.
     */
    static void removeOrDisableBarShapesForDataSet(ZChart zChart, List<DataSet> dataSets, boolean isRemove, ZChart.ChartType type) {

        if (dataSets == null){
            return;
        }

        PlotSeries dataSeries = getPlotSeries(zChart.getPlotObjects(), type);

        ArrayList<BarShape> shouldDisable = new ArrayList<>();

        // Boxes to remove are collected first and removed after the loop, since removing from a
        // standard list while a for-each iterates it throws ConcurrentModificationException.
        for (IShape iShape : dataSeries.getShapeList()) {
            BarShape shape = (BarShape) iShape;
            for (DataSet dataSet : dataSets) {
                if (dataSet.contains((Entry) shape.getData())) {
                    if (isRemove) {
                        shouldDisable.add(shape);
                    }else{
                        shape.setEnabled(false);
                    }
                    break;
                }
            }
        }

        dataSeries.getShapeList().removeAll(shouldDisable);
    }

    /**
     * Entry-based version: a box is removed or disabled when entryList contains its entry by
     * equals, with removal again deferred until after the scan.
     */
    static void removeOrDisableBarShapesForEntry(final ZChart zChart, List<Entry> entryList, ZChart.ChartType type, boolean isRemove ) {
        if (entryList == null){
            return;
        }

        PlotSeries dataSeries = getPlotSeries(zChart.getPlotObjects(), type);

        ArrayList<BarShape> shouldDisable = new ArrayList<>();

        for (IShape iShape : dataSeries.getShapeList()) {
            BarShape shape = (BarShape) iShape;
            if (entryList.contains((Entry) shape.getData())) {
                if (isRemove) {
                    shouldDisable.add(shape);
                } else {
                    shape.setEnabled(false);
                }
            }
        }

        dataSeries.getShapeList().removeAll(shouldDisable);
    }

    /**
     * Applies the same remove-or-disable rule to the whiskers and medians of the BOXPLOT plot
     * object, matched through the dataset that contains their entry. Does nothing for a null
     * dataSets list or when the chart has no BOXPLOT object, and each shape list is skipped when
     * null.
     */
    static void removeOrDisableWhiskersAndMedianForDataSet(final ZChart zChart, List<DataSet> dataSets, boolean isRemove) {
        if (dataSets == null){
            return;
        }

        final BoxPlotObject boxPlotObject = (BoxPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.BOXPLOT);

        if (boxPlotObject == null) {
            return;
        }

        ArrayList<WhiskerShape> shouldDisableForWhisker = new ArrayList<>();
        ArrayList<LineShape> shouldDisableForMedian = new ArrayList<>();

        if (boxPlotObject.getWhiskersShapes() != null) {
            for (WhiskerShape whiskerShape : boxPlotObject.getWhiskersShapes() ) {
                for (DataSet dataSet : dataSets) {
                    if (dataSet.contains((Entry) whiskerShape.getData())) {
                        if (isRemove) {
                            shouldDisableForWhisker.add(whiskerShape);
                        }else{
                            whiskerShape.setEnabled(false);
                        }
                        break;
                    }
                }
            }

            boxPlotObject.getWhiskersShapes().removeAll(shouldDisableForWhisker);
        }

        if (boxPlotObject.getMedianShapes() != null) {
            for (LineShape lineShape : boxPlotObject.getMedianShapes() ) {
                for (DataSet dataSet : dataSets) {
                    if (dataSet.contains((Entry) lineShape.getData())) {
                        if (isRemove) {
                            shouldDisableForMedian.add(lineShape);
                        }else{
                            lineShape.setEnabled(false);
                        }
                        break;
                    }
                }
            }

            boxPlotObject.getMedianShapes().removeAll(shouldDisableForMedian);
        }
    }

    /**
     * Entry-based counterpart for whiskers and medians: a shape is removed or disabled when
     * entryList contains its entry, with removal deferred until after each scan.
     */
    static void removeOrDisableWhiskersAndMedianForEntry(final ZChart zChart, List<Entry> entryList, boolean isRemove) {
        if (entryList == null){
            return;
        }

        final BoxPlotObject boxPlotObject = (BoxPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.BOXPLOT);

        if (boxPlotObject == null) {
            return;
        }

        ArrayList<WhiskerShape> shouldDisableForWhisker = new ArrayList<>();
        ArrayList<LineShape> shouldDisableForMedian = new ArrayList<>();

        if (boxPlotObject.getWhiskersShapes() != null) {
            for (WhiskerShape whiskerShape : boxPlotObject.getWhiskersShapes() ) {
                if (entryList.contains((Entry) whiskerShape.getData())) {
                    if (isRemove) {
                        shouldDisableForWhisker.add(whiskerShape);
                    }else{
                        whiskerShape.setEnabled(false);
                    }
                }
            }

            boxPlotObject.getWhiskersShapes().removeAll(shouldDisableForWhisker);
        }

        if (boxPlotObject.getMedianShapes() != null) {
            for (LineShape lineShape : boxPlotObject.getMedianShapes() ) {
                if (entryList.contains((Entry) lineShape.getData())) {
                    if (isRemove) {
                        shouldDisableForMedian.add(lineShape);
                    }else{
                        lineShape.setEnabled(false);
                    }
                }
            }

            boxPlotObject.getMedianShapes().removeAll(shouldDisableForMedian);
        }
    }

    /**
     * @param zChart reference to the chart to be animated
     * @param alignList list of datasets for which animation function have to be created
     * @param barShapeList list of BarShapes corresponding to other (present in different zChart)
     * @param zChartType current chart's type (BOXPLOT/BAR_RANGE)
     * @param duration duration of the animation
     * @param reverse reverse flag to be passed from animation
     * @return list of animators to be attached to AnimatorSet
     */
    public static List<Animator> getBarSeriesAlignAnimatorListForSet (final ZChart zChart, List<DataSet> alignList, List<IShape> barShapeList, ZChart.ChartType zChartType, long duration, boolean reverse) {

        // Builds one AnimatorSet that realigns boxes, whiskers and medians after the chart
        // recomputes its shapes. The whisker list is read from the plot object before
        // zChart.notifyDataSetChanged(false) and again after it, both median references are read
        // before it, and the box list is read after it. Each pair goes to the matching align and
        // enter/exit builder, the six resulting sets play together, and sub-shape drawing is off
        // while they run.
        List<Animator> alignSeriesAnimatorList = new ArrayList<>();

        List<LineShape> newEntryMedianShapes = new ArrayList<>();
        List<LineShape> oldEntryMedianShapes = new ArrayList<>();

        final BarRangePlotObject barRangePlotObject = (BarRangePlotObject) zChart.getPlotObjects().get(zChartType);
        List<WhiskerShape> newEntryWhiskerShapes = barRangePlotObject.getWhiskersShapes();
        if (newEntryWhiskerShapes == null) {
            newEntryWhiskerShapes = new ArrayList<>();
        }
        if (barRangePlotObject instanceof BoxPlotObject) {
            final BoxPlotObject boxPlotObject = (BoxPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.BOXPLOT);

            newEntryMedianShapes = boxPlotObject.getMedianShapes();
            if (newEntryMedianShapes == null) {
                newEntryMedianShapes = new ArrayList<>();
            }
            oldEntryMedianShapes = boxPlotObject.getMedianShapes();
            if (oldEntryMedianShapes == null) {
                oldEntryMedianShapes = new ArrayList<>();
            }
        }

        // Must stay between the reads: the whisker list read before this call is the from argument
        // and the one read after is the to argument, and the box list read after is paired with
        // barShapeList.
        zChart.notifyDataSetChanged(false);

        List<IShape> oldEntryBarShapes = BoxPlotHelper.getPlotSeries(zChart.getPlotObjects(), zChartType).getShapeList();
        List<WhiskerShape> oldEntryWhiskerShapes = barRangePlotObject.getWhiskersShapes();
        if (oldEntryWhiskerShapes == null) {
            oldEntryWhiskerShapes = new ArrayList<>();
        }

        // Only the two box sets get duration here; the whisker and median sets keep the durations
        // of their own children.
        AnimatorSet set = BarHelper.getAlignPreExistingShapeAnimByX(zChart, barShapeList, oldEntryBarShapes);
        set.setDuration(duration);

        if (!set.getChildAnimations().isEmpty()) {
            // Listeners that BarHelper attached to the first child of each box set are removed
            // here; the entry-based variant keeps them.
            set.getChildAnimations().get(0).removeAllListeners();
        }

        AnimatorSet enterExitSet = BarHelper.getEnterExitAnimForExistingData(zChart, null, barShapeList, oldEntryBarShapes);
        enterExitSet.setDuration(duration);

        if (!enterExitSet.getChildAnimations().isEmpty()) {
            enterExitSet.getChildAnimations().get(0).removeAllListeners();
        }

        AnimatorSet whiskerSet = BoxPlotHelper.getAlignPreExistingWhiskerAnimByX(newEntryWhiskerShapes, oldEntryWhiskerShapes);
        AnimatorSet whiskerEnterExitSet = BoxPlotHelper.getWhiskerEnterExitAnimForExistingData(zChart, null, newEntryWhiskerShapes, oldEntryWhiskerShapes);

        AnimatorSet medianSet = BoxPlotHelper.getAlignPreExistingMedianAnimByX(newEntryMedianShapes, oldEntryMedianShapes);
        AnimatorSet medianEnterExitSet = BoxPlotHelper.getMedianEnterExitAnimForExistingData(zChart, null, newEntryMedianShapes, oldEntryMedianShapes);

        AnimatorSet zeroDataEntry = new AnimatorSet();
        // play(set).with(...) starts all six sets together; the whisker and median enter/exit sets
        // may append exiting shapes to their to lists and remove them again when they end.
        zeroDataEntry.play(set).with(enterExitSet).with(whiskerSet).with(whiskerEnterExitSet).with(medianSet).with(medianEnterExitSet);

        zeroDataEntry.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(true);
            }
        });

        alignSeriesAnimatorList.add(zeroDataEntry);

        return alignSeriesAnimatorList;
    }

    /**
     * @param zChart reference to the chart
     * @param entriesForAnim list of entries for which animation function have to be created
     * @param shapes shapes of the BarSeries corresponding to other (which is already drawn)
     * @param zChartType type of the current Chart (BOXPLOT/BAR_RANGE)
     * @param duration duration of the animations
     * @return list of Animators to be attached to the DrawAnimationSet
     */
    public static List<Animator> getBarSeriesAddAnimatorListDataSet (final ZChart zChart, List<DataSet> dataSet, List<IShape> entriesForAnim, List<IShape> shapes, ZChart.ChartType zChartType, long duration) {

        // Casts each shape in entriesForAnim to BarShape, so every element must be one, then wraps
        // getNewIncludeShapeByHeightAnimation, built with duration 0, in a listener that hides
        // sub-shapes while it runs.
        List<Animator> addSeriesAnimatorList = new ArrayList<>();

        ArrayList<BarShape> addedShapes = new ArrayList<>();

        for (IShape iShape : entriesForAnim) {
            addedShapes.add((BarShape) iShape);
        }

        AnimatorSet addAnim = BoxPlotHelper.getNewIncludeShapeByHeightAnimation(zChart, addedShapes, shapes, zChartType, 0);

        addAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(true);
            }
        });

        addSeriesAnimatorList.add(addAnim);

        return addSeriesAnimatorList;
    }

    /**
     * @param zChart reference to the Chart
     * @param entriesForAnim list of entries for which animation function have to be created
     * @param zChartType chart type(BAR_RANGE/BOXPLOT)
     * @return list of Animators to be attached to the DrawAnimationSet
     */
    public static List<Animator> getBarEntriesRemoveAnimatorList (ZChart zChart, List<Entry> entriesForAnim, ZChart.ChartType zChartType) {
        // Fades removed entries out: their boxes, whiskers and medians all go into one alpha
        // animator running from 1 to 0. Whiskers and medians are read from the BOXPLOT plot
        // object, and the method returns an empty list when that object is missing, even for a
        // BAR_RANGE request, or when entriesForAnim is null or empty.
        List<Animator> removeEntryAnimatorList = new ArrayList<>();

        final BoxPlotObject boxPlotObject = (BoxPlotObject) zChart.getPlotObjects().get(ZChart.ChartType.BOXPLOT);

        if (entriesForAnim == null || entriesForAnim.isEmpty() || boxPlotObject == null) {
            return removeEntryAnimatorList;
        }

        List<IShape> oldEntryBarShapes = BoxPlotHelper.getPlotSeries(zChart.getPlotObjects(), zChartType).getShapeList();

        ArrayList<AbstractShape> removeEntryShapes = new ArrayList<>();

        for (IShape iShape : oldEntryBarShapes) {
            BarShape shape = (BarShape) iShape;
            if (entriesForAnim.contains((Entry) shape.getData())) {
                removeEntryShapes.add(shape);
            }
        }

        if (boxPlotObject.getWhiskersShapes() != null) {
            for (WhiskerShape shape : boxPlotObject.getWhiskersShapes()){
                if (entriesForAnim.contains((Entry) shape.getData())) {
                    removeEntryShapes.add(shape);
                }
            }
        }

        if (boxPlotObject.getMedianShapes() != null) {
            for (LineShape shape : boxPlotObject.getMedianShapes()){
                if (entriesForAnim.contains((Entry) shape.getData())) {
                    removeEntryShapes.add(shape);
                }
            }
        }

        // One animator covers every collected shape, so all removed parts fade in step; no
        // duration is set here.
        ValueAnimator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(removeEntryShapes, zChart, 1, 0);

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(true);
            }
        });

        removeEntryAnimatorList.add(valueAnimator);

        return removeEntryAnimatorList;
    }

    /**
     * @param zChart reference to the chart to be animated
     * @param alignList list of Entries for which animation function have to be created
     * @param barShapeList list of BarShapes corresponding to other (present in different zChart)
     * @param zChartType current chart's type (BOXPLOT/BAR_RANGE)
     * @param duration duration of the animation
     * @param reverse reverse flag to be passed from animation
     * @return list of animators to be attached to AnimatorSet
     */
    public static List<Animator> getBarSeriesAlignAnimatorListForEntry(final ZChart zChart, List<Entry> alignList, List<IShape> barShapeList, ZChart.ChartType zChartType, long duration, boolean reverse) {

        // Entry-based realignment: like the dataset version, but whisker and median lists are both
        // read before and after zChart.notifyDataSetChanged(false), alignList is handed to the
        // whisker and median enter/exit builders so shapes of those entries skip the entering
        // slide there, and the box sets keep their child listeners. A plot object that is not a
        // BoxPlotObject yields empty median lists.
        List<Animator> alignSeriesAnimatorList = new ArrayList<>();

        final BarRangePlotObject barRangePlotObject = (BarRangePlotObject) zChart.getPlotObjects().get(zChartType);
        final BoxPlotObject boxPlotObject = barRangePlotObject instanceof BoxPlotObject ? (BoxPlotObject) barRangePlotObject : null;

        List<WhiskerShape> newEntryWhiskerShapes = barRangePlotObject.getWhiskersShapes();
        if (newEntryWhiskerShapes == null) {
            newEntryWhiskerShapes = new ArrayList<>();
        }

        List<LineShape> newEntryMedianShapes = boxPlotObject != null ? boxPlotObject.getMedianShapes() : null;
        if (newEntryMedianShapes == null) {
            newEntryMedianShapes = new ArrayList<>();
        }

        // Lists read above this call are the from side and lists read below it the to side of the
        // builders, so the call must stay between them.
        zChart.notifyDataSetChanged(false);

        List<IShape> oldEntryBarShapes = BoxPlotHelper.getPlotSeries(zChart.getPlotObjects(), zChartType).getShapeList();
        List<WhiskerShape> oldEntryWhiskerShapes = barRangePlotObject.getWhiskersShapes();
        if (oldEntryWhiskerShapes == null) {
            oldEntryWhiskerShapes = new ArrayList<>();
        }

        List<LineShape> oldEntryMedianShapes = boxPlotObject != null ? boxPlotObject.getMedianShapes() : null;
        if (oldEntryMedianShapes == null) {
            oldEntryMedianShapes = new ArrayList<>();
        }

        AnimatorSet set = BarHelper.getAlignPreExistingShapeAnimByX(zChart, barShapeList, oldEntryBarShapes);
        set.setDuration(duration);

        AnimatorSet enterExitSet = BarHelper.getEnterExitAnimForExistingData(zChart, alignList, barShapeList, oldEntryBarShapes);
        enterExitSet.setDuration(duration);

        AnimatorSet whiskerSet = BoxPlotHelper.getAlignPreExistingWhiskerAnimByX(newEntryWhiskerShapes, oldEntryWhiskerShapes);
        AnimatorSet whiskerEnterExitSet = BoxPlotHelper.getWhiskerEnterExitAnimForExistingData(zChart, alignList, newEntryWhiskerShapes, oldEntryWhiskerShapes);

        AnimatorSet medianSet = BoxPlotHelper.getAlignPreExistingMedianAnimByX(newEntryMedianShapes, oldEntryMedianShapes);
        AnimatorSet medianEnterExitSet = BoxPlotHelper.getMedianEnterExitAnimForExistingData(zChart, alignList, newEntryMedianShapes, oldEntryMedianShapes);

        AnimatorSet zeroDataEntry = new AnimatorSet();

        zeroDataEntry.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(true);
            }
        });

        // The listener is attached before play() here; either order registers it before the set is
        // started.
        zeroDataEntry.play(set).with(enterExitSet).with(whiskerSet).with(whiskerEnterExitSet).with(medianSet).with(medianEnterExitSet);

        alignSeriesAnimatorList.add(zeroDataEntry);

        return alignSeriesAnimatorList;
    }

    /**
     * @param zChart reference to the Chart
     * @param entriesForAnim list of entries for which animation function have to be created
     * @param shapes shapes of the BarSeries corresponding to other (which is already drawn)
     * @param zChartType type of the current Chart (BOXPLOT/BAR_RANGE)
     * @param duration duration of the animations
     * @return list of Animators to be attached to the DrawAnimationSet
     */
    public static List<Animator> getBarSeriesAddAnimatorListEntry(final ZChart zChart, List<Entry> entriesForAnim, List<IShape> entryShapes, List<IShape> shapes, ZChart.ChartType zChartType, long duration) {

        // Same as getBarSeriesAddAnimatorListDataSet but taking the added boxes from entryShapes;
        // the listener is attached after the set is put in the returned list, which still takes
        // effect because the list holds the same object.
        List<Animator> addSeriesAnimatorList = new ArrayList<>();

        ArrayList<BarShape> addedShapes = new ArrayList<>();

        for (IShape iShape : entryShapes) {
            addedShapes.add((BarShape) iShape);
        }

        AnimatorSet addAnim = BoxPlotHelper.getNewIncludeShapeByHeightAnimation(zChart, addedShapes, shapes, zChartType, 0);
        addSeriesAnimatorList.add(addAnim);

        addAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPlotSeries(zChart.getPlotObjects(), zChartType).setDrawSubShapes(true);
            }
        });

        return addSeriesAnimatorList;
    }


    /**
     * Matches each whisker of toEntryWhiskers with the whisker of fromEntryWhiskers having the same data and label
     * and animates it from the matched whisker's coordinates to its own.
     *
     * @param fromEntryWhiskers whisker shapes to animate from
     * @param toEntryWhiskers whisker shapes to animate to
     *
     * @return animator set for align as list for all whiskers related to box plot
     */
    public static AnimatorSet getAlignPreExistingWhiskerAnimByX(List<WhiskerShape> fromEntryWhiskers, List<WhiskerShape> toEntryWhiskers) {
        // A from-whisker is matched by identity of its Entry and consumed once, being removed from
        // the working copy, so duplicates pair one to one in list order; to-whiskers without a
        // match get no animator. Example: from holding A's max and min whiskers and to holding
        // only A's min gives one animator, and A's max is ignored. Start values are read at build
        // time, and all six coordinates of the to-whisker are animated.
        LinkedList<Animator> animList = new LinkedList<>();

        AnimatorSet set = new AnimatorSet();
        if (fromEntryWhiskers == null || toEntryWhiskers == null) {
            return set;
        }
        List<WhiskerShape> tempArrayForFinding =  new ArrayList<>(fromEntryWhiskers);

        for (int i = 0; i < toEntryWhiskers.size(); ++i) {
            WhiskerShape toEntryWhisker = toEntryWhiskers.get(i);

            for(int j = 0; j < tempArrayForFinding.size(); ++j) {
                WhiskerShape fromEntryWhisker = tempArrayForFinding.get(j);
                if (toEntryWhisker.getData() == fromEntryWhisker.getData() && Objects.equals(toEntryWhisker.getLabel(), fromEntryWhisker.getLabel())){
                    PropertyValuesHolder startX = PropertyValuesHolder.ofFloat("startX", fromEntryWhisker.getStartX(), toEntryWhisker.getStartX());
                    PropertyValuesHolder startY = PropertyValuesHolder.ofFloat("startY", fromEntryWhisker.getStartY(), toEntryWhisker.getStartY());
                    PropertyValuesHolder endX = PropertyValuesHolder.ofFloat("endX", fromEntryWhisker.getEndX(), toEntryWhisker.getEndX());
                    PropertyValuesHolder endY = PropertyValuesHolder.ofFloat("endY", fromEntryWhisker.getEndY(), toEntryWhisker.getEndY());
                    PropertyValuesHolder connectToX = PropertyValuesHolder.ofFloat("connectToX", fromEntryWhisker.getConnectToX(), toEntryWhisker.getConnectToX());
                    PropertyValuesHolder connectToY = PropertyValuesHolder.ofFloat("connectToY", fromEntryWhisker.getConnectToY(), toEntryWhisker.getConnectToY());


                    Animator xAnim = ObjectAnimator.ofPropertyValuesHolder(toEntryWhisker, startX, endX, startY, endY, connectToX, connectToY);
                    animList.add(xAnim);
                    tempArrayForFinding.remove(fromEntryWhisker);
                    break;
                }
            }


        }

        set.playTogether(animList);
        return set;
    }


    /**
     * Takes Whisker Shape list of entry which is currently available in the zChart and entries which are
     * not same as current entry. Whiskers of toEntryWhiskerShapes without a match in fromEntryWhiskerShapes
     * enter from outside the content area.
     * Whiskers of fromEntryWhiskerShapes without a match in toEntryWhiskerShapes are added to
     * toEntryWhiskerShapes and animated out of the content area. Then the added list entries will be removed
     * at the end of the exit animations.
     *
     *  @param zChart chart context to find which chart has to be animated
     * @param entries entries for which the animation need to be happened. If both the entry animation and
     *                entries animation has to be done then need to send that entry alone as the param.
     * @return animators list for whiskers need to exit from the chart
     * @param fromEntryWhiskerShapes whisker shapes which are currently present in the chart
     * @param toEntryWhiskerShapes whisker shapes which will be the new entry/entries coming to the chart
     * */
    public static AnimatorSet getWhiskerEnterExitAnimForExistingData(final ZChart zChart, List<Entry> entries, List<WhiskerShape> fromEntryWhiskerShapes, List<WhiskerShape> toEntryWhiskerShapes) {

        // Slides whiskers along x when unrotated and along y when rotated, the opposite axis to
        // the collapse animations above. A to-whisker with no from-whisker of the same entry and
        // label slides in from outside, and a from-whisker with no to-whisker is appended to
        // toEntryWhiskerShapes, slides out, and is removed from that list when the set ends.
        // To-whiskers whose entry is in entries are skipped. An empty set is returned when either
        // list is null or fromEntryWhiskerShapes is empty, and no duration is set.
        AnimatorSet set = new AnimatorSet();

        if (fromEntryWhiskerShapes == null ||fromEntryWhiskerShapes.isEmpty()) {
            return set;
        }
        if (entries == null) {
            entries = new ArrayList<>();
        }
        if (toEntryWhiskerShapes == null) {
            return set;
        }
        final LinkedList<Animator> animList = new LinkedList<>();
        final LinkedList<Object> list = new LinkedList<>();

        final boolean isChartRotated = zChart.isRotated();

        String startX_startY = isChartRotated ? "startY" : "startX";
        String endX_endY = isChartRotated ? "endY" : "endX";
        String connectTo_X_Y = isChartRotated ? "connectToY" : "connectToX";

        RectF contentRect = zChart.getViewPortHandler().getContentRect();

        for (int i = 0; i < toEntryWhiskerShapes.size(); i++) {
            WhiskerShape currentEntryShape = toEntryWhiskerShapes.get(i);
            if (entries.contains(currentEntryShape.getData())) {
                continue;
            }
            WhiskerShape oldWhiskerShape = null;

            for(int j = 0; j < fromEntryWhiskerShapes.size(); ++j) {
                WhiskerShape fromEntryWhisker = fromEntryWhiskerShapes.get(j);
                if (currentEntryShape.getData() == fromEntryWhisker.getData() && Objects.equals(currentEntryShape.getLabel(), fromEntryWhisker.getLabel())){
                    oldWhiskerShape = fromEntryWhisker;
                    break;
                }
            }

            if (oldWhiskerShape != null) {
                //handled by the whisker animation
                continue;
            }

            float fromStart, fromEnd, toConnect;
            fromStart = isChartRotated ? currentEntryShape.getStartY() : currentEntryShape.getStartX();
            fromEnd = isChartRotated ? currentEntryShape.getEndY() : currentEntryShape.getEndX();
            toConnect = isChartRotated ? currentEntryShape.getConnectToY() : currentEntryShape.getConnectToX();


            // Entering whiskers start shifted by R − L, where L and R are the BarHelper.getLeft
            // and getRight values of the content rect: toward L when the whisker is at least as
            // close to L as to R, ties included. Example with L 0 and R 1000, start 200, end 240,
            // connect 220: 200 ≤ 760, so the whisker starts at -800, -760 and -780 and slides to
            // its place.
            if ((fromStart - BarHelper.getLeft(isChartRotated, contentRect) <= BarHelper.getRight(isChartRotated, contentRect) - fromEnd)) {
                fromStart = BarHelper.getRight(isChartRotated, contentRect) - fromStart;
                fromEnd = BarHelper.getRight(isChartRotated, contentRect) - fromEnd;
                //keeping near to x axis so the bars can appear and disappear from the other side of xAxis

                fromStart = (BarHelper.getLeft(isChartRotated, contentRect) - fromStart);
                fromEnd = (BarHelper.getLeft(isChartRotated, contentRect) - fromEnd);
                toConnect = BarHelper.getLeft(isChartRotated, contentRect) - (BarHelper.getRight(isChartRotated, contentRect) - toConnect);

            } else {
                // Otherwise the shift is + (R − L); with L 0, R 1000 and start 700, end 740, the
                // whisker starts at 1700 and 1740.
                fromStart = (fromStart - BarHelper.getLeft(isChartRotated, contentRect)) ;
                fromEnd = fromEnd - BarHelper.getLeft(isChartRotated, contentRect) ;
                //keeping near to x axis so the bars can appear and disappear from the other side of xAxis
                fromStart = (fromStart + BarHelper.getRight(isChartRotated, contentRect));
                fromEnd = (fromEnd + BarHelper.getRight(isChartRotated, contentRect));
                toConnect = BarHelper.getRight(isChartRotated, contentRect) + (toConnect - BarHelper.getLeft(isChartRotated, contentRect));
            }

            ObjectAnimator xAnim = ObjectAnimator.ofPropertyValuesHolder(currentEntryShape,
                    PropertyValuesHolder.ofFloat(startX_startY, fromStart, isChartRotated ? currentEntryShape.getStartY(): currentEntryShape.getStartX()),
                    PropertyValuesHolder.ofFloat(endX_endY, fromEnd, isChartRotated ? currentEntryShape.getEndY(): currentEntryShape.getEndX()),
                    PropertyValuesHolder.ofFloat(connectTo_X_Y, toConnect, isChartRotated ? currentEntryShape.getConnectToY(): currentEntryShape.getConnectToX()));

            animList.add(xAnim);
        }

        // Exit pass: from-whiskers with no to-whisker of the same entry and label are appended to
        // toEntryWhiskerShapes and recorded in list, so the end listener removes exactly those
        // again; the passed list is modified in place.
        for (int i = 0; i < fromEntryWhiskerShapes.size(); ++i) {
            WhiskerShape currentEntryShape = fromEntryWhiskerShapes.get(i);
            WhiskerShape newShape = null;

            for(int j = 0; j < toEntryWhiskerShapes.size(); ++j) {
                WhiskerShape toEntryWhiskerShape = toEntryWhiskerShapes.get(j);
                if (currentEntryShape.getData() == toEntryWhiskerShape.getData() &&  currentEntryShape.getLabel().equals(toEntryWhiskerShape.getLabel())){
                    newShape = toEntryWhiskerShape;
                    break;
                }
            }

            if (newShape != null) {
                //no need to be vanish
                continue;
            }

            list.add(currentEntryShape);
            toEntryWhiskerShapes.add(currentEntryShape);

            float fromStart, fromEnd, toConnect;
            fromStart = isChartRotated ? currentEntryShape.getStartY() : currentEntryShape.getStartX();
            fromEnd = isChartRotated ? currentEntryShape.getEndY() : currentEntryShape.getEndX();
            toConnect = isChartRotated ? currentEntryShape.getConnectToY() : currentEntryShape.getConnectToX();

            // Exit targets use different arithmetic from entry starts: near L each coordinate
            // becomes L − value, otherwise R + value, with ties going to R. Example with L 0:
            // start 200, end 240, connect 220 leave to -200, -240 and -220; with R 1000, start 800
            // and end 840 leave to 1800 and 1840.
            if ((fromStart - BarHelper.getLeft(isChartRotated, contentRect) < BarHelper.getRight(isChartRotated, contentRect) - fromEnd)) {
                fromStart = BarHelper.getLeft(isChartRotated, contentRect) - fromStart;
                fromEnd = BarHelper.getLeft(isChartRotated, contentRect) - fromEnd;
                toConnect = BarHelper.getLeft(isChartRotated, contentRect) - toConnect;
            } else {
                fromStart = BarHelper.getRight(isChartRotated, contentRect) + fromStart;
                fromEnd = BarHelper.getRight(isChartRotated, contentRect) + fromEnd;
                toConnect = BarHelper.getRight(isChartRotated, contentRect) + toConnect;
            }

            ObjectAnimator xAnim = ObjectAnimator.ofPropertyValuesHolder(currentEntryShape,
                    PropertyValuesHolder.ofFloat(startX_startY, isChartRotated ? currentEntryShape.getStartY(): currentEntryShape.getStartX(), fromStart),
                    PropertyValuesHolder.ofFloat(endX_endY, isChartRotated ? currentEntryShape.getEndY(): currentEntryShape.getEndX(), fromEnd),
                    PropertyValuesHolder.ofFloat(connectTo_X_Y, isChartRotated ? currentEntryShape.getConnectToY(): currentEntryShape.getConnectToX(), toConnect));

            animList.add(xAnim);

        }

        // Only a non-empty set gets the end listener; if nothing entered or exited, the set
        // returned is empty and nothing was appended to toEntryWhiskerShapes.
        if (!animList.isEmpty()) {
            set.playTogether(animList);
            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Exiting whiskers stay in the to list for the whole animation and are dropped
                    // only here, at its end.
                    toEntryWhiskerShapes.removeAll(list);
                }
            });
        }

        return set;
    }

    /**
     * This Method takes the Median Shape list of each entry and compare with each another entry
     * If its same data as previous, then the based on the available start and end co ordinates animation will be performed
     * we fetch the from and to list for animations of newly available keys in the list
     *
     * @param fromEntryMedians median shapes to animate from
     * @param toEntryMedians median shapes to animate to
     *
     * @return animator set for align as list for all medians related to box plot
     */
    public static AnimatorSet getAlignPreExistingMedianAnimByX(List<LineShape> fromEntryMedians, List<LineShape> toEntryMedians) {
        // Pairs medians by identity of their Entry alone, without comparing labels, consuming each
        // from-median once through the working copy; a matched to-median animates all four
        // end-point coordinates from the from-median's values to its own. Unmatched to-medians get
        // no animator.
        LinkedList<Animator> animList = new LinkedList<>();

        AnimatorSet set = new AnimatorSet();

        if (fromEntryMedians == null || toEntryMedians == null) {
            return set;
        }

        List<LineShape> tempArrayForFinding =  new ArrayList<>(fromEntryMedians);

        for (int i = 0; i < toEntryMedians.size(); ++i) {
            LineShape toEntryMedian = toEntryMedians.get(i);

            for(int j = 0; j < tempArrayForFinding.size(); ++j) {
                LineShape fromEntryMedian = tempArrayForFinding.get(j);
                if (toEntryMedian.getData() == fromEntryMedian.getData()){
                    PropertyValuesHolder startX = PropertyValuesHolder.ofFloat("startX", fromEntryMedian.getStartX(), toEntryMedian.getStartX());
                    PropertyValuesHolder startY = PropertyValuesHolder.ofFloat("startY", fromEntryMedian.getStartY(), toEntryMedian.getStartY());
                    PropertyValuesHolder endX = PropertyValuesHolder.ofFloat("endX", fromEntryMedian.getEndX(), toEntryMedian.getEndX());
                    PropertyValuesHolder endY = PropertyValuesHolder.ofFloat("endY", fromEntryMedian.getEndY(), toEntryMedian.getEndY());

                    Animator xAnim = ObjectAnimator.ofPropertyValuesHolder(toEntryMedian, startX, endX, startY, endY);
                    animList.add(xAnim);
                    tempArrayForFinding.remove(fromEntryMedian);
                    break;
                }
            }
        }

        set.playTogether(animList);
        return set;
    }

    /**
     * This Method takes the Median Shape list of each entry and compare with each another entry
     * If its same data as previous, then the based on the available start and end co ordinates animation will be performed
     * @param zChart chart context to find which chart has to be animated
     * @param entries entries for which the animation need to be happened. If both the entry animation and
     *                entries animation has to be done then need to send that entry alone as the param.
     * @param fromEntryMedians medians which are currently present in the chart
     * @param toEntryMedians medians which will be the new entry/entries coming to the chart
     * @return animator list of medians
     */
    public static AnimatorSet getMedianEnterExitAnimForExistingData(final ZChart zChart, List<Entry> entries, List<LineShape> fromEntryMedians, List<LineShape> toEntryMedians) {

        // Median counterpart of getWhiskerEnterExitAnimForExistingData with the same early
        // returns, skip rule for entries, shift arithmetic and end-of-set removal, minus the
        // connect coordinate. Entering medians are paired by entry and label with Objects.equals,
        // exiting ones with getLabel().equals.
        AnimatorSet set = new AnimatorSet();

        if (fromEntryMedians == null ||fromEntryMedians.isEmpty()) {
            return set;
        }

        if (entries == null) {
            entries = new ArrayList<>();
        }

        if (toEntryMedians == null) {
            return set;
        }

        final LinkedList<Animator> animList = new LinkedList<>();
        final LinkedList<Object> list = new LinkedList<>();

        final boolean isChartRotated = zChart.isRotated();

        String startY_startX = isChartRotated ? "startY" : "startX";
        String endY_endX = isChartRotated ? "endY" : "endX";

        RectF contentRect = zChart.getViewPortHandler().getContentRect();

        for (int i = 0; i < toEntryMedians.size(); i++) {
            LineShape currentLineShape = toEntryMedians.get(i);

            if (entries.contains(currentLineShape.getData())) {
                continue;
            }

            LineShape oldMedianShape = null;

            for(int j = 0; j < fromEntryMedians.size(); ++j) {
                LineShape fromEntryMedian = fromEntryMedians.get(j);
                if (currentLineShape.getData() == fromEntryMedian.getData() && Objects.equals(currentLineShape.getLabel(), fromEntryMedian.getLabel())){
                    oldMedianShape = fromEntryMedian;
                    break;
                }
            }

            if (oldMedianShape != null) {
                continue;
            }
            float fromStart, fromEnd;
            fromStart = isChartRotated ? currentLineShape.getStartY() : currentLineShape.getStartX();
            fromEnd = isChartRotated ? currentLineShape.getEndY() : currentLineShape.getEndX();

            // Same entering shift as the whiskers: by −(R − L) toward L, ties included, otherwise
            // by +(R − L); with L 0, R 1000, start 300 and end 340 the median starts at -700 and
            // -660.
            if ((fromStart - BarHelper.getLeft(isChartRotated, contentRect) <= BarHelper.getRight(isChartRotated, contentRect) - fromEnd)) {
                fromStart = BarHelper.getRight(isChartRotated, contentRect) - fromStart;
                fromEnd = BarHelper.getRight(isChartRotated, contentRect) - fromEnd;
                //keeping near to x axis so the bars can appear and disappear from the other side of xAxis
                fromStart = (BarHelper.getLeft(isChartRotated, contentRect) - fromStart);
                fromEnd = (BarHelper.getLeft(isChartRotated, contentRect) - fromEnd);

            } else {
                fromStart = (fromStart - BarHelper.getLeft(isChartRotated, contentRect)) ;
                fromEnd = fromEnd - BarHelper.getLeft(isChartRotated, contentRect) ;
                //keeping near to x axis so the bars can appear and disappear from the other side of xAxis
                fromStart = (fromStart + BarHelper.getRight(isChartRotated, contentRect));
                fromEnd = (fromEnd + BarHelper.getRight(isChartRotated, contentRect));
            }

            ObjectAnimator xAnim = ObjectAnimator.ofPropertyValuesHolder(currentLineShape,
                    PropertyValuesHolder.ofFloat(startY_startX, fromStart, isChartRotated ? currentLineShape.getStartY(): currentLineShape.getStartX()),
                    PropertyValuesHolder.ofFloat(endY_endX, fromEnd, isChartRotated ? currentLineShape.getEndY(): currentLineShape.getEndX()));

            animList.add(xAnim);
        }

        for (int i = 0; i < fromEntryMedians.size(); ++i) {
            LineShape currentLineShape = fromEntryMedians.get(i);
            LineShape newShape = null;

            for(int j = 0; j < toEntryMedians.size(); ++j) {
                LineShape toEntryWhiskerShape = toEntryMedians.get(j);
                if (currentLineShape.getData() == toEntryWhiskerShape.getData() &&  currentLineShape.getLabel().equals(toEntryWhiskerShape.getLabel())){
                    newShape = toEntryWhiskerShape;
                    break;
                }
            }

            if (newShape != null) {
                //no need to be vanish
                continue;
            }

            list.add(currentLineShape);
            toEntryMedians.add(currentLineShape);

            float fromStart, fromEnd;
            fromStart = isChartRotated ? currentLineShape.getStartY() : currentLineShape.getStartX();
            fromEnd = isChartRotated ? currentLineShape.getEndY() : currentLineShape.getEndX();

            // Exiting medians leave to L − value near L or R + value otherwise, ties going to R,
            // as the whiskers do.
            if ((fromStart - BarHelper.getLeft(isChartRotated, contentRect) < BarHelper.getRight(isChartRotated, contentRect) - fromEnd)) {
                fromStart = BarHelper.getLeft(isChartRotated, contentRect) - fromStart;
                fromEnd = BarHelper.getLeft(isChartRotated, contentRect) - fromEnd;
            } else {
                fromStart = BarHelper.getRight(isChartRotated, contentRect) + fromStart;
                fromEnd = BarHelper.getRight(isChartRotated, contentRect) + fromEnd;
            }

            ObjectAnimator xAnim = ObjectAnimator.ofPropertyValuesHolder(currentLineShape,
                    PropertyValuesHolder.ofFloat(startY_startX, isChartRotated ? currentLineShape.getStartY(): currentLineShape.getStartX(), fromStart),
                    PropertyValuesHolder.ofFloat(endY_endX, isChartRotated ? currentLineShape.getEndY(): currentLineShape.getEndX(), fromEnd));

            animList.add(xAnim);
        }

        if (!animList.isEmpty()) {
            set.playTogether(animList);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Exiting medians stay in the to list until the set ends and are removed here.
                    toEntryMedians.removeAll(list);
                }
            });
        }

        return set;
    }


    /**
     * Returns the box series of the BOXPLOT or BAR_RANGE plot object in plotObjectMap when the
     * object, its series and the series' shape list are all non-null. In every other case,
     * including any other chart type, it returns a new PlotSeries that this method stores nowhere,
     * so edits made through it reach no plot object. Callers in this class call getShapeList() on
     * the result directly.
     */
    protected static PlotSeries getPlotSeries(HashMap<ZChart.ChartType, IPlotObject> plotObjectMap, ZChart.ChartType type) {
        switch (type) {
            case BOXPLOT:
                BoxPlotObject boxPlotObject = (BoxPlotObject) plotObjectMap.get(type);
                if (boxPlotObject != null && boxPlotObject.getBoxPlotSeries() != null && boxPlotObject.getBoxPlotSeries().getShapeList() != null) {
                    return boxPlotObject.getBoxPlotSeries();
                }
                return new PlotSeries();
            case BAR_RANGE:
                BarRangePlotObject barRangePlotObject = (BarRangePlotObject) plotObjectMap.get(type);
                if (barRangePlotObject != null && barRangePlotObject.getBarRangePlotSeries() != null && barRangePlotObject.getBarRangePlotSeries().getShapeList() != null) {
                    return barRangePlotObject.getBarRangePlotSeries();
                }
                return new PlotSeries();
        }
        return new PlotSeries();
    }
}
