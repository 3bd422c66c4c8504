/*
 * Wraps an AlertDialog.Builder so screens can chain setters and get a dialog with the app's button
 * colours. Each setter passes its value to the builder and returns the same wrapper. show() builds
 * the dialog and displays it only while the owning Activity is not finishing. It reports any
 * failure to tracking instead of throwing, then recolours whichever buttons exist.
 */
package com.calvodex.desktopcentral.Common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.HashMap;

/*
Wrapper Class for AlertDialog with buttons styled
 */
public class AlertDialogView {

    public static class DcAlertDialog {

        private AlertDialog.Builder alertDialog;
        /**
         * show() casts this to Activity, so a context that is not an Activity ends in the catch
         * block.
         */
        private Context context;

        public DcAlertDialog(Context context) {
            alertDialog = new AlertDialog.Builder(context);
            this.context = context;
        }

        public DcAlertDialog setTitle(String title) {
            alertDialog.setTitle(title);
            return this;
        }

        public DcAlertDialog setMessage(String message) {
            alertDialog.setMessage(message);
            return this;
        }

        public DcAlertDialog setNegativeButton(String message, DialogInterface.OnClickListener onClickListener) {
            alertDialog.setNegativeButton(message, onClickListener);
            return this;
        }

        public DcAlertDialog setPositiveButton(String message, DialogInterface.OnClickListener onClickListener) {
            alertDialog.setPositiveButton(message, onClickListener);
            return this;
        }

        public DcAlertDialog setNeutralButton(String message, DialogInterface.OnClickListener onClickListener) {
            alertDialog.setNeutralButton(message, onClickListener);
            return this;
        }

        public DcAlertDialog setCancelable(Boolean bool) {
            alertDialog.setCancelable(bool);
            return this;
        }

        public DcAlertDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
            alertDialog.setOnCancelListener(listener);
            return this;
        }

        public AlertDialog show() {
            AlertDialog alert = alertDialog.create();
            try {
                // A dialog for a finishing Activity is left unshown, but it is still built,
                // recoloured where possible and returned.
                if(!((Activity)context).isFinishing()) {
                    alert.show();
                }
            } catch (Exception e) {
                // Failures, including a ClassCastException from the cast above, become a tracking
                // event with the exception text, and the method carries on.
                HashMap<String, String> hmap = new HashMap<>();
                hmap.put("Exception", e.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.AlertDialogCrash.CrashCheck, hmap);
            }
            // Buttons exist only after the dialog is shown and only for those that were set, so
            // each is null-checked. The negative button gets blue text; the positive and neutral
            // buttons get black.
            if (alert.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
            }
            if (alert.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
            }
            if (alert.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
                alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
            }
            return alert;
        }
    }
}
