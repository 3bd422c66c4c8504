/*
 * Callbacks for the OK and Cancel buttons of an alert dialog, receiving the dialog and the button
 * pressed.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import android.content.DialogInterface;

public interface LogoutAlertDialogListener {
    void onOk(DialogInterface dialogInterface, int which);

    void onCancel(DialogInterface dialogInterface, int which);
}
