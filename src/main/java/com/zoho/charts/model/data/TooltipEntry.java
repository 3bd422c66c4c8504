/*
 * Holds the label and value columns as lists, each styled by its own TextProperty, which callers
 * edit in place.
 */
package com.zoho.charts.model.data;

import com.zoho.charts.model.property.TextProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tooltip shows: label and value rows, and the text style of each column.
 */
public class TooltipEntry {

    private final List<String> label;
    private final List<String> value;

    public TextProperty labelProp = new TextProperty();
    public TextProperty valueProp = new TextProperty();

    public TooltipEntry(List<String> label, List<String> value) {
        // A null argument becomes an empty list, so the getters never return null. Non-null lists
        // are kept by reference, so the caller's later changes show here.
        this.label = label != null ? label : new ArrayList<String>();
        this.value = value != null ? value : new ArrayList<String>();
    }

    public List<String> getLabel() {
        return label;
    }

    public List<String> getValue() {
        return value;
    }
}
