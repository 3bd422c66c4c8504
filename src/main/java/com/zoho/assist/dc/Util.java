/*
 * Static helpers for the remote-control viewer. Error dialogs are built with their message and
 * title, shown on the session activity reached through MainActivity.socketClient, and can end the
 * remote session or be cancelled after a delay. A view-only notice is shown and later removed
 * under one shared fragment tag. Other helpers map WebSocket close codes to readable text, overlay
 * the current monitor number, and post delayed or UI-thread work. An in-app rating prompt is gated
 * by two preference entries: a switch that the Rate Now button turns off, and the time of the last
 * prompt.
 */
package com.zoho.assist.dc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.dc.views.ViewOnlyModeDialog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Util {

    /**
     * Packs msg and title into the fragment arguments under the keys "msg" and "title" so that
     * ErrorDialog can read them back after recreation; the dialog is returned unshown.
     */
    static ErrorDialog buildDialog(String msg, String title, ErrorDialog.DialogType dialogType) {
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setDialogType(dialogType);
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("title", title);

        errorDialog.setArguments(args);
        return errorDialog;
    }

    public static ErrorDialog showDialogWithoutConfirmMsg(String msg, String title, ErrorDialog.DialogType dialogType) {
        ErrorDialog errorDialog = buildDialog(msg,title,dialogType);
        errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.AppThemeAssist);
        // Any failure while showing, such as the activity already being gone, is only logged, and
        // the unshown dialog is still returned to the caller.
        try {
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } catch (Exception e) {
            Log.e("Util", "RDS Core Exception",e);
        }

        return errorDialog;
    }

    public static void showDialogConfirmMsg(String msg, String title, ErrorDialog.DialogType dialogType, android.view.View.OnClickListener onConfirm) {

        ErrorDialog errorDialog = buildDialog(msg,title,dialogType);
        // The confirm button runs the caller's action first and only then cancels the dialog, so
        // the action still runs while the dialog is on screen.
        errorDialog.setOnSubmitListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onConfirm.onClick(v);
                errorDialog.getDialog().cancel();
            }
        });
        errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.AppThemeAssist);
        try {
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } catch (Exception e) {
            Log.e("Util", "RDS Core Exception",e);
        }
    }

    public static ErrorDialog showCloseHandlerDialog(String msg, String title, ErrorDialog.DialogType dialogType) {
        ErrorDialog errorDialog = buildDialog(msg,title,dialogType);
        // Cancelling the dialog comes before ending the remote session, so the dialog is gone
        // before the close path runs.
        errorDialog.setOnSubmitListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                errorDialog.getDialog().cancel();
                MainActivity.socketClient.dcStatusChangeListener.commandProcessor.endRemoteSession();
            }
        });
        errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.AppThemeAssist);
        try {
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } catch (Exception e) {
            Log.e("Util", "RDS Core Exception",e);
        }
        return errorDialog;
    }

    /**
     * The Handler binds to the calling thread's looper, so the calling thread must have one; the
     * cancel runs 6000 ms (6 s) later.
     */
    public static void hideDialog(ErrorDialog errorDialog) {
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The dialog may already have been dismissed or never created by then, so a null
                // dialog is skipped.
                if(errorDialog.getDialog() != null){
                    errorDialog.getDialog().cancel();
                }
            }
        }, 6000);
    }

    /**
     * Hides the pointer and picks the message: with control the user is told they are in view-only
     * mode, otherwise that they must request control.
     */
    public static void showViewOnlyModeDialog(boolean hasControl) {
        MainActivity.pointer.setVisibility(View.INVISIBLE);
        ViewOnlyModeDialog viewOnlyModeDialog = new ViewOnlyModeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("textId",  hasControl ? R.string.dc_rc_viewer_you_are_in_viewOnlyMode: R.string.dc_rc_viewer_reqControl_to_access);
        viewOnlyModeDialog.setArguments(bundle);

        // The tag must match the one hideViewOnlyModeDialog looks up; the activity must be an
        // AppCompatActivity or the cast throws.
        viewOnlyModeDialog.show(((AppCompatActivity) MainActivity.socketClient.activity).getSupportFragmentManager(), "VIEW_ONLY_MODE_DIALOG_FRAGMENT");
        MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);
    }

    /**
     * Removes the view-only dialog by its tag; if none was shown, nothing happens.
     */
    public static void hideViewOnlyModeDialog() {
        FragmentManager fragmentManager = ((AppCompatActivity) MainActivity.socketClient.activity).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("VIEW_ONLY_MODE_DIALOG_FRAGMENT");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Adds a centred white label with the current monitor number to the given view, which must be
     * a ViewGroup or the cast fails. Sizes are given in dp and converted for the screen density,
     * e.g. at density 2.0 the 5 dp bottom padding becomes 10 px.
     */
    public static void monitorNumberTextBox(Context context, View view) {
        int textSize = 4;
        int bottomMargin = 5;

        float textSizePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, context.getResources().getDisplayMetrics());
        float bottomMarginPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin, context.getResources().getDisplayMetrics());

        TextView numberTextView = new TextView(context);
        // The R.id.multi_screen_text tag marks this label so it can be found among the container's
        // children.
        numberTextView.setTag(R.id.multi_screen_text);
        numberTextView.setText(""+ ConnectionParams.getInstance().curMonitor);
        numberTextView.setTextSize(textSizePixels);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        numberTextView.setLayoutParams(params);
        numberTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        numberTextView.setPadding(0, 0, 0, (int) bottomMarginPixels);
        ((ViewGroup) view).addView(numberTextView);
    }

    public static String getString(int resourceId) {
        return MainActivity.socketClient.activity.getString(resourceId);
    }

    /**
     * Maps the standard WebSocket close codes to localised text. Any code not listed, such as 1004
     * or 4000, gets the unknown-error text plus the code, e.g. "<unknown text> - 4000".
     */
    static String getWebSocketErrorMsg(int code) {
        String codeMsg;

        switch (code) {
            case 1001:
                codeMsg = getString(R.string.dc_rc_viewer_error_goingAway);
                break;
            case 1000:
                codeMsg = getString(R.string.dc_rc_viewer_error_normalClosure);
                break;
            case 1002:
                codeMsg = getString(R.string.dc_rc_viewer_error_protocolError);
                break;
            case 1003:
                codeMsg = getString(R.string.dc_rc_viewer_error_unsupportedData);
                break;
            case 1005:
                codeMsg = getString(R.string.dc_rc_viewer_error_noStatusRecvd);
                break;
            case 1006:
                codeMsg = getString(R.string.dc_rc_viewer_error_abnormalClosure);
                break;
            case 1007:
                codeMsg = getString(R.string.dc_rc_viewer_error_invalidFrame);
                break;
            case 1008:
                codeMsg = getString(R.string.dc_rc_viewer_error_policyViolation);
                break;
            case 1009:
                codeMsg = getString(R.string.dc_rc_viewer_error_msgTooBig);
                break;
            case 1010:
                codeMsg = getString(R.string.dc_rc_viewer_error_mandatoryExit);
                break;
            case 1011:
                codeMsg = getString(R.string.dc_rc_viewer_error_internalServerError);
                break;
            case 1015:
                codeMsg = getString(R.string.dc_rc_viewer_error_tlsHandshakeFailure);
                break;
            default:
                codeMsg = getString(R.string.dc_rc_viewer_error_unknownError) + " - " + code;
                break;
        }

        return codeMsg;
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached. INVISIBLE
     * keeps the view's layout space.
     */
    public static void hideView(View view){
        if(view.isShown())
            view.setVisibility(View.INVISIBLE);
    }

    /**
     * Callers may be on a background thread, so the visibility change is posted to the activity's
     * UI thread.
     */
    public static void initiateCircleButton() {
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.dragDropView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A Handler needs a looper on the current thread, so one is prepared when the thread has none;
     * the runnable is posted after time milliseconds.
     */
    public static void setHandlerThread(Runnable runnable, int time) {
        if(Looper.myLooper() == null) {
            Looper.prepare();
        }
        Handler handler = new Handler();
        handler.postDelayed(runnable, time);
    }

    /**
     * The prompt appears only while the preference switch is still true (its default when unset)
     * and the date check allows it. It waits 3000 ms on a Timer thread, then switches to the UI
     * thread, because dialogs must be created there.
     */
    public static void checkAndShowInAppRating(final Activity context){

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        if(preferences.getBoolean(context.getString(R.string.dc_mobileapp_show_in_app_rating_remote_control), true)) {
            if(checkDateToShowInAppRating(context)) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRateUsDialog(context);
                            }
                        });
                    }
                }, 3000);
            }
        }
    }

    /**
     * Returns true on the first call, when the stored time is 0, or when at least 5 whole days
     * have passed. In both cases it records now as the new last-shown time before the dialog
     * appears. Example: last shown 6 days ago gives 6 >= 5, so it records now and returns true;
     * 4.9 days ago truncates to 4 and returns false.
     */
    private static boolean checkDateToShowInAppRating(Activity activity) {
        boolean result = false;
        Date present = new Date(System.currentTimeMillis());
        long presentTimeInLong = present.getTime();
        SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        long lastShownTimeInLong = preferences.getLong(activity.getString(R.string.dc_mobileapp_in_app_rating_shown_date), 0);
        if (lastShownTimeInLong != 0) {
            long noOfDaysBetweenPresentAndLastShown = compareDates(new Date(lastShownTimeInLong), present);
            if (noOfDaysBetweenPresentAndLastShown >= 5) {
                preferences.edit().putLong(activity.getString(R.string.dc_mobileapp_in_app_rating_shown_date), presentTimeInLong).apply();
                result = true;
            }
        } else {
            preferences.edit().putLong(activity.getString(R.string.dc_mobileapp_in_app_rating_shown_date), presentTimeInLong).apply();
            result = true;
        }
        return result;
    }

    /**
     * Whole days between the dates, truncated: the millisecond difference divided by 86,400,000.
     * If the present is earlier, for example after the clock was set back, the result is 0 rather
     * than negative.
     */
    private static Long compareDates(Date previousDate, Date presentDate) {
        long different = presentDate.getTime() - previousDate.getTime();
        if (different < 0)
            return 0L;

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        return different / daysInMilli;
    }

    private static void showRateUsDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title joins the thanks text and the rate-us title on two lines.
        String string = context.getString(R.string.dc_mobileapp_contactus_feedback_thanks) + "\n" + context.getString(R.string.dc_mobileapp_contactus_rateUsDialog_title);
        builder.setTitle(string)
                .setMessage(R.string.dc_mobileapp_contactus_rateUsDialog_msg)
                .setPositiveButton(R.string.dc_mobileapp_contactus_rateUsDialog_rateNow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        goToPlayStoreForReview(context);
                        // Only Rate Now turns off the preference switch for good; Later leaves it
                        // on, so the date check alone decides the next prompt.
                        context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit().putBoolean(context.getString(R.string.dc_mobileapp_show_in_app_rating_remote_control), false).apply();
                    }
                })
                .setNegativeButton(R.string.dc_mobileapp_contactus_rateUsDialog_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog creates its buttons only in show(), so the colours can be set only after the
        // call above.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
    }

    /**
     * Opens the store app through the market: scheme. If no activity can handle that, it falls
     * back to the https store page for this package name.
     */
    private static void goToPlayStoreForReview(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Also true when the two versions are equal, e.g. (30, 30) returns true and (29, 30) returns
     * false.
     */
    public static boolean isBuildGreaterThan(int currentApiVersion, int requiredApiVersion) {

        if (currentApiVersion >= requiredApiVersion) {
            return true;
        } else {
            return false;
        }
    }
}
