/*
 * Builds the drawable shapes for one axis of a polar chart: the outline, tick labels, radial grid
 * lines, major and minor tick marks, and a padded bounding rectangle, which generateAxisGroup
 * collects into an AxisObject. Each part turns axis entries into angles through the axis
 * transformer, then places points around the viewport's content center with Utils.getPosition. The
 * radius is half the shorter side of the content rect, scaled down for dial charts when labels sit
 * inside. Static scratch objects (paint, font metrics, center, position) are overwritten by each
 * generator, so their values are read right after they are set.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.ComponentBase;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.plotdata.PolarPlotBase;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.PolarTransformer;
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
 * Extends TextShapeGenerator so tick labels can be built with its generateShapeForTextAt.
 */
public class PolarAxisGroupGenerator extends TextShapeGenerator{

    /**
     * Shared paint whose color, typeface and text size are reset on every label generation call
     * before text shapes are measured with it.
     */
    public static final Paint AXIS_PAINT = new Paint();
    private static final Paint.FontMetrics METRICS = new Paint.FontMetrics();
    /**
     * Not final: generateAxisLine and the grid, tick and minor tick generators each reassign it to
     * the axis viewport's content center.
     */
    private static MPPointF center = MPPointF.getInstance();
    /**
     * Scratch output point for Utils.getPosition; every placement overwrites it, so callers copy x
     * and y out immediately.
     */
    private static final MPPointF POSITION = MPPointF.getInstance();

    /**
     * Each element is generated only when its flag is on, so disabled parts stay unset on the
     * returned AxisObject; the bound is always computed.
     */
    public static AxisObject generateAxisGroup(ZChart chart, AxisBase axisBase) {

        AxisObject axisObject = new AxisObject();

        if (axisBase.isDrawAxisLineEnabled()) {
            axisObject.setAxisLine(generateAxisLine(chart, axisBase));
        }
        if (axisBase.isDrawLabelsEnabled()) {
            axisObject.setTickLabelShapes(generateTextShapeForAxisLabels(chart, axisBase));
        }
        if (axisBase.isDrawGridLinesEnabled()) {
            axisObject.setGridLineShapes(generateGridLineShapes(axisBase));
        }
        if (axisBase.isDrawTickMark()) {
            axisObject.setTickMarkShapes(generateTickMarkShapes(chart,axisBase));
        }
        if (axisBase.isDrawMinorTickMark()) {
            axisObject.setMinorTickMarkShapes(generateMinorTickMarkShapes(chart, axisBase));
        }
        axisObject.setData(axisBase);
        axisObject.setBound(calcAxisBound(axisBase, chart));
        return axisObject;
    }

