package com.zoho.charts.model.highlights;

public class GeoMapHighlighter {
}
