/*
 * Positions a note's label relative to its marker; the marker itself is not moved.
 */
package com.zoho.charts.shape.noteGenerator;

import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.TextShape;

/**
 * Places a note: its marker stays on the point and its label goes just above the marker.
 */
public class DefaultNoteParser {

    public MarkerProperties noteMarkerProperties = new MarkerProperties();

    public void prepare(ZChart chart, MarkerShape marker, TextShape label, AbstractShape dataObjectShape) {
        label.setX(marker.getX());
        // Centers the label so its bottom meets the marker's top: marker y 100 and height 10 with
        // label height 20 give 100 - 5 - 10 = 85.
        label.setY(marker.getY() - marker.getBoundSize().height / 2f - label.getBound().height() / 2f);
    }
}
