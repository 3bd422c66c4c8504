/*
 * Builds the drawable shapes for a Y axis that lies horizontally across the chart: the axis line,
 * tick labels, vertical grid lines, title, base line, limit lines with their label boxes, and the
 * axis bounding box. A LEFT-dependent axis sits at the content top plus axisOffset, and any other
 * dependency sits at the content bottom plus axisOffset. Values map to x pixels through the axis
 * Transformer. generateAxisGroup is the entry point; it calls the other generators for each
 * enabled part and gathers their results into one AxisObject. All methods share one static Paint
 * and one static position buffer, so each method sets the paint fields it needs just before it
 * uses them.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.data.BaseLine;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.ComponentBase;
import com.zoho.charts.plot.components.ITickProvider;
import com.zoho.charts.plot.components.LimitLine;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.utils.CommonTransformer;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.PlotUtils;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AxisObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.SimplePathShape;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static generator methods. It extends TextShapeGenerator for generateShapeForTextAt,
 * which builds every tick, limit-value and title text shape here.
 */
public class HorizontalYAxisGroupGenerator extends TextShapeGenerator{
    /**
     * One Paint shared by every method. Colour, stroke, typeface and text size are overwritten on
     * each use, so no method relies on values that an earlier call left behind.
     */
    private static final Paint AXIS_PAINT = new Paint();
    /**
     * Reusable input array for the double[] overload of getTransformedPositions. It is replaced
     * only when the entry count changes.
     */
    protected static double[] mGetTransformedPositionsBuffer = new double[2];
    /**
     * Each part is added only when its axis flag is set, so absent parts stay unset on the
     * returned object. The limit-line list is set only when at least one limit line produced a
     * shape.
     */
    public static AxisObject generateAxisGroup(ZChart chart, YAxis axis){
        AxisObject shapeObject = new AxisObject();
        try {
            if (axis.isDrawAxisLineEnabled()) {
                LineShape axisLine = generateAxisLine(chart, axis);
                shapeObject.setAxisLine(axisLine);
            }

            if (axis.isDrawLabelsEnabled()) {
                List<IShape> tickLabelShapes = generateTextShapeForAxisLabels(chart, axis);
                shapeObject.setTickLabelShapes(tickLabelShapes);
            }

            if (axis.isDrawGridLinesEnabled()) {
                ArrayList<IShape> gridLineShape = generateGridLineShapes(axis);
                shapeObject.setGridLineShapes(gridLineShape);
            }

            if (axis.isDrawAxisTitle()) {
                TextShape axisTitleShape = generateAxisTitle(axis);
                shapeObject.setAxisTitle(axisTitleShape);
            }

            if (chart.getBaseLine() != null) {
                shapeObject.setBaseLine(generateBaseLine(axis, chart.getBaseLine()));
            }
            if(axis.getLimitLines()!=null && !axis.getLimitLines().isEmpty()) {
                List<LineShape> limitLineShapes = generateLimitLineShape(chart, axis);
                if(limitLineShapes != null && !limitLineShapes.isEmpty()) {
                    ArrayList<IShape> shapes = new ArrayList<>();
                    shapes.addAll(limitLineShapes);
                    shapeObject.setLimitLineShapes(shapes);
                }
            }

            shapeObject.setData(axis);

            shapeObject.setBound(calcAxisBound(axis, chart));

        }catch (Exception e){
            Log.e("generateHorizontalYaxis", e.getMessage());
        }

        return shapeObject;
    }

