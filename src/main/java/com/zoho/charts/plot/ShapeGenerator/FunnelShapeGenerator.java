/*
 * Builds the drawable shapes for a funnel chart: each visible funnel entry becomes a closed,
 * filled polygon and, when it fits, a centered value label. generatePlotSeries asks
 * generateFunnelSlicePoint for a list of corners per entry. The Width type lays these out as
 * equal-height rectangles whose width follows the value. The Height type stacks slices whose
 * height follows the value and whose sides follow an interpolator, with an optional stem below.
 * Each data set's corner map is stored in the FunnelPlotOption's funnel data map, and
 * generateLabels reads it back, so the map must be filled before labels are built. The geometry
 * helpers further down read the same four- or six-point corner lists to find a slice's edges,
 * center and size.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.FunnelPlotOption;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.FunnelSlicePoint;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.FunnelPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, and it extends TextShapeGenerator so that generateShapeForTextAt can be
 * called unqualified to build the labels.
 */
public class FunnelShapeGenerator extends TextShapeGenerator{
    /**
     * Shared by every call. generatePlotSeries sets its size, typeface, color and center alignment
     * per data set. generateLabels runs after that loop, so it measures and builds every label
     * with the settings of the last data set processed.
     */
    private static final Paint LABEL_PAINT = new Paint();
    /**
     * Output holder that Utils.calcTextSize overwrites with the measured label size; read it only
     * right after that call.
     */
    private static final FSize LABEL_SIZE = FSize.getInstance(0, 0);
    
    /**
     * When there are no funnel data sets, or the first one is empty, setFunnelSeries is not called
     * and the plot object keeps whatever series it already had.
     */
    public static void generatePlotShapes(ZChart chart) {
        FunnelPlotObject plotObject = (FunnelPlotObject) chart.getPlotObjects().get(ZChart.ChartType.FUNNEL);

        List<DataSet> dataSets = chart.getData().getDataSetByType(ZChart.ChartType.FUNNEL);
        if (dataSets != null && dataSets.size() != 0 && !dataSets.get(0).isEmpty()) {
            plotObject.setFunnelSeries(generatePlotSeries(chart));
        }
    }
    /**
     * Clears the option's funnel data map first, so afterwards it holds only this run's data sets.
     * Any exception in the loop or in labeling is logged and the series is returned as it stands,
     * with no shape list if the failure came before setShapeList.
     */
    public static PlotSeries generatePlotSeries(ZChart chart) {
        FunnelPlotOption funnelPlotOption = (FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL);

        funnelPlotOption.getFunnelDataMap().clear();
        PlotSeries plotSeries = new PlotSeries();
        List<IShape> shapes = new ArrayList<>();

        try {
            List<DataSet> dataSets = chart.getData().getDataSetByType(ZChart.ChartType.FUNNEL);

            for (DataSet dataSet : dataSets) {

                // Stays null unless the data set's option supplies a renderer; in that case
                // setRenderer is not called on the shapes.
                IShapeRenderer shapeRenderer = null;
                if (dataSet.getDataSetOption() != null){
                    shapeRenderer = dataSet.getDataSetOption().shapeRenderer;
                }
                Map<Entry, FunnelSlicePoint> pointMap = generateFunnelSlicePoint(dataSet, chart);
                LABEL_PAINT.setTextSize(Utils.convertDpToPixel(dataSet.getValueTextSize()));
                LABEL_PAINT.setTypeface(dataSet.getValueTypeface());
                LABEL_PAINT.setColor(dataSet.getValueTextColor());
                LABEL_PAINT.setTextAlign(Paint.Align.CENTER);
                // pointMap is a HashMap, so shapes are added in no fixed entry order. Where a
                // slice appears comes only from its coordinates, not from its position in the
                // list.
                for (Entry entry : pointMap.keySet()) {
                    int c = chart.getColor(entry);
                    FunnelSlicePoint funnelSlicePoint = pointMap.get(entry);
                    DataPathShape dataPathShape = new DataPathShape();
                    int index = 0;
                    // The first corner starts the path and each later one is joined with a
                    // straight line; close() then adds the edge back to the start.
                    for (MPPointF point : funnelSlicePoint.getPoints()) {
                        if ((index) == 0) {
                            dataPathShape.moveTo(point.getX(), point.getY());
                        } else {
                            dataPathShape.lineTo(point.getX(), point.getY());

                        }
                        index++;
                    }
                    dataPathShape.close();

                    dataPathShape.setColor(c);
                    dataPathShape.setStyle(Paint.Style.FILL);
                    dataPathShape.setData(entry);
                    dataPathShape.setGradient(funnelPlotOption.gradient);

                    if (shapeRenderer != null){
                        dataPathShape.setRenderer(shapeRenderer);
                    }

                    shapes.add(dataPathShape);
                }
                // Stored so that generateLabels can look up each entry's corners after all shapes
                // exist.
                funnelPlotOption.getFunnelDataMap().put(dataSet, pointMap);
            }
            plotSeries.setShapeList(shapes);


            generateLabels(chart, plotSeries);
        } catch (Exception e) {
            Log.e("generating funnel series", e.getMessage());
        }
        return plotSeries;
    }

