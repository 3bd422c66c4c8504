/*
 * Polls the user's computer list and publishes it through StartScreen's static fields. run() acts
 * only while the running flag is set. Each run starts a RequestProcessor with this object as
 * listener and posts itself again on the handler after scheduleRate milliseconds, so
 * setRunning(true) must come before the first post, and setRunning(false) ends the chain at the
 * next run. onLoading spins the optional refresh view. onSuccess stops the spin, parses the list
 * and updates tablet or phone views. The context must be an Activity.
 */
package com.zoho.assist.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zoho.assist.R;
import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.adapters.MyComputersAdapter;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.model.MyComputer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandlerTimer extends RequestProcessorListener.SimpleRequestProcessor implements Runnable {

    boolean run = false;
    long scheduleRate;
    Handler handler;
    Context context;
    String startTime;
    ImageView refreshView;
    /**
     * Static, so setListener on any instance replaces the callback for all of them.
     */
    static HandleResponse handleResponse;

    public interface HandleResponse {
        void onReceiveData();
    }

    public HandlerTimer(Context context, Handler handler, long scheduleRate) {
        this.scheduleRate = scheduleRate;
        this.handler = handler;
        this.context = context;
        refreshView = null;
    }

    public HandlerTimer(Context context, Handler handler, long scheduleRate, ImageView refreshView) {
        this.scheduleRate = scheduleRate;
        this.handler = handler;
        this.context = context;
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        if (run) {
            // The next run is posted on every pass, so polling keeps going until the flag is
            // cleared.
            RequestProcessor requestProcessor = new RequestProcessor(context, 0);
            requestProcessor.setListener(this);
            requestProcessor.execute(GenerateUrls.getMyComputers(context), "GET_COMPUTERS");
            handler.postDelayed(this, scheduleRate);
        }
    }

    @Override
    public void onSuccess(String response) {
        if (refreshView != null) {
            refreshView.clearAnimation();
        }
        try {
            // The shared list is replaced before parsing. If "representation" is missing, it is
            // left empty, and a later parse error leaves it partly filled.
            StartScreen.computers = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("representation");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String nickName = object.optString("nick_name");
                String computerName = object.optString("computer_name");
                String status = object.optString("status");
                boolean owner = object.optBoolean("owner");
                String creatorEmail = object.optString("creator_email");
                String key = object.optString("key");
                MyComputer computer = new MyComputer(nickName, computerName, status, owner, creatorEmail, key);
                StartScreen.computers.add(computer);
                Log.d("onSuccess", StartScreen.computers.toString());

            }

            // On tablets the holder and list views are shown and the adapter is attached directly.
            // Each view lookup is wrapped so that a missing view only logs.
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                if(StartScreen.computers.size()>0)
                {try {
                    ((Activity) context).findViewById(R.id.recycler_holder).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }

                    StartScreen.adapter = new MyComputersAdapter(StartScreen.computers, context, null);
                    StartScreen.myComputers.setAdapter(StartScreen.adapter);
                    try {
                        ((Activity) context).findViewById(R.id.my_computers).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                    }
                }

            }
            // On phones the adapter is built but not attached here. The static listener is told so
            // it can use StartScreen.adapter. An empty list changes no views on either layout.
            if (!context.getResources().getBoolean(R.bool.isTablet)) {
                if (StartScreen.computers.size() > 0 ) {

                    StartScreen.adapter = new MyComputersAdapter(StartScreen.computers, context, null);
                    ((Activity) context).findViewById(R.id.computers_layout_holder).setVisibility(View.VISIBLE);
                    Log.d("onReceiveData", "onSuccess: " + (handleResponse == null));
                    if (handleResponse != null) {
                        handleResponse.onReceiveData();
                    }

                }
            }
        } catch (JSONException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }

    @Override
    public void onLoading() {
        Log.d("execute", "onLoading() called with: " + (refreshView == null));
        if (refreshView != null) {
            // Rotates about the view's centre, one turn per 300 ms, repeating until onSuccess
            // clears the animation.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimation.setRepeatMode(Animation.INFINITE);
            refreshView.startAnimation(rotateAnimation);
        }
    }

    private String getLocalClassName() {
        return "HandlerTimer";
    }

    public boolean isRunning() {
        return run;
    }

    public void setListener(HandleResponse handleResponse) {
        this.handleResponse = handleResponse;
    }

    public void setRunning(boolean running) {
        run = running;
    }


}
