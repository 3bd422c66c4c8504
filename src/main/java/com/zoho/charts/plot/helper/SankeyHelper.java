/*
 * Builds the Android property animations for a Sankey chart and finds which link a touch falls on.
 * The initial reveal, the align step and the add and remove flows all defer work into a Runnable
 * handed to the chart's Sankey data wrapper, so they read shapes only when the wrapper runs it.
 * Removing fades out entries and orphaned nodes, deletes their shapes, snapshots the survivors,
 * calls notifyDataSetChanged, and then morphs the snapshot into the new layout. Adding marks
 * entries visible, snapshots, relays out, morphs, then fades the new shapes in. Entry.isVisible
 * flags, the series' drawSubShapes flag and chart touch state are shared across these steps.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.zoho.charts.model.Gradient.LinearGradient;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.highlights.PolyUtils.Point;
import com.zoho.charts.model.highlights.PolyUtils.Polygon;
import com.zoho.charts.model.highlights.PolyUtils.QuadPoint;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.MyDataPathShapeEvaluator;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.SankeyPlotObject;
import com.zoho.charts.wrapper.SankeyDataWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods. All state lives on the chart, its data wrapper, the entries and the
 * shapes passed in.
 */
public class SankeyHelper {

    /**
     * Nothing is built until the wrapper runs the Runnable. At that point node bars fade from
     * alpha 0 to 1, and each link either fades the same way or grows from a collapsed copy of its
     * own path. Everything plays together for the given duration, with sub-shape drawing off until
     * the end. The caller's listener, if any, is attached to the same set.
     */
    public static void performInitialAnimation(final ZChart chart, final Animator.AnimatorListener listener, final long duration) {
        chart.getSankeyDataWrapper().setOnShapesPreparedOnJsResponse(new Runnable() {
            @Override
            public void run() {
                SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
                if (sankeyPlotObject == null) return;

                final PlotSeries series = sankeyPlotObject.getSankeyPlotSeries();
                if (series == null || series.getShapeList() == null) return;

                final ArrayList<Animator> animatorList = new ArrayList<>();

                // Node bars fade in on both branches, whatever kind of links the chart holds.
                animatorList.add(CommonHelper.getInterpolateAlphaAnimation(sankeyPlotObject.getNodeShapes(), chart, 0.0f, 1.0f));

                // When the wrapper reports a circular link, every link shape fades in like the
                // nodes instead of growing.
                if (chart.getSankeyDataWrapper().containsCircularLink()) {
                    List<AbstractShape> shapeList = new ArrayList<>();
                    for (IShape iShape : series.getShapeList()) {
                        shapeList.add((AbstractShape) iShape);
                    }
                    animatorList.add(CommonHelper.getInterpolateAlphaAnimation(shapeList, chart, 0.0f, 1.0f));
                } else {

                    // Each link grows from a collapsed path at its start x to its final shape
                    float prevX = 0, prevY = 0, curY = 0;
                    // A move command resets prevX, prevY and curY. Example: move(10,20), cubic to
                    // y 40, line to y 60, cubic back to y 30, close. This becomes a vertical
                    // segment at x 10 from 20 to 40, a band as thick as the link's far edge.
                    for (final IShape iShape : series.getShapeList()) {
                        DataPathShape dataPathShape = (DataPathShape) iShape;
                        DataPathShape dataPathShapeDuplicate = new DataPathShape();
                        for (DataPathShape.PathObject pathObject : dataPathShape.listOfPath) {
                            if (pathObject instanceof DataPathShape.MovePathObject) {
                                prevY = pathObject.y;
                                curY = prevY;
                                prevX = pathObject.x;
                                dataPathShapeDuplicate.moveTo(prevX, prevY);

                            } else if (pathObject instanceof DataPathShape.LinePathObject) {

                                // A line's vertical extent becomes the band thickness, stacked
                                // below the starting y at the fixed x. In the example, 20 + |60 -
                                // 40| gives 40.
                                curY = prevY + Math.abs(pathObject.y - curY);

                                dataPathShapeDuplicate.lineTo(prevX, curY);
                            } else if (pathObject instanceof DataPathShape.CubicPathObject) {

                                // The degenerate cubic keeps one command of the same kind for each
                                // source command, so the start and end path lists line up one to
                                // one. curY then takes the real end y, which the next line uses.
                                dataPathShapeDuplicate.cubicTo(prevX, curY, prevX, curY, prevX, curY);
                                curY = pathObject.y;

                            } else if (pathObject instanceof DataPathShape.ClosePathObject) {
                                dataPathShapeDuplicate.close();
                            }
                        }

                        // ObjectAnimator looks the property up by name, so DataPathShape needs a
                        // matching setter for listOfPath. The evaluator interpolates from the
                        // collapsed list to the shape's own list.
                        animatorList.add(ObjectAnimator.ofObject(dataPathShape,
                                "listOfPath",
                                new MyDataPathShapeEvaluator(),
                                dataPathShapeDuplicate.listOfPath, dataPathShape.listOfPath));
                    }
                    // Only this branch adds the chart invalidation animator next to the path
                    // animators.
                    animatorList.add(CommonHelper.getInvalidateAnimator(chart));
                }

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorList);
                // Sub-shapes are hidden while shapes move and are drawn again once every animator
                // in the set has finished.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        series.setDrawSubShapes(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        series.setDrawSubShapes(false);
                    }
                });
                if (listener != null)
                    animatorSet.addListener(listener);
                animatorSet.setDuration(duration);
                animatorSet.start();
            }
        });
    }

    /**
     * Copies the link at index 12 of the series, so the series must hold at least 13 shapes. The
     * copy gets that link's colour and a two-colour linear gradient and is added to the chart's
     * highlightShapes. A value animator sweeps the gradient's stop point from 0 to 1 over 3000 ms
     * and invalidates the chart on each frame.
     */
    private static void performGradientSweepInitialAnimation(final ZChart chart,
                                                 final Animator.AnimatorListener listener,
                                                 final long duration) {
        chart.getSankeyDataWrapper().setOnShapesPreparedOnJsResponse(new Runnable() {
            @Override
            public void run() {
                SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
                if (sankeyPlotObject == null) return;

                PlotSeries series = sankeyPlotObject.getSankeyPlotSeries();
                if (series == null || series.getShapeList() == null) return;

                final DataPathShape temp = (DataPathShape) series.getShapeList().get(12);
                final DataPathShape newDataShape = new DataPathShape();
                // Rebuilds the path command by command so the copy's list holds its own path
                // objects.
                for (DataPathShape.PathObject path : temp.listOfPath) {
                    if (path instanceof DataPathShape.MovePathObject) {
                        newDataShape.moveTo(path.x, path.y);
                    } else if (path instanceof DataPathShape.LinePathObject) {
                        newDataShape.lineTo(path.x, path.y);
                    } else if (path instanceof DataPathShape.CubicPathObject) {
                        DataPathShape.CubicPathObject cubicPathObject = (DataPathShape.CubicPathObject) path;
                        newDataShape.cubicTo(path.x, path.y, cubicPathObject.controlX1, cubicPathObject.controlY1, cubicPathObject.controlX2, cubicPathObject.controlY2);
                    } else if (path instanceof DataPathShape.ClosePathObject) {
                        newDataShape.close();
                    }
                }
                newDataShape.setColor(temp.getColor());


                final LinearGradient linearGradient = new LinearGradient(0, 0, 100, 0);
                // The colour int 0 is fully transparent, and 0xFFFFFFFF is opaque white.
                linearGradient.setColors(new int[]{0, 0xFFFFFFFF});
                newDataShape.setGradient(linearGradient);

                // Only the copy is added here. The original link stays in the series.
                chart.highlightShapes.add(newDataShape);

                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) valueAnimator.getAnimatedValue();
                        // Both stops share one fraction, so the two colours meet at a single
                        // moving point. At 0.25 the change sits a quarter of the way along the 0
                        // to 100 span.
                        linearGradient.setStopPoints(new float[]{val, val});
                        chart.invalidate();
                    }
                });
                if (listener != null)
                    valueAnimator.addListener(listener);
                valueAnimator.setDuration(3000);
                valueAnimator.start();
            }
        });


    }

    /**
     * Runs in two halves, each lasting duration / 2, with touch disabled throughout. First the
     * links for the entries and any now-orphaned nodes fade out. Then those shapes are deleted,
     * the chart is relaid out, and the survivors morph into place. At the end touch is restored
     * and the action listener gets onEntryDeleted with the same list.
     */
    public static void removeEntries(final ZChart chart, final List<Entry> entries, final long duration) {
        chart.setTouchEnabled(false);
        final Set<String> nodes = new HashSet<>();
        // Uses the first Sankey data set, so the chart data must contain one.
        DataSet sankeyDataSet = chart.getData().getDataSetByType(ZChart.ChartType.SANKEY).get(0);

        // The flags must be cleared before the scan below. Otherwise each removed entry would
        // count as visible and keep its own nodes.
        for (Entry entry : entries) {
            entry.isVisible = false;
            nodes.add(entry.getxString());
            nodes.add(entry.getyString());
        }

        // Nodes still used by a visible entry are kept
        final Set<String> removedNodes = new HashSet<>(nodes);
        // Example: removing A→B while B→C stays visible gives nodes {A, B} and removedNodes {A}.
        for (Entry e : sankeyDataSet.getValues()) {
            if (e.isVisible) {
                removedNodes.remove(e.getxString());
                removedNodes.remove(e.getyString());
            }
        }

        // The fade must finish before the shapes are deleted, so deletion waits for the end
        // listener below.
        ValueAnimator valueAnimator = getEntriesRemoveAnimation(chart, entries, removedNodes);

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Shapes are deleted before the snapshot is taken, so the old lists hold only the
                // survivors that the align step morphs from.
                removeOrDisableShapesSankeyShapesForEntries(chart, entries, removedNodes, true);
                final List<IShape> oldShapes = new ArrayList<>();
                final List<BarShape> oldNodeShapes = new ArrayList<>();

                SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
                if (sankeyPlotObject != null) {
                    // This reads the series directly; a plot object without a series is not
                    // checked here.
                    oldShapes.addAll(sankeyPlotObject.getSankeyPlotSeries().getShapeList());
                    oldNodeShapes.addAll(sankeyPlotObject.getNodeShapes());
                }

                // The callback is registered before notifyDataSetChanged. It builds the align
                // morph from the snapshot taken above.
                chart.getSankeyDataWrapper().setOnShapesPreparedOnJsResponse(new Runnable() {
                    @Override
                    public void run() {
                        AnimatorSet alignAnimation = getAlignAnimation(chart, oldShapes, oldNodeShapes);
                        ValueAnimator invalidateAnimator = CommonHelper.getInvalidateAnimator(chart);
                        alignAnimation.playTogether(invalidateAnimator);
                        alignAnimation.setDuration(duration / 2);
                        alignAnimation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                chart.setTouchEnabled(true);
                                if (chart.getChartActionListener() != null) {
                                    chart.getChartActionListener().onEntryDeleted(chart, entries, null, false);
                                }
                            }
                        });
                        alignAnimation.start();
                    }
                });
                // This call starts the relayout that the callback registered above waits for.
                chart.notifyDataSetChanged(false);
            }
        });
        valueAnimator.setDuration(duration / 2);
        valueAnimator.start();
    }

    /**
     * Selects link shapes whose data entry is in the list, using List.contains and so
     * Entry.equals, plus node bars whose label is in removedNodes. Their alpha animates from 1 to
     * 0. On the early-return paths it hands back a bare 0 to 1 animator that touches no shape.
     * Callers can still set its duration and rely on its end listener to continue the flow.
     */
    private static ValueAnimator getEntriesRemoveAnimation(ZChart chart, List<Entry> entries, Set<String> removedNodes) {
        SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        if (sankeyPlotObject == null) return ValueAnimator.ofFloat(0, 1);

        final PlotSeries series = sankeyPlotObject.getSankeyPlotSeries();
        if (entries == null || entries.isEmpty() || series == null || series.getShapeList() == null || series.getShapeList().isEmpty())
            return ValueAnimator.ofFloat(0, 1);

        final List<IShape> shapeList = series.getShapeList();
        List<AbstractShape> disabledShapes = new ArrayList<>();

        for (IShape iShape : shapeList) {
            AbstractShape abstractShape = (AbstractShape) iShape;
            if (entries.contains((Entry) abstractShape.getData())) {
                disabledShapes.add(abstractShape);
            }
        }

        for (BarShape nodeShape : sankeyPlotObject.getNodeShapes()) {
            if (removedNodes.contains(nodeShape.getLabel())) {
                disabledShapes.add(nodeShape);
            }
        }

        ValueAnimator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(disabledShapes, chart, 1.0f, 0.0f);

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Sub-shape drawing is not switched back on here; the align animation's end
                // listener does that later in the remove flow.
                series.setDrawSubShapes(false);
            }
        });
        return valueAnimator;
    }

    /**
     * Mirror of the remove fade. It selects links for the entries and node bars whose labels are
     * in nodes, and fades them from alpha 0 to 1. The same bare-animator fallback applies.
     */
    private static ValueAnimator getEntriesAddAnimation(ZChart chart, List<Entry> entries, Set<String> nodes) {
        SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        if (sankeyPlotObject == null) return ValueAnimator.ofFloat(0, 1);

        final PlotSeries series = sankeyPlotObject.getSankeyPlotSeries();
        if (entries == null || entries.isEmpty() || series == null || series.getShapeList() == null || series.getShapeList().isEmpty())
            return ValueAnimator.ofFloat(0, 1);

        final List<IShape> shapeList = series.getShapeList();
        final List<AbstractShape> addedShapes = new ArrayList<>();

        for (IShape iShape : shapeList) {
            AbstractShape abstractShape = (AbstractShape) iShape;
            if (entries.contains((Entry) abstractShape.getData())) {
                addedShapes.add(abstractShape);
            }
        }

        for (BarShape nodeShape : sankeyPlotObject.getNodeShapes()) {
            if (nodes.contains(nodeShape.getLabel())) {
                addedShapes.add(nodeShape);
            }
        }

        ValueAnimator valueAnimator = CommonHelper.getInterpolateAlphaAnimation(addedShapes, chart, 0.0f, 1.0f);

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                series.setDrawSubShapes(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Shapes disabled during the align step are enabled only as the fade starts, so
                // they first appear at alpha 0.
                series.setDrawSubShapes(false);
                for (AbstractShape abstractShape : addedShapes) {
                    abstractShape.setEnabled(true);
                }
            }
        });
        return valueAnimator;
    }

    /**
     * Marks the entries visible and pulls in hidden entries that join an added node to an already
     * visible node. It then snapshots the current shapes and relays out the chart. The callback
     * disables the new shapes, morphs the old layout into the new one, and then fades the new
     * shapes in. Each half takes duration / 2, and touch stays off until onEntryAdded fires.
     */
    public static void addEntries(final ZChart chart, final List<Entry> entries, final long duration) {
        chart.setTouchEnabled(false);
        final SankeyDataWrapper sankeyDataWrapper = chart.getSankeyDataWrapper();
        // LinkedHashSet keeps the node labels in the order the entries list them and drops
        // duplicates.
        final Set<String> addedNodes = new LinkedHashSet<>();

        for (Entry entry : entries) {
            entry.isVisible = true;
            addedNodes.add(entry.getxString());
            addedNodes.add(entry.getyString());
        }

        DataSet sankeyDataSet = chart.getData().getDataSetByType(ZChart.ChartType.SANKEY).get(0);

        // Hidden entries linking an added node to a visible node become visible too
        for (Entry e : sankeyDataSet.getValues()) {
            if (!e.isVisible) {
                // isNodeVisible is asked before notifyDataSetChanged, so it reflects the layout
                // from before this add. Example: adding A→B also reveals hidden A→D or C→A when D
                // or C is already visible.
                if (addedNodes.contains(e.getxString()) && sankeyDataWrapper.isNodeVisible(e.getyString())) {
                    // Appends to the caller's list, so that list must be modifiable. The fade and
                    // onEntryAdded then cover these extra entries too.
                    entries.add(e);
                    e.isVisible = true;
                } else if (addedNodes.contains(e.getyString()) && sankeyDataWrapper.isNodeVisible(e.getxString())) {
                    entries.add(e);
                    e.isVisible = true;
                }
            }
        }

        // Nodes that were already shown are dropped from addedNodes. Example: adding A→B with B
        // visible and A not leaves {A}, so only A's bar is hidden and faded.
        Set<String> prevVisibleNodes = new HashSet<>();
        for (String node : addedNodes) {
            if (sankeyDataWrapper.isNodeVisible(node)) {
                prevVisibleNodes.add(node);
            }
        }

        addedNodes.removeAll(prevVisibleNodes);

        final List<IShape> oldShapes = new ArrayList<>();
        final List<BarShape> oldNodeShapes = new ArrayList<>();

        SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        if (sankeyPlotObject != null) {
            // The snapshot is taken before notifyDataSetChanged, so it holds the pre-change layout
            // that the align step starts from.
            oldShapes.addAll(sankeyPlotObject.getSankeyPlotSeries().getShapeList());
            oldNodeShapes.addAll(sankeyPlotObject.getNodeShapes());
        }

        chart.getSankeyDataWrapper().setOnShapesPreparedOnJsResponse(new Runnable() {
            @Override
            public void run() {
                AnimatorSet alignAnimation = getAlignAnimation(chart, oldShapes, oldNodeShapes);
                ValueAnimator invalidateAnimator = CommonHelper.getInvalidateAnimator(chart);
                alignAnimation.playTogether(invalidateAnimator);
                alignAnimation.setDuration(duration / 2);
                // New links and new node bars are disabled after relayout but before the align
                // starts. This keeps them out of view until their own fade begins.
                removeOrDisableShapesSankeyShapesForEntries(chart, entries, addedNodes, false);
                alignAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The fade is built only after the align has ended, chaining the two
                        // halves one after the other.
                        ValueAnimator valueAnimator = getEntriesAddAnimation(chart, entries, addedNodes);
                        valueAnimator.setDuration(duration / 2);
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                chart.setTouchEnabled(true);
                                if (chart.getChartActionListener() != null) {
                                    chart.getChartActionListener().onEntryAdded(chart, entries, null, false);
                                }
                            }
                        });
                        valueAnimator.start();

                    }
                });
                alignAnimation.start();
            }
        });
        // This call starts the relayout that the callback registered above waits for.
        chart.notifyDataSetChanged(false);
    }

    /**
     * Pairs each current link and node bar with its counterpart in the snapshot and morphs it from
     * the old geometry to the new. A shape with no counterpart gets no animator and shows at its
     * final geometry. An empty set is returned when there is no plot object or no link shapes.
     * Sub-shape drawing is off while the set runs.
     */
    public static AnimatorSet getAlignAnimation(ZChart chart, List<IShape> oldShapes, List<BarShape> oldNodeShapes) {
        SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        if (sankeyPlotObject == null) return new AnimatorSet();

        final PlotSeries series = sankeyPlotObject.getSankeyPlotSeries();
        if (series == null || series.getShapeList().isEmpty()) return new AnimatorSet();

        final List<IShape> shapeList = series.getShapeList();
        final List<BarShape> nodeShapesList = sankeyPlotObject.getNodeShapes();

        AnimatorSet ac = new AnimatorSet();
        // Both playTogether calls add animators with no ordering between them, so link and node
        // morphs start together.
        ac.playTogether(getSankeySeriesAlignAnimation(chart, oldShapes, shapeList));
        ac.playTogether(getNodeAlignAnimation(oldNodeShapes, nodeShapesList));
        ac.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                series.setDrawSubShapes(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                series.setDrawSubShapes(false);
            }
        });
        return ac;
    }

    /**
     * The matching of old to new links is left to chart.getEquivalentOldShape. Each matched link
     * animates its path list from the old path to its own through the same evaluator as the
     * initial reveal.
     */
    public static List<Animator> getSankeySeriesAlignAnimation(ZChart chart, List<IShape> oldShapes, List<IShape> shapeList) {

        List<Animator> animatorList = new ArrayList<>();
        for (IShape iShape : shapeList) {
            DataPathShape dataPathShape = (DataPathShape) iShape;
            DataPathShape equivalentOldShape = (DataPathShape) chart.getEquivalentOldShape(oldShapes, dataPathShape);
            if (equivalentOldShape != null) {
                animatorList.add(ObjectAnimator.ofObject(dataPathShape,
                        "listOfPath",
                        new MyDataPathShapeEvaluator(),
                        equivalentOldShape.listOfPath, dataPathShape.listOfPath));
            }

        }

        return animatorList;
    }

    /**
     * Node bars are matched by label. x, y, height and width animate from the old bar's values to
     * the new bar's, through BarShape setters found by property name.
     */
    public static List<Animator> getNodeAlignAnimation(List<BarShape> oldNodeShapes, List<BarShape> nodeShapes) {

        List<Animator> animatorList = new ArrayList<>();
        for (BarShape barShape : nodeShapes) {
            BarShape equivalentOldNodeShape = getEquivalentOldNodeShape(oldNodeShapes, barShape);
            if (equivalentOldNodeShape != null) {
                animatorList.add(ObjectAnimator.ofPropertyValuesHolder(
                        barShape,
                        PropertyValuesHolder.ofFloat("x", equivalentOldNodeShape.getX(), barShape.getX()),
                        PropertyValuesHolder.ofFloat("y", equivalentOldNodeShape.getY(), barShape.getY()),
                        PropertyValuesHolder.ofFloat("height", equivalentOldNodeShape.getHeight(), barShape.getHeight()),
                        PropertyValuesHolder.ofFloat("width", equivalentOldNodeShape.getWidth(), barShape.getWidth())));
            }
        }
        return animatorList;

    }

    /**
     * With shouldRemove true, the matching links and node bars are taken out of the series and the
     * node list. With false, they stay in place but are disabled, so a later fade can show them
     * again.
     */
    private static void removeOrDisableShapesSankeyShapesForEntries(ZChart chart,
                                                                   List<Entry> entries,
                                                                   Set<String> nodes,
                                                                   boolean shouldRemove) {
        SankeyPlotObject sankeyPlotObject = (SankeyPlotObject) chart.getPlotObjects().get(ZChart.ChartType.SANKEY);
        if (sankeyPlotObject == null) return;

        final PlotSeries series = sankeyPlotObject.getSankeyPlotSeries();
        if (series == null) return;

        List<IShape> toBeDeleted = new ArrayList<>();
        for (IShape iShape : series.getShapeList()) {
            AbstractShape abstractShape = (AbstractShape) iShape;
            if (entries.contains((Entry) abstractShape.getData())) {
                if (shouldRemove)
                    toBeDeleted.add(abstractShape);
                else
                    abstractShape.setEnabled(false);
            }
        }

        // Deletion happens after the loop. Removing inside the for-each would throw
        // ConcurrentModificationException. In disable mode the list is empty and this does
        // nothing.
        series.getShapeList().removeAll(toBeDeleted);
        // The list is cleared so it can be reused for node bars without deleting links twice.
        toBeDeleted.clear();

        for (BarShape nodeShape : sankeyPlotObject.getNodeShapes()) {
            if (nodes.contains(nodeShape.getLabel())) {
                if (shouldRemove)
                    toBeDeleted.add(nodeShape);
                else
                    nodeShape.setEnabled(false);
            }
        }

        sankeyPlotObject.getNodeShapes().removeAll(toBeDeleted);
    }

    /**
     * Linear scan that returns the first old bar whose label equals the new bar's label. It
     * returns null when none match, and the caller then skips that bar.
     */
    private static BarShape getEquivalentOldNodeShape(List<BarShape> oldNodeShapes, BarShape barShape) {
        for (BarShape equivalentOldShape : oldNodeShapes) {
            if (equivalentOldShape.getLabel().equals(barShape.getLabel())) {
                return equivalentOldShape;
            }
        }
        return null;
    }

    /**
     * Returns the first shape, in list order, that contains the touch point, or null. A circular
     * link is tested as a polygon built from its path. Any other link is treated as a band between
     * two cubic curves. The first curve is the upper edge and the second the lower edge, with y
     * growing downward.
     */
    public static DataPathShape getTouchedLink(List<IShape> shapes, float touchX, float touchY) {
        if (shapes == null) return null;

        for (IShape iShape : shapes) {
            DataPathShape shape = (DataPathShape) iShape;
            // The CIRCULAR_LINK label chooses the polygon test for a shape.
            if (shape.getLabel().equals(SankeyDataWrapper.CIRCULAR_LINK)) {
                Polygon.Builder builder = new Polygon.Builder();
                for (DataPathShape.PathObject pathObject : shape.listOfPath) {
                    if (pathObject instanceof DataPathShape.MovePathObject || pathObject instanceof DataPathShape.LinePathObject) {
                        // Move and line commands both become polygon vertices.
                        builder.addVertex(new Point(pathObject.x, pathObject.y));
                    } else if (pathObject instanceof DataPathShape.CubicPathObject) {
                        // The first cubic ends the path scan; the polygon is built from the
                        // vertices and curves gathered so far.
                        break;
                    } else if (pathObject instanceof DataPathShape.QuadPathObject) {
                        DataPathShape.QuadPathObject quadPathObject = (DataPathShape.QuadPathObject) pathObject;
                        builder.addCurve(new QuadPoint(quadPathObject.x, quadPathObject.y, quadPathObject.controlX1, quadPathObject.controlY1));
                    } else if (pathObject instanceof DataPathShape.ClosePathObject) {
                        builder.close();
                    }
                }
                if (builder.build().contains(new Point(touchX, touchY))) {
                    return shape;
                }
            } else {
                // The touch is inside the link when it lies below the upper curve and above the lower curve
                int intersectionCount = 0;
                float prevX = 0, prevY = 0;
                for (DataPathShape.PathObject pathObject : shape.listOfPath) {
                    if (pathObject instanceof DataPathShape.MovePathObject || pathObject instanceof DataPathShape.LinePathObject) {
                        prevX = pathObject.x;
                        prevY = pathObject.y;
                    } else if (pathObject instanceof DataPathShape.CubicPathObject) {
                        DataPathShape.CubicPathObject cubicPathObject = (DataPathShape.CubicPathObject) pathObject;
                        // If the touch x falls outside the first curve's span from prevX to its
                        // end x, the scan of this link stops with a count of zero, so the link is
                        // not hit.
                        if (intersectionCount == 0) {
                            if (!(touchX >= prevX && touchX <= cubicPathObject.x))
                                break;
                        }

                        // The curve parameter for the touch x is found first, and the curve's y is
                        // then taken at that parameter with the cubic Bezier formula.
                        float t = getClosestTForX(prevX, pathObject.x, cubicPathObject.controlX1, cubicPathObject.controlX2, touchX);

                        double curveY = Math.pow(1 - t, 3) * prevY +
                                3 * Math.pow(1 - t, 2) * t * cubicPathObject.controlY1 +
                                3 * (1 - t) * Math.pow(t, 2) * cubicPathObject.controlY2 +
                                Math.pow(t, 3) * cubicPathObject.y;

                        // While the count is zero, the curve acts as the upper edge and the touch
                        // must lie below it. After that it acts as the lower edge and the touch
                        // must lie above it. Example: edges at y 50 and 80 give a hit for touchY
                        // 60, but touchY 90 leaves the count at 1.
                        boolean hasUpperIntersection = intersectionCount == 0;
                        if (hasUpperIntersection) {
                            if (touchY > curveY) intersectionCount++;
                        } else {
                            if (touchY < curveY) intersectionCount++;
                        }
                    }
                }
                if (intersectionCount == 2) {
                    return shape;
                }
            }
        }
        return null;
    }

    // Binary search for the cubic Bezier parameter whose x lies within 5 of touchX
    private static float getClosestTForX(float prevX, float pathObjectX, float controlX1, float controlX2, float touchX) {
        float startT = 0, endT = 1;
        // The search interval is halved until it is no wider than this precision. Each step also
        // samples x one precision step past t.
        final float precision = 0.01f;
        while (startT <= endT && (endT - startT) > precision) {
            float t = (startT + endT) / 2;
            double x = Math.pow(1 - t, 3) * prevX +
                    3 * Math.pow(1 - t, 2) * t * controlX1 +
                    3 * (1 - t) * Math.pow(t, 2) * controlX2 +
                    Math.pow(t, 3) * pathObjectX;
            double diff = Math.abs(touchX - x);
            // A point within 5 units of touchX in x is close enough.
            if (diff <= 5) {
                return t;
            }

            float nextT = t + precision;
            double x1 = Math.pow(1 - nextT, 3) * prevX +
                    3 * Math.pow(1 - nextT, 2) * nextT * controlX1 +
                    3 * (1 - nextT) * Math.pow(nextT, 2) * controlX2 +
                    Math.pow(nextT, 3) * pathObjectX;
            double diff1 = Math.abs(touchX - x1);
            if (diff1 <= 5) {
                return nextT;
            }

            // If the forward sample is closer, the target lies at larger t and the lower bound
            // moves up; otherwise the upper bound moves down. Example: x from 0 with controls 30
            // and 70 to 100, touchX 75. At t 0.5, x is 50 and x at 0.51 is about 51, so startT
            // becomes 0.5. At t 0.75, x is about 75.9, so 0.75 is returned.
            if (diff <= diff1) {
                endT = t;
            } else {
                startT = t;
            }
        }
        // When no sample came within 5, the lower end of the last interval is returned.
        return startT;
    }
}
