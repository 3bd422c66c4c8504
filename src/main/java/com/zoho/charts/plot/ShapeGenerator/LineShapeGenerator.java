/*
 * Builds drawable path shapes for line, area, stacked and area-range series. generatePlotSeries
 * walks each visible data set of one chart type and trims its point arrays to the visible x range
 * plus one neighbour on each side. It asks generateLineSeries for the stroke and generateFill or
 * generateStackFill for the filled area, then attaches data labels and markers as sub-shapes of
 * the stroke. Straight and stepped modes emit moveTo and lineTo segments, splitting into subpaths
 * at NaN values. MONOTONE mode feeds points one at a time through pointToAdd, whose MonoTone state
 * keeps the last two points and the previous tangent and emits cubic segments. Fills close either
 * down to a baseline value or back along a lower series traced in reverse, and several static
 * scratch objects are overwritten by every call.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.IDataSetOption;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LinePlotObject;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A Class that includes methods for generating IShapes for line, area, stack line, stack area line charts
 */
public class LineShapeGenerator extends ScatterShapeGenerator {
    /**
     * Shared bounds object reused for every data set; set() fills min and max, which
     * generatePlotSeries then rewrites in place.
     */
    private static final XBounds X_BOUNDS = new XBounds();
    /**
     * Label paint reconfigured with each data set's text size, typeface and colour before that
     * set's labels are made, and handed to generateShapeForTextAt by generateLabels.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Scratch point overwritten by each path helper just before its moveTo, lineTo or cubicTo
     * reads it; it carries nothing from one call to the next.
     */
    private static final MPPointF POINT_F = MPPointF.getInstance(0,0);
    /**
     * Scratch holders for the two cubic control points, written and read only inside
     * addCurveToPath.
     */
    private static final MPPointF CONTROL_POINT_1 = MPPointF.getInstance();
    private static final MPPointF CONTROL_POINT_2 = MPPointF.getInstance();

    /**
     * creates line, drawFilled area, markers and data labels shapes for {@link com.zoho.charts.plot.charts.ZLineChart}, {@link com.zoho.charts.plot.charts.ZAreaChart}, {@link com.zoho.charts.plot.charts.ZStackLineChart} and {@link com.zoho.charts.plot.charts.ZStackAreaChart}
     *
     * @param chart chart instance
     */
    public static void generatePlotShapes(ZChart chart){
        // Only the LINE plot object is filled here; the cast requires the chart to hold a
        // LinePlotObject under that type.
        LinePlotObject linePlotObject = (LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE);
        linePlotObject.setLineSeries(generatePlotSeries(chart, ZChart.ChartType.LINE));
    }


