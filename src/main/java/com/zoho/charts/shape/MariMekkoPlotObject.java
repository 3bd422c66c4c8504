/*
 * Wraps one plot series, drawing it when present and finding its shapes either by data object or
 * by a touch point.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MariMekkoPlotObject implements IPlotObject{

	private PlotSeries mariMekkoSeries = new PlotSeries();

	public PlotSeries getMariMekkoSeries() {
		return mariMekkoSeries;
	}

	public void setMariMekkoSeries(PlotSeries mariMekkoSeries) {
		this.mariMekkoSeries = mariMekkoSeries;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (mariMekkoSeries != null) {
			mariMekkoSeries.draw(canvas, paint);
		}
	}
	
	@Override
	public IShape getShapeForObject(Object object) {
		if (mariMekkoSeries != null && mariMekkoSeries.getShapeList() != null) {
			for (IShape shape : mariMekkoSeries.getShapeList()) {
				AbstractShape abstractShape = (AbstractShape) shape;
				// Compares by reference and returns the first match.
				if (abstractShape.getData() == object)
					return abstractShape;
			}

		}
		return null;
	}
	
	/**
	 * Each shape is cast to BarShape, so a shape of any other kind throws. The first shape in list
	 * order whose bound contains the point is returned, and null if none does.
	 */
	public BarShape getShapeForTouchPoint(float x, float y) {
		if (mariMekkoSeries != null && mariMekkoSeries.getShapeList() != null) {
			for (IShape shape : mariMekkoSeries.getShapeList()) {
				BarShape abstractShape = (BarShape) shape;
				if (abstractShape.getBound().contains(x,y))
					return abstractShape;
			}

		}
		return null;
	}

}
