/*
 * Holds the marker properties of a packed bubble data set; the getter returns the instance made
 * with the option, so callers change that object directly.
 */
package com.zoho.charts.model.datasetoption;

/**
 * Options of a packed bubble data set: how its bubbles look.
 */
public class PackedBubbleDataSetOption extends IDataSetOption {

    private MarkerProperties shapeProperties = new MarkerProperties();

    public MarkerProperties getShapeProperties() {
        return shapeProperties;
    }
}