    /**
     * Returns a circle or arc for a YAxis, and a closed polygon through the entry angles for any
     * other axis.
     */
    public static SimplePathShape generateAxisLine(ZChart chart, AxisBase axisbase) {

        ViewPortHandler viewPortHandler = axisbase.getViewPortHandler();
        PolarTransformer transformer = (PolarTransformer) axisbase.getTransformer();

        // Disabled axes yield null, which generateAxisGroup stores as the axis line.
        if (!axisbase.isDrawAxisLineEnabled() || !axisbase.isEnabled()) {
            return null;
        }
        SimplePathShape axisLine = new SimplePathShape();
        float radius = getRadius(viewPortHandler.getContentRect());
        center = axisbase.getViewPortHandler().getContentCenter();
        // The first vertex needs moveTo; later vertices use lineTo.
        boolean isFirstPos = true;

        /**
         * for radial axis, path will be drawn as circle and so, check whether start and end point are same
         * if they are same only draw circle
         */
        if (axisbase instanceof YAxis) {
            double min = transformer.getScaleMin();
            double max = transformer.getScaleMax();
            float startAngle = transformer.getPixelForValue((float)min);
            float endAngle = transformer.getPixelForValue((float)max);
            float radial_Radius;
            // The arc sits on the outer radius when labels are outside, else on the inner radius
            // so it lines up with inside labels and ticks.
            if(isTickLabelOuter(axisbase)) {
                radial_Radius = getRadius(viewPortHandler.getContentRect());
            } else {
                radial_Radius = getInnerRadius(viewPortHandler.getContentRect(), getInnerRadiusPercent(chart));
            }
            RectF oval = new RectF(center.x - radial_Radius, center.y - radial_Radius, center.x + radial_Radius, center.y + radial_Radius);
            Path path = new Path();
            // Only an exact 360 degree span draws a full circle, e.g. start 0 and end 360.
            // Otherwise arcTo sweeps end minus start, e.g. -90 to 90 gives a half circle.
            if (Math.abs(startAngle - endAngle) == 360){
                path.addCircle(center.x,center.y,radial_Radius, Path.Direction.CW);
            } else {
                path.arcTo(oval, startAngle, endAngle - startAngle);
            }
            axisLine.setPath(path);
        } else {
            Path path = new Path();
            // Ordinal scales count their label entries; other scales use mEntryCount, since the
            // value array may be longer.
            int entry_count = (axisbase.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL)?  axisbase.mAxisLabelEntries.length : axisbase.mEntryCount;
            for (int i = 0; i < entry_count; i++) {
                float position = axisbase.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL ? ((PolarTransformer)axisbase.getTransformer()).getPixelForValue(axisbase.mAxisLabelEntries[i]) : ((PolarTransformer)axisbase.getTransformer()).getPixelForValue(axisbase.mAxisValueEntries[i]);
                Utils.getPosition(center, radius, position,POSITION);
                if (isFirstPos) {
                    isFirstPos = false;
                    path.moveTo(POSITION.x, POSITION.y);
                } else {
                    path.lineTo(POSITION.x, POSITION.y);
                }
            }
            // Closing joins the last vertex back to the first, so three entries give a triangle.
            path.close();
            axisLine.setPath(path);
        }
        axisLine.setStrokeColor(axisbase.getAxisLineColor());
        axisLine.setStrokeWidth(axisbase.getAxisLineWidth());
        axisLine.setStyle(Paint.Style.STROKE);
        axisLine.setData(axisbase);
        axisLine.setPathEffect(axisbase.getAxisLineDashPathEffect());
        return axisLine;
    }

