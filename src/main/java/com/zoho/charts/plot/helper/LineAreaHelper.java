/*
 * Builds the highlight shape and the animations that line and area-range series play when data
 * sets are shown or hidden, when entries are added or removed, and when the chart first draws.
 * Most methods keep the current shape list, change visibility or entry values, and regenerate the
 * shapes. They then morph each old DataPathShape into its new counterpart by animating listOfPath,
 * after padding the shorter list with duplicate points. A "fill" sub-shape morphs alongside its
 * stroke, and the other sub-shapes stay disabled until the morph ends. Entries are staged on their
 * nearest visible neighbour, and their real values are put back when the animation ends or is
 * cancelled.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.ShapeGenerator.AreaRangeShapeGenerator;
import com.zoho.charts.plot.ShapeGenerator.LineShapeGenerator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MyDataPathShapeEvaluator;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.AreaRangePlotObject;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.LinePlotObject;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.SimplePathShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds only static methods. Its two fields are scratch objects shared by every call and reset
 * before each use, so the methods should not run on several threads at once.
 */
public class LineAreaHelper {
    /**
     * Enclosing instance for creating the inner path-object classes in both copy methods. Its
     * listOfPath is cleared at the start of each copy call, so it never accumulates across calls.
     */
    private static final DataPathShape DUMMY_SHAPE = new DataPathShape(0, 0);
    /**
     * Reused target for nPath.getPath before a PathMeasure is built on it. Every user resets it
     * first, so a path left from an earlier shape never adds to the measured length.
     */
    private static final Path MEASURE_PATH = new Path();

