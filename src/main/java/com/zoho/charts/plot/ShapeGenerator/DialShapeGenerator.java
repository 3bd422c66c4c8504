/*
 * Builds the drawable shapes of a dial chart and stores them on the chart's dial plot object. It
 * reads the first dial data set, the dial plot options and the axis transformers. The x-axis
 * transformer turns an entry's category into a radius band, and the y-axis polar transformer turns
 * values into angles. Each arc, needle and marker is therefore placed by the content-rect center,
 * a radius and an angle. generatePlotShapes is the entry point; each builder reads the chart on
 * its own and may return null when its feature is off, while the two static scratch objects are
 * shared by the label code.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.charts.ZChart.ChartType;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.plotdata.DialPlotOption;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.PolarTransformer;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.DialPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; the only state kept between calls is the two scratch objects below.
 */
public class DialShapeGenerator extends TextShapeGenerator {

    /**
     * Scratch paint shared by both label builders; each one sets the text size and typeface it
     * needs before the paint is handed to generateShapeForTextAt.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Output point reused by generateMinMaxLabels for every Utils.getPosition call, so its value
     * is only valid until the next label is placed.
     */
    private static final MPPointF POSITION = MPPointF.getInstance();

    /**
     * The chart must already hold a DialPlotObject under ChartType.DIAL, at least one dial data
     * set and y-axis polar transformers, because the casts and get(0) calls below assume them.
     */
    public static void generatePlotShapes(ZChart chart) {
        DialPlotObject plotObject = (DialPlotObject) chart.getPlotObjects().get(ChartType.DIAL);

        plotObject.setLevelMarker(generateLevelMarkers(chart));
        plotObject.setDialSeries(generateDialSeries(chart));
        plotObject.setNeedle(generateNeedle(chart));
        plotObject.setTargetMarker(generateTargetMarker(chart));
        plotObject.setCenterText(generateCenterText(chart));
        plotObject.setMinMaxLabels(generateMinMaxLabels(chart));
    }

