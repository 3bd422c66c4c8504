package com.zoho.charts.plot.charts;

import android.graphics.RectF;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.TimeScale;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.helper.DialHelper;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.plotdata.LinePlotOption;
import com.zoho.charts.plot.plotdata.PolarPlotBase;
import com.zoho.charts.wrapper.MariMekkoDataManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZChart extends SingleChart {

    public MariMekkoDataManager mariMekkoDataManager;

    public enum ChartType {
        PIE, BAR, LINE,AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP, DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD,BUBBLE_PIE,GEO_HEATMAP, WATERFALL, BOXPLOT, BAR_RANGE, MARIMEKKO, SANKEY
    }

    protected List<YAxis> yAxisList = new ArrayList<YAxis>();

    /**
     * Moves the view port so that a half pie or half dial is centered in the content area, based
     * on which half of the circle the arc covers.
     */
    private void centerPlotForPieDial(ChartType type) {
        PolarPlotBase pieDialPlot = (PolarPlotBase) getPlotOptions().get(type);
        // Only arcs of 180 degrees or less leave half the circle empty. Full circles and wider
        // arcs keep the default view port.
        if (pieDialPlot != null && pieDialPlot.mMaxAngle <= 180) {
            RectF rectF = getViewPortHandler().getContentRect();

            float width = rectF.width();
            float height = rectF.height();
            final float radius = PieHelper.getRadius(this);
            float angleStart = pieDialPlot.mRotationAngle;
            float endAngle = angleStart + pieDialPlot.mMaxAngle;
            boolean isClockwise = pieDialPlot.isClockWiseDirection;
            if (!isClockwise) {
                endAngle = angleStart - pieDialPlot.mMaxAngle;
            }
            // The end angle is wrapped into [0, 360) before the quadrant tests. For example, a
            // start of 270 plus a clockwise sweep of 180 gives 450, which wraps to 90.
            if (endAngle >= 360) {
                endAngle = endAngle - 360;
            }
            if (endAngle < 0) {
                endAngle = endAngle + 360;
            }

            float left = getViewPortHandler().offsetLeft();
            float right = getViewPortHandler().offsetRight();
            float bottom = getViewPortHandler().offsetBottom();
            float top = getViewPortHandler().offsetTop();

            // A clockwise sweep from the fourth into the first quadrant, or the same span drawn
            // counter-clockwise, uses only the right half of the circle, so the view port is moved
            // left.
            if (angleStart >= 270f && endAngle <= 90f && isClockwise || (angleStart <= 90f && endAngle >= 270f && !isClockwise)) { //Q4 Q1
                // A dial in a tall narrow area (width less than half the height) is pushed almost
                // to the left edge. Only enough room is kept for the larger of the left offset and
                // the width of the dial's center text. This reads the first DIAL data set, so at
                // least one must exist.
                if (type == ChartType.DIAL && width * 2 < height) {
                    float dialCenterWidth = DialHelper.centerTextSize(getData().getDataSetByType(ChartType.DIAL).get(0)).width();
                    left = -(width - Math.max(getViewPortHandler().offsetLeft(), dialCenterWidth));
                } else {
                    right = (getViewPortHandler().offsetRight() + (radius / 2f));
                    left = -(getViewPortHandler().offsetLeft() + (radius / 2f));
                }


            } else if (angleStart >= 90f && endAngle >= angleStart && endAngle <= 270f && isClockwise || //Q2 Q3
                    (angleStart <= 270f && endAngle >= 90f && angleStart >= endAngle && !isClockwise)) {//Q3  Q4
                if (type == ChartType.DIAL && width * 2 < height) {
                    float dialCenterWidth = DialHelper.centerTextSize(getData().getDataSetByType(ChartType.DIAL).get(0)).width();
                    right = -(width - Math.max(getViewPortHandler().offsetRight(), dialCenterWidth));
                } else {
                    left = (getViewPortHandler().offsetLeft() + (radius / 2f));
                    right = -(getViewPortHandler().offsetRight() + (radius / 2f));
                }


            } else if (angleStart >= 0f && endAngle >= 180f && !isClockwise || angleStart == 180f && endAngle == 0f && isClockwise) { //Q3  Q2
                if (type == ChartType.DIAL && height * 2 < width) {
                    float dialCenterHeight = DialHelper.centerTextSize(getData().getDataSetByType(ChartType.DIAL).get(0)).height();
                    bottom = -(height - getViewPortHandler().offsetBottom() - dialCenterHeight);
                } else {
                    top = (getViewPortHandler().offsetTop() + (radius / 2f));
                    bottom = -(getViewPortHandler().offsetBottom() + (radius / 2f));
                }


            } else if (angleStart == 180f && endAngle == 0f && !isClockwise //Q4 Q1

                    || angleStart >= 0f && angleStart <= endAngle && endAngle <= 180f && isClockwise) { //Q1 Q2
                if (type == ChartType.DIAL && height * 2 < width) {
                    float dialCenterHeight = DialHelper.centerTextSize(getData().getDataSetByType(ChartType.DIAL).get(0)).height();
                    top = -(height - getViewPortHandler().offsetTop() - dialCenterHeight);
                } else {
                    bottom = (getViewPortHandler().offsetBottom() + (radius / 2f));
                    top = -(getViewPortHandler().offsetTop() + (radius / 2f));
                }

            }

            // Each edge is shifted by about half the radius toward the empty half of the circle,
            // so a half dial or half pie is drawn in the middle of the content area. A negative
            // offset pulls that edge outward and a positive one pulls it inward.
            getViewPortHandler().restrainViewPort(left, top, right, bottom);
        }
    }
    /**
     * Sets the range of each axis from the current data. A pie chart has no axes, so only its
     * angles are computed. A dial or radar uses polar category ranges, a heat map uses
     * cell-centered ranges, and every other chart uses plain data ranges. axisCorrection runs last
     * in all paths except the pie path.
     */
    @Override
    protected void calcMinMaxInAxis(boolean isPreviousXDataRelevant, boolean isPreviousYDataRelevant) {
        if (plotObjects.containsKey(ChartType.PIE)) {
            PieHelper.calcAnglesForPieData(this);
            return;
        }
        double xMin, xMax;
        xMin = getData().getXMin();
        xMax = getData().getXMax();


        if (plotObjects.containsKey(ChartType.DIAL) || plotObjects.containsKey(ChartType.RADAR)) {
            boolean isDialPlotAvail = plotObjects.containsKey(ChartType.DIAL);
            if (mXAxis.isEnabled()) {
                if (mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                    mXAxis.setCurrentAxisCategory(new ArrayList<>(getData().getXUniqueStrings().values()), isPreviousXDataRelevant);
                    mXAxis.calculate(0, mXAxis.getCurrentAxisCategory().size());
                } else if (mXAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                    mXAxis.setCurrentAxisCategory(new ArrayList<>(getData().getXUniqueStrings().values()), isPreviousXDataRelevant);
                    // On a dial, the polar category range ends at count - 1, so the last category
                    // sits at the end of the arc and does not wrap around. A radar keeps the full
                    // count because its axis closes into a circle.
                    mXAxis.calculate(0, mXAxis.getCurrentAxisCategory().size() - (isDialPlotAvail ? 1 : 0));
                }

            }

            for (YAxis yAxis : yAxisList) {
                // A dial needs its scale to run exactly from the data minimum to the data maximum,
                // so the top and bottom spacing is removed.
                if (isDialPlotAvail) {
                    yAxis.setSpaceTop(0f);
                    yAxis.setSpaceBottom(0f);
                }
                if (yAxis.isEnabled()) {
                    if (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL || yAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                        ArrayList<String> currentAxisList = new ArrayList<>(getData().getYUniqueStrings(yAxis.getAxisIndex()).values());
                        yAxis.setCurrentAxisCategory(currentAxisList, isPreviousYDataRelevant);
                        yAxis.calculate(0, currentAxisList.size() - (isDialPlotAvail ? 1 : 0));
                    } else {

                        double yMin = mData.getYMin(yAxis.getAxisIndex());
                        double yMax = mData.getYMax(yAxis.getAxisIndex());
                        // A dial whose values are all equal would otherwise have an empty range.
                        // The range is stretched to reach zero, so 5..5 becomes 0..5 and -5..-5
                        // becomes -5..0.
                        if (plotObjects.containsKey(ChartType.DIAL) && yMin == yMax) {
                            if (yMin >= 0.0) {
                                yMin = 0;
                            } else {
                                yMax = 0;
                            }
                        }
                        // Only a range that is not empty is snapped to time-scale boundaries. A
                        // single timestamp keeps its raw value.
                        if (yAxis.getScaleType() == AxisBase.ScaleType.DATETIME && yMin != yMax) {
                            TimeScale timeScale = (TimeScale) yAxis.getScaleObject();
                            yMin = timeScale.getMin((long) yMin);
                            yMax = timeScale.getMax((long) yMax);
                        }
                        yAxis.calculate(yMin, yMax);
                    }
                }
            }
        } else if (plotObjects.containsKey(ChartType.HEAT_MAP)) {
            if (mXAxis.isEnabled() && mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                mXAxis.setCurrentAxisCategory(new ArrayList<>(getData().getXUniqueStrings().values()), isPreviousXDataRelevant);
                // Heat map cells are centered on whole category indexes, so half a cell of padding
                // goes on each side. Three categories give a range of -0.5 to 2.5.
                mXAxis.calculate(-0.5, mXAxis.getCurrentAxisCategory().size() - 1 + 0.5);
            }
            for (YAxis yAxis : yAxisList) {
                // Heat map cells fill the plot edge to edge, so no extra space is added on the y
                // axis.
                yAxis.setSpaceTop(0);
                yAxis.setSpaceBottom(0);
                if (yAxis.isEnabled() && yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                    yAxis.setCurrentAxisCategory(new ArrayList<>(getData().getYUniqueStrings(yAxis.getAxisIndex()).values()), isPreviousYDataRelevant);
                    yAxis.calculate(-0.5, yAxis.getCurrentAxisCategory().size() - 1 + 0.5);
                }
            }
        } else {

            if (mXAxis.isEnabled()) {
                if (mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL || mXAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                    mXAxis.setCurrentAxisCategory(new ArrayList<>(getData().getXUniqueStrings().values()), isPreviousXDataRelevant);
                    // Marimekko columns have proportional widths, so the x range covers the total
                    // of all column sizes instead of the category count. This needs
                    // mariMekkoDataManager to be set.
                    if (plotObjects.containsKey(ChartType.MARIMEKKO)) {
                        MariMekkoDataManager mariMekkoDataManager = this.mariMekkoDataManager;
                        mXAxis.calculate(0, mariMekkoDataManager.sizeSum);
                    } else {
                        mXAxis.calculate(xMin, xMax);
                    }

                } else {
                    if (mXAxis.getScaleType() == AxisBase.ScaleType.DATETIME && xMin != xMax) {
                        TimeScale timeScale = (TimeScale) mXAxis.getScaleObject();
                        xMin = timeScale.getMin((long) xMin);
                        xMax = timeScale.getMax((long) xMax);
                    }
                    mXAxis.calculate(xMin, xMax);
                }
            }


            for (YAxis yAxis : yAxisList) {
                if (yAxis.isEnabled()) {
                    if (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL || yAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                        yAxis.setCurrentAxisCategory(new ArrayList<>(getData().getYUniqueStrings(yAxis.getAxisIndex()).values()), isPreviousYDataRelevant);
                        // Ordinary category axes map n categories to the indexes 0..n-1.
                        yAxis.calculate(0, yAxis.getCurrentAxisCategory().size() - 1);
                    } else {

                        double yMin = mData.getYMin(yAxis.getAxisIndex());

                        double yMax = mData.getYMax(yAxis.getAxisIndex());
                        if (yAxis.getScaleType() == AxisBase.ScaleType.DATETIME && yMin != yMax) {
                            TimeScale timeScale = (TimeScale) yAxis.getScaleObject();
                            yMin = timeScale.getMin((long) yMin);
                            yMax = timeScale.getMax((long) yMax);
                        }
                        yAxis.calculate(yMin, yMax);
                    }
                }
            }
        }
        axisCorrection();

    }

    /**
     * Makes the y axis start at zero for plots that grow from a baseline: visible filled lines
     * when the area starts from zero, bars, marimekko, waterfall and dial. Both the axis and the
     * cached min/max in the data are updated, so later steps see the same range.
     */
    public void axisCorrection() {
        Set<Integer> needToCorrectOnAxis = new HashSet<>();
        ArrayList<DataSet> lineDataSets = getData().getDataSetByType(ChartType.LINE);
        if (lineDataSets != null && !lineDataSets.isEmpty()) {
            LinePlotOption linePlotOption = (LinePlotOption) getPlotOptions().get(ChartType.LINE);
            boolean isStartFromMin = true;
            if (linePlotOption != null) {
                // A line plot option that is missing counts as starting the area from zero.
                isStartFromMin = linePlotOption.startAreaFromZero;
            }
            for (DataSet dataset : lineDataSets) {
                // Every LINE data set must carry a LineRadarDataSetOption, or this cast fails.
                LineRadarDataSetOption lineDataSetOption = (LineRadarDataSetOption) dataset.getDataSetOption();
                if (dataset.isVisible() && lineDataSetOption.drawFilled && isStartFromMin) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> barDataList = getData().getDataSetByType(ChartType.BAR);
        if (barDataList != null && !barDataList.isEmpty()) {
            for (DataSet dataset : barDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> marimekkoDataList = getData().getDataSetByType(ChartType.MARIMEKKO);
        if (marimekkoDataList != null && !marimekkoDataList.isEmpty()) {
            for (DataSet dataset : marimekkoDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> waterfallDataList = getData().getDataSetByType(ChartType.WATERFALL);
        if (waterfallDataList != null && !waterfallDataList.isEmpty()) {
            for (DataSet dataset : waterfallDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> dialDataList = getData().getDataSetByType(ChartType.DIAL);
        if (dialDataList != null && !dialDataList.isEmpty()) {
            for (DataSet dataset : dialDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }

        for (Integer axisIndex : needToCorrectOnAxis) {
            YAxis yAxis = getYAxis(axisIndex);
            if (yAxis != null && yAxis.isEnabled()) {
                if (!yAxis.isAxisMinCustom() && getData().getYMin(yAxis.getAxisIndex()) >= 0) {
                    yAxis.setCurrentAxisMinimum(0.0);
                    getData().getMinYValues().put(yAxis.getAxisIndex(), 0.0);
                } else if(yAxis.isAxisMinCustom() && yAxis.getAxisMinimum() < 0){
                    getData().getMinYValues().put(yAxis.getAxisIndex(), 0.0);
                }
                // Data that is all positive starts at zero. Data that is all negative ends at
                // zero.
                if (!yAxis.isAxisMaxCustom() && getData().getYMax(yAxis.getAxisIndex()) <= 0) {
                    // When every value is zero, the maximum is forced to 1 so the range 0..1 is
                    // not empty.
                    if(getData().getYMax(yAxis.getAxisIndex()) == 0f && getData().getYMin(yAxis.getAxisIndex()) == 0f){
                        yAxis.setCurrentAxisMaximum(1.0);
                        getData().getMaxYValues().put(yAxis.getAxisIndex(), 1.0);
                    }else{
                        yAxis.setCurrentAxisMaximum(0.0);
                        getData().getMaxYValues().put(yAxis.getAxisIndex(), 0.0);
                    }
                }
            }
        }
    }
    /**
     * Adds pixel-based padding beyond the axis limits. For baseline plots the padding goes past
     * zero. Any custom minimum or maximum is padded on its own. Padding is applied only when the
     * axis has a pixel pad value that is not zero.
     */
    private void axisPaddingCorrection() {
        Set<Integer> needToCorrectOnAxis = new HashSet<>();
        ArrayList<DataSet> lineDataSets = getData().getDataSetByType(ChartType.LINE);
        if (lineDataSets != null && !lineDataSets.isEmpty()) {
            LinePlotOption linePlotOption = (LinePlotOption) getPlotOptions().get(ChartType.LINE);
            boolean isStartFromMin = true;
            if (linePlotOption != null) {
                isStartFromMin = linePlotOption.startAreaFromZero;
            }
            for (DataSet dataset : lineDataSets) {
                LineRadarDataSetOption lineDataSetOption = (LineRadarDataSetOption) dataset.getDataSetOption();
                if (dataset.isVisible() && lineDataSetOption.drawFilled && isStartFromMin) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> barDataList = getData().getDataSetByType(ChartType.BAR);
        if (barDataList != null && !barDataList.isEmpty()) {
            for (DataSet dataset : barDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> marimekkoDataList = getData().getDataSetByType(ChartType.MARIMEKKO);
        if (marimekkoDataList != null && !marimekkoDataList.isEmpty()) {
            for (DataSet dataset : marimekkoDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> waterfallDataList = getData().getDataSetByType(ChartType.WATERFALL);
        if (waterfallDataList != null && !waterfallDataList.isEmpty()) {
            for (DataSet dataset : waterfallDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        ArrayList<DataSet> dialDataList = getData().getDataSetByType(ChartType.DIAL);
        if (dialDataList != null && !dialDataList.isEmpty()) {
            for (DataSet dataset : dialDataList) {
                if (dataset.isVisible()) {
                    needToCorrectOnAxis.add(dataset.getAxisIndex());
                }
            }
        }
        for (YAxis yAxis : yAxisList) {
            if (yAxis.isEnabled()) {
                if (needToCorrectOnAxis.contains(yAxis.getAxisIndex())) {
                    if (!yAxis.isAxisMinCustom() && getData().getYMin(yAxis.getAxisIndex()) >= 0) {
                        if (yAxis.getMinPxPadVal() != 0) {
                            yAxis.setCurrentAxisMinimum(0 - plotScaleAdjusterManager.getYPxMinPaddingValue(yAxis.getAxisIndex()));
                        }
                    }else if(yAxis.isAxisMinCustom() && yAxis.getMinPxPadVal() != 0){
                        yAxis.setCurrentAxisMinimum(yAxis.getCustomAxisMinimum() - plotScaleAdjusterManager.getYPxMinPaddingValue(yAxis.getAxisIndex()));
                    }
                    if (!yAxis.isAxisMaxCustom() && getData().getYMax(yAxis.getAxisIndex()) <= 0) {
                        // Padding past a zero maximum is skipped when either limit of the data is
                        // zero, so the all-zero 0..1 range set by axisCorrection stays unchanged.
                        if (getData().getYMax(yAxis.getAxisIndex()) != 0 && getData().getYMin(yAxis.getAxisIndex()) != 0){
                            if(yAxis.getMaxPxPadVal() != 0){
                                yAxis.setCurrentAxisMaximum(0 + plotScaleAdjusterManager.getYPxMaxPaddingValue(yAxis.getAxisIndex()));
                            }
                        }
                    } else if (yAxis.isAxisMaxCustom() && yAxis.getMaxPxPadVal() != 0) {
                        yAxis.setCurrentAxisMaximum(yAxis.getCustomAxisMaximum() + plotScaleAdjusterManager.getYPxMaxPaddingValue(yAxis.getAxisIndex()));
                    }
                } else {
                    if (yAxis.isAxisMinCustom() && yAxis.getMinPxPadVal() != 0) {
                        yAxis.setCurrentAxisMinimum(yAxis.getCustomAxisMinimum() - plotScaleAdjusterManager.getYPxMinPaddingValue(yAxis.getAxisIndex()));
                    }
                    if (yAxis.isAxisMaxCustom() && yAxis.getMaxPxPadVal() != 0) {
                        yAxis.setCurrentAxisMaximum(yAxis.getCustomAxisMaximum() + plotScaleAdjusterManager.getYPxMaxPaddingValue(yAxis.getAxisIndex()));
                    }
                }
            }
        }
        // The x axis is padded only where a custom limit is set.
        if (mXAxis.isEnabled()) {
            if (mXAxis.isAxisMinCustom() && mXAxis.getMinPxPadVal() != 0) {
                mXAxis.setCurrentAxisMinimum(mXAxis.getCustomAxisMinimum() - plotScaleAdjusterManager.getXPxMinPaddingValue());
            }
            if (mXAxis.isAxisMaxCustom() && mXAxis.getMaxPxPadVal() != 0) {
                mXAxis.setCurrentAxisMaximum(mXAxis.getCustomAxisMaximum() + plotScaleAdjusterManager.getXPxMaxPaddingValue());
            }
        }
    }
    /**
     * True for chart types that arrange their content by their own layout rather than by x/y axes.
     */
    private boolean isPlotTransformerChart() {
        return getPlotObjects().containsKey(ChartType.PACKED_BUBBLE) || getPlotObjects().containsKey(ChartType.WORD_CLOUD) ||
                getPlotObjects().containsKey(ChartType.GEO_HEATMAP) || getPlotObjects().containsKey(ChartType.SANKEY);
    }



}
