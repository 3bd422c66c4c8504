/*
 * Builds the drawable shapes for a vertical value axis: the axis line, tick labels, grid lines,
 * title, base line, limit lines and the rectangle the axis occupies, all collected into one
 * AxisObject by generateAxisGroup. Each generator takes x positions from the chart's
 * ViewPortHandler and maps data values to pixel y through the axis Transformer. Text is measured
 * and styled through one shared static Paint, which each method reconfigures before measuring, so
 * settings from an earlier call stay on it until overwritten. Tick-label positions go through a
 * shared static scratch array that is resized to fit the entry count.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.data.BaseLine;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.AxisBase.ScaleType;
import com.zoho.charts.plot.components.AxisBase.TickType;
import com.zoho.charts.plot.components.ComponentBase.TextOffset;
import com.zoho.charts.plot.components.ITickProvider;
import com.zoho.charts.plot.components.LimitLine;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.components.YAxis.AxisDependency;
import com.zoho.charts.plot.components.YAxis.YAxisLabelPosition;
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

public class YAxisGroupGenerator extends TextShapeGenerator {

    /**
     * Scratch paint shared by every method and call; callers set the colour, size, typeface and
     * stroke they need first, because values left by the previous call are still in place.
     */
    private static final Paint AXIS_PAINT = new Paint();
    /**
     * Reusable input buffer for numeric transforms, reallocated whenever the number of entries
     * changes.
     */
    protected static double[] mGetTransformedPositionsBuffer = new double[2];

    /**
     * Each part is added only when its axis flag allows it. The base line needs a chart baseline,
     * and limit lines need a non-empty list that yields at least one shape. An exception is logged
     * and the partly filled object is still returned, so parts built before the failure remain
     * while data and bound may be unset.
     */
    public static AxisObject generateAxisGroup(ZChart chart, YAxis axis) {
        AxisObject axisObject = new AxisObject();
        try {

            if (axis.isDrawAxisLineEnabled()) {
                axisObject.setAxisLine(generateAxisLine(chart, axis));
            }
            if (axis.isDrawLabelsEnabled()) {
                axisObject.setTickLabelShapes(generateTextShapeForAxisLabels(chart, axis));
            }
            if (axis.isDrawGridLinesEnabled()) {
                axisObject.setGridLineShapes(generateGridLineShapes(axis));
            }
            if (axis.isDrawAxisTitle()) {
                axisObject.setAxisTitle(generateAxisTitle(axis));
            }

            if(chart.getBaseLine() != null) {
                axisObject.setBaseLine(generateBaseLine(axis, chart.getBaseLine()));
            }
            if (axis.getLimitLines() != null && !axis.getLimitLines().isEmpty()) {
                List<IShape> limitLineShapes = generateLimitLineShape(chart, axis);
                if (!limitLineShapes.isEmpty()) {
                    // Stores a fresh list copy rather than the list returned by the generator.
                    axisObject.setLimitLineShapes(new ArrayList<>(limitLineShapes));
                }
            }
            axisObject.setData(axis);
            // The bound is computed last and does not depend on which parts were generated.
            axisObject.setBound(calcAxisBound(axis,chart));
        }catch (Exception e){
            Log.e("generating Y axis", String.valueOf(e.getMessage()));
        }

        return axisObject;
    }

    /**
     * Returns null unless the axis is enabled and its axis line is on. The shape carries its own
     * colour, width and dash copies, so the paint settings here only change state seen by later
     * calls.
     */
    public static LineShape generateAxisLine(ZChart chart, YAxis axis){
        final ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        if (axis.isDrawAxisLineEnabled() && axis.isEnabled()) {
            AXIS_PAINT.setColor(axis.getAxisLineColor());
            AXIS_PAINT.setStrokeWidth(axis.getAxisLineWidth());
            AXIS_PAINT.setPathEffect(axis.getAxisLineDashPathEffect());
            AXIS_PAINT.setStyle(Paint.Style.STROKE);

            LineShape axisShape = new LineShape();
            // A LEFT axis sits at contentLeft plus axisOffset; every other dependency sits at
            // contentRight plus axisOffset, spanning content top to bottom.
            if (axis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                axisShape.setStartX(viewPortHandler.contentLeft() + axis.axisOffset);
                axisShape.setStartY(viewPortHandler.contentTop());
                axisShape.setEndX(viewPortHandler.contentLeft() + axis.axisOffset);
                axisShape.setEndY(viewPortHandler.contentBottom());
            } else {
                axisShape.setStartX(viewPortHandler.contentRight() + axis.axisOffset);
                axisShape.setStartY(viewPortHandler.contentTop());
                axisShape.setEndX(viewPortHandler.contentRight() + axis.axisOffset);
                axisShape.setEndY(viewPortHandler.contentBottom());
            }
            axisShape.setColor(axis.getAxisLineColor());
            axisShape.setStrokeWidth(axis.getAxisLineWidth());
            axisShape.setPathEffect(axis.getAxisLineDashPathEffect());
            axisShape.setData(axis);

            return axisShape;
        }
        return null;
    }

    /**
     * Returns null when the axis or its labels are disabled. One x position and anchor are shared
     * by all labels. Entries are then mapped to pixel y, and a shape is emitted only for entries
     * whose y lies inside the viewport's vertical bounds.
     */
    public static List<IShape> generateTextShapeForAxisLabels(ZChart chart, YAxis axis) {
        final ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            final TextOffset labelOffset = axis.getLabelOffset();
            final AxisDependency axisDependency = axis.getAxisDependency();
            final YAxisLabelPosition labelPosition = axis.getLabelPosition();
            // True when the bottom entry is turned off; the loops below then start at index 1 and
            // skip entry 0.
            final boolean drawBottomLabel = !axis.isDrawBottomYLabelEntryEnabled();
            // When the top entry is turned off, the loops stop one early and drop the last index.
            // For example, 6 entries with both ends off visit indexes 1 to 4.
            final int entryCount = axis.isDrawTopYLabelEntryEnabled() ? axis.mEntryCount : (axis.mEntryCount - 1);

            final List<IShape> ticklabelShapes = new ArrayList<>();
            float[] transformedPositions;
            float labelXPos = 0f;
            MPPointF labelAnchor = new MPPointF();

            //calculating axisLabelXPosition
            if (axisDependency == AxisDependency.LEFT) {
                // Left labels measure from offsetLeft() plus axisOffset. Outside labels step back
                // by labelOffset.right with anchor x 1, and inside labels step forward by
                // labelOffset.left with anchor x 0, so the anchor picks which side of labelXPos
                // the text runs to.
                if (labelPosition == YAxisLabelPosition.OUTSIDE_CHART) {
                    labelXPos = viewPortHandler.offsetLeft() + axis.axisOffset - labelOffset.right;
                    labelAnchor.x = 1;
                } else {
                    labelXPos = viewPortHandler.offsetLeft() + axis.axisOffset + labelOffset.left;
                    labelAnchor.x = 0;
                }
            } else {
                // Right labels measure from contentRight() and mirror the left case: outside
                // labels step right with anchor x 0, and inside labels step left with anchor x 1.
                if (labelPosition == YAxisLabelPosition.OUTSIDE_CHART) {
                    labelXPos = viewPortHandler.contentRight() + axis.axisOffset + labelOffset.left;
                    labelAnchor.x = 0;
                } else {
                    labelXPos = viewPortHandler.contentRight() + axis.axisOffset - labelOffset.right;
                    labelAnchor.x = 1;
                }
            }

            // DEFAULT ticks become text shapes built here; any other tick type hands each entry to
            // the axis's tick provider.
            if (axis.getTickType() == TickType.DEFAULT) {
                // Ordinal axes map their category strings, and all other scales map their numeric
                // values.
                if (axis.getScaleType() == ScaleType.ORDINAL) {
                    transformedPositions = getTransformedPositions(axis.getTransformer(), axis.mAxisLabelEntries);
                } else {
                    transformedPositions = getTransformedPositions(axis.getTransformer(), axis.mAxisValueEntries);
                }
                // The paint must hold the axis font before generateShapeForTextAt measures the
                // labels.
                AXIS_PAINT.setTypeface(axis.getTypeface());
                AXIS_PAINT.setTextSize(axis.getTextSize());
                AXIS_PAINT.setColor(axis.getTextColor());

                // The vertical anchor starts centred and is scaled by the rotation ratio. It is
                // flipped for angles in (0, 90] or (180, 270] and flipped again on right axes, so
                // a right axis at 45° ends up with just the scaled value.
                labelAnchor.y = 0.5f;
                float labelRotationAngleDegrees = axis.getLabelRotationAngle();
                labelAnchor.y *= PlotUtils.anchorRatioForRotationAngle(labelRotationAngleDegrees);
                if ( (labelRotationAngleDegrees > 0 && labelRotationAngleDegrees <= 90) || (labelRotationAngleDegrees > 180 && labelRotationAngleDegrees <= 270)) {
                    labelAnchor.y = 1 - labelAnchor.y;
                }
                if (axisDependency == AxisDependency.RIGHT) {
                    labelAnchor.y = 1 - labelAnchor.y;
                }
                // Ordinal axes start uncapped (NaN) and are capped at mLabelWidth only when the
                // rounded current widest tick exceeds it. For example, 80.4 rounds to 80 before
                // the comparison.
                float maxTickWidth = axis.getMaxTickWidth();
                if (axis.getScaleType() == ScaleType.ORDINAL) {
                    maxTickWidth = Float.NaN;

                    if (Math.round(axis.getCurrentTickMaxWidth()) > axis.mLabelWidth) {
                        maxTickWidth =  axis.mLabelWidth;
                    }
                } else if (labelRotationAngleDegrees != 0 && axis.mLabelRotatedWidth > maxTickWidth) {
                    float labelHeight = axis.mLabelHeight;
                    // 0.017453292 is π/180, converting degrees to radians.
                    float angleRadians = labelRotationAngleDegrees * 0.017453292F;
                    // Solves w·cos(a) + |h·sin(a)| = maxTickWidth for the text length w. For
                    // example, maxTickWidth 100, height 20 and 30° give (100 − 10) / 0.866 ≈
                    // 103.9.
                    maxTickWidth = (float) ((maxTickWidth - Math.abs(labelHeight * (float) Math.sin(angleRadians))) / Math.cos(angleRadians));
                }
                // Each index reads both its pixel y and its formatted label; entries outside the
                // viewport's y bounds are skipped without shifting later indexes.
                for (int i = drawBottomLabel ? 1 : 0; i < entryCount; i++) {
                    if (viewPortHandler.isInBoundsY(transformedPositions[i])) {
                        TextShape labelShape = generateShapeForTextAt(axis.getFormattedLabel(i), labelXPos, transformedPositions[i], labelAnchor, axis.getLabelRotationAngle(), maxTickWidth, AXIS_PAINT);
                        // The tag lets tick labels be told apart from title and limit-line text.
                        labelShape.setLabel(AxisBase.AXIS_TICK_LABEL);
                        ticklabelShapes.add(labelShape);
                    }
                }
            } else {
                ITickProvider tickProvider = axis.getTickProvider();
                // Unlike the DEFAULT branch, POLAR_ORDINAL also uses the string entries here.
                if (axis.getScaleType() == ScaleType.ORDINAL || axis.getScaleType() == ScaleType.POLAR_ORDINAL) {
                    transformedPositions = getTransformedPositions(axis.getTransformer(), axis.mAxisLabelEntries);
                    for (int i = drawBottomLabel ? 1 : 0; i < entryCount; i++) {
                        if (viewPortHandler.isInBoundsY(transformedPositions[i])) {
                            // The provider gets the raw entry plus its pixel position; a null
                            // result simply adds nothing.
                            IShape shape = tickProvider.getTickShapeForData(axis, axis.mAxisLabelEntries[i], labelXPos, transformedPositions[i]);
                            if (shape != null) {
                                ticklabelShapes.add(shape);
                            }
                        }
                    }
                } else {
                    transformedPositions = getTransformedPositions(axis.getTransformer(), axis.mAxisValueEntries);
                    for (int i = drawBottomLabel ? 1 : 0; i < entryCount; i++) {
                        if (viewPortHandler.isInBoundsY(transformedPositions[i])) {
                            IShape shape = tickProvider.getTickShapeForData(axis, axis.mAxisValueEntries[i], labelXPos, transformedPositions[i]);
                            if (shape != null) {
                                ticklabelShapes.add(shape);
                            }
                        }
                    }
                }
            }
            return ticklabelShapes;
        }
        return null;
    }

    /**
     * Emits one line per entry across the full content width, including the first and last entries
     * whatever the top and bottom label flags say, and with no viewport bounds check.
     */
    public static ArrayList<IShape> generateGridLineShapes(YAxis axis) {
        final ArrayList<IShape> gridLineShapes = new ArrayList<>();
        for (int i = 0; i < axis.mEntryCount; i++) {
            LineShape gridLineShape=null;
            if (axis.getScaleType() == ScaleType.ORDINAL) {
                gridLineShape = generateGridLineShapeForVal(axis, axis.mAxisLabelEntries[i]);
            } else {
                gridLineShape = generateGridLineShapeForVal(axis, axis.mAxisValueEntries[i]);
            }
            if (gridLineShape != null) {
                gridLineShapes.add(gridLineShape);
            }
        }
        return gridLineShapes;
    }

    /**
     * Category overload, used for ordinal axes; the numeric overload below serves every other
     * scale.
     */
    public static LineShape generateGridLineShapeForVal(YAxis axis,String tickVal) {
        float yPixel = axis.getTransformer().getPixelForValue(tickVal);
        return generateGridLineShapeAt(axis, yPixel);
    }

    public static LineShape generateGridLineShapeForVal(YAxis axis,double tickVal) {
        float yPixel = axis.getTransformer().getPixelForValue(tickVal);
        return generateGridLineShapeAt(axis, yPixel);
    }

    /**
     * Grid lines run from contentLeft to contentRight and ignore axisOffset.
     */
    private static LineShape generateGridLineShapeAt(YAxis axis, float yPixel) {
        LineShape gridLineShape = new LineShape();
        gridLineShape.setStartX(axis.getViewPortHandler().contentLeft());
        gridLineShape.setStartY(yPixel);
        gridLineShape.setEndX(axis.getViewPortHandler().contentRight());
        gridLineShape.setEndY(yPixel);
        gridLineShape.setColor(axis.getGridColor());
        gridLineShape.setStrokeWidth(axis.getGridLineWidth());
        gridLineShape.setPathEffect(axis.getGridDashPathEffect());
        return gridLineShape;
    }

    /**
     * Returns null unless the limit's pixel y lies strictly inside the content rect, so a limit
     * exactly on the top or bottom edge is dropped. Otherwise the line carries two sub-shapes: its
     * text label and an outlined callout path that points from the axis end of the line to the
     * label box.
     */
    public static LineShape generateShapeForLimitLine(YAxis axis,CommonTransformer axisTransformer, Transformer pointsTransformer, ViewPortHandler viewPortHandler,LimitLine l) {

        ArrayList<IShape> limitLineShapes = new ArrayList<>();
        LineShape shape = null;

        final float limitYPixel = axisTransformer.getPixelForValue(l.getLimit(), pointsTransformer);
        if (limitYPixel > viewPortHandler.getContentRect().top && limitYPixel < viewPortHandler.getContentRect().bottom) {
            shape = new LineShape();
            shape.setStartY(limitYPixel);
            shape.setEndY(limitYPixel);
            shape.setColor(l.getLineColor());
            shape.setStrokeWidth(l.getLineWidth());
            shape.setPathEffect(l.getDashPathEffect());

            AXIS_PAINT.setTextSize(l.getTextSize());
            AXIS_PAINT.setTypeface(l.getTypeface());

            TextOffset labelOffset = l.getLabelOffset();
            float labelX;
            // Fixed vertical padding in pixels above and below the label text inside the callout.
            final float text_padding = 5;
            final Align labelAlign ;

            TextShape linelabel = new TextShape();
            // Concatenating with an empty string makes a null label measure as the text "null"
            // instead of failing.
            String label = ""+l.getLabel();
            float labelWidth = Utils.calcTextWidth(AXIS_PAINT, label);
            float labelHeight = Utils.calcTextHeight(AXIS_PAINT, label);
            // Moves the text down by half its height around the line; the callout then spans from
            // labelY minus height minus padding up to labelY plus padding.
            float labelY =  limitYPixel + labelHeight/2;
            Path labelBgPath = new Path();
            SimplePathShape labelBgPathShape = new SimplePathShape();
            switch (axis.getAxisDependency()) {
                // Covers LEFT and any dependency other than RIGHT. The line runs from the axis to
                // contentRight, and the right-aligned text ends labelOffset.right before the axis.
                // For example, lineStartX 100, offsets right 10 and left 4, and width 40 give
                // labelX 90, textStartX 50 and a box edge at 46.
                default:
                    float lineStartX = viewPortHandler.contentLeft() + axis.axisOffset;
                    shape.setStartX(lineStartX);
                    shape.setEndX(viewPortHandler.contentRight());
                    labelX = lineStartX - labelOffset.right;
                    labelAlign = Align.RIGHT;

                    // The path starts on the line at the axis, angles out to the box's near
                    // corners, and closes back to that start, giving a pointer shape.
                    labelBgPath.moveTo(lineStartX, limitYPixel);
                    labelBgPath.lineTo(labelX,labelY + text_padding);
                    float textStartX = labelX - labelWidth;
                    labelBgPath.lineTo(textStartX  - labelOffset.left, labelY + text_padding);
                    labelBgPath.lineTo(textStartX  - labelOffset.left, labelY - labelHeight - text_padding);
                    labelBgPath.lineTo(labelX, labelY  - labelHeight - text_padding);
                    labelBgPath.close();

                    labelBgPathShape.setPath(labelBgPath);
                    labelBgPathShape.setStyle(Paint.Style.STROKE);
                    labelBgPathShape.setStrokeWidth(l.getLineWidth());
                    labelBgPathShape.setStrokeColor(l.getLineColor());
                    break;
                // Mirror case: the line runs from contentLeft to the axis, and the left-aligned
                // text starts labelOffset.left beyond it, with the box extending right by width
                // plus labelOffset.right.
                case RIGHT:
                    float lineEndX = viewPortHandler.contentRight() + axis.axisOffset;
                    shape.setStartX(viewPortHandler.contentLeft());
                    shape.setEndX(lineEndX);
                    labelX = lineEndX + labelOffset.left;
                    labelAlign = Align.LEFT;

                    labelBgPath.moveTo(lineEndX,limitYPixel);
                    labelBgPath.lineTo(labelX,labelY + text_padding);
                    float textEndX = labelX + labelWidth;
                    labelBgPath.lineTo(textEndX + labelOffset.right, labelY + text_padding);
                    labelBgPath.lineTo(textEndX + labelOffset.right, labelY - labelHeight - text_padding);
                    labelBgPath.lineTo(labelX, labelY  - labelHeight - text_padding);
                    labelBgPath.close();

                    labelBgPathShape.setPath(labelBgPath);
                    labelBgPathShape.setStyle(Paint.Style.STROKE);
                    labelBgPathShape.setStrokeWidth(l.getLineWidth());
                    labelBgPathShape.setStrokeColor(l.getLineColor());
                    break;
            }
            linelabel.setX(labelX);
            linelabel.setY(labelY);
            linelabel.setAlign(labelAlign);
            linelabel.setText(l.getLabel());
            linelabel.setTextSize(l.getTextSize());
            linelabel.setTypeface(l.getTypeface());
            linelabel.setColor(l.getTextColor());
            linelabel.setStyle(l.getTextStyle());

            limitLineShapes.add(linelabel);
            limitLineShapes.add(labelBgPathShape);
            // The line owns the label and callout, so drawing or hiding it takes them along.
            shape.setSubShapes(limitLineShapes);
        }
        return shape;
    }

    /**
     * Label x, shift, anchor and alignment are worked out once for the axis, and then one shape is
     * built for each enabled limit line whose value falls inside the content area.
     */
    public static List<IShape> generateLimitLineShape(ZChart chart, YAxis axis) {
        List<IShape> limitLineShapes = new ArrayList<>();
        final AxisDependency axisDependency = axis.getAxisDependency();
        final YAxisLabelPosition labelPosition = axis.getLabelPosition();
        final TextOffset labelOffset = axis.getLabelOffset();
        final Align labelAlign;
        final float labelX;
        final float xShift;
        final MPPointF labelAnchor;

        final ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        // Left axes measure from offsetLeft() and leave the alignment null; right axes measure
        // from contentRight() and set LEFT or RIGHT alignment.
        if (axisDependency == AxisDependency.LEFT) {
            if (labelPosition == YAxisLabelPosition.OUTSIDE_CHART) {
                labelX = viewPortHandler.offsetLeft() + axis.axisOffset;
                xShift = -labelOffset.right;
                labelAnchor = new MPPointF(1,0.5f);
                labelAlign = null;
            } else {
                labelX = viewPortHandler.offsetLeft() + axis.axisOffset;
                xShift = labelOffset.left;
                labelAnchor = new MPPointF(0,0.5f);
                labelAlign = null;
            }
        } else {
            if (labelPosition == YAxisLabelPosition.OUTSIDE_CHART) {
                labelX = viewPortHandler.contentRight() + axis.axisOffset;
                xShift = labelOffset.left;
                labelAnchor = new MPPointF(0,0.5f);
                labelAlign = Align.LEFT;
            } else {
                labelX = viewPortHandler.contentRight() + axis.axisOffset;
                xShift = -labelOffset.right;
                labelAnchor = new MPPointF(1,0.5f);
                labelAlign = Align.RIGHT;
            }
        }

        // Applies the same rotated-width cap as for tick labels, but without the ordinal special
        // case, so the cap here is never NaN unless the axis maximum is.
        float maxTickWidth = axis.getMaxTickWidth();
        float labelRotationAngleDegrees = axis.getLabelRotationAngle();
        if (labelRotationAngleDegrees != 0 && axis.mLabelRotatedWidth > maxTickWidth) {
            float labelHeight = axis.mLabelHeight;
            float angleRadians = labelRotationAngleDegrees * 0.017453292F;
            maxTickWidth = (float) ((maxTickWidth - Math.abs(labelHeight * (float) Math.sin(angleRadians))) / Math.cos(angleRadians));
        }

        for(LimitLine limitLine: axis.getLimitLines()) {
            if (!limitLine.isEnabled()) {
                continue;
            }
            float curXpos = labelX;
            // The label offset is applied only when the value text is drawn; otherwise the line
            // starts at the bare axis x. For example, a left outside axis at 60 with
            // labelOffset.right 8 starts at 52.
            if(limitLine.isDrawLimitValueEnabled()){
                curXpos += xShift;
            }
            LineShape lineShape = generateLimitLineShape(chart, axis, limitLine, labelAlign, curXpos, labelAnchor, maxTickWidth);
            if (lineShape != null) {
                limitLineShapes.add(lineShape);
            }
        }
        return limitLineShapes;
    }

    /**
     * Uses an inclusive bounds check, so a limit exactly on the content edge is kept. The line
     * runs between labelX and the opposite content edge. A box sized to the formatted limit value
     * becomes a marker background, which is added even when the value text itself is off.
     */
    public static LineShape generateLimitLineShape(ZChart chart, YAxis axis, LimitLine l, Align labelAlignType, float labelX, MPPointF labelAnchor, float maxWidth) {

        final ViewPortHandler viewPortHandler = chart.getViewPortHandler();

        LineShape returnShape = null;

        final Transformer pointsTransformer = axis.getTransformer();
        final AxisDependency axisDependency = axis.getAxisDependency();

        final float limitYPixel = pointsTransformer.getPixelForValue(l.getLimit());
        if (limitYPixel >= viewPortHandler.getContentRect().top && limitYPixel <= viewPortHandler.getContentRect().bottom) {

            returnShape = new LineShape();

            returnShape.setStartY(limitYPixel);
            returnShape.setEndY(limitYPixel);
            returnShape.setColor(l.getLineColor());
            returnShape.setStrokeWidth(l.getLineWidth());
            returnShape.setPathEffect(l.getDashPathEffect());

            final float axisYPixel = axis.getTransformer().getPixelForValue(l.getLimit());

            AXIS_PAINT.setTypeface(axis.getTypeface());
            AXIS_PAINT.setTextSize(axis.getTextSize());
            AXIS_PAINT.setColor(l.getTextColor());

            // The text is the axis formatter's rendering of the limit value, not the limit line's
            // own label.
            String labelText =axis.getValueFormatter().getAxisLabel( l.getLimit(), axis);
            float labelHeight = Utils.calcTextHeight(AXIS_PAINT, labelText);
            // Width is capped at maxWidth unless that is NaN and then replaced by the rotated
            // bounding size. For example, a text 120 wide with cap 100 measures as 100 before
            // rotation.
            float labelWidth = Double.isNaN(maxWidth) ? Utils.calcTextWidth(AXIS_PAINT, labelText) : Math.min(Utils.calcTextWidth(AXIS_PAINT, labelText), maxWidth);
            FSize labelSize = Utils.getSizeOfRotatedRectangleByDegrees(labelWidth, labelHeight, axis.getLabelRotationAngle());
            labelWidth = labelSize.width;
            labelHeight = labelSize.height;
            // Padding scales with the text, at a quarter of the rotated height; a height of 16
            // gives 4.
            float textpadding = labelHeight/4;
            float startx;
            float endx;

            float boxLeft,boxRight,boxTop,boxbottom;

            if (axisDependency == AxisDependency.LEFT) {
                returnShape.setStartX(labelX);
                returnShape.setEndX(viewPortHandler.contentRight());
                // For a left outside label at x 50 with width 30 and padding 4, the box spans 16
                // to 54 because the text extends left of labelX; an inside label spans labelX
                // minus 4 to labelX plus width plus 4.
                if(axis.getLabelPosition() == YAxisLabelPosition.OUTSIDE_CHART) {
                    startx = labelX + textpadding;
                    endx = labelX - labelWidth - textpadding;
                }else{
                    startx = labelX + labelWidth + textpadding;
                    endx = labelX - textpadding;
                }
                // The box is centred vertically on the limit's pixel y, with height equal to the
                // text height plus twice the padding.
                boxTop = axisYPixel - labelSize.height/2 - textpadding;
                boxbottom = axisYPixel + labelSize.height/2 + textpadding;
                boxLeft = endx;
                boxRight = startx;
            } else {
                returnShape.setStartX(viewPortHandler.contentLeft());
                returnShape.setEndX(labelX);
                if(axis.getLabelPosition() == YAxisLabelPosition.OUTSIDE_CHART) {
                    startx = labelX + textpadding + labelWidth;
                    endx = labelX - textpadding;
                }else{
                    startx = labelX + textpadding;
                    endx = labelX - textpadding - labelWidth;
                }
                boxTop = axisYPixel - labelSize.height/2 - textpadding;
                boxbottom = axisYPixel + labelSize.height/2 + textpadding;
                boxLeft = endx;
                boxRight = startx;
            }
            float centerX = (boxLeft + boxRight)/2;
            float centerY = (boxTop + boxbottom)/2;
            MPPointF centerPos= MPPointF.getInstance(centerX,centerY);
            FSize boxSize = FSize.getInstance(boxRight - boxLeft, boxbottom - boxTop);

            MarkerProperties markerProperties = l.getMarkerProperties();
            // The box size is written onto the object returned by getMarkerProperties just before
            // the marker is built from it.
            markerProperties.setSize(boxSize);
            // The background marker is centred on the box, so it follows whichever side the text
            // falls on.
            IShape labelBg = MarkerShapeCreator.createMarker(markerProperties, centerPos.getX(), centerPos.getY(),0);
            returnShape.addSubShape(labelBg);
            if(l.isDrawLimitValueEnabled()) {
                // The text uses the caller's shared x, anchor and cap and the axis rotation; its
                // tag and data let the limit-line label be traced back to its LimitLine.
                TextShape labelShape = generateShapeForTextAt(labelText, labelX, axisYPixel, labelAnchor, axis.getLabelRotationAngle(),maxWidth, AXIS_PAINT);
                labelShape.setLabel(AxisBase.AXIS_LIMITLINE_LABEL);
                labelShape.setData(l);
                returnShape.addSubShape(labelShape);
            }
        }
        return returnShape;
    }


    /**
     * Copies the entries into the shared buffer, reallocating it when the length differs, so the
     * transformer receives that buffer rather than the entry array; the returned pixels come from
     * the transformer.
     */
    private static float[] getTransformedPositions(Transformer trans, double[] values) {
        if (mGetTransformedPositionsBuffer.length != values.length) {
            mGetTransformedPositionsBuffer = new double[values.length];
        }
        double[] positions = mGetTransformedPositionsBuffer;
        for (int i = 0; i < positions.length; i++) {
            positions[i] = values[i];
        }
        return trans.getPixelForValue(positions);
    }

    /**
     * Category strings are mapped directly by the transformer's string overload.
     */
    private static float[] getTransformedPositions(Transformer trans, String[] values) {
        if (mGetTransformedPositionsBuffer.length != values.length) {
            mGetTransformedPositionsBuffer = new double[values.length];
        }
        float[] pixelPositions = trans.getPixelForValue(values);

        return pixelPositions;
    }

    /**
     * Places the title beyond the tick labels by stepping out from the content edge by the larger
     * of the limit-value width and the label width offset, plus both label offsets, shifted by
     * axisOffset and then the title offset. For example, contentLeft 120, widths 40 and 35,
     * offsets 4 and 6 and title offset 5 give x 65.
     */
    public static TextShape generateAxisTitle(YAxis axis) {
        final ViewPortHandler viewPortHandler = axis.getViewPortHandler();

        final float nameLeft;
        final float nameTop = viewPortHandler.contentTop();
        final float nameBottom = viewPortHandler.contentBottom();
        final float labelwidth;
        final float labelWidthOffset;

        MPPointF pos;
        labelwidth = axis.getLimitValueMaxWidth();
        labelWidthOffset = axis.getRequiredLabelWidthOffset();
        if (axis.getAxisDependency() == AxisDependency.LEFT) {
            nameLeft = viewPortHandler.contentLeft() - ((labelwidth > labelWidthOffset)? labelwidth : labelWidthOffset)
                    - (axis.getLabelOffset().left + axis.getLabelOffset().right) + axis.axisOffset;
            pos=new MPPointF(1f, 0.5f);
        } else {
            nameLeft = viewPortHandler.contentRight() + ((labelwidth > labelWidthOffset)? labelwidth : labelWidthOffset)
                    + (axis.getLabelOffset().left + axis.getLabelOffset().right) + axis.axisOffset;
            pos=new MPPointF(0f, 0.5f);
        }

        float labelPosX = nameLeft-axis.getAxisTitleOffset().right;
        if (axis.getAxisDependency() != YAxis.AxisDependency.LEFT) {
            labelPosX = nameLeft+axis.getAxisTitleOffset().left;
        }

        final float centerY = (nameTop + nameBottom) / 2f;

        float maxAxisTitleTextWidth = (float) Utils.calcTextWidth(axis.getAxisTitlePaint(), axis.getAxisTitle());
        float maxTickWidth = Float.NaN;
        // Titles longer than three quarters of the content height are capped there; a content
        // height of 400 gives a cap of 300.
        if(maxAxisTitleTextWidth > (viewPortHandler.contentHeight()*0.75)) {
            maxTickWidth = viewPortHandler.contentHeight()*0.75f;
        }
        // A rotation of 270 runs the title vertically, centred between content top and bottom.
        TextShape titleShape = generateShapeForTextAt(axis.getAxisTitle(), labelPosX, centerY, pos, 270,maxTickWidth,  axis.getAxisTitlePaint());
        // The colour comes from the axis text colour rather than from the title paint.
        titleShape.setColor(axis.getTextColor());
        titleShape.setLabel(AxisBase.AXIS_TITLE_LABEL);
        return titleShape;
    }

    /**
     * Returns null when the baseline is hidden. Otherwise the line sits at the baseline value's
     * pixel y and is extended by axisOffset only at the axis end.
     */
    public static LineShape generateBaseLine(YAxis axis, BaseLine baseLine) {
        if(!baseLine.showLine){
            return null;
        }
        ViewPortHandler mViewPortHandler = axis.getViewPortHandler();
        Transformer trans = axis.getTransformer();
        LineShape line = new LineShape();
        float y = trans.getPixelForValue(baseLine.value);
        line.setStartY(y);
        line.setEndY(y);
        if (axis.getAxisDependency() == AxisDependency.LEFT) {
            line.setStartX(mViewPortHandler.contentLeft() + axis.axisOffset);
            line.setEndX(mViewPortHandler.contentRight());
        } else {
            line.setStartX(mViewPortHandler.contentLeft());
            line.setEndX(mViewPortHandler.contentRight() + axis.axisOffset);
        }
        line.setColor(baseLine.lineColor);
        line.setStrokeWidth(baseLine.lineWidth);
        line.setData(axis);
        line.setPathEffect(baseLine.pathEffect);
        return line;
    }

    /**
     * Spans the content height and extends outward from the axis position by the label width
     * offset, both label offsets and the description offset. For example, a left axis at 100 with
     * width 40, offsets 5 and 5 and description 20 covers 30 to 100.
     */
    public static RectF calcAxisBound (YAxis axis,ZChart chart) {
        RectF mBound = new RectF();
        ViewPortHandler mViewPortHandler = chart.getViewPortHandler();
        mBound.top = mViewPortHandler.contentTop();
        mBound.bottom = mViewPortHandler.contentBottom();
        if (axis.getAxisDependency() == AxisDependency.LEFT) {
            mBound.right = mViewPortHandler.contentLeft()+axis.axisOffset;
            mBound.left = mBound.right - axis.getRequiredLabelWidthOffset() - (axis.getLabelOffset().left + axis.getLabelOffset().right) - axis.getDescriptionOffset();
        }else{
            mBound.left = mViewPortHandler.contentRight()+axis.axisOffset;
            mBound.right = mBound.left + axis.getRequiredLabelWidthOffset() + (axis.getLabelOffset().left + axis.getLabelOffset().right) + axis.getDescriptionOffset();
        }
        return mBound;
    }
}
