/*
 * Turns legend taps into chart changes. Enabling a legend item adds its data back: an entry for
 * pie and funnel charts, a whole data set for other types. Disabling removes that data with an
 * animation. Both handlers ignore taps while chart touch is off, act on the first data set that
 * matches, then return.
 */
package com.zoho.charts.plot.helper;

import android.os.Handler;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.BarPlotOptions;

public class LegendHelper {

    /**
     * Animation lengths in milliseconds for adding and removing. They are public and static, so
     * changing them affects every chart.
     */
    public static long disableDuration = 700, enableDuration = 700;

    public static void onLegendEnabled(final ZChart chart, LegendEntry entry) {

        if (!chart.isTouchEnabled()) return;
        Object chartDataSet = entry.data;
        for (DataSet dataSet : chart.getData().getDataSets()) {
            Entry enabledEntry = null;
            switch (dataSet.chartType) {
                case PIE:
                case FUNNEL:
                    for (Entry data : dataSet.getValues()) {
                        // Pie and funnel legend items stand for single entries, matched by
                        // reference rather than by equals.
                        if (data == entry.data) {
                            enabledEntry = data;
                            break;
                        }
                    }

                    if (enabledEntry != null) {
                        chart.addEntry(enabledEntry, enableDuration);
                        return;
                    }

                    break;
                default:
                    // For other chart types the legend item refers to the data set itself, again
                    // compared by reference.
                    if (dataSet == chartDataSet) {
                        chart.addDataSet(dataSet, enableDuration);
                        return;
                    }
            }
        }
    }

    public static void onLegendDisabled(final ZChart chart, LegendEntry entry) {
        if (!chart.isTouchEnabled()) return;
        Object removeDataSet = entry.data;
        for (final DataSet dataSet : chart.getData().getDataSets()) {
            switch (dataSet.chartType) {
                case PIE:
                case FUNNEL:
                    Entry removeEntry = null;
                    for (Entry data : dataSet.getValues()) {
                        if (data == entry.data) {
                            removeEntry = data;
                            break;
                        }
                    }

                    if (removeEntry != null) {
                        chart.removeEntry(removeEntry, disableDuration);
                        return;
                    }
                    break;
                case BAR:
                case WATERFALL:
                    if (dataSet == removeDataSet) {
                        BarPlotOptions barPlotOption = (BarPlotOptions) chart.getPlotOptions().get(dataSet.chartType);
                        // Stacked bars are removed directly; side-by-side bars first shrink their
                        // width and are removed afterwards.
                        if (barPlotOption.isStack) {
                            chart.removeDataSet(dataSet, disableDuration);
                        } else {
                            // With 700 ms, the shrink runs for 350 ms and removal is posted at 490
                            // ms, then runs for 350 ms. Removal therefore begins 140 ms after the
                            // shrink ends.
                            long shrinkDuration = (long) (disableDuration * 0.7); // 70%
                            BarHelper.runShrinkDataSetWidthAnimation(chart, dataSet, disableDuration / 2);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chart.removeDataSet(dataSet, disableDuration / 2);
                                }
                            }, shrinkDuration);
                        }
                        return;
                    }
                    break;
                default:
                    if (dataSet == removeDataSet) {
                        chart.removeDataSet(dataSet, disableDuration);
                        return;
                    }
            }
        }
    }

}