    /**
     * Returns a PlotSeries whose shape list holds one stroke DataPathShape per drawn data set,
     * with fill, labels and markers attached as its sub-shapes; an exception midway is logged and
     * the series built so far are still returned.
     */
    public static PlotSeries generatePlotSeries(ZChart chart, ZChart.ChartType chartType)  {
        PlotSeries lineSeries = new PlotSeries();
        IPlotOptions plotOptions = chart.getPlotOptions().get(chartType);
        ArrayList<IShape> shapeList = new ArrayList<IShape>();

        // if no data, return
        boolean isEmptyData = true;
        // The method returns early with an empty shape list only when every data set of this type
        // is empty.
        for(DataSet dataSet: chart.getData().getDataSetByType(chartType)){
            if(!dataSet.isEmpty()) {
                isEmptyData = false;
                break;
            }
        }
        if(isEmptyData){
            lineSeries.setShapeList(shapeList);
            return lineSeries;
        }

        // get stack properties
        boolean isStack = chart.isStack(chartType);
        boolean isAreaRange = false;
        if(chartType == ZChart.ChartType.AREA_RANGE)
            isAreaRange = true;

        // The loop runs over all data sets rather than those of this type, so dataSetInc matches
        // the data set index used as key in finalYDataValues and in the stacking lookback.
        List<DataSet> finalDataSetsCollection = chart.getData().getDataSets();
        // Keyed by axis index, then data set index, then column index; each double[] holds x at 0,
        // y at 1 and, for area range, the second y at 2.
        HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = chart.getFinalYDataValues();

        try{
            // Axis limits are widened to whole numbers, so the range scans below keep points lying
            // just outside a fractional edge.
            double xAxisMin = Math.floor(chart.getXAxis().getCurrentAxisMin());
            double xAxisMax = Math.ceil(chart.getXAxis().getCurrentAxisMax());
            boolean isRotated = chart.isRotated();
            boolean isDataLabelOverlappingDisabled = chart.isDataLabelOverlappingDisabled();

            for (int dataSetInc = 0; dataSetInc < finalDataSetsCollection.size(); dataSetInc++) {
                DataSet particularDataSet = finalDataSetsCollection.get(dataSetInc);
                // Sets of other types, hidden sets and empty sets are skipped, but the index still
                // advances so keys stay aligned with the full list.
                if (particularDataSet.chartType == chartType && particularDataSet.isVisible() && !particularDataSet.isEmpty()) {
                    AxisBase axisBase = chart.getYAxis(particularDataSet.getAxisIndex());
                    int axisIndex = particularDataSet.getAxisIndex();
                    HashMap<Integer, LinkedHashMap<Integer, double[]>> axisWithColumnIndex = finalYDataValues.get(axisIndex);
                    // Both lookups must find a map for this axis and index; a null here ends the
                    // whole loop through the catch below.
                    HashMap<Integer, double[]> columnIndexWithDataPoints = axisWithColumnIndex.get(dataSetInc);


                    // Column 0 of every value array gives the x values and column 1 the y values,
                    // in the map's iteration order, so the two arrays pair by position.
                    double[] XValues = Utils.collectionToDoubleArray(columnIndexWithDataPoints.values(), 0);
                    double[] YValues = Utils.collectionToDoubleArray(columnIndexWithDataPoints.values(), 1);
                    double[] YValues2 = new double[0];

                    if(XValues.length ==0 || YValues.length == 0) continue;

                    IShapeRenderer renderer = null;
                    if(particularDataSet.getDataSetOption() != null)
                        renderer = particularDataSet.getDataSetOption().shapeRenderer;

                    // Precomputed label text per entry, used instead of the formatter when overlap
                    // avoidance is on; a null map becomes empty so lookups return null and the
                    // label is skipped.
                    HashMap<Entry, String> entryLabelMap = ScreenPxMapper.getEntryLabelMapForType(particularDataSet);
                    if (entryLabelMap == null) entryLabelMap = new HashMap<Entry, String>(0);

                    LABEL_PAINT.setTextSize(particularDataSet.getValueTextSize());
                    LABEL_PAINT.setTypeface(particularDataSet.getValueTypeface());
                    LABEL_PAINT.setColor(particularDataSet.getValueTextColor());
                    LABEL_PAINT.setTextAlign(Paint.Align.LEFT);
                    // Offsets are given in dp and converted to pixels once per data set.
                    float valueOffsetX = Utils.convertDpToPixel(particularDataSet.getValueOffset().x);
                    float valueOffsetY = Utils.convertDpToPixel(particularDataSet.getValueOffset().y);
                    boolean isInverted = chart.getYAxis(particularDataSet.getAxisIndex()).isInverted();
                    ValueFormatter formatter = particularDataSet.getValueFormatter();

                    LinkedList<IShape> shapes = new LinkedList<IShape>();
                    IDataSetOption dataSetOption = particularDataSet.getDataSetOption();
                    // The cast requires line-type data sets to carry a LineRadarDataSetOption;
                    // mode, width, fill and marker settings all come from it.
                    LineRadarDataSetOption lineRadarDataSetOption = (LineRadarDataSetOption) dataSetOption;

                    // The shared bounds are seeded from the chart and data set, then refined by
                    // the two scans that follow.
                    XBounds xBounds = X_BOUNDS;
                    xBounds.set(chart, particularDataSet);

                    // Scanning downwards, the last assignment wins, so min ends at the lowest
                    // index at or below the seed whose x is not below the floored axis minimum;
                    // e.g. x = 0..5, axis min 1.5 (floor 1) and seed 2 give min 1.
                    for (int i = xBounds.min; i >= 0; i--) {
                        if (XValues[i] >= xAxisMin) xBounds.min = i;
                    }

                    // Likewise max ends at the highest index from the seed upwards whose x does
                    // not exceed the ceiled axis maximum; with axis max 3.2 (ceil 4) and seed 3
                    // this gives max 4.
                    for (int i = xBounds.max; i < XValues.length; i++) {
                        if (XValues[i] <= xAxisMax) xBounds.max = i;
                    }

                    // Widen by one point each side, clamped to the array, so the stroke runs on to
                    // the next off-screen point and reaches the plot edge; the example becomes 0
                    // to 5.
                    xBounds.min = Math.max(0, xBounds.min - 1);
                    xBounds.max = Math.min(xBounds.max + 1, XValues.length - 1);

                    // Both arrays are sliced with the same bounds, so x and y stay paired by
                    // position.
                    double[] subXValues = Utils.getSubArray(XValues, xBounds.min, xBounds.max + 1);
                    double[] subYValues = Utils.getSubArray(YValues, xBounds.min, xBounds.max + 1);
                    if (chartType == ZChart.ChartType.AREA_RANGE) {
                        // Area range reads the second y from column 2 and slices it with the same
                        // bounds.
                        YValues2 = Utils.collectionToDoubleArray(columnIndexWithDataPoints.values(), 2);
                        double[] subYValues2 = Utils.getSubArray(YValues2, xBounds.min, xBounds.max + 1);
                        YValues2 = subYValues2;
                    }

                    // Stroke for the main y values; generateLineSeries throws if the two arrays
                    // differ in length.
                    DataPathShape series = generateLineSeries(subXValues, subYValues, chart, particularDataSet, lineRadarDataSetOption.mode, chart.isRotated());

                    if (chartType == ZChart.ChartType.AREA_RANGE) {
                        // The lower edge of an area range is built as its own path and its
                        // segments appended to the main stroke, so one shape draws both edges.
                        DataPathShape subSeries = generateLineSeries(subXValues, YValues2, chart, particularDataSet, lineRadarDataSetOption.mode, chart.isRotated());
                        if (subSeries != null && subSeries.listOfPath != null)
                            series.listOfPath.addAll(subSeries.listOfPath);
                    }
                    // Stroke styling comes from the data set's colour and the option's width and
                    // path effect; a custom renderer is attached only when the option supplies
                    // one.
                    series.setColor(particularDataSet.getColor());
                    series.setPathEffect(lineRadarDataSetOption.pathEffect);
                    series.setStrokeWidth(lineRadarDataSetOption.lineWidth);
                    series.setStyle(Paint.Style.STROKE);
                    series.setData(particularDataSet);
                    if (renderer != null) {
                        series.setRenderer(renderer);
                    }
                    if (lineRadarDataSetOption.drawFilled) {
                        XBounds subBounds = new XBounds();
                        double[] subXValues1, subYValues1;
                        // Chooses the lower edge of the fill: the previous stacked series, a zero
                        // line, or the area range's second y values.
                        if (chartType != ZChart.ChartType.AREA_RANGE) {
                            int prevIndex = dataSetInc - 1;
                            // Walk back to the nearest earlier data set that is visible, on the
                            // same axis and whose YMax has the same sign as this one's; others are
                            // passed over, a YMax of exactly zero never matches, and if none
                            // qualifies prevIndex ends at -1.
                            if (isStack) {
                                for (; prevIndex >= 0; prevIndex--) {
                                    DataSet prevSet = finalDataSetsCollection.get(prevIndex);
                                    if (!prevSet.isVisible() || prevSet.getAxisIndex() != particularDataSet.getAxisIndex())
                                        continue;

                                    // Ignore previous data set if its values is positive/negative and current data set values in negative/positive
                                    if ((particularDataSet.getYMax() > 0 && prevSet.getYMax() > 0) || (particularDataSet.getYMax() < 0 && prevSet.getYMax() < 0))
                                        break;
                                }
                            }
                            if (prevIndex >= 0 && isStack) {
                                // The previous set's values come from the same axis map, keyed by
                                // that set's own index.
                                HashMap<Integer, double[]> prevDataMap = axisWithColumnIndex.get(prevIndex);
                                double[] prevXValues = Utils.collectionToDoubleArray(prevDataMap.values(), 0);                                // X values

                                // Bounds for the lower series are seeded from its own data set and
                                // widened by one first, then rescanned against the axis limits,
                                // the reverse order of the steps used for the current set.
                                subBounds.set(chart, finalDataSetsCollection.get(prevIndex));

                                subBounds.min = Math.max(0, subBounds.min - 1);
                                subBounds.max = Math.min(subBounds.max + 1, prevXValues.length - 1);

                                int subBoundsMin = subBounds.min;

                                for (int i = subBounds.min; i >= 0; i--) {
                                    if (prevXValues[i] >= xAxisMin) subBoundsMin = i;
                                }

                                int subBoundsMax = subBounds.max;
                                for (int i = subBounds.max; i < prevXValues.length; i++) {
                                    if (prevXValues[i] <= xAxisMax) subBoundsMax = i;
                                }

                                subBounds.min = subBoundsMin;
                                subBounds.max = subBoundsMax;

                                // The lower edge keeps the previous set's own slice, which may
                                // differ in length from the current slice.
                                double[] subPrevYValues = Utils.getSubArray(Utils.collectionToDoubleArray(prevDataMap.values(), 1), subBounds.min, subBounds.max + 1); // Y values
                                double[] subPrevXValues = Utils.getSubArray(prevXValues, subBounds.min, subBounds.max + 1); // X values
                                subYValues1 = subPrevYValues;
                                subXValues1 = subPrevXValues;

                            } else {
                                // With no qualifying set below, the lower edge is y = 0 at the
                                // current x values, e.g. three points give {0, 0, 0}; this reaches
                                // a fill only for stacked sets, since unstacked areas go to
                                // generateFill.
                                subXValues1 = subXValues;
                                double[] emptyYDataPoints = new double[subYValues.length];
                                Arrays.fill(emptyYDataPoints, 0);
                                subYValues1 = emptyYDataPoints;
                            }
                        } else {
                            // Area range fills between its two y series at the shared x values.
                            subXValues1 = subXValues;
                            subYValues1 = YValues2;
                        }

                        DataPathShape areaPath;
                        // Unstacked plain areas close down to a baseline inside generateFill;
                        // stacked sets and area range close back along the chosen lower edge.
                        if (!isStack && chartType != ZChart.ChartType.AREA_RANGE) {
                            areaPath = generateFill(subXValues, subYValues, chart, particularDataSet, lineRadarDataSetOption.mode, chart.isRotated());
                        } else {
                            areaPath = generateStackFill(subXValues, subXValues1, subYValues, subYValues1, chart, particularDataSet, lineRadarDataSetOption.mode, chart.isRotated());
                        }
                        areaPath.setLabel("fill");
                        areaPath.setColor(particularDataSet.getColor());
                        areaPath.setGradient(plotOptions.gradient);
                        areaPath.setAlpha(lineRadarDataSetOption.areaFllAlpha);
                        areaPath.setStyle(Paint.Style.FILL);
                        // The fill is added before labels and markers, so it precedes them in the
                        // sub-shape list.
                        shapes.add(areaPath);
                    }
                    // Labels and markers use x at the widened bounds, so entries on the extra
                    // neighbour points get them too.
                    double startX = XValues[xBounds.min];
                    double endX = XValues[xBounds.max];
                    // Labels are dropped for the whole set when its visible entry count exceeds
                    // the chart's limit.
                    boolean drawValues = particularDataSet.isDrawValuesEnabled() && particularDataSet.getVisibleEntryCount() <= chart.getMaxVisibleCount();
                    MarkerProperties markerProperties = lineRadarDataSetOption.getShapeProperties();
                    // Markers need both the enable flag and non-null marker properties.
                    boolean drawMarker = (lineRadarDataSetOption.isDrawShapeEnabled() && markerProperties != null);

                    // x pixels use the chart-wide transformer, y pixels the transformer of this
                    // set's axis.
                    Transformer xTransform = chart.getXTransformer();
                    Transformer yTransform = axisBase.getTransformer();

                    // Iterates every column of the data set, not just the slice, and filters by
                    // the startX..endX range below.
                    for (Map.Entry<Integer, double[]> entry : columnIndexWithDataPoints.entrySet()) {
                        // The column key serves as the entry index; columns with no entry are
                        // skipped.
                        Entry dataEntry = particularDataSet.getEntryForIndex(entry.getKey());
                        if (dataEntry == null) continue;

                        double xDataValue = entry.getValue()[0];

                        // NaN checks use the entry's own y values, so a NaN entry still gets pixel
                        // positions but no label or marker.
                        double entryValue = dataEntry.getY();
                        double entryValue2 = dataEntry.getY0();

                        boolean isNan = Double.isNaN(entryValue);
                        boolean isNan2 = Double.isNaN(entryValue2);

                        if (Double.isNaN(xDataValue) || xDataValue < startX || xDataValue > endX) continue;

                        float xPixel = xTransform.getPixelForValue(xDataValue);
                        // The vertical position comes from column 1 of the value array, while the
                        // label text below formats the entry's own y.
                        float yPixel = yTransform.getPixelForValue(entry.getValue()[1]);
                        float yPixel2 = 0;
                        if (isAreaRange) {
                            yPixel2 = yTransform.getPixelForValue(entry.getValue()[2]);
                        }

                        // Skipping here, before the pooled points are taken, keeps every
                        // getInstance below paired with the recycleInstance at the end of the
                        // pass.
                        if (!(drawValues || drawMarker))
                            continue;

                        MPPointF pointF = MPPointF.getInstance();
                        // The anchor depends on rotation and axis inversion and is shared by both
                        // labels of an area-range point.
                        MPPointF angleProperty = getPositionAnchorForText(chart.isRotated(),axisBase.isInverted());

                        if (drawValues) {
                            String yVal;
                            if(!isNan) {
                                // With overlap avoidance on, text comes from the precomputed map,
                                // which returns null for entries it left out, so those get no
                                // label.
                                if (isDataLabelOverlappingDisabled) {
                                    yVal = entryLabelMap.get(dataEntry);
                                } else {
                                    yVal = formatter.getFormattedValue(dataEntry, dataEntry.getY());
                                }
                                if(yVal!=null)
                                    shapes.add(generateLabels(isRotated, isInverted, valueOffsetX, valueOffsetY, yVal, xPixel, yPixel, angleProperty));
                            }

                            // The second label formats getY0 with the formatter, even when overlap
                            // avoidance is on.
                            if (isAreaRange && !isNan2) {
                                String yVal2 = formatter.getFormattedValue(dataEntry, dataEntry.getY0());
                                if(yVal2 !=null)
                                    shapes.add(generateLabels(isRotated, isInverted, valueOffsetX, valueOffsetY, yVal2, xPixel, yPixel2, angleProperty));
                            }
                        }

                        if (drawMarker) {
                            if(!isNan) {
                                // getXYPixelForChart arranges the pair for the chart's orientation
                                // before the marker is created at that point.
                                Utils.getXYPixelForChart(chart.isRotated(), pointF, xPixel, yPixel);
                                MarkerShape markerShape = MarkerShapeCreator.createMarker(markerProperties, pointF.x, pointF.y, 0);
                                markerShape.setData(dataEntry);
                                shapes.add(markerShape);
                            }
                            if(isAreaRange && !isNan2) {
                                Utils.getXYPixelForChart(chart.isRotated(), pointF, xPixel, yPixel2);
                                MarkerShape markerShape = MarkerShapeCreator.createMarker(markerProperties, pointF.x, pointF.y, 0);
                                markerShape.setData(dataEntry);
                                shapes.add(markerShape);
                            }
                        }
                        // Both pooled points are returned on each pass; pointF serves both markers
                        // of an area-range point.
                        MPPointF.recycleInstance(angleProperty);
                        MPPointF.recycleInstance(pointF);
                    }
                    // Fill, labels and markers ride on the stroke shape, so the series list holds
                    // one shape per drawn data set.
                    series.setSubShapes((shapes));
                    shapeList.add(series);
                }
            }
        }
        catch (Exception e){
            // Any failure stops the remaining data sets; shapes already added to shapeList are
            // kept.
            Log.e("generating line", e.getMessage());
        }

        lineSeries.setShapeList(shapeList);

        return lineSeries;
    }
    /**
     * creates shapes for drawFilled area chart
     *
     * @param XValues all x values for the current data set
     * @param YValues all y values for the current data set
     * @param screenPxMapper chart instance
     * @param dataSet the current data set
     * @param mode line mode
     * @param isRotated whether the chart is rotated
     * @return the fill path shape
     */
    public static DataPathShape generateFill(double[] XValues, double[] YValues, ZChart screenPxMapper, DataSet dataSet, LineRadarDataSetOption.Mode mode, boolean isRotated) throws Exception{
        // Lengths must match because x and y are read together by index.
        if(XValues.length!=YValues.length) throw new Exception("array lengths should be same");
        // MONOTONE draws cubic segments; every other mode, STEPPED included, goes to the
        // straight-segment builder, which checks for STEPPED itself.
        switch (mode) {
            case MONOTONE:
                return generateFillForMonoTone(XValues,YValues,screenPxMapper,dataSet,isRotated);
            default:
                return generateFillForLinear(XValues,YValues,screenPxMapper,dataSet,mode,isRotated);
        }
    }

