/*
 * Builds the drawable shapes for radar data sets. For each visible, non-empty radar data set it
 * turns the chart's final x/y values into an outline path, an optional area fill, value labels and
 * markers, and hangs the extras under the outline as sub-shapes. Each point goes through the axis
 * transformers to x and y pixels and is then placed relative to the content center with
 * Utils.getPosition; a point with a valid x but NaN y lands on the center itself. Linear and
 * stepped modes build paths point by point. Monotone mode feeds points through MonoTone,
 * pointToAdd, slope2, slope3 and addCurveToPath to emit cubic segments. The static scratch points
 * and bounds are shared, and every call overwrites them.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.plotdata.RadarPlotOptions;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.RadarPlotObject;
import com.zoho.charts.shape.Renderer.IShapeRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every entry point is static, and the static fields below are scratch objects that each call
 * reuses.
 */
public class RadarPlotShapeGenerator extends ScatterShapeGenerator
{

    /**
     * Holds the visible index range of the data set being processed. generatePlotSeries resets and
     * widens it for each data set, so its value only holds within one loop pass.
     */
    private static final XBounds M_X_BOUNDS = new XBounds();
    /**
     * Each generateLabels call reconfigures this paint before building text shapes from it.
     */
    private static final Paint LABEL_PAINT = new Paint();

    /**
     * Scratch output point for Utils.getPosition in the line, monotone and curve code. Read its x
     * and y right after each call, because the next call overwrites them.
     */
    private static final MPPointF POINT_F = MPPointF.getInstance(0, 0);
    /**
     * Bezier control points that addCurveToPath fills and passes straight to cubicTo.
     */
    private static final MPPointF CONTROL_POINT_1 = MPPointF.getInstance();
    private static final MPPointF CONTROL_POINT_2 = MPPointF.getInstance();

    public static void generatePlotShapes(ZChart chart)
    {
        // The cast expects the chart's RADAR plot object to be a RadarPlotObject; a fresh series
        // replaces whatever it held.
        RadarPlotObject radarPlotObject = ((RadarPlotObject) (chart.getPlotObjects().get(ZChart.ChartType.RADAR)));
        radarPlotObject.setRadarPlotSeries(generatePlotSeries(chart));
    }

