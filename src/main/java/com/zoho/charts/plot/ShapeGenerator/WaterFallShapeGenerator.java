/*
 * Turns waterfall data sets into positioned bar shapes, value labels, connector lines and
 * stack-sum labels for a chart. generatePlotShapes calls generatePlotSeries and hands the result
 * to the chart's waterfall plot object. generatePlotSeries walks the chart's data sets in index
 * order and reads each bar's category position and end value from the chart's precomputed final Y
 * data. It converts these to pixels and passes each bar to generateLabelForBar, which chooses the
 * outside or inside label placement. In stack mode a second pass over per-category positive and
 * negative sums adds connectors and sum labels. The static paint, bound and size objects are
 * scratch state shared by every call, so text size must be set on the paint before a label is
 * measured.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.BarDataSetOption;
import com.zoho.charts.model.datasetoption.WaterFallDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.WaterFallPlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.WaterFallPlotObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every field and method is static, so the generator is used without instances;
 * generateShapeForTextAt comes from TextShapeGenerator.
 */
public class WaterFallShapeGenerator extends TextShapeGenerator {

    /**
     * Shared paint used to measure data labels and, once the stacked pass restyles it, to build
     * stack-sum labels. Its text size, typeface and color persist between calls, so each caller
     * sets what it needs first.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Scratch rectangle filled by getTextBounds in generateLabelInside and overwritten on each
     * measurement.
     */
    private static final Rect LABEL_BOUND = new Rect();
    /**
     * Scratch size that receives the label's rotated bounding box; with a rotation of 0 it equals
     * the measured text bounds.
     */
    private static final FSize LABEL_SIZE = FSize.getInstance(0,0);

    /**
     * Casts the chart's WATERFALL plot object, so the chart must already hold a
     * WaterFallPlotObject under that type before this runs.
     */
    public static void generatePlotShapes(ZChart chart) {
        WaterFallPlotObject waterFallPlotObject = ((WaterFallPlotObject) chart.getPlotObjects().get(ZChart.ChartType.WATERFALL));
        PlotSeries barSeries = generatePlotSeries(chart);
        waterFallPlotObject.setWaterFallSeries(barSeries);
    }

