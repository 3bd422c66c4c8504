package com.zoho.charts.plot.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.DefaultAxisValueFormatter;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.handlers.AxisEventListener;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.PolarTransformer;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for all axes.
 */
public abstract class AxisBase extends ComponentBase {

    public List<String> customCategoryOrder = null;
    public static final String AXIS_TICK_LABEL = "AXIS_TICK";
    public static final String AXIS_LIMITLINE_LABEL = "AXIS_LIMITLINE";
    public static final String AXIS_TITLE_LABEL = "AXIS_TITLE";
    /**
     * axis offset
     */
    public float axisOffset = 0.f;
    public enum ScaleType {
        ORDINAL, LINEAR, DATETIME, POLAR_LINEAR, POLAR_ORDINAL
    }
    public enum LabelCountType {
        AUTO, FORCED
    }
    public enum TickType{
        DEFAULT, CUSTOM
    }

    /**
     * The provided maximum and minimum values
     */
    public double dataMin, dataMax;

    protected double maxPadVal;
    protected double minPadVal;

    /**
     * the number of entries the axis contains
     */
    public int mEntryCount;

    /**
     * the number of decimal digits to use
     */
    public int mDecimals;
    /**
     * Starts as an empty list, so ordinal lookups have a non-null list before categories are set.
     */
    private List<String> currentAxisCategory = new ArrayList<>();
    /**
     * NaN means no maximum tick width has been set.
     */
    protected float maxTickWidth = Float.NaN;
    protected float maxTickHeight = Float.NaN;
    protected float minAxisSize = 0;
    protected boolean forceMaxTickWidth = false;
    protected boolean isTruncateTick = false;
    private int axisIndex;

    /**
     * the chart this axis belongs to
     */
    protected ZChart chart;

    /**
     * visibility flag of the axis
     */
    private boolean visible = true;

    /**
     * if set to true, the tick will be rendered
     */
    private boolean isDrawTickMark = false;

    /**
     * if set to true, the minor tick will be rendered
     */
    private boolean isDrawMinorTickMark = false;

    /**
     * the number of minor tick mark
     */
    private int minorTickMarkCount = 0;

    /**
     * the color of the minor tick
     */
    private int minorTickMarkColor = Color.BLACK;

    /**
     * the tick size that should be drawn
     */
    private float tickMarkSize = 10f;

    /**
     * the size of minor tick mark
     */
    private float minorTickMarkSize = 8f;

    /**
     * offset before  draw the tick. ie tick mark start position
     */
    private float tickMarkOffsetInPx;

    /**
     * offset before draw the minor tick. ie minor tick mark start position
     */
    private float minorTickMarkOffsetInPx;

    /**
     * the space to min
     */
    private float minPxPadVal = 0.f;

    /**
     * the space to max
     */
    private float maxPxPadVal = 0.f;

    /**
     * the type of tick data
     */
    protected TickType tickType = TickType.DEFAULT;

    protected ITickProvider tickProvider;

    /**
     * default constructor
     *
     */
    public AxisBase(ZChart chart, ViewPortHandler viewPortHandler, Transformer transformer) {
        this.chart = chart;
        mViewPortHandler = viewPortHandler;
        this.transformer = transformer;
        // Label text defaults to 10dp and every label offset to 5dp, all converted to pixels.
        mTextSize = Utils.convertDpToPixel(10f);
        labelOffset.set(Utils.convertDpToPixel(5f), Utils.convertDpToPixel(5f), Utils.convertDpToPixel(5f), Utils.convertDpToPixel(5f));
        axisTitleOffset.set(Utils.convertDpToPixel(5f), 0f, 0, Utils.convertDpToPixel(5f));
        mLimitLines = new ArrayList<>();
        tapEventListener = new AxisEventListener();
    }

    /************* Getter of Tick Mark ***************/

    public float getTickMarkOffsetInPx() {
        return tickMarkOffsetInPx;
    }

    /************* Setter of Tick **************/

    public void setTickMarkOffsetInPx(float value) {
        this.tickMarkOffsetInPx = value;
    }

    public float getMinorTickMarkOffsetInPx() {
        return this.minorTickMarkOffsetInPx;
    }

    public void setMinorTickMarkOffsetInPx(float value) {
        this.minorTickMarkOffsetInPx = value;
    }

    public int getMinorTickMarkColor() {
        return minorTickMarkColor;
    }

    public void setMinorTickMarkColor(int color) {
        this.minorTickMarkColor = color;
    }

    public float getMinimumAxisSize() {
        return minAxisSize;
    }
    public void setMinimumAxisSize(float minAxisSize) {
        this.minAxisSize = minAxisSize;
    }
    public float getMinPxPadVal(){
        return minPxPadVal;
    }
    public void setMinPxPadVal(float minPxPadVal){
        this.minPxPadVal = minPxPadVal;
    }

    public float getMaxPxPadVal(){
        return maxPxPadVal;
    }
    public void setMaxPxPadVal(float maxPxPadVal){
        this.maxPxPadVal = maxPxPadVal;
    }

    /**
     * Returns true if the tick-marks of thie axis is enabled and should be drawn, false ifnot.
     *
     * @return
     */
    public boolean isDrawTickMark() {
        return isDrawTickMark;
    }

    /**
     * Returns true if the minor tick-marks of thie axis is enabled and should be drawn, false ifnot.
     *
     * @return
     */
    public boolean isDrawMinorTickMark(){
        return isDrawMinorTickMark;
    }

    /**
     * If set to true, the tick-marks of the axis are drawn
     *
     * @param enabled
     */
    public void setDrawTickMark(boolean enabled) {
        isDrawTickMark = enabled;
    }

    public void setDrawMinorTickMark(boolean enabled){
        isDrawMinorTickMark = enabled;
    }

    /**
     * Sets the number of minor ticks drawn between 2 values
     * @param count
     */
    public void setMinorTickMarkCount(int count){
        minorTickMarkCount = count;
    }

