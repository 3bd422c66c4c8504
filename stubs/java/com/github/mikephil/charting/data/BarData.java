/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry here serves.
 * Own minimal code written from the app's calls: only the members the app uses.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** Data of a bar chart: one label per bar and the bars. */
public class BarData extends ChartData<BarDataSet> {
    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }

    public float barSpacePercent() {
        return dataSet() == null ? 0 : dataSet().barSpacePercent;
    }
}
