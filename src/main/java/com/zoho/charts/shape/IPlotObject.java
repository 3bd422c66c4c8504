package com.zoho.charts.shape;

public interface IPlotObject {
}
