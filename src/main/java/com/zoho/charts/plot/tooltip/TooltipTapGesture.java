/*
 * Returning true from onSingleTapUp tells the GestureDetector it consumed a single tap. Every
 * other callback keeps the default false.
 */
package com.zoho.charts.plot.tooltip;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells a single tap on the tooltip from other touches.
 */
public class TooltipTapGesture extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
