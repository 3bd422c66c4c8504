/*
 * Lets the user drag a funnel slice sideways and remove it by dragging far enough. BEGIN clears
 * the held slice, captures the touched one, and sets a removal threshold of 40% of the content
 * width. Each UPDATE moves every path point horizontally by the total drag offset from its
 * snapshot and fades the slice toward transparent. END either asks the chart to remove the slice's
 * entry or animates the slice back to its snapshot at full alpha. The fields carry the gesture
 * from one call to the next, so END relies on the chart and threshold stored at BEGIN.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.ShapeGenerator.FunnelShapeGenerator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.FunnelPlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FunnelPanHandler implements ChartEventHandler {

    /**
     * xTrans is the total horizontal offset from the touch-down x, and previousX is the x of the
     * last event. The per-event delta xDist is derived from previousX.
     */
    private float xDist, previousX, initX, xTrans;
    private DataPathShape dataPathShape;
    /**
     * Snapshot of the slice's Move/Line points in path order, taken when the slice is first
     * captured; moveShapeObject and resetAnimation rebuild x positions from it.
     */
    private List<MPPointF> originalPoints = null;
    private ZChart funnelChart;

    /**
     * Drag distance at which the slice is fully faded and removal becomes possible; a content
     * width of 500 px gives 200 px.
     */
    private float maxTransLimit;

    public FunnelPanHandler() {
    }

    @Override
    public void execute(MotionEvent e, IShape shape, ZChart chart, EventRecognizer recognizer) {
        switch (recognizer.state) {

            case BEGIN:
                // The held slice is cleared first because setInitShape ignores new shapes while
                // one is held.
                resetInitShape();
                setInitShape(shape);
                this.funnelChart = chart;
                maxTransLimit = chart.getViewPortHandler().contentWidth() * 0.40f;
                initX = e.getX();
                previousX = e.getX();
                break;

            case UPDATE:
                xDist = e.getX() - previousX;
                xTrans = e.getX() - initX;
                previousX = e.getX();
                // Also captures a slice when BEGIN hit none, taking the snapshot from the
                // positions at this event.
                setInitShape(shape);
                if (dataPathShape != null) {
                    moveShapeObject();
                    setAlphaValue(getNewAlphaValue());
                    funnelChart.invalidate();
                }
                break;
            case END:
                // The absolute value lets a drag in either direction reach the threshold.
                if (dataPathShape != null && Math.abs(xTrans) >= maxTransLimit) {
                    DataSet dataSet = funnelChart.getData().getDataSetByType(ZChart.ChartType.FUNNEL).get(0);
                    // Removal only happens while more than one valid entry exists, so the last
                    // remaining slice snaps back instead.
                    if (FunnelShapeGenerator.getValidEntries(dataSet.getValues()).size() > 1) {
                        funnelChart.removeEntry((Entry) dataPathShape.getData(), 500L);
                    } else {
                        resetAnimation();
                    }
                } else {
                    resetAnimation();
                }
                break;
        }
    }

    /**
     * Animates the held slice back over 300 ms, returning x from snapshot plus xTrans to the
     * snapshot, and alpha from its current value to 255.
     */
    private void resetAnimation() {
        if (dataPathShape == null) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        ArrayList<DataPathShape.PathObject> listOfPath = dataPathShape.getListOfPath();
        final Interpolator colorInterPolator = InterpolatorInstanciator.getInterpolator(dataPathShape.getAlpha(), 255f);
        // Copied into finals so a new gesture that replaces the fields does not change this
        // running animation.
        final DataPathShape animShape = dataPathShape;
        final List<MPPointF> animPoints = originalPoints;
        final float animTrans = xTrans;
        final ZChart animChart = funnelChart;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = animation.getAnimatedFraction();
                int i = 0;
                for (DataPathShape.PathObject pathObject : animShape.getListOfPath()) {
                    if (pathObject instanceof DataPathShape.MovePathObject) {
                        ((DataPathShape.MovePathObject) pathObject).x = animPoints.get(i).x + animTrans * (1 - animatedValue);
                    } else if (pathObject instanceof DataPathShape.LinePathObject) {
                        ((DataPathShape.LinePathObject) pathObject).x = animPoints.get(i).x + animTrans * (1 - animatedValue);
                    }
                    i++;
                }
                // The interpolator runs from the alpha at release to 255, so a slice at alpha 128
                // reaches about 192 halfway through.
                int currentAlpha = Math.round((float) colorInterPolator.interpolate((double) animatedValue));
                setAlphaValue(animShape, currentAlpha);
                animChart.invalidate();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    private void setAlphaValue(int alpha) {
        setAlphaValue(dataPathShape, alpha);
    }

    /**
     * Alpha goes to the slice and to its first sub-shape, which must be a TextShape when any
     * sub-shapes exist.
     */
    private void setAlphaValue(DataPathShape shape, int alpha) {
        shape.setAlpha(alpha);
        if (shape.getSubShapes() != null && shape.getSubShapes().size() > 0) {
            ((TextShape) shape.getSubShapes().get(0)).setAlpha(alpha);
        }

    }

    /**
     * Hides the entry, drops its shape from the series and regenerates the shapes, then morphs
     * each remaining old shape into the new shape at the same index over 500 ms.
     */
    private void removeEntry() {

        final Entry entry = (Entry) dataPathShape.getData();
        entry.isVisible = false;

        List<IShape> oldShapeList = getFunnelSeries().getShapeList();
        oldShapeList.remove(dataPathShape);
        funnelChart.notifyDataSetChanged(false);
        List<IShape> newShapeList = getFunnelSeries().getShapeList();
        // Sub-shapes stay hidden while the paths morph and are switched back on when the set ends.
        getFunnelSeries().setDrawSubShapes(false);

        List<Animator> animators = new LinkedList<>();

        for (int i = 0; i < newShapeList.size(); i++) {
            final DataPathShape oldShape = (DataPathShape) oldShapeList.get(i);
            final DataPathShape newShape = (DataPathShape) newShapeList.get(i);
            // Point counts are made equal first so the old and new points can be paired by index.
            addTempPoints(oldShape, newShape);
            final List<MPPointF> oldPathPoints = getPointsFromPathObject(oldShape);
            final List<MPPointF> newPathPoints = getPointsFromPathObject(newShape);
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = animation.getAnimatedFraction();
                    ArrayList<DataPathShape.PathObject> newListOfPath = newShape.getListOfPath();
                    ArrayList<DataPathShape.PathObject> oldListOfPath = oldShape.getListOfPath();
                    // The final path object is left as is, matching getActualSize, which also
                    // discounts one entry.
                    for (int i = 0; i < newListOfPath.size() - 1; i++) {
                        DataPathShape.PathObject newPathObject = newListOfPath.get(i);
                        DataPathShape.PathObject oldPathObject = oldListOfPath.get(i);
                        if (newPathObject instanceof DataPathShape.MovePathObject) {
                            // Straight blend of old and new points; old x 10, new x 30 at fraction
                            // 0.25 gives 15.
                            newPathObject.x = oldPathPoints.get(i).getX() * (1f - animatedValue) + newPathPoints.get(i).getX() * (animatedValue);
                            newPathObject.y = oldPathPoints.get(i).getY() * (1f - animatedValue) + newPathPoints.get(i).getY() * (animatedValue);
                        } else if (newPathObject instanceof DataPathShape.LinePathObject) {
                            newPathObject.x = oldPathPoints.get(i).getX() * (1f - animatedValue) + newPathPoints.get(i).getX() * (animatedValue);
                            newPathObject.y = oldPathPoints.get(i).getY() * (1f - animatedValue) + newPathPoints.get(i).getY() * (animatedValue);
                        }
                    }

                }
            });
            animators.add(valueAnimator);
        }

        // One extra animator redraws the chart once per frame instead of once for each shape.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                funnelChart.invalidate();
            }
        });
        animators.add(valueAnimator);

        // The set duration of 500 ms applies to every child, so all shapes move in step.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                funnelChart.setTouchEnabled(true);
                getFunnelSeries().setDrawSubShapes(true);
                // Shapes are regenerated from the data so the interpolated points give way to the
                // real layout.
                funnelChart.notifyDataSetChanged(false);
                funnelChart.invalidate();
                List<Entry> entries = new ArrayList<>();
                entries.add(entry);
                // The listener gets the deleted entry as a one-item list, and the selection is
                // cleared only when a listener is set.
                if (funnelChart.getChartActionListener() != null) {
                    funnelChart.getChartActionListener().onEntryDeleted(funnelChart, entries, null, false);
                    funnelChart.selectEntry(null);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * When one shape has 6 counted points and the other has 4, two midpoints are added to the
     * 4-point shape; any other pair of counts is left unchanged.
     */
    private void addTempPoints(DataPathShape shape1, DataPathShape shape2) {

        ArrayList<DataPathShape.PathObject> shape1Paths = shape1.getListOfPath();
        ArrayList<DataPathShape.PathObject> shape2Paths = shape2.getListOfPath();

        List<MPPointF> dataPoint1 = getPointsFromPathObject(shape1);
        List<MPPointF> dataPoint2 = getPointsFromPathObject(shape2);

        if (getActualSize(shape2Paths) == 6 && getActualSize(shape1Paths) == 4) {
            addTempPoints(shape1, dataPoint1);
        } else if (getActualSize(shape2Paths) == 4 && getActualSize(shape1Paths) == 6) {
            addTempPoints(shape2, dataPoint2);
        }
    }

    private void addTempPoints(DataPathShape dataPathShape, List<MPPointF> dataPoints) {

        // Points (0,0),(10,0),(8,5),(2,5) give (9,2.5) between points 1 and 2 and (1,2.5) between
        // points 0 and 3. After the first insert at index 2, index 5 falls after the original
        // point 3 and before the final object.
        float tempPoint1X = (dataPoints.get(1).x + dataPoints.get(2).x) / 2;
        float tempPoint1Y = (dataPoints.get(1).y + dataPoints.get(2).y) / 2;
        float tempPoint2X = (dataPoints.get(0).x + dataPoints.get(3).x) / 2;
        float tempPoint2Y = (dataPoints.get(0).y + dataPoints.get(3).y) / 2;

        dataPathShape.getListOfPath().add(2, dataPathShape.new LinePathObject(tempPoint1X, tempPoint1Y));
        dataPathShape.getListOfPath().add(5, dataPathShape.new LinePathObject(tempPoint2X, tempPoint2Y));

    }

    /**
     * The last path object is not counted, so a list of 5 objects reports 4.
     */
    private int getActualSize(ArrayList<DataPathShape.PathObject> list) {
        return list.size() - 1;
    }

    /**
     * x is set from snapshot plus total offset rather than by adding per-event deltas, so repeated
     * updates cannot drift.
     */
    private void moveShapeObject() {
        int i = 0;
        for (DataPathShape.PathObject pathObject : dataPathShape.getListOfPath()) {
            if (pathObject instanceof DataPathShape.MovePathObject) {
                ((DataPathShape.MovePathObject) pathObject).x = originalPoints.get(i).x + xTrans;
            } else if (pathObject instanceof DataPathShape.LinePathObject) {
                ((DataPathShape.LinePathObject) pathObject).x = originalPoints.get(i).x + xTrans;
            }
            i++;
        }
    }

    private void resetInitShape() {
        dataPathShape = null;
        originalPoints = null;
    }

    /**
     * Only the first non-null shape after a reset is taken, so a slice that a drag passes over
     * does not replace the held one.
     */
    private void setInitShape(IShape shape) {
        if (shape != null && dataPathShape == null) {
            dataPathShape = (DataPathShape) shape;
            originalPoints = getPointsFromPathObject(dataPathShape);
        }
    }

    /**
     * Only Move and Line objects give points, in list order; other path object types are skipped.
     */
    private List<MPPointF> getPointsFromPathObject(DataPathShape dataPathShape) {
        List<MPPointF> points = new ArrayList<>();
        for (DataPathShape.PathObject pathObject : dataPathShape.getListOfPath()) {
            if (pathObject instanceof DataPathShape.MovePathObject) {
                points.add(MPPointF.getInstance((((DataPathShape.MovePathObject) pathObject).x), ((DataPathShape.MovePathObject) pathObject).y));
            } else if (pathObject instanceof DataPathShape.LinePathObject) {
                points.add(MPPointF.getInstance((((DataPathShape.LinePathObject) pathObject).x), ((DataPathShape.LinePathObject) pathObject).y));
            }

        }
        return points;
    }

    /**
     * Clamped to the threshold, then faded linearly. With a limit of 200 and xTrans -50, the ratio
     * is 0.25 and alpha is 191; any drag at or past the limit gives 0.
     */
    private int getNewAlphaValue() {
        float xTrans = Math.abs(this.xTrans) > maxTransLimit ? maxTransLimit : Math.abs(this.xTrans);
        float ratio = xTrans / maxTransLimit;
        return Math.round((1 - ratio) * 255f);
    }

    private PlotSeries getFunnelSeries() {
        return ((FunnelPlotObject) funnelChart.getPlotObjects().get(ZChart.ChartType.FUNNEL)).getFunnelSeries();
    }
}
