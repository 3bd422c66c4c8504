/*
 * Compares y values with Double.compare and negates the result in descending mode. The direction
 * is fixed when the comparator is built.
 */
package com.zoho.charts.plot.utils;

import com.zoho.charts.model.data.Entry;

import java.util.Comparator;

/**
 * Orders entries by y value, ascending or, in descending mode, descending.
 */
public class EntryYComparator implements Comparator<Entry> {

    private final boolean descending;

    public EntryYComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Entry entry1, Entry entry2) {
        int result = Double.compare(entry1.getY(), entry2.getY());
        // Negating a sign-style result cannot overflow, and equal y values still give 0, so a
        // stable sort keeps such entries in their original order.
        return descending ? -result : result;
    }
}