    /**
     * Returns a series whose main list holds the bars, each carrying its value label as a
     * sub-shape, and whose sub-shapes hold connector lines followed by stack-sum labels. If any
     * exception occurs inside the main block, it is logged and the shapes built up to that point
     * are still returned.
     */
    public static PlotSeries generatePlotSeries(ZChart zChart) {
        WaterFallPlotOptions waterFallPlotOptions = (WaterFallPlotOptions) zChart.getPlotOptions().get(ZChart.ChartType.WATERFALL);
        boolean isStacked = waterFallPlotOptions.isStack;

        List<DataSet> wfDataSets = zChart.getData().getDataSetByType(ZChart.ChartType.WATERFALL);
        List<IShape> plotShapes = new ArrayList<>();

        // WaterFallPlot Connector Line, also holds the stack sum labels
        ArrayList<IShape> connectorLineShapes = new ArrayList<>();

        // When there are no waterfall data sets or all of them are empty, an empty shape list is
        // returned before any transformer or option lookups, and no sub-shapes are set.
        boolean allEmpty = true;
        for (DataSet dataSet : wfDataSets) {
            if (!dataSet.isEmpty()) {
                allEmpty = false;
                break;
            }
        }
        if (allEmpty) {
            PlotSeries series = new PlotSeries();
            series.setShapeList(plotShapes);
            return series;
        }
        PlotSeries barSeries = new PlotSeries();

        try {
            Transformer xTransformer = zChart.getXTransformer();
            // The baseline value is zero for stacked charts or when no baseline is configured.
            double baseValue = isStacked || zChart.getBaseLine() == null ? 0.0D : zChart.getBaseLine().value;
            // Half the configured bar width in x-domain units; each bar spans its category
            // position plus or minus this value. For example, a width of 0.6 gives position 3 a
            // span from 2.7 to 3.3.
            float barWidth = waterFallPlotOptions.fBarWidth / 2F;
            float segmentSpacePx = waterFallPlotOptions.segmentSpacePx;

            ViewPortHandler viewPortHandler;

            boolean isRotated = zChart.isRotated();

            // Nested lookup: Y axis index, then data set index, then entry index to a pair in
            // which element 0 is the category position on the x domain and element 1 is the value
            // where the bar ends.
            HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = zChart.getFinalYDataValues();
            // Keyed by entry x: the last end value seen at that x across all data sets. Percent
            // stacking uses it to derive each segment's height from consecutive end values.
            HashMap<Double, Double> previousValueMap = new HashMap<>();
            // Per-x totals of non-negative and negative values. They are filled only outside
            // percent stacking, and only when sum labels or connectors are enabled.
            HashMap<Double, Double> positiveSumMap = new HashMap<>();
            HashMap<Double, Double> negativeSumMap = new HashMap<>();
            // Records the axis index of the first data set seen at each x. Being a LinkedHashMap,
            // it keeps that first-seen order for the stack pass.
            HashMap<Double, Integer> axisSumIndexMap = new LinkedHashMap<>();
            // Holds element 0 of each drawn cascade bar. The stack pass checks each entry x
            // against it to decide whether a sum replaces the running total.
            HashSet<Double> cascadeCategoryList = new HashSet<>();
            boolean isPercentStacked = waterFallPlotOptions.isPercentStack;

            DataSet dataSet;
            boolean isDataSetInverted;

            HashMap<Integer, LinkedHashMap<Integer, double[]>> yValuesValue;
            LinkedHashMap<Integer, double[]> yDataPointsValue;

            Set<Integer> yDataPointsKeys;

            double[] yValueDatas;
            // value text sizes of the data sets that last added to the positive / negative stack sums
            double positiveLabelTextSize = 0.0d;
            double negativeLabelTextSize = 0.0d;
            int index = 0;
            int count = zChart.getData().getDataSetCount();
            float valueTextSize;

            WaterFallDataSetOption dataSetOption;
            boolean isCascadeCategory;
            // Index into an entry's objectData that marks cascade categories; a negative value
            // turns the check off.
            int cascadeCategoryIndex = waterFallPlotOptions.cascadeCategoriesDataIndex;
            // Category position of the previous bar. It is declared outside the data set loop, so
            // it carries across data sets, and a change in position resets the same-sign segment
            // flags.
            double previousYValue = Double.NaN;

            viewPortHandler = zChart.getViewPortHandler();
            // A 4dp gap placed between a bar and its label and between a stack sum and its label.
            float connectorDataGap = Utils.convertDpToPixel(4);
            // Per-bar connectors are drawn only when not stacked; stacked charts get their
            // connectors from the sum pass instead.
            boolean drawConnectorLine = !waterFallPlotOptions.isStack && waterFallPlotOptions.isConnectorLineEnabled;

            // Iterates over every data set in the chart, not only the waterfall ones, so index
            // matches the data set index used as the key in the final Y values.
            while (index < count) {
                dataSet = zChart.getData().getDataSetByIndex(index);

                if (!(dataSet.chartType == ZChart.ChartType.WATERFALL) || dataSet.isEmpty()) {
                    ++index;
                    continue;
                }
                dataSetOption = (WaterFallDataSetOption) dataSet.getDataSetOption();
                valueTextSize = dataSet.getValueTextSize();
                isDataSetInverted = zChart.isInverted(dataSet.getAxisIndex());
                // The paint takes this data set's value text size so that later measurement in
                // generateLabelInside matches the drawn size.
                LABEL_PAINT.setTextSize(dataSet.getValueTextSize());

                if (dataSet.isVisible()) {
                    Transformer yTransformer = zChart.getYTransformer(dataSet.getAxisIndex());

                    yValuesValue = finalYDataValues.get(dataSet.getAxisIndex());
                    yDataPointsValue = yValuesValue.get(index);

                    // A visible data set with no precomputed values on its axis is skipped
                    // entirely.
                    if (yDataPointsValue == null) {
                        ++index;
                        continue;
                    }
                    ValueFormatter dataSetFormatter = dataSet.getValueFormatter();
                    IShapeRenderer dataSetRenderer = null;
                    if(dataSet.getDataSetOption() != null) {
                        dataSetRenderer = dataSet.getDataSetOption().shapeRenderer;
                    }

                    // Precomputed label texts per entry, used instead of formatting when data
                    // label overlapping is disabled. A missing map becomes empty, so a lookup
                    // gives null and no label is drawn.
                    HashMap<Entry,String> labelMap = ScreenPxMapper.getEntryLabelMapForType(dataSet);
                    if(labelMap == null) {
                        labelMap = new HashMap<>(0);
                    }
                    yDataPointsKeys = yDataPointsValue.keySet();

                    // State reset for each data set: the running sum for cascade totals, the last
                    // bar's edge pixels for connectors, and whether this data set has drawn a
                    // positive or negative segment at the current position.
                    double yValueSum = 0;
                    float lastXValue = -1, lastYValue = -1;
                    boolean hasPreviousBar = false;
                    boolean hasPositiveValueDataSet = false;
                    boolean hasNegativeValueDataSet = false;

                    for (int dataSetIndex : yDataPointsKeys) {
                        yValueDatas = yDataPointsValue.get(dataSetIndex);
                        // Negative entry indices produce no bar.
                        if (dataSetIndex >= 0) {
                            Entry yDataPoint = dataSet.getEntryForIndex(dataSetIndex);
                            // Entries with no Entry object, or with a NaN position or end value,
                            // produce no bar and leave the running sum and connector state
                            // unchanged.
                            if (yDataPoint == null || Double.isNaN(yValueDatas[0]) || Double.isNaN(yValueDatas[1])) {
                                continue;
                            }

                            // The cascade flag comes from objectData at the configured index
                            // parsed as an integer; any non-zero value marks a cascade category. A
                            // value that does not parse throws, which ends generation through the
                            // catch below.
                            if (cascadeCategoryIndex >= 0 && Integer.parseInt(yDataPoint.objectData.get(cascadeCategoryIndex).toString()) != 0) {
                                isCascadeCategory = true;
                            } else {
                                isCascadeCategory = false;
                            }

                            BarShape barShape = new BarShape();

                            double yDataStartValue = yValueDatas[0];
                            double yDataEndValue = yValueDatas[1];

                            // Moving to a new category position clears the same-sign flags, so
                            // segment spacing applies only between segments at the same position.
                            if(Double.isNaN(yDataStartValue) || yDataStartValue != previousYValue) {
                                previousYValue = yDataStartValue;
                                hasPositiveValueDataSet = false;
                                hasNegativeValueDataSet = false;
                            }

                            // For example, position 3 with a half width of 0.3 gives a domain span
                            // from 2.7 to 3.3.
                            double entryFrom = yDataStartValue - barWidth;
                            double entryTo = yDataStartValue + barWidth;

                            float left, top, right, bottom;

                            double yValue;
                            // A NaN y counts as zero height.
                            if(Double.isNaN(yDataPoint.getY())) {
                                yValue = 0D;
                            } else {
                                yValue = yDataPoint.getY();
                            }

                            // A cascade entry with value 0 becomes a total bar whose height is the
                            // data set's running sum. For example, after entries 10 and -4 the sum
                            // is 6, so the bar spans from its end value minus 6 up to its end
                            // value.
                            if (isCascadeCategory && yValue == 0) {
                                yValue = yValueSum;
                            }
                            // In percent stacking the height is this end value minus the previous
                            // end at the same x. The first segment at an x uses its end value, so
                            // it starts at 0. For example, ends of 40 then 70 at x=2 give heights
                            // of 40 and 30.
                            if (isPercentStacked) {
                                if (previousValueMap.containsKey(yDataPoint.getX())) {
                                    yValue = yDataEndValue - previousValueMap.get(yDataPoint.getX());
                                } else {
                                    yValue = yDataEndValue;
                                }
                            } else if (waterFallPlotOptions.showStackSumValue || waterFallPlotOptions.isConnectorLineEnabled) {

                                // Non-negative values add to the positive sum, negative values to
                                // the negative sum. Each side remembers the text size of the data
                                // set that last added to it, which later sizes that side's
                                // sum-label gap.
                                if (yValue >= 0) {
                                    Double sum = positiveSumMap.get(yDataPoint.getX()) == null ? 0 : positiveSumMap.get(yDataPoint.getX());
                                    positiveSumMap.put(yDataPoint.getX(), sum + yValue);
                                    positiveLabelTextSize = valueTextSize;
                                } else {
                                    Double sum = negativeSumMap.get(yDataPoint.getX()) == null ? 0 : negativeSumMap.get(yDataPoint.getX());
                                    negativeSumMap.put(yDataPoint.getX(), sum + yValue);
                                    negativeLabelTextSize = valueTextSize;
                                }

                                // Only the first data set seen at an x decides which axis that x's
                                // sums are placed on.
                                if (!axisSumIndexMap.containsKey(yDataPoint.getX())) {
                                    axisSumIndexMap.put(yDataPoint.getX(), dataSet.getAxisIndex());
                                }
                            }
                            // Recorded for every bar, including clipped ones, so percent stacking
                            // always sees the previous end at that x.
                            previousValueMap.put(yDataPoint.getX(), yDataEndValue);

                            // top and right hold the pixel edges along the category axis; left
                            // holds the end value's pixel and bottom the start's pixel. For
                            // example, an end of 50 with a height of 20 gives a value span from 30
                            // to 50.
                            top = xTransformer.getPixelForValue(entryFrom);
                            left = yTransformer.getPixelForValue(yDataEndValue);
                            bottom = yTransformer.getPixelForValue(yDataEndValue - yValue);
                            right = xTransformer.getPixelForValue(entryTo);

                            // The connector runs at the previous bar's end level, from that bar's
                            // trailing category edge to this bar's leading edge; in rotated charts
                            // x and y swap roles.
                            if (drawConnectorLine && hasPreviousBar) {
                                LineShape connectorLineShape = new LineShape();
                                if (isRotated) {
                                    connectorLineShape.setStartX(lastYValue);
                                    connectorLineShape.setEndX(lastYValue);
                                    connectorLineShape.setStartY(lastXValue);
                                    connectorLineShape.setEndY(top);
                                } else {
                                    connectorLineShape.setStartX(lastXValue);
                                    connectorLineShape.setEndX(top);
                                    connectorLineShape.setStartY(lastYValue);
                                    connectorLineShape.setEndY(lastYValue);
                                }
                                connectorLineShape.setColor(waterFallPlotOptions.connectorLineColor);
                                connectorLineShape.setStrokeWidth(waterFallPlotOptions.connectorLineStrokeWidth);
                                connectorLineShapes.add(connectorLineShape);
                            }

                            // With the zero line enabled, a zero-height bar leaves the connector
                            // origin in place, so the line continues on to the next non-zero bar.
                            // Only when it is the first bar does it seed the origin at its own
                            // leading edge.
                            if (yValue == 0 && waterFallPlotOptions.isZeroLineEnabled) {
                                if (!hasPreviousBar) {
                                    lastXValue = top;
                                    lastYValue = left;
                                }
                            } else {
                                lastXValue = right;
                                lastYValue = left;
                            }
                            // A cascade entry restarts the running sum at its own height; other
                            // entries add to it.
                            if(isCascadeCategory) {
                                yValueSum = yValue;
                            } else {
                                yValueSum += yValue;
                            }

                            float segmentSpace = 1;

                            // leave a gap between stacked segments of the same sign
                            if (yDataEndValue >= 0 && hasPositiveValueDataSet) {
                                // The gap is segmentSpacePx, unless the bar is shorter than that
                                // in pixels, in which case only 1px is taken. For a non-negative
                                // end, the start-side pixel moves toward the end; for a negative
                                // end, the end-side pixel moves toward the start.
                                if (Math.abs(left - bottom) < segmentSpacePx) {
                                    segmentSpace = 1;
                                } else {
                                    segmentSpace = segmentSpacePx;
                                }

                                if (left < bottom) {
                                    bottom = bottom - segmentSpace;
                                } else {
                                    bottom = bottom + segmentSpace;
                                }
                            } else if (yDataEndValue < 0 && hasNegativeValueDataSet) {

                                if (Math.abs(left - bottom) < segmentSpacePx) {
                                    segmentSpace = 1;
                                } else {
                                    segmentSpace = segmentSpacePx;
                                }

                                if (left < bottom) {
                                    left = left + segmentSpace;
                                } else {
                                    left = left - segmentSpace;
                                }
                            }

                            // Arithmetic swaps without a temporary make top <= right and left <=
                            // bottom whatever the axis direction. For example, top 120 and right
                            // 80 become top 80 and right 120.
                            if (top > right) {
                                top = top + right;
                                right = top - right;
                                top = top - right;
                            }

                            if (bottom < left) {
                                left = left + bottom;
                                bottom = left - bottom;
                                left = left - bottom;
                            }

                            // From here on, right is the pixel extent along the category axis and
                            // bottom the extent along the value axis.
                            right = right - top;
                            bottom = bottom - left;

                            // Start and end of the bar along the category axis, ordered even when
                            // the extent is negative.
                            float barStart = right < 0 ? top + right : top;
                            float barEnd = right < 0 ? top : top + right;

                            boolean isClipped = false;
                            // A bar whose category extent lies fully beyond the content area on
                            // either side is not drawn. hasPreviousBar is still set, so the
                            // connector from the last stored edges still reaches the next visible
                            // bar.
                            if (isRotated) {
                                if(!viewPortHandler.isInBoundsTop(barEnd) || !viewPortHandler.isInBoundsBottom(barStart)) {
                                    isClipped = true;
                                }
                            }
                            else {
                                if(!viewPortHandler.isInBoundsLeft(barEnd) || !viewPortHandler.isInBoundsRight(barStart)) {
                                    isClipped = true;
                                }
                            }

                            if(isClipped) {
                                hasPreviousBar = true;
                                continue;
                            }

                            // In rotated charts the value axis runs horizontally, so the value
                            // pixels become x and width and the category pixels become y and
                            // height.
                            if (isRotated) {
                                barShape.setX(left);
                                barShape.setY(top);
                                barShape.setWidth(bottom);
                                barShape.setHeight(right);
                            } else {
                                barShape.setX(top);
                                barShape.setY(left);
                                barShape.setWidth(right);
                                barShape.setHeight(bottom);
                            }

                            barShape.setLabel("bar");
                            barShape.setData(yDataPoint);


                            // Color priority: the cascade color for cascade entries, then the
                            // rising color for y >= 0, then the falling color for y < 0. An option
                            // value of -1 falls back to the data set's color for that entry. A
                            // non-cascade entry with a NaN y matches no branch and gets no color
                            // set here.
                            if (isCascadeCategory) {
                                cascadeCategoryList.add(yDataStartValue);
                                if (dataSetOption != null && dataSetOption.cascadeCategoriesColor != -1) {
                                    barShape.setColor(dataSetOption.cascadeCategoriesColor);
                                } else {
                                    barShape.setColor(dataSet.getColor(dataSetIndex));
                                }
                            } else if (yDataPoint.getY() >= 0) {
                                if (dataSetOption != null && dataSetOption.risingCategoriesColor != -1) {
                                    barShape.setColor(dataSetOption.risingCategoriesColor);
                                } else {
                                    barShape.setColor(dataSet.getColor(dataSetIndex));
                                }
                            } else if (yDataPoint.getY() < 0) {
                                if (dataSetOption != null && dataSetOption.fallingCategoriesColor != -1) {
                                    barShape.setColor(dataSetOption.fallingCategoriesColor);
                                } else {
                                    barShape.setColor(dataSet.getColor(dataSetIndex));
                                }
                            }

                            String text;
                            // Precomputed texts are used only when overlap handling is on and the
                            // chart is not percent-stacked. Otherwise the formatter receives the
                            // derived height, so percent segments show their share rather than the
                            // raw y.
                            if(zChart.isDataLabelOverlappingDisabled() && !isPercentStacked) {
                                text = labelMap.get(yDataPoint);
                            } else {
                                text = dataSetFormatter.getFormattedValue(yDataPoint, yValue);
                            }
                            // The label is built only for a real y and non-null text, and is
                            // attached to the bar as its sub-shape.
                            if(!Double.isNaN(yDataPoint.getY()) && (text != null)) {
                                generateLabelForBar(zChart, dataSet, isDataSetInverted, isRotated, barShape, yValue, text, connectorDataGap);
                            }


                            if (dataSetRenderer != null) {
                                barShape.setRenderer(dataSetRenderer);
                            }

                            plotShapes.add(barShape);

                            // Only bars that were actually drawn mark their sign, so spacing
                            // applies to a segment only after an earlier same-sign segment at that
                            // position has been drawn.
                            if (yDataEndValue >= 0) {
                                hasPositiveValueDataSet = true;
                            } else {
                                hasNegativeValueDataSet = true;
                            }
                            hasPreviousBar = true;
                        }
                    }
                }
                ++index;
            }

            // Runs only for stacked charts. The sums it reads are filled only outside percent
            // stacking, so a percent-stacked chart yields no sum labels or connectors here.
            if (waterFallPlotOptions.isStack && (waterFallPlotOptions.isConnectorLineEnabled || waterFallPlotOptions.showStackSumValue)) {
                float positiveLabelGap = connectorDataGap;
                float negativeLabelGap = connectorDataGap;
                if (waterFallPlotOptions.isDrawValueAboveBar()) {
                    // keep the sum labels clear of the data labels drawn above the bars
                    LABEL_PAINT.setTextSize((float) positiveLabelTextSize);
                    // Each gap is twice the 4dp gap plus the height of "q" at the text size of the
                    // last data set that added to that sign. For example, a 4px gap and a 14px
                    // glyph height give 22px.
                    float doubleGap = connectorDataGap * 2;
                    positiveLabelGap = doubleGap + Utils.calcTextHeight(LABEL_PAINT, "q");
                    LABEL_PAINT.setTextSize((float) negativeLabelTextSize);
                    negativeLabelGap = doubleGap + Utils.calcTextHeight(LABEL_PAINT, "q");
                }
                // Text size, typeface and color now follow the stack-sum options; the data set
                // loop of a later call resets only the text size.
                LABEL_PAINT.setTextSize(waterFallPlotOptions.stackSumValueTextSizeInPx);
                LABEL_PAINT.setTypeface(waterFallPlotOptions.stackSumValueTypeFace);
                LABEL_PAINT.setColor(waterFallPlotOptions.stackSumValueTextColor);
                boolean isStackRotated = zChart.isRotated();
                List<IShape> stackLabelShapes = new ArrayList<>();
                // Half the bar width in pixels, negated when the x axis is inverted, so that
                // previous-plus-half and current-minus-half land on the facing edges of adjacent
                // bars.
                float halfBarPixelWidth = xTransformer.getPixelRangeForDomainValue(barWidth) * (zChart.getXAxis().isInverted() ? -1 : 1);

                // Running total across categories in first-seen order. Each positive label sits at
                // the total plus the positive sum, and each negative label at the total plus the
                // negative sum.
                double stackTotal = 0.0;
                float previousXPixel = 0;
                float previousYPixel = 0;
                boolean isFirstStack = true;
                for (Map.Entry<Double, Integer> sumEntry : axisSumIndexMap.entrySet()) {
                    AxisBase yAxis = zChart.getYAxis(sumEntry.getValue());
                    float xPixel = xTransformer.getPixelForValue(sumEntry.getKey());
                    // For a cascade category, labels are placed at the sum itself rather than on
                    // top of the running total.
                    boolean isCascade = cascadeCategoryList.contains(sumEntry.getKey());

                    // A missing sum counts as zero and produces no label.
                    Double positiveSum = positiveSumMap.get(sumEntry.getKey());
                    if (positiveSum == null) {
                        positiveSum = 0.0;
                    } else if (waterFallPlotOptions.showStackSumValue) {
                        stackLabelShapes.add(generateStackValueLabel(waterFallPlotOptions.stackSumValueFormatter.getFormattedValue(null, positiveSum),
                                xPixel, yAxis.getTransformer().getPixelForValue(isCascade ? positiveSum : stackTotal + positiveSum),
                                true, isStackRotated, yAxis.isInverted(), positiveLabelGap));
                    }

                    Double negativeSum = negativeSumMap.get(sumEntry.getKey());
                    if (negativeSum == null) {
                        negativeSum = 0.0;
                    } else if (waterFallPlotOptions.showStackSumValue) {
                        stackLabelShapes.add(generateStackValueLabel(waterFallPlotOptions.stackSumValueFormatter.getFormattedValue(null, negativeSum),
                                xPixel, yAxis.getTransformer().getPixelForValue(isCascade ? negativeSum : stackTotal + negativeSum),
                                false, isStackRotated, yAxis.isInverted(), negativeLabelGap));
                    }

                    // the larger of the two sums is carried on as the running total
                    double stackValue = -negativeSum > positiveSum ? negativeSum : positiveSum;
                    // For example, sums of +30 and -50 give a stack value of -50, so a running
                    // total of 100 becomes 50, or -50 for a cascade category.
                    if (isCascade) {
                        stackTotal = stackValue;
                    } else {
                        stackTotal += stackValue;
                    }
                    float yPixel = yAxis.getTransformer().getPixelForValue(stackTotal);

                    // From the second category on, a connector runs at the previous total's level
                    // from the previous category's edge to this one's edge.
                    if (!isFirstStack && waterFallPlotOptions.isConnectorLineEnabled) {
                        LineShape connectorLineShape = new LineShape();
                        if (isStackRotated) {
                            connectorLineShape.setStartX(previousYPixel);
                            connectorLineShape.setEndX(previousYPixel);
                            connectorLineShape.setStartY(previousXPixel + halfBarPixelWidth);
                            connectorLineShape.setEndY(xPixel - halfBarPixelWidth);
                        } else {
                            connectorLineShape.setStartX(previousXPixel + halfBarPixelWidth);
                            connectorLineShape.setEndX(xPixel - halfBarPixelWidth);
                            connectorLineShape.setStartY(previousYPixel);
                            connectorLineShape.setEndY(previousYPixel);
                        }
                        connectorLineShape.setColor(waterFallPlotOptions.connectorLineColor);
                        connectorLineShape.setStrokeWidth(waterFallPlotOptions.connectorLineStrokeWidth);
                        connectorLineShapes.add(connectorLineShape);
                    }

                    previousXPixel = xPixel;
                    previousYPixel = yPixel;
                    isFirstStack = false;
                }
                // Sum labels are placed after all connector lines in the sub-shape list.
                connectorLineShapes.addAll(stackLabelShapes);
            }
        } catch (Exception e) {
            // The caught exception's message is logged, and the shapes gathered so far are kept
            // for the returned series.
            Log.e("generating bar series", e.getMessage());
        }

        barSeries.setShapeList(plotShapes);
        barSeries.setSubShapes(connectorLineShapes);
        return barSeries;
    }

