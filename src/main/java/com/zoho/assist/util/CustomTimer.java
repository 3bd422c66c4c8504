/*
 * Runs a keep-alive watchdog over the viewer's socket connection. startTimer polls
 * ConnectionParams every five seconds on the UI thread. When a ping is due, it writes an echo
 * request, starts a one-second response check and cancels itself. The response check then ends the
 * session if a ping is still due, or restarts the polling via restart. The timer, responseTimer
 * and context fields are static and shared by every instance, so the Context constructor must run
 * with an Activity before startTimer.
 */
package com.zoho.assist.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.constants.ConnectionParams;

import java.util.Timer;
import java.util.TimerTask;

public class CustomTimer extends Timer{
    static CustomTimer timer;
    /**
     * Shared by all instances and nulled once the Activity is finishing, which makes both timers
     * stop on their next tick.
     */
    static Context context;
    static CustomTimer responseTimer;
    
    public CustomTimer(Context context) {
        // Writes the static field, so the most recently constructed instance decides the Activity
        // that every timer uses.
        this.context = context;
    };
    
    public CustomTimer(String name, boolean isDaemon){
        super(name, isDaemon);
    }
    
    public CustomTimer startTimer(){
        // Replaces the shared timer that the callbacks and restart cancel; the first check runs
        // after five seconds.
        timer = new CustomTimer("Timer", false);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (context == null) {
                    // Runs on the timer thread, so it can only cancel this task, not touch the
                    // Activity.
                    cancel();
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked on the UI thread because context may have been cleared after
                        // the background check passed.
                        if (context == null || ((Activity) context).isFinishing()) {
                            timer.cancel();
                            context = null;
                            return;
                        }
                        Log.i("Timer", "Complete "+ConnectionParams.getInstance().getLastUpdatedTime()+" "+System.currentTimeMillis());
                        if(ConnectionParams.getInstance().shouldTriggerPing()){
                            Log.i("Timer", "Response Timer will be initiated");
                            GenerateProtocols.writeToSocket(MainActivity.socketClient, GenerateProtocols.getViewerEchoCheckGw());
                            startResponseTimer();
                            // Stops polling while the echo reply is awaited; the response check
                            // restarts it.
                            timer.cancel();
                        }else{
                            Log.i("Timer", "Timer Updating. Response timer not trigerred");
                        }
                    }
                });
            }
        }, 5000, 5*1000);
        return timer;
    }
    
    private void startResponseTimer() {
        responseTimer = new CustomTimer("ResponseTimer", false);
        Log.i("Timer", "Response timer Started");
        // Scheduled to repeat every second, but both branches cancel it on its first run, so it
        // acts as a single one-second delay.
        responseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context == null) {
                    cancel();
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null || ((Activity) context).isFinishing()) {
                            responseTimer.cancel();
                            context = null;
                            return;
                        }
                        // A ping is still reported due one second after the echo, so the session
                        // is closed and the user is sent back to StartScreen.
                        if (ConnectionParams.getInstance().shouldTriggerPing()) {
                            Log.e("Timer", "Response timer checked isUpdating is false");
                            responseTimer.cancel();
                            MainActivity.socketClient.closeSocket();
                            Dialog alertDialogWithActions = ShowDialog.getAlertDialogWithActions(context, "Connection Terminated",
                                    "The agent has stopped unexpectedly. Your session is stopped", "Ok", "", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, StartScreen.class);
                                            context.startActivity(intent);
                                        }
                                    }, null);
                            if(context != null)
                            alertDialogWithActions.show();
                        } else {
                            Log.i("Timer", "Response timer checked isUpdating is true");
                            responseTimer.cancel();
                            timer.restart();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    public void restart() {
        Log.i("Timer", "Restart");
        // Cancel and purge drop the old timer's tasks before startTimer installs a new shared
        // timer.
        timer.cancel();
        timer.purge();
        timer.startTimer();
    }
}
