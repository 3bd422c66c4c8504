/*
 * Drives a multi-type chart view: setData creates, for each chart type found in the data, a plot
 * options object, a plot object and a scale adjuster, kept per ChartType, and picks a highlighter.
 * notifyDataSetChanged then runs the pipeline in order: data and stack calculation, axis ranges,
 * view port offsets, scale adjustment, value-to-pixel and offset matrices, and finally shape
 * generation for plots, axes and notes. onDraw paints those shapes. Touch, pinch and fling change
 * the view port touch matrices and rerun the later steps. Add and remove calls for entries and
 * data sets are routed by chart type to animated helpers, and deletedList records each removal.
 */
package com.zoho.charts.plot.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PathEffect;
import com.zoho.charts.model.data.BaseLine;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.Notes;
import com.zoho.charts.model.highlights.AreaRangeHighlighter;
import com.zoho.charts.model.highlights.BarHighlighter;
import com.zoho.charts.model.highlights.BubblePieHighlighter;
import com.zoho.charts.model.highlights.ChartHighlighter;
import com.zoho.charts.model.highlights.DialHighlighter;
import com.zoho.charts.model.highlights.FunnelHighlighter;
import com.zoho.charts.model.highlights.GeoMapHighlighter;
import com.zoho.charts.model.highlights.MariMekkoHighlighter;
import com.zoho.charts.model.highlights.PackedBubbleHighlighter;
import com.zoho.charts.model.highlights.PieHighlighter;
import com.zoho.charts.model.highlights.RadarHighlighter;
import com.zoho.charts.model.highlights.SankeyHighlighter;
import com.zoho.charts.model.highlights.WordCloudHighlighter;
import com.zoho.charts.plot.ShapeGenerator.WordCloudShapeGenerator;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.ColorAxis;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.listener.AxisTouchListener;
import com.zoho.charts.plot.listener.ChartTouchListener;
import com.zoho.charts.plot.listener.TouchListenerBase;
import com.zoho.charts.plot.plotdata.AreaRangePlotOption;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.BarRangePlotOption;
import com.zoho.charts.plot.plotdata.BoxPlotOptions;
import com.zoho.charts.plot.plotdata.BubblePiePlotOption;
import com.zoho.charts.plot.plotdata.BubblePlotOptions;
import com.zoho.charts.plot.plotdata.DialPlotOption;
import com.zoho.charts.plot.plotdata.FunnelPlotOption;
import com.zoho.charts.plot.plotdata.GeoMapPlotOptions;
import com.zoho.charts.plot.plotdata.HeatMapPlotOption;
import com.zoho.charts.plot.plotdata.LinePlotOption;
import com.zoho.charts.plot.plotdata.MariMekkoPlotOption;
import com.zoho.charts.plot.plotdata.PackedBubblePlotOption;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.plotdata.RadarPlotOptions;
import com.zoho.charts.plot.plotdata.SankeyPlotOption;
import com.zoho.charts.plot.plotdata.ScatterPlotOption;
import com.zoho.charts.plot.plotdata.WaterFallPlotOptions;
import com.zoho.charts.plot.plotdata.WordCloudPlotOption;
import com.zoho.charts.plot.preprocessors.IPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.PlotScaleAdjusterManager;
import com.zoho.charts.plot.utils.CommonTransformer;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.shape.AreaRangePlotObject;
import com.zoho.charts.shape.AxisObjectGroup;
import com.zoho.charts.shape.BarPlotObject;
import com.zoho.charts.shape.BoxPlotObject;
import com.zoho.charts.shape.BubblePiePlotObject;
import com.zoho.charts.shape.BubblePlotObject;
import com.zoho.charts.shape.DialPlotObject;
import com.zoho.charts.shape.FunnelPlotObject;
import com.zoho.charts.shape.GeoMapPlotObject;
import com.zoho.charts.shape.HeatMapPlotObject;
import com.zoho.charts.shape.LinePlotObject;
import com.zoho.charts.shape.MariMekkoPlotObject;
import com.zoho.charts.shape.PackedBubblePlotObject;
import com.zoho.charts.shape.PiePlotObject;
import com.zoho.charts.shape.RadarPlotObject;
import com.zoho.charts.shape.Renderer.BarRangePlotObject;
import com.zoho.charts.shape.SankeyPlotObject;
import com.zoho.charts.shape.ScatterPlotObject;
import com.zoho.charts.shape.WaterFallPlotObject;
import com.zoho.charts.shape.WordCloudPlotObject;
import com.zoho.charts.wrapper.GeoMapDataWrapper;
import com.zoho.charts.wrapper.MariMekkoDataManager;
import com.zoho.charts.wrapper.PackedBubbleDataWrapper;
import com.zoho.charts.wrapper.SankeyDataWrapper;
import com.zoho.charts.wrapper.WordCloudDataWrapper;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.plot.preprocessors.BarPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.BubblePlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.FunnelPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.HeatMapPlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.LinePlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.PiePlotScaleAdjuster;
import com.zoho.charts.plot.preprocessors.PxPaddingScaleAdjuster;
import com.zoho.charts.plot.preprocessors.ScatterPlotScaleAdjuster;
import com.zoho.charts.plot.utils.PlotUtils;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Utils;
import java.util.Set;
import android.graphics.Paint;
import android.util.Log;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.helper.DialHelper;
import com.zoho.charts.plot.utils.FSize;
import android.graphics.RectF;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.components.TimeScale;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.plotdata.PolarPlotBase;
import java.util.HashSet;
import com.zoho.charts.plot.utils.PolarTransformer;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.MotionEvent;
import com.zoho.charts.model.highlights.Highlight;
import com.zoho.charts.plot.helper.BubblePieHelper;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.helper.FunnelHelper;
import com.zoho.charts.plot.helper.PackedBubbleHelper;
import com.zoho.charts.plot.helper.SankeyHelper;
import com.zoho.charts.plot.helper.WordCloudHelper;
import com.zoho.charts.plot.recognizer.PinchEventRecognizer;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.plot.helper.RadarHelper;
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
import com.zoho.charts.plot.helper.BarHelper;
import com.zoho.charts.plot.helper.BoxPlotHelper;
import com.zoho.charts.plot.helper.HeatMapHelper;
import com.zoho.charts.plot.helper.LineAreaHelper;
import com.zoho.charts.plot.helper.ScatterBubbleHelper;
import com.zoho.charts.plot.helper.WaterFallHelper;
import com.zoho.charts.plot.jobs.AnimatedMoveViewJob;
import com.zoho.charts.plot.jobs.MoveViewJob;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.shape.AxisObject;
import com.zoho.charts.shape.noteGenerator.NoteShapeGenerator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import com.zoho.charts.model.datasetoption.WaterFallDataSetOption;
import com.zoho.charts.plot.listener.GestureState;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.AbstractShape;

/**
 * Reads and writes inherited fields such as mData, plotObjects, plotOptions, mHighlighter,
 * mViewPortHandler, mXAxis, highlightShapes and chartActionListener. The keys held in plotObjects
 * decide the branch taken by nearly every step below. A chart that mixes types follows the first
 * matching branch in each method's own order; for example DIAL is tested before RADAR, and PIE
 * before any axis work.
 */
public class ZChart extends SingleChart {

    /**
     * A DataSet's chartType field holds one of these values. The same value keys plotOptions,
     * plotObjects, tempSetsForType and tempEntriesForType, and every switch in this class uses it
     * to pick options, plot objects, scale adjusters, highlighters, shape generators and add or
     * remove animations.
     */
    public enum ChartType {
        PIE,
        BAR,
        LINE,
        AREA_RANGE,
        SCATTER,
        BUBBLE,
        FUNNEL,
        HEAT_MAP,
        DIAL,
        RADAR,
        PACKED_BUBBLE,
        WORD_CLOUD,
        BUBBLE_PIE,
        GEO_HEATMAP,
        WATERFALL,
        BOXPLOT,
        BAR_RANGE,
        MARIMEKKO,
        SANKEY,
    }

    /**
     * Gets a touch only when the gesture did not start inside the plot area and the plot listener
     * has not already consumed the down event. If it declines the event, the plot listener still
     * receives it (see onTouchEvent).
     */
    private TouchListenerBase axisTouchListener;
    /**
     * Built in init over the view port handler; no method here reads it except the deprecated
     * getter.
     */
    protected CommonTransformer commonTransformer;
    protected BaseLine baseLine;
    /**
     * When null or empty, onDraw draws every plot object in the key order of plotObjects.
     * Otherwise it draws only the types in this list, in list order, so a type left out of the
     * list is not drawn at all.
     */
    private List<ChartType> drawOrder;

    /**
     * Fling state used by scrollByVelocity and startScroll. cPointX and cPointY are a synthetic
     * pointer advanced by the velocity on each frame, touchStartX and touchStartY hold that
     * pointer's position from the previous frame, and decelerationLastTime holds the animation
     * clock of the previous frame in milliseconds.
     */
    private float cPointX;
    private float cPointY;
    private long decelerationLastTime;
    private float touchStartX;
    private float touchStartY;
    /**
     * Velocities in pixels per second, taken from the scroll recognizer. A fling runs while either
     * one is non-zero, and stopScroll sets both to zero.
     */
    private float velocityX;
    private float velocityY;

    @Deprecated
    public CommonTransformer getCommonTransformer() {
        return commonTransformer;
    }

    /**
     * Created in setData only when a data set of the matching type is seen. These types prepare
     * their shapes through the wrapper's own prepareShapes rather than through a static shape
     * generator. The packed bubble and geo map wrappers are closed in onDetachedFromWindow.
     */
    private PackedBubbleDataWrapper packedBubbleDataWrapper;
    private GeoMapDataWrapper geoMapDataWrapper;
    private SankeyDataWrapper sankeyDataWrapper;
    private WordCloudDataWrapper wordCloudDataWrapper;
    /**
     * Replaced by a new instance whenever setData meets a MARIMEKKO data set before any other set
     * that ends the scan. notifyDataSetChanged refreshes its size data from the mekko option's
     * sizeIndex, and calcMinMaxInAxis uses its sizeSum as the x axis maximum.
     */
    public MariMekkoDataManager mariMekkoDataManager;

    public PackedBubbleDataWrapper getPackedBubbleDataWrapper() {
        return packedBubbleDataWrapper;
    }

    public GeoMapDataWrapper getGeoMapDataWrapper() {
        return geoMapDataWrapper;
    }

    public WordCloudDataWrapper getWordCloudDataWrapper() {
        return wordCloudDataWrapper;
    }

    public SankeyDataWrapper getSankeyDataWrapper() {
        return sankeyDataWrapper;
    }

    /**
     * When true, onDraw strokes the content rectangle last, using borderColor, borderWidth and
     * borderDashPathEffect. It draws on the view's own canvas rather than on the secondary bitmap.
     */
    public boolean borderEnabled = false;
    /**
     * When false, prepareShapes builds no plot shapes but still builds axes, and calculateOffsets
     * collapses the content rectangle to zero height so that only the axis band is laid out.
     */
    public boolean showPlot = true;

    private WordCloudShapeGenerator wordCloudShapeGenerator;

    public int borderColor = Color.GRAY;
    /**
     * Stroke width in pixels, handed to Paint.setStrokeWidth. The stroke is centred on the content
     * rectangle's edge, so half of it falls inside the plot.
     */
    public int borderWidth = 6;
    public PathEffect borderDashPathEffect = null; // dash pattern

    /**
     * When false, notifyDataSetChanged returns before any recalculation and prepareShapes keeps
     * the previous plot shapes. Data changes stay invisible until this is set back to true and the
     * data is notified again.
     */
    private boolean updatePlotShapesOnPlotChanges = true;
    /**
     * Set by setData for word cloud or Sankey data and by onSizeChanged. The next prepareShapes
     * passes it as the second argument to the word cloud or Sankey wrapper and then clears it, so
     * it applies to a single preparation.
     */
    private boolean invalidateForWordCloud = false;

    public ZChart(Context context) {
        super(context);
    }

    /**
     * When non-null, prepareShapes regenerates the note marker shapes on every pass. onDraw draws
     * them only while notes.isEnabled is true.
     */
    private Notes notes = null;
    /**
     * Set by addScaleAdjuster. While it is present, plotPrepared uses it in place of
     * plotScaleAdjusterManager for every chart type, radar, dial and pie included.
     * notifyDataSetChanged then always asks plotPrepared to reset the x touch matrix scale.
     */
    private IPlotScaleAdjuster customScaleAdjuster = null;

    //Color axis
    private ColorAxis colorAxis = new ColorAxis();
    public ColorAxis getColorAxis() {
        return colorAxis;
    }

    public void setColorAxis(ColorAxis colorAxis) {
        this.colorAxis = colorAxis;
    }

    /**
     * Returns the live map, not a copy. prepareFinalYValuesForChartData clears and refills it, so
     * values read from it change with every data calculation.
     */
    public HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> getFinalYDataValues() {
        return finalYDataValues;
    }

