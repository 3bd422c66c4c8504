/*
 * Computes, for every visible data set of a chart, the final x/y (or x/y/y0) value of each visible
 * entry in one of three modes. Plain stacking piles positive and negative values across sets.
 * Percent stacking scales each x position to 100. Unstacked mode accumulates values only for
 * grouped bars and waterfalls. Both stacked modes walk the sorted distinct x values from
 * getSortedUniqueNonNanX and, at each x, visit the sets in list order, so earlier sets sit lower
 * in the stack. getFinalStackGroupingForBar and getValidDataSets share one notion of a usable set,
 * visible and not empty, while anchorRatioForRotationAngle is a standalone angle helper.
 */
package com.zoho.charts.plot.utils;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.charts.ZChart.ChartType;
import com.zoho.charts.plot.plotdata.WaterFallPlotOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class PlotUtils {

    /**
     * Returns a map from each set's index in chart.getData() to a map from entry index to its
     * plotted point: {x, y}, or {x, y, y0} for unstacked area-range, box-plot and bar-range sets.
     * Null or empty input yields an empty map. In stacked modes, an x position where a set has no
     * entries stores {x, stack height so far} under a negative key. These keys come from a counter
     * that runs down from -1 across the whole call, so they never repeat.
     */
    public static HashMap<Integer,LinkedHashMap<Integer, double[]>> getFinalYValuesForSets(ZChart chart, List<DataSet> dataSets, boolean isStacked, boolean isPercentStacking) {
        LinkedHashMap<Integer, LinkedHashMap<Integer, double[]>> visibleEntriesForSets= new LinkedHashMap<>();
        if(dataSets == null || dataSets.isEmpty()) {
            return visibleEntriesForSets;
        }
        // In unstacked mode this array only supplies a capacity hint below; stacked modes replace
        // it with the sorted distinct x values.
        double[] uniqueXArray = new double[dataSets.get(0).getEntryCount()];
        boolean isWaterfall = false;

        if(isStacked) {
            uniqueXArray = getSortedUniqueNonNanX(dataSets);
        }

        // Pre-registers an empty map for each non-empty set, hidden ones included, so the stacked
        // loops can fetch it by chart index; unstacked mode later replaces the maps of visible
        // sets.
        for(int i=0; i<dataSets.size(); i++){
            DataSet dataSet = dataSets.get(i);
            if(!dataSet.isEmpty()) {
                LinkedHashMap<Integer, double[]> yValues = new LinkedHashMap<>(uniqueXArray.length);
                visibleEntriesForSets.put(chart.getData().getIndexOfDataSet(dataSet), yValues);
            }
        }
        if(isStacked && !isPercentStacking){ //Stacked

            // Running waterfall total per set, keyed by the set's position in dataSets rather than
            // by its chart index.
            HashMap<Integer, Double> waterfallCum = new HashMap<>();
            for (int i = 0; i < dataSets.size(); i++) {
                if (dataSets.get(i).chartType == ChartType.WATERFALL) {
                    waterfallCum.put(i, 0.0);
                }
            }

            // Stack tops reached at the previous x (currentPosMaxY above zero, currentNegMinY
            // below) and nonNanOldY, the running baseline that waterfall points build on.
            double currentPosMaxY = 0;
            double currentNegMinY = 0;
            double nonNanOldY = 0;

            double posY, negY, xNewCalc;

            boolean isWaterFallCumPt = false;
            int emptyDataSetCounter = 0;
            for(int xCtr = 0, uniqueXLength = uniqueXArray.length; xCtr < uniqueXLength; xCtr++){
                double xVal = uniqueXArray[xCtr];
                // The baseline for this x is whichever previous stack top has the larger
                // magnitude, with positive winning a tie. After a waterfall cumulative point that
                // value replaces the baseline; otherwise it is added, e.g. baseline 5 with
                // previous tops +3/-1 gives 8.
                if(isWaterFallCumPt) {
                    if(-currentNegMinY > currentPosMaxY) {
                        xNewCalc = currentNegMinY;
                    } else {
                        xNewCalc = currentPosMaxY;
                    }
                } else {
                    if(-currentNegMinY > currentPosMaxY) {
                        xNewCalc = currentNegMinY;
                    } else {
                        xNewCalc = currentPosMaxY;
                    }
                    xNewCalc += nonNanOldY;
                }

                nonNanOldY = xNewCalc;
                currentNegMinY = currentPosMaxY = 0;
                posY = negY = 0;
                isWaterFallCumPt = false;

                // Each set stacks on the totals posY/negY left by the sets visited before it at
                // this x.
                for(int j=0;j<dataSets.size();j++) {
                    DataSet dataSet = dataSets.get(j);
                    if(!dataSet.isVisible() || dataSet.isEmpty()) continue;
                    boolean isSetWaterFall = (dataSet.chartType == ChartType.WATERFALL);
                    double oldCumY = 0;
                    WaterFallPlotOptions options = null;

                    if(isSetWaterFall) {
                        options = (WaterFallPlotOptions) chart.getPlotOptions().get(ChartType.WATERFALL);
                        oldCumY = waterfallCum.get(j);
                    }

                    List<Entry> yValsList = dataSet.getVisibleEntriesForXValue(xVal);
                    LinkedHashMap<Integer, double[]> leftYValuesMap = visibleEntriesForSets.get(chart.getData().getIndexOfDataSet(dataSet));
                    if(yValsList.size() > 0) {
                        double setPosMaxY = 0;
                        double setNegMinY = 0;

                        double prevNonNanYPos = 0;
                        double prevNonNanYNeg = 0;
                        double cumulativeConstant = 0;

                        for (Entry e : yValsList) {
                            if(!e.isVisible) continue;
                            double yVal = e.getY();
                            // A waterfall entry is a cumulative (total) point when the objectData
                            // column at cascadeCategoriesDataIndex parses to a non-zero integer;
                            // text that is not an integer throws NumberFormatException.
                            boolean isCumulativePoint = (isSetWaterFall && options.cascadeCategoriesDataIndex != -1 && Integer.parseInt(e.objectData.get(options.cascadeCategoriesDataIndex).toString()) != 0);
                            if(Double.isNaN(yVal)) {
                                yVal = 0;
                            }
                            // A cumulative point whose value is 0 (NaN included) shows the set's
                            // running total from earlier x positions.
                            if(isCumulativePoint && yVal == 0) {
                                yVal = oldCumY;
                            }
                            if(yVal >= 0) {
                                // Several entries of one bar set at the same x stack on each
                                // other: 2 then 3 give 2 and 5.
                                if(dataSet.chartType == ChartType.BAR) {
                                    yVal += prevNonNanYPos;
                                } else {
                                    // A plain waterfall point is lifted by the running baseline; a
                                    // cumulative point is drawn from the stack base and makes the
                                    // next x replace the baseline instead of adding to it.
                                    if(isSetWaterFall) {
                                        if (!isCumulativePoint) {
                                            cumulativeConstant = nonNanOldY;
                                        } else {
                                            isWaterFallCumPt = true;
                                        }
                                    }
                                }

                                // Adds the totals of the sets below, e.g. set A with 3 then set B
                                // with 2 at one x give 3 and 5; cumulativeConstant stays set for
                                // the set's later entries at this x.
                                double finalY = posY + yVal + cumulativeConstant;
                                leftYValuesMap.put(dataSet.getEntryIndex(e), new double[]{xVal, finalY});

                                if(yVal > setPosMaxY) {
                                    setPosMaxY = yVal;
                                }
                                prevNonNanYPos = yVal;
                            } else {
                                if(dataSet.chartType == ChartType.BAR) {
                                    yVal += prevNonNanYNeg;
                                } else {
                                    if(isSetWaterFall) {
                                        if (!isCumulativePoint) {
                                            cumulativeConstant = nonNanOldY;
                                        } else {
                                            isWaterFallCumPt = true;
                                        }
                                    }
                                }
                                double finalY = negY + yVal + cumulativeConstant;
                                leftYValuesMap.put(dataSet.getEntryIndex(e), new double[]{xVal, finalY});

                                if(yVal < setNegMinY) {
                                    setNegMinY = yVal;
                                    prevNonNanYNeg = setNegMinY;
                                } else {
                                    prevNonNanYNeg = yVal;
                                }
                            }
                        }
                        // Each set raises the stack only by its extreme value, so a bar set's own
                        // stacked entries are not counted twice.
                        posY += setPosMaxY;
                        negY += setNegMinY;

                        // The set's waterfall total grows by this x's net change, unless a
                        // cumulative point was seen at this x by any set so far (the flag is
                        // shared), in which case the total restarts from that net value.
                        if(isSetWaterFall) {
                            if (!isWaterFallCumPt) {
                                waterfallCum.put(j, oldCumY + setPosMaxY + setNegMinY);
                            } else {
                                waterfallCum.put(j, (setPosMaxY + setNegMinY));
                            }
                        }
                        currentPosMaxY = posY;
                        currentNegMinY = negY;
                    } else {
                        // No entry at this x: record the height the stack has reached so far under
                        // a fresh negative key.
                        emptyDataSetCounter--;
                        leftYValuesMap.put(emptyDataSetCounter, new double[]{xVal, currentPosMaxY});
                    }
                }
            }
        } else if(isStacked && isPercentStacking) {
            double currentMaxY = 0;
            double prevNonNanY;
            int emptyDataSetCounter = 0;
            double yValsSum = 0.0;

            for(int xCtr = 0, uniqueXLength = uniqueXArray.length; xCtr < uniqueXLength; xCtr++){
                double xVal = uniqueXArray[xCtr];
                LinkedHashMap<Integer, double[]> leftYValuesMap;
                // Two passes per x: first sum the clamped values of all visible sets, then turn
                // each entry into a share of that sum; the LinkedHashMap keeps list order for the
                // second pass.
                HashMap<DataSet, List<Entry>> setEntryPairs = new LinkedHashMap<>();
                yValsSum = 0.0;
                for(int j=0;j<dataSets.size();j++) {
                    DataSet dataSet = dataSets.get(j);
                    if(!dataSet.isVisible() || dataSet.isEmpty()) continue;
                    List<Entry> yValsList = dataSet.getVisibleEntriesForXValue(xVal);

                    for (Entry e : yValsList) {
                        double yVal = e.getY();
                        // Negative and NaN values count as 0, so they add nothing to the sum and
                        // get a 0% share.
                        if(Double.isNaN(yVal) || yVal < 0) {
                            yVal = 0;
                        }
                        yValsSum += yVal;
                    }
                    setEntryPairs.put(dataSet, yValsList);
                }

                currentMaxY = 0;

                for (DataSet dataSet : setEntryPairs.keySet()) {

                    List<Entry> yValsList = setEntryPairs.get(dataSet);
                    leftYValuesMap = visibleEntriesForSets.get(chart.getData().getIndexOfDataSet(dataSet));
                        if (yValsList.size() > 0) {
                            double setMaxY = 0;

                            prevNonNanY = 0;
                            for (Entry e : yValsList) {
                                double yVal = e.getY();
                                if (Double.isNaN(yVal) || yVal < 0) {
                                    yVal = 0;
                                }

                                // Example: values 30 and 10 sum to 40 and give shares of 75 and
                                // 25, which stack to 75 and 100. A zero sum leaves every share at
                                // 0.
                                double percentage = 0;
                                if (yVal != 0 && yValsSum != 0) {
                                    percentage = (yVal / yValsSum) * 100;
                                }

                                // Entries of one bar set at the same x stack their shares on each
                                // other.
                                if (dataSet.chartType == ChartType.BAR) {
                                    yVal = percentage + prevNonNanY;
                                } else {
                                    yVal = percentage;
                                }
                                double finalY = currentMaxY + yVal;

                                leftYValuesMap.put(dataSet.getEntryIndex(e), new double[]{xVal, finalY});

                                if (yVal > setMaxY) {
                                    setMaxY = yVal;
                                }
                                prevNonNanY = yVal;
                            }
                            currentMaxY += setMaxY;
                        } else {
                            emptyDataSetCounter--;
                            leftYValuesMap.put(emptyDataSetCounter, new double[]{xVal, currentMaxY});
                        }

                }

            }

        } else { //Non-Stacked
            int startIndex = -1;
            for(int j=0;j<dataSets.size();j++) {
                DataSet dataSet = dataSets.get(j);
                double x, y, y0;

                if(!dataSet.isVisible() || dataSet.isEmpty()) continue;
                boolean isArRangePlot = (dataSet.chartType == ChartType.AREA_RANGE);
                isWaterfall = (dataSet.chartType == ChartType.WATERFALL);
                boolean isBar = (dataSet.chartType == ChartType.BAR);
                boolean isBoxPlot = (dataSet.chartType == ChartType.BOXPLOT);
                boolean isBarRange = (dataSet.chartType == ChartType.BAR_RANGE);
                WaterFallPlotOptions waterFallPlotOptions;
                if(isWaterfall) {
                    waterFallPlotOptions = ((WaterFallPlotOptions) chart.getPlotOptions().get(ChartType.WATERFALL));
                    startIndex = waterFallPlotOptions.cascadeCategoriesDataIndex;
                }

                // Per-set accumulators: oldTotalX, oldPosY and oldNegY for bar entries sharing an
                // x, and oldY for the waterfall running total.
                double oldTotalX = Double.NaN;
                double oldPosY = 0, oldNegY = 0, oldY = 0;
                // A fresh map replaces the pre-registered one, keyed by each entry's position i in
                // the set.
                LinkedHashMap<Integer, double[]> leftYValuesMap = new LinkedHashMap<>();

                for(int i=0; i<dataSet.getEntryCount(); i++) {
                    Entry entry = dataSet.getEntryForIndex(i);
                    if(!entry.isVisible) continue;

                    x = entry.getX();
                    y = entry.getY();
                    y0 = entry.getY0();

                    // Bars and waterfalls treat a missing y as 0, and range and box sets also zero
                    // a missing y0; other types keep NaN.
                    if((isBar || isWaterfall) && Double.isNaN(y)) {
                        y = 0;
                    }

                    if(isArRangePlot || isBoxPlot || isBarRange) {
                        if(Double.isNaN(y)) {
                            y = 0;
                        }
                        if(Double.isNaN(y0)) {
                            y0 = 0;
                        }
                    }

                    // A point with NaN x, or NaN y on the remaining types, is stored as is and
                    // leaves the running totals untouched.
                    if(Double.isNaN(x) || Double.isNaN(y)) {
                        if(isArRangePlot || isBoxPlot || isBarRange) {
                            leftYValuesMap.put(i, new double[]{x, y,y0});
                        } else {
                            leftYValuesMap.put(i, new double[]{x, y});
                        }
                        continue;
                    }
                    if(isBar) { //Grouped Bar
                        // Positives and negatives stack separately, e.g. values 3, -1, 4 at x=2
                        // become 3, -1, 7.
                        if(Double.isNaN(oldTotalX) || oldTotalX != entry.getX()) { //if true, x is different from the prev checked x values
                            oldPosY = oldNegY = 0; //then its needs no addition hence reset default 0
                            oldTotalX = entry.getX();
                        }
                        y = y >= 0 ? (oldPosY += y) : (oldNegY += y);

                    } else if(isWaterfall){ //WaterFall
                        // An unflagged entry adds to the running total. A flagged entry with a
                        // non-zero y resets the total to that y, and one with 0 shows the total so
                        // far: 5, 3, flagged 0 give 5, 8, 8.
                        if(startIndex == -1 || Integer.parseInt(entry.objectData.get(startIndex).toString()) == 0) {
                            oldY += y;
                        } else if(y != 0){
                            oldY = y;
                        }
                        y = oldY;
                    }

                    if(isArRangePlot || isBoxPlot || isBarRange) {
                        leftYValuesMap.put(i, new double[]{entry.getX(), y, y0});
                    } else {
                        leftYValuesMap.put(i, new double[]{entry.getX(), y});
                    }
                }
                visibleEntriesForSets.put(chart.getData().getIndexOfDataSet(dataSet), leftYValuesMap);
            }
        }
        return visibleEntriesForSets;
    }
    /**
     * Gathers the x values of visible entries in visible, non-empty sets, drops NaN and
     * duplicates, and sorts them ascending; the stacked modes process x positions in this order.
     */
    private static double[] getSortedUniqueNonNanX(List<DataSet> dataSets) {
        Set<Double> uniqueXSet = new HashSet<>(dataSets.get(0).getEntryCount());
        for(DataSet dataSet: dataSets) {
            if(!dataSet.isVisible() || dataSet.isEmpty()) continue;
            List<Entry> entries = dataSet.getValues();
            for(Entry e: entries) {
                if(!e.isVisible || Double.isNaN(e.getX())) continue;
                uniqueXSet.add(e.getX());
            }
        }
        //Convert XSet to uniqueArray[]
        double[] uniqueXArray = new double[uniqueXSet.size()];
        int index = 0;
        for(double d: uniqueXSet){
            uniqueXArray[index++] = d;
        }
        Arrays.sort(uniqueXArray);
        return uniqueXArray;
    }

    /**
     * Maps a rotation angle in degrees to a ratio that alternately rises and falls over successive
     * 45° steps. For example, 30° gives 1 - 30/45 ≈ 0.33 and 60° gives 15/45 ≈ 0.33. 45° gives 0,
     * 90° gives 1, and 0 returns 1 directly.
     */
    public static float anchorRatioForRotationAngle(float rotationAngle){
        float anchorRatio = 1;
        if(rotationAngle != 0) {
            // The float remainder keeps the angle's sign, so a negative angle never has a positive
            // remainder and yields only 1 or 0.
            float relativeRotation = rotationAngle % 45;
            float anchorRatioRatio = relativeRotation / 45;
            float rotationCycle = (float) Math.ceil(rotationAngle / 45);
            if(rotationCycle % 2 == 0) {
                anchorRatio = relativeRotation > 0 ? anchorRatioRatio : 1;
            } else {
                anchorRatio = 1 - (relativeRotation > 0 ? anchorRatioRatio : 1);
            }
        }
        return anchorRatio;
    }

    /**
     * Returns groups of indices into the visible, non-empty sets. Without stacking each set is its
     * own group. With stacking the given groups are kept as is when every set is valid and they
     * cover exactly that many sets; otherwise hidden sets are dropped, empty groups removed, and valid sets
     * absent from every group gathered into a final trailing group.
     */
    public static int[][] getFinalStackGroupingForBar(List<DataSet> dataSets, boolean isStacking, int[][] stackGrouping) {

        List<DataSet> dataSetList = getValidDataSets(dataSets);
        int dataSetCount = dataSetList.size();
        // Unstacked: each valid set forms its own single-member group, numbered by position among
        // valid sets.
        if (!isStacking) {

            int[][] stackGroup = new int[dataSetCount][1];
            for (int i = 0; i < dataSetCount; i++) {
                stackGroup[i][0] = i;
            }
            return stackGroup;
        } else {

            // First pass counts every listed index and the groups holding at least one valid set.
            // stackGrouping must not be null here, and an index outside dataSets throws.
            int inputDataSetCount = 0;
            int[][] finalStackGrouping = null;
            int newSetCount = 0;
            boolean dataSetAccepted;

            for (int[] stackGroups : stackGrouping) {
                dataSetAccepted = false;
                for (int eachStack : stackGroups) {
                    DataSet eachSet = dataSets.get(eachStack);
                    if (eachSet.isVisible() && !eachSet.isEmpty()) {
                        dataSetAccepted = true;
                    }
                }
                inputDataSetCount += stackGroups.length;
                if (dataSetAccepted) {
                    newSetCount++;
                }
            }
            // When every set is valid and the groups list exactly that many indices, the caller's
            // array itself is returned.
            if (dataSetCount == inputDataSetCount && dataSetCount == dataSets.size()) {
                return stackGrouping;
            }
            // One extra slot holds the trailing group of ungrouped sets; slots left unused are
            // trimmed by the final copy.
            finalStackGrouping = new int[newSetCount + 1][];
            int acceptedSetsCount = 0;
            int currentSetIndex = 0;

            // Starts with all sets and removes each one a group names, leaving those no group
            // mentions.
            ArrayList<DataSet> leftoutDataSets = new ArrayList<>(dataSets);

            for (int[] stackGroups : stackGrouping) {
                int[] currentGroup = new int[stackGroups.length];
                int currentGroupIndex = 0;
                dataSetAccepted = false;
                for (int eachDataSet : stackGroups) {
                    DataSet dataSet = dataSets.get(eachDataSet);
                    if (dataSet.isVisible() && !dataSet.isEmpty()) {
                        // Indices are rewritten from positions in dataSets to positions among the
                        // valid sets.
                        currentGroup[currentGroupIndex] = dataSetList.indexOf(dataSet);
                        acceptedSetsCount++;
                        currentGroupIndex++;
                        dataSetAccepted = true;
                    }
                    leftoutDataSets.remove(dataSet);
                }
                if (dataSetAccepted) {
                    finalStackGrouping[currentSetIndex] = Arrays.copyOf(currentGroup, currentGroupIndex);
                    Arrays.sort(finalStackGrouping[currentSetIndex]);
                    currentSetIndex++;
                }
            }

            // Example: four sets with set 1 hidden and groups {0,1},{2} give {0},{1}, then set 3
            // lands in a trailing group {2}.
            if (acceptedSetsCount < dataSetCount) {
                int[] currentGroup = new int[dataSetCount - acceptedSetsCount];
                int currentGroupIndex = 0;
                for (DataSet dataSet : leftoutDataSets) {
                    if (dataSet.isVisible() && !dataSet.isEmpty()) {
                        currentGroup[currentGroupIndex] = dataSetList.indexOf(dataSet);
                        currentGroupIndex++;
                    }
                }
                finalStackGrouping[currentSetIndex] = currentGroup;
                Arrays.sort(finalStackGrouping[currentSetIndex]);
                currentSetIndex++;
            }
            return Arrays.copyOf(finalStackGrouping, currentSetIndex);
        }
    }
    /**
     * Keeps visible, non-empty sets in their original order.
     */
    public static List<DataSet> getValidDataSets(List<DataSet> dataSets){

        List<DataSet> acceptedDataSets = new ArrayList<>();
        for(DataSet eachSet: dataSets){
            if(eachSet.isVisible() && !eachSet.isEmpty()){
                acceptedDataSets.add(eachSet);
            }
        }
        return acceptedDataSets;
    }
}
