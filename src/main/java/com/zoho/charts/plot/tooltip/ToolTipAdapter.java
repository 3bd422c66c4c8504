/*
 * Binds a tooltip's parallel label and value lists into RecyclerView cells, one cell per label.
 * setTooltipEntry stores the entry and measures the widest string in pixels. That width is handed
 * to each TooltipCell when it is created, so the entry must be set before the adapter creates
 * cells. Binding copies text, size and colour from the entry's label and value properties.
 */
package com.zoho.charts.plot.tooltip;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.charts.model.data.TooltipEntry;
import com.zoho.charts.plot.utils.Utils;

public class ToolTipAdapter extends RecyclerView.Adapter<ToolTipAdapter.TooltipViewHolder> {
    private final Context context;
    private TooltipEntry entry;
    private final TooltipView.ToolTipType type;
    private int maxWidth;

    public ToolTipAdapter(Context context, TooltipView.ToolTipType type) {
        this.context = context;
        this.type = type;
    }

    public void setTooltipEntry(TooltipEntry entry) {
        this.entry = entry;
        calcLongestCell();
    }


    /**
     * Label and value strings are measured at their own text sizes, converted from dp to pixels.
     * With no strings at all, maxWidth stays at -999.
     */
    private void calcLongestCell() {
        Paint paint = new Paint();
        paint.setTextSize(Utils.convertDpToPixel(entry.labelProp.textSize));
        maxWidth = -999;
        for (String label : entry.getLabel()) {
            if (Utils.calcTextWidth(paint, label) > maxWidth) {
                maxWidth = Utils.calcTextWidth(paint, label);
            }
        }
        paint.setTextSize(Utils.convertDpToPixel(entry.valueProp.textSize));
        for (String value : entry.getValue()) {
            if (Utils.calcTextWidth(paint, value) > maxWidth)
                maxWidth = Utils.calcTextWidth(paint, value);
        }

    }


    @NonNull
    @Override
    public TooltipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TooltipCell view = new TooltipCell(context, type, maxWidth);
        return new TooltipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TooltipViewHolder holder, int position) {
        holder.label.setText(entry.getLabel().get(position));
        holder.label.setTextSize(entry.labelProp.textSize);
        holder.label.setTextColor(entry.labelProp.color);
        holder.value.setText(entry.getValue().get(position));
        holder.value.setTextSize(entry.valueProp.textSize);
        holder.value.setTextColor(entry.valueProp.color);
    }

    @Override
    public int getItemCount() {
        // The count follows the label list, and onBindViewHolder reads the value list at the same
        // position, so the value list must be at least as long as the label list.
        return (entry != null) ? entry.getLabel().size() : 0;
    }

    /**
     * Empties the lists returned by the entry rather than setting entry to null.
     */
    public void clear() {
        if (entry != null) {
            entry.getLabel().clear();
            entry.getValue().clear();
        }
    }

    public class TooltipViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public TextView value;

        public TooltipViewHolder(View view) {
            super(view);
            // view ids of the label and value text views inside the cell
            label = view.findViewById(2);
            value = view.findViewById(3);
        }
    }
}
