package com.zoho.charts.shape.noteGenerator;

public class DefaultNoteParser {
}
