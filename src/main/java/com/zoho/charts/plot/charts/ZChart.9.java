package com.zoho.charts.plot.charts;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.WaterFallDataSetOption;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.ColorAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.listener.GestureState;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.plotdata.WaterFallPlotOptions;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.wrapper.GeoMapDataWrapper;
import com.zoho.charts.wrapper.PackedBubbleDataWrapper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZChart extends SingleChart {
    private ColorAxis colorAxis = new ColorAxis();
    private boolean invalidateForWordCloud = false;
    private GeoMapDataWrapper geoMapDataWrapper;
    private PackedBubbleDataWrapper packedBubbleDataWrapper;

    private float velocityX;
    private float velocityY;
    private long decelerationLastTime;
    private float touchStartX;
    private float touchStartY;
    private float cPointX;
    private float cPointY;
    private final Matrix mMatrix = new Matrix();

    public enum ChartType {
        PIE, BAR, LINE, AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP, DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD,BUBBLE_PIE,GEO_HEATMAP,WATERFALL,BOXPLOT, BAR_RANGE,MARIMEKKO,SANKEY}


    boolean isScrollEndCalled = false;

    /**
     * This will perform scroll based on the gesture recognizer
     * @param me  - motion event details like x,y and pointer ids
     * @param scrollEventRecognizer - distance x, y and velocity x, y
     */
    public void scrollPlot(MotionEvent me, ScrollEventRecognizer scrollEventRecognizer) {
        // An END gesture does not move the plot here. It stores the release velocity and lets
        // startScroll carry the movement on over later animation frames.
        if (scrollEventRecognizer.state == GestureState.END) {
            isScrollEndCalled = true;
            sendOnScrollEndActionListener = true;
            scrollByVelocity(me, scrollEventRecognizer);
            return;
        }
        float dX = scrollEventRecognizer.distanceX;
        float dY = scrollEventRecognizer.distanceY;
        // On a rotated chart the screen axes are swapped, so the vertical finger movement drives
        // the X axis.
        if (isRotated()) {
            dX = scrollEventRecognizer.distanceY;
            dY = scrollEventRecognizer.distanceX;
        }

        // The stored touch matrix is copied into a reused matrix, so the view port handler
        // receives the translated result without its own matrix being changed in place.
        mMatrix.set(getViewPortHandler().getXTouchMatrix());
        mMatrix.postTranslate(dX, 0);
        getViewPortHandler().refreshX(mMatrix, this, false);

        mMatrix.set(getViewPortHandler().getYTouchMatrix());
        mMatrix.postTranslate(dY, 0);
        getViewPortHandler().refreshY(mMatrix, this, false);
    }

    private void scrollByVelocity(MotionEvent me, ScrollEventRecognizer scrollEventRecognizer) {
        velocityX = scrollEventRecognizer.velocityX;
        velocityY = scrollEventRecognizer.velocityY;
        cPointX = touchStartX = me.getX();
        cPointY = touchStartY = me.getY();
        decelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
        Utils.postInvalidateOnAnimation(this);
    }

    private void startScroll() {
        // With no velocity left, the fling is over. onScrollEnd fires once, only after an END
        // gesture, and only if stopScrollToPerformNextScroll has not suppressed it.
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

        // Friction is applied once per animation frame, so the fling slows with the number of
        // frames drawn, not only with elapsed time.
        velocityX *= getDragDecelerationFrictionCoef();
        velocityY *= getDragDecelerationFrictionCoef();

        float timeInterval = (float) (currentTime - decelerationLastTime) / 1000;

        float distanceX = velocityX * timeInterval;
        cPointX = cPointX + distanceX;

        float distanceY = velocityY * timeInterval;
        cPointY = cPointY + distanceY;

        // This synthetic event only carries the current point. It is recycled right after use so
        // pooled events are returned.
        MotionEvent ev = MotionEvent.obtain(currentTime, currentTime,
                MotionEvent.ACTION_MOVE, cPointX, cPointY, 0);

        float x = isDragXEnabled() ? cPointX - touchStartX : 0;
        float y = isDragYEnabled() ? cPointY - touchStartY : 0;

        // The start point moves to the current point, so each frame passes only the step since the
        // previous frame and the steps do not pile up.
        touchStartX = cPointX;
        touchStartY = cPointY;
        ScrollEventRecognizer scrollEventRecognizer = new ScrollEventRecognizer();
        scrollEventRecognizer.distanceX = x;
        scrollEventRecognizer.distanceY = y;
        // The state is BEGIN so that scrollPlot applies the distance directly instead of starting
        // another fling.
        scrollEventRecognizer.state = GestureState.BEGIN;
        scrollPlot(ev, scrollEventRecognizer);

        ev.recycle();

        decelerationLastTime = currentTime;

        // The fling keeps posting frames until both velocities drop below 0.01. The last frame
        // recalculates offsets and zeroes the velocities, so the next call reports the scroll end.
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
     * Zeroing both velocities makes the next startScroll frame end the fling.
     */
    public void stopScroll() {
        this.velocityX = 0;
        this.velocityY = 0;
    }

    private boolean sendOnScrollEndActionListener = true;

    /**
     * Stops a running fling without reporting onScrollEnd, so a new scroll can take over silently.
     * A later END gesture sets the flag again.
     */
    public void stopScrollToPerformNextScroll()
    {
        sendOnScrollEndActionListener = false;
        this.velocityX = 0;
        this.velocityY = 0;
    }
    public AbstractShape getEquivalentOldShape(List<IShape> oldShapes, AbstractShape shape) {
        AbstractShape oldShape = null;
        for (IShape oShape : oldShapes) {
            AbstractShape priv_oldShape = (AbstractShape) oShape;
            // Shapes are matched by the identity of their data object, not by equality. The first
            // match wins, and null is returned when none matches.
            if (priv_oldShape.getData() == shape.getData()) {
                oldShape = priv_oldShape;
                break;
            }
        }
        return oldShape;
    }

    public void animateAxis(final AxisBase axis, final double startYMin,final double startYMax,final double endYMin,final double endYMax, long duration)
    {
        // Equal start and end ranges return early, so touch stays enabled and no animation runs.
        if(startYMin == endYMin && startYMax == endYMax)
            return;
        // Any fling is stopped and touch is disabled while the axis animates. Touch comes back
        // only on the last frame, together with a full data refresh.
        stopScroll();
        setTouchEnabled(false);
        double oldRange = Math.abs(startYMin - startYMax);
        double newRange = Math.abs(endYMin - endYMax);
        // When the range grows, the interval is set to the final range first, so labels are not
        // crowded while the range expands. For example, going from 0..100 to 0..200 with 5 labels
        // gives an interval of 40.
        if(newRange > oldRange)
            axis.interval = newRange / (double) axis.getLabelCount();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f,1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The bounds are linearly interpolated from start to end as the animated value
                // goes from 0 to 1.
                double diffMin = startYMin - endYMin;
                double diffMax = startYMax - endYMax;
                axis.calculate(startYMin - diffMin * value, startYMax - diffMax * value);
                axisCorrection();
                prepareOffsetMatrix();
                prepareValuePxMatrix();
                prepareShapes(false);
                invalidate();
                if(animation.getAnimatedFraction()==1f)
                {
                    setTouchEnabled(true);
                    notifyDataSetChanged(false);
                }
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            // The content can move right while transX is above its lowest value, -(content size ×
            // (scale − 1)). For example, width 1000 at scale 2 allows transX down to −1000. On a
            // rotated chart the content height is used instead.
            if ((-(isRotated() ? getViewPortHandler().contentHeight() : getViewPortHandler().contentWidth()) * (getViewPortHandler().getScaleX() - 1.0F) < getViewPortHandler().getTransX())) {
                return true;
            } else {
                return false;
            }
        } else {
            // transX is 0 at the left edge, so scrolling left is possible only while it is
            // negative.
            return getViewPortHandler().getTransX() < 0f;
        }
    }

    /**
     * This will give next plot value from current plot value in the specified data sets.
     * @param curPlotXVal current plot value
     * @return next plot value
     */
    public double getNextXPlotValue(double curPlotXVal) {
        DataSet dataSet;
        Entry nextEntry;
        // result collects the smallest X at or above the current value across visible data sets.
        // _tmpResult collects the smallest X at or below it. When nothing lies ahead, the lowest
        // value is used so that navigation wraps around. A NaN current value makes both collect
        // the overall smallest X.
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
        // The scan starts just after the entry closest to curPlotXVal and wraps around the data
        // set once. It skips hidden entries, entries with NaN X or Y, and entries at the same X.
        // With a NaN current value the scan starts from index 0.
        int keyIndex = -1;
        if(!Double.isNaN(curPlotXVal)) {
            Entry tmpEntry = dataSet.getEntryForXValue(curPlotXVal, Double.NaN, DataSet.Rounding.CLOSEST);
            keyIndex = dataSet.getEntryIndex(tmpEntry);
            // A closest entry already ahead of the current value is returned as is, even if it is
            // hidden.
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
        // The closest entry is returned if it is visible and not below curPlotXVal. Otherwise the
        // scan walks forward circularly for the first visible entry with X at or above it.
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
        // This mirrors the highest-X lookup but walks backwards circularly for the first visible
        // entry with X at or below curPlotXVal. With a NaN current value the scan starts from the
        // last index.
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
        // A null data set makes the search start at index 0. The list is scanned circularly once,
        // and null is returned when no data set is visible.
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
        ChartData chartData = getData();
        if (chartData == null || isCustomDataEmpty || chartData.isEmpty()) {
            return;
        }
        // The X axis stays enabled only if at least one Y axis has a visible data set. Word cloud
        // data sets never enable an axis.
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
        // Both axes are removed before any insert. Re-inserting at the lower index first lets each
        // axis land on the other's old position in the list.
        getYAxisList().remove(secondAxis);
        getYAxisList().remove(firstAxis);
        if (firstAxisIndexForYAxisList <= secondAxisIndexForYAxisList) {
            getYAxisList().add(firstAxisIndexForYAxisList, firstAxisForSecondAxisMovement);
            getYAxisList().add(secondAxisIndexForYAxisList, secondAxisForFirstAxisMovement);
        } else {
            getYAxisList().add(secondAxisIndexForYAxisList, secondAxisForFirstAxisMovement);
            getYAxisList().add(firstAxisIndexForYAxisList, firstAxisForSecondAxisMovement);
        }
        // The axis dependencies are swapped as well, so each axis also takes the other's side.
        secondAxisForFirstAxisMovement.setAxisDependency(secondAxisDependency);
        firstAxisForSecondAxisMovement.setAxisDependency(firstAxisDependency);
        notifyDataSetChanged(false);
        invalidate();
    }

    public int getColor(DataSet dataSet, Entry entry) {
        // -1 is returned when the data set or entry is null. The same -1 also marks an unset
        // colour in the options below.
        if (dataSet == null || entry == null) {
            return -1;
        }
        IPlotOptions plotOption = getPlotOptions().get(dataSet.chartType);
        // A colourIndex of -1 means colours come from the series. Pie and funnel slices are
        // coloured per category by entry index, and other chart types per data set.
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

                // A nonzero value in the cascade column marks a cascade category. The waterfall
                // colours take priority in this order: cascade, then rising (Y of zero counts as
                // rising), then falling. Any colour left at -1 falls through to the colour axis.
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

    public int getColor(Entry entry) {
        // Packed bubble entries are children inside a data set, so their data set is found through
        // the child lookup.
        if(plotObjects.containsKey(ChartType.PACKED_BUBBLE))
            return getColor(getData().getDataSetForChildEntry(entry), entry);
        return getColor(getData().getDataSetForEntry(entry), entry);
    }

    public int getColor(DataSet dataSet) {
        return colorAxis.getColor(dataSet.getLabel(), getData().getIndexOfDataSet(dataSet));
    }

    public void setMinimumScaleX(float minScaleX) {
        if (mViewPortHandler != null) {
            mViewPortHandler.setMinimumScaleX(minScaleX);
        }
    }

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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any size change marks the word cloud layout for recomputation.
        invalidateForWordCloud = true;
        super.onSizeChanged(w, h, oldw, oldh);
        // The secondary bitmap is rebuilt to match the new size. The old one is recycled first,
        // and zero sizes skip the rebuild.
        if(isDrawUsingSecondaryBitmap() && w>0 && h>0) {
            if(secondaryBitmap!=null)
                secondaryBitmap.recycle();
            secondaryBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The data wrappers are closed when the view leaves the window.
        if (packedBubbleDataWrapper != null) {
            packedBubbleDataWrapper.closeDataWrapper();
        }
        if(geoMapDataWrapper != null) {
            geoMapDataWrapper.closeDataWrapper();
        }
    }

    @Override
    public double getYChartMax() {
        return 0;
    }

    @Override
    public double getYChartMin() {
        return 0;
    }

    @Override
    @Deprecated
    public IShape getShapeForEntryIndex(int index, int dataSetIndex) {
        return null;
    }

    public ZChart getChartInstance() {
        return this;
    }
}
