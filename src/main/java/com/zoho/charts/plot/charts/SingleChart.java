/*
 * Base Android view for a chart. It keeps the data, the plot options and plot objects keyed by
 * chart type, the viewport, transformers, highlighter, gesture slots and selection, and it leaves
 * layout, shape building, highlighting and data edits to abstract methods. Data reaches layout
 * through setData, which notifies only once the view has a size, and through onSizeChanged, which
 * always calls notifyDataSetChanged. Viewport jobs queued in mJobs wait until an accepted size
 * arrives. A touch point is turned into a highlight by the highlighter and then into a shape,
 * while object lookups ask each plot object in turn.
 */
package com.zoho.charts.plot.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.model.highlights.Highlight;
import com.zoho.charts.model.highlights.IHighlighter;
import com.zoho.charts.plot.animation.ChartAnimator;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.handlers.ChartEventListener;
import com.zoho.charts.plot.listener.TouchListenerBase;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.preprocessors.PlotScaleAdjusterManager;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view the chart draws in: it holds the data, the per-type plot options and plot objects, the
 * viewport, the x axis, the highlighter, the gesture listeners and the selection. {@link ZChart}
 * does the chart-type work on top of it.
 */
public abstract class SingleChart extends View {

    /**
     * Tells the host (the chart container) about the chart's data, selection and scrolling.
     */
    public interface ChartActionListener {
        void onScrollEnd(ZChart chart);

        boolean checkEmptyData(ZChart chart);

        void onLegendDataChange(ZChart chart, List<LegendEntry> legendEntry);

        void onValueSelected(ZChart chart, List<Entry> entries);

        void onEntryDeleted(ZChart chart, List<Entry> removedEntries, List<DataSet> removedDataSets, boolean isWholeDataSet);

        void onEntryAdded(ZChart chart, List<Entry> addedEntries, List<DataSet> addedDataSets, boolean isWholeDataSet);
    }

    /**
     * Lets the host draw before and after the plot and learn when web-prepared shapes are ready.
     */
    public interface PreRenderCallBack {
        void onPreDraw(ZChart chart, Canvas canvas, Paint paint);

        void onPostDraw(ZChart chart, Canvas canvas, Paint paint);

        void onShapesPrepared(ZChart chart, HashMap<ZChart.ChartType, IPlotObject> plotObjects);
    }

    protected boolean mLogEnabled = false;

    /**
     * Null until setData runs, and setData(null) puts it back to null; touch lookups return null
     * while it is.
     */
    protected ChartData mData = null;

    /**
     * Created with the view; it gets the size in onSizeChanged, and its hasChartDimens check
     * decides whether setData lays out at once.
     */
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();

    protected XAxis mXAxis;

    protected IHighlighter mHighlighter;

    protected TouchListenerBase mTouchListenerBase;

    protected boolean mTouchEnabled = true;

    protected Transformer plotTransformerX;
    protected Transformer plotTransformerY;

    protected PlotScaleAdjusterManager plotScaleAdjusterManager;

    /**
     * Keyed by chart type; generators cast the value to the type-specific class, so each key must
     * hold an object of the matching class.
     */
    protected final HashMap<ZChart.ChartType, IPlotOptions> plotOptions = new HashMap<>();
    protected final HashMap<ZChart.ChartType, IPlotObject> plotObjects = new HashMap<>();

    protected ChartActionListener chartActionListener;
    protected PreRenderCallBack preRenderCallBack;

    /**
     * Each gesture slot starts enabled with a null handler.
     */
    public ChartEventListener tapEventListener = new ChartEventListener();
    public ChartEventListener scrollEventListener = new ChartEventListener();
    public ChartEventListener pinchEventListener = new ChartEventListener();
    public ChartEventListener longPressEventListener = new ChartEventListener();

    /**
     * Shapes drawn over the plot for the current selection.
     */
    public List<IShape> highlightShapes = new ArrayList<>();

    /**
     * Markers of the chart's notes, drawn over the plot.
     */
    protected List<MarkerShape> noteShapes;

    /**
     * Returned as is by getLastSelectedEntries; null until something sets it.
     */
    protected List<Entry> selectedEntries;
    protected DataSet selectedDataSet;
    protected List<Object> selectedColorObject;

