/*
 * Fragment that shows the no-data layout with a fixed message saying results could not be fetched.
 * It reads no arguments.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvodex.remoteaccessplus.R;

public class NoDataDetailView extends Fragment {
    public Activity parent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.no_data_list_view, container, false);
        TextView textView = view.findViewById(R.id.no_data_text);
        // The message is resolved from string resources through the text view's own context.
        textView.setText(textView.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
        return view;
    }
}
