/*
 * Shows a settings screen as a list of read-only rows built from stored preferences, under section
 * titles for server, authentication, security and about. The row list is filled once in onCreate
 * and handed to a DetailViewAdapter. onResume refreshes the app-lock values in that same list and
 * redraws it. A tap on the app-lock row opens the app-lock settings screen, and the sign-out menu
 * item asks for confirmation before logging out and closing the screen.
 */
package com.calvodex.desktopcentral.supportandsettings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.LogoutAlertDialogListener;
import com.calvodex.desktopcentral.Common.Security.AuthUtil;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.applocker.DCAppLocker;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

public class Settings extends BaseDrawerActivity {

    /**
     * Backs the adapter for the whole life of the screen: filled in onCreate, then updated in
     * place in onResume, so the adapter must keep pointing at this same list.
     */
    private ArrayList<DetailViewListItem> detailViewListItem = new ArrayList<>();
    private DetailViewAdapter adapter;

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.settings, frameLayout);
        setToolBarTitle();
        ListView detailView = findViewById(R.id.detail);
        // The list is filled before the adapter is built, so the first draw already has every row.
        setSettingsDetailListItems();
        adapter = new DetailViewAdapter(this, detailViewListItem);
        detailView.setAdapter(adapter);
        detailView.setDividerHeight(1);
        detailView.setClickable(true);

        // Uses the tapped position as an index into the same list given to the adapter; only a row
        // with isAppLockItem set reacts, and taps on any other row do nothing.
        detailView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (detailViewListItem.get(i).isAppLockItem) {
                DCAppLocker.startSettingsActivity(Settings.this);
            }
        });
    }

    /**
     * On phones the title gets a 50dp left margin converted to pixels, e.g. 100 px at a display
     * density of 2.0. The cast needs the title's layout params to be RelativeLayout params, or it
     * throws ClassCastException.
     */
    private void setToolBarTitle() {
        titleText.setText(getString(R.string.dc_mobileapp_common_settings));
        if (!Utilities.isTablet(getResources())) {
            ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, getResources().getDisplayMetrics());
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(margin, 0, 0, 0);
        }
        setSupportActionBar(toolbar);
    }

    private void setSettingsDetailListItems() {
        // Mode 0 is the private mode; any missing key reads back as an empty string, so that row
        // shows no value instead of failing.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference_name), 0);
        // Server name, port and build rows appear only for a non-cloud connection; on a cloud
        // connection the list starts with the authentication group.
        if (!Utilities.isCloudConnection(Settings.this)) {
            detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_serverSettings), "", true));
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.server_name), ""),
                    getString(R.string.dc_common_SERVER_NAME), "", false));
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.port_number), ""),
                    getString(R.string.dc_mobileapp_settings_port), "", false));
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.build_number), ""),
                    getString(R.string.dc_common_BUILD_NO), "", false));
        }
        // Rows built with an empty first string and true as the last argument carry only a group
        // title.
        detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_authentication), "", true));
        detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.user_name), ""),
                getString(R.string.dc_common_USER_NAME), "", false));
        // The domain row is also non-cloud only, so on a cloud connection the authentication group
        // holds just the user name.
        if (!Utilities.isCloudConnection(Settings.this)) {
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.domain), ""),
                    getString(R.string.dc_mobileapp_common_domain), "", false));
        }
        // In a demo server setup the security group is left out, so the list has no app-lock row
        // and both the click handler and the refresh loop in onResume find nothing to act on.
        if (!DemoServerHelper.checkIfDemoServerSetup(Settings.this)) {
            detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_securityAndPrivacy), "", true));
            detailViewListItem.add(new DetailViewListItem(getString(R.string.dc_mobileapp_settings_appLock), true,
                    DCAppLocker.getAppLockStatus(), DCAppLocker.getLockDuration()));
        }
        detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_about), "", true));
        detailViewListItem.add(new DetailViewListItem(Utilities.getCurrentMobileAppVersion(this),
                getString(R.string.dc_mobileapp_common_app_version), "", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setItemSelectedInNavDrawer(5, false);
        if (BuildConfigConstants.isRAP(this)) {
            expandItem(4);
        }
        // The shared connection's error builder is pointed back at this screen on each resume, so
        // network error snackbars show here rather than on an earlier screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(Settings.this);
        // The app-lock status and duration can change in the screen opened by the click handler,
        // so they are read again here and the adapter is told to redraw.
        for (DetailViewListItem item : detailViewListItem) {
            if (item.isAppLockItem) {
                item.appLockStatus = DCAppLocker.getAppLockStatus();
                item.appLockDuration = DCAppLocker.getLockDuration();
            }
        }
        adapter.notifyDataSetChanged();
        AuthUtil.showAppLockOffWarning(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sign_out, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The intent extra decides what the home button does: back navigation when it is true,
        // otherwise the drawer opens; a missing extra counts as false.
        if (itemId == android.R.id.home) {
            if (getIntent().getBooleanExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON",false)) {
                onBackPressed();
            }
            else {
                navigationDrawer.openDrawer();
            }
        } else if (itemId == R.id.sign_out) {
            // Sign out only happens on OK, where logout runs first and finish then closes this
            // screen; Cancel just closes the dialog.
            LoginActionHandler.showAlertDialogForLogout(Settings.this, new LogoutAlertDialogListener() {
                @Override
                public void onOk(DialogInterface dialog, int which) {
                    LoginActionHandler.logout(Settings.this);
                    finish();
                }

                @Override
                public void onCancel(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }
}
