/*
 * Hit-tests a packed bubble chart by walking the marker shapes of the chart's packed bubble series
 * and matching either a touch point or an entry against them. Touch lookups skip any shape whose
 * entry has child entries. They test the point against an axis-aligned box centred on the shape's
 * position and sized by its bound size. The first shape in list order whose box contains the point
 * wins. getHighlight and getEntryForHighlight run the same test, one from raw touch coordinates
 * and the other from the pixel position stored in a Highlight, while getHighlightForEntry matches
 * by equality and reports the shape's centre.
 */
package com.zoho.charts.model.highlights;

import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PackedBubblePlotObject;

import java.util.List;

public class PackedBubbleHighlighter implements IHighlighter {

    /**
     * Scratch rectangle shared by every instance and overwritten for each shape tested, so its
     * contents only mean something during a single containment check.
     */
    private static final RectF BOUND = new RectF();
    ZChart chart;

    public PackedBubbleHighlighter(ZChart chart) {
        this.chart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        // Any exception, such as a missing packed bubble plot object or series, is logged and
        // turned into a null result instead of propagating.
        try {
            if (chart == null)
                return null;
            List<IShape> packedBubbleShapeList = ((PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE)).getPackedBubbleSeries().getShapeList();
            for (IShape packedShape : packedBubbleShapeList) {
                MarkerShape markerShape = ((MarkerShape) packedShape);
                Entry parentEntry = (Entry) markerShape.getData();
                if (parentEntry != null) {
                    // Only entries without child entries can be hit; bubbles that group other
                    // entries are passed over.
                    if (parentEntry.childEntries.size() == 0) {
                        // The box spans half the bound size on each side of the centre, e.g. x 100
                        // with width 40 gives left 80 and right 120.
                        BOUND.left = markerShape.getX() - markerShape.getBoundSize().width / 2f;
                        BOUND.right = markerShape.getX() + markerShape.getBoundSize().width / 2f;
                        BOUND.top = markerShape.getY() - markerShape.getBoundSize().height / 2f;
                        BOUND.bottom = markerShape.getY() + markerShape.getBoundSize().height / 2f;
                        if (BOUND.contains(x, y)) {
                            DataSet parentDataSet = chart.getData().getDataSetForChildEntry(parentEntry);
                            int dataSetIndex = chart.getData().getIndexOfDataSet(parentDataSet);
                            // The highlight keeps the touch pixel rather than the bubble centre,
                            // and always uses data index 0.
                            return new Highlight(parentEntry.getxString(), parentEntry.getY(), x, y, dataSetIndex, 0, parentDataSet.getAxisDependency());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("pack highlighter", "error in highlight for touch point");
        }
        return null;
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        if(chart != null) {
            float x = h.getXPx();
            float y = h.getYPx();
            // Unlike getHighlight, this checks for the plot object and its series explicitly and
            // returns null when either is absent, but it still casts every shape to MarkerShape.
            List<IShape> packedBubbleShapeList = chart.getPlotObjects().containsKey(ZChart.ChartType.PACKED_BUBBLE) &&
                    ((PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE)).getPackedBubbleSeries() != null ?
                    ((PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE)).getPackedBubbleSeries().getShapeList() : null;
            if (packedBubbleShapeList == null)
                return null;
            for (IShape packedShape : packedBubbleShapeList) {
                MarkerShape markerShape = ((MarkerShape) packedShape);
                Entry parentEntry = (Entry) markerShape.getData();
                if (parentEntry != null) {
                    if (parentEntry.childEntries.size() == 0) {
                        BOUND.left = markerShape.getX() - markerShape.getBoundSize().width / 2f;
                        BOUND.right = markerShape.getX() + markerShape.getBoundSize().width / 2f;
                        BOUND.top = markerShape.getY() - markerShape.getBoundSize().height / 2f;
                        BOUND.bottom = markerShape.getY() + markerShape.getBoundSize().height / 2f;
                        if (BOUND.contains(x, y))
                            return parentEntry;
                    }
                }
            }
        }
        return null;
    }

    public Highlight getHighlightForEntry(Entry entry) {
        try {
            if (chart == null)
                return null;
            List<IShape> packedBubbleShapeList = ((PackedBubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.PACKED_BUBBLE)).getPackedBubbleSeries().getShapeList();
            for (IShape packedShape : packedBubbleShapeList) {
                MarkerShape markerShape = ((MarkerShape) packedShape);
                Entry parentEntry = (Entry) markerShape.getData();
                if (parentEntry != null) {
                    // Matches by equality rather than by position, so entries that have children
                    // can match here too.
                    if (parentEntry.equals(entry)) {
                        DataSet parentDataSet = chart.getData().getDataSetForChildEntry(parentEntry);
                        int dataSetIndex = chart.getData().getIndexOfDataSet(parentDataSet);
                        // The pixel position is the shape centre, so for a leaf entry with a
                        // non-empty box this highlight passes the containment test in
                        // getEntryForHighlight.
                        return new Highlight(parentEntry.getxString(), parentEntry.getY(), markerShape.getX(), markerShape.getY(),
                                dataSetIndex, 0, parentDataSet.getAxisDependency());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("pack highlighter", "error in highlight for touch point");
        }
        return null;
    }
}
