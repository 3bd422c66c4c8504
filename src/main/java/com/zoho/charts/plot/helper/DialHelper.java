/*
 * Drives a dial chart's first-draw animation and measures what the dial layout needs: the room for
 * its min and max axis labels, the outer and inner radius from the content size, and the bounds of
 * the centered value text. performInitialAnimation waits for the chart's next pre-draw, when the
 * plot object and its arc shapes exist. It then sweeps every arc open while a needle, if present,
 * rotates alongside. The measuring methods share two static Paint objects that each call
 * reconfigures before measuring.
 */
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.plotdata.DialPlotOption;
import com.zoho.charts.plot.plotdata.PolarPlotBase;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.DialPlotObject;
import com.zoho.charts.shape.IShape;

import java.util.List;

/**
 * Helper class for Dial chart.
 */

@SuppressWarnings("WeakerAccess")
public class DialHelper {

    /**
     * Reused for measuring the min and max labels; its color, typeface and text size are set again
     * on every call of getOffsetNeededForMinMaxLAbel.
     */
    private static final Paint MIN_MAX_LABEL_PAINT = new Paint();
    /**
     * Reused for measuring the center value text; its text size and typeface are set again on
     * every call of centerTextSize.
     */
    private static final Paint LABEL_PAINT = new Paint();

