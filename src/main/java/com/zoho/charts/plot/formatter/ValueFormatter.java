/*
 * Base formatter whose two axis-label methods both pass a null entry to getFormattedValue, so a
 * subclass that overrides only getFormattedValue formats data and axis labels alike.
 */
package com.zoho.charts.plot.formatter;

import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.components.AxisBase;

/**
 * Turns values into the text the chart shows: data labels through
 * {@link #getFormattedValue(Entry, Object)} and axis labels through the getAxisLabel methods.
 * Subclasses override what they need.
 */
public abstract class ValueFormatter {

    /**
     * Text of a data label. The entry may be null when the value is not one entry's (a stack sum).
     */
    public String getFormattedValue(Entry entry, Object value) {
        // The default is String.valueOf, so null prints as "null".
        return String.valueOf(value);
    }

    /**
     * Text of a numeric axis label.
     */
    public String getAxisLabel(double value, AxisBase axis) {
        // The double is boxed to a Double, so numeric formatters see a Number.
        return getFormattedValue(null, value);
    }

    /**
     * Text of a category axis label.
     */
    public String getAxisLabel(String value, AxisBase axis) {
        return getFormattedValue(null, value);
    }
}
