package com.zoho.charts.shape.noteGenerator;

import android.graphics.Color;
import android.graphics.Paint;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.custom.NegativeArrowMarker;

/**
 * A note parser that places a NegativeArrowMarker and moves its label below the arrow, or beside
 * it on rotated charts.
 */
public class NegativeArrowParser extends DefaultNoteParser {
    public int labelArrowPadding = 30;

    public NegativeArrowParser(int rotationAngle) {
        //template is representative of arrow head
        this.noteMarkerProperties.setSize(FSize.getInstance(Utils.convertDpToPixel(30f), Utils.convertDpToPixel(10f)));
        // CUSTOM type routes drawing through the renderer set on the next line.
        this.noteMarkerProperties.setType(MarkerShape.MarkerType.CUSTOM);
        this.noteMarkerProperties.setCustomMarkerRenderer(new NegativeArrowMarker(rotationAngle));
        this.noteMarkerProperties.setStrokeWidth(5);
        this.noteMarkerProperties.setStyle(Paint.Style.STROKE);
        this.noteMarkerProperties.setStrokeColor(Color.BLACK);

    }

    @Override
    public void prepare(ZChart chart, MarkerShape marker, TextShape label, AbstractShape dataObjectShape) {
        // The base placement runs first; the adjustments below are relative to the positions it
        // sets.
        super.prepare(chart, marker, label, dataObjectShape);
        //for vertical char Y-axis turned into X axis so x and y values of marker and label will change accordingly.
        if (chart.isRotated()) {
            marker.setY(marker.getY());
            // Moves the marker left by one bound width, and the label is then centred half a width
            // further left of it.
            marker.setX(marker.getX() - marker.getBoundSize().width);
            label.setX(marker.getX() - marker.getBoundSize().width / 2);
            label.setY(label.getY() + marker.getBoundSize().width / 2 + labelArrowPadding);//add arrow's end width to y coordinate
        } else {
            // Moves the marker down by one bound width, and the label is placed beneath it using
            // the label's own height.
            marker.setY(marker.getY() + marker.getBoundSize().width);//add arrow head height to make it visible
            marker.setX(marker.getX());
            label.setX(label.getX() + marker.getBoundSize().width);
            label.setY(marker.getY() + marker.getBoundSize().width / 2 + label.getBound().height());
        }

    }


}
