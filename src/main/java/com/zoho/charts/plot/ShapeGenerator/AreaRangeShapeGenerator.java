package com.zoho.charts.plot.ShapeGenerator;

public class AreaRangeShapeGenerator {
}
