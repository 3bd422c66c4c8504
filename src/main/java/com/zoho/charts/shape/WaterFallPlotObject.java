/*
 * Wraps the series of bars in a waterfall chart. It draws the series and finds a bar either by its
 * data object or by a touch point.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WaterFallPlotObject implements IPlotObject {

    private PlotSeries waterFallSeries = new PlotSeries();

    public PlotSeries getWaterFallSeries() {
        return waterFallSeries;
    }

    public void setWaterFallSeries(PlotSeries waterFallSeries) {
        this.waterFallSeries = waterFallSeries;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(waterFallSeries !=null) {
            waterFallSeries.draw(canvas, paint);
        }
    }

    @Override
    public IShape getShapeForObject(Object obj) {
        if(waterFallSeries !=null && waterFallSeries.getShapeList() !=null) {
            for (IShape shape : waterFallSeries.getShapeList()) {
                if (((AbstractShape) shape).getData() == obj) {
                    return (AbstractShape) shape;
                }
            }
        }
        return null;
    }

    public BarShape getShapeForTouchPoint(float touchX, float touchY) {
        // Every shape is cast to BarShape. The first one in list order whose bound contains the
        // point wins, so if bars overlap, the earlier one is returned.
        if(waterFallSeries !=null && waterFallSeries.getShapeList() !=null) {
            for (IShape s : waterFallSeries.getShapeList()) {
                BarShape shape = (BarShape) s;
                if (shape.getBound().contains(touchX, touchY))
                    return shape;
            }
        }
        return null;
    }
}
