/*
 * Recolors and animates the bars of a waterfall chart. Both highlight entry points,
 * highlightEntries and highlightDataSet, end in highlightShapes. It grays every bar outside the
 * selection and restores the category color of the rest; the chart's selection state is then
 * updated and a redraw requested. getInitialAnimation builds one AnimatorSet in which every bar
 * grows from zero size out of a base position, stacked per category or per bar as the plot options
 * say, and it hides the series sub-shapes until the set ends. All methods are static and keep no
 * state between calls.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Handler;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.WaterFallDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.plotdata.WaterFallPlotOptions;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.WaterFallPlotObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaterFallHelper {

    /**
     * Only the first entry decides whether the view must scroll: when its x lies strictly inside
     * the visible axis range the bars are recolored at once, otherwise the view pans to it first.
     * A non-empty list is marked selected immediately, even while the pan runs; an empty list
     * changes nothing; null clears both the highlight and the selection.
     */
    public static void highlightEntries(final ZChart chart, final List<Entry> selectedEntries) {
        if (selectedEntries != null && selectedEntries.size() > 0) {
            Entry entry = selectedEntries.get(0);
            if (entry.getX() < chart.getXAxis().getCurrentAxisMax() && entry.getX() > chart.getXAxis().getCurrentAxisMin()) {
                highlightShapes(selectedEntries, chart);
            } else {
                // Touch is blocked during the 300 ms pan, and the 350 ms delay below lets the pan
                // finish before touch returns and the bars are recolored.
                chart.setTouchEnabled(false);
                int axisIndex = chart.getData().getDataSetForEntry(entry).getAxisIndex();
                chart.moveViewToAnimated(entry.getX(), 0, chart.getYAxisList().get(axisIndex).getAxisIndex(), null, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chart.setTouchEnabled(true);
                        highlightShapes(selectedEntries, chart);
                    }
                }, 350);
            }
            chart.selectEntry(selectedEntries);
            chart.invalidate();
        } else if (selectedEntries == null) {
            highlightShapes(null, chart);
            chart.selectEntry(null);
            chart.invalidate();
        }
    }

    /**
     * A null data set clears the highlight, because highlightShapes then restores every bar's own
     * color; otherwise all entries of the set become the selection.
     */
    public static void highlightDataSet(ZChart chart, DataSet dataSet) {
        List<Entry> selectedEntries = null;
        if (dataSet != null) {
            selectedEntries = dataSet.getValues();
        }
        highlightShapes(selectedEntries, chart);
        chart.selectDataSet(dataSet);
        chart.invalidate();
    }

    /**
     * With a null selection every bar gets its normal color back; with a selection, bars whose
     * entry is not in it turn gray and the rest are restored. Nothing happens when no waterfall
     * plot object or shape list exists.
     */
    private static void highlightShapes(List<Entry> selectedEntries, ZChart chart) {
        WaterFallPlotObject plotObject = (WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL);
        if (plotObject != null && plotObject.getWaterFallSeries() != null && plotObject.getWaterFallSeries().getShapeList() != null) {
            List<IShape> currentShapes = plotObject.getWaterFallSeries().getShapeList();
            WaterFallPlotOptions plotOptions = (WaterFallPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.WATERFALL);
            for (IShape iShape : currentShapes) {
                BarShape waterFallShape = (BarShape) iShape;
                if (selectedEntries != null && !selectedEntries.contains(waterFallShape.getData())) {
                    waterFallShape.setColor(Color.GRAY);
                    continue;
                }
                Entry entry = (Entry) waterFallShape.getData();
                DataSet dataSet = chart.getData().getDataSetForEntry(entry);
                WaterFallDataSetOption waterFallDataSetOption = (WaterFallDataSetOption) dataSet.getDataSetOption();
                // A bar counts as a total when the cascade index is set and the object data at
                // that index parses to a non-zero integer, e.g. "1" is a total and "0" is not; the
                // value must be integer text or parseInt throws.
                boolean isTotalEntry = plotOptions.cascadeCategoriesDataIndex >= 0 && Integer.parseInt(entry.objectData.get(plotOptions.cascadeCategoriesDataIndex).toString()) != 0;
                if (isTotalEntry) {
                    // Each option color falls back to the data set's per-entry color when the
                    // option is absent or holds -1.
                    if (waterFallDataSetOption != null && waterFallDataSetOption.cascadeCategoriesColor != -1) {
                        waterFallShape.setColor(waterFallDataSetOption.cascadeCategoriesColor);
                    } else {
                        waterFallShape.setColor(dataSet.getColor(dataSet.getEntryIndex(entry)));
                    }
                } else {
                    // Zero counts as rising; a NaN y matches neither branch, so that bar keeps its
                    // current color.
                    if (entry.getY() >= 0) {
                        if (waterFallDataSetOption != null && waterFallDataSetOption.risingCategoriesColor != -1) {
                            waterFallShape.setColor(waterFallDataSetOption.risingCategoriesColor);
                        } else {
                            waterFallShape.setColor(dataSet.getColor(dataSet.getEntryIndex(entry)));
                        }

                    } else if (entry.getY() < 0) {
                        if (waterFallDataSetOption != null && waterFallDataSetOption.fallingCategoriesColor != -1) {
                            waterFallShape.setColor(waterFallDataSetOption.fallingCategoriesColor);
                        } else {
                            waterFallShape.setColor(dataSet.getColor(dataSet.getEntryIndex(entry)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an AnimatorSet with no children when the plot object or its shape list is missing.
     */
    public static AnimatorSet getInitialAnimation(final ZChart chart, final WaterFallPlotObject plotObject, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (plotObject != null && plotObject.getWaterFallSeries() != null && plotObject.getWaterFallSeries().getShapeList() != null) {
            WaterFallPlotOptions plotOptions = (WaterFallPlotOptions)chart.getPlotOptions().get(ZChart.ChartType.WATERFALL);
            // Copied because the stacked path removes shapes from this list as it groups them,
            // which must not alter the series' own list.
            List<IShape> currentShapes = new ArrayList<IShape>(plotObject.getWaterFallSeries().getShapeList());
            ArrayList<Animator> animatorList = new ArrayList<Animator>(currentShapes.size());
            if(plotOptions.isStack) { // stack animation
                animatorList.addAll(getInitialStackAnim(chart, currentShapes));
            } else { // each bar grows from its own base
                animatorList.addAll(getInitialSingleGroupAnim(chart, currentShapes));
            }
            animatorList.add(CommonHelper.getInvalidateAnimator(chart));
            // Sub-shapes stay hidden for the whole animation and are shown again only when it
            // ends.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    plotObject.getWaterFallSeries().setDrawSubShapes(true);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    plotObject.getWaterFallSeries().setDrawSubShapes(false);
                }
            });
            animatorSet.playTogether(animatorList);
            // Set on the AnimatorSet, so every child animator runs for this same duration.
            animatorSet.setDuration(duration);
        }
        return animatorSet;
    }

    // stack animation
    private static ArrayList<Animator> getInitialStackAnim(ZChart chart, List<IShape> currentShapes) {
        // For each x category, all bars on one y axis start from one shared base and grow to their
        // own position and size; axis index -1 is skipped.
        ArrayList<Animator> stackAnimList = new ArrayList<Animator>(currentShapes.size());
        ChartData chartData = chart.getData();
        ArrayList<DataSet> dataSetList = new ArrayList<DataSet>(chartData.getDataSetByType(ZChart.ChartType.WATERFALL));

        boolean isHorizontal = chart.isRotated();
        // ObjectAnimator drives these names through the shape's setters, so a rotated chart
        // animates x and width instead of y and height.
        String valuePropName = isHorizontal ? "x" : "y";
        String valuePropNameForHeight = isHorizontal ? "width" : "height";
        HashMap<Integer, List<BarShape>> axisShapeMap = new HashMap<Integer, List<BarShape>>();
        HashMap<Integer, Float> mNewY = new HashMap<Integer, Float>();
        Float unStackedBase;
        for (String key : chart.getData().getXUniqueStrings().values()) {
            HashMap<Integer, ArrayList<BarShape>> axisShapes = BarHelper.findXBarShapes(chartData, dataSetList, currentShapes, key);
            axisShapeMap.clear();
            mNewY.clear();
            for (int axisIndex : axisShapes.keySet()) {
                if(axisIndex == -1) {
                    continue;
                }
                AxisBase axis = chart.getYAxis(axisIndex);
                // Grouped shapes leave the working list, which shrinks the list searched for later
                // categories.
                currentShapes.removeAll(axisShapes.get(axisIndex));
                if (!axisShapeMap.containsKey(axisIndex)) {
                    axisShapeMap.put(axisIndex, new ArrayList<BarShape>());
                }
                // Starting at NaN makes the first base always differ and get recorded; after that
                // a base is recorded only when it changes, so mNewY keeps the last distinct base
                // of the axis, e.g. bases 10, 10, 4 leave 4.
                unStackedBase = Float.NaN;
                for (BarShape mapShape : axisShapes.get(axisIndex)) {
                    axisShapeMap.get(axisIndex).add(mapShape);
                    float base = BarHelper.getBase(mapShape, unStackedBase, axis.isInverted(), isHorizontal);
                    if (unStackedBase != base) {
                        mNewY.put(axisIndex, base);
                        unStackedBase = base;
                    }
                }
            }

            for (int indexInHashMap : axisShapes.keySet()) {
                if(indexInHashMap == -1) {
                    continue;
                }
                for (IShape iShape : axisShapes.get(indexInHashMap)) {
                    BarShape shape = (BarShape) iShape;
                    float y = BarHelper.getY(isHorizontal,shape);
                    PropertyValuesHolder heightPVH = PropertyValuesHolder.ofFloat(valuePropNameForHeight, 0, BarHelper.getHeight(isHorizontal, shape));
                    stackAnimList.add(ObjectAnimator.ofPropertyValuesHolder(shape, PropertyValuesHolder.ofFloat(valuePropName, mNewY.get(indexInHashMap), y), heightPVH));
                }
            }
        }
        return stackAnimList;
    }

    // initial animation for a single group
    private static ArrayList<Animator> getInitialSingleGroupAnim(ZChart chart, List<IShape> currentShapes) {
        // Unlike the stacked path, each bar starts at its own base, computed with no previous base
        // and with the inversion of its data set's y axis.
        ArrayList<Animator> singleGroupAnimList = new ArrayList<>(currentShapes.size());
        ChartData chartData = chart.getData();
        ArrayList<DataSet> dataSetList = new ArrayList<DataSet>(chartData.getDataSetByType(ZChart.ChartType.WATERFALL));

        boolean isHorizontal = chart.isRotated();
        String valuePropName = isHorizontal ? "x" : "y";
        String valuePropNameForHeight = isHorizontal ? "width" : "height";
        for (IShape iShape : currentShapes) {
            BarShape shape = (BarShape) iShape;
            DataSet dataSet = chartData.getDataSetForEntry(dataSetList, (Entry) shape.getData());
            float y = BarHelper.getY(isHorizontal, shape);
            PropertyValuesHolder heightPVH = PropertyValuesHolder.ofFloat(valuePropNameForHeight, 0, BarHelper.getHeight(isHorizontal, shape));
            singleGroupAnimList.add(ObjectAnimator.ofPropertyValuesHolder(shape, PropertyValuesHolder.ofFloat(valuePropName, BarHelper.getBase(shape, Float.NaN,chart.getYAxis(dataSet.getAxisIndex()).isInverted(), isHorizontal) , y), heightPVH));
        }
        return singleGroupAnimList;
    }
}