    public List<ChartType> getDrawOrder() {
        return drawOrder;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it alter the order used
     * by the next onDraw.
     */
    public void setDrawOrder(List<ChartType> drawOrder) {
        this.drawOrder = drawOrder;
    }

    public boolean isUpdatePlotShapesOnPlotChanges() {
        return updatePlotShapesOnPlotChanges;
    }

    public void setUpdatePlotShapesOnPlotChanges(boolean updatePlotShapesOnPlotChanges) {
        this.updatePlotShapesOnPlotChanges = updatePlotShapesOnPlotChanges;
    }

    /**
     * The outer key is a y axis index and the middle key a data set index. The inner map holds one
     * double array per integer key, in insertion order. calcMinMaxOfAxisInData scans element 1 of
     * each array and, for area range, box plot and bar range sets, element 2 as well. Only enabled
     * axes get an outer entry.
     */
    protected HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = new HashMap<>();
    /**
     * List order matters: calculateOffsets stacks the axes outward in this order, swapAxis
     * reorders the list, and both createYAxis methods append to it.
     */
    protected List<YAxis> yAxisList = new ArrayList<>();

    public Notes getNotes() {
        return notes;
    }

    public void setNotes(Notes notes) {
        this.notes = notes;
    }

    /**
     * Set by setViewPortOffsets and never cleared in this class. While it is true,
     * calculateOffsets does nothing, so the caller's offsets survive every later data change.
     */
    private boolean mCustomViewPortEnabled = false;
    /**
     * A density-independent value, converted to pixels in calculateOffsets. In most branches each
     * side of the content rectangle is kept at least this far from the view edge; the funnel
     * branch does not apply it.
     */
    protected float mMinOffset = 15.f;
    /**
     * prepareShapes replaces its axes list on each pass. onDraw draws its grid lines under the
     * plots, inside the clip, and draws the axes themselves after the clip is restored.
     */
    public AxisObjectGroup axisObjectGroup = new AxisObjectGroup();
    /**
     * Reused on every frame. When drawing goes through the secondary bitmap, onDraw binds this
     * canvas to that bitmap.
     */
    private final Canvas secondaryCanvas = new Canvas();
    /**
     * Scratch map, cleared for each y axis in prepareFinalYValuesForChartData; it groups that
     * axis's visible data sets by chart type.
     */
    private final HashMap<ChartType, List<DataSet>> tempSetsForType = new HashMap<>();
    boolean isFirstPlotPrepared = true;
    /**
     * Scratch matrix for zoom and scroll. The current touch matrix is copied in, the change is
     * applied, and the result is handed to refreshX or refreshY.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * The x scale at which the screen pixel mapping was last rebuilt during a pinch. performZoom
     * rebuilds the mapping only when the scale has moved at least 0.5 from this value: going from
     * 1.0 to 1.4 skips it, while reaching 1.5 rebuilds it and stores 1.5.
     */
    private float previousFixedScale = 0f;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    /**
     * Holds the most recent removal first; each element is the list of entries or data sets
     * removed by one call. Add paths drop a record with LinkedList.remove, which matches by
     * List.equals, so only a record holding the same items in the same order is dropped.
     */
    public LinkedList<ArrayList<Object>> deletedList = new LinkedList<>();
    /**
     * Scratch map reused by removeEntries, addEntries and highlightEntries to group entries by the
     * chart type of their data set.
     */
    private final HashMap<ChartType, List<Entry>> tempEntriesForType = new HashMap<>();
    /**
     * Returned by getMaxVisibleCount; it stays 100 unless setMaxVisibleValueCount changes it.
     */
    protected int mMaxVisibleCount = 100;
    /**
     * Two-slot buffer reused by getPosition for the pixel x and y before they are copied into a
     * pooled MPPointF.
     */
    private final float[] mGetPositionBuffer = new float[2];
    /**
     * Read by startScroll: a disabled direction contributes zero distance to each fling frame.
     */
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    /**
     * Set when a scroll gesture ends. startScroll clears it and fires onScrollEnd once the fling
     * velocity reaches zero, so the callback fires once per gesture.
     */
    boolean isScrollEndCalled = false;
    /**
     * Cleared by stopScrollToPerformNextScroll to suppress the pending onScrollEnd. It is set
     * again when the next scroll gesture ends.
     */
    private boolean sendOnScrollEndActionListener = true;

    /**
     * Runs during the superclass's setup. The view port handler must already exist, because the
     * common, plot and x axis transformers are all built over its touch matrices. The x axis gets
     * its own Transformer over the x touch matrix, separate from plotTransformerX, which only
     * packed bubble, word cloud, geo map and Sankey charts use.
     */
    @Override
    protected void init() {
        super.init();
        commonTransformer = new CommonTransformer(mViewPortHandler);
        plotTransformerX = new Transformer(mViewPortHandler.getXTouchMatrix());
        plotTransformerY = new Transformer(mViewPortHandler.getYTouchMatrix());

        mXAxis = new XAxis(this,mViewPortHandler,new Transformer(mViewPortHandler.getXTouchMatrix()));
        mTouchListenerBase = new ChartTouchListener(this,0f);
        axisTouchListener = new AxisTouchListener(this);
        // The manager starts empty; initiatePreProcessors fills it with adjusters once setData has
        // made the chart types known.
        this.plotScaleAdjusterManager = new PlotScaleAdjusterManager(this);
    }

    /**
     * The three initiate steps must run in this order, because scale adjusters are chosen from the
     * keys of plotObjects, which initiatePlotObjects fills from the data. Options and plot objects
     * already present are kept, so settings made on them survive a new setData with the same
     * types.
     */
    @Override
    public void setData(ChartData data,boolean animEnabled) {
        super.setData(data,animEnabled);
        initiatePlotOptions();
        initiatePlotObjects();
        initiatePreProcessors();

        // A radar chart with a category x axis is given a label count of 25 before any axis
        // calculation.
        if(mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL || mXAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL){
            if (plotObjects.containsKey(ChartType.RADAR)){
                mXAxis.setLabelCount(25);
            }

            // A custom category order on the x axis, or on any enabled ordinal y axis below, is
            // pushed into the data so that the unique category strings follow it.
            if(mXAxis.customCategoryOrder != null)
                getData().setDefaultUniqueXStringOrder(mXAxis.customCategoryOrder);
        }

        for(YAxis yAxis : getYAxisList()) {
            if (yAxis.isEnabled() && (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL || yAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL)) {
                if (yAxis.customCategoryOrder != null)
                    getData().setDefaultUniqueYStringOrder(yAxis.getAxisIndex(), yAxis.customCategoryOrder);
            }
        }

        // The scan stops at the first data set that matches a branch, so at most one wrapper is
        // created per call. Packed bubble and geo map sets match only while their wrapper is still
        // null. Word cloud and Sankey sets always match: they reuse an existing wrapper and mark
        // the next shape preparation for a refresh.
        for(DataSet dataSet:getData().getDataSets()){
            if(dataSet.chartType == ChartType.PACKED_BUBBLE && packedBubbleDataWrapper == null){
                packedBubbleDataWrapper = new PackedBubbleDataWrapper(this);
                packedBubbleDataWrapper.loadJSFiles();
                break;
            } else if(dataSet.chartType == ChartType.GEO_HEATMAP && geoMapDataWrapper == null){
                geoMapDataWrapper = new GeoMapDataWrapper(this);
                geoMapDataWrapper.loadJSFiles();
                break;
            } else if (dataSet.chartType == ChartType.WORD_CLOUD){
                if(wordCloudDataWrapper == null){
                    wordCloudDataWrapper = new WordCloudDataWrapper(this);
                }
                invalidateForWordCloud = true;
                break;
            } else if (dataSet.chartType == ChartType.SANKEY){
                if(sankeyDataWrapper == null){
                    sankeyDataWrapper = new SankeyDataWrapper(this);
                }
                invalidateForWordCloud = true;
                break;
            } else if (dataSet.chartType == ChartType.MARIMEKKO){
                mariMekkoDataManager = new MariMekkoDataManager();
                break;
            }
        }
    }

    /**
     * Reads an asset file through the given context. An IOException is rethrown as an unchecked
     * exception, so a missing asset fails the caller at once instead of returning a value.
     */
    public String readFileAsString(String fileName,Context context) {
        try {
            return getFileContentsInStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Joins all lines of the stream, skipping lines that start with "//"
    private String getFileContentsInStream(InputStream inputStream) throws IOException{
        // Lines are appended without any separator, so a line break in the file disappears: the
        // lines "a" and "b" give "ab". A line is dropped only when the skipped prefix is at its
        // very start; a line that starts with spaces before that prefix is kept.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        boolean done = false;
        StringBuilder stringBuilder = new StringBuilder();
        while (!done) {
            String line = reader.readLine();
            done = (line == null);

            if (line != null && !line.startsWith("//")) {
                stringBuilder.append(line);
            }
        }
        reader.close();
        inputStream.close();
        return stringBuilder.toString();
    }

    /**
     * Adds an options object for each chart type not yet in plotOptions, so options the caller set
     * before a later setData are kept. The highlighter is replaced each time a new type is added.
     * With several new types, the last one met in data set order decides, until
     * updateChartHighlighterForCombo adjusts it for combinations.
     */
    private void initiatePlotOptions() {
        for (DataSet dataSet:mData.getDataSets()){
            if(!plotOptions.containsKey(dataSet.chartType)){
                switch (dataSet.chartType){
                    case PIE:
                        plotOptions.put(ChartType.PIE,new PiePlotOptions());
                        mHighlighter = new PieHighlighter(this);
                        break;
                    case BAR:
                        // Bar width, bar space and group space divide one category slot among the
                        // bar sets: with n sets, each set gets 0.7/n + 0.2/n + 0.1/n = 1/n. Three
                        // sets get a width of about 0.233, a space of about 0.067 and a group
                        // space of about 0.033.
                        List<DataSet> barList = mData.getDataSetByType(ChartType.BAR);
                        BarPlotOptions barPlotOptions = new BarPlotOptions();
                        barPlotOptions.fBarWidth = 0.7f/(barList.size());
                        barPlotOptions.fBarSpace = 0.2f/(barList.size());
                        barPlotOptions.fGroupSpace = 0.1f/(barList.size());
                        plotOptions.put(ChartType.BAR,barPlotOptions);
                        mHighlighter = new BarHighlighter(this);
                        break;
                    case LINE:
                        plotOptions.put(ChartType.LINE,new LinePlotOption());
                        mHighlighter = new ChartHighlighter(this);
                        break;
                    case AREA_RANGE:
                        plotOptions.put(ChartType.AREA_RANGE,new AreaRangePlotOption());
                        mHighlighter = new AreaRangeHighlighter(this);
                        break;
                    case SCATTER:
                        plotOptions.put(ChartType.SCATTER,new ScatterPlotOption());
                        mHighlighter = new ChartHighlighter(this);
                        break;
                    case BUBBLE:
                        plotOptions.put(ChartType.BUBBLE,new BubblePlotOptions());
                        mHighlighter = new ChartHighlighter(this);
                        break;
                    case FUNNEL:
                        plotOptions.put(ChartType.FUNNEL,new FunnelPlotOption());
                        mHighlighter = new FunnelHighlighter(this);
                        break;
                    case HEAT_MAP:
                        plotOptions.put(ChartType.HEAT_MAP,new HeatMapPlotOption());
                        mHighlighter = new ChartHighlighter(this);
                        break;
                    case DIAL:
                        plotOptions.put(ChartType.DIAL,new DialPlotOption());
                        mHighlighter = new DialHighlighter(this);
                        break;
                    case RADAR:
                        plotOptions.put(ChartType.RADAR,new RadarPlotOptions());
                        mHighlighter = new RadarHighlighter(this);
                        break;
                    case PACKED_BUBBLE:
                        plotOptions.put(ChartType.PACKED_BUBBLE,new PackedBubblePlotOption());
                        mHighlighter = new PackedBubbleHighlighter(this);
                        break;
                    case WORD_CLOUD:
                        plotOptions.put(ChartType.WORD_CLOUD,new WordCloudPlotOption());
                        mHighlighter = new WordCloudHighlighter(this);
                        break;
                    case BUBBLE_PIE:
                        plotOptions.put(ChartType.BUBBLE_PIE,new BubblePiePlotOption());
                        mHighlighter = new BubblePieHighlighter(this);
                        break;
                    case GEO_HEATMAP:
                        plotOptions.put(ChartType.GEO_HEATMAP,new GeoMapPlotOptions());
                        mHighlighter = new GeoMapHighlighter(this);
                        break;
                    case WATERFALL:
                        plotOptions.put(ChartType.WATERFALL, new WaterFallPlotOptions());
                        mHighlighter = new BarHighlighter(this);
                        break;
                    case BOXPLOT:
                        plotOptions.put(ChartType.BOXPLOT, new BoxPlotOptions());
                        mHighlighter = new BarHighlighter(this);
                        break;
                    case BAR_RANGE:
                        plotOptions.put(ChartType.BAR_RANGE, new BarRangePlotOption());
                        mHighlighter = new BarHighlighter(this);
                        break;
                    case MARIMEKKO:
                        plotOptions.put(ChartType.MARIMEKKO, new MariMekkoPlotOption());
                        mHighlighter = new MariMekkoHighlighter(this);
                        break;
                    case SANKEY:
                        plotOptions.put(ChartType.SANKEY, new SankeyPlotOption());
                        mHighlighter = new SankeyHighlighter(this);
                        break;
                }
            }
        }
    }

    /**
     * Adds one plot object per chart type not yet present; an existing plot object, with the
     * shapes it holds, is kept across setData calls. isXYChart, isPolarChart, prepareShapes,
     * onDraw and most layout branches test the keys of this map.
     */
    private void initiatePlotObjects() {
        for (DataSet dataSet:mData.getDataSets()){
            if(!plotObjects.containsKey(dataSet.chartType)){
                switch (dataSet.chartType){
                    case PIE:
                        plotObjects.put(ChartType.PIE,new PiePlotObject());
                        break;
                    case BAR:
                        plotObjects.put(ChartType.BAR,new BarPlotObject());
                        break;
                    case LINE:
                        plotObjects.put(ChartType.LINE,new LinePlotObject());
                        break;
                    case AREA_RANGE:
                        plotObjects.put(ChartType.AREA_RANGE,new AreaRangePlotObject());
                        break;
                    case SCATTER:
                        plotObjects.put(ChartType.SCATTER,new ScatterPlotObject());
                        break;
                    case BUBBLE:
                        plotObjects.put(ChartType.BUBBLE,new BubblePlotObject());
                        break;
                    case FUNNEL:
                        plotObjects.put(ChartType.FUNNEL,new FunnelPlotObject());
                        break;
                    case HEAT_MAP:
                        plotObjects.put(ChartType.HEAT_MAP,new HeatMapPlotObject());
                        break;
                    case DIAL:
                        plotObjects.put(ChartType.DIAL,new DialPlotObject());
                        break;
                    case RADAR:
                        plotObjects.put(ChartType.RADAR, new RadarPlotObject());
                        break;
                    case PACKED_BUBBLE:
                        plotObjects.put(ChartType.PACKED_BUBBLE, new PackedBubblePlotObject());
                        break;
                    case WORD_CLOUD:
                        plotObjects.put(ChartType.WORD_CLOUD, new WordCloudPlotObject());
                        break;
                    case BUBBLE_PIE:
                        plotObjects.put(ChartType.BUBBLE_PIE, new BubblePiePlotObject());
                        break;
                    case GEO_HEATMAP:
                        plotObjects.put(ChartType.GEO_HEATMAP, new GeoMapPlotObject());
                        break;
                    case WATERFALL:
                        plotObjects.put(ChartType.WATERFALL, new WaterFallPlotObject());
                        break;
                    case BOXPLOT:
                        plotObjects.put(ChartType.BOXPLOT, new BoxPlotObject());
                        break;
                    case BAR_RANGE:
                        plotObjects.put(ChartType.BAR_RANGE, new BarRangePlotObject());
                        break;
                    case MARIMEKKO:
                        plotObjects.put(ChartType.MARIMEKKO, new MariMekkoPlotObject());
                        break;
                    case SANKEY:
                        plotObjects.put(ChartType.SANKEY, new SankeyPlotObject());
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the scale adjuster list from scratch on each setData. isStack here only records
     * whether a bar plot exists, not the bar stacking option; the line, area range, scatter and
     * bubble adjusters receive it. Types without a case, such as dial, radar or word cloud, get no
     * adjuster. The pixel padding adjuster is always added last.
     */
    private void initiatePreProcessors() {
        plotScaleAdjusterManager.getListOfViewPortProcessor().clear();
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
                    // All four bar-like types share the bar adjuster, which tells them apart by
                    // the chart type passed in.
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
        plotScaleAdjusterManager.add(new PxPaddingScaleAdjuster());
    }



    /**
     * Changes only charts with more than one type. If bars are present, the bar highlighter is
     * kept or created as long as one bar set is visible; with every bar set hidden, the general
     * highlighter takes over. Without bars, a combination that includes area range also falls back
     * to the general highlighter.
     */
    private void updateChartHighlighterForCombo() {
        Set<ChartType> chartTypes = mData.getDatasetTypes();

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

    /**
     * Word cloud charts only prepare x and y values and skip stacking and min and max. For the
     * other types the order matters: grouped bar positions come before the final y values,
     * calcMinMaxOfAxisInData reads those final values, and the marker and whisker passes run last
     * so they act on the min and max just stored.
     */
    public void dataCalculation(){


        if(plotObjects.containsKey(ChartType.WORD_CLOUD)){
            mData.prepareXYValues();
            return;
        }

        mData.prepareXYValues();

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

    /**
     * Grouped x positions are prepared only when the current stack grouping has more than one
     * group. With a single group, the x values from prepareXYValues stand.
     */
    private void prepareGroupXYValuesForBarFamily(ChartType barType) {
        BarPlotOptions barPlotOption = (BarPlotOptions) plotOptions.get(barType);
        getData().prepareCurrentStackGroup(barType,barPlotOption.isStack);
        if (getData().getCurrentStackGrouping().length > 1) {
            getData().prepareGroupXYValues(barType,barPlotOption.fBarWidth, barPlotOption.fBarSpace, barPlotOption.fGroupSpace);
        }
    }

    /**
     * Collects the columns holding the level and target marker values and passes them, with every
     * dial data set, to the data's updateYMinMax. This runs after the plain min and max are known.
     */
    private void updateDataYMinMaxForDial() {

        DialPlotOption dialPlotOption = (DialPlotOption) plotOptions.get(ChartType.DIAL);
        int levelMarkerDataIndex = dialPlotOption.levelMarkerDataIndex;//dataSet index of the series which has level marker value
        int targetMarkerDataIndex = dialPlotOption.targetMarkerDataIndex;//dataSet index of the series which has target marker value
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

    /**
     * Follows the same pattern for whisker columns. barRange is BOXPLOT or BAR_RANGE, and both
     * options objects are read as BarRangePlotOption, which supplies the min and max whisker
     * column indexes.
     */
    private void updateDataYMinMaxForBoxPlots(ChartType barRange) {

        BarRangePlotOption boxPlotOption = (BarRangePlotOption) plotOptions.get(barRange);
        int levelMarkerDataIndex = boxPlotOption.minWhiskersDataIndex;//dataSet index of the series which has min whisker value
        int targetMarkerDataIndex = boxPlotOption.maxWhiskersDataIndex;//dataSet index of the series which has max whisker value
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

    /**
     * Handles bullet bars: the level and target marker columns of the bar options go through
     * updateYMinMax exactly as in the dial pass.
     */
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

    /**
     * For each enabled y axis, the visible data sets on it are grouped by chart type, and each
     * group is turned into final y values with that type's stack flags. Percent stacking is asked
     * for only when stacking is on. The results from all types on one axis are merged into that
     * axis's map, keyed by data set index. Disabled axes get no entry at all.
     */
    public void prepareFinalYValuesForChartData() {
        finalYDataValues.clear();

        for (AxisBase axis : getYAxisList()) {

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
            finalYDataValues.put(axis.getAxisIndex(), new HashMap<Integer, LinkedHashMap<Integer, double[]>>());
            HashMap<Integer, LinkedHashMap<Integer, double[]>> yValues = new HashMap<Integer, LinkedHashMap<Integer, double[]>>();

            for (ChartType type : tempSetsForType.keySet()) {

                boolean isStack = isStack(type);
                boolean isPercentStack = isStack && isPercentStack(type);

                yValues.putAll(PlotUtils.getFinalYValuesForSets(this, tempSetsForType.get(type), isStack, isPercentStack));
            }
            finalYDataValues.get(axis.getAxisIndex()).putAll(yValues);
        }
    }

    /**
     * Gives the starting minimum for an axis before its values are scanned. Any bar set on the
     * axis, visible or not, returns 0 at once, and so does any line set while lines are stacked.
     * Otherwise the smallest non-NaN yMin of the visible area range sets is used; with none of
     * those, Double.MAX_VALUE lets the scanned values alone decide. Area range sets with yMin -3
     * and 2 give -3.
     */
    private double getAxisDefaultMinValue(YAxis axis) {

        double minVal = Double.MAX_VALUE;
        int axisIndex = axis.getAxisIndex();

        for (DataSet dataSet : getData().getDataSets()) {
            if (dataSet.getAxisIndex() != axisIndex) {
                continue;
            }

            if (dataSet.chartType.equals(ChartType.BAR)) {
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

    /**
     * Scans the final y values of every enabled axis and stores the lowest and highest value per
     * axis in the data's min and max maps. The minimum starts from getAxisDefaultMinValue, so a
     * bar axis keeps 0 unless a value goes below it. Values 4, 9 and -2 give min -2 and max 9
     * either way. Values 4 and 9 give min 4 without bars and 0 with them.
     */
    public void calcMinMaxOfAxisInData() {
        double minVal = 0;
        double maxVal = -Double.MAX_VALUE;

        if (!getPlotObjects().containsKey(ChartType.BAR)) {
            isChartStack();
        }
        for (YAxis axis : yAxisList) {
            if (!axis.isEnabled()) {
                continue;
            }

            minVal = getAxisDefaultMinValue(axis);
            maxVal = -Double.MAX_VALUE;
            HashMap<Integer, LinkedHashMap<Integer, double[]>> yValues = getFinalYDataValues().get(axis.getAxisIndex());

            // The keys of each axis map are data set indexes; each set is looked up to learn
            // whether a second value column also counts.
            for (Integer key : yValues.keySet()) {
                DataSet dataSet = getData().getDataSetByIndex(key);

                HashMap<Integer, double[]> datasetValue = yValues.get(key);
                double values1[] = Utils.collectionToDoubleArray(datasetValue.values(), 1);

                for (double value : values1) {
                    if (value < minVal) {
                        minVal = value;
                    }
                    if (value > maxVal) {
                        maxVal = value;
                    }
                }

                // Range types carry a second value in element 2 of each array, so both ends of
                // every range take part in the min and max.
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

            // With no values on an enabled axis, the stored max stays -Double.MAX_VALUE and the
            // min stays at the default from getAxisDefaultMinValue.
            getData().getMinYValues().put(axis.getAxisIndex(), minVal);
            getData().getMaxYValues().put(axis.getAxisIndex(), maxVal);
        }
    }

    /**
     * Runs the whole pipeline: data calculation, axis ranges, legend, offsets, scale adjustment
     * and matrices, screen pixel mapping, then shapes. Nothing happens without data or while
     * updatePlotShapesOnPlotChanges is false. When the x axis has a custom category order,
     * shouldComputeLegendEntries also decides whether previous x categories count as relevant.
     */
    @Override
    public void notifyDataSetChanged(boolean shouldComputeLegendEntries) {
        if(mData == null) {
            return;
        }

        if (!updatePlotShapesOnPlotChanges) {
            return;
        }
        mData.notifyDataChanged();
        updateChartHighlighterForCombo();
        if(chartActionListener != null){
            // A listener can declare the data empty even when data sets exist. onDraw,
            // onTouchEvent and prepareShapes check the same flag.
            isCustomDataEmpty = chartActionListener.checkEmptyData(this);
        }
        // Empty data takes a short path. A pending word cloud callback is run once and cleared, so
        // an animation waiting on it can finish. The Sankey wrapper prepares shapes when it has a
        // pending callback, radar shapes are cleared, and the legend is recomputed if asked. No
        // axis or offset work runs.
        if (isCustomDataEmpty || mData.isEmpty()) {
            if (wordCloudDataWrapper != null && wordCloudDataWrapper.getOnShapesPreparedOnJsResponse() != null) {
                wordCloudDataWrapper.getOnShapesPreparedOnJsResponse().run();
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
        // Axis enablement must be settled before dataCalculation, because final y values and min
        // and max are built only for enabled axes.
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
        // Pads from the previous pass are cleared so that calcMinMaxInAxis computes ranges without
        // padding; plotPrepared sets fresh pads afterwards.
        for (YAxis axis : yAxisList) {
            axis.setMinPadVal(0d);
            axis.setMaxPadVal(0d);
        }
        // The first flag is false only when the x axis has a custom category order and the legend
        // is not being recomputed. Y categories are always passed as relevant here.
        calcMinMaxInAxis(!mXAxis.isCustomCategoryOrderEnabled()||shouldComputeLegendEntries,true);
        if(shouldComputeLegendEntries) {
            computeLegendEntries();
        }
        // Offsets are computed before plotPrepared, which computes them again at its end once the
        // padded ranges are known.
        calculateOffsets();
        // Bar-like and heat map charts, and any chart with a custom scale adjuster, ask
        // plotPrepared to reset the x touch matrix scale to the adjuster's value while keeping the
        // current translation.
        boolean shouldConstainToBounds = plotObjects.containsKey(ChartType.BAR) || plotObjects.containsKey(ChartType.WATERFALL) || plotObjects.containsKey(ChartType.HEAT_MAP) || plotObjects.containsKey(ChartType.BOXPLOT) || plotObjects.containsKey(ChartType.BAR_RANGE) || customScaleAdjuster != null;

        plotPrepared(shouldConstainToBounds);

        setupScreenPxMapping();
        prepareShapes(true);
    }

    /**
     * Runs only when data label overlapping is disabled. The pixel array is sized once, from the
     * view's width and height at that moment, and is not resized afterwards; the final data labels
     * are regenerated on every call.
     */
    private void setupScreenPxMapping() {
        if (isDataLabelOverlappingDisabled()) {
            if (!isScreenPxMapperInitialized) {
                ScreenPxMapper.initializePxArray(currentWidth, currentHeight);
                isScreenPxMapperInitialized = true;
            }
            ScreenPxMapper.generateFinalDataLabels(this);
        }
    }

    /**
     * The flag is set at once, so any calculateOffsets that runs before the posted task already
     * leaves the view port alone. The offsets themselves are applied on a later turn of the view's
     * message queue, followed by both matrices, the offset matrix first.
     */
    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        mCustomViewPortEnabled = true;
        this.post(new Runnable() {

            @Override
            public void run() {
                mViewPortHandler.restrainViewPort(left, top, right, bottom);
                prepareOffsetMatrix();
                prepareValuePxMatrix();
            }
        });
    }

    /**
     * Legend entries come only from the colour axis. The listener receives them, and nothing is
     * stored on the chart.
     */
    protected void computeLegendEntries() {
        ArrayList<LegendEntry> legendEntries = new ArrayList<>();
        legendEntries.addAll(colorAxis.prepareLegendEntries(this));

        if (chartActionListener != null) {
            chartActionListener.onLegendDataChange(this, legendEntries);
        }
    }

    /**
     * Does nothing once setViewPortOffsets has been used. Otherwise it measures the space that
     * axes and labels need, sets the content rectangle through restrainViewPort and, for most
     * types, rebuilds the matrices. The funnel branch sets only its padding and returns, and the
     * pie branch rebuilds no matrices. With showPlot false, the final block collapses the content
     * rectangle.
     */
    @Override
    public void calculateOffsets() {
        if(!mCustomViewPortEnabled) {
            float offsetLeft = 0f, offsetRight = 0f, offsetTop = 0f, offsetBottom = 0f;

            float minOffset = Utils.convertDpToPixel(mMinOffset);

            // Packed bubble and geo map charts have no axes, so only the extra offsets count, each
            // raised to the minimum offset.
            if(getPlotObjects().containsKey(ChartType.PACKED_BUBBLE) || getPlotObjects().containsKey(ChartType.GEO_HEATMAP)) {
                offsetLeft += getExtraLeftOffset();
                offsetTop  += getExtraTopOffset();
                offsetRight += getExtraRightOffset();
                offsetBottom += getExtraBottomOffset();

                mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                        Math.max(minOffset, offsetTop),
                        Math.max(minOffset, offsetRight),
                        Math.max(minOffset, offsetBottom));

                prepareValuePxMatrix();
                prepareOffsetMatrix();
                return;
            }
            else if (isXYChart()) {
                // The space for each axis is its label size plus limit value size, description
                // offset, label padding and title padding, never below the axis's minimum size.
                // For example, labels needing 30 px, limit values of 20 px, a description offset
                // of 5 px, label padding of 4 and 4 and no title give max(30, 20) + 5 + 8 = 43 px.
                if(isRotated()) {
                    // A rotated chart puts the y axes on top and bottom and the x axis on the sides
                    float leftAxesHeight = 0f, rightAxesHeight = 0f, topAxesHeight = 0f, bottomAxesHeight = 0f;

                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled()) continue;

                        float referenceOffset = 0f;
                        float extraSize = 0f;
                        boolean isLabelEnabled = yAxis.isDrawLabelsEnabled() && yAxis.isVisible();
                        float limitValueSize = 0f;
                        float labelPadding = 0f;

                        // In the rotated layout, the limit value height is counted whenever labels
                        // sit outside the chart, without checking for limit lines.
                        if(yAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                            limitValueSize = yAxis.getLimitValueMaxHeight();
                            labelPadding = yAxis.getLabelOffset().top + yAxis.getLabelOffset().bottom;

                            referenceOffset = limitValueSize + labelPadding;
                        }
                        extraSize = referenceOffset;

                        if(isLabelEnabled) {
                            yAxis.computeRequiredOffset();
                            extraSize = yAxis.getRequiredLabelHeightOffset();
                        }

                        if(yAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                            if(isLabelEnabled) {
                                extraSize = Math.max(extraSize, limitValueSize) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().top + yAxis.getLabelOffset().bottom)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().top + yAxis.getAxisTitleOffset().bottom) : 0f);
                            }

                            // Each further axis on the same side is placed beyond the ones before
                            // it. With two axes of 40 and 30 px on one side, the first gets
                            // axisOffset 0, the second gets -40, and that side totals 70.
                            // Left-dependent axes get negative offsets and the others positive
                            // ones.
                            yAxis.axisOffset = -topAxesHeight;
                            topAxesHeight += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                        else {
                            if(isLabelEnabled) {
                                extraSize = Math.max(extraSize, limitValueSize) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().top + yAxis.getLabelOffset().bottom)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().top + yAxis.getAxisTitleOffset().bottom) : 0f);
                            }

                            yAxis.axisOffset = bottomAxesHeight;
                            bottomAxesHeight += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                    }

                    // Because the chart is rotated, the x axis's space goes to the left side when
                    // the axis is at the bottom and to the right side when it is at the top.
                    if(mXAxis.isEnabled()) {
                        boolean visible = mXAxis.isDrawLabelsEnabled() && mXAxis.isVisible();

                        float margin = 0f;
                        float length = 0f;
                        float extraSpace = 0f;
                        // Limit value size counts only for the outside positions BOTTOM and TOP;
                        // the inside variants start from zero.
                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                            margin = mXAxis.getLimitValueMaxWidth();
                            extraSpace = mXAxis.getLabelOffset().left + mXAxis.getLabelOffset().right;

                            length = margin + extraSpace;
                        }

                        if(visible) {
                            mXAxis.computeRequiredOffset();

                            float labelLineHeight = mXAxis.getRequiredLabelWidthOffset();
                            labelLineHeight = Math.max(margin, labelLineHeight);
                            labelLineHeight += mXAxis.getDescriptionOffset() + (mXAxis.getLabelOffset().left + mXAxis.getLabelOffset().right) + (mXAxis.isDrawAxisTitle() ? (mXAxis.getAxisTitleOffset().left + mXAxis.getAxisTitleOffset().right) : 0f);
                            length = labelLineHeight;
                        }

                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                            float maxLabelWidth = Math.max(length, mXAxis.getMinimumAxisSize());
                            leftAxesHeight += maxLabelWidth;
                        }
                        else if(mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                            float maxLabelWidth = Math.max(length, mXAxis.getMinimumAxisSize());
                            rightAxesHeight += maxLabelWidth;
                        }
                    }

                    // Calculate Actual ViewPort for XY Chart
                    offsetTop += topAxesHeight + getExtraTopOffset();
                    offsetRight += rightAxesHeight + getExtraRightOffset();
                    offsetBottom += bottomAxesHeight + getExtraBottomOffset();
                    offsetLeft += leftAxesHeight + getExtraLeftOffset();
                }
                else {
                    // Calculate axis and label height, if enabled
                    float leftAxesWidth = 0f, rightAxesWidth = 0f, topAxesWidth = 0f, bottomAxesWidth = 0f;

                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled()) continue;

                        float referenceOffset = 0f;
                        float extraSize = 0f;
                        boolean isLabelEnabled = yAxis.isDrawLabelsEnabled() && yAxis.isVisible();

                        float limitValueSize = 0f;
                        float labelPadding = 0f;

                        // Unlike in the rotated layout, the limit value width is counted only when
                        // the axis has limit lines.
                        if(yAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART
                                && yAxis.getLimitLines() != null && yAxis.getLimitLines().size() > 0) {
                            limitValueSize = yAxis.getLimitValueMaxWidth();
                            labelPadding = yAxis.getLabelOffset().left + yAxis.getLabelOffset().right;

                            referenceOffset = limitValueSize + labelPadding;
                        }
                        extraSize = referenceOffset;

                        if(isLabelEnabled) {
                            yAxis.computeRequiredOffset();
                            extraSize = yAxis.getRequiredLabelWidthOffset();
                        }

                        if(yAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                            if(isLabelEnabled) {
                                extraSize = Math.max(extraSize, limitValueSize) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().left + yAxis.getLabelOffset().right)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().left + yAxis.getAxisTitleOffset().right) : 0f);
                            }

                            // Uses the same stacking as the rotated layout, across the left and
                            // right sides.
                            yAxis.axisOffset = -leftAxesWidth;
                            leftAxesWidth += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                        else {
                            if(isLabelEnabled) {
                                extraSize = Math.max(extraSize, limitValueSize) + yAxis.getDescriptionOffset() + (yAxis.getLabelOffset().left + yAxis.getLabelOffset().right)
                                        + (yAxis.isDrawAxisTitle() ? (yAxis.getAxisTitleOffset().left + yAxis.getAxisTitleOffset().right) : 0f);
                            }

                            yAxis.axisOffset = rightAxesWidth;
                            rightAxesWidth += Math.max(extraSize, yAxis.getMinimumAxisSize());
                        }
                    }

                    if(mXAxis.isEnabled()) {
                        boolean visible = (mXAxis.isDrawLabelsEnabled() && mXAxis.isVisible());

                        float margin = 0f;
                        float length = 0f;
                        float extraSpace = 0f;
                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                            margin = mXAxis.getLimitValueMaxHeight();
                            extraSpace = mXAxis.getLabelOffset().top + mXAxis.getLabelOffset().bottom;

                            length = margin + extraSpace;
                        }

                        if(visible) {
                            mXAxis.computeRequiredOffset();

                            float labelLineHeight = mXAxis.getRequiredLabelHeightOffset();
                            labelLineHeight = Math.max(margin, labelLineHeight);
                            labelLineHeight += mXAxis.getDescriptionOffset() + (mXAxis.getLabelOffset().top + mXAxis.getLabelOffset().bottom) + (mXAxis.isDrawAxisTitle() ? (mXAxis.getAxisTitleOffset().top + mXAxis.getAxisTitleOffset().bottom) : 0f);
                            length = labelLineHeight;
                        }

                        if(mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                            float maxLabelHeight = Math.max(length, mXAxis.getMinimumAxisSize());
                            bottomAxesWidth += maxLabelHeight;
                        }
                        else if(mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                            float maxLabelHeight = Math.max(length, mXAxis.getMinimumAxisSize());
                            topAxesWidth += maxLabelHeight;
                        }
                    }

                    // Calculate Actual ViewPort for XY Chart
                    offsetTop += topAxesWidth + getExtraTopOffset();
                    offsetRight += rightAxesWidth + getExtraRightOffset();
                    offsetBottom += bottomAxesWidth + getExtraBottomOffset();
                    offsetLeft += leftAxesWidth + getExtraLeftOffset();
                }

                // Every side is raised to at least the minimum offset, so a chart with no visible
                // axes still keeps that margin.
                mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                        Math.max(minOffset, offsetTop),
                        Math.max(minOffset, offsetRight),
                        Math.max(minOffset, offsetBottom));

                // When the bar options ask for it, the plot is narrowed to the total bar width and
                // centred. That width is (max(level marker px, bar max px) + bar space px) times
                // the x axis range. With a chart width of 1000 and a total of 400, left becomes
                // 500 - 200 = 300 and right 1000 - 700 = 300. This runs after the first
                // restrainViewPort, so contentWidth already reflects the axes. A total wider than
                // the content keeps the axis offsets.
                if (getPlotObjects().containsKey(ChartType.BAR)) {
                    BarPlotOptions barPlotOptions = (BarPlotOptions) getPlotOptions().get(ChartType.BAR);
                    if (barPlotOptions.isRestrictViewPortToLevelMarkerWidth() && barPlotOptions.levelMarkerWidthPixel != 0) {
                        float totalBarWidth = (float) ((Math.max(barPlotOptions.levelMarkerWidthPixel, barPlotOptions.barMaxWidPx) + barPlotOptions.barSpacePx) * mXAxis.mAxisRange);

                        if (totalBarWidth < mViewPortHandler.contentWidth()) {
                            if (!isRotated()) {
                                offsetLeft = (getViewPortHandler().getChartWidth() / 2f) - (totalBarWidth / 2f);
                                offsetRight = getViewPortHandler().getChartWidth() - ((getViewPortHandler().getChartWidth() / 2f) + (totalBarWidth / 2f));
                            } else {
                                offsetTop = (getViewPortHandler().getChartHeight() / 2f) - (totalBarWidth / 2f);
                                offsetBottom = getViewPortHandler().getChartHeight() - ((getViewPortHandler().getChartHeight() / 2f) + (totalBarWidth / 2f));
                            }
                        }
                        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                                Math.max(minOffset, offsetTop),
                                Math.max(minOffset, offsetRight),
                                Math.max(minOffset, offsetBottom));
                    }
                }

                if (mLogEnabled) {
                    Log.i("MPAndroidChart", "offsetLeft: " + offsetLeft + ", offsetTop: " + offsetTop + ", offsetRight: " + offsetRight + ", offsetBottom: " + offsetBottom);
                    Log.i("MPAndroidChart", "Content: " + mViewPortHandler.getContentRect().toString());
                }

                // Both matrices are rebuilt from the new content rectangle, the offset matrix
                // first and then the value-to-pixel matrix.
                prepareOffsetMatrix();
                prepareValuePxMatrix();
            }
            else {
                // A funnel uses its outer padding on all four sides and ignores the minimum
                // offset. It returns before the showPlot block and without rebuilding the
                // matrices.
                if(getPlotObjects().containsKey(ChartType.FUNNEL)) {
                    FunnelPlotOption funnelPlotOption = (FunnelPlotOption) getPlotOptions().get(ChartType.FUNNEL);
                    float padding = funnelPlotOption.getOuterPadding();
                    mViewPortHandler.restrainViewPort(padding, padding, padding, padding);
                    return;
                }
                else if(getPlotObjects().containsKey(ChartType.PIE)) {
                    // Only the first pie data set is measured. Outside labels widen both the left
                    // and right sides by the widest x string or formatted value plus 10 px.
                    // maxWidth starts at -999, so with no outside labels it ends at -989 and the
                    // minimum offset applies on every side.
                    PiePlotOptions piePlotOptions = (PiePlotOptions) getPlotOptions().get(ChartType.PIE);
                    DataSet dataSet = getData().getDataSetByType(ChartType.PIE).get(0);

                    float maxWidth = -999f;
                    if(dataSet.isDrawValuesEnabled() || (piePlotOptions.isDrawEntryLabel() && (piePlotOptions.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE
                            || piePlotOptions.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE))) {
                        // A new Paint with the set's value text size is used only to measure
                        // widths.
                        Paint p = new Paint();
                        p.setTextSize(dataSet.getValueTextSize());

                        int dataSetSize = dataSet.getEntryCount();
                        ValueFormatter valueFormatter = dataSet.getValueFormatter();
                        for(int j = 0; j < dataSetSize; j++) {
                            Entry entry = dataSet.getEntryForIndex(j);

                            String value = valueFormatter.getFormattedValue(entry, entry.getY());

                            // Hidden entries are skipped, but their values have already been
                            // formatted above.
                            if(entry.isVisible) {
                                if(entry.getxString() != null && piePlotOptions.mXValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE) {
                                    maxWidth = Math.max(maxWidth, Utils.calcTextWidth(p, entry.getxString()));
                                }
                                if(!Double.isNaN(entry.getY()) && piePlotOptions.mYValuePosition == PiePlotOptions.ValuePosition.OUTSIDE_SLICE) {
                                    float valueWidth = Utils.calcTextWidth(p, value);
                                    maxWidth = Math.max(maxWidth, valueWidth);
                                }
                            }
                        }
                    }

                    maxWidth = maxWidth + 10;

                    mViewPortHandler.restrainViewPort(Math.max(minOffset, maxWidth),
                            Math.max(minOffset, 0f),
                            Math.max(minOffset, maxWidth),
                            Math.max(minOffset, 0f));

                    centerPlotForPieDial(ChartType.PIE);
                }
                else if(getPlotObjects().containsKey(ChartType.DIAL)) {
                    float maxWidth = 0f;
                    float maxHeight = 0f;

                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled() || !yAxis.isDrawLabelsEnabled() || !yAxis.isVisible()) continue;

                        yAxis.computeRequiredOffset();

                        if (yAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                            float offsetWidth = yAxis.getRequiredLabelWidthOffset();
                            float labelOffset = Math.max(Math.max(yAxis.getLabelOffset().left, yAxis.getLabelOffset().right), Math.max(yAxis.getLabelOffset().top, yAxis.getLabelOffset().bottom));
                            offsetWidth += labelOffset;
                            maxWidth = offsetWidth;

                            float offsetHeight = yAxis.getRequiredLabelHeightOffset();
                            float labelHeight = Math.max(Math.max(yAxis.getLabelOffset().left, yAxis.getLabelOffset().right), Math.max(yAxis.getLabelOffset().top, yAxis.getLabelOffset().bottom));
                            offsetHeight += labelHeight;
                            maxHeight = offsetHeight;
                        } else {
                            // Labels drawn inside the dial discard the offsets collected so far
                            maxWidth = 0f;
                            maxHeight = 0f;
                        }
                    }

                    // Only computes the x axis's required offset for its own layout; the result
                    // does not feed into the dial offsets here.
                    if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && mXAxis.isVisible()) {
                        mXAxis.computeRequiredOffset();
                    }

                    FSize fSize = DialHelper.getOffsetNeededForMinMaxLAbel(this);

                    if(maxWidth < fSize.width) {
                        maxWidth = fSize.width;
                    }

                    if(maxHeight < fSize.height) {
                        maxHeight = fSize.height;
                    }

                    // The dial's horizontal offsets get 10 extra pixels on each side; the vertical
                    // ones get none.
                    mViewPortHandler.restrainViewPort(Math.max(minOffset, maxWidth + getExtraLeftOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraTopOffset()),
                            Math.max(minOffset, maxWidth + getExtraRightOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraBottomOffset()));

                    centerPlotForPieDial(ChartType.DIAL);
                    prepareValuePxMatrix();
                    prepareOffsetMatrix();
                    // The size instance goes back to its pool once its values have been used.
                    FSize.recycleInstance(fSize);
                }
                else if(getPlotObjects().containsKey(ChartType.RADAR)) {
                    float maxWidth = 0f;
                    float maxHeight = 0f;

                    if (mXAxis.isEnabled() && mXAxis.isVisible()) {
                        mXAxis.computeRequiredOffset();

                        if (mXAxis.isDrawLabelsEnabled()) {
                            float offsetWidth = mXAxis.getRequiredLabelWidthOffset();
                            float labelOffset = Math.max(mXAxis.getLabelOffset().left, mXAxis.getLabelOffset().right);
                            offsetWidth += labelOffset;
                            maxWidth = offsetWidth;

                            float offsetHeight = mXAxis.getRequiredLabelHeightOffset();
                            float labelHeight = Math.max(mXAxis.getLabelOffset().top, mXAxis.getLabelOffset().bottom) ;
                            offsetHeight += labelHeight;
                            maxHeight = offsetHeight;
                        }
                    }

                    for (YAxis yAxis : yAxisList) {
                        if (!yAxis.isEnabled() || !yAxis.isVisible()) continue;

                        yAxis.computeRequiredOffset();
                    }

                    mViewPortHandler.restrainViewPort(Math.max(minOffset, maxWidth + getExtraLeftOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraTopOffset() + 10),
                            Math.max(minOffset, maxWidth + getExtraRightOffset() + 10),
                            Math.max(minOffset, maxHeight + getExtraBottomOffset() + 10));

                    prepareValuePxMatrix();
                    prepareOffsetMatrix();
                }
            }

            // With the plot hidden, the content rectangle shrinks to zero height. If the top or
            // bottom offset exceeds half the chart height, the zero-height line is placed at the x
            // axis's label edge; for a top axis that is offsetTop minus the description offset and
            // the bottom label padding. Otherwise it sits at mid-height. For pie, dial and radar
            // the offset locals stay 0, so the line always falls at mid-height.
            if(!showPlot) {
                if (getViewPortHandler().getChartHeight() / 2 < offsetBottom || getViewPortHandler().getChartHeight() / 2 < offsetTop) {
                    if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                                offsetTop - mXAxis.getDescriptionOffset() - mXAxis.getLabelOffset().bottom,
                                Math.max(minOffset, offsetRight),
                                getViewPortHandler().getChartHeight() - (offsetTop - mXAxis.getDescriptionOffset() - mXAxis.getLabelOffset().bottom));
                    }
                    if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                                getViewPortHandler().getChartHeight() - offsetBottom + mXAxis.getDescriptionOffset() + mXAxis.getLabelOffset().bottom,
                                Math.max(minOffset, offsetRight),
                                getViewPortHandler().getChartHeight() - (getViewPortHandler().getChartHeight() - offsetBottom + mXAxis.getDescriptionOffset() + mXAxis.getLabelOffset().bottom));
                    }
                } else {
                    mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft),
                            getViewPortHandler().getChartHeight() / 2,
                            Math.max(minOffset, offsetRight),
                            getViewPortHandler().getChartHeight() / 2);
                }
            }
        }
    }

    /**
     * Moves only sweeps of 180 degrees or less. The end angle is normalised into the range 0 to
     * 360, and the branch chosen by the start and end angles shifts the content rectangle, using
     * negative offsets to extend it past the view edge. For a clockwise sweep of 180 from 270, the
     * end 450 wraps to 90 and the first branch applies, moving the content centre left by
     * offsetLeft plus half the radius.
     */
    private void centerPlotForPieDial(ChartType type) {
        PolarPlotBase pieDialPlot = (PolarPlotBase) getPlotOptions().get(type);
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

            if (angleStart >= 270f && endAngle <= 90f && isClockwise || (angleStart <= 90f && endAngle >= 270f && !isClockwise)) { //Q4 Q1
                // A dial whose content width times 2 is less than its height instead sizes the
                // left offset from the width of the dial's centre text.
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

            getViewPortHandler().restrainViewPort(left, top, right, bottom);
        }
    }
    /**
     * Pie charts only compute slice angles and leave every axis untouched, including the
     * correction at the end. Every other path ends in axisCorrection, which may pull ranges to
     * include zero.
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


        // Dial and radar share this path. With five categories, an ordinal x axis spans 0 to 5,
        // while a polar ordinal one spans 0 to 5 for radar but 0 to 4 for dial. Ordinal and polar
        // ordinal y axes both follow the polar rule.
        if (plotObjects.containsKey(ChartType.DIAL) || plotObjects.containsKey(ChartType.RADAR)) {
            boolean isDialPlotAvail = plotObjects.containsKey(ChartType.DIAL);
            if (mXAxis.isEnabled()) {
                if (mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                    mXAxis.setCurrentAxisCategory(new ArrayList<>(getData().getXUniqueStrings().values()), isPreviousXDataRelevant);
                    mXAxis.calculate(0, mXAxis.getCurrentAxisCategory().size());
                } else if (mXAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                    mXAxis.setCurrentAxisCategory(new ArrayList<>(getData().getXUniqueStrings().values()), isPreviousXDataRelevant);
                    mXAxis.calculate(0, mXAxis.getCurrentAxisCategory().size() - (isDialPlotAvail ? 1 : 0));
                }

            }

            for (YAxis yAxis : yAxisList) {
                // Dial axes get no top or bottom space, so the arc ends exactly at the data range.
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
                        // A dial whose values are all equal would have an empty range, so zero is
                        // brought in: values that are all 7 give 0 to 7, and values that are all
                        // -3 give -3 to 0.
                        if (plotObjects.containsKey(ChartType.DIAL) && yMin == yMax) {
                            if (yMin >= 0.0) {
                                yMin = 0;
                            } else {
                                yMax = 0;
                            }
                        }
                        // Date axes snap their min and max through the time scale, but only when
                        // the two differ.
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
            // Heat map cells are centred on whole numbers: four categories give -0.5 to 3.5, so
            // each cell spans one unit around its index. Only ordinal axes are calculated here,
            // and y axes get no top or bottom space.
            if (mXAxis.isEnabled() && mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                mXAxis.setCurrentAxisCategory(new ArrayList<>(getData().getXUniqueStrings().values()), isPreviousXDataRelevant);
                mXAxis.calculate(-0.5, mXAxis.getCurrentAxisCategory().size() - 1 + 0.5);
            }
            for (YAxis yAxis : yAxisList) {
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
                    // Mekko column widths follow sizes, so the ordinal x axis spans 0 to the sum
                    // of the sizes instead of the category range.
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
                        // Ordinal y axes span 0 to the last category index, without the half-cell
                        // padding used for heat maps.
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
     * Collects the y axes that carry a visible bar, mekko, waterfall or dial set, or a visible
     * filled line while areas start from zero; starting from zero is assumed when there are no
     * line options. For those axes, an automatic minimum over non-negative data becomes 0, and an
     * automatic maximum over non-positive data becomes 0, or 1 when all the data is 0. Bars from 3
     * to 8 get a minimum of 0, bars from -5 to -1 a maximum of 0, and all zeros give 0 to 1.
     */
    public void axisCorrection() {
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

        for (Integer axisIndex : needToCorrectOnAxis) {
            YAxis yAxis = getYAxis(axisIndex);
            if (yAxis != null && yAxis.isEnabled()) {
                if (!yAxis.isAxisMinCustom() && getData().getYMin(yAxis.getAxisIndex()) >= 0) {
                    yAxis.setCurrentAxisMinimum(0.0);
                    getData().getMinYValues().put(yAxis.getAxisIndex(), 0.0);
                } else if(yAxis.isAxisMinCustom() && yAxis.getAxisMinimum() < 0){
                    getData().getMinYValues().put(yAxis.getAxisIndex(), 0.0);
                }
                if (!yAxis.isAxisMaxCustom() && getData().getYMax(yAxis.getAxisIndex()) <= 0) {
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
     * Runs after the scale adjusters have stored pixel paddings on the axes. On each y axis in the
     * zero-anchored set, an automatic minimum of 0 moves below zero by the manager's minimum
     * padding value, and a custom minimum moves below itself by the same amount. Other y axes, and
     * the x axis, pad only custom bounds. A custom minimum of 10 with a padding value of 2 becomes
     * 8.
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
                    // The negative mirror case pads only when the data maximum and the data
                    // minimum are both non-zero.
                    if (!yAxis.isAxisMaxCustom() && getData().getYMax(yAxis.getAxisIndex()) <= 0) {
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
     * These chart types lay their shapes out in pixels, so they use the standalone plot
     * transformers instead of axis transformers.
     */
    private boolean isPlotTransformerChart() {
        return getPlotObjects().containsKey(ChartType.PACKED_BUBBLE) || getPlotObjects().containsKey(ChartType.WORD_CLOUD) ||
                getPlotObjects().containsKey(ChartType.GEO_HEATMAP) || getPlotObjects().containsKey(ChartType.SANKEY);
    }


    /**
     * Builds each axis's value-to-pixel mapping from the content size, swapping width and height
     * when the chart is rotated. Dial and radar return early after their polar setup. The
     * pixel-space charts map 0 to the content size onto itself. Cartesian axes map their current
     * minimum and maximum across the content.
     */
    protected void prepareValuePxMatrix() {

        float modifiedContentWidth = !isRotated() ? mViewPortHandler.contentWidth() : mViewPortHandler.contentHeight();
        float modifiedContentHeight = !isRotated() ? mViewPortHandler.contentHeight() : mViewPortHandler.contentWidth();


        if (getPlotObjects().containsKey(ChartType.DIAL)) {
            DialPlotOption dialPlotOption = (DialPlotOption) getPlotOptions().get(ChartType.DIAL);
            // Every dial y axis must hold a PolarTransformer, or the cast fails. Each one gets the
            // direction and start angle and spreads its range over the dial's maximum angle.
            for (YAxis yAxis : yAxisList) {
                PolarTransformer polarTransformer = (PolarTransformer) yAxis.getTransformer();
                polarTransformer.setClockWise(dialPlotOption.isClockWiseDirection);
                polarTransformer.setStartAngle(dialPlotOption.mRotationAngle);
                float maxAngle = dialPlotOption.mMaxAngle;

                yAxis.getTransformer().prepareMatrixValuePx(maxAngle, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
            }


            RectF contentRect = getViewPortHandler().getContentRect();
            float radius = DialHelper.getRadius(dialPlotOption, contentRect.width(), contentRect.height());
            // The x axis runs along the radius, shortened by the inner radius: a radius of 200
            // with innerRadiusPercent 0.3 leaves 140.
            final float xAxisRadius = radius - dialPlotOption.innerRadiusPercent * radius;

            if (mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                // Ordinal pads record how far the axis reaches past the first and last category:
                // min -0.5 and max 4.5 with five categories give pads of 0.5 and 0.5.
                mXAxis.getTransformer().setMinPad(Math.abs(mXAxis.mAxisMinimum));
                mXAxis.getTransformer().setMaxPad(Math.abs(mXAxis.mAxisMaximum - (mXAxis.getCurrentAxisCategory().size() - 1)));
                mXAxis.getTransformer().prepareMatrixValuePx(xAxisRadius, mXAxis.getCurrentAxisCategory());
            }else {
                mXAxis.getTransformer().prepareMatrixValuePx(xAxisRadius, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            }
            return;

        } else if (getPlotObjects().containsKey(ChartType.RADAR)) {
            RadarPlotOptions radarPlotOptions = (RadarPlotOptions) getPlotOptions().get(ChartType.RADAR);

            PolarTransformer polarTransformer = (PolarTransformer) mXAxis.getTransformer();
            polarTransformer.setClockWise(radarPlotOptions.isClockWiseDirection);
            polarTransformer.setStartAngle(radarPlotOptions.mRotationAngle);
            float maxAngle = radarPlotOptions.mMaxAngle;

            if (mXAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL) {
                mXAxis.getTransformer().setCategories(mXAxis.getCurrentAxisCategory());
                mXAxis.getTransformer().prepareMatrixValuePx(maxAngle, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            } else {
                mXAxis.getTransformer().prepareMatrixValuePx(maxAngle, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            }

            RectF contentRect = getViewPortHandler().getContentRect();
            // The radial length is half the smaller content side minus the inner part: a 600 by
            // 400 content rectangle gives 200, and innerRadiusPercent 0.25 leaves 150.
            float yAxisRadius = Math.min(contentRect.width() / 2f, contentRect.height() / 2f);
            yAxisRadius = yAxisRadius - radarPlotOptions.innerRadiusPercent * yAxisRadius;
            for (YAxis yAxis : yAxisList) {
                if (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                    yAxis.getTransformer().setCategories(yAxis.getCurrentAxisCategory());
                    yAxis.getTransformer().prepareMatrixValuePx(yAxisRadius, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                } else {
                    yAxis.getTransformer().prepareMatrixValuePx(yAxisRadius, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                }
            }
            return;
        } else if (isPlotTransformerChart()) {

            // Mapping the value range 0 to content size onto the same pixel length keeps a
            // one-to-one scale, so shape coordinates stay in pixels.
            plotTransformerX.prepareMatrixValuePx(modifiedContentWidth, 0.0, modifiedContentWidth);
            plotTransformerY.prepareMatrixValuePx(modifiedContentHeight, 0.0, modifiedContentHeight);

        } else {

            // Pixel y grows downward, so a normal y axis passes its maximum before its minimum to
            // put the maximum at the top, and an inverted one passes them the other way. The x
            // axis does the reverse: a normal x axis passes its minimum first.
            for (YAxis yAxis : yAxisList) {
                if (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                    if (yAxis.isInverted()) {
                        yAxis.getTransformer().setCategories(yAxis.getCurrentAxisCategory());
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                    } else {
                        yAxis.getTransformer().setCategories(yAxis.getCurrentAxisCategory());
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMaximum, yAxis.mAxisMinimum);
                    }
                } else {
                    if (yAxis.isInverted()) {
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMinimum, yAxis.mAxisMaximum);
                    } else {
                        yAxis.getTransformer().prepareMatrixValuePx(modifiedContentHeight, yAxis.mAxisMaximum, yAxis.mAxisMinimum);
                    }
                }
            }
            if (mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                if (mXAxis.isInverted()) {
                    mXAxis.getTransformer().setCategories(mXAxis.getCurrentAxisCategory());
                    mXAxis.getTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMaximum, mXAxis.mAxisMinimum);
                } else {
                    mXAxis.getTransformer().setCategories(mXAxis.getCurrentAxisCategory());
                    mXAxis.getTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
                }
            } else {
                if (!mXAxis.isInverted())
                    getXTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
                else {
                    getXTransformer().prepareMatrixValuePx(modifiedContentWidth, mXAxis.mAxisMaximum, mXAxis.mAxisMinimum);
                }
            }
        }
    }


    /**
     * The manager pass computes padding and scale for the current data and stores the pads on
     * every axis. When refresh is true, it also resets the x touch matrix to the adjuster's scale.
     * Data, axis ranges and padding are then computed again, so the matrices and offsets are built
     * from the padded ranges.
     */
    protected void plotPrepared(boolean refresh) {
        // Polar, dial and pie charts are only prepared here when a custom scale adjuster is set
        if (!plotObjects.containsKey(ChartType.RADAR) &&
                !plotObjects.containsKey(ChartType.DIAL) && !plotObjects.containsKey(ChartType.PIE)
                && customScaleAdjuster == null) {

            plotScaleAdjusterManager.startPreProcessing(refresh);

            if (mXAxis != null) {
                mXAxis.setMinPadVal(plotScaleAdjusterManager.getXMinPadVal());
                mXAxis.setMaxPadVal(plotScaleAdjusterManager.getXMaxPadVal());
            }

            if (yAxisList != null) {
                for (YAxis axis : yAxisList) {
                    axis.setMinPadVal(plotScaleAdjusterManager.getYMinPadVal(axis.getAxisIndex()));
                    axis.setMaxPadVal(plotScaleAdjusterManager.getYMaxPadVal(axis.getAxisIndex()));
                }
            }

            if (refresh) {
                // setScale clears the matrix's translation, so the current translation is read
                // first and added back: a transX of -120 with scale 2 leaves scale 2 and
                // translation -120. The adjusted scales also become the minimum scales for x and
                // y.
                final float transX = mViewPortHandler.getTransX();
                float scaleX = plotScaleAdjusterManager.getScaleX();
                float scaley = plotScaleAdjusterManager.getScaleY();
                getViewPortHandler().setMinimumScaleY(scaley);
                getViewPortHandler().setMinimumScaleX(scaleX);
                getViewPortHandler().getXTouchMatrix().setScale(scaleX, 1.0f);
                getViewPortHandler().getXTouchMatrix().postTranslate(transX, 0);
                getViewPortHandler().refreshX(getViewPortHandler().getXTouchMatrix(), this, false);
            }

            // to perform all necessary calculations for offset, y axis, axis and scaling.
            dataCalculation();

            // Ranges are recalculated without treating previous categories as relevant, then
            // padded by axisPaddingCorrection before the matrices are built. calculateOffsets runs
            // last, after the matrices.
            calcMinMaxInAxis(false, false);
            axisPaddingCorrection();

            prepareValuePxMatrix();
            prepareOffsetMatrix();
            calculateOffsets();
        } else if (customScaleAdjuster != null) {
            // A custom adjuster works from the current x scale and does not change the minimum
            // scales; otherwise it mirrors the manager pass.
            final float scaleX = getViewPortHandler().getScaleX();

            customScaleAdjuster.prepareViewportAdjustmentProperties(this, scaleX);

            if (mXAxis != null) {
                mXAxis.setMinPadVal(customScaleAdjuster.getxMinPadVal());
                mXAxis.setMaxPadVal(customScaleAdjuster.getxMaxPadVal());
            }

            if (yAxisList != null) {
                for (YAxis axis : yAxisList) {
                    axis.setMinPadVal(customScaleAdjuster.getYMinPadVal(axis.getAxisIndex()));
                    axis.setMaxPadVal(customScaleAdjuster.getYMaxPadVal(axis.getAxisIndex()));
                }
            }

            if (refresh) {
                final float transX = mViewPortHandler.getTransX();
                final float scaleXFinal = customScaleAdjuster.getScaleX();
                getViewPortHandler().getXTouchMatrix().setScale(scaleXFinal, 1.0f);
                getViewPortHandler().getXTouchMatrix().postTranslate(transX, 0);
                getViewPortHandler().refreshX(getViewPortHandler().getXTouchMatrix(), this, false);
            }

            // to perform all necessary calculations for offset, y axis, axis and scaling.
            dataCalculation();

            calcMinMaxInAxis(false, false);
            axisPaddingCorrection();

            prepareValuePxMatrix();
            prepareOffsetMatrix();
            calculateOffsets();
        }
    }

    /**
     * No shapes are highlighted here; only the stored selection changes and the listener is
     * called.
     */
    public void selectEntry(List<Entry> entries) {


        updateLastSelectedEntry(entries);

        if (chartActionListener != null)
            chartActionListener.onValueSelected(this, entries);
    }

    /**
     * A null list clears both the stored selection and every highlight shape. A non-null list
     * replaces the selection and leaves existing highlight shapes in place.
     */
    public void updateLastSelectedEntry(List<Entry> entries) {
        if (entries != null) {
            selectedEntries = entries;
        } else {
            highlightShapes.clear();
            selectedEntries = null;
        }
    }

    /**
     * Takes effect at the next notifyDataSetChanged, which then passes refresh as true to
     * plotPrepared.
     */
    public void addScaleAdjuster(IPlotScaleAdjuster scaleAdjuster) {
        customScaleAdjuster = scaleAdjuster;
    }

    public void removeScaleAdjuster() {
        customScaleAdjuster = null;
    }


    /**
     * A null data set clears the selection and highlights and sends the listener null; otherwise
     * the listener gets the set's values.
     */
    public void selectDataSet(DataSet entries) {

        updateLastSelectedDataSet(entries);

        if (chartActionListener != null)
            chartActionListener.onValueSelected(this, entries != null ? entries.getValues() : null);
    }

    public void updateLastSelectedDataSet(DataSet entries) {
        if (entries != null) {
            selectedDataSet = entries;
        } else {
            highlightShapes.clear();
            selectedDataSet = null;
        }
    }

    /**
     * Sets each transformer's pixel origin. In a rotated chart the two origins swap: the x axis
     * starts at the content top and the y axes at the left offset. Dial and radar axes that are
     * not polar start at the inner radius instead; a dial radius of 200 with innerRadiusPercent
     * 0.3 starts them at 60.
     */
    protected void prepareOffsetMatrix() {
        float modifiedContentTop = !isRotated() ? mViewPortHandler.contentTop() : mViewPortHandler.offsetLeft();
        float modifiedOffsetLeft = !isRotated() ? mViewPortHandler.offsetLeft() : mViewPortHandler.contentTop();
        if (plotObjects.containsKey(ChartType.DIAL) || plotObjects.containsKey(ChartType.RADAR)) {
            RectF contentRect = getViewPortHandler().getContentRect();
            float radius = Math.min(contentRect.height() / 2f, contentRect.width() / 2f);
            PolarPlotBase polarPlotBase;
            if (plotObjects.containsKey(ChartType.DIAL)) {
                polarPlotBase = (PolarPlotBase) getPlotOptions().get(ChartType.DIAL);
                radius = DialHelper.getRadius(polarPlotBase, contentRect.width(), contentRect.height());
            } else {
                polarPlotBase = (PolarPlotBase) getPlotOptions().get(ChartType.RADAR);
            }
            final float innerRadius = radius * polarPlotBase.innerRadiusPercent;
            for (YAxis yAxis : yAxisList) {
                if (yAxis.getScaleType() != AxisBase.ScaleType.POLAR_ORDINAL && yAxis.getScaleType() != AxisBase.ScaleType.POLAR_LINEAR)
                    yAxis.getTransformer().prepareMatrixOffset(innerRadius);
            }
            if (mXAxis.getScaleType() != AxisBase.ScaleType.POLAR_ORDINAL && mXAxis.getScaleType() != AxisBase.ScaleType.POLAR_LINEAR)
                getXTransformer().prepareMatrixOffset(innerRadius);
        } else if (isPlotTransformerChart()) {

            plotTransformerX.prepareMatrixOffset(modifiedOffsetLeft);
            plotTransformerY.prepareMatrixOffset(modifiedContentTop);

        } else {
            for (YAxis yAxis : yAxisList) {
                yAxis.getTransformer().prepareMatrixOffset(modifiedContentTop);
            }
            getXTransformer().prepareMatrixOffset(modifiedOffsetLeft);
        }
    }


    /**
     * Returns the live list; its order is the stacking order that calculateOffsets uses.
     */
    public List<YAxis> getYAxisList() {
        return yAxisList;
    }

    /**
     * Each new axis gets its own Transformer over the shared y touch matrix, so every axis sees
     * the same y zoom and scroll while keeping its own value mapping.
     */
    public YAxis createYAxis(YAxis.AxisDependency rightSide) {
        Transformer yTransformer = new Transformer(mViewPortHandler.getYTouchMatrix());

        YAxis newYAxis = new YAxis(ZChart.this, mViewPortHandler, yTransformer, rightSide);

        yAxisList.add(newYAxis);

        return newYAxis;
    }

    /**
     * Does the same as the other overload, with the axis on the left side.
     */
    public YAxis createYAxis() {
        Transformer yTransformer = new Transformer(mViewPortHandler.getYTouchMatrix());

        YAxis newYAxis = new YAxis(ZChart.this, mViewPortHandler, yTransformer, YAxis.AxisDependency.LEFT);

        yAxisList.add(newYAxis);

        return newYAxis;
    }



    /**
     * Only bar, line, radar, waterfall and mekko have a stacking option. Every other type, and any
     * type without options, reports false.
     */
    public boolean isStack(ZChart.ChartType chartType) {
        if (!getPlotOptions().containsKey(chartType)) {
            return false;
        }
        boolean isStack = false;
        switch (chartType) {
            case BAR:
                BarPlotOptions barPlotOptions = (BarPlotOptions) getPlotOptions().get(ZChart.ChartType.BAR);
                isStack = barPlotOptions.isStack;
                break;
            case LINE:
                LinePlotOption linePlotOption = (LinePlotOption) getPlotOptions().get(ZChart.ChartType.LINE);
                isStack = linePlotOption.isStack;
                break;
            case RADAR:
                RadarPlotOptions radarPlotOptions = (RadarPlotOptions) getPlotOptions().get(ZChart.ChartType.RADAR);
                isStack = radarPlotOptions.isStack;
                break;
            case WATERFALL:
                WaterFallPlotOptions waterFallPlotOptions = (WaterFallPlotOptions) getPlotOptions().get(ZChart.ChartType.WATERFALL);
                isStack = waterFallPlotOptions.isStack;
                break;
            case MARIMEKKO:
                 MariMekkoPlotOption mariMekkoPlotOption = (MariMekkoPlotOption) getPlotOptions().get(ZChart.ChartType.MARIMEKKO);
                isStack = mariMekkoPlotOption.isStack;
                break;
        }
        return isStack;
    }

    /**
     * Percent stacking is read only for bar and mekko; the callers in this class ask for it only
     * when the type is already stacked.
     */
    public boolean isPercentStack(ChartType chartType) {
        if (!getPlotOptions().containsKey(chartType)) {
            return false;
        }
        boolean isPercentStack = false;
        if (chartType == ChartType.BAR || chartType == ChartType.MARIMEKKO) {
            BarPlotOptions barPlotOptions = (BarPlotOptions) getPlotOptions().get(chartType);
            isPercentStack = barPlotOptions.isPercentStack;
        }
        return isPercentStack;
    }

    /**
     * Returns true as soon as any type with options is stacked.
     */
    public boolean isChartStack() {
        for (ZChart.ChartType chartType : getPlotOptions().keySet()) {
            if (isStack(chartType)) {
                return true;
            }
        }
        return false;
    }

    public Transformer getXTransformer() {
        return mXAxis.getTransformer();
    }

    /**
     * Searches by axis index rather than by list position, so indexes need not match positions
     * after swapAxis; returns null when no axis has the index.
     */
    public Transformer getYTransformer(int index) {
        for (YAxis yAxis : yAxisList) {
            if (yAxis.getAxisIndex() == index) {
                return yAxis.getTransformer();
            }
        }
        return null;
    }


    public BaseLine getBaseLine() {
        return baseLine;
    }

    public void setBaseLine(BaseLine baseLine) {
        this.baseLine = baseLine;
    }


    /**
     * Returns the minimum offset around the chart.
     *
     * @return minimum offset
     */
    public float getMinOffset() {
        return mMinOffset;
    }

    /**
     * Sets the minimum offset around the chart.
     */
    public void setMinOffset(float minOffset) {
        // Takes effect at the next calculateOffsets; the value is in dp.
        mMinOffset = minOffset;
    }

    /**
     * Draw order: grid lines, the pre-draw callback, plots, notes, the post-draw callback and
     * highlights, all inside the content clip for XY charts; then axes outside the clip, then the
     * copy of the secondary bitmap to the view canvas, then the border. The paint is reset before
     * each stage so settings do not carry over. Nothing is drawn while data is missing or empty,
     * or while a secondary bitmap is required but onSizeChanged has not yet created it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mData == null || isCustomDataEmpty || mData.isEmpty()) {
            return;
        }
        if (isDrawUsingSecondaryBitmap() && secondaryBitmap == null) {
            return;
        }
        Canvas contentCanvas = canvas;

        // The bitmap is cleared to transparent on every frame before reuse, so the previous frame
        // does not show through.
        if (isDrawUsingSecondaryBitmap()) {
            secondaryBitmap.eraseColor(Color.TRANSPARENT);
            secondaryCanvas.setBitmap(secondaryBitmap);
            contentCanvas = secondaryCanvas;
        }

        int saveDraw = contentCanvas.save();
        if (isXYChart()) {
            contentCanvas.clipRect(mViewPortHandler.getContentRect());
        }

        if (axisObjectGroup != null) {
            chartPaint.reset();
            axisObjectGroup.drawGridLines(contentCanvas, chartPaint);
        }

        chartPaint.reset();
        if (preRenderCallBack != null) {
            preRenderCallBack.onPreDraw(this, contentCanvas, chartPaint);
        }

        Set<ChartType> chartTypeSet = plotObjects.keySet();
        if (drawOrder == null || drawOrder.size() == 0) {
            for (ChartType key : chartTypeSet) {
                chartPaint.reset();
                // After the pie has been drawn, the clip is applied again, so any plot drawn after
                // it is clipped to the content rectangle even in a chart that is not XY.
                if (key == ChartType.PIE) {
                    // the pie is drawn without the content rect clip
                    contentCanvas.restoreToCount(saveDraw);
                    plotObjects.get(key).draw(contentCanvas, chartPaint);
                    saveDraw = contentCanvas.save();
                    contentCanvas.clipRect(mViewPortHandler.getContentRect());
                    continue;
                }
                plotObjects.get(key).draw(contentCanvas, chartPaint);
            }
        } else {
            for (ChartType key : drawOrder) {
                chartPaint.reset();
                if (key == ChartType.PIE) {
                    // the pie is drawn without the content rect clip
                    contentCanvas.restoreToCount(saveDraw);
                    plotObjects.get(key).draw(contentCanvas, chartPaint);
                    saveDraw = contentCanvas.save();
                    contentCanvas.clipRect(mViewPortHandler.getContentRect());
                    continue;
                }
                plotObjects.get(key).draw(contentCanvas, chartPaint);
            }
        }

        // Notes need both generated shapes and an enabled notes object.
        if (noteShapes != null && notes != null && notes.isEnabled) {
            for (MarkerShape shape : noteShapes) {
                shape.draw(contentCanvas, chartPaint);
            }
        }

        chartPaint.reset();
        if (preRenderCallBack != null) {
            preRenderCallBack.onPostDraw(this, contentCanvas, chartPaint);
        }

        chartPaint.reset();
        if (highlightShapes != null) {
            for (IShape shape : highlightShapes) {
                chartPaint.reset();
                shape.draw(contentCanvas, chartPaint);
            }
        }

        // Restoring here lifts the clip, so axis labels outside the content rectangle can be
        // drawn.
        contentCanvas.restoreToCount(saveDraw);

        if (axisObjectGroup != null) {
            chartPaint.reset();
            axisObjectGroup.draw(contentCanvas, chartPaint);
        }

        if (isDrawUsingSecondaryBitmap()) {
            canvas.drawBitmap(secondaryBitmap, 0f, 0f, null);
        }

        // The border is drawn on the view's canvas after the bitmap copy, so it always sits on
        // top.
        if (borderEnabled) {
            chartPaint.reset();
            chartPaint.setColor(borderColor);
            chartPaint.setStrokeWidth(borderWidth);
            chartPaint.setPathEffect(borderDashPathEffect);
            chartPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(getViewPortHandler().getContentRect(), chartPaint);
        }
    }

    /**
     * The superclass always sees the event first. Inside the plot, or while the plot listener
     * holds a consumed down event, only the plot listener handles it. Outside the plot, the axis
     * listener gets the first chance and the plot listener the rest. With touch disabled or no
     * data, false is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (mTouchListenerBase == null || mData == null || isCustomDataEmpty || mData.isEmpty()) {
            return false;
        }

        if (!mTouchEnabled) {
            return false;
        }

        if (mTouchListenerBase.isDownActionConsumed() || isTouchPointInsidePlot(event.getX(), event.getY())) {
            return mTouchListenerBase.onTouch(this, event);
        } else {
            if (axisTouchListener.onTouch(this, event)) {
                return true;
            }
            return mTouchListenerBase.onTouch(this, event);
        }
    }

    /**
     * XY and funnel charts test the content rectangle. Other charts compare the distance
     * PieHelper.distanceToCenter reports with half the smaller content side, so a 400 by 300
     * content area accepts points up to 150 px away.
     */
    private boolean isTouchPointInsidePlot(float x, float y) {
        if (isXYChart() || plotObjects.containsKey(ChartType.FUNNEL)) {
            return getContentRect().contains(x, y);
        } else {
            float r = PieHelper.distanceToCenter(this, x, y);
            RectF content = getViewPortHandler().getContentRect();
            if (r > Math.min(content.width() / 2.0f, content.height() / 2.0f)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Direction 0 zooms both axes, 1 only x and 2 only y; a rotated chart swaps 1 and 2 so the
     * gesture axis matches the screen axis. Each axis is scaled only when the view port can still
     * zoom further that way. The pivot is the point CommonHelper.getTrans derives from the gesture
     * midpoint.
     */
    public void performZoom(MotionEvent e, PinchEventRecognizer recognizer, MPPointF mid, int direction) {
        MPPointF trans = CommonHelper.getTrans(this, mid.x, mid.y);

        ViewPortHandler vph = getViewPortHandler();

        if (isRotated()) {
            if (direction == 1) {
                direction = 2;
            } else if (direction == 2) {
                direction = 1;
            }
        }

        if (direction == 0) {
            boolean zoomingOut = recognizer.scale < 1f;
            boolean canZoomMoreX = zoomingOut ? vph.canZoomOutMoreX() : vph.canZoomInMoreX();
            boolean canZoomMoreY = zoomingOut ? vph.canZoomOutMoreY() : vph.canZoomInMoreY();

            float scaleX = (isScaleXEnabled() ? recognizer.scale : 1f);
            // A pinch on both axes honours the per-axis scale switches by using a factor of 1 for
            // a disabled axis.
            float scaleY = (isScaleYEnabled() ? recognizer.scale : 1f);

            if (canZoomMoreX) {
                mMatrix.set(getViewPortHandler().getXTouchMatrix());
                mMatrix.postScale(scaleX, 1.f, trans.x, trans.y);
                getViewPortHandler().refreshX(mMatrix, this, false);
            }
            if (canZoomMoreY) {
                mMatrix.set(getViewPortHandler().getYTouchMatrix());
                // In this class the y touch matrix is always scaled and translated on its x
                // component, so it is scaled in x, with the pivot coordinates swapped.
                mMatrix.postScale(scaleY, 1.f, trans.y, trans.x);
                getViewPortHandler().refreshY(mMatrix, this, false);
            }
        } else if (direction == 1 && isScaleXEnabled()) {
            boolean zoomingOut = recognizer.scale < 1f;
            boolean canZoomMoreX = zoomingOut ? vph.canZoomOutMoreX() : vph.canZoomInMoreX();

            if (canZoomMoreX) {
                mMatrix.set(getViewPortHandler().getXTouchMatrix());
                mMatrix.postScale(recognizer.scale, 1.f, trans.x, trans.y);
                getViewPortHandler().refreshX(mMatrix, this, false);
            }
        } else if (direction == 2 && isScaleYEnabled()) {
            boolean zoomingOut = recognizer.scale < 1f;
            boolean canZoomMoreY = zoomingOut ? vph.canZoomOutMoreY() : vph.canZoomInMoreY();

            if (canZoomMoreY) {
                mMatrix.set(getViewPortHandler().getYTouchMatrix());
                mMatrix.postScale(recognizer.scale, 1.f, trans.y, trans.x);
                getViewPortHandler().refreshY(mMatrix, this, false);
            }
        }

        // After the matrices change, pads are cleared, and ranges, offsets and padding are
        // recomputed without resetting the scale. Shapes are then rebuilt through plotAffected.
        mXAxis.setMinPadVal(0.0);
        mXAxis.setMaxPadVal(0.0);
        for (YAxis yAxis : yAxisList) {
            yAxis.setMinPadVal(0.0);
            yAxis.setMaxPadVal(0.0);
        }
        calcMinMaxInAxis(false, false);
        calculateOffsets();
        plotPrepared(false);
        if (Math.abs(previousFixedScale - getViewPortHandler().getScaleX()) >= 0.5f) {
            previousFixedScale = getViewPortHandler().getScaleX();
            setupScreenPxMapping();
        }
        plotAffected();
        invalidate();

        // Release object instances back to pools.
        MPPointF.recycleInstance(trans);
    }

    /**
     * Read by performZoom for pinches on one axis and on both axes.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleXEnabled = scaleEnabled;
        mScaleYEnabled = scaleEnabled;
    }

    public void setScaleXEnabled(boolean scaleXEnabled) {
        mScaleXEnabled = scaleXEnabled;
    }

    public void setScaleYEnabled(boolean scaleYEnabled) {
        mScaleYEnabled = scaleYEnabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /**
     * Passes false to prepareShapes; the static shape generators ignore the flag, while the
     * wrappers receive it.
     */
    public void plotAffected() {
        prepareShapes(false);
    }

    /**
     * Tells whether the y-axis with the given index is inverted
     *
     * @param axisIndex -index of y-axis
     * @return -true if that y-axis is inverted otherwise false
     */
    public boolean isInverted(int axisIndex) {
        YAxis axis = getYAxis(axisIndex);
        return axis.isInverted();
    }

    public YAxis getYAxis(int axisIndex) {
        List<YAxis> axisList = getYAxisList();
        if (axisList != null && !axisList.isEmpty()) {
            for (YAxis axis : axisList) {
                if (axis.getAxisIndex() == axisIndex) {
                    return axis;
                }
            }
        }
        return null;
    }

    /**
     * Used to get the shape/path for a highlight
     *
     * @param highlight -object that has index position and dataset type
     * @return shape/path of the highlighted data set or entry
     */
    @Override
    protected IShape getShapeForHighlight(Highlight highlight) {
        // A data set shape is preferred; only when the set has none is the shape of the entry
        // found by the highlighter used.
        IShape shape = getShapeForObject(mData.getDataSetByIndex(highlight.getDataSetIndex()));
        if (shape == null) {
            shape = getShapeForObject(getHighlighter().getEntryForHighlight(highlight));
        }
        return shape;
    }

    /**
     * An entry that belongs to no data set re-enables touch and returns. Pie, packed bubble, word
     * cloud, bubble pie and Sankey entries go through removeEntries, and cartesian and radar types
     * use the common helper. Funnel entries and the remaining types are hidden directly and
     * recorded in deletedList: the funnel with a shape animation, the others with a plain redraw.
     */
    @Override
    public void removeEntry(Entry entry, long duration) {
        DataSet dataSet = getData().getDataSetForEntry(entry);
        if (dataSet == null) {
            dataSet = getData().getDataSetForChildEntry(entry);
            if (dataSet == null) {
                setTouchEnabled(true);
                return;
            }
        }

        List<Entry> entries = new ArrayList<>();
        entries.add(entry);
        switch (dataSet.chartType) {
            case PIE:
            case PACKED_BUBBLE:
            case WORD_CLOUD:
            case BUBBLE_PIE:
            case SANKEY:
                removeEntries(entries, duration);
                break;

            case BAR:
            case LINE:
            case AREA_RANGE:
            case SCATTER:
            case BUBBLE:
            case RADAR:
            case WATERFALL:
            case BOXPLOT:
            case BAR_RANGE:
            case MARIMEKKO:
                CommonHelper.removeEntries(this, entries, duration);
                break;

            case FUNNEL:
                stopScroll();
                entry.isVisible = false;
                ArrayList<Object> funnelRemoveData = new ArrayList<>();
                funnelRemoveData.add(entry);
                deletedList.add(0, funnelRemoveData);
                updateLastSelectedEntry(null);
                // The funnel's shape list is read before notifyDataSetChanged rebuilds the funnel
                // and again after it. The removed entry's shape is taken out of the before list,
                // so doFilterAnimation receives that shape separately from the rest.
                List<IShape> figureBefore = FunnelHelper.getFunnelSeries(this).getShapeList();
                IPlotObject funnelPlotObject = getPlotObjects().get(ChartType.FUNNEL);
                IShape removedShape = funnelPlotObject.getShapeForObject(entry);
                figureBefore.remove(removedShape);
                notifyDataSetChanged(false);
                List<IShape> figureAfter = FunnelHelper.getFunnelSeries(this).getShapeList();
                FunnelHelper.doFilterAnimation((DataPathShape) removedShape, this, duration, figureBefore, figureAfter, false);
                break;

            default:
                stopScroll();
                entry.isVisible = false;
                ArrayList<Object> removeData = new ArrayList<>();
                removeData.add(entry);
                deletedList.add(0, removeData);
                updateLastSelectedEntry(null);
                notifyDataSetChanged(false);
                invalidate();
        }
    }

    /**
     * Method to remove list of entries animatedly
     *
     * @param entries  - list of entries to be removed
     * @param duration - duration for the animation
     */
    @Override
    public void removeEntries(List<Entry> entries, long duration) {
        // Groups the entries by the type of their data set and skips entries that belong to no
        // data set. Only pie, funnel, bubble pie, word cloud, packed bubble and Sankey are handled
        // here, with touch disabled while they animate; any other mix goes to the common helper.
        tempEntriesForType.clear();
        for (Entry entry : entries) {
            DataSet dataSet = getData().getDataSetForEntry(entry);
            if (dataSet == null) {
                dataSet = getData().getDataSetForChildEntry(entry);
                if (dataSet == null) {
                    continue;
                }
            }
            if (!tempEntriesForType.containsKey(dataSet.chartType)) {
                tempEntriesForType.put(dataSet.chartType, new ArrayList<Entry>());
            }
            tempEntriesForType.get(dataSet.chartType).add(entry);
        }
        if (tempEntriesForType.containsKey(ChartType.PIE) || tempEntriesForType.containsKey(ChartType.FUNNEL)
                || tempEntriesForType.containsKey(ChartType.BUBBLE_PIE) || tempEntriesForType.containsKey(ChartType.WORD_CLOUD)
                || tempEntriesForType.containsKey(ChartType.PACKED_BUBBLE) || tempEntriesForType.containsKey(ChartType.SANKEY)) {
            stopScroll();
            setTouchEnabled(false);
            ArrayList<Object> removeData = new ArrayList<>();
            removeData.addAll(entries);
            deletedList.add(0, removeData);
            updateLastSelectedEntry(null);
            // A mix of types is not animated: every entry is hidden, touch is restored, the chart
            // is rebuilt and the listener is told at once.
            if (tempEntriesForType.size() > 1) {
                for (Entry entry : entries) {
                    entry.isVisible = false;
                }
                setTouchEnabled(true);
                notifyDataSetChanged(false);
                if (getChartActionListener() != null) {
                    getChartActionListener().onEntryDeleted(this, entries, null, false);
                }
                invalidate();
                return;
            }
            // Exactly one type remains at this point, so this loop runs once.
            for (ChartType chartType : tempEntriesForType.keySet()) {
                switch (chartType) {
                    case FUNNEL:
                        FunnelHelper.removeEntries(entries, this, duration);
                        break;

                    case PIE:
                        PieHelper.removeEntries(this, entries, duration);
                        break;

                    case PACKED_BUBBLE:
                        PackedBubbleHelper.doPackedBubbleRemoveEntriesAnimation(this, tempEntriesForType.get(chartType), duration);
                        break;

                    case WORD_CLOUD:
                        // Word clouds animate in two halves. The removal runs for half the
                        // duration; then the entries are hidden, the current shapes are saved, and
                        // a callback is registered with the wrapper before notifyDataSetChanged
                        // prepares new shapes. When the wrapper runs the callback, the remaining
                        // words move from their saved shapes for the other half, and only then is
                        // touch restored and the listener told. With 600 ms, each half takes 300
                        // ms.
                        AnimatorSet animatorSet = new AnimatorSet();
                        List<Animator> animatorList = new ArrayList<>(WordCloudHelper.getWordCloudRemovalAnimatorListForEntries(this, tempEntriesForType.get(chartType)));
                        animatorSet.playTogether(animatorList);
                        // With no word animators, an invalidate animator is played instead, so the
                        // set still has something to run and its end listener still fires.
                        if (animatorList.isEmpty()) {
                            animatorSet.play(CommonHelper.getInvalidateAnimator(this));
                        }
                        animatorSet.setDuration(duration / 2);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                WordCloudHelper.removeOrDisableWordShapesForEntries(getChartInstance(), entries, true);
                                for (Entry entry : entries) {
                                    entry.isVisible = false;
                                }
                                List<IShape> oldShapeList = new ArrayList<>();
                                WordCloudPlotObject plotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                                if (plotObject != null) {
                                    oldShapeList.addAll(plotObject.getWordCloudSeries().getShapeList());
                                }
                                // The callback is stored on the wrapper before
                                // notifyDataSetChanged, so it is already in place when the wrapper
                                // runs it.
                                wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimatorSet animatorSet = new AnimatorSet();
                                        List<Animator> animatorList = new ArrayList<>(WordCloudHelper.getWordCloudSeriesAlignAnimatorList(getChartInstance(), oldShapeList, duration));
                                        animatorSet.playTogether(animatorList);
                                        if (animatorList.isEmpty()) {
                                            animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                        }
                                        animatorSet.setDuration(duration / 2);
                                        animatorSet.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                setTouchEnabled(true);
                                                if (getChartActionListener() != null) {
                                                    getChartActionListener().onEntryDeleted(getChartInstance(), entries, null, false);
                                                }
                                            }
                                        });
                                        animatorSet.start();
                                    }
                                });
                                notifyDataSetChanged(false);
                            }
                        });
                        animatorSet.start();
                        break;

                    case BUBBLE_PIE:
                        BubblePieHelper.doBubblePieSeriesRemoveEntriesAnimation(this, entries, duration);
                        break;

                    case SANKEY:
                        SankeyHelper.removeEntries(this, entries, duration);
                        break;

                    default:
                        for (Entry entry : entries) {
                            entry.isVisible = false;
                        }
                        setTouchEnabled(true);
                        notifyDataSetChanged(false);
                        invalidate();
                }
            }

            return;
        }
        CommonHelper.removeEntries(this, entries, duration);
    }


    /**
     * Cartesian types go to the common helper without a touch check and without a deletedList
     * record. Other types are ignored while touch is disabled; otherwise they are recorded, and
     * then radar is animated here while packed bubble, word cloud and bubble pie are handed to
     * removeDataSets. Any other type is only recorded.
     */
    @Override
    public void removeDataSet(final DataSet set, final long animDelay) {
        switch (set.chartType) {
            case BAR:
            case LINE:
            case AREA_RANGE:
            case SCATTER:
            case BUBBLE:
            case WATERFALL:
            case BOXPLOT:
            case BAR_RANGE:
            case MARIMEKKO: {
                ArrayList<DataSet> list = new ArrayList<>();
                list.add(set);
                CommonHelper.removeDataSets(this, list, animDelay);

                return;
            }
        }

        if (!isTouchEnabled()) {
            return;
        }

        ArrayList<Object> list = new ArrayList<>();
        list.add(set);
        deletedList.add(0, list);

        ArrayList<DataSet> sets = new ArrayList<>();
        sets.add(set);
        switch (set.chartType) {
            case RADAR: {
                stopScroll();
                setTouchEnabled(false);
                updateLastSelectedDataSet(null);

                set.setVisible(false);
                RadarHelper.removeDataSets(this, sets, animDelay);
            }
            break;
            case PACKED_BUBBLE:
            case WORD_CLOUD:
            case BUBBLE_PIE: {
                removeDataSets(sets, animDelay);
            }
            break;
        }

    }

    /**
     * Radar, word cloud, bubble pie and packed bubble sets are handled here and are ignored while
     * touch is disabled. Any other list goes to the common helper.
     */
    @Override
    public void removeDataSets(final List<DataSet> sets, final long animDelay) {
        Set<ChartType> types = getChartTypes(sets);

        if(types.contains(ChartType.RADAR) || types.contains(ChartType.WORD_CLOUD) || types.contains(ChartType.BUBBLE_PIE) || types.contains(ChartType.PACKED_BUBBLE)) {
            if (!isTouchEnabled()) {
                return;
            }

            stopScroll();
            updateLastSelectedDataSet(null);
            final ArrayList<Object> list = new ArrayList<>();
            list.addAll(sets);
            deletedList.add(0, list);

            // A mix of types is hidden at once, without animation; otherwise the type of the first
            // set picks the animation.
            if(types.size() > 1) {
                for(DataSet dataSet : sets) {
                    dataSet.setVisible(false);
                }

                setTouchEnabled(true);
                notifyDataSetChanged(false);

                if(getChartActionListener() != null) {
                    getChartActionListener().onEntryDeleted(this, null, sets, true);
                }

                invalidate();

                return;
            }

            ChartType type = sets.get(0).chartType;
            switch (type) {
                case RADAR: {
                    RadarHelper.removeDataSets(this, sets, animDelay);
                }
                break;
                // Uses the same two-half scheme as entry removal in word clouds, with animDelay
                // split between the removal and the realignment.
                case WORD_CLOUD: {
                    setTouchEnabled(false);
                    stopScroll();

                    final AnimatorSet animatorSet = new AnimatorSet();
                    List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudRemovalAnimatorListForSets(this, sets));
                    animatorSet.playTogether(animators);

                    if(animators.isEmpty()) {
                        animatorSet.play(CommonHelper.getInvalidateAnimator(this));
                    }

                    animatorSet.setDuration(animDelay / 2);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            WordCloudHelper.removeOrDisableWordShapesForDataSet(ZChart.this.getChartInstance(), sets, true);

                            for(DataSet dataSet : sets) {
                                dataSet.setVisible(false);
                            }

                            final List<IShape> oldShapes = new ArrayList<>();
                            WordCloudPlotObject wordCloudPlotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                            if(wordCloudPlotObject != null) {
                                oldShapes.addAll(wordCloudPlotObject.getWordCloudSeries().getShapeList());
                            }

                            wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(new Runnable() {
                                @Override
                                public void run() {
                                    final AnimatorSet animatorSet = new AnimatorSet();
                                    List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudSeriesAlignAnimatorList(ZChart.this.getChartInstance(), oldShapes, animDelay));
                                    animatorSet.playTogether(animators);

                                    if(animators.isEmpty()) {
                                        animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                    }

                                    animatorSet.setDuration(animDelay / 2);
                                    animatorSet.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            setTouchEnabled(true);

                                            if (getChartActionListener() != null) {
                                                getChartActionListener().onEntryDeleted(ZChart.this.getChartInstance(), null, sets, true);
                                            }
                                        }
                                    });

                                    animatorSet.start();
                                }
                            });

                            notifyDataSetChanged(false);
                        }
                    });

                    animatorSet.start();


                }
                break;
                case BUBBLE_PIE: {
                    setTouchEnabled(false);
                    stopScroll();
                    BubblePieHelper.doBubblePieSeriesRemoveSetAnimation(this, sets, animDelay);
                }
                break;
                case PACKED_BUBBLE: {
                    PackedBubbleHelper.doPackedBubbleRemoveDatasetsAnimation(this, sets, animDelay);
                }
                break;
            }
        } else {
            CommonHelper.removeDataSets(this, sets, animDelay);
        }
    }

    /**
     * Mirrors removeEntry. Cartesian and radar types go to the common helper. The other types stop
     * scrolling, clear the selection and drop a matching record from deletedList; pie, funnel,
     * Sankey, packed bubble, word cloud and bubble pie then animate.
     */
    @Override
    public void addEntry(Entry entry, final long animDelay) {
        DataSet set = getData().getDataSetForEntry(entry);

        if(set == null) {
            set = getData().getDataSetForChildEntry(entry);

            if(set == null) {
                setTouchEnabled(true);
                return;
            }
        }

        switch (set.chartType) {
            case BAR:
            case LINE:
            case AREA_RANGE:
            case SCATTER:
            case BUBBLE:
            case RADAR:
            case WATERFALL:
            case BOXPLOT:
            case BAR_RANGE:
            case MARIMEKKO: {
                ArrayList<Entry> entries = new ArrayList<>();
                entries.add(entry);
                CommonHelper.addEntries(this, entries, animDelay);

                return;
            }
        }

        stopScroll();
        updateLastSelectedEntry(null);
        ArrayList<Entry> list = new ArrayList<>();
        list.add(entry);
        // Drops a deletedList record that holds exactly this one entry; a record from a
        // multi-entry removal stays.
        deletedList.remove(list);

        switch (set.chartType) {
            case PIE: {
                PieHelper.addEntry(this, entry);
            }
            break;
            // The entry is made visible and the chart rebuilt, so the shape list and the entry's
            // shape can be read with the entry in place. The entry is then hidden and the chart
            // rebuilt again, and the entry is shown once more before doFilterAnimation receives
            // its shape separately from the rest.
            case FUNNEL: {
                entry.isVisible = true;
                notifyDataSetChanged(false);
                List<IShape> oldShapes = FunnelHelper.getFunnelSeries(this).getShapeList();
                DataPathShape outShape = (DataPathShape) getShapeForObject(entry);
                entry.isVisible = false;
                notifyDataSetChanged(false);
                entry.isVisible = true;

                oldShapes.remove(outShape);

                FunnelHelper.doFilterAnimation(outShape, this, animDelay, oldShapes, FunnelHelper.getFunnelSeries(this).getShapeList(), true);
            }
            break;
            case SANKEY:
            case PACKED_BUBBLE:
            case WORD_CLOUD:
            case BUBBLE_PIE: {
                ArrayList<Entry> entries = new ArrayList<>();
                entries.add(entry);
                addEntries(entries, animDelay);
            }
            break;
        }
    }

    /**
     * Mirrors removeEntries: entries are grouped by type, and entries that belong to no data set
     * are skipped. The animated types need touch enabled and disable it while they run.
     */
    @Override
    public void addEntries(List<Entry> entries, final long animDelay) {
        tempEntriesForType.clear();

        for(Entry entry : entries) {
            DataSet set = getData().getDataSetForEntry(entry);

            if(set == null) {
                set = getData().getDataSetForChildEntry(entry);

                if(set == null) {
                    continue;
                }
            }

            if(!tempEntriesForType.containsKey(set.chartType)) {
                tempEntriesForType.put(set.chartType, new ArrayList<Entry>());
            }

            tempEntriesForType.get(set.chartType).add(entry);
        }

        if(tempEntriesForType.containsKey(ChartType.PIE) || tempEntriesForType.containsKey(ChartType.FUNNEL) || tempEntriesForType.containsKey(ChartType.BUBBLE_PIE)
                || tempEntriesForType.containsKey(ChartType.WORD_CLOUD) || tempEntriesForType.containsKey(ChartType.PACKED_BUBBLE) || tempEntriesForType.containsKey(ChartType.SANKEY)) {

            if (!isTouchEnabled()) {
                return;
            }

            stopScroll();
            setTouchEnabled(false);
            updateLastSelectedEntry(null);

            // Only a record equal to the whole entries list is dropped from deletedList.
            deletedList.remove(entries);

            if(tempEntriesForType.size() > 1) {
                for(Entry entry : entries) {
                    entry.isVisible = true;
                }

                setTouchEnabled(true);
                notifyDataSetChanged(false);

                if(getChartActionListener() != null) {
                    getChartActionListener().onEntryAdded(this, entries, null,false);
                }

                invalidate();

                return;
            }

            for(ChartType type : tempEntriesForType.keySet()) {
                switch (type) {
                    case PIE: {
                        PieHelper.addEntries(this, entries, animDelay);
                    }
                    break;
                    case BUBBLE_PIE: {
                        BubblePieHelper.doBubblePieSeriesAddEntriesAnimation(this, entries, animDelay);
                    }
                    break;
                    case FUNNEL: {
                        FunnelHelper.addEntries(entries, this, animDelay);
                    }
                    break;
                    case SANKEY: {
                        SankeyHelper.addEntries(this, entries, animDelay);
                    }
                    break;
                    case PACKED_BUBBLE: {
                        setTouchEnabled(false);
                        PackedBubbleHelper.doPackedBubbleAddEntriesAnimation(this, entries, animDelay);
                    }
                    break;
                    // Word clouds add in steps inside the wrapper callback. The new words' shapes
                    // are removed or disabled first, and the existing words move to the new layout
                    // for half of animDelay. The new words then animate in for the other half,
                    // after which touch returns and the listener is told.
                    case WORD_CLOUD: {
                        for (Entry entry : entries) {
                            entry.isVisible = true;
                        }

                        final List<IShape> oldShapes = new ArrayList<>();
                        WordCloudPlotObject wordCloudPlotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                        if(wordCloudPlotObject != null) {
                            oldShapes.addAll(wordCloudPlotObject.getWordCloudSeries().getShapeList());
                        }

                        wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(new Runnable() {
                            @Override
                            public void run() {
                                final AnimatorSet animatorSet = new AnimatorSet();
                                List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudSeriesAlignAnimatorList(ZChart.this.getChartInstance(), oldShapes, animDelay));
                                animatorSet.playTogether(animators);

                                if (animators.isEmpty()) {
                                    animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                }

                                animatorSet.setDuration(animDelay / 2);

                                WordCloudHelper.removeOrDisableWordShapesForEntries(ZChart.this.getChartInstance(), entries, false);

                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        AnimatorSet animatorSet = new AnimatorSet();
                                        List<Animator> animators = WordCloudHelper.getWordCloudAddAnimatorListForEntries(ZChart.this.getChartInstance(), entries);
                                        animatorSet.playTogether(animators);

                                        if(animators.isEmpty()) {
                                            animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                        }

                                        animatorSet.setDuration(animDelay / 2);
                                        animatorSet.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                setTouchEnabled(true);

                                                if (getChartActionListener() != null) {
                                                    getChartActionListener().onEntryAdded(ZChart.this.getChartInstance(), entries, null, false);
                                                }
                                            }
                                        });

                                        animatorSet.start();
                                    }
                                });

                                animatorSet.start();
                            }
                        });
                        notifyDataSetChanged(false);

                    }
                    break;
                }
            }
        } else {
            CommonHelper.addEntries(this, entries, animDelay);
        }
    }

    /**
     * Mirrors removeDataSet. Cartesian types go to the common helper, radar is shown and animated
     * here, and packed bubble, word cloud and bubble pie are handed to addDataSets. Other types
     * only stop scrolling and clear the selection.
     */
    @Override
    public void addDataSet(DataSet set, final long animDelay) {
        switch (set.chartType) {
            case BAR:
            case LINE:
            case AREA_RANGE:
            case SCATTER:
            case BUBBLE:
            case WATERFALL:
            case BOXPLOT:
            case BAR_RANGE:
            case MARIMEKKO: {
                ArrayList<DataSet> list = new ArrayList<>();
                list.add(set);
                CommonHelper.addDataSets(this, list, animDelay);

                return;
            }
        }

        if (!isTouchEnabled()) {
            return;
        }

        stopScroll();
        updateLastSelectedDataSet(null);
        ArrayList<DataSet> sets = new ArrayList<>();
        sets.add(set);

        switch (set.chartType) {
            case RADAR: {
                deletedList.remove(sets);
                set.setVisible(true);
                RadarHelper.addDataSets(this, sets, animDelay);
            }
            break;
            case PACKED_BUBBLE:
            case WORD_CLOUD:
            case BUBBLE_PIE: {
                addDataSets(sets, animDelay);
            }
            break;
        }
    }

    /**
     * Mirrors removeDataSets; the match against deletedList needs a record with the same sets in
     * the same order.
     */
    @Override
    public void addDataSets(final List<DataSet> sets, long animDelay) {

        Set<ChartType> types = getChartTypes(sets);

        if(types.contains(ChartType.RADAR) || types.contains(ChartType.WORD_CLOUD) || types.contains(ChartType.BUBBLE_PIE) || types.contains(ChartType.PACKED_BUBBLE)) {
            if (!isTouchEnabled()) {
                return;
            }

            stopScroll();
            updateLastSelectedDataSet(null);
            final ArrayList<Object> sanitizedSets = new ArrayList<>();
            sanitizedSets.addAll(sets);

            deletedList.remove(sanitizedSets);

            if(types.size() > 1) {
                for(DataSet dataSet : sets) {
                    dataSet.setVisible(true);
                }

                setTouchEnabled(true);
                notifyDataSetChanged(false);

                if(getChartActionListener() != null) {
                    getChartActionListener().onEntryAdded(this, null, sets,true);
                }

                invalidate();

                return;
            }

            ChartType type = sets.get(0).chartType;
            switch (type) {
                case RADAR: {
                    RadarHelper.addDataSets(this, sets, animDelay);
                }
                break;
                case PACKED_BUBBLE: {
                    setTouchEnabled(false);
                    PackedBubbleHelper.doPackedBubbleAddDatasetsAnimation(this, sets, animDelay);
                }
                break;
                case WORD_CLOUD: {
                    setTouchEnabled(false);

                    for(DataSet dataSet : sets) {
                        dataSet.setVisible(true);
                    }

                    final List<IShape> oldShapes = new ArrayList<>();
                    WordCloudPlotObject wordCloudPlotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                    if(wordCloudPlotObject != null) {
                        oldShapes.addAll(wordCloudPlotObject.getWordCloudSeries().getShapeList());
                    }

                    wordCloudDataWrapper.setOnShapesPreparedOnJsResponse(new Runnable() {
                        @Override
                        public void run() {
                            final AnimatorSet animatorSet = new AnimatorSet();
                            List<Animator> animators = new ArrayList<>(WordCloudHelper.getWordCloudSeriesAlignAnimatorList(ZChart.this.getChartInstance(), oldShapes, animDelay));
                            animatorSet.playTogether(animators);

                            if(animators.isEmpty()) {
                                animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                            }

                            animatorSet.setDuration(animDelay / 2);

                            WordCloudHelper.removeOrDisableWordShapesForDataSet(ZChart.this.getChartInstance(), sets, false);

                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    final AnimatorSet animatorSet = new AnimatorSet();
                                    List<Animator> animators = WordCloudHelper.getWordCloudAddAnimatorListForSets(ZChart.this.getChartInstance(), sets);
                                    animatorSet.playTogether(animators);

                                    if(animators.isEmpty()) {
                                        animatorSet.play(CommonHelper.getInvalidateAnimator(getChartInstance()));
                                    }

                                    animatorSet.setDuration(animDelay / 2);
                                    animatorSet.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            setTouchEnabled(true);

                                            if (getChartActionListener() != null) {
                                                getChartActionListener().onEntryAdded(ZChart.this.getChartInstance(), null, sets, true);
                                            }
                                        }
                                    });

                                    animatorSet.start();
                                }
                            });

                            animatorSet.start();
                        }
                    });

                    notifyDataSetChanged(false);
                }
                break;
                case BUBBLE_PIE: {
                    setTouchEnabled(false);
                    stopScroll();
                    BubblePieHelper.doBubblePieSeriesAddSetAnimation(this, sets, animDelay);
                }
                break;
            }
        } else {
            CommonHelper.addDataSets(this, sets, animDelay);
        }
    }
    /**
     * A rotated chart lays x values along the vertical, so the pixel is checked against the top
     * and bottom bounds instead of left and right.
     */
    public boolean isInBound(float xValue) {

        if(isRotated()) {
            return getViewPortHandler().isInBoundsTop(xValue) && getViewPortHandler().isInBoundsBottom(xValue);
        }

        return getViewPortHandler().isInBoundsLeft(xValue) && getViewPortHandler().isInBoundsRight(xValue);
    }

    /**
     * Clears the current highlights first. A null list re-highlights the types of the last
     * selected entries, passing each helper a null list, and a non-empty list is grouped by type.
     * An empty list leaves the map from the previous call untouched, so those types are processed
     * again with their old lists. Types without a case, such as radar or funnel, get no highlight
     * here.
     */
    @Override
    public void highlightEntries(List<Entry> entries) {
        highlightShapes.clear();
        if (null == entries) {

            tempEntriesForType.clear();

            for (Entry lastSelectedEntry : getLastSelectedEntries()) {
                DataSet dataSet = getData().getDataSetForEntry(lastSelectedEntry);
                if (!tempEntriesForType.containsKey(dataSet.chartType)) {
                    tempEntriesForType.put(dataSet.chartType, null);
                }
            }
        } else {
            if (entries.size() > 0) {
                tempEntriesForType.clear();

                for (Entry entry : entries) {
                    DataSet dataSet = getData().getDataSetForEntry(entry);
                    if (!tempEntriesForType.containsKey(dataSet.chartType)) {
                        tempEntriesForType.put(dataSet.chartType, new ArrayList<Entry>());
                    }
                    tempEntriesForType.get(dataSet.chartType).add(entry);
                }
            }
        }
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

    /**
     * A null set falls back to the last selected set. Each helper receives null when the set
     * equals the last selected one and the set itself otherwise, so highlighting the current
     * selection again, or passing null, sends null. Pie and heat map do nothing.
     */
    @Override
    public void highlightDataSet(DataSet ds) {
        if (ds == null) {
            if (getLastSelectedDataSet() == null) {
                return;
            }
            else {
                ds = getLastSelectedDataSet();
            }
        }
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

    /**
     * Only stores the count; getMaxVisibleCount is how other code reads it.
     */
    public void setMaxVisibleValueCount(int count) {
        this.mMaxVisibleCount = count;
    }

    @Override
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    /**
     * Only radar shapes are cleared and regenerated; other plot objects keep whatever shapes they
     * had.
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

    /**
     * Builds plot shapes per type, then axis values and axis shape groups, then notes, then calls
     * the shapes-prepared callback. Empty data clears radar shapes and returns before the axes,
     * and so does updatePlotShapesOnPlotChanges being false. With showPlot false, only the axes,
     * notes and callback run.
     */
    @Override
    protected void prepareShapes(boolean prepareShapesTask) {
        if (showPlot) {
            if (getData() == null || isCustomDataEmpty || getData().isEmpty()) {
                clearOldSeriesForEmptyData();
                return;
            }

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
                    case PACKED_BUBBLE:
                        // Packed bubble and geo map return straight away, so no further type,
                        // axis, note or callback is prepared in this pass.
                        packedBubbleDataWrapper.prepareShapes(prepareShapesTask);
                        return;
                    case WORD_CLOUD:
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
                        sankeyDataWrapper.prepareShapes(prepareShapesTask,invalidateForWordCloud);
                        invalidateForWordCloud = false;
                        break;
                }
            }
        }
        for (YAxis yAxis : yAxisList) {
            if (yAxis.isEnabled() && yAxis.isVisible()) {
                // Axis values are computed before the axis shape groups that draw them.
                yAxis.computeAxisValues();
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isVisible()) {
            mXAxis.computeAxisValues();
        }
        ArrayList<AxisObject> axisList = new ArrayList<>();
        if (mXAxis.isEnabled() && mXAxis.isVisible()) {
            // Axis shape generators are paired crosswise for polar charts. A radar x axis uses the
            // polar generator and its y axes the radius generator, while a dial uses them the
            // other way round and builds its x axis against the first y axis.
            if (plotObjects.containsKey(ChartType.RADAR)) {
                if (mXAxis.isEnabled() && mXAxis.isVisible()) {
                    AxisObject axisGroup = PolarAxisGroupGenerator.generateAxisGroup(this, mXAxis);
                    axisList.add(axisGroup);
                }
            } else if(plotObjects.containsKey(ChartType.DIAL)) {
                if (mXAxis.isEnabled() && mXAxis.isVisible()) {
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

        // The whole axes list is replaced, so an axis that got no object in this pass is not drawn
        // in the next frame.
        axisObjectGroup.setAxesList(axisList);

        if (notes != null) {
            this.noteShapes = NoteShapeGenerator.generateNotes(this);
        }

        if (preRenderCallBack != null) {
            // The callback receives the live plotObjects map after every shape of this pass
            // exists.
            preRenderCallBack.onShapesPrepared(this, plotObjects);
        }
    }

    /**
     * Every type except pie, funnel, dial and radar counts as XY here, including packed bubble,
     * word cloud, geo map and Sankey.
     */
    public boolean isXYChart() {
        return !plotObjects.containsKey(ChartType.PIE) && !plotObjects.containsKey(ChartType.FUNNEL)
                && !plotObjects.containsKey(ChartType.DIAL) && !plotObjects.containsKey(ChartType.RADAR);
    }

    /**
     * Funnel is neither XY nor polar.
     */
    public boolean isPolarChart() {
        return plotObjects.containsKey(ChartType.PIE) || plotObjects.containsKey(ChartType.DIAL) || plotObjects.containsKey(ChartType.RADAR);
    }

    /**
     * The point comes from MPPointD's pool; callers such as moveViewToAnimated give it back with
     * recycleInstance.
     */
    public MPPointD getValuesByTouchPoint(float x, float y, int yAxisIndex) {
        MPPointD result = MPPointD.getInstance(0.0, 0.0);
        getValuesByTouchPoint(x, y, yAxisIndex,result);
        return result;
    }

    /**
     * A polar transformer first turns the touch point into an angle around the centre offsets; the
     * value lookup then uses that angle.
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

    /**
     * Uses the x axis transformer and the transformer of the y axis with the given index; the
     * result is a pooled point.
     */
    public MPPointD getPixelForValues(double x, double y,  int yAxisIndex) {
        MPPointD result = MPPointD.getInstance(0.0, 0.0);
        result.x = getXTransformer().getPixelForValue(x);
        result.y = getYTransformer(yAxisIndex).getPixelForValue(y);
        return result;
    }

    /**
     * Returns null when no highlight is found at that point.
     */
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
     * Returns 0 when no y axis has the index.
     */
    public double getAxisRange(int axisIndex) {
        for (YAxis yAxis : yAxisList) {
            if (yAxis.getAxisIndex() == axisIndex) {
                return yAxis.mAxisRange;
            }
        }
        return 0.0;
    }

    /**
     * Set this to true to enable panning (dragging) the chart.
     */
    public void setDragEnabled(boolean enabled) {
        this.mDragXEnabled = enabled;
        this.mDragYEnabled = enabled;
    }

    /**
     * Dragging counts as enabled if either direction is enabled.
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

    /**
     * Before the view port has dimensions, the job is queued in mJobs instead of being posted.
     */
    @Override
    public void addViewportJob(Runnable job) {
        if (mViewPortHandler.hasChartDimens()) {
            post(job);
        } else {
            mJobs.add(job);
        }
    }

    /**
     * The shared buffer is copied into a pooled point, so the caller gets a fresh instance, while
     * the buffer itself is overwritten on the next call.
     */
    public MPPointF getPosition(Entry e, int yAxisIndex) {
        if (e == null) {
            return null;
        }
        mGetPositionBuffer[0] = getXTransformer().getPixelForValue(e.getX());
        mGetPositionBuffer[1] = getYTransformer(yAxisIndex).getPixelForValue(e.getY());
        return MPPointF.getInstance(mGetPositionBuffer[0], mGetPositionBuffer[1]);
    }

    /**
     * Always uses the transformer of y axis 0, with a y value of 0.
     */
    public void moveViewToX(double xValue) {
        addViewportJob(MoveViewJob.getInstance(mViewPortHandler, (float) xValue, 0f, getXTransformer(), getYTransformer(0), this));
    }

    /**
     * The y target is raised by half the visible y range: a range of 100 at y scale 2 shows 50, so
     * 25 is added. The values at the content's top-left corner are passed as the starting bounds.
     */
    public void moveViewToAnimated(double xVal, double yVal, int yAxisIndex, Animator.AnimatorListener listener, long duration) {
        MPPointD bounds = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), yAxisIndex);

        Log.d("bound x", bounds.x + "");
        double yRange = getAxisRange(yAxisIndex);
        AnimatedMoveViewJob animatedMoveViewJob = AnimatedMoveViewJob.getInstance(mViewPortHandler, (float) xVal, (float) yVal + ((float) (yRange / mViewPortHandler.getScaleY())) / 2f,
                getXTransformer(), getYTransformer(yAxisIndex), this, (float) bounds.x, (float) bounds.y, listener, duration);
        addViewportJob(animatedMoveViewJob);
        MPPointD.recycleInstance(bounds);
    }

    /**
     * The view system calls this while drawing; each call advances a running fling by one frame.
     */
    @Override
    public void computeScroll() {
        startScroll();
    }

    /**
     * This will perform scroll based on the gesture recognizer
     * @param me  - motion event details like x,y and pointer ids
     * @param scrollEventRecognizer - distance x, y and velocity x, y
     */
    public void scrollPlot(MotionEvent me, ScrollEventRecognizer scrollEventRecognizer) {
        // When a gesture ends, a fling starts from the recognizer's velocity instead of a
        // translation. During the gesture, a rotated chart swaps the two distances, and the y
        // touch matrix is translated along its x component.
        if (scrollEventRecognizer.state == GestureState.END) {
            isScrollEndCalled = true;
            sendOnScrollEndActionListener = true;
            scrollByVelocity(me, scrollEventRecognizer);
            return;
        }
        float dX = scrollEventRecognizer.distanceX;
        float dY = scrollEventRecognizer.distanceY;
        if (isRotated()) {
            dX = scrollEventRecognizer.distanceY;
            dY = scrollEventRecognizer.distanceX;
        }

        mMatrix.set(getViewPortHandler().getXTouchMatrix());
        mMatrix.postTranslate(dX, 0);
        getViewPortHandler().refreshX(mMatrix, this, false);

        mMatrix.set(getViewPortHandler().getYTouchMatrix());
        mMatrix.postTranslate(dY, 0);
        getViewPortHandler().refreshY(mMatrix, this, false);
    }

    /**
     * Both the synthetic pointer and the previous-frame position start at the lifting finger, and
     * the next animation frame is requested so that computeScroll runs.
     */
    private void scrollByVelocity(MotionEvent me, ScrollEventRecognizer scrollEventRecognizer) {
        velocityX = scrollEventRecognizer.velocityX;
        velocityY = scrollEventRecognizer.velocityY;
        cPointX = touchStartX = me.getX();
        cPointY = touchStartY = me.getY();
        decelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
        Utils.postInvalidateOnAnimation(this);
    }

    /**
     * Each frame multiplies the velocity by the friction coefficient and moves the synthetic
     * pointer by velocity times elapsed seconds. With 1000 px/s, a coefficient of 0.9 and a 16 ms
     * frame, the velocity drops to 900 and the plot moves 14.4 px. The decay is applied per frame,
     * not per second.
     */
    private void startScroll() {
        // With no velocity left, a pending scroll end is reported once, unless it has been
        // suppressed.
        if (velocityX == 0 && velocityY == 0) {
            if(isScrollEndCalled) {
                isScrollEndCalled = false;
                if (chartActionListener != null && sendOnScrollEndActionListener) {
                    chartActionListener.onScrollEnd(this);
                }
            }
            return;
        }

        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        velocityX *= getDragDecelerationFrictionCoef();
        velocityY *= getDragDecelerationFrictionCoef();

        float timeInterval = (float) (currentTime - decelerationLastTime) / 1000;

        float distanceX = velocityX * timeInterval;
        cPointX = cPointX + distanceX;

        float distanceY = velocityY * timeInterval;
        cPointY = cPointY + distanceY;

        // The synthetic event carries the new pointer position and is recycled after use.
        MotionEvent ev = MotionEvent.obtain(currentTime, currentTime,
                MotionEvent.ACTION_MOVE, cPointX, cPointY, 0);

        float x = isDragXEnabled() ? cPointX - touchStartX : 0;
        float y = isDragYEnabled() ? cPointY - touchStartY : 0;

        touchStartX = cPointX;
        touchStartY = cPointY;
        ScrollEventRecognizer scrollEventRecognizer = new ScrollEventRecognizer();
        scrollEventRecognizer.distanceX = x;
        scrollEventRecognizer.distanceY = y;
        scrollEventRecognizer.state = GestureState.BEGIN;
        scrollPlot(ev, scrollEventRecognizer);

        ev.recycle();

        decelerationLastTime = currentTime;

        // Below 0.01 px/s in both directions the fling ends: offsets are recomputed and the
        // velocities zeroed, so the next computeScroll reports the scroll end.
        if (Math.abs(velocityX) >= 0.01 || Math.abs(velocityY) >= 0.01) {
            plotAffected();
            Utils.postInvalidateOnAnimation(this);
        }
        else {
            calculateOffsets();
            postInvalidate();

            velocityX = 0;
            velocityY = 0;
        }
    }

    /**
     * Leaves isScrollEndCalled as it is, so a fling stopped this way is still reported through
     * onScrollEnd at the next computeScroll.
     */
    public void stopScroll() {
        this.velocityX = 0;
        this.velocityY = 0;
    }

    /**
     * Also suppresses the pending scroll end report until the next gesture ends.
     */
    public void stopScrollToPerformNextScroll()
    {
        sendOnScrollEndActionListener = false;
        this.velocityX = 0;
        this.velocityY = 0;
    }
    /**
     * Matches by the identity of the shapes' data objects and returns the first match, or null.
     */
    public AbstractShape getEquivalentOldShape(List<IShape> oldShapes, AbstractShape shape) {
        AbstractShape oldShape = null;
        for (IShape oShape : oldShapes) {
            AbstractShape priv_oldShape = (AbstractShape) oShape;
            if (priv_oldShape.getData() == shape.getData()) {
                oldShape = priv_oldShape;
                break;
            }
        }
        return oldShape;
    }

    /**
     * Animates an axis range from the start values to the end values; equal ranges return at once.
     * Touch is disabled for the run. A growing range first sets the interval to the new range over
     * the label count: 0 to 50 growing to 0 to 100 with 5 labels gives 20. Each frame interpolates
     * both ends linearly, so at 0.5 that example shows 0 to 75.
     */
    public void animateAxis(final AxisBase axis, final double startYMin,final double startYMax,final double endYMin,final double endYMax, long duration)
    {
        if(startYMin == endYMin && startYMax == endYMax)
            return;
        stopScroll();
        setTouchEnabled(false);
        double oldRange = Math.abs(startYMin - startYMax);
        double newRange = Math.abs(endYMin - endYMax);
        if(newRange > oldRange)
            axis.interval = newRange / (double) axis.getLabelCount();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f,1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                double diffMin = startYMin - endYMin;
                double diffMax = startYMax - endYMax;
                axis.calculate(startYMin - diffMin * value, startYMax - diffMax * value);
                // axisCorrection runs on every frame, so the zero anchoring of bar, waterfall,
                // mekko, dial and filled line axes applies to each interpolated range.
                axisCorrection();
                prepareOffsetMatrix();
                prepareValuePxMatrix();
                prepareShapes(false);
                invalidate();
                if(animation.getAnimatedFraction()==1f)
                {
                    setTouchEnabled(true);
                    // On the last frame, touch returns and the full pipeline runs on the final
                    // data.
                    notifyDataSetChanged(false);
                }
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Scrolling forward is possible while the translation is above minus the content length times
     * (scale - 1). A 500 px content at scale 3 allows down to -1000, so a translation of -400 can
     * still scroll. Scrolling backward needs a negative translation. Rotated charts measure the
     * content height instead.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            if ((-(isRotated() ? getViewPortHandler().contentHeight() : getViewPortHandler().contentWidth()) * (getViewPortHandler().getScaleX() - 1.0F) < getViewPortHandler().getTransX())) {
                return true;
            } else {
                return false;
            }
        } else {
            return getViewPortHandler().getTransX() < 0f;
        }
    }

    /**
     * This will give next plot value from current plot value in the specified data sets.
     * @param curPlotXVal current plot value
     * @return next plot value
     */
    public double getNextXPlotValue(double curPlotXVal) {
        // Takes each visible set's next entry and keeps the smallest x at or above the current
        // value; if none qualifies, it keeps the smallest x at or below it, which wraps around to
        // the start. Next entries at 5 and 7 with current 4 give 5, and next entries at 1 and 2
        // with current 9 give 1. A NaN current value gives the smallest x overall; with no
        // candidate, Double.MAX_VALUE is returned.
        DataSet dataSet;
        Entry nextEntry;
        double result = Double.MAX_VALUE;
        double _tmpResult = Double.MAX_VALUE;
        for (int i = 0; i < getData().getDataSets().size(); i++) {
            dataSet = getData().getDataSets().get(i);
            if (!dataSet.isVisible())
                continue;

            if ((nextEntry = getNextVisibleEntry(dataSet, curPlotXVal)) == null)
                continue;

            if (nextEntry.getX() >= curPlotXVal && nextEntry.getX() < result || Double.isNaN(curPlotXVal) && nextEntry.getX() < result)
                result = nextEntry.getX();

            if (nextEntry.getX() <= curPlotXVal && nextEntry.getX() < _tmpResult || Double.isNaN(curPlotXVal) && nextEntry.getX() < _tmpResult)
                _tmpResult = nextEntry.getX();
        }
        return result ==  Double.MAX_VALUE ? _tmpResult : result;
    }

    /**
     * Will return the closest entry in the current data set when its X value is greater than the specified plot value. Otherwise get the next visible entry with a different X value
     * @param dataSet Dataset to iterate
     * @param curPlotXVal current plot value
     * @return closest entry in the current data set or next possible visible entry
     */
    public Entry getNextVisibleEntry(DataSet dataSet, double curPlotXVal){
        // The closest entry is returned at once when it lies beyond the current value. Otherwise
        // the scan starts just after it, wraps past the end, and takes the first visible entry
        // whose x differs from the current value and whose x and y are not NaN. With x values 1, 2
        // and 3: current 2 gives 3, current 3 wraps to 1, and current 2.6 gives 3 directly. A NaN
        // current value starts the scan at index 0.
        int keyIndex = -1;
        if(!Double.isNaN(curPlotXVal)) {
            Entry tmpEntry = dataSet.getEntryForXValue(curPlotXVal, Double.NaN, DataSet.Rounding.CLOSEST);
            if(tmpEntry == null)
                return null;
            keyIndex = dataSet.getEntryIndex(tmpEntry);
            if(tmpEntry.getX() > curPlotXVal)
                return tmpEntry;
        }

        int entryCount = dataSet.getValues().size();
        if (++keyIndex == entryCount) {
            keyIndex = 0;
        }

        int i = keyIndex;
        do {
            Entry entry = dataSet.getEntryForIndex(i);
            if (entry.isVisible && entry.getX() != curPlotXVal && !Double.isNaN(entry.getX()) && !Double.isNaN(entry.getY()))
                return entry;

            i = (i + 1) % entryCount;
        } while (i != keyIndex);
        return null;
    }

    /**
     * Will return the visible entry in the current data set with specified plot value. If there is no matching value get the next visible entry whose X value is not lower.
     * @param dataSet Dataset to iterate
     * * @param curPlotXVal current plot value
     * @return entry in the current data set or next possible visible entry with a not lower X value
     */
    public Entry getNextVisibleHighestXEntry(DataSet dataSet, double curPlotXVal){
        // Works like getNextVisibleEntry, except that the closest entry also counts when its x
        // equals the current value, provided it is visible, and the scan accepts only x at or
        // above the current value. It therefore returns null rather than wrapping to a lower x:
        // with x values 1, 2 and 3 and current 3.5, nothing qualifies.
        int keyIndex = -1;
        if(!Double.isNaN(curPlotXVal)) {
            Entry tmpEntry = dataSet.getEntryForXValue(curPlotXVal, Double.NaN, DataSet.Rounding.CLOSEST);
            if(tmpEntry == null)
                return  null;
            keyIndex = dataSet.getEntryIndex(tmpEntry);
            if(tmpEntry.isVisible && tmpEntry.getX() >= curPlotXVal)
                return tmpEntry;
        }

        int entryCount = dataSet.getValues().size();
        if (++keyIndex == entryCount) {
            keyIndex = 0;
        }

        int i = keyIndex;
        do {
            Entry entry = dataSet.getEntryForIndex(i);
            if (entry.isVisible && !Double.isNaN(entry.getX()) && entry.getX() >= curPlotXVal)
                return entry;

            i = (i + 1) % entryCount;
        } while (i != keyIndex);
        return null;
    }

    /**
     * Will return the visible entry in the current data set with specified plot value. If there is no matching value get the previous visible entry whose X value is not higher.
     * @param dataSet Dataset to iterate
     * * @param curPlotXVal current plot value
     * @return entry in the current data set or previous possible visible entry with a not higher X value
     */
    public Entry getNextVisibleLowestXEntry(DataSet dataSet, double curPlotXVal){
        // The backward counterpart: the closest entry counts when it is visible and not above the
        // current value. Otherwise the scan walks down from the index before it, wrapping to the
        // last index, and accepts only x at or below the current value. With x values 1, 2 and 3
        // and current 0.5, nothing qualifies and the result is null.
        int keyIndex = -1;
        if(!Double.isNaN(curPlotXVal)) {
            Entry tmpEntry = dataSet.getEntryForXValue(curPlotXVal, Double.NaN, DataSet.Rounding.CLOSEST);
            keyIndex = dataSet.getEntryIndex(tmpEntry);
            if(tmpEntry == null)
                return null;
            if(tmpEntry.isVisible && tmpEntry.getX() <= curPlotXVal)
                return tmpEntry;
        }

        int entryCount = dataSet.getValues().size();
        if (--keyIndex < 0) {
            keyIndex = entryCount - 1;
        }

        int i = keyIndex;
        do {
            Entry entry = dataSet.getEntryForIndex(i);
            if (entry.isVisible && !Double.isNaN(entry.getX()) && entry.getX() <= curPlotXVal)
                return entry;

            if (--i < 0) {
                i = entryCount - 1;
            }
        } while (i != keyIndex);
        return null;
    }

    /**
     * This will give all entries for specified plot value from the data sets
     * @param curPlotXVal current plot value
     * @return  list of entries
     */
    public ArrayList<Entry> getEntriesForX(double curPlotXVal) {
        // Hidden data sets are skipped; the entries come from each set's own visible-entry lookup,
        // in data set order.
        ArrayList<Entry> result = new ArrayList<Entry>();
        for (DataSet dataSet : getData().getDataSets()) {
            if(dataSet.isVisible())
                result.addAll(dataSet.getVisibleEntriesForXValue(curPlotXVal));
        }
        return result;
    }

    /**
     * This will give all entries for specified plot value with plot Y value from the data sets
     * @param curPlotXVal current plot value
     * @return  list of entries
     */
    public ArrayList<Entry> getEntriesForXY(double curPlotXVal, double curPlotYVal) {
        ArrayList<Entry> result = new ArrayList<Entry>();
        for (DataSet dataSet : getData().getDataSets()) {
            if(dataSet.isVisible())
                result.addAll(dataSet.getVisibleEntriesForXYValue(curPlotXVal, curPlotYVal));
        }
        return result;
    }


    /**
     * This will give next visible dataset from current dataset.
     *
     * @param dataSet - current dataset
     * @return next visible dataset from current dataset
     */
    public DataSet getNextDataSet(DataSet dataSet) {
        // Starts one past the given set and walks in a circle, so the last set leads back to index
        // 0, and a null set starts at 0. The walk covers every set, the given one included, so
        // when it is the only visible set it is returned itself; with no visible set the result is
        // null.
        int curIndex = -1;
        if (dataSet != null) {
            curIndex = getData().getIndexOfDataSet(dataSet);
        }
        int listSize = mData.getDataSetCount();
        if (listSize == 0) {
            return null;
        }
        int keyIndex = (curIndex + 1) % listSize;
        int index = keyIndex;
        do {
            DataSet nextDataSet = mData.getDataSetByIndex(index);
            if (nextDataSet.isVisible()) {
                return nextDataSet;
            }
            index = (index + 1) % listSize;
        } while (index != keyIndex);
        return null;
    }


    /**
     * It will update the Y Axis visiblity based on the axis index of the visible datasets
     */
    void updateYAxisVisiblity() {
        // The x axis is switched off and then turned back on only if some y axis is referenced by
        // a visible set that is not a word cloud. Y axes are enabled exactly when such a set uses
        // their index, so a pure word cloud chart ends with every axis disabled.
        ChartData chartData = getData();
        if (chartData == null || isCustomDataEmpty || chartData.isEmpty()) {
            return;
        }
        mXAxis.setEnabled(false);
        Set<Integer> availableAxisDependency = new HashSet<>();
        for (DataSet dataSet : chartData.getDataSets()) {
            if (dataSet.isVisible() && dataSet.chartType != ChartType.WORD_CLOUD) {
                availableAxisDependency.add(dataSet.getAxisIndex());
            }
        }
        for (YAxis yAxis : getYAxisList()) {
            if (availableAxisDependency.contains(yAxis.getAxisIndex())) {
                yAxis.setEnabled(true);
                mXAxis.setEnabled(true);
            } else {
                yAxis.setEnabled(false);
            }
        }
    }

    /**
     * Swaps the two axes' places in yAxisList and their dependencies, then reruns the pipeline.
     * With the list A, B, C, swapping A and C gives C, B, A, with A taking C's dependency and C
     * taking A's. If either index is missing, nothing happens.
     */
    public void swapAxis(int firstAxisIndex, int secondAxisIndex) {

        YAxis firstAxis = getYAxis(firstAxisIndex);
        YAxis secondAxis = getYAxis(secondAxisIndex);
        if (firstAxis == null || secondAxis == null) return;
        YAxis.AxisDependency firstAxisDependency = firstAxis.getAxisDependency();
        YAxis.AxisDependency secondAxisDependency = secondAxis.getAxisDependency();
        int firstAxisIndexForYAxisList = getYAxisList().indexOf(firstAxis);
        int secondAxisIndexForYAxisList = getYAxisList().indexOf(secondAxis);
        YAxis firstAxisForSecondAxisMovement = getYAxisList().get(secondAxisIndexForYAxisList);
        YAxis secondAxisForFirstAxisMovement = getYAxisList().get(firstAxisIndexForYAxisList);
        getYAxisList().remove(secondAxis);
        getYAxisList().remove(firstAxis);
        if (firstAxisIndexForYAxisList <= secondAxisIndexForYAxisList) {
            getYAxisList().add(firstAxisIndexForYAxisList, firstAxisForSecondAxisMovement);
            getYAxisList().add(secondAxisIndexForYAxisList, secondAxisForFirstAxisMovement);
        } else {
            getYAxisList().add(secondAxisIndexForYAxisList, secondAxisForFirstAxisMovement);
            getYAxisList().add(firstAxisIndexForYAxisList, firstAxisForSecondAxisMovement);
        }
        secondAxisForFirstAxisMovement.setAxisDependency(secondAxisDependency);
        firstAxisForSecondAxisMovement.setAxisDependency(firstAxisDependency);
        notifyDataSetChanged(false);
        invalidate();
    }

    /**
     * Returns -1 for a missing set or entry. Without a colour column, pie and funnel colour by
     * category string and entry index, and other types by set label and set index. With a colour
     * column, the colour comes from that column of the entry's object data, but a waterfall first
     * tries its own colours: the cascade colour when the cascade column index is 0 or more and
     * that column holds a non-zero integer, the rising colour for y at or above 0, the falling
     * colour below 0, each used only when it is not -1.
     */
    public int getColor(DataSet dataSet, Entry entry) {
        if (dataSet == null || entry == null) {
            return -1;
        }
        IPlotOptions plotOption = getPlotOptions().get(dataSet.chartType);
        if (plotOption.colourIndex == -1) {
            if (dataSet.chartType == ChartType.PIE || dataSet.chartType == ChartType.FUNNEL) {
                int index = dataSet.getEntryIndex(entry);
                return colorAxis.getColor(entry.getxString(), index);
            }
            return colorAxis.getColor(dataSet.getLabel(), getData().getIndexOfDataSet(dataSet));
        } else {
            if (dataSet.chartType == ChartType.WATERFALL) {
                WaterFallPlotOptions waterFallPlotOptions = (WaterFallPlotOptions) plotOption;
                boolean isCascadeCategory = false;

                if (waterFallPlotOptions.cascadeCategoriesDataIndex >= 0 && Integer.parseInt(entry.objectData.get(waterFallPlotOptions.cascadeCategoriesDataIndex).toString()) != 0){
                    isCascadeCategory = true;
                }

                WaterFallDataSetOption waterFallDataSetOption = (WaterFallDataSetOption) dataSet.getDataSetOption();
                if(waterFallDataSetOption != null) {
                    if(isCascadeCategory && waterFallDataSetOption.cascadeCategoriesColor != -1) {
                        return waterFallDataSetOption.cascadeCategoriesColor;
                    }else if(entry.getY() >= 0 && waterFallDataSetOption.risingCategoriesColor != -1) {
                        return waterFallDataSetOption.risingCategoriesColor;
                    }else if (entry.getY() < 0 && waterFallDataSetOption.fallingCategoriesColor != -1) {
                        return waterFallDataSetOption.fallingCategoriesColor;
                    }
                }
            }
            return colorAxis.getColor(entry.objectData.get(plotOption.colourIndex), -1);
        }
    }

    /**
     * Packed bubble entries belong to child data, so their set is found through the child-entry
     * lookup.
     */
    public int getColor(Entry entry) {
        if(plotObjects.containsKey(ChartType.PACKED_BUBBLE))
            return getColor(getData().getDataSetForChildEntry(entry), entry);
        return getColor(getData().getDataSetForEntry(entry), entry);
    }

    /**
     * Gives the series colour by label and position, ignoring any colour column.
     */
    public int getColor(DataSet dataSet) {
        return colorAxis.getColor(dataSet.getLabel(), getData().getIndexOfDataSet(dataSet));
    }

    public void setMinimumScaleX(float minScaleX) {
        if (mViewPortHandler != null) {
            mViewPortHandler.setMinimumScaleX(minScaleX);
        }
    }

    /**
     * Restores a minimum x scale of 1.
     */
    public void resetMinimumScaleX() {
        if (mViewPortHandler != null) {
            mViewPortHandler.setMinimumScaleX(1.0F);
        }
    }

    private Set<ChartType> getChartTypes(List<DataSet> dataSets) {
        Set<ChartType> chartTypes = new HashSet<>();
        for (DataSet set : dataSets) {
            chartTypes.add(set.chartType);
        }
        return chartTypes;
    }

    /**
     * Marks the next word cloud or Sankey shape preparation for a refresh. When drawing goes
     * through a secondary bitmap, the old bitmap is recycled and a new ARGB_4444 bitmap of the new
     * size is created; a zero width or height keeps the old bitmap.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        invalidateForWordCloud = true;
        super.onSizeChanged(w, h, oldw, oldh);
        if(isDrawUsingSecondaryBitmap() && w>0 && h>0) {
            if(secondaryBitmap!=null)
                secondaryBitmap.recycle();
            secondaryBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        }
    }

    /**
     * Only the packed bubble and geo map wrappers are closed; the word cloud and Sankey wrappers
     * are left as they are.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (packedBubbleDataWrapper != null) {
            packedBubbleDataWrapper.closeDataWrapper();
        }
        if(geoMapDataWrapper != null) {
            geoMapDataWrapper.closeDataWrapper();
        }
    }

    /**
     * Always returns 0 in this class; y ranges are kept per axis in the data's min and max maps.
     */
    @Override
    public double getYChartMax() {
        return 0;
    }

    @Override
    public double getYChartMin() {
        return 0;
    }

    /**
     * Always returns null in this class.
     */
    @Override
    @Deprecated
    public IShape getShapeForEntryIndex(int index, int dataSetIndex) {
        return null;
    }

    /**
     * Lets anonymous listeners, where this refers to the listener, pass the chart to helpers.
     */
    public ZChart getChartInstance() {
        return this;
    }
}