    /**
     * creates shapes for stackDrawFilled area chart
     *
     * @param XValues all x values for the current data set
     * @param subXValues all x values of previous data set
     * @param YValues all y values for the current data set
     * @param subYValues all y values of previous data set
     * @param screenPxMapper chart instance
     * @param dataSet the current data set
     * @param mode line mode
     * @param isRotated whether the chart is rotated
     * @return the fill path shape
     */
    public static DataPathShape generateStackFill(double[] XValues, double[] subXValues, double[] YValues, double[] subYValues, ZChart screenPxMapper, DataSet dataSet, LineRadarDataSetOption.Mode mode, boolean isRotated) throws Exception{
        // Upper and lower edges each need matching x and y lengths, but the two edges may differ
        // from each other.
        if(XValues.length!=YValues.length || subXValues.length!=subYValues.length) throw new Exception("array lengths should be same");
        switch (mode){
            case MONOTONE:
                return generateStackFillForMonoTone(XValues, subXValues, YValues,subYValues,screenPxMapper, dataSet,isRotated);
            default:
                return generateFillForLinearStack(XValues, subXValues, YValues, subYValues, screenPxMapper, dataSet, mode,isRotated);
        }
    }

    /**
     * Builds the stroke path for one series, with NaN values splitting it into separate subpaths
     * in both branches; the MONOTONE branch takes its orientation from the chart rather than the
     * isRotated argument.
     */
    public static DataPathShape generateLineSeries(double[] XValues, double[] YValues, ZChart chart, DataSet dataSet, LineRadarDataSetOption.Mode mode, boolean isRotated) throws Exception {
        if(XValues.length!=YValues.length) throw new Exception("array lengths should be same");
        switch (mode){
            case MONOTONE:
                return getCubicMonotoneDataSetPathWithNAN(chart.getXTransformer(),chart.getYTransformer(dataSet.getAxisIndex()),XValues,YValues,0,YValues.length-1,chart.isRotated());
            default:
                return generateLineForLinear(XValues,YValues,chart, dataSet,mode,isRotated);
        }
    }

