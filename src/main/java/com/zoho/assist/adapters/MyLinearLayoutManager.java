/*
 * Wraps the layout pass so that an IndexOutOfBoundsException is logged and the pass abandoned; any
 * other exception still propagates.
 */
package com.zoho.assist.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.util.Log;

/**
 * LinearLayoutManager for the computers list, which is replaced wholesale by the refresh timer while
 * it may be laid out: an inconsistency from such a swap is logged instead of ending the app.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is passed along, so its stack trace reaches the log.
            Log.e("MyLinearLayoutManager", "RDS Core Exception", e);
        }
    }
}
