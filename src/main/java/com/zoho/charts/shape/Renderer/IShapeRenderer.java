package com.zoho.charts.shape.Renderer;

public interface IShapeRenderer {
}
