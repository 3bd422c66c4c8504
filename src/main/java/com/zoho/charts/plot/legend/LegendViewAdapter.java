/*
 * Binds each LegendEntry to a LegendCell showing the formatted label and a marker shape in the
 * entry's first color, dimmed when the entry is unavailable. The raw label is stored as the view's
 * tag, and clicks are forwarded to the listener, which can find the entry again by that tag
 * through getLegendForLabel.
 */
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.model.property.TextProperty;
import com.zoho.charts.plot.ShapeGenerator.MarkerShapeCreator;
import com.zoho.charts.shape.MarkerShape;

import java.util.List;

public class LegendViewAdapter extends RecyclerView.Adapter<LegendViewAdapter.MyViewHolder> {
    private int margin = 0;
    /**
     * Public because LegendView reads it directly for measuring and label lookups.
     */
    public List<LegendEntry> legend;
    private final OnItemClickListener listener;
    private final Context context;
    private final TextProperty textProp;
    private final MarkerProperties formProp;
    private final LegendView.LegendLabelFormatter labelFormatter;

    public LegendViewAdapter(Context context, List<LegendEntry> legendEntries, TextProperty textProp, MarkerProperties formProp, LegendView.LegendLabelFormatter labelFormatter, int margin, OnItemClickListener listener) {
        this.legend = legendEntries;
        this.listener = listener;
        this.context = context;
        this.textProp = textProp;
        this.formProp = formProp;
        this.margin = margin;
        this.labelFormatter = labelFormatter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder((View) new LegendCell(context, textProp, formProp, margin));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(legend.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return legend.size();
    }

    /**
     * Linear scan returning the first entry whose label equals the argument, or null. Duplicate
     * labels therefore always resolve to the first entry.
     */
    public LegendEntry getLegendForLabel(String label) {
        for (LegendEntry legend : legend) {
            if (legend.label.equals(label)) {
                return legend;
            }
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public FormView imageView;

        public MyViewHolder(View v) {
            super(v);
            // Finds the label text and form children by the fixed ids 3 and 2.
            mTextView = (TextView) v.findViewById(3);
            imageView = (FormView) v.findViewById(2);

        }

        public void bind(final LegendEntry legend, final OnItemClickListener listener) {

            mTextView.setText(labelFormatter.format(legend));

            // Centers the marker at half its width and height inside the form view.
            MarkerShape markerShape = MarkerShapeCreator.createMarker(formProp, (formProp.getSize().width / 2) + 0, (formProp.getSize().height / 2f) + 0f, 0);
            markerShape.setData(legend.data);
            markerShape.setLabel(legend.label);
            markerShape.setColor(legend.colors[0]);

            imageView.updateFormShape(markerShape);

            // Unavailable entries are drawn at 30% opacity.
            if (legend.isAvailable) {
                itemView.setAlpha(1f);
            } else {
                itemView.setAlpha(.3f);
            }
            // The raw label, not the formatted text, so LegendView can find the entry again on
            // click.
            itemView.setTag(legend.label);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnItemClick(v);
                }
            });

        }
    }
}
