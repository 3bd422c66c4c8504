/*
 * Builds the drawable shapes for an x axis that is laid out vertically, along the left or right
 * edge of the content area, and gathers them into one AxisObject. generateAxisGroup is the entry
 * point: it checks the axis flags, calls the line, label, grid-line, limit-line and title
 * generators, and then stores the axis and a bounding rectangle. Tick positions come from the axis
 * Transformer as pixel y values, and labels sit at a fixed x next to the content edge that the
 * axis position selects. Every text measurement goes through one static Paint, which each
 * generator sets up for itself before use. When the chart has a marimekko data manager, ordinal
 * ticks sit at category segment centres, labels that overlap are dropped, and grid lines are
 * skipped.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.ComponentBase;
import com.zoho.charts.plot.components.ITickProvider;
import com.zoho.charts.plot.components.LimitLine;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.PlotUtils;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AxisObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.wrapper.MariMekkoDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members; nothing here keeps per-instance state.
 */
public class HorizontalXAxisGroupGenerator extends TextShapeGenerator{

    /**
     * Shared by every method in the class, and each method sets only the fields it needs. Settings
     * such as stroke width or path effect stay on it from earlier calls.
     */
    private static final Paint AXIS_PAINT = new Paint();
    private static final Rect M_DRAW_TEXT_RECT_BUFFER = new Rect();
    private static final Paint.FontMetrics M_FONT_METRICS_BUFFER = new Paint.FontMetrics();

    /**
     * Each part is added only when its flag allows it, and grid lines are never added for
     * marimekko charts. If any generator throws, the exception is logged and the group is returned
     * as built so far, possibly without its data and bound.
     */
    public static AxisObject generateAxisGroup(ZChart chart, XAxis axis){
        AxisObject axisGroup = new AxisObject();
        try {
            if (axis.isDrawAxisLineEnabled()) {
                LineShape shape = generateAxisLine(chart, axis);
                axisGroup.setAxisLine(shape);
            }

            if (axis.isDrawLabelsEnabled()) {
                List<IShape> textShapes = generateTextShapeForAxisLabels(chart, axis);
                axisGroup.setTickLabelShapes(textShapes);
            }

            if (axis.isDrawGridLinesEnabled() && chart.mariMekkoDataManager==null) {
                ArrayList<IShape> gridLineShapes = generateGridLineShapes(axis);
                axisGroup.setGridLineShapes(gridLineShapes);
            }

            // A limit-line list is stored only when at least one enabled line falls inside the
            // content area, so an empty list never replaces the group's default.
            if (axis.getLimitLines()!=null && !axis.getLimitLines().isEmpty()){
                List<IShape> limitLineShapes = generateLimitLineShape(chart, axis);
                if (!limitLineShapes.isEmpty()){
                    axisGroup.setLimitLineShapes(new ArrayList<>(limitLineShapes));
                }
            }

            if (axis.isDrawAxisTitle()) {
                TextShape description = generateAxisTitle(axis);
                axisGroup.setAxisTitle(description);
            }

            axisGroup.setData(axis);
            axisGroup.setBound(calcAxisBound(axis, chart));
        }catch (Exception e){
            Log.e("generatng rotated xAxis",e.getMessage());
        }
        return axisGroup;
    }

