/*
 * Animator evaluator for sizes that blends width and height linearly into one FSize supplied by
 * the caller.
 */
package com.zoho.charts.plot.utils;

import android.animation.TypeEvaluator;

/**
 * Interpolates a size; the result is written into the given instance, so no size is made per
 * frame.
 */
public class MyFSizeEvaluator implements TypeEvaluator<FSize> {

    private final FSize reuse;

    public MyFSizeEvaluator(FSize reuse) {
        this.reuse = reuse;
    }

    @Override
    public FSize evaluate(float fraction, FSize startValue, FSize endValue) {
        reuse.width = startValue.width + (endValue.width - startValue.width) * fraction;
        reuse.height = startValue.height + (endValue.height - startValue.height) * fraction;
        // Every call returns the same instance, so a caller that keeps a frame's size must copy it
        // before the next evaluate.
        return reuse;
    }
}
