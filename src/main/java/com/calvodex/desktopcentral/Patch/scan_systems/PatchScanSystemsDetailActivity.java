/*
 * Pages through the computers the scan list stored in the application's dataHolder, with one
 * Overview fragment per computer. The pager's position is the only cursor; there is no separate
 * index field. The page listener and the arrow buttons both work through the pager, so the title
 * always follows the page shown. onCreate checks the holder before anything reads it.
 */
package com.calvodex.desktopcentral.Patch.scan_systems;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.fragments.Overview;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * Patch scan details of the computers the scan list left in the application's dataHolder, one
 * Overview page each, opened at the tapped one; swiping or the toolbar arrows move between them.
 */
public class PatchScanSystemsDetailActivity extends BaseDrawerActivity {
    ViewPager viewPager;
    ArrayList<ScanDetailData> scanDetailDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.common_detail_layout, frameLayout);
        viewPager = findViewById(R.id.viewpager);
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // A missing extra falls back to index 0.
        int position = getIntent().getIntExtra("ComputerPosition", 0);
        if (dcApplication.dataHolder == null || dcApplication.dataHolder.size() <= position
                || !(dcApplication.dataHolder.get(0) instanceof ScanDetailData)) {
            // Element 0 is type-checked because other screens store their own lists in the same
            // holder; finishing here keeps the cast on the next assignment from failing.
            finish();
            return;
        }
        scanDetailDatas = dcApplication.dataHolder;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Only the visible page's fragment is resumed; the state adapter can drop pages off screen
        // and rebuild them later through getItem.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int page) {
                Overview overview = new Overview();
                overview.parent = PatchScanSystemsDetailActivity.this;
                overview.scanDetailData = scanDetailDatas.get(page);
                // Each page gets this activity, its computer's data and its own page index.
                overview.currentPosition = page;
                return overview;
            }

            @Override
            public int getCount() {
                return scanDetailDatas.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                titleText.setText(scanDetailDatas.get(page).resourceName);
            }
        });
        // When the position is 0 the page does not change, so onPageSelected does not fire; the
        // title is therefore also set directly on the next line.
        viewPager.setCurrentItem(position);
        titleText.setText(scanDetailDatas.get(position).resourceName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.backward) {
            // ViewPager clamps the target to 0 and count minus 1, so pressing an arrow at either
            // end leaves the page in place.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else if (id == R.id.forward) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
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
        // The stored list belongs to the previous customer, so the screen closes.
        finish();
    }
}
