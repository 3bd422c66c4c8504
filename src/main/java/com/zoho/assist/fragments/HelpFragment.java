/*
 * Shows a help dialog with three entries: guided tour, gesture help and feedback. Each entry
 * dismisses the dialog and then calls the matching FloatingBarListener method, so setListener must
 * be called before any entry is tapped. onResume sets the width by device type and lets the height
 * wrap the content.
 */
package com.zoho.assist.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.assist.R;
import com.zoho.assist.listeners.FloatingBarListener;

public class HelpFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only through setListener; onClick calls it without a null check.
     */
    FloatingBarListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        view.findViewById(R.id.guided_tour).setOnClickListener(this);
        view.findViewById(R.id.gesture_help).setOnClickListener(this);
        view.findViewById(R.id.feedback_send).setOnClickListener(this);
        ImageView closeButton = (ImageView) view.findViewById(R.id.help_dialog_close);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;


        // Tablet: half the screen width. Phone: five sixths of the width, e.g. 1080 pixels gives
        // 900.
        if (getResources().getBoolean(R.bool.isTablet)) {
            getDialog().getWindow().setLayout(width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {

            getDialog().getWindow().setLayout(width - width/6, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // The dialog is dismissed before the callback, so the listener runs after this dialog has
        // been asked to close.
        if (v.getId() == R.id.gesture_help) {
            getDialog().dismiss();
            listener.onGestureHelp();
        }
        else if (v.getId() == R.id.guided_tour) {
            getDialog().dismiss();
            listener.onGuidedTour();
        }
        else if (v.getId() == R.id.feedback_send) {
            getDialog().dismiss();
            listener.onFeedback();
        }

    }

    public void setListener(FloatingBarListener listener) {
        this.listener = listener;
    }


}
