/*
 * A plain holder with public fields and defaults: black text, the default typeface, axis index 0
 * and batch 0, so a note goes to the first parser unless set otherwise.
 */
package com.zoho.charts.model.data;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * One note: its text and style, and where it goes: on an entry (noteData), or at an x and y value
 * of the axis with the given index.
 */
public class NoteEntry {

    public String notes;
    public Entry noteData;
    public Object x;
    public Object y;
    public int axisIndex = 0;
    public int batch = 0;
    public int textColor = Color.BLACK;
    public float textSize = 30f;
    public Typeface typeFace = Typeface.DEFAULT;
}
