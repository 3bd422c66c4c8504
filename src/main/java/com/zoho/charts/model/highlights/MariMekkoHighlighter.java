package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.MPPointD;
import com.zoho.charts.plot.utils.MPPointF;

public class MariMekkoHighlighter extends BarHighlighter {


    public MariMekkoHighlighter(ZChart chart) {
        super(chart);
    }

    @Override
    protected MPPointD getValsForTouch(float x, float y) {
        // Stays at (0, 0) when the touched x falls inside no column's stacked range.
        MPPointD vals = MPPointD.getInstance(0, 0);
        double xVal = mChart.getXTransformer().getValueForPixel(x);
        String xString = mChart.mariMekkoDataManager.getXStringContainsStackedSizeVal(xVal);
        if(xString != null) {
            vals.x = mChart.getData().getValForXString(xString);
            vals.y = mChart.getYTransformer(0).getValueForPixel(y);
        }
        return vals;
    }

    /**
     * Sets  mChart-dependent position of a point depending on the selected value index and
     * dataset index to the MPPointF instance that has been passed as an argument.
     * This method transforms the values to pixels.
     *
     * @param e
     * @param dataSet
     * @param buffer  MPPointF to store results in
     */
    @Override
    protected void getPxPoints(Entry e, DataSet dataSet, int rangeIndex, MPPointF buffer) {
        double[] yvalues = mChart.getFinalYDataValues().get(dataSet.getAxisIndex()).get(rangeIndex).get(dataSet.getEntryIndex(e));
        // Each x-string maps to its column's start and end on the x-axis. The point is placed at
        // the column's middle, e.g. [10, 30] gives 20.
        Double[] xString = mChart.mariMekkoDataManager.xStringSizeMap.get(e.getxString());
        buffer.x = mChart.getXTransformer().getPixelForValue((xString[0] + xString[1])/2);

        // Index 1 of the stored values gives the y position.
        buffer.y = mChart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(yvalues[1]);
    }
}