    /**
     * The axis line is vertical and spans contentTop to contentBottom. It is drawn at contentRight
     * for TOP and TOP_INSIDE, and at contentLeft for BOTTOM and BOTTOM_INSIDE. Null is returned
     * when the axis or its line is disabled.
     */
    public static LineShape generateAxisLine(ZChart chart,XAxis axis){
        ViewPortHandler viewPortHandler = axis.getViewPortHandler();
        LineShape axisline = null;
        if (axis.isDrawAxisLineEnabled() && axis.isEnabled()){
            AXIS_PAINT.setColor(axis.getAxisLineColor());
            AXIS_PAINT.setStrokeWidth(axis.getAxisLineWidth());
            AXIS_PAINT.setPathEffect(axis.getAxisLineDashPathEffect());
            AXIS_PAINT.setStyle(Paint.Style.STROKE);

            if (axis.getPosition()==XAxis.XAxisPosition.TOP || axis.getPosition()==XAxis.XAxisPosition.TOP_INSIDE) {
                axisline = new LineShape();
                axisline.setStartX(viewPortHandler.contentRight());
                axisline.setStartY(viewPortHandler.contentTop());
                axisline.setEndX(viewPortHandler.contentRight());
                axisline.setEndY(viewPortHandler.contentBottom());
            }
            if (axis.getPosition()==XAxis.XAxisPosition.BOTTOM || axis.getPosition()==XAxis.XAxisPosition.BOTTOM_INSIDE) {
                axisline = new LineShape();
                axisline.setStartX(viewPortHandler.contentLeft());
                axisline.setStartY(viewPortHandler.contentTop());
                axisline.setEndX(viewPortHandler.contentLeft());
                axisline.setEndY(viewPortHandler.contentBottom());
            }

            // If the position matches none of the four branches, axisline is still null here and
            // null is returned.
            if (axisline != null) {
                axisline.setColor(axis.getAxisLineColor());
                axisline.setStrokeWidth(axis.getAxisLineWidth());
                axisline.setPathEffect(axis.getAxisLineDashPathEffect());
                axisline.setData(axis);
            }
        }
        return axisline;
    }

