/*
 * Formats data values: numbers get grouping and a fixed count of decimals, and anything else
 * prints as text.
 */
package com.zoho.charts.plot.formatter;

import com.zoho.charts.model.data.Entry;

import java.text.DecimalFormat;

/**
 * Formats numbers with grouping and the given number of decimals; other values as text.
 */
public class DefaultValueFormatter extends ValueFormatter {

    protected DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        // With digits 1 the pattern ends in "0.0", so in an English locale 1234.56 prints
        // "1,234.6"; digits 0 or less gives whole numbers.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                b.append(".");
            }
            b.append("0");
        }
        mFormat = new DecimalFormat("###,###,###,##0" + b);
    }

    @Override
    public String getFormattedValue(Entry entry, Object value) {
        if (value instanceof Number) {
            return mFormat.format(((Number) value).doubleValue());
        }
        // Non-numbers, including null, print through String.valueOf.
        return String.valueOf(value);
    }
}
