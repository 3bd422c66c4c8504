package com.zoho.charts.shape.Renderer;

public class DrawableShapeRenderer {
}
