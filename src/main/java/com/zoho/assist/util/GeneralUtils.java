package com.zoho.assist.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * class {@code GeneralUtils} holds all the general utility functions required by the viewer app in runtime
 */

public class GeneralUtils {

    static float agentScreenHeight;
    static float agentScreenWidth;
    static float deviceHeight;
    static float deviceWidth;
    /**
     * Each ratio is agent size divided by device size; both stay 0 until calculateRatios runs.
     */
    static float ratioX, ratioY;
    private static boolean ratiosSet;

    /**
     * runOnUiThread lets callers use this from any thread; the context must be an Activity.
     */
    public static void showToast(final Context context, final String mesg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, mesg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }

    /**
     * this function shows a relative toast
     * @param context
     * @param mesg
     * @param left
     * @param top
     */
    public static void showRelativeToast(final Context context, final String mesg, final int left, final int top) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int x = left;
                int y = top;
                Toast toast = Toast.makeText(context, mesg, Toast.LENGTH_SHORT);
                // With TOP|LEFT gravity the offsets count from the top-left corner. Subtracting
                // half the toast width centres it on left, e.g. left 300 and width 200 give x 200.
                View view = toast.getView();
                int width = 0;
                if (view != null) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    width = view.getMeasuredWidth();
                }
                toast.setGravity(Gravity.TOP | Gravity.LEFT, x - (width / 2), y);
                toast.show();
            }
        });

    }

    /**
     * calculates x co-ordinates based on the ratios of the screen dimensions
     * @param x
     * @return
     */
    public static float getCalculatedXForDevice(float x) {
        // Rounds up, then multiplies. With agent width 1920 and device width 960, ratioX is 2 and
        // x 10.2 becomes 22. The result is 0 while ratios are unset.
        float left = (float) (Math.ceil(x) * ratioX);
        return left;
    }

    /**
     * calculates y co-ordinates based on the ratios of the screen dimensions
     * @param y
     * @return
     */
    public static float getCalculatedYForDevice(float y) {
        // Same as the x version, using ratioY.
        float top = (float) (Math.ceil(y) * ratioY);
        return top;
    }

    /**
     * calculates x co-ordinates based on the ratios of the screen dimensions
     * @param x
     * @return
     */
    public static float getCalculatedXForApp(float x) {
        // Rounds up, then divides. With ratioX 2, x 10.2 becomes 5.5. While ratios are unset this
        // divides by 0 and gives Infinity or NaN.
        float left = (float) (Math.ceil(x) / ratioX);
        return left;
    }

    /**
     * calculates y co-ordinates based on the ratios of the screen dimensions
     * @param y
     * @return
     */
    public static float getCalculatedYForApp(float y) {
        // Same as the x version, using ratioY.
        float top = (float) (Math.ceil(y) / ratioY);
        return top;
    }

    public static boolean isSignedIn(Context context) {
        // True for any stored non-null token, whatever its value.
        return (PreferencesUtil.getAuthToken(context) != null);
    }

    /**
     * this method verifies whether the device is connected to Wifi or mobile network
     * @param con
     * @return true if device is connected, false otherwise.
     */
    public static boolean isNetAvailable(Context con) {

        // Only type names WIFI or MOBILE, in any case, count. Any other connected type, or an
        // empty list, gives false.
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    wifiConnected = true;
                    Log.d("Network", "Wifi connected");
                }

            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    mobileConnected = true;
                    Log.d("Network", "mobile network connected");
                }

            }
        }
        return wifiConnected || mobileConnected;

    }

    /**
     * this method returns the network type of the connected device
     * @param con
     * @return the connected network's type/subtype
     */
    public static String getNetworkType(Context con){
		String networkType = "";
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network getActiveNetworkInfo returns null; the exception is caught
            // and the empty string returned.
            networkType = netInfo.getTypeName() + " " +netInfo.getSubtypeName();
		} catch (Exception e) {
		    Log.e(getLocalClassName(), "RDS Core Exception", e);
		}
		return networkType;
	}

    /**
     * this method returns the App version my extracting the package info using application context
     * @param context
     * @return the application version name
     */
    public static String getAppVersionName(Context context) {
    	// Stays "NA" when the package lookup fails.
    	String version = "NA";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e(getLocalClassName(), "RDS Core Exception", e);
		}
		return version;
	}

    /**
     * this method returns the Android Version (Release version) 
     * @return the android version
     */
    public static String getAndroidVersion() {
        String androidVersion = Build.VERSION.RELEASE;
        return androidVersion;
    }

    /**
     * this method returns the device model name. Most commonly unique among Android devices.
     * @return Device Name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already begins with it; the match is
        // case-sensitive, e.g. "X" and "X 5" give "X 5".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
    
    /**
     * any class involving screen rendering/imageView/Canvas should call this method, so that the screen ratios are available for the screen data protocol processing
     * the ratios are used to calculate the viewer screen co-ordinates from the agent screen
     */
    public static void calculateRatios(){
		// Set agent and device dimensions first. These locals shadow the static fields and reach
		// them only through the setters.
		float ratioX = getAgentScreenWidth() / getDeviceWidth();
		float ratioY = getAgentScreenHeight() / getDeviceHeight();
		Log.w("Dimens", "RatioX:: "+ratioX+" RatioY:: "+ratioY);
 
		setRatioX(ratioX);
		setRatioY(ratioY);
		// The flag turns true only when both ratios are nonzero, and nothing here resets it.
		if(getRatioX() != 0 && getRatioY() != 0) setRatiosSet(true);
	}

    /**
     * this method should be called when keyboard is needed on screen
     * @param context
     */
    public static void showKeyboard(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips visibility, so this shows the keyboard only when it is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    /**
     * this method should be called when keyboard is to be removed from the screen
     * @param context
     */
	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The cast needs an Activity; a missing window or decor view surfaces as the caught
		// NullPointerException.
		try { imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        } catch (NullPointerException e) { Log.e(getLocalClassName(), "RDS Core Exception", e);}
	}

    public static void hideKeyboardExplicit(Context context) {
        // The same toggle as showKeyboard, so it hides the keyboard only when it is showing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    public static String getFileStoragePath(){
        // The trailing slash lets a file name be appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZohoAssist/ScreenCaptures/";
    }


    public static Animation getBounceAnimation() {

        // Moves down by 0.9% of the parent height; REVERSE brings it back, so it is a 200 ms drop
        // and 200 ms return, repeated forever.
        Animation animation=new TranslateAnimation(Animation.ABSOLUTE,0.0f,Animation.ABSOLUTE, 0.0f,Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT,0.009f);
        animation.setDuration(200); // duration in ms
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;

    }
    public static Animation getRotationAnimation() {
        // One full turn every 500 ms about the view's centre, at constant speed.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);

        rotateAnim.setDuration((long) 500);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatMode(Animation.INFINITE);

        return rotateAnim;
    }

    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        // Writes the whole trace, causes included, into the in-memory writer.
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    public static void vibrateDevice(Context context, int duration){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    public static boolean isSetRatios() {
        return ratiosSet;
    }

    private static String getLocalClassName() { return "GeneralUtils"; }

    public static float getRatioX() { return ratioX; }

    public static float getRatioY() { return ratioY; }

    public static float getAgentScreenHeight() { return agentScreenHeight; }

    public static float getAgentScreenWidth() { return agentScreenWidth; }

    public static float getDeviceHeight() { return deviceHeight; }

    public static float getDeviceWidth() { return deviceWidth; }

    public static void setRatiosSet(boolean ratiosSet) { GeneralUtils.ratiosSet = ratiosSet; }

    public static void setRatioX(float ratioX) { GeneralUtils.ratioX = ratioX; }

    public static void setRatioY(float ratioY) { GeneralUtils.ratioY = ratioY; }

    public static void setAgentScreenHeight(float height) { GeneralUtils.agentScreenHeight = height; }

    public static void setAgentScreenWidth(float width) { GeneralUtils.agentScreenWidth = width; }

    public static void setDeviceHeight(float height) { GeneralUtils.deviceHeight = height; }

    public static void setDeviceWidth(float width) { GeneralUtils.deviceWidth = width; }

    /**
     * 2 * 60 * 1000 = 120000 ms, two minutes.
     */
    public static long getRefreshInterval() { return 2 * 60 * 1000; }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by horizontal physical dpi over DENSITY_DEFAULT (160). At xdpi 320, 10 dp gives
        // 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public static String getDeepLinkFileUrl(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/ZohoAssist/DeepLink/data.txt";
    }

    public static String getAgentStore(String sessionKey, long timestamp, String clientId){
        // sessionKey and clientId go in as given, inside a referrer already percent-encoded (%26
        // is &, %3D is =), so they must hold no characters that need encoding.
        String url = "https://play.google.com/store/apps/details?id=com.zoho.assist.agent&referrer=utm_source%3Dviewerapp%26utm_medium%3Ddeeplink%26utm_term%3Dsessionkey%26utm_content%3D"+
                sessionKey+"%26utm_campaign%3Ddeeplink%26sessionkey%3D"+sessionKey+"%26timestamp%3D"+timestamp+"%26clientid%3D"+clientId;
        return url;
    }

}
