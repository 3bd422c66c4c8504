/*
 * Wraps one plot series for a geographic map, drawing it when present and finding the shape tied
 * to a given data object.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GeoMapPlotObject implements IPlotObject {

	private PlotSeries geoMapPlotSeries = new PlotSeries();

	public void setGeoMapPlotSeries(PlotSeries geoMapPlotSeries) {
		this.geoMapPlotSeries = geoMapPlotSeries;
	}

	public PlotSeries getGeoMapPlotSeries() {
		return geoMapPlotSeries;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (geoMapPlotSeries != null) {
			geoMapPlotSeries.draw(canvas, paint);
		}
	}

	@Override
	public IShape getShapeForObject(Object object) {
		if (geoMapPlotSeries != null && geoMapPlotSeries.getShapeList() != null) {
			for (IShape shape : geoMapPlotSeries.getShapeList()) {
				AbstractShape abstractShape = (AbstractShape) shape;
				// Compares by reference, not equals, and returns the first match; each shape is
				// cast to AbstractShape.
				if (abstractShape.getData() == object)
					return abstractShape;
			}

		}
		return null;
	}
}
