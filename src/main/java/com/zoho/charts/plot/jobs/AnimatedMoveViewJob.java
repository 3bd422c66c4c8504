/*
 * Pans the chart's viewport smoothly from an origin value pair to a target value pair. Instances
 * come from a shared object pool through getInstance, which overwrites the positional fields and
 * the animator's duration, and go back to it through recycleSelf. On each animation frame, and
 * once more at the end, the current point is interpolated in value space and converted to pixels
 * with the x and y transformers. That point then centers the viewport before the chart is
 * notified.
 */
package com.zoho.charts.plot.jobs;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.ObjectPool;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.ViewPortHandler;

/**
 * Animates the moving of the chart to a certain position.
 *
 */
public class AnimatedMoveViewJob extends AnimatedViewPortJob {

    /**
     * Pool created with 4 blank jobs and shared by all callers; getInstance draws from it instead
     * of allocating.
     */
    private static final ObjectPool<AnimatedMoveViewJob> POOL;
    static {
        POOL = ObjectPool.create(4, new AnimatedMoveViewJob(null, 0, 0, null ,null, null, 0f, 0f, null, 0));
        POOL.setReplenishPercentage(0.5f);
    }

    public static AnimatedMoveViewJob getInstance(ViewPortHandler viewPortHandler, double xValue, double yValue, Transformer xTransformer, Transformer yTransformer,
                                                  ZChart chart, float xOrigin, float yOrigin, Animator.AnimatorListener listener, long duration) {

        AnimatedMoveViewJob result = POOL.get();
        result.mViewPortHandler = viewPortHandler;
        result.xValue = xValue;
        result.yValue = yValue;
        result.xTrans = xTransformer;
        result.yTrans = yTransformer;
        result.view = chart;
        result.xOrigin = xOrigin;
        result.yOrigin = yOrigin;
        result.animator.setDuration(duration);
        // A null listener leaves the animator's listeners as they are.
        if(listener != null) {
            result.animator.addListener(listener);
        }
        return result;
    }

    public static void recycleInstance(AnimatedMoveViewJob instance){
        POOL.recycle(instance);
    }

    public AnimatedMoveViewJob(ViewPortHandler mViewPortHandler, double xValue, double yValue, Transformer xTrans,
                               Transformer yTrans, ZChart v, float xOrigin, float yOrigin, Animator.AnimatorListener listener,
                               long duration) {
        super(mViewPortHandler, xValue, yValue, xTrans, yTrans, v, xOrigin, yOrigin, listener, duration);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        double originalAxisValue;
        double finalAxisValue;

        originalAxisValue =  xOrigin;
        finalAxisValue = xValue;
        // Linear interpolation by phase, e.g. origin 2, target 10, phase 0.25 gives 4; the result
        // is still a chart value until converted below.
        pts[0] = (float) (originalAxisValue + ((finalAxisValue - xOrigin) * phase));

        originalAxisValue =  yOrigin;
        finalAxisValue = yValue;
        pts[1] = (float) (originalAxisValue + ((finalAxisValue - yOrigin) * phase));

        pts[0] = xTrans.getPixelForValue(pts[0]);
        pts[1] = yTrans.getPixelForValue(pts[1]);
        // The pixel point becomes the viewport center, and plotAffected then notifies the chart.
        mViewPortHandler.centerViewPort(pts, view);

        view.plotAffected();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The position for the final phase is applied once more after the superclass handling, so
        // the view settles on it.
        super.onAnimationEnd(animation);
        double originalAxisValue;
        double finalAxisValue;

        originalAxisValue =  xOrigin;
        finalAxisValue = xValue;
        pts[0] = (float) (originalAxisValue + ((finalAxisValue - xOrigin) * phase));

        originalAxisValue =  yOrigin;
        finalAxisValue = yValue;
        pts[1] = (float) (originalAxisValue + ((finalAxisValue - yOrigin) * phase));

        pts[0] = xTrans.getPixelForValue(pts[0]);
        pts[1] = yTrans.getPixelForValue(pts[1]);

        mViewPortHandler.centerViewPort(pts, view);

        view.plotAffected();
    }

    @Override
    public void recycleSelf() {
        recycleInstance(this);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        // Blank instance the pool uses when it creates new jobs; getInstance fills the fields
        // before use.
        return new AnimatedMoveViewJob(null, 0, 0, null ,null, null, 0f, 0f, null, 0);
    }
}
