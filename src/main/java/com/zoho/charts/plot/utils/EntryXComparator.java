/*
 * Double.compare puts NaN after every number and -0.0 before 0.0, which a plain < comparison would
 * not.
 */
package com.zoho.charts.plot.utils;

import com.zoho.charts.model.data.Entry;

import java.util.Comparator;

/**
 * Orders entries by x value, ascending.
 */
public class EntryXComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry entry1, Entry entry2) {
        return Double.compare(entry1.getX(), entry2.getX());
    }
}