    /**
     * Adds a TextShape as a sub-shape of each slice whose data set has value drawing enabled and
     * whose measured label fits inside the slice.
     */
    private static void generateLabels(ZChart chart, PlotSeries plotSeries) {
        if (plotSeries.getShapeList() == null || plotSeries.getShapeList().isEmpty()) {
            return;
        }
        Map<DataSet, Map<Entry, FunnelSlicePoint>> dataPointMap = ((FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL)).
                getFunnelDataMap();


        MPPointF center = MPPointF.getInstance(0.5f, 0.5f);

        // Indexes the shapes by their entry so that each label can find the polygon it belongs to.
        Map<Entry, DataPathShape> shapeMap = new HashMap<>();

        for (IShape shape : plotSeries.getShapeList()) {
            DataPathShape dataPathShape = (DataPathShape) shape;
            shapeMap.put((Entry) dataPathShape.getData(), dataPathShape);
        }

        for (DataSet dataSet : dataPointMap.keySet()) {
            if (!dataSet.isDrawValuesEnabled()) {
                continue;
            }
            Map<Entry, FunnelSlicePoint> entryPointMap = dataPointMap.get(dataSet);
            // Uses the same visibility filter as the layout, so the percentage sum covers the same
            // entries that were laid out.
            List<Entry> entries = getValidEntries(dataSet.getValues());

            double sum = getYSum(entries);

            for (Entry entry : entries) {
                FunnelSlicePoint funnelSlicePoint = entryPointMap.get(entry);
                DataPathShape dataPathShape = shapeMap.get(entry);
                // Entries that have no corners get no label. This happens when the funnel type is
                // neither Height nor Width, because the corner map is then empty.
                if (funnelSlicePoint == null || dataPathShape == null) {
                    continue;
                }

                String label = getLabel(chart,dataSet, entry, sum);

                // The dashes are used only for measuring and add two dash widths of margin; the
                // text that is shown is the plain label.
                String custLabel = "-" + label + "-";


                MPPointF sliceCenter = getCenterPoint(funnelSlicePoint);
                float[] endXs = getMidXEnds(funnelSlicePoint);

                Utils.calcTextSize(LABEL_PAINT, custLabel, LABEL_SIZE);
                // Width is taken between the midpoints of the two side edges. For a slice whose
                // top edge is 200 px wide and whose bottom edge is 100 px wide, the width is 150
                // px.
                float width = (endXs[1] - endXs[0]);
                float height = getSliceHeightForFunnelPoint(funnelSlicePoint);

                // skip labels that don't fit inside the slice
                if (LABEL_SIZE.width > width || LABEL_SIZE.height > height) {
                    continue;
                }

                // The text is placed at the slice center from getCenterPoint and uses the shared
                // paint.
                TextShape textShape = generateShapeForTextAt(label, sliceCenter.getX(), sliceCenter.getY(),
                        center, 0, Float.NaN, LABEL_PAINT);
                textShape.setData(entry);

                dataPathShape.addSubShape(textShape);

            }
        }
    }

