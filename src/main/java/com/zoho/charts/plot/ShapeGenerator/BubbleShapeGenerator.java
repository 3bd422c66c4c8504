/*
 * Builds marker shapes and optional value labels for BUBBLE data sets and stores them on the
 * chart's bubble plot object. generatePlotSeries reads precomputed x and y values from the chart's
 * final Y data map and converts them to pixels. Each visible entry inside a horizontally widened
 * content rectangle gets a marker sized by mapping its size value from the data range to the pixel
 * size range. Labels are TextShapes from generateLabels and go into the series' sub-shapes, not
 * its main shape list. The static TEXT_PAINT is reconfigured per data set and must be set before
 * any label is measured or built.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.BubbleDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BubblePlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.BubblePlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BubbleShapeGenerator extends TextShapeGenerator
{
    /**
     * Finds the range of enabled-entry indices whose x values fall inside the current x-axis
     * window. The window is padded on each side by half the maximum bubble size, converted from
     * pixels to domain units.
     */
    static protected class XBounds {
        public int min;
        public int range;
        public int max;
        public void set(ZChart chart, DataSet dataSet) {

            BubblePlotOptions plotOption = (BubblePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BUBBLE);

            float maxShapeSize = plotOption.maximumShapeSizeInPixel;
            double contentRange = chart.getXTransformer().getDomainRangeForPixelRange(maxShapeSize);
            double xOffset = contentRange / 2.0;

            double from = chart.getXAxis().getCurrentAxisMin() - xOffset;
            double to = chart.getXAxis().getCurrentAxisMax() + xOffset;

            // Arithmetic swap for an inverted axis. With from 10 and to 4: to becomes 14, from
            // becomes 4, then to becomes 10.
            if (from > to)
            {
                to = from + to;
                from = to - from;
                to = to - from;
            }

            Entry entryFrom = dataSet.getEntryForXValue(from, Double.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(to, Double.NaN, DataSet.Rounding.UP);

            // A missing entry at either end falls back to index 0, so range can be zero or
            // negative.
            int minx = entryFrom == null ? 0 : dataSet.getEnabledEntryIndex(entryFrom);
            int maxx = entryTo == null ? 0 : dataSet.getEnabledEntryIndex(entryTo);


            min = minx;
            max = maxx;
            range = max - min;
        }
    }

    /**
     * Shared by all calls: generatePlotSeries sets its size, typeface and colour for each data
     * set, and calcTextSize writes each label's measured size into TEXT_SIZE.
     */
    private static final Paint TEXT_PAINT = new Paint();
    private static final FSize TEXT_SIZE    = FSize.getInstance(0, 0);

    public static void generatePlotShapes(ZChart chart)
    {
        PlotSeries shapes = generatePlotSeries(chart);
        BubblePlotObject plotObject = (BubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE);
        plotObject.setBubbleSeries(shapes);
    }

    public static PlotSeries generatePlotSeries(ZChart chart)
    {
        PlotSeries series = new PlotSeries();
        ArrayList<IShape> shapes = new ArrayList<IShape>();
        List<DataSet> dataSets = chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE);

        boolean isEmpty = true;
        for (DataSet dataSet : dataSets) {
            if (!dataSet.isEmpty()) {
                isEmpty = false;
                break;
            }
        }

        // If no bubble data set has entries, or the list is empty, an empty series is returned.
        if (isEmpty) {
            series.setShapeList(shapes);
            return series;
        }

        // From here dataSets holds every data set of the chart. The loop index i therefore matches
        // the data-set index that finalYDataValues uses, and non-bubble sets are skipped inside
        // the loop.
        dataSets = chart.getData().getDataSets();

        int sizeIndex = ((BubblePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BUBBLE)).sizeIndex;

        // Nested map from axis index to data-set index to rows of doubles. Column 0 of each row is
        // used as x and column 1 as y.
        HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>>  finalYDataValues =  chart.getFinalYDataValues();
    
        // These scans run outside the try, so a size that is not a Double propagates to the caller
        // instead of being logged.
        double min = getMinSize(chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE), sizeIndex);
        double max = getMaxSize(chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE), sizeIndex);


        BubblePlotOptions plotOption = (BubblePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BUBBLE);

        Interpolator interpolator = InterpolatorInstanciator.getInterpolator(min , max);
        Interpolator<Float> radiusInterpolator = InterpolatorInstanciator.getInterpolator(plotOption.minimumShapeSizeInPixel , plotOption.maximumShapeSizeInPixel);

        // When true, labels come from the precomputed label map.
        boolean isOverlappingDisabled = chart.isDataLabelOverlappingDisabled();
        boolean isRotated = chart.isRotated();

        try {
            ArrayList<IShape> subShapes = new ArrayList<IShape>();
            // The rectangle is a copy, so the viewport is not changed. Example: left 100, right
            // 500 and a maximum size of 40 give 80 to 520, so bubbles partly outside the area
            // still get shapes.
            RectF contentRect = new RectF(chart.getViewPortHandler().getContentRect());
            contentRect.left -= (plotOption.maximumShapeSizeInPixel / 2);
            contentRect.right += (plotOption.maximumShapeSizeInPixel / 2);

            for(int i = 0 ; i < dataSets.size() ; i++)
            {
                DataSet dataSet = dataSets.get(i);

                if(!(dataSet.chartType==ZChart.ChartType.BUBBLE))
                {
                    continue;
                }

                if(!dataSet.isVisible())
                {
                    continue;
                }


                if(dataSet.isEmpty())
                {
                    continue;
                }

                // Lookup by the data set's axis, then by its position i in the full data-set list.
                HashMap<Integer, LinkedHashMap<Integer, double[]>> allEntries = finalYDataValues.get(dataSet.getAxisIndex());

                HashMap<Integer, double[]> entries = allEntries.get(i);


                double[] dataPixelX = Utils.collectionToDoubleArray(entries.values(), 0);
                double[] dataPixelY = Utils.collectionToDoubleArray(entries.values(), 1);


                if(dataPixelX.length == 0)
                {
                    continue;
                }

                if(dataPixelY.length == 0)
                {
                    continue;
                }

                // label text per entry, used when overlapping data labels are disabled
                HashMap<Entry, String> labelMap = ScreenPxMapper.getEntryLabelMapForType(dataSet);

                if (labelMap == null)
                    labelMap = new HashMap<Entry, String>(0);

                BubbleDataSetOption opts = (BubbleDataSetOption) dataSet.getDataSetOption();


                float[] xPixels = chart.getXTransformer().getPixelForValue(dataPixelX);
                float[] yPixels = chart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(dataPixelY);
                MPPointF anchor = MPPointF.getInstance(0.5f, 0.5f);

                int entryCount = dataSet.getEntryCount();
                MPPointF pixelPos = MPPointF.getInstance();

                float pos = 0;
                float radius = 0;
                // The pixel arrays hold one row per visible entry. pixelIndex advances only for
                // visible entries, so it stays aligned while entryIndex also counts hidden ones.
                int pixelIndex = 0;

                TEXT_PAINT.setTextSize(dataSet.getValueTextSize());
                TEXT_PAINT.setTypeface(dataSet.getValueTypeface());
                TEXT_PAINT.setColor(dataSet.getValueTextColor());
                TEXT_PAINT.setTextAlign(Paint.Align.LEFT);

                float offsetX  = Utils.convertDpToPixel(dataSet.getValueOffset().x);
                float offsetY  = Utils.convertDpToPixel(dataSet.getValueOffset().y);


                String valueText = "";
                ValueFormatter vf = dataSet.getValueFormatter();
                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                    Entry entry = dataSet.getEntryForIndex(entryIndex);

                    if(!entry.isVisible)
                        continue;

                    // NaN pixel positions, on x or y, skip the entry; the bounds test then uses
                    // the unrotated x pixel.
                    pos = xPixels[pixelIndex];

                    boolean clipped = Double.isNaN(pos);
                    if (!clipped && !Double.isNaN(yPixels[pixelIndex]) ) {
                        if ((pos > contentRect.left) && (pos < contentRect.right)) {

                            // Rotation is resolved here, so the marker is placed at the pixel
                            // position that accounts for a rotated chart.
                            Utils.getXYPixelForChart(chart.isRotated(), pixelPos, pos, yPixels[pixelIndex]);

                            Object y = entry.objectData.get(sizeIndex);
                            double value = (Double) y;
                            // The size value is turned into a percentage of the min to max data
                            // range and mapped to pixels. A NaN size uses the pixel interpolator
                            // at 0.0.
                            if (!Double.isNaN(value)) {
                                double percentage = interpolator.getPercentage(value);
                                radius = radiusInterpolator.interpolate(percentage).floatValue();
                            } else {
                                radius = radiusInterpolator.interpolate(0.0).floatValue();
                            }

                            // The data set's shared shape properties are overwritten for every
                            // entry, so createMarker must run right after this line to pick up
                            // this entry's size.
                            opts.getShapeProperties().setSize(FSize.getInstance(radius,radius));

                            MarkerShape shape = MarkerShapeCreator.createMarker(opts.getShapeProperties(),pixelPos.x,pixelPos.y, 0);

                            if(dataSet.isDrawValuesEnabled())
                            {
                                // With overlapping disabled, the text comes from the precomputed
                                // map and may be null for entries it lacks. Otherwise the
                                // formatter builds it from the entry's y value.
                                if (isOverlappingDisabled)
                                    valueText = labelMap.get(entry);
                                else
                                    valueText = vf.getFormattedValue(entry, entry.getY());

                                if (valueText != null)
                                {
                                    Utils.calcTextSize(TEXT_PAINT, valueText, TEXT_SIZE);

                                    // Short-label mode keeps a label only if it fits in both
                                    // directions. For size 30, text of 24 by 12 is kept, while
                                    // text 36 wide is dropped.
                                    if (!plotOption.showLongDataLabels) {
                                        if (TEXT_SIZE.width < radius && TEXT_SIZE.height < radius) {
                                            subShapes.add(generateLabels(isRotated, offsetX, offsetY, pos, yPixels[pixelIndex], anchor, valueText));
                                        }
                                    }
                                    else {
                                        subShapes.add(generateLabels(isRotated, offsetX, offsetY, pos, yPixels[pixelIndex], anchor, valueText));
                                    }
                                }
                            }

                            shape.setData(entry);
                            shape.setGradient(plotOption.gradient);
                            shapes.add(shape);
                        }
                    }
                    // The increment is outside the visibility checks, so clipped or NaN entries
                    // still use up their pixel row.
                    pixelIndex++;
                }
            }

            series.setSubShapes(subShapes);
        }
        catch (Exception e)
        {
            Log.e("generating line", e.getMessage());
        }

        series.setShapeList(shapes);
        return  series;
    }

    /**
     * Uses the shared TEXT_PAINT as last configured. When rotated, the axes swap and the text
     * turns 90 degrees. For example, offsets (2, 4) with pos 100 and yPixel 50 give (54, 102)
     * rotated and (102, 54) unrotated.
     */
    public static TextShape generateLabels(boolean rotated, float offsetX, float offsetY, float pos, float yPixel, MPPointF anchor, String valueText) {
        if(rotated) {
            return generateShapeForTextAt(valueText, offsetY + yPixel, offsetX + pos ,
                    anchor , 90 , Float.NaN , TEXT_PAINT);
        } else {

            return generateShapeForTextAt(valueText, offsetX + pos, offsetY + yPixel,
                    anchor , 0 , Float.NaN , TEXT_PAINT);
        }
    }

    /**
     * min starts at 0.00, so the returned minimum is never above 0. Visible non-NaN sizes 5 and 12
     * return 0; sizes -3 and 7 return -3.
     */
    private static double getMinSize(List<DataSet> dataSets , int xBubbleIndex)
    {
        double min = 0.00;
        double max = -Double.MAX_VALUE;
        for (DataSet dataSet : dataSets) {
            if (dataSet.isVisible()) {
                List<Entry> entries = dataSet.getValues();
                for (Entry entry : entries) {
                    if (entry.isVisible) {
                        Object xBubble = entry.objectData.get(xBubbleIndex);
                        double xBubbleVal = (Double) xBubble;
                        if (!Double.isNaN(xBubbleVal)) {
                            if (xBubbleVal > max) {
                                max = xBubbleVal;
                            }
                            if (xBubbleVal < min) {
                                min = xBubbleVal;
                            }
                        }
                    }
                }
            }
        }
        return min;
    }

    /**
     * Scans the same visible, non-NaN sizes. With none found it returns -Double.MAX_VALUE; with 5
     * and 12 it returns 12.
     */
    private static double getMaxSize(List<DataSet> dataSets , int xBubbleIndex)
    {
        double max = -Double.MAX_VALUE;
        for (DataSet dataSet : dataSets) {
            if (dataSet.isVisible()) {
                List<Entry> entries = dataSet.getValues();
                for (Entry entry : entries) {
                    if (entry.isVisible) {
                        Object xBubble = entry.objectData.get(xBubbleIndex);
                        double xBubbleVal = (Double) xBubble;
                        if (!Double.isNaN(xBubbleVal)) {
                            if (xBubbleVal > max) {
                                max = xBubbleVal;
                            }
                        }
                    }
                }
            }
        }
        return max;
    }
}
