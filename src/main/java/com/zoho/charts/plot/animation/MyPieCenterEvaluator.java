/*
 * Linearly interpolates a point for Android property animation, moving a pie's center.
 */
package com.zoho.charts.plot.animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a pie's center in a straight line from one point to another.
 */
public class MyPieCenterEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // Each coordinate is start plus fraction times the distance: from (0,0) to (100,50) at 0.5
        // gives (50,25). A new point is made each call.
        return new PointF(startValue.x + (endValue.x - startValue.x) * fraction,
                startValue.y + (endValue.y - startValue.y) * fraction);
    }
}