    /**
     * By default the label is the formatter's output for the x string. showValue formats the y
     * value instead. showPercent formats y as a share of sum: y 25 with a sum of 200 gives 12.5. A
     * sum of zero makes the percentage infinite or NaN before it is formatted.
     */
    private static String getLabel(ZChart chart, DataSet dataSet, Entry entry, double sum) {
        String label = dataSet.getValueFormatter().getFormattedValue(entry, entry.getxString());
        FunnelPlotOption funnelPlotOption = (FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL);
        if (funnelPlotOption.getDataToShow() == FunnelPlotOption.FunnelDataToShow.showValue) {
            label = String.valueOf(dataSet.getValueFormatter().getFormattedValue(entry, entry.getY()));
        } else if (funnelPlotOption.getDataToShow() == FunnelPlotOption.FunnelDataToShow.showPercent) {
            float yValue = (float) (entry.getY() / sum * 100f);
            label = String.valueOf(dataSet.getValueFormatter().getFormattedValue(entry, yValue));
        }
        return label;
    }

    /**
     * Only visible entries with a non-null x string are laid out. A funnel type other than Height
     * or Width yields an empty map, so no slices are drawn.
     */
    public static Map<Entry, FunnelSlicePoint> generateFunnelSlicePoint(DataSet dataSet, ZChart chart) {

        Map<Entry, FunnelSlicePoint> pointMap = new HashMap<>();
        List<Entry> entries = getValidEntries(dataSet.getValues());
        FunnelPlotOption option = (FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL);
        if (option.getFunnelType() == FunnelPlotOption.FunnelType.Height) {
            pointMap = generatePointsForHeightType(entries, chart,dataSet);
        } else if (option.getFunnelType() == FunnelPlotOption.FunnelType.Width) {
            pointMap = generatePointsForWidthType(entries, chart,dataSet);
        }
        return pointMap;
    }