    /**
     * Places each label just beyond the outer radius, or just inside the inner one, then shifts it
     * by the label offsets projected onto the label's angle. Anchor and alignment are picked per
     * quadrant so text grows away from the ring.
     */
    public static List<IShape> generateTextShapeForAxisLabels(ZChart chart, AxisBase axisBase) {

        List<IShape> labelShapes = new ArrayList<>();
        ViewPortHandler viewPortHandler = axisBase.getViewPortHandler();

        MPPointF contentCenter = viewPortHandler.getContentCenter();
        float radius = getRadius(viewPortHandler.getContentRect());
        boolean tickLabelOuter = isTickLabelOuter(axisBase);
        // Inside labels are measured from the inner radius, which equals the outer one unless a
        // dial chart sets a percent.
        if(!tickLabelOuter) {
            radius = getInnerRadius(viewPortHandler.getContentRect(), getInnerRadiusPercent(chart));
        }
        if (!axisBase.isEnabled() || !axisBase.isDrawLabelsEnabled()) {
            return null;
        }
        AXIS_PAINT.setColor(axisBase.getTextColor());
        AXIS_PAINT.setTypeface(axisBase.getTypeface());
        AXIS_PAINT.setTextSize(axisBase.getTextSize());
        float labelRotationAngle = axisBase.getLabelRotationAngle();
        float tickWidth = axisBase.getMaxTickWidth();

        // With rotated labels taller than the tick width, the width available along the rotated
        // baseline is recomputed. E.g. width 40, label height 10, angle 30: (40 - 10*0.866) / 0.5
        // ≈ 62.7.
        if (labelRotationAngle != 0 && axisBase.mLabelRotatedHeight > tickWidth) {
            float labelHeight = axisBase.mLabelHeight;
            double angle = Math.toRadians(labelRotationAngle);
            double squareHeight = labelHeight * Math.cos(angle);
            tickWidth = (float) ((tickWidth - Math.abs(squareHeight)) / Math.abs(Math.sin(angle)));
        }
        float pos[];
        if (axisBase.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
            pos = axisBase.getTransformer().getPixelForValue(axisBase.mAxisLabelEntries);
        } else {
            // Only the first mEntryCount values are converted, because mAxisValueEntries can hold
            // more slots than are in use.
            double posVal[] = new double[axisBase.mEntryCount];
            System.arraycopy(axisBase.mAxisValueEntries, 0, posVal, 0, axisBase.mEntryCount);
            pos = axisBase.getTransformer().getPixelForValue(posVal);
        }
        MPPointF anchorPoint = MPPointF.getInstance(0f, 1f);
        FSize labelSize = FSize.getInstance(1.0f, 0.0f);
        float parallelTrans = 0f;
        float boundaryOffset = 0f;
        // Labels are pushed past whichever is longer, major tick (size plus offset) or minor tick,
        // so they never overlap either.
        if (axisBase.isDrawTickMark()) {
            parallelTrans += axisBase.getTickMarkSize() + axisBase.getTickMarkOffsetInPx();
        }
        if (axisBase.isDrawMinorTickMark() && axisBase.getMinorTickMarkCount() > 0) {
            boundaryOffset += axisBase.getMinorTickMarkSize() + axisBase.getMinorTickMarkOffsetInPx();
        }
        parallelTrans = Math.max(parallelTrans, boundaryOffset);
        float perpendicularTrans;
        float horizontalTrans;
        float parallelTransition;
        // Font metrics are read once, since the paint does not change inside the loop.
        AXIS_PAINT.getFontMetrics(METRICS);
        for (int i = 0; i < pos.length; i++) {
            // Java's % keeps the sign, so the angle lands in (-360, 360): 450 becomes 90 and -30
            // stays -30.
            parallelTransition = pos[i] % 360;
            // Angles in [0,180], or their negative equivalents in [-360,-180], take the top offset
            // and anchor y 0 for outer labels; the rest take the bottom offset and anchor y 1.
            // Inner labels swap both.
            if ((parallelTransition >= 0 && parallelTransition <= 180) || (parallelTransition <= -180 && parallelTransition >= -360)) {
                anchorPoint.y = tickLabelOuter? 0f : 1f;
                perpendicularTrans = tickLabelOuter? axisBase.getLabelOffset().top : axisBase.getLabelOffset().bottom;
            } else {
                anchorPoint.y = tickLabelOuter? 1f : 0f;
                perpendicularTrans = tickLabelOuter? axisBase.getLabelOffset().bottom : axisBase.getLabelOffset().top;
            }
            // The font descent is subtracted so the vertical offset is measured from the baseline
            // rather than the text bottom.
            perpendicularTrans -= METRICS.descent;
            // Only exactly vertical angles center the text horizontally; any other angle anchors
            // at x 0.
            if(parallelTransition == 90 || parallelTransition == 270 || parallelTransition == -90 || parallelTransition == -270) {
                anchorPoint.x = 0.5f;
            } else {
                anchorPoint.x = 0f;
            }
            // labelSize is only a holder for the x and y shift. The vertical part scales with
            // sin(angle), so it vanishes at 0 and 180 degrees.
            labelSize.height = (float) (perpendicularTrans * (Math.sin(Math.toRadians(parallelTransition))));
            // Outer labels move outward by parallelTrans and inner labels move inward, clearing
            // the tick marks on the same side.
            if (tickLabelOuter) {
                Utils.getPosition(contentCenter, radius + parallelTrans, pos[i], POSITION);
            } else {
                Utils.getPosition(contentCenter, radius - parallelTrans, pos[i], POSITION);
            }
            TextShape ts = generateShapeForTextAt(axisBase.getFormattedLabel(i), POSITION.x, POSITION.y, anchorPoint, labelRotationAngle, tickWidth, AXIS_PAINT);
            ts.setLabel(AxisBase.AXIS_TICK_LABEL);
            // Angles on the right half, [0,90] and [270,360] or their negative equivalents, align
            // outer text LEFT so it extends away from the circle. Left-half angles align RIGHT,
            // and inner labels reverse this.
            if(parallelTransition >= 0 && parallelTransition <= 90 || parallelTransition >= 270 && parallelTransition <= 360 ||
            parallelTransition < 0 && parallelTransition >= -90 || parallelTransition >= -360 && parallelTransition <= -270) {
                ts.setAlign(tickLabelOuter? Paint.Align.LEFT : Paint.Align.RIGHT);
                horizontalTrans = tickLabelOuter? axisBase.getLabelOffset().left : axisBase.getLabelOffset().right;
            } else {
                ts.setAlign(tickLabelOuter? Paint.Align.RIGHT : Paint.Align.LEFT);
                horizontalTrans = tickLabelOuter? axisBase.getLabelOffset().right : axisBase.getLabelOffset().left;
            }
            labelSize.width = (float) (horizontalTrans * Math.cos(Math.toRadians(parallelTransition)));
            // The offset is added for outer labels and subtracted for inner ones, pushing text
            // further from the ring in both cases. E.g. at 0 degrees with left offset 5, an outer
            // label moves 5 px right.
            if(tickLabelOuter) {
                ts.setX(ts.getX() + labelSize.width);
                ts.setY(ts.getY() + labelSize.height);
            } else {
                ts.setX(ts.getX() - labelSize.width);
                ts.setY(ts.getY() - labelSize.height);
            }
            labelShapes.add(ts);
        }
        // Only labelSize goes back to the pool; anchorPoint is not recycled.
        FSize.recycleInstance(labelSize);
        return labelShapes;
    }

