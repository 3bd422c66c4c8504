/*
 * Shows one patch at a time from the list a patch list screen left in the application's
 * dataHolder, with currentPosition as the index into that list. onCreate checks the list first,
 * then showPatch renders the current entry: the title, an optional slide animation, a new swipe
 * adapter for the tabs and the arrow tints. The toolbar arrows in onOptionsItemSelected move
 * currentPosition by one and call showPatch again, so showPatch is the only place the page content
 * changes.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * Detail screen for one patch of the list the patch list left in the application's dataHolder:
 * Overview and Computers tabs; the toolbar arrows step through the list.
 */
public class AllPatchDetailActivity extends BaseDrawerActivity {
    ViewPager viewpager;
    TabLayout tabLayout;
    ArrayList<AllPatchData> allPatchDatas;
    int currentPosition;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.patch_detail_layout, frameLayout);
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // A missing extra falls back to index 0.
        currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        // The holder must still hold the patch list, and the position must be in it.
        if (dcApplication.dataHolder == null || dcApplication.dataHolder.size() <= currentPosition
                || !(dcApplication.dataHolder.get(0) instanceof AllPatchData)) {
            // Element 0 is type-checked because the shared holder can carry another screen's list;
            // finishing here keeps the cast on the next assignment from failing.
            finish();
            return;
        }
        allPatchDatas = dcApplication.dataHolder;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The tabs are bound once; each later setAdapter in showPatch refreshes their titles from
        // the new adapter.
        tabLayout.setupWithViewPager(viewpager);
        // An empty direction means the first display, so no animation runs.
        showPatch("");
    }

    private void showPatch(String direction) {
        titleText.setText(allPatchDatas.get(currentPosition).patchName);
        if (direction.equals("left")) {
            viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_enter));
        } else if (direction.equals("right")) {
            viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right_enter));
        }
        // A new adapter for every step rebuilds the tab pages for the selected patch instead of
        // updating the old pages.
        viewpager.setAdapter(new AllPatchSwipeViewAdapter(this, getSupportFragmentManager(), allPatchDatas.get(currentPosition), this, null));
        // The menu is created after onCreate's first showPatch call, so it can still be null here;
        // onCreateOptionsMenu then applies the first tints itself.
        if (menu != null) {
            tint(menu.getItem(0), currentPosition == 0);
            // Example: with 3 patches at index 2, 2 + 1 == 3, so the forward arrow is dimmed.
            tint(menu.getItem(1), currentPosition + 1 == allPatchDatas.size());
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
        tint(menu.getItem(1), currentPosition + 1 == allPatchDatas.size());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The guards keep the index inside the list, so pressing an arrow at either end does
        // nothing; backward slides in from the right, forward from the left.
        if (id == R.id.backward && currentPosition > 0) {
            currentPosition--;
            showPatch("right");
        } else if (id == R.id.forward && currentPosition + 1 < allPatchDatas.size()) {
            currentPosition++;
            showPatch("left");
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
        finish();
    }
}