    /**
     * Returns null unless the axis line and the axis are both enabled. The shape carries its own
     * colour, width and dash, so the AXIS_PAINT settings made here are not read back.
     */
    public static LineShape generateAxisLine(ZChart chart, YAxis axis){
        ViewPortHandler mViewPortHandler = chart.getViewPortHandler();
        if (axis.isDrawAxisLineEnabled() && axis.isEnabled()) {
            AXIS_PAINT.setColor(axis.getAxisLineColor());
            AXIS_PAINT.setStrokeWidth(axis.getAxisLineWidth());
            AXIS_PAINT.setPathEffect(axis.getAxisLineDashPathEffect());
            AXIS_PAINT.setStyle(Paint.Style.STROKE);

            LineShape axisLineShape = new LineShape();
            // The line spans the full content width at the axis y: the content top plus axisOffset
            // for LEFT, and the content bottom plus axisOffset otherwise.
            if (axis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                axisLineShape.setStartX(mViewPortHandler.contentLeft());
                axisLineShape.setStartY(mViewPortHandler.contentTop()+axis.axisOffset);
                axisLineShape.setEndX(mViewPortHandler.contentRight());
                axisLineShape.setEndY(mViewPortHandler.contentTop()+axis.axisOffset);
            } else {
                axisLineShape.setStartX(mViewPortHandler.contentLeft());
                axisLineShape.setStartY(mViewPortHandler.contentBottom()+axis.axisOffset);
                axisLineShape.setEndX(mViewPortHandler.contentRight());
                axisLineShape.setEndY(mViewPortHandler.contentBottom()+axis.axisOffset);
            }
            axisLineShape.setColor(axis.getAxisLineColor());
            axisLineShape.setStrokeWidth(axis.getAxisLineWidth());
            axisLineShape.setPathEffect(axis.getAxisLineDashPathEffect());
            axisLineShape.setData(axis);
            return axisLineShape;
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the axis or its labels are disabled. Otherwise it
     * returns one shape per in-range tick, skipping ticks whose x pixel is outside the viewport.
     */
    public static List<IShape> generateTextShapeForAxisLabels(ZChart chart, YAxis axis){
        ViewPortHandler mViewPortHandler = chart.getViewPortHandler();
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()){
            return null;
        }

        float[] tickValuePos;

        ComponentBase.TextOffset offset = axis.getLabelOffset();

        YAxis.AxisDependency axisDependency = axis.getAxisDependency();
        YAxis.YAxisLabelPosition labelPosition = axis.getLabelPosition();

        float yPos = 0f;

        float labelRotationAngleDegrees = axis.getLabelRotationAngle();

        MPPointF anchor = new MPPointF();
        // The horizontal anchor starts from half the ratio for the rotation angle. It is mirrored
        // for angles in (0,90] or (180,270], and mirrored again for a RIGHT axis, so two flips
        // cancel. For example, a RIGHT axis at 45 degrees ends with its original x anchor.
        anchor.x = 0.5f * PlotUtils.anchorRatioForRotationAngle(labelRotationAngleDegrees);

        if((labelRotationAngleDegrees > 0 && labelRotationAngleDegrees <= 90) || (labelRotationAngleDegrees > 180 && labelRotationAngleDegrees <= 270)){
            anchor.x = 1 - anchor.x;
        }

        if(axisDependency == YAxis.AxisDependency.RIGHT){
            anchor.x = 1- anchor.x;
        }

        // Outside labels extend away from the content and inside labels extend into it. LEFT
        // outside puts yPos above the top, less offset.bottom, with anchor y 1 so the text sits
        // above yPos. RIGHT outside puts yPos below the bottom, plus offset.top, with anchor y 0.
        if(axisDependency == YAxis.AxisDependency.LEFT){
            if(labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART){
                yPos = mViewPortHandler.contentTop() + axis.axisOffset - offset.bottom;
                anchor.y = 1;
            }else{
                yPos = mViewPortHandler.contentTop() + axis.axisOffset + offset.top;
                anchor.y = 0;
            }
        }else{
            if(labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART){
                yPos = mViewPortHandler.contentBottom() + axis.axisOffset + offset.top;
                anchor.y = 0;
            }else{
                yPos = mViewPortHandler.contentBottom() + axis.axisOffset - offset.bottom;
                anchor.y = 1;
            }
        }

        // The first entry is dropped when the bottom entry is disabled, and the last when the top
        // entry is disabled. With mEntryCount 5 and both disabled, i runs from 1 to 3.
        int from = axis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = axis.isDrawTopYLabelEntryEnabled() ? axis.mEntryCount : (axis.mEntryCount - 1);

        List<IShape> textShapes = new ArrayList<>();
        float labelMaxWidth = axis.getMaxTickWidth();

        // For ordinal scales the width is capped at mLabelWidth only when the rounded current tick
        // max width exceeds it. Otherwise it is NaN.
        if (axis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
            float multiplier = Math.round(axis.getCurrentTickMaxWidth()) > axis.mLabelWidth ? axis.mLabelWidth : Float.NaN;
            labelMaxWidth = multiplier;
        } else {
            // For rotated labels that are taller than the limit, the width is solved from w·|sin|
            // + h·|cos| = limit, using degrees times π/180. For example, limit 40, h 10 and 30°
            // give (40 − 8.66) / 0.5 ≈ 62.7.
            if ( labelRotationAngleDegrees != 0 && axis.mLabelRotatedHeight > labelMaxWidth) {
                labelMaxWidth = (float) ((labelMaxWidth - Math.abs(axis.mLabelHeight * (float) Math.cos(labelRotationAngleDegrees * 0.017453292f))) / Math.abs(Math.sin(labelRotationAngleDegrees * 0.017453292f)));
            }
        }

        // With DEFAULT ticks, label entries are used only for ORDINAL, so POLAR_ORDINAL takes the
        // value-entry path here. Text comes from the axis formatter and is drawn with AXIS_PAINT.
        if(axis.getTickType() == AxisBase.TickType.DEFAULT) {
            if (axis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                tickValuePos = getTransformedPositions(axis.getTransformer(), axis.mAxisLabelEntries);
            } else {
                tickValuePos = getTransformedPositions(axis.getTransformer(), axis.mAxisValueEntries);
            }

            AXIS_PAINT.setTypeface(axis.getTypeface());
            AXIS_PAINT.setTextSize(axis.getTextSize());
            AXIS_PAINT.setColor(axis.getTextColor());
            // The index i addresses both the pixel array and getFormattedLabel, so the transformed
            // positions must keep the entry order.
            for (int i = from; i < to; i++) {
                if (!mViewPortHandler.isInBoundsX(tickValuePos[i])) {
                    continue;
                }
                TextShape textShape = generateShapeForTextAt(axis.getFormattedLabel(i), tickValuePos[i], yPos, anchor, axis.getLabelRotationAngle(), labelMaxWidth, AXIS_PAINT);
                textShape.setLabel(AxisBase.AXIS_TICK_LABEL);
                textShapes.add(textShape);
            }
        }else{
            // Custom ticks are built by the axis's tick provider from the raw entry, its x pixel
            // and the shared yPos. A null result skips that tick.
            ITickProvider tickProvider = axis.getTickProvider();
            if (axis.getScaleType() == AxisBase.ScaleType.ORDINAL || axis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                tickValuePos = getTransformedPositions(axis.getTransformer(), axis.mAxisLabelEntries);
                for (int i = from; i < to; i++) {
                    if (!mViewPortHandler.isInBoundsX(tickValuePos[i])) {
                        continue;
                    }
                    IShape textShape = tickProvider.getTickShapeForData(axis,axis.mAxisLabelEntries[i],tickValuePos[i], yPos);
                    if(textShape != null) {
                        textShapes.add(textShape);
                    }
                }
            } else {
                tickValuePos = getTransformedPositions(axis.getTransformer(), axis.mAxisValueEntries);
                for (int i = from; i < to; i++) {
                    if (!mViewPortHandler.isInBoundsX(tickValuePos[i])) {
                        continue;
                    }
                    IShape textShape = tickProvider.getTickShapeForData(axis,axis.mAxisValueEntries[i],tickValuePos[i], yPos);
                    if(textShape != null) {
                        textShapes.add(textShape);
                    }
                }
            }
        }

        return textShapes;
    }

    /**
     * Makes one vertical line for every entry from 0 to mEntryCount − 1. Unlike the labels, it
     * neither applies the top or bottom entry flags nor checks the viewport bounds.
     */
    public static ArrayList<IShape> generateGridLineShapes(YAxis axis){
        ArrayList<IShape> gridLineShapes = new ArrayList<>();

        LineShape gridLineShape;
        for(int i = 0; i <axis.mEntryCount; i++){
            if(axis.getScaleType() == AxisBase.ScaleType.ORDINAL){
                gridLineShape = generateGridLineShapeForVal(axis, axis.mAxisLabelEntries[i]);
            }else{
                gridLineShape = generateGridLineShapeForVal(axis, axis.mAxisValueEntries[i]);
            }

            if(gridLineShape != null){
                gridLineShapes.add(gridLineShape);
            }
        }
        return gridLineShapes;
    }

    /**
     * Maps an ordinal category through the Transformer to its x pixel. The double overload below
     * does the same for numeric values.
     */
    public static LineShape generateGridLineShapeForVal(YAxis axis, String val){
        float pixel = axis.getTransformer().getPixelForValue(val);
        return generateGridLineShapeAt(axis, pixel);
    }

    public static LineShape generateGridLineShapeForVal(YAxis axis, double val){
        float pixel = axis.getTransformer().getPixelForValue(val);
        return generateGridLineShapeAt(axis, pixel);
    }

    /**
     * The x parameter is a horizontal pixel, and the line spans the content from top to bottom. It
     * is never null.
     */
    private static LineShape generateGridLineShapeAt(YAxis axis, float x){
        LineShape gridLineShape =new LineShape();
        gridLineShape.setStartX(x);
        gridLineShape.setStartY(axis.getViewPortHandler().contentTop());
        gridLineShape.setEndX(x);
        gridLineShape.setEndY(axis.getViewPortHandler().contentBottom());
        gridLineShape.setColor(axis.getGridColor());
        gridLineShape.setStrokeWidth(axis.getGridLineWidth());
        gridLineShape.setPathEffect(axis.getGridDashPathEffect());
        return gridLineShape;
    }

    /**
     * Builds a limit line whose pixel comes from the chart-level CommonTransformer. It returns
     * null unless that pixel lies strictly between the content's left and right edges. The result
     * holds the line plus two sub-shapes: the label text, then an outline path around the label.
     */
    public static LineShape generateShapeForLimitLine(YAxis yAxis,CommonTransformer chartTransformer, Transformer transformer, ViewPortHandler mViewPortHandler, LimitLine limitLine){
        List<IShape> subShapes = new ArrayList<>();
        float limitPixel = chartTransformer.getPixelForValue(limitLine.getLimit(),transformer);
        if (limitPixel > mViewPortHandler.getContentRect().left && limitPixel < mViewPortHandler.getContentRect().right) { // check valid x position
            LineShape limitLineShape = new LineShape();
            limitLineShape.setStartX(limitPixel);
            limitLineShape.setEndX(limitPixel);
            limitLineShape.setColor(limitLine.getLineColor());
            limitLineShape.setStrokeWidth(limitLine.getLineWidth());
            limitLineShape.setPathEffect(limitLine.getDashPathEffect());
            AXIS_PAINT.setTextSize(limitLine.getTextSize());
            AXIS_PAINT.setTypeface(limitLine.getTypeface());
            ComponentBase.TextOffset textOffset = limitLine.getLabelOffset();
            TextShape labelText = new TextShape();
            float labelWidth = Utils.calcTextWidth(AXIS_PAINT,limitLine.getLabel()+"");
            float labelHeight = Utils.calcTextHeight(AXIS_PAINT,limitLine.getLabel()+"");
            // The label starts half its measured width left of the line, so it is centred on the
            // limit pixel while the align stays LEFT.
            float labelx = limitPixel - (labelWidth/2);
            float labely=0;
            Paint.Align align = Paint.Align.LEFT;
            Path path = new Path();

            SimplePathShape pathShape = new SimplePathShape();
            switch (yAxis.getAxisDependency()) {
                case RIGHT:
                    // The line runs from the content top down to the axis line. The label y then
                    // moves below the axis by offset.top plus the text height.
                    labely = mViewPortHandler.contentBottom() + yAxis.axisOffset;
                    limitLineShape.setStartY(mViewPortHandler.contentTop());
                    limitLineShape.setEndY(labely);
                    labely += textOffset.top+labelHeight;

                    // The outline leaves the limit pixel at the axis, runs to the label's left
                    // edge, down past the text by offset.bottom, across the label width, and back
                    // up. close() then returns it to the start.
                    path.moveTo(limitPixel,mViewPortHandler.contentBottom() + yAxis.axisOffset);
                    path.lineTo(labelx, mViewPortHandler.contentBottom() + yAxis.axisOffset);
                    path.lineTo(labelx,labely+textOffset.bottom);
                    path.lineTo(labelx+labelWidth,labely+textOffset.bottom);
                    path.lineTo(labelx+labelWidth,mViewPortHandler.contentBottom() + yAxis.axisOffset);

                    path.close();
                    pathShape.setPath(path);
                    pathShape.setStyle(Paint.Style.STROKE);
                    pathShape.setStrokeWidth(limitLine.getLineWidth());
                    pathShape.setStrokeColor(limitLine.getLineColor());
                    break;
                default:
                    // The line runs from the axis line at the content top plus axisOffset down to
                    // the content bottom. The label y is raised above the axis by both offsets.
                    labely = mViewPortHandler.contentTop()+yAxis.axisOffset;
                    limitLineShape.setStartY(labely);
                    limitLineShape.setEndY(mViewPortHandler.contentBottom());
                    labely-=(textOffset.top+textOffset.bottom);

                    path.moveTo(limitPixel,mViewPortHandler.contentTop() + yAxis.axisOffset);
                    // Adding both offsets back restores the axis y, so this outline opens at the
                    // axis and rises to the label top, which is labelHeight above the label y.
                    path.lineTo(labelx,labely+textOffset.top+textOffset.bottom);
                    path.lineTo(labelx,labely-labelHeight);
                    path.lineTo(labelx+labelWidth,labely-labelHeight);
                    path.lineTo(labelx+labelWidth,labely+textOffset.top+textOffset.bottom);

                    path.close();
                    pathShape.setPath(path);
                    pathShape.setStyle(Paint.Style.STROKE);
                    pathShape.setStrokeWidth(limitLine.getLineWidth());
                    pathShape.setStrokeColor(limitLine.getLineColor());
                    break;
            }

            labelText.setX(labelx);
            labelText.setY(labely);
            labelText.setAlign(align);
            labelText.setText(limitLine.getLabel());
            labelText.setTextSize(limitLine.getTextSize());
            labelText.setTypeface(limitLine.getTypeface());
            labelText.setColor(limitLine.getTextColor());
            labelText.setStyle(limitLine.getTextStyle());
            subShapes.add(labelText);
            subShapes.add(pathShape);
            limitLineShape.setSubShapes(subShapes);
            return limitLineShape;
        }
        return null;
    }

    /**
     * Applies the label placement of the tick labels to each enabled limit line. Lines whose value
     * maps outside the content are dropped, so the list may be empty.
     */
    public static List<LineShape> generateLimitLineShape(ZChart chart, YAxis axis){
        List<LineShape> limitLineShape = new ArrayList<>();
        YAxis.AxisDependency axisDependency = axis.getAxisDependency();
        YAxis.YAxisLabelPosition labelPosition = axis.getLabelPosition();
        Paint.Align labelTextAlign = Paint.Align.CENTER;
        float ylabel=0f;
        // extra shift applied only when the limit value label is drawn
        float ylabelOffset=0f;
        ComponentBase.TextOffset labelOffset = axis.getLabelOffset();
        MPPointF anchor = null;

        ViewPortHandler mViewPortHandler = chart.getViewPortHandler();

        // The anchor and offset sign follow the tick-label rules in
        // generateTextShapeForAxisLabels: above the top for LEFT outside and below the bottom for
        // RIGHT outside, with inside placement mirrored.
        if(axisDependency == YAxis.AxisDependency.LEFT){
            if(labelPosition== YAxis.YAxisLabelPosition.OUTSIDE_CHART){
                ylabel = mViewPortHandler.contentTop() + axis.axisOffset;
                ylabelOffset = -labelOffset.bottom;
                anchor = new MPPointF(0.5f,1f);
            }else{
                ylabel = mViewPortHandler.contentTop() + axis.axisOffset;
                ylabelOffset = labelOffset.top;
                anchor = new MPPointF(0.5f,0f);
            }
        }else{
            if(labelPosition== YAxis.YAxisLabelPosition.OUTSIDE_CHART){
                ylabel = mViewPortHandler.contentBottom() + axis.axisOffset;
                ylabelOffset = labelOffset.top;
                anchor = new MPPointF(0.5f,0.0f);
            }else{
                ylabel = mViewPortHandler.contentBottom() + axis.axisOffset;
                ylabelOffset = -labelOffset.bottom;
                anchor = new MPPointF(0.5f,1f);
            }
        }

        // Uses the same rotated-width formula as the tick labels, but without the ordinal NaN
        // case.
        float labelMaxWidth = axis.getMaxTickWidth();
        if (axis.getLabelRotationAngle() != 0 && axis.mLabelRotatedHeight > labelMaxWidth) {
            labelMaxWidth = (float) ((labelMaxWidth - Math.abs(axis.mLabelHeight * (float) Math.cos(axis.getLabelRotationAngle() * 0.017453292f))) / Math.abs(Math.sin(axis.getLabelRotationAngle() * 0.017453292f)));
        }

        for(LimitLine limitLine:axis.getLimitLines()){
            if(!limitLine.isEnabled()){
                continue;
            }
            // When the value label is hidden, the unshifted axis y is passed. That y also sets the
            // end of the line, so the line then stops exactly at the axis.
            LineShape axisLimitLine = generateLimitLineShape(chart, axis, limitLine, labelTextAlign, limitLine.isDrawLimitValueEnabled() ? (ylabel + ylabelOffset) : ylabel, anchor, labelMaxWidth);
            if(axisLimitLine != null){
                limitLineShape.add(axisLimitLine);
            }
        }
        return limitLineShape;
    }

    /**
     * Accepts pixels on the content edges, unlike the strict check in generateShapeForLimitLine.
     * It adds the marker box first and then, if enabled, the value text, so the text is drawn
     * later in the sub-shape order.
     */
    public static LineShape generateLimitLineShape(ZChart chart, YAxis axis, LimitLine limitLine, Paint.Align labelTextAlign, float ylabel, MPPointF anchor, float labelMaxWidth){
        ViewPortHandler mViewPortHandler = chart.getViewPortHandler();
        Transformer transformer = axis.getTransformer();
        YAxis.AxisDependency axisDependency = axis.getAxisDependency();
        YAxis.YAxisLabelPosition labelPosition = axis.getLabelPosition();
        float limitPixel = transformer.getPixelForValue(limitLine.getLimit());
        if(!(limitPixel >= mViewPortHandler.getContentRect().left && limitPixel <= mViewPortHandler.getContentRect().right)){ // if x Value is not in range, return null.
            return null;
        }

        LineShape limitLineShape = new LineShape();
        limitLineShape.setStartX(limitPixel);
        limitLineShape.setEndX(limitPixel);
        limitLineShape.setColor(limitLine.getLineColor());
        limitLineShape.setStrokeWidth(limitLine.getLineWidth());
        limitLineShape.setPathEffect(limitLine.getDashPathEffect());

        // This repeats the limitPixel computation with the same transformer, so position equals
        // limitPixel.
        float position = axis.getTransformer().getPixelForValue(limitLine.getLimit());

        AXIS_PAINT.setTypeface(axis.getTypeface());
        AXIS_PAINT.setTextSize(axis.getTextSize());
        AXIS_PAINT.setColor(limitLine.getTextColor());
        // The label is formatted with the axis value formatter and measured with the axis typeface
        // and size. A NaN max width leaves the measured width unclamped.
        String label = axis.getValueFormatter().getAxisLabel(limitLine.getLimit(), axis);
        float labelHeight = Utils.calcTextHeight(AXIS_PAINT, label);
        float labelWidth;
        if(Double.isNaN(labelMaxWidth)){
            labelWidth = Utils.calcTextWidth(AXIS_PAINT, label);
        }else{
            labelWidth = Math.min(Utils.calcTextWidth(AXIS_PAINT, label),labelMaxWidth);
        }

        // The box is sized from the rotated label's bounding size. Padding is a quarter of that
        // height on each side horizontally.
        FSize labelSize = Utils.getSizeOfRotatedRectangleByDegrees(labelWidth, labelHeight, axis.getLabelRotationAngle());

        float labelBoxTop;
        float labelBoxBottom;
        float labelBoxLeft;
        float labelBoxRight;
        float labelBoxCont=labelSize.height/4;

        labelWidth = labelSize.width;
        labelHeight = labelSize.height;

        if(axisDependency == YAxis.AxisDependency.LEFT){
            limitLineShape.setStartY(ylabel);
            limitLineShape.setEndY(mViewPortHandler.contentBottom());

            labelBoxLeft = position - (labelWidth/2) - labelBoxCont;
            labelBoxRight = position + (labelWidth/2) + labelBoxCont;

            // For LEFT outside with ylabel 100 and a rotated height of 20, padding is 5, so the
            // box bottom is 102.5 and the top is 100 − 20 − 12.5 = 67.5. Here labelBoxCont/2*5 is
            // 2.5 times the padding.
            if(labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART){
                labelBoxBottom = ylabel + labelBoxCont/2;
                labelBoxTop = ylabel - labelHeight - labelBoxCont/2 * 5;
            }else{
                labelBoxBottom = ylabel + labelHeight + labelBoxCont/2 * 5;
                labelBoxTop = ylabel - labelBoxCont/2;
            }
        }else{
            // For a RIGHT axis the line runs from the content top to ylabel. The box rules mirror
            // the LEFT case, so outside boxes grow downward.
            limitLineShape.setStartY(mViewPortHandler.contentTop());
            limitLineShape.setEndY(ylabel);

            labelBoxLeft = position - (labelWidth/2) - labelBoxCont;
            labelBoxRight = position + (labelWidth/2) + labelBoxCont;

            if(labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART){
                labelBoxTop = ylabel - labelBoxCont/2;
                labelBoxBottom = ylabel + labelHeight + labelBoxCont/2 * 5;
            }else{
                labelBoxBottom = ylabel + labelBoxCont/2;
                labelBoxTop = ylabel - labelHeight - labelBoxCont/2 * 5;
            }
        }

        // The marker is centred on the padded box and sized to it. setSize is applied to whatever
        // object the limit line's getMarkerProperties returns, before createMarker reads it.
        MPPointF center = MPPointF.getInstance((labelBoxLeft + labelBoxRight)/2,(labelBoxBottom + labelBoxTop)/2);
        FSize size = FSize.getInstance(labelBoxRight - labelBoxLeft, labelBoxBottom - labelBoxTop);

        MarkerProperties markerProperties = limitLine.getMarkerProperties();
        markerProperties.setSize(size);

        IShape marker = MarkerShapeCreator.createMarker(markerProperties,center.getX(), center.getY(), 0);
        limitLineShape.addSubShape(marker);

        if (limitLine.isDrawLimitValueEnabled()) {
            TextShape labelTextShape = generateShapeForTextAt(label, position, ylabel, anchor, axis.getLabelRotationAngle(), labelMaxWidth, AXIS_PAINT);
            labelTextShape.setLabel(AxisBase.AXIS_LIMITLINE_LABEL);
            labelTextShape.setData(limitLine);
            limitLineShape.addSubShape(labelTextShape);
        }
        return limitLineShape;
    }

    /**
     * Copies the entries into the static buffer, reallocating it only on a length change. The
     * Transformer then converts the buffer into x pixels in the same order.
     */
    public static float[] getTransformedPositions(Transformer tr, double[] entries) {
        if (mGetTransformedPositionsBuffer.length != entries.length) {
            mGetTransformedPositionsBuffer = new double[entries.length];
        }
        final double[] positions = mGetTransformedPositionsBuffer;
        for (int i = 0 ; i < positions.length; i++) {
            positions[i] = entries[i];
        }
        return tr.getPixelForValue(positions);
    }

    /**
     * Ordinal labels skip the buffer and are passed to the Transformer directly.
     */
    private static float[] getTransformedPositions(Transformer tr, String[] labelEntries) {
        return tr.getPixelForValue(labelEntries);
    }

    /**
     * Centres the title horizontally on the content. Vertically it sits beyond the taller of the
     * limit-value height and the required label height, plus both label offsets and the title
     * offset. It goes above the top for LEFT and below the bottom otherwise.
     */
    public static TextShape generateAxisTitle(YAxis axis){
        ViewPortHandler mViewPortHandler = axis.getViewPortHandler();
        float titleX  = mViewPortHandler.contentLeft();
        titleX += mViewPortHandler.contentRight();
        titleX /=2;

        float limitValueHeight = axis.getLimitValueMaxHeight();
        float labelHeight = axis.getRequiredLabelHeightOffset();

        float titley ;
        MPPointF anchor ;
        if(axis.getAxisDependency() == YAxis.AxisDependency.LEFT){
            titley =  mViewPortHandler.contentTop() + axis.axisOffset;
            // When the two heights are equal, the label height is used; either value gives the
            // same result.
            titley -=  !(limitValueHeight > labelHeight ) ? labelHeight : limitValueHeight;
            titley -= axis.getLabelOffset().top  + axis.getLabelOffset().bottom + axis.getAxisTitleOffset().bottom;
            anchor = new MPPointF(0.5f,1);
        }else{
            titley =  mViewPortHandler.contentBottom() + axis.axisOffset;
            titley +=  !(limitValueHeight > labelHeight ) ? labelHeight : limitValueHeight;
            titley += axis.getLabelOffset().top + axis.getLabelOffset().bottom + axis.getAxisTitleOffset().top;
            anchor = new MPPointF(0.5f,0);
        }

        // Titles wider than 75% of the content width are capped to that width. For example, 350 px
        // in 400 px of content gets a max of 300. Narrower titles pass NaN.
        float widthThreshold = 0.75f;
        float textwidth = Utils.calcTextWidth(axis.getAxisTitlePaint(), axis.getAxisTitle());
        float maxWidth = Float.NaN;
        if(textwidth > (mViewPortHandler.contentWidth() * widthThreshold)){
            maxWidth = mViewPortHandler.contentWidth() * widthThreshold;
        }

        TextShape textShape = generateShapeForTextAt(axis.getAxisTitle(), titleX, titley, anchor, 0f, maxWidth, axis.getAxisTitlePaint());
        // Colour comes from the axis text colour, not from the title paint used for measuring.
        textShape.setColor(axis.getTextColor());
        textShape.setLabel(AxisBase.AXIS_TITLE_LABEL);
        return textShape;
    }

    /**
     * Returns null when showLine is false. Although named baseY, the pixel is an x position, and
     * the line is vertical across the content.
     */
    public static LineShape generateBaseLine(YAxis axis, BaseLine baseLine){
        if(!baseLine.showLine){
            return null;
        }

        ViewPortHandler mViewPortHandler = axis.getViewPortHandler();
        Transformer transformer = axis.getTransformer();

        LineShape baseLineShape = new LineShape();
        float baseY = transformer.getPixelForValue(baseLine.value);
        baseLineShape.setStartX(baseY);
        baseLineShape.setEndX(baseY);
        // The line extends into the axis band: it starts at axisOffset above the top for LEFT, or
        // ends at axisOffset beyond the bottom otherwise.
        if(axis.getAxisDependency() == YAxis.AxisDependency.LEFT){
            baseLineShape.setStartY(mViewPortHandler.contentTop()+axis.axisOffset);
            baseLineShape.setEndY(mViewPortHandler.contentBottom());
        }else{
            baseLineShape.setStartY(mViewPortHandler.contentTop());
            baseLineShape.setEndY(mViewPortHandler.contentBottom()+axis.axisOffset);
        }

        baseLineShape.setColor(baseLine.lineColor);
        baseLineShape.setStrokeWidth(baseLine.lineWidth);
        baseLineShape.setData(axis);
        baseLineShape.setPathEffect(baseLine.pathEffect);
        return baseLineShape;
    }

    /**
     * The bound covers the content width. Its height is the label height, description offset and
     * both label offsets, measured outward from the axis line: upward for LEFT and downward
     * otherwise.
     */
    public static RectF calcAxisBound(YAxis axis, ZChart chart){
        RectF bounds = new RectF();
        ViewPortHandler mViewPortHandler = chart.getViewPortHandler();
        bounds.left = mViewPortHandler.contentLeft();
        bounds.right = mViewPortHandler.contentRight();
        if(axis.getAxisDependency() == YAxis.AxisDependency.LEFT){
            bounds.bottom = mViewPortHandler.contentTop() + axis.axisOffset;
            bounds.top = bounds.bottom - axis.getRequiredLabelHeightOffset() - axis.getDescriptionOffset() - (axis.getLabelOffset().top + axis.getLabelOffset().bottom);
        }else{
            bounds.top = mViewPortHandler.contentBottom() + axis.axisOffset;
            bounds.bottom = bounds.top + axis.getRequiredLabelHeightOffset() + axis.getDescriptionOffset() + (axis.getLabelOffset().top + axis.getLabelOffset().bottom);
        }
        return bounds;
    }
}
