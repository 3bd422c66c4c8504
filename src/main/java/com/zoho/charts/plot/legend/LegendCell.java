/*
 * Builds a horizontal, vertically centred row with a FormView, sized from the marker properties,
 * ahead of a TextView styled from the text properties. The margin acts both as padding on all four
 * sides and as the gap between form and label. The fixed ids let the two children be found later
 * by id.
 */
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.model.property.TextProperty;

/**
 * One legend item: the form (id 2) followed by the label (id 3), with the given margin around.
 */
public class LegendCell extends LinearLayout {

    public LegendCell(Context context, TextProperty textProp, MarkerProperties formProp, int margin) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(margin, margin, margin, margin);

        FormView formView = new FormView(context);
        formView.setId(2);
        // The casts truncate the marker size, so a width of 12.7 gives a 12-pixel form view.
        addView(formView, new LayoutParams((int) formProp.getSize().width, (int) formProp.getSize().height));

        TextView textView = new TextView(context);
        textView.setId(3);
        textView.setTextSize(textProp.textSize);
        textView.setTextColor(textProp.color);
        // With no typeface given, the TextView keeps its default one.
        if (textProp.typeface != null) {
            textView.setTypeface(textProp.typeface);
        }
        // Only left padding, so the margin separates label from form without adding space after
        // the text.
        textView.setPadding(margin, 0, 0, 0);
        addView(textView);
    }
}
