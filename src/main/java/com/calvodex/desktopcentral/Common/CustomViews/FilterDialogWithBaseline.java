/*
 * Variant of the filter adapter whose drop-down rows come from a layout with a baseline, filled
 * through its popup_text view. As in the plain version, index 0 is a disabled, empty placeholder,
 * and a list holding only that entry shows a centered "no filter values" message. The number of
 * entries is captured at construction so the last row can be told apart.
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

import com.calvodex.remoteaccessplus.R;

public class FilterDialogWithBaseline extends ArrayAdapter {

    /**
     * Static, so every instance uses the inflater of the adapter built last.
     */
    public static LayoutInflater inflater;
    private int mSelectedIndex = -1;
    /**
     * Length of the array passed to the constructor. For example, 5 entries make index 4 the last
     * row.
     */
    private int count;

    public FilterDialogWithBaseline(Context context, int textViewResourceId,
                                    Object[] objects) {

        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        count = objects.length;

    }

    public void setSelection(int position) {

        mSelectedIndex = position;

        notifyDataSetChanged();

    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        parent.setVerticalScrollBarEnabled(false);
        // Only the placeholder exists. super fills the row first, so the message set afterwards
        // replaces the item text.
        if(getCount() == 1) {
            TextView row = (TextView) inflater.inflate(R.layout.spinner_drop_down, parent, false);
            View v = super.getDropDownView(position, row, parent);
            row.setText(row.getContext().getString(R.string.dc_mobileapp_common_no_filter_values_available));
            row.setTextColor(Color.parseColor("#aaaaaa"));
            row.setGravity(Gravity.CENTER);
            return v;
        }
        if (position == 0) {

            // The empty view hides the placeholder, and isEnabled keeps it from being picked.
            return new View(parent.getContext());

        }

        // The whole baseline layout is inflated, and super writes the item text into its
        // popup_text view.
        View layout = inflater.inflate(R.layout.spinner_drop_down_with_baseline, parent, false);
        TextView textView = (TextView) layout.findViewById(R.id.popup_text);

        View view = super.getDropDownView(position, textView, parent);

        // Only the last row, for example index 4 of 5, is set transparent. Other rows keep the
        // background from the layout.
        if (position == (count - 1)){

            view.setBackgroundColor(Color.TRANSPARENT);

        }

        return view;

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
