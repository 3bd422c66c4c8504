/*
 * Array adapter for filter spinners where index 0 is a placeholder: it is disabled and drawn as an
 * empty view in the drop-down. The row chosen through setSelection gets a highlight background.
 * When the list holds only that placeholder, the drop-down instead shows one centered "no filter
 * values" message. In the closed spinner, the text turns a fixed grey when it reads exactly
 * "Select" or "Select Type".
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.remoteaccessplus.R;

public class FilterDialog extends ArrayAdapter {

    /**
     * -1 means no row is highlighted. setSelection stores a new index and forces a redraw.
     */
    private int mSelectedIndex = -1;

    /**
     * Static, so every instance uses the inflater of whichever adapter was built last.
     */
    public static LayoutInflater inflater;

    public FilterDialog(Context context, int textViewResourceId,
                        Object[] objects) {

        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    public void setSelection(int position) {

        mSelectedIndex = position;

        notifyDataSetChanged();

    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        parent.setVerticalScrollBarEnabled(false);
        // A count of 1 means only the placeholder exists. super fills the row first, so the
        // message set afterwards replaces the item text.
        if(getCount() == 1) {
            TextView row = (TextView) inflater.inflate(R.layout.spinner_drop_down, parent, false);
            View v = super.getDropDownView(position, row, parent);
            row.setText(row.getContext().getString(R.string.dc_mobileapp_common_no_filter_values_available));
            row.setTextColor(Color.parseColor("#aaaaaa"));
            row.setGravity(Gravity.CENTER);
            return v;
        }
        if (position == 0) {
            // The empty view hides the placeholder in the open list, and isEnabled also keeps it
            // from being picked.
            return new View(parent.getContext());
        }
        TextView row = (TextView) inflater.inflate(R.layout.spinner_drop_down, parent, false);

        View v = super.getDropDownView(position, row, parent);
        // For example, after setSelection(3), row 3 gets the background colour and every other row
        // is set transparent.
        if (position == mSelectedIndex)

            v.setBackgroundColor(ContextCompat.getColor(getContext(), com.zoho.assist.ui.streaming.R.color.background_color));

        else

            v.setBackgroundColor(Color.TRANSPARENT);

        return v;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);
        TextView textView = (TextView) v.findViewById(R.id.popup_text);
        // Stretches the text view to the spinner's width.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only these two exact strings turn grey; any other text keeps its default colour.
        if (((textView.getText()).equals("Select")) || ((textView.getText()).equals("Select Type")))

            textView.setTextColor(Color.parseColor(("#aaaaaa")));
        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // Blocks picking the placeholder at index 0.
        return position != 0;
    }

}
