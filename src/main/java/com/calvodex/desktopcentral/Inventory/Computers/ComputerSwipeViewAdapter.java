/*
 * Supplies the tab pages of the computer detail screen: summary, hardware and software fragments,
 * or a single explanatory fragment when loading ended in an error. Each getItem call builds a new
 * fragment and passes the computer records as serialized arguments, while the detail activity is
 * assigned directly to the fragments that use it. The error object given at construction fixes
 * both the page count and which fragments appear.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerHardwareDetailView;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerScanFirstTime;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerSoftware;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerSummary;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.remoteaccessplus.R;

public class ComputerSwipeViewAdapter extends FragmentStatePagerAdapter {
    /**
     * Titles are fixed to the three normal tabs; in the error case only index 0 is requested, so
     * the single page shows the summary title.
     */
    private String[] tabTitles;
    private ComputerData computerData;
    private ScanComputerData scanComputerData;
    private ComputerDetailActivity computerDetailActivity;
    private ErrorObject errorObject;

    public ComputerSwipeViewAdapter(Context context, FragmentManager fm, ErrorObject errorObject,
                                    ComputerData computerData, ScanComputerData scanComputerData,
                                    ComputerDetailActivity computerDetailActivity) {
        // With this behavior only the visible fragment reaches the resumed state; neighbouring
        // pages stay started, so onResume runs only for the page the user sees.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.computerData = computerData;
        this.scanComputerData =scanComputerData;
        this.computerDetailActivity=computerDetailActivity;
        this.errorObject = errorObject;
        tabTitles = new String[]{context.getString(R.string.dc_common_SUMMARY),
                context.getString(R.string.dc_common_HARDWARE),
                context.getString(R.string.dc_common_SOFTWARE)};
    }

    @Override
    public int getCount() {
        if (errorObject != null)
            return 1;
        else
            return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // The scan-not-performed case is matched by identity and also passes ScanComputerData, so
        // that fragment gets the computer record too; every other error sends only the error
        // object.
        if(errorObject == ErrorObject.SCAN_TASK_NOT_PERFORMED_EXCEPTION){
            Bundle args = new Bundle();
            ComputerScanFirstTime computerScanFirstTime = new ComputerScanFirstTime();
            computerScanFirstTime.parent = computerDetailActivity;
            args.putSerializable("ScanComputerData", scanComputerData);
            args.putSerializable("ErrorObject", errorObject);
            computerScanFirstTime.setArguments(args);
            return computerScanFirstTime;
        }else if(errorObject != null){
            Bundle args = new Bundle();
            ComputerScanFirstTime computerScanFirstTime = new ComputerScanFirstTime();
            computerScanFirstTime.parent = computerDetailActivity;
            args.putSerializable("ErrorObject", errorObject);
            computerScanFirstTime.setArguments(args);
            return computerScanFirstTime;
        }else {
            // Positions map to summary, hardware and software in the order of tabTitles; the
            // hardware page gets neither the parent activity nor ScanComputerData.
            switch (position) {
                case 0:
                    Bundle args = new Bundle();
                    ComputerSummary ComputerSummary = new ComputerSummary();
                    ComputerSummary.parent = computerDetailActivity;
                    args.putSerializable("ComputerData", computerData);
                    args.putSerializable("ScanComputerData", scanComputerData);
                    ComputerSummary.setArguments(args);
                    return ComputerSummary;
                case 1:
                    Bundle args1 = new Bundle();
                    ComputerHardwareDetailView ComputerHardwareDetailView = new ComputerHardwareDetailView();
                    args1.putSerializable("ComputerData", computerData);
                    ComputerHardwareDetailView.setArguments(args1);
                    return ComputerHardwareDetailView;
                case 2:
                    Bundle args2 = new Bundle();
                    ComputerSoftware computerSoftware = new ComputerSoftware();
                    computerSoftware.parent = computerDetailActivity;
                    args2.putSerializable("ComputerData", computerData);
                    args2.putSerializable("ScanComputerData", scanComputerData);
                    computerSoftware.setArguments(args2);
                    return computerSoftware;
                default:
                    break;
            }
            // Reached only for a position outside 0 to 2, which getCount keeps the pager from
            // requesting.
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            Log.d("Ex-InvCompSwipeAdap", e.toString());
        }
    }
}
