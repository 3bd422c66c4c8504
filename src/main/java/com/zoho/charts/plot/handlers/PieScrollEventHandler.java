/*
 * Turns a drag on a pie slice into three outcomes: pull out, push in, or release. BEGIN saves the
 * slice's centre, radii, middle angle and touch point into fields. UPDATE projects each move onto
 * the slice's outward direction: an outward move shifts and fades the slice, and an inward move
 * shrinks its radii. END then either removes the entry, replaces the chart data, or animates the
 * slice back to its saved geometry. isBeginHandled links the calls, so UPDATE and END act only
 * after a BEGIN and reset it when they finish.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.animation.MyPieCenterEvaluator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.utils.ColorTemplate;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PiePlotObject;

import java.util.ArrayList;
import java.util.Arrays;

public class PieScrollEventHandler implements ChartEventHandler{

    /**
     * Holds a separate copy of the centre, so the edits to the arc's own centre during the drag
     * leave this reference point intact.
     */
    private PointF originalCenter;
    private float originalRadius = 0, originalInnerRadius = 0;
    /**
     * isBeginHandled stays true from BEGIN until END; isAnimInnerArc tells animateRadius to
     * restore the inner arc radius as well.
     */
    private boolean isBeginHandled = false, isAnimInnerArc = false;

    private float preX, preY;
    private float middleAngle;
    /**
     * This is the drag distance along the slice's outward direction. Positive means a pull outward
     * and negative a push inward.
     */
    private float differenceValue = 0;
    /**
     * This is set only for slices with an inner arc; otherwise it keeps its earlier value, 0 on a
     * new handler. It is the radius floor in END's shrink ratio.
     */
    private float finalRadius = 0;
    private ArcShape arcShape;
    private ZChart zChart;
    private Interpolator<Double> radiusInterpolator;
    private Interpolator<Double> innerRadiusInterpolator;

    @Override
    public void execute(MotionEvent e, IShape shape, ZChart zChart, EventRecognizer eventRecognizer) {

        // Once a drag has begun, events with no shape still get through, so the drag keeps working
        // after the finger leaves the slice.
        if (shape == null && !isBeginHandled)
            return;

        switch (eventRecognizer.state) {

            case BEGIN : {

                this.zChart = zChart;
                // Expects an ArcShape; any other shape type would throw here.
                arcShape = (ArcShape) shape;

                if (arcShape.isInnerArcEnabled())
                     finalRadius = arcShape.getInnerArcRadius();


                this.originalCenter = new PointF();
                this.originalCenter.x = arcShape.getCenter().x;
                this.originalCenter.y = arcShape.getCenter().y;
                originalRadius = arcShape.getRadius();
                // Maps 0 to the full radius, so UPDATE can turn an inward drag length into a
                // position in that range.
                radiusInterpolator = InterpolatorInstanciator.getInterpolator(0d,arcShape.getRadius());
                float tempCenterX = arcShape.getCenter().x - originalCenter.x;
                float tempCenterY = arcShape.getCenter().y - originalCenter.y;

                if (arcShape.isInnerArcEnabled()) {

                    isAnimInnerArc = true;
                    innerRadiusInterpolator = InterpolatorInstanciator.getInterpolator(0d,arcShape.getInnerArcRadius());
                    originalInnerRadius = arcShape.getInnerArcRadius();

                }

                // The offset from originalCenter is zero right after the copy, so this stores the
                // raw touch point.
                preX = e.getX() - tempCenterX;
                preY = e.getY() - tempCenterY;

                // The mid angle is compared against degree thresholds in UPDATE and used for the
                // outward shift.
                middleAngle = PieHelper.getMidAngle(arcShape);

                // Clears the selection when nothing is selected, or when the first selected entry
                // is this slice's data (a reference comparison).
                if (this.zChart.getLastSelectedEntries() == null || this.zChart.getLastSelectedEntries().get(0) == arcShape.getData()) {
                    this.zChart.selectEntry(null);
                }

                isBeginHandled = true;

                break;
            }

            case UPDATE: {

                if (!isBeginHandled)
                    break;

                PiePlotObject piePlotObject = (PiePlotObject) this.zChart.getPlotObjects().get(ZChart.ChartType.PIE);
                // Sub-shapes stay hidden during the drag; the end listeners of animateRadius and
                // animateCenter turn them back on.
                piePlotObject.getPieSeries().setDrawSubShapes(false);

                // Maps the drag onto the slice's outward direction by quadrant: right, down, left,
                // up, since screen y grows down. Angles of exactly 45 and 135 take the down and
                // left branches; 225 and 315 fall to the last branch.
                if (middleAngle > 315 || middleAngle < 45) {
                    // Example: at angle 0, preX 300 and a touch at 340 give differenceValue 40, an
                    // outward pull.
                    differenceValue = e.getX() - preX;

                } else if (middleAngle >= 45 && middleAngle < 135) {

                    differenceValue = e.getY() - preY;
                } else if (middleAngle >= 135 && middleAngle < 225) {

                    differenceValue = preX - e.getX();
                } else {

                    differenceValue = preY - e.getY();
                }

                // An outward pull first resets the radius, undoing any earlier shrink, then moves
                // the centre differenceValue pixels along the mid angle.
                if (differenceValue > 0) {

                    arcShape.setRadius(originalRadius);
                    // The degree angle is scaled to radians for Math.cos and Math.sin.
                    arcShape.getCenter().x = originalCenter.x + (differenceValue * (float) Math.cos(middleAngle * 0.017453292f));
                    arcShape.getCenter().y = originalCenter.y + (differenceValue * (float) Math.sin(middleAngle * 0.017453292f));
                    // Example: a pull of 100 gives alpha 255 - 50 = 205. Pulls of 410 or more
                    // clamp to 50, so the slice never vanishes.
                    int alpha = (int) Math.max(255 - differenceValue * 0.5f, 50);
                    arcShape.setAlpha(alpha);
                } else {

                    // Zero or inward drags restore full opacity and the saved centre; a drag of
                    // exactly zero leaves the radius as it is.
                    arcShape.setAlpha(255);
                    arcShape.getCenter().x = originalCenter.x;
                    arcShape.getCenter().y = originalCenter.y;

                    if (differenceValue < 0) {


                        // The parameter is one minus the drag length's position in the 0-to-radius
                        // range. The same parameter drives the inner radius, so both rings shrink
                        // together.
                        double parameter = 1 - radiusInterpolator.getPercentage((double) Math.abs(differenceValue));
                        arcShape.setRadius(radiusInterpolator.interpolate(parameter).floatValue());
                        if(arcShape.isInnerArcEnabled()) {
                            arcShape.setInnerArcRadius(innerRadiusInterpolator.interpolate(parameter).floatValue());
                        }
                    }
                }
                zChart.invalidate();

                break;
            }
            case END: {

                if (!isBeginHandled)
                    break;

                arcShape.setAlpha(255);

                // Example: original radius 200, floor 0 and current radius 120 give 0.6, which is
                // below 0.7, so the entry is removed. With an inner arc of 80, (120 - 80) / (200 -
                // 80) is about 0.33. A removal needs more than one visible entry in the first pie
                // data set.
                if (this.zChart.getData().getDataSetByType(ZChart.ChartType.PIE).get(0).getVisibleEntryCount()> 1 &&  ( arcShape.getRadius() - finalRadius) / (originalRadius - finalRadius) < 0.7f) {
                    // The flags are cleared here because the return skips the reset at the end of
                    // this case.
                    isBeginHandled = false;
                    isAnimInnerArc = false;

                    animateRadiusAndRemoveEntry((Entry) arcShape.getData(), 500);

                    return;
                }
                // This measures how far the slice's centre was pulled from its saved position.
                float distanceX = arcShape.getCenter().x - originalCenter.x;
                float distanceY = arcShape.getCenter().y - originalCenter.y;

                // A pull over 200 px swaps in new random data with 1 to 9 slices. The begin flags
                // are cleared before the break.
                if ((float) Math.sqrt(distanceX * distanceX + distanceY * distanceY) > 200) {
                    setData(Math.max((int)(Math.random() * 10), 1), 20f);
                    isBeginHandled = false;
                    isAnimInnerArc = false;
                    break;
                } else if (arcShape.getRadius() < originalRadius) {

                    animateRadius(300);
                } else {
                    animateCenter(300);
                }

                isBeginHandled = false;
                isAnimInnerArc = false;

                break;
            }
        }
    }

    /**
     * Both phases take half the given duration. Example: 500 gives a 250 ms exit animation, then a
     * 250 ms removal that starts only when the exit ends.
     */
    private void animateRadiusAndRemoveEntry(final Entry entry, final long duration) {

        AnimatorSet animatorSet = PieHelper.getRemoveEntryExitAnim(zChart, entry);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                zChart.removeEntries(new ArrayList<Entry>(Arrays.asList(entry)), (long) ((double) duration * 0.5f));

            }
        });
        animatorSet.setDuration((long) ((double) duration * 0.5f));
        animatorSet.start();
    }

    /**
     * The outer radius, and the inner arc radius when flagged, animate back to the values saved at
     * BEGIN. They start together, and the set's duration applies to each.
     */
    private void animateRadius(long duration) {

        ObjectAnimator radiusAnimation;
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator innerRadiusAnimation ;

        if (isAnimInnerArc==true) {

            innerRadiusAnimation = ObjectAnimator.ofFloat(arcShape, "innerArcRadius", arcShape.getInnerArcRadius(), originalInnerRadius);
            animatorSet.play(innerRadiusAnimation);
        }

        // The "radius" property name makes ObjectAnimator call setRadius on the ArcShape. Only
        // this animator invalidates the chart, which also repaints the inner arc each frame.
        radiusAnimation = ObjectAnimator.ofFloat(arcShape, "radius", arcShape.getRadius(), originalRadius);
        radiusAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                zChart.invalidate();

            }
        });

        animatorSet.play(radiusAnimation);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Sub-shapes return only after the slice is back to full size.
                PiePlotObject piePlotObject = (PiePlotObject) zChart.getPlotObjects().get(ZChart.ChartType.PIE);
                piePlotObject.getPieSeries().setDrawSubShapes(true);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.setDuration(duration);
        animatorSet.start();

    }

    /**
     * Animates the ArcShape's "center" property through MyPieCenterEvaluator from where the drag
     * left it to originalCenter, repainting each frame.
     */
    private void animateCenter(long duration) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(arcShape, "center", new MyPieCenterEvaluator(), arcShape.getCenter(), originalCenter);

        objectAnimator.setDuration(duration);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                zChart.invalidate();
            }
        });
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                PiePlotObject piePlotObject = (PiePlotObject) zChart.getPlotObjects().get(ZChart.ChartType.PIE);
                piePlotObject.getPieSeries().setDrawSubShapes(true);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Replaces the chart with count entries whose values fall in [range / 5, range + range / 5).
     * Example: a range of 20 gives values from 4 up to 24. The entries use a colour list built
     * from five palettes followed by holo blue.
     */
    private void setData(int count, float range) {

        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {

            String label = "party" + i;
            entries.add(new Entry(label, (float) ((Math.random() * range) + range / 5)));

        }
        DataSet dataSet = new DataSet(entries, "Election Results", ZChart.ChartType.PIE);
        dataSet.setDrawIcons(false);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        ChartData chartData = new ChartData(dataSet);
        chartData.setDrawValues(true);
        // The new data clears any selection, and the pie options are set before
        // notifyDataSetChanged, so the rebuild uses them.
        zChart.setData(chartData, true);
        zChart.selectEntry(null);
        PiePlotOptions options = (PiePlotOptions) zChart.getPlotOptions().get(ZChart.ChartType.PIE);
        options.setOuterRingEnabled(true);
        options.setInnerRingEnabled(true);
        options.setCenterCircleEnabled(false);
        options.setmXValuePosition(PiePlotOptions.ValuePosition.INSIDE_SLICE);
        options.setmYValuePosition(PiePlotOptions.ValuePosition.INSIDE_SLICE);
        options.setmDrawHole(false);
        options.setDrawEntryLabel(true);
        zChart.notifyDataSetChanged(true);
        zChart.invalidate();

    }


}