    protected boolean isCustomDataEmpty = false;

    /**
     * One anti-aliased paint shared by the chart's drawing.
     */
    protected final Paint chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected Bitmap secondaryBitmap;
    private boolean drawUsingSecondaryBitmap = false;

    private boolean dataLabelOverlappingDisabled = false;
    protected boolean isScreenPxMapperInitialized = false;
    /**
     * The last accepted size; a size rejected in onSizeChanged leaves these unchanged.
     */
    protected int currentWidth;
    protected int currentHeight;

    private boolean rotated = false;

    private float mExtraTopOffset = 0.f;
    private float mExtraRightOffset = 0.f;
    private float mExtraBottomOffset = 0.f;
    private float mExtraLeftOffset = 0.f;

    private float mDragDecelerationFrictionCoef = 0.9f;
    /**
     * Set in init to 500 dp converted to pixels.
     */
    private float mMaxHighlightDistance;

    protected final ChartAnimator mAnimator = new ChartAnimator();

    /**
     * Viewport jobs waiting for the chart to get its size.
     */
    protected final ArrayList<Runnable> mJobs = new ArrayList<>();

    public SingleChart(Context context) {
        super(context);
        // init is overridable and runs from the constructor, so a subclass override runs before
        // the subclass's own field initializers.
        init();
    }

