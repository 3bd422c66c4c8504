/*
 * Builds a Dialog from a layout with an image, filling the icon, title, message, button color and
 * button text from the AlertObject's resource ids. Callers attach a click handler to the button
 * container, can set whether the dialog is cancelable (the setter returns the builder so calls can
 * be chained), and then call show().
 */
package com.calvodex.desktopcentral.Common.AlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.Error.AlertObject;
import com.calvodex.remoteaccessplus.R;

public class AlertMessageBuilder {
    public static class AlertBuilder{
        private Dialog alertDialog;
        private RelativeLayout btnLayout;

        /**
         * Every field of alertObject is used as an Android resource id, so each must refer to an
         * existing resource of the right type.
         */
        public AlertBuilder(Context context, AlertObject alertObject){
            alertDialog = new Dialog(context);
            alertDialog.setContentView(R.layout.alert_dialog_with_image);
            ImageView alertIcon = alertDialog.findViewById(R.id.alert_icon);
            TextView alertTitle = alertDialog.findViewById(R.id.alert_title);
            TextView alertMsg = alertDialog.findViewById(R.id.alert_msg);
            btnLayout = alertDialog.findViewById(R.id.alert_btn_container);
            TextView alertBtnText = alertDialog.findViewById(R.id.alert_btn_text);
            alertIcon.setImageResource(alertObject.iconId);
            alertTitle.setText(alertObject.alertTitleId);
            alertMsg.setText(alertObject.alertMsgId);
            btnLayout.setBackgroundColor(ContextCompat.getColor(context, alertObject.btnColorId));
            alertBtnText.setText(alertObject.btnTextId);
        }

        /**
         * The handler goes on the whole button container rather than on the text, so any tap
         * within that area triggers it.
         */
        public void setAlertDialogClickListener(View.OnClickListener onClickListener){
            btnLayout.setOnClickListener(onClickListener);
        }

        public void show(){
            alertDialog.show();
        }

        public AlertBuilder setCancelable(Boolean cancelable){
            alertDialog.setCancelable(cancelable);
            return this;
        }
    }
}
