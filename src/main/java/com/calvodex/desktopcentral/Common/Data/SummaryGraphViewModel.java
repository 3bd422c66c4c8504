/*
 * Bundles what a summary chart needs: per-slice colours, values and titles, the chart and centre
 * titles, a filter view, a total and a click listener, all stored as passed in.
 */
package com.calvodex.desktopcentral.Common.Data;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Interfaces.SummaryChartClickListener;

import java.util.ArrayList;

public class SummaryGraphViewModel {

    public ArrayList<Integer> color;
    public ArrayList<Integer> values;
    public ArrayList<String> valueTitles;
    public String chartTitle;
    /**
     * The total is passed in separately, not summed from values, so nothing keeps the two
     * consistent.
     */
    public int total;
    public String centerTextTitle;
    public FilterView filterView;
    public SummaryChartClickListener summaryChartClickListener;

    public SummaryGraphViewModel(ArrayList<Integer> colour, ArrayList<Integer> values
            , ArrayList<String> valueTitles, String chartTitle, String centerTextTitle, FilterView filterView, int total, SummaryChartClickListener summaryChartClickListener) {
        this.color = colour;
        this.values = values;
        this.valueTitles = valueTitles;
        this.chartTitle = chartTitle;
        this.centerTextTitle = centerTextTitle;
        this.filterView = filterView;
        this.total = total;
        this.summaryChartClickListener = summaryChartClickListener;
    }

}
