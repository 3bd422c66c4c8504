package com.zoho.charts.plot.helper;

import android.graphics.RectF;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.shape.DataPathShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.PlotSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Geo map work: reading the SVG paths of the regions, their bounds, and greying out the regions
 * that are not selected.
 */
public class GeoMapHelper {

    /**
     * Reads SVG path data (M, L, H, V, Q, C, Z, absolute or relative) into a path shape.
     */
    public static DataPathShape parseSVGPathString(String pathData) {
        DataPathShape shape = new DataPathShape();
        List<String> tokens = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[MmLlHhVvQqCcZz]|-?\\d*\\.?\\d+(?:[eE][-+]?\\d+)?").matcher(pathData);
        while (m.find()) {
            tokens.add(m.group());
        }
        float x = 0f, y = 0f, startX = 0f, startY = 0f;
        char command = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String token = tokens.get(i);
            if (Character.isLetter(token.charAt(0))) {
                command = token.charAt(0);
                i++;
                if (command == 'Z' || command == 'z') {
                    shape.close();
                    x = startX;
                    y = startY;
                }
                continue;
            }
            boolean relative = Character.isLowerCase(command);
            float ox = relative ? x : 0f, oy = relative ? y : 0f;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    x = ox + Float.parseFloat(tokens.get(i++));
                    y = oy + Float.parseFloat(tokens.get(i++));
                    shape.moveTo(x, y);
                    startX = x;
                    startY = y;
                    // further pairs after a move are lines
                    command = relative ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + Float.parseFloat(tokens.get(i++));
                    y = oy + Float.parseFloat(tokens.get(i++));
                    shape.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + Float.parseFloat(tokens.get(i++));
                    shape.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + Float.parseFloat(tokens.get(i++));
                    shape.lineTo(x, y);
                    break;
                case 'Q': {
                    float cx = ox + Float.parseFloat(tokens.get(i++));
                    float cy = oy + Float.parseFloat(tokens.get(i++));
                    x = ox + Float.parseFloat(tokens.get(i++));
                    y = oy + Float.parseFloat(tokens.get(i++));
                    shape.quadTo(x, y, cx, cy);
                    break;
                }
                case 'C': {
                    float c1x = ox + Float.parseFloat(tokens.get(i++));
                    float c1y = oy + Float.parseFloat(tokens.get(i++));
                    float c2x = ox + Float.parseFloat(tokens.get(i++));
                    float c2y = oy + Float.parseFloat(tokens.get(i++));
                    x = ox + Float.parseFloat(tokens.get(i++));
                    y = oy + Float.parseFloat(tokens.get(i++));
                    shape.cubicTo(x, y, c1x, c1y, c2x, c2y);
                    break;
                }
                default:
                    i++;
            }
        }
        return shape;
    }

    /**
     * Writes the bounds of the shape's points into bound.
     */
    public static void calcBound(DataPathShape shape, RectF bound) {
        boolean first = true;
        for (DataPathShape.PathObject point : shape.listOfPath) {
            if (Float.isNaN(point.x) || Float.isNaN(point.y)) {
                continue;
            }
            if (first) {
                bound.set(point.x, point.y, point.x, point.y);
                first = false;
            } else {
                bound.union(point.x, point.y);
            }
        }
    }

    /**
     * Greys out every region that is not one of the selected entries'.
     */
    public static void highlightSelectedShapes(PlotSeries plotSeries, List<Entry> selectedEntries, int nonHighlightedColor) {
        for (IShape shape : plotSeries.getShapeList()) {
            DataPathShape pathShape = (DataPathShape) shape;
            if (!selectedEntries.contains((Entry) pathShape.getData())) {
                pathShape.setColor(nonHighlightedColor);
            }
        }
    }

    /**
     * Moves the selection: the newly selected regions get their own color back and the previously
     * selected ones are greyed out.
     */
    public static void highlightSelectedShapes(PlotSeries plotSeries, ZChart chart, List<Entry> selectedEntries, List<Entry> previousEntries, int nonHighlightedColor) {
        for (IShape shape : plotSeries.getShapeList()) {
            DataPathShape pathShape = (DataPathShape) shape;
            Entry entry = (Entry) pathShape.getData();
            if (entry == null) {
                continue;
            }
            if (selectedEntries.contains(entry)) {
                pathShape.setColor(chart.getColor(entry));
            } else if (previousEntries != null && previousEntries.contains(entry)) {
                pathShape.setColor(nonHighlightedColor);
            }
        }
    }

    /**
     * Gives every region with data its own color back.
     */
    public static void resetAllShapes(ZChart chart, PlotSeries plotSeries, List<Entry> selectedEntries) {
        for (IShape shape : plotSeries.getShapeList()) {
            DataPathShape pathShape = (DataPathShape) shape;
            if (pathShape.getData() instanceof Entry) {
                pathShape.setColor(chart.getColor((Entry) pathShape.getData()));
            }
        }
    }
}
