/*
 * Builds the heat map's cell shapes. generatePlotShapes stores on the chart's heat map plot object
 * the series that generatePlotSeries returns. For each visible heat map data set,
 * generatePlotSeries reads the precomputed x/y positions from chart.getFinalYDataValues, turns
 * each into a pixel rectangle around its point and keeps those inside the viewport. When a size
 * column is configured, getMinSize and getMaxSize bound an interpolator that scales each cell
 * between a padding and the full half bar size. generateLabelForBar adds value labels as text
 * sub-shapes, measuring them with the static Paint, Rect and FSize shared by all calls.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.charts.ZChart.ChartType;
import com.zoho.charts.plot.components.ColorAxis;
import com.zoho.charts.plot.plotdata.HeatMapPlotOption;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.HeatMapPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HeatMap shapes generator
 */
public class HeatMapShapeGenerator extends TextShapeGenerator {

    /**
     * Scratch paint shared by all calls; generatePlotSeries sets its text size for each data set
     * before generateLabelForBar measures label text with it.
     */
    private static final Paint VALUE_PAINT = new Paint();
    /**
     * BOUND and VALUE_SIZE are reused output holders for measured text bounds and their rotated
     * size, so nothing is allocated per label.
     */
    private static final Rect BOUND = new Rect();
    private static final FSize VALUE_SIZE = FSize.getInstance(0.0f, 0.0f);

    /**
     * API to set Plot series for the HeatMap
     */
    public static void generatePlotShapes(ZChart chart) {
        // Assumes the chart holds a HeatMapPlotObject under HEAT_MAP; each call replaces its
        // series with a freshly generated one.
        HeatMapPlotObject plotObject = (HeatMapPlotObject) chart.getPlotObjects().get(ChartType.HEAT_MAP);
        plotObject.setHeatMapSeries(generatePlotSeries(chart));
    }

