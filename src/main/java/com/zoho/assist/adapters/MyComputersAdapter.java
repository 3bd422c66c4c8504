/*
 * Shows a list of remote computers in a RecyclerView, where each row carries a status dot, a
 * nickname that can be renamed in place, and a delete control. Tapping a nickname asks the server
 * for a session key for that computer's key, then opens MainActivity with the returned session id.
 * Renames and deletions go to the server through RequestProcessor. The adapter's list may be a
 * search-filtered copy of the caller's list, and rows read from and write to that shared list. The
 * `context` field is read each time a listener fires, so a later setContext changes which screen
 * shows dialogs, keyboards and started activities.
 */
package com.zoho.assist.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.model.MyComputer;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.RequestProcessor;
import com.zoho.assist.util.RequestProcessorListener;
import com.zoho.assist.util.ShowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyComputersAdapter extends RecyclerView.Adapter<MyComputersAdapter.ComputersHolder> {

    /**
     * Rows currently shown, in display order. It starts as a copy of the caller's list and is
     * replaced by animateTo. Copying an ArrayList copies only references, so nickname changes land
     * on the same MyComputer objects the caller holds.
     */
    ArrayList<MyComputer> computers = null;
    /**
     * Keeps one row's views. The nickname exists as a TextView and as an EditText, and only one of
     * the two is visible at a time, switched by the edit and done icons.
     */
    public class ComputersHolder extends RecyclerView.ViewHolder{
        LinearLayout row;
        EditText computerNameEdit;
        TextView computerNameText;
        View computerStatus;
        ImageView computerEdit,computerDelete,editDone;
        FrameLayout switcher;

        public ComputersHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.computer_row);
            computerNameEdit = itemView.findViewById(R.id.computer_nick_name_edit);
            computerNameText = itemView.findViewById(R.id.computer_nick_name);
            computerStatus = itemView.findViewById(R.id.my_computer_status);
            computerEdit = itemView.findViewById(R.id.my_computer_edit);
            computerDelete = itemView.findViewById(R.id.my_computer_delete);
            editDone = itemView.findViewById(R.id.done);
            switcher=itemView.findViewById(R.id.switcher);
        }
    }

    /**
     * Used for dialogs, the keyboard helpers, starting the session screen and finding layout
     * containers after a delete. It is read when a click happens, not when the row is bound.
     */
    Context context;
    /**
     * d is an optional dialog hosting this list, closed before the delete confirmation appears.
     * loadingDialog is created in onLoading of a session request and dismissed in its onSuccess,
     * so it only holds the most recent request's dialog.
     */
    private Dialog d,loadingDialog;
    private static final float THRESHOLD = 10;

    public MyComputersAdapter(ArrayList<MyComputer> computers, Context context, Dialog dialog) {
        // Copies the list so later filtering or removal does not change the caller's ArrayList
        // itself.
        this.computers = new ArrayList<>(computers);
        // apply the active search query, if any
        if (StartScreen.searchViewQuery != null)
            animateTo(filter(computers, StartScreen.searchViewQuery));
        this.d = dialog;
        this.context = context;
    }

    @Override
    public ComputersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_computers_row,parent,false);
        return new ComputersHolder(view);
    }

    @Override
    public void onBindViewHolder(final ComputersHolder holder, final int position) {
        holder.computerNameEdit.setText(computers.get(position).getNickName());
        holder.computerNameText.setText(computers.get(position).getNickName());

        // Only the exact strings "online", "offline" and "insession" are handled. Any other status
        // leaves the dot colour and enabled state a recycled view had before. Only online rows
        // keep their name fields enabled.
        if(computers.get(position).getStatus().equals("online")){
            holder.computerStatus.setBackgroundResource(R.drawable.circle_green);
            holder.computerNameEdit.setEnabled(true);
            holder.computerNameText.setEnabled(true);
        }else if(computers.get(position).getStatus().equals("offline")){
            holder.computerStatus.setBackgroundResource(R.drawable.circle_grey);
            holder.computerNameEdit.setEnabled(false);
            holder.computerNameText.setEnabled(false);
        }else if(computers.get(position).getStatus().equals("insession")){
            holder.computerStatus.setBackgroundResource(R.drawable.circle_red);
            holder.computerNameEdit.setEnabled(false);
            holder.computerNameText.setEnabled(false);
        }
        // Each bind resets the row to view mode, because a recycled holder may have been left in
        // edit mode.
        holder.computerEdit.setVisibility(View.VISIBLE);
        holder.editDone.setVisibility(View.GONE);

        holder.computerEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode enables the fields even for offline or in-session rows, hides the
                // pencil in favour of the done icon, and swaps the TextView for the EditText with
                // the cursor placed after the last character.
                holder.computerNameEdit.setEnabled(true);
                holder.computerNameText.setEnabled(true);
                holder.computerEdit.setVisibility(View.GONE);
                holder.editDone.setVisibility(View.VISIBLE);
                holder.computerNameEdit.setVisibility(View.VISIBLE);
                holder.computerNameText.setVisibility(View.GONE);

                holder.computerNameEdit.requestFocus();
                holder.computerNameEdit.setCursorVisible(true);
                holder.computerNameEdit.setSelection(holder.computerNameEdit.getText().length());

                Log.e("onClick: ", ""+StartScreen.keyboardVisible);
                // The soft keyboard is opened here only when StartScreen reports it is not already
                // showing.
                if(StartScreen.keyboardVisible)
                    holder.computerEdit.requestFocus();
                else
                    GeneralUtils.showKeyboard(context);

            }
        });
        holder.computerNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("SessionId","URS "+computers.get(position).getKey());
                // The request URL is built from the row's key, which the intent also carries as
                // urs_key.
                String url = GenerateUrls.getSessionKeyForURS(context, computers.get(position).getKey());
                RequestProcessor requestProcessor = new RequestProcessor(context,1);
                requestProcessor.setListener(new RequestProcessorListener.SimpleRequestProcessor() {
                    @Override
                    public void onSuccess(String response) {

                        try{
                            // The dismiss sits in a try block because loadingDialog stays unset if
                            // onLoading never ran before the response arrived.
                            loadingDialog.dismiss();
                        }catch (Exception ex){
                            Log.e(getLocalClassName(),"RDS Core Exception",ex);
                        }


                        // When the response lacks representation.session_id, sessionId stays an
                        // empty string and MainActivity is still started with it.
                        String sessionId = "";
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            sessionId = responseObject.getJSONObject("representation").getString("session_id");
                        } catch (JSONException e) {
                            Log.e(getLocalClassName(),"RDS Core Exception",e);
                        }

                        // The same session id goes into both meetingId and 9digitkey. The
                        // preference flags are set, and session_connected is removed, before the
                        // activity starts.
                        Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
                        intent.putExtra("meetingId",sessionId);
                        intent.putExtra("urs_key",computers.get(position).getKey());
                        intent.putExtra("9digitkey",sessionId);
                        intent.putExtra("authenticated",GeneralUtils.isSignedIn(MyApplication.getContext()));
                        PreferencesUtil.saveValueToPreferences(MyApplication.getContext(),"isFromStartScreen","true");
                        PreferencesUtil.saveValueToPreferences(MyApplication.getContext(),"shouldSendOSEvent","true");
                        PreferencesUtil.saveValueToPreferences(MyApplication.getContext(),"shouldSendLogEvent","true");
                        PreferencesUtil.saveValueToPreferences(MyApplication.getContext(),"totalReconnects","0");
                        PreferencesUtil.deleteFromPreferenecs(MyApplication.getContext(),"session_connected");
                        intent.putExtra("URS",true);



                        HashMap<String,String> values = new HashMap<>();
                        values.put("timestamp", System.currentTimeMillis()+"");
                        // meetingKey comes from MainActivity's static field at this moment, not
                        // from the session id just received.
                        values.put("meetingKey", MainActivity.meetingId);
                        values.put("9digitKey", sessionId);
                        values.put("urs_key", computers.get(position).getKey());
                        try {
                            values.put("zuid", PreferencesUtil.getZuid(context));
                        } catch(Exception e){
                            Log.e(getLocalClassName(),"RDS Core Exception",e);
                        }
                        JAnalyticsEventDetails.sendEvent("UnattendedAccess", "START_URS_SESSION", values,false);

                        context.startActivity(intent);
                    }

                    @Override
                    public void onLoading() {
                        // The loading dialog cannot be dismissed by the user, so it stays until
                        // onSuccess closes it.
                        loadingDialog = ShowDialog.getLoadingDialog(context,ConstantStrings.START_LOADING_DIALOG_TEXT);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.show();
                    }
                });
                requestProcessor.execute(url,"URS_GET_KEY");
            }
        });


        holder.editDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("computer", "onClick: "+holder.computerNameEdit.getText().toString().trim().length());
                // A name that is empty after trimming is rejected. Both views are reset to the
                // stored nickname and the row returns to view mode without a server call.
                if(holder.computerNameEdit.getText().toString().trim().length()==0){
                    Toast.makeText(MyApplication.getContext(), "Please give a name for the computer", Toast.LENGTH_SHORT).show();
                    holder.computerNameEdit.setText(computers.get(position).getNickName());
                    holder.computerNameText.setText(computers.get(position).getNickName());
                    holder.computerNameEdit.setVisibility(View.GONE);
                    holder.computerNameText.setVisibility(View.VISIBLE);
                    holder.editDone.setVisibility(View.GONE);
                    holder.computerEdit.setVisibility(View.VISIBLE);
                    holder.computerNameEdit.setCursorVisible(false);

                }else {
                    holder.editDone.setVisibility(View.GONE);
                    holder.computerEdit.setVisibility(View.VISIBLE);
                    holder.computerNameEdit.setCursorVisible(false);
                    // The model is updated before any request is sent. The untrimmed text is
                    // stored and stays even if the server call later fails, because onSuccess only
                    // logs the response.
                    computers.get(position).setNickName(holder.computerNameEdit.getText().toString());
                    holder.computerNameText.setText(holder.computerNameEdit.getText());
                    holder.computerNameEdit.setVisibility(View.GONE);
                    holder.computerNameText.setVisibility(View.VISIBLE);

                    String url = GenerateUrls.getEditComputerUrl(MyApplication.getContext());
                    JSONObject editComputerJson = null;

                    try {
                        // If building the JSON throws, editComputerJson remains null and is passed
                        // to the request as it is.
                        editComputerJson = GenerateUrls.getEditComputerJson(computers.get(position),MyApplication.getContext());
                    } catch (JSONException e) {
                        Log.e(getLocalClassName(),"RDS Core Exception",e);
                    }
                    RequestProcessor requestProcessor = new RequestProcessor(MyApplication.getContext(),2,editComputerJson);
                    requestProcessor.setListener(new RequestProcessorListener.SimpleRequestProcessor() {
                        @Override
                        public void onSuccess(String response) {
                            Log.d("RP", "onSuccess() called with: response = [" + response + "]");

                        }

                        @Override
                        public void onLoading() {
                            Log.d("RP", "onLoading() called with: ");
                        }
                    });
                    requestProcessor.execute(url,"EDIT_COMPUTER");
                }
                // Reached after both branches, so the keyboard is hidden whether the rename was
                // accepted or rejected.
                if(StartScreen.keyboardVisible){
                    GeneralUtils.hideKeyboardExplicit(context);
                }

            }
        });
        holder.computerDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(d!=null){
                    d.dismiss();
                }
                // The confirmation message fills the row's nickname into the format string from
                // ConstantStrings.
                String msg = String.format(ConstantStrings.ACTION_DELETE_URS_COMPUTER_MSG,computers.get(position).getNickName());
                ShowDialog.getAlertDialogWithActions(context,ConstantStrings.ACTION_DELETE_URS_COMPUTER_TITLE,msg,ConstantStrings.GENERAL_DELTE,ConstantStrings.GENERAL_CANCEL,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The computer is taken at confirm time and held, so removal after the
                        // server replies targets that object rather than whatever sits at the
                        // position then.
                        final MyComputer target = computers.get(position);
                        String url = GenerateUrls.getDeleteComputerUrl(MyApplication.getContext(),target.getKey());
                        RequestProcessor requestProcessor = new RequestProcessor(MyApplication.getContext(),3);
                        requestProcessor.setListener(new RequestProcessorListener.SimpleRequestProcessor() {
                            @Override
                            public void onSuccess(String response) {
                                Log.d("RP", "response " + response);

                                // The captured computer is removed once the server answers, and
                                // every row is redrawn.
                                computers.remove(target);
                                MyComputersAdapter.this.notifyDataSetChanged();

                                // When the last computer is gone, phones hide
                                // computers_layout_holder. Tablets instead hide recycler_holder
                                // and close StartScreen.frag. The cast to Activity is inside try,
                                // so a context that is not an Activity is only logged.
                                if(computers.size()==0 && !MyApplication.getContext().getResources().getBoolean(R.bool.isTablet)){
                                    try{
                                        if(context!=null)
                                            ((Activity) context).findViewById(R.id.computers_layout_holder).setVisibility(View.GONE);
                                    }catch (Exception ex){
                                        Log.e(getLocalClassName(),"RDS Core Exception",ex);
                                    }

                                }
                                if(MyApplication.getContext().getResources().getBoolean(R.bool.isTablet) && computers.size() == 0){
                                    try{
                                        if(context!=null)
                                            ((Activity) context).findViewById(R.id.recycler_holder).setVisibility(View.GONE);
                                    }catch (Exception ex){
                                        Log.e(getLocalClassName(),"RDS Core Exception",ex);
                                    }
                                    if(StartScreen.frag !=null)
                                        StartScreen.frag.dismiss();

                                }

                            }

                            @Override
                            public void onLoading() {
                                Log.d("RP", "Loading - Delete API");
                            }
                        });
                        requestProcessor.execute(url,"DELETE_COMPUTER");

                    }
                },new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();


            }
        });
    }

    /**
     * Counts the current list, which after filtering may be shorter than the caller's list.
     */
    @Override
    public int getItemCount() {
        return computers.size();
    }

    /**
     * Replaces the shown rows with a copy of models and redraws every row. When called from the
     * constructor, this happens before `d` and `context` are assigned.
     */
    public void animateTo(List<MyComputer> models) {
        computers = new ArrayList<>(models);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on nickname, using the default locale for lower-casing. For
     * example, query "Lab" becomes "lab" and matches nickname "Dev-Lab PC" ("dev-lab pc"). An
     * empty query matches every computer because every string contains "". The input order is
     * kept.
     */
    private List<MyComputer> filter(List<MyComputer> models, String query) {
        query = query.toLowerCase();

        final List<MyComputer> filteredModelList = new ArrayList<>();
        for (MyComputer model : models) {
            final String text = model.getNickName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Fixed tag used for this class's error logs.
     */
    private String getLocalClassName(){
        return "MyComputersAdapter";
    }

    /**
     * Replaces the context that all existing and future row listeners read when they fire.
     */
    public void setContext(Context context){
        this.context = context;
    }


}
