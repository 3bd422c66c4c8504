/*
 * Animates chart changes: fading shapes, moving or centring the viewport, and adding or removing
 * data sets and entries. Removal runs two chained phases. First the removed series animate out,
 * then the remaining series realign after the data is hidden and the chart is re-notified.
 * Addition runs the same phases in reverse: existing series realign, then the new shapes animate
 * in. Each phase builds one AnimatorSet by dispatching on chart type to the per-type helpers, and
 * starts the next phase from its end listener. Touch is turned off while a phase runs and back on
 * when it ends. Because each public entry point returns early while touch is off, touch also works
 * as a busy flag.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.property.Range;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.jobs.AnimatedMoveViewJob;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.AreaRangePlotObject;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BoxPlotObject;
import com.zoho.charts.shape.BubblePiePlotObject;
import com.zoho.charts.shape.BubblePlotObject;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LinePlotObject;
import com.zoho.charts.shape.MariMekkoPlotObject;
import com.zoho.charts.shape.PackedBubblePlotObject;
import com.zoho.charts.shape.RadarPlotObject;
import com.zoho.charts.shape.Renderer.BarRangePlotObject;
import com.zoho.charts.shape.ScatterPlotObject;
import com.zoho.charts.shape.WaterFallPlotObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonHelper {

    /**
     * Fades only the fill alpha of every shape in the list; stroke alpha is left alone. The
     * animator runs 0 to 1, and on each frame that fraction is mapped through an interpolator
     * built from oldAlpha and newAlpha. The result is cast to Float before intValue, so that
     * interpolator must return a Float. Scrolling is stopped first so that a fling does not move
     * shapes during the fade.
     */
    public static ValueAnimator getInterpolateAlphaAnimation(final List<? extends AbstractShape> shapes, final ZChart chart, int oldAlpha, int newAlpha) {
        chart.stopScroll();
        final Interpolator fillAlphaInterpolator = InterpolatorInstanciator.getInterpolator(oldAlpha, newAlpha);
        ValueAnimator animator=ValueAnimator.ofFloat(0,1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (AbstractShape shape : shapes) {
                    // Every shape receives the same alpha value on a frame, whatever alpha it had
                    // before the animation started.
                    shape.setAlpha(((Float) fillAlphaInterpolator.interpolate(fraction)).intValue());
                }
                chart.invalidate();
            }
        });
        return animator;
    }

    /**
     * Unlike the int overload, the animated value here is a multiplier on each shape's own alpha,
     * not an alpha itself. The current fill and stroke alphas are captured when the animator is
     * built. Each frame then sets alpha = 0 + (captured - 0) * value. Example: a shape with alpha
     * 200, oldAlpha 1 and newAlpha 0 goes 200, 100, 0 as the value goes 1, 0.5, 0.
     */
    public static ValueAnimator getInterpolateAlphaAnimation(final List<? extends AbstractShape> shapes, final ZChart chart, float oldAlpha, float newAlpha) {
        chart.stopScroll();
        final HashMap<AbstractShape, Integer[]> fillAlphaRange = new HashMap();
        final HashMap<AbstractShape, Integer[]> strokeAlphaRange = new HashMap();
        // Snapshot of the alphas before any frame runs; a later change to a shape's alpha outside
        // this animator is overwritten on the next frame.
        for(AbstractShape shape : shapes) {
            fillAlphaRange.put(shape, new Integer[]{0, shape.getAlpha()});
            strokeAlphaRange.put(shape, new Integer[]{0, shape.getStrokeAlpha()});
        }
        ValueAnimator animator=ValueAnimator.ofFloat(oldAlpha,newAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (AbstractShape shape : shapes) {
                    Integer[] alphaRange = fillAlphaRange.get(shape);
                    // The int cast truncates, so a captured alpha of 255 at multiplier 0.5 gives
                    // 127, not 128.
                    shape.setAlpha(alphaRange[0] + (int) ((alphaRange[1] - alphaRange[0]) * fraction));
                    alphaRange = strokeAlphaRange.get(shape);
                    shape.setStrokeAlpha(alphaRange[0] + (int) ((alphaRange[1] - alphaRange[0]) * fraction));
                }
                chart.invalidate();
            }
        });
        return animator;
    }

    /**
     * Drives fill and stroke alpha of a single shape together through an int animator from
     * oldAlpha to newAlpha. The chart is redrawn on every frame.
     */
    public static ValueAnimator getInterpolateAlphaAnimation(final AbstractShape shape, final ZChart chart, int oldAlpha, int newAlpha) {
        chart.stopScroll();
        ValueAnimator animator=ValueAnimator.ofInt(oldAlpha,newAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alphaValue = (int) animation.getAnimatedValue();
                shape.setAlpha(alphaValue);
                shape.setStrokeAlpha(alphaValue);
                chart.invalidate();
            }
        });
        return animator;
    }

    /**
     * Returns the viewport handler's content centre point, with nothing added.
     */
    public static MPPointF getCenterOffsets(ZChart chart){
        return chart.getViewPortHandler().getContentCenter();
    }

    /**
     * Subtracts the content offsets from two matrix values and returns the result as a pooled
     * point. Example: unrotated, new=300, old=200, offsetLeft=40, contentTop=20 gives (260, 180).
     * Rotated, the values and the offsets both swap, giving (200-20, 300-40) = (180, 260).
     */
    public static MPPointF getTrans(ZChart chart, float newMatrixValue, float oldMatrixValue) {
        ViewPortHandler handler = chart.getViewPortHandler();
        float left = handler.offsetLeft();
        float top = handler.contentTop();

        // Rotated charts swap both the values and the offsets
        if (chart.isRotated()) {
            float swap = newMatrixValue;
            newMatrixValue = oldMatrixValue;
            oldMatrixValue = swap;
            left = handler.contentTop();
            top = handler.offsetLeft();
        }
        // The point comes from MPPointF's instance pool, so callers are expected to hand it back
        // when done.
        return MPPointF.getInstance(newMatrixValue - left, oldMatrixValue - top);
    }

    /**
     * Queues an animated viewport move so that (xValue, yValue) lands at the top-left of the
     * visible area. bounds holds the data values currently at the content's top-left corner and is
     * used as the start of the move.
     */
    public static void moveViewToAnimated(ZChart chart, double xValue, double yValue, int axisIndex, Animator.AnimatorListener listener, long duration)
    {
        MPPointD bounds=chart.getValuesByTouchPoint(chart.getViewPortHandler().contentLeft(), chart.getViewPortHandler().contentTop(),axisIndex);
        Log.d("bound x",""+bounds.x);

        double axisRange=chart.getAxisRange(axisIndex);
        // Visible y-span: the full axis range divided by the vertical zoom. Example: axisRange 100
        // and scaleY 2 give 50, so the y target passed on is yValue + 25.
        double scaleY=axisRange/chart.getViewPortHandler().getScaleY();

        // The job receives the bounds as float copies, which is why bounds can go back to the pool
        // right after this call.
        chart.addViewportJob(AnimatedMoveViewJob.getInstance(chart.getViewPortHandler(), (float) xValue, ((float) yValue)+ (float) scaleY/2,
                chart.getXTransformer() , chart.getYTransformer(axisIndex),chart, (float)bounds.x, (float) bounds.y,listener, duration));

        MPPointD.recycleInstance(bounds);
    }

    /**
     * Like moveViewToAnimated, but it also shifts x left by half the visible x-span so that xValue
     * ends up horizontally centred. Example: an x axis range of 200 at scaleX 4 shows 50 units, so
     * the target x is xValue - 25.
     */
    public static void centerViewToAnimated(ZChart chart, double xValue,double yValue, int axisIndex, Animator.AnimatorListener listener, long duration)
    {
        MPPointD bounds = chart.getValuesByTouchPoint(chart.getViewPortHandler().contentLeft(), chart.getViewPortHandler().contentTop(),axisIndex);

        double axisRange=chart.getAxisRange(axisIndex);
        double scaleY=axisRange/chart.getViewPortHandler().getScaleY();

        // Reads the x axis range field directly; with no zoom (scaleX 1) the shift is half the
        // whole axis range.
        double rangeXDistance=chart.getXAxis().mAxisRange/chart.getViewPortHandler().getScaleX();

        chart.addViewportJob(AnimatedMoveViewJob.getInstance(chart.getViewPortHandler(), xValue - rangeXDistance/2, yValue + scaleY/2,
                chart.getXTransformer() , chart.getYTransformer(axisIndex),chart, (float)bounds.x, (float) bounds.y,listener, duration));


        MPPointD.recycleInstance(bounds);
    }

    /**
     * Works out what x an entry would get if it were shown, without leaving it shown. The entry is
     * made visible and the x values are recomputed, its x is read, and then it is hidden again.
     * The x values, final y values and axis min/max are then rebuilt, so the chart ends in its
     * hidden-entry state. The second recomputation must follow the reset of isVisible, or the
     * chart would keep the enabled layout.
     */
    public static double getEntryXAfterEnabling(ZChart chart, Entry entry) {
        entry.isVisible = true;
        chart.getData().prepareXYValues();
        double enabledEntryX=entry.getX();
        entry.isVisible = false;
        chart.getData().prepareXYValues();
        chart.prepareFinalYValuesForChartData();
        chart.calcMinMaxOfAxisInData();
        return enabledEntryX;
    }

    /**
     * Tells whether an entry's colour value falls inside the current colour filter, and returns
     * false for an empty filter. The value is found in one of two ways. With colourIndex -1 it is
     * the data set label, or the entry's x string for pie and funnel. Otherwise it is the entry's
     * objectData at colourIndex.
     */
    public static boolean isColorValueSelected(ZChart chart, List<Object> filterColorValues, Entry entry)
    {
        if (filterColorValues.size() > 0)
        {
            // If selected value's color legend type is linear.
            // If selected value contains in  filterColorValue range then highlight the data point.
            DataSet dataSet = chart.getData().getDataSetForEntry(entry);
            // The plot options are looked up by the entry's own data set chart type, so the entry
            // must belong to a data set in the chart's data.
            IPlotOptions option = chart.getPlotOptions().get(dataSet.chartType);

            Object value = null;

            if (option.colourIndex == -1) {
                if(dataSet.chartType != ZChart.ChartType.PIE && dataSet.chartType != ZChart.ChartType.FUNNEL) {
                    value = dataSet.getLabel();
                }else {
                    value = entry.getxString();
                }
            } else {
                value = entry.objectData.get(option.colourIndex);
            }

            switch (chart.getColorAxis().getLegendType())
            {
                case LINEAR:
                    // Inclusive bounds from the first two filter elements: with a filter [10.0,
                    // 20.0], the values 10.0 and 20.0 both match. Both the value and the bounds
                    // must be Doubles, or the cast throws.
                    if ((Double) value >= (Double)filterColorValues.get(0) && (Double) value <= (Double) filterColorValues.get(1))
                    {
                        return true;
                    }
                    break;
                case LINEAR_RANGE:
                    // The filter list is reinterpreted as Range objects; the entry matches if any
                    // one range contains the value.
                    for(Range range: (List<Range>)(List) filterColorValues) {
                        if(range.contains((Double) value)) {
                            return true;
                        }
                    }
                    break;

                case DISCRETE_CONTINUES:
                    // Discrete legends match by equals on the raw value, so a label string must be
                    // equal to a filter element.
                    return filterColorValues.contains(value);
            }
        }
        return false;
    }

    /**
     * Same test with no chart: the mode is chosen from the type of the first filter element. Range
     * means any range containing the value. String means list membership. Anything else means an
     * inclusive Double interval between the first two elements.
     */
    public static boolean isColorValueSelected(List<Object> filterColorValues, Object value) {
        if (filterColorValues.size() > 0) {
            if(filterColorValues.get(0) instanceof Range) {
                for(Range range: (List<Range>)(List) filterColorValues) {
                    if(range.contains((Double) value)) {
                        return true;
                    }
                }
            }else if(filterColorValues.get(0) instanceof String) {
                return filterColorValues.contains(value);
            }else {
                if ((Double) value >= (Double)filterColorValues.get(0) && (Double) value <= (Double) filterColorValues.get(1))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Public entry for animated data set removal. Nothing happens while touch is disabled, which
     * is also the state during any running phase, so a second call cannot overlap one in progress.
     * The duration is split in half: the first half animates the removed series out, the second
     * realigns what remains.
     */
    public static void removeDataSets(ZChart chart, List<DataSet> toDeleteDataSet, long duration) {
        if(!chart.isTouchEnabled()) {
            return;
        }
        // If even one set is a word cloud, bubble pie or packed bubble, the whole list goes to the
        // chart's own removeDataSets, and none of the steps below run.
        for(DataSet dataSet : toDeleteDataSet) {
            if(dataSet.chartType == ZChart.ChartType.WORD_CLOUD || dataSet.chartType == ZChart.ChartType.BUBBLE_PIE
                    || dataSet.chartType == ZChart.ChartType.PACKED_BUBBLE) {
                chart.removeDataSets(toDeleteDataSet, duration);
                return;
            }
        }
        chart.setTouchEnabled(false);
        chart.stopScroll();
        // Hides box plot and bar range component labels for the duration; they are shown again by
        // doAnimEndSteps at the end of the last phase.
        doAnimStartSteps(chart);

        Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap = chart.getData().getChartTypeDataSetMap(toDeleteDataSet);
        ArrayList<Object> list = new ArrayList<>();
        list.addAll(toDeleteDataSet);
        // The removed sets are recorded as one list at the front of deletedList; addDataSets later
        // removes a list that is equal element by element.
        chart.deletedList.add(0,list);

        AnimatorSet removalAnim = getAnimatorSetForRemovedSets(chart, chartTypeDataSetMap, duration/2);

        // An AnimatorSet with no children gives no frames to redraw on, so an invalidate animator
        // is used as its only child and the end listener still chains the second phase.
        if(removalAnim.getChildAnimations().isEmpty()) {
            removalAnim.play(getInvalidateAnimator(chart));
        }

        removalAnim.start();
        removalAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                // Touch is turned on and straight away off again inside the next phase, which is
                // why the busy guard only opens between phases, not during them.
                disableDataSetsAndAnimateExisting(chart, toDeleteDataSet, duration/2);
            }
        });
    }

    /**
     * Entry counterpart of removeDataSets, with the same two half-duration phases. Funnel entries
     * are also delegated to the chart here. An entry whose data set lookup returns null is not
     * delegated and goes through the animated path below.
     */
    public static void removeEntries(ZChart chart, List<Entry> toDeleteEntry, long duration) {
        if(!chart.isTouchEnabled()) {
            return;
        }
        for(Entry entry : toDeleteEntry) {
            DataSet dataSet = chart.getData().getDataSetForEntry(entry);
            if(dataSet != null && (dataSet.chartType == ZChart.ChartType.FUNNEL || dataSet.chartType == ZChart.ChartType.BUBBLE_PIE
                    || dataSet.chartType == ZChart.ChartType.WORD_CLOUD || dataSet.chartType == ZChart.ChartType.PACKED_BUBBLE)) {
                chart.removeEntries(toDeleteEntry, duration);
                return;
            }
        }
        chart.setTouchEnabled(false);
        chart.stopScroll();
        doAnimStartSteps(chart);

        Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap = chart.getData().getChartTypeEntryMap(toDeleteEntry);

        ArrayList<Object> list = new ArrayList<>();
        list.addAll(toDeleteEntry);
        chart.deletedList.add(0,list);

        // This builder always adds a dummy animator, so the set it returns is never empty.
        AnimatorSet removalAnim = getAnimatorSetForRemovedEntries(chart, chartTypeEntryMap, duration/2);
        if(removalAnim.getChildAnimations().isEmpty()) {
            removalAnim.play(getInvalidateAnimator(chart));
        }
        removalAnim.start();
        removalAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                disableEntriesAndAnimateExisting(chart, toDeleteEntry, duration/2);
            }
        });
    }

    /**
     * Collects the "animate out" animators for each chart type of the removed sets, using the
     * helper for its family: bar-like, line-like, point-like or box/range. Chart types with no
     * branch here, such as radar, add nothing. The dummy animator is appended only when something
     * else was added, so an empty result stays empty for the caller's check.
     */
    private static AnimatorSet getAnimatorSetForRemovedSets(ZChart chart, Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap, long animationDuration) {

        List<Animator> animatorList = new ArrayList<>();
        for(ZChart.ChartType chartType : chartTypeDataSetMap.keySet()) {
            if(chartType == ZChart.ChartType.BAR || chartType == ZChart.ChartType.WATERFALL || chartType == ZChart.ChartType.MARIMEKKO) {
                animatorList.addAll(BarHelper.getBarSeriesRemovalAnimatorList(chart, chartTypeDataSetMap.get(chartType), chartType));
            }else if(chartType == ZChart.ChartType.LINE || chartType == ZChart.ChartType.AREA_RANGE) {
                animatorList.addAll(LineAreaHelper.getLineSeriesRemovalAnimatorList(chart, chartTypeDataSetMap.get(chartType), chartType));
            }else if(chartType == ZChart.ChartType.BUBBLE || chartType == ZChart.ChartType.SCATTER) {
                animatorList.addAll(ScatterBubbleHelper.getScatterBubbleRemovalAnimatorList(chart, chartTypeDataSetMap.get(chartType), chartType));
            }else if(chartType == ZChart.ChartType.BOXPLOT || chartType == ZChart.ChartType.BAR_RANGE) {
                animatorList.addAll(BoxPlotHelper.getBarSeriesRemovalAnimatorList(chart, chartTypeDataSetMap.get(chartType), chartType));
            }
        }

        if(animatorList.size() > 0) {
            animatorList.add(FunnelHelper.getDummyAnimator(chart));
        }
        AnimatorSet animSet=new AnimatorSet();
        animSet.playTogether(animatorList);
        // setDuration on the set overrides the durations of all its children, so every removal
        // animator runs exactly animationDuration.
        animSet.setDuration(animationDuration);
        return animSet;
    }

    /**
     * Entry version of the removal builder; unlike the set version it also covers radar. The dummy
     * animator is appended unconditionally, so the returned set always has at least one child.
     */
    private static AnimatorSet getAnimatorSetForRemovedEntries(ZChart chart, Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap, long animationDuration) {

        List<Animator> animatorList = new ArrayList<>();

        for(ZChart.ChartType chartType : chartTypeEntryMap.keySet()) {
            if(chartType == ZChart.ChartType.BAR || chartType == ZChart.ChartType.WATERFALL || chartType == ZChart.ChartType.MARIMEKKO) {
                animatorList.addAll(BarHelper.getBarEntriesRemoveAnimatorList(chart, chartTypeEntryMap.get(chartType), chartType));
            }else if(chartType == ZChart.ChartType.LINE || chartType == ZChart.ChartType.AREA_RANGE) {
                animatorList.addAll(LineAreaHelper.getLineEntriesRemovalAnimatorList(chart, chartTypeEntryMap.get(chartType), chartType));
            }else if(chartType == ZChart.ChartType.BUBBLE || chartType == ZChart.ChartType.SCATTER) {
                animatorList.addAll(ScatterBubbleHelper.getScatterBubbleEntriesRemoveAnimatorList(chart, chartTypeEntryMap.get(chartType), chartType));
            }else if(chartType == ZChart.ChartType.BOXPLOT) {
                animatorList.addAll(BoxPlotHelper.getBarEntriesRemoveAnimatorList(chart, chartTypeEntryMap.get(chartType), chartType));
            }else if(chartType == ZChart.ChartType.RADAR){
                animatorList.addAll(RadarHelper.getLineEntriesRemovalAnimatorList(chart, chartTypeEntryMap.get(chartType)));
            }
        }
        animatorList.add(FunnelHelper.getDummyAnimator(chart));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorList);
        animSet.setDuration(animationDuration);
        return animSet;
    }

    /**
     * Second phase of set removal. It disables the removed sets' shapes and hides the sets. It
     * then rebuilds the chart, except when a box plot is among them, and animates the
     * still-visible series into their new positions. When that finishes it restores touch and
     * labels and reports the deletion to the action listener.
     */
    private static void disableDataSetsAndAnimateExisting(ZChart chart, List<DataSet> toDeleteDataSet, long duration) {
        Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap;

        // disable shape for the passed DataSets.
        chartTypeDataSetMap = chart.getData().getChartTypeDataSetMap(toDeleteDataSet);
        // disable=true is passed here; the enable path calls the same method with false to bring
        // the shapes back.
        removeOrDisableShapesDataSet(chart, chartTypeDataSetMap, true);
        chart.setTouchEnabled(false);

        List<DataSet> contextualBoxPlotToDeleteDs = new ArrayList<>();
        List<DataSet> visibleDataSetList;

        // Check whether DataSets are BoxPlot or not, and set visible(false) for all passed DataSets.
        boolean isBoxPlotGiven = false;
        for (DataSet dataSet : toDeleteDataSet){
            if (dataSet.chartType == ZChart.ChartType.BOXPLOT) {
                isBoxPlotGiven = true;
                contextualBoxPlotToDeleteDs.add(dataSet);
            }
            // Every passed set is hidden, box plot or not; the box plot flag only decides whether
            // the chart is re-notified below.
            dataSet.setVisible(false);
        }

        // checking if DataSet is visible, and add to the visibleDataSetList
        // Disabled DataSets are removed from visibleDataSetList
        visibleDataSetList = new ArrayList<>();
        // Built after the passed sets are hidden, so it holds only the series that stay on screen;
        // these are the ones the align step moves.
        for (DataSet dataSet : chart.getData().getDataSets()) {
            if (dataSet.isVisible()) {
                visibleDataSetList.add(dataSet);
            }
        }

        // Using the visibleDataSetList, preparing a chartTypeDataSetMap
        // Collecting the current shapes of each chart type
        chartTypeDataSetMap = chart.getData().getChartTypeDataSetMap(visibleDataSetList);
        // The shape lists and the current x axis bounds are both read before notifyDataSetChanged.
        // The align helpers therefore get the pre-change state to animate from.
        Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap = prepareChartTypeToShapeMap(chart);

        double minXAxis = chart.getXAxis().getCurrentAxisMin();
        double maxXAxis = chart.getXAxis().getCurrentAxisMax();

        if (!isBoxPlotGiven) {
            // When any box plot set is deleted, notifyDataSetChanged is skipped for the whole
            // batch, non-box-plot sets included.
            chart.notifyDataSetChanged(false);
        }

        // isRemovalAnimation=true tells the bar and box helpers that sets are leaving rather than
        // arriving.
        AnimatorSet alignSetAnimSet = getAnimatorSetForAlignSets(chart, chartTypeDataSetMap, chartTypeOldShapeMap, duration, true, minXAxis, maxXAxis);
        if(alignSetAnimSet.getChildAnimations().isEmpty()) {
            alignSetAnimSet.play(getInvalidateAnimator(chart));
        }


        //-------------------------ANIMATION STARTS-------------------------
        alignSetAnimSet.start();
        alignSetAnimSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                doAnimEndSteps(chart);
                if(chart.getChartActionListener() != null) {
                    // Reported as a data set deletion: the entry list is null and the last flag is
                    // true.
                    chart.getChartActionListener().onEntryDeleted(chart, null, toDeleteDataSet, true);
                }
            }
        });
    }

    // Entry disable function to delete an entry and animate the chart
    private static void disableEntriesAndAnimateExisting(final ZChart chart, final List<Entry> toDeletedEntry, long duration)
    {
        // Same as disableDataSetAndAnimate function, for entries.

        Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap = chart.getData().getChartTypeEntryMap(toDeletedEntry);

        // Shapes are disabled while their entries are still visible; isVisible is cleared only
        // afterwards.
        removeOrDisableShapesEntry(chart, chartTypeEntryMap, true);

        chart.setTouchEnabled(false);

        for (Entry entry : toDeletedEntry)
        {
            entry.isVisible = false;
        }

        final Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap = prepareChartTypeToShapeMap(chart);

        double minXAxis = chart.getXAxis().getCurrentAxisMin();
        double maxXAxis = chart.getXAxis().getCurrentAxisMax();

        // If any removed entry is a box plot entry, notifyDataSetChanged is skipped for all of
        // them.
        if (!chartTypeEntryMap.containsKey(ZChart.ChartType.BOXPLOT)) {
            chart.notifyDataSetChanged(false);
        }

        // isRemove=true selects the align-after-removal animators for line and radar.
        AnimatorSet removeEntryAlignSetAnim= getAnimatorSetForAlignEntries(chart, chartTypeEntryMap, chartTypeOldShapeMap, duration, true,minXAxis, maxXAxis);
        if(removeEntryAlignSetAnim.getChildAnimations().isEmpty()) {
            removeEntryAlignSetAnim.play(getInvalidateAnimator(chart));
        }
        removeEntryAlignSetAnim.start();

        removeEntryAlignSetAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                doAnimEndSteps(chart);
                if(chart.getChartActionListener() != null) {
                    // Reported as an entry deletion: the entry list is given, the data set list is
                    // null and the last flag is false.
                    chart.getChartActionListener().onEntryDeleted(chart, toDeletedEntry, null, false);
                }
            }
        });
    }

    // Remove or disable all the shapes belongs to the given dataSet.
    private static void removeOrDisableShapesDataSet(ZChart chart, Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap, boolean disable) {
        for(ZChart.ChartType type : chartTypeDataSetMap.keySet()) {
            if(type == ZChart.ChartType.BAR || type == ZChart.ChartType.WATERFALL || type == ZChart.ChartType.MARIMEKKO) {
                BarHelper.removeOrDisableBarShapesForDataSet(chart, chartTypeDataSetMap.get(type), disable, type);
            }else if(type == ZChart.ChartType.LINE || type == ZChart.ChartType.AREA_RANGE) {
                LineAreaHelper.removeOrDisableLineShapes(chart, chartTypeDataSetMap.get(type), type, disable);
            }else if(type == ZChart.ChartType.BUBBLE || type == ZChart.ChartType.SCATTER) {
                ScatterBubbleHelper.removeOrDisablePointShapesForDataSet(chart, chartTypeDataSetMap.get(type), type, disable);
            }else if(type == ZChart.ChartType.BOXPLOT || type == ZChart.ChartType.BAR_RANGE) {
                BoxPlotHelper.removeOrDisableBarShapesForDataSet(chart, chartTypeDataSetMap.get(type), disable, type);
                BoxPlotHelper.removeOrDisableWhiskersAndMedianForDataSet(chart, chartTypeDataSetMap.get(type), disable);
            }
        }
    }

    // Remove or disable all the shapes belongs to the given Entry.
    private static void removeOrDisableShapesEntry(ZChart chart, Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap, boolean disable) {
        for (Map.Entry<ZChart.ChartType, List<Entry>> removeEntry : chartTypeEntryMap.entrySet()) {
            ZChart.ChartType type = removeEntry.getKey();

            if (type == ZChart.ChartType.BAR || type == ZChart.ChartType.WATERFALL || type == ZChart.ChartType.MARIMEKKO) {
                BarHelper.removeOrDisableBarShapesForEntry(chart, removeEntry.getValue(), type, disable);
            } else if (type == ZChart.ChartType.SCATTER || type == ZChart.ChartType.BUBBLE) {
                ScatterBubbleHelper.removeOrDisablePointShapesForEntry(chart, removeEntry.getValue(), type, disable);
            } else if (type == ZChart.ChartType.BOXPLOT) {
                BoxPlotHelper.removeOrDisableBarShapesForEntry(chart, removeEntry.getValue(), type, disable);
                BoxPlotHelper.removeOrDisableWhiskersAndMedianForEntry(chart, removeEntry.getValue(), disable);
            }
        }
    }

    /**
     * Maps each plotted chart type to its plot object's current shape list, casting to the
     * concrete plot object class for that type. Types without a branch (for example word cloud)
     * are absent, so get returns null for them. Callers handle that by skipping, or by passing
     * null on to a helper.
     */
    private static Map<ZChart.ChartType, List<IShape>> prepareChartTypeToShapeMap(ZChart chart) {
        Map<ZChart.ChartType, List<IShape>> chartTypeShapeMap = new HashMap<>();

        for(ZChart.ChartType type : chart.getPlotObjects().keySet()) {
            IPlotObject plotObject = chart.getPlotObjects().get(type);
            if(type == ZChart.ChartType.BAR) {
                chartTypeShapeMap.put(type, ((BarPlotObject) plotObject).getBarSeries().getShapeList());
            }else if(type == ZChart.ChartType.LINE) {
                chartTypeShapeMap.put(type, ((LinePlotObject) plotObject).getLineSeries().getShapeList());
            }else if(type == ZChart.ChartType.AREA_RANGE) {
                chartTypeShapeMap.put(type, ((AreaRangePlotObject) plotObject).getAreaRangeSeries().getShapeList());
            }else if(type == ZChart.ChartType.RADAR) {
                chartTypeShapeMap.put(type, ((RadarPlotObject) plotObject).getRadarSeries().getShapeList());
            }else if(type == ZChart.ChartType.BUBBLE) {
                chartTypeShapeMap.put(type, ((BubblePlotObject) plotObject).getBubbleSeries().getShapeList());
            }else if(type == ZChart.ChartType.SCATTER) {
                chartTypeShapeMap.put(type, ((ScatterPlotObject) plotObject).getScatterSeries().getShapeList());
            }else if(type == ZChart.ChartType.PACKED_BUBBLE) {
                chartTypeShapeMap.put(type, ((PackedBubblePlotObject) plotObject).getPackedBubbleSeries().getShapeList());
            }else if(type == ZChart.ChartType.BUBBLE_PIE) {
                chartTypeShapeMap.put(type, ((BubblePiePlotObject) plotObject).getBubblePieSeries().getShapeList());
            }else if(type == ZChart.ChartType.WATERFALL) {
                chartTypeShapeMap.put(type, ((WaterFallPlotObject) plotObject).getWaterFallSeries().getShapeList());
            }else if(type == ZChart.ChartType.BOXPLOT) {
                chartTypeShapeMap.put(type, ((BoxPlotObject) plotObject).getBoxPlotSeries().getShapeList());
            }else if(type == ZChart.ChartType.BAR_RANGE) {
                chartTypeShapeMap.put(type, ((BarRangePlotObject) plotObject).getBarRangePlotSeries().getShapeList());
            }else if(type == ZChart.ChartType.MARIMEKKO) {
                chartTypeShapeMap.put(type, ((MariMekkoPlotObject) plotObject).getMariMekkoSeries().getShapeList());
            }
        }
        return chartTypeShapeMap;
    }

    /**
     * Builds the "realign" animators for the remaining series, using the helper for each chart
     * type in the map. The old shape list for each type is passed alongside. Scatter and bubble
     * ignore the data set list and align by the saved x axis min and max instead. The dummy
     * animator is added only when there is something else to play.
     */
    private static AnimatorSet getAnimatorSetForAlignSets(ZChart chart, Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap, Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap, long animationDuration, boolean isRemovalAnimation, double minXAxis, double maxXAxis) {
        List<Animator> animatorList = new ArrayList<>();
        for(ZChart.ChartType chartType : chartTypeDataSetMap.keySet()) {
            List<DataSet> dataSetList = chartTypeDataSetMap.get(chartType);
            List<IShape> shapeList = chartTypeOldShapeMap.get(chartType);
            if(chartType == ZChart.ChartType.BAR || chartType == ZChart.ChartType.WATERFALL || chartType == ZChart.ChartType.MARIMEKKO) {
                // isRemovalAnimation is passed through only to the bar and box helpers; the line
                // helper takes no such flag.
                animatorList.addAll(BarHelper.getBarSeriesAlignAnimatorListForSet(chart, dataSetList, shapeList, chartType, animationDuration, isRemovalAnimation));
            }else if(chartType == ZChart.ChartType.LINE || chartType == ZChart.ChartType.AREA_RANGE) {
                animatorList.addAll(LineAreaHelper.getLineSeriesAlignAnimatorListForSet(chart, dataSetList, chartType, shapeList, animationDuration));
            }else if(chartType == ZChart.ChartType.BUBBLE || chartType == ZChart.ChartType.SCATTER) {
                animatorList.addAll(ScatterBubbleHelper.getScatterBubbleSeriesAlignAnimatorList(chart, shapeList, animationDuration, chartType, minXAxis, maxXAxis));
            }else if(chartType == ZChart.ChartType.BOXPLOT || chartType == ZChart.ChartType.BAR_RANGE) {
                animatorList.addAll(BoxPlotHelper.getBarSeriesAlignAnimatorListForSet(chart, dataSetList, shapeList, chartType, animationDuration, isRemovalAnimation));
            }
        }
        if(animatorList.size() > 0) {
            animatorList.add(FunnelHelper.getDummyAnimator(chart));
        }
        AnimatorSet animSet=new AnimatorSet();
        animSet.playTogether(animatorList);
        animSet.setDuration(animationDuration);
        return animSet;
    }

    /* For Animation - Align Entry instead of Set*/
    private static AnimatorSet getAnimatorSetForAlignEntries(ZChart chart, Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap, Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap, long animationDuration, boolean isRemove, double minXAxis, double maxXAxis) {

        List<Animator> animatorList = new ArrayList<>();

        for (Map.Entry<ZChart.ChartType, List<Entry>> removeEntry : chartTypeEntryMap.entrySet()) {
            ZChart.ChartType type = removeEntry.getKey();
            List<Entry> removedEntryList = removeEntry.getValue();
            List<IShape> shapeList = chartTypeOldShapeMap.get(type);

            if (type == ZChart.ChartType.BAR || type == ZChart.ChartType.WATERFALL || type == ZChart.ChartType.MARIMEKKO) {
                animatorList.addAll(BarHelper.getBarSeriesAlignAnimatorListForEntry(chart, removedEntryList, shapeList, type, animationDuration, isRemove));
            } else if (type == ZChart.ChartType.LINE || type == ZChart.ChartType.AREA_RANGE) {
                if (isRemove) {
                    animatorList.addAll(LineAreaHelper.getLineSeriesAlignAnimatorListForEntry(chart, removedEntryList, type, shapeList, animationDuration));
                } else {
                    // In the enable path this is called with the enabled entries and the old
                    // shapes, before the include phase adds the new points.
                    animatorList.addAll(LineAreaHelper.getLineEntriesAdditionAnimatorList(chart, removedEntryList, type, shapeList, animationDuration));
                }
            } else if (type == ZChart.ChartType.RADAR) {
                if (isRemove) {
                    animatorList.addAll(RadarHelper.getLineSeriesAlignAnimatorListForEntry(chart, removedEntryList, shapeList, animationDuration));
                } else {
                    animatorList.addAll(RadarHelper.getLineEntriesAdditionAnimatorList(chart, removedEntryList, shapeList, animationDuration));
                }
            } else if (type == ZChart.ChartType.BUBBLE || type == ZChart.ChartType.SCATTER) {
                animatorList.addAll(ScatterBubbleHelper.getScatterBubbleSeriesAlignAnimatorList(chart, shapeList, animationDuration, type, minXAxis, maxXAxis));
            } else if (type == ZChart.ChartType.BOXPLOT) {
                animatorList.addAll(BoxPlotHelper.getBarSeriesAlignAnimatorListForEntry(chart, removedEntryList, shapeList, type, animationDuration, isRemove));
            }
        }
        if (animatorList.size() > 0) {
            animatorList.add(FunnelHelper.getDummyAnimator(chart));
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorList);
        animSet.setDuration(animationDuration);
        return animSet;
    }

    /**
     * Public entry for animated data set addition, guarded and delegated exactly like
     * removeDataSets. deletedList.remove drops the first recorded list equal to this one, matched
     * element by element and in the same order. A partial or reordered batch therefore leaves the
     * record in place.
     */
    public static void addDataSets(ZChart chart, List<DataSet> toEnableDataSet, long duration) {
        if(!chart.isTouchEnabled()) {
            return;
        }
        for(DataSet dataSet : toEnableDataSet) {
            if(dataSet.chartType == ZChart.ChartType.WORD_CLOUD || dataSet.chartType == ZChart.ChartType.BUBBLE_PIE
                    || dataSet.chartType == ZChart.ChartType.PACKED_BUBBLE) {
                chart.addDataSets(toEnableDataSet, duration);
                return;
            }
        }
        chart.setTouchEnabled(false);
        chart.stopScroll();

        doAnimStartSteps(chart);

        ArrayList<Object> list = new ArrayList<>();
        list.addAll(toEnableDataSet);
        chart.deletedList.remove(list);

        // The full duration is passed on here; the enable phases split it in half themselves.
        enableDataSetsAndAnimateExisting(chart, toEnableDataSet, duration);
    }

    /**
     * Entry counterpart of addDataSets, with the same delegation for funnel, bubble pie, word
     * cloud and packed bubble entries.
     */
    public static void addEntries(ZChart chart, List<Entry> toEnableEntry, long duration) {
        if(!chart.isTouchEnabled()) {
            return;
        }
        for(Entry entry : toEnableEntry) {
            DataSet dataSet = chart.getData().getDataSetForEntry(entry);
            if(dataSet != null && (dataSet.chartType == ZChart.ChartType.FUNNEL || dataSet.chartType == ZChart.ChartType.BUBBLE_PIE
                    || dataSet.chartType == ZChart.ChartType.WORD_CLOUD || dataSet.chartType == ZChart.ChartType.PACKED_BUBBLE)) {
                chart.addEntries(toEnableEntry, duration);
                return;
            }
        }

        chart.stopScroll();
        chart.setTouchEnabled(false);
        doAnimStartSteps(chart);

        // Copied into an ArrayList so that equals matches a recorded list with the same entries in
        // the same order.
        ArrayList<Object> list = new ArrayList<>(toEnableEntry);
        chart.deletedList.remove(list);

        enableEntriesAndAnimateExisting(chart, toEnableEntry, duration);
    }

    /**
     * First phase of set addition. It moves the already visible series aside, then restores the
     * new sets' shapes, and on completion starts includeDataSetsAnimation to bring them in with
     * the other half of the duration.
     */
    private static void enableDataSetsAndAnimateExisting(ZChart chart, List<DataSet> toEnableDataSet, long duration) {
        Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap;
        List<DataSet> visibleDataSetList;
        List<DataSet> dataSetList = chart.getData().getDataSets();
        visibleDataSetList = new ArrayList<>();
        // Gathered before the new sets are made visible, so the align map covers only the series
        // that were on screen already.
        for (DataSet dataSet : dataSetList) {
            if (dataSet.isVisible()) {
                visibleDataSetList.add(dataSet);
            }
        }
        chart.setTouchEnabled(false);

        // Preparing a chartTypeDataSetMap using the visible dataset.
        // Storing and returning chartTypeShapeMap
        chartTypeDataSetMap = chart.getData().getChartTypeDataSetMap(visibleDataSetList);
        final Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap = prepareChartTypeToShapeMap(chart);

        List<DataSet> boxPlotDSList= new ArrayList<>(); // box plot and bar range sets skip notifyDataSetChanged

        for(DataSet dataSet : toEnableDataSet) {

            dataSet.setVisible(true);

            // Box plot and bar range sets are collected here; if there are any,
            // notifyDataSetChanged is skipped for the whole batch.
            if (dataSet.chartType == ZChart.ChartType.BOXPLOT || dataSet.chartType == ZChart.ChartType.BAR_RANGE){
                boxPlotDSList.add(dataSet);
            }
        }

        double minXAxis = chart.getXAxis().getCurrentAxisMin();
        double maxXAxis = chart.getXAxis().getCurrentAxisMax();

        if(boxPlotDSList.size() == 0){
            chart.notifyDataSetChanged(false);
        }

        // isRemovalAnimation=false makes the bar and box helpers open space for the incoming
        // series instead of closing a gap.
        AnimatorSet alignSetAnimSet = getAnimatorSetForAlignSets(chart, chartTypeDataSetMap, chartTypeOldShapeMap, duration/2, false, minXAxis, maxXAxis);
        if(alignSetAnimSet.getChildAnimations().isEmpty()) {
            alignSetAnimSet.play(getInvalidateAnimator(chart));
        }
        // Shapes of the new sets are re-enabled only after the align animators are built, so those
        // animators are not built with them; they appear in the include phase.
        removeOrDisableShapesDataSet(chart, chart.getData().getChartTypeDataSetMap(toEnableDataSet), false);
        alignSetAnimSet.start();
        alignSetAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                // The old shape map captured before notification is handed on, so the include
                // helpers can compare old and new shapes.
                includeDataSetsAnimation(chart, toEnableDataSet, chartTypeOldShapeMap, duration/2);
            }
        });
    }

    // To enable and animate all the entries which are in the list toEnableEntry
    private static void enableEntriesAndAnimateExisting(ZChart chart, List<Entry> toEnableEntry, long duration) {
        chart.setTouchEnabled(false);

        // Preparing a chartTypeEntryMap using the entries to enable.
        // Storing the current chartTypeShapeMap
        Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap = chart.getData().getChartTypeEntryMap(toEnableEntry);
        // Read before the entries become visible and before notifyDataSetChanged, so this is the
        // shape state without the new entries.
        final Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap = prepareChartTypeToShapeMap(chart);


        for (Entry entry : toEnableEntry)
        {
            entry.isVisible = true;
        }

        double minXAxis = chart.getXAxis().getCurrentAxisMin();
        double maxXAxis = chart.getXAxis().getCurrentAxisMax();

        // box plot entries skip notifyDataSetChanged
        if(!chartTypeEntryMap.containsKey(ZChart.ChartType.BOXPLOT)){
            chart.notifyDataSetChanged(false);
        }

        AnimatorSet alignEntryAlignSetAnim = getAnimatorSetForAlignEntries(chart, chartTypeEntryMap, chartTypeOldShapeMap, duration/2, false, minXAxis, maxXAxis);
        if(alignEntryAlignSetAnim.getChildAnimations().isEmpty()) {
            alignEntryAlignSetAnim.play(getInvalidateAnimator(chart));
        }

        // Called after the animator set is built but before start, in the same order as the data
        // set path.
        removeOrDisableShapesEntry(chart, chartTypeEntryMap, false);

        alignEntryAlignSetAnim.start();

        alignEntryAlignSetAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                includeEntriesAnimation(chart, toEnableEntry, chartTypeOldShapeMap, duration/2);
            }
        });
    }

    /**
     * Final phase of set addition: plays the animators that bring the new sets' shapes in. At the
     * end it restores touch and labels and reports onEntryAdded with the set list.
     */
    private static void includeDataSetsAnimation(ZChart chart, List<DataSet> toEnableDataSet, Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap, long duration) {
        chart.setTouchEnabled(false);

        Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap = chart.getData().getChartTypeDataSetMap(toEnableDataSet);

        // A stacked bar-family layout is re-notified once more before the include animators are
        // built. Only the first matching type in this chain is checked: when bar is present,
        // waterfall and marimekko stacking are not looked at.
        if(chartTypeDataSetMap.containsKey(ZChart.ChartType.BAR)) {
            if(((BarPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.BAR)).isStack) {
                chart.notifyDataSetChanged(false);
            }
        }else if(chartTypeDataSetMap.containsKey(ZChart.ChartType.WATERFALL)) {
            if(((BarPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.WATERFALL)).isStack) {
                chart.notifyDataSetChanged(false);
            }
        }else if(chartTypeDataSetMap.containsKey(ZChart.ChartType.MARIMEKKO) && ((BarPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.MARIMEKKO)).isStack) {
            chart.notifyDataSetChanged(false);
        }

        AnimatorSet addAnimSet = getAnimatorSetForIncludeSets(chart, chartTypeDataSetMap, chartTypeOldShapeMap, duration);
        if(addAnimSet.getChildAnimations().isEmpty()) {
            addAnimSet.play(getInvalidateAnimator(chart));
        }
        addAnimSet.start();

        addAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                doAnimEndSteps(chart);
                if(chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryAdded(chart, null, toEnableDataSet,true);
                }
            }
        });
    }

    /**
     * Final phase of entry addition: builds and plays the include animators for the enabled
     * entries. At the end it restores touch and labels and reports onEntryAdded with the entry
     * list and a false set flag.
     */
    private static void includeEntriesAnimation(final ZChart chart, final List<Entry> toEnableEntry, Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap, long duration) {
        chart.setTouchEnabled(false);


        Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap = chart.getData().getChartTypeEntryMap(toEnableEntry);

        if(chartTypeEntryMap.containsKey(ZChart.ChartType.BAR)) {
            boolean isStack = ((BarPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.BAR)).isStack;
        }

        // The old shape map from before the entries were enabled is passed so the bar and box
        // helpers can animate from the old positions.
        AnimatorSet addAnimatorSet = getAnimatorSetForIncludeEntries(chart, chartTypeEntryMap, chartTypeOldShapeMap, duration);
        if(addAnimatorSet.getChildAnimations().isEmpty()) {
            addAnimatorSet.play(getInvalidateAnimator(chart));
        }
        addAnimatorSet.start();

        addAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                doAnimEndSteps(chart);
                if(chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryAdded(chart, toEnableEntry, null, false);
                }
            }
        });
    }

    /**
     * Builds the include animators from only those shapes that belong to the newly enabled sets,
     * found with getChartTypeShapeMapInDS. For bar and box families the old shapes are passed as
     * well. Scatter and bubble add a single animator rather than a list.
     */
    private static AnimatorSet getAnimatorSetForIncludeSets(ZChart chart, Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap, Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap, long animationDuration) {
        Map<ZChart.ChartType, List<IShape>> chartTypeShapeMap = getChartTypeShapeMapInDS(chart, chartTypeDataSetMap);
        List<Animator> animatorList = new ArrayList<>();
        for(ZChart.ChartType chartType : chartTypeDataSetMap.keySet()) {
            List<DataSet> dataSetList = chartTypeDataSetMap.get(chartType);
            List<IShape> shapeList = chartTypeShapeMap.get(chartType);
            if(chartType == ZChart.ChartType.BAR || chartType == ZChart.ChartType.WATERFALL || chartType == ZChart.ChartType.MARIMEKKO) {
                animatorList.addAll(BarHelper.getBarSeriesAddAnimatorListDataSet(chart, dataSetList, shapeList, chartTypeOldShapeMap.get(chartType), chartType, animationDuration));
            }else if(chartType == ZChart.ChartType.LINE || chartType == ZChart.ChartType.AREA_RANGE) {
                animatorList.addAll(LineAreaHelper.getLineAddAnimatorList(chart, dataSetList, chartType, shapeList));
            }else if(chartType == ZChart.ChartType.BUBBLE || chartType == ZChart.ChartType.SCATTER) {
                animatorList.add(ScatterBubbleHelper.getScatterBubbleAddAnimatorListForDataSet(chart, dataSetList, shapeList, chartType));
            }else if(chartType == ZChart.ChartType.BOXPLOT || chartType == ZChart.ChartType.BAR_RANGE) {
                animatorList.addAll(BoxPlotHelper.getBarSeriesAddAnimatorListDataSet(chart, dataSetList, shapeList, chartTypeOldShapeMap.get(chartType), chartType, animationDuration));
            }
        }
        if(animatorList.size() > 0) {
            animatorList.add(FunnelHelper.getDummyAnimator(chart));
        }
        AnimatorSet animSet=new AnimatorSet();
        animSet.playTogether(animatorList);
        animSet.setDuration(animationDuration);
        return animSet;
    }

    // To add animation for a list of entries that is modified
    private static AnimatorSet getAnimatorSetForIncludeEntries(ZChart chart, Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap, Map<ZChart.ChartType, List<IShape>> chartTypeOldShapeMap, long animationDuration) {

        // Only shapes whose data is one of the enabled entries are kept. Line, area range and
        // radar always get empty lists, and their helpers below take no shape list.
        Map<ZChart.ChartType, List<IShape>> chartTypeShapeMap = getChartTypeShapeMapInEntry(chart, chartTypeEntryMap);
        List<Animator> animatorList = new ArrayList<>();

        for (ZChart.ChartType type : chartTypeEntryMap.keySet()) {
            List<Entry> enabledEntryList = chartTypeEntryMap.get(type);
            List<IShape> shapeList = chartTypeShapeMap.get(type);

            if (type == ZChart.ChartType.BAR || type == ZChart.ChartType.WATERFALL || type == ZChart.ChartType.MARIMEKKO) {
                animatorList.addAll(BarHelper.getBarSeriesAddAnimatorListEntry(chart, enabledEntryList, shapeList, chartTypeOldShapeMap.get(type), type, animationDuration));
            } else if (type == ZChart.ChartType.LINE || type == ZChart.ChartType.AREA_RANGE) {
                animatorList.addAll(LineAreaHelper.getLineEntriesAdditionAnimatorList(chart, enabledEntryList, type));
            } else if (type == ZChart.ChartType.RADAR) {
                animatorList.addAll(RadarHelper.getLineEntriesAdditionAnimatorList(chart, enabledEntryList));
            } else if (type == ZChart.ChartType.BUBBLE || type == ZChart.ChartType.SCATTER) {
                animatorList.addAll(ScatterBubbleHelper.getScatterBubbleAddAnimatorListForEntry(chart, shapeList, type));
            } else if (type == ZChart.ChartType.BOXPLOT) {
                animatorList.addAll(BoxPlotHelper.getBarSeriesAddAnimatorListEntry(chart, enabledEntryList, shapeList, chartTypeOldShapeMap.get(type), type, animationDuration));
            }
        }

        if (animatorList.size() > 0) {
            animatorList.add(FunnelHelper.getDummyAnimator(chart));
        }
        // Always appended, after the optional dummy, so the set always has at least one child and
        // every frame redraws the chart.
        animatorList.add(getInvalidateAnimator(chart));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorList);
        animSet.setDuration(animationDuration);
        return animSet;
    }

    // To find chartTypeShapeMap for DataSet
    private static Map<ZChart.ChartType, List<IShape>> getChartTypeShapeMapInDS(ZChart chart, Map<ZChart.ChartType, List<DataSet>> chartTypeDataSetMap) {
        Map<ZChart.ChartType, List<IShape>> chartTypeShapeMap = prepareChartTypeToShapeMap(chart);
        Map<ZChart.ChartType, List<IShape>> newPlotObjectShapeMap= new HashMap<>();

        for(ZChart.ChartType chartType : chartTypeDataSetMap.keySet()) {
            List<DataSet> dataSetList = chartTypeDataSetMap.get(chartType);
            List<IShape> shapeList = chartTypeShapeMap.get(chartType);

            List<IShape> newShapeList = new ArrayList<>();
            newPlotObjectShapeMap.put(chartType, newShapeList);

            // A missing shape list, for a type with no branch in prepareChartTypeToShapeMap, or an
            // empty one leaves the empty list already put in the map.
            if(dataSetList == null || shapeList == null || shapeList.isEmpty()) continue;
            for(IShape shape : shapeList) {
                AbstractShape abstractShape = (AbstractShape) shape;
                boolean contains = false;
                if (chartType == ZChart.ChartType.LINE || chartType == ZChart.ChartType.AREA_RANGE) {
                    // The cast assumes line-type shapes hold a DataSet; any other data type throws
                    // here.
                    contains = dataSetList.contains((DataSet) (abstractShape.getData()));
                } else if (chartType == ZChart.ChartType.PACKED_BUBBLE) {
                    Entry entry = (Entry) abstractShape.getData();
                    for (DataSet dataSet : dataSetList) {
                        if (dataSet.containsChildEntry(entry)) {
                            contains = true;
                        }
                    }
                } else {
                    Entry entry = (Entry) abstractShape.getData();
                    for (DataSet dataSet : dataSetList) {
                        if (dataSet.contains(entry)) {
                            contains = true;
                        }
                    }
                }

                if (contains) {
                    newShapeList.add(shape);
                }
            }
        }
        return newPlotObjectShapeMap;
    }

    // To find chartTypeShapeMap for Entry
    private static Map<ZChart.ChartType, List<IShape>> getChartTypeShapeMapInEntry(ZChart chart, Map<ZChart.ChartType, List<Entry>> chartTypeEntryMap) {
        Map<ZChart.ChartType, List<IShape>> chartTypeShapeMap = prepareChartTypeToShapeMap(chart);
        Map<ZChart.ChartType, List<IShape>> newPlotObjectShapeMap = new HashMap<>();
        for (Map.Entry<ZChart.ChartType, List<Entry>> enableEntry : chartTypeEntryMap.entrySet()) {
            ZChart.ChartType chartType = enableEntry.getKey();
            List<Entry> entryList = enableEntry.getValue();
            List<IShape> shapeList = chartTypeShapeMap.get(chartType);

            List<IShape> newShapeList = new ArrayList<>();
            newPlotObjectShapeMap.put(chartType, newShapeList);

            if (shapeList == null || shapeList.isEmpty()) continue;
            for (IShape shape : shapeList) {
                AbstractShape abstractShape = (AbstractShape) shape;
                boolean contains = chartType != ZChart.ChartType.LINE && chartType != ZChart.ChartType.AREA_RANGE
                        && chartType != ZChart.ChartType.RADAR && entryList.contains((Entry) (abstractShape.getData()));

                if (contains) {
                    newShapeList.add(shape);
                }
            }
        }

        return newPlotObjectShapeMap;
    }


    // Runs the initial fly-in animation of the plotted chart types before the next draw
    public static void performInitialAnimationForAxisCharts(final ZChart chart, final Animator.AnimatorListener listener, final long duration) {
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first means a later pre-draw does not start the animation again.
                chart.getViewTreeObserver().removeOnPreDrawListener(this);
                AnimatorSet animSet=new AnimatorSet();
                ArrayList<Animator> animList=new ArrayList<>();
                for(ZChart.ChartType type : chart.getPlotObjects().keySet())
                {
                    switch(type){

                        case BAR:
                            animList.add(BarHelper.getInitialAnimation(chart,(BarPlotObject)chart.getPlotObjects().get(type),duration));
                            break;

                        case LINE:
                            animList.add(LineAreaHelper.getInitialAnimation(chart,(LinePlotObject)chart.getPlotObjects().get(type),duration));
                            break;

                        case RADAR:
                            animList.add(RadarHelper.getInitialAnimation(chart,(RadarPlotObject)chart.getPlotObjects().get(type), duration));
                            break;

                        case BOXPLOT:
                            animList.add(BoxPlotHelper.getInitialAnimation(chart,(BoxPlotObject)chart.getPlotObjects().get(type),duration));
                            break;

                        case WATERFALL:
                            animList.add(WaterFallHelper.getInitialAnimation(chart,(WaterFallPlotObject)chart.getPlotObjects().get(type),duration));
                            break;

                        case BUBBLE:
                        case SCATTER:
                            animList.add(ScatterBubbleHelper.getInitialAnimation(chart,chart.getPlotObjects().get(type),duration,type));
                            break;

                        case BUBBLE_PIE:
                            animList.add(BubblePieHelper.getInitialAnimation(chart,(BubblePiePlotObject)chart.getPlotObjects().get(type),duration));
                            break;

                        case WORD_CLOUD:
                            // Word cloud hands the listener to its own helper and returns at once;
                            // animators gathered for earlier types in this loop are not started.
                            WordCloudHelper.pushInitialAnimation(chart, listener, duration);
                            return true;
                    }
                }
                animSet.playTogether(animList);

                // Touch is disabled while the animation runs and enabled again when it ends or is cancelled.
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        chart.setTouchEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        chart.setTouchEnabled(true);
                        chart.invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        chart.setTouchEnabled(true);
                        chart.invalidate();
                    }
                });
                // The caller's listener is added after the touch listener, so it receives the same
                // start, end and cancel callbacks.
                if(listener != null) {
                    animSet.addListener(listener);
                }
                animSet.start();
                // Returning true lets the frame that triggered this listener draw.
                return true;
            }
        };
        chart.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * A 0 to 1 animator whose only effect is a redraw on each frame. Callers use it as the one
     * child of a set that would otherwise be empty, so that set still runs its duration and fires
     * its end listener.
     */
    public static ValueAnimator getInvalidateAnimator(final ZChart chart) {
        ValueAnimator invalidateAnim = ValueAnimator.ofFloat(0,1);
        invalidateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                chart.invalidate();
            }
        });
        return invalidateAnim;
    }

    /**
     * Adds an end listener to a given animator that re-enables touch and reports the data sets to
     * the action listener. With deleteOperation true it reports a deletion, otherwise an addition;
     * the entry list is always null.
     */
    public static void addAnimationNotificationListener(final ZChart chart, Animator animator, final List<DataSet> dataSets, final boolean deleteOperation) {
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if(chart.getChartActionListener() != null) {
                    if(deleteOperation) {
                        chart.getChartActionListener().onEntryDeleted(chart, null, dataSets, true);
                    }else {
                        chart.getChartActionListener().onEntryAdded(chart, null, dataSets, true);
                    }
                }
            }
        });
    }

    /**
     * Turns off component label drawing on box plot and bar range plot objects before an add or
     * remove animation. Other chart types are skipped by the switch.
     */
    private static void doAnimStartSteps(ZChart chart) {
        for(ZChart.ChartType chartType : chart.getPlotObjects().keySet()) {
            switch(chartType) {
                case BOXPLOT:
                    BoxPlotObject boxPlotObject = (BoxPlotObject)chart.getPlotObjects().get(chartType);
                    boxPlotObject.drawComponentLabelShapes(false);
                    break;

                case BAR_RANGE:
                    BarRangePlotObject barRangePlotObject = (BarRangePlotObject)chart.getPlotObjects().get(chartType);
                    barRangePlotObject.drawComponentLabelShapes(false);
                    break;
            }
        }
    }

    /**
     * Counterpart of doAnimStartSteps: turns the box plot and bar range component labels back on
     * once the last animation phase has ended.
     */
    private static void doAnimEndSteps(ZChart chart) {
        for(ZChart.ChartType chartType : chart.getPlotObjects().keySet()) {
            switch(chartType) {
                case BOXPLOT:
                    BoxPlotObject boxPlotObject = (BoxPlotObject)chart.getPlotObjects().get(chartType);
                    boxPlotObject.drawComponentLabelShapes(true);
                    break;

                case BAR_RANGE:
                    BarRangePlotObject barRangePlotObject = (BarRangePlotObject)chart.getPlotObjects().get(chartType);
                    barRangePlotObject.drawComponentLabelShapes(true);
                    break;
            }
        }
    }
}
