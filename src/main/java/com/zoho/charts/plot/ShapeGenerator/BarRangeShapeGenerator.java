/*
 * Turns range-type chart data into drawable shapes: one bar per entry spanning two values,
 * optional whisker lines, optional median lines for box plots, and text labels for values.
 * generatePlotSeries walks every visible dataset of the requested chart type, reads precomputed x,
 * start and end values from the chart's final data map, converts them to pixels with the chart's
 * transformers, and collects bars, labels, whiskers and medians in separate lists. The bars and
 * their value labels go into the returned PlotSeries, while whiskers, component labels and medians
 * are stored directly on the chart's plot object for that type. Label placement goes through
 * generateLabelForBar, which picks an inside or outside position, and generateCenterLabelForBar;
 * all of them share one static paint and scratch rectangle.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.AxisChartDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BarRangePlotOption;
import com.zoho.charts.plot.plotdata.BoxPlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.BoxPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.BarRangePlotObject;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.custom.WhiskerShape;

import java.util.ArrayList;
import java.util.List;

public class BarRangeShapeGenerator extends TextShapeGenerator{


    /**
     * Shared by every call: generatePlotSeries loads each dataset's text size, colour and typeface
     * into it, and the label helpers measure text with it and copy its settings into every
     * TextShape they build.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Scratch bounds filled by getTextBounds; its width and height are the label's measured size.
     */
    private static final Rect LABEL_BOUND = new Rect();
    /**
     * Receives the label size from Utils.getSizeOfRotatedRectangleByDegrees; generateLabelInside
     * uses it to decide whether the label fits in the bar.
     */
    private static final FSize LABEL_SIZE = FSize.getInstance(0, 0);
    /**
     * Reused for every label: each caller overwrites its four edges just before passing it on, so
     * values left from the previous label never carry over.
     */
    private static final RectF LABEL_RECT = new RectF();

    /**
     * Entry point for the plain bar range chart: builds the series for BAR_RANGE and hands it to
     * that chart type's plot object.
     */
    public static void generatePlotShapes(ZChart chart) {
        BarRangePlotObject plotObject = (BarRangePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR_RANGE);
        plotObject.setBarRangePlotSeries(generatePlotSeries(chart, ZChart.ChartType.BAR_RANGE));
    }

    /**
     * Works for BAR_RANGE and BOXPLOT; the plot object and options for chartType must be a
     * BarRangePlotObject and BarRangePlotOption, and for BOXPLOT a BoxPlotObject and
     * BoxPlotOptions, or the casts throw.
     */
    public static PlotSeries generatePlotSeries(ZChart chart, ZChart.ChartType chartType) {
        BarRangePlotObject plotObject= (BarRangePlotObject) chart.getPlotObjects().get(chartType);
        BarRangePlotOption plotOptions = (BarRangePlotOption) chart.getPlotOptions().get(chartType);
        BoxPlotOptions boxPlotOptions = null;
        // Median line settings exist only on BoxPlotOptions, so boxPlotOptions stays null for
        // every other chart type and the median-line block further down is skipped.
        if(chartType == ZChart.ChartType.BOXPLOT) {
            boxPlotOptions = (BoxPlotOptions) plotOptions;
        }
        List<DataSet> dataSetsByType = chart.getData().getDataSetByType(chartType);

        // If every dataset of this type is empty, the method returns early with an empty shape
        // list; no sub-shapes are set and the plot object's whisker, label and median lists are
        // left untouched.
        boolean isEmpty = true;
        for (DataSet dataSet : dataSetsByType) {
            if (!dataSet.isEmpty()) {
                isEmpty = false;
                break;
            }
        }
        PlotSeries barRangePlotSeries = new PlotSeries();
        List<IShape> barShapes = new ArrayList<>();
        List<LineShape> medianShapes = new ArrayList<>();
        List<WhiskerShape> whiskersShapes = new ArrayList<>();
        List<IShape> barLabelShapes = new ArrayList<>();
        List<IShape> componentsLabelShapes = new ArrayList<>();

        if (isEmpty) {
            barRangePlotSeries.setShapeList(barShapes);
            return barRangePlotSeries;
        }

        Transformer xTransformer = chart.getXTransformer();
        // Baseline value used in place of a missing start or end value; it stays 0 when the chart
        // has no baseline.
        double base = 0;
        if (chart.getBaseLine() != null) {
            base = chart.getBaseLine().value;
        }
        // Bar width is in x-axis data units, so a bar for x spans x - half to x + half before
        // conversion to pixels.
        float barWidthHalf = plotOptions.fBarWidth / 2.f;
        boolean isChartRotated = chart.isRotated();

        var finalYDataValues = chart.getFinalYDataValues();
        ViewPortHandler viewPortHandler = chart.getViewPortHandler();

        // Gap in pixels between a label and the bar edge or whisker it belongs to.
        float lablelOffset = Utils.convertDpToPixel(4);
        // A whisker is active only if whiskers are on and its data index points into the entry's
        // object data; a negative index disables that side.
        boolean isMaxWhiskersEnabled = plotOptions.isWhiskersEnabled && plotOptions.maxWhiskersDataIndex >= 0;
        boolean isMinWhiskersEnabled = plotOptions.isWhiskersEnabled && plotOptions.minWhiskersDataIndex >= 0;
        // In overlay mode whiskers are drawn as a pair tied to the median, so if either side is
        // missing both are turned off.
        if(plotOptions.whiskerShowOn == BarRangePlotOption.ShowType.OVERLAY && (!isMaxWhiskersEnabled || !isMinWhiskersEnabled)){
            isMaxWhiskersEnabled = false;
            isMinWhiskersEnabled = false;
        }
        boolean drawValueAboveBar = plotOptions.isDrawValueAboveBar();
        // Half the whisker's length in pixels: pixels per x unit times the bar slot (width plus
        // space) times half the band fraction. With 100 px per unit, width 0.8, space 0.2 and band
        // 0.5, this gives 100 × 1.0 × 0.25 = 25, so each whisker runs from cx - 25 to cx + 25.
        float whiskersBandWidth = xTransformer.getPixelRangeForDomainValue(1) * (plotOptions.fBarWidth + plotOptions.fBarSpace) * (plotOptions.whiskersBandWidth / 2f);
        // Whiskers connect to the median instead of the bar ends only in overlay mode with at
        // least one whisker active; after the check above, that means both.
        boolean isMedianEnabled = (isMaxWhiskersEnabled || isMinWhiskersEnabled) && (plotOptions.whiskerShowOn == BarRangePlotOption.ShowType.OVERLAY);
        // Loops by index, not over dataSetsByType, because dataSetIndex is also the key into the
        // final value list for the dataset's axis.
        for (int dataSetIndex = 0; dataSetIndex < chart.getData().getDataSetCount(); dataSetIndex++) {
            DataSet dataSet = chart.getData().getDataSetByIndex(dataSetIndex);
            if (dataSet.chartType != chartType || !dataSet.isVisible() || dataSet.isEmpty()) {
                continue;
            }
            boolean drawValue = dataSet.isDrawValuesEnabled();
            boolean isInverted = chart.isInverted(dataSet.getAxisIndex());

            // The paint is set up per dataset before any of its labels are made, since all label
            // helpers read size, colour and typeface from it.
            LABEL_PAINT.setTextSize(dataSet.getValueTextSize());
            LABEL_PAINT.setColor(dataSet.getValueTextColor());
            LABEL_PAINT.setTypeface(dataSet.getValueTypeface());
            if (!dataSet.isVisible()) {
                continue;
            }
            Transformer yTransformer = chart.getYTransformer(dataSet.getAxisIndex());
            // The final values are grouped by axis index, then by dataset index, then by entry
            // index; each value is an array with x at 0, the start value at 1 and the end value at
            // 2.
            var dataSetForAxisIndex = finalYDataValues.get(dataSet.getAxisIndex());
            var dataSetForIndex = dataSetForAxisIndex.get(dataSetIndex);

            if (dataSetForIndex == null) continue;
            ValueFormatter valueFormatter = dataSet.getValueFormatter();
            var lineDataSetOption = ((AxisChartDataSetOption) dataSet.getDataSetOption());
            IShapeRenderer renderer = null;
            if (lineDataSetOption != null) {
                renderer = lineDataSetOption.shapeRenderer;
            }
            // Negative keys are skipped, and entries that are missing or have a NaN x produce no
            // shapes.
            for (var dataIndex : dataSetForIndex.keySet()) {
                if (dataIndex < 0) continue;
                Entry entry = dataSet.getEntryForIndex(dataIndex);
                var data = dataSetForIndex.get(dataIndex);
                double x = data[0];
                if ((entry == null) || (Double.isNaN(x)))
                    continue;

                float left = xTransformer.getPixelForValue(x - barWidthHalf);
                float right = xTransformer.getPixelForValue(x + barWidthHalf);

                // Swaps without a temporary so left is the smaller pixel, which matters when the x
                // axis runs right to left. With left 120 and right 80: tmp is 200, right becomes
                // 120, left becomes 80.
                if (left > right) {
                    float tmp = left + right;
                    right = tmp - right;
                    left = tmp - right;
                }

                // After the swap this is never negative, so the sign checks on width below always
                // pick left and left + width.
                float width = right - left;

                BarShape bar = new BarShape();
                float top;
                float bottom;
                float medianY = 0;
                // A full bar is built only when both ends are present; otherwise the else branch
                // just resolves the pixel ends used as whisker anchor points.
                if(!Double.isNaN(data[1]) && !Double.isNaN(data[2])) {
                    top = yTransformer.getPixelForValue(data[1]);
                    bottom = yTransformer.getPixelForValue(data[2]);
                    // the bar uses the ordered edges, while top and bottom keep the order of the values
                    float barTop = top;
                    float barBottom = bottom;
                    // Same swap as for x, so the bar gets a non-negative height; top and bottom
                    // keep the original order for the whisker anchors.
                    if (barBottom < barTop) {
                        float tmp = barTop + barBottom;
                        barBottom = tmp - barBottom;
                        barTop = tmp - barBottom;
                    }
                    float height = barBottom - barTop;
                    float minX = width < 0 ? left + width : left;
                    float maxX = width < 0 ? left : left + width;
                    // Bars lying wholly outside the viewport along the category axis are skipped,
                    // and with them their labels, medians and whiskers. On a rotated chart the
                    // category axis is vertical, so the top and bottom bounds are checked.
                    if (isChartRotated ? !viewPortHandler.isInBoundsTop(maxX) || !viewPortHandler.isInBoundsBottom(minX)
                            : !viewPortHandler.isInBoundsLeft(maxX) || !viewPortHandler.isInBoundsRight(minX)) {
                        continue;
                    }
                    // On a rotated chart the value axis is horizontal, so the value pixels become
                    // x and width and the category pixels become y and height.
                    if (isChartRotated) {
                        bar.setX(barTop);
                        bar.setY(left);
                        bar.setWidth(height);
                        bar.setHeight(width);
                    } else {
                        bar.setX(left);
                        bar.setY(barTop);
                        bar.setWidth(width);
                        bar.setHeight(height);
                    }
                    bar.setLabel("bar");
                    bar.setData(entry);
                    bar.setColor(chart.getColor(dataSet, entry));

                    if (drawValue) {
                        // Shows a single label with the span of the range. For 10 and 25 it
                        // formats 15, whatever the order of the two values.
                        if(plotOptions.isDrawRangeDifferenceValue){
                            double diffValue = Math.max(data[1],data[2])-Math.min(data[1],data[2]);
                            var labelValue = valueFormatter.getFormattedValue(entry, diffValue);
                            if (labelValue != null) {
                                // The rectangle is cut to half the bar along the value axis, so
                                // the centre label, which sits on rect.bottom (upright) or
                                // rect.left (rotated), lands at the bar's midpoint. With y 100 and
                                // height 60 upright, bottom becomes 130.
                                LABEL_RECT.left = bar.getX() + (bar.getWidth() / 2);
                                LABEL_RECT.top = bar.getY();
                                LABEL_RECT.right = bar.getX() + bar.getWidth();
                                LABEL_RECT.bottom = bar.getY() + bar.getHeight();
                                if(!isChartRotated){
                                    LABEL_RECT.bottom = bar.getY() + (bar.getHeight() / 2);
                                    LABEL_RECT.left = bar.getX();
                                }
                                TextShape labelShape = generateCenterLabelForBar(isInverted, isChartRotated, LABEL_RECT, diffValue, labelValue, true);
                                barLabelShapes.add(labelShape);
                            }
                        }else {
                            // Otherwise the larger value is labelled from the normal bar
                            // rectangle, inside or outside depending on drawValueAboveBar.
                            var labelValue = valueFormatter.getFormattedValue(entry, Math.max(data[1],data[2]));
                            if (labelValue != null) {
                                LABEL_RECT.left = bar.getX();
                                LABEL_RECT.top = bar.getY();
                                LABEL_RECT.right = bar.getX() + bar.getWidth();
                                LABEL_RECT.bottom = bar.getY() + bar.getHeight();
                                TextShape labelShape = generateLabelForBar(isInverted, isChartRotated, LABEL_RECT, Math.max(data[1],data[2]), labelValue, lablelOffset, drawValueAboveBar, true);
                                barLabelShapes.add(labelShape);
                            }
                            labelValue = valueFormatter.getFormattedValue(entry, Math.min(data[1],data[2]));
                            if (labelValue != null) {
                                // For the smaller value the edges are swapped (left with right,
                                // top with bottom), so each placement rule works from the opposite
                                // side of the bar; it also takes the opposite inside/outside
                                // choice from the larger value's label.
                                LABEL_RECT.right = bar.getX();
                                LABEL_RECT.bottom = bar.getY();
                                LABEL_RECT.left = bar.getX() + bar.getWidth();
                                LABEL_RECT.top = bar.getY() + bar.getHeight();
                                TextShape labelShape = generateLabelForBar(isInverted, isChartRotated, LABEL_RECT, Math.min(data[1],data[2]), labelValue, lablelOffset, !drawValueAboveBar, true);
                                barLabelShapes.add(labelShape);
                            }
                        }
                    }
                }else{
                    // A missing end falls back to the baseline, so the whisker anchors still get a
                    // pixel position.
                    double startValue = data[1];
                    if(Double.isNaN(startValue)){
                        startValue = base;
                    }
                    top = yTransformer.getPixelForValue(startValue);
                    double endValue = data[2];
                    if(Double.isNaN(endValue)){
                        endValue = base;
                    }
                    bottom = yTransformer.getPixelForValue(endValue);
                }
                double median = 0;
                // In overlay mode the median is read from the entry's object data as text and
                // parsed; a missing index or a non-numeric value throws.
                if(isMedianEnabled){
                    median = Double.parseDouble(entry.objectData.get(plotOptions.medianDataIndex).toString());
                    medianY = yTransformer.getPixelForValue(median);
                }
                // For a box plot, the box plot median index overrides the one above whenever the
                // box plot median is on or overlay mode needs a median.
                if(boxPlotOptions != null){
                    boolean isCustomMedianEnabled = boxPlotOptions.isMedianEnabled && boxPlotOptions.medianDataIndex >= 0;
                    if(isCustomMedianEnabled || isMedianEnabled) {
                        median = Double.parseDouble(entry.objectData.get(boxPlotOptions.medianDataIndex).toString());
                        medianY = yTransformer.getPixelForValue(median);
                    }
                    // A median line across the bar is drawn only when the box plot median is
                    // switched on; overlay mode alone only moves the whisker anchors.
                    if(isCustomMedianEnabled) {
                        LineShape medianShape = new LineShape();
                        // The line spans the bar's category extent at the median pixel; on a
                        // rotated chart the roles of x and y are swapped.
                        if (chart.isRotated()) {
                            medianShape.setStartY(left);
                            medianShape.setEndY(right);
                            medianShape.setStartX(medianY);
                            medianShape.setEndX(medianY);
                        } else {
                            medianShape.setStartX(left);
                            medianShape.setEndX(right);
                            medianShape.setStartY(medianY);
                            medianShape.setEndY(medianY);
                        }
                        medianShape.setStrokeWidth(boxPlotOptions.medianStrokeWidth);
                        medianShape.setColor(boxPlotOptions.medianColor);
                        medianShape.setData(entry);
                        medianShapes.add(medianShape);
                        var labelValue = valueFormatter.getFormattedValue(entry, median);
                        // The median label is placed inside (isOutSide false) with no fit check,
                        // so it is never moved outside because the bar is small.
                        if (boxPlotOptions.drawMedianValueEnabled && labelValue != null) {
                            LABEL_RECT.left = medianShape.getStartX();
                            LABEL_RECT.top = medianShape.getStartY();
                            LABEL_RECT.right = medianShape.getEndX();
                            LABEL_RECT.bottom = medianShape.getEndY();
                            TextShape labelShape = generateLabelForBar(isInverted, chart.isRotated(), LABEL_RECT, median, labelValue, lablelOffset, true, false);
                            componentsLabelShapes.add(labelShape);
                        }
                    }
                }
                // Centre of the bar along the category axis; whiskers are centred on it.
                float cx = (left + right) / 2.f;

                // A whisker value is parsed only when that whisker is enabled, so its index must
                // be valid for every entry in that case.
                double minWhisker = isMinWhiskersEnabled ? Double.parseDouble(entry.objectData.get(plotOptions.minWhiskersDataIndex).toString()) : Double.NaN;

                // The disabled side is left as NaN, so a comparison with it is false and the
                // enabled side's label then goes inside.
                double maxWhisker = isMaxWhiskersEnabled ? Double.parseDouble(entry.objectData.get(plotOptions.maxWhiskersDataIndex).toString()) : Double.NaN;
                // The min whisker joins the bar at bottom, the pixel of the end value, or at the
                // median in overlay mode.
                if(isMinWhiskersEnabled){
                    WhiskerShape whiskerLine = new WhiskerShape();
                    float whiskeryValue = yTransformer.getPixelForValue(minWhisker);
                    whiskerLine.setStartX(isChartRotated ? whiskeryValue : cx - whiskersBandWidth);
                    whiskerLine.setEndX(isChartRotated ? whiskeryValue : cx + whiskersBandWidth);
                    whiskerLine.setStartY(isChartRotated ? cx - whiskersBandWidth : whiskeryValue);
                    whiskerLine.setEndY(isChartRotated ? cx + whiskersBandWidth : whiskeryValue);
                    whiskerLine.setConnectToX(isChartRotated ? isMedianEnabled ? medianY : bottom : cx);
                    whiskerLine.setConnectToY(isChartRotated ?  cx: isMedianEnabled ? medianY : bottom);
                    whiskerLine.setColor(plotOptions.whiskersColor);
                    whiskerLine.setStrokeWidth(plotOptions.whiskersStrokeWidth);
                    whiskerLine.setData(entry);
                    whiskerLine.setLabel("min_whisker_line");
                    whiskersShapes.add(whiskerLine);

                    var labelValue = valueFormatter.getFormattedValue(entry, minWhisker);
                    if (plotOptions.drawWhiskersValueEnabled && labelValue != null) {
                        LABEL_RECT.left = whiskerLine.getStartX();
                        LABEL_RECT.top = whiskerLine.getStartY();
                        LABEL_RECT.right = whiskerLine.getEndX();
                        LABEL_RECT.bottom = whiskerLine.getEndY();
                        // The label goes outside only when this whisker is the larger of the two,
                        // so a min whisker above the max one gets its label pushed past it.
                        TextShape labelShape = generateLabelForBar(isInverted, isChartRotated, LABEL_RECT, minWhisker, labelValue, lablelOffset, minWhisker > maxWhisker, false);
                        componentsLabelShapes.add(labelShape);
                    }
                }
                // The max whisker mirrors the min one but joins at top, the pixel of the start
                // value, unless overlay mode sends it to the median.
                if(isMaxWhiskersEnabled){
                    WhiskerShape whiskerLine = new WhiskerShape();
                    float whiskeryValue = yTransformer.getPixelForValue(maxWhisker);
                    whiskerLine.setStartX(isChartRotated ? whiskeryValue : cx - whiskersBandWidth);
                    whiskerLine.setEndX(isChartRotated ? whiskeryValue : cx + whiskersBandWidth);
                    whiskerLine.setStartY(isChartRotated ? cx - whiskersBandWidth : whiskeryValue);
                    whiskerLine.setEndY(isChartRotated ? cx + whiskersBandWidth : whiskeryValue);
                    whiskerLine.setConnectToX(isChartRotated ? isMedianEnabled ? medianY : top : cx);
                    whiskerLine.setConnectToY(isChartRotated ?  cx: isMedianEnabled ? medianY : top);
                    whiskerLine.setColor(plotOptions.whiskersColor);
                    whiskerLine.setStrokeWidth(plotOptions.whiskersStrokeWidth);
                    whiskerLine.setData(entry);
                    whiskerLine.setLabel("max_whisker_horizontal_line");
                    whiskersShapes.add(whiskerLine);
                    var labelValue = valueFormatter.getFormattedValue(entry, maxWhisker);
                    if (plotOptions.drawWhiskersValueEnabled && labelValue != null) {
                        LABEL_RECT.left = whiskerLine.getStartX();
                        LABEL_RECT.top = whiskerLine.getStartY();
                        LABEL_RECT.right = whiskerLine.getEndX();
                        LABEL_RECT.bottom = whiskerLine.getEndY();
                        TextShape labelShape = generateLabelForBar(isInverted, isChartRotated, LABEL_RECT, maxWhisker, labelValue, lablelOffset, maxWhisker > minWhisker, false);
                        componentsLabelShapes.add(labelShape);
                    }
                }
                // A custom renderer from the dataset option, when set, replaces the default bar
                // drawing.
                if (renderer != null) {
                    bar.setRenderer(renderer);
                }
                barShapes.add(bar);

            }
        }
        // Bar labels travel with the series as sub-shapes, while whisker and component labels go
        // onto the plot object; median shapes are stored only for BOXPLOT, where the plot object
        // is a BoxPlotObject.
        barRangePlotSeries.setShapeList(barShapes);
        barRangePlotSeries.setSubShapes(barLabelShapes);
        plotObject.setWhiskersShapes(whiskersShapes);
        plotObject.setComponentLabelShapes(componentsLabelShapes);
        if(chartType == ZChart.ChartType.BOXPLOT){
            ((BoxPlotObject)plotObject).setMedianShapes(medianShapes);
        }
        return barRangePlotSeries;
    }

    /**
     * Routes to the outside or inside placement; only the inside path can fall back to outside,
     * and only when checkFitToBar is true.
     */
    public static TextShape generateLabelForBar(boolean isInverted, boolean isChartRotated, RectF right, Double rightValue, String rightText, float offset, boolean isOutSide, boolean checkFitToBar) {
        if(isOutSide) {
            return generateLabelOutside(isInverted, isChartRotated, right, rightValue, rightText, offset);
        }
        return generateLabelInside(isInverted, isChartRotated, right, rightValue, rightText, offset,checkFitToBar);
    }

    /**
     * Measures the text, then anchors it at the centre point along the category axis and at
     * rect.bottom (upright) or rect.left (rotated) along the value axis. Both branches of the sign
     * test give the same placement, so the value's sign has no effect.
     */
    public static TextShape generateCenterLabelForBar(boolean isInverted, boolean isChartRotated, RectF rect, Double value, String text, boolean checkFitToBar) {

        LABEL_PAINT.getTextBounds(text, 0, text.length(), LABEL_BOUND);

        float textWidth = LABEL_BOUND.width();
        float textHeight = LABEL_BOUND.height();
        float angle = 0;

        Utils.getSizeOfRotatedRectangleByDegrees(textWidth, textHeight, angle, LABEL_SIZE);
        float top = 0;
        float left = 0;
        MPPointF anchor;
        if (!isChartRotated) {
            if ((!isInverted && value > 0) || (isInverted && value < 0)) {
                top = rect.bottom;
                left = rect.centerX();
                anchor = new MPPointF(0.5f, 0.5f);
            } else {
                top = rect.bottom;
                left = rect.centerX();
                anchor = new MPPointF(0.5f, 0.5f);
            }
        } else {
            if ((!isInverted && value > 0) || (isInverted && value < 0)) {
                left = rect.left;
                top = rect.centerY();
                anchor = new MPPointF(0.5f, 0.5f);
            } else {
                left = rect.left;
                top = rect.centerY();
                anchor = new MPPointF(0.5f, 0.5f);
            }
        }
        TextShape textShape = generateShapeForTextAt(text, left, top, anchor, angle, Float.NaN, LABEL_PAINT);
        textShape.setRotationAngle(angle);
        textShape.setTextSize(LABEL_PAINT.getTextSize());
        textShape.setTypeface(LABEL_PAINT.getTypeface());
        textShape.setColor(LABEL_PAINT.getColor());
        return textShape;
    }

    /**
     * Places the label offset pixels beyond the rectangle edge chosen by the value's sign, flipped
     * when the axis is inverted. Zero counts as positive here, unlike the inside placement, where
     * zero takes the other branch.
     */
    private static TextShape generateLabelOutside(boolean isInverted, boolean isChartTransposed, RectF rect, Double value, String text, float offset) {
        float top = 0;
        float left = 0;
        MPPointF anchor;
        if (!isChartTransposed) {
            // Upright: positive values use the top edge minus offset, with the anchor's y at 1;
            // the rest use the bottom edge plus offset, with the anchor's y at 0.
            if ((!isInverted && value >= 0) || (isInverted && value <= 0)) {
                top = rect.top - offset;
                left = rect.centerX();
                anchor = new MPPointF(0.5f, 1.f);
            } else {
                top = rect.bottom + offset;
                left = rect.centerX();
                anchor = new MPPointF(0.5f, 0.0f);
            }
        } else {
            // Rotated: the same rule along x, using the left edge minus offset or the right edge
            // plus offset, vertically centred.
            if ((!isInverted && value >= 0) || (isInverted && value <= 0)) {
                left = rect.left - offset;
                top = rect.centerY();
                anchor = new MPPointF(1f, 0.5f);
            } else {
                left = rect.right + offset;
                top = rect.centerY();
                anchor = new MPPointF(0.0f, 0.5f);
            }
        }
        float angle = 0;
        TextShape textShape = generateShapeForTextAt(text, left, top, anchor, angle, Float.NaN, LABEL_PAINT);
        textShape.setRotationAngle(angle);
        textShape.setTextSize(LABEL_PAINT.getTextSize());
        textShape.setTypeface(LABEL_PAINT.getTypeface());
        textShape.setColor(LABEL_PAINT.getColor());
        return textShape;
    }

    /**
     * With checkFitToBar, the label moves outside when the bar's extent along the value axis is
     * less than the label size plus offset. With a 20 px high label, a 4 px offset and a 22 px
     * tall bar, 22 < 24, so it is placed outside.
     */
    private static TextShape generateLabelInside(boolean isInverted, boolean isChartTransposed, RectF rect, Double value, String text, float offset, boolean checkFitToBar) {
        LABEL_PAINT.getTextBounds(text, 0, text.length(), LABEL_BOUND);

        float textWidth = LABEL_BOUND.width();
        float textHeight = LABEL_BOUND.height();
        float angle = 0;

        Utils.getSizeOfRotatedRectangleByDegrees(textWidth, textHeight, angle, LABEL_SIZE);

        if(checkFitToBar){
            if(!isChartTransposed){
                float barHeight = Math.abs(rect.height());
                if(barHeight < LABEL_SIZE.height + offset){
                    return generateLabelOutside(isInverted, isChartTransposed, rect, value, text, offset);
                }
            }else{
                float barWidth = Math.abs(rect.width());
                if(barWidth < LABEL_SIZE.width + offset){
                    return generateLabelOutside(isInverted, isChartTransposed, rect, value, text, offset);
                }
            }
        }
        float top = 0;
        float left = 0;
        MPPointF anchor;
        // Inside placement sits offset pixels in from the top edge (positive) or up from the
        // bottom edge (otherwise) on an upright chart, and from the left or right edge on a
        // rotated one; inversion flips the sign test.
        if (!isChartTransposed) {
            if ((!isInverted && value > 0) || (isInverted && value < 0)) {
                top = rect.top + offset;
                left = rect.centerX();
                anchor = new MPPointF(0.5f, 0.f);
            } else {
                top = rect.bottom - offset;
                left = rect.centerX();
                anchor = new MPPointF(0.5f, 1.f);
            }
        } else {
            if ((!isInverted && value > 0) || (isInverted && value < 0)) {
                left = rect.left + offset;
                top = rect.centerY();
                anchor = new MPPointF(0f, 0.5f);
            } else {
                left = rect.right - offset;
                top = rect.centerY();
                anchor = new MPPointF(1.f, 0.5f);
            }
        }
        TextShape textShape = generateShapeForTextAt(text, left, top, anchor, angle, Float.NaN, LABEL_PAINT);
        textShape.setRotationAngle(angle);
        textShape.setTextSize(LABEL_PAINT.getTextSize());
        textShape.setTypeface(LABEL_PAINT.getTypeface());
        textShape.setColor(LABEL_PAINT.getColor());
        return textShape;
    }
}
