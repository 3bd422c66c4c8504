/*
 * Builds the dialog's view in code, reading the type and listeners at view creation, so the
 * setters must run before it is shown. Type and listeners are plain fields, not arguments, so a
 * fragment recreated by the system comes back as ERROR_MSG with no listeners.
 */
package com.zoho.assist.dc.views;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The viewer's message box: title and message come from the arguments "title" and "msg". An error
 * or info message has an OK button, a confirmation Yes and No, and INFO_MSG_NOBUTTONS none (it is
 * closed by the code that opened it). OK and Yes run the submit listener when one is set (it closes the box),
 * No runs the cancel listener and closes the box; without a listener a button just closes it.
 */
public class ErrorDialog extends DialogFragment {

    public enum DialogType {
        ERROR_MSG, INFO_MSG, INFO_MSG_NOBUTTONS, CONFIRM_MSG
    }

    private DialogType dialogType = DialogType.ERROR_MSG;
    private View.OnClickListener onSubmitListener;
    private View.OnClickListener onCancelListener;

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public void setOnSubmitListener(View.OnClickListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int padding = dp(16);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getActivity());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Missing arguments or keys leave the title and message empty.
        title.setText(args != null ? args.getString("title") : null);
        root.addView(title);

        TextView message = new TextView(getActivity());
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, padding / 2, 0, padding / 2);
        message.setText(args != null ? args.getString("msg") : null);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(getActivity());
        // END gravity pushes the buttons right, so in a confirmation Yes sits rightmost, after No.
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        if (dialogType == DialogType.CONFIRM_MSG) {
            buttons.addView(button("No", onCancelListener, true));
            buttons.addView(button("Yes", onSubmitListener, false));
        } else if (dialogType != DialogType.INFO_MSG_NOBUTTONS) {
            // ERROR_MSG and INFO_MSG both land here and look the same.
            buttons.addView(button("OK", onSubmitListener, false));
        }
        return root;
    }

    private Button button(String text, final View.OnClickListener listener, final boolean closeAfter) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK and Yes pass false for closeAfter, so once their listener is set, the dialog
                // stays open unless that listener closes it.
                if (listener != null) {
                    listener.onClick(v);
                }
                // getDialog is null when the fragment is embedded rather than shown as a dialog,
                // and then nothing closes. cancel also runs the dialog's cancel handling, which
                // dismiss alone would not.
                if ((listener == null || closeAfter) && getDialog() != null) {
                    getDialog().cancel();
                }
            }
        });
        return button;
    }

    private int dp(int value) {
        // 16 dp at density 2 is 32 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
