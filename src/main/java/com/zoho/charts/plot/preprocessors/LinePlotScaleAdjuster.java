/*
 * Computes data-unit padding for both ends of the x axis and each enabled y axis, so that line
 * markers drawn at the edges fit inside the plot. The largest visible marker is measured in pixels
 * as its smaller side plus stroke width plus 10. That pixel size is then turned into axis units
 * from the content size and the axis range. The constructor's bar flag picks which of two formulas
 * runs, and chartType picks which data sets are measured.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;

import java.util.List;

public class LinePlotScaleAdjuster extends IPlotScaleAdjuster {
    /**
     * Chosen once in the constructor; true sends every run to the bar-chart formula.
     */
    private boolean isBarPresent = false;
    ZChart.ChartType chartType;

    public LinePlotScaleAdjuster(ZChart.ChartType chartType, boolean isBarPresent) {
        this.chartType = chartType;
        this.isBarPresent = isBarPresent;
    }

    @Override
    public void prepareViewportAdjustmentProperties( ZChart chart, float totalScaleX) {
        // The same adjuster always takes the same branch, because the flag never changes after
        // construction.
        if (isBarPresent) {
            prepareViewportAdjustmentPropertiesForBarOld(chart, totalScaleX);
        }else{
            prepareViewportAdjustmentPropertiesNew(chart, totalScaleX);
        }
    }

    public void prepareViewportAdjustmentPropertiesNew(ZChart chart, float totalScaleX) {

        List<DataSet> lineDataSetList = ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), chartType);
        if(lineDataSetList.isEmpty()){
            return;
        }
        // Starts at the lowest float so that the first visible data set's marker size replaces it;
        // the empty-list check above keeps it from surviving as the result.
        float symbolSize = -Float.MAX_VALUE;
        for (DataSet dataSet : lineDataSetList) {
            if (dataSet.isVisible()) {
                MarkerProperties markerProperties = ((LineRadarDataSetOption) dataSet.getDataSetOption()).getShapeProperties();
                // Example: a 8x6 marker with stroke 2 gives 6 + 2 + 10 = 18 px.
                float selectionMarkerPadding = Math.min(markerProperties.getSize().width, markerProperties.getSize().height) + (markerProperties.getStrokeWidth()) + 10;
                if (selectionMarkerPadding > symbolSize)
                    symbolSize = selectionMarkerPadding;
            }
        }
        float contentWidth = chart.isRotated() ? chart.getContentRect().height() : chart.getContentRect().width();
        // Solves for the pad p on each side so that the two pads together take symbolSize pixels:
        // 2p = range*s/(w - s). With range 100, s 20 and w 420 at zoom 1, p = 2.5; then 105 units
        // over 420 px is 4 px per unit, so 5 units is 20 px. Dividing by totalScaleX shrinks the
        // pad as the zoom grows. The formula expects the content width to be greater than the
        // symbol size.
        double padVal = (chart.getXAxis().mAxisRange * symbolSize) / (contentWidth - symbolSize) / 2 / totalScaleX;
        setxMinPadVal(padVal);
        setxMaxPadVal(padVal);

        float contentHeight = chart.isRotated() ? chart.getContentRect().width() : chart.getContentRect().height();
        for (YAxis yAxis : chart.getYAxisList()) {
            if (!yAxis.isEnabled()) {
                continue;
            }
            int axisIndex = yAxis.getAxisIndex();
            // Same solution for each enabled y axis, but without a zoom divisor; it is stored
            // under that axis's index.
            double yPadding = (yAxis.mAxisRange * symbolSize) / (contentHeight - symbolSize) / 2;

            setYMinPadVal(axisIndex, yPadding);
            setYMaxPadVal(axisIndex, yPadding);
        }
    }

    public void prepareViewportAdjustmentPropertiesForBarOld(ZChart chart, float totalScaleX) {
        List<DataSet> lineDataSetList = ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), chartType);

        if(lineDataSetList.isEmpty()) {
            return;
        }
        float symbolSize = -Float.MAX_VALUE;
        for (DataSet dataSet : lineDataSetList) {
            if (dataSet.isVisible()) {
                MarkerProperties markerProperties = ((LineRadarDataSetOption) dataSet.getDataSetOption()).getShapeProperties();
                float selectionMarkerPadding = Math.min(markerProperties.getSize().width, markerProperties.getSize().height) + (markerProperties.getStrokeWidth()) + 10;
                if (selectionMarkerPadding > symbolSize)
                    symbolSize = selectionMarkerPadding;
            }
        }
        float contentWidth = chart.isRotated() ? chart.getContentRect().height() : chart.getContentRect().width();
        double xRange = chart.getXAxis().mAxisRange;
        double intDiff1 = Math.ceil(Math.log10(chart.getXAxis().dataMin));
        double intDiff2 = Math.ceil(Math.log10(chart.getXAxis().dataMax));

        // Despite its name, this value is data units per marker width: the range split into
        // contentWidth/symbolSize slots. Example: range 100, width 400 and symbol 20 give 20 slots
        // of 5 units.
        double pixelsPerUnit = xRange / (contentWidth /symbolSize);
        double pixelPerUnitDiff = Math.ceil(Math.log10(pixelsPerUnit));

        // Continuing the example: (100 + 5) / 20 / 1 / 2 = 2.625 units on each side at zoom 1.
        double padVal = (xRange + pixelsPerUnit) / (contentWidth / symbolSize) /  totalScaleX / 2;
        setxMinPadVal(padVal);
        setxMaxPadVal(padVal);

        float contentHeight = chart.isRotated() ? chart.getContentRect().width() : chart.getContentRect().height();
        for (YAxis yAxis : chart.getYAxisList()) {
            if (!yAxis.isEnabled()) {
                continue;
            }
            int axisIndex = yAxis.getAxisIndex();
            double yRange = yAxis.mAxisRange;
            double yIntDiff1 = Math.ceil(Math.log10(yAxis.dataMin));
            double yIntDiff2 = Math.ceil(Math.log10(yAxis.dataMax));

            double pixelsPerUnitY = yRange / (contentHeight /symbolSize);
            double pixelPerUnitYDiff = Math.ceil(Math.log10(pixelsPerUnitY));

            float scaleY = 1;
            if(yIntDiff1 > 6 && yIntDiff2 > 6) {
                if(pixelPerUnitYDiff < 7) {
                    scaleY = -1;
                } else if(pixelPerUnitYDiff == 7) {
                    scaleY = 0;
                } else {
                    scaleY = 1;
                }
            }

            // Same form as the x pad, but it is divided by the viewport's current y scale instead
            // of totalScaleX.
            double yPadding = (yRange + pixelsPerUnitY) / (contentHeight / symbolSize) / chart.getViewPortHandler().getScaleY() / 2.0f;

            setYMinPadVal(axisIndex, yPadding);
            setYMaxPadVal(axisIndex, yPadding);
        }
    }

}
