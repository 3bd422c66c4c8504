/*
 * Computes how far the scatter plot's x and y axis ranges must be padded so that marker shapes at
 * the edges of the data stay inside the content area, and stores those pads through the inherited
 * setters. prepareViewportAdjustmentProperties picks one of two formulas, depending on the flag
 * passed at construction. Both paths return early when no scatter data set is visible. Otherwise
 * they may first resize every scatter shape to fit the spacing between entries. They then take the
 * largest shape footprint across the visible sets and convert it from pixels into axis units, once
 * for x and once for each enabled y axis.
 */
package com.zoho.charts.plot.preprocessors;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.model.datasetoption.ScatterDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.helper.ScatterBubbleHelper;
import com.zoho.charts.plot.plotdata.ScatterPlotOption;
import com.zoho.charts.plot.utils.FSize;

import java.util.List;

public class ScatterPlotScaleAdjuster extends IPlotScaleAdjuster {

    /**
     * Set once by the constructor; it selects which formula prepareViewportAdjustmentProperties
     * uses.
     */
    private boolean isBarPresent = false;
    public ScatterPlotScaleAdjuster(boolean isBarPresent) {
        super();
        this.isBarPresent = isBarPresent;
    }

    @Override
    public void prepareViewportAdjustmentProperties(ZChart zChart, float xSpace) {
        if(isBarPresent) {
            prepareViewportAdjustmentPropertiesForBarOld(zChart,xSpace);
        } else {
            prepareViewportAdjustmentPropertiesNew(zChart,xSpace);
        }
    }

    /**
     * Picks one shape size for all scatter data sets from the pixel gap between entries, clamped
     * into the range minimumShapeSizeInPixel to maximumShapeSizeInPixel. For example, with min 5
     * and max 20, a gap of 12 gives 12, a gap of 30 gives 20 and a gap of 3 gives 5.
     */
    private void prepareShapeSize(ZChart chart) {
        ScatterPlotOption scatterPlotOption = (ScatterPlotOption) chart.getPlotOptions().get(ZChart.ChartType.SCATTER);
        float maxSize = scatterPlotOption.maximumShapeSizeInPixel, minSize = scatterPlotOption.minimumShapeSizeInPixel, shapeSize = 0;
        // The current zoom and pan are saved because the touch matrix is reset to scale 1 next, so
        // that the gap is measured unzoomed.
        float scaleX = chart.getViewPortHandler().getScaleX() ,transX = chart.getViewPortHandler().getTransX();
        chart.getViewPortHandler().getXTouchMatrix().setScale(1, 1);

        // On an ordinal axis the gap is the pixel width of one domain unit. Other scale types ask
        // ScatterBubbleHelper for the spacing across all visible scatter data.
        float maxWidthBetweenEntries = chart.getXTransformer().getPixelRangeForDomainValue(1);
        if(chart.getXAxis().getScaleType() != AxisBase.ScaleType.ORDINAL) {
            maxWidthBetweenEntries = ScatterBubbleHelper.getMaxWidthBetweenEntriesAcrossAllVisibleData(chart, ZChart.ChartType.SCATTER);
        }

        if (maxWidthBetweenEntries >= minSize && maxWidthBetweenEntries <= maxSize) {
            shapeSize = maxWidthBetweenEntries;
        } else if (maxWidthBetweenEntries > maxSize) {
            shapeSize = maxSize;
        } else {
            shapeSize = minSize;
        }

        for(DataSet dataSet : chart.getData().getDataSetByType(ZChart.ChartType.SCATTER)) {
            ScatterDataSetOption scatterDataSetOption = (ScatterDataSetOption) dataSet.getDataSetOption();
            scatterDataSetOption.getShapeProperties().setSize(FSize.getInstance(shapeSize, shapeSize));
        }

        // setScale replaces the whole matrix and drops any translation, so the saved translation
        // is applied again after the x scale is restored.
        chart.getViewPortHandler().getXTouchMatrix().setScale(scaleX, 1.0f);
        chart.getViewPortHandler().getXTouchMatrix().postTranslate(transX, 0.0f);

    }

