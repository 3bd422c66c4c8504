/*
 * Builds a marker shape at a given point and rotation, copying its bounds, type, style, fill and
 * stroke colour and alpha, stroke width, dash pattern and custom renderer from a MarkerProperties
 * object.
 */
package com.zoho.charts.plot.ShapeGenerator;

import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.shape.MarkerShape;

public class MarkerShapeCreator {

    public static MarkerShape createMarker(MarkerProperties markerProperties, float x, float y, float rotationAngle) {
        MarkerShape markerShape = new MarkerShape();

        markerShape.setX(x);
        markerShape.setY(y);
        markerShape.setRotationAngle(rotationAngle);
        // The bound size is built from the width and height values read at call time rather than
        // by holding the properties' own FSize, so later changes to that FSize do not reach this
        // marker through this call.
        markerShape.setBoundSize(FSize.getInstance(markerProperties.getSize().width, markerProperties.getSize().height));
        markerShape.setType(markerProperties.getType());
        markerShape.setStyle(markerProperties.getStyle());
        markerShape.setColor(markerProperties.getFillColor());
        markerShape.setAlpha(markerProperties.getFillAlpha());
        markerShape.setStrokeColor(markerProperties.getStrokeColor());
        markerShape.setStrokeAlpha(markerProperties.getStrokeAlpha());
        markerShape.setStrokeWidth(markerProperties.getStrokeWidth());
        markerShape.setLineDashIntervals(markerProperties.getLineDashIntervals());
        markerShape.setLineDashPhase(markerProperties.getLineDashPhase());
        markerShape.setCustomMarkerRenderer(markerProperties.getCustomMarkerRenderer());

        return markerShape;
    }
}
