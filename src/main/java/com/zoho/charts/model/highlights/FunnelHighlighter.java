package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.FunnelPlotObject;

/**
 * Finds the funnel slice under a touch: the first enabled shape containing the point whose entry's
 * data set allows highlighting.
 */
public class FunnelHighlighter implements IHighlighter {

    protected ZChart mChart;

    public FunnelHighlighter(ZChart chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        FunnelPlotObject plotObject = (FunnelPlotObject) mChart.getPlotObjects().get(ZChart.ChartType.FUNNEL);
        if (plotObject == null || plotObject.getFunnelSeries() == null || plotObject.getFunnelSeries().getShapeList() == null) {
            return null;
        }
        for (IShape shape : plotObject.getFunnelSeries().getShapeList()) {
            if (!shape.isEnabled() || !shape.contains(x, y) || !(((AbstractShape) shape).getData() instanceof Entry)) {
                continue;
            }
            Entry entry = (Entry) ((AbstractShape) shape).getData();
            DataSet dataSet = mChart.getData().getDataSetForEntry(entry);
            if (dataSet == null || !dataSet.isHighlightEnabled()) {
                return null;
            }
            return new Highlight(entry.getX(), entry.getY(), x, y, mChart.getData().getIndexOfDataSet(dataSet),
                    dataSet.getEntryIndex(entry), dataSet.getAxisDependency());
        }
        return null;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        DataSet dataSet = mChart.getData().getDataSetByIndex(highlight.getDataSetIndex());
        if (dataSet == null || highlight.getDataIndex() < 0 || highlight.getDataIndex() >= dataSet.getEntryCount()) {
            return null;
        }
        return dataSet.getEntryForIndex(highlight.getDataIndex());
    }
}
