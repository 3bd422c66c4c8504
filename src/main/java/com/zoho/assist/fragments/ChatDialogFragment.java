/*
 * Shows a chat dialog whose message list, adapter and RecyclerView live in static fields of
 * MainActivity, so other code can append messages and refresh the same view. onCreateView builds
 * the adapter over MainActivity.list and wires the send button. Sending adds a SENT ChatModel to
 * the list, reports an analytics event, refreshes and scrolls the view, and then writes a chat
 * protocol message to MainActivity.socketClient. onStart sizes the window by device type and
 * orientation, and onPause dismisses the dialog.
 */
package com.zoho.assist.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.adapters.ChatAdapter;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.model.ChatModel;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ChatDialogFragment extends DialogFragment {

     ImageView sendButton;
     EditText msgBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_dialog, container, false);

        // The view and the adapter are published through MainActivity's static fields, so those
        // fields point at the most recently created dialog's view.
        MainActivity.chatView = (RecyclerView) view.findViewById(R.id.chatView);
        sendButton = (ImageView) view.findViewById(R.id.send);
        msgBox = (EditText) view.findViewById(R.id.msgBox);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());

        // Built over MainActivity.list, the same list the send handler appends to before it calls
        // notifyDataSetChanged.
        MainActivity.adapter = new ChatAdapter(getActivity(), MainActivity.list);
        Log.d("chatadapter", MainActivity.list.size() + "");

        MainActivity.chatView.setLayoutManager(lm);
        // Stacking from the end fills items from the bottom, so a short conversation sits next to
        // the input box.
        lm.setStackFromEnd(true);
        MainActivity.chatView.setAdapter(MainActivity.adapter);



        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = msgBox.getText().toString();
                // Empty input does nothing: no list entry, no event and no socket write.
                // Whitespace-only text still has a length above zero and is sent.
                if (msg.length() > 0) {


                    String time;
                    // 12-hour time with an AM/PM marker in the default locale, e.g. 14:05:09 is
                    // formatted as "02:05:09 PM".
                    DateFormat df = new SimpleDateFormat("hh:mm:ss a");
                    time = df.format(new Date());

                    // The message is listed locally before the socket write, so it stays in the
                    // list even if the write fails.
                    MainActivity.list.add(new ChatModel(ConnectionParams.getInstance().successParams.get("CLIENT_ID"), msg, time, ChatModel.ChatMode.SENT));

                    HashMap<String,String> eventDetailsMap = new HashMap<String,String>();
                    eventDetailsMap.put("timestamp", System.currentTimeMillis() +"");
                    eventDetailsMap.put("meetingKey", MainActivity.meetingId);
                    eventDetailsMap.put("clientID", ConnectionParams.getInstance().successParams.get("CLIENT_ID"));
                    eventDetailsMap.put("agentID", ConnectionParams.getInstance().agentId);

                    JAnalyticsEventDetails.sendEvent("Collaboration","CHAT_MESSAGE_SENT", eventDetailsMap);

                    MainActivity.adapter.notifyDataSetChanged();
                    // Index size - 1 is the message just added, e.g. after three earlier messages
                    // the list holds four and position 3 is shown.
                    MainActivity.chatView.scrollToPosition(MainActivity.list.size() - 1);
                    // On UnsupportedEncodingException the error is only logged, and the input box
                    // is cleared in either case.
                    try {
                        GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getChatSendMessage(msg));
                    } catch (UnsupportedEncodingException e) {
                        Log.e(getLocalClassName(),"RDS Core Exception", e);
                    }
                    msgBox.setText("");

                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);

        // Tablet: half the width and three quarters of the height. Phone in landscape: three
        // quarters of the width and five sixths of the height. Phone in portrait: full width and
        // five sixths of the height. For example, 1080x1920 in portrait gives 1080x1600.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;


        if (dialog != null) {

            if (getResources().getBoolean(R.bool.isTablet)) {
                dialog.getWindow().setLayout(width / 2, height - height / 4);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dialog.getWindow().setLayout(width - width / 4, height - height / 6);
                } else {
                    dialog.getWindow().setLayout(width, height - height / 6);
                }

            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d("OnDismiss", "called" + " " + msgBox.hasFocus());
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog closes whenever the host is paused, so it has to be opened again after the
        // user returns.
        this.dismiss();
    }

    /**
     * Fixed tag used for the error log.
     */
    private String getLocalClassName() {
        return "ChatDialogFragment";
    }

}