    /**
     * Splits each entry's radius band into coloured arcs, one per span between consecutive level
     * values. Each arc gets the angle of its end value as the absolute angle and the signed angle
     * difference as the slice. Spans that cross zero are cut at zero, and a colour index counts
     * the arcs so that getLevelMarkerColor can cycle colours.
     */
    public static ArrayList<ArcShape> generateLevelMarkers(ZChart chart) {
        ArrayList<ArcShape> levels = new ArrayList<>();
        RectF contentRect = chart.getViewPortHandler().getContentRect();
        DialPlotOption plotData = (DialPlotOption) chart.getPlotOptions().get(ChartType.DIAL);
        Transformer transformer = chart.getXAxis().getTransformer();
        DataSet dataSet = chart.getData().getDataSetByType(ChartType.DIAL).get(0);
        List<Double> levelList = new ArrayList<>();

        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            Entry dialEntry = dataSet.getEntryForIndex(i);
            // With index -1 the list is not reloaded per entry, so the min/max fallback built for
            // the first entry is reused for later ones.
            if (plotData.levelMarkerDataIndex != -1) {
                levelList = (List<Double>) dialEntry.objectData.get(plotData.levelMarkerDataIndex);
                if (levelList == null) {
                    levelList = new ArrayList<>();
                }
            }
            float xPixel = transformer.getPixelForValue(dialEntry.getxString());
            float eachRadiusRange = transformer.getPixelRangeForDomainValue(1);
            // Positive outer padding pulls the outer edge in. The level inner padding helper
            // returns a negative amount, so subtracting it pushes the inner edge out.
            float outerRadius = xPixel + eachRadiusRange - getDialLevelOuterPadding(eachRadiusRange, plotData);
            float innerRadius = xPixel - getDialLevelInnerPadding(eachRadiusRange, plotData);

            // Swaps without a temporary, so the inner edge is never past the outer one; for inner
            // 60 and outer 50, the sum is 110, inner becomes 110-60=50 and outer becomes
            // 110-50=60.
            if (innerRadius > outerRadius) {
                float sumRadius = innerRadius + outerRadius;
                innerRadius = sumRadius - innerRadius;
                outerRadius = sumRadius - innerRadius;
            }

            PointF centerPoint = new PointF(contentRect.centerX(), contentRect.centerY());

            int index = 0;
            YAxis axis = chart.getYAxis(dataSet.getAxisIndex());
            PolarTransformer yTransformer = (PolarTransformer) axis.getTransformer();
            // With no level data, a single level spans the whole axis from its minimum to its
            // maximum.
            if (levelList.size() == 0) {
                levelList = new ArrayList<>();
                levelList.add(axis.mAxisMinimum);
                levelList.add(axis.mAxisMaximum);
            }
            double firstValue = levelList.get(0);
            double levelTillValue = levelList.get(levelList.size() - 1);
            double previousValue = firstValue;

            // Draws a leading arc from zero, clamped into the axis range, out to the first level
            // when the levels start away from zero and move further from it. For levels [20,50,80]
            // on a 0..100 axis, this draws 0..20 first, and the loop then adds 20..50 and 50..80.
            // A single-level list draws just this arc.
            if ((firstValue >= levelTillValue) && firstValue < 0 || (firstValue <= levelTillValue) && firstValue > 0) {
                float midValuePixel;
                if (firstValue >= levelTillValue && firstValue < 0) {
                    midValuePixel = yTransformer.getPixelForValue(Math.min(0, axis.mAxisMaximum));
                } else {
                    midValuePixel = yTransformer.getPixelForValue(Math.max(0, axis.mAxisMinimum));
                }
                float firstPixel = yTransformer.getPixelForValue((float) firstValue);
                ArcShape levelShape = generateArcShape(centerPoint, firstPixel, firstPixel - midValuePixel, outerRadius, innerRadius, plotData.isCurvedEdgeDial);

                levelShape.setValue(firstValue);
                levelShape.setColor(plotData.getLevelMarkerColor(index));
                levelShape.setSliceSpace(plotData.levelMarkerSpaceInPx);
                if (innerRadius != 0f) {
                    levelShape.setInnerArcEnabled(true);
                }
                levels.add(levelShape);
                index++;
            }
            for (int j = 1; j < levelList.size(); j++) {
                double value = levelList.get(j);
                double value_ = value;
                // When the sign changes, first draw up to zero and revisit the same level afterwards
                if (previousValue < 0 && value > 0 || (previousValue > 0 && value < 0)) {
                    // Stepping j back makes the next pass re-read the same level. For [-10,30]
                    // this draws -10..0, tagged with the value -10, and then 0..30 from a previous
                    // value of 0, so no sign change is seen a second time.
                    j--;
                    value_ = levelList.get(j);
                    value = 0;
                }
                // Levels past the axis maximum are dropped together with every level after them.
                if (value > axis.mAxisMaximum) {
                    break;
                }
                float valuePixel = yTransformer.getPixelForValue((float) value);
                float previousValuePixel = yTransformer.getPixelForValue((float) previousValue);
                ArcShape levelShape = generateArcShape(centerPoint, valuePixel, valuePixel - previousValuePixel, outerRadius, innerRadius, plotData.isCurvedEdgeDial);

                levelShape.setValue(value_);
                levelShape.setColor(plotData.getLevelMarkerColor(index));
                levelShape.setSliceSpace(plotData.levelMarkerSpaceInPx);
                if (innerRadius != 0f) {
                    levelShape.setInnerArcEnabled(true);
                }
                levels.add(levelShape);
                index++;
                previousValue = value;
            }

            // Draws a closing arc between the last level and zero, clamped into the axis range,
            // when the levels run toward zero without reaching it; for example [80,50] with a
            // positive last value. This arc's absolute angle is at the zero end, so its slice is
            // the negated span.
            if ((levelTillValue > firstValue && levelTillValue < 0) || (levelTillValue < firstValue && levelTillValue > 0)) {
                double levelValue;
                float levelPixel;
                if (levelTillValue > firstValue && levelTillValue < 0) {
                    levelValue = Math.min(0, axis.mAxisMaximum);
                    levelPixel = yTransformer.getPixelForValue(levelValue);
                } else {
                    levelValue = Math.max(0, axis.mAxisMinimum);
                    levelPixel = yTransformer.getPixelForValue(levelValue);
                }
                float endPoint = yTransformer.getPixelForValue(levelTillValue);

                ArcShape levelShape = generateArcShape(centerPoint, levelPixel, levelPixel - endPoint, outerRadius, innerRadius, plotData.isCurvedEdgeDial);

                levelShape.setValue(levelValue);
                levelShape.setColor(plotData.getLevelMarkerColor(index));
                levelShape.setSliceSpace(plotData.levelMarkerSpaceInPx);
                if (innerRadius != 0f) {
                    levelShape.setInnerArcEnabled(true);
                }
                levels.add(levelShape);
            }
        }