    /**
     * Returns null, not an empty list, when the axis or its labels are disabled. Anchor x picks
     * which end of the text touches the fixed x. With 0 the text starts there and runs rightward,
     * which is used beside the right edge. With 1 the text ends there, which is used to the left
     * of the left edge.
     */
    public static List<IShape> generateTextShapeForAxisLabels(ZChart chart,XAxis axis) {
        List<IShape> tickLabels = new ArrayList<>();
        ViewPortHandler viewPortHandler = axis.getViewPortHandler();
        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            ComponentBase.TextOffset labelOffset = axis.getLabelOffset();

            MPPointF anchorPoint = MPPointF.getInstance(0.0F, 0F);
            anchorPoint.y = 0.5F;
            float labelRotationAngle = axis.getLabelRotationAngle();
            // Anchor y is half the ratio returned for the rotation angle. It is mirrored for
            // angles in (0,90] or (180,270], and mirrored again for TOP. For example, a ratio r at
            // 45° gives 1 - r/2, and TOP at 45° brings it back to r/2.
            anchorPoint.y = PlotUtils.anchorRatioForRotationAngle(labelRotationAngle) * 0.5F;

            if(labelRotationAngle>0F && labelRotationAngle<=90F ||
                    labelRotationAngle > 180F && labelRotationAngle <= 270F){
                anchorPoint.y = 1F - anchorPoint.y;
            }

            if (axis.getPosition() == XAxis.XAxisPosition.TOP) {
                anchorPoint.y = 1F - anchorPoint.y;
            }

            if (axis.getPosition() == XAxis.XAxisPosition.TOP) {
                anchorPoint.x=0F;
                // TOP labels go outside the right edge, pushed right by the left label offset.
                tickLabels.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager,axis, viewPortHandler.contentRight() + labelOffset.left, anchorPoint));
            } else if (axis.getPosition()==XAxis.XAxisPosition.TOP_INSIDE) {
                anchorPoint.x=1F;
                tickLabels.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager,axis, viewPortHandler.contentRight() - labelOffset.right, anchorPoint));
            } else if (axis.getPosition()==XAxis.XAxisPosition.BOTTOM) {
                anchorPoint.x=1F;
                tickLabels.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager,axis, viewPortHandler.contentLeft() - labelOffset.right, anchorPoint));
            } else if (axis.getPosition()==XAxis.XAxisPosition.BOTTOM_INSIDE) {
                anchorPoint.x=0F;
                tickLabels.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager,axis, viewPortHandler.contentLeft() + labelOffset.left, anchorPoint));
            } else {
                anchorPoint.x=0F;
                tickLabels.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager,axis, viewPortHandler.contentRight() + labelOffset.left, anchorPoint));
                anchorPoint.x=1F;
                tickLabels.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager,axis, viewPortHandler.contentLeft() - labelOffset.right, anchorPoint));
            }
            // The pooled anchor is returned here, after both label passes, and must not be touched
            // afterwards.
            MPPointF.recycleInstance(anchorPoint);

            return tickLabels;
        }
        return null;
    }


    /**
     * Converts each tick to a pixel y, drops ticks outside the content's vertical bounds, and
     * builds one label per remaining tick at fixedPosition. maxTickWidth limits label length. For
     * ordinal axes it becomes mLabelWidth when the rounded current max tick width exceeds it, and
     * NaN otherwise; generateLimitLineShape treats NaN as no limit.
     */
    private static List<IShape> prepareShapesForTickLabels(MariMekkoDataManager mariMekkoDataManager,XAxis axis, float fixedPosition, MPPointF anchor) {
        ArrayList<IShape> tickLabels = new ArrayList<>();
        ViewPortHandler mViewPortHandler = axis.getViewPortHandler();
        Transformer transformer = axis.getTransformer();
        float maxTickWidth = axis.getMaxTickWidth();
        // mEntryCount must not exceed the length of mAxisValueEntries, because the numeric
        // branches copy that many entries and arraycopy throws otherwise.
        int labelCount = axis.mEntryCount;
        float labelRotationAngle = axis.getLabelRotationAngle();
        if(axis.getScaleType() == AxisBase.ScaleType.ORDINAL){
            if(Math.round(axis.getCurrentTickMaxWidth())>axis.mLabelWidth){
                maxTickWidth = axis.mLabelWidth;
            }else{
                maxTickWidth = Float.NaN;
            }
        }else {
            // For rotated labels that overflow, the text length is solved from width = len*cos(a)
            // + h*|sin(a)|. For example, width 100, h 10 and a 30° give (100 - 5)/0.866 ≈ 109.7.
            if(labelRotationAngle!=0F && axis.mLabelRotatedWidth>maxTickWidth){
                // The angle is given in degrees and is turned into radians before sin and cos are
                // applied.
                maxTickWidth = (float)((maxTickWidth- Math.abs(axis.mLabelHeight*(float)Math.sin(labelRotationAngle*0.017453292F)))/(Math.cos(labelRotationAngle*0.017453292F)));
            }
        }
        // Measured with whatever text settings the shared paint holds at this point, because the
        // axis text size is applied only inside the DEFAULT branch below. It is used only when the
        // first label is regenerated.
        float tickLineHeight = Utils.getLineHeight(AXIS_PAINT);
        // Holds the bound of the last label kept in marimekko mode. Each new label is tested
        // against it, not against the label just before it.
        RectF lastTickBound = null;
        if (axis.getTickType()== AxisBase.TickType.DEFAULT) {
            //Set color
            AXIS_PAINT.setColor(axis.getTextColor());
            AXIS_PAINT.setTypeface(axis.getTypeface());
            AXIS_PAINT.setTextSize(axis.getTextSize());
            float[] positions;
            // Ordinal positions come from category segment centres in marimekko mode, and from the
            // label entries otherwise. Every other scale type, including POLAR_ORDINAL, uses the
            // first labelCount numeric value entries.
            if(axis.getScaleType() ==  AxisBase.ScaleType.ORDINAL ) {
                if(mariMekkoDataManager!=null) {
                    List<String> curAxisCategory = axis.getCurrentAxisCategory();
                    float[] partval = getXValForMekkoTick(mariMekkoDataManager, curAxisCategory, transformer);
                    positions = partval;
                }else {
                    positions = transformer.getPixelForValue(axis.mAxisLabelEntries);
                }
            }else{
                double[] values = new double[labelCount];
                System.arraycopy(axis.mAxisValueEntries, 0, values, 0, labelCount);
                positions = transformer.getPixelForValue(values);
            }

            RectF previousTickBound = null;
            for (int i = 0; i < positions.length; i += 1) {
                float position = positions[i];
                // Skipped ticks leave gaps in i, so getFormattedLabel(i) still pairs each label
                // with its own entry.
                if (mViewPortHandler.isInBoundsY(position)) {
                    String tickValue = axis.getFormattedLabel(i);
                    // Labels are stacked vertically here, so the measured text height is the
                    // extent that can clip. The first label moves down by half its height: a
                    // height of 20 shifts it 10 px. The last label, when there is more than one,
                    // moves up by half only if its height exceeds twice the bottom offset and it
                    // would pass the chart height.
                    if(axis.isAvoidFirstLastClippingEnabled()){
                        // the truncated label is only used to measure the height
                        String truncatedLabel = Utils.getTruncatedLabel(tickValue, AXIS_PAINT, axis.getMaxTickWidth());
                        if(i==labelCount-1 && labelCount > 1){
                            float width = Utils.calcTextHeight(AXIS_PAINT, truncatedLabel);
                            if(width> mViewPortHandler.offsetBottom() * 2 && position+width>mViewPortHandler.getChartHeight()){
                                position -= width/2f;
                            }
                        }else if(i==0){
                            float width = Utils.calcTextHeight(AXIS_PAINT, truncatedLabel);
                            position += width/2f;
                        }
                    }

                    TextShape tickShape = generateShapeForTextAt(tickValue, fixedPosition, position, anchor, axis.getLabelRotationAngle(), maxTickWidth, AXIS_PAINT);
                    tickShape.setLabel(AxisBase.AXIS_TICK_LABEL);

                    // If the first label still reaches above y = 0, it is rebuilt with a width
                    // limit of position + (position - offsetTop) - line height. For example,
                    // position 30, offsetTop 10 and line height 12 give 38.
                    if(i==0 && tickShape.getY()<0) {
                        float maxWidth = position+(position-mViewPortHandler.offsetTop())-tickLineHeight;
                        tickShape = generateShapeForTextAt(tickValue, fixedPosition, position, anchor, axis.getLabelRotationAngle(), maxWidth, AXIS_PAINT);
                        tickShape.setLabel(AxisBase.AXIS_TICK_LABEL);
                    }
                    // A label is kept only when its bound does not intersect the last kept one.
                    // With A, then B overlapping A, then C clear of A, the labels A and C are
                    // kept.
                    if(mariMekkoDataManager!=null){
                        previousTickBound = tickShape.getBound();
                        if(lastTickBound==null || !RectF.intersects(previousTickBound, lastTickBound)) {
                            lastTickBound = previousTickBound;
                            tickLabels.add(tickShape);
                        }
                    }else{
                        tickLabels.add(tickShape);
                    }
                }
            }
        } else {
            // A custom tick provider builds each tick shape itself, and ticks for which it returns
            // null are left out. Only the ordinal branch filters out overlaps in marimekko mode.
            ITickProvider tickProvider = axis.getTickProvider();
            if(axis.getScaleType() ==  AxisBase.ScaleType.ORDINAL || axis.getScaleType() ==  AxisBase.ScaleType.POLAR_ORDINAL) {
                float[] positions = null;
                if(mariMekkoDataManager!=null) {
                    List<String> curAxisCategory = axis.getCurrentAxisCategory();
                    positions = getXValForMekkoTick(mariMekkoDataManager, curAxisCategory, transformer);
                }else {
                    positions = transformer.getPixelForValue(axis.mAxisLabelEntries);
                }
                for (int i = 0; i < positions.length; i += 1) {
                    float position = positions[i];
                    if (mViewPortHandler.isInBoundsY(position)) {
                        // With marimekko positions, categories missing from the size map have a
                        // NaN position and fail the bounds check, so index i still matches
                        // mAxisLabelEntries[i].
                        IShape tickShape = tickProvider.getTickShapeForData(axis, axis.mAxisLabelEntries[i], fixedPosition, position);
                        if (tickShape != null) {
                            if(mariMekkoDataManager!=null){
                                RectF currentBound = tickShape.getBound();
                                if(lastTickBound==null || !RectF.intersects(currentBound, lastTickBound)) {
                                    lastTickBound = currentBound;
                                    tickLabels.add(tickShape);
                                }
                            }else{
                                tickLabels.add(tickShape);
                            }
                        }
                    }
                }
            } else {
                // No overlap filtering is done for numeric ticks; every in-bounds tick the
                // provider returns is kept.
                double[] values = new double[labelCount];
                System.arraycopy(axis.mAxisValueEntries, 0, values, 0, labelCount);
                float[] positions = transformer.getPixelForValue(values);

                for (int i = 0; i < positions.length; i += 1) {
                    float position = positions[i];
                    if (mViewPortHandler.isInBoundsY(position)) {
                        IShape tickShape = tickProvider.getTickShapeForData(axis, Double.valueOf(axis.mAxisValueEntries[i]), fixedPosition, position);
                        if (tickShape != null) {
                            tickLabels.add(tickShape);
                        }
                    }
                }
            }
        }
        return tickLabels;
    }

    /**
     * Builds one grid line per tick entry, using category strings for ordinal axes and numeric
     * values otherwise. Ticks that fall outside the content area yield null and are left out, so
     * the list can be shorter than mEntryCount.
     */
    public static ArrayList<IShape> generateGridLineShapes(XAxis axis) {
        ArrayList<IShape> gridLineShapes = new ArrayList<>();
        LineShape gridLineShape = null;
        for (int i = 0; i < axis.mEntryCount; i += 1) {
            if(axis.getScaleType() == AxisBase.ScaleType.ORDINAL ) {
                gridLineShape = generateGridLineShapeForVal(axis, axis.mAxisLabelEntries[i]);
            }else{
                gridLineShape = generateGridLineShapeForVal(axis, axis.mAxisValueEntries[i]);
            }
            if (gridLineShape != null) {
                gridLineShapes.add(gridLineShape);
            }
        }
        return gridLineShapes;
    }

    /**
     * Maps an ordinal category to its pixel y and draws the grid line there.
     */
    public static LineShape generateGridLineShapeForVal(XAxis axis, String yValue) {
        float position = axis.getTransformer().getPixelForValue(yValue);
        return generateGridLineShapeAt(axis, position);
    }

    public static LineShape generateGridLineShapeForVal(XAxis axis,double xValue){
        float position=axis.getTransformer().getPixelForValue(xValue);
        return generateGridLineShapeAt(axis,position);
    }

    /**
     * Draws a horizontal line across the full content width at ypos. Both the top and bottom edges
     * count as inside, and anything outside returns null.
     */
    private static LineShape generateGridLineShapeAt(XAxis axis, float ypos) {
        if (ypos >= axis.getViewPortHandler().contentTop() && ypos <= axis.getViewPortHandler().contentBottom() ) {
            LineShape lineShape = new LineShape();
            lineShape.setStartX(axis.getViewPortHandler().contentLeft());
            lineShape.setStartY(ypos);
            lineShape.setEndX(axis.getViewPortHandler().contentRight());
            lineShape.setEndY(ypos);
            lineShape.setColor(axis.getGridColor());
            lineShape.setStrokeWidth(axis.getGridLineWidth());
            lineShape.setPathEffect(axis.getGridDashPathEffect());
            return lineShape;
        }
        return null;
    }

    /**
     * The axis position chooses the edge the lines start from, the direction of the label offset,
     * and the anchor for the value text. A position outside the four cases keeps fixed x 0, offset
     * 0 and a null anchor. The offset is added only for lines that draw their value. Disabled
     * lines and lines whose limit falls outside the content area produce nothing.
     */
    public static List<IShape> generateLimitLineShape(ZChart chart,XAxis axis) {
        List<IShape> limitLineShapes = new ArrayList<>();
        XAxis.XAxisPosition position = axis.getPosition();
        float fixedPosition = 0F;
        float alignOff = 0F;
        ComponentBase.TextOffset labelOffset = axis.getLabelOffset();
        MPPointF anchor = null;
        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        if(position==XAxis.XAxisPosition.BOTTOM) {
            fixedPosition = viewPortHandler.contentLeft();
            alignOff=- labelOffset.right;
            anchor = new MPPointF(1F,0.5F);
        }else if(position==XAxis.XAxisPosition.BOTTOM_INSIDE) {
            fixedPosition = viewPortHandler.contentLeft();
            alignOff= labelOffset.left;
            anchor= new MPPointF(0F,0.5F);
        }else if(position==XAxis.XAxisPosition.TOP) {
            fixedPosition = viewPortHandler.contentRight();
            alignOff=labelOffset.left;
            anchor = new MPPointF(0F,0.5F);
        }else if(position==XAxis.XAxisPosition.TOP_INSIDE) {
            fixedPosition = viewPortHandler.contentRight();
            alignOff=- labelOffset.right;
            anchor=new MPPointF(1F,0.5F);
        }
        float maxTickWidth = axis.getMaxTickWidth();
        float labelRotationAngle = axis.getLabelRotationAngle();
        // Uses the same rotated-width correction as tick labels, but without the ordinal special
        // case. Unless the correction applies, the axis max tick width is used as is.
        if(labelRotationAngle!=0F && axis.mLabelRotatedWidth>maxTickWidth){
            maxTickWidth = (float)((maxTickWidth- Math.abs(axis.mLabelHeight*(float)Math.sin(labelRotationAngle*0.017453292F)))/(Math.cos(labelRotationAngle*0.017453292F)));
        }
        for (LimitLine limitLine : axis.getLimitLines()) {
            if (!limitLine.isEnabled()) {
                continue;
            }
            float offset = fixedPosition;
            if(limitLine.isDrawLimitValueEnabled()) {
                offset = fixedPosition + alignOff;
            }
            LineShape limitLineShape = generateLimitLineShape(chart,axis,limitLine,offset,anchor,maxTickWidth);
            if(limitLineShape!=null){
                limitLineShapes.add(limitLineShape);
            }
        }

        return limitLineShapes;
    }

    /**
     * Returns null when the limit's pixel y lies outside the content rectangle. Otherwise the line
     * runs from fixedPosition to the opposite content edge. A marker shape is sized to enclose the
     * value label, and the label text is added as a sub-shape when value drawing is enabled.
     */
    public static LineShape generateLimitLineShape(ZChart chart,XAxis axis, LimitLine limitLine, float fixedPosition, MPPointF anchor,float maxtickWidth) {
        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        Transformer trans = axis.getTransformer();
        XAxis.XAxisPosition position = axis.getPosition();
        float scaleFactor = 1F;
        float position2 = trans.getPixelForValue(limitLine.getLimit());
        if(position2>=viewPortHandler.getContentRect().top && position2<=viewPortHandler.getContentRect().bottom) {
            float xpos1 = 0f;
            float xpos2 = 0f;
            LineShape lineShape = new LineShape();
            lineShape.setStartY(position2);
            lineShape.setEndY(position2);
            lineShape.setColor(limitLine.getLineColor());
            lineShape.setStrokeWidth(limitLine.getLineWidth());
            lineShape.setPathEffect(limitLine.getDashPathEffect());
            float position3 = axis.getTransformer().getPixelForValue(limitLine.getLimit());

            AXIS_PAINT.setTypeface(axis.getTypeface());
            AXIS_PAINT.setTextSize(axis.getTextSize());
            AXIS_PAINT.setColor(limitLine.getTextColor());

            String text = axis.getValueFormatter().getAxisLabel(limitLine.getLimit(), axis);
            // The formatter, typeface, size and limit-line text colour are set on the shared paint
            // first, so the measurements and the text shape use them.
            float textHeight = Utils.calcTextHeight(AXIS_PAINT, text);

            float w = 0f;
            // The text width is capped by maxtickWidth unless it is NaN, in which case the full
            // width is used.
            w = Float.isNaN(maxtickWidth)?Utils.calcTextWidth(AXIS_PAINT,text):Math.min(Utils.calcTextWidth(AXIS_PAINT,text),maxtickWidth);
            FSize rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(w, textHeight, axis.getLabelRotationAngle());
            float rotW = rotatedSize.width;
            float rotH = rotatedSize.height;
            // A quarter of the rotated height is used as padding around the label box. For
            // example, with rotW 40 and rotH 16 the padding is 4. For BOTTOM this gives xpos1 =
            // f+4 and xpos2 = f-44, so the centre is at f-20, and the marker is 48 by 24 centred
            // on the limit's y.
            float lineOffset = (rotH) / 4F;

            if(position==XAxis.XAxisPosition.BOTTOM || position==XAxis.XAxisPosition.BOTTOM_INSIDE){
                lineShape.setStartX(fixedPosition);
                lineShape.setEndX(viewPortHandler.contentRight());
                if(position==XAxis.XAxisPosition.BOTTOM_INSIDE){
                    xpos1 = fixedPosition + lineOffset + rotW;
                    xpos2 = fixedPosition - lineOffset;
                }else{
                    xpos1 = fixedPosition + lineOffset;
                    xpos2 = fixedPosition - rotW - lineOffset;
                }
            }else{
                lineShape.setStartX(viewPortHandler.contentLeft());
                lineShape.setEndX(fixedPosition);

                if(position == XAxis.XAxisPosition.TOP){
                    xpos1 = fixedPosition + lineOffset + rotW;
                    xpos2 = fixedPosition - lineOffset;
                }else{
                    xpos1 = fixedPosition + lineOffset;
                    xpos2 = fixedPosition - rotW - lineOffset;
                }
            }

            // The vertical extent is symmetric around the limit pixel, so the marker centre y is
            // always position3.
            float ypos1 = position3 - rotH / 2F - lineOffset;
            float ypos2 = position3 + rotH / 2F + lineOffset;

            MPPointF center = MPPointF.getInstance((xpos1+xpos2)/2F,(ypos1+ypos2)/2F);
            FSize size = FSize.getInstance((rotW + lineOffset*2F)*scaleFactor, (2F * lineOffset +rotH)*scaleFactor);
            MarkerProperties markerProperties = limitLine.getMarkerProperties();
            // The computed size is written onto the limit line's marker properties before the
            // marker is created from them.
            markerProperties.setSize(size);
            IShape markerShape = MarkerShapeCreator.createMarker(markerProperties, center.getX(), center.getY(),0F);
            // The marker is added before the text, so it comes first among the line's sub-shapes.
            lineShape.addSubShape(markerShape);
            if(limitLine.isDrawLimitValueEnabled()) {
                // fixedPosition already includes the alignment offset from the caller, so the text
                // sits beside the edge and not on it.
                TextShape textShape = generateShapeForTextAt(text, fixedPosition, position3, anchor, axis.getLabelRotationAngle(),maxtickWidth, AXIS_PAINT);
                textShape.setLabel(AxisBase.AXIS_LIMITLINE_LABEL);
                textShape.setData(limitLine);
                lineShape.addSubShape(textShape);
            }

            return lineShape;
        }
        return null;
    }


    /**
     * The title is rotated 270° and centred vertically on the content. fixedPosition holds that
     * centre y and position holds the x, which is why they are passed in swapped order. Outside
     * positions also step past the space reserved for labels. For BOTTOM with contentLeft 80,
     * label width 30, label offsets 5 and 5 and title offset 4, x is 80 - 30 - 14 = 36, and anchor
     * x 1 makes the title end there.
     */
    public static TextShape generateAxisTitle(XAxis axis) {
        ViewPortHandler viewPortHandler = axis.getViewPortHandler();
        float fixedPosition = 0F;
        fixedPosition = (viewPortHandler.contentTop()+viewPortHandler.contentBottom())/2F;
        float position = 0F;
        MPPointF anchor = new MPPointF(0F,0F);
        if (axis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            position = viewPortHandler.contentLeft() - axis.getRequiredLabelWidthOffset() - ( axis.getLabelOffset().left+ axis.getLabelOffset().right+axis.getAxisTitleOffset().right);
            anchor = new MPPointF(1F, 0.5F);
        } else if (axis.getPosition()==XAxis.XAxisPosition.BOTTOM_INSIDE) {
            position = viewPortHandler.contentLeft()- ( axis.getLabelOffset().left+ axis.getLabelOffset().right+axis.getAxisTitleOffset().right);
            anchor = new MPPointF(1F, 0.5F);
        } else if (axis.getPosition() == XAxis.XAxisPosition.TOP) {
            position = viewPortHandler.contentRight() + axis.getRequiredLabelWidthOffset() + (axis.getLabelOffset().left+ axis.getLabelOffset().right+axis.getAxisTitleOffset().left);
            anchor = new MPPointF(0F,0.5F);
        } else if (axis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            position = viewPortHandler.contentRight()+ (axis.getLabelOffset().left+ axis.getLabelOffset().right+axis.getAxisTitleOffset().left);
            anchor = new MPPointF(0F,1F);
        }

        float textWidth = (float) Utils.calcTextWidth(axis.getAxisTitlePaint(), axis.getAxisTitle());
        // A title wider than three quarters of the content height is capped: for a content height
        // of 400 the cap is 300, and otherwise NaN means no limit.
        float maxWidth = textWidth>0.75F*viewPortHandler.contentHeight()?0.75F*viewPortHandler.contentHeight():Float.NaN;
        TextShape shape = generateShapeForTextAt(axis.getAxisTitle(), position, fixedPosition, anchor, 270F, maxWidth,axis.getAxisTitlePaint());

        // The colour comes from the axis text colour, set after the shape is built from the title
        // paint.
        shape.setColor(axis.getTextColor());
        shape.setLabel(AxisBase.AXIS_TITLE_LABEL);
        return shape;
    }

    /**
     * Returns a strip beside the content for BOTTOM (left of contentLeft) or TOP (right of
     * contentRight). Its width is the label width plus the description offset plus both label
     * offsets. For example, 30 + 10 + 10 gives 50. Other positions leave left and right at 0, and
     * top and bottom always span the content.
     */
    public static RectF calcAxisBound(XAxis xAxis, ZChart chart) {
        RectF rectf = new RectF();
        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        float offset = xAxis.getRequiredLabelWidthOffset() + xAxis.getDescriptionOffset() + (xAxis.getLabelOffset().left + xAxis.getLabelOffset().right );
        XAxis.XAxisPosition pos = xAxis.getPosition();
        if (pos == XAxis.XAxisPosition.BOTTOM) {
            rectf.left = viewPortHandler.contentLeft() - offset;
            rectf.right = viewPortHandler.contentLeft();
        } else if (pos == XAxis.XAxisPosition.TOP) {
            rectf.left = viewPortHandler.contentRight();
            rectf.right = viewPortHandler.contentRight() + offset;
        }

        rectf.top = viewPortHandler.contentTop();
        rectf.bottom = viewPortHandler.contentBottom();
        return rectf;
    }

    /**
     * Categories missing from the size map keep a NaN value, so the result has one entry per
     * category of axisData, in the same order.
     */
    private static float[] getXValForMekkoTick(MariMekkoDataManager mariMekkoDataManager,List<String> axisData,Transformer transformer) {
        double[] val = new double[axisData.size()];
        Arrays.fill(val, Double.NaN);
        int index = 0;
        for(String category:axisData){
            Double[] catVal = mariMekkoDataManager.xStringSizeMap.get(category);
            if(catVal!=null){
                // center of the category segment
                val[index]= catVal[0]+catVal[1]/2F;
            }
            index++;
        }
        // index ends equal to axisData.size(), so this copy keeps every entry, including the NaN
        // ones.
        double[] result = Arrays.copyOf(val,index);
        // Segment centres are in data units, and the transformer maps them to pixel y; NaN entries
        // fail the caller's bounds check.
        return transformer.getPixelForValue(result);
    }
}
