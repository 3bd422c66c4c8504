package com.zoho.charts.model.highlights;

public interface IHighlighter {
}
