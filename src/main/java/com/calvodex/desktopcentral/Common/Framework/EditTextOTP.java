/*
 * Provides a six-box input for a one-time code, where each box is an EditText and the boxes
 * together form the code. One shared set of listeners drives the boxes. Focus moves right after a
 * character is entered and left when a box is emptied. The delete key clears the box it is pressed
 * in. When all six boxes together hold six characters, whether typed into the last box or
 * confirmed with the keyboard's done action, the code is passed to the registered
 * OnPinEnteredListener. etDigitCurrent, updated on every focus change, tells the shared text
 * watcher which box it is working on.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvodex.remoteaccessplus.R;

public class EditTextOTP extends LinearLayout implements View.OnFocusChangeListener, TextWatcher, View.OnKeyListener {

    private EditText etDigit1, etDigit2, etDigit3, etDigit4, etDigit5, etDigit6;
    /**
     * The box the shared text watcher acts on; it is null until the first focus change.
     */
    private EditText etDigitCurrent;
    /**
     * Called with no null check, so it must be set through setOnPinEnteredListener before a full
     * code can be entered.
     */
    private OnPinEnteredListener mOnPinEnteredListener;

    public EditTextOTP(Context context) {
        super(context);
        initialize(null);
    }

    public EditTextOTP(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public EditTextOTP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_text_otp, this);

        // Find the EditText views in the layout
        etDigit1 = findViewById(R.id.etDigit1);
        etDigit2 = findViewById(R.id.etDigit2);
        etDigit3 = findViewById(R.id.etDigit3);
        etDigit4 = findViewById(R.id.etDigit4);
        etDigit5 = findViewById(R.id.etDigit5);
        etDigit6 = findViewById(R.id.etDigit6);

        initFocusListener();
        initTextChangeListener();
        initKeyListener();

        // The done action on any box sends the code only if all six characters are present; it is
        // consumed either way, so the keyboard does not act on it further.
        etDigit1.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true;
            }
            return false;
        });
        etDigit2.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true;
            }
            return false;
        });
        etDigit3.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true;
            }
            return false;
        });
        etDigit4.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true;
            }
            return false;
        });
        etDigit5.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true;
            }
            return false;
        });
        etDigit6.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (makeOtp().length() == 6) {
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
                return true;
            }
            return false;
        });
    }

    private void initFocusListener() {
        etDigit1.setOnFocusChangeListener(this);
        etDigit2.setOnFocusChangeListener(this);
        etDigit3.setOnFocusChangeListener(this);
        etDigit4.setOnFocusChangeListener(this);
        etDigit5.setOnFocusChangeListener(this);
        etDigit6.setOnFocusChangeListener(this);
    }

    private void initTextChangeListener() {
        etDigit1.addTextChangedListener(this);
        etDigit2.addTextChangedListener(this);
        etDigit3.addTextChangedListener(this);
        etDigit4.addTextChangedListener(this);
        etDigit5.addTextChangedListener(this);
        etDigit6.addTextChangedListener(this);
    }

    private void initKeyListener() {
        etDigit1.setOnKeyListener(this);
        etDigit2.setOnKeyListener(this);
        etDigit3.setOnKeyListener(this);
        etDigit4.setOnKeyListener(this);
        etDigit5.setOnKeyListener(this);
        etDigit6.setOnKeyListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The hasFocus flag is ignored: when focus moves from box A to box B, A is recorded first
        // and then B, so B is current in the end.
        etDigitCurrent = (EditText) v;
        // Puts the cursor after any existing character, so the next key press replaces nothing by
        // accident.
        etDigitCurrent.setSelection(etDigitCurrent.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is shared by all six boxes and ignores its arguments; it judges by the
        // focused box, not by the box whose text changed.
        if (etDigitCurrent != null) {
            // Typing into box 3 moves focus to whatever focusSearch finds to the right, which
            // relies on the layout placing the boxes left to right.
            if (etDigitCurrent.getText().length() >= 1 && etDigitCurrent != etDigit6) {
                etDigitCurrent.focusSearch(View.FOCUS_RIGHT).requestFocus();
            } else if ((etDigitCurrent.getText().length() >= 1) && (etDigitCurrent == etDigit6)) {
                // Only when the last box is filled and the joined text is six characters long is
                // the keyboard hidden and the code delivered.
                if (makeOtp().length() == 6) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                    mOnPinEnteredListener.onPinEntered(makeOtp());
                }
            } else if (etDigitCurrent.getText().toString().length() <= 0 && etDigitCurrent.getSelectionStart() <= 0) {
                View previous = etDigitCurrent.focusSearch(View.FOCUS_LEFT);
                if (previous != null) previous.requestFocus();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    public String getOtp() {
        return makeOtp();
    }

    /**
     * Any input not exactly six characters long is ignored. Each setText fires the shared watcher,
     * which acts on whichever box has focus at that moment.
     */
    public void setOtp(String input) {
        if (input.length() != 6) {
            return;
        }
        etDigit1.setText(String.valueOf(input.charAt(0)));
        etDigit2.setText(String.valueOf(input.charAt(1)));
        etDigit3.setText(String.valueOf(input.charAt(2)));
        etDigit4.setText(String.valueOf(input.charAt(3)));
        etDigit5.setText(String.valueOf(input.charAt(4)));
        etDigit6.setText(String.valueOf(input.charAt(5)));
    }

    /**
     * Concatenates the boxes in order; empty boxes add nothing, so any empty box makes the length
     * shorter than six.
     */
    private String makeOtp() {
        return etDigit1.getText().toString() +
                etDigit2.getText().toString() +
                etDigit3.getText().toString() +
                etDigit4.getText().toString() +
                etDigit5.getText().toString() +
                etDigit6.getText().toString();
    }

    public boolean isValid() {
        return makeOtp().length() == 6;
    }

    public EditText getCurrentFocused() {
        return etDigitCurrent;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events fall through and return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.etDigit1:
                    return isKeyDel(etDigit1, keyCode);
                case R.id.etDigit2:
                    return isKeyDel(etDigit2, keyCode);
                case R.id.etDigit3:
                    return isKeyDel(etDigit3, keyCode);
                case R.id.etDigit4:
                    return isKeyDel(etDigit4, keyCode);
                case R.id.etDigit5:
                    return isKeyDel(etDigit5, keyCode);
                case R.id.etDigit6:
                    return isKeyDel(etDigit6, keyCode);
            }
        }
        return false;
    }

    private boolean isKeyDel(EditText editText, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Clearing the box fires onTextChanged, which moves focus left. Pressing delete on box
            // 4 holding "7" empties it and focuses box 3. Returning true consumes the key.
            editText.setText(null);
            return true;
        }
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public void setOnPinEnteredListener(OnPinEnteredListener l) {
        this.mOnPinEnteredListener = l;
    }

    public interface OnPinEnteredListener {
        void onPinEntered(String otp);
    }
}
