/*
 * Supplies the pages of the patch detail screen: an overview page and a computers page for one
 * AllPatchData, or a single no-data page when an ErrorObject was given. Fragments receive the
 * activity and the data through public fields, not through arguments. Only the current fragment is
 * resumed.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.all_patch.fragments.AllPatchComputers;
import com.calvodex.desktopcentral.Patch.all_patch.fragments.Overview;
import com.calvodex.remoteaccessplus.R;

public class AllPatchSwipeViewAdapter extends FragmentStatePagerAdapter {
    private String tabTitles[];
    AllPatchDetailActivity allPatchDetailActivity;
    AllPatchData allPatchData;
    private AllPatchComputers allPatchComputers;
    private ErrorObject errorObject;

    public AllPatchSwipeViewAdapter(Context context, FragmentManager supportFragmentManager, AllPatchData allPatchData, AllPatchDetailActivity activity, ErrorObject errorObject) {
        super(supportFragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.allPatchData = allPatchData;
        this.allPatchDetailActivity = activity;
        this.errorObject = errorObject;
        tabTitles = new String[]{
                context.getString(R.string.dc_mobileapp_dashboard_patch_overview),
                context.getString(R.string.dc_mobileapp_common_computers),
        };
    }

    /**
     * An error reduces the pager to one page, so getItem and getPageTitle see only position 0.
     */
    @Override
    public int getCount() {
        if (errorObject != null)
            return 1;
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets the no-data view while an error is set, and its tab title is still
        // the overview title.
        if (errorObject != null){
            Bundle bundle = new Bundle();
            NoDataDetailView noDataDetailView = new NoDataDetailView();
            noDataDetailView.parent = allPatchDetailActivity;
            noDataDetailView.setArguments(bundle);
            return noDataDetailView;
        }
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                Overview allPatchOverview = new Overview();
                allPatchOverview.parent = allPatchDetailActivity;
                allPatchOverview.allPatchData = allPatchData;
                allPatchOverview.setArguments(bundle);
                return allPatchOverview;
            case 1:
                // The newest computers fragment is also kept in allPatchComputers.
                allPatchComputers = new AllPatchComputers();
                allPatchComputers.allPatchData = allPatchData;
                allPatchComputers.parent = allPatchDetailActivity;
                return allPatchComputers;
        }
        // Positions other than 0 and 1 fall through to null.
        return null;
    }

    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
