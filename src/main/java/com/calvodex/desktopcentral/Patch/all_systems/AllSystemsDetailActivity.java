/*
 * Shows the patch status of one system at a time from the list AllSystemsActivity stored in the
 * application's dataHolder, with currentPosition as the index into it. onCreate checks the list
 * and binds the tabs, then showSystem renders the current entry: the title, an optional slide
 * animation, a new swipe adapter for the Overview and Patch Summary pages and the arrow tints.
 * onOptionsItemSelected moves currentPosition by one per arrow press and calls showSystem again,
 * so all page changes pass through showSystem.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * Patch status of one system of the list the systems screen left in the application's dataHolder:
 * Overview and Patch Summary tabs; the toolbar arrows step through the list.
 */
public class AllSystemsDetailActivity extends BaseDrawerActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    ArrayList<AllSystemsData> allSystemsDatas;
    int currentPosition;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.patch_detail_layout, frameLayout);
        // ButterKnife fills viewpager and tabLayout from the inflated layout, so the inflate has
        // to come first.
        ButterKnife.bind(this);
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // The index arrives with the list's header rows already subtracted; a missing extra falls
        // back to 0.
        currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        // The holder must still hold the systems list, and the position must be in it.
        if (dcApplication.dataHolder == null || dcApplication.dataHolder.size() <= currentPosition
                || !(dcApplication.dataHolder.get(0) instanceof AllSystemsData)) {
            // Element 0 is type-checked because the scan and patch screens store their own lists
            // in the same holder; finishing here keeps the cast on the next assignment from
            // failing.
            finish();
            return;
        }
        allSystemsDatas = dcApplication.dataHolder;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The tabs are bound once; each setAdapter in showSystem refreshes their titles from the
        // new adapter.
        tabLayout.setupWithViewPager(viewpager);
        // An empty direction means the first display, so no animation runs.
        showSystem("");
    }

    private void showSystem(String direction) {
        titleText.setText(allSystemsDatas.get(currentPosition).resourceName);
        if (direction.equals("left")) {
            viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_enter));
        } else if (direction.equals("right")) {
            viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right_enter));
        }
        // A new adapter on every step rebuilds both pages for the selected system.
        viewpager.setAdapter(new AllSystemsSwipeViewAdapter(this, getSupportFragmentManager(), allSystemsDatas.get(currentPosition), this, null));
        // The menu is created after onCreate's first showSystem call, so it can be null here;
        // onCreateOptionsMenu applies the first tints itself.
        if (menu != null) {
            tint(menu.getItem(0), currentPosition == 0);
            // Example: with 4 systems at index 3, 3 + 1 == 4, so the forward arrow is dimmed.
            tint(menu.getItem(1), currentPosition + 1 == allSystemsDatas.size());
        }
    }

    // The dim colour marks an arrow at the end of the list.
    private void tint(MenuItem item, boolean atEnd) {
        // mutate gives this item its own drawable state, so the filter does not spread to other
        // uses of the same icon.
        item.getIcon().mutate().setColorFilter(Color.parseColor(atEnd ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        tint(menu.getItem(0), currentPosition == 0);
        tint(menu.getItem(1), currentPosition + 1 == allSystemsDatas.size());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The guards keep the index inside the list, so pressing an arrow at either end does
        // nothing; backward slides in from the right, forward from the left.
        if (id == R.id.backward && currentPosition > 0) {
            currentPosition--;
            showSystem("right");
        } else if (id == R.id.forward && currentPosition + 1 < allSystemsDatas.size()) {
            currentPosition++;
            showSystem("left");
        } else if (id == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        // The stored list belongs to the previous customer, so the screen closes rather than
        // showing it.
        finish();
    }
}
