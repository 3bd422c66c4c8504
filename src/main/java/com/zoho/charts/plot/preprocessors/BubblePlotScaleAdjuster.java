/*
 * Computes padding on the x axis and on each enabled y axis so that the largest shape is not cut
 * off at the plot edges. The largest visible shape size in pixels (maximumShapeSizeInPixel, plus
 * the stroke width for the BUBBLE type) is turned into axis units using each axis range and the
 * content size, then set as both the min and the max pad. Two formulas exist: an older one used
 * when bars are present, and a newer one otherwise. Both divide the x result by the zoom level
 * passed in.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.datasetoption.BubbleDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.plotdata.BubblePlotOptions;

import java.util.List;

public class BubblePlotScaleAdjuster extends IPlotScaleAdjuster {

    /**
     * Chooses which data sets and plot options are read; only the BUBBLE type also reads stroke
     * widths.
     */
    ZChart.ChartType chartType;
    private boolean isBarPresent = false;

    public BubblePlotScaleAdjuster(ZChart.ChartType type, boolean isbarpresent) {
        chartType = type;
        isBarPresent = isbarpresent;
    }

    @Override
    public void prepareViewportAdjustmentProperties(ZChart chart, float zoomLevelOnXAxis) {
        if(isBarPresent)
            prepareViewportAdjustmentPropertiesForBarOld(chart, zoomLevelOnXAxis);
        else
            prepareViewportAdjustmentPropertiesNew(chart, zoomLevelOnXAxis);
    }

    public void prepareViewportAdjustmentPropertiesNew(ZChart chart, float zoomLevelOnXAxis) {

        List<DataSet> visibleDataSet = ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), chartType);

        BubblePlotOptions bubblePlotOptions = ((BubblePlotOptions) chart.getPlotOptions().get(chartType));

        // Starts below any real size so that the first visible set sets the maximum.
        double max = -Float.MAX_VALUE;
        // With no visible data or no options for this type, the pad values are left as they were.
        if(!visibleDataSet.isEmpty() && bubblePlotOptions != null) {

            for (DataSet ds : visibleDataSet) {

                double tempCurMax = 0;
                int strokeWidth = 0;

                if (chartType == ZChart.ChartType.BUBBLE)
                    strokeWidth = ((BubbleDataSetOption) ds.getDataSetOption()).getShapeProperties().getStrokeWidth();

                if (ds.isVisible()) {
                    tempCurMax = bubblePlotOptions.maximumShapeSizeInPixel + strokeWidth + 10f; // extra margin around the largest shape
                    if (tempCurMax > max)
                        max = tempCurMax;
                }
            }

            float content ;

            if(chart.isRotated()){
                content = chart.getContentRect().height();
            }else{
                content = chart.getContentRect().width();
            }

            // The pad equals half a largest shape in units once the range has grown to fit it:
            // range*max/(content-max)/2. With range 100, max 60, content 660 px and zoom 1, that
            // is 6000/600/2 = 5 units on each side.
            double pixCor = chart.getXAxis().mAxisRange * max;
            pixCor = pixCor / (content - max) / 2 / zoomLevelOnXAxis;

            setxMinPadVal(pixCor);
            setxMaxPadVal(pixCor);

            if(chart.isRotated()){
                content = chart.getContentRect().width();

            }else{
                content = chart.getContentRect().height();
            }

            // The same formula runs per enabled y axis, using the other content dimension and no
            // zoom division, and is stored under the axis index.
            for (YAxis yAxis : chart.getYAxisList()) {

                if (yAxis.isEnabled()) {

                    int pos = yAxis.getAxisIndex();

                    pixCor = yAxis.mAxisRange * max;
                    pixCor = pixCor / (content - max) / 2;

                    setYMinPadVal(pos, pixCor);
                    setYMaxPadVal(pos, pixCor);
                }
            }
        }
    }

    /**
     * The older formula, chosen when bars are present; unlike the newer one it adds no 10 px
     * margin.
     */
    public void prepareViewportAdjustmentPropertiesForBarOld(ZChart chart, float zoomLevelOnXAxis) {

        List<DataSet> visibleDataSet = ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), chartType);

        if(visibleDataSet.isEmpty())
            return;

        double max = -Float.MAX_VALUE;
        for (DataSet ds : visibleDataSet) {

            double tempCurMax = 0;
            int strokeWidth = 0;

            if (ds.isVisible()) {
                if (chartType == ZChart.ChartType.BUBBLE)
                    strokeWidth = ((BubbleDataSetOption) ds.getDataSetOption()).getShapeProperties().getStrokeWidth();

                tempCurMax = ((BubblePlotOptions) chart.getPlotOptions().get(chartType)).maximumShapeSizeInPixel + strokeWidth;
                if (tempCurMax > max)
                    max = tempCurMax;
            }
        }


        float content ;

        if(chart.isRotated()){
            content = chart.getContentRect().height();
        }else{
            content = chart.getContentRect().width();
        }

        double prevPadVal = chart.getXAxis().mAxisRange;

        // number of largest shapes that fit in the content
        double shapesPerContent = content / max;

        // Axis units covered by one largest shape: range / (content / max).
        double dataPointsUnitPerPixel =  prevPadVal / shapesPerContent;

        double totalRangeForXAxis = prevPadVal + dataPointsUnitPerPixel;

        // Example: range 100, content 600, max 60 gives 10 shapes per content, 10 units per shape,
        // total 110, so pixCor is 11; at zoom 1, halving gives 5.5 units on each side.
        double pixCor = totalRangeForXAxis / shapesPerContent;

        pixCor = pixCor / zoomLevelOnXAxis;
        pixCor = pixCor / 2;

        setxMinPadVal((pixCor));
        setxMaxPadVal((pixCor));

        if(chart.isRotated()){
            content = chart.getContentRect().width();

        }else{
            content = chart.getContentRect().height();
        }

        for (YAxis yAxis : chart.getYAxisList()) {

            if (yAxis.isEnabled()) {

                int pos = yAxis.getAxisIndex();

                prevPadVal = yAxis.mAxisRange;

                shapesPerContent = content / max;

                dataPointsUnitPerPixel =  prevPadVal / shapesPerContent;

                totalRangeForXAxis = prevPadVal + dataPointsUnitPerPixel;

                pixCor = totalRangeForXAxis / shapesPerContent;

                // The y pads use the viewport's current scaleY instead of the zoom parameter.
                pixCor = pixCor / chart.getViewPortHandler().getScaleY();
                pixCor = pixCor / 2;


                setYMinPadVal(pos, pixCor);
                setYMaxPadVal(pos, pixCor);
            }
        }
    }
}