    /**
     * Traces each NaN-free run of points as its own subpath and closes it down to a fill level,
     * giving one polygon per run.
     */
    private static DataPathShape generateFillForLinear(double[] XValues, double[] YValues, ZChart screenPxMapper, DataSet dataSet, LineRadarDataSetOption.Mode mode, boolean isRotated) {

        MPPointF point = MPPointF.getInstance(0, 0);
        DataPathShape areaPath = new DataPathShape();
        Transformer x = screenPxMapper.getXTransformer();
        Transformer y = screenPxMapper.getYTransformer(dataSet.getAxisIndex());
        double fillPt;
        // The fill level is the chart baseline when set, otherwise the axis data minimum if
        // positive and zero if not; yMin 20 fills down to 20, yMin -5 fills down to 0.
        if (screenPxMapper.getBaseLine() != null) {
            fillPt = screenPxMapper.getBaseLine().value;
        } else {
            fillPt = screenPxMapper.getData().getYMin(dataSet.getAxisIndex()) > 0 ? screenPxMapper.getData().getYMin(dataSet.getAxisIndex()) : 0;
        }

        // The x values at both ends of the current run are kept so closeSubPath can drop
        // vertically from them to the fill level.
        double subpathStartPt = 0; // subpath start datapoint
        double subpathEndPt = 0; // subpath end  datapoint
        boolean isNewSubPath = true;

        for(int i = 0; i < XValues.length; i++) {
            if(Double.isNaN(XValues[i]) || Double.isNaN(YValues[i])) {
                // A NaN after a drawn run closes that run; i - 1 is at least 0 here because a
                // valid point came first.
                if (isNewSubPath == false) { // close this subpath
                    closeSubPath(areaPath, isRotated, subpathStartPt, XValues[i-1], fillPt, x, y);
                    subpathEndPt = 0; subpathStartPt = 0;
                    isNewSubPath = true;
                }
            } else {
                float xPixel = x.getPixelForValue(XValues[i]);
                float yPixel = y.getPixelForValue(YValues[i]);
                if(isNewSubPath) {
                    subpathStartPt = XValues[i];
                    subpathEndPt = XValues[i];
                    Utils.getXYPixelForChart(isRotated, point, xPixel, yPixel);
                    areaPath.moveTo(point.x, point.y);
                    isNewSubPath = false;

                } else {
                    float preYPixel = y.getPixelForValue(YValues[i - 1]);
                    // Stepped mode moves horizontally at the previous y and then vertically: from
                    // (0,1) to (2,3) it visits (2,1) before (2,3).
                    if(mode == LineRadarDataSetOption.Mode.STEPPED) { // stepPathShape
                        Utils.getXYPixelForChart(isRotated, point, xPixel, preYPixel);
                        areaPath.lineTo(point.x, point.y);
                    }

                    subpathEndPt = XValues[i];
                    Utils.getXYPixelForChart(isRotated, point, xPixel, yPixel);
                    areaPath.lineTo(point.x, point.y);
                }
            }
        }

        // Close the last SubPath
        if(subpathStartPt != subpathEndPt) {
            // The final run is closed only if its end x differs from its start, so a trailing
            // single point, or all-NaN input where both stay zero, is left unclosed.
            closeSubPath(areaPath, isRotated, subpathStartPt, subpathEndPt, fillPt, x, y);
        }
        return areaPath;
    }

