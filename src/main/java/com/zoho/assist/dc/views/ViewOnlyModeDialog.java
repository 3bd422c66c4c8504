/*
 * Builds a plain alert with the message from the arguments and one OK button.
 */
package com.zoho.assist.dc.views;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells the user the session is view-only: the text is the string resource in the argument "textId".
 */
public class ViewOnlyModeDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set. The OK button has no listener, and
        // the alert closes itself when it is pressed.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt("textId"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
