/*
 * Turns precomputed packed-bubble layout data into marker shapes with optional value labels and
 * stores them as the packed-bubble series of the chart's plot object. generatePlotShapes is the
 * entry point; generatePlotSeries walks a map from dataset index to a list of bubble maps. For
 * each group it takes styling from the dataset's marker properties or from gray defaults, then
 * converts each bubble's position and radius to pixels, resolves its data entry by an index path,
 * and asks generateLabels for a centred label that fits. A static Paint and size holder are shared
 * by all calls, so each dataset's paint settings must be applied before its labels are measured.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.model.datasetoption.PackedBubbleDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.PackedBubblePlotOption;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PackedBubblePlotObject;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackedBubbleShapeGenerator extends TextShapeGenerator {

    /**
     * Shared paint that is reconfigured for each dataset; it carries text size, typeface, colour
     * and left alignment into every label shape built from it.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Reused holder that Utils.calcTextSize overwrites with each label's measured width and
     * height.
     */
    private static final FSize LABEL_SIZE = FSize.getInstance(0f, 0f);

    /**
     * The chart must already map PACKED_BUBBLE to a PackedBubblePlotObject; it receives a freshly
     * built series on each call.
     */
    public static void generatePlotShapes(ZChart chart,  Map<Integer, List<Map<String, Object>>> packedBubbleList) {

        PackedBubblePlotObject packedBubblePlotObject = (PackedBubblePlotObject) chart.
                getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
        packedBubblePlotObject.setPackedBubbleSeries(generatePlotSeries(chart, packedBubbleList));
    }

    private static PlotSeries generatePlotSeries(ZChart chart,  Map<Integer, List<Map<String, Object>>> packedBubbleList) {
        PlotSeries plotSeries = new PlotSeries();
        ArrayList<IShape> shapeList = new ArrayList<>();

        try {
            PackedBubbleDataSetOption packedBubbleDataSetOption ;
            float dataLabelOffsetX = 0;
            float dataLabelOffsetY = 0;

            // One FSize is reused for every bubble and attached as the marker size; this works
            // across bubbles because createMarker copies its width and height into each marker.
            FSize bubbleSize = FSize.getInstance(0, 0);
            MPPointF textPivot = MPPointF.getInstance(0.5f, 0.5f);

            float startPoint, endPoint;

            for(int index : packedBubbleList.keySet()) {
                if(index<0) {
                    continue;
                }
                DataSet dataSet = chart.getData().getDataSetByIndex(index);
                if(dataSet != null) {
                    dataSet.getAxisIndex();
                    break;
                }
            }

            PackedBubblePlotOption packedBubblePlotOption = (PackedBubblePlotOption) chart.getPlotOptions().get(ZChart.ChartType.PACKED_BUBBLE);

            MarkerProperties markerProperties;

            for(int index : packedBubbleList.keySet()) {
                // Key -1 is skipped only in FLAT pack mode; in other modes it is processed, and
                // any key for which no dataset is found is drawn with the gray defaults below.
                if(index==-1 &&packedBubblePlotOption.packMode==PackedBubblePlotOption.PackMode.FLAT){
                    continue;
                }
                DataSet dataSet = chart.getData().getDataSetByIndex(index);
                packedBubbleDataSetOption = null;
                if(dataSet != null) {
                    packedBubbleDataSetOption = (PackedBubbleDataSetOption) dataSet.getDataSetOption();
                }

                if (dataSet != null) {
                    markerProperties = packedBubbleDataSetOption.getShapeProperties();

                    LABEL_PAINT.setTextSize(dataSet.getValueTextSize());
                    LABEL_PAINT.setTypeface(dataSet.getValueTypeface());
                    LABEL_PAINT.setColor(dataSet.getValueTextColor());
                    LABEL_PAINT.setTextAlign(Paint.Align.LEFT);
                    dataLabelOffsetX = Utils.convertDpToPixel(dataSet.getValueOffset().x);
                    dataLabelOffsetY = Utils.convertDpToPixel(dataSet.getValueOffset().y);
                } else {
                    markerProperties = new MarkerProperties();
                    markerProperties.setFillColor(Color.GRAY);
                    markerProperties.setFillAlpha(100);
                    markerProperties.setStrokeColor(Color.GRAY);
                    markerProperties.setStrokeAlpha(200);
                    markerProperties.setType(MarkerShape.MarkerType.CIRCLE);
                    markerProperties.setStrokeWidth(1);
                    dataLabelOffsetX = 0;
                    dataLabelOffsetY = 0;
                }
                // For a real dataset these are the dataset option's own shape properties, so their
                // size is overwritten with the shared bubbleSize as well.
                markerProperties.setSize(bubbleSize);
                int strokeWidth = markerProperties.getStrokeWidth();

                for (Map<String, Object> entry : packedBubbleList.get(index)) {
                    // Each bubble map must hold an Integer radius, x and y and a Double value, and
                    // may hold a name and an indexArray; any other type throws a
                    // ClassCastException that ends generation through the catch below.
                    float radius = (int) entry.get("radius");
                    double value = (double) entry.get("value");
                    float x = chart.getPlotTransformerX().getPixelForValue((int) entry.get("x"));
                    float y = chart.getPlotTransformerY().getPixelForValue((int)entry.get("y"));
                    // Bubble extent is the transformer's pixel range across centre ± radius, minus
                    // the stroke width; for example a range of 40 with a stroke of 2 gives a 38 by
                    // 38 bound.
                    startPoint = chart.getPlotTransformerX().getPixelRangeForDomainValue(x - radius, x + radius);
                    endPoint = chart.getPlotTransformerY().getPixelRangeForDomainValue(y - radius, y + radius);
                    bubbleSize.width = startPoint-strokeWidth;
                    bubbleSize.height = endPoint-strokeWidth;

                    MarkerShape markerShape = MarkerShapeCreator.createMarker(markerProperties, x, y, 0);


                    String name= (String) entry.get("name");

                    // Walk the index path down through nested child entries
                    Entry dataEntry= null;
                    // The entry is resolved only when the bubble has a name: the first index
                    // selects a dataset entry and each later one a child, so [2, 0] means the
                    // first child of entry 2; an empty path leaves it null.
                    if(dataSet!=null && name!=null ) {
                        List<Integer> entryIndex= (List<Integer>)entry.get("indexArray");
                        if(entryIndex.size()>0){
                             dataEntry= dataSet.getEntryForIndex(entryIndex.get(0));
                            for (int i=1; i< entryIndex.size(); i++){
                                dataEntry = dataEntry.childEntries.get(entryIndex.get(i));
                            }
                        }

                    }

                    // A negative colourIndex colours by dataset; otherwise the resolved entry's
                    // colour is used, and if neither applies the fill colour from the properties
                    // stays.
                    if(dataSet!=null && packedBubblePlotOption.colourIndex<0){
                        markerShape.setColor(chart.getColor(dataSet));
                        markerShape.setAlpha(markerProperties.getFillAlpha());
                    } else if(dataEntry!=null){
                        markerShape.setColor(chart.getColor(dataEntry));
                        markerShape.setAlpha(markerProperties.getFillAlpha());
                    }
                    markerShape.setGradient(packedBubblePlotOption.gradient);
                    markerShape.setData(dataEntry);

                    // Labels need a dataset with value drawing enabled and a non-NaN value; the
                    // formatter receives the resolved entry, which may be null.
                    if (dataSet != null && dataSet.isDrawValuesEnabled() && !Double.isNaN(value)) {
                        TextShape textShape= generateLabels(chart.isRotated(),dataLabelOffsetX, dataLabelOffsetY, x, y, bubbleSize.width, textPivot, dataSet.getValueFormatter().getFormattedValue(dataEntry,value));
                        if(textShape!=null){
                            markerShape.addSubShape(textShape);
                        }
                    }

                    shapeList.add(markerShape);
                }
            }

        } catch (Exception e) {
            // Any exception stops generation; shapes built before it are still returned in the
            // series.
            Log.e("packed bubble", "error on creating shapes for packed bubble in generator");
        }
        plotSeries.setShapeList(shapeList);
        return plotSeries;
    }
    /**
     * Returns a label shape centred by textPivot at the bubble centre plus the offsets, or null
     * when the text does not fit; LABEL_PAINT must already hold the current dataset's settings.
     */
    private static TextShape generateLabels(boolean isRotated, float dataLabelOffsetX, float dataLabelOffsetY,
                                            float startPointX, float startPointY, float bubbleSize, MPPointF textPivot, String label) {


        Utils.calcTextSize(LABEL_PAINT, label, LABEL_SIZE);
                TextShape textShape = null;
                // Both text dimensions are compared with the bubble width, so a label 45 px wide
                // in a 38 px bubble is dropped.
                if(LABEL_SIZE.width > bubbleSize || LABEL_SIZE.height > bubbleSize )
                    return null;
                // For rotated charts the coordinates are swapped and the text is turned 90
                // degrees; the X offset is added to the y coordinate, which becomes the first
                // position argument.
                if (isRotated)
                    textShape = generateShapeForTextAt(label, startPointY + dataLabelOffsetX, startPointX + dataLabelOffsetY, textPivot, 90f, Float.NaN, LABEL_PAINT);
                else
                    textShape = generateShapeForTextAt(label, startPointX + dataLabelOffsetX, startPointY + dataLabelOffsetY, textPivot, 0f, Float.NaN, LABEL_PAINT);
                return textShape;
    }

}