    /**
     * Returns a stroke-only path that crosses the content area at the first entry's x pixel and is
     * labelled "highlight". Its sub-shapes are one marker for each selected entry. A null list
     * gives null, and the list must hold at least one entry because get(0) is read before the
     * loop. Entries whose data set is hidden, or whose option has no shape properties, get no
     * marker, but the line is still drawn.
     */
    public static AbstractShape getHighLightedShapes(List<Entry> mSelectedEntryList, ZChart chart) {
        if (mSelectedEntryList == null) {
            return null;
        }
        // The first entry's data set picks the axis whose prepared values, from
        // chart.getFinalYDataValues, are looked up for the markers below.
        DataSet dataSet = chart.getData().getDataSetForEntry(mSelectedEntryList.get(0));
        float[] markerPos = new float[2];
        float[] linePos = new float[2];
        int axisIndex = dataSet.getAxisIndex();
        // Maps a data-set index to an entry index to a pair of prepared values. Element 0 goes
        // through the X transformer and element 1 through the data set's Y transformer, so a
        // marker sits where the series plots the point, not at the entry's raw coordinates.
        HashMap<Integer, LinkedHashMap<Integer, double[]>> dataMap = chart.getFinalYDataValues().get(axisIndex);
        linePos[0] = chart.getXTransformer().getPixelForValue(mSelectedEntryList.get(0).getX());
        Path path = new Path();
        // When rotated, the x axis runs vertically, so the highlight is a horizontal line at that
        // pixel spanning contentLeft to contentRight. Otherwise it is a vertical line from
        // contentTop to contentBottom.
        if (chart.isRotated()) {
            path.moveTo(chart.getViewPortHandler().contentLeft(), linePos[0]);
            path.lineTo(chart.getViewPortHandler().contentRight(), linePos[0]);

        } else {
            path.moveTo(linePos[0], chart.getViewPortHandler().contentTop());
            path.lineTo(linePos[0], chart.getViewPortHandler().contentBottom());

        }
        SimplePathShape mainShape = new SimplePathShape();
        mainShape.setPath(path);
        mainShape.setLabel("highlight");
        mainShape.setStrokeColor(Color.BLACK);
        mainShape.setStyle(Paint.Style.STROKE);
        mainShape.setStrokeWidth(3);
        List<IShape> subShapes = new ArrayList<>(mSelectedEntryList.size());
        for (Entry entry : mSelectedEntryList) {
            MarkerShape selectedShape;
            DataSet selectedDataSet = chart.getData().getDataSetForEntry(entry);
            int entryIndex = selectedDataSet.getEntryIndex(entry);
            int dataSetIndex = chart.getData().getIndexOfDataSet(selectedDataSet);
            // A fresh array for each entry. The one allocated at the top of the method is replaced
            // on the first pass and never used.
            markerPos = new float[2];
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) selectedDataSet.getDataSetOption();
            if (!selectedDataSet.isVisible() || lrd.getShapeProperties() == null) {
                continue;
            }
            // The marker is a square whose side is the smaller side of the configured shape plus 2
            // dp. For example, an 8 x 12 shape on a screen where 2 dp is 6 px gives a 14 x 14
            // bound.
            float size = Math.min(lrd.getShapeProperties().getSize().width, lrd.getShapeProperties().getSize().height);
            float offSet = Utils.convertDpToPixel(2F);
            // Both pixels come from the prepared values, keyed by data-set index and entry index,
            // so every marker lands on the point the series draws.
            markerPos[0] = chart.getXTransformer().getPixelForValue(dataMap.get(dataSetIndex).get(entryIndex)[0]);
            markerPos[1] = chart.getYTransformer(selectedDataSet.getAxisIndex()).getPixelForValue(dataMap.get(dataSetIndex).get(entryIndex)[1]);
            // Rotated charts swap the axes on screen: the value pixel becomes the marker's x and
            // the category pixel becomes its y.
            if (chart.isRotated()) {
                selectedShape = new MarkerShape();
                selectedShape.setX(markerPos[1]);
                selectedShape.setY(markerPos[0]);

            } else {
                selectedShape = new MarkerShape();
                selectedShape.setX(markerPos[0]);
                selectedShape.setY(markerPos[1]);

            }
            selectedShape.setBoundSize(FSize.getInstance(size + offSet, size + offSet));
            selectedShape.setType(lrd.getShapeProperties().getType());
            selectedShape.setStyle(Paint.Style.FILL);
            selectedShape.setColor(lrd.getShapeProperties().getFillColor());
            subShapes.add(selectedShape);
        }
        mainShape.setSubShapes(subShapes);
        return mainShape;
    }

    /**
     * Fades out the line shape of one data set while the other shapes morph to the layout the
     * chart computes without it. This method does not change the data set's visibility; the
     * regenerated layout reflects whatever the chart data holds when notifyDataSetChanged runs. It
     * returns without animating when the chart has no line plot object, series or shape list. When
     * the run ends, the action listener, if one is set, gets onEntryDeleted with this data set and
     * true.
     */
    public static void hideDataSetAndAlignPlot(final ZChart chart, final DataSet dataSet, long duration) {
        LinePlotObject lpo = (LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE);
        if (lpo == null || lpo.getLineSeries() == null || lpo.getLineSeries().getShapeList() == null) {
            return;
        }

        // Captured before regeneration. After notifyDataSetChanged the series is read again from
        // the plot object and checked again, because the rebuilt series may have no shape list.
        List<IShape> oldShapeList = lpo.getLineSeries().getShapeList();
        chart.notifyDataSetChanged(false);

        if (lpo.getLineSeries() == null || lpo.getLineSeries().getShapeList() == null) {
            return;
        }
        final List<IShape> newShapeList = lpo.getLineSeries().getShapeList();

        // Morphs every regenerated shape from the old shape that has the same data. Shapes with no
        // match in the old list get no animator.
        AnimatorSet alignAnimatorSet = getHeightAnimationForExistingShape(oldShapeList, newShapeList);
        for (IShape shape : oldShapeList) {
            final AbstractShape toRemove = (AbstractShape) shape;
            // Finds the outgoing shape by its data object. The break below means only the first
            // shape for this data set is faded.
            if (toRemove.getData().equals(dataSet)) {

                // Putting the old shape into the new list keeps it drawn while its alpha falls to
                // 0. The end listener takes it out again, so after the run the list holds only
                // regenerated shapes.
                newShapeList.add(toRemove);
                Animator removeAnimator = CommonHelper.getInterpolateAlphaAnimation(toRemove, chart, toRemove.getAlpha(), 0);
                // Markers and other non-fill sub-shapes vanish at once instead of fading with the
                // stroke.
                setEnableForSubShapeExceptFill(toRemove.getSubShapes(), false);
                alignAnimatorSet.play(removeAnimator);
                removeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        newShapeList.remove(toRemove);
                    }
                });

                // The fill is a sub-shape with its own alpha, so it needs its own fade to
                // disappear together with the stroke.
                AbstractShape subShape = getFillShapeFromDataPathShape((DataPathShape) toRemove);
                if (subShape != null) {
                    Animator removeAnimatorForFill = CommonHelper.getInterpolateAlphaAnimation(subShape, chart, subShape.getAlpha(), 0);
                    alignAnimatorSet.play(removeAnimatorForFill);
                }
                break;
            }
        }

        // Redraws the chart for the whole run. setDuration then gives the same length to every
        // animator played in the set.
        alignAnimatorSet.play(CommonHelper.getInvalidateAnimator(chart));
        alignAnimatorSet.setDuration(duration);

        // Touch is blocked only while the set runs: off in onAnimationStart and back on in
        // onAnimationEnd.
        alignAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    List<DataSet> dataSetList = new ArrayList<>();
                    dataSetList.add(dataSet);
                    chart.getChartActionListener().onEntryDeleted(chart, null, dataSetList, true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }
        });

        alignAnimatorSet.start();
    }

    /**
     * Makes a data set visible and animates it in. A filled set grows up from the baseline and an
     * unfilled set is drawn along its length, while the other shapes morph to the new layout in
     * parallel. The action listener is called at the end without a null check, so the chart must
     * have one set.
     */
    public static void includeSetAndAlignPlot(final ZChart chart, final DataSet dataSet, long duration) {
        chart.selectEntry(null);
        chart.selectDataSet(null);
        dataSet.setVisible(true);
        // The old list must be read before notifyDataSetChanged rebuilds the line series with the
        // set visible. The casts require the chart to have a line plot object.
        List<IShape> oldShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();
        chart.notifyDataSetChanged(false);
        List<IShape> newShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();
        AnimatorSet animatorSet;
        LineRadarDataSetOption dataSetOption = (LineRadarDataSetOption) dataSet.getDataSetOption();
        // drawFilled picks the entrance. The height animation flattens stroke and fill onto the
        // baseline first. The length animation reveals only the stroke and keeps every sub-shape
        // disabled until it finishes.
        if (dataSetOption.drawFilled) {
            animatorSet = addAnimByHeight(chart, dataSet, oldShapeList, newShapeList);
        } else {
            animatorSet = addAnimByLength(chart, dataSet, oldShapeList, newShapeList);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                List<DataSet> dataSetList = new ArrayList<>();
                dataSetList.add(dataSet);
                chart.getChartActionListener().onEntryAdded(chart, null, dataSetList, true);
            }
        });
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Plays three parts together: morphs of shapes that existed before, growth of the included
     * set's shape from the baseline, and an invalidator that redraws each frame. The caller sets
     * the duration and starts the set. The set's shape must be a DataPathShape or null, and a null
     * shape contributes an empty set.
     */
    public static AnimatorSet addAnimByHeight(ZChart chart, DataSet dataSet,
                                              List<IShape> oldShapeList, List<IShape> newShapeList) {
        ArrayList<Animator> animatorList = new ArrayList<>(2);
        animatorList.add(getHeightAnimationForExistingShape(oldShapeList, newShapeList));
        animatorList.add(getHeightAnimForIncludedShape((DataPathShape) chart.getShapeForObject(dataSet), chart));
        animatorList.add(CommonHelper.getInvalidateAnimator(chart));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Reveals the included set's stroke from its start to its end while existing shapes morph.
     * Nothing is added for the set when chart.getShapeForObject finds no shape. The caller sets
     * the duration and starts the returned set.
     */
    public static AnimatorSet addAnimByLength(final ZChart chart, final DataSet dataSet, final List<IShape> oldShapeList, List<IShape> newShapeList) {
        ArrayList<Animator> animatorList = new ArrayList<>(2);
        animatorList.add(getHeightAnimationForExistingShape(oldShapeList, newShapeList));
        final DataPathShape nPath = (DataPathShape) chart.getShapeForObject(dataSet);
        if (nPath != null) {

            // Every sub-shape, fill included, stays disabled until the line is complete. The end
            // listener on the line animator enables them again.
            if (nPath.getSubShapes() != null) {
                for (IShape shape : nPath.getSubShapes()) {
                    shape.setEnabled(false);
                }
            }

            // PathMeasure.getLength covers only the current contour, so the loop adds each further
            // contour to get the whole drawn length. For example, two separate runs of 120 px and
            // 80 px give 200.
            MEASURE_PATH.reset();
            PathMeasure lineMeasure = new PathMeasure(nPath.getPath(MEASURE_PATH), false);
            float mLineLength = lineMeasure.getLength();
            while (lineMeasure.nextContour()) {
                mLineLength += lineMeasure.getLength();
            }
            final PathEffect originalPathEffect = nPath.getPathEffect();
            // A dash with 0 on and mLineLength off draws nothing, so the line stays hidden until
            // the first update.
            nPath.setPathEffect(new DashPathEffect(new float[]{0, mLineLength}, 0));
            ValueAnimator lineAnimator = ValueAnimator.ofFloat(0, mLineLength);
            final float finalMLineLength = mLineLength;
            lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Each update draws the first value pixels as one dash, followed by a gap as
                    // long as the whole path, so nothing past the dash shows. At 150 of 200 px,
                    // three quarters of the line is visible.
                    PathEffect effect = new DashPathEffect(new float[]{value, finalMLineLength}, 0);
                    if (originalPathEffect != null) {
                        // ComposePathEffect applies the inner dash first and then the shape's own
                        // effect, so an existing style such as a dotted line is kept on the
                        // revealed part.
                        ComposePathEffect pathEffect = new ComposePathEffect(originalPathEffect, effect);
                        nPath.setPathEffect(pathEffect);
                    } else {
                        nPath.setPathEffect(effect);
                    }
                    // On the last frame the shape's own effect is put back, so the finished line
                    // carries no leftover dash.
                    if (animation.getAnimatedFraction() == 1) {
                        nPath.setPathEffect(originalPathEffect);
                    }
                    // This listener redraws the chart on every frame itself, unlike the similar
                    // listener in getIncludeAnimationsByLength.
                    chart.invalidate();
                }
            });
            lineAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (nPath.getSubShapes() != null) {
                        for (IShape iShape : nPath.getSubShapes()) {
                            iShape.setEnabled(true);
                        }
                    }
                }
            });
            animatorList.add(lineAnimator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Recomputes x/y values for the given line sets, then the chart's final y values, then the
     * axis ranges. It is used after visibility or coordinates change and the full data must be
     * refreshed.
     */
    private static void dataCalculationForRemoveAnimHelper(final ZChart chart, List<DataSet> lineSets) {
        chart.getData().prepareXYValues(lineSets);
        chart.prepareFinalYValuesForChartData();
        chart.axisCorrection();
    }

    /**
     * Lighter refresh: keeps the existing x/y values and recomputes only the final y values and
     * axis ranges.
     */
    private static void dataCalculationForAddAnimHelper(ZChart chart) {
        chart.prepareFinalYValuesForChartData();
        chart.axisCorrection();
    }

    /**
     * Animates removal of entries from line series. Each deleted entry slides onto its nearest
     * visible neighbour, so its segment shrinks to nothing, and then the chart is rebuilt without
     * the entries. The action listener is called at the end, and on cancel, without a null check.
     */
    public static void removeEntry(final ZChart chart, List<Entry> deletedEntries, long duration) {
        final List<IShape> oldShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();
        List<DataSet> lineSets = chart.getData().getDataSetByType(ZChart.ChartType.LINE);
        final HashMap<Entry, AnimSupportClass> entryAnimSupportClassHashMap = new HashMap<>();

        // The entries are hidden while notifyDataSetChanged runs, then shown again, and the data
        // is recomputed with them in before the neighbour search below.
        for (Entry entry : deletedEntries) {
            entry.isVisible = false;
        }
        chart.notifyDataSetChanged(false);
        for (Entry entry : deletedEntries) {
            entry.isVisible = true;
        }
        dataCalculationForRemoveAnimHelper(chart, lineSets);

        // With the deleted entries hidden, the neighbour lookups below can return only entries
        // that remain, never another deleted one.
        for (Entry entry : deletedEntries) {
            entry.isVisible = false;
        }
        for (Entry entry : deletedEntries) {
            DataSet dataSet = chart.getData().getDataSetForEntry(entry);
            Entry nextEntry = chart.getNextVisibleHighestXEntry(dataSet, entry.getX());
            Entry prevEntry = chart.getNextVisibleLowestXEntry(dataSet, entry.getX());
            // Records the neighbours and the original x, y and y0, so the end and cancel listeners
            // can restore the entry.
            AnimSupportClass anim = new AnimSupportClass(prevEntry, nextEntry, entry.getX(), entry.getY(), entry.getY0());
            entryAnimSupportClassHashMap.put(entry, anim);
        }

        // Recomputed with the entries hidden. The loop below then shows them again at their
        // neighbours' positions.
        dataCalculationForRemoveAnimHelper(chart, lineSets);
        for (Entry entry : deletedEntries) {
            entry.isVisible = true;
            Entry nextEntry = entryAnimSupportClassHashMap.get(entry).nextEntry;
            Entry prevEntry = entryAnimSupportClassHashMap.get(entry).prevEntry;
            // Chooses the neighbour whose y is closest to the entry's own, and a tie goes to the
            // previous entry. For example, with prev y 10, entry y 30 and next y 40, |40-30| = 10
            // is less than |10-30| = 20, so the entry takes the next entry's x and y. Neighbours
            // with NaN y are ignored, and an entry with no usable neighbour keeps its coordinates.
            // Only x and y move here; y0 stays as it is.
            if (nextEntry != null && prevEntry != null && !Double.isNaN(nextEntry.getY()) && !Double.isNaN(prevEntry.getY())) {
                if (Math.abs(nextEntry.getY() - entry.getY()) < Math.abs(prevEntry.getY() - entry.getY())) {
                    entry.setY(nextEntry.getY());
                    entry.setX(nextEntry.getX());
                } else {
                    entry.setY(prevEntry.getY());
                    entry.setX(prevEntry.getX());
                }
            } else if (nextEntry != null && !Double.isNaN(nextEntry.getY())) {
                entry.setY(nextEntry.getY());
                entry.setX(nextEntry.getX());
            } else if (prevEntry != null && !Double.isNaN(prevEntry.getY())) {
                entry.setY(prevEntry.getY());
                entry.setX(prevEntry.getX());
            }
        }

        // Final y values are rebuilt from the moved coordinates without redoing x/y preparation.
        // The generated shapes then show each removed entry sitting on its neighbour.
        chart.prepareFinalYValuesForChartData();

        LineShapeGenerator.generatePlotShapes(chart);
        final List<IShape> newShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();

        ArrayList<Animator> animatorList = new ArrayList<>(newShapeList.size());
        // Each regenerated shape is paired with its old counterpart through
        // chart.getEquivalentOldShape. The result is used without a null check, so every new shape
        // needs an old equivalent.
        for (IShape shape : newShapeList) {
            final DataPathShape newStrokeShape = (DataPathShape) shape;
            DataPathShape oldPathShape = (DataPathShape) chart.getEquivalentOldShape(oldShapeList, newStrokeShape);
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
            // For modes other than stepped, the shorter of the two path-object lists is padded
            // with duplicate points until both hold the same count. Stepped series are animated
            // with their lists as generated.
            if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (newStrokeShape.listOfPath.size() < oldPathShape.listOfPath.size()) {
                    addPathObjectForLinear(newStrokeShape, oldPathShape, false);
                } else if (oldPathShape.listOfPath.size() < newStrokeShape.listOfPath.size()) {
                    addPathObjectForLinear(oldPathShape, newStrokeShape, false);
                }
            }
            // ObjectAnimator drives the listOfPath property through the shape's setter. It goes
            // from the old list to the new one using MyDataPathShapeEvaluator.
            ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
            animatorList.add(animator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), true);
                }
            });

            // Markers and other non-fill sub-shapes of the new shape stay hidden during the morph.
            // The listener above shows them again when the morph ends.
            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

            // The fill morphs only when both shapes have a fill sub-shape.
            // getFillShapeFromDataPathShape needs a non-null sub-shape list on each shape.
            final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
            final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
            if (newSubShape == null || oldSubShape == null) {
                continue;
            }
            // When the new fill is shorter, it is padded (unless stepped), and its top edge is
            // overwritten with the new stroke's points. setTopOfFillToLine then inserts the same
            // number of extra objects into both fill lists so they still pair up. The mirror
            // branch does the same with the old stroke and fill.
            if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(newSubShape, oldSubShape, false);
                }
                setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
            } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(oldSubShape, newSubShape, false);
                }
                setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
            }


            // The end listener re-enables the fill shape's own non-fill sub-shapes, if it has any.
            ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
            subShapeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newSubShape.getSubShapes(), true);
                }
            });
            animatorList.add(subShapeAnimator);
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        // Added last, so one animator redraws the chart for the whole set.
        animatorList.add(CommonHelper.getInvalidateAnimator(chart));
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end and cancel listeners do the same work: put back the original x and y,
                // hide the entries for good, recompute everything, regenerate the shapes and
                // report the deletion. A cancelled run therefore leaves the same state as a
                // finished one.
                for (Entry entry : deletedEntries) {
                    entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                    entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                    entry.isVisible = false;
                }

                dataCalculationForRemoveAnimHelper(chart, lineSets);
                LineShapeGenerator.generatePlotShapes(chart);
                chart.invalidate();

                chart.setTouchEnabled(true);
                chart.getChartActionListener().onEntryDeleted(chart, deletedEntries, null, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (Entry entry : deletedEntries) {
                    entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                    entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                    entry.isVisible = false;
                }

                dataCalculationForRemoveAnimHelper(chart, lineSets);
                LineShapeGenerator.generatePlotShapes(chart);
                chart.invalidate();

                chart.setTouchEnabled(true);
                chart.getChartActionListener().onEntryDeleted(chart, deletedEntries, null, false);
            }
        });
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Builds, without starting, the morph that removes entries from a line series, or from an
     * area-range series for any other chart type. prepareAnimSupportClassAndEntry hides the
     * entries and stages them on their neighbours, moving y0 as well. The shapes are then
     * regenerated and the old shapes morph into them. The set supplies neither a duration nor an
     * invalidator. Null or empty input returns an empty list; otherwise the list holds one
     * AnimatorSet.
     */
    public static List<Animator> getLineEntriesRemovalAnimatorList(final ZChart chart, final List<Entry> deletedEntries, ZChart.ChartType chartType) {
        List<Animator> animatorList = new ArrayList<>();
        if (deletedEntries == null || deletedEntries.isEmpty()) {
            return animatorList;
        }

        // Captured before regeneration. getPlotSeriesShapeList returns the series' own list, or a
        // new empty one when there is none.
        final List<IShape> oldShapeList = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));
        final HashMap<Entry, AnimSupportClass> entryAnimSupportClassHashMap = new HashMap<>();

        for (Entry entry : deletedEntries) {
            entry.isVisible = false;
        }
        // The entries must be hidden first, because prepareAnimSupportClassAndEntry looks up
        // neighbours while they are hidden and only then shows each one at its chosen neighbour.
        prepareAnimSupportClassAndEntry(chart, deletedEntries, entryAnimSupportClassHashMap);

        // Only the final y values are rebuilt here. Axis ranges are corrected only in the end and
        // cancel listeners.
        chart.prepareFinalYValuesForChartData();
        if (chartType == ZChart.ChartType.LINE) {
            LineShapeGenerator.generatePlotShapes(chart);
        } else {
            AreaRangeShapeGenerator.generatePlotShapes(chart);
        }

        final List<IShape> newShapeList = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));

        ArrayList<Animator> animatorList1 = new ArrayList<>(newShapeList.size());
        for (IShape shape : newShapeList) {
            final DataPathShape newStrokeShape = (DataPathShape) shape;
            DataPathShape oldPathShape = (DataPathShape) chart.getEquivalentOldShape(oldShapeList, newStrokeShape);
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
            if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (newStrokeShape.listOfPath.size() < oldPathShape.listOfPath.size()) {
                    addPathObjectForLinear(newStrokeShape, oldPathShape, false);
                } else if (oldPathShape.listOfPath.size() < newStrokeShape.listOfPath.size()) {
                    addPathObjectForLinear(oldPathShape, newStrokeShape, false);
                }
            }
            ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
            animatorList1.add(animator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), true);
                }
            });

            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

            final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
            final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
            if (newSubShape == null || oldSubShape == null) {
                continue;
            }
            if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(newSubShape, oldSubShape, false);
                }
                setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
            } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(oldSubShape, newSubShape, false);
                }
                setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
            }


            ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
            subShapeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newSubShape.getSubShapes(), true);
                }
            });
            animatorList1.add(subShapeAnimator);
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the original x, y and y0, hides the entries, recomputes final values
                // and axes, and regenerates the shapes of the matching type. Cancel does the same.
                // No action listener is called and touch is not changed.
                for (Entry entry : deletedEntries) {
                    entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                    entry.setY0(entryAnimSupportClassHashMap.get(entry).origY0);
                    entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                    entry.isVisible = false;
                }

                dataCalculationForAddAnimHelper(chart);
                if (chartType == ZChart.ChartType.LINE) {
                    LineShapeGenerator.generatePlotShapes(chart);
                } else {
                    AreaRangeShapeGenerator.generatePlotShapes(chart);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

                for (Entry entry : deletedEntries) {
                    entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                    entry.setY0(entryAnimSupportClassHashMap.get(entry).origY0);
                    entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                    entry.isVisible = false;
                }

                dataCalculationForAddAnimHelper(chart);
                if (chartType == ZChart.ChartType.LINE) {
                    LineShapeGenerator.generatePlotShapes(chart);
                } else {
                    AreaRangeShapeGenerator.generatePlotShapes(chart);
                }
            }
        });
        animatorList.add(animatorSet);
        return animatorList;

    }


    /**
     * Builds, without starting, the morph for entries added to a series whose earlier shapes the
     * caller passes in as oldShapes. The new entries are hidden and the series regenerated, so
     * this set animates from the caller's shapes to the layout without the additions. The end and
     * cancel listeners then show the entries, recompute everything and regenerate, which replaces
     * that layout with the full one. It returns an empty list for null or empty entries, or when
     * the series currently has no shapes.
     */
    public static List<Animator> getLineEntriesAdditionAnimatorList(final ZChart chart, final List<Entry> addedEntries, ZChart.ChartType chartType, List<IShape> oldShapes, long duration) {
        List<Animator> animatorList = new ArrayList<>();
        if (addedEntries == null || addedEntries.isEmpty()) {
            return animatorList;
        }

        // Used only to return early when the plot object holds no shapes.
        List<IShape> newShapesForPlotSeries = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));
        if (newShapesForPlotSeries.isEmpty()) {
            return animatorList;
        }

        List<DataSet> lineSets = chart.getData().getDataSetByType(chartType);

        // Entries are only hidden, not moved, so no original coordinates need saving in this
        // variant.
        for (Entry entry : addedEntries) {
            entry.isVisible = false;
        }
        dataCalculationForAddAnimHelper(chart);

        if (chartType == ZChart.ChartType.LINE) {
            LineShapeGenerator.generatePlotShapes(chart);
        } else {
            AreaRangeShapeGenerator.generatePlotShapes(chart);
        }

        final List<IShape> newShapeList = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));

        ArrayList<Animator> animatorList1 = new ArrayList<>(newShapeList.size());
        for (IShape shape : newShapeList) {
            final DataPathShape newStrokeShape = (DataPathShape) shape;
            DataPathShape oldPathShape = (DataPathShape) chart.getEquivalentOldShape(oldShapes, newStrokeShape);
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
            if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (newStrokeShape.listOfPath.size() < oldPathShape.listOfPath.size()) {
                    addPathObjectForLinear(newStrokeShape, oldPathShape, false);
                } else if (oldPathShape.listOfPath.size() < newStrokeShape.listOfPath.size()) {
                    addPathObjectForLinear(oldPathShape, newStrokeShape, false);
                }
            }
            // This stroke animator has no end listener, so the sub-shapes disabled below stay
            // disabled on these shape objects. The end and cancel listeners regenerate the series.
            ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
            animatorList1.add(animator);

            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

            final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
            final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
            if (newSubShape == null || oldSubShape == null) {
                continue;
            }
            if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(newSubShape, oldSubShape, false);
                }
                setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
            } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(oldSubShape, newSubShape, false);
                }
                setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
            }


            ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
            animatorList1.add(subShapeAnimator);
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        // One invalidator redraws the chart for the whole run.
        animatorList1.add(CommonHelper.getInvalidateAnimator(chart));
        animatorSet.playTogether(animatorList1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Shows the added entries, runs the full recomputation including x/y preparation,
                // regenerates, redraws and re-enables touch. Cancel does the same. This set never
                // disables touch itself.
                for (Entry entry : addedEntries) {
                    entry.isVisible = true;
                }

                dataCalculationForRemoveAnimHelper(chart, lineSets);

                if (chartType == ZChart.ChartType.LINE) {
                    LineShapeGenerator.generatePlotShapes(chart);
                } else {
                    AreaRangeShapeGenerator.generatePlotShapes(chart);
                }

                chart.invalidate();

                chart.setTouchEnabled(true);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

                for (Entry entry : addedEntries) {
                    entry.isVisible = true;
                }

                dataCalculationForRemoveAnimHelper(chart, lineSets);

                if (chartType == ZChart.ChartType.LINE) {
                    LineShapeGenerator.generatePlotShapes(chart);
                } else {
                    AreaRangeShapeGenerator.generatePlotShapes(chart);
                }

                chart.invalidate();

                chart.setTouchEnabled(true);
            }
        });
        animatorList.add(animatorSet);
        return animatorList;

    }

    /**
     * Variant for entries that are already present in the plot object's current shapes. It builds
     * a collapsed layout, in which each added entry sits on its nearest visible neighbour, and
     * morphs from that into the shapes the plot object already holds. The entries' real
     * coordinates are saved first and restored by the end and cancel listeners, which then
     * recompute everything and regenerate. Touch is disabled while the set runs, and the set is
     * returned unstarted and without a duration.
     */
    public static List<Animator> getLineEntriesAdditionAnimatorList(final ZChart chart, final List<Entry> addedEntries, ZChart.ChartType chartType) {
        List<Animator> animatorList = new ArrayList<>();
        if (addedEntries == null || addedEntries.isEmpty()) {
            return animatorList;
        }

        List<IShape> newShapesForPlotSeries = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));
        if (newShapesForPlotSeries.isEmpty()) {
            return animatorList;
        }

        final HashMap<Entry, AnimSupportClass> entryAnimSupportClassHashMap = new HashMap<>();
        List<DataSet> lineSets = chart.getData().getDataSetByType(chartType);

        for (Entry entry : addedEntries) {
            entry.isVisible = false;
        }
        // Neighbours are found while the entries are hidden; each entry is then shown again on its
        // neighbour, with y0 moved as well.
        prepareAnimSupportClassAndEntry(chart, addedEntries, entryAnimSupportClassHashMap);

        dataCalculationForAddAnimHelper(chart);

        // The series generated from the collapsed data supplies the starting shapes. newShapeList,
        // read from the plot object afterwards, supplies the end shapes.
        final List<IShape> oldShapes = LineShapeGenerator.generatePlotSeries(chart, chartType).getShapeList();

        final List<IShape> newShapeList = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));

        ArrayList<Animator> animatorList1 = new ArrayList<>(newShapeList.size());
        for (IShape shape : newShapeList) {
            final DataPathShape newStrokeShape = (DataPathShape) shape;
            DataPathShape oldPathShape = (DataPathShape) chart.getEquivalentOldShape(oldShapes, newStrokeShape);
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
            if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (newStrokeShape.listOfPath.size() < oldPathShape.listOfPath.size()) {
                    addPathObjectForLinear(newStrokeShape, oldPathShape, false);
                } else if (oldPathShape.listOfPath.size() < newStrokeShape.listOfPath.size()) {
                    addPathObjectForLinear(oldPathShape, newStrokeShape, false);
                }
            }
            ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
            animatorList1.add(animator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), true);
                }
            });

            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

            final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
            final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
            if (newSubShape == null || oldSubShape == null) {
                continue;
            }
            if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(newSubShape, oldSubShape, false);
                }
                setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
            } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(oldSubShape, newSubShape, false);
                }
                setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
            }


            ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
            subShapeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newSubShape.getSubShapes(), true);
                }
            });
            animatorList1.add(subShapeAnimator);
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel and end both put back x, y and y0, leave the entries visible, recompute
                // all values, regenerate and redraw, so the chart finishes in the same state
                // either way.
                for (Entry entry : addedEntries) {
                    entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                    entry.setY0(entryAnimSupportClassHashMap.get(entry).origY0);
                    entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                    entry.isVisible = true;
                }

                dataCalculationForRemoveAnimHelper(chart, lineSets);
                if (chartType == ZChart.ChartType.LINE) {
                    LineShapeGenerator.generatePlotShapes(chart);
                } else {
                    AreaRangeShapeGenerator.generatePlotShapes(chart);
                }
                chart.invalidate();

                chart.setTouchEnabled(true);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (Entry entry : addedEntries) {
                    entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                    entry.setY0(entryAnimSupportClassHashMap.get(entry).origY0);
                    entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                    entry.isVisible = true;
                }

                dataCalculationForRemoveAnimHelper(chart, lineSets);
                if (chartType == ZChart.ChartType.LINE) {
                    LineShapeGenerator.generatePlotShapes(chart);
                } else {
                    AreaRangeShapeGenerator.generatePlotShapes(chart);
                }
                chart.invalidate();
                chart.setTouchEnabled(true);
            }
        });
        animatorList.add(animatorSet);
        return animatorList;

    }

    /**
     * Adding entries is animated in two halves, each taking half the duration. First the old
     * layout morphs to the layout without the new entries. Then a collapsed layout, with each new
     * entry on its neighbour, morphs into the full series captured in fullSeries.
     */
    public static void addEntry(final ZChart chart, final List<Entry> addedEntries, long duration) {

        // Captured before notifyDataSetChanged, so the first half starts from what is currently
        // drawn.
        final List<IShape> oldShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();
        List<DataSet> lineSets = chart.getData().getDataSetByType(ZChart.ChartType.LINE);

        final HashMap<Entry, AnimSupportClass> entryAnimSupportClassHashMap = new HashMap<>();

        // With every added entry visible, notifyDataSetChanged yields the series that includes all
        // additions, which is kept as fullSeries.
        for (Entry entry : addedEntries) {
            entry.isVisible = true;

        }
        chart.notifyDataSetChanged(false);
        // Held across both halves. The generatePlotShapes call below puts another series on the
        // plot object, and the first half's end listener puts this one back.
        final PlotSeries fullSeries = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries();

        // Hidden again so the first half targets the layout without the additions.
        for (Entry entry : addedEntries) {
            entry.isVisible = false;
        }
        dataCalculationForAddAnimHelper(chart);

        LineShapeGenerator.generatePlotShapes(chart);

        final List<IShape> newShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();

        ArrayList<Animator> animatorList = new ArrayList<>(newShapeList.size());
        for (IShape shape : newShapeList) {
            final DataPathShape newStrokeShape = (DataPathShape) shape;
            DataPathShape oldPathShape = (DataPathShape) chart.getEquivalentOldShape(oldShapeList, newStrokeShape);
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
            if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (newStrokeShape.listOfPath.size() < oldPathShape.listOfPath.size()) {
                    addPathObjectForLinear(newStrokeShape, oldPathShape, false);
                } else if (oldPathShape.listOfPath.size() < newStrokeShape.listOfPath.size()) {
                    addPathObjectForLinear(oldPathShape, newStrokeShape, false);
                }
            }
            ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
            animatorList.add(animator);

            // The stroke animators of this first half have no end listener, so these intermediate
            // shapes keep their sub-shapes disabled. The second half animates fullSeries's shapes
            // instead.
            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

            final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
            final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
            if (newSubShape == null || oldSubShape == null) {
                continue;
            }
            if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(newSubShape, oldSubShape, false);
                }
                setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
            } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(oldSubShape, newSubShape, false);
                }
                setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
            }


            ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
            animatorList.add(subShapeAnimator);
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorList.add(CommonHelper.getInvalidateAnimator(chart));
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The second half is built only when the first ends. It shows the entries and
                // recomputes with x/y preparation before their real coordinates are recorded
                // below.
                for (Entry entry : addedEntries) {
                    entry.isVisible = true;
                }

                dataCalculationForRemoveAnimHelper(chart, lineSets);

                // Hidden while neighbours are looked up, so an added entry never picks another
                // added entry as its neighbour.
                for (Entry entry : addedEntries) {
                    entry.isVisible = false;
                }
                for (Entry entry : addedEntries) {
                    DataSet dataSet = chart.getData().getDataSetForEntry(entry);
                    Entry nextEntry = chart.getNextVisibleHighestXEntry(dataSet, entry.getX());
                    Entry prevEntry = chart.getNextVisibleLowestXEntry(dataSet, entry.getX());
                    // origX and origY hold the real coordinates here, since the first half never
                    // moved the entries.
                    AnimSupportClass anim = new AnimSupportClass(prevEntry, nextEntry, entry.getX(), entry.getY(), entry.getY0());
                    entryAnimSupportClassHashMap.put(entry, anim);
                }

                // Same nearest-by-y choice as in removeEntry: ties go to the previous entry, NaN
                // neighbours are ignored, and only x and y move.
                for (Entry entry : addedEntries) {
                    entry.isVisible = true;
                    Entry nextEntry = entryAnimSupportClassHashMap.get(entry).nextEntry;
                    Entry prevEntry = entryAnimSupportClassHashMap.get(entry).prevEntry;
                    if (nextEntry != null && prevEntry != null && !Double.isNaN(nextEntry.getY()) && !Double.isNaN(prevEntry.getY())) {
                        if (Math.abs(nextEntry.getY() - entry.getY()) < Math.abs(prevEntry.getY() - entry.getY())) {
                            entry.setY(nextEntry.getY());
                            entry.setX(nextEntry.getX());
                        } else {
                            entry.setY(prevEntry.getY());
                            entry.setX(prevEntry.getX());
                        }
                    } else if (nextEntry != null && !Double.isNaN(nextEntry.getY())) {
                        entry.setY(nextEntry.getY());
                        entry.setX(nextEntry.getX());
                    } else if (prevEntry != null && !Double.isNaN(prevEntry.getY())) {
                        entry.setY(prevEntry.getY());
                        entry.setX(prevEntry.getX());
                    }
                }

                // Final values are rebuilt from the moved coordinates without redoing x/y
                // preparation.
                dataCalculationForAddAnimHelper(chart);

                // Both this collapsed series and fullSeries contain the added entries, at
                // neighbour positions here and real positions there. The stroke morph below is
                // built without padding.
                PlotSeries collapsedSeries = LineShapeGenerator.generatePlotSeries(chart, ZChart.ChartType.LINE);
                final List<IShape> genShapeList = collapsedSeries.getShapeList();
                ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).setLineSeries(fullSeries);
                final List<IShape> finalShapeList = fullSeries.getShapeList();

                ArrayList<Animator> finalAnimatorList = new ArrayList<>(finalShapeList.size());

                for (IShape shape : finalShapeList) {
                    final DataPathShape newStrokeShape = (DataPathShape) shape;
                    DataPathShape oldPathShape = (DataPathShape) chart.getEquivalentOldShape(genShapeList, newStrokeShape);
                    LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
                    // lrd is read only for the fill padding. The stroke morph pairs the collapsed
                    // and full lists as they are.
                    ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
                    finalAnimatorList.add(animator);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), true);
                        }
                    });

                    setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

                    final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
                    final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
                    if (newSubShape == null || oldSubShape == null) {
                        continue;
                    }
                    if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                        if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                            addPathObjectForLinear(newSubShape, oldSubShape, false);
                        }
                        setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
                    } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                        if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                            addPathObjectForLinear(oldSubShape, newSubShape, false);
                        }
                        setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
                    }


                    ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
                    subShapeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setEnableForSubShapeExceptFill(newSubShape.getSubShapes(), true);
                        }
                    });
                    finalAnimatorList.add(subShapeAnimator);
                }
                AnimatorSet finalAnimatorSet = new AnimatorSet();
                finalAnimatorList.add(CommonHelper.getInvalidateAnimator(chart));
                finalAnimatorSet.playTogether(finalAnimatorList);
                finalAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        chart.setTouchEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Restores the saved x and y, leaves the entries visible, recomputes
                        // everything and reports the addition; the cancel listener does the same.
                        // y0 is not restored because this method never moved it. The action
                        // listener is called without a null check.
                        for (Entry entry : addedEntries) {
                            entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                            entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                            entry.isVisible = true;
                        }

                        dataCalculationForRemoveAnimHelper(chart, lineSets);
                        LineShapeGenerator.generatePlotShapes(chart);
                        chart.invalidate();
                        chart.setTouchEnabled(true);
                        chart.getChartActionListener().onEntryAdded(chart, addedEntries, null, false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                        for (Entry entry : addedEntries) {
                            entry.setY(entryAnimSupportClassHashMap.get(entry).origY);
                            entry.setX(entryAnimSupportClassHashMap.get(entry).origX);
                            entry.isVisible = true;
                        }

                        dataCalculationForRemoveAnimHelper(chart, lineSets);
                        LineShapeGenerator.generatePlotShapes(chart);
                        chart.invalidate();
                        chart.setTouchEnabled(true);
                        chart.getChartActionListener().onEntryAdded(chart, addedEntries, null, false);
                    }
                });
                // Each half gets half of duration, with the fraction dropped by the cast. For
                // example, 801 ms gives two 400 ms halves, the second starting when the first
                // ends.
                finalAnimatorSet.setDuration((long) (duration * 0.5));
                finalAnimatorSet.start();
            }
        });
        // Same half-length rule as the second half, applied to the first.
        animatorSet.setDuration((long) (duration * 0.5));
        animatorSet.start();
    }


    /**
     * Pairs every new shape with every old shape that carries the same data object, and morphs old
     * into new for both stroke and fill. Unlike the entry animations, stepped series are padded
     * too, with pairs of duplicates. Each new list is put back at the end to an unpadded copy
     * taken before padding, so after the run the drawn path is exactly the generated one. New
     * shapes with no old counterpart get no animator, and the returned set has no duration of its
     * own.
     */
    public static AnimatorSet getHeightAnimationForExistingShape(List<IShape> oldShapeList, List<IShape> newShapeList) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<>(newShapeList.size());
        for (IShape shape1 : newShapeList) {
            for (IShape shape2 : oldShapeList) {
                DataPathShape oldPathShape = (DataPathShape) shape2;
                final DataPathShape newStrokeShape = (DataPathShape) shape1;
                LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
                if (newStrokeShape.getData().equals(oldPathShape.getData())) {
                    // Snapshot taken before addPathObjectForLinear may replace the new shape's
                    // list with a padded one.
                    final ArrayList<DataPathShape.PathObject> original = copy(newStrokeShape.listOfPath);
                    if (newStrokeShape.listOfPath.size() < oldPathShape.listOfPath.size()) {
                        // addPathObjectForLinear replaces fromShape.listOfPath with a new padded
                        // list, so whichever side is shorter receives the new list and the other
                        // keeps its own.
                        addPathObjectForLinear(newStrokeShape, oldPathShape, lrd.mode == LineRadarDataSetOption.Mode.STEPPED);
                    } else if (oldPathShape.listOfPath.size() < newStrokeShape.listOfPath.size()) {
                        addPathObjectForLinear(oldPathShape, newStrokeShape, lrd.mode == LineRadarDataSetOption.Mode.STEPPED);
                    }
                    ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
                    animatorList.add(animator);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), true);
                            // Putting the unpadded copy back removes the duplicate points once
                            // they are no longer being animated.
                            newStrokeShape.listOfPath = original;
                        }
                    });

                    setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

                    final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
                    final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
                    if (newSubShape == null || oldSubShape == null) {
                        // Moves on to the next old shape only; the stroke animator built above
                        // stays in the list.
                        continue;
                    }

                    final ArrayList<DataPathShape.PathObject> originalSubShape = copy(newSubShape.listOfPath);
                    if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                        addPathObjectForLinear(newSubShape, oldSubShape, lrd.mode == LineRadarDataSetOption.Mode.STEPPED);
                        setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
                    } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                        addPathObjectForLinear(oldSubShape, newSubShape, lrd.mode == LineRadarDataSetOption.Mode.STEPPED);
                        setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
                    }


                    ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
                    subShapeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Only the fill list is restored. The fill's own sub-shapes are not
                            // touched by this listener.
                            newSubShape.listOfPath = originalSubShape;
                        }
                    });
                    animatorList.add(subShapeAnimator);
                }
            }
        }
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Grows a shape up from the baseline. A flattened copy of its path, with each point's value
     * coordinate moved to the baseline pixel, morphs into the real path, and the fill sub-shape
     * gets the same treatment. A null shape returns an empty set. Non-fill sub-shapes stay
     * disabled until the whole set ends. The set has no duration or invalidator of its own.
     */
    public static AnimatorSet getHeightAnimForIncludedShape(DataPathShape addedShape, ZChart chart) {
        if (addedShape == null) {
            return new AnimatorSet();
        }
        ArrayList<Animator> animatorList = new ArrayList<>(2);
        int axisIndex = ((DataSet) addedShape.getData()).getAxisIndex();
        // The baseline is the axis minimum clamped to at least 0. A minimum of -20 gives the pixel
        // for 0 and a minimum of 5 gives the pixel for 5, so a series that is wholly positive
        // rises from the bottom of its axis range.
        double yMin = Math.max(0, chart.getData().getYMin(axisIndex));
        float originPixel = chart.getYTransformer(axisIndex).getPixelForValue(yMin);
        // Scratch shapes used only for their listOfPath. The move, line, cubic and close calls
        // below rebuild the source path object by object, in the same order and with the same
        // object types, so the two lists pair up one to one.
        DataPathShape dummyShape = new DataPathShape();
        DataPathShape dummyShape1 = new DataPathShape();
        for (int i = 0; i < addedShape.listOfPath.size(); i++) {
            if (addedShape.listOfPath.get(i) instanceof DataPathShape.LinePathObject) {
                // Rotated charts plot values along x, so x is flattened to the baseline and y is
                // kept.
                if (chart.isRotated()) {
                    dummyShape.lineTo(originPixel, addedShape.listOfPath.get(i).y);
                } else {
                    dummyShape.lineTo(addedShape.listOfPath.get(i).x, originPixel);
                }
            } else if (addedShape.listOfPath.get(i) instanceof DataPathShape.CubicPathObject) {
                DataPathShape.CubicPathObject object = (DataPathShape.CubicPathObject) addedShape.listOfPath.get(i);
                if (chart.isRotated()) {
                    // Control points are flattened too, so the starting curve lies entirely on the
                    // baseline.
                    dummyShape.cubicTo(originPixel, object.y, originPixel, object.controlY1, originPixel, object.controlY2);
                } else {
                    dummyShape.cubicTo(object.x, originPixel, object.controlX1, originPixel, object.controlX2, originPixel);
                }
            } else if (addedShape.listOfPath.get(i) instanceof DataPathShape.MovePathObject) {
                if (chart.isRotated()) {
                    dummyShape.moveTo(originPixel, addedShape.listOfPath.get(i).y);
                } else {
                    dummyShape.moveTo(addedShape.listOfPath.get(i).x, originPixel);
                }
            } else if (addedShape.listOfPath.get(i) instanceof DataPathShape.ClosePathObject) {
                dummyShape.close();
            }
        }

        // The flattened list is the start value and the shape's own list is the end value, so the
        // shape finishes exactly on its generated path.
        animatorList.add(ObjectAnimator.ofObject(addedShape, "listOfPath", new MyDataPathShapeEvaluator(), dummyShape.listOfPath, addedShape.listOfPath));

        setEnableForSubShapeExceptFill(addedShape.getSubShapes(), false);

        DataPathShape subShape = getFillShapeFromDataPathShape(addedShape);
        if (subShape != null) {
            for (int i = 0; i < subShape.listOfPath.size(); i++) {
                if (subShape.listOfPath.get(i) instanceof DataPathShape.LinePathObject) {
                    if (chart.isRotated()) {
                        dummyShape1.lineTo(originPixel, subShape.listOfPath.get(i).y);
                    } else {
                        dummyShape1.lineTo(subShape.listOfPath.get(i).x, originPixel);
                    }
                } else if (subShape.listOfPath.get(i) instanceof DataPathShape.CubicPathObject) {
                    DataPathShape.CubicPathObject object = (DataPathShape.CubicPathObject) subShape.listOfPath.get(i);
                    if (chart.isRotated()) {
                        dummyShape1.cubicTo(originPixel, object.y, originPixel, object.controlY1, originPixel, object.controlY2);
                    } else {
                        dummyShape1.cubicTo(object.x, originPixel, object.controlX1, originPixel, object.controlX2, originPixel);
                    }
                } else if (subShape.listOfPath.get(i) instanceof DataPathShape.MovePathObject) {
                    if (chart.isRotated()) {
                        dummyShape1.moveTo(originPixel, subShape.listOfPath.get(i).y);
                    } else {
                        dummyShape1.moveTo(subShape.listOfPath.get(i).x, originPixel);
                    }
                } else if (subShape.listOfPath.get(i) instanceof DataPathShape.ClosePathObject) {
                    dummyShape1.close();
                }
            }
            // Same flatten-then-grow morph as the stroke, so the fill's top edge rises together
            // with the line.
            ObjectAnimator fillAnimator = ObjectAnimator.ofObject(subShape, "listOfPath", new MyDataPathShapeEvaluator(), dummyShape1.listOfPath, subShape.listOfPath);

            animatorList.add(fillAnimator);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setEnableForSubShapeExceptFill(addedShape.getSubShapes(), true);
            }
        });
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Enables or disables every sub-shape whose label is not "fill", and ignores a null list. Each
     * sub-shape must be an AbstractShape with a non-null label, because equals is called on the
     * label.
     */
    public static void setEnableForSubShapeExceptFill(List<IShape> subShapes, boolean enabled) {
        if (subShapes != null) {
            for (IShape subShape : subShapes) {
                if (!((AbstractShape) subShape).getLabel().equals("fill")) {
                    ((AbstractShape) subShape).setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Returns the first sub-shape labelled "fill", cast to DataPathShape, or null when none
     * matches. The stroke shape's sub-shape list must not be null.
     */
    public static DataPathShape getFillShapeFromDataPathShape(DataPathShape strokeShape) {
        for (IShape shape : strokeShape.getSubShapes()) {
            if (((AbstractShape) shape).getLabel().equals("fill")) {
                return (DataPathShape) shape;
            }
        }
        return null;
    }

    private static int distanceBetween(DataPathShape.PathObject p1, DataPathShape.PathObject p2) {
        int retVal = 0;
        if (p1 instanceof DataPathShape.LinePathObject && p2 instanceof DataPathShape.LinePathObject) {
            DataPathShape.LinePathObject lp1 = ((DataPathShape.LinePathObject) p1);
            DataPathShape.LinePathObject lp2 = ((DataPathShape.LinePathObject) p2);
            retVal = (int) Math.sqrt(Math.pow(lp1.x - lp2.x, 2) + Math.pow(lp1.y - lp2.y, 2));
        }
        return retVal;
    }

    private static DataPathShape.PathObject pointBetween(DataPathShape.PathObject p1, DataPathShape.PathObject p2, int n) {
        DataPathShape.LinePathObject lp1 = ((DataPathShape.LinePathObject) p1);
        DataPathShape.LinePathObject lp2 = ((DataPathShape.LinePathObject) p2);
        float x3 = lp1.x + ((lp2.x - lp1.x) * n);
        float y3 = lp1.y + ((lp2.y - lp1.y) * n);
        return new DataPathShape(0f, 0f).new LinePathObject(x3, y3);
    }

    /**
     * Makes a fill path follow a stroke path point for point. For each index within the stroke
     * list where both lists hold the same kind of object, the fill object takes the stroke's
     * coordinates, including the controls for cubics. toShapePath must be at least as long as
     * fromShapePath. Afterwards, extra objects are inserted at index fromShapePath.size() into
     * both fill lists, so the two grow by the same count.
     */
    public static void setTopOfFillToLine(List<DataPathShape.PathObject> fromShapePath, ArrayList<DataPathShape.PathObject> toShapePath, ArrayList<DataPathShape.PathObject> origToShapePath) {
        DataPathShape.PathObject firstClosePathObject = null;
        int firstClosePathObjectDiff = 0;
        DataPathShape.PathObject origFirstClosePathObject = null;
        // Found by scanning back from the second-to-last object for the first one that differs
        // from it. For example, in [M, A, B, C, C, Z] the scan starts at the C at index 4, passes
        // the equal C at index 3 and stops at B, returning 2. It returns -1 for fewer than two
        // objects or when no differing object exists.
        int KToShapePathIndex = getSecondClosePathObjectIndex(toShapePath);
        // Extra objects are planned only when the stroke reaches past that index.
        if (KToShapePathIndex != -1 && fromShapePath.size() > KToShapePathIndex) {
            firstClosePathObject = copy(getSecondClosePathObject(toShapePath));
            origFirstClosePathObject = copy(getSecondClosePathObject(origToShapePath));
            // The number of insertions is the stroke's length minus that index; a stroke of 6
            // objects and an index of 2 gives 4. The inserted objects are copied from each fill
            // list separately, so toShapePath and origToShapePath may supply objects from
            // different indexes.
            firstClosePathObjectDiff = fromShapePath.size() - KToShapePathIndex;
        }

        // Where the two lists hold different kinds of object at an index, the fill object is left
        // unchanged.
        for (int j = 0; j < fromShapePath.size(); j++) {
            if (fromShapePath.get(j) instanceof DataPathShape.LinePathObject && toShapePath.get(j) instanceof DataPathShape.LinePathObject) {
                DataPathShape.LinePathObject from = ((DataPathShape.LinePathObject) fromShapePath.get(j));
                DataPathShape.LinePathObject to = ((DataPathShape.LinePathObject) toShapePath.get(j));
                to.x = from.x;
                to.y = from.y;
            } else if (fromShapePath.get(j) instanceof DataPathShape.CubicPathObject && toShapePath.get(j) instanceof DataPathShape.CubicPathObject) {
                DataPathShape.CubicPathObject from = ((DataPathShape.CubicPathObject) fromShapePath.get(j));
                DataPathShape.CubicPathObject to = ((DataPathShape.CubicPathObject) toShapePath.get(j));
                to.x = from.x;
                to.y = from.y;
                to.controlX1 = from.controlX1;
                to.controlY1 = from.controlY1;
                to.controlX2 = from.controlX2;
                to.controlY2 = from.controlY2;
            } else if (fromShapePath.get(j) instanceof DataPathShape.MovePathObject && toShapePath.get(j) instanceof DataPathShape.MovePathObject) {
                DataPathShape.MovePathObject from = ((DataPathShape.MovePathObject) fromShapePath.get(j));
                DataPathShape.MovePathObject to = ((DataPathShape.MovePathObject) toShapePath.get(j));
                to.x = from.x;
                to.y = from.y;
            }
        }
        if (firstClosePathObject != null) {
            if (origToShapePath != null) {
                // The same copied instance is inserted each time, so the new entries in one list
                // share one object. All of them go in at the same index, each pushing the earlier
                // ones to the right.
                for (int j = 0; j < firstClosePathObjectDiff; j++) {
                    toShapePath.add(fromShapePath.size(), firstClosePathObject);
                    origToShapePath.add(fromShapePath.size(), origFirstClosePathObject);
                }
            }
        }
    }

    /**
     * Pads a path-object list in place with number duplicates of its own points, spread along the
     * list, so the list grows without changing the drawn shape. With animationForStepped, each
     * insertion after a line point adds two duplicates, so half as many insertion steps are
     * planned. A number of 0 leaves the list unchanged, because the loop stops as soon as the size
     * reaches endSize.
     */
    public static void addPathObjectsForLinear(List<DataPathShape.PathObject> path, int number, boolean animationForStepped) {

        int endSize = path.size() + number;
        if (animationForStepped) {
            number = number / 2;
        }
        // iterateStep is how many insertions happen at one place before moving on: ceil(number /
        // gaps), at least 1. iterate is the stride between places: gaps / number cast down to int,
        // at least 1. For example, 5 objects (4 gaps) and a number of 2 give iterateStep =
        // ceil(0.5) = 1 and iterate = 4 / 2 = 2.
        int iterateStep = (int) Math.max(1, Math.ceil(number / (float) (path.size() - 1)));
        if (animationForStepped) {
            iterateStep = iterateStep * 2;
        }
        int iterate = (int) Math.max(1, Math.floor(path.size() - 1f) / number);
        if (animationForStepped) {
            iterate = (iterate * 2) % path.size();
        }
        int iterationCount = 0;
        // Continuing that example, the first target is index 2 and one duplicate goes after it. i
        // then moves to max(1, (2 + 2 + 1) % 6) = 5, one more duplicate goes after index 5, and
        // the list stops at 7 objects.
        int i = iterate % path.size();
        DataPathShape dummy = new DataPathShape(0f, 0f);
        while (path.size() < endSize) {
            if (path.get(i) instanceof DataPathShape.LinePathObject) {
                DataPathShape.LinePathObject point = (DataPathShape.LinePathObject) path.get(i);
                // The duplicate goes right after its source, so it lands on the same point and
                // adds a zero-length segment.
                path.add(i + 1, dummy.new LinePathObject(point.x, point.y));
                if (animationForStepped) {
                    path.add(i + 2, dummy.new LinePathObject(point.x, point.y));
                    iterationCount += 1;
                }
            } else if (path.get(i) instanceof DataPathShape.CubicPathObject) {
                DataPathShape.CubicPathObject point = (DataPathShape.CubicPathObject) path.get(i);
                path.add(i + 1, dummy.new CubicPathObject(point.x, point.y, point.controlX1, point.controlY1, point.controlX2, point.controlY2));
            } else {
                // not a drawable point: duplicate the next line or cubic point instead
                int nextPathIndex = (i + 1) % path.size();
                // With more than one object, the search walks forward from the next index until it
                // meets a line or cubic object, and duplicates that one.
                if (path.size() != 1) {
                    DataPathShape.PathObject nextPathObject = path.get(nextPathIndex);
                    while (!(nextPathObject instanceof DataPathShape.LinePathObject) && !(nextPathObject instanceof DataPathShape.CubicPathObject)) {
                        nextPathIndex++;
                        nextPathObject = path.get(nextPathIndex);
                    }
                    if (nextPathObject instanceof DataPathShape.LinePathObject) {
                        DataPathShape.LinePathObject point = (DataPathShape.LinePathObject) nextPathObject;
                        path.add(nextPathIndex + 1, dummy.new LinePathObject(point.x, point.y));
                    } else {
                        DataPathShape.CubicPathObject point = (DataPathShape.CubicPathObject) nextPathObject;
                        path.add(nextPathIndex + 1, dummy.new CubicPathObject(point.x, point.y, point.controlX1, point.controlY1, point.controlX2, point.controlY2));
                    }
                } else {
                    // A list holding only a move gets a cubic with every point at the move's
                    // position, which also draws nothing.
                    DataPathShape.MovePathObject point = (DataPathShape.MovePathObject) path.get(i);
                    path.add(nextPathIndex + 1, dummy.new CubicPathObject(point.x, point.y, point.x, point.y, point.x, point.y));
                }
            }
            iterationCount += 1;
            if (iterationCount == iterateStep) {
                // Moves on by the stride plus the step count, which passes over the duplicates
                // just added. The modulo wraps to the start of the list, and max keeps index 0 out
                // of the rotation.
                i = Math.max(1, (i + iterate + iterateStep) % path.size());
                iterationCount = 0;
            }
        }
        // Leaves the scratch shape's own list empty after use.
        dummy.listOfPath.clear();
    }

    /**
     * Rebuilds fromShape.listOfPath contour by contour, padding each contour of fromShape to the
     * size of the contour at the same position in toShape, so the two shapes end with matching
     * object counts per contour. Contours are paired only when both shapes report the same contour
     * count. The animationForStepped flag is passed on to addPathObjectsForLinear.
     */
    public static void addPathObjectForLinear(DataPathShape fromShape, DataPathShape toShape, boolean animationForStepped) {
        ArrayList<DataPathShape.PathObject> filledPath = new ArrayList<>(fromShape.listOfPath.size());
        int fromShapeContourSize = fromShape.getContourSize();
        if (fromShapeContourSize == toShape.getContourSize()) {
            for (int i = 0; i < fromShapeContourSize; i++) {
                // nextContour advances an iterator kept in each shape. resetContour below rewinds
                // both, so later callers start again from the first contour.
                ArrayList<DataPathShape.PathObject> fromContour = fromShape.nextContour();
                ArrayList<DataPathShape.PathObject> toContour = toShape.nextContour();
                if (fromContour.size() != toContour.size()) {
                    // Pads by the absolute size difference. Callers pass the shape whose whole
                    // list is shorter as fromShape.
                    addPathObjectsForLinear(fromContour, Math.abs(fromContour.size() - toContour.size()), animationForStepped);
                    filledPath.addAll(fromContour);
                } else {
                    filledPath.addAll(fromContour);
                }
            }
        }
        fromShape.resetContour();
        toShape.resetContour();
        // A new list object replaces the old one, so copies taken earlier with copy remain
        // unpadded.
        fromShape.listOfPath = filledPath;
    }

    /**
     * Hides several data sets at once: surviving shapes morph to the new layout while each removed
     * set's stroke and fill fade out. Nothing happens when hiding them would leave no visible data
     * set; with 3 visible sets and 3 to hide, 3 - 3 = 0 and the method returns. Touch is disabled
     * and the last selected data set is cleared before the change.
     */
    public static void removeDataSets(ZChart chart, final List<DataSet> dataSetList, long duration) {
        if ((chart.getData().getVisibleDataSetCount() - dataSetList.size()) <= 0) {
            return;
        }

        chart.setTouchEnabled(false);
        chart.updateLastSelectedDataSet(null);

        for (DataSet dataSet : dataSetList) {
            dataSet.setVisible(false);
        }

        List<IShape> oldShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();
        chart.notifyDataSetChanged(false);
        final List<IShape> newShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();
        AnimatorSet animatorSet = getHeightAnimationForExistingShape(oldShapeList, newShapeList);
        // Unlike hideDataSetAndAlignPlot, every old shape of any listed set fades, not only the
        // first one.
        for (IShape shape : oldShapeList) {
            final AbstractShape toRemove = (AbstractShape) shape;
            if (!dataSetList.contains(toRemove.getData())) {
                continue;
            }
            // Kept in the new list while it fades, and taken out again by its end listener.
            newShapeList.add(toRemove);
            Animator removeAnimator = CommonHelper.getInterpolateAlphaAnimation(toRemove, chart, toRemove.getAlpha(), 0);
            setEnableForSubShapeExceptFill(toRemove.getSubShapes(), false);
            animatorSet.play(removeAnimator);
            removeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    newShapeList.remove(toRemove);
                }
            });

            AbstractShape subShape = getFillShapeFromDataPathShape((DataPathShape) toRemove);
            if (subShape != null) {
                Animator removeAnimatorForFill = CommonHelper.getInterpolateAlphaAnimation(subShape, chart, subShape.getAlpha(), 0);
                animatorSet.play(removeAnimatorForFill);
            }

        }
        animatorSet.play(FunnelHelper.getDummyAnimator(chart));
        // Applied to every animator in the set, including the fades added with play.
        animatorSet.setDuration(duration);
        CommonHelper.addAnimationNotificationListener(chart, animatorSet, dataSetList, true);
        animatorSet.start();

    }

    /**
     * Shows several data sets: existing shapes morph to the new layout while the added sets enter
     * by height or by length. The first set's drawFilled decides the style for all of them, so
     * dataSetList must not be empty.
     */
    public static void addDataSets(ZChart chart, final List<DataSet> dataSetList, long duration) {
        chart.setTouchEnabled(false);
        chart.updateLastSelectedDataSet(null);

        for (DataSet dataSet : dataSetList) {
            dataSet.setVisible(true);
        }

        List<IShape> oldShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();
        chart.notifyDataSetChanged(false);
        List<IShape> newShapeList = ((LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE)).getLineSeries().getShapeList();

        AnimatorSet animatorSet;
        LineRadarDataSetOption lrd = (LineRadarDataSetOption) dataSetList.get(0).getDataSetOption();
        if (lrd.drawFilled) {
            animatorSet = addAnimByHeightMultiple(chart, dataSetList, oldShapeList, newShapeList, duration);
            CommonHelper.addAnimationNotificationListener(chart, animatorSet, dataSetList, false);
            animatorSet.start();
        } else {
            animatorSet = addAnimByLengthMultiple(chart, dataSetList, oldShapeList, newShapeList, duration);
            CommonHelper.addAnimationNotificationListener(chart, animatorSet, dataSetList, false);
            animatorSet.start();
        }
    }

    /**
     * Plays together the existing-shape morphs, a height entrance for each added set's line shape,
     * and the FunnelHelper animator, all under one duration.
     */
    private static AnimatorSet addAnimByHeightMultiple(ZChart chart, List<DataSet> dataSetList,
                                                       List<IShape> oldShapeList, List<IShape> newShapeList, long duration) {
        ArrayList<Animator> animatorList = new ArrayList<>(2);
        animatorList.add(getHeightAnimationForExistingShape(oldShapeList, newShapeList));
        List<Animator> includeAnimation = getIncludeAnimationsByHeight(chart, dataSetList, ZChart.ChartType.LINE);
        if (!includeAnimation.isEmpty()) {

            animatorList.addAll(includeAnimation);
        }
        animatorList.add(FunnelHelper.getDummyAnimator(chart));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(duration);

        return animatorSet;
    }

    /**
     * Same as addAnimByHeightMultiple, except that the added sets are drawn along their length.
     * The per-frame listeners of those reveals do not invalidate the chart.
     */
    private static AnimatorSet addAnimByLengthMultiple(ZChart chart, List<DataSet> dataSetList,
                                                       List<IShape> oldShapeList, List<IShape> newShapeList, long duration
    ) {
        ArrayList<Animator> animatorList = new ArrayList<>(2);
        animatorList.add(getHeightAnimationForExistingShape(oldShapeList, newShapeList));
        List<Animator> includedAnimation = getIncludeAnimationsByLength(chart, dataSetList);
        if (!includedAnimation.isEmpty()) {

            animatorList.addAll(includedAnimation);
        }
        animatorList.add(FunnelHelper.getDummyAnimator(chart));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Highlights the selected entries. When the first entry's x lies strictly inside the current
     * x-axis range, the highlight is built and drawn at once. Otherwise touch is disabled,
     * moveViewToAnimated is called for that x with 300L, and the highlight is added 350 ms later.
     * An empty list only clears the highlight shapes; null also clears the selection and redraws.
     */
    public static void highlightEntries(final ZChart chart, final List<Entry> selectedEntries) {
        chart.highlightShapes.clear();
        if (selectedEntries != null && selectedEntries.size() > 0) {
            Entry entry = selectedEntries.get(0);
            // The comparisons are strict, so an entry exactly on the axis minimum or maximum takes
            // the scrolling branch.
            if (entry.getX() < chart.getXAxis().getCurrentAxisMax() && entry.getX() > chart.getXAxis().getCurrentAxisMin()) {
                AbstractShape highlightShape = getHighLightedShapes(selectedEntries, chart);
                chart.highlightShapes.add(highlightShape);
                chart.selectEntry(selectedEntries);
                chart.invalidate();
            } else {
                chart.setTouchEnabled(false);
                int axisIndex = chart.getData().getDataSetForEntry(entry).getAxisIndex();
                // The Handler below is created without a Looper, so it posts to the calling
                // thread's looper, and this branch must run on a thread that has one. The 350 ms
                // delay is 50 ms longer than the 300L passed here.
                chart.moveViewToAnimated(entry.getX(), 0.0, chart.getYAxisList().get(axisIndex).getAxisIndex(), null, 300L);
                // highlight once the viewport has moved to the entry
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chart.setTouchEnabled(true);
                        AbstractShape highlightShape = getHighLightedShapes(selectedEntries, chart);
                        chart.highlightShapes.add(highlightShape);
                        chart.selectEntry(selectedEntries);
                        chart.invalidate();
                    }
                }, 350L);
            }
        } else if (selectedEntries == null) {
            chart.selectEntry(null);
            chart.invalidate();
        }
    }

    /**
     * Draws each line in on the first frame at which the chart is measured. A pre-draw listener
     * waits until width and height are positive, removes itself, and starts a dash reveal for each
     * shape, staggered by duration divided by the shape count. Sub-shape drawing is off and touch
     * is disabled for the whole run. customAnimators, if given, is added as a listener of the set.
     */
    public static void performInitialAnimation(final ZChart chart,
                                               final Animator.AnimatorListener customAnimators,
                                               final long duration) {
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Until the view is measured, the listener returns true and stays registered, so
                // it tries again on the next pre-draw.
                if (chart.getMeasuredWidth() > 0 && chart.getMeasuredHeight() > 0) {
                    chart.getViewTreeObserver().removeOnPreDrawListener(this);
                    LinePlotObject lpo = (LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE);
                    if (lpo == null || lpo.getLineSeries() == null || lpo.getLineSeries().getShapeList() == null) {
                        chart.invalidate();
                        // Returning false skips this frame, and invalidate requests another one,
                        // so the chart is still drawn without animation.
                        return false;
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    List<Animator> animatorList = new ArrayList<>();
                    // For example, 4 shapes and 1000 ms give a 250 ms stagger: starts at 0, 250,
                    // 500 and 750 ms, each running 1000 ms once the set's duration applies, so the
                    // last finishes at 1750 ms. Math.max avoids dividing by zero for an empty
                    // list.
                    long startDelay = duration / Math.max(1, lpo.getLineSeries().getShapeList().size());
                    for (int i = 0; i < lpo.getLineSeries().getShapeList().size(); i++) {
                        DataPathShape nPath = (DataPathShape) lpo.getLineSeries().getShapeList().get(i);
                        MEASURE_PATH.reset();
                        PathMeasure lineMeasure = new PathMeasure(nPath.getPath(MEASURE_PATH), false);
                        float mLineLength = lineMeasure.getLength();
                        while (lineMeasure.nextContour()) {
                            mLineLength += lineMeasure.getLength();
                        }

                        final PathEffect originalPathEffect = nPath.getPathEffect();
                        nPath.setPathEffect(new DashPathEffect(new float[]{0, mLineLength}, 0));
                        final DataPathShape finalNPath = nPath;
                        ValueAnimator lineAnimator = ValueAnimator.ofFloat(0, mLineLength);
                        final float finalMLineLength = mLineLength;
                        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                PathEffect effect = new DashPathEffect(new float[]{value, finalMLineLength}, 0);
                                if (originalPathEffect != null) {
                                    ComposePathEffect pathEffect = new ComposePathEffect(originalPathEffect, effect);
                                    finalNPath.setPathEffect(pathEffect);
                                } else {
                                    finalNPath.setPathEffect(effect);
                                }
                                if (animation.getAnimatedFraction() == 1) {
                                    finalNPath.setPathEffect(originalPathEffect);
                                }
                                // Each reveal redraws the chart itself, so no separate invalidator
                                // is needed here.
                                chart.invalidate();
                            }
                        });
                        lineAnimator.setStartDelay(i * startDelay);
                        animatorList.add(lineAnimator);
                    }

                    animatorSet.playTogether(animatorList);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            chart.setTouchEnabled(false);
                            lpo.getLineSeries().setDrawSubShapes(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            chart.setTouchEnabled(true);
                            lpo.getLineSeries().setDrawSubShapes(true);

                        }
                    });
                    if (customAnimators != null) {
                        animatorSet.addListener(customAnimators);
                    }
                    // AnimatorSet.setDuration overrides each child's duration but keeps their
                    // start delays.
                    animatorSet.setDuration(duration);
                    animatorSet.start();
                }
                return true;
            }
        });
    }

    /**
     * Area version of the entrance. Every shape grows from the baseline through
     * getHeightAnimForIncludedShape, all at the same time, while a 0-to-1 progress animator only
     * invalidates the chart each frame. It waits for a measured view like performInitialAnimation,
     * and turns sub-shape drawing on at the end.
     */
    public static void performInitialAnimationForArea(final ZChart chart,
                                                      final Animator.AnimatorListener customAnimators,
                                                      final long duration) {
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (chart.getMeasuredWidth() > 0 && chart.getMeasuredHeight() > 0) {
                    chart.getViewTreeObserver().removeOnPreDrawListener(this);
                    LinePlotObject lpo = (LinePlotObject) chart.getPlotObjects().get(ZChart.ChartType.LINE);
                    if (lpo == null || lpo.getLineSeries() == null || lpo.getLineSeries().getShapeList() == null) {
                        chart.invalidate();
                        return false;
                    }

                    AnimatorSet animatorSet = new AnimatorSet();
                    List<Animator> animatorList = new ArrayList<>();
                    for (int i = 0; i < lpo.getLineSeries().getShapeList().size(); i++) {
                        Animator includedAnimation = getHeightAnimForIncludedShape((DataPathShape) lpo.getLineSeries().getShapeList().get(i), chart);
                        animatorList.add(includedAnimation);
                    }

                    // The height animators do not redraw the chart, so this animator supplies the
                    // per-frame invalidate.
                    ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 1);
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            chart.invalidate();
                        }
                    });
                    animatorList.add(progressAnimator);
                    animatorSet.playTogether(animatorList);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            chart.setTouchEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            chart.setTouchEnabled(true);
                            lpo.getLineSeries().setDrawSubShapes(true);
                        }
                    });
                    if (customAnimators != null) {
                        animatorSet.addListener(customAnimators);
                    }
                    animatorSet.setDuration(duration);
                    animatorSet.start();
                }
                return true;
            }
        });
    }

    /**
     * Builds, without starting, a fade to alpha 0 for each series shape whose data is one of the
     * removed sets of this chart type, plus a fade of its fill. Shapes are not taken out of the
     * series here; removeOrDisableLineShapes does that separately. It returns an empty list when
     * no removed set has this type or the series has no shapes.
     */
    public static List<Animator> getLineSeriesRemovalAnimatorList(ZChart chart, List<DataSet> removedDataSets, ZChart.ChartType chartType) {
        List<Animator> animatorList = new ArrayList<>();
        ArrayList<DataSet> lineDataSetList = ChartData.getDataSetByType(removedDataSets, chartType);
        List<IShape> lineSeriesShapeList = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));

        if (lineDataSetList == null || lineDataSetList.isEmpty() || lineSeriesShapeList.isEmpty()) {
            return animatorList;
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        for (IShape shape : lineSeriesShapeList) {
            final AbstractShape toRemove = (AbstractShape) shape;
            if (!lineDataSetList.contains(toRemove.getData())) {
                continue;
            }
            Animator removeAnimator = CommonHelper.getInterpolateAlphaAnimation(toRemove, chart, toRemove.getAlpha(), 0);
            setEnableForSubShapeExceptFill(toRemove.getSubShapes(), false);
            animatorSet.play(removeAnimator);
            AbstractShape subShape = getFillShapeFromDataPathShape((DataPathShape) toRemove);
            if (subShape != null) {
                Animator removeAnimatorForFill = CommonHelper.getInterpolateAlphaAnimation(subShape, chart, subShape.getAlpha(), 0);
                animatorSet.play(removeAnimatorForFill);
            }
        }

        animatorList.add(animatorSet);
        return animatorList;
    }

    /**
     * With isRemove, the matching shapes are removed from the series' own shape list. Otherwise
     * they are only disabled, removedShapeList stays empty, and removeAll does nothing. When the
     * plot object has no series, getPlotSeriesShapeList gives a fresh empty list and the method
     * returns early.
     */
    static void removeOrDisableLineShapes(ZChart chart, List<DataSet> removedDataSets, ZChart.ChartType chartType, boolean isRemove) {
        List<IShape> lineSeriesShapeList = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));
        if (removedDataSets == null || lineSeriesShapeList.isEmpty()) {
            return;
        }

        ArrayList<IShape> removedShapeList = new ArrayList<>();
        for (IShape shape : lineSeriesShapeList) {
            DataPathShape toRemove = (DataPathShape) shape;
            if (!removedDataSets.contains(toRemove.getData())) {
                continue;
            }
            if (isRemove) {
                removedShapeList.add(toRemove);
            } else {
                toRemove.setEnabled(false);
            }
        }

        lineSeriesShapeList.removeAll(removedShapeList);

    }

    /**
     * Builds, without starting, morphs from the caller's old shapes to the series' current shapes
     * after entries were deleted. Unlike getHeightAnimationForExistingShape, the padded lists are
     * kept after the run. It returns an empty list when deletedEntries is null or empty.
     */
    public static List<Animator> getLineSeriesAlignAnimatorListForEntry(ZChart chart, List<Entry> deletedEntries, ZChart.ChartType chartType, List<IShape> oldShapeList, long duration) {
        List<Animator> animatorList = new ArrayList<>();
        if (deletedEntries == null || deletedEntries.isEmpty()) {
            return animatorList;
        }

        final List<IShape> newShapesForPlotSeries = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));

        ArrayList<Animator> animatorList1 = new ArrayList<>(newShapesForPlotSeries.size());
        for (IShape shape : newShapesForPlotSeries) {
            final DataPathShape newStrokeShape = (DataPathShape) shape;
            DataPathShape oldPathShape = (DataPathShape) chart.getEquivalentOldShape(oldShapeList, newStrokeShape);
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) ((DataSet) newStrokeShape.getData()).getDataSetOption();
            if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                if (newStrokeShape.listOfPath.size() < oldPathShape.listOfPath.size()) {
                    addPathObjectForLinear(newStrokeShape, oldPathShape, false);
                } else if (oldPathShape.listOfPath.size() < newStrokeShape.listOfPath.size()) {
                    addPathObjectForLinear(oldPathShape, newStrokeShape, false);
                }
            }
            ObjectAnimator animator = ObjectAnimator.ofObject(newStrokeShape, "listOfPath", new MyDataPathShapeEvaluator(), oldPathShape.listOfPath, newStrokeShape.listOfPath);
            animatorList1.add(animator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), true);
                }
            });

            setEnableForSubShapeExceptFill(newStrokeShape.getSubShapes(), false);

            final DataPathShape oldSubShape = getFillShapeFromDataPathShape(oldPathShape);
            final DataPathShape newSubShape = getFillShapeFromDataPathShape(newStrokeShape);
            if (newSubShape == null || oldSubShape == null) {
                continue;
            }
            if (newSubShape.listOfPath.size() < oldSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(newSubShape, oldSubShape, false);
                }
                setTopOfFillToLine(newStrokeShape.listOfPath, newSubShape.listOfPath, oldSubShape.listOfPath);
            } else if (oldSubShape.listOfPath.size() < newSubShape.listOfPath.size()) {
                if (lrd.mode != LineRadarDataSetOption.Mode.STEPPED) {
                    addPathObjectForLinear(oldSubShape, newSubShape, false);
                }
                setTopOfFillToLine(oldPathShape.listOfPath, oldSubShape.listOfPath, newSubShape.listOfPath);
            }

            ObjectAnimator subShapeAnimator = ObjectAnimator.ofObject(newSubShape, "listOfPath", new MyDataPathShapeEvaluator(), oldSubShape.listOfPath, newSubShape.listOfPath);
            subShapeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setEnableForSubShapeExceptFill(newSubShape.getSubShapes(), true);
                }
            });
            animatorList1.add(subShapeAnimator);
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList1);
        animatorList.add(animatorSet);
        return animatorList;
    }

    /**
     * Builds the morph of surviving shapes after data sets change, using
     * getHeightAnimationForExistingShape, which returns each path to its unpadded form at the end.
     */
    public static List<Animator> getLineSeriesAlignAnimatorListForSet(ZChart chart, List<DataSet> removedDataSets, ZChart.ChartType chartType, List<IShape> oldShapesForPlotSeries, long duration) {
        List<Animator> animatorList = new ArrayList<>();
        List<IShape> shapeList = getPlotSeriesShapeList(chartType, chart.getPlotObjects().get(chartType));
        AnimatorSet animatorSet = getHeightAnimationForExistingShape(oldShapesForPlotSeries, shapeList);
        animatorList.add(animatorSet);
        return animatorList;
    }

    /**
     * Splits the added sets by drawFilled: unfilled ones get a length reveal and filled ones a
     * height entrance. Every shape in oldShapes is enabled again first. Length animators come
     * first in the returned list, then height ones, and none are started or given a duration.
     */
    public static List<Animator> getLineAddAnimatorList(final ZChart chart, final List<DataSet> addedDataSets, ZChart.ChartType chartType, List<IShape> oldShapes) {
        List<Animator> animatorList = new ArrayList<>();

        List<DataSet> notFilledDataSet = new ArrayList<>();
        List<DataSet> filledDataSet = new ArrayList<>();

        for (DataSet dataSet : addedDataSets) {
            LineRadarDataSetOption lrd = (LineRadarDataSetOption) dataSet.getDataSetOption();
            if (lrd.drawFilled) {
                filledDataSet.add(dataSet);
            } else {
                notFilledDataSet.add(dataSet);
            }
        }
        for (IShape shape : oldShapes) {
            shape.setEnabled(true);
        }

        if (!notFilledDataSet.isEmpty()) {
            animatorList.addAll(getIncludeAnimationsByLength(chart, notFilledDataSet));
        }

        if (!filledDataSet.isEmpty()) {
            animatorList.addAll(getIncludeAnimationsByHeight(chart, filledDataSet, chartType));
        }

        return animatorList;

    }

    /**
     * Length reveal for each added set that has a shape. Sub-shapes stay disabled until its line
     * finishes, and the dash grows from 0 to the total contour length. The update listener only
     * changes the path effect and never invalidates, so another animator played with these must
     * redraw the chart.
     */
    private static List<Animator> getIncludeAnimationsByLength(ZChart chart, List<DataSet> addedDataSets) {
        List<Animator> animatorList = new ArrayList<>();
        for (DataSet dataSet : addedDataSets) {
            final DataPathShape nPath = (DataPathShape) chart.getShapeForObject(dataSet);
            if (nPath != null) {

                if (nPath.getSubShapes() != null) {
                    for (IShape shape : nPath.getSubShapes()) {
                        shape.setEnabled(false);
                    }
                }

                MEASURE_PATH.reset();
                PathMeasure lineMeasure = new PathMeasure(nPath.getPath(MEASURE_PATH), false);
                float mLineLength = lineMeasure.getLength();
                while (lineMeasure.nextContour()) {
                    mLineLength += lineMeasure.getLength();
                }
                final PathEffect originalPathEffect = nPath.getPathEffect();
                nPath.setPathEffect(new DashPathEffect(new float[]{0, mLineLength}, 0));
                ValueAnimator lineAnimator = ValueAnimator.ofFloat(0, mLineLength);
                final float finalMLineLength = mLineLength;
                lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        PathEffect effect = new DashPathEffect(new float[]{value, finalMLineLength}, 0);
                        if (originalPathEffect != null) {
                            ComposePathEffect pathEffect = new ComposePathEffect(originalPathEffect, effect);
                            nPath.setPathEffect(pathEffect);
                        } else {
                            nPath.setPathEffect(effect);
                        }
                        if (animation.getAnimatedFraction() == 1) {
                            nPath.setPathEffect(originalPathEffect);
                        }
                    }
                });
                lineAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (nPath.getSubShapes() != null) {
                            for (IShape iShape : nPath.getSubShapes()) {
                                iShape.setEnabled(true);
                            }
                        }
                    }
                });
                animatorList.add(lineAnimator);
            }
        }
        return animatorList;
    }

    private static List<Animator> getIncludeAnimationsByHeight(ZChart chart, List<DataSet> addedDataSets, ZChart.ChartType type) {
        List<Animator> animatorList = new ArrayList<>();
        for (DataSet dataSet : addedDataSets) {
            // The shape is looked up by data set and chart type. A missing shape gives an empty
            // AnimatorSet from getHeightAnimForIncludedShape.
            Animator includedAnimation = getHeightAnimForIncludedShape((DataPathShape) chart.getShapeForObject(dataSet, type), chart);
            animatorList.add(includedAnimation);
        }

        return animatorList;
    }

    /**
     * Deep-copies a path-object list into new objects with the same coordinates, so later edits to
     * the source list's objects do not reach the copy. Objects of any other type are left out.
     */
    public static ArrayList<DataPathShape.PathObject> copy(ArrayList<DataPathShape.PathObject> listOfPath) {
        DUMMY_SHAPE.listOfPath.clear();
        ArrayList<DataPathShape.PathObject> pathList = new ArrayList<>(listOfPath.size());
        for (int i = 0; i < listOfPath.size(); i++) {
            if (listOfPath.get(i) instanceof DataPathShape.LinePathObject) {
                DataPathShape.LinePathObject point = (DataPathShape.LinePathObject) listOfPath.get(i);
                pathList.add(DUMMY_SHAPE.new LinePathObject(point.x, point.y));
            } else if (listOfPath.get(i) instanceof DataPathShape.CubicPathObject) {
                DataPathShape.CubicPathObject point = (DataPathShape.CubicPathObject) listOfPath.get(i);

                pathList.add(DUMMY_SHAPE.new CubicPathObject(point.x, point.y, point.controlX1, point.controlY1, point.controlX2, point.controlY2));
            } else if (listOfPath.get(i) instanceof DataPathShape.MovePathObject) {
                DataPathShape.MovePathObject point = (DataPathShape.MovePathObject) listOfPath.get(i);
                pathList.add(DUMMY_SHAPE.new MovePathObject(point.x, point.y));
            } else if (listOfPath.get(i) instanceof DataPathShape.ClosePathObject) {
                pathList.add(DUMMY_SHAPE.new ClosePathObject());
            }
        }
        return pathList;
    }

    /**
     * Copies one path object. null gives null, and any object that is not a line, cubic or move
     * becomes a new ClosePathObject.
     */
    private static DataPathShape.PathObject copy(DataPathShape.PathObject pathObject) {
        DUMMY_SHAPE.listOfPath.clear();
        if (pathObject == null) {
            return null;
        }
        if (pathObject instanceof DataPathShape.LinePathObject) {
            DataPathShape.LinePathObject point = (DataPathShape.LinePathObject) pathObject;
            return DUMMY_SHAPE.new LinePathObject(point.x, point.y);
        } else if (pathObject instanceof DataPathShape.CubicPathObject) {
            DataPathShape.CubicPathObject point = (DataPathShape.CubicPathObject) pathObject;

            return DUMMY_SHAPE.new CubicPathObject(point.x, point.y, point.controlX1, point.controlY1, point.controlX2, point.controlY2);
        } else if (pathObject instanceof DataPathShape.MovePathObject) {
            DataPathShape.MovePathObject point = (DataPathShape.MovePathObject) pathObject;
            return DUMMY_SHAPE.new MovePathObject(point.x, point.y);
        } else {
            return DUMMY_SHAPE.new ClosePathObject();
        }
    }

    /**
     * Returns the object at the index getSecondClosePathObjectIndex would return, or null in the
     * same cases. Index 0 is never checked, because the loop stops at 1.
     */
    private static DataPathShape.PathObject getSecondClosePathObject(ArrayList<DataPathShape.PathObject> path) {
        if (path.size() < 2) {
            return null;
        }
        DataPathShape.PathObject firstClosePathObject = path.get(path.size() - 2);

        for (int i = path.size() - 2; i > 0; i--) {
            DataPathShape.PathObject closePathObject = path.get(i);
            if (!isSame(firstClosePathObject, closePathObject)) {
                return closePathObject;
            }
        }
        return null;
    }

    private static int getSecondClosePathObjectIndex(ArrayList<DataPathShape.PathObject> path) {
        if (path.size() < 2) {
            return -1;
        }

        DataPathShape.PathObject firstClosePathObject = path.get(path.size() - 2);

        // The scan starts at the reference object itself. A move or close there differs from
        // itself under isSame, so its own index, size - 2, is returned at once.
        for (int i = path.size() - 2; i > 0; i--) {
            DataPathShape.PathObject closePathObject = path.get(i);
            if (!isSame(firstClosePathObject, closePathObject)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Two objects count as the same only when both are lines or both are cubics with exactly equal
     * float coordinates. Any other pair is unequal, even a move or close compared with itself.
     */
    private static boolean isSame(DataPathShape.PathObject pathObj1, DataPathShape.PathObject pathObj2) {
        boolean sameObj = false;
        if (pathObj1 instanceof DataPathShape.LinePathObject && pathObj2 instanceof DataPathShape.LinePathObject) {
            DataPathShape.LinePathObject lp1 = ((DataPathShape.LinePathObject) pathObj1);
            DataPathShape.LinePathObject lp2 = ((DataPathShape.LinePathObject) pathObj2);
            sameObj = !(lp1.x != lp2.x || lp1.y != lp2.y);
        } else if (pathObj1 instanceof DataPathShape.CubicPathObject && pathObj2 instanceof DataPathShape.CubicPathObject) {
            DataPathShape.CubicPathObject cp1 = ((DataPathShape.CubicPathObject) pathObj1);
            DataPathShape.CubicPathObject cp2 = ((DataPathShape.CubicPathObject) pathObj2);
            sameObj = !(cp1.x != cp2.x || cp1.y != cp2.y || cp1.controlX1 != cp2.controlX1 || cp1.controlY1 != cp2.controlY1
                    || cp1.controlX2 != cp2.controlX2 || cp1.controlY2 != cp2.controlY2);
        }
        return sameObj;
    }

    /**
     * Returns the live shape list of the line series for LINE, and of the area-range series for
     * any other type, so callers that modify it change the series. A null object, series or list
     * gives a new empty list tied to nothing.
     */
    private static List<IShape> getPlotSeriesShapeList(ZChart.ChartType chartType, IPlotObject object) {
        if (object == null) {
            return new ArrayList<>();
        }
        if (chartType == ZChart.ChartType.LINE) {
            PlotSeries plotSeries = ((LinePlotObject) object).getLineSeries();
            return plotSeries == null || plotSeries.getShapeList() == null ? new ArrayList<IShape>() : plotSeries.getShapeList();
        } else {
            PlotSeries plotSeries = ((AreaRangePlotObject) object).getAreaRangeSeries();
            return plotSeries == null || plotSeries.getShapeList() == null ? new ArrayList<IShape>() : plotSeries.getShapeList();
        }
    }

    /**
     * Works in two passes. First, all neighbours and the original x, y and y0 are recorded while
     * the listed entries are still hidden. Then each entry is made visible and moved, including
     * y0, onto its nearer neighbour. Keeping the passes separate means an entry shown in the
     * second pass can never become another entry's neighbour. Callers must hide the entries before
     * calling.
     */
    private static void prepareAnimSupportClassAndEntry(ZChart chart, List<Entry> deletedEntries, HashMap<Entry, AnimSupportClass> entryAnimSupportClassHashMap) {
        for (Entry entry : deletedEntries) {
            DataSet dataSet = chart.getData().getDataSetForEntry(entry);
            Entry nextEntry = chart.getNextVisibleHighestXEntry(dataSet, entry.getX());
            Entry prevEntry = chart.getNextVisibleLowestXEntry(dataSet, entry.getX());
            AnimSupportClass anim = new AnimSupportClass(prevEntry, nextEntry, entry.getX(), entry.getY(), entry.getY0());
            entryAnimSupportClassHashMap.put(entry, anim);
        }

        for (Entry entry : deletedEntries) {
            entry.isVisible = true;
            Entry nextEntry = entryAnimSupportClassHashMap.get(entry).nextEntry;
            Entry prevEntry = entryAnimSupportClassHashMap.get(entry).prevEntry;
            if (nextEntry != null && prevEntry != null && !Double.isNaN(nextEntry.getY()) && !Double.isNaN(prevEntry.getY())) {
                if (Math.abs(nextEntry.getY() - entry.getY()) < Math.abs(prevEntry.getY() - entry.getY())) {
                    entry.setY(nextEntry.getY());
                    entry.setY0(nextEntry.getY0());
                    entry.setX(nextEntry.getX());
                } else {
                    entry.setY(prevEntry.getY());
                    entry.setY0(prevEntry.getY0());
                    entry.setX(prevEntry.getX());
                }
            } else if (nextEntry != null && !Double.isNaN(nextEntry.getY())) {
                entry.setY(nextEntry.getY());
                entry.setY0(nextEntry.getY0());
                entry.setX(nextEntry.getX());
            } else if (prevEntry != null && !Double.isNaN(prevEntry.getY())) {
                entry.setY(prevEntry.getY());
                entry.setY0(prevEntry.getY0());
                entry.setX(prevEntry.getX());
            }
        }
    }

    /**
     * Builds, without starting, the entrance for the whole line series: filled shapes grow from
     * the baseline and unfilled ones are drawn along their length, each for duration. Only
     * unfilled shapes are staggered, by duration divided by the total shape count. The invalidator
     * runs for duration plus the last stagger, so redraws last until the latest reveal ends.
     * Sub-shape drawing is turned on when the set ends.
     */
    public static AnimatorSet getInitialAnimation(final ZChart chart, final LinePlotObject linePlotObject, long duration) {
        AnimatorSet initialAnimationSet = new AnimatorSet();
        if (linePlotObject != null && linePlotObject.getLineSeries() != null && linePlotObject.getLineSeries().getShapeList() != null) {

            long startDelay = duration / Math.max(1, linePlotObject.getLineSeries().getShapeList().size());
            List<Animator> animatorList = new ArrayList<>();
            long maxDuration = 0;
            int counter = 0;
            for (IShape shape : linePlotObject.getLineSeries().getShapeList()) {
                final DataPathShape nPath = (DataPathShape) shape;
                LineRadarDataSetOption lrdo = (LineRadarDataSetOption) ((DataSet) nPath.getData()).getDataSetOption();
                if (lrdo.drawFilled) {
                    AnimatorSet animatorSet = getHeightAnimForIncludedShape(nPath, chart);
                    animatorSet.setDuration(duration);
                    animatorList.add(animatorSet);
                } else {
                    MEASURE_PATH.reset();
                    PathMeasure lineMeasure = new PathMeasure(nPath.getPath(MEASURE_PATH), false);
                    float mLineLength = lineMeasure.getLength();
                    while (lineMeasure.nextContour()) {
                        mLineLength += lineMeasure.getLength();
                    }

                    final PathEffect originalPathEffect = nPath.getPathEffect();
                    nPath.setPathEffect(new DashPathEffect(new float[]{0, mLineLength}, 0));
                    setEnableForSubShapeExceptFill(nPath.getSubShapes(), false);
                    ValueAnimator lineAnimator = ValueAnimator.ofFloat(0, mLineLength);
                    final float finalMLineLength = mLineLength;
                    lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            PathEffect effect = new DashPathEffect(new float[]{value, finalMLineLength}, 0);
                            if (originalPathEffect != null) {
                                ComposePathEffect pathEffect = new ComposePathEffect(originalPathEffect, effect);
                                nPath.setPathEffect(pathEffect);
                            } else {
                                nPath.setPathEffect(effect);
                            }
                            if (animation.getAnimatedFraction() == 1) {
                                nPath.setPathEffect(originalPathEffect);
                            }
                        }
                    });
                    // counter counts only unfilled shapes. For example, with three shapes, 900 ms
                    // and the first shape filled, the stagger is 300 ms and the two lines start at
                    // 0 and 300 ms. maxDuration ends as 300, the last start delay, so the
                    // invalidator runs 1200 ms.
                    maxDuration = (counter++) * startDelay;
                    lineAnimator.setDuration(duration);
                    lineAnimator.setStartDelay(maxDuration);
                    animatorList.add(lineAnimator);
                }

            }
            Animator invalidateAnimator = CommonHelper.getInvalidateAnimator(chart);
            invalidateAnimator.setDuration(duration + maxDuration);
            animatorList.add(invalidateAnimator);
            initialAnimationSet.playTogether(animatorList);
            initialAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    linePlotObject.getLineSeries().setDrawSubShapes(true);
                }
            });
        }
        return initialAnimationSet;
    }

    /**
     * Record kept for each staged entry: the neighbours found while the entry was hidden, and its
     * original coordinates. The end and cancel listeners read it to undo the staging.
     */
    private static class AnimSupportClass {
        /**
         * Coordinates before staging. origY0 is restored only by the methods that also move y0.
         */
        public double origX;
        public double origY;
        public double origY0;
        /**
         * Nearest visible entries with lower and higher x in the same data set; either may be
         * null.
         */
        public Entry prevEntry;
        public Entry nextEntry;

        public AnimSupportClass(Entry prevEntry, Entry nextEntry, double origX, double origY, double origY0) {
            this.prevEntry = prevEntry;
            this.nextEntry = nextEntry;
            this.origX = origX;
            this.origY = origY;
            this.origY0 = origY0;
        }
    }


}
