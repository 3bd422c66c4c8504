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

public class ZChart extends SingleChart {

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

    private TouchListenerBase axisTouchListener;
    protected CommonTransformer commonTransformer;
    protected BaseLine baseLine;
    private List<ChartType> drawOrder;

    private float cPointX;
    private float cPointY;
    private long decelerationLastTime;
    private float touchStartX;
    private float touchStartY;
    private float velocityX;
    private float velocityY;

    /**
     * This returns the live transformer itself, so any change the caller makes to it affects how
     * this chart draws.
     */
    @Deprecated
    public CommonTransformer getCommonTransformer() {
        return commonTransformer;
    }

    private PackedBubbleDataWrapper packedBubbleDataWrapper;
    private GeoMapDataWrapper geoMapDataWrapper;
    private SankeyDataWrapper sankeyDataWrapper;
    private WordCloudDataWrapper wordCloudDataWrapper;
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

    public boolean borderEnabled = false;
    public boolean showPlot = true;

    private WordCloudShapeGenerator wordCloudShapeGenerator;

    public int borderColor = Color.GRAY;
    public int borderWidth = 6;
    public PathEffect borderDashPathEffect = null;

    private boolean updatePlotShapesOnPlotChanges = true;
    private boolean invalidateForWordCloud = false;

    public ZChart(Context context) {
        super(context);
    }

    private Notes notes = null;
    private IPlotScaleAdjuster customScaleAdjuster = null;

    private ColorAxis colorAxis = new ColorAxis();
    public ColorAxis getColorAxis() {
        return colorAxis;
    }

    public void setColorAxis(ColorAxis colorAxis) {
        this.colorAxis = colorAxis;
    }

    /**
     * This returns the internal map itself, not a copy.
     */
    public HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> getFinalYDataValues() {
        return finalYDataValues;
    }

    public List<ChartType> getDrawOrder() {
        return drawOrder;
    }

