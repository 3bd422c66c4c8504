/*
 * Confirmation dialog for a forgotten passcode, with a themed title, a message, and OK and Cancel
 * buttons. Only OK reports back: it passes FILL to the listener set through setMessageDialog, then
 * dismisses. The fragment is retained across configuration changes, which keeps that listener
 * field alive.
 */
package com.zoho.applock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

public class ForgotPasscodeDialog extends AppCompatDialogFragment {
   /**
    * Set by setMessageDialog; it must be set before OK is tapped, because the click handler calls
    * it without a null check.
    */
   ForgotPasscodeDialogMessage forgotDialog;
  public static ForgotPasscodeDialog createInstance() {
        return new ForgotPasscodeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The layout carries its own title TextView, so the window title bar is removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back press nor an outside tap closes the dialog, so the user must pick one of
        // the two buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        ThemeManager themeManager = ThemeManager.getInstance();
        View view = inflater.inflate(R.layout.forgot_passcode_dialog,container,false);
        TextView title = (TextView) view.findViewById(R.id.titleText);
        title.setText(getResources().getString(R.string.generalsettings_applock_forgotpin_dialog_title));
        title.setTextColor(themeManager.getTextColor());
        TextView message = (TextView) view.findViewById(R.id.messageArea);
        message.setText(getResources().getString(R.string.generalsettings_applock_forgotpin_dialog_message));
        message.setTextColor(themeManager.getTextColor());

        Button ok = (Button)view.findViewById(R.id.okBtn);
        ok.setText(getResources().getString(R.string.generalsettings_applock_ok));
        ok.setTextColor(themeManager.getAlertDialogButtonColor());
        Button cancel =(Button)view.findViewById(R.id.cancelBtn);
        cancel.setText(getResources().getString(R.string.generalsettings_applock_cancel));
        cancel.setTextColor(themeManager.getAlertDialogButtonColor());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports FILL (1) before dismissing; Cancel below dismisses without notifying
                // anyone.
                forgotDialog.forgotpasscodeStatusMessage(AppLockUtil.AppLockConstants.FILL);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }
    interface ForgotPasscodeDialogMessage {
        void forgotpasscodeStatusMessage(int statusMessage);

    }
    public void setMessageDialog(ForgotPasscodeDialogMessage dialogMessage)
    {
        forgotDialog=dialogMessage;

    }

}
