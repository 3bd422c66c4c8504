/*
 * shapeRenderer is public and null until a caller sets it. Subclasses add the options of each
 * chart type.
 */
package com.zoho.charts.model.datasetoption;

import com.zoho.charts.shape.Renderer.IShapeRenderer;

/**
 * Options of one data set; a renderer set here replaces the default one of its shapes.
 */
public abstract class IDataSetOption {

    public IShapeRenderer shapeRenderer = null;
}
