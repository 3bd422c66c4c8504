/*
 * Hit-tests pie slices. getHighlight first rejects touches closer to the center than the inner
 * radius, using PieHelper's distance and radius. It then asks each enabled arc, in list order,
 * whether it contains the point. The first hit becomes a Highlight whose pixel position is the
 * touch itself. getEntryForHighlight reverses this through the data set index and entry index and
 * returns null when either is out of range.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.helper.PieHelper;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PiePlotObject;

/**
 * Finds the pie slice under a touch: the point must lie in the ring between the hole and the
 * radius, inside the slice's angle range.
 */
public class PieHighlighter implements IHighlighter {

    protected ZChart mChart;

    public PieHighlighter(ZChart chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        PiePlotObject plotObject = (PiePlotObject) mChart.getPlotObjects().get(ZChart.ChartType.PIE);
        if (plotObject == null || plotObject.getPieSeries() == null || plotObject.getPieSeries().getShapeList() == null) {
            return null;
        }
        float distance = PieHelper.distanceToCenter(mChart, x, y);
        // Example: a touch 30 px from the center with an inner radius of 40 px lands in the hole
        // and returns null.
        if (distance < PieHelper.getInnerRadius(mChart)) {
            return null;
        }
        for (IShape shape : plotObject.getPieSeries().getShapeList()) {
            // Every shape in the pie series is cast to ArcShape, so the list must hold only arcs.
            ArcShape arcShape = (ArcShape) shape;
            if (arcShape.isEnabled() && arcShape.contains(x, y)) {
                Entry entry = (Entry) arcShape.getData();
                DataSet dataSet = mChart.getData().getDataSetForEntry(entry);
                // A hit on a slice whose data set is missing or disallows highlighting ends the
                // search with null; later arcs are not tried.
                if (dataSet == null || !dataSet.isHighlightEnabled()) {
                    return null;
                }
                // The touch coordinates, not the slice's center, are stored as the pixel position.
                return new Highlight(entry.getX(), entry.getY(), x, y, mChart.getData().getIndexOfDataSet(dataSet),
                        dataSet.getEntryIndex(entry), dataSet.getAxisDependency());
            }
        }
        return null;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        DataSet dataSet = mChart.getData().getDataSetByIndex(highlight.getDataSetIndex());
        // Example: a data index of 5 in a data set with 5 entries is out of range and yields null.
        if (dataSet == null || highlight.getDataIndex() < 0 || highlight.getDataIndex() >= dataSet.getEntryCount()) {
            return null;
        }
        return dataSet.getEntryForIndex(highlight.getDataIndex());
    }
}
