/*
 * Sets up process-wide state at startup and tracks whether two activities are showing. onCreate
 * stores the application context and registers the instance for every activity's lifecycle events.
 * It then logs out a signed-in user whose stored prefix contains "eu" while the EU-change flag
 * still reads "false", and runs the analytics hook. The lifecycle callbacks update two static
 * flags that other code can read without holding an activity reference.
 */
package com.zoho.assist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.activities.DialogActivity;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.helpers.LogoutUser;
import com.zoho.assist.network.iam.IamUtils;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * 1000 ms × 60 s × 60 min × 24 h = 86,400,000 ms; the product fits in an int before it is
     * widened to long.
     */
    public static final  long ONE_DAY_IN_MS = 1000 * 60 * 60 * 24;
    public static final long MAX_DIFF_ALLOWED = ONE_DAY_IN_MS;

    /**
     * Set once in onCreate; getContext falls back to IamUtils while this is still null.
     */
    static Context context;
    /**
     * True from creation, start or resume of a DialogActivity until that activity pauses, stops or
     * is destroyed.
     */
    public static boolean isDialogActivityOpened;
    public static boolean isStreamActivityOpened;

    @Override
    public void onCreate() {

        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);

        // The signed-in check runs first, so the two preference reads happen only for a signed-in
        // user; the flag is compared as the exact string "false".
        if(GeneralUtils.isSignedIn(MyApplication.this) && PreferencesUtil.isEUChangeHandled(MyApplication.this).equals("false") && PreferencesUtil.getDclPfx(MyApplication.this).contains("eu")){
            Log.d("EU", "onCreate: "+ PreferencesUtil.getAppVersionCode(MyApplication.this)+" "+ PreferencesUtil.getDclPfx(MyApplication.this));
            LogoutUser logoutUser = new LogoutUser(context);
            logoutUser.logoutAction(true);

        }

        // Any exception from the analytics hook is logged and swallowed so application startup
        // still finishes.
        try {
            initializeJAnalytics(MyApplication.this);
        }catch (Exception ae) {
            Log.e(getLocalClassName(),"RDS Core Exception",ae);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if(activity instanceof DialogActivity){
            isDialogActivityOpened = true;
        }
        if(activity instanceof MainActivity){
            isStreamActivityOpened = true;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

            if(activity instanceof DialogActivity){
                isDialogActivityOpened = true;
            }
            if(activity instanceof MainActivity){
                isStreamActivityOpened = true;
            }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){
            isDialogActivityOpened = true;
        }
        if(activity instanceof MainActivity){
            isStreamActivityOpened = true;
        }
    }

    /**
     * Clearing on pause means each flag is true only while its activity is between start or resume
     * and the next pause, not for the activity's whole life.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){

            isDialogActivityOpened = false;
        }if(activity instanceof MainActivity){

            isStreamActivityOpened = false;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){

            isDialogActivityOpened = false;
        }if(activity instanceof MainActivity){

            isStreamActivityOpened = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

          }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){

            isDialogActivityOpened = false;
        }if(activity instanceof MainActivity){

            isStreamActivityOpened = false;
        }
    }

    /**
     * The viewer's application context. Under the host apps (RAPApplication, DCApplication), whose
     * StreamApplication base hands its context to IamUtils, that one is used; it throws until then.
     */
    public static Context getContext() {
        return context != null ? context : IamUtils.INSTANCE.getApplicationContext();
    }

    /**
     * Empty hook that subclasses can override; onCreate catches anything it throws.
     */
    public void initializeJAnalytics(Application application) throws Exception {}

    private String getLocalClassName(){
        return "MyApplication";
    }
}
