/*
 * Shows a dialog listing the locally stored accounts and lets the user pick one to fetch a token
 * for, or start adding a new account. Before listing, it merges the users read from the configured
 * single-sign-on package into the local database. Instances must come from newInstance, which sets
 * tokenCallback and context directly on the fragment; an instance the framework recreates has
 * neither. Picking an account or opening the login flow clears userCancelled before dismissing.
 * Any other way of closing, including onPause, reports user_cancelled to tokenCallback from
 * onDismiss. When the merge leaves no stored account at all, the login flow opens at once.
 */
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Dialog Fragment that lists the stored accounts and lets the user pick one or add a new account.
 */
public class AccountsChooserDialog extends DialogFragment {


    /**
     * This list is handed to the adapter and is refilled in place. The adapter keeps showing this
     * same instance, so it must be notified after every change.
     */
    private ArrayList<UserData> accounts;
    private IAMTokenCallback tokenCallback;
    private AccountsDialogListAdapter adapter = null;
    private LinearLayoutManager manager = null;
    /**
     * Starts true, so any dismissal counts as a cancel unless a pick or login path clears it
     * first.
     */
    private boolean userCancelled = true;
    private ProgressBar progressBar;
    /**
     * Set only by newInstance. It is used for logging, for the adapter and for reading stored
     * preferences.
     */
    private Context context;


    public static AccountsChooserDialog newInstance(Activity context, IAMTokenCallback tokenCallback, HashMap<String, String> scopeParams) {
        Bundle args = new Bundle();
        // The scope parameters travel in the fragment arguments under "params"; nothing in this
        // class reads them back.
        args.putSerializable("params", scopeParams);
        AccountsChooserDialog fragment = new AccountsChooserDialog();
        fragment.tokenCallback = tokenCallback;
        fragment.setArguments(args);
        fragment.context=context;
        return fragment;
    }

