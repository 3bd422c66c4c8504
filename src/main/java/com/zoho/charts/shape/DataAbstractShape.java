/*
 * Base for chart shapes that carry data: a label, a numeric value, an arbitrary data object, an
 * enabled flag and an optional list of child shapes. Hit testing defaults to the bounding
 * rectangle supplied by the subclass's getBound.
 */
package com.zoho.charts.shape;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class DataAbstractShape implements IShape {
    protected String label = "";
    /**
     * Null until set or first added to, so getSubShapes can return null.
     */
    protected List<IShape> subShapes;
    protected double value;
    private Object data = null;
    protected boolean enabled = true;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public List<IShape> getSubShapes() {
        return this.subShapes;
    }

    public void setSubShapes(List<IShape> subShapes) {
        this.subShapes = subShapes;
    }

    public void addSubShape(IShape shape) {
        // The list is created lazily on the first add.
        if(this.subShapes == null) {
            this.subShapes = new ArrayList<>();
        }
        this.subShapes.add(shape);
    }

    public void addAllSubShape(List<IShape> subShapes) {
        if(this.subShapes == null) {
            this.subShapes = new ArrayList<>();
        }
        // A null argument makes addAll throw, and the list is created before that happens.
        this.subShapes.addAll(subShapes);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean contains(float x, float y) {
        RectF bound = getBound();
        // A null bound counts as a miss rather than throwing.
        return bound != null && bound.contains(x, y);
    }

    protected void copy(DataAbstractShape dataAbstractShape) {
        dataAbstractShape.setEnabled(this.isEnabled());
        dataAbstractShape.setLabel(this.getLabel());
        dataAbstractShape.setValue(this.getValue());
        dataAbstractShape.setData(this.getData());
        // Assigns the same list reference, so the copy and this shape share sub-shapes. When that
        // list exists, later adds through either shape appear in both.
        dataAbstractShape.setSubShapes(this.getSubShapes());
    }
    
}