    /**
     * Returns an empty shape list when every radar data set is empty. Otherwise it returns one
     * outline shape per drawable radar data set, carrying its fill, labels and markers as
     * sub-shapes. An exception inside the loop is logged, and the shapes built before it are still
     * returned.
     */
    public static PlotSeries generatePlotSeries(ZChart chart)
    {
        PlotSeries plotSeries = new PlotSeries();
        ArrayList<IShape> plotShapes = new ArrayList<IShape>();
        List<DataSet> datasets = chart.getData().getDataSetByType(ZChart.ChartType.RADAR);
        // Plot options are read here only for the fill gradient.
        RadarPlotOptions plotOptions = ((RadarPlotOptions) (chart.getPlotOptions().get(ZChart.ChartType.RADAR)));

        // Stops before any geometry is computed when no RADAR data set has entries.
        boolean isNoDataFound = true;
        for (DataSet dataSet : datasets) {
            if (!dataSet.isEmpty()) {
                isNoDataFound = false;
                break;
            }
        }
        if (isNoDataFound) {
            plotSeries.setShapeList(plotShapes);
            return plotSeries;
        }

        // The content center is the origin for every point, and it is recycled once all data sets
        // are done.
        MPPointF centerOffsets = chart.getViewPortHandler().getContentCenter();
        boolean isStack = chart.isStack(ZChart.ChartType.RADAR);
        // This is the full data set list, not only radar ones, because the final y values are
        // keyed by the index in this list.
        List<DataSet> dataSets = chart.getData().getDataSets();
        // The map is nested by axis index, then data set index, then entry key. Each key leads to
        // a pair whose slot 0 is the x value and slot 1 the y value used for drawing.
        HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> allYValues = chart.getFinalYDataValues();
        try {
            // The axis range is rounded outward to whole values; for example, a minimum of 1.4 and
            // a maximum of 5.2 become 1 and 6.
            double minXPlusOffset = Math.floor(chart.getXAxis().getCurrentAxisMin());
            double maxXMinusOffset = Math.ceil(chart.getXAxis().getCurrentAxisMax());
            for (int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++) {

                DataSet currentDataSet = dataSets.get(dataSetIndex);
                // Skips other chart types, hidden data sets and empty ones, while dataSetIndex
                // still advances so lookups stay aligned with the full list.
                if (currentDataSet.chartType != ZChart.ChartType.RADAR || !currentDataSet.isVisible() ||
                        currentDataSet.isEmpty())
                    continue;

                AxisBase yAxis = chart.getYAxis(currentDataSet.getAxisIndex());
                HashMap<Integer, LinkedHashMap<Integer, double[]>> allAxisYValues = allYValues.get(currentDataSet.getAxisIndex());
                HashMap<Integer, double[]> yValues = allAxisYValues.get(dataSetIndex);
                // Both arrays follow the map's iteration order, so index i in each belongs to the
                // same entry.
                double[] xValues = Utils.collectionToDoubleArray(yValues.values(), 0);
                double[] yAxisValues = Utils.collectionToDoubleArray(yValues.values(), 1);

                // A data set with no final values produces no shapes at all.
                if (xValues.length == 0 || yAxisValues.length == 0) {
                    continue;
                }

                IShapeRenderer shapeRenderer = null;
                if (currentDataSet.getDataSetOption() != null) {
                    shapeRenderer = currentDataSet.getDataSetOption().shapeRenderer;
                }
                LinkedList<IShape> subShapes = new LinkedList<IShape>();
                LineRadarDataSetOption dataSetOption = ((LineRadarDataSetOption) (currentDataSet.getDataSetOption()));

                // Starts from the bounds computed for this data set; the two loops below then
                // stretch them.
                M_X_BOUNDS.set(chart, currentDataSet);

                // To draw line to the edge
                for (int i = M_X_BOUNDS.min; i >= 0; i--) {
                    // Walks down from min and keeps lowering it while x is at least the floored
                    // axis minimum. With x values 0,1,2,3, min 3 and a floored minimum of 1, min
                    // ends at 1.
                    if (xValues[i] >= minXPlusOffset) {
                        M_X_BOUNDS.min = i;
                    }
                }
                // Mirrors the loop above: max rises to the last index whose x is at most the
                // ceiled axis maximum.
                for (int i = M_X_BOUNDS.max; i < xValues.length; i++) {
                    if (xValues[i] <= maxXMinusOffset) {
                        M_X_BOUNDS.max = i;
                    }
                }
                // Adds one extra point on each side, clamped to the array, so the outline reaches
                // past the visible edge. A min of 1 becomes 0, and a max already at the last index
                // stays put.
                M_X_BOUNDS.min = Math.max(0, M_X_BOUNDS.min - 1);
                M_X_BOUNDS.max = Math.min(M_X_BOUNDS.max + 1, xValues.length - 1);

                // The upper bound passed to getSubArray is max + 1, so the slice includes index
                // max.
                double[] subXValues = Utils.getSubArray(xValues, M_X_BOUNDS.min, M_X_BOUNDS.max + 1);
                yAxisValues = Utils.getSubArray(yAxisValues, M_X_BOUNDS.min, M_X_BOUNDS.max + 1);


                // The data set option picks monotone or linear/stepped geometry. The cast expects
                // radar data sets to carry a LineRadarDataSetOption.
                DataPathShape lineShape = generateLineSeries(subXValues, yAxisValues, chart, currentDataSet, dataSetOption.mode, centerOffsets);
                lineShape.setColor(currentDataSet.getColor());
                lineShape.setPathEffect(dataSetOption.pathEffect);
                lineShape.setStrokeWidth(dataSetOption.lineWidth);
                lineShape.setStyle(Paint.Style.STROKE);
                lineShape.setData(currentDataSet);

                // A custom renderer is attached only when the data set option supplies one.
                if (shapeRenderer != null) {
                    lineShape.setRenderer(shapeRenderer);
                }

                if (dataSetOption.drawFilled) {
                    DataPathShape areaShape;
                    XBounds mXLowestVisibleXStack = new XBounds();
                    double[] stackYAxisValues;
                    double[] stackXValues;
                    // Searches backward for the data set this fill stacks on: one that is visible,
                    // on the same axis, and has a yMax of the same sign. If the search ends at -1,
                    // there is none.
                    int lowerIndex = dataSetIndex - 1;

                    for (; lowerIndex >= 0; lowerIndex--) {
                        DataSet backDs = dataSets.get(lowerIndex);
                        if (!backDs.isVisible())
                            continue;

                        if (backDs.getAxisIndex() == currentDataSet.getAxisIndex()) {
                            // A yMax of exactly zero never matches either sign, so such data sets
                            // are passed over.
                            if ((currentDataSet.getYMax() > 0 && backDs.getYMax() > 0) ||
                                    (currentDataSet.getYMax() < 0 && backDs.getYMax() < 0))
                                break;
                        }
                    }

                    // When stacking on a found lower data set, its values are cut to its own
                    // visible range.
                    if (lowerIndex >= 0 && isStack) {
                        HashMap<Integer, double[]> stackYValues = allAxisYValues.get(lowerIndex);
                        // stackValues holds slot 0 of each pair, which is the lower data set's x
                        // values.
                        double[] stackValues = Utils.collectionToDoubleArray(stackYValues.values(), 0);
                        mXLowestVisibleXStack.set(chart, dataSets.get(lowerIndex));
                        // Here the one-step widening runs before the edge-walking loops, the
                        // reverse of the order used for the outline bounds.
                        mXLowestVisibleXStack.min = Math.max(0, mXLowestVisibleXStack.min - 1);
                        mXLowestVisibleXStack.max = Math.min(mXLowestVisibleXStack.max + 1, stackValues.length - 1);

                        for (int i = mXLowestVisibleXStack.min; i >= 0; i--) {
                            if (stackValues[i] >= minXPlusOffset) {
                                mXLowestVisibleXStack.min = i;
                            }
                        }

                        for (int i = mXLowestVisibleXStack.max; i < stackValues.length; i++) {
                            if (stackValues[i] <= maxXMinusOffset) {
                                mXLowestVisibleXStack.max = i;
                            }
                        }

                        double[] bottomStackYAxisValues = Utils.collectionToDoubleArray(stackYValues.values(), 1);
                        stackYAxisValues = Utils.getSubArray(bottomStackYAxisValues, mXLowestVisibleXStack.min, mXLowestVisibleXStack.max + 1);
                        stackXValues = Utils.getSubArray(stackValues, mXLowestVisibleXStack.min, mXLowestVisibleXStack.max + 1);
                    } else {
                        // With no lower data set, or without stacking, the bottom is all zeros,
                        // one per outline point, and it shares the outline's x values.
                        stackYAxisValues = new double[yAxisValues.length];
                        Arrays.fill(stackYAxisValues, 0.0);
                        stackXValues = subXValues;
                    }

                    // Stack mode gets a band between the two outlines; otherwise the fill is the
                    // outline's own closed area.
                    if (isStack) {
                        areaShape = generateStackFill(subXValues, stackXValues, yAxisValues, stackYAxisValues, chart, currentDataSet, dataSetOption.mode, centerOffsets);
                    } else {
                        areaShape = generateFill(subXValues, yAxisValues, chart, currentDataSet, dataSetOption.mode, centerOffsets);
                    }
                    // The fill goes in first, so it comes before labels and markers in the
                    // sub-shape list.
                    areaShape.setLabel("fill");
                    areaShape.setColor(currentDataSet.getColor());
                    areaShape.setAlpha(dataSetOption.areaFllAlpha);
                    areaShape.setStyle(Paint.Style.FILL);
                    areaShape.setGradient(plotOptions.gradient);
                    subShapes.add(areaShape);
                }

                ArrayList<Double> visibleXList = new ArrayList<Double>();
                ArrayList<Double> visibleYList = new ArrayList<Double>();
                // The visibility limits are the x values at the widened bounds, so the extra edge
                // points also count as visible for labels and markers.
                double maxXValue = xValues[M_X_BOUNDS.max];
                double minXValue = xValues[M_X_BOUNDS.min];
                double yAxisMin = yAxis.getAxisMinimum();

                // Gathering Visible Values
                for (Map.Entry<Integer, double[]> entry : yValues.entrySet()) {
                    // An entry that is missing, or has a NaN x or NaN raw y, gets no position.
                    if (currentDataSet.getEntryForIndex(entry.getKey()) == null) {
                        continue;
                    }
                    double xVal = entry.getValue()[0];
                    double yVal = currentDataSet.getEntryForIndex(entry.getKey()).getY();
                    if (Double.isNaN(xVal) || Double.isNaN(yVal)) {
                        continue;
                    }
                    if (xVal < minXValue || xVal > maxXValue) {
                        continue;
                    }
                    // The position uses the stored final y from slot 1, not the raw entry y,
                    // lifted up to the axis minimum; for example, a stored -3 with an axis minimum
                    // of 0 gives 0.
                    yVal = Math.max(entry.getValue()[1], yAxisMin);
                    visibleXList.add(xVal);
                    visibleYList.add(yVal);

                }

                double[] visibleXValues = new double[visibleXList.size()];
                double[] visibleYValues = new double[visibleYList.size()];
                for (int i = 0; i < visibleXList.size(); i++) {
                    visibleXValues[i] = visibleXList.get(i);
                    visibleYValues[i] = visibleYList.get(i);
                }

                // Both transforms run over whole arrays. The loop below then overwrites each pixel
                // pair in place with its position around the center.
                float[] xPixels = chart.getXTransformer().getPixelForValue(visibleXValues);
                float[] yPixels = yAxis.getTransformer().getPixelForValue(visibleYValues);

                // One pooled point is reused for every conversion and recycled right after the
                // loop.
                MPPointF diff = MPPointF.getInstance();
                // Runs only to the shorter of the two pixel arrays.
                for (int i = 0; i < Math.min(xPixels.length, yPixels.length); i++) {
                    Utils.getPosition(centerOffsets, yPixels[i], xPixels[i], diff);
                    xPixels[i] = diff.x;
                    yPixels[i] = diff.y;
                }
                MPPointF.recycleInstance(diff);

                // Labels are produced only while value drawing is on and the visible entry count
                // does not exceed the chart's maximum.
                if (currentDataSet.isDrawValuesEnabled() && currentDataSet.getVisibleEntryCount() <= chart.getMaxVisibleCount()) {
                    ArrayList<String> valuesToBeDrawn = new ArrayList<String>(currentDataSet.getVisibleEntryCount());
                    for (int i = M_X_BOUNDS.min; i <= M_X_BOUNDS.max; i++) {
                        // Keeps the widened bounds from indexing past the data set's entry count.
                        if (i <= currentDataSet.getEntryCount() - 1) {
                            Entry entry = currentDataSet.getEnabledEntryForIndex(i);
                            if (entry.isVisible && !Double.isNaN(entry.getX()) && !Double.isNaN(entry.getY()))
                                valuesToBeDrawn.add(currentDataSet.getValueFormatter().getFormattedValue(entry, entry.getY()));
                        }
                    }
                    // Labels pair with xPixels and yPixels by list position. The anchor 0.5, 1 is
                    // passed as rot.
                    subShapes.addAll(generateLabels(chart, currentDataSet, valuesToBeDrawn, xPixels, yPixels, MPPointF.getInstance(0.5f, 1)));
                }

                // Drawing Shape
                if (dataSetOption.isDrawShapeEnabled() && dataSetOption.getShapeProperties() != null) {
                    // Markers need both the option flag and non-null marker properties.
                    MarkerProperties markerProperties = dataSetOption.getShapeProperties();
                    MarkerShape markerShape;
                    MPPointF markerPosition = MPPointF.getInstance();
                    // pixelIndex advances only for entries that pass the filter below, so the nth
                    // accepted entry takes the nth pixel pair.
                    int pixelIndex = 0;
                    for (int i = 0; i < currentDataSet.getEntryCount(); i++) {
                        Entry entry = currentDataSet.getEntryForIndex(i);
                        if (!entry.isVisible || Double.isNaN(entry.getX()) || Double.isNaN(entry.getY()) || entry.getX() < minXValue || entry.getX() > maxXValue) {
                            continue;
                        }
                        // Utils.getXYPixelForChart resolves the final marker position from the
                        // chart's rotation flag.
                        Utils.getXYPixelForChart(chart.isRotated(), markerPosition, xPixels[pixelIndex], yPixels[pixelIndex]);
                        markerShape = MarkerShapeCreator.createMarker(markerProperties, markerPosition.x, markerPosition.y, 0);
                        markerShape.setData(entry);
                        subShapes.add(markerShape);
                        pixelIndex++;
                    }
                    MPPointF.recycleInstance(markerPosition);
                }
                // Fill, labels and markers become children of the outline, so only outlines go
                // into the series list.
                lineShape.setSubShapes(subShapes);
                plotShapes.add(lineShape);
            }

        } catch (Exception e) {
            // Any failure ends the loop for the remaining data sets; the message is logged under
            // the tag "generating line".
            Log.e("generating line", e.getMessage());
        }

        // This runs on both the normal and the exception path, since the catch block does not
        // return.
        MPPointF.recycleInstance(centerOffsets);
        plotSeries.setShapeList(plotShapes);
        return plotSeries;
    }



