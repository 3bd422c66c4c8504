/*
 * A pie-chart adapter that takes each chart's total from its own list, looked up by chart index,
 * instead of the total the base adapter passes in.
 */
package com.calvodex.desktopcentral.msp;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.calvodex.desktopcentral.Common.Adapters.GraphViewAdapter;
import com.calvodex.desktopcentral.Common.Model.GraphModel;

import java.util.ArrayList;

public class MspGraphViewAdapter extends GraphViewAdapter {
    /**
     * This list is indexed by chart index and must hold an entry for every index that gets drawn.
     */
    private final ArrayList<Integer> totalList;

    public MspGraphViewAdapter(GraphModel graphModel, ArrayList<Integer> total) {
        super(graphModel);
        this.totalList = total;
    }

    @Override
    protected void setGraph(Context context, PieChart pieChart, TextView textView, int total, int completed, int highestCount, int index) {
        // Example: with totalList [10, 4] and index 1, the total passed on is 4, whatever total
        // was given. An index outside the list throws IndexOutOfBoundsException.
        super.setGraph(context, pieChart, textView, totalList.get(index), completed, highestCount, index);
    }
}