    /**
     * Registers a one-shot pre-draw listener so the animation is built from the shapes laid out
     * for the coming frame. The caller's listener, if given, is attached to the whole animator
     * set, and duration applies to every animator in it.
     */
    public static void performInitialAnimation(final ZChart chart, final Animator.AnimatorListener animatorListener, final long duration) {
        chart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first keeps the animation from being rebuilt on later frames.
                chart.getViewTreeObserver().removeOnPreDrawListener(this);

                final DialPlotObject plotObject = (DialPlotObject) chart.getPlotObjects().get(ZChart.ChartType.DIAL);
                // With no dial shapes there is nothing to animate; returning false cancels this
                // draw pass after a redraw has been requested.
                if (plotObject == null || plotObject.getDialSeries() == null || plotObject.getDialSeries().getShapeList() == null) {
                    chart.invalidate();
                    return false;
                }

                List<IShape> shapeList = plotObject.getDialSeries().getShapeList();
                int length = shapeList.size();
                ObjectAnimator[] dialSetAnimators = new ObjectAnimator[length];

                for (int i = 0; i < shapeList.size(); i++) {
                    ArcShape arcShape = (ArcShape) shapeList.get(i);
                    float sliceAngle = arcShape.getSliceAngle();
                    PropertyValuesHolder changeSliceAngle = PropertyValuesHolder.ofFloat("sliceAngle", 0, sliceAngle);
                    // Each arc grows from zero width while its absolute angle moves up to its
                    // final value. For an arc with absolute angle 120 and slice angle 90,
                    // absoluteAngle runs from 30 to 120 while sliceAngle runs from 0 to 90.
                    PropertyValuesHolder rotationAngleAbsoluteAngle = PropertyValuesHolder.ofFloat("absoluteAngle", arcShape.getAbsoluteAngle() - sliceAngle, arcShape.getAbsoluteAngle());
                    dialSetAnimators[i] = ObjectAnimator.ofPropertyValuesHolder(arcShape, rotationAngleAbsoluteAngle, changeSliceAngle);
                }

                if (length > 0) {
                    // Only the last animator redraws the chart. All the arc animators run together
                    // with the same duration, so one update listener is enough to repaint each
                    // frame.
                    dialSetAnimators[length - 1].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            chart.invalidate();
                        }
                    });
                    // While the sweep runs, touch and sub-shape drawing are switched off; both
                    // come back when the first animator ends.
                    dialSetAnimators[0].addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            chart.setTouchEnabled(false);
                            plotObject.getDialSeries().setDrawSubShapes(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            chart.setTouchEnabled(true);
                            plotObject.getDialSeries().setDrawSubShapes(true);
                        }
                    });

                    AnimatorSet animatorSet = new AnimatorSet();
                    // The needle gets one rotation animator per arc, each going from that arc's
                    // start angle (absolute minus slice) to its absolute angle.
                    if (plotObject.getNeedle() != null) {
                        for (int i = 0; i < shapeList.size(); i++) {
                            ArcShape arcShape = (ArcShape) shapeList.get(i);
                            float sliceAngle = arcShape.getSliceAngle();
                            float absoluteAngle = arcShape.getAbsoluteAngle();
                            PropertyValuesHolder rotationAngleAbsoluteAngle = PropertyValuesHolder.ofFloat("rotationAngle", absoluteAngle - sliceAngle, absoluteAngle);
                            ObjectAnimator needleAnimator = ObjectAnimator.ofPropertyValuesHolder(plotObject.getNeedle(), rotationAngleAbsoluteAngle);

                            animatorSet.play(needleAnimator);
                        }
                    }

                    if(animatorListener != null) {
                        animatorSet.addListener(animatorListener);
                    }
                    // playTogether adds the arc animators to the same set as the needle animators,
                    // so they start together with them.
                    animatorSet.playTogether(dialSetAnimators);
                    animatorSet.setDuration(duration);
                    animatorSet.start();

                    // Returning true lets this frame draw, with the animators already started.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Returns the width and height to reserve beside the dial for the axis minimum and maximum
     * labels, or 0 by 0 when those labels are disabled. Both values are formatted with the
     * option's formatter and measured. Width is the wider label plus the X offset, and height is
     * the taller label. For labels 10 and 30 px wide and an offset of 8, width is 38.
     */
    public static FSize getOffsetNeededForMinMaxLAbel(ZChart chart) {
        float width = 0;
        float maxHeight = 0;
        DialPlotOption dialPlotOption = (DialPlotOption) chart.getPlotOptions().get(ZChart.ChartType.DIAL);
        boolean isEnableMinMaxLabel = dialPlotOption.isMinMaxLabelEnabled;

        if (isEnableMinMaxLabel) {
            float maxWidth = 0;
            // Only the first dial data set is used; its axis index picks the Y axis whose minimum
            // and maximum become the label values.
            DataSet dataSet = chart.getData().getDataSetByType(ZChart.ChartType.DIAL).get(0);
            int yAxisIndex = dataSet.getAxisIndex();
            YAxis yAxis = chart.getYAxis(yAxisIndex);

            double[] yValues = new double[]{yAxis.mAxisMinimum, yAxis.mAxisMaximum};

            MIN_MAX_LABEL_PAINT.setColor(dialPlotOption.minMaxTextColor);
            MIN_MAX_LABEL_PAINT.setTypeface(dialPlotOption.minMaxTypeFace);
            MIN_MAX_LABEL_PAINT.setTextSize(dialPlotOption.minMaxTextSizePx);
            for (double yValue : yValues) {
                String text = dialPlotOption.minMaxLabelValueFormatter.getAxisLabel(yValue, yAxis);
                FSize fSize = Utils.calcTextSize(MIN_MAX_LABEL_PAINT, text);

                if (fSize.width > maxWidth) {
                    maxWidth = fSize.width;
                }

                if (fSize.height > maxHeight) {
                    maxHeight = fSize.height;
                }
            }

            width = maxWidth + dialPlotOption.minMaxLabelXOffsetPx;
        }

        return FSize.getInstance(width, maxHeight);
    }

    /**
     * The radius is half the smaller content side; a 400 by 300 content area gives 150.
     */
    public static float getRadius(PolarPlotBase polarPlotBase, float contentWidth, float contentHeight) {
        return Math.min(contentHeight / 2, contentWidth / 2);
    }

    /**
     * Scales the outer radius by innerRadiusPercent; a radius of 150 at 0.6 gives 90.
     */
    public static float getInnerRadius(PolarPlotBase polarPlotBase, float contentWidth, float contentHeight) {
        return getRadius(polarPlotBase, contentWidth, contentHeight) * polarPlotBase.innerRadiusPercent;
    }

    /**
     * Measures the formatted value of the data set's first entry, using the data set's value text
     * size and typeface, and returns its pixel bounds. A NaN value is formatted as 0. The Rect
     * comes from Paint.getTextBounds, so it is measured relative to the text baseline.
     */
    public static Rect centerTextSize(DataSet dataSet) {
        Entry entry = dataSet.getEntryForIndex(0);
        double value = entry.getY();
        value = Double.isNaN(value) ? 0 : value;
        String text = dataSet.getValueFormatter().getFormattedValue(entry, value);
        float textSize = dataSet.getValueTextSize();
        LABEL_PAINT.setTextSize(textSize);
        LABEL_PAINT.setTypeface(dataSet.getValueTypeface());
        Rect dWidth = new Rect();
        LABEL_PAINT.getTextBounds(text, 0, text.length(), dWidth);
        return dWidth;
    }
}