    /**
     * One spoke from the center to the outer radius per entry, using label entries for ordinal
     * scales and numeric values otherwise.
     */
    public static ArrayList<IShape> generateGridLineShapes(AxisBase axisBase) {

        ArrayList<IShape> gridLineShapes = new ArrayList<>();
        center = axisBase.getViewPortHandler().getContentCenter();
        LineShape lineShape;

        for (int i = 0; i < axisBase.mEntryCount; i++) {
            if (axisBase.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                lineShape = generateGridLineShapeForVal(center, axisBase, axisBase.mAxisLabelEntries[i]);
            } else {
                lineShape = generateGridLineShapeForVal(center, axisBase, axisBase.mAxisValueEntries[i]);
            }
            if (lineShape != null) {
                gridLineShapes.add(lineShape);
            }
        }
        return gridLineShapes;
    }

    public static LineShape generateGridLineShapeForVal(MPPointF center, AxisBase base, String val) {
        return generateGridLineShapeAt(center, base, base.getTransformer().getPixelForValue(val));
    }

    public static LineShape generateGridLineShapeForVal(MPPointF center, AxisBase base, double val) {
        return generateGridLineShapeAt(center, base, base.getTransformer().getPixelForValue(val));
    }

    /**
     * Grid spokes always reach the full outer radius, whatever the label position.
     */
    private static LineShape generateGridLineShapeAt(MPPointF center, AxisBase base, float angle) {
        float radius = getRadius(base.getViewPortHandler().getContentRect());
        Utils.getPosition(center, radius, angle, POSITION);
        LineShape lineShape = new LineShape();
        lineShape.setStartX(center.x);
        lineShape.setStartY(center.y);
        lineShape.setEndX(POSITION.x);
        lineShape.setEndY(POSITION.y);
        lineShape.setColor(base.getGridColor());
        lineShape.setStrokeWidth(base.getGridLineWidth());
        lineShape.setPathEffect(base.getGridDashPathEffect());
        lineShape.setStyle(Paint.Style.STROKE);
        return lineShape;
    }