    /**
     * Builds the outline only, with no fill, labels or markers, centered on
     * chart.getCenterOffsets(). Returns null when either array is empty and throws when the
     * lengths differ.
     */
    public static DataPathShape generate(ZChart chart, DataSet dataSet, double[] xValues, double[] yValues) throws Exception
    {
        if (xValues.length == 0 || yValues.length == 0) {
            return null;
        }
        LineRadarDataSetOption dataSetOption = ((LineRadarDataSetOption) (dataSet.getDataSetOption()));
        DataPathShape lineShape = generateLineSeries(xValues, yValues, chart, dataSet, dataSetOption.mode, chart.getCenterOffsets());
        lineShape.setColor(dataSet.getColor());
        lineShape.setPathEffect(dataSetOption.pathEffect);
        lineShape.setStrokeWidth(dataSetOption.lineWidth);
        lineShape.setStyle(Paint.Style.STROKE);
        lineShape.setData(dataSet);
        return lineShape;
    }

    /**
     * Fails fast on mismatched lengths. MONOTONE gets a smooth closed area, and every other mode
     * goes to the linear builder, which also handles STEPPED.
     */
    public static DataPathShape generateFill(double[] xValues, double[] yValues, ZChart chart, DataSet dataSet, LineRadarDataSetOption.Mode mode, MPPointF diff) throws Exception
    {
        if (xValues.length != yValues.length) {
            throw new Exception("array lengths should be same");
        }
        DataPathShape areaFillShape;
        switch (mode) {
            case MONOTONE:
                areaFillShape = generateFillForMonoTone(xValues, yValues, chart, dataSet, diff);
                break;
            default:
                areaFillShape = generateFillForLinear(xValues, yValues, chart, dataSet, mode, diff);
                break;
        }
        return areaFillShape;
    }