    /**
     * Getter of minor tick count attribute
     * @return Integer
     */
    public int getMinorTickMarkCount(){
        return minorTickMarkCount;
    }

    /**
     * Returns the size of the tick-marks, in pixels.
     *
     * @return
     */
    public float getTickMarkSize() {
        return tickMarkSize;
    }

    /**
     * Sets the size of the tick-marks, in pixels.
     *
     * @param tickMarkSize
     */
    public void setTickMarkSizeInPx(float tickMarkSize) {
        this.tickMarkSize = tickMarkSize;
    }

    /**
     * Returns the size of the minor tick-marks, in pixels.
     *
     * @return minorTickMarkSize
     */
    public float getMinorTickMarkSize(){
        return minorTickMarkSize;
    }

    /**
     * Sets the size of the minor tick-marks, in pixels
     * @param minorTickMarkSize
     */
    public void setMinorTickMarkSizeInPx(float minorTickMarkSize){
        this.minorTickMarkSize = minorTickMarkSize;
    }

    /****************** Offset Calculation **************/

    /**
     * Returns the rotated width of this axis used for maintaining
     * the left offset of the chart.
     *
     * @return
     */
    public abstract float getRequiredLabelWidthOffset();

    /**
     * Returns the rotated height of the this axis used for maintaining
     * the top offset of the chart.
     *
     * @return
     */
    public abstract float getRequiredLabelHeightOffset();

    /**
     * Sets the maximum width of ticks.
     * @param width
     */
    public void setMaxTickWidth(float width){
        maxTickWidth = width;
    }

    /**
     * Sets the maximum height of ticks.
     * @param height
     */
    public void setMaxTickHeight(float height){
        maxTickHeight = height;
    }

    /**
     * Getter of maxTickWidth attribute
     * @return float.
     */
    public float getMaxTickWidth(){
        return maxTickWidth;
    }

    /**
     * Getter of maxTickHeight attribute
     * @return float.
     */
    public float getMaxTickHeight(){
        return maxTickHeight;
    }

    /**
     * If user provides custom maxTickWidth for Axis ticks, set it to true
     * @param isCustom boolean
     */
    public void setForceMaxTickWidth(boolean isCustom){
        forceMaxTickWidth = isCustom;
    }

    /**
     * Is user provides custom maxTickWidth for Axis ticks is true, otherwise false
     * @return boolean
     */
    public boolean isForceMaxTickWidth(){
        return forceMaxTickWidth;
    }

    /**
     * Setter of tickProvider attribute.
     * Setting tickProvider as not null, directly set tickType as custom. Otherwise set as default.
     * @param tickProvider ITickProvider
     */
    public void setTickProvider(ITickProvider tickProvider){
        // The tick type follows the provider. A non-null provider switches to CUSTOM and null
        // returns to DEFAULT.
        this.tickProvider = tickProvider;
        if(tickProvider != null) {
            this.setTickType(TickType.CUSTOM);
        }
        else{
            this.setTickType(TickType.DEFAULT);
        }
    }

    /**
     * Getter of tickProvider attribute
     * @return ITickProvider
     */
    public ITickProvider getTickProvider(){
        return tickProvider;
    }

    /**
     * Set the custom tick flag to an axis explicitly.
     * @param tickType TickType
     */
    public void setTickType(TickType tickType){
        this.tickType = tickType;
    }

    /**
     * Getter of tickType attribute
     * @return TickType
     */
    public TickType getTickType(){
        return tickType;
    }

    /**
     * Sets flag to indicate whether the axis is to truncate ticks or not.
     * @param isTruncateTick illustrates the truncate tick setting.
     */
    public void setTruncateTick(boolean isTruncateTick){
        this.isTruncateTick = isTruncateTick;
    }

    /**
     * Returns flag to indicate whether the axis is to truncate ticks or not.
     * @return isTruncateTick illustrates the truncate tick setting.
     */
    public boolean isTruncateTick(){
        return isTruncateTick;
    }

    /**
     * Returns the category for the chart
     * @return categories list of string as categories.
     */
    public List<String> getCurrentAxisCategory(){
        return currentAxisCategory;
    }

    /** Sets the category for the chart
     * @param categories list of string as categories.
     */
    public void setCurrentAxisCategory(List<String> categories, boolean isCoordinatesExist){
        // Keeps the caller's list reference, so later changes to that list appear on this axis.
        this.currentAxisCategory = categories;
    }

    /**
     * Getter of current tick maximum height
     * @return current tick max height value.
     */
    public float getCurrentTickMaxHeight(){
        return this.currentTickMaxHeight;
    }

    /**
     * Getter of current tick maximum width
     * @return current tick max width value.
     */
    public float getCurrentTickMaxWidth(){
        return this.currentTickMaxWidth;
    }

    public int getAxisIndex(){
        return axisIndex;
    }

    public void setAxisIndex(int axisIndex){
        this.axisIndex = axisIndex;
    }

    public double getMinPadVal() {
        return minPadVal;
    }

    public void setMinPadVal(double minPadVal) {
        this.minPadVal = minPadVal;
    }

    public double getMaxPadVal() {
        return maxPadVal;
    }

    public void setMaxPadVal(double maxPadVal) {
        this.maxPadVal = maxPadVal;
    }

    /**
     * Sets the inversion flag of this axis.
     *
     * @param enabled
     */
    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    /**
     * Returns true if this axis is inverted.
     *
     * @return
     */
    public boolean isInverted() {
        return mInverted;
    }

    /**
     * Returns the offset of the axis title.
     *
     * @return
     */
    public TextOffset getAxisTitleOffset() {
        return axisTitleOffset;
    }

    /** the interval between axis values */
    public double interval = 0.0;

    /** flag indicating the inversion of this axis */
    protected boolean mInverted = false;

    public int mLabelRotatedWidth = 1;

    public int mLabelRotatedHeight = 1;

    /** The width of the axis labels supposing that no rotation occurs */
    public int mLabelWidth = 1;