    /**
     * Places a sum label next to a value pixel: above or below it in normal layout, before or
     * after it in rotated layout, depending on sign and axis inversion. The label takes whatever
     * style LABEL_PAINT currently has.
     */
    private static TextShape generateStackValueLabel(String text, float left, float top, boolean isPositive, boolean isRotated,boolean isInverted, float connectorDataGap) {
        float x, y;
        MPPointF anchor = MPPointF.getInstance();
        if(!isRotated) {
            // Positive sums on a non-inverted axis, and negative sums on an inverted one, go above
            // with the anchor at the label's bottom center; the rest go below, anchored at the top
            // center.
            if( (!isInverted && isPositive) || (isInverted && !isPositive)) {
                y = (top - connectorDataGap);
                anchor.x = 0.5f;
                anchor.y = 1.0f;
            } else {
                y = (top + connectorDataGap);
                anchor.x = 0.5f;
                anchor.y = 0.0f;
            }
            x = left;
        } else {
            // rotated chart: the x and y positions swap
            float swapSum = left + top;
            // Swapping through their sum: y takes the category pixel (left) and x the value pixel
            // (top). For example, left 40 and top 200 give x 200 and y 40.
            y = swapSum - top;
            x = swapSum - y;
            // The same sign test decides the side: one case ends the text a gap before the value
            // pixel with a right-edge anchor, the other starts it a gap after with a left-edge
            // anchor.
            if( (!isInverted && isPositive) || (isInverted && !isPositive)) {
                x = x - connectorDataGap;
                anchor.x = 1.0f;

            } else {
                x = x + connectorDataGap;
                anchor.x = 0.0f;
            }
            anchor.y = 0.5f;
        }

        float degrees =0;
        TextShape textShape = TextShapeGenerator.generateShapeForTextAt(text, x, y, anchor, degrees, Float.NaN, LABEL_PAINT);
        // The pooled anchor goes back to the pool once the text shape has been built.
        MPPointF.recycleInstance(anchor);
        return textShape;
    }

