/*
 * Replaces the spinner's built-in popup with a CustomAlertDialog built from the spinner's adapter
 * and Title. Both list clicks on a DialogInterface and picks made in that dialog end in
 * setSelection.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.Unit;

public class CustomSpinner extends AppCompatSpinner {

    /**
     * Caption handed to the dialog. It is read on each performClick, so a value set after
     * construction still applies, and it stays null if never set.
     */
    public String Title;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * Applies the tapped index, then dismisses the dialog so it does not stay open after a pick.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        setSelection(which);
        dialog.dismiss();
    }

    @Override
    public boolean performClick() {
        // The adapter is wrapped in DropDownAdapter. The callback selects the picked position with
        // animation and returns Unit.INSTANCE because the callback is a Kotlin function that must
        // return Unit.
        CustomAlertDialog dialog = new CustomAlertDialog(getContext(), new DropDownAdapter(getAdapter()), Title, (position) ->{
            setSelection(position, true);
            return Unit.INSTANCE;
        });
        // Reports the click as handled without calling the superclass, so the default popup is not
        // used.
        return true;
    }
}
