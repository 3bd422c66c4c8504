/*
 * Chooses the first screen after launch. onCreate may block navigation behind a forced-logout
 * dialog for signed-in users whose scope flag reads "false", and asks for the write-storage
 * permission. Once the permission is held (at once, after the request, or after returning from
 * settings with code 100), gotoLandingPage checks a signed-in user's auth token and calls
 * doProcess, logging the user out first when the server's RESULT is not TRUE. doProcess waits in
 * 100 ms steps while a dialog activity is open, then starts LandingPageActivity on first load or
 * StartScreen otherwise in a cleared task. The static shouldGotoLandingPage gates every
 * gotoLandingPage call in this class.
 */
package com.zoho.assist.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.constants.GenerateUrls;
import com.zoho.assist.helpers.LogoutUser;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.JAnalyticsEventDetails;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PermissionUtil;
import com.zoho.assist.util.PreferencesUtil;
import com.zoho.assist.util.RequestProcessor;
import com.zoho.assist.util.RequestProcessorListener;
import com.zoho.assist.util.ShowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Filled in onCreate with WRITE_EXTERNAL_STORAGE only; the permission handler reads index 1
     * only when the list holds at least two entries.
     */
    ArrayList<String> permissionsNeeded;
    Handler handler;
    Dialog permissionDialog;
    /**
     * Static, so its value carries over to later instances of this activity until onCreate sets it
     * again.
     */
    public static boolean shouldGotoLandingPage = true;
    /**
     * Set from the auth check in gotoLandingPage: true after a RESULT other than TRUE.
     */
    boolean isInvalid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in onCreate is logged and sent as a CAUGHT_EXCEPTION analytics event
        // rather than crashing, and the splash stays on screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash_screen);
            permissionsNeeded = new ArrayList<>();
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The scope flag is a string; only a case-insensitive "false" triggers the forced
            // logout, and any other value skips it.
            if (GeneralUtils.isSignedIn(this) && PreferencesUtil.isAssistScopeHandled(this).equalsIgnoreCase("false")) {
                shouldGotoLandingPage = false;
                Dialog dialog = ShowDialog.getForceUpdateDialog(this, "Hello!", "We've made some updates to the app. You will be logged out for these changes to be applied.",
                        "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new LogoutUser(SplashScreenActivity.this).logoutAction(true);

                                try {
                                    // The gate is reopened before navigating, since it was closed
                                    // when the dialog was built.
                                    shouldGotoLandingPage = true;
                                    gotoLandingPage();
                                } catch (Exception e) {
                                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                                }
                            }
                        });
                // Neither back nor a touch outside dismisses the dialog, so the OK button is the
                // only way forward.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                try {
                    dialog.show();
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            } else {
                shouldGotoLandingPage = true;
            }

            if (GeneralUtils.isSignedIn(this)) {
                // The results of these reads are not used here; they are called only for whatever
                // PreferencesUtil does while reading.
                PreferencesUtil.getDclPfx(this);
                PreferencesUtil.isPrefixNeeded(this);
                PreferencesUtil.getDclBd(this);
                PreferencesUtil.getAuthToken(this);
                if(!PreferencesUtil.hasRegisteredDcl(this))
                    PreferencesUtil.setRegisterUser(this,true);
            }

            // Returns true when the permission is already held; otherwise navigation waits for
            // onRequestPermissionsResult.
            if (PermissionUtil.checkForPermissionsAndDoAction(this, permissionsNeeded, 1)) {
                if (shouldGotoLandingPage) {
                    gotoLandingPage();
                }
            }

        } catch (Exception e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
            HashMap<String, String> extraProps = new HashMap<>();
            extraProps.put("timestamp", System.currentTimeMillis() + "");
            extraProps.put("screen", "SplashScreenActivity");
            extraProps.put("exception", GeneralUtils.getStackTrace(e));
            JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION", extraProps, false);
        }
    }

    /**
     * A signed-in user gets a network auth check before navigating; anyone else goes straight to
     * doProcess(false).
     */
    public void gotoLandingPage() throws Exception {
        if (GeneralUtils.isSignedIn(this)) {
            RequestProcessor authValidateProcessor;
            authValidateProcessor = new RequestProcessor(SplashScreenActivity.this, 1);
            authValidateProcessor.setListener(new RequestProcessorListener.SimpleRequestProcessor() {


                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject response = new JSONObject(data);
                        // A response without a "RESULT" key makes getString throw; the exception
                        // is reported below and no navigation happens.
                        if (response.getString("RESULT").equalsIgnoreCase("TRUE")) {
                            isInvalid = false;
                            doProcess(false);
                        } else {
                            isInvalid = true;
                            // The logout runs before navigation, and doProcess passes invalidAuth
                            // true to the next screen.
                            new LogoutUser(SplashScreenActivity.this).logoutAction(true);
                            doProcess(true);
                        }
                    } catch (Exception e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                        HashMap<String, String> extraProps = new HashMap<>();
                        extraProps.put("timestamp", System.currentTimeMillis() + "");
                        extraProps.put("screen", "SplashScreenActivity");
                        extraProps.put("exception", GeneralUtils.getStackTrace(e));
                        JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION", extraProps, false);
                    }

                }
            });
            authValidateProcessor.execute(GenerateUrls.getAuthtokenCheckUrl(this), "VALIDATE_AUTH");
        } else {
            doProcess(false);
        }
    }

    private void doProcess(final boolean isInvalidAuth) throws Exception {
        // Handler() binds to the Looper of the thread that calls doProcess, so the runnable runs
        // on that thread.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MyApplication.isDialogActivityOpened) {
                    // The same runnable is posted again 100 ms later; for example, a dialog
                    // activity that stays open for 350 ms causes about four checks before
                    // navigation.
                    handler.postDelayed(this, 100);
                } else {
                    try {
                        if (PreferencesUtil.isFirstLoad(SplashScreenActivity.this)) {
                            // The first-load flag is cleared before the stream check, so it is
                            // cleared even when no activity is started, and later launches go to
                            // StartScreen.
                            PreferencesUtil.setPrefsFirstTime(SplashScreenActivity.this, false);
                            Intent startIntent = new Intent(SplashScreenActivity.this, LandingPageActivity.class);
                            // These flags clear the existing task, so back from the new screen
                            // does not return to the splash or earlier activities.
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startIntent.putExtra("invalidAuth", isInvalidAuth);
                            // While the stream activity is open, nothing is started, the splash is
                            // not finished, and the runnable is not posted again.
                            if (!MyApplication.isStreamActivityOpened) {
                                startActivity(startIntent);
                                finish();
                            }
                        } else {
                            Intent startIntent = new Intent(SplashScreenActivity.this, StartScreen.class);
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startIntent.putExtra("invalidAuth", isInvalidAuth);
                            if (!MyApplication.isStreamActivityOpened) {
                                startActivity(startIntent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        Log.e(getLocalClassName(), "RDS Core Exception", e);
                        HashMap<String, String> extraProps = new HashMap<>();
                        extraProps.put("timestamp", System.currentTimeMillis() + "");
                        extraProps.put("screen", "SplashScreenActivity");
                        extraProps.put("exception", GeneralUtils.getStackTrace(e));
                        JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION", extraProps, false);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Becomes true when any result is not PERMISSION_GRANTED; an empty results array counts as
        // all granted and proceeds.
        boolean isGranted = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }

        if (isGranted) {
            // No rationale for the first permission (and the second, if present) means either a
            // first request or "don't ask again"; the stored asked flag decides which dialog
            // variant to show.
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsNeeded.get(0)))
                    && (permissionsNeeded.size() < 2 || !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsNeeded.get(1))))) {
                if (PreferencesUtil.isPermissionAsked(this)) {
                    permissionDialog = ShowDialog.showPermissionDialog(SplashScreenActivity.this, false);
                    permissionDialog.show();
                } else {
                    // The first denial records that the question was asked, so a later denial
                    // without rationale shows the other dialog variant.
                    PreferencesUtil.setPermissionAsked(this, true);
                    permissionDialog = ShowDialog.showPermissionDialog(SplashScreenActivity.this, true);
                    permissionDialog.show();
                }
            } else {
                permissionDialog = ShowDialog.showPermissionDialog(this, true);
                permissionDialog.show();
            }
        } else {
            // On a full grant any permission dialog is closed before navigation continues, if the
            // gate allows it.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            try {
                if (shouldGotoLandingPage) {
                    gotoLandingPage();
                }
            } catch (Exception e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
                HashMap<String, String> extraProps = new HashMap<>();
                extraProps.put("timestamp", System.currentTimeMillis() + "");
                extraProps.put("screen", "SplashScreenActivity");
                extraProps.put("exception", GeneralUtils.getStackTrace(e));
                JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION", extraProps, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the return from the settings screen; navigation continues only when the
        // permission check now passes.
        if (requestCode == 100) {
            if (PermissionUtil.checkForPermissionsAndDoAction(SplashScreenActivity.this, permissionsNeeded, 1)) {
                if (permissionDialog != null && permissionDialog.isShowing())
                    permissionDialog.dismiss();
                try {
                    if (shouldGotoLandingPage) {
                        gotoLandingPage();
                    }
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                    HashMap<String, String> extraProps = new HashMap<>();
                    extraProps.put("timestamp", System.currentTimeMillis() + "");
                    extraProps.put("screen", "SplashScreenActivity");
                    extraProps.put("exception", GeneralUtils.getStackTrace(e));
                    JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION", extraProps, false);
                }
            }
        }
    }

}
