/*
 * Turns every BUBBLE_PIE data set into pie-slice arc shapes and stores them on the chart's
 * bubble-pie plot object. generatePlotSeries finds the size range across visible entries and gets
 * grouped bubble layouts from BubblePieHelper. For each bubble it maps x and y to pixels, maps the
 * size to a pixel diameter, and has the shared PIE_GENERATOR split the bubble's entries into
 * angular slices. Each slice becomes an ArcShape centred on the bubble. setupPieGenerator must
 * configure the generator before each render call.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.PointF;
import android.util.Log;

import com.zoho.charts.kotlin.ArcParams;
import com.zoho.charts.kotlin.PieGenerator;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.BubblePieHelper;
import com.zoho.charts.plot.plotdata.BubblePiePlotOption;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.BubblePiePlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.Renderer.IShapeRenderer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class BubblePieShapeGenerator
{
    /**
     * A single generator is shared by all calls and bubbles, so its value and angle functions are
     * whatever setupPieGenerator last installed.
     */
    private static final PieGenerator<Entry> PIE_GENERATOR = new PieGenerator<Entry>();

    /**
     * The cast requires the chart's BUBBLE_PIE plot object to be a BubblePiePlotObject; the series
     * replaces whatever it held before.
     */
    public static void generatePlotShapes(ZChart chart)
    {
        PlotSeries shapes = generatePlotSeries(chart);
        BubblePiePlotObject plotObject = (BubblePiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE_PIE);
        plotObject.setBubblePieSeries(shapes);
    }

    public static PlotSeries generatePlotSeries(ZChart chart)
    {
        PlotSeries series = new PlotSeries();
        ArrayList<IShape> shapes = new ArrayList<IShape>();
        List<DataSet> dataSets = chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE_PIE);

        // Shapes are built only if at least one bubble-pie data set has entries; if there are
        // none, or the list is empty, an empty series is returned.
        boolean isEmpty = true;
        for (DataSet dataSet : dataSets) {
            if (!dataSet.isEmpty()) {
                isEmpty = false; 
                break;
            }
        }

        if (isEmpty) {
            series.setShapeList(shapes);
            return series;
        }

        try
        {
            BubblePiePlotOption piePlotOption = (BubblePiePlotOption) chart.getPlotOptions().get(ZChart.ChartType.BUBBLE_PIE);
            int bubblePieSizeIndex = piePlotOption.sizeIndex;
            int bubblePieValIndex = piePlotOption.pieValIndex;

            // The size range covers only visible entries of visible data sets and skips NaN sizes.
            // Each bubble's size becomes a percentage of that range, which the second interpolator
            // maps onto the configured min to max pixel sizes.
            Interpolator bubblePieInterpolator = InterpolatorInstanciator.getInterpolator(getMinSize(chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE_PIE), bubblePieSizeIndex),
                    getMaxSize(chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE_PIE), bubblePieSizeIndex));
            Interpolator<Float> bubblePieToScreenPixelInterpolator = InterpolatorInstanciator.getInterpolator(piePlotOption.minimumShapeSizeInPixel, piePlotOption.maximumShapeSizeInPixel);

            // BubblePieParam entries contain, for each
            // x and y(axis) and size, a map of pie-value-slices shares
            ArrayList<BubblePieHelper.BubblePieParam> bubblePieParams = BubblePieHelper.groupBubblePieLayout(dataSets, bubblePieSizeIndex, bubblePieValIndex);

            Transformer xTransformer = chart.getXTransformer();

            for (BubblePieHelper.BubblePieParam param : bubblePieParams)
            {
                // y-values (multiple separate y axis possible in ZChart);
                // our bubble Pie values consisting of multiple slices/share values
                // can be respectively placed on each of these different y axis
                Transformer yTransformer = chart.getYTransformer(param.yAxisIndex);

                float x = xTransformer.getPixelForValue(param.x);
                float y = yTransformer.getPixelForValue(param.y);
                float radius = 0.0F;

                // A NaN size is not placed in the data range; the pixel interpolator is evaluated
                // at 0.0 instead.
                if (Double.isNaN(param.size)) {
                    radius = bubblePieToScreenPixelInterpolator.interpolate(0.0).floatValue();
                }
                else {
                    radius = bubblePieToScreenPixelInterpolator.interpolate(bubblePieInterpolator.getPercentage(param.size)).floatValue();
                }

                // Setup runs again for every bubble because the generator is static and shared;
                // render must always follow it.
                setupPieGenerator(PIE_GENERATOR, piePlotOption);
                // Each key of pieValues is one slice entry; its share comes from the value
                // function, which reads objectData at pieValIndex.
                ArcParams<Entry>[] shareParams = PIE_GENERATOR.render(param.pieValues.keySet().toArray(new Entry[0]));

                ArrayList<IShape> pieArcs = new ArrayList<IShape>();

                // The inner radius is scaled from the halved interpolated size, the same radius
                // used for the outer edge below.
                float innerArcRadius = (radius / 2) * piePlotOption.innerRadiusPercent;

                for (ArcParams<Entry> share : shareParams) {
                    ArcShape pieSliceShape = new ArcShape();
                    // The absolute angle is the slice's end angle and the slice angle is end minus
                    // start. For example, start 30 and end 90 give an absolute angle of 90 and a
                    // slice angle of 60.
                    pieSliceShape.setAbsoluteAngle((float) share.getEndAngle());
                    pieSliceShape.setSliceAngle((float) (share.getEndAngle() - share.getStartAngle()));
                    pieSliceShape.setCenter(new PointF(x, y));
                    pieSliceShape.setRadius(radius / 2);
                    pieSliceShape.setInnerArcRadius(innerArcRadius);
                    pieSliceShape.setColor(chart.getColor(share.getData()));
                    pieSliceShape.setValue(share.getValue());
                    // Every slice gets the same start angle, the plot rotation; the slices differ
                    // only by their absolute and slice angles.
                    pieSliceShape.setStartAngle(piePlotOption.mRotationAngle);
                    pieSliceShape.setData(share.getData());

                    // A per-data-set renderer replaces the ArcShape's own renderer only when the
                    // entry's data set and its option both exist and the option names one.
                    DataSet pieSliceDataSet = chart.getData().getDataSetForEntry(share.getData());
                    IShapeRenderer renderer = null;
                    
                    if (pieSliceDataSet != null && pieSliceDataSet.getDataSetOption() != null)
                        renderer = pieSliceDataSet.getDataSetOption().shapeRenderer;

                    if(renderer != null)
                        pieSliceShape.setRenderer(renderer);

                    pieSliceShape.setInnerArcEnabled(innerArcRadius > 0);   // enable InnerArc only if greater than zero
                    pieSliceShape.setSliceSpace(0);
                    pieSliceShape.setGradient(piePlotOption.gradient);

                    pieArcs.add(pieSliceShape);
                }
                shapes.addAll(pieArcs);
            }

            series.setShapeList(shapes);
        }
        catch(Exception e)
        {
            Log.e("Bubble pie", "error on creating shapes for bubble pie in generator");
        }

        series.setShapeList(shapes);
        return series;
    }

    /**
     * Installs three callbacks that capture piePlotOption. Slice values come from objectData at
     * pieValIndex and must be Double. Angles run from a fixed 0 up to mMaxAngle.
     */
    public static void setupPieGenerator(final PieGenerator<Entry> pieGenerator, final BubblePiePlotOption piePlotOption)
    {
        pieGenerator.setValue(new Function1<Entry, Double>() {
            @Override
            public Double invoke(Entry p1) {
                Object value = p1.objectData.get(piePlotOption.pieValIndex);
                return (Double) value;
            }
        });

        pieGenerator.setStartAngle(new Function1<Entry[], Double>() {
            @Override
            public Double invoke(Entry[] data) {
                return 0.00;
            }
        });
        pieGenerator.setEndAngle(new Function1<Entry[], Double>() {
            @Override
            public Double invoke(Entry[] data) {
                return (double) piePlotOption.mMaxAngle;
            }
        });
    }

    /**
     * min starts at 0.00, so the result is never above 0. Sizes 5, 12 and NaN return 0; sizes -3
     * and 7 return -3.
     */
    private static double getMinSize(List<DataSet> dataSets , int xpieSizeIndex)
    {
        double min = 0.00;
        for (DataSet dataSet : dataSets) {
            if (dataSet.isVisible()) {
                List<Entry> entries = dataSet.getValues();
                for (Entry entry : entries) {
                    if (entry.isVisible) {
                        Object xpie = entry.objectData.get(xpieSizeIndex);
                        double xpieVal = (Double) xpie;
                        if (!Double.isNaN(xpieVal)) {
                            if (xpieVal < min) {
                                min = xpieVal;
                            }
                        }
                    }
                }
            }
        }
        return min;
    }

    /**
     * Sizes 5, 12 and NaN return 12. With no visible non-NaN size, -Double.MAX_VALUE comes back
     * unchanged.
     */
    private static double getMaxSize(List<DataSet> dataSets , int xpieSizeIndex)
    {
        double max = -Double.MAX_VALUE;
        for (DataSet dataSet : dataSets) {
            if (dataSet.isVisible()) {
                List<Entry> entries = dataSet.getValues();
                for (Entry entry : entries) {
                    if (entry.isVisible) {
                        Object xpie = entry.objectData.get(xpieSizeIndex);
                        double xpieVal = (Double) xpie;
                        if (!Double.isNaN(xpieVal)) {
                            if (xpieVal > max) {
                                max = xpieVal;
                            }
                        }
                    }
                }
            }
        }
        return max;
    }
}