    /** The height of the axis labels supposing that no rotation occurs */
    public int mLabelHeight = 1;

    /** the current maximum height value of the axis ticks */
    protected float currentTickMaxHeight = 1.0f;

    /** the current maximum width value of the axis ticks */
    protected float currentTickMaxWidth = 1.0f;

    /**
     * the rotation angle of the axis labels (in degrees)
     */
    protected float mLabelRotationAngle = 60.0f;

    protected float userRotationAngle = 60.0f;

    protected boolean isCustomRotation = false;

    /**
     * the color of the grid lines
     */
    private int mGridColor = Color.GRAY;

    private float mGridLineWidth = 1.f;

    /**
     * the color of the (main) axis line
     */
    private int mAxisLineColor = Color.GRAY;

    /**
     * the width of the (main) axis line
     */
    private float mAxisLineWidth = 1.f;

    /**
     * Starts empty rather than null, so the length checks in the label and size methods work
     * before any values are computed.
     */
    public double[] mAxisValueEntries = new double[0];

    /**
     * Starts empty for the same reason as mAxisValueEntries. It is consulted only while
     * mAxisValueEntries is empty.
     */
    public String[] mAxisLabelEntries = new String[0];

    /** the number of entries the axis should have */
    private int mLabelCount = 6;

    /**
     * Minimum interval between axis values.
     */
    protected float mGranularity = 1.0f;

    /**
     * if true, granularity is enabled
     */
    protected boolean mGranularityEnabled = false;

    /**
     * the maximum decimal interval between axis values
     */
    protected double maximumDecimalInterval = 0.3;

    /**
     * if true, force the chart to draw exactly the number of labels defined by
     * the mLabelCount value.
     */
    protected boolean mForceLabels = false;

    /**
     * if true, the chart will draw the grid lines.
     */
    protected boolean mDrawGridLines = false;

    /**
     * if true, the chart will draw the axis line.
     */
    protected boolean mDrawAxisLine = true;

    /**
     * if true, the chart will draw the labels
     */
    protected boolean mDrawLabels = true;


    /**
     * Null means the axis line is drawn solid.
     */
    private DashPathEffect mAxisLineDashPathEffect = null;
    /**
     * Null means grid lines are drawn solid.
     */
    private DashPathEffect mGridDashPathEffect = null;

    /**
     * array of limitlines that can be set for the axis
     */
    protected List<LimitLine> mLimitLines;

    /**
     * if true, limit lines are drawn behind data instead of on top
     */
    protected boolean mDrawLimitLineBehindData = false;

    /**
     * if true, grid lines are drawn behind data instead of on top
     */
    protected boolean mDrawGridLinesBehindData = true;

    protected double mSpaceMin = 0.f;

    protected double mSpaceMax = 0.f;

    /**
     * flag indicating that custom minimum is set
     */
    protected boolean mCustomAxisMin = false;

    /**
     * custom minimum
     */
    protected double customAxisMin = 0f;

    /**
     * flag indicating that custom maximum is set
     */
    protected boolean mCustomAxisMax = false;

    /**
     * custom maxumum
     */
    protected double customAxisMax = 0.f;

    /**
     * axis maximum (can be rotated or normal)
     */
    public double mAxisMaximum = 0.f;

    /**
     * axis minimum (can be rotated or normal)
     */
    public double mAxisMinimum = 0.f;

    /**
     * difference in the minimum and maximum this is set only for text - specific axis
     */
    public double mAxisRange = 0.f;

    /**
     * the offset of the axis title
     */
    protected final TextOffset axisTitleOffset = new TextOffset();

    Paint axisLabelPaint = new Paint();

    /**
     * The {@link Transformer} instance used for transforming the axis labels.
     */
    protected Transformer transformer;

    /**
     * {@link ViewPortHandler} for receiving data about the viewport.
     */
    protected ViewPortHandler mViewPortHandler;

    /**
     * Must stay consistent with scaleType. Ordinal types need an OrdinalScale for
     * computeAxisValues.
     */
    protected AxisScaleBase scaleObject = new OrdinalScale();

    protected ScaleType scaleType = ScaleType.ORDINAL;

    /**
     * The type of axis label count setting
     */

    public LabelCountType labelCountType = LabelCountType.AUTO;

    public abstract double getCurrentAxisMin();
    public abstract double getCurrentAxisMax();
    public abstract void calculate(double dataMin, double dataMax);
    public abstract void computeRequiredOffset();

    /**
     * the axis title string to be drawn next to the axis
     */
    private String axisTitle = "";

    /**
     * boolean flag to draw the axis title
     */
    private boolean drawAxisTitle = true;

    /**
     * the axis title text typeface
     */
    private Typeface axisTitleTypeface = null;

    /**
     * the axis title text size (in pixels)
     */
    private float axisTitleSize = Utils.convertDpToPixel(15f);

    /**
     * the paint object used for drawing the axis title.
     */
    private final Paint mAxisTitlePaint = new Paint();

    public AxisEventListener tapEventListener;

    /**
     * return true if custom category order is set
     * @return boolean
     *          Array.size > 0 - true
     *          Otherwise - false
     */
    public boolean isCustomCategoryOrderEnabled() {
        // A null or empty order counts as not set.
        return (customCategoryOrder != null && (customCategoryOrder.size() > 0));
    }

