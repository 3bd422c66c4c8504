package com.zoho.charts.plot.charts;

import android.animation.Animator;
import android.graphics.RectF;
import android.util.Log;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.Notes;
import com.zoho.charts.model.highlights.Highlight;
import com.zoho.charts.plot.ShapeGenerator.AreaRangeShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.BarRangeShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.BarShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.BoxPlotShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.BubblePieShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.BubbleShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.DialShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.FunnelShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.HeatMapShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.HorizontalXAxisGroupGenerator;
import com.zoho.charts.plot.ShapeGenerator.HorizontalYAxisGroupGenerator;
import com.zoho.charts.plot.ShapeGenerator.LineShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.MariMekkoShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.PieShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.PolarAxisGroupGenerator;
import com.zoho.charts.plot.ShapeGenerator.RadarPlotShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.RadiusAxisGroupGenerator;
import com.zoho.charts.plot.ShapeGenerator.ScatterShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.WaterFallShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.XAxisGroupGenerator;
import com.zoho.charts.plot.ShapeGenerator.YAxisGroupGenerator;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.helper.BarHelper;
import com.zoho.charts.plot.helper.BoxPlotHelper;
import com.zoho.charts.plot.helper.HeatMapHelper;
import com.zoho.charts.plot.helper.LineAreaHelper;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.helper.ScatterBubbleHelper;
import com.zoho.charts.plot.helper.WaterFallHelper;
import com.zoho.charts.plot.jobs.AnimatedMoveViewJob;
import com.zoho.charts.plot.jobs.MoveViewJob;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.PolarTransformer;
import com.zoho.charts.shape.AxisObject;
import com.zoho.charts.shape.AxisObjectGroup;
import com.zoho.charts.shape.RadarPlotObject;
import com.zoho.charts.shape.noteGenerator.NoteShapeGenerator;
import com.zoho.charts.wrapper.GeoMapDataWrapper;
import com.zoho.charts.wrapper.PackedBubbleDataWrapper;
import com.zoho.charts.wrapper.SankeyDataWrapper;
import com.zoho.charts.wrapper.WordCloudDataWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZChart extends SingleChart {
    public enum ChartType {
        PIE, BAR, LINE, AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP, DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD, BUBBLE_PIE, GEO_HEATMAP, WATERFALL, BOXPLOT, BAR_RANGE, MARIMEKKO,SANKEY
    }

    public boolean showPlot = true;

    private boolean invalidateForWordCloud = false;

    private Notes notes = null;

    private boolean updatePlotShapesOnPlotChanges = true;

    protected List<YAxis> yAxisList = new ArrayList<>();

    public AxisObjectGroup axisObjectGroup = new AxisObjectGroup();

    private final HashMap<ChartType, List<Entry>> tempEntriesForType = new HashMap<>();

    @Override
    public void highlightEntries(List<Entry> entries) {
        highlightShapes.clear();
        if (null == entries) {

            tempEntriesForType.clear();

            // A null list means "clear highlights": each chart type that held a selection is
            // mapped to null so its helper below can reset its shapes.
            for (Entry lastSelectedEntry : getLastSelectedEntries()) {
                DataSet dataSet = getData().getDataSetForEntry(lastSelectedEntry);
                if (!tempEntriesForType.containsKey(dataSet.chartType)) {
                    tempEntriesForType.put(dataSet.chartType, null);
                }
            }
        } else {
            // An empty, non-null list leaves the previous type map untouched, so the loop below
            // re-applies the last per-type lists.
            if (entries.size() > 0) {
                tempEntriesForType.clear();

                for (Entry entry : entries) {
                    DataSet dataSet = getData().getDataSetForEntry(entry);
                    if (!tempEntriesForType.containsKey(dataSet.chartType)) {
                        tempEntriesForType.put(dataSet.chartType, new ArrayList<Entry>());
                    }
                    // Entries are grouped by the chart type of their data set, so each helper
                    // receives only the entries it draws; a mixed selection of bar and line
                    // entries yields two lists.
                    tempEntriesForType.get(dataSet.chartType).add(entry);
                }
            }
        }
        // Types with no case here, such as RADAR or FUNNEL, are collected but get no highlight.
        for (ChartType type : tempEntriesForType.keySet()) {
            switch (type) {
                case LINE:
                    LineAreaHelper.highlightEntries(this, tempEntriesForType.get(type));
                    break;
                case PIE:
                    PieHelper.highlight(this, tempEntriesForType.get(type));
                    break;
                case BAR:
                case MARIMEKKO:
                    BarHelper.highlightEntries(this, tempEntriesForType.get(type), type);
                    break;
                case HEAT_MAP:
                    HeatMapHelper.highlightEntries(this, tempEntriesForType.get(type));
                    break;
                case SCATTER:
                case BUBBLE:
                    ScatterBubbleHelper.highlightEntries(this, tempEntriesForType.get(type), type);
                    break;
                case WATERFALL:
                    WaterFallHelper.highlightEntries(this, tempEntriesForType.get(type));
                    break;
                case BOXPLOT:
                case BAR_RANGE:
                    BoxPlotHelper.highlightEntries(this, tempEntriesForType.get(type), type);
                    break;
            }
        }

    }

    @Override
    public void highlightDataSet(DataSet ds) {
        // With null input, the last selected data set is used, which the comparisons below turn
        // into a deselect.
        if (ds == null) {
            if (getLastSelectedDataSet() == null) {
                return;
            }
            else {
                ds = getLastSelectedDataSet();
            }
        }
        // Passing null to a helper when ds is already the last selected data set toggles the
        // selection off; any other data set is highlighted. PIE and HEAT_MAP do nothing here.
        switch (ds.chartType) {
            case PIE:
                break;
            case BAR:
            case MARIMEKKO:
                BarHelper.highlightDataSet(this, ds != getLastSelectedDataSet() ? ds : null, ds.chartType);
                break;
            case HEAT_MAP:
                break;
            case WATERFALL:
                WaterFallHelper.highlightDataSet(this, ds != getLastSelectedDataSet() ? ds : null);
                break;
            case BOXPLOT:
            case BAR_RANGE:
                BoxPlotHelper.highlightDataSet(this, ds != getLastSelectedDataSet() ? ds : null, ds.chartType);
                break;
        }
    }

    protected int mMaxVisibleCount = 100;

    public void setMaxVisibleValueCount(int count) {
        this.mMaxVisibleCount = count;
    }

    @Override
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    private GeoMapDataWrapper geoMapDataWrapper;

    private PackedBubbleDataWrapper packedBubbleDataWrapper;
    private WordCloudDataWrapper wordCloudDataWrapper;
    private SankeyDataWrapper sankeyDataWrapper;

    /**
     * Called when there is no data: radar shapes are emptied and regenerated so stale series do
     * not stay on screen. Other types keep their shapes.
     */
    private void clearOldSeriesForEmptyData() {
        for (ChartType type : plotObjects.keySet()) {
            switch (type) {
                case RADAR:
                    ((RadarPlotObject) getPlotObjects().get(type)).getRadarSeries().getShapeList().clear();
                    RadarPlotShapeGenerator.generatePlotShapes(this);
                    break;
            }
        }
    }

    @Override
    protected void prepareShapes(boolean prepareShapesTask) {
        if (showPlot) {
            // Empty or missing data stops before the axes, notes and pre-render callback, so none
            // of them are rebuilt on that pass.
            if (getData() == null || isCustomDataEmpty || getData().isEmpty()) {
                clearOldSeriesForEmptyData();
                return;
            }

            // When plot-shape updates are off, axes, notes and the callback are skipped as well,
            // not only the plot shapes.
            if (!updatePlotShapesOnPlotChanges) {
                return;
            }
            for (ChartType type : plotObjects.keySet()) {
                switch (type) {
                    case PIE:
                        PieShapeGenerator.generatePlotShapes(this);
                        break;
                    case BAR:
                        BarShapeGenerator.generatePlotShapes(this);
                        break;
                    case LINE:
                        LineShapeGenerator.generatePlotShapes(this);
                        break;
                    case AREA_RANGE:
                        AreaRangeShapeGenerator.generatePlotShapes(this);
                        break;
                    case SCATTER:
                        ScatterShapeGenerator.generatePlotShapes(this);
                        break;
                    case BUBBLE:
                        BubbleShapeGenerator.generatePlotShapes(this);
                        break;
                    case FUNNEL:
                        FunnelShapeGenerator.generatePlotShapes(this);
                        break;
                    case HEAT_MAP:
                        HeatMapShapeGenerator.generatePlotShapes(this);
                        break;
                    case DIAL:
                        DialShapeGenerator.generatePlotShapes(this);
                        break;
                    case RADAR:
                        RadarPlotShapeGenerator.generatePlotShapes(this);
                        break;
                    // The wrapper types return at once, so any other plot types in the map and all
                    // axis work after the loop are skipped for this chart.
                    case PACKED_BUBBLE:
                        packedBubbleDataWrapper.prepareShapes(prepareShapesTask);
                        return;
                    case WORD_CLOUD:
                        // The word-cloud flag is consumed on one pass and reset, so a forced
                        // relayout happens once per request.
                        wordCloudDataWrapper.prepareShapes(prepareShapesTask, invalidateForWordCloud);
                        invalidateForWordCloud = false;
                        break;
                    case BUBBLE_PIE:
                        BubblePieShapeGenerator.generatePlotShapes(this);
                        break;
                    case GEO_HEATMAP:
                        geoMapDataWrapper.prepareShapes(prepareShapesTask);
                        return;
                    case WATERFALL:
                        WaterFallShapeGenerator.generatePlotShapes(this);
                        break;
                    case BOXPLOT:
                        BoxPlotShapeGenerator.generatePlotShapes(this);
                        break;
                    case BAR_RANGE:
                        BarRangeShapeGenerator.generatePlotShapes(this);
                        break;
                    case MARIMEKKO:
                        MariMekkoShapeGenerator.generatePlotShapes(this);
                        break;
                    case SANKEY:
                        // Sankey reads and clears the same one-shot flag as the word cloud.
                        sankeyDataWrapper.prepareShapes(prepareShapesTask,invalidateForWordCloud);
                        invalidateForWordCloud = false;
                        break;
                }
            }
        }
        // Axis values are computed before any axis group is generated, because the generators
        // below depend on them.
        for (YAxis yAxis : yAxisList) {
            if (yAxis.isEnabled() && yAxis.isVisible()) {
                yAxis.computeAxisValues();
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isVisible()) {
            mXAxis.computeAxisValues();
        }
        ArrayList<AxisObject> axisList = new ArrayList<>();
        if (mXAxis.isEnabled() && mXAxis.isVisible()) {
            // Radar and dial swap roles: radar draws the x axis as the polar axis and the y axes
            // as radius axes, dial the reverse.
            if (plotObjects.containsKey(ChartType.RADAR)) {
                if (mXAxis.isEnabled() && mXAxis.isVisible()) {
                    AxisObject axisGroup = PolarAxisGroupGenerator.generateAxisGroup(this, mXAxis);
                    axisList.add(axisGroup);
                }
            } else if(plotObjects.containsKey(ChartType.DIAL)) {
                if (mXAxis.isEnabled() && mXAxis.isVisible()) {
                    // Dial charts take the first y axis as the partner axis, so yAxisList must
                    // hold at least one axis here.
                    AxisObject axisGroup = RadiusAxisGroupGenerator.generateAxisGroup(this, mXAxis,yAxisList.get(0));
                    axisList.add(axisGroup);
                }
            } else {
                AxisObject axisObject = null;
                if (isRotated()) {
                    axisObject = HorizontalXAxisGroupGenerator.generateAxisGroup(this, mXAxis);
                } else {
                    axisObject = XAxisGroupGenerator.generateAxisGroup(this, mXAxis);
                }
                axisList.add(axisObject);
            }
        } else if(!mXAxis.isVisible() && !plotObjects.containsKey(ChartType.DIAL) && !plotObjects.containsKey(ChartType.RADAR)) {
            AxisObject axisObject = new AxisObject();
            if (isRotated()) {
                axisObject.setLimitLineShapes(HorizontalXAxisGroupGenerator.generateLimitLineShape(this, mXAxis));
            } else {
                List shapes = XAxisGroupGenerator.generateLimitLineShape(this, mXAxis);
                axisObject.setLimitLineShapes(new ArrayList<>(shapes));
            }
            axisList.add(axisObject);
        }
        for (YAxis yAxis : yAxisList) {
            if (yAxis.isEnabled() && yAxis.isVisible()) {
                if (plotObjects.containsKey(ChartType.DIAL)) {
                    if (yAxis.isEnabled() && yAxis.isVisible()) {
                        AxisObject axisGroup = PolarAxisGroupGenerator.generateAxisGroup(this, yAxis);
                        axisList.add(axisGroup);
                    }
                } else if (plotObjects.containsKey(ChartType.RADAR)) {
                    if (yAxis.isEnabled() && yAxis.isVisible()) {
                        AxisObject axisGroup = RadiusAxisGroupGenerator.generateAxisGroup(this, yAxis, mXAxis);
                        axisList.add(axisGroup);
                    }
                } else {

                    if (isRotated()) {
                        AxisObject axisObject = HorizontalYAxisGroupGenerator.generateAxisGroup(this, yAxis);
                        axisList.add(axisObject);
                    } else {
                        AxisObject axisObject = YAxisGroupGenerator.generateAxisGroup(this, yAxis);
                        axisList.add(axisObject);
                    }
                }
            } else if (!yAxis.isVisible() && !plotObjects.containsKey(ChartType.DIAL) && !plotObjects.containsKey(ChartType.RADAR)&&yAxis.getLimitLines()!=null && yAxis.getLimitLines().size()>0) {
                    AxisObject axisObject = new AxisObject();
                if (isRotated()) {
                    List shapes = HorizontalYAxisGroupGenerator.generateLimitLineShape(this, yAxis);
                    axisObject.setLimitLineShapes(new ArrayList<>(shapes));
                } else {
                    axisObject.setLimitLineShapes(YAxisGroupGenerator.generateLimitLineShape(this, yAxis));
                }
                axisObject.setBound(new RectF(0, 0, 0, 0));
                axisList.add(axisObject);
            }
        }

        axisObjectGroup.setAxesList(axisList);

        if (notes != null) {
            this.noteShapes = NoteShapeGenerator.generateNotes(this);
        }

        // The callback fires last, after plot, axis and note shapes are all in place.
        if (preRenderCallBack != null) {
            preRenderCallBack.onShapesPrepared(this, plotObjects);
        }
    }

    /**
     * Charts holding PIE, FUNNEL, DIAL or RADAR plots are not treated as x/y charts.
     */
    public boolean isXYChart() {
        return !plotObjects.containsKey(ChartType.PIE) && !plotObjects.containsKey(ChartType.FUNNEL)
                && !plotObjects.containsKey(ChartType.DIAL) && !plotObjects.containsKey(ChartType.RADAR);
    }

    public boolean isPolarChart() {
        return plotObjects.containsKey(ChartType.PIE) || plotObjects.containsKey(ChartType.DIAL) || !plotObjects.containsKey(ChartType.RADAR);
    }

    /**
     * Returns a pooled point; callers can hand it back with MPPointD.recycleInstance.
     */
    public MPPointD getValuesByTouchPoint(float x, float y, int yAxisIndex) {
        MPPointD result = MPPointD.getInstance(0.0, 0.0);
        getValuesByTouchPoint(x, y, yAxisIndex,result);
        return result;
    }

    /**
     * For polar transformers the touch point is first turned into an angle around the chart centre
     * before being mapped to a value. The y conversion receives x after any angle conversion has
     * replaced it.
     */
    public void getValuesByTouchPoint(float x, float y, int yAxisIndex,MPPointD result) {
        if(getXTransformer() instanceof PolarTransformer){
            x = ((PolarTransformer) getXTransformer()).getAngleForTouchPoint(getCenterOffsets(),x,y);
        }
        result.x = getXTransformer().getValueForPixel(x);
        if(getYTransformer(yAxisIndex) instanceof PolarTransformer){
            y = ((PolarTransformer) getYTransformer(yAxisIndex)).getAngleForTouchPoint(getCenterOffsets(),x,y);
        }
        result.y = getYTransformer(yAxisIndex).getValueForPixel(y);
    }

    public MPPointD getPixelForValues(double x, double y,  int yAxisIndex) {
        MPPointD result = MPPointD.getInstance(0.0, 0.0);
        result.x = getXTransformer().getPixelForValue(x);
        result.y = getYTransformer(yAxisIndex).getPixelForValue(y);
        return result;
    }

    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null) {
            return mData.getEntryForHighlight(h);
        }
        return null;
    }


    public DataSet getDataSetByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null) {
            return mData.getDataSetByIndex(h.getDataSetIndex());
        }
        return null;
    }

    /**
     * Returns 0 when no y axis has the given index.
     */
    public double getAxisRange(int axisIndex) {
        for (YAxis yAxis : yAxisList) {
            if (yAxis.getAxisIndex() == axisIndex) {
                return yAxis.mAxisRange;
            }
        }
        return 0.0;
    }

    private boolean mDragXEnabled = true;

    private boolean mDragYEnabled = true;

    /**
     * Set this to true to enable panning (dragging) the chart.
     */
    public void setDragEnabled(boolean enabled) {
        this.mDragXEnabled = enabled;
        this.mDragYEnabled = enabled;
    }

    /**
     * Reports drag as enabled when either direction is enabled.
     */
    public boolean isDragEnabled() {
        return mDragXEnabled || mDragYEnabled;
    }

    /**
     * Set this to true to enable dragging (panning) the chart (if enabled) only
     * to the x-axis.
     */
    public void setDragXEnabled(boolean enabled) {
        this.mDragXEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    /**
     * Set this to true to enable dragging (panning) the chart (if enabled) only
     * to the y-axis.
     */
    public void setDragYEnabled(boolean enabled) {
        this.mDragYEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return mDragYEnabled;
    }

    @Override
    public void addViewportJob(Runnable job) {
        // Jobs posted before the view has its dimensions are queued in mJobs instead, since they
        // need the content area to be known.
        if (mViewPortHandler.hasChartDimens()) {
            post(job);
        } else {
            mJobs.add(job);
        }
    }

    /**
     * Reused buffer; this method is not safe to call from several threads at once.
     */
    private final float[] mGetPositionBuffer = new float[2];

    /**
     * Returns null for a null entry; otherwise a pooled point in pixel coordinates.
     */
    public MPPointF getPosition(Entry e, int yAxisIndex) {
        if (e == null) {
            return null;
        }
        mGetPositionBuffer[0] = getXTransformer().getPixelForValue(e.getX());
        mGetPositionBuffer[1] = getYTransformer(yAxisIndex).getPixelForValue(e.getY());
        return MPPointF.getInstance(mGetPositionBuffer[0], mGetPositionBuffer[1]);
    }

    public void moveViewToX(double xValue) {
        // Only the x position is targeted; y uses 0 and the first y axis transformer.
        addViewportJob(MoveViewJob.getInstance(mViewPortHandler, (float) xValue, 0f, getXTransformer(), getYTransformer(0), this));
    }

    public void moveViewToAnimated(double xVal, double yVal, int yAxisIndex, Animator.AnimatorListener listener, long duration) {
        MPPointD bounds = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), yAxisIndex);

        Log.d("bound x", bounds.x + "");
        double yRange = getAxisRange(yAxisIndex);
        // Half the visible y range, range divided by the y scale, is added to yVal so the target
        // lands mid-view; a range of 100 at scale 2 adds 25.
        AnimatedMoveViewJob animatedMoveViewJob = AnimatedMoveViewJob.getInstance(mViewPortHandler, (float) xVal, (float) yVal + ((float) (yRange / mViewPortHandler.getScaleY())) / 2f,
                getXTransformer(), getYTransformer(yAxisIndex), this, (float) bounds.x, (float) bounds.y, listener, duration);
        addViewportJob(animatedMoveViewJob);
        // The start bounds are read into floats before the pooled point is recycled.
        MPPointD.recycleInstance(bounds);
    }

    @Override
    public void computeScroll() {
        startScroll();
    }
}