    /**
     * Linear search returning the first axis whose index matches, or null when none does.
     */
    private static YAxis getAxisForAxisIndex(List<YAxis> nextUsedAxisList, int axisIndex) {
        for (YAxis axis : nextUsedAxisList) {
            if (axis.getAxisIndex() == axisIndex) {
                return axis;
            }
        }
        return null;
    }

    /**
     * Does nothing when the data set has value drawing turned off; otherwise the plot option
     * decides between outside and inside placement.
     */
    public static void generateLabelForBar(ZChart zChart, DataSet dataSet, boolean isInverted, boolean isRotated, BarShape barShape, Double value, String text, float connectorDataGap) {
        if(!dataSet.isDrawValuesEnabled()) {
            return;
        }

        WaterFallPlotOptions waterFallPlotOptions = (WaterFallPlotOptions) zChart.getPlotOptions().get(ZChart.ChartType.WATERFALL);

        if(waterFallPlotOptions.isDrawValueAboveBar()) {
            generateLabelOutside(dataSet, isInverted, isRotated, barShape, value, text, connectorDataGap);
        } else {
            generateLabelInside(dataSet, isInverted, isRotated, barShape, value, text, connectorDataGap);
        }

    }

    /**
     * Puts the label just beyond the bar's edge on the value axis, a gap away, anchored on the
     * side that faces the bar.
     */
    private static void generateLabelOutside(DataSet dataSet, boolean isInverted, boolean isRotated, BarShape barShape, Double value, String text, float connectorDataGap) {

        List<IShape> viewShape = new ArrayList<>(1);

        float valueTextSize = dataSet.getValueTextSize();
        float posX, posY;
        MPPointF anchor;

        if(!isRotated) {
            // A zero value counts as positive here, so it goes above the bar whether or not the
            // axis is inverted.
            if((!isInverted && value >= 0) || (isInverted && value <= 0)) {
                posY = barShape.getY() - connectorDataGap;
                anchor = new MPPointF(0.5f, 1.0f);
            } else {
                posY = barShape.getY() + barShape.getHeight() + connectorDataGap;
                anchor =  new MPPointF(0.5f, 0);
            }
            posX = barShape.centerX();
        } else {
            // Rotated charts make the same choice along x: either before the bar's x edge with a
            // right-edge anchor, or after its far edge with a left-edge anchor.
            if((!isInverted && value >= 0) || (isInverted && value <= 0)) {
                posX = barShape.getX() - connectorDataGap;
                anchor =  new MPPointF(1.0f, 0.5f);
            } else {
                posX = barShape.getX() + barShape.getWidth() + connectorDataGap;
                anchor =  new MPPointF(0f, 0.5f);
            }
            posY = barShape.centerY();
        }

        float degrees = 0;
        // Built with the shared paint, then given the data set's text size, typeface and color.
        TextShape textShape = generateShapeForTextAt(text, posX, posY, anchor, degrees, Float.NaN, LABEL_PAINT);
        textShape.setRotationAngle(degrees);
        textShape.setTextSize(valueTextSize);
        textShape.setTypeface(dataSet.getValueTypeface());
        textShape.setColor(dataSet.getValueTextColor());

        viewShape.add(textShape);
        // The bar's sub-shapes become a new list holding only this label.
        barShape.setSubShapes(viewShape);
    }

