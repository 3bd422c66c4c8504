/*
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry here serves.
 * Own minimal code: a frame whose top (last) child can be dragged sideways to show the child
 * under it. The app names only the class.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private float downX;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View main() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private float revealWidth() {
        return getChildAt(0).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (main() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 16) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = main();
        if (main == null) return super.onTouchEvent(ev);
        float shift = main.getTranslationX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX() - shift;
                return true;
            case MotionEvent.ACTION_MOVE:
                main.setTranslationX(Math.max(-revealWidth(), Math.min(0, ev.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // settles open when dragged past half the hidden child's width, else closed
                main.setTranslationX(-shift > revealWidth() / 2 ? -revealWidth() : 0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
