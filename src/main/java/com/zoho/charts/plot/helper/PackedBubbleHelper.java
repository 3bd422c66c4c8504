/*
 * Runs the animated transitions of a packed-bubble chart: the first reveal, panning one bubble to
 * the content centre, and adding or removing entries or whole data sets. Bubble positions are not
 * worked out here. Each method except moveToEntry registers a Runnable on the chart's packed
 * bubble data wrapper and calls notifyDataSetChanged, and it builds the animation only when that
 * runnable fires with the new shapes. The add and remove flows first copy the old shape list and
 * the current x-axis range, so the align phase can move bubbles from their old places to their new
 * ones. Touch is turned off while each set runs and back on when it ends. The four add and remove
 * flows split the given duration into two halves that run one after the other.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.listener.GestureState;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.MyFSizeEvaluator;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PackedBubblePlotObject;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields or instance state. Every method is static and works only on the chart and data
 * passed in, so calls on different charts do not share anything here.
 */
public class PackedBubbleHelper {

    /**
     * Makes every bubble grow from zero size at the chart centre to its laid-out size and
     * position, all in one set lasting the full duration. Without a data wrapper it only schedules
     * one redraw.
     */
    public static void performInitialAnimation(ZChart chart, Animator.AnimatorListener chartAnimationListener, long initialAnimationDuration) {
        // No wrapper means there is no shapes-ready callback to hook, so the method falls back to
        // a single redraw on the next pre-draw pass.
        if (chart.getPackedBubbleDataWrapper() == null) {
            chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener inside its own callback makes it fire once. Returning
                    // true lets the frame that is about to be drawn go ahead.
                    chart.getViewTreeObserver().removeOnPreDrawListener(this);
                    chart.invalidate();
                    return true;
                }
            });
            return;
        }
        // The animation runs once the bubble layout has been computed and the shapes are ready.
        chart.getPackedBubbleDataWrapper().setOnShapesPreparedOnJsResponse(new Runnable() {
            @Override
            public void run() {
                // The runnable unregisters itself first, so a later shapes-ready response finds
                // null instead of replaying the intro.
                chart.getPackedBubbleDataWrapper().setOnShapesPreparedOnJsResponse(null);
                PackedBubblePlotObject plotObject = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
                // When there is no packed-bubble plot object the method returns without redrawing,
                // and the caller's listener is never notified.
                if (plotObject == null) {
                    return;
                }
                PlotSeries packedBubbleSeries = plotObject.getPackedBubbleSeries();
                if (packedBubbleSeries != null && packedBubbleSeries.getShapeList() != null) {
                    List<Animator> animatorList = new ArrayList<>();
                    // A single zero-size FSize serves as the start value for every bubble, so each
                    // one starts from nothing.
                    FSize oldFSize = FSize.getInstance(0f, 0f);
                    // Every bubble starts from the same point, the chart's centre offsets.
                    MPPointF centerOffsets = chart.getCenterOffsets();
                    for (IShape iShape : packedBubbleSeries.getShapeList()) {
                        // This cast assumes every shape in the series is a MarkerShape. Any other
                        // shape type throws ClassCastException.
                        MarkerShape markerShape = (MarkerShape) iShape;
                        // The target width and height are copied into a separate FSize, so the end
                        // value stays fixed while the shape's own bound size is being animated.
                        FSize newFSize = FSize.getInstance(markerShape.getBoundSize().width, markerShape.getBoundSize().height);
                        // ObjectAnimator resolves "x", "y" and "boundSize" by name to setters on
                        // the marker shape, so renaming those setters breaks the animation. These
                        // holders move the bubble's position from the centre offset to its
                        // laid-out point.
                        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("x", centerOffsets.x, markerShape.getX());
                        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("y", centerOffsets.y, markerShape.getY());
                        PropertyValuesHolder pvhBoundsSize = PropertyValuesHolder.ofObject("boundSize", new MyFSizeEvaluator(markerShape.getBoundSize()), oldFSize, newFSize);
                        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(markerShape, pvhScaleX, pvhScaleY, pvhBoundsSize));
                    }
                    // The invalidate animator joins the same set, so it runs for exactly the same
                    // duration as the shape animators.
                    animatorList.add(CommonHelper.getInvalidateAnimator(chart));

                    AnimatorSet packedBubbleInitialAnimatorSet = new AnimatorSet();
                    packedBubbleInitialAnimatorSet.playTogether(animatorList);
                    // The set's duration overrides the duration of each child animator, so all
                    // bubbles finish together.
                    packedBubbleInitialAnimatorSet.setDuration(initialAnimationDuration);
                    // During the growth, touch is blocked and sub-shapes are hidden. Both are
                    // restored only when the set ends.
                    packedBubbleInitialAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            chart.setTouchEnabled(true);
                            packedBubbleSeries.setDrawSubShapes(true);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            chart.setTouchEnabled(false);
                            packedBubbleSeries.setDrawSubShapes(false);
                        }
                    });
                    // The caller's listener is added after the internal one, so it hears start and
                    // end after touch and sub-shape drawing have been switched.
                    if (chartAnimationListener != null) {
                        packedBubbleInitialAnimatorSet.addListener(chartAnimationListener);
                    }
                    packedBubbleInitialAnimatorSet.start();
                } else {
                    // With no series or shape list the chart is just redrawn without animation,
                    // and the caller's listener is never called.
                    chart.invalidate();
                }
            }
        });
    }

    /**
     * Pans the plot so the entry's bubble ends on the content centre. A virtual translation is
     * animated from the current transX and transY to that value plus the offset, and each frame's
     * change is fed to scrollPlot through a ScrollEventRecognizer built here.
     */
    public static void moveToEntry(ZChart chart, Entry entry, Animator.AnimatorListener animatorListener, long duration) {
        MarkerShape markerShape = (MarkerShape) chart.getShapeForObject(entry);
        // An entry with no shape returns at once, and the caller's listener is never notified.
        if (markerShape == null) {
            return;
        }
        ViewPortHandler viewPortHandler = chart.getViewPortHandler();
        float oldTransX = chart.getViewPortHandler().getTransX();
        float oldTransY = chart.getViewPortHandler().getTransY();
        // Example: content centre (500, 400), bubble at (300, 450) and translation (0, 0) give a
        // difference of (200, -50). The animation then runs from (0, 0) to (200, -50).
        float diffX = viewPortHandler.getContentCenter().x - markerShape.getX();
        float diffY = viewPortHandler.getContentCenter().y - markerShape.getY();
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("x", oldTransX, oldTransX + diffX);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("y", oldTransY, oldTransY + diffY);
        ScrollEventRecognizer scrollEventRecognizer = new ScrollEventRecognizer();
        // The synthetic event is marked as an ongoing update before it is handed to scrollPlot.
        scrollEventRecognizer.state = GestureState.UPDATE;
        // The distance fields are seeded with the start translation, so the first frame's delta is
        // measured from the animation's start value rather than from zero.
        scrollEventRecognizer.distanceX = oldTransX;
        scrollEventRecognizer.distanceY = oldTransY;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvhScaleX, pvhScaleY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scroll by the delta since the previous frame, then remember the current value.
                scrollEventRecognizer.distanceX = (float) animation.getAnimatedValue("x") - scrollEventRecognizer.distanceX;
                // Example for x: if the previous value was 50 and this frame's value is 120,
                // scrollPlot gets 70. The deltas over all frames add up to the full difference of
                // 200.
                scrollEventRecognizer.distanceY = (float) animation.getAnimatedValue("y") - scrollEventRecognizer.distanceY;
                // The null first argument means no touch event goes with this synthetic scroll.
                chart.scrollPlot(null, scrollEventRecognizer);
                chart.plotAffected();
                chart.invalidate();
                // After scrolling, the fields hold the absolute animated value again. That value
                // becomes the base for the next frame's delta, so the scroll and this reset must
                // stay in this order.
                scrollEventRecognizer.distanceX = (float) animation.getAnimatedValue("x");
                scrollEventRecognizer.distanceY = (float) animation.getAnimatedValue("y");
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                chart.setTouchEnabled(true);
                // Shapes are rebuilt once, with the final translation, when the pan ends.
                chart.notifyDataSetChanged(false);
            }
        });

        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Two phases. First, the given entries' bubbles are animated out over half the duration. When
     * that ends, their shapes are handled, the entries are hidden and the chart is rebuilt. The
     * remaining bubbles are then aligned over the other half, and onEntryDeleted is reported.
     * Example: a duration of 800 gives 400 for the removal plus 400 for the align, plus however
     * long the rebuild takes.
     */
    public static void doPackedBubbleRemoveEntriesAnimation(ZChart chart, List<Entry> entries, long duration) {
        final AnimatorSet scatterBubbleRemoveAnimatorSet = new AnimatorSet();
        // The helper's list is copied so the invalidate animator can be appended without changing
        // the list that was returned.
        List<Animator> scatterBubbleEntriesRemoveAnimatorList = new ArrayList<>(ScatterBubbleHelper.getScatterBubbleEntriesRemoveAnimatorList(chart, entries, ZChart.ChartType.PACKED_BUBBLE));
        scatterBubbleEntriesRemoveAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

        scatterBubbleRemoveAnimatorSet.playTogether(scatterBubbleEntriesRemoveAnimatorList);
        // Integer division drops the remainder: a duration of 801 gives 400 for each phase.
        scatterBubbleRemoveAnimatorSet.setDuration(duration / 2);
        scatterBubbleRemoveAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                chart.setTouchEnabled(true);
                // This runs only after the removal animation, so the removed bubbles stay drawn
                // while they animate out.
                ScatterBubbleHelper.removeOrDisablePointShapesForEntry(chart, entries, ZChart.ChartType.PACKED_BUBBLE, true);

                for (Entry entry : entries) {
                    // The entries are marked invisible rather than deleted from their data sets.
                    // The add flow can bring them back by setting the flag to true.
                    entry.isVisible = false;
                }

                // The current shapes are copied before notifyDataSetChanged rebuilds the series.
                // The copy gives the align phase its start positions.
                final List<IShape> oldShapes = new ArrayList<>();
                PackedBubblePlotObject plotObject1 = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
                if (plotObject1 != null) {
                    oldShapes.addAll(plotObject1.getPackedBubbleSeries().getShapeList());
                }

                // The axis range is read before the rebuild and later passed to the align helper
                // as the old range.
                final double oldXMin = chart.getXAxis().getCurrentAxisMin();
                final double oldXMax = chart.getXAxis().getCurrentAxisMax();

                Runnable onShapesPrepared = new Runnable() {
                    @Override
                    public void run() {
                        final AnimatorSet scatterBubbleAlignAnimatorSet = new AnimatorSet();
                        // The align animators move from the shapes copied earlier to the rebuilt
                        // ones. Each lasts half the duration, which the set then sets again.
                        List<Animator> scatterBubbleSeriesAlignAnimatorList = new ArrayList<>(ScatterBubbleHelper.getScatterBubbleSeriesAlignAnimatorList(chart, oldShapes, duration / 2, ZChart.ChartType.PACKED_BUBBLE, oldXMin, oldXMax));
                        scatterBubbleSeriesAlignAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

                        scatterBubbleAlignAnimatorSet.playTogether(scatterBubbleSeriesAlignAnimatorList);
                        scatterBubbleAlignAnimatorSet.setDuration(duration / 2);

                        scatterBubbleAlignAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                chart.setTouchEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                chart.setTouchEnabled(true);
                                if (chart.getChartActionListener() != null) {
                                    // Reports the deleted entries with a null data-set list and
                                    // false, the reverse of the data-set removal flow, which
                                    // passes null entries and true.
                                    chart.getChartActionListener().onEntryDeleted(chart, entries, null, false);
                                }
                            }
                        });
                        scatterBubbleAlignAnimatorSet.start();
                    }
                };
                // The callback is registered before notifyDataSetChanged, so it is already in
                // place when the rebuild reports that the shapes are ready.
                chart.getPackedBubbleDataWrapper().setOnShapesPreparedOnJsResponse(onShapesPrepared);
                chart.notifyDataSetChanged(false);
            }
        });
        scatterBubbleRemoveAnimatorSet.start();
    }

    /**
     * The reverse of removal. The entries are made visible and the chart is rebuilt. The callback
     * then aligns the existing bubbles over half the duration, and only after that animates the
     * new bubbles in over the other half, then reports onEntryAdded.
     */
    public static void doPackedBubbleAddEntriesAnimation(ZChart chart, List<Entry> entries, long duration) {
        for (Entry entry : entries) {
            entry.isVisible = true;
        }

        // The copy comes from the plot object as it is before the rebuild, so it holds the
        // bubbles' pre-add positions.
        final List<IShape> oldShape = new ArrayList<>();
        PackedBubblePlotObject plotObject = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
        if (plotObject != null) {
            oldShape.addAll(plotObject.getPackedBubbleSeries().getShapeList());
        }

        final double oldXMin = chart.getXAxis().getCurrentAxisMin();
        final double oldXMax = chart.getXAxis().getCurrentAxisMax();

        Runnable onShapesPrepared = new Runnable() {
            @Override
            public void run() {
                final AnimatorSet scatterBubbleAlignAnimatorSet = new AnimatorSet();

                List<Animator> scatterBubbleSeriesAlignAnimatorList = new ArrayList<>(ScatterBubbleHelper.getScatterBubbleSeriesAlignAnimatorList(chart, oldShape, duration / 2, ZChart.ChartType.PACKED_BUBBLE, oldXMin, oldXMax));
                scatterBubbleSeriesAlignAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

                scatterBubbleAlignAnimatorSet.playTogether(scatterBubbleSeriesAlignAnimatorList);
                scatterBubbleAlignAnimatorSet.setDuration(duration / 2);
                // Here the flag is false, where the remove flows pass true. The call is made
                // before the align set starts, so the added entries' shapes are in that state for
                // the whole align phase.
                ScatterBubbleHelper.removeOrDisablePointShapesForEntry(chart, entries, ZChart.ChartType.PACKED_BUBBLE, false);

                scatterBubbleAlignAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        chart.setTouchEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        chart.setTouchEnabled(true);
                        final AnimatorSet scatterBubbleAddAnimatorSet = new AnimatorSet();

                        List<Animator> scatterBubbleAddAnimatorList = new ArrayList<>();
                        // The plot object is read again after the align, because the rebuild may
                        // have replaced it. getShapeForAddedEntries returns an empty list if it is
                        // null.
                        PackedBubblePlotObject plotObject_ = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
                        // Only the shapes whose data is one of the added entries get an add
                        // animation.
                        scatterBubbleAddAnimatorList.addAll(ScatterBubbleHelper.getScatterBubbleAddAnimatorListForEntry(chart, getShapeForAddedEntries(plotObject_, entries), ZChart.ChartType.PACKED_BUBBLE));
                        scatterBubbleAddAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

                        scatterBubbleAddAnimatorSet.playTogether(scatterBubbleAddAnimatorList);
                        scatterBubbleAddAnimatorSet.setDuration(duration / 2);
                        scatterBubbleAddAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // This end callback skips super, unlike most others in this class,
                                // but it still re-enables touch before notifying the listener.
                                chart.setTouchEnabled(true);
                                if (chart.getChartActionListener() != null) {
                                    chart.getChartActionListener().onEntryAdded(chart, entries, null, false);
                                }
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                chart.setTouchEnabled(false);
                            }
                        });
                        scatterBubbleAddAnimatorSet.start();
                    }
                });
                scatterBubbleAlignAnimatorSet.start();
            }
        };
        chart.getPackedBubbleDataWrapper().setOnShapesPreparedOnJsResponse(onShapesPrepared);
        chart.notifyDataSetChanged(false);
    }

    /**
     * Same two-phase removal as for entries, but at data-set level. Whole data sets are animated
     * out, hidden with setVisible(false), and the remaining bubbles are aligned. onEntryDeleted
     * then receives the data sets with a null entry list and true.
     */
    public static void doPackedBubbleRemoveDatasetsAnimation(ZChart chart, List<DataSet> dataSets, long duration) {
        final AnimatorSet scatterBubbleRemoveAnimatorSet = new AnimatorSet();

        List<Animator> scatterBubbleRemoveAnimatorList = new ArrayList<>(ScatterBubbleHelper.getScatterBubbleRemovalAnimatorList(chart, dataSets, ZChart.ChartType.PACKED_BUBBLE));
        scatterBubbleRemoveAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

        scatterBubbleRemoveAnimatorSet.playTogether(scatterBubbleRemoveAnimatorList);
        scatterBubbleRemoveAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                chart.setTouchEnabled(true);
                // This runs after the removal animation so the data sets' bubbles stay drawn while
                // they leave.
                ScatterBubbleHelper.removeOrDisablePointShapesForDataSet(chart, dataSets, ZChart.ChartType.PACKED_BUBBLE, true);

                for (DataSet dataSet : dataSets) {
                    dataSet.setVisible(false);
                }

                final List<IShape> oldShape = new ArrayList<>();
                PackedBubblePlotObject bubblePlotObject1 = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
                if (bubblePlotObject1 != null) {
                    // The copy is taken before notifyDataSetChanged below replaces the series
                    // shapes.
                    oldShape.addAll(bubblePlotObject1.getPackedBubbleSeries().getShapeList());
                }

                final double oldXMin = chart.getXAxis().getCurrentAxisMin();
                final double oldXMax = chart.getXAxis().getCurrentAxisMax();

                Runnable onShapesPrepared = new Runnable() {
                    @Override
                    public void run() {
                        final AnimatorSet scatterBubbleAlignAnimatorSet = new AnimatorSet();

                        List<Animator> scatterBubbleAlignAnimatorList = new ArrayList<>(ScatterBubbleHelper.getScatterBubbleSeriesAlignAnimatorList(chart, oldShape, duration / 2, ZChart.ChartType.PACKED_BUBBLE, oldXMin, oldXMax));
                        scatterBubbleAlignAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

                        scatterBubbleAlignAnimatorSet.playTogether(scatterBubbleAlignAnimatorList);
                        scatterBubbleAlignAnimatorSet.setDuration(duration / 2);

                        scatterBubbleAlignAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                chart.setTouchEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                chart.setTouchEnabled(true);
                                if (chart.getChartActionListener() != null) {
                                    // The entry list is null here and the data sets are passed
                                    // instead. The final true separates this data-set removal from
                                    // the entry removal above.
                                    chart.getChartActionListener().onEntryDeleted(chart, null, dataSets, true);
                                }
                            }
                        });
                        scatterBubbleAlignAnimatorSet.start();
                    }
                };
                chart.getPackedBubbleDataWrapper().setOnShapesPreparedOnJsResponse(onShapesPrepared);
                chart.notifyDataSetChanged(false);
            }
        });
        // The duration is set after the listener but before start. Only being set before start
        // matters.
        scatterBubbleRemoveAnimatorSet.setDuration(duration / 2);
        scatterBubbleRemoveAnimatorSet.start();
    }

    /**
     * Data sets are made visible and the chart is rebuilt. The callback aligns the existing
     * bubbles over half the duration, then animates the new data sets' bubbles over the other
     * half, then reports onEntryAdded with the data sets.
     */
    public static void doPackedBubbleAddDatasetsAnimation(ZChart chart, List<DataSet> dataSets, long duration) {
        final List<IShape> oldShape = new ArrayList<>();

        PackedBubblePlotObject plotObject = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
        if (plotObject != null) {
            // The copy is taken while the data sets are still hidden, so it holds the pre-add
            // positions.
            oldShape.addAll(plotObject.getPackedBubbleSeries().getShapeList());
        }

        for (DataSet dataSet : dataSets) {
            dataSet.setVisible(true);
        }

        final double oldXMin = chart.getXAxis().getCurrentAxisMin();
        final double oldXMax = chart.getXAxis().getCurrentAxisMax();

        Runnable onShapesPrepared = new Runnable() {
            @Override
            public void run() {
                final AnimatorSet scatterBubbleAlignAnimatorSet = new AnimatorSet();

                List<Animator> scatterBubbleAlignAnimatorList = new ArrayList<>(ScatterBubbleHelper.getScatterBubbleSeriesAlignAnimatorList(chart, oldShape, duration / 2, ZChart.ChartType.PACKED_BUBBLE, oldXMin, oldXMax));
                scatterBubbleAlignAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

                scatterBubbleAlignAnimatorSet.playTogether(scatterBubbleAlignAnimatorList);
                scatterBubbleAlignAnimatorSet.setDuration(duration / 2);

                // Passes false, as in the entry add flow. The call is made before the align
                // starts, so the new data sets' shapes keep that state while the existing bubbles
                // move.
                ScatterBubbleHelper.removeOrDisablePointShapesForDataSet(chart, dataSets, ZChart.ChartType.PACKED_BUBBLE, false);
                scatterBubbleAlignAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        chart.setTouchEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        chart.setTouchEnabled(true);

                        final AnimatorSet scatterBubbleAddAnimatorSet = new AnimatorSet();

                        List<Animator> scatterBubbleAddAnimatorList = new ArrayList<>();
                        PackedBubblePlotObject plotObject_ = (PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);
                        // This helper returns one Animator rather than a list, so it is added as a
                        // single child of the set.
                        scatterBubbleAddAnimatorList.add(ScatterBubbleHelper.getScatterBubbleAddAnimatorListForDataSet(chart, dataSets, getShapeForAddedDatasets(plotObject_, dataSets), ZChart.ChartType.PACKED_BUBBLE));
                        scatterBubbleAddAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));

                        scatterBubbleAddAnimatorSet.playTogether(scatterBubbleAddAnimatorList);
                        scatterBubbleAddAnimatorSet.setDuration(duration / 2);
                        scatterBubbleAddAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                chart.setTouchEnabled(true);
                                if (chart.getChartActionListener() != null) {
                                    // The entry list is null here and the data sets are passed
                                    // instead. The true flag marks a data-set level change.
                                    chart.getChartActionListener().onEntryAdded(chart, null, dataSets, true);
                                }
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                chart.setTouchEnabled(false);
                            }
                        });
                        scatterBubbleAddAnimatorSet.start();
                    }
                });
                scatterBubbleAlignAnimatorSet.start();
            }
        };
        chart.getPackedBubbleDataWrapper().setOnShapesPreparedOnJsResponse(onShapesPrepared);
        chart.notifyDataSetChanged(false);
    }

    /**
     * Picks the shapes of the current packed-bubble series whose data is one of the added entries,
     * keeping series order. Any missing plot object, series or shape list yields a new empty list.
     */
    private static List<IShape> getShapeForAddedEntries(PackedBubblePlotObject plotObject, List<Entry> addedEntries) {

        if (plotObject == null || plotObject.getPackedBubbleSeries() == null || plotObject.getPackedBubbleSeries().getShapeList() == null) {
            return new ArrayList<>();
        }

        List<IShape> bubbleShapesList = plotObject.getPackedBubbleSeries().getShapeList();
        List<IShape> bubbleShapesListForEntry = new ArrayList<>();
        if (bubbleShapesList.isEmpty()) {
            // An empty shape list is returned as the series' own list object rather than a new
            // one. Either way the result is empty.
            return bubbleShapesList;
        }

        for (IShape iShape : bubbleShapesList) {
            IShape tempBubbleShape = iShape;
            // Each shape is assumed to be an AbstractShape whose data is an Entry. Other types
            // throw ClassCastException.
            Entry tempEntry = (Entry) ((AbstractShape) tempBubbleShape).getData();
            // contains relies on Entry.equals and scans the whole list for each shape. Example:
            // with 3 shapes and one added entry, at most that entry's shape is returned.
            if (addedEntries.contains(tempEntry)) {
                bubbleShapesListForEntry.add(tempBubbleShape);
            }
        }
        return bubbleShapesListForEntry;
    }

    /**
     * Picks the shapes of the current series whose entry belongs to any of the added data sets,
     * keeping series order. Null inputs give an empty list.
     */
    private static List<IShape> getShapeForAddedDatasets(PackedBubblePlotObject plotObject, List<DataSet> addedDatasets) {

        if (plotObject == null || plotObject.getPackedBubbleSeries() == null || plotObject.getPackedBubbleSeries().getShapeList() == null) {
            return new ArrayList<>();
        }

        List<IShape> bubbleShapesList = plotObject.getPackedBubbleSeries().getShapeList();
        List<IShape> bubbleShapesListForDataSet = new ArrayList<>();

        // A null data-set list means nothing was added, so a new empty list is returned.
        if (addedDatasets == null) {
            return bubbleShapesListForDataSet;
        }

        for (IShape iShape : bubbleShapesList) {
            IShape tempBubbleShape = iShape;
            Entry tempEntry = (Entry) ((AbstractShape) tempBubbleShape).getData();
            for (DataSet dataSet : addedDatasets) {
                // The break adds a shape at most once, even when its entry is a child of more than
                // one added data set. Example: an entry held by two added sets still yields one
                // shape.
                if (dataSet.containsChildEntry(tempEntry)) {
                    bubbleShapesListForDataSet.add(tempBubbleShape);
                    break;
                }
            }
        }
        return bubbleShapesListForDataSet;
    }
}
