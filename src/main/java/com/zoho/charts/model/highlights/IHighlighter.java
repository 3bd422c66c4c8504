/*
 * Contract for per-chart hit testing: turn a touch point into a Highlight, then turn that
 * Highlight back into its entry.
 */
package com.zoho.charts.model.highlights;

import com.zoho.charts.model.data.Entry;

/**
 * Finds what a touch at (x, y) hits, and the entry a highlight stands for.
 */
public interface IHighlighter {

    Highlight getHighlight(float x, float y);

    Entry getEntryForHighlight(Highlight highlight);
}
