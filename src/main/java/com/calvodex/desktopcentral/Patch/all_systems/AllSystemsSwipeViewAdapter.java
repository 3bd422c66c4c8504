/*
 * Supplies the tab fragments for the all-systems detail screen. Without an error it gives an
 * Overview page and a Patch Summary page, each handed the same AllSystemsData and the detail
 * activity as parent. When an ErrorObject is present, the pager has a single NoDataDetailView page
 * instead. Tab titles are resolved from string resources once, in the constructor.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.all_systems.fragments.AllSystemsPatchSummary;
import com.calvodex.desktopcentral.Patch.all_systems.fragments.Overview;
import com.calvodex.remoteaccessplus.R;

import java.util.ArrayList;

/**
 * This adapter is used in All Systems details swipe view
 */

public class AllSystemsSwipeViewAdapter extends FragmentStatePagerAdapter {

    private AllSystemsData allSystemsData;
    private AllSystemsDetailActivity allSystemsDetailActivity;
    /**
     * A non-null value switches the whole adapter into its one-page error mode, for both getCount
     * and getItem.
     */
    private ErrorObject errorObject;
    private String[] tabTitles;
    ArrayList<LicenseListData> licenseListData;

    /**
     * Instantiates a new All systems swipe view adapter.
     *
     * @param context            the context
     * @param fragmentManager    the fragment manager
     * @param allSystemsData     the all systems data
     * @param allSystemsActivity the all systems activity
     * @param errorObject        the error object
     */
    public AllSystemsSwipeViewAdapter(Context context, FragmentManager
            fragmentManager, AllSystemsData allSystemsData,
                                      AllSystemsDetailActivity allSystemsActivity,
                                      ErrorObject errorObject) {
        // Only the visible fragment is moved to the resumed state; off-screen pages stay started.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.allSystemsData = allSystemsData;
        this.allSystemsDetailActivity = allSystemsActivity;
        this.errorObject = errorObject;
        // Title order must match the getItem positions: index 0 is Overview and index 1 is Patch
        // Summary.
        tabTitles = new String[]{context.getString(R.string.dc_mobileapp_dashboard_patch_overview), context.getString(R.string.dc_patch_patchsummary_Patch_Summary)};
    }

    @Override
    public int getCount() {
        // Page count is 1 in error mode and 2 otherwise. This bounds the positions passed to
        // getItem and getPageTitle.
        if (errorObject != null) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // In error mode every position yields a fresh NoDataDetailView with an empty argument
        // bundle.
        if (errorObject != null) {
            Bundle bundle = new Bundle();
            NoDataDetailView detailView = new NoDataDetailView();
            detailView.parent = allSystemsDetailActivity;
            detailView.setArguments(bundle);
            return detailView;
        } else {
            switch (position) {
                case 0: {
                    // Fragments receive their data through public fields rather than arguments.
                    // The data is set directly on each new instance.
                    Overview overview = new Overview();
                    overview.parent = allSystemsDetailActivity;
                    overview.allSystemsData = allSystemsData;
                    return overview;
                }

                case 1:
                    AllSystemsPatchSummary allSystemsPatchSummary = new AllSystemsPatchSummary();
                    allSystemsPatchSummary.parent = allSystemsDetailActivity;
                    allSystemsPatchSummary.allSystemsData = allSystemsData;
                    return allSystemsPatchSummary;

                default:
                    return null;

            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // In error mode the single page at position 0 takes the Overview title.
        return tabTitles[position];
    }

}