    public void prepareViewportAdjustmentPropertiesNew(ZChart chart,float xSpace) {
        List<DataSet> visibleDataSetsList = ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), ZChart.ChartType.SCATTER);

        if (visibleDataSetsList.isEmpty()) {
            return;
        }

        ScatterPlotOption scatterPlotOption = (ScatterPlotOption) chart.getPlotOptions().get(ZChart.ChartType.SCATTER);
        // Shapes are resized only when both size limits are non-zero and a zoom restriction width
        // has been set.
        if (scatterPlotOption.minimumShapeSizeInPixel != 0 && scatterPlotOption.maximumShapeSizeInPixel != 0 && scatterPlotOption.maxWidthZoomRestrictionPixel != Float.MAX_VALUE) {
            prepareShapeSize(chart);
        }

        float maxBubbleSize = -Float.MAX_VALUE;
        for (DataSet dataSet : visibleDataSetsList) {
            if (dataSet.isVisible()) {
                ScatterDataSetOption scatterDataSetOption = (ScatterDataSetOption) dataSet.getDataSetOption();
                int minBubbleSize = 0;
                // Footprint of one marker in pixels is the smaller side of its shape, plus the
                // stroke width, plus a 10 px margin. The loop keeps the largest footprint across
                // the visible sets.
                float currentValue = minBubbleSize + Math.min(scatterDataSetOption.getShapeProperties().getSize().width, scatterDataSetOption.getShapeProperties().getSize().height) + scatterDataSetOption.getShapeProperties().getStrokeWidth() + 10;
                if (currentValue > maxBubbleSize) {
                    maxBubbleSize = currentValue;

                }
            }
        }

        // On a rotated chart the x axis runs along the content height, so width and height are
        // swapped.
        float width = chart.isRotated() ? chart.getContentRect().height() : chart.getContentRect().width();
        float height = chart.isRotated() ? chart.getContentRect().width() : chart.getContentRect().height();


        YAxis yAxis;

        double xAxisRange = chart.getXAxis().mAxisRange;

        // Solves for a pad such that, after the range is widened, one footprint covers the added
        // range. With range 100, footprint 30 and width 330 this gives 100*30/300 = 10, split as 5
        // per side when xSpace is 1. Five units of the new 110 range over 330 px is 15 px, which
        // is half a footprint.
        double xRangePerEntry = (xAxisRange * maxBubbleSize) / (width - maxBubbleSize);
        double padValueX = ((xRangePerEntry) / 2) / xSpace;

        setxMinPadVal(padValueX);
        setxMaxPadVal(padValueX);


        // Each enabled y axis gets its own pad from its own range, using the same formula without
        // the xSpace divisor. Disabled axes are skipped.
        for (YAxis axis : chart.getYAxisList()) {
            if (!axis.isEnabled()) {
                continue;
            }
            int axisIndex = axis.getAxisIndex();
            yAxis = axis;
            double yAxisRange = yAxis.mAxisRange;
            double yRangePerEntry = (yAxisRange * maxBubbleSize) / (height - maxBubbleSize);
            double padValueY = yRangePerEntry / 2;

            setYMinPadVal(axisIndex, padValueY);
            setYMaxPadVal(axisIndex, padValueY);
        }
    }

    /**
     * In this formula, the range covered by one footprint is the axis range divided by the number
     * of footprints that fit across the content.
     */
    public void prepareViewportAdjustmentPropertiesForBarOld(ZChart chart,float xSpace) {
        List<DataSet> visibleDataSetsList = ChartData.getVisibleDataSetByType(chart.getData().getDataSets(), ZChart.ChartType.SCATTER);

        if (visibleDataSetsList.isEmpty()) {
            return;
        }

        ScatterPlotOption scatterPlotOption = (ScatterPlotOption) chart.getPlotOptions().get(ZChart.ChartType.SCATTER);
        if (scatterPlotOption.minimumShapeSizeInPixel != 0 && scatterPlotOption.maximumShapeSizeInPixel != 0 && scatterPlotOption.maxWidthZoomRestrictionPixel != Float.MAX_VALUE) {
            prepareShapeSize(chart);
        }

        float maxBubbleSize = -Float.MAX_VALUE;
        int minBubbleSize = 0;
        for (DataSet dataSet : visibleDataSetsList) {
            if (dataSet.isVisible()) {
                ScatterDataSetOption scatterDataSetOption = (ScatterDataSetOption) dataSet.getDataSetOption();
                float currentValue = minBubbleSize + Math.min(scatterDataSetOption.getShapeProperties().getSize().width, scatterDataSetOption.getShapeProperties().getSize().height) + scatterDataSetOption.getShapeProperties().getStrokeWidth() + 10;
                if (currentValue > maxBubbleSize) {
                    maxBubbleSize = currentValue;

                }
            }
        }

        float width = chart.isRotated() ? chart.getContentRect().height() : chart.getContentRect().width();
        float height = chart.isRotated() ? chart.getContentRect().width() : chart.getContentRect().height();

        YAxis yAxis;

        double xAxisRange = chart.getXAxis().mAxisRange;
        double xMinLog = Math.ceil(Math.log10(chart.getXAxis().dataMin));
        double xMaxLog = Math.ceil(Math.log10(chart.getXAxis().dataMax));
        double xRangePerEntry = xAxisRange / (width / maxBubbleSize);
        double xRangeLog = Math.ceil(Math.log10(xRangePerEntry));
        // With range 100, footprint 30 and width 330, 11 footprints fit across and one covers
        // about 9.09. The pad is (100 + 9.09) / 11 / 2, about 4.96 per side when xSpace is 1.
        double padValueX = ((xAxisRange + xRangePerEntry) / (width / maxBubbleSize)) / xSpace / 2;

        setxMinPadVal(padValueX);
        setxMaxPadVal(padValueX);


        for (YAxis yAxis1 : chart.getYAxisList()) {
            if (!yAxis1.isEnabled()) {
                continue;
            }
            int axisIndex = yAxis1.getAxisIndex();
            yAxis = yAxis1;
            double yAxisRange = yAxis.mAxisRange;
            double yMinLog = Math.ceil(Math.log10(yAxis.dataMin));
            double yMaxLog = Math.ceil(Math.log10(yAxis.dataMax));
            double yRangePerEntry = yAxisRange / (height / maxBubbleSize);
            double yRangeLog = Math.ceil(Math.log10(yRangePerEntry));
            if (yMinLog > 6 && yMaxLog > 6) {
                int state = yRangeLog < 7 ? -1 : yRangeLog == 7 ? 0 : 1;
            }
            // The y pad is divided by the viewport's current y scale instead of by xSpace.
            double padValueY = ((yAxisRange + yRangePerEntry) / (height / maxBubbleSize)) / chart.getViewPortHandler().getScaleY() / 2;

            setYMinPadVal(axisIndex, padValueY);
            setYMaxPadVal(axisIndex, padValueY);
        }
    }
}