    /**
     * Stacks one rectangle per entry in equal rows from top to bottom. Each row's width is the
     * entry's absolute value divided by the largest value, times the content width, centered on
     * the content's middle x: 50 of a maximum of 100 in 400 px gives 200 px.
     */
    public static Map<Entry, FunnelSlicePoint> generatePointsForWidthType(List<Entry> entries, ZChart chart,DataSet dataSet) {

        Map<Entry, FunnelSlicePoint> pointMap = new HashMap<>();
        ViewPortHandler handler = chart.getViewPortHandler();
        FunnelPlotOption option = (FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL);
        //define the height and width of the funnel

        float height = handler.contentHeight();
        float width = handler.contentWidth();
        float startY = handler.contentTop();
        float middleX = handler.getContentCenter().getX();
        // Zero and NaN entries take no row, so the row height and the number of gaps come only
        // from the non-zero entries.
        List<Entry> validEntries = getNonZeroEntries(entries);

        //gap between two slices
        float gap = getFunnelInterSpace(chart,validEntries.size() -1, height);
        //get the maximum value to compare the funnel with the other series
        double maxY = getYMax(entries);

        float entryCount = validEntries.size();

        float interValHeight = height/ entryCount;
        // When a maximum slice height is set and the rows would be taller, the rows are clamped
        // and the block is centered vertically. Three rows in 600 px are 200 px each; with a 150
        // px limit, startY moves down by 3 × 25 = 75 px, leaving 75 px above and below.
        if (option.getMaxSliceHeight() != 0 && interValHeight > option.getMaxSliceHeight()) {
            startY = startY + entryCount * ((interValHeight - option.getMaxSliceHeight()) / 2);
            interValHeight = option.getMaxSliceHeight();
        }

        float animatedPhaseY = chart.getAnimator().getPhaseY();


        int index = 0, deleteCount = 0;

        for (Entry entry : entries) {


            double yValue = getYValue(entry.getY());
            double wholeYValue = Math.abs(yValue);
            // position skips past zero and NaN entries counted so far, so such an entry takes the
            // slot of the next one and takes no slot of its own.
            int position = index - deleteCount < 0 ? 0 : index - deleteCount;

            List<MPPointF> points = new ArrayList<>();

            double v = ((wholeYValue / maxY) * width);

            v = getYValue(v);

            // For values 50, 0 and 30, the positions are 0, 1 and 1: the zero entry shares the
            // last row but is drawn with no size.
            float topY = position * interValHeight + startY;
            // The gap is taken off the bottom of each row, including the last, so the final slice
            // ends one gap above its row's end.
            float bottomY = topY + interValHeight - gap;
            // phasedBottom moves from bottomY at phase 0 to topY at phase 1, so each slice grows
            // upward from its bottom edge during the Y animation.
            float phasedBottom = bottomY - ((bottomY - topY) * animatedPhaseY);
            float xCenter1 = middleX - (float) (v / 2.0);
            float xCenter2 = middleX + (float) (v / 2.0);

            // Corner order is bottom-left, bottom-right, top-right, top-left; the edge helpers
            // below read the points by these indexes.
            points.add(MPPointF.getInstance(xCenter1, bottomY));
            points.add(MPPointF.getInstance(xCenter2, bottomY));

            points.add(MPPointF.getInstance(xCenter2, phasedBottom));
            points.add(MPPointF.getInstance(xCenter1, phasedBottom));

            // A zero value, with NaN counting as zero, collapses all four corners onto the
            // animated top line; because v is 0, they meet at the middle x.
            if (getYValue(entry.getY()) == 0) {
                points.clear();
                points.add(MPPointF.getInstance(xCenter1, phasedBottom));
                points.add(MPPointF.getInstance(xCenter2, phasedBottom));

                points.add(MPPointF.getInstance(xCenter2, phasedBottom));
                points.add(MPPointF.getInstance(xCenter1, phasedBottom));
            }

            FunnelSlicePoint funnelSlicePoint = new FunnelSlicePoint();
            funnelSlicePoint.setPoints(points);

            pointMap.put(entry, funnelSlicePoint);
            index++;
            // The count goes up only after this entry's position was computed, so the next entry
            // reuses the same row.
            if (getYValue(entry.getY()) == 0) {
                deleteCount++;
            }
        }
        return pointMap;
    }

    /**
     * Returns the fixed inter-slice spacing unless auto spacing is on. In that case the option's
     * generator picks the spacing from the number of gaps and the content height.
     */
    private static float getFunnelInterSpace(ZChart chart, int validEntries, float height) {
        FunnelPlotOption option = (FunnelPlotOption) chart.getPlotOptions().get(ZChart.ChartType.FUNNEL);
        //gap between two slices
        float gap = option.getInterSliceSpacing();
        if (option.isAutoInterSliceSpacing()) {
            gap = option.getFunnelInterSpaceGenerator().getInterSpace(chart, validEntries, height);
        }
        return gap;
    }

