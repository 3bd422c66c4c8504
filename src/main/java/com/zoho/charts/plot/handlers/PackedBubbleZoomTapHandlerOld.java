/*
 * Runs when a packed-bubble marker is tapped: it zooms the chart so the bubble fills the smaller
 * side of the content area, then animates a pan that brings the bubble to the content centre. The
 * target scale is first written straight into the X and Y touch matrices around the bubble, and
 * plotAffected rebuilds the shapes at that zoom. The resulting translation is then read back, and
 * the rebuilt shape with the same Entry gives the bubble's offset from the centre. A one-second
 * ValueAnimator interpolates scale and translation, rewrites both matrices each frame, and blocks
 * touch until it ends.
 */
package com.zoho.charts.plot.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PackedBubblePlotObject;

import java.util.List;

/**
 * Holds no fields; every value lives in locals captured by the animator listeners, so one instance
 * can serve any chart.
 */
@Deprecated
public class PackedBubbleZoomTapHandlerOld implements ChartEventHandler {
    @Override
    public void execute(MotionEvent e, IShape shape, ZChart zChart, EventRecognizer eventRecognizer) {
        // A null shape means the tap hit no marker, so the view is left untouched.
        if (shape == null)
            return;
        final ViewPortHandler viewPortHandler = zChart.getViewPortHandler();
        // The shape is cast without a check, so a handler bound to non-marker shapes would throw
        // ClassCastException here.
        MarkerShape markerShape = (MarkerShape) shape;
        Entry selectedEntry = (Entry) markerShape.getData();

        // Example: content 800 by 600 and a bubble 100 wide give min(800, 600) / 100 = 6. A zero
        // bound width makes the scale infinite.
        final float scaleTo = Math.min(zChart.getViewPortHandler().contentWidth(), zChart.getViewPortHandler().contentHeight()) / ((MarkerShape) shape).getBoundSize().width;
        // The current X scale is read before the matrices change, so the animation starts from the
        // zoom the user saw.
        final float scaleFrom = zChart.getViewPortHandler().getScaleX();

        MPPointF pointF = MPPointF.getInstance(((MarkerShape) shape).getX(), ((MarkerShape) shape).getY());
        // Scales horizontally by scaleTo about the bubble's position, leaving the matrix's
        // vertical factor at 1.
        viewPortHandler.getXTouchMatrix().setScale(scaleTo, 1, pointF.x, pointF.y);
        viewPortHandler.refreshX(viewPortHandler.getXTouchMatrix(), zChart, false);

        viewPortHandler.getYTouchMatrix().setScale(scaleTo, 1, pointF.x, pointF.y);
        viewPortHandler.refreshY(viewPortHandler.getYTouchMatrix(), zChart, false);
        // The shapes are recomputed only after both matrices are refreshed, so the translation
        // read next reflects the new zoom.
        zChart.plotAffected();

        final float transXFrom = zChart.getViewPortHandler().getTransX();
        final float transYFrom = zChart.getViewPortHandler().getTransY();

        // If the plot object or its series is missing, the handler stops with the zoom already
        // applied and no animation.
        PackedBubblePlotObject packedBubblePlotObject = (PackedBubblePlotObject) zChart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE);

        if (packedBubblePlotObject == null || packedBubblePlotObject.getPackedBubbleSeries() == null) {
            return;
        }
        List<IShape> shapeList = packedBubblePlotObject.getPackedBubbleSeries().getShapeList();
        MarkerShape touchedShape = null;
        // The match is by Entry equality and not by instance, because the shapes were rebuilt at
        // the new zoom; the first match wins.
        for (IShape temp : shapeList) {
            if (((MarkerShape) temp).getData() != null && ((MarkerShape) temp).getData().equals(selectedEntry)) {
                touchedShape = (MarkerShape) temp;
                break;
            }
        }
        if (touchedShape == null)
            return;
        // Example: a content centre x of 400 and a bubble at 250 give endX = 150, so the animation
        // pans transX by +150.
        float endX = viewPortHandler.getContentCenter().x - touchedShape.getX();
        float endY = viewPortHandler.getContentCenter().y - touchedShape.getY();

        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("scale", scaleFrom, scaleTo);
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("x", transXFrom, (transXFrom + endX));
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("y", transYFrom, (transYFrom + endY));

        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(scale, translateX, translateY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Each frame sets the scale first and posts the animated translation after it, for
                // both matrices.
                viewPortHandler.getXTouchMatrix().setScale((float) animation.getAnimatedValue("scale"), 1);
                viewPortHandler.getXTouchMatrix().postTranslate((float) animation.getAnimatedValue("x"), 0.f);
                viewPortHandler.refreshX(viewPortHandler.getXTouchMatrix(), zChart, false);

                viewPortHandler.getYTouchMatrix().setScale((float) animation.getAnimatedValue("scale"), 1);
                viewPortHandler.getYTouchMatrix().postTranslate((float) animation.getAnimatedValue("y"), 0.f);
                viewPortHandler.refreshY(viewPortHandler.getYTouchMatrix(), zChart, false);
                // The plot is recomputed before invalidate, so the redraw uses this frame's
                // matrices.
                zChart.plotAffected();
                zChart.invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Touch stays off while the animation runs, so no new gesture can write to the
                // matrices mid-animation.
                zChart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                zChart.setTouchEnabled(true);
                // Touch comes back before the data-set refresh, so the chart accepts input once it
                // has redrawn at the final zoom.
                zChart.notifyDataSetChanged(false);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }
}
