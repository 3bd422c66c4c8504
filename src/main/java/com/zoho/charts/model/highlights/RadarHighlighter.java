/*
 * Resolves a touch on a radar chart to one data point by turning the touch into an angle and a
 * distance from the chart centre. getHighlight rejects touches outside the ring between the inner
 * and outer radius. For each visible, highlight-enabled data set, buildHighlights gathers the
 * entries whose angle is nearest the touch and tracks the nearest angle across all sets in
 * neededAngle. getClosestHighlightByPixel then keeps only highlights at that angle and picks the
 * one whose y pixel is nearest the touch distance. The running minimum and per-set map are reset
 * only in getHighlight, so the helpers depend on being reached through it.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.CommonHelper;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.plot.helper.RadarHelper;
import com.zoho.charts.plot.plotdata.RadarPlotOptions;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RadarHighlighter implements IHighlighter {



    /**
     * Angle of the entry nearest the touch across all data sets, written by buildHighlights and
     * read by getClosestHighlightByPixel.
     */
    protected double neededAngle;
    protected ZChart mChart;
    /**
     * Smallest angle difference seen so far in one lookup; without the reset in getHighlight,
     * neededAngle could keep an angle from an earlier touch.
     */
    protected double overAllLowestAngleDifference = Double.MAX_VALUE;
    protected HashMap<Integer, List<Entry>> closestEntryForSetMap = new HashMap<>();
    /**
     * Reused list returned by getHighlightsAtXValue and replaced on every call, so callers must
     * not hold on to it.
     */
    protected List<Highlight> mHighlightBuffer = new ArrayList<>();


    public RadarHighlighter(ZChart mChart) {
        this.mChart = mChart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        overAllLowestAngleDifference = Double.MAX_VALUE;
        closestEntryForSetMap.clear();
        float distance = PieHelper.distanceToCenter(mChart, x, y);
        float radius = PieHelper.getRadius(mChart);
        float innerRadius = RadarHelper.getInnerRadius(mChart);
        RadarPlotOptions plotOptions = (RadarPlotOptions) mChart.getPlotOptions().get(ZChart.ChartType.RADAR);

        // if the distance does not fit in the pie

        if (distance > radius || distance < innerRadius) {
            return null;
        } else {
            // Inside the ring, the touch becomes an axis angle, and the distance is kept to choose
            // between data sets at that angle.
            float angle = getAngleForPoint(mChart, x, y);
            return getHighlightForAngle(angle, distance);
        }
    }

    protected Highlight getHighlightForAngle(double angle, double distance) {

        List<Highlight> highlightList = getHighlightsAtXValue(angle, distance);

        if (highlightList.isEmpty())
            return null;

        return getClosestHighlightByPixel(highlightList, distance);
    }

    protected List<Highlight> getHighlightsAtXValue(double angle, double distance) {

        mHighlightBuffer.clear();

        ChartData chartData = mChart.getData();

        if (chartData == null)
            return mHighlightBuffer;

        int dataSetCount = chartData.getDataSetCount();

        for (int i = 0; i < dataSetCount; i++) {

            DataSet dataSet = chartData.getDataSetByIndex(i);
            int axisDependency = dataSet.getAxisIndex();

            // Hidden or non-highlightable sets add nothing and leave their closestEntryForSetMap
            // slot untouched.
            if (!dataSet.isHighlightEnabled() || !dataSet.isVisible())
                continue;

            mHighlightBuffer.addAll(buildHighlights(dataSet, i, angle, DataSet.Rounding.CLOSEST));
        }

        return mHighlightBuffer;
    }

    protected List<Highlight> buildHighlights(DataSet dataSet, int dataSetIndex, double angle, DataSet.Rounding rounding) {

        ArrayList<Highlight> highlights = new ArrayList<>();

        // get corresponding dataobject for the dataset
        HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYAxisDataValuesMap = mChart.getFinalYDataValues();
        // Final values for this axis, keyed by data set index and then by entry index, each array
        // holding an x and a y value.
        HashMap<Integer, LinkedHashMap<Integer, double[]>> yValues = finalYAxisDataValuesMap.get(dataSet.getAxisIndex());

        Transformer xTransformer = mChart.getXTransformer();

        // collect the visible entries whose angle is closest to the touched angle
        List<Entry> closestEntry = new ArrayList<>();
        double currentAngleDiff, shortestDistanceForSet = Double.MAX_VALUE;
        double pxAngle;
        // The first pass finds this set's smallest angle difference and, when it beats every
        // earlier set, records that entry's angle as neededAngle.
        for (Entry e : dataSet.getValues()) {
            if (!e.isVisible || e.getxString() == null)
                continue;

            pxAngle = getNormalizedAngleForValue(e.getxString(), xTransformer);
            // The second term handles wrap-around past 360, e.g. a touch at 350 and an entry at 5
            // give min(345, 10 + 5) = 15.
            currentAngleDiff = Math.min(Math.abs(pxAngle - angle), Math.abs(360 - angle) + pxAngle);
            if (currentAngleDiff < shortestDistanceForSet) {
                if (currentAngleDiff < overAllLowestAngleDifference) {
                    overAllLowestAngleDifference = currentAngleDiff;
                    neededAngle = pxAngle;
                }
                shortestDistanceForSet = currentAngleDiff;
            }
        }

        // The second pass keeps every entry tied with the minimum, so entries sharing an angle all
        // become candidates.
        for (Entry e : dataSet.getValues()) {
            if (!e.isVisible || e.getxString() == null)
                continue;

            pxAngle = getNormalizedAngleForValue(e.getxString(), xTransformer);
            currentAngleDiff = Math.min(Math.abs(pxAngle - angle), Math.abs(360 - angle) + pxAngle);
            if (currentAngleDiff == shortestDistanceForSet)
                closestEntry.add(e);
        }
        closestEntryForSetMap.put(dataSetIndex, closestEntry);

        if (closestEntry.size() == 0)
            return highlights;

        for (int i = 0; i < closestEntry.size(); i++) {
            Entry e = closestEntry.get(i);
            double xVal;
            double yVal;
            double ymax;
            // Computed final values are used when any exist; otherwise the raw entry values are
            // used.
            if (yValues.size() > 0) {
                xVal = yValues.get(dataSetIndex).get(dataSet.getEntryIndex(e))[0];
                yVal = yValues.get(dataSetIndex).get(dataSet.getEntryIndex(e))[1];
            } else {
                xVal = e.getX();
                yVal = e.getY();
            }

            // Values below the axis scale minimum are raised to it before conversion to a pixel.
            ymax = Math.max(yVal, mChart.getYTransformer(dataSet.getAxisIndex()).getScaleMin());

            MPPointD pixels = MPPointD.getInstance(0, 0);
            // The highlight's x pixel holds an angle rather than a screen coordinate, which is
            // what getClosestHighlightByPixel compares with neededAngle.
            pixels.x = getNormalizedAngleForValue(xVal, mChart.getXTransformer());
            pixels.y = mChart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(ymax);

            // The data index is the position among the tied entries, and getEntryForHighlight uses
            // it to index the visible entries at that x value.
            highlights.add(new Highlight(
                    e.getX(), e.getY(),
                    (float) pixels.x, (float) pixels.y,
                    dataSetIndex, i, dataSet.getAxisDependency()));
        }
        return highlights;
    }

    public Highlight getClosestHighlightByPixel(List<Highlight> closestValues, double pos) {
        Highlight closest = null;
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < closestValues.size(); i++) {
            Highlight high = closestValues.get(i);
            // Only candidates at the overall nearest angle count; among them the smallest gap
            // between y pixel and touch distance wins, and if none match the result is null.
            if (high.getXPx() == neededAngle) {
                float cDistance = (float) Math.abs(pos - high.getYPx());
                if (cDistance < distance) {
                    closest = high;
                    distance = cDistance;
                }
            }
        }

        return closest;
    }

    /**
     * Returns the angle relative to the chart center for the
     * given point on the chart
     * in degrees.
     * The angle is always between 0 and 360°.
     *
     * @param x
     * @param y
     * @return
     */
    private float getAngleForPoint(ZChart chart, float x, float y) {

        MPPointF c = CommonHelper.getCenterOffsets(chart);

        // A touch straight above the centre gives acos 180, plus 90 = 270; a touch straight to the
        // right gives 90, mirrored to 270, plus 90 = 360, so results fall in (0, 360].
        double tx = x - c.x;
        double ty = y - c.y;
        double length = Math.sqrt(tx * tx + ty * ty);
        double r = Math.acos(ty / length);

        float angle = (float) Math.toDegrees(r);

        // acos only spans 0 to 180 measured from straight down, so points right of the centre are
        // mirrored to cover the full circle.
        if (x > c.x) {
            angle = 360f - angle;
        }

        //apply rotation
        angle = angle + 90;

        // find closest to 0 degree
        if (angle > 360f) angle = angle - 360;
        // The pooled centre point is handed back once its coordinates have been used.
        MPPointF.recycleInstance(c);

        return angle;
    }

    private float getNormalizedAngleForValue(String catLabel, Transformer trans) {
        float angle = trans.getPixelForValue(catLabel);
        // Values past a full turn wrap back, e.g. 450 becomes 90, while exactly 360 is left as is.
        if (angle > 360)
            angle = angle % 360;
        return angle;
    }
    private float getNormalizedAngleForValue(double val, Transformer trans) {
        float angle = trans.getPixelForValue(val);
        if (angle > 360)
            angle = angle % 360;
        return angle;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        // An index past the end of the visible entries at this x value yields null.
        List<Entry> e = mChart.getData().getDataSetByIndex(highlight.getDataSetIndex()).getVisibleEntriesForXValue(highlight.getX());
        if (highlight.getDataIndex() < e.size())
            return e.get(highlight.getDataIndex());
        return null;
    }
}