    /**
     * Draws the upper edge from the current values, then closeSubPathForLinear walks back along
     * the lower arrays from the run's last index to its first, so each run becomes a band between
     * the two series.
     */
    private static DataPathShape generateFillForLinearStack(double[] XValues, double[] subXValues, double[] YValues, double[] subYValues, ZChart screenPxMapper, DataSet dataSet, LineRadarDataSetOption.Mode mode, boolean isRotated) {
        MPPointF point = MPPointF.getInstance(0, 0);
        DataPathShape areaPath = new DataPathShape();
        Transformer x = screenPxMapper.getXTransformer();
        Transformer y = screenPxMapper.getYTransformer(dataSet.getAxisIndex());
        boolean isNewSubPath = true;
        int startIndex = 0;

        for(int i = 0; i < XValues.length; i++) {
            if(Double.isNaN(XValues[i]) || Double.isNaN(YValues[i])) {
                if (isNewSubPath == false) { // close this subpath
                    // Lower-edge indices reuse the current arrays' indices, so both are read as
                    // aligned by position; startIndex moves past the NaN to where the next run
                    // begins.
                    closeSubPathForLinear(areaPath, isRotated, mode, subXValues, subYValues, i-1, startIndex, x, y);
                    startIndex = i + 1;
                    isNewSubPath = true;
                } else {
                    // Leading or repeated NaNs just push the next run's start forward.
                    startIndex = i + 1;
                }

            } else {
                float xPixel = x.getPixelForValue(XValues[i]);
                float yPixel = y.getPixelForValue(YValues[i]);
                if(isNewSubPath) {
                    double subpathStartPt = XValues[i];
                    Utils.getXYPixelForChart(isRotated, point, xPixel, yPixel);
                    areaPath.moveTo(point.x, point.y);
                    isNewSubPath = false;

                } else {
                    float preYPixel = y.getPixelForValue(YValues[i - 1]);
                    if(mode == LineRadarDataSetOption.Mode.STEPPED) { // stepPathShape
                        Utils.getXYPixelForChart(isRotated, point, xPixel, preYPixel);
                        areaPath.lineTo(point.x, point.y);
                    }

                    Utils.getXYPixelForChart(isRotated, point, xPixel, yPixel);
                    areaPath.lineTo(point.x, point.y);
                }
            }
        }

        // Close the last SubPath
        closeSubPathForLinear(areaPath, isRotated, mode, subXValues, subYValues, subXValues.length - 1, startIndex, x, y);
        return areaPath;
    }

    /**
     * The upper edge is the monotone curve of the current values, and each finished curve is
     * closed by closeSubPathForMonotone, which appends the lower series' monotone curve in
     * reverse; the loop runs one pass past the last index so the final curve is ended.
     */
    private static DataPathShape generateStackFillForMonoTone(double[] XValues, double[] subXValues, double[] YValues,double[] subYValues, ZChart screenPxMapper, DataSet dataSet, boolean isRotated) {

        DataPathShape areaPath = new DataPathShape();
        Transformer y = screenPxMapper.getYTransformer(dataSet.getAxisIndex());
        Transformer x = screenPxMapper.getXTransformer();
        int dataSetLastIndex = XValues.length - 1;

        boolean contextShouldEnd = false;
        int startIndex = 0;


        MonoTone monoTone = new MonoTone();
        MPPointD point = MPPointD.getInstance(0,0);

        for (int indexInData = 0; indexInData < dataSetLastIndex + 2; indexInData++) {
            if (indexInData <= dataSetLastIndex) {
                point.x = XValues[indexInData];
                point.y = YValues[indexInData];
                if (Double.isNaN(point.x) || Double.isNaN(point.y)) {
                    // switchOption must be read before lineEnds and reset, since reset clears it;
                    // 2 or more means at least two points were drawn.
                    int switchOption = monoTone.switchOption;
                    monoTone.lineEnds(areaPath, x, y, screenPxMapper.isRotated());
                    monoTone.reset();
                    // fill area
                    if(switchOption >= 2) {
                        // The lower edge is closed up to the point before the NaN, back to where
                        // this run began.
                        closeSubPathForMonotone(areaPath, isRotated, subXValues, subYValues, indexInData-1, startIndex, x, y);
                    }
                    startIndex = indexInData + 1;
                    continue;
                }
            }

            // True on the first pass, turning drawing on, and on the extra pass after the last
            // index, turning it off; with three points, passes 0 and 3 toggle and passes 1 and 2
            // do not.
            if ((indexInData > dataSetLastIndex) == contextShouldEnd) {
                // toggle between starting the curve and ending it after the last point

                contextShouldEnd = !contextShouldEnd;

                if (contextShouldEnd) {
                    monoTone.switchOption = 0; // Start
                } else {
                    int switchOption = monoTone.switchOption;
                    monoTone.lineEnds(areaPath, x, y, screenPxMapper.isRotated());

                    // fill area
                    if(switchOption >= 2) {
                        // The final curve's lower edge runs to the last index of the lower arrays.
                        closeSubPathForMonotone(areaPath, isRotated, subXValues, subYValues, subYValues.length - 1, startIndex, x, y);
                    }
                    startIndex = dataSetLastIndex;
                }
            }

            // On the extra pass drawing is already off, so the last point is not added a second
            // time.
            if (contextShouldEnd) {
                pointToAdd(point.x, point.y, monoTone, areaPath, x,y,screenPxMapper.isRotated());
            }
        }

        return areaPath;
    }