    private static void generateLabelInside(DataSet dataSet, boolean isInverted, boolean isRotated, BarShape barShape, Double value, String text, float connectorDataGap) {
        List<IShape> viewShape = new ArrayList<>(1);
        float valueTextSize = dataSet.getValueTextSize();

        // measure the label; it falls back to the outside position when the bar is too small
        LABEL_PAINT.getTextBounds(text, 0, text.length(), LABEL_BOUND);
        float label_width = LABEL_BOUND.width();
        float label_height = LABEL_BOUND.height();

        float degrees = 0;
        // With 0 degrees the rotated size equals the measured width and height.
        Utils.getSizeOfRotatedRectangleByDegrees(label_width, label_height, degrees, LABEL_SIZE);

        if(!isRotated) {
            // The label needs its own height plus one gap inside the bar. For example, a 20px bar
            // with a 12px label and a 4px gap fits, while a 14px bar falls back to the outside
            // placement.
            if(Math.abs(barShape.getHeight()) < LABEL_SIZE.height + connectorDataGap) {
                generateLabelOutside(dataSet, isInverted, isRotated, barShape, value, text, connectorDataGap);
                return;
            }



        } else {
            // Rotated charts run the same check against the bar's horizontal extent and the
            // label's width.
            if(Math.abs(barShape.getWidth()) < LABEL_SIZE.width + connectorDataGap) {
                generateLabelOutside(dataSet, isInverted, isRotated, barShape, value, text, connectorDataGap);
                return;
            }
        }



        float posX, posY;
        MPPointF anchor;

        if(!isRotated) {
            // Strictly positive here, so a zero-valued bar anchors its label at the bottom edge,
            // unlike the outside placement. A positive value puts the label a gap inside the top
            // edge, anchored at its top.
            if((!isInverted && value > 0) || (isInverted && value < 0)) {
                posY = barShape.getY() + connectorDataGap;
                anchor = new MPPointF(0.5f, 0f);

            } else {
                posY = barShape.getY() + barShape.getHeight() - connectorDataGap;
                anchor = new MPPointF(0.5f, 1.0f);

            }
            posX = barShape.centerX();
        } else {
            // Rotated: a positive value sits a gap inside the bar's x edge anchored left;
            // otherwise it sits a gap inside the far edge anchored right.
            if((!isInverted && value > 0) || (isInverted && value < 0)) {
                posX = barShape.getX() + connectorDataGap;
                anchor =  new MPPointF(0.f, 0.5F);

            } else {
                posX = barShape.getX() + barShape.getWidth() - connectorDataGap;
                anchor =  new MPPointF(1.0f, 0.5f);

            }
            posY = barShape.centerY();
        }

        TextShape textShape = generateShapeForTextAt(text, posX, posY, anchor, degrees, Float.NaN, LABEL_PAINT);
        textShape.setRotationAngle(degrees);
        textShape.setTextSize(valueTextSize);
        textShape.setTypeface(dataSet.getValueTypeface());
        textShape.setColor(dataSet.getValueTextColor());


        viewShape.add(textShape);
        barShape.setSubShapes(viewShape);
    }