    /**
     * Each x array must match its own y array in length, but the outline and the stack may differ
     * in length from each other.
     */
    public static DataPathShape generateStackFill(double[] xValues, double[] stackXValues, double[] yValues, double[] stackYValues, ZChart chart, DataSet dataSet, LineRadarDataSetOption.Mode mode, MPPointF diff) throws Exception
    {
        if (xValues.length != yValues.length || stackXValues.length != stackYValues.length) {
            throw new Exception("array lengths should be same");
        }
        DataPathShape fillPath;
        switch (mode) {
            case MONOTONE:
                fillPath = generateStackFillForMonoTone(xValues, stackXValues, yValues, stackYValues, chart, dataSet, diff);
                break;
            default:
                fillPath = generateFillForLinearStack(xValues, stackXValues, yValues, stackYValues, chart, dataSet, mode, diff);
                break;
        }
        return fillPath;
    }

    /**
     * Dispatches the outline itself; the monotone branch uses the NaN-aware cubic builder.
     */
    public static DataPathShape generateLineSeries(double[] xValues, double[] yValues, ZChart chart, DataSet dataSet, LineRadarDataSetOption.Mode mode, MPPointF diff) throws Exception
    {
        if (xValues.length != yValues.length) {
            throw new Exception("array lengths should be same");
        }
        DataPathShape lineShape;
        switch (mode) {
            case MONOTONE:
                lineShape = getCubicMonotoneDataSetPathWithNAN(chart, dataSet, xValues, yValues, diff);
                break;
            default:
                lineShape = generateLineForLinear(xValues, yValues, chart, dataSet, mode, diff);
                break;
        }

        return lineShape;
    }

