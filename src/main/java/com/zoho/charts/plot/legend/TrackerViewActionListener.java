/*
 * Turns drags on a range slider's tracker into incremental movement along the slider's axis. Each
 * move passes the change since the previous event, and lifting the finger asks the slider to
 * animate both thumbs.
 */
package com.zoho.charts.plot.legend;

import android.view.MotionEvent;
import android.view.View;

class TrackerViewActionListener implements View.OnTouchListener {

    private final RangeSlider rangeSlider;

    int prevX,prevY;

    public TrackerViewActionListener(RangeSlider rangeSlider) {
        this.rangeSlider = rangeSlider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        int currX = (int)ev.getX();
        int currY = (int)ev.getY();
        switch (action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                prevX = currX;
                prevY = currY;
                break;
            case MotionEvent.ACTION_MOVE:
                int diffX = currX - prevX;
                int diffY = currY - prevY;
                if(rangeSlider.getRangeSliderConfig().isVertical()){
                    rangeSlider.updateFromTrackerView(diffY);
                } else {
                    rangeSlider.updateFromTrackerView(diffX);
                }
                // Storing the point after each move keeps every delta incremental: a down at x
                // 100, then moves to 110 and 115, give 10 and then 5.
                prevX = currX;
                prevY = currY;
                break;
            case MotionEvent.ACTION_UP:
                rangeSlider.animateBothThumbOnEnd();
                break;
        }
        return true;
    }
}
