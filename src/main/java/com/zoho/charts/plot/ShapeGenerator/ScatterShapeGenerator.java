/*
 * Generates a marker shape, and optionally a value label, for each visible point of every visible
 * scatter data set, then stores them on the chart's scatter plot object. Plot values come from the
 * chart's final y data map, keyed by axis index and then by data set index, and are turned into
 * pixels by the x transformer and the data set's y transformer. Points are kept only when their
 * value-axis pixel lies inside the content rect widened by half the largest marker size. Labels
 * share TEXT_PAINT, which is restyled for each data set. Any exception during generation is
 * logged, and the shapes built so far are still returned.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.model.datasetoption.ScatterDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.ScatterPlotOption;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.ScatterPlotObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScatterShapeGenerator extends TextShapeGenerator {

    /**
     * Restyled with each data set's value text size, typeface and color before that set's labels
     * are created.
     */
    private static final Paint TEXT_PAINT = new Paint();
    /**
     * Holds the enabled-entry index range that covers the x axis's current visible span.
     */
    protected static class XBounds {

        public int min;

        public int max;

        public int range;

        public void set(ZChart chart, DataSet dataSet) {
            double from = chart.getXAxis().getCurrentAxisMin();
            double to = chart.getXAxis().getCurrentAxisMax();

            if (from > to) { // If it in inverted condition.
                // Swaps the two bounds in one expression. From 10 and to 2, to becomes 10 + 2 - 2
                // = 10 and from becomes 2.
                to = from + to - (from = to);
            }

            Entry entryFrom = dataSet.getEntryForXValue(from, Double.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(to, Double.NaN, DataSet.Rounding.UP);

            // A missing entry on either side maps to index 0.
            min = entryFrom == null ? 0 : dataSet.getEnabledEntryIndex(entryFrom);
            max = entryTo == null ? 0 : dataSet.getEnabledEntryIndex(entryTo);
            range = max - min;
        }
    }

    /**
     * Expects the chart's plot objects to hold a ScatterPlotObject under the SCATTER type.
     */
    public static void generatePlotShapes(ZChart chart) {
        ScatterPlotObject scatterPlotObject = (ScatterPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SCATTER);
        scatterPlotObject.setScatterSeries(generatePlotSeries(chart));
    }

    public static PlotSeries generatePlotSeries(ZChart chart) {
        PlotSeries plotSeries = new PlotSeries();
        ArrayList<IShape> shapes = new ArrayList<>();
        ArrayList<IShape> labels = new ArrayList<>();

        // When every scatter data set is empty, or there are none, the series returns with an
        // empty shape list and no sub shapes set.
        boolean isEmpty = true;
        for(DataSet dataSet: chart.getData().getDataSetByType(ZChart.ChartType.SCATTER)) {
            if(!dataSet.isEmpty()) {
                isEmpty = false;
                break;
            }
        }
        if(isEmpty) {
            plotSeries.setShapeList(shapes);
            return plotSeries;
        }

        List<DataSet> allSet = chart.getData().getDataSets();

        ScatterPlotOption scatterPlotOption = (ScatterPlotOption) chart.getPlotOptions().get(ZChart.ChartType.SCATTER);

        // This map is keyed by axis index first and by the data set's position in getDataSets
        // second.
        HashMap scatterDataValues = chart.getFinalYDataValues();
        try{
            ViewPortHandler viewPortHandler = chart.getViewPortHandler();

            RectF clipRect = new RectF(viewPortHandler.getContentRect());
            // The clip is widened on each side by half the largest marker size, so markers whose
            // centers sit just outside the content area are still generated.
            clipRect.left-= scatterPlotOption.maximumShapeSizeInPixel/2;
            clipRect.right+= scatterPlotOption.maximumShapeSizeInPixel/2;
            clipRect.top-= scatterPlotOption.maximumShapeSizeInPixel/2;
            clipRect.bottom+= scatterPlotOption.maximumShapeSizeInPixel/2;
            boolean isRotated = chart.isRotated();
            boolean isOverlappingDisabled = chart.isDataLabelOverlappingDisabled();
            // index is the position among all data sets, not just scatter ones, because it is also
            // the key into the applied data map.
            for(int index = 0;index < allSet.size();index++) {
                DataSet dataSet = allSet.get(index);
                if(dataSet.chartType != ZChart.ChartType.SCATTER || !dataSet.isVisible() || dataSet.isEmpty()) {
                    continue;
                }

                AxisBase axisBase = chart.getYAxis(dataSet.getAxisIndex());
                boolean isInverted = axisBase.isInverted();
                HashMap appliedData = (HashMap) ((HashMap) scatterDataValues.get(dataSet.getAxisIndex())).get(index);
                // Both arrays come from the same applied values, with 0 and 1 selecting the
                // component, so xValues[k] and yValues[k] belong to the same point.
                double[] xValues = Utils.collectionToDoubleArray(appliedData.values(), 0);
                double[] yValues = Utils.collectionToDoubleArray(appliedData.values(), 1);
                if(xValues.length == 0 || yValues.length == 0) {
                    continue;
                }

                // This map is used only when overlapping is disabled. An empty map makes each
                // lookup return null, and that label is skipped.
                HashMap<Entry, String> labelMap = ScreenPxMapper.getEntryLabelMapForType(dataSet);
                if(labelMap == null) {
                    labelMap = new HashMap<>(0);
                }

                ValueFormatter valueFormatter;

                ScatterDataSetOption dataSetOptions = (ScatterDataSetOption) dataSet.getDataSetOption();
                float xPositions[] = chart.getXTransformer().getPixelForValue(xValues);
                float yPositions[] = chart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(yValues);

                TEXT_PAINT.setTextSize(dataSet.getValueTextSize());
                TEXT_PAINT.setTypeface(dataSet.getValueTypeface());
                TEXT_PAINT.setColor(dataSet.getValueTextColor());
                TEXT_PAINT.setTextAlign(Paint.Align.LEFT);
                float offsetX = Utils.convertDpToPixel(dataSet.getValueOffset().x);
                float offsetY = Utils.convertDpToPixel(dataSet.getValueOffset().y);
                MPPointF anchor = getPositionAnchorForText(isRotated, axisBase.isInverted());

                // toIndex advances only for visible entries, so the pixel arrays are read in step
                // with the visible entries rather than with i.
                int toIndex = 0;
                valueFormatter = dataSet.getValueFormatter();

                // A data set without shape properties produces neither markers nor labels.
                if(dataSetOptions.getShapeProperties() != null) {
                    MarkerProperties dataSetShapeProperties = dataSetOptions.getShapeProperties();
                    // Half of the marker's smaller side is passed to the label placement so the
                    // label clears the marker's edge.
                    float minimum = Math.min(dataSetShapeProperties.getSize().width, dataSetShapeProperties.getSize().height);
                    MPPointF innerPos = MPPointF.getInstance();

                    for(int i = 0;i < dataSet.getEntryCount();i++) {
                        Entry entry = dataSet.getEntryForIndex(i);
                        if(!entry.isVisible) {
                            continue;
                        }

                        float valuePosition = xPositions[toIndex];
                        float pivot = yPositions[toIndex];

                        // Only the value-axis pixel is clipped (x, or vertical when rotated), and
                        // points with a NaN coordinate are skipped. The other coordinate is not
                        // checked.
                        if(!Double.isNaN(valuePosition) && !Double.isNaN(pivot) && !(valuePosition <= (isRotated ? clipRect.top : clipRect.left)) && !(valuePosition >= (isRotated ? clipRect.bottom : clipRect.right))) {
                            // For rotated charts, the two pixels swap roles when converted to
                            // screen x and y.
                            Utils.getXYPixelForChart(isRotated, innerPos, valuePosition, pivot);

                            MarkerShape shape = MarkerShapeCreator.createMarker(dataSetShapeProperties, innerPos.x, innerPos.y, 0);

                            if(dataSet.isDrawValuesEnabled()) {
                                String formattedValue = null;
                                // With overlapping disabled, the label text comes from the
                                // precomputed map. Otherwise it comes from formatting the entry's
                                // y value.
                                if(isOverlappingDisabled) {
                                    formattedValue = labelMap.get(entry);
                                } else {
                                    formattedValue = valueFormatter.getFormattedValue(entry, Double.valueOf(entry.getY()));
                                }

                                if(formattedValue != null) {
                                    labels.add(generateLabels(isInverted, isRotated,  offsetX, offsetY, valuePosition, pivot, minimum / 2, anchor, formattedValue));
                                }
                            }

                            shape.setData(entry);
                            shape.setGradient(scatterPlotOption.gradient);

                            shapes.add(shape);
                        }
                        toIndex+= 1;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("generating line", e.getMessage());
        }
        plotSeries.setShapeList(shapes);
        plotSeries.setSubShapes(labels);

        return plotSeries;
    }

    /**
     * The condition reduces to not inverted: the pivot moves back by the marker half-size, and on
     * an inverted axis it moves forward instead. For example, with a pivot of 200, a half-size of
     * 6 and offsetY of -3 on an unrotated, non-inverted chart, the label's y is 194 - 3 = 191.
     */
    public static IShape generateLabels(boolean isInverted,boolean isRotated, float offsetX, float offsetY,float valuePosition, float pivot, float minimum, MPPointF anchor, String formattedValue) {

        if(((isRotated && !isInverted) || (!isRotated && !isInverted))) {
            pivot-=minimum;
        } else {
            pivot+=minimum;
        }
        // On rotated charts, the coordinates swap and the text is turned 90 degrees, with offsetY
        // applied to x and offsetX applied to y.
        if(isRotated) {
            return generateShapeForTextAt(formattedValue, pivot + offsetY, valuePosition + offsetX, anchor, 90, Float.NaN, TEXT_PAINT);
        } else {
            return generateShapeForTextAt(formattedValue, valuePosition + offsetX, pivot + offsetY, anchor, 0, Float.NaN, TEXT_PAINT);
        }
    }

    /**
     * Returns a new pooled point holding x and y anchor fractions that match the side
     * generateLabels shifts the pivot toward. The values are (0.5, 1) or (0.5, 0) when unrotated,
     * and (1, 0.5) or (0, 0.5) when rotated.
     */
    public static MPPointF getPositionAnchorForText(boolean rotated, boolean inversed) {
        if(rotated) {
            if(inversed) {
                return MPPointF.getInstance(0, 0.5f);
            } else {
                return MPPointF.getInstance(1, 0.5f);
            }
        } else {
            if(inversed) {
                return MPPointF.getInstance(0.5f, 0);
            } else {
                return MPPointF.getInstance(0.5f, 1);
            }
        }
    }
}
