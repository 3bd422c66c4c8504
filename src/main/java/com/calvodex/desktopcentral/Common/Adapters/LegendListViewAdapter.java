/*
 * Builds legend rows for a summary chart. Each row shows a chart Entry's value as an integer in a
 * coloured badge, a title and an arrow button. Data, mColor and title are all read at the same
 * position, and the row count comes from Data. Tapping a row passes its title to the
 * SummaryLegendCallBack. Rows with a zero value, or a title containing "Warranty" or
 * "Unidentified", hide the arrow and are disabled.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.calvodex.desktopcentral.Common.Interfaces.SummaryLegendCallBack;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.List;

public class LegendListViewAdapter extends BaseAdapter {
    /**
     * Raw list expected to hold chart Entry objects; each element is cast to Entry when it is
     * read.
     */
    ArrayList Data;
    List mColor;
    ArrayList<String> title;
    Context context;
    LayoutInflater inflater;
    SummaryLegendCallBack summaryLegendCallBack;


    public LegendListViewAdapter(Context context, ArrayList data, List mColor, ArrayList<String> title, SummaryLegendCallBack summaryLegendCallBack) {
        this.Data = data;
        this.mColor = mColor;
        this.title = title;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.summaryLegendCallBack = summaryLegendCallBack;
    }

    @Override
    public int getCount() {
        return Data.size();
    }

    @Override
    public Object getItem(int position) {
        return title.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.legend_list_view, null);

        holder.LegendValue = (TextView) rowView.findViewById(R.id.legend_value);
        holder.LegendTitle = (TextView) rowView.findViewById(R.id.legend_title);
        holder.LegendButton = rowView.findViewById(R.id.legend_button);

        // The badge background must be a GradientDrawable so that its fill colour can be changed
        // per row.
        GradientDrawable shape = (GradientDrawable) holder.LegendValue.getBackground();

        // When the position runs past the colours, the caller's list is doubled by appending
        // itself, so colours repeat. With 3 colours, position 3 grows the list to 6 and takes the
        // first colour.
        if (position >= mColor.size()) {
            mColor.addAll(mColor);
        }
        shape.setColor(((int) mColor.get(position)));
        // Casting the value to int drops any fractional part.
        holder.LegendValue.setText(String.valueOf((int) ((Entry) Data.get(position)).getVal()));
        holder.LegendTitle.setText(title.get(position));
        holder.LegendButton.setColorFilter(Color.parseColor("#aaaaaa"));
        if ((int) ((Entry) Data.get(position)).getVal() == 0 || title.get(position).contains("Warranty") || title.get(position).contains("Unidentified")) {
            holder.LegendButton.setVisibility(View.INVISIBLE);
            rowView.setEnabled(false);
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItemId returns the position itself, so this passes the title at this row's
                // position.
                summaryLegendCallBack.passToActivity(title.get((int) getItemId(position)));
            }
        });

        return rowView;
    }

    public class Holder {
        public TextView LegendValue;
        public TextView LegendTitle;
        public ImageButton LegendButton;
    }
}
