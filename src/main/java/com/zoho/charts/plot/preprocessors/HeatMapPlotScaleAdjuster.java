/*
 * Works out the zoom needed so that each heat-map cell is at least a configured number of pixels
 * wide and tall. The heat-map plot options supply the pixel minimums, and the first heat-map data
 * set picks the y axis to measure. When rotated, the viewport width and height are swapped so that
 * "width" always follows the x axis. Each axis gets a scale of at least 1, and the x pads are left
 * at zero.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.HeatMapPlotOption;

import java.util.List;

public class HeatMapPlotScaleAdjuster extends IPlotScaleAdjuster {
    @Override
    public void prepareViewportAdjustmentProperties(ZChart chart, float totalScaleX) {
        findWidthRestrictionScaleForPadVal(chart, 0d);
    }

    private void findWidthRestrictionScaleForPadVal(ZChart chart, double padVal) {
        HeatMapPlotOption plotOptions =  (HeatMapPlotOption) chart.getPlotOptions().get(ZChart.ChartType.HEAT_MAP);
        float contentWidth = chart.isRotated() ? chart.getViewPortHandler().contentHeight() : chart.getViewPortHandler().contentWidth();
        float contentHeight = chart.isRotated() ? chart.getViewPortHandler().contentWidth() : chart.getViewPortHandler().contentHeight();
        List<DataSet> dataSetList = chart.getData().getDataSetByType(ZChart.ChartType.HEAT_MAP);
        // With no heat-map data set it returns before setting any pad or scale.
        if(dataSetList.isEmpty()) {
            return;
        }
        DataSet dataSet = dataSetList.get(0);
        // Without heat-map options both x pads and scaleY become 0, and scaleX is left untouched.
        if(plotOptions == null) {
            setxMinPadVal(0d);
            setxMaxPadVal(0d);
            setScaleY(0f);
            return;
        }
        if(plotOptions.minWidPx != 0) {
            float pixelRestriction = plotOptions.minWidPx * 1f;
            double xRange = 0, xRangeForPadding = 0;
            // The x span includes the axis spacing on both sides: (xMax + spaceMax) - (xMin -
            // spaceMin). For example, xMin 0, xMax 9 and spacing 0.5 each side give 10.
            xRangeForPadding += chart.getData().getXMax() + chart.getXAxis().getSpaceMax() - (chart.getData().getXMin() - chart.getXAxis().getSpaceMin());
            xRange = xRangeForPadding;

            xRange += 0;

            // A single x value has no data range, so fall back to the axis range
            if(chart.getData().getXMin() == chart.getData().getXMax()) {
                xRange = chart.getXAxis().mAxisRange;
            }

            // Example: contentWidth 300 over a range of 10 gives 30 px per unit, so minWidPx 60
            // yields a scale of 60/30 = 2, while minWidPx 20 yields max(20,30)/30 = 1.
            float pixelsPerUnit = (float) (contentWidth / xRange);
            float scale = Math.max(pixelRestriction, pixelsPerUnit)/ pixelsPerUnit;
            scale = Math.max(1f, scale);

            setxMinPadVal(0f);
            setxMaxPadVal(0f);
            setScaleX(scale);
        } else {
            setxMinPadVal(0d);
            setxMaxPadVal(0d);
        }
        if(plotOptions.minHeightPx != 0) {
            // The y axis is the one used by the first heat-map data set, and its mAxisRange sets
            // the pixels per unit before zoom.
            float pixelsPerUnit = (float) (contentHeight / chart.getYAxis(dataSet.getAxisIndex()).mAxisRange);
            float scale = Math.max(pixelsPerUnit, plotOptions.minHeightPx)/ pixelsPerUnit;
            scale = Math.max(1f, scale);

            setScaleY(scale);
        }

    }
}
