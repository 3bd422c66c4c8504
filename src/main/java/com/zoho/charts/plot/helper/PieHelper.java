package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.animation.MyPieCenterEvaluator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PiePlotObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart work: the slice angles, the radii, highlighting a slice, and the animations when
 * entries are shown or hidden.
 */
public class PieHelper {

    private static final long ADD_ENTRY_DURATION = 300;

    /**
     * Works out each slot's sweep (mDrawAngles) and end angle (mAbsoluteAngles) from the pie data
     * set. Entries without a label or value keep a slot of 0 degrees; hidden entries get no slot,
     * the same walk PieShapeGenerator makes over the entries.
     */
    public static void calcAnglesForPieData(ZChart chart) {
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
        DataSet set = getPieDataSet(chart);
        if (options == null || set == null) {
            return;
        }
        double sum = 0;
        int slots = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getxString() == null || Double.isNaN(e.getY())) {
                slots++;
                continue;
            }
            if (!e.isVisible) continue;
            sum += Math.abs(e.getY());
            slots++;
        }
        float[] drawAngles = new float[slots];
        float[] absoluteAngles = new float[slots];
        int index = 0;
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float angle = 0f;
            if (e.getxString() != null && !Double.isNaN(e.getY())) {
                if (!e.isVisible) continue;
                angle = sum == 0 ? 0f : (float) (Math.abs(e.getY()) / sum * options.mMaxAngle);
            }
            drawAngles[index] = angle;
            total += angle;
            absoluteAngles[index] = total;
            index++;
        }
        options.mDrawAngles = drawAngles;
        options.mAbsoluteAngles = absoluteAngles;
    }

    private static DataSet getPieDataSet(ZChart chart) {
        DataSet pie = null;
        for (DataSet set : chart.getData().getDataSets()) {
            if (set.chartType == ZChart.ChartType.PIE) pie = set;
        }
        return pie;
    }

    /**
     * Half the smaller side of the content area.
     */
    public static float getRadius(ZChart chart) {
        RectF content = chart.getViewPortHandler().getContentRect();
        return Math.min(content.width() / 2f, content.height() / 2f);
    }

    /**
     * Radius of the hole, or 0 when the pie has none.
     */
    public static float getInnerRadius(ZChart chart) {
        PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
        if (options == null || !options.mDrawHole) {
            return 0f;
        }
        return getRadius(chart) * options.mHoleRadiusPercent;
    }

    public static float distanceToCenter(ZChart chart, float x, float y) {
        RectF content = chart.getViewPortHandler().getContentRect();
        float dx = x - content.centerX();
        float dy = y - content.centerY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle of the middle of the slice, in degrees, in the direction the pie is drawn.
     */
    public static float getMidAngle(ArcShape arcShape) {
        float fromStart = arcShape.getAbsoluteAngle() - arcShape.getSliceAngle() / 2f;
        return arcShape.isClockWise() ? arcShape.getStartAngle() + fromStart : arcShape.getStartAngle() - fromStart;
    }

    /**
     * Pulls the slices of the given entries out from the center and selects them; null puts every
     * slice back and clears the selection.
     */
    public static void highlight(ZChart chart, List<Entry> entries) {
        PiePlotObject plotObject = (PiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PIE);
        if (plotObject == null || plotObject.getPieSeries() == null || plotObject.getPieSeries().getShapeList() == null) {
            return;
        }
        RectF content = chart.getViewPortHandler().getContentRect();
        float shift = Utils.convertDpToPixel(8f);
        for (IShape shape : plotObject.getPieSeries().getShapeList()) {
            ArcShape arcShape = (ArcShape) shape;
            PointF center = new PointF(content.centerX(), content.centerY());
            if (entries != null && entries.contains((Entry) arcShape.getData())) {
                double angle = Math.toRadians(getMidAngle(arcShape));
                center.offset((float) (shift * Math.cos(angle)), (float) (shift * Math.sin(angle)));
            }
            arcShape.setCenter(center);
        }
        chart.selectEntry(entries);
        chart.invalidate();
    }

    /**
     * Shrinks the entry's slice into the hole.
     */
    public static AnimatorSet getRemoveEntryExitAnim(ZChart chart, Entry entry) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArcShape arcShape = (ArcShape) chart.getShapeForObject(entry, ZChart.ChartType.PIE);
        if (arcShape == null) {
            animatorSet.play(CommonHelper.getInvalidateAnimator(chart));
            return animatorSet;
        }
        ObjectAnimator shrink = ObjectAnimator.ofFloat(arcShape, "radius", arcShape.getRadius(), arcShape.getInnerArcRadius());
        animatorSet.playTogether(shrink, CommonHelper.getInvalidateAnimator(chart));
        return animatorSet;
    }

    /**
     * Hides the entries: the remaining slices turn from their old angles to the new ones while the
     * removed slices fade out.
     */
    public static void removeEntries(final ZChart chart, final List<Entry> entries, long duration) {
        PiePlotObject plotObject = (PiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PIE);
        final List<IShape> oldSeries = plotObject.getPieSeries() != null && plotObject.getPieSeries().getShapeList() != null
                ? plotObject.getPieSeries().getShapeList() : new ArrayList<IShape>();
        for (Entry entry : entries) {
            entry.isVisible = false;
        }
        chart.notifyDataSetChanged(false);
        final List<IShape> newSeries = plotObject.getPieSeries().getShapeList();
        final List<AbstractShape> removedShapes = new ArrayList<>();
        List<Animator> animators = new ArrayList<>();
        for (IShape oldShape : oldSeries) {
            ArcShape oldArc = (ArcShape) oldShape;
            ArcShape newArc = (ArcShape) chart.getEquivalentOldShape(newSeries, oldArc);
            if (newArc != null) {
                animators.add(getArcAnimator(newArc, oldArc, newArc));
            } else {
                removedShapes.add(oldArc);
            }
        }
        ValueAnimator fade = CommonHelper.getInterpolateAlphaAnimation(removedShapes, chart, 1, 0);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                newSeries.addAll(removedShapes);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                newSeries.removeAll(removedShapes);
            }
        });
        animators.add(fade);
        animators.add(CommonHelper.getInvalidateAnimator(chart));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryDeleted(chart, entries, null, false);
                }
            }
        });
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public static void addEntry(ZChart chart, Entry entry) {
        List<Entry> entries = new ArrayList<>();
        entries.add(entry);
        addEntries(chart, entries, ADD_ENTRY_DURATION);
    }

    /**
     * Shows the entries: the old slices turn to their new angles and the added slices grow out of
     * the hole.
     */
    public static void addEntries(final ZChart chart, final List<Entry> entries, long duration) {
        PiePlotObject plotObject = (PiePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PIE);
        final List<IShape> oldSeries = plotObject.getPieSeries() != null && plotObject.getPieSeries().getShapeList() != null
                ? new ArrayList<>(plotObject.getPieSeries().getShapeList()) : new ArrayList<IShape>();
        for (Entry entry : entries) {
            entry.isVisible = true;
        }
        chart.notifyDataSetChanged(false);
        List<IShape> newSeries = plotObject.getPieSeries().getShapeList();
        List<Animator> animators = new ArrayList<>();
        for (IShape newShape : newSeries) {
            ArcShape newArc = (ArcShape) newShape;
            ArcShape oldArc = (ArcShape) chart.getEquivalentOldShape(oldSeries, newArc);
            if (oldArc != null) {
                animators.add(getArcAnimator(newArc, oldArc, newArc));
            } else {
                animators.add(ObjectAnimator.ofFloat(newArc, "radius", newArc.getInnerArcRadius(), newArc.getRadius()));
            }
        }
        animators.add(CommonHelper.getInvalidateAnimator(chart));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chart.setTouchEnabled(true);
                if (chart.getChartActionListener() != null) {
                    chart.getChartActionListener().onEntryAdded(chart, entries, null, false);
                }
            }
        });
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    private static ObjectAnimator getArcAnimator(ArcShape target, ArcShape from, ArcShape to) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("absoluteAngle", from.getAbsoluteAngle(), to.getAbsoluteAngle()),
                PropertyValuesHolder.ofFloat("sliceAngle", from.getSliceAngle(), to.getSliceAngle()),
                PropertyValuesHolder.ofFloat("radius", from.getRadius(), to.getRadius()),
                PropertyValuesHolder.ofFloat("innerArcRadius", from.getInnerArcRadius(), to.getInnerArcRadius()),
                PropertyValuesHolder.ofObject("center", new MyPieCenterEvaluator(), from.getCenter(), to.getCenter()));
    }
}
