/*
 * Wraps the series of word shapes in a word cloud chart, for drawing and for finding a shape by
 * its data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WordCloudPlotObject implements IPlotObject {

    private PlotSeries wordCloudSeries = new PlotSeries();

    public PlotSeries getWordCloudSeries() {
        return wordCloudSeries;
    }

    public void setWordCloudSeries(PlotSeries wordCloudSeries) {
        this.wordCloudSeries = wordCloudSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(wordCloudSeries !=null) {
            wordCloudSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object obj) {
        if(wordCloudSeries !=null && wordCloudSeries.getShapeList() !=null) {
            for (IShape shape : wordCloudSeries.getShapeList()) {
                if (((AbstractShape) shape).getData() == obj) {
                    return (AbstractShape) shape;
                }
            }
        }
        return null;
    }
}
