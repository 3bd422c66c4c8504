/*
 * Maps data values or categories to colors for a chart and builds the legend entries that describe
 * that mapping. prepareLegendEntries is the entry point. It resolves the palette with
 * prepareColors, then uses the configured stops, categories or ranges, or derives categories or a
 * min/max from the chart's data sets through computeMinMax. From these it fills the working state
 * tempStops, tempColors, tempCategories, axisMin and axisMax, hands the current domain to the
 * chart and builds the legend entries. getColor, indexOfCategory and indexOfColourValue read that
 * working state, so their results reflect the most recent prepareLegendEntries call. When there
 * are more stops than colors, palette colors are reused cyclically through modulo indexing.
 */
package com.zoho.charts.plot.components;

import android.graphics.Color;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.model.property.Range;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;

import java.util.ArrayList;
import java.util.List;

public class ColorAxis {

    /**
     * Configured palette; when empty, prepareColors falls back to the data sets' colors.
     */
    private int[] colors = new int[0];

    /**
     * Effective palette resolved by prepareColors, returned by getAxisColors.
     */
    private int[] dColors = new int[0];

    /**
     * Color per working stop, parallel to tempStops, except in range mode where it holds one color
     * per range.
     */
    private int[] tempColors = new int[0];

    private Type legendType = Type.DISCRETE;

    private double[] stops = new double[0];

    /**
     * Working stops actually used for coloring, built from the configured stops, the ranges, the
     * category positions or the derived data extent.
     */
    private double[] tempStops = new double[0];

    private Range[] ranges = new Range[0];

    private String[] categories = new String[0];

    /**
     * Working category list; a category's position in it is its stop value and its palette index.
     */
    private String[] tempCategories = new String[0];

    /**
     * MAX_VALUE and -MAX_VALUE act as "not computed" sentinels, checked in prepareLegendEntries
     * and computeMinMax.
     */
    private double axisMin = Double.MAX_VALUE;

    private double axisMax = -Double.MAX_VALUE;

    /**
     * NaN means no override; otherwise this value replaces the lower end of the axis.
     */
    private double minValue = Double.NaN;

    private double maxValue = Double.NaN;

