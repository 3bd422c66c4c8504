/*
 * Converts the pixel padding set on the x axis and on each enabled y axis into padding in axis
 * units. The total pixel padding for an axis is turned into units so that it fills exactly that
 * many pixels of the content. It is then split between the min and max ends in proportion to their
 * pixel shares.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;

import java.util.List;

// This process is used for padding in pixels.
public class PxPaddingScaleAdjuster extends IPlotScaleAdjuster {

    @Override
    public void prepareViewportAdjustmentProperties(ZChart chart, float totalScaleX) {
        List<DataSet> dataSetList = chart.getData().getDataSets();
        float contentWidth = chart.isRotated() ? chart.getContentRect().height() : chart.getContentRect().width();
        // With no data sets it returns before any pad is set.
        if(dataSetList.isEmpty()){
            return ;
        }

        double xPxPaddingTotal = (double) chart.getXAxis().getMinPxPadVal() + chart.getXAxis().getMaxPxPadVal();
        // A zero total would divide 0 by 0; the ratio is set to 0 instead, and the pads then come
        // out as 0.
        double xPaddingMinRatio = xPxPaddingTotal == 0 ? 0 : chart.getXAxis().getMinPxPadVal() / xPxPaddingTotal;
        // Example: min 10 px and max 30 px give a total of 40 and a ratio of 0.25. With range 100
        // and width 440 the pad is 40*100/400 = 10 units, split 2.5 / 7.5; 110 units over 440 px
        // is 4 px per unit, so 10 units is 40 px. The result is divided by the zoom.
        double padValCalc = (xPxPaddingTotal * chart.getXAxis().mAxisRange) / (contentWidth - xPxPaddingTotal) / totalScaleX;
        setxMinPadVal(padValCalc * xPaddingMinRatio);
        setxMaxPadVal(padValCalc * (1 - xPaddingMinRatio));

        float contentHeight = chart.isRotated() ? chart.getContentRect().width() : chart.getContentRect().height();
        for (YAxis yAxis : chart.getYAxisList()) {
            if (!yAxis.isEnabled()) {
                continue;
            }
            int axisIndex = yAxis.getAxisIndex();
            double yPxPaddingTotal = (double) yAxis.getMinPxPadVal() + yAxis.getMaxPxPadVal();
            // Axes with no pixel padding get zero pads, and the division by a zero total is
            // skipped.
            if(yAxis.getMinPxPadVal() == 0 && yAxis.getMaxPxPadVal() == 0) {
                setYMinPadVal(axisIndex, 0);
                setYMaxPadVal(axisIndex, 0);
                continue;
            }
            double yPaddingMinRatio = yAxis.getMinPxPadVal() / yPxPaddingTotal;
            // Unlike the x pad, the y pad is not divided by any zoom factor.
            double yPadValCalc = (yPxPaddingTotal * yAxis.mAxisRange) / (contentHeight - yPxPaddingTotal);
            setYMinPadVal(axisIndex, yPadValCalc * yPaddingMinRatio);
            setYMaxPadVal(axisIndex, yPadValCalc * (1 - yPaddingMinRatio));
        }
    }

}
