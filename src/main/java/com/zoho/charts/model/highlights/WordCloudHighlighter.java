package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.WordCloudPlotObject;

/**
 * Finds the word under a touch: the first enabled shape containing the point whose entry's
 * data set allows highlighting.
 */
public class WordCloudHighlighter implements IHighlighter {

    protected ZChart mChart;

    public WordCloudHighlighter(ZChart chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        WordCloudPlotObject plotObject = (WordCloudPlotObject) mChart.getPlotObjects().get(ZChart.ChartType.WORD_CLOUD);
        if (plotObject == null || plotObject.getWordCloudSeries() == null || plotObject.getWordCloudSeries().getShapeList() == null) {
            return null;
        }
        for (IShape shape : plotObject.getWordCloudSeries().getShapeList()) {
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
