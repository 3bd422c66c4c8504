/*
 * Shows the details of one managed software license, taken from a list held by the application
 * object, with arrows to step to the previous or next entry. onCreate takes that shared list and
 * the starting index from the intent, closes the screen if either is unusable, and then loads the
 * entry. Each load, whether the first one or one from an arrow, goes through sendMessage. It
 * requests the license list for that entry's software id and installs a new three-tab adapter on
 * success, or a one-page error adapter on failure. pageSelection keeps the title and arrow tints
 * in step with currentPosition once the menu exists.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ManagedLicenseDetailActivity extends BaseDrawerActivity{
    public static final String SAVE_STATE_KEY = "managedLicensesDatas";
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    /**
     * This is the same list object as the application's dataHolder, not a copy. Entries are
     * indexed by currentPosition, which must stay below its size.
     */
    public ArrayList<ManagedLicensesData> managedLicensesDatas;
    public int currentPosition;
    LicenseListData licenseListData;
    ArrayList licenseListDatas;
    ProgressBar progressBar;
    private Menu menu;

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.managed_license_detail_layout, frameLayout);
        ButterKnife.bind(this);
        progressBar = findViewById(R.id.progress_bar);

        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // The holder is accepted only when it is non-empty and its first element is a
        // ManagedLicensesData; later elements are not checked. Anything else closes the screen
        // before the layout is used further.
        if (dcApplication.dataHolder != null && dcApplication.dataHolder.size() > 0 && dcApplication.dataHolder.get(0) instanceof ManagedLicensesData) {
            managedLicensesDatas = dcApplication.dataHolder;

            // Defaults to index 0 when the intent carries no "ComputerPosition" extra.
            currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        }else{
            finish();
            return;
        }
        // An index past the end also closes the screen, e.g. position 5 in a list of 5, so later
        // get(currentPosition) calls stay in range.
        if (managedLicensesDatas == null || (managedLicensesDatas!=null && managedLicensesDatas.size() <= currentPosition)) {
            finish();
            return;
        }

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if(!Utilities.isTablet(getResources()))
        {
            // On phones, -25 dp is converted to pixels for this screen's density and applied as
            // the title's right margin. Tablets keep the layout's margin.
            int marginTop_DPFormat = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,-25,getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            params.rightMargin = marginTop_DPFormat;
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        titleText.setText(managedLicensesDatas.get(currentPosition).SoftwareName);
        // A limit of 3 covers every other tab, so none of the three pages is destroyed while
        // swiping.
        viewpager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewpager);
        // The tabs stay hidden until a request succeeds, and the error path hides them again.
        tabLayout.setVisibility(View.INVISIBLE);
        // An empty direction matches neither "left" nor "right", so the first load plays no slide
        // animation.
        sendMessage(currentPosition, "", this);
    }

    /**
     * Starts an asynchronous fetch for the entry at position. Results arrive only in the
     * callbacks, so the pager keeps its old adapter until then. A new LicenseListData parser is
     * made on each call, and its parsed list replaces licenseListDatas.
     */
    public void sendMessage(int position, String direction, ManagedLicenseDetailActivity managedLicenseDetailView) {
        HashMap<String, String> apiRequestParams = new HashMap<String, String>();
        progressBar.setVisibility(View.VISIBLE);
        String id = managedLicensesDatas.get(position).SoftwareId;
        licenseListData = new LicenseListData();
        // The request goes to "inventory/licenses" with the entry's SoftwareId passed together
        // with "swid". The params map is sent empty.
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject responseObject) {
                licenseListDatas = licenseListData.ParseJSON(responseObject);
                tabLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // The backward arrow passes "right" and the forward arrow passes "left", so each
                // picks its matching slide-in animation.
                if (direction.equals("left")) {
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_enter));
                }
                if (direction.equals("right")) {
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right_enter));
                }
                // A new adapter is built for each response instead of updating the old one, so
                // every tab fragment is recreated from the new data.
                viewpager.setAdapter(new ManagedLicenseSwipeViewAdapter(ManagedLicenseDetailActivity.this, getSupportFragmentManager(), licenseListDatas, managedLicensesDatas.get(position), managedLicenseDetailView, null));

            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                // A non-null errorObject makes the adapter show a single NoDataDetailView page
                // whatever list is passed.
                viewpager.setAdapter(new ManagedLicenseSwipeViewAdapter(ManagedLicenseDetailActivity.this, getSupportFragmentManager(), licenseListDatas, managedLicensesDatas.get(position), managedLicenseDetailView, errorObject));
            }
        }, "inventory/licenses", apiRequestParams, id, "swid");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        // Applies the arrow tints now that menu is set; calls made before this only update the
        // title.
        pageSelection(currentPosition);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            case R.id.backward:
                // At the first entry the backward arrow does nothing, and likewise the forward
                // arrow at the last entry, so currentPosition stays within the list.
                if (currentPosition > 0) {
                    currentPosition = currentPosition - 1;
                    sendMessage(currentPosition, "right", this);
                    pageSelection(currentPosition);
                }
                break;
            case R.id.forward:
                if (currentPosition + 1 < managedLicensesDatas.size()) {
                    currentPosition = currentPosition + 1;
                    sendMessage(currentPosition, "left", this);
                    pageSelection(currentPosition);
                }
                break;
            default:

        }
        // Returns false for every item, including the ones handled above.
        return false;

    }

    private void pageSelection(int currentPosition) {
        this.currentPosition = currentPosition;
        titleText.setText(managedLicensesDatas.get(this.currentPosition).SoftwareName);
        if (menu != null) {
            // Treats the menu's first item as backward and its second item as forward.
            MenuItem backward = menu.getItem(0);
            MenuItem forward = menu.getItem(1);
            // The edge colour goes on backward at index 0 and on forward at the last index. For
            // example, with 5 entries at index 4, backward gets the other colour and forward gets
            // the edge one. mutate() keeps the tint off other users of the same drawable.
            if (this.currentPosition == 0) {
                backward.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                backward.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
            if (this.currentPosition + 1 == managedLicensesDatas.size()) {
                forward.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                forward.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same range check as in onCreate, but here the list screen is opened as well as closing
        // this one.
        if (managedLicensesDatas == null || (managedLicensesDatas!=null && managedLicensesDatas.size() <= currentPosition)) {
            finish();
            startActivity(new Intent(this, ManagedLicensesActivity.class));
            return;
        }
        // Sets the drawer's expanded group and selected entry through BaseDrawerActivity helpers,
        // then routes network error snackbars to this activity.
        expandItem(2);
        setItemSelectedInNavDrawer(206L,false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
     // Closes the detail screen when the base activity reports a customer change.
     finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