    /**
     * The list is stored as given, with no copy and no check for null.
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

    protected HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues = new HashMap<>();
    protected List<YAxis> yAxisList = new ArrayList<>();

    public Notes getNotes() {
        return notes;
    }

    public void setNotes(Notes notes) {
        this.notes = notes;
    }

    private boolean mCustomViewPortEnabled = false;
    protected float mMinOffset = 15.f;
    public AxisObjectGroup axisObjectGroup = new AxisObjectGroup();
    private final Canvas secondaryCanvas = new Canvas();
    private final HashMap<ChartType, List<DataSet>> tempSetsForType = new HashMap<>();
    boolean isFirstPlotPrepared = true;
    private final Matrix mMatrix = new Matrix();
    private float previousFixedScale = 0f;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    public LinkedList<ArrayList<Object>> deletedList = new LinkedList<>();
    private final HashMap<ChartType, List<Entry>> tempEntriesForType = new HashMap<>();
    protected int mMaxVisibleCount = 100;
    private final float[] mGetPositionBuffer = new float[2];
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    boolean isScrollEndCalled = false;
    private boolean sendOnScrollEndActionListener = true;

    @Override
    protected void init() {
        super.init();
        // The transformers, axis and listeners all share mViewPortHandler. It has to be set up by
        // super.init() before this point.
        commonTransformer = new CommonTransformer(mViewPortHandler);
        plotTransformerX = new Transformer(mViewPortHandler.getXTouchMatrix());
        plotTransformerY = new Transformer(mViewPortHandler.getYTouchMatrix());

        // The x axis gets its own Transformer on the x touch matrix, separate from
        // plotTransformerX, though both read the same matrix.
        mXAxis = new XAxis(this,mViewPortHandler,new Transformer(mViewPortHandler.getXTouchMatrix()));
        mTouchListenerBase = new ChartTouchListener(this,0f);
        axisTouchListener = new AxisTouchListener(this);
        this.plotScaleAdjusterManager = new PlotScaleAdjusterManager(this);
    }

    @Override
    public void setData(ChartData data,boolean animEnabled) {
        // The superclass stores the data first, because the following steps read mData and
        // getData() to choose options, plot objects and pre-processors by chart type.
        super.setData(data,animEnabled);
        // Options are built before plot objects and pre-processors, so anything built later can
        // look up the options for each type.
        initiatePlotOptions();
        initiatePlotObjects();
        initiatePreProcessors();

        // Category order and the label count only apply to ordinal axes. For other scale types any
        // customCategoryOrder is ignored here.
        if(mXAxis.getScaleType() == AxisBase.ScaleType.ORDINAL || mXAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL){
            // A radar chart on an ordinal axis gets 25 labels. setLabelCount runs after
            // initiatePlotObjects, which is why RADAR can already be seen in plotObjects at this
            // point.
            if (plotObjects.containsKey(ChartType.RADAR)){
                mXAxis.setLabelCount(25);
            }

            if(mXAxis.customCategoryOrder != null)
                getData().setDefaultUniqueXStringOrder(mXAxis.customCategoryOrder);
        }

        // Disabled y axes are skipped, so their custom category order is never applied to the
        // data.
        for(YAxis yAxis : getYAxisList()) {
            if (yAxis.isEnabled() && (yAxis.getScaleType() == AxisBase.ScaleType.ORDINAL || yAxis.getScaleType() == AxisBase.ScaleType.POLAR_ORDINAL)) {
                if (yAxis.customCategoryOrder != null)
                    getData().setDefaultUniqueYStringOrder(yAxis.getAxisIndex(), yAxis.customCategoryOrder);
            }
        }

        // Only the first data set whose case matches sets up a wrapper, because every matching
        // branch breaks out of the loop. So if a chart mixes, say, WORD_CLOUD and SANKEY sets,
        // only the one that comes first gets its wrapper here.
        for(DataSet dataSet:getData().getDataSets()){
            // The null check also lets the loop go past a PACKED_BUBBLE set once its wrapper
            // exists, so a later set of another type can still set up its own wrapper.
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
                // Unlike the other branches, this one makes a new manager on every setData, so any
                // state it held from the previous data is dropped.
                mariMekkoDataManager = new MariMekkoDataManager();
                break;
            }
        }
    }

    /**
     * Reads an asset file as one string with its line breaks removed. An IOException is rethrown
     * unchecked, so callers get no checked exception to handle.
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
        // The reader uses the platform default charset, so assets with non-ASCII text depend on
        // that default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        boolean done = false;
        StringBuilder stringBuilder = new StringBuilder();
        while (!done) {
            String line = reader.readLine();
            done = (line == null);

            // A line is dropped only when "//" is at its very start. Indented comments, and "//"
            // later in a line, are kept.
            if (line != null && !line.startsWith("//")) {
                // Lines are appended with no separator, so the text of two lines runs together. A
                // "//" comment that sits at the end of a line would then hide the code joined
                // after it, which is why full-line comments are removed here.
                stringBuilder.append(line);
            }
        }
        // Both streams are closed only on the normal path. If readLine throws, the asset stream is
        // left open.
        reader.close();
        inputStream.close();
        return stringBuilder.toString();
    }

    private void initiatePlotOptions() {
        for (DataSet dataSet:mData.getDataSets()){
            // Options are created once per chart type and kept across setData calls. This keeps
            // any changes the caller made to an existing options object, and only types that are
            // new in this data get defaults.
            if(!plotOptions.containsKey(dataSet.chartType)){
                switch (dataSet.chartType){
                    // Each case also replaces mHighlighter, so with mixed chart types the
                    // highlighter of the last new type met in data set order wins. A type that is
                    // already in plotOptions does not reset the highlighter.
                    case PIE:
                        plotOptions.put(ChartType.PIE,new PiePlotOptions());
                        mHighlighter = new PieHighlighter(this);
                        break;
                    case BAR:
                        List<DataSet> barList = mData.getDataSetByType(ChartType.BAR);
                        BarPlotOptions barPlotOptions = new BarPlotOptions();
                        // Each of the three factors is divided by the number of BAR data sets, so
                        // together they always sum to 1.0 / n of a category slot. For example,
                        // with 2 bar sets the width is 0.35, the bar space is 0.1 and the group
                        // space is 0.05. Because this case runs only the first time BAR is seen,
                        // later data with a different bar count keeps the old widths.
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

    private void initiatePlotObjects() {
        for (DataSet dataSet:mData.getDataSets()){
            // Plot objects are created once per type and reused across setData calls. Types that
            // no longer appear in the data keep their entries in plotObjects.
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

}