    /**
     * API to generate Plot Series for the HeatMap
     */
    public static PlotSeries generatePlotSeries(ZChart chart) {
        HeatMapPlotOption plotOptions = (HeatMapPlotOption) chart.getPlotOptions().get(ChartType.HEAT_MAP);
        PlotSeries plotSeries = new PlotSeries();
        List<IShape> shapeList = new ArrayList<>();

        // If there are no heat map data sets or all are empty, the series is returned with an
        // empty shape list and no transformer or option is touched.
        boolean isEmpty = true;
        for (DataSet dataSet : chart.getData().getDataSetByType(ChartType.HEAT_MAP)) {
            if (!dataSet.isEmpty()) {
                isEmpty = false;
                break;
            }
        }
        if (isEmpty) {
            plotSeries.setShapeList(shapeList);
            return plotSeries;
        }
        try {
            Transformer xTransformer = chart.getXTransformer();
            // Sizes are in value units: padding is 20% and sizeRange 80% of the half bar size, so
            // a sized cell spans padding to barRadius. With fBarSize 1, barRadius is 0.5, padding
            // 0.1 and sizeRange 0.4.
            double barRadius = plotOptions.fBarSize / 2;
            double padding = 0.2f * barRadius;
            double sizeRange = 0.8f * barRadius;
            boolean isRotated = chart.isRotated();
            HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = chart.getFinalYDataValues();
            List<DataSet> dataSetList = chart.getData().getDataSetByType(ChartType.HEAT_MAP);
            Interpolator interpolator;
            // Bounds the interpolator by the smallest and largest size values among visible
            // entries; the 0..0 interpolator is not consulted, because per-cell sizing checks the
            // same condition.
            if(plotOptions.sizeIndex > -1) {
                interpolator = InterpolatorInstanciator.getInterpolator(getMinSize(dataSetList, plotOptions.sizeIndex), getMaxSize(dataSetList, plotOptions.sizeIndex));
            }
            else{
                interpolator = InterpolatorInstanciator.getInterpolator(0, 0);
            }
            // Iterates by overall data set index because finalYDataValues is keyed by that index
            // within each axis map; non-heat-map, empty and hidden sets are skipped after the
            // paint's text size is set.
            for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
                DataSet heatMapDataSet = chart.getData().getDataSetByIndex(i);
                VALUE_PAINT.setTextSize(heatMapDataSet.getValueTextSize());
                if (heatMapDataSet.chartType != ChartType.HEAT_MAP || heatMapDataSet.isEmpty() || !heatMapDataSet.isVisible()) {
                    continue;
                }

                Transformer yTransformer = chart.getYTransformer(heatMapDataSet.getAxisIndex());
                // finalYDataValues maps axis index to data set index to entry index to an [x, y]
                // pair. Any exception in this block ends generation, and the shapes collected so
                // far are still returned.
                HashMap<Integer, LinkedHashMap<Integer, double[]>> stringLinkedHashMapHashMap = finalYDataValues.get(heatMapDataSet.getAxisIndex());
                LinkedHashMap<Integer, double[]> entryLinkedHashMap = stringLinkedHashMapHashMap.get(i);
                if (entryLinkedHashMap == null) {
                    continue;
                }
                IShapeRenderer shapeRenderer = null;
                if(heatMapDataSet.getDataSetOption() != null){
                    shapeRenderer = heatMapDataSet.getDataSetOption().shapeRenderer;
                }
                for (Map.Entry<Integer, double[]> entry : entryLinkedHashMap.entrySet()) {

                    // Negative keys have no matching entry and are skipped, as are missing entries
                    // and NaN positions.
                    if(entry.getKey() < 0) {
                        continue;
                    }
                    Entry data = heatMapDataSet.getEntryForIndex(entry.getKey());
                    if (data == null || Double.isNaN(entry.getValue()[0]) || Double.isNaN(entry.getValue()[1])) {
                        continue;
                    }

                    BarShape heatMapBarShape = new BarShape();

                    double x = entry.getValue()[0];
                    double y = entry.getValue()[1];
                    double bottom, top, left, right;
                    double dynamicBarSize = barRadius;
                    if(plotOptions.sizeIndex > -1) {
                        // Size value scales the cell from the padding up to the full bar radius
                        double size = Double.parseDouble(data.objectData.get(plotOptions.sizeIndex).toString());
                        dynamicBarSize = padding + (Double.isNaN(size) ? 0 : (interpolator.getPercentage(size) * sizeRange));
                    }

                    // The cell extends dynamicBarSize on each side of the point in both axes
                    // before conversion to pixels.
                    left = xTransformer.getPixelForValue((float) (x - dynamicBarSize));
                    top = yTransformer.getPixelForValue((float) (y + dynamicBarSize));
                    bottom = yTransformer.getPixelForValue((float) (y - dynamicBarSize));
                    right = xTransformer.getPixelForValue((float) (x + dynamicBarSize));

                    // Pixel axes can run opposite to value axes (screen y grows downward), so the
                    // edges are ordered to keep width and height non-negative.
                    if (left > right) {
                        double temp = right;
                        right = left;
                        left = temp;
                    }
                    if (bottom < top) {
                        double temp = top;
                        top = bottom;
                        bottom = temp;
                    }
                    float width = (float) (right - left);
                    float height = (float) (bottom - top);

                    // Only the x-derived extent is culled: it is tested against the viewport's
                    // left and right, or its top and bottom when rotated, so cells outside
                    // vertically are still kept.
                    boolean bInBounds = (isRotated ? (chart.getViewPortHandler().isInBoundsTop((float) (left + width)) && chart.getViewPortHandler().isInBoundsBottom((float) left)) : (chart.getViewPortHandler().isInBoundsLeft((float) (left + width)) && chart.getViewPortHandler().isInBoundsRight((float) left)));

                    if (bInBounds) {
                        // A rotated chart swaps x with y and width with height so the cell follows
                        // the rotated axes.
                        if (isRotated) {
                            heatMapBarShape.setX((float) top);
                            heatMapBarShape.setY((float) left);
                            heatMapBarShape.setWidth(height);
                            heatMapBarShape.setHeight(width);
                        } else {
                            heatMapBarShape.setX((float) left);
                            heatMapBarShape.setY((float) top);
                            heatMapBarShape.setWidth(width);
                            heatMapBarShape.setHeight(height);
                        }

                        heatMapBarShape.setLabel("bar");
                        heatMapBarShape.setData(data);
                        int color = chart.getColor(heatMapDataSet, data);
                        heatMapBarShape.setColor(color);
                        heatMapBarShape.setGradient(plotOptions.gradient);
                        // The label runs after the geometry is set because it reads the bar's size
                        // and center.
                        if (heatMapDataSet.isDrawValuesEnabled()) {
                            generateLabelForBar(chart, heatMapDataSet, heatMapBarShape);
                        }
                        if(shapeRenderer != null){
                            heatMapBarShape.setRenderer(shapeRenderer);
                        }
                        shapeList.add(heatMapBarShape);
                    }

                }

            }
        }
        catch (Exception e) {
            Log.e("generatingHeatMapSeries", e.getMessage());
        }
        plotSeries.setShapeList(shapeList);
        return plotSeries;
    }

    /**
     * API to generate label for the Bar
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void generateLabelForBar(ZChart zChart, DataSet dataSet, BarShape bar) {
        List<IShape> shapeList = new ArrayList<>();
        // A rotated chart draws labels at 90 degrees so they run along the rotated bar.
        int rotationAngle = zChart.isRotated() ? 90:0;
        float valueTextSize = dataSet.getValueTextSize();
        IPlotOptions heatMapPlotOption = zChart.getPlotOptions().get(ChartType.HEAT_MAP);
        Entry data = (Entry) bar.getData();
        String value;
        // A linear colour legend gets the raw colour column value; any other legend type gets its
        // string form.
        if(zChart.getColorAxis().getLegendType() == ColorAxis.Type.LINEAR){
            value = dataSet.getValueFormatter().getFormattedValue(data, data.objectData.get(heatMapPlotOption.colourIndex) );
        }
        else {
            value = dataSet.getValueFormatter().getFormattedValue(data, data.objectData.get(heatMapPlotOption.colourIndex).toString());
        }
        // Measures with VALUE_PAINT, whose text size the caller set for this data set, then stores
        // the rotated extent in VALUE_SIZE.
        VALUE_PAINT.getTextBounds(value, 0, value.length(), BOUND);
        Utils.getSizeOfRotatedRectangleByDegrees(BOUND.width(), BOUND.height(), rotationAngle, VALUE_SIZE);
        // A 4dp margin that the label must fit alongside within the bar.
        float xOffset = Utils.convertDpToPixel(4.0f);
        HeatMapPlotOption plotOption = (HeatMapPlotOption) zChart.getPlotOptions().get(ChartType.HEAT_MAP);
        float maxSize;
        // With truncation off, the label is dropped when the bar's extent along the text is
        // smaller than the text plus margin. For example, a 30px bar with 28px of text needs 28 +
        // 4dp, so no label is drawn. Otherwise the bar's extent is passed on as the maximum text
        // size.
        if(zChart.isRotated()){
            if ((!plotOption.truncateLongDataLabels) && (Math.abs(bar.getHeight()) < VALUE_SIZE.height + xOffset)) {
                return;
            }
            maxSize = bar.getHeight();
        }
        else {
            if ((!plotOption.truncateLongDataLabels) && (Math.abs(bar.getWidth()) < VALUE_SIZE.width + xOffset)) {
                return;
            }
            maxSize = bar.getWidth();
        }

        // Anchor fraction for the text: centred horizontally when upright, centred vertically when
        // rotated.
        MPPointF point = (rotationAngle != 0) ? new MPPointF(0.0f, 0.5f) : new MPPointF(0.5f, 0.0f);
        float centerX = zChart.isRotated() ? bar.centerX() : bar.centerX();
        float centerY = zChart.isRotated() ? bar.centerY() : bar.centerY();
        TextShape slicedTextShape = generateShapeForTextAt(value, centerX, centerY, point, rotationAngle, maxSize, VALUE_PAINT);
        slicedTextShape.setRotationAngle(rotationAngle);
        slicedTextShape.setLabel("label");
        slicedTextShape.setTextSize(valueTextSize);
        slicedTextShape.setTypeface(dataSet.getValueTypeface());
        slicedTextShape.setColor(dataSet.getValueTextColor());
        shapeList.add(slicedTextShape);
        // Replaces the bar's sub-shapes with a list holding only this label.
        bar.setSubShapes(shapeList);
    }

    /**
     * The minimum starts at 0, so the result is never above 0; sizes 3 and 7 give 0. Each size
     * value must be a Double, or the cast throws and generation stops.
     */
    private static double getMinSize(List<DataSet> dataSetList, int sizeIndex){
        double max = -Double.MAX_VALUE;
        double min = 0;
        for(DataSet dataSet: dataSetList){
            if(dataSet.isVisible()) {
                for (Entry entry : dataSet.getValues()) {
                    if (entry.isVisible) {
                        double val = (double) entry.objectData.get(sizeIndex);
                        if (Double.isNaN(val)) {
                            continue;
                        }
                        if (val > max) {
                            max = val;
                        }
                        if (val < min) {
                            min = val;
                        }
                    }
                }
            }
        }
        return min;
    }

    private static double getMaxSize(List<DataSet> dataSetList, int sizeIndex){
        // Starts at -Double.MAX_VALUE, which is returned unchanged when no visible entry has a
        // non-NaN size.
        double max = -Double.MAX_VALUE;
        for(DataSet dataSet: dataSetList){
            if(dataSet.isVisible()) {
                for (Entry entry : dataSet.getValues()) {
                    if (entry.isVisible) {
                        double val = (double) entry.objectData.get(sizeIndex);
                        if (Double.isNaN(val)) {
                            continue;
                        }
                        if (val > max) {
                            max = val;
                        }
                    }
                }
            }
        }
        return max;
    }
}
