/*
 * Finds the highlight for a touch on an area-range chart, where each point has an upper value and
 * a lower value. It follows the base highlighter's search but also carries each entry's lower
 * value and its pixel position. Both distance measures then use the nearer of the two edges, so a
 * touch near either edge of the band can select the point.
 */
package com.zoho.charts.model.highlights;

import android.graphics.PointF;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AreaRangeHighlighter extends ChartHighlighter{

    public AreaRangeHighlighter(ZChart mChart) {
        super(mChart);
    }

    /**
     * Same search as the base version: it records the closest x in the shared xDistance and
     * neededX, stores this data set's visible entries for later lookup by index, and makes one
     * highlight per entry. The plotted triple from getFinalYDataValues is read as x, upper y and
     * lower y; without it the raw entry x, y and y0 are used.
     */
    @Override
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
        if (e != null) {

            if (Math.abs(e.getX() - xVal) < xDistance) {
                xDistance = Math.abs(e.getX() - xVal);
                neededX = e.getX();
            }

            entries = set.getVisibleEntriesForXValue(e.getX());
        }



        closestEntryForSetMap.put(dataSetIndex, entries);

        LinkedHashMap<Integer, double[]> hmap = seriesMap.get(dataSetIndex);

        if(entries.size() == 0 || hmap == null){
            return highlights;
        }


        final Transformer xTransformer = mChart.getXTransformer();
        final Transformer yTransformer = mChart.getYTransformer(set.getAxisIndex());

        for(int i = 0; i < entries.size(); i++){

            Entry ent = entries.get(i);

            double[] dpXY = hmap.get(set.getEntryIndex(ent));
            double xVal1 = 0;
            double yVal = 0;
            double yVal0 = 0;


            if(dpXY != null){

                xVal1 = dpXY[0];
                yVal = dpXY[1];
                yVal0 = dpXY[2];
            }
            else {

                xVal1 = ent.getX();
                yVal = ent.getY();
                yVal0 = ent.getY0();
            }


            // The data index is the position in the entries list, not the entry's index in the
            // data set; closestEntryForSetMap lookups depend on that.
            Highlight highlight = new Highlight(ent.getX(), ent.getY(), xTransformer.getPixelForValue(xVal1), yTransformer.getPixelForValue(yVal), dataSetIndex, i, set.getAxisDependency());
            highlight.setY0(yVal0);
            highlight.setY0Px(yTransformer.getPixelForValue(yVal0));
            highlights.add(highlight);

        }

        return highlights;
    }

    /**
     * Uses the nearer of the two edges: upper edge at 100px, lower at 200px and a touch at 180px
     * give min(80, 20) = 20.
     */
    @Override
    protected float getYDistance(Highlight h, float pY) {
        return Math.min(Math.abs(h.getYPx() - pY), Math.abs(h.getY0Px() - pY));
    }

    /**
     * The same nearer-edge rule in two dimensions, so the lower edge can be selected just like the
     * upper one.
     */
    @Override
    protected float getDistanceBetweenTwoPoints(float x, float y, Highlight h) {
        return (float) Math.min(Math.hypot(x - h.getXPx(), y - h.getYPx()), Math.hypot(x - h.getXPx(), y - h.getY0Px()));
    }


}
