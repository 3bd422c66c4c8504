/*
 * Base for viewport moves played as an animation: the constructor stores the handler, target
 * values, transformers, chart and start point, and builds an ObjectAnimator that drives the phase
 * property from 0 to 1 over the given duration. Once run() starts it, each frame writes phase
 * through setPhase and notifies the update listener, which subclasses implement to place the
 * viewport between origin and target. Ending or cancelling the animation recycles the job into its
 * pool.
 */
package com.zoho.charts.plot.jobs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.ObjectPool;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.ViewPortHandler;

/**
 * A viewport change that runs as an animation: its phase goes from 0 to 1 and subclasses move the
 * viewport from the origin to the target by it. Returned to its pool when the animation ends.
 */
public abstract class AnimatedViewPortJob extends ObjectPool.Poolable implements Runnable, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    protected float[] pts = new float[2];
    protected ViewPortHandler mViewPortHandler;
    protected double xValue;
    protected double yValue;
    protected Transformer xTrans;
    protected Transformer yTrans;
    protected ZChart view;

    protected ObjectAnimator animator;
    protected float phase;
    protected float xOrigin;
    protected float yOrigin;

    public AnimatedViewPortJob(ViewPortHandler viewPortHandler, double xValue, double yValue, Transformer xTrans, Transformer yTrans,
                               ZChart v, float xOrigin, float yOrigin, Animator.AnimatorListener listener, long duration) {
        this.mViewPortHandler = viewPortHandler;
        this.xValue = xValue;
        this.yValue = yValue;
        this.xTrans = xTrans;
        this.yTrans = yTrans;
        this.view = v;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
        // The animator finds setPhase and getPhase by this property name at run time, so renaming
        // either breaks the animation.
        animator = ObjectAnimator.ofFloat(this, "phase", 0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        // The caller's extra listener is optional; a null one is simply not added.
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    @Override
    public void run() {
        animator.start();
    }

    public float getPhase() {
        return phase;
    }

    public void setPhase(float phase) {
        this.phase = phase;
    }

    public abstract void recycleSelf();

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            recycleSelf();
        } catch (IllegalArgumentException e) {
            // already back in the pool
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        try {
            // A cancelled animator also reports its end, so cancelling reaches recycleSelf twice.
            recycleSelf();
        } catch (IllegalArgumentException e) {
            // already back in the pool
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