    /**
     * Stacks slices downward from the content top, each as tall as its share of the total value.
     * The ends of each horizontal edge come from the interpolator's width at that edge's y. Slices
     * that reach below bottomYValue are shaped to the stem width there.
     */
    public static Map<Entry, FunnelSlicePoint> generatePointsForHeightType(List<Entry> entries, ZChart chart,DataSet dataSet) {

        Map<Entry, FunnelSlicePoint> dataPointMap = new HashMap<>();
        ViewPortHandler handler = chart.getViewPortHandler();
        //define the height and width of the funnel

        //Top of the containing box of the funnel
        float topOfFunnel = 0;

        float height = handler.contentHeight();
        List<Entry> validEntries = getNonZeroEntries(entries);

        // NaN counts as zero in the sum, so zero and NaN entries take no height.
        double sum = getYSum(entries);

        FunnelPlotOption option = (FunnelPlotOption)chart.getPlotOptions().get(ZChart.ChartType.FUNNEL);
        float gap = getFunnelInterSpace(chart,validEntries.size() -1, height);
        // The height left for slices after the gaps between non-zero entries: 500 px with 3
        // non-zero entries and a 10 px gap leaves 480 px.
        float slicesHeight = height - (validEntries.size() - 1) * gap;

        float animatedPhase = chart.getAnimator().getPhaseY();


        // Built from the content width and the stem width. getStartXAndEndXForY passes it a screen
        // y divided by the stem top y and uses the result as the full width at that y.
        Interpolator<Float> interpolator = InterpolatorInstanciator.getInterpolator(handler.contentWidth(), option.getStemWidth());

        float bottomYValue = handler.contentBottom();
        float middleX = handler.getContentCenter().getX();
        // With a stem of non-zero height and positive width, bottomYValue becomes the stem top;
        // otherwise it stays at the content bottom.
        if (option.getStemHeight() != 0 && option.getStemWidth() > 0){
            bottomYValue = bottomYValue - option.getStemHeight();
        }
        topOfFunnel = handler.contentTop();

        float previousBottom = 0;
        int index = 0;
        for (Entry entry : entries) {

            double yValue = getYValue(entry.getY());
            double wholeYValue = Math.abs(yValue);


            List<MPPointF> points = new ArrayList<>();


            // This entry's height share: 50 of a 200 total in 480 px gives 120 px.
            double v = (wholeYValue / sum) * slicesHeight;

            // The first slice starts at the content top. Each later slice starts one gap below the
            // previous bottom, and this also holds after a zero entry.
            float topY = previousBottom + (index == 0 ? 0 : gap) + (index == 0 ? topOfFunnel : 0);
            topY = (float) getYValue(topY);
            float bottomY = (float) getYValue((float) v + topY);
            previousBottom = bottomY;
            // Grows the same way as the width layout: the animated top edge starts at bottomY and
            // reaches topY at full phase.
            float animatedBottom = bottomY - ((bottomY - topY) * animatedPhase);
            // endXs1 holds the top edge's ends at the animated top, and endXs2 holds the bottom
            // edge's ends at bottomY.
            float[] endXs1 = getStartXAndEndXForY(interpolator, animatedBottom, bottomYValue, middleX);
            float[] endXs2 = getStartXAndEndXForY(interpolator, bottomY, bottomYValue, middleX);

            // When the bottom edge is within one gap of the stem top, or below it, the bottom
            // edge's ends are taken at the stem top's y instead.
            if (bottomY != height && bottomYValue <= bottomY + gap) {
                endXs2 = getStartXAndEndXForY(interpolator, bottomYValue, bottomYValue, middleX);
            }

            // A slice lying wholly at or below the stem top uses the stem-top width for both
            // edges, which gives a rectangle.
            if (animatedBottom >= bottomYValue && bottomY >= bottomYValue) {
                endXs1 = getStartXAndEndXForY(interpolator, bottomYValue, bottomYValue, middleX);
                endXs2 = getStartXAndEndXForY(interpolator, bottomYValue, bottomYValue, middleX);

            }


            // slice crossing into the stem gets two extra points at the stem's top
            float[] xs = new float[]{0, 0};
            // Handles a slice whose animated top is above the stem top and whose bottom is below
            // it. Its bottom edge and two extra corners use the stem-top width.
            if (bottomYValue > animatedBottom && bottomY > bottomYValue){
                endXs2 = getStartXAndEndXForY(interpolator, bottomYValue, bottomYValue, middleX);
                xs = getStartXAndEndXForY(interpolator, bottomYValue, bottomYValue, middleX);

            }

            // Six-point order is bottom-left, bottom-right, stem-top right, top-right, top-left,
            // stem-top left. Otherwise the order is bottom-left, bottom-right, top-right,
            // top-left.
            points.add(MPPointF.getInstance(endXs2[0], bottomY));
            points.add(MPPointF.getInstance(endXs2[1], bottomY));

            // xs stays {0, 0} except in the straddling case, and this check is how that case is
            // detected.
            if (xs[0] != 0 && xs[1] != 0){

                points.add(MPPointF.getInstance(xs[1], bottomYValue));
                points.add(MPPointF.getInstance(endXs1[1], animatedBottom));
                points.add(MPPointF.getInstance(endXs1[0], animatedBottom));
                points.add(MPPointF.getInstance(xs[0], bottomYValue));
            } else {
                points.add(MPPointF.getInstance(endXs1[1], animatedBottom));
                points.add(MPPointF.getInstance(endXs1[0], animatedBottom));
            }


            // A zero or NaN entry becomes a flat outline lying on the animated top line.
            if (getYValue(entry.getY()) == 0) {
                points.clear();
                points.add(MPPointF.getInstance(endXs2[0], animatedBottom));
                points.add(MPPointF.getInstance(endXs2[1], animatedBottom));

                points.add(MPPointF.getInstance(endXs2[1], animatedBottom));
                points.add(MPPointF.getInstance(endXs2[0], animatedBottom));
            }

            FunnelSlicePoint funnelSlicePoint = new FunnelSlicePoint();
            funnelSlicePoint.setPoints(points);

            dataPointMap.put(entry, funnelSlicePoint);
            index++;
        }
        return dataPointMap;
    }

