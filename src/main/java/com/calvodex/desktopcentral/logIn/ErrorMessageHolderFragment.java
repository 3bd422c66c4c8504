/*
 * Shows one title and message pair in a tablet or phone error layout. Its creator assigns the
 * text, and the instance-state bundle keeps it when the fragment is recreated.
 */
package com.calvodex.desktopcentral.logIn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.remoteaccessplus.R;

public class ErrorMessageHolderFragment extends Fragment {

    String titleString;
    String messageString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the fields keep what the creator assigned, such
        // as ErrorMessageViewPagerAdapter; on recreation they are read back under the same keys
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            titleString = savedInstanceState.getString("titleString");
            messageString = savedInstanceState.getString("messageString");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titleString", titleString);
        outState.putString("messageString", messageString);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // This is super.onCreate, not super.onCreateView. The two strings are saved in the
        // Bundle, so a fragment the system recreates keeps its text.
        super.onCreate(savedInstanceState);

        View view;
        if(Utilities.isTablet(getResources())) {
            view = inflater.inflate(R.layout.server_setting_error_message_for_tablet, container, false);
        } else {
            view = inflater.inflate(R.layout.server_settings_error_message, container, false);
        }

        // Both layouts must contain R.id.title and R.id.message. If a field is still null, setText
        // shows an empty view.
        TextView titleTextView = (TextView) view.findViewById(R.id.title);

        titleTextView.setText(titleString);

        TextView messageTextView = (TextView) view.findViewById(R.id.message);

        messageTextView.setText(messageString);

        return view;
    }
}
