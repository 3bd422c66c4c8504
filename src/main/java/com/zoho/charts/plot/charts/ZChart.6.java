package com.zoho.charts.plot.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.MotionEvent;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.Notes;
import com.zoho.charts.model.highlights.Highlight;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.helper.BubblePieHelper;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.helper.FunnelHelper;
import com.zoho.charts.plot.helper.PackedBubbleHelper;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.helper.SankeyHelper;
import com.zoho.charts.plot.helper.WordCloudHelper;
import com.zoho.charts.plot.listener.TouchListenerBase;
import com.zoho.charts.plot.recognizer.PinchEventRecognizer;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AxisObjectGroup;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.WordCloudPlotObject;
import com.zoho.charts.wrapper.WordCloudDataWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ZChart extends SingleChart {

    public enum ChartType {PIE, BAR, LINE, AREA_RANGE, SCATTER, BUBBLE, FUNNEL, HEAT_MAP, DIAL, RADAR, PACKED_BUBBLE, WORD_CLOUD, BUBBLE_PIE, GEO_HEATMAP, WATERFALL, BOXPLOT, BAR_RANGE, MARIMEKKO, SANKEY}

    public boolean borderEnabled = false;

    public int borderColor = Color.GRAY;

    public int borderWidth = 6;

    public PathEffect borderDashPathEffect = null; // dash pattern

    private Notes notes = null;

    protected List<YAxis> yAxisList = new ArrayList<>();

    public AxisObjectGroup axisObjectGroup = new AxisObjectGroup();

    private final Canvas secondaryCanvas = new Canvas();

    private List<ChartType> drawOrder;

    private final Matrix mMatrix = new Matrix();

    private float previousFixedScale = 0f;

    private boolean mScaleXEnabled = true;

    private boolean mScaleYEnabled = true;

    private TouchListenerBase axisTouchListener;

    public LinkedList<ArrayList<Object>> deletedList = new LinkedList<>();

    private final HashMap<ChartType, List<Entry>> tempEntriesForType = new HashMap<>();

    private WordCloudDataWrapper wordCloudDataWrapper;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn without data. The super call above still runs first.
        if (mData == null || isCustomDataEmpty || mData.isEmpty()) {
            return;
        }
        // When drawing goes through the secondary bitmap but it has not been created yet, the
        // frame is skipped entirely.
        if (isDrawUsingSecondaryBitmap() && secondaryBitmap == null) {
            return;
        }
        Canvas contentCanvas = canvas;

        if (isDrawUsingSecondaryBitmap()) {
            // The bitmap is reused between frames, so it is cleared to transparent first,
            // otherwise earlier content would show through.
            secondaryBitmap.eraseColor(Color.TRANSPARENT);
            secondaryCanvas.setBitmap(secondaryBitmap);
            contentCanvas = secondaryCanvas;
        }

        // The save count taken here is restored after the highlights are drawn. This keeps the
        // content-rect clip off the axis and the border.
        int saveDraw = contentCanvas.save();
        if (isXYChart()) {
            contentCanvas.clipRect(mViewPortHandler.getContentRect());
        }

        // Grid lines go on first so series, notes and highlights draw over them.
        if (axisObjectGroup != null) {
            chartPaint.reset();
            axisObjectGroup.drawGridLines(contentCanvas, chartPaint);
        }

        chartPaint.reset();
        if (preRenderCallBack != null) {
            preRenderCallBack.onPreDraw(this, contentCanvas, chartPaint);
        }

        Set<ChartType> chartTypeSet = plotObjects.keySet();
        // Without an explicit drawOrder, types are drawn in plotObjects key order. With one, only
        // the listed types are drawn, and each listed type must have a plot object or get(key)
        // returns null.
        if (drawOrder == null || drawOrder.size() == 0) {
            for (ChartType key : chartTypeSet) {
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

        // The axes are drawn after the clip is removed, so labels outside the content rect stay
        // visible.
        contentCanvas.restoreToCount(saveDraw);

        if (axisObjectGroup != null) {
            chartPaint.reset();
            axisObjectGroup.draw(contentCanvas, chartPaint);
        }

        if (isDrawUsingSecondaryBitmap()) {
            // The composed secondary bitmap is copied onto the real canvas before the border, so
            // the border is never erased with the bitmap.
            canvas.drawBitmap(secondaryBitmap, 0f, 0f, null);
        }

        // The border is stroked on the original canvas, outside any clip, around the content rect.
        if (borderEnabled) {
            chartPaint.reset();
            chartPaint.setColor(borderColor);
            chartPaint.setStrokeWidth(borderWidth);
            chartPaint.setPathEffect(borderDashPathEffect);
            chartPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(getViewPortHandler().getContentRect(), chartPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (mTouchListenerBase == null || mData == null || isCustomDataEmpty || mData.isEmpty()) {
            return false;
        }

        if (!mTouchEnabled) {
            return false;
        }

        // Once the main listener has consumed a down action, the rest of the gesture stays with it
        // even if the finger leaves the plot. Outside the plot, the axis listener gets the first
        // chance.
        if (mTouchListenerBase.isDownActionConsumed() || isTouchPointInsidePlot(event.getX(), event.getY())) {
            return mTouchListenerBase.onTouch(this, event);
        } else {
            if (axisTouchListener.onTouch(this, event)) {
                return true;
            }
            return mTouchListenerBase.onTouch(this, event);
        }
    }

    private boolean isTouchPointInsidePlot(float x, float y) {
        // XY charts and funnels hit-test against the content rect. Other charts treat the plot as
        // a circle whose radius is half the smaller side; a 400×300 content rect gives a radius of
        // 150.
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

    public void performZoom(MotionEvent e, PinchEventRecognizer recognizer, MPPointF mid, int direction) {
        MPPointF trans = CommonHelper.getTrans(this, mid.x, mid.y);

        ViewPortHandler vph = getViewPortHandler();

        // On rotated charts the x and y directions swap. Direction 0 means both axes and is not
        // changed.
        if (isRotated()) {
            if (direction == 1) {
                direction = 2;
            } else {
                direction = 1;
            }
        }

        // direction 0 scales both axes. Each axis is scaled only if it can still zoom further in
        // the gesture's direction; a scale below 1 means zooming out.
        if (direction == 0) {
            boolean zoomingOut = recognizer.scale < 1f;
            boolean canZoomMoreX = zoomingOut ? vph.canZoomOutMoreX() : vph.canZoomInMoreX();
            boolean canZoomMoreY = zoomingOut ? vph.canZoomOutMoreY() : vph.canZoomInMoreY();

            float scaleX = (isScaleXEnabled() ? recognizer.scale : 1f);
            float scaleY = (isScaleYEnabled() ? recognizer.scale : 1f);

            if (canZoomMoreX) {
                mMatrix.set(getViewPortHandler().getXTouchMatrix());
                mMatrix.postScale(scaleX, 1.f, trans.x, trans.y);
                getViewPortHandler().refreshX(mMatrix, this, false);
            }
            if (canZoomMoreY) {
                mMatrix.set(getViewPortHandler().getYTouchMatrix());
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
                mMatrix.postScale(recognizer.scale, 1.f, trans.x, trans.y);
                getViewPortHandler().refreshY(mMatrix, this, false);
            }
        }

        // Axis padding is reset to zero before the ranges are recalculated for the new zoom.
        mXAxis.setMinPadVal(0.0);
        mXAxis.setMaxPadVal(0.0);
        for (YAxis yAxis : yAxisList) {
            yAxis.setMinPadVal(0.0);
            yAxis.setMaxPadVal(0.0);
        }
        // The order is fixed: axis min/max first, then offsets, then plot preparation, since each
        // step reads the result of the one before.
        calcMinMaxInAxis(false, false);
        calculateOffsets();
        plotPrepared(false);
        // The screen pixel mapping is rebuilt only when the x scale has moved by at least 0.5
        // since the last rebuild, e.g. from 1.0 to 1.5. This avoids rebuilding on every pinch
        // frame.
        if (Math.abs(previousFixedScale - getViewPortHandler().getScaleX()) >= 0.5f) {
            previousFixedScale = getViewPortHandler().getScaleX();
            setupScreenPxMapping();
        }
        plotAffected();
        invalidate();

        // Release object instances back to pools.
        MPPointF.recycleInstance(trans);
    }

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
        // getYAxis returns null when no axis has this index, and this method does not check for
        // it.
        YAxis axis = getYAxis(axisIndex);
        return axis.isInverted();
    }

    /**
     * The y-axis is found by its own axis index, not by its position in the list. Returns null for
     * an empty list or when nothing matches.
     */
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
        // The data set is tried first. If no shape is found for it, the lookup falls back to the
        // highlighted entry.
        IShape shape = getShapeForObject(mData.getDataSetByIndex(highlight.getDataSetIndex()));
        if (shape == null) {
            shape = getShapeForObject(getHighlighter().getEntryForHighlight(highlight));
        }
        return shape;
    }

    @Override
    public void removeEntry(Entry entry, long duration) {
        // An entry may be a top-level entry or a child entry, so both lookups are tried. If
        // neither finds a data set, touch is re-enabled and nothing else changes.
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
        // PIE, PACKED_BUBBLE, WORD_CLOUD, BUBBLE_PIE and SANKEY go through removeEntries so their
        // animated paths apply. The axis-based types delegate straight to CommonHelper.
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

            // The funnel shape list is taken before the data change, and the removed shape is
            // dropped from it. The doFilterAnimation call then animates between the remaining old
            // shapes and the rebuilt ones.
            case FUNNEL:
                stopScroll();
                entry.isVisible = false;
                ArrayList<Object> funnelRemoveData = new ArrayList<>();
                funnelRemoveData.add(entry);
                // Each single removal is stored as a one-element list at the front of deletedList,
                // matching the batch form used by removeEntries.
                deletedList.add(0, funnelRemoveData);
                updateLastSelectedEntry(null);
                List<IShape> figureBefore = FunnelHelper.getFunnelSeries(this).getShapeList();
                // The removed shape must be looked up before notifyDataSetChanged, while the old
                // plot object still holds it.
                IPlotObject funnelPlotObject = (IPlotObject) getPlotObjects().get(ChartType.FUNNEL);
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
        // tempEntriesForType is a reused field, so it is cleared first. Entries whose data set
        // cannot be found, even through the child-entry lookup, are skipped without error. If none
        // are found, the map stays empty and CommonHelper.removeEntries receives the full list.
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
        // Only these six types get the animated removal below. Entries that belong only to
        // axis-based types fall through to CommonHelper.removeEntries at the end.
        if (tempEntriesForType.containsKey(ChartType.PIE) || tempEntriesForType.containsKey(ChartType.FUNNEL)
                || tempEntriesForType.containsKey(ChartType.BUBBLE_PIE) || tempEntriesForType.containsKey(ChartType.WORD_CLOUD)
                || tempEntriesForType.containsKey(ChartType.PACKED_BUBBLE) || tempEntriesForType.containsKey(ChartType.SANKEY)) {
            // Touch stays disabled from here until the chosen removal path finishes, so no second
            // gesture can start while entries are leaving. The multi-type branch and the default
            // case re-enable it right away; the word cloud path re-enables it only after its
            // second animation ends.
            stopScroll();
            setTouchEnabled(false);
            ArrayList<Object> removeData = new ArrayList<>();
            removeData.addAll(entries);
            // The whole batch is pushed to the front of deletedList as one record, so the newest
            // deletion always sits at index 0.
            deletedList.add(0, removeData);
            updateLastSelectedEntry(null);
            // When the removed entries span more than one chart type, no per-type animation runs:
            // every entry is hidden at once, touch is re-enabled, data is rebuilt and the listener
            // is told immediately.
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
                        // Word cloud removal runs in two phases, each taking duration / 2 (e.g.
                        // 600 ms gives 300 ms + 300 ms). The first phase animates the removed
                        // words out. The second realigns the remaining words once the new layout
                        // is ready.
                        AnimatorSet animatorSet = new AnimatorSet();
                        List<Animator> animatorList = new ArrayList<>(WordCloudHelper.getWordCloudRemovalAnimatorListForEntries(this, tempEntriesForType.get(chartType)));
                        animatorSet.playTogether(animatorList);
                        // An AnimatorSet with no children would end at once. The invalidate
                        // animator keeps the set running for its duration, so the end listener
                        // still fires.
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
                                // The shape list is copied before notifyDataSetChanged rebuilds
                                // the series, so the realign animation can move words from their
                                // old shapes to the new layout.
                                List<IShape> oldShapeList = new ArrayList<>();
                                WordCloudPlotObject plotObject = (WordCloudPlotObject) getPlotObjects().get(ChartType.WORD_CLOUD);
                                if (plotObject != null) {
                                    oldShapeList.addAll(plotObject.getWordCloudSeries().getShapeList());
                                }
                                // The callback is registered before notifyDataSetChanged, so it is
                                // already set when the data change triggers the word cloud
                                // response.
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
                                // This call starts the relayout that the runnable above waits on,
                                // so it must stay after setOnShapesPreparedOnJsResponse.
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
}