    /**
     * Drops points with a NaN x entirely and draws a valid x with NaN y at the center. The first
     * emitted point is a moveTo and the rest are lineTo, and the path is closed at the end.
     */
    private static DataPathShape generateFillForLinear(double[] xValues, double[] yValues, ZChart chart, DataSet dataset, LineRadarDataSetOption.Mode mode, MPPointF diff)
    {
        MPPointF coordinatePoint = MPPointF.getInstance(0, 0);
        DataPathShape fillShape = new DataPathShape();
        Transformer xTransformer = chart.getXAxis().getTransformer();
        Transformer yTransformer = chart.getYAxis(dataset.getAxisIndex()).getTransformer();
        double yAxisMin = chart.getYAxis(dataset.getAxisIndex()).getAxisMinimum();
        boolean isXAdded = false;//must be one more variable as the xValue may be invalid which is neither moved nor drawn
        for (int i = 0; i < xValues.length; i++) {
            if (Double.isNaN(xValues[i]) || Double.isNaN(yValues[i])) {
                // With a valid x but NaN y, the path dips to the center instead of breaking.
                if (!Double.isNaN(xValues[i])) {
                    if (isXAdded) {
                        fillShape.lineTo(diff.x, diff.y);
                    } else {
                        fillShape.moveTo(diff.x, diff.y);
                    }
                    isXAdded = true;
                }
                continue;//Skipped NAN values
            }
            // x and y are transformed separately, and y is lifted to the axis minimum first.
            float xPixel = xTransformer.getPixelForValue(xValues[i]);
            float yPixel = yTransformer.getPixelForValue(Math.max(yValues[i], yAxisMin));
            if (isXAdded) {
                // Only reached when isXAdded is true, so the start was already added. When i-1 is
                // a NaN-y index the previous point is the centre, so no step corner is added.
                float prevYPixel = yTransformer.getPixelForValue(Math.max(yValues[i - 1], yAxisMin));
                // Stepped mode first goes to a corner that keeps the previous y pixel with the
                // current x pixel, then goes to the real point. For example, y 2 followed by y 5
                // adds the corner at (current x, y of 2) before (current x, y of 5).
                if (mode == LineRadarDataSetOption.Mode.STEPPED && !Double.isNaN(yValues[i - 1])) {
                    Utils.getPosition(diff, prevYPixel, xPixel, coordinatePoint);
                    fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);
                }
                Utils.getPosition(diff, yPixel, xPixel, coordinatePoint);
                fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);
            } else {
                isXAdded = true;
                Utils.getPosition(diff, yPixel, xPixel, coordinatePoint);
                fillShape.moveTo(coordinatePoint.x, coordinatePoint.y);
            }
        }
        fillShape.close();

        return fillShape;
    }

    /**
     * Draws the outline forward exactly like generateFillForLinear. It then links back to the
     * outline's start, across to the lower outline's start, over to its end, and walks the lower
     * outline backwards to index 0 before closing.
     */
    private static DataPathShape generateFillForLinearStack(double[] xValues, double[] stackXValues, double[] yValues, double[] stackYValues, ZChart chart, DataSet dataset, LineRadarDataSetOption.Mode mode, MPPointF diff)
    {
        MPPointF coordinatePoint = MPPointF.getInstance(0, 0);
        DataPathShape fillShape = new DataPathShape();
        Transformer xTransformer = chart.getXAxis().getTransformer();
        Transformer yTransformer = chart.getYAxis(dataset.getAxisIndex()).getTransformer();
        double yAxisMin = chart.getYAxis(dataset.getAxisIndex()).getAxisMinimum();

        boolean isXAdded = false;//must be one more variable as the xValue may be invalid which is neither moved nor drawn
        for (int i = 0; i < xValues.length; i++) {
            if (Double.isNaN(xValues[i]) || Double.isNaN(yValues[i])) {
                if (!Double.isNaN(xValues[i])) {
                    if (!isXAdded) {
                        fillShape.moveTo(diff.x, diff.y);
                        isXAdded = true;
                    } else {
                        fillShape.lineTo(diff.x, diff.y);
                    }
                }
                continue;//Skipped NAN values
            }

            float xPixel = xTransformer.getPixelForValue(xValues[i]);
            float yPixel = yTransformer.getPixelForValue(Math.max(yValues[i], yAxisMin));

            if (!isXAdded) {
                isXAdded = true;
                Utils.getPosition(diff, yPixel, xPixel, coordinatePoint);
                fillShape.moveTo(coordinatePoint.x, coordinatePoint.y);
            } else {
                float prevYPixel = yTransformer.getPixelForValue(Math.max(yValues[i - 1], yAxisMin));
                if (mode == LineRadarDataSetOption.Mode.STEPPED && !Double.isNaN(yValues[i - 1])) {
                    Utils.getPosition(diff, prevYPixel, xPixel, coordinatePoint);
                    fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);
                }
                Utils.getPosition(diff, yPixel, xPixel, coordinatePoint);
                fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);
            }
        }

        // GET THE STACK ORIGIN

        if (!Double.isNaN(xValues[0]) && !Double.isNaN(yValues[0])) {
            // If the first outline point is valid, the path rejoins it. With only a valid x the
            // join goes to the center instead, and with a NaN x nothing is added.
            float firstPointXPixel = xTransformer.getPixelForValue(xValues[0]);
            float firstPointYPixel = yTransformer.getPixelForValue(Math.max(yValues[0], yAxisMin));
            Utils.getPosition(diff, firstPointYPixel, firstPointXPixel, coordinatePoint);
            fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);

        } else if (!Double.isNaN(xValues[0])) {
            fillShape.lineTo(diff.x, diff.y);
        }

        // Then steps across to the lower outline's first point, handling NaN the same way.
        if (!Double.isNaN(stackXValues[0]) && !Double.isNaN(stackYValues[0])) {
            float firstPointXPixelStack = xTransformer.getPixelForValue(stackXValues[0]);
            float firstPointYPixelStack = yTransformer.getPixelForValue(Math.max(stackYValues[0], yAxisMin));
            Utils.getPosition(diff, firstPointYPixelStack, firstPointXPixelStack, coordinatePoint);
            fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);

        } else if (!Double.isNaN(stackXValues[0])) {
            fillShape.lineTo(diff.x, diff.y);
        }

        // Jumps to the lower outline's last point so the backward walk can start from it.
        float lastPointXPixelStack = xTransformer.getPixelForValue(stackXValues[stackXValues.length - 1]);
        float lastPointYPixelStack = yTransformer.getPixelForValue(Math.max(stackYValues[stackYValues.length - 1], yAxisMin));
        Utils.getPosition(diff, lastPointYPixelStack, lastPointXPixelStack, coordinatePoint);
        fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);
        // The backward walk starts at the second-to-last index. In stepped mode each point is
        // preceded by a corner at its own y pixel and the next index's x pixel, mirroring the
        // forward steps.
        for (int i = stackXValues.length - 2; i >= 0; i--) {
            float prevXPixelStack = xTransformer.getPixelForValue(stackXValues[i]);
            float prevYPixelStack = yTransformer.getPixelForValue(Math.max(stackYValues[i], yAxisMin));
            if (mode == LineRadarDataSetOption.Mode.STEPPED) {
                float nextXPixelStack = xTransformer.getPixelForValue(stackXValues[i + 1]);
                Utils.getPosition(diff, prevYPixelStack, nextXPixelStack, coordinatePoint);
                fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);
            }
            Utils.getPosition(diff, prevYPixelStack, prevXPixelStack, coordinatePoint);
            fillShape.lineTo(coordinatePoint.x, coordinatePoint.y);
        }

        fillShape.close();

        return fillShape;
    }

    /**
     * Monotone version of the stacked band. The outline is built with the MonoTone machine and
     * joined to both start points and the lower outline's end, as in the linear variant. The lower
     * outline's own monotone path is then appended in reverse.
     */
    private static DataPathShape generateStackFillForMonoTone(double[] xValues, double[] stackXValues, double[] yValues, double[] stackYValues, ZChart chart, DataSet dataset, MPPointF diff)
    {
        DataPathShape fillShape = new DataPathShape();
        DataPathShape stackFillShape;
        Transformer yTransformer = chart.getYTransformer(dataset.getAxisIndex());
        Transformer xTransformer = chart.getXTransformer();
        double yAxisMin = chart.getYAxis(dataset.getAxisIndex()).getAxisMinimum();

        int startIndex = 0;

        int endIndex = xValues.length - 1;

        // A new MonoTone per path keeps tangent and stage state from leaking between outlines.
        MonoTone tone = new MonoTone();
        MPPointD curPoint = MPPointD.getInstance(0, 0);
        boolean isXAdded = false;//must be one more variable as the xValue may be invalid which is neither moved nor drawn
        // One extra pass at endIndex + 1 lets the toggle below fire once more and finish the open
        // segment.
        for (int j = startIndex; j <= endIndex + 1; j++) {

            if (j <= endIndex) {
                curPoint.x = xValues[j];
                curPoint.y = Math.max(yValues[j], yAxisMin);

            }

            // (j > endIndex) == isXAdded is true at j = 0, which turns drawing on with the tone in
            // its start state. It is true again at j = endIndex + 1, which turns drawing off and
            // emits the final segment. With an empty array neither case fires.
            if (j > endIndex == isXAdded) {
                isXAdded = !isXAdded;

                if (isXAdded) {
                    tone.switchOption = 0;

                } else {
                    tone.lineEnds(chart, dataset, fillShape, xTransformer, yTransformer, diff);
                }
            }
            if (isXAdded) {
                // NaN values are not skipped in this loop; pointToAdd replaces them with the
                // transformers' scale minimum.
                pointToAdd(curPoint.x, curPoint.y, tone, fillShape, xTransformer, yTransformer, diff);
            }
        }

        // GET THE STACK ORIGIN

        if (!Double.isNaN(xValues[0]) && !Double.isNaN(yValues[0])) {
            float firstPointXPixel = xTransformer.getPixelForValue(xValues[0]);
            float firstPointYPixel = yTransformer.getPixelForValue(Math.max(yValues[0], yAxisMin));
            Utils.getPosition(diff, firstPointYPixel, firstPointXPixel, POINT_F);
            fillShape.lineTo(POINT_F.x, POINT_F.y);

        } else if (!Double.isNaN(xValues[0])) {
            fillShape.lineTo(diff.x, diff.y);
        }

        if (!Double.isNaN(stackXValues[0]) && !Double.isNaN(stackYValues[0])) {
            float firstPointXPixelStack = xTransformer.getPixelForValue(stackXValues[0]);
            float firstPointYPixelStack = yTransformer.getPixelForValue(Math.max(stackYValues[0], yAxisMin));
            Utils.getPosition(diff, firstPointYPixelStack, firstPointXPixelStack, POINT_F);
            fillShape.lineTo(POINT_F.x, POINT_F.y);

        } else if (!Double.isNaN(stackXValues[0])) {
            fillShape.lineTo(diff.x, diff.y);
        }

        // Moves to the lower outline's last point, where the reversed curve begins.
        float lastPointXPixelStack = xTransformer.getPixelForValue(stackXValues[stackXValues.length - 1]);
        float lastPointYPixelStack = yTransformer.getPixelForValue(Math.max(stackYValues[stackYValues.length - 1], yAxisMin));
        Utils.getPosition(diff, lastPointYPixelStack, lastPointXPixelStack, POINT_F);
        fillShape.lineTo(POINT_F.x, POINT_F.y);

        // GET THE REMAINING STACK PATH
        stackFillShape = getCubicMonotoneDataSetPathWithNAN(chart, dataset, stackXValues, stackYValues, diff);
        // This second path holds the lower outline reversed and is copied onto fillShape
        // afterwards.
        DataPathShape newStackFillPath = new DataPathShape();
        // The reversal reads entry 0 as the move and the later entries as cubics. Starting at size
        // - 3 pairs each target point with the segment that follows it, and the last entry is
        // never read.
        if (stackFillShape.listOfPath.size() > 2) {
            DataPathShape.MovePathObject moveObject;
            DataPathShape.CubicPathObject cubicObject1, cubicObject2;
            for (int i = stackFillShape.listOfPath.size() - 3; i >= 0; i--) {
                if (i > 0) {
                    cubicObject1 = ((DataPathShape.CubicPathObject) stackFillShape.getListOfPath().get(i));
                    cubicObject2 = ((DataPathShape.CubicPathObject) stackFillShape.getListOfPath().get(i + 1));
                    // Going backward, each segment keeps its control points but in swapped order,
                    // and its endpoint becomes the start point of that segment.
                    newStackFillPath.cubicTo(cubicObject1.x, cubicObject1.y, cubicObject2.controlX2, cubicObject2.controlY2, cubicObject2.controlX1, cubicObject2.controlY1);
                } else {
                    moveObject = ((DataPathShape.MovePathObject) stackFillShape.getListOfPath().get(i));
                    cubicObject2 = ((DataPathShape.CubicPathObject) stackFillShape.getListOfPath().get(i + 1));
                    newStackFillPath.cubicTo(moveObject.x, moveObject.y, cubicObject2.controlX2, cubicObject2.controlY2, cubicObject2.controlX1, cubicObject2.controlY1);
                }
            }
        } else if (stackFillShape.listOfPath.size() == 2) {
            // Two entries mean a single point, so a straight line to it is used instead of a
            // curve.
            DataPathShape.MovePathObject moveObject = ((DataPathShape.MovePathObject) stackFillShape.getListOfPath().get(0));
            newStackFillPath.lineTo(moveObject.x, moveObject.y);
        }
        // The reversed entries go straight into the outline's list, so they continue from the last
        // lineTo above.
        fillShape.listOfPath.addAll(newStackFillPath.listOfPath);
        fillShape.close();
        return fillShape;
    }

    // Area fill for the monotone mode
    private static DataPathShape generateFillForMonoTone(double[] xValues, double[] yValues, ZChart chart, DataSet dataset, MPPointF diff)
    {
        // Runs the same MonoTone loop as the stacked variant but adds no return path; the closed
        // outline alone forms the area.
        DataPathShape fillShape = new DataPathShape();
        Transformer yTransformer = chart.getYTransformer(dataset.getAxisIndex());
        Transformer xTransformer = chart.getXTransformer();
        double yAxisMin = chart.getYAxis(dataset.getAxisIndex()).getAxisMinimum();

        int startIndex = 0;

        int endIndex = xValues.length - 1;

        MonoTone tone = new MonoTone();
        tone.isFill = true;
        MPPointD curPoint = MPPointD.getInstance(0, 0);
        boolean isXAdded = false;//must be one more variable as the xValue may be invalid which is neither moved nor drawn
        for (int j = startIndex; j <= endIndex + 1; j++) {

            if (j <= endIndex) {
                curPoint.x = xValues[j];
                curPoint.y = Math.max(yValues[j], yAxisMin);

            }

            // Uses the same start and finish toggle as generateStackFillForMonoTone.
            if (j > endIndex == isXAdded) {
                isXAdded = !isXAdded;

                if (isXAdded) {
                    tone.switchOption = 0;

                } else {
                    tone.lineEnds(chart, dataset, fillShape, xTransformer, yTransformer, diff);
                }
            }
            if (isXAdded) {
                pointToAdd(curPoint.x, curPoint.y, tone, fillShape, xTransformer, yTransformer, diff);
            }
        }

        fillShape.close();
        return fillShape;
    }


    /**
     * Outline builder for the linear and stepped modes. NaN handling, the first moveTo and the
     * stepped corners follow generateFillForLinear, and the result goes into POINT_F.
     */
    private static DataPathShape generateLineForLinear(double[] xValues, double[] yValues, ZChart chart, DataSet dataset, LineRadarDataSetOption.Mode mode, MPPointF diff)
    {
        DataPathShape lineShape = new DataPathShape();
        Transformer xTransformer = chart.getXAxis().getTransformer();
        Transformer yTransformer = chart.getYAxis(dataset.getAxisIndex()).getTransformer();
        double yAxisMin = chart.getYAxis(dataset.getAxisIndex()).getAxisMinimum();
        boolean isXAdded = false;//must be one more variable as the xValue may be invalid which is neither moved nor drawn
        for (int i = 0; i <= xValues.length - 1; i++) {
            if ( Double.isNaN(xValues[i]) || Double.isNaN(yValues[i])) {
                if (!Double.isNaN(xValues[i])) {
                    if (isXAdded) {
                        lineShape.lineTo(diff.x, diff.y);
                    } else {
                        lineShape.moveTo(diff.x, diff.y);
                    }
                    isXAdded = true;
                }
                continue;
            }
            float xPixel = xTransformer.getPixelForValue(xValues[i]);
            float yPixel = yTransformer.getPixelForValue(Math.max(yValues[i], yAxisMin));
            if (isXAdded) {
                float prevYPixel = yTransformer.getPixelForValue(yValues[i - 1]);
                if (mode == LineRadarDataSetOption.Mode.STEPPED && !Double.isNaN(yValues[i - 1])) {
                    Utils.getPosition(diff, prevYPixel, xPixel, POINT_F);
                    lineShape.lineTo(POINT_F.x, POINT_F.y);
                }
                Utils.getPosition(diff, yPixel, xPixel, POINT_F);
                lineShape.lineTo(POINT_F.x, POINT_F.y);
            } else {
                isXAdded = true;
                Utils.getPosition(diff, yPixel, xPixel, POINT_F);
                lineShape.moveTo(POINT_F.x, POINT_F.y);
            }
        }
        lineShape.close();
        return lineShape;
    }

    /**
     * Sets the shared label paint from the data set's value size, typeface and colour, then builds
     * one text shape per value via generateTextShape. Its settings last until the next call.
     */
    public static List<IShape> generateLabels(ZChart chart, DataSet dataset, ArrayList<String> valuesToBeDrawn, float[] xPixels, float[] yPixels, MPPointF rot)
    {
        ArrayList<IShape> shapeList = new ArrayList<IShape>(xPixels.length);
        LABEL_PAINT.setTextSize(dataset.getValueTextSize());
        LABEL_PAINT.setTypeface(dataset.getValueTypeface());
        LABEL_PAINT.setColor(dataset.getValueTextColor());
        LABEL_PAINT.setTextAlign(Paint.Align.LEFT);
        // Value offsets are stored in dp and converted to pixels here.
        float xOffset = Utils.convertDpToPixel(dataset.getValueOffset().x);
        float yOffset = Utils.convertDpToPixel(dataset.getValueOffset().y);

        AxisBase yAxis = chart.getYAxis(dataset.getAxisIndex());
        yAxis.isInverted();
        shapeList.addAll(generateTextShape(valuesToBeDrawn, xPixels, xOffset, yPixels, yOffset, rot, 0, Float.NaN, LABEL_PAINT));

        return shapeList;
    }


    /**
     * Closes an area down to a baseline. The baseline is the chart's baseline value if set, else
     * the axis's data minimum when that is positive, else 0. For example, a data minimum of 5 with
     * no baseline gives the pixel for 5, and a minimum of -2 gives the pixel for 0.
     */
    public static void closeSubPath(ZChart chart, DataSet dataSet, DataPathShape path, double firstIndex, double lastIndex)
    {
        final double baseLinePixel;
        if (chart.getBaseLine() != null) {
            baseLinePixel = chart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(chart.getBaseLine().value);

        } else if (chart.getData().getYMin(dataSet.getAxisIndex()) > 0) {
            baseLinePixel = chart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(chart.getData().getYMin(dataSet.getAxisIndex()));

        } else {
            baseLinePixel = chart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(0.0);
        }
        // On a rotated chart the baseline pixel is the x coordinate and the x-axis pixels become
        // y. The path runs to lastIndex and then firstIndex at the baseline.
        if (chart.isRotated()) {
            path.lineTo((float) baseLinePixel, chart.getXTransformer().getPixelForValue(lastIndex));
            path.lineTo((float) baseLinePixel, chart.getXTransformer().getPixelForValue(firstIndex));

        } else {
            path.lineTo(chart.getXTransformer().getPixelForValue(lastIndex), (float) baseLinePixel);
            path.lineTo(chart.getXTransformer().getPixelForValue(firstIndex), (float) baseLinePixel);
        }
        path.close();
    }

    /**
     * Draws a smooth outline through the points using the MonoTone machine. Points with a NaN x
     * are skipped, so the curve joins their neighbours, and a NaN y is left to pointToAdd. If
     * every x is NaN, nothing but close() is applied.
     */
    public static DataPathShape getCubicMonotoneDataSetPathWithNAN(ZChart chart, DataSet dataSet, double[] xVals, double[] yVals, MPPointF diff)
    {
        DataPathShape shape = new DataPathShape();
        Transformer yTransformer = chart.getYTransformer(dataSet.getAxisIndex());
        Transformer xTransformer = chart.getXTransformer();
        double yAxisMin = chart.getYAxis(dataSet.getAxisIndex()).getAxisMinimum();

        int startIndex = 0;

        int endIndex = xVals.length - 1;

        MonoTone tone = new MonoTone();
        MPPointD curPoint = MPPointD.getInstance(0, 0);
        boolean isXAdded = false;//must be one more variable as the xValue may be invalid which is neither moved nor drawn
        for (int j = startIndex; j <= endIndex + 1; j++) {

            if (j <= endIndex) {
                // The skip comes before the toggle, so a leading NaN delays the start until the
                // first valid x.
                if (Double.isNaN(xVals[j])) {
                    continue;
                }
                curPoint.x = xVals[j];
                curPoint.y = Math.max(yVals[j], yAxisMin);
            }


            // Uses the same start and finish toggle as generateStackFillForMonoTone.
            if (j > endIndex == isXAdded) {
                isXAdded = !isXAdded;

                if (isXAdded) {
                    tone.switchOption = 0;
                } else {
                    tone.lineEnds(chart, dataSet, shape, xTransformer, yTransformer, diff);
                }
            }
            if (isXAdded) {
                pointToAdd(curPoint.x, curPoint.y, tone, shape, xTransformer, yTransformer, diff);
            }
        }

        shape.close();
        return shape;
    }


    /**
     * Per-path state for the monotone curve: the last two accepted points, the tangent carried
     * over from the previous step, and a stage counter. pointToAdd advances it and lineEnds
     * finishes it.
     */
    protected static class MonoTone
    {

        boolean isFill = false;

        /**
         * used to store the start point of the current segment
         */
        MPPointD counterStartXY = MPPointD.getInstance(0, 0);

        /**
         * double to store the previous point's slope
         */
        double t0 = Double.NaN;

        /**
         * switch option determines the current state of the shape
         * <p>
         * switch 0 represents the start point state
         * switch 1 represents the clock wise state
         * switch 2 represents the counter clockwise state
         * switch 3 represents the check point state
         */

        int switchOption = 0;

        /**
         * second previous point coordinates used for the calculation of slope
         */
        MPPointD prevPrevXY = MPPointD.getInstance(0, 0);

        /**
         * previous point coordinates used for the calculation of slope
         */
        MPPointD prevXY = MPPointD.getInstance(0, 0);

        /**
         * Returns the machine to its start state with a NaN tangent and fresh zero points;
         * counterStartXY and isFill are left as they are.
         */
        void reset()
        {
            t0 = Double.NaN;
            switchOption = 0;
            prevPrevXY = MPPointD.getInstance(0, 0);
            prevXY = MPPointD.getInstance(0, 0);
        }

        /**
         * Finishes the path after the last point. Stage 2 means only two points arrived, so a
         * straight line to the second is drawn. Stage 3 draws the final curve into the last point.
         * Stages 0 and 1, with at most one point, add nothing.
         */
        void lineEnds(ZChart chart, DataSet dataset, DataPathShape path, Transformer xTransformer, Transformer yTransformer, MPPointF diff)
        {
            MPPointF coordinate = MPPointF.getInstance();
            switch (switchOption) {
                // counter clockwise
                case 2: {
                    // Two points alone give no slope3 tangent, so a straight segment is used.
                    Utils.getPosition(diff, yTransformer.getPixelForValue(prevXY.y), xTransformer.getPixelForValue(prevXY.x), coordinate);
                    path.lineTo(coordinate.x, coordinate.y);

                    break;
                }
                case 3: {
                    // The end tangent comes from slope2 and the carried start tangent. For
                    // example, points (0,0) and (1,2) with t0 1.5 give (3*2 - 1.5)/2 = 2.25.
                    double t1 = slope2(prevPrevXY, prevXY, t0);
                    addCurveToPath(prevPrevXY, prevXY, t0, t1, path, xTransformer, yTransformer, diff);

                    break;
                }
                default:
                    break;
            }
            MPPointF.recycleInstance(coordinate);
        }
    }

    /**
     * Feeds one point into the machine. The first point only moves the pen, and the second is only
     * recorded. The third draws the curve from the first point to the second, and every later
     * point draws the curve ending at the previous point, because the tangent there needs the
     * following point. Each call then shifts the stored points and carries t1 forward as the next
     * start tangent.
     */
    public static void pointToAdd(double curX, double curY, RadarPlotShapeGenerator.MonoTone tone, DataPathShape fillShape, Transformer xTransformer, Transformer yTransformer, MPPointF diff)
    {
        // NaN coordinates fall back to the transformer's scale minimum, and y is then raised to
        // it; for example, with a scale minimum of 0, a y of -4 or NaN becomes 0.
        curX = Double.isNaN(curX) ? xTransformer.getScaleMin() : curX;
        curY = Double.isNaN(curY) ? yTransformer.getScaleMin() : curY;
        curY = Math.max(curY, yTransformer.getScaleMin());

        double t1 = Double.NaN;
        MPPointD prevXY = tone.prevXY;
        MPPointD prevPrevXY = tone.prevPrevXY;
        switch (tone.switchOption) {
            // start point
            case 0: {
                //  switch to clockwise state
                tone.switchOption = 1;
                tone.counterStartXY = MPPointD.getInstance(curX, curY);
                Utils.getPosition(diff, yTransformer.getPixelForValue(curY), xTransformer.getPixelForValue(curX), POINT_F);
                fillShape.moveTo(POINT_F.x, POINT_F.y);
                break;
            }
            // clockwise
            case 1: {
                // switch to counter clockwise state
                tone.switchOption = 2;
                // No segment is drawn yet, because the curve into the second point needs the third
                // point's position for its tangent.
                break;
            }
            // counter clockwise
            case 2: {
                //  switch to check point
                tone.switchOption = 3;
                // The tangent at the middle point comes from slope3. An infinite or NaN result, as
                // from equal x values, falls back to 0.
                t1 = slope3(prevPrevXY, prevXY, curX, curY);
                if (Double.isInfinite(t1) || Double.isNaN(t1)) {
                    t1 = 0;
                }
                // No earlier point exists, so the start tangent at the first point is solved
                // backward with slope2 from the middle tangent.
                double t0 = slope2(prevPrevXY, prevXY, t1);
                t0 = Double.isInfinite(t0) || Double.isNaN(t0) ? 0 : t0;
                addCurveToPath(tone.prevPrevXY, tone.prevXY, t0, t1, fillShape, xTransformer, yTransformer, diff);
                break;
            }
            // check point
            default: {
                // Later points reuse tone.t0, the middle tangent from the previous call, as this
                // segment's start tangent.
                t1 = slope3(prevPrevXY, prevXY, curX, curY);
                t1 = Double.isInfinite(t1) || Double.isNaN(t1) ? 0 : t1;
                addCurveToPath(tone.prevPrevXY, tone.prevXY, tone.t0, t1, fillShape, xTransformer, yTransformer, diff);
                break;
            }

        }
        // Shifts the window and stores t1; it stays NaN after stages 0 and 1.
        tone.prevPrevXY = tone.prevXY;
        tone.prevXY = MPPointD.getInstance(curX, curY);
        tone.t0 = t1;
    }

    /**
     * Converts a Hermite segment into a cubic Bezier in data space. The control points sit a third
     * of the x gap from each end, offset in y by that third times the tangent. All three points
     * are then converted to pixels and placed around the center. For example, (0,0) to (3,3) with
     * tangents 1 and 1 puts the controls at (1,1) and (2,2), which gives a straight line.
     */
    public static void addCurveToPath(MPPointD p1, MPPointD p2, double t0, double t1, DataPathShape shape, Transformer xTransformer, Transformer yTransformer, MPPointF diff)
    {
        double x1 = p1.x;
        double y1 = p1.y;
        double x2 = p2.x;
        double y2 = p2.y;

        double axis = (x2 - x1) / 3.0;
        Utils.getPosition(diff, yTransformer.getPixelForValue(y1 + axis * t0), xTransformer.getPixelForValue(x1 + axis), CONTROL_POINT_1);
        Utils.getPosition(diff, yTransformer.getPixelForValue(y2 - axis * t1), xTransformer.getPixelForValue(x2 - axis), CONTROL_POINT_2);
        Utils.getPosition(diff, yTransformer.getPixelForValue(y2), xTransformer.getPixelForValue(x2), POINT_F);
        // This cubicTo takes the end point first, then the two control points.
        shape.cubicTo(POINT_F.x, POINT_F.y, CONTROL_POINT_1.x, CONTROL_POINT_1.y, CONTROL_POINT_2.x, CONTROL_POINT_2.y);
    }

    /**
     * Monotone tangent at p2 from the secants on either side. Opposite secant signs give 0, so a
     * peak or trough stays flat; otherwise it is the smallest of both secant magnitudes and half
     * the weighted average, times 2. For example, (0,0), (1,2), (2,3) give secants 2 and 1 and an
     * average of 1.5, so 2 * min(2, 1, 0.75) = 1.5.
     */
    public static double slope3(MPPointD p1, MPPointD p2, double nextX, double nextY)
    {
        double h0 = p2.x - p1.x;
        double h1 = nextX - p2.x;
        double m0 = (p2.y - p1.y) / h0;
        double m1 = (nextY - p2.y) / h1;
        double dStart = ((m0 * h1 + m1 * h0) / (h0 + h1));
        // A zero secant counts as positive here, so a flat side next to a rising side gives a sign
        // sum of 2 and b of 0, which is a tangent of 0.
        double a = ((m0 < 0 ? -1.0 : 1.0) + (m1 < 0 ? -1.0 : 1.0));
        double b = Math.min(Math.min(Math.abs(m0), Math.abs(m1)), 0.5 * Math.abs(dStart));
        return a * b;
    }

    /**
     * End tangent from one secant and the neighbouring tangent: (3 * secant - t) / 2, or t
     * unchanged when both x values are equal. For example, a secant of 1 with t of 0 gives 1.5.
     */
    public static double slope2(MPPointD p1, MPPointD p2, double t)
    {
        return (p2.x - p1.x) != 0.0 ? (3 * (p2.y - p1.y) / (p2.x - p1.x) - t) / 2 : t;
    }
}
