/*
 * Finds the highlight for a touch on a bar chart. buildHighlights gathers the visible entries at
 * each data set's closest x and adds their values to running positive and negative stack sums. It
 * makes highlights only for entries drawn as bar shapes, placed at their plotted pixel point.
 * getClosestHighlightByPixel then prefers a bar whose bounds contain the touch and otherwise falls
 * back to the nearest highlight at the shared closest x. getHighlight zeroes the sums before each
 * search, because the base flow resets only the x search state.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.helper.BarHelper;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IShape;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BarHighlighter extends ChartHighlighter {

    public BarHighlighter(ZChart mChart) { super(mChart);  }

    /**
     * Running sums of the positive and of the negative y values over the entries seen in one
     * search; for y values 5, -2 and 3 they end at 8 and -2.
     */
    protected double positiveStackValue = 0d;
    protected double negativeStackValue = 0d;
    /**
     * Reused buffer that getPxPoints fills for each entry, so no point is allocated per entry.
     */
    protected MPPointF pixels = MPPointF.getInstance(0f,0f);

    @Override
    public Highlight getHighlight(float x, float y) {
        //need to set it to zero
        positiveStackValue = 0d;
        negativeStackValue = 0d;
        return super.getHighlight(x, y);
    }

    @Override
    protected List<Highlight> buildHighlights(DataSet set, int dataSetIndex, double xVal, DataSet.Rounding rounding) {

        BarPlotOptions barPlotOptions = (BarPlotOptions) mChart.getPlotOptions().get(ZChart.ChartType.BAR);

        ArrayList<Highlight> highlights = new ArrayList<>();

        //get the closest index for the xVal
        List<Entry> entries = new ArrayList<>();
        final Entry e = set.getEntryForXValue(xVal, Float.NaN, rounding);
        if(e != null) {

            if (Math.abs(e.getX() - xVal) < xDistance) {
                xDistance = Math.abs(e.getX() - xVal);
                neededX = e.getX();
            }

            entries =  set.getVisibleEntriesForXValue(e.getX());
        }

        closestEntryForSetMap.put(dataSetIndex, entries);

        if(entries.size() == 0)
            return highlights;

        for (int i = 0; i < entries.size(); i++) {

            Entry ent = entries.get(i);

            positiveStackValue += ent.getY() > 0 ? ent.getY() : 0d;
            negativeStackValue += ent.getY() < 0 ? ent.getY() : 0d;

            // pixels is overwritten for each entry; its x and y are copied into the Highlight
            // before the next entry is read.
            getPxPoints(ent, set, dataSetIndex, pixels);

            IShape shape = mChart.getShapeForObject(ent);

            // Entries without a bar shape get no highlight, but i still counts them, so the data
            // index stays the entry's position in the list stored in closestEntryForSetMap.
            if(shape instanceof BarShape)
                highlights.add(new Highlight(ent.getX(), ent.getY(), pixels.x, pixels.y, dataSetIndex, i, set.getAxisDependency()));
        }

        return highlights;
    }

    @Override
    public Highlight getClosestHighlightByPixel(List<Highlight> closeHilight, float x, float y, YAxis.AxisDependency axis, float minSelectionDistance) {

        Highlight referredHighlight = null;
        // Resets the shared closest x distance; neededX itself is left as buildHighlights found
        // it.
        xDistance = Float.MAX_VALUE;

        //Check whether there is a exact match
        for(int i = 0; i < closeHilight.size(); i++){

            Highlight h = closeHilight.get(i);

            if(axis == null || h.getAxis() == axis) {
                Entry ent =  closestEntryForSetMap.get(h.getDataSetIndex()).get(h.getDataIndex());
                IShape shape = mChart.getShapeForObject(ent);
                if(shape instanceof BarShape){
                    // A touch inside a bar's bounds wins at once, with no distance limit and no
                    // check against neededX; the first matching highlight in list order is
                    // returned.
                    if(BarHelper.barContains(shape.getBound(), mChart.isRotated(), x, y))
                        return h;
                }
            }

        }

        for (int i = 0; i < closeHilight.size(); i++) {

            Highlight h = closeHilight.get(i);

            if(axis == null || h.getAxis() == axis) {

                Entry ent =  closestEntryForSetMap.get(h.getDataSetIndex()).get(h.getDataIndex());
                // With no bar hit, only entries at the shared closest x compete, by straight-line
                // pixel distance under the limit. The limit shrinks to each better distance found.
                if(ent.getX() != neededX)
                    continue;

                float distance = getDistanceBetweenTwoPoints(x, y, h);
                if (distance < minSelectionDistance) {
                    minSelectionDistance = distance;
                    referredHighlight = h;
                }
            }


        }


        return referredHighlight;
    }

    @Override
    protected float getDistanceBetweenTwoPoints(float x, float y, Highlight h) {

        // Each call also zeroes the stack sums, besides measuring the distance.
        positiveStackValue = 0d;
        negativeStackValue = 0d;

        return (float) Math.hypot(x - h.getXPx(), y - h.getYPx());


    }

    /**
     * Writes the entry's plotted pixel point into points. There is no fallback to raw entry values
     * here, unlike the base buildHighlights, so the entry must have a value in getFinalYDataValues
     * for its axis and data set.
     */
    protected void getPxPoints(Entry entry, DataSet dataSet, int dataSetIndex,  MPPointF points){

        LinkedHashMap<Integer, double[]> plotOptions = mChart.getFinalYDataValues().get(dataSet.getAxisIndex()).get(dataSetIndex);
        double[] values = plotOptions.get(dataSet.getEntryIndex(entry));
        double xVal = values[0];
        double yVal = values[1];

        points.x = mChart.getXTransformer().getPixelForValue(xVal);
        points.y = mChart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(yVal);

    }
}
