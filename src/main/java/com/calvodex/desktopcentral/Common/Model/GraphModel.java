/*
 * Holds the data for one chart: a count, a title, lists of titles, values, colors and FilterViews,
 * a total, and the listener to call on a click. All fields are public and mutable, and no checks
 * are made on them.
 */
package com.calvodex.desktopcentral.Common.Model;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;

import java.util.ArrayList;

public class GraphModel {

    public int noOfGraphs;
    public String graphTitle;
    public ArrayList<String> titles;
    public ArrayList<Integer> values;
    public ArrayList<Integer> colors;
    public ArrayList<FilterView> filters;
    public int total;
    public ChartClickListener chartClickListener;

    /**
     * Each list is stored by reference, not copied, so later edits by the caller show through this
     * model.
     */
    public GraphModel(int noOfGraphs, String graphTitle, ArrayList<String> titles, ArrayList<Integer> values, ArrayList<Integer> colors, ArrayList<FilterView> filters, int total, ChartClickListener chartClickListener){
        this.noOfGraphs = noOfGraphs;
        this.graphTitle = graphTitle;
        this.titles = titles;
        this.values = values;
        this.colors = colors;
        this.filters = filters;
        this.total = total;
        this.chartClickListener = chartClickListener;
    }
}