    /**
     * @return 0 - start point of the bottom edge, 1 - end point of the bottom edge,
     * 2 - end point of the top edge, 3 - start point of the top edge
     */
    public static MPPointF[] getEndPointsForFunnelSlicePoint(FunnelSlicePoint point) {
        // For a six-point slice, the two stem-top corners at indexes 2 and 5 are skipped, so the
        // result gives the outer bottom and top edges.
        MPPointF points[] = new MPPointF[4];

        // A null slice yields an array of four nulls.
        if (point == null) return points;

        List<MPPointF> mpPointFS = point.getPoints();
        points[0] = mpPointFS.get(0);
        points[1] = mpPointFS.get(1);
        if (mpPointFS.size() == 6) {
            points[2] = mpPointFS.get(3);
            points[3] = mpPointFS.get(4);
        } else {
            points[2] = mpPointFS.get(2);
            points[3] = mpPointFS.get(3);
        }

        return points;
    }

    /**
     * @return 0 - start x of the top edge, 1 - end x of the top edge
     */
    public static float[] getStartXEndXForFunnelSlicePoint(FunnelSlicePoint point) {

        float value[] = new float[2];

        MPPointF[] mpPointFS = getEndPointsForFunnelSlicePoint(point);
        // Index 3 is the top-left corner and index 2 is the top-right corner.
        value[0] = mpPointFS[3].getX();
        value[1] = mpPointFS[2].getX();
        return value;
    }

    /**
     * @return 0 - topYOfTop, 1, BottomYOfBottom
     */
    public static float[] getTopYBottomYForFunnelSlicePoint(FunnelSlicePoint point) {

        float value[] = new float[2];

        MPPointF[] mpPointFS = getEndPointsForFunnelSlicePoint(point);
        // The top y comes from the top-left corner and the bottom y from the bottom-left corner;
        // on the flat slices built above, each edge's two corners share the same y.
        value[0] = mpPointFS[3].getY();
        value[1] = mpPointFS[0].getY();
        return value;
    }

    public static float getMidY(FunnelSlicePoint point) {
        float[] result = getTopYBottomYForFunnelSlicePoint(point);
        return (result[0] + result[1]) / 2;
    }
    public static float getMidX(FunnelSlicePoint point) {
        float[] result = getMidXEnds(point);
        return (result[0] + result[1]) / 2;
    }

