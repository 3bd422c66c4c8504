package com.zoho.charts.shape.noteGenerator;

import android.graphics.Color;
import android.graphics.Paint;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.TextShape;
import com.zoho.charts.shape.custom.PositiveArrowMarker;

public class PositiveArrowParser extends DefaultNoteParser {
    public int labelArrowPadding = 30;

    /**
     * Sets up a custom 30 by 10 dp marker drawn by PositiveArrowMarker; prepare later relies on
     * that marker's bound width to move both the marker and its label.
     */
    public PositiveArrowParser(int rotationAngle) {
        this.noteMarkerProperties.setSize(FSize.getInstance(Utils.convertDpToPixel(30f), Utils.convertDpToPixel(10f)));
        this.noteMarkerProperties.setType(MarkerShape.MarkerType.CUSTOM);
        this.noteMarkerProperties.setCustomMarkerRenderer(new PositiveArrowMarker(rotationAngle));
        this.noteMarkerProperties.setStrokeWidth(5);
        this.noteMarkerProperties.setStyle(Paint.Style.STROKE);
        this.noteMarkerProperties.setStrokeColor(Color.BLACK);
    }

    @Override
    public void prepare(ZChart chart, MarkerShape marker, TextShape label, AbstractShape dataObjectShape) {
        super.prepare(chart, marker, label, dataObjectShape);
        // On rotated charts with bound width W, the marker moves W right. The label goes W plus
        // half its own width right of the moved marker, and W/2 + labelArrowPadding lower.
        if (chart.isRotated()) {
            marker.setY(marker.getY());
            marker.setX(marker.getX() + marker.getBoundSize().width);
            label.setX(marker.getX() + marker.getBoundSize().width + label.getBound().width() / 2);
            label.setY(label.getY() + marker.getBoundSize().width / 2 + labelArrowPadding);//add arrow's end width to y coordinate
        } else {
            //since default marker point is center,template are representation of arrow head
            marker.setY(marker.getY() - marker.getBoundSize().width);//subtract arrow head height to make it visible
            marker.setX(marker.getX());
            label.setX(label.getX() + marker.getBoundSize().width);
            // The label y is taken from the marker that has already moved. With W = 90 and a
            // marker starting at y = 300, the marker ends at 210 and the label at 120.
            label.setY(marker.getY() - marker.getBoundSize().width);
        }
    }

}