    /**
     * Computes the largest default tick size from the current axis entries.
     */
    protected void calcMaxDefaultTickSize() {
        Paint paint = getAxisLabelPaint();
        // One FSize is reused for every label. Each calcTextSize call overwrites its width and
        // height.
        FSize size = FSize.getInstance(0f, 0f);
        if (mAxisValueEntries.length > 0) {
            for (int i = 0; i < mEntryCount; i++) {
                String label = getFormattedLabel(i);
                if (label != null) {
                    Utils.calcTextSize(paint, label, size);
                    if (size.width > currentTickMaxWidth) {
                        currentTickMaxWidth = size.width;
                    }
                    if (size.height > currentTickMaxHeight) {
                        currentTickMaxHeight = size.height;
                    }
                }
            }
        } else if (mAxisLabelEntries.length > 0) {
            for (int i = 0; i < mAxisLabelEntries.length; i++) {
                String label = getFormattedLabel(i);
                if (label != null) {
                    Utils.calcTextSize(paint, label, size);
                    if (size.width > currentTickMaxWidth) {
                        currentTickMaxWidth = size.width;
                    }
                    if (size.height > currentTickMaxHeight) {
                        currentTickMaxHeight = size.height;
                    }
                }
            }
        }
    }

    /**
     * Computes the largest custom tick size from the tick provider.
     */
    protected void calcMaxCustomTickSize() {
        if (mAxisValueEntries.length > 0) {
            for (int i = 0; i < mEntryCount; i++) {
                FSize size = getCustomTickSize(i);
                if (size != null) {
                    if (size.width > currentTickMaxWidth) {
                        currentTickMaxWidth = size.width;
                    }
                    if (size.height > currentTickMaxHeight) {
                        currentTickMaxHeight = size.height;
                    }
                }
            }
        } else if (mAxisLabelEntries.length > 0) {
            for (int i = 0; i < mAxisLabelEntries.length; i++) {
                FSize size = getCustomTickSize(i);
                if (size != null) {
                    if (size.width > currentTickMaxWidth) {
                        currentTickMaxWidth = size.width;
                    }
                    if (size.height > currentTickMaxHeight) {
                        currentTickMaxHeight = size.height;
                    }
                }
            }
        }
    }

    /**
     * Returns the paint configured for drawing the axis labels.
     *
     * @return
     */
    protected Paint getAxisLabelPaint() {
        // The shared paint is refreshed from the current typeface and text size on every call, so
        // later changes to those take effect.
        axisLabelPaint.setTypeface(getTypeface());
        axisLabelPaint.setTextSize(getTextSize());
        return axisLabelPaint;
    }

    /**
     * Returns the formatted label at the specified index. This will either
     * use the auto-generated array of entries, or the custom labels array,
     * depending on the type the axis currently has.
     *
     * @param index the index to return the label at
     * @return
     */
    public String getFormattedLabel(int index) {
        // Numeric value entries take precedence over string label entries. An out-of-range index
        // gives an empty string instead of throwing. An empty string is also returned when both
        // arrays are empty.
        if (mAxisValueEntries.length > 0) {
            if(index < 0 || index >= mAxisValueEntries.length)
                return "";
            return getValueFormatter().getAxisLabel(mAxisValueEntries[index], this);
        } else if(mAxisLabelEntries.length > 0){
            if(index < 0 || index >= mAxisLabelEntries.length) {
                return "";
            }
            return getValueFormatter().getAxisLabel(mAxisLabelEntries[index], this);
        }else
                return "";
    }

    /**
     * Returns the FSize of the Data for the specified index.
     * @param index the index to return the size at.
     * @return
     */
    protected FSize getCustomTickSize(int index) {
        // An out-of-range index gives null, which callers skip. When both arrays are empty the
        // result is a zero size rather than null.
        if (mAxisValueEntries.length > 0) {
            if(index < 0 || index >= mAxisValueEntries.length)
                return null;
            return tickProvider.getTickSizeForData(this, mAxisValueEntries[index]);
        } else if(mAxisLabelEntries.length > 0){
            if(index < 0 || index >= mAxisLabelEntries.length) {
                return null;
            }
            return tickProvider.getTickSizeForData(this, mAxisLabelEntries[index]);
        }
        else
            return FSize.getInstance(0f, 0f);
    }

    /**
     * Sets the formatter to be used for formatting the axis labels.
     * If no formatter is set, a default formatter using the axis decimals is used.
     *
     * @param f
     */
    public void setValueFormatter(ValueFormatter f) {

        // Passing null restores a default formatter built from the current mDecimals.
        if (f == null)
            mAxisValueFormatter = new DefaultAxisValueFormatter(mDecimals);
        else
            mAxisValueFormatter = f;
    }

    /**
     * formatter for custom axis labels
     */
    protected ValueFormatter mAxisValueFormatter;

    /**
     * Returns the formatter used for formatting the axis labels.
     *
     * @return
     */
    public ValueFormatter getValueFormatter() {

        // A default formatter is rebuilt whenever mDecimals no longer matches its digit count, so
        // default labels follow the latest decimals. A formatter the caller supplied is never
        // replaced here.
        if (mAxisValueFormatter == null
                || ((mAxisValueFormatter instanceof DefaultAxisValueFormatter)
                && ((DefaultAxisValueFormatter) mAxisValueFormatter).getDecimalDigits() != mDecimals))
            this.mAxisValueFormatter = new DefaultAxisValueFormatter(mDecimals);

        return mAxisValueFormatter;
    }

    /**
     * Enables the grid line to be drawn in dashed mode.
     *
     * @param lineLength the length of the line pieces
     * @param spaceLength the length of space in between the pieces
     * @param phase offset, in degrees (normally, use 0)
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        // The dash pattern alternates one drawn piece of lineLength with one gap of spaceLength.
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /**
     * Sets the dash path effect of the grid lines.
     *
     * @param effect
     */
    public void setGridDashedLine(DashPathEffect effect) {
        mGridDashPathEffect = effect;
    }

    /**
     * Disables the grid line to be drawn in dashed mode.
     */
    public void disableGridDashedLine() {
        mGridDashPathEffect = null;
    }

    /**
     * Returns true if the grid dashed-line effect is enabled, false if not.
     *
     * @return
     */
    public boolean isGridDashedLineEnabled() {
        return mGridDashPathEffect != null;
    }