    protected void init() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        // Utils gets the context before the dp conversion on the next line.
        Utils.init(getContext());
        mMaxHighlightDistance = Utils.convertDpToPixel(500f);
    }

    /**
     * Takes the chart's data. The chart is laid out for it once it has its size: at once (posted,
     * so the subclass finishes its setup first) when it has one, else when it gets one.
     */
    public void setData(ChartData data, boolean animEnabled) {
        // The field is set even for null; a null clears the data without re-laying out the chart.
        mData = data;
        if (data == null) {
            return;
        }
        // Categories take the order the data first names them in.
        data.calculateDefaultCategoryOrderFromData();
        // Without a size nothing is notified here; the later onSizeChanged call does the layout.
        if (mViewPortHandler.hasChartDimens()) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged(true);
                }
            });
        }
    }

    public ChartData getData() {
        return mData;
    }

    public abstract void notifyDataSetChanged(boolean shouldComputeLegendEntries);

    public abstract void calculateOffsets();

    protected abstract void calcMinMaxInAxis(boolean isPreviousXDataRelevant, boolean isPreviousYDataRelevant);

    protected abstract IShape getShapeForHighlight(Highlight highlight);

    public abstract void removeEntry(Entry entry, long duration);

    public abstract void removeEntries(List<Entry> entries, long duration);

    public abstract void removeDataSet(DataSet set, long animDelay);

    public abstract void removeDataSets(List<DataSet> sets, long animDelay);

    public abstract void addEntry(Entry entry, long animDelay);

    public abstract void addEntries(List<Entry> entries, long animDelay);

    public abstract void addDataSet(DataSet set, long animDelay);

    public abstract void addDataSets(List<DataSet> sets, long animDelay);

    public abstract void highlightEntries(List<Entry> entries);

    public abstract void highlightDataSet(DataSet ds);

    public abstract int getMaxVisibleCount();

    protected abstract void prepareShapes(boolean prepareShapesTask);

    public abstract void addViewportJob(Runnable job);

    public abstract double getYChartMax();

    public abstract double getYChartMin();

    @Deprecated
    public abstract IShape getShapeForEntryIndex(int index, int dataSetIndex);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only widths and heights from 1 to 9999 pixels are accepted. For example, 0 by 800 during
        // a layout pass keeps the old size and leaves the queued jobs waiting.
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            currentWidth = w;
            currentHeight = h;
            mViewPortHandler.setChartDimens(w, h);
            // Jobs are posted rather than run inline, so they run after this size change
            // completes; clearing the list makes each job run once.
            for (Runnable r : mJobs) {
                post(r);
            }
            mJobs.clear();
        }
        // Runs on every size change, accepted or not, and always recomputes legend entries.
        notifyDataSetChanged(true);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    /**
     * The center of the content rectangle (a pooled point).
     */
    public MPPointF getCenterOffsets() {
        return mViewPortHandler.getContentCenter();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public HashMap<ZChart.ChartType, IPlotOptions> getPlotOptions() {
        // Returns the live map, not a copy, so writes through it change the chart.
        return plotOptions;
    }

    public IPlotOptions getPlotOptions(ZChart.ChartType type) {
        return plotOptions.get(type);
    }

    public HashMap<ZChart.ChartType, IPlotObject> getPlotObjects() {
        return plotObjects;
    }

    public Transformer getPlotTransformerX() {
        return plotTransformerX;
    }

    public Transformer getPlotTransformerY() {
        return plotTransformerY;
    }

    public IHighlighter getHighlighter() {
        return mHighlighter;
    }

    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Null without data or without a highlighter; otherwise it is whatever the highlighter
        // finds, which may also be null.
        if (mData == null || mHighlighter == null) {
            return null;
        }
        return mHighlighter.getHighlight(x, y);
    }

    /**
     * The shape under the touch point, or null.
     */
    public IShape getShapeByTouchPoint(float x, float y) {
        Highlight highlight = getHighlightByTouchPoint(x, y);
        if (highlight == null) {
            return null;
        }
        // Only a found highlight is turned into a shape; getShapeForHighlight decides which plot's
        // shape that is.
        return getShapeForHighlight(highlight);
    }

    public float getMaxHighlightDistance() {
        return mMaxHighlightDistance;
    }

    /**
     * The shape drawn for the object (an entry or a data set) in any plot, or null.
     */
    public AbstractShape getShapeForObject(Object object) {
        if (object == null) {
            return null;
        }
        // Plot objects are asked in HashMap order, so if two plots have a shape for the same
        // object, which one is returned is not fixed.
        for (IPlotObject plotObject : plotObjects.values()) {
            IShape shape = plotObject.getShapeForObject(object);
            if (shape != null) {
                // The cast needs every plot's shapes to be AbstractShape instances.
                return (AbstractShape) shape;
            }
        }
        return null;
    }

    /**
     * The shape drawn for the object in the plot of the given type, or null.
     */
    public AbstractShape getShapeForObject(Object object, ZChart.ChartType type) {
        IPlotObject plotObject = plotObjects.get(type);
        // Null when the object is null or no plot of that type exists.
        if (object == null || plotObject == null) {
            return null;
        }
        return (AbstractShape) plotObject.getShapeForObject(object);
    }

    /**
     * The shapes drawn for the objects in the plot of the given type; objects without a shape are
     * left out.
     */
    public List<IShape> getShapesForObject(List<Object> objects, ZChart.ChartType type) {
        List<IShape> shapes = new ArrayList<>();
        // The list must not be null; null elements and objects without a shape in that plot are
        // skipped, so the result may be shorter than the input.
        for (Object object : objects) {
            IShape shape = getShapeForObject(object, type);
            if (shape != null) {
                shapes.add(shape);
            }
        }
        return shapes;
    }

    public List<Entry> getLastSelectedEntries() {
        return selectedEntries;
    }

    public DataSet getLastSelectedDataSet() {
        return selectedDataSet;
    }

    /**
     * Keeps the color-axis range the user picked.
     */
    public void setSelectedColorObject(List<Object> selectedColorObject) {
        // Stored as given, without a copy.
        this.selectedColorObject = selectedColorObject;
    }

    public ChartActionListener getChartActionListener() {
        return chartActionListener;
    }

    public void setChartActionListener(ChartActionListener chartActionListener) {
        this.chartActionListener = chartActionListener;
    }

    public PreRenderCallBack getPreRenderCallBack() {
        return preRenderCallBack;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public boolean isRotated() {
        return rotated;
    }

    public boolean isDataLabelOverlappingDisabled() {
        return dataLabelOverlappingDisabled;
    }

    public boolean isDrawUsingSecondaryBitmap() {
        return drawUsingSecondaryBitmap;
    }

    public float getExtraTopOffset() {
        return mExtraTopOffset;
    }

    public float getExtraRightOffset() {
        return mExtraRightOffset;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public float getExtraLeftOffset() {
        return mExtraLeftOffset;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }
}
