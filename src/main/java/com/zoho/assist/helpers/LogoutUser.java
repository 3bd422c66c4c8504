/*
 * Signs the user out by sending a SIGN_OUT analytics event, then asking the server to delete the
 * auth token through a RequestProcessor. When that request succeeds or fails, the same local
 * logout runs: preferences and web cookies are cleared, and the app restarts at StartScreen in a
 * fresh task. logoutAction can also be called directly to clear local state without the server
 * request. The success field collects failures from these steps and is the value logoutAction
 * returns.
 */
package com.zoho.assist.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.zoho.assist.activities.StartScreen;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.RequestProcessor;
import com.zoho.assist.util.RequestProcessorListener;

import java.util.HashMap;

public class LogoutUser {

    /**
     * Must be an Activity when a request callback runs, because both callbacks cast it to finish
     * it.
     */
    Context context;
    /**
     * Starts true and is only ever set to false, by missing network or a cookie-removal exception,
     * and nothing resets it.
     */
    boolean success = true;
    String isRegUser;

    public LogoutUser(Context context) {
        this.context = context;
    }

    public void initiateLogOut(){
        // The event is tagged isInvalidAuth false, while logoutAction(true) sends the same event
        // tagged true.
        HashMap<String,String> data = new HashMap<String, String>();
        data.put("timestamp",System.currentTimeMillis()+"");
        data.put("isInvalidAuth","false");
        JAnalyticsEventDetails.sendEvent("UserActions","SIGN_OUT",data,false);
        // The constructor sends the request itself, and the RequestProcessor holds the object as
        // its listener.
        new deleteAuthToken();
    }

    /**
     * Both callbacks run the same local logout, so a failed token deletion still ends the session
     * on the device.
     */
    class deleteAuthToken extends RequestProcessorListener.SimpleRequestProcessor{
        public deleteAuthToken(){

            String url = GenerateUrls.deleteAuthToken(context);
            if (GeneralUtils.isNetAvailable(context)) {
                new RequestProcessor(context, 1).setListener(this).execute(url,"DELETE_AUTH");
            } else {
                Log.d("Error","No Network");
                success = false;
            }
        }
        @Override
        public void onSuccess(String data) {
            Log.d("Response : ",data);
            logoutAction();
            GeneralUtils.showToast(context,"Logout Success");
            CookieManager.getInstance();
            try {
                removeCookies();
            }catch (Exception e){
                Log.d("Exception Cookies:",e.toString());
                success = false;
            }
            Intent intent = new Intent(context,StartScreen.class);
            // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to screens of
            // the signed-out session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        @Override
        public void onError() {
            super.onError();
            logoutAction();
            GeneralUtils.showToast(context,"Logout Success");
            try {
                removeCookies();
            }catch (Exception e){
                Log.d("Exception Cookies:",e.toString());
                success = false;
            }
            Intent intent = new Intent(context,StartScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        @Override
        public void onLoading() {
        }
    }

    public boolean logoutAction(){
        return logoutAction(false);
    }

    public boolean logoutAction(boolean isInvalidAuth){
        // Read before deleteAllPreferences, which would remove this value; it is only logged.
        isRegUser = PreferencesUtil.getFromPreferences(context,"registerUser");
        if (isRegUser!=null){
            Log.d("logoutAction",isRegUser+" register user");
        }
        deleteAllDatabase();
        deleteAllPreferences();
        deleteAllFiles();
        // Only this path sends its own SIGN_OUT event and removes cookies, outside any try, so a
        // cookie exception reaches the caller.
        if(isInvalidAuth){
            HashMap<String,String> data = new HashMap<String, String>();
            data.put("timestamp",System.currentTimeMillis()+"");
            data.put("isInvalidAuth","true");
            JAnalyticsEventDetails.sendEvent("UserActions","SIGN_OUT",data,false);
            removeCookies();
        }
        return success;
    }

    private void removeCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // A null callback means no notice is given when the removal finishes.
        cookieManager.removeAllCookies(null);
    }

    private void deleteAllDatabase() {
    }

    private void deleteAllPreferences() {
        PreferencesUtil.deletePreferenceFile(context);
    }
    private void deleteAllFiles(){
    }

    private String getLocalClassName() {
        return "LogoutUser";
    }
}
