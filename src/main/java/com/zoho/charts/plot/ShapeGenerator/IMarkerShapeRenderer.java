package com.zoho.charts.plot.ShapeGenerator;

public interface IMarkerShapeRenderer {
}
