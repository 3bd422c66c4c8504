/*
 * Adds one behaviour to the AppCompat text field: it reacts to the back key before the input
 * method does. The three constructors only pass through, so the view can still be built in code or
 * inflated from layout XML, with or without a default style.
 */
package com.zoho.chatbotclient.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The typed-query field: the back key that closes the keyboard also takes the focus away, so the
 * screen's focus listener can swap the text input back for the buttons.
 */
public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acts on ACTION_UP only, so one back press clears the focus once rather than on both down
        // and up. The event still goes to the superclass unchanged, so this adds to the usual back
        // handling instead of replacing it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
