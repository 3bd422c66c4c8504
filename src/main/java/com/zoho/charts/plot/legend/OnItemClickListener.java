/*
 * Single callback that receives the view of the clicked cell.
 */
package com.zoho.charts.plot.legend;

import android.view.View;

/**
 * Called when a legend cell is clicked.
 */
public interface OnItemClickListener {
    void OnItemClick(View view);
}