    /**
     * Same curve walk as the stacked version, but with fill turned on in the MonoTone, so lineEnds
     * closes every curve of two or more points straight down to the fill level.
     */
    private static DataPathShape generateFillForMonoTone(double[] XValues, double[] YValues, ZChart screenPxMapper, DataSet dataSet, boolean isRotated) {
        DataPathShape areaPath = new DataPathShape();
        Transformer y = screenPxMapper.getYTransformer(dataSet.getAxisIndex());
        Transformer x = screenPxMapper.getXTransformer();
        int dataSetLastIndex = XValues.length - 1;
        boolean contextShouldEnd = false;
        // fillMinValue
        double fillPt;
        if (screenPxMapper.getBaseLine() != null) {
            fillPt = screenPxMapper.getBaseLine().value;
        } else {
            // Same fill-level rule as generateFillForLinear.
            fillPt = screenPxMapper.getData().getYMin(dataSet.getAxisIndex()) > 0 ? screenPxMapper.getData().getYMin(dataSet.getAxisIndex()) : 0;
        }
        MonoTone monoTone = new MonoTone();
        monoTone.setFill(true, fillPt);

        MPPointD point = MPPointD.getInstance(0, 0);

        for (int indexInData = 0; indexInData < dataSetLastIndex + 2; indexInData++) {
            if (indexInData <= dataSetLastIndex) {
                point.x = XValues[indexInData];
                point.y = YValues[indexInData];
                if (Double.isNaN(point.x) || Double.isNaN(point.y)) {
                    monoTone.lineEnds(areaPath, x, y, screenPxMapper.isRotated());
                    monoTone.reset();
                    continue;
                }
            }

            if ((indexInData > dataSetLastIndex) == contextShouldEnd) {
                // toggle between starting the curve and ending it after the last point

                contextShouldEnd = !contextShouldEnd;

                if (contextShouldEnd) {
                    monoTone.switchOption = 0; // Start
                } else {
                    monoTone.lineEnds(areaPath, x, y, screenPxMapper.isRotated());
                }
            }

            if (contextShouldEnd) {
                pointToAdd(point.x, point.y, monoTone, areaPath, x,y,screenPxMapper.isRotated());
            }
        }

        return areaPath;
    }

    /**
     * Straight or stepped stroke; the y transformer is looked up per point from the data set's
     * axis.
     */
    private static DataPathShape generateLineForLinear(double[] XValues, double[] YValues, ZChart screenPxMapper, DataSet dataSet, LineRadarDataSetOption.Mode mode, boolean isRotated) {
        DataPathShape linePath=new DataPathShape();
        boolean isNewSubpath = true;

        for (int i = 0; i <= XValues.length - 1; i++) {
            // A NaN in either array makes the next valid point start a new subpath with moveTo,
            // leaving a gap.
            if (Double.isNaN(XValues[i]) || Double.isNaN(YValues[i])) { // skip NAN
                isNewSubpath = true;
                continue;
            }

            float xPixel = screenPxMapper.getXTransformer().getPixelForValue(XValues[i]);
            float yPixel = screenPxMapper.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(YValues[i]);

            if (isNewSubpath) {
                Utils.getXYPixelForChart(isRotated, POINT_F, xPixel, yPixel);
                linePath.moveTo(POINT_F.x, POINT_F.y);
                isNewSubpath = false;

            } else {
                float preYPixel = screenPxMapper.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(YValues[i - 1]);
                if(mode == LineRadarDataSetOption.Mode.STEPPED) { // stepPath
                    Utils.getXYPixelForChart(isRotated, POINT_F, xPixel, preYPixel);
                    linePath.lineTo(POINT_F.x, POINT_F.y);
                }

                Utils.getXYPixelForChart(isRotated, POINT_F, xPixel, yPixel);
                linePath.lineTo(POINT_F.x, POINT_F.y);
            }
        }
        return linePath;
    }

    /**
     * Positions one value label at the point plus the data set's offset; in a rotated chart the
     * coordinates swap, the y offset applies horizontally and the x offset vertically, and text
     * turns -90 degrees, or 90 when inverted. E.g. rotated with xPixel 100, yPixel 40 and offsets
     * (2, 5), the label sits at (45, 102).
     */
    public static IShape generateLabels(boolean isRotated, boolean isInverted, float valueOffsetX, float valueOffsetY, String yVal, float xPixel, float yPixel, MPPointF anchor) {
        float angle = -90;
        if (isInverted) {
            angle = 90;
        }
        IShape labelsShape;
        if (isRotated) {
            float labelX = yPixel + valueOffsetY;
            float labelY = xPixel + valueOffsetX;
            labelsShape = generateShapeForTextAt(yVal, labelX, labelY, anchor, angle, Float.NaN, LABEL_PAINT);
        } else {
            float labelX = xPixel + valueOffsetX;
            float labelY = yPixel + valueOffsetY;
            labelsShape = generateShapeForTextAt(yVal, labelX, labelY, anchor, 0, Float.NaN, LABEL_PAINT);
        }
        return labelsShape;
    }

    /**
     * Closes an area run by drawing from the run's end x down to the fill level, back to its start
     * x, and closing to the first point, with rotated charts swapping each pair; e.g. a run over x
     * 2..5 with fill 0 adds lines to (5, 0) and (2, 0) in value terms.
     */
    public static void closeSubPath(DataPathShape areaPath, boolean isRotated, double subPathStartPtX, double subPathEndPtX, double fillMinY, Transformer x, Transformer y) {

        float bottomEndPixelY = y.getPixelForValue(fillMinY);

        if(isRotated) {
            areaPath.lineTo(bottomEndPixelY, x.getPixelForValue(subPathEndPtX));
            areaPath.lineTo(bottomEndPixelY, x.getPixelForValue(subPathStartPtX));

        } else {
            areaPath.lineTo(x.getPixelForValue(subPathEndPtX), bottomEndPixelY);
            areaPath.lineTo(x.getPixelForValue(subPathStartPtX), bottomEndPixelY);
        }
        areaPath.close();
    }

    /**
     * Finishes a stacked band: a line to the lower series at subPathEndIndex, then lines back
     * through each lower point down to startIndex, with stepped corners at (x[i + 1], y[i]) in
     * STEPPED mode, and a close to the band's first upper point.
     */
    public static void closeSubPathForLinear(DataPathShape areaPath, boolean isRotated, LineRadarDataSetOption.Mode mode, double[] subXValues, double[] subYValues, int subPathEndIndex, int startIndex, Transformer x, Transformer y) {
        float xPixel = x.getPixelForValue(subXValues[subPathEndIndex]);
        float yPixel = y.getPixelForValue(subYValues[subPathEndIndex]);
        Utils.getXYPixelForChart(isRotated, POINT_F, xPixel, yPixel);
        areaPath.lineTo(POINT_F.x, POINT_F.y);
        for(int i = subPathEndIndex - 1; i >= startIndex; i--) {
            float iXPixel = x.getPixelForValue(subXValues[i]);
            float iYPixel = y.getPixelForValue(subYValues[i]);
            float iPlus1XPixel = x.getPixelForValue(subXValues[i + 1]);
            if(mode == LineRadarDataSetOption.Mode.STEPPED) { // stepPathShape
                Utils.getXYPixelForChart(isRotated, POINT_F, iPlus1XPixel, iYPixel);
                areaPath.lineTo(POINT_F.x, POINT_F.y);
            }
            Utils.getXYPixelForChart(isRotated, POINT_F, iXPixel, iYPixel);
            areaPath.lineTo(POINT_F.x, POINT_F.y);
        }
        areaPath.close();
    }

