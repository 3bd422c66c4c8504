/*
 * Lets the user pick which remote monitor is shared, with one button per entry in
 * ConnectionParams.addedMonitors. Each button is labelled with the 1-based position, sized at a
 * third of that monitor's pixel size and tagged with the 0-based position. The button matching
 * successParams "CURRENT_MONITOR", which holds a 1-based number, is highlighted. A click sends an
 * analytics event, writes the share-monitor protocol with the 1-based number to the socket, moves
 * the highlight and updates CURRENT_MONITOR, so the next click finds the right button to
 * unhighlight.
 */
package com.zoho.assist.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;

import java.util.HashMap;

public class SwitchMonitorFragment extends DialogFragment {

    private static final String TAG = "SwitchMonitorFragment";

    /**
     * DialogFragment needs a public no-argument constructor so the system can recreate it; this
     * one only logs.
     */
    public SwitchMonitorFragment() {
        Log.d(TAG, "SwitchMonitorFragment() called with: ");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // CURRENT_MONITOR has to hold an integer string here, or parseInt throws before the dialog
        // is built.
        Log.e("Monitor",""+Integer.parseInt(ConnectionParams.getInstance().successParams.get("CURRENT_MONITOR")));
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to come before content is added, so it runs before setContentView
        // further down.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewGroup switchMonitor = ( ViewGroup ) LayoutInflater.from(getActivity()).inflate(R.layout.switch_monitor_layout,null);

        LinearLayout screensLayout = (LinearLayout) switchMonitor.findViewById(R.id.screensLayout);
        ImageView close = (ImageView) switchMonitor.findViewById(R.id.close_switch_monitor_dialog);

        for (int i=0; i < ConnectionParams.getInstance().addedMonitors.size(); i++){
            Button b = new Button(getActivity());

            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10dp left and bottom margin, converted to pixels for the display density.
            buttonLayoutParams.setMargins(convertDpToPx(10),0,0,convertDpToPx(10));

            b.setLayoutParams(buttonLayoutParams);
            b.setTextColor(Color.BLACK);
            // Buttons are scaled to a third of the monitor's size; a 1920x1080 monitor gives a
            // 640x360 px button.
            b.setWidth(ConnectionParams.getInstance().addedMonitors.get(i).getWidth()/3);
            b.setHeight(ConnectionParams.getInstance().addedMonitors.get(i).getHeight()/3);

            b.setText(""+(ConnectionParams.getInstance().addedMonitors.get(i).getPosition()+1));

            b.setBackgroundResource(R.drawable.rect_screen_bg);
            // Positions are 0-based and CURRENT_MONITOR is 1-based, so one is added before
            // comparing.
            if((ConnectionParams.getInstance().addedMonitors.get(i).getPosition()+1) == Integer.parseInt(ConnectionParams.getInstance().successParams.get("CURRENT_MONITOR"))){
                b.setBackgroundResource(R.drawable.rect_screen_bg_selected);
            }
            // The tag is a boxed Integer; the click handler finds the old selection with
            // findViewWithTag, which compares tags with equals, so it has to stay an Integer.
            b.setTag(ConnectionParams.getInstance().addedMonitors.get(i).getPosition());
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        HashMap<String, String> jAnalyticsMap = new HashMap<>();
                        jAnalyticsMap.put("timestamp", System.currentTimeMillis() + "");
                        jAnalyticsMap.put("meetingKey", MainActivity.meetingId);
                        jAnalyticsMap.put("totalMonitors", "" + ConnectionParams.getInstance().addedMonitors.size());
                        jAnalyticsMap.put("AllMonitors", ConnectionParams.getInstance().addedMonitors.toString());
                        // The tag plus one is the 1-based monitor number, which is the same value
                        // sent over the socket below.
                        jAnalyticsMap.put("selectedMonitor", "" + (Integer.parseInt(String.valueOf(view.getTag())) + 1));
                        JAnalyticsEventDetails.sendEvent("SessionDetails", "CURRENT_MONITOR_CHANGED", jAnalyticsMap);

                        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getShareMonitorProtocol((Integer.parseInt(String.valueOf(view.getTag())) + 1)));
                        // The previously selected button is found by the tag CURRENT_MONITOR minus
                        // one and reset before the clicked one is highlighted; CURRENT_MONITOR is
                        // updated only afterwards, so this lookup still sees the old value.
                        Log.d("Monitor",""+Integer.parseInt(ConnectionParams.getInstance().successParams.get("CURRENT_MONITOR")));
                        ((Button)switchMonitor.findViewWithTag(Integer.parseInt(ConnectionParams.getInstance().successParams.get("CURRENT_MONITOR")) - 1)).setBackgroundResource(R.drawable.rect_screen_bg);
                        view.setBackgroundResource(R.drawable.rect_screen_bg_selected);
                        Log.i(TAG, "Monitor onClick: " + view.getTag());
                        // Stores the new 1-based selection; for example, tag 1 is stored as "2".
                        ConnectionParams.getInstance().successParams.put("CURRENT_MONITOR", "" + (Integer.valueOf(String.valueOf(view.getTag())) + 1));

                }
            });
            screensLayout.addView(b);

        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(switchMonitor);
        return dialog;
    }

    @Override
    public void onResume() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The dialog is three quarters of the screen width; a width of 1080 gives 1080 - 270 =
        // 810.
        int notificationOffset = width - width / 4;
        getDialog().getWindow().setLayout(notificationOffset, ViewGroup.LayoutParams.WRAP_CONTENT);

        super.onResume();
    }

    private int convertDpToPx(int dp) {
        // DIP units are multiplied by the display density and rounded; 10dp at density 2.0 gives
        // 20px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always dismisses, so the picker never comes back after a pause.
        dismiss();
    }
}
