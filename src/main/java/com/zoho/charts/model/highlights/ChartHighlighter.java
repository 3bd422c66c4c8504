/*
 * Turns a touch point into the chart highlight it selects. getHighlight resets the per-touch
 * state, converts the touch x to a data value, and collects highlights from every visible,
 * highlightable data set at the entry nearest that value. Building those highlights records the
 * nearest x over all data sets in neededX and the entries of each data set in
 * closestEntryForSetMap. The later axis choice and pixel-distance selection read both, so building
 * must come first. Subclasses change how highlights are built and how distances are measured.
 */
package com.zoho.charts.model.highlights;

import android.graphics.PointF;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.plot.utils.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ChartHighlighter implements IHighlighter {

    /**
     * Reused by getHighlightsAtXValue and returned to the caller, so its contents are replaced on
     * the next search.
     */
    protected List<Highlight> mHighlightBuffer = new ArrayList<>();
    protected ZChart mChart;

    /**
     * Maps a data set index to the visible entries at its closest x; a Highlight's data index is a
     * position in that list.
     */
    protected HashMap<Integer, List<Entry>> closestEntryForSetMap = new HashMap<>();
    /**
     * Smallest distance so far between the touch x value and a data set's closest entry x, with
     * neededX holding that entry x. For closest x values 3 and 5 and a touch value of 3.8, neededX
     * ends at 3, and highlights at 5 are ignored later.
     */
    protected double xDistance = Double.MAX_VALUE;
    protected double neededX;

    public ChartHighlighter(ZChart mChart){
        this.mChart = mChart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {

        // Both the shared distance and the entry map must be reset, or a nearer x left from the
        // last touch would stay in neededX.
        xDistance = Double.MAX_VALUE;
        closestEntryForSetMap.clear();

        MPPointD pos = getValsForTouch(x, y);

        double xVal = pos.x;

        // Only x is needed, so the pooled point is returned right after reading it.
        MPPointD.recycleInstance(pos);

        return getHighlightForX(xVal, x, y);
    }

    protected MPPointD getValsForTouch(float x, float y) {

        // take any transformer to determine the x-axis value
        MPPointD pos = MPPointD.getInstance(0, 0);
        pos.x = mChart.getXTransformer().getValueForPixel(x);
        // The y value uses the first y axis and is not read by getHighlight.
        pos.y = mChart.getYTransformer(0).getValueForPixel(y);

        return pos;
    }

    protected Highlight getHighlightForX(double xVal, float x, float y) {

        List<Highlight> closeHilight = getHighlightsAtXValue(xVal, x, y);

        if (closeHilight.isEmpty()) {
            return null;
        }

        // Picks the axis whose highlights lie nearest the touch vertically. Ties, including the
        // case where neither axis has any, go to RIGHT. A left nearest distance of 12px against
        // 30px on the right selects LEFT.
        final YAxis.AxisDependency axis =
                getMinimumDistance(closeHilight, y, YAxis.AxisDependency.LEFT) <
                        getMinimumDistance(closeHilight, y, YAxis.AxisDependency.RIGHT)
                        ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT;

        // The chart's maximum highlight distance is the starting limit; a highlight farther away
        // than that is never selected.
        final float minSelectionDistance = mChart.getMaxHighlightDistance();

        return getClosestHighlightByPixel(closeHilight, x, y, axis, minSelectionDistance);
    }

    //getting the min y distance for the given axis
    protected float getMinimumDistance(List<Highlight> closeHilight, float pY,
                                       YAxis.AxisDependency axis) {

        // Stays at Float.MAX_VALUE when no highlight at neededX belongs to the axis.
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < closeHilight.size(); i++) {

            Highlight h = closeHilight.get(i);

            // Only highlights at neededX count, so a data set whose closest entry lay farther away
            // does not sway the axis choice.
            if (h.getAxis() == axis
                    && closestEntryForSetMap.get(h.getDataSetIndex()).get(h.getDataIndex()).getX() == neededX) {

                float cDistance = getYDistance(h, pY);

                if (cDistance < distance) {
                    distance = cDistance;
                }
            }
        }

        return distance;
    }

    //find the distance for y-values
    protected float getYDistance(Highlight h, float pY) {
        return Math.abs(h.getYPx() - pY);
    }


    /**
     * Returns a list of Highlight objects representing the entries closest
     * to the given xVal value.
     */
    protected List<Highlight> getHighlightsAtXValue(double xVal, float x, float y) {

        mHighlightBuffer.clear();

        ChartData data = getData();

        // Without chart data the cleared buffer is returned, so the caller gets no highlights.
        if (data == null)
            return mHighlightBuffer;

        int dataSetCount = data.getDataSetCount();

        for (int i = 0; i < dataSetCount; i++) {

            DataSet dataSet = data.getDataSetByIndex(i);

            int axisIndex = dataSet.getAxisIndex();

            // don't include DataSets that are not highlightable or not visible
            if (!dataSet.isHighlightEnabled() || !dataSet.isVisible()) {
                continue;
            }


            // The data set index i is passed on so that each highlight and its entries can be
            // found again.
            mHighlightBuffer.addAll(
                    buildHighlights(dataSet, i, xVal, DataSet.Rounding.CLOSEST));
        }

        return mHighlightBuffer;
    }

    protected List<Highlight> buildHighlights(final DataSet set, final int dataSetIndex, final double xVal,
                                              final DataSet.Rounding rounding) {

        final ArrayList<Highlight> highlights = new ArrayList<>();

        HashMap<Integer, List<PointF>> valuesMap = new HashMap<>();

        HashMap<Integer, LinkedHashMap<Integer, double[]>> seriesMap =  mChart.getFinalYDataValues().get(set.getAxisIndex());

        if(seriesMap == null){
            return highlights;
        }

        //get the closest index for the xVal

        List<Entry> entries = new ArrayList<>();
        final Entry e = set.getEntryForXValue(xVal, Float.NaN, rounding);
        if(e != null) {

            // neededX changes only when this data set's closest x beats that of every earlier data
            // set, so it ends as the nearest x over all data sets.
            if(Math.abs(e.getX() - xVal) < xDistance) {
                xDistance = Math.abs(e.getX() - xVal);
                neededX = e.getX();
            }

            entries =  set.getVisibleEntriesForXValue(e.getX());
        }



        // Stored before the hmap check, so the entries are recorded even when no highlights are
        // built for this data set.
        closestEntryForSetMap.put(dataSetIndex, entries);

        LinkedHashMap<Integer, double[]> hmap = seriesMap.get(dataSetIndex);

        if(entries.size() == 0 || hmap == null){
            return highlights;
        }



        final Transformer xTransformer = mChart.getXTransformer();
        final Transformer yTransformer = mChart.getYTransformer(set.getAxisIndex());

        for(int i = 0; i < entries.size(); i++){

            Entry ent = entries.get(i);

            // The plotted x and y from getFinalYDataValues, keyed by the entry's index in the data
            // set, place the highlight; without them the raw entry values are used. The Highlight
            // still carries the raw x and y.
            double[] dpXY = hmap.get(set.getEntryIndex(ent));
            double xVal1 = 0;
            double yVal = 0;


            if(dpXY != null){

                xVal1 = dpXY[0];
                yVal = dpXY[1];
            }
            else {

                xVal1 = ent.getX();
                yVal = ent.getY();
            }


            // i is the position in entries, matching the list stored in closestEntryForSetMap.
            Highlight highlight = new Highlight(ent.getX(), ent.getY(), xTransformer.getPixelForValue(xVal1), yTransformer.getPixelForValue(yVal), dataSetIndex, i, set.getAxisDependency());
            highlights.add(highlight);

        }

        return highlights;
    }

    public Highlight getClosestHighlightByPixel(List<Highlight> closeHilight, float x, float y, YAxis.AxisDependency axis, float minSelectionDistance) {

        Highlight referredHighlight = null;
        // The limit shrinks to each better distance, so the nearest highlight within the limit
        // wins; null means none came close enough.
        float distance = minSelectionDistance;

        for (int i = 0; i < closeHilight.size(); i++) {

            Highlight h = closeHilight.get(i);

            if(axis == null || h.getAxis() == axis) {

                Entry closestEntryForSet = closestEntryForSetMap.get(h.getDataSetIndex()).get(h.getDataIndex());
                if(closestEntryForSet.getX() != neededX)
                    continue;

                float cDistance = getDistanceBetweenTwoPoints(x, y, h);
                if (cDistance < distance) {
                    distance = cDistance;
                    referredHighlight = h;
                }
            }


        }


        return referredHighlight;
    }


    protected float getDistanceBetweenTwoPoints(float x, float y, Highlight h) {

        return (float) Math.hypot(x - h.getXPx(), y - h.getYPx());

    }

    protected ChartData getData(){
        return mChart.getData();
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {

        List<Entry> entries =  getData().getDataSetByIndex(highlight.getDataSetIndex()).getVisibleEntriesForXValue(highlight.getX());
        // Re-reads the visible entries at the highlight's x and uses its data index as a position
        // there; returns null if that list is now shorter.
        if(highlight.getDataIndex() < entries.size()) {

            return  entries.get(highlight.getDataIndex());

        }

        return null;
    }



}
