package com.zoho.charts.model.data;

import android.graphics.drawable.Drawable;

/**
 * Base for chart data points. Holds a numeric y, an optional text y, an optional second value y0,
 * attached data and an icon.
 */
public abstract class BaseEntry {

    private double y = 0.0;
    private String yString = null;
    /**
     * NaN marks "no y0", so an unset value can be told apart from 0. Only the (y, y0) constructors
     * and setY0 set it.
     */
    private double y0 = Double.NaN;
    private Object mData = null;

    /**
     * the drawable icon
     */
    private Drawable mIcon = null;

    public BaseEntry() {
    }

    /**
     * An Entry represents one single entry in the chart.
     * @param y the y value
     */
    public BaseEntry(double y) {
        this.y = y;
    }

    /**
     * An Entry represents one single entry in the chart.
     * @param y the y value
     */
    public BaseEntry(double y, double y0) {
        this.y = y;
        this.y0 = y0;
    }

    /**
     * y stays 0.0 here. Only yString carries the value.
     */
    public BaseEntry(String y)
    {
        this.yString = y;
    }

    /**
     * An Entry represents one single entry in the chart.
     * @param y the y value
     * @param data Spot for additional data this Entry represents.
     */
    public BaseEntry(double y, Object data) {
        this(y);
        this.mData = data;
    }

    /**
     * An Entry represents one single entry in the chart.
     * @param y the y value
     * @param data Spot for additional data this Entry represents.
     */
    public BaseEntry(double y, double y0, Object data) {
        this(y,y0);
        this.mData = data;
    }

    /**
     * An Entry represents one single entry in the chart.
     * @param y the y value
     * @param icon icon image
     */
    public BaseEntry(double y, Drawable icon) {
        this(y);
        this.mIcon = icon;
    }

    /**
     * An Entry represents one single entry in the chart.
     * @param y the y value
     * @param icon icon image
     * @param data Spot for additional data this Entry represents.
     */
    public BaseEntry(double y, Drawable icon, Object data) {
        this(y);
        this.mIcon = icon;
        this.mData = data;
    }

    /**
     * Returns the y value of this entry.
     */
    public double getY() {
        return y;
    }

    public double getY0() {
        return y0;
    }

    public String getyString() {
        return yString;
    }

    public void setyString(String yString)
    {
        this.yString = yString;
    }

    /**
     * Sets the icon drawable of the Entry.
     */
    public void setIcon(Drawable icon) {
        this.mIcon = icon;
    }

    /**
     * Returns the icon drawable of this Entry.
     */
    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * Sets the y-value of the Entry.
     */
    public void setY(double y) {
        this.y = y;
    }

    public void setY0(double y0) {
        this.y0=y0;
    }
    /**
     * Returns the data this Entry represents. Returns null if no data is set.
     */
    public Object getData() {
        return mData;
    }

    /**
     * Sets the data object this Entry represents.
     */
    public void setData(Object data) {
        this.mData = data;
    }
}