    /**
     * returns the DashPathEffect that is set for grid line
     *
     * @return
     */
    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    /**
     * Enables the axis line to be drawn in dashed mode.
     *
     * @param lineLength the length of the line pieces
     * @param spaceLength the length of space in between the pieces
     * @param phase offset, in degrees (normally, use 0)
     */
    public void enableAxisLineDashedLine(float lineLength, float spaceLength, float phase) {
        mAxisLineDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /**
     * Sets the dash path effect of the axis line.
     *
     * @param effect
     */
    public void setAxisLineDashedLine(DashPathEffect effect) {
        mAxisLineDashPathEffect = effect;
    }

    /**
     * Disables the axis line to be drawn in dashed mode.
     */
    public void disableAxisLineDashedLine() {
        mAxisLineDashPathEffect = null;
    }

    /**
     * Returns true if the axis dashed-line effect is enabled, false if not.
     *
     * @return
     */
    public boolean isAxisLineDashedLineEnabled() {
        return mAxisLineDashPathEffect != null;
    }

    /**
     * returns the DashPathEffect that is set for axis line
     *
     * @return
     */
    public DashPathEffect getAxisLineDashPathEffect() {
        return mAxisLineDashPathEffect;
    }

    public void setDrawGridLines(boolean enabled) {
        this.mDrawGridLines = enabled;
    }

    /**
     * Returns true if drawing the grid lines for this axis is enabled, false if not.
     *
     * @return
     */
    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.mDrawAxisLine = enabled;
    }

    /**
     * Returns true if drawing the axis-line for this axis is enabled, false if not.
     *
     * @return
     */
    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /**
     * Sets the color for the grid lines that belong to the axis.
     *
     * @param color
     */
    public void setGridColor(int color) {
        this.mGridColor = color;
    }

    /**
     * Returns the color of the grid lines that belong to this axis.
     *
     * @return
     */
    public int getGridColor() {
        return mGridColor;
    }

    /**
     * Sets the width of the main axis line in dp.
     *
     * @param width
     */
    public void setAxisLineWidth(float width) {
        // The width is given in dp but stored in pixels, so the getter returns pixels.
        mAxisLineWidth = Utils.convertDpToPixel(width);
    }

    /**
     * Returns the width of the main axis line in pixels.
     *
     * @return
     */
    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    /**
     * Sets the width of the grid lines in dp.
     *
     * @param width
     */
    public void setGridLineWidth(float width) {
        // The width is given in dp but stored in pixels, so the getter returns pixels.
        mGridLineWidth = Utils.convertDpToPixel(width);
    }

    /**
     * Returns the width of the grid lines in pixels.
     *
     * @return
     */
    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    /**
     * Sets the color of the main axis line.
     *
     * @param color
     */
    public void setAxisLineColor(int color) {
        this.mAxisLineColor = color;
    }

    /**
     * Returns the color of the main axis line.
     *
     * @return
     */
    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /**
     * Set this to true to enable drawing the labels of this axis (this will not
     * affect drawing the grid lines or axis lines).
     *
     * @param enabled
     */
    public void setDrawLabels(boolean enabled) {
        this.mDrawLabels = enabled;
    }

    /**
     * Returns true if drawing the labels is enabled for this axis.
     *
     * @return
     */
    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the number of label entries for the y-axis max = 25, min = 1, default: 6
     *
     * @param count the number of labels on this axis
     */
    public void setLabelCount(int count) {

        // Clamps to the range 1..25. For example, 30 becomes 25 and 0 becomes 1. It also always
        // clears mForceLabels.
        if (count > 25)
            count = 25;
        if (count < 1)
            count = 1;

        mLabelCount = count;
        mForceLabels = false;
    }

    /**
     * Sets the number of label entries for the y-axis max = 25, min = 1, default: 6 .
     * <p>
     * By using LabelCountType as FORCED will  draw exactly the number of labels specified
     *
     * @param count the number of labels on this axis
     * @param labelCountType type of count illustrates AUTO or FORCED
     */
    public void setLabelCount(int count, LabelCountType labelCountType) {
        // Clamps the count first, then records whether it is AUTO or FORCED.
        setLabelCount(count);
        this.labelCountType = labelCountType;
    }

    /**
     * @return true if if force labels are enabled
     */
    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /**
     * Returns the number of label entries this axis should have.
     *
     * @return
     */
    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * @return true if granularity is enabled
     */
    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    /**
     * Enables or disables the granularity of the axis, i.e. the minimum interval between 2 labels on the axis.
     *
     * @param enabled flag to enable the granularity
     */
    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /**
     * @return the minimum interval between axis values
     */
    public float getGranularity() {
        return mGranularity;
    }

    /**
     * Sets the granularity of the axis, i.e. the minimum interval between 2 labels on the axis,
     * and enables it.
     *
     * @param granularity granularity value
     */
    public void setGranularity(float granularity) {
        // Setting a granularity also enables it.
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    /**
     * Returns the maximum decimal interval between axis values.
     *
     * @return
     */
    public double getMaximumDecimalInterval() {
        return maximumDecimalInterval;
    }

    /**
     * Sets the maximum decimal interval between axis values.
     *
     * @param value
     */
    public void setMaximumDecimalInterval(double value) {
        this.maximumDecimalInterval = value;
    }

    /**
     * Adds a new LimitLines to this axis.
     *
     * @param l
     */
    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);