    /**
     * Finishes a stacked monotone band: a line to the lower series' end point, then the lower
     * monotone curve between startIndex and subPathEndIndex appended in reverse, and a close.
     */
    public static void closeSubPathForMonotone(DataPathShape areaPath, boolean isRotated, double[] subXValues, double[] subYValues, int subPathEndIndex, int startIndex, Transformer x, Transformer y) {
        float xPixel = x.getPixelForValue(subXValues[subPathEndIndex]);
        float yPixel = y.getPixelForValue(subYValues[subPathEndIndex]);
        Utils.getXYPixelForChart(isRotated, POINT_F, xPixel, yPixel);
        areaPath.lineTo(POINT_F.x, POINT_F.y);
        DataPathShape curvePath = getCubicMonotoneDataSetPathWithNAN(x,y,subXValues, subYValues, startIndex, subPathEndIndex,isRotated);
        DataPathShape tempDataPathShape = new DataPathShape();
        // The curve list is a moveTo followed by one cubic per segment; each reversed segment ends
        // at entry j's end point and takes entry j + 1's control points swapped, retracing the
        // same curve backwards.
        if(curvePath.listOfPath.size() > 2) {
            // walk the curve backwards, swapping the control points of each segment
            for(int j = curvePath.listOfPath.size() - 2; j >= 0; j--) {
                if(j > 0) {
                    DataPathShape.CubicPathObject cubicNPlu1 = (DataPathShape.CubicPathObject) curvePath.getListOfPath().get(j);
                    DataPathShape.CubicPathObject cubicN = (DataPathShape.CubicPathObject) curvePath.getListOfPath().get(j + 1);
                    tempDataPathShape.cubicTo(cubicNPlu1.x, cubicNPlu1.y, cubicN.controlX2, cubicN.controlY2, cubicN.controlX1, cubicN.controlY1);

                } else {
                    DataPathShape.MovePathObject moveTo = (DataPathShape.MovePathObject) curvePath.getListOfPath().get(j);
                    DataPathShape.CubicPathObject cubicN = (DataPathShape.CubicPathObject) curvePath.getListOfPath().get(j + 1);
                    tempDataPathShape.cubicTo(moveTo.x, moveTo.y, cubicN.controlX2, cubicN.controlY2, cubicN.controlX1, cubicN.controlY1);
                }
            }
        }
        // Two entries mean a straight two-point piece, a moveTo plus a lineTo, reversed as one
        // line back to its start; a lone moveTo adds nothing.
        if(curvePath.listOfPath.size() <= 2) {
            if(curvePath.listOfPath.size() == 2) {
                DataPathShape.MovePathObject moveTo = (DataPathShape.MovePathObject) curvePath.getListOfPath().get(0);
                tempDataPathShape.lineTo(moveTo.x, moveTo.y);
            }
        }
        areaPath.listOfPath.addAll(tempDataPathShape.listOfPath);
        areaPath.close();
    }

    /**
     * Builds a monotone cubic path over indices indexOfDataSet to indexOfDataSetLastPt inclusive,
     * restarting the curve after each NaN and making one extra pass to end the last curve.
     */
    public static DataPathShape getCubicMonotoneDataSetPathWithNAN(Transformer x,Transformer y,double[] dataXValues, double[] dataYValues, int indexOfDataSet, int indexOfDataSetLastPt, boolean isRotated) {
        DataPathShape linePath = new DataPathShape();
        int dataSetIndex = indexOfDataSet;
        int dataSetLastIndex = indexOfDataSetLastPt;

        boolean contextShouldEnd = false;
        MonoTone monoTone = new MonoTone();

        MPPointD point = MPPointD.getInstance(0,0);

        for (int indexInData = dataSetIndex; indexInData < dataSetLastIndex + 2; indexInData++) {
            if (indexInData <= dataSetLastIndex) {
                point.x = dataXValues[indexInData];
                point.y = dataYValues[indexInData];
                if (Double.isNaN(point.x) || Double.isNaN(point.y)) {
                    monoTone.lineEnds(linePath, x, y, isRotated);
                    monoTone.reset();
                    continue;
                }
            }

            if ((indexInData > dataSetLastIndex) == contextShouldEnd) {
                // toggle between starting the curve and ending it after the last point

                contextShouldEnd = !contextShouldEnd;

                if (contextShouldEnd) {
                    monoTone.switchOption = 0; // Start
                } else {
                    monoTone.lineEnds(linePath, x, y, isRotated);
                }
            }

            if (contextShouldEnd) {
                pointToAdd(point.x, point.y, monoTone, linePath, x, y, isRotated);
            }
        }
        return linePath;
    }

    /**
     * Feeds one point into the monotone state: the first moves to it, the second is only stored,
     * the third draws the first segment with slope3 at the middle point and slope2 at the first,
     * and each later point draws the segment between the stored points with the stored t0 and a
     * new slope3 tangent; infinite or NaN tangents become flat.
     */
    public static void pointToAdd(double x, double y, MonoTone monoTone, DataPathShape areaPath, Transformer xAxisTransformer, Transformer yAxisTransformer, boolean isRotated) {
        MPPointD prevXY = monoTone.prevXY;
        MPPointD prePrevXY = monoTone.prevPrevXY;
        double t2;

        switch(monoTone.switchOption) {
            case 0:
                monoTone.switchOption = 1;
                // The curve's starting point, whose x lineEnds uses to close a baseline fill.
                monoTone.counterStartXY = MPPointD.getInstance(x, y);
                t2 = Double.NaN;
                float x1 = xAxisTransformer.getPixelForValue(x);
                float y1 = yAxisTransformer.getPixelForValue(y);
                Utils.getXYPixelForChart(isRotated, POINT_F, x1, y1);
                areaPath.moveTo(POINT_F.x, POINT_F.y);
                break;
            case 1:
                monoTone.switchOption = 2;
                t2 = Double.NaN;
                break;
            case 2:
                monoTone.switchOption = 3;
                t2 = slope3(prePrevXY, prevXY, x, y);
                t2 = (Double.isInfinite(t2) || Double.isNaN(t2)) ? 0.0 : t2;
                double t1 = slope2(prePrevXY, prevXY, t2);
                t1 = (Double.isInfinite(t1) || Double.isNaN(t1)) ? 0.0 : t1;
                addCurveToPath(prePrevXY, prevXY, t1, t2, areaPath, xAxisTransformer, yAxisTransformer, isRotated);
                break;
            default:
                t2 = slope3(prePrevXY, prevXY, x, y);
                t2 = (Double.isInfinite(t2) || Double.isNaN(t2)) ? 0.0 : t2;
                addCurveToPath(prePrevXY, prevXY, monoTone.t0, t2, areaPath, xAxisTransformer, yAxisTransformer, isRotated);
                break;
        }
        // Shift the window by one point; t2, the tangent at what is now prevPrevXY, becomes t0 for
        // the next segment.
        monoTone.prevPrevXY = monoTone.prevXY;
        monoTone.prevXY = MPPointD.getInstance(x, y);
        monoTone.t0 = t2;
    }

