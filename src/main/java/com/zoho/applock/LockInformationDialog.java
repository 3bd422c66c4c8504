/*
 * Single-choice dialog of four re-lock delays (immediately, 1, 5 and 10 minutes), with the current
 * choice passed in through the fragment arguments. Tapping a row hands its position to the hosting
 * context, which must implement LockInformationDialogMessage, and then closes the dialog.
 */
package com.zoho.applock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class LockInformationDialog extends DialogFragment {
    /**
     * Filled on each onCreateDialog. Positions 1 to 3 line up with the 1, 5 and 10 minute duration
     * codes in AppLockUtil.checkTimeDifference.
     */
    CharSequence items[] = new CharSequence[4];
    public interface LockInformationDialogMessage {
        void passlockInformation(int postion);
    }
    public static LockInformationDialog createInstance(int checkedItem)
    {
        LockInformationDialog dialogFragment = new LockInformationDialog();
        Bundle args = new Bundle();
        args.putInt("checkMessageData",checkedItem);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        items[0]=getResources().getString(R.string.generalsettings_applock_requirepasscode_immediately);
        items[1]=getResources().getString(R.string.generalsettings_applock_requirepasscode_afteroneMinute,"1");
        items[2]=getResources().getString(R.string.generalsettings_applock_requirepasscode_afterMoreMinutes,"5");
        items[3]=getResources().getString(R.string.generalsettings_applock_requirepasscode_afterMoreMinutes,"10");
        String titleContent = getResources().getString(R.string.generalsettings_applock_lock_information);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),getTheme());
        builder.setTitle(titleContent);
        // Reads the index stored by createInstance, or 0 (the immediate option) when the key is
        // absent.
        int checkedItem = getArguments().getInt("checkMessageData");
        builder.setSingleChoiceItems(items, checkedItem,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast throws ClassCastException if the host does not implement the
                        // listener.
                        LockInformationDialogMessage dialogMessage = (LockInformationDialogMessage) getContext();
                        dialogMessage.passlockInformation(which);
                        dialog.cancel();
                    }
                });
        builder.create();

        return builder.create();
    }

}
