/*
 * Inclusive numeric interval: contains rejects null and accepts both bounds, so 0 to 10 contains 0
 * and 10. If from exceeds to, nothing is contained.
 */
package com.zoho.charts.model.property;

/**
 * A closed range of values, from one bound to the other.
 */
public class Range {

    public double from;
    public double to;

    public Range(double from, double to) {
        this.from = from;
        this.to = to;
    }

    public boolean contains(Double value) {
        return value != null && value >= from && value <= to;
    }
}