    public static float[] getMidXEnds(FunnelSlicePoint point) {
        float[] mid = new float[2];
        MPPointF[] endPoints = getEndPointsForFunnelSlicePoint(point);

        List<MPPointF> points = point.getPoints();

        // Each side's x is the average of its bottom and top corners, which is that side's x at
        // mid-height when the side is a straight line.
        mid[0] = (endPoints[0].getX() + endPoints[3].getX()) / 2;
        mid[1] = (endPoints[1].getX() + endPoints[2].getX()) / 2;

        // For a straddling slice whose stem top is at or above mid-height, the mid-height line
        // crosses the stem part, so the stem corners are used instead. The two points on each side
        // share the stem-top x.
        if (points.size() == 6) {
            float midY = getMidY(point);

            if (points.get(2).getY() <= midY) {

                mid[0] = (points.get(0).getX() + points.get(5).getX()) / 2;
                mid[1] = (points.get(1).getX() + points.get(2).getX()) / 2;
            }
        }
        return mid;
    }


    public static MPPointF getCenterPoint(FunnelSlicePoint point) {
        float midY = getMidY(point);
        return MPPointF.getInstance(getMidX(point), midY);
    }

    public static float getSliceWidthForFunnelPoint(FunnelSlicePoint point) {
        float[] results = getMidXEnds(point);
        return (results[1] - results[0]);
    }

    public static float getSliceHeightForFunnelPoint(FunnelSlicePoint point) {
        float[] results = getTopYBottomYForFunnelSlicePoint(point);
        return (results[1] - results[0]);
    }

    public static float[] getStartXAndEndXForY(Interpolator<Float> interpolator, float yValue, float yMax, float centerAxis) {

        // yValue and yMax are screen coordinates, so the ratio grows down the screen and equals 1
        // at yMax. An interpolated width of 200 around a center of 300 gives [200, 400].
        double ratio = yValue / yMax;
        float fValue = interpolator.interpolate(ratio);

        float width = fValue / 2;

        float start = centerAxis - width;
        float end = centerAxis + width;
        return new float[]{start, end};
    }

    public static List<Entry> getValidEntries(List<Entry> list) {
        List<Entry> entries = new ArrayList<>();
        for (Entry entry : list) {
            // Zero and NaN values are kept here; getNonZeroEntries drops them where the layout
            // needs that.
            if (entry.isVisible && entry.getxString() != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    static List<Entry> getNonZeroEntries(List<Entry> entries) {
        List<Entry> newList = new ArrayList<>();
        for (Entry entry : entries) {
            // Drops entries whose y is exactly zero or NaN.
            if (entry.getY() == 0 || Double.isNaN(entry.getY())) continue;
            newList.add(entry);
        }
        return newList;
    }

    static double getYMin(List<Entry> entries) {

        // Empty input returns Double.MAX_VALUE; NaN counts as 0.
        double min = Double.MAX_VALUE;

        for (Entry entry : entries) {
            double yValue = getYValue(entry.getY());
            min = yValue < min ? yValue : min;
        }
        return min;
    }

    static double getYMax(List<Entry> entries) {
        // Empty input returns -Double.MAX_VALUE; NaN counts as 0.
        double max = -Double.MAX_VALUE;
        for (Entry entry : entries) {
            double yValue = getYValue(entry.getY());
            max = yValue > max ? yValue : max;
        }
        return max;
    }

    /**
     * NaN values add 0, so the sum covers only real numbers.
     */
    static double getYSum(List<Entry> entries) {
        double sum = 0;
        for (Entry entry : entries) {
            double yValue = getYValue(entry.getY());
            sum += yValue;
        }
        return sum;
    }

    /**
     * Maps NaN to 0, so a NaN entry is sized and labeled like a zero entry.
     */
    static double getYValue(double value) {
        if (Double.isNaN(value)) {
            return 0;
        }
        return value;
    }

}