    /**
     * Appends a cubic from prePrevXY to prevXY whose controls sit one third of the x gap in from
     * each end, offset in y by that gap times the tangent; e.g. (0,0) to (3,6) with tangents 1 and
     * 2 gives controls (1,1) and (2,4), converted to pixels only afterwards.
     */
    public static void addCurveToPath(MPPointD prePrevXY, MPPointD prevXY, double t1, double t2, DataPathShape areaPath, Transformer xAxisTransformer, Transformer yAxisTransformer, boolean isRotated) {

        double previousPtX = prePrevXY.x;
        double previousPtY = prePrevXY.y;
        double nextPtX = prevXY.x;
        double nextPtY = prevXY.y;

        double dI0 = (nextPtX - previousPtX) / 3.0;

        double controlX1 = previousPtX + dI0;
        double controlY1 = previousPtY + dI0 * t1;

        double controlX2 = nextPtX - dI0;
        double controlY2 = nextPtY - dI0 * t2;

        float nextPtXPixel = xAxisTransformer.getPixelForValue(nextPtX);
        float nextPtYPixel = yAxisTransformer.getPixelForValue(nextPtY);
        float controlX1Pixel = xAxisTransformer.getPixelForValue(controlX1);
        float controlY1Pixel = yAxisTransformer.getPixelForValue(controlY1);
        float controlX2Pixel = xAxisTransformer.getPixelForValue(controlX2);
        float controlY2Pixel = yAxisTransformer.getPixelForValue(controlY2);

        Utils.getXYPixelForChart(isRotated, POINT_F, nextPtXPixel, nextPtYPixel);
        Utils.getXYPixelForChart(isRotated, CONTROL_POINT_1, controlX1Pixel, controlY1Pixel);
        Utils.getXYPixelForChart(isRotated, CONTROL_POINT_2, controlX2Pixel, controlY2Pixel);
        areaPath.cubicTo(POINT_F.x, POINT_F.y, CONTROL_POINT_1.x, CONTROL_POINT_1.y, CONTROL_POINT_2.x, CONTROL_POINT_2.y);
    }

    /**
     * Tangent at prePreXY, with preXY the earlier point: zero when the two secant slopes differ in
     * sign, otherwise twice the least of both slopes and half the weighted mean. E.g. (0,0),
     * (1,1), (3,5): s0 = 1, s1 = 2, p = 4/3, giving 2 × min(1, 2, 2/3) = 4/3.
     */
    public static double slope3(MPPointD preXY, MPPointD prePreXY, double x, double y) {
        double h0 = prePreXY.x - preXY.x;
        double h1 = x - prePreXY.x;
        double s0 = (prePreXY.y - preXY.y) / h0;
        double s1 = (y - prePreXY.y) / h1;
        double p = (s0 * h1 + s1 * h0) / (h0 + h1);
        double t = ((s0 < 0 ? -1 : 1) + (s1 < 0 ? -1 : 1)) * Math.min(Math.min(Math.abs(s0), Math.abs(s1)), 0.5 * Math.abs(p));
        return t;
    }

    /**
     * One-sided end tangent (3 × secant − t) / 2, with the secant from preXY to prePreXY and t the
     * neighbouring tangent; equal x returns t unchanged. E.g. secant 1 and t = 4/3 give 5/6.
     */
    public static double slope2(MPPointD preXY, MPPointD prePreXY, double t) {
        double h = prePreXY.x - preXY.x;
        return h != 0.0 ? (3 * (prePreXY.y - preXY.y) / h - t) / 2 : t;
    }

    /**
     * Per-curve state of the monotone walk: the last two points, the last tangent and how many
     * points the curve has seen; one instance serves a whole series and is reset at each NaN gap.
     */
    protected static class MonoTone {
        /**
         * Set only through setFill; when on, lineEnds closes each finished curve down to
         * fillMinValue.
         */
        private boolean isFill = false;
        private double fillMinValue = 0;

        /**
         * First point of the current curve; its x is where a baseline fill closes back to.
         */
        MPPointD counterStartXY = MPPointD.getInstance(0,0);
        /**
         * Tangent at prevPrevXY after each point, NaN until a third point has been seen.
         */
        double t0 = Double.NaN;
        int switchOption = 0; // number of points seen in the current curve, 3 meaning three or more

        MPPointD prevPrevXY = MPPointD.getInstance(0,0);
        MPPointD prevXY = MPPointD.getInstance(0,0);

        public void setFill(boolean fill, double fillMin) {
            this.isFill = fill;
            this.fillMinValue = fillMin;
        }

        /**
         * Clears the count, tangent and points so the next point starts a fresh curve;
         * counterStartXY is overwritten by that next start.
         */
        void reset() {
            this.t0 = Double.NaN;
            this.switchOption = 0;
            this.prevPrevXY = MPPointD.getInstance(0, 0);
            this.prevXY = MPPointD.getInstance(0,0);
        }

        /**
         * Ends the current curve: two points get a straight line to the second, three or more get
         * the last cubic with slope2 as end tangent, and a single point adds nothing; with fill
         * on, both drawing cases then close down to fillMinValue.
         */
        void lineEnds(DataPathShape areaPath, Transformer x, Transformer y, boolean isRotated) {
            switch(switchOption) {
                case 2:
                    float xPixel = x.getPixelForValue(prevXY.x);
                    float yPixel = y.getPixelForValue(prevXY.y);

                    if(isRotated) {
                        areaPath.lineTo(yPixel,xPixel);
                    } else {
                        areaPath.lineTo(xPixel,yPixel);
                    }

                    if(isFill) {
                        closeSubPath(areaPath, isRotated, counterStartXY.x, prevXY.x, fillMinValue, x, y);
                    }

                    break;
                case 3:
                    double t1 = slope2(prevPrevXY, prevXY, t0);
                    addCurveToPath(prevPrevXY, prevXY, t0, t1, areaPath, x, y, isRotated);

                    if(isFill) {
                        closeSubPath(areaPath, isRotated, counterStartXY.x, prevXY.x, fillMinValue, x, y);
                    }

                // Case 3 falls through to here after drawing.
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    }
}
