/*
 * Finds what a touch hits in a word cloud. It looks up the word cloud plot object and hands its
 * series' shapes to the shared search; a missing object or series gives null.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.WordCloudPlotObject;

/** Finds the word under a touch. */
public class WordCloudHighlighter extends ShapeListHighlighter {

    public WordCloudHighlighter(ZChart chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        WordCloudPlotObject plotObject = (WordCloudPlotObject) mChart.getPlotObjects().get(ZChart.ChartType.WORD_CLOUD);
        return plotObject == null || plotObject.getWordCloudSeries() == null ? null : highlightIn(plotObject.getWordCloudSeries().getShapeList(), x, y);
    }
}
