/*
 * Turns bar and marimekko datasets into drawable shapes. generatePlotSeries reads each dataset's
 * precomputed x/y pairs from the chart and converts them to pixel rectangles, and it gives every
 * segment a value label and optional stack-sum labels. For plain bar charts it also adds
 * level-marker and target-marker shapes to each bar. Per-x state (lastX, the sign flags and the
 * per-x value maps) lives across the dataset loop, so the order in which datasets and entries are
 * visited decides segment gaps, stack-sum values and percent-stack sizes. The static paint, rect
 * and size objects are shared scratch objects reused by every call, and a label's measurement
 * depends on whatever text size the paint last received.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.BarDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.wrapper.MariMekkoDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BarShapeGenerator extends TextShapeGenerator{

    /**
     * Shared paint: generatePlotSeries sets its text size per dataset before labels are measured,
     * and later sets size, typeface and colour for stack-sum labels, which stay on it for later
     * calls.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Scratch bounds filled by getTextBounds in generateLabelInside; its contents are overwritten
     * on every measurement.
     */
    private static final Rect LABEL_BOUND = new Rect();
    /**
     * Scratch size receiving the rotated text extent; generateLabelInside reads its width and
     * height right after filling it.
     */
    private static final FSize LABEL_SIZE = FSize.getInstance(0, 0);

    /**
     * Fetches the chart's BAR plot object and replaces its series with freshly generated shapes.
     */
    public static void generatePlotShapes(ZChart chart){
        BarPlotObject barPlotObject = (BarPlotObject) chart.getPlotObjects().get(ZChart.ChartType.BAR);
        barPlotObject.setBarSeries(generatePlotSeries(chart, ZChart.ChartType.BAR));
    }

    /**
     * Walks every dataset of the given type in index order and builds one BarShape per visible,
     * in-viewport entry. It also collects value labels and stack-sum labels as the series'
     * sub-shapes. Returns a series with an empty shape list when every dataset of this type is
     * empty.
     */
    public static PlotSeries generatePlotSeries(ZChart chart, ZChart.ChartType type){
        BarPlotOptions options = (BarPlotOptions) chart.getPlotOptions().get(type);
        boolean stack = options.isStack;

        List<DataSet> dataSets = chart.getData().getDataSetByType(type);

        PlotSeries bars = new PlotSeries();
        List shapes = new ArrayList();

        //NO shapes will be there for empty dataSet
        boolean isEmptyDataSetExists = true;
        for (DataSet ds : dataSets) {
            if(!ds.isEmpty()){
                isEmptyDataSetExists = false;
                break;
            }
        }

        // Early exit: the shape list is set but no sub-shapes are attached.
        if(isEmptyDataSetExists){
            bars.setShapeList(shapes);
            return bars;
        }
        try {

            //MariMekko chart needs its data manager
            MariMekkoDataManager mariMekkoDataManager = chart.mariMekkoDataManager;
            // Marimekko bars take their x extent from the data manager, so without one this
            // returns at once, with neither a shape list nor sub-shapes set.
            if (type == ZChart.ChartType.MARIMEKKO && mariMekkoDataManager == null) {
                return bars;
            }

            Transformer trans = chart.getXTransformer();

            double baseLine = 0d;
            // Stacked bars always grow from zero; only non-stacked bars use the chart's configured
            // baseline.
            if (!stack && chart.getBaseLine() != null) baseLine = chart.getBaseLine().value;
            // Half of the bar width, added to and subtracted from x values, so it is in x data
            // units rather than pixels.
            float barWidth = options.fBarWidth / 2f;
            // The pixel bar spacing converted to x-domain units and halved, so marimekko bars are
            // inset by this amount on each side.
            double barSpaceHalfDomain = trans.getDomainRangeForPixelRange(options.barSpacePx) / 2;
            float segmentSpace = options.segmentSpacePx;
            float stackSpace = options.stackSpacePx;
            boolean isRotated = chart.isRotated();
            // Nested maps keyed by axis index, then by dataset index, then by entry index, each
            // holding [x, y]; the y here is treated below as the far end of a segment.
            HashMap yDataValues = chart.getFinalYDataValues();

            // lastX and the two flags are reset whenever a processed entry has a different x from
            // the one before, so the flags only carry over between consecutive processed entries
            // that share an x.
            double lastX = Double.NaN;
            boolean hasPositive = false, hasNegative = false;
            // Last currentY seen at each x across all datasets; in percent-stack mode the next
            // segment at that x subtracts it to get its own size.
            HashMap<Double, Double> finalValues = new HashMap<>();
            // Last non-negative and last negative currentY per x, which feed the positive and
            // negative stack-sum labels; later writes overwrite earlier ones.
            HashMap<Double, Double> positiveValues = new HashMap<>();
            HashMap<Double, Double> negativeValues = new HashMap<>();
            // Axis index of the first dataset that contributed to each x, used to pick the y
            // transformer for that x's stack-sum label.
            HashMap<Double, Integer> axisIndex = new HashMap<>();


            boolean isPercentStack = options.isPercentStack;
            boolean isOverlappingDisabled = chart.isDataLabelOverlappingDisabled();
            ViewPortHandler viewPortHandler = chart.getViewPortHandler();
            // Four density-independent pixels converted to pixels, used as the gap between a bar
            // and its labels.
            float defaultPadding = Utils.convertDpToPixel(4f);
            TextShape label;
            List<IShape> valueLabels = new ArrayList<>();
            // Value text size of the last dataset that wrote a positive or negative stack-sum
            // entry, used to reserve room for value labels beside the sum label.
            double positiveTextSize = 0, negativeTextSize = 0;

            // Loops by index rather than over dataSets because the dataset index is the key into
            // yDataValues.
            for (int dataSetIndex = 0; dataSetIndex < chart.getData().getDataSetCount(); dataSetIndex++) {

                DataSet dataSet = chart.getData().getDataSetByIndex(dataSetIndex);

                if (dataSet.chartType != type) {
                    continue;
                }
                if (!dataSet.isEmpty()) {
                    boolean isDrawValueEnabled = dataSet.isDrawValuesEnabled();

                    float valueTextSize = dataSet.getValueTextSize();
                    boolean isInverted = chart.isInverted(dataSet.getAxisIndex());

                    // Sets the paint size before any label for this dataset is created, because
                    // generateLabelInside measures text with LABEL_PAINT.
                    LABEL_PAINT.setTextSize(dataSet.getValueTextSize());

                    // Invisible datasets add no shapes and leave lastX, the flags and the per-x
                    // maps untouched.
                    if (dataSet.isVisible()) {
                        BarDataSetOption dataSetOption = (BarDataSetOption) dataSet.getDataSetOption();
                        IShapeRenderer renderer = (dataSetOption == null)? null : dataSetOption.shapeRenderer;

                        Transformer yTrans = chart.getYTransformer(dataSet.getAxisIndex());
                        LinkedHashMap<Integer, double[]> xYValue = (LinkedHashMap<Integer, double[]>) ((HashMap) yDataValues.get(dataSet.getAxisIndex())).get(dataSetIndex);

                        // A dataset without computed values is skipped entirely.
                        if(xYValue == null) continue;

                        ValueFormatter valueFormatter = dataSet.getValueFormatter();
                        // Precomputed label text per entry, used only when data-label overlapping
                        // is disabled.
                        HashMap<Entry,String> indexLabel = ScreenPxMapper.getEntryLabelMapForType(dataSet);

                        // An empty map makes later lookups return null, and a null text means no
                        // value label is drawn.
                        if(indexLabel==null) {
                            indexLabel = new HashMap<Entry, String>(0);
                        }

                        Iterator<Integer> entryIterator = xYValue.keySet().iterator();
                        while (entryIterator.hasNext()) {
                            int index = entryIterator.next();
                            double[] xy = xYValue.get(index);
                            // Negative entry indexes are skipped before any lookup into the
                            // dataset.
                            if (index < 0) continue;
                            Entry entry = dataSet.getEntryForIndex(index);
                            // Entries without an Entry object or with a NaN coordinate produce no
                            // bar and do not change lastX or the flags.
                            if (entry == null || Double.isNaN(xy[0]) || Double.isNaN(xy[1]))
                                continue;

                            BarShape bar = new BarShape();

                            double currentX = xy[0];
                            double currentY = xy[1];
                            double y;

                            // A new x marks a new bar position, so neither sign has a segment
                            // there yet.
                            if(Double.isNaN(currentX) || currentX!=lastX){
                                //reset at new bar
                                lastX = currentX;
                                hasPositive=false;
                                hasNegative=false;
                            }

                            //MariMekko bars take their extent from the x string sizes
                            double left, right;
                            // The x-string size entry holds a start and a length. For example
                            // start 10, length 20 and half spacing 1 give start 11, end 11 + (20 -
                            // 2) = 29 and centre 20.
                            if(type == ZChart.ChartType.MARIMEKKO) {
                                //get start and end Xs
                                String xLabel = entry.getxString();
                                Double start = mariMekkoDataManager.xStringSizeMap.get(xLabel)[0] + barSpaceHalfDomain;
                                Double end = start + (mariMekkoDataManager.xStringSizeMap.get(xLabel)[1] - (2 * barSpaceHalfDomain));

                                // The bar's centre replaces currentX, so the per-x maps are keyed
                                // by the marimekko centre.
                                currentX = Math.abs(start+end)/2;

                                left = start;
                                right = end;

                            } else {
                                // Other types span half the bar width on each side of x; for
                                // example x 3 with barWidth 0.4 gives 2.6 to 3.4.
                                left = currentX - barWidth;
                                right = currentX + barWidth;
                            }

                            // A NaN y counts as a zero-length segment.
                            if (Double.isNaN(entry.getY()))
                                y = 0;
                            else y = entry.getY();

                            // Only when sums are shown and the stack is not percent-based; each
                            // put overwrites, so the last entry processed at an x decides the sum
                            // shown there, and zero goes to the positive side.
                            if(!isPercentStack && options.showStackSumValue){
                                if(currentY >= 0){
                                    positiveValues.put(currentX, currentY);
                                    positiveTextSize = valueTextSize;
                                }
                                else {
                                    negativeValues.put(currentX,currentY);
                                    negativeTextSize = valueTextSize;
                                }

                                if(!axisIndex.containsKey(currentX)){
                                    axisIndex.put(currentX,dataSet.getAxisIndex());
                                }
                            }

                            // Percent stacks derive the segment size from consecutive cumulative
                            // values. For example, a previous value of 30 at this x and a currentY
                            // of 100 give y = 70.
                            if (isPercentStack) {
                                if (finalValues.containsKey(currentX)) {
                                    y = currentY - finalValues.get(currentX);
                                } else {
                                    y = currentY;
                                }
                            }
                            // Stored after use so the next segment at this x subtracts this value,
                            // not its own.
                            finalValues.put(currentX, currentY);

                            //to keep low value less than high value
                            double low;
                            // The segment starts at currentY - y, clamped so it never crosses the
                            // baseline. For example, with baseline 0, currentY 50 and y 20, low is
                            // 30; with baseline 10, currentY 50 and y 50, low becomes max(0, 10) =
                            // 10.
                            if (y >= 0) {
                                low = Math.max(currentY - y, baseLine);
                            } else {
                                low = Math.min(currentY - y, baseLine);
                            }

                            // Whichever of currentY and low is above the baseline maps to sy, and
                            // the other maps to ey.
                            double top = currentY > baseLine ? currentY : low;
                            double bottom = currentY > baseLine ? low : currentY;
                            float sx = trans.getPixelForValue(left);
                            float sy = yTrans.getPixelForValue(top);
                            float ey = yTrans.getPixelForValue(bottom);
                            float ex = trans.getPixelForValue(right);

                            //ensure segment space for stacked bar
                            if (currentY >= 0 && hasPositive) {
                                float space = (Math.abs(sy - ey) < segmentSpace) ? 1 : segmentSpace;
                                if (sy < ey) {
                                    ey = ey - space;
                                } else {
                                    ey = ey + space;
                                }
                            } else if (currentY < 0 && hasNegative) {
                                float space = (Math.abs(sy - ey) < segmentSpace) ? 1 : segmentSpace;
                                if (sy < ey) {
                                    sy = sy + space;
                                } else {
                                    sy = sy - space;
                                }
                            }

                            // The first segment of a sign at this x that does not start at the
                            // baseline has its low edge shifted by stackSpace pixels. The shift
                            // goes in the opposite pixel direction whenever the axis is inverted,
                            // whatever the rotation.
                            if (low != baseLine && (!hasPositive || !hasNegative)) {
                                if ((isRotated && isInverted) || (!isRotated && isInverted) ) {
                                    if (currentY >= 0 && !hasPositive) {
                                        ey = ey + stackSpace;
                                    } else if (currentY < 0 && !hasNegative) {
                                        sy = sy - stackSpace;
                                    }
                                } else if (!isInverted) {
                                    if (currentY >= 0 && !hasPositive) {
                                        ey = ey - stackSpace;
                                    } else if (currentY < 0 && !hasNegative) {
                                        sy = sy + stackSpace;
                                    }
                                }
                            }

                            // Add/subtract swap so sx <= ex. For example, sx 30 and ex 10 become
                            // 40, 30 and then 10.
                            if (sx > ex) {
                                sx = sx + ex;
                                ex = sx - ex;
                                sx = sx - ex;
                            }
                            // Same swap on the value axis so sy <= ey, which keeps the width and
                            // height below non-negative.
                            if (ey < sy) {
                                ey = ey + sy;
                                sy = ey - sy;
                                ey = ey - sy;
                            }

                            float w = ex - sx;
                            float h = ey - sy;

                            //lower and upper edge of the bar along the x axis, used for the viewport check
                            float barLeft = w < 0 ? sx + w : sx;
                            float barRight = w < 0 ? sx : sx + w;

                            boolean isInBound;
                            // Visibility is checked only along the category axis, which runs
                            // vertically on rotated charts. Skipped bars get no label or markers
                            // and do not set the sign flags.
                            if (isRotated) {
                                isInBound =  viewPortHandler.isInBoundsTop(barRight) && viewPortHandler.isInBoundsBottom(barLeft);
                            } else {
                                isInBound = viewPortHandler.isInBoundsLeft(barRight) && viewPortHandler.isInBoundsRight(barLeft);
                            }

                            if (!isInBound) {
                                continue;
                            }

                            // On rotated charts the value axis is horizontal, so the computed
                            // category and value extents swap roles.
                            if (isRotated) {
                                bar.setX(sy);
                                bar.setY(sx);
                                bar.setWidth(h);
                                bar.setHeight(w);
                            } else {
                                bar.setX(sx);
                                bar.setY(sy);
                                bar.setWidth(w);
                                bar.setHeight(h);
                            }

                            // The type's string form serves as the bar's label.
                            bar.setLabel(type.toString());
                            bar.setData(entry);
                            bar.setColor(dataSet.getColor(index));
                            bar.setGradient(options.gradient);

                            String yValueStr ;
                            // Normally the label shows the formatted segment value y, not the
                            // cumulative currentY. With overlapping disabled and no percent stack,
                            // it shows the precomputed text, which may be null.
                            if(!isOverlappingDisabled || isPercentStack) {
                                yValueStr = valueFormatter.getFormattedValue(entry, y);
                            } else {
                                yValueStr = indexLabel.get(entry);
                            }

                            // The label's position depends on the bar geometry set above, so it
                            // must be created after setX/setWidth.
                            if(isDrawValueEnabled && yValueStr!=null) {
                                label = generateLabelForBar(dataSet, isInverted, isRotated, bar, yValueStr,  options.isDrawValueAboveBar(), defaultPadding);
                                valueLabels.add(label);
                            }

                            // Only plain bar charts get level and target markers; both read the
                            // bar's entry and geometry.
                            if(type == ZChart.ChartType.BAR) {
                                updateWithLevelMarkerShapes(chart, dataSet ,bar);
                                updateWithTargetMarkerShape(chart, dataSet, bar);
                            }

                            shapes.add(bar);

                            if (renderer != null) {
                                bar.setRenderer(renderer);
                            }

                            // The flags are set only after a bar is kept, and a zero value counts
                            // as positive.
                            if (currentY >= 0 && !hasPositive) {
                                hasPositive = true;
                            } else if (currentY < 0 && !hasNegative) {
                                hasNegative = true;
                            }
                        }
                    }
                }
            }

            // Runs even for percent stacks, but then the value maps were never filled and no sum
            // labels result.
            if(options.showStackSumValue){
                float stackSumValuePadding = defaultPadding;
                float negativeStackSumValuePadding = defaultPadding;
                // With value labels above bars, the sum label is pushed past them by twice the
                // padding plus the height of a lowercase "q" at that side's value text size. For
                // example, 4px padding and 12px text height give 20px.
                if(options.isDrawValueAboveBar()){
                    LABEL_PAINT.setTextSize((float) positiveTextSize);
                    stackSumValuePadding = defaultPadding * 2 + Utils.calcTextHeight(LABEL_PAINT, "q");
                    LABEL_PAINT.setTextSize((float) negativeTextSize);
                    negativeStackSumValuePadding = defaultPadding * 2 + Utils.calcTextHeight(LABEL_PAINT, "q");
                }

                // generateStackValueLabel draws with LABEL_PAINT, so these settings must be
                // applied before the two calls.
                LABEL_PAINT.setTextSize(options.stackSumValueTextSizeInPx);
                LABEL_PAINT.setTypeface(options.stackSumValueTypeFace);
                LABEL_PAINT.setColor(options.stackSumValueTextColor);

                // Positive sums are laid out before negative ones, each with the padding computed
                // for its side.
                valueLabels.addAll(generateStackValueLabel(options.stackSumValueFormatter,chart.getYAxisList(),trans,positiveValues,axisIndex,true,chart.isRotated(),stackSumValuePadding));
                valueLabels.addAll(generateStackValueLabel(options.stackSumValueFormatter,chart.getYAxisList(),trans,negativeValues,axisIndex,false,chart.isRotated(),negativeStackSumValuePadding));
            }

            bars.setSubShapes(valueLabels);

        }catch (Exception e){
            Log.e("generating bar series", e.getMessage());
        }
        bars.setShapeList(shapes);
        return bars;
    }

    /**
     * Places one label per x at the stack end in pixels, offset by padding on the side away from
     * the bars. The single offset object is refilled for each label and recycled after the loop.
     */
    private static List<IShape> generateStackValueLabel(ValueFormatter formatter, List<YAxis> yAxisList,Transformer trans, Map<Double,Double> values,Map<Double,Integer> valueAxisIndex,boolean isPositive,boolean isRotated,float padding){

        MPPointF offset = MPPointF.getInstance();
        List<IShape> labels = new ArrayList<>();
        for (Map.Entry<Double, Double> entry : values.entrySet()) {
            double x = entry.getKey();
            double y = entry.getValue();

            // Looks up the axis recorded for this x so the value maps through that axis's
            // transformer.
            AxisBase yAxis = getAxisForAxisIndex(yAxisList,valueAxisIndex.get(x));
            Transformer yTransform = yAxis.getTransformer();


            float dx = trans.getPixelForValue(x);
            float dy = yTransform.getPixelForValue(y);

            boolean isInverted = yAxis.isInverted();

            // Unrotated: positive sums on a normal axis, or negative sums on an inverted one, go
            // above the point with offset y 1; the others go below with offset y 0.
            if(!isRotated){
                if((!isInverted && isPositive) || (isInverted && !isPositive)){
                    dy = dy - padding;
                    offset.x = 0.5f;
                    offset.y = 1;
                }
                else {
                    dy = dy + padding;
                    offset.x = 0.5f;
                    offset.y = 0;
                }
            }
            else {
                // Rotated charts swap the pixel coordinates first so the padding applies along the
                // now-horizontal value axis.
                float tempDx = dy;
                dy = dx;
                dx = tempDx;

                if((!isInverted && isPositive) || (isInverted && !isPositive)){
                    dx = dx - padding;
                    offset.x = 1;
                }
                else {
                    dx = dx + padding;
                    offset.x = 0;
                }

                offset.y = 0.5f;
            }


            // The stack value is formatted with no entry, since a sum belongs to no single entry.
            TextShape label = TextShapeGenerator.generateShapeForTextAt(formatter.getFormattedValue(null,entry.getValue()), dx, dy,
                    offset, 0, Float.NaN,LABEL_PAINT);
            labels.add(label);
        }
        MPPointF.recycleInstance(offset);
        return labels;
    }

    /**
     * Returns the first axis whose index matches, or null when none does.
     */
    private static YAxis getAxisForAxisIndex(List<YAxis> yAxisList, int axisIndex) {
        for(YAxis yAxis : yAxisList){
            if(yAxis.getAxisIndex() == axisIndex){
                return yAxis;
            }
        }

        return null;
    }

    /**
     * Chooses outside or inside placement; inside placement can itself fall back to outside for
     * thin bars.
     */
    public static TextShape generateLabelForBar(DataSet dataSet, boolean inverted, boolean isRotated, BarShape bar, String yValueStr,boolean drawValueOnTop,float padding){

        TextShape textLabel;
        if(drawValueOnTop){
            textLabel = generateLabelOutside(dataSet,inverted,isRotated,bar,yValueStr,padding);
        }
        else {
            textLabel = generateLabelInside(dataSet,inverted,isRotated,bar,yValueStr,padding);
        }

        return textLabel;
    }

    /**
     * Puts the label padding pixels beyond the bar edge at the value's end. The entry's y sign and
     * the axis inversion pick the edge, a zero y takes the else branch, and the offset selects
     * which side of the text touches the point.
     */
    private static TextShape generateLabelOutside(DataSet dataSet, boolean inverted, boolean isRotated, BarShape bar, String yValueStr,float padding){
        float dx, dy;
        float angle = 0;
        float textSize = dataSet.getValueTextSize();
        // The sign of the entry's raw y decides the side, not the segment's pixel geometry.
        double y = ((Entry)bar.getData()).getY();
        MPPointF offset;
        if(!isRotated){
            if ((!inverted && y > 0) || (inverted && y < 0)) {
                dy = bar.getY() - padding;
                dx = bar.centerX();
                offset = new MPPointF(.5f,1f);

            } else {
                dy = bar.getY() + bar.getHeight() + padding;
                dx = bar.centerX();
                offset = new MPPointF(.5f,0);
            }
        }
        else {
            if ((!inverted && y > 0) || (inverted && y < 0)) {
                dx = bar.getX() - padding;
                dy = bar.centerY();
                offset = new MPPointF(1f,.5f);
            } else {
                dx = bar.getX() + bar.getWidth() + padding;
                dy = bar.centerY();
                offset = new MPPointF(0,.5f);
            }
        }

        // Placed with the paint's current settings, then given the dataset's own size, typeface
        // and colour.
        TextShape label = TextShapeGenerator.generateShapeForTextAt(yValueStr, dx, dy,
                offset, angle, Float.NaN,LABEL_PAINT);
        label.setRotationAngle(angle);
        label.setTextSize(textSize);
        label.setTypeface(dataSet.getValueTypeface());
        label.setColor(dataSet.getValueTextColor());


        return label;
    }

    /**
     * Puts the label padding pixels inside the bar's value end. If the bar's thickness along the
     * value axis cannot fit the text plus padding, the label is placed outside instead.
     */
    private static TextShape generateLabelInside(DataSet dataSet, boolean inverted, boolean isRotated, BarShape bar, String yValueStr,float padding){
        float dx, dy;
        float textSize = dataSet.getValueTextSize();
        double y = ((Entry)bar.getData()).getY();
        float angle = 0;
        MPPointF offset;

        // Measures with LABEL_PAINT, whose text size the caller set to this dataset's value size.
        LABEL_PAINT.getTextBounds(yValueStr, 0, yValueStr.length(), LABEL_BOUND);

        float textWidth = LABEL_BOUND.width();
        float textHeight = LABEL_BOUND.height();

        Utils.getSizeOfRotatedRectangleByDegrees(textWidth, textHeight,angle, LABEL_SIZE);
        if(!isRotated){

            // For example, 12px text height and 4px padding need at least 16px of bar height, so a
            // 10px bar gets an outside label.
            if(Math.abs(bar.getHeight()) < (LABEL_SIZE.height+padding)){
                return generateLabelOutside(dataSet,inverted,isRotated,bar,yValueStr,padding);
            }
        }
        else {
            if(Math.abs(bar.getWidth()) < (LABEL_SIZE.width+padding)){
                return generateLabelOutside(dataSet,inverted,isRotated,bar,yValueStr,padding);
            }
        }

        // The edge choice mirrors generateLabelOutside, but the label steps inward from the edge
        // and uses the opposite anchor.
        if(!isRotated){
            if ((!inverted && y > 0) || (inverted && y < 0)) {
                dy = bar.getY() + padding;
                dx = bar.centerX();
                offset = new MPPointF(.5f,0);
            } else {
                dy = bar.getY() + bar.getHeight() - padding;
                dx = bar.centerX();
                offset = new MPPointF(.5f,1f);
            }
        }
        else {
            if ((!inverted && y > 0) || (inverted && y < 0)) {
                dx = bar.getX() + padding;
                dy = bar.centerY();
                offset = new MPPointF(0,.5f);
            } else {
                dx = bar.getX() + bar.getWidth() - padding;
                dy = bar.centerY();
                offset = new MPPointF(1f,.5f);
            }
        }

        TextShape label = TextShapeGenerator.generateShapeForTextAt(yValueStr, dx, dy,
                offset, angle, Float.NaN,LABEL_PAINT);
        label.setRotationAngle(angle);
        label.setTextSize(textSize);
        label.setTypeface(dataSet.getValueTypeface());
        label.setColor(dataSet.getValueTextColor());


        return label;
    }

    /**
     * Draws stacked level segments for one bar from a list of values stored in the entry's object
     * data at levelMarkerDataIndex. The segments are centred on the entry's x and use
     * levelMarkerWidth, with one colour taken in order per segment. Returns without change when
     * there are no options, no index, or no data at that index.
     */
    private static void updateWithLevelMarkerShapes(ZChart chart,DataSet dataSet,BarShape bar){
        BarPlotOptions options = (BarPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BAR);
        if(dataSet.getDataSetOption() == null){
            return;
        }
        BarDataSetOption dataSetOption = (BarDataSetOption) dataSet.getDataSetOption();

        int markerDataIndex = options.levelMarkerDataIndex;
        if(markerDataIndex == -1){
            return;
        }
        Entry entry = (Entry) bar.getData();

        // An index past the end of the object data also means no markers.
        if(entry.objectData == null || entry.objectData.isEmpty() || markerDataIndex > entry.objectData.size() - 1){
            return;
        }

        Object obj = entry.objectData.get(markerDataIndex);
        if(obj == null){
            return;
        }

        // The stored object is treated as a list of Doubles.
        List<Double> values = (List<Double>)entry.objectData.get(markerDataIndex);

        double baseLine = 0d;
        // Same baseline rule as the bars: stacked charts use zero.
        if (!options.isStack && chart.getBaseLine() != null) baseLine = chart.getBaseLine().value;
        float barWidth = options.levelMarkerWidth / 2f;

        boolean isRotated = chart.isRotated();
        Transformer xTrans = chart.getXTransformer();
        Transformer yTrans = chart.getYTransformer(dataSet.getAxisIndex());


        List<BarShape> levelMarkers = new ArrayList<>();
        double firstY = values.get(0);
        double currentY = firstY;
        double lastY = values.get(values.size()-1);
        int currentColor;

        int colorIndex = 0;
        int currentYIndex = 1;

        //first value
        if( (currentY > lastY && currentY < 0)
                || (currentY < lastY && currentY > 0)
                || values.size() == 1){
            // The first segment uses colour 0 and advances colorIndex, so the segments after it
            // start at colour 1.
            double top,bottom;
            top = currentY;
            bottom = Math.min(0,baseLine);
            currentColor = dataSetOption.getLevelMarkerColors()[colorIndex++];
            double x = entry.getX();
            double left = x - barWidth;
            double right = x + barWidth;
            float sx = xTrans.getPixelForValue(left);
            float sy = yTrans.getPixelForValue(top);
            float ey = yTrans.getPixelForValue(bottom);
            float ex = xTrans.getPixelForValue(right);

            // The same add/subtract swaps as the bars keep the width and height non-negative.
            if (sx > ex) {
                sx = sx + ex;
                ex = sx - ex;
                sx = sx - ex;
            }
            if (ey < sy) {
                ey = ey + sy;
                sy = ey - sy;
                ey = ey - sy;
            }

            float w = ex - sx;
            float h = ey - sy;

            BarShape levelMarker = new BarShape();

            if(isRotated){
                levelMarker.setX(sy);
                levelMarker.setY(sx);
                levelMarker.setWidth(h);
                levelMarker.setHeight(w);

            } else {
                levelMarker.setX(sx);
                levelMarker.setY(sy);
                levelMarker.setWidth(w);
                levelMarker.setHeight(h);
            }

            levelMarker.setLabel("levelMarker");
            levelMarker.setColor(currentColor);
            levelMarkers.add(levelMarker);

        }
        
        // One segment per consecutive pair of values. For example, [10, 20, 30] adds 10 to 20 and
        // 20 to 30, for three colours in total.
        for(int i = currentYIndex; i<values.size(); i++){
            double top,bottom;
            top = values.get(i);
            bottom = currentY;
            currentColor = dataSetOption.getLevelMarkerColors()[colorIndex++];
            double x = entry.getX();
            double left = x - barWidth;
            double right = x + barWidth;
            float sx = xTrans.getPixelForValue(left);
            float sy = yTrans.getPixelForValue(top);
            float ey = yTrans.getPixelForValue(bottom);
            float ex = xTrans.getPixelForValue(right);
            // currentY moves to this value so the next segment starts where this one ended.
            currentY = values.get(i);

            if (sx > ex) {
                sx = sx + ex;
                ex = sx - ex;
                sx = sx - ex;
            }
            if (ey < sy) {
                ey = ey + sy;
                sy = ey - sy;
                ey = ey - sy;
            }

            float w = ex - sx;
            float h = ey - sy;

            BarShape levelMarker = new BarShape();

            if(isRotated){
                levelMarker.setX(sy);
                levelMarker.setY(sx);
                levelMarker.setWidth(h);
                levelMarker.setHeight(w);

            }
            else {
                levelMarker.setX(sx);
                levelMarker.setY(sy);
                levelMarker.setWidth(w);
                levelMarker.setHeight(h);
            }
            levelMarker.setLabel("levelMarker");
            levelMarker.setColor(currentColor);
            levelMarkers.add(levelMarker);
        }
        
        // When the values move toward zero, a closing segment joins the last value to the
        // baseline. For example, [30, 20, 10] adds 10 to max(0, baseline) using colour 2.
        if((lastY > firstY && lastY < 0)
                || (lastY < firstY && lastY > 0)){
            double top,bottom;
            top = lastY > firstY && lastY < 0 ? Math.min(0,baseLine):Math.max(0,baseLine);
            bottom = lastY;
            // colorIndex is not incremented here because this is the final segment.
            currentColor = dataSetOption.getLevelMarkerColors()[colorIndex];
            double x = entry.getX();
            double left = x - barWidth;
            double right = x + barWidth;
            float sx = xTrans.getPixelForValue(left);
            float sy = yTrans.getPixelForValue(top);
            float ey = yTrans.getPixelForValue(bottom);
            float ex = xTrans.getPixelForValue(right);

            if (sx > ex) {
                sx = sx + ex;
                ex = sx - ex;
                sx = sx - ex;
            }
            if (ey < sy) {
                ey = ey + sy;
                sy = ey - sy;
                ey = ey - sy;
            }

            float w = ex - sx;
            float h = ey - sy;

            BarShape levelMarker = new BarShape();

            if(isRotated){
                levelMarker.setX(sy);
                levelMarker.setY(sx);
                levelMarker.setWidth(h);
                levelMarker.setHeight(w);

            } else {
                levelMarker.setX(sx);
                levelMarker.setY(sy);
                levelMarker.setWidth(w);
                levelMarker.setHeight(h);
            }

            levelMarker.setLabel("levelMarker");
            levelMarker.setColor(currentColor);
            levelMarkers.add(levelMarker);
        }

        // Replaces any level markers the bar already had.
        bar.setLevelMarkerShapes(levelMarkers);
    }

    /**
     * Adds one target marker for the bar at the entry's x and the value stored in the entry's
     * object data at targetMarkerDataIndex. Returns without change when there are no options, no
     * index, or no data at that index.
     */
    private static void updateWithTargetMarkerShape(ZChart chart,DataSet dataSet,BarShape bar){
        BarPlotOptions options = (BarPlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BAR);
        if(dataSet.getDataSetOption() == null){
            return;
        }
        BarDataSetOption dataSetOption = (BarDataSetOption) dataSet.getDataSetOption();

        int markerDataIndex = options.targetMarkerDataIndex;
        if(markerDataIndex == -1){
            return;
        }
        Entry entry = (Entry) bar.getData();

        if(entry.objectData == null || entry.objectData.isEmpty() || markerDataIndex > entry.objectData.size() - 1){
            return;
        }

        Object obj = entry.objectData.get(markerDataIndex);
        if(obj == null){
            return;
        }

        // The stored object is treated as a Double.
        Double value = (Double)entry.objectData.get(markerDataIndex);

        Transformer xTrans = chart.getXTransformer();
        Transformer yTrans = chart.getYTransformer(dataSet.getAxisIndex());

        float labelx = xTrans.getPixelForValue(entry.getX());
        float labely = yTrans.getPixelForValue(value.floatValue());

        // On rotated charts the pixel coordinates are swapped and 90 is passed instead of 0.
        MarkerShape markerShape = (chart.isRotated())?
                MarkerShapeCreator.createMarker(dataSetOption.getTargetMarkerProperties(),labely,labelx,90):
                MarkerShapeCreator.createMarker(dataSetOption.getTargetMarkerProperties(),labelx,labely,0);

        // Appends to any existing sub-shapes, creating the list when the bar has none.
        List<IShape> markerShapes = bar.getSubShapes();

        if(markerShapes == null){
            markerShapes = new ArrayList<>();
        }

        markerShapes.add(markerShape);

        bar.setSubShapes(markerShapes);
    }

}