    @Override
    public void onResume() {

        // Makes the dialog span the full width and size its height to the content. If the dialog
        // or its window is missing, the NullPointerException is logged and resume continues.
        WindowManager.LayoutParams params = null;
        try {
            params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            getDialog().getWindow().setAttributes(params);
        } catch (NullPointerException e) {
            LogUtil.sendLogs(e,context);
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new LinearLayoutManager(this.getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Dialog dialog = new Dialog(getActivity());
        try {
            // requestFeature has to run before setContentView, so the title bar is removed first.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (NullPointerException e) {
            LogUtil.sendLogs(e,context);
        }
        dialog.setContentView(R.layout.accont_chooser_dialog);

        progressBar = dialog.findViewById(R.id.pbProgress);
        TextView title = dialog.findViewById(R.id.tvTitle);
        String appname;
        try {
            // A labelRes of 0 means the label is a literal nonLocalizedLabel; otherwise the label
            // is loaded as a string resource. Any failure is logged, and the title keeps its
            // layout text.
            ApplicationInfo applicationInfo = getActivity().getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            if(stringId == 0)
                appname = applicationInfo.nonLocalizedLabel.toString();
            else
                appname = getActivity().getString(stringId);

            title.setText(getResources().getString(R.string.account_chooser_title)+" for "+ appname);
        }catch (Exception e){
            LogUtil.sendLogs(e,context);
        }

        accounts = new ArrayList<>();
        // On a pick, the callback is told a fetch has begun, and userCancelled is cleared so
        // onDismiss stays silent. The token request is then handed off, and the dialog closes.
        adapter = new AccountsDialogListAdapter(context,accounts, new AccountsDialogListAdapter.OnAccountClickedListener() {
            @Override
            public void onAccountClicked(final UserData userData) {
                tokenCallback.onTokenFetchInitiated();
                userCancelled = false;
                IAMOAuth2SDKImpl.getInstance(getActivity()).getToken(userData, tokenCallback);
                dismissAllowingStateLoss();

            }

            @Override
            public void onTokenError(IAMErrorCodes errorCode) {
            }
        });

        RecyclerView list = dialog.findViewById(R.id.rvAccountsList);
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Caps the list height at 900 pixels: a height of 1200 becomes 900, and 600 stays 600.
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are below 900, so they pass through unchanged.
        params.height = params.height > 900 ? 900 : params.height;
        list.setLayoutParams(params);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // This must come after the adapter is attached and progressBar has been found, because
        // populateAccounts uses both.
        populateAccounts();

        Button addAccount = dialog.findViewById(R.id.bAddAccount);
        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentLoginScreen();

            }
        });


        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts one fixed string entry into outState before the superclass saves its own state, so
        // the bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
    }

    void present(FragmentManager manager) {

        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state. In that case the transaction is simply not restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "ZACC_CHOOSER");

        transaction.commitAllowingStateLoss();
    }

    /**
     * Fetch the Accounts and populate on the listView
     */
    private void populateAccounts() {
        // Stays visible until success hides it. The callback runs synchronously, so in practice
        // this happens before onCreateDialog returns.
        progressBar.setVisibility(View.VISIBLE);
        checkForSSOUserAndAddtoDB(new SuccessCallBack() {
            @Override
            public void success() {
                // Clearing before reloading keeps repeated calls from duplicating rows.
                accounts.clear();

                DBHelper dbHelper = DBHelper.getInstance(getActivity());
                accounts.addAll(dbHelper.getAllUsers());

                if (accounts.isEmpty()) {
                    // With nothing to choose from, the user goes straight to adding an account,
                    // and presentLoginScreen also dismisses this dialog.
                    presentLoginScreen();
                }

                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void photoFetched() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void presentLoginScreen() {
        // Cleared so that the dismissal below is not reported as a user cancel.
        userCancelled = false;

        AccountsHandler handler = AccountsHandler.getInstance(getActivity());

        // The stored login_params string is turned into a map and passed to the add-account flow.
        HashMap<String, String> loginParams = Util.getParamMap(PreferenceHelper.getFromStoredPref(context, "login_params"));

        handler.addNewAccount(getActivity(), tokenCallback,loginParams);

        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.sendLogs(e,context);
        }
    }

    private interface SuccessCallBack {
        void success();

        void photoFetched();
    }

    private void checkForSSOUserAndAddtoDB(final SuccessCallBack successCallBack) {
        // Reads the users offered by the configured single-sign-on package. Each one with a
        // non-null zuid that has no row in the database yet is added there.
        String packageName = IAMConfig.getInstance().getSsoPackageName();
        AccountsHandler accountsHandler = AccountsHandler.getInstance(getActivity());
        List<UserData> ssoUser = accountsHandler.getSSOUserFrom(packageName);
        if (ssoUser != null && !ssoUser.isEmpty()) {
            for (UserData user : ssoUser) {
                DBHelper dbHelper = DBHelper.getInstance(getActivity());
                UserData cachedUser = dbHelper.getUser(user.getZuid());
                if (user == null) {
                    if (cachedUser != null) {
                        dbHelper.deleteUser(user.getZuid());
                    }
                } else {
                    if (user.getZuid() == null) {
                        continue;
                    } else {
                        if (cachedUser != null) {
                            if (!cachedUser.getZuid().equals(user.getZuid())) {
                                dbHelper.deleteUser(user.getZuid());
                                dbHelper.addUser(user);
                            }
                        } else {
                            if (dbHelper.getUser(user.getZuid()) == null) {
                                dbHelper.addUser(user);
                            }
                        }
                    }

                }

            }
            // success is called directly on the current thread in both branches. The database is
            // therefore updated before populateAccounts reads it.
            successCallBack.success();
        } else {
            successCallBack.success();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the chooser. Unless an account was picked or login was opened,
        // that counts as a cancel.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check covers instances not created through newInstance, where tokenCallback was
        // never set.
        if (userCancelled && tokenCallback != null) {
            tokenCallback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
        }
    }
}
