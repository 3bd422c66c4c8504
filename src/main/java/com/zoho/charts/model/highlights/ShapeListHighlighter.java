/*
 * Subclasses choose their plot object's shape list and pass it to highlightIn, which scans the
 * list in order and builds a Highlight from the first usable hit. getEntryForHighlight maps that
 * Highlight's two indexes back to an entry through the chart data. The chart reference is set once
 * at construction and read on every call.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;
import java.util.List;

/**
 * What the dial, funnel, map, sankey and word-cloud highlighters share: the value under a touch is the
 * first enabled shape of the plot's series containing the point whose entry's data set allows highlighting.
 */
abstract class ShapeListHighlighter implements IHighlighter {

    protected ZChart mChart;

    ShapeListHighlighter(ZChart chart) {
        this.mChart = chart;
    }

    protected Highlight highlightIn(List<IShape> shapes, float x, float y) {
        if (shapes == null) {
            return null;
        }
        for (IShape shape : shapes) {
            // Shapes whose data is not an Entry are skipped rather than cast, so they never end
            // the search.
            if (!shape.isEnabled() || !shape.contains(x, y) || !(((AbstractShape) shape).getData() instanceof Entry)) {
                continue;
            }
            Entry entry = (Entry) ((AbstractShape) shape).getData();
            DataSet dataSet = mChart.getData().getDataSetForEntry(entry);
            // Unlike a skipped shape, a hit whose data set is missing or has highlighting off
            // stops the scan with null, so a shape beneath it is not tried.
            if (dataSet == null || !dataSet.isHighlightEnabled()) {
                return null;
            }
            // The touch point, not the shape's position, becomes the highlight's pixel position.
            return new Highlight(entry.getX(), entry.getY(), x, y, mChart.getData().getIndexOfDataSet(dataSet),
                    dataSet.getEntryIndex(entry), dataSet.getAxisDependency());
        }
        return null;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        DataSet dataSet = mChart.getData().getDataSetByIndex(highlight.getDataSetIndex());
        // Bounds-checks the index before lookup; e.g. index 5 with 5 entries, or any negative
        // index, returns null.
        if (dataSet == null || highlight.getDataIndex() < 0 || highlight.getDataIndex() >= dataSet.getEntryCount()) {
            return null;
        }
        return dataSet.getEntryForIndex(highlight.getDataIndex());
    }
}
