/*
 * Non-cancelable message dialog whose title and text come from the arguments set in
 * createInstance, with a single themed OK button. When invokedFrom equals FILL, OK reports FILL to
 * the MaxPasscodeAttempts listener set through setMax, then dismisses. Any other value only
 * dismisses, so the listener is needed only in the FILL case. The fragment is retained across
 * configuration changes, which keeps that listener field.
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

public class PasscodeAttemptsDialog extends AppCompatDialogFragment {
    MaxPasscodeAttempts max;
    interface MaxPasscodeAttempts
    {
        void maxPasscodeAttemptsStatus(int status);
    }
    /**
     * Puts the inputs in the arguments Bundle; onCreateView and the OK handler read them back by
     * the keys title, message and invokedFrom.
     */
    public static PasscodeAttemptsDialog createInstance(String title, String message, int invokedFrom) {
        PasscodeAttemptsDialog dialogFragment=new PasscodeAttemptsDialog();
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("message",message);
        args.putInt("invokedFrom",invokedFrom);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside taps are ignored, so OK is the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.passcode_attempts_dialog, container, false);
        TextView title = (TextView)view.findViewById(R.id.titleText);
        title.setText(getArguments().getString("title"));
        title.setTextColor(ThemeManager.getInstance().getTextColor());

        TextView message = (TextView)view.findViewById(R.id.messageArea);
        message.setText(getArguments().getString("message"));
        message.setTextColor(ThemeManager.getInstance().getTextColor());
        Button ok = (Button)view.findViewById(R.id.okBtn);
        ok.setText(getResources().getString(R.string.generalsettings_applock_ok));
        ok.setTextColor(ThemeManager.getInstance().getAlertDialogButtonColor());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared with FILL (1). Only here is max dereferenced, so callers passing any
                // other value may leave it unset.
                if(getArguments().getInt("invokedFrom")==AppLockUtil.AppLockConstants.FILL) {
                    max.maxPasscodeAttemptsStatus(AppLockUtil.AppLockConstants.FILL);
                }
                dismiss();
            }
        });

        return view;
    }

    public void setMax(MaxPasscodeAttempts max) {
        this.max = max;
    }
}