        // More than six limit lines only logs a warning. The line is still added.
        if (mLimitLines.size() > 6)
            Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");

    }

    /**
     * Removes the specified LimitLine from the axis.
     *
     * @param l
     */
    public void removeLimitLine(LimitLine l) {
        mLimitLines.remove(l);
    }

    /**
     * Removes all LimitLines from the axis.
     */
    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    /**
     * Returns the LimitLines of this axis.
     *
     * @return
     */
    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    /**
     * If this is set to true, limit lines are drawn behind data (and not on top of it)
     *
     * @param enabled
     */
    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLineBehindData = enabled;
    }

    /**
     * Returns true if limitlines are drawn behind data, false if not.
     *
     * @return
     */
    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLineBehindData;
    }

    /**
     * If this is set to true, grid lines are drawn behind data (and not on top of it)
     *
     * @param enabled
     */
    public void setDrawGridLinesBehindData(boolean enabled) {
        mDrawGridLinesBehindData = enabled;
    }

    /**
     * Returns true if grid lines are drawn behind data, false if not.
     *
     * @return
     */
    public boolean isDrawGridLinesBehindDataEnabled() {
        return mDrawGridLinesBehindData;
    }

    /**
     * Sets the type of the scale of the axis. Calling this method applies a new scale object, based
     * on the chosen type, to the axis.
     *
     * @param type
     */
    public void setScaleType(ScaleType type){

        // The transformer is replaced only when the scale crosses between polar and non-polar
        // types. Moving from one polar type to another keeps the current PolarTransformer. Moving
        // between non-polar types keeps the current Transformer. This check reads the old
        // scaleType, so it has to run before scaleType is overwritten below.
        if((scaleType == ScaleType.POLAR_ORDINAL || scaleType == ScaleType.POLAR_LINEAR)
            && (type == ScaleType.POLAR_ORDINAL || type == ScaleType.POLAR_LINEAR)) {
            // Do nothing
        }
        else if((scaleType == ScaleType.POLAR_ORDINAL || scaleType == ScaleType.POLAR_LINEAR)
            && (type != ScaleType.POLAR_ORDINAL && type != ScaleType.POLAR_LINEAR)){
            // Leaving a polar scale: build a plain Transformer from the touch matrix that matches
            // this axis's direction.
            setTransformer(new Transformer(getRequiredTouchMatrix()));
        }
        else if((scaleType != ScaleType.POLAR_ORDINAL && scaleType != ScaleType.POLAR_LINEAR)
                && (type == ScaleType.POLAR_ORDINAL || type == ScaleType.POLAR_LINEAR)){
            // Entering a polar scale: build a PolarTransformer from the same direction-matched
            // touch matrix.
            setTransformer(new PolarTransformer(getRequiredTouchMatrix()));
        }

        scaleType = type;

        // A new scale object is always created, even when the type has not changed, so any state
        // held by the previous scale object is dropped. The polar types reuse the ordinal and
        // linear scales. computeAxisValues depends on both ordinal types mapping to OrdinalScale.
        switch(type)
        {
            case ORDINAL:
                scaleObject = new OrdinalScale();
                break;
            case POLAR_ORDINAL:
                scaleObject = new OrdinalScale();
                break;
            case LINEAR:
                scaleObject = new LinearScale();
                break;
            case DATETIME:
                scaleObject = new TimeScale();
                break;
            case POLAR_LINEAR:
                scaleObject = new LinearScale();
                break;
        }
    }

    /**
     * Returns the touch matrix of the viewport that matches the direction of this axis.
     *
     * @return
     */
    private Matrix getRequiredTouchMatrix() {
        // XAxis instances use the X touch matrix. Every other axis uses the Y touch matrix.
        if (this instanceof XAxis) {
            return mViewPortHandler.getXTouchMatrix();
        }
        return mViewPortHandler.getYTouchMatrix();
    }

    /**
     * Gets the type of the scale of the axis
     */
    public ScaleType getScaleType() { return scaleType; }

    /* SPACING */

    /**
     * Returns the space of the axis minimum.
     *
     * @return
     */
    public double getSpaceMin() {
        return this.mSpaceMin;
    }

    /**
     * Sets the space of the axis minimum.
     *
     * @param min
     */
    public void setSpaceMin(double min) {
        this.mSpaceMin = min;
    }

    /**
     * Returns the space of the axis maximum.
     *
     * @return
     */
    public double getSpaceMax() {
        return this.mSpaceMax;
    }

    /**
     * Sets the space of the axis maximum.
     *
     * @param max
     */
    public void setSpaceMax(double max) {
        this.mSpaceMax = max;
    }

    /* CUSTOM AXIS VALUES */

    /**
     * Set the minimum to a custom value for this axis. If set, this value will not be calculated automatically depending
     * on the provided data. Use resetAxisMinimum() to undo this.
     *
     * @param min
     */
    public void setCustomAxisMinimum(double min) {
        mCustomAxisMin = true;
        customAxisMin = min;
    }

    /**
     * Set the axis minimum to adjust based on the axis data.
     *
     */
    public void resetAxisMinimum() {

        // Clears only the flag. customAxisMin keeps its last value, and getCustomAxisMinimum still
        // returns it.
        if (mCustomAxisMin) {
            mCustomAxisMin = false;
        }
    }

    /**
     * Returns true if a custom axis minimum is set.
     *
     * @return returns true If the custom minimum is set. returns false If the minimum is not yet set
     */
    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    /**
     * Set a custom maximum value for this axis. If set, this value will not be calculated automatically depending on
     * the provided data. Use resetAxisMaximum() to undo this.
     *
     * @param max
     */
    public void setCustomAxisMaximum(double max) {
        mCustomAxisMax = true;
        customAxisMax = max;
    }

    /**
     * Resets the custom axis max value so the axis max value can again be calculated automatically.
     *
     */
    public void resetAxisMaximum() {

        // Clears only the flag. customAxisMax keeps its last value, and getCustomAxisMaximum still
        // returns it.
        if (mCustomAxisMax) {
            mCustomAxisMax = false;
        }
    }

    /**
     * Returns true if a custom axis maximum is set.
     *
     * @return returns true If the custom maximum is set. returns false If the maximum is not yet set
     */
    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    /**
     * Sets the current axis minimum and updates the axis range.
     *
     * @param min the current axis minimum
     */
    public void setCurrentAxisMinimum(double min) {
        // The range is recomputed against the currently stored maximum and kept non-negative with
        // abs. For example, max 10 with min set to 2 gives 8, and min set to 12 gives 2.
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    /**
     * Sets the current axis maximum and updates the axis range.
     *
     * @param max the current axis maximum
     */
    public void setCurrentAxisMaximum(double max) {
        // Mirror of setCurrentAxisMinimum: the range uses the stored minimum and is always
        // non-negative.
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    /**
     * Returns the axis minimum set by the user - if no custom minimum was set, it returns 0
     *
     * @return
     */
    public double getCustomAxisMinimum() {
        return customAxisMin;
    }

    /**
     * Returns the axis maximum set by the user - if no custom maximum was set, it returns 0
     *
     * @return
     */
    public double getCustomAxisMaximum() {
        return customAxisMax;
    }

    /**
     * Returns the axis maximum.
     *
     * @return
     */
    public double getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Returns the axis minimum.
     *
     * @return
     */
    public double getAxisMinimum() {
        return mAxisMinimum;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setViewPortHandler(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    /**
     * Computes the axis values through the scale object of this axis.
     */
    public void computeAxisValues() {
        // Numeric scales compute their values from the current visible min and max. Ordinal scales
        // compute theirs from the category list. The cast holds because setScaleType and the field
        // defaults always pair an ordinal type with an OrdinalScale.
        if (scaleType == ScaleType.POLAR_LINEAR || scaleType == ScaleType.LINEAR || scaleType == ScaleType.DATETIME) {
            double min = getCurrentAxisMin();
            double max = getCurrentAxisMax();
            scaleObject.computeAxisValues(min, max, this);
        } else if (scaleType == ScaleType.ORDINAL || scaleType == ScaleType.POLAR_ORDINAL) {
            ((OrdinalScale) scaleObject).computeAxisValues(currentAxisCategory, this);
        }
    }

    public ZChart getChart() {
        return chart;
    }

    /**
     * Sets the rotation angle to apply to the axis labels
     *
     * @param angle
     */
    public void setLabelRotationAngle(float angle) {
        // Stores the angle both as the current angle and as userRotationAngle, and marks it as
        // custom. This lets the caller's choice be told apart from the 60-degree default.
        mLabelRotationAngle = angle;
        userRotationAngle = angle;
        isCustomRotation = true;
    }

    /**
     * Returns the rotation angle of the axis labels (in degrees)
     *
     * @return
     */
    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    /********************
     * Label-based Axis
     ******************************************/

    /**
     * Returns the scale object of this axis.
     *
     * @return
     */
    public AxisScaleBase getScaleObject(){
        return scaleObject;
    }

    /**
     * Returns the axis value for the given tick label, or NaN if the value can't be calculated from the label.
     *
     * @param label
     * @return
     */
    public double getValueForTickLabel(String label){

        // For ordinal scales the label is matched against category names. Only the indices that
        // are visible, within the data range and inside the category list are searched. Example:
        // current min -0.4 and max 4.6, dataMin 0, dataMax 3, and 3 categories. The min floors to
        // -1 and is lifted to 0. The max ceils to 5, is cut to 3 by dataMax, then to 2 by the list
        // size, so indices 0..2 are searched. An empty category list gives max -1, the loop never
        // runs, and the result is NaN.
        if (scaleType == ScaleType.ORDINAL || scaleType == ScaleType.POLAR_ORDINAL) {
            if(getCurrentAxisCategory() != null) {
                // Floor and ceil widen a fractional visible range to whole category indices. This
                // keeps a partly visible category searchable.
                double min = Math.floor(getCurrentAxisMin());
                if (min < dataMin) {
                    min = Math.floor(dataMin);
                }
                double max = Math.ceil(getCurrentAxisMax());
                if (max > dataMax) {
                    max = Math.ceil(dataMax);
                }

                if(min < 0) {
                    min = 0;
                }

                if(max > getCurrentAxisCategory().size() - 1) {
                    max = getCurrentAxisCategory().size() - 1;
                }

                // Returns the first matching index, so when two categories format to the same
                // text, the lower index wins.
                for(int i = (int) min ; i <= (int) max ; i++) {
                    if (getValueFormatter().getAxisLabel(getCurrentAxisCategory().get(i), this).equals(label)) {
                        return i;
                    }
                }
            }
        }
        else {
            // Non-ordinal scales compare against the first mEntryCount formatted entries and
            // return the numeric value behind the first match.
            for (int j = 0; j < mEntryCount; j++) {
                if (getFormattedLabel(j).equals(label)) {
                    return mAxisValueEntries[j];
                }
            }
        }

        // NaN means no visible category or entry formats to the given label.
        return Double.NaN;
    }

    /**
     * returns the maximum width of the specific axis Limit line
     *
     * @return float representative value of maximum width
     */
    public float getLimitValueMaxWidth() {
        // Starts at 0, so an axis with no enabled limit lines needs no extra width.
        float maxCordinateValue = 0f;
        List<LimitLine> axisLimitLines = getLimitLines();
        if (axisLimitLines != null) {
            // Uses a fresh Paint rather than axisLabelPaint, so measuring here does not touch the
            // shared label paint.
            Paint labelPaint = new Paint();
            for (LimitLine limitLine : getLimitLines()) {

                if(!limitLine.isEnabled())
                    continue;

                // The typeface and size are reapplied on each pass, but the values do not change
                // inside the loop.
                labelPaint.setTypeface(getTypeface());
                labelPaint.setTextSize(getTextSize());
                String value = getValueFormatter().getAxisLabel(limitLine.getLimit(), this);
                float width = Utils.calcTextWidth(labelPaint, value);
                // With rotated labels, the value-text width and the label-text height are replaced
                // by the width of their rotated bounding box.
                if(getLabelRotationAngle() != 0) {
                    // String concatenation turns a null limit label into the text "null" rather
                    // than throwing.
                    width = Utils.getSizeOfRotatedRectangleByDegrees(width,Utils.calcTextHeight(labelPaint, "" + limitLine.getLabel()), getLabelRotationAngle()).width;
                }
                // The limit line's own stroke width is added on top of the text size.
                width+=limitLine.getLineWidth();
                if (width > maxCordinateValue) {
                    maxCordinateValue = width;
                }
            }
        }

        if(isTruncateTick()){
            // With truncation on, the width is capped at maxTickWidth. Math.min returns NaN if
            // maxTickWidth still holds its initial NaN.
            maxCordinateValue = Math.min(maxCordinateValue, maxTickWidth);
        }
        return maxCordinateValue;
    }

    /**
     * returns the maximum height of the specific axis Limit line
     *
     * @return float representative value of maximum height
     */
    public float getLimitValueMaxHeight() {
        // Returns 0 when there are no limit lines or none are enabled.
        float maxCordinateValue = 0f;
        List<LimitLine> axisLimitLines = getLimitLines();
        if (axisLimitLines == null)
            return maxCordinateValue;

        Paint labelPaint = new Paint();
        for (LimitLine limitLine : getLimitLines()) {

            if(!limitLine.isEnabled())
                continue;

            labelPaint.setTypeface(getTypeface());
            labelPaint.setTextSize(getTextSize());
            // Height is measured from the limit line's label text, while the rotated case also
            // uses the width of the formatted limit value. Concatenation turns a null label into
            // "null".
            float height = Utils.calcTextHeight(labelPaint, "" + limitLine.getLabel());
            if(getLabelRotationAngle() != 0) {
                String value = getValueFormatter().getAxisLabel(limitLine.getLimit(), this);
                float width = Utils.calcTextWidth(labelPaint, value);
                height = Utils.getSizeOfRotatedRectangleByDegrees(width,height, getLabelRotationAngle()).height;
            }
            height+=limitLine.getLineWidth();
            if (height > maxCordinateValue) {
                maxCordinateValue = height;
            }
        }
        return maxCordinateValue;
    }

    /***************************************************************************************************************
     ********************************* TITLE TEXT of the AXIS **********************************************************
     **************************************************************************************************************/

    /**
     * Returns true if the axis title should be drawn, false if not.
     *
     * @return
     */
    public boolean isDrawAxisTitle() {
        return drawAxisTitle;
    }

    /**
     * Sets whether the axis title should be drawn.
     *
     * @param value
     */
    public void setDrawAxisTitle(boolean value) {
        drawAxisTitle = value;
    }

    /**
     * Returns the text that is displayed next to the axis as an axis title.
     * @return
     */
    public String getAxisTitle() {
        return axisTitle;
    }

    /**
     * Sets a new Axis Title for this axis.
     *
     * @param title
     */
    public void setAxisTitle(String title) {
        // A null title is ignored and the previous title stays.
        if (title != null) {
            this.axisTitle = title;
        }
    }

    /**
     * Returns the TextSize of the axis title, in pixels.
     *
     * @return
     */
    public float getAxisTitleSize() {
        return axisTitleSize;
    }

    /**
     * Sets the size of the axis title text in pixels. Default is 15dp converted to pixels.
     *
     * @param size
     */
    public void setAxisTitleSize(float size) {
        axisTitleSize = size;
    }

    /**
     * Sets a custom Typeface for the axis title.
     *
     * @param tf
     */
    public void setAxisTitleTypeface(Typeface tf) {
        axisTitleTypeface = tf;
    }

    /**
     * Returns the Typeface used for the axis title.
     *
     * @return
     */
    public Typeface getAxisTitleTypeface() {
        return axisTitleTypeface;
    }

    /**
     * Returns the paint objection configured for drawing the axis title.
     *
     * @return
     */
    public Paint getAxisTitlePaint() {

        // The title paint is refreshed from the title typeface and size on every call.
        mAxisTitlePaint.setTypeface(getAxisTitleTypeface());
        mAxisTitlePaint.setTextSize(getAxisTitleSize());
        return mAxisTitlePaint;
    }

    /***************************************************************************************************************
     ********************************* Offset estimation For the AXIS **********************************************************
     **************************************************************************************************************/

    /**
     * returns the required Height space that the axis needs
     *
     * @return
     */
    public float getRequiredHeight() {
        // A disabled axis reserves no space. Label and title space is added only for the parts
        // that are drawn.
        if (!isEnabled())
            return 0f;

        float offsets = 0f;
        // The top label offset is counted once when either labels or the title is drawn. Rotated
        // label height and the bottom offset are added only with labels.
        if (isDrawLabelsEnabled() || isDrawAxisTitle()) {
            offsets = labelOffset.top;
            if(isDrawLabelsEnabled()){
                offsets += mLabelRotatedHeight + labelOffset.bottom;
            }
            if (isDrawAxisTitle()) {
                Paint p = getAxisTitlePaint();
                Utils.calcTextHeight(p, getAxisTitle());
                // Title height is the paint's line height plus the title's top and bottom offsets.
                offsets += Utils.getLineHeight(p) + (axisTitleOffset.top + axisTitleOffset.bottom);
            }

        }
        return offsets;
    }

    /**
     * Returns the required the Width that the axis(YAxis) needs
     *
     * @return
     */
    public float getRequiredWidth() {
        // A disabled axis reserves no width. Left and right label offsets are counted whenever
        // labels or the title is drawn.
        if (!isEnabled())
            return 0f;

        float offsets = 0f;
        if (isDrawLabelsEnabled() || isDrawAxisTitle()) {
            offsets = labelOffset.left + labelOffset.right;
            if(isDrawLabelsEnabled()){
                // With labels drawn, the rotated label width and labelOffset.right are added on
                // top of the left and right offsets above.
                offsets += mLabelRotatedWidth + labelOffset.right;
            }
            if (isDrawAxisTitle()) {
                Paint p = getAxisTitlePaint();
                Utils.calcTextHeight(p, getAxisTitle());
                // The title is laid out along the axis, so its line height counts toward width,
                // together with the title's left and right offsets.
                offsets += Utils.getLineHeight(p) + (axisTitleOffset.left + axisTitleOffset.right);
            }

        }
        return offsets;
    }
}
