/*
 * A GestureDetector that first offers each touch event to the listener's own onTouchEvent and
 * skips standard detection when that returns true; the same listener also receives the standard
 * gesture callbacks.
 */
package com.zoho.assist.listenerImplementations;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomGestureDetector extends GestureDetector {
    CustomGestureListener mListener;

    public CustomGestureDetector(Context context, CustomGestureListener listener) {
        super(context, listener);
        this.mListener = listener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mListener!=null && mListener.onTouchEvent(ev))
            return true;
        return super.onTouchEvent(ev);
    }
}