        return levels;
    }

    /**
     * Builds one value arc per entry inside that entry's radius band, sweeping from zero, clamped
     * into the axis range, to the entry's y value. Each arc carries its entry as data, the data
     * set colour for its index, the plot gradient and any custom renderer from the data set
     * options.
     */
    public static PlotSeries generateDialSeries(ZChart chart) {
        PlotSeries dialSeries = new PlotSeries();
        ArrayList<IShape> seriesList = new ArrayList<>();
        Transformer transformer = chart.getXAxis().getTransformer();
        RectF contentRect = chart.getViewPortHandler().getContentRect();
        DialPlotOption plotData = (DialPlotOption) chart.getPlotOptions().get(ChartType.DIAL);
        ArrayList<DataSet> dataSetList = chart.getData().getDataSetByType(ChartType.DIAL);
        DataSet dataSet = dataSetList.get(0);
        IShapeRenderer shapeRenderer = dataSet.getDataSetOption() != null ? dataSet.getDataSetOption().shapeRenderer : null;

        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            Entry dialEntry = dataSet.getEntryForIndex(i);
            // Entries without a category string have no radius band, so they get no arc.
            if (dialEntry.getxString() == null) {
                continue;
            }
            float xPixel = transformer.getPixelForValue(dialEntry.getxString());
            float eachRadiusRange = transformer.getPixelRangeForDomainValue(1);
            // Only negative padding percentages apply here, and both pull the edges toward each
            // other. The positive ones are used by the level arcs instead.
            float outerRadius = xPixel + eachRadiusRange + getDialOuterPadding(eachRadiusRange, plotData);
            float innerRadius = xPixel + getDialInnerPadding(eachRadiusRange, plotData);

            // Large paddings can cross the edges; keeping inner at 99% of outer leaves a thin ring
            // instead of an inverted one.
            if (innerRadius > outerRadius) {
                innerRadius = outerRadius * 0.99f;
            }

            PointF centerPoint = new PointF(contentRect.centerX(), contentRect.centerY());

            YAxis axis = chart.getYAxis(dataSet.getAxisIndex());
            PolarTransformer yTransformer = (PolarTransformer) axis.getTransformer();

            double value = dialEntry.getY();

            if (Double.isNaN(value)) {
                value = 0;
            }

            // Both ends are clamped to the axis. On a -50..100 axis, a value of 150 sweeps 0..100,
            // and a value of -70 sweeps from 0 to -50.
            float midValuePixel = yTransformer.getPixelForValue((float) ((value >= 0) ? Math.max(0, axis.mAxisMinimum) : Math.min(0, axis.mAxisMaximum)));
            float valuePixel = yTransformer.getPixelForValue((float) ((value >= 0) ? Math.min(value, axis.mAxisMaximum) : Math.max(value, axis.mAxisMinimum)));
            ArcShape arcShape = generateArcShape(centerPoint, valuePixel, valuePixel - midValuePixel, outerRadius, innerRadius, plotData.isCurvedEdgeDial);

            arcShape.setColor(dataSet.getColor(i));
            arcShape.setGradient(plotData.gradient);
            arcShape.setData(dialEntry);

            // For curved edges, a white circle with a radius of a quarter of the band thickness is
            // centred on the band's middle radius at the value angle. It is added as a sub-shape
            // of the arc.
            if (plotData.isCurvedEdgeDial) {
                MPPointF distance = MPPointF.getInstance();
                MPPointF center = MPPointF.getInstance(centerPoint.x, centerPoint.y);
                Utils.getPosition(center, (outerRadius + innerRadius) / 2, valuePixel, distance);
                MPPointF.recycleInstance(distance);
                MPPointF.recycleInstance(center);

                ArcShape circle = new ArcShape();
                circle.setAbsoluteAngle(360f);
                circle.setSliceAngle(360f);
                circle.setCenter(new PointF(distance.x, distance.y));
                circle.setRadius((outerRadius - innerRadius) / 4);
                circle.setColor(Color.WHITE);
                arcShape.addSubShape(circle);
            }

            // A zero inner radius leaves a pie-style wedge; any other value makes the renderer
            // draw the inner arc.
            if (innerRadius != 0f) {
                arcShape.setInnerArcEnabled(true);
            }
            if (shapeRenderer != null) {
                arcShape.setRenderer(shapeRenderer);
            }
            seriesList.add(arcShape);
        }
        dialSeries.setShapeList(seriesList);

        return dialSeries;
    }

    /**
     * Creates an annular arc from raw geometry. Callers pass the angle of one end as the absolute
     * angle and the signed sweep back to the other end as the slice angle.
     */
    public static ArcShape generateArcShape(PointF centerPoint, float absoluteAngle, float sliceAngle, float outerRadius, float innerRadius, boolean isEndCurved) {
        ArcShape arcShape = new ArcShape();

        arcShape.setAbsoluteAngle(absoluteAngle);
        arcShape.setSliceAngle(sliceAngle);
        arcShape.setCenter(centerPoint);
        arcShape.setRadius(outerRadius);
        arcShape.setInnerArcRadius(innerRadius);
        arcShape.setEndCurved(isEndCurved);

        return arcShape;
    }

    /**
     * Returns null when the needle is off. Otherwise it points a marker from the content center to
     * the first entry's value, clamped to the axis range, with NaN treated as 0.
     */
    public static MarkerShape generateNeedle(ZChart chart) {
        MarkerShape needleShape = null;
        DialPlotOption plotData = (DialPlotOption) chart.getPlotOptions().get(ChartType.DIAL);
        if (plotData.isNeedleEnabled) {
            RectF contentRect = chart.getViewPortHandler().getContentRect();
            PointF centerPoint = new PointF(contentRect.centerX(), contentRect.centerY());
            float radius = getRadius(contentRect);
            int index = 0;
            DataSet dataSet = chart.getData().getDataSetByType(ChartType.DIAL).get(index);
            Entry dialEntry = dataSet.getEntryForIndex(index);
            YAxis axis = chart.getYAxis(dataSet.getAxisIndex());
            PolarTransformer yTransformer = (PolarTransformer) axis.getTransformer();

            double value = dialEntry.getY();

            if (Double.isNaN(value)) {
                value = 0;
            }

            float valuePixel = yTransformer.getPixelForValue((value >= 0) ? (float) Math.min(value, axis.mAxisMaximum) : (float) Math.max(value, axis.mAxisMinimum));

            needleShape = MarkerShapeCreator.createMarker(plotData.needleShapeProperty, centerPoint.x, centerPoint.y, valuePixel);
            // The length is needleRadiusPercent of the dial radius and the thickness is 10% of it;
            // a 400x300 content rect gives a radius of 150 and a thickness of 15.
            FSize boundSize = new FSize(plotData.needleRadiusPercent * radius, radius * 0.1f);
            needleShape.setBoundSize(boundSize);
        }

        return needleShape;
    }

    /**
     * Places the target marker for the first entry's target value, read from its object data,
     * midway between the full radius and the inner radius. Returns null when the target is off,
     * has no data index, or is NaN.
     */
    public static MarkerShape generateTargetMarker(ZChart chart) {
        DialPlotOption plotData = (DialPlotOption) chart.getPlotOptions().get(ChartType.DIAL);
        if (!plotData.isTargetValueEnabled || plotData.targetMarkerDataIndex < 0) {
            return null;
        }

        MarkerShape target = null;
        DataSet dataSet = chart.getData().getDataSetByType(ChartType.DIAL).get(0);
        Entry dialEntry = dataSet.getEntryForIndex(0);
        double targetValue = (Double) dialEntry.objectData.get(plotData.targetMarkerDataIndex);
        if (Double.isNaN(targetValue)) {
            return null;
        }

        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        RectF contentRect = viewPortHandler.getContentRect();
        PointF center = new PointF(contentRect.centerX(), contentRect.centerY());
        float radius = getRadius(contentRect);
        float innerRadius = getInnerRadius(contentRect, plotData);

        YAxis yAxis = chart.getYAxis(dataSet.getAxisIndex());
        // Out-of-range targets are clamped so the marker sits at the dial's end instead of beyond
        // it.
        if (targetValue > yAxis.getAxisMaximum()) {
            targetValue = yAxis.getAxisMaximum();
        } else if (targetValue < yAxis.getAxisMinimum()) {
            targetValue = yAxis.getAxisMinimum();
        }
        PolarTransformer transformer = (PolarTransformer) yAxis.getTransformer();
        float valueAngle = transformer.getPixelForValue((float) targetValue);
        MPPointF position = Utils.getPosition(new MPPointF(center.x, center.y), (radius + innerRadius) / 2, valueAngle);
        // The half-size offset (-w/2, -h/2) is rotated by the value angle before it is added, so
        // the marker's rotated box is centred on the midpoint. For a 10x6 marker at 90°, the
        // offset becomes (3, -5).
        float targetOffsetX = -plotData.targetShapeProperty.getSize().width * 0.5f;
        float targetOffsetY = -plotData.targetShapeProperty.getSize().height * 0.5f;
        target = MarkerShapeCreator.createMarker(plotData.targetShapeProperty, position.x + (float) (targetOffsetX * Math.cos((float) Math.toRadians(valueAngle)) - targetOffsetY * Math.sin((float) Math.toRadians(valueAngle))),
                position.y + (float) (targetOffsetY * Math.cos((float) Math.toRadians(valueAngle)) + targetOffsetX * Math.sin((float) Math.toRadians(valueAngle))), valueAngle);
        return target;
    }


    /**
     * Builds the formatted value label of the first entry at the dial center, with NaN shown as 0.
     * Returns null when value drawing is off for the data set.
     */
    private static TextShape generateCenterText(ZChart chart) {
        int index = 0;
        DataSet dataSet = chart.getData().getDataSetByType(ChartType.DIAL).get(index);

        if (!dataSet.isDrawValuesEnabled()) {
            return null;
        }

        DialPlotOption plotData = (DialPlotOption) chart.getPlotOptions().get(ChartType.DIAL);
        RectF contentRect = chart.getViewPortHandler().getContentRect();
        PointF centerPoint = new PointF(contentRect.centerX(), contentRect.centerY());
        Entry dialEntry = dataSet.getEntryForIndex(0);

        double value = dialEntry.getY();

        if (Double.isNaN(value)) {
            value = 0;
        }

        String text = dataSet.getValueFormatter().getFormattedValue(dialEntry, value);
        MPPointF offset = new MPPointF(0.5f, 0.5f);
        float fontSize = dataSet.getValueTextSize();
        TextShape labelShape;
        LABEL_PAINT.setTextSize(fontSize);
        LABEL_PAINT.setTypeface(dataSet.getValueTypeface());
        Rect boundsRect = new Rect();
        LABEL_PAINT.getTextBounds(text, 0, text.length(), boundsRect);
        // An anchor of 0.5 centres the text on the middle; a zero vertical anchor shifts the text
        // off the hub when a needle is drawn.
        if (plotData.isNeedleEnabled) {
            offset.y = 0;
        }
        float x = centerPoint.x;
        float y = centerPoint.y + 0;
        int rotationAngle = 0;
        labelShape = generateShapeForTextAt(text, x, y, offset, rotationAngle, Float.NaN, LABEL_PAINT);
        labelShape.setRotationAngle((float) rotationAngle);
        labelShape.setLabel("label");
        labelShape.setTextSize(fontSize);
        labelShape.setTypeface(dataSet.getValueTypeface());
        labelShape.setColor(dataSet.getValueTextColor());

        return labelShape;
    }

    /**
     * Places the axis minimum and maximum labels on the outer radius at their angles. Each label
     * is nudged horizontally outward and aligned so that its text extends away from the dial.
     * Returns null when the labels are off.
     */
    private static ArrayList<TextShape> generateMinMaxLabels(ZChart chart) {
        DialPlotOption plotData = (DialPlotOption) chart.getPlotOptions().get(ChartType.DIAL);
        if (!plotData.isMinMaxLabelEnabled) {
            return null;
        }
        int index = 0;
        DataSet dataSet = chart.getData().getDataSetByType(ChartType.DIAL).get(index);
        ArrayList<TextShape> labelShapeList = new ArrayList<>();

        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        MPPointF center = viewPortHandler.getContentCenter();
        RectF contentRect = viewPortHandler.getContentRect();
        float radius = getRadius(contentRect);

        YAxis yAxis = chart.getYAxis(dataSet.getAxisIndex());

        LABEL_PAINT.setColor(plotData.minMaxTextColor);
        LABEL_PAINT.setTypeface(plotData.minMaxTypeFace);
        LABEL_PAINT.setTextSize(plotData.minMaxTextSizePx);

        float maxLabelWidth = yAxis.getMaxTickWidth();
        double[] minMaxValues = new double[]{yAxis.mAxisMinimum, yAxis.mAxisMaximum};
        // The y-axis transformer maps both values at once, so the angle array lines up with
        // minMaxValues.
        float[] minMaxAngles = yAxis.getTransformer().getPixelForValue(minMaxValues);

        MPPointF offset = MPPointF.getInstance(0, 1);
        FSize boundSize = FSize.getInstance(1, 0);

        for (int i = 0; i < minMaxAngles.length; i++) {
            // The Java remainder keeps the sign, so angles fall in (-360, 360) and the checks
            // below cover both signs; for example, 405 becomes 45 and -495 becomes -135.
            float sliceAngle = minMaxAngles[i] % 360;
            if ((sliceAngle >= 0 && sliceAngle <= 180) || (sliceAngle <= -180 && sliceAngle >= -360)) {
                offset.y = 0;
            } else {
                offset.y = 1;
            }

            // The horizontal nudge follows the cosine: a 10px offset at 45° adds about 7.07px, at
            // 180° it subtracts 10px, and at 90° it adds nothing.
            boundSize.width = (float) (plotData.minMaxLabelXOffsetPx * Math.cos(Math.toRadians(sliceAngle)));
            Utils.getPosition(center, radius, minMaxAngles[i], POSITION);
            float x = POSITION.x;
            float y = POSITION.y;
            float rotationAngle = 0;
            TextShape labelShape = generateShapeForTextAt(plotData.minMaxLabelValueFormatter.getAxisLabel(minMaxValues[i], yAxis), x, y, offset, rotationAngle, maxLabelWidth, LABEL_PAINT);
            labelShape.setLabel("MinMaxLabel");
            // Angles whose cosine is not negative get left alignment, so the text grows rightward;
            // the rest are right-aligned. For example, 45° gives LEFT and -135° gives RIGHT.
            if ((sliceAngle >= 0 && sliceAngle <= 90) || (sliceAngle >= 270 && sliceAngle <= 360) || (sliceAngle < 0 && sliceAngle >= -90) || (sliceAngle >= -360 && sliceAngle <= -270)) {
                labelShape.setAlign(Paint.Align.LEFT);
            } else {
                labelShape.setAlign(Paint.Align.RIGHT);
            }
            labelShape.setX(labelShape.getX() + boundSize.width);
            // The height of boundSize is never set after FSize.getInstance(1, 0), so this adds 0.
            labelShape.setY(labelShape.getY() + boundSize.height);
            labelShapeList.add(labelShape);
        }

        return labelShapeList;
    }

    /**
     * The largest circle that fits the content rect, which is half its shorter side.
     */
    private static float getRadius(RectF contentRect) {
        float radius;
        radius = Math.min(contentRect.height() / 2, contentRect.width() / 2);
        return radius;
    }

    /**
     * The hole radius as a fraction of the full radius; for example, 0.5 on a radius of 150 gives
     * 75.
     */
    private static float getInnerRadius(RectF contentRect, DialPlotOption plotData) {
        float innerRadius = 0f;
        float maxRadius = getRadius(contentRect);
        innerRadius = maxRadius * plotData.innerRadiusPercent;
        return innerRadius;
    }

    /**
     * Only a negative outer padding percent applies; it shrinks the radius, so -0.1 on 150 gives
     * 135.
     */
    private static float getDialOuterRadius(RectF contentRect, DialPlotOption plotData) {
        float outerRadius;
        float maxRadiusPx = getRadius(contentRect);
        outerRadius = maxRadiusPx;
        if (plotData.dialOuterPaddingPercent < 0) {
            outerRadius += plotData.dialOuterPaddingPercent * maxRadiusPx;
        }

        return outerRadius;
    }

    /**
     * Only a negative inner padding percent applies; subtracting it grows the hole, so -0.1 on 150
     * adds 15.
     */
    private static float getDialInnerRadius(RectF contentRect, DialPlotOption plotData) {
        float innerRadius = 0f;
        float maxRadiusPx = getRadius(contentRect);
        innerRadius = getInnerRadius(contentRect, plotData);

        if (plotData.dialInnerPaddingPercent < 0) {
            innerRadius -= plotData.dialInnerPaddingPercent * maxRadiusPx;
        }

        return innerRadius;
    }

    /**
     * Positive percent only; the result is subtracted from the level arc's outer edge.
     */
    private static float getDialLevelOuterPadding(float eachRadiusRange, DialPlotOption plotData) {
        float levelOuterPadding = 0.0f;
        if (plotData.dialOuterPaddingPercent > 0) {
            levelOuterPadding = plotData.dialOuterPaddingPercent * eachRadiusRange;
        }
        return levelOuterPadding;
    }

    /**
     * Positive percent only; it returns a negative amount because the caller subtracts it, so 0.1
     * on a 40px band moves the inner edge out by 4px.
     */
    private static float getDialLevelInnerPadding(float eachRadiusRange, DialPlotOption plotData) {
        float levelInnerPadding = 0.0f;
        if (plotData.dialInnerPaddingPercent > 0) {
            levelInnerPadding = -plotData.dialInnerPaddingPercent * eachRadiusRange;
        }
        return levelInnerPadding;
    }

    /**
     * Negative percent only; it returns a negative amount because the caller adds it, so -0.1 on a
     * 40px band pulls the outer edge in by 4px.
     */
    private static float getDialOuterPadding(float eachRadiusRange, DialPlotOption plotData) {
        float outerPadding = 0.0f;
        if (plotData.dialOuterPaddingPercent < 0) {
            outerPadding = plotData.dialOuterPaddingPercent * eachRadiusRange;
        }
        return outerPadding;
    }

    /**
     * Negative percent only; it returns a positive amount because the caller adds it, which pushes
     * the value arc's inner edge outward.
     */
    private static float getDialInnerPadding(float eachRadiusRange, DialPlotOption plotData) {
        float innerPadding = 0.0f;
        if (plotData.dialInnerPaddingPercent < 0) {
            innerPadding = -plotData.dialInnerPaddingPercent * eachRadiusRange;
        }
        return innerPadding;
    }

}