    /**
     * Splits a bar into colored bands at the level values stored in the entry's objectData at the
     * bar plot options' levelMarkerDataIndex, then stores them on the bar. It needs a data set
     * option and a non-null list of at least one level. Each band takes the next color from
     * getLevelMarkerColors, so the array must hold one color per band.
     */
    private static void updateWithLevelMarkerShapes(ZChart zChart, DataSet dataSet, BarShape barShape) {
        BarPlotOptions barPlotOptions = (BarPlotOptions) zChart.getPlotOptions().get(ZChart.ChartType.BAR);
        if(dataSet.getDataSetOption() == null) {
            return;
        }
        BarDataSetOption dataSetOption = (BarDataSetOption) dataSet.getDataSetOption();
        int levelMarkerIndex = barPlotOptions.levelMarkerDataIndex;
        if(levelMarkerIndex == -1) {
            return;
        }

        Entry entry = (Entry)barShape.getData();

        if(entry.objectData == null || entry.objectData.isEmpty() || (entry.objectData.size()-1) < levelMarkerIndex) {
            return;
        }

        if(entry.objectData.get(levelMarkerIndex) == null) {
            return;
        }

        List<Double> levelValues = (List<Double>) entry.objectData.get(levelMarkerIndex);


        // Bands start from zero, or from the baseline when the bar chart is not stacked.
        Double baseValue = 0.0;
        if(!barPlotOptions.isStack){
            if (zChart.getBaseLine() != null) {
                baseValue = zChart.getBaseLine().value;
            }
        }
        float barWidth = barPlotOptions.levelMarkerWidth / 2f;
        boolean isRotated = zChart.isRotated();
        Transformer xTransformer = zChart.getXTransformer();
        Transformer yTransformer = zChart.getYTransformer(dataSet.getAxisIndex());


        List<BarShape> levelMarkerShapes = new ArrayList<>();

        //from base line to first level value
        Double firstLevelValue = levelValues.get(0);
        Double lastLevelValue = levelValues.get(levelValues.size()-1);
        int index = 0;
        Double fromLevelValue;
        // The opening band runs from min(0, base) to the first level when the levels move away
        // from zero on the first level's side. For example, levels 10, 20, 30 with base 0 give a
        // band from 0 to 10 and then bands 10 to 20 and 20 to 30, but no closing band, using
        // colors 0 to 2.
        if((firstLevelValue > lastLevelValue && firstLevelValue < 0) || (firstLevelValue < lastLevelValue && firstLevelValue > 0)) {
            fromLevelValue = Math.min(0, baseValue);
            int levelColor = dataSetOption.getLevelMarkerColors()[index];
            double x1 = entry.getX() - barWidth;
            double x2 = entry.getX() + barWidth;
            float left, top, right, bottom;
            {
                top = xTransformer.getPixelForValue(x1);
                left = yTransformer.getPixelForValue(firstLevelValue);
                bottom = yTransformer.getPixelForValue(fromLevelValue);
                right = xTransformer.getPixelForValue(x2);

                // The same swap-and-extent steps as the main bars give a rectangle with origin and
                // non-negative size.
                if (top > right) {
                    top = top + right;
                    right = top - right;
                    top = top - right;
                }

                if (bottom < left) {
                    left = left + bottom;
                    bottom = left - bottom;
                    left = left - bottom;
                }

                right = right - top;
                bottom = bottom - left;
            }

            BarShape levelMarkerShape = new BarShape();
            if (isRotated) {
                levelMarkerShape.setX(left);
                levelMarkerShape.setY(top);
                levelMarkerShape.setWidth(bottom);
                levelMarkerShape.setHeight(right);
            } else {
                levelMarkerShape.setX(top);
                levelMarkerShape.setY(left);
                levelMarkerShape.setWidth(right);
                levelMarkerShape.setHeight(bottom);
            }

            levelMarkerShape.setLabel("levelMarker");
            levelMarkerShape.setColor(levelColor);
            levelMarkerShapes.add(levelMarkerShape);
            index++;
        }

        Double toLevelValue;
        // One band between each pair of consecutive levels, each taking the next color index.
        for(int levelIndex = 1; levelIndex < levelValues.size(); levelIndex++) {
            fromLevelValue = levelValues.get(levelIndex-1);
            toLevelValue = levelValues.get(levelIndex);
            int levelColor = dataSetOption.getLevelMarkerColors()[index];
            double x1 = entry.getX() - barWidth;
            double x2 = entry.getX() + barWidth;
            float left, top, right, bottom;
            {
                top = xTransformer.getPixelForValue(x1);
                left = yTransformer.getPixelForValue(toLevelValue);
                bottom = yTransformer.getPixelForValue(fromLevelValue);
                right = xTransformer.getPixelForValue(x2);

                if (top > right) {
                    top = top + right;
                    right = top - right;
                    top = top - right;
                }

                if (bottom < left) {
                    left = left + bottom;
                    bottom = left - bottom;
                    left = left - bottom;
                }

                right = right - top;
                bottom = bottom - left;
            }

            BarShape levelMarkerShape = new BarShape();
            if (isRotated) {
                levelMarkerShape.setX(left);
                levelMarkerShape.setY(top);
                levelMarkerShape.setWidth(bottom);
                levelMarkerShape.setHeight(right);
            } else {
                levelMarkerShape.setX(top);
                levelMarkerShape.setY(left);
                levelMarkerShape.setWidth(right);
                levelMarkerShape.setHeight(bottom);
            }

            levelMarkerShape.setLabel("levelMarker");
            levelMarkerShape.setColor(levelColor);
            levelMarkerShapes.add(levelMarkerShape);
            index++;
        }

        // A closing band from the baseline side to the last level is added when the levels move
        // toward zero on the last level's side. It uses min(0, base) for negative levels and
        // max(0, base) otherwise.
        if((lastLevelValue > firstLevelValue && lastLevelValue < 0) || (lastLevelValue < firstLevelValue && lastLevelValue > 0)) {
            if (lastLevelValue > firstLevelValue && lastLevelValue < 0) {
                fromLevelValue = Math.min(0, baseValue);
            } else {
                fromLevelValue = Math.max(0, baseValue);
            }
            int levelColor = dataSetOption.getLevelMarkerColors()[index];
            double x1 = entry.getX() - barWidth;
            double x2 = entry.getX() + barWidth;
            float left, top, right, bottom;
            {
                top = xTransformer.getPixelForValue(x1);
                left = yTransformer.getPixelForValue(fromLevelValue);
                bottom = yTransformer.getPixelForValue(lastLevelValue);
                right = xTransformer.getPixelForValue(x2);

                if (top > right) {
                    top = top + right;
                    right = top - right;
                    top = top - right;
                }

                if (bottom < left) {
                    left = left + bottom;
                    bottom = left - bottom;
                    left = left - bottom;
                }

                right = right - top;
                bottom = bottom - left;
            }

            BarShape levelMarkerShape = new BarShape();
            if (isRotated) {
                levelMarkerShape.setX(left);
                levelMarkerShape.setY(top);
                levelMarkerShape.setWidth(bottom);
                levelMarkerShape.setHeight(right);
            } else {
                levelMarkerShape.setX(top);
                levelMarkerShape.setY(left);
                levelMarkerShape.setWidth(right);
                levelMarkerShape.setHeight(bottom);
            }

            levelMarkerShape.setLabel("levelMarker");
            levelMarkerShape.setColor(levelColor);
            levelMarkerShapes.add(levelMarkerShape);
        }


        // All bands replace the bar's level-marker list at once.
        barShape.setLevelMarkerShapes(levelMarkerShapes);
    }

