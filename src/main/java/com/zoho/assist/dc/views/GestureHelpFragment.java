/*
 * Builds a scrollable help card in code: a title, one line per entry of the gesture_help_items
 * string array, then an OK button that dismisses the dialog.
 */
package com.zoho.assist.dc.views;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zoho.assist.R;

/**
 * Lists the touch gestures the viewer understands and what each does on the remote computer.
 */
public class GestureHelpFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16 dp in pixels, used as the outer padding and halved for the gap above each line.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        list.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(requireContext());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setText(R.string.gesture_help_title);
        list.addView(title);
        // Entries appear in array order; an empty array leaves just the title and button.
        for (String item : getResources().getStringArray(R.array.gesture_help_items)) {
            TextView line = new TextView(requireContext());
            line.setTextColor(Color.DKGRAY);
            line.setPadding(0, padding / 2, 0, 0);
            line.setText(item);
            list.addView(line);
        }
        Button close = new Button(requireContext());
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        list.addView(close);

        // ScrollView accepts a single child, so the whole list goes in as one, and a list taller
        // than the screen scrolls instead of being cut off.
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }
}
