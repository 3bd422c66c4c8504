/*
 * Builds the drawable shapes for a chart's horizontal axis: the axis line, tick labels, vertical
 * grid lines, limit lines with their markers and value text, the title, and the rectangle the axis
 * occupies. generateAxisGroup is the entry point; it calls the other generators according to the
 * axis flags and collects their results into one AxisObject. Tick, grid and limit-line positions
 * come from the axis Transformer and are kept only when they fall inside the viewport's horizontal
 * content range. When the chart has a Marimekko data manager, ordinal ticks are placed from
 * category spans and thinned so that no two overlap. All methods are static and share one Paint
 * and two size buffers held in static fields, so each text-measuring step sets the paint's
 * typeface, size and color before using it.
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

public class XAxisGroupGenerator extends TextShapeGenerator {


    /**
     * Shared by every generator in this class and not owned by any one call, so whatever color,
     * typeface, size, stroke or style the last caller set stays on it until the next caller
     * overwrites it.
     */
    private static final Paint AXIS_PAINT = new Paint();
    /**
     * Reusable buffers for the last tick label's measured size and its size after rotation; they
     * hold only the values of the most recent measurement.
     */
    private static final FSize TEXT_SIZE = FSize.getInstance(0, 0);
    private static final FSize TEXT_RSIZE = FSize.getInstance(0, 0);
    private static final Rect M_DRAW_TEXT_RECT_BUFFER = new Rect();
    private static final Paint.FontMetrics M_FONT_METRICS_BUFFER = new Paint.FontMetrics();

    /**
     * Each part is built only when its axis flag is on, and grid lines are also skipped whenever
     * the chart has a Marimekko data manager. Any exception stops the remaining steps and is
     * logged, so the caller still gets an AxisObject holding whatever parts were set before the
     * failure, possibly without data or bound.
     */
    public static AxisObject generateAxisGroup(ZChart chart, XAxis axis) {
        AxisObject axisObject = new AxisObject();

        try {
            if (axis.isDrawAxisLineEnabled()) {
                LineShape axisLine = generateAxisLine(axis);
                axisObject.setAxisLine(axisLine);
            }
            if (axis.isDrawLabelsEnabled()) {
                List<IShape> ticks = generateTextShapeForAxisLabels(chart, axis);
                axisObject.setTickLabelShapes(ticks);
            }
            if (axis.isDrawGridLinesEnabled() && !(chart.mariMekkoDataManager != null)) {
                ArrayList<IShape> gridLineShapes = generateGridLineShapes(axis, axis.getTransformer());
                axisObject.setGridLineShapes(gridLineShapes);
            }
            List<LineShape> limitLineShape = null;

            // Limit lines are set only when the axis has some and at least one produced a shape;
            // the LineShape results are widened into an ArrayList of IShape before being set.
            if (axis.getLimitLines() != null && !axis.getLimitLines().isEmpty()) {
                limitLineShape = generateLimitLineShape(chart, axis);
                if (limitLineShape != null && !limitLineShape.isEmpty()) {
                    ArrayList<IShape> limitLines = new ArrayList<IShape>();
                    limitLines.addAll(limitLineShape);
                    axisObject.setLimitLineShapes(limitLines);
                }
            }

            if (axis.isDrawAxisTitle()) {
                axisObject.setAxisTitle(generateAxisTitle(axis));
            }
            axisObject.setData(axis);
            axisObject.setBound(calcAxisBound(axis, chart));
        } catch (Exception e) {
            Log.e("generating xaxis shapes", e.getMessage());
        }
        return axisObject;
    }

    /**
     * Returns null when the axis or its line is disabled. The line spans the full content width,
     * at contentTop for TOP and TOP_INSIDE and at contentBottom for BOTTOM and BOTTOM_INSIDE, so
     * each inside position shares its line with the matching outside one.
     */
    public static LineShape generateAxisLine(XAxis axis) {
        ViewPortHandler viewPortHandler = axis.getViewPortHandler();
        LineShape axisLineShape = null;
        if (axis.isDrawAxisLineEnabled() && axis.isEnabled()) {
            // These settings go onto the shared paint as well as onto the shape, and stay on the
            // paint for later users, including the STROKE style.
            AXIS_PAINT.setColor(axis.getAxisLineColor());
            AXIS_PAINT.setStrokeWidth(axis.getAxisLineWidth());
            AXIS_PAINT.setPathEffect(axis.getAxisLineDashPathEffect());
            AXIS_PAINT.setStyle(Paint.Style.STROKE);
            if (axis.getPosition() == XAxis.XAxisPosition.TOP || axis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                axisLineShape = new LineShape();
                axisLineShape.setStartX(viewPortHandler.contentLeft());
                axisLineShape.setStartY(viewPortHandler.contentTop());
                axisLineShape.setEndX(viewPortHandler.contentRight());
                axisLineShape.setEndY(viewPortHandler.contentTop());
            }
            if (axis.getPosition() == XAxis.XAxisPosition.BOTTOM || axis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                axisLineShape = new LineShape();
                axisLineShape.setStartX(viewPortHandler.contentLeft());
                axisLineShape.setStartY(viewPortHandler.contentBottom());
                axisLineShape.setEndX(viewPortHandler.contentRight());
                axisLineShape.setEndY(viewPortHandler.contentBottom());
            }
            // Only the four TOP/BOTTOM positions create a line here, so any other position leaves
            // axisLineShape null and no line is returned.
            if (axisLineShape != null) {
                axisLineShape.setColor(axis.getAxisLineColor());
                axisLineShape.setStrokeWidth(axis.getAxisLineWidth());
                axisLineShape.setPathEffect(axis.getAxisLineDashPathEffect());
                axisLineShape.setData(axis);
            }
        }

        return axisLineShape;
    }

    /**
     * Returns null, not an empty list, when the axis or its labels are disabled. pointF carries
     * the text anchor: x sets which horizontal fraction of the rotated label sits at the tick, and
     * y is 1 for label rows placed above their reference line and 0 for rows placed below it.
     */
    public static List<IShape> generateTextShapeForAxisLabels(ZChart chart, XAxis axis) {
        List<IShape> axisTicksShapes = new ArrayList<IShape>();
        ViewPortHandler viewPortHandler = axis.getViewPortHandler();

        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            float yOffset;

            MPPointF pointF = MPPointF.getInstance(0, 0);

            float labelRotationAngleDegrees = axis.getLabelRotationAngle();
            // With an anchor ratio of 0.6 from PlotUtils, a 45-degree label gets x 0.3, while 135
            // or -30 degrees gets 0.7. A TOP axis then flips the result once more, so 45 degrees
            // there gives 0.7 and the two flips can cancel.
            pointF.x = 0.5f * PlotUtils.anchorRatioForRotationAngle(labelRotationAngleDegrees);
            if (!((labelRotationAngleDegrees > 0 && labelRotationAngleDegrees <= 90)
                    || (labelRotationAngleDegrees > 180 && labelRotationAngleDegrees <= 270))) {
                pointF.x = 1.0f - pointF.x;
            }

            if (axis.getPosition() == XAxis.XAxisPosition.TOP) {
                pointF.x = 1.0f - pointF.x;
            }

            // Outside positions move the labels away from the content edge by the label offset,
            // and inside positions move them into the content by the same kind of offset.
            if (axis.getPosition() == XAxis.XAxisPosition.TOP) {

                pointF.y = 1.0f;
                yOffset = viewPortHandler.contentTop() - axis.getLabelOffset().bottom;
                axisTicksShapes.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager, axis, yOffset, pointF));

            } else if (axis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {

                pointF.y = 0;
                yOffset = viewPortHandler.contentTop() + axis.getLabelOffset().top;
                axisTicksShapes.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager, axis, yOffset, pointF));

            } else if (axis.getPosition() == XAxis.XAxisPosition.BOTTOM) {

                pointF.y = 0;
                yOffset = viewPortHandler.contentBottom() + axis.getLabelOffset().top;
                axisTicksShapes.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager, axis, yOffset, pointF));

            } else if (axis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {

                pointF.y = 1.0f;
                yOffset = viewPortHandler.contentBottom() - axis.getLabelOffset().bottom;
                axisTicksShapes.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager, axis, yOffset, pointF));

            } else { // BOTH SIDED

                // Any position other than the four named ones draws two label rows from the same
                // pointF into the same list, first above contentTop and then below contentBottom.
                pointF.y = 1.0f;
                yOffset = viewPortHandler.contentTop() - axis.getLabelOffset().bottom;
                axisTicksShapes.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager, axis, yOffset, pointF));

                pointF.y = 0.0f;
                yOffset = viewPortHandler.contentBottom() + axis.getLabelOffset().top;
                axisTicksShapes.addAll(prepareShapesForTickLabels(chart.mariMekkoDataManager, axis, yOffset, pointF));
            }
            // pointF was taken from the MPPointF pool at the start and is handed back after the
            // last label pass.
            MPPointF.recycleInstance(pointF);
        } else {
            return null;
        }

        return axisTicksShapes;
    }

    /**
     * Builds one row of tick labels at height yOffset. The axis tick type chooses between text
     * shapes drawn here with the shared paint and shapes supplied by the axis ITickProvider. With
     * a Marimekko manager, ordinal positions come from category spans instead of the transformer,
     * and a label is dropped when its bounds overlap the previously kept label.
     */
    private static List<IShape> prepareShapesForTickLabels(MariMekkoDataManager mariMekkoDataManager, XAxis axis, float yOffset, MPPointF pointF) {

        List<IShape> axisTicksShapes = new ArrayList<IShape>();
        ViewPortHandler viewPortHandler = axis.getViewPortHandler();
        Transformer transformer = axis.getTransformer();
        float[] positions;


        float maxWidth = axis.getMaxTickWidth();
        float labelRotationAngle = axis.getLabelRotationAngle();

        // maxWidth is the width limit passed on for each label; the last-label check below treats
        // NaN as no limit. For ordinal axes a limit is set only when the widest current tick,
        // rounded, exceeds mLabelWidth: a widest tick of 83.6 rounds to 84 and is capped to an
        // mLabelWidth of 80, while 79.4 rounds to 79 and leaves NaN.
        if (axis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
            if (Math.round(axis.getCurrentTickMaxWidth()) > axis.mLabelWidth) {
                maxWidth = axis.mLabelWidth;
            } else {
                maxWidth = Float.NaN;
            }
        } else {
            // Other scales shrink the limit only for rotated labels whose rotated height exceeds
            // it: the label height times the cosine term is subtracted, and the rest is divided by
            // the sine term. With maxWidth 40, mLabelHeight 10, a cosine term of 0.5 and a sine
            // term of 0.866, the limit becomes (40 - 5) / 0.866, about 40.4.
            if (labelRotationAngle != 0 && axis.mLabelRotatedHeight > maxWidth) {
                float deltaHeight = axis.mLabelHeight;
                // label length that keeps the rotated label within the available width
                maxWidth = (float) ((maxWidth - Math.abs(deltaHeight * (float) (Math.cos(labelRotationAngle * 0.017453292f)))) / Math.abs(Math.sin(labelRotationAngle * 0.017453292f)));
            }
        }

        // Bounds of the last label actually kept, used only for the Marimekko overlap test. It is
        // not updated for dropped labels, so each label is compared with the nearest kept one
        // before it.
        RectF lastAxisTickBound = null;

        if (axis.getTickType() == AxisBase.TickType.DEFAULT) {

            // Set here because earlier calls may have left another color, typeface or size on the
            // shared paint.
            AXIS_PAINT.setColor(axis.getTextColor());
            AXIS_PAINT.setTypeface(axis.getTypeface());
            AXIS_PAINT.setTextSize(axis.getTextSize());

            if (axis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                if (mariMekkoDataManager != null) {
                    positions = getXValForMekkoTick(mariMekkoDataManager, axis.getCurrentAxisCategory(), transformer);
                } else {
                    positions = transformer.getPixelForValue(axis.mAxisLabelEntries);
                }
            } else {
                double[] values = new double[axis.mEntryCount];
                // System.arraycopy throws if mAxisValueEntries holds fewer than mEntryCount
                // values; generateAxisGroup then logs the failure and returns an incomplete
                // AxisObject.
                System.arraycopy(axis.mAxisValueEntries, 0, values, 0, axis.mEntryCount);
                positions = transformer.getPixelForValue(values);
            }

            // Index i addresses both the position and the formatted label, so a skipped position
            // (NaN or outside the viewport's X bounds) produces no label without shifting the
            // labels after it.
            for (int i = 0; i < positions.length; i++) {
                float posX = positions[i];
                if (!Float.isNaN(posX) && viewPortHandler.isInBoundsX(posX)) {
                    String label = axis.getFormattedLabel(i);
                    // The first label is moved right by half its truncated width. The last of
                    // several labels is moved left by half its width only when it is wider than
                    // twice the right offset and would run past the chart width. A single label
                    // counts as first, so a 60 px label at x 200 is placed at 230.
                    if (axis.isAvoidFirstLastClippingEnabled()) {
                        float textWidth = Utils.getTruncatedTickWidth(axis, label);
                        if ((i == axis.mEntryCount - 1) && axis.mEntryCount > 1) {
                            if (textWidth > viewPortHandler.offsetRight() * 2 && posX + textWidth > viewPortHandler.getChartWidth())
                                posX -= textWidth / 2f;

                        } else if (i == 0) {
                            float width = textWidth;
                            posX += width / 2f;
                        }
                    }

                    labelRotationAngle = axis.getLabelRotationAngle();
                    // A single unrotated label gets no width limit; every other label uses
                    // maxWidth.
                    float rotatedTextWidth = (axis.mEntryCount == 1 && labelRotationAngle == 0) ? Float.NaN : maxWidth;
                    TextShape textShape = generateShapeForTextAt(label, posX, yOffset, pointF, labelRotationAngle, rotatedTextWidth, AXIS_PAINT);
                    textShape.setLabel(AxisBase.AXIS_TICK_LABEL);

                    // The last of several labels is measured again, rotated, and its right part,
                    // the fraction 1 - pointF.x of its rotated width, is compared with the room to
                    // the chart's right edge, contentRight plus offsetRight minus posX. If it does
                    // not fit, the shape is rebuilt with a limit of that room divided by that
                    // fraction, capped by maxWidth unless maxWidth is NaN. With 30 px of room and
                    // pointF.x 0.5 the limit is 60, or 50 if maxWidth is 50. Requiring pointF.x
                    // below 1 keeps the division finite.
                    if (axis.mEntryCount > 1 && i == axis.mEntryCount - 1 && pointF.x < 1.0f) {
                        Utils.calcTextSize(AXIS_PAINT, label, TEXT_SIZE);
                        Utils.getSizeOfRotatedRectangleByDegrees(TEXT_SIZE.width, TEXT_SIZE.height, axis.getLabelRotationAngle(), TEXT_RSIZE);
                        if (TEXT_RSIZE.width * (1.0f - pointF.x) > viewPortHandler.contentRight() + viewPortHandler.offsetRight() - posX) {
                            float size = viewPortHandler.contentRight() + viewPortHandler.offsetRight() - posX;
                            rotatedTextWidth = (Double.isNaN(maxWidth)) ? size / (1.0f - pointF.x) : Math.min(maxWidth, size / (1.0f - pointF.x));
                            textShape = generateShapeForTextAt(label, posX, yOffset, pointF, axis.getLabelRotationAngle(), rotatedTextWidth, AXIS_PAINT);
                            textShape.setLabel(AxisBase.AXIS_TICK_LABEL);
                        }
                    }

                    // A label whose bounds intersect the last kept label is dropped. For labels A,
                    // B and C where B overlaps A, B is skipped and C is tested against A.
                    if (mariMekkoDataManager != null) {
                        RectF currentTickBounds = textShape.getBound();
                        if (lastAxisTickBound == null || !RectF.intersects(currentTickBounds, lastAxisTickBound)) {
                            axisTicksShapes.add(textShape);
                            lastAxisTickBound = currentTickBounds;
                        }
                    } else {
                        axisTicksShapes.add(textShape);
                    }
                }
            }

        } else {

            // Custom ticks: the provider builds each shape from the axis, the entry and the pixel
            // position, and a null result leaves that tick out.
            ITickProvider tickProvider = axis.getTickProvider();

            if (axis.getScaleType() != AxisBase.ScaleType.ORDINAL && axis.getScaleType() != AxisBase.ScaleType.POLAR_ORDINAL) {
                // Continuous scales pass the numeric value entry to the provider, taken from the
                // first mEntryCount values as in the default path.
                double[] values = new double[axis.mEntryCount];
                System.arraycopy(axis.mAxisValueEntries, 0, values, 0, axis.mEntryCount);
                positions = transformer.getPixelForValue(values);
                for (int i = 0; i < positions.length; i++) {
                    float posX = positions[i];
                    if (viewPortHandler.isInBoundsX(posX)) {
                        IShape shape = tickProvider.getTickShapeForData(axis, axis.mAxisValueEntries[i], posX, yOffset);
                        if (shape != null) {
                            axisTicksShapes.add(shape);
                        }
                    }
                }
            } else {
                // Ordinal and polar ordinal scales pass the label entry itself to the provider,
                // with the same Marimekko overlap thinning as the default path.
                if (mariMekkoDataManager != null) {
                    positions = getXValForMekkoTick(mariMekkoDataManager, axis.getCurrentAxisCategory(), transformer);
                } else {
                    positions = transformer.getPixelForValue(axis.mAxisLabelEntries);
                }
                for (int i = 0; i < positions.length; i++) {
                    float posX = positions[i];
                    if (!Float.isNaN(posX) && viewPortHandler.isInBoundsX(posX)) {
                        // With a Marimekko manager, categories missing from xStringSizeMap have a
                        // NaN position and are skipped, so index i still matches
                        // mAxisLabelEntries[i].
                        IShape shape = tickProvider.getTickShapeForData(axis, axis.mAxisLabelEntries[i], posX, yOffset);
                        if (shape != null) {
                            if (mariMekkoDataManager != null) {
                                RectF currentTickBounds = shape.getBound();
                                if (lastAxisTickBound == null || !RectF.intersects(currentTickBounds, lastAxisTickBound)) {
                                    axisTicksShapes.add(shape);
                                    lastAxisTickBound = currentTickBounds;
                                }
                            } else {
                                axisTicksShapes.add(shape);
                            }
                        }
                    }
                }
            }
        }

        return axisTicksShapes;
    }

    /**
     * Builds one vertical grid line per entry up to mEntryCount. ORDINAL axes locate each line by
     * label string, and all other scales, polar ordinal included, by numeric value. Entries whose
     * pixel falls outside the content's left and right edges yield null and are left out, so the
     * list can be shorter than mEntryCount.
     */
    public static ArrayList<IShape> generateGridLineShapes(XAxis axis, Transformer  transformer) {
        ArrayList<IShape> gridLineShapes = new ArrayList<IShape>();
        for (int i = 0; i < axis.mEntryCount; i++) {
            LineShape line = null;
            if (axis.getScaleType() == AxisBase.ScaleType.ORDINAL) {

                line = generateGridLineShapeForVal(transformer, axis, axis.mAxisLabelEntries[i]);
            } else {
                line = generateGridLineShapeForVal(transformer, axis, axis.mAxisValueEntries[i]);
            }

            if (line != null) {
                gridLineShapes.add(line);
            }
        }
        return gridLineShapes;
    }

    /**
     * The transformer maps the category label to its pixel; after that, placement is the same as
     * in the numeric overload.
     */
    public static LineShape generateGridLineShapeForVal(Transformer transformer, XAxis axis, String val) {

        float pixel = transformer.getPixelForValue(val);

        LineShape gridLine = generateGridLineShapeAt(axis, pixel);
        return gridLine;
    }

    public static LineShape generateGridLineShapeForVal(Transformer transformer, XAxis axis, double val) {
        float pixel = transformer.getPixelForValue(val);
        LineShape gridLine = generateGridLineShapeAt(axis, pixel);

        return gridLine;
    }

    /**
     * The bounds are inclusive, so a line exactly on contentLeft or contentRight is kept. The line
     * runs from contentBottom up to contentTop at the given x and takes the axis grid color, width
     * and dash effect; null means the pixel is out of range.
     */
    private static LineShape generateGridLineShapeAt(XAxis axis, float pixel) {
        LineShape gridLine = null;
        if (pixel >= axis.getViewPortHandler().contentLeft() && pixel <= axis.getViewPortHandler().contentRight()) {
            gridLine = new LineShape();
            gridLine.setStartX(pixel);
            gridLine.setStartY(axis.getViewPortHandler().contentBottom());
            gridLine.setEndX(pixel);
            gridLine.setEndY(axis.getViewPortHandler().contentTop());
            gridLine.setColor(axis.getGridColor());
            gridLine.setStrokeWidth(axis.getGridLineWidth());
            gridLine.setPathEffect(axis.getGridDashPathEffect());

            return gridLine;
        }
        return gridLine;
    }

    /**
     * The title is centred on the content width. Outside positions also step past
     * getRequiredLabelHeightOffset and inside positions do not; both add the two label offsets and
     * the title offset on the side facing away from the content. Other positions leave y at 0 with
     * anchor (0, 0).
     */
    public static TextShape generateAxisTitle(XAxis axis) {
        ViewPortHandler viewPortHandler = axis.getViewPortHandler();
        float x, y;
        MPPointF anchor = new MPPointF(0, 0);
        x = (viewPortHandler.contentLeft() + viewPortHandler.contentRight()) / 2;
        if (axis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            y = viewPortHandler.contentBottom() + axis.getRequiredLabelHeightOffset() + (axis.getLabelOffset().top + axis.getLabelOffset().bottom + axis.getAxisTitleOffset().top);
            anchor = new MPPointF(0.5f, 0.0f);
        } else if (axis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            y = viewPortHandler.contentBottom() + (axis.getLabelOffset().top + axis.getLabelOffset().bottom + axis.getAxisTitleOffset().top);
            anchor = new MPPointF(0.5f, 0.0f);
        } else if (axis.getPosition() == XAxis.XAxisPosition.TOP) {
            y = viewPortHandler.contentTop() - axis.getRequiredLabelHeightOffset() - (axis.getLabelOffset().top + axis.getLabelOffset().bottom + axis.getAxisTitleOffset().bottom);
            anchor = new MPPointF(0.5f, 1.0f);
        } else if (axis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            y = viewPortHandler.contentTop() - (axis.getLabelOffset().top + axis.getLabelOffset().bottom + axis.getAxisTitleOffset().bottom);
            anchor = new MPPointF(0.5f, 1.0f);

        } else {
            y = 0;
        }
        // A title wider than 75% of the content width is limited to that width. With content 400
        // px wide, a 350 px title gets a limit of 300, while a 280 px title keeps NaN.
        float maxWidth = Float.NaN;
        if (Utils.calcTextWidth(axis.getAxisTitlePaint(), axis.getAxisTitle()) > viewPortHandler.contentWidth() * 0.75) {
            maxWidth = viewPortHandler.contentWidth() * 0.75f;
        }
        TextShape titleTextShape = generateShapeForTextAt(axis.getAxisTitle(), x, y, anchor, 0f, maxWidth, axis.getAxisTitlePaint());
        // The shape's color is replaced with the axis text color after the shape is built from the
        // title paint.
        titleTextShape.setColor(axis.getTextColor());
        titleTextShape.setLabel(AxisBase.AXIS_TITLE_LABEL);
        return titleTextShape;
    }

    /**
     * Computes the shared placement once for all limit lines, then builds one shape per enabled
     * line. yOffset is the axis edge: outside positions move away from the content by axisOffset,
     * and inside positions stay on the content edge. textAnchorY moves the value text off that
     * edge by the label offset and is added only for lines whose value is drawn. Positions other
     * than the four named ones leave yOffset at 0 and anchor null.
     */
    public static List<LineShape> generateLimitLineShape(ZChart chart, XAxis axis) {
        List<LineShape> limitLineShapes = new ArrayList<>();

        XAxis.XAxisPosition position = axis.getPosition();
        Paint.Align labelTextAlign = Paint.Align.CENTER;

        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        float yOffset = 0.f;
        ComponentBase.TextOffset labelOffset = axis.getLabelOffset();
        float textAnchorY = 0.f;
        MPPointF anchor = null;

        if (position == XAxis.XAxisPosition.TOP) {

            yOffset = viewPortHandler.contentTop() - axis.axisOffset;
            textAnchorY = -labelOffset.bottom;

            anchor = new MPPointF(0.5f, 1.f);
        } else if (position == XAxis.XAxisPosition.TOP_INSIDE) {

            yOffset = viewPortHandler.contentTop();

            textAnchorY = labelOffset.top;

            anchor = new MPPointF(0.5f, 0.f);
        } else if (position == XAxis.XAxisPosition.BOTTOM) {

            yOffset = viewPortHandler.contentBottom() + axis.axisOffset;

            textAnchorY = labelOffset.top;
            anchor = new MPPointF(0.5f, 0.f);
        } else if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {

            yOffset = viewPortHandler.contentBottom();

            textAnchorY = -labelOffset.bottom;

            anchor = new MPPointF(0.5f, 1.f);
        }
        // Limit values get the same width limit as rotated tick labels on non-ordinal scales,
        // computed the same way.
        float maxWidth = axis.getMaxTickWidth();
        float labelRotationAngle = axis.getLabelRotationAngle();
        if (labelRotationAngle != 0 && axis.mLabelRotatedHeight > maxWidth) {
            float deltaHeight = axis.mLabelHeight;
            // label length that keeps the rotated label within the available width
            maxWidth = (float) ((maxWidth - Math.abs(deltaHeight * (float) (Math.cos(labelRotationAngle * 0.017453292f)))) / Math.abs(Math.sin(labelRotationAngle * 0.017453292f)));
        }

        for (LimitLine l : axis.getLimitLines()) {

            if (!l.isEnabled())
                continue;

            LineShape limitLineShape = generateLimitLineShape(chart, axis, l, labelTextAlign, (l.isDrawLimitValueEnabled() ? yOffset + textAnchorY : yOffset), anchor, maxWidth);
            // Lines whose value maps outside the content rectangle return null and are skipped.
            if (limitLineShape != null) {
                limitLineShapes.add(limitLineShape);
            }
        }

        return limitLineShapes;
    }

    /**
     * Returns null when the limit's pixel lies outside the content rectangle's left and right
     * edges, inclusive. Otherwise the line runs between yOffset and the far content edge and gets
     * a marker sub-shape sized around the value text. The text is added as a second sub-shape only
     * when drawing the limit value is enabled. The limit line's MarkerProperties are changed in
     * place to the new size.
     */
    public static LineShape generateLimitLineShape(ZChart chart, XAxis axis, LimitLine limitLine, Paint.Align labelTextAlign, float yOffset, MPPointF anchor, float labelRotatedWidth) {

        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        Transformer transformer = axis.getTransformer();
        XAxis.XAxisPosition position = axis.getPosition();

        float x = transformer.getPixelForValue(limitLine.getLimit());
        LineShape limitShape = null;
        if (x >= viewPortHandler.getContentRect().left && x <= viewPortHandler.getContentRect().right) {
            limitShape = new LineShape();
            limitShape.setStartX(x);
            limitShape.setEndX(x);
            limitShape.setColor(limitLine.getLineColor());
            limitShape.setStrokeWidth(limitLine.getLineWidth());
            limitShape.setPathEffect(limitLine.getDashPathEffect());

            // The shared paint gets the axis font and the limit line's text color, because the
            // label is both measured and drawn with it.
            AXIS_PAINT.setTypeface(axis.getTypeface());
            AXIS_PAINT.setTextSize(axis.getTextSize());
            AXIS_PAINT.setColor(limitLine.getTextColor());
            String limitString = axis.getValueFormatter().getAxisLabel(limitLine.getLimit(), axis);
            float labelHeight = Utils.calcTextHeight(AXIS_PAINT, limitString);
            float labelWidth = Utils.calcTextWidth(AXIS_PAINT, limitString);
            // The measured width is capped by labelRotatedWidth unless that is NaN, and then both
            // dimensions are replaced by those of the rotated box.
            FSize limitSize = Utils.getSizeOfRotatedRectangleByDegrees(Double.isNaN(labelRotatedWidth) ? labelWidth : Math.min(labelWidth, labelRotatedWidth), labelHeight, axis.getLabelRotationAngle());
            labelWidth = limitSize.width;
            labelHeight = limitSize.height;

            // The marker box is the label box widened by diff on each side, extended diff/2 toward
            // the line and 2.5 diff away from it. For a rotated label 16 high and 50 wide, diff is
            // 4, the box is 58 wide, and for TOP it spans yOffset - 26 to yOffset + 2. markerLeftY
            // and markerRightY are the box's two y edges.
            float diff = labelHeight / 4;
            float markerLeftX, markerLeftY, markerRightX, markerRightY;
            // Top positions run the line from yOffset down to contentBottom; the box grows upward
            // for TOP and downward for TOP_INSIDE.
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE) {
                limitShape.setStartY(yOffset);
                limitShape.setEndY(viewPortHandler.contentBottom());
                markerLeftX = x - labelWidth / 2 - diff;
                markerRightX = x + labelWidth / 2 + diff;
                if (position == XAxis.XAxisPosition.TOP) {
                    markerRightY = yOffset + diff / 2;
                    markerLeftY = yOffset - labelHeight - diff * 2.5f;
                } else {
                    markerRightY = yOffset + labelHeight + diff * 2.5f;
                    markerLeftY = yOffset - diff / 2;
                }

            } else {
                // Bottom positions run the line from contentTop down to yOffset; the box grows
                // downward for BOTTOM and upward for BOTTOM_INSIDE.
                limitShape.setStartY(viewPortHandler.contentTop());
                limitShape.setEndY(yOffset);
                markerLeftX = x - labelWidth / 2 - diff;
                markerRightX = x + labelWidth / 2 + diff;
                if (position == XAxis.XAxisPosition.BOTTOM) {
                    markerLeftY = yOffset - diff / 2;
                    markerRightY = yOffset + labelHeight + diff * 2.5f;
                } else {
                    markerRightY = yOffset + diff / 2;
                    markerLeftY = yOffset - labelHeight - diff * 2.5f;
                }
            }
            // The marker is centred on the box and sized to it: x edges 95 and 153 give a centre x
            // of 124 and a width of 58.
            MPPointF markerCenter = MPPointF.getInstance((markerLeftX + markerRightX) / 2, (markerLeftY + markerRightY) / 2);
            FSize markerSize = FSize.getInstance((markerRightX - markerLeftX), (markerRightY - markerLeftY));
            MarkerProperties markerProperties = limitLine.getMarkerProperties();
            markerProperties.setSize(markerSize);
            IShape markerShape = MarkerShapeCreator.createMarker(markerProperties, markerCenter.getX(), markerCenter.getY(), 0f);
            limitShape.addSubShape(markerShape);
            if (limitLine.isDrawLimitValueEnabled()) {
                // The text uses the passed labelRotatedWidth limit rather than the measured width,
                // is labelled AXIS_LIMITLINE_LABEL and carries the limit line as its data.
                TextShape shape = generateShapeForTextAt(limitString, x, yOffset, anchor, axis.getLabelRotationAngle(), labelRotatedWidth, AXIS_PAINT);
                shape.setLabel(AxisBase.AXIS_LIMITLINE_LABEL);
                shape.setData(limitLine);
                limitShape.addSubShape(shape);
            }
        }
        return limitShape;
    }

    /**
     * The height adds the required label height, the description offset and both label offsets.
     * Only BOTTOM and TOP place the rectangle, just outside the content by axisOffset. Other
     * positions leave top and bottom at 0, which gives a zero-height rectangle across the content
     * width.
     */
    public static RectF calcAxisBound(XAxis axis, ZChart chart) {
        RectF bound = new RectF();
        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        float height = axis.getRequiredLabelHeightOffset() + axis.getDescriptionOffset() + axis.getLabelOffset().top + axis.getLabelOffset().bottom;
        bound.left = viewPortHandler.contentLeft();
        bound.right = viewPortHandler.contentRight();
        XAxis.XAxisPosition position = axis.getPosition();
        if (position == XAxis.XAxisPosition.BOTTOM) {
            bound.top = viewPortHandler.contentBottom() + axis.axisOffset;
            bound.bottom = bound.top + height;
        } else if (position == XAxis.XAxisPosition.TOP) {
            bound.bottom = viewPortHandler.contentTop() - axis.axisOffset;
            bound.top = bound.bottom - height;
        }
        return bound;
    }

    /**
     * Each category's x value is the first element of its xStringSizeMap entry plus half the
     * second, so an entry of [100, 40] gives 120. The values are then mapped to pixels in one
     * transformer call.
     */
    private static float[] getXValForMekkoTick(MariMekkoDataManager mariMekkoDataManager, List<String> axisLabelEntries, Transformer trans) {

        double[] labelXValEntries = new double[axisLabelEntries.size()];
        Arrays.fill(labelXValEntries, Double.NaN);
        int availableTicks = 0;
        for (String currentTickLabel : axisLabelEntries) {
            Double[] innerMekkoStringDetails = mariMekkoDataManager.xStringSizeMap.get(currentTickLabel);
            if (innerMekkoStringDetails != null) {
                labelXValEntries[availableTicks] = innerMekkoStringDetails[0] + (innerMekkoStringDetails[1] / (double) 2);
            }
            // Incremented for every label, found or not, so each category keeps its own slot.
            availableTicks++;
        }

        // Categories missing from the map keep a NaN value, so the result has one entry per label,
        // in the same order.
        double[] copyOfRange = Arrays.copyOf(labelXValEntries, availableTicks);
        float[] pixelValues = trans.getPixelForValue(copyOfRange);

        return pixelValues;
    }
}
