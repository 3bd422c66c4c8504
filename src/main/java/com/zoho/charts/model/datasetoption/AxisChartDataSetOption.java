/*
 * Each option owns one MarkerProperties from construction. There is no setter, so callers change
 * markers through the object that getShapeProperties returns.
 */
package com.zoho.charts.model.datasetoption;

/**
 * Options of a data set drawn against axes: how its markers look.
 */
public class AxisChartDataSetOption extends IDataSetOption {

    private MarkerProperties shapeProperties = new MarkerProperties();

    public MarkerProperties getShapeProperties() {
        return shapeProperties;
    }
}
