/*
 * Binds a list of ChatModel messages into chat_row views for a RecyclerView, styling each row as
 * an outgoing or incoming bubble. onCreateViewHolder inflates a row, and ChatHolder caches its
 * five views so binding skips repeated lookups. onBindViewHolder then sets the bubble background,
 * alignment, paddings and time text, and for received messages a sender name looked up in the
 * ConnectionParams singleton. The adapter keeps a reference to the caller's list rather than a
 * copy, so the caller must use the notify methods after changing it.
 */
package com.zoho.assist.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.model.ChatModel;
import com.zoho.assist.util.ConstantStrings;

import java.util.ArrayList;

public class ChatAdapter extends
        RecyclerView.Adapter<ChatAdapter.ChatHolder>{
    Context context;
    ArrayList<ChatModel> chatList;
    public ChatAdapter(Context c, ArrayList<ChatModel> map)
    {
        this.context = c;
        this.chatList = map;
    }


    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_row,parent,false);

        ChatHolder vh = new ChatHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ChatHolder holder, final int position) {

        // Each styled property below is set for both SENT and other types, because a recycled
        // holder keeps whatever the previous message left on it.
        ChatModel model = chatList.get(position);



        if(model.getType() == ChatModel.ChatMode.SENT)
        {

            holder.container.setBackgroundResource(R.drawable.chat_bubble_out);
            holder.root.setGravity(Gravity.END);
            // The timestamp's gravity is changed through its LinearLayout params, so its parent
            // must be a LinearLayout or this cast fails.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.chatMsgTiming.getLayoutParams();
            params.gravity = Gravity.END;
            holder.chatMsgTiming.setLayoutParams(params);
        }
        else
        {
            holder.container.setBackgroundResource(R.drawable.chat_bubble_in);
            holder.root.setGravity(Gravity.START);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.chatMsgTiming.getLayoutParams();
            params.gravity = Gravity.START;
            holder.chatMsgTiming.setLayoutParams(params);
        }

        holder.chatMsgTiming.setText(model.getTimeStamp());

        holder.chatMsg.setText(model.getMsg().trim());
        // Gives 10 dp of outer padding. With an xdpi of 320, dpToPx(10) gives round(10 * 2.0) = 20
        // px.
        int dpSize = dpToPx(10);
        holder.root.setPadding(dpSize,dpSize,dpSize,dpSize);
        // Sent bubbles get 20 dp on the left and 32 dp on the right, and received bubbles get the
        // mirror image.
        if(model.getType() == ChatModel.ChatMode.SENT) {
            holder.container.setPadding(dpToPx(20),dpToPx(8),dpToPx(32),dpToPx(8));
        }
        else {
            holder.container.setPadding(dpToPx(32),dpToPx(8),dpToPx(20),dpToPx(8));
        }

        if(model.getType() == ChatModel.ChatMode.RECEIVED){
            holder.chatName.setVisibility(View.VISIBLE);
            // Requires a non-null sender id that has an entry in participantDetails, or the lookup
            // below throws. A received message whose sender matches agentId, ignoring case, gets
            // its name wrapped in the PARTICIPANT_CUSTOMER format.
            if(model.getSenderId().equalsIgnoreCase(ConnectionParams.getInstance().agentId))
            {
                String customername = String.format(ConstantStrings.PARTICIPANT_CUSTOMER,ConnectionParams.getInstance().participantDetails.get(model.getSenderId()).getParticipantName());
                holder.chatName.setText(customername);
            }
            else {
                holder.chatName.setText(ConnectionParams.getInstance().participantDetails.get(model.getSenderId()).getParticipantName());
            }
        }else {
            holder.chatName.setVisibility(View.GONE);
        }


    }



    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public class ChatHolder extends RecyclerView.ViewHolder {

        TextView chatMsg;
        TextView chatMsgTiming;
        LinearLayout container;
        LinearLayout root;
        TextView chatName;


        public ChatHolder(View itemView) {
            super(itemView);
            chatMsg = itemView.findViewById(R.id.chatMsg);
            container = itemView.findViewById(R.id.container);
            root = itemView.findViewById(R.id.rootLayout);
            chatMsgTiming = itemView.findViewById(R.id.chatMsgTime);
            chatName = itemView.findViewById(R.id.chatName);
        }
    }


    /**
     * Converts dp to pixels using the horizontal physical dpi over the 160 dpi baseline, rounded
     * to the nearest pixel. It reads the metrics from the application context, not from the
     * adapter's context.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = MyApplication.getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