    /**
     * Ticks start on the outer radius, or the inner radius for inside labels. Only non-ordinal
     * scales add the tick mark offset to that start radius.
     */
    public static ArrayList<IShape> generateTickMarkShapes(ZChart chart, AxisBase axisBase) {
        ArrayList<IShape> tickMarkShapes = new ArrayList<>();
        center = axisBase.getViewPortHandler().getContentCenter();
        float radius = getRadius(axisBase.getViewPortHandler().getContentRect());
        if(!isTickLabelOuter(axisBase)) {
            radius = getInnerRadius(axisBase.getViewPortHandler().getContentRect(), getInnerRadiusPercent(chart));
        }
        LineShape lineShape;
        for (int i = 0; i < axisBase.mEntryCount; i++) {
            if (axisBase.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                lineShape = generateTickMarkShapeForVal(center, radius, axisBase, axisBase.mAxisLabelEntries[i]);
            } else {
                lineShape = generateTickMarkShapeForVal(center, radius + axisBase.getTickMarkOffsetInPx(), axisBase, axisBase.mAxisValueEntries[i]);
            }
            if (lineShape != null) {
                tickMarkShapes.add(lineShape);
            }
        }
        return tickMarkShapes;
    }

    /**
     * Spreads minor ticks evenly between consecutive major entries on a ring just outside the
     * outer radius, or just inside the inner radius.
     */
    public static ArrayList<IShape> generateMinorTickMarkShapes(ZChart chart, AxisBase axisBase) {
        ArrayList<IShape> minorTickMarkShapes = new ArrayList<>();
        center = axisBase.getViewPortHandler().getContentCenter();
        float radius = getRadius(axisBase.getViewPortHandler().getContentRect());
        boolean tickLabelOuter = isTickLabelOuter(axisBase);
        // N minor ticks split each interval into N+1 steps.
        int minorTickMarkCount = axisBase.getMinorTickMarkCount() + 1;
        float each;
        float eachMinorTickAngle;
        Transformer transformer = axisBase.getTransformer();
        // Angular span of one axis interval. E.g. 30 degrees with two minor ticks gives 10 degree
        // steps, so ticks land at +10 and +20 from each major angle.
        each = transformer.getPixelRangeForDomainValue(axisBase.interval);
        eachMinorTickAngle = each / minorTickMarkCount;
        float tickPosition;
        MPPointF point = MPPointF.getInstance();
        LineShape lineShape;
        // Inside ticks start at innerRadius minus size minus offset and grow outward, ending one
        // offset short of the inner ring. Outside ticks start one offset beyond the outer radius.
        tickPosition = !tickLabelOuter ? getInnerRadius(axisBase.getViewPortHandler().getContentRect(), getInnerRadiusPercent(chart))
                - axisBase.getMinorTickMarkSize() - axisBase.getMinorTickMarkOffsetInPx() : axisBase.getMinorTickMarkOffsetInPx() + radius;
        // Stops one before the last entry, so no minor ticks are drawn past the final major value;
        // numeric values are used whatever the scale type.
        for (int j = 0; j < axisBase.mEntryCount - 1; j++) {
            float tempAngle = transformer.getPixelForValue((axisBase.mAxisValueEntries[j]));
            for (int k = 1; k < minorTickMarkCount; k++) {
                tempAngle += eachMinorTickAngle;
                // Uses this axis's viewport center.
                Utils.getPosition(center, tickPosition,tempAngle,point);
                lineShape = new LineShape();
                lineShape.setStartX(point.x);
                lineShape.setStartY(point.y);
                // The start point is reused as the center, extending the tick outward by its size
                // along the same angle.
                Utils.getPosition(point, axisBase.getMinorTickMarkSize(), tempAngle, point);
                lineShape.setEndX(point.x);
                lineShape.setEndY(point.y);
                lineShape.setEndX(point.x);
                lineShape.setEndY(point.y);
                lineShape.setColor(axisBase.getMinorTickMarkColor());
                // Minor ticks take their own color but share the grid line width.
                lineShape.setStrokeWidth(axisBase.getGridLineWidth());
                lineShape.setStyle(Paint.Style.STROKE);
                minorTickMarkShapes.add(lineShape);
            }
        }
        MPPointF.recycleInstance(point);
        return minorTickMarkShapes;
    }

