/*
 * Computes the x-axis span of each marimekko column from the entries' size values, then maps an x
 * value back to its column. prepareMekkoSizeData must run first; until it does, or when it finds
 * no usable entries, the map is empty and lookups return null.
 */
package com.zoho.charts.wrapper;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Widths of the marimekko columns: each category's width is the sum of its visible entries' size
 * values, and the columns are laid side by side from 0 in category order.
 */
public class MariMekkoDataManager {

    /**
     * Category -> {start, width} on the x axis.
     */
    public final Map<String, Double[]> xStringSizeMap = new LinkedHashMap<>();

    /**
     * Total width of all columns.
     */
    public double sizeSum = 0;

    public void prepareMekkoSizeData(ArrayList<DataSet> dataSets, int sizeIndex) {
        // Sums per category first; the LinkedHashMap keeps first-seen order across all visible
        // data sets, which becomes the left-to-right column order.
        Map<String, Double> sizes = new LinkedHashMap<>();
        for (DataSet dataSet : dataSets) {
            if (!dataSet.isVisible()) {
                continue;
            }
            for (Entry entry : dataSet.getValues()) {
                // Skips hidden entries, entries with no category, and entries whose objectData has
                // no slot at sizeIndex.
                if (!entry.isVisible || entry.getxString() == null || entry.objectData.size() <= sizeIndex) {
                    continue;
                }
                Object size = entry.objectData.get(sizeIndex);
                // Negative sizes count by magnitude and non-numbers count as 0, but the category
                // still gets a column, of zero width.
                double value = size instanceof Number ? Math.abs(((Number) size).doubleValue()) : 0d;
                Double current = sizes.get(entry.getxString());
                sizes.put(entry.getxString(), (current == null ? 0d : current) + value);
            }
        }
        // Cleared only after the sums are ready; each call rebuilds from scratch instead of adding
        // to earlier results.
        xStringSizeMap.clear();
        sizeSum = 0;
        for (Map.Entry<String, Double> size : sizes.entrySet()) {
            // Each start is the running total: sets giving Q1 sizes 10 and 4 and Q2 size -5 yield
            // Q1 {0,14}, Q2 {14,5} and sizeSum 19.
            xStringSizeMap.put(size.getKey(), new Double[]{sizeSum, size.getValue()});
            sizeSum += size.getValue();
        }
    }

    /**
     * The category whose column holds the x value, or null.
     */
    public String getXStringContainsStackedSizeVal(double xVal) {
        for (Map.Entry<String, Double[]> column : xStringSizeMap.entrySet()) {
            Double[] range = column.getValue();
            // Both ends are inclusive, so a shared edge belongs to the earlier column: with Q1
            // {0,14} and Q2 {14,5}, x 14 returns Q1; x below 0 or above sizeSum returns null.
            if (xVal >= range[0] && xVal <= range[0] + range[1]) {
                return column.getKey();
            }
        }
        return null;
    }
}