    /**
     * Adds a target marker at the entry's x and the target value read from objectData at
     * targetMarkerDataIndex. It returns without a marker when the option, the index or the value
     * is missing.
     */
    private static void updateWithTargetMarkerShape(ZChart zChart, DataSet dataSet,
                                                    BarShape barShape) {
        BarPlotOptions barPlotOptions = (BarPlotOptions) zChart.getPlotOptions().get(ZChart.ChartType.BAR);
        if(dataSet.getDataSetOption() == null) {
            return;
        }
        BarDataSetOption dataSetOption = (BarDataSetOption) dataSet.getDataSetOption();

        int targetMarkerIndex = barPlotOptions.targetMarkerDataIndex;
        if(targetMarkerIndex == -1) {
            return;
        }
        Entry entry = (Entry)barShape.getData();

        if(entry.objectData == null || entry.objectData.isEmpty() || (entry.objectData.size()-1) < targetMarkerIndex) {
            return;
        }

        if(entry.objectData.get(targetMarkerIndex) == null) {
            return;
        }
        Double targetValue = (Double) entry.objectData.get(targetMarkerIndex);

        Transformer xTransformer = zChart.getXTransformer();
        Transformer yTransformer = zChart.getYTransformer(dataSet.getAxisIndex());
        float targetXPosition = xTransformer.getPixelForValue(entry.getX());
        float targetYPosition = yTransformer.getPixelForValue(targetValue.floatValue());

        MarkerShape markerShape;

        boolean isRotated = zChart.isRotated();
        // In rotated charts the pixel positions swap and the marker turns 90 degrees.
        if(isRotated) {
            markerShape = MarkerShapeCreator.createMarker(dataSetOption.getTargetMarkerProperties(), targetYPosition, targetXPosition, 90f);
        } else {
            markerShape = MarkerShapeCreator.createMarker(dataSetOption.getTargetMarkerProperties(), targetXPosition, targetYPosition, 0);
        }

        // The marker is appended to any existing sub-shapes, such as a value label, instead of
        // replacing them.
        List<IShape> subShapes = barShape.getSubShapes();

        if(subShapes == null) {
            subShapes = new ArrayList<>();
        }

        subShapes.add(markerShape);
        barShape.setSubShapes(subShapes);
    }

}
