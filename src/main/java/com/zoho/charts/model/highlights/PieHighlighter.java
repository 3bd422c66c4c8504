package com.zoho.charts.model.highlights;

public class PieHighlighter {
}
