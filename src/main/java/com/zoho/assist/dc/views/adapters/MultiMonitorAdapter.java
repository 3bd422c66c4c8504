/*
 * Positions are 0-based and monitor numbers 1-based: each row and getItem add 1 to the position.
 * selectedMonitor is public, so a caller can change it, and the change shows once the list
 * redraws.
 */
package com.zoho.assist.dc.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows "Monitor 1" .. "Monitor n" of the switch-monitor popup; the monitor being shown
 * (selectedMonitor, 1-based) is in bold.
 */
public class MultiMonitorAdapter extends BaseAdapter {

    private final Context context;
    private final int noOfMonitors;
    public int selectedMonitor;

    public MultiMonitorAdapter(Context context, int noOfMonitors, int selectedMonitor) {
        this.context = context;
        this.noOfMonitors = noOfMonitors;
        this.selectedMonitor = selectedMonitor;
    }

    @Override
    public int getCount() {
        return noOfMonitors;
    }

    @Override
    public Object getItem(int position) {
        // Returns the monitor number as an Integer, such as 1 for the first row.
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.WHITE);
        row.setText("Monitor " + (position + 1));
        // Set on every call because reused rows keep their old face. With selectedMonitor 2 only
        // position 1 is bold; 0, or a number above the count, bolds none.
        row.setTypeface(null, position + 1 == selectedMonitor ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