    public static LineShape generateTickMarkShapeForVal(MPPointF center, float radius, AxisBase base, String val) {
        return generateTickMarkShapeAt(center, radius, base, base.getTransformer().getPixelForValue(val));
    }

    public static LineShape generateTickMarkShapeForVal(MPPointF center, float radius, AxisBase base, double val) {
        return generateTickMarkShapeAt(center, radius, base, base.getTransformer().getPixelForValue(val));
    }

    /**
     * Draws a tick of getTickMarkSize along the given angle from the start radius: outward for
     * outer labels, inward via a negative length for inside ones. POSITION is both input and
     * output of the second placement.
     */
    private static LineShape generateTickMarkShapeAt(MPPointF center, float radius, AxisBase base, float angle) {
        Utils.getPosition(center, radius, angle, POSITION);
        LineShape lineShape = new LineShape();
        lineShape.setStartX(POSITION.x);
        lineShape.setStartY(POSITION.y);
        if(isTickLabelOuter(base)) {
            Utils.getPosition(POSITION, base.getTickMarkSize(), angle, POSITION);
        } else {
            Utils.getPosition(POSITION, -base.getTickMarkSize(), angle, POSITION);
        }
        lineShape.setEndX(POSITION.x);
        lineShape.setEndY(POSITION.y);
        lineShape.setColor(base.getGridColor());
        lineShape.setStrokeWidth(base.getGridLineWidth());
        lineShape.setStyle(Paint.Style.STROKE);
        return lineShape;
    }

    /**
     * Largest circle that fits the content rect, e.g. 400 by 300 gives 150.
     */
    private static float getRadius(RectF contentRect) {
        return Math.min(contentRect.width() / 2f, contentRect.height() / 2f);
    }

    /**
     * Scales the outer radius by a fraction, e.g. 150 * 0.6 = 90.
     */
    private static float getInnerRadius(RectF contentRect, float innerRadiusPer) {

        return getRadius(contentRect) * innerRadiusPer;
    }

    /**
     * A YAxis is outer only with OUTSIDE_CHART labels. Any other axis is cast to XAxis, and TOP or
     * BOTTOM counts as outer.
     */
    private static boolean isTickLabelOuter(AxisBase axisBase) {
        boolean isTickLabelOuter = false;
        if(axisBase instanceof YAxis) {
            isTickLabelOuter = ((YAxis)axisBase).getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        } else {
            XAxis xAxis = (XAxis)axisBase;
            isTickLabelOuter = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                    || xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        }
        return isTickLabelOuter;
    }

    /**
     * Uses the dial plot's inner radius percent when a dial plot is present; otherwise 1, so the
     * inner radius equals the outer one.
     */
    private static float getInnerRadiusPercent(ZChart chart) {

        if (chart.getPlotObjects().containsKey(ZChart.ChartType.DIAL)) {
            return ((PolarPlotBase)chart.getPlotOptions().get(ZChart.ChartType.DIAL)).innerRadiusPercent;
        }
        return 1f;
    }

    /**
     * Grows the chart's content rect by the required label size plus the largest single label
     * offset on each side. E.g. offsets 4, 6, 2, 3 give padding 6, so a width offset of 20 widens
     * left and right by 26 each.
     */
    public static RectF calcAxisBound(AxisBase axisBase, ZChart chart) {
        float axisLabelPadding = Math.max(Math.max(axisBase.getLabelOffset().top,axisBase.getLabelOffset().bottom),Math.max(axisBase.getLabelOffset().left,axisBase.getLabelOffset().right));
        float axisLabelAdditionalOffset = axisBase.getRequiredLabelWidthOffset() + axisLabelPadding//required label width
                , axisLabelAdditionalHeight = axisBase.getRequiredLabelHeightOffset()  + axisLabelPadding;// required Label height
        RectF rect = new RectF(chart.getViewPortHandler().getContentRect());
        rect.left -= axisLabelAdditionalOffset;
        rect.top -= axisLabelAdditionalHeight;
        rect.right += axisLabelAdditionalOffset;
        rect.bottom += axisLabelAdditionalHeight;
        return rect;
    }
}
