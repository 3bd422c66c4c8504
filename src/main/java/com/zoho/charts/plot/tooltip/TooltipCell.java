/*
 * Builds one tooltip cell from two single-line TextViews. The cell's orientation is the opposite
 * of the tooltip's, so a horizontal tooltip stacks label over value in each cell. The fixed ids
 * let the label and the value be found later by id. Only the label is ellipsized and
 * width-limited.
 */
package com.zoho.charts.plot.tooltip;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cell of the tooltip: the label (id 2) over the value (id 3) in a horizontal tooltip, whose
 * cells lie side by side, or beside it in a vertical one. A positive max width limits the label's width.
 */
public class TooltipCell extends LinearLayout {

    public TooltipCell(Context context, TooltipView.ToolTipType type, int maxWidth) {
        super(context);
        // Flipping the orientation keeps cells compact: side-by-side cells stack their contents,
        // and stacked cells lay theirs out in a row.
        setOrientation(type == TooltipView.ToolTipType.HORIZONTAL ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);

        TextView label = new TextView(context);
        label.setId(2);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        // Zero or a negative width leaves the label unlimited.
        if (maxWidth > 0) {
            label.setMaxWidth(maxWidth);
        }
        addView(label);

        TextView value = new TextView(context);
        value.setId(3);
        value.setSingleLine(true);
        // The padding is 10 raw pixels on each side, not dp.
        value.setPadding(10, 0, 10, 0);
        addView(value);
    }
}
