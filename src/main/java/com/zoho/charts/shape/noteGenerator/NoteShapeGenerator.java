/*
 * Turns a chart's notes into marker shapes, one per note entry, each of which may carry a text
 * label as a sub-shape. A note is placed either at the final plotted values of the data entry it
 * points to, or at its own x and y. These are converted to pixels with the X transformer and the
 * note's Y axis transformer, then swapped for rotated charts. The marker is built from its batch
 * parser's marker properties, and that parser's prepare call then repositions the marker and the
 * label. Null is returned when notes are missing or disabled, and also when any step throws, after
 * the exception is logged.
 */
package com.zoho.charts.shape.noteGenerator;

import android.graphics.Paint;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.NoteEntry;
import com.zoho.charts.model.data.Notes;
import com.zoho.charts.plot.ShapeGenerator.MarkerShapeCreator;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NoteShapeGenerator {

    private static final Paint PAINT = new Paint();

    public static List<MarkerShape> generateNotes(ZChart chart) {
        Notes notes = chart.getNotes();
        boolean isVerticalChart = chart.isRotated();
        Transformer transformer = chart.getXTransformer();
        boolean ordinalScale = chart.getXAxis().getScaleType() == AxisBase.ScaleType.ORDINAL;

        if (notes != null && notes.isEnabled && notes.noteEntries != null) {
            try {
                HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalDatas = chart.getFinalYDataValues();

                List<MarkerShape> noteShapes = new ArrayList<>();

                YAxis mYAxis = null;
                for (NoteEntry note : notes.noteEntries) {
                    // The Y axis is fetched again only when a note's axis index differs from the
                    // one cached from the previous note.
                    if (mYAxis == null || mYAxis.getAxisIndex() != note.axisIndex) {
                        mYAxis = chart.getYAxis(note.axisIndex);
                    }
                    float cX = Float.NaN;
                    float cY = Float.NaN;
                    AbstractShape shapeObject = null;

                    if (note.noteData != null) {
                        if (note.noteData.isVisible) {
                            boolean found = false;

                            double currentX = note.noteData.getX(), currentY = note.noteData.getY();

                            for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
                                DataSet dataSet = chart.getData().getDataSetByIndex(i);
                                // The entry is matched by identity; when no visible data set holds
                                // it, the entry's own x and y are used unchanged and no data shape
                                // is passed to the parser.
                                if (dataSet.isVisible() && dataSet.contains(note.noteData)) {
                                    for (int j = 0; j < dataSet.getEntryCount(); j++) {
                                        Entry entry = dataSet.getEntryForIndex(j);
                                        if (entry == note.noteData) {

                                            // Final values are keyed by axis index, then data set
                                            // index, then entry index, and hold the plotted x at
                                            // index 0 and y at index 1.
                                            double[] finalVal = finalDatas.get(dataSet.getAxisIndex()).get(i).get(j);
                                            currentX = finalVal[0];
                                            currentY = finalVal[1];
                                            found = true;
                                            shapeObject = chart.getShapeForObject(entry, dataSet.chartType);
                                        }
                                        if (found)
                                            break;
                                    }
                                }
                                if (found) {
                                    break;
                                }
                            }
                            cX = transformer.getPixelForValue(currentX);
                            cY = mYAxis.getTransformer().getPixelForValue(currentY);
                        }


                    } else if (note.x != null && note.y != null) {

                        // A non-numeric x or y on a linear axis makes parseDouble throw, which
                        // ends the whole run with null. A note whose data is hidden, or that has
                        // neither data nor both x and y, keeps NaN coordinates but still gets a
                        // marker.
                        cX = ordinalScale ? transformer.getPixelForValue(note.x.toString()) : transformer.getPixelForValue(Double.parseDouble(note.x.toString()));
                        if (mYAxis.getScaleType() == AxisBase.ScaleType.ORDINAL) {
                            cY = mYAxis.getTransformer().getPixelForValue(note.y.toString());
                        } else {
                            cY = mYAxis.getTransformer().getPixelForValue(Double.parseDouble(note.y.toString()));
                        }

                    }
                    float y = cY;
                    float x = cX;
                    // swap x and y for rotated charts
                    if (isVerticalChart) {
                        // Swaps cX and cY without a temporary: with x = 10 and y = 40, cX becomes
                        // 50, then cY becomes 10, then cX becomes 40.
                        cX = x + cY;
                        cY = cX - y;
                        cX = cX - cY;
                    }

                    MarkerShape noteMarker = MarkerShapeCreator.createMarker(notes.noteParser.get(note.batch).noteMarkerProperties, cX, cY, 0);
                    noteMarker.setData(note);
                    PAINT.setTextSize(note.textSize);
                    PAINT.setTypeface(note.typeFace);
                    // A note without text yields a bare marker and skips the parser's prepare
                    // step.
                    if (note.notes == null) {
                        noteShapes.add(noteMarker);
                        continue;
                    }
                    int textH = Utils.calcTextHeight(PAINT, note.notes);

                    TextShape textShape = new TextShape();
                    textShape.setText(note.notes);
                    textShape.setTextSize(note.textSize);
                    textShape.setColor(note.textColor);
                    textShape.setTypeface(note.typeFace);
                    textShape.setX(cX);
                    // Integer division halves the text height, so 15 gives 7; shifting the
                    // baseline down by that amount sits the centred label roughly on the point.
                    textShape.setY(cY + (textH / 2));
                    textShape.setAlign(Paint.Align.CENTER);
                    noteMarker.addSubShape(textShape);
                    notes.noteParser.get(note.batch).prepare(chart, noteMarker, textShape, shapeObject);//let the batch's parser position the marker and its label

                    noteShapes.add(noteMarker);
                }
                return noteShapes;
            } catch (Exception e) {
                Log.e("NoteShape Generator", e.toString());
            }
        }
        return null;
    }


}
