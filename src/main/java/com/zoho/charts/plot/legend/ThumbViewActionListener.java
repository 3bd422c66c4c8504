/*
 * Turns drags on a range slider's thumb into incremental movement. Each move event passes the
 * slider the pixel change since the previous event along the slider's axis, and lifting the finger
 * asks the slider to animate the touched thumb's end state.
 */
package com.zoho.charts.plot.legend;

import android.view.MotionEvent;
import android.view.View;

class ThumbViewActionListener implements View.OnTouchListener {

    private final RangeSlider rangeSlider;

    int prevX,prevY,diffX,diffY;

    public ThumbViewActionListener(RangeSlider rangeSlider) {
        this.rangeSlider = rangeSlider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        // Raw screen coordinates, so the delta does not depend on where the touched view currently
        // sits on screen.
        int currX = (int)ev.getRawX();
        int currY = (int)ev.getRawY();
        switch(action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                prevX = currX;
                prevY = currY;
                break;
            case MotionEvent.ACTION_MOVE:
                diffX = currX - prevX;
                diffY = currY - prevY;
                if(rangeSlider.getRangeSliderConfig().isVertical()) {
                    rangeSlider.updateFromThumbView(v, diffY);
                } else {
                    rangeSlider.updateFromThumbView(v, diffX);
                }
                prevX = currX;
                prevY = currY;
                break;
            case MotionEvent.ACTION_UP:
                rangeSlider.animateThumbOnEnd(v);
                break;
        }
        return true;
    }
}
