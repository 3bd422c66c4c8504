/*
 * Both lists start empty and are public, so callers add notes and parsers straight into them.
 * Notes are enabled by default.
 */
package com.zoho.charts.model.data;

import com.zoho.charts.shape.noteGenerator.DefaultNoteParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes drawn on the chart, and the parsers that place them: a note's batch is the index of
 * its parser.
 */
public class Notes {

    public boolean isEnabled = true;

    public List<NoteEntry> noteEntries = new ArrayList<>();

    public List<DefaultNoteParser> noteParser = new ArrayList<>();
}
