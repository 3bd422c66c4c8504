/*
 * Builds the drawable shapes for the radial axis of a polar chart: an axis line running from the
 * content center out along the polar axis's start angle, plus tick labels, tick marks and grid
 * lines at each radial axis entry. generateAxisGroup calls the other generators according to the
 * radial axis's draw flags and gathers their results in an AxisObject. Radial distances come from
 * the radial axis's own transformer, and angles come from the polar axis's PolarTransformer, so
 * both axes must be configured before generation. The static AXIS_PAINT, center and POSITION are
 * shared by every call and overwritten on each use.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.PolarTransformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AxisObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LineShape;
import com.zoho.charts.shape.SimplePathShape;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.List;

public class RadiusAxisGroupGenerator extends TextShapeGenerator {
    /**
     * Reconfigured with the radial axis's text color, typeface and size at the start of each label
     * pass, then passed to the text generator for every label.
     */
    public static final Paint AXIS_PAINT = new Paint(); /*used to style the TickLabels*/
    /**
     * Set to the content center by the grid line and tick mark generators and handed to their
     * per-entry helpers.
     */
    private static MPPointF center = MPPointF.getInstance();
    /**
     * Output point reused by every Utils.getPosition call in this class, so its coordinates must
     * be read before the next call overwrites them.
     */
    private static final MPPointF POSITION = MPPointF.getInstance();

    /**
     * Each part is built only when its draw flag on the radial axis is set, and parts that are off
     * stay unset on the AxisObject. The bound is always the empty rectangle from calcAxisBound.
     */
    public static AxisObject generateAxisGroup(ZChart chart, AxisBase mAxis, AxisBase polarAxis) {
        AxisObject axisObject = new AxisObject();
        if (mAxis.isDrawAxisLineEnabled()) {
            axisObject.setAxisLine(generateAxisLine(mAxis, polarAxis));
        }
        if (mAxis.isDrawLabelsEnabled()) {
            axisObject.setTickLabelShapes(generateTextShapeForAxisLabels(mAxis, polarAxis));
        }
        if (mAxis.isDrawGridLinesEnabled()) {
            axisObject.setGridLineShapes(generateGridLineShapes(mAxis, polarAxis));
        }
        if (mAxis.isDrawTickMark()) {
            axisObject.setTickMarkShapes(generateTickMarkShapes(mAxis, polarAxis));
        }
        axisObject.setData(mAxis);
        axisObject.setBound(calcAxisBound(mAxis, chart));
        return axisObject;
    }

    /**
     * Returns null unless the axis line is enabled and the axis itself is enabled. Otherwise the
     * line runs from the content center to the edge of the largest circle that fits the content
     * rect.
     */
    public static LineShape generateAxisLine(AxisBase mAxis, AxisBase polarAxis) {
        ViewPortHandler viewPortHandler = mAxis.getViewPortHandler();
        PolarTransformer polarTransformer = (PolarTransformer) polarAxis.getTransformer();

        if (mAxis.isDrawAxisLineEnabled() && mAxis.isEnabled()) {
            LineShape axisLineShape = new LineShape();
            // The polar transformer's pixel value for its scale minimum is the angle, in degrees,
            // at which the radial axis is drawn.
            float axisStartAngle = polarTransformer.getPixelForValue(polarTransformer.getScaleMin());
            RectF contentRect = viewPortHandler.getContentRect();
            // The radius is half the smaller side, so a 400 x 300 content rect gives 150.
            float radius = getRadius(contentRect);
            MPPointF center = viewPortHandler.getContentCenter();
            MPPointF pos = Utils.getPosition(center, radius, axisStartAngle);

            axisLineShape.setStartX(center.x);
            axisLineShape.setEndX(pos.x);
            axisLineShape.setStartY(center.y);
            axisLineShape.setEndY(pos.y);
            axisLineShape.setStyle(Paint.Style.STROKE);
            axisLineShape.setColor(mAxis.getAxisLineColor());
            axisLineShape.setStrokeWidth(mAxis.getAxisLineWidth());
            axisLineShape.setPathEffect(mAxis.getAxisLineDashPathEffect());

            axisLineShape.setData(mAxis);
            // Both points are pooled instances, handed back only after their coordinates have been
            // copied into the shape.
            MPPointF.recycleInstance(center);
            MPPointF.recycleInstance(pos);
            return axisLineShape;
        }

        return null;
    }

    /**
     * Creates one label per axis entry at that entry's radial pixel distance along the axis line.
     * Each label is turned at right angles to the line and pushed sideways from it, past the axis
     * line half-width and tick mark, by the configured label offset.
     */
    public static List<IShape> generateTextShapeForAxisLabels(AxisBase mAxis, AxisBase polarAxis) {
        List<IShape> labelTextList = new ArrayList<>();
        ViewPortHandler viewPortHandler = mAxis.getViewPortHandler();
        PolarTransformer polarTransformer = (PolarTransformer) polarAxis.getTransformer();
        // The start angle is reduced modulo 360 so the quadrant checks below see a value within
        // one turn. Java's % keeps the sign, so a negative remainder is shifted up by one turn.
        float axisStartAngle = polarTransformer.getPixelForValue(polarTransformer.getScaleMin()) % 360;
        // For example, -30 % 360 is -30, which becomes 330.
        if (axisStartAngle < 0) {
            axisStartAngle += 360;
        }
        MPPointF viewCenter = viewPortHandler.getContentCenter();
        AXIS_PAINT.setColor(mAxis.getTextColor());
        AXIS_PAINT.setTypeface(mAxis.getTypeface());
        AXIS_PAINT.setTextSize(mAxis.getTextSize());
        // The configured rotation is only a fallback, because the branches below overwrite it for
        // every angle from 0 to 360.
        float textPlacedAngle = mAxis.getLabelRotationAngle();

        // The text angle always differs from the axis angle by 90 or 270 degrees and stays between
        // -90 and 90, so the text crosses the line without being upside down. For example, a start
        // of 30 gives -60, 120 gives 30, 200 gives -70, and 300 gives 30. At exactly 270 the third
        // branch wins first and gives 0.
        if (axisStartAngle >= 0 && axisStartAngle < 90) {
            textPlacedAngle = -(90 - axisStartAngle);
        } else if (axisStartAngle >= 90 && axisStartAngle < 180) {
            textPlacedAngle = axisStartAngle - 90;
        } else if (axisStartAngle >= 180 && axisStartAngle <= 270) {
            textPlacedAngle = -(270 - axisStartAngle);
        } else if (axisStartAngle >= 270 && axisStartAngle <= 360) {
            textPlacedAngle = axisStartAngle - 270;
        }

        float maxTickWidth = mAxis.getMaxTickWidth();
        // When the text is tilted and its rotated height exceeds the tick width, the usable width
        // is recomputed. For a width of 40, a label height of 10 and an angle of -60, this gives
        // (40 - 10 * 0.5) / 0.866, which is about 40.4.
        if (textPlacedAngle != 0 && mAxis.mLabelRotatedHeight > maxTickWidth) {
            maxTickWidth = (float) ((maxTickWidth - Math.abs(mAxis.mLabelHeight * Math.cos(Math.toRadians(textPlacedAngle)))) / Math.abs(Math.sin(Math.toRadians(textPlacedAngle))));
        }

        float[] pixels;
        // Ordinal axes map their label strings to pixels. Other axes map only the first
        // mEntryCount numeric values, copied so that the transformer receives exactly the entries
        // in use.
        if(mAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
            pixels = mAxis.getTransformer().getPixelForValue(mAxis.mAxisLabelEntries);
        } else {
            double[] yVals = new double[mAxis.mEntryCount];
            System.arraycopy(mAxis.mAxisValueEntries, 0, yVals, 0, mAxis.mEntryCount);
            pixels = mAxis.getTransformer().getPixelForValue(yVals);
        }
        MPPointF anchor = MPPointF.getInstance(0.0f, 0.0f);
        FSize offsetFSize = FSize.getInstance(1.0f, 0.0f);

        // Collects the gap between the axis line and the labels. With a line width of 2 and a tick
        // mark size of 5, the gap is 1 + 5 = 6.
        float radius = 0.0f;

        if (mAxis.isDrawAxisLineEnabled()) {
            radius += (mAxis.getAxisLineWidth() / 2.0f);
        }

        if (mAxis.isDrawTickMark()) {
            radius += mAxis.getTickMarkSize();
        }

        // In the first and third quadrants the anchor is the horizontal middle of the top edge.
        // Otherwise it is the vertical middle of the left edge, matching the side the offset moves
        // the label toward.
        if((axisStartAngle >= 0 && axisStartAngle < 90) || axisStartAngle >= 180 && axisStartAngle < 270) {
            anchor.x = 0.5f;
            anchor.y = 0;
        } else if ((axisStartAngle >= 90 && axisStartAngle < 180) || (axisStartAngle >= 270 && axisStartAngle <= 360)) {
            anchor.x = 0;
            anchor.y = 0.5f;
        }

        for (int i = 0; i < pixels.length; i++) {

            // The offset is a vector along the text angle. For a gap of 6, left and top offsets of
            // 4 and an angle of -60, it is 10 * 0.5 = 5 wide and 10 * sin(-60), about -8.66, high.
            double width = radius + mAxis.getLabelOffset().left;
            offsetFSize.width = (float) (width * Math.cos(Math.toRadians(textPlacedAngle)));

            double height = radius + mAxis.getLabelOffset().top;
            offsetFSize.height = (float) (height * Math.sin(Math.toRadians(textPlacedAngle)));

            // Places the label point pixels[i] away from the center along the axis angle.
            Utils.getPosition(viewCenter, pixels[i], axisStartAngle, POSITION);
            TextShape shape = generateShapeForTextAt(mAxis.getFormattedLabel(i), POSITION.x, POSITION.y, anchor, textPlacedAngle, maxTickWidth, AXIS_PAINT);

            shape.setLabel(AxisBase.AXIS_TICK_LABEL);
            shape.setAlign(Paint.Align.LEFT);

            // These conditions are the same as the anchor conditions, so subtracting or adding the
            // offset keeps every label on the side its anchor expects. Tick marks use the same
            // sign rule.
            if ((axisStartAngle >= 0 && axisStartAngle < 90) || axisStartAngle >= 180 && axisStartAngle < 270) {
                shape.setX(shape.getX() - offsetFSize.width);
                shape.setY(shape.getY() - offsetFSize.height);
            } else if ((axisStartAngle >= 90 && axisStartAngle < 180) || (axisStartAngle >= 270 && axisStartAngle <= 360)) {
                shape.setX(shape.getX() + offsetFSize.width);
                shape.setY(shape.getY() + offsetFSize.height);
            }

            labelTextList.add(shape);
        }

        // viewCenter came from getContentCenter, so it is returned to the pool after the loop.
        MPPointF.recycleInstance(anchor);
        MPPointF.recycleInstance(viewCenter);
        FSize.recycleInstance(offsetFSize);
        return labelTextList;
    }

    public static ArrayList<IShape> generateGridLineShapes(AxisBase mAxis, AxisBase polarAxis) {
        // Produces one grid shape per axis entry, drawn at that entry's radial pixel distance
        // around the center.
        ArrayList<IShape> gridLineShapes = new ArrayList<>();
        ViewPortHandler viewPortHandler = mAxis.getViewPortHandler();
        center = viewPortHandler.getContentCenter();
        for(int i = 0;i < mAxis.mEntryCount;i++) {
            gridLineShapes.add(mAxis.getScaleType() == AxisBase.ScaleType.ORDINAL ?
                    generateGridLineShapeForVal(center, mAxis, polarAxis, mAxis.mAxisLabelEntries[i]) :
                    generateGridLineShapeForVal(center, mAxis, polarAxis, mAxis.mAxisValueEntries[i]));
        }
        return gridLineShapes;
    }

    /**
     * Overload for ordinal axes, which looks up the pixel distance of a label string.
     */
    public static SimplePathShape generateGridLineShapeForVal(MPPointF center, AxisBase mAxis, AxisBase polarAxis, String xLabelVal) {
        float position = mAxis.getTransformer().getPixelForValue(xLabelVal);
        return generateGridLineShapeAt(center, mAxis, polarAxis, position);
    }

    /**
     * Overload for numeric axes, which looks up the pixel distance of a value.
     */
    public static SimplePathShape generateGridLineShapeForVal(MPPointF center, AxisBase mAxis, AxisBase polarAxis, double yValue) {
        float position = mAxis.getTransformer().getPixelForValue(yValue);
        return generateGridLineShapeAt(center, mAxis, polarAxis, position);
    }

    /**
     * When the radial axis is an XAxis, the grid is a full circle or an arc spanning the polar
     * scale. Otherwise it is a closed polygon through the points at this distance on each polar
     * axis entry angle.
     */
    private static SimplePathShape generateGridLineShapeAt(MPPointF center, AxisBase mAxis, AxisBase polarAxis, float position) {
        PolarTransformer polarTransformer = (PolarTransformer) polarAxis.getTransformer();
        double startAngle = polarTransformer.getScaleMin(); // set start angle in chart
        double endAngle = polarTransformer.getScaleMax();  // set end angle in chart
        float startAngleInDegree = polarTransformer.getPixelForValue(startAngle);
        float endAngleInDegree = polarTransformer.getPixelForValue(endAngle);

        // arcTo needs the square that bounds a circle of radius position around the center.
        RectF oval = new RectF(center.x - position, center.y - position, center.x + position, center.y + position);
        SimplePathShape simplePathShape = new SimplePathShape();
        Path gridLinePath = new Path();

        if (mAxis instanceof XAxis) {
            // The comparison needs an exact span of 360. For example, 0 to 360 draws a full
            // circle, while 0 to 270 draws an arc sweeping 270 degrees.
            if (Math.abs(startAngleInDegree - endAngleInDegree) == 360) {
                gridLinePath.addCircle(center.x, center.y, position, Path.Direction.CW);
            } else {
                gridLinePath.arcTo(oval, startAngleInDegree, endAngleInDegree - startAngleInDegree);
            }
        } else {
            // The vertex count is the number of labels for POLAR_ORDINAL scales, and mEntryCount
            // otherwise. When there are no vertices, the path stays empty.
            int indexOfLabels = polarAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL ? polarAxis.mAxisLabelEntries.length : polarAxis.mEntryCount;
            boolean startPoint = true;

            for(int i = 0;i < indexOfLabels; i++) {
                float pos = (polarAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) ? polarTransformer.getPixelForValue(polarAxis.mAxisLabelEntries[i]) : polarTransformer.getPixelForValue(polarAxis.mAxisValueEntries[i]);
                Utils.getPosition(center, position, pos, POSITION);

                // The first vertex starts the subpath, and each later vertex draws a straight edge
                // from the previous one.
                if(startPoint) {
                    gridLinePath.moveTo(POSITION.x, POSITION.y);
                    startPoint = false;
                } else {
                    gridLinePath.lineTo(POSITION.x, POSITION.y);
                }

                if (i == (indexOfLabels - 1)) { // close the path after the last point in the grid line is drawn
                    gridLinePath.close();
                }
            }
        }

        simplePathShape.setPath(gridLinePath);
        simplePathShape.setStrokeColor(mAxis.getGridColor());
        simplePathShape.setStrokeWidth(mAxis.getGridLineWidth());
        simplePathShape.setStyle(Paint.Style.STROKE);
        simplePathShape.setPathEffect(mAxis.getGridDashPathEffect());
        return simplePathShape;
    }

    /* Generate tick mark shapes for polar chart */
    public static ArrayList<IShape> generateTickMarkShapes(AxisBase tickMarkAxis, AxisBase polarAxis) {
        // Produces one short line per axis entry, starting on the axis line and pointing the same
        // way the labels are pushed.
        ArrayList<IShape> tickMarkShapeList = new ArrayList<>();
        center = tickMarkAxis.getViewPortHandler().getContentCenter();

        PolarTransformer polarTransformer = (PolarTransformer) polarAxis.getTransformer();
        float startingAngle = polarTransformer.getPixelForValue(polarTransformer.getScaleMin()) % 360;
        if (startingAngle < 0) {
            startingAngle += 360;
        }

        // Uses the same quadrant rule as the labels, so tick marks and labels extend to the same
        // side of the axis line.
        float textRotationAngle = tickMarkAxis.getLabelRotationAngle();
        if (startingAngle >= 0 && startingAngle < 90) {
            textRotationAngle = -(90 - startingAngle);
        } else if (startingAngle >= 90 && startingAngle < 180) {
            textRotationAngle = startingAngle - 90;
        } else if (startingAngle >= 180 && startingAngle <= 270) {
            textRotationAngle = -(270 - startingAngle);
        } else if (startingAngle >= 270 && startingAngle <= 360) {
            textRotationAngle = startingAngle - 270;
        }

        for (int i = 0; i < tickMarkAxis.mEntryCount; i++) {
            tickMarkShapeList.add((tickMarkAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) ?
                    generateTickMarkShapeForVal(center, startingAngle, textRotationAngle, tickMarkAxis, tickMarkAxis.mAxisLabelEntries[i]) :
                    generateTickMarkShapeForVal(center, startingAngle, textRotationAngle, tickMarkAxis, tickMarkAxis.mAxisValueEntries[i]));
        }
        return tickMarkShapeList;
    }

    public static LineShape generateTickMarkShapeForVal(MPPointF center, float startingAngle, float textRotationAngle, AxisBase tickMarkAxis, String xLabelVal) {
        float baseLinePixelPosition = tickMarkAxis.getTransformer().getPixelForValue(xLabelVal);
        return generateTickMarkShapeAt(center, baseLinePixelPosition, tickMarkAxis, startingAngle, textRotationAngle);
    }

    public static LineShape generateTickMarkShapeForVal(MPPointF center, float startingAngle, float textRotationAngle, AxisBase tickMarkAxis, double yValVal) {
        float position = tickMarkAxis.getTransformer().getPixelForValue(yValVal);
        return generateTickMarkShapeAt(center, position, tickMarkAxis, startingAngle, textRotationAngle);
    }

    /**
     * The mark starts on the axis at the entry's distance and runs tickMarkSize long along the
     * text angle. It is stroked with the grid color and the grid line width.
     */
    private static LineShape generateTickMarkShapeAt(MPPointF center, float position, AxisBase tickMarkAxis, float startingAngle, float textRotationAngle) {
        Utils.getPosition(center, position, startingAngle, POSITION);
        LineShape tickMarkShape = new LineShape();
        tickMarkShape.setStartX(POSITION.x);
        tickMarkShape.setStartY(POSITION.y);

        // For a size of 5 and an angle of -60, the offsets are 2.5 and about -4.33.
        float tickMarkXOffSet = (float) (tickMarkAxis.getTickMarkSize() * Math.cos(Math.toRadians(textRotationAngle)));
        float tickMarkYOffSet = (float) (tickMarkAxis.getTickMarkSize() * Math.sin(Math.toRadians(textRotationAngle)));

        if ((startingAngle >= 0 && startingAngle < 90) || startingAngle >= 180 && startingAngle < 270) {
            // At exactly 270 this condition fails, so the mark adds its offset, which matches the
            // labels at that angle.
            tickMarkShape.setEndX(POSITION.x - tickMarkXOffSet);
            tickMarkShape.setEndY(POSITION.y - tickMarkYOffSet);
        } else {
            tickMarkShape.setEndX(POSITION.x + tickMarkXOffSet);
            tickMarkShape.setEndY(POSITION.y + tickMarkYOffSet);
        }

        tickMarkShape.setColor(tickMarkAxis.getGridColor());
        tickMarkShape.setStrokeWidth(tickMarkAxis.getGridLineWidth());
        tickMarkShape.setStyle(Paint.Style.STROKE);

        return  tickMarkShape;
    }

    /**
     * Half the smaller side of the rect, which is the largest circle the rect can hold.
     */
    private static float getRadius(RectF mContentRect) {
        return Math.min(
                mContentRect.width() / 2f,
                mContentRect.height() / 2f);
    }

    /**
     * Always returns an empty rectangle with every edge at 0, whatever the axis or chart.
     */
    public static RectF calcAxisBound(AxisBase axis, ZChart chart) {
        return new RectF();
    }
}
