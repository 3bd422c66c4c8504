package com.zoho.charts.plot.charts;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.model.highlights.BarHighlighter;
import com.zoho.charts.model.highlights.ChartHighlighter;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.ColorAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.BarRangePlotOption;
import com.zoho.charts.plot.plotdata.DialPlotOption;
import com.zoho.charts.plot.plotdata.LinePlotOption;
import com.zoho.charts.plot.plotdata.MariMekkoPlotOption;
import com.zoho.charts.plot.preprocessors.BarPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.BubblePlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.FunnelPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.HeatMapPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.IPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.LinePlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.PiePlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.PxPaddingScaleAdjuster;
import com.zoho.charts.plot.preprocessors.ScatterPlotScaleAdjuster;
import com.zoho.charts.plot.utils.PlotUtils;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.wrapper.MariMekkoDataManager;
import com.zoho.charts.wrapper.SankeyDataWrapper;
import com.zoho.charts.wrapper.WordCloudDataWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ZChart extends SingleChart {


    public enum ChartType {
        PIE, BAR, LINE, AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP, DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD, BUBBLE_PIE, GEO_HEATMAP, WATERFALL, BOXPLOT, BAR_RANGE, MARIMEKKO, SANKEY;
    }

    protected HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = new HashMap<>();


    //Color axis
    private ColorAxis colorAxis = new ColorAxis();

    protected List<YAxis> yAxisList = new ArrayList<>();

    private boolean updatePlotShapesOnPlotChanges = true;

    public MariMekkoDataManager mariMekkoDataManager;
    private SankeyDataWrapper sankeyDataWrapper;
    private WordCloudDataWrapper wordCloudDataWrapper;

    private void initiatePreProcessors() {
        // Cleared first so repeated calls rebuild the adjuster list instead of adding duplicates.
        plotScaleAdjusterManager.getListOfViewPortProcessor().clear();
        // Any BAR plot makes the line, area-range, scatter and bubble adjusters treat the chart as
        // stacked, even if BAR is not stacked itself.
        boolean isStack = plotObjects.containsKey(ChartType.BAR);
        for (ChartType chartType : plotObjects.keySet()) {
            switch (chartType) {
                case PIE:
                    plotScaleAdjusterManager.add(new PiePlotScaleAdjuster());
                    break;
                case BAR:
                case WATERFALL:
                case BOXPLOT:
                case BAR_RANGE:
                    plotScaleAdjusterManager.add(new BarPlotScaleAdjuster(chartType));
                    break;
                case LINE:
                    plotScaleAdjusterManager.add(new LinePlotScaleAdjuster(ChartType.LINE, isStack));
                    break;
                case AREA_RANGE:
                    plotScaleAdjusterManager.add(new LinePlotScaleAdjuster(ChartType.AREA_RANGE, isStack));
                    break;
                case SCATTER:
                    plotScaleAdjusterManager.add(new ScatterPlotScaleAdjuster(isStack));
                    break;
                case BUBBLE:
                case BUBBLE_PIE:
                    plotScaleAdjusterManager.add(new BubblePlotScaleAdjuster(chartType, isStack));
                    break;
                case FUNNEL:
                    plotScaleAdjusterManager.add(new FunnelPlotScaleAdjuster());
                    break;
                case HEAT_MAP:
                    plotScaleAdjusterManager.add(new HeatMapPlotScaleAdjuster());
                    break;
            }
        }
        // Always added last, even when no plot type matched, so pixel padding is applied after
        // every type-specific adjustment.
        plotScaleAdjusterManager.add(new PxPaddingScaleAdjuster());
    }

    private IPlotScaleAdjuster customScaleAdjuster = null;



    private void updateChartHighlighterForCombo() {
        Set<ChartType> chartTypes = mData.getDatasetTypes();

        // Only combo charts (more than one dataset type) change the highlighter. A combo with at
        // least one visible BAR set uses BarHighlighter, and an existing one is kept. A combo
        // whose BAR sets are all hidden falls back to ChartHighlighter.
        if (chartTypes.size() > 1 && chartTypes.contains(ChartType.BAR)) {
            for (DataSet dataSet : mData.getDataSetByType(ChartType.BAR)) {
                if (dataSet.isVisible()) {
                    if (!(mHighlighter instanceof BarHighlighter))
                        mHighlighter = new BarHighlighter(this);

                    return;
                }
            }
            mHighlighter = new ChartHighlighter(this);
        } else if (chartTypes.size() > 1 && chartTypes.contains(ChartType.AREA_RANGE)) {
            mHighlighter = new ChartHighlighter(this);
        }
    }

    public void dataCalculation(){


        // Word clouds need only the prepared XY values. Grouping, final Y values and axis min/max
        // are skipped for them.
        if(plotObjects.containsKey(ChartType.WORD_CLOUD)){
            mData.prepareXYValues();
            return;
        }

        mData.prepareXYValues();

        // Bar-family grouping must run before prepareFinalYValuesForChartData, because the final Y
        // values are read from the grouped positions.
        if(plotOptions.containsKey(ChartType.BAR)){
            prepareGroupXYValuesForBarFamily(ChartType.BAR);
        }
        if(plotOptions.containsKey(ChartType.WATERFALL)){
            prepareGroupXYValuesForBarFamily(ChartType.WATERFALL);
        }
        if(plotOptions.containsKey(ChartType.BOXPLOT)){
            prepareGroupXYValuesForBarFamily(ChartType.BOXPLOT);
        }
        if(plotOptions.containsKey(ChartType.BAR_RANGE)){
            prepareGroupXYValuesForBarFamily(ChartType.BAR_RANGE);
        }

        // Order matters here: final Y values are computed, then axis min/max is derived from them,
        // then the marker and whisker series widen that range.
        prepareFinalYValuesForChartData();
        calcMinMaxOfAxisInData();
        if(plotObjects.containsKey(ChartType.BAR)){
            updateDataYMinMaxForBullet();
        }
        if(plotObjects.containsKey(ChartType.DIAL)) {
            updateDataYMinMaxForDial();
        }
        if(plotObjects.containsKey(ChartType.BOXPLOT)) {
            updateDataYMinMaxForBoxPlots(ChartType.BOXPLOT);
        }
        if(plotObjects.containsKey(ChartType.BAR_RANGE)) {
            updateDataYMinMaxForBoxPlots(ChartType.BAR_RANGE);
        }
    }

    private void prepareGroupXYValuesForBarFamily(ChartType barType) {
        BarPlotOptions barPlotOption = (BarPlotOptions) plotOptions.get(barType);
        getData().prepareCurrentStackGroup(barType,barPlotOption.isStack);
        // Group X positions are computed only when there is more than one stack group. A single
        // group keeps its prepared XY values.
        if (getData().getCurrentStackGrouping().length > 1) {
            getData().prepareGroupXYValues(barType,barPlotOption.fBarWidth, barPlotOption.fBarSpace, barPlotOption.fGroupSpace);
        }
    }

    private void updateDataYMinMaxForDial() {

        DialPlotOption dialPlotOption = (DialPlotOption) plotOptions.get(ChartType.DIAL);
        int levelMarkerDataIndex = dialPlotOption.levelMarkerDataIndex;//dataSet index of the series which has level marker value
        int targetMarkerDataIndex = dialPlotOption.targetMarkerDataIndex;//dataSet index of the series which has target marker value
        // -1 means the marker series is absent. With neither marker present, the axis range is
        // left unchanged.
        if (levelMarkerDataIndex == -1 && targetMarkerDataIndex == -1) // If the index is -1, then level markers not added
            return;

        List<Integer> colIndexList = new ArrayList<>();
        if (levelMarkerDataIndex != -1)
            colIndexList.add(levelMarkerDataIndex);

        if (targetMarkerDataIndex != -1)
            colIndexList.add(targetMarkerDataIndex);

        ArrayList<DataSet> setList = getData().getDataSetByType(ChartType.DIAL);
        getData().updateYMinMax(colIndexList, setList);
    }

    private void updateDataYMinMaxForBoxPlots(ChartType barRange) {

        BarRangePlotOption boxPlotOption = (BarRangePlotOption) plotOptions.get(barRange);
        int levelMarkerDataIndex = boxPlotOption.minWhiskersDataIndex;//dataSet index of the series which has min whisker value
        int targetMarkerDataIndex = boxPlotOption.maxWhiskersDataIndex;//dataSet index of the series which has max whisker value
        // -1 means the whisker series is absent. Either whisker alone still widens the Y range.
        if (levelMarkerDataIndex == -1 && targetMarkerDataIndex == -1) // If the index is -1, then whiskers not added
            return;

        List<Integer> colIndexList = new ArrayList<>();
        if (levelMarkerDataIndex != -1)
            colIndexList.add(levelMarkerDataIndex);

        if (targetMarkerDataIndex != -1)
            colIndexList.add(targetMarkerDataIndex);

        ArrayList<DataSet> setList = getData().getDataSetByType(barRange);
        getData().updateYMinMax(colIndexList, setList);
    }

    private void updateDataYMinMaxForBullet() {

        BarPlotOptions barPlotOptions = (BarPlotOptions) plotOptions.get(ChartType.BAR);
        int levelMarkerDataIndex=barPlotOptions.levelMarkerDataIndex;
        int targetMarkerDataIndex=barPlotOptions.targetMarkerDataIndex;
        if (levelMarkerDataIndex == -1 && targetMarkerDataIndex == -1) // If the index is -1, then level markers not added
            return;

        List<Integer> colIndexList = new ArrayList<>();
        if (levelMarkerDataIndex != -1)
            colIndexList.add(levelMarkerDataIndex);

        if (targetMarkerDataIndex != -1)
            colIndexList.add(targetMarkerDataIndex);

        ArrayList<DataSet> setList = getData().getDataSetByType(ChartType.BAR);
        getData().updateYMinMax(colIndexList, setList);
    }

    public void prepareFinalYValuesForChartData() {
        // Rebuilt on every call. Disabled axes get no entry, so readers must skip disabled axes,
        // as calcMinMaxOfAxisInData does.
        finalYDataValues.clear();

        for (AxisBase axis : getYAxisList()) {

            // This shared map is reused for each axis and must be cleared so datasets from the
            // previous axis are not counted again.
            tempSetsForType.clear();

            if(!axis.isEnabled()){
                continue;
            }
            for (DataSet dataSet : getData().getDataSets()) {
                if ((dataSet.getAxisIndex() == axis.getAxisIndex()) && dataSet.isVisible()) {
                    if (!tempSetsForType.containsKey(dataSet.chartType)) {
                        tempSetsForType.put(dataSet.chartType, new ArrayList<DataSet>());
                    }
                    tempSetsForType.get(dataSet.chartType).add(dataSet);
                }
            }
            // Each enabled axis gets an entry even with no visible datasets, so later lookups by
            // axis index find an empty map rather than null.
            finalYDataValues.put(axis.getAxisIndex(), new HashMap<Integer, LinkedHashMap<Integer, double[]>>());
            HashMap<Integer, LinkedHashMap<Integer, double[]>> yValues = new HashMap<Integer, LinkedHashMap<Integer, double[]>>();

            for (ChartType type : tempSetsForType.keySet()) {

                boolean isStack = isStack(type);
                boolean isPercentStack = isStack && isPercentStack(type);

                // Results from all chart types on this axis are merged by dataset key. Stacking
                // and percent stacking are decided per type; percent stacking applies only when
                // the type is stacked.
                yValues.putAll(PlotUtils.getFinalYValuesForSets(this, tempSetsForType.get(type), isStack, isPercentStack));
            }
            finalYDataValues.get(axis.getAxisIndex()).putAll(yValues);
        }
    }

    private final HashMap<ChartType, List<DataSet>> tempSetsForType = new HashMap<ChartType, List<DataSet>>();

    /**
     * Gives the starting minimum for an axis. Any BAR set on the axis, visible or not, or any LINE
     * set when lines are stacked, pins the baseline to 0. Visible AREA_RANGE sets contribute their
     * lowest non-NaN yMin. Otherwise the result is Double.MAX_VALUE, so the first data value
     * becomes the minimum. For example, area-range yMin values of 5 and 8 start the minimum at 5;
     * a later value of 3 lowers it to 3.
     */
    private double getAxisDefaultMinValue(YAxis axis) {

        double minVal = Double.MAX_VALUE;
        int axisIndex = axis.getAxisIndex();

        for (DataSet dataSet : getData().getDataSets()) {
            if (dataSet.getAxisIndex() != axisIndex) {
                continue;
            }

            if (dataSet.chartType.equals(ChartType.BAR)) {
                // Returns at the first BAR set found, so sets later in the list are not examined.
                return 0;
            } else if (dataSet.chartType.equals(ChartType.LINE)) {
                LinePlotOption linePlotOption = (LinePlotOption) getPlotOptions().get(ChartType.LINE);
                if (linePlotOption.isStack) {
                    return 0;
                }
            } else if (dataSet.chartType.equals(ChartType.AREA_RANGE)) {
                if (dataSet.isVisible()) {
                    if (!Double.isNaN(dataSet.getYMin()) && dataSet.getYMin() < minVal) {
                        minVal = dataSet.getYMin();
                    }
                }
            }
        }
        return minVal;
    }

    public void calcMinMaxOfAxisInData() {
        double minVal = 0;
        double maxVal = -Double.MAX_VALUE;

        // isChartStack is evaluated only for charts without BAR.
        if (!getPlotObjects().containsKey(ChartType.BAR)) {
            isChartStack();
        }
        for (YAxis axis : yAxisList) {
            if (!axis.isEnabled()) {
                continue;
            }

            minVal = getAxisDefaultMinValue(axis);
            // Reset for each axis. If the axis has no values, the stored max stays
            // -Double.MAX_VALUE and the stored min stays the default from getAxisDefaultMinValue.
            maxVal = -Double.MAX_VALUE;
            HashMap<Integer, LinkedHashMap<Integer, double[]>> yValues = getFinalYDataValues().get(axis.getAxisIndex());

            for (Integer key : yValues.keySet()) {
                DataSet dataSet = getData().getDataSetByIndex(key);

                HashMap<Integer, double[]> datasetValue = yValues.get(key);
                // Column 1 of each point's array holds the Y value used for the range.
                double values1[] = Utils.collectionToDoubleArray(datasetValue.values(), 1);

                for (double value : values1) {
                    if (value < minVal) {
                        minVal = value;
                    }
                    if (value > maxVal) {
                        maxVal = value;
                    }
                }

                // Range-type charts carry a second bound in column 2, which must also be inside
                // the axis range. For example, a bar range of 2 to 9 yields min 2 and max 9.
                if (dataSet.chartType == ChartType.AREA_RANGE || dataSet.chartType == ChartType.BOXPLOT || dataSet.chartType == ChartType.BAR_RANGE ) {
                    double values2[] = Utils.collectionToDoubleArray(datasetValue.values(), 2);
                    for (double value : values2) {
                        if (value < minVal) {
                            minVal = value;
                        }
                        if (value > maxVal) {
                            maxVal = value;
                        }
                    }
                }
            }

            getData().getMinYValues().put(axis.getAxisIndex(), minVal);
            getData().getMaxYValues().put(axis.getAxisIndex(), maxVal);
        }
    }

    @Override
    public void notifyDataSetChanged(boolean shouldComputeLegendEntries) {
        if(mData == null) {
            return;
        }

        // When updates are suspended, the data is not renotified and no shapes are rebuilt.
        if (!updatePlotShapesOnPlotChanges) {
            return;
        }
        mData.notifyDataChanged();
        updateChartHighlighterForCombo();
        if(chartActionListener != null){
            isCustomDataEmpty = chartActionListener.checkEmptyData(this);
        }
        // Empty data, either reported by the listener or found in mData, clears old series and
        // stops before any axis calculation.
        if (isCustomDataEmpty || mData.isEmpty()) {
            if (wordCloudDataWrapper != null && wordCloudDataWrapper.getOnShapesPreparedOnJsResponse() != null) {
                wordCloudDataWrapper.getOnShapesPreparedOnJsResponse().run();
                // The word-cloud callback is cleared after running so it fires only once per
                // response.
                wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(null);
            }

            if (sankeyDataWrapper != null && sankeyDataWrapper.getOnShapesPreparedOnJsResponse() != null) {
                sankeyDataWrapper.prepareShapes(true,false);
            }

            clearOldSeriesForEmptyData();
            if(shouldComputeLegendEntries) {
                computeLegendEntries();
            }
            return;
        }
        // Y-axis visibility is updated before dataCalculation, because only enabled axes get final
        // values and min/max.
        updateYAxisVisiblity();
        dataCalculation();

        if (mariMekkoDataManager != null) {
            MariMekkoPlotOption option = (MariMekkoPlotOption) plotOptions.get(ChartType.MARIMEKKO);
            if (option != null) {
                mariMekkoDataManager.prepareMekkoSizeData(mData.getDataSetByType(ChartType.MARIMEKKO), option.sizeIndex);
            }
        }


        /* Pre-settings before preparing axis's min and max*/
        mXAxis.setMinPadVal(0d);
        mXAxis.setMaxPadVal(0d);
        for (YAxis axis : yAxisList) {
            axis.setMinPadVal(0d);
            axis.setMaxPadVal(0d);
        }
        // A custom category order keeps its existing categories unless legend entries are also
        // being recomputed.
        calcMinMaxInAxis(!mXAxis.isCustomCategoryOrderEnabled()||shouldComputeLegendEntries,true);
        if(shouldComputeLegendEntries) {
            computeLegendEntries();
        }
        calculateOffsets();
        // Bar-like types, heat maps and any custom scale adjuster keep the plot constrained to its
        // bounds.
        boolean shouldConstainToBounds = plotObjects.containsKey(ChartType.BAR) || plotObjects.containsKey(ChartType.WATERFALL) || plotObjects.containsKey(ChartType.HEAT_MAP) || plotObjects.containsKey(ChartType.BOXPLOT) || plotObjects.containsKey(ChartType.BAR_RANGE) || customScaleAdjuster != null;

        plotPrepared(shouldConstainToBounds);

        // Screen pixel mapping runs after plotPrepared so data labels are placed on the final
        // offsets and scales.
        setupScreenPxMapping();
        prepareShapes(true);
    }

    private void setupScreenPxMapping() {
        if (isDataLabelOverlappingDisabled()) {
            // The pixel array is sized from the current width and height only the first time it is
            // needed.
            if (!isScreenPxMapperInitialized) {
                ScreenPxMapper.initializePxArray(currentWidth, currentHeight);
                isScreenPxMapperInitialized = true;
            }
            ScreenPxMapper.generateFinalDataLabels(this);
        }
    }

    private boolean mCustomViewPortEnabled = false;

    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        // Set immediately, while the offsets are applied later in the posted runnable, once the
        // view processes its message queue.
        mCustomViewPortEnabled = true;
        this.post(new Runnable() {

            @Override
            public void run() {
                mViewPortHandler.restrainViewPort(left, top, right, bottom);
                // The offset matrix is prepared before the value-to-pixel matrix, which is built
                // from it.
                prepareOffsetMatrix();
                prepareValuePxMatrix();
            }
        });
    }

    protected void computeLegendEntries() {
        ArrayList<LegendEntry> legendEntries = new ArrayList<>();
        // Legend entries come only from the color axis. The listener receives the list even when
        // it is empty.
        legendEntries.addAll(colorAxis.prepareLegendEntries(this));

        if (chartActionListener != null) {
            chartActionListener.onLegendDataChange(this, legendEntries);
        }
    }

}