    public String[] getCategories() {
        return categories;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getAxisColors() {
        return dColors;
    }
    
    public Type getLegendType() {
        return legendType;
    }

    public void setLegendType(Type legendType) {
        this.legendType = legendType;
    }

    public double[] getStops() {
        return stops;
    }

    public void setStops(double[] stops) {
        this.stops = stops;
    }

    public Range[] getRanges() {
        return ranges;
    }

    public void setRanges(Range[] ranges) {
        this.ranges = ranges;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Returns an empty list when no stops and no categories could be prepared.
     */
    public ArrayList<LegendEntry> prepareLegendEntries(ZChart zChart) {

        prepareColors(zChart.getData().getDataSets());
        // With nothing configured, the domain is derived from the data, and the working state is
        // reset first so values from an earlier call do not leak in.
        if (stops.length == 0 && categories.length == 0 && ranges.length == 0) {
            tempStops = new double[0];
            tempCategories = new String[0];
            axisMin = Double.MAX_VALUE;
            axisMax = -Double.MAX_VALUE;
            computeMinMax(zChart);
            // Discrete legends are built only if computeMinMax found at least one category.
            if ((legendType == Type.DISCRETE || legendType == Type.DISCRETE_CONTINUES) && tempCategories.length != 0) {
                prepareDiscreteContinuesStops(tempCategories);
            } else if ((legendType == Type.LINEAR || legendType == Type.LINEAR_RANGE) && axisMin != Double.MAX_VALUE && axisMax != -Double.MAX_VALUE) {
                // No ranges are configured on this path, so LINEAR_RANGE falls back to LINEAR and
                // the data extent becomes a two-stop gradient.
                legendType = Type.LINEAR;
                prepareLinearStops(new double[]{ axisMin, axisMax });
            }
        } else {
            switch (legendType) {
                case LINEAR:
                    prepareLinearStops(stops);
                    break;
                case LINEAR_RANGE:
                    prepareRangeStops();
                    break;
                case DISCRETE_CONTINUES:
                case DISCRETE:
                default:
                    prepareDiscreteContinuesStops(categories);
                    break;
            }

        }
        setCurrentColorData(zChart);
        return getLegendEntries(zChart);
    }

    /**
     * Publishes the active domain to the chart: [axisMin, axisMax] for LINEAR, the Range objects
     * for LINEAR_RANGE, and the category strings otherwise.
     */
    private void setCurrentColorData(ZChart zChart) {
        List<Object> range = new ArrayList<>();
        switch (legendType) {
            case LINEAR:
                range.add(axisMin);
                range.add(axisMax);
                break;
            case LINEAR_RANGE:
                for (Range r : getRanges()) {
                    range.add(r);
                }
                break;
            case DISCRETE_CONTINUES:
            case DISCRETE:
            default:
                for (String tempCategory : tempCategories) {
                    range.add(tempCategory);
                }
                break;
        }
        zChart.setSelectedColorObject(range);
    }

    /**
     * Precedence: configured colors are copied; otherwise all data sets' colors are concatenated
     * in data-set order; with none at all, yellow and green are used.
     */
    public void prepareColors(List<DataSet> dataSets) {
        if (colors.length != 0) {
            dColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                dColors[i] = colors[i];
            }
        } else {
            ArrayList<Integer> colorsList = new ArrayList<>();
            for (DataSet dataSet : dataSets) {
                colorsList.addAll(dataSet.getColors());
            }
            if (colorsList.size() > 0) {
                dColors = new int[colorsList.size()];
                for (int i = 0; i < colorsList.size(); i++) {
                    dColors[i] = colorsList.get(i);
                }
            } else {
                dColors = new int[]{Color.YELLOW, Color.GREEN};
            }
        }
    }
    
    public enum Type {
        DISCRETE,
        DISCRETE_CONTINUES,
        LINEAR,
        LINEAR_RANGE
    }

    /**
     * Scans the data sets to find either categories or a numeric extent for the color axis.
     */
    private void computeMinMax(ZChart zChart) {
        List<Object> range = new ArrayList<>();
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (DataSet dataSet : zChart.getData().getDataSets()) {
            ZChart.ChartType chartType = dataSet.chartType;
            IPlotOptions plotOptions = zChart.getPlotOptions().get(chartType);
            // Entry values are read when the plot options name a colour index and the type is not
            // DISCRETE; PIE and FUNNEL sets are also read per entry; every other data set
            // contributes only its label.
            if ((plotOptions.colourIndex != -1 && legendType != Type.DISCRETE) || chartType == ZChart.ChartType.PIE || chartType == ZChart.ChartType.FUNNEL) {
                for (Entry entry : dataSet.getValues()) {
                    if (plotOptions.colourIndex != -1 && legendType != Type.DISCRETE) {
                        if (legendType == Type.DISCRETE_CONTINUES) {
                            // The value at the colour index must be a String here, and only
                            // distinct values are collected.
                            String o = (String) entry.objectData.get(plotOptions.colourIndex);
                            if (!range.contains(o)) {
                                range.add(o);
                            }
                        } else {
                            double minOnEntryForLinear = computeMinOnEntryForLinear(entry, plotOptions.colourIndex);
                            if (minOnEntryForLinear < min) {
                                min = minOnEntryForLinear;
                            }

                            double maxOnEntryForLinear = computeMaxOnEntryForLinear(entry, plotOptions.colourIndex);
                            if (maxOnEntryForLinear > max) {
                                max = maxOnEntryForLinear;
                            }
                        }
                    } else {
                        // Entry x strings are added without a duplicate check, so the list keeps
                        // one category per entry in entry order.
                        range.add(entry.getxString());
                    }
                }
            } else {
                if (dataSet.getLabel() != null && !range.contains(dataSet.getLabel())) {
                    range.add(dataSet.getLabel());
                }
            }

        }
        // Found categories replace any numeric extent with their positions; three categories give
        // min 0 and max 2.
        if (!range.isEmpty()) {
            min = 0;
            max = range.size() - 1;
            tempCategories = new String[range.size()];
            int i = 0;
            for (Object o : range) {
                tempCategories[i++] = (String) o;
            }
        }
        // The minValue and maxValue overrides apply only when some extent was found.
        if (min != Double.MAX_VALUE && max != -Double.MAX_VALUE) {
            axisMin = min;
            axisMax = max;
            if (!Double.isNaN(minValue)) {
                axisMin = minValue;
            }
            if (!Double.isNaN(maxValue)) {
                axisMax = maxValue;
            }
        }
    }

    /**
     * Expects a non-empty array. The palette index equals the position in tempStops. Example:
     * stops {10, 50} with minValue 0 and no maxValue give tempStops {0, 10, 50}, colors
     * dColors[0], dColors[1] and dColors[2 % n], axisMin 0 and axisMax 50.
     */
    private void prepareLinearStops(double[] stops) {
        axisMin = stops[0];
        axisMax = stops[stops.length - 1];
        int len = stops.length;
        // An override equal to the existing end adds no extra stop.
        if (!Double.isNaN(minValue) && minValue != axisMin) {
            len++;
        }
        if (!Double.isNaN(maxValue) && maxValue != axisMax) {
            len++;
        }
        tempStops = new double[len];
        tempColors = new int[len];
        int i = 0;
        if (!Double.isNaN(minValue) && minValue != axisMin) {
            axisMin = minValue;
            tempStops[i] = minValue;
            tempColors[i] = dColors[i % dColors.length];
            i = 1;
        }
        for (double stop : stops) {
            tempStops[i] = stop;
            tempColors[i] = dColors[i % dColors.length];
            i++;
        }
        if (!Double.isNaN(maxValue) && maxValue != axisMax) {
            axisMax = maxValue;
            tempStops[i] = maxValue;
            tempColors[i] = dColors[i % dColors.length];
        }
    }

    /**
     * Each range adds two stops, and ranges after the first start at from + 1. Example: ranges
     * 0–10 and 10–20 give tempStops {0, 10, 11, 20}, axisMin 0 and axisMax 20. Needs at least one
     * range, since axisMin reads tempStops[0].
     */
    public void prepareRangeStops() {
        tempStops = new double[ranges.length * 2];
        tempColors = new int[ranges.length];
        int i = 0;
        for (int j = 0; j < ranges.length; j++) {
            Range range = ranges[j];
            tempColors[j] = dColors[j % dColors.length];
            if (j == 0) {
                tempStops[i++] = range.from;
            } else {
                tempStops[i++] = range.from + 1;
            }
            tempStops[i++] = range.to;
        }
        axisMin = tempStops[0];
        axisMax = tempStops[tempStops.length - 1];
    }

    /**
     * Category positions become the stops; three categories give {0, 1, 2} on an axis from 0 to 2.
     * Needs at least one category. The passed array itself becomes tempCategories.
     */
    private void prepareDiscreteContinuesStops(String[] categories) {
        tempStops = new double[categories.length];
        tempColors = new int[categories.length];
        for (int i = 0; i < categories.length; i++) {
            tempStops[i] = i;
            tempColors[i] = dColors[i % dColors.length];
        }
        axisMin = tempStops[0];
        axisMax = tempStops[categories.length - 1];
        tempCategories = categories;
    }

    /**
     * Produces one gradient entry for LINEAR, one entry per range for LINEAR_RANGE, and one per
     * non-null category for DISCRETE_CONTINUES. For DISCRETE it walks the data sets.
     */
    private ArrayList<LegendEntry> getLegendEntries(ZChart zChart) {
        ArrayList<LegendEntry> legendEntries = new ArrayList<>();
        if ((tempStops.length == 0 && tempCategories.length == 0)) {
            return legendEntries;
        }
        if (legendType == Type.LINEAR) {
            LegendEntry legendEntry = new LegendEntry();
            legendEntry.type = this.legendType;
            legendEntry.colors = tempColors;
            legendEntry.data = tempStops;
            legendEntry.label = "linear";
            legendEntries.add(legendEntry);
        } else if (legendType == Type.LINEAR_RANGE) {

            for (int i = 0; i < ranges.length; i++) {
                Range range = ranges[i];
                LegendEntry legendEntry = new LegendEntry();
                legendEntry.type = this.legendType;
                legendEntry.colors = new int[]{dColors[i % dColors.length]};
                legendEntry.data = range;
                // Labels use the raw bounds, so the range 10–20 is labelled "10.0-20.0" for double
                // bounds.
                legendEntry.label = range.from + "-" + range.to;
                legendEntries.add(legendEntry);
            }
        } else if (legendType == Type.DISCRETE_CONTINUES) {
            for (int i = 0; i < tempCategories.length; i++) {
                String category = tempCategories[i];
                if (category == null) {
                    continue;
                }
                LegendEntry legendEntry = new LegendEntry();
                legendEntry.type = this.legendType;
                legendEntry.colors = new int[]{tempColors[i % dColors.length]};
                legendEntry.data = category;
                legendEntry.label = category;
                legendEntries.add(legendEntry);
            }
        } else {

            // categoryIndex advances for sets that get an entry and for sets skipped by the legend
            // check, but not for PIE, FUNNEL or unlabelled sets, which continue before the
            // increment.
            int categoryIndex = 0;
            for (int i = 0; i < zChart.getData().getDataSets().size(); i++) {
                DataSet dataSet = zChart.getData().getDataSetByIndex(i);
                if ((dataSet.isNeedLegend() || dataSet.getLabel() == null)) {
                    if ((dataSet.chartType == ZChart.ChartType.PIE || dataSet.chartType == ZChart.ChartType.FUNNEL)) {
                        // k counts every entry, including skipped NaN ones, so each entry keeps
                        // the color and label at its own position.
                        int k = 0;
                        for (Entry entry : dataSet.getValues()) {
                            if (!Double.isNaN(entry.getX()) && !Double.isNaN(entry.getY())) {
                                LegendEntry legendEntry = new LegendEntry();
                                legendEntry.type = this.legendType;
                                legendEntry.colors = new int[]{tempColors[k % tempColors.length]};
                                legendEntry.data = entry;
                                legendEntry.label = tempCategories[k % tempCategories.length];
                                legendEntry.isAvailable = entry.isVisible;
                                legendEntries.add(legendEntry);
                            }
                            k++;
                        }
                        continue;
                    } else {
                        if (dataSet.getLabel() == null) {
                            continue;
                        }
                        LegendEntry legendEntry = new LegendEntry();
                        legendEntry.type = this.legendType;
                        // Color follows the data set's index, while the label follows
                        // categoryIndex.
                        legendEntry.colors = new int[]{tempColors[i % tempColors.length]};
                        legendEntry.data = dataSet;
                        legendEntry.label = tempCategories[categoryIndex % tempCategories.length];
                        legendEntry.isAvailable = dataSet.isVisible();
                        legendEntries.add(legendEntry);
                    }
                }
                categoryIndex++;
            }
        }
        return legendEntries;
    }

    /**
     * Discrete types expect a String and other types a Double; a null category or a NaN value
     * yields light gray.
     */
    public int getColor(Object object, int colourIndex) {
        double value;
        if (legendType == Type.DISCRETE_CONTINUES || legendType == Type.DISCRETE) {
            if (object == null) {
                return Color.LTGRAY;
            }
            value = indexOfCategory((String) object);
        } else {
            value = (double) object;
            if (Double.isNaN(value)) {
                return Color.LTGRAY;
            }
        }
        // Every type except LINEAR is resolved by lookup instead of interpolation.
        if (legendType != ColorAxis.Type.LINEAR) {
            return getColorsForDiscrete(object, colourIndex);
        }
        // Example: tempStops {0, 10, 50} and value 30 give index 1, so l = 10, m = 50 and ratio
        // 0.5, which is halfway between tempColors[1] and tempColors[2].
        int indexOfColourValueFrom = indexOfColourValue(value);
        if (indexOfColourValueFrom == -1) {
            return Color.LTGRAY;
        }
        int indexOfColourValueTo = indexOfColourValueFrom + 1;
        double l = tempStops[indexOfColourValueFrom];
        double m = tempStops[indexOfColourValueTo];
        // The ratio is clamped to [0, 1] so the interpolator never extrapolates past either end
        // color.
        double ratio = (value - l) / (m - l);
        if (ratio > 1) {
            ratio = 1d;
        } else if (ratio < 0) {
            ratio = 0d;
        }
        int colorFrom = tempColors[indexOfColourValueFrom % tempColors.length];
        int colorTo = tempColors[indexOfColourValueTo % tempColors.length];
        return InterpolatorInstanciator.getColorInterpolator(colorFrom, colorTo).interpolate(ratio);
    }

    /**
     * LINEAR_RANGE takes the first range containing the value, so earlier ranges win on overlap.
     * DISCRETE_CONTINUES uses the matching category's position. DISCRETE uses the caller's
     * colourIndex directly. No match gives light gray.
     */
    private int getColorsForDiscrete(Object object, int colourIndex) {
        if (legendType == Type.LINEAR_RANGE) {
            for (int i = 0; i < ranges.length; i++) {
                Range range = ranges[i];
                if (range.contains((Double) object)) {
                    return dColors[i % dColors.length];
                }
            }
        } else if (legendType == Type.DISCRETE_CONTINUES) {
            for (int i = 0; i < tempCategories.length; i++) {
                String category = tempCategories[i];
                if (category != null && category.equals(object)) {
                    return dColors[i % dColors.length];
                }
            }
        } else {
            if (colourIndex >= 0) {
                return dColors[colourIndex % dColors.length];
            }
        }
        return Color.LTGRAY;
    }

    /**
     * Returns the first matching position, or -1; null slots never match.
     */
    public int indexOfCategory(String obj) {
        for (int id = 0; id < tempCategories.length; id++) {
            String category = tempCategories[id];
            if (category != null && category.equals(obj)) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the lower stop of the first segment whose upper stop is at or above the
     * value, or -1 outside [axisMin, axisMax]. With a single stop the loop never runs, so the
     * result is -1.
     */
    public int indexOfColourValue(double value) {
        if (value < axisMin || value > axisMax) {
            return -1;
        }
        for (int i = 1; i < tempStops.length; i++) {
            if (value <= tempStops[i]) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * Leaves with enough objectData return their value at colourIndex, which must be a Double. A
     * NaN value, or a leaf without usable data, returns the MAX_VALUE sentinel so it never wins
     * the minimum. Parents take the minimum over their children recursively.
     */
    private double computeMinOnEntryForLinear(Entry entry, int colourIndex) {
        double min = Double.MAX_VALUE;
        if (entry.childEntries.size() == 0 && entry.objectData != null && entry.objectData.size() > colourIndex) {
            double value = (double) entry.objectData.get(colourIndex);
            return !Double.isNaN(value) ? value : min;
        }

        for (Entry child : entry.childEntries) {
            min = Math.min(min, computeMinOnEntryForLinear(child, colourIndex));
        }

        return min;
    }

    /**
     * Mirrors computeMinOnEntryForLinear, using -MAX_VALUE as the sentinel that never wins the
     * maximum.
     */
    private double computeMaxOnEntryForLinear(Entry entry, int colourIndex) {
        double max = -Double.MAX_VALUE;
        if (entry.childEntries.size() == 0 && entry.objectData != null && entry.objectData.size() > colourIndex) {
            double value = (double) entry.objectData.get(colourIndex);

            return !Double.isNaN(value) ? value : max;
        }
        for (Entry child : entry.childEntries) {
            max = Math.max(max, computeMaxOnEntryForLinear(child, colourIndex));
        }

        return max;
    }

}
