package com.zoho.charts.model.data;

import android.graphics.Typeface;
import android.util.Log;

import com.zoho.charts.model.highlights.Highlight;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.utils.EntryXComparator;
import com.zoho.charts.plot.utils.PlotUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartData {

    /**
     * XString and corresponding X-Value mapping
     */
    private LinkedHashMap<String, Double> xCategoryOrder = new LinkedHashMap<>();
    /**
     * Reverse of xCategoryOrder, from position to x-string; rebuilt together with it.
     */
    private final LinkedHashMap<Double, String> dummyXCategoryOrder = new LinkedHashMap<>();

    /**
     * YString and corresponding Y-Value mapping
     */
    private HashMap<Integer, LinkedHashMap<String, Double>> yCategoryOrder = new HashMap<>();
    /**
     * Per axis index, from position to y-string. The key offset depends on which method built it.
     */
    private final HashMap<Integer, LinkedHashMap<Double, String>> dummyYCategoryOrder = new HashMap<>();

    /**
     * Y-Max and Y-Min of various axis
     */
    private HashMap<Integer, Double> maxYValues = new HashMap<>();
    private HashMap<Integer, Double> minYValues = new HashMap<>();

    /**
     * true if any specific user ordering is available for respective axis else false
     */
    private final HashMap<Integer, Boolean> isCustomYCategoryOrder = new HashMap<>();

    /**
     * A list of datasets (series) that this data object represents
     */
    protected List<DataSet> mDataSets;
    private final HashMap<ZChart.ChartType, ArrayList<DataSet>> datasetTypes = new HashMap<>();

    /**
     * default X-Order from {setUniqueXStringOrder} API
     * if it is available else from data. Use this info while creating new dataSet
     */
    private ArrayList<String> defaultXOrder = new ArrayList<>();

    private Map<Integer, List<String>> defaultYOrderMap = new HashMap<>();

    /**
     * Stores stack grouping information
     */
    private int[][] stackGrouping = new int[0][];

    private int[][] currentStackGrouping = new int[0][];
    /**
     * Sentinels meaning no value seen yet: any real value replaces them on the first comparison.
     */
    protected double mYMax = -Double.MAX_VALUE;
    protected double mYMin = Double.MAX_VALUE;
    protected double mXMax = -Double.MAX_VALUE;
    protected double mXMin = Double.MAX_VALUE;
    public double mLeftAxisMax = -Double.MAX_VALUE;
    public double mLeftAxisMin = Double.MAX_VALUE;
    public double mRightAxisMax = -Double.MAX_VALUE;
    public double mRightAxisMin = Double.MAX_VALUE;

    /**
     * true when user specifies custom x-order
     */
    private boolean isCustomXCategoryOrder = false;

    private boolean isEmpty = false;

    /**
     * Any object to be attached to the chart
     */
    public Object userData = null;

    /**
     * Default constructor.
     */
    public ChartData() {
        mDataSets = new ArrayList<>();
        isEmptyCheck();
        prepareDatasetTypeList();
        initiateIsCustomYCategoryOrder();
    }

    /**
     * Constructor taking a list of DataSets.
     */
    public ChartData(List<DataSet> mDataSets) {
        this.mDataSets = mDataSets;
        isEmptyCheck();
        initiateIsCustomYCategoryOrder();
        prepareDatasetTypeList();
        notifyDataChanged();
    }

    /**
     * Constructor taking a variable number of DataSets.
     */
    public ChartData(DataSet... dataSets) {
        this.mDataSets = arrayToList(dataSets);
        isEmptyCheck();
        initiateIsCustomYCategoryOrder();
        prepareDatasetTypeList();
        notifyDataChanged();
    }

    public int[][] getStackGrouping() {
        return stackGrouping;
    }

    public int[][] getCurrentStackGrouping() {
        return currentStackGrouping;
    }

    public void setStackGrouping(int[][] stackGrouping) {
        this.stackGrouping = stackGrouping;
        // Both fields refer to the same array until prepareCurrentStackGroup replaces the current
        // one.
        this.currentStackGrouping = stackGrouping;
    }

    public boolean isCustomXCategoryOrder() {
        return isCustomXCategoryOrder;
    }

    public boolean isCustomYCategoryOrder(int axisIndex) {
        // False for an axis index never seen or never given a custom y-order.
        return isCustomYCategoryOrder.containsKey(axisIndex) && isCustomYCategoryOrder.get(axisIndex);
    }

    private List<DataSet> arrayToList(DataSet[] dataSets) {
        ArrayList<DataSet> dataSets1 = new ArrayList<>();
        Collections.addAll(dataSets1, dataSets);
        return dataSets1;
    }

    /**
     * Besides setting isEmpty, this asks every set to recompute through notifyDataSetChanged
     * before testing it. isEmpty is true for a null or empty list and when every set is empty.
     */
    private void isEmptyCheck() {
        if(mDataSets == null || mDataSets.size() == 0) {
            isEmpty = true;
            return;
        }

        for (DataSet dataSet : mDataSets) {
            dataSet.notifyDataSetChanged();
        }

        for (DataSet dataSet : mDataSets) {
            if (!dataSet.isEmpty()) {
                isEmpty = false;
                return;
            }
        }
        this.isEmpty = true;
    }

    /**
     * Seeds false for each axis index in use and clears any earlier true flags, so it must run
     * before any custom y-order is set.
     */
    private void initiateIsCustomYCategoryOrder() {
        isCustomYCategoryOrder.clear();
        for (DataSet dataSet : getDataSets()) {
            if(!isCustomYCategoryOrder.containsKey(dataSet.getAxisIndex())) {
                isCustomYCategoryOrder.put(dataSet.getAxisIndex(), false);
            }
        }
    }

    /**
     * Call this method to let the ChartData know that the underlying data has changed.
     */
    public void notifyDataChanged() {
        isEmptyCheck();
        calcMinMax();
    }

    /**
     * Provides updated stack grouping information according to the user's hidden series.
     */
    public void prepareCurrentStackGroup(ZChart.ChartType type, boolean facing) {
        // Always derived from the full grouping, so repeated calls do not compound earlier hiding.
        currentStackGrouping = PlotUtils.getFinalStackGroupingForBar(getDataSetByType(type), facing, getStackGrouping());
    }

    /**
     * Helper method to prepare chart types list, from the available data sets
     */
    private void prepareDatasetTypeList() {
        // Only the constructors rebuild this map. addDataSet and removeDataSet leave it as it is,
        // so getDataSetByType and prepareGroupXYValues see the sets present at construction.
        datasetTypes.clear();
        for(DataSet dataSet: mDataSets) {
            if(!datasetTypes.containsKey(dataSet.chartType)) {
                datasetTypes.put(dataSet.chartType, new ArrayList<DataSet>());
            }
            datasetTypes.get(dataSet.chartType).add(dataSet);
        }
    }

    /**
     * Calculates the MinY & MaxY value and the respective MinX and MaxX values in all the associated DataSet.
     */
    protected void calcMinMax() {
        // When empty, this returns before anything is reset, so ranges from earlier data stay.
        // After clearValues the old ranges therefore remain.
        if (isEmpty()) {
            return;
        }
        minYValues.clear();
        maxYValues.clear();
        if (mDataSets == null) return;

        mYMax = -Double.MAX_VALUE;
        mYMin = Double.MAX_VALUE;
        mXMax = -Double.MAX_VALUE;
        mXMin = Double.MAX_VALUE;

        // Hidden sets add nothing to the overall or per-axis ranges.
        for (DataSet dataset : mDataSets) {
            if (dataset.isVisible())
                calcMinMax(dataset);
        }

        // The side ranges are reset and recomputed from visible sets only. A side with no visible
        // set stays at its sentinel, and the axis getters use that to fall back to the other side.
        mLeftAxisMax = -Double.MAX_VALUE;
        mLeftAxisMin = Double.MAX_VALUE;
        mRightAxisMax = -Double.MAX_VALUE;
        mRightAxisMin = Double.MAX_VALUE;
        DataSet leftSet = getFirstLeft(mDataSets);
        if (leftSet != null) {
            mLeftAxisMax = leftSet.getYMax();
            mLeftAxisMin = leftSet.getYMin();

            for (DataSet dataSet : mDataSets) {
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                    if (dataSet.isVisible()) {
                        if (dataSet.getYMin() < mLeftAxisMin)
                            mLeftAxisMin = dataSet.getYMin();

                        if (dataSet.getYMax() > mLeftAxisMax)
                            mLeftAxisMax = dataSet.getYMax();
                    }
                }
            }
        }

        DataSet rightSet = getFirstRight(mDataSets);
        if (rightSet != null) {
            mRightAxisMax = rightSet.getYMax();
            mRightAxisMin = rightSet.getYMin();

            for (DataSet dataSet : mDataSets) {
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                    if (dataSet.isVisible()) {
                        if (dataSet.getYMin() < mRightAxisMin)
                            mRightAxisMin = dataSet.getYMin();

                        if (dataSet.getYMax() > mRightAxisMax)
                            mRightAxisMax = dataSet.getYMax();
                    }
                }
            }
        }
    }

    /**
     * Returns the number of DataSets this data object contains.
     */
    public int getDataSetCount() {
        if (mDataSets == null)
            return 0;

        return mDataSets.size();
    }

    /**
     * Returns the count of visible DataSets this data object contains.
     */
    public int getVisibleDataSetCount() {
        if (mDataSets == null)
            return 0;

        int visCount = 0;
        for (DataSet set : mDataSets) {
            if (set.isVisible())
                visCount++;
        }
        return visCount;
    }

    /**
     * Returns the count of visible DataSets in the given list.
     */
    public int getVisibleDataSetCount(List<DataSet> dataSetList) {
        if (dataSetList == null)
            return 0;

        int visCount = 0;
        for (DataSet set : dataSetList) {
            if (set.isVisible())
                visCount++;
        }
        return visCount;
    }

    public HashMap<Integer, Double> getMaxYValues() {
        return maxYValues;
    }

    public HashMap<Integer, Double> getMinYValues() {
        return minYValues;
    }


    public double getYMin() {
        return mYMin;
    }

    /**
     * Falls back to the other side when this side has no visible data. If neither side has any,
     * MAX_VALUE comes back.
     */
    public double getYMin(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMin == Double.MAX_VALUE) {
                return mRightAxisMin;
            }

            return mLeftAxisMin;
        } else {
            if (mRightAxisMin == Double.MAX_VALUE) {
                return mLeftAxisMin;
            }

            return mRightAxisMin;
        }
    }

    public double getYMax() {
        return mYMax;
    }

    /**
     * Falls back to the other side when this side has no visible data. If neither side has any,
     * -MAX_VALUE comes back.
     */
    public double getYMax(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMax == -Double.MAX_VALUE) {
                return mRightAxisMax;
            }

            return mLeftAxisMax;
        } else {
            if (mRightAxisMax == -Double.MAX_VALUE) {
                return mLeftAxisMax;
            }

            return mRightAxisMax;
        }
    }

    public double getXMin() {
        return mXMin;
    }

    public double getXMax() {
        return mXMax;
    }

    /**
     * Returns all DataSet objects this ChartData object holds.
     */
    public List<DataSet> getDataSets() {
        return mDataSets;
    }

    /**
     * Retrieve the index of a DataSet with a specific label from the ChartData. Search can be case sensitive or not.
     * <p>
     * IMPORTANT: This method does calculations at runtime, do not over-use in performance critical situations.
     *
     * @param datasets     the DataSet array to search
     */
    protected int getDataSetIndexByLabel(List<DataSet> datasets, String label, boolean ignorecase) {
        // label must not be null. Returns -1 when no set matches.
        if (ignorecase) {
            for (int i = 0; i < datasets.size(); i++)
                if (label.equalsIgnoreCase(datasets.get(i).getLabel()))
                    return i;
        } else {
            for (int i = 0; i < datasets.size(); i++)
                if (label.equals(datasets.get(i).getLabel()))
                    return i;
        }
        return -1;
    }

    /**
     * Returns the labels of all DataSets as a string array.
     */
    public String[] getDataSetLabels() {
        String[] types = new String[mDataSets.size()];
        for (int i = 0; i < mDataSets.size(); i++) {
            types[i] = mDataSets.get(i).getLabel();
        }
        return types;
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        // A data set index past the end yields null.
        if(highlight.getDataSetIndex() >= mDataSets.size()) {
            return null;
        }
        else {
            return mDataSets.get(highlight.getDataSetIndex()).getEntryForXValue(highlight.getX(), highlight.getY());
        }
    }

    /**
     * Returns the DataSet object with the given label. Search can be case sensitive or not.
     * <p>
     * IMPORTANT: This method does calculations at runtime, do not over-use in performance critical situations.
     */
    public DataSet getDataSetByLabel(String label, boolean ignorecase) {
        int index = getDataSetIndexByLabel(mDataSets, label, ignorecase);

        if (index < 0 || index >= mDataSets.size())
            return null;
        else
            return mDataSets.get(index);
    }

    public ArrayList<DataSet> getDataSetByType(ZChart.ChartType chartType) {
        if(datasetTypes.containsKey(chartType)) {
            // Returns a copy, so callers can change the list without touching datasetTypes.
            return new ArrayList<>(datasetTypes.get(chartType));
        }
        return new ArrayList<>();
    }

    public Set<ZChart.ChartType> getDatasetTypes() {
        // This is the live key set of datasetTypes.
        return datasetTypes.keySet();
    }

    public DataSet getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size())
            return null;

        return mDataSets.get(index);
    }

    public static ArrayList<DataSet> getDataSetByType(List<DataSet> dataSetList, ZChart.ChartType chartType) {
        ArrayList<DataSet> dataSets = new ArrayList<>();
        for(DataSet dataSet: dataSetList) {
            if(dataSet.chartType == chartType) {
                dataSets.add(dataSet);
            }
        }
        return dataSets;
    }

    public Map<ZChart.ChartType, List<DataSet>> getChartTypeDataSetMap(List<DataSet> dataSetList) {
        Map<ZChart.ChartType, List<DataSet>> chartTypeDatasetMap = new HashMap<>();
        for(DataSet dataSet: dataSetList) {
            if(!chartTypeDatasetMap.containsKey(dataSet.chartType)) {
                chartTypeDatasetMap.put(dataSet.chartType, new ArrayList<>());
            }
            chartTypeDatasetMap.get(dataSet.chartType).add(dataSet);
        }
        return chartTypeDatasetMap;
    }

    public Map<ZChart.ChartType, List<Entry>> getChartTypeEntryMap(List<Entry> entryList) {
        Map<ZChart.ChartType, List<Entry>> chartTypeEntryList = new HashMap<>();
        DataSet dataSet;
        for(Entry entry: entryList) {
            // Entries found in no set are looked up as packed-bubble children; entries found in
            // neither are left out.
            dataSet = getDataSetForEntry(entry);
            if(dataSet == null) {
                dataSet = getDataSetForChildEntry(entry);
                if(dataSet == null)
                    continue;
            }

            if(!chartTypeEntryList.containsKey(dataSet.chartType)) {
                chartTypeEntryList.put(dataSet.chartType, new ArrayList<>());
            }
            chartTypeEntryList.get(dataSet.chartType).add(entry);
        }
        return chartTypeEntryList;
    }

    public static ArrayList<DataSet> getVisibleDataSetByType(List<DataSet> dataSetList, ZChart.ChartType chartType) {
        ArrayList<DataSet> dataSets = new ArrayList<>();
        for(DataSet dataSet: dataSetList) {
            if(dataSet.isVisible() && dataSet.chartType == chartType) {
                dataSets.add(dataSet);
            }
        }
        return dataSets;
    }

    /**
     * Adds a DataSet dynamically.
     */
    public void addDataSet(DataSet d) {
        // Widens the ranges with the new set before it is added, so ranges only grow here. The set
        // is not added to datasetTypes or to the custom y-order flags.
        if (d == null)
            return;

        if(!d.isEmpty() && isEmpty) {
            isEmpty = false;
        }
        calcMinMax(d);
        mDataSets.add(d);
    }

    /**
     * Removes the given DataSet from this data object.
     * Also recalculates all minimum and maximum values.
     *
     * @return true if a DataSet was removed, false if no DataSet could be removed.
     */
    public boolean removeDataSet(DataSet d) {

        if (d == null)
            return false;

        // Ranges cannot shrink incrementally, so removal recomputes everything.
        boolean removed = mDataSets.remove(d);

        // if a DataSet was removed
        if (removed) {
            isEmptyCheck();
            calcMinMax();
        }
        return removed;
    }

    /**
     * Removes the DataSet at the given index in the DataSet array from the data object.
     * Also recalculates all minimum and maximum values.
     *
     * @return true if a DataSet was removed, false if no DataSet could be removed.
     */
    public boolean removeDataSet(int index) {
        if (index >= mDataSets.size() || index < 0)
            return false;

        DataSet set = mDataSets.get(index);
        return removeDataSet(set);
    }

    /**
     * Adds an Entry to the DataSet at the specified index. Entries are added to the end of the list.
     */
    public void addEntry(Entry e, int dataSetIndex) {

        if (mDataSets.size() > dataSetIndex && dataSetIndex >= 0) {
            IDataSet<?> set = mDataSets.get(dataSetIndex);

            // add the entry to the dataset
            if (!set.addEntry(e))
                return;
            // Only a chart marked empty can change state when an entry is added, so the full check
            // runs only then.
            if (isEmpty) {
                isEmptyCheck();
            }
            // Ranges only widen here. The per-axis maps from getMinYValues and getMaxYValues are
            // not updated for single entries.
            calcMinMax(e, set.getAxisDependency());
        } else {
            Log.e("enableDataSetAndSplit", "Cannot add Entry because dataSetIndex too high or too low.");
        }
    }

    /**
     * Adjusts the current minimum and maximum values based on the provided Entry object.
     */
    protected void calcMinMax(Entry e, YAxis.AxisDependency axis) {
        // Invalid entries leave every range unchanged.
        if (!e.isValidEntry()) {
            return;
        }

        if (mYMax < e.getY()) {
            mYMax = e.getY();
        }

        if (mYMin > e.getY()) {
            mYMin = e.getY();
        }

        if (mXMax < e.getX()) {
            mXMax = e.getX();
        }

        if (mXMin > e.getX()) {
            mXMin = e.getX();
        }

        if (axis == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMax < e.getY())
                mLeftAxisMax = e.getY();

            if (mLeftAxisMin > e.getY())
                mLeftAxisMin = e.getY();
        } else {
            if (mRightAxisMax < e.getY())
                mRightAxisMax = e.getY();

            if (mRightAxisMin > e.getY())
                mRightAxisMin = e.getY();
        }
    }

    /**
     * Adjusts the minimum and maximum values based on the given DataSet.
     */
    protected void calcMinMax(DataSet d) {
        if(d.isEmpty()) {
            return;
        }

        // Refreshes the set's own range first, so the totals use current values.
        d.calcMinMax();

        if (mYMax < d.getYMax())
            mYMax = d.getYMax();

        if (mYMin > d.getYMin())
            mYMin = d.getYMin();

        if (mXMax < d.getXMax())
            mXMax = d.getXMax();

        if (mXMin > d.getXMin())
            mXMin = d.getXMin();

        int index = d.getAxisIndex();
        // The two per-axis maps always get keys together, so when minYValues has the index,
        // maxYValues has it too. The first set on an axis seeds both.
        if(minYValues.containsKey(d.getAxisIndex())){

            if(d.mYMin < minYValues.get(index))
                minYValues.put(index, d.mYMin);
            if(d.mYMax > maxYValues.get(index))
                maxYValues.put(index, d.mYMax);
        }
        else{
            minYValues.put(index, d.mYMin);
            maxYValues.put(index, d.mYMax);
        }

        if (d.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMax < d.getYMax())
                mLeftAxisMax = d.getYMax();

            if (mLeftAxisMin > d.getYMin())
                mLeftAxisMin = d.getYMin();
        } else {
            if (mRightAxisMax < d.getYMax())
                mRightAxisMax = d.getYMax();

            if (mRightAxisMin > d.getYMin())
                mRightAxisMin = d.getYMin();
        }
    }

    /**
     * Removes an Entry from the DataSet dynamically.
     */
    public boolean removeEntry(Entry e, int dataSetIndex) {

        // entry null, outofbounds
        if (e == null || dataSetIndex >= mDataSets.size())
            return false;

        IDataSet<?> set = mDataSets.get(dataSetIndex);

        if (set == null) {
            return false;
        }

        // remove the entry from the dataset
        boolean removed = set.removeEntry(e);

        // if an entry was removed
        if (removed) {
            // A full recompute is needed, since the removed entry may have held a range limit.
            isEmptyCheck();
            calcMinMax();
        }

        return removed;
    }

    /**
     * Removes the Entry object closest to the given DataSet at the specified index. Returns true if an Entry was removed, false if no Entry could be removed.
     */
    public boolean removeEntry(Double xIndex, int dataSetIndex) {

        if (dataSetIndex >= mDataSets.size())
            return false;

        IDataSet<?> dataSet = mDataSets.get(dataSetIndex);
        Entry e = dataSet.getEntryForXValue(xIndex, Double.NaN);

        if (e == null)
            return false;

        return removeEntry(e, dataSetIndex);
    }



    /**
     * Returns the DataSet that contains the provided Entry, or null, if no DataSet contains this Entry.
     */
    public DataSet getDataSetForEntry(Entry e) {
        if (e == null)
            return null;

        for (int i = 0; i < mDataSets.size(); i++) {
            DataSet set = mDataSets.get(i);

            if (set.contains(e))
                return set;
        }

        return null;
    }

    public DataSet getDataSetForEntry(List<DataSet> dataSets, Entry e) {

        if (e == null)
            return null;

        for (int i = 0; i < dataSets.size(); i++) {
            DataSet set = dataSets.get(i);
            if (set.contains(e))
                return set;
        }

        return null;
    }

    public DataSet getDataSetForChildEntry(Entry e) {
        if (e == null)
            return null;

        for (DataSet set : getDataSets()) {
            if (set.chartType == ZChart.ChartType.PACKED_BUBBLE && set.containsChildEntry(e)) {
                return set;
            }
        }

        return null;
    }

    public DataSet getDataSetForChildEntry(List<DataSet> dataSetList, Entry e) {
        if (dataSetList == null || e == null)
            return null;

        for (DataSet set : dataSetList) {
            if (set.chartType == ZChart.ChartType.PACKED_BUBBLE && set.containsChildEntry(e)) {
                return set;
            }
        }

        return null;
    }

    /**
     * Returns all colors specified across all DataSets.
     */
    public int[] getColors() {
        if (mDataSets == null)
            return null;

        // Two passes are made, and the first sizes the array. Sets with 2 and 3 colors give 5
        // colors, in set order.
        int clcount = 0;
        for (int i = 0; i < mDataSets.size(); i++) {
            clcount += mDataSets.get(i).getColors().size();
        }

        int[] colors = new int[clcount];
        int cnt = 0;

        for (int i = 0; i < mDataSets.size(); i++) {
            List<Integer> clrs = mDataSets.get(i).getColors();
            for (Integer clr : clrs)
                colors[cnt++] = clr;
        }
        return colors;
    }

    /**
     * Returns the index of the provided DataSet in the DataSet array of the data object. Returns -1 of the DataSet was not found.
     */
    public int getIndexOfDataSet(DataSet dataSet) {
        return mDataSets.indexOf(dataSet);
    }

    protected DataSet getFirstLeft(List<DataSet> dataSets) {
        for (DataSet dataSet : dataSets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                if(dataSet.isVisible())
                    return dataSet;
            }
        }

        return null;
    }

    public DataSet getFirstRight(List<DataSet> dataSets) {

        for (DataSet dataSet : dataSets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                if(dataSet.isVisible())
                    return dataSet;
            }
        }

        return null;
    }

    /**
     * Sets a custom ValueFormatter for all DataSets this data object contains.
     */
    public void setValueFormatter(ValueFormatter f) {
        if (f == null)
            return;
        else {
            for (IDataSet<?> set : mDataSets) {
                set.setValueFormatter(f);
            }
        }
    }

    /**
     * Sets the color of the value-text (color in which the value-labels are drawn) for all DataSets this
     * data object contains.
     */
    public void setValueTextColor(int color) {
        for (IDataSet<?> set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    /**
     * Sets the colors for every DataSet in this ChartData object.
     */
    public void setValueTextColors(List<Integer> colors) {
        for (IDataSet<?> set : mDataSets) {
            set.setValueTextColors(colors);
        }
    }

    /**
     * Sets the Typeface for all DataSets this data object contains.
     */
    public void setValueTypeface(Typeface tf) {
        for (IDataSet<?> set : mDataSets) {
            set.setValueTypeface(tf);
        }
    }

    /**
     * Sets the size (in density pixels) of the value-text for all DataSets this data object contains.
     */
    public void setValueTextSize(float size) {
        for (IDataSet<?> set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    /**
     * Enables / disables drawing values (value-text) for all DataSets this data object contains.
     */
    public void setDrawValues(boolean enabled) {
        for (IDataSet<?> set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    /**
     * Enables / disables highlighting values for all DataSets this data object contains.
     */
    public void setHighlightEnabled(boolean enabled) {
        for (IDataSet<?> set : mDataSets) {
            set.setHighlightEnabled(enabled);
        }
    }

    /**
     * Returns true if highlighting of all datasets is enabled, false if not.
     */
    public boolean isHighlightEnabled() {
        // True when there are no sets.
        for (IDataSet<?> set : mDataSets) {
            if (!set.isHighlightEnabled())
                return false;
        }
        return true;
    }

    /**
     * Clears this data object from all DataSets and removes all Entries.
     * Don't forget to invalidate the chart after this.
     */
    public void clearValues() {

        if (mDataSets != null) {
            mDataSets.clear();
            isEmpty = true;
        }
        notifyDataChanged();
    }

    /**
     * Checks if this data object contains the specified DataSet.
     */
    public boolean contains(DataSet dataSet) {
        for (DataSet set : mDataSets) {
            if (set.equals(dataSet))
                return true;
        }
        return false;
    }

    /**
     * Returns the total entry count across all DataSets the ChartData represents.
     */
    public int getEntryCount() {
        int count = 0;

        for (DataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * Returns the DataSet object with the maximum number of entries or null if there are no DataSets.
     */
    public DataSet getMaxEntryCountSet() {

        // Compares visible entry counts. Ties keep the earlier set, and the first set is the
        // starting point even if hidden.
        if (mDataSets == null || mDataSets.isEmpty())
            return null;

        DataSet max = mDataSets.get(0);
        for (DataSet set : mDataSets) {
            if (set.getVisibleEntryCount() > max.getVisibleEntryCount()) {
                max = set;
            }
        }
        return max;
    }

    /**
     * Convert string x-values to double values based on order property for CHARTS having string x-values.
     *
     */
    public void prepareXYValues(List<DataSet> dataSetList) {
        // Both category maps must be rebuilt from current visibility before any entry is
        // rewritten, since entries take their x and y from them.
        createUniqueXStringSet();
        createUniqueYStringSet();
        if (xCategoryOrder.size() != 0 || yCategoryOrder.size() != 0) {
            for (DataSet dataSet : dataSetList) {
                if(!dataSet.isVisible() || dataSet.isEmpty()){
                    continue;
                }
                for (Entry e : dataSet.getValues()) {

                    if (e == null) {
                        continue;
                    }

                    // When x categories exist, an entry without an x-string gets NaN x so it has
                    // no place. This runs before the visibility check, so hidden entries lose
                    // their x too. Other hidden entries keep their previous values.
                    if (e.getxString() == null && xCategoryOrder.size() > 0) {
                        e.setX(Double.NaN);
                        continue;
                    } else if (!e.isVisible) {
                        continue;
                    }

                    if(xCategoryOrder.size() != 0) {
                        if (xCategoryOrder.containsKey(e.getxString())) {
                            e.setX(xCategoryOrder.get(e.getxString()));
                        } else {
                            e.setX(Double.NaN);
                        }
                    }
                    // An entry on an axis with y categories takes its y-string's position. A null
                    // or unlisted y-string gives NaN y.
                    if (yCategoryOrder.containsKey(dataSet.getAxisIndex())) {
                        if (e.getyString() == null || !yCategoryOrder.get(dataSet.getAxisIndex()).containsKey(e.getyString())) {
                            e.setY(Double.NaN);
                            continue;
                        }
                        e.setY(yCategoryOrder.get(dataSet.getAxisIndex()).get(e.getyString()));
                    }
                }

                // Sorting by the new x keeps each set in category order. FUNNEL and PIE sets keep
                // their data order.
                if (dataSet.isEmpty() || dataSet.chartType == ZChart.ChartType.FUNNEL || dataSet.chartType == ZChart.ChartType.PIE) {
                    continue;
                }
                Collections.sort(dataSet.mValues, new EntryXComparator());
            }

            calcMinMax();
            // Widens the x range to cover every category, even where no visible entry sits.
            // Example: four categories with entries only at 1 and 2 give an x range of 0 to 3.
            if (xCategoryOrder.size() != 0) {
                if (mXMin > 0) mXMin = 0;
                if (mXMax < xCategoryOrder.size() - 1)
                    mXMax = xCategoryOrder.size() - 1;
            }
        }

        // Runs for every visible, non-empty set even when there are no categories. It comes after
        // sorting, so the mapping follows the final order.
        for (DataSet dataSet : dataSetList) {
            if (!dataSet.isVisible() || dataSet.isEmpty()) {
                continue;
            }
            dataSet.updateEntryIndexMapping();
        }
    }

    public void prepareXYValues() {
        prepareXYValues(mDataSets);
    }

    /**
     * This method is used to assign X-values to the entries in grouped charts like Bar, Column and Waterfall
     *
     *
     * @param chartType pass the chart type (BAR or WATERFALL)
     */
    public void prepareGroupXYValues(ZChart.ChartType chartType, float barSize, float spaceForBar, float groupSpace) {

        createUniqueXStringSet();
        createUniqueYStringSet();
        // Starts half a unit left of zero, so the first category's block begins where mXMin is
        // pinned at the end.
        double x = -0.5;

        ArrayList<DataSet> dataSets = getDataSetByType(chartType);
        // Counts every set of this type, hidden and empty ones included. Fewer than two throws
        // instead of laying out.
        if (dataSets.size() <= 1) {
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        }

        int noOfSetsVisible;
        int groupNoInGroup1;
        float groupSpace1 = groupSpace / 2f;
        float barSpace1 = spaceForBar / 2f;
        float barSize1 = barSize / 2f;
        int noOfSetsInGroup = currentStackGrouping.length;
        Iterator<String> xString = xCategoryOrder.keySet().iterator();


        while (xString.hasNext()){
            x += groupSpace1;
            String xStr = xString.next();
            noOfSetsVisible = 0;
            for(DataSet dataSet: dataSets){
                if(!dataSet.isVisible() || dataSet.isEmpty()) continue;

                // The group is looked up by the set's position among visible sets only, so hiding
                // a set shifts the positions of the sets after it. currentStackGrouping must have
                // been prepared for the same visibility.
                groupNoInGroup1 = getGroupNoOfBarSetInStack(noOfSetsVisible);
                noOfSetsVisible++;
                List<Entry> entries = dataSet.getVisibleEntriesForXString(xStr);

                // Each visible set's bar centre sits at x, plus its group's offset, plus half a
                // slot, where a slot is spaceForBar + barSize. Example: barSize 0.2, spaceForBar
                // 0.1 and groupSpace 0.2 with two groups give halves of 0.1, 0.05 and 0.1. The
                // first category starts at x = -0.4, so group 0 centres at -0.25 and group 1 at
                // 0.05. A position found in no group gets -1, which puts its bar half a slot
                // before x.
                double value = x + (groupNoInGroup1 * 2 * (barSpace1 + barSize1)) + (barSpace1 + barSize1);
                for (Entry entry : entries) {
                    if (entry == null || !entry.isVisible) continue;
                    entry.setX(value);
                    if (yCategoryOrder.containsKey(dataSet.getAxisIndex())) {
                        if (entry.getyString() == null || !yCategoryOrder.get(dataSet.getAxisIndex()).containsKey(entry.getyString())) {
                            entry.setY(Double.NaN);
                            continue;
                        }
                        entry.setY(yCategoryOrder.get(dataSet.getAxisIndex()).get(entry.getyString()));
                    }
                }
            }

            // Moves past every group's slots, whether or not a group has visible sets, so all
            // categories have the same width. With the numbers above, x moves from -0.4 to 0.2,
            // and the trailing half group space brings it to 0.3. Each category takes groupSpace +
            // slot * groups = 0.8.
            x += (barSpace1 + barSize1) * 2 * noOfSetsInGroup;

            x += groupSpace1;
        }

        for (DataSet dataSet : dataSets) {

            if (dataSet.isEmpty()) {
                continue;
            }

            Collections.sort(dataSet.mValues, new EntryXComparator());
        }

        // calcMinMax recomputes the y ranges from the new positions; its x range is replaced
        // below.
        calcMinMax();    // To manually assign X-Max and X-Min for other charts
        // Sets of other chart types keep their own x-values, so x is widened to the largest x of
        // any non-empty set of those types. Only types present when the constructor ran are in
        // datasetTypes.
        for(ZChart.ChartType type: datasetTypes.keySet()){
            if(type == ZChart.ChartType.BAR || type == ZChart.ChartType.WATERFALL) continue;
            List<DataSet> dataSetList = datasetTypes.get(type);
            if(dataSetList == null) continue;
            for(DataSet dataSet : dataSetList){
                if(dataSet.isEmpty()) continue;
                if(dataSet.getXMax() > x){
                    x = dataSet.getXMax();
                }
            }
        }
        for(DataSet dataSet : dataSets){
            if(dataSet.isVisible() && !dataSet.isEmpty()){
                dataSet.updateEntryIndexMapping();
            }
        }
        // Replaces the x range from calcMinMax with the grouped layout bounds, from -0.5 to the
        // end of the last category or the largest x of the other types.
        mXMin = -0.5;        //required for bar chart
        mXMax = x;
    }

    public int getGroupNoOfBarSetInStack(int genNoOfSet) {

        // Returns the row of currentStackGrouping that lists the given visible-set position.
        // Example: [[0, 1], [2]] gives 0 for positions 0 and 1, 1 for position 2, and -1 for 3.
        for (int i = 0; i < currentStackGrouping.length; i++) {
            for (int a : currentStackGrouping[i]) {
                if (a == genNoOfSet) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Assigns x-axis and y-axis potential default orders based on the order of data by default
     */
    public void calculateDefaultCategoryOrderFromData() {
        calculateDefaultXOrderFromData();
        calculateDefaultYOrderFromData();
    }

    /**
     * Sets the user specified custom x-order
     *
     * @param uniqueXStringOrder user specified xOrderList
     */
    public void setDefaultUniqueXStringOrder(List<String> uniqueXStringOrder) {
        defaultXOrder = new ArrayList<>();
        for (String xString : uniqueXStringOrder) {
            defaultXOrder.add(xString);
        }
        // Once this is set, calculateDefaultXOrderFromData leaves defaultXOrder alone; nothing
        // here resets the flag. Duplicates are copied as given.
        isCustomXCategoryOrder = true;
    }

    public ArrayList<String> getDefaultXOrder() {
        return new ArrayList<>(defaultXOrder);
    }

    /**
     * Sets the user specified custom y-order in the specified axis index
     *
     * @param uniqueYStringOrder user specified yOrderList
     */
    public void setDefaultUniqueYStringOrder(int axisIndex, List<String> uniqueYStringOrder) {
        // The first order for an axis creates both its category map and its default list. Later
        // calls clear and refill them.
        if (!yCategoryOrder.containsKey(axisIndex)) {
            yCategoryOrder.put(axisIndex, new LinkedHashMap<>());
            defaultYOrderMap.put(axisIndex, new ArrayList<>());
        }
        dummyYCategoryOrder.put(axisIndex, new LinkedHashMap<>());
        yCategoryOrder.get(axisIndex).clear();
        defaultYOrderMap.get(axisIndex).clear();

        double index = 0d;
        // Duplicate strings keep their first position, and positions stay dense from 0: [Low,
        // High, Low] gives Low -> 0, High -> 1.
        for (String yString : uniqueYStringOrder) {
            if (yCategoryOrder.get(axisIndex).get(yString) == null) {
                dummyYCategoryOrder.get(axisIndex).put(index,yString);
                yCategoryOrder.get(axisIndex).put(yString, index);
                defaultYOrderMap.get(axisIndex).add(yString);
                index++;
            }
        }
        // calculateDefaultYOrderFromData does not check this flag. It replaces defaultYOrderMap
        // and, with it, the order set here.
        isCustomYCategoryOrder.put(axisIndex, true);
    }

    /**
     * Collects the distinct x-strings of all entries in data order as the default x-order,
     * unless a custom x-order has been set
     */
    private void calculateDefaultXOrderFromData() {
        // Keeps first-seen order across all sets, hidden sets and entries included. Null x-strings
        // are skipped.
        if (isCustomXCategoryOrder) return;
        defaultXOrder = new ArrayList<>();
        HashMap<String, String> tempXString = new HashMap<>();
        for (DataSet dataSet : getDataSets()) {
            for (Entry entry : dataSet.getValues()) {
                String string = entry.getxString();
                if (string != null && tempXString.get(string) == null) {
                    tempXString.put(string, string);
                    defaultXOrder.add(string);
                }
            }
        }
    }

    /**
     * Collects the distinct y-strings of all entries in data order as the default y-order of each axis index
     */
    private void calculateDefaultYOrderFromData() {
        defaultYOrderMap = new HashMap<>();
        HashMap<String, String> tempYStringMap = new HashMap<>();
        for (DataSet dataset : getDataSets()) {
            int index = dataset.getAxisIndex();
            // Sets sharing an axis index share one list. The lookup map is reseeded from that
            // list, so duplicates are dropped across those sets, not only within one.
            List<String> defaultYOrderList = defaultYOrderMap.get(index);
            if (defaultYOrderList == null) {
                defaultYOrderList = new ArrayList<>();
                defaultYOrderMap.put(index, defaultYOrderList);
            }
            tempYStringMap.clear();
            for (String str : defaultYOrderList) {
                tempYStringMap.put(str, str);
            }
            for (Entry e : dataset.getValues()) {
                String str = e.getyString();
                if (str != null && tempYStringMap.get(str) == null) {
                    tempYStringMap.put(str, str);
                    defaultYOrderList.add(str);
                }
            }
        }

    }

    /**
     * Returns the x-value mapped with each xStrings present in the data
     * Key is x-value and Value is xString which is sorted for final order
     */
    public HashMap<Double, String> getXUniqueStrings() {
        return dummyXCategoryOrder;
    }

    /**
     * Returns the value at which the passed xString needs be drawn (pixel positions are calculated based on this value)
     *
     * @param xString the xString whose value is needed
     * @return the value to which the passed xString should draw
     */
    public double getValForXString(String xString) {

        // Returns -1 for a string with no category.
        if (xCategoryOrder.containsKey(xString)) {
            return xCategoryOrder.get(xString);
        } else {
            return -1;
        }
    }

    /**
     * Returns the yString and their corresponding values
     * Key is axisIndex and Value is another dummyYCategoryOrder, which stores yVal and yString
     */
    public HashMap<Integer, LinkedHashMap<Double, String>> getYUniqueStrings() {
        return dummyYCategoryOrder;
    }

    /**
     * Returns the yString and their corresponding values of the specified axisIndex
     * Key is yVal and Value is yString
     */
    public LinkedHashMap<Double, String> getYUniqueStrings(int axisIndex) {
        // null for an axis index that has never had a y-order.
        return dummyYCategoryOrder.get(axisIndex);
    }

    private void createUniqueXStringSetBeforeCategoryChange() {
        xCategoryOrder.clear();
        Map<String, String> hiddenXStrings = new HashMap<>();
        for (DataSet dataSet : mDataSets) {
            for (Entry entry : dataSet.mValues) {
                String string = entry.getxString();
                if (!entry.isVisible && string != null) {
                    if (hiddenXStrings.get(string) != null) continue;
                    hiddenXStrings.put(string, string);
                } else if (entry.isVisible && string != null) {
                    if (hiddenXStrings.get(string) != null) {
                        hiddenXStrings.remove(string);
                    }
                }
            }
        }
        double xVal = 0.0;
        for (String string : defaultXOrder) {
            if (hiddenXStrings.get(string) != null) continue;
            xCategoryOrder.put(string, xVal);
            xVal++;
        }

        Iterator<String> it = xCategoryOrder.keySet().iterator();
        dummyXCategoryOrder.clear();
        while (it.hasNext()) {
            String key = it.next();
            dummyXCategoryOrder.put(xCategoryOrder.get(key), key);
        }
    }

    /**
     * Builds category positions from defaultXOrder. A string is left out only when it was seen on
     * a hidden entry, or in a hidden set while no custom x-order is set, and never on a visible
     * entry of a scanned set. Strings not found in the data keep their place. Example: order [A,
     * B, C] with B only in a hidden set gives A -> 0, C -> 1.
     */
    private void createUniqueXStringSet() {
        xCategoryOrder.clear();
        Map<String, String> hiddenXStrings = new HashMap<>();
        Map<String, String> visibleXStrings = new HashMap<>();
        for (DataSet dataSet : mDataSets) {
            // With a custom x-order, hidden sets are scanned like visible ones, so their visible
            // entries keep their categories on the axis.
            if (!dataSet.isVisible() && !isCustomXCategoryOrder) {
                for (Entry entry : dataSet.mValues) {
                    String string = entry.getxString();
                    if (string != null && hiddenXStrings.get(string) == null) {
                        hiddenXStrings.put(string, string);
                    }
                }
                continue;
            }
            for (Entry entry : dataSet.mValues) {
                String string = entry.getxString();
                if (!entry.isVisible && string != null && hiddenXStrings.get(string) == null) {
                    hiddenXStrings.put(string, string);
                } else if (entry.isVisible && string != null && visibleXStrings.get(string) == null) {
                    visibleXStrings.put(string, string);
                }
            }
        }
        double xVal = 0.0;
        for (String string : defaultXOrder) {
            if (!(visibleXStrings.containsKey(string)) && (hiddenXStrings.containsKey(string))) continue;
            // A string repeated in defaultXOrder ends at its last position: [A, B, A] gives B ->
            // 1, A -> 2.
            xCategoryOrder.put(string, xVal);
            xVal++;
        }

        // Rebuilds the reverse map, from position to string, in category order. getXUniqueStrings
        // returns this map itself.
        Iterator<String> it = xCategoryOrder.keySet().iterator();
        dummyXCategoryOrder.clear();
        while (it.hasNext()) {
            String key = it.next();
            dummyXCategoryOrder.put(xCategoryOrder.get(key), key);
        }
    }

    private void createUniqueYStringSetBeforeCategoryChange() {

        Map<Integer, Map<String, String>> hiddenYStringSetMap = new HashMap<>();
        Map<String, String> hiddenYStringMap;
        for (DataSet dataSet : mDataSets) {
            hiddenYStringMap = hiddenYStringSetMap.get(dataSet.getAxisIndex());
            if (hiddenYStringMap == null) {
                hiddenYStringMap = new HashMap<>();
                hiddenYStringSetMap.put(dataSet.getAxisIndex(), hiddenYStringMap);
            }
            for (Entry e : dataSet.mValues) {
                String str = e.getyString();
                if (!e.isVisible && str != null) {
                    if (hiddenYStringMap.get(str) != null) continue;
                    hiddenYStringMap.put(str, str);
                } else if (e.isVisible && str != null) {
                    if (hiddenYStringMap.get(str) != null) {
                        hiddenYStringMap.remove(str);
                    }
                }
            }
        }

        for (Integer axisIndex : defaultYOrderMap.keySet()) {
            List<String> sortedDefaultYStringList = defaultYOrderMap.get(axisIndex);
            Map<String, String> hiddenYStringSet = hiddenYStringSetMap.get(axisIndex);
            if (sortedDefaultYStringList == null || sortedDefaultYStringList.isEmpty()) continue;

            LinkedHashMap<String, Double> tempFinalYMap = new LinkedHashMap<>();
            LinkedHashMap<Double, String> tempDummyYMap = new LinkedHashMap<>();
            double dummyYIndex = 0.0;
            for (String str : sortedDefaultYStringList) {
                if (hiddenYStringSet.get(str) != null) continue;
                tempFinalYMap.put(str, dummyYIndex);
                tempDummyYMap.put(dummyYIndex + 1d, str);
                dummyYIndex++;
            }
            yCategoryOrder.put(axisIndex, tempFinalYMap);
            dummyYCategoryOrder.put(axisIndex, tempDummyYMap);

        }
    }

    /**
     * Works per axis index with the same rule as the x-order. A y-string is dropped only if it is
     * seen on hidden entries or in a hidden set, and never on a visible entry of a visible set.
     * Hidden sets count as hidden here whether or not a custom order exists.
     */
    private void createUniqueYStringSet() {

        Map<Integer, Map<String, String>> hiddenYStringSetMap = new HashMap<>();
        Map<Integer, Map<String, String>> visibleYStringSetMap = new HashMap<>();
        Map<String, String> hiddenYStringMap;
        Map<String, String> visibleYStringMap;
        for (DataSet dataSet : mDataSets) {
           hiddenYStringMap = hiddenYStringSetMap.get(dataSet.getAxisIndex());
           visibleYStringMap = visibleYStringSetMap.get(dataSet.getAxisIndex());
            if (hiddenYStringMap == null) {
                hiddenYStringMap = new HashMap<>();
                hiddenYStringSetMap.put(dataSet.getAxisIndex(), hiddenYStringMap);
            }
            if (visibleYStringMap == null) {
                visibleYStringMap = new HashMap<>();
                visibleYStringSetMap.put(dataSet.getAxisIndex(), visibleYStringMap);
            }
            if(dataSet.isVisible()) {
                for (Entry e : dataSet.mValues) {
                    String str = e.getyString();
                    if (!e.isVisible && str != null) {
                        if (hiddenYStringMap.get(str) != null) continue;
                        hiddenYStringMap.put(str, str);
                    } else if (e.isVisible && str != null) {
                        if (visibleYStringMap.get(str) == null) {
                            visibleYStringMap.put(str, str);
                        }
                    }
                }
            } else {
                for(Entry e: dataSet.mValues){
                    String str = e.getyString();
                    if(str != null) {
                        if (hiddenYStringMap.get(str) == null) {
                            hiddenYStringMap.put(str, str);
                        }
                    }
                }
            }
        }

        // Only axis indices present in defaultYOrderMap get a y-order. An axis with an empty or
        // null list keeps whatever yCategoryOrder held before.
        for (Integer axisIndex : defaultYOrderMap.keySet()) {
            List<String> sortedDefaultYStringList = defaultYOrderMap.get(axisIndex);
            Map<String, String> hiddenYStringSet = hiddenYStringSetMap.get(axisIndex);
            Map<String, String> visibleYStringSet = visibleYStringSetMap.get(axisIndex);
            if (sortedDefaultYStringList == null || sortedDefaultYStringList.isEmpty()) continue;

            LinkedHashMap<String, Double> tempFinalYMap = new LinkedHashMap<>();
            LinkedHashMap<Double, String> tempDummyYMap = new LinkedHashMap<>();
            double dummyYIndex = 0.0;
            for (String str : sortedDefaultYStringList) {
                if ((visibleYStringSet.containsKey(str)) || !(hiddenYStringSet.containsKey(str))) {
                    tempFinalYMap.put(str, dummyYIndex);
                    // The reverse map is keyed one above the position: "Low" at 0 is stored as 1.0
                    // -> "Low". setDefaultUniqueYStringOrder keys it at the position itself.
                    tempDummyYMap.put(dummyYIndex + 1d, str);
                    dummyYIndex++;
                }
            }
            yCategoryOrder.put(axisIndex, tempFinalYMap);
            dummyYCategoryOrder.put(axisIndex, tempDummyYMap);
        }
    }

    public int getVisibleEntryCount() {
        int count = 0;

        for (DataSet set : mDataSets) {
            if (set.isVisible())
                count += set.getVisibleEntryCount();
        }
        return count;
    }

    /**
     * Y-min and y-max of the given axis index, or 0 if none is known
     */
    public double getYMin(int axisIndex) {
        if(minYValues.containsKey(axisIndex))
            return minYValues.get(axisIndex);
        else {
            return 0;
        }
    }

    public double getYMax(int axisIndex){
        if(maxYValues.containsKey(axisIndex))
            return maxYValues.get(axisIndex);
        else{
            return 0;
        }
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void updateYMinMax(List<Integer> visibleEntries, List<DataSet> dataSetsList){
        // A null or empty list leaves every range as it was.
        if(visibleEntries == null || visibleEntries.isEmpty()){
            return;
        }

        // Ranges are widened, never reset first, so they can only grow from the values already
        // held.
        for(DataSet dataSet : dataSetsList){
            dataSet.updateYMinMax(visibleEntries);
            calcMinMaxCustom(dataSet);
        }
    }

    /**
     * Unlike calcMinMax(DataSet), this skips the empty check and the set's own recompute, so it
     * uses the values the set's updateYMinMax just stored.
     */
    private void calcMinMaxCustom(DataSet dataSet){
        if (mYMax < dataSet.getYMax())
            mYMax = dataSet.getYMax();

        if (mYMin > dataSet.getYMin())
            mYMin = dataSet.getYMin();

        if (mXMax < dataSet.getXMax())
            mXMax = dataSet.getXMax();

        if (mXMin > dataSet.getXMin())
            mXMin = dataSet.getXMin();

        int index = dataSet.getAxisIndex();
        if(minYValues.containsKey(dataSet.getAxisIndex())){

            if(dataSet.mYMin < minYValues.get(index))
                minYValues.put(index, dataSet.mYMin);
            if(dataSet.mYMax > maxYValues.get(index))
                maxYValues.put(index, dataSet.mYMax);
        }
        else{
            minYValues.put(index, dataSet.mYMin);
            maxYValues.put(index, dataSet.mYMax);
        }

        if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMax < dataSet.getYMax())
                mLeftAxisMax = dataSet.getYMax();

            if (mLeftAxisMin > dataSet.getYMin())
                mLeftAxisMin = dataSet.getYMin();
        } else {
            if (mRightAxisMax < dataSet.getYMax())
                mRightAxisMax = dataSet.getYMax();

            if (mRightAxisMin > dataSet.getYMin())
                mRightAxisMin = dataSet.getYMin();
        }
    }

    /**
     * Data sets are copied, but the category maps, order lists and per-axis min/max maps are the
     * same objects as in this instance. Rebuilding categories on either one, which clears
     * xCategoryOrder, therefore changes both.
     */
    public ChartData copy(){
        List<DataSet> newList = new ArrayList<>();
        for(DataSet dataSet : getDataSets()){
            DataSet dataSet1 = dataSet.copy();
            dataSet1.notifyDataSetChanged();
            newList.add(dataSet1);
        }
        // The constructor computes ranges from the copied sets, and these are then replaced by
        // this instance's values. Custom-order flags, stack grouping and the reverse category maps
        // are not carried over, so the copy starts with no custom x-order and an empty stack
        // grouping.
        ChartData chartData = new ChartData(newList);
        chartData.xCategoryOrder = xCategoryOrder;
        chartData.yCategoryOrder = yCategoryOrder;
        chartData.defaultXOrder = defaultXOrder;
        chartData.defaultYOrderMap = defaultYOrderMap;
        chartData.mXMin = mXMin;
        chartData.mXMax = mXMax;
        chartData.minYValues = minYValues;
        chartData.maxYValues = maxYValues;
        chartData.mLeftAxisMin = mLeftAxisMin;
        chartData.mLeftAxisMax = mLeftAxisMax;
        chartData.mRightAxisMin = mRightAxisMin;
        chartData.mRightAxisMax = mRightAxisMax;
        chartData.mYMin = mYMin;
        chartData.mYMax = mYMax;
        chartData.userData = userData;
        return chartData;
    }

}
